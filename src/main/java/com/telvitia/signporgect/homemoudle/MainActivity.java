/*
 * Home screen activity: after the base class's creation steps run, it shows the home_main layout
 * as its only content.
 */
package com.telvitia.signporgect.homemoudle;

import android.os.Bundle;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_main);
    }

}
