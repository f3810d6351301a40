/*
 * Activity that makes the status bar translucent and then shows the books_main layout; everything
 * else comes from BaseActivity.
 */
package com.telvitia.signporgect.booksmoudle;

import android.os.Bundle;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.books_main);
    }
}
