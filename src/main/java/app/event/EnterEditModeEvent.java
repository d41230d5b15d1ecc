/*
 * A message with no data; subscribers act on its type alone.
 */
package app.event;

public class EnterEditModeEvent {
}
