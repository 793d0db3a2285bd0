/*
 * Loads the plate types the query server supports and returns the chosen type's name and code with
 * result code 2. initViews must run before the request, because onResult writes to tipView and
 * listView. onResult replaces carTypes with the parsed list and builds a new CarTypeAdapter over
 * that same list, so click positions match rows.
 */
package com.obvoto.careasy.baselib.base.weizhang.activity;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.weizhang.adapter.CarTypeAdapter;
import com.obvoto.careasy.baselib.base.weizhang.bean.CarTypeInfor;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2.RequestCallback;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeizhangCarTypeActivity extends BaseActivity implements
		RequestCallback {

	private TextView tipView;
	private ListView listView;
	/**
	 * Starts empty and is replaced, not appended to, when the reply arrives.
	 */
	private List<CarTypeInfor> carTypes = new ArrayList<CarTypeInfor>();
	private CarTypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.csy_activity_citys);

		initViews();
		initTitleBar();
		loadCarTypes();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Before the reply arrives the list has no rows, and this check keeps an early tap
				// from indexing an empty list.
				if (null != carTypes && carTypes.size() != 0) {
					Intent i = new Intent();
					i.putExtra("name", carTypes.get(position).getName());
					i.putExtra("code", carTypes.get(position).getCode());
					setResult(2, i);
					finish();
				}
			}
		});
	}

	private void initTitleBar() {

		new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.cartypeselect));
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_1ist);
		tipView = (TextView) findViewById(R.id.list_tip);
	}

	private void loadCarTypes() {
		HttpRequestTask2 task = new HttpRequestTask2(this, null);
		task.setCallback(this);
		task.setMode(0);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appkey", "YOUR_APPKEY");
		task.execute(ServerConfig.illegalQueryServerUrl + "/illegal/lstype", params);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResult(Map<String, Object> resultBody, Map<String, String> otherArgs) {
		String result = resultBody.get("result").toString();
		String msg = resultBody.get("msg").toString();
		// An empty result string is treated as failure: the message is toasted and the screen
		// closes.
		if (TextUtils.isEmpty(result)) {
			showToast(msg);
			finish();
		} else {
			TypeToken<List<CarTypeInfor>> tt = new TypeToken<List<CarTypeInfor>>() {
			};
			// The whole result string is parsed as a JSON array here, unlike ProvinceList, which
			// first unwraps a data field.
			carTypes = JsonUtils.fromJson(result, tt);
			// The tip places the number of supported types between fixed text.
			tipView.setText("系统共支持" + carTypes.size() + "种车牌类型的查询");
			adapter = new CarTypeAdapter(WeizhangCarTypeActivity.this, carTypes);
			listView.setAdapter(adapter);
		}
	}
}
