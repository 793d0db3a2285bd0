/*
 * Shows a pull-to-refresh, paged list of in-progress orders fetched from ApiUrls.myApplyListUrl,
 * filtered by status, type and a search keyword that become request parameters. The layout is
 * inflated once in onCreate and returned by every onCreateView, and onCreate fills the view fields
 * before it sets up search history, popups and the list, because each of those reads them. Every
 * load goes through onRefresh, onLoadMore or retryLoad, which set loadMode and pageOffset and then
 * call requestOrders. Its response reaches onResponse, which merges rows into orders and stops the
 * indicator through finishRefreshState. CommonUtils.isSupplyCarMode decides which filter bar and
 * search box are shown and which status popup is built, and EventBus events for edited or
 * cancelled orders trigger a refresh.
 */
package com.obvoto.careasy.order.servicecenter.fragment;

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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.CancleOrderSuccessEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.MyOrderBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.order.servicecenter.adapter.MyOrderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the refresh, load-more and HTTP callback interfaces itself, so the list widgets and
 * the request task call straight back into this fragment; the click listener is registered on the
 * search clear and search buttons in initViews.
 */
public class NewVersionRentDoingOrderFragment extends BaseFragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    //数据
    private List<MyOrderBean> orders;

    //组件
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private LinearLayout retryLayout;
    private LinearLayout statusLayout;
    private LinearLayout filterLayout;
    private RelativeLayout statusChooser;
    private LinearLayout statusFilter;
    private LinearLayout typeFilter;

    private TextView statusFilterText;
    private TextView chooseStatusText;
    private TextView typeText;

    private ExtendedListView orderListView;
    private MyOrderAdapter orderAdapter;
    private Button reloadButton;
    private View headerView;

    private PopupWindow typePopup;
    private PopupWindow statusPopup;

    /**
     * Status code sent as orderStatusApp; it starts as the code that popup position 0 selects, so
     * the first load matches the first label shown.
     */
    private String orderStatus = "DOING";
    /**
     * Type code sent as orderEntry on every request; the empty string is what type position 0
     * selects, and it is sent as is rather than left out.
     */
    private String orderEntry = "";

    //初始化自动补全输入框数据
    private AutoCompleteTextView searchInput;
    /**
     * Labels of whichever status popup was built in onCreate; that popup's click listener indexes
     * this array by list position.
     */
    private String[] statusOptions;
    private ImageButton clearButton;
    /**
     * Opened in loadSearchHistory and read again in saveSearchHistory, so loadSearchHistory must
     * run before any search is submitted.
     */
    private SharedPreferences historyPrefs;
    //搜索内容
    private String searchKeyword = "";

    /**
     * Result of the latest check in requestOrders; the runnable posted by retryLoad reads it after
     * requestOrders has updated it.
     */
    private boolean hasNetwork;
    /**
     * 2 means refresh (replace rows), 1 means load more (append rows); -1 holds only before
     * setupList, and then finishRefreshState stops neither indicator.
     */
    private int loadMode = -1;

    // 最总根布局对象
    private View rootView;
    /**
     * Row offset sent as offset; onLoadMore moves it forward by 10 and each failed load-more path
     * moves it back by 10, so the same page is asked for again next time.
     */
    private int pageOffset;
    /**
     * Counts requests made by requestOrders; only the response whose captured id still equals this
     * value is applied.
     */
    private int requestSerial;

    /**
     * Builds the whole view tree here rather than in onCreateView, so the same views, filters and
     * loaded rows are reused when the view is recreated. The order matters: initViews fills the
     * view fields, loadSearchHistory needs searchInput, the popup setup needs the filter views,
     * and setupList starts the first load, which needs refreshLayout and orderStatus.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_main_gongwu_order_doing, null);

        // Subscribing here lets edit and cancel events elsewhere reload this list. Registration
        // ends in onDestroyView and is made again in onCreateView when the view is recreated.
        EventBus.getDefault().register(this);

        initViews(rootView);
        loadSearchHistory();
        // Only one status popup is built: supply mode gets the filter-bar popup plus a type popup,
        // other modes the popup opened from statusChooser; both are stored in statusPopup.
        if(CommonUtils.isSupplyCarMode()){
            setupDoingStatusPopup();
        }else {
            setupRentStatusPopup();
        }

        setupList();
        bindListeners();

    }

    //订单状态与订单分类筛选弹窗
    private void setupDoingStatusPopup() {
        // Builds two popups anchored below filterLayout, one for order status and one for order
        // type; each selection empties the list and reloads from the first page.
        statusFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup(statusPopup);
            }
        });

        statusOptions = getResources().getStringArray(R.array.service_order_doing_list);
        List<String> statusArr = new ArrayList<>();
        for (String option : statusOptions) {
            statusArr.add(option);
        }

        // The label starts at the first option, matching the default orderStatus, which is the
        // code position 0 selects.
        statusFilterText.setText(statusOptions[0]);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.car_easy_rent_pop_title,
                null);
        // Focusable popup at full size; with a background set and setOutsideTouchable, touches
        // outside the popup dismiss it.
        statusPopup = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        statusPopup.setBackgroundDrawable(new ColorDrawable());
        statusPopup.setOutsideTouchable(true);
        statusPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        statusPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView listView = (ListView) layout.findViewById(R.id.lv_selector);
        ShadowLinearLayout sll = (ShadowLinearLayout) layout.findViewById(R.id.ll_main);
        sll.setPadding(0, 0, 0, 0);
        final SelectableTitleAdapter sta = new SelectableTitleAdapter(getActivity(), statusArr);
        listView.setAdapter(sta);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sta.setSelectedPosition(position);

                statusFilterText.setText(statusOptions[position]);
                // Maps the row position to a status code; a position above 4 keeps the previous
                // code while the label still changes.
                if(position == 0){
                    orderStatus = "DOING";
                }else if(position == 1){
                    orderStatus = "CHECKING";
                }else if(position == 2){
                    orderStatus = "NEWORDER";
                }else if(position == 3){
                    orderStatus = "DISPACHED";
                }else if(position == 4){
                    orderStatus = "SERVICING";
                }
                // Emptying the list before the request clears the old rows at once instead of
                // leaving them under the new filter until the response arrives.
                if (orders != null) {
                    orders.clear();
                }
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }

                // onRefresh resets pageOffset to 0, so the new filter starts from the first page.
                onRefresh();

                statusPopup.dismiss();
            }
        });

        // A tap on the ll_main container closes the popup without changing the filter.
        sll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusPopup.dismiss();
            }
        });



//订单分类

        typeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup(typePopup);
            }
        });

        final String[] types = getResources().getStringArray(R.array.service_order_type_doing_list);
        List<String> typeList = new ArrayList<>();
        for (String type : types) {
            typeList.add(type);
        }

        LayoutInflater inflaterA = (LayoutInflater) getActivity()
                .getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View typeView = inflaterA.inflate(R.layout.car_easy_rent_pop_title,
                null);
        typePopup = new PopupWindow(typeView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        typePopup.setBackgroundDrawable(new ColorDrawable());
        typePopup.setOutsideTouchable(true);
        typePopup.setAnimationStyle(R.style.PopupWindowAnimation);
        typePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView typeListView = (ListView) typeView.findViewById(R.id.lv_selector);
        ShadowLinearLayout shortcutSll = (ShadowLinearLayout) typeView.findViewById(R.id.ll_main);
        shortcutSll.setPadding(0, 0, 0, 0);

        final SelectableTitleAdapter typeTitleAdapter = new SelectableTitleAdapter(getActivity(), typeList);
        typeListView.setAdapter(typeTitleAdapter);

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                typeTitleAdapter.setSelectedPosition(position);
                String categoryName = types[position];
                typeText.setText(categoryName);

                // Position 0 clears the type filter with an empty code; positions above 3 keep the
                // previous code.
                if(position==0){
                    orderEntry = "";
                }else if(position==1){
                    orderEntry = "ONEKEY_CAR";
                }else if(position==2){
                    orderEntry = "ONEKEY_SEND_CAR";
                }else if (position==3){
                    orderEntry = "PROFESSION_CAR";
                }

                if (orders != null) {
                    orders.clear();
                }
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }

                onRefresh();

                typePopup.dismiss();
            }
        });

        shortcutSll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePopup.dismiss();
            }
        });
    }

    //在筛选栏下方显示或关闭弹窗
    private void togglePopup(PopupWindow popupWindow){
        // A null popup is ignored; a showing one is closed, so a second tap on the bar acts as a
        // toggle.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.setWidth(filterLayout.getMeasuredWidth());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect rect = new Rect();
                    filterLayout.getGlobalVisibleRect(rect);
                    // On API 24 and above the height is set to the screen space under the bar,
                    // e.g. a 1920 px screen with the bar's bottom at 400 px gives 1520 px; on
                    // older versions the MATCH_PARENT height from construction is kept.
                    int h = filterLayout.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                    popupWindow.setHeight(h);
                    popupWindow.showAsDropDown(filterLayout);
                } else {
                    popupWindow.showAsDropDown(filterLayout);
                }
            }
        }
    }

    //租车订单状态筛选弹窗
    private void setupRentStatusPopup() {
        GradientDrawable buttonDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg), DensityUtils.dpToPx(getActivity(), 2.0F), DensityUtils.dpToPx(getActivity(), 1.0F), getResources().getColor(R.color.bg));
        statusChooser.setBackgroundDrawable(buttonDrawable);

        // Same toggle as togglePopup, but sized to and anchored under statusLayout, the bar shown
        // outside supply mode.
        statusChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusPopup != null) {
                    if (statusPopup.isShowing()) {
                        statusPopup.dismiss();
                    } else {
                        statusPopup.setWidth(statusLayout.getMeasuredWidth());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect rect = new Rect();
                            statusLayout.getGlobalVisibleRect(rect);
                            int h = statusLayout.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                            statusPopup.setHeight(h);
                            statusPopup.showAsDropDown(statusLayout);
                        } else {
                            statusPopup.showAsDropDown(statusLayout);
                        }
                    }
                }
            }
        });

        statusOptions = getResources().getStringArray(R.array.rent_order_doing_list);
        List<String> statusArr = new ArrayList<>();
        for (String option : statusOptions) {
            statusArr.add(option);
        }

        // chooseStatusText is the label inside statusChooser; the click handler also updates
        // statusFilterText, whose bar is hidden in this mode.
        chooseStatusText.setText(statusOptions[0]);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.car_easy_rent_pop_title,
                null);
        statusPopup = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        statusPopup.setBackgroundDrawable(new ColorDrawable());
        statusPopup.setOutsideTouchable(true);
        statusPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        statusPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView listView = (ListView) layout.findViewById(R.id.lv_selector);
        ShadowLinearLayout sll = (ShadowLinearLayout) layout.findViewById(R.id.ll_main);
        sll.setPadding(0, 0, 0, 0);
        // Rows are filled by ActivityNavigator.showStringList instead of SelectableTitleAdapter,
        // so no selected row is tracked here.
        ActivityNavigator.getInstance().showStringList(getActivity(), statusArr, listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseStatusText.setText(statusOptions[position]);
                statusFilterText.setText(statusOptions[position]);
                // Same position-to-code mapping as the supply-mode popup, so both modes send the
                // same status codes.
                if(position == 0){
                    orderStatus = "DOING";
                }else if(position == 1){
                    orderStatus = "CHECKING";
                }else if(position == 2){
                    orderStatus = "NEWORDER";
                }else if(position == 3){
                    orderStatus = "DISPACHED";
                }else if(position == 4){
                    orderStatus = "SERVICING";
                }
                if (orders != null) {
                    orders.clear();
                }
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }

                onRefresh();

                statusPopup.dismiss();
            }
        });

        sll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusPopup.dismiss();
            }
        });
    }

    //修改完订单刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        // MAIN thread mode delivers the event on the UI thread, which onRefresh needs because it
        // changes views.
        onRefresh();
    }

    //取消订单成功刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(CancleOrderSuccessEvent event) {
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused rootView may still be attached to the container it was shown in before, and a
        // view cannot have two parents. Detaching it from that old parent first avoids the add failing.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // The check matters on the first onCreateView, when onCreate has already registered;
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    /**
     * Reads the stored comma-joined history; a missing key falls back to the empty default, which
     * setupSearchHistory still turns into an adapter.
     */
    private void loadSearchHistory() {
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = historyPrefs.getString("historykey", "");
        setupSearchHistory(history);
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        // Mode decides which controls are shown: outside supply mode only statusLayout appears,
        // while supply mode hides it and shows the search box and filterLayout instead.
        statusLayout = (LinearLayout) view.findViewById(R.id.ll_order_status);
        if (CommonUtils.isSupplyCarMode()) {
            //供车
            statusLayout.setVisibility(View.GONE);
        } else {
            //租车
            statusLayout.setVisibility(View.VISIBLE);
        }

        statusChooser = view.findViewById(R.id.rl_choose_order_status);
        chooseStatusText = (TextView) view.findViewById(R.id.tv_choose_order_status);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        orderListView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        retryLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadButton = (Button) view.findViewById(R.id.loadagainnet);
        // Added in setupList as a header row that cannot be selected.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_header_person, null);

        LinearLayout searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        if (CommonUtils.isSupplyCarMode()) {
            //供车
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            //租车
            searchLayout.setVisibility(View.GONE);
        }
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.diaodu_search_hint);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchButton = (Button) view.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button stays hidden; searches run from the keyboard search action or by
        // picking a history suggestion.
        searchButton.setVisibility(View.GONE);

        //添加文本改变监听器，如果文本被清空，重置搜索内容并刷新
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box, or text that is exactly "null", drops the keyword and reloads
                // the unfiltered list; other edits do not search until submitted.
                boolean empty = TextUtils.isEmpty(s.toString());
                if (empty || "null".equals(s.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }

        });
        //添加输入完成监听器
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other actions return false so their
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        CommonUtils.initEditText(getActivity(), searchInput);

        filterLayout = view.findViewById(R.id.ll_filter);
        // Made visible and then overridden by mode just below.
        filterLayout.setVisibility(View.VISIBLE);
        if (CommonUtils.isSupplyCarMode()) {
            //供车
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            //租车
            filterLayout.setVisibility(View.GONE);
        }

        statusFilter = view.findViewById(R.id.order_status_ll);
        statusFilterText = view.findViewById(R.id.order_status_tv);

        typeFilter = view.findViewById(R.id.order_type_ll);
        typeText = view.findViewById(R.id.order_type_tv);
        typeText.setText(getResources().getString(R.string.order_properties));
    }

    /**
     * 初始化所有组件
     */
    private void setupList() {
        orders = new ArrayList<>();
        // The header goes in before setAdapter, and the false argument keeps it from being
        // selectable.
        orderListView.addHeaderView(headerView, null, false);
        orderAdapter = new MyOrderAdapter(getActivity(), orders);
        orderListView.setAdapter(orderAdapter);
        // 设置为刷新模式
        loadMode = 2;
        // 显示刷新列表
        onRefresh();
    }


    private void setupSearchHistory(String history) {
        // History is stored as one comma-joined string. An empty store splits into a single empty
        // entry. Only the last ten stored entries are offered. Because new terms are appended at
        // the end, these are the newest ten.
        String[] historyArr = history.split(",");
        // The adapter over all entries is built first and replaced only when there are more than
        // ten; e.g. 12 entries copy indices 2 to 11.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, historyArr);
        if (historyArr.length > 10) {
            String[] newsArr = new String[10];
            System.arraycopy(historyArr, historyArr.length - 10, newsArr, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, newsArr);
        }
        searchInput.setAdapter(adapter);
        // Picking a suggestion runs the search at once with whatever text the box then holds.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                submitSearch();
            }
        });

    }


    /**
     * 获取搜索内容
     */
    private void submitSearch() {
        // A blank entry only shows a toast: searchKeyword is left empty, but no reload happens.
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        //保存历史记录
        pageOffset = 0;
        saveSearchHistory();
        //重新加载
        if (orders != null) {
            orders.clear();
        }
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
            orderAdapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }


    /**
     * 保存历史记录
     */
    private void saveSearchHistory() {
        String text = searchInput.getText().toString().trim();
        String history = historyPrefs.getString("historykey", "");
        // The term is appended with a trailing comma, but the result is written only if the term
        // is not already stored.
        StringBuilder builder = new StringBuilder(history);
        if (!TextUtils.isEmpty(text)) {
            builder.append(text).append(",");
            // Prefixing a comma lets every entry be matched as ",term,": with history "a,b," the
            // term "b" gives ",a,b," which contains ",b," and is skipped, while "c" is stored as
            // "a,b,c,". The suggestion adapter is not rebuilt here, so new terms show up only
            // after onCreate runs again.
            if (!("," + history).contains("," + text + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // The pull gesture maps to onRefresh and reaching the list end to onLoadMore; the empty
        // view, retry layout and reload button all call retryLoad.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
        //点击重新加载按钮
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
    }

    /**
     * 重试加载显示状态
     */
    private void retryLoad() {
        // Resets to a refresh of the first page without going through onRefresh, so the spinner is
        // not forced on.
        loadMode = 2;
        pageOffset = 0;
        // The Thread is used only as a Runnable and is never started, so run executes on the UI
        // thread. Because post queues it, it runs after requestOrders below has updated
        // hasNetwork, so the spinner shows only when a request was sent.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(hasNetwork);
            }
        }));
        requestOrders();
    }

    /**
     * 通过接口异步获取数据
     * 刷新会重置列表数据，更多则追加到后方
     */
    private void requestOrders() {
        //判断是否有网络
        hasNetwork = NetworkUtil2.isNetworkAvailable(getActivity());
        // Without a network, the retry layout is shown, the loading indicator is stopped, a
        // load-more step is undone and the list is left as it was.
        if (hasNetwork) {
            // Hides the empty and retry views before the request; onResponse shows the empty state
            // again if no rows come back.
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // offset is the row index where the page starts; e.g. the third page asks for 20.
            params.put("offset", pageOffset + "");
            params.put("orderStatusApp", orderStatus);
            // The keyword is sent as applySn only when present, so the unfiltered list leaves the
            // parameter out.
            if (!JsonUtils.isEmpty(searchKeyword)) {
                params.put("applySn", searchKeyword);
            }
            params.put("orderEntry", orderEntry);

            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
            httpRequestTask2.setRequestMode(2);
            // Each request takes a new id: if request 5 is in flight when a filter change starts
            // request 6, the late response to 5 is dropped because requestSerial is already 6.
            final int requestId = ++requestSerial;
            httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                    if (requestId == requestSerial) {
                        // Forwards to the fragment's own onResponse, which handles both refresh
                        // and load-more results.
                        NewVersionRentDoingOrderFragment.this.onResponse(map, map1);
                    }
                }
            });
            httpRequestTask2.execute(ApiUrls.myApplyListUrl, params);
        } else {
            retryLayout.setVisibility(View.VISIBLE);
            // Undoes the step onLoadMore added, e.g. 20 goes back to 10.
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            finishRefreshState();
        }
    }


    /**
     * Pages are 10 rows; the offset moves before the request and is moved back by requestOrders or
     * onResponse if the load fails.
     */
    @Override
    public void onLoadMore() {
        // 设置为加载更多模式
        loadMode = 1;
        pageOffset += 10;
        requestOrders();
    }

    /**
     * Also the entry point for filter changes, searches and EventBus events; it restarts from
     * offset 0 and shows the spinner at once.
     */
    @Override
    public void onRefresh() {
        // 设置为刷新模式
        loadMode = 2;
        pageOffset = 0;
        refreshLayout.setRefreshing(true);
        requestOrders();
    }

    /**
     * Expects map to hold result and message strings and a model JSON string whose applyList field
     * is itself a JSON string of orders. The isAdded check drops responses that arrive after the
     * fragment has left its activity, when getString and view updates would no longer be valid.
     */
    @Override
    public void onResponse(Map<String, Object> map, Map<String, String> map1) {
        try {
            if (isAdded()) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if ("success".equals(result)) {
                    String model = (String) map.get("model");
                    Map mapModel = JsonUtils.jsonToMap(model);
                    List<MyOrderBean> newOrders = JsonUtils.fromJson((String) mapModel.get("applyList"), new TypeToken<List<MyOrderBean>>() {
                    });
                    // Stops the pull spinner in either mode; finishRefreshState below also stops
                    // the load-more footer.
                    refreshLayout.setRefreshing(false);
                    if (newOrders != null && newOrders.size() != 0) {
                        // Refresh replaces the rows and load more appends them.
                        if (loadMode == 2) {
                            orders.clear();
                            orders.addAll(newOrders);
                        } else if (loadMode == 1) {
                            orders.addAll(newOrders);
                        }
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page on refresh means nothing matches, so the list is emptied;
                        // on load more it shows a no-data toast instead.
                        if (loadMode == 2) {
                            orders.clear();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    }
                    //列表为空时显示空状态
                    if (orders == null || orders.size() == 0) {
                        showEmptyState(true);
                    }
                    finishRefreshState();
                } else {
                    // A server message is shown unless it is empty or the literal text "null".
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showToast(getActivity(), message);
                    }
                    finishRefreshState();
                    // A failed load more returns the offset to the last loaded page.
                    if (loadMode == 1) {
                        pageOffset -= 10;
                    }
                    if (orders == null || orders.size() == 0) {
                        showEmptyState(true);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or cast failure, such as a result value that is not a String, lands here
            // and is handled like a failed response.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            finishRefreshState();
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            if (orders == null || orders.size() == 0) {
                showEmptyState(true);
            }
        }
    }

    /**
     * 根据空状态改变组件
     *
     * @param isEmpty 是否空状态
     */
    private void showEmptyState(boolean isEmpty) {
        // The empty view and reload button take the place of the list and its refresh container;
        // with the container hidden, pull to refresh is unavailable until a load with network
        // calls this with false.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        reloadButton.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        orderListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * 恢复进入状态
     */
    private void finishRefreshState() {
        // Stops only the indicator for the current mode, the pull spinner for refresh and the
        // footer for load more; with loadMode -1 nothing changes.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
