/*
 * Serves a fixed list of fragments as ViewPager pages in list order; page i is fragments.get(i)
 * and the count is the list size.
 */
package com.telvitia.signporgect.minemoudle.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvitia.signporgect.commonlib.fragment.BaseFragment;

import java.util.List;

/**
 * Pages of MineTabFragmentActivity: the fragments it built, in order; the activity sets the tab titles.
 */
public class MineTabAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public MineTabAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        // With this behavior only the page on screen is resumed; the others are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
