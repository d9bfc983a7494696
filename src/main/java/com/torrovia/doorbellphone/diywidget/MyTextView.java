/*
 * A TextView that plays a press animation: while a touch is active the view is filled with
 * clickedColor and a defaultColor circle starts at the touch point, growing and drifting toward
 * the horizontal centre along a parabola. After release it grows to half the view width, then
 * resets and fires the click. onTouchEvent records the touch, fits the curve and sets touchState
 * and sticky; a Handler loop then advances the animation one step per message, each step calling
 * invalidate so onDraw repaints.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.calvetra.smarthome.R;

/*
------------------------------------------------------------------
描  述 : MyTextView
名  称 : MyTextView
------------------------------------------------------------------
 */
public class MyTextView extends TextView implements View.OnClickListener {

	private Paint paint;
	private RectF clickedRect = null;
	private RectF startedRect = null;
	private boolean sticky = false;
	private int backgroundResId = 0;
	private int backgroundColor = 0;
	private int clickedColor = 0;
	private int defaultColor = 0;
	/**
	 * -1 until the first touch, 0 while held, 1 after release, 2 after cancel.
	 */
	private int touchState = -1;
	private double curveA = 0;
	private double curveB = 0;
	private double curveC = 0;
	private float touchX = 0;
	private float circleY = 0;
	private float circleRadius = 0;
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the
	 * constructing thread; each message does one step and, if more are due, posts another message
	 * with no delay.
	 */
	private Handler animationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int cx = getMeasuredWidth() / 2;
			// True while the radius is below half the width, and it ends both loops; in a 300x60
			// view cx is 150 and a press starts at radius 30.
			boolean drawCircle = cx * 2 > circleRadius * 2;
			switch (touchState) {
			case 0: {
				expandCircle(cx);
				if (sticky && drawCircle) {
					scheduleAnimation();
				}
			}
				break;
			case 1:
			case 2: {
				// After release or cancel sticky is false, so this resets once the radius reaches
				// cx; a cancel (state 2) resets without performClick.
				if (sticky || !drawCircle) {
					resetTouch();
					invalidate();
					if (touchState != 2) {
						performClick();
					}
				} else {
					animateToX(cx);
					scheduleAnimation();
				}
			}
				break;
			default:
				break;
			}
		}
	};
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
		TypedArray typedArray = obtainAttributes(attrs);
		readAttributes(attrs, typedArray);
		initPaint();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		this(context, attrs);
	}
	private RectF getClickedRectF() {
		if (null == clickedRect) {
			clickedRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}
		return clickedRect;
	}
	private RectF getStartedRectF() {
		if (null == startedRect) {
			startedRect = new RectF(0, 0, 0, 0);
		}
		return startedRect;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// A non-zero radius means an animation is running, so the whole view is tinted with
		// clickedColor; otherwise the empty startedRect is filled, which paints nothing over the
		// background set in readAttributes.
		if (circleRadius != 0) {
			paint.setColor(clickedColor);
			canvas.drawRect(getClickedRectF(), paint);
			paint.setColor(defaultColor);
		} else {
			paint.setColor(backgroundColor);
			canvas.drawRect(getStartedRectF(), paint);
			paint.setColor(defaultColor);
		}
		if (touchState != -1) {
			// Recomputed from the current touchX each frame, so the centre slides along the fitted
			// parabola as touchX moves toward cx.
			circleY = (float) computeCurveY();
			canvas.drawCircle(touchX, circleY, circleRadius, paint);
		}
		canvas.restore();
		// Text is drawn last so it stays above the tint and the circle.
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();
			circleY = event.getY();
			// The starting radius is half the height, using integer division.
			circleRadius = getMeasuredHeight() / 2;
			fitCurve(touchX, circleY);
			setTouchState(0, true);
			break;
		case MotionEvent.ACTION_UP:
			setTouchState(1, false);
			break;
		case MotionEvent.ACTION_CANCEL:
			setTouchState(2, false);
			break;
		default:
			break;
		}
		scheduleAnimation();
		// Consumes every event and skips TextView's own handling; the click comes from
		// performClick in the handler after the release animation.
		return true;
	}
	private void resetTouch() {
		touchX = 0;
		circleY = 0;
		circleRadius = 0;
		paint.setColor(0);
	}
	/**
	 * hasMessages(0) keeps at most one step pending, so a burst of touch events does not speed up
	 * the loop.
	 */
	private void scheduleAnimation() {
		if (null != animationHandler && !animationHandler.hasMessages(0)) {
			animationHandler.sendEmptyMessage(0);
		}
	}
	/**
	 * Moves touchX a third of its remaining gap toward x and grows the radius by a third of its
	 * gap to x, snapping once within 5 px. From radius 30 toward 150: 70, 96.7, 114.4, 126.3,
	 * 134.2, 139.5, 143.0, 145.3, then 150.
	 */
	private void animateToX(int x) {
		if (Math.abs(touchX - x) > 5) {
			if (touchX < x) {
				touchX += Math.abs(touchX - x) / 3;
			} else if (touchX > x) {
				touchX -= Math.abs(touchX - x) / 3;
			}
		} else {
			touchX = x;
		}
		if (Math.abs(circleRadius - x) > 5) {
			circleRadius += Math.abs(circleRadius - x) / 3;
		} else {
			circleRadius = x;
		}
		invalidate();
	}
	private void expandCircle(int x) {
		// While held, touchX moves 1.5 px per step toward x and the radius grows 2 px per step,
		// bounded only by the drawCircle check in the handler.
		if (Math.abs(touchX - x) > 5) {
			if (touchX < x) {
				touchX += 1.5;
			} else if (touchX > x) {
				touchX -= 1.5;
			}
		} else {
			touchX = x;
		}
		circleRadius += 2;
		invalidate();
	}
	protected void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setColor(clickedColor);
		paint.setStyle(Paint.Style.FILL);
	}
	protected void readAttributes(AttributeSet attrs, TypedArray typedArray) {
		// Attributes come from the MyLinearLayout styleable; a background resource, when given,
		// wins over bgColor.
		backgroundResId = typedArray.getResourceId(R.styleable.MyLinearLayout_bgResource, 0);
		backgroundColor = typedArray.getColor(R.styleable.MyLinearLayout_bgColor, 0xffffffff);
		clickedColor = typedArray.getColor(R.styleable.MyLinearLayout_clickedColor, 0xffe0e0e0);
		defaultColor = typedArray.getColor(R.styleable.MyLinearLayout_defaultColor, 0xffc9c9c9);
		typedArray.recycle();
		if (backgroundResId != 0) {
			setBackgroundResource(backgroundResId);
		} else {
			setBackgroundColor(backgroundColor);
		}
	}
	// Y of the circle centre on the parabola through the touch point and the view centre
	private double computeCurveY() {
		return curveA * touchX * touchX + curveB * touchX + curveC;
	}
	protected TypedArray obtainAttributes(AttributeSet attrs) {
		Context context = getContext();
		return context.obtainStyledAttributes(attrs, R.styleable.MyLinearLayout);
	}
	private void setTouchState(int touchState, boolean sticky) {
		this.touchState = touchState;
		this.sticky = sticky;
	}
	/**
	 * Fits y = a(x - x0)^2 + y0, a parabola with its vertex at the view centre through the touch
	 * point. For a 300x60 view touched at (60, 50): x0 150, y0 30, a = 20/8100 ≈ 0.00247, b ≈
	 * -0.741, c ≈ 85.6. A touch with x equal to x0 makes the divisor zero, so a becomes infinite
	 * or NaN.
	 */
	private void fitCurve(float startPointX, float startPointY) {
		double x0 = getMeasuredWidth() / 2;
		double y0 = getMeasuredHeight() / 2;
		double x1 = startPointX;
		double y1 = startPointY;
		curveA = (y1 - y0) / ((x1 - x0) * (x1 - x0));
		curveB = -2 * x0 * curveA;
		curveC = y0 + curveA * x0 * x0;
	}

	/**
	 * Empty listener; registering it in the constructor makes the view clickable and gives
	 * performClick a listener to call.
	 */
	@Override
	public void onClick(View v) {
	}
}
