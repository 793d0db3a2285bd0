/*
 * Entry activity of the weibao module; on creation it shows the weibao_activity_main layout on top
 * of BaseActivity's setup.
 */
package com.obvoto.careasy.weibao;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_activity_main);
    }

}
