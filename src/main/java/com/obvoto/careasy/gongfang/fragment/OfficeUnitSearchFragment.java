/*
 * Shows a pull-to-refresh list of unit entries fetched from GongFangApi.asyncOrganTreeUrl, with a
 * search field that keeps a comma-separated keyword history in SharedPreferences. onCreateView
 * wires the views, reads stored user values and the history, attaches the adapter to the items
 * list and starts a refresh. onRefresh and onLoad set requestMode and offset, then requestUnitList
 * sends the request. reqGetComplete parses the reply and hands it to displayResults, which reads
 * requestMode to decide how items is filled and which indicator stops. Clearing the field, a
 * search or a ModifyOrderFinishEvent all lead back to onRefresh.
 */
package com.obvoto.careasy.gongfang.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.SearchResultAdapter;
import com.obvoto.careasy.gongfang.beans.OfficeSearchUnitListBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click, refresh, load-more and request listener, so every callback runs
 * on this instance and shares the fields below.
 */
public class OfficeUnitSearchFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.RequestCallback, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private ExtendedListView listView;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    /**
     * Built over the items list itself, so displayResults changes items in place and then notifies
     * this adapter rather than handing it a new list.
     */
    private SearchResultAdapter resultAdapter;


    /**
     * Search-history preferences; entries are stored under "historykey", each followed by a comma,
     * e.g. "a,b,".
     */
    private SharedPreferences setting;
    private AutoCompleteTextView queryInput;
    private ImageButton searchClearBt;

    /**
     * Last parsed reply; displayResults copies its contents into items.
     */
    private List<OfficeSearchUnitListBeans> searchResult;
    /**
     * -1 until the first request, 1 for load-more, 2 for refresh. It is read when a reply arrives,
     * so if a refresh and a load overlap, the mode set last decides how both replies are handled.
     */
    private int requestMode = -1;

    private String roleType;
    private String organId;
    private String userId;
    private View headerView;
    /**
     * Starts at 1 and moves in steps of 10: onLoad adds 10, an empty load reply takes the step
     * back, and onRefresh and doSearch reset it to 1.
     */
    private int offset = 1;
    private int pageSize = 10 ;
    private String keyword = "" ;
    /**
     * The single list the adapter shows; it is cleared and refilled but never replaced.
     */
    private List<OfficeSearchUnitListBeans> items = new ArrayList<>() ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again on the same instance when its view is rebuilt, while the only
        // unregister is in onDestroy; the check avoids a second register, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View mainView = inflater.inflate(R.layout.gongfang_search_entrance_activity, container, false);
        initViews(mainView);
        loadUserInfo();
        setupAdapter();
        // Runs before bindRefreshListeners; it only needs the views initViews has already set and
        // turns the spinner on directly rather than through the listener.
        onRefresh();
        bindRefreshListeners();
        return mainView;
    }

    /**
     * Delivered on the main thread, so the reload can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        onRefresh();
    }

    private void setupAdapter(){
        // Must run after initViews has set listView and before the first reply arrives, because
        // displayResults only notifies this adapter.
        resultAdapter = new SearchResultAdapter<>(getActivity(),items,"UNIT_MAIN_TAB");
        listView.setAdapter(resultAdapter);
    }

    private void initViews(View mainView) {

        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度"+height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度"+height);
                //键盘隐藏时失去焦点
                queryInput.clearFocus();
            }
        });

        //初始化下拉控件
        refreshLayout = (RefreshLayout)mainView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,R.color.color_bule,R.color.color_bule2,R.color.color_bule3);
        listView = (ExtendedListView)mainView.findViewById(R.id.gongfang_search_list);
        emptyView = (LinearLayout) mainView.findViewById(R.id.empty_view);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header ,null);

        //初始化搜索相关组件
        queryInput = (AutoCompleteTextView) mainView.findViewById(R.id.query);
        queryInput.setHint(R.string.gongfang_office_check_search_hint);
        searchClearBt = (ImageButton) mainView.findViewById(R.id.search_clear);
        Button searchBt = (Button) mainView.findViewById(R.id.search);
        searchClearBt.setOnClickListener(this);
        searchBt.setOnClickListener(this);

        searchBt.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // With the button hidden, a search starts from the keyboard's search action or from a pick
        // in the history dropdown.
        searchBt.setVisibility(View.GONE);
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an emptied field causes a reload, e.g. after the clear button; typing text
                // sends nothing until a search starts.
                if (TextUtils.isEmpty(editable.toString())){
                    keyword = "" ;
                    onRefresh();
                }
            }
        });

        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true consumes the search action; any other action falls through to
                // default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void loadUserInfo(){
        SharedPreferences user_pf =CommonUtils.getPreferences(getActivity(),"user_info_car");
        // Values come from the "user_info_car" preferences; a missing key becomes an empty string.
        roleType = user_pf.getString("role_type", "");
        organId = user_pf.getString("organid", "");
        userId = user_pf.getString("id","");

        setting = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = setting.getString("historykey", "");
        // The dropdown is built only here, so keywords saved later appear in it only when the view
        // is created again.
        setupHistoryDropdown(history);
    }

    private void setupHistoryDropdown(String historyKey) {
        // "a,b,c," splits into [a, b, c], because String.split drops the trailing empty string
        // after the last comma.
        String[] arr = historyKey.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, arr);
        // The dropdown shows at most the last 10 stored entries, which are the newest because new
        // keywords are appended at the end.
        if (arr.length > 10) {
            String[] arr1 = new String[10];
            // With 13 entries, indices 3 to 12 are copied, so the oldest three are left out.
            System.arraycopy(arr, arr.length - 10, arr1, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, arr1);
        }
        queryInput.setAdapter(adapter);
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // AutoCompleteTextView puts the chosen entry into the field before calling this
                // listener, so doSearch reads the picked keyword.
                doSearch();
            }
        });
    }

    private void doSearch(){
        // Trimmed, so text of spaces alone counts as empty and is rejected with a toast.
        keyword = queryInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 1;
        // Runs only after the empty check, so blank keywords are not stored.
        saveSearchHistory();
        if(null != items){
            // Emptying the rows and notifying at once keeps old results off screen while the new
            // reply is awaited.
            items.clear();
        }
        if(null != resultAdapter){
            resultAdapter.notifyDataSetChanged();
            resultAdapter.notifyDataSetInvalidated();
        }
        onRefresh();

    }

    /**
     * Appends the trimmed keyword plus a comma to the stored string and writes it back only when
     * the keyword is new; apply saves without blocking the main thread.
     */
    private void saveSearchHistory() {
        String keyword = queryInput.getText().toString().trim();
        String historyKey = setting.getString("historykey", "");
        StringBuilder sb = new StringBuilder(historyKey);
        if (!TextUtils.isEmpty(keyword)) {
            sb.append(keyword).append(",");
            // The stored string is prefixed with a comma so every entry is fenced on both sides:
            // with history "a,b," the test string is ",a,b,", so "b" (",b,") is found and nothing
            // is written, while "ab" is not found and the history becomes "a,b,ab,".
            if(!(","+historyKey).contains(","+keyword+",")){
                SharedPreferences.Editor editor = setting.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
            }
        }
    }

    private void bindRefreshListeners(){
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * Sends one request whose reply comes back through reqGetComplete; the only parameter is
     * isNeedInterceptUrl.
     */
    private void requestUnitList(){
        // Without a network the empty view is shown in place of the list. No request is sent, so
        // any running refresh or load indicator is stopped.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            setEmptyState(true);
            return;
        }
        // Hidden on each new request so an earlier offline state does not stay over the list.
        emptyView.setVisibility(View.GONE);
        //请求网络
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl","YES") ;
        HttpRequestTask asyncTask = new HttpRequestTask(getActivity(), null);
        asyncTask.setRequestType(0);
        // The callback is this fragment, whose reqGetComplete relies on the requestMode set by
        // onRefresh or onLoad just before.
        asyncTask.setCallback(this);
        asyncTask.execute(GongFangApi.asyncOrganTreeUrl,params);
    }


     @Override
    public void onClick(View v) {
        if(v.getId() == R.id.search_clear){
            // Emptying the text fires afterTextChanged, which resets keyword and reloads; no
            // request is made here directly.
            queryInput.setText("");
        }else if(v.getId() == R.id.search){
            doSearch();
        }else if(v.getId() == R.id.rank_apply_time_ll){
            onRefresh();
        }else if(v.getId() == R.id.rank_use_time_ll){
            onRefresh();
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
        // Pairs with the registration in onCreateView; after this no ModifyOrderFinishEvent
        // reaches the fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoad() {
        requestMode = 1 ;
        // E.g. 1 becomes 11; if the reply is empty, displayResults takes it back to 1.
        offset = offset + 10;
        refreshLayout.setLoading(true);
        requestUnitList();
    }

    @Override
    public void onRefresh() {
        //加载开始后，进度条显示，数据请求
        setEmptyState(false);
        // setEmptyState(false) just above is the only call in this class that makes the list and
        // refresh layout visible again after the empty state.
        requestMode = 2 ;
        offset = 1 ;
        refreshLayout.setRefreshing(true);
        requestUnitList();
    }

    /**
     * A non-empty refresh replaces items. A non-empty load replaces them as well and shows the
     * no-more toast when fewer than 10 rows arrive. An empty load stops its indicator, undoes the
     * offset step and keeps the current rows; an empty refresh clears the rows and shows the empty
     * view. With requestMode -1 only the adapter notice runs.
     */
    private void displayResults(List<OfficeSearchUnitListBeans> result){
        int resultCount = result.size() ;
        if(null != result && resultCount > 0){
            if(requestMode == 2){
                items.clear();
                items.addAll(result) ;
            }else if(requestMode == 1){
                // The tree request sends no offset, so every answer is the whole list.
                items.clear();
                // items was just cleared, so items.size() is 0 and the rows are inserted from the
                // start.
                items.addAll(items.size() , result) ;
                // E.g. 7 rows show the toast; 10 or more do not.
                if(result.size() < 10){
                    showToast(getString(R.string.notdatemore));
                }
            }
            if(requestMode == 2){
                refreshLayout.setRefreshing(false);
            }else if(requestMode == 1){
                refreshLayout.setLoading(false);
            }
        }else{
            if(requestMode == 1){
                refreshLayout.setLoading(false);
                // Reverses onLoad's step, e.g. 11 back to 1.
                offset = offset - 10;
                showToast(getString(R.string.notdatemore));
            }else if(requestMode == 2){
                //如果进度圈在旋风则关闭，显示空白页面
                items.clear();
                refreshLayout.setRefreshing(false);
                setEmptyState(true);
            }
        }
        // Runs for every outcome, so the list matches items even when only the indicators changed.
        if(resultAdapter!=null){
            resultAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Shows either the empty view or the list with its refresh layout. While the refresh layout is
     * hidden, pulling is not possible; onRefresh from the text watcher, a search or an event
     * leaves this state.
     */
    private void setEmptyState(boolean isEmpty){
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void reqGetComplete(Map<String, Object> map) {
        try {
            // Replies arriving after the fragment is detached are dropped, because the toast and
            // getString need an attached fragment.
            if(isAdded()) {
                // A missing "result" key throws here and lands in the catch block.
                String result = map.get("result").toString();
                // On a failure result the server message is shown. Both indicators are stopped
                // here.
                if (result != null && !"success".equals(result)) {
                    showToast(map.get("message").toString());
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // data must be a String; a null from JsonUtils.parse counts as an empty reply,
                // which displayResults handles by requestMode.
                String data = (String) map.get("data");
                Object data_Data = JsonUtils.parse(data);
                if (data_Data != null) {
                    // The anonymous TypeToken subclass keeps the element type, so the JSON array
                    // becomes a list of OfficeSearchUnitListBeans.
                    searchResult = JsonUtils.fromJson(data, new TypeToken<List<OfficeSearchUnitListBeans>>() {
                    });
                    displayResults(searchResult);
                } else {
                    displayResults(new ArrayList<OfficeSearchUnitListBeans>());
                }
            }
        } catch (Exception e) {
            // A parse or cast error stops both indicators and shows a generic error toast.
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> map, Map<String, String> map1) {

    }
}
