/*
 * A ScrollView whose single child can be dragged past the top or bottom edge and springs back on
 * release. At an edge, customOnTouchEvent shifts the child's layout by half the finger movement
 * and saves its resting bounds in originalRect. A non-empty originalRect marks the pulled state.
 * On ACTION_UP, animation() slides the child back and clears it, while canTouch drops touches
 * during the rebound.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * @desc com.torrovia.doorbellphone.diywidget
 */
public class MyScrollView extends ScrollView {
    /** 子view */
    private View contentView = null;
    /* 初始位置 */
    private Rect originalRect = new Rect();
    /* 按下点y坐标 */
    private float lastTouchY;
    /**
     * False during the rebound. onTouchEvent still returns true then, so touches are consumed but
     * ignored.
     */
    private boolean canTouch = true;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 回弹动画 */
    public void animation() {
        // A child whose top was pulled to 60 from a saved top of 0 moves by -60 over 200 ms. The
        // animation moves only the drawing, so the layout is reset to originalRect when it ends.
        TranslateAnimation trans = new TranslateAnimation(0, 0, 0, originalRect.top - contentView.getTop());
        trans.setDuration(200);
        trans.setAnimationListener(new TranslateAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                canTouch = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.clearAnimation();
                contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                originalRect.setEmpty();
                canTouch = true;
            }
        });
        contentView.startAnimation(trans);
    }

    public void customOnTouchEvent(MotionEvent ev) {
        if (canTouch) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = ev.getY();
                    super.onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_UP:
                    // 0 means no previous position, so the next MOVE starts from its own y.
                    lastTouchY = 0;
                    //复位
                    if (isNeedAnimation()) {
                        animation();
                    }
                    super.onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(lastTouchY == 0) {
                        lastTouchY = ev.getY();
                    }
                    float y = ev.getY();
                    // dy is positive when the finger moves up. Dragging down 40px gives dy -40 and
                    // moves the child down 20px.
                    int dy = (int) (lastTouchY - y);
                    lastTouchY = y;
                    // The content is dragged only when pulled past an edge (down at the top, up at
                    // the bottom) or already pulled; otherwise the base class scrolls.
                    if (isNeedMove() && (isNeedAnimation() || (getScrollY() == 0) == (dy < 0))) {
                        // Bounds are captured only when a pull starts, so later moves keep the
                        // true resting position.
                        if (originalRect.isEmpty()) {
                            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                        }
                        contentView.layout(contentView.getLeft(), contentView.getTop() - dy / 2, contentView.getRight(), contentView.getBottom() - dy / 2);
                    }else{
                        super.onTouchEvent(ev);
                    }
                    break;
            }
        }
    }

    /** 是否需要动画 */
    public boolean isNeedAnimation() {
        return !originalRect.isEmpty();
    }

    /** 是否移动 */
    public boolean isNeedMove() {
        // The view is at an edge when scrolled to the top, or exactly to the bottom at the child's
        // measured height minus this view's height.
        int offset = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == offset;
    }


    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a child the normal scrolling applies; with one, every event is consumed.
        if (contentView == null) {
            return super.onTouchEvent(ev);
        } else {
            customOnTouchEvent(ev);
        }
        return true;
    }
}
