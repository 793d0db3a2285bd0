/*
 * Shows a paged, searchable list of person-customer rental records with status RETURN, loaded from
 * ApiUrls.pageReviewUrl. Swipe refresh, load-more, search and retry set the shared requesCode and
 * offset, then send offset, fixed filters and keyword through HttpRequestTask2. onRequestResult
 * replaces or appends dataList according to requesCode and switches between the list, empty view
 * and no-network view. Because the callback and stopLoadingIndicators both read requesCode and
 * offset, those two must be set before each request starts. Search keywords are saved
 * comma-separated in SharedPreferences and offered as autocomplete suggestions, and a broadcast
 * with a fixed action reloads the first page.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.jiaoche.R;
import com.obvoto.careasy.jiaoche.rent.adapter.JiaoCheListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租车列表
 */
public class RentCompanyPersonRentJiaoCarHasVerifyFragment extends BaseFragment
        implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback,RefreshLayout.OnLoadListener {

    private SharedPreferences history;
    private AutoCompleteTextView query;
    private ImageButton btn_clear;
    private Button btn_search;
    /**
     * Last trimmed search text, captured by search(). Both request paths send this value on
     * refresh, load-more and retry; it stays empty until a search runs.
     */
    private String keyword = "";
    /**
     * Created in initData26 and handed to the adapter as its backing list. The callback changes it
     * in place, so the adapter only needs a notify call to see new rows.
     */
    private List<JiaoCheBean> dataList;
    private ExtendedListView listview;
    private LinearLayout emptyView;
    private Button reloadNetButton;
    private Button reloadButton;
    private JiaoCheListAdapter adapter;
    private LinearLayout noNetworkLayout;
    private LinearLayout topLayout;
    private View headerView;
    private RefreshLayout refreshLayout;
    /**
     * Paging offset that moves in steps of 10. onLoad adds 10 before requesting, and a failed
     * load-more subtracts 10 again, so the same page is requested next time: 20 becomes 30, the
     * request fails, and it returns to 20.
     */
    private int offset;
    /**
     * Set by saveHistory: true only when the last search text was non-empty. reloadCurrentPage
     * reads it to pick a request path.
     */
    private boolean hasHistory = false;
    /**
     * True from initViews until the first result arrives. While it is true, becoming visible to
     * the user starts a refresh.
     */
    private boolean isfefresh = false;
    /**
     * Lets a failed load-more show its message only once, until a non-empty page succeeds again.
     */
    private boolean toast_type = true;
    private FinishBroadcastReceiver finishBroadcastReceiver;
    /**
     * -1 before any request, 1 for load-more, and 2 for refresh, search or retry. It decides
     * whether results replace or append and which indicator is stopped.
     */
    private int requesCode = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jiaoche_hasjiaoche, container, false);
        // The null check stops a second registration when the view is recreated for the same
        // fragment. The receiver is unregistered in onDestroy, not when the view goes.
        if (finishBroadcastReceiver == null) {
            registerFinishReceiver();
        }
        return view;
    }

    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one the broadcast sender uses. FinishBroadcastReceiver
        // checks the same string.
        intentFilter.addAction("com.zkml.careasyapp.feidanfinish");
        finishBroadcastReceiver = new FinishBroadcastReceiver();
        getActivity().registerReceiver(finishBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(finishBroadcastReceiver);
        // The adapter exists only after the first non-empty result, hence the null check.
        if (null != adapter) {
            adapter.dismissDialog();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initViews finds the views that initData26 (query, listview) and
        // bindListeners (refreshLayout, emptyView and others) then use.
        initViews(view);
        initData26();
        bindListeners();

    }

    private void initViews(View view) {
        //软键盘显示隐藏监听。
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardHeight);
                // Hiding the keyboard also takes focus away from the search field.
                query.clearFocus();
            }
        });

        // Arms the first automatic refresh in setUserVisibleHint.
        isfefresh = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listview = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        topLayout = (LinearLayout) view.findViewById(R.id.top);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);

        // Inflated with no parent; initData26 adds it to the list as a header.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);


        query = (AutoCompleteTextView) view.findViewById(R.id.query);
        query.setHint(R.string.hint_input_key_ds);
        btn_clear = (ImageButton) view.findViewById(R.id.search_clear);
        btn_search = (Button) view.findViewById(R.id.search);
        btn_clear.setOnClickListener(this);
        btn_search.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // With the button hidden, a search starts only from the keyboard search action, a
        // suggestion tap, or clearing the text.
        btn_search.setVisibility(View.GONE);
        btn_search.setOnClickListener(this);

        query.addTextChangedListener(new SearchTextWatcher());

        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves every other action to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 读取搜索历史并初始化列表
     */
    private void initData26() {
        // A private preferences file whose "historykey" value holds every saved keyword, each
        // followed by a comma.
        history = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String key = history.getString("historykey", "");
        setupHistory(key);

        dataList = new ArrayList<JiaoCheBean>();
        // The count check keeps the header from being added twice to the same list.
        if (listview.getHeaderViewsCount() == 0) {
            listview.addHeaderView(headerView);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads only while isfefresh is still true, that is before the first result; after that,
        // switching back to this page does not reload.
        if (isVisibleToUser && isfefresh) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    /**
     * 超时或者网络无连接的情况点击,重新执行获取数据
     */
    private void retry() {
        // Acts like onRefresh, but always goes through requestCurrentKeyword and skips the
        // hasHistory choice.
        requesCode = 2;
        offset = 0;
        // View.post runs the Thread's run method on the UI thread, which calls the inner Runnable.
        // Queuing it lets the spinner start after the layout is ready.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestCurrentKeyword();
            }
        }));
    }

    private void requestSearchResults(String keyword) {
        // 网络连接正常使用
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // 设置网络断开时布局不可见
            setListVisible(false);
            // The list, empty view and no-network view are hidden while the request is in flight.
            emptyView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);

            // Offset is sent as a decimal string next to the fixed RETURN and PERSON filters; the
            // keyword may be empty, which sends no text filter value.
            Map<String, String> params = new HashMap<String, String>();
            params.put("offset", offset + "");
            params.put("orderCarStatus", "RETURN");
            params.put("customerType", "PERSON");
            params.put("keyword", keyword);

            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestMode(2);
            Log.e("gac", "Request Message");
            // The reply arrives in this fragment's onRequestResult.
            task.setCallback(this);
            task.execute(ApiUrls.pageReviewUrl, params);
        } else {// 网络无连接布局可见
            // With no network, only the no-network layout is shown. The request is skipped, and the
            // active indicator is stopped.
            noNetworkLayout.setVisibility(View.VISIBLE);
            // Undoes the load-more step so the next onLoad asks for the same page again, for
            // example offset 10 goes back to 0.
            if (requesCode == 1) {
                offset -= 10;
            }
            stopLoadingIndicators();
        }
    }

    private void requestCurrentKeyword() {
        // 网络连接正常使用
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // 设置网络断开时布局不可见
            setListVisible(false);
            emptyView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);

            Map<String, String> params = new HashMap<String, String>();
            params.put("offset", offset + "");
            params.put("orderCarStatus", "RETURN");
            params.put("customerType", "PERSON");
            // Reads the keyword field directly, where requestSearchResults takes it as an
            // argument; reloadCurrentPage passes that same field.
            params.put("keyword", this.keyword);

            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestMode(2);
            Log.e("gac", "Request Message");
            task.setCallback(this);
            task.execute(ApiUrls.pageReviewUrl, params);
        } else {// 网络无连接布局可见
            noNetworkLayout.setVisibility(View.VISIBLE);
            // Same rollback of the load-more step as in requestSearchResults.
            if (requesCode == 1) {
                offset -= 10;
            }
            stopLoadingIndicators();
        }
    }

    @Override
    public void onLoad() {
        requesCode = 1;
        // For example, offset 0 becomes 10, which asks for the second page of 10 rows.
        offset = offset + 10;
        // 刷新数据
        reloadCurrentPage();
    }

    @Override
    public void onRefresh() {
        requesCode = 2;
        // Back to the first page; the callback clears dataList because requesCode is 2.
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                // 刷新数据
                reloadCurrentPage();

            }
        }));
    }

    /**
     * 处理执行回调请求之后的结果
     */

    @Override
    public void onRequestResult(Map<String, Object> result, Map<String, String> paramsMap) {
        try {
            // A reply can arrive after the fragment is detached, and getString or getActivity
            // would then fail.
            if (!isAdded()) {
                return;
            }
            // Any result ends the first-load phase, so later visibility changes don't trigger a
            // refresh.
            isfefresh = false;
            if (ApiUrls.defaultSortLevel == "5") {
                if (((String) result.get("result")).equals("success")) {
                    // The "model" value is parsed again from its string form, and the rows come
                    // from its "list" entry.
                    Map<String, Object> model = JsonUtils.parseMap(result.get("model").toString());
                    List<JiaoCheBean> list;
                    list = JsonUtils.fromJson(model.get("list").toString(), new TypeToken<List<JiaoCheBean>>() {
                    });

                    refreshLayout.setRefreshing(false);
                    // A non-empty page replaces the list on refresh (code 2) or is appended on
                    // load-more (code 1).
                    if (list != null && list.size() != 0) {

                        if (requesCode == 2) {
                            dataList.clear();
                            dataList.addAll(list);

                        } else if (requesCode == 1) {
                            dataList.addAll(list);
                        }
                        // The first non-empty result creates the adapter over dataList; later
                        // results only notify it.
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new JiaoCheListAdapter(getActivity(), dataList);
                            listview.setAdapter(adapter);
                        }
                        // Re-arms the one-time load-more error message.
                        toast_type = true;
                    } else {//数据为空
                        // An empty page on refresh clears the shown rows. An empty page on
                        // load-more keeps the rows and shows a no-data toast.
                        if (requesCode == 2) {
                            dataList.clear();
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // With nothing to show, the empty view appears; tapping it calls retry.
                    if (dataList == null || dataList.size() == 0) {
                        setListVisible(true);
                    }
                    stopLoadingIndicators();
                } else {//数据错误
                    // A failed refresh or search shows the empty view and the server message. A
                    // failed load-more keeps the rows, rolls offset back by 10, and shows the
                    // message only while toast_type allows.
                    if (requesCode != 1) {
                        setListVisible(true);
                        CommonUtils.showMessage(getActivity(), result.get("message").toString());

                    } else {
                        offset -= 10;
                        if (toast_type) {
                            CommonUtils.showMessage(getActivity(), result.get("message").toString());
                            toast_type = false;
                        }
                    }
                    stopLoadingIndicators();
                    return;
                }

            }
            if (ApiUrls.defaultSortLevel == "6") {
                if (requesCode == 1 || requesCode == 2) {
                    // Both indicators are stopped here, whichever request was running.
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    showToast(getString(R.string.notdatemore));
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            // Any parse or cast failure, such as a missing "model" or "list" key, ends here: a
            // toast is shown and the active indicator is stopped.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            stopLoadingIndicators();
        }

    }


    private void setListVisible(boolean isVisible) {
        // true shows the empty view and hides the list and refresh layout; false does the reverse.
        // Each request calls it with false first.
        emptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        listview.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);


    }

    private void stopLoadingIndicators() {
        // Stops only the indicator that matches the current requesCode; with -1, neither one is
        // touched.
        if (requesCode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (requesCode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    private void reloadCurrentPage() {
        // Both branches send the same keyword field; hasHistory only picks which request method
        // runs.
        if (hasHistory) {
            requestSearchResults(keyword);
        } else {
            requestCurrentKeyword();
        }
    }


    private void setupHistory(String key) {
        // An empty history string gives a single empty entry. Entries are appended oldest first,
        // so only the ten newest are offered. For example, 12 saved keys show keys 2 to 11.
        String[] keys = key.split(",");
        // Local adapter for suggestions; it is separate from the list adapter field.
        ArrayAdapter<String> adapter;
        if (keys.length > 10) {
            String[] showkey = new String[10];
            // Copies the last 10 entries: with 12 keys, the source starts at index 2.
            System.arraycopy(keys, keys.length - 10, showkey, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, showkey);
        } else {
            adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, keys);
        }

        query.setAdapter(adapter);
        // Tapping a suggestion fills the field first, so search() reads the chosen text.
        query.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                search();
            }
        });
    }

    private void saveHistory() {
        // hasHistory follows this trimmed text, so a blank search turns it off.
        String text = query.getText().toString().trim();
        String old_text = history.getString("historykey", "");
        StringBuilder builder = new StringBuilder(old_text);
        if (!TextUtils.isEmpty(text)) {
            hasHistory = true;
            // Each entry is stored with a trailing comma, for example "a,b,", so the contains
            // check looks for ",text," in the history with a comma put in front.
            builder.append(text + ",");
            // 判断是否保存过该搜索字段

            if (!("," + old_text).contains("," + text + ",")) {
                // The new entry is committed at once, and only when it is not already stored. With
                // old_text "a,b," and text "b", ",a,b," contains ",b,", so nothing is written.
                SharedPreferences.Editor editor = history.edit();
                editor.putString("historykey", builder.toString());
                editor.commit();
            }
        } else {
            hasHistory = false;
        }
    }

    /**
     * 执行搜索
     */
    private void search() {
        keyword = query.getText().toString().trim();
        // A search always replaces the list, like a refresh.
        requesCode = 2;
        saveHistory();

        //加载数据
        offset = 0;
        // Old rows are cleared before the request so they disappear at once; dataList is null only
        // before initData26.
        if (null != dataList) {
            dataList.clear();
        }

        if (null != adapter) {
            // Both calls run so the list redraws with no rows while the new search is in flight.
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }


        requestSearchResults(keyword);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {//清楚文本内容
            // Clearing the text fires afterTextChanged with an empty string, which runs a search
            // with an empty keyword and reloads the list with no text filter.
            query.setText("");
        } else if (id == R.id.search) {//执行搜索
            search();
        }

    }


    /**
     * 文本变化监听器
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, whether from the clear button or from deleting by hand, runs search()
            // with an empty keyword.
            if (s.length() == 0) {
                btn_clear.setVisibility(View.GONE);
                search();
            } else {
                // Non-empty text shows the clear button.
                btn_clear.setVisibility(View.VISIBLE);
            }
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

    private class FinishBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching broadcast reloads the first page through onRefresh.
            if (intent.getAction().equals("com.zkml.careasyapp.feidanfinish")) {
                onRefresh();
            }
        }
    }

}
