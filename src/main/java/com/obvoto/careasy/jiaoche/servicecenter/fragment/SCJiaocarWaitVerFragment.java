/*
 * Shows a paged list of records fetched from ApiUrls.pageReviewUrl, with keyword search backed by
 * a saved history, a filter popup and a three-state end-time sort. Every full reload goes through
 * onRefresh or reload, which reset offset to 0 and post a task on refreshLayout that calls
 * requestData. onLoadMore instead adds 10 to offset and marks the request as an append. onResult
 * is the single network callback: by requestType it replaces or extends dataList, and from the
 * first successful response it also builds the filter popup. A broadcast receiver registered in
 * onCreateView and unregistered in onDestroy refreshes the list on three actions.
 */
package com.obvoto.careasy.jiaoche.servicecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.adapter.JiaoCheActionListener;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.OrderTypeBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.ui.DispatchFilterPopupWindow;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaoCheListAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCJiaocarWaitVerFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener, SwipeRefreshLayout.OnRefreshListener,
        DispatchFilterPopupWindow.OnConfirmListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * Decides how onResult and stopRefreshing treat a response: 2 is a full refresh that replaces
     * dataList, 1 is a load-more page that is appended; -1 only until the first request.
     */
    private   int requestType = -1;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout loadLayout;
    private Button loadAgainButton;
    private Button loadAgainNetButton;
    private LinearLayout rankApplyTimeLayout;
    private ImageView rankApplyTimeImage;
    /**
     * Paging offset sent as the "offset" parameter; it moves in steps of 10 and returns to 0 on
     * every refresh.
     */
    private int offset;
    private boolean loading = false;
    private List<JiaoCheBean> dataList;
    private JiaoCheListAdapter2 adapter;
    private View headerView;
    /**
     * Handed to the adapter so that an action taken on a row reloads the list from offset 0.
     */
    private JiaoCheActionListener adapterListener = new JiaoCheActionListener() {
        @Override
        public void onAction() {
            reload();
        }
    };

    private JiaocheFinishReceiver receiver;
    private AutoCompleteTextView queryEdit;
    private ImageButton clearButton;
    /**
     * Trimmed search text sent as the "keyword" parameter; an empty string means no keyword
     * filter.
     */
    private String keyword = "";

    private SharedPreferences prefs;
    private LinearLayout filterLayout;
    protected TextView filterText;
    protected ImageView filterImage;
    protected FilterData filterData;
    private DispatchFilterPopupWindow filterPopup;

    private LinearLayout paicarTimeLayout;

    /**
     * Lets only the first load-more failure show its message; it turns back on once a page with
     * rows arrives.
     */
    private boolean toastEnabled = true;

    private final String sortNone = "";
    private final String sortAsc = "ASC";
    private final String sortDesc = "DESC";
    /**
     * Value sent as "endTimeSort"; the empty string means unsorted.
     */
    private String sortOrder = "";
    /**
     * Starts at -1 so the first click makes it 0, which maps to ascending.
     */
    private int sortClickCount = -1;
    /**
     * True from search() until the next response, and onLoadMore ignores scrolls while it is set.
     */
    private boolean searching = false;
    /**
     * The filter popup is built only from the first successful response, so the filter button does
     * nothing before then.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jiaoche_fragment_waitshenhe, container, false);

        // The receiver is kept in a field, so a recreated view does not register a second one;
        // onDestroy unregisters it.
        if (receiver == null) {
            registerJiaocheReceiver();
        }

        return view;
    }

    private void registerJiaocheReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zkml.careasyapp.jiaochefinish");
        intentFilter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        intentFilter.addAction("com.zkml.careasyapp.feidanfinish");

        receiver = new JiaocheFinishReceiver();
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * All three actions trigger the same full refresh from offset 0.
     */
    private class JiaocheFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zkml.careasyapp.jiaochefinish")) {
                onRefresh();
            } else if (action.equals("com.zkml.careasyapp.deletehaipaichecarfinish")) {
                onRefresh();
            } else if (action.equals("com.zkml.careasyapp.feidanfinish")) {
                onRefresh();
            }
        }
    }

    /**
     * The activated state of filterText marks whether a filter is applied; clearing it also
     * restores the down arrow.
     */
    protected void setFilterActive(boolean active) {
        if (active) {
            filterText.setActivated(true);
        } else {
            filterText.setActivated(false);
            filterImage.setImageResource(com.obvoto.careasy.R.drawable.car_easy_tab_rank_down);
        }
    }

    @Override
    public void onConfirm(FilterData filterData) {
        // A non-empty filter is stored and applied, while null or empty clears it; both paths
        // reload from offset 0.
        if (filterData != null && !filterData.isEmpty()) {
            setFilterActive(true);
            this.filterData = filterData;
            onRefresh();
        } else {
            setFilterActive(false);
            this.filterData = null;
            onRefresh();
        }
    }

    @Override
    public void onDismiss() {
        // Restores the arrow and text colour that the filter click changed when it opened the
        // popup.
        if (filterImage != null) {
            filterImage.setImageResource(com.obvoto.careasy.R.drawable.car_easy_tab_rank_down);
            filterText.setTextColor(getResources().getColor(R.color.txtcolor2));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because loadSearchHistory needs queryEdit and initData29 needs
        // listView and headerView; listeners are bound last.
        initViews(view);
        loadSearchHistory();
        initData29();
        bindListeners();

    }

    private void initFilterPopup(List<OrderTypeBean> orderTypeBeanList) {
        // Passes the current filterData so that reopening the popup shows the earlier selection.
        filterPopup = new DispatchFilterPopupWindow(getActivity(), "", "", true, orderTypeBeanList);
        filterPopup.setFilterData(filterData);
        filterPopup.setOnConfirmListener(this);
        filterPopup.setOnDismissListener(this);
    }


    private void loadSearchHistory() {
        // History is stored as one comma-joined string under "historykey".
        prefs = getActivity().getSharedPreferences("key_search_history.xml",
                Context.MODE_PRIVATE);
        String historys = prefs.getString("historykey", "");
        setHistoryAdapter(historys);
    }

    private void setHistoryAdapter(String unsplitedHistory) {
        // An empty history splits to a single empty entry; a trailing comma yields no extra empty
        // entry, so "a,b," gives two entries.
        String[] historys = unsplitedHistory.split(",");
        ArrayAdapter<String> _adapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, historys);

        // Only the last 10 history entries are offered as suggestions.
        if (historys.length > 10) {
            String[] newHistorys = new String[10];
            // With 12 entries, copying starts at index 2 and keeps entries 2 to 11, the newest
            // ten.
            System.arraycopy(historys, historys.length - 10, newHistorys, 0, 10);
            _adapter = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, newHistorys);
        }
        queryEdit.setAdapter(_adapter);
        queryEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking a suggestion runs search on the text now in the field.
                search();
            }
        });
    }

    private void search() {
        keyword = queryEdit.getText().toString().trim();
        // An empty keyword shows a message and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        searching = true;
        saveSearchHistory();
        // The old rows are cleared at once so they do not stay visible while the search request is
        // running.
        if (dataList != null) {
            dataList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }

        onRefresh();
    }

    /**
     * Appends the word followed by a comma and writes it back only when that word is not already
     * stored as a whole entry.
     */
    private void saveSearchHistory() {
        String words = queryEdit.getText().toString().trim();

        String historys = prefs.getString("historykey", "");
        StringBuilder sb = new StringBuilder(historys);
        if (!TextUtils.isEmpty(words)) {
            sb.append(words + ",");

            // Adding a leading comma makes the check match whole entries: with stored "ab,cd," the
            // word "b" tests ",ab,cd," for ",b," and is saved, while "cd" finds ",cd," and is not
            // written again.
            if (!("," + historys).contains("," + words + ",")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
            }
        }
    }

    private void initViews(View view) {

        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int i) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + i);
            }

            @Override
            public void onKeyboardHidden(int i) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + i);
                // Drops focus from the search field whenever the keyboard closes.
                queryEdit.clearFocus();
            }
        });

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        loadLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        loadAgainNetButton = (Button) view.findViewById(R.id.loadagainnet);
        // Inflated without a parent; initData29 adds it to the list as a header.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        loadAgainButton = (Button) view.findViewById(R.id.loadagain);

        queryEdit = (AutoCompleteTextView) view.findViewById(R.id.query);
        queryEdit.setHint(R.string.hint_input_key_ddsy_driver);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchButton = (Button) view.findViewById(R.id.search);

        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        rankApplyTimeLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        rankApplyTimeImage = (ImageView) view.findViewById(R.id.rank_apply_time_image);
        filterLayout.setVisibility(View.VISIBLE);
        rankApplyTimeLayout.setVisibility(View.VISIBLE);
        rankApplyTimeLayout.setOnClickListener(this);
        paicarTimeLayout = (LinearLayout) view.findViewById(R.id.paicar_time_ll);
        filterText = (TextView) view.findViewById(R.id.filter_tv);
        filterImage = (ImageView) view.findViewById(R.id.filter_image);
        paicarTimeLayout.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(this);

        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The button stays hidden, so a search runs only from the keyboard search action or from a
        // chosen suggestion.
        searchButton.setVisibility(View.GONE);

        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, including through the clear button, resets the keyword and
                // reloads the unfiltered list.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Returning true consumes the search action so it is not handled again.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_clear) {
            queryEdit.setText("");

        } else if (v.getId() == R.id.search) {
            search();
        } else if (v.getId() == R.id.rank_apply_time_ll) {
            // The sort icon changes only after a successful response, in onResult through
            // updateSortIcon.
            sortClickCount++;
            updateSortOrder();
            onRefresh();
        } else if (v.getId() == R.id.filter_tv) {
            // Null until the first successful response has built the popup.
            if (filterPopup != null) {
                filterPopup.showAtAnchor(filterData, filterLayout);
                filterImage.setImageResource(R.drawable.car_easy_tab_rank_up);
                filterText.setTextColor(getResources().getColor(R.color.C1));
            }
        }
    }

    // Each click cycles the end time sort: ascending, unsorted, descending.
    private void updateSortOrder() {
        // Worked values: count 0 gives ASC, 1 gives none, 2 gives DESC, and 3 starts over with
        // ASC.
        switch (sortClickCount % 3) {
            case 0:
                sortOrder = sortAsc;
                break;
            case 1:
                sortOrder = sortNone;
                break;
            case 2:
                sortOrder = sortDesc;
                break;
            default:
                sortOrder = sortNone;
                break;
        }
    }

    private void updateSortIcon() {
        // These String case labels compile because the three fields are final and set from
        // literals, which makes them constant expressions.
        switch (sortOrder) {
            case sortAsc:
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case sortDesc:
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            case sortNone:
            default:
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
    }


    /**
     * Runs once per created view: it starts a fresh dataList, adds the header, and sends the first
     * refresh with firstLoad set.
     */
    private void initData29() {
        firstLoad = true;
        CommonUtils.getPreferences(getActivity(), "user_info_car");

        dataList = new ArrayList<JiaoCheBean>();
        // The header is added only while the list has none.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }

        Log.e("gac", "initData");
        requestType = 2;
        onRefresh();
    }


    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        filterText.setOnClickListener(this);
        // The retry views and the empty view all lead to the same reload from offset 0.
        loadLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reload();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reload();
            }
        });
        loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reload();
            }
        });

    }

    /**
     * Like onRefresh, but it does not reset the load-more indicator before requesting.
     */
    private void reload() {
        requestType = 2;
        offset = 0;
        // The Thread object is used only as a Runnable; post runs it on the UI thread, so the
        // request starts from there.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }

    private void requestData() {
        // When offline, no request is sent; the retry layout is shown and the spinner stops.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            loadLayout.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<String, String>();
            map.put("offset", offset + "");
            // Each filter parameter is sent only when that part of the filter has a value.
            if (filterData != null) {
                if (filterData.getmOrderType() != null && filterData.getmOrderType().size() > 0) {
                    map.put("orderEntryListJson", JsonUtils.toJson(filterData.getmOrderType()));
                }
                if (!JsonUtils.isEmpty(filterData.getmDiaoboType())) {
                    map.put("isAllocateOrder", filterData.getmDiaoboType());
                }
                if (!JsonUtils.isEmpty(filterData.getmGlobalTrip())) {
                    map.put("isGlobalTrip", filterData.getmGlobalTrip());
                }
            }

            // "YES" asks for WAIT_RETURN_CHECK and "NO" for END; any other mode shows a system
            // error and sends nothing.
            if ("YES".equals(CarEasyApplication.mode)) {
                map.put("orderCarStatus", "WAIT_RETURN_CHECK");
            } else if ("NO".equals(CarEasyApplication.mode)) {
                map.put("orderCarStatus", "END");
            } else {
                showToast(getString(R.string.system_error));
                return;
            }
            map.put("keyword", keyword);
            map.put("customerType", "GOV_COM");
            map.put("endTimeSort", sortOrder);

            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestMode(2);
            Log.e("gac", "Request Message");
            // The response comes back through onResult on this fragment.
            task.setCallback(this);
            task.execute(ApiUrls.pageReviewUrl, map);
        } else {
            loadLayout.setVisibility(View.VISIBLE);
            stopRefreshing();
        }

    }

    @Override
    public void onLoadMore() {
        if (!searching) {
            // Marks the response as an append, so onResult adds its rows after the current ones.
            requestType = 1;
            // The offset grows before the request and is rolled back if the server reports a
            // failure. A refresh resets it to 0.
            offset += 10;
            requestData();
        }
    }

    @Override
    public void onRefresh() {
        // Besides resetting the offset, it clears any pending load-more indicator before sending
        // the request.
        requestType = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refreshLayout.setLoading(false);
                requestData();
            }
        }));
    }

    @Override
    public void onResult(Map<String, Object> resultMap, Map<String, String> paramsMap) {
        try {
            // Responses that arrive after the fragment is detached are ignored.
            if (isAdded()) {
                loading = false;
                searching = false;
                Log.e("RentJiaocarWaitVerFragm", "resultMAP:" + resultMap);
                // On failure, a load-more request rolls back its offset and shows its message only
                // once, while a refresh shows the empty view and the message.
                if (!((String) resultMap.get("result")).equals("success")) {
                    if (requestType == 1) {
                        offset -= 10;
                        if (toastEnabled) {
                            CommonUtils.showMessage(getActivity(), resultMap.get("message").toString());
                            toastEnabled = false;
                        }
                    } else {
                        showEmptyState(true);
                        CommonUtils.showMessage(getActivity(), resultMap.get("message").toString());
                    }
                    stopRefreshing();
                } else {
                    Map<String, Object> resultMapTemp;
                    resultMapTemp = JsonUtils.toMap(resultMap.get("model").toString());
                    // orderEntryList from this first response fills the filter popup's order
                    // types.
                    if (firstLoad) {
                        initFilterPopup(JsonUtils.fromJson((String) resultMapTemp.get("orderEntryList"),
                                new TypeToken<List<OrderTypeBean>>() {
                                }));

                        firstLoad = false;
                    }
                    String jsonString = resultMapTemp.get("list").toString();
                    // Used only when the adapter is first created; later responses do not pass it
                    // on.
                    String scopeMap = (String) resultMapTemp.get("scopeMap");
                    List<JiaoCheBean> list = JsonUtils.fromJson(jsonString,
                            new TypeToken<List<JiaoCheBean>>() {
                            });
                    refreshLayout.setRefreshing(false);
                    if (list != null && list.size() != 0) {
                        // Worked case: a refresh returning 10 rows replaces the list with them,
                        // and a load-more returning 10 rows grows a 10-row list to 20.
                        if (requestType == 2) {
                            dataList.clear();
                            dataList.addAll(list);
                        } else if (requestType == 1) {
                            dataList.addAll(list);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();

                        } else {
                            // The adapter is created only once and gets dataList itself, so later
                            // changes to dataList appear after notifyDataSetChanged.
                            adapter = new JiaoCheListAdapter2(getActivity(), dataList, adapterListener, scopeMap);
                            listView.setAdapter(adapter);
                        }
                        toastEnabled = true;
                    } else if (list == null || list.size() == 0) {
                        // An empty refresh clears the list; an empty load-more leaves the rows as
                        // they are and shows a no-data message.
                        if (requestType == 2) {
                            dataList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    }

                    // The empty view appears whenever no rows remain, whether after a refresh or
                    // after a failure earlier.
                    if (dataList == null || dataList.size() == 0) {
                        showEmptyState(true);
                    }
                    stopRefreshing();
                    updateSortIcon();
                }
            }
        } catch (Exception e) {
            // Any error while parsing, such as a missing key or a value of the wrong type, ends in
            // a system error message and a stopped spinner.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            stopRefreshing();
        }
    }

    /**
     * The empty state also hides refreshLayout, so reloading from there happens through the empty
     * view's click listener.
     */
    private void showEmptyState(boolean emptyState) {
        emptyView.setVisibility(emptyState ? View.VISIBLE : View.GONE);
        listView.setVisibility(emptyState ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(emptyState ? View.GONE : View.VISIBLE);
    }

    private void stopRefreshing() {
        // Ends only the indicator that matches the current request: pull-to-refresh for type 2,
        // load-more for type 1.
        if (requestType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (requestType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.dismissDialog();
        }
        // Matches the registration made in onCreateView.
        getActivity().unregisterReceiver(receiver);
    }


}
