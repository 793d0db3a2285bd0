/*
 * Shows a paged, pull-to-refresh list of new orders with customer type PERSON, with keyword
 * search, two three-state sort toggles and a filter by source organisation. Every change (search,
 * sort click, filter choice, cleared text, adapter action, retry tap) goes through onRefresh,
 * which resets offset to 0 and calls loadOrders; reaching the list end calls onLoadMore, which
 * moves offset forward by 10. loadOrders builds the request from the shared fields searchKeyword,
 * dateCreatedSort, startTimeSort and filterOrgans, and onResult replaces or appends orderList
 * according to loadType. loadType is set before each request so the result and error paths know
 * which spinner to stop and whether to roll offset back.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.single;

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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.FromOrganSelectCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.ActionCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.DiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentPaicheAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.FromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 租车平台 - 待派单
 */
public class RentSingleSendingCarFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback,
        RefreshLayout.OnLoadListener {

    /**
     * Used as the log tag when onResult catches an exception.
     */
    public static String TAG = RentSingleSendingCarFragment.class.getName();

    /** 是否没有车辆的模式 */
    private static boolean notCarMode = false;

    private RefreshLayout refreshLayout;
    private View headerView;
    private ExtendedListView listView;
    private RentPaicheAdapter adapter;

    private LinearLayout emptyView, networkErrorLayout;
    private TextView emptyText, networkErrorText;

    // 申请时间排序相关
    private LinearLayout applyTimeLayout;
    private ImageView applyTimeArrow;
    private final String emptyDateSort = "";
    private final String ascDateSort = "ASC";
    private final String descDateSort = "DESC";
    /**
     * Holds one of the three constants above; it is sent as the dateCreatedSort parameter only
     * when not empty.
     */
    private String dateCreatedSort = emptyDateSort;
    /**
     * Starts at -1 so the first click makes it 0, which updateSortState maps to ASC. Java's -1 % 3
     * is -1, which falls to the default case, so -1 means no sort.
     */
    private int applyTimeClicks = -1;

    // 用车时间排序相关
    private LinearLayout useTimeLayout;
    private ImageView useTimeArrow;
    private final String emptyTimeSort = "";
    private final String ascTimeSort = "ASC";
    private final String descTimeSort = "DESC";
    /**
     * Same three-state rule as dateCreatedSort, sent as startTimeSort.
     */
    private String startTimeSort = emptyTimeSort;
    /**
     * Click counter for the use-time sort, with the same -1 meaning as applyTimeClicks.
     */
    private int useTimeClicks = -1;

    // 搜索及更多
    private AutoCompleteTextView searchInput;
    /**
     * Set in loadPreferences; saveSearchHistory reads it, so it must be set before any search
     * runs.
     */
    private SharedPreferences searchHistoryPrefs;
    private TextView filterMoreText;
    /**
     * While null, no organisation parameter is sent. Once a selection comes back from the filter
     * screen it is sent as a JSON id array; an empty list sends "[]".
     */
    private List<FromOrganBean> filterOrgans;

    /**
     * -1 before any load, 1 for load-more and 2 for refresh; onResult and resetLoadState branch on
     * it.
     */
    private int loadType = -1;
    /**
     * Page size is taken as 10 here, in onLoadMore and in onResult, where fewer than 10 rows means
     * the last page.
     */
    private int offset = 0;//分页查询起始位置
    /**
     * Makes customerOrgans parsed only from the first successful response.
     */
    private boolean firstLoad = true;
    /**
     * The adapter is built with this list, so it is only cleared and refilled in place, never
     * reassigned.
     */
    private List<RentPaicheListBean> orderList = new ArrayList<>();
    private String searchKeyword = "";
    /**
     * Passed to the filter screen; null until the first successful load.
     */
    private ArrayList<FromOrganBean> customerOrgans;//客户机构
    private String roleType;
    private String organId;
    private String userId;
    /**
     * Filled by organListener and handed to the adapter after each successful load, but only when
     * not empty.
     */
    private List<String> selectedKeys = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public RentSingleSendingCarFragment() {
    }

    /**
     * Besides the arguments, the static notCarMode is also set; onCreateView uses it only as a
     * fallback when the arguments lack the flag.
     */
    public static RentSingleSendingCarFragment newInstance(boolean isNotCar) {
        // The mode is kept in the arguments, so each instance keeps its own value and it is
        // restored when the system recreates the fragment.
        notCarMode = isNotCar;
        RentSingleSendingCarFragment fragment = new RentSingleSendingCarFragment();
        Bundle args = new Bundle();
        args.putBoolean("isNotCar", isNotCar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dispatching_scheduled_notcar, container, false);

        // Order matters: initViews creates searchInput, which loadPreferences needs for the
        // history dropdown. loadPreferences fills roleType, organId and userId, which the adapter
        // constructor needs.
        initViews(rootView);
        registerOrganListener();
        loadPreferences();

        // The header is added before the adapter is set, and passing false keeps it from being
        // selectable.
        listView.addHeaderView(headerView, null, false);
        boolean isNotCar = getArguments() != null ? getArguments().getBoolean("isNotCar", notCarMode) : notCarMode;
        adapter = new RentPaicheAdapter(getActivity(), orderList, refreshListener, roleType, organId, userId, true, isNotCar);
        listView.setAdapter(adapter);

        bindRetryListeners();

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // Runs last because onRefresh touches refreshLayout, the empty views and, through
        // onResult, the adapter.
        onRefresh();//第一次进入主动刷新
        return rootView;
    }

    private void registerOrganListener() {
        // CommonUtils.loadRejectReasons delivers a list of strings to organListener, which stores
        // it in selectedKeys.
        CommonUtils.loadRejectReasons(getActivity(), organListener);
    }

    private void initViews(View rootView) {

        // When the soft keyboard hides, the search box loses focus; the shown heights are only
        // logged.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardHeight);
                // 收键盘时清除搜索框焦点
                searchInput.clearFocus();
            }
        });

        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        listView = (ExtendedListView) rootView.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
        networkErrorText = (TextView) rootView.findViewById(R.id.textViewshow2);
        // Inflated without a parent; onCreateView adds it to the list as a header.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        emptyText = (TextView) rootView.findViewById(R.id.textViewshow);

        // 搜索框
        searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.query);
        ImageButton mCancelSearch = (ImageButton) rootView.findViewById(R.id.search_clear);
        Button search = (Button) rootView.findViewById(R.id.search);
        mCancelSearch.setOnClickListener(this);
        search.setOnClickListener(this);
        search.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        search.setVisibility(View.VISIBLE);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box (or the literal text "null") reloads here, resetting the
                // keyword so the full list returns. Typing text starts no search; that needs the
                // search button or a dropdown pick.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });

        // 筛选相关View
        filterMoreText = (TextView) rootView.findViewById(R.id.filter_more_text_view);
        applyTimeLayout = (LinearLayout) rootView.findViewById(R.id.rank_apply_time_ll);
        applyTimeArrow = (ImageView) rootView.findViewById(R.id.rank_apply_time_image);
        useTimeLayout = (LinearLayout) rootView.findViewById(R.id.rank_use_time_ll);
        useTimeArrow = (ImageView) rootView.findViewById(R.id.rank_use_time_image);
        // The filter text and both sort headers are handled in onClick by view id.
        filterMoreText.setOnClickListener(this);
        applyTimeLayout.setOnClickListener(this);
        useTimeLayout.setOnClickListener(this);
    }

    private void loadPreferences() {
        SharedPreferences sp = CommonUtils.getPreferences(getActivity(), "user_info_car");
        // Missing keys give empty strings, which then go to the adapter as they are.
        roleType = sp.getString("role_type", "");
        organId = sp.getString("organid", "");
        userId = sp.getString("id", "");

        //设置搜索记录
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String str = searchHistoryPrefs.getString("historykey", "");
        setupSearchHistory(str);
    }

    private void setupSearchHistory(String str) {
        // History is stored as one comma-separated string with a trailing comma. split drops the
        // trailing empty piece, and only the last 10 entries, the newest ones, are offered.
        String[] key = str.split(",");
        //新建适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, key);
        // If there are more than 10 entries, the adapter is rebuilt from only the last 10.
        if (key.length > 10) {
            // Example: with 13 stored entries, copying starts at index 3, so entries 3 to 12, the
            // newest 10, are shown.
            String[] recentKeys = new String[10];
            System.arraycopy(key, key.length - 10, recentKeys, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, recentKeys);
        }
        //设置适配器
        searchInput.setAdapter(adapter);
        // Picking a suggestion first puts it into the box, so searchOrders reads the chosen text.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                searchOrders();
            }
        });
    }

    /** 发起搜索 */
    private void searchOrders() {
        // searchKeyword is overwritten even when empty, so an empty search also drops the earlier
        // keyword before returning.
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }

        offset = 0;//输入查询对象，偏移为0
        saveSearchHistory();
        //清空调度单
        if (null != orderList) {
            orderList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }

        //输入查询对象自动刷新
        onRefresh();
    }

    /**
     * Appends the trimmed text plus a comma to the stored string, but writes it only when the text
     * is not already an entry.
     */
    private void saveSearchHistory() {
        String text = searchInput.getText().toString().trim();
        String historykey = searchHistoryPrefs.getString("historykey", "");
        StringBuilder sb = new StringBuilder(historykey);
        if (!TextUtils.isEmpty(text)) {
            sb.append(text).append(",");
            //不允许输入重复值
            if (!("," + historykey).contains("," + text + ",")) {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
            }
        }
    }

    private void bindRetryListeners() {
        // 刷新监听
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // 点击重试
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        networkErrorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    private void loadOrders() {
        // With a network, the error banner is hidden before the request goes out.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            networkErrorLayout.setVisibility(View.GONE);

            Map<String, String> params = new HashMap<>();
            // All parameters are strings; the status and customer type are fixed for this list.
            params.put("offset", offset + "");
            params.put("orderStatus", "NEWORDER");
            params.put("customerType", "PERSON");
            if(!TextUtils.isEmpty(searchKeyword)){//如果是模糊查询此条件生效
                params.put("orderSn",searchKeyword);
            }
            if(!TextUtils.isEmpty(dateCreatedSort)){
                params.put("dateCreatedSort", dateCreatedSort);
            }
            if(!TextUtils.isEmpty(startTimeSort)){
                params.put("startTimeSort", startTimeSort);
            }
            // Only the ids of the selected organisations are sent, as a JSON array string.
            if (filterOrgans != null) {
                JSONArray mJSArray = new JSONArray();
                for (FromOrganBean bean : filterOrgans) {
                    mJSArray.put(bean.getFromOrganId());
                }

                params.put("fromOrganIdListJson", mJSArray.toString());
            }

            // The response arrives in onResult through this fragment as callback. Request type 2
            // is passed as given.
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setRequestType(2);
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(ApiUrls.dispatchOrderListV2Url, params);
        } else {
            // With no network, no request is made; the refresh or loading spinner started by
            // the caller is stopped and a load-more step is undone.
            networkErrorLayout.setVisibility(View.VISIBLE);
            resetLoadState();
        }
    }

    /**
     * For load-more, offset is moved back so the failed page is asked for again; for example 20
     * goes back to 10. With loadType -1 nothing changes.
     */
    private void resetLoadState() {
        if (loadType == 1) {
            offset -= 10;
            refreshLayout.setLoading(false);
        } else if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.search_clear) {
            // Emptying the box fires the TextWatcher, which resets the keyword and refreshes.
            searchInput.setText("");
        } else if (viewId == R.id.search) {
            searchOrders();
        } else if (viewId == R.id.filter_more_text_view) {
            // 更多筛选
            DiaoduOrderFiltrateActivity.start(getActivity(), customerOrgans, (ArrayList<FromOrganBean>) filterOrgans, new FromOrganSelectCallback() {
                @Override
                public void onFromOrgansSelected(List<FromOrganBean> selectedOrgans) {
                    filterOrgans = selectedOrgans;
                    onRefresh();
                }
            });
        } else if (viewId == R.id.rank_apply_time_ll) {
            // 申请时间排序
            useTimeClicks = -1;
            applyTimeClicks++;
            updateSortState();
            onRefresh();
        } else if (viewId == R.id.rank_use_time_ll) {
            // 用车时间排序
            applyTimeClicks = -1;
            useTimeClicks++;
            updateSortState();
            onRefresh();
        }
    }

    /** 更新排序状态 */
    private void updateSortState() {
        // 申请时间排序参数
        switch (applyTimeClicks % 3) {
            case 0:
                dateCreatedSort = ascDateSort;
                break;
            case 1:
                dateCreatedSort = emptyDateSort;
                break;
            case 2:
                dateCreatedSort = descDateSort;
                break;
            default:
                dateCreatedSort = emptyDateSort;
        }
        // 用车时间排序参数
        switch (useTimeClicks % 3) {
            case 0:
                startTimeSort = ascTimeSort;
                break;
            case 1:
                startTimeSort = emptyTimeSort;
                break;
            case 2:
                startTimeSort = descTimeSort;
                break;
            default:
                startTimeSort = emptyTimeSort;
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

    @Override
    public void onLoadMore() {
        // Load-more is refused while a refresh runs, so the two cannot change offset and orderList
        // at the same time.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setLoading(false);
            return;
        }
        loadType = 1;
        // Offset moves forward before the request and is rolled back on an empty page, a failure
        // or no network.
        offset += 10;
        refreshLayout.setLoading(true);
        loadOrders();
    }

    @Override
    public void onRefresh() {
        loadType = 2;
        offset = 0;
        // The empty view is hidden and the list shown again, so the spinner is visible during
        // reload.
        setEmptyState(false);
        refreshLayout.setRefreshing(true);
        loadOrders();
    }

    @Override
    public void onResult(Map<String, Object> response, Map<String, String> params) {
        try {
            // Results arriving after the fragment is detached are dropped, since getString and the
            // views need it attached.
            if (!isAdded()) {
                return;
            }

            // Success is judged by the result string ending in "success"; otherwise the server
            // message is shown.
            if (response.get("result").toString().endsWith("success")) {
                Map<String, Object> model = JsonUtils.jsonToMap(response.get("model").toString());
                if(firstLoad){
                    // Only the first success reads customerOrganList, so later responses need not
                    // carry it.
                    customerOrgans = JsonUtils.fromJson(model.get("customerOrganList").toString(), new TypeToken<ArrayList<FromOrganBean>>() {});
                    firstLoad = false;
                }
                List<RentPaicheListBean> receiveOrders = JsonUtils.fromJson(
                        model.get("orderList").toString(),
                        new TypeToken<List<RentPaicheListBean>>() {});
                // An empty page means no more data for load-more (offset rolled back) or an empty
                // result for a refresh (empty state shown).
                if (null == receiveOrders || receiveOrders.size() == 0) {
                    if (loadType == 1) {
                        refreshLayout.setLoading(false);
                        offset -= 10;
                        showToast(getString(R.string.notdatemore));
                    } else if (loadType == 2) {
                        orderList.clear();
                        refreshLayout.setRefreshing(false);
                        setEmptyState(true);
                    }
                } else {
                    if (loadType == 2) {
                        orderList.clear();
                        orderList.addAll(receiveOrders);
                    } else if (loadType == 1) {
                        // New rows are appended at the end; a page under 10 rows also shows the
                        // no-more-data message.
                        orderList.addAll(orderList.size(), receiveOrders);
                        if (receiveOrders.size() < 10) {
                            showToast(getString(R.string.notdatemore));
                        }
                    }
                    if (loadType == 2) {
                        refreshLayout.setRefreshing(false);
                    } else if (loadType == 1) {
                        refreshLayout.setLoading(false);
                    }
                }
                // Reasons loaded through organListener are handed to the adapter only once they
                // have arrived.
                if(selectedKeys != null && selectedKeys.size()!=0){
                    adapter.setReasons(selectedKeys);
                }
                adapter.notifyDataSetChanged();
                // Arrows are updated only after a successful response; on failure they keep their
                // old look while the sort fields already hold the new value.
                updateSortIcons();
            } else {
                showToast(response.get("message").toString());
                resetLoadState();
            }
        } catch (Exception e) {
            Log.e(TAG, "postFormComplete: ", e);
            resetLoadState();
            showToast(getString(R.string.data_exception));
        }
    }

    /** 排序按钮为未选中状态  ,向上，向下*/
    private void updateSortIcons() {
        // 申请时间排序状态
        switch (dateCreatedSort) {
            case ascDateSort:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case emptyDateSort:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case descDateSort:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
        }

        // 用车时间排序状态
        switch (startTimeSort) {
            case ascTimeSort:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case emptyTimeSort:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case descTimeSort:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
        }
    }

    private void setEmptyState(boolean isEmpty) {
        // The refresh layout is hidden too when empty, so retry is by tapping the empty text
        // rather than pulling.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    // ════════════════════════════════════════════════════════════════════════
    //  适配器操作后刷新列表的回调
    // ════════════════════════════════════════════════════════════════════════
    private ActionCallback refreshListener = new ActionCallback() {
        @Override
        public void onAction() {
            // The adapter calls this after it acts on an order, so the list is reloaded from the
            // first page.
            onRefresh();
        }
    };

    // ════════════════════════════════════════════════════════════════════════
    //  原因列表回调
    // ════════════════════════════════════════════════════════════════════════
    private ListCallback organListener = new ListCallback() {
        @Override
        public void onResult(List<String> list) {
            // Replaces the list, so later calls to onResult pass the newest reasons to the
            // adapter.
            selectedKeys = list;
        }
    };
}
