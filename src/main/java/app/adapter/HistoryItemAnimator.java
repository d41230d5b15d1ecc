package app.adapter;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The history list's item animator: quick removals, no flash on a row's progress update.
 */
public class HistoryItemAnimator extends DefaultItemAnimator {
    public HistoryItemAnimator() {
        setRemoveDuration(150);
        setSupportsChangeAnimations(false);
    }
}
