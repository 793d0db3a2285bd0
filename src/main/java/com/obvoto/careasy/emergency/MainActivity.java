/*
 * Inflates the emergency_activity_main layout as this activity's content on creation and adds no
 * other behaviour.
 */
package com.obvoto.careasy.emergency;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_activity_main);
    }
}
