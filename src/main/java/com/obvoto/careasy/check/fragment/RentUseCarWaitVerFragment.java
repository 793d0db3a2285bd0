/*
 * Shows a paged list of use-car applications that are not yet checked, requested with "hasCheck"
 * set to "NO", with search by application number, sorting by apply time or use time,
 * pull-to-refresh, load-more and batch checking. Taps, IME actions, refresh gestures and events
 * each set the shared fields offset, loadType, searchKeyWordInfo and the two sort strings, then
 * call initHttpData, which turns them into request parameters. The response comes back in
 * onComplete, which parses the "model" map into ApplyBaseBean rows and either replaces or extends
 * datas depending on loadType. Sort icons are redrawn from the sort strings only after a response
 * has been parsed.
 */
package com.obvoto.careasy.check.fragment;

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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.check.adapter.CheckApplyAdapter;
import com.obvoto.careasy.check.constant.ApiEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click, refresh, load and request listener, so list responses land in
 * onComplete here; only the batch submit uses a separate anonymous callback.
 */
public class RentUseCarWaitVerFragment extends UseCarWaitVerBaseFragement implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * Created on the first non-empty result and kept afterwards, so every earlier use is guarded
     * by a null check.
     */
    private CheckApplyAdapter adapter;

    private ExtendedListView listView;

    private LinearLayout networkErrorView;
    private LinearLayout noDataLayout;
    private Button loadAgainBtn;


    private View headerView;

    private SharedPreferences sp;
    private AutoCompleteTextView searchKey;
    private RefreshLayout swipeRefreshLayout;
    private LinearLayout rankApplyTimeLL, rankUseTimeLL;
    private ImageView use_car_rankApplyTimeIv, use_car_rankUseTimeIv;
    private ImageButton searchClearBtn;// 清理搜索内容
    private final String SORT_NONE = "";// 默认排序，不传参数
    private final String SORT_ASC = "ASC";// 升序
    private final String SORT_DESC = "DESC";// 倒序
    /**
     * onComplete treats 0 the same as 2 (replace the list). The value stays -1 only until the
     * first request is started.
     */
    private int loadType = -1;// 1：上拉加载更多 2：刷新或首次加载
    /**
     * Start index sent to the server, moved in steps of 10. For example, two load-mores from a
     * fresh list give 20, and a failed third one goes from 30 back to 20.
     */
    private int offset = 0;
    /**
     * Handed to the adapter when the adapter is created. The field is never reassigned; it is only
     * cleared and appended to.
     */
    private List<ApplyBaseBean> datas = new ArrayList<>();
    private String searchKeyWordInfo = "";//表头搜索参数

    private String applyTimeSort = SORT_NONE;//申请时间排序
    /**
     * Click counter for the apply-time header, and index % 3 picks the order. Starting at -1 makes
     * the first click 0, which gives ascending.
     */
    private int applyTimeSortIndex = -1;
    private String useTimeSort = SORT_NONE;//用车时间排序
    private int useTimeSortIndex = -1;
    /**
     * These two flags record which header was clicked last; updateSortState keeps only that
     * header's order.
     */
    private boolean applyTimeIsClick = false;
    private boolean useTimeIsClick = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.car_easy_usecar_noverify, container, false);
        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this);

        // initViews must run first, because initSearchHistory needs searchKey and initListener
        // needs the refresh and error views it looks up.
        initViews(layout);
        initSearchHistory();
        initListener();
        // The Thread is used only as a Runnable: post runs its run() on the main thread after
        // layout, and no thread is started. The first page is requested with the spinner showing.
        swipeRefreshLayout.post(new Thread(new Runnable() {
            public void run() {
                loadType = 2;
                offset = 0;
                swipeRefreshLayout.setRefreshing(true);
                initHttpData();
            }
        }));
        // Because the layout is inflated with attachToRoot false it normally has no parent yet, so
        // this branch usually does nothing.
        ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return layout;
    }

    /**
     * Delivered on the main thread, so resetAndLoad can touch views directly. Any non-null event
     * reloads the first page, keeping the current search and sort.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onReceiveEvent(NewCheckFinishEvent event) {

        if (event != null) {
            resetAndLoad();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs. Loading is not tied to visibility; it starts from onCreateView.
        if (isVisibleToUser) {
            Log.i("okhttp", "UseCarWaitVerFragment");
        }
    }

    private void initSearchHistory() {
        // The history is one comma-joined string stored under "historykey" in a private
        // preferences file.
        sp = getActivity().getSharedPreferences("key_search_history.xml", getActivity().MODE_PRIVATE);

        //加载搜索历史数据
        String histroy = sp.getString("historykey", "");
        showSearchHistory(histroy);

    }

    //根据存储的搜索记录字段显示搜索记录
    private void showSearchHistory(String histroy) {
        // split drops trailing empty strings, so "a,b," gives two entries. An empty history gives
        // one empty entry.
        String hisArr[] = histroy.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line,
                hisArr);
        // Only the last 10 entries are offered. Because new searches are appended at the end,
        // these are the newest ones.
        if (hisArr.length > 10) { //最多显示10条搜索记录
            String[] newArrays = new String[10];
            // For example, with 12 entries, indices 2 to 11 are copied into the new array.
            System.arraycopy(hisArr, hisArr.length - 10, newArrays, 0, 10);
            adapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_dropdown_item_1line,
                    newArrays);
        }
        searchKey.setAdapter(adapter);
        // When a suggestion is picked, the field's text is replaced before this listener runs, so
        // startSearch reads the chosen entry.
        searchKey.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                startSearch();

            }
        });
    }

    private void initViews(View layout) {
        swipeRefreshLayout = (RefreshLayout) layout.findViewById(R.id.swipe_check_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule
                , R.color.color_bule2, R.color.color_bule3);


        listView = (ExtendedListView) layout.findViewById(R.id.elv_check);
        noDataLayout = (LinearLayout) layout.findViewById(R.id.empty_view);
        networkErrorView = (LinearLayout) layout.findViewById(R.id.linearLayout3);
        loadAgainBtn = (Button) layout.findViewById(R.id.loadagainnet);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);

        LinearLayout ll_search = (LinearLayout) layout.findViewById(R.id.ll_search);
        // The search bar is shown only when CommonUtils.isNewCarType() returns true. The filter
        // row below follows the same rule.
        if (CommonUtils.isNewCarType()){
            ll_search.setVisibility(View.VISIBLE);
        }else {
            ll_search.setVisibility(View.GONE);
        }
        searchKey = (AutoCompleteTextView) layout.findViewById(R.id.query);
        searchKey.setHint(R.string.input_search_order_peolpe);

        searchClearBtn = (ImageButton) layout.findViewById(R.id.search_clear);
        Button searchBtn = (Button) layout.findViewById(R.id.search);
        searchClearBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);

        searchBtn.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // With the button hidden, a search starts only from the keyboard search action or from
        // picking a suggestion.
        searchBtn.setVisibility(View.GONE);
        searchKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field, or typing the literal "null", drops the keyword and reloads
                // the unfiltered first page without any tap.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    searchKeyWordInfo = "";
                    onRefresh();
                }
            }
        });

        LinearLayout llFilter = (LinearLayout) layout.findViewById(R.id.ll_filter);
        if (CommonUtils.isNewCarType()){
            llFilter.setVisibility(View.VISIBLE);
        }else {
            llFilter.setVisibility(View.GONE);
        }
        rankApplyTimeLL = (LinearLayout) layout.findViewById(R.id.rank_apply_time_ll);
        use_car_rankApplyTimeIv = (ImageView) layout.findViewById(R.id.rank_apply_time_image);

        rankUseTimeLL = (LinearLayout) layout.findViewById(R.id.rank_use_time_ll);
        use_car_rankUseTimeIv = (ImageView) layout.findViewById(R.id.rank_use_time_image);
        rankApplyTimeLL.setOnClickListener(this);
        rankUseTimeLL.setOnClickListener(this);

        searchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false leaves every other action to
                // its default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        startSearch();
                        return true;
                    default:
                        return false;
                }
            }
        });

        CommonUtils.initEditText(getActivity(), searchKey);
        initBatchView();
    }

    private void initListener() {
        // Pull-down calls onRefresh and reaching the end calls onLoad; both end in initHttpData.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        // The error view, the empty view and the retry button all reload the first page the same
        // way.
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndLoad();
            }
        });
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAndLoad();
            }
        });
        loadAgainBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                resetAndLoad();
            }
        });
    }

    private void startSearch() {
        // The field is assigned before the empty check, so an empty submit also clears the keyword
        // used by the next refresh.
        searchKeyWordInfo = searchKey.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyWordInfo)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        // History is saved before the request is made, whatever the server returns.
        saveSearchHistory();
        if (null != datas) {
            datas.clear();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
            // onRefresh below clears the list and resets offset again, so the first page is
            // requested with the new keyword.
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    /**
     * 保存历史搜索记录
     */
    private void saveSearchHistory() {
        // Reads the field again instead of searchKeyWordInfo; both hold the same trimmed text at
        // this point.
        String text = searchKey.getText().toString().trim();

        String longhistory = sp.getString("historykey", "");
        // Each entry is appended with a trailing comma. The contains check matches whole entries,
        // so an entry is not saved twice, while one that is the end of an older one, such as "12"
        // after "312", is still saved.
        StringBuilder texthistory = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(text)) {
            // The appended builder is thrown away on the duplicate return, so stored history
            // changes only for a new entry.
            texthistory.append(text + ",");
            if (("," + longhistory).contains("," + text + ",")) {
                return;
            }
            // apply writes in the background. The stored string is not shortened here;
            // showSearchHistory limits only what is offered. The dropdown adapter is rebuilt only
            // from initSearchHistory.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("historykey", texthistory.toString());
            editor.apply();
        }
    }

    /**
     * Reloads the first page and keeps the current keyword and sort. Unlike onRefresh, the request
     * starts at once while only the spinner update is posted.
     */
    private void resetAndLoad() {
        loadType = 2;
        if (null != datas) {
            datas.clear();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        swipeRefreshLayout.post(new Thread(new Runnable() {
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        }));
        initHttpData();
    }

    /**
     * 网络请求获取数据
     */
    private void initHttpData() {
        // Without a network the error view is shown, the refresh and load indicators are stopped
        // and a load-more offset step is undone.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // The list is shown again during every request, including load more. The empty and
            // error views are cleared at the same time.
            setEmptyViewVisible(false);
            noDataLayout.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            Map<String, String> mapParams = new HashMap<>();
            // The offset is sent as a decimal string, for example "20" on the third page.
            mapParams.put("offset", "" + offset);
            mapParams.put("hasCheck", "NO");
            // Empty search or sort values are left out, so the server applies its own default.
            if (!TextUtils.isEmpty(searchKeyWordInfo)) {
                mapParams.put("applySn", searchKeyWordInfo);
            }
            if (!TextUtils.isEmpty(applyTimeSort)) {
                mapParams.put("dateCreatedSort", applyTimeSort);// 申请时间
            }
            if (!TextUtils.isEmpty(useTimeSort)) {
                mapParams.put("startTimeSort", useTimeSort);// 用车时间
            }
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestType(2);
            task.setCallback(this);
            // The result is delivered to onComplete because this fragment is set as the callback.
            task.execute(ApiUrls.mobileMyCheckListUrl, mapParams);
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
            if (loadType == 1) {
                // Undoes the +10 from onLoad, so a retry asks for the same page again. For
                // example, 20 goes back to 10.
                offset -= 10;
            }
            // Both indicators are stopped because the failing call may have come from either a
            // refresh or a load-more.
            swipeRefreshLayout.post(new Runnable() {
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setLoading(false);
                }
            });
        }
    }

    @Override
    public void onLoad() {
        loadType = 1;
        // The offset is advanced before the request. It is rolled back on no network or on an
        // exception, but an empty page leaves it advanced.
        offset += 10;
        initHttpData();
    }

    @Override
    public void onRefresh() {
        loadType = 2;
        // The list is emptied at once, so old rows disappear while the new page is loading.
        if (null != datas) {
            datas.clear();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        offset = 0;

        // The request is posted together with the spinner, so it starts after the spinner is
        // shown.
        swipeRefreshLayout.post(new Thread(new Runnable() {
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                initHttpData();
            }
        }));
    }

    /**
     * 切换空数据视图与列表的显示
     *
     * @param emptyViewVisible true 时显示空数据视图并隐藏列表
     */
    private void setEmptyViewVisible(boolean emptyViewVisible) {
        // Passing true hides both the list and the refresh container.
        noDataLayout.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
        // The list and its refresh container are hidden or shown together; the empty view does the
        // opposite.
        listView.setVisibility(emptyViewVisible ? View.GONE : View.VISIBLE);
        swipeRefreshLayout.setVisibility(emptyViewVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onComplete(Map<String, Object> map, Map<String, String> errorMap) {
        try {
            // A response that arrives after the fragment is detached is dropped without touching
            // the indicators.
            if (isAdded()) {
                // A null modelMap is replaced by one whose "checkList" and "typeEnumMap" are
                // empty, so the list parse below sees an empty string and the empty view shows.
                Map modelMap = JsonUtils.jsonToMap(map.get("model").toString());
                Log.d("lyyo", "modelMap: "+modelMap);
                if (modelMap == null) {
                    modelMap = new HashMap();
                    modelMap.put("checkList", "");
                    modelMap.put("typeEnumMap", "");
                }

                Object checkListObject = modelMap.get("checkList");
                // The parsed value is turned back into a string, because JsonUtils.fromJson takes
                // JSON text. The type map string is passed to the adapter as its cache key.
                String checkList = checkListObject.toString();
                Object typeEumObject = modelMap.get("typeEnumMap");
                String typeEumMap = typeEumObject.toString();
                List<ApplyBaseBean> ret = JsonUtils.fromJson(checkList, new TypeToken<List<ApplyBaseBean>>() {
                });

            if (ret != null && ret.size() != 0) {
                if (loadType == 0 || loadType == 2) {
                    datas.clear();
                    datas.addAll(ret);
                    // A fresh page replaces all rows, so any earlier batch selection is reset.
                    resetBatchSelection();
                } else if (loadType == 1) {
                    if (null != datas) {
                        datas.addAll(datas.size(), ret);
                        // A short page marks the end of the data. For example, 7 rows instead of
                        // 10 stop loading and show the "no more" toast.
                        if (ret.size() < 10) {
                            swipeRefreshLayout.setLoading(false);
                            showToast(getString(R.string.notdatemore));
                        }

                        // Passing -1 redraws the selected count and the select-all box after rows
                        // are added.
                        onPositionSelected(-1);
                    }
                }

                if (datas != null && datas.size() != 0) {
                    // The first non-empty result creates and attaches the adapter. Later results
                    // only update its cache key.
                    if (adapter == null) {
                        adapter = new CheckApplyAdapter(getActivity(), datas, typeEumMap);
                        adapter.setCheckListener(this);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setCacheKey(typeEumMap);
                    }
                    // The current selection is passed to the adapter every time, so ticks stay in
                    // place across pages.
                    adapter.setCheckedItems(checkedApplies);
                }

                if (loadType == 0 || loadType == 2) {
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                } else if (loadType == 1) {
                    swipeRefreshLayout.setLoading(false);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the first new row. For example, 10 new rows on top of 10 give 20
                    // rows, and position 10 is selected.
                    listView.setSelection(datas.size() - ret.size());
                }
            } else {
                // An empty first page shows the empty view, because the rows were already cleared
                // before the request. An empty load-more keeps the rows and only shows the "no
                // more" toast.
                if (loadType == 1 || loadType == 2) {
                    swipeRefreshLayout.setLoading(false);
                    swipeRefreshLayout.setRefreshing(false);
                    if (loadType == 1) {
                        showToast(getString(R.string.notdatemore));
                    }
                    if (loadType == 2) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        resetBatchSelection();
                    }
                }else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            // Icons follow the sort strings and change only once a response has been parsed.
            updateSortIcons();
        }
        } catch (Exception e) {
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            if (loadType == 1) {
                offset -= 10;
            }
            showToast(getString(R.string.system_error));
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rank_apply_time_ll) {
            applyTimeIsClick = true;// 点击了申请时间
            useTimeIsClick = false;// 没点击用车时间
            // Cycle per header: first click ascending, second none, third descending, fourth
            // ascending again (3 % 3 is 0).
            applyTimeSortIndex++;
            updateSortState();
            onRefresh();
        } else if (id == R.id.rank_use_time_ll) {
            applyTimeIsClick = false;// 没点击申请时间
            useTimeIsClick = true;// 点击了用车时间
            useTimeSortIndex++;
            updateSortState();
            onRefresh();
        } else if (id == R.id.search_clear) {
            // Setting empty text also fires the watcher from initViews, which itself calls
            // onRefresh before the call below.
            searchKey.setText("");
            searchKeyWordInfo = "";
            onRefresh();
        } else if (id == R.id.batch_btn) {
            // The server's message is shown whenever it is not empty. Only a "success" result
            // reloads the first page and tells batchCheckListener, if one is set.
            submitBatch(ApiEndpoints.mobileBatchCheckUrl, new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> data, Map<String, String> errorMap) {
                    try {
                        String result = data.get("result").toString();
                        if (!JsonUtils.isNullOrEmpty(((String) data.get("message")))) {
                            showToast((String) data.get("message"));
                        }
                        if ("success".equals(result)) {
                            resetAndLoad();
                            if (batchCheckListener != null) {
                                batchCheckListener.onBatchCheckDone();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (isAdded()) {
                            // The toast is shown only while the fragment is added, because
                            // getContext is needed for it.
                            CommonUtils.showToast(getContext(), R.string.data_exception);
                        }
                    }
                }
            });
        }
    }


    /**
     * Clicking one header resets the other header's counter to -1 and its order to none, so at
     * most one sort is sent. Coming back to a header starts its cycle again at ascending.
     */
    private void updateSortState() {
        if (applyTimeIsClick) {
            switch (applyTimeSortIndex % 3) {
                case 0:
                    applyTimeSort = SORT_ASC;
                    break;
                case 1:
                    applyTimeSort = SORT_NONE;
                    break;
                case 2:
                    applyTimeSort = SORT_DESC;
                    break;
                default:
                    applyTimeSort = SORT_NONE;
                    break;
            }
            useTimeSortIndex = -1;
        } else {
            applyTimeSort = SORT_NONE;
        }
        if (useTimeIsClick) {
            switch (useTimeSortIndex % 3) {
                case 0:
                    useTimeSort = SORT_ASC;
                    break;
                case 1:
                    useTimeSort = SORT_NONE;
                    break;
                case 2:
                    useTimeSort = SORT_DESC;
                    break;
                default:
                    useTimeSort = SORT_NONE;
                    break;
            }
            applyTimeSortIndex = -1;
        } else {
            useTimeSort = SORT_NONE;
        }
    }


    private void updateSortIcons() {
        // A switch on a String compares with equals. SORT_NONE is the empty string and a constant,
        // so it can be used as a case label.
        switch (applyTimeSort) {
            case SORT_ASC:
                use_car_rankApplyTimeIv.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case SORT_NONE:
                use_car_rankApplyTimeIv.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case SORT_DESC:
                use_car_rankApplyTimeIv.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                use_car_rankApplyTimeIv.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
        switch (useTimeSort) {
            case SORT_ASC:
                use_car_rankUseTimeIv.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case SORT_NONE:
                use_car_rankUseTimeIv.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case SORT_DESC:
                use_car_rankUseTimeIv.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                use_car_rankUseTimeIv.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
    }

    @Override
    public void setAllSelected(boolean isBatch) {
        // The adapter's batch mode is switched even when the view is not ready. The bottom bar is
        // moved only when the root view is a ConstraintLayout.
        if (adapter != null)
            adapter.setBatchMode(isBatch);
        if (getView() != null && getView() instanceof ConstraintLayout) {
            if (isBatch) {
                ConstraintLayout constraintLayout = (ConstraintLayout) getView();
                // The bar spans the full width and is pinned to the bottom of the parent. Calls
                // must alternate, because adding rootLayout while it still has a parent throws
                // IllegalStateException.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomToBottom = ConstraintSet.PARENT_ID;
                params.leftToLeft = ConstraintSet.PARENT_ID;
                params.rightToRight = ConstraintSet.PARENT_ID;
                constraintLayout.addView(rootLayout, params);
            } else {
                resetBatchSelection();
                ConstraintLayout constraintLayout = (ConstraintLayout) getView();
                constraintLayout.removeView(rootLayout);
            }
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // The count shown is the number of entries in checkedApplies.
        checkedNumTv.setText(checkedApplies.size() + "");
        // Select-all is unticked when fewer rows are selected than batchState, which is the count
        // recorded at select-all, or when more than 10 rows are loaded.
        if (checkedApplies.size() < batchState || datas.size() > 10) {
            // The listener is detached so that unticking does not re-enter onCheckedChanged and
            // clear the whole selection.
            checkAllCb.setOnCheckedChangeListener(null);
            checkAllCb.setChecked(false);
            checkAllCb.setOnCheckedChangeListener(this);
        }
        // The batch button can be clicked only while at least one application is selected.
        if (checkedApplies.size() > 0) {
            batchButton.setThisClickable(true);
        } else {
            batchButton.setThisClickable(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Select-all is refused above 10 loaded rows. For example, with 15 rows the box is
            // reverted and the hint is shown.
            if (datas.size() > 10) {
                checkAllCb.setOnCheckedChangeListener(null);
                checkAllCb.setChecked(false);
                checkAllCb.setOnCheckedChangeListener(this);
                CommonUtils.showToast(getContext(), R.string.check_total_num_max_hint);
                return;
            }
            for (int i = 0; i < datas.size(); i++) {
                // Keys are list positions, so the selection matches the current order of datas.
                checkedApplies.put(i, datas.get(i));
            }
            // Recording the full count lets onPositionSelected untick select-all as soon as one
            // row is removed.
            batchState = checkedApplies.size();
        } else {
            checkedApplies.clear();
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        onPositionSelected(-1);
    }
}
