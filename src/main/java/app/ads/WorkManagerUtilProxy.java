/*
 * Client-side binder proxy for the work-manager interface: each call writes its arguments into a
 * parcel and sends a transaction whose code, 1 for scheduleWork and 2 for cancelWork, must match
 * WorkManagerUtilStub.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import adsupport.ParcelUtil;
import adsupport.StubProxyBase;

public final class WorkManagerUtilProxy extends StubProxyBase implements WorkManagerUtil {
	public WorkManagerUtilProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.ads.internal.util.IWorkManagerUtil");
	}

	@Override
	public final boolean scheduleWork(IObjectWrapper wrapped, String uniqueWorkName, String workClassName) {
		Parcel data = obtainParcel();
		ParcelUtil.writeStrongInterface(data, wrapped);
		data.writeString(uniqueWorkName);
		data.writeString(workClassName);
		// Arguments are written as wrapper, unique work name, then class name, the order the stub
		// reads them; the reply parcel is recycled once the boolean is read.
		Parcel reply = transactForResult(1, data);
		boolean result = ParcelUtil.readBoolean(reply);
		reply.recycle();
		return result;
	}

	@Override
	public final void cancelWork(IObjectWrapper wrapped) {
		Parcel data = obtainParcel();
		ParcelUtil.writeStrongInterface(data, wrapped);
		transactNoResult(2, data);
	}
}
