/*
 * Holds one saved download record as a plain serializable object: the post it came from, the
 * file's URL, size, dimensions and location on disk, download progress, two UI flags, and four
 * spare text and four spare integer slots. HistoryBeanDao copies every field to and from one row
 * of the HISTORY_BEAN table, using the full constructor when reading a row and the getters when
 * writing one. HistoryBeanRepository inserts, updates, deletes and pages these objects through
 * that DAO. No field is validated or derived here; each accessor only reads or writes its own
 * field.
 */
package muu.downloader.pinterest.bean;

import java.io.Serializable;

public class HistoryBean implements Serializable {

    /**
     * Keeping this value fixed lets a serialized instance be read back after compatible field
     * changes; changing it makes earlier serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so that null can mean "not stored yet": HistoryBeanDao.hasKey tests it for null, and
     * updateKeyAfterInsert fills it with the new row id of the _id column.
     */
    private Long id;
    /**
     * Kept apart from id and not declared unique in the table, so
     * HistoryBeanRepository.findByHistoryId returns a list that may hold several records.
     */
    private String historyId;
    private String title;

    private String postUrl;
    private String postId;
    private String downloadUrl;
    private String thumbnail;
    /**
     * Primitive fields such as this one map to INTEGER NOT NULL columns, so an unset value is
     * stored as 0 rather than NULL.
     */
    private int fileType;
    private int width;
    private int height;
    private String filePath;
    private String fileName;
    /**
     * HistoryBeanRepository.loadPage sorts on this value in descending order, so larger values
     * come first in the paged history.
     */
    private long date;

    private String userName;
    private String profile;
    /**
     * Stored as a bare int; nothing in this class limits its range or checks it against
     * downloadTaskId.
     */
    private int downloadStatus;
    private int downloadTaskId;
    /**
     * Both sizes are stored as longs in NOT NULL columns; neither is compared with the other here,
     * so currentSize may exceed totalSize if a caller sets it that way.
     */
    private long totalSize;
    private long currentSize;
    /**
     * Both speeds are kept as text, not numbers, and may be null, which the DAO writes as a NULL
     * column.
     */
    private String averageSpeed;
    private String increaseSpeed;
    /**
     * The DAO stores this and isShowSucToast as 1 or 0 and reads them back as "not 0", so any
     * non-zero stored value becomes true.
     */
    private boolean isSelected;
    private boolean isShowSucToast;

    /**
     * The four text slots map to nullable BACK_STR columns, and the four int slots below map to
     * NOT NULL BACK_INT columns that default to 0 when never set.
     */
    private String backStr1;
    private String backStr2;
    private String backStr3;
    private String backStr4;
    private int backInt1;
    private int backInt2;
    private int backInt3;
    private int backInt4;

    /**
     * Leaves id null, every other reference null, numbers at 0 and booleans false; an object built
     * this way gets its id only when the DAO inserts it.
     */
    public HistoryBean() {

    }

    /**
     * HistoryBeanDao.readEntity calls this with cursor columns 0 through 30 in exactly this
     * parameter order, so reordering parameters of the same type would silently put column values
     * into the wrong fields.
     */
    public HistoryBean(Long id, String historyId, String title, String postUrl, String postId, String downloadUrl,
                       String thumbnail, int fileType, int width, int height, String filePath, String fileName, long date,
                       String userName, String profile, int downloadStatus, int downloadTaskId, long totalSize,
                       long currentSize, String averageSpeed, String increaseSpeed, boolean isSelected,
                       boolean isShowSucToast,String backStr1, String backStr2, String backStr3, String backStr4,
                       int backInt1, int backInt2, int backInt3, int backInt4) {
        this.id = id;
        this.historyId = historyId;
        this.title = title;
        this.postUrl = postUrl;
        this.postId = postId;
        this.downloadUrl = downloadUrl;
        this.thumbnail = thumbnail;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
        this.filePath = filePath;
        this.fileName = fileName;
        this.date = date;
        this.userName = userName;
        this.profile = profile;
        this.downloadStatus = downloadStatus;
        this.downloadTaskId = downloadTaskId;
        this.totalSize = totalSize;
        this.currentSize = currentSize;
        this.averageSpeed = averageSpeed;
        this.increaseSpeed = increaseSpeed;
        this.isSelected = isSelected;
        this.isShowSucToast = isShowSucToast;
        this.backStr1 = backStr1;
        this.backStr2 = backStr2;
        this.backStr3 = backStr3;
        this.backStr4 = backStr4;
        this.backInt1 = backInt1;
        this.backInt2 = backInt2;
        this.backInt3 = backInt3;
        this.backInt4 = backInt4;
    }

    public String getAverageSpeed() {
        return this.averageSpeed;
    }

    public int getBackInt1() {
        return this.backInt1;
    }

    public int getBackInt2() {
        return this.backInt2;
    }

    public int getBackInt3() {
        return this.backInt3;
    }

    public int getBackInt4() {
        return this.backInt4;
    }

    public String getBackStr1() {
        return this.backStr1;
    }

    public String getBackStr2() {
        return this.backStr2;
    }

    public String getBackStr3() {
        return this.backStr3;
    }

    public String getBackStr4() {
        return this.backStr4;
    }

    public long getCurrentSize() {
        return this.currentSize;
    }

    public long getDate() {
        return this.date;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public int getDownloadTaskId() {
        return this.downloadTaskId;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getFileType() {
        return this.fileType;
    }

    public int getHeight() {
        return this.height;
    }

    public String getHistoryId() {
        return this.historyId;
    }

    public Long getId() {
        return this.id;
    }

    public String getIncreaseSpeed() {
        return this.increaseSpeed;
    }

    /**
     * The DAO calls this accessor by the name getIsSelected, so renaming it breaks the mapping
     * code.
     */
    public boolean getIsSelected() {
        return this.isSelected;
    }

    /**
     * The DAO reads this flag through this exact name when binding the IS_SHOW_SUC_TOAST column.
     */
    public boolean getIsShowSucToast() {
        return this.isShowSucToast;
    }

    public String getPostId() {
        return this.postId;
    }

    public String getPostUrl() {
        return this.postUrl;
    }

    public String getProfile() {
        return this.profile;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getTitle() {
        return this.title;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public String getUserName() {
        return this.userName;
    }

    public int getWidth() {
        return this.width;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setBackInt1(int backInt1) {
        this.backInt1 = backInt1;
    }

    public void setBackInt2(int backInt2) {
        this.backInt2 = backInt2;
    }

    public void setBackInt3(int backInt3) {
        this.backInt3 = backInt3;
    }

    public void setBackInt4(int backInt4) {
        this.backInt4 = backInt4;
    }

    public void setBackStr1(String backStr1) {
        this.backStr1 = backStr1;
    }

    public void setBackStr2(String backStr2) {
        this.backStr2 = backStr2;
    }

    public void setBackStr3(String backStr3) {
        this.backStr3 = backStr3;
    }

    public void setBackStr4(String backStr4) {
        this.backStr4 = backStr4;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloadTaskId(int downloadTaskId) {
        this.downloadTaskId = downloadTaskId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    /**
     * HistoryBeanDao.updateKeyAfterInsert calls this with the row id from the insert, and
     * readEntity(Cursor, HistoryBean, int) calls it with the _id column or null.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIncreaseSpeed(String increaseSpeed) {
        this.increaseSpeed = increaseSpeed;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsShowSucToast(boolean isShowSucToast) {
        this.isShowSucToast = isShowSucToast;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
