/*
 * Shows a searchable, sortable and paged list of orders with status DISPACHED, fetched from the
 * dispatch order list URL. onRefresh and onLoad set the load mode and page offset. requestOrders
 * then sends the offset, keyword and sort fields. onRequestComplete either replaces or extends
 * orderList, which OrderListAdapter shows. A reload can be triggered by pull-to-refresh, the tip
 * texts, the search box, the sort headers, the adapter's RefreshCallback, an AssistFinishEvent on
 * EventBus, or the page becoming visible. Search terms are saved in preferences as one
 * comma-joined string and offered back as autocomplete suggestions.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment;

import android.app.Dialog;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistFinishEvent;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.PlatformDataHolder;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.RefreshCallback;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.OrderListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已排车
 */
public class ScheduledCarFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback,
        RefreshLayout.OnLoadListener {
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;

    private LinearLayout loadingView;
    private Dialog dialog;
    //添加搜索模块
    private AutoCompleteTextView searchInput;
    private ImageButton clearButton;
    private String roleType;
    private String organId;
    private String userId;
    private SharedPreferences searchHistoryPrefs;
    private View headerView;
    private TextView tipText;
    private TextView tipText2;
    private LinearLayout applyTimeLayout;
    private ImageView applyTimeArrow;
    private LinearLayout useTimeLayout;
    private ImageView useTimeArrow;
    /**
     * Order number filter, sent as orderSn; an empty string means no filter.
     */
    private String keyword = "";
    /**
     * 1 means load more and 2 means refresh; -1 means no request has been made yet.
     * onRequestComplete uses it to choose between appending and replacing, and to pick which
     * indicator to stop.
     */
    private int loadMode = -1;
    /**
     * Offset of the first requested order. Pages hold 10 orders, so it moves in steps of 10.
     */
    private int pageOffset = 0;
    /**
     * The adapter is given this same list instance, so it is changed in place and never
     * reassigned; notifyDataSetChanged then shows the change.
     */
    private List<OrderListBean> orderList = new ArrayList<>();
    private OrderListAdapter adapter;
    /**
     * True once the views exist, and again after a response throws. A page that becomes visible
     * with this set will refresh. A handled response clears it, so later tab switches do not
     * reload.
     */
    private boolean readyToRefresh = false;


    /**
     * Handed to the adapter so that a row action can reload this list from the first page.
     */
    private RefreshCallback refreshCallback = new RefreshCallback() {
        @Override
        public void onRefresh() {
            ScheduledCarFragment.this.onRefresh();
        }
    };

    //创建排序方式
    private final String applySortNone = "";
    /**
     * These sort values are final fields with literal initializers, which makes them constants;
     * that is what lets updateSortIcons use them as switch case labels.
     */
    private final String applySortAsc = "ASC";
    private final String applySortDesc = "DESC";
    private String applySort = applySortNone; //默认不做排序
    /**
     * Click counter for this column; its value mod 3 picks the sort in updateSortOrder.
     */
    private int applyClicks = 1;

    private final String useSortNone = "";
    private final String useSortAsc = "ASC";
    private final String useSortDesc = "DESC";
    private String useSort = useSortNone; //默认不做排序;
    private int useClicks = 1;

    public ScheduledCarFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dispatching_gongwu_schedule_car, container, false);

        // Registered when the view is created and unregistered in onDestroy. The fragment must not
        // be registered twice, or EventBus throws, so a recreated view keeps the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initViews must run first, because loadUserInfo sets the search box adapter and
        // setListeners uses the views found here.
        initViews(rootView);

        // Loads the role, organization and user ids before the adapter is built, since the adapter
        // takes them in its constructor.
        loadUserInfo();

        // The header goes in before setAdapter and is marked not selectable, so tapping it is not
        // a list item click.
        listView.addHeaderView(headerView, null, false);

        adapter = new OrderListAdapter(getActivity(), orderList, refreshCallback,
                roleType, organId, userId);

        listView.setAdapter(adapter);

        setListeners();

        // Acts only if the inflated root already has a parent; with attachToRoot false it normally
        // has none.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // ViewPager can call this before the view exists; readyToRefresh is still false then, so
        // no request touches views that are not there yet.
        if (isVisibleToUser && readyToRefresh) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View view) {
        //初始化搜索框架
        SoftKeyboardWatcher.watch(getActivity(),new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘显示 高度"+keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘隐藏 高度"+keyboardHeight);
                // Dropping focus when the keyboard hides stops the search box from keeping its
                // cursor.
                searchInput.clearFocus();
            }
        });
        // Marks the views as ready, so the next time the page becomes visible it loads.
        readyToRefresh = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        loadingView = (LinearLayout) view.findViewById(R.id.linearLayout3);
        tipText2 = (TextView) view.findViewById(R.id.textViewshow2);

        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_ds);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchButton = (Button) view.findViewById(R.id.search);

        // Inflated without a parent and only attached when onCreateView adds it as a list header.
        // tipText, by contrast, is looked up in the root view.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        tipText = (TextView) view.findViewById(R.id.textViewshow);

        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        //隐藏右侧搜索按钮
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button stays hidden; searching happens through the keyboard search action or
        // by picking a history suggestion.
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
                // Clearing the box, by hand or through the clear button, drops the filter and
                // reloads the full list. Non-empty edits do nothing until a search is run.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        doSearch();
                        return true;
                    default:
                        return false;
                }
            }
        });

        //新增排序
        applyTimeLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        applyTimeArrow = (ImageView) view.findViewById(R.id.rank_apply_time_image);
        useTimeLayout = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        useTimeArrow = (ImageView) view.findViewById(R.id.rank_use_time_image);

        applyTimeLayout.setOnClickListener(this);
        useTimeLayout.setOnClickListener(this);
    }

    private void loadUserInfo() {
        // Ids that were never saved come back as empty strings.
        SharedPreferences userInfoSP = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        roleType = userInfoSP.getString("role_type", "");
        organId = userInfoSP.getString("organid", "");
        userId = userInfoSP.getString("id", "");
        //加载历史记录的搜索模块
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        // Saved as entries that each end with a comma, for example "A1,B2,".
        String historykey = searchHistoryPrefs.getString("historykey", "");
        setupSearchHistory(historykey);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduledCarFragment.this.onRefresh();
            }
        });

        tipText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduledCarFragment.this.onRefresh();
            }
        });
    }

    private void setupSearchHistory(String strHistoryKey) {
        // For "A1,B2," split gives two entries. An empty saved string gives one empty entry.
        String[] historyKey = strHistoryKey.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, historyKey);
        // Only the last 10 history entries are offered. The saved string ends with ",", and split
        // drops the trailing empty piece.
        if (historyKey.length > 10) {
            String[] historyKey2 = new String[10];
            // New terms are appended, so the newest are at the end. With 12 entries this copies
            // indices 2 to 11.
            System.arraycopy(historyKey, historyKey.length - historyKey2.length, historyKey2, 0, historyKey2.length);
            adapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_dropdown_item_1line, historyKey2);
        }
        searchInput.setAdapter(adapter);
        searchInput
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                            View view, int i, long l) {
                        // The chosen suggestion has already replaced the box text here, so
                        // doSearch reads the picked term.
                        doSearch();
                    }

                });
    }

    private void doSearch() {
        String text = searchInput.getText().toString().trim();
        // keyword is set before the check, so an empty search still stores "" and only shows the
        // toast.
        keyword = text;
        if (TextUtils.isEmpty(text)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            pageOffset = 0;
            // The term is saved only when a non-empty search is actually run.
            saveSearchHistory();
            onRefresh();
        }
    }

    private void saveSearchHistory() {
        // Reads the box again, so it saves the same trimmed text that was searched.
        String text = searchInput.getText().toString().trim();
        String longhistory = searchHistoryPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(longhistory);
        builder.append(text);
        builder.append(",");

        // The text is appended only when it is not already a whole stored entry, so repeats are
        // skipped, while "12" is still added when "412," is stored.
        if (!("," + longhistory).contains("," + text + ",")) {
            SharedPreferences.Editor editor = searchHistoryPrefs.edit();
            editor.putString("historykey", builder.toString());
            editor.apply();
        }
    }

    private void requestOrders() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // The loading view is shown only when there is no network; in that case nothing is
            // sent. The next attempt with a network hides it again.
            loadingView.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();

            params.put("offset", "" + pageOffset);
            params.put("orderStatus", "DISPACHED");
            params.put("showTempOrder", "YES");

            // Empty sort values below ask for no ordering on that field.
            params.put("orderSn", keyword);
            //设置排序方式
            params.put("dateCreatedSort", applySort);
            params.put("startTimeSort", useSort);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestType(2);
            task.setCallback(this);
            task.execute(ApiUrls.dispatchOrderListUrl, params);
        } else {
            loadingView.setVisibility(View.VISIBLE);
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

        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if(adapter != null){
            adapter.release();
        }
    }

    @Override
    public void onLoad() {
        loadMode = 1;
        // The offset moves before the request. onRequestComplete undoes it if the page fails or
        // comes back empty; for example, 20 becomes 30 and then returns to 20.
        pageOffset += 10;
        refreshLayout.setLoading(true);
        requestOrders();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        // A refresh always starts again from the first page. It also brings the list back before
        // the request, in case the empty view was showing.
        pageOffset = 0;
        showEmptyState(false);
        refreshLayout.setRefreshing(true);
        requestOrders();
    }

    @Override
    public void onRequestComplete(Map<String, Object> resultObj, Map<String, String> header) {
        try {
            // Any handled response clears the flag; only a thrown exception sets it again below.
            readyToRefresh = false;
            if (isAdded()) {
                // Any result other than "success" shows the server message, stops the indicator
                // set in onRefresh/onLoad and rolls back a load-more offset.
                if (!"success".equals(resultObj.get("result").toString())) {
                    if (loadMode == 1) {
                        pageOffset -= 10;
                        refreshLayout.setLoading(false);
                    } else if (loadMode == 2) {
                        refreshLayout.setRefreshing(false);
                    }
                    showToast(resultObj.get("message").toString());
                    return;
                }
                // model arrives as a JSON string nested inside the result; a null parse falls
                // through to the catch below.
                Map<String, Object> modelMap = JsonUtils.parseMap(resultObj.get("model").toString());
                if (modelMap == null) {
                    throw new IllegalStateException("modelMap is null");
                }

                //状态表传到平台上
                String orderCarStatusEnumMap = modelMap.get("orderCarStatusEnumMap").toString();
                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(orderCarStatusEnumMap))) {
                    // Stores the status map in the shared PlatformDataHolder singleton; an empty
                    // value leaves the earlier map in place.
                    PlatformDataHolder.getInstance().setData(JsonUtils.parseMap(orderCarStatusEnumMap));
                }

                // orderList is parsed from its own JSON string into beans, through a TypeToken for
                // the generic list type.
                List<OrderListBean> orders = JsonUtils.fromJson(modelMap.get("orderList").toString(), new TypeToken<List<OrderListBean>>() {
                });
                if (orders != null && orders.size() != 0) {
                    if (loadMode == 2) {
                        orderList.clear();
                        orderList.addAll(orders);
                    } else if (loadMode == 1) {
                        orderList.addAll(orderList.size(), orders);
                        // A short page means the last page was reached. For example, offset 30
                        // returning 4 orders appends them and shows the no-more-data toast.
                        if (orders.size() < 10) {
                            showToast(getString(R.string.notdatemore));
                        }
                    }
                    if (loadMode == 2) {
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                    }
                } else {
                    if (loadMode == 1) {
                        pageOffset -= 10;
                        refreshLayout.setLoading(false);
                        showToast(getString(R.string.notdatemore));
                    } else if (loadMode == 2) {
                        // A refresh that returns nothing drops the old rows and shows the empty
                        // view, which also hides the refresh layout.
                        orderList.clear();
                        refreshLayout.setRefreshing(false);
                        showEmptyState(true);
                    }
                }
                // Runs for both modes, so the adapter picks up the changed list.
                adapter.notifyDataSetChanged();
                // The arrows change only after a response, so they show the sort the list was
                // loaded with.
                updateSortIcons();
            }
        } catch (Exception e) {
            // Lets the next time the page becomes visible retry the load.
            readyToRefresh = true;
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * The empty view and the list with its refresh layout are always shown opposite each other.
     */
    private void showEmptyState(boolean isIsEmpty) {
        emptyView.setVisibility(isIsEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isIsEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isIsEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.search_clear) {
            // This fires the text watcher, which resets the keyword and refreshes.
            searchInput.setText("");
        } else if (vId == R.id.search) {
            doSearch();
        } else if (vId == R.id.rank_apply_time_ll) {  //申请时间排序
            // Resetting the other column to 1 (none) keeps only one sort active. For example,
            // apply clicks go 1 to 2 (descending), 3 (ascending), then 4, which is back to none
            // since 4 % 3 is 1.
            useClicks = 1;
            applyClicks++;
            updateSortOrder();
            onRefresh();
        } else if (vId == R.id.rank_use_time_ll) {  //用车时间排序
            applyClicks = 1;
            useClicks++;
            updateSortOrder();
            onRefresh();
        }
    }

    //根据点击次数计算排序方式
    private void updateSortOrder() {
        // The click count cycles none, descending, ascending. It starts at 1, giving none, so
        // the first click makes it 2, giving descending; 3 (mod 0) is ascending.
        switch (applyClicks % 3) {
            case 0:
                applySort = applySortAsc;
                break;
            case 1:
                applySort = applySortNone;
                break;
            case 2:
                applySort = applySortDesc;
                break;
            default:
                applySort = applySortNone;
        }
        switch (useClicks % 3) {
            case 0:
                useSort = useSortAsc;
                break;
            case 1:
                useSort = useSortNone;
                break;
            case 2:
                useSort = useSortDesc;
                break;
            default:
                useSort = useSortNone;
        }
    }

    //刷新箭头图标
    private void updateSortIcons() {
        // Switches on string contents; the three values are distinct, so each picks exactly one
        // arrow.
        switch (applySort) {
            case applySortAsc:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case applySortNone:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case applySortDesc:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
        }
        switch (useSort) {
            case useSortAsc:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case useSortNone:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case useSortDesc:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
        }
    }

    /**
     * 收到事件后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssistFinishEvent assistFinishEvent){
        // With MAIN delivery, onRefresh touches views on the UI thread, whatever thread posted the
        // event.
        onRefresh();
    }


}
