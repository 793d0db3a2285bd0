/*
 * Shows a paged list of cancelled personal orders, with keyword search and history, an
 * organization filter and two sort toggles with three states each. Each user action ends in
 * onRefresh or onLoadMore, which set refreshMode and pageOffset and then call loadOrders.
 * loadOrders builds the request from the shared fields searchKeyword, applyTimeSort, useTimeSort
 * and selectedOrgans. onRequestComplete reads refreshMode to decide whether to replace or append
 * rows and which spinner to stop. The first successful response also caches the status map and the
 * organization list for the filter screen. bindViews must run before initPreferences, because the
 * history setup attaches to searchInput.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.single;

import android.app.Dialog;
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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchCache;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.FromOrganListCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCDiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.RentPaicheAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCFromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 调度 - 个人用车已取消订单
 *
 */
public class SCRentSingleRevokeCarFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    //搜索
    private TextView filterMoreText;
    private LinearLayout applyTimeLayout;
    private ImageView applyTimeArrow;
    private LinearLayout useTimeLayout;
    private ImageView useTimeArrow;

    //多选公司
    private ArrayList<SCFromOrganBean> customerOrganList;
    /**
     * Stays null until the filter screen returns a selection; while null, no fromOrganIdListJson
     * parameter is sent.
     */
    private List<SCFromOrganBean> selectedOrgans;

    //头部
    private View headerView;
    //刷新控件
    private RefreshLayout refreshLayout;
    //列表
    private ExtendedListView listView;
    //缺省页
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private TextView retryText;
    private TextView emptyRetryText;
    //适配器
    private RentPaicheAdapter adapter;
    //搜索输入框
    private AutoCompleteTextView searchInput;
    //操作标志  1:加载更多 2:刷新
    private int refreshMode = -1;  //-1表示nothing
    /**
     * Moves in steps of 10, the page size that onRequestComplete assumes when it treats fewer than
     * 10 rows as the last page.
     */
    private int pageOffset = 0;
    private SharedPreferences searchHistoryPrefs;
    private Dialog dialog;
    //订单列表
    private List<RentPaicheListBean> orderList = new ArrayList<>();
    //页面显示时是否需要刷新
    private boolean viewReady = false;
    //搜索关键字
    private String searchKeyword = "";
    //sharePreferenced 中保存的用户信息
    private String roleType;
    private String organId;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dispatching_rent_single_revoke_car,container,false);
        bindViews(view);
        initPreferences();
        // The header is added before setAdapter and passed as not selectable, so tapping it does
        // nothing.
        listView.addHeaderView(headerView, null, false);
        // The user role and ids read by initPreferences are passed to the adapter, so
        // initPreferences must run before this line.
        adapter = new RentPaicheAdapter(getActivity(), this.orderList, null, roleType, organId, userId, false);
        listView.setAdapter(adapter);
        bindListeners();
        ViewGroup p = (ViewGroup)view.getParent();
        if (p != null){
            p.removeAllViewsInLayout();
        }
        return view;
    }

    /**
     * 当前页面显示时，刷新数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // viewReady guards against this call arriving before onCreateView, when onRefresh would
        // touch unbound views.
        if(isVisibleToUser && viewReady){
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void bindViews(View view){
        // The hide callback fires only later, after searchInput has been assigned below, and drops
        // focus from the search box.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int i) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + i);
            }

            @Override
            public void onKeyboardHidden(int i) {
                LogUtils.logJson("mzkml","键盘隐藏 高度"+i);
                searchInput.clearFocus();
            }
        });
        // Set before the views are looked up; a visibility call cannot run in the middle of this
        // method.
        viewReady = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout
                .setColorSchemeResources(
                        R.color.color_bule2,
                        R.color.color_bule,
                        R.color.color_bule2,
                        R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        emptyRetryText = (TextView) view.findViewById(R.id.textViewshow2);
        searchInput = view.findViewById(R.id.query);
        ImageButton searchClear = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchBtn = view.findViewById(R.id.search);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        retryText = (TextView) view.findViewById(R.id.textViewshow);

        searchClear.setOnClickListener(this);
        searchBtn.setOnClickListener(this);

        //显示搜索按钮
        searchBtn.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchBtn.setVisibility(View.VISIBLE);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box, or typing the literal text "null", drops the keyword and
                // reloads the full list; search() with empty text only shows a toast.
                if (TextUtils.isEmpty(editable.toString()) || "null".equals(editable.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });

        filterMoreText = view.findViewById(R.id.filter_more_text_view);
        applyTimeLayout = view.findViewById(R.id.rank_apply_time_ll);
        applyTimeArrow = view.findViewById(R.id.rank_apply_time_image);
        useTimeLayout = view.findViewById(R.id.rank_use_time_ll);
        useTimeArrow = view.findViewById(R.id.rank_use_time_image);

        filterMoreText.setOnClickListener(this);
        applyTimeLayout.setOnClickListener(this);
        useTimeLayout.setOnClickListener(this);

    }

    private void initPreferences(){
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(getActivity(),"user_info_car");
        roleType = sharedPreferences.getString("role_type", "");
        organId = sharedPreferences.getString("organid", "");
        userId = sharedPreferences.getString("id", "");

        searchHistoryPrefs = getActivity().getSharedPreferences(
                "key_search_history.xml", Context.MODE_PRIVATE);
        // History is one string of entries, each followed by a comma.
        String history = searchHistoryPrefs.getString("historykey", "");
        setupSearchHistory(history);
    }

    private void bindListeners(){
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        emptyRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }
    private void setupSearchHistory(String history) {
        // String.split drops trailing empty strings, so "a,b," gives two entries, while an empty
        // history gives one empty entry.
        String[] mMapKey = history.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, mMapKey);
        //最多显示10条历史纪录
        if (mMapKey.length > 10) {
            String[] newArray = new String[10];
            System.arraycopy(mMapKey, mMapKey.length - 10, newArray, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, newArray);
        }
        searchInput.setAdapter(adapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
    }

    //初始化并执行相关查询操作,内部存在判断
    private void search() {
        // The keyword is trimmed and stored in the field that loadOrders reads.
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        pageOffset = 0;
        saveSearchHistory();
        onRefresh();
    }

    //    保存搜索历史
    private void saveSearchHistory() {
        String text = searchInput.getText().toString().trim();
        String history = searchHistoryPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(history);
        if (!TextUtils.isEmpty(text)) {
            builder.append(text) .append(",");
            //搜索历史中未包含该词时才保存
            if (!("," + history).contains("," + text + ",")) {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }

    //执行查询任务
    private void loadOrders() {
        // When offline, the error layout is shown, no request is sent and a spinner that was
        // just started is stopped here.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            networkErrorLayout.setVisibility(View.GONE);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            stopLoading();
            return;
        }
        // Status CANCEL and customer type PERSON are fixed, so only cancelled personal orders are
        // requested; the offset comes from pageOffset.
        Map<String, String> map = new HashMap<>();
        map.put("offset", "" + pageOffset);
        map.put("orderStatus", "CANCEL");
        map.put("customerType", "PERSON");
        if (!TextUtils.isEmpty(searchKeyword)) {
            map.put("orderSn", searchKeyword);
        }
        // An empty sort string leaves the parameter out; onClick resets the other column, so at
        // most one sort parameter is sent.
        if (!TextUtils.isEmpty(applyTimeSort)) {
            map.put("dateCreatedSort", applyTimeSort);
        }
        if (!TextUtils.isEmpty(useTimeSort)) {
            map.put("startTimeSort", useTimeSort);
        }
        if (selectedOrgans != null) {
            // The selected organization ids go as one JSON array string; a non-null empty
            // selection sends an empty array.
            JSONArray jsonArray = new JSONArray();
            for (SCFromOrganBean bean: selectedOrgans) {
                jsonArray.put(bean.getFromOrganId());
            }
            map.put("fromOrganIdListJson", jsonArray.toString());
        }
        HttpRequestTask2 task2 = new HttpRequestTask2(getActivity(), null);
        task2.setRequestType(2);
        // The response comes back through onRequestComplete on this fragment.
        task2.setCallback(this);
        task2.execute(ApiUrls.dispatchOrderListV2Url, map);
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
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (adapter != null) {
            adapter.dismissDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // The offset moves forward before the request, e.g. 20 to 30; an empty page or a failure
        // moves it back to 20.
        refreshMode = 1;
        pageOffset = pageOffset + 10;
        refreshLayout.setLoading(true);
        loadOrders();
    }

    @Override
    public void onRefresh() {
        // The empty view is hidden first, so the list and spinner show while the reload runs.
        refreshMode = 2;
        pageOffset = 0;
        setEmptyState(false);
        refreshLayout.setRefreshing(true);
        loadOrders();
    }

    private boolean firstLoad = true;
    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> param) {
        try {
            //刷新标志位
            viewReady = false;
            // A response that arrives after the fragment is detached stops here, before any views
            // or resources are touched.
            if (!isAdded()) {
                return;
            }
            // The result must end with "success"; an empty result does not pass.
            if (result.get("result").toString().endsWith("success")) {
                Map<String, Object> model = JsonUtils.jsonToMap(result.get("model").toString());
                // Only the first successful response fills the shared status map in DispatchCache
                // and the organization list that the filter screen receives.
                if (firstLoad) {
                    String codeMap = model.get("orderCarStatusEnumMap").toString();
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(codeMap))) {
                        DispatchCache.getInstance().setValues(JsonUtils.jsonToMap(codeMap));
                    }
                    customerOrganList = JsonUtils.fromJson(
                            model.get("customerOrganList").toString(),
                            new TypeToken<ArrayList<SCFromOrganBean>>() {}
                    );
                    firstLoad = false;
                }
                List<RentPaicheListBean> orders = JsonUtils.fromJson(model.get("orderList").toString(),
                                new TypeToken<List<RentPaicheListBean>>(){}
                        );
                if (orders == null || orders.size() == 0) {
                    // An empty extra page means the end has been reached, so the offset steps back
                    // and the existing rows stay.
                    if (refreshMode == 1) {
                        pageOffset = pageOffset - 10;
                        refreshLayout.setLoading(false);
                        showToast(getString(R.string.notdatemore));
                    } else if (refreshMode == 2) {
                        // An empty refresh clears the rows and switches to the empty view.
                        orderList.clear();
                        refreshLayout.setRefreshing(false);
                        setEmptyState(true);
                    }
                } else {
                    if (refreshMode == 2) {
                        orderList.clear();
                        orderList.addAll(orders);
                    } else if (refreshMode == 1) {
                        // Rows from a later page are appended after the existing ones.
                        orderList.addAll(orderList.size(), orders);
                        // A short page, e.g. 7 rows, tells the user nothing more is left.
                        if (orders.size() < 10) {
                            showToast(getString(R.string.notdatemore));
                        }
                    }
                    if (refreshMode == 2) {
                        refreshLayout.setRefreshing(false);
                    } else if (refreshMode == 1) {
                        refreshLayout.setLoading(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // The arrows are updated only after a successful response, so they change when the
                // sorted data arrives.
                updateSortIcons();
            } else {
                // On failure, the refresh or loading spinner is reset.
                stopLoading();
                showToast(result.get("message").toString());
            }
        }  catch (Exception e) {
            Log.e("RentSingleRevokeCarFrag", "postFormComplete: ", e);
            stopLoading();
            showToast(getString(R.string.data_exception));
        }
    }

    /** Stops the spinner of the current load; a failed load-more steps the offset back. */
    private void stopLoading() {
        if (refreshMode == 1) {
            pageOffset = pageOffset - 10;
            refreshLayout.setLoading(false);
        } else if (refreshMode == 2) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void setEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // The refresh layout is hidden too, so pull-to-refresh is unavailable here and the retry
        // text in the empty view reloads instead.
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.search_clear) {
            // Clearing the text triggers afterTextChanged, which resets the keyword and reloads.
            searchInput.setText("");

        } else if (viewId == R.id.search) {
            search();

        } else if (viewId == R.id.filter_more_text_view) {
            // Passes the cached organization list and the current selection; customerOrganList
            // stays null until the first successful response. The callback replaces the selection
            // and reloads from offset 0.
            SCDiaoduOrderFiltrateActivity.launch(getActivity(), customerOrganList, (ArrayList<SCFromOrganBean>) selectedOrgans,
                    new FromOrganListCallback() {
                        @Override
                        public void onFromOrganListLoaded(List<SCFromOrganBean> organList) {
                            selectedOrgans = organList;
                            onRefresh();
                        }
                    });

        } else if (viewId == R.id.rank_apply_time_ll) {
            // Clicking one sort column resets the other column's counter to -1, which maps to no
            // sorting, so only one sort is active at a time.
            useTimeClicks = -1;
            // Each click on the apply-time column advances its counter one step through the cycle
            // in updateSortParams.
            applyTimeClicks += 1;
            updateSortParams();
            onRefresh();

        } else if (viewId == R.id.rank_use_time_ll) {
            applyTimeClicks = -1;
            useTimeClicks += 1;
            updateSortParams();
            onRefresh();

        }
    }

    private final String APPLY_TIME_NONE = "";
    private final String APPLY_TIME_ASC = "ASC";
    private final String APPLY_TIME_DESC = "DESC";
    private String applyTimeSort = APPLY_TIME_NONE;
    private int applyTimeClicks = -1;
    private final String USE_TIME_NONE = "";
    private final String USE_TIME_ASC = "ASC";
    private final String USE_TIME_DESC = "DESC";
    private String useTimeSort = USE_TIME_NONE;
    private int useTimeClicks = -1;
    /**
     * Counter to sort: -1 gives no sort (Java's % keeps the sign, so -1 % 3 is -1 and reaches the
     * else branch). Then 0 gives ascending, 1 gives no sort, 2 gives descending and 3 gives
     * ascending again. Successive clicks therefore cycle ascending, off, descending.
     */
    private void updateSortParams() {
        if (applyTimeClicks % 3 == 0) {
            applyTimeSort = APPLY_TIME_ASC;
        } else if (applyTimeClicks % 3 == 1) {
            applyTimeSort = APPLY_TIME_NONE;
        } else if (applyTimeClicks % 3 == 2) {
            applyTimeSort = APPLY_TIME_DESC;
        } else {
            applyTimeSort = APPLY_TIME_NONE;
        }
        if (useTimeClicks % 3 == 0) {
            useTimeSort = USE_TIME_ASC;
        } else if (useTimeClicks % 3 == 1) {
            useTimeSort = USE_TIME_NONE;
        } else if (useTimeClicks % 3 == 2) {
            useTimeSort = USE_TIME_DESC;
        } else {
            useTimeSort = USE_TIME_NONE;
        }
    }

    private void updateSortIcons() {
        // Each arrow follows its sort field; a value other than the two directions shows the
        // neutral icon.
        switch (applyTimeSort) {
            case APPLY_TIME_ASC:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case APPLY_TIME_DESC:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            case APPLY_TIME_NONE:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            default:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
        switch (useTimeSort) {
            case USE_TIME_ASC:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case USE_TIME_DESC:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            case USE_TIME_NONE:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            default:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }


    }
}
