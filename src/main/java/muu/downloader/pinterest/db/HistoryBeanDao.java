/*
 * Maps HistoryBean objects to rows of the HISTORY_BEAN SQLite table for the greenDAO library.
 * createTable and dropTable manage the table, the two bindValues methods copy an entity's fields
 * into statement parameters 1 through 31, and the two readEntity methods copy cursor columns
 * offset+0 through offset+30 back into an entity. One column order ties everything together: the
 * CREATE statement, the bind indexes (column index plus one), the cursor indexes and the ordinals
 * in Properties must all agree. The primary key is the _id column, mirrored in HistoryBean.id and
 * written back into the entity after each insert.
 */
package muu.downloader.pinterest.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

import muu.downloader.pinterest.bean.HistoryBean;

public class HistoryBeanDao extends AbstractDao<HistoryBean, Long> {

    /**
     * Table name the rest of greenDAO uses; it matches the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "HISTORY_BEAN";

    /**
     * Both arguments go straight to AbstractDao; this class keeps no state of its own beyond what
     * the base class holds.
     */
    public HistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "HISTORY_BEAN", so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here is the cursor order that readEntity depends on; fields of primitive
        // type get NOT NULL and fields of reference type stay nullable, and booleans are stored as
        // INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HISTORY_ID\" TEXT," + // 1: historyId
                "\"TITLE\" TEXT," + // 2: title
                "\"POST_URL\" TEXT," + // 3: postUrl
                "\"POST_ID\" TEXT," + // 4: postId
                "\"DOWNLOAD_URL\" TEXT," + // 5: downloadUrl
                "\"THUMBNAIL\" TEXT," + // 6: thumbnail
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 7: fileType
                "\"WIDTH\" INTEGER NOT NULL ," + // 8: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 9: height
                "\"FILE_PATH\" TEXT," + // 10: filePath
                "\"FILE_NAME\" TEXT," + // 11: fileName
                "\"DATE\" INTEGER NOT NULL ," + // 12: date
                "\"USER_NAME\" TEXT," + // 13: userName
                "\"PROFILE\" TEXT," + // 14: profile
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 15: downloadStatus
                "\"DOWNLOAD_TASK_ID\" INTEGER NOT NULL ," + // 16: downloadTaskId
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 17: totalSize
                "\"CURRENT_SIZE\" INTEGER NOT NULL ," + // 18: currentSize
                "\"AVERAGE_SPEED\" TEXT," + // 19: averageSpeed
                "\"INCREASE_SPEED\" TEXT," + // 20: increaseSpeed
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 21: isSelected
                "\"IS_SHOW_SUC_TOAST\" INTEGER NOT NULL ," + // 22: isShowSucToast
                "\"BACK_STR1\" TEXT," + // 23: backStr1
                "\"BACK_STR2\" TEXT," + // 24: backStr2
                "\"BACK_STR3\" TEXT," + // 25: backStr3
                "\"BACK_STR4\" TEXT," + // 26: backStr4
                "\"BACK_INT1\" INTEGER NOT NULL ," + // 27: backInt1
                "\"BACK_INT2\" INTEGER NOT NULL ," + // 28: backInt2
                "\"BACK_INT3\" INTEGER NOT NULL ," + // 29: backInt3
                "\"BACK_INT4\" INTEGER NOT NULL );"); // 30: backInt4
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error from
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Variant that binds on the Android platform statement. SQLite parameters are numbered from 1,
     * so each bind index is the column index plus one; for example, fileType is column 7 and binds
     * at 8.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, HistoryBean entity) {
        // Reference fields that are null are skipped, not bound, so clearing first is what makes
        // them NULL; without it a statement bound earlier would keep the previous entity's value
        // in that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which on insert lets the AUTOINCREMENT key pick
        // the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String historyId = entity.getHistoryId();
        if (historyId != null) {
            stmt.bindString(2, historyId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String postUrl = entity.getPostUrl();
        if (postUrl != null) {
            stmt.bindString(4, postUrl);
        }

        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(5, postId);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(6, downloadUrl);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(7, thumbnail);
        }
        // Primitive fields are always bound, so an unset value goes in as 0.
        stmt.bindLong(8, entity.getFileType());
        stmt.bindLong(9, entity.getWidth());
        stmt.bindLong(10, entity.getHeight());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(11, filePath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(12, fileName);
        }
        // The date is bound as a full long, with no narrowing.
        stmt.bindLong(13, entity.getDate());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(14, userName);
        }

        String profile = entity.getProfile();
        if (profile != null) {
            stmt.bindString(15, profile);
        }
        stmt.bindLong(16, entity.getDownloadStatus());
        stmt.bindLong(17, entity.getDownloadTaskId());
        // Both sizes are bound as full longs; the int fields above are widened to long by
        // bindLong.
        stmt.bindLong(18, entity.getTotalSize());
        stmt.bindLong(19, entity.getCurrentSize());

        String averageSpeed = entity.getAverageSpeed();
        if (averageSpeed != null) {
            stmt.bindString(20, averageSpeed);
        }

        String increaseSpeed = entity.getIncreaseSpeed();
        if (increaseSpeed != null) {
            stmt.bindString(21, increaseSpeed);
        }
        // Booleans become 1 or 0, which readEntity turns back into true or false by testing
        // against 0.
        stmt.bindLong(22, entity.getIsSelected() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsShowSucToast() ? 1L: 0L);

        String backStr1 = entity.getBackStr1();
        if (backStr1 != null) {
            stmt.bindString(24, backStr1);
        }

        String backStr2 = entity.getBackStr2();
        if (backStr2 != null) {
            stmt.bindString(25, backStr2);
        }

        String backStr3 = entity.getBackStr3();
        if (backStr3 != null) {
            stmt.bindString(26, backStr3);
        }

        String backStr4 = entity.getBackStr4();
        if (backStr4 != null) {
            stmt.bindString(27, backStr4);
        }
        // The four spare ints are always bound, as 0 when never set.
        stmt.bindLong(28, entity.getBackInt1());
        stmt.bindLong(29, entity.getBackInt2());
        stmt.bindLong(30, entity.getBackInt3());
        stmt.bindLong(31, entity.getBackInt4());
    }

    /**
     * Same binding as the SQLiteStatement variant, for greenDAO's own statement wrapper; any
     * change to columns or indexes has to be made in both methods or the two write paths will
     * store different rows.
     */
    @Override
    public final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, HistoryBean entity) {
        // As in the other variant, clearing makes every skipped null field bind as NULL instead of
        // keeping an earlier value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String historyId = entity.getHistoryId();
        if (historyId != null) {
            stmt.bindString(2, historyId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String postUrl = entity.getPostUrl();
        if (postUrl != null) {
            stmt.bindString(4, postUrl);
        }

        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(5, postId);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(6, downloadUrl);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(7, thumbnail);
        }
        // Primitive ints are widened to long and always bound.
        stmt.bindLong(8, entity.getFileType());
        stmt.bindLong(9, entity.getWidth());
        stmt.bindLong(10, entity.getHeight());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(11, filePath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(12, fileName);
        }
        stmt.bindLong(13, entity.getDate());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(14, userName);
        }

        String profile = entity.getProfile();
        if (profile != null) {
            stmt.bindString(15, profile);
        }
        stmt.bindLong(16, entity.getDownloadStatus());
        stmt.bindLong(17, entity.getDownloadTaskId());
        stmt.bindLong(18, entity.getTotalSize());
        stmt.bindLong(19, entity.getCurrentSize());

        String averageSpeed = entity.getAverageSpeed();
        if (averageSpeed != null) {
            stmt.bindString(20, averageSpeed);
        }

        String increaseSpeed = entity.getIncreaseSpeed();
        if (increaseSpeed != null) {
            stmt.bindString(21, increaseSpeed);
        }
        // Booleans are stored as 1 or 0 here as well, to match the other variant and readEntity.
        stmt.bindLong(22, entity.getIsSelected() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsShowSucToast() ? 1L: 0L);

        String backStr1 = entity.getBackStr1();
        if (backStr1 != null) {
            stmt.bindString(24, backStr1);
        }

        String backStr2 = entity.getBackStr2();
        if (backStr2 != null) {
            stmt.bindString(25, backStr2);
        }

        String backStr3 = entity.getBackStr3();
        if (backStr3 != null) {
            stmt.bindString(26, backStr3);
        }

        String backStr4 = entity.getBackStr4();
        if (backStr4 != null) {
            stmt.bindString(27, backStr4);
        }
        stmt.bindLong(28, entity.getBackInt1());
        stmt.bindLong(29, entity.getBackInt2());
        stmt.bindLong(30, entity.getBackInt3());
        stmt.bindLong(31, entity.getBackInt4());
    }

    /**
     * Returns null both for a null entity and for an entity that has not been inserted yet.
     */
    @Override
    public Long getKey(HistoryBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Builds a new entity from one cursor row; offset is the index of this table's first column in
     * the row, so column n is read at offset+n. Nullable columns are checked with isNull first so
     * they come back as null rather than empty or zero.
     */
    @Override
    public HistoryBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the HistoryBean constructor's parameter order, which must stay in step
        // with the column order in createTable.
        HistoryBean entity = new HistoryBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // historyId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // postUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // postId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // downloadUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbnail
                cursor.getInt(offset + 7), // fileType
                cursor.getInt(offset + 8), // width
                cursor.getInt(offset + 9), // height
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // filePath
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fileName
                cursor.getLong(offset + 12), // date
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userName
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // profile
                cursor.getInt(offset + 15), // downloadStatus
                cursor.getInt(offset + 16), // downloadTaskId
                cursor.getLong(offset + 17), // totalSize
                cursor.getLong(offset + 18), // currentSize
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // averageSpeed
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // increaseSpeed
                cursor.getShort(offset + 21) != 0, // isSelected
                cursor.getShort(offset + 22) != 0, // isShowSucToast
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // backStr1
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // backStr2
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // backStr3
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // backStr4
                cursor.getInt(offset + 27), // backInt1
                cursor.getInt(offset + 28), // backInt2
                cursor.getInt(offset + 29), // backInt3
                cursor.getInt(offset + 30) // backInt4
        );
        return entity;
    }

    /**
     * Writes into the given entity in place, so any code holding that reference sees the new
     * values; a new column needs a line here as well as in the other readEntity and both
     * bindValues methods.
     */
    @Override
    public void readEntity(Cursor cursor, HistoryBean entity, int offset) {
        // Fills an existing entity from the same columns as readEntity(Cursor, int).
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHistoryId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPostUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPostId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDownloadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbnail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileType(cursor.getInt(offset + 7));
        entity.setWidth(cursor.getInt(offset + 8));
        entity.setHeight(cursor.getInt(offset + 9));
        entity.setFilePath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFileName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDate(cursor.getLong(offset + 12));
        entity.setUserName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProfile(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDownloadStatus(cursor.getInt(offset + 15));
        entity.setDownloadTaskId(cursor.getInt(offset + 16));
        entity.setTotalSize(cursor.getLong(offset + 17));
        entity.setCurrentSize(cursor.getLong(offset + 18));
        entity.setAverageSpeed(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIncreaseSpeed(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // A stored value of 0 gives false and any other value gives true, matching the 1 or 0
        // written by bindValues.
        entity.setIsSelected(cursor.getShort(offset + 21) != 0);
        entity.setIsShowSucToast(cursor.getShort(offset + 22) != 0);
        entity.setBackStr1(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBackStr2(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBackStr3(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setBackStr4(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBackInt1(cursor.getInt(offset + 27));
        entity.setBackInt2(cursor.getInt(offset + 28));
        entity.setBackInt3(cursor.getInt(offset + 29));
        entity.setBackInt4(cursor.getInt(offset + 30));
    }

    /**
     * Unlike getKey, this reads the id straight from the entity, so it expects a non-null entity;
     * it is true only once an id has been set.
     */
    @Override
    public boolean hasKey(HistoryBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets dao.update and readEntity-into-existing be used for this entity, which
     * HistoryBeanRepository.update relies on.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads only the first column of this table's block in the row and keeps a NULL key as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Writes the row id that SQLite returned into the entity so later update or delete calls can
     * find the row; for example, the first insert into an empty table yields row id 1, and id
     * becomes 1L.
     */
    @Override
    public final Long updateKeyAfterInsert(HistoryBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Each property's ordinal equals its column index and its column name matches createTable;
     * queries such as where and orderDesc in HistoryBeanRepository use these to name columns.
     */
    public static class Properties {
        /**
         * The only property marked as primary key; it maps the id field to the _id column.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Used by HistoryBeanRepository.findByHistoryId for its equality filter.
         */
        public static final Property HistoryId = new Property(1, String.class, "historyId", false, "HISTORY_ID");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property PostUrl = new Property(3, String.class, "postUrl", false, "POST_URL");
        public static final Property PostId = new Property(4, String.class, "postId", false, "POST_ID");
        public static final Property DownloadUrl = new Property(5, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public static final Property Thumbnail = new Property(6, String.class, "thumbnail", false, "THUMBNAIL");
        public static final Property FileType = new Property(7, int.class, "fileType", false, "FILE_TYPE");
        public static final Property Width = new Property(8, int.class, "width", false, "WIDTH");
        public static final Property Height = new Property(9, int.class, "height", false, "HEIGHT");
        public static final Property FilePath = new Property(10, String.class, "filePath", false, "FILE_PATH");
        public static final Property FileName = new Property(11, String.class, "fileName", false, "FILE_NAME");
        /**
         * Used by HistoryBeanRepository.loadPage to order records newest-first by this column.
         */
        public static final Property Date = new Property(12, long.class, "date", false, "DATE");
        public static final Property UserName = new Property(13, String.class, "userName", false, "USER_NAME");
        public static final Property Profile = new Property(14, String.class, "profile", false, "PROFILE");
        public static final Property DownloadStatus = new Property(15, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public static final Property DownloadTaskId = new Property(16, int.class, "downloadTaskId", false, "DOWNLOAD_TASK_ID");
        public static final Property TotalSize = new Property(17, long.class, "totalSize", false, "TOTAL_SIZE");
        public static final Property CurrentSize = new Property(18, long.class, "currentSize", false, "CURRENT_SIZE");
        public static final Property AverageSpeed = new Property(19, String.class, "averageSpeed", false, "AVERAGE_SPEED");
        public static final Property IncreaseSpeed = new Property(20, String.class, "increaseSpeed", false, "INCREASE_SPEED");
        /**
         * Declared as boolean, though the column holds the integer 1 or 0 written by bindValues.
         */
        public static final Property IsSelected = new Property(21, boolean.class, "isSelected", false, "IS_SELECTED");
        public static final Property IsShowSucToast = new Property(22, boolean.class, "isShowSucToast", false, "IS_SHOW_SUC_TOAST");
        public static final Property BackStr1 = new Property(23, String.class, "backStr1", false, "BACK_STR1");
        public static final Property BackStr2 = new Property(24, String.class, "backStr2", false, "BACK_STR2");
        public static final Property BackStr3 = new Property(25, String.class, "backStr3", false, "BACK_STR3");
        public static final Property BackStr4 = new Property(26, String.class, "backStr4", false, "BACK_STR4");
        public static final Property BackInt1 = new Property(27, int.class, "backInt1", false, "BACK_INT1");
        public static final Property BackInt2 = new Property(28, int.class, "backInt2", false, "BACK_INT2");
        public static final Property BackInt3 = new Property(29, int.class, "backInt3", false, "BACK_INT3");
        public static final Property BackInt4 = new Property(30, int.class, "backInt4", false, "BACK_INT4");
    }

}
