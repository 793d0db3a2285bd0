/*
 * Web screen for the personal home page. It reads a token from the launching intent, stores
 * uccpPageType as app in cross_prefers, and loads the home page under serverUrl with that token in
 * the query. When a result for request code 200 returns, it asks the page to run getAuthStatus.
 */
package com.iflytek.uaac.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.iflytek.mobilex.hybrid.base.BaseWebActivity;
import com.iflytek.uaac.R;
import com.iflytek.uaac.UaacConfig;

public class PersonalActivity extends BaseWebActivity
{
	// 从外部得到token
	private String token;

	private String pageType;

	@Override
	protected ViewGroup createContainer()
	{
		return (ViewGroup) findViewById(R.id.ll_webview);
	}

	private void callJavascript(String fn, String arg)
	{
		if (!TextUtils.isEmpty(fn))
		{
			// The argument is inserted as it is, so an empty arg produces
			// javascript:getAuthStatus();.
			hybridView.loadUrl(String.format("javascript:%s(%s);", fn, arg));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 200)
		{
			callJavascript("getAuthStatus", "");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uccp_login);

		Intent intent = getIntent();
		token = intent.getStringExtra("token");
		pageType = intent.getStringExtra("type");

		Context ctx = PersonalActivity.this;
		SharedPreferences preferences = ctx.getSharedPreferences("cross_prefers",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("uccpPageType", "app");
		// commit writes synchronously, so the value is stored before the page starts loading.
		editor.commit();

		// A missing token extra is joined into the URL as the text null.
		loadUrl(UaacConfig.getInstance().serverUrl + "uccp-user/resources/appSystem/personal/homeIndex.html?type=app&token="+token);
	}

}
