/*
 * Callback pair: faile reports failure; success delivers the resulting Bitmap.
 */
package com.torrovia.doorbellphone.net;

import android.graphics.Bitmap;

public interface BitmapResponseCallBack {
	public void faile();

	public void success(Bitmap bitmap);
}
