package app.ads;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Remote interface of the work manager utility.
 */
public interface WorkManagerUtil extends IInterface {
  /**
   * Transaction code 1 in the proxy and stub.
   */
  boolean scheduleWork(IObjectWrapper wrapped, String uniqueWorkName, String workClassName);

  /**
   * Transaction code 2; returns nothing.
   */
  void cancelWork(IObjectWrapper wrapped);
}
