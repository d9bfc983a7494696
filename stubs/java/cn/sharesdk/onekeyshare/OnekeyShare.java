// Stand-in for ShareSDK's OnekeyShare panel (not served): keeps what is set; show() shares nothing (no share service here).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "share not done (no share service): " + params);
    }
}
