/*
 * Shows the help-center article list with a search header, pull-to-refresh and paged load-more. A
 * refresh or load-more posts a Runnable that sets loadType and offset, shows the matching
 * indicator and calls requestData, which sends a request for one page of 10 items. reqGetComplete
 * then uses loadType to either replace or extend helpCenterList, stops the indicator and notifies
 * the adapter. loadType and offset are fields shared by the Runnables and the callback, so a
 * response is handled according to whichever request was started last.
 */
package com.obvoto.careasy.baselib.base.helpcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.helpcenter.adapter.HelpCenterListAdapter;
import com.obvoto.careasy.baselib.base.helpcenter.bean.HelpCenterMainBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.SlideListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助中心 列表主页
 */

public class HelpCenterMainActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {

    private RefreshLayout refreshLayout;

    private SlideListView listView;

    private HelpCenterListAdapter adapter;

    private Button reloadButton;

    /**
     * The same list instance is handed to the adapter, so it is only cleared or appended to, never
     * reassigned, and notifyDataSetChanged makes each change visible.
     */
    private List<HelpCenterMainBean> helpCenterList = new ArrayList<>();

    //1：加载更多；2：刷新
    private int loadType = -1;

    /**
     * Start index of the last page requested, moving in steps of 10 to match "max": a refresh sets
     * 0, and two load-mores then ask for 10 and 20.
     */
    private int offset = 0;

    public static void start(Context activity) {
        Intent intent = new Intent(activity, HelpCenterMainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Assigned before super.onCreate, so the field already holds this drawable when
        // BaseActivity's onCreate executes.
        statusBarColor = R.drawable.car_easy_left_to_right_green_gradient;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_main_help_center);
        initViews();
        initHeader();
        initAdapter();
        // The first load goes through the same refresh path as the pull gesture, so the refreshing
        // indicator is shown for it too.
        onRefresh();
    }

    private void initViews() {
        findViewById(R.id.btn_title_back).setOnClickListener(this);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        listView = (SlideListView) findViewById(R.id.elv_check);
        listView.setCacheColorHint(Color.TRANSPARENT);
        reloadButton = (Button) findViewById(R.id.load_again_net_error_bt);
        reloadButton.setOnClickListener(this);
    }

    //header布局
    private void initHeader() {
        View headView = LayoutInflater.from(this).inflate(R.layout.car_easy_main_help_center_head, null);
        // The header's search field only acts as a click target here; tapping it opens
        // HelpCenterSearchActivity instead of taking input on this page.
        headView.findViewById(R.id.query_Complete_tv).setOnClickListener(this);
        listView.addHeaderView(headView);
    }

    private void initAdapter() {
        adapter = new HelpCenterListAdapter(this, helpCenterList);
        listView.setAdapter(adapter);
    }

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        // The keyword sent from this page is always empty; keyword requests are made by the search
        // page.
        String keyWord = "";
        params.put("keyWord", keyWord);
        params.put("offset", offset + "");
        params.put("max", "10");
        // belongSource comes from the "user_info_car" preferences and is sent as "" when it has
        // never been stored.
        final SharedPreferences user = CommonUtils.getSharedPreferences(this, "user_info_car");
        //添加用户维度
        params.put("belongSource", user.getString("belongSource", ""));
        //过滤重定向链接
        params.put("isNeedInterceptUrl","YES");
        // deploySign is the organ id or the user id when a deploy mode is set; otherwise
        // CommonUtils decides what to put under that key.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        // The callback is this activity, so the response arrives in reqGetComplete; loadType and
        // offset are not sent with the task and are read from the fields when it returns.
        HttpRequestTask requestTask = new HttpRequestTask(this, null);
        requestTask.setDialogType(2);
        requestTask.setCallback(this);
        requestTask.execute(ApiUrls.helpListUrl, params);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_title_back) {
            //返回页面
            onBackPressed();

        } else if (i == R.id.query_Complete_tv) {
            //直接打开搜索页面
            openSearch();

        } else if (i == R.id.load_again_net_error_bt) {
            // The network-error reload button restarts from the first page rather than retrying
            // the last page.
            onRefresh();

        }
    }

    private void openSearch() {
        Intent intent = new Intent(this, HelpCenterSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Posted to the layout rather than run directly, so when this is called from onCreate the
        // task runs later on the UI thread and setRefreshing takes effect on the layout.
        refreshLayout.post(refreshTask);
    }

    /**
     * 刷新线程
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadType = 2;
            // Resetting offset to 0 makes every refresh start from the first page, and the
            // callback then discards the pages appended before.
            offset = 0;
            refreshLayout.setRefreshing(true);
            requestData();
        }
    };

    @Override
    public void onLoadMore() {
        refreshLayout.post(loadMoreTask);
    }

    /**
     * 加载更多线程
     */
    private Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            Log.i("HelpCenterMainActivity", "run: mLoadRunnable");
            loadType = 1;
            // offset is advanced before the request is sent; reqGetComplete moves it back by 10
            // when the page comes back empty or missing, so the next load-more asks for the same
            // page again.
            offset = offset + 10;
            refreshLayout.setLoading(true);
            requestData();
        }
    };

    @Override
    public void reqGetComplete(Map<String, Object> resultMap) {
        // list stays null when the result is not "success", when the model is empty, or when
        // parsing throws, and the code below treats null as "no data".
        List<HelpCenterMainBean> list = null;
        try {
            // A missing "result", "message" or "model" key makes toString throw a
            // NullPointerException, which the catch turns into the data_exception toast.
            String result = resultMap.get("result").toString();
            String message = resultMap.get("message").toString();
            if (!"success".equals(result)) {
                showToast(message);
            } else {
                String model = resultMap.get("model").toString();
                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(model))) {
                    Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                    String orderStr = modelMap.get("list").toString();
                    list = JsonUtils.fromJson(orderStr, new TypeToken<List<HelpCenterMainBean>>() {
                    });
                }
            }
        } catch (Exception e) {
            Log.e("HelpCenterMainActivity", "postFormComplete: ", e);
            showToast(R.string.data_exception);
        }
        // Load-more trace: at offset 20 a reply of 4 items shows the no-more toast, appends them
        // and keeps offset 20, so the next load-more asks for 30; a reply of 0 items moves offset
        // back to 10.
        if (loadType == 1) {
            if (list != null) {
                if (list.size() < 10) {
                    if (list.size() == 0) {
                        offset = offset - 10;
                    }
                    showToast(getResources().getString(R.string.notdatemore));

                }
                helpCenterList.addAll(list);
            } else {
                offset = offset - 10;
                showToast(getResources().getString(R.string.notdatemore));
            }
            refreshLayout.setLoading(false);
        } else if (loadType == 2) {
            // The list is cleared even when list is null, so a failed refresh leaves the page
            // empty.
            helpCenterList.clear();
            if (list != null) {
                int size = list.size();
                if (size != 0) {
                }
                helpCenterList.addAll(list);
            }
            refreshLayout.setRefreshing(false);
        }
        // Reached for both branches and for failures, so the adapter always redraws after a
        // response.
        adapter.notifyDataSetChanged();
    }

}
