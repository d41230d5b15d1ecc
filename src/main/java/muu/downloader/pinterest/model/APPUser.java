/*
 * Keeps app settings in one shared instance. init() loads every field from PrefStore as text,
 * getters read the in-memory copy, and each setter updates the field and writes the new value
 * straight back. Until init() runs, getters return Java defaults (false, null, 0) instead of
 * stored values, so it must run before any setting is read. Boolean flags are stored inverted, "0"
 * for true and "1" for false, and a missing key defaults to "0", so on a fresh install every flag
 * reads true.
 */
package muu.downloader.pinterest.model;

import app.util.PrefStore;

/**
 * Process-wide holder of user settings; each setter writes its value through to PrefStore,
 * so memory and storage stay in step only if fields change through the setters.
 */
public class APPUser {

    private boolean isFirst; //是否引导
    private boolean isShowHowToUse; //是否引导
    private boolean isShowAd; //显示广告
    private boolean isShowRated;
    private String downloadDir; //下载地址
    private String shareUrl;
    private int language; //语言index 默认为0

    private int curCount;
    private String curCountDate;

    private static APPUser mInstance;

    /**
     * Creates the instance lazily under a class lock, testing for null again inside the lock so
     * two threads that both pass the first test still construct only one object.
     */
    public static APPUser getIntance() {
        if (mInstance == null) {
            synchronized (APPUser.class) {
                if (mInstance == null) {
                    return mInstance = new APPUser();
                }
            }
        }
        return mInstance;
    }

    public int getCurCount() {
        return curCount;
    }

    public String getCurCountDate() {
        return curCountDate;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public int getLanguage() {
        return language;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * app init
     **/
    public void init() {
        // A missing key yields "0", which this comparison turns into true; a stored "1", or any
        // other text, gives false.
        isFirst = "0".equals(PrefStore.getInstance().getString("isFirst", "0"));
        isShowHowToUse = "0".equals(PrefStore.getInstance().getString("isShowHowToUse", "0"));
        downloadDir = PrefStore.getInstance().getString("downloadDir", "");

        isShowAd = "0".equals(PrefStore.getInstance().getString("isShowAd", "0"));

        shareUrl = PrefStore.getInstance().getString("shareUrl", "");

        // Integer.parseInt throws NumberFormatException if the stored text is not a whole number;
        // setLanguage and setCurCount store String.valueOf of an int, so values written through
        // them always parse.
        language = Integer.parseInt(PrefStore.getInstance().getString("language", "0"));

        isShowRated = "0".equals(PrefStore.getInstance().getString("isShowRated", "0"));

        curCount = Integer.parseInt(PrefStore.getInstance().getString("curCount", "0"));
        curCountDate = PrefStore.getInstance().getString("curCountDate", "");
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isShowAd() {
        return isShowAd;
    }

    public boolean isShowHowToUse() {
        return isShowHowToUse;
    }

    public boolean isShowRated() {
        return isShowRated;
    }

    public void setCurCount(int curCount) {
        this.curCount = curCount;
        PrefStore.getInstance().putString("curCount", String.valueOf(curCount));
    }

    public void setCurCountDate(String curCountDate) {
        this.curCountDate = curCountDate;
        PrefStore.getInstance().putString("curCountDate", curCountDate);
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
        PrefStore.getInstance().putString("downloadDir", downloadDir);
    }

    public void setFirst(boolean first) {
        isFirst = first;
        // Uses the same inverted encoding that init() reads: setFirst(false) stores "1", so the
        // next init() loads isFirst as false.
        String str = isFirst ? "0" : "1";
        PrefStore.getInstance().putString("isFirst", str);
    }

    public void setLanguage(int language) {
        this.language = language;
        PrefStore.getInstance().putString("language", String.valueOf(language));
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        PrefStore.getInstance().putString("shareUrl", shareUrl);
    }

    public void setShowAd(boolean showAd) {
        isShowAd = showAd;
        String str = isShowAd ? "0" : "1";
        PrefStore.getInstance().putString("isShowAd", str);
    }

    public void setShowHowToUse(boolean showHowToUse) {
        isShowHowToUse = showHowToUse;
        String str = isShowHowToUse ? "0" : "1";
        PrefStore.getInstance().putString("isShowHowToUse", str);
    }

    public void setShowRated(boolean showRated) {
        isShowRated = showRated;
        String str = isShowRated ? "0" : "1";
        PrefStore.getInstance().putString("isShowRated", str);
    }
}
