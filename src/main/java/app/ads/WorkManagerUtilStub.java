/*
 * Server side of the work-manager interface: dispatchTransaction decodes the parcel by code and
 * calls the abstract scheduleWork or cancelWork that subclasses supply.
 */
package app.ads;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import adsupport.ParcelUtil;
import adsupport.StubBase;

public abstract class WorkManagerUtilStub extends StubBase implements WorkManagerUtil {
	public WorkManagerUtilStub() {
		super("com.google.android.gms.ads.internal.util.IWorkManagerUtil");
	}

	@Override
	public final boolean dispatchTransaction(int opCode, Parcel data, Parcel reply, int flags) {
		boolean scheduleWork;
		// Java evaluates arguments left to right, so the two readString calls yield the work name,
		// then the class name; codes other than 1 and 2 return false as unhandled.
		switch (opCode) {
			case 1:
				scheduleWork = scheduleWork(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString());
				reply.writeNoException();
				ParcelUtil.writeBoolean(reply, scheduleWork);
				return true;
			case 2:
				cancelWork(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			default:
				return false;
		}
	}
}
