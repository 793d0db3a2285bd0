/*
 * Entry activity of the allocation module; after the base activity's setup it shows the allocation
 * main layout.
 */
package com.obvoto.careasy.allocation;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allocation_mian_activity);
    }
}
