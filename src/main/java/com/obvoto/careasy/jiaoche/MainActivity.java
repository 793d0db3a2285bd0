/*
 * Main screen of the jiaoche module; it only sets its layout after the base class's onCreate runs.
 */
package com.obvoto.careasy.jiaoche;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_activity_main);
    }
}
