package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Android's media store provider (authority "media"), which Robolectric does not have.
 * The host registers it (the start example and the tests); the app does not. A record is a file
 * under external storage at RELATIVE_PATH/DISPLAY_NAME (or at DATA): insert creates the record,
 * openFile opens its file for writing, query gives its _data path.
 */
public class MediaStoreProvider extends ContentProvider {
    public final Map<Long, File> files = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File file;
        if (values.containsKey(MediaStore.MediaColumns.DATA)) {
            file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        } else {
            File folder = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            file = new File(folder, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
        file.getParentFile().mkdirs();
        long id = files.size() + 1;
        files.put(id, file);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = files.get(ContentUris.parseId(uri));
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        File file = files.get(ContentUris.parseId(uri));
        if (file != null) {
            cursor.addRow(new Object[]{file.getAbsolutePath()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
