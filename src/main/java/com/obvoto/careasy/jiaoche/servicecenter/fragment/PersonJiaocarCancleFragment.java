/*
 * Shows a paged, searchable list fetched from ApiUrls.pageReviewUrl with orderCarStatus CANCEL and
 * customerType PERSON. It supports pull-to-refresh, load-more, and a search box whose past terms
 * are kept in shared preferences. Each reload goes through onRefresh or reloadData: the first
 * visible view, a search, an emptied box, the reload views and the three finish broadcasts. Both
 * methods reset offset to 0, set loadType to 2 and post requestList onto the refresh layout, while
 * onLoad sets loadType to 1 and adds 10 to offset first. onRequestResult replaces or appends to
 * dataList according to loadType, and stopRefreshing reads the same loadType to end the matching
 * indicator, so loadType must be set before every request.
 */
package com.obvoto.careasy.jiaoche.servicecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaoCheCheckListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for clicks, pull-to-refresh, load-more and HTTP results, so all
 * of these entry points share the paging and list state below.
 */
public class PersonJiaocarCancleFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout loadLayout;
    private View headerView;
    private Button reloadButton;
    private Button reloadNetButton;

    /**
     * 当前list数据
     */
    private List<JiaoCheBean> dataList;

    /**
     * Created only on the first non-empty result in onRequestResult; until then listView has no
     * adapter and doSearch skips its notify calls.
     */
    private JiaoCheCheckListAdapter listAdapter;

    /**
     * 加载类型
     */
    private int loadType = -1;//1:load,2:refresh

    /**
     * 是否需要加载
     */
    private boolean needLoad = false;

    /**
     * 当前偏移量
     */
    private int offset;

    /**
     * 广播接收器
     */
    private FinishReceiver finishReceiver;

    /**
     * 加载更多失败时是否提示错误信息
     */
    private boolean showMessage = true;

    /**
     * 输入框
     */
    private AutoCompleteTextView et_search_product;

    private ImageButton searchClear;
    /**
     * Sent as the keyword parameter on every request, load-more included, so paging stays within
     * the last searched term; doSearch sets it and emptying the box resets it to empty.
     */
    private String keyKord = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.jiaoche_fragment_waitshenhe, container, false);
        //注册广播接收器
        if (finishReceiver == null) {
            // The receiver is registered here and unregistered in onDestroy; the null check stops
            // a recreated view of the same fragment instance from registering a second receiver.
            registerFinishReceiver();
        }
        return rootView;
    }

    /**
     * 注册广播接收器
     */
    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zkml.careasyapp.jiaochefinish");
        intentFilter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        intentFilter.addAction("com.zkml.careasyapp.feidanfinish");
        finishReceiver = new FinishReceiver();
        getActivity().registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // needLoad starts false and is only set in initViews, so this refresh cannot run before
        // the views exist; the first handled result clears it, so later visibility changes keep
        // the shown list.
        if (isVisibleToUser && needLoad) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化视图
        initViews(view);
        //搜索历史
        loadSearch();

        //初始化列表
        initList();
        //初始化监听
        initListeners();
        // This covers a page that is already visible when its view is created; otherwise the first
        // load waits for setUserVisibleHint.
        if (getUserVisibleHint()) {
            onRefresh();
        }
    }

    /**
     * 搜索历史
     */
    private SharedPreferences sharedPreferences;

    private void loadSearch() {
        sharedPreferences = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String  text= sharedPreferences.getString("historykey", "");
        // The adapter is built only here, when the view is created, so terms saved later by
        // saveSearch appear in the dropdown only after the view is created again.
        showDataList(text);
    }

    private void showDataList(String historyvalue) {
        // Splitting an empty string gives one empty entry, so with no history the adapter holds
        // one blank item; the trailing comma after the last term adds nothing, because split drops
        // trailing empty strings.
        String[] data = historyvalue.split(",");
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, data);

        // Only the last 10 entries, the newest, are shown, because new terms are added to the
        // end.
        if(data.length > 10){
            String[] dataetine = new String[10];
            // Example: with 13 entries this copies indexes 3 to 12 into the 10-slot array.
            System.arraycopy(data,data.length - 10,dataetine,0,10);
            adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, dataetine);

        }
        et_search_product.setAdapter(adapter);
        et_search_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AutoCompleteTextView puts the chosen entry into the box before calling this, so
                // doSearch reads it as the keyword.
                doSearch();
            }
        });

    }

    private void doSearch() {
        keyKord = et_search_product.getText().toString().trim();
        // Blank input only shows a toast; keyKord is left empty and the list is not reloaded.
        if (TextUtils.isEmpty(keyKord)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset=0;
        saveSearch();

        // Clears the shown rows at once, so old results are not visible while the new request
        // runs.
        if (dataList != null) {
            dataList.clear();
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
            listAdapter.notifyDataSetInvalidated();
        }

        onRefresh();

    }

    private void saveSearch() {
        //保存到历史记录中
        String text = et_search_product.getText().toString().trim();
        // The history is read again from storage, not from the adapter, so the new term is
        // appended to the full history and not only to the last 10 shown.
        String  historyvalue= sharedPreferences.getString("historykey", "");;
        if (!TextUtils.isEmpty(text)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            StringBuilder stringBuilder = new StringBuilder(historyvalue);


            // Stops duplicates by looking for ",text," in the stored string; a term that is the end
            // of a longer one, such as "bc" after "abc,", is still saved.
            if (!("," + historyvalue).contains("," + text + ",")) {
                // Each term is stored with a trailing comma; for example, saving "ab" then "cd"
                // gives "ab,cd,". The check above adds a leading comma so that the first term also
                // matches.
                stringBuilder.append(text + ",");
                editor.putString("historykey", stringBuilder.toString());
                editor.apply();
            }
        }
    }


    /**
     * 初始化视图
     */
    private void initViews(View view) {
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardHeight);
                // When the keyboard hides, focus leaves the search box; both callbacks also log
                // the keyboard height.
                et_search_product.clearFocus();
            }
        });
        // Set only after the view exists, which is what setUserVisibleHint relies on before it
        // calls onRefresh.
        needLoad = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        loadLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
        et_search_product = (AutoCompleteTextView) view.findViewById(R.id.query);

        et_search_product.setHint(R.string.hint_input_key_ds);
        searchClear = (ImageButton) view.findViewById(R.id.search_clear);
        Button btn_ok = (Button) view.findViewById(R.id.search);
        searchClear.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_ok.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so searches start from the keyboard search action or a
        // history pick; onClick still handles the button if it is shown.
        btn_ok.setVisibility(View.GONE);

        et_search_product.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit, but only an emptied box reloads, with keyKord reset to
                // empty; the clear button reaches this path by setting empty text.
                if (TextUtils.isEmpty(s.toString())) {
                    keyKord = "";
                    onRefresh();
                }
            }
        });

        et_search_product.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the search action; other IME actions keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        int i=v.getId();
        if(i== R.id.search_clear) {
            et_search_product.setText("");
        }else if(i== R.id.search) {
            doSearch();
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        dataList = new ArrayList<>();
        // This runs in onViewCreated, before the first setAdapter in onRequestResult, so the
        // header is in place before any rows.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // The reload layout, the empty view and the network reload button all call reloadData,
        // which does the same reset and request as onRefresh.
        loadLayout.setOnClickListener(new View.OnClickListener() {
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

        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        loadType = 2;
        offset = 0;
        // The Thread object serves only as a Runnable: post calls its run on the UI thread, which
        // calls the inner run, so no new thread is started and the spinner and request begin once
        // the layout's message queue reaches them.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestList();
            }
        }));
    }

    /**
     * 请求数据
     */
    private void requestList() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Hides the empty view and any earlier reload layout before each request, so a later
            // failure has to show them again.
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            loadLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // offset moves in steps of 10 through onLoad and onRequestResult; for example, the
            // third page asks for offset 20.
            params.put("offset", offset + "");
            params.put("orderCarStatus", "CANCEL");
            params.put("customerType", "PERSON");

            params.put("keyword", keyKord);
            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
            httpRequestTask2.setRequestType(2);
            Log.e("gac","Request Message");

            // The answer arrives in onRequestResult on this fragment.
            httpRequestTask2.setCallback(this);
            httpRequestTask2.execute(ApiUrls.pageReviewUrl, params);
        } else {
            // Offline: only the reload layout is shown and no request is sent; the refresh or
            // load-more spinner is stopped here.
            loadLayout.setVisibility(View.VISIBLE);
            stopRefreshing();
        }
    }

    @Override
    public void onLoad() {
        loadType = 1;
        // The offset goes up before the request; a failed load-more puts it back so the next
        // load asks for that page again.
        offset += 10;
        requestList();
    }

    @Override
    public void onRefresh() {
        // Resetting offset and setting loadType 2 makes the answer replace dataList instead of
        // being appended.
        loadType = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestList();
            }
        }));
    }

    @Override
    public void onRequestResult(Map<String, Object> resultMap, Map<String, String> tag) {
        try {
            // Drops results that arrive after the fragment is detached, because the code below
            // needs getActivity and the views.
            if (!isAdded()) {
                return;
            }
            // Cleared for any result that gets this far, success or failure, so later visibility
            // changes no longer trigger a refresh.
            needLoad = false;
            Log.e("PersonJiaocarCancleFrag","resultMAP:"+resultMap);
            // A missing result key throws here and lands in the catch, which shows the system
            // error toast.
            if (((String) resultMap.get("result")).equals("success")) {
                // The rows come from model.list; a missing model or list also throws into the
                // catch.
                List<JiaoCheBean> mList = JsonUtils.fromJson(
                        JsonUtils.parseToMap(resultMap.get("model").toString()).get("list").toString(),
                        new TypeToken<List<JiaoCheBean>>() {
                        });
                refreshLayout.setRefreshing(false);
                if (mList == null || mList.size() == 0) {
                    // An empty page on refresh empties dataList, which the check further down
                    // turns into the empty view; on load-more it only shows a no-data toast.
                    if (loadType == 2) {
                        dataList.clear();
                    } else {
                        showToast(getString(R.string.no_data));
                    }

                } else {
                    if (loadType == 2) {
                        dataList.clear();
                        dataList.addAll(mList);
                    } else if (loadType == 1) {
                        dataList.addAll(mList);
                    }
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    } else {
                        listAdapter = new JiaoCheCheckListAdapter(getActivity(), dataList);
                        listView.setAdapter(listAdapter);
                    }
                    // Re-arms the one-time load-more error toast after any non-empty page.
                    showMessage = true;
                }
            } else {
                // A failed refresh swaps the whole list area for the empty view and shows the
                // server message. A failed load-more steps offset back by 10 and shows its message
                // only once until a later non-empty page arrives.
                if (loadType != 1) {
                    setEmptyState(true);
                    CommonUtils.showToast(getActivity(), resultMap.get("message").toString());
                } else {
                    offset -= 10;
                    if (showMessage) {
                        CommonUtils.showToast(getActivity(), resultMap.get("message").toString());
                        showMessage = false;
                    }
                }

                stopRefreshing();
                return;
            }
            // Also covers a successful refresh that left dataList empty.
            if (dataList == null || dataList.size() == 0) {
                setEmptyState(true);
            }

            stopRefreshing();
        } catch (Exception e) {
            // Any parse or cast failure ends here; stopRefreshing still runs so the indicator does
            // not stay on.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            stopRefreshing();
        }
    }

    /**
     * 切换空数据视图
     */
    private void setEmptyState(boolean isError) {
        emptyView.setVisibility(isError ? View.VISIBLE : View.GONE);
        listView.setVisibility(isError ? View.GONE : View.VISIBLE);
        // Hiding refreshLayout also removes pull-to-refresh, so from the empty state a reload only
        // starts by tapping the empty view.
        refreshLayout.setVisibility(isError ? View.GONE : View.VISIBLE);
    }

    /**
     * 停止加载
     */
    private void stopRefreshing() {
        // Only the indicator that matches loadType is stopped, which is why every request path
        // sets loadType first.
        if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * 广播接收器
     */
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each of the three actions registered in registerFinishReceiver leads to a full
            // refresh from offset 0.
            if (action.equals("com.zkml.careasyapp.jiaochefinish") ||
                    action.equals("com.zkml.careasyapp.deletehaipaichecarfinish") ||
                    action.equals("com.zkml.careasyapp.feidanfinish")) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView; it runs when the fragment is
        // destroyed, not when its view is, so the receiver lives across view recreation.
        getActivity().unregisterReceiver(finishReceiver);
    }
}
