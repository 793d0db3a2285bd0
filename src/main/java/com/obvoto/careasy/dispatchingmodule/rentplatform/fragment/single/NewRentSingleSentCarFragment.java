/*
 * Shows the dispatched orders as a paged list that supports pull-to-refresh, load-more and keyword
 * search. onRefresh and onLoadMore set the request mode in flag and the offset in startNum, then
 * loadDataLogic sends the request. onRequestResult reads flag again to decide whether the page
 * replaces or extends dispatchList, and finishRefresh uses it to stop the matching indicator. The
 * search field triggers a refresh when a suggestion is picked, when the keyboard search action is
 * used, or when the field is emptied. Each submitted keyword is added to a comma-joined history
 * string in shared preferences, which also feeds the field's suggestions.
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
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

/**
 * 已调度
 */
public class NewRentSingleSentCarFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private static boolean sFlag = false;
    private AutoCompleteTextView searchInput;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout noNetworkView;
    private TextView reloadText;
    private TextView reloadButton;
    private View headerView;
    private TextView filterMoreText;
    private LinearLayout applyTimeSortLayout;
    private ImageView applyTimeSortIcon;
    private LinearLayout useTimeSortLayout;
    private ImageView useTimeSortIcon;
    private String searchKey = "";
    private String role;
    private String organId;
    private String userId;
    /**
     * Request mode: -1 before any request, 2 for a pull refresh that replaces the list, 1 for a
     * load-more that appends to it.
     */
    private int flag = -1;
    /**
     * Offset sent as "offset". A refresh resets it to 0, and each load-more adds 10. A load-more
     * that fails takes the 10 back off, so the next attempt asks for the same offset again.
     */
    private int startNum = 0;
    /**
     * Set true once the adapter is attached and set false by the first response, so
     * setUserVisibleHint refreshes on becoming visible only until a response has arrived.
     */
    private boolean isAdapter = false;
    private SingleCarCompleteAdapter dispatchAdapter;
    /**
     * This is the same list instance that the adapter displays, so it is changed in place and then
     * notifyDataSetChanged is called; it is never reassigned.
     */
    private List<NewRentDiaoduBean> dispatchList = new ArrayList<>();
    /**
     * Given to the adapter so that actions taken inside a row can reload the whole list from
     * offset 0.
     */
    private ActionCallback refreshCallback = new ActionCallback() {
        @Override
        public void onAction() {
            onRefresh();
        }
    };
    private SharedPreferences searchHitoryCache;

    public NewRentSingleSentCarFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dispatching_scheduled_notcar, container, false);
        // initViews must run before initValue and setListeners, because both of them use the views
        // that initViews looks up.
        initViews(view);
        initValue();
        initAdapter();
        setListeners();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeAllViewsInLayout();
        }
        return view;
    }

    private void initAdapter() {
        // The adapter keeps a reference to dispatchList. The final flag is passed through without
        // being read here.
        dispatchAdapter = new SingleCarCompleteAdapter(getActivity(), dispatchList, refreshCallback, false);
        listView.setAdapter(dispatchAdapter);
        isAdapter = true;
    }

    private void initValue() {
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        role = sharedPreferences.getString("role_type", "");
        organId = sharedPreferences.getString("organid", "");
        userId = sharedPreferences.getString("id", "");
        searchHitoryCache = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String historyStr = searchHitoryCache.getString("historykey", "");
        ArrayAdapter<String> adapter;
        // History is one comma-joined string with the oldest entries first. Only the last 10 are
        // offered as suggestions.
        String[] str = historyStr.split(",");
        // Example: with 12 stored entries, the copy starts at index 2 and takes entries 2 to 11.
        // Because split drops trailing empty strings, the trailing comma of "a,b," adds no blank
        // suggestion, but an empty history still yields one empty suggestion.
        if (str.length > 10) {
            String historyStrHandled[] = new String[10];
            System.arraycopy(str, str.length - 10, historyStrHandled, 0, 10);
            adapter =
                    new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, historyStrHandled);
        } else {
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, str);
        }

        searchInput.setAdapter(adapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field after the picked suggestion has filled it. An empty result stops
                // here with a toast and no request is sent.
                searchKey = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(searchKey)) {
                    showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
                    return;
                }
                startNum = 0;
                String input = searchInput.getText().toString().trim();
                String str = searchHitoryCache.getString("historykey", "");
                StringBuilder history = new StringBuilder(str);
                if (!TextUtils.isEmpty(input)) {
                    // Each entry is stored with a trailing comma, so the history reads like
                    // "a,b,". Example: with str "ab,c," and input "b", the text ",ab,c," does not
                    // contain ",b,", so "b," is appended and saved.
                    history.append(input).append(",");
                    // The duplicate check matches the input as a whole entry. The entry is saved
                    // only when it is not already in the stored string.
                    if (!("," + str).contains("," + input + ",")) {
                        SharedPreferences.Editor searchHistoryEditor = searchHitoryCache.edit();
                        searchHistoryEditor.putString("historykey", history.toString());
                        searchHistoryEditor.apply();
                    }
                }
                onRefresh();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only refreshes after initAdapter has run and before any response has been handled;
        // otherwise becoming visible does nothing.
        if (isVisibleToUser && isAdapter) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Both the reload text and the reload button in the offline view retry with a full refresh
        // from offset 0.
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

    private void initViews(View view) {
        // Dropping focus when the keyboard hides stops the field from staying active once input is
        // dismissed.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int softkeyHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + softkeyHeight);
            }

            @Override
            public void onKeyboardHidden(int softkeyHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + softkeyHeight);
                searchInput.clearFocus();
            }
        });
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        noNetworkView = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadButton = (TextView) view.findViewById(R.id.textViewshow2);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadText = (TextView) view.findViewById(R.id.textViewshow);

        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_dsc);
        ImageButton clearSearch = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchSubmit = (Button) view.findViewById(R.id.search);
        clearSearch.setOnClickListener(this);
        searchSubmit.setOnClickListener(this);
        searchSubmit.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The submit button is hidden, so searches start from the keyboard action or from
        // suggestion picks.
        searchSubmit.setVisibility(View.GONE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, but reacts only when the field becomes empty or holds the
                // literal text "null". In that case it clears the key and reloads the unfiltered
                // list. The clear button reaches this path by setting the text to "".
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    searchKey = "";
                    onRefresh();
                }

            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true so the search action is consumed, including when the key is empty
                // and only the toast is shown. Other editor actions return false and get their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey = searchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(searchKey)) {
                        showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
                        return true;
                    }
                    startNum = 0;
                    String input = searchInput.getText().toString().trim();
                    String str = searchHitoryCache.getString("historykey", "");
                    StringBuilder history = new StringBuilder(str);
                    if (!TextUtils.isEmpty(input)) {
                        history.append(input).append(",");
                        if (!("," + str).contains("," + input + ",")) {
                            SharedPreferences.Editor searchHistoryEditor = searchHitoryCache.edit();
                            searchHistoryEditor.putString("historykey", history.toString());
                            searchHistoryEditor.apply();
                        }
                    }
                    onRefresh();
                    return true;
                }
                return false;
            }
        });

        filterMoreText = (TextView) view.findViewById(R.id.filter_more_text_view);
        applyTimeSortLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        applyTimeSortIcon = (ImageView) view.findViewById(R.id.rank_apply_time_image);
        useTimeSortLayout = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        useTimeSortIcon = (ImageView) view.findViewById(R.id.rank_use_time_image);

        RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_check);
        // The container that holds the filter and sort views is hidden, so those views are looked
        // up but never shown.
        rl_container.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        flag = 2;
        startNum = 0;
        // Hides the empty view and shows the list before loading, so a view left empty by an
        // earlier result does not stay up during the refresh.
        setEmptyVisibility(false);
        refreshLayout.setRefreshing(true);
        loadDataLogic();
    }

    @Override
    public void onLoadMore() {
        flag = 1;
        // Example: after two load-mores the offset goes 0 → 10 → 20.
        startNum = startNum + 10;
        loadDataLogic();
    }

    private void setEmptyVisibility(boolean visibility) {
        // true shows only the empty view and hides both the list and its refresh container. false
        // restores the list.
        emptyView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        listView.setVisibility(visibility ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    private void loadDataLogic() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            noNetworkView.setVisibility(View.GONE);
            Map<String, String> parameters = new HashMap<>();
            // The filter comes from the current text in the field, not from searchKey, so any text
            // still in the box filters refreshes and load-mores as well.
            parameters.put("offset", startNum + "");
            parameters.put("orderStatus", "DISPACHED");
            String input = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(input)) {
                parameters.put("queryParameters", input);
            }
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setMode(2);
            task.setCallback(this);
            // The reply arrives in onRequestResult through the callback set above.
            task.execute(ApiUrls.pageOnlineCarOrderUrl, parameters);
        } else {
            // When offline, the banner is shown, the indicator is stopped and no request is sent.
            noNetworkView.setVisibility(View.VISIBLE);
            if (flag == 1) {
                // Takes back the offset that onLoadMore added, because no page was requested.
                startNum = startNum - 10;
            }
            finishRefresh();
        }
    }

    @Override
    public void onRequestResult(Map<String, Object> result, Map<String, String> header) {
        // Skips all view and resource work once the fragment is detached, because getString and
        // the views need an attached fragment.
        if (!isAdded()) {
            return;
        }
        isAdapter = false;
        String status = (String) result.get("result");
        // A missing result status is treated as a system error. The indicator stops and the empty
        // view is shown for both modes.
        if (TextUtils.isEmpty(status)) {
            CommonUtils.showToast(getActivity(), getString(R.string.system_error));
            if (flag == 1) {
                startNum = startNum - 10;
            }
            finishRefresh();
            setEmptyVisibility(true);
            return;
        }
        if (status.equals("success")) {
            // The page is read from the "list" entry inside "model". Its JSON is converted to a
            // map and then into beans.
            Map<String, Object> map = JsonUtils.toMap(result.get("model").toString());
            List<NewRentDiaoduBean> newRentDiaoduBeen = JsonUtils.fromJson(map.get(
                    "list").toString(), new TypeToken<List<NewRentDiaoduBean>>() {
            });
            // An empty page on refresh clears the list. On load-more it only shows a toast and
            // leaves the list and offset as they are.
            if (newRentDiaoduBeen == null || newRentDiaoduBeen.size() == 0) {
                //未获取到数据
                if (flag == 2) {
                    //下拉
                    dispatchList.clear();
                } else {
                    //上拉
                    showToast(getString(R.string.no_data));
                }
            } else {
                //获取到数据
                if (flag == 2) {
                    //下拉刷新
                    dispatchList.clear();
                    dispatchList.addAll(newRentDiaoduBeen);
                } else if (flag == 1) {
                    //上拉加载
                    dispatchList.addAll(newRentDiaoduBeen);
                }
            }
            dispatchAdapter.notifyDataSetChanged();
            // After any successful response, an empty list switches to the empty view.
            if (dispatchList == null || dispatchList.size() == 0) {
                setEmptyVisibility(true);
            }
            finishRefresh();
        } else {
            // A non-success reply on load-more is shown as "no more data": the offset is rolled
            // back and the list stays visible. On refresh, the server's message is shown and the
            // empty view replaces the list.
            if (flag == 1) {
                CommonUtils.showToast(getActivity(), getString(R.string.notdatemore));
                startNum = startNum - 10;
                finishRefresh();
                setEmptyVisibility(false);
            } else {
                CommonUtils.showToast(getActivity(), result.get("message").toString());
                finishRefresh();
                setEmptyVisibility(true);
            }
        }
    }

    private void finishRefresh() {
        // Stops only the indicator that matches the current mode. While flag is still -1, neither
        // indicator is touched.
        if (flag == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (flag == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            // Clearing the text fires afterTextChanged, which resets the key and refreshes, so
            // this branch needs no request of its own.
            searchInput.setText("");
        } else if (id == R.id.search) {
            searchKey = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(searchKey)) {
                showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
                return;
            }
            // Same search path as the editor action: validate the key, record it in the history if
            // it is new, then refresh from offset 0.
            startNum = 0;
            String input = searchInput.getText().toString().trim();
            String str = searchHitoryCache.getString("historykey", "");
            StringBuilder history = new StringBuilder(str);
            if (!TextUtils.isEmpty(input)) {
                history.append(input).append(",");
                if (!("," + str).contains("," + input + ",")) {
                    SharedPreferences.Editor searchHistoryEditor = searchHitoryCache.edit();
                    searchHistoryEditor.putString("historykey", history.toString());
                    searchHistoryEditor.apply();
                }
            }
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
