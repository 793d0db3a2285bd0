/*
 * Displays the drivertask_activity_main layout as a plain BaseActivity screen, with nothing beyond
 * inflating that layout.
 */
package com.obvoto.careasy.drivertask.tongqin;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.R;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivertask_activity_main);
    }
}
