package e4;

/**
 * Stand-in for the Mobile Ads SDK's initialization status (not served); it carries nothing.
 */
public class b_2 {
}
