/*
 * Shows a paged list of the driver's past reimbursement applications, with a status filter popup
 * and a keyword search that keeps a comma-separated history in SharedPreferences. Every load goes
 * through onRefresh, refreshWithProgress or onLoadMore, which set loadMode and offset before
 * loadOrders sends the request. onRequestComplete then replaces or extends orders depending on
 * that mode. The filter and search handlers change applyStatus, flowStatus or searchKeyword, clear
 * the list and start a refresh, so the next request carries the new criteria. needsRefresh, set
 * when the views are built and cleared after a reply, decides whether becoming visible or resuming
 * triggers a reload.
 */
package com.obvoto.careasy.reimbursement.fragment;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.reimbursement.adapter.ReimbursementCheckAdapter2;
import com.obvoto.careasy.reimbursement.bean.ReimbursementCheckBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请单的历史单 Fragment
 */
public class ReimbursementHistoryOrderFragment extends BaseFragment
        implements View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener
        , HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyLayout, netErrorLayout;
    private ReimbursementCheckAdapter2 adapter;
    /**
     * Backing list shared with the adapter, which is created on the first non-empty reply; it is
     * cleared and refilled in place so the adapter keeps seeing the same list object.
     */
    private List<ReimbursementCheckBean> orders = new ArrayList<>();
    private LinearLayout orderStatusLayout;
    private RelativeLayout chooseStatusLayout;
    private TextView chooseStatusText;

    private LinearLayout filterLayout;
    private LinearLayout statusSelectorLayout;
    private TextView statusText;

    /**
     * Filter labels from the string array; the popup's item positions index into this array, and
     * positions 0 to 3 are mapped to server statuses in the popup's click handler.
     */
    private String[] statusNames;
    private PopupWindow popupWindow;

    private String userId;
    /**
     * Starts at -1 and becomes 0 once the views are built, so no reply is treated as a refresh or
     * a load-more until one of the load methods sets 1 or 2.
     */
    private int loadMode = -1;// 1 加载更多, 2 刷新
    /**
     * Server paging offset, moved in steps of 10: 0 for a refresh, then 10, 20 and so on for each
     * load-more, and stepped back by 10 when a load-more fails or returns nothing.
     */
    private int offset = 0;
    /**
     * Default filter matches label 0 of the status list, so the first load asks for
     * applyStatusApp=DONE with no flowStatus.
     */
    private String applyStatus = "DONE";
    private String flowStatus = "";
    /**
     * Set once the fragment has been shown to the user, so onResume only reloads a page that has
     * already been visible.
     */
    private boolean wasVisible = false;
    /**
     * True from view creation until a reply is handled, and set again when handling a reply
     * throws, so the next show or resume retries the load.
     */
    private boolean needsRefresh = false;
    private SharedPreferences historyPrefs;
    /**
     * Empty means no applySn parameter is sent, so the list is unfiltered by keyword.
     */
    private String searchKeyword = "";
    private AutoCompleteTextView searchInput;
    private ImageButton searchClearButton;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.reimbursement_fragment_order, container, false);
        // Views must be bound first, because the search history and the status filter both use
        // searchInput, filterLayout and statusText.
        initViews(layoutView);
        loadSearchHistory();
        initStatusFilter();
        initListeners();
        ViewGroup parent = (ViewGroup) layoutView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return layoutView;
    }



    private void loadSearchHistory() {
        // History is kept as a single comma-separated string under "historykey" in this private
        // preferences file.
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        setupSearchSuggestions(historyPrefs.getString("historykey", ""));
    }

    private void setupSearchSuggestions(String histroyString) {
        // Each saved keyword ends with a comma, so splitting "a,b," yields the entries a and b,
        // because split drops trailing empty strings.
        String[] histroys = histroyString.split(",");
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, histroys);
        // 最多显示 10 条历史记录
        if (histroys.length > 10) {
            // Keeps only the newest ten, since keywords are appended at the end: with 13 entries,
            // indices 3 to 12 are copied.
            String[] list = new String[10];
            System.arraycopy(histroys, histroys.length - 10, list, 0, 10);
            adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, list);
        }
        searchInput.setAdapter(adapter);
        // Picking a suggestion fills the input and runs the same search as the keyboard search
        // action.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                performSearch();
            }
        });
    }

    private void performSearch() {
        // The trimmed text becomes the applySn filter for every later request until the input is
        // cleared.
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // The search restarts from the first page with an emptied list, so rows from the previous
        // keyword are not shown while the request runs.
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

    private void saveSearchHistory() {
        // Reads the input again rather than using searchKeyword; both hold the same trimmed text
        // when this is called from performSearch.
        String currentKeyword = searchInput.getText().toString().trim();
        String storedHistory = historyPrefs.getString("historykey", "");
        StringBuilder sb = new StringBuilder(storedHistory);
        if (!TextUtils.isEmpty(currentKeyword)) {
            sb.append(currentKeyword).append(",");
            // The keyword is appended with a trailing comma and saved only when it is not already a
            // whole stored entry, so repeats are not recorded twice, while a keyword that is the
            // tail of a stored one, such as "12" after "312", is still saved.
            if (!("," + storedHistory).contains("," + currentKeyword + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
                // Rebuilds the suggestion list from the new string, so the keyword is offered at
                // once without reloading preferences.
                setupSearchSuggestions(sb.toString());
            }
        }
    }



    private void initStatusFilter() {
        statusSelectorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built later in this method, so on any click the null check passes
                // and the click toggles it between shown and hidden.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // The popup takes the filter bar's measured width so it lines up beneath
                        // it.
                        popupWindow.setWidth(filterLayout.getMeasuredWidth());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect rect = new Rect();
                            filterLayout.getGlobalVisibleRect(rect);
                            // On API 24 and later the height is set to the screen height minus the
                            // filter bar's bottom edge, so the popup fills the area below the bar,
                            // for example 1920 - 400 = 1520 pixels. Older versions keep the
                            // MATCH_PARENT height from the constructor.
                            int height = filterLayout.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                            popupWindow.setHeight(height);
                            popupWindow.showAsDropDown(filterLayout);
                        } else {
                            popupWindow.showAsDropDown(filterLayout);
                        }
                    }
                }
            }
        });
        statusNames = getResources().getStringArray(R.array.reimbursement_order_history_list);
        List<String> statusList = new ArrayList<>();
        for (String item : statusNames) {
            statusList.add(item);
        }
        // The label starts at entry 0, matching the default applyStatus of DONE.
        statusText.setText(statusNames[0]);
        View popupView = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.car_easy_rent_pop_title, null);
        // Created focusable, and with a background drawable and outside touch enabled, so a touch
        // outside the popup or the back key dismisses it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_selector);
        ShadowLinearLayout linearLayout = (ShadowLinearLayout) popupView.findViewById(R.id.ll_main);
        linearLayout.setPadding(0, 0, 0, 0);
        final SelectableTitleAdapter titleAdapter = new SelectableTitleAdapter(getActivity(), statusList);
        listView.setAdapter(titleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 filters by applyStatusApp=DONE; positions 1 to 3 clear applyStatus
                // and filter by flowStatus FINISHED, WASTE or CANCEL. Any other position only
                // updates the label and closes the popup without reloading.
                titleAdapter.setSelectedPosition(position);
                statusText.setText(statusNames[position]);
                if (position == 0) {
                    applyStatus = "DONE";
                    flowStatus = "";
                    if (orders != null) {
                        orders.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 1) {
                    flowStatus = "FINISHED";
                    applyStatus = "";
                    if (orders != null) {
                        orders.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 2) {
                    flowStatus = "WASTE";
                    applyStatus = "";
                    if (orders != null) {
                        orders.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 3) {
                    flowStatus = "CANCEL";
                    applyStatus = "";
                    if (orders != null) {
                        orders.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                }
                popupWindow.dismiss();
            }
        });
        // Tapping the popup's container outside the list rows also closes it.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }




    private void initViews(View layoutView) {
        // Marks the list as needing its first load, which setUserVisibleHint or onResume then
        // starts.
        needsRefresh = true;
        orderStatusLayout = (LinearLayout) layoutView.findViewById(R.id.ll_order_status);
        chooseStatusLayout = (RelativeLayout) layoutView.findViewById(R.id.rl_choose_order_status);
        chooseStatusText = (TextView) layoutView.findViewById(R.id.tv_choose_order_status);
        refreshLayout = (RefreshLayout) layoutView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3
        );
        listView = (ExtendedListView) layoutView.findViewById(R.id.elv_check);
        emptyLayout = (LinearLayout) layoutView.findViewById(R.id.empty_view);
        emptyLayout.setOnClickListener(this);
        netErrorLayout = (LinearLayout) layoutView.findViewById(R.id.linearLayout3);
        netErrorLayout.setOnClickListener(this);
        layoutView.findViewById(R.id.loadagainnet).setOnClickListener(this);
        loadMode = 0;
        SharedPreferences carInfo = CommonUtils.getPreferences(getActivity(), "user_info_car");
        // The stored applyUserId is sent as driverUserId on every request; if it is absent the
        // empty default is sent.
        userId = carInfo.getString("applyUserId", "");
        LinearLayout searchLayout = (LinearLayout) layoutView.findViewById(R.id.ll_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchInput = (AutoCompleteTextView) layoutView.findViewById(R.id.query);
        searchInput.setHint(R.string.diaodu_search_hint);
        searchClearButton = (ImageButton) layoutView.findViewById(R.id.search_clear);
        Button searchButton = (Button) layoutView.findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so a search starts only from the keyboard search action or
        // a picked suggestion.
        searchButton.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty input, or the literal text "null", resets the keyword and reloads
                // the full list; typing other text does nothing until a search is triggered.
                if (!TextUtils.isEmpty(s.toString()) && !"null".equals(s.toString())) {
                } else {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action so the keyboard does not also handle
                // it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        CommonUtils.initEditText(getActivity(), searchInput);
        filterLayout = (LinearLayout) layoutView.findViewById(R.id.ll_filter);
        filterLayout.setVisibility(View.VISIBLE);
        statusSelectorLayout = (LinearLayout) layoutView.findViewById(R.id.order_status_ll);
        statusText = (TextView) layoutView.findViewById(R.id.order_status_tv);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    private void refreshWithProgress() {
        loadMode = 2;
        offset = 0;
        // Posting defers showing the spinner and starting the request until the refresh layout has
        // been laid out, which lets this run from a click before the view is drawn.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadOrders();
            }
        });
    }

    private void loadOrders() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Shows the list area again before sending the request; the empty view comes back only
            // if the reply leaves orders empty.
            setEmptyVisible(false);
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", "" + offset);
            params.put("driverUserId", userId);
            if (!TextUtils.isEmpty(searchKeyword)) {
                params.put("applySn", searchKeyword);
            }
            if (!JsonUtils.isEmpty(applyStatus)) {
                params.put("applyStatusApp", applyStatus);
            }
            if (!JsonUtils.isEmpty(flowStatus)) {
                params.put("flowStatus", flowStatus);
            }
            // deploySign comes from the organisation id or the user id when a deploy mode is set;
            // otherwise CommonUtils fills it in.
            if (CommonUtils.isDeployModeSet()) {
                if (CommonUtils.isOrganDeploy()) {
                    params.put("deploySign", ApiUrls.currentOrganId);
                } else {
                    params.put("deploySign", ApiUrls.currentUserId);
                }
            } else {
                CommonUtils.putDeploySign(params, "deploySign");
            }
            // Request type 2 and this fragment as callback mean the reply arrives in
            // onRequestComplete; loadMode still holds the mode set before this call.
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestType(2);
            task.setCallback(this);
            task.execute(com.obvoto.careasy.reimbursement.config.ApiUrls.findPageWithUrl, params);
        } else {
            // When there is no network the error layout is shown and the refresh spinner or the
            // load-more footer is stopped; a load-more gives back its page offset.
            netErrorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            if (loadMode == 1) {
                offset -= 10;
                refreshLayout.setLoading(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.empty_view) {
            // The empty view and both network-error views retry with a visible spinner from the
            // first page.
            refreshWithProgress();
        } else if (viewId == R.id.loadagainnet) {
            refreshWithProgress();
        } else if (viewId == R.id.linearLayout3) {
            refreshWithProgress();
        } else if (viewId == R.id.search_clear) {
            // Clearing the text fires afterTextChanged, which resets searchKeyword and reloads the
            // unfiltered list.
            searchInput.setText("");
        }
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // Moves to the next page of 10, for example from offset 10 to 20; a failure or an empty
        // page later moves it back.
        offset += 10;
        loadOrders();
    }

    @Override
    public void onRefresh() {
        // Resets to the first page, and the reply then replaces the whole list instead of
        // appending to it.
        loadMode = 2;
        offset = 0;
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadOrders();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Reloads each time the tab becomes visible while a load is still pending or has
            // failed; wasVisible lets onResume do the same later.
            if (needsRefresh) {
                onRefresh();
            }
            wasVisible = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasVisible && needsRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> response, Map<String, String> headers) {
        try {
            // Cleared before parsing, so only a thrown exception below sets it again.
            needsRefresh = false;
            // Skips all view updates when the fragment is no longer attached, since getString and
            // the views would not be usable then.
            if (isAdded()) {
                // The reply counts as successful when its "result" ends with "success"; a missing
                // "result" throws, and the catch below then marks the list for another refresh and
                // shows the system error toast.
                if (((String) response.get("result")).endsWith("success")) {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(response.get("model").toString());
                    // A null parse result is replaced with a map holding an empty list value, so
                    // the next line never reads from a null map.
                    if (resultMap == null) {
                        resultMap = new HashMap<>();
                        resultMap.put("list", "");
                    }
                    List<ReimbursementCheckBean> itemList = JsonUtils.fromJson(
                            resultMap.get("list").toString(),
                            new TypeToken<List<ReimbursementCheckBean>>() {
                    });
                    refreshLayout.setRefreshing(false);
                    if (itemList != null && itemList.size() != 0) {
                        // A refresh replaces the list with page one, while a load-more appends the
                        // page after the existing rows.
                        if (loadMode == 2) {
                            orders.clear();
                            orders.addAll(itemList);
                        } else if (loadMode == 1) {
                            orders.addAll(itemList);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new ReimbursementCheckAdapter2(getActivity(), orders);
                            listView.setAdapter(adapter);
                        }
                    } else {
                        // An empty page on refresh empties the list; on load-more the offset goes
                        // back, for example from 20 to 10, so the next attempt asks for the same
                        // page again.
                        if (loadMode == 2) {
                            orders.clear();
                        } else {
                            offset -= 10;
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // Shows the empty view in place of the list and the refresh layout when
                    // nothing is left to show, which leaves the empty view's click as the way to
                    // reload.
                    if (orders == null || orders.size() == 0) {
                        setEmptyVisible(true);
                    }
                    if (loadMode == 2) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Load-more keeps its footer until this point. When the server answers with a
                    // failure, the spinner and the loading state are reset in the branch below.
                    if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                    }
                } else {
                    // On a server-side failure the server's message is shown and, for a load-more,
                    // the page offset is given back.
                    showToast((String) response.get("message"));
                    refreshLayout.setRefreshing(false);
                    if (loadMode == 1) {
                        offset -= 10;
                        refreshLayout.setLoading(false);
                    }
                }
            }
        } catch (Exception e) {
            // A malformed reply leaves the list unchanged but marks it for reload on the next show
            // or resume.
            needsRefresh = true;
            refreshLayout.setRefreshing(false);
            if (loadMode == 1) {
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

    private void setEmptyVisible(boolean isEmpty) {
        // Empty and list states are exclusive: the empty view is shown while the list and the
        // refresh layout are both hidden, and the reverse.
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
