package app.file;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Asks the media scanner to scan the file's path, so the gallery follows a file that was added or
 * deleted.
 */
public class FileOpener {
    public FileOpener(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
