/*
 * Supplies the four main tabs: each position has a fragment class name, loaded by reflection on
 * first request and cached, plus a selected and an unselected icon. The host asks getItem for
 * pages and builds each tab's custom view with getTabView. On selection changes it calls
 * selectedItem and unSelectedItem to swap the icon in place. Every fragment made here receives the
 * same IMainGotoIndex callback.
 */
package com.telvitia.signporgect.mainmoudle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.fragment.IMainGotoIndex;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.mainmoudle.R;
import com.google.android.material.tabs.TabLayout;

public class MainViewPagerAdapter extends FragmentPagerAdapter {
    private final String TAG = MainViewPagerAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Indexed by tab position; must stay the same length and order as mImgIds and fragmentClassNames.
     */
    private final int[] mUnImgIds = new int[]{
            R.mipmap.main_home_item_unselected,
            R.mipmap.main_forum_item_unselected,
            R.mipmap.main_question_item_unselected,
            R.mipmap.main_mine_item_unselected,
    };
    private final int[] mImgIds = new int[]{
            R.mipmap.main_home_item_selected,
            R.mipmap.main_forum_item_selected,
            R.mipmap.main_question_item_selected,
            R.mipmap.main_mine_item_selected,
    };
    private IMainGotoIndex mGotoIndex;
    /**
     * Cache of created fragments by position, so repeated getItem calls for a position return the
     * same instance; its size of 4 matches the icon arrays.
     */
    private BaseFragment[] fragments = new BaseFragment[4];

    /**
     * Resolved at runtime with Class.forName, so these classes are not referenced at compile time
     * here; each must be a BaseFragment with a public no-arg constructor.
     */
    private String[] fragmentClassNames = new String[]{"com.telvitia.signporgect.homemoudle.fragment.HomeFragment", "com.telvitia.signporgect.forummoudle.fragment.ForumFragment", "com.telvitia.signporgect.questionmoudle.fragment.QuestionFragment", "com.telvitia.signporgect.minemoudle.fragment.MineFragment"};

    public MainViewPagerAdapter(FragmentManager fm, Context context, IMainGotoIndex gotoIndex) {
        super(fm);
        this.mContext = context;
        this.mGotoIndex = gotoIndex;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments[position] == null) {
            try {
                BaseFragment fragment = (BaseFragment) Class.forName(fragmentClassNames[position]).newInstance();
                fragment.setmGotoIndex(mGotoIndex);
                fragments[position] = fragment;
            } catch (Exception e) {
                LogD.e(TAG, e.getMessage(), e);
            }
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The page count comes from the icon array, so it is 4.
        return mImgIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public View getTabView(int position, boolean isSelected) {
        // Inflated without a parent. selectedItem and unSelectedItem look up the image inside
        // tab.getCustomView(), so a tab must carry a view from here before either is called.
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_tab_item, null);
        ImageView imageView = view.findViewById(R.id.main_item_iamge);
        if (isSelected) {
            imageView.setImageResource(mImgIds[position]);
        } else {
            imageView.setImageResource(mUnImgIds[position]);
        }
        return view;
    }

    public void selectedItem(TabLayout.Tab tab) {
        int position = tab.getPosition();
        ImageView imageView = tab.getCustomView().findViewById(R.id.main_item_iamge);
        imageView.setImageResource(mImgIds[position]);
    }

    public void unSelectedItem(TabLayout.Tab tab) {
        int position = tab.getPosition();
        ImageView imageView = tab.getCustomView().findViewById(R.id.main_item_iamge);
        imageView.setImageResource(mUnImgIds[position]);
    }
}
