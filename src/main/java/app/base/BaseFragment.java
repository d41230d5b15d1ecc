/*
 * Gives fragments one loading dialog, created on first use and reused for every later show.
 */
package app.base;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

import muu.downloader.pinterest.R;

/**
 * Base of the tab fragments, holding the loading indicator shown while a link loads.
 */
public class BaseFragment extends Fragment {
    public ProgressDialog loadingDialog;

    public void showLoading() {
        // Without an attached activity there is no context for the dialog, so nothing is shown.
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage(getString(R.string.loading));
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
