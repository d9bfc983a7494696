/*
 * Adapts an Android Bitmap into a ZXing luminance source. The constructor reads all pixels once
 * into a width × height byte array, and getMatrix and getRow serve that array to the decoder.
 */
package com.garleno.zzwcamera.scan;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {

	private byte[] bitmapPixels;

	protected BitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());

		int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];
		this.bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(data, 0, getWidth(), 0, 0, getWidth(), getHeight());
		// 只保留每个像素的最低字节
		for (int i = 0; i < data.length; i++) {
			// The low byte of an ARGB pixel int is its blue channel, so blue is used as the
			// luminance value.
			this.bitmapPixels[i] = (byte) data[i];
		}
	}

	@Override
	public byte[] getMatrix() {
		// Returns the stored array itself, so a caller that writes to it changes what later getRow
		// calls copy.
		return bitmapPixels;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		// Row y starts at y × width: for width 640 and y 2, the offset is 1280. row must be
		// non-null and at least width long, and y must lie in 0..height-1, or arraycopy throws.
		System.arraycopy(bitmapPixels, y * getWidth(), row, 0, getWidth());
		return row;
	}
}
