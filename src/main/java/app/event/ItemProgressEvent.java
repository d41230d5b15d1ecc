/*
 * A message object holding a single list position.
 */
package app.event;

public class ItemProgressEvent {
    public final int position;

    public ItemProgressEvent(int position) {
        this.position = position;
    }
}
