/*
 * Shows a pull-to-refresh list of orders with status NEWORDER, fetched 10 rows per page from the
 * paged online car order endpoint and optionally filtered by a keyword. onCreateView sets up
 * views, adapter, saved user values and listeners in that order, then starts a refresh at once. A
 * refresh (loadType 2) resets the offset to 0 and replaces dataList, and reaching the list end
 * calls onLoad (loadType 1), which advances the offset and appends. Both paths send through
 * loadData and meet again in onResponse, which shares dataList, offset and loadType with them.
 * Keywords used in searches are kept in a comma-joined preference and offered back as dropdown
 * suggestions.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.single;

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
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SimpleCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.DispatchCarAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCNewRentDiaoduBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单车服务中心
 */

public class SCNewRentSingleSendingCarFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * Keyword box. Its dropdown holds saved keywords, and its text is read by searchOrders and
     * saveSearchHistory.
     */
    private AutoCompleteTextView searchInput;
    /**
     * Preferences holding the search history under "historykey". It is set in initUserInfo, so
     * saveSearchHistory must not run before that.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dispatching_scheduled_notcar, container, false);
        // initViews must come first: initAdapter needs listView, setupSearchHistory needs
        // searchInput, and initListeners needs the refresh layout and the message and retry views.
        initViews(rootView);
        initAdapter();
        initUserInfo();
        initListeners();
        // The view was inflated without attaching, so it has a parent only if something else
        // attached it. In that case the parent's children are removed.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // The first page is requested as soon as the view is built, whether or not the page is on
        // screen.
        onRefresh();
        return rootView;
    }

    private RefreshLayout swipeRefresh;

    private TextView filterMoreText;
    private LinearLayout applyTimeSortLayout;
    private ImageView applyTimeSortImage;
    private LinearLayout useTimeSortLayout;
    private ImageView useTimeSortImage;
    /**
     * The adapter is built on this list, and each change to it in this class is followed by
     * notifyDataSetChanged.
     */
    private List<SCNewRentDiaoduBean> dataList = new ArrayList<>();


    /**
     * Filter sent as queryParameters, where empty means no filter. searchOrders sets it, and
     * clearing the box resets it.
     */
    private String keyword = "";
    /**
     * -1 before any load, 2 for a refresh of the first page, 1 for a next page. onResponse and
     * finishRefreshing branch on it.
     */
    private int loadType = -1;
    /**
     * Static, so the value set by newInstance is shared by every instance of this class.
     */
    private static boolean isNotCar;
    /**
     * Row offset of the last page asked for: 0 after a refresh, then 10, 20 and so on.
     */
    private int offset = 0;
    // Counts refreshes, so that a next-page answer that a refresh overtook is dropped
    private int refreshCount = 0;

    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout loadingView;
    private TextView messageView;
    private TextView retryView;
    private DispatchCarAdapter adapter;

    private View headerView;

    /**
     * When the adapter invokes onDone, the list reloads from the first page.
     */
    private SimpleCallback callback = new SimpleCallback() {
        @Override
        public void onDone() {
            onRefresh();
        }
    };

    private void initAdapter() {
        adapter = new DispatchCarAdapter(getActivity(), dataList, callback);
        listView.setAdapter(adapter);
    }

    /**
     * Read from the user_info_car preferences, with an empty string when a key is absent.
     */
    private String roleType;
    private String organId;
    private String userId;

    private void initUserInfo() {
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = preferences.getString("role_type", "");
        organId = preferences.getString("organid", "");
        userId = preferences.getString("id", "");
        sharedPreferences = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String historyKey = sharedPreferences.getString("historykey", "");
        setupSearchHistory(historyKey);
    }

    private void setupSearchHistory(String key) {
        // An empty history splits to one empty entry. Trailing empties are dropped, so "a,b,"
        // gives two entries.
        String[] histories = key.split(",");
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, histories);
        // Only the last 10 saved keywords are offered. They are the newest ones, because new
        // keywords are appended at the end.
        if (histories.length > 10) {
            String[] h = new String[10];
            System.arraycopy(histories, histories.length - 10, h, 0, 10);
            arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, h);
        }
        // Suggestions are fixed here, so keywords saved later appear only once the view is created
        // again.
        searchInput.setAdapter(arrayAdapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion puts it in the box before this runs, so searchOrders
                // searches for that keyword.
                searchOrders();
            }
        });
    }

    public static SCNewRentSingleSendingCarFragment newInstance(boolean b) {
        // The flag goes into the static field before the fragment exists.
        isNotCar = b;
        return new SCNewRentSingleSendingCarFragment();
    }

    private void initViews(View rootView) {
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int h) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + h);
            }

            @Override
            public void onKeyboardHidden(int h) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + h);
                // Hiding the keyboard takes focus off the search box.
                searchInput.clearFocus();
            }
        });
        swipeRefresh = rootView.findViewById(R.id.swipe_check_container);
        swipeRefresh.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = rootView.findViewById(R.id.elv_check);
        emptyView = rootView.findViewById(R.id.empty_view);
        loadingView = rootView.findViewById(R.id.linearLayout3);
        retryView = rootView.findViewById(R.id.textViewshow2);//加载失败的点击重试

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        messageView = rootView.findViewById(R.id.textViewshow);
        searchInput = rootView.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_ds);
        ImageButton clearButton = rootView.findViewById(R.id.search_clear);
        Button searchBtn = rootView.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchBtn.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        //默认隐藏
        searchBtn.setVisibility(View.GONE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box, by hand or with the clear button, drops the filter and reloads
                // the first page. The literal text "null" counts as empty too.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With the search button hidden, this key and a picked suggestion are what start a
                // search. Other editor actions return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchOrders();
                    return true;
                }
                return false;
            }
        });

        filterMoreText = rootView.findViewById(R.id.filter_more_text_view);

        applyTimeSortLayout = rootView.findViewById(R.id.rank_apply_time_ll);

        applyTimeSortImage = rootView.findViewById(R.id.rank_apply_time_image);

        useTimeSortLayout = rootView.findViewById(R.id.rank_use_time_ll);

        useTimeSortImage = rootView.findViewById(R.id.rank_use_time_image);

        RelativeLayout rlCheck = rootView.findViewById(R.id.rl_check);
        rlCheck.setVisibility(View.GONE);

    }

    @Override
    public void onRefresh() {
        // A refresh overrides a page load in progress: the load spinner stops, and the raised
        // refreshCount makes that page's answer be dropped. The empty view is hidden first so the
        // refresh layout is visible for its spinner.
        loadType = 2;
        offset = 0;
        refreshCount++;
        swipeRefresh.setLoading(false);
        setEmptyState(false);
        swipeRefresh.setRefreshing(true);
        loadData();
    }

    private void initListeners() {
        // This fragment is both the pull listener and the end-of-list load listener.
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnLoadListener(this);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        listView.setOnItemClickListener(this);

    }

    @Override
    public void onLoad() {
        // Pages are 10 rows apart. The offset is stepped back when a page fails or comes back
        // empty, so the next load asks for the same page again.
        loadType = 1;
        offset += 10;
        loadData();
    }

    private void loadData() {
        // With no network, only the loading/retry view is shown. The spinner is stopped and a
        // page offset advanced by onLoad is stepped back.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            loadingView.setVisibility(View.VISIBLE);
            if (loadType == 1) {
                offset -= 10;
            }
            finishRefreshing();
            return;
        }
        loadingView.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        // Example: the third page of a keyword search sends offset 20, orderStatus NEWORDER and
        // queryParameters set to the keyword.
        params.put("offset", offset + "");
        params.put("orderStatus", "NEWORDER");
        if (!TextUtils.isEmpty(keyword)) {
            params.put("queryParameters", keyword);
        }
        //step1:search
        HttpRequestTask2 asyncTask = new HttpRequestTask2(getActivity(), null);
        asyncTask.setRequestType(2);
        // Type and refresh number are captured now, because a later onRefresh or onLoad changes
        // the fields before this answer arrives.
        final int requestType = loadType;
        final int requestRefresh = refreshCount;
        asyncTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> error) {
                // A page answer is dropped if any refresh started after it was sent. Refresh
                // answers are always passed on.
                if (requestType == 1 && requestRefresh != refreshCount) return;
                // Restores this request's type so that onResponse and finishRefreshing act on it,
                // not on whatever load started last.
                loadType = requestType;
                SCNewRentSingleSendingCarFragment.this.onResponse(result, error);
            }
        });
        asyncTask.execute(ApiUrls.pageOnlineCarOrderUrl, params);
    }

    private void setEmptyState(boolean isEmpty) {
        // In the empty state the refresh layout is hidden too, so pulling is unavailable. A reload
        // then comes from a search or a tap on the message or retry view.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        swipeRefresh.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResponse(Map<String, Object> result, Map<String, String> error) {
        // Answers that arrive after the fragment is detached are ignored, because getActivity and
        // getString need it attached.
        if (!isAdded()) return;
        // A missing or empty result field falls to the system-error branch at the end.
        String resultRes = (String) result.get("result");
        if (!TextUtils.isEmpty(resultRes)) {
            if (resultRes.equals("success")) {
                // A success answer must carry model and list fields, since toString is called on
                // each. The list JSON is then converted to beans.
                Map<String, Object> model = JsonUtils.jsonToMap(result.get("model").toString());
                String list = model.get("list").toString();
                List<SCNewRentDiaoduBean> bean = JsonUtils.fromJson(list, new TypeToken<List<SCNewRentDiaoduBean>>() {
                });
                if (null != bean && bean.size() != 0) {
                    LogUtils.logLongInfo("Test1111", "刷新" + bean.size());
                    // A refresh replaces the rows, and a page adds to the end.
                    if (loadType == 2) {
                        dataList.clear();
                        dataList.addAll(bean);
                    } else if (loadType == 1) {
                        dataList.addAll(bean);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if (loadType == 2) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty next page steps the offset back: offset 30 returns to 20, so
                        // the next scroll asks for 30 again.
                        offset -= 10;
                        showToast(getString(R.string.no_data));
                    }
                }
                // Shown after a refresh with no rows, or when an empty page follows an empty list.
                if (null == dataList || dataList.size() == 0) {
                    setEmptyState(true);
                }
                finishRefreshing();
            } else {
                // A failed page keeps the rows already shown. A failed refresh shows the server
                // message and the empty view, with the old rows left in dataList but hidden.
                if (loadType == 1) {
                    offset -= 10;
                    CommonUtils.showMessage(getActivity(), getString(R.string.notdatemore));
                    finishRefreshing();
                    setEmptyState(false);
                } else {
                    // Needs a message field in the answer.
                    CommonUtils.showMessage(getActivity(), result.get("message").toString());
                    finishRefreshing();
                    setEmptyState(true);
                }
            }
        } else {
            // With no result at all, even a page load switches to the empty view.
            if (loadType == 1) {
                offset -= 10;
            }
            CommonUtils.showMessage(getActivity(), getString(R.string.system_error));
            finishRefreshing();
            setEmptyState(true);
        }
    }

    private void finishRefreshing() {
        // Only the indicator matching the current load stops. With loadType still -1, neither
        // does.
        if (loadType == 2) {
            swipeRefresh.setRefreshing(false);
        }
        if (loadType == 1) {
            swipeRefresh.setLoading(false);
        }
    }

    private void searchOrders() {
        // The keyword is stored before the check, so a blank search clears the filter for later
        // loads without reloading now.
        keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // The list is cleared first so that old rows disappear at once. onRefresh sets the offset
        // to 0 again.
        offset = 0;
        saveSearchHistory();
        if (null != dataList) {
            dataList.clear();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();

    }

    private void saveSearchHistory() {
        // Rereads the box instead of using keyword. Called from searchOrders, both hold the same
        // trimmed text.
        String key = searchInput.getText().toString().trim();
        String historyKey = sharedPreferences.getString("historykey", "");
        StringBuilder builder = new StringBuilder(historyKey);
        if (!TextUtils.isEmpty(key)) {
            // Each entry ends with a comma: saving "c" to "a,b," gives "a,b,c,".
            builder.append(key).append(",");
            // The duplicate check matches whole entries, so "ab" is saved even when "cab," is
            // stored. A repeat keyword is never moved or re-added.
            if (!("," + historyKey).contains("," + key + ",")) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_clear) {
            // Setting empty text fires afterTextChanged, which resets the keyword and reloads.
            searchInput.setText("");
        } else if (id == R.id.search) {
            searchOrders();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adapter) {
            // Closes the adapter's dialog as the fragment is destroyed.
            adapter.dismissDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SCNewRentDiaoduBean bean = dataList.get(position);
    }
}
