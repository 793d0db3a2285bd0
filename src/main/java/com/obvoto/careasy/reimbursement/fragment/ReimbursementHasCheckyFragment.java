/*
 * Shows the reimbursement applications the current user has already checked, loaded from the
 * server in pages counted by an offset that moves in steps of 10. A pull-down refresh, the end of
 * the list, a search by apply number, or the fragment becoming visible each set `method` and
 * `offset` and then call `loadData`. `loadData` builds the request and sends it asynchronously.
 * `postFormComplete` merges the reply into `mTempItems`, which is the list the adapter shows, and
 * switches between the list, the empty view and the no-network view. `offset` must be moved back
 * by 10 whenever a load-more fails or returns nothing, or the next page would skip rows.
 */
package com.obvoto.careasy.reimbursement.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.reimbursement.adapter.CheckListAdapter;
import com.obvoto.careasy.reimbursement.bean.ReimbursementCheckBean;
import com.obvoto.careasy.reimbursement.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc:已审核
 */
public class ReimbursementHasCheckyFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{

    /**
     * One widget drives both spinners: the pull-down refresh (`setRefreshing`) and the bottom
     * load-more (`setLoading`).
     */
    private RefreshLayout mSwipeRefreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    //无网络显示的view
    private LinearLayout nonetworkView;

    private CheckListAdapter adapter;

    /**
     * Read in `initView` from the "user_info_car" preferences, defaulting to "" if absent, and
     * sent as `checkerUserId` with every request.
     */
    private String applyUserId;


    //头部查询
    private AutoCompleteTextView searchTextView;
    private ImageButton clearSearchTextView;
    /**
     * Holds the search history as one comma-joined string under "historykey".
     */
    private SharedPreferences historyPreferences;
    // 0：默认加载  1：加载更多  2：下拉刷新
    private int method = -1;

    /**
     * This same list object is given to `CheckListAdapter` on the first non-empty result, and
     * later updates mutate it and notify. Reassigning it would leave the adapter showing the old
     * list.
     */
    private List<ReimbursementCheckBean> mTempItems = new ArrayList<>();
    /**
     * Set in `initView`, cleared as soon as a response arrives, and set again only when handling a
     * response throws. While it is set, becoming visible or resuming triggers a reload.
     */
    private boolean hasLoad = false;
    /**
     * Row offset of the next request: reset to 0 by refresh and search, raised by 10 per
     * load-more, and lowered by 10 when that page brings nothing.
     */
    private int offset = 0;
    /*fragment的显示与隐藏*/
    private boolean isVisible = false;
    /**
     * When non-empty it is sent as `applySn`, so refreshes and load-mores keep the filter until
     * the text is cleared.
     */
    private String searchKey = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       final View layoutview =  inflater.inflate(R.layout.reimbursement_fragment_waitcheck,container, false);
        // `initView` must run before `initHistoryPreferences`, since `setAdapter` needs
        // `searchTextView`.
        initView(layoutview);
        initHistoryPreferences();
        initListen();
        ViewGroup parent = (ViewGroup) layoutview.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return layoutview;
    }

    private void initHistoryPreferences() {
        historyPreferences = getActivity().getSharedPreferences("key_search_history.xml",Context.MODE_PRIVATE);
        String history = historyPreferences.getString("historykey", "");
        // With no stored history, `"".split(",")` yields a one-element array holding an empty
        // string.
        setAdapter(history);
    }

    private void setAdapter(String historyString) {
        // `split` drops trailing empty strings, so the stored "a,b,c," gives [a, b, c].
        String[] histories = historyString.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, histories);
        // Only the last 10 entries, the newest saved, are offered as suggestions.
        if (histories.length > 10) {
            String[] newHistories = new String[10];
            // Example: 12 entries copy indices 2 to 11, keeping the ten appended most recently.
            System.arraycopy(histories, histories.length - 10, newHistories, 0, 10);
            ArrayAdapter<String> newAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, newHistories);
            searchTextView.setAdapter(newAdapter);
        } else {
            searchTextView.setAdapter(adapter);
        }
        // Picking a suggestion starts a new filtered search from the first page, the same as the
        // keyboard search action.
        searchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchKey = searchTextView.getText().toString().trim();
                if (TextUtils.isEmpty(searchKey)) {
                    showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
                    return;
                } else {
                    offset = 0;
                    saveHistory();
                    // Emptying the shared list and notifying the adapter clears the old rows at
                    // once, before the new reply comes back.
                    if (mTempItems != null) mTempItems.clear();
                    if (null != ReimbursementHasCheckyFragment.this.adapter) {
                        ReimbursementHasCheckyFragment.this.adapter.notifyDataSetChanged();
                        ReimbursementHasCheckyFragment.this.adapter.notifyDataSetInvalidated();
                    }
                    onRefresh();
                }
            }
        });
    }

    /**
     * A key is added only when it is not yet a whole entry of the stored string, so repeats are
     * not stored twice; a key that is the tail of a longer stored entry is still added.
     */
    private void saveHistory() {
        String key =  searchTextView.getText().toString().trim();
        String history = historyPreferences.getString("historykey", "");
        StringBuilder sb = new StringBuilder(history);
        if (!TextUtils.isEmpty(key)) {
            StringBuilder append = sb.append(key).append(",");
            // Example: history "a,b," and key "b" gives ",a,b," containing ",b,", so nothing is
            // saved. Key "c" stores "a,b,c," and rebuilds the suggestions.
            if (!("," + history).contains("," + key + ",")) {
                historyPreferences.edit().putString("historykey", append.toString()).apply();
                setAdapter(append.toString());
            }
        }
    }

    private void initView(View view) {
        // Marking the fragment as loadable lets the first `setUserVisibleHint(true)` or `onResume`
        // trigger the first fetch.
        hasLoad = true;
        mSwipeRefreshLayout = (RefreshLayout)view.findViewById(R.id.swipe_check_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);
        nonetworkView = (LinearLayout) view.findViewById(R.id.linearLayout3);
        nonetworkView.setOnClickListener(this);
        View mLoadAgain = view.findViewById(R.id.loadagainnet);
        mLoadAgain.setOnClickListener(this);
        method = 0;
        applyUserId = CommonUtils.getPreferences(getActivity(), "user_info_car").getString("applyUserId", "");

        // 头部查询
        LinearLayout ll_search = view.findViewById(R.id.ll_search);
        //头部查询显示
        ll_search.setVisibility(View.VISIBLE);
        searchTextView = view.findViewById(R.id.query);
        searchTextView.setHint(R.string.diaodu_search_hint);
        clearSearchTextView = view.findViewById(R.id.search_clear);
        Button searchButton = view.findViewById(R.id.search);
        clearSearchTextView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The button is hidden, so searches start only from the keyboard search action or from a
        // picked suggestion.
        searchButton.setVisibility(View.GONE);

        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field, including through the clear button in `onClick`, drops the
                // filter and reloads the unfiltered first page. The literal text "null" counts as
                // empty.
                if (TextUtils.isEmpty(editable.toString()) || "null".equals(editable.toString())) {
                    searchKey =  "";
                    onRefresh();
                } 
            }
        });

        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action is consumed by returning true. Other actions return
                // false and keep their default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索要做的操作
                    searchKey = searchTextView.getText().toString().trim();
                    if (TextUtils.isEmpty(searchKey)) {
                        showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
                        return true;
                    } else {
                        offset = 0;
                        saveHistory();
                        if (mTempItems != null) mTempItems.clear();
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                            adapter.notifyDataSetInvalidated();
                        }
                        onRefresh();
                    }

                    return true;
                }
                return false;
            }
        });

        CommonUtils.showSoftInput(getActivity());
    }

    private void initListen(){
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setOnLoadListener(this);
    }

    /**
     * Does the same as `onRefresh`. It is used by the empty view, the no-network view and the
     * reload button.
     */
    private void refresh() {
        method = 2;
        offset = 0;
        // Posting through the view's message queue defers showing the spinner and the request
        // until the view handles queued work.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    /**
     * Callers must set `method` and `offset` first, because the reply handler uses `method` to
     * decide whether to replace rows or append them.
     */
    private void loadData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Before each request the list is shown again and any earlier empty or no-network
            // state is hidden.
            changeVmShow(false);
            emptyView.setVisibility(View.GONE);
            nonetworkView.setVisibility(View.GONE);
            Map<String ,String> params = new HashMap<>();
            params.put("offset", offset + "");
            params.put("hasCheck", "YES");
            params.put("checkerUserId", applyUserId);
            if (!TextUtils.isEmpty(searchKey)) {
                params.put("applySn", searchKey);
            }
            // `deploySign` is the current organization id or the current user id when a deploy
            // mode is set. Otherwise `CommonUtils.putDeploySign` fills it in.
            if (CommonUtils.isDeployModeSet()) {
                if (CommonUtils.isOrganDeploy()) {
                    params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
                } else {
                    params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
                }
            } else {
                CommonUtils.putDeploySign(params, "deploySign");
            }
            HttpRequestTask2 asyncMainActivity = new HttpRequestTask2(getActivity(), null);
            asyncMainActivity.setRequestType(2);
            // The reply comes back through `postFormComplete` on this fragment.
            asyncMainActivity.setCallback(this);
            asyncMainActivity.execute(ApiUrls.findCheckPageWithUrl,params);
        } else {
            // Offline, no request is sent and the spinners are stopped; a load-more gives back its
            // page offset. Tapping the no-network view or its reload button calls refresh again.
            nonetworkView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            if (method == 1) {
                offset -= 10;
                mSwipeRefreshLayout.setLoading(false);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The empty view, the no-network view and its reload button all restart from the first
        // page.
        if (view.getId() == R.id.empty_view){
            refresh();
        } else if (view.getId() == R.id.loadagainnet) {
            refresh();
        } else if (view.getId() == R.id.linearLayout3) {
            refresh();
        } else if (view.getId() == R.id.search_clear) {
            searchTextView.setText("");
        }
    }


    @Override
    public void onLoadMore() {
        // The offset moves forward before the request. Example: from 0 to 10; if that page fails
        // or is empty, it goes back to 0.
        method = 1;
        offset = offset + 10;
        loadData();
    }

    @Override
    public void onRefresh() {
        // Sets the replace mode and the first page, then defers the spinner and the request
        // through the view queue, as `refresh` does.
        method = 2;
        offset = 0;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a change to visible is handled. It reloads when `hasLoad` is still set.
        if (isVisibleToUser) {
            isVisible = true;
            if (hasLoad){
                onRefresh();
            } 
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reloads only if the fragment was already made visible and `hasLoad` is still
        // set.
        if (isVisible && hasLoad) {
            onRefresh();
        } 
    }

    @Override
    public void postFormComplete(Map<String, Object> result, Map<String, String> header) {
        List<ReimbursementCheckBean> allItems;
        try {
            // Cleared first so a later `setUserVisibleHint` or `onResume` does not reload again.
            // The catch block sets it back on failure.
            hasLoad = false;
            // If the fragment is no longer attached, the reply is ignored apart from the size log
            // at the end.
            if (isAdded()) {
                // A missing or non-string "result" throws and is handled by the catch block.
                if (((String) result.get("result")).endsWith("success")) {
                    Map<String, Object> resultData = JsonUtils.toMap(result.get("model").toString());
                    // A null model is replaced by a map with an empty "list", so the lookup below
                    // still gets a value.
                    if (resultData == null) {
                        resultData = new HashMap<>();
                        resultData.put("list", "");
                    }

                    allItems = JsonUtils.fromJson(resultData.get("list").toString(),
                            new TypeToken<List<ReimbursementCheckBean>>() {
                            });
                    mSwipeRefreshLayout.setRefreshing(false);
                    //总提供的数据已经在listview中显示完
                    if (allItems == null || allItems.size() == 0) {
                        //下拉刷新，返回数据为空，则原数据也清空
                        if (method == 2) {
                            mTempItems.clear();
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            offset -= 10;
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        // A refresh replaces the rows and a load-more appends them.
                        if (method == 2) {
                            mTempItems.clear();
                            mTempItems.addAll(allItems);
                        } else if (method == 1) {
                            mTempItems.addAll(allItems);
                        }
                        //如果adapter为空，则添加adapter，否则刷新
                        if (null != adapter ) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new CheckListAdapter(getActivity(), mTempItems);
                            listView.setAdapter(adapter);
                        }
                        
                    }
                    
                    // When no rows are left, the empty view replaces both the list and the refresh
                    // layout.
                    if (mTempItems == null || mTempItems.size() == 0) {
                        changeVmShow(true);
                    }

                    if (method == 2) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (method == 1) {
                        mSwipeRefreshLayout.setLoading(false);
                    }

                } else {
                    // On a server-reported failure the spinner for the current mode stops, a
                    // load-more gives back its offset, and the server's message is shown.
                    if (method == 2) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (method == 1) {
                        offset -= 10;
                        mSwipeRefreshLayout.setLoading(false);
                    }
                    String errorMessage = (String) result.get("message");
                    showToast(errorMessage);
                }
            }
        } catch (Exception e) {
            // Any exception here, such as a bad cast or a parse failure, re-arms `hasLoad` so the
            // next visibility or resume retries. It also stops the spinner and rolls back a
            // load-more.
            hasLoad = true;
            if (method == 2) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (method == 1) {
                offset -= 10;
                mSwipeRefreshLayout.setLoading(false);
            }
            Log.e("ReimbursementHasChecky", "postFormComplete: ", e);
            showToast(getString(R.string.system_error));
        }
        if (mTempItems != null) {
            // Logs the row count after every reply, whether it succeeded or failed.
            Log.e("ReimbursementHasChecky", "postFormComplete mTempItems.size(): " + mTempItems.size() +"");
        }
    }

    /**
     * `true` hides the refresh layout as well as the list, which leaves the tappable empty view as
     * the way to reload. `loadData` calls this with `false` before each request.
     */
    private void changeVmShow(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
