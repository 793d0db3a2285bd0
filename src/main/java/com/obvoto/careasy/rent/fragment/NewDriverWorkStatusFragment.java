/*
 * Shows a paged list of drivers whose status is WORKING. The list can be narrowed by an optional
 * driver-name keyword and by a department that arrives as a sticky ChoiceDepartEvent. Every load
 * path (pull-to-refresh, load-more, the search box, the retry views and first visibility) ends in
 * loadSearchResults, which sends one HTTP request. onRequestComplete then replaces or extends
 * taskList and chooses between the list, the empty view and the error layout. The shared fields
 * loadType and offset carry each request's intent into that callback, so callers set them before
 * loading. Searched keywords are kept as a comma-joined string in SharedPreferences and offered
 * back as auto-complete suggestions.
 */
package com.obvoto.careasy.rent.fragment;

import android.content.Context;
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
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
 * 司机工作状态页
 */
public class NewDriverWorkStatusFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private SharedPreferences historyPrefs; //保存搜索框的内容，成功保存了输入的内容，供下次查询使用。
    private AutoCompleteTextView searchInput;
    private ImageButton clearButton;
    private Button searchButton;

    private TextView emptyTextView;
    /**
     * 搜索框的字符串
     */
    private String searchKeyword = "";
    private DriverStatusAdapter taskAdapter;
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private Button reloadNetButton;
    private View headerView;

    private Button reloadButton;
    private ArrayAdapter<String> historyAdapter;
    //载入方式{1:读取更多数据 2:刷新}
    private int loadType = -1;
    private int offset = 0;//查询起始位置，默认从0开始

    /**
     * 搜索框是否有输入内容
     */
    private boolean hasSearchParams = false;
    /**
     * Read from the user_info_car preferences in initData34 and sent as organId with every
     * request; it stays empty if that preference is missing.
     */
    private String organId = "";

    private static boolean isDefault = true;
    //fragment显示的界面状态
    private static int launchMode;
    //搜索框默认值
    private static String defaultValue = "";
    private static String free = "FREE";//闲置
    private static String busy = "STANDBY";
    private static String stop = "WORKING";
    private static String TAG = "NewDriverWorkStatusFragment";
    //保存传递值
    private static String pendingArg;

    /**
     * Holds the selection from the last ChoiceDepartEvent; when it is non-empty it is sent
     * unchanged as deptIdListJson, otherwise the request carries no department filter.
     */
    private String deptId;
    String roleType;//角色类型
    String isMajor;
    String isDispatch;
    String areaId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The guard matters because onCreateView can run again while the fragment lives, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.driverstatus_rent_car_easy_carstatus_free, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: initData34 uses listView and searchInput, and bindListeners
        // uses refreshLayout and the retry views that it looks up.
        initViews(view);
        initData34();
        bindListeners();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // needRefresh is true from initData34 until the first response of any kind arrives, so
        // becoming visible loads data only while nothing has been received yet; showing the page
        // again later does not reload it.
        if (isVisibleToUser && needRefresh) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * This is a sticky subscription, so the last posted ChoiceDepartEvent is delivered as soon as
     * this fragment registers. Before the views exist the department is only stored; otherwise the
     * list reloads from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ChoiceDepartEvent event){
        if(event != null){
            deptId = event.getSelectId();
            if(getView() != null) {
                onRefresh();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // removeAllStickyEvents clears every sticky event on the default bus, not only
        // ChoiceDepartEvent, so a fragment created later is not handed the old department when it
        // registers.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void initData34(){
        // The whole history is one comma-joined string under historykey, written by
        // saveSearchHistory.
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = historyPrefs.getString("historykey", "");
        setupSearchHistory(history);
        //获取角色类型
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = sharedPreferences.getString("role_type","");
        areaId = sharedPreferences.getString("areaid","");
        isMajor = sharedPreferences.getString("ismajor","");
        isDispatch = sharedPreferences.getString("isdiaodu","");
        organId = sharedPreferences.getString("organid","");

        // taskList is handed to the adapter here; the rest of the class changes this same list in
        // place and then calls notifyDataSetChanged instead of building a new list.
        taskAdapter = new DriverStatusAdapter(getActivity(), taskList, null, isDefault,false);
        listView.setAdapter(taskAdapter);
        if (CommonUtils.isLegacyApi()) {
            taskAdapter.setKeyword("user");
        } else {
            taskAdapter.setKeyword("rent");
        }
        // Marks the next load as a refresh and arms setUserVisibleHint; with launchMode 3, set
        // through newInstance, the first page is requested at once instead of waiting for
        // visibility.
        loadType = 2;
        needRefresh = true;
        if (launchMode == 3) {
            onRefresh();
        }
    }


    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // The error layout, the empty view and both reload buttons all restart from the first
        // page, using whatever text is in the search box.
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAndSearch();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAndSearch();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAndSearch();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAndSearch();

            }
        });
    }

    /**
     * doSearch resets offset again, but it sets loadType only inside its posted runnable, so
     * loadType is also set here, before that runnable runs.
     */
    private void resetAndSearch(){
        loadType = 2;
        offset = 0;
        doSearch();
    }
    /**
     * 静态构造方法，创建一个fragment实例
     */
    public static NewDriverWorkStatusFragment newInstance(String arg, int mode) {
        // Both values go into static fields, so every instance shares them and a later call
        // changes what existing instances read; launchMode is only checked in initData34.
        pendingArg = arg;
        launchMode = mode;
        return new NewDriverWorkStatusFragment();
    }

    /**
     * 初始化搜索框和搜索记录
     * @param s 以逗号分隔的历史记录
     */
    private void setupSearchHistory(String s) {
        // Get previous key words from file
        String[] mStrings = s.split(",");
        // String.split drops trailing empty strings, so a stored "bob,alice," gives ["bob",
        // "alice"], while an empty history gives one empty-string entry.
        historyAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, mStrings);

        // Keep only the last 10 records
        if (mStrings.length > 10) {
            // saveSearchHistory appends new words at the end, so the tail holds the newest.
            // Example: with 13 entries, indexes 3 to 12 are copied, and this adapter replaces the
            // one built above.
            String[] strFixedLength = new String[10];
            System.arraycopy(mStrings, mStrings.length - 10, strFixedLength, 0, 10);
            historyAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, strFixedLength);
        }
        searchInput.setAdapter(historyAdapter);

        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Picking a suggestion puts it into the box first, so the search below uses the
                // chosen word.
                doSearch();
            }
        });
    }

    private void initViews(View view) {
        // When the soft keyboard hides, the search box loses focus; showing the keyboard only logs
        // its height.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘显示 高度"+keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘隐藏 高度"+keyboardHeight);
                searchInput.clearFocus();
            }
        });
        //还需要一个可以下拉操作，并展示数据的view
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        //还需要一个ListView，用于展示

        emptyTextView = (TextView)view.findViewById(R.id.textViewshow);
        emptyTextView.setText(getString(R.string.nodatanowdriver));
        // setCompoundDrawables draws with the drawable's own bounds, which start empty, so they
        // are set to its minimum size or the image would not appear.
        Drawable drawable = getResources().getDrawable(R.mipmap.car_easy_empty_img_sj_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyTextView.setCompoundDrawables(null, drawable, null, null);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);

        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout)view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);

        reloadButton = (Button)view.findViewById(R.id.loadagain);
        //init the search box
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        // Hidden until text is typed; SearchTextWatcher shows or hides it as the box changes.
        clearButton.setVisibility(View.GONE);
        searchButton = (Button) view.findViewById(R.id.search);

        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // No code in this class makes the button visible again, so searches come from the
        // keyboard's search action, a history pick or clearing the box.
        searchButton.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new SearchTextWatcher());

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Returning true consumes the search action; any other action is left to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 保存搜索框的内容，成功保存了输入的内容，供下次查询使用。
     */
    private void saveSearchHistory() {
        // Get the current key words
        searchKeyword = searchInput.getText().toString().trim();
        // Record previous key words in file,
        String history = historyPrefs.getString("historykey", "");
        StringBuilder mStringBuilder = new StringBuilder(history);

        // An empty keyword writes nothing and sets hasSearchParams to false, so loadSearchResults
        // then sends an unfiltered request.
        if (!TextUtils.isEmpty(searchKeyword)) {
            hasSearchParams = true;
            StringBuilder mInsert = mStringBuilder.append(searchKeyword + ",");
            // Entries each end with a comma, as in "bob,alice,". The leading comma makes the check
            // match whole entries: for "alice", ",bob,alice," contains ",alice," and nothing is
            // written, while "ali" is not found and is appended.
            if (!("," + history).contains("," + searchKeyword + ",")) {
                SharedPreferences.Editor mEdit1 = historyPrefs.edit();
                mEdit1.putString("historykey", mInsert.toString());

                mEdit1.commit();
            }
        } else {
            hasSearchParams = false;
        }
    }

    /**
     *  把搜索框里的东西提交出去，用作查询
     */
    private void doSearch() {
        // A search always starts from an empty list and offset 0. loadType becomes 2 only when the
        // posted runnable runs, so onRequestComplete treats the reply as a refresh.
        offset = 0;
        searchKeyword = searchInput.getText().toString().trim();
        saveSearchHistory();
        if (taskList != null) {
            taskList.clear();
        }
        if (taskAdapter != null) {
            taskAdapter.notifyDataSetChanged();
            taskAdapter.notifyDataSetInvalidated();
        }
        // post queues the Runnable on the view's main-thread queue; the Thread object only serves
        // as a Runnable and is never started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                loadType = 2;
                refreshLayout.setRefreshing(true);
                loadSearchResults();
            }
        }));
    }

    /**
     * true shows only the empty view, and false shows the list and the refresh layout; the network
     * error layout is switched separately.
     */
    private void setContentVisible(boolean isEmpty) {
        emptyView.setVisibility(isEmpty? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty? View.GONE:View.VISIBLE);
        refreshLayout.setVisibility(isEmpty? View.GONE:View.VISIBLE);
    }



    /** 尚未收到请求结果时为true，界面可见时需要刷新 */
    private boolean needRefresh = false;
    /**
     * 根据关键字查询数据
     * @param keyword 关键字
     */
    private void requestDriverList(String keyword){
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {//检查手机有没有链接网络
            // The network error layout is hidden only on this branch. Without a network it stays
            // visible over whatever was shown before, no request is sent, the indicator is stopped
            // and a load-more step is undone.
            setContentVisible(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            //正常情况 开始查询后台
            Map<String, String> parms = new HashMap<String, String>();
            // offset moves in steps of 10 as onLoad asks for more (0, 10, 20 and so on); status is
            // fixed to WORKING, and an empty driverName means no name filter.
            parms.put("offset",""+offset);
            parms.put("organId",organId);
            parms.put("status","WORKING");
            parms.put("driverName",keyword);//司机名称
            if (!JsonUtils.isEmpty(deptId)) {
                parms.put("deptIdListJson", deptId);
            }
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setRequestCode(2);
            httpRequestTask.setCallback(NewDriverWorkStatusFragment.this);
            // The endpoint follows CommonUtils.isLegacyApi(), the same switch that picked the
            // adapter keyword in initData34.
            if (CommonUtils.isLegacyApi()) {
                httpRequestTask.execute(ApiUrls.driverStatusV2Url, parms);
            } else {
                httpRequestTask.execute(ApiUrls.driverStatusListUrl, parms);
            }


        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            finishRefreshState();
            if (loadType == 1) {
                offset -= 10;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Setting the box to empty fires SearchTextWatcher, which hides the clear button and calls
        // doSearch, so clearing reloads the unfiltered list.
        if (id == R.id.search_clear) {
            //clear button是清除按钮。当搜索框中有内容的情况下，就显示此按钮。其他情况，不显示
            searchInput.setText("");
            searchKeyword = "";
        } else if (id == R.id.search) {
            doSearch();
        }
    }

    @Override
    public void onRefresh() {
        // Only the page position is reset; the keyword and hasSearchParams from the last submitted
        // search stay in effect.
        loadType = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadSearchResults();
            }
        }));

    }

    /**
     * offset is raised before the request. Only a load-more tried offline rolls it back.
     */
    @Override
    public void onLoad() {
        loadType = 1;
        offset+=10;
        loadSearchResults();
    }

    private void loadSearchResults(){
        // hasSearchParams and searchKeyword change only when a search is submitted or the box is
        // cleared, so refresh and load-more reuse the last submitted keyword and ignore text typed
        // since.
        if(hasSearchParams){
            LogUtils.logLongInfo(TAG, "searchWithParms");
            requestDriverList(searchKeyword);
        }else{
            LogUtils.logLongInfo(TAG, "search no params");
            requestDriverList("");

        }
    }

    private  void finishRefreshState(){
        // Only the indicator that matches the current request stops: 2 ends the pull-to-refresh
        // spinner and 1 ends the load-more footer.
        if(loadType == 2){
            refreshLayout.setRefreshing(false);
        }
        if(loadType == 1){
            refreshLayout.setLoading(false);
        }
    }

    private List<NewDriverTaskDetailBean> taskList = new ArrayList<>();

    @Override
    public void onRequestComplete(Map<String, Object> response, Map<String, String> arg) {
        // The response can arrive after the fragment is detached, and getActivity and getString
        // below need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // Cleared on every reply, success or failure, so setUserVisibleHint stops starting loads
        // once any answer has come back.
        needRefresh = false;
        String result = (String) response.get("result");
        if (TextUtils.isEmpty(result)) {
            CommonUtils.showMessage(getActivity(), getString(R.string.system_error));
            finishRefreshState();
            setContentVisible(true);
            return;
        }
        if (!result.equals("success")) {
            // A failed load-more keeps the pages already shown and says there is no more; a failed
            // refresh or first load shows the server's message and the empty view.
            if (loadType == 1) {//加载更多失败

                CommonUtils.showMessage(getActivity(), getString(R.string.nomorecars));
                finishRefreshState();
                setContentVisible(false);
            }else{//刷新或者第一次加载失败
                CommonUtils.showMessage(getActivity(), response.get("message").toString());
                finishRefreshState();
                setContentVisible(true);
            }
            return;
        }
        //查询成功
        List<NewDriverTaskDetailBean> drivers = JsonUtils.fromJson(JsonUtils.jsonToMap(response.get("model").toString()).get("driverInfoVOList").toString(), new TypeToken<List<NewDriverTaskDetailBean>>() {
        });
        // The drivers come from model.driverInfoVOList: the model JSON is read into a map and that
        // field is parsed again into beans. An empty refresh clears taskList, and the check below
        // switches to the empty view; an empty load-more keeps the list and only shows a toast.
        if (drivers == null || drivers.size() == 0) {//未获取到数据
            //刷新成功
            if (loadType == 2) {
                LogUtils.logLongInfo(TAG, "refresh clear");
                taskList.clear();
            } else {//没得数据了
                LogUtils.logLongInfo(TAG, "onload no data");
                showToast(getString(R.string.no_data));
            }

        } else {
            if (loadType == 2) {//刷新成功
                //刷新成功
                taskList.clear();
                taskList.addAll(drivers);
            } else if (loadType == 1) {//加载更多
                taskList.addAll(drivers);
            }

            //刷新适配器
            taskAdapter.notifyDataSetChanged();

        }
        // A non-empty result needs no visibility change here, because requestDriverList already
        // showed the list before sending the request.
        if (taskList == null || taskList.size() == 0) {
            setContentVisible(true);
        }
        finishRefreshState();
    }


    /**
     * Only afterTextChanged does any work: an empty box hides the clear button and reloads the
     * unfiltered list, while any text shows the button without searching.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {

            // This also runs when the text is emptied from code, as the clear button does in
            // onClick.
            if (arg0.length() == 0) {
                clearButton.setVisibility(View.GONE);
                doSearch();
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }


        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }

    }
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rl_message) {
                int position = (int) view.getTag(R.id.rl_message);
                JsonUtils.isEmpty(taskList.get(position).getAuthId());
            }
        }
    };


}
