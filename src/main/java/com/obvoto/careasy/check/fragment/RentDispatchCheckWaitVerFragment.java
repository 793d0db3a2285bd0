/*
 * Shows dispatch-check orders waiting for review, requested with dispatchCheckStatus
 * NEW_DISPATCH_CHECK and paged in offset steps of 10, with no search or sort. A first refresh is
 * posted from onCreateView. Pull-to-refresh, pull-up, the retry and empty-view taps and a
 * NewCheckFinishEvent from the event bus all reach httpWaitver with loadMode set to 2 or 1.
 * onRequestComplete uses loadMode to replace or extend orderList and sets a new adapter after each
 * page that leaves the list non-empty. The bus registration made in onCreateView is released in
 * onDestroyView, so events reach the fragment only while its view exists.
 */
package com.obvoto.careasy.check.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.check.adapter.CheckVerifyAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待审核的调度审核订单列表
 */

public class RentDispatchCheckWaitVerFragment extends BaseFragment
		implements SwipeRefreshLayout.OnRefreshListener,
		HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
	private RefreshLayout layoutRefreshView;
	private LinearLayout layoutEmpty, layoutRefresh;
	private Button btnHomeRefresh;
	private ExtendedListView elvCheck;
	private View headerView;
	/**
	 * 1 appends a page and 2 replaces the list; onRequestComplete also treats 0 like 2.
	 */
	private int loadMode = -1;
	private int offset = 0;
	/**
	 * Null until the first non-empty response. A refresh then points it at the response list
	 * itself, and a load-more appends to it.
	 */
	private List<OrderBaseBean> orderList;
	private CheckVerifyAdapter adapter;


	@Override
	public void onDestroy() {
		super.onDestroy();

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.car_easy_usecar_noverify,container,false);
		EventBus.getDefault().register(this);
		initview(view);
		setListener();
		// The Thread is used only as a Runnable: post runs its run() on the UI thread after the
		// view is attached, and no thread is started.
		layoutRefreshView.post(new Thread(new Runnable() {
			@Override
			public void run() {
				loadMode = 2;
				offset = 0;
				layoutRefreshView.setRefreshing(true);
				httpWaitver();
			}
		}));
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return view;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveEvent(NewCheckFinishEvent event) {
		if (event != null) {
			refresDatasFromStart();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser){
			Log.i("okhttp","UseCarWaitVerFragment");
		}
	}

	private void initview(View view) {
		layoutRefreshView = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
		layoutRefreshView.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule,
				R.color.color_bule2,
				R.color.color_bule3);
		elvCheck =  (ExtendedListView) view.findViewById(R.id.elv_check);
		layoutEmpty = (LinearLayout) view.findViewById(R.id.empty_view);
		layoutRefresh = (LinearLayout) view.findViewById(R.id.linearLayout3);
		btnHomeRefresh =  (Button) view.findViewById(R.id.loadagainnet);
		headerView=getActivity().getLayoutInflater().inflate(R.layout.header, null);

	}


	private void setListener() {
		layoutRefreshView.setOnRefreshListener(this);
		layoutRefreshView.setOnLoadListener(this);

		layoutRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refresDatasFromStart();
			}
		});

		layoutEmpty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refresDatasFromStart();
			}
		});

		btnHomeRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View view) {
				refresDatasFromStart();
			}
		});
	}

	/**
	 * Unlike onRefresh, the request is sent right away and only the spinner is posted; the list is
	 * emptied first so stale rows disappear.
	 */
	private void refresDatasFromStart(){
		loadMode=2;
		if(orderList!=null)
			orderList.clear();
		if(adapter!=null)
			adapter.notifyDataSetChanged();
			// The offset reset and the post run whether or not an adapter exists; the preceding if
			// covers only the notify call.
			offset = 0;
			layoutRefreshView.post(new Thread(new Runnable() {
				@Override
				public void run() {
					layoutRefreshView.setRefreshing(true);
				}
			}));
		httpWaitver();
	}


	private void httpWaitver() {
		if (NetworkUtil2.isNetworkAvailable(getActivity())) {
			setListVisible(false);
			layoutEmpty.setVisibility(View.GONE);
			layoutRefresh.setVisibility(View.GONE);
			Map<String, String> params = new HashMap<>();
			params.put("offset",offset+"");
			// Only orders in this status are requested, and the offset is the only other
			// parameter.
			params.put("dispatchCheckStatus", "NEW_DISPATCH_CHECK");
			HttpRequestTask2 httpTask = new HttpRequestTask2(getActivity(), null);
			httpTask.setRequestType(2);
			httpTask.setCallback(this);
			httpTask.execute(ApiUrls.pageOrderForDispatchCheckUrl,params);
		} else {
			layoutRefresh.setVisibility(View.VISIBLE);
			// Without a network a pending load-more offset is undone, e.g. 20 back to 10, and both
			// spinners are stopped.
			if (loadMode == 1) offset -= 10;
			layoutRefreshView.post(new Runnable() {
				@Override
				public void run() {
					layoutRefreshView.setRefreshing(false);
					layoutRefreshView.setLoading(false);
				}
			});
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		loadMode=1;
		// Advances by one page, e.g. 0 to 10. The no-network and exception paths subtract it
		// again.
		offset+=10;
		httpWaitver();
	}

	/***
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		loadMode=2;
		if(orderList!=null)
			orderList.clear();
		if(adapter!=null)
			adapter.notifyDataSetChanged();
		offset = 0;
		layoutRefreshView.post(new Thread(new Runnable() {
			@Override
			public void run() {
				layoutRefreshView.setRefreshing(true);
				httpWaitver();
			}
		}));
	}

	@Override
	public void onRequestComplete(Map<String, Object> result, Map<String, String> map) {
		try {
			if(isAdded()) {
				Map<String, Object> carAppResultMap =JsonUtils.parseMap(result.get("model").toString());
				Log.d("lyyo","modelMap: "+carAppResultMap);
				// A model that does not parse into an object is handled as an empty list with an
				// empty typeEnumMap.
				if (carAppResultMap == null) {
					carAppResultMap = new HashMap<>();
					carAppResultMap.put("list", "");
					carAppResultMap.put("typeEnumMap", "");
				}

				String list = carAppResultMap.get("list").toString();
				String typeEnumMap=carAppResultMap.get("typeEnumMap").toString();
				List<OrderBaseBean> data = JsonUtils.parseList(list,
						new TypeToken<List<OrderBaseBean>>() {});
				if (data == null || data.size() == 0) {
					// On an empty page a load-more only shows the no-more-data toast, while a
					// refresh reveals the empty view.
					if (loadMode == 1 || loadMode == 2) {
						layoutRefreshView.setLoading(false);
						layoutRefreshView.setRefreshing(false);
						if(loadMode==1)showToast(getString(R.string.notdatemore));
						if(loadMode==2){
							layoutEmpty.setVisibility(View.VISIBLE);
						}
					} else {
						layoutEmpty.setVisibility(View.VISIBLE);
					}


				}else{
					if(loadMode==0||loadMode==2){
						// The response list itself becomes orderList, replacing the old object.
						orderList=data;
					}else if(loadMode==1
							){
						if(orderList!=null){
							int itemsize=orderList.size();
							orderList.addAll(itemsize, data);
							// 已加载全部数据的情况
							if (data.size() < 10) {
								layoutRefreshView.setLoading(false);
								showToast(getString(R.string.notdatemore));
							}
						}
					}
					if(orderList != null && orderList.size() != 0){
						elvCheck.getHeaderViewsCount();
						// A fresh adapter is set after each such page, carrying this response's
						// typeEnumMap.
						adapter = new CheckVerifyAdapter(getActivity(),orderList,typeEnumMap);
						elvCheck.setAdapter(adapter);
					}
					if(loadMode==0||loadMode==2){
						adapter.notifyDataSetChanged();
						layoutRefreshView.setRefreshing(false);
					}
					else if(loadMode==1){
						layoutRefreshView.setLoading(false);
						adapter.notifyDataSetChanged();
						// Scrolls to the first new row: with 10 rows plus 4 more, orderList holds
						// 14 and the selection goes to index 10.
						elvCheck.setSelection(orderList.size()-data.size());
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			layoutRefreshView.setRefreshing(false);
			layoutRefreshView.setLoading(false);
			if (loadMode == 1) offset -= 10;
			showToast(getString(R.string.system_error));
		}

	}

	private void setListVisible(boolean isEmpty) {
		layoutEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		elvCheck.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		layoutRefreshView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
	}
}
