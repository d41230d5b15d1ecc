/*
 * Bottom sheet that previews a pin's media and lists its downloadable variants, turning a tapped
 * variant into a history record and a download. The constructor stores the host activity and bean
 * list. onCreate docks the window to the bottom at full width, then binds views, listeners and
 * data in that order, since bindData needs the views found first. A list item click passes through
 * the permission check to downloadBean, which saves a HistoryBean, posts three EventBus events and
 * hands the record to DownloadScheduler. setBeans and refreshData let the caller swap in new beans
 * for a dialog already created.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import muu.downloader.pinterest.R;
import muu.downloader.pinterest.bean.HistoryBean;
import muu.downloader.pinterest.db.HistoryBeanRepository;
import muu.downloader.pinterest.model.AcquireBean;
import muu.downloader.pinterest.view.RadiuImageView;

import app.download.DownloadScheduler;
import app.event.ShowCardViewEvent;
import app.event.DownloadFinishedEvent;
import org.greenrobot.eventbus.EventBus;
import app.event.RefreshEvent;
import app.history.HistoryAdapter;
import app.listener.ItemClickListener;
import app.util.FileUtils;
import app.util.HashUtils;
import app.util.ListUtils;
import app.util.Logger;
import app.util.PermissionUtils;

public class DownloadDialog extends Dialog implements View.OnClickListener {

    public ImageView closeImage;
    public RadiuImageView previewImage, headerImage;
    public TextView nameText, cancelText;
    public RecyclerView recyclerView;

    public List<AcquireBean> beans;
    public HistoryAdapter adapter;
    public Activity activity;

    public DownloadDialog(Activity activity, List<AcquireBean> beans) {
        super(activity, R.style.BottomSheetDialogTheme);
        this.activity = activity;
        this.beans = beans;
    }

    public final void bindViews(){
        closeImage = findViewById(R.id.closeIv);
        previewImage = findViewById(R.id.preImg);
        headerImage = findViewById(R.id.headerIv);
        nameText = findViewById(R.id.nameTv);
        recyclerView = findViewById(R.id.recyclerview);
        cancelText = findViewById(R.id.cancelBtn);
    }

    public final void bindListeners(){
        cancelText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    /**
     * The header uses the first bean of the list as given, before deduplication, while the list
     * shown is the one ListUtils deduplicates. A null or empty list leaves the header blank and
     * the adapter null.
     */
    public final void bindData(){
        if(beans != null && beans.size() > 0){
            Glide.with(activity).load(beans.get(0).getDownloadThumbnail()).into(previewImage);
            Glide.with(activity).load(beans.get(0).getUserThumbnail()).into(headerImage);
            nameText.setText(beans.get(0).getUserName());

            beans = ListUtils.deduplicate(beans);
            adapter = new HistoryAdapter(getContext(), beans);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);

            // The dialog is dismissed right after the download request, even when the permission
            // result arrives later through the callback.
            adapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(AcquireBean bean) {
                    checkPermissionAndDownload(bean);
                    dismiss();
                }
            });
        }
    }

    /**
     * Repeats the header binding and deduplication of bindData, then reuses the existing adapter,
     * so it needs bindData to have built one from a non-empty list first.
     */
    public void refreshData(){
        Glide.with(activity).load(beans.get(0).getDownloadThumbnail()).into(previewImage);
        Glide.with(activity).load(beans.get(0).getUserThumbnail()).into(headerImage);
        nameText.setText(beans.get(0).getUserName());
        beans = ListUtils.deduplicate(beans);
        adapter.updateData(beans);
    }

    /**
     * Downloads at once when requestPermission reports the permission as held; otherwise
     * downloadBean runs from onGrant when the utility calls it back.
     */
    public final void checkPermissionAndDownload(AcquireBean bean) {
        boolean isGranted = PermissionUtils.requestPermission(activity,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGrant() {
                        Logger.log("DownloadDialog checkPermission onGrant");
                        downloadBean(bean);
                    }
                });

        if(isGranted){
            downloadBean(bean);
        }
    }

    public final void downloadBean(AcquireBean bean){
        try {
            // One timestamp feeds both the id and the record's date, so the two always match.
            long date = System.currentTimeMillis();
            String filePath = FileUtils.getDownloadPath(activity);
            // The id hashes the millisecond time joined to the download folder path as text, e.g.
            // 12345 and "/dl" give the input "12345/dl"; two downloads started in the same
            // millisecond to one folder share an id.
            String historyId = HashUtils.hash(date + filePath);
            HistoryBean historyBean = new HistoryBean();
            historyBean.setHistoryId(historyId);
            historyBean.setPostUrl(bean.getPostUrl());
            historyBean.setPostId(bean.getPostId());
            historyBean.setDownloadUrl(bean.getDownloadUrl());
            historyBean.setThumbnail(bean.getDownloadThumbnail());
            historyBean.setWidth(bean.getWidth());
            historyBean.setHeight(bean.getHeight());
            historyBean.setFileType(bean.getType());
            historyBean.setDate(date);
            historyBean.setFileName(FileUtils.getFileName(bean.getDownloadUrl()));
            historyBean.setFilePath(filePath);
            historyBean.setDownloadStatus(20);
            historyBean.setUserName(bean.getUserName());
            historyBean.setProfile(bean.getUserThumbnail());
            Logger.log("FileName:" + historyBean.getFileName());

            // The record is inserted and the events are posted before DownloadScheduler starts, so
            // listeners see the entry before its transfer begins; any exception in these steps is
            // printed and the remaining steps are skipped.
            HistoryBeanRepository.getInstance().insert(historyBean);
            EventBus.getDefault().post(new ShowCardViewEvent(historyBean));
            EventBus.getDefault().post(new DownloadFinishedEvent(historyBean));
            EventBus.getDefault().post(new RefreshEvent(true));
            DownloadScheduler.getInstance().startDownload(historyBean);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setBeans(List<AcquireBean> beans){
        this.beans = beans;
    }

    @Override
    public void onClick(View v) {
        // The close icon and the cancel text share one branch that dismisses; other ids are
        // ignored.
        switch (v.getId()){
            case R.id.closeIv:
            case R.id.cancelBtn:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_layout);
        setCancelable(true);

        Window window = getWindow();
        if(window == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Gravity pins the sheet to the bottom edge, centred, with its width matching the parent.
        params.gravity=Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);

        bindViews();
        bindListeners();
        bindData();
    }
}
