/*
 * Shows a paged, pull-to-refresh list of orders that the server returns for orderCarStatus END.
 * The list can be filtered by an order-number key and sorted by end time in one of three states.
 * Gestures, search, clearing the box, the sort toggle, taps on the empty or error views, the
 * adapter callback and three broadcast actions all lead to onRefresh, onAgainEmpty or onLoadMore.
 * Each of these sets loadMode and offset before getOrderPageSM sends the request. onDataLoaded
 * then replaces or appends items according to loadMode and stops the matching indicator.
 */
package com.obvoto.careasy.jiaoche.gongwuplatform.fragment;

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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.adapter.JiaoCheCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.gongwuplatform.adapter.JiaocheOrderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已完成
 */
public class JiaocarWaitVerFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    // 可下拉刷新的容器
    private RefreshLayout refreshlayout;
    // 请求网络时的偏移量
    private int offset;
    // 请求网络返回后的数据信息
    private List<JiaoCheBean> items;
    private boolean diaoduInfo = false;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout networkerror;
    private Button loadagainnet;
    private View headerView;
    // 区别请求时是刷新(2)还是加载更多(1)的标志
    private int loadMode = -1;
    private JiaocheOrderAdapter addAdapter;
    /**
     * Set false after one failed load-more message and true again after a non-empty page, so
     * repeated load-more failures show the server message only once.
     */
    private boolean noticeNet = true;
    private Button loadagain;
    private AutoCompleteTextView queryView;
    private ImageButton search_clear;
    private SharedPreferences settings;
    private LinearLayout filterLl;
    private LinearLayout rankApplyTimeLl;
    private ImageView rankApplyTimeImage;
    /**
     * Handed to the adapter when it is created; whenever the adapter fires it, the list reloads
     * from the first page.
     */
    private JiaoCheCallback jiaoCheCallback = new JiaoCheCallback() {
        @Override
        public void onAction() {
            onAgainEmpty();
        }
    };
    private FinishReceiver finishReceiver;
    /**
     * Current search text, sent as orderSn; set to empty when the query box is emptied.
     */
    private String key = "";
    private final String NONE_SORT = "";
    private final String ASC_SORT = "ASC";
    private final String DESC_SORT = "DESC";
    /**
     * Sent as endTimeSort with every request; changed only by the sort toggle in onClick.
     */
    private String applyTimeSort = NONE_SORT;
    /**
     * Starts at -1 so that the first click gives 0 after the increment, which selects ascending.
     */
    private int applyTimeSortClickCount = -1;
    /**
     * True from a search until its response or network failure; while true, onLoadMore does
     * nothing, so a new search's first page is not mixed with paging of the old results.
     */
    private boolean queryFlag = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.jiaoche_fragment_waitshenhe, container, false);
        // Registered here, replacing any receiver from an earlier view, and unregistered in onDestroy.
        registerFinishBroadCast();
        return view;
    }

    /**
     * All three actions lead to the same refresh; any receiver this fragment registered earlier is
     * removed first, so it holds at most one registration.
     */
    private void registerFinishBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkml.careasyapp.jiaochefinish");
        filter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        filter.addAction("com.zkml.careasyapp.feidanfinish");
        if (finishReceiver != null) {
            getActivity().unregisterReceiver(finishReceiver);
        }
        finishReceiver = new FinishReceiver();
        getActivity().registerReceiver(finishReceiver, filter);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The history is a single comma-joined string under historykey, written by saveCityName.
        settings = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String cityName = settings.getString("historykey", "");
        showPups(cityName);
        initData20();
        addListener();
    }

    /**
     * 加载搜索下拉列表
     *
     * @param history
     */
    private void showPups(final String history) {
        // Entries are appended in the order they were searched, so the cap of ten keeps the newest
        // ones. An empty history splits into a single empty entry.
        final String[] textValues = history.split(",");
        ArrayAdapter<String> provider = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, textValues);
        // Example: 12 stored entries copy indices 2 to 11, the last ten.
        if (textValues.length > 10) {//搜索建议条目只显示十个
            final String[] textValues1 = new String[10];
            final int length = textValues1.length;
            System.arraycopy(textValues, textValues.length - length, textValues1, 0, length);
            provider = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, textValues1);
        }
        queryView.setAdapter(provider);
        queryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
                search();
            }
        });
    }

    /**
     * A blank key only shows a toast. Otherwise the key is stored in history and the rows are
     * cleared at once so old results vanish before the new ones arrive. onRefresh then sends the
     * request from the first page.
     */
    private void search() {
        key = queryView.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        queryFlag = true;
        saveCityName();
        if (items != null) {
            items.clear();
        }
        if (addAdapter != null) {
            addAdapter.notifyDataSetChanged();
            addAdapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    /**
     * Appends the name and a trailing comma only when it is not already stored. The leading comma
     * added to text lets contains match the first entry as well. Example: text "A,B," and name "A"
     * gives ",A,B," containing ",A,", so nothing is written. Name "AB" does not match and is
     * stored as "A,B,AB,".
     */
    private void saveCityName() {
        String name = queryView.getText().toString().trim();
        String text = settings.getString("historykey", "");
        final StringBuilder builder = new StringBuilder(text);
        if (!TextUtils.isEmpty(name)) {
            builder.append(name).append(",");
            if (!("," + text).contains("," + name + ",")) {
                final SharedPreferences.Editor editor = settings.edit();  //获取编辑对象
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }

    private void initViews(final View view) {
        //键盘显示隐藏监听
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(final int boardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + boardHeight);
            }

            @Override
            public void onKeyboardHidden(final int boardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + boardHeight);
                // Dropping focus when the keyboard hides keeps the query box from staying active.
                queryView.clearFocus();
            }
        });
        diaoduInfo = true;
        refreshlayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshlayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkerror = (LinearLayout) view.findViewById(R.id.linearLayout3);
        loadagainnet = (Button) view.findViewById(R.id.loadagainnet);
        // Inflated without a parent; initData20 adds it to the list once.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);//列表的顶端部分
        loadagain = (Button) view.findViewById(R.id.loadagain);
        queryView = (AutoCompleteTextView) view.findViewById(R.id.query);
        queryView.setHint(R.string.hint_input_key_ds);
        search_clear = (ImageButton) view.findViewById(R.id.search_clear);
        Button search = (Button) view.findViewById(R.id.search);
        filterLl = (LinearLayout) view.findViewById(R.id.ll_filter);
        rankApplyTimeLl = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        rankApplyTimeImage = (ImageView) view.findViewById(R.id.rank_apply_time_image);
        filterLl.setVisibility(View.VISIBLE);
        rankApplyTimeLl.setVisibility(View.VISIBLE);
        rankApplyTimeLl.setOnClickListener(this);
        search_clear.setOnClickListener(this);
        search.setOnClickListener(this);
        search.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The button is hidden, so searches start from the keyboard search action or a dropdown
        // item.
        search.setVisibility(View.GONE);
        queryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (TextUtils.isEmpty(s.toString())) {// TextUtils.isEmpty(s) 获取到的相当于 s.length() < 1
                    key = "";
                    onRefresh();
                }
            }
        });
        queryView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // 键盘搜索键事件
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(final View v) {
        final int i1 = v.getId();
        if (i1 == R.id.search_clear) {
            queryView.setText("");
        } else if (i1 == R.id.search) {
            search();
        } else if (i1 == R.id.rank_apply_time_ll) {
            // The count modulo 3 cycles the sort. Clicks 1, 2, 3 and 4 give 0, 1, 2 and 0, that is
            // ascending, none, descending, then ascending again.
            applyTimeSortClickCount++;
            final int finalStatus = applyTimeSortClickCount % 3;
            switch (finalStatus) {
                case 0:
                    applyTimeSort = ASC_SORT;
                    break;
                case 1:
                    applyTimeSort = NONE_SORT;
                    break;
                case 2:
                    applyTimeSort = DESC_SORT;
                    break;
                default:
                    applyTimeSort = NONE_SORT;
                    break;
            }
            // The icon is not changed here; updateRankIcon runs only after a successful response.
            onRefresh();
        }
    }

    private void updateRankIcon() {
        switch (applyTimeSort) {
            case ASC_SORT://向上
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case DESC_SORT://向下
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            case NONE_SORT://默认
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            default:
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);

                break;
        }
    }

    private void initData20() {
        if (items == null) {
            items = new ArrayList<>();//集合
        }
        // Adds the header only when the list has none, so running this again does not stack
        // headers.
        if (listView.getHeaderViewsCount() >= 0 && listView.getHeaderViewsCount() < 1) {
            listView.addHeaderView(headerView);
        }
        // Reattaches an adapter that is still held from an earlier view, because a new ListView
        // starts without one.
        if (addAdapter != null) {
            listView.setAdapter(addAdapter);
        }
        Log.e("gac", "initData");
        loadMode = 2;
        onRefresh();
    }

    private void addListener() {
        refreshlayout.setOnRefreshListener(this);
        refreshlayout.setOnLoadListener(this);
        networkerror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgainEmpty();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgainEmpty();
            }
        });
        loadagainnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgainEmpty();
            }
        });
    }

    /**
     * 刷新
     */
    private void onAgainEmpty() {
        // Same reload as onRefresh, except that the load-more footer is not reset.
        loadMode = 2;
        offset = 0;
        // post calls the Thread's run() on the UI thread, so no new thread is started.
        refreshlayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshlayout.setRefreshing(true);
                getOrderPageSM();
            }
        }));
    }

    private void getOrderPageSM() {
        // With no network, the error view is shown, no request is sent and the running indicator
        // is stopped.
        if (NetworkUtil2.isNetworkAvailable(getActivity()) == true) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkerror.setVisibility(View.GONE);
            Map<String, String> maps = new HashMap<>();
            // Pages advance in steps of 10 through offset, which is sent as a string.
            maps.put("offset", offset + "");
            maps.put("orderCarStatus", "END");
            maps.put("orderSn", key);
            maps.put("endTimeSort", applyTimeSort);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestType(2);
            Log.e("gac", "Request Message");
            task.setCallback(this);
            task.execute(ApiUrls.restituteCheckPageUrl, maps);

        } else {
            if (loadMode == 1) {
                // Undoes the step that onLoadMore added, so the next attempt asks for the same
                // page.
                offset -= 10;
            }
            queryFlag = false;
            stopLoadingIndicators();
            networkerror.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onLoadMore() {
        // Ignored while a search response is pending.
        if (!queryFlag) {
            loadMode = 1;
            // Moves forward one page before the request; a failed request moves offset back again.
            offset += 10;
            getOrderPageSM();
        }
    }

    @Override
    public void onRefresh() {
        // Every refresh restarts paging at offset 0.
        loadMode = 2;
        offset = 0;
        refreshlayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshlayout.setRefreshing(true);/*刷新动画开始*/
                // Clears the load-more footer in case a load-more was still showing when the
                // refresh began.
                refreshlayout.setLoading(false);
                getOrderPageSM();
            }
        }));
    }

    @Override
    public void onDataLoaded(Map<String, Object> resultMAP, Map<String, String> params) {
        try {
            // The response can arrive after the fragment is detached. In that case it is dropped,
            // because the code below needs the activity.
            if (isAdded()) {
                diaoduInfo = false;
                queryFlag = false;
                Log.e("JiaocarWaitVerFragment", "resultMAP:" + resultMAP);
                // Any result other than success goes to the failure branch below. A missing key or
                // a wrong type throws and is handled by the catch.
                if (((String) resultMAP.get("result")).equals("success")) {
                    // The model holds the row list and scopeMap; scopeMap reaches the adapter only
                    // when the adapter is first created.
                    Map<String, Object> mapjf = JsonUtils.toMap(resultMAP.get("model").toString());
                    String sentlist = mapjf.get("list").toString();
                    String scopeMap = (String) mapjf.get("scopeMap");
                    List<JiaoCheBean> dataFromServer = JsonUtils.fromJson(sentlist, new TypeToken<List<JiaoCheBean>>() {
                    });
                    refreshlayout.setRefreshing(false);
                    // On an empty page, a refresh clears the rows and the check below then shows
                    // the empty state. A load-more keeps the rows and only shows a toast.
                    if (dataFromServer == null || dataFromServer.size() == 0) {
                        if (loadMode == 2) {
                            items.clear();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        if (loadMode == 2) {
                            items.clear();
                            items.addAll(dataFromServer);
                        } else if (loadMode == 1) {
                            items.addAll(dataFromServer);
                        }
                        // The first non-empty page creates and attaches the adapter; later pages
                        // only notify it.
                        if (addAdapter != null) {

                            addAdapter.notifyDataSetChanged();
                        } else {
                            addAdapter = new JiaocheOrderAdapter(getActivity(), items, this, jiaoCheCallback, scopeMap);
                            listView.setAdapter(addAdapter);
                        }
                        noticeNet = true;
                    }
                    // After a refresh that returned nothing, the list and refresh layout are
                    // swapped for the empty view.
                    if (items == null || items.size() == 0) {
                        showEmptyState(true);
                    }
                } else {
                    // A failed refresh shows the empty state and the server message. A failed
                    // load-more keeps the rows, takes back its page step and shows the message
                    // only if noticeNet allows.
                    if (loadMode != 1) {
                        showEmptyState(true);
                        CommonUtils.showMessage(getActivity(), resultMAP.get("message").toString());
                    } else {
                        offset -= 10;
                        if (noticeNet) {
                            CommonUtils.showMessage(getActivity(), resultMAP.get("message").toString());
                            noticeNet = false;
                        }
                    }
                    stopLoadingIndicators();
                    // Returning here skips updateRankIcon, so the sort icon changes only after a
                    // successful response.
                    return;
                }
                //停止刷新动画
                stopLoadingIndicators();
                updateRankIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            if (loadMode == 1) {
                offset -= 10;
            }
            stopLoadingIndicators();
        }

    }

    /**
     * 显示空状态
     *
     * @param isShowEmpty 是否显示空状态
     */
    private void showEmptyState(boolean isShowEmpty) {
        // The refresh layout is hidden along with the list, so pull-to-refresh is not available in
        // the empty state; tapping the empty view reloads instead.
        emptyView.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isShowEmpty ? View.GONE : View.VISIBLE);
        refreshlayout.setVisibility(isShowEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * 停止刷新动画
     */
    private void stopLoadingIndicators() {
        // Stops only the indicator that matches loadMode: the refresh spinner for 2 and the
        // load-more footer for 1. While loadMode is still -1, neither is touched.
        if (loadMode == 2) {
            refreshlayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshlayout.setLoading(false);
        }
    }

    /**
     * 广播,手动调用onRefresh操作
     */
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Each of the three registered actions causes the same full refresh; any other action
            // is ignored.
            String action = intent.getAction();
            if (action.equals("com.zkml.careasyapp.jiaochefinish")) {
                onRefresh();
            } else if (action.equals("com.zkml.careasyapp.deletehaipaichecarfinish")) {
                onRefresh();
            } else if (action.equals("com.zkml.careasyapp.feidanfinish")) {
                onRefresh();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreateView.
        getActivity().unregisterReceiver(finishReceiver);
        if (addAdapter != null) {
            // The adapter exists only once a non-empty page has loaded, hence the null check.
            addAdapter.dismissDialog();
        }
    }
}
