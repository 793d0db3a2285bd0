/*
 * Screen of the custom-order module that only sets the customorder_main_activity layout on top of
 * what BaseActivity already sets up.
 */
package com.obvoto.careasy.customorder;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customorder_main_activity);
    }
}
