/*
 * Shows a paged, pull-to-refresh list of orders with customerType GOV_COM and status DISPACHED or
 * USECARSTART, loaded from the dispatch order list API. Search, the two sort columns, filter
 * confirmation, organ selection, the adapter callback and bus events all call onRefresh; scrolling
 * calls onLoadMore. Both set loadMode and pageOffset and then call requestOrders.
 * onRequestComplete merges the response into orderList according to loadMode, and stopLoading
 * undoes the paging step when a request fails. The first successful response also fills the status
 * cache and the organ list, and builds the filter popup.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice;

import android.content.Context;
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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistFinishEvent;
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
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.ActionCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.DiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentPaicheListAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.FromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

// 租车平台 派车
public class RentEnterpriseSentCarFragment extends BaseFragment implements View.OnClickListener,
        PopupWindow.OnDismissListener,
        SwipeRefreshLayout.OnRefreshListener,
        DispatchFilterPopupWindow.OnConfirmListener,
        HttpRequestTask2.RequestCallback,
        RefreshLayout.OnLoadListener {
    /**
     * Search box for the order number; its dropdown offers keys from the stored search history.
     */
    private AutoCompleteTextView searchInput;
    private LinearLayout   rankApplyTimeLayout;
    private ImageView      rankApplyTimeImage;
    private LinearLayout rankUseTimeLayout;
    private ImageView       rankUseTimeImage;
    private TextView filterMoreTextView;
    protected TextView  filterTextView;
    protected ImageView filterImageView;
    private ImageButton searchClearButton;
    protected FilterData filterData;
    private RelativeLayout checkLayout;
    private RefreshLayout refreshLayout;
    private ExtendedListView   listView;
    private LinearLayout emptyView;
    private LinearLayout offlineLayout;
    private LinearLayout paicarTimeLayout;
    private TextView refreshTextView;
    private TextView secondRefreshTextView;
    private View headerView;
    /**
     * Stores the search history under "historykey" as one string, with each key followed by a
     * comma, for example "A1,B2,".
     */
    private SharedPreferences historyPrefs;
    private RentPaicheListAdapter adapter;
    private String roleType;
    private String organId;
    private String userId;
    private final String defaultSort = "";
    private final String ascSort = "ASC";
    private final String descSort = "DESC";
    private final String defaultDateSort = "";
    private final String ascDateSort = "ASC";
    private final String descDateSort = "DESC";
    /**
     * Kind of the current request: 2 is a refresh from offset 0, 1 is load-more, and -1 means
     * nothing has loaded yet, so stopLoading does nothing.
     */
    private int loadMode = -1;
    /**
     * Offset of the first order requested, moved in steps of 10 (the page size). Load-more adds 10
     * before the request and takes it back off when the page is empty or the request fails.
     */
    private int pageOffset = 0;
    /**
     * Passed to the adapter's constructor, then cleared or extended in place before
     * notifyDataSetChanged.
     */
    private List<RentPaicheListBean> orderList = new ArrayList<>();
    /**
     * Set true in initViews and set false as the first step of every response, so
     * setUserVisibleHint refreshes only before any response has arrived.
     */
    private boolean initialized = false;
    private String searchKey = "";
    /**
     * Apply-time sort sent as dateCreatedSort: "" sends nothing, otherwise "ASC" or "DESC".
     */
    private String dateSortOrder = "";
    /**
     * Click count for the apply-time column, read modulo 3 by updateSortOrders. From -1, clicks
     * give 0 ascending, 1 no sort, 2 descending, then 3 ascending again.
     */
    private int applyTimeClicks = -1;
    /**
     * Use-time sort sent as startTimeSort, with the same values as dateSortOrder.
     */
    private String useTimeSortOrder = "";
    /**
     * Same cycle as applyTimeClicks for the use-time sort. Setting one counter to -1 resets the
     * other column to no sort.
     */
    private int useTimeClicks = -1;
    /**
     * Built once, from the first successful response; stays null until then, so tapping the filter
     * label does nothing.
     */
    private DispatchFilterPopupWindow filterPopupWindow;
    /**
     * Organ choices from the first successful response; null before that, and passed as is to the
     * organ picker screen.
     */
    private ArrayList<FromOrganBean> fromOrganList;
    /**
     * Organs chosen on the picker screen. Null sends no organ filter, while an empty list still
     * sends "[]".
     */
    private List<FromOrganBean>      selectedOrgans;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment's layout attaches it.
        View view = inflater.inflate(R.layout.dispatching_schedule_car, container, false);
        // Checks first so that a second onCreateView on the same instance does not register twice;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        // Must run after initViews, because setupSearchHistory sets an adapter on searchInput, and
        // before the list adapter is built, because that adapter takes roleType, organId and
        // userId.
        initUserInfo();
        listView.addHeaderView(headerView,null,false);
        adapter = new RentPaicheListAdapter(getActivity(), orderList, refreshCallback,roleType,organId,userId,true);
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
        // Can be called before onCreateView; initialized is still false then, so onRefresh never
        // touches views that do not exist yet.
        if(isVisibleToUser && initialized) {
            Log.i("RentEnterpriseSent", "RentEnterpriseSentCarFragment");
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View rootView) {
        // When the soft keyboard hides, focus leaves the search box.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + height);
            }
            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + height);
                searchInput.clearFocus();
            }
        });
        initialized = true;
        refreshLayout =
                (RefreshLayout) rootView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);
        listView = (ExtendedListView) rootView.findViewById(R.id.elv_check);
        emptyView =
                (LinearLayout) rootView.findViewById(R.id.empty_view);
        offlineLayout =
                (LinearLayout) rootView.findViewById(R.id.linearLayout3);
        secondRefreshTextView =
                (TextView) rootView.findViewById(R.id.textViewshow2);
        searchInput =
                (AutoCompleteTextView) rootView.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_ddsyc);
        searchClearButton =
                (ImageButton) rootView.findViewById(R.id.search_clear);
        Button searchButton = (Button) rootView.findViewById(R.id.search);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header,null);
        refreshTextView =
                (TextView) rootView.findViewById(R.id.textViewshow);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button stays hidden, so searches start from the keyboard search action or
        // from picking a history entry.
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
                // An emptied box, including one emptied by the clear button, or the literal text
                // "null", reloads the unfiltered list. Other edits trigger nothing until a search
                // is submitted.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    searchKey = "";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the keyboard's search action; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });
        filterMoreTextView =
                (TextView) rootView.findViewById(R.id.filter_more_text_view);
        rankApplyTimeLayout =
                (LinearLayout) rootView.findViewById(R.id.rank_apply_time_ll);
        rankApplyTimeImage =
                (ImageView) rootView.findViewById(R.id.rank_apply_time_image);
        rankUseTimeLayout =
                (LinearLayout) rootView.findViewById(R.id.rank_use_time_ll);
        rankUseTimeImage =
                (ImageView) rootView.findViewById(R.id.rank_use_time_image);
        filterMoreTextView.setOnClickListener(this);
        rankApplyTimeLayout.setOnClickListener(this);
        rankUseTimeLayout.setOnClickListener(this);
        paicarTimeLayout =
                (LinearLayout) rootView.findViewById(R.id.paicar_time_ll);
        filterTextView =
                (TextView) rootView.findViewById(R.id.filter_tv);
        filterImageView =
                (ImageView) rootView.findViewById(R.id.filter_image);
        paicarTimeLayout.setVisibility(View.VISIBLE);
        checkLayout = (RelativeLayout) rootView.findViewById(R.id.rl_check);
        CommonUtils.expandTouchArea(filterTextView, 30, 30, 100, 100);
    }

    private void initUserInfo() {
        // Role, organ id and user id come from the "user_info_car" preferences and default to ""
        // when missing.
        SharedPreferences userinfo = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = userinfo.getString("role_type", "");
        organId = userinfo.getString("organid", "");
        userId = userinfo.getString("id", "");
        historyPrefs = getActivity()
                .getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        // History is read once here, so keys saved later reach the dropdown only when the view is
        // created again.
        setupSearchHistory(historyPrefs.getString("historykey", ""));
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Both refresh labels rerun a full refresh, for example after showing the offline layout.
        refreshTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onRefresh();
            }
        });
        secondRefreshTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onRefresh();
            }
        });
        filterTextView.setOnClickListener(this);
    }

    private void setupSearchHistory(String history) {
        // Trailing empty strings are dropped by split, so "A1,B2," yields two keys, while an empty
        // history yields one empty entry.
        String[] suggestions = history.split(",");
        ArrayAdapter adapter;
        // At most the last 10 stored keys, the newest, are offered; e.g. 14 stored keys show keys
        // 5 to 14.
        if (suggestions.length > 10) {
            String[] maxSuggestions = new String[10];
            System.arraycopy(suggestions, suggestions.length - 10, maxSuggestions, 0, 10);
            adapter = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, maxSuggestions);
        } else {
            adapter = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, suggestions);
        }
        searchInput.setAdapter(adapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a history entry fills the box and searches at once.
                performSearch();
            }
        });
    }

    private void performSearch() {
        // A blank key is refused with a toast and leaves pageOffset and the list unchanged.
        searchKey = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        pageOffset = 0;
        // Saved before the request is made, whatever the request returns.
        saveSearchKey();
        onRefresh();
    }

    private void saveSearchKey() {
        String currentKey = searchInput.getText().toString().trim();
        String history = historyPrefs.getString("historykey", "");
        // Holds the old history with the new key and a comma appended. For history "A1," and key
        // "B2", "A1,B2," is written; key "A1" matches ",A1," and nothing is written.
        StringBuilder builder = new StringBuilder(history);
        if (!TextUtils.isEmpty(currentKey)) {
            builder.append(currentKey).append(",");
            // Saves only keys not already present as a whole entry, so a key that ends another
            // stored key is still saved.
            if (!("," + history).contains("," + currentKey + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }

    private void requestOrders() {
        // Each request repeats every active condition: offset, search text, both sorts, organs and
        // the global-trip filter.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            offlineLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", pageOffset + "");
            params.put("orderStatus", "DISPACHED");
            params.put("customerType", "GOV_COM");
            // Read from the box's current text rather than from a saved key, so text already in
            // the box applies to every refresh and load-more.
            String key = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                params.put("orderSn", key);
            }
            if (!TextUtils.isEmpty(dateSortOrder)) {
                params.put("dateCreatedSort", dateSortOrder);
            }
            if (!TextUtils.isEmpty(useTimeSortOrder)) {
                params.put("startTimeSort", useTimeSortOrder);
            }
            // Organ ids are sent as a JSON array string, for example ["o1","o2"].
            if(null != selectedOrgans){
                JSONArray ids = new JSONArray();
                for(FromOrganBean bean:selectedOrgans){
                    ids.put(bean.getFromOrganId());
                }
                params.put("fromOrganIdListJson",ids.toString());
            }
            if (null!=filterData &&!JsonUtils.isEmpty(filterData.getmGlobalTrip())){
                params.put("isGlobalTrip",filterData.getmGlobalTrip());
            }
            // Both statuses are sent as a JSON array besides the single orderStatus value.
            JSONArray statusArray = new JSONArray();
            statusArray.put("DISPACHED");
            statusArray.put("USECARSTART");
            params.put("orderStatusListJson",statusArray.toString());
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(),null);
            task.setRequestMode(2);
            // The result arrives in onRequestComplete.
            task.setCallback(this);
            task.execute(ApiUrls.dispatchOrderListV2Url,params);

        } else {
            // No request is made offline, so a started spinner is stopped here and a load-more
            // step is undone.
            offlineLayout.setVisibility(View.VISIBLE);
            stopLoading();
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
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        if (null != adapter) {
            // Lets the adapter close any dialog it still shows while the fragment is destroyed.
            adapter.dismissDialog();
        }
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // Moves to the next page of 10 before the request; onRequestComplete or stopLoading moves
        // back if nothing arrives.
        pageOffset += 10;
        refreshLayout.setLoading(true);
        requestOrders();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        pageOffset = 0;
        // Shows the list again in case an earlier empty result had hidden it.
        setEmptyState(false);
        refreshLayout.setRefreshing(true);
        requestOrders();
    }

    /**
     * True until the one-time setup from a successful response has run.
     */
    private boolean firstLoad=true;
    @Override
    public void onRequestComplete(Map<String, Object> map, Map<String, String> param) {
        try {
            // Cleared on every response, successful or not, which ends refreshes from
            // setUserVisibleHint.
            initialized = false;
            // A response that arrives after the fragment has been detached is ignored.
            if (isAdded()) {
                String result = map.get("result").toString();
                // Compares with endsWith, so a result ending in "success" passes; an empty result
                // does not.
                if (result.endsWith("success")) {
                    Map<String, Object> modelMap = JsonUtils.jsonToMap(map.get("model").toString());
                    // A throw here, before firstLoad is cleared, leaves firstLoad true, so the
                    // next successful response runs this setup again.
                    if(firstLoad){
                        String statusResult = modelMap.get("orderCarStatusEnumMap").toString();
                        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(statusResult))) {
                            // Status names are put into a shared cache; an empty value leaves the
                            // cache as it was.
                            DispatchCache.getInstance().setValues(JsonUtils.jsonToMap(statusResult));
                        }
                        fromOrganList = JsonUtils.fromJson(modelMap.get("customerOrganList").toString(),
                                new TypeToken<ArrayList<FromOrganBean>>() {});
                        firstLoad = false;
                        List<OrderTypeBean> orderEntryList = JsonUtils.fromJson((String) modelMap.get("orderEntryList"),
                                new TypeToken<List<OrderTypeBean>>() {});
                        initFilterPopup(orderEntryList);
                    }
                    // orderList is handled according to loadMode: cleared and replaced on refresh,
                    // appended to on load-more.
                    List<RentPaicheListBean> orders = JsonUtils.fromJson(modelMap.get("orderList").toString(),
                            new TypeToken<List<RentPaicheListBean>>() {});
                    if (null != orders && orders.size() != 0) {
                        if (loadMode == 2) {
                            orderList.clear();
                            orderList.addAll(orders);
                        } else if (loadMode == 1) {
                            orderList.addAll(orderList.size(), orders);
                            // A short page is the last one; for example 7 orders at offset 20 fill
                            // rows 20 to 26 and show the no-more toast.
                            if (orders.size()<10) {
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                        if (loadMode == 2) {
                            refreshLayout.setRefreshing(false);
                        } else if (loadMode == 1) {
                            refreshLayout.setLoading(false);
                        }
                    } else {
                        // An empty load-more page moves the offset back. For example, offset 20
                        // returns to 10, so the next scroll asks for 20 again.
                        if (loadMode == 1) {
                            pageOffset -= 10;
                            refreshLayout.setLoading(false);
                            showToast(getString(R.string.notdatemore));
                        } else if (loadMode == 2) {
                            // An empty refresh clears old rows and shows the empty view in place
                            // of the list.
                            orderList.clear();
                            refreshLayout.setRefreshing(false);
                            setEmptyState(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Sort icons change only after a successful response, so they match the sort
                    // the server applied.
                    updateApplyTimeIcons();
                } else {
                        // A response whose result does not end in "success" shows the server's
                        // message and undoes the paging step.
                        stopLoading();
                        showToast(map.get("message").toString());
                }
            }
        } catch (Exception e) {
            Log.e("RentEnterpriseSentCarFr", "postFormComplete: ", e);
            // Any parse or missing-key failure, for instance a missing "model" or "message", ends
            // here with a generic toast; a running spinner is stopped and a load-more step undone.
            stopLoading();
            showToast(getString(R.string.data_exception));
        }
    }

    private void stopLoading() {
        // Used when a request fails or cannot be sent. A refresh just stops its spinner. A
        // load-more also takes the 10 off pageOffset, for example 30 back to 20.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        } else if (loadMode == 1) {
            pageOffset -= 10;
            refreshLayout.setLoading(false);
        }
    }

    private void initFilterPopup(List<OrderTypeBean> orderEntryList){
        // Receives filterData, which may still be null on the first load, and reports back through
        // onConfirm and onDismiss.
        filterPopupWindow = new DispatchFilterPopupWindow(getActivity(),
                "",
                "",
                true, orderEntryList);
        filterPopupWindow.setFilterData(filterData);
        filterPopupWindow.setOnConfirmListener(this);
        filterPopupWindow.setOnDismissListener(this);
    }

    private void updateApplyTimeIcons() {
        // Sort values outside "ASC", "" and "DESC" fall back to the neutral icon.
        switch (dateSortOrder) {
            case "ASC":
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case "":
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case "DESC":
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
        switch (useTimeSortOrder) {
            case "ASC":
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case "":
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case "DESC":
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
    }

    private void setEmptyState(boolean isEmpty) {
        // Shows either the empty view or the list with its refresh container, never both.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            // Setting empty text fires the text watcher, which resets the search and refreshes.
            searchInput.setText("");
        } else if (id == R.id.search) {
            performSearch();
        } else if (id == R.id.filter_more_text_view) {
            // The picker receives the full organ list and the current choice, and its callback
            // replaces selectedOrgans and refreshes.
            DiaoduOrderFiltrateActivity.start(getActivity(),
                    fromOrganList,
                    (ArrayList<FromOrganBean>) selectedOrgans,
                    new FromOrganSelectCallback() {
                        @Override
                        public void onFromOrgansSelected(List<FromOrganBean> organs) {
                            selectedOrgans = organs;
                            onRefresh();
                        }
                    });
        } else if (id == R.id.rank_apply_time_ll) {
            // Choosing this column clears the other: -1 maps to no sort, and its next click
            // sorts ascending.
            useTimeClicks = -1;
            applyTimeClicks++;
            updateSortOrders();
            // A column sort drops any dispatch-time filter, so the two never apply together.
            if(filterData!=null) {
                filterData.setmDispatchTime("");
            }
            onRefresh();
        } else if (id == R.id.rank_use_time_ll) {
            // Mirror of the apply-time branch: the apply-time column returns to no sort and the
            // use-time counter moves on.
            applyTimeClicks = -1;
            useTimeClicks++;
            updateSortOrders();
            if(filterData!=null) {
                filterData.setmDispatchTime("");
            }
            onRefresh();
        } else if (id == R.id.filter_tv) {
            if(null!=filterPopupWindow) {
                // The popup opens with the current filter, and the label shows its open state
                // until onDismiss resets it.
                filterPopupWindow.showAtAnchor(filterData,checkLayout);
                filterImageView.setImageResource(R.drawable.car_easy_tab_rank_up);
                filterTextView.setTextColor(getResources().getColor(R.color.C1));
            }

        }
    }

    private void updateSortOrders() {
        // In Java the remainder of -1 is -1, so a counter reset to -1 falls to default and gives
        // no sort. For example, applyTimeClicks 4 gives 1, which means no sort.
        switch (applyTimeClicks % 3) {
            case 0:
                dateSortOrder = "ASC";
                break;
            case 1:
                dateSortOrder = "";
                break;
            case 2:
                dateSortOrder = "DESC";
                break;
            default:
                dateSortOrder = "";
        }
        switch (useTimeClicks % 3) {
            case 0:
                useTimeSortOrder = "ASC";
                break;
            case 1:
                useTimeSortOrder = "";
                break;
            case 2:
                useTimeSortOrder = "DESC";
                break;
            default:
                useTimeSortOrder = "";
        }
    }

    private ActionCallback refreshCallback = new ActionCallback() {
        @Override
        public void onAction() {
            onRefresh();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssistFinishEvent event) {
        onRefresh();
    }

    @Override
    public void onConfirm(FilterData filter) {
        // A non-empty filter marks the label active and is kept for the following requests; a null
        // or empty filter is dropped and the label reset.
        if(filter!=null && !filter.isEmpty()) {
            setFilterActive(true);
            this.filterData = filter;
            // A dispatch time excludes the column sorts: both counters go to 1, which
            // updateSortOrders turns into no sort, and the next click on either column reaches 2
            // and sorts descending.
            if(!JsonUtils.isEmpty(filterData.getmDispatchTime())){
                applyTimeClicks =1;
                useTimeClicks=1;
            }
            updateSortOrders();
            onRefresh();
        }else {
            setFilterActive(false);
            this.filterData = null;
            // The list reloads in both cases so that it matches the filter now in force.
            onRefresh();
        }
    }
    protected void setFilterActive(boolean active) {
        if (active) {
            filterTextView.setActivated(true);
        } else {
            filterTextView.setActivated(false);
            // Only the inactive state resets the arrow; the active state keeps the icon the popup
            // set.
            filterImageView.setImageResource(R.drawable.car_easy_tab_rank_down);

        }
    }
    @Override
    public void onDismiss() {
        // The popup can be dismissed after the view is gone, so the label is reset only while
        // filterImageView exists.
        if(null!=filterImageView) {
            filterImageView.setImageResource(R.drawable.car_easy_tab_rank_down);
            filterTextView.setTextColor(getResources().getColor(R.color.txtcolor2));
        }
    }
}
