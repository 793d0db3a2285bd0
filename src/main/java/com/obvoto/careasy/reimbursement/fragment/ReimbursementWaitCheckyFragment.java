/*
 * Shows a paged, searchable list of reimbursement check items whose "hasCheck" is NO for the user
 * id stored in preferences, inside a layout that offers both pull-to-refresh and load-more on
 * scroll. Refresh, search, retry taps and a NewCheckFinishEvent arriving through EventBus all set
 * loadMode to 2 and offset to 0 before requestList runs. onLoad instead sets loadMode to 1 and
 * moves offset forward by 10. postFormComplete reads the "model" then "list" JSON and either
 * replaces checkList or appends to it, depending on loadMode. loadMode, offset and keyword are
 * shared state: they are read when a request is built and again when its reply comes back.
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
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.adapter.WaitCheckAdapter;
import com.obvoto.careasy.reimbursement.bean.ReimbursementCheckBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 审核页面的待审批/已审批
 */
public class ReimbursementWaitCheckyFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * Carries two separate spinners, the pull-to-refresh one (setRefreshing) and the bottom
     * load-more one (setLoading), so each reply path has to stop the one its mode started.
     */
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    /**
     * 空数据提示界面
     */
    private LinearLayout emptyView;
    /**
     * 加载失败提示界面
     */
    private LinearLayout loadErrorView;
    private Button loadAgainButton;
    /**
     * Null until the first non-empty reply. A refresh reply swaps in the parsed list object, a
     * load-more reply appends to it, and refresh, search and retry clear it in place.
     */
    private List<ReimbursementCheckBean> checkList;
    /**
     * Rebuilt around checkList on every reply that leaves rows to show.
     */
    private WaitCheckAdapter adapter;
    /**
     * 加载模式，0和2为第一次加载和刷新，1为分页加载
     */
    private int loadMode = -1;
    /**
     * 页面偏移量
     */
    private int offset = 0;
    /**
     * 用户id
     */
    private String applyUserId;
    /**
     * Sent as "applySn" when it is non-empty; an empty keyword requests the unfiltered list.
     */
    private String keyword = "";
    private AutoCompleteTextView searchInput;
    /**
     * Holds the search history as one comma-joined string under "historykey".
     */
    private SharedPreferences historyPrefs;
    private ImageButton searchClearButton;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registers with EventBus here, and onDestroyView unregisters, so each created view pairs one
     * register with one unregister. The first load is posted so that it runs after the view is
     * attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.reimbursement_fragment_waitcheck, container, false);
        EventBus.getDefault().register(this);
        initViews(rootView);
        initSearchHistory();
        bindListeners();
        // The Thread is only used as a Runnable: post runs its run method on the UI thread, which
        // calls the wrapped run, so no new thread is started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                loadMode = 2;
                offset = 0;
                refreshLayout.setRefreshing(true);
                requestList();
            }
        }));
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    /**
     * Delivered on the main thread; any non-null event reloads the list from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        if (event != null) {
            loadAgain();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only logs when the page becomes visible; loading here is started from onCreateView, not from
     * visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            Log.i("okhttp", "UseCarWaitVerFragment");
        }
    }

    /**
     * Besides finding the views, this reads the checker user id and sets up the search row. The
     * search row has its button hidden, so a search runs only from the keyboard search action or
     * from a pick in the history dropdown.
     */
    private void initViews(View rootView) {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) rootView.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        loadErrorView = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
        loadAgainButton = (Button) rootView.findViewById(R.id.loadagainnet);
        SharedPreferences shared = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        // Defaults to an empty string when no id is stored; the value is sent as "checkerUserId".
        applyUserId = shared.getString("applyUserId", "");

        LinearLayout ll_search = (LinearLayout) rootView.findViewById(com.obvoto.careasy.baselib.R.id.ll_search);
        ll_search.setVisibility(View.VISIBLE);
        searchInput = (AutoCompleteTextView) rootView.findViewById(com.obvoto.careasy.baselib.R.id.query);
        searchInput.setHint(com.obvoto.careasy.baselib.R.string.diaodu_search_hint);
        searchClearButton = (ImageButton) rootView.findViewById(com.obvoto.careasy.baselib.R.id.search_clear);
        Button searchButton = (Button) rootView.findViewById(com.obvoto.careasy.baselib.R.id.search);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(com.obvoto.careasy.baselib.R.drawable.car_easy_warning_startnow);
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
                // Runs on every edit but acts only when the field becomes empty or holds the
                // literal text "null". In that case it drops the filter and refreshes, so typing
                // alone never starts a search.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        CommonUtils.initEditText(getActivity(),searchInput);
    }

    private void initSearchHistory() {
        // Same file and key as the already-checked list uses, so both pages show and extend one
        // shared history.
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = historyPrefs.getString("historykey", "");
        setSearchHistory(history);
    }

    private void setSearchHistory(String history) {
        // An empty history splits to one empty string, so the dropdown can hold a single blank
        // entry. Entries are stored oldest first, so keeping the last ten keeps the newest ten.
        String[] strs = history.split(","); //分割字符串
        // Each comma-separated piece becomes one dropdown row.
        ArrayAdapter<String> hisArrays = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, strs);
        //超过十个只保留最近10条历史记录
        if (strs.length > 10) {
            String[] newStrs = new String[10];
            System.arraycopy(strs, strs.length - 10, newStrs, 0, 10); //参数说明：将strs从倒数第10个位置开始复制，复制到newStrs中，从0开始，复制10个
            hisArrays = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, newStrs);
        }
        searchInput.setAdapter(hisArrays);
        // AutoCompleteTextView puts the picked entry into the field before this listener runs, so
        // doSearch reads the chosen text.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doSearch();
            }
        });
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        loadErrorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadAgain();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadAgain();
            }
        });
        /**
         * 重新加载
         */
        loadAgainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadAgain();
            }
        });
    }

    /**
     * keyword is overwritten before the empty check, so an empty search also leaves the filter
     * cleared. A valid search saves the history, empties the shown rows and then refreshes from
     * offset 0.
     */
    private void doSearch() {
        keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(com.obvoto.careasy.baselib.R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        saveSearchHistory();
        if (checkList != null) {
            checkList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Invalidating as well as notifying lets the list drop its current row views before
            // the refresh reply arrives.
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    /**
     * History is one comma-joined string with a trailing comma per entry. Three searches give
     * "a,b,c,". The duplicate test looks for the key as a whole entry, so "b" does not match "ab,".
     */
    private void saveSearchHistory() {
        String oldHistory = historyPrefs.getString("historykey", "");
        String key = searchInput.getText().toString().trim();
        // The buffer is built with the new key appended before the duplicate test; on a duplicate
        // it is discarded and nothing is written.
        StringBuilder buffer = new StringBuilder(oldHistory);
        if (!TextUtils.isEmpty(key)) {
            //用一个StringBuilder来接收原来的搜索历史记录
            buffer.append(key+",");
            //不能重复添加历史记录
            if (("," + oldHistory).contains("," + key + ",")) {
                // For example, old history "a,b," and key "a": ",a,b," contains ",a,", so neither
                // the stored history nor the dropdown changes.
                return;
            }
            SharedPreferences.Editor editor = historyPrefs.edit();
            editor.putString("historykey", buffer.toString());
            editor.apply();
            setSearchHistory(buffer.toString());
        }
    }

    /**
     * Works like onRefresh, except that requestList is called right away rather than inside the
     * posted runnable, so the request starts before the spinner is shown.
     */
    private void loadAgain() {
        Log.i("ReimbursementWaitCheck", "loadAgain: ");
        loadMode = 2;
        if (checkList != null){
            checkList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        requestList();
    }

    /**
     * @category Description:向服务器发起请求
     */
    private void requestList() {
        // 判断网络是否无效，如果是那么直接连接网络失败
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Passing false hides the empty view and shows the list and refresh layout, so a
            // previous empty state does not stay on screen during the request.
            setListVisible(false);
            emptyView.setVisibility(View.GONE);
            loadErrorView.setVisibility(View.GONE);
            // Every value is a string, so the numeric offset is turned into text.
            Map<String, String> map = new HashMap<>();
            map.put("offset", "" + offset);
            map.put("hasCheck", "NO");
            map.put("checkerUserId", applyUserId);
            if (!TextUtils.isEmpty(keyword)) {
                map.put("applySn", keyword);
            }
            // The deploySign value is chosen here. In the set deploy mode it is the organ id or
            // the user id, depending on whether deploy is by organ; otherwise CommonUtils fills it
            // in.
            if (CommonUtils.isDeployModeSet()) {
                if (CommonUtils.isOrganDeploy()) {
                    map.put("deploySign", ApiUrls.currentOrganId);
                } else {
                    map.put("deploySign", ApiUrls.currentUserId);
                }
            } else {
                CommonUtils.putDeploySign(map, "deploySign");
            }
            HttpRequestTask2 mRequest = new HttpRequestTask2(getActivity(), null);
            // requestList does not know what mode 2 means; it is a setting read by
            // HttpRequestTask2.
            mRequest.setRequestMode(2);
            // A load-more reply that comes back after a refresh has started is dropped, so it
            // cannot replace the refreshed list with a later page.
            final int requestMode = loadMode;
            mRequest.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void postFormComplete(Map<String, Object> result, Map<String, String> headers) {
                    // Trace: a scroll sets loadMode to 1 and the request captures 1; the user then
                    // pulls to refresh, which sets loadMode to 2. When the page reply arrives, 1
                    // and 2 differ, so it only stops the load-more spinner.
                    if (requestMode == 1 && loadMode != 1) {
                        refreshLayout.setLoading(false);
                        return;
                    }
                    ReimbursementWaitCheckyFragment.this.postFormComplete(result, headers);
                }
            });
            // The reply is passed to the callback above, not straight to this fragment's
            // postFormComplete.
            mRequest.execute(com.obvoto.careasy.reimbursement.config.ApiUrls.findCheckPageWithUrl, map);
        } else {
            // Without a network no request is sent; the error view shows and tapping it retries
            // through loadAgain.
            loadErrorView.setVisibility(View.VISIBLE);
            // Posted, so it also runs after the spinner that loadAgain posts.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
            });
            if (loadMode == 1) {
                // Gives back the step onLoad took, for example 10 back to 0, so the next scroll
                // asks for the same page.
                offset -= 10;
            }
        }
    }

    @Override
    public void onLoad() {
        loadMode = 1;
        // The offset moves before the request, and a failed or empty page moves it back, so later
        // scrolls ask for the same page again.
        offset += 10;
        requestList();
    }

    @Override
    public void onRefresh() {
        // Clears the shown rows at once, before the new first page arrives.
        loadMode = 2;
        if (checkList != null) {
            checkList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        // The spinner and the request both run from the posted runnable, after any UI work already
        // queued.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestList();
            }
        }));

    }

    @Override
    public void postFormComplete(Map<String, Object> resultMap, Map<String, String> paramMap) {
        // Any parse failure, such as a missing "model" key throwing a NullPointerException, ends
        // here with a system-error toast. Spinners are reset on this path.
        try {
            // A reply that arrives after the fragment is detached is ignored, and neither spinner
            // is touched.
            if (isAdded()) {
                // The "model" value is turned to text and parsed again as a JSON object.
                Map<String, Object> modelMap = JsonUtils.jsonToMap(resultMap.get("model").toString());
                Log.d("devlog", "modelMap: " + modelMap);
                if (modelMap == null) {
                    modelMap = new HashMap<>();
                    // Gives the next line a map to read "list" from when the model did not parse.
                    modelMap.put("list", "");
                }
                List<ReimbursementCheckBean> tempItems = JsonUtils.fromJson(modelMap.get("list").toString(), new TypeToken<List<ReimbursementCheckBean>>() {
                });
                // An empty load-more gives back its offset and shows a "no more" toast. An empty
                // refresh shows the empty view. Any other mode only shows the empty view and
                // leaves the spinners as they are.
                if (tempItems == null || tempItems.size() == 0) {
                    if (loadMode == 1 || loadMode == 2) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        if (loadMode == 1) {
                            offset -= 10;
                            showToast(getString(R.string.notdatemore));
                        }
                        if (loadMode == 2) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (loadMode == 0 || loadMode == 2) {
                        // The parsed list object becomes checkList, so rows from earlier pages are
                        // dropped.
                        checkList = tempItems;
                    } else if (loadMode == 1) {
                        if (checkList != null) {
                            // New rows go after the existing ones, in server order.
                            checkList.addAll(checkList.size(), tempItems);
                            if (tempItems.size() < 10) {
                                refreshLayout.setLoading(false);
                            }
                        }

                    }
                    if (checkList != null && checkList.size() != 0) {
                        // A new adapter is made on each reply, which resets the list's scroll
                        // position; the load-more branch below restores it.
                        adapter = new WaitCheckAdapter(getActivity(), checkList);
                        listView.setAdapter(adapter);
                    }
                    if (loadMode == 0 || loadMode == 2) {
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                        adapter.notifyDataSetChanged();
                        // Example: 10 rows plus a page of 4 gives 14, so selection goes to row 10,
                        // the first new row.
                        listView.setSelection(checkList.size() - tempItems.size());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            if (loadMode == 1) {
                // Gives back the step a failed load-more took, the same way the no-network path
                // does.
                offset -= 10;
            }
            showToast(getString(R.string.system_error));
        }
        if (checkList != null){
            Log.e("ReimbursementWaitCheck", "postFormComplete tempItems.size(): " + checkList.size());
        }
    }

    /**
     * True shows only the empty view, hiding the list and the refresh layout; false does the
     * reverse.
     */
    private void setListVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is handled, because the search button is hidden. Clearing resets
        // the keyword, so the refresh has no applySn filter.
        if (v.getId() == com.obvoto.careasy.baselib.R.id.search_clear) {
            searchInput.setText("");
            keyword = "";
            onRefresh();
        }
    }
}
