/*
 * Posted after a rename has been stored, carrying the updated record.
 */
package app.event;

import muu.downloader.pinterest.bean.HistoryBean;

public class HistoryUpdateEvent {
    public final HistoryBean historyBean;

    public HistoryUpdateEvent(HistoryBean historyBean) {
        this.historyBean = historyBean;
    }
}
