/*
 * Saved view state that carries any number of Bundles under string keys in addition to the
 * parent's state, so several independent parts can store their state in one Parcelable. Writing
 * and reading must use the same order: superclass state, entry count, key array, then Bundle
 * array, with each key and its Bundle at the same index.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {

    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new SimpleArrayMap<>();
    }

    public ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // The count sizes both arrays up front. readStringArray and readTypedArray fill the arrays
        // they are given, so their lengths must equal what writeToParcel wrote.
        final int len = in.readInt();
        final String[] keys = new String[len];
        in.readStringArray(keys);
        final Bundle[] states = new Bundle[len];
        in.readTypedArray(states, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(len);
        // Keys and Bundles are paired by index, for example keys[1] with states[1].
        for (int i = 0; i < len; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        final int size = states.size();
        out.writeInt(size);
        final String[] keys = new String[size];
        final Bundle[] states = new Bundle[size];
        // keyAt and valueAt with the same index return one entry, which keeps the two arrays
        // aligned.
        for (int i = 0; i < size; i++) {
            keys[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(states, 0);
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this)) + " states=" + states + "}";
    }

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new ExtendableSavedState(in, loader);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel in) {
                    return new ExtendableSavedState(in, null);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };
}
