package muu.downloader.pinterest.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by LinkUtils.restartApp: opens MainActivity afresh in a new task and closes.
 */
public class RestartActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
