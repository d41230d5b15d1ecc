package app.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util.LocaleUtils;
import muu.downloader.pinterest.MyApplication;
import muu.downloader.pinterest.model.APPUser;

/**
 * Base of the app's screens: shows the saved language and joins MyApplication's activity stack.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LocaleUtils.updateResources(this, APPUser.getIntance().getLanguage());
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().pushActivity(this);
    }

    /**
     * Dark status bar icons for a light bar, light ones otherwise.
     */
    public void setStatusBarLightMode(boolean lightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (lightMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
