/*
 * Copies a downloaded file into the shared media store. saveToGallery first creates a record
 * through insertMediaRecord, which picks the video or image collection from the type code. On
 * Android Q and later it sets a folder relative to DCIM; below Q it sets an absolute file path
 * inside a directory it creates. copyFileToUri then streams the private file's bytes into that
 * record. A missing record or a failed copy gives the caller null.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaSaver {
    /**
     * Lazily created shared instance with no other state.
     */
    public static MediaSaver instance;

    /**
     * The null check is repeated inside the class lock so that two threads arriving together
     * create only one instance.
     */
    public static MediaSaver getInstance() {
        if (instance == null) {
            synchronized (MediaSaver.class) {
                if (instance == null) {
                    instance = new MediaSaver();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the root of the app-specific external files directory; a null argument requests the
     * root rather than a typed subfolder.
     */
    public synchronized String getExternalFilesPath(Context context) {
        return context.getExternalFilesDir(null).getPath();
    }

    /**
     * Creates the folder and any missing parents, then returns its absolute path. File drops the
     * trailing slash, so callers add File.separator themselves.
     */
    public final String ensureDirectory(String filePath) {
        File file = new File(filePath);
        // 在保存文件前，先检查文件夹是否存在，如果不存在则先新建文件夹
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }


    /**
     * Only types 1 (video) and 0 (image) insert a record; any other type returns null.
     */
    public final Uri insertMediaRecord(Context context, String fileName, int downloadContentType, String mimeType) {
        ContentValues values;
        Uri mediaU = null;
        // 1 为视频，0 为图片
        if (1 == downloadContentType) {
            values = new ContentValues();
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // From Q on, the media store places the file itself from a display name and a relative
            // folder. Older versions need the full target path in the DATA column.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                String destFilePath = Environment.DIRECTORY_DCIM + "/PinterestDownloader/Video";
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, destFilePath);
            } else {
                // The directory is created before its path goes into DATA, so the file location
                // exists when the record is written.
                String destFilePath = ensureDirectory("/storage/emulated/0/DCIM/PinterestDownloader/Video/") + File.separator + fileName;
                values.put(MediaStore.MediaColumns.DATA, destFilePath);
            }
            // insert can return null, which copyFileToUri treats as failure.
            mediaU = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }

        if (0 == downloadContentType) {
            values = new ContentValues();
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                String destFilePath = Environment.DIRECTORY_DCIM + "/PinterestDownloader/Image";
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, destFilePath);
            } else {
                String destFilePath = ensureDirectory("/storage/emulated/0/DCIM/PinterestDownloader/Picture/") + File.separator + fileName;
                values.put(MediaStore.MediaColumns.DATA, destFilePath);
            }
            mediaU = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return mediaU;
    }


    /**
     * Creates the gallery record first, then fills it from the app-private copy at
     * filePath/fileName; returns the record URI, or null when copying failed.
     */
    public Uri saveToGallery(Context context, String filePath, String fileName, int downloadContentType, String mimeType) {
        // The record must exist first, because its URI is the only place the bytes can be written.
        Uri mediaU = insertMediaRecord(context, fileName, downloadContentType, mimeType);

        File appFile = new File(filePath + File.separator + fileName);

        return copyFileToUri(context, mediaU, appFile) ? mediaU : null;
    }


    /**
     * Does nothing when the record URI is null. Copy errors are logged and give false, so the
     * caller can tell a partial write from success.
     */
    public final boolean copyFileToUri(Context context, Uri newGlobalUri, File privateFile) {
        // 将文件复制到系统相册
        if (newGlobalUri == null) return false;
        // copied becomes true only after the whole loop finishes, and is cleared again if closing
        // fails, since closing can flush the last bytes.
        boolean copied = false;
        FileOutputStream os = null;
        FileInputStream is = null;
        try {
            os = (FileOutputStream) context.getContentResolver().openOutputStream(newGlobalUri);
            is = new FileInputStream(privateFile);
            // The file is copied in 1 KB chunks, and read returns -1 at end of file. For example,
            // a 2500-byte file is written as 1024, 1024 and 452 bytes.
            byte[] buf = new byte[1024];
            int len = is.read(buf);
            while (len != -1) {
                os.write(buf, 0, len);
                len = is.read(buf);
            }
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whichever way the copy ended, input first and then output.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                copied = false;
            }
        }
        return copied;
    }


}
