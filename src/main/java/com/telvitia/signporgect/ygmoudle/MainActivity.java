/*
 * Shows the yg_main layout under a translucent status bar, with no further state or behaviour
 * beyond BaseActivity.
 */
package com.telvitia.signporgect.ygmoudle;

import android.os.Bundle;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(MainActivity.this);
        setContentView(R.layout.yg_main);
    }
}
