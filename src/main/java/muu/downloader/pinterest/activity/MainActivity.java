/*
 * Hosts the main screen: a two-tab pager with the link tab at index 0 and the history tab at index
 * 1. Its toolbar delete and select icons drive an edit mode on the history tab, and a how-to-use
 * overlay pager appears on first launch. Mode changes reach other components as EventBus events,
 * and this activity itself handles exit-edit, close-guide and tab-switch events. onResume reads a
 * share URL that ShareToActivity left in APPUser, forwards it as an event and clears it. Back
 * handling first closes the overlay, then leaves edit mode, then returns to the first tab, and
 * only then exits.
 */
package muu.downloader.pinterest.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.HowToUsePagerAdapter;
import app.adapter.TabPagerAdapter;
import app.ads.InterstitialAdManager;
import app.base.BaseActivity;
import app.event.CloseHowToUseEvent;
import app.event.EnterEditModeEvent;
import app.event.ExitEditModeEvent;
import app.event.SelectModeChangedEvent;
import app.event.ShareUrlEvent;
import app.event.StateEvent;
import app.guide.HowToUseFirstFragment;
import app.guide.HowToUseSecondFragment;
import app.history.HistoryFragment;
import app.history.LinkFragment;
import app.util.Logger;
import app.util.PermissionUtils;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import muu.downloader.pinterest.R;
import muu.downloader.pinterest.db.HistoryBeanRepository;
import muu.downloader.pinterest.model.APPUser;
import muu.downloader.pinterest.view.IndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public ViewPager viewPager, howToUseViewPager;
    public TabLayout tabLayout;
    public RelativeLayout howToUseLayout;
    public Toolbar toolbar;
    public List<Fragment> fragments = new ArrayList<>();
    public List<Fragment> howToUseFragments = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();
    public ImageView deleteImage, selectImage, unselectImage, settingImage, howToUseImage;
    public IndicatorView indicatorView;
    /**
     * Set from APPUser in initHowToUseGuide; decides whether the guide overlay starts visible.
     */
    public boolean firstLaunch = true;
    /**
     * Holds 1 while the history tab is in edit mode and 0 otherwise. The delete icon sets it to 1,
     * and ExitEditModeEvent sets it back to 0.
     */
    public int editMode = 0;
    /**
     * Flipped on every select-icon click; the new value is sent with SelectModeChangedEvent.
     */
    public boolean selectMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        EventBus.getDefault().register(this);

        // bindViews must run before the steps below, because each of them dereferences the view
        // fields it fills.
        bindViews();

        bindClickListeners();

        initToolbar();

        initTabs();

        initHowToUseGuide();
    }

    public final void initTabs() {

        LinkFragment linkFragment = new LinkFragment();
        HistoryFragment historyFragment = new HistoryFragment();
        fragments.add(linkFragment);
        fragments.add(historyFragment);

        tabTitles.add(getString(R.string.URL));
        tabTitles.add(getString(R.string.history));

        // Fragments and titles are matched by index. onBackPressed, setToolbarVisibility and
        // setTabColors all assume index 0 is the link tab and index 1 is the history tab.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The limit equals the tab count, 2, so both fragments stay alive while the other one is
        // shown.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Show an interstitial ad once more than one history entry exists
                int historyCnt = HistoryBeanRepository.getInstance().loadPage(0).size();
                if (historyCnt > 1) {
                    InterstitialAdManager.getInstance().showAd(MainActivity.this);
                }

                // These static helpers simply forward to the instance methods.
                applyTabColors(MainActivity.this, position);
                applyToolbarVisibility(MainActivity.this, position);
            }
        });

        // setupWithViewPager has already created one tab per adapter page, so each title index has
        // a tab to receive the custom view. Icons are set only for indexes 0 and 1.
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = View.inflate(this, R.layout.layout_tab_new_task, null);
            TextView titleTv = tabView.findViewById(R.id.title);
            titleTv.setText(tabTitles.get(i));
            ImageView tabImageVi = tabView.findViewById(R.id.tabHomeIv);
            tabImageVi.setClickable(false);
            if (i == 0) {
                tabImageVi.setImageDrawable(getDrawable(R.drawable.tab_select_home_icon));
            }
            if (i == 1) {
                tabImageVi.setImageDrawable(getDrawable(R.drawable.tab_no_select_f_icon));
            }
            tab.setCustomView(tabView);
        }


        // Colors the tabs for the starting page, since onPageSelected is not called for the page
        // shown at start.
        setTabColors(0);
    }

    public final void initHowToUseGuide() {
        Fragment howToUseFirstFragment = new HowToUseFirstFragment();
        Fragment howToUseSecondFragment = new HowToUseSecondFragment();
        howToUseFragments.add(howToUseFirstFragment);
        howToUseFragments.add(howToUseSecondFragment);

        HowToUsePagerAdapter adapter = new HowToUsePagerAdapter(getSupportFragmentManager(), howToUseFragments);
        howToUseViewPager.setAdapter(adapter);
        howToUseViewPager.setCurrentItem(0);

        indicatorView.setViewPager(howToUseViewPager);

        firstLaunch = APPUser.getIntance().isFirst();
        // If the overlay stays hidden here, it can still be opened later with the how-to-use icon.
        howToUseLayout.setVisibility(firstLaunch ? View.VISIBLE : View.GONE);
    }

    public final void bindClickListeners() {
        selectImage.setOnClickListener(this);
        unselectImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        howToUseImage.setOnClickListener(this);
    }

    public final void initToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    public final void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
        deleteImage = findViewById(R.id.delImg);
        selectImage = findViewById(R.id.selectImg);
        unselectImage = findViewById(R.id.unselectImg);
        settingImage = findViewById(R.id.settingImg);
        howToUseImage = findViewById(R.id.howToUseImg);
        howToUseViewPager = findViewById(R.id.howToUseVP);
        howToUseLayout = findViewById(R.id.howToUseRl);
        indicatorView = findViewById(R.id.idv_banner);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume, not only the first.
        InterstitialAdManager.getInstance().loadAd(this);

        // The URL is posted 200 ms later through a Handler on the main looper, followed by
        // StateEvent(0), which switches this activity to the link tab. Clearing it afterwards
        // keeps a later onResume from sending it again.
        String shareUrl = APPUser.getIntance().getShareUrl();
        Logger.log("shareUrl: " + shareUrl);
        if (!TextUtils.isEmpty(shareUrl)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log("************ shareUrl:" + shareUrl);

                    EventBus.getDefault().post(new ShareUrlEvent(shareUrl));

                    EventBus.getDefault().post(new StateEvent(0));

                    APPUser.getIntance().setShareUrl("");
                }
            }, 200);
        }
    }

    public static void applyTabColors(MainActivity mainActivity, int position) {
        mainActivity.setTabColors(position);
    }

    public static void applyToolbarVisibility(MainActivity mainActivity, int position) {
        mainActivity.setToolbarVisibility(position);
    }

    /**
     * Recolors every tab title and swaps icons for the selected position. For example, with
     * position 1, tab 0 gets tab_no_select and the no-select home icon, while tab 1 gets
     * tab_select and the selected f icon. For any other position only the text colors change.
     */
    public final void setTabColors(int position) {
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            int color = getResources().getColor(position == i ? R.color.tab_select : R.color.tab_no_select);
            final View view = tab.getCustomView();
            // A tab that lost its custom view gets a freshly inflated layout, styled the same way
            // before it is attached.
            if (view == null) {
                View displayView = LayoutInflater.from(this).inflate(R.layout.layout_tab_new_task, null);
                TextView titleTv = displayView.findViewById(R.id.title);
                titleTv.setTextColor(color);
                ImageView tabImageVi = displayView.findViewById(R.id.tabHomeIv);
                tabImageVi.setClickable(false);
                if (position == 0) {
                    if ((0 == i)) {
                        tabImageVi.setImageDrawable(getDrawable(R.drawable.tab_select_home_icon));
                    } else if ((1 == i)) {
                        tabImageVi.setImageDrawable(getDrawable(R.drawable.tab_no_select_f_icon));
                    }
                }
                if (position == 1) {
                    if ((0 == i)) {
                        tabImageVi.setImageDrawable(getDrawable(R.drawable.tab_no_select_home_icon));
                    } else if ((1 == i)) {
                        tabImageVi.setImageDrawable(getDrawable(R.drawable.tab_select_f_icon));
                    }
                }
                tab.setCustomView(displayView);
            } else {
                TextView titleTv = view.findViewById(R.id.title);
                titleTv.setTextColor(color);

                ImageView tabImageVi = view.findViewById(R.id.tabHomeIv);
                tabImageVi.setClickable(false);
                if (position == 0) {
                    if ((0 == i)) {
                        tabImageVi.setImageDrawable(getDrawable(R.drawable.tab_select_home_icon));
                    } else if ((1 == i)) {
                        tabImageVi.setImageDrawable(getDrawable(R.drawable.tab_no_select_f_icon));
                    }
                }
                if (position == 1) {
                    if ((0 == i)) {
                        tabImageVi.setImageDrawable(getDrawable(R.drawable.tab_no_select_home_icon));
                    } else if ((1 == i)) {
                        tabImageVi.setImageDrawable(getDrawable(R.drawable.tab_select_f_icon));
                    }
                }

            }
        }
    }

    // The delete button is shown only on the history tab; in edit mode the select button replaces it
    public final void setToolbarVisibility(int position) {
        // Position 1 with editMode 1 hides delete, shows select and returns early. Position 1 with
        // editMode 0 shows delete, and any other position hides delete. Both of these paths end by
        // hiding select, so select is visible only in history edit mode.
        if (position == 1) {
            if (editMode == 1) {
                deleteImage.setVisibility(View.GONE);
                selectImage.setVisibility(View.VISIBLE);
                return;
            } else {
                deleteImage.setVisibility(View.VISIBLE);
            }
        } else {
            deleteImage.setVisibility(View.GONE);
        }
        selectImage.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        Logger.log("onBackPressed");

        // The steps run in a fixed order and each one consumes the press: close the overlay, leave
        // edit mode, go back to tab 0, and only then exit.
        if (howToUseLayout.getVisibility() == View.VISIBLE) {
            howToUseLayout.setVisibility(View.GONE);
            return;
        }

        if (viewPager.getCurrentItem() == 1 && editMode == 1) {
            // This activity's own subscriber also receives the event and resets editMode and the
            // toolbar, so editMode is not cleared here.
            EventBus.getDefault().post(new ExitEditModeEvent());
            return;
        }

        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delImg: {
                // Subscribers to EnterEditModeEvent react to the change; here only the toolbar
                // swap and the mode flag are handled.
                editMode = 1;
                selectImage.setVisibility(View.VISIBLE);
                deleteImage.setVisibility(View.GONE);

                EventBus.getDefault().post(new EnterEditModeEvent());
                break;
            }

            case R.id.selectImg: {
                selectImage.setVisibility(View.VISIBLE);
                deleteImage.setVisibility(View.GONE);
                // The icon is picked from the value before the flip. For example, going from false
                // to true shows icon_toolbar_unselect, and going from true to false shows
                // icon_toolbar_select. The event carries the new value.
                selectImage.setImageResource(selectMode ? R.drawable.icon_toolbar_select : R.drawable.icon_toolbar_unselect);
                selectMode = !selectMode;
                EventBus.getDefault().post(new SelectModeChangedEvent(selectMode));
                break;
            }

            case R.id.settingImg: {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                // Cases return or break without further work; ids with no case, such as the
                // unselect icon, do nothing.
                return;
            }

            case R.id.howToUseImg:
                howToUseLayout.setVisibility(View.VISIBLE);
                return;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitEditModeEvent exitEditModeEvent) {
        editMode = 0;
        // Recomputes the icons for whichever tab is current, so edit mode ends correctly even
        // after a tab switch.
        setToolbarVisibility(viewPager.getCurrentItem());
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseHowToUseEvent closeHowToUseEvent) {
        howToUseLayout.setVisibility(View.GONE);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent stateEvent) {
        // Returns when the view fields or the event are not there yet, instead of failing.
        if (viewPager == null) {
            return;
        }
        if (stateEvent == null) {
            return;
        }

        int position = stateEvent.position;
        // Negative positions are ignored; onResume posts 0 here to jump to the link tab.
        if (position >= 0) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // This case has no break: when the guide is hidden, it falls through to default and
            // reaches super.onKeyDown.
            case KeyEvent.KEYCODE_BACK: {
                Logger.log("KEYCODE_BACK");
                if (howToUseLayout.getVisibility() == View.VISIBLE) {
                    howToUseLayout.setVisibility(View.GONE);
                    return false;
                }
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 12 is handled. An empty grantResults array, as when the request is
        // interrupted, does nothing.
        if (requestCode == 12) {
            if (grantResults.length > 0) {
                List<String> deniedPermission = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermission.add(permissions[i]);
                    }
                }

                // One denied entry is enough to show the permission dialog. onGrant on
                // PermissionUtils.pendingCallback runs only when every result is granted.
                if (deniedPermission.size() > 0) {
                    PermissionUtils.showPermissionDialog(this);
                } else {
                    PermissionUtils.pendingCallback.onGrant();
                }
            }
        }
    }

}
