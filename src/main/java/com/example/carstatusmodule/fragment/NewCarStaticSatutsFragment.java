/*
 * Shows a pull-to-refresh list of stationary vehicles for the status given to newInstance, with a
 * search box whose queries are kept as a comma-separated history in shared preferences.
 * onViewCreated finds the views, reads the history and user info, builds the list adapter and
 * binds retry taps. The first request is sent then if the fragment is visible, or later when
 * setUserVisibleHint reports it visible. Every request path ends in search_after and requestNet,
 * which send the status, the fixed motion status STILL, the car number filter and the organ id.
 * onResult parses the reply, fills list_carStatus and switches between the list, the empty view
 * and the no-network view.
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

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.R;
import com.example.carstatusmodule.adapter.CarStatusAdapter;
import com.example.carstatusmodule.bean.NewCarStatusBean;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 静止车辆状态的碎片类
 */

public class NewCarStaticSatutsFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,HttpRequestTask.Callback{

    /**
     * Compared with status in initData2; an empty status selects the same adapter mode as FREE.
     */
    private static String status1="";
    //车辆状态  1:空闲  2:待命 3:使用
    private static String carPosition1="FREE";//1
    private static String carPosition2="STANDBY";//2
    private static String carPosition3="USE";//3
    private static String TAG="NewCarStaticSatutsFragment";

    /**
     * Static and set by newInstance, so it holds the value from the latest newInstance call.
     * initData2 calls equals on it and requestNet sends it as the status parameter, so it must be
     * set before the view is created.
     */
    private static String status;
    /**
     * True from the end of initData2 until the first onResult; while it is true, becoming visible
     * triggers a refresh.
     */
    private boolean needUpdate=false;
    private ImageButton search_clear;
    private Button search;
    private AutoCompleteTextView query;
    private ArrayAdapter<String> adapter;
    private LinearLayout empty_view, linearLayout3 ;
    private ExtendedListView lv_common;
    private Button loadagain, loadagainnet;
    private RefreshLayout refresh_common;
    /**
     * Chosen in initData2 from status and passed to CarStatusAdapter; a status matching none of
     * the four compared values leaves it unchanged.
     */
    private static boolean   isUse;
    private CarStatusAdapter carStatusAdapter;

    String area_id,isMajor,isDiaodu, roleType;
    private String organId="";

    /**
     * requestType 2 marks a refresh, which uses the refresh spinner; 1 marks a page load, which
     * uses the loading indicator. Both onResult and stopRefreshOrLoad branch on it. curPage is
     * sent as the offset parameter.
     */
    private int curPage=0, requestType=-1;
    /**
     * Set by saveToHistory; true only when the trimmed query is non-empty, which makes
     * search_after send search_str as the car number filter.
     */
    private boolean isSearch=false;
    private String search_str="";
    private SharedPreferences sp;
    private View header;
    /**
     * Backs carStatusAdapter directly, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<NewCarStatusBean> list_carStatus=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 可见且数据尚未返回时刷新
        if (isVisibleToUser && needUpdate) {
            // needUpdate is false until initData2 has run, so a hint that arrives before the views
            // exist sends no request.
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.carstatus_car_easy_carstatus_free, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        //initData
        initData2();
        bindAction();

    }


    /**
     * Must run after initViews, because it sets adapters on query and lv_common and may call
     * onRefresh, which uses refresh_common.
     */
    private void initData2() {
        // Search history lives in its own preferences file under historykey, separate from the
        // user info read below.
        sp = getActivity().getSharedPreferences("key_search_history.xml", getActivity().MODE_PRIVATE);
        String STR=sp.getString("historykey", "");
        setAdapter(STR);

        SharedPreferences userInfo = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        roleType = userInfo.getString("role_type", "");
        area_id = userInfo.getString("areaid", "");
        isMajor = userInfo.getString("ismajor", "");
        isDiaodu = userInfo.getString("isdiaodu", "");
        organId = userInfo.getString("organid", "");
        // FREE and an empty status give isUse false; STANDBY and USE give true.
        if (status.equals(status1)) {
            isUse = false;
        } else if (status.equals(carPosition1)) {
            isUse = false;
        } else if (status.equals(carPosition2)) {
            isUse = true;
        } else if (status.equals(carPosition3)) {
            isUse = true;
        }

        carStatusAdapter = new CarStatusAdapter(getActivity(), list_carStatus, isUse);
        lv_common.setAdapter(carStatusAdapter);
        // The adapter platform follows the same mode check that requestNet uses to pick the
        // endpoint.
        if (CommonUtils.isGovMode()) {
            carStatusAdapter.setPlatform("user");
        } else {
            carStatusAdapter.setPlatform("rent");
        }
        // Marks the pending first request as a refresh, so its reply replaces the list and stops
        // the refresh spinner.
        requestType=2;
        needUpdate=true;
        if (getUserVisibleHint()) {
            onRefresh();
        }
    }

    /**
     * The no-network view, the empty view and both retry buttons all restart an unpaged search
     * with the current query.
     */
    private void bindAction() {
        refresh_common.setOnRefreshListener(this);
        linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPage=0;
                requestType=2;
                search();
            }
        });
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPage=0;
                requestType=2;
                search();
            }
        });
        loadagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPage=0;
                requestType=2;
                search();
            }
        });
        loadagainnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPage=0;
                requestType=2;
                search();
            }
        });
    }

    //初始化参数
    public static NewCarStaticSatutsFragment newInstance(String params) {
        // The status is stored before the fragment is constructed, so it is ready when initData2
        // runs.
        status = params;
        return new NewCarStaticSatutsFragment();
    }

    private void setAdapter(String STR) {
        // String.split drops trailing empty strings, so the stored value A1,B2, gives the two
        // entries A1 and B2. The adapter is built once per view, so queries saved later appear
        // only after the view is created again.
        String[] history=STR.split(",");
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, history);
        // Only the last 10 entries are offered. Entries are appended, so these are the 10 newest.
        if(history.length>10){
            String[] strings=new String[10];
            System.arraycopy(history, history.length - 10, strings, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, strings);
        }
        query.setAdapter(adapter);
        // Picking a history entry fills the box with it and searches at once.
        query.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                search();
            }
        });
    }

    private void initViews(View mainView) {

        // Clearing focus when the keyboard hides keeps the box from holding focus after input
        // ends.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.info("mzkml","键盘显示 高度" + keyboardHeight);
            }
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.info("mzkml","键盘隐藏 高度" + keyboardHeight);
                query.clearFocus();
            }
        });

        refresh_common = (RefreshLayout) mainView.findViewById(R.id.refresh_common);
        refresh_common.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        lv_common = (ExtendedListView) mainView.findViewById(R.id.lv_common);
        empty_view = (LinearLayout) mainView.findViewById(R.id.empty_view);
        linearLayout3=(LinearLayout)mainView.findViewById(R.id.linearLayout3);
        loadagainnet=(Button)mainView.findViewById(R.id.loadagainnet);
        header=getActivity().getLayoutInflater().inflate(R.layout.header, null);
        loadagain = (Button) mainView.findViewById(R.id.loadagain);
        query=(AutoCompleteTextView)mainView.findViewById(R.id.query);
        search_clear=(ImageButton)mainView.findViewById(R.id.search_clear);
        // The clear button starts hidden and is shown by SearchTextWatcher once the box has text.
        search_clear.setVisibility(View.GONE);
        search=(Button)mainView.findViewById(R.id.search);
        search_clear.setOnClickListener(this);
        search.setOnClickListener(this);
        search.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        search.setVisibility(View.GONE);
            //检测搜索框的监听事件
        query.addTextChangedListener(new SearchTextWatcher());
        //输入框的事件和监听

        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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

    private class SearchTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the box runs search, which sets isSearch to false and fetches the
            // unfiltered list. The clear button reaches this path through setText.
            if (s.length() ==0){
                search_clear.setVisibility(View.GONE);
                search();
            }else{
                search_clear.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            // setText triggers afterTextChanged, which hides this button and runs the unfiltered
            // search.
            query.setText("");
            search_str="";
        } else if (id == R.id.search) {
            search();
        }
    }

    private void saveToHistory() {
        //将搜索的名字存为历史
        String interior=query.getText().toString().trim();
        String STR2=sp.getString("historykey", "");
        StringBuilder sb=new StringBuilder(STR2);
        if(!TextUtils.isEmpty(interior)){
            isSearch=true;
            sb.append(interior+",");
            // The text is appended to sb in every case, but it is committed only when it is not
            // already a whole stored entry. For example, with stored "A1,B2," a query of "B2" writes
            // nothing. isSearch is still set to true, so the query is sent either way.
            if(!(","+STR2).contains(","+interior+",")){
                SharedPreferences.Editor et=sp.edit();
                et.putString("historykey", sb.toString());
                et.commit();
                }
            }else{
                isSearch=false;
            }
        }

    private void search() {
        // Every search starts at the first page.
        curPage=0;
        search_str = query.getText().toString().trim();
        saveToHistory();
        // Clearing the list and notifying the adapter first removes the old rows before the new
        // reply arrives.
        if (list_carStatus != null) {
            list_carStatus.clear();
        }
        if (carStatusAdapter != null) {
            carStatusAdapter.notifyDataSetChanged();
            carStatusAdapter.notifyDataSetInvalidated();
        }
        // The Thread is never started; View.post runs its run method on the UI thread, so the
        // spinner and the view changes in requestNet happen there.
        final Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                requestType=2;
                refresh_common.setRefreshing(true);
                search_after();
            }
        });
        refresh_common.post(thread);
    }

    /**
     * With no network it shows only the no-network view and stops the indicator, leaving the list
     * and empty view as they were.
     */
    private void requestNet(String search_str) {
        if(NetworkUtil2.isNetworkAvailable(getActivity())){
            //隐藏无网络页面
            linearLayout3.setVisibility(View.GONE);
            empty_view.setVisibility(View.GONE);
            //显示列表
            lv_common.setVisibility(View.VISIBLE);
            refresh_common.setVisibility(View.VISIBLE);

            // motionStatus is always STILL here; carNo is empty for an unfiltered search.
            Map<String, String> map=new HashMap<String, String>();
            map.put("offset", curPage+"");
            map.put("status", status);
            map.put("motionStatus","STILL");
            map.put("carNo", search_str);
            map.put("organId",organId);

            // Registers this fragment as the callback, whose onResult handles the reply. The
            // endpoint depends on the same mode check used for the adapter platform.
            HttpRequestTask utils=new HttpRequestTask(getActivity(), null);
            utils.setRequestType(2);
            utils.setCallback(this);
            if (CommonUtils.isGovMode()) {
                utils.execute(ApiUrls.carStatusV2Url, map);
            } else {
                utils.execute(ApiUrls.carStatusByMotionStateUrl, map);
            }
        }else{
            //显示无网的界面
            linearLayout3.setVisibility(View.VISIBLE);
            stopRefreshOrLoad();
        }
    }

    /**
     * Chooses between filtered and unfiltered requests from isSearch, which only saveToHistory
     * changes.
     */
    private void search_after() {
        if (isSearch) {
            LogUtils.debug(TAG, "searchWithParms");
            requestNet(search_str);
        } else {
            LogUtils.debug(TAG, "search no params");
            requestNet("");
        }
    }

    /**
     * Unlike search, this skips saveToHistory, so a pull-down reuses the filter from the last
     * search even if the box text has changed since.
     */
    @Override
    public void onRefresh() {
        requestType=2;
        curPage=0;
        final Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                refresh_common.setRefreshing(true);
                search_after();
            }
        });
        refresh_common.post(thread);
    }

    /**
     * Stops the indicator that matches requestType; a value other than 1 or 2 stops neither.
     */
    private void stopRefreshOrLoad() {
        if(requestType==2)
        {
            refresh_common.setRefreshing(false);
        }
        if(requestType==1)
        {
            refresh_common.setLoading(false);
        }

    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> info) {
        // Drops replies that arrive after the fragment is detached, since the code below uses
        // getActivity and getString.
        if (!isAdded()) {
            return;
        }
        // Any reply, success or not, ends the pending first-load state, so later visibility
        // changes no longer refresh.
        needUpdate=false;

        // result holds a result status string, a model JSON string on success and a message
        // otherwise.
        String resultstr=(String)result.get("result");
        if(! TextUtils.isEmpty(resultstr))
        {
            if(resultstr.equals("success"))
            {
                // model is parsed into a map and its carBaseDTOList entry into beans; for example,
                // a model with two cars in carBaseDTOList yields a list of two NewCarStatusBean.
                Map<String, Object> serializable=JsonUtils.parseJsonToMap(result.get("model").toString());
                List<NewCarStatusBean> model=JsonUtils.fromJson(serializable.get("carBaseDTOList").toString(),
                        new TypeToken<List<NewCarStatusBean>>(){});
                // A refresh replaces the rows, a page load appends them.
                if(model != null && model.size()!=0)
                {
                    if(requestType==2)
                    {
                        list_carStatus.clear();//注意 这里是把已经返回的数据给删除了
                        list_carStatus.addAll(model);
                    }
                    else if(requestType==1)
                    {
                        list_carStatus.addAll(model);
                    }

                    carStatusAdapter.notifyDataSetChanged();
                }else {
                    // An empty refresh clears the list, so the empty view below is shown; an empty
                    // page load keeps the current rows and only shows a toast.
                    if(requestType==2)
                    {
                        LogUtils.debug(TAG,"refresh clear");
                        list_carStatus.clear();
                   } else{
                        LogUtils.debug(TAG,"onload no data");
                        showToast(getString(R.string.no_data));
                   }
                }
                // Shown after both the filled and empty branches, so a refresh that returns no
                // cars always ends on the empty view.
                if(list_carStatus==null || list_carStatus.size()==0){
                    empty_view.setVisibility(View.VISIBLE);
                    lv_common.setVisibility(View.GONE);
                    refresh_common.setVisibility(View.GONE);
                }
                stopRefreshOrLoad();
            }else{
                //加载下一页失败时提示没有更多车辆

                if(requestType==1)
                {
                    // A failed page load keeps the current list visible and reports that there are
                    // no more cars.
                    CommonUtils.showToast(getActivity(), getString(R.string.nomorecars));
                    stopRefreshOrLoad();
                    empty_view.setVisibility(View.GONE);
                    lv_common.setVisibility(View.VISIBLE);
                    refresh_common.setVisibility(View.VISIBLE);
                }
                else{
                    // A failed refresh shows the server message and the empty view, which can be
                    // tapped to retry.
                    CommonUtils.showToast(getActivity(), result.get("message").toString());
                    stopRefreshOrLoad();
                    empty_view.setVisibility(View.VISIBLE);
                    lv_common.setVisibility(View.GONE);
                    refresh_common.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // A missing or empty result status is reported as a system error and handled like a
            // failed refresh.
            CommonUtils.showToast(getActivity(), getString(R.string.system_error));
            stopRefreshOrLoad();
            empty_view.setVisibility(View.VISIBLE);
            lv_common.setVisibility(View.GONE);
            refresh_common.setVisibility(View.GONE);
        }
    }
}
