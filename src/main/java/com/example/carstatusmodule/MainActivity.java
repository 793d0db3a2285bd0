/*
 * Shows the car-status module's screen by inflating its main layout once the base activity's
 * onCreate has run.
 */
package com.example.carstatusmodule;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.carststus_main_activity);
    }
}
