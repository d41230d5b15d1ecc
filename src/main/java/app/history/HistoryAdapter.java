/*
 * Lists the media items found for a link, one row each with a thumbnail, a video or image label
 * and the pixel size. Tapping a row reports its item to an optional listener. updateData swaps in
 * a whole new list and redraws every row.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.listener.ItemClickListener;
import muu.downloader.pinterest.R;
import muu.downloader.pinterest.model.AcquireBean;

/**
 * The download dialog's list: a row a media item (preview, image or video, width x height).
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    public final Context context;
    /**
     * Not final, because updateData replaces it with the caller's list, kept by reference.
     */
    public List<AcquireBean> beans;
    /**
     * May stay null, in which case taps are ignored.
     */
    public ItemClickListener itemClickListener;

    public HistoryAdapter(Context context, List<AcquireBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void updateData(List<AcquireBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_acquire, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AcquireBean bean = beans.get(position);
        Glide.with(context).load(bean.getDownloadThumbnail()).into(holder.thumbnail);
        // Type 1 is labelled video; any other value is labelled image.
        holder.type.setText(bean.getType() == 1 ? R.string.video : R.string.image);
        // For example, a width of 736 and a height of 1104 show as "736 x 1104".
        holder.size.setText(bean.getWidth() + " x " + bean.getHeight());
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The listener is read at tap time, so one set after binding still receives
                // clicks.
                itemClickListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView type;
        public final TextView size;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.acquire_thumbnailIv);
            type = itemView.findViewById(R.id.acquire_typeTv);
            size = itemView.findViewById(R.id.acquire_sizeTv);
        }
    }
}
