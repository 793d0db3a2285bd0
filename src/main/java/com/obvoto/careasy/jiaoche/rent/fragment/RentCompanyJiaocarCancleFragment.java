/*
 * Shows a list of cancelled handover records (orderCarStatus CANCEL, customerType GOV_COM),
 * fetched a page at a time from ApiUrls.pageReviewUrl, with pull-to-refresh and load-more. Every
 * fetch goes through requestList, which sends the current offset, search keyword and end-time
 * sort. onRequestFinished then replaces the list on a refresh (requestType 2) or appends to it on
 * a load-more (requestType 1), and steps offset back by 10 when a load-more fails. Searching,
 * clearing the search box, tapping the sort control, the error and empty views, becoming visible
 * while needRefresh is set, and three broadcast actions all lead into onRefresh or reloadData.
 * Search keywords are kept as one comma-joined string in SharedPreferences and offered as
 * autocomplete suggestions.
 */
package com.obvoto.careasy.jiaoche.rent.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.rent.adapter.CarCheckAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @ClassName:  RentCompanyJiaocarCancleFragment
 * @Description: 作废的交车
 */

public class RentCompanyJiaocarCancleFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private RefreshLayout refreshLayout;
    /**
     * Start index of the requested page. It moves in steps of 10, is reset to 0 on refresh, and is
     * stepped back by 10 when a load-more cannot be completed.
     */
    private int offset ;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout networkErrorView;
    private View headerView;
    private Button reloadButton;// 重新加载数据的按钮
    private Button reloadNetButton;// 重新加载数据的按钮

    //-1:OnCreate ,1:onLoad,2:onRefresh
    private int requestType = -1;
    /**
     * Backing list shared with the adapter. It is created in initData23 and changed in place, so
     * the adapter sees every change.
     */
    private List<JiaoCheBean> jiaoCheList;
    private CarCheckAdapter adapter;

    //收到交车完成、删除、废单的广播时刷新列表
    private JiaocheResultReceiver resultReceiver;
    /**
     * Set when the views are built and cleared by the first response, so setUserVisibleHint
     * triggers a refresh only until one request has answered.
     */
    private boolean needRefresh= false;
    /**
     * Limits load-more failure messages to one. It is set again only when a non-empty page
     * arrives.
     */
    private boolean toastEnabled = true;

    private AutoCompleteTextView searchInput;
    private ImageButton searchClearButton;
    private SharedPreferences searchHistoryPrefs;
    private String searchKeyword = "";

    private LinearLayout filterLayout;
    private LinearLayout applyTimeLayout;
    private ImageView applyTimeImage;

    /**
     * These are compile-time constants, which lets updateSortIcon use them as switch case labels.
     * The chosen value is sent as endTimeSort.
     */
    private final String noSort = "";
    private final String sortAsc = "ASC";
    private final String sortDesc = "DESC";

    private String endTimeSort = noSort;
    /**
     * Tap counter for the sort control. It starts at -1, so the first tap gives 0, which
     * updateSortState maps to ascending.
     */
    private int sortState = -1;
    /**
     * True from a search until its response arrives. While it is set, onLoad ignores load-more
     * requests, so paging does not mix with the fresh search results.
     */
    private boolean searching = false;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view =layoutInflater.inflate(R.layout.jiaoche_fragment_waitshenhe,viewGroup,false);
        // The receiver is registered once per fragment instance and unregistered in onDestroy,
        // even when the view is created more than once.
        if (resultReceiver == null) {
            registerResultReceiver();
        }
        return view;
    }

    private void registerResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zkml.careasyapp.jiaochefinish");
        intentFilter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        intentFilter.addAction("com.zkml.careasyapp.feidanfinish");
        resultReceiver = new JiaocheResultReceiver();
        // Registered on the hosting activity, so onDestroy must unregister it from that same
        // activity.
        getActivity().registerReceiver(resultReceiver,intentFilter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // Must run after initViews, because showSearchHistory attaches its suggestions to
        // searchInput, which initViews looks up.
        loadSearchHistory();

        // The list must exist before any response arrives, because onRequestFinished clears and
        // fills it without a null check.
        initData23();

        // Listeners are bound last, once every view they touch has been found.
        bindListeners();
    }

    /**
     * 加载搜索历史
     */
    private void loadSearchHistory() {
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        // History is one string of keywords, each followed by a comma, as written by
        // saveSearchHistory.
        String history = searchHistoryPrefs.getString("historykey", "");
        showSearchHistory(history);
    }

    /**
     * 显示搜索历史
     *
     * @param keyArgs historykey
     */
    private void showSearchHistory(String keyArgs) {
        // A trailing comma adds no empty element, because String.split drops trailing empty
        // strings; for example "ab,cd," gives two entries.
        final String[] keyStr = keyArgs.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, keyStr);
        // Only the last 10 stored keywords are offered. split on an empty history yields a single
        // empty entry, so the dropdown can show one blank item.
        if (keyStr.length > 10) {
            String[] keyHistory = new String[10];
            // Example: with 12 stored keywords the copy starts at index 2 and keeps entries 2 to
            // 11, the ten most recently appended.
            System.arraycopy(keyStr, keyStr.length - 10, keyHistory, 0, 10);
            adapter =new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, keyHistory);
        }
        searchInput.setAdapter(adapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion puts it into the box, and doSearch reads the keyword
                // straight from the box.
                doSearch();
            }
        });
    }

    private void doSearch() {
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // A search always starts again from the first page. Clearing the list and notifying the
        // adapter empties the screen before the new results arrive.
        offset = 0;
        searching = true;
        saveSearchHistory();
        if (jiaoCheList!=null) {
            jiaoCheList.clear();
        }
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        // onRefresh sets requestType to 2, so the response replaces the list instead of appending
        // to it.
        onRefresh();
    }

    /**
     * 保存搜索历史
     */
    private void saveSearchHistory() {
        String keyHistory = searchInput.getText().toString().trim();
        String historys = searchHistoryPrefs.getString("historykey", "");
        // The builder is made before the empty check, but an empty keyword returns before anything
        // is written, so the stored history stays unchanged.
        StringBuilder sb = new StringBuilder(historys);
        if (TextUtils.isEmpty(keyHistory)) {
            return;
        }
        sb.append(keyHistory).append(",");
        // Each keyword is stored once, with a comma after it. The contains test matches whole
        // entries, so a keyword that ends an earlier one, for example "ab" after "cab,", is added.
        if (!("," + historys).contains("," + keyHistory + ",")) {
            SharedPreferences.Editor editor = searchHistoryPrefs.edit();
            editor.putString("historykey", sb.toString());
            editor.apply();
        }
    }


    private void initViews(View view){
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘显示 高度"+keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘隐藏 高度"+keyboardHeight);
                // Runs whenever the keyboard hides, so the search box loses focus even when the
                // keyboard is dismissed without searching.
                searchInput.clearFocus();
            }
        });
        // Marks that nothing has been loaded yet; setUserVisibleHint reads this flag and the first
        // response clears it.
        needRefresh = true;

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = view.findViewById(R.id.lv_common);

        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorView =  view.findViewById(R.id.linearLayout3);
        reloadNetButton =  (Button) view.findViewById(R.id.loadagainnet);
        // The header is inflated without a parent and attached later by initData23.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button)view.findViewById(R.id.loadagain);

        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_ddsy);
        searchClearButton = (ImageButton)view.findViewById(R.id.search_clear);
        Button searchButton = (Button)view.findViewById(R.id.search);

        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        applyTimeLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        applyTimeImage = (ImageView) view.findViewById(R.id.rank_apply_time_image);


        filterLayout.setVisibility(View.VISIBLE);
        applyTimeLayout.setVisibility(View.VISIBLE);

        applyTimeLayout.setOnClickListener(this);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so searches start from the keyboard's search action or from
        // picking a suggestion.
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
                // Emptying the box, by typing or by the clear button, drops the keyword and
                // reloads the unfiltered list. Non-empty text does nothing until a search is
                // started.
                if (TextUtils.isEmpty(s.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other actions return false, so their default
                // handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            // Setting empty text goes through the text watcher, which resets the keyword and
            // refreshes.
            searchInput.setText("");
        } else if (id == R.id.search) {
            doSearch();
        } else if (id == R.id.rank_apply_time_ll) {
            // Each tap advances the counter; updateSortState turns it into the sort value sent
            // with the next request.
            sortState++;
            updateSortState();
            onRefresh();
        }
    }


    private void updateSortState() {
        // sortState 0, 1, 2, 3 and so on give ascending, none, descending, then ascending again.
        // For example, the fourth tap gives sortState 3, and 3 % 3 is 0, so the order is
        // ascending.
        switch (sortState%3){
            case 0:
                endTimeSort = sortAsc;
                break;
            case 1:
                endTimeSort = noSort;
                break;
            case 2:
                endTimeSort = sortDesc;
                break;
            default:
                endTimeSort = noSort;
                break;
        }
    }

    private void updateSortIcon(){
        // Called only at the end of a successful response, so the icon follows the data actually
        // shown rather than the tap.
        switch (endTimeSort){
            case noSort:
                applyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case sortAsc:
                applyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case sortDesc:
                applyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
        }
    }

    private void initData23(){
        jiaoCheList = new ArrayList<>();

        // Adds the header only when the list has none, so running this again does not stack a
        // second header.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        Log.e("gac","initData");
    }


    //表示该Fragment是否可以被用户所见，即是否显示了
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // needRefresh starts false and becomes true in initViews, so a call that comes before
        // onViewCreated does nothing. After the first response it is false again.
        if (isVisibleToUser && needRefresh){
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The error view, the empty view and the retry button all restart from the first page through
     * reloadData.
     */
    private void bindListeners(){
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        //异常处理
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });

        //异常处理
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
    }

    /**
     * Same as onRefresh, except that it leaves the load-more indicator as it is.
     */
    private void reloadData() {
        requestType = 2;
        offset = 0;
        // post runs the block on the UI thread once the view's message queue reaches it, so
        // setRefreshing and the request start from there.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestList();
            }
        }));
    }

    private void requestList() {
        // Without a connection no request is sent, and the error view is shown instead.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Makes the list and the refresh layout visible again, in case an earlier empty result
            // hid them.
            showEmptyView(false);
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<>();
            map.put("offset",""+offset);
            map.put("orderCarStatus","CANCEL");
            //政府用车
            map.put("customerType","GOV_COM");
            map.put("keyword", searchKeyword);
            // The keyword and endTimeSort are both sent even when they are empty strings.
            map.put("endTimeSort", endTimeSort);

            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setMode(2);
            Log.e("gac","Request Message");
            task.setCallback(this);
            task.execute(ApiUrls.pageReviewUrl, map);
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
            // onLoad has already advanced offset by 10, so it is stepped back; otherwise the next
            // load-more would skip a page.
            if (requestType == 1) {
                offset -= 10;
            }
            stopRefreshing();
        }
    }

    @Override
    public void onLoad() {
        // Ignored while a search is in flight. Otherwise offset advances by 10, for example from
        // 20 to 30 for the fourth page.
        if (!searching) {
            requestType = 1;
            offset = offset + 10;
            requestList();
        }
    }

    @Override
    public void onRefresh() {
        requestType = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                // Clears any load-more indicator, because the refresh replaces what it was
                // loading.
                refreshLayout.setLoading(false);
                requestList();
            }
        }));
    }

    @Override
    public void onRequestFinished(Map<String, Object> result, Map<String, String> user) {
        try{
            // A response can arrive after the fragment is detached, when getActivity returns null,
            // so it is dropped.
            if (!isAdded()){
                return;
            }
            // Any answer, success or failure, ends both the initial-load phase and the search
            // phase.
            needRefresh = false;
            searching = false;
            Log.e("RentJiaocarCancleFragme","resultMAP:"+result);
            if (!((String)result.get("result")).equals("success")){
                //不是加载更多时展现空界面并提示
                //否则是分页，只提示一次
                if (requestType != 1){
                    showEmptyView(true);
                    CommonUtils.showMessage(getActivity(), result.get("message").toString());
                }else{
                    // Undoes the step made in onLoad, so a retry asks for the same page.
                    offset -= 10;
                    if (toastEnabled){
                        CommonUtils.showMessage(getActivity(), result.get("message").toString());
                        toastEnabled = false;
                    }
                }
                stopRefreshing();
                return;
            }
            // The model JSON holds the page under "list" and a scopeMap string for the adapter.
            // scopeMap is used only when the adapter is first created.
            Map<String, Object> map = JsonUtils.jsonToMap(result.get("model").toString());
            //交车列表
            String reviewList = map.get("list").toString();
            String scopeMap = (String) map.get("scopeMap");
            List<JiaoCheBean> list = JsonUtils.fromJson(reviewList, new TypeToken<List<JiaoCheBean>>() {
            });

            //加载完数据,关闭刷新动画
            refreshLayout.setRefreshing(false);
            // On an empty page a refresh clears the list, so the empty view is shown below. A
            // load-more keeps the rows and only shows the no_data message.
            if (list == null || list.size() == 0){
                //如果是刷新，并且没有数据则清空listView
                if (requestType == 2) {
                    jiaoCheList.clear();
                }else{
                    showToast(getString(R.string.no_data));
                }
            }else{
                //如果是刷新，则先清空列表
                if (requestType == 2) {
                    jiaoCheList.clear();
                    jiaoCheList.addAll(list);
                } else if (requestType == 1) {
                    //如果是加载更多，就追加数据
                    jiaoCheList.addAll(list);
                }
                // The adapter is built on the first non-empty page. Later pages only notify it,
                // because it holds the same jiaoCheList.
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }else{
                    //加载适配器
                    adapter = new CarCheckAdapter(getActivity(), jiaoCheList,scopeMap);
                    listView.setAdapter(adapter);
                }
                // A non-empty page turns the one-time load-more failure message back on.
                toastEnabled = true;
            }
            //为集合设置空界面
            if (jiaoCheList == null || jiaoCheList.size() == 0) {
                showEmptyView(true);
            }
            stopRefreshing();
            updateSortIcon();
        }catch (Exception e){
            e.printStackTrace();
            // Any parsing or cast failure, including a missing result, message or model key, ends
            // up here with a generic message, and the indicator is stopped.
            showToast(getString(R.string.system_error));
            stopRefreshing();
        }
    }

    private void showEmptyView(boolean show){
        // The refresh layout is hidden along with the list, so after an empty result the list is
        // reloaded by tapping the empty view, which calls reloadData.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void stopRefreshing(){
        // Stops only the indicator that matches the request kind; while requestType is still -1,
        // neither is stopped.
        if (requestType == 2) refreshLayout.setRefreshing(false);
        if (requestType == 1) refreshLayout.setLoading(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerResultReceiver, which onCreateView calls.
        getActivity().unregisterReceiver(resultReceiver);
    }

    /**
     * Reloads from the first page when it receives any of the three actions in
     * registerResultReceiver's filter.
     */
    private class JiaocheResultReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zkml.careasyapp.jiaochefinish")
                    || action.equals("com.zkml.careasyapp.deletehaipaichecarfinish")
                    || action.equals("com.zkml.careasyapp.feidanfinish")){
                onRefresh();
            }
        }
    }

}
