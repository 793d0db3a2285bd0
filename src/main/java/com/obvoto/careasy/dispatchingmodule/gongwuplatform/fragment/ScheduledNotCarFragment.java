/*
 * Shows a paged, searchable list of orders in status NEWORDER, loading pages of 10 from the
 * dispatch order list endpoint and showing them through ScheduledOrderAdapter. Every reload path
 * goes through onRefresh, which resets offset and calls loadOrders; these paths are pull to
 * refresh, the retry texts, clearing the search box, sort header taps, adapter callbacks and
 * ModifyOrderFinishEvent. onLoadMore advances offset instead of resetting it. refreshType, offset,
 * keyword and the two sort strings are shared state: loadOrders reads them to build the request,
 * and onResponse reads them to merge the results. onResponse also forwards three dispatch flags to
 * a static listener and passes reject reasons, fetched separately at view creation, to the
 * adapter.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.RefreshCallback;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.ScheduledOrderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click, refresh, load-more and HTTP callback listener, so every request
 * result arrives in onResponse on this same instance.
 */
public class ScheduledNotCarFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    public static String TAG = ScheduledNotCarFragment.class.getName();
    /**
     * Static, so one listener is shared by every instance of this fragment, and onDestroy of any
     * instance sets it back to null.
     */
    private static UserInfoListener userInfoListener;
    private SharedPreferences userInfoPrefs;

    private LinearLayout emptyView;

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout networkHintLayout;
    private TextView retryText;
    private TextView retryText2;
    private ScheduledOrderAdapter orderAdapter;
    /**
     * refreshType is 2 for a full refresh and 1 for load more, and -1 until the first request;
     * onResponse uses it to choose between replacing and appending. offset is the paging start
     * sent to the server and moves in steps of 10.
     */
    private int refreshType = -1, offset = 0;
    private List<OrderListBean> orderList = new ArrayList<>();
    private AutoCompleteTextView searchInput;
    private ImageButton searchClear;
    /**
     * Sent as orderSn. Only doSearch sets it, and clearing the search box resets it to empty, so
     * typing alone does not change the query.
     */
    private String keyword = "";
    private SharedPreferences searchPrefs;
    /**
     * Handed to the adapter so that actions inside list rows can trigger a full reload of this
     * fragment.
     */
    private RefreshCallback refreshCallback = new RefreshCallback() {
        @Override
        public void onRefresh() {
            ScheduledNotCarFragment.this.onRefresh();
        }
    };
    private String roleType, organIdValue, organId, userId;
    private View headerView;
    /**
     * These are compile-time constants, which lets updateSortIcons use them as string switch
     * labels; ascKey and descKey equal ascSort and descSort, so the icons match strings from
     * either set.
     */
    private final String blankKey = "";
    private final String ascKey = "ASC";
    private final String descKey = "DESC";
    private LinearLayout applyTimeLayout;
    private ImageView applyTimeIcon;
    private LinearLayout useTimeLayout;
    private ImageView useTimeIcon;
    private String dateSort = blankKey;
    /**
     * Click counters that updateSortStates reads modulo 3: 0 gives ASC, 1 gives no sort and 2
     * gives DESC.
     */
    private int dateSortState = 0;
    private final String blankSort = "";
    private final String ascSort = "ASC";
    private final String descSort = "DESC";
    private String timeSort = blankSort;
    private int timeSortState = 0;
    /**
     * Replaced as a whole by listCallback when reject reasons arrive, and empty until then.
     */
    private List<String> rejectReasons = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. If onCreateView runs twice for the same
        // instance, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.dispatching_gongwu_scheduled_notcar, container, false);
        // Order matters here. initViews finds the views and inflates headerView, and
        // loadPreferences fills roleType, organIdValue and userId for the adapter constructor. The
        // adapter must be set before onRefresh because onResponse calls notifyDataSetChanged on
        // it.
        initViews(view);
        loadUserInfo();
        loadPreferences();
        // The header is added as a non-selectable row, before the adapter is set.
        listView.addHeaderView(headerView, null, false);
        orderAdapter = new ScheduledOrderAdapter(getActivity(), orderList, refreshCallback, roleType, organIdValue, userId, true, this);
        listView.setAdapter(orderAdapter);
        onRefresh();
        bindListeners();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        onRefresh();
    }

    private void loadUserInfo() {
        userInfoPrefs = CommonUtils.getPreferences(getActivity(), "user_info_car");
        organId = userInfoPrefs.getString("organid", "");
        // This call is asynchronous: the reasons arrive later through listCallback and reach the
        // adapter only with the next successful order response.
        CommonUtils.loadRejectReasons(getActivity(), listCallback, organId);
    }

    private void initViews(View view) {

        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logInfo("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logInfo("mzkml", "键盘隐藏 高度" + keyboardHeight);
                searchInput.clearFocus();
            }
        });
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkHintLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        retryText2 = (TextView) view.findViewById(R.id.textViewshow2);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        retryText = (TextView) view.findViewById(R.id.textViewshow);

        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_ds);
        searchClear = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchButton = (Button) view.findViewById(R.id.search);
        searchClear.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // With the button hidden, a search starts only from the keyboard search action or from a
        // history item.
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

                // Clearing the box, including through the clear button that sets empty text, drops
                // the keyword and reloads the unfiltered list. Non-empty edits do nothing until a
                // search is triggered.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }

            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        applyTimeLayout = view.findViewById(R.id.rank_apply_time_ll);
        applyTimeIcon = view.findViewById(R.id.rank_apply_time_image);
        useTimeLayout = view.findViewById(R.id.rank_use_time_ll);
        useTimeIcon = view.findViewById(R.id.rank_use_time_image);
        applyTimeLayout.setOnClickListener(this);
        useTimeLayout.setOnClickListener(this);
    }

    private void loadPreferences() {
        SharedPreferences userPrefs = CommonUtils.getPreferences(getActivity(), "user_info_car");

        roleType = userPrefs.getString("role_type", "");
        organIdValue = userPrefs.getString("organid", "");
        userId = userPrefs.getString("id", "");
        // Search history lives in its own preferences file, apart from user info. It is read only
        // here, so keys saved later show up in the dropdown only when the view is created again.
        searchPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String key = searchPrefs.getString("historykey", "");
        setupSearchHistory(key);
    }

    private void setupSearchHistory(String key) {

        // History is stored as one comma-terminated string, so "a,b," splits into ["a","b"]. An
        // empty preference gives [""], one blank suggestion. The last 10 entries are shown, and
        // these are the newest, because new keys are appended.
        String[] keys = key.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, keys);
        if (keys.length > 10) {
            String[] realKeys = new String[10];
            System.arraycopy(keys, keys.length - 10, realKeys, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, realKeys);
        }
        searchInput.setAdapter(adapter);
        // Picking a suggestion puts its text into the box before this listener runs, so doSearch
        // reads the chosen key.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doSearch();
            }
        });

    }

    /**
     * If the trimmed input is empty, a toast is shown and the list is left as it is, although
     * keyword has already been set to empty. Otherwise the list is cleared and the adapter
     * notified before the reload, so the old rows vanish while the request runs.
     */
    private void doSearch() {
        keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        saveSearchHistory();
        if (orderList != null) {
            orderList.clear();
        }
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
            orderAdapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    private void saveSearchHistory() {
        String key = searchInput.getText().toString().trim();

        // Example: with "a,b," stored, key "b" checks ",a,b," for ",b," and is not saved, while
        // key "c" stores "a,b,c,". The stored history grows without limit; only the dropdown is
        // capped at 10.
        String oldKey = searchPrefs.getString("historykey", "");
        StringBuilder sb = new StringBuilder(oldKey);
        if (!TextUtils.isEmpty(key)) {
            sb.append(key).append(",");
            // A key is saved only when it is not already a whole entry. A key that is a suffix of
            // an existing one, for example "12" when "312," is stored, is still saved.
            if (!("," + oldKey).contains("," + key + ",")) {
                SharedPreferences.Editor editor = searchPrefs.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
            }
        }

    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Both retry texts run the same full reload.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        retryText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    private void loadOrders() {
        // Without a network, no request is sent and only the hint is shown; offset and refreshType
        // keep the values the caller set.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            networkHintLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // 0 表示重新开始加载

            params.put("offset", offset + "");
            // Status and showTempOrder are fixed values. The keyword and both sort strings are
            // sent even when they are empty.
            params.put("orderStatus", "NEWORDER");
            params.put("showTempOrder", "YES");
            params.put("orderSn", keyword);
            params.put("dateCreatedSort", dateSort);
            params.put("startTimeSort", timeSort);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestType(2);
            // The result comes back through onResponse on this instance.
            task.setCallback(ScheduledNotCarFragment.this);
            task.execute(ApiUrls.dispatchOrderListUrl, params);
        } else {
            networkHintLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            searchInput.setText("");
        } else if (id == R.id.search) {
            doSearch();
        } else if (id == R.id.rank_apply_time_ll) {
            // Tapping one column sets the other column's counter to 1, which means no sort, so
            // only one column sorts at a time. Example: dateSortState 1 goes to 2 (DESC), then 3
            // (ASC), then 4 (no sort). From the initial 0, the first tap gives 1, which is no
            // sort.
            timeSortState = 1;
            dateSortState++;
            updateSortStates();
            onRefresh();
        } else if (id == R.id.rank_use_time_ll) {
            dateSortState = 1;
            timeSortState++;
            updateSortStates();
            onRefresh();
        }
    }

    /**
     * Only turns the counters into strings. The icons change later, in updateSortIcons, after a
     * successful response.
     */
    private void updateSortStates() {
        switch (dateSortState % 3) {
            case 0:
                dateSort = ascSort;
                break;
            case 1:
                dateSort = blankKey;
                break;
            case 2:
                dateSort = descSort;
                break;
            default:
                dateSort = blankKey;
                break;
        }
        switch (timeSortState % 3) {
            case 0:
                timeSort = ascKey;
                break;
            case 1:
                timeSort = blankKey;
                break;
            case 2:
                timeSort = descKey;
                break;
            default:
                timeSort = blankKey;
                break;
        }
    }

    /**
     * Called only at the end of a successful onResponse, so the icons show the sort of the last
     * answered request, not of a tap whose request failed.
     */
    private void updateSortIcons() {
        switch (dateSort) {
            case blankKey:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case ascKey:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case descKey:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
        switch (timeSort) {
            case blankKey:
                useTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case ascKey:
                useTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case descKey:
                useTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                useTimeIcon.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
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
        // Pairs with the registration in onCreateView. Clearing the static listener affects every
        // instance, and dismissDialogs is called so the adapter's dialogs close along with the
        // fragment.
        EventBus.getDefault().unregister(this);
        if (userInfoListener != null) {
            userInfoListener = null;
        }
        if (orderAdapter != null) {
            orderAdapter.dismissDialogs();
        }
    }

    @Override
    public void onLoadMore() {
        // The offset is advanced before the request and moved back by 10 in onResponse when the
        // page fails, throws or comes back empty. Example: offset 20 becomes 30, and an empty page
        // returns it to 20.
        refreshType = 1;
        offset += 10;
        refreshLayout.setLoading(true);
        loadOrders();
    }

    @Override
    public void onRefresh() {
        // Brings the list back if the empty view was showing, and resets paging to the first page.
        setEmptyVisible(false);
        refreshType = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        loadOrders();
    }

    @Override
    public void onResponse(Map<String, Object> response, Map<String, String> responseEntity) {
        try {
            // A response that arrives after the fragment is detached is dropped, so getString and
            // the view calls do not run on a detached fragment.
            if (!isAdded()) {
                return;
            }
            // Any result other than "success" shows the server's message, stops the spinner,
            // rolls back a load-more offset and returns without touching the list.
            if (!"success".equals(response.get("result").toString())) {
                if (refreshType == 1) {
                    refreshLayout.setLoading(false);
                    offset -= 10;
                } else {
                    refreshLayout.setRefreshing(false);
                }
                showToast(response.get("message").toString());
                return;
            }
            // A missing key, or a flag that is not a String, throws in this block; the catch then
            // shows a system error toast.
            Map<String, Object> model = JsonUtils.toMap(response.get("model").toString());
            List<OrderListBean> orderList = JsonUtils.fromJson(model.get("orderList").toString()
                    , new TypeToken<List<OrderListBean>>() {
                    });

            // The flags are read on every successful page, load more included, and forwarded only
            // if a listener is set.
            isCentralizedDispatch = (String) model.get("isUseCentralizedDispatch");
            String isAnHui = (String) model.get("isUseCentralizedDispatch_anhui");
            String centralizedDispatchWithAttachmentsExist = (String) model.get("centralizedDispatchWithAttachmentsExist");
            if (null != userInfoListener) {
                userInfoListener.onUserInfo(StringDisplayUtil.nullToEmpty(isCentralizedDispatch), StringDisplayUtil.nullToEmpty(isAnHui), StringDisplayUtil.nullToEmpty(centralizedDispatchWithAttachmentsExist));
            }

            // Empty page: on load more the offset is rolled back and a no-more-data toast is
            // shown; on refresh the list is cleared and the empty view shown. The adapter is still
            // notified below.
            if (null == orderList || orderList.size() == 0) {
                if (refreshType == 1) {
                    refreshLayout.setLoading(false);
                    offset -= 10;
                    showToast(getString(R.string.notdatemore));
                } else if (refreshType == 2) {
                    this.orderList.clear();
                    refreshLayout.setRefreshing(false);
                    setEmptyVisible(true);
                }
            } else {
                if (refreshType == 2) {
                    this.orderList.clear();
                    this.orderList.addAll(orderList);
                } else if (refreshType == 1) {
                    this.orderList.addAll(this.orderList.size(), orderList);
                    // A short page keeps its offset. Example: offset 10 returns 5 rows; the next
                    // load more asks for offset 20, gets an empty page and rolls back to 10.
                    if (orderList.size() < 10) {
                        showToast(getString(R.string.notdatemore));
                    }
                }
                if (refreshType == 2) {
                    refreshLayout.setRefreshing(false);
                } else if (refreshType == 1) {
                    refreshLayout.setLoading(false);
                }
            }
            // Once listCallback has delivered a non-empty list, the reasons are pushed to the
            // adapter on every successful response.
            if (rejectReasons != null && rejectReasons.size() != 0) {
                orderAdapter.setRejectReasons(rejectReasons);
            }
            orderAdapter.notifyDataSetChanged();
            updateSortIcons();
        } catch (Exception e) {
            e.printStackTrace();
            // The refresh spinner is always stopped here, and only load more rolls the offset
            // back.
            refreshLayout.setRefreshing(false);
            if (refreshType == 1) {
                refreshLayout.setLoading(false);
                offset -= 10;
            }
            showToast(getString(R.string.system_error));
        }

    }

    /**
     * When the list is empty the refresh container is hidden too, so pull to refresh is
     * unavailable until something else calls onRefresh.
     */
    private void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);

    }

    /**
     * A listener set here receives the flags from whichever instance answers next. It stays set
     * until any instance is destroyed.
     */
    public static void setUserInfoListener(UserInfoListener userInfoListener) {
        ScheduledNotCarFragment.userInfoListener = userInfoListener;
    }

    /**
     * Receives the three dispatch flags after each successful page, each passed through
     * StringDisplayUtil.nullToEmpty.
     */
    public interface UserInfoListener {
        void onUserInfo(final String isCentralizedDispatch, final String isAnHui, final String centralizedDispatchWithAttachmentsExist);
    }

    /**
     * Receives the result of CommonUtils.loadRejectReasons and stores the list for onResponse to
     * forward.
     */
    private ListCallback listCallback = new ListCallback() {
        @Override
        public void onResult(List<String> list) {
            rejectReasons = list;
        }
    };

    /**
     * Overwritten with the server's flag on each successful page, so it may hold null; the
     * listener gets the value through nullToEmpty.
     */
    private String isCentralizedDispatch = "";
}
