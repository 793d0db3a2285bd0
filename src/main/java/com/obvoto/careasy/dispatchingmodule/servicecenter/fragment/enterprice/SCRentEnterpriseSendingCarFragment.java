/*
 * Shows a pageable list of dispatch orders with status NEWORDER and customer type GOV_COM, fetched
 * from the dispatch order list endpoint ten rows at a time. Pull-to-refresh, search, the two
 * time-column sort toggles, the organ filter screen, the filter popup, EventBus events and
 * TransferActivity all end in onRefresh, which resets the offset and calls loadOrders; onLoadMore
 * advances the offset instead. loadOrders builds its request from shared fields (searchKey, the
 * sort strings, selectedOrgans, filterData), and onDataReceived replaces or appends rows according
 * to loadMode. The first successful response also supplies the organ list and order types that the
 * two filter screens need.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice;

import android.annotation.SuppressLint;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.AllocateRefreshEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.OrderTypeBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.ui.DispatchFilterPopupWindow;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.dispatchingmodule.servicecenter.FromOrganListCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCDiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.TransferActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SimpleCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.RentDiaoduCarAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCFromOrganBean;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCRentDiaoDuModifyFinishEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Acts as the listener for its own views, the filter popup, the refresh layout, the HTTP task and
 * TransferActivity, so all of these callbacks read and change the same fields below.
 */
public class SCRentEnterpriseSendingCarFragment extends BaseFragment implements
        View.OnClickListener, PopupWindow.OnDismissListener, SwipeRefreshLayout.OnRefreshListener, DispatchFilterPopupWindow.OnConfirmListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener, TransferActivity.TransferListener {
    public static String className = SCRentEnterpriseSendingCarFragment.class.getName();
    private ListCallback allocateCallback;
    /**
     * Organs offered in the organ filter screen; stays null until the first successful response
     * fills it.
     */
    private ArrayList<SCFromOrganBean> customerOrgans;
    /**
     * Organs picked in the filter screen; null means no fromOrganIdListJson parameter is sent,
     * while an empty list sends an empty JSON array.
     */
    private List<SCFromOrganBean> selectedOrgans;
    private boolean showRetryButton = false;
    private boolean checkRoleType = false;
    private TextView filterMoreTextView;
    private LinearLayout rankApplyTimeLayout;
    private ImageView rankApplyTimeImage;
    private LinearLayout rankUseTimeLayout;
    private ImageView rankUseTimeImage;
    private LinearLayout paicarTimeLayout;
    private RelativeLayout checkLayout;
    private DispatchFilterPopupWindow filterPopup;
    /**
     * 筛选条件
     */
    protected FilterData filterData;
    protected TextView filterTextView;
    protected ImageView filterImageView;

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout loadingLayout;
    private TextView reloadTextView;
    private TextView reloadTextView2;

    private RentDiaoduCarAdapter adapter;

    private String roleType;
    private String organId;
    private String userId;

    private View headerView;

    private AutoCompleteTextView searchEdit;
    private ImageButton clearButton;

    private SharedPreferences searchHistoryPrefs;


    /**
     * 1 while a load-more request is pending, 2 for a refresh; onDataReceived and stopLoading use
     * it to choose between appending and replacing and to pick which spinner to stop. The initial
     * -1 matches neither case.
     */
    private int loadMode = -1;
    /**
     * Row offset sent to the server; it moves in steps of 10, the same page size onDataReceived
     * assumes when it checks for a short page.
     */
    private int offset = 0;
    /**
     * This list instance is passed to the adapter in onCreateView and is then cleared and refilled
     * in place; this class never reassigns it.
     */
    private List<RentPaicheListBean> orderList = new ArrayList<>();
    /**
     * Sent as orderSn; an empty value means no search filter is sent.
     */
    private String searchKey = "";

    /**
     * Handed to the adapter, so calling onDone reloads the list from the first page.
     */
    private SimpleCallback refreshListener = new SimpleCallback() {
        @Override
        public void onDone() {
            onRefresh();
        }
    };

    /**
     * An empty sort string means no sort; loadOrders leaves out any sort parameter that is empty.
     */
    private final String sortNone = "";
    private final String sortAsc = "ASC";
    private final String sortDesc = "DESC";
    private String dateCreatedSort = sortNone;
    private int applySortCount = -1;//申请时间排序点击次数

    private final String useSortNone = "";
    private final String useSortAsc = "ASC";
    private final String useSortDesc = "DESC";
    private String startTimeSort = useSortNone;
    private int useSortCount = -1;//预计用车时间排序点击次数
    /**
     * True until the first successful response, which is the one read for the organ list and order
     * types.
     */
    private boolean firstLoad = true;

    public static SCRentEnterpriseSendingCarFragment newInstance(boolean showRetryButton, boolean checkRoleType) {
        // The flags are kept in the arguments, so each instance keeps its own values, also when
        // the system recreates it.
        SCRentEnterpriseSendingCarFragment fragment = new SCRentEnterpriseSendingCarFragment();
        Bundle args = new Bundle();
        args.putBoolean("showRetryButton", showRetryButton);
        args.putBoolean("checkRoleType", checkRoleType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the flags stored by newInstance; without arguments both stay false.
        if (getArguments() != null) {
            showRetryButton = getArguments().getBoolean("showRetryButton", false);
            checkRoleType = getArguments().getBoolean("checkRoleType", false);
        }
    }

    /**
     * A public no-argument constructor is needed for the system to recreate the fragment, which is
     * why the flags travel through the arguments instead.
     */
    public SCRentEnterpriseSendingCarFragment() {
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View rootView = inflater.inflate(R.layout.dispatching_scheduled_notcar, container, false);
        // initViews runs first because initPreferences fills the dropdown of searchEdit, and
        // initPreferences runs before the adapter is built because the adapter receives roleType,
        // organId and userId.
        initViews(rootView);
        initFilterCallback();

        initPreferences();

        listView.addHeaderView(headerView, null, false);
        adapter = new RentDiaoduCarAdapter(getActivity(), orderList, refreshListener, roleType, organId, userId, true, showRetryButton, checkRoleType);
        listView.setAdapter(adapter);
        setListeners();

        // Acts only if the inflated view already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // Starts the first load at once; its response also builds the filter popup and the organ
        // list.
        onRefresh();
        return rootView;
    }

    private void initFilterCallback() {
        // Whatever list CommonUtils.loadRejectReasons delivers is kept in orderTypes and passed to
        // the adapter after each successful load, when it is not empty.
        allocateCallback = new ListCallback() {
            @Override
            public void onResult(List<String> callbackList) {
               orderTypes = callbackList;
            }
        };
        CommonUtils.loadRejectReasons(getActivity(), allocateCallback);
    }

    /**
     * Holds the strings delivered to allocateCallback; the String named orderTypes inside
     * onDataReceived is a separate local variable.
     */
    private List<String> orderTypes = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AllocateRefreshEvent event) {
        // Any non-null AllocateRefreshEvent reloads the list from the first page on the main
        // thread.
        if (event != null) {
            onRefresh();
        }
    }

    /**
     * 调度完成刷新以后更新列表
     */
    @Override
    public void onTransferred() {
        // Called by TransferActivity through the listener registered in initViews.
        onRefresh();
    }

    private void initViews(View rootView) {

        // Registers this fragment through a static setter on TransferActivity; onDestroyView
        // clears it again.
        TransferActivity.setRefreshListener(this);
        //只监听键盘弹出和隐藏
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘隐藏 高度" + keyboardHeight);
                searchEdit.clearFocus();
            }
        });

        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) rootView.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
        reloadTextView2 = (TextView) rootView.findViewById(R.id.textViewshow2);
        // The header is inflated without a parent and is added to the list in onCreateView, before
        // the adapter is set.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadTextView = (TextView) rootView.findViewById(R.id.textViewshow);

        searchEdit = (AutoCompleteTextView) rootView.findViewById(R.id.query);
        searchEdit.setHint(R.string.hint_input_key_ddsy);
        clearButton = (ImageButton) rootView.findViewById(R.id.search_clear);
        Button searchButton = (Button) rootView.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The button is hidden, so a search starts from the keyboard's search action or a history
        // entry; its handling in onClick is still wired.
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
                // Emptying the field, by typing or through the clear button's setText(""), drops
                // the search and reloads; the literal text "null" is handled the same way.
                // Non-empty text starts no search until the search action is used.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    searchKey = "";
                    onRefresh();
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so their default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        filterMoreTextView = (TextView) rootView.findViewById(R.id.filter_more_text_view);
        rankApplyTimeLayout = (LinearLayout) rootView.findViewById(R.id.rank_apply_time_ll);
        rankApplyTimeImage = (ImageView) rootView.findViewById(R.id.rank_apply_time_image);
        rankUseTimeLayout = (LinearLayout) rootView.findViewById(R.id.rank_use_time_ll);
        rankUseTimeImage = (ImageView) rootView.findViewById(R.id.rank_use_time_image);

        filterMoreTextView.setOnClickListener(this);
        rankApplyTimeLayout.setOnClickListener(this);
        rankUseTimeLayout.setOnClickListener(this);

        paicarTimeLayout = (LinearLayout) rootView.findViewById(R.id.paicar_time_ll);
        filterTextView = (TextView) rootView.findViewById(R.id.filter_tv);
        filterImageView = (ImageView) rootView.findViewById(R.id.filter_image);
        paicarTimeLayout.setVisibility(View.VISIBLE);
        checkLayout = (RelativeLayout)rootView.findViewById(R.id.rl_check);
    }

    private void initPreferences() {
        // These three values must be read before the adapter is built, since they are passed into
        // its constructor.
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        this.roleType = preferences.getString("role_type", "");
        this.organId = preferences.getString("organid", "");
        this.userId = preferences.getString("id", "");

        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);

        // History is kept as one comma-separated string with a comma after each key, for example
        // "ab,cd,".
        String s = searchHistoryPrefs.getString("historykey", "");
        setupSearchHistory(s);
    }

    private void setupSearchHistory(String hisKey) {
        // String.split drops trailing empty strings, so "ab,cd," gives the two entries ab and cd.
        String[] histories = hisKey.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, histories);
        // With more than 10 entries the last 10 are kept, which are the newest because
        // saveSearchHistory appends at the end; for 13 entries, indices 3 to 12 are copied.
        if (histories.length > 10) {//只显示历史10条
            String[] his = new String[10];
            System.arraycopy(histories, histories.length - 10, his, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, his);
        }
        // The dropdown is built only here, from initPreferences, so keys saved later appear once
        // the view is created again.
        searchEdit.setAdapter(adapter);
        searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AutoCompleteTextView puts the chosen entry into the field before calling this
                // listener, so performSearch reads the picked key.
                performSearch();
            }
        });
    }

    private void performSearch() {
        // The key is trimmed; a blank field shows a toast and leaves the current list and search
        // unchanged.
        searchKey = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // onRefresh resets the offset as well; clearing the list first empties the screen while
        // the new request is pending.
        offset = 0;
        saveSearchHistory();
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
        // Reads the field again instead of the searchKey field; called from performSearch, both
        // hold the same trimmed text.
        String searchKey = searchEdit.getText().toString().trim();

        String hKey = searchHistoryPrefs.getString("historykey", "");
        StringBuilder newKey = new StringBuilder(hKey);
        // For a history "ab,cd,", searching cd finds ",cd," in ",ab,cd," and saves nothing, while
        // searching b finds no ",b," and stores "ab,cd,b,".
        if (!TextUtils.isEmpty(searchKey)) {
            newKey.append(searchKey).append(",");
            // The new key is appended to the end, so the oldest entries come first. The history
            // dropdown shows only the last 10, so the newest keys appear in it. A key is saved only
            // if it is not already a whole entry.
            if (("," + hKey).contains("," + searchKey + ",")) {
                //already exists
            } else {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("historykey", newKey.toString());
                editor.apply();
            }
        }
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);


        // Both retry texts reload from the first page; loadOrders shows loadingLayout again if the
        // network is still unavailable.
        reloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        reloadTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        filterTextView.setOnClickListener(this);
        CommonUtils.expandTouchArea(filterTextView, 30, 30, 100, 100);

    }

    /**
     * 获取调度订单列表
     */
    private void loadOrders() {
        // Every call builds the full parameter set from the current fields, so refresh and
        // load-more requests differ only in their offset.
        boolean isNetworkAvailable = NetworkUtil2.isNetworkAvailable(getActivity());
        if (isNetworkAvailable) {
            loadingLayout.setVisibility(View.GONE);

            Map<String, String> params = new HashMap<>();
            params.put("offset", "" + offset);
            // orderStatus and customerType are fixed, so every request asks for NEWORDER orders of
            // type GOV_COM.
            params.put("orderStatus", "NEWORDER");

            params.put("customerType", "GOV_COM");
            if (!TextUtils.isEmpty(searchKey)) {
                params.put("orderSn", searchKey);
            }
            //申请时间排序条件
            if (!TextUtils.isEmpty(dateCreatedSort)) {
                params.put("dateCreatedSort", dateCreatedSort);
            }

            //用车时间排序条件
            if (!TextUtils.isEmpty(startTimeSort)) {
                params.put("startTimeSort", startTimeSort);
            }
            // Each selected organ adds its getFromOrganId value to one JSON array sent as a single
            // parameter.
            if (selectedOrgans != null) {
                JSONArray jsonArray = new JSONArray();
                for (SCFromOrganBean organs : selectedOrgans) {
                    jsonArray.put(organs.getFromOrganId());
                }
                params.put("fromOrganIdListJson", jsonArray.toString());
            }
            // Each filter value is sent only when it is not blank; a null filterData sends none of
            // them.
            if (filterData != null) {
                if (!JsonUtils.isBlank(filterData.getmDispatchTime())) {
                    params.put("dispatchTimeSort", filterData.getmDispatchTime());
                }
                if (!JsonUtils.isBlank(filterData.getStartTime())) {
                    params.put("dispatchStartTime", filterData.getStartTime());
                }
                if (!JsonUtils.isBlank(filterData.getEndTime())) {
                    params.put("dispatchEndTime", filterData.getEndTime());
                }
            }
            if (filterData != null) {
                if (!JsonUtils.isBlank(filterData.getmDiaoboType())) {
                    params.put("isAllocateOrder", filterData.getmDiaoboType());
                }
            }
            if (filterData != null) {
                if (!JsonUtils.isBlank(filterData.getmGlobalTrip())) {
                    params.put("isGlobalTrip", filterData.getmGlobalTrip());
                }
            }
            if (filterData != null) {
                // The order types picked in the popup are sent as one JSON value, and only when at
                // least one is picked.
                if (filterData.getmOrderType() != null && filterData.getmOrderType().size() > 0) {
                    params.put("orderEntryListJson" , JsonUtils.toJson(filterData.getmOrderType()));
                }
            }
            // The response arrives in onDataReceived, because this fragment is set as the task's
            // callback.
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setMode(2);
            task.setCallback(this);
            task.execute(ApiUrls.dispatchOrderListV2Url, params);
        } else {
            // With no network, no request is sent and the retry layout is shown. The refresh or
            // load spinner started by the caller is stopped.
            loadingLayout.setVisibility(View.VISIBLE);
            stopLoading();
        }
    }

    /**
     * Key of the response entry holding a JSON string with the order list and, on the first load,
     * the filter data.
     */
    private static final String MODEL = "model";


    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.search_clear) {
            searchEdit.setText("");
        } else if (vid == R.id.search) {
            performSearch();
        } else if (vid == R.id.filter_more_text_view) {
            // customerOrgans is still null if no load has succeeded yet. The cast assumes
            // selectedOrgans is null or an ArrayList. The callback replaces the selection and
            // reloads from the first page.
            SCDiaoduOrderFiltrateActivity.launch(getActivity(), customerOrgans, (ArrayList<SCFromOrganBean>) selectedOrgans, new FromOrganListCallback() {
                @Override
                public void onFromOrganListLoaded(List<SCFromOrganBean> callbackList) {
                    selectedOrgans = callbackList;
                    onRefresh();
                }
            });

        } else if (vid == R.id.rank_apply_time_ll) {
            // Setting the other column's count to -1 maps it to "no sort", so only one time column
            // is sorted at a time. Any dispatch-time sort in the filter is cleared for the same
            // reason.
            useSortCount = -1;
            applySortCount++;
            updateSortOrder();
            if (filterData != null) {
                filterData.setmDispatchTime("");
            }
            onRefresh();
        } else if (vid == R.id.rank_use_time_ll) {
            applySortCount = -1;
            useSortCount++;
            updateSortOrder();
            if (filterData != null) {
                filterData.setmDispatchTime("");
            }
            onRefresh();
        } else if (vid == R.id.filter_tv) {
            // filterPopup is built from the first successful response, so before that a tap on the
            // label does nothing.
            if (filterPopup != null) {
                filterPopup.showAtAnchor(filterData,checkLayout);
                // The open look set here is put back in onDismiss when the popup closes.
                filterImageView.setImageResource(R.drawable.car_easy_tab_rank_up);
                filterTextView.setTextColor(getResources().getColor(R.color.C1));

            }
        }
    }

    private void updateSortOrder() {
        // In Java -1 % 3 is -1, so a count of -1 falls to default and means no sort. Starting from
        // -1, clicks give 0 (ASC), 1 (none), 2 (DESC), 3 (ASC again), and so on.
        switch (applySortCount % 3) {//申请时间排序
            case 1://无排序
                dateCreatedSort = sortNone;
                break;
            case 2:// 降序
                dateCreatedSort = sortDesc;
                break;
            case 0:// 升序
                dateCreatedSort = sortAsc;
                break;
            default:
                dateCreatedSort = sortNone;
                break;
        }
        // Same three-step cycle for the use-time column; onConfirm sets both counts to 1 to force
        // no sort on either column.
        switch (useSortCount % 3) {//用车时间排序
            case 1://无排序
                startTimeSort = useSortNone;
                break;
            case 2:// 降序
                startTimeSort = useSortDesc;
                break;
            case 0:// 升序
                startTimeSort = useSortAsc;
                break;
            default:
                startTimeSort = useSortNone;
                break;
        }
    }

    /**
     * 更改排序导航图标
     */
    private void updateSortIcons() {
        // Reads the sort strings, so after each successful load, when onDataReceived calls it, the
        // icons show the sort that was sent.
        switch (dateCreatedSort) {
            case useSortAsc:
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case sortNone:
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case sortDesc:
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
        switch (startTimeSort) {
            case useSortAsc:
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case useSortNone:
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case useSortDesc:
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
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
        // Registration happens in onCreateView but removal happens here. If the view is created
        // again without a new onCreate, the existing registration is kept and not repeated.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.dismissDialogs();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static listener set in initViews, so TransferActivity no longer calls back
        // into a fragment whose view is gone.
        TransferActivity.setRefreshListener((TransferActivity.TransferListener) null);
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // The offset advances before the request; an empty page or a failure steps it back by 10,
        // so the next attempt asks for the same page again.
        offset += 10;

        refreshLayout.setLoading(true);
        loadOrders();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        // A refresh always restarts at offset 0 and replaces the whole list once the response
        // arrives.
        offset = 0;

        refreshLayout.setRefreshing(true);
        // Hides the empty view so the list and refresh layout are visible again while loading.
        showEmptyView(false);
        loadOrders();
    }


    @Override
    public void onDataReceived(Map<String, Object> result, Map<String, String> headers) {
        try {
            // Responses that arrive after the fragment is detached are dropped before any view or
            // resource is touched.
            if (!isAdded()) {
                return;
            }
            // A missing "result" or "model" key throws here and lands in the catch, which stops
            // the spinner of the current load. The check is endsWith, not equals,
            // so any value ending in "success" counts as success.
            boolean isSuccess = result.get("result").toString().endsWith("success");
            if (isSuccess) {
                // The model entry is itself a JSON string and is parsed into a map before its
                // lists are read.
                Map<String, Object> modelMap = JsonUtils.toMap(result.get(MODEL).toString());
                // The organ list and order types are read from the first successful response;
                // later responses leave them as they are.
                if (firstLoad) {
                    customerOrgans = JsonUtils.fromJson(modelMap.get("customerOrganList").toString(), new TypeToken<ArrayList<SCFromOrganBean>>() {});
                    firstLoad = false;
                    String orderTypes = (String) modelMap.get("orderEntryList");
                    List<OrderTypeBean> orderTypesList = JsonUtils.fromJson(orderTypes, new TypeToken<List<OrderTypeBean>>() {});
                    // The popup is built with the filterData held at this moment, so the filter
                    // label works from this point on.
                    setupFilterPopup(orderTypesList);
                }
                List<RentPaicheListBean> list = JsonUtils.fromJson(modelMap.get("orderList").toString(), new TypeToken<List<RentPaicheListBean>>() {});

                // For a load-more at offset 10, an empty page brings the offset back to 0 and
                // keeps the rows already shown; for a refresh the list is cleared and the empty
                // view takes its place.
                if (list == null || list.size() == 0) {
                    if (loadMode == 1) {
                        refreshLayout.setLoading(false);

                        offset -= 10;
                        showToast(getString(R.string.notdatemore));
                    } else if (loadMode == 2) {
                        orderList.clear();
                        refreshLayout.setRefreshing(false);
                        showEmptyView(true);
                    }
                } else {
                    if (loadMode == 2) {
                        orderList.clear();
                        orderList.addAll(list);
                    } else if (loadMode == 1) {
                        orderList.addAll(orderList.size(), list);
                        // A page shorter than 10 rows tells the user there is no more data, but
                        // the offset is kept and the rows are still added.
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

                // This uses the field filled by loadRejectReasons; the local of the same name
                // above is out of scope here.
                if (orderTypes != null && orderTypes.size() != 0) {
                    adapter.setRejectReasons(orderTypes);
                }

                // Runs for every successful response, empty ones included, so a cleared list also
                // shows on screen.
                adapter.notifyDataSetChanged();
                updateSortIcons();

            } else {
                // A result that does not end in success stops the spinner, steps back a load-more
                // offset and shows the server's message.
                stopLoading();
                showToast(result.get("message").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopLoading();
            showToast(getString(R.string.data_exception));
        }
    }

    /** Stops the spinner of the current load; a failed load-more steps the offset back. */
    private void stopLoading() {
        // With loadMode still -1, before any request, neither branch runs.
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            offset -= 10;
        } else if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void setupFilterPopup(List<OrderTypeBean> orderTypesList) {
        filterPopup = new DispatchFilterPopupWindow(getActivity() , "" , "" , true, orderTypesList);
        // Hands over the filter chosen so far, which is null until a non-empty filter has been
        // confirmed.
        filterPopup.setFilterData(filterData);
        filterPopup.setOnConfirmListener(this);
        filterPopup.setOnDismissListener(this);
    }

    private void showEmptyView(boolean show) {
        // The refresh layout is hidden together with the list, so no pull gesture is possible
        // while empty; onRefresh calls this with false before each load to bring the list back.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SCRentDiaoDuModifyFinishEvent event) {
        // Any SCRentDiaoDuModifyFinishEvent reloads the list from the first page on the main
        // thread.
        onRefresh();
    }




    /**
     * Set filter button image.
     * <p>
     * If filter data is set, active the button, else
     * inactivate the button.
     *
     * @param active true is that filter_data is set,
     *               false if not set.
     */
    protected void setFilterActivated(boolean active) {
        if (active) {
            filterTextView.setActivated(true);
        } else {
            filterTextView.setActivated(false);
            // Only deactivating resets the arrow icon; when active, the icon is left as it is
            // until onDismiss sets it.
            filterImageView.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }
    @Override
    public void onConfirm(FilterData filterData) {
        // A null or empty filter clears filterData and reloads, leaving any column sort in place.
        // A filter with a dispatch-time sort sets both counts to 1, which updateSortOrder turns
        // into no sort on either column, so the dispatch-time sort is the only sort sent.
        if (filterData != null) {
            if (filterData.isEmpty()) {
                setFilterActivated(false);
                this.filterData = null;
                onRefresh();
            } else {
                setFilterActivated(true);
                this.filterData = filterData;
                if (!JsonUtils.isBlank(filterData.getmDispatchTime())) {
                    applySortCount = 1;
                    useSortCount = 1;
                }
                updateSortOrder();
                onRefresh();
            }
        } else {
            setFilterActivated(false);
            this.filterData = null;

            onRefresh();
        }
    }

    @Override
    public void onDismiss() {
        // Returns the label to its closed look, undoing the icon and colour set when onClick
        // opened the popup.
        if (filterImageView != null) {
            filterImageView.setImageResource(R.drawable.car_easy_tab_rank_down);
            filterTextView.setTextColor(getResources().getColor(R.color.txtcolor2));
        }
    }
}
