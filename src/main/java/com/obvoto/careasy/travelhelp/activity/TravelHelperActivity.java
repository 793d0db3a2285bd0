/*
 * Shows a list of travel-helper entries from the travel assistant endpoint. The list is reloaded
 * on open, on pull-down, on tapping the reload or empty views, and whenever a CancleOrderEvent
 * arrives. Each reload starts the spinner through a post, checks connectivity and sends the stored
 * auth id through HttpRequestTask2, whose callback onResult fills the travelHelperList the adapter
 * renders. refreshMode is state shared by onResult and finishRefresh: it decides between replacing
 * and appending rows and which indicator to stop. setContentVisible swaps the empty view with the
 * list.
 */
package com.obvoto.careasy.travelhelp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.maintab.common.bean.CancleOrderEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.travelhelp.R;
import com.obvoto.careasy.travelhelp.adapter.TravelHelpAdapter;
import com.obvoto.careasy.travelhelp.bean.TravelHelperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 出差助手
 */
public class TravelHelperActivity extends BaseActivity
		implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

	private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
	private Button reloadButton;
	private LinearLayout reloadLayout;
    /**
     * -1 until initAdapter runs. 2 means a refresh whose rows replace the list and whose spinner
     * is stopped with setRefreshing(false). 1 means a load whose rows are appended and which is
     * stopped with setLoading(false).
     */
    private int refreshMode = -1;
    private TravelHelpAdapter adapter;
	private View headerView;
	/**
	 * Handed to the adapter once and then changed in place with clear and addAll, so the adapter
	 * keeps seeing the same instance.
	 */
	private List<TravelHelperBean> travelHelperList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes before
		// super.onCreate and setContentView; statusBarColor is assigned before super.onCreate as
		// well.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		statusBarColor = R.color.c3;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelhelp_main);
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		initViews();
		initAdapter();
		initListeners();
		// The first load runs last because onRefresh and requestData touch the views, the adapter
		// and the listeners set up above.
		onRefresh();
	}

	/**
	 * Any cancelled order reloads the whole list in replace mode; ThreadMode.MAIN keeps the view
	 * changes on the UI thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveEvent(CancleOrderEvent event) {
		onRefresh();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// The current organ type is applied before super.onResume, each time the screen comes back
		// to the foreground.
		SwitchOrganUtil.getInstance().applyCurrentType(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initViews() {
		TextView title = findViewById(R.id.actionbar_title);
		title.setText(getResources().getString(R.string.travelhelper_title));
		((Button) findViewById(R.id.btn_title_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
		refreshLayout.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule, R.color.color_bule2,
				R.color.color_bule3);
		listView = (ExtendedListView)findViewById(R.id.elv_check);
		emptyView = (LinearLayout)findViewById(R.id.empty_view);
		reloadLayout = (LinearLayout)findViewById(R.id.linearLayout3);
		reloadButton = (Button)findViewById(R.id.loadagainnet);

		// Inflated with no parent; initAdapter hides it and adds it as a header that cannot be
		// selected.
		headerView = getLayoutInflater().inflate(R.layout.car_easy_header_person, null);
	}

	private void initAdapter() {
		headerView.setVisibility(View.GONE);
		// The header is added before setAdapter is called.
		listView.addHeaderView(headerView, null, false);
		adapter = new TravelHelpAdapter(this, travelHelperList);
		listView.setAdapter(adapter);
		refreshMode = 2;
	}

	private void initListeners() {
		refreshLayout.setOnRefreshListener(this);
		// The load indicator starts off, and only the swipe listener is attached, so pull-down is
		// the only gesture that calls onRefresh.
		refreshLayout.setLoading(false);
		reloadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reloadData();
			}
		});
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reloadData();
			}
		});
		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reloadData();
			}
		});
	}

	private void reloadData() {
		// Unlike onRefresh, this starts the spinner through a post but calls requestData at once.
		// With no network, requestData posts finishRefresh, which is queued behind this start and
		// so stops it.
		refreshMode = 2;
		refreshLayout.post(new Thread(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
			}
		}));
		requestData();
	}

	private void requestData() {
		if (NetworkUtil2.isNetworkAvailable(this)) {

			// Hides the empty view and shows the list before the response, so each branch of
			// onResult must show the empty view again when nothing is left.
			setContentVisible(false);

            Map<String, String> args = new HashMap<>();
            SharedPreferences sp = CommonUtils.getSharedPreferences(this, "user_info_car");
            String auth_id = StringDisplayUtil.nullToEmpty(sp.getString("auth_id", ""));
            // A missing auth id is only logged; the request is still sent, without authId.
            if (!TextUtils.isEmpty(auth_id)) {
                args.put("authId", auth_id);
            }else{
                Log.e("TravelHelperActivity", "requestData: ", new IllegalArgumentException("auth_id is error:" + auth_id));
            }
            HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
            requestTask.setRequestMode(2);
            requestTask.setOnRequestCallback(this);
            requestTask.execute(ApiUrls.travelAssistantUrl, args);
		} else {
			// With no network the reload layout is shown, and the spinner set by the caller is
			// stopped in a post so it runs after the caller's posted start.
			reloadLayout.setVisibility(View.VISIBLE);
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					finishRefresh();
				}
			});
		}

	}

	/**
	 * true shows the empty view and hides both the list and the refresh layout; false does the
	 * reverse.
	 */
	private void setContentVisible(boolean show) {
		emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
		listView.setVisibility(show ? View.GONE : View.VISIBLE);
		refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	private void finishRefresh() {
		// Stops only the indicator matching refreshMode; with -1 neither is stopped.
		if (refreshMode == 2) {
			refreshLayout.setRefreshing(false);
		}
		if (refreshMode == 1) {
			refreshLayout.setLoading(false);
		}
	}

	@Override
    public void onRefresh() {
		refreshMode = 2;
		// The spinner start and the request share one posted runnable, so the request is queued on
		// the UI thread behind the spinner change.
		refreshLayout.post(new Thread(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
				requestData();
			}
		}));
    }

	@Override
	public void onResult(Map<String, Object> result, Map<String, String> error) {
		try {
			// A value that is not a String throws ClassCastException, and a null result map throws
			// NullPointerException; the catch below handles both.
			String r = (String) result.get("result");
			String message = (String) result.get("message");
			if ("success".equals(r)) {
				String model = (String) result.get("model");
				if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(model))) {
					// The model is a JSON string. Its "list" entry is a JSON array of beans, and
					// its "carPropertiesMap" string becomes the adapter's cache key.
					Map<String, Object> modelMap = JsonUtils.parseToMap(model);
					String car_properties_map = (String) modelMap.get("carPropertiesMap");
					String list = (String) modelMap.get("list");
					List<TravelHelperBean> travelHelperList = JsonUtils.fromJson(list, new TypeToken<List<TravelHelperBean>>() {
					});

					// An empty page in replace mode clears stale rows. In any other mode the rows
					// are kept and a no_data toast is shown.
					if (travelHelperList == null || travelHelperList.size() == 0) {
						if (refreshMode == 2) {
							TravelHelperActivity.this.travelHelperList.clear();
						} else {
							showToast(getString(R.string.no_data));
						}
					} else {
						if (refreshMode == 2) {
							TravelHelperActivity.this.travelHelperList.clear();
							TravelHelperActivity.this.travelHelperList.addAll(travelHelperList);
						} else if (refreshMode == 1) {
							TravelHelperActivity.this.travelHelperList.addAll(travelHelperList);
						}
					}

					adapter.setCacheKey(car_properties_map);
					adapter.notifyDataSetChanged();

					// For example, a refresh that returns [] clears the list here and then
					// switches to the empty view.
					if (TravelHelperActivity.this.travelHelperList == null || TravelHelperActivity.this.travelHelperList.size() == 0) {
						setContentVisible(true);
					}
					finishRefresh();
				} else {
					// Success with an empty model is handled only in replace mode; in mode 1 no
					// indicator is stopped.
					if (refreshMode == 2) {
						setContentVisible(true);
						travelHelperList.clear();
						adapter.notifyDataSetChanged();
						finishRefresh();
					}
				}

			} else {
				// The server message is shown unless it is empty or the literal text "null". The
				// empty view is shown even if rows remain.
				if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
					CommonUtils.showToast(this, message);
				}
				finishRefresh();
				setContentVisible(true);
			}
		} catch (Exception e) {
			Log.e("TravelHelperActivity", "postFormComplete: ", e);
			showToast(getString(R.string.system_error));
			finishRefresh();
			// Only a refresh clears the rows on error; other modes keep what is loaded.
			if (refreshMode == 2) {
				setContentVisible(true);
				travelHelperList.clear();
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onLoadMore() {
    }
}
