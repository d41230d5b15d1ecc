/*
 * HistoryAdapter applies this flag to every row's selection.
 */
package app.event;

public class SelectModeChangedEvent {
    public final boolean selectMode;

    public SelectModeChangedEvent(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
