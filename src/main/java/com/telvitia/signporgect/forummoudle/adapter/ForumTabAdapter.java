/*
 * Supplies a two-page ViewPager with a topic fragment followed by a skill-exchange fragment, and
 * keeps typed references to the instances actually attached. instantiateItem replaces the
 * constructor's instances with any the fragment manager restored, keeping the page list and both
 * getters consistent with what the pager shows.
 */
package com.telvitia.signporgect.forummoudle.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.forummoudle.fragment.ChangeSkillFragment;
import com.telvitia.signporgect.forummoudle.fragment.TopicFragment;

import java.util.ArrayList;
import java.util.List;

public class ForumTabAdapter extends FragmentPagerAdapter {
    private final String TAG = "MainViewPagerAdapter";
    private Context mContext;
    /**
     * The list order is the page order: the topic fragment at position 0 and the skill-exchange
     * fragment at position 1.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private TopicFragment mTopicFragment;
    private ChangeSkillFragment mChangeSkillFragment;

    /**
     * Both fragments are created here; instantiateItem swaps in any instances the fragment
     * manager restored, so the getters return the same instances the pager shows.
     */
    public ForumTabAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
        mTopicFragment = new TopicFragment();
        mChangeSkillFragment = new ChangeSkillFragment();
        fragments.add(mTopicFragment);
        fragments.add(mChangeSkillFragment);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null for every position, so pages have no titles.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment the manager already holds for this position and
        // calls getItem only when none exists. After a restore, the returned fragment can
        // therefore differ from the one made in the constructor, and both the field and the list
        // entry are overwritten with it.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof TopicFragment) {
            mTopicFragment = (TopicFragment) fragment;
        } else if (fragment instanceof ChangeSkillFragment) {
            mChangeSkillFragment = (ChangeSkillFragment) fragment;
        }
        if (fragment instanceof BaseFragment) {
            fragments.set(position, (BaseFragment) fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Always 2, the two fragments added in the constructor.
        return fragments.size();
    }

    public TopicFragment getmTopicFragment() {
        return mTopicFragment;
    }

    public ChangeSkillFragment getmChangeSkillFragment() {
        return mChangeSkillFragment;
    }
}
