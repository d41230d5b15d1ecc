/*
 * Plain data holder for one downloadable item: a numeric type, the download URL and its thumbnail,
 * pixel width and height, the user's name and thumbnail, the post id and URL, and a raw JSON
 * string. It is filled either all at once through the full constructor, or empty through the
 * no-arg constructor and then through setters. No value is validated or checked for null.
 */
package muu.downloader.pinterest.model;

public class AcquireBean {

    private int type;
    private String downloadUrl;
    private String userName;
    private String userThumbnail;
    private String downloadThumbnail;
    private String postId;
    private String jsonStr;
    private String postUrl;
    private int width;
    private int height;

    /**
     * Leaves every String field null and type, width and height at 0 until setters fill them.
     */
    public AcquireBean() {
    }

    /**
     * The parameter order differs from the field order: width and height come right after
     * downloadThumbnail and before userName, so positional callers must follow this signature and
     * not the field list.
     */
    public AcquireBean(int type, String downloadUrl, String downloadThumbnail, int width, int height, String userName, String userThumbnail, String postId, String jsonStr, String postUrl) {
        this.downloadUrl = downloadUrl;
        this.type = type;
        this.userName = userName;
        this.userThumbnail = userThumbnail;
        this.downloadThumbnail = downloadThumbnail;
        this.postId = postId;
        this.jsonStr = jsonStr;
        this.postUrl = postUrl;
        this.width = width;
        this.height = height;
    }

    public String getDownloadThumbnail() {
        return downloadThumbnail;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getHeight() {
        return height;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserThumbnail() {
        return userThumbnail;
    }

    public int getWidth() {
        return width;
    }

    public void setDownloadThumbnail(String downloadThumbnail) {
        this.downloadThumbnail = downloadThumbnail;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserThumbnail(String userThumbnail) {
        this.userThumbnail = userThumbnail;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
