/*
 * Loads banner images into an ImageView for the banner widget. An absolute file path that exists
 * is shown directly, and any other path or URL goes through Glide with a placeholder and an error
 * drawable.
 */
package com.torrovia.doorbellphone.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

import java.io.File;

import net.calvetra.smarthome.R;

public class BannerImageLoader extends ImageLoader {
	private Integer errorImage;
	private Integer placeholderImage;

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		if (path instanceof String) {
			String fp = (String) path;
			// Only strings starting with a slash count as local files. A missing file, or any
			// exception from the check, falls through to Glide instead of failing.
			if (fp.startsWith("/")) {
				try {
					File file = new File(fp);
					if (file.exists()) {
						imageView.setImageURI(Uri.fromFile(file));
						return;
					}
				} catch (Exception e) {
					// ignore
				}
			}
		}

		Glide.with(context)
				.load(path)
				.apply(RequestOptions.placeholderOf(getPlaceholderImage()))
				.apply(RequestOptions.errorOf(getErrorImage())).into(imageView);
	}

	/**
	 * Both getters fall back to the same banner_error drawable when nothing was set, so an unset
	 * placeholder looks like the error image.
	 */
	public Integer getPlaceholderImage() {
		if (placeholderImage != null) {
			return placeholderImage;
		}
		return R.drawable.banner_error;
	}

	public Integer getErrorImage() {
		if (errorImage != null) {
			return errorImage;
		}
		return R.drawable.banner_error;
	}

	public BannerImageLoader setErrorImage(Integer errorImage) {
		this.errorImage = errorImage;
		return this;
	}

	public BannerImageLoader setPlaceholderImage(Integer placeholderImage) {
		this.placeholderImage = placeholderImage;
		return this;
	}
}
