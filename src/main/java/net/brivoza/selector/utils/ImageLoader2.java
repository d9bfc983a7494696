/*
 * Loads the image file at path into the ImageView through Glide, whose request follows the given
 * context's lifecycle.
 */
package net.brivoza.selector.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageLoader2 {
    public static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).into(imageView);
    }
}
