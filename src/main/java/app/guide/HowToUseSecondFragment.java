/*
 * Shows the guide's last page. Its close button clears the first-launch flag and posts
 * CloseHowToUseEvent for whatever hosts the guide.
 */
package app.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import app.event.CloseHowToUseEvent;
import muu.downloader.pinterest.R;
import muu.downloader.pinterest.model.APPUser;

/**
 * Last page of the how-to-use guide; its close button ends the first launch.
 */
public class HowToUseSecondFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_how_to_use_second, container, false);
        view.findViewById(R.id.howToUseCloseBtn).setOnClickListener(v -> {
            // The flag is stored before the event is posted, so any subscriber that reads it
            // already sees false.
            APPUser.getIntance().setFirst(false);
            EventBus.getDefault().post(new CloseHowToUseEvent());
        });
        return view;
    }
}
