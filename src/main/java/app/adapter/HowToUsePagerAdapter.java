package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Collections;
import java.util.List;

/**
 * The how-to-use guide's pages, which have no titles.
 */
public class HowToUsePagerAdapter extends TabPagerAdapter {
    public HowToUsePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, Collections.emptyList());
    }
}
