/*
 * Receives plain text shared from other apps and pulls out the part starting at the first secure
 * web link. It stores that part in APPUser for MainActivity to pick up in onResume, or shows a
 * not-a-Pinterest-link message otherwise. This activity sets no layout and finishes once the text
 * has been handled.
 */
package muu.downloader.pinterest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.util.LinkUtils;

import androidx.appcompat.app.AppCompatActivity;

import muu.downloader.pinterest.R;
import muu.downloader.pinterest.model.APPUser;

public class ShareToActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleSharedText();
    }

    /**
     * Handles text shared by another app: a Pinterest link is stored as the
     * share URL and MainActivity is opened to process it.
     */
    public final void handleSharedText() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        String type = intent.getType();

        String sharedText = null;
        // Only ACTION_SEND with type text/plain is read. Any other intent leaves sharedText null,
        // and the method returns without finishing.
        if (TextUtils.equals(Intent.ACTION_SEND, action) &&
                TextUtils.equals("text/plain", type)) {
            sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        }

        if (TextUtils.isEmpty(sharedText)) {
            return;
        }

        try {
            String urlPrefix = "https://";
            String url = sharedText.substring(sharedText.indexOf(urlPrefix), sharedText.length());
            if (LinkUtils.isPinterestUrl(url)) {
                APPUser.getIntance().setShareUrl(url);

                Intent mainActivityIntent = new Intent(this, MainActivity.class);
                startActivity(mainActivityIntent);

            } else {
                Toast.makeText(this, getResources().getString(R.string.not_pinterest_link), Toast.LENGTH_SHORT).show();
            }

            // Runs after either branch, so the activity closes whether or not MainActivity was
            // started.
            finish();

        } catch (Exception e) {
            // Text without a secure web link is not a Pinterest link either.
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.not_pinterest_link), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
