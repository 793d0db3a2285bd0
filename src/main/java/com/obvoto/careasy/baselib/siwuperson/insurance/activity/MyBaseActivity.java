/*
 * Template base for activities: onCreate sets the layout from getLayoutId, then calls initData
 * before initViews, and every onResume calls refreshOnResume.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.activity;

import android.app.Activity;
import android.os.Bundle;

public abstract class MyBaseActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        setContentView(getLayoutId());
        // Data is prepared before views are built, so initViews can use it.
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
    }

    protected abstract int getLayoutId();

    protected abstract void refreshOnResume();


    protected abstract void  initData();

    protected abstract void  initViews();
}
