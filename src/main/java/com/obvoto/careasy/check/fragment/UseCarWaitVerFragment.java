/*
 * Shows a paged list of applications still awaiting a vehicle check ("hasCheck" NO), with search
 * by application number, two three-state sort columns, an order-type filter popup and batch
 * checking. Every user action resets or adjusts offset, loadMode and the sort fields, then calls
 * requestData, which posts them to the server; the answer comes back in onRequestResult, which
 * replaces or extends the shared items list and refreshes the adapter and sort icons. Batch
 * selection state (checkedApplies, batchState, the bottom bar) comes from
 * UseCarWaitVerBaseFragement and is kept in step through onCheckedChanged and onPositionSelected.
 * The fragment registers with EventBus in onCreateView and unregisters in onDestroyView.
 */
package com.obvoto.careasy.check.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.check.R;
import com.obvoto.careasy.check.adapter.ApplyListAdapter2;
import com.obvoto.careasy.check.constant.ApiEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 待验车列表
 */
public class UseCarWaitVerFragment extends UseCarWaitVerBaseFragement implements
        SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback,
        RefreshLayout.OnLoadListener {

    private LinearLayout useTimeLayout ;
    private ImageView useTimeImage;
    // 记录筛选后的下拉框的最外层布局
    private LinearLayout filterLayout;
    /**
     * Built once in initFilter and shown or hidden by togglePopup when the order-type header is
     * tapped.
     */
    private PopupWindow filterPopup;
    private View headerView;
    private ExtendedListView checkListView;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private Button loadAgainButton;
    private ApplyListAdapter2 adapter;
    private AutoCompleteTextView searchInput;
    private ImageButton searchClearButton;

    /**
     * Compile-time String constants, so updateSortIcons can use them directly as switch case
     * labels.
     */
    private final String sortNone = "";
    private final String sortAsc = "ASC";
    private final String sortDesc = "DESC";

    private int loadMode = -1; // 1 加载更多 2 重新加载 0 first enter
    /**
     * Row offset sent to the server; it moves in steps of 10, the page size assumed by
     * onRequestResult.
     */
    private int offset = 0;//10 * position;
    /**
     * The same list object is handed to ApplyListAdapter2, so it is cleared and filled in place
     * rather than replaced.
     */
    private List<ApplyBaseBean> items = new ArrayList<>();
    private String searchKeyword = "";

    private LinearLayout applyTimeLayout;
    private ImageView applyTimeImage;

    /**
     * Either "", "ASC" or "DESC"; requestData only sends it as dateCreatedSort when non-empty.
     */
    private  String createdSort = "";
    /**
     * Starts at -1 so the first click brings it to 0, which updateSortState maps to ascending.
     */
    private  int applyTimeClickCount=-1;
    private int useTimeClickCount=-1;
    private String useTimeSort = "";

    /**
     * Mark which sort column was clicked last; updateSortState clears the sort of the column that
     * is not active.
     */
    private boolean applyTimeSortActive = false;
    private boolean useTimeSortActive = false;
    private SharedPreferences searchHistoryPrefs;
    private LinearLayout orderStatusLayout;
    private TextView orderStatusText;
    /**
     * Sent as orderEntry on every request; "" selects all order types, "GLOBAL_TRIP" is set by the
     * filter popup.
     */
    private String orderEntry = "";
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews has to run before the other init calls, since they use the views it looks up
        // (searchInput, orderStatusLayout, filterLayout).
        View rootView = inflater.inflate(R.layout.car_easy_usecar_noverify, container, false);
        // Paired with the unregister in onDestroyView, so events only arrive while the view
        // exists.
        EventBus.getDefault().register(this);
        initViews(rootView);
        initSearchHistory();
        initFilter();
        initListeners();
        // The Runnable is only posted to the view's message queue, so run() executes on the main
        // thread once the view is attached; the Thread object itself is never started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                // First load is treated as a reload: offset 0, spinner on, and an empty answer
                // shows the empty view.
                loadMode = 2;
                offset = 0;
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
        // If the inflated view already has a parent, that parent's children are dropped so the
        // view can be returned as this fragment's root.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    /**
     * Delivered on the main thread, so reloadData can touch views directly when a check finishes
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        if (event != null) {
            reloadData();
        }
    }

    private void initSearchHistory() {

        // History lives in a private preferences file under "historykey"; saveSearchHistory writes
        // the same key.
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String searchTest = searchHistoryPrefs.getString("historykey", "");
        loadSearchHistory(searchTest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs when the fragment becomes visible; no data is loaded here.
        if (isVisibleToUser) {
            Log.i("okhttp", "UseCarWaitVerFragment");
        }
    }

    private void loadSearchHistory(String historyList1) {
        // History is stored as one comma-joined string. split drops the trailing empty piece, but
        // a missing history ("") still gives one empty entry. Only the last 10 entries are
        // offered, and these are the newest ones because new terms are appended at the end.
        String[] historyEntries = historyList1.split(",");
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, historyEntries);
        // Example: with 12 stored entries the copy starts at index 12 - 10 = 2, keeping entries 2
        // to 11.
        if (historyEntries.length > 10) {
            String strs[] = new String[10];
            System.arraycopy(historyEntries, historyEntries.length - 10, strs, 0, 10);
            arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, strs);
        }
        // 设置adapter
        searchInput.setAdapter(arrayAdapter);
        // Picking a history entry fills the field and starts a search right away with that text.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
    }


    private void initFilter() {
        // 初始化订单类型筛选下拉框
        orderStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup(filterPopup);
            }
        });
        // The position of each title in this array decides the orderEntry value chosen in the item
        // click handler.
        String[] stringArray = getResources().getStringArray(R.array.gongwu_global_trip);
        // 标题内容
        List<String> titles = new ArrayList<String>();
        for (String stringArray1 : stringArray) {
            titles.add(stringArray1);
        }
        View popContent = ((LayoutInflater) getActivity().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(com.obvoto.careasy.baselib.R.layout.car_easy_rent_pop_title, null);
        // Focusable and full-size; togglePopup narrows it to the filter bar and, on newer systems,
        // sets its height before showing.
        filterPopup = new PopupWindow(popContent, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that outside touches can dismiss the popup.
        filterPopup.setBackgroundDrawable(new ColorDrawable());
        filterPopup.setOutsideTouchable(true);
        filterPopup.setAnimationStyle(com.obvoto.careasy.baselib.R.style.PopupWindowAnimation);
        filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView lv_type = (ListView) popContent.findViewById(com.obvoto.careasy.baselib.R.id.lv_selector);
        final ShadowLinearLayout llMain = (ShadowLinearLayout) popContent
                .findViewById(com.obvoto.careasy.baselib.R.id.ll_main);
        // Tapping the popup's outer layout outside the list dismisses it, see the listener below.
        llMain.setPadding(0, 0, 0, 0);

        final SelectableTitleAdapter titleAdapter = new SelectableTitleAdapter(getActivity(), titles);

        lv_type.setAdapter(titleAdapter);
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the filter and position 1 selects GLOBAL_TRIP; any other
                // position keeps the previous orderEntry while the shown title still changes.
                titleAdapter.setSelectedPosition(position);
                orderStatusText.setText(titles.get(position));
                if (position == 0) {
                    orderEntry = "";
                } else if (position == 1) {
                    orderEntry = "GLOBAL_TRIP";
                }
                // The list is emptied before onRefresh so old rows don't stay visible under the
                // new filter while the request runs.
                if (items != null)  items.clear();
                if (adapter != null)  adapter.notifyDataSetChanged();
                onRefresh();
                filterPopup.dismiss();
            }
        });
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });

    }

    /**
     * Each call flips the popup: dismiss if showing, otherwise size it to the filter bar and drop
     * it below.
     */
    private void togglePopup(PopupWindow popup) {
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                // 使PopupWindow的宽度和筛选的宽度相同
                popup.setWidth(filterLayout.getMeasuredWidth());
                // 安卓7.0及以上手动设置PopupWindow的高度
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect rect = new Rect();
                    filterLayout.getGlobalVisibleRect(rect);
                    // Height is the screen height minus the bar's bottom edge, e.g. 1920 - 400 =
                    // 1520 px, so the full-size popup fills only the space under the bar.
                    int h = filterLayout.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                    popup.setHeight(h);
                    popup.showAsDropDown(filterLayout); // 指定PopupWindow显示在筛选布局的下方
                } else {
                    // 指定PopupWindow显示在筛选布局的下方
                    popup.showAsDropDown(filterLayout);
                }
            }
        }
    }

    // 初始化试图控件
    private void initViews(View rootView) {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);

        checkListView = (ExtendedListView) rootView.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
        loadAgainButton = (Button) rootView.findViewById(R.id.loadagainnet);

        // Inflated here but never attached to the list in this fragment.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);

        // Sets up the batch bar views held by the base fragment; rootLayout is added or removed
        // later in setAllSelected.
        initBatchView();

        LinearLayout llSearch = (LinearLayout)rootView.findViewById(R.id.ll_search);
        llSearch.setVisibility(View.VISIBLE);

        searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.query);
        searchInput.setHint(R.string.diaodu_search_hint);
        searchClearButton = (ImageButton) rootView.findViewById(R.id.search_clear);
        Button searchButton = (Button) rootView.findViewById(R.id.search);

        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so searches start from the keyboard search action or a
        // history pick.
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
                // Clearing the field (or it reading the literal text "null") drops the keyword and
                // reloads the unfiltered list; typing other text does not trigger a request.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });
        filterLayout = (LinearLayout)rootView.findViewById(R.id.ll_filter);
        filterLayout.setVisibility(View.VISIBLE);

        applyTimeLayout = (LinearLayout) rootView.findViewById(R.id.rank_apply_time_ll);
        applyTimeImage = (ImageView) rootView.findViewById(R.id.rank_apply_time_image);
        useTimeLayout = (LinearLayout) rootView.findViewById(R.id.rank_use_time_ll);
        useTimeImage = (ImageView) rootView.findViewById(R.id.rank_use_time_image);

        // Both headers go to onClick, which cycles their sort state and refreshes.
        applyTimeLayout.setOnClickListener(this);
        useTimeLayout.setOnClickListener(this);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        CommonUtils.initEditText(getActivity(), searchInput);
        // 全局派车下拉筛选框
        orderStatusLayout = (LinearLayout) rootView.findViewById(R.id.order_status_ll);
        orderStatusText = (TextView) rootView.findViewById(R.id.order_status_tv);
        orderStatusText.setText(getResources().getString(R.string.order_type));
        orderStatusLayout.setVisibility(View.VISIBLE);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // All three error and empty views reload from the first page when tapped.
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        loadAgainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

    /**
     * Unlike onRefresh, the request goes out immediately; only the spinner is posted to the view
     * queue.
     */
    private void reloadData() {
        Log.i("UseCarWaitVerFragment", "loadAgain: ");
        loadMode = 2;
        if (items != null) items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        requestData();
    }

    // 调用http接口
    private void requestData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Makes the list visible and hides the empty view before the request, so a stale empty
            // state does not persist.
            setLoadingState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> parmas = new HashMap<String, String>();
            parmas.put("offset", "" + offset);
            parmas.put("hasCheck", "NO");
            // Optional parameters are left out when empty so the server applies no search or sort
            // for them.
            if (!TextUtils.isEmpty(searchKeyword)) {
                parmas.put("applySn", searchKeyword);
            }
            if (!TextUtils.isEmpty(createdSort)) {
                parmas.put("dateCreatedSort", createdSort);
            }
            if (!TextUtils.isEmpty(useTimeSort)) {
                parmas.put("startTimeSort", useTimeSort);
            }
            parmas.put("orderEntry", orderEntry);

            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            // The callback is this fragment, so the response lands in onRequestResult with
            // loadMode still describing the request.
            task.setRequestMode(2);
            task.setCallback(this);
            task.execute(ApiUrls.myCheckListUrl, parmas);

        } else {
            // A failed load-more undoes the +10 from onLoadMore, e.g. offset 20 goes to 30 and
            // back to 20, so the next attempt asks for the same page.
            if (loadMode == 1) {
                offset -= 10;
                refreshLayout.setLoading(false);
            }
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
            // The error layout stays visible until one of the reload listeners succeeds in
            // starting a request.
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        offset += 10;
        requestData();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        if (items != null) {
            items.clear();
        }
        if (adapter != null) adapter.notifyDataSetChanged();
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }

    @Override
    public void onRequestResult(Map<String, Object> response, Map<String, String> headers) {
        try {
            // Skips all view work if the fragment has been detached while the request was in
            // flight.
            if (isAdded()) {
                // A missing "model" key throws here and is handled by the catch block below.
                String modelJSON =  response.get("model").toString();
                Map<String, String> modelMap = JsonUtils.jsonToMap(modelJSON);
                Log.d("lyyo", "modelMap: " + modelMap);
                // An unparsable model becomes an empty checkList, which then parses to an empty
                // list and takes the "no data" branch.
                if (modelMap == null) {
                    modelMap = new HashMap<>();
                    modelMap.put("checkList", "");
                }
                String checkListJSON = modelMap.get("checkList").toString();
                String typeEnumJSON = modelMap.get("typeEnumMap");
                String isUseApplyUploadAttach = modelMap.get("isUseApplyUploadAttach");
                boolean isUseApplyUpload = false;
                // Upload is enabled only when the flag is exactly "YES"; empty, "null" and any
                // other value leave it false.
                if (!TextUtils.isEmpty(isUseApplyUploadAttach) && !TextUtils.equals("null", isUseApplyUploadAttach) && TextUtils.equals(isUseApplyUploadAttach, "YES")) {
                    isUseApplyUpload = true;
                }
                List<ApplyBaseBean> tempItems = JsonUtils.fromJson(checkListJSON, new TypeToken<List<ApplyBaseBean>>() {
                    });
                // No rows: a load-more only shows a "no more data" toast and keeps the current
                // list, a reload shows the empty view and clears the batch selection.
                if (tempItems == null || tempItems.size() == 0) {
                    if (loadMode == 1 || loadMode == 2) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        if (loadMode == 1) showToast( getString(R.string.notdatemore));
                        if (loadMode == 2) {
                            emptyView.setVisibility(View.VISIBLE);
                            resetBatchSelection();
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A reload replaces the whole list; a load-more appends after the existing
                    // rows.
                    if (loadMode == 0 || loadMode == 2) {
                        items.clear();
                        items.addAll(tempItems);
                        resetBatchSelection();
                    } else if (loadMode == 1) {
                        if (items != null) {
                            items.addAll(items.size(), tempItems);
                            // A page shorter than 10 rows means the server has nothing further, so
                            // load-more is stopped and the user told.
                            if (tempItems.size() < 10) {
                                refreshLayout.setLoading(false);
                                showToast(getString(R.string.notdatemore));
                            }
                            // Recomputes the batch bar counter and select-all box, since the list
                            // grew and select-all may no longer apply.
                            onPositionSelected(-1);
                        }
                    }
                    // 设置数据
                    if (items != null && items.size() != 0) {
                        // The adapter is created on the first non-empty answer and reused after
                        // that, only receiving the latest type dictionary and upload flag.
                        if (adapter == null) {
                            adapter = new ApplyListAdapter2(getActivity(), items, typeEnumJSON, isUseApplyUpload);
                            adapter.setOnItemCheckListener(this);
                            checkListView.setAdapter(adapter);
                        } else {
                            adapter.updateDictType(typeEnumJSON, isUseApplyUpload);
                        }
                        adapter.setSelectedItems(checkedApplies);
                    }
                    if (loadMode == 0 || loadMode == 2) {
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the first new row: e.g. 20 old rows plus 7 new gives 27 - 7 =
                        // 20.
                        checkListView.setSelection(items.size() - tempItems.size());
                    }
                }
            }
            // Refreshes both sort arrows after each handled answer so they match the sort values
            // that were sent.
            updateSortIcons();
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure also rolls back a load-more offset and stops both spinners so the
            // list can be retried.
            if (loadMode == 1) offset -= 10;
            refreshLayout.setLoading(false);
            refreshLayout.setRefreshing(false);
            showToast(getString(R.string.system_error));
        }
        // Logs the total row count after every response, including failed ones.
        if (items != null) Log.e("UseCarWaitVerFragment", "postFormComplete tempItems.size(): " + items.size());
    }

    /**
     * true shows the empty view and hides the list; requestData passes false before each request.
     */
    private void setLoadingState(boolean loadingState) {
        emptyView.setVisibility(loadingState ? View.VISIBLE : View.GONE);
        checkListView.setVisibility(loadingState ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(loadingState ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.empty_view) {
            reloadData();
        } else if (id == R.id.loadagainnet) {
            reloadData();
        } else if (id == R.id.linearLayout3) {
            reloadData();
        } else if (id == R.id.search_clear) {
            //清空编辑栏的文字
            searchInput.setText("");
            searchKeyword = "";
            onRefresh();
        } else if (id == R.id.search) {
            search();
        } else if (id == R.id.rank_apply_time_ll){//按申请时间排序
            applyTimeSortActive = true;
            useTimeSortActive = false;
            applyTimeClickCount+=1;
            updateSortState();
            onRefresh();
        } else if (id == R.id.rank_use_time_ll){
            applyTimeSortActive = false;
            useTimeSortActive = true;
            useTimeClickCount+=1;
            updateSortState();
            onRefresh();
        } else if (id == R.id.batch_btn) {
            // Sends the selected applications through the base fragment's submitBatch; any server
            // message is shown, and only a "success" result reloads the list and notifies
            // batchCheckListener.
            submitBatch(ApiEndpoints.mvcBatchCheckUrl, new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestResult(Map<String, Object> result, Map<String, String> addition) {
                    try {
                        String msg = result.get("result").toString();
                        if (!JsonUtils.isNullOrEmpty((String) result.get("message"))) {
                            showToast((String) result.get("message"));
                        }
                        if ("success".equals(msg)) {
                            reloadData();
                            if (batchCheckListener != null) {
                                batchCheckListener.onBatchCheckDone();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The toast needs a context, so it is only shown while the fragment is
                        // still attached.
                        if (isAdded()) {
                            CommonUtils.showToast(getContext(), com.obvoto.careasy.baselib.R.string.data_exception);
                        }
                    }
                }
            });
        }
    }

    private void search() {
        // The trimmed text becomes the keyword even when empty, in which case only a toast is
        // shown and no request is made.
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            offset = 0;
            // Saved before refreshing so the term is stored even if the request fails.
            saveSearchHistory();
            if (items != null) items.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }
            onRefresh();
        }
    }

    // 保存搜索历史
    private void saveSearchHistory() {
        // Appends the term with a trailing comma; it is written only if not already present as a
        // whole entry, e.g. history "A,B," with text "B" gives ",A,B," containing ",B," and
        // nothing is saved.
        String text = searchInput.getText().toString().trim();
        String longHistory = searchHistoryPrefs.getString("historykey","");
        StringBuilder texts = new StringBuilder(longHistory);
        if (!TextUtils.isEmpty(text)) {
            texts.append(text).append(",");
            if (!(","+longHistory).contains(","+text+",")){
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("historykey", texts.toString());
                // The new entry appears in the dropdown only after initSearchHistory runs again,
                // since the adapter is built there.
                editor.apply();
            }
        }

    }

    /**
     * Maps click counts to sort values in a cycle of three: counts 0, 1, 2 give ASC, none, DESC,
     * and 3 starts over at ASC.
     */
    private void updateSortState() {
        if (applyTimeSortActive){
            switch (applyTimeClickCount%3) {
                case 0: //asc
                    createdSort = sortAsc;
                    break;
                case 1: //none
                    createdSort = sortNone;
                    break;
                case 2: //desc
                    createdSort = sortDesc;
                    break;
                default:
                    createdSort = sortNone;
            }
            // Resetting the other column's count to -1 means switching back to it always starts
            // again at ascending.
            useTimeClickCount = -1;
        } else {
            // Only one column sorts at a time, so the inactive one is cleared before the request.
            createdSort = sortNone;
        }
        if (useTimeSortActive){
            switch (useTimeClickCount%3) {
                case 0:
                    useTimeSort = sortAsc;
                    break;
                case 1:
                    useTimeSort = sortNone;
                    break;
                case 2: //start time desc
                    useTimeSort = sortDesc;
                    break;
                default:
                    useTimeSort = sortNone;
            }
            applyTimeClickCount = -1;
        } else {
            useTimeSort = sortNone;
        }
    }

    private void updateSortIcons() {
        // "" and any unexpected value both show the neutral arrow.
        switch (createdSort) {
            case sortAsc:
                applyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case sortDesc:
                applyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            case sortNone:
            default:
                applyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
        }
        switch (useTimeSort) {
            case sortAsc:
                useTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case sortDesc:
                useTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            case sortNone:
            default:
                useTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
        }
    }

    @Override
    public void setAllSelected(boolean a) {
        // Turns on check boxes in the rows; when enabled and the root is a ConstraintLayout, the
        // base fragment's batch bar is pinned to the bottom edge.
        if (adapter != null) adapter.setBatchMode(a);
        if (getView() != null && getView() instanceof ConstraintLayout) {
            if (a) {
                ConstraintLayout constraintLayout = (ConstraintLayout) getView();
                // Width 0 with left and right tied to the parent stretches the bar across the full
                // width.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams
                        .WRAP_CONTENT);
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                constraintLayout.addView(rootLayout, params);
            } else {
                // Leaving batch mode clears the selection before removing the bar.
                resetBatchSelection();
                ((ConstraintLayout) getView()).removeView(rootLayout);
            }
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // Shows the current selection count and reevaluates the select-all box and batch button
        // after any row or select-all change.
        checkedNumTv.setText("" + checkedApplies.size());
        // Unchecks select-all without firing onCheckedChanged when rows were deselected since
        // select-all (fewer than batchState) or the list exceeds 10 rows.
        if (checkedApplies.size() < batchState || items.size() > 10) {
            checkAllCb.setOnCheckedChangeListener(null);
            checkAllCb.setChecked(false);
            checkAllCb.setOnCheckedChangeListener(this);
        }
        // The batch button is clickable only while at least one application is selected.
        if (checkedApplies.size() > 0) {
            batchButton.setThisClickable(true);
        } else {
            batchButton.setThisClickable(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton carApplyCheckBox, boolean b) {
        // Select-all is refused for more than 10 rows; otherwise every row except those with check
        // model OPTIONAL is selected, keyed by its list index.
        if (b) {
            if (items.size() > 10) {
                checkAllCb.setChecked(false);
                CommonUtils.showToast(getContext(), R.string.check_total_num_max_hint);
                return;
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (!JsonUtils.isEqual(items.get(i).getCheckModel(), "OPTIONAL")) //跳过检查模式为可选的申请单
                        checkedApplies.put(i, items.get(i));
                }
                // Example: 8 rows with 2 OPTIONAL gives 6 selections and batchState 6; deselecting
                // one row then drops the count to 5, which unchecks select-all.
                batchState = checkedApplies.size();
            }
        } else {
            // Unchecking select-all drops every selection, not only those it added.
            checkedApplies.clear();
        }
        if (adapter != null) adapter.notifyDataSetChanged();
        onPositionSelected(-1);
    }

}
