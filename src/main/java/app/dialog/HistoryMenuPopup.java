/*
 * Popup menu with delete, rename and share items for a history entry, inflated from one layout.
 * The constructor sets its size, focus, outside-touch dismissal and transparent background. The
 * setters attach caller listeners to items found in that content view, and toggle shows or hides
 * the popup under an anchor view.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import muu.downloader.pinterest.R;
import muu.downloader.pinterest.bean.HistoryBean;

import app.util.DensityUtils;

public class HistoryMenuPopup extends PopupWindow {

    public View contentView;

    public HistoryMenuPopup(Activity context, HistoryBean bean){

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.menu_history_item, null);

        setContentView(contentView);

        // Being focusable and outside-touchable lets a tap outside the popup or the back key close
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(DensityUtils.dp2px(context, 120));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        update();

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.popwin_anim_style);
    }

    public void setDeleteListener(View.OnClickListener listener){
        View delItem =  contentView.findViewById(R.id.delBtn);
        delItem.setOnClickListener(listener);
    }

    public void setRenameListener(View.OnClickListener listener){
        View renameItem =  contentView.findViewById(R.id.renameBtn);
        renameItem.setOnClickListener(listener);
    }

    public void setShareListener(View.OnClickListener listener){
        View shareItem =  contentView.findViewById(R.id.shareBtn);
        shareItem.setOnClickListener(listener);
    }

    public void toggle(View view){
        if(!isShowing()){
            // The x offset of -240 is in pixels and shifts the popup left of the anchor's left
            // edge; the zero y offset keeps it directly below the anchor.
            showAsDropDown(view, -240, 0);
        } else {
            dismiss();
        }
    }
}
