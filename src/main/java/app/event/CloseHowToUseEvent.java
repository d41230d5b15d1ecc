/*
 * Posted when the guide's close button is tapped; it carries no data.
 */
package app.event;

public class CloseHowToUseEvent {
}
