/*
 * Activity that only sets establishmanage_activity_main as its content on creation, adding nothing
 * else to BaseActivity.
 */
package com.obvoto.careasy.establishmanage;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.establishmanage_activity_main);
    }
}
