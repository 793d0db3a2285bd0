/*
 * Web screen that loads uccpUrl with the token saved in cross_prefers appended as a query
 * parameter; with no saved token it loads nothing.
 */
package com.iflytek.uaac.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;

import com.iflytek.mobilex.hybrid.base.BaseWebActivity;
import com.iflytek.uaac.R;
import com.iflytek.uaac.UaacConfig;

public class UccpActivity extends BaseWebActivity
{
	@Override
	protected ViewGroup createContainer()
	{
		return (ViewGroup) findViewById(R.id.ll_webview);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uccp_login);

		Intent intent = getIntent();
		
		Context ctx = UccpActivity.this;
		SharedPreferences preferences = ctx.getSharedPreferences("cross_prefers",
				Context.MODE_PRIVATE);
		
		// Because the default is an empty string, an absent key also skips loading. Only &token is
		// appended, so uccpUrl must already contain a query.
		String token = preferences.getString("token", "");
		if(token !=null && !token.isEmpty())
		loadUrl(UaacConfig.getInstance().uccpUrl+"&token="+token);
		
	}
}
