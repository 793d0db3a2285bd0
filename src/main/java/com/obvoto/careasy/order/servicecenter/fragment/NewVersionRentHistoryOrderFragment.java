/*
 * Shows the user's past orders as a paged, pull-to-refresh list with a status filter, a type
 * filter and an order-number search that remembers earlier terms. The view is inflated and wired
 * once in onCreate, and each onCreateView hands back that same view. Every load goes through
 * loadOrders: onRefresh and reloadWithProgress set loadMode 2 with offset 0 to replace the rows,
 * while onLoadMore sets loadMode 1 and moves the offset on by 10 to append. Only the newest
 * request's reply reaches onResponse. The first load waits for the page to become visible, and a
 * ModifyOrderFinishEvent reloads the list.
 */
package com.obvoto.careasy.order.servicecenter.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.MyOrderBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.order.servicecenter.adapter.MyOrderAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing RequestCallback lets loadOrders wrap each request in a filter and forward only the
 * current reply to this class's onResponse.
 */
public class NewVersionRentHistoryOrderFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{

    public static String recordComplete = "RecordComplete";
    //网络
    private boolean hasNetwork;
    //数据
    private List<MyOrderBean> orders;
    private MyOrderAdapter2 orderAdapter;
    /**
     * 2 means a reload from the first page that replaces the rows, 1 means a next page that is
     * appended, and -1 holds only until initList sets 2. onResponse and stopRefreshing branch on
     * this value.
     */
    private int loadMode = -1;
    /**
     * Item offset sent as "offset"; it moves in steps of 10, one page at a time, and is reset to 0
     * by every reload.
     */
    private int pageOffset;
    /**
     * Incremented for each request sent. A reply is accepted only if the id it captured still
     * equals this value, so after requests 3 and 4 a late reply to 3 is dropped.
     */
    private int requestSerial;

    //UI
    private View rootView;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private View headerView;
    private LinearLayout networkErrorLayout;
    private LinearLayout emptyView;
    private Button retryButton;

    private AutoCompleteTextView searchInput;
    private ImageButton searchClear;
    private SharedPreferences historyPrefs;
    /**
     * Empty means the request carries no "applySn" parameter.
     */
    private String searchKeyword = "";

    private LinearLayout filterLayout;
    //状态
    private LinearLayout statusLayout;
    private TextView statusText;
    private PopupWindow statusPopup;
    private String[] statusOptions;
    /**
     * Sent as "orderStatusApp"; the default matches the first status option, which the label shows
     * at start.
     */
    private String orderStatus = "HISTORY";
    //类型
    private LinearLayout typeLayout;
    private TextView typeText;
    private PopupWindow typePopup;
    /**
     * Sent as "orderEntry" on every request; it is empty while the first type option is chosen.
     */
    private String orderEntryFilter = "";
    /**
     * True from initList until onResponse handles a reply, whether that reply succeeded or failed.
     * While it is true, becoming visible or resuming after being shown starts a load.
     */
    private boolean dataPending = false;
    /**
     * Set once the page has been shown; nothing in this class sets it back to false.
     */
    private boolean pageVisible = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated here with no parent and kept for the fragment's lifetime, so the rows, filters
        // and search text survive when the fragment's view is destroyed and rebuilt.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_driver_myorder_check, null);

        // Registered in onCreate and again in onCreateView after the view is recreated, since it
        // is unregistered in onDestroyView.
        EventBus.getDefault().register(this);

        // initViews must run first because the later steps use the views it finds;
        // setupStatusFilter also builds the type filter at its end.
        initViews(rootView);
        loadSearchHistory();
        initList();
        setListeners();
        setupStatusFilter();
    }

    /**
     * 更新状态
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        // Reloads from the first page with the current filters and keyword.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView, which subscribes again when the view comes
        // back.
        EventBus.getDefault().unregister(this);
    }

    private void setupStatusFilter(){

        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header area opens or closes only its own popup.
                togglePopup(statusPopup);
            }
        });

        //状态
        statusOptions = getResources().getStringArray(R.array.service_order_history_list);
        List<String> statuses = new ArrayList<>();
        for(String status:statusOptions){
            statuses.add(status);
        }
        // The label starts on the first option, which matches the default "HISTORY".
        statusText.setText(statusOptions[0]);

        LayoutInflater popTitle = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPopView = popTitle.inflate(R.layout.car_easy_rent_pop_title, null);
        // Focusable, so the popup takes input. The empty ColorDrawable background together with
        // outside-touchable lets a touch outside the popup dismiss it.
        statusPopup = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        statusPopup.setBackgroundDrawable(new ColorDrawable());
        statusPopup.setOutsideTouchable(true);
        statusPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        statusPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView lv = (ListView) mPopView.findViewById(R.id.lv_selector);
        ShadowLinearLayout ll = (ShadowLinearLayout) mPopView.findViewById(R.id.ll_main);
        ll.setPadding(0, 0, 0, 0);
        final SelectableTitleAdapter adapter = new SelectableTitleAdapter(getActivity(), statuses);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                statusText.setText(statusOptions[position]);

                // Maps the picked row to the status code sent to the server; picking row 2, for
                // example, sends "CANCEL". A row beyond 6 leaves the previous code unchanged.
                if (position == 0){
                    orderStatus = "HISTORY";
                } else if (position == 1){
                    orderStatus = "FINISHED";
                } else if (position == 2){
                    orderStatus = "CANCEL";
                } else if (position == 3){
                    orderStatus = "REFUSE";
                } else if (position == 4){
                    orderStatus = "REVOKE";
                } else if (position == 5){
                    orderStatus = "REJECT";
                } else if (position == 6){
                    orderStatus = "WASTE";
                }


                // Clearing the rows and notifying the adapter removes the old results at once,
                // before the new reply arrives.
                if (orders != null){
                    orders.clear();
                }
                if (orderAdapter != null){
                    orderAdapter.notifyDataSetChanged();
                }

                // onRefresh resets the offset to 0 and uses loadMode 2, so the reply replaces the
                // list.
                onRefresh();

                statusPopup.dismiss();
            }
        });

        // A tap on the popup's own main layout closes it without changing the selection.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusPopup.dismiss();
            }
        });

        //设置预约用车类型
        setupTypeFilter();
    }

    private void setupTypeFilter(){

        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup(typePopup);
            }
        });

        //类型
        String[] statusOptions = getResources().getStringArray(R.array.service_order_type_doing_list);
        List<String> statuses = new ArrayList<>();
        for(String status:statusOptions){
            statuses.add(status);
        }
        LayoutInflater popTitle = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPopView = popTitle.inflate(R.layout.car_easy_rent_pop_title, null);
        typePopup = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        typePopup.setBackgroundDrawable(new ColorDrawable());
        typePopup.setOutsideTouchable(true);
        typePopup.setAnimationStyle(R.style.PopupWindowAnimation);
        typePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView lv = (ListView) mPopView.findViewById(R.id.lv_selector);
        ShadowLinearLayout ll = (ShadowLinearLayout) mPopView.findViewById(R.id.ll_main);
        ll.setPadding(0, 0, 0, 0);
        final SelectableTitleAdapter adapter = new SelectableTitleAdapter(getActivity(), statuses);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                // Replaces the general heading that initViews put on the type label with the
                // chosen option.
                typeText.setText(statusOptions[position]);

                // Row 0 clears the type filter; rows 1 to 3 pick a type code, and a higher row
                // keeps the previous filter.
                if (position == 0){
                    orderEntryFilter = "";
                }else if (position == 1){
                    orderEntryFilter = "ONEKEY_CAR";
                } else if (position == 2){
                    orderEntryFilter = "ONEKEY_SEND_CAR";
                }else if (position == 3){
                    orderEntryFilter = "PROFESSION_CAR";
                }

                if (orders != null){
                    orders.clear();
                }

                if (orderAdapter != null){
                    orderAdapter.notifyDataSetChanged();
                }
                onRefresh();
                typePopup.dismiss();
            }
        });

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePopup.dismiss();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void togglePopup(PopupWindow popupWindow){
        // Guards against a call made before the popup is built.
        if (popupWindow == null){
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }else {
            // The popup is as wide as the filter bar's measured width, so the bar must already be
            // laid out; before layout this width is 0.
            popupWindow.setWidth(filterLayout.getMeasuredWidth());
            // On N and newer, the height is the screen height minus the bar's bottom edge on
            // screen, so the popup fills the space below the bar. With a 1920 px screen and the
            // bar ending at 400, the height is 1520. Older versions keep the MATCH_PARENT height
            // from the constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                filterLayout.getGlobalVisibleRect(visibleFrame);
                int height = filterLayout.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                popupWindow.setHeight(height);
                popupWindow.showAsDropDown(filterLayout);
            } else {

                popupWindow.showAsDropDown(filterLayout);

            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept view may still belong to the previous container. Android throws
        // IllegalStateException when a view that already has a parent is added again, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        // EventBus throws when the same subscriber registers twice, and on the first pass onCreate
        // has already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void loadSearchHistory(){
        // The whole history is one comma-separated string stored under "historykey".
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = historyPrefs.getString("historykey", "");
        setupSearchHistory(history);
    }

    private void setupSearchHistory(String history){
        // split drops trailing empty strings, so "a,b," gives two entries, and an empty history
        // gives one empty entry.
        String[]historyList = history.split(",");
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, historyList);
        // 最多显示 10 条历史记录
        if (historyList.length > 10) {
            // New terms are appended at the end, so the last 10 entries are the newest; with 13
            // entries, copying starts at index 3.
            String[]newList = new String[10];
            System.arraycopy(historyList, historyList.length - 10, newList, 0, 10);
            adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, newList);
        }
        searchInput.setAdapter(adapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a suggestion puts it in the input and runs the same search as the
                // keyboard action.
                performSearch();
            }
        });
    }

    private void initViews(View rootView){
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) rootView.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view) ;
        networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout3) ;
        // Added later in initList as a non-selectable first row of the list.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_header_person, null);
        retryButton = (Button) rootView.findViewById(R.id.loadagainnet);

        LinearLayout rl = (LinearLayout) rootView.findViewById(R.id.ll_search);
        // The search bar, and further down the filter bar, are shown only when
        // CommonUtils.isSearchEnabled() is true.
        if (CommonUtils.isSearchEnabled()){
            rl.setVisibility(View.VISIBLE);
        }else{
            rl.setVisibility(View.GONE);
        }
        searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.query);
        searchInput.setHint(R.string.diaodu_search_hint);
        searchClear = (ImageButton) rootView.findViewById(R.id.search_clear);
        Button buttonSearch = (Button) rootView.findViewById(R.id.search);
        searchClear.setOnClickListener(this);
        buttonSearch.setOnClickListener(this);
        buttonSearch.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // With the button hidden, a search starts only from the keyboard's search action or from a
        // history suggestion.
        buttonSearch.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Only clearing the field, or leaving the literal text "null", drops the keyword
                // and reloads the full list. Typing other text does not search by itself.
                if (TextUtils.isEmpty(editable.toString()) || "null".equals(editable.toString())){
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Other editor actions return false, so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        CommonUtils.initEditText(getActivity(), searchInput);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter);
        filterLayout.setVisibility(View.VISIBLE);
        if (CommonUtils.isSearchEnabled()){
            filterLayout.setVisibility(View.VISIBLE);
        }else{
            filterLayout.setVisibility(View.GONE);
        }

        statusLayout = (LinearLayout) rootView.findViewById(R.id.order_status_ll);
        statusText = (TextView) rootView.findViewById(R.id.order_status_tv);
        typeLayout = (LinearLayout) rootView.findViewById(R.id.order_type_ll);
        typeText = (TextView) rootView.findViewById(R.id.order_type_tv);
        // The type label starts with this general heading until the user picks a type.
        typeText.setText(getResources().getString(R.string.order_properties));

    }
    private void performSearch(){
        // The trimmed text becomes the keyword even when empty. On empty input only a toast
        // appears, and the next load simply carries no keyword.
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        pageOffset = 0;
        // The term is saved before the reload, so it shows among the suggestions the next time
        // they are built.
        saveSearchHistory();
        if (null != orders){
            orders.clear();
        }
        if (null != orderAdapter){
            orderAdapter.notifyDataSetChanged();
            orderAdapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }
    private void saveSearchHistory() {
        String input = searchInput.getText().toString().trim();
        String historyStr = historyPrefs.getString("historykey", "");
        StringBuilder sb = new StringBuilder(historyStr);
        if (!TextUtils.isEmpty(input)) {
            // Each term is stored followed by a comma; adding "c" to "a,b," gives "a,b,c,".
            sb.append(input).append(",");
            // A term is saved only once; the check looks for ",term," so a term that is the tail of
            // an older one is still saved. "a" is not found in "ba," for example.
            if (!("," + historyStr).contains("," + input + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
            }
        }
    }
    private void initList(){
        // No request is sent here; the first load waits until the page is shown.
        dataPending = true;
        orders = new ArrayList<>();
        loadMode = 2;
        // The header is added before setAdapter, which older Android versions require.
        listView.addHeaderView(headerView, null, false);
        // The adapter holds this same list object. Later code only clears and refills it and never
        // replaces it, so notifyDataSetChanged is enough to show changes.
        orderAdapter = new MyOrderAdapter2(getActivity(), orders);
        listView.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
    }

    private void setListeners(){
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The network-error area, the empty view and the retry button all start the same reload
        // from the first page.
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadWithProgress();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadWithProgress();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadWithProgress();
            }
        });
    }

    private void reloadWithProgress(){
        loadMode = 2;
        pageOffset = 0;
        // The posted runnable runs on the UI thread after loadOrders below has set hasNetwork, so
        // the spinner stays on only when a request was actually sent.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(hasNetwork);
            }
        }));
        loadOrders();
    }

    private void loadOrders(){
        // Checked on every load, and also read by the refresh spinner runnables.
        hasNetwork = NetworkUtil2.isNetworkAvailable(getActivity());
        if (hasNetwork) {
            // Brings the list back and hides the empty and error views before the request goes
            // out.
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", pageOffset + "");
            params.put("orderStatusApp",orderStatus);
            // The order number is sent only when a keyword is set.
            if (!JsonUtils.isEmpty(searchKeyword)){
                params.put("applySn",searchKeyword);    //订单编号
            }

            params.put("orderEntry",orderEntryFilter);
            //请求
            HttpRequestTask2 historyOrdersTask = new HttpRequestTask2(getActivity(), null);
            historyOrdersTask.setRequestMode(2);
            // Captured for this request only; the callback compares it with the serial at reply
            // time.
            final int requestId = ++requestSerial;
            historyOrdersTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> result, Map<String, String> reqParams) {
                    // A dropped reply also skips its offset rollback and empty-state handling,
                    // because those happen in onResponse.
                    if (requestId == requestSerial) {
                        NewVersionRentHistoryOrderFragment.this.onResponse(result, reqParams);
                    }
                }
            });
            historyOrdersTask.execute(ApiUrls.myApplyListUrl, params);
        } else {
            // With no network a next-page load is stopped and its offset stepped back.
            networkErrorLayout.setVisibility(View.VISIBLE);
            // Only a next-page load is rolled back. For a reload the offset is already 0, and the
            // posted runnable sees hasNetwork false and turns the spinner off.
            if (loadMode == 1) {
                pageOffset -= 10;
                refreshLayout.setLoading(false);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Marks the coming reply as a page to append.
        loadMode = 1;
        // The offset moves on before the request and is stepped back if the load fails, so a
        // retry by scrolling asks for the same page.
        pageOffset += 10;
        loadOrders();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the first showing starts a load, while dataPending is still true. pageVisible is
        // set afterwards, so onResume can retry later if no reply has come yet.
        if(isVisibleToUser){
            if (dataPending){
                onRefresh();
            }
            pageVisible = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a return to this page after it was shown once but before any reply was handled.
        if (pageVisible && dataPending){
            onRefresh();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh, both filters, the search, cleared text and the update event all come
        // here.
        loadMode = 2;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(hasNetwork);
            }
        }));
        pageOffset = 0;
        loadOrders();
    }

    @Override
    public void onResponse(Map<String, Object> result, Map<String, String> reqParams) {
        try {
            // A reply that arrives after the fragment is detached is ignored, since getString and
            // getActivity would fail then.
            if (!isAdded()) {
                return;
            }
            // Cleared even on failure, so visibility changes do not keep retrying.
            dataPending = false;
            String resultInfo = (String) result.get("result");
            String message = (String) result.get("message");
            // On failure: show the server message unless it is empty or "null", stop the spinner,
            // roll back a next-page offset and show the empty view when there are no rows.
            if (!"success".equals(resultInfo)) {
                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.showMessage(getActivity(), message);
                }
                stopRefreshing();
                if (loadMode == 1) {
                    pageOffset -= 10;
                }
                if (orders == null || orders.size() == 0) {
                    setEmptyState(true);
                }
                return;
            }
            // "model" is a JSON string, and it holds "applyList" as another JSON string. A cast or
            // parse error in either ends in the catch below.
            Map<String, Object> modelData = JsonUtils.parseToMap((String) result.get("model"));
            List<MyOrderBean> newOrders = JsonUtils.fromJson((String) modelData.get("applyList"),
                    new TypeToken<List<MyOrderBean>>() {});
            // An empty page clears the rows on a reload, while on a next-page load it only shows a
            // no-data toast and keeps the rows.
            if (newOrders == null || newOrders.size() == 0){
                if (loadMode == 2) {
                    orders.clear();
                }else{
                    showToast(getString(R.string.no_data));
                }
            } else {
                if (loadMode == 2) {
                    orders.clear();
                    orders.addAll(newOrders);
                } else if (loadMode == 1) {
                    orders.addAll(newOrders);
                }
                orderAdapter.notifyDataSetChanged();
            }
            // setEmptyState(true) hides the list and its refresh container, and the next request's
            // setEmptyState(false) shows them again.
            if (orders == null || orders.size() == 0) {
                setEmptyState(true);
            }
            stopRefreshing();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            stopRefreshing();
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            if (orders == null || orders.size() == 0) {
                setEmptyState(true);
            }
        }
    }

    /**
     * The empty view and the list area are shown in turn, never both at once.
     */
    private void setEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void stopRefreshing() {
        // Stops only the indicator that belongs to the current load: the pull spinner for a
        // reload, the footer loader for a next page.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }
}
