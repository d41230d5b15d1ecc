package e4;

/**
 * Stand-in for the Mobile Ads SDK's initialization-complete listener (not served).
 */
public interface c_2 {
    void a(b_2 initializationStatus);
}
