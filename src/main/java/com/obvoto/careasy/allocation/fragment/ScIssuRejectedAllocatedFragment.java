/*
 * Shows allocation orders requested with orderStatus FINISHED, with keyword search, swipe refresh
 * and load-more paging in steps of 10. onRefresh and onLoad set loadMode and offset.
 * fetchAllocations then sends the request, and its callback fills allocations, stops the spinner,
 * toggles the empty view and rolls offset back when a load-more brings nothing or fails. The first
 * fetch waits until the view is bound and the page is visible, which needsRefresh tracks, and any
 * AllocateRefreshEvent forces a reload. Searches are stored as one comma-terminated string in
 * SharedPreferences, which feeds the input's dropdown.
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
public class ScIssuRejectedAllocatedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private String keyword = "";

    private AutoCompleteTextView queryInput;

    private SharedPreferences searchHistory;

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private AllocationListAdapter adapter;
    /**
     * Offset of the page last requested: onRefresh sets 0, each onLoad adds 10, and a load-more
     * that returns nothing or fails subtracts 10 again, so the next scroll asks for the same
     * offset.
     */
    private int offset = 0;

    private static final int VIEW_MODE_DEFAULT = -1;
    private static final int VIEW_MODE_LOAD_MORE = 0x01;
    private static final int VIEW_MODE_REFRESH = 0x02;
    private int loadMode = VIEW_MODE_DEFAULT;
    /**
     * Raised by each onRefresh; a load-more compares it with its own copy taken when it was sent.
     */
    private int refreshCount = 0;

    private List<AllocateListBean> allocations = new ArrayList<>();

    private LinearLayout linearLayout;
    private TextView textViewshow, textViewshow2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView can run again for the same instance while unregistering happens only in
        // onDestroy, so this check avoids a second register, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.allocation_issue_not_allocation_fragment,
                container, false);
        bindViews(view);
        setupViews();
        // bindViews has just set needsRefresh, so this only checks whether the page is already
        // visible.
        if (needsRefresh && getUserVisibleHint()) {
            onRefresh();
        }
        return view;
    }

    /**
     * Any AllocateRefreshEvent on the default bus reloads from offset 0 on the main thread,
     * whether or not this page is visible; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AllocateRefreshEvent event) {
        if (event != null) {
            onRefresh();
        }
    }

    private void setupViews() {
        adapter = new AllocationListAdapter(getActivity(), allocations, false, true);
        listView.setAdapter(adapter);

        // Tapping either text view runs onRefresh, the same path as a swipe down.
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
     * needsRefresh starts false and turns true only in bindViews, so a hint that arrives before
     * the view exists cannot reach onRefresh; after that, each show while it is still true fetches
     * again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (needsRefresh){
                onRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * Set in bindViews and cleared only after a success reply has been applied; a failed or
     * server-rejected request leaves it true, so the next visibility hint retries.
     */
    private boolean needsRefresh = false;

    /**
     * Sends one list request built from keyword, offset and the fixed status; callers set loadMode
     * and offset first, and the reply is applied in the callback.
     */
    private void fetchAllocations() {

        Map<String, String> params = new HashMap<>(3);
        params.put("orderStatus", "FINISHED");
        params.put("keyword", keyword);
        params.put("offset", offset + "");
        final int requestMode = loadMode;
        final int requestRefresh = refreshCount;

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
        httpRequestTask2.setType(2);

        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultObj, Map<String, String> header) {
                try {
                    // Replies that arrive after the fragment is detached are ignored, since
                    // getString and the view calls below need an attached fragment.
                    if (isAdded()) {
                        if (requestMode == VIEW_MODE_LOAD_MORE && requestRefresh != refreshCount) {
                            // A load more overtaken by a refresh is dropped; only its spinner is reset.
                            refreshLayout.setLoading(false);
                            return;
                        }
                        // Success is the result value "success"; any other value goes to the
                        // message branch, and a missing key throws and ends in the catch block.
                        String result = resultObj.get("result").toString();
                        if ("success".equals(result)) {
                            Map<String, Object> modelMap = JsonUtils.toMap(resultObj.get("model").toString());
                            // A null map is turned into an exception so it ends in the same catch
                            // block as other parse errors: the spinner is stopped and the system
                            // error is shown.
                            if (modelMap == null) {
                                throw new IllegalStateException("modelMap is null");
                            }
                            List<AllocateListBean> allocateListBeans = JsonUtils.fromJson(modelMap.get("list").toString(),
                                    new TypeToken<List<AllocateListBean>>() {
                                    });
                            if (allocateListBeans != null && allocateListBeans.size() != 0) {
                                // The list operation is chosen by the loadMode field as it stands
                                // when the reply arrives: a refresh replaces the rows, and a
                                // load-more appends them at the end.
                                if (loadMode == VIEW_MODE_REFRESH) {
                                    allocations.clear();
                                    allocations.addAll(allocateListBeans);
                                } else if (loadMode == VIEW_MODE_LOAD_MORE) {
                                    allocations.addAll(allocations.size(), allocateListBeans);
                                }
                                if (loadMode == VIEW_MODE_REFRESH) {
                                    refreshLayout.setRefreshing(false);
                                } else if (loadMode == VIEW_MODE_LOAD_MORE) {
                                    refreshLayout.setLoading(false);
                                }
                            } else if (loadMode == VIEW_MODE_LOAD_MORE) {
                                // Example: offset 10 was sent and came back empty, so offset
                                // returns to 0 and the next scroll asks for 10 again.
                                offset = offset - 10;
                                refreshLayout.setLoading(false);
                                showToast(getString(R.string.notdatemore));
                            } else if (loadMode == VIEW_MODE_REFRESH) {
                                allocations.clear();
                                refreshLayout.setRefreshing(false);
                                showEmptyState(true);
                            }
                            adapter.notifyDataSetChanged();
                            needsRefresh = false;
                        } else {
                            stopLoadingOnFailure();
                            String message = resultObj.get("message").toString();
                            showToast(message);
                        }
                    }
                } catch (Exception e) {
                    // Catches parse errors, absent keys and the null map above, then stops the
                    // spinner and rolls back a load-more's offset.
                    e.printStackTrace();
                    stopLoadingOnFailure();
                    showToast(getString(R.string.system_error));
                }
            }
        });

        // The same request goes to one of two AllocationApi URLs, picked by whether NetworkUtil2
        // reports a network.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            httpRequestTask2.execute(AllocationApi.onlineUrl, params);
        } else {
            httpRequestTask2.execute(AllocationApi.offlineUrl, params);
        }
    }

    /**
     * Ends the spinner of the current loadMode; for a load-more it also undoes the 10 added by
     * onLoad, e.g. 20 back to 10.
     */
    private void stopLoadingOnFailure() {
        if (loadMode == VIEW_MODE_REFRESH) {
            refreshLayout.setRefreshing(false);
        } else if (loadMode == VIEW_MODE_LOAD_MORE) {
            offset = offset - 10;
            refreshLayout.setLoading(false);
        }
    }

    private void bindViews(View view) {
        // Marks the first fetch as pending; setUserVisibleHint does the fetch once the page is
        // shown, or onCreateView if it is already shown.
        needsRefresh = true;
        queryInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        textViewshow = (TextView) view.findViewById(R.id.textViewshow);
        textViewshow2 = (TextView) view.findViewById(R.id.textViewshow2);

        queryInput.setHint(R.string.allocation_input_order_num);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        searchHistory = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        // Both list pages use this file and key, so the history is shared; the dropdown is filled
        // only here, so later saves appear only after the view is bound again.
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
                // Emptying the field clears the filter and reloads the unfiltered list at once,
                // without pressing search.
                if (TextUtils.isEmpty(s.toString())) {
                    ScIssuRejectedAllocatedFragment.this.keyword = "";
                    ScIssuRejectedAllocatedFragment.this.onRefresh();
                }
            }
        });

        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }

        });
    }

    /**
     * History is stored as a comma-separated string with a trailing comma; the dropdown shows at
     * most the last 10 entries. An empty history gives one empty item.
     */
    private void setupSearchHistory(String historyStr) {
        // String.split drops trailing empty strings, so "a,b," gives two items.
        String[] items = historyStr.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, items);
        if (items.length > 10) {
            String[] subItems = new String[10];
            // Example: 12 stored entries are copied from index 2, keeping the 10 most recently
            // saved.
            System.arraycopy(items, items.length - 10, subItems, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, subItems);
        }
        queryInput.setAdapter(adapter);
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AutoCompleteTextView puts the chosen entry into the field before calling this
                // listener, so search() reads the picked text.
                search();
            }
        });
    }

    /**
     * Appends the trimmed input plus a comma, but writes only when the input is not already a
     * whole entry: with history "a,bc," the check looks for ",b," in ",a,bc," and saves "a,bc,b,",
     * while input "bc" matches ",bc," and nothing is written.
     */
    private void saveSearchHistory() {
        String inputStr = queryInput.getText().toString().trim();
        String historyStr = searchHistory.getString("historykey", "");
        StringBuilder newHistoryStr = new StringBuilder(historyStr);
        newHistoryStr.append(inputStr).append(",");
        if (!("," + historyStr).contains("," + inputStr + ",")) {
            SharedPreferences.Editor editor = searchHistory.edit();
            editor.putString("historykey", newHistoryStr.toString());
            editor.apply();
        }
    }

    /**
     * Reads the trimmed input into keyword; an empty one only shows a toast, and keyword has then
     * already been set to "", so later load-mores run unfiltered.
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
        showEmptyState(false);
        refreshLayout.setRefreshing(true);
        fetchAllocations();
    }

    private void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Advances to the next offset, e.g. 0 to 10 for the second page; the callback or
     * stopLoadingOnFailure subtracts 10 again if nothing comes back.
     */
    @Override
    public void onLoad() {
        loadMode = VIEW_MODE_LOAD_MORE;
        offset += 10;
        refreshLayout.setLoading(true);
        fetchAllocations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is null when no view was ever created, since only setupViews assigns it.
        if (adapter != null) {
            adapter.dismissDialog();
        }
        EventBus.getDefault().unregister(this);
    }
}
