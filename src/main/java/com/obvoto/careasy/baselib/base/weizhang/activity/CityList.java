/*
 * Lets the user pick a city inside a province chosen earlier and returns that choice as the
 * activity result. onCreate reads the province name, an optional JSON city list and province-level
 * carorg, engine and frame values from the launching intent. loadCities turns these into the rows
 * shown by ProvinceCityAdapter in city mode. A tap returns that row's city, carorg, frameno and
 * engineno with result code 20. The cities field must be the same list the adapter shows, because
 * clicks index into it by position.
 */
package com.obvoto.careasy.baselib.base.weizhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.weizhang.adapter.ProvinceCityAdapter;
import com.obvoto.careasy.baselib.base.weizhang.bean.WeiZhangJiaoGuanBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.List;

public class CityList extends BaseActivity {

	private ProvinceCityAdapter adapter;
	private String provinceName;
	/**
	 * JSON array of city entries. When it is null or empty, the province itself is offered as the
	 * only row.
	 */
	private String provinceList;
	private String carorg;
	private String engineNo;
	private String frameNo;
	private List<WeiZhangJiaoGuanBean> cities = new ArrayList<WeiZhangJiaoGuanBean>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.csy_activity_citys);
		Bundle extras = this.getIntent().getExtras();
		provinceName = extras.getString("province_name");
		provinceList = extras.getString("province_list");
		carorg = extras.getString("carorg");
		engineNo = extras.getString("engineno");
		frameNo = extras.getString("frameno");
		listView = (ListView) findViewById(R.id.lv_1ist);
		// Must run after setContentView, because loadCities looks up the tip view in the inflated
		// layout.
		cities = loadCities();
		adapter = new ProvinceCityAdapter(CityList.this, cities, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent i = new Intent();
				// The position indexes cities, which is the list handed to the adapter, so the
				// returned entry is the tapped row.
				i.putExtra("city", cities.get(position).getCity());
				i.putExtra("carorg", cities.get(position).getCarorg());
				i.putExtra("frameno", cities.get(position).getFrameno());
				i.putExtra("engineno", cities.get(position).getEngineno());
				// ProvinceList starts this screen with request code 20 and relays these four
				// extras to its own caller.
				setResult(20, i);
				finish();
			}
		});

		initTitleBar();
	}

	private void initTitleBar() {

		new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.selectsearchlocationstr));
	}
	
	/**
	 * With a non-empty province_list, builds the rows by parsing it into beans. Otherwise it makes
	 * one row whose city is the province name and which carries the province-level carorg, engine
	 * and frame values. Both branches write the tip as province name, a resource text, the row
	 * count and a second resource text. In the fallback branch the count is always 1.
	 */
	private List<WeiZhangJiaoGuanBean> loadCities() {
		List<WeiZhangJiaoGuanBean> items = new ArrayList<WeiZhangJiaoGuanBean>();
		TextView tip = (TextView) this.findViewById(R.id.list_tip);
		if (!TextUtils.isEmpty(provinceList)) {
			TypeToken<List<WeiZhangJiaoGuanBean>> tt = new TypeToken<List<WeiZhangJiaoGuanBean>>() {};
			items = JsonUtils.fromJson(provinceList, tt);
			tip.setText(provinceName + getResources().getString(R.string.haikaitong)
					+ items.size() + getResources().getString(R.string.kaitongmore));
		} else {
			WeiZhangJiaoGuanBean p = new WeiZhangJiaoGuanBean();
			p.setCity(provinceName);
			p.setCarorg(carorg);
			p.setEngineno(engineNo);
			p.setFrameno(frameNo);
			items.add(p);
			tip.setText(provinceName + getResources().getString(R.string.haikaitong)
					+ items.size() + getResources().getString(R.string.kaitongmore));
		}
		return items;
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
