/*
 * A ClassicsHeader with no changes, which gives the history list's refresh header a type of its
 * own.
 */
package app.header;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The history list's refresh header.
 */
public class HistoryRefreshHeader extends ClassicsHeader {
    public HistoryRefreshHeader(Context context) {
        super(context);
    }
}
