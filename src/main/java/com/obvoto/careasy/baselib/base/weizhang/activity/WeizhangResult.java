/*
 * Runs a violation query for one vehicle and lists the records with totals. onCreate shows the
 * loader and reads a serialized CarInfo plus carorg, city and code extras, then sends the query.
 * onResult unwraps the reply's list field into WeiZhangBean records. showResults hides the loader
 * and shows either the empty-state view or a title with count, summed points and summed fines
 * above the list. carorg and code must be set before queryWeizhang, since it reads them as
 * parameters.
 */
package com.obvoto.careasy.baselib.base.weizhang.activity;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cheshouye.api.client.json.CarInfo;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.weizhang.adapter.WeiZhangResultAdapter;
import com.obvoto.careasy.baselib.base.weizhang.bean.WeiZhangBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2.RequestCallback;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeizhangResult extends BaseActivity implements RequestCallback {

	private String carorg;
	private String city;
	private String code;
	private List<WeiZhangBean> results;
	private View loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.csy_activity_result);
		initTitleBar();
		loader = this.findViewById(R.id.popLoader);
		loader.setVisibility(View.VISIBLE);
		Intent i = getIntent();
		CarInfo carInfo = (CarInfo) i.getSerializableExtra("carInfo");
		// These fields must be assigned before queryWeizhang runs on the next lines.
		carorg = i.getExtras().getString("carorg");
		city = i.getExtras().getString("city");
		code = i.getExtras().getString("code");
		queryWeizhang(carInfo);
		TextView query_chepai = (TextView) this.findViewById(R.id.query_chepai);
		TextView query_city = (TextView) this.findViewById(R.id.query_city);
		query_chepai.setText(carInfo.a());
		query_city.setText(city);
	}

	private void queryWeizhang(CarInfo carInfo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appkey", "YOUR_APPKEY");
		params.put("carorg", carorg);
		// The string from a() is split: its first character becomes lsprefix and the rest becomes
		// lsnum. For example, a 7-character string gives 1 and 6 characters. It must hold at least
		// one character, or substring throws.
		params.put("lsprefix", carInfo.a().substring(0, 1));
		params.put("lsnum", carInfo.a().substring(1, carInfo.a().length()));
		params.put("lstype", code);
		params.put("frameno", carInfo.b());
		params.put("engineno", carInfo.c());
		// iscity is always sent as 1.
		params.put("iscity", "1");
		HttpRequestTask2 task = new HttpRequestTask2(this, null);
		// Mode 2 here differs from the mode 0 used by the list fetches.
		task.setMode(2);
		task.setCallback(this);
		task.execute(ServerConfig.illegalQueryServerUrl + "/illegal/query", params);
	}

	private void initTitleBar() {

		new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.queryresult));
	}
	
	private void showResults(List<WeiZhangBean> results) {
		TextView resultsNull = (TextView) this.findViewById(R.id.result_null);
		TextView title = (TextView) this.findViewById(R.id.result_title);
		ListView listView = (ListView) this.findViewById(R.id.result_list);
		loader.setVisibility(View.GONE);
		// Null and empty are handled the same way: the empty-state text replaces the title and
		// list.
		if (null == results || results.size() == 0) {
			title.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			resultsNull.setVisibility(View.VISIBLE);
		} else {
			resultsNull.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			// The title joins resource texts around the record count, the sumScore total and the
			// sumPrice total.
			title.setText(getResources().getString(R.string.gongweizhang) + results.size() + getResources().getString(R.string.cijistr)
					+ sumScore(results) + getResources().getString(R.string.fenfakuan) + sumPrice(results) + getResources().getString(R.string.yuanstring));
			WeiZhangResultAdapter adapter = new WeiZhangResultAdapter(
					WeizhangResult.this, results);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Adds each record's score as an int and skips null or empty strings. For example, "3", "" and
	 * "6" give 9. A non-numeric score throws NumberFormatException.
	 */
	private int sumScore(List<WeiZhangBean> results) {
		int score = 0;
		for (WeiZhangBean result : results) {
			String scoreStr = result.getScore();
			if (!TextUtils.isEmpty(scoreStr)) {
				score += Integer.parseInt(scoreStr);
			}
		}
		return score;
	}

	/**
	 * Same rule as sumScore, applied to price. For example, "200" and "50" give 250.
	 */
	private int sumPrice(List<WeiZhangBean> results) {
		int price = 0;
		for (WeiZhangBean result : results) {
			String priceStr = result.getPrice();
			if (!TextUtils.isEmpty(priceStr)) {
				price += Integer.parseInt(priceStr);
			}
		}
		return price;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onResult(Map<String, Object> resultBody, Map<String, String> otherArgs) {
		String result = resultBody.get("result").toString();
		String msg = resultBody.get("msg").toString();
		if (TextUtils.isEmpty(result)) {
			showToast(msg);
			finish();
		} else {
			// The reply is first read as a map. Its list entry is turned back into text with
			// toString and then parsed as a WeiZhangBean array. A reply without list fails at
			// obj.toString().
			Map<String, Object> map = JsonUtils.toMap(result);
			Object obj = map.get("list");
			String list = obj.toString();
			TypeToken<List<WeiZhangBean>> tt = new TypeToken<List<WeiZhangBean>>() {
			};
			results = JsonUtils.fromJson(list, tt);
			showResults(results);
		}
	}
}
