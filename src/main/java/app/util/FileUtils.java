package app.util;

import android.app.Activity;
import android.net.Uri;

import app.download.MediaSaver;

public class FileUtils {
    /**
     * The app's own folder that downloads land in before MediaSaver copies them to the gallery.
     */
    public static String getDownloadPath(Activity activity) {
        return MediaSaver.getInstance().getExternalFilesPath(activity);
    }

    /**
     * The last path segment of the URL, e.g. "https://i.pinimg.com/736x/ab/cd.jpg?x=1" gives "cd.jpg".
     */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
