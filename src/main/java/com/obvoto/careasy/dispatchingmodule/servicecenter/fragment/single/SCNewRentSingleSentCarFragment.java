/*
 * Lists orders with status DISPACHED in a pull-to-refresh list, 10 rows per page from the paged
 * online car order endpoint, with an optional keyword filter whose past values are saved and
 * suggested. Views, saved user values, adapter and listeners are set up in that order. The first
 * request waits until the page is visible, through getUserVisibleHint at creation or
 * setUserVisibleHint later. onRefresh (loadType 2) resets the offset and replaces dataList, while
 * onLoad (loadType 1) advances the offset and appends. Both send through loadData, whose callback
 * hands the answer to onResponse, which updates dataList, the offset and the empty view.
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
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.CompleteCarAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCNewRentDiaoduBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已经调度待出发  单车服务
 */

public class SCNewRentSingleSentCarFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * Keyword box. Its dropdown holds saved keywords, and searchOrders and saveSearchHistory read
     * its text.
     */
    private AutoCompleteTextView searchInput;
    /**
     * Shows the refresh spinner at the top and the load spinner at the end of the list.
     */
    private RefreshLayout swipeRefresh;

    private TextView filterMoreText;
    private LinearLayout applyTimeSortLayout;
    private ImageView applyTimeSortImage;
    private LinearLayout useTimeSortLayout;
    private ImageView useTimeSortImage;
    /**
     * Backs the adapter. Each change to it in this class is followed by notifyDataSetChanged.
     */
    private List<SCNewRentDiaoduBean> dataList = new ArrayList<>();


    /**
     * Filter sent as queryParameters, where empty means no filter.
     */
    private String keyword = "";
    /**
     * -1 before any load, 2 for a first-page refresh, 1 for a next page. onResponse and
     * finishRefreshing branch on it.
     */
    private int loadType = -1;
    /**
     * Static, so it is shared by every instance of this class.
     */
    private static boolean isNotCar;
    /**
     * Row offset of the last page asked for, in steps of 10.
     */
    private int offset = 0;
    // Counts refreshes, so that a next-page answer that a refresh overtook is dropped
    private int refreshCount = 0;
    // Set once the adapter is ready; cleared after the first response so that becoming visible only reloads until then
    private boolean isLoadPending = false;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout loadingView;
    private TextView messageView;
    private TextView retryView;
    private CompleteCarAdapter adapter;
    private View headerView;
    /**
     * Read from the user_info_car preferences, with an empty string when a key is absent.
     */
    private String roleType;
    private String organId;
    private String userId;
    /**
     * Holds the search history under "historykey". It is set in initUserInfo, which must run
     * before any search.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dispatching_scheduled_notcar, container, false);
        // initViews goes first: initUserInfo needs searchInput, initAdapter needs listView, and
        // initListeners needs the refresh layout and the message and retry views.
        initViews(rootView);
        initUserInfo();
        initAdapter();
        initListeners();
        // Inflated without attaching, so a parent exists only if something else attached the view.
        // In that case the parent's children are removed.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // A load starts here only when the page is already visible. Otherwise the first request
        // comes from setUserVisibleHint once isLoadPending is true.
        if (getUserVisibleHint()) {
            onRefresh();
        }
        return rootView;
    }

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
        adapter = new CompleteCarAdapter(getActivity(), dataList, callback);
        listView.setAdapter(adapter);
        // From here on, the views that onRefresh uses exist. setUserVisibleHint may be called
        // before onCreateView, and this flag keeps it from loading until then.
        isLoadPending = true;
    }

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
        // An empty history gives one empty entry. Trailing empty strings are dropped, and only the
        // last 10 entries are shown.
        String[] histories = key.split(",");
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, histories);
        if (histories.length > 10) {
            String[] h = new String[10];
            System.arraycopy(histories, histories.length - 10, h, 0, 10);
            arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, h);
        }
        // Suggestions are fixed here, so keywords saved later show only once the view is created
        // again.
        searchInput.setAdapter(arrayAdapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked suggestion is already in the box, so searchOrders searches for it.
                searchOrders();
            }
        });
    }

    private void searchOrders() {
        // Stored before the check, so a blank search clears the filter for later loads but does
        // not reload.
        keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // The list is cleared before the refresh so old rows vanish at once.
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
        // Rereads the box, which holds the same trimmed text as keyword when called from
        // searchOrders.
        String key = searchInput.getText().toString().trim();
        String historyKey = sharedPreferences.getString("historykey", "");
        StringBuilder builder = new StringBuilder(historyKey);
        if (!TextUtils.isEmpty(key)) {
            // Entries end with a comma: saving "c" to "a,b," gives "a,b,c,".
            builder.append(key).append(",");
            // The check matches whole entries, so a keyword that is a suffix of a saved one, such
            // as "b" after "ab,", is still stored.
            if (!("," + historyKey).contains("," + key + ",")) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This starts the first load when shown after the view exists. It repeats on each show
        // until a response has cleared isLoadPending.
        if (isVisibleToUser && isLoadPending) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initListeners() {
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
        // This list uses its own hint text.
        searchInput.setHint(R.string.hint_input_key_dsc);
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
                // Clearing the box, by hand or with the clear button, drops the filter and
                // reloads. The literal text "null" also counts as empty.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search button is hidden, so this key and picking a suggestion start
                // searches. Other actions return false for default handling.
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
        // The bar with id rl_check stays hidden for this list.
        rlCheck.setVisibility(View.GONE);

    }

    @Override
    public void onRefresh() {
        // A refresh overrides a running page load: the load spinner stops, and refreshCount makes
        // that page's answer be dropped. The empty view is hidden so the refresh layout can show
        // its spinner.
        loadType = 2;
        offset = 0;
        refreshCount++;
        swipeRefresh.setLoading(false);
        setEmptyState(false);
        swipeRefresh.setRefreshing(true);
        loadData();
    }

    @Override
    public void onLoad() {
        loadType = 1;
        // Each next page adds 10 to the offset. The offset is stepped back when a page returns
        // nothing, fails or cannot be sent.
        offset += 10;
        loadData();
    }

    private void setEmptyState(boolean isEmpty) {
        // In the empty state the refresh layout is hidden too, so pulling is unavailable. A
        // search, the retry view or the message view reloads instead.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        swipeRefresh.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void loadData() {
        // With no network, only the retry view is shown and no request is made, and a running
        // spinner is stopped.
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
        // Example: the second page with no keyword sends offset 10 and orderStatus DISPACHED only.
        params.put("offset", offset + "");
        params.put("orderStatus", "DISPACHED");
        if (!TextUtils.isEmpty(keyword)) {
            params.put("queryParameters", keyword);
        }
        //step1:search
        HttpRequestTask2 asyncTask = new HttpRequestTask2(getActivity(), null);
        asyncTask.setRequestType(2);
        // Captured now, because later onRefresh or onLoad calls change the fields before the
        // answer comes.
        final int requestType = loadType;
        final int requestRefresh = refreshCount;
        asyncTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> error) {
                // Drops a page answer when a refresh started after it was sent. Refresh answers
                // always pass.
                if (requestType == 1 && requestRefresh != refreshCount) return;
                // Restores this request's type so onResponse and finishRefreshing act on it, not
                // on the latest load.
                loadType = requestType;
                SCNewRentSingleSentCarFragment.this.onResponse(result, error);
            }
        });
        asyncTask.execute(ApiUrls.pageOnlineCarOrderUrl, params);
    }

    @Override
    public void onResponse(Map<String, Object> result, Map<String, String> error) {
        // Ignores answers after detaching, since getActivity and getString need the fragment
        // attached.
        if (!isAdded()) return;
        // Cleared before the result is checked, so a failed or empty answer also ends the reloads
        // on becoming visible.
        isLoadPending = false;
        // An empty or missing result field leads to the system-error branch.
        String resultRes = (String) result.get("result");
        if (!TextUtils.isEmpty(resultRes)) {
            if (resultRes.equals("success")) {

                // A success answer must carry model and list fields, since toString is called on
                // each.
                Map<String, Object> model = JsonUtils.jsonToMap(result.get("model").toString());
                String list = model.get("list").toString();

                List<SCNewRentDiaoduBean> bean = JsonUtils.fromJson(list, new TypeToken<List<SCNewRentDiaoduBean>>() {
                });
                if (null != bean && bean.size() != 0) {
                    // A refresh replaces the rows, and a page appends them.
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
                        // An empty next page steps the offset back: 20 returns to 10, so the next
                        // scroll asks for 20 again.
                        offset -= 10;
                        showToast(getString(R.string.no_data));
                    }
                }
                // Shown after an empty refresh, or when an empty page follows an empty list.
                if (null == dataList || dataList.size() == 0) {
                    setEmptyState(true);
                }
                finishRefreshing();
            } else {
                // A failed page keeps the shown rows. A failed refresh shows the server message
                // and the empty view, with old rows still in dataList.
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
        // Only the indicator for the current load stops. At -1, neither does.
        if (loadType == 2) {
            swipeRefresh.setRefreshing(false);
        }
        if (loadType == 1) {
            swipeRefresh.setLoading(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_clear) {
            // Empty text fires afterTextChanged, which resets the keyword and reloads.
            searchInput.setText("");
        } else if (id == R.id.search) {
            searchOrders();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
