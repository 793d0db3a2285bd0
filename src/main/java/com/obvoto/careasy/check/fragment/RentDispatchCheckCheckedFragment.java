/*
 * Shows the dispatch-check order list requested with an empty dispatchCheckStatus, paged in offset
 * steps of 10, with an optional order-number filter and at most one time sort. Search, clear, sort
 * clicks, pull-to-refresh and becoming visible go through onRefresh. Retry and empty-view taps go
 * through refresDatasFromStart, which does the same steps. Both set loadMode 2 and offset 0, while
 * pull-up goes through onLoadMore with loadMode 1, and all of them reach usecarcheckedHttp. That
 * method reads the shared fields keySearchCondition, dateCreatedSort, startTimeSort and offset to
 * build the request, and onRequestComplete uses loadMode to decide whether the response replaces
 * or extends carCCINfowaitvers.
 */
package com.obvoto.careasy.check.fragment;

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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderBaseBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.check.adapter.CheckOrderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已审核的调度审核订单列表，支持按单号搜索及按申请时间、用车时间排序
 */
public class RentDispatchCheckCheckedFragment extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    private ImageButton btnClearInput;
    private ExtendedListView elvCheck;
    private LinearLayout layoutEmpty;
    private LinearLayout layoutRefresh;
    private RefreshLayout layoutRefreshView;

    private View headerView;

    /**
     * Request mode read by onRequestComplete and resetLoadState: 1 appends a page and 2 replaces
     * the list from offset 0. initview sets 0, and every request path overwrites it before
     * sending.
     */
    private int loadMode = -1;
    /**
     * Paging start sent as "offset". It grows by 10 on each load-more and goes back to 0 on any
     * refresh.
     */
    private int offset = 0;
    /**
     * Backing list shared with the adapter, which is created once around this same instance, so it
     * is cleared and filled in place rather than replaced.
     */
    private List<OrderBaseBean> carCCINfowaitvers = new ArrayList<>();
    private CheckOrderAdapter usecarcheckedadapter;
    /**
     * Becomes true the first time the fragment is reported visible; together with isFirstLoadDone
     * it gates the reload in onResume.
     */
    private boolean isprepared = false;
    /**
     * Trimmed order number sent as "applySn", where empty means no filter. It is set only by
     * goSearch and cleared when the input becomes empty.
     */
    private String keySearchCondition = "";
    private AutoCompleteTextView query;
    private SharedPreferences history;

    /**
     * 排序状态
     */
    private final String SORT_DATE_NONE = "";
    private final String SORT_DATE_ASC = "ASC";
    private final String SORT_DATE_DESC = "DESC";
    /**
     * Value sent as "dateCreatedSort"; the empty value leaves the parameter out of the request.
     */
    private String dateCreatedSort = SORT_DATE_NONE;
    /**
     * Click counter for the apply-time column. It starts at -1 so the first click lands on step 0,
     * and updateSortState resets it to -1 whenever the use-time column is chosen.
     */
    private int applyTimeSortStep = -1;

    private final String SORT_START_TIME_NONE = "";
    private final String SORT_START_TIME_ASC = "ASC";
    private final String SORT_START_TIME_DESC = "DESC";
    private String startTimeSort = SORT_START_TIME_NONE;
    private int useTimeSortStep = -1;
    /**
     * Marks which column was clicked last. updateSortState keeps only that column's sort and
     * blanks the other, so at most one sort parameter is sent.
     */
    private boolean isTimeSortOrder = false;
    private boolean isStartTimeSort = false;
    private LinearLayout applyTimeSortLayout;
    private ImageView applyTimeSortIcon;
    private LinearLayout useTimeSortLayout;
    private ImageView useTimeSortIcon;
    /**
     * True from initview until a response arrives, and set true again when a response reports
     * failure or its handling throws. Because of this, setUserVisibleHint and onResume reload only
     * while the last response failed or none has arrived.
     */
    private boolean isFirstLoadDone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_usecar_noverify, container, false);
        initview(view);
        // Search history lives in a private preferences file under "historykey" as one
        // comma-separated string; saveSearch writes the same key.
        history = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String mhistory = history.getString("historykey", "");
        //设置到AutoCompleteTextView中
        setHistoryAdapter(mhistory);
        setListener();
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        return view;
    }

    /**
     * Builds the dropdown from the stored history string and shows at most the last 10 entries,
     * in stored order. An empty history splits into one empty string, so the dropdown gets a
     * single blank row.
     */
    private void setHistoryAdapter(String mhistory) {
        String[] hisArrays = mhistory.split(",");
        //为AutoCompleteTextView适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, hisArrays);


        // Keeps the tail of the array: with 13 stored entries the copy starts at index 3 and holds
        // entries 3 through 12.
        if (hisArrays.length > 10) {
            String[] newArrays = new String[10];
            System.arraycopy(hisArrays, hisArrays.length - 10, newArrays, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, newArrays);
        }
        query.setAdapter(adapter);
        // Picking a dropdown row puts its text into the input before this listener runs, so
        // goSearch reads the chosen term.
        query.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goSearch();
            }
        });
    }

    private void goSearch() {
        keySearchCondition = query.getText().toString().trim();
        // An empty or whitespace-only term only shows a toast; the list and the current filter
        // stay as they were.
        if (TextUtils.isEmpty(keySearchCondition)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        saveSearch();
        // The list is emptied and the adapter told before the request, so old rows do not stay on
        // screen while the filtered page loads.
        if (carCCINfowaitvers != null) {
            carCCINfowaitvers.clear();
        }
        if (usecarcheckedadapter != null) {
            usecarcheckedadapter.notifyDataSetChanged();
            usecarcheckedadapter.notifyDataSetInvalidated();
        }
        // onRefresh resets offset and sets loadMode 2, so the filtered result replaces the list.
        onRefresh();
    }

    /**
     * Appends the term followed by a comma only when it is not already a whole entry of the stored
     * string, so repeats are not saved twice. "12" is saved even when "312," is stored.
     */
    private void saveSearch() {
        String text = query.getText().toString().trim();

        String longhistory = history.getString("historykey", "");
        StringBuilder builder = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(text)) {
            builder.append(text).append(",");
            // Prefixing a comma makes the check match whole entries. With "ab,cd," stored and "cd"
            // typed, ",ab,cd," contains ",cd,", so nothing is written.
            if (!("," + longhistory).contains("," + text + ",")) {
                SharedPreferences.Editor editor = history.edit();
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }

    private void initview(View view) {
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int softkeyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + softkeyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int softkeyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + softkeyboardHeight);
                query.clearFocus();
            }
        });
        // Marks the view as built so that the visibility and resume callbacks may start loading.
        isFirstLoadDone = true;
        // 页面设置
        layoutRefreshView = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        layoutRefreshView.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        elvCheck = (ExtendedListView) view.findViewById(R.id.elv_check);
        layoutEmpty = (LinearLayout) view.findViewById(R.id.empty_view);
        layoutEmpty.setOnClickListener(this);
        layoutRefresh = (LinearLayout) view.findViewById(R.id.linearLayout3);
        layoutRefresh.setOnClickListener(this);
        view.findViewById(R.id.loadagainnet).setOnClickListener(this);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        loadMode = 0;
        ((LinearLayout) view.findViewById(R.id.ll_search)).setVisibility(View.GONE);
        query = (AutoCompleteTextView) view.findViewById(R.id.query);
        query.setHint(R.string.diaodu_search_hint);
        btnClearInput = (ImageButton) view.findViewById(R.id.search_clear);
        Button btnSearch = (Button) view.findViewById(R.id.search);
        btnClearInput.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnSearch.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        btnSearch.setVisibility(View.VISIBLE);

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入被清空时取消关键字筛选并重新加载
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    keySearchCondition = "";
                    onRefresh();
                }
            }
        });
        ((LinearLayout) view.findViewById(R.id.ll_filter)).setVisibility(View.GONE);
        applyTimeSortLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        applyTimeSortIcon = (ImageView) view.findViewById(R.id.rank_apply_time_image);
        useTimeSortLayout = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        useTimeSortIcon = (ImageView) view.findViewById(R.id.rank_use_time_image);
        applyTimeSortLayout.setOnClickListener(this);
        useTimeSortLayout.setOnClickListener(this);
        elvCheck.getHeaderViewsCount();
    }

    private void setListener() {

        layoutRefreshView.setOnRefreshListener(this);
        layoutRefreshView.setOnLoadListener(this);
    }

    /**
     * Same steps as onRefresh, leaving the search and sort state untouched; used by the retry and
     * empty-view taps.
     */
    private void refresDatasFromStart() {
        loadMode = 2;
        offset = 0;
        // View.post defers the spinner and request to the UI thread and queues them until the view
        // is attached, so this also works before layout.
        layoutRefreshView.post(new Runnable() {
            @Override
            public void run() {
                layoutRefreshView.setRefreshing(true);
                usecarcheckedHttp();
            }
        });
    }

    private void usecarcheckedHttp() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // The list and refresh container are shown and the empty and retry layouts hidden
            // while the request is in flight.
            setListVisible(false);
            layoutEmpty.setVisibility(View.GONE);
            layoutRefresh.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            // The status is sent empty; only the order number and whichever sort is set are added
            // after it.
            params.put("dispatchCheckStatus", "");
            if (!TextUtils.isEmpty(keySearchCondition)) {
                params.put("applySn", keySearchCondition);
            }
            if (!TextUtils.isEmpty(dateCreatedSort)) {
                params.put("dateCreatedSort", dateCreatedSort);
            }
            if (!TextUtils.isEmpty(startTimeSort)) {
                params.put("startTimeSort", startTimeSort);
            }
            HttpRequestTask2 httpTask = new HttpRequestTask2(getActivity(), null);
            httpTask.setRequestType(2);
            httpTask.setCallback(this);
            httpTask.execute(ApiUrls.pageOrderForDispatchCheckUrl, params);
        } else {
            // Without a network the retry layout is shown, and for a load-more the offset advance
            // is undone, e.g. 20 back to 10.
            layoutRefresh.setVisibility(View.VISIBLE);
            resetLoadState();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.empty_view) {
            refresDatasFromStart();
        } else if (i == R.id.loadagainnet) {
            refresDatasFromStart();
        } else if (i == R.id.linearLayout3) {
            refresDatasFromStart();

        } else if (i == R.id.search_clear) {
            query.setText("");
        } else if (i == R.id.search) {
            goSearch();
        } else if (i == R.id.rank_apply_time_ll) {
            // Choosing apply time makes it the active column and advances its step; the refresh
            // then sends the new sort from offset 0.
            isTimeSortOrder = true;
            isStartTimeSort = false;
            applyTimeSortStep++;
            updateSortState();
            onRefresh();
        } else if (i == R.id.rank_use_time_ll) {
            isTimeSortOrder = false;
            isStartTimeSort = true;
            useTimeSortStep++;
            updateSortState();
            onRefresh();
        }
    }

    // 每次点击在 升序 -> 不排序 -> 降序 之间循环
    private void updateSortState() {
        if (isTimeSortOrder) {
            // Step modulo 3 picks the value: steps 0, 1 and 2 give ASC, none and DESC, and step 3
            // wraps to ASC again.
            switch (applyTimeSortStep % 3) {
                case 0:
                    dateCreatedSort = SORT_DATE_ASC;
                    break;
                case 1:
                    dateCreatedSort = SORT_DATE_NONE;
                    break;
                case 2:
                    dateCreatedSort = SORT_DATE_DESC;
                    break;
                default:
                    dateCreatedSort = SORT_DATE_NONE;
                    break;
            }
            // Resetting the other counter means the next click on use time starts again at ASC
            // instead of resuming its old step.
            useTimeSortStep = -1;
        } else {
            dateCreatedSort = SORT_DATE_NONE;
        }
        if (isStartTimeSort) {
            switch (useTimeSortStep % 3) {
                case 0:
                    startTimeSort = SORT_START_TIME_ASC; //升序
                    break;
                case 1:
                    startTimeSort = SORT_START_TIME_NONE;
                    break;
                case 2:
                    startTimeSort = SORT_START_TIME_DESC; //降序
                    break;
                default:
                    startTimeSort = "";
                    break;
            }
            applyTimeSortStep = -1;
        } else {
            startTimeSort = SORT_START_TIME_NONE;
        }
    }

    /**
     * Called only after a successful response, so the arrows change once the sorted page has
     * loaded, not at click time. Both icons are set from the current values, so the inactive
     * column shows the normal arrow.
     */
    private void updateSortIcons() {
        switch (dateCreatedSort) {
            case SORT_DATE_ASC:
                applyTimeSortIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case SORT_DATE_NONE:
                applyTimeSortIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case SORT_DATE_DESC:
                applyTimeSortIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeSortIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
        switch (startTimeSort) {
            case SORT_START_TIME_ASC:
                useTimeSortIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case SORT_START_TIME_NONE:
                useTimeSortIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case SORT_START_TIME_DESC:
                useTimeSortIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                useTimeSortIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
    }


    @Override
    public void onLoadMore() {
        // Advances by one page, e.g. 10 to 20. resetLoadState subtracts it again when there is no
        // network or the response fails.
        loadMode = 1;
        offset += 10;
        usecarcheckedHttp();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        offset = 0;
        layoutRefreshView.post(new Runnable() {
            @Override
            public void run() {
                layoutRefreshView.setRefreshing(true);
                usecarcheckedHttp();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the page becomes visible it reloads from the start, but only while
        // isFirstLoadDone is true. isprepared then lets onResume do the same.
        if (isVisibleToUser) {
            if (isFirstLoadDone){
                onRefresh();
            }
            isprepared = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isprepared && isFirstLoadDone){
            onRefresh();
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> map) {
        try {
            // Cleared before the response is checked, so any handled response stops further
            // reloads on visibility or resume; the failure and exception paths set it back.
            isFirstLoadDone = false;
            if (isAdded()) {
                String result_flag = (String) result.get("result");
                if ("success".endsWith(result_flag)) {
                    String model = result.get("model").toString();
                    Map<String, Object> carAppResultMap = JsonUtils.parseMap(model);
                    // A model that does not parse into an object is treated as an empty list.
                    if (carAppResultMap == null) {
                        carAppResultMap = new HashMap<>();
                        carAppResultMap.put("list", "");
                    }
                    // typeEnumMap reaches the adapter only when the adapter is first created.
                    // Later responses reuse that adapter and do not pass the value again.
                    String typeEnumMap = (String) carAppResultMap.get("typeEnumMap");
                    String list = carAppResultMap.get("list").toString();
                    List<OrderBaseBean> data = JsonUtils.parseList(list,
                            new TypeToken<List<OrderBaseBean>>() {});
                    layoutRefreshView.setRefreshing(false);
                    if (data == null || data.size() == 0) {
                        // A refresh with no rows empties the list so the empty view below appears.
                        // A load-more with no rows keeps what is shown and only shows a toast.
                        if (loadMode == 2) {
                            carCCINfowaitvers.clear();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        // A refresh replaces the contents in place and a load-more appends, so the
                        // adapter keeps the same list object.
                        if (loadMode == 2) {
                            carCCINfowaitvers.clear();
                            carCCINfowaitvers.addAll(data);
                        } else if (loadMode == 1) {
                            carCCINfowaitvers.addAll(data);
                        }
                        if (usecarcheckedadapter != null) {
                            usecarcheckedadapter.notifyDataSetChanged();
                        } else {
                            usecarcheckedadapter = new CheckOrderAdapter(getActivity(), carCCINfowaitvers, typeEnumMap);
                            elvCheck.setAdapter(usecarcheckedadapter);
                        }
                    }
                    // The empty view appears only when the whole list is empty, not when a later
                    // page is.
                    if (carCCINfowaitvers == null || carCCINfowaitvers.size() == 0) {
                        setListVisible(true);
                    }

                    if (loadMode == 2) {
                        layoutRefreshView.setRefreshing(false);
                    }
                    if (loadMode == 1) {
                        layoutRefreshView.setLoading(false);
                    }
                    updateSortIcons();
                } else {
                    // A non-success flag re-enables the reload on the next visibility or resume
                    // and undoes a pending load-more offset.
                    isFirstLoadDone = true;
                    resetLoadState();
                    showToast((String) result.get("message"));
                }
            }
        } catch (Exception e) {
            isFirstLoadDone = true;
            resetLoadState();
            Log.e("RentUseCarCheckedFragme", "postFormComplete: ", e);
            showToast(getString(R.string.system_error));
        }

    }

    /**
     * Stops the refresh spinner. For a load-more it also stops the loading footer and rolls the
     * offset back, since a refresh already starts at 0.
     */
    private void resetLoadState() {
        layoutRefreshView.setRefreshing(false);
        if (loadMode == 1) {
            layoutRefreshView.setLoading(false);
            offset -= 10;
        }
    }

    /**
     * Passing true shows only the empty view; false shows the list and its refresh container.
     */
    private void setListVisible(boolean isEmpty) {
        layoutEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        elvCheck.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        layoutRefreshView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

}
