/*
 * Rating dialog that starts at five stars, swaps an emoji image as the rating changes, and either
 * opens the store page or shows a thank-you toast. onCreate builds a non-cancelable, full-width
 * window with 20 dp side padding and calls bindViews, which finds the views and attaches every
 * listener. Only the submit button or the next-time text close it, because setCancelable(false)
 * disables back and outside taps.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.willy.ratingbar.ScaleRatingBar;

import muu.downloader.pinterest.R;
import muu.downloader.pinterest.model.APPUser;

import app.util.DensityUtils;
import app.util.LinkUtils;
import app.util.Logger;
import app.view.RatingBarView;

public class RateUsDialog extends Dialog {

    public TextView nextTimeText;
    public Button give5StarButton;
    public ScaleRatingBar ratingBar;
    public ImageView emojiImage;

    public RateUsDialog(Context context) {
        super(context);
    }

    public final void bindViews(){
        nextTimeText = findViewById(R.id.netxTimeTv);
        give5StarButton = findViewById(R.id.give5StarBtn);
        ratingBar = findViewById(R.id.simpleRatingBar);
        emojiImage = findViewById(R.id.mojiIv);

        // The listener is attached only after this call, so the emoji stays whatever the layout
        // set until the rating changes.
        ratingBar.setRating(5f);
        ratingBar.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(RatingBarView ratingBarView, float rating, boolean fromUser) {
                // Bands: exactly 5 gives the love image, 4 up to below 5 the hug, 3 up to below 4
                // the grin, and anything under 3 the cry; e.g. 4.5 shows hug and 2.5 shows cry.
                if(rating == 5){
                    emojiImage.setImageResource(R.drawable.moji_love);
                } else if(rating >= 4f && rating < 5){
                    emojiImage.setImageResource(R.drawable.moji_hug);
                } else if(rating >= 3f && rating < 4){
                    emojiImage.setImageResource(R.drawable.moji_grin);
                } else {
                    emojiImage.setImageResource(R.drawable.moji_cry);
                }
            }
        });

        nextTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        give5StarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rating = ratingBar.getRating();
                Logger.log("rating:" + rating);
                // A rating of 4 or more sets APPUser's show-rated flag to false and opens the
                // store; lower ratings only get a toast. The dialog is dismissed either way.
                if(rating >= 4){
                    Logger.log("go google play");
                    APPUser.getIntance().setShowRated(false);
                    LinkUtils.openInPlayStore(getContext(), getContext().getPackageName());
                } else {
                    Logger.log("dismiss");
                    Toast.makeText(getContext(), getContext().getString(R.string.thank_you), Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_us);
        setCancelable(false);

        Window window = getWindow();
        if(window == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.getDecorView().setPadding(DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 20), 0);

        bindViews();
    }
}
