package muu.downloader.pinterest;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.PermissionUtils;
import mediastore.MediaStoreProvider;

/**
 * The host's part that Robolectric leaves out: the manifest's providers, the media store stand-in,
 * free storage, the permissions a user grants; and, between tests, the singletons of the app's last run.
 */
public class AppHost {
    /** The media store stand-in, keeping what the app inserts. */
    public static class RecordingMediaStore extends MediaStoreProvider {
        public final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            return super.insert(uri, values);
        }
    }

    public static RecordingMediaStore start() {
        Robolectric.setupContentProvider(OkDownloadProvider.class, "muu.downloader.pinterest.com.liulishuo.okdownload");
        Robolectric.buildContentProvider(FileProvider.class).create();
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.storagePermissions());
        return Robolectric.setupContentProvider(RecordingMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Runs the main looper until the condition holds; false when time runs out. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Forgets the singletons that hold the last test's application. */
    public static void reset() throws Exception {
        clear("app.util.PrefStore", "instance");
        clear("muu.downloader.pinterest.model.APPUser", "mInstance");
        clear("muu.downloader.pinterest.db.DbManager", "instance");
        clear("app.util.PermissionUtils", "pendingCallback");
        clear(OkDownload.class.getName(), "singleton");
        clear(EventBus.class.getName(), "defaultInstance");
        com.bumptech.glide.Glide.tearDown();
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
    }

    static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
