/*
 * Shows a paged list of already-checked apply orders (the request always sends hasCheck=YES), with
 * keyword search, two three-state sort toggles and an order-type filter popup. Every trigger
 * updates the shared query fields, resets pageOffset and calls onRefresh, which posts requestList;
 * scrolling to the end calls onLoadMore, which advances the offset instead. requestList builds its
 * parameters from those fields and registers this fragment as the callback, and onRequestComplete
 * replaces or appends to dataList depending on loadMode. Every view used by these paths is found
 * in onCreateView, so refreshes must not run before it.
 */
package com.obvoto.careasy.check.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.check.adapter.CheckedApplyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UseCarCheckedFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {


    /**
     * These fields hold literal initialisers, so they are compile-time constants and can serve as
     * switch case labels in updateSortIcons; the "Value" and "Order" pairs hold equal strings, so
     * what updateSortValues stores matches those labels.
     */
    private final String unsortedValue = "";
    private final String ascValue = "ASC";
    private final String descValue = "DESC";
    private final String blankValue = "";
    private final String ascOrder = "ASC";
    private final String descOrder = "DESC";
    private LinearLayout applyTimeLayout, useTimeLayout;
    private ImageView applyTimeIcon, useTimeIcon;
    /**
     * Set to 0 once views exist, 1 for load-more (append) and 2 for refresh (replace);
     * onRequestComplete and resetLoadState branch on it.
     */
    private int loadMode = -1;
    private RefreshLayout refreshLayout;
    private View headerView;
    private ExtendedListView resultList;
    private LinearLayout filterBar;
    private LinearLayout emptyView;
    private LinearLayout networkErrorView;
    private PopupWindow filterPopup;
    private CheckedApplyAdapter resultAdapter;
    /**
     * Server offset, advanced 10 per load-more and rolled back 10 when that load fails.
     */
    private int pageOffset = 0;
    private List<ApplyBaseBean> dataList = new ArrayList<>();
    /**
     * Guards the refresh in setUserVisibleHint and onResume; it becomes true in initViews, false
     * when any response arrives, and true again only if handling that response throws.
     */
    private boolean viewReady = false;
    //搜索关键词
    private String searchKeyword = "";//搜索
    private String dateCreatedSort = "";//申请时间排序
    /**
     * -1 means not tapped since the other column took over; each tap increments it and
     * updateSortValues reads it modulo 3.
     */
    private int applyTimeSortCount = -1;//排序次数
    private String startTimeSort = "";//用车时间排序
    private int useTimeSortCount = -1;//排序次数

    private boolean sortByApplyTime = false;//是否根据申请时间排序
    private boolean sortByUseTime = false;//是否根据用车时间排序
    private SharedPreferences searchHistoryPrefs;
    private ImageButton searchClearButton;
    private AutoCompleteTextView searchInput;
    private String orderEntry = "";
    private LinearLayout orderStatusLayout;
    private TextView orderStatusText;
    /**
     * Records that the page was shown once, so onResume refreshes only pages the user has already
     * seen.
     */
    private boolean hasBeenVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because initSearchHistory uses searchInput and initFilterPopup
        // uses orderStatusLayout and orderStatusText.
        View rootView = inflater.inflate(R.layout.car_easy_usecar_noverify, container, false);
        initViews(rootView);
        initSearchHistory();
        bindListeners();
        initFilterPopup();
        // If the inflated root already has a parent, every child of that parent is removed before
        // the view is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    //搜索
    private void initSearchHistory() {
        // History is one comma-separated string under "historykey"; saveSearchHistory appends to
        // the same key.
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String strJson = searchHistoryPrefs.getString("historykey", "");
        setupSearchHistory(strJson);
    }

    private void setupSearchHistory(String json) {
        //历史记录键盘下拉
        String[] history = json.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getActivity(), android.R.layout.simple_dropdown_item_1line, history);
        //显示的最大数量
        if (history.length > 10) {
            String[] temp = new String[10];
            System.arraycopy(history, history.length - 10, temp, 0, 10);
            adapter = new ArrayAdapter<>(this.getActivity(), android.R.layout.simple_dropdown_item_1line, temp);

        }
        searchInput.setAdapter(adapter);
        // Choosing a suggestion starts a search with the text now in the field.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                performSearch();
            }
        });
    }

    //执行查询
    private void performSearch() {
        // An empty keyword only shows a toast, and no request is sent.
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            // Offset, list and adapter are reset before onRefresh, so stale rows do not stay
            // visible while the new query is running.
            pageOffset = 0;
            saveSearchHistory();
            if (dataList != null) {
                dataList.clear();
            }
            if (resultAdapter != null) {
                resultAdapter.notifyDataSetChanged();
                resultAdapter.notifyDataSetInvalidated();
            }

            onRefresh();
        }
    }

    private void initFilterPopup() {
        orderStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterPopup(filterPopup);
            }
        });
        //订单类型
        String[] orderTypeArray = getResources().getStringArray(R.array.gongwu_global_trip);
        List<String> orderTypeList = new ArrayList<>();
        for (String s : orderTypeArray) {
            orderTypeList.add(s);
        }
        // The popup fills the screen with a selectable list of order types; its size is
        // recalculated each time it opens in toggleFilterPopup.
        LayoutInflater mInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pv = mInflater.inflate(R.layout.car_easy_rent_pop_title, null);
        filterPopup = new PopupWindow(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is given so that, with outside touch enabled, taps outside the
        // popup dismiss it.
        filterPopup.setBackgroundDrawable(new ColorDrawable());
        filterPopup.setOutsideTouchable(true);
        filterPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView listView = pv.findViewById(R.id.lv_selector);
        ShadowLinearLayout shadowLinearLayout = (ShadowLinearLayout) pv.findViewById(R.id.ll_main);
        shadowLinearLayout.setPadding(0, 0, 0, 0);
        SelectableTitleAdapter adapter = new SelectableTitleAdapter(getActivity(), orderTypeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 clears orderEntry (no type filter) and row 1 sets "GLOBAL_TRIP"; any other
                // row leaves orderEntry unchanged but still clears the list and refreshes.
                adapter.setSelectedPosition(position);
                orderStatusText.setText(orderTypeArray[position]);
                if (position == 0) {
                    orderEntry = "";
                } else if (position == 1) {
                    orderEntry = "GLOBAL_TRIP";
                }
                if (dataList != null) {
                    dataList.clear();
                }
                if (resultAdapter != null) {
                    resultAdapter.notifyDataSetChanged();
                }
                onRefresh();
                filterPopup.dismiss();
            }
        });
        // A tap on the outer container closes the popup without changing the filter.
        shadowLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });
    }

    private void toggleFilterPopup(PopupWindow popup) {
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                // The popup is made as wide as the filter bar; on Android N and later its height
                // also runs from the bar's bottom edge to the screen bottom, e.g. a 1920 px screen
                // with the bar ending at 400 px gives 1520 px.
                popup.setWidth(filterBar.getMeasuredWidth());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    filterBar.getGlobalVisibleRect(visibleFrame);
                    int screenHeight = filterBar.getResources().getDisplayMetrics().heightPixels;
                    int viewHeight = screenHeight - visibleFrame.bottom;
                    popup.setHeight(viewHeight);
                    popup.showAsDropDown(filterBar);
                } else {
                    popup.showAsDropDown(filterBar);
                }
            }
        }
    }

    /**
     * Appends the trimmed text plus a comma only when it is not already stored; the leading comma
     * lets the first entry match too. With "abc,def," stored, "abc" is skipped and "ab" gives
     * "abc,def,ab,". Suggestions are loaded only in onCreateView, so new entries appear the next
     * time the view is created.
     */
    private void saveSearchHistory() {
        String text = searchInput.getText().toString().trim();
        String longhistory = searchHistoryPrefs.getString("historykey", "");
        StringBuilder stringBuilder = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(text)) {
            stringBuilder.append(text).append(",");
            if (!("," + longhistory).contains("," + text + ",")) {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("historykey", stringBuilder.toString());
                editor.apply();
            }
        }
    }

    private void initViews(View rootView) {
        // When the soft keyboard hides, the search field loses focus; both events are only logged
        // otherwise.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int previousKeyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + previousKeyboardHeight);
                searchInput.clearFocus();
            }
        });
        viewReady = true;
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        resultList = (ExtendedListView) rootView.findViewById(R.id.elv_check);
        //暂无订单视图
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);

        //网路错误
        networkErrorView = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
        networkErrorView.setOnClickListener(this);
        View loadAgain = rootView.findViewById(R.id.loadagainnet);
        loadAgain.setOnClickListener(this);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        // Marks the views as ready; loadMode becomes 1 or 2 once a load starts.
        loadMode = 0;

        LinearLayout searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.query);
        searchInput.setHint(R.string.diaodu_search_hint);
        searchClearButton = (ImageButton) rootView.findViewById(R.id.search_clear);
        Button searchBtn = (Button) rootView.findViewById(R.id.search);

        searchClearButton.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchBtn.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button stays hidden, so searches start from the keyboard search action or
        // from a chosen suggestion.
        searchBtn.setVisibility(View.GONE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field, or leaving the text "null", drops the keyword and reloads
                // the unfiltered list.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });

        filterBar = (LinearLayout) rootView.findViewById(R.id.ll_filter);
        filterBar.setVisibility(View.VISIBLE);

        applyTimeLayout = (LinearLayout) rootView.findViewById(R.id.rank_apply_time_ll);
        applyTimeIcon = (ImageView) rootView.findViewById(R.id.rank_apply_time_image);
        useTimeLayout = (LinearLayout) rootView.findViewById(R.id.rank_use_time_ll);
        useTimeIcon = (ImageView) rootView.findViewById(R.id.rank_use_time_image);
        applyTimeLayout.setOnClickListener(this);
        useTimeLayout.setOnClickListener(this);

        //订单状态
        orderStatusLayout = (LinearLayout) rootView.findViewById(R.id.order_status_ll);
        orderStatusText = (TextView) rootView.findViewById(R.id.order_status_tv);
        orderStatusText.setText(getResources().getString(R.string.order_type));
        orderStatusLayout.setVisibility(View.VISIBLE);

        resultList.getHeaderViewsCount();

        // The keyboard's search action runs the same search as the hidden button and consumes the
        // event; other actions fall through.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * Same steps as onRefresh; used by the empty-state and network-error views so a tap retries
     * the first page.
     */
    private void reloadList() {
        loadMode = 2;
        pageOffset = 0;
        // Posting runs the spinner and the request on the UI thread after the current work has
        // finished.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestList();
            }
        });
    }

    /**
     * With a network, the list is shown and both placeholder views are hidden before sending.
     * Keyword and sort parameters are left out when empty, orderEntry is always sent (empty for
     * all types), and the response comes back to onRequestComplete.
     */
    private void requestList() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setResultsVisible(false);
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);

            Map<String, String> params = new HashMap<>();
            params.put("offset", pageOffset + "");
            params.put("hasCheck", "YES");
            if (!TextUtils.isEmpty(searchKeyword)) {
                params.put("applySn", searchKeyword);
            }
            if (!TextUtils.isEmpty(dateCreatedSort)) {
                params.put("dateCreatedSort", dateCreatedSort);
            }
            if (!TextUtils.isEmpty(startTimeSort)) {
                params.put("startTimeSort", startTimeSort);
            }
            params.put("orderEntry", orderEntry);

            HttpRequestTask2 request = new HttpRequestTask2(getActivity(), null);
            request.setRequestType(2);
            request.setCallback(this);
            request.execute(ApiUrls.myCheckListUrl, params);
        } else {
            // Without a network, only the error view is shown, and resetLoadState stops the
            // spinners and undoes a load-more offset step.
            networkErrorView.setVisibility(View.VISIBLE);
            resetLoadState();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty_view) {
            reloadList();
        } else if (v.getId() == R.id.loadagainnet) {
            reloadList();
        } else if (v.getId() == R.id.linearLayout3) {
            reloadList();
        } else if (v.getId() == R.id.search_clear) {
            // Clearing the field also drops the stored keyword before reloading.
            searchInput.setText("");
            searchKeyword = "";
            onRefresh();
        } else if (v.getId() == R.id.search) {
            performSearch();
        } else if (v.getId() == R.id.rank_apply_time_ll) {
            // Selecting one sort column deselects the other; updateSortValues then derives both
            // sort strings from the flags and counts.
            sortByApplyTime = true;
            sortByUseTime = false;
            applyTimeSortCount++;
            updateSortValues();
            onRefresh();
        } else if (v.getId() == R.id.rank_use_time_ll) {
            sortByApplyTime = false;
            sortByUseTime = true;
            useTimeSortCount++;
            updateSortValues();
            onRefresh();
        }
    }

    /**
     * Each column cycles on count modulo 3: 0 is ASC, 1 is unsorted and 2 is DESC. From -1, taps
     * give 0 ASC, 1 unsorted, 2 DESC, then 3 (3 % 3 = 0) ASC again. The inactive column's value is
     * cleared.
     */
    private void updateSortValues() {
        if (sortByApplyTime) {
            switch (applyTimeSortCount % 3) {
                case 0:
                    dateCreatedSort = ascValue;
                    break;
                case 1:
                    dateCreatedSort = unsortedValue;
                    break;
                case 2:
                    dateCreatedSort = descValue;
                    break;
                default:
                    dateCreatedSort = unsortedValue;
                    break;
            }

            // Resetting the other column's count means switching back to it starts again at ASC.
            useTimeSortCount = -1;
        } else {

            dateCreatedSort = unsortedValue;
        }
        if (sortByUseTime) {
            switch (useTimeSortCount % 3) {
                case 0:
                    startTimeSort = ascValue;
                    break;
                case 1:
                    startTimeSort = unsortedValue;
                    break;
                case 2:
                    startTimeSort = descValue;
                    break;
                default:
                    startTimeSort = unsortedValue;
                    break;
            }
            applyTimeSortCount = -1;
        } else {

            startTimeSort = unsortedValue;
        }
    }

    /**
     * Runs only after a successful response, so the arrows show the sort order that was actually
     * sent; both empty-string constants map to the neutral icon.
     */
    private void updateSortIcons() {
        switch (dateCreatedSort) {
            case ascOrder:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case descOrder:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            case blankValue:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            default:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
        }
        switch (startTimeSort) {
            case ascOrder:
                useTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case descOrder:
                useTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            case blankValue:
                useTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            default:
                useTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
        }
    }

    @Override
    public void onLoadMore() {
        // Assumes pages of 10 rows: an offset of 20 becomes 30. No spinner post is needed because
        // the refresh layout shows its own loading state.
        loadMode = 1;
        pageOffset += 10;
        requestList();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        // Always restarts from the first page; the result replaces dataList because loadMode is 2.
        pageOffset = 0;
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestList();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes only when the view exists; the flag is set even when it does not, so onResume
        // can refresh later.
        if (isVisibleToUser) {
            if (viewReady) {
                onRefresh();
            }
            hasBeenVisible = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages never shown are not reloaded on resume.
        if (hasBeenVisible) {
            if (viewReady) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> headers) {

        final String RESULT = "result";
        final String RESULT_MODEL = "model";

        String typeEnumMap = "";
        boolean showAttach = false;
        try {
            // Cleared on every response, so later visibility or resume events do not refresh again
            // unless this handling throws.
            viewReady = false;

            // Skips UI work when the fragment is no longer attached to its activity.
            if (isAdded()) {
                // True when the "result" value is a suffix of "success", such as "success" itself;
                // a missing value makes endsWith throw, which the catch block handles.
                if ("success".endsWith((String) result.get(RESULT))) {
                    Map<String, Object> data = JsonUtils.jsonToMap(result.get(RESULT_MODEL).toString());
                    // A null model becomes a map with an empty checkList, so the list parse below
                    // receives "" instead of a null.
                    if (null == data) {
                        data = new HashMap<String, Object>();
                        data.put("checkList", "");
                    }
                    typeEnumMap = (String) data.get("typeEnumMap");
                    String isUseApplyUploadAttach = (String) data.get("isUseApplyUploadAttach");
                    // The attachment flag is true only for the exact string "YES".
                    if (!TextUtils.isEmpty(isUseApplyUploadAttach) && !TextUtils.equals("null", isUseApplyUploadAttach) && TextUtils.equals(isUseApplyUploadAttach, "YES")) {
                        showAttach = true;
                    }
                    // typeEnumMap and showAttach reach the adapter only when it is first created;
                    // later responses do not update them.
                    List<ApplyBaseBean> list = JsonUtils.fromJson(data.get("checkList").toString(),
                            new TypeToken<List<ApplyBaseBean>>() {
                            });

                    refreshLayout.setRefreshing(false);

                    // An empty page clears the list on refresh but only shows a "no data" toast on
                    // load-more, keeping the rows already loaded.
                    if (list == null || list.size() == 0) {
                        if (loadMode == 2) {
                            dataList.clear();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        // Refresh replaces the rows and load-more appends them; with loadMode 0
                        // the new rows are ignored.
                        if (loadMode == 2) {
                            dataList.clear();
                            dataList.addAll(list);
                        } else if (loadMode == 1) {
                            dataList.addAll(list);
                        }
                        // The adapter is created on the first non-empty page and holds dataList
                        // itself, so later clear and addAll calls show after notifyDataSetChanged.
                        if (resultAdapter != null) {
                            resultAdapter.notifyDataSetChanged();
                        } else {
                            resultAdapter = new CheckedApplyAdapter(getActivity(), dataList, typeEnumMap, showAttach);
                            resultList.setAdapter(resultAdapter);
                        }
                    }
                    // An empty result switches to the empty-state view, which hides the list and
                    // the refresh layout.
                    if (dataList == null || dataList.size() == 0) {
                        setResultsVisible(true);
                    }
                    if (loadMode == 2) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                    }
                    updateSortIcons();
                } else {
                    // On a server-side failure the spinners stop, the offset is rolled back, and
                    // the server's message is shown.
                    resetLoadState();
                    showToast((String) result.get("message"));
                }
            }
        } catch (Exception e) {
            // Restores viewReady so the next visibility or resume event can retry, and undoes the
            // load-more offset.
            viewReady = true;
            resetLoadState();
            Log.e("UseCarCheckedFragment", "postFormComplete: ", e);
            showToast(getString(R.string.system_error));
        }
        if (dataList != null) {
            Log.e("UseCarCheckedFragment", "postFormComplete mTempItems.size(): " + dataList.size());
        }
    }

    /**
     * true shows only the empty-state view; false shows the list and its refresh layout.
     */
    private void setResultsVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);

        resultList.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * A failed load-more steps the offset back, e.g. 30 back to 20, so the next attempt asks for
     * the same page again.
     */
    private void resetLoadState() {
        refreshLayout.setRefreshing(false);
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            pageOffset -= 10;
        }
    }

}
