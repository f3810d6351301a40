/*
 * Sets up the screen by running the base activity's creation, making the status bar translucent,
 * and then inflating the weather_main layout as its content.
 */
package com.telvitia.signporgect.weathermoudle;

import android.os.Bundle;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;

//天气模块主页面
public class MainActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.weather_main);
    }
}
