/*
 * Shows a pageable list of already-checked use-car applications, requested from the server with
 * hasCheck=YES, with keyword search, a saved search history and two sort toggles of which only one
 * is active at a time. Every reload goes through onRefresh or refreshFromStart (offset 0,
 * refreshType 2) or through onLoad (offset plus 10, refreshType 1), and each of these calls
 * requestCheckedList. The asynchronous reply arrives in postFormComplete, which replaces or
 * appends rows in applyList according to refreshType and stops the matching indicator. The offset,
 * refreshType, keyword and sort fields are shared state that each request reads, so they must be
 * set before requestCheckedList runs. The pendingReload flag lets visibility and resume start a
 * reload until a reply arrives.
 */
package com.obvoto.careasy.check.fragment;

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
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.check.adapter.ApplyListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 已审核 fragment
* */
public class RentUseCarCheckedFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private static final String TAG = "RentUseCarCheckedFragme";
    private View headerView;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout noNetworkLayout;
    private LinearLayout emptyView;
    private ApplyListAdapter adapter;
    /**
     * Holds -1 before the views exist and 0 after initViews; it is 1 while a load-more page is
     * pending and 2 for a reload from the first page. postFormComplete and stopLoading use it to
     * choose between replace and append and to pick the indicator to stop.
     */
    private int refreshType = -1;//刷新的类型

    /**
     * Index of the first row to request; load-more steps it by 10, failures undo that step and
     * reloads reset it to 0, so it stays a multiple of 10.
     */
    private int offset = 0;
    /**
     * Rows behind the list adapter; the shown code clears and fills it in place and never
     * reassigns it.
     */
    private List<ApplyBaseBean> applyList = new ArrayList<>();
    /**
     * True until a reply reaches postFormComplete; while it is true, becoming visible or resuming
     * starts a reload. An exception while handling a reply sets it back to true.
     */
    private boolean pendingReload = false;

    private AutoCompleteTextView searchInput;
    private ImageButton searchClearButton;
    private SharedPreferences searchHistoryPrefs;

    /**
     * Trimmed search text sent as applySn; empty means no filter.
     */
    private String searchKeyword = "";

    private LinearLayout applyTimeSortLayout;//申请用车时间排序
    private ImageView applyTimeSortImage;//申请用车时间排序小图标
    private LinearLayout useTimeSortLayout;//用车时间排序
    private ImageView useTimeSortImage;//用车时间排序小图标
    private final String DATE_SORT_NONE = "";
    private final String DATE_SORT_ASC = "ASC";
    private final String DATE_SORT_DESC = "DESC";
    private String dateCreatedSort = "";
    /**
     * Click counter for the apply-time tab; -1 means no click since the last reset, so the next
     * click makes it 0, which updateSortOrder maps to ASC.
     */
    private int dateSortClicks = -1;
    private final String START_SORT_NONE = "";
    private final String START_SORT_ASC = "ASC";
    private final String START_SORT_DESC = "DESC";
    private String startTimeSort = "";
    private int startSortClicks = -1;
    private boolean dateSortActive = false;          //两个tab同时只有一个被选中
    private boolean startSortActive = false;
    /**
     * Set the first time the page is shown; onResume reloads only after that, so a page that has
     * never been shown does not fetch on resume.
     */
    private boolean hasBeenVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_usecar_noverify, container, false);
        initViews(view);
        //获得搜索历史记录文件中的值
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);

        // History is one comma-joined string under historykey, empty when nothing has been saved.
        String historyStr = searchHistoryPrefs.getString("historykey", "");
        // 将历史记录文件中的数据读取出来，并通过（","）切割字符串返回一个字符串数组

        showSearchSuggestions(historyStr);

        // Listeners are bound after initViews, because that is where refreshLayout is found.
        bindListeners();
        //防止重复添加
        ViewGroup parent = (ViewGroup) view.getParent();
        // The view is inflated with attachToRoot false, so it normally has no parent yet; if it
        // has one, that parent's children are removed so the view is not added twice.
        if (null != parent) {
            parent.removeAllViewsInLayout();
        }

        return view;
    }

    // 搜索历史的下拉提示，最多显示10条
    private void showSearchSuggestions(String historyStr) {
        // String.split drops trailing empty strings, so the trailing comma that each save leaves
        // adds no blank entry: "a,b," gives {"a","b"}.
        String[] results = historyStr.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, results);
        // Entries are appended to the end, so keeping the last 10 shows the latest saved
        // searches.
        if (results.length > 10) {
            String[] result = new String[10];
            // Example: with 12 entries, indexes 2 to 11 are copied into the 10-slot array.
            System.arraycopy(results, results.length - 10, result, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, result);
        }
        // The dropdown is built once per view creation, so searches saved later appear only after
        // the view is recreated.
        searchInput.setAdapter(adapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion has already put its text in the box, and performSearch
                // reads the keyword from there.
                performSearch();
            }
        });
    }

    private void performSearch() {
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            offset = 0;
            saveSearchHistory();
            // Clearing the rows and notifying the adapter empties the list on screen at once,
            // instead of leaving the old results up until the reply.
            if (applyList != null) {
                applyList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }
            onRefresh();
        }
    }


    // 存储输入的内容
    private void saveSearchHistory() {
        String text = searchInput.getText().toString().trim();

        String longhistory = searchHistoryPrefs.getString("historykey", "");
        StringBuilder sBuilder = new StringBuilder(longhistory);
        // 用一个StringBuilder来存储字符串
        if (!TextUtils.isEmpty(text)) {
            sBuilder.append(text + ",");
            // Wrapping both sides in commas matches whole entries only: with "abc,def," stored,
            // "def" is found and nothing is written, while "de" is saved as "abc,def,de,".
            if (!("," + longhistory).contains("," + text + ",")) {
                // 判断是否存在重复的
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                // 存进数据
                editor.putString("historykey", sBuilder.toString());
                // apply writes the preference in the background without blocking the UI thread.
                editor.apply();
            }
        }
    }

    private void initViews(View view) {

        // 监听软键盘的显示与隐藏，隐藏时搜索框失去焦点
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logInfo("mzkml", "键盘显示 高度" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logInfo("mzkml", "键盘隐藏 高度" + height);
                searchInput.clearFocus();
            }
        });

        // Marks the first load as outstanding, so setUserVisibleHint or onResume will start it.
        pendingReload = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);

        emptyView = (LinearLayout)view.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);

        noNetworkLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        noNetworkLayout.setOnClickListener(this);
        view.findViewById(R.id.loadagainnet).setOnClickListener(this);

        // 列表头部布局
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        // 0 means the views are ready but no request has started yet.
        refreshType = 0;

        //搜索框布局
        LinearLayout ll_search = (LinearLayout)view.findViewById(R.id.ll_search);
        ll_search.setVisibility(View.VISIBLE);

        //搜索栏
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.input_search_order_peolpe);
        searchClearButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button button = (Button) view.findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        button.setOnClickListener(this);
        button.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so a search starts from the keyboard's search action or
        // from a picked suggestion.
        button.setVisibility(View.GONE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 当输入框中内容为空时的处理
                if (TextUtils.isEmpty(editable.toString()) || "null".equals(editable.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 键盘上搜索按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    // Returning true consumes the search action so it is not handled further.
                    return true;
                } else {
                    return false;
                }
            }
        });

        //排序筛选栏
        LinearLayout ll_filter = (LinearLayout)view.findViewById(R.id.ll_filter);
        ll_filter.setVisibility(View.VISIBLE);

        applyTimeSortLayout = (LinearLayout)view.findViewById(R.id.rank_apply_time_ll);
        applyTimeSortImage = (ImageView)view.findViewById(R.id.rank_apply_time_image);
        useTimeSortLayout = (LinearLayout)view.findViewById(R.id.rank_use_time_ll);
        useTimeSortImage = (ImageView)view.findViewById(R.id.rank_use_time_image);


        applyTimeSortLayout.setOnClickListener(this);
        useTimeSortLayout.setOnClickListener(this);

        listView.getHeaderViewsCount();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * Does the same steps as onRefresh. Posting to refreshLayout defers the spinner and the
     * request to a later pass of the UI message queue.
     */
    private void refreshFromStart() {
        refreshType = 2;
        offset = 0;
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestCheckedList();
            }
        });
    }

    //请求审核列表
    private void requestCheckedList() {
        // Without a network connection, no request is made: the no-network layout is shown, the
        // spinner or footer stops and a load-more offset step is undone. Any rows already in the
        // list stay as they are.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // setEmptyState(false) shows the list and the refresh layout again in case the last
            // reply was empty.
            setEmptyState(false);    //无数据提示
            emptyView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            params.put("hasCheck", "YES");
            if (!TextUtils.isEmpty(searchKeyword)) {
                params.put("applySn", searchKeyword);
            }
            // Each sort key is sent only when it is set; updateSortOrder empties the inactive one,
            // so at most one is sent.
            if (!TextUtils.isEmpty(dateCreatedSort)) {
                params.put("dateCreatedSort", dateCreatedSort);
            }
            if (!TextUtils.isEmpty(startTimeSort)) {
                params.put("startTimeSort", startTimeSort);
            }

            HttpRequestTask2 postFormTask = new HttpRequestTask2(getActivity(), null);
            postFormTask.setMode(2);
            // The reply is delivered to postFormComplete through this callback.
            postFormTask.setCallback(RentUseCarCheckedFragment.this);
            postFormTask.execute(ApiUrls.mobileMyCheckListUrl, params);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            if (refreshType == 1) {
                // Undoes the step that onLoad added, so the next load-more asks for the same page.
                offset -= 10;
            }
            stopLoading();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The empty view and both no-network views retry from the first page.
        if (id == R.id.empty_view) {
            refreshFromStart();

        } else if (id == R.id.loadagainnet) {
            refreshFromStart();

        } else if (id == R.id.linearLayout3) {
            refreshFromStart();

        } else if (id == R.id.search_clear) {
            searchInput.setText("");
            searchKeyword = "";
            onRefresh();
        } else if (id == R.id.search) {
            performSearch();
        }  else if (id == R.id.rank_apply_time_ll) {
            // Selecting one tab makes the other inactive; the click counter drives the ASC, none,
            // DESC cycle.
            dateSortActive = true;
            startSortActive = false;
            dateSortClicks = dateSortClicks + 1;
            // The order is computed before onRefresh so that the new sort goes into the request.
            updateSortOrder();
            onRefresh();
        } else if (id == R.id.rank_use_time_ll) {
            dateSortActive = false;
            startSortActive = true;
            startSortClicks = startSortClicks + 1;
            updateSortOrder();
            onRefresh();
        }
    }
    /**
     * Maps the active tab's click count to a sort order and clears the other tab. Counts cycle
     * with %3: clicks 1, 2, 3 and 4 give counts 0, 1, 2 and 3, that is ASC, none, DESC and then
     * ASC again. The active branch also resets the other tab's counter to -1, so the next click on
     * that tab starts at ASC.
     */
    private void updateSortOrder() {
        if (dateSortActive) {
            switch (dateSortClicks % 3) {
                case 0:
                    dateCreatedSort = DATE_SORT_ASC;
                    break;
                case 1:
                    dateCreatedSort = DATE_SORT_NONE;
                    break;
                case 2:
                    dateCreatedSort = DATE_SORT_DESC;
                    break;
                default:
                    dateCreatedSort = DATE_SORT_NONE;
                    break;
            }
            startSortClicks = -1;
        } else {
            dateCreatedSort = DATE_SORT_NONE;
        }
        if (startSortActive) {
            switch (startSortClicks % 3) {
                case 0:
                    startTimeSort = START_SORT_ASC;
                    break;
                case 1:
                    startTimeSort = START_SORT_NONE;
                    break;
                case 2:
                    startTimeSort = START_SORT_DESC;
                    break;
                default:
                    startTimeSort = START_SORT_NONE;
                    break;
            }
            dateSortClicks = -1;
        } else {
            startTimeSort = START_SORT_NONE;
        }
    }
    /**
     * Sets up, normal or down arrows to match the current sort strings. It runs only after a
     * successful reply, so the icons change when the sorted list arrives.
     */
    private void updateSortIcons() {
        switch (this.dateCreatedSort) {
            case DATE_SORT_ASC:
                applyTimeSortImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case DATE_SORT_NONE:
                applyTimeSortImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case DATE_SORT_DESC:
                applyTimeSortImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeSortImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
        }
        switch (this.startTimeSort) {
            case START_SORT_ASC:
                useTimeSortImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case START_SORT_NONE:
                useTimeSortImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case START_SORT_DESC:
                useTimeSortImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                useTimeSortImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
        }
    }

    @Override
    public void onLoad() { // 触底部
        // Asks for the next page of 10 rows when the list reaches its bottom.
        refreshType = 1;
        offset += 10;
        requestCheckedList();
    }

    @Override
    public void onRefresh() {
        refreshType = 2;
        offset = 0;
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestCheckedList();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called when this page becomes visible or hidden; showing it while a reload is pending
        // fetches the list.
        if (isVisibleToUser) {
            if (pendingReload) {
                onRefresh();
            }
            hasBeenVisible = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasBeenVisible) {
            if (pendingReload) {
                onRefresh();
            }
        }
    }

    /**
     * post请求申请列表完成
     * @param result
     * @param headers
     */
    @Override
    public void postFormComplete(Map<String, Object> result, Map<String, String> headers){
        try {
            // Cleared before the isAdded check, so a reply that arrives after detach still ends
            // the pending state.
            pendingReload = false;
            if (!isAdded()){
                return;
            }

            // A missing result makes endsWith throw a NullPointerException, which the catch below
            // handles.
            if("success".endsWith((String) result.get("result"))) {

                Map<String, Object> modelMap = JsonUtils.jsonToMap(result.get("model").toString());
                // A model that does not parse is replaced by one with an empty checkList, so the
                // checkList lookup below does not fail on null.
                if (modelMap == null) {
                    modelMap = new HashMap<>();
                    modelMap.put("checkList", "");
                }

                String typeEnumMap = (String) modelMap.get("typeEnumMap");
                String isUseApplyUploadAttach = (String) modelMap.get("isUseApplyUploadAttach");
                // True only when the value is exactly YES.
                boolean isUseUploadAttach = !TextUtils.isEmpty(isUseApplyUploadAttach) && !TextUtils.equals("null", isUseApplyUploadAttach) && TextUtils.equals(isUseApplyUploadAttach, "YES");
                List<ApplyBaseBean> checkList = JsonUtils.fromJson(modelMap.get("checkList").toString(), new TypeToken<List<ApplyBaseBean>>() {});

                refreshLayout.setRefreshing(false);
                // For an empty page, a full reload empties applyList, while an empty load-more
                // only shows a no-data toast and keeps the rows.
                if (checkList == null || checkList.size() == 0) { // 没有数据
                    if (refreshType == 2) { // 这个意思就是 首次加载
                        applyList.clear();
                    } else { // 其他情况 加载
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    if (refreshType == 2) { // 这个意思就是 首次加载
                        applyList.clear();
                        applyList.addAll(checkList);
                    } else if (refreshType == 1) {
                        applyList.addAll(checkList);   //加载更多
                    }

                    // The adapter is created on the first non-empty reply, so typeEnumMap and the
                    // attach flag come from that reply only; later replies just notify it.
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new ApplyListAdapter(getActivity(), applyList, typeEnumMap, isUseUploadAttach);
                        listView.setAdapter(adapter);
                    }
                }

                // An empty list swaps the list for the empty view, and tapping that view reloads
                // from the first page.
                if (applyList == null || applyList.size() == 0) { // 空数据提示
                    setEmptyState(true);
                }

                if (refreshType == 2) {
                    refreshLayout.setRefreshing(false);
                }
                if (refreshType == 1) {
                    refreshLayout.setLoading(false);
                }
                updateSortIcons();
            } else {
                // A failed load-more gives back its offset step, so the same page is asked for
                // next time.
                if (refreshType == 1) {
                    offset -= 10;
                }
                stopLoading();
                showToast((String)result.get("message"));
            }

        } catch (Exception e){
            // Any exception while handling a reply, such as a malformed model, leaves a reload
            // pending for the next show or resume.
            pendingReload = true;
            Log.e(TAG, "postFormComplete: ", e);
            stopLoading();
            showToast(getString(R.string.system_error));
        }

    }

    /**
     * Stops the indicator that the current request started: the footer for load-more, the pull
     * spinner otherwise.
     */
    private void stopLoading() {
        if (refreshType == 1) {
            refreshLayout.setLoading(false);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 是否显示空数据状态
     * @param isEmpty
     */
    private void setEmptyState(boolean isEmpty) {
        // Shows either the empty view or the list with its refresh layout, never both.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
