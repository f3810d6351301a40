/*
 * Builds a tabbed pager from intent extras: fragment class names, a RouterManager value and tab
 * titles. loadFragment runs first, creating each fragment by reflection and giving it the router
 * value and the stored user's id. The rest of initViews then puts an adapter over that list, links
 * the TabLayout to the ViewPager and labels the tabs from the titles in order.
 */
package com.telvitia.signporgect.minemoudle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.RouterManager;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.minemoudle.R;
import com.telvitia.signporgect.minemoudle.adapter.MineTabAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MineTabFragmentActivity extends BaseActivity {
    private final String TAG = MineTabFragmentActivity.class.getSimpleName();

    public static final String MINE_FRAME_LAYOUT_TITLE = "mTitle";
    public static final String MINE_FRAME_LAYOUT_CONTEXT = "mContexts";
    public static final String MINE_ROUTER_TYPE = "mRouterPath";
    public static final String MINE_TAB_TITLES = "mTabTitles";

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<String> mListTitle;
    /**
     * Filled by loadFragment in the order of the class names and handed to the adapter, so this
     * order is the page order.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private MineTabAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.mine_collect_fragment_layout);
        initViews();
        initTitle();
    }

    private void initViews() {
        mTabLayout = findViewById(R.id.mine_collect_tab);
        mViewPager = findViewById(R.id.mine_collect_viewpager);
        loadFragment();

        mListTitle = getIntent().getStringArrayListExtra(MINE_TAB_TITLES);
        if (mListTitle != null) {
            int size = mListTitle.size();
            // With a missing or empty title list, no tabs, adapter or pages are set up and the
            // pager stays empty.
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    mTabLayout.addTab(mTabLayout.newTab());
                }
                mAdapter = new MineTabAdapter(getSupportFragmentManager(), fragments);
                mViewPager.setAdapter(mAdapter);
                // A limit equal to the tab count keeps every created page alive, so switching tabs
                // does not rebuild them.
                mViewPager.setOffscreenPageLimit(size);
                // setupWithViewPager rebuilds the tabs from the adapter, replacing those added
                // above, so the titles are set afterwards.
                mTabLayout.setupWithViewPager(mViewPager);

                for (int i = 0; i < size; i++) {
                    TabLayout.Tab tab = mTabLayout.getTabAt(i);
                    // getTabAt returns null for an index past the last tab; such titles are
                    // skipped.
                    if (tab != null) {
                        tab.setText(mListTitle.get(i));
                    }
                }
            }
        }
    }

    private void initTitle() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(MINE_FRAME_LAYOUT_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    private void loadFragment() {
        ArrayList<String> fragmentClassNames = getIntent().getStringArrayListExtra(MINE_FRAME_LAYOUT_CONTEXT);
        RouterManager type = (RouterManager) getIntent().getSerializableExtra(MINE_ROUTER_TYPE);
        if (fragmentClassNames != null && fragmentClassNames.size() > 0) {
            UserBean user = UserBean.getLocalUser(this);
            // Without a stored user, every fragment gets a null id.
            String id = null;
            if (user != null) {
                id = String.valueOf(user.getId());
            }
            try {
                for (String className : fragmentClassNames) {
                    BaseFragment fragment = (BaseFragment) Class.forName(className).newInstance();
                    fragment.setPassDatas(type, id);
                    fragments.add(fragment);
                }
            } catch (Exception e) {
                LogD.e(TAG, e.getMessage(), e);
            }
        }
    }

}
