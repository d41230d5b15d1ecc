/*
 * Draws the image with rounded corners by clipping the canvas to a path before the image is drawn.
 * The corner radii come from XML attributes when the view is built, and the view's size is
 * captured in onLayout. onDraw combines the two into a path of straight edges joined by quadratic
 * curves. If the radii don't fit the current size, no clip is applied and the image is drawn with
 * square corners.
 */
package muu.downloader.pinterest.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import muu.downloader.pinterest.R;

public class RadiuImageView extends AppCompatImageView {
    public float viewWidth;
    public float viewHeight;
    public int defaultRadius;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomRightRadius;
    public int bottomLeftRadius;
    /**
     * Fallback value for the attributes; because it is 0, a corner set to 0 in XML counts as unset
     * and takes the shared radius.
     */
    public int unsetValue = 0;

    public RadiuImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public RadiuImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);

    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // Below API 18, canvas clipPath is not supported with hardware acceleration, so the view
        // switches to a software layer there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundCornerImageView);
        defaultRadius = typedArray.getDimensionPixelOffset(
                R.styleable.RoundCornerImageView_radius, unsetValue);
        topLeftRadius = typedArray.getDimensionPixelOffset(
                R.styleable.RoundCornerImageView_left_top_radius, unsetValue);
        topRightRadius = typedArray.getDimensionPixelOffset(
                R.styleable.RoundCornerImageView_right_top_radius, unsetValue);
        bottomRightRadius = typedArray.getDimensionPixelOffset(
                R.styleable.RoundCornerImageView_right_bottom_radius, unsetValue);
        bottomLeftRadius = typedArray.getDimensionPixelOffset(
                R.styleable.RoundCornerImageView_left_bottom_radius, unsetValue);
        // Each unset corner takes the shared radius. For example, radius=16dp with only
        // right_top_radius=4dp gives 4dp at the top right and 16dp at the other three corners, all
        // converted to pixels.
        if (unsetValue == topLeftRadius) {
            topLeftRadius = defaultRadius;
        }
        if (unsetValue == topRightRadius) {
            topRightRadius = defaultRadius;
        }
        if (unsetValue == bottomRightRadius) {
            bottomRightRadius = defaultRadius;
        }
        if (unsetValue == bottomLeftRadius) {
            bottomLeftRadius = defaultRadius;
        }
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int maxTopRadius = Math.max(topLeftRadius, bottomLeftRadius);
        int maxBottomRadius = Math.max(topRightRadius, bottomRightRadius);
        int maxLeftRadius = Math.max(topLeftRadius, topRightRadius);
        int maxRightRadius = Math.max(bottomLeftRadius, bottomRightRadius);
        // The larger of the two left radii plus the larger of the two right radii must fit in the
        // width, and the top and bottom pair likewise in the height. For example, a width of 100
        // with top-left 60 and top-right 50 needs 110, so the view draws unclipped.
        if (viewWidth >= maxTopRadius + maxBottomRadius
                && viewHeight >= maxLeftRadius + maxRightRadius) {
            Path clippath = new Path();
            // The path runs clockwise from the end of the top-left curve. Each corner is a
            // quadratic curve whose control point is the corner itself, which rounds it close to,
            // but not exactly along, a circular arc.
            clippath.moveTo(topLeftRadius, 0);
            clippath.lineTo(viewWidth - topRightRadius, 0);
            clippath.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            clippath.lineTo(viewWidth, viewHeight - bottomRightRadius);
            clippath.quadTo(viewWidth, viewHeight, viewWidth
                    - bottomRightRadius, viewHeight);
            clippath.lineTo(bottomLeftRadius, viewHeight);
            clippath.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            clippath.lineTo(0, topLeftRadius);
            clippath.quadTo(0, 0, topLeftRadius, 0);
            canvas.clipPath(clippath);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here because onDraw reads these fields; before the first layout both are 0.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

}
