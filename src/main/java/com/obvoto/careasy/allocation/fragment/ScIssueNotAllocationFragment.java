/*
 * Lists allocation orders requested with orderStatus WAIT_CONFIRM, with keyword search, swipe
 * refresh and load-more paging in steps of 10. The first fetch starts from setupViews as soon as
 * the view is built, with no visibility check. onRefresh and onLoad set loadMode and offset before
 * fetchAllocations sends the request. The callback, using the mode captured at send time, replaces
 * or appends rows, stops the spinner and rolls offset back on an empty or failed load-more. An
 * AllocateRefreshEvent reloads the list, and searches are recorded in a comma-terminated history
 * string in SharedPreferences.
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
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class ScIssueNotAllocationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    /**
     * Search filter sent with each request, "" for none; set by search() and reset when the input
     * is emptied.
     */
    private String keyword = "";

    private AutoCompleteTextView queryInput;

    private SharedPreferences searchHistory;

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private AllocationListAdapter adapter;
    /**
     * Offset of the last requested page: 0 after a refresh, plus 10 per load-more, and minus 10
     * again when that load-more returns nothing or fails.
     */
    private int offset = 0;

    private static final int VIEW_MODE_DEFAULT = -1;
    private static final int VIEW_MODE_LOAD_MORE = 0x01;
    private static final int VIEW_MODE_REFRESH = 0x02;
    private int loadMode = VIEW_MODE_DEFAULT;
    /**
     * Raised by every onRefresh and compared in the callback with the value captured when the
     * request was sent.
     */
    private int refreshCount = 0;

    private List<AllocateListBean> allocations = new ArrayList<>();

    private TextView textViewshow, textViewshow2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Guarded because onCreateView may run again for this instance while unregister happens
        // only in onDestroy; registering twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.allocation_issue_not_allocation_fragment,
                container, false);
        bindViews(view);
        setupViews();
        return view;
    }

    private void setupViews() {
        adapter = new AllocationListAdapter(getActivity(), allocations, false, false);
        listView.setAdapter(adapter);

        // The first fetch starts here, before the two click listeners are attached; every view
        // creation fetches again from offset 0.
        onRefresh();
        // Either text view reloads the list through onRefresh.
        textViewshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        textViewshow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    /**
     * Any non-null AllocateRefreshEvent restarts the list from offset 0 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AllocateRefreshEvent event) {
        if (event != null) {
            onRefresh();
        }
    }


    /**
     * Sends one list request from keyword, offset and the fixed WAIT_CONFIRM status; the caller
     * must set loadMode and offset beforehand.
     */
    private void fetchAllocations() {

        Map<String, String> params = new HashMap<>(3);
        params.put("orderStatus", "WAIT_CONFIRM");
        params.put("keyword", keyword);
        params.put("offset", offset + "");
        // Unlike the loadMode field, this copy cannot be changed by a later refresh or load, so
        // the reply is applied in the mode it was sent with.
        final int mode = loadMode;
        final int requestRefresh = refreshCount;

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
        httpRequestTask2.setType(2);

        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultObj, Map<String, String> header) {
                try {
                    // A reply that arrives after the fragment has left its activity is ignored,
                    // since getString and the view calls need it attached.
                    if (isAdded()) {
                        if (mode == VIEW_MODE_LOAD_MORE && requestRefresh != refreshCount) {
                            // A load more overtaken by a refresh is dropped; only its spinner is reset.
                            refreshLayout.setLoading(false);
                            return;
                        }
                        String result = resultObj.get("result").toString();
                        if ("success".equals(result)) {
                            // A null model map is thrown as an exception to reach the cleanup in
                            // the catch block.
                            Map<String, Object> modelMap = JsonUtils.toMap(resultObj.get("model").toString());
                            if (modelMap == null) {
                                throw new IllegalStateException("modelMap is null");
                            }
                            List<AllocateListBean> allocateListBeans = JsonUtils.fromJson(modelMap.get("list").toString(),
                                    new TypeToken<List<AllocateListBean>>() {
                                    });
                            // Non-empty: a refresh replaces all rows and a load-more appends after
                            // the last one. Empty: a load-more is rolled back with a no-more-data
                            // toast, and a refresh clears the rows and shows the empty view.
                            if (allocateListBeans != null && allocateListBeans.size() != 0) {
                                if (mode == VIEW_MODE_REFRESH) {
                                    allocations.clear();
                                    allocations.addAll(allocateListBeans);
                                } else if (mode == VIEW_MODE_LOAD_MORE) {
                                    allocations.addAll(allocations.size(), allocateListBeans);
                                }
                                if (mode == VIEW_MODE_REFRESH) {
                                    refreshLayout.setRefreshing(false);
                                } else if (mode == VIEW_MODE_LOAD_MORE) {
                                    refreshLayout.setLoading(false);
                                }
                            } else if (mode == VIEW_MODE_LOAD_MORE) {
                                // Example: offset 20 was requested and came back empty, so it
                                // returns to 10 and the next scroll asks for 20 again.
                                offset = offset - 10;
                                refreshLayout.setLoading(false);
                                showToast(getString(R.string.notdatemore));
                            } else if (mode == VIEW_MODE_REFRESH) {
                                allocations.clear();
                                refreshLayout.setRefreshing(false);
                                showEmptyState(true);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            stopLoading(mode);
                            String message = resultObj.get("message").toString();
                            showToast(message);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, absent keys and the null-map case land here; cleanup uses the
                    // same captured mode.
                    e.printStackTrace();
                    stopLoading(mode);
                    showToast(getString(R.string.system_error));
                }
            }
        });

        // The request URL is one of two AllocationApi URLs, chosen by NetworkUtil2's network
        // check.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            httpRequestTask2.execute(AllocationApi.onlineUrl, params);
        } else {
            httpRequestTask2.execute(AllocationApi.offlineUrl, params);
        }
    }

    /**
     * Takes the mode explicitly, so it matches the request that failed rather than whatever action
     * ran since; a load-more gives back its 10, e.g. 10 to 0.
     */
    private void stopLoading(int mode) {
        if (mode == VIEW_MODE_LOAD_MORE) {
            offset = offset - 10;
            refreshLayout.setLoading(false);
        } else if (mode == VIEW_MODE_REFRESH) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void bindViews(View view) {
        queryInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);

        queryInput.setHint(R.string.allocation_input_order_num);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        textViewshow = (TextView) view.findViewById(R.id.textViewshow);
        textViewshow2 = (TextView) view.findViewById(R.id.textViewshow2);

        // Same file and key as the other list page, so the history is shared; the dropdown is
        // built only here, so new entries appear after the view is rebuilt.
        searchHistory = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        setupSearchHistory(searchHistory.getString("historykey", ""));
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the input drops the filter and reloads at once.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });

        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the keyboard search action; returning true consumes it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }

        });
    }

    /**
     * Splits the comma-terminated history string and shows only the last 10 entries.
     */
    private void setupSearchHistory(String historyStr) {
        // Example: "x,y," splits into x and y; an empty string gives one empty item.
        String[] items = historyStr.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, items);
        if (items.length > 10) {
            String[] subItems = new String[10];
            // With 13 entries the copy starts at index 3.
            System.arraycopy(items, items.length - 10, subItems, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, subItems);
        }
        queryInput.setAdapter(adapter);
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field already holds the picked entry when this runs, so search() uses it as
                // the keyword.
                search();
            }
        });
    }

    /**
     * Skips saving when the input is already a whole entry in the history.
     */
    private void saveSearchHistory() {
        String inputStr = queryInput.getText().toString().trim();
        String historyStr = searchHistory.getString("historykey", "");
        StringBuilder newHistoryStr = new StringBuilder(historyStr);
        newHistoryStr.append(inputStr).append(",");
        // Example: history "ab," becomes ",ab,"; input "a" looks for ",a," and is saved as
        // "ab,a,", while input "ab" finds ",ab," and is skipped.
        if (!("," + historyStr).contains("," + inputStr + ",")) {
            SharedPreferences.Editor editor = searchHistory.edit();
            editor.putString("historykey", newHistoryStr.toString());
            editor.apply();
        }
    }

    /**
     * Returns after a toast when the trimmed input is empty; keyword is then "" for later
     * requests.
     */
    private void search() {
        keyword = queryInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        saveSearchHistory();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadMode = VIEW_MODE_REFRESH;
        refreshCount++;
        offset = 0;
        // Undoes a previous empty state, so the list and its spinner are visible again.
        showEmptyState(false);
        refreshLayout.setRefreshing(true);
        fetchAllocations();
    }

    private void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoad() {
        // Moves to the next offset, e.g. 10 to 20; stopLoading or the empty-result branch
        // subtracts it again.
        loadMode = VIEW_MODE_LOAD_MORE;
        offset += 10;
        refreshLayout.setLoading(true);
        fetchAllocations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is assigned only in setupViews, so it is null if no view was ever made.
        if (adapter != null) {
            adapter.dismissDialog();
        }
        EventBus.getDefault().unregister(this);
    }
}
