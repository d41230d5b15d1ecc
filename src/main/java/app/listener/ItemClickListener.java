/*
 * Receives the media item whose row was tapped in the download dialog's list.
 */
package app.listener;

import muu.downloader.pinterest.model.AcquireBean;

public interface ItemClickListener {
    void onItemClick(AcquireBean bean);
}
