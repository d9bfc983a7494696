/*
 * Dialog base class that subclasses tune through protected setters for layout or custom view,
 * gravity, size and background style. In onCreate it first sets the content view, with a custom
 * view taking precedence over a layout resource. It then changes the window: the gravity picks the
 * background drawable, the default width and height, and the enter and exit animation. The fields
 * are read only in onCreate, so setters called after the dialog has been created have no effect on
 * it.
 */
package com.torrovia.doorbellphone.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import net.calvetra.smarthome.R;

/***
 * 弹窗
 *
 */
public class PopupDialog extends Dialog {

    /**
     * -1 means unset. resolveLayoutRes treats any value of 0 or below as unset and uses the
     * default layout.
     */
    private int layoutRes = -1;// 布局文件id
    private int gravity = Gravity.BOTTOM;// 默认底部弹窗
    private View customView;
    /**
     * When false, the neutral background is used whatever the gravity.
     */
    private boolean themedBackground = true;

    protected void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    protected void setWidth(int width) {
        this.width = width;
    }

    protected void setHeight(int height) {
        this.height = height;
    }

    /**
     * Negative means unset. Because LayoutParams.MATCH_PARENT and WRAP_CONTENT are themselves
     * negative, passing either one to setWidth or setHeight is ignored, and the size falls back to
     * the default for the gravity.
     */
    private int width = -1;// 宽度
    private int height = -1;// 高度

    protected void setThemedBackground(boolean themed) {
        themedBackground = themed;
    }

    protected void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public PopupDialog(Context context) {
        super(context);
    }

    public PopupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content must be set before the window is changed, because the window parameters are
        // applied to the window that already holds this content.
        super.onCreate(savedInstanceState);
        applyContentView();
        applyWindowParams();
    }

    private void applyContentView() {
        // A custom view wins over any layoutRes that was also set.
        if (customView != null) {
            setContentView(customView);
        } else {
            final int resId = resolveLayoutRes();
            setContentView(resId);
        }
    }

    protected void setCustomView(View customView) {
        this.customView = customView;
    }

    private void applyWindowParams() {
        final Window window = getWindow();
        // If there is no window, no gravity, background, size or animation is applied.
        if (window != null) {
            final LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            applyBackground(window);
            applySize(window, params);
            applyAnimation(window);
        }
    }

    /**
     * Runs before applySize, so it uses the gravity but not the final width or height.
     */
    private void applyBackground(Window window) {
        if (!themedBackground) {
            window.setBackgroundDrawableResource(R.drawable.popup_background_normal);
            return;
        }
        // Cases are matched by exact value, so combined gravities such as TOP|LEFT, or START and
        // END, fall to default and get the bottom drawable.
        switch (gravity) {
            case Gravity.LEFT:
                window.setBackgroundDrawableResource(R.drawable.popup_background_left);
                break;
            case Gravity.RIGHT:
                window.setBackgroundDrawableResource(R.drawable.popup_background_right);
                break;
            case Gravity.TOP:
                window.setBackgroundDrawableResource(R.drawable.popup_background_top);
                break;
            case Gravity.CENTER:
                window.setBackgroundDrawableResource(R.drawable.popup_background_center);
                break;
            case Gravity.BOTTOM:
            default:
                window.setBackgroundDrawableResource(R.drawable.popup_background_bottom);
                break;
        }
    }

    /**
     * Each side fills the screen along its edge and wraps across it, unless an explicit size was
     * set. For example, LEFT with width 300 and height unset gives 300 by MATCH_PARENT.
     */
    private void applySize(Window window, LayoutParams params) {
        params.gravity = gravity;
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                params.width = widthOrDefault(LayoutParams.WRAP_CONTENT);
                params.height = heightOrDefault(LayoutParams.MATCH_PARENT);
                break;
            case Gravity.TOP:
            case Gravity.BOTTOM:
                params.width = widthOrDefault(LayoutParams.MATCH_PARENT);
                params.height = heightOrDefault(LayoutParams.WRAP_CONTENT);
                break;
            case Gravity.CENTER:
            default:
                params.width = widthOrDefault(LayoutParams.WRAP_CONTENT);
                params.height = heightOrDefault(LayoutParams.WRAP_CONTENT);
                break;
        }
        // The changed params only take effect once they are written back here.
        window.setAttributes(params);
    }

    private void applyAnimation(Window window) {
        switch (gravity) {
            case Gravity.LEFT:
                window.setWindowAnimations(R.style.LeftDialogAnimation);
                break;
            case Gravity.TOP:
                window.setWindowAnimations(R.style.TopDialogAnimation);
                break;
            case Gravity.CENTER:
                // No animation is set for CENTER, so the window keeps whatever animation its theme
                // gives it.
                break;
            case Gravity.RIGHT:
                window.setWindowAnimations(R.style.RightDialogAnimation);
                break;
            case Gravity.BOTTOM:
            default:
                window.setWindowAnimations(R.style.BottomDialogAnimation);
                break;
        }
    }

    private int resolveLayoutRes() {
        if (layoutRes <= 0) {
            return R.layout.layout_dialog_default;
        }
        return layoutRes;
    }

    private int widthOrDefault(int defaultWidth) {
        // Zero counts as a real width, so setWidth(0) gives a zero-width window instead of the
        // default.
        if (width >= 0) {
            return width;
        }
        return defaultWidth;
    }

    private int heightOrDefault(int defaultHeight) {
        if (height >= 0) {
            return height;
        }
        return defaultHeight;
    }
}
