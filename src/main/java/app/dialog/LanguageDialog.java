/*
 * AlertDialog builder preset to the language_dialog_theme style, so the dialogs it builds take
 * that theme.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import muu.downloader.pinterest.R;

public class LanguageDialog extends AlertDialog.Builder {
    public LanguageDialog(Context context) {
        super(context, R.style.language_dialog_theme);
    }
}
