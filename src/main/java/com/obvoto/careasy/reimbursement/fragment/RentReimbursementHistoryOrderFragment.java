/*
 * Shows a paged list of the user's reimbursement history orders, filtered by a flow status picked
 * from a popup and optionally by a keyword typed into a search field. Every reload goes through
 * onRefresh or reloadFromFirstPage, which reset offset and post requestOrders, while onLoadMore
 * moves offset forward by 10 instead. requestOrders sends offset, reimburseFlowStatus and
 * searchKeyword, and onRequestComplete replaces or extends the shared orders list depending on
 * requestMode, moving offset back when a load-more fails. needsRefresh is set when views are bound
 * and cleared by a response, and it decides whether becoming visible or resuming starts another
 * load. Searched keywords are kept as a comma-joined string in SharedPreferences and offered back
 * as drop-down suggestions.
 */
package com.obvoto.careasy.reimbursement.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.TitleAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.adapter.CheckedOrderAdapter;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementCheckBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能说明:  报销历史订单列表界面
 */
public class RentReimbursementHistoryOrderFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{

    private LinearLayout emptyView;//空视图
    private LinearLayout retryLayout;//重试视图
    private TextView chooseStatusText;//选择状态
    private ExtendedListView listView;
    private PopupWindow statusPopup;//订单状态选择项

    private RelativeLayout chooseStatusLayout;//选择状态布局
    //查询
    private AutoCompleteTextView searchInput;
    /**
     * Holds the search history under historykey in key_search_history.xml, as one comma-joined
     * string.
     */
    private  SharedPreferences searchHistoryPrefs;
    private ImageButton searchClearButton;
    /**
     * Set only by performSearch and cleared when the field is emptied; while non-empty it is sent
     * as applySn.
     */
    private String searchKeyword = "";

    private RefreshLayout refreshLayout;
    private LinearLayout statusLayout;//状态父布局
    private LinearLayout filterLayout;
    private LinearLayout orderStatusLayout;
    private TextView orderStatusText;


    /**
     * 0 after bindViews and before any request, 2 for a reload from offset 0, 1 for a load-more;
     * onRequestComplete uses it to decide whether to replace or append rows and whether to move
     * offset back.
     */
    private int requestMode = -1;//数据请求方式
    /**
     * Filled from the reimbursement_order_history_list array when a filter is set up; positions 0
     * to 3 map to statuses in the popup click handlers, and any later item only changes the label.
     */
    private String[] statusOptions;
    /**
     * Row offset of the next page to request; reset to 0 on every reload, raised by 10 per
     * load-more and lowered by 10 when that load-more fails or returns nothing.
     */
    private int offset = 0;//偏移量
    /**
     * The same list instance is handed to CheckedOrderAdapter, so clearing or appending here and
     * then calling notifyDataSetChanged is how the list view is updated.
     */
    private List<RentReimbursementCheckBean> orders = new ArrayList<>();
    /**
     * Created only when the first non-empty page arrives and null until then, which is why every
     * notify call checks it.
     */
    private CheckedOrderAdapter adapter;
    /**
     * Set true in bindViews and after a response that throws, cleared at the start of each
     * response; while true, becoming visible or resuming starts a reload.
     */
    private boolean needsRefresh = false;
    private boolean hasBeenVisible = false; // 标记 Fragment 是否曾经可见
    /**
     * Sent as the reimburseFlowStatus parameter; the filter popups switch it between COMPLETED,
     * SUCCESS, WASTE and CANCEL.
     */
    private String reimburseFlowStatus = "COMPLETED";//订单状态-默认为已完成

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.reimbursement_fragment_order, container, false);
        // bindViews must run first, because loadSearchHistory and both filter setups use
        // searchInput, orderStatusLayout, chooseStatusLayout and the other views it assigns.
        bindViews(rootView);
        loadSearchHistory();
        // bindViews uses the same flag to show or hide the search bar and the new filter bar, so
        // the filter setup chosen here matches the layout on screen.
        if (CommonUtils.isSearchStyle()) {
            setupStatusFilter();
        } else {
            setupStatusFilterLegacy();
        }
        setRefreshListeners();
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    /** 加载搜索历史 */
    private void loadSearchHistory() {
        // The history is one comma-joined string, empty on first use; getActivity is non-null here
        // because onCreateView runs while the fragment is attached.
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String historyData = searchHistoryPrefs.getString("historykey", "");
        setupSearchSuggestions(historyData);
    }

    /** 新版订单状态筛选设置 */
    private void setupStatusFilter() {
        // Clicking the status row toggles the popup, which is created further down in this same
        // method.
        orderStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusPopup != null) {
                    if (statusPopup.isShowing()) {
                        statusPopup.dismiss();
                    } else {
                        // The popup is as wide as the filter bar. On API 24 and later its height
                        // is the screen height minus the bar's bottom edge, e.g. 1920 - 400 = 1520
                        // px, so it reaches from under the bar to the screen bottom instead of
                        // using MATCH_PARENT.
                        statusPopup.setWidth(filterLayout.getMeasuredWidth());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect anchorRect = new Rect();
                            filterLayout.getGlobalVisibleRect(anchorRect);
                            int adjustedHeight = filterLayout.getResources().getDisplayMetrics().heightPixels - anchorRect.bottom;
                            statusPopup.setHeight(adjustedHeight);
                            statusPopup.showAsDropDown(filterLayout);
                        } else {
                            statusPopup.showAsDropDown(filterLayout);
                        }
                    }
                }
            }
        });
        statusOptions = getResources().getStringArray(R.array.reimbursement_order_history_list);
        final List<String> statusList = new ArrayList<>();
        for (String option : statusOptions) {
            statusList.add(option);
        }
        // Label 0 is shown first, matching the COMPLETED default that position 0 also selects; the
        // array must not be empty.
        orderStatusText.setText(statusOptions[0]);
        LayoutInflater statusInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupContent = statusInflater.inflate(R.layout.car_easy_rent_pop_title, null);
        // The popup is focusable and has a background drawable with outside touch enabled, so a
        // touch outside it dismisses it.
        statusPopup = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        statusPopup.setBackgroundDrawable(new ColorDrawable());
        statusPopup.setOutsideTouchable(true);
        statusPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        // Resizes for the soft keyboard while shown; the legacy setup does not set this.
        statusPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView popupListView = (ListView) popupContent.findViewById(R.id.lv_selector);
        ShadowLinearLayout mainContainer = (ShadowLinearLayout) popupContent.findViewById(R.id.ll_main);
        // Padding of the popup's container is removed, and a click on the container itself
        // dismisses the popup.
        mainContainer.setPadding(0, 0, 0, 0);
        final SelectableTitleAdapter statusSelectableAdapter = new SelectableTitleAdapter(getActivity() ,
                statusList);
        popupListView.setAdapter(statusSelectableAdapter);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the chosen row in the adapter before the filter is applied.
                statusSelectableAdapter.setSelectedPosition(position);
                orderStatusText.setText(statusOptions[position]);
                // Each of positions 0 to 3 sets the status, empties the list at once so old rows
                // are not shown under the new filter, and reloads from offset 0; any other
                // position only changes the label.
                if (position == 0) {
                    reimburseFlowStatus = "COMPLETED";//默认为已完成
                    if (orders != null) {
                        orders.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 1) {
                    reimburseFlowStatus = "SUCCESS";//已通过
                    if (orders != null) {
                        orders.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 2) {
                    reimburseFlowStatus = "WASTE";
                    if (orders != null) {
                        orders.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 3) {
                    reimburseFlowStatus = "CANCEL";//已撤销
                    if (orders != null) {
                        orders.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                }
                statusPopup.dismiss();
            }
        });
        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusPopup.dismiss();
            }
        });
    }

    /** 设置搜索建议联想 */
    private void setupSearchSuggestions(String history) {
        // split drops trailing empty strings, so a stored "a,b," gives two entries.
        String[] historyArray = history.split(",");
        ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, historyArray);
        // 限制历史记录条数为10条
        if (historyArray.length > 10) {
            // Keeps the newest ten, since keywords are appended at the end: with 12 entries the
            // copy starts at index 2 and takes indexes 2 to 11.
            String[] limitedHistory = new String[10];
            System.arraycopy(historyArray, historyArray.length - 10, limitedHistory, 0, 10);
            suggestionAdapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, limitedHistory);
        }
        searchInput.setAdapter(suggestionAdapter);
        // AutoCompleteTextView puts the chosen suggestion into the field before this listener
        // runs, so performSearch reads it as the keyword.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performSearch();
            }
        });
    }

    /** 执行搜索 */
    private void performSearch() {
        // The trimmed text becomes searchKeyword even when empty; an empty one then only shows a
        // toast and leaves the list and offset as they are.
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // onRefresh resets offset too; clearing orders first empties the list view while the
        // request runs.
        offset = 0;
        saveSearchHistory();
        if (orders != null) {
            orders.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    /** 保存搜索历史 */
    private void saveSearchHistory() {
        String keyword = searchInput.getText().toString().trim();
        String historyKey = "historykey";
        // The keyword is saved only if it is not already a whole entry of the stored string, so a
        // repeat search leaves the history unchanged. A saved keyword that merely ends with this
        // one does not match.
        String data = searchHistoryPrefs.getString(historyKey, "");
        StringBuilder historyBuilder = new StringBuilder(data);
        if (!TextUtils.isEmpty(keyword)) {
            historyBuilder.append(keyword).append(",");
            // Example: stored "A1,B2," and keyword "B2" gives ",A1,B2," which contains ",B2,", so
            // nothing is written; keyword "2" is not found and the history becomes "A1,B2,2,".
            if (!("," + data).contains("," + keyword + ",")) {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString(historyKey, historyBuilder.toString());
                editor.apply();
                // Rebuilds the drop-down from the new string so the keyword is offered right away.
                setupSearchSuggestions(historyBuilder.toString());
            }
        }
    }

    /** 旧版状态筛选设置（兼容） */
    private void setupStatusFilterLegacy() {
        // Builds a stroked background from the bg color and two dp sizes for the legacy status
        // selector, then shows its parent row.
        GradientDrawable roundBg = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,getResources().getColor(R.color.bg),
             DensityUtils.dp2px(getActivity(), (float)2),DensityUtils.dp2px(getActivity(), (float)1),getResources().getColor(R.color.bg));
        chooseStatusLayout.setBackgroundDrawable(roundBg);
        statusLayout.setVisibility(View.VISIBLE);
        chooseStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusPopup != null) {
                    if (statusPopup.isShowing()) {
                        statusPopup.dismiss();
                    } else {
                        // Same sizing as the new filter, measured against statusLayout instead of
                        // filterLayout.
                        statusPopup.setWidth(statusLayout.getMeasuredWidth());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect anchorRect = new Rect();
                            statusLayout.getGlobalVisibleRect(anchorRect);
                            int adjustedHeight = statusLayout.getResources().getDisplayMetrics().heightPixels - anchorRect.bottom;
                            statusPopup.setHeight(adjustedHeight);
                            statusPopup.showAsDropDown(statusLayout);
                        } else {
                            statusPopup.showAsDropDown(statusLayout);
                        }
                    }
                }
            }
        });
        statusOptions = getResources().getStringArray(R.array.reimbursement_order_history_list);
        final List<String> statusList = new ArrayList<>();
        for (String option : statusOptions) {
            statusList.add(option);
        }
        chooseStatusText.setText(statusOptions[0]);
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupContent = inflater.inflate(R.layout.car_easy_rent_pop_title, null);
        statusPopup = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        statusPopup.setBackgroundDrawable(new ColorDrawable());
        statusPopup.setOutsideTouchable(true);
        statusPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        ListView popupListView = (ListView) popupContent.findViewById(R.id.lv_selector);
        ShadowLinearLayout mainContainer = (ShadowLinearLayout) popupContent.findViewById(R.id.ll_main);
        mainContainer.setPadding(0, 0, 0, 0);
        // Unlike the new filter, no selected row is recorded in the adapter here.
        popupListView.setAdapter(new TitleAdapter(getActivity(), statusList));
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseStatusText.setText(statusOptions[position]);
                // Positions map to the same statuses as in setupStatusFilter, with the same
                // clear-and-reload steps.
                if (position == 0) {
                    reimburseFlowStatus =  "COMPLETED";
                    if (orders != null) {
                        orders.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 1) {
                    reimburseFlowStatus =  "SUCCESS";//已通过
                    if (orders != null) {
                        orders.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 2) {
                    reimburseFlowStatus = "WASTE";
                    if (orders != null) {
                        orders.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 3) {
                    reimburseFlowStatus =  "CANCEL";//已撤销
                    if (orders != null) {
                        orders.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                }
                parent.requestLayout();// 列表再次弹出时重新布局，否则不响应点击
                statusPopup.dismiss();
            }
        });
        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusPopup.dismiss();
            }
        });
    }


    /**
     * Looks up every view the fragment uses and registers click, text and editor listeners; it
     * also sets needsRefresh so the first visibility starts a load, and sets requestMode to 0
     * before any request.
     */
    private void bindViews(View rootView) {
        needsRefresh = true;
        statusLayout = rootView.findViewById(R.id.ll_order_status);
        chooseStatusLayout = rootView.findViewById(R.id.rl_choose_order_status);
        chooseStatusText = rootView.findViewById(R.id.tv_choose_order_status);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) rootView.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        // The empty view, the retry layout and its loadagainnet button all go to onClick, which
        // reloads from the first page.
        emptyView.setOnClickListener(this);
        retryLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
        retryLayout.setOnClickListener(this);
        rootView.findViewById(R.id.loadagainnet).setOnClickListener(this);
        requestMode = 0;
        LinearLayout searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
        if (CommonUtils.isSearchStyle()) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }
        searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.query);
        searchInput.setHint(R.string.diaodu_search_hint);
        searchClearButton = (ImageButton) rootView.findViewById(R.id.search_clear);
        Button searchButton = (Button) rootView.findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button stays hidden, so a search starts only from the keyboard search action
        // or a suggestion click.
        searchButton.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // When the field is emptied, including by the clear button, or holds the text
                // null, the keyword is dropped and the unfiltered list reloads; typing other text
                // does not change searchKeyword until a search runs.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });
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
        CommonUtils.initEditText(getActivity(), searchInput);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter);
        if (CommonUtils.isSearchStyle()) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }
        orderStatusLayout = (LinearLayout) rootView.findViewById(R.id.order_status_ll);
        orderStatusText = (TextView) rootView.findViewById(R.id.order_status_tv);
    }


    private void setRefreshListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * Same effect as onRefresh; used by the empty view and retry controls.
     */
    private void reloadFromFirstPage() {
        requestMode = 2;
        offset = 0;
        // 用 post 包裹，等 View 布局完成后再操作
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestOrders();
            }
        });
    }

    private void requestOrders() {
        // With no network nothing is sent: the retry layout is shown and the indicators stop, and
        // a load-more takes back the 10 it added to offset so a retry asks for the same page.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Shows the list and refresh layout and hides the empty and retry views before the
            // request goes out.
            setEmptyVisible(false);
            emptyView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // Parameters are offset as a decimal string, reimburseFlowStatus when set, and
            // searchKeyword as applySn when non-empty.
            params.put("offset", "" + offset);
            if (!JsonUtils.isEmpty(reimburseFlowStatus)) {
                params.put("reimburseFlowStatus", reimburseFlowStatus);
            }
            if (!JsonUtils.isEmpty(searchKeyword)) {
                params.put("applySn", searchKeyword);
            }
            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
            httpRequestTask2.setMode(2);
            // The response comes back through onRequestComplete on this fragment.
            httpRequestTask2.setCallback(this);
            httpRequestTask2.execute(ApiUrls.getPersonalReimburseApplyUrl, params);
        } else {
            retryLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            if (requestMode == 1) {
                offset -= 10;
                refreshLayout.setLoading(false);
            }
        }
    }

    /**
     * search_clear only empties the field; the TextWatcher from bindViews then clears the keyword
     * and reloads.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.empty_view) {//无数据点击为空时的处理
            reloadFromFirstPage();
        } else if (viewId == R.id.loadagainnet) {
            reloadFromFirstPage();
        } else if (viewId == R.id.linearLayout3) {
            reloadFromFirstPage();
        } else if (viewId == R.id.search_clear) {
            searchInput.setText("");
        }
    }
    @Override
    public void onLoadMore() {
        this.requestMode = 1; //加载更多
        // Pages are assumed to hold 10 rows: the first load-more after a refresh asks for offset
        // 10, the next for 20. A failed request moves the offset back, so a retry by load-more
        // asks for that page again.
        offset = offset + 10;
        requestOrders();
    }

    /**
     * Filter changes, searches, clearing the field, visibility and resume all reload through here;
     * requestMode 2 makes onRequestComplete replace the list, and offset 0 asks for the first
     * page.
     */
    @Override
    public void onRefresh() {
        this.requestMode = 2; //重新加载
        offset = 0;
        // 保证refreshLayout可用
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestOrders();
            }
        });
    }

    /**
     * When the fragment becomes visible while needsRefresh is still set (no response yet, or the
     * last one threw), it reloads; hasBeenVisible then lets onResume do the same.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (needsRefresh) {
                onRefresh();  // 执行刷新逻辑
            }
            hasBeenVisible = true;  // 标记为已可见
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only once the fragment has been visible, so one that was never shown
        // does not load here.
        if (hasBeenVisible && needsRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> param) {
        try {
            // Cleared before parsing so a later visibility or resume does not reload, and the
            // catch block sets it again; if the fragment is no longer added, nothing else is
            // updated.
            needsRefresh = false;
            if (this.isAdded()) {
                // This passes when the server's "result" ends with "success"; a missing result
                // throws here and lands in the catch below.
                if (((String) result.get("result")).endsWith("success")) {
                    // 解析数据
                    Map<String, Object> modelMap = JsonUtils.parseToMap(result.get("model").toString());
                    // A null model map is replaced by one whose list is an empty string, so the
                    // parse below still gets a string.
                    if (null == modelMap) {
                        modelMap = new HashMap<>();
                        modelMap.put("list", "");
                    }
                    List<RentReimbursementCheckBean> data = (List) (JsonUtils.fromJson(modelMap.get("list").toString(), new TypeToken<List<RentReimbursementCheckBean>>() {}));
                    refreshLayout.setRefreshing(false);
                    // A non-empty page replaces the list on requestMode 2 and is appended on
                    // requestMode 1. Example: a refresh returning 10 rows and then a load-more
                    // returning 7 leave 17 rows in orders and offset at 10.
                    if (data != null && data.size() != 0) {
                        if (requestMode == 2) {
                            orders.clear();  // 重新加载
                            orders.addAll(data);
                        } else if (requestMode == 1) {
                            orders.addAll(data);  // 加载更多
                        }
                        // The adapter is built once over orders and reused for every later page.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();  // 只更新原adapter
                        } else {
                            adapter = new CheckedOrderAdapter(getActivity(), orders);
                            listView.setAdapter(adapter);  // 设置新adapter
                        }
                    } else {
                        // An empty page clears the list on a reload; on a load-more it moves
                        // offset back to the last page that had data and shows the no_data toast.
                        if (requestMode == 2) {
                            orders.clear();
                        } else {
                            offset -= 10;
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // An empty list swaps the list and refresh layout for the empty view, and a
                    // click on the empty view reloads.
                    if (orders == null || orders.size() == 0) {
                        setEmptyVisible(true);
                    }
                    // Loading is switched off only for requestMode 1; a non-success result or a
                    // failed parse resets the indicators below.
                    if (requestMode == 2) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (requestMode == 1) {
                        refreshLayout.setLoading(false);
                    }
                } else {
                    // A result not ending in success shows the server's message, and a load-more
                    // also undoes its offset step.
                    showToast((String) result.get("message"));
                    refreshLayout.setRefreshing(false);
                    if (requestMode == 1) {
                        offset -= 10;
                        refreshLayout.setLoading(false);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing result or model, marks the data stale so visibility
            // or resume retries; it also stops the indicators, undoes a load-more's offset step
            // and shows a system error toast.
            needsRefresh = true;
            refreshLayout.setRefreshing(false);
            if (requestMode == 1) {
                offset -= 10;
                refreshLayout.setLoading(false);
            }
            Log.e("ReimbursementHistory", "postFormComplete: ", e);
            showToast(getString(R.string.system_error));
        }
        if (orders != null) {
            Log.e("ReimbursementHistory", "postFormComplete mTempItems.size(): " + orders.size());
        }
    }

    /**
     * Toggles the empty view against both the list and the refresh layout, so pull-to-refresh is
     * not available while the empty view is shown.
     */
    private void setEmptyVisible(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
