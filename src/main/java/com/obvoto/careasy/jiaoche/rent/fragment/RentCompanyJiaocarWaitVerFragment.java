/*
 * Shows a paged list of return-check records from the server, with keyword search, saved search
 * history, a three-state time sort and a filter popup. Refresh, load-more, search, sort, filter
 * and broadcast handlers all set the shared state (loadType, pageOffset, keyword, endTimeSort,
 * filterData) and then call requestList. requestList sends those values as request parameters, and
 * HttpRequestTask2 reports back through onRequestComplete. onRequestComplete then replaces or
 * extends jiaocheList and creates the adapter the first time. onViewCreated must bind views before
 * it loads history or starts the first request, because both of those use the bound widgets.
 */
package com.obvoto.careasy.jiaoche.rent.fragment;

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
import com.obvoto.careasy.R;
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
import com.obvoto.careasy.jiaoche.rent.adapter.JiaoCheCheckAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for clicks, popup dismissal, swipe refresh, filter confirmation,
 * request results and load-more, so all these paths share one set of paging and sorting fields.
 */
public class RentCompanyJiaocarWaitVerFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener, SwipeRefreshLayout.OnRefreshListener, DispatchFilterPopupWindow.OnConfirmListener,
        HttpRequestTask2.RequestCallback,RefreshLayout.OnLoadListener {
    /**
     * Stays null until the first successful response supplies the order types, so tapping the
     * filter label before then does nothing.
     */
    private DispatchFilterPopupWindow filterWindow;


    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private Button reloadButton;
    private LinearLayout reloadLayout;
    private Button netReloadButton;
    private View headerView;

    /**
     * Sent as the "offset" parameter and moves in steps of 10. Refresh resets it to 0. A failed
     * load-more undoes its step: 0 becomes 10 in onLoad, and a failure returns it to 0, so the
     * next attempt asks for the same page.
     */
    private int pageOffset;

    private List<JiaoCheBean> jiaocheList;
    private JiaoCheCheckAdapter adapter;
    private FinishReceiver finishReceiver;


    private AutoCompleteTextView searchInput;
    private ImageButton clearButton;

    // 1 = load more, 2 = refresh
    private int loadType = -1;

    private boolean loading = false;

    /**
     * Limits load-more error messages to one until a non-empty page arrives and sets it back to
     * true, so repeated failed scrolls do not stack toasts.
     */
    private boolean showErrorToast = true;

    /**
     * Given to the adapter so an action taken inside a list row reloads the list from the first
     * page.
     */
    private JiaoCheActionListener reloadCallback = new JiaoCheActionListener() {
        @Override
        public void onAction() {
            startRefresh();
        }
    };
    private LinearLayout filterLayout;
    private LinearLayout applyTimeLayout;
    private LinearLayout paicarTimeLayout;
    private ImageView applyTimeImage;
    protected TextView filterTextView;
    protected ImageView filterImage;
    protected FilterData filterData;
    /**
     * Sent as the "keyword" parameter. It is set only by searchByKeyword and reset to empty when
     * the input is cleared.
     */
    private String keyword = "";


    private final String sortNone = "";
    private final String sortAsc = "ASC";
    private final String sortDesc = "DESC";
    /**
     * Always holds one of the three sort constants above and is sent as the "endTimeSort"
     * parameter.
     */
    private String endTimeSort = "";//不排序

    /**
     * Starts at -1 so the first click makes it 0, which cycleSortOrder maps to ascending.
     */
    private int sortClickCount = -1;
    private SharedPreferences historyPrefs;
    /**
     * True from the start of a search until the next response, and onLoad skips paging while it is
     * set.
     */
    private boolean searching = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jiaoche_fragment_waitshenhe, container, false);
        // Registers only once per fragment instance, even if the view is created again. onDestroy
        // unregisters it.
        if (finishReceiver == null) {
            registerFinishReceiver();
        }

        return view;
    }

    /**
     * Listens for the three finish actions that FinishReceiver checks, so completing, deleting or
     * voiding elsewhere reloads this list.
     */
    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkml.careasyapp.jiaochefinish");
        filter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        filter.addAction("com.zkml.careasyapp.feidanfinish");

        finishReceiver = new FinishReceiver();
        getActivity().registerReceiver(finishReceiver, filter);
    }


    /**
     * True until the first successful response, which builds the filter popup from its
     * orderEntryList. Later responses skip that step.
     */
    private boolean orderTypeLoaded = true;


    @Override
    public void onConfirm(FilterData data) {
        if (data == null || data.isEmpty()) {
            setFilterActive(false);
            filterData = null;
            onRefresh();
        } else {
            setFilterActive(true);
            filterData = data;
            onRefresh();
        }
    }


    /**
     * Only deactivation resets the arrow icon. Activation leaves the icon as the caller set it.
     */
    protected void setFilterActive(boolean active) {
        if (active) {
            filterTextView.setActivated(true);
        } else {
            filterTextView.setActivated(false);
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }


    @Override
    public void onDismiss() {
        if (filterImage != null) {
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
            filterTextView.setTextColor(getResources().getColor(R.color.txtcolor2));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadSearchHistory();
        initData24();
        bindListeners();
    }

    private void loadSearchHistory() {
        // History is stored as one comma-separated string under "historykey". Each entry is
        // followed by a comma.
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = historyPrefs.getString("historykey", "");
        setHistorySuggestions(history);
    }

    private void setHistorySuggestions(String history) {
        // String.split drops trailing empty strings, so "a,b," gives two entries. An empty history
        // gives a single empty entry.
        String[] split = history.split(",");
        //文字出现的list
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, split);
        // At most the last 10 history entries are offered as suggestions; these are the newest saved
        // terms because new ones are appended.
        if (split.length > 10) {
            // For example, 13 saved entries copy indices 3 to 12 into the new array.
            String[] newStrs = new String[10];
            System.arraycopy(split, split.length - 10, newStrs, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, newStrs);
        }
        searchInput.setAdapter(adapter);
        // Picking a suggestion fills the input with it first, so searchByKeyword reads the chosen
        // text.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchByKeyword();
            }
        });
    }


    /**
     * Blank input only shows a message. Otherwise it saves the term, clears the current rows right
     * away and reloads from offset 0 with the new keyword.
     */
    private void searchByKeyword() {
        keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            pageOffset = 0;
            searching = true;
            saveSearchHistory();
            if (this.jiaocheList != null) {
                jiaocheList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }
            onRefresh();
        }
    }

    /**
     * Appends the term plus a comma only when it is not already stored. Wrapping both sides in
     * commas matches whole entries only: with history "abc,", saving "bc" checks whether ",abc,"
     * contains ",bc,", finds no match, and stores "abc,bc,".
     */
    private void saveSearchHistory() {
        String saveText = searchInput.getText().toString().trim();
        String historyText = historyPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(historyText);
        if (!TextUtils.isEmpty(saveText)) {
            builder.append(saveText).append(",");
            if (!("," + historyText).contains("," + saveText + ",")) {
                SharedPreferences.Editor edit = historyPrefs.edit();
                edit.putString("historykey", builder.toString());
                edit.apply();
            }

        }
    }

    private void initViews(View v) {
        // Clearing focus when the keyboard hides closes the suggestion dropdown along with it.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int i) {
                LogUtils.logInfo("mzkml", "键盘显示 高度" + i);
            }

            @Override
            public void onKeyboardHidden(int i) {
                LogUtils.logInfo("mzkml", "键盘隐藏 高度" + i);
                searchInput.clearFocus();
            }
        });
        refreshLayout = (RefreshLayout) v.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);
        listView = (ExtendedListView) v.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) v.findViewById(R.id.empty_view);
        reloadLayout = (LinearLayout) v.findViewById(R.id.linearLayout3);
        netReloadButton = (Button) v.findViewById(R.id.loadagainnet);

        // Inflated without a parent. initData24 adds it to the list only when no header exists
        // yet.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) v.findViewById(R.id.loadagain);

        searchInput = (AutoCompleteTextView) v.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_ddsy);
        clearButton = (ImageButton) v.findViewById(R.id.search_clear);
        Button searchButton = (Button) v.findViewById(R.id.search);


        filterLayout = (LinearLayout) v.findViewById(R.id.ll_filter);
        applyTimeLayout = (LinearLayout) v.findViewById(R.id.rank_apply_time_ll);
        applyTimeImage = (ImageView) v.findViewById(R.id.rank_apply_time_image);

        filterLayout.setVisibility(View.VISIBLE);
        applyTimeLayout.setVisibility(View.VISIBLE);
        //申请时间
        applyTimeLayout.setOnClickListener(this);
        //排车时间
        paicarTimeLayout = (LinearLayout) v.findViewById(R.id.paicar_time_ll);
        filterTextView = (TextView) v.findViewById(R.id.filter_tv);
        filterImage = (ImageView) v.findViewById(R.id.filter_image);
        paicarTimeLayout.setVisibility(View.VISIBLE);

        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The button stays hidden, so search starts only from the keyboard search action or a
        // history suggestion.
        searchButton.setVisibility(View.GONE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text, whether by typing or by the clear button, drops the keyword
                // and reloads the full list.
                if (TextUtils.isEmpty(editable.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true consumes only the search action. Other editor actions keep their
                // default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchByKeyword();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.search_clear) {
            // No request is made here. Setting empty text triggers afterTextChanged, which resets
            // the keyword and refreshes.
            searchInput.setText("");

        } else if (i == R.id.search) {
            searchByKeyword();
        } else if (i == R.id.rank_apply_time_ll) {
            // The sort icon is not changed here. updateSortIcon runs only after a response
            // arrives, so the icon shows the order the server actually returned.
            sortClickCount++;
            cycleSortOrder();
            onRefresh();
        } else if (i == R.id.filter_tv) {
            if (filterWindow != null) {
                filterWindow.showAtAnchor(filterData, filterLayout);
                filterImage.setImageResource(R.drawable.car_easy_tab_rank_up);
                filterTextView.setTextColor(getResources().getColor(R.color.C1));

            }
        }
    }

    private void cycleSortOrder() {
        // Counts 0, 1, 2, 3 give ascending, none, descending, ascending. So the cycle goes
        // ascending, none, descending and back to ascending.
        switch (sortClickCount % 3) {
            case 0:
                endTimeSort = sortAsc;
                break;
            case 1:
                endTimeSort = sortNone;
                break;
            case 2:
                endTimeSort = sortDesc;
                break;
            default:
                endTimeSort = sortNone;
        }
    }

    private void updateSortIcon() {
        // The constants are final fields with constant values, which is what lets them serve as
        // case labels.
        switch (endTimeSort) {
            case sortAsc:
                applyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case sortNone:
                applyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case sortDesc:
                applyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
    }

    /**
     * Creates the empty backing list before any response arrives, adds the header once, and starts
     * the first page as a refresh.
     */
    private void initData24() {

        loading = true;

        CommonUtils.getSharedPreferences(getActivity(), "user_info_car");

        jiaocheList = new ArrayList<>();

        //加载顶部header
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        Log.e("gac", "initData");
        loadType = 2;

        onRefresh();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                startRefresh();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });


        //仅作用于网络连接失败的时候显示的按钮
        netReloadButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRefresh();
            }
        });

        filterTextView.setOnClickListener(this);
    }



    /**
     * Like onRefresh, but it does not clear the load-more indicator. It is used by the retry views
     * and the adapter callback.
     */
    private void startRefresh() {

        loadType = 2;
        pageOffset = 0;
        // The wrapped Runnable runs on the UI thread through post. The Thread object itself is
        // only used as a Runnable and is never started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestList();
            }
        }));

    }

    /**
     * 请求网络
     */
    private void requestList() {
        // When offline, the reload layout is shown instead of sending a request. A load-more also
        // undoes its offset step so a retry asks for the same page.
        if(NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.GONE);
            final Map<String, String> params = new HashMap<>();
            params.put("offset", pageOffset + "");


            // The status filter depends on the application mode. If the mode is neither "YES" nor
            // "NO", no status parameter is sent.
            if ("YES".equals(CarEasyApplication.mode)) {
                params.put("orderCarStatus", "WAIT_RETURN_CHECK");//待审核
            } else if ("NO".equals(CarEasyApplication.mode)) {
                params.put("orderCarStatus", "END");
            }
            params.put("keyword", keyword);
            params.put("customerType", "GOV_COM");
            params.put("endTimeSort", endTimeSort);

            // Each filter parameter is added only when the filter holds a value for it, so an
            // unset filter sends no filter fields.
            if (filterData != null && filterData.getmOrderType() != null && filterData.getmOrderType().size() > 0) {
                params.put("orderEntryListJson", JsonUtils.toJson(filterData.getmOrderType()));
            }
            if (filterData != null && !JsonUtils.isEmpty(filterData.getmDiaoboType())) {
                params.put("isAllocateOrder", filterData.getmDiaoboType());
            }
            if (filterData != null && !JsonUtils.isEmpty(filterData.getmGlobalTrip())) {
                params.put("isGlobalTrip", filterData.getmGlobalTrip());
            }

            HttpRequestTask2 task = null;
            task = new HttpRequestTask2(getActivity(), null);
            task.setLoadingType(2);
            Log.e("gac", "Request Message");
            task.setCallback(this);
            task.execute(ApiUrls.pageReviewUrl, params);
        }
        else {
            reloadLayout.setVisibility(View.VISIBLE);
            if (loadType == 1) {
                pageOffset -= 10;
            }
            stopLoadingIndicators();
        }
    }

    @Override
    public void onLoad() {
        if (!searching) {//搜索的情况下不加载更多数据
            loadType = 1;
            pageOffset += 10;
            requestList();
        }
    }

    @Override
    public void onRefresh() {

            loadType = 2;
            pageOffset = 0;
            refreshLayout.post(new Thread(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.setLoading(false);
                    requestList();
                }
            }));

    }

    @Override
    public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> result) {

        try {
            // Skips all handling once the fragment is detached, because the views and
            // getActivity() would no longer be usable.
            if (isAdded()) {
                loading = false;
                searching = false;
                Log.e("RentJiaocarWaitVerFragm","resultMAP:" + resultMap);

                // On a non-success result, a refresh shows the empty state and the server message.
                // A load-more undoes its offset step and shows the message only once.
                if (!((String) resultMap.get("result")).equals("success")) {
                    if (loadType != 1) {
                        showEmptyState(true);
                        CommonUtils.showMessage(getActivity(), resultMap.get("message").toString());
                    } else {
                        pageOffset -= 10;
                        if (showErrorToast) {
                            CommonUtils.showMessage(getActivity(), resultMap.get("message").toString());
                            showErrorToast = false;
                        }
                    }
                    stopLoadingIndicators();
                    return;
                }

                // The "model" value is itself a JSON string. It is parsed into a map holding
                // orderEntryList, list and scopeMap.
                Map<String, Object> wxMap = JsonUtils.jsonToMap(resultMap.get("model").toString());

                if (orderTypeLoaded) {
                    final String orderEntryList = (String) wxMap.get("orderEntryList");
                    List<OrderTypeBean> orderTypeBeans = JsonUtils.fromJson(orderEntryList, new TypeToken<List<OrderTypeBean>>() {
                    });
                    showFilterPopup(orderTypeBeans);
                    orderTypeLoaded = false;
                }

                String listJson = wxMap.get("list").toString();
                String scopeMap = (String) wxMap.get("scopeMap");
                List<JiaoCheBean> result2 = JsonUtils.fromJson(listJson, new TypeToken<List<JiaoCheBean>>() {
                });

                refreshLayout.setRefreshing(false);


                // An empty page clears the rows on a refresh. On a load-more it only shows the
                // no-data message and leaves the existing rows.
                if (result2 == null || result2.size() == 0) {
                    if (loadType == 2) {
                        jiaocheList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    if (loadType == 2) {
                        jiaocheList.clear();
                        jiaocheList.addAll(result2);
                    } else if (loadType == 1) {
                        jiaocheList.addAll(result2);
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // The adapter is built once, from the first non-empty page, with that
                        // response's scopeMap. Later pages only notify it of changes.
                        adapter = new JiaoCheCheckAdapter(getActivity(), jiaocheList, reloadCallback, scopeMap);
                        listView.setAdapter(adapter);
                    }
                    showErrorToast = true;
                }

                // Runs after both branches, so an empty refresh, or a list that was never filled,
                // switches to the empty view.
                if (jiaocheList == null || jiaocheList.size() == 0) {
                    showEmptyState(true);
                }

                stopLoadingIndicators();
                updateSortIcon();

            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            stopLoadingIndicators();
        }
    }

    private void showFilterPopup(List<OrderTypeBean> orderEntryList) {
        // Built once from the server's order types. It is seeded with the current filter so
        // reopening the popup shows the previous selection.
        filterWindow = new DispatchFilterPopupWindow(getActivity(), "", "", true, orderEntryList);
        filterWindow.setFilterData(filterData);
        filterWindow.setOnConfirmListener(this);
        filterWindow.setOnDismissListener(this);
    }


    /**
     * Shows either the empty view or the list with its refresh container, never both together.
     */
    private void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops only the indicator that matches the current loadType. With any other value, neither
     * indicator is touched.
     */
    private void stopLoadingIndicators() {
        if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadType == 1)
            refreshLayout.setLoading(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(finishReceiver);
        if (this.adapter != null) {
            adapter.dismissDialog();
        }
    }

    /**
     * Reloads the first page when any of the three registered finish actions arrives.
     */
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals("com.zkml.careasyapp.jiaochefinish") || action.equals("com.zkml.careasyapp.deletehaipaichecarfinish" ) ||
                    action.equals("com.zkml.careasyapp.feidanfinish")){
                onRefresh();
            }
        }
    }
}
