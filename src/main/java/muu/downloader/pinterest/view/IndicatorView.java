/*
 * Draws one dot per page of a ViewPager and colours the selected page's dot. setViewPager reads
 * the page count once and keeps current in step through a page-change listener that redraws on
 * each selection. Pages added to the adapter later do not change the count until setViewPager is
 * called again.
 */
package muu.downloader.pinterest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import muu.downloader.pinterest.R;

/**
 * A row of dots, one a page of its ViewPager; the current page's dot is marked.
 */
public class IndicatorView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 4dp in pixels, scaled by the screen density.
     */
    public final float radius = 4 * getResources().getDisplayMetrics().density;
    public int count;
    public int current;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // A pager without an adapter gives zero dots, so onDraw draws nothing.
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float step = radius * 4;
        // Centres the row: with 3 dots, a radius of 4 and a width of 100, step is 16 and the row
        // spans 32 between the outer centres, so the first centre sits at (100 - 32) / 2 = 34.
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(i == current ? R.color.tab_select : R.color.light_gray));
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
