/*
 * Shows a paged, searchable list of customer organizations fetched with HttpRequestTask2 from
 * ApiUrls.pageCustomerOrganUrl. refreshData resets offset to 0 and sets loadMode 2, onLoadMore
 * moves offset on by 10 and sets loadMode 1, and requestData sends offset plus the saved
 * customerName filter. onDataLoaded then reads loadMode to replace or append rows and to stop the
 * matching spinner. A search action saves the typed name and refreshes, and emptying the field
 * drops the filter and refreshes. An AddCustomerFinishEvent also triggers a refresh, and the
 * title's right button starts adding a unit in a way that depends on the edition.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CustomOrganAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.AddCustomerFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CustomOrganBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.carregistration.view.AddCustomUnitDialog;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, refresh, load-more and request callback, so all these paths share lists,
 * offset, loadMode and customerName.
 */
public class CustomOrganActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private ListView listView;
    private CustomOrganAdapter adapter;
    /**
     * The adapter holds this same list, so rows are changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<CustomOrganBean> lists = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private ContainsEmojiEditText query_Complete_tv;
    private ImageButton search_clear;
    // 2：刷新，1：加载更多
    private int loadMode;
    /**
     * Start index of the page to request; pages are 10 rows, e.g. 0, then 10 and 20 after two
     * load-mores.
     */
    private int offset = 0;
    private LinearLayout net_error, empty_view;
    /**
     * Filter sent with every request; empty means no filter, and it changes only on a search
     * action or when the field is emptied.
     */
    private String customerName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first refresh and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.car_easy_custom_company);
        initTitle();
        initViews();
        setupAdapter();
        refreshData();
        setViewListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddCustomerFinishEvent event) {
        if (event != null) {
            refreshData();
        }
    }

    private void setViewListeners() {

        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                query_Complete_tv.setText("");
                // Setting the text to empty also fires the watcher below, which hides this button
                // and refreshes the unfiltered list.
                customerName = "";
            }
        });

        query_Complete_tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning true consumes it, and
                // other actions get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = StringDisplayUtil.nullToEmpty(query_Complete_tv.getText().toString().trim());
                    // Saved only with a reload, so later page loads keep the filter of the shown
                    // list.
                    if (TextUtils.isEmpty(s)) {
                        showToast(R.string.bus_search_null_hint);
                    } else {
                        customerName = s;
                        refreshData();
                    }
                    return true;
                }
                return false;
            }
        });

        query_Complete_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Typing alone never reloads; only the change to an empty field does, so deleting
                // the last character shows the full list again.
                if (TextUtils.isEmpty(s.toString())) {
                    search_clear.setVisibility(View.GONE);
                    customerName = "";
                    refreshData();
                } else {
                    search_clear.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.custom_organ));
        TextView rightView = titleHelper.getRightTitleView();
        rightView.setTextColor(getResources().getColor(R.color.c7));
        rightView.setText(R.string.newadd);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alternate edition adds a unit through a dialog; other editions open a
                // separate screen.
                if (CommonUtils.isAlternateEdition()){
                    AddCustomUnitDialog.newInstance()
                            .show(getSupportFragmentManager(), "add_unit");
                }else {
                    ActivityNavigator.getInstance().openCustomInfoMain(CustomOrganActivity.this);
                }
            }
        });
    }
    /**
     * 初始化布局
     */
    private void initViews() {
        query_Complete_tv = (ContainsEmojiEditText) findViewById(R.id.query_Complete_tv);
        search_clear = (ImageButton) findViewById(R.id.search_clear);
        net_error = (LinearLayout) findViewById(R.id.net_error);
        empty_view = (LinearLayout) findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.list);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color
                .color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        net_error.setOnClickListener(this);
        empty_view.setOnClickListener(this);

        // When the keyboard hides, focus is taken off the search field; the two log calls only
        // record the keyboard height.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {

                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardSize);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardSize);

                query_Complete_tv.clearFocus();
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void requestData() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // With a network, the empty and error views are hidden and the list is shown before
            // the request goes out.
            setContentVisible(false);
            net_error.setVisibility(View.GONE);
        } else {
            net_error.setVisibility(View.VISIBLE);
            // With no network the refresh or loading state is stopped and a load-more page is
            // given back.
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            if (loadMode == 1) {
                // E.g. a load-more that raised offset from 10 to 20 puts it back to 10, so the
                // next attempt asks for the same page.
                offset -= 10;
            }
            return;
        }
        // 参数容器
        Map<String, String> params = new HashMap<>();
        // The params map holds only strings, so offset is sent as text; customerName is sent only
        // when not empty.
        params.put("offset", offset + "");
        if (!JsonUtils.isEmpty(customerName)) {
            params.put("customerName", customerName);
        }
        // Results are handed to this activity's RequestCallback method, onDataLoaded.
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setRequestMode(2);
        requestTask.setCallback(this);
        requestTask.execute(ApiUrls.pageCustomerOrganUrl, params);

    }

    /**
     * True shows only the empty view; false hides it and shows the list and the refresh layout.
     */
    private void setContentVisible(boolean visible) {
        empty_view.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void setupAdapter() {
        adapter = new CustomOrganAdapter(this, lists);
        listView.setAdapter(adapter);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Offset and mode are set at once, but the spinner and request start in a Runnable posted
        // to refreshLayout, so they run on a later pass of the main thread's message queue.
        offset = 0;

        loadMode = 2;
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        });

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Tapping the empty view or the network-error view retries with a full refresh from offset
        // 0.
        if (i == R.id.empty_view) {
            refreshData();
        } else if (i == R.id.net_error) {
            refreshData();
        }
    }

    @Override
    public void onDataLoaded(Map<String, Object> response, Map<String, String> headers) {
        try {
            String result = (String) response.get("result");
            String message = (String) response.get("message");
            if ("success".equals(result)) {
                // If "model" is missing, toString throws and the catch block stops both spinners
                // and shows the data-exception toast.
                List<CustomOrganBean> models = JsonUtils.fromJson(response.get("model").toString(),
                        new TypeToken<List<CustomOrganBean>>() {
                        });
                // On a refresh, an empty result shows the empty view and clears the old rows from
                // lists.
                if (models == null || models.size() == 0) {
                    // 没有更多数据
                    if (loadMode == 1 || loadMode == 2) {
                        // Both spinners are stopped whatever the mode; a load-more only toasts
                        // that there is no more data and keeps the rows it has.
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        if (loadMode == 1) {
                            showToast(getString(R.string.notdatemore));
                        }
                        if (loadMode == 2) {
                            lists.clear();
                            adapter.notifyDataSetChanged();
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    } else {
                        empty_view.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (loadMode == 2) {
                        lists.clear();
                        lists.addAll(models);

                    } else if (loadMode == 1) {
                        if (lists != null) {
                            // New rows go after the existing ones; a page of fewer than 10 rows,
                            // e.g. 4 rows at offset 10, is taken as the last page.
                            lists.addAll(lists.size(), models);
                            if (models.size() < 10) {
                                // 没有更多数据
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();

                    if (loadMode == 2 || loadMode == 0) {
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                        // Scrolls to the first new row, e.g. 10 old rows plus 4 new give
                        // lists.size() 14 and selection 10.
                        listView.setSelection(lists.size() - models.size());
                    }
                }

            } else {
                // 失败
                if (message != null && !TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    showToast(message);
                }
                if (loadMode == 2) {
                    refreshLayout.setRefreshing(false);
                }
                if (loadMode == 1) {
                    refreshLayout.setLoading(false);
                }
                // A failed refresh shows the empty view, while a failed load-more keeps the rows
                // already shown.
                if (loadMode != 1) {
                    setContentVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or cast error ends both loading states so neither spinner keeps running.
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            showToast(getString(R.string.data_exception));
        }

    }

    @Override
    public void onLoadMore() {

        // Advances offset before the request; requestData takes the 10 back if there is no
        // network.
        loadMode = 1;
        offset += 10;
        requestData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering refresh events to this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
