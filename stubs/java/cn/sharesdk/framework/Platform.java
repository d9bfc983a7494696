// Stand-in for ShareSDK's Platform (not served): no share service here, so every share reports an error (not done).
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The params are never read, unlike ShareSDK, whose share sends these fields to the named
     * platform.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new UnsupportedOperationException("share not available: " + name));
        }
    }

    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setImagePath(String imagePath) {
            put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            put("shareType", shareType);
        }
    }
}
