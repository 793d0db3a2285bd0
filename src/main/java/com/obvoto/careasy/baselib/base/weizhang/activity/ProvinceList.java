/*
 * Fetches the provinces the query server supports and lets the user pick one, then chains to
 * CityList for the city. loadProvinces starts an HttpRequestTask2 with this activity as callback.
 * onResult parses the reply's data array into WeiZhangJiaoGuanBean rows and only then attaches the
 * adapter, so the list is empty until the reply arrives. A tap sends the province's fields to
 * CityList with request code 20. onActivityResult copies the city choice back to this screen's
 * caller with result code 1 and closes, so the caller receives the city in one step.
 */
package com.obvoto.careasy.baselib.base.weizhang.activity;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.weizhang.adapter.ProvinceCityAdapter;
import com.obvoto.careasy.baselib.base.weizhang.bean.WeiZhangJiaoGuanBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2.RequestCallback;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceList extends BaseActivity implements RequestCallback {

	private ProvinceCityAdapter adapter;
	/**
	 * Filled only in onResult. Clicks index into it by position, which matches the adapter's row
	 * order.
	 */
	private List<WeiZhangJiaoGuanBean> provinces = new ArrayList<WeiZhangJiaoGuanBean>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.csy_activity_citys);
		listView = (ListView) findViewById(R.id.lv_1ist);
		loadProvinces();   //省份列表
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent i = new Intent();
				i.putExtra("province_name", provinces.get(position)
						.getProvince());
				// The nested city list as a raw JSON string, set to empty by onResult when absent.
				// CityList treats empty as "use the province as the only row".
				i.putExtra("province_list", provinces.get(position).getList());
				i.putExtra("carorg", provinces.get(position).getCarorg());
				i.putExtra("engineno", provinces.get(position).getEngineno());
				i.putExtra("frameno", provinces.get(position).getFrameno());
				i.setClass(ProvinceList.this, CityList.class);
				startActivityForResult(i,20);
			}
		});
		
		initTitleBar();
	}

	private void initTitleBar() {

		new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.xuanzeprovince));
	}
	
	private void loadProvinces() {
		// Mode 0 is also used by the car type fetch, while the violation query uses mode 2.
		HttpRequestTask2 task = new HttpRequestTask2(this, null);
		task.setCallback(this);
		task.setMode(0);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appkey", "YOUR_APPKEY");
		// Only the appkey is sent. The endpoint is the carorg path under the configured query
		// server URL.
		task.execute(ServerConfig.illegalQueryServerUrl + "/illegal/carorg", params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// CityList closed without a choice delivers no intent, so nothing is relayed and this list
		// stays open for another pick.
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		String city = bundle.getString("city");
		String carorg = bundle.getString("carorg");
		String frameno = bundle.getString("frameno");
		String engineno = bundle.getString("engineno");
		// Request and result codes are not examined. Every returned intent with extras is
		// forwarded key by key to this screen's caller.
		Intent i = new Intent();
		i.putExtra("city", city);
		i.putExtra("carorg", carorg);
		i.putExtra("frameno", frameno);
		i.putExtra("engineno", engineno);
		setResult(1, i);
		finish();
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
	public void onResult(Map<String, Object> resultBody, Map<String, String> otherArgs) {
		// An empty result string counts as failure: the server message is toasted and the screen
		// closes.
		String result = resultBody.get("result").toString();
		String msg = resultBody.get("msg").toString();
		if (TextUtils.isEmpty(result)) {
			showToast(msg);
			finish();
		} else {
			try {
				// Expects an object whose data field is a JSON array of objects. Each object needs
				// province, engineno, carorg and frameno, and list is optional. A missing required
				// key throws into the catch below before the adapter is set, so rows parsed so far
				// are not shown.
				JSONObject jo = new JSONObject(result);
				String data = jo.getString("data");
				Log.d("lyyo", "data: " + data);
				JSONArray ja = new JSONArray(data);
				JSONObject jObject = null;
				for (int i = 0; i < ja.length(); i++) {
					jObject = ja.getJSONObject(i);
					WeiZhangJiaoGuanBean p = new WeiZhangJiaoGuanBean();
					p.setProvince(jObject.getString("province"));
					p.setEngineno(jObject.getString("engineno"));
					p.setCarorg(jObject.getString("carorg"));
					p.setFrameno(jObject.getString("frameno"));
					// opt yields null when the key is absent, so a missing list becomes an empty
					// string.
					if (jObject.opt("list") != null) {
						p.setList(jObject.getString("list"));
					} else {
						p.setList("");
					}
					provinces.add(p);
				}
				TextView tip = (TextView) findViewById(R.id.list_tip);
				if (provinces != null) {
					// The tip places the province count between fixed text.
					tip.setText("全国已开通" + provinces.size() + "个省份, 其它省将陆续开放");
					adapter = new ProvinceCityAdapter(ProvinceList.this,
							provinces, true);
					listView.setAdapter(adapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
