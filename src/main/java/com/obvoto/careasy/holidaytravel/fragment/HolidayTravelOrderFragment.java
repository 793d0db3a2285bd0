/*
 * Shows a searchable, paged list of holiday travel orders that the user can pull down to refresh
 * and scroll to load more. onCreateView builds the views, fills the search box's suggestions from
 * saved history, registers the refresh and load listeners and starts the first refresh. onRefresh,
 * reloadPage, onLoadMore and search set loadMode, offset and keyword before calling requestOrders,
 * which sends them to the server. onResponse then reads loadMode to decide whether the returned
 * page replaces or extends the shared orders list. Because of this, these three fields must be set
 * before each request and must not change until its reply arrives.
 */
package com.obvoto.careasy.holidaytravel.fragment;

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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.holidaytravel.R;
import com.obvoto.careasy.holidaytravel.adapter.HolidayTravelOrderAdapter;
import com.obvoto.careasy.holidaytravel.bean.HolidayTravelOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayTravelOrderFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private RefreshLayout refreshLayout;//下拉刷新

    private ExtendedListView listView;

    private LinearLayout emptyView;

    private LinearLayout networkErrorView ;//网络错误时

    /**
     * onRefresh overwrites the 0 set in initViews before any request is sent, so requestOrders and
     * onResponse only ever see 1 or 2.
     */
    private int loadMode = -1; //0 --初始化页面；1--加载更多； 2--重新刷新

    /**
     * Start index of the page sent as "offset". It grows by 10 with each load-more, so two
     * load-mores give 20, and it goes back to 0 on refresh, reload or search.
     */
    private int offset = 0;

    private View headerView;

    private HolidayTravelOrderAdapter adapter;

    private AutoCompleteTextView mAutoCompleteTextView;//关键字查询 autocomplete

    private ImageButton searchClearButton;

    private SharedPreferences historyList;//搜索历史记录

    /**
     * The adapter is built with this same list, so replies and searches change its contents and
     * then notify the adapter instead of replacing the list.
     */
    private List<HolidayTravelOrderBean> orders = new ArrayList<>();

    private boolean loading = false;

    /**
     * Sent as "holidayCondition". Search fills it from the trimmed box text, and clearing the box
     * resets it to "".
     */
    private String keyword = "";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holidaytravel_holiday_travel_order, container, false);
        initViews(view);
        loadSearchHistory();
        setListeners();
        // Queues the first request with offset 0, so the list loads as soon as the view is
        // created.
        this.onRefresh();

        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeAllViewsInLayout();
        }

        return view;
    }

    private void loadSearchHistory() {
        historyList = getActivity().getSharedPreferences("key_search_history.xml",
                Context.MODE_PRIVATE);
        // All history is one comma-separated string under "historykey", and each entry is followed
        // by a comma.
        String historyStr = historyList.getString("historykey", "");
        setupSearchHistory(historyStr);
    }

    private void setupSearchHistory(String historyStr) {
        // Java's split drops trailing empty strings, so "a,b," becomes ["a","b"].
        String[] historyArr = historyStr.split(",");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, historyArr);
        // At most the last 10 entries are shown. New searches are appended at the end, so these
        // are the latest saved ones.
        if (historyArr.length > 10) {
            String[] tmpStr = new String[10];
            // With 13 entries this copies indexes 3 to 12, which are the 10 newest.
            System.arraycopy(historyArr, historyArr.length - 10, tmpStr, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, tmpStr);
        }
        mAutoCompleteTextView.setAdapter(adapter);
        // Picking a suggestion puts it in the box and starts the search right away, without the
        // search key.
        mAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
    }
    /**
     * 根据关键字查询
     */
    private void search() {
        keyword = mAutoCompleteTextView.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // A search always starts from the first page.
        offset = 0;
        saveSearchHistory();

        // Clearing the list and notifying the adapter removes the old results before the filtered
        // reply arrives.
        if(null != orders){
            orders.clear();
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        this.onRefresh();
    }

    private void saveSearchHistory() {
        String text = mAutoCompleteTextView.getText().toString().trim();

        String oldText = historyList.getString("historykey", "");
        // The new term is appended after the old string, but the result is only stored when the
        // term is not already present.
        StringBuilder builder = new StringBuilder(oldText);
        if (!TextUtils.isEmpty(text)) {
            builder.append(text).append(",");

            // 检索过滤数组中是否有该条记录
            if (!("," + oldText).contains("," + text + ",")) {
                SharedPreferences.Editor historyEdit = historyList.edit();
                historyEdit.putString("historykey", builder.toString());
                historyEdit.apply();
            }
        }
    }

    private void initViews(View view) {
        // When the keyboard hides, focus leaves the search box.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardHeight);
                //响应键盘隐藏
                mAutoCompleteTextView.clearFocus();
            }
        });
        loading = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);
        networkErrorView = (LinearLayout) view.findViewById(R.id.linearLayout3);
        networkErrorView.setOnClickListener(this);
        //加载网络失败的页面的内容
        View netWorkErrorTextView = view.findViewById(R.id.loadagainnet);
        netWorkErrorTextView.setOnClickListener(this);
        // The header is inflated without a parent and added to the list only once, by the check at
        // the end of this method.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        loadMode = 0;
        LinearLayout mLinearLayout = (LinearLayout)view.findViewById(R.id.ll_search);
        mLinearLayout.setVisibility(View.VISIBLE);
        mAutoCompleteTextView = (AutoCompleteTextView)view.findViewById(R.id.query);
        searchClearButton = (ImageButton)view.findViewById(R.id.search_clear);
        Button searchButton = (Button)view.findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button stays hidden, so searches start from the keyboard's search action or
        // from a chosen suggestion.
        searchButton.setVisibility(View.GONE);

        mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box, including one emptied by the clear button's setText(""), drops
                // the filter and refreshes the full list. The literal text "null" is treated the
                // same way.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        mAutoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action, so it is not handled anywhere else.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        // This check stops a second header from being added if initViews runs again on the same
        // list view.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView, null, false);
        }
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * Does the same work as onRefresh. The empty view and the network-error views call it when
     * tapped.
     */
    private void reloadPage() {
        loadMode = 2;
        offset = 0;
        // Posting queues the spinner and the request on the view's message queue instead of
        // running them inline.
        refreshLayout.post(new Runnable(){
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestOrders();
            }
        });

    }

    /**
     * 请求列表
     */
    private void requestOrders() {
        // With no network, the error view is shown, the spinner or footer is reset, a load-more
        // takes back its offset and no request is sent.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Shows the list and refresh layout again, since an earlier empty reply may have
            // hidden them.
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset+"");
            // holidayCondition is always sent. It is an empty string when there is no keyword.
            if(!TextUtils.isEmpty(keyword)){
                params.put("holidayCondition", keyword);
            }else{
                params.put("holidayCondition", "");
            }
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setMode(2);
            task.setCallback(this);
            // The reply comes back through onResponse, because this fragment is the task's
            // callback.
            task.execute(ApiUrls.holidaysCarReportListUrl, params);
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            if (loadMode == 1) {
                offset -= 10;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.empty_view) {
            reloadPage();
        } else if (id == R.id.loadagainnet) {
            reloadPage();
        }  else if (id == R.id.linearLayout3) {
            reloadPage();
        } else if (id == R.id.search_clear) {
            mAutoCompleteTextView.setText("");

        } else if (id == R.id.search) {
            search();

        }
    }

    @Override
    public void onLoadMore() {
        // The offset goes up before the request is sent, for example from 0 to 10. If there is no
        // network, requestOrders takes the 10 back.
        loadMode = 1;
        offset+=10;
        requestOrders();
    }
    @Override
    public void onRefresh() {
        loadMode = 2;
        offset = 0;
        refreshLayout.post(new Runnable(){
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestOrders();
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Expects "result" to be "success" and "model" to hold JSON whose "holidayConfigAppVOList"
     * entry is the list of orders.
     */
    @Override
    public void onResponse(Map<String, Object> out, Map<String, String> header) {
        try {
            loading = false;
            // Skips all view work if the fragment is no longer attached when the reply arrives.
            if (isAdded()) {
                if ("success".equals(out.get("result"))) {
                    Map<String, Object> temp = JsonUtils.jsonToMap(out.get("model").toString());
                    if (null == temp) {
                        temp = new HashMap<>();
                        temp.put("holidayConfigAppVOList", "");
                    }

                    List<HolidayTravelOrderBean> holidayTravelOrderBeanList = JsonUtils.fromJson(temp.get("holidayConfigAppVOList").toString(), new TypeToken<List<HolidayTravelOrderBean>>() {
                    });
                    refreshLayout.setRefreshing(false);
                    if (null != holidayTravelOrderBeanList && holidayTravelOrderBeanList.size() != 0) {
                        // A refresh replaces the whole list, and a load-more appends the new page
                        // after the rows already shown.
                        if (loadMode == 2) {
                            orders.clear();
                            orders.addAll(holidayTravelOrderBeanList);
                        } else if(loadMode ==1){
                            orders.addAll(holidayTravelOrderBeanList);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // The adapter is created the first time a non-empty page arrives.
                            // After that it is only notified.
                            adapter = new HolidayTravelOrderAdapter(getActivity(), orders);
                            listView.setAdapter(adapter);
                        }
                    } else {
                        // An empty page on refresh empties the list. An empty page on load-more
                        // keeps the current rows and shows a no-data toast.
                        if (loadMode == 2) {
                            orders.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            showToast(getString(R.string.no_data));
                        }
                    }

                    // When the list is empty, the empty view replaces the list, and tapping it
                    // reloads the page.
                    if (orders == null || orders.size() == 0) {
                        showEmptyState(true);
                    }

                    if(loadMode ==2){
                        refreshLayout.setRefreshing(false);
                    }
                    if(loadMode ==1){
                        refreshLayout.setLoading(false);
                    }
                } else {
                    // When the server reports a failure, both the spinner and the load-more footer
                    // stop, and the server's "message" is shown.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    showToast((String) out.get("message"));
                }
            }
        } catch (Exception e) {
            loading = true;
            showToast(getString(R.string.system_error));
        }
    }
    /**
     * 空数据页面的显示
     */
    private void showEmptyState(boolean pIsShow) {
        // The empty view always shows in the opposite state to the list and the refresh layout.
        emptyView.setVisibility(pIsShow ? View.VISIBLE : View.GONE);
        listView.setVisibility(pIsShow ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(pIsShow ? View.GONE : View.VISIBLE);
    }

}
