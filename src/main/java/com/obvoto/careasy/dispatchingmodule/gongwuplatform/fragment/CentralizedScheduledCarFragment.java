/*
 * Shows a paged list of orders that the request marks as centrally dispatched, with a status
 * filter, a keyword search and two exclusive sort columns. Every reload path ends in onRefresh,
 * which resets the offset to 0 and calls loadData: pull-to-refresh, retry taps, filter and sort
 * changes, search, a ModifyOrderFinishEvent and the adapter's refresh callback. onLoad instead
 * moves the offset forward by 10. loadData posts the keyword, status filter and sort fields, and
 * onRequestComplete replaces or extends the shared dataList according to loadMode. Search history
 * is kept as one comma-joined string in private preferences and fed to the search box dropdown.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.MyPopupWindow;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.RefreshCallback;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.CentralizedDispatchAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 集中调度->已调度订单列表
 */
public class CentralizedScheduledCarFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    public static String CLASS_NAME = CentralizedScheduledCarFragment.class.getName() ;
    //集中调度 订单状态选择
    private LinearLayout filterLayout;
    private LinearLayout orderStatusLayout;
    private TextView orderStatusText;
    private String[] orderStatusNames;
    private MyPopupWindow popupWindow;

    private View headerView;
    private TextView retryText;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private AutoCompleteTextView searchEdit;
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private TextView emptyRetryText;
    /**
     * Built in onViewCreated around dataList, which this class only clears and refills in place,
     * each time followed by notifyDataSetChanged.
     */
    private CentralizedDispatchAdapter adapter;
    //-1：初始状态,1：加载更多,2：刷新
    private int loadMode = -1;
    //分页偏移量
    private int offset = 0;
    //订单数据
    private List<ApplyBaseBean> dataList = new ArrayList<>();
    //搜索关键字
    private String searchKey = "";
    //搜索历史记录
    private SharedPreferences searchHistoryPrefs;
    //角色
    private String roleType;
    private String organId;
    private String userId;
    /**
     * Handed to the adapter so actions inside list rows can reload the whole list through this
     * fragment's onRefresh.
     */
    private RefreshCallback refreshCallback = new RefreshCallback() {
        @Override
        public void onRefresh() {
            CentralizedScheduledCarFragment.this.onRefresh();
        }
    };

    //申请时间排序
    private final String NO_SORT = "";//默认排序
    /**
     * Sent as dateCreatedSort. The empty NO_SORT means no ordering, and updateSortIcons switches
     * on these same constants to pick the arrow image.
     */
    private final String ASC_SORT = "ASC";//升序排列
    private final String DESC_SORT = "DESC";//降序排列
    private ImageView rankApplyTimeImage;
    //申请时间排序方式
    private String dateCreatedSort = NO_SORT;
    //申请时间排序方式点击次数
    private int applyTimeClickCount = 1;

    //用车时间排序
    private final String NO_SORT_TIME = "";
    /**
     * Same values as the apply-time constants, but used only for startTimeSort and its icon.
     */
    private final String ASC_SORT_TIME = "ASC";
    private final String DESC_SORT_TIME = "DESC";
    private ImageView rankUseTimeImage;
    //用车时间排序方式
    private String startTimeSort = NO_SORT_TIME;
    //用车时间排序方式点击次数
    private int useTimeClickCount = 1;
    /**
     * Set in initViews and again when a response fails to parse. It is cleared at the start of
     * every response, so setUserVisibleHint reloads only while no response has been handled since.
     */
    private boolean pendingRefresh = false;//数据是否需要重新刷新

    // 当前选中的订单状态标志，默认为空
    private String orderStatus = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dispatching_gongwu_scheduled_notcar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This registration is undone in onDestroy, not in onDestroyView, so a view recreated within
        // the same fragment instance finds the subscriber already registered and skips it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // Must run before the adapter is built below, because the adapter receives the roleType,
        // organId and userId read here.
        loadUserInfo();
        // Needs searchEdit, which initViews looks up, so it must follow initViews.
        loadSearchHistory();
        // The header is added before setAdapter, which older platform versions require, and is not
        // selectable, so it sits ahead of the adapter's rows.
        listView.addHeaderView(headerView, null, false);
        adapter = new CentralizedDispatchAdapter(getActivity(), dataList, refreshCallback, roleType, organId, userId);
        listView.setAdapter(adapter);
        bindRefreshListeners();
        //订单状态筛选
        initOrderStatusFilter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        // Any such event posted while registered reloads from the first page on the main thread.
        onRefresh();
    }

    /**
     * Builds the status dropdown once per view. Each row position maps to a fixed status code in
     * the click handler below, and position 0 means no filter, so the string array must list its
     * entries in that same order.
     */
    private void initOrderStatusFilter() {

        orderStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    // Uses filterLayout's measured width so the popup spans the filter bar it
                    // drops down from.
                    popupWindow.showDropDown(filterLayout, filterLayout.getMeasuredWidth());
                }
            }
        });
        orderStatusNames = getResources().getStringArray(R.array.dispatching_order_status);
        // A mutable copy of the display names, which is what the popup rows show.
        final List<String> orderStatusIds = new ArrayList(Arrays.asList(orderStatusNames));
        // Index 0 is the unfiltered entry, which matches the initial empty orderStatus.
        orderStatusText.setText(orderStatusNames[0]);
        //订单状态弹框界面
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPopView = mInflater.inflate(R.layout.car_easy_rent_pop_title, null); //自定义的布局文件
        popupWindow = new MyPopupWindow(getActivity());
        popupWindow.setContentView(mPopView);
        ListView statusListView = (ListView) mPopView.findViewById(R.id.lv_selector);
        ShadowLinearLayout shadowLayout = (ShadowLinearLayout) mPopView.findViewById(R.id.ll_main);
        shadowLayout.setPadding(0, 0, 0, 0);

        final SelectableTitleAdapter typeAdapter = new SelectableTitleAdapter(getActivity(), orderStatusIds);
        statusListView.setAdapter(typeAdapter);
        //点击事件
        statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping position 3 shows orderStatusNames[3] and sends USECARSTART. A
                // position above 8 updates the label but leaves the previous orderStatus in place.
                typeAdapter.setSelectedPosition(position);
                orderStatusText.setText(orderStatusNames[position]);
                if (position==0){
                    orderStatus = "";
                } else if(position == 1){
                    orderStatus = "NEWORDER";
                }else if(position == 2){
                    orderStatus = "DISPACHED";
                }else if(position == 3){
                    orderStatus = "USECARSTART";
                }else if(position == 4){
                    orderStatus = "USECARFINISH";
                }else if(position == 5){
                    orderStatus = "CANCEL";
                }else if(position == 6){
                    orderStatus = "CONSUMER_CANCEL";
                }else if(position == 7){
                    orderStatus = "WASTE";
                }else if(position == 8){
                    orderStatus = "REJECT";
                }
                // Clearing first removes the old filter's rows at once, rather than showing them
                // until the response replaces them.
                if (dataList != null) {
                    dataList.clear();
                }

                if(adapter!= null){
                    adapter.notifyDataSetChanged();
                }

                onRefresh();
                // The request has already been started by onRefresh when the popup closes.
                popupWindow.dismiss();
            }
        });

        //关闭弹框事件
        shadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the popup's outer shadow area closes it without changing the filter.
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads when the page becomes visible while pendingRefresh is set, for example on first
        // display after initViews or after a response failed to parse.
        if (isVisibleToUser && pendingRefresh) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void loadUserInfo() {
        // Missing keys become empty strings, and these are passed on to the adapter unchanged.
        SharedPreferences sp = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = sp.getString("role_type", "");
        userId = sp.getString("id", "");
        organId = sp.getString("organid", "");
    }

    private void initViews(View view) {
        // When the soft keyboard hides, focus leaves the search box. A shown keyboard is ignored.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int h) {

            }

            @Override
            public void onKeyboardHidden(int h) {
                searchEdit.clearFocus();
            }
        });
        // onViewCreated sends no request of its own. Setting this flag lets the next
        // setUserVisibleHint(true) perform the first load.
        pendingRefresh = true;

        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        orderStatusLayout = (LinearLayout) view.findViewById(R.id.order_status_ll);
        orderStatusText = (TextView) view.findViewById(R.id.order_status_tv);
        orderStatusLayout.setVisibility(View.VISIBLE);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        emptyRetryText = (TextView) view.findViewById(R.id.textViewshow2);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        // Looked up in the fragment layout, not in headerView. Like emptyRetryText, it reloads
        // through bindRefreshListeners.
        retryText = (TextView) view.findViewById(R.id.textViewshow);
        searchEdit = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchEdit.setHint(getResources().getString(R.string.hint_input_key_ds));
        Button searchButton = (Button) view.findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The button stays wired to search() but is hidden, so searches start from the keyboard's
        // search action or from picking a history entry.
        searchButton.setVisibility(View.GONE);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box drops the keyword and reloads the unfiltered list. Non-empty
                // edits send nothing until a search is submitted.
                if (TextUtils.isEmpty(s.toString())) {
                    searchKey = "";
                    onRefresh();
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Other actions return false so their
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        LinearLayout rankApplyTimeLl = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        rankApplyTimeImage = (ImageView) view.findViewById(R.id.rank_apply_time_image);

        LinearLayout rankUseTimeLl = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        rankUseTimeImage = (ImageView) view.findViewById(R.id.rank_use_time_image);


        rankApplyTimeLl.setOnClickListener(this);
        rankUseTimeLl.setOnClickListener(this);
    }

    private void loadSearchHistory() {
        // The whole history is held under one key, historykey, as a comma-separated string in this
        // private preferences file.
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = searchHistoryPrefs.getString("historykey", "");
        setSearchHistoryAdapter(history);
    }

    //历史纪录adapter
    private void setSearchHistoryAdapter(String historyStr) {
        // Splitting an empty history yields one empty entry, so the dropdown can still get an
        // adapter. Only the last 10 entries are offered, and those are the newest, because new
        // terms are appended at the end.
        String[] historys = historyStr.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, historys);
        if (historys.length > 10) {
            String[] less = new String[10];
            System.arraycopy(historys, historys.length - 10, less, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, less);
        }
        searchEdit.setAdapter(adapter);
        searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AutoCompleteTextView puts the chosen entry into the box before this listener
                // runs, so search() reads the picked text.
                search();
            }
        });
    }

    private void search() {
        // Whitespace-only input trims to empty, so it only shows a toast and sends no request.
        searchKey = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // onRefresh resets the offset too. Resetting it here keeps it at 0 before the history
        // write and the list clear.
        offset = 0;
        saveSearchHistory();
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
     * Each term is appended with a trailing comma, so "a,b," plus c becomes "a,b,c,". The comma
     * put in front of the stored string makes the check match whole entries only: with "ab,"
     * stored, searching b looks for ",b," in ",ab," and finds none, so b is saved. A term that is
     * already present is not written again and keeps its first position.
     */
    private void saveSearchHistory() {
        String text = searchEdit.getText().toString().trim();
        String longhistory = searchHistoryPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(text)) {
            builder.append(text).append(",");
            if (!("," + longhistory).contains("," + text + ",")) {
                SharedPreferences.Editor edit = searchHistoryPrefs.edit();
                edit.putString("historykey", builder.toString());
                edit.apply();
            }
        }
    }

    private void bindRefreshListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Both retry texts reload from the first page, the same as a pull-to-refresh.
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

    private void loadData() {
        // When offline, only the network error layout is shown and no request is sent.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            networkErrorLayout.setVisibility(View.GONE);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        //集中调度状态过滤参数
        params.put("centralizeDispatchAppStatus", "CENTRALIZE_DISPATCHED");
        // Carries the search keyword, which is empty when no search is active.
        params.put("orderSn", searchKey);
        params.put("offset", offset + "");
        //订单状态过滤
        if (!JsonUtils.isEmpty(orderStatus)) {
            params.put("orderStatus", orderStatus);
        }
        // Both sort fields are always sent. An empty string stands for no ordering on that column.
        params.put("dateCreatedSort", dateCreatedSort);
        params.put("startTimeSort", startTimeSort);
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setRequestType(2);
        task.setOnRequestCallback(this);
        // The reply arrives in onRequestComplete through the callback registered above.
        task.execute(ApiUrls.centralizedDispatchListUrl, params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            search();
        } else if (id == R.id.rank_apply_time_ll) {
            // Tapping one sort column resets the other column's count to 1, so at most one sort is
            // active at a time. The arrow icons change only in onRequestComplete, after the reply
            // arrives.
            useTimeClickCount = 1;
            applyTimeClickCount++;
            updateSortState();
            onRefresh();
        } else if (id == R.id.rank_use_time_ll) {
            applyTimeClickCount = 1;
            useTimeClickCount++;
            updateSortState();
            onRefresh();
        }
    }

    /**
     * 根据点击次数更新排序方式
     */

    private void updateSortState() {
        // The count cycles through three states. 1 is no sort, 2 is descending and 0 (count 3, 6,
        // ...) is ascending. The count starts at 1, so the first click gives descending and the
        // second gives ascending.
        switch (applyTimeClickCount % 3) {
            case 0:
                dateCreatedSort = ASC_SORT;
                break;
            case 1:
                dateCreatedSort = NO_SORT;
                break;
            case 2:
                dateCreatedSort = DESC_SORT;
                break;
            default:
                dateCreatedSort = NO_SORT;
                break;
        }

        switch (useTimeClickCount % 3) {
            case 0:
                startTimeSort = ASC_SORT_TIME;
                break;
            case 1:
                startTimeSort = NO_SORT_TIME;
                break;
            case 2:
                startTimeSort = DESC_SORT_TIME;
                break;
            default:
                startTimeSort = NO_SORT_TIME;
                break;
        }
    }

    private void updateSortIcons() {
        // Called only after a response parses, so the arrows show the sort the latest request
        // used.
        switch (dateCreatedSort) {
            case ASC_SORT:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case DESC_SORT:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            case NO_SORT:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            default:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
        switch (startTimeSort) {
            case ASC_SORT_TIME:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case DESC_SORT_TIME:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            case NO_SORT_TIME:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            default:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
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
        // Pairs with the registration in onViewCreated. After this, refresh events no longer reach
        // the fragment.
        EventBus.getDefault().unregister(this);
        if (adapter != null)
            adapter.dismissDialog();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoad() {
        // Pages are treated as 10 rows. Example: offset 20 becomes 30, and if that page comes back
        // empty, onRequestComplete sets it back to 20.
        loadMode = 1;
        offset += 10;
        refreshLayout.setLoading(true);
        loadData();
    }

    @Override
    public void onRefresh() {
        // Hides the empty view up front so the list and refresh layout are visible while the
        // request runs.
        showEmptyView(false);
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        loadData();
    }



    @Override
    public void onRequestComplete(Map<String, Object> data, Map<String, String> res) {
        try {
            // Cleared before any other check, including a failure result, so only a parse
            // exception in the catch below re-arms the reload on visibility.
            pendingRefresh = false;
            // The fragment may have been detached while the request ran. Reading resources or
            // strings after that would throw.
            if (!isAdded()) {
                return;
            }

            // A non-success result only shows the server's message, and the list is left as it
            // was.
            if (!("success".equals(data.get("result").toString()))) {
                // 接口请求失败，显示提示信息
                showToast(data.get("message").toString());
                return;
            }
            Object taskObj = data.get("model");
            // The model's string form is parsed again as JSON. A missing model or applyBaseDTOList
            // throws a NullPointerException, which lands in the catch.
            Map<String, Object> model = JsonUtils.jsonToMap(taskObj.toString());
            List<ApplyBaseBean> list =
                    JsonUtils.fromJson(model.get("applyBaseDTOList").toString(), new TypeToken<List<ApplyBaseBean>>() {
                    });
            // These three flags are cast straight to String, so a non-string value throws into the
            // catch. Null values become empty strings before they reach the adapter.
            String isUseCentralizedDispatch = (String) model.get("isUseCentralizedDispatch");
            String isUseCentralizedDispatch_anhui = (String) model.get("isUseCentralizedDispatch_anhui");
            String centralizedDispatchWithAttachmentsExist = (String) model.get("centralizedDispatchWithAttachmentsExist");
            if (list == null || list.size() == 0) {
                if (loadMode == 1) {
                    //加载更多
                    refreshLayout.setLoading(false);
                    // Undoes onLoad's increment so the next load-more asks for the same page
                    // again.
                    this.offset -= 10;
                    showToast(getString(R.string.notdatemore));
                } else if (loadMode == 2) {
                    // A refresh with no rows drops the old rows and swaps the list for the empty
                    // view.
                    dataList.clear();
                    //刷新
                    refreshLayout.setRefreshing(false);
                    showEmptyView(true);
                }
            } else {

                if (loadMode == 2) {//刷新重新加载
                    //清空数据
                    dataList.clear();
                    dataList.addAll(list);
                } else if (loadMode == 1) {
                    //加载更多
                    dataList.addAll(dataList.size(), list);
                    // A page shorter than 10 rows, for example 7, is taken as the last one, so the
                    // toast appears now instead of after a further empty request.
                    if (list.size() < 10) {
                        showToast(getString(R.string.notdatemore));
                    }
                }
                if (loadMode == 2) {
                    refreshLayout.setRefreshing(false);}
                else if (loadMode == 1) {
                    refreshLayout.setLoading(false);
                }
            }
            if (adapter != null) {
                // The adapter gets the flags even when the result is empty, so the latest
                // response's values always apply.
                adapter.setExtraParams(StringDisplayUtil.nullToEmpty(isUseCentralizedDispatch), StringDisplayUtil.nullToEmpty(isUseCentralizedDispatch_anhui), StringDisplayUtil.nullToEmpty(centralizedDispatchWithAttachmentsExist));
                adapter.notifyDataSetChanged();
            }
            updateSortIcons();//刷新排序图标

        } catch (Exception e) {
            // A parse failure re-arms pendingRefresh, so the page reloads the next time it becomes
            // visible.
            pendingRefresh=true;
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            showToast(getString(R.string.system_error));
        }

    }

    /**
     * The empty view and the list are shown in turn, never together. The refresh layout hides
     * along with the list, so pull-to-refresh cannot be used while the empty view shows.
     */
    private void showEmptyView(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
