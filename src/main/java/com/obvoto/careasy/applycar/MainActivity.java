/*
 * Opens the apply-car module's main screen by setting its layout on a BaseActivity.
 */
package com.obvoto.careasy.applycar;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.applycar_activity_main);
    }
}
