/*
 * Inflates the forum_main layout as this screen's content when the activity is created; it holds
 * no other logic.
 */
package com.telvitia.signporgect.forummoudle;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_main);
    }
}
