/*
 * Drives the settings screen: each row or button routes through one click handler. The handler
 * opens the language, about or rate dialogs, shares the app, opens the policy screen or opens
 * store pages for two other apps. A banner ad is loaded into adContainer on every resume and
 * released when the activity is destroyed. Choosing a language applies the locale, restarts the
 * app and closes this screen.
 */
package muu.downloader.pinterest.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.BannerAdManager;
import app.base.BaseActivity;
import app.dialog.AboutDialog;
import app.dialog.LanguageDialog;
import app.dialog.RateUsDialog;
import app.util.LinkUtils;
import app.util.LocaleUtils;

import muu.downloader.pinterest.R;
import muu.downloader.pinterest.model.APPUser;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout downloadLocationLayout, languageLayout;
    public LinearLayout policyLayout, rateLayout, shareLayout, aboutLayout;
    public ImageView backButton;
    /**
     * Placeholder into which BannerAdManager loads the banner on each onResume.
     */
    public FrameLayout adContainer;
    public TextView downloadLocationText, languageText;

    /**
     * The install row and its open button for each app lead to the same store page.
     */
    public RelativeLayout instagramInstallLayout, facebookInstallLayout;
    public Button openInstagramButton, openFacebookButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        // bindViews must run first, because setClickListeners dereferences every field it fills.
        bindViews();

        setClickListeners();
    }

    public final void setClickListeners() {
        backButton.setOnClickListener(this);

        downloadLocationLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);

        policyLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        aboutLayout.setOnClickListener(this);

        instagramInstallLayout.setOnClickListener(this);
        facebookInstallLayout.setOnClickListener(this);

        openInstagramButton.setOnClickListener(this);
        openFacebookButton.setOnClickListener(this);
    }

    public final void bindViews() {
        backButton = findViewById(R.id.backIv);
        adContainer = findViewById(R.id.fl_adplaceholder);

        downloadLocationLayout = findViewById(R.id.download_location);
        languageLayout = findViewById(R.id.language_options);

        policyLayout = findViewById(R.id.policy);
        rateLayout = findViewById(R.id.give5Stars);
        shareLayout = findViewById(R.id.share);

        aboutLayout = findViewById(R.id.about);

        downloadLocationText = findViewById(R.id.downloadLocTv);
        languageText = findViewById(R.id.languageTv);

        instagramInstallLayout = findViewById(R.id.insInstall);
        facebookInstallLayout = findViewById(R.id.fbInstall);
        openInstagramButton = findViewById(R.id.openInsBtn);
        openFacebookButton = findViewById(R.id.openFbBtn);

        // The location row always shows this fixed text; it is not read from any setting.
        downloadLocationText.setText("/storage/emulated/0/DCIM/PinterestDownloader");
        // Shows the current language name as LocaleUtils reports it.
        languageText.setText(LocaleUtils.getCurrentName(this));
    }

    public final void showLanguageDialog() {
        try {
            // The stored language is used as the preselected index into LocaleUtils.languageNames,
            // so the two must stay in the same order.
            int checkedItem = APPUser.getIntance().getLanguage();

            LanguageDialog dialog = new LanguageDialog(this);
            dialog
                    .setSingleChoiceItems(LocaleUtils.languageNames, checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the position in languageNames, the same index scheme as
                            // checkedItem.
                            LocaleUtils.applyLocale(SettingActivity.this, which);

                            dialog.dismiss();

                            // Restart so the new locale takes effect
                            LinkUtils.restartApp(SettingActivity.this);

                            // Finishes this screen after the restart has been requested.
                            SettingActivity.this.finish();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showAboutDialog() {
        AboutDialog aboutDialog = new AboutDialog(this);
        aboutDialog.show();
    }

    public final void showRateDialog() {
        RateUsDialog rateUsDialog = new RateUsDialog(this);
        rateUsDialog.show();
    }


    @Override
    public void onClick(View v) {
        // Each case returns after its action. download_location has a listener but no case here,
        // so it falls to default and does nothing.
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                return;

            case R.id.language_options:
                showLanguageDialog();
                return;

            case R.id.about:
                showAboutDialog();
                return;

            case R.id.give5Stars:
                showRateDialog();
                return;

            case R.id.share:
                LinkUtils.shareApp(this);
                return;

            case R.id.policy:
                startActivity(new Intent(this, PolicyActivity.class));
                return;

            // The button and the row share one case, so both open the same store page.
            case R.id.openInsBtn:
            case R.id.insInstall:
                LinkUtils.openInPlayStore(this, "com.example.insdownloader");
                return;

            case R.id.openFbBtn:
            case R.id.fbInstall:
                LinkUtils.openInPlayStore(this, "com.example.fbdownloader");
                return;

            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // The banner is released before super.onDestroy, while the activity is still valid.
        BannerAdManager.getInstance().release();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including a return from the policy screen or a dialog, and the
        // banner manager instance is shared with other screens.
        BannerAdManager.getInstance().loadBanner(this, adContainer);
    }
}
