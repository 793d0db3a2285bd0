/*
 * Shows a pulled-to-refresh, paged list of orders, fetched by sending orderStatus CANCEL and
 * customerType GOV_COM together with the user's keyword, sort and filter choices. Every change of
 * those choices goes through onRefresh, while scrolling to the end goes through onLoad. Both set
 * loadType and offset before requestOrderList runs, and onResult reads them back to decide whether
 * to replace or extend bookList and which indicator to stop. The first successful response also
 * fills customerOrganList, caches the status map and builds the filter popup, so the filter
 * controls depend on that first reply.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice;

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
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchCache;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.OrderTypeBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.ui.DispatchFilterPopupWindow;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.FromOrganListCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCDiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.DiaoduCarCompleteAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCFromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 调度系统--调度企业--撤销用车
 */

public class SCRentEnterpriseRevokeCarFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener, SwipeRefreshLayout.OnRefreshListener, DispatchFilterPopupWindow.OnConfirmListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * Used as the log tag when onResult catches an exception.
     */
    public static String tag = SCRentEnterpriseRevokeCarFragment.class.getName();

    private ImageButton mClearImageButton;
    private AutoCompleteTextView queryInput;
    /**
     * Preferences file holding the comma-joined search history under "historykey"; it is opened in
     * loadUserInfo, so it is null before onCreateView runs.
     */
    private SharedPreferences settings;
    private TextView filterMoreTextView;

    private LinearLayout rankApplyTimeLayout;
    private ImageView rankApplyTimeImage;
    private LinearLayout rankUseTimeLayout;
    private ImageView rankUseTimeImage;
    /**
     * Filled from "customerOrganList" in the first successful response and passed to the organ
     * filter screen; it stays null until then.
     */
    private ArrayList<SCFromOrganBean> customerOrganList;
    /**
     * Set by the organ filter screen's callback. Once it is non-null, every request sends its ids
     * as fromOrganIdListJson, even when the list is empty.
     */
    private List<SCFromOrganBean> selectedFromOrganList;
    private LinearLayout searchLayout;
    /**
     * Built only in initFilter after the first successful response, so tapping filter_tv does
     * nothing before that.
     */
    private DispatchFilterPopupWindow filterPopupWindow;
    protected TextView filterTv;
    protected ImageView filterIv;
    /**
     * Set by onConfirm and cleared to null when the popup confirms nothing; requestOrderList reads
     * its dispatch-time sort, date range, transfer flag, global-trip flag and order types.
     */
    protected FilterData filterData;
    private RelativeLayout rlCheck;
    private View headerView;
    /**
     * Handles both pull-to-refresh (setRefreshing) and load-more at the list end (setLoading);
     * which one is stopped depends on loadType.
     */
    private RefreshLayout swipeRefreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyContainer;
    /**
     * Layout shown when no network is available and hidden again once a request can be sent.
     */
    private LinearLayout contentContainer;
    private TextView retryTv;
    private TextView retryHButton;
    private DiaoduCarCompleteAdapter adapter;

    private String roleType;
    private String organId;
    private String userId;

    /**
     * Values for the sort params: the two direction strings are sent as they are, and the third
     * means no sort, in which case requestOrderList leaves the param out.
     */
    private final String notSortDataIZ = "";
    private final String mAscFilterOption = "ASC";
    private final String mDescFilterOption = "DESC";

    private final String notSortData = "";
    private final String defaultDateCreated = "ASC";
    private final String defaultStartTime = "DESC";
    /**
     * 1 means the request in flight is a load-more, 2 means a refresh; onResult decides
     * whether to append or replace the list from this value.
     */
    private int loadType = -1;
    /**
     * Paging cursor sent as "offset". It moves in steps of 10 and is reset to 0 by each refresh or
     * new search.
     */
    private int offset = 0;
    /**
     * The rows shown by the adapter. It is changed in place and then the adapter is notified, so
     * it must not be replaced by a new list.
     */
    private List<RentPaicheListBean> bookList = new ArrayList<>();
    /**
     * Set true when the views are built and false once onResult handles a response while attached,
     * so the visible-hint refresh only fires in between.
     */
    private boolean isInit = false;

    //查询
    private String query = "";
    //订单申请时间
    private String dateCreatedSort = "";
    //申请时间排序状态
    private int orderTimeStatus = -1;
    //用车时间
    private String startTimeSort = "";
    //用车时间排序状态
    private int useTimeStatus = -1;

    /**
     * True until the first successful response has cached the status map, the organ list and the
     * filter popup.
     */
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The order of steps matters: initView creates the views and loadUserInfo needs queryInput
        // for the history adapter and fills roleType, organId and userId before the adapter is
        // built with them.
        View ret = inflater.inflate(R.layout.dispatching_rent_revoke_car,
                container, false);

        //初始化界面元素
        initView(ret);
        //加载用户信息
        loadUserInfo();
        // The header is added as not selectable and before setAdapter, which older ListView
        // versions require.
        listView.addHeaderView(headerView, null, false);
        adapter = new DiaoduCarCompleteAdapter(getActivity(), bookList, null, roleType, organId, userId, false);
        listView.setAdapter(adapter);
        bindListenerForView();
        //从旧的父布局中移除
        ViewGroup parent = (ViewGroup) ret.getParent();
        // If the root view is already attached to a parent, that parent's children are removed
        // without a layout pass before the view is returned.
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return ret;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes when the fragment becomes visible, but only while isInit is true, that is
        // after initView ran and before onResult has handled a response.
        if (isVisibleToUser && isInit) {
            onRefresh();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView(View roo) {
        // When the soft keyboard hides, the search field loses focus. Later in this method isInit
        // is set, so a visible-hint refresh can only start after the views exist.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int i) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + i);
            }

            @Override
            public void onKeyboardHidden(int i) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + i);
                queryInput.clearFocus();
            }
        });
        //is the init completed
        isInit = true;
        //刷新
        swipeRefreshLayout = roo.findViewById(R.id.swipe_check_container);
        //刷新颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        //列表
        listView = roo.findViewById(R.id.elv_check);
        //空页面布局
        emptyContainer = roo.findViewById(R.id.empty_view);
        //无网络布局
        contentContainer = roo.findViewById(R.id.linearLayout3);
        //重试按钮
        retryHButton = roo.findViewById(R.id.textViewshow2);
        //header布局
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        retryTv = roo.findViewById(R.id.textViewshow);
        //设置panel查询
        queryInput = roo.findViewById(R.id.query);
        queryInput.setHint(R.string.hint_input_key_ddsy_driver);
        mClearImageButton = roo.findViewById(R.id.search_clear);
        Button searchButton = roo.findViewById(R.id.search);
        //清除按钮
        mClearImageButton.setOnClickListener(this);
        //查询按钮
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so searching starts from the keyboard's search action or
        // from choosing a history entry.
        searchButton.setVisibility(View.GONE);
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, by typing or with the clear button's setText, resets query
                // and reloads the unfiltered list. Text equal to the literal "null" is treated the
                // same way.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    query = "";
                    onRefresh();
                }
            }
        });

        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the search and consumes the event; any other
                // action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        filterMoreTextView = roo.findViewById(R.id.filter_more_text_view);
        rankApplyTimeLayout = roo.findViewById(R.id.rank_apply_time_ll);
        rankApplyTimeImage = roo.findViewById(R.id.rank_apply_time_image);
        rankUseTimeLayout = roo.findViewById(R.id.rank_use_time_ll);
        rankUseTimeImage = roo.findViewById(R.id.rank_use_time_image);
        filterMoreTextView.setOnClickListener(this);
        rankApplyTimeLayout.setOnClickListener(this);
        rankUseTimeLayout.setOnClickListener(this);
        searchLayout = roo.findViewById(R.id.paicar_time_ll);
        filterTv = roo.findViewById(R.id.filter_tv);
        filterIv = roo.findViewById(R.id.filter_image);
        rlCheck = roo.findViewById(R.id.rl_check);
        searchLayout.setVisibility(View.VISIBLE);
    }

    private void loadUserInfo() {
        // Reads role, organ and user id from the "user_info_car" preferences, each defaulting to
        // empty; they are later passed to the list adapter.
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = preferences.getString("role_type", "");
        organId = preferences.getString("organid", "");
        userId = preferences.getString("id", "");
        settings = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String tmpA = settings.getString("historykey", "");
        loadSearchHistory(tmpA);
    }

    private void loadSearchHistory(String history) {
        // History is stored as "a,b,c," so splitting on commas gives the entries oldest first,
        // because new terms are appended at the end.
        String[] data = history.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, data);
        //限制最大历史记录个数 10个
        if (data.length > 10) {
            // Only the newest 10 entries are offered. For example, 13 entries copy indices 3 to 12
            // into dst.
            String[] dst = new String[10];
            System.arraycopy(data, data.length - 10, dst, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, dst);
        }
        queryInput.setAdapter(adapter);
        // Choosing a suggestion fills the field, and the search runs at once with that text.
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performSearch();
            }
        });
    }

    /**
     * 执行查询
     */
    private void performSearch() {
        // The trimmed field text becomes the query. An empty query only shows a toast and leaves
        // the list and paging unchanged.
        query = queryInput.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            //重置页码
            offset = 0;
            //保存搜索历史
            saveSearchHistory();
            // The rows are cleared and the adapter is notified before the request, so old results
            // vanish while the search loads; onRefresh resets offset again.
            if (bookList != null) {
                bookList.clear();
            }
            if (null != adapter) {
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }
            //调用刷新方法
            onRefresh();
        }

    }

    /**
     * Appends "term," to the stored string. If the term is already a whole entry of the
     * history, nothing is written.
     */
    private void saveSearchHistory() {
        String searchPath = queryInput.getText().toString().trim();
        String history = settings.getString("historykey", "");
        StringBuilder sb = new StringBuilder(history);
        if (!TextUtils.isEmpty(searchPath)) {
            sb.append(searchPath).append(",");
            // For example, with history "a,b," the term "b" is found as ",b," in ",a,b," and
            // nothing is saved, while "ab" is not found and the history becomes "a,b,ab,".
            if (!("," + history).contains("," + searchPath + ",")) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
            }
        }
    }

    private void bindListenerForView() {
        // This fragment receives both the refresh and the load-more events; the two retry views
        // also start a full refresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        retryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        retryHButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        filterTv.setOnClickListener(this);

        // Enlarges the touch area of the small filter label.
        CommonUtils.expandTouchArea(filterTv, 30, 30, 100, 100);

    }

    /**
     * 加载订单
     */
    private void requestOrderList() {

        // Without a network no request is sent: the no-network layout appears and stopLoading ends
        // the current indicator, which for a load-more also undoes its offset step.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {

            contentContainer.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            //0为查所有,上拉加载更多时offset+=10
            params.put("offset", "" + offset);
            //用车状态
            params.put("orderStatus", "CANCEL");
            //客户类型
            params.put("customerType", "GOV_COM");
            //关键字查询
            if (!TextUtils.isEmpty(query)) {
                // The keyword is sent as an order number match, and only when a search is active.
                params.put("orderSn", query);
            }
            //订单申请时间排序
            if (!TextUtils.isEmpty(dateCreatedSort)) {
                params.put("dateCreatedSort", dateCreatedSort);
            }

            //用车排序
            if (!TextUtils.isEmpty(startTimeSort)) {
                params.put("startTimeSort", startTimeSort);
            }

            // Each filter value is sent only when filterData exists and that value is non-empty,
            // so a partial filter sends only the fields it has.
            if (filterData != null && !JsonUtils.isNullOrEmpty(filterData.getmDispatchTime())) {
                params.put("dispatchTimeSort", filterData.getmDispatchTime());//调度时间排序
            }


            if (filterData != null && !JsonUtils.isNullOrEmpty(filterData.getStartTime())) {
                params.put("dispatchStartTime", filterData.getStartTime());     //调度开始时间
            }


            if (filterData != null && !JsonUtils.isNullOrEmpty(filterData.getEndTime())) {
                params.put("dispatchEndTime", filterData.getEndTime());      //调度结束时间
            }


            if (filterData != null && !JsonUtils.isNullOrEmpty(filterData.getmDiaoboType())) {
                params.put("isAllocateOrder", filterData.getmDiaoboType());   //是否是转单
            }

            if (filterData != null && !JsonUtils.isNullOrEmpty(filterData.getmGlobalTrip())) {
                params.put("isGlobalTrip", filterData.getmGlobalTrip());   //是否是全局程
            }

            // The selected order types are sent as a JSON array, and only when at least one is
            // selected.
            if (filterData != null && filterData.getmOrderType() != null && filterData.getmOrderType().size() > 0) {
                params.put("orderEntryListJson", JsonUtils.toJson(filterData.getmOrderType()));    //订单来源
            }

            // The organ ids are gathered into a JSON array string, for example two selected organs
            // give a two-element array.
            if (selectedFromOrganList != null) {
                JSONArray fromOrganArr = new JSONArray();
                for (SCFromOrganBean bean : selectedFromOrganList) {
                    fromOrganArr.put(bean.getFromOrganId());
                }
                params.put("fromOrganIdListJson", fromOrganArr.toString());     //发用车单位
            }

            // The result comes back through onResult on this fragment, which owns all list and
            // indicator updates.
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestType(2);
            task.setCallback(SCRentEnterpriseRevokeCarFragment.this);
            task.execute(ApiUrls.dispatchOrderListV2Url, params);
        } else {
            // The no-network layout is shown, and the retry views on it call onRefresh.
            contentContainer.setVisibility(View.VISIBLE);
            stopLoading();
        }
    }

    /** Stops the indicator of the current load; a load-more that failed steps the offset back. */
    private void stopLoading() {
        // With loadType 1 the offset goes back 10, for example from 30 to 20, so the next
        // load-more asks for the same page. With the initial -1 nothing happens.
        if (loadType == 1) {
            swipeRefreshLayout.setLoading(false);
            offset -= 10;
        } else if (loadType == 2) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            queryInput.setText("");
        } else if (id == R.id.search) {
            performSearch();
        } else if (id == R.id.filter_more_text_view) {
            // Opens the organ filter screen with the organs from the first response and the
            // current choice. The callback stores the new choice and reloads from offset 0.
            SCDiaoduOrderFiltrateActivity.launch(getActivity(), customerOrganList, (ArrayList<SCFromOrganBean>) selectedFromOrganList, new FromOrganListCallback() {
                @Override
                public void onFromOrganListLoaded(List<SCFromOrganBean> organList) {
                    selectedFromOrganList = organList;
                    onRefresh();
                }
            });
        } else if (id == R.id.rank_apply_time_ll) {
            // Each tap advances this column through ASC, no sort and DESC and resets the other
            // column to no sort. From the start value -1: tap 1 gives 0 (ASC), tap 2 gives 1
            // (none), tap 3 gives 2 (DESC), tap 4 gives 3 % 3 = 0 (ASC).
            useTimeStatus = 1;
            orderTimeStatus++;
            updateSortOrders();
            // A column sort replaces the popup's dispatch-time sort, so the two are never sent
            // together from this path.
            if (filterData != null) {
                filterData.setmDispatchTime("");
            }
            onRefresh();
        } else if (id == R.id.rank_use_time_ll) {
            // Same cycle for the use-time column; setting orderTimeStatus to 1 maps it to no sort.
            orderTimeStatus = 1;
            useTimeStatus++;
            updateSortOrders();
            if (filterData != null) {
                filterData.setmDispatchTime("");
            }
            onRefresh();
        } else if (id == R.id.filter_tv) {
            // The popup opens below rlCheck with the current filterData, and the arrow and text
            // colour switch to their active look until onDismiss resets them.
            if (filterPopupWindow != null) {
                //显示popupwindow
                filterPopupWindow.showAtAnchor(filterData, rlCheck);
                filterIv.setImageResource(R.mipmap.car_easy_tab_rank_up);
                filterTv.setTextColor(getResources().getColor(R.color.C1));
            }
        }
    }

    private void updateSortOrders() {
        //-1为申请时间无排序状态，0为"RankASC",1为"RankNORMAL",2为"RankDESC",
        switch (orderTimeStatus % 3) {
            case 0:
                dateCreatedSort = mAscFilterOption;
                break;
            case 1:
                dateCreatedSort = notSortDataIZ;
                break;
            case 2:
                dateCreatedSort = mDescFilterOption;
                break;
            default:
                dateCreatedSort = notSortDataIZ;
                break;
        }

        //-1为用车事件无排序状态，0为"RankASC",1为"RankNORMAL",2为"RankDESC",
        switch (useTimeStatus % 3) {
            case 0:
                startTimeSort = mAscFilterOption;
                break;
            case 1:
                startTimeSort = notSortDataIZ;
                break;
            case 2:
                startTimeSort = mDescFilterOption;
                break;
            default:
                startTimeSort = notSortDataIZ;
                break;
        }
    }

    private void refreshSortIcons() {
        //-1为申请时间无排序状态，0为"RankASC",1为"RankNORMAL",2为"RankDESC",
        switch (dateCreatedSort) {
            case mAscFilterOption:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case notSortDataIZ:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case mDescFilterOption:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
        //-1为用车事件无排序状态，0为"RankASC",1为"RankNORMAL",2为"RankDESC",
        switch (startTimeSort) {
            case mAscFilterOption:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case notSortDataIZ:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case mDescFilterOption:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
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
        // The adapter's dialogs are dismissed when the fragment is destroyed.
        if (null != adapter) {
            //退出界面后关掉所有dialog
            adapter.dismissDialog();
        }
    }


    @Override
    public void onLoad() {
        // Marks the request as a load-more so onResult appends rows and, on an empty or failed
        // page, moves offset back.
        loadType = 1;
        // Moves to the next page of 10. If that page comes back empty, onResult steps
        // back by 10 so the next attempt asks for the same page.
        offset += 10;
        swipeRefreshLayout.setLoading(true);
        //请求订单
        requestOrderList();
    }

    @Override
    public void onRefresh() {
        // The empty view is hidden before loading so the refresh indicator is visible. loadType 2
        // makes onResult replace the list.
        setEmptyState(false);
        loadType = 2;
        offset = 0;
        swipeRefreshLayout.setRefreshing(true);
        requestOrderList();
    }

    @Override
    public void onResult(Map<String, Object> response, Map<String, String> backHeader) {
        try {
            // Responses arriving after the fragment is detached are ignored, since the views and
            // resources could no longer be used.
            if (isAdded()) {
                isInit = false;

                // Any result string ending in "success" counts as success; any other result stops
                // the indicator and shows the server message.
                if (response.get("result").toString().endsWith("success")) {
                    Map map = JsonUtils.jsonToMap(response.get("model").toString());
                    if (isFirst) {
                        //缓存 订单常态
                        String orderCarStatusEnumMap = map.get("orderCarStatusEnumMap").toString();
                        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(orderCarStatusEnumMap))) {
                            DispatchCache.getInstance().setValues(JsonUtils.jsonToMap(orderCarStatusEnumMap));
                        }

                        String customerOrganListStr = map.get("customerOrganList").toString();
                        TypeToken<ArrayList<SCFromOrganBean>> customerOrganListType = new TypeToken<ArrayList<SCFromOrganBean>>() {
                        };
                        customerOrganList = JsonUtils.fromJson(customerOrganListStr, customerOrganListType);
                        isFirst = false;
                        // orderEntryList is cast directly to String, so any other type in the map
                        // throws and ends in the catch below.
                        String orderEntryListStr = (String) map.get("orderEntryList");
                        TypeToken<List<OrderTypeBean>> orderEntryListType = new TypeToken<List<OrderTypeBean>>() {
                        };
                        // The filter popup can only be built here, after the available order types
                        // are known.
                        initFilter(JsonUtils.fromJson(orderEntryListStr, orderEntryListType));
                    }
                    String orderList = map.get("orderList").toString();
                    TypeToken<List<RentPaicheListBean>> listType = new TypeToken<List<RentPaicheListBean>>() {
                    };

                    List<RentPaicheListBean> tmpList = JsonUtils.fromJson(orderList, listType);
                    // A non-empty page either replaces the rows (refresh) or is appended
                    // (load-more); afterwards the matching indicator is stopped.
                    if (tmpList != null && tmpList.size() != 0) {
                        if (loadType == 2) {
                            //刷新清屏
                            bookList.clear();
                            bookList.addAll(tmpList);
                        } else if (loadType == 1) {
                            bookList.addAll(bookList.size(), tmpList);
                            // The page size is 10, so a shorter page means the end of the list.
                            // For example, 7 rows are appended and the no-more toast shows.
                            if (tmpList.size() < 10) {
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                        if (loadType == 2) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else if (loadType == 1) {
                            swipeRefreshLayout.setLoading(false);
                        }
                    } else {
                        // An empty page on load-more undoes the offset step and shows no-more. An
                        // empty refresh clears the rows and shows the empty view.
                        if (loadType == 1) {
                            swipeRefreshLayout.setLoading(false);
                            offset -= 10;
                            showToast(getString(R.string.notdatemore));
                        } else if (loadType == 2) {
                            bookList.clear();
                            swipeRefreshLayout.setRefreshing(false);
                            setEmptyState(true);
                        }
                    }

                    // The adapter is notified after every successful reply, because bookList was
                    // changed in place.
                    adapter.notifyDataSetChanged();
                    // Icons are set from dateCreatedSort and startTimeSort as they stand after the
                    // request.
                    refreshSortIcons();
                } else {
                    stopLoading();
                    showToast(response.get("message").toString());
                }
            }
        } catch (Exception e) {
            // Any parse failure or missing key lands here. Both indicators are stopped and a
            // failed load-more steps the offset back.
            Log.e(tag, "postFormComplete: ", e);
            // The refresh indicator is always stopped here, and the load-more indicator and its
            // offset step only when loadType is 1.
            swipeRefreshLayout.setRefreshing(false);
            if (loadType == 1) {
                swipeRefreshLayout.setLoading(false);
                offset -= 10;
            }
            showToast(getString(R.string.data_exception));
        }
    }

    private void initFilter(List<OrderTypeBean> list){
        // Builds the popup from the server's order types and the current filterData, which may
        // still be null. Its confirm and dismiss events return to onConfirm and onDismiss.
        filterPopupWindow = new DispatchFilterPopupWindow(getActivity(), "","",false,list);
        filterPopupWindow.setFilterData(filterData);
        filterPopupWindow.setOnConfirmListener(this);
        filterPopupWindow.setOnDismissListener(this);
    }

    private void setEmptyState(boolean isEmpty) {
        // The empty view and the list switch visibility together; the refresh layout is hidden as
        // well, so pulling to refresh is not possible while the empty view shows.
        emptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        swipeRefreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Activated marks the filter label as set; deactivating also resets the arrow to its closed
     * look.
     */
    protected void setFilterActivated(boolean isActivated) {
        if (isActivated) {
            filterTv.setActivated(true);
        } else {
            filterTv.setActivated(false);
            filterIv.setImageResource(com.obvoto.careasy.baselib.R.mipmap.car_easy_tab_rank_down);
        }
    }

    @Override
    public void onConfirm(FilterData data) {
        // A non-empty filter is stored and marks the label active. Clearing it sets filterData to
        // null, so no filter params are sent.
        if (data != null && !data.isEmpty()) {
            setFilterActivated(true);
            this.filterData = data;

            if (!JsonUtils.isNullOrEmpty(data.getmDispatchTime())) {//有排序了
                // Choosing a dispatch-time sort sets both column states to 1, which
                // updateSortOrders maps to no sort, so column sorts and dispatch-time sort are not
                // sent together.
                orderTimeStatus = 1;
                useTimeStatus = 1;
            }
            updateSortOrders();
            onRefresh();
        } else {
            setFilterActivated(false);
            // Also reloads from offset 0 so the list matches the cleared filter.
            this.filterData = null;
            onRefresh();
        }

    }

    @Override
    public void onDismiss() {
        // Restores the closed arrow and normal text colour when the popup closes, whether or not a
        // filter was confirmed.
        if (filterIv != null) {
            filterIv.setImageResource(com.obvoto.careasy.baselib.R.mipmap.car_easy_tab_rank_down);
            filterTv.setTextColor(getResources().getColor(R.color.txtcolor2));
        }
    }
}
