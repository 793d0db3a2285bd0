/*
 * Shows a paged list of orders with status USECARFINISH, fetched ten at a time from the online car
 * order endpoint, with a keyword search backed by a locally stored history. Pull-to-refresh, the
 * reload texts, a cleared search box, an adapter callback and the fragment becoming visible all go
 * through onRefresh, which resets the offset to 0. Load-more goes through onLoad, which advances
 * the offset by 10. Both paths end in fetchData, and its reply reaches onRequestFinished only when
 * no newer request has been sent since. bindViews must run before init, because init attaches the
 * history dropdown to the search input.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.single;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.ActionCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.SingleCarCompleteAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.NewRentDiaoduBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewRentSingleFinishCarFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private static boolean sCreateFlag = false;

    private ExtendedListView listView;

    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    private LinearLayout noNetworkLayout;
    private TextView reloadButton;
    private TextView reloadText;

    private View headerView;

    private AutoCompleteTextView searchInput;

    private TextView filterMoreText;
    private LinearLayout applyTimeSortLayout;
    private ImageView applyTimeSortImage;
    private LinearLayout useTimeSortLayout;
    private ImageView useTimeSortImage;


    /**
     * Set before each request and read again when the response arrives; a reply to a request
     * superseded by a later one is dropped.
     */
    private int loadMode = -1;//1上拉，2下拉
    /**
     * Each request in fetchData takes the next value, and its reply is handled only if that value
     * is still the latest. Example: a load-more takes id 3 and a refresh then takes id 4, so the
     * reply for 3 compares 3 with 4 and is ignored.
     */
    private int requestCount = 0;
    /**
     * Number of rows before the page being requested, moved in steps of 10, so the third page
     * starts at offset 20.
     */
    private int pageOffset = 0;//分页偏移量

    /**
     * Set from the trimmed input by performSearch and cleared when the box is emptied, but
     * fetchData filters on the box's current text instead.
     */
    private String searchKeyword = "";

    /**
     * The same instance is handed to the adapter, and replies clear it and append to it in place
     * before notifyDataSetChanged.
     */
    private List<NewRentDiaoduBean> list = new ArrayList<>();//调度数据
    private SingleCarCompleteAdapter adapter;//调度适配器

    private String roleType;
    private String organId;//部门Id
    private String userId;//用户Id

    /**
     * Stays false until onCreateView has built the views and adapter, so a visibility change
     * before that cannot call onRefresh on null views. The first handled reply sets it back to
     * false.
     */
    private boolean ready = false;

    private SharedPreferences sharePrefer;

    public NewRentSingleFinishCarFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dispatching_scheduled_notcar, container, false);
        bindViews(view);
        init();

        // refreshListener lets the adapter call onRefresh; the trailing true is passed through to
        // SingleCarCompleteAdapter as given.
        adapter = new SingleCarCompleteAdapter(getActivity(), list,refreshListener,true);

        listView.setAdapter(adapter);

        ready = true;

        setListeners();

        // The view is inflated with attachToRoot false, so this branch runs only if the view
        // already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return view;
    }

    private void init() {
        // User details come from the user_info_car preferences, with empty strings when a key is
        // missing.
        SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        roleType = sp.getString("role_type", "");
        organId = sp.getString("organid", "");
        userId = sp.getString("id", "");

        sharePrefer = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String keyserchhistory = sharePrefer.getString("historykey", "");

        // Entries are stored comma-terminated, so "car,bus," splits into two entries because split
        // drops trailing empty strings. An empty history yields a single empty entry.
        final String[] keyarray = keyserchhistory.split(",");

        ArrayAdapter historyAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, keyarray);
        // Only the 10 newest entries are offered, because new keywords are appended at the end.
        if (keyarray.length > 10) {
            // Example: with 12 entries, indices 2 to 11 are copied.
            String[] keyarray2 = new String[10];
            System.arraycopy(keyarray, keyarray.length - 10, keyarray2, 0, 10);

            historyAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, keyarray2);
        }

        searchInput.setAdapter(historyAdapter);
        // AutoCompleteTextView replaces the box text with the chosen suggestion before this
        // listener runs, so performSearch reads the picked keyword.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                performSearch();
            }
        });

    }


    private void performSearch() {

        searchKeyword = searchInput.getText().toString().trim();

        // An empty or whitespace-only box shows a toast and stops without saving or refreshing.
        if(TextUtils.isEmpty(searchKeyword)){
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        pageOffset = 0;
        // The keyword is stored before the request is sent, so it is kept even when the request
        // fails.
        saveSearchHistory();
        onRefresh();
    }

    private void saveSearchHistory() {

        // Reads the box again rather than searchKeyword; both hold the same trimmed text when
        // called from performSearch.
        String querykey = searchInput.getText().toString().trim();

        String keyserchhistory = sharePrefer.getString("historykey", "");

        // The new entry is appended with its own trailing comma, which keeps every stored entry
        // comma-terminated.
        StringBuffer sb = new StringBuffer(keyserchhistory);
        if (!TextUtils.isEmpty(querykey)) {
            sb.append(querykey).append(",");
            // The check matches whole entries only, so "b" is saved even when "ab," is stored.
            if(!(","+keyserchhistory).contains(","+querykey+",")){
                // Example: with "car,bus," stored, "bus" gives ",car,bus," which contains ",bus,",
                // so nothing is written; "van" writes "car,bus,van,".
                SharedPreferences.Editor editor = sharePrefer.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible reloads from page 0 only while ready is true. Because onRequestFinished
        // clears ready, this happens only until the first reply is handled.
        if (isVisibleToUser) {
            if (ready) {
                this.onRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Given to the adapter so an action inside a row can reload the list from the first page.
     */
    private ActionCallback refreshListener = new ActionCallback() {
        @Override
        public void onAction() {
            onRefresh();
        }
    };

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Both reload views restart from the first page through onRefresh.
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        listView.setOnItemClickListener(this);

    }

    private void bindViews(View view) {
        // When the soft keyboard hides, the search box loses focus; the shown event is only
        // logged.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardSize);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardSize);
                searchInput.clearFocus();
            }
        });
        refreshLayout = view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadButton = (TextView) view.findViewById(R.id.textViewshow2);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadText = view.findViewById(R.id.textViewshow);

        searchInput = view.findViewById(R.id.query);

        //清除按钮
        searchInput.setHint(R.string.hint_input_key_dsc);
        ImageButton clearBtn = view.findViewById(R.id.search_clear);
        Button searchbtn = view.findViewById(R.id.search);

        clearBtn.setOnClickListener(this);
        searchbtn.setOnClickListener(this);

        // The search button is styled and then hidden, so searches start only from the keyboard
        // search action or a history pick.
        searchbtn.setBackgroundResource(R.drawable.car_easy_warning_startnow);

        searchbtn.setVisibility(View.GONE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box, including through the clear button, drops the keyword and
                // reloads the unfiltered first page. The literal text "null" is treated the same
                // way.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {

                    searchKeyword = "";
                    onRefresh();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false leaves other editor
                // actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        filterMoreText = (TextView) view.findViewById(R.id.filter_more_text_view);

        applyTimeSortLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        applyTimeSortImage = (ImageView) view.findViewById(R.id.rank_apply_time_image);
        useTimeSortLayout = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        useTimeSortImage = (ImageView) view.findViewById(R.id.rank_use_time_image);


        RelativeLayout rl_check = view.findViewById(R.id.rl_check);
        rl_check.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {//清除搜索输入框
            // Setting empty text fires afterTextChanged, which performs the reload.
            searchInput.setText("");
        } else if (id == R.id.search) { //搜索

            performSearch();
        }
    }


    // 下拉
    @Override
    public void onRefresh() {
        loadMode = 2;
        pageOffset = 0;
        // Restores the list and refresh layout in case the empty view was showing.
        setEmptyState(false);
        // Clears a running load-more indicator, because the refresh supersedes that request and
        // its reply will be dropped.
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(true);
        fetchData();
    }

    // 上拉
    @Override
    public void onLoad() {
        loadMode = 1;
        // The offset is advanced before the request and rolled back when the load-more fails.
        pageOffset += 10;
        fetchData();
    }

    /**
     * Shows either the empty view or the list. The refresh layout is hidden together with the
     * list, so the pull gesture is unavailable until onRefresh calls this with false.
     */
    private void setEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void fetchData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // The offset is sent as a decimal string, for example "20" for the third page.
            params.put("offset", pageOffset + "");
            params.put("orderStatus", "USECARFINISH");
            // The filter is the box's current text, so text that is typed but not yet submitted
            // also narrows a refresh or load-more.
            String querykey = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(querykey)) {
                params.put("queryParameters", querykey);
            }
            HttpRequestTask2 task2 = new HttpRequestTask2(getActivity(), null);
            task2.setMode(2);
            final int requestId = ++requestCount;
            // A wrapper callback is registered instead of this fragment, so the id check runs
            // before the shared handler.
            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestFinished(Map<String, Object> resultMap, Map<String, String> currentListMap) {
                    if (requestId == requestCount) {
                        NewRentSingleFinishCarFragment.this.onRequestFinished(resultMap, currentListMap);
                    }
                }
            });
            task2.execute(ApiUrls.pageOnlineCarOrderUrl, params);
        } else {
            // Without network no request is made, so the indicator is stopped here.
            noNetworkLayout.setVisibility(View.VISIBLE);
            // A failed load-more gives its page back, for example 20 returns to 10.
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            stopRefreshing();
        }
    }

    @Override
    public void onRequestFinished(Map<String, Object> resultMap, Map<String, String> currentListMap) {
        // Replies can arrive after the fragment is detached, when getString and toasts have no
        // activity to use.
        if (!isAdded()) {
            return;
        }
        // From here on, becoming visible no longer triggers a refresh.
        ready = false;
        String result = (String) resultMap.get("result");
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("success")) {
                // The model JSON is parsed into a map, and its list entry is then parsed into
                // beans.
                Map<String, Object> datamodel = JsonUtils.jsonToMap(resultMap.get("model").toString());
                List<NewRentDiaoduBean> tempRentDiaoduBeanList = JsonUtils.fromJson(datamodel.get("list").toString(), new TypeToken<List<NewRentDiaoduBean>>() {
                });
                // A non-empty page replaces the list on refresh and is appended on load-more.
                if (null != tempRentDiaoduBeanList && tempRentDiaoduBeanList.size() != 0) {
                    if (loadMode == 2) {//下拉
                        list.clear();
                        list.addAll(tempRentDiaoduBeanList);
                    } else if (loadMode == 1) {//上拉
                        list.addAll(tempRentDiaoduBeanList);
                    }
                } else {
                    // An empty page empties the list on refresh. On load-more it keeps the
                    // existing rows and only shows a no-data toast.
                    if (loadMode == 2) {//下拉
                        list.clear();
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                    //没数据了
                }
                adapter.notifyDataSetChanged();

                // This only switches to the empty view; a non-empty list keeps the visibility that
                // onRefresh set.
                if (list == null || list.size() == 0) {
                    setEmptyState(true);
                }
                stopRefreshing();
            } else {
                // A non-success load-more rolls back its offset and keeps the current rows
                // visible. A non-success refresh shows the server's message and the empty view.
                if (loadMode == 1) {//说明是上拉
                    pageOffset -= 10;
                    CommonUtils.showToast(getActivity(), getString(R.string.notdatemore));
                    stopRefreshing();
                    setEmptyState(false);
                } else {//说明是下拉
                    CommonUtils.showToast(getActivity(), resultMap.get("message").toString());
                    stopRefreshing();
                    setEmptyState(true);
                }
            }
        } else {
            // An empty or missing result is reported as a system error and shows the empty view,
            // even after a load-more.
            CommonUtils.showToast(getActivity(), getString(R.string.system_error));
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            stopRefreshing();
            setEmptyState(true);
        }
    }

    private void stopRefreshing() {
        // Only the indicator for the current loadMode stops. Before any request loadMode is -1, so
        // nothing changes.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
