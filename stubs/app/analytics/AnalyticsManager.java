package app.analytics;

import android.app.Application;

import app.util.Logger;

/**
 * Stand-in for the analytics service (not rebuilt): nothing is collected or sent.
 */
public class AnalyticsManager {
    public static AnalyticsManager instance;

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void init(Application application) {
        Logger.log("AnalyticsManager stand-in: analytics off");
    }
}
