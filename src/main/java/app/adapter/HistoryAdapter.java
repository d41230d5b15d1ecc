/*
 * Binds download history records to list rows, showing the thumbnail, name, status text, percent
 * done and, while running, the speed. A row click has three outcomes: in mode 1 it toggles the
 * row's check box; for a completed record it opens a player or image viewer; otherwise
 * okdownload's live status decides whether the download is started or canceled. Check states live
 * in selectedMap, keyed by history id, so they outlive recycled row views, and a
 * SelectModeChangedEvent sets every row's entry at once. The adapter listens on EventBus only
 * while attached to a RecyclerView, and each row's menu offers delete, rename and share.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.liulishuo.okdownload.StatusUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialog.HistoryMenuPopup;
import app.dialog.RenameDialog;
import app.event.HistoryUpdateEvent;
import app.event.SelectModeChangedEvent;
import app.history.HistoryFragment;
import app.listener.RenameCallback;
import app.util.LinkUtils;
import muu.downloader.pinterest.R;
import muu.downloader.pinterest.activity.PlayerActivity;
import muu.downloader.pinterest.activity.PreImageActiviry;
import muu.downloader.pinterest.bean.HistoryBean;
import muu.downloader.pinterest.db.HistoryBeanRepository;

/**
 * The history list: a row a download with its state; mode 1 is the edit mode with a check box a
 * row, selections kept by history id.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * Read at bind time for the activity used to start viewers and build the menu.
     */
    public final HistoryFragment fragment;
    /**
     * Kept by reference from the constructor. updateItemState replaces entries in place, and
     * getItemCount and binding read it directly.
     */
    public final List<HistoryBean> historyList;
    /**
     * A missing entry counts as unchecked in onBindViewHolder, because Boolean.TRUE.equals(null)
     * is false.
     */
    public final Map<String, Boolean> selectedMap = new HashMap<>();
    /**
     * 0 is normal mode and 1 is edit mode; any other value behaves like 0, since only the value 1
     * is tested.
     */
    public int mode = 0;

    public HistoryAdapter(HistoryFragment fragment, List<HistoryBean> historyList) {
        this.fragment = fragment;
        this.historyList = historyList;
    }

    /**
     * Only stores the value. Rows already on screen keep their check box visibility until they are
     * bound again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public Map<String, Boolean> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Reloads the row's record, so the row shows its stored state.
     */
    public void updateItemState(int position) {
        // A negative or too large position is ignored rather than throwing.
        if (position < 0 || position >= historyList.size()) {
            return;
        }
        // Looks the record up again by its history id and takes only the first match.
        List<HistoryBean> stored = HistoryBeanRepository.getInstance().findByHistoryId(historyList.get(position).getHistoryId());
        // If the store no longer has the record, the old entry stays. No notify call is made here,
        // so the row shows the new state only once it is bound again.
        if (stored.size() > 0) {
            historyList.set(position, stored.get(0));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Registration is tied to attachment, so events reach the adapter only while a list shows
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Matches the register call in onAttachedToRecyclerView; EventBus rejects registering a
        // subscriber that is already registered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it may change selectedMap and redraw the list. For example, true
     * selects every loaded row and false clears them all.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectModeChangedEvent event) {
        for (HistoryBean bean : historyList) {
            selectedMap.put(bean.getHistoryId(), event.selectMode);
        }
        // A full refresh is used because every row's check box may have changed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryBean bean = historyList.get(position);
        Activity activity = fragment.getActivity();
        // Glide ties the request to the row view, so an older image load for a recycled row is
        // replaced by this one.
        Glide.with(holder.itemView).load(bean.getThumbnail()).into(holder.thumbnail);
        holder.fileName.setText(bean.getFileName());
        holder.userName.setText(bean.getUserName());
        holder.status.setText(statusText(bean.getDownloadStatus()));
        // Computes percent done from byte counts; for example, 3,000 of 12,000 gives 25. A zero
        // total shows 0 instead of dividing by zero.
        holder.progress.setProgress(bean.getTotalSize() > 0 ? (int) (bean.getCurrentSize() * 100 / bean.getTotalSize()) : 0);
        // Speed appears only for status 21, which statusText maps to running text. In every other
        // case it is cleared, so a recycled row keeps no stale speed.
        holder.speed.setText(bean.getDownloadStatus() == 21 && bean.getIncreaseSpeed() != null ? bean.getIncreaseSpeed() : "");

        holder.checkBox.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // The old listener must be removed before setChecked. Otherwise the listener left on this
        // recycled view would record this row's state under the previous row's id.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(Boolean.TRUE.equals(selectedMap.get(bean.getHistoryId())));
        // Check changes are written back under this bean's id, whether they come from the box
        // itself or from toggle() in the row click.
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> selectedMap.put(bean.getHistoryId(), checked));

        // The click reads mode when it happens, so a mode change takes effect without rebinding;
        // bean and activity are fixed at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (mode == 1) {
                holder.checkBox.toggle();
            } else if (bean.getDownloadStatus() == 22) {
                Intent intent = new Intent(activity, bean.getFileType() == 1 ? PlayerActivity.class : PreImageActiviry.class);
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
            } else {
                // A running or pending task is canceled. Any other okdownload status starts the
                // download again.
                StatusUtil.Status status = StatusUtil.getStatus(bean.getDownloadUrl(), bean.getFilePath(), bean.getFileName());
                if (status == StatusUtil.Status.RUNNING || status == StatusUtil.Status.PENDING) {
                    LinkUtils.cancelDownload(bean);
                } else {
                    LinkUtils.startDownload(bean);
                }
            }
        });
        holder.menu.setOnClickListener(v -> showMenu(activity, bean, v));
    }

    public final void showMenu(Activity activity, HistoryBean bean, View anchor) {
        // Each call builds a new popup bound to this bean, and every action dismisses it before
        // doing its work.
        HistoryMenuPopup popup = new HistoryMenuPopup(activity, bean);
        popup.setDeleteListener(v -> {
            popup.dismiss();
            LinkUtils.deleteHistoryFile(activity, bean);
        });
        popup.setRenameListener(v -> {
            popup.dismiss();
            // The dialog is filled with the current name minus its extension.
            RenameDialog dialog = new RenameDialog(activity, LinkUtils.getFileNameWithoutExtension(bean.getFileName()));
            dialog.setCallback(new RenameCallback() {
                @Override
                public void cancel() {
                    dialog.dismiss();
                }

                @Override
                public void onRename(String newName) {
                    // Renames the file on disk from its folder plus its current name, and keeps
                    // the extension. The name the helper returns becomes the record's name, which
                    // is then stored and announced to subscribers.
                    bean.setFileName(LinkUtils.renameFileKeepExtension(bean.getFilePath() + File.separator + bean.getFileName(), newName));
                    HistoryBeanRepository.getInstance().update(bean);
                    EventBus.getDefault().post(new HistoryUpdateEvent(bean));
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
        popup.setShareListener(v -> {
            popup.dismiss();
            LinkUtils.shareMedia(activity, bean);
        });
        popup.toggle(anchor);
    }

    /**
     * The text of a StatusMapper code.
     */
    public static int statusText(int status) {
        // Returns a string resource id, not text. Any code outside 21 to 24 falls back to the
        // pending text.
        switch (status) {
            case 21:
                return R.string.status_running;
            case 22:
                return R.string.status_completed;
            case 23:
                return R.string.status_stopped;
            case 24:
                return R.string.status_unknown;
            default:
                return R.string.status_pending;
        }
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding never searches the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final ImageView thumbnail;
        public final TextView fileName;
        public final TextView userName;
        public final TextView status;
        public final ProgressBar progress;
        public final TextView speed;
        public final ImageView menu;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.history_checkbox);
            thumbnail = itemView.findViewById(R.id.history_thumbnailIv);
            fileName = itemView.findViewById(R.id.history_fileNameTv);
            userName = itemView.findViewById(R.id.history_userNameTv);
            status = itemView.findViewById(R.id.history_statusTv);
            progress = itemView.findViewById(R.id.history_progress);
            speed = itemView.findViewById(R.id.history_speedTv);
            menu = itemView.findViewById(R.id.history_menuIv);
        }
    }
}
