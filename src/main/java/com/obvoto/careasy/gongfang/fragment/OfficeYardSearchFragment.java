/*
 * Shows a pull-to-refresh list of yard entries fetched from GongFangApi.yardTreeUrl, with a search
 * field and a comma-separated keyword history kept in SharedPreferences. onCreateView wires the
 * views, reads the history, attaches the adapter and starts a refresh. onRefresh and onLoad set
 * requestMode and offset before requestUnitList sends the request, and reqGetComplete parses the
 * reply for displayResults. stopLoading ends whichever indicator requestMode names, and
 * displayResults builds a fresh adapter over items after each reply. Clearing the field, a search
 * or a ModifyOrderFinishEvent lead back to onRefresh.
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
import com.obvoto.careasy.gongfang.beans.summary.YardSearchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, refresh, load-more and request listener, so all callbacks share the
 * fields below.
 */
public class OfficeYardSearchFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.RequestCallback, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private ExtendedListView listView;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    private SearchResultAdapter resultAdapter;


    private SharedPreferences setting;
    private AutoCompleteTextView queryInput;
    private ImageButton searchClearBt;

    /**
     * Last parsed reply; displayResults copies its contents into items.
     */
    private List<YardSearchBean> searchResult;
    /**
     * -1 before the first request, 1 for load-more, 2 for refresh; read both by displayResults and
     * stopLoading when a reply or failure arrives, so the mode set last decides how any pending
     * reply is handled.
     */
    private int requestMode = -1;

    private String roleType;
    private String organId;
    private String userId;
    private View headerView;
    /**
     * Starts at 1; onLoad adds 10, an empty load reply subtracts it again, and onRefresh and
     * doSearch reset it to 1.
     */
    private int offset = 1;
    private int pageSize = 10 ;
    private String keyword = "" ;
    /**
     * The list every adapter built by setupAdapter shows; it is cleared and refilled but never
     * replaced.
     */
    private List<YardSearchBean> items = new ArrayList<>() ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run more than once on the same instance while the only unregister is in
        // onDestroy, and EventBus rejects a second register, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View mainView = inflater.inflate(R.layout.gongfang_search_entrance_activity, container, false);
        initViews(mainView);
        loadUserInfo();
        setupAdapter();
        // Needs only the views initViews has set, so it can run before the refresh listeners are
        // bound.
        onRefresh();
        bindRefreshListeners();
        return mainView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        // Runs on the main thread, so it may update views directly.
        onRefresh();
    }

    private void setupAdapter(){
        // Called at start and again by displayResults after each reply, each time placing a new
        // adapter over the same items list.
        resultAdapter = new SearchResultAdapter<>(getActivity(),items,"YARD_MAIN_TAB");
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
        queryInput.setHint(R.string.gongfang_office_yard_search_hint);
        searchClearBt = (ImageButton) mainView.findViewById(R.id.search_clear);
        Button searchBt = (Button) mainView.findViewById(R.id.search);
        searchClearBt.setOnClickListener(this);
        searchBt.setOnClickListener(this);

        searchBt.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // With the button hidden, a search starts from the keyboard's search action or a history
        // pick.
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
                // Only an emptied field reloads, e.g. after the clear button; typed text waits for
                // a search.
                if (TextUtils.isEmpty(editable.toString())){
                    keyword = "" ;
                    onRefresh();
                }
            }
        });

        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // true consumes the search action; other actions get default handling.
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
        roleType = user_pf.getString("role_type", "");
        organId = user_pf.getString("organid", "");
        userId = user_pf.getString("id","");

        // Same preferences file and key as the unit search, so both fragments read and extend one
        // shared history.
        setting = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = setting.getString("historykey", "");
        // The dropdown is built only here, so keywords saved later appear in it only when the view
        // is recreated.
        setupHistoryDropdown(history);
    }

    private void setupHistoryDropdown(String historyKey) {
        // "a,b," splits into [a, b]; String.split drops the empty string after the final comma.
        String[] arr = historyKey.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, arr);
        // The dropdown is limited to the last 10 stored entries, which are the newest.
        if (arr.length > 10) {
            String[] arr1 = new String[10];
            // With 12 entries, indices 2 to 11 are copied, dropping the two oldest.
            System.arraycopy(arr, arr.length - 10, arr1, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, arr1);
        }
        queryInput.setAdapter(adapter);
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // AutoCompleteTextView fills the field with the picked entry before this runs, so
                // doSearch reads it.
                doSearch();
            }
        });
    }

    private void doSearch(){
        // Trimmed, so spaces alone are treated as empty and rejected.
        keyword = queryInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 1;
        // Runs only after the empty check, so blank keywords are not stored.
        saveSearchHistory();
        if(null != items){
            // Empties the rows at once so old results do not show while the new reply is awaited.
            items.clear();
        }
        if(null != resultAdapter){
            resultAdapter.notifyDataSetChanged();
            resultAdapter.notifyDataSetInvalidated();
        }
        onRefresh();

    }

    /**
     * Appends the keyword plus a comma and writes it back only if it is new, using apply so the
     * main thread is not blocked.
     */
    private void saveSearchHistory() {
        String keyword = queryInput.getText().toString().trim();
        String historyKey = setting.getString("historykey", "");
        StringBuilder sb = new StringBuilder(historyKey);
        if (!TextUtils.isEmpty(keyword)) {
            sb.append(keyword).append(",");
            // E.g. with history "x,y," the test string is ",x,y,": "y" matches ",y," and nothing
            // is written, while "xy" does not match and the history becomes "x,y,xy,".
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
     * 1 stops the load-more indicator; any other value, including -1 before the first request,
     * stops the refresh spinner.
     */
    private void stopLoading(){
        if(requestMode == 1){
            refreshLayout.setLoading(false);
        }else{
            refreshLayout.setRefreshing(false);
        }
    }

    private void requestUnitList(){
        // With no network the empty view is shown and nothing is sent. Running indicators are
        // stopped.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Only the empty view is shown; the list and refresh layout keep their visibility, so
            // a pull can start another attempt.
            emptyView.setVisibility(View.VISIBLE);
            stopLoading();
            return;
        }
        emptyView.setVisibility(View.GONE);
        //请求网络
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl","YES") ;
        HttpRequestTask asyncTask = new HttpRequestTask(getActivity(), null);
        asyncTask.setRequestType(0);
        asyncTask.setCallback(this);
        // The reply returns through reqGetComplete; the only parameter is isNeedInterceptUrl.
        asyncTask.execute(GongFangApi.yardTreeUrl,params);
    }


     @Override
    public void onClick(View v) {
        if(v.getId() == R.id.search_clear){
            // Emptying the text triggers afterTextChanged, which resets keyword and reloads.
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
        // Matches the register in onCreateView; no events arrive after this.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoad() {
        requestMode = 1 ;
        // E.g. 1 becomes 11; an empty reply takes it back to 1.
        offset = offset + 10;
        refreshLayout.setLoading(true);
        requestUnitList();
    }

    @Override
    public void onRefresh() {
        //加载开始后，进度条显示，数据请求
        setEmptyState(false);
        // setEmptyState(false) above is the only call in this class that makes the list visible
        // again after setEmptyState(true).
        requestMode = 2 ;
        offset = 1 ;
        refreshLayout.setRefreshing(true);
        requestUnitList();
    }

    /**
     * A null or empty reply is checked first: an empty load stops its indicator, undoes the offset
     * step and keeps the rows, while an empty refresh clears them and shows the empty view. A
     * non-empty reply replaces items in either mode, and a load with fewer than 10 rows shows the
     * no-more toast. With requestMode -1 only the adapter is rebuilt.
     */
    private void displayResults(List<YardSearchBean> result){
        if(null == result || result.size() == 0){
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
        }else{
            if(requestMode == 2){
                items.clear();
                items.addAll(result) ;
            }else if(requestMode == 1){
                items.clear();
                // items is empty after clear, so the insert position is 0.
                items.addAll(items.size() , result) ;
                // E.g. 4 rows show the toast; 10 or more do not.
                if(result.size() < 10){
                    showToast(getString(R.string.notdatemore));
                }
            }
            if(requestMode == 2){
                refreshLayout.setRefreshing(false);
            }else if(requestMode == 1){
                refreshLayout.setLoading(false);
            }

        }
        // Rebuilds the adapter on every outcome, so notifyDataSetChanged then runs on this new
        // adapter.
        setupAdapter();
        if(resultAdapter!=null){
            resultAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Shows either the empty view or the list with its refresh layout; while both list views are
     * hidden, only onRefresh brings them back.
     */
    private void setEmptyState(boolean isEmpty){
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void reqGetComplete(Map<String, Object> map) {
        try {
            // Drops replies after the fragment is detached, because getString and the toast need
            // an attached fragment.
            if(isAdded()) {
                // A missing "result" key throws here and ends in the catch block.
                String result = map.get("result").toString();
                // A non-success result shows the server message, stops the active indicator and
                // returns.
                if (result != null && !"success".equals(result)) {
                    // The indicator is stopped before the server message is shown, so the spinner
                    // does not keep running behind the toast.
                    stopLoading();
                    showToast(map.get("message").toString());
                    return;
                }
                String data = (String) map.get("data");
                // data must be a String; a null parse result is passed on as an empty list and
                // handled by requestMode.
                Object data_Data = JsonUtils.parse(data);
                if (data_Data != null) {
                    // The anonymous TypeToken keeps the list element type so Gson builds
                    // YardSearchBean objects.
                    searchResult = JsonUtils.fromJson(data, new TypeToken<List<YardSearchBean>>() {
                    });
                    displayResults(searchResult);
                } else {
                    displayResults(new ArrayList<YardSearchBean>());
                }
            }
        } catch (Exception e) {
            // Parse or cast errors stop the active indicator and show a generic error.
            e.printStackTrace();
            stopLoading();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> map, Map<String, String> map1) {

    }
}
