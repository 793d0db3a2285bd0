/*
 * Shows a paged list of orders requested with orderStatus CANCEL and customerType GOV_COM, with
 * order-number search, two three-state sort columns, an organ filter screen and a filter popup.
 * Each user action updates shared state (offset, loadMode, the sort strings, selectedOrgans,
 * filterData) and then calls onRefresh or onLoadMore, which both go through requestOrderList. The
 * HTTP callback onResult then replaces or appends rows in orderList, which the adapter displays.
 * The first successful response also fills the status cache and the customer organ list and builds
 * the filter popup, so that popup does not exist until then.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchCache;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.OrderTypeBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.ui.DispatchFilterPopupWindow;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.dispatchingmodule.rentplatform.FromOrganSelectCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.DiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentPaicheListAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.FromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 租车平台政企客户撤车订单列表
 */

public class RentEnterpriseRevokeCarFragment extends BaseFragment implements View.OnClickListener,
        PopupWindow.OnDismissListener, SwipeRefreshLayout.OnRefreshListener,
        DispatchFilterPopupWindow.OnConfirmListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * Used as the log tag when onResult catches an exception.
     */
    public static String TAG = RentEnterpriseRevokeCarFragment.class.getName();
    private AutoCompleteTextView searchInput;
    private ImageButton searchClearButton;
    /**
     * Holds the search history as one comma-separated string under the key "historykey".
     */
    private SharedPreferences searchHistoryPrefs;

    private LinearLayout applyTimeLayout;
    private ImageView applyTimeImage;
    private LinearLayout useTimeLayout;
    private ImageView useTimeImage;
    private TextView filterMoreView;
    /**
     * Null until the first successful response fills it; it is handed to the organ filter screen
     * as is.
     */
    private ArrayList<FromOrganBean> customerOrgans;
    /**
     * Null means no organ filter; any non-null list, even an empty one, is sent as a JSON array of
     * ids.
     */
    private List<FromOrganBean> selectedOrgans;

    /**
     * Built only on the first successful response, so taps on the filter text do nothing before
     * that.
     */
    private DispatchFilterPopupWindow filterPopup;

    private LinearLayout paicarTimeLayout;
    private RelativeLayout checkLayout;

    /**
     * Null means no popup filter; a non-empty dispatch time in it clears both column sorts.
     */
    protected FilterData filterData;
    protected TextView filterText;
    protected ImageView filterImage;

    private View headerView;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private TextView emptyTextView;
    private TextView errorTextView;
    private RentPaicheListAdapter adapter;
    private String roleType;
    private String organId;
    private String userId;

    private final String noSortValue = "";
    private final String ascSortValue = "ASC";
    private final String descSortValue = "DESC";
    private final String noStartSortValue = "";
    private final String ascStartSortValue = "ASC";
    private final String descStartSortValue = "DESC";
    /**
     * 1 means load more and 2 means refresh; it stays -1 until the first request, and onResult and
     * stopLoadingAfterFailure branch on it.
     */
    private int loadMode = -1;          //标记是刷新还是加载更多
    /**
     * Row offset of the last requested page, moved in steps of 10.
     */
    private int offset = 0;
    /**
     * Passed to the adapter at creation and never reassigned, only cleared or added to, with the
     * adapter notified after each change.
     */
    private List<RentPaicheListBean> orderList = new ArrayList<>();

    /**
     * setUserVisibleHint refreshes only while this is true; initViews sets it and every result
     * handled while the fragment is added clears it.
     */
    private boolean initialized = false; //标记是否初始化完成
    /**
     * doSearch and the text watcher write this, but requestOrderList reads the input text
     * directly.
     */
    private String searchKey = "";
    private String dateCreatedSort = "";    //创建时间排序 正序：ASC 倒序：DESC
    /**
     * Starts at -1, and in Java -1 % 3 is -1, which hits the default case and means no sort;
     * clicks then step through 0 (ASC), 1 (none), 2 (DESC), then back to ASC.
     */
    private int applyTimeSortState = -1;    //申请时间排序 0正序 1无 2倒序
    private String startTimeSort = "";      //用车时间排序
    private int useTimeSortState = -1;      //用车时间排序 0正序 1无 2倒序
    private boolean firstLoad = true;       //是否是第一次加载

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dispatching_rent_revoke_car, container, false);
        // initViews must come first because loadUserInfo sets up suggestions on searchInput, and
        // the user fields it reads are passed to the adapter below.
        initViews(view);
        loadUserInfo();
        // The header is added before setAdapter and is not selectable.
        listView.addHeaderView(headerView, null, false);
        adapter = new RentPaicheListAdapter(getActivity(), orderList, null, roleType, organId, userId, false);
        listView.setAdapter(adapter);
        bindListeners();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible triggers a refresh only before any response has been handled.
        if (isVisibleToUser) {
            if (initialized) {
                onRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View v) {
        // When the soft keyboard hides, focus is taken off the search input.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardSize);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardSize);
                searchInput.clearFocus();
            }
        });
        initialized = true;
        refreshLayout = (RefreshLayout) v.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) v.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) v.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) v.findViewById(R.id.linearLayout3);
        errorTextView = (TextView) v.findViewById(R.id.textViewshow2);
        // The header is inflated without a parent and attached to the list in onCreateView.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        emptyTextView = (TextView) v.findViewById(R.id.textViewshow);
        searchInput = (AutoCompleteTextView) v.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_ddsyc);

        searchClearButton = (ImageButton) v.findViewById(R.id.search_clear);
        Button searchButton = (Button) v.findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button stays hidden, so a search runs only through the keyboard search action
        // or a suggestion tap.
        searchButton.setVisibility(View.GONE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An input that becomes empty, including through the clear button's setText(""),
                // resets the search and reloads the list without the order-number filter; the
                // literal text "null" counts as empty too.
                if (TextUtils.isEmpty(editable.toString()) || "null".equals(editable.toString())) {
                    searchKey = "";
                    onRefresh();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action falls through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        filterMoreView = (TextView) v.findViewById(R.id.filter_more_text_view);

        applyTimeLayout = (LinearLayout) v.findViewById(R.id.rank_apply_time_ll);
        applyTimeImage = (ImageView) v.findViewById(R.id.rank_apply_time_image);
        useTimeLayout = (LinearLayout) v.findViewById(R.id.rank_use_time_ll);
        useTimeImage = (ImageView) v.findViewById(R.id.rank_use_time_image);

        filterMoreView.setOnClickListener(this);
        applyTimeLayout.setOnClickListener(this);
        useTimeLayout.setOnClickListener(this);

        paicarTimeLayout = (LinearLayout) v.findViewById(R.id.paicar_time_ll);
        filterText = (TextView) v.findViewById(R.id.filter_tv);
        filterImage = (ImageView) v.findViewById(R.id.filter_image);
        paicarTimeLayout.setVisibility(View.VISIBLE);

        checkLayout = (RelativeLayout) v.findViewById(R.id.rl_check);

        CommonUtils.expandTouchArea(filterText, 30, 30, 100, 100);
    }

    private void loadUserInfo() {
        // Missing values default to an empty string and are passed on to the adapter.
        SharedPreferences userInfoPreferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = userInfoPreferences.getString("role_type", "");
        organId = userInfoPreferences.getString("organid", "");
        userId = userInfoPreferences.getString("id", "");

        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", getActivity().MODE_PRIVATE);
        String searchHistory = searchHistoryPrefs.getString("historykey", "");
        // Suggestions are built only here, so terms saved later show up only after the view is
        // created again.
        setupSearchSuggestions(searchHistory);
    }

    private void setupSearchSuggestions(String searchHistory) {
        // An empty history yields one empty entry, and the trailing comma adds no entry: "a,b,"
        // splits into a and b.
        String[] searchArray = searchHistory.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, searchArray);
        // Suggestions show at most the last 10 history entries, i.e. the newest, since new
        // entries are appended at the end.
        if (searchArray.length > 10) {
            String[] searchArrayB = new String[10];
            // With 12 entries, copying starts at index 2 and takes entries 2 through 11.
            System.arraycopy(searchArray, searchArray.length - 10, searchArrayB, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, searchArrayB);

        }
        searchInput.setAdapter(adapter);
        // doSearch reads the input text, which then holds the picked suggestion.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doSearch();
            }
        });
    }

    private void doSearch() {
        searchKey = searchInput.getText().toString().trim();
        // An empty query only shows a toast; the list and the history stay as they are.
        if (TextUtils.isEmpty(searchKey)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        saveSearchHistory();
        // The old rows are cleared and the adapter notified before the request, so they vanish at
        // once rather than when the response comes.
        if (orderList != null) {
            orderList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    private void saveSearchHistory() {
        String text = searchInput.getText().toString().trim();
        String longHistory = searchHistoryPrefs.getString("historykey", "");
        StringBuilder searchHistory = new StringBuilder(longHistory);
        if (!TextUtils.isEmpty(text)) {
            // The builder always gets the new term, but it is written back only when the term is
            // not already in the history.
            searchHistory.append(text).append(",");
            // Duplicates are skipped by a whole-entry match on ",text,", so a term that is the tail
            // of a longer entry (e.g. "12" after "5512,") is still stored.
            if (!("," + longHistory).contains("," + text + ",")) {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("historykey", searchHistory.toString());
                editor.apply();
            }
        }
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // Tapping the empty-state or error text retries with a full refresh.
        emptyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        errorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        filterText.setOnClickListener(this);
    }

    /**
     * 加载订单列表
     */
    private void requestOrderList() {
        // When offline, the error layout is shown and stopLoadingAfterFailure stops the spinners,
        // rolling the offset back for a load more.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            // The status and customer type are fixed, so only CANCEL orders for GOV_COM customers
            // are requested.
            params.put("orderStatus", "CANCEL");
            params.put("customerType", "GOV_COM");
            // The order-number filter comes from the live input text, so typed but unsubmitted
            // text also applies to any refresh or load more.
            String searchDate = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(searchDate)) {
                params.put("orderSn", searchDate);
            }
            if (!TextUtils.isEmpty(dateCreatedSort)) {
                params.put("dateCreatedSort", dateCreatedSort);
            }
            if (!TextUtils.isEmpty(startTimeSort)) {
                params.put("startTimeSort", startTimeSort);
            }
            if (selectedOrgans != null) {
                JSONArray organArray = new JSONArray();
                for (FromOrganBean bean : selectedOrgans) {
                    organArray.put(bean.getFromOrganId());
                }
                params.put("fromOrganIdListJson", organArray.toString());
            }
            // isGlobalTrip is sent only when the popup filter carries a non-empty value.
            if (filterData != null && !JsonUtils.isEmpty(filterData.getmGlobalTrip())) {
                params.put("isGlobalTrip", filterData.getmGlobalTrip());
            }
            // The response comes back through onResult, which this fragment implements as the
            // callback.
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestType(2);
            task.setCallback(this);
            task.execute(ApiUrls.dispatchOrderListV2Url, params);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            stopLoadingAfterFailure();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_clear) {
            searchInput.setText("");
        } else if (v.getId() == R.id.search) {
            doSearch();
        } else if (v.getId() == R.id.filter_more_text_view) {
            // The filter screen gets the current organ lists, and its callback replaces
            // selectedOrgans and reloads from the first page.
            DiaoduOrderFiltrateActivity.start(getActivity(), customerOrgans, (ArrayList<FromOrganBean>) selectedOrgans, new FromOrganSelectCallback() {
                @Override
                public void onFromOrgansSelected(List<FromOrganBean> organBeans) {
                    selectedOrgans = organBeans;
                    onRefresh();
                }
            });
        } else if (v.getId() == R.id.rank_apply_time_ll) {
            // Only one column sorts at a time: setting the other counter to -1 clears its sort, and
            // the dispatch-time filter is cleared so it does not compete with this sort.
            useTimeSortState = -1;
            applyTimeSortState++;
            updateSortState();
            if (filterData != null) {
                filterData.setmDispatchTime("");
            }
            onRefresh();
        } else if (v.getId() == R.id.rank_use_time_ll) {
            applyTimeSortState = -1;
            // This mirrors the apply-time branch: the apply-time sort is cleared and the use-time
            // counter advances one step.
            useTimeSortState++;
            updateSortState();
            if (filterData != null) {
                filterData.setmDispatchTime("");
            }
            onRefresh();
        } else if (v.getId() == R.id.filter_tv) {
            // The arrow points up and the text is highlighted while the popup is open; onDismiss
            // restores both.
            if (filterPopup != null) {
                filterPopup.showAtAnchor(filterData, checkLayout);
                filterImage.setImageResource(R.drawable.car_easy_tab_rank_up);
                filterText.setTextColor(getResources().getColor(R.color.C1));
            }
        }
    }

    private void updateSortState() {
        // The counter maps to a sort string: 0 gives ASC, 1 or a negative value gives none, and 2
        // gives DESC, so 4 % 3 = 1 means no sort.
        switch (applyTimeSortState % 3) {
            case 0:
                dateCreatedSort = "ASC";
                break;
            case 1:
                dateCreatedSort = "";
                break;
            case 2:
                dateCreatedSort = "DESC";
                break;
            default:
                dateCreatedSort = "";
                break;
        }
        switch (useTimeSortState % 3) {
            case 0:
                startTimeSort = "ASC";
                break;
            case 1:
                startTimeSort = "";
                break;
            case 2:
                startTimeSort = "DESC";
                break;
            default:
                startTimeSort = "";
                break;
        }
    }

    private void updateSortIcons() {
        // This runs only after a successful response, so the sort arrows change when the new list
        // arrives rather than on the click.
        switch (dateCreatedSort) {
            case "":
                applyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case "ASC":
                applyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case "DESC":
                applyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }

        switch (startTimeSort) {
            case "":
                useTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case "ASC":
                useTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case "DESC":
                useTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                useTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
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
        if (adapter != null) {
            // The adapter is asked to dismiss its dialog so nothing stays open after the fragment
            // is destroyed.
            adapter.dismissDialog();
        }
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // The offset moves forward before the request; an empty page or a failure moves it back.
        offset = offset + 10;
        refreshLayout.setLoading(true);
        requestOrderList();
    }

    @Override
    public void onRefresh() {
        // The empty view is hidden and the list shown again before reloading from offset 0.
        setEmptyState(false);
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        requestOrderList();
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> extra) {
        try {
            if (isAdded()) {
                // From here on, becoming visible no longer triggers a refresh.
                initialized = false;
                // The result must end with "success"; any missing key or bad JSON lands in the
                // catch below.
                if (result.get("result").toString().endsWith("success")) {
                    Map<String, Object> data = JsonUtils.jsonToMap(result.get("model").toString());
                    // If orderCarStatusEnumMap or customerOrganList is missing, toString throws
                    // into the catch before firstLoad is cleared, so the next response tries this
                    // setup again.
                    if (firstLoad) {   //首次加载
                        Object object = data.get("orderCarStatusEnumMap");
                        String orderCarStatusEnumStr = object.toString();
                        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(orderCarStatusEnumStr))) {
                            DispatchCache.getInstance().setValues(JsonUtils.jsonToMap(orderCarStatusEnumStr));
                        }
                        customerOrgans = JsonUtils.fromJson(data.get("customerOrganList").toString(), new TypeToken<ArrayList<FromOrganBean>>() {
                        });
                        firstLoad = false;
                        // orderEntryList is cast to String, so any other type throws into the
                        // catch.
                        initFilterPopup(JsonUtils.fromJson((String) data.get("orderEntryList"),
                                new TypeToken<List<OrderTypeBean>>() {
                                }));
                    }
                    List<RentPaicheListBean> list = JsonUtils.fromJson(data.get("orderList").toString(), new TypeToken<List<RentPaicheListBean>>() {
                    });
                    if (list == null || list.size() == 0) {
                        // An empty load-more page rolls the offset back, for example from 20 to
                        // 10, so the next load more asks for the same page again.
                        if (loadMode == 1) { //加载更多
                            refreshLayout.setLoading(false);
                            offset = offset - 10;
                            showToast(getString(R.string.notdatemore));
                        } else if (loadMode == 2) {//刷新
                            // An empty refresh clears the rows and swaps the list for the empty
                            // view.
                            orderList.clear();
                            refreshLayout.setRefreshing(false);
                            setEmptyState(true);
                        }
                    } else {
                        if (loadMode == 2) {
                            orderList.clear();
                            orderList.addAll(list);
                        } else if (loadMode == 1) {
                            orderList.addAll(orderList.size(), list);
                            // A short page shows the no-more toast but keeps the offset, so the
                            // next load more gets an empty page and is rolled back there.
                            if (list.size() < 10) {
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                        if (loadMode == 2) {
                            refreshLayout.setRefreshing(false);
                        } else if (loadMode == 1) {
                            refreshLayout.setLoading(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateSortIcons();
                } else {
                    // A result not ending in "success" stops the spinners and shows the server's
                    // message.
                    stopLoadingAfterFailure();
                    showToast(result.get("message").toString());
                }
            }
        } catch (Exception e) {
            // A missing key, bad JSON or a failed cast stops the spinners and shows a generic data
            // error.
            Log.e(TAG, "postFormComplete: ", e);
            stopLoadingAfterFailure();
            showToast(getString(R.string.data_exception));
        }
    }

    /**
     * A failed load-more also stops its spinner and rolls offset back so the page is asked for
     * again.
     */
    private void stopLoadingAfterFailure() {
        // The refresh spinner is stopped whatever the mode; only a load more also stops its footer
        // and rolls back the offset.
        refreshLayout.setRefreshing(false);
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            offset = offset - 10;
        }
    }

    private void initFilterPopup(List<OrderTypeBean> types) {
        // The popup is given the filterData held at that moment, which is null unless a filter was
        // confirmed earlier.
        filterPopup = new DispatchFilterPopupWindow(getActivity(), "", "", true, types);
        filterPopup.setFilterData(filterData);
        filterPopup.setOnConfirmListener(this);
        filterPopup.setOnDismissListener(this);
    }

    private void setEmptyState(boolean state) {
        // The empty view and the list are shown exclusively; hiding the refresh layout means
        // pull-to-refresh is unavailable until onRefresh shows it again.
        emptyView.setVisibility(state ? View.VISIBLE : View.GONE);
        listView.setVisibility(state ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onConfirm(FilterData f) {
        // A null or empty result drops the popup filter completely and reloads.
        if (null == f || f.isEmpty()) {
            setFilterActivated(false);
            filterData = null;
            onRefresh();
        } else {
            setFilterActivated(true);
            filterData = f;
            // A dispatch time sets both counters to 1, so both sorts are cleared; the next click
            // on a column then moves it to 2 and sorts DESC, not ASC.
            if (!JsonUtils.isEmpty(filterData.getmDispatchTime())) {
                applyTimeSortState = 1;
                useTimeSortState = 1;
            }
            updateSortState();
            onRefresh();
        }
    }

    /**
     * Deactivating also resets the arrow icon; activating changes only the activated state of the
     * text.
     */
    protected void setFilterActivated(boolean activated) {
        if (activated) {
            filterText.setActivated(true);
        } else {
            filterText.setActivated(false);
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    @Override
    public void onDismiss() {
        // The null check covers a dismiss that arrives before initViews has found the views.
        if (filterImage != null) {
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
            filterText.setTextColor(getResources().getColor(R.color.txtcolor2));
        }
    }
}
