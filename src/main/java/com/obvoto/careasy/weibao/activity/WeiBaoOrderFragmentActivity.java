/*
 * Hosts NewVersionWeiBaoMainFragment inside root_fl of a title-less layout. It passes the class's
 * static position to the fragment through its arguments under the key "position".
 */
package com.obvoto.careasy.weibao.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.weibao.fragment.NewVersionWeiBaoMainFragment;

public class WeiBaoOrderFragmentActivity extends BaseActivity {

	private static int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(com.obvoto.careasy.R.layout.car_easy_main_order_fragment_activity);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment selectFragment = new NewVersionWeiBaoMainFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt("position",position);
		selectFragment.setArguments(mBundle);
		// The fragment is added only on a fresh onCreate; on a recreation the fragment
		// manager has already restored one.
		if (savedInstanceState == null) {
			transaction.add(com.obvoto.careasy.R.id.root_fl, selectFragment);
		}
		// On a recreation the transaction is empty, and committing it has no effect.
		transaction.commit();
	}
}
