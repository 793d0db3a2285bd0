/*
 * Shows a paged, searchable list of vehicles for one status filter and keeps the list in step with
 * a remote service. Pull-to-refresh, the reload controls and every search go through loadData with
 * paging state in pageOffset and loadMode, and requestCarList sends the HTTP request. onDataLoaded
 * then either replaces or extends the shared vehicles list, which the adapter displays. Search
 * terms are appended to a comma-separated history in SharedPreferences and offered back as
 * drop-down suggestions. The filter and read-only flag are static, so newInstance must be called
 * before the fragment's view is created.
 */
package com.example.carstatusmodule.fragment;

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

import com.example.carstatusmodule.R;
import com.example.carstatusmodule.adapter.CarStatusAdapter;
import com.example.carstatusmodule.bean.NewCarStatusBean;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * The fragment is its own listener for clicks, pull-to-refresh, load-more and HTTP results, so all
 * of these entry points share the paging fields below.
 */
public class NewCarAllSatutsFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback,
        RefreshLayout.OnLoadListener {

    /**
     * Static, so every instance sees the value from the most recent newInstance call; it is sent
     * as the "status" request parameter and decides isReadOnly.
     */
    private static String statusFilter;
    String roleType;
    String areaId;
    String isMajor;
    String isDispatch;

    /**
     * These are the values initData2 compares statusFilter against to pick isReadOnly.
     */
    private static String STATUS_ALL = "";
    private static String STATUS_FREE = "FREE";
    private static String STATUS_STANDBY = "STANDBY";
    private static String STATUS_USE = "USE";

    private static String logTag = "NewCarAllSatutsFragment";

    /**
     * Static and passed to the adapter once in initData2; a filter matching none of the four
     * constants leaves the previous value in place.
     */
    private static boolean isReadOnly;

    private RefreshLayout refreshLayout;

    private LinearLayout emptyView;
    private LinearLayout reloadLayout;

    private Button reloadButton;
    private Button reloadNetButton;

    private ExtendedListView listView;


    private View headerView;

    private AutoCompleteTextView searchInput;
    private ImageButton clearButton;
    private Button searchButton;
    private SharedPreferences historyPrefs;
    private ArrayAdapter<String> historyAdapter;
    /**
     * The trimmed term captured by search(); it is sent as "carNo" only while hasSearchParams is
     * true.
     */
    private String searchText = "";

    /**
     * Row offset of the current page; load-more adds 10 and every failed or empty load-more
     * subtracts 10 again.
     */
    private int pageOffset;

    // 2 = refresh, 1 = load more
    private int loadMode = -1;

    private CarStatusAdapter adapter;

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<NewCarStatusBean> vehicles;

    /**
     * Set only by saveSearchHistory: true when the input held non-blank text at the last search.
     */
    private boolean hasSearchParams = false;
    private String organId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before initData2 hands it to the adapter.
        vehicles = new ArrayList<NewCarStatusBean>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.carstatus_car_easy_carstatus_free, container, false);
    }

    /**
     * Stores the filter statically, then builds the fragment; the filter must be set before
     * onViewCreated reads it.
     */
    public static NewCarAllSatutsFragment newInstance(String filter) {

        statusFilter = filter;
        return new NewCarAllSatutsFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because initData2 uses searchInput, listView and
        // refreshLayout.
        initViews(view);
        initData2();

        setListeners();


    }

    private void setListeners() {


        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

    }

    /**
     * Every reload control restarts from the first page as a refresh, so a stale load-more offset
     * is discarded.
     */
    private void reloadData(){
        loadMode = 2;
        pageOffset = 0;
        search();
    }

    /**
     * Loads search history and user settings, creates the adapter and starts the first refresh.
     */
    private void initData2() {
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml",
                getActivity().MODE_PRIVATE);
        String history = historyPrefs.getString("historykey", "");
        setupHistory(history);

        SharedPreferences preferences = com.obvoto.careasy.baselib.library.utils.CommonUtils
                .getPreferences(getActivity(), "user_info_car");
        roleType = preferences.getString("role_type", "");
        areaId = preferences.getString("areaid", "");
        isMajor = preferences.getString("ismajor", "");
        isDispatch = preferences.getString("isdiaodu", "");
        organId = preferences.getString("organid","");


        // ALL and FREE make rows editable; STANDBY and USE make them read-only.
        if (statusFilter.equals(STATUS_ALL)) {

            isReadOnly = false;
        } else if (statusFilter.equals(STATUS_FREE)) {
            isReadOnly = false;
        } else if (statusFilter.equals(STATUS_STANDBY)) {
            isReadOnly = true;
        } else if (statusFilter.equals(STATUS_USE)) {
            isReadOnly = true;
        }

        adapter = new CarStatusAdapter(getActivity(), vehicles,isReadOnly);
        listView.setAdapter(adapter);

        if (com.obvoto.careasy.baselib.library.utils.CommonUtils.isGovMode()){
            adapter.setPlatform("user");
        }else{
            adapter.setPlatform("rent");
        }


        // onRefresh also sets loadMode, so this assignment only matters if something between here
        // and that call reads it.
        loadMode = 2;
        onRefresh();
    }

    /**
     * History is stored as "a,b,c,"; split drops the trailing empty piece, so that string gives
     * three suggestions, while an empty history yields a single empty entry.
     */
    private void setupHistory(String value) {
        String[] vArr = value.split(",");
        historyAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, vArr);

        // show at most 10 history entries
        if (historyAdapter.getCount() > 10) {
            String[] fend = new String[10];
            // Keeps the newest ten, which are the last ten stored: with 13 entries, indices 3 to
            // 12 are copied.
            System.arraycopy(vArr, vArr.length - 10, fend, 0, 10);
            historyAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, fend);
        }


        searchInput.setAdapter(historyAdapter);
        // Choosing a suggestion puts it in the field and then searches with it.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                search();
            }
        });
    }

    private void initViews(View view) {

        // When the soft keyboard hides, focus leaves the search box, which closes its suggestion
        // drop-down.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘隐藏 高度" + keyboardHeight);
                searchInput.clearFocus();
            }
        });
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        reloadLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);

        reloadButton = (Button) view.findViewById(R.id.loadagain);

        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        clearButton.setVisibility(View.GONE);

        searchButton = (Button) view.findViewById(R.id.search);

        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchButton.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new SearchTextWatcher());

        // The keyboard's search key starts a search and consumes the event; other actions fall
        // through to default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
     * Toggles the clear button and, when the field becomes empty, reloads the unfiltered list.
     */
    private class SearchTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field, by hand or through the clear button, runs search() with an empty
            // term, so hasSearchParams becomes false and all vehicles are requested.
            if (s.length() == 0) {
                clearButton.setVisibility(View.GONE);
                search();
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Records the current term in the history and sets hasSearchParams from whether the term is
     * blank.
     */
    private void saveSearchHistory() {
        String searchStr = searchInput.getText().toString().trim();

        String state = historyPrefs.getString("historykey", "");
        StringBuilder sb = new StringBuilder(state);
        if (!TextUtils.isEmpty(searchStr)) {

            hasSearchParams = true;

            // The trailing comma keeps the stored string in the comma-terminated form that
            // setupHistory splits and the duplicate check relies on.
            sb.append(searchStr + ",");

            // Skips storing the term if it is already in the history. The check matches whole
            // entries only.
            if (!("," + state).contains("," + searchStr + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", sb.toString());
                editor.commit();
            }

        } else {
            hasSearchParams = false;
        }

    }

    /**
     * Starts a new search from the first page: it empties the list at once, then loads on the UI
     * queue.
     */
    private void search() {
        pageOffset = 0;
        searchText = searchInput.getText().toString().trim();
        saveSearchHistory();

        // Clearing and notifying before the request removes old rows from view while the new page
        // loads.
        if (vehicles!=null){
            vehicles.clear();
        }
        if (adapter!=null){
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }

        // The Thread is only used as a Runnable: post runs its run() on the UI thread, and no new
        // thread is started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                loadMode = 2;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        }));
    }

    /**
     * Clearing the text also triggers SearchTextWatcher, which runs the search, so this branch
     * does not call search() itself.
     */
    @Override
    public void onClick(View v) {

        int resId = v.getId();
        if (resId == R.id.search_clear) {
            searchInput.setText("");
            searchText = "";

        } else if (resId == R.id.search) {
            search();

        }
    }


    /**
     * Chooses between a filtered and an unfiltered request using the flag set by the last
     * saveSearchHistory call.
     */
    private void loadData() {


        if (hasSearchParams) {
            LogUtils.logLongInfo(logTag, "searchWithParms");
            requestCarList(searchText);
        } else {
            LogUtils.logLongInfo(logTag, "search no params");
            requestCarList("");
        }
    }


    /**
     * Sends one page request when a network is available; the reply arrives in onDataLoaded.
     */
    private void requestCarList(String clause) {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Hides the empty and reload views and shows the list while the request is in flight.
            setContentVisible(false);
            emptyView.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.GONE);

            Map<String, String> postParams = new HashMap<>();
            // The offset is sent as a decimal string, for example "20" for the third page.
            postParams.put("offset", "" + pageOffset);
            postParams.put("status", statusFilter);
            postParams.put("motionStatus", "");
            postParams.put("carNo", clause);
            postParams.put("organId",organId);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestMode(2);

            task.setCallback(this);
            // The endpoint depends on the platform mode, matching the platform set on the adapter
            // in initData2.
            if (com.obvoto.careasy.baselib.library.utils.CommonUtils.isGovMode()){
                
                task.execute(ApiUrls.carStatusV2Url, postParams);
            }else{
                task.execute(ApiUrls.carStatusByMotionStateUrl, postParams);
            }

        } else {
            // With no network, no request is sent, so the refresh or load indicator is stopped here
            // and a load-more step is taken back.
            reloadLayout.setVisibility(View.VISIBLE);
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            stopRefreshing();
        }

    }

    /**
     * A pull-down always restarts at offset 0 and replaces the list when the reply arrives.
     */
    @Override
    public void onRefresh() {
        loadMode = 2;
        pageOffset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();
            }
        }));
    }

    /**
     * Example: at offset 10, this requests offset 20; if that page fails or is empty, onDataLoaded
     * steps back to 10.
     */
    @Override
    public void onLoadMore() {
        loadMode = 1;
        pageOffset += 10;
        loadData();
    }

    /**
     * Handles the reply for both refresh and load-more, using loadMode to decide whether to
     * replace or append and to undo the offset step on failure.
     */
    @Override
    public void onDataLoaded(Map<String, Object> result, Map<String, String> params) {

        // A detached fragment has no activity or resources, so the reply is ignored.
        if (!isAdded()) {
            return;
        }
        String res = (String) result.get("result");
        // An empty "result" counts as a failed request: any load-more step is undone and the empty
        // view is shown.
        if (TextUtils.isEmpty(res)) {
            com.obvoto.careasy.baselib.library.utils.CommonUtils.showMessage(getActivity(), getString(R.string.system_error));
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            stopRefreshing();
            setContentVisible(true);
            return;

        } else {

            // For a non-success reply, load-more reports that there are no more cars and keeps the
            // current list shown, while a refresh shows the server message and the empty view.
            if (!res.equals("success")) {
                if (loadMode == 1) {
                    pageOffset -= 10;
                    com.obvoto.careasy.baselib.library.utils.CommonUtils.showMessage(getActivity(), getString(R.string.nomorecars));
                    stopRefreshing();
                    setContentVisible(false);
                } else {
                    com.obvoto.careasy.baselib.library.utils.CommonUtils.showMessage(getActivity(), result.get("message").toString());
                    stopRefreshing();
                    setContentVisible(true);
                }

                return;
            }

            // The "model" value is JSON whose "carBaseDTOList" entry holds the page of vehicles.
            String model = result.get("model").toString();

            Map<String, Object> data = JsonUtils.toMap(model);
            List<NewCarStatusBean> loadedVehicles = JsonUtils.fromJson(data.get("carBaseDTOList").toString(), new TypeToken<List<NewCarStatusBean>>() {
            });


            // An empty page clears the list on refresh; on load-more it undoes the offset step and
            // keeps the rows already shown.
            if (loadedVehicles == null || loadedVehicles.size() == 0) {
                if (loadMode == 2) {
                    LogUtils.logLongInfo(logTag, "refresh clear");
                    vehicles.clear();
                } else {

                    LogUtils.logLongInfo(logTag, "onload no data");
                    pageOffset -= 10;
                    showToast(getString(R.string.no_data));
                }

            } else {
                // Refresh replaces the rows and load-more appends them; the adapter is notified
                // only on this branch.
                if (loadMode == 2) {
                    vehicles.clear();
                    vehicles.addAll(loadedVehicles);
                } else if (loadMode == 1) {
                    vehicles.addAll(loadedVehicles);
                }

                adapter.notifyDataSetChanged();
            }

            // The empty view appears only when no rows are left after the merge.
            if (vehicles == null || vehicles.size() == 0) {
                setContentVisible(true);
            }
            stopRefreshing();


        }




    }

    /**
     * Reads loadMode to choose which indicator to stop, so loadMode must still hold the mode of
     * the request being finished.
     */
    private void stopRefreshing() {
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);

        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }

    }

    /**
     * true shows the empty view and hides both the list and its refresh container; false does the
     * reverse.
     */
    private void setContentVisible(boolean b) {

        emptyView.setVisibility(b ? View.VISIBLE : View.GONE);
        listView.setVisibility(b ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(b ? View.GONE : View.VISIBLE);
    }

}
