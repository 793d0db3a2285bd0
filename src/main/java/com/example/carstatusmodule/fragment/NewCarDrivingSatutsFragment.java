/*
 * Shows a pull-to-refresh list of cars filtered by one status, with a keyword search box whose
 * past keywords are stored in SharedPreferences and offered as suggestions. onViewCreated must run
 * initViews, then loadPreferences, then initListeners, because loadPreferences fills the views and
 * starts the first request. Every search, refresh or retry posts a Runnable that runs startSearch,
 * which calls loadCars; loadCars sends an HTTP request whose answer comes back in
 * onRequestComplete. The shared fields carList, loadMode, offset, keyword and hasKeyword tie these
 * steps together, and showEmptyState, the network error view and finishRefresh report the outcome.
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

import com.obvoto.careasy.R;
import com.example.carstatusmodule.adapter.CarStatusAdapter;
import com.example.carstatusmodule.bean.NewCarStatusBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the clear and search buttons, its own refresh listener for
 * the pull gesture, and the callback that receives each request result.
 */
public class NewCarDrivingSatutsFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,HttpRequestTask2.RequestCallback{
    private static String TAG = "NewCarDrivingSatutsFragment";
    private RefreshLayout refreshLayout;

    private Button reloadButton;
    private Button reloadNetButton;

    private ExtendedListView listView;
    private LinearLayout networkErrorView;
    private LinearLayout emptyView;

    private View headerView;

    private AutoCompleteTextView searchInput;
    private ImageButton clearButton;
    private Button searchButton;
    private ArrayAdapter<String> historyAdapter;
    private SharedPreferences historyPrefs;
    private CarStatusAdapter carAdapter;
    /**
     * Sent as the "offset" request parameter; every search, refresh and retry sets it back to 0.
     */
    private int offset;
    private String keyword = "";//搜索输入内容
    /**
     * Static, so it is shared by every instance and holds the value passed to the latest
     * newInstance call. It is sent as the "status" request parameter.
     */
    private static String carStatus;//界面车辆状态
    private static String STATUS_EMPTY = "";//全部
    private static String STATUS_USE = "USE";//使用中
    private static String STATUS_FREE = "FREE";//空闲
    private static String STATUS_STANDBY = "STANDBY";//待用

    /**
     * Chooses how a result is merged: 2 replaces carList and ends the refresh spinner, 1 appends
     * and ends the load-more indicator.
     */
    private int loadMode = -1;//1 加载 2 刷新
    String roleType;//角色类型
    String areaId;
    String isMajor;
    String isDiaodu;
    /**
     * Set only by saveSearchHistory; when false, startSearch sends an empty car number even if the
     * keyword field holds text.
     */
    private boolean hasKeyword = false;
    private String organId = "";
    /**
     * The same list object is given to CarStatusAdapter, so it is cleared and filled in place
     * rather than reassigned.
     */
    private List<NewCarStatusBean> carList = new ArrayList<NewCarStatusBean>();
    private static boolean isStandby;
    /**
     * The status goes into the static carStatus rather than the fragment's arguments. It must be
     * non-null, because loadPreferences calls equals on it.
     */
    public static NewCarDrivingSatutsFragment newInstance(String status) {
        carStatus = status;
        return new NewCarDrivingSatutsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.carstatus_car_easy_carstatus_free, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadPreferences();
        initListeners();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs a deferred first load when the page becomes visible. needsRefresh only turns true
        // after the views exist, so this never calls onRefresh before refreshLayout is set.
        if (isVisibleToUser && needsRefresh){
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * True from the end of loadPreferences until the first result reaches onRequestComplete while
     * the fragment is attached.
     */
    private boolean needsRefresh = false;
    /**
     * Needs listView and searchInput from initViews. It also builds the adapter before any
     * request, so onRequestComplete always has an adapter to notify.
     */
    private void loadPreferences() {
        // 获取搜索记录
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", getActivity().MODE_PRIVATE);
        // The history is one comma-joined string, for example "abc,def,".
        setupHistory(historyPrefs.getString("historykey", ""));

        SharedPreferences sp = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = sp.getString("role_type","");
        areaId = sp.getString("areaid","");
        isMajor = sp.getString("ismajor","");//是否是专职角色
        isDiaodu = sp.getString("isdiaodu","");//是否是调度角色
        organId = sp.getString("organid","");
        // "" and FREE map to false; STANDBY and USE map to true. Any other value keeps the
        // previous static isStandby.
        if (carStatus.equals(STATUS_EMPTY)){
            //全部
            isStandby = false;
        }else if (carStatus.equals(STATUS_FREE)){
            //空闲
            isStandby = false;
        }else if (carStatus.equals(STATUS_STANDBY)){
            //待用
            isStandby = true;
        }else if (carStatus.equals(STATUS_USE)){
            //使用中
            isStandby = true;
        }
        // adapter初始化
        carAdapter = new CarStatusAdapter(getActivity(), carList,isStandby);
        // 设置adapter
        listView.setAdapter(carAdapter);
        // 普通用车
        if(CommonUtils.isGovMode()){
            // The platform string depends only on the global mode, which also picks the request
            // URL in loadCars.
            carAdapter.setPlatform("user");
        }
        // 租车
        else{
            carAdapter.setPlatform("rent");
        }
        // If the page is already visible, the first request starts here. Otherwise it waits until
        // the page becomes visible, when setUserVisibleHint sees needsRefresh and calls onRefresh.
        loadMode = 2;
        // Set before the visibility check, so a page that is hidden now still loads once it is
        // shown.
        needsRefresh = true;
        if (getUserVisibleHint()) {
            onRefresh();
        }

    }

    /**
     * showEmptyState hides the refresh layout, which disables pull-to-refresh, so tapping the
     * empty view, the error view or a reload button is the way to retry.
     */
    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);

        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndSearch();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndSearch();
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndSearch();
            }
        });

        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndSearch();
            }
        });
    }
    /**
     * Resets paging so the retry asks for the first page with the current search text.
     */
    private void resetAndSearch() {
        loadMode = 2;
        offset = 0;
        search();
    }
    private void setupHistory(String string) {
        // String.split drops trailing empty strings, so "abc,def," gives two entries. An empty
        // history gives one empty entry.
        String[] keywords = string.split(",");
        historyAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, keywords);

        // Only the last 10 entries are offered, and they are the newest ones, because new
        // keywords are appended at the end.
        if (keywords.length > 10) {
            String[] kTmp = new String[10];
            // With 13 entries, indexes 3 to 12 are copied into kTmp[0..9].
            System.arraycopy(keywords, keywords.length - kTmp.length, kTmp, 0, kTmp.length);
            historyAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, kTmp);
        }
        // The suggestions come only from the history read at load; saveSearchHistory writes to
        // preferences but does not rebuild this adapter.
        searchInput.setAdapter(historyAdapter);

        // Picking a suggestion starts a search with the text it put into the box.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                search();
            }
        });
    }
    private void initViews(View view) {
        // Clearing focus when the keyboard hides makes the search box lose its cursor.
        SoftKeyboardWatcher.watch(
                getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
                    @Override
                    public void onKeyboardShown(int keyboardSize) {
                        LogUtils.logJson("mzkml", "键盘显示 " + "高度" + keyboardSize);
                    }

                    @Override
                    public void onKeyboardHidden(int keyboardSize) {
                        LogUtils.logJson("mzkml", "键盘隐藏 " + "高度" + keyboardSize);
                        searchInput.clearFocus();
                    }
                });
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView)view.findViewById(R.id.lv_common);

        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorView = (LinearLayout)view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);

        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        // The clear button is hidden until the text watcher sees non-empty text.
        clearButton.setVisibility(View.GONE);
        searchButton = (Button) view.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // With the search button hidden, a search is started by the keyboard's search action, a
        // suggestion, or emptying the box.
        searchButton.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new SearchTextWatcher());
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }
    /**保存::搜索历史*/
    private void saveSearchHistory() {
        // The keyword is appended to the builder in every case, but it is saved only when the
        // keyword is not already a whole entry in the history.
        String text = searchInput.getText().toString().trim();
        // Example: the stored value "abc,def," and the text "def" give ",abc,def,", which contains
        // ",def,", so nothing is written. The text "de" does not match and is stored as
        // "abc,def,de,".
        String oldtext = historyPrefs.getString("historykey", "");
        StringBuilder sb = new StringBuilder(oldtext);
        if (!TextUtils.isEmpty(text)) {
            hasKeyword = true;
            sb.append(text + ",");
            if (!("," + oldtext).contains("," + text + ",")) {
                SharedPreferences.Editor ed = historyPrefs.edit();
                ed.putString("historykey", sb.toString());
                ed.commit();
            }
        } else {
            hasKeyword = false;
        }
    }
    /**
     * The list is emptied before the request, so stale cars are not shown while the new results
     * load.
     */
    private void search() {
        offset = 0;
        keyword = searchInput.getText().toString().trim();
        saveSearchHistory();
        if (carList!=null){
            carList.clear();
        }
        if (carAdapter!=null){
            carAdapter.notifyDataSetChanged();
            carAdapter.notifyDataSetInvalidated();
        }
        // View.post runs the Runnable on the UI thread. The Thread object is only used as a
        // Runnable and is never started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                loadMode = 2;
                refreshLayout.setRefreshing(true);
                startSearch();
            }
        }));
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // setText("") fires SearchTextWatcher with length 0, which calls search(); that resets
        // hasKeyword and reloads the unfiltered list.
        if (id == R.id.search_clear) {
            searchInput.setText("");
            keyword = "";
        } else if (id == R.id.search) {
            search();
        }
    }
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable e) {
            // Typing does not search. Only clearing the box to empty reloads the full list.
            int len = e.length();
            if (len == 0) {
                clearButton.setVisibility(View.GONE);
                search();
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
    /**
     * 带参数或不带参数查询
     */
    private void startSearch() {

        // Uses the keyword field read by the last search() call.
        if (hasKeyword) {
            LogUtils.logLongInfo(TAG, "searchWithParms");
            loadCars(keyword);
        } else {
            LogUtils.logLongInfo(TAG, "search no params");
            loadCars("");
        }
    }

    /**
     * Unlike search(), this leaves the list, keyword and hasKeyword untouched, so a pull repeats
     * the last query and the old rows stay visible until the answer arrives.
     */
    @Override
    public void onRefresh() {
        loadMode = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                startSearch();
            }
        }));

    }

    /**
     * Both checks are needed because each load mode has its own indicator on the RefreshLayout.
     */
    private void finishRefresh() {
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }
    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> allHeaders) {
        // The answer can arrive after the fragment is detached, when getActivity and getString
        // would have no host.
        if(!isAdded()){
            return;
        }
        // Any answer while attached, even an error, cancels the pending load in
        // setUserVisibleHint.
        needsRefresh = false;
        String success = (String) result.get("result");
        // A missing or empty "result" is treated as a system error and shows the empty view.
        if (TextUtils.isEmpty(success)) {
            CommonUtils.showToast(getActivity(), getString(R.string.system_error));
            finishRefresh();
            showEmptyState(true);
            return;
        }
        // A failure while loading more keeps the current list visible; a failure while refreshing
        // shows the server "message" and the empty view.
        if (!success.equals("success")) {
            if (loadMode == 1) {
                CommonUtils.showToast(getActivity(), getString(R.string.nomorecars));
                finishRefresh();
                showEmptyState(false);
            } else {
                CommonUtils.showToast(getActivity(), result.get("message").toString());
                finishRefresh();
                showEmptyState(true);
            }
            return;
        }
        // The cars are read from model.carBaseDTOList in the response.
        TypeToken<List<NewCarStatusBean>> typeToken = new TypeToken<List<NewCarStatusBean>>() {};
        List<NewCarStatusBean> data = JsonUtils.fromJson(
                JsonUtils.parseObject(result.get("model").toString()).get("carBaseDTOList").toString(), typeToken);

        if (data == null || data.size() == 0) {
            if (loadMode == 2) {
                LogUtils.logLongInfo(TAG, "refresh clear");

                // The adapter is not notified here; the size check below then hides the list
                // through showEmptyState.
                carList.clear();
            } else {
                LogUtils.logLongInfo(TAG, "onload no data");

                showToast(getString(R.string.no_data));

            }
        } else {
            if (loadMode == 2) {
                carList.clear();
                carList.addAll(data);
            } else if (loadMode == 1) {
                carList.addAll(data);
            }
            carAdapter.notifyDataSetChanged();

        }
        // Whatever path led here, an empty list ends with the empty view shown and the list
        // hidden.
        if (carList == null || carList.size() == 0) {
            showEmptyState(true);

        }
        finishRefresh();
    }
    /**
     * true shows only the empty view; false shows the list and the refresh layout and hides the
     * empty view.
     */
    private void showEmptyState(boolean isShowEmpty) {
        if (isShowEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The parameter shadows the keyword field; startSearch passes either that field or an empty
     * string.
     */
    private void loadCars(String keyword){
        // With no network, only the error view is shown. No request is made, so the refreshing
        // spinner started by the caller is stopped here.
        boolean netWork = NetworkUtil2.isNetworkAvailable(getActivity());
        if (netWork){
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            // Example: an unfiltered first page for STANDBY sends offset "0", status "STANDBY",
            // motionStatus "MOTION", carNo "" and the stored organId.
            Map<String, String> params = new HashMap<String, String>();
            params.put("offset", ""+offset);
            params.put("status", carStatus);
            params.put("motionStatus","MOTION");
            params.put("carNo",keyword);
            params.put("organId", organId);
            // The result is delivered to onRequestComplete through setCallback(this).
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setLoadingType(2);
            task.setCallback(this);
            if (CommonUtils.isGovMode()) {
                task.execute(ApiUrls.carStatusV2Url, params);
            } else {
                task.execute(ApiUrls.carStatusByMotionStateUrl, params);
            }
        }else{
            // The empty view and list visibility are left as they were; only the error view is
            // added.
            networkErrorView.setVisibility(View.VISIBLE);
            finishRefresh();
        }
    }
}
