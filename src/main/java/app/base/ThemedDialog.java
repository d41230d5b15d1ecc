package app.base;

import android.app.Dialog;
import android.content.Context;

import muu.downloader.pinterest.R;

/**
 * A Dialog in the app's dialog theme.
 */
public class ThemedDialog extends Dialog {
    public ThemedDialog(Context context) {
        super(context, R.style.AppDialogTheme);
    }
}
