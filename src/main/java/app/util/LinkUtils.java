/*
 * Static helpers for file names, package checks, the clipboard, store, share and launch intents,
 * and actions on downloaded history items. History actions build a file location from a
 * HistoryBean as directory plus separator plus file name. They hand download work to the
 * DownloadScheduler and DownloadTaskManager singletons, and deletion also posts a
 * HistoryDeleteEvent on the default EventBus. Most intent launches catch every exception and only
 * print the stack trace, so callers get no failure signal.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import app.download.DownloadScheduler;
import app.event.HistoryDeleteEvent;
import app.file.FileOpener;
import muu.downloader.pinterest.MyApplication;
import muu.downloader.pinterest.R;
import muu.downloader.pinterest.activity.RestartActivity;
import muu.downloader.pinterest.bean.HistoryBean;
import app.task.DownloadTaskManager;

public class LinkUtils {

    //重命名文件
    public static String renameFileKeepExtension(String realPath, String newName) {
        File file = new File(realPath);
        String extension = LinkUtils.getFileExtension(realPath);
        // Keeps everything up to and including the last '/'. For /a/b/clip.mp4 and name new, the
        // target is /a/b/new.mp4 and the method returns new.mp4. A path with no '/' gives an empty
        // prefix, so the target is relative.
        String pathWithoutExtension = realPath.substring(0, realPath.lastIndexOf("/") + 1);
        String newPath = pathWithoutExtension + newName + extension;
        file.renameTo(new File(newPath));
        return newName + extension;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            // A NameNotFoundException means the package is unknown, and control falls through to
            // false. GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data
            // kept.
            packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    public static boolean hasInstalledPackage(Context context, final String pkg) {
        if (pkg == null || pkg.isEmpty())
            return false;
        // Scans the whole installed list and compares package names exactly. A null or empty list
        // gives false.
        List<PackageInfo> pi = context.getPackageManager().getInstalledPackages(0);
        if (pi != null && !pi.isEmpty()) {
            for (int i = 0; i < pi.size(); i++) {
                if (pkg.equals(pi.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
    public static void clearClipboard(Context mContext) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                // Overwrites the primary clip with one holding a single empty text item and no
                // MIME types. A failure is only printed.
                ClipData clipData = new ClipData("", new String[0], new ClipData.Item(""));
                clipboard.setPrimaryClip(clipData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public static void deleteHistoryFile(Context mContext, HistoryBean historyBean) {
        File file = new File(historyBean.getFilePath() + File.separator + historyBean.getFileName());
        if (file.exists()) {
            file.delete();
        } else {
            DownloadTaskManager.getInstance().getTaskQueue().remove(historyBean.getDownloadTaskId());
        }
        LinkUtils.openFile(mContext, historyBean.getFilePath() + File.separator + historyBean.getFileName());
        // Listeners receive the bean after its file or task has been removed.
        EventBus.getDefault().post(new HistoryDeleteEvent(historyBean));
    }

    public synchronized static String getClipboardText(Context mContext, ClipboardManager mClipboardManager) {
        try {
            // Uses the given manager if there is one, otherwise the system service. An empty
            // clipboard gives an empty string, and so does any exception, such as a null manager.
            ClipboardManager clipboardManager = (mClipboardManager == null ? (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE) : mClipboardManager);
            CharSequence text = clipboardManager.getText();
            return (text == null ? "" : text.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String getFileExtension(String url) {
        // Returns the suffix from the last dot, dot included: photo.jpg gives .jpg. With no dot,
        // lastIndexOf returns -1 and substring throws.
        return url.substring(url.lastIndexOf("."));
    }


    public static String getFileNameWithoutExtension(String filePath) {
        // Drops the last dot and what follows but keeps the directory part: /a/b.c.mp4 gives
        // /a/b.c. With no dot it throws, as getFileExtension does.
        return filePath.substring(0, filePath.lastIndexOf("."));
    }

    public static Uri getFileUri(Context mContext, File outputFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //Build.VERSION_CODES.N is 24
            // The authority is the package name plus .fileprovider, and it has to match a
            // FileProvider declared in the manifest. Older versions get a plain file URI.
            return FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", outputFile);
        } else {
            return Uri.fromFile(outputFile);
        }
    }

    public static void openInPlayStore(Context mContext, String packageName) {
        try {
            String uriString = "https://play.google.com/store/apps/details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriString));
            // NEW_TASK lets a non-Activity Context start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (hasInstalledPackage(mContext, "com.android.vending")) {
                // Targets the Play Store app only when it is installed. Otherwise any handler of
                // the web URL, such as a browser, can open it.
                intent.setPackage("com.android.vending");
            }
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPinterestUrl(String url) {
        try {
            // Matches by substring, so either domain string anywhere in the URL counts, even in a
            // path or query. A null url throws inside the try and returns false.
            ArrayList<String> domainsList = new ArrayList<>();
            domainsList.add("pinterest.com");
            domainsList.add("pin.it");
            for (String domain : domainsList) {
                if (url.contains(domain)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void launchApp(Context mContext, String packageName) {
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher entry. The
            // NullPointerException that follows is caught and printed, and nothing launches.
            Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startDownload(HistoryBean historyBean) {
        if (historyBean == null) {
            return;
        }
        DownloadScheduler.getInstance().startDownload(historyBean);
    }

    public static void openFile(Context context, String filePath) {
        try {
            // Constructing FileOpener is what opens the file; the instance is not kept.
            new FileOpener(context, new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void restartApp(Activity mActivity) {
        if (mActivity != null) {
            // Other tracked activities are finished before RestartActivity starts. The calling
            // activity itself is not finished here.
            MyApplication.getAppInstance().finishOtherActivities(mActivity);
            mActivity.startActivity(new Intent(mActivity, RestartActivity.class));
        }
    }

    public static void shareApp(Context mContext) {
        //创建分享的Intent
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share Link");
            // The shared link is built from this app's own package name.
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());

            //调用系统的分享Activity
            Intent chooserIntent = Intent.createChooser(intent, "Share Link");
            mContext.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareMedia(Context mContext, HistoryBean mDataBean) {
        //创建分享的Intent
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mDataBean.getFileType() == 0) {//图片
                intent.setType("image/*");
            } else if (mDataBean.getFileType() == 1) {//视频
                intent.setType("video/*");
            }

            String filePath = mDataBean.getFilePath() + File.separator + mDataBean.getFileName();
            // On API 24 and above this is a content URI from getFileUri. The download URL goes
            // along as extra text.
            intent.putExtra(Intent.EXTRA_STREAM, getFileUri(mContext, new File(filePath)));
            intent.putExtra(Intent.EXTRA_TEXT, mDataBean.getDownloadUrl());
            Intent chooserIntent = Intent.createChooser(intent, mContext.getString(R.string.share));
            mContext.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelDownload(HistoryBean curBean) {
        if (curBean == null) {
            return;
        }
        // Only the queued task is removed; files already on disk stay.
        DownloadTaskManager.getInstance().getTaskQueue().remove(curBean.getDownloadTaskId());
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity == null ? null : activity.getCurrentFocus();
        // A null activity or no focused view skips the call, since the window token comes from the
        // focused view.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
