/*
 * Only shows the mine_main layout; it holds no state and handles no input.
 */
package com.telvitia.signporgect.minemoudle;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_main);
    }
}
