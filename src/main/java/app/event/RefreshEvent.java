/*
 * A message object holding one boolean flag, refresh.
 */
package app.event;

public class RefreshEvent {
    public final boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
