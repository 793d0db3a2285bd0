/*
 * Shows the insurance companies fetched from the server and opens a detail screen for the tapped
 * one. loadCorpList checks connectivity first. Without a network it hides the content and shows
 * linearLayout3 as a retry area; with one it sends an HttpRequestTask2 whose answer arrives in
 * onResponse. A pull-to-refresh, either retry button or the retry area sets loadMode to 2 and
 * loads again. onResponse parses the company list into list, rebuilds the adapter, switches
 * between the list and the empty view, and stops the spinner that matches loadMode.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.siwuperson.insurance.adapter.InsureCorpAdapter;
import com.obvoto.careasy.baselib.siwuperson.insurance.bean.InsureCorpBean;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持保险的供应商列表
 */
public class InsuranceCorpActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

	@BindView(R.id.rl_content)
	RelativeLayout rlContent;
	@BindView(R.id.elv_check)
	ExtendedListView elvCheck;
	@BindView(R.id.swipe_check_container)
	RefreshLayout swipeCheckContainer;
	@BindView(R.id.textViewshow)
	TextView textViewshow;
	@BindView(R.id.loadagain)
	Button loadagain;
	@BindView(R.id.empty_view)
	LinearLayout emptyView;
	@BindView(R.id.textViewshow2)
	TextView textViewshow2;
	@BindView(R.id.loadagainnet)
	Button loadagainnet;
	@BindView(R.id.linearLayout3)
	LinearLayout linearLayout3;
	/**
	 * -1 for the first load; 2 once a refresh or retry has happened. onResponse and stopRefreshing
	 * branch on it.
	 */
	private int loadMode = -1;
	/**
	 * Backs the adapter; onItemClick indexes it by row position.
	 */
	private List<InsureCorpBean.InsuranceCompanyDTOListBean> list = new ArrayList<>();
	private boolean hasNetwork;

	private InsureCorpAdapter insureCorpAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_easy_driver_all_myorder);
		// Fills the @BindView fields, which every init call below uses, so it must come first.
		ButterKnife.bind(this);
		initContentPadding();
		initTitle();
		initListeners();
		initViews();
	}

	private void initContentPadding() {
		// setPadding takes pixels: left, top, right and bottom.
		swipeCheckContainer.setPadding(48, 36, 48, 96);
	}

	private void initTitle() {
		new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.choose_insure_corp));
	}

	private void initListeners() {
		swipeCheckContainer.setOnRefreshListener(this);
		swipeCheckContainer.setOnLoadListener(this);
		swipeCheckContainer.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
	}

	private void initViews() {
		bindClickListeners();
		loadCorpList();
		elvCheck.setOnItemClickListener(this);
	}

	private void bindClickListeners() {
		linearLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//刷新
				reloadData();
			}
		});

		loadagain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//刷新
				reloadData();
			}
		});

		loadagainnet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//刷新
				reloadData();
			}
		});
	}

	private void loadCorpList() {
		hasNetwork = NetworkUtil2.isNetworkAvailable(this);
		if (hasNetwork) {
			rlContent.setVisibility(View.VISIBLE);
			linearLayout3.setVisibility(View.GONE);
			swipeCheckContainer.setRefreshing(true);
			Map<String, Object> params = new HashMap<>();
			HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
			httpRequestTask.setMode(2);
			httpRequestTask.setCallback(this);
			// The reply comes back through onResponse because setCallback(this) was called.
			httpRequestTask.execute(ApiUrls.insuranceCompanyListUrl, params);
		} else {
			rlContent.setVisibility(View.INVISIBLE);
			linearLayout3.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the tapped company's offer text, name and id, with the id converted to a String.
		Intent intent = new Intent(this, InsureDetailActivity.class);
		if (list != null) {
			intent.putExtra("content", list.get(position).getPreferentialContent());
			intent.putExtra("title", list.get(position).getInsuranceCompany());
			intent.putExtra("id", String.valueOf(list.get(position).getId()));
		} else {
			intent.putExtra("content", "暂无优惠信息");
			intent.putExtra("title", "--");
			intent.putExtra("id", "");
		}
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// A swipe sets the mode, clears the spinner and reloads through loadCorpList.
		loadMode = 2;
		swipeCheckContainer.setRefreshing(false);
		loadCorpList();
	}

	@Override
	public void onLoadMore() {
		// Detaching the load listener stops later load-more gestures from calling back.
		swipeCheckContainer.setOnLoadListener(null);
		swipeCheckContainer.setLoading(false);
	}

	private void reloadData() {
		loadMode = 2;
		// post only calls run() on the UI thread; the Thread wrapper is used as a plain Runnable
		// and is never started.
		swipeCheckContainer.post(new Thread(new Runnable() {
			@Override
			public void run() {
				swipeCheckContainer.setRefreshing(true);
			}
		}));
		loadCorpList();
	}

	/**
	 * Shows either the empty view with its retry button or the list container.
	 */
	private void showEmptyState(boolean show) {
		emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
		loadagain.setVisibility(show ? View.VISIBLE : View.GONE);
		swipeCheckContainer.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
	}

	private void stopRefreshing() {
		if(loadMode == 2) swipeCheckContainer.setRefreshing(false);
		if(loadMode == 1) swipeCheckContainer.setLoading(false);
	}

	@Override
	public void onResponse(Map<String, Object> response, Map<String,String> responseHeader) {
		// Any other result, including a missing one, shows the server message, stops the spinner
		// and shows the empty view.
		if (!"success".equals(response.get("result"))) {
			CommonUtils.showBottomToast(this, response.get("message").toString());
			stopRefreshing();
			showEmptyState(true);
			return;
		}

		swipeCheckContainer.setVisibility(View.VISIBLE);
		showEmptyState(false);
		// The "model" value is parsed to a map, and its company list is turned back into a string
		// for the typed parse below.
		String data = JsonUtils.toMap(response.get("model").toString()).get("insuranceCompanyDTOList").toString();
		List<InsureCorpBean.InsuranceCompanyDTOListBean> corpList = JsonUtils.fromJson(data, new TypeToken<List<InsureCorpBean.InsuranceCompanyDTOListBean>>(){});
		// On the first load, entries are added to an empty list. On a refresh with 3 companies,
		// addAll briefly gives 6, then clear and addAll leave exactly 3.
		list.addAll(corpList);
		insureCorpAdapter = new InsureCorpAdapter(this, list);
		elvCheck.setAdapter(insureCorpAdapter);
		swipeCheckContainer.setRefreshing(false);
		if (corpList != null && corpList.size() != 0) {
			if (loadMode == 2) {
				list.clear();
				list.addAll(corpList);
			}
			insureCorpAdapter.notifyDataSetChanged();
		} else {
			if (loadMode == 2) {
				list.clear();
			} else {
				showBottomToast(getString(R.string.no_data));
			}
		}
		// Whatever the branch, an empty list ends with the empty view shown.
		if (list == null || list.size() == 0) showEmptyState(true);
		stopRefreshing();
	}
}
