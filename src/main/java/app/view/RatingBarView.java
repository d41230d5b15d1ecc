/*
 * Builds five 36dp star ImageViews in a horizontal row. Each star's click calls changeRating with
 * its 1-based position and fromUser true. changeRating stores the value, redraws every star and
 * notifies the listener. The constructor's call that sets rating 0 comes before any listener can
 * be registered, so it reports to no one.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import muu.downloader.pinterest.R;

/**
 * Five stars in a row; tapping a star rates that many.
 */
public class RatingBarView extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(RatingBarView ratingBarView, float rating, boolean fromUser);
    }

    public final ImageView[] stars = new ImageView[5];
    public float rating;
    public OnRatingChangeListener onRatingChangeListener;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = DensityUtils.dp2px(context, 36);
        for (int i = 0; i < stars.length; i++) {
            // A per-iteration copy, so each click lambda captures its own star number, 1 to 5,
            // rather than the loop variable.
            final int count = i + 1;
            stars[i] = new ImageView(context);
            stars[i].setContentDescription(String.valueOf(count));
            stars[i].setOnClickListener(v -> changeRating(count, true));
            addView(stars[i], new LayoutParams(size, size));
        }
        changeRating(0, false);
    }

    public void setRating(float rating) {
        // Redraws and notifies just like a tap, but with fromUser false; the value is not clamped,
        // so 7 simply lights all five stars.
        changeRating(rating, false);
    }

    public float getRating() {
        return rating;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    public final void changeRating(float rating, boolean fromUser) {
        this.rating = rating;
        for (int i = 0; i < stars.length; i++) {
            // A star is on when its index is below rating: 2.5 lights indices 0, 1 and 2, since 2
            // < 2.5, and 0 lights none.
            stars[i].setImageResource(i < rating ? R.drawable.star_on : R.drawable.star_off);
        }
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(this, rating, fromUser);
        }
    }
}
