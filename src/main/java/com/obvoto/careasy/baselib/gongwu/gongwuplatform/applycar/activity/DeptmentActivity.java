/*
 * Shows a searchable list of departments and hands the chosen one to other screens through
 * EventBus. loadDepts sends a request to one of two endpoints, filtered by keyword when it is not
 * empty. onDataLoaded parses the reply into depts, the list shared with the adapter. The search
 * field's editor action sets keyword and reloads, and emptying the field resets keyword. Tapping a
 * row posts a ChooseDeptFinishEvent with that row's name and id and closes the screen, while the
 * empty view and the network-error view both act as retry buttons.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DeptListAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ChooseDeptFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DeptListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 部门列表搜索
 */

public class DeptmentActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    private ListView listView;
    private LinearLayout emptyView;
    private LinearLayout netErrorView;
    private ContainsEmojiEditText searchEdit;
    private ImageButton clearButton;
    private List<DeptListBean> depts = new ArrayList<>();
    private DeptListAdapter adapter;
    /**
     * Holds the current search filter; when it is empty, no deptName parameter is sent, so the
     * full list is requested.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_deptment);
        initTitleBar();
        initViews();
        initAdapter();
        // The first request goes out before setListeners attaches the search and click listeners;
        // both only use fields already set by initViews and initAdapter.
        reload();
        setListeners();
    }


    private void setListeners() {
        // 清除关键字
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the text and the filter but sends no request, so the list keeps the last
                // results until the next search or retry.
                searchEdit.setText("");
                keyword = "";
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a load; returning true consumes it, and
                // every other action returns false so it keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Surrounding spaces are dropped, so "  sales " is stored and sent as "sales".
                    String inputKeyword = StringDisplayUtil.nullToEmpty(searchEdit.getText().toString().trim());
                    keyword = inputKeyword;
                    reload();
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field, by typing or with the clear button, resets keyword, so a
                // later retry loads the unfiltered list; the clear button shows only while there
                // is text.
                if(TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                    keyword = "";
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps when no data is loaded; otherwise position indexes directly into
                // depts, the adapter's list.
                if(depts == null || depts.size() == 0) {
                    return;
                }
                ChooseDeptFinishEvent event = new ChooseDeptFinishEvent();
                event.setDeptName(depts.get(position).getDeptName());
                event.setDeptId(depts.get(position).getDeptId());
                // The event goes out before finish, so any subscriber receives the chosen name and
                // id as this screen closes.
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(DeptmentActivity.this, getString(R.string.choose_dept));
    }

    private void initViews() {
        searchEdit = (ContainsEmojiEditText) findViewById(R.id.query_Complete_tv);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        netErrorView = (LinearLayout) findViewById(R.id.net_error);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.list);

        netErrorView.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        // When the soft keyboard hides, the search field loses focus; the keyboard heights are
        // only logged.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度"+keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度"+keyboardHeight);
                searchEdit.clearFocus();
            }
        });
    }

    private void loadDepts() {
        // Offline, only the network-error view is shown; no request is made, and the list and
        // empty views keep their previous state.
        if(NetworkUtil2.isNetworkAvailable(this)) {
            // Hides the empty view and shows the list before the request goes out.
            showLoading(false);
            netErrorView.setVisibility(View.GONE);

            Map<String,String> params = new HashMap<>();
            // A keyword of "" sends an empty map, while "sales" sends deptName=sales.
            if(!JsonUtils.isEmpty(keyword)) {
                params.put("deptName", keyword);
            }

            HttpRequestTask2 requestTask = new HttpRequestTask2(DeptmentActivity.this, null);
            requestTask.setRequestType(2);
            requestTask.setCallback(DeptmentActivity.this);
            // The endpoint depends on CommonUtils.hasOrganId, and both endpoints receive the same
            // parameters.
            if (CommonUtils.hasOrganId()){
                requestTask.execute(ApiUrls.deptListByOrganIdUrl, params);
            }else{
                requestTask.execute(ApiUrls.deptListUrl, params);
            }
        } else {
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing true shows the empty view and hides the list, and false does the reverse; true is
     * passed when the server reply is not a success.
     */
    private void showLoading(boolean netWorkError) {
        emptyView.setVisibility(netWorkError ? View.VISIBLE : View.GONE);
        listView.setVisibility(netWorkError ? View.GONE : View.VISIBLE);
    }

    private void initAdapter() {
        adapter = new DeptListAdapter(this, depts);
        listView.setAdapter(adapter);
    }

    private void reload() {
        loadDepts();
    }

    @Override
    public void onClick(View v) {
        // The empty view and the network-error view both retry with the current keyword.
        if (v.getId() == R.id.empty_view) {
            reload();
        } else if (v.getId() == R.id.net_error) {
            reload();
        }
    }

    @Override
    public void onDataLoaded(Map<String, Object> resultMap, Map<String, String> statusMap) {
        try {
            String result = (String) resultMap.get("result");
            String message = (String) resultMap.get("message");
            // Only a result equal to "success" is parsed: the reply's model becomes a map, and its
            // deptList becomes a list of DeptListBean.
            if ("success".equals(result)) {
                // A missing model or deptList makes toString throw a NullPointerException, which
                // the catch turns into the data-error toast.
                Map<String, Object> detailMap = JsonUtils.toMap(resultMap.get("model").toString());
                String parseArray = detailMap.get("deptList").toString();
                List<DeptListBean> list = JsonUtils.fromJson(parseArray,new TypeToken<List<DeptListBean>>(){});
                // An empty result clears the old rows and shows the empty view, while the list
                // view stays visible.
                if(list == null || list.size() == 0) {
                    depts.clear();
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    depts.clear();
                    depts.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // The server message is shown unless it is empty or the literal text "null"; after
                // that, the empty view replaces the list.
                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    showToast(message);
                }
                showLoading(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.data_exception));
        }
    }
}
