/*
 * Takes a link from the clipboard, the paste button, the keyboard's done action or a shared-link
 * event, loads its page through PageLoader and parses it with ParseTask on a Timer. The results
 * are shown in a DownloadDialog. Parse outcomes come back to the main thread as Handler messages.
 * The last accepted URL and its results stay in currentUrl and acquireBeans, so the paste button
 * can reopen the dialog without loading again. EventBus is registered from onCreateView to
 * onDestroyView and delivers shared links, picks the history entry for the progress card and
 * updates that card as the download advances.
 */
package app.history;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.greenrobot.eventbus.EventBus;

import app.ads.AdManager;

import app.base.BaseFragment;

import app.dialog.DownloadDialog;

import app.download.StatusMapper;

import muu.downloader.pinterest.db.HistoryBeanRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import muu.downloader.pinterest.R;
import muu.downloader.pinterest.bean.HistoryBean;
import muu.downloader.pinterest.model.AcquireBean;
import muu.downloader.pinterest.view.RadiuImageView;

import app.event.DownloadEvent;
import app.event.ShowCardViewEvent;
import app.event.ShareUrlEvent;
import app.event.StateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback.LoadCallback;
import app.callback.ParseCallback;

import app.pinterest.ParseTask;

import app.util.LinkUtils;
import app.util.Logger;
import app.util.PageLoader;

public class LinkFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inner handler bound to the Looper of the thread that builds it, which is the main thread in
     * onCreateView, so view work for parse outcomes happens here. Only the Context is held weakly;
     * the fragment's fields are read directly.
     */
    public class LinkHandler extends Handler {
        public final WeakReference<Context> contextRef;

        public LinkHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }
        @Override
        public void handleMessage(Message message) {
            // Returns before anything when the fragment is not attached, because getString and
            // getActivity below need an attached fragment.
            if (!isAdded() || message == null) {
                return;
            }
            Context context = contextRef.get();
            // Runs before the context check, so the spinner is cleared even when the context has
            // been collected and nothing else is shown.
            hideLoading();
            if (null == context) {
                return;
            }
            // 20: parse result, 21: parse failure, 22: nothing found
            switch (message.what) {
                case 20:
                    // Keeping the list lets a later paste tap on the same URL reopen the dialog
                    // from it.
                    acquireBeans = (List<AcquireBean>) message.obj;
                    showAcquireDialog(acquireBeans);
                    break;
                case 21:
                    Toast.makeText(getActivity(), getString(R.string.parsing_fail), Toast.LENGTH_SHORT).show();
                    break;
                case 22:
                    Toast.makeText(getActivity(), getString(R.string.nothing_no_find), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    public FrameLayout adContainer;
    public View rootView;
    public LinkFragment.LinkHandler handler;
    public AppCompatEditText urlEditText;
    public LinearLayout pasteButton;
    public FloatingActionButton gotoPinterestButton;
    public FrameLayout downloadProgressRoot;
    public RadiuImageView previewImage;
    public RadiuImageView headerImage;
    public TextView userNameText;
    public TextView fileNameText;
    public ProgressBar progressBar;
    public ClipboardManager clipboardManager;
    public HistoryBean historyBean;
    /**
     * Starts as an empty string rather than null, so the equals calls in onClick and the
     * ShareUrlEvent handler can run before any link is loaded.
     */
    public String currentUrl = "";
    public DownloadDialog acquireDialog;
    /**
     * Items from the last parse; loadUrl replaces it with an empty list whenever a new link is
     * accepted.
     */
    public List<AcquireBean> acquireBeans = new ArrayList<>();

    /**
     * One background thread that runs each ParseTask in turn; created only if absent, so a view
     * rebuilt during the fragment's life reuses it.
     */
    public Timer timer;
    public ParseTask parseTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_link, container, false);
        handler = new LinkFragment.LinkHandler(getContext());
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        if (timer == null) {
            timer = new Timer();
        }
        return rootView;
    }

    public final void bindViews() {
        urlEditText = rootView.findViewById(R.id.urlEt);
        pasteButton = rootView.findViewById(R.id.pasteBtn);
        gotoPinterestButton = rootView.findViewById(R.id.gotoPinterestFBtn);
        adContainer = rootView.findViewById(R.id.fl_adplaceholder);
        downloadProgressRoot = rootView.findViewById(R.id.downloadProgressRoot);
        previewImage = rootView.findViewById(R.id.link_previewIv);
        headerImage = rootView.findViewById(R.id.link_headerIv);
        fileNameText = rootView.findViewById(R.id.link_fileNameTv);
        userNameText = rootView.findViewById(R.id.link_userNameTv);
        progressBar = rootView.findViewById(R.id.link_progress);
    }

    public final void bindListeners() {
        pasteButton.setOnClickListener(this);
        gotoPinterestButton.setOnClickListener(this);
        urlEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String url = urlEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(url)) {
                        loadUrl(url);
                    }
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        bindListeners();
        // Set here, before onResume reads the clipboard through it.
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AdManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        // Removes parse outcomes already queued so they are not handled against the destroyed
        // view.
        clearPendingMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the Timer thread with the fragment; a load finishing later then parses nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LinkUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAd();
        // Runs on every resume, so a link still in the clipboard is loaded again each time, and
        // clipboard text that is not an accepted link turns the text red and shows the toast.
        pasteWhenWindowReady();
    }


    public final void pasteWhenWindowReady() {
        // From Android 10 the clipboard can be read only while the app has input focus, so the
        // read is posted to the decor view instead of run at once; older versions read
        // immediately.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    loadClipboardUrl();
                }
            });
            return;
        }
        loadClipboardUrl();
    }

    public final void loadAd() {
        AdManager.getInstance().showAd(getActivity(), adContainer);
    }

    /**
     * The argument is the loaded page's URL, which ParseTask fetches and takes the post id from.
     * Each call builds a new task, because a TimerTask can be scheduled only once.
     */
    public final void startParse(String url) {
        // The callbacks only post messages and leave all view work to handleMessage; obj carries
        // the list only for code 20.
        parseTask = new ParseTask(url, new ParseCallback() {
            @Override
            public void onResult(List<AcquireBean> acquireBeanList) {
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.obj = acquireBeanList;
                    msg.what = 20;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onNoResult() {
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = 22;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError() {
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = 21;
                    handler.sendMessage(msg);
                }
            }
        });
        // Delay 0 runs the task as soon as the Timer thread is free.
        if (timer != null) {
            timer.schedule(parseTask, 0);
        }
    }

    /**
     * Shared entry point for the editor action, the paste button, the clipboard on resume and
     * shared links.
     */
    public final void loadUrl(String urlText) {
        if (!isAdded()) {
            return;
        }
        if (urlText == null || TextUtils.isEmpty(urlText)) {
            return;
        }
        // The state event and the text update happen for every non-empty input, even one rejected
        // below.
        EventBus.getDefault().post(new StateEvent(0));
        urlEditText.setText(urlText);
        // Both checks must pass; a well-formed URL that LinkUtils does not accept, or an accepted
        // string URLUtil rejects, takes the red-text branch and nothing loads.
        if (URLUtil.isValidUrl(urlText) && LinkUtils.isPinterestUrl(urlText)) {
            urlEditText.setTextColor(getResources().getColor(R.color.black));
            showLoading();
            // Set only for accepted links, so the paste shortcut in onClick compares against the
            // last URL actually loaded; the earlier link's results are dropped with it.
            currentUrl = urlText;
            acquireBeans = new ArrayList<>();
            // A finished load passes the page URL it reports, not urlText, on to startParse. A
            // failed load is sent as code 21, so the user sees the same toast as for a failed
            // parse.
            PageLoader.getInstance().setCallback(new LoadCallback() {
                                   @Override
                                   public void onLoadFinished(String pageUrl) {
                                       Logger.log("onLoadFinishL:" + pageUrl);
                                       startParse(pageUrl);
                                   }

                                   @Override
                                   public void onLoadFailed() {
                                       Logger.log("onLoadFail");
                                       if (handler != null) {
                                           Message msg = Message.obtain();
                                           msg.what = 21;
                                           handler.sendMessage(msg);
                                       }
                                   }
                               }).load(urlText);
        } else {
            urlEditText.setTextColor(getResources().getColor(R.color.red));
            Toast.makeText(getContext(), getResources().getString(R.string.not_pinterest_link), Toast.LENGTH_SHORT).show();
        }
    }

    public final void pasteAndLoad() {
        try {
            String link = LinkUtils.getClipboardText(getContext(), clipboardManager);
            // Clipboard text wins; the box's own trimmed text loads only when the clipboard gives
            // nothing. An exception on the way is printed, and the tap then has no further effect.
            loadUrl(TextUtils.isEmpty(link) ? urlEditText.getText().toString().trim() : link);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Covers all three codes posted by startParse and loadUrl.
     */
    public final void clearPendingMessages() {
        if (handler != null && handler.hasMessages(20)) {
            handler.removeMessages(20);
        }
        if (handler != null && handler.hasMessages(21)) {
            handler.removeMessages(21);
        }
        if (handler != null && handler.hasMessages(22)) {
            handler.removeMessages(22);
        }
    }

    public final void loadClipboardUrl() {
        loadUrl(LinkUtils.getClipboardText(getContext(), clipboardManager));
    }

    /**
     * Builds the dialog once and reuses it, swapping later lists in with setBeans and refreshData.
     * While it is showing, a new list is ignored. A null or empty list shows a toast instead.
     */
    public final void showAcquireDialog(List<AcquireBean> acquireBeanList) {
        if (acquireBeanList != null && acquireBeanList.size() > 0) {
            if (acquireDialog == null) {
                acquireDialog = new DownloadDialog(getActivity(), acquireBeanList);
                acquireDialog.show();
            } else {
                if (!acquireDialog.isShowing()) {
                    acquireDialog.setBeans(acquireBeanList);
                    acquireDialog.refreshData();
                    acquireDialog.show();
                }
            }
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.not_video_link), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pasteBtn:
                // Reopens the last results instead of loading when the box still holds the last
                // accepted URL and its parse found items. For example, if link A yielded 3 items,
                // tapping with A in the box shows those 3. While A is still loading, acquireBeans
                // is empty, so the tap loads again.
                if (currentUrl.equals(urlEditText.getText().toString().trim())
                        && acquireBeans.size() > 0) {
                    showAcquireDialog(acquireBeans);
                } else {
                    pasteAndLoad();
                }
                break;
            case R.id.gotoPinterestFBtn:
                if (!LinkUtils.isAppInstalled(getActivity(), "com.pinterest")) {
                    Toast.makeText(getActivity(), getString(R.string.please_install_app), Toast.LENGTH_SHORT).show();
                } else {
                    LinkUtils.launchApp(getActivity(), "com.pinterest");
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        // Does nothing until a ShowCardViewEvent has set historyBean, so only the entry chosen for
        // the card is tracked.
        if (!isAdded() || getActivity() == null || event == null || historyBean == null) {
            return;
        }
        // Reads the stored rows instead of the event's bean and uses the first one when several
        // share the id.
        List<HistoryBean> result = HistoryBeanRepository.getInstance().findByHistoryId(historyBean.getHistoryId());
        if (null != result && result.size() > 0) {
            // Events for other downloads are ignored; only the one matching the card's id updates
            // it.
            if (historyBean.getHistoryId().equals(event.historyBean.getHistoryId())) {
                HistoryBean bean = result.get(0);
                int status = StatusMapper.toStatusCode(com.liulishuo.okdownload.StatusUtil.getStatus(bean.getDownloadUrl(), bean.getFilePath(), bean.getFileName()));
                Logger.log("downloadStatus:" + status);
                // The okdownload status is mapped by StatusMapper. A code of 22 hides the bar and
                // the whole card, and any other code shows the bar.
                if (status == 22) {
                    progressBar.setVisibility(View.GONE);
                    downloadProgressRoot.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // The value is scaled by 100 twice: a current size of 50 with a total of 200
                    // gives percent 25.0 and setProgress(2500). With a total of 0 the float
                    // division yields NaN or Infinity, which the int cast turns into 0 or
                    // Integer.MAX_VALUE.
                    float percent = (bean.getCurrentSize() / (float)bean.getTotalSize()) * 100.f;
                    progressBar.setProgress((int)(percent * 100.f));
                    Logger.log("------------------------- percent:" + (int)(percent * 100.f));
                }
                // Name, file name and images are refreshed on every matching event, whatever the
                // status.
                userNameText.setText(bean.getUserName());
                fileNameText.setText(bean.getFileName());
                com.bumptech.glide.Glide.with(getContext()).load(bean.getThumbnail()).into(previewImage);
                com.bumptech.glide.Glide.with(getContext()).load(bean.getProfile()).into(headerImage);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareUrlEvent event) {
        if (getActivity() != null && isAdded()) {
            Logger.log("ShareToEvent --------:" + event.url);
            // currentUrl is set before loadUrl, so a shared link is recorded even when loadUrl
            // rejects it, and the same shared text arriving again is skipped.
            if (!currentUrl.equals(event.url)) {
                currentUrl = event.url;
                loadUrl(currentUrl);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowCardViewEvent event) {
        Logger.log("ShowCardViewEvent --------");
        // Shows the card and stores the bean whose history id the DownloadEvent handler filters
        // on.
        if (getActivity() != null && isAdded() && event != null && event.bean != null) {
            downloadProgressRoot.setVisibility(View.VISIBLE);
            historyBean = event.bean;
        }
    }
}
