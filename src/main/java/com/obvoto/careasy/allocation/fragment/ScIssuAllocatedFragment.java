/*
 * Shows a paged, searchable list of allocation orders with status CONFIRMED, loaded from one of
 * two order-list endpoints. Pull-to-refresh (onRefresh) resets offset to 0 and replaces the list,
 * and load-more (onLoad) moves offset on by 10 and appends. Each sets loadMode before calling
 * loadAllocations, whose callback uses the mode to choose between replacing and appending and to
 * pick which spinner to stop. A refresh counter captured with each request lets a stale load-more
 * reply be dropped. Refreshes are also started by an AllocateRefreshEvent, by the retry buttons,
 * by search actions, and by becoming visible while needsRefresh is set.
 */
package com.obvoto.careasy.allocation.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.adapter.AllocationListAdapter;
import com.obvoto.careasy.allocation.api.AllocationApi;
import com.obvoto.careasy.allocation.bean.AllocateListBean;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.AllocateRefreshEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScIssuAllocatedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private LinearLayout emptyView;
    private TextView retryButton;
    private TextView retryButtonSecond;

    private SharedPreferences historyPrefs;

    /**
     * -1 until the first request, then 1 for load-more and 2 for refresh; resetLoadState and the
     * reply handler branch on these two values.
     */
    private int loadMode = -1;

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private List<AllocateListBean> allocateList = new ArrayList<>();
    private AllocationListAdapter adapter;
    private AutoCompleteTextView searchInput;


    private String keyword = "";
    /**
     * Paging offset in steps of 10, e.g. 0, then 10 and 20 after two load-mores; it is put into
     * the request as a string.
     */
    private int offset = 0;
    /**
     * Incremented by every onRefresh so that a load-more reply can tell whether a refresh started
     * after it was sent.
     */
    private int refreshCount = 0;

    /**
     * Set in bindViews and cleared once a reply has passed the success check and been applied, so
     * setUserVisibleHint reloads only until a first good reply.
     */
    private boolean needsRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps a re-created view from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View view = inflater.inflate(R.layout.allocation_issue_not_allocation_fragment, container, false);

        bindViews(view);

        setupList();

        return view;
    }

    /**
     * Delivered on the main thread because onRefresh changes views and starts a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AllocateRefreshEvent event) {
        if (null != event) {
            onRefresh();
        }
    }

    private void setupList() {
        // 设置适配器
        adapter = new AllocationListAdapter(getActivity(), allocateList, true, false);
        listView.setAdapter(adapter);

        // 重试事件
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        retryButtonSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Checked before the superclass call, so a fragment that turns visible with no data loaded
        // starts a refresh.
        if (isVisibleToUser && needsRefresh) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    // 构造请求参数并请求列表
    private void loadAllocations() {
        Map<String, String> params = new HashMap<String, String>(3);
        params.put("orderStatus", "CONFIRMED");
        params.put("keyword", keyword);
        params.put("offset", offset + "");
        // Captured now because loadMode and refreshCount can change before the reply arrives. For
        // example, a load-more sent with refreshCount 3 whose reply comes after a pull-to-refresh
        // has raised it to 4 is dropped.
        final int requestMode = loadMode;
        final int requestRefresh = refreshCount;
        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        requestTask.setMode(2);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> map) {
                try {
                    // Replies that arrive after the fragment is detached are ignored, so getString
                    // and view calls are not run without a host.
                    if (isAdded()) {
                        if (requestMode == 1 && requestRefresh != refreshCount) {
                            // A load more overtaken by a refresh is dropped; only its spinner is reset.
                            refreshLayout.setLoading(false);
                            return;
                        }
                        // Any result other than "success" undoes the request's loading state and
                        // shows the server's message. A missing key makes toString throw, which
                        // the catch below handles.
                        if (!"success".equals(data.get("result").toString())) {
                            resetLoadState(requestMode);
                            showToast(data.get("message").toString());
                            return;
                        }

                        // A null model map is turned into an exception so that it takes the same
                        // reset-and-toast path as other parse failures.
                        Map<String, Object> modelMap = JsonUtils.toMap(data.get("model").toString());
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }

                        List<AllocateListBean> list = JsonUtils.fromJson(modelMap.get("list").toString(), new TypeToken<List<AllocateListBean>>() {
                        });
                        // An empty page on load-more takes the offset back (20 becomes 10) and
                        // reports no more data. On refresh it clears the list and shows the empty
                        // view instead.
                        if (list == null || list.size() == 0) {
                            if (loadMode == 1) {
                                offset -= 10;
                                refreshLayout.setLoading(false);
                                showToast(getString(R.string.notdatemore));
                            } else if (loadMode == 2) {
                                allocateList.clear();
                                refreshLayout.setRefreshing(false);
                                setEmptyVisible(true);
                            }
                        } else {
                            if (loadMode == 2) {
                                allocateList.clear();
                                allocateList.addAll(list);
                            } else if (loadMode == 1) {
                                // Appending at size() keeps earlier pages in place and adds the
                                // new page at the end.
                                allocateList.addAll(allocateList.size(), list);
                            }

                            if (loadMode == 2) {
                                refreshLayout.setRefreshing(false);
                            } else if (loadMode == 1) {
                                refreshLayout.setLoading(false);
                            }
                        }
                        // Reached on every branch except the early returns, so the adapter always
                        // sees the current list after a handled reply.
                        adapter.updateList(allocateList);
                        adapter.notifyDataSetChanged();

                        needsRefresh = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resetLoadState(requestMode);
                    showToast(getString(R.string.system_error));
                }
            }
        });
        // Both endpoints get the same parameters; CommonUtils.isServiceCenterVersion alone decides
        // which one is called.
        if (CommonUtils.isServiceCenterVersion()) {
            requestTask.execute(AllocationApi.PRIMARY_ORDER_LIST_URL, params);
        } else {
            requestTask.execute(AllocationApi.SECONDARY_ORDER_LIST_URL, params);
        }
    }

    // 绑定View
    private void bindViews(View view) {
        // Set here so that the first time the fragment becomes visible it triggers a load.
        needsRefresh = true;

        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        retryButton = (TextView) view.findViewById(R.id.textViewshow);
        retryButtonSecond = (TextView) view.findViewById(R.id.textViewshow2);

        searchInput.setHint(R.string.allocation_input_order_num);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // Search history is read once when the view is bound; saveSearchHistory writes to the same
        // preferences key.
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        setupSearchHistory(historyPrefs.getString("historykey", ""));

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box drops the keyword and reloads the full list. Non-empty edits do
                // nothing until a search action is taken.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupSearchHistory(String data) {
        // History is one comma-separated string with the oldest entry first, so keeping the last
        // 10 keeps the newest entries. An empty history yields one empty suggestion.
        String[] history = data.split(",");
        ArrayAdapter<String> historyAdpter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line,
                history);
        // For example, 13 stored entries copy indices 3 to 12 into the adapter.
        if (history.length > 10) {
            String[] newData = new String[10];
            System.arraycopy(history, history.length - 10, newData, 0, 10);
            historyAdpter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, newData);
        }

        searchInput.setAdapter(historyAdpter);

        searchInput
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                            long arg3) {
                        // Choosing a suggestion runs the same search as the keyboard action, using
                        // the box text.
                        doSearch();
                    }
                });
    }

    /**
     * New text is added only when it is not already a whole entry in the history.
     */
    private void saveSearchHistory() {
        String text = searchInput.getText().toString().trim();
        String longhistory = historyPrefs.getString("historykey", "");
        StringBuilder sb = new StringBuilder(longhistory);
        sb.append(text);
        sb.append(",");
        // History is stored as "a,b," with a trailing comma, so prefixing a comma lets every entry
        // be matched as ",x,". With history "abc,x,", text "x" is found and not saved, while "ab"
        // is appended to give "abc,x,ab,".
        if (!("," + longhistory).contains("," + text + ",")) {
            SharedPreferences.Editor editor = historyPrefs.edit();
            editor.putString("historykey", sb.toString());
            editor.apply();
        }
    }

    private void doSearch() {

        keyword = searchInput.getText().toString().trim();

        // An empty keyword stops here, before the offset reset, the history write and the reload.
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }

        offset = 0;

        // History is written only for non-empty, trimmed keywords and before the reload starts.
        saveSearchHistory();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Marks the request as a refresh and bumps the counter, so any load-more still in flight
        // is recognised as stale when its reply arrives.
        loadMode = 2;
        refreshCount++;

        offset = 0;

        // The empty view is hidden up front; the reply shows it again only if the refresh returns
        // no rows.
        setEmptyVisible(false);
        refreshLayout.setRefreshing(true);
        loadAllocations();
    }

    /**
     * Mode 1 undoes the offset step added in onLoad and stops the load-more spinner. Mode 2 only
     * stops the refresh spinner, and -1 does nothing.
     */
    private void resetLoadState(int mode) {
        if (mode == 1) {
            offset -= 10;
            refreshLayout.setLoading(false);
        } else if (mode == 2) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Keeps the empty view and the list mutually exclusive, and hides the refresh layout together
     * with the list.
     */
    private void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoad() {
        // Load-more does not change refreshCount, so a refresh started while it is pending makes
        // its reply stale.
        loadMode = 1;

        // Raised before the request; an empty page or a failed reply undoes it.
        offset += 10;

        refreshLayout.setLoading(true);
        loadAllocations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adapter) {
            // The adapter may be null if the view was never created; the EventBus registration is
            // removed whatever the adapter state.
            adapter.dismissDialog();
        }
        EventBus.getDefault().unregister(this);
    }
}
