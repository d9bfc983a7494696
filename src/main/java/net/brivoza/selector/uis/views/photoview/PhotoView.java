/*
 * Extends the library PhotoView so that several listeners, rather than one, can follow the image
 * rectangle. The constructor installs a single library listener that forwards each rectangle to
 * every registered listener, setOnMatrixChangeListener adds to that list instead of replacing, and
 * the Attacher returned by getAttacher takes listeners off it.
 */
package net.brivoza.selector.uis.views.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A zoomable image view that tells several listeners where the image is shown, so drawings and
 * labels over it can follow its zoom and pan.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {
    private final List<OnMatrixChangedListener> listeners = new ArrayList<>();
    private final Attacher attacher = new Attacher();

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    public class Attacher {
        public void removeMatrixChangeListener(OnMatrixChangedListener listener) {
            listeners.remove(listener);
        }
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // Iterating over a copy lets a listener remove itself during the call without a
                // ConcurrentModificationException.
                for (OnMatrixChangedListener listener : new ArrayList<>(listeners)) {
                    listener.onMatrixChanged(rect);
                }
            }
        });
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        // Null and an already registered listener are ignored, so each listener gets every
        // rectangle once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public Attacher getAttacher() {
        return attacher;
    }
}
