/*
 * Lists handled house applications in a pull-to-refresh list with load-more paging. onRefresh and
 * onLoadMore set refreshMode and the offset pageIndex, then loadOfficeList sends the request.
 * onRequestComplete parses the response and passes it to showOfficeList, which uses refreshMode to
 * replace rows, append rows or undo the offset. A search box offers suggestions from saved
 * history, and a search resets paging before reloading. A ModifyOrderFinishEvent posted on
 * EventBus also triggers a refresh; the fragment registers in onCreateView and unregisters in
 * onDestroy.
 */
package com.obvoto.careasy.gongfang.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.CheckHandledAdapter;
import com.obvoto.careasy.gongfang.beans.OfficeUnCheckBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HandledOfficeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private CheckHandledAdapter officeAdapter;
    private String keyword;
    private String userId;
    private AutoCompleteTextView queryInput;
    /**
     * Set to 1 while loading more and 2 while refreshing. It holds -1 only until the first
     * onRefresh.
     */
    private int refreshMode = -1;
    /**
     * Row offset sent as currentPage. It is 0 on refresh and rises by 10 per load-more, and it
     * steps back by 10 when a load-more fails or returns nothing.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private String organId;
    private RefreshLayout refreshLayout;
    private ImageButton clearButton;
    private SharedPreferences historyPrefs;
    private List<OfficeUnCheckBeans> officeList;
    private ExtendedListView listView;
    /**
     * The adapter holds this same list, so it is cleared and filled in place rather than
     * reassigned.
     */
    private List<OfficeUnCheckBeans> dataList = new ArrayList<>();
    private String roleType;
    private LinearLayout emptyView;
    private LinearLayout noNetworkLayout;
    private TextView reloadTextView;
    private TextView reloadButtonText;
    private View headerView;
    /**
     * Values for the two sort orders; updateSortOrders picks among them from the tap counters.
     */
    private final String noSort = "";
    private final String ascOrder = "ASC";
    private final String descOrder = "DESC";
    private final String useNoSort = "";
    private final String useAscOrder = "ASC";
    private final String useDescOrder = "DESC";
    /**
     * Tap counters for the two sort headers. Their remainder modulo 3 selects the order.
     */
    private int applyTimeClicks = 0;
    private int useTimeClicks = 0;

    /**
     * The keyword and both sort orders start as empty strings.
     */
    public HandledOfficeFragment() {
        keyword = "";
        applyTimeOrder = "";
        useTimeOrder = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check avoids registering the same instance twice if onCreateView runs again, since
        // onDestroy unregisters only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.gongfang_check_office, container, false);
        // Views must exist before initPrefs attaches the suggestion adapter and before onRefresh
        // touches the refresh layout. The refresh and reload listeners are bound only after the
        // first load has started.
        initViews(view);
        initPrefs();
        initAdapter();
        onRefresh();
        bindListeners();
        return view;
    }

    private void initAdapter() {
        officeAdapter = new CheckHandledAdapter(getActivity(), dataList);
        listView.setAdapter(officeAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        // 处理完成后刷新数据
        onRefresh();
    }


    private void initViews(View view) {
        // When the soft keyboard closes, the search box loses focus; both events are also logged
        // with the keyboard height.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int softKeyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + softKeyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int savedSoftKeyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + savedSoftKeyboardHeight);
                queryInput.clearFocus();
            }
        });
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadButtonText = (TextView) view.findViewById(R.id.textViewshow2);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadTextView = (TextView) view.findViewById(R.id.textViewshow);
        queryInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        queryInput.setHint(R.string.gongfang_office_check_search_hint);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchButton = (Button) view.findViewById(R.id.search);
        // 设置监听
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchButton.setVisibility(View.GONE);
        // Emptying the box, by hand or through the clear button, resets the keyword and reloads
        // the full list. Typed text searches only on the keyboard search action or a suggestion
        // tap.
        queryInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable cs) {
                if (TextUtils.isEmpty(cs.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });

        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initPrefs() {
        // Role, organ id and user id come from the user_info_car preferences; a missing value
        // becomes an empty string.
        SharedPreferences sp = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = sp.getString("role_type", "");
        organId = sp.getString("organid", "");
        userId = sp.getString("id", "");
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = historyPrefs.getString("historykey", "");
        setupHistorySuggestions(history);
    }

    private void setupHistorySuggestions(String history) {
        // History is stored as one comma-joined string, newest at the end. An empty history splits
        // into a single empty suggestion. When there are more than 10 entries, only the last 10,
        // which are the newest, are offered.
        String[] split = history.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, split);
        if (split.length > 10) {
            String[] arrays = new String[10];
            // With 12 entries, copying starts at index 2 and keeps entries 2 through 11.
            System.arraycopy(split, split.length - 10, arrays, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, arrays);
        }
        queryInput.setAdapter(adapter);
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen suggestion is already in the text field when this runs, so doSearch
                // reads it from there.
                doSearch();
            }
        });
    }

    private void doSearch() {
        // The keyword is trimmed; an empty result shows a toast and sends no request.
        keyword = queryInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // Paging and rows are reset before the history write and the reload, so the search results
        // replace what was shown.
        pageIndex = 0;
        saveSearchHistory();
        if (dataList != null) {
            dataList.clear();
        }
        if (officeAdapter != null) {
            officeAdapter.notifyDataSetChanged();
        }
        onRefresh();
    }

    /**
     * 保存查询数据
     */
    private void saveSearchHistory() {
        String searchValue = queryInput.getText().toString().trim();
        String historyStr = historyPrefs.getString("historykey", "");
        StringBuilder sb = new StringBuilder(historyStr);
        // Each entry is stored as "value,". A value is skipped when it is already a whole entry
        // of the stored string. For example, stored "ab," does not block saving "b".
        if (!TextUtils.isEmpty(searchValue)) {
            sb.append(searchValue).append(",");
            if (!("," + historyStr).contains("," + searchValue + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
            }
        }
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        reloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        reloadButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    private void loadOfficeList() {
        // With no network, the no-network layout is shown, the pending indicator is stopped and no
        // request is sent.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.GONE);
            // currentPage carries the row offset, while pageSize stays fixed at 10.
            Map<String, String> params = new HashMap<>();
            params.put("platForm", "userSystem");
            params.put("businessCode", "APPLY_HOUSE");
            params.put("currentPage", "" + pageIndex);
            params.put("pageSize", "" + pageSize);
            params.put("realName", "");
            // The fragment is the callback, so the response arrives in onRequestComplete.
            HttpRequestTask2 loadOrderReq = new HttpRequestTask2(getActivity(), null);
            loadOrderReq.setRequestMode(2);
            loadOrderReq.setCallback(this);
            loadOrderReq.execute(GongFangApi.historyApplyUrl, params);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            // endFailedLoad stops whichever indicator is running and, for a load-more, takes back
            // the offset step.
            endFailedLoad();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.search_clear) {
            // Setting empty text fires the text watcher, which resets the keyword and reloads.
            queryInput.setText("");
        } else if (i == R.id.search) {
            doSearch();
        } else if (i == R.id.rank_apply_time_ll) {
            // A tap on one header sets the other counter to 1, whose remainder maps to no sort, so
            // only the tapped order is active.
            useTimeClicks = 1;
            applyTimeClicks++;
            updateSortOrders();
            onRefresh();
        } else if (i == R.id.rank_use_time_ll) {
            applyTimeClicks = 1;
            useTimeClicks++;
            updateSortOrders();
            onRefresh();
        }
    }

    // 排序请求 applyTimeOrder申请时间 useTimeOrder使用时间
    private String applyTimeOrder;
    private String useTimeOrder;

    private void updateSortOrders() {
        // From the start value 0, successive taps give remainders 1, 2, 0, so the order goes no
        // sort, descending, ascending, and then repeats.
        switch (applyTimeClicks % 3) {
            case 0:
                applyTimeOrder = ascOrder;
                break;

            case 1:
                applyTimeOrder = noSort;
                break;

            case 2:
                applyTimeOrder = descOrder;
                break;
            default:
                applyTimeOrder = noSort;
                break;
        }
        switch (useTimeClicks % 3) {
            case 0:
                useTimeOrder = useAscOrder;
                break;

            case 1:
                useTimeOrder = useNoSort;
                break;

            case 2:
                useTimeOrder = useDescOrder;
                break;
            default:
                useTimeOrder = useNoSort;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        refreshMode = 1;
        // The offset steps by 10 to match the fixed page size.
        pageIndex = pageIndex + 10;
        refreshLayout.setLoading(true);
        loadOfficeList();
    }

    @Override
    public void onRefresh() {
        // Clearing the empty state first also shows the list and refresh layout again, which
        // setEmptyState(true) hides.
        setEmptyState(false);
        refreshMode = 2;
        pageIndex = 0;
        refreshLayout.setRefreshing(true);
        loadOfficeList();
    }

    @Override
    public void onRequestComplete(Map<String, Object> request, Map<String, String> headers) {
        try {
            // Responses that arrive after the fragment is detached are ignored, because its
            // resources and views can no longer be used.
            if (!isAdded()) return;
            String result = request.get("result")
                    .toString();
            // A non-success result shows the server message and stops the loading indicator; the
            // list is left unchanged.
            if (result != null && !"success".equals(result)) {
                showToast(request.get("message").toString());
                endFailedLoad();
                return;
            }
            // The data field is a JSON string whose own data field holds the list of rows.
            String dataStr = (String) request.get("data");
            Map<String, Object> maptypes = JsonUtils.jsonToMap(dataStr);
            if (null != maptypes) {
                String data = maptypes.get("data").toString();
                TypeToken<List<OfficeUnCheckBeans>> typeToken = new TypeToken<List<OfficeUnCheckBeans>>() {
                };
                officeList = JsonUtils.fromJson(data, typeToken);
                showOfficeList(officeList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            endFailedLoad();
            showToast(getString(R.string.system_error));
        }
    }

    private void endFailedLoad() {
        // A failed load-more takes back the 10-row step so that the next attempt asks for the same
        // page.
        if (refreshMode == 1) {
            refreshLayout.setLoading(false);
            pageIndex -= 10;
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    private void showOfficeList(List<OfficeUnCheckBeans> data) {
        if (data == null || data.size() == 0) {
            // An empty load-more keeps the current rows, takes back the offset step and reports
            // that there is no more data.
            if (refreshMode == 1) {
                refreshLayout.setLoading(false);
                pageIndex = pageIndex - 10;
                showToast(getString(R.string.notdatemore));
            } else if (refreshMode == 2) {
                // An empty refresh clears the rows and switches to the empty view.
                dataList.clear();
                refreshLayout.setRefreshing(false);
                setEmptyState(true);
            }
        } else {
            if (refreshMode == 2) {
                dataList.clear();
                dataList.addAll(data);
            } else if (refreshMode == 1) {
                // New rows are appended after the existing ones.
                dataList.addAll(dataList.size(), data);
                // A page shorter than 10 rows is the last one, so the toast reports that there is
                // no more data.
                if (data.size() < 10) {
                    showToast(getString(R.string.notdatemore));
                }
            }
            if (refreshMode == 2) {
                refreshLayout.setRefreshing(false);
            } else if (refreshMode == 1) {
                refreshLayout.setLoading(false);
            }
        }
        // Runs on every branch so the list redraws after rows are cleared or added.
        officeAdapter.notifyDataSetChanged();
    }

    private void setEmptyState(boolean show) {
        // The empty state also hides the refresh layout, so swiping is unavailable until onRefresh
        // shows it again.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
