/*
 * A LinearLayout that paints its own rounded-rectangle or circle-bounded backdrop with a drop
 * shadow beneath its children, and shifts the children while pressed. The constructor reads the
 * MyShadowView attributes, builds the paint and grows every padding side by insetSize so children
 * sit inside the shape. onMeasure recomputes the shared shapeRect in place from the measured size,
 * and onDraw fills it with the current paint colour, dropping the shadow layer while pressed.
 * Touch handling toggles the pressed state only when normalColor differs from 0x00000000, changing
 * the paint colour and padding together.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import net.calvetra.smarthome.R;

public class MyShadowLinearLayout extends LinearLayout implements View.OnClickListener {
	private Paint paint;
	private int pressedColor = 0xffffffff;
	private int normalColor = 0x00000000;
	private int shadowColor = 0xFFcfcfcf;
	private RectF shapeRect = null;

	protected boolean circleShape = false;
	private boolean pressed = false;

	protected float shadowRadius = 1f;
	protected float shadowDx = 0;
	protected float shadowDy = 0;
	protected float cornerRadius = 0f;
	/**
	 * Default inset only; readAttributes replaces it with the truncated shadow radius before the
	 * constructor adds it to the padding.
	 */
	protected int insetSize = (int) 1f;

	private int pressedOffset = 2;

	public MyShadowLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
		setBackgroundResource(android.R.color.transparent);
		TypedArray typedArray = obtainAttributes(attrs);
		readAttributes(attrs, typedArray);
		initPaint();
		// Runs after readAttributes so the attribute-derived insetSize is used; for example a
		// shadow radius of 4.5 adds 4 px to each side of any padding set in XML.
		setPadding(getPaddingLeft() + insetSize, getPaddingTop() + insetSize,
				getPaddingRight() + insetSize, getPaddingBottom() + insetSize);
	}
	/**
	 * Forces software rendering for this view, which setShadowLayer on drawRoundRect needs to be
	 * drawn under hardware acceleration on older API levels.
	 */
	private void useSoftwareLayer() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	/**
	 * Pressed picks normalColor and released picks pressedColor; initPaint starts the paint at
	 * pressedColor.
	 */
	private void updatePaintColor(boolean pressed) {
		paint.setColor(pressed ? normalColor : pressedColor);
	}
	/**
	 * Updates the cached rectangle in place rather than replacing it. Example for a circle in a
	 * 200x80 view with inset 3 and no offset: cx 100, radius 40 (half the height), so left 63,
	 * right 137, top 3, bottom 77, a square centred horizontally.
	 */
	private void updateShapeRect() {
		int width = 0;
		int height = 0;
		RectF rectangle = getRectF();
		if (null != rectangle) {
			if (circleShape) {
				width = getMeasuredWidth();
				height = getMeasuredHeight();
				int cx = width / 2;
				int cy = height / 2;
				int radius = cy;

				rectangle.left = cx - radius + insetSize + shadowDx;
				rectangle.right = cx + radius - insetSize - shadowDx;
			} else {
				rectangle.left = 0 + insetSize + shadowDx;
				rectangle.right = getMeasuredWidth() - insetSize - shadowDx;
			}
			rectangle.top = 0 + insetSize + shadowDy;
			rectangle.bottom = getMeasuredHeight() - insetSize - shadowDy;
		}
	}
	/**
	 * Gives the same bounds as the circle branch of updateShapeRect; it is called only from
	 * getRectF for the first build.
	 */
	private RectF createCircleRectF() {
		int cx = getMeasuredWidth() / 2;
		int cy = getMeasuredHeight() / 2;
		int radius = cy;
		float left = cx - radius + insetSize + shadowDx;
		float top = 0 + insetSize + shadowDy;
		float right = cx + radius - insetSize - shadowDx;
		float bottom = getMeasuredHeight() - insetSize - shadowDy;
		return new RectF(left, top, right, bottom);
	}
	protected void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setColor(pressedColor);
		paint.setStyle(Paint.Style.FILL);
	}
	protected Paint getPaint() {
		if (null == paint) {
			initPaint();
		}
		return paint;
	}
	/**
	 * Builds the rectangle once; later size changes reach it only through updateShapeRect in
	 * onMeasure, which also calls this first, so the measured size is set when it is built.
	 */
	protected RectF getRectF() {
		if (null == shapeRect) {
			if (circleShape) {
				shapeRect = createCircleRectF();
			} else {
				shapeRect = createBoundsRectF();
			}
		}
		return shapeRect;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// While pressed the shadow is cleared so the shape looks flat; otherwise the configured
		// offset and colour are reapplied on each draw.
		if (pressed) {
			paint.setShadowLayer(0f, 0f, 0f, 0);
		} else {
			paint.setShadowLayer(shadowRadius, shadowDx, shadowDy,
					shadowColor);
		}
		// onDraw runs before the children are dispatched, so this shape sits beneath them.
		canvas.drawRoundRect(getRectF(), cornerRadius, cornerRadius, paint);
		canvas.restore();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateShapeRect();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pressed feedback runs only for an enabled view whose normalColor differs from
		// 0x00000000; either way the event still reaches the LinearLayout handler, which delivers
		// the click.
		if (0x00000000 != normalColor && isEnabled()) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				setPressedState(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setPressedState(false);
				break;
			default:
				break;
			}
			return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Keeps the flag read by onDraw, the paint colour and the padding shift in step; padding
	 * returns to its earlier value only when a true call is followed by a false one.
	 */
	private void setPressedState(boolean pressed) {
		this.pressed = pressed;
		updatePaintColor(pressed);
		updatePadding(pressed);
	}
	// Shifts the content down while pressed and back up on release
	private void updatePadding(boolean pressed) {
		int left = getPaddingLeft();
		// Top and bottom move by pressedOffset in opposite directions, so total vertical padding
		// stays the same; 10/10 becomes 12/8 on press and 10/10 again on release.
		int top = getPaddingTop() + (pressed ? pressedOffset : -pressedOffset);
		int right = getPaddingRight();
		int bottom = getPaddingBottom() + (pressed ? -pressedOffset : pressedOffset);
		setPadding(left, top, right, bottom);
	}
	private RectF createBoundsRectF() {
		float left = 0 + insetSize + shadowDx;
		float top = 0 + insetSize + shadowDy;
		float right = getMeasuredWidth() - insetSize - shadowDx;
		float bottom = getMeasuredHeight() - insetSize - shadowDy;
		return new RectF(left, top, right, bottom);
	}
	/**
	 * Recycles the TypedArray at the end, so overrides must read every attribute before this
	 * returns. The shadow radius is floored at 0.1 and truncated into insetSize, so radii below 1
	 * give no inset.
	 */
	protected void readAttributes(AttributeSet attrs, TypedArray typedArray) {
		useSoftwareLayer();
		circleShape = typedArray.getBoolean(R.styleable.MyShadowView_circleShape, false);
		shadowRadius = typedArray.getFloat(R.styleable.MyShadowView_shadowRadius, 1f);
		shadowRadius = Math.max(shadowRadius, 0.1f);
		insetSize = (int) shadowRadius;
		pressedColor = typedArray.getColor(R.styleable.MyShadowView_pressedColor, 0xffffffff);
		normalColor = typedArray.getColor(R.styleable.MyShadowView_normalColor, 0x00000000);
		shadowColor = typedArray.getColor(R.styleable.MyShadowView_shadowColor, 0xFFcfcfcf);
		shadowDx = typedArray.getFloat(R.styleable.MyShadowView_shadowDx, 0f);
		shadowDy = typedArray.getFloat(R.styleable.MyShadowView_shadowDy, 0f);
		cornerRadius = typedArray.getFloat(R.styleable.MyShadowView_cornerRadius, 0f);
		typedArray.recycle();
	}
	
	protected TypedArray obtainAttributes(AttributeSet attrs) {
		Context context = getContext();
		return context.obtainStyledAttributes(attrs,
				R.styleable.MyShadowView);
	}

	/**
	 * Empty listener; registering it in the constructor makes the view clickable so it receives
	 * the whole touch sequence.
	 */
	@Override
	public void onClick(View v) {
		
	}


	/**
	 * Both extra constructors drop defStyle and defStyleRes and delegate to the two-argument one.
	 */
	public MyShadowLinearLayout(Context context, AttributeSet attrs, int defStyle) {

		this(context,attrs);
	}
	public MyShadowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		this(context,attrs);
	}
}
