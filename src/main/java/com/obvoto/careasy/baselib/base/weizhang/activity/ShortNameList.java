/*
 * Shows a grid of short names from the jiancheng_list string array and returns the tapped,
 * non-empty one as short_name with result code 0.
 */
package com.obvoto.careasy.baselib.base.weizhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;

public class ShortNameList extends BaseActivity {

	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The launching intent must carry extras, since getExtras is dereferenced here before
		// anything else runs.
		Bundle extras = this.getIntent().getExtras();
		Log.d("select_short_name...", extras.getString("select_short_name"));
		// A window feature has to be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.csy_activity_shortname);
		gridView = (GridView) findViewById(R.id.gv_1);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.csy_listitem_shortname, shortNames());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				String v = adapter.getItem(position);
				// Empty strings in the array do nothing when tapped, so the array can hold blank
				// cells in the grid.
				if (v.length() > 0) {
					Intent i = new Intent();
					i.putExtra("short_name", v);
					setResult(0, i);
					finish();
				}
			}
		});
	}

	private String[] shortNames() {

		return getResources().getStringArray(R.array.jiancheng_list);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
