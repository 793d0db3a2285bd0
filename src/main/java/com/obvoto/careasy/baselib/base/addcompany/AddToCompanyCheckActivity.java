/*
 * Shows a paged list of pending requests to join a unit, ten rows per page, for the role type
 * given to start(). onCreate registers for AddToCompanyRefreshEvent and calls reload().
 * Pull-to-refresh, taps on the empty or error view and that event all go through reload(), which
 * resets the offset and posts a fresh load; scrolling to the end goes through onLoadMore()
 * instead. loadData() picks the endpoint from roleType and writes the shared
 * ApiUrls.officialCarCode before sending. onRequestResult() then uses loadMode to decide whether
 * to replace or append rows and which spinner to stop.
 */
package com.obvoto.careasy.baselib.base.addcompany;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.addcompany.bean.AddToCompanyBean;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 加入单位审核
 * */

public class AddToCompanyCheckActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    private ListView listView;
    private AddToCompanyAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * The adapter receives this same list instance in initAdapter(), so rows change only by
     * clearing or adding to it and then calling notifyDataSetChanged(); replacing the field would
     * leave the adapter showing the old list.
     */
    private List<AddToCompanyBean> companyList = new ArrayList<>();
    private LinearLayout netErrorLayout;
    private LinearLayout emptyLayout;
    /**
     * Static and set only by start(), so every instance shares it, and a later start() call
     * changes it for an instance that is already open. It is passed to the adapter once, in
     * initAdapter(), and read again on every loadData().
     */
    private static String roleType;
    /**
     * Row offset sent as the "offset" parameter. reload() sets it to 0 and each onLoadMore() adds
     * 10, so after two load-mores the request asks for offset 20.
     */
    private int offset = 0;
    // 0: initial, 1: load more, 2: reload
    private int loadMode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_addto_company_check);
        // Registered here and unregistered in onDestroy(). The detail screen posts
        // AddToCompanyRefreshEvent after a successful approve or reject, and that reloads this
        // list.
        EventBus.getDefault().register(this);
        initTitle();
        initViews();
        // Must follow initViews() because it uses listView, and reload() must come last because it
        // uses refreshLayout and the adapter.
        initAdapter();
        reload();

    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.addto_company_check_title));
    }
    public static void start(Context context, String string){
        roleType = string;
        // A null role type becomes the value of nullToEmpty, which matches none of the three role
        // branches in loadData(), so no request is sent.
        roleType = StringDisplayUtil.nullToEmpty(roleType);
        Intent intent = new Intent(context, AddToCompanyCheckActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SwitchOrganUtil.getInstance().reapplyType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(adapter != null){
            adapter.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SwitchOrganUtil.getInstance().reapplyType();
    }

    /**
     * Delivered on the main thread, so reload() may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddToCompanyRefreshEvent event)
    {
        reload();
    }
    private void initViews() {
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.list);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        netErrorLayout.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * When offline it shows the error layout and stops the spinners. With a role other than RENT, RENT_TOB
     * or GOV no request is sent, so the refresh spinner set in reload() is never cleared.
     */
    private void loadData(){
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // Before a request, the empty view is hidden and the list shown; an empty or failed
            // reload shows the empty view again in onRequestResult().
            setContentVisible(false);

            netErrorLayout.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<>();
            map.put("offset", ""+ offset);
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setMode(2);
            task.setCallback(this);
            // Each branch writes the static ApiUrls.officialCarCode, which is shared outside this
            // screen, before executing. RENT and RENT_TOB share one endpoint, while GOV uses a
            // separate list endpoint.
            if (TextUtils.equals("RENT", roleType)){
                ApiUrls.officialCarCode = "SERVICE_CENTER";
                task.execute(ApiUrls.pageUserWaitCheckUrl, map);
            }else if (TextUtils.equals("RENT_TOB", roleType)){
                ApiUrls.officialCarCode = "RENT";
                task.execute(ApiUrls.pageUserWaitCheckUrl, map);
            }else if (TextUtils.equals("GOV", roleType)){
                ApiUrls.officialCarCode = "GONGWU";
                task.execute(ApiUrls.userCheckListUrl, map);
            }
        } else {
            netErrorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            if(loadMode == 1){
                refreshLayout.setLoading(false);
                // Undoes the 10 added in onLoadMore(), e.g. 20 back to 10, so the next attempt
                // asks for the same page.
                offset -= 10;
            }
        }
    }

    /**
     * true shows the empty state: empty view visible, list and refresh layout hidden, which also
     * removes pull-to-refresh, so tapping the empty view is the way to retry; false is the
     * reverse.
     */
    private void setContentVisible(boolean visible){
        emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
    private void initAdapter() {
        adapter = new AddToCompanyAdapter(this, companyList, roleType);
        listView.setAdapter(adapter);
    }

    private void reload() {
        offset = 0;
        // loadMode is set before the post so onRequestResult() treats the response as a full
        // replacement.
        loadMode = 2;
        // The runnable is queued on the view's message queue, so the spinner and the request start
        // after onCreate() has returned.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.empty_view) {
            reload();
        } else if (id == R.id.net_error) {
            reload();
        }
    }

    @Override
    public void onRequestResult(Map<String, Object> responseObject, Map<String, String> headerMap) {

        try {
            String result = (String) responseObject.get("result");
            String msg = (String) responseObject.get("message");
            if ("success".equals(result)) {
                // "model" holds a JSON text whose "userList" is an array of AddToCompanyBean. A
                // missing key throws on toString(), which the catch below turns into the
                // data-exception toast.
                String modelStr = responseObject.get("model").toString();
                Map<String, Object> modelMap = JsonUtils.parseMap(modelStr);
                String userListStr = modelMap.get("userList").toString();
                List<AddToCompanyBean> organBeanList = JsonUtils.fromJson(userListStr, new TypeToken<List<AddToCompanyBean>>() {
                });

                // An empty page stops both spinners. Load-more says there is no more data, a
                // reload clears the existing rows and shows the empty view. loadMode
                // 0 is never assigned in this class, so the else branch is not reached.
                if (null == organBeanList || organBeanList.size() == 0) {
                    if (loadMode == 1 || loadMode == 2) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        if(loadMode == 1){
                            showToast(getString(R.string.notdatemore));
                        }
                        if(loadMode == 2){
                            companyList.clear();
                            adapter.notifyDataSetChanged();
                            setContentVisible(true);
                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    return;
                }

                if (loadMode == 2) {
                    companyList.clear();
                    companyList.addAll(organBeanList);
                } else if (loadMode == 1) {
                    if (null != companyList) {
                        companyList.addAll(companyList.size(), organBeanList);
                        // A page shorter than ten rows is taken as the last one; e.g. 7 new rows
                        // shows the no-more-data toast right away.
                        if(organBeanList.size() < 10){
                            showToast(getString(R.string.notdatemore));
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                if (loadMode == 1) {
                    refreshLayout.setLoading(false);
                    // Scrolls to the first appended row: 10 old rows plus 7 new gives size 17, and
                    // 17 − 7 = 10, the position of the first new row.
                    listView.setSelection(companyList.size() - organBeanList.size());
                }

                if (loadMode == 0 || loadMode == 2) {
                    refreshLayout.setRefreshing(false);
                }
            } else {
                // The server may send the literal text "null" as the message, which is not shown.
                if(!TextUtils.isEmpty(msg)  && !TextUtils.equals("null", msg)){
                    showToast(msg);
                }
                if(loadMode == 2){
                    refreshLayout.setRefreshing(false);
                    setContentVisible(true);
                }
                if(loadMode == 1){
                    refreshLayout.setLoading(false);
                    // Same rollback as in the offline branch of loadData(), so a failed page can
                    // be requested again.
                    offset -= 10;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.data_exception));
        }

    }

    @Override
    public void onLoadMore() {
        // The offset advances before the request and is rolled back if the request fails or the
        // device is offline.
        loadMode = 1;
        offset += 10;
        loadData();

    }
}
