/*
 * An ImageView whose height is derived from its width and a ratio, read from the app-namespace
 * attribute "ratio" in the two-argument constructor or set through setRatio.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView
{

	private float ratio = 0;

	public RatioImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public RatioImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ratio = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "ratio", 0);
	}
	public RatioImageView(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (ratio != 0)
		{
			// Width 600 and ratio 1.5 force an exact height of 400; a ratio of 0 leaves the
			// incoming height spec unchanged.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (specWidth / ratio), MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setRatio(float ratio)
	{
		// Takes effect on the next measure pass; no layout is requested here.
		this.ratio = ratio;
	}
}
