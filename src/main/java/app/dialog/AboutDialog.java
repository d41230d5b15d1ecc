/*
 * Shows an about dialog with the installed version name and a button that opens this app's store
 * page. onCreate sets up a borderless, full-width window with 20 dp side padding on the decor
 * view, then calls bindViews. bindViews looks up the views, fills the version text from the
 * package manager and wires the button to LinkUtils with this package's own name.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import muu.downloader.pinterest.R;

import app.util.DensityUtils;
import app.util.LinkUtils;

public class AboutDialog extends Dialog {

    public TextView versionText;
    public Button checkUpdateButton;

    public AboutDialog(Context context) {
        super(context);
    }

    /**
     * Reads versionName from the package manager entry for this app's own package; any exception
     * is printed and an empty string is returned instead.
     */
    public final String getVersionName(){
        String versionName = "";
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e){
            e.printStackTrace();
        }
        return versionName;
    }

    public final void bindViews(){
        versionText = findViewById(R.id.versionTv);
        checkUpdateButton = findViewById(R.id.checkUpdateBtn);

        versionText.setText(getVersionName());
        checkUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtils.openInPlayStore(getContext(), getContext().getPackageName());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView adds content, so this call
        // stays first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_about);
        setCancelable(true);

        Window window = getWindow();
        // Without a window the method returns early, so bindViews never runs and the view fields
        // stay null.
        if(window == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.getDecorView().setPadding(DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 20), 0);

        bindViews();
    }
}
