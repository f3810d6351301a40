/*
 * Shows the user stored on the device and lets them log out. Everything is read once in onCreate
 * from UserBean.getLocalUser; with no stored user the screen closes at once, and the log-out
 * button calls UserBean.logout before closing.
 */
package com.telvitia.signporgect.minemoudle.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.minemoudle.R;

/**
 * The stored user (opened from the Mine avatar and after a first login), with the log-out button.
 */
public class UserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.mine_user_info);
        setTitle(getResources().getString(R.string.mine_userinfo));
        // Read once here, so changes to the stored user made while this screen is open are not
        // shown.
        UserBean user = UserBean.getLocalUser(this);
        if (user == null) {
            // finish() does not stop onCreate, so the return is what keeps the lines below from
            // reading a null user.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.mine_username)).setText(TextUtils.isEmpty(user.getName())
                ? getString(R.string.mine_new_user) : user.getName());
        ((TextView) findViewById(R.id.mine_user_phone)).setText(user.getPhone());
        ((TextView) findViewById(R.id.mine_user_info)).setText(user.getDes());
        ((TextView) findViewById(R.id.mine_user_point)).setText(user.getPoint() + "分");
        // An empty or null photo skips loading, leaving the image view as the layout draws it; for
        // a point of 120 the label above reads 120分.
        if (!TextUtils.isEmpty(user.getPhoto())) {
            ImageLoaderUtil.getInstance().displayRoundImage(this, R.mipmap.common_user_icon, user.getPhoto(),
                    (ImageView) findViewById(R.id.mine_user_image));
        }
        findViewById(R.id.mine_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBean.logout(UserInfoActivity.this);
                finish();
            }
        });
    }
}
