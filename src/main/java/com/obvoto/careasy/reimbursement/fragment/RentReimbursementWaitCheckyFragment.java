/*
 * Shows the reimbursement applications still waiting for a check, fetched page by page from the
 * server with hasCheck=NO and an optional keyword. Several actions reset offset to 0 and empty
 * tempItems before requestData runs: pull-to-refresh, the clear button, emptying the text, a
 * search and a NewCheckFinishEvent. Scrolling to the end adds 10 to offset instead.
 * postFormComplete then replaces or appends rows according to loadType, so loadType must be set
 * before each request. Searched keywords are kept as one comma-separated string in
 * SharedPreferences and offered back as a dropdown of the latest ten.
 */
package com.obvoto.careasy.reimbursement.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.adapter.RentReimbursementCheckAdapter;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementCheckBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class RentReimbursementWaitCheckyFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * Rows currently shown. The adapter is built on this same list, so clearing it and calling
     * notifyDataSetChanged empties the view. A refresh response replaces it and a load-more
     * response appends to it.
     */
    private List<RentReimbursementCheckBean> tempItems;
    private RentReimbursementCheckAdapter adapter;
    // 请求类型：0 静默，1 加载更多，2 刷新
    private int loadType = -1;
    /**
     * Row offset sent to the server. It moves in steps of 10, the page size postFormComplete
     * assumes, and drops back by 10 when a load-more gets no rows, fails or cannot be sent, e.g.
     * 20 becomes 30 and then 20 again.
     */
    private int offset = 0;
    private RefreshLayout study_view_course_strategy;
    private ExtendedListView elv_order_list;
    private LinearLayout empty_view, linearLayout3;
    private Button loadagainnet;
    private AutoCompleteTextView query;
    private ImageButton search_clear;
    /**
     * Opened in loadSearchHistory; saveSearchHistory reads and writes through it, so a search can
     * only work once onCreateView has passed that call.
     */
    private SharedPreferences sp;

    /**
     * Empty means no keyword parameter is sent. performSearch sets it; emptying the field or the
     * clear button resets it.
     */
    private String keyword = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reimbursement_fragment_waitcheck,container,false);
        // Registered here and unregistered in onDestroyView, so events arrive only while this
        // fragment's view exists.
        EventBus.getDefault().register(this);
        initViews(view);
        // Must follow initViews, because the history dropdown is attached to query, which
        // initViews looks up.
        loadSearchHistory();
        initListeners();

        // Posted so the spinner starts once the layout is attached; the first page is then
        // requested as a refresh with offset 0.
        study_view_course_strategy.post(new Thread(new Runnable() {
            @Override
            public void run() {
                loadType = 2;
                offset = 0;
                study_view_course_strategy.setRefreshing(true);
                requestData();
            }
        }));

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return view;
    }




    /**
     * 接收对应事件的Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        //如果有更新数据,在网络请求后刷新界面
        if (event != null) {
            // Clears the rows and requests the list again from offset 0 with the current keyword.
            reloadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            Log.i("okhttp", "UseCarWaitVerFragment");
        }
    }


    private void initViews(View self) {
        study_view_course_strategy = (RefreshLayout) self.findViewById(R.id.swipe_check_container);
        study_view_course_strategy.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        elv_order_list = (ExtendedListView) self.findViewById(R.id.elv_check);
        empty_view = (LinearLayout) self.findViewById(R.id.empty_view);
        linearLayout3 = (LinearLayout) self.findViewById(R.id.linearLayout3);
        loadagainnet=(Button)self.findViewById(R.id.loadagainnet);
        LinearLayout search_layout = (LinearLayout) self.findViewById(R.id.ll_search);
        // The search bar is shown only when CommonUtils.isSearchStyle() is true. The search button
        // is hidden below, so a search starts from the keyboard's search action or a dropdown
        // pick.
        if(CommonUtils.isSearchStyle()){
            search_layout.setVisibility(View.VISIBLE);
        }else{
            search_layout.setVisibility(View.GONE);
        }
        query = (AutoCompleteTextView)self.findViewById(R.id.query);
        query.setHint(R.string.input_search_order_driver);
        search_clear = (ImageButton)self.findViewById(R.id.search_clear);
        Button search = (Button)self.findViewById(R.id.search);
        search_clear.setOnClickListener(this);
        search.setOnClickListener(this);
        search.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        search.setVisibility(View.GONE);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field (or leaving the literal text "null") drops the keyword and
                // refreshes, so the unfiltered list returns without a search.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for any other action
                // leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        CommonUtils.initEditText(getActivity(), query);
    }

    //加载搜索历史
    private void loadSearchHistory() {
        sp = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String temp = sp.getString("historykey", "");
        setupHistoryDropdown(temp);
    }

    /**
     * 将搜索内容加入下拉表单
     */
    private void setupHistoryDropdown(String temp) {
        // The stored string ends with a comma and String.split drops trailing empty strings, so
        // "a,b," gives two entries; an empty history gives one empty entry.
        String[] from = temp.split(",");
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, from);
        // Only the last 10 entries are offered, which are the newest because new entries are
        // appended at the end.
        if (from.length > 10) {
            // Copies the newest ten: with 13 entries, indices 3 to 12 are kept in order.
            String[] temp1 = new String[10];
            for (int i = 0; i < 10; i++) {
                temp1[i] = from[from.length - 10 + i];
            }
            adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, temp1);
        }
        //设置搜索历史下拉适配器，最多显示最近10条
        query.setAdapter(adapter);
        // Choosing a suggestion puts its text into the field, then runs the search with it at
        // once.
        query.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performSearch();
            }
        });
    }



    private void performSearch() {
        // The trimmed text becomes the keyword; if it is empty a toast is shown and offset and
        // rows stay as they were.
        keyword = query.getText().toString().trim();
        if(TextUtils.isEmpty(keyword)){
            showToast(getString(com.obvoto.careasy.baselib.R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        //存储搜索历史
        saveSearchHistory();
        // Rows are cleared before onRefresh so the old results disappear while the filtered first
        // page loads.
        if(tempItems != null){
            tempItems.clear();
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    private void initListeners() {
        study_view_course_strategy.setOnRefreshListener(this);
        study_view_course_strategy.setOnLoadListener(this);
        linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        loadagainnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

    /**
     * Same reset as onRefresh, but requestData runs immediately while only the spinner start is
     * posted. The retry views and NewCheckFinishEvent use it.
     */
    private void reloadData() {
        Log.i("ReimbursementWaitCheck", "loadAgain: ");
        loadType = 2;
        if (tempItems != null) {
            tempItems.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        study_view_course_strategy.post(new Thread(new Runnable() {
            @Override
            public void run() {
                study_view_course_strategy.setRefreshing(true);
            }
        }));
        requestData();
    }

    private void saveSearchHistory() {
        String text = query.getText().toString().trim();
        //读取之前存储的文件
        String temp = sp.getString("historykey", "");
        StringBuilder sb = new StringBuilder(temp);
        if (!TextUtils.isEmpty(text)) {
            sb.append(text).append(",");
            //去除重复
            if (!("," + temp).contains("," + text + ",")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
                // Rebuilds the dropdown right away so the new keyword is offered in this session.
                setupHistoryDropdown(sb.toString());
            }
        }
    }

    /**
     * 请求网络数据
     */
    private void requestData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Shows the list and refresh layout and hides the empty and error views; the response
            // then decides which view to show.
            setLoadingVisible(false);
            empty_view.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            Map<String,String> params = new HashMap<String, String>();
            params.put("offset",""+offset);
            // Only applications not yet checked are requested, starting at offset; the keyword
            // narrows the list when present.
            params.put("hasCheck", "NO");
            if(!JsonUtils.isEmpty(keyword)){
                params.put("keyword",keyword);
            }
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setRequestMode(2);
            // The response comes back to this fragment's postFormComplete, which reads loadType to
            // decide between replacing and appending.
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(ApiUrls.findReimbursementApplyCheckListUrl, params);
        } else {
            // Without network no request is sent, so any spinner already started is stopped
            // here (posted, after the spinner that reloadData posts) and a load-more offset step
            // is undone.
            linearLayout3.setVisibility(View.VISIBLE);
            if (loadType == 1) {
                offset -= 10;
            }
            study_view_course_strategy.post(new Runnable() {
                @Override
                public void run() {
                    study_view_course_strategy.setRefreshing(false);
                    study_view_course_strategy.setLoading(false);
                }
            });
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoad() {
        loadType = 1;
        // The offset is advanced before the request is sent; postFormComplete or the no-network
        // branch steps it back when nothing arrives.
        offset +=10;
        requestData();
    }

    @Override
    public void onRefresh() {
        loadType = 2;
        if(tempItems !=null){
            tempItems.clear();
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        // Unlike reloadData, the request is posted as well, so it is sent after the spinner is
        // started on the UI thread.
        study_view_course_strategy.post(new Thread(new Runnable() {
            @Override
            public void run() {
                study_view_course_strategy.setRefreshing(true);
                requestData();
            }
        }));

    }

    @Override
    public void postFormComplete(Map<String, Object> result, Map<String, String> headers) {
        try {
            // Responses that arrive after the fragment is detached are ignored, since getString
            // and getActivity need an attached fragment.
            if(isAdded()){
                Map modelMap = JsonUtils.jsonToMap(result.get("model").toString());
                Log.d("ReimbursementDebug", "modelMap: "+modelMap);
                // A null model map is replaced by one whose list is an empty string, so the parse
                // below still has a value to read.
                if(modelMap == null){
                    modelMap = new HashMap();
                    modelMap.put("list","");
                }
                List<RentReimbursementCheckBean> listData = JsonUtils.fromJson(modelMap.get("list").toString(), new TypeToken<List<RentReimbursementCheckBean>>() {
                });
                if (listData != null && listData.size() != 0) {
                    // A refresh replaces the rows, while a load-more appends them. Fewer than 10
                    // new rows means the last page was reached, so loading stops and a no-more
                    // toast appears.
                    if (loadType == 0 || loadType == 2) {
                        tempItems = listData;
                    } else if (loadType == 1) {
                        if (tempItems != null) {
                            tempItems.addAll(tempItems.size(), listData);
                            if (listData.size() < 10) {
                                study_view_course_strategy.setLoading(false);
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                    }
                    if (tempItems != null && tempItems.size() != 0) {
                        // A new adapter is made for each non-empty response and set on the list,
                        // and the adapter field then refers to it.
                        adapter = new RentReimbursementCheckAdapter(getActivity(),tempItems);
                        elv_order_list.setAdapter(adapter);
                    }
                    if (loadType == 0 || loadType == 2) {
                        adapter.notifyDataSetChanged();
                        study_view_course_strategy.setRefreshing(false);
                    } else if (loadType == 1) {
                        study_view_course_strategy.setLoading(false);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the first appended row: with 10 rows before and 7 added,
                        // tempItems holds 17 and the selection is 10.
                        elv_order_list.setSelection(tempItems.size()-listData.size());
                    }
                } else {
                    // No rows came back, so both spinners stop. A load-more steps offset back and
                    // says there is no more; a refresh shows the empty view.
                    if (loadType == 1 || loadType == 2) {
                        study_view_course_strategy.setLoading(false);
                        study_view_course_strategy.setRefreshing(false);
                    } else {
                        empty_view.setVisibility(View.VISIBLE);
                    }
                    if (loadType == 1) {
                        offset -= 10;
                        showToast(getString(R.string.notdatemore));
                    }
                    if (loadType == 2) {
                        empty_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or cast failure stops both spinners and undoes a load-more step, so the
            // next load asks for the same page again.
            e.printStackTrace();
            study_view_course_strategy.setRefreshing(false);
            study_view_course_strategy.setLoading(false);
            if (loadType == 1) {
                offset -= 10;
            }
            showToast(getString(R.string.system_error));
        }
        if(tempItems != null){
            Log.e("ReimbursementWaitCheck", "postFormComplete tempItems.size(): " + tempItems.size());
        }
    }

    /**
     * 设置加载中显示时的相关控件状态
     */
    private void setLoadingVisible(boolean isShowLoading) {

        // true shows the empty view and hides the list and refresh layout; false does the
        // opposite.
        empty_view.setVisibility(isShowLoading ? View.VISIBLE : View.GONE);
        elv_order_list.setVisibility(isShowLoading ? View.GONE : View.VISIBLE);
        study_view_course_strategy.setVisibility(isShowLoading ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.search_clear){
            // Emptying the field also fires the TextWatcher, which itself resets keyword and calls
            // onRefresh.
            query.setText("");
            keyword = "";
            onRefresh();

        }
    }

}
