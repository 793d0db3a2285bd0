/*
 * Activity for the custom-info module that only sets the custominfo_mian_activity layout after the
 * base class's onCreate.
 */
package com.obvoto.careasy.custominfo;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.custominfo.R;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custominfo_mian_activity);

    }
}
