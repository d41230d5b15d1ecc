/*
 * Shows the download history as a paged list and keeps it in step with download events. Pages are
 * read from HistoryBeanRepository into historyList, which is the same list the adapter was built
 * with, so each change to it is followed by an adapter notification. EventBus handlers, registered
 * in onCreateView and removed in onDestroyView, do four things: they add finished downloads at the
 * top, copy task progress into the matching bean and the repository, remove deleted rows, and
 * switch the adapter between mode 1 (edit) and mode 0 (normal). Views are bound in
 * onActivityCreated before the first load, because loading toggles the empty layout.
 */
package app.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.dialog.RateUsDialog;

import org.greenrobot.eventbus.EventBus;

import app.adapter.HistoryAdapter;

import app.adapter.HistoryItemAnimator;

import app.ads.AdManager;

import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.download.DownloadEventType;
import app.download.StatusMapper;

import muu.downloader.pinterest.R;
import muu.downloader.pinterest.bean.HistoryBean;
import muu.downloader.pinterest.db.HistoryBeanRepository;
import muu.downloader.pinterest.model.APPUser;

import app.event.DownloadEvent;
import app.event.DownloadFinishedEvent;
import app.event.EnterEditModeEvent;
import app.event.ExitEditModeEvent;
import app.event.HistoryDeleteEvent;
import app.event.HistoryUpdateEvent;
import app.event.ItemProgressEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.liulishuo.okdownload.SpeedCalculator;

import app.util.LinkUtils;
import app.util.Logger;

import app.header.HistoryRefreshHeader;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class HistoryFragment extends BaseFragment {

    public View rootView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    public LinearLayout emptyLayout, deleteAllLayout;
    /**
     * This is the same list object the adapter holds. Handlers change it in place and then notify
     * the adapter, so reassigning it would detach it from what is displayed.
     */
    public List<HistoryBean> historyList = new ArrayList<>();
    public FrameLayout adPlaceholder;
    /**
     * Created on first need in maybeShowRateDialog and reused afterwards.
     */
    public RateUsDialog rateDialog;
    public TextView cancelText, deleteText;
    /**
     * Zero-based page of the repository last appended; grows with each pull and starts again at 0
     * when the view is destroyed, so a recreated view reloads its pages once.
     */
    public int pageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        // Paired with the unregister in onDestroyView. The handlers still check isAdded and the
        // views before touching anything.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AdManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        // Clearing the list lets the next onActivityCreated rebuild it from page 0 instead of
        // appending to rows left over from the old view.
        historyList.clear();
        pageIndex = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAd();
    }

    /**
     * Linear scan that returns the first row whose history id matches, or -1. A null input, or one
     * with an empty id, never matches and so also yields -1.
     */
    public final int findPosition(HistoryBean input) {
        for (int i = 0; i < historyList.size(); i++) {
            HistoryBean historyBean = historyList.get(i);
            if (input != null && !TextUtils.isEmpty(input.getHistoryId()) && input.getHistoryId().equals(historyBean.getHistoryId())) {
                return i;
            }
        }
        return -1;
    }

    public final void loadAd() {
        AdManager.getInstance().load(getActivity(), adPlaceholder);
    }

    /**
     * Appends page pageIndex to historyList without clearing it, so callers advance pageIndex
     * first. The empty layout reflects the whole list, not just the new page. Example: if page 2
     * returns zero rows, a noMoreData toast shows and the list stays as it was.
     */
    public final void loadHistory() {
        if (getActivity() == null) return;
        List<HistoryBean> newList = HistoryBeanRepository.getInstance().loadPage(pageIndex);
        if (pageIndex > 0 && newList.size() == 0) {
            Toast.makeText(getContext(), getString(R.string.noMoreData), Toast.LENGTH_SHORT).show();
        }
        historyList.addAll(newList);
        if (historyList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pull-to-refresh is disabled. Only pulling up to load more works, and each pull asks the
     * repository for the next page.
     */
    public final void setupList() {
        adapter = new HistoryAdapter(this, historyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new HistoryItemAnimator());
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshHeader(new HistoryRefreshHeader(getContext()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // load the next page and append it to the list
                pageIndex++;
                loadHistory();
                adapter.notifyDataSetChanged();
                // The data was already appended synchronously above; this only closes the
                // load-more footer after a 500 ms delay.
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    public final void bindViews() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        emptyLayout = rootView.findViewById(R.id.emptyLl);
        adPlaceholder = rootView.findViewById(R.id.fl_adplaceholder);
        deleteAllLayout = rootView.findViewById(R.id.delAllLl);
        cancelText = rootView.findViewById(R.id.bottomLl_cancelTv);
        deleteText = rootView.findViewById(R.id.bottomLl_delTv);
        // Leaving edit mode is posted through EventBus and is handled by the ExitEditModeEvent
        // subscriber below.
        cancelText.setOnClickListener(view -> {
            EventBus.getDefault().post(new ExitEditModeEvent());
        });
        deleteText.setOnClickListener(view -> {
            showDeleteConfirm();
        });
    }

    /**
     * True if any row currently in historyList maps to true. Ids absent from the list, null
     * entries and false values are ignored, and a null map gives false. The loop does not stop at
     * the first hit.
     */
    public final boolean hasSelectedItems(Map<String, Boolean> selected) {
        boolean hasSelected = false;
        if (selected != null) {
            for (int i = 0; i < historyList.size(); i++) {
                if (selected.get(historyList.get(i).getHistoryId()) != null && selected.get(historyList.get(i).getHistoryId())) {
                    hasSelected = true;
                }
            }
        }
        return hasSelected;
    }

    public final void showDeleteConfirm() {
        if (!isAdded() && getActivity() == null) return;
        Map<String, Boolean> selected = adapter.getSelectedMap();
        // If no loaded row is selected, the method only logs and returns, and no dialog appears.
        if (!hasSelectedItems(selected)) {
            Logger.log("还未选中");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getActivity().getString(R.string.deleteTip));
        builder.setNegativeButton(getActivity().getString(R.string.cancel), null);
        builder.setPositiveButton(getActivity().getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (historyList != null && historyList.size() > 0 && adapter != null && selected != null) {
                    for (int i = 0; i < historyList.size(); i++) {
                        if (selected.get(historyList.get(i).getHistoryId()) != null && selected.get(historyList.get(i).getHistoryId())) {
                            Logger.log("**** position:" + i);
                            HistoryBean bean = historyList.get(i);
                            // Each selected entry's file is deleted on its own background thread.
                            // This listener leaves historyList and the adapter untouched.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    LinkUtils.deleteHistoryFile(getActivity(), bean);
                                }
                            }).start();
                        }
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Shows the rate dialog when the count is 1, 4 or 8, the user flag allows it and the API level
     * is above 22. A dialog that is already open is not shown again.
     */
    public final void maybeShowRateDialog() {
        if (!isAdded() && getActivity() == null) return;
        // The count is the size of repository page 0 only. This local list shadows the historyList
        // field and leaves it unchanged.
        List<HistoryBean> historyList = HistoryBeanRepository.getInstance().loadPage(0);
        int totalSuccessDownloadCount = historyList.size();
        boolean isShowRated = APPUser.getIntance().isShowRated();
        Logger.log("isShowRated:" + isShowRated);
        if ((totalSuccessDownloadCount == 1 || totalSuccessDownloadCount == 4 || totalSuccessDownloadCount == 8) && isShowRated) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (rateDialog == null) {
                    rateDialog = new RateUsDialog(getActivity());
                    rateDialog.show();
                } else {
                    if (!rateDialog.isShowing()) {
                        rateDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. loadHistory needs emptyLayout from bindViews, and setupList hands
        // the already filled historyList to the adapter.
        bindViews();
        loadHistory();
        setupList();
    }

    // subscribe event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadFinishedEvent event) {
        if (!isAdded() || getActivity() == null) return;
        if (recyclerView == null || adapter == null || refreshLayout == null) return;
        // The new download goes to index 0, which shifts every later position, so the whole list
        // is redrawn rather than one item inserted.
        historyList.add(0, event.historyBean);
        adapter.notifyDataSetChanged();
        if (emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }
        Toast.makeText(getActivity(), getString(R.string.download_start), Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitEditModeEvent event) {
        // Mode 0 returns the adapter to the normal list, and the delete-all bar is hidden.
        adapter.setMode(0);
        adapter.notifyDataSetChanged();
        deleteAllLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryDeleteEvent event) {
        if (!isAdded() || getActivity() == null) return;
        if (recyclerView == null || adapter == null || refreshLayout == null || historyList == null) return;
        HistoryBean inputHistoryBean = event.historyBean;
        // Only the first matching loaded row is removed. The repository entry is deleted only when
        // such a row was found, and the empty layout then follows the remaining size.
        for (int i = 0; i < historyList.size(); i++) {
            if (inputHistoryBean.getHistoryId().equals(historyList.get(i).getHistoryId())) {
                historyList.remove(i);
                adapter.notifyItemRemoved(i);
                HistoryBeanRepository.getInstance().delete(inputHistoryBean);
                break;
            }
        }
        if (historyList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        if (!isAdded() || getActivity() == null) return;
        if (recyclerView == null || adapter == null || refreshLayout == null) return;
        if (event == null) return;
        int position = findPosition(event.historyBean);
        DownloadTask task = event.task;
        SpeedCalculator speedInfo = event.speedInfo;
        if (position != -1 && task != null) {
            // The library's task status is mapped to the app's own code before being stored on the
            // bean.
            int status = StatusMapper.toStatusCode(StatusUtil.getStatus(task));
            HistoryBean bean = historyList.get(position);
            bean.setDownloadTaskId(task.getId());
            bean.setDownloadStatus(status);
            // Sizes come from the task's breakpoint info. Speeds change only when the event
            // carries a speed calculator; otherwise the old values stay. The bean is then
            // persisted and its row redrawn.
            bean.setTotalSize(task.getInfo().getTotalLength());
            bean.setCurrentSize(task.getInfo().getTotalOffset());
            if (speedInfo != null) {
                bean.setAverageSpeed(speedInfo.averageSpeed());
                bean.setIncreaseSpeed(speedInfo.speed());
            }
            HistoryBeanRepository.getInstance().update(bean);
            adapter.notifyItemChanged(position);
            // The success toast and the rate check run only when the mapped status is 22 and the
            // event is TASK_END_COMPLETE. Other events that map to 22 stay silent.
            if (status == 22) {
                if (event.status != null && event.status == DownloadEventType.TASK_END_COMPLETE) {
                    Logger.log("************************************ download_suc");
                    Toast.makeText(getActivity(), getString(R.string.download_suc), Toast.LENGTH_SHORT).show();
                    maybeShowRateDialog();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnterEditModeEvent event) {
        if (!isAdded() || getActivity() == null) return;
        if (recyclerView == null || adapter == null || refreshLayout == null) return;
        // Mode 1 puts the adapter in edit mode and shows the delete-all bar.
        adapter.setMode(1);
        adapter.notifyDataSetChanged();
        deleteAllLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryUpdateEvent event) {
        if (!isAdded() || getActivity() == null) return;
        if (recyclerView == null || adapter == null || refreshLayout == null) return;
        // Only the matching row is redrawn; the bean's data is not changed here.
        if (historyList != null && historyList.size() > 0) {
            HistoryBean inputHistoryBean = event.historyBean;
            for (int i = 0; i < historyList.size(); i++) {
                if (inputHistoryBean.getHistoryId().equals(historyList.get(i).getHistoryId())) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemProgressEvent event) {
        if (!isAdded() || getActivity() == null) return;
        if (recyclerView == null || adapter == null || refreshLayout == null) return;
        // The adapter records the state change for that position, and then the whole list is
        // redrawn.
        adapter.updateItemState(event.position);
        adapter.notifyDataSetChanged();
    }
}
