/*
 * Lazily creates one process-wide SQLiteOpenHelper on history.db, version 1, bound to the
 * application instance. The first getWritableDatabase or getReadableDatabase call opens the file
 * and, when the database is new, creates HistoryBeanDao's table in it.
 */
package muu.downloader.pinterest.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.greendao.database.StandardDatabase;

import muu.downloader.pinterest.MyApplication;

/**
 * Opens the app's database, creating the HISTORY_BEAN table on first use.
 */
public class DbManager {
    public static DbManager instance;

    public final SQLiteOpenHelper helper;

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    public DbManager() {
        helper = new SQLiteOpenHelper(MyApplication.getAppInstance(), "history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // false leaves IF NOT EXISTS off the CREATE statement, which holds because
                // onCreate runs only when the database file is new.
                HistoryBeanDao.createTable(new StandardDatabase(db), false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }
}
