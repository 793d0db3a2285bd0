/*
 * Shows a pull-to-refresh list of drivers in the FREE status, fetched page by page from a server
 * and filtered by an optional name keyword and department. The lifecycle callbacks wire up views
 * and listeners, and initData32 loads search history and user settings and may start the first
 * refresh. Visibility changes, swipes, department events and the search box all lead to search(),
 * which builds the request; onRequestResult then fills or extends listasstwo. LOADMOREMODE (2 for
 * refresh, 1 for load-more) and curPage (an offset that steps by 10) are shared state that the
 * callback reads to decide between replacing and appending, and which indicator to stop. Search
 * history is kept as one comma-joined string in SharedPreferences.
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

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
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
 * 空闲司机列表
 */
public class NewDriverFreeStatusFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{

    /**
     * Static, so the value passed to newInstance is shared by every instance of this fragment;
     * initData32 starts a refresh at view creation only when it is 1.
     */
    private static int refreshFlag;


    /**
     * Stores its arguments in static fields rather than fragment arguments, so a later call
     * overwrites them for any instance already created.
     */
    public static NewDriverFreeStatusFragment newInstance(String s, int i) {
        fragmentParam = s;
        refreshFlag = i;
        return new NewDriverFreeStatusFragment();
    }

    private static String defaultQuery = "";
    private static String statusFree = "FREE";
    private static String statusStandby = "STANDBY";
    private static String statusWorking = "WORKING";
    private ArrayAdapter<String> arrayadapter;
    private SharedPreferences sharedPreferences;

    /**fragment的参数*/
    private static String fragmentParam;
    private static String TAG = "NewDriverFreeStatusFragment";

    /**
     * Adapter over listasstwo itself; onRequestResult changes that same list and then notifies the
     * adapter.
     */
    private DriverStatusAdapter carRequisitionAdapter;
    private String keyword = "";
    private RefreshLayout mSwipeLayout;
    private LinearLayout linearLayout;
    private LinearLayout linearLayout3;
    private Button buttonloadagain;
    private Button buttonloadagainnet;
    private ExtendedListView mListView;
    private View mHeaderView;
    private AutoCompleteTextView queryEditText;
    private ImageButton search_clear;
    private Button searchButton;
    private TextView textViewshow;
    /**
     * 2 marks a refresh from offset 0 and 1 marks a load-more; the starting -1 matches neither
     * branch, so finishLoadMoreOrRefresh stops no indicator until a mode is set.
     */
    private int LOADMOREMODE = -1;
    String areaId;
    private String organId = "";
    private List<NewDriverTaskDetailBean> listasstwo = new ArrayList<>();       // 司机列表
    /**
     * True from initData32 until the first server response, so becoming visible triggers a refresh
     * only while nothing has loaded yet.
     */
    private boolean updateFlag = false;
    /**
     * Department filter from the latest ChoiceDepartEvent, sent as deptIdListJson when it is not
     * empty.
     */
    private String selectId;

    String roleType;
    String isMajor;
    String dispatchFlag;        //是否调度
    /**
     * Set by saveSearch: true when the trimmed query is non-empty, which tells search() to send
     * keyword. Refresh and load-more reuse whatever the last doSearch left here.
     */
    private boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens in onCreateView and unregistration in onDestroy. If the view is
        // recreated without the fragment being destroyed, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.driverstatus_rent_car_easy_carstatus_free, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData32();
        setListener();
    }

    /**
     * Nothing in this class assigns it, so the adapter receives Java's default false.
     */
    private static boolean adapterFlag;

    private void initData32() {
        // History is read only here, so entries saved later appear in the dropdown only after the
        // view is created again.
        sharedPreferences = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String records = sharedPreferences.getString("historykey", "");
        setSearchHistry(records);

        SharedPreferences sharedPreferences1 = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        roleType = sharedPreferences1.getString("role_type", "");
        areaId = sharedPreferences1.getString("areaid", "");
        isMajor = sharedPreferences1.getString("ismajor", "");
        dispatchFlag = sharedPreferences1.getString("isdiaodu", "");
        organId = sharedPreferences1.getString("organid", "");

        // The adapter is built on listasstwo, so later clear and addAll calls on that field change
        // what it displays.
        carRequisitionAdapter = new DriverStatusAdapter(getActivity(), listasstwo, null, adapterFlag, false);
        mListView.setAdapter(carRequisitionAdapter);
        if (CommonUtils.isLegacyApi()) {
            carRequisitionAdapter.setUserType("user");
        } else {
            carRequisitionAdapter.setUserType("rent");
        }

        // Set before the possible onRefresh below so the first response is handled as a
        // replacement, not an append.
        LOADMOREMODE = 2;

        updateFlag = true;

        if (refreshFlag == 1) {
            onRefresh();
        }
    }

    private void setListener() {
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);


        // linearLayout3 is the no-network view and linearLayout the empty view; tapping either of
        // them, or either reload button, restarts the search from the first page with the current
        // box text.
        linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOADMOREMODE = 2;
                curPage = 0;
                doSearch();
            }
        });

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOADMOREMODE = 2;
                curPage = 0;
                doSearch();
            }
        });

        buttonloadagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOADMOREMODE = 2;
                curPage = 0;
                doSearch();
            }
        });

        buttonloadagainnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOADMOREMODE = 2;
                curPage = 0;
                doSearch();
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ChoiceDepartEvent data) {
        if (data != null) {
            selectId = data.getSelectId();
            // A choice delivered while registering in onCreateView, before the views exist, is only
            // stored until the next search; otherwise the list reloads from the first page.
            if (getView() != null) {
                onRefresh();
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads on becoming visible only until the first response clears updateFlag; after that,
        // the list keeps its content across visibility changes.
        if (isVisibleToUser && updateFlag) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes every sticky event on the default bus, not only ChoiceDepartEvent, so a new
        // instance does not receive the old department choice when it registers.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Splits the stored history on commas for the dropdown and keeps at most the last 10 entries.
     */
    private void setSearchHistry(String history) {
        // String.split drops trailing empty strings, so a stored "a,b," gives two entries, while
        // an empty history gives one empty entry.
        String[] strings = history.split(",");
        arrayadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, strings);
        // Example: with 12 stored entries the loop copies indices 2 to 11, the 10 most recently
        // appended.
        if (strings.length > 10) {
            String[] mystring = new String[10];
            for (int i = 0; i < 10; i++) {
                mystring[i] = strings[strings.length - 10 + i];
            }
            arrayadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, mystring);
        }
        queryEditText.setAdapter(arrayadapter);
        // Picking a suggestion runs a new search with the text now in the field.
        queryEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doSearch();
            }
        });
    }

    private void initViews(View rootView) {

        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + height);
                queryEditText.clearFocus();
            }
        });
        textViewshow = (TextView) rootView.findViewById(R.id.textViewshow);
        textViewshow.setText(getString(R.string.nodatanowdriver));
        Drawable drawabletop = getResources().getDrawable(R.mipmap.car_easy_empty_img_sj_normal);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size
        // is used as its bounds.
        drawabletop.setBounds(0, 0, drawabletop.getMinimumWidth(), drawabletop.getMinimumHeight());
        textViewshow.setCompoundDrawables(null, drawabletop, null, null);

        mSwipeLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_common);
        mSwipeLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        mListView = (ExtendedListView) rootView.findViewById(R.id.lv_common);

        linearLayout = (LinearLayout) rootView.findViewById(R.id.empty_view);
        linearLayout3 = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
        buttonloadagainnet = (Button) rootView.findViewById(R.id.loadagainnet);

        mHeaderView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        buttonloadagain = (Button) rootView.findViewById(R.id.loadagain);

        queryEditText = (AutoCompleteTextView) rootView.findViewById(R.id.query);

        search_clear = (ImageButton) rootView.findViewById(R.id.search_clear);
        // The clear button starts hidden and myTextWatcher toggles it as the field gains or loses
        // text. The search button is hidden too, so searches start from the keyboard action, the
        // dropdown or clearing the text.
        search_clear.setVisibility(View.GONE);
        searchButton = (Button) rootView.findViewById(R.id.search);
        search_clear.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchButton.setVisibility(View.GONE);

        queryEditText.addTextChangedListener(new myTextWatcher());
        //点击搜索触发
        queryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Only the keyboard's search action is consumed; other actions return false and
                // get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {


                    doSearch();
                    return true;

                } else {
                    return false;
                }

            }
        });

    }


    private class myTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the field, by typing or with the clear button, reloads the full unfiltered
            // list, because saveSearch then sets flag to false.
            if (s.length() == 0) {
                search_clear.setVisibility(View.GONE);
                doSearch();
            } else {
                search_clear.setVisibility(View.VISIBLE);
            }


        }
    }

    private void doSearch() {
        // The offset is reset and the list cleared before posting, so the posted search fills the
        // list from the first page.
        curPage = 0;
        String querynull = queryEditText.getText().toString().trim();
        keyword = querynull;
        saveSearch();

        if (listasstwo != null) {
            listasstwo.clear();
        }

        if (carRequisitionAdapter != null) {
            carRequisitionAdapter.notifyDataSetChanged();
            carRequisitionAdapter.notifyDataSetInvalidated();
        }

        // The Thread is never started: post only queues it as a Runnable and calls run() on the
        // main thread, which lets setRefreshing touch the view.
        Thread mRefreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //表明在刷新时是刷新操作
                LOADMOREMODE = 2;
                mSwipeLayout.setRefreshing(true);
                search();
            }
        });
        mSwipeLayout.post(mRefreshThread);
    }

    /**
     * 显示或隐藏空数据视图
     *
     */

    private void EmptyShow(boolean flag) {
        // True swaps the list for the empty view; false restores the list and its refresh layout.
        if (flag) {
            linearLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }

    }

    private void search(String driverName) {

        // When offline, the no-network view is shown, no request is made, the running indicator is
        // stopped and a load-more step is undone.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            EmptyShow(false);
            linearLayout.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);

            Map<String, String> map = new HashMap<String, String>();
            // curPage is a record offset in steps of 10: 0 on refresh, 10 after one load-more, 20
            // after two.
            map.put("offset", "" + curPage);
            map.put("organId", organId);
            map.put("status", statusFree);
            map.put("driverName", driverName);
            if (!JsonUtils.isEmpty(selectId)) {
                map.put("deptIdListJson", selectId);
            }

            HttpRequestTask2 httpRequestTask;
            httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setRequestType(2);
            httpRequestTask.setCallback(this);
            // The endpoint depends on CommonUtils.isLegacyApi, the same switch that picks the
            // adapter's user type in initData32.
            if (CommonUtils.isLegacyApi()) {
                httpRequestTask.execute(ApiUrls.driverStatusV2Url, map);
            } else {
                httpRequestTask.execute(ApiUrls.driverStatusListUrl, map);
            }
        } else {
            linearLayout3.setVisibility(View.VISIBLE);
            finishLoadMoreOrRefresh();
            if (LOADMOREMODE == 1) {
                // Example: onLoadMore raised the offset from 10 to 20, and it drops back to 10
                // here, so a retry asks for the same page.
                curPage -= 10;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_clear) {
            queryEditText.setText("");
            // setText("") fires afterTextChanged with empty text, which runs doSearch.
            keyword = "";
        } else if (id == R.id.search) {
            doSearch();
        }
    }

    private void saveSearch() {
        String querynull = queryEditText.getText().toString().trim();
        String historyString = sharedPreferences.getString("historykey", "");
        StringBuilder stringBuilder = new StringBuilder(historyString);
        if (!TextUtils.isEmpty(querynull)) {
            flag = true;
            // Entries are always appended at the end, so the history grows without limit.
            // setSearchHistry only shows the last 10.
            stringBuilder.append(querynull + ",");
            // The write is skipped when the query is already stored, and wrapping with commas
            // matches whole entries only. Example: for history "ab,b," and query "b", ",ab,b,"
            // contains ",b,", so nothing is written; query "a" does not match and gets appended.
            if (!("," + historyString).contains("," + querynull + ",")) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("historykey", stringBuilder.toString());
                editor.commit();
            }
        } else {
            flag = false;
        }
    }

    private void search() {//获取数据

        if (flag) {
            LogUtils.logLongInfo(TAG, "searchWithParms");
            search(keyword);


        } else {
            LogUtils.logLongInfo(TAG, "search no params");
            search("");
        }

    }

    /**
     * 加载更多方法
     */

    @Override
    public void onLoadMore() {
        // Advances the offset by one page of 10 before requesting; the keyword and department
        // filter come from the last doSearch and the last event.
        LOADMOREMODE = 1;
        curPage = curPage + 10;
        search();
    }

    /**
     * 刷新方法
     */
    @Override
    public void onRefresh() {
        // Resets to the first page but keeps keyword and selectId, so a swipe refresh repeats the
        // current filter.
        LOADMOREMODE = 2;
        curPage = 0;

        Thread mRefreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(true);
                search();
            }

        });
        mSwipeLayout.post(mRefreshThread);

    }

    private void finishLoadMoreOrRefresh() {
        if (LOADMOREMODE == 2) {
            mSwipeLayout.setRefreshing(false);
        }
        if (LOADMOREMODE == 1) {
            mSwipeLayout.setLoading(false);
        }

    }
    private int curPage;

    @Override
    public void onRequestResult(Map<String, Object> dataMap, Map<String, String> variableValueMap) {
        // Responses that arrive after the fragment is detached are dropped, since getActivity and
        // getString below need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // Cleared on any response, failed ones included, so later visibility changes no longer
        // trigger a refresh.
        updateFlag = false;
        String result = (String) dataMap.get("result");
        if (!TextUtils.isEmpty(result)) {
            if (!result.equals("success")) {
                // A failed load-more keeps the existing rows visible; a failed refresh shows the
                // server's message and the empty view.
                if (LOADMOREMODE == 1) {
                    CommonUtils.showToast(getActivity(), getString(R.string.nomorecars));
                    finishLoadMoreOrRefresh();
                    EmptyShow(false);
                } else {
                    CommonUtils.showToast(getActivity(), dataMap.get("message").toString());
                    finishLoadMoreOrRefresh();
                    EmptyShow(true);
                }
            } else {
                Map<String, Object> ms = JsonUtils.jsonToMap(dataMap.get("model").toString());
                // The page sits under model.driverInfoVOList, where model is a JSON string that is
                // parsed into a map first.
                List<NewDriverTaskDetailBean> listTemp = JsonUtils.fromJson(ms.get("driverInfoVOList").toString(), new TypeToken<List<NewDriverTaskDetailBean>>() {
                });
                if (listTemp != null && listTemp.size() != 0) {
                    // A refresh replaces the rows and a load-more appends them.
                    if (LOADMOREMODE == 2) {
                        listasstwo.clear();
                        listasstwo.addAll(listTemp);
                    } else if (LOADMOREMODE == 1) {

                        listasstwo.addAll(listTemp);
                    }

                    carRequisitionAdapter.notifyDataSetChanged();
                } else {
                    // An empty refresh clears the rows without notifying the adapter, because the
                    // empty view shown below hides the list. An empty load-more keeps the rows and
                    // leaves curPage at the advanced offset.
                    if (LOADMOREMODE == 2) {
                        LogUtils.logLongInfo(TAG, "refresh clear");
                        listasstwo.clear();
                    } else {

                        LogUtils.logLongInfo(TAG, "onload no data");
                        showToast(getString(R.string.no_data));
                    }
                }

                if (listasstwo == null || listasstwo.size() == 0) {
                    EmptyShow(true);
                }
                finishLoadMoreOrRefresh();
            }

        } else {
            // A missing or empty result is treated as a system error and shows the empty view in
            // either mode.
            CommonUtils.showToast(getActivity(), getString(R.string.system_error));
            finishLoadMoreOrRefresh();
            EmptyShow(true);
        }
    }


}
