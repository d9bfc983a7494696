// Stand-in for the game SDK's image loader (the SDK is not served): hands on to Glide.
package com.cmcm.cmgame.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
