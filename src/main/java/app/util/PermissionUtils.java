/*
 * Checks and requests storage access. It picks the image and video read permissions on Android 13
 * and later, and the read and write storage permissions before that. When access is missing, the
 * caller's callback waits in a static field for the answer. showPermissionDialog offers a way to
 * the app's system settings page.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import muu.downloader.pinterest.R;

public class PermissionUtils {
    public interface PermissionCallback {
        void onGrant();
    }

    /**
     * Called from MainActivity.onRequestPermissionsResult once every asked permission is granted.
     */
    public static PermissionCallback pendingCallback;

    public static String[] storagePermissions() {
        // TIRAMISU is API 33, where media access is asked for per type through the image and video
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * True when storage access is held; otherwise asks for it with request code 12 and keeps the
     * callback for the answer.
     */
    public static boolean requestPermission(Activity activity, PermissionCallback callback) {
        String[] permissions = storagePermissions();
        // One missing permission is enough to ask, and the whole set is always requested; for
        // example, with images granted but video not, both are asked for again.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The field holds only one callback, so a second request before the answer
                // replaces the first.
                pendingCallback = callback;
                ActivityCompat.requestPermissions(activity, permissions, 12);
                // False means the outcome arrives later through the saved callback, not through
                // this return value.
                return false;
            }
        }
        return true;
    }

    public static void showPermissionDialog(Activity activity) {
        // Cancel only closes the dialog. Settings opens this app's details page, named by a
        // package URI.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.settings, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .show();
    }
}
