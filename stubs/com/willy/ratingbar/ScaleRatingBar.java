package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

import app.view.RatingBarView;

/**
 * Stand-in for SimpleRatingBar's ScaleRatingBar (not served): the app's own RatingBarView without
 * the scale animation.
 */
public class ScaleRatingBar extends RatingBarView {
    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
