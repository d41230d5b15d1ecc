/*
 * Shows the guide's first page from a static layout.
 */
package app.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import muu.downloader.pinterest.R;

/**
 * First page of the how-to-use guide.
 */
public class HowToUseFirstFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_how_to_use_first, container, false);
    }
}
