/*
 * Shows a paged list of drivers in standby status, loaded from a server, with a search box that
 * keeps its past queries in shared preferences. Pull to refresh, scrolling to the end, searching,
 * the reload buttons and a department-selection event each set requestType and offset, then go
 * through requestData and fetchDrivers, which sends an HttpRequestTask2 with this fragment as
 * callback. onResult then replaces or extends taskList, which the adapter shares, and switches
 * between the list, empty and network-error views. initViews must run before initData33, because
 * the latter uses queryEdit and listView.
 */
package com.obvoto.careasy.rent.fragment;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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

import com.obvoto.careasy.R;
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
import com.obvoto.careasy.gongwu.adapter.DriverStatusAdapter;
import com.obvoto.careasy.gongwu.bean.ChoiceDepartEvent;
import com.obvoto.careasy.gongwu.bean.NewDriverTaskDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, pull-to-refresh, load-more and HTTP-result listener, so every request and
 * its result pass through the methods below.
 */
public class NewDriverWaitStatusFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    String roleType;
    String areaId;
    String majorFlag;
    String dispatchFlag;
    /**
     * Sent as the organId request parameter; it stays "" until initData33 reads it from the
     * user_info_car preferences.
     */
    private String organId = "";

    /**
     * These are static and are set by newInstance, so every instance sees the values from the
     * latest newInstance call. initialMode 2 starts loading at once, and allowSelect is passed to
     * the adapter.
     */
    private static String pageTitle;
    private static int initialMode;
    private static boolean allowSelect = true;
    private static String defaultKeyword = "";

    /**
     * Holds one string under "historykey", in which each past query is followed by a comma, such
     * as "a,b,".
     */
    private SharedPreferences historyPrefs;
    private AutoCompleteTextView queryEdit;
    private ArrayAdapter<String> historyAdapter;
    private String keyword = "";
    // 2: refresh, 1: load more
    private int requestType = -1;
    /**
     * Set by saveSearchHistory. Refreshes and load-more requests reuse the last value, so they
     * keep filtering by the last searched keyword.
     */
    private boolean hasKeyword = false;
    private TextView emptyTextView;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private Button reloadButton;
    private Button reloadNetButton;
    private View headerView;
    private Button searchButton;
    private ImageButton clearButton;
    private DriverStatusAdapter taskAdapter;
    private List<NewDriverTaskDetailBean> taskList = new ArrayList<>();
    /**
     * Set true in initData33 and false when any result arrives, so setUserVisibleHint refreshes
     * only between view setup and the first response.
     */
    private boolean loaded = false;
    /**
     * Offset sent to the server. It is 0 for the first page and moves by 10 on each load-more.
     */
    private int offset;

    /**
     * Stays null until a ChoiceDepartEvent arrives; while it is empty, fetchDrivers leaves out
     * deptIdListJson.
     */
    private String selectedDeptIds;




    private static String TAG = "NewDriverWaitStatusFragment";
    /**
     * Of these statuses, only STANDBY is sent by fetchDrivers.
     */
    private static String STATUS_FREE = "FREE";
    private static String STATUS_STANDBY = "STANDBY";
    private static String STATUS_WORKING = "WORKING";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is recreated, while
        // unregistering happens only in onDestroy; registering twice with EventBus throws, hence
        // the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.driverstatus_rent_car_easy_carstatus_free, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initData33();
        bindListeners();


    }

    /**
     * Being sticky, an event posted earlier is delivered during register() in onCreateView, when
     * getView() is still null. That is why the selection can arrive before any view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ChoiceDepartEvent choiceDepartEvent) {
        if (choiceDepartEvent != null) {
            // The selection is kept, so later refreshes and load-more requests still send it as
            // deptIdListJson. Before the views exist it is only stored; otherwise the list reloads
            // from the first page.
            selectedDeptIds = choiceDepartEvent.getSelectId();
            if (getView() != null) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes every sticky event on the default bus, not just ChoiceDepartEvent, so a later
        // instance does not receive an old selection.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // loaded is set only after initViews, so this never calls onRefresh before refreshLayout
        // exists.
        if (isVisibleToUser) {
            if (loaded) {
                onRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The adapter is given taskList itself, so later clear and addAll calls on that list show up
     * after notifyDataSetChanged. Unless initialMode is 2, the first load waits for visibility, an
     * event or a user action.
     */
    private void initData33() {
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml",
                getActivity().MODE_PRIVATE);
        String date = historyPrefs.getString("historykey", "");
        setupHistoryAdapter(date);
        SharedPreferences sp = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = sp.getString("role_type", "");
        areaId = sp.getString("areaid", "");
        majorFlag = sp.getString("ismajor", "");
        dispatchFlag = sp.getString("isdiaodu", "");
        organId = sp.getString("organid", "");
        taskAdapter = new DriverStatusAdapter(getActivity(), taskList, null, allowSelect, false);
        listView.setAdapter(taskAdapter);
        if (CommonUtils.isLegacyApi()) {
            taskAdapter.setUserType("user");
        } else {
            taskAdapter.setUserType("rent");
        }
        requestType = 2;
        loaded = true;
        if(initialMode == 2){
            onRefresh();
        }
    }

    /**
     * All four reload targets do the same thing: reload from the first page using the current
     * search text.
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * search() reads the box again and resets offset itself, so the offset line here only matters
     * for its own sake.
     */
    private void reload() {
        requestType = 2;
        offset = 0;

        search();
    }

    /**
     * The values are stored in static fields rather than in an arguments bundle, so they are not
     * restored along with the fragment state.
     */
    public static NewDriverWaitStatusFragment newInstance(String title, int mode) {
        pageTitle = title;
        initialMode = mode;
        return new NewDriverWaitStatusFragment();
    }

    /**
     * Splitting "a,b," gives ["a","b"], because Java drops trailing empty strings, while splitting
     * "" gives one empty entry. The adapter keeps this array, so queries saved later appear only
     * after the view is rebuilt.
     */
    private void setupHistoryAdapter(String date) {
        String[] temp = date.split(",");
        historyAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, temp);
        // Only the last 10 entries are shown. New searches are appended at the end, so the newest
        // 10 stay visible.
        if (temp.length > 10) {
            String[] newTemp = new String[10];
            // For example, with 12 entries, indices 2 to 11 are copied, which drops the two
            // oldest.
            System.arraycopy(temp, temp.length - 10, newTemp, 0, 10);
            historyAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line,
                    newTemp);
        }
        queryEdit.setAdapter(historyAdapter);
        queryEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                search();
            }
        });
    }

    private void initViews(View view) {
        // When the soft keyboard hides, the query box loses focus, so the cursor does not stay in
        // it.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardSize);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardSize);
                queryEdit.clearFocus();
            }
        });

        emptyTextView = (TextView) view.findViewById(R.id.textViewshow);
        emptyTextView.setText(getString(R.string.nodatanowdriver));
        Drawable top = getResources().getDrawable(R.mipmap.car_easy_empty_img_sj_normal);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        emptyTextView.setCompoundDrawables(null, top, null, null);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
        queryEdit = (AutoCompleteTextView) view.findViewById(R.id.query);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        // Both buttons start hidden; the text watcher shows the clear button once the box has
        // text.
        clearButton.setVisibility(View.GONE);
        searchButton = (Button) view.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchButton.setVisibility(View.GONE);
        queryEdit.addTextChangedListener(new SearchTextWatcher());
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true consumes the search key; any other editor action is left to the
                // default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Clearing the box, by the clear button or by deleting the text, triggers a search with an
     * empty keyword, so the unfiltered list comes back.
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 0) {
                clearButton.setVisibility(View.GONE);
                search();
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Also decides hasKeyword: an empty or all-space query sets it false and saves nothing. For
     * example, with history "a,b," and text "c", ",a,b," does not contain ",c,", so "a,b,c," is
     * stored; the text "a" leaves the history unchanged. commit() writes synchronously.
     */
    private void saveSearchHistory() {
        String text = queryEdit.getText().toString().trim();
        String historyString = historyPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(historyString);
        if (!TextUtils.isEmpty(text)) {
            hasKeyword = true;
        } else {
            hasKeyword = false;
            return;
        }
        builder.append(text + ",");
        // The duplicate check matches the text as a whole entry. So "b" is still saved if an
        // entry ends in "b", as in "bob,".
        if (("," + historyString).contains("," + text + ",") == false) {
            SharedPreferences.Editor editor = historyPrefs.edit();
            editor.putString("historykey", builder.toString());
            editor.commit();
        }
    }

    private void search() {
        offset = 0; // start again from the first page
        keyword = queryEdit.getText().toString().trim();
        saveSearchHistory();
        // The old rows are removed before the request, so results from the previous query do not
        // stay on screen while the new one loads.
        if (taskList != null) {
            taskList.clear();
        }
        if (taskAdapter != null) {
            taskAdapter.notifyDataSetChanged();
            taskAdapter.notifyDataSetInvalidated();
        }
        // post runs the Runnable's run() on the main thread once the layout is attached; the
        // Thread object is only used as a Runnable and is never started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                requestType = 2;
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }


    /**
     * When the empty state shows, the refresh layout is hidden too, so pulling to refresh is not
     * possible; tapping the empty view reloads instead.
     */
    private void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void fetchDrivers(String keyword) {
        // When the network is up, the list is shown again and both placeholder views are hidden
        // before the request. The response comes back through onResult.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);

            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            params.put("status", STATUS_STANDBY);
            params.put("organId", organId);
            params.put("driverName", keyword);
            if (!JsonUtils.isEmpty(selectedDeptIds))
                params.put("deptIdListJson", selectedDeptIds);

            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
            httpRequestTask2.setMode(2);
            httpRequestTask2.setCallback(this);
            // The legacy API flag picks the endpoint, the same way it picks the adapter's user
            // type in initData33.
            if (CommonUtils.isLegacyApi()) {
                httpRequestTask2.execute(ApiUrls.driverStatusV2Url, params);
            } else {
                httpRequestTask2.execute(ApiUrls.driverStatusListUrl, params);
            }
        } else {
            // Without a network no request is made, so the spinner is stopped here and a load-more
            // step is undone.
            networkErrorLayout.setVisibility(View.VISIBLE);
            stopRefreshing();
            if (requestType == 1) {
                offset -= 10;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // setText("") fires SearchTextWatcher, which runs the search, so this branch does not call
        // search itself.
        if (id == R.id.search_clear) {
            queryEdit.setText("");
            keyword = "";
        } else if (id == R.id.search) {
            search();
        }
    }

    /**
     * keyword holds the text from the last search() call, not the current text in the box, so
     * refreshes ignore text that was typed but never searched.
     */
    private void requestData() {
        if (hasKeyword) {
            LogUtils.logLongInfo(TAG, "searchWithParms");
            fetchDrivers(keyword);
        } else {
            LogUtils.logLongInfo(TAG, "search no params");
            fetchDrivers("");
        }
    }


    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_message) {
                int post = (int) v.getTag(R.id.rl_message);
                JsonUtils.isEmpty(taskList.get(post).getAuthId());
            }
        }
    };

    /**
     * Unlike search(), this keeps the current rows and does not read the box again; onResult
     * replaces the rows when the new first page arrives.
     */
    @Override
    public void onRefresh() {
        requestType = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }

    /**
     * offset moves before the request. For example, the first load-more asks for offset 10 and the
     * next for 20; fetchDrivers undoes the step when there is no network.
     */
    @Override
    public void onLoadMore() {
        requestType = 1;
        offset += 10;
        requestData();
    }

    /**
     * Only the indicator that matches the request type is stopped; with requestType still -1,
     * neither is touched.
     */
    private void stopRefreshing() {
        if (requestType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (requestType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> headers) {
        // The response can arrive after the fragment has been detached, when getString and
        // getActivity could no longer be used.
        if (!isAdded()) return;
        loaded = false;
        String restult = (String) result.get("result");
        if (!TextUtils.isEmpty(restult)) {
            if (restult.equals("success")) {
                // The payload is nested: the driver array sits under driverInfoVOList inside the
                // model object, and it is parsed into beans through a TypeToken.
                String s = result.get("model").toString();
                Map<String, Object> maps = JsonUtils.toMap(s);
                s = maps.get("driverInfoVOList").toString();
                List<NewDriverTaskDetailBean> drivers = JsonUtils.fromJson(s, new TypeToken<List<NewDriverTaskDetailBean>>() {
                });
                if (drivers == null || drivers.size() == 0) {
                    // An empty first page clears the list, and the check below then shows the
                    // empty view. An empty later page keeps the rows and only shows a toast.
                    if (requestType == 2) {
                        LogUtils.logLongInfo(TAG, "refresh clear");
                        taskList.clear();
                    } else {
                        LogUtils.logLongInfo(TAG, "onload no data");
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    if (requestType == 2) {
                        taskList.clear();
                        taskList.addAll(drivers);
                    } else if (requestType == 1) {
                        taskList.addAll(drivers);
                    }
                    taskAdapter.notifyDataSetChanged();
                }
                // This only ever switches to the empty view; the list was already made visible
                // again in fetchDrivers before the request.
                if (taskList == null || taskList.size() == 0) {
                    showEmptyState(true);
                }
                stopRefreshing();
            } else {
                // A failed load-more keeps the current rows visible and reports that there is no
                // more data; a failed refresh shows the server's message and the empty view.
                if (requestType == 1) {
                    CommonUtils.showToast(getActivity(), getString(R.string.nomorecars));
                    stopRefreshing();
                    showEmptyState(false);
                } else {
                    CommonUtils.showToast(getActivity(), result.get("message").toString());
                    stopRefreshing();
                    showEmptyState(true);
                }
            }
        } else {
            // A response with no result field is treated as a system error and shows the empty
            // view.
            CommonUtils.showToast(getActivity(), getString(R.string.system_error));
            stopRefreshing();
            showEmptyState(true);
        }
    }

}
