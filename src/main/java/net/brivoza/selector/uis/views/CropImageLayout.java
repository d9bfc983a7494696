/*
 * Decodes a picture file at a reduced size, shows it fitted inside the view and, when cropping is
 * on, draws a white square frame over it. cropBitmap maps that frame back onto the decoded bitmap
 * to cut out the part under it.
 */
package net.brivoza.selector.uis.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a picture fitted to the view; with cropping on, a centred square frame marks the part that
 * cropBitmap cuts out.
 */
public class CropImageLayout extends FrameLayout {
    private static final int MAX_DECODE_SIZE = 2048;

    private final ImageView imageView;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean crop;

    public CropImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
        invalidate();
    }

    public void setImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both sides are at most 2048. A 5000x3000 picture becomes
        // 2500x1500 at sample 2, then 1250x750 at sample 4.
        while (options.outWidth / sample > MAX_DECODE_SIZE || options.outHeight / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        // A fresh Options object, so the bounds-only flag from the first pass is off.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(path, options);
        imageView.setImageBitmap(bitmap);
    }

    private RectF frameRect() {
        // A square of 80% of the shorter side, centred. In a 1000x1600 view it is 800 wide,
        // starting at x 100 and y 400.
        float side = Math.min(getWidth(), getHeight()) * 0.8F;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        return new RectF(left, top, left + side, top + side);
    }

    /** The part of the picture inside the frame, or null when no picture is shown. */
    public Bitmap cropBitmap() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap pixels to view pixels, so its inverse brings the frame back
        // into bitmap pixels. A matrix that cannot be inverted gives null.
        if (!imageView.getImageMatrix().invert(inverse)) {
            return null;
        }
        RectF rect = frameRect();
        inverse.mapRect(rect);
        // Clamped to the bitmap because the frame may reach past a letterboxed picture. If the
        // frame and picture do not overlap at all, the check below gives null.
        int left = Math.max(0, (int) rect.left);
        int top = Math.max(0, (int) rect.top);
        int right = Math.min(bitmap.getWidth(), (int) rect.right);
        int bottom = Math.min(bitmap.getHeight(), (int) rect.bottom);
        if (right <= left || bottom <= top) {
            return null;
        }
        // Cuts out the part whether or not the frame is being drawn.
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (crop) {
            // Drawn after the children so the frame sits on top of the picture.
            canvas.drawRect(frameRect(), framePaint);
        }
    }
}
