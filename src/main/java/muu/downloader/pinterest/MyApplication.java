/*
 * Sets up app-wide services when the process starts and keeps static handles to the application
 * and to a stack of activities. onCreate stores the instance first, so getInstance works in the
 * later steps, including the background preference load. It then starts analytics, the mobile ads
 * SDK, that background load and the user model. Activities join the stack through pushActivity,
 * and finishOtherActivities uses the stack to close all but one.
 */
package muu.downloader.pinterest;

import android.app.Activity;

import app.analytics.AnalyticsManager;
import app.util.Logger;
import app.util.PrefStore;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import android.app.Application;

import java.util.Stack;

import muu.downloader.pinterest.model.APPUser;

public class MyApplication extends Application {
    public static MyApplication instance;
    /**
     * Shared by every caller; it stays null until the first pushActivity.
     */
    public static Stack<Activity> activityStack;

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication getAppInstance() {
        return instance;
    }

    /**
     * Creates the stack lazily on first use. The same activity can be pushed more than once.
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null){
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * Finishes every stacked activity that is not the given one, compared by reference. It then
     * resets the stack to hold only that activity, even if it was never pushed. Does nothing if no
     * activity was ever pushed.
     */
    public void finishOtherActivities(Activity activity) {
        if (activityStack == null) {
            return;
        }

        for (int i = 0; i < activityStack.size(); ++i) {
            if (activity != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }

        activityStack.clear();
        activityStack.add(activity);
    }

    public final void setInstance() {
        instance = this;
    }


    public final void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Logger.log("Ads onInitializationComplete");
            }
        });
    }

    public final void initUser() {
        APPUser.getIntance().init();
    }

    public final void initAnalytics() {
        AnalyticsManager.getInstance().init(this);
    }

    public final void warmUpCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread, so initUser in onCreate can start before this load has
                // finished.
                PrefStore.getInstance().init(getInstance());
            }
        }).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the other init steps, since the cache thread reads the instance through
        // getInstance.
        setInstance();
        initAnalytics();
        initAds();
        warmUpCache();
        initUser();
    }
}
