/*
 * Keeps its own Matrix as the image matrix. fitImage resets it to a centred fit whenever the
 * drawable or the view size changes. The scale detector then multiplies onto it around each
 * pinch's focus point. Zoom is not clamped and there is no panning, and a new drawable or a resize
 * throws away any zoom.
 */
package muu.downloader.pinterest.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that first shows its image whole and centred, then zooms it with a pinch, around
 * the pinch's centre.
 */
public class ZoomImageView extends AppCompatImageView {
    public final Matrix zoomMatrix = new Matrix();
    public final ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is the scale type under which setImageMatrix takes effect; under the default type
        // the view would apply its own fit instead.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // postScale applies after the current transform, so steps compound: two pinch
                // steps of 1.5 give 2.25 times the fitted size.
                zoomMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Fits the drawable into the view as fitCenter would; the pinch then scales from there. */
    public final void fitImage() {
        Drawable drawable = getDrawable();
        // Before layout the width is zero, so this returns; that also covers calls made while the
        // view is still being constructed, before zoomMatrix is assigned.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;
        zoomMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(zoomMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of each gesture coming after ACTION_DOWN; super is not
        // called, so click listeners on this view do not fire.
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
