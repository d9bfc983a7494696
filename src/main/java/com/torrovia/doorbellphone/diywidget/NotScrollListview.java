/*
 * A ListView that reports the full height of all its rows instead of scrolling, by replacing the
 * height spec in onMeasure.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NotScrollListview extends ListView
{

	public NotScrollListview(Context context)
	{
		super(context);
	}

	public NotScrollListview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public NotScrollListview(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// MeasureSpec keeps the mode in the top two bits, so the bound is shifted right by two to
		// fit; AT_MOST with this bound lets the list size to its content.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
