/*
 * Hosts a two-tab forum screen: a ViewPager whose pages come from ForumTabAdapter, a
 * classification panel that slides down over tab 0, and a drop-down menu on the title button that
 * opens the posting screens. Views are bound in onCreateView, and onViewCreated then builds the
 * adapter, tabs, panel and menu, so every callback here relies on that setup having run.
 * Categories picked in the panel and refresh requests from outside both pass through the adapter
 * to its child fragments. The panel's open or closed state is kept only in the visibility of the
 * dimmed background view, which the tab and touch handlers read.
 */
package com.telvitia.signporgect.forummoudle.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.forummoudle.activity.ChangeSkillSearchActivity;
import com.telvitia.signporgect.forummoudle.activity.SendAnliActivity;
import com.telvitia.signporgect.forummoudle.activity.SendChangeSkillActivity;
import com.telvitia.signporgect.forummoudle.activity.SendTopicActivity;
import com.telvitia.signporgect.forummoudle.adapter.ForumTabAdapter;
import com.telvitia.signporgect.forummoudle.utils.AutomateSelectedGridView;
import com.telvitia.signporgect.forummoudle.utils.IAutomateSelected;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ForumFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = "ForumFragment";
    private FrameLayout mFrameLayout;
    private ViewPager mViewPager;
    private TabLayout mTab;
    private Button mFunButton,mSearch;
    private ImageView mSearchImage;
    private View mPopupBg;

    /**
     * Tab titles in tab order, so index 0 labels the topic page and index 1 the skill-exchange
     * page. Tab 0's label is later swapped between down and up strings as the panel closes and
     * opens.
     */
    private final int [] mTitles = new int[]{
            R.string.forum_topic_title_change_down,
            R.string.forum_changeskill_title
    };
    private ForumTabAdapter adapter;
    private AutomateSelectedGridView selectGridView;
    private PopupWindow popupWindow;
    /**
     * Receives the category ids chosen in the slide-down grid and forwards them to the topic page.
     * It reads adapter, so it only works once onViewCreated has created the adapter.
     */
    private IAutomateSelected mAutomateSelected = new IAutomateSelected() {
        @Override
        public void doSelected(ArrayList<Integer> classifyIds) {
            adapter.getmTopicFragment().refreshDatas(classifyIds);
        }
    };
    /**
     * Natural height of the category grid, measured once in initSelectPopuView; it is both the
     * hidden offset and the distance the slide animations travel.
     */
    private int selectViewHeight;

    public ForumFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.forum_main,container,false);
        mFrameLayout = view.findViewById(R.id.forum_framelayout);
        mViewPager = view.findViewById(R.id.forum_viewpager);
        mTab = view.findViewById(R.id.forum_tab);
        mFunButton = view.findViewById(R.id.forum_title_button);
        mPopupBg = view.findViewById(R.id.forum_popupbg);
        // Any touch on the dimmed background closes the panel. Returning false lets the touch
        // carry on to views underneath, and because hidenSelectPopuWindow checks visibility first,
        // the many events of one gesture only trigger a single close animation.
        mPopupBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidenSelectPopuWindow();
                return false;
            }
        });
        selectGridView = view.findViewById(R.id.forum_select_view);
        mSearch = view.findViewById(R.id.forum_search_button);
        mSearch.setOnClickListener(this);
        mSearchImage = view.findViewById(R.id.forum_search_image);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pushes the header frame down by the status bar height so it is not drawn under the
        // status bar.
        int statusBarHeight = ViewUtils.getStatusBarHeight(mContext);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        mFrameLayout.setLayoutParams(params);
        for (int i = 0;i < mTitles.length;i++) {
            TabLayout.Tab tab = mTab.newTab();
            mTab.addTab(tab);
        }

        adapter = new ForumTabAdapter(getChildFragmentManager(),mContext);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tab list from the adapter's pages, so titles are applied
        // in the loop that follows, not on the tabs created above. getTabAt returns null past the
        // adapter's page count, which makes that loop depend on the adapter having at least
        // mTitles.length pages.
        mTab.setupWithViewPager(mViewPager);

        for (int i = 0;i < mTitles.length;i++) {
            mTab.getTabAt(i).setText(mTitles[i]);
        }
        // The menu must exist before the title button can be clicked, since showForumPopuWindow
        // uses popupWindow directly.
        initForumPopuView();
        mFunButton.setOnClickListener(this);
        initSelectPopuView();
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogD.d(TAG,"---------------onTabSelected");
                int position = tab.getPosition();
                boolean isShow = mPopupBg.getVisibility() == View.VISIBLE ? true : false;
                // Switching to tab 1 while the panel is open closes it, because the panel filters
                // only the topic page.
                if (position == 1 && isShow) {
                    hidenSelectPopuWindow();
                }
                // The search button and its icon show only on tab 1; every other tab hides them.
                if (position == 1) {
                    mSearch.setVisibility(View.VISIBLE);
                    mSearchImage.setVisibility(View.VISIBLE);
                } else {
                    mSearch.setVisibility(View.GONE);
                    mSearchImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogD.d(TAG,"---------------onTabUnselected");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                LogD.d(TAG,"---------------onTabReselected");
                int position = tab.getPosition();
                // Reselecting tab 0 toggles the panel. The tab text flips between the up and down
                // labels to match.
                boolean isHidden = mPopupBg.getVisibility() == View.GONE;
                if (position == 0) {
                    if (isHidden) {
                        tab.setText(R.string.forum_topic_title_change_up);
                        showSelectPopuWindow();
                    } else {
                        tab.setText(R.string.forum_topic_title_change_down);
                        hidenSelectPopuWindow();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One handler serves the title button, the three menu rows inside the popup and the search
        // button, telling them apart by view id.
        if (v.getId() == R.id.forum_title_button) {
            showForumPopuWindow();
        } else if (v.getId() == R.id.forum_linearlayout) {
            LogD.d(TAG,"------------发帖------------");
            // The menu is dismissed before the new screen starts so it is not still showing when
            // the user comes back.
            popupWindow.dismiss();
            Intent intent = new Intent(mContext, SendTopicActivity.class);
            ((Activity) mContext).startActivityForResult(intent,0);
        } else if (v.getId() == R.id.forum_linearlayout2) {
            popupWindow.dismiss();
            LogD.d(TAG,"------------发布技能交换------------");
            Intent intent = new Intent(mContext, SendChangeSkillActivity.class);
            ((Activity) mContext).startActivityForResult(intent,1);
        } else if (v.getId() == R.id.forum_linearlayout4) {
            popupWindow.dismiss();
            mContext.startActivity(new Intent(mContext, SendAnliActivity.class));
        } else if (v.getId() == R.id.forum_search_button) {
            Intent intent = new Intent(mContext, ChangeSkillSearchActivity.class);
            mContext.startActivity(intent);
        }
    }

    private void initSelectPopuView() {
        // UNSPECIFIED specs let the grid report its full content size before any layout pass,
        // which is needed because the panel is hidden and has not been laid out yet.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        selectGridView.measure(w,h);
        int width = selectGridView.getMeasuredWidth();
        selectViewHeight = selectGridView.getMeasuredHeight();
        LogD.d(TAG,"width====" + width);
        LogD.d(TAG,"height====" + selectViewHeight);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) selectGridView.getLayoutParams();
        // A negative top margin equal to the height parks the grid just above the frame. For
        // example, with a measured height of 300 px the margin is -300, and a later translationY
        // of 300 brings its top edge back to 0.
        layoutParams.topMargin = -selectViewHeight;
        selectGridView.setLayoutParams(layoutParams);
        selectGridView.setmAutomateSelected(mAutomateSelected);
    }

    private void showSelectPopuWindow() {
        mPopupBg.setVisibility(View.VISIBLE);
        // Brought to front so the sliding grid draws above the ViewPager and the background
        // instead of behind them.
        selectGridView.bringToFront();
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectGridView, "translationY", 0, selectViewHeight);
        animator.setDuration(200);
        animator.setRepeatCount(0);
        animator.start();
    }

    private void hidenSelectPopuWindow() {
        // Returns early when the panel is already closed, so repeated calls neither replay the
        // slide-up animation nor touch the tab label again.
        if (selectGridView != null && mPopupBg.getVisibility() == View.VISIBLE) {
            mPopupBg.setVisibility(View.GONE);
            // Resets tab 0's label to the down string on every close path, including background
            // touches and tab switches, so it cannot stay on the up label after the panel closes.
            mTab.getTabAt(0).setText(R.string.forum_topic_title_change_down);
            ObjectAnimator animator = ObjectAnimator.ofFloat(selectGridView, "translationY", selectViewHeight, 0);
            animator.setDuration(200);
            animator.setRepeatCount(0);
            animator.start();
        }
    }

    private void initForumPopuView() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.forum_title_popupview,null);
        LinearLayout layout1 = popupView.findViewById(R.id.forum_linearlayout);
        layout1.setOnClickListener(this);
        LinearLayout layout2 = popupView.findViewById(R.id.forum_linearlayout2);
        layout2.setOnClickListener(this);
        popupView.findViewById(R.id.forum_linearlayout4).setOnClickListener(this);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the menu or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    private void showForumPopuWindow() {
        // Drops the menu down anchored under the title button.
        popupWindow.showAsDropDown(mFunButton);
    }

    @Override
    public void refreshDatas(Object datas) {
        super.refreshDatas(datas);
        // An Integer selects which page reloads: 0 reloads the topic page, any other value reloads
        // the skill-exchange page, and non-Integer data is ignored. The topic page is passed null,
        // which clears its category filter back to all topics.
        if (datas instanceof Integer) {
            if ((Integer) datas == 0) {
                adapter.getmTopicFragment().refreshDatas(null);
            } else {
                adapter.getmChangeSkillFragment().refreshDatas(null);
            }
        }
    }
}
