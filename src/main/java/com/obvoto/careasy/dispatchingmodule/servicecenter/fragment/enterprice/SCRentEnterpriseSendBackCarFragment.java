/*
 * Shows a pull-to-refresh, load-more list of orders requested with orderStatus REJECT and
 * customerType GOV_COM, narrowed by an order-number keyword, two column sorts, a filter popup and
 * a chosen set of source organs. Every user action ends in onRefresh or onLoadMore. These set
 * loadMode and pageOffset and call loadOrders, which builds the request from the shared fields;
 * onResponse then replaces or extends orderList for the adapter. pageOffset moves in steps of 10
 * and is stepped back when a load-more request finds no network, fails or returns nothing. The
 * first successful response also supplies the organ list and order types, and only then is the
 * filter popup built. Search keys are kept as a comma-joined history in shared preferences and
 * offered as suggestions.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice;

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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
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
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCDiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.RentDiaoduCarAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.FromOrganListCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCFromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 描述：
 * 企业客户被退回（REJECT）订单列表
 */

public class SCRentEnterpriseSendBackCarFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener, SwipeRefreshLayout.OnRefreshListener, DispatchFilterPopupWindow.OnConfirmListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    public static String className = SCRentEnterpriseSendBackCarFragment.class.getName();

    // 1：加载更多，2：刷新
    private int loadMode = -1;
    /**
     * Offset of the first requested row, kept a multiple of 10: reset to 0 by a refresh, raised by
     * 10 for each load-more and lowered by 10 when that load-more is undone.
     */
    private int pageOffset = 0;

    /**
     * Rows shown by the adapter; it is passed to the adapter once and afterwards only cleared or
     * appended to, each time followed by notifyDataSetChanged.
     */
    private List<RentPaicheListBean> orderList = new ArrayList<>();
    private RentDiaoduCarAdapter adapter;
    /**
     * Set true when the views are built and set false by the first response handled while the
     * fragment is added, so setUserVisibleHint refreshes only in that window.
     */
    private boolean viewCreated = false;
    /**
     * Read from the user_info_car preferences in loadPreferences, each defaulting to an empty
     * string, and handed to the adapter.
     */
    private String roleType;
    private String organId;
    private String userId;
    /**
     * Trimmed search text sent as orderSn; an empty value sends no keyword filter.
     */
    private String keyword = "";
    private ImageButton searchClear;
    private AutoCompleteTextView searchInput;
    /**
     * Holds the comma-joined search history under the historykey entry.
     */
    private SharedPreferences preferences;

    //filter
    protected FilterData filterData;
    /**
     * Its activated state shows whether a filter is applied, and its color shows whether the
     * filter popup is open.
     */
    protected TextView filterText;
    protected ImageView filterImage;

    /**
     * Stays null until the first successful response builds it, so taps on the filter label before
     * then do nothing.
     */
    private DispatchFilterPopupWindow filterPopup;
    /**
     * Parsed from customerOrganList of the first successful response and passed to the filtrate
     * activity as the organs to pick from.
     */
    private ArrayList<SCFromOrganBean> fromOrganList;
    /**
     * Organs picked in the filtrate activity; when non-null their ids are sent as
     * fromOrganIdListJson, even when the list is empty.
     */
    private List<SCFromOrganBean> selectedFromOrgans;

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    /**
     * Made visible when loadOrders finds no network and hidden whenever a request is actually
     * sent.
     */
    private LinearLayout loadingLayout;
    private TextView errorText;
    private TextView emptyText;
    private RelativeLayout checkLayout;


    private LinearLayout paicarTimeLayout;

    private TextView filterMoreText;
    private LinearLayout applyTimeLayout;
    private ImageView applyTimeIcon;
    private LinearLayout useTimeLayout;
    private ImageView useTimeIcon;

    private View headerView;

    /**
     * Builds the views, then loads user info and search history, then creates the adapter.
     * loadPreferences must follow initViews because it sets the suggestion adapter on searchInput,
     * and must precede the adapter because the adapter receives roleType, organId and userId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dispatching_rent_send_back_car, container, false);
        initViews(view);
        loadPreferences();

        // The header is added as not selectable, and before setAdapter, the order older ListView
        // versions require.
        listView.addHeaderView(headerView, null, false);

        adapter = new RentDiaoduCarAdapter(getActivity(), orderList, null, roleType, organId, userId, false);
        listView.setAdapter(adapter);
        bindListeners();

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return view;
    }

    /**
     * Refreshes when the page becomes visible, but only while viewCreated is true; before
     * onCreateView it is false, so the null views are never touched.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && viewCreated) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View view) {
        // When the soft keyboard hides, focus is taken off the search box; both keyboard events
        // are logged with the reported height.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);

            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardHeight);
                searchInput.clearFocus();
            }
        });

        // Marks the views as ready, which lets setUserVisibleHint start a refresh.
        viewCreated = true;

        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        loadingLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        emptyText = (TextView) view.findViewById(R.id.textViewshow2);
        // Inflated without a parent, so it stays detached until addHeaderView in onCreateView.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);

        errorText = (TextView) view.findViewById(R.id.textViewshow);
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_ddsy);
        searchClear = (ImageButton) view.findViewById(R.id.search_clear);
        final Button search = (Button) view.findViewById(R.id.search);
        searchClear.setOnClickListener(this);
        search.setOnClickListener(this);
        search.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so a search starts from the keyboard search action or a
        // history suggestion; its onClick case stays wired.
        search.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only clearing the box, or text equal to the word null, sends a request: the
                // keyword is reset and the full list reloads. Typing alone never searches, and
                // this is also how the clear button takes effect, since it sets empty text.
                if (TextUtils.isEmpty(editable.toString()) || "null".equals(editable.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard search key runs performSearch and consumes the action; any other
                // action is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        filterMoreText = view.findViewById(R.id.filter_more_text_view);
        applyTimeLayout = view.findViewById(R.id.rank_apply_time_ll);
        applyTimeIcon = view.findViewById(R.id.rank_apply_time_image);
        useTimeLayout = view.findViewById(R.id.rank_use_time_ll);
        useTimeIcon = view.findViewById(R.id.rank_use_time_image);

        filterMoreText.setOnClickListener(this);
        applyTimeLayout.setOnClickListener(this);
        useTimeLayout.setOnClickListener(this);
        paicarTimeLayout = view.findViewById(R.id.paicar_time_ll);
        filterText = view.findViewById(R.id.filter_tv);
        filterImage = view.findViewById(R.id.filter_image);
        checkLayout = view.findViewById(R.id.rl_check);
        // The dispatch-time layout is made visible here for this list.
        paicarTimeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the user fields and builds search suggestions from the saved history string.
     */
    private void loadPreferences() {
        SharedPreferences userInfo = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = userInfo.getString("role_type", "");
        organId = userInfo.getString("organid", "");
        userId = userInfo.getString("id", "");

        preferences = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String keyhistory = preferences.getString("historykey", "");
        setupSearchHistory(keyhistory);
    }

    private void setupSearchHistory(String keyhistory) {
        // The history is stored as one comma-joined string, and only the last 10 entries are
        // offered. An empty history splits into a single empty entry.
        String[] historyarray = keyhistory.split(",");
        ArrayAdapter<String> adapter_history = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, historyarray);
        // Example: 12 stored entries keep indices 2 to 11, copied from historyarray.length - 10 =
        // 2.
        if (historyarray.length > 10) {
            String[] strings = new String[10];
            System.arraycopy(historyarray, historyarray.length - 10, strings, 0, 10);
            adapter_history = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, strings);
        }
        // Suggestions are built once, when the view is created, so keys saved later appear only
        // after the view is built again.
        searchInput.setAdapter(adapter_history);
        // AutoCompleteTextView puts the picked text in the box before calling this listener, so
        // performSearch reads the chosen key.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                performSearch();
            }
        });
    }

    /**
     * Blank text shows a toast and sends nothing. Otherwise the key is saved, the list is cleared
     * at once so old rows vanish before the reply, and onRefresh loads the first page with the new
     * keyword.
     */
    private void performSearch() {
        keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        pageOffset = 0;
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

    /**
     * The new key is appended to the end. It is saved only if "key," is not already in the stored
     * string, so repeated keys are not stored twice. The list shows the last 10 entries, so the
     * newest keys appear.
     */
    private void saveSearchHistory() {
        String historykey = searchInput.getText().toString().trim();
        String textone = preferences.getString("historykey", "");
        StringBuilder stringBuilder = new StringBuilder(textone);
        if (!TextUtils.isEmpty(historykey)) {
            stringBuilder.append(historykey).append(",");
            // Example: stored "ab,cd," and key "cd" give ",ab,cd," which contains ",cd,", so
            // nothing is written; key "c" is not found, so "ab,cd,c," is saved. The leading comma
            // lets the first stored entry match too.
            if (!("," + textone).contains("," + historykey + ",")) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("historykey", stringBuilder.toString());
                editor.apply();
            }
        }
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Tapping the error or empty text retries with a refresh; while the empty view shows, this
        // is the only way to reload because the refresh layout is hidden.
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        filterText.setOnClickListener(this);

        // Enlarges the tap area of the filter label beyond its drawn bounds.
        CommonUtils.expandTouchArea(filterText, 30, 30, 100, 100);

    }

    /**
     * Sends one page request built from the keyword, column sorts, filter and organ selection; the
     * reply arrives in onResponse. Without network no request is sent, so this method ends the
     * spinner itself and, for a load-more, undoes the offset step.
     */
    private void loadOrders() {
        //判断网络情况
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            loadingLayout.setVisibility(View.GONE);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("offset", "" + pageOffset);
            // Status and customer type are fixed, so every page is limited to REJECT orders of
            // GOV_COM customers.
            requestParams.put("orderStatus", "REJECT");
            requestParams.put("customerType", "GOV_COM");

            if (!TextUtils.isEmpty(keyword)) {
                requestParams.put("orderSn", keyword);
            }
            // At most one of the two column sorts is non-empty, because a click on one column
            // resets the other counter to -1.
            if (!TextUtils.isEmpty(dateCreatedSort)) {
                requestParams.put("dateCreatedSort", dateCreatedSort);
            }
            if (!TextUtils.isEmpty(startTimeSort)) {
                requestParams.put("startTimeSort", startTimeSort);
            }

            // The filter's dispatch-time sort and the column sorts exclude each other: a column
            // click clears it, and choosing it in the filter empties both column sorts.
            if (filterData != null && !JsonUtils.isNullOrEmpty(filterData.getmDispatchTime())) {
                requestParams.put("dispatchTimeSort", filterData.getmDispatchTime());
            }
            if (filterData != null && !JsonUtils.isNullOrEmpty(filterData.getStartTime())) {
                requestParams.put("dispatchStartTime", filterData.getStartTime());
            }

            if (filterData != null && !JsonUtils.isNullOrEmpty(filterData.getEndTime())) {
                requestParams.put("dispatchEndTime", filterData.getEndTime());
            }
            if (filterData != null && !JsonUtils.isNullOrEmpty(filterData.getmDiaoboType())) {
                requestParams.put("isAllocateOrder", filterData.getmDiaoboType());
            }
            if(filterData != null && !JsonUtils.isNullOrEmpty(filterData.getmGlobalTrip())){
                requestParams.put("isGlobalTrip", filterData.getmGlobalTrip());
            }
            // The chosen order types are sent as one JSON array; an empty list sends nothing.
            if (filterData != null && filterData.getmOrderType() != null && filterData.getmOrderType().size() > 0) {
                requestParams.put("orderEntryListJson", JsonUtils.toJson(filterData.getmOrderType()));
            }
            if (selectedFromOrgans != null) {
                JSONArray array = new JSONArray();
                for (SCFromOrganBean bean : selectedFromOrgans) {
                    array.put(bean.getFromOrganId());
                }
                requestParams.put("fromOrganIdListJson", array.toString());
            }

            // The fragment is the callback, so the reply comes back through onResponse.
            HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
            requestTask.setMode(2);
            requestTask.setCallback(this);
            requestTask.execute(ApiUrls.dispatchOrderListV2Url, requestParams);

        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            if (1 == loadMode) {
                refreshLayout.setLoading(false);
                pageOffset -= 10;
            } else if (2 == loadMode) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * These are compile-time constants, which lets them serve as case labels in the switches
     * below.
     */
    private final String EMPTY_VALUE = "";
    private final String ASC_VALUE = "ASC";
    private final String DESC_VALUE = "DESC";
    private String dateCreatedSort = EMPTY_VALUE;
    /**
     * Click counter for the apply-time column; -1 means untouched or reset by the other column,
     * and its value mod 3 picks the sort.
     */
    private int applyTimeClicks = -1;
    private final String EMPTY_START_VALUE = "";
    private final String ASC_START_VALUE = "ASC";
    private final String DESC_START_VALUE = "DESC";
    private String startTimeSort = EMPTY_START_VALUE;
    private int useTimeClicks = -1;

    /**
     * Sets each column arrow from its sort string: up for ASC, down for DESC, plain for anything
     * else. It runs only after a successful response, so the arrows change when the sorted data
     * arrives.
     */
    private void updateSortIcons() {
        switch (dateCreatedSort) {
            case ASC_VALUE:
                applyTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case DESC_VALUE:
                applyTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            case EMPTY_VALUE:
                applyTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            default:
                applyTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
        switch (startTimeSort) {
            case ASC_START_VALUE:
                useTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case DESC_START_VALUE:
                useTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            case EMPTY_START_VALUE:
                useTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            default:
                useTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            // Setting empty text fires afterTextChanged, which clears the keyword and refreshes.
            searchInput.setText("");
        } else if (id == R.id.search) {
            performSearch();
        } else if (id == R.id.filter_more_text_view) {
            // 跳转到diaodufiltrateactivity
            SCDiaoduOrderFiltrateActivity.launch(getActivity(), fromOrganList,
                    (ArrayList<SCFromOrganBean>) selectedFromOrgans, new FromOrganListCallback() {
                        @Override
                        public void onFromOrganListLoaded(List<SCFromOrganBean> departMents) {
                            // The picked organs replace the selection, and the list reloads from
                            // the first page with them.
                            selectedFromOrgans = departMents;
                            onRefresh();
                        }
                    });
        } else if (id == R.id.rank_apply_time_ll) {
            // Clicking apply time sets the use time counter to -1, which clears the use time sort.
            // This keeps only one column sort active at a time.
            useTimeClicks = -1;
            // From -1 the clicks give 0, 1, 2, 3, which updateSortState maps to ASC, none, DESC,
            // then ASC again.
            applyTimeClicks++;
            // 点击申请时间
            updateSortState();
            // The filter's dispatch-time sort is dropped so that only the column sort orders the
            // list.
            if (filterData != null) {
                filterData.setmDispatchTime("");
            }
            onRefresh();
        } else if (id == R.id.rank_use_time_ll) {
            // Clicking use time sets the apply time counter to -1 in the same way, so only the use
            // time sort is sent.
            applyTimeClicks = -1;
            useTimeClicks++;
            // 点击用车时间
            updateSortState();
            if (filterData != null) {
                filterData.setmDispatchTime("");
            }
            onRefresh();
        } else if (id == R.id.filter_tv) {
            // 筛选
            if (this.filterPopup != null) {
                // Shows the popup below checkLayout with the current filter; the up arrow and
                // highlight color stay until onDismiss resets them.
                this.filterPopup.showAtAnchor(filterData, checkLayout);
                this.filterImage.setImageResource(R.mipmap.car_easy_tab_rank_up);
                filterText.setTextColor(getResources().getColor(R.color.C1));
            }
        }
    }

    /**
     * Maps each counter through counter % 3 to 0 for ASC, 1 for none and 2 for DESC. A counter of
     * -1 gives -1 % 3 = -1 in Java, which falls to default and clears that sort.
     */
    private void updateSortState() {
        switch (applyTimeClicks % 3) {
            case 0:
                dateCreatedSort = ASC_VALUE;
                break;
            case 1:
                dateCreatedSort = EMPTY_VALUE;
                break;
            case 2:
                dateCreatedSort = DESC_VALUE;
                break;
            default:
                dateCreatedSort = EMPTY_VALUE;
                break;
        }
        switch (useTimeClicks % 3) {
            case 0:
                startTimeSort = ASC_START_VALUE;
                break;
            case 1:
                startTimeSort = EMPTY_START_VALUE;
                break;
            case 2:
                startTimeSort = DESC_START_VALUE;
                break;
            default:
                startTimeSort = EMPTY_START_VALUE;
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

    /**
     * Asks the adapter to dismiss its dialogs before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.dismissDialogs();
        }
    }


    /**
     * The offset is stepped before the request; loadOrders and onResponse step it back if the page
     * cannot be added.
     */
    @Override
    public void onLoadMore() {
        // 加载更多
        loadMode = 1;
        // 当前分页位置+每页显示条数
        pageOffset += 10;
        refreshLayout.setLoading(true);
        loadOrders();

    }

    /**
     * Common reload path for search, sort, filter and retry: hides the empty view so the list can
     * show again, resets to the first page and requests it.
     */
    @Override
    public void onRefresh() {
        setEmptyState(false);
        // 重新加载界面
        loadMode = 2;
        // 当前分页重置为0
        pageOffset = 0;
        refreshLayout.setRefreshing(true);
        loadOrders();
    }

    /**
     * Built once from the order types of the first response; the fragment receives the popup's
     * confirm and dismiss events.
     */
    private void setupFilterPopup(List<OrderTypeBean> orderType) {
        this.filterPopup = new DispatchFilterPopupWindow(getActivity(), "", "", false, orderType);
        this.filterPopup.setFilterData(this.filterData);
        this.filterPopup.setOnConfirmListener(this);
        this.filterPopup.setOnDismissListener(this);
    }

    @Override
    public void onResponse(Map<String, Object> response, Map<String, String> headers) {
        try {
            // A reply arriving after the fragment is detached is dropped, since getString and the
            // views need an attached fragment.
            if (!isAdded()) return;

            // Any handled response ends the window in which becoming visible triggers a refresh.
            viewCreated = false;

            String result = response.get("result").toString();
            // The result must end with "success"; an empty result does not pass.
            if (result.endsWith("success")) {
                String model = response.get("model").toString();
                Map<String, Object> modelMap = JsonUtils.toMap(model);

                // Only the first successful response parses the organ list and builds the filter
                // popup; a failed first load leaves firstLoad true for the next reply.
                if (firstLoad) {
                    fromOrganList = JsonUtils.fromJson(modelMap.get("customerOrganList").toString(),new TypeToken<ArrayList<SCFromOrganBean>>() {
                    });
                    firstLoad = false;
                    setupFilterPopup(JsonUtils.fromJson((String) modelMap.get("orderEntryList"), new TypeToken<List<OrderTypeBean>>() {
                    }));
                }

                List<RentPaicheListBean> resultOrderList = JsonUtils.fromJson(modelMap.get("orderList").toString(), new TypeToken<List<RentPaicheListBean>>() {
                });


                if (null == resultOrderList || resultOrderList.size() == 0) {
                    // An empty extra page means the end: the offset step is undone, so a later
                    // load-more asks for the same page again.
                    if (1 == loadMode) {
                        refreshLayout.setLoading(false);
                        pageOffset -= 10;
                        showToast(getString(R.string.notdatemore));
                    } else if (2 == loadMode) {
                        orderList.clear();
                        refreshLayout.setRefreshing(false);
                        setEmptyState(true);
                    }

                } else {
                    if (2 == loadMode) {
                        orderList.clear();
                        orderList.addAll(resultOrderList);
                    } else if (1 == loadMode) {
                        orderList.addAll(orderList.size(), resultOrderList);
                        // A page shorter than 10 rows is the last one, but the offset is kept; a
                        // further load-more then gets an empty page and is undone there.
                        if (resultOrderList.size() < 10){
                            showToast(getString(R.string.notdatemore));
                        }
                    }
                    if (2 == loadMode) {
                        refreshLayout.setRefreshing(false);
                    } else if (1 == loadMode) {
                        refreshLayout.setLoading(false);
                    }
                }
                adapter.notifyDataSetChanged();
                updateSortIcons();

            } else {
                // A result not ending in success stops the matching spinner, undoes a load-more
                // step and shows the server message.
                if (1 == loadMode) {
                    refreshLayout.setLoading(false);
                    pageOffset -= 10;
                } else if (2 == loadMode) {
                    refreshLayout.setRefreshing(false);
                }
                String message = response.get("message").toString();
                showToast(message);
            }
        } catch (Exception e) {
            // Parsing errors and missing result or model entries land here. The refresh spinner is
            // stopped in every mode, and a load-more step is undone.
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            if (1 == loadMode) {
                refreshLayout.setLoading(false);
                pageOffset -= 10;
            }
            showToast(getString(R.string.data_exception));
        }
    }

    /**
     * true shows only the empty view and hides both the list and the refresh layout; false
     * restores them.
     */
    private void setEmptyState(boolean setEmptyState) {
        emptyView.setVisibility(setEmptyState ? View.VISIBLE : View.GONE);
        listView.setVisibility(setEmptyState ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(setEmptyState ? View.GONE : View.VISIBLE);
    }

    /**
     * Set false after the first successful response so the organ list and filter popup are set up
     * only once.
     */
    private boolean firstLoad = true;

    /**
     * A non-empty filter is stored and marks the label active; if it carries a dispatch-time sort,
     * both counters become 1, so both column sorts are emptied. A null or empty filter clears
     * filterData and resets the label. Both paths reload from the first page.
     */
    @Override
    public void onConfirm(FilterData filter) {
        if (filter != null && !filter.isEmpty()) {
            setFilterActivated(true);
            this.filterData = filter;

            if (!JsonUtils.isNullOrEmpty(filterData.getmDispatchTime())) {
                applyTimeClicks = 1;
                useTimeClicks = 1;
            }

            updateSortState();
            onRefresh();
        } else {
            setFilterActivated(false);
            this.filterData = null;
            onRefresh();
        }
    }

    /**
     * Only the inactive case resets the arrow; otherwise the arrow is left for onDismiss to reset.
     */
    protected void setFilterActivated(boolean activated) {
        if (activated) {
            filterText.setActivated(true);
        } else {
            filterText.setActivated(false);
            this.filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    @Override
    public void onDismiss() {
        // Restores the down arrow and the normal label color set when the popup opened; the null
        // check skips this if the views were never bound.
        if (filterImage != null) {
            this.filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
            filterText.setTextColor(getResources().getColor(R.color.txtcolor2));
        }
    }
}
