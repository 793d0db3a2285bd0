/*
 * Shows a paged, pull-to-refresh list of dispatch orders requested with the fixed status
 * "NO_CENTRALIZE_DISPATCH", narrowed by a search keyword, an order-status dropdown and two sort
 * columns. Filter changes, sort presses, searches, the reload and retry texts, adapter callbacks
 * and a ModifyOrderFinishEvent all end in onRefresh, which sets the offset to 0 and loadMode to 2
 * before calling requestOrders. onLoad moves the offset forward by 10 and sets loadMode to 1.
 * onResponse reads loadMode to decide whether to replace or append to the orders list shown by
 * CarDispatchAdapter, and it moves the offset back when a page comes back empty or fails. Past
 * search terms are stored as one comma-joined preference string and offered as autocomplete
 * suggestions.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.MyPopupWindow;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.RefreshCallback;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.CarDispatchAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CentralizedScheduledNotCarFragment extends BaseFragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    public static String TAG = CentralizedScheduledNotCarFragment.class.getName();

    /**
     * Filled in initStatusFilter; positions 0, 1 and 2 are mapped to filter values in the dropdown
     * click handler.
     */
    private String[] orderStatusNames;
    /**
     * Holds -1 until the first request, 2 for a refresh that replaces the list and 1 for a
     * load-more that appends to it; onResponse branches on it.
     */
    private int loadMode = -1;
    /**
     * Sent as the orderSn parameter; an empty string means no search is applied.
     */
    private String searchKeyword = "";
    /** 接口分页 **/
    private int pageOffset = 0;
    private SharedPreferences sp;
    private AutoCompleteTextView autotext;
    private TextView retryText, reloadText;
    private LinearLayout noNetworkLayout, filterLayout, orderStatusLayout, emptyView;
    private ExtendedListView listView;
    private CarDispatchAdapter listAdapter;
    /**
     * The same list object is handed to the adapter and is only cleared or added to, never
     * reassigned, so notifyDataSetChanged shows its current contents.
     */
    private List<ApplyBaseBean> orders = new ArrayList<>();
    private TextView orderStatusTv;
    private RefreshLayout refreshLayout;
    /**
     * Stays null until initStatusFilter creates it, and the status click listener checks for that.
     */
    private MyPopupWindow popupWindow;
    /**
     * Inflated in initViews and added to the list as a header that cannot be selected.
     */
    private View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dispatching_gongwu_scheduled_notcar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registration happens here, but unregistering happens in onDestroy rather than
        // onDestroyView. A view that is recreated within the same fragment instance finds the
        // subscriber already registered, so registration is skipped then.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because every view field used by the later steps is assigned
        // there.
        initViews(view);
        // Must come before the adapter is built, since roleType, organId and userId are passed to
        // its constructor.
        loadUserPrefs();
        initSearchHistory();
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView, null, false);
        listAdapter = new CarDispatchAdapter(getActivity(), orders, refreshCallback, roleType, organId, userId);
        listView.setAdapter(listAdapter);
        // The first fetch runs with an empty status filter and no sort, before any listeners are
        // attached.
        onRefresh();
        bindListeners();
        initStatusFilter();
    }

    /**
     * Builds the status dropdown; picking an entry sets orderStatusFilter, empties the list and
     * reloads the first page.
     */
    private void initStatusFilter() {
        orderStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    // The popup opens below filterLayout and takes its measured width.
                    popupWindow.showDropDown(filterLayout, filterLayout.getMeasuredWidth());
                }
            }
        });
        orderStatusNames = getResources().getStringArray(R.array.dispatching_order_status_not);

        final ArrayList<String> orderStatusList = new ArrayList<>(Arrays.asList(orderStatusNames));
        // The label starts at the first entry, which matches the empty default filter.
        orderStatusTv.setText(orderStatusNames[0]);
        View contentView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.car_easy_rent_pop_title, null);

        popupWindow = new MyPopupWindow(getActivity());
        popupWindow.setContentView(contentView);

        ListView listView = (ListView) contentView.findViewById(R.id.lv_selector);
        ShadowLinearLayout mainLayout = (ShadowLinearLayout) contentView.findViewById(R.id.ll_main);
        mainLayout.setPadding(0, 0, 0, 0);

        final SelectableTitleAdapter titleAdapter = new SelectableTitleAdapter(getActivity(), orderStatusList);
        listView.setAdapter(titleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                titleAdapter.setSelectedPosition(position);
                orderStatusTv.setText(orderStatusNames[position]);
                // Position 0 removes the filter, 1 selects NEWORDER and 2 selects CONSUMER_CANCEL;
                // a position above 2 leaves the earlier filter value unchanged.
                if (0 == position) {
                    orderStatusFilter = "";
                } else if (1 == position) {
                    orderStatusFilter = "NEWORDER";
                } else if (2 == position) {
                    orderStatusFilter = "CONSUMER_CANCEL";
                }
                // The list is emptied before the request is sent so rows from the old filter are
                // not shown while it is in flight.
                if (null != orders) {
                    orders.clear();
                }
                if (null != listAdapter) {
                    listAdapter.notifyDataSetChanged();
                }
                onRefresh();
                popupWindow.dismiss();
            }
        });
        // A tap on the shadow container around the list closes the popup without changing the
        // filter.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 修改订单完成通知刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        // Reloads the first page after an order is modified; MAIN thread mode lets onRefresh touch
        // views directly.
        onRefresh();
    }

    private String roleType;

    private String userId;

    /**
     * Replaced by whatever list loadOrganList delivers through dispatcherCallback; onResponse
     * hands it to the adapter only when it is not empty.
     */
    private List<String> dispatchers = new ArrayList<>();
    private ListCallback dispatcherCallback = new ListCallback() {
        @Override
        public void onResult(List<String> datas) {
            dispatchers = datas;
        }
    };
    private String organId;

    private void loadUserPrefs() {
        // User identity is read from the "user_info_car" preferences, and each missing key becomes
        // an empty string.
        SharedPreferences userinfo = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = userinfo.getString("role_type", "");
        userId = userinfo.getString("id", "");
        organId = userinfo.getString("organid", "");
        // The organ list loads separately, so the first response may arrive before dispatchers has
        // been filled.
        CommonUtils.loadOrganList(getActivity(), dispatcherCallback, organId);
    }

    /**
     * Given to the adapter so that actions on a row can trigger a reload of the first page.
     */
    private RefreshCallback refreshCallback = new RefreshCallback() {
        @Override
        public void onRefresh() {
            CentralizedScheduledNotCarFragment.this.onRefresh();
        }
    };

    private void initViews(View view) {
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            @Override
            public void onKeyboardHidden(int height) {
                // When the keyboard closes, focus leaves the search box.
                autotext.clearFocus();
            }
        });
        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        orderStatusLayout = (LinearLayout) view.findViewById(R.id.order_status_ll);
        orderStatusTv = (TextView) view.findViewById(R.id.order_status_tv);
        orderStatusLayout.setVisibility(View.VISIBLE);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);

        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        retryText = (TextView) view.findViewById(R.id.textViewshow2);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        headerView = inflater.inflate(R.layout.header, null);
        // reloadText and retryText both call onRefresh, as wired in bindListeners.
        reloadText = (TextView) view.findViewById(R.id.textViewshow);
        autotext = (AutoCompleteTextView) view.findViewById(R.id.query);
        autotext.setHint(R.string.hint_input_key_ds);

        Button searchBtn = (Button) view.findViewById(R.id.search);
        searchBtn.setOnClickListener(this);
        searchBtn.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The button stays hidden, so searches start from the keyboard search action or from
        // picking a history suggestion.
        searchBtn.setVisibility(View.GONE);

        autotext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box clears the keyword and reloads the full list; typing text does
                // not send a request.
                if (TextUtils.isEmpty(s.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });
        autotext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed here; other actions keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        LinearLayout applyTimeLl = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        applyTimeArrow = (ImageView) view.findViewById(R.id.rank_apply_time_image);
        LinearLayout useTimeLl = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        useTimeArrow = (ImageView) view.findViewById(R.id.rank_use_time_image);
        // Both sort headers go to onClick, which tells them apart by view id.
        applyTimeLl.setOnClickListener(this);
        useTimeLl.setOnClickListener(this);
    }


    private ImageView applyTimeArrow, useTimeArrow;
    /**
     * These are compile-time constants, which lets updateSortIcons use them as switch case labels.
     */
    private final String sortNone = "";
    private final String sortAsc = "ASC";
    private final String sortDesc = "DESC";
    private String applyTimeSort = sortNone;
    /**
     * Taken modulo 3 in updateSortState; the starting value 1 means no sort.
     */
    private int applyTimeClicks = 1;
    private final String useSortNone = "";
    private final String useSortAsc = "ASC";
    private final String useSortDesc = "DESC";
    private String useTimeSort = useSortNone;
    private int useTimeClicks = 1;
    /**
     * When empty, requestOrders leaves out the orderStatus parameter.
     */
    private String orderStatusFilter = "";

    private void initSearchHistory() {
        sp = getActivity().getSharedPreferences("key_search_history.xml",
                Context.MODE_PRIVATE);
        // All history is a single string stored under "historykey", with each entry followed by a
        // comma.
        String history = sp.getString("historykey", "");
        bindSearchHistory(history);
    }

    private void bindSearchHistory(String result) {

        // An empty history splits into one empty entry, and "a,b," splits into ["a","b"] because
        // trailing empty strings are dropped.
        String[] contents = result.split(",");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_dropdown_item_1line,
                contents);

        // Only the last 10 entries are offered. Because new entries are appended, these are the
        // newest ones.
        if (contents.length > 10) {
            String[] less = new String[10];
            // With 12 entries, copying starts at index 2 and takes entries 2 through 11.
            System.arraycopy(contents, contents.length - 10, less, 0, 10);
            arrayAdapter = new ArrayAdapter<>(
                    getActivity(), android.R.layout.simple_dropdown_item_1line,
                    less);
        }

        autotext.setAdapter(arrayAdapter);

        autotext.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Choosing a suggestion puts it into the box and then runs the search on that
                // text.
                search();
            }
        });
    }

    private void search() {
        // The trimmed text becomes the keyword; blank input only shows a toast and keeps the old
        // keyword and list.
        searchKeyword = autotext.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        pageOffset = 0;
        // History is saved only once a non-empty keyword has been accepted.
        saveSearchHistory();
        // The old results are cleared and the adapter notified so the list is blank until the
        // search results come back.
        if (null != orders) {
            orders.clear();
        }
        if (null != listAdapter) {
            listAdapter.notifyDataSetChanged();
            listAdapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    private void saveSearchHistory() {
        String text = autotext.getText().toString().trim();

        // The new text is appended to the end, and the string is written back only when the text is
        // not already a whole entry. This keeps duplicates out; "1" is still added when "11," is
        // stored.
        String longhistory = sp.getString("historykey", "");
        StringBuilder sb = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(text)) {
            sb.append(text).append(",");

            // With history "ab,cd," and text "cd", the string ",ab,cd," contains ",cd,", so
            // nothing is written.
            if (!("," + longhistory).contains("," + text + ",")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
            }

        }
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    /**
     * 查询订单
     */
    private void requestOrders() {
        // With no network, only the no-network layout is shown and no request is sent.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // This fixed parameter limits the list to orders that are not under centralized
            // dispatch.
            params.put("centralizeDispatchAppStatus", "NO_CENTRALIZE_DISPATCH");
            params.put("orderSn", searchKeyword);
            // The offset counts rows, so the second page is requested with 10.
            params.put("offset", pageOffset + "");
            if (!JsonUtils.isEmpty(orderStatusFilter)) {
                params.put("orderStatus", orderStatusFilter);
            }
            // Both sort parameters are always sent; an empty string means that column is not
            // sorted.
            params.put("dateCreatedSort", applyTimeSort);
            params.put("startTimeSort", useTimeSort);
            HttpRequestTask2 listener = new HttpRequestTask2(getActivity(), null);
            listener.setRequestType(2);
            // The response comes back to onResponse through this fragment's callback.
            listener.setCallback(this);
            listener.execute(ApiUrls.centralizedDispatchListUrl, params);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.search) {
            search();
        } else if (viewID == R.id.rank_apply_time_ll) {//申请时间排序
            // Pressing one column sets the other column's counter back to 1, so only one column
            // sorts at a time; for example, a first press on apply time gives 2 (DESC) and resets
            // use time to none.
            useTimeClicks = 1;
            applyTimeClicks++;
            updateSortState();
            onRefresh();
        } else if (viewID == R.id.rank_use_time_ll) {//使用时间排序
            applyTimeClicks = 1;
            useTimeClicks++;
            updateSortState();
            onRefresh();
        }
    }


    /**
     * Each column cycles by count modulo 3: 1 is none, 2 is DESC, 0 is ASC. From the initial 1,
     * the first press gives DESC and the second ASC.
     */
    private void updateSortState() {
        switch (applyTimeClicks % 3) {
            case 0:
                applyTimeSort = sortAsc;
                break;
            case 1:
                applyTimeSort = sortNone;
                break;
            case 2:
                applyTimeSort = sortDesc;
                break;
            default:
                applyTimeSort = sortNone;
                break;
        }
        switch (useTimeClicks % 3) {
            case 0:
                useTimeSort = useSortAsc;
                break;
            case 1:
                useTimeSort = useSortNone;
                break;
            case 2:
                useTimeSort = useSortDesc;
                break;
            default:
                useTimeSort = useSortNone;
                break;
        }
    }

    /**
     * Shows the up, down or neutral arrow for each column; it is called only after a successful
     * response, so the icons match the sort of the last loaded list.
     */
    private void updateSortIcons() {
        switch (applyTimeSort) {
            case sortAsc:
                applyTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case sortNone:
                applyTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case sortDesc:
                applyTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
        switch (useTimeSort) {
            case useSortAsc:
                useTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case useSortNone:
                useTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case useSortDesc:
                useTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                useTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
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
        if (null != listAdapter) {
            // Lets the adapter close any dialogs it opened before the fragment goes away.
            listAdapter.dismissDialogs();
        }
        // Matches the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
        // Cleared with the fragment, not its view, so an adapter built for a recreated view gets
        // the callback.
        refreshCallback = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoad() {
        // The offset moves forward by 10 rows; for example, 0 becomes 10, and an empty or failed
        // reply moves it back to 0.
        loadMode = 1;
        pageOffset += 10;
        refreshLayout.setLoading(true);
        requestOrders();
    }

    @Override
    public void onRefresh() {
        // The empty view is hidden first so that the list and the refresh layout are visible while
        // the request runs.
        showEmptyState(false);
        loadMode = 2;
        pageOffset = 0;
        refreshLayout.setRefreshing(true);
        requestOrders();
    }

    @Override
    public void onResponse(Map<String, Object> response, Map<String, String> tag) {
        try {
            // A reply that arrives after the fragment is detached is dropped, so no views or
            // resources are used.
            if (!isAdded()) {
                return;
            }
            String result = response.get("result").toString();
            if ("success".equals(result)) {
                // The model is parsed from its string form into a map, and its applyBaseDTOList
                // entry is parsed into beans.
                Map<String, Object> map = JsonUtils.parseMap(response.get("model").toString());
                List<ApplyBaseBean> baseBeanList = JsonUtils.parseList(
                        map.get("applyBaseDTOList").toString(),
                        new TypeToken<List<ApplyBaseBean>>() {
                        });
                // These three flags go to the adapter through setParams, and nullToEmpty turns any
                // missing flag into an empty string.
                String isUseCentralizedDispatch = (String) map.get("isUseCentralizedDispatch");
                String isUseCentralizedDispatchAnhui = (String) map.get("isUseCentralizedDispatch_anhui");
                String centralizedDispatchWithAttachmentsExist = (String) map.get("centralizedDispatchWithAttachmentsExist");
                // An empty page while loading more rolls back the offset and shows a toast; an
                // empty page on refresh clears the list and shows the empty view.
                if (baseBeanList == null || baseBeanList.size() == 0) {
                    if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                        //没有更多数据时，把offset置回原值
                        pageOffset -= 10;
                        showToast(getString(R.string.notdatemore));
                    } else if (loadMode == 2) {
                        orders.clear();
                        refreshLayout.setRefreshing(false);
                        showEmptyState(true);
                    }
                } else {
                    if (loadMode == 2) {
                        orders.clear();
                        orders.addAll(baseBeanList);
                    } else if (loadMode == 1) {
                        // New rows are added after the existing ones; fewer than 10 rows means the
                        // last page was reached, so a toast is shown.
                        orders.addAll(orders.size(), baseBeanList);
                        if (baseBeanList.size() < 10) {
                            showToast(getString(R.string.notdatemore));
                        }
                    }
                    if (loadMode == 2) {
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                    }
                }
                // Reject reasons are passed to the adapter only after the organ list has arrived
                // with at least one entry.
                if (null != dispatchers && dispatchers.size() != 0) {
                    listAdapter.setRejectReasons(dispatchers);
                }
                if (null != listAdapter) {
                    listAdapter.setParams(StringDisplayUtil.nullToEmpty(isUseCentralizedDispatch), StringDisplayUtil.nullToEmpty(isUseCentralizedDispatchAnhui), StringDisplayUtil.nullToEmpty(centralizedDispatchWithAttachmentsExist));
                    listAdapter.notifyDataSetChanged();
                }
                updateSortIcons();
            } else {
                // A failed reply shows the server message; for a load-more it also moves the
                // offset back so the same page is asked for again.
                showToast(response.get("message").toString());
                if (loadMode == 1) {
                    refreshLayout.setLoading(false);
                    pageOffset -= 10;
                } else if (loadMode == 2) {
                    refreshLayout.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            // Any parse or missing-key failure ends the refresh indicator, and for a load-more it
            // also ends loading and moves the offset back.
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            if (loadMode == 1) {
                refreshLayout.setLoading(false);
                pageOffset -= 10;
            }
            showToast(getString(R.string.system_error));
        }
    }

    private void showEmptyState(boolean isVisiable) {
        // The empty view is shown alone, with the list and the refresh layout hidden, or the other
        // way round.
        emptyView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        listView.setVisibility(isVisiable ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isVisiable ? View.GONE : View.VISIBLE);
    }
}
