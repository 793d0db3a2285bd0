/*
 * Shows a pull-to-refresh, pageable list of new orders from PERSON customers, fetched from the
 * dispatch order list endpoint. It offers order-number search, a search-history dropdown, two sort
 * toggles that exclude each other, and an organ filter chosen in a separate activity. onCreateView
 * wires the views, reads the user's role, organ and id from preferences, builds the adapter over
 * orderList and starts a refresh. onRefresh and onLoadMore set loadMode and offset; loadOrders
 * turns the current keyword, sort and filter state into request parameters, and onResult merges
 * the returned page into orderList according to loadMode. stopLoading ends a load's spinner and
 * undoes its offset change when the load fails.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.single;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.FromOrganListCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCDiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SimpleCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.RentDiaoduAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCFromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SCRentSingleSendingCarFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    public static String TAG = SCRentSingleSendingCarFragment.class.getName();

    /**
     * This flag belongs to each instance. It is read from the fragment arguments in onCreateView,
     * before the adapter is built.
     */
    private boolean sendingCarMode = false;

    /**
     * Stores the mode in the arguments because the flag is read later, when the adapter is
     * built in onCreateView.
     */
    public static SCRentSingleSendingCarFragment newInstance(boolean sendingCarMode) {
        SCRentSingleSendingCarFragment fragment = new SCRentSingleSendingCarFragment();
        Bundle args = new Bundle();
        args.putBoolean("sendingCarMode", sendingCarMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Role, organ and user id of the signed-in user, read from the user_info_car preferences in
     * loadPreferences and handed to the adapter.
     */
    private String roleType;
    private String organId;

    private String userId;

    /**
     * Organ choices offered by the filter screen, parsed from customerOrganList of the first
     * successful response only; null until then.
     */
    private ArrayList<SCFromOrganBean> customerOrgans;

    /**
     * Organs picked in the filter screen; null means no filter and no fromOrganIdListJson
     * parameter, while an empty list is sent as an empty JSON array.
     */
    private List<SCFromOrganBean> fromOrgans;

    private LinearLayout rankApplyTimeLayout;//申请时间排序
    private ImageView rankApplyTimeImage;//申请时间排序图标

    private LinearLayout rankUseTimeLayout;//使用时间排序
    private ImageView rankUseTimeImage;//使用时间排序图标

    private TextView filterMoreText;//更多筛选

    private View headerView;
    private LinearLayout networkErrorLayout;

    private TextView reloadText;
    private TextView reloadText2;
    private LinearLayout emptyView;
    private ExtendedListView listView;
    private RentDiaoduAdapter adapter;
    private RefreshLayout refreshLayout;


    /**
     * Row offset sent with each request; onRefresh resets it to 0, onLoadMore adds 10, and a
     * failed or empty load-more subtracts the 10 again.
     */
    private int offset = 0;
    private int loadMode = -1;// -1 初始化 1:增加(加载更多) 2：刷新
    /**
     * Backing list handed to the adapter; the fragment only clears it and appends to it, and never
     * reassigns it.
     */
    private List<RentPaicheListBean> orderList = new ArrayList<>();
    //搜索的订单号
    private String keyword = "";
    //搜索输入框
    private AutoCompleteTextView queryInput;
    //输入历史
    private SharedPreferences historyPrefs;
    /**
     * 刷新派车列表的回调
     */
    private SimpleCallback refreshListener = new SimpleCallback() {
        @Override
        public void onDone() {
            onRefresh();
        }
    };
    /**
     * These sort values stay final with literal initializers because updateSortIcons uses them as
     * switch case labels, which must be compile-time constants.
     */
    private final String emptySortValue = "";
    private final String ascSortValue = "ASC";
    private final String descSortValue = "DESC";

    /**
     * Sort direction sent as dateCreatedSort; an empty value leaves the parameter out of the
     * request, and the same holds for startTimeSort.
     */
    private String dateCreatedSort = emptySortValue;
    /**
     * Click counter of the apply-time sort; the starting -1 gives -1 % 3 == -1 in Java, which hits
     * the default branch and means no sort.
     */
    private int dateSortClicks = -1;


    private final String emptyTimeSortValue = "";
    private final String ascTimeSortValue = "ASC";
    private final String descTimeSortValue = "DESC";

    private String startTimeSort = emptyTimeSortValue;
    /**
     * Follows the same cycle as dateSortClicks. Clicking the other sort sets this counter to -1,
     * which means no sort.
     */
    private int timeSortClicks = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dispatching_scheduled_notcar, container, false);
        initViews(view);
        registerCallbacks();
        // Runs after initViews because setupHistoryAdapter needs queryInput, and before the
        // adapter is built because it fills roleType, organId and userId.
        loadPreferences();
        listView.addHeaderView(headerView, null, false);
        if (getArguments() != null) {
            sendingCarMode = getArguments().getBoolean("sendingCarMode", false);
        }
        // refreshListener gives the adapter a way to start onRefresh.
        adapter = new RentDiaoduAdapter(getActivity(), orderList, refreshListener, roleType, organId, userId, true, sendingCarMode);
        listView.setAdapter(adapter);
        setListeners();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // First load; since onRefresh sets loadMode to 2, onResult treats it as a refresh.
        onRefresh();
        return view;
    }

    private void registerCallbacks() {
        // Reject reasons arrive through organIdsListener into selectedOrganIds, which onResult
        // hands to the adapter; the listener is a field initializer, so it already exists here.
        CommonUtils.loadRejectReasons(getActivity(), organIdsListener);
    }

    private void initViews(View view) {
        // Hiding the keyboard drops focus from the search box; the shown callback only logs.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logInfo("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logInfo("mzkml", "键盘隐藏 高度" + keyboardHeight);
                queryInput.clearFocus();
            }
        });
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3
        );
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadText2 = (TextView) view.findViewById(R.id.textViewshow2);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadText = (TextView) view.findViewById(R.id.textViewshow);
        queryInput = (AutoCompleteTextView) view.findViewById(R.id.query);

        ImageButton searchClear = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchButton = (Button) view.findViewById(R.id.search);
        searchClear.setOnClickListener(this);

        searchButton.setOnClickListener(this);

        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);

        searchButton.setVisibility(View.VISIBLE);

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
                // Only an emptied box, or the literal text null, triggers a reload here and clears
                // the search; typed text is searched only through the search button or a history
                // pick. The clear button reaches this path by setting the text to empty.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });

        filterMoreText = (TextView) view.findViewById(R.id.filter_more_text_view);

        rankApplyTimeLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        rankApplyTimeImage = (ImageView) view.findViewById(R.id.rank_apply_time_image);

        rankUseTimeLayout = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        rankUseTimeImage = (ImageView) view.findViewById(R.id.rank_use_time_image);

        filterMoreText.setOnClickListener(this);

        rankApplyTimeLayout.setOnClickListener(this);

        rankUseTimeLayout.setOnClickListener(this);
    }

    private void loadPreferences() {
        SharedPreferences userInfo = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = userInfo.getString("role_type", "");
        organId = userInfo.getString("organid", "");
        userId = userInfo.getString("id", "");
        // Search history lives in its own preferences file, under the key historykey.
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String historykey = historyPrefs.getString("historykey", "");
        setupHistoryAdapter(historykey);
    }

    private void setupHistoryAdapter(String historykey) {
        // History is stored as one comma-joined string in the order entries were added. Only the
        // last 10 entries are offered as suggestions.
        String[] names = historykey.split(",");

        // split drops the empty piece after the trailing comma, but an empty history still yields
        // one empty entry.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, names);

        // With 12 entries, copying starts at index 2, so items holds entries 3 to 12, the newest
        // ten.
        if (names.length > 10) {
            String[] items = new String[10];
            System.arraycopy(names, names.length - 10, items, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, items);
        }

        queryInput.setAdapter(adapter);
        // Picking a suggestion puts it in the box and searches at once.
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performSearch();
            }
        });
    }

    private void performSearch() {
        // The trimmed text becomes the keyword sent as orderSn.
        keyword = queryInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        saveSearchHistory();
        // Clearing and notifying before the request removes the old rows right away rather than
        // after the response.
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
        String str = queryInput.getText().toString().trim();
        String historykey = historyPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(historykey);
        if (!TextUtils.isEmpty(str)) {
            builder.append(str).append(",");
            // The leading comma lets the first stored entry match too: with history A1,B2, and
            // input A1, the text ,A1,B2, contains ,A1, so nothing is written. New entries are
            // appended, so the stored string ends with a comma.
            if (!("," + historykey).contains("," + str + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Both reload texts restart a refresh, for example after the network error layout was
        // shown.
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        reloadText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

    }

    private void loadOrders() {

        // Offline, the error layout is shown and no request is made; stopLoading ends the spinner
        // and, for a load-more, gives back the 10 it added.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            networkErrorLayout.setVisibility(View.GONE);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            stopLoading();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("offset", "" + offset);
        // Order status and customer type are fixed, so only new orders of person customers are
        // requested.
        params.put("orderStatus", "NEWORDER");
        params.put("customerType", "PERSON");
        if (!TextUtils.isEmpty(keyword)) {
            params.put("orderSn", keyword);
        }

        // Clicking one sort resets the other counter to -1, so at most one of the two sort
        // parameters is non-empty and sent.
        if (!TextUtils.isEmpty(dateCreatedSort)) {
            params.put("dateCreatedSort", dateCreatedSort);
        }

        if (!TextUtils.isEmpty(startTimeSort)) {
            params.put("startTimeSort", startTimeSort);
        }

        // Two picked organs send their ids as one JSON array string, such as [id1,id2].
        if (fromOrgans != null) {
            JSONArray fromOrganIdListJson = new JSONArray();

            for (SCFromOrganBean organBean : fromOrgans) {
                fromOrganIdListJson.put(organBean.getFromOrganId());
            }

            params.put("fromOrganIdListJson", fromOrganIdListJson.toString());
        }


        // The response comes back through this fragment's onResult.
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setRequestType(2);
        task.setCallback(this);
        task.execute(ApiUrls.dispatchOrderListV2Url, params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            queryInput.setText("");
        } else if (id == R.id.search) {
            performSearch();
        } else if (id == R.id.filter_more_text_view) {
            // The filter screen gets the organ choices and the current picks; its callback
            // replaces fromOrgans and reloads from the first page.
            SCDiaoduOrderFiltrateActivity.launch(getActivity(), customerOrgans, (ArrayList<SCFromOrganBean>) fromOrgans, new FromOrganListCallback() {
                @Override
                public void onFromOrganListLoaded(List<SCFromOrganBean> fromOrgans) {
                    SCRentSingleSendingCarFragment.this.fromOrgans = fromOrgans;
                    onRefresh();
                }
            });
        } else if (id == R.id.rank_apply_time_ll) {
            // Clicking apply time resets use time to -1 (default), so only one sort is active at a
            // time.
            timeSortClicks = -1;
            dateSortClicks++;
            updateSortOrders();
            onRefresh();
        } else if (id == R.id.rank_use_time_ll) {
            // Mirror of the apply-time branch: here the apply-time sort is switched off.
            dateSortClicks = -1;
            timeSortClicks++;
            updateSortOrders();
            onRefresh();
        }
    }

    // 点击次数对3取余：0 升序，1 默认，2 降序
    private void updateSortOrders() {

        // Worked cycle: clicks move the counter from -1 to 0 for ASC, then 1 for none, then 2 for
        // DESC, then 3 back to ASC.
        switch (dateSortClicks % 3) {
            case 0:
                dateCreatedSort = ascSortValue;
                break;

            case 1:
                dateCreatedSort = emptySortValue;
                break;

            case 2:
                dateCreatedSort = descSortValue;
                break;

            default:
                dateCreatedSort = emptySortValue;

        }

        switch (timeSortClicks % 3) {
            case 0:
                startTimeSort = ascTimeSortValue;
                break;

            case 1:
                startTimeSort = emptyTimeSortValue;
                break;

            case 2:
                startTimeSort = descTimeSortValue;
                break;

            default:
                startTimeSort = emptyTimeSortValue;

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
    }

    @Override
    public void onLoadMore() {
        // Marks this as a load-more so onResult appends; the step of 10 matches the 10-row page
        // check in onResult.
        loadMode = 1;
        offset += 10;
        refreshLayout.setLoading(true);
        loadOrders();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        // A refresh always restarts at the first page and hides the empty view, so the list and
        // its spinner are visible again.
        offset = 0;
        setEmptyState(false);
        refreshLayout.setRefreshing(true);
        loadOrders();
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> msg) {
        try {
            // Skips the result when the fragment is no longer attached, since the code below
            // touches views and getString.
            if (isAdded()) {
                String suc = "success";
                // The check passes when the result text ends with "success", for example
                // "success" itself.
                if (result.get("result").toString().endsWith(suc)) {
                    // Missing result, model or orderList keys throw here or below and end in the
                    // catch, which stops loading and shows a data error toast.
                    Map<String, Object> model = JsonUtils.jsonToMap(result.get("model").toString());

                    // Organ choices for the filter screen are read only once, from the first
                    // successful response.
                    if (isFirstLoad) {
                        customerOrgans = JsonUtils.fromJson(model.get("customerOrganList").toString(), new TypeToken<ArrayList<SCFromOrganBean>>() {
                        });
                        isFirstLoad = false;
                    }
                    List<RentPaicheListBean> orderArr = JsonUtils.fromJson(model.get("orderList").toString(), new TypeToken<List<RentPaicheListBean>>() {
                    });
                    if (orderArr == null || orderArr.size() == 0) {
                        // An empty page on load-more means no more data: with offset raised from
                        // 20 to 30, it goes back to 20, so the next load-more asks for 30 again.
                        if (loadMode == 1) {
                            refreshLayout.setLoading(false);
                            offset -= 10;
                            showToast(getString(R.string.notdatemore));
                        } else if (loadMode == 2) {
                            orderList.clear();
                            refreshLayout.setRefreshing(false);
                            setEmptyState(true);
                        }
                    } else {
                        if (loadMode == 2) {
                            orderList.clear();
                            orderList.addAll(orderArr);
                        } else if (loadMode == 1) {
                            orderList.addAll(orderList.size(), orderArr);
                            // A page shorter than 10 rows is taken as the last one; its rows are
                            // still appended.
                            if (orderArr.size() < 10) {
                                showToast(getString(R.string.notdatemore));
                            }
                        }

                        if (loadMode == 2) {
                            refreshLayout.setRefreshing(false);
                        } else if (loadMode == 1) {
                            refreshLayout.setLoading(false);
                        }
                    }
                    // Reject reasons are passed only once the separate load has delivered a
                    // non-empty list; a list that arrives after this response is applied on the
                    // next successful one.
                    if (selectedOrganIds != null && selectedOrganIds.size() != 0) {
                        adapter.setRejectReasons(selectedOrganIds);
                    }
                    adapter.notifyDataSetChanged();
                    // Icons follow the sort state only after a successful response; a failed
                    // request leaves them as they were.
                    updateSortIcons();
                } else {
                    // A non-success result stops the spinner and shows the server's message.
                    stopLoading();
                    showToast(result.get("message").toString());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "postFormComplete: ", e);
            stopLoading();
            showToast(getString(R.string.data_exception));
        }
    }

    /** Stops the spinner of the current load; a failed load-more steps the offset back. */
    private void stopLoading() {
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            offset -= 10;
        } else if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Maps each sort value to an icon: the normal icon for none, up for ASC and down for DESC.
     */
    private void updateSortIcons() {
        switch (dateCreatedSort) {
            case emptySortValue: {
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            }
            case ascSortValue: {
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            }

            case descSortValue: {
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            }

            default: {
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            }
        }


        switch (startTimeSort) {
            case emptyTimeSortValue: {
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            }
            case ascTimeSortValue: {
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            }

            case descTimeSortValue: {
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            }

            default: {
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            }

        }
    }


    /**
     * Guards the one-time parsing of customerOrganList in onResult.
     */
    private boolean isFirstLoad = true;

    /**
     * 更新rejectReasons
     */
    private List<String> selectedOrganIds = new ArrayList<>();
    /**
     * Replaces selectedOrganIds with the list delivered by CommonUtils.loadRejectReasons.
     */
    private ListCallback organIdsListener = new ListCallback() {
        @Override
        public void onResult(List<String> list) {
            selectedOrganIds = list;
        }
    };

    /**
     * Hides the refresh layout together with the list when empty, so the empty view takes their
     * place; onRefresh passes false to bring them back.
     */
    private void setEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
