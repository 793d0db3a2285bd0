/*
 * Base activity that stores itself in context, asks for a transparent status bar without a colour,
 * and requests a window with no title, all before super.onCreate runs.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class DecorateActivity extends BaseActivity {

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = DecorateActivity.this;
		useTransparentStatusBar = true;
		useStatusBarColor = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
