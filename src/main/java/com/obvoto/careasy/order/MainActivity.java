package com.obvoto.careasy.order;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates only the order module's main layout; no other setup happens here.
        setContentView(OrderResources.Layout2.order_activity_main);
    }
}
