/*
 * Activity that, after the base class setup in onCreate, shows the tbapply_mian_activity layout.
 */
package com.obvoto.careasy.tbapply;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbapply_mian_activity);
    }

}
