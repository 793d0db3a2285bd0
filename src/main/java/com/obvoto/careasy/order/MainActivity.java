/*
 * An activity that does nothing itself beyond inflating the order_activity_main layout when it is
 * created; everything else comes from BaseActivity.
 */
package com.obvoto.careasy.order;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_main);
    }
}
