/*
 * Shows a paged list of transfer orders loaded from the server. It offers keyword search with a
 * saved history dropdown, two three-state time sort columns and a source-organization filter.
 * Search, sort taps, filter results, emptying the search box and the retry texts all call
 * onRefresh, which resets the offset to 0, while onLoadMore advances it by 10. Both set loadType
 * and call requestData, which builds its parameters from the shared fields pullDown, keyValue,
 * dateSortVal, useTimeVal and selectFromOrganList. onRequestComplete then uses loadType to replace
 * or append rows, stop the matching spinner and, after an empty or failed load-more, step the
 * offset back. The first successful reply also supplies the organization list for the filter
 * screen, and every successful reply passes its status map string to the OrderStatusListener, if
 * one is set.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.FromOrganListCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCDiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SimpleCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.RentTransferAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCFromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 调度员系统(服务中心)移交列表功能fragment
 */
public class SCRentEnterpriseTransferFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback
		, RefreshLayout.OnLoadListener {

	public static String logTag = SCRentEnterpriseTransferFragment.class.getName();
	/**
	 * Receives the orderStatusEnumMap string of every successful reply, read as-is from the
	 * reply's model.
	 */
	public interface OrderStatusListener{
		void onOrderStatus(String orderStatus);
	}
	private OrderStatusListener statusCallback;
	/**
	 * Returns this so the call can be chained. The field is read only when a reply arrives, so a
	 * callback set after a request starts still gets that reply.
	 */
	public SCRentEnterpriseTransferFragment setStatusCallback(OrderStatusListener callback){
		this.statusCallback = callback;
		return this;
	}
	//尚未收到数据时，可见即刷新
	private boolean isRefreshListFromUpdate = true;
	private RefreshLayout swiper;
	private View header;

	//调度员角色type
	private String roleType;
	//登录用户department ID
	private String organId;
	//登录用户id
	private String userId;

	private ExtendedListView nodispatch;
	private LinearLayout emptyView;
	private LinearLayout error_layout;
	private TextView viewtextview;
	private TextView viewtextview_error;
	/**
	 * Mode of the request in flight: -1 before any request, 1 for load-more and 2 for refresh.
	 * onRequestComplete and stopLoading use it to choose between appending and replacing and to
	 * pick which spinner to stop.
	 */
	private int loadType = -1;
	//搜索的key
	private AutoCompleteTextView key_search;
	private ImageButton imbtn_qingkong;
	private SharedPreferences preferences;

	/**
	 * 叫车申请时间排序
	 */
	private final String BLANK_SORT_VALUE = "";
    private final String ASC_SORT_VALUE = "ASC";
	private final String DESC_SORT_VALUE = "DESC";
    /**
     * Sent as dateCreatedSort only when not blank; changeSortValue derives it from
     * clickApplyTimes.
     */
    private String dateSortVal = BLANK_SORT_VALUE;
	private TextView filterMoreText;
	private ImageView applyTimeIcon;
	/**
	 * Tap counters of the two sort columns; -1 means untouched and maps to a blank sort in
	 * changeSortValue.
	 */
	private int clickApplyTimes = -1;
	private int clickUseTimes = -1;
	private LinearLayout applyTimeLl;
	private LinearLayout useTimeLl;
	private ImageView useTimeIcon;
	private final String BLANK_USE_SORT_VALUE = "";
	private final String ASC_USE_SORT_VALUE = "ASC";
	private final String DESC_USE_SORT_VALUE = "DESC";
	private String useTimeVal = BLANK_USE_SORT_VALUE;
	/**
	 * Row offset sent to the server, moving in steps of 10. Load-more raises it before the request
	 * and the reply handling lowers it again if that page is empty or fails.
	 */
	private int pullDown = 0;
	/**
	 * 列表数据
	 */
	private List<RentPaicheListBean> orders = new ArrayList<>();
	/**
	 * 列表适配器
	 */
	private RentTransferAdapter mAdapter;
	//搜索关键字
	private String keyValue = "";

	private SimpleCallback simpleCallback = new SimpleCallback() {
		@Override
		public void onDone() {
			onRefresh();
		}
	};

	/**
	 * Organizations picked in the filter screen. Null means no filter and sends no
	 * fromOrganIdListJson parameter.
	 */
	private List<SCFromOrganBean> selectFromOrganList;

	/**
	 * Filled from customerOrganList of the first successful reply; it stays null until then and is
	 * handed to the filter screen.
	 */
	private ArrayList<SCFromOrganBean> fromOrganList;

	@Override
	public void onCreate(Bundle args) {
		super.onCreate(args);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Refreshes on becoming visible only until the first reply arrives, then
		// isRefreshListFromUpdate stays false. Before the view exists onCreateView starts it.
		if (isVisibleToUser && isRefreshListFromUpdate && swiper != null) {
			onRefresh();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dispatching_scheduled_notcar, container, false);

		initViews(view);

		initPreference();
		// The header is added before setAdapter, which older ListView versions require.
		nodispatch.addHeaderView(header, null, false);
		mAdapter = new RentTransferAdapter(getActivity(), orders, this);
		nodispatch.setAdapter(mAdapter);
		setListeners();
		// Loads at once if the page is already visible; otherwise setUserVisibleHint triggers the
		// first load.
		if (getUserVisibleHint() && isRefreshListFromUpdate) {
			onRefresh();
		}

		ViewGroup mRoot = (ViewGroup) view.getParent();
		if (mRoot != null) {
			mRoot.removeAllViewsInLayout();
		}
		return view;
	}

	private void initViews(final View view) {
		// Hiding the keyboard also takes focus away from the search field.
		SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
			@Override
			public void onKeyboardShown(int i) {
				LogUtils.logJson("mzkml","键盘显示 高度"+i);

			}

			@Override
			public void onKeyboardHidden(int i) {
				LogUtils.logJson("mzkml","键盘隐藏 高度"+i);
                key_search.clearFocus();
			}
		});
		// Reset on every view creation so a rebuilt view loads again as soon as it is visible.
		isRefreshListFromUpdate = true;
		swiper = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
		swiper.setColorSchemeResources(
				R.color.color_bule2,
				R.color.color_bule,
				R.color.color_bule2,
				R.color.color_bule3);
		nodispatch = (ExtendedListView) view.findViewById(R.id.elv_check);
		emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
		error_layout = (LinearLayout) view.findViewById(R.id.linearLayout3);
		viewtextview_error = (TextView) view.findViewById(R.id.textViewshow2);
		header = getActivity().getLayoutInflater().inflate(R.layout.header, null);
		viewtextview = (TextView) view.findViewById(R.id.textViewshow);
		key_search = (AutoCompleteTextView) view.findViewById(R.id.query);

		imbtn_qingkong = (ImageButton) view.findViewById(R.id.search_clear);

		Button search_button = (Button) view.findViewById(R.id.search);
		imbtn_qingkong.setOnClickListener(this);
		search_button.setOnClickListener(this);
		search_button.setBackgroundResource(R.drawable.car_easy_warning_startnow);
		search_button.setVisibility(View.VISIBLE);
		key_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3){

			}

			@Override
			public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3){

			}

			@Override
			public void afterTextChanged(Editable et){
				String tmpstr = et.toString();
				// Emptying the box, by typing or by the clear button, drops the keyword and
				// reloads the unfiltered list. The literal text "null" counts as empty too.
				if (TextUtils.isEmpty(tmpstr) || "null".equals(tmpstr)) {
					keyValue = "";
					onRefresh();
				}
			}

		});

		filterMoreText = (TextView)view.findViewById(R.id.filter_more_text_view);
		applyTimeLl = (LinearLayout)view.findViewById(R.id.rank_apply_time_ll);
		applyTimeIcon = (ImageView)view.findViewById(R.id.rank_apply_time_image);
		useTimeLl = (LinearLayout)view.findViewById(R.id.rank_use_time_ll);
		useTimeIcon = (ImageView)view.findViewById(R.id.rank_use_time_image);
		filterMoreText.setOnClickListener(this);
		applyTimeLl.setOnClickListener(this);
		useTimeLl.setOnClickListener(this);
	}

	private void initPreference() {
		SharedPreferences shared = CommonUtils.getPreferences(getActivity(), "user_info_car");
		roleType = shared.getString("role_type", "");
		organId = shared.getString("organid", "");
		userId = shared.getString("id", "");

		// Search history is one comma-separated string under historykey, and each entry is
		// followed by a comma.
		preferences = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
		String history = preferences.getString("historykey", "");


		setHistoryData(history);
	}

	private void setHistoryData(String history) {
		String[] spstrs = history.split(",");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, spstrs);
		// Only the last 10 saved entries are offered. They are the newest, because saveHistory
		// appends new entries at the end.
		if (spstrs.length > 10) {
			String[] spstrstmp = new String[10];
			// Example: with 13 entries, indexes 3 to 12 are copied, so the 10 newest remain.
			System.arraycopy(spstrs, spstrs.length - 10, spstrstmp, 0, 10);
			adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, spstrstmp);
		}
		key_search.setAdapter(adapter);
		key_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The chosen suggestion is already in the field when this runs, so search reads it
				// from there.
				search();
			}
		});
	}

	private void search() {
		// A blank keyword only shows a toast and leaves the current list and keyValue untouched.
		keyValue = key_search.getText().toString().trim();
		if (TextUtils.isEmpty(keyValue)) {
			showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
			return;
		} else {
			pullDown = 0;
			saveHistory();
			if (orders != null) {
				// Old rows are removed at once so they are not shown while the filtered request
				// runs.
				orders.clear();
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
				mAdapter.notifyDataSetInvalidated();
			}
			onRefresh();
		}
	}

	private void saveHistory() {
		String queryValue = key_search.getText().toString().trim();
		String history = preferences.getString("historykey", "");
		StringBuilder builder = new StringBuilder(history);

		if (!TextUtils.isEmpty(queryValue)) {
			// The key is appended with a trailing comma, and the duplicate check below relies on
			// that form.
			builder.append(key_search.getText().toString().trim()).append(",");

			// The key is looked for as a whole entry. A key that ends an earlier entry, such as
			// "12" after "312,", is still stored.
			if (!("," + history).contains("," + key_search.getText().toString().trim() + ",")) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("historykey", builder.toString());
				editor.apply();
			}
		}
	}

	private void setListeners() {
		swiper.setOnRefreshListener(this);
		swiper.setOnLoadListener(this);
		viewtextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();


			}
		});
		viewtextview_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();


			}
		});
	}


	private void requestData() {
		// With no network, the spinner started by onRefresh or onLoadMore is stopped here.
		if (NetworkUtil2.isNetworkAvailable(getActivity())) {
			error_layout.setVisibility(View.GONE);
			Map<String, String> param = new HashMap<>();
			param.put("offset", "" + pullDown);
			if (!TextUtils.isEmpty(keyValue)) {
				param.put("orderSn", keyValue);
			}
			if(!TextUtils.isEmpty(dateSortVal)){
				param.put("dateCreatedSort",dateSortVal);
			}
			if(!TextUtils.isEmpty(useTimeVal)){
				param.put("startTimeSort",useTimeVal);
			}
			// Selected organizations go out as a JSON array of their ids; an empty selection still
			// sends an empty array instead of omitting the parameter.
			if (selectFromOrganList != null){
				JSONArray fromOrganIdArr = new JSONArray();
				for (SCFromOrganBean organBean : selectFromOrganList) {
					fromOrganIdArr.put(organBean.getFromOrganId());
				}
				param.put("fromOrganIdListJson",fromOrganIdArr.toString());
			}
			HttpRequestTask2 asyncHttpPost = new HttpRequestTask2(getActivity(), null);
			asyncHttpPost.setRequestType(2);
			// The reply arrives in onRequestComplete.
			asyncHttpPost.setCallback(this);
			asyncHttpPost.execute(ApiUrls.pageTransferOrderUrl,param);
		} else {
			error_layout.setVisibility(View.VISIBLE);
			stopLoading();
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.search_clear) {
			// Clearing the text fires afterTextChanged, which resets the keyword and refreshes.
			key_search.setText("");
		} else if (i == R.id.search) {
			search();
		} else if (i == R.id.filter_more_text_view) {
			// The filter screen gets all known organizations, which are null before the first
			// reply, and the current selection. Its callback stores the new selection and reloads
			// from offset 0.
			SCDiaoduOrderFiltrateActivity.launch(getActivity(), fromOrganList, (ArrayList<SCFromOrganBean>) selectFromOrganList, new FromOrganListCallback() {
				@Override
				public void onFromOrganListLoaded(List<SCFromOrganBean> fromOrganList) {
					selectFromOrganList = fromOrganList;
					onRefresh();

				}
			});

		} else if (i == R.id.rank_apply_time_ll) {
			// Tapping one sort column sets the other counter to -1, which maps to blank, so only
			// one time sort is sent at a time.
			clickUseTimes = -1;
			clickApplyTimes++;
			changeSortValue();
			onRefresh();
		} else if (i == R.id.rank_use_time_ll) {
			clickApplyTimes = -1;
            clickUseTimes ++;
            changeSortValue();
            onRefresh();
		}
	}

    private void changeSortValue() {
        // Java's % keeps the sign, so -1 falls to default and gives blank. Taps then cycle through
        // counters 0, 1, 2, 3, which give ASC, blank, DESC and then ASC again.
        switch (clickApplyTimes % 3) {
            case 0:
                dateSortVal = ASC_SORT_VALUE;
                break;
            case 1:
                dateSortVal = BLANK_SORT_VALUE;
                break;
            case 2:
                dateSortVal = DESC_SORT_VALUE;
                break;
            default:
                dateSortVal = BLANK_SORT_VALUE;
                break;
        }
		switch (clickUseTimes % 3) {
			case 0:
				useTimeVal = ASC_USE_SORT_VALUE;
				break;
			case 1:
				useTimeVal = BLANK_USE_SORT_VALUE;
				break;
			case 2:
				useTimeVal = DESC_USE_SORT_VALUE;
				break;
			default:
				useTimeVal = BLANK_USE_SORT_VALUE;
				break;
		}

    }

    /**
     * Runs only after a successful reply, so the arrows match the sort of the rows shown. A failed
     * request leaves the previous arrows in place.
     */
    private void changeRank() {
        switch (dateSortVal) {
		case ASC_SORT_VALUE:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
			break;
		case BLANK_SORT_VALUE:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
			break;
		case DESC_SORT_VALUE:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
			break;
		default:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
		}
		switch (useTimeVal){
			case ASC_USE_SORT_VALUE:
				useTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
				break;
			case BLANK_USE_SORT_VALUE:
				useTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
				break;
			case DESC_USE_SORT_VALUE:
				useTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
				break;
			default:
				useTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
		}
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	//上拉加载更多
	@Override
	public void onLoadMore() {
		loadType = 1;
        // Pages are 10 rows; onRequestComplete treats a shorter page as the end of the data.
        pullDown += 10;
		swiper.setLoading(true);
		requestData();
	}

	@Override
	public void onRefresh() {
		loadType = 2;
        pullDown = 0;
        // Hides the empty view and shows the list while the request runs; an empty result shows
        // the empty view again.
        setListviewVisible(false);
		swiper.setRefreshing(true);
		requestData();
	}
	/**
	 * Makes only the first successful reply parse customerOrganList. If that parsing throws, the
	 * flag stays true and the next reply tries again.
	 */
	private boolean firstTime = true;

	/**
	 * 请求返回结果
     */
	@Override
	public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> entity) {
		try {
			// Cleared on any reply, including failures, so later visibility changes no longer
			// reload by themselves.
			isRefreshListFromUpdate = false;
			// A reply that arrives after the fragment is detached changes nothing, not even its
			// spinner.
			if (this.isAdded()) {
				if (resultMap.get("result").toString().endsWith("success")) {
						Map<String, Object> map = JsonUtils.jsonToMap(resultMap.get("model").toString());
					if (firstTime){
						fromOrganList = JsonUtils.fromJson(map.get("customerOrganList").toString(),
								new TypeToken<ArrayList<SCFromOrganBean>>() {
								});
						firstTime = false;
					}
					String orderData = map.get("orderList").toString();
					//返回状态编码映射
					String orderStatusEnumMap = (String) map.get("orderStatusEnumMap");
					if (statusCallback != null){
						statusCallback.onOrderStatus(orderStatusEnumMap);
					}
					List<RentPaicheListBean> tmpOrders = JsonUtils.fromJson(orderData, new TypeToken<List<RentPaicheListBean>>() {
					});
					// An empty load-more page steps the offset back so the next pull asks for the
					// same offset again. An empty refresh clears the rows and shows the empty
					// view.
					if (tmpOrders == null || tmpOrders.size() == 0) {
						if (loadType == 1) {
							swiper.setLoading(false);
                            pullDown -= 10;
							showToast(getString(R.string.notdatemore));
						} else if (loadType == 2) {
							orders.clear();
							swiper.setRefreshing(false);
                            setListviewVisible(true);
						}
					} else {
						if (loadType == 1) {
							// Appends after the existing rows; a page shorter than 10 also shows
							// the no-more-data toast.
							orders.addAll(orders.size(), tmpOrders);
							if (tmpOrders.size() < 10) {
								showToast(getString(R.string.notdatemore));
							}
						} else if (loadType == 2) {
							orders.clear();
							orders.addAll(tmpOrders);
						}
						if (loadType == 2) {
							swiper.setRefreshing(false);
						} else if (loadType == 1) {
							swiper.setLoading(false);
						}
					}
					// Runs for both empty and non-empty pages so that a cleared list is redrawn as
					// well.
					mAdapter.notifyDataSetChanged();
					changeRank();
				} else {
					// The server reported a failure: its message is shown and the current spinner
					// is stopped.
					showToast(resultMap.get("message").toString());
					stopLoading();
				}

			}
		} catch (Exception e) {
			// Covers parsing problems such as a missing key, which throws a NullPointerException.
			// The spinner is stopped the same way as for a failed reply.
			Log.e(logTag, "postFormComplete: ", e);
			stopLoading();
			showToast(getString(R.string.data_exception));
		}
	}

	/** Stops the spinner of the current load; a failed load-more steps the offset back. */
	private void stopLoading() {
		if (loadType == 1) {
			swiper.setLoading(false);
			// Example: a load-more that raised the offset to 20 and then failed sets it back to
			// 10.
			pullDown -= 10;
		} else if (loadType == 2) {
			swiper.setRefreshing(false);
		}
	}

    private void setListviewVisible(boolean visible) {
        // true shows only the empty view; false hides it and shows both the list and the swipe
        // layout.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        nodispatch.setVisibility(visible ? View.GONE : View.VISIBLE);
        swiper.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

}
