/*
 * Booleans travel as ints; any nonzero reads true.
 */
package adsupport;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Stand-in for Play services' parcel helpers (an obfuscated internal).
 */
public class ParcelUtil {
    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
