/*
 * Contract for shared ad session state: fetch and start times, primary and secondary configuration
 * with its JSON form, opt-out, debug, test and silent flags, session, app and tracking
 * identifiers, request and error counters, and first-run data. Getters and setters come in pairs
 * for most values, so implementations hold the state that callers set and read back.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.AdInfo;

import adsupport.ConfigHolder;

import org.json.JSONObject;

public interface AdSessionState {
  void setLastFetchTime(long lastUpdateTime);

  long getLastFetchTime();

  ConfigHolder getPrimaryConfig();

  long getStartTime();

  boolean isOptedOut();

  void initialize(Context context);

  AdInfo getAdInfo();

  boolean isDebugMode();

  void setDebugMode(boolean isDebugMode);

  boolean isReady();

  /**
   * Takes a Runnable to be run later; when it runs and on which thread is left to the
   * implementation.
   */
  void postTask(Runnable task);

  /**
   * Records an event tagged by bundle id and label, with a flag telling whether it happened on
   * first run.
   */
  void recordEvent(String bundleId, String label, boolean isFirstRun);

  void setOptedOut(boolean optOut);

  String getSessionKey();

  void setSessionKey(String sessionKey);

  String getAppVersion();

  void setTestMode(boolean isTestMode);

  void setSilent(boolean isSilent);

  String getAppId();

  void setAppId(String appId);

  void setAdUnitId(String adUnitId);

  void setSessionId(String sessionId);

  void setUserAgent(String userAgent);

  void setTrackingId(String trackingId);

  void setRequestCount(int requestCount);

  int getRequestCount();

  void setErrorCount(int errorCount);

  void setDuration(long duration);

  String getUserAgent();

  void clear();

  boolean isFirstRun();

  void setFirstRunTime(long firstRunTime);

  long getFirstRunTime();

  ConfigHolder getSecondaryConfig();

  JSONObject getConfigJson();

  void setVersionCode(int versionCode);

  int getVersionCode();

  String getSessionId();
}
