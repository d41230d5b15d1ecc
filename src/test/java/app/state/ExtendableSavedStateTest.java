/*
 * Checks that an ExtendableSavedState's map of named Bundles survives being written to a Parcel
 * and read back. It reads through both the plain creator and the ClassLoader-taking one.
 */
package app.state;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {
    static ExtendableSavedState roundTrip(ExtendableSavedState state, ClassLoader loader) {
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise the creator would read from the end of the data just
        // written.
        parcel.setDataPosition(0);
        // A null loader takes the one-argument path; otherwise CREATOR is cast to
        // ClassLoaderCreator, which it must implement or the cast fails.
        ExtendableSavedState read = loader == null ? ExtendableSavedState.CREATOR.createFromParcel(parcel)
                : ((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR).createFromParcel(parcel, loader);
        parcel.recycle();
        return read;
    }

    static Bundle bundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    @Test
    public void keysAndBundlesSurviveAParcel() {
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        state.states.put("fab", bundle("expanded", 1));
        state.states.put("sheet", bundle("height", 240));
        for (ClassLoader loader : new ClassLoader[]{null, getClass().getClassLoader()}) {
            ExtendableSavedState read = roundTrip(state, loader);
            assertEquals(2, read.states.size());
            assertEquals(1, read.states.get("fab").getInt("expanded"));
            assertEquals(240, read.states.get("sheet").getInt("height"));
        }
        // An empty map must also round-trip, coming back with size zero.
        assertEquals(0, roundTrip(new ExtendableSavedState(AbsSavedState.EMPTY_STATE), null).states.size());
    }
}
