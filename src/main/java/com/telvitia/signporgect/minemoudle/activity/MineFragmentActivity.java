package com.telvitia.signporgect.minemoudle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.RouterManager;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.minemoudle.R;

/**
 * Generic host that shows one fragment named by class in the intent, with an optional title.
 */
public class MineFragmentActivity extends BaseActivity {
    private final String TAG = MineFragmentActivity.class.getSimpleName();
    public static final String MINE_FRAME_LAYOUT_TITLE = "mTitle";
    /**
     * Extra holding the fully qualified BaseFragment class name; the key differs from
     * MineTabFragmentActivity's "mContexts".
     */
    public static final String MINE_FRAME_LAYOUT_CONTEXT = "mContext";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.mine_fragment_layout);
        initTitle();
        loadFragment();
    }

    private void initTitle() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(MINE_FRAME_LAYOUT_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    private void loadFragment() {
        Intent intent = getIntent();
        String fragmentClassName = intent.getStringExtra(MINE_FRAME_LAYOUT_CONTEXT);
        // Another user's centre (mine://app:8888/mine) names its fragment and user in other extras.
        String centerUserId = intent.getStringExtra("userId");
        if (TextUtils.isEmpty(fragmentClassName)) {
            fragmentClassName = intent.getStringExtra("loadfragment");
        }
        if (!TextUtils.isEmpty(fragmentClassName)) {
            // Without a centre user the id is the stored user's; it stays null when no user is stored.
            UserBean user = UserBean.getLocalUser(this);
            String id = centerUserId;
            if (user != null && id == null) {
                id = String.valueOf(user.getId());
            }
            try {
                FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                // A fragment restored after recreation keeps its place and only gets its data
                // again. A new one needs a public no-arg constructor; any reflection failure is
                // logged and the container stays empty.
                BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.mine_context);
                if (fragment == null) {
                    fragment = (BaseFragment) Class.forName(fragmentClassName).newInstance();
                    mTransaction.add(R.id.mine_context, fragment);
                }
                fragment.setPassDatas(centerUserId == null ? RouterManager.FROM_MINE : RouterManager.FROM_USER_CENTER, id);
                mTransaction.show(fragment);
                // Allows state loss, so the commit does not throw after state is saved.
                mTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                LogD.e(TAG, e.getMessage(), e);
            }
        }
    }
}
