/*
 * Base activity that hides the default title and asks the base class for a transparent status bar
 * without a status bar colour.
 */
package com.obvoto.careasy.gongfang.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.obvoto.careasy.baselib.base.BaseActivity;

/**
 * 描述: 去除Activity默认标题栏,并设置状态栏效果
 */

public class DecorateActivity extends BaseActivity {
    protected Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        useTransparentStatusBar = true;
        useStatusBarColor = false;
        // requestWindowFeature has to run before any content view is set, which is why this block,
        // including the two status bar flags, comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
