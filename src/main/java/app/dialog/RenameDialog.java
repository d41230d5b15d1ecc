/*
 * Dialog for entering a new name, prefilled with the given name, that reports the outcome through
 * a RenameCallback. onCreate centres a full-width window with 20 dp side padding and forces the
 * soft keyboard visible, then binds views and listeners. Neither button dismisses the dialog
 * itself, so closing it is left to the callback or the caller.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import muu.downloader.pinterest.R;

import app.base.ThemedDialog;
import app.listener.RenameCallback;
import app.util.DensityUtils;

public class RenameDialog extends ThemedDialog implements View.OnClickListener {

    public EditText renameEdit;
    public TextView cancelText, renameText;
    public String name;
    public RenameCallback callback;


    public RenameDialog(Context context, String name) {
        super(context);
        this.name = name;
    }

    public void setCallback(RenameCallback callback){
        this.callback = callback;
    }

    public final void bindViews(){
        cancelText = findViewById(R.id.cancelTv);
        renameText = findViewById(R.id.renameTv);
        renameEdit = findViewById(R.id.renameEt);

        // Focus, together with the always-visible soft input mode set in onCreate, brings up the
        // keyboard on the text field.
        renameEdit.requestFocus();
        renameEdit.setText(name);
    }

    public final void bindListeners(){
        cancelText.setOnClickListener(this);
        renameText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelTv:
                if(callback != null){
                    callback.cancel();
                }
                break;
            case R.id.renameTv:
                // Input is trimmed first, so "  a  " becomes "a" and a name of only spaces counts
                // as empty: the field shows an error and the callback is not called.
                String newName = renameEdit.getText().toString().trim();
                if(TextUtils.isEmpty(newName)){
                    renameEdit.setError(getContext().getString(R.string.cannot_empty));
                    return;
                }

                if(callback != null){
                    callback.onRename(newName);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rename);
        // Outside taps are ignored here, while back-key cancellation is left to the dialog's
        // cancelable setting.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(lp);
        window.getDecorView().setPadding(DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 20), 0);

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        bindViews();
        bindListeners();
    }
}
