/*
 * Hosts a four-tab main screen in which a TabLayout with custom icon views picks which of four
 * fragments is shown in the main content frame. Fragments are created by reflection on first use
 * and cached in mFragments by tab index. They are swapped in one transaction that shows one
 * fragment and hides the rest. Their references are saved under keys pass0 to pass3 and restored
 * in onCreate. Fragments switch tabs through the IMainGotoIndex callback, which routes to
 * doSelected. Startup also checks for an app update and may show ProtocolDialog, and an EventBus
 * MessageBean reveals a badge for the fourth tab.
 */
package com.telvitia.signporgect.mainmoudle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.MessageBean;
import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.fragment.IMainGotoIndex;
import com.telvitia.signporgect.commonlib.utils.ApkUpdateManager;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.SharedPreferencesUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout mTab;
    private FrameLayout mMainContext;
    private final String TAG = "MainActivity";
    /**
     * Icon tables are indexed by tab position. The tab count comes from mImgIds.length, and the
     * same index picks the fragment slot, so both arrays must match mFragments in length and
     * order.
     */
    private final int[] mUnImgIds = {R.mipmap.main_home_item_unselected, R.mipmap.main_forum_item_unselected, R.mipmap.main_question_item_unselected, R.mipmap.main_mine_item_unselected};
    private final int[] mImgIds = {R.mipmap.main_home_item_selected, R.mipmap.main_forum_item_selected, R.mipmap.main_question_item_selected, R.mipmap.main_mine_item_selected};

    private ImageView mNewsPoint;
    /**
     * Set to true when a MessageBean arrives while the fourth tab isn't selected, and handed to
     * the fourth fragment when showFragment first creates it. Nothing in this class sets it back
     * to false.
     */
    private boolean isShow = false;
    /**
     * One slot per tab. A null slot means that tab's fragment hasn't been created or restored yet.
     */
    private BaseFragment[] mFragments = new BaseFragment[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.main_layout);
        // On recreation the FragmentManager has already re-added the old fragments. Fetching them
        // back by key fills the slots, so showFragment reuses them instead of adding a second
        // copy.
        if (savedInstanceState != null)
        {
            BaseFragment fragment_home=(BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "pass0");
            BaseFragment fragment_forum=(BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "pass1");
            BaseFragment fragment_question=(BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "pass2");
            BaseFragment fragment_mine=(BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "pass3");

            if (fragment_home!=null)
            {
                mFragments[0]=fragment_home;
            }
            if (fragment_forum!=null)
            {
                mFragments[1]=fragment_forum;
            }
            if (fragment_question!=null)
            {
                mFragments[2]=fragment_question;
            }
            if (fragment_mine!=null)
            {
                mFragments[3]=fragment_mine;
            }
        }
        // Must follow the restore so that showFragment(0) finds any restored fragments already in
        // their slots.
        initviews();
        EventBus.getDefault().register(this);
        checkUpdate();
        checkProtocol();
    }

    private void checkUpdate(){
        ApkUpdateManager.checkUpdate(this,false,null);
    }

    private void checkProtocol(){
        CommonHttpUtils.post("tour_manager/index/ys/config.json", null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String data) {
                // The protocol prompt is skipped only when the stored protocol_version equals the
                // server's version field. Changing the version on the server prompts every user
                // again.
                JSONObject jsonObject = JSON.parseObject(data);
                String version = jsonObject.getString("version");
                Object o = SharedPreferencesUtils.getParam(MainActivity.this, "protocol_version", "");
                if (o != null && TextUtils.equals(String.valueOf(o), version)){
                    return;
                }
                // The xy and ys fields become the two link URLs. The dialog tags each link as
                // "url,title", which onProtocolClick splits apart again.
                ProtocolDialog dialog = ProtocolDialog.getInstance("用户协议","隐私协议",jsonObject.getString("xy"),jsonObject.getString("ys"));
                dialog.setCallback(new ProtocolDialog.ButtonClickListener(){
                    @Override
                    public void onOkClick() {
                        // The version is stored only on accept, so cancelling leaves the prompt
                        // pending for the next launch.
                        SharedPreferencesUtils.setParam(MainActivity.this, "protocol_version", version);
                    }
                    @Override
                    public void onCancelClick() {
                        // Declining the protocol closes the main activity.
                        finish();
                    }
                    @Override
                    public void onProtocolClick(String url) {
                        // A tag "u,t" splits into url u at index 0 and title t at index 1.
                        String[] urls = url.split(",");
                        Intent i = new Intent(MainActivity.this, WebUtilsView.class);
                        i.putExtra("title", urls[1]);
                        i.putExtra("url", urls[0]);
                        startActivity(i);
                    }
                });
                // Not cancelable, so back presses and outside touches can't dismiss it; the user
                // must press OK or cancel.
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(),null);
            }

            // A failed request or a missing network leaves the dialog unshown for this launch.
            @Override
            public void doFailed(String msg) {

            }

            @Override
            public void noNetWork() {

            }
        });
    }
    private void initviews() {
        mMainContext = findViewById(R.id.main_content);
        mTab = findViewById(R.id.main_tab);
        /*添加Tab*/
        for (int i = 0; i < mImgIds.length; i++) {
            mTab.addTab(mTab.newTab());
            View view = getTabView(i, i == 0);
            mTab.getTabAt(i).setCustomView(view);
        }
        // The listener is added after the tabs are built, so the automatic selection of the first
        // added tab doesn't reach selectedItem. The first fragment is shown directly instead.
        mTab.addOnTabSelectedListener(this);
        showFragment(0);
        mNewsPoint = findViewById(R.id.main_news_point);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectedItem(tab);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        unSelectedItem(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * 切换显示的fragment
     *
     * @param index
     */
    private void showFragment(int index) {


        // Reuses the cached fragment for index, or creates one by class name and adds it to
        // main_content. It then shows that fragment and hides every other cached one in a single
        // commit. Any failure, such as a missing class or an index outside 0 to 3, is only logged
        // and the display stays as it was.
        BaseFragment mShowFragment;
        try {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            if (mFragments[index] == null) {

                if (index == 0) {
                    mShowFragment = (BaseFragment) Class.forName("com.telvitia.signporgect.homemoudle.fragment.HomeFragment").newInstance();
                } else if (1 == index) {
                    mShowFragment = (BaseFragment) Class.forName("com.telvitia.signporgect.forummoudle.fragment.ForumFragment").newInstance();
                } else if (2 == index) {
                    mShowFragment = (BaseFragment) Class.forName("com.telvitia.signporgect.questionmoudle.fragment.QuestionFragment").newInstance();
                } else {
                    mShowFragment = (BaseFragment) Class.forName("com.telvitia.signporgect.minemoudle.fragment.MineFragment").newInstance();
                    // Only the fourth fragment gets the badge flag, and only when it is created.
                    // An existing instance isn't updated here.
                    mShowFragment.setPassDatas(null, isShow);
                }
                if (!mShowFragment.isAdded()) {
                    mTransaction.add(R.id.main_content, mShowFragment);
                }
                mFragments[index] = mShowFragment;
            } else {
                mShowFragment = mFragments[index];
            }
            // The navigation callback is set again on every show, which also covers fragments
            // restored from saved state.
            mShowFragment.setmGotoIndex(mGotoIndex);
            mTransaction.show(mShowFragment);
            hidenAllFragment(mTransaction, mShowFragment);
            mTransaction.commit();
        } catch (Exception e) {
            LogD.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Follows the same create-or-reuse flow as showFragment, but passes objs to the target
     * fragment on every call, whether it is new or cached. A newly created fourth fragment gets
     * objs instead of the badge flag.
     */
    private void showFragmentWithDatas(int index, Object objs) {
        BaseFragment mShowFragment;
        try {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            if (mFragments[index] == null) {
                if (index == 0) {
                    mShowFragment = (BaseFragment) Class.forName("com.telvitia.signporgect.homemoudle.fragment.HomeFragment").newInstance();
                } else if (1 == index) {
                    mShowFragment = (BaseFragment) Class.forName("com.telvitia.signporgect.forummoudle.fragment.ForumFragment").newInstance();
                } else if (2 == index) {
                    mShowFragment = (BaseFragment) Class.forName("com.telvitia.signporgect.questionmoudle.fragment.QuestionFragment").newInstance();
                } else {
                    mShowFragment = (BaseFragment) Class.forName("com.telvitia.signporgect.minemoudle.fragment.MineFragment").newInstance();
                }
                if (!mShowFragment.isAdded()) {
                    mTransaction.add(R.id.main_content, mShowFragment);
                }
                mFragments[index] = mShowFragment;
            } else {
                mShowFragment = mFragments[index];
            }
            mShowFragment.setmGotoIndex(mGotoIndex);
            mShowFragment.setPassDatas(null, objs);
            mTransaction.show(mShowFragment);
            hidenAllFragment(mTransaction, mShowFragment);
            mTransaction.commit();
        } catch (Exception e) {
            LogD.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * 影藏除了当前fragment的所有frgament
     *
     * @param mTransaction
     * @param mShowFragment
     */
    private void hidenAllFragment(FragmentTransaction mTransaction, Fragment mShowFragment) {
        // Hides every filled slot except the fragment being shown. Empty slots are skipped because
        // hide needs an existing fragment.
        if (mFragments != null && mFragments.length >= 0) {
            for (BaseFragment mFragment : mFragments) {
                if (mFragment == mShowFragment || mFragment == null) {
                    continue;
                }
                mTransaction.hide(mFragment);
            }
        }

    }


    /**
     * Tab视图
     *
     * @param index
     * @param isSeleded
     * @return
     */
    private View getTabView(int index, boolean isSeleded) {
        // Inflated without a parent, because the TabLayout attaches the view through
        // setCustomView.
        View view = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
        ImageView imageView = view.findViewById(R.id.main_item_iamge);

        if (isSeleded) {
            imageView.setImageResource(mImgIds[index]);
        } else {
            imageView.setImageResource(mUnImgIds[index]);
        }

        return view;
    }

    /**
     * Shows the fragment first and then selects the tab. Selecting fires onTabSelected, which
     * calls showFragment again for the same index with the same result. If the tab is already
     * selected, only onTabReselected fires, and it does nothing.
     */
    public void doSelected(int index) {
        if (mMainContext != null) {
            showFragment(index);
        }
        if (mTab != null) {
            mTab.getTabAt(index).select();

        }


    }

    /**
     * The data reaches the fragment through showFragmentWithDatas before the tab changes. The
     * onTabSelected that follows calls plain showFragment, which doesn't pass the data again.
     */
    public void doSelected(int index, Object obj) {

        if (mMainContext != null) {
            showFragmentWithDatas(index, obj);
        }
        if (mTab != null) {
            mTab.getTabAt(index).select();

        }


    }

    public void selectedItem(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Opening the fourth tab hides the badge, but isShow stays true.
        if (3 == position) {
            mNewsPoint.setVisibility(View.GONE);
        }
        View customView = tab.getCustomView();
        ImageView tabIcon = customView.findViewById(R.id.main_item_iamge);
        tabIcon.setImageResource(mImgIds[position]);
        showFragment(position);
    }

    public void unSelectedItem(TabLayout.Tab tab) {
        int position = tab.getPosition();
        View customView = tab.getCustomView();
        ImageView tabIcon = customView.findViewById(R.id.main_item_iamge);
        tabIcon.setImageResource(mUnImgIds[position]);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Lets the fourth tab's fragment update its login-dependent state each time the activity
        // resumes.
        if (mFragments[3] != null) {
            mFragments[3].loginStatusChange();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result pair 0/100 refreshes the second tab's fragment with 0, and pair 1/101 refreshes
        // it with 1. Any other result, or an empty slot, does nothing.
        if (requestCode == 0 && resultCode == 100) {
            if (null != mFragments[1]) {
                mFragments[1].refreshDatas(0);
            }
        } else if (requestCode == 1 && resultCode == 101) {
            if (null != mFragments[1]) {
                mFragments[1].refreshDatas(1);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this intent instead of the one that
        // launched the activity.
        setIntent(intent);
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("fromAnswerQuestion", false)) {
            // Only an existing question fragment is refreshed; a null slot loads fresh data when created.
            if (mFragments[2] != null) {
                mFragments[2].refreshDatas(1);
            }
        }
    }

    /**
     * Given to each fragment when it is shown so it can switch tabs. It routes to doSelected with
     * or without data.
     */
    private IMainGotoIndex mGotoIndex = new IMainGotoIndex() {

        @Override
        public void gotoIndexTab(int position) {
            doSelected(position);
        }

        @Override
        public void gotoIndexTabWithObj(int position, Object objs) {
            doSelected(position, objs);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageBean bean) {
        // The badge appears only when the fourth tab isn't the current one. Running on the main
        // thread allows the direct view changes.
        if (3 != mTab.getSelectedTabPosition()) {
            mNewsPoint.setVisibility(View.VISIBLE);
            isShow = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each key pairs with a getFragment lookup in onCreate. Empty slots write no key, so their
        // lookup returns null and the slot stays empty after restore.
        if (mFragments[0] != null)
        {
            getSupportFragmentManager().putFragment(outState, "pass0", mFragments[0]);
        }
        if (mFragments[1] != null)
        {
            getSupportFragmentManager().putFragment(outState, "pass1", mFragments[1]);
        }
        if (mFragments[2] != null)
        {
            getSupportFragmentManager().putFragment(outState, "pass2", mFragments[2]);
        }
        if (mFragments[3] != null)
        {
            getSupportFragmentManager().putFragment(outState, "pass3", mFragments[3]);
        }
        super.onSaveInstanceState(outState);
    }
}
