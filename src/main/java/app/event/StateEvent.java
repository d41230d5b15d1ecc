/*
 * A message object holding a single list position.
 */
package app.event;

public class StateEvent {
    public final int position;

    public StateEvent(int position) {
        this.position = position;
    }
}
