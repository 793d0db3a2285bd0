/*
 * Login web screen: it hides the title bar, stores uccpPageType as app in cross_prefers and loads
 * uccpUrl. After any activity result it calls the page's getAuthStatus JavaScript function.
 */
package com.iflytek.uaac.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.iflytek.mobilex.hybrid.base.BaseWebActivity;
import com.iflytek.uaac.R;
import com.iflytek.uaac.UaacConfig;

public class UccpLoginActivity extends BaseWebActivity
{

	@Override
	protected ViewGroup createContainer()
	{
		return (ViewGroup) findViewById(R.id.ll_webview);
	}

	private void callJavascript(String fn, String arg)
	{
		if (!TextUtils.isEmpty(fn))
		{
			hybridView.loadUrl(String.format("javascript:%s(%s);", fn, arg));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// This runs for every request and result code, unlike the personal screen, which reacts
		// only to 200.
		callJavascript("getAuthStatus", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_uccp_login);

		Context ctx = UccpLoginActivity.this;

		SharedPreferences preferences = ctx.getSharedPreferences("cross_prefers",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("uccpPageType", "app");
		editor.commit();
		loadUrl(UaacConfig.getInstance().uccpUrl);
	}
}
