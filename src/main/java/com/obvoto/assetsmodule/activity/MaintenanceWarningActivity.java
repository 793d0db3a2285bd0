/*
 * Shows a paged list of maintenance warnings with two summary totals and a status filter that
 * opens as a popup grid below the filter bar. onCreate wires the views, the listeners and the
 * popup, then sends the status request and the first page request, whose HttpRequestTask callbacks
 * update shared fields. Paging state (pageNum and listData) is shared by load-more, the empty-view
 * retry and the confirm button, and loadWarningList reads pageNum and statusKey each time it is
 * called. The filter keeps two keys: statusKey is the choice being made in the popup, and
 * confirmedStatusKey is the one last applied. The dismiss listener copies the applied key back
 * unless confirm set skipDismissReset first.
 */
package com.obvoto.assetsmodule.activity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.adapter.MaintenaceWarningAdapter;
import com.obvoto.assetsmodule.adapter.StatusPopuAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.MaintenanceWarningBean;
import com.obvoto.assetsmodule.bean.StatusBean;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：维护预警主页面
 */
public class MaintenanceWarningActivity extends BaseActivity {
    private TextView warningNumText;
    private TextView overdueNumText;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MaintenaceWarningAdapter adapter;
    /**
     * One-based page index, sent as "pageNum". loadNextPage raises it, and each failure path
     * lowers it again, but never below 1.
     */
    private int pageNum=1;
    private int pageSize=10;
    /**
     * Collects every page loaded so far. The same list is handed to the adapter, so item click
     * positions index straight into it.
     */
    private List<MaintenanceWarningBean.ListBean> listData=new ArrayList<>();
    /**
     * Key highlighted in the popup and sent as "maintainWarningEnum". While the popup is closed it
     * equals confirmedStatusKey, because closing without confirming restores it.
     */
    private String statusKey="";
    private LinearLayout orderStatusLayout;
    private RelativeLayout chooseStatusLayout;
    private PopupWindow popupWindow;
    private ImageView popupArrow;
    private TextView statusText;
    private StatusPopuAdapter statusAdapter;
    /**
     * Key applied by the last confirm. The dismiss listener restores the popup selection to this
     * key.
     */
    private String confirmedStatusKey = "";
    /**
     * One-shot flag. Confirm sets it just before dismissing so that onDismiss keeps the new
     * choice, and onDismiss clears it.
     */
    private boolean skipDismissReset = false;
    /**
     * Shared with the popup adapter and refilled in place by loadStatusList, so the adapter always
     * shows this same list instance.
     */
    private List<StatusBean.Data> statusList = new ArrayList<>();
    private LinearLayout emptyLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_maintenance_warning_activity);
        initTitleBar();
        // initViews must run before setListeners and initPopupWindow, because both use the
        // adapter, emptyLayout and filter views it looks up.
        initViews();
        setListeners();
        initPopupWindow();
        // The two requests do not wait for each other, so the first page is sent with the initial
        // empty statusKey.
        loadStatusList();
        loadWarningList();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper=new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this,getString(R.string.assets_maintenance_warning));
        actionBarTitleHelper.getTitleView().setTextColor(getResources().getColor(R.color.c7));
        actionBarTitleHelper.setBackIcon(this,R.drawable.assets_back);
    }

    //初始化控件
    private void initViews(){
        //获取控件
        warningNumText=(TextView)findViewById(R.id.tv_maintenance_warning_num);
        overdueNumText=(TextView)findViewById(R.id.tv_maintenance_overdue_num);
        //设置RC布局
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new MaintenaceWarningAdapter(R.layout.assets_maintenance_warning_item);
        // Inflated with no parent and handed to the adapter, which shows it when there are no
        // items. The emptyLayout inside it also serves as the retry target.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.assets_empty_layout,null);
        adapter.setEmptyView(emptyView);
        emptyLayout = emptyView.findViewById(R.id.ll_empty_view);
        recyclerView.setAdapter(adapter);
        //设置SRF下拉刷新
        refreshLayout=(SmartRefreshLayout)findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh is off, so new pages arrive only through load-more at the bottom.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        //状态选择弹框
        orderStatusLayout = findViewById(R.id.layout_order_status);
        //状态选择布局
        chooseStatusLayout = findViewById(R.id.rl_choose_order_status);
        //状态文本
        statusText = findViewById(R.id.tv_choose_order_status);
        //箭头图片
        popupArrow = findViewById(R.id.img_popuw);
    }
    //加载下一页数据
    private void loadNextPage(){
        // Incremented before the request is sent. A failed request moves it back.
        pageNum++;
        loadWarningList();
    }

    //设置监听器
    private void setListeners(){
        //下拉刷新和加载更多
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });

        //设置列表项点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter was given listData, so the click position is also the index into
                // listData.
                MaintenanceWarningBean.ListBean bean = listData.get(position);
                if (bean != null){
                    AssetsEquipmentMainDetailActivity.start(MaintenanceWarningActivity.this,"",bean.getEquipId(),bean.getCode());
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the detail button is handled, and it opens the same detail screen as
                // tapping the row.
                int i = view.getId();
                if (i == R.id.btn_see_detail) {
                    MaintenanceWarningBean.ListBean bean = listData.get(position);
                    if (bean != null) {
                        AssetsEquipmentMainDetailActivity.start(MaintenanceWarningActivity.this,"",bean.getEquipId(),bean.getCode());
                    }
                }
            }
        });

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the empty view always starts again from the first page.
                pageNum = 1;
                loadWarningList();
            }
        });
    }

    //初始化菜单弹窗
    private void initPopupWindow() {
        //点击筛选弹出筛选菜单
        chooseStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // The popup is as wide as the filter bar. On Android N and later its
                        // height is the screen height minus the bar's bottom edge. For example, a
                        // 1920 px screen with the bar ending at 400 px gives 1520 px, so the popup
                        // fills the area below the bar.
                        popupWindow.setWidth(orderStatusLayout.getMeasuredWidth());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect rect = new Rect();
                            orderStatusLayout.getGlobalVisibleRect(rect);
                            int h = orderStatusLayout.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                            popupWindow.setHeight(h);
                            popupWindow.showAsDropDown(orderStatusLayout);
                        } else {
                            popupWindow.showAsDropDown(orderStatusLayout);
                        }
                        //箭头朝上
                        popupArrow.setImageDrawable(getResources().getDrawable(R.drawable.assets_popuw_close));
                    }
                }
            }
        });
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = new LinearLayout(this);
        //主布局
        View popView = layoutInflater.inflate(R.layout.assets_layout_use_seting_pop, linearLayout);
        // Because the popup is focusable, has a background drawable and accepts outside touches, a
        // touch outside it or the back key dismisses it, which runs the dismiss listener.
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        RecyclerView recyclerView = popView.findViewById(R.id.recyclerView);
        // The status choices are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Adds a 10 dp gap to the left of and below each status cell, converted to pixels for the
        // device.
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtils.dp2px(MaintenanceWarningActivity.this, 10.0F);
                outRect.bottom = DensityUtils.dp2px(MaintenanceWarningActivity.this, 10.0F);
            }
        };
        LinearLayout linearPopup = popView.findViewById(R.id.layout_popup);
        TextView resetTxt = popView.findViewById(R.id.tv_reset);
        TextView sureTxt = popView.findViewById(R.id.tv_sure);
        linearPopup.setPadding(0, 0, 0, 0);
        recyclerView.addItemDecoration(decoration);
        FrameLayout blankLayout = popView.findViewById(R.id.blank_view);
        // Tapping the blank area closes the popup without confirming, so the dismiss listener
        // reverts the selection.
        blankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MaintenanceWarningActivity.this.popupWindow.isShowing()) {
                    MaintenanceWarningActivity.this.popupWindow.dismiss();
                }
            }
        });
        statusAdapter = new StatusPopuAdapter(this, statusList);
        recyclerView.setAdapter(statusAdapter);
        statusAdapter.setOnItemSelectListener(new StatusPopuAdapter.OnStatusSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Only records the tentative key. No list request is sent until confirm is tapped.
                if (statusList != null && statusList.size() > 0) {
                    statusAdapter.notifyDataSetChanged();
                    statusKey = statusList.get(position).getKey();
                    LogUtils.logLongInfo("zzz1","status "+statusKey);
                }
            }
        });
        //重置
        resetTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset checks the entry named "全部" and unchecks the rest, and takes statusKey
                // from the first entry. If no statuses have loaded yet, it requests them again
                // instead.
                if (statusList != null && statusList.size() > 0) {
                    for (int i = 0; i < statusList.size(); i++) {
                        if ("全部".equals(statusList.get(i).getName())) {
                            statusList.get(i).setCheck(true);
                        } else {
                            statusList.get(i).setCheck(false);
                        }
                    }
                    statusKey = statusList.get(0).getKey();
                    statusAdapter.notifyDataSetChanged();
                } else {
                    loadStatusList();
                }
            }
        });
        //确定
        sureTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the dismiss below, because dismissing runs the listener right
                // away and it reads this flag.
                MaintenanceWarningActivity.this.skipDismissReset = true;
                confirmedStatusKey = statusKey;
                // Looks for the entry whose key matches the chosen one and shows that entry's name
                // in the filter bar.
                for (int i = 0; i < statusList.size(); i++) {
                    if (statusList.get(i).getKey() == statusKey) {
                        MaintenanceWarningActivity.this.statusText.setText(statusList.get(i).getName());
                    }
                }
                if (MaintenanceWarningActivity.this.popupWindow.isShowing()) {
                    MaintenanceWarningActivity.this.popupWindow.dismiss();
                }
                // Applying a filter drops all loaded items and restarts at page 1. Clearing the
                // no-more-data state matters because an earlier filter may have reached its last
                // page.
                MaintenanceWarningActivity.this.listData.clear();
                adapter.notifyDataSetChanged();
                MaintenanceWarningActivity.this.pageNum = 1;
                refreshLayout.setNoMoreData(false);
                loadWarningList();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A confirm just ran, so the new selection stays and only the flag is cleared.
                if (skipDismissReset) {
                    skipDismissReset = false;
                } else {
                    //未点确定关闭时，恢复上次确认的状态选择
                    for (int i=0;i<statusList.size();i++){
                        statusList.get(i).setCheck(false);
                    }
                    statusKey = confirmedStatusKey;
                    if (statusList != null && statusList.size() > 0) {
                        for (int i = 0; i < statusList.size(); i++) {
                            if (TextUtils.equals(statusList.get(i).getKey(), confirmedStatusKey)) {
                                statusList.get(i).setCheck(true);
                            }
                        }
                    }
                    statusAdapter.notifyDataSetChanged();
                }
                //箭头朝下
                popupArrow.setImageDrawable(getResources().getDrawable(R.drawable.assets_popuw_open));
            }
        });
    }

    //加载状态选择数据
    private void loadStatusList() {
        // Fetches the filter choices. An offline device only gets a toast, and Reset can retry
        // later.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask requestTask = new HttpRequestTask(this, null);
            Map<String, String> map = new HashMap<String, String>();
            map.put("isNeedInterceptUrl", "YES");
            requestTask.setRequestType(100);
            requestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> returnData) {
                    try {
                        // The "success" value must equal "true", or the server message is shown
                        // and nothing changes. A missing key throws on toString and ends up in the
                        // catch block.
                        String flag = returnData.get("success").toString();
                        if (flag != null && !"true".equals(flag)) {
                            showToast(returnData.get("msg").toString());
                            return;
                        }
                        String result = (String) returnData.get("data");
                        if (!JsonUtils.isEmpty(result)) {
                            if (result != null && !result.equals("")) {
                                // Parses a JSON array of status entries and refills statusList in
                                // place, checking only the entry named "全部". An empty array only
                                // shows a no-data toast and keeps the old entries.
                                List<StatusBean.Data> list = JsonUtils.fromJson(result, new TypeToken<List<StatusBean.Data>>() {
                                });
                                if (list != null && list.size() > 0) {
                                    MaintenanceWarningActivity.this.statusList.clear();
                                    for (int i = 0; i < list.size(); i++) {
                                        if ("全部".equals(list.get(i).getName())) {
                                            list.get(i).setCheck(true);
                                        } else {
                                            list.get(i).setCheck(false);
                                        }
                                        statusList.add(list.get(i));
                                    }
                                } else {
                                    showToast(getString(R.string.assets_no_data));
                                }
                                statusAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(getString(R.string.system_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                        refreshLayout.finishLoadMore();
                    }
                }
            });
            requestTask.execute(AssetsApi.maintainWarningStatusUrl, map);
        } else {
            showToast(getString(R.string.net_exception_tip));
        }
    }

    //加载维护预警列表
    private void loadWarningList(){
        // Each call sends the current pageNum, pageSize and statusKey, so callers set those fields
        // before calling.
        if(NetworkUtil2.isNetworkAvailable(this)){
            HttpRequestTask requestTask=new HttpRequestTask(this,null);
            Map<String,String> map=new HashMap<>();
            map.put("isNeedInterceptUrl","YES");
            // Numbers go as strings. For example, the third page is sent as "3" with a page size
            // of "10".
            map.put("pageNum",""+pageNum);
            map.put("pageSize",""+pageSize);
            map.put("maintainWarningEnum",statusKey);
            requestTask.setRequestType(100);
            requestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> returnData) {
                    try{
                        String flag=returnData.get("success").toString();
                        if(flag!=null&&!"true".equals(flag)){
                            showToast(returnData.get("msg").toString());
                            // A rejected request rolls back the page bump from loadNextPage, so
                            // the next load-more asks for the same page again.
                            if(pageNum>1){
                                pageNum--;
                            }
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        String result=(String) returnData.get("data");
                        if(!JsonUtils.isEmpty(result)){
                            // The totals and the page come from one response. "data" is a JSON
                            // object holding both counts and a nested "appGroupPageVOPage" object
                            // whose "list" field holds the items, so it is parsed in two steps.
                            Map<String,Object>data=JsonUtils.jsonToMap(result);
                            String totalNum=(String)data.get("totalMaintainNum");
                            //设置预警总条数
                            warningNumText.setText(StringDisplayUtil.nullToDash(totalNum));
                            String totalOverdue = (String)data.get("totalMaintainOverDueNum");
                            //设置预警到期总条数
                            overdueNumText.setText(StringDisplayUtil.nullToDash(totalOverdue));
                            String listStr=(String)data.get("appGroupPageVOPage");
                            String listStr1=(String)JsonUtils.jsonToMap(listStr).get("list");
                            // The load-more spinner stops before the page is processed, whatever
                            // the page contains.
                            refreshLayout.finishLoadMore();
                            if(listStr1!=null&&!listStr1.equals("")){
                                List<MaintenanceWarningBean.ListBean> list=JsonUtils.fromJson(listStr1,new TypeToken<List<MaintenanceWarningBean.ListBean>>(){});
                                // New items are appended to the list, and the same listData
                                // instance is set on the adapter again.
                                if (list!=null&&list.size()>0){
                                    listData.addAll(list);
                                    adapter.setNewData(listData);
                                }else {
                                    // An empty first page only shows a toast. An empty later page
                                    // marks the end, so load-more stays off until confirm turns it
                                    // back on. pageNum is not rolled back in this case.
                                    if(pageNum==1){
                                        showToast(getString(R.string.assets_no_data));
                                        refreshLayout.finishLoadMore();
                                    }else{
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }else {
                            // An empty "data" counts as a failure, so the page bump is undone.
                            showToast(getString(R.string.system_error));
                            if(pageNum>1){
                                pageNum--;
                            }
                            refreshLayout.finishLoadMore();
                        }
                    }catch (Exception e){
                        // A parse or cast error is treated like a rejected request, with the same
                        // page rollback.
                        e.printStackTrace();
                        if(pageNum>1){
                            pageNum--;
                        }
                        showToast(getString(R.string.system_error));
                        refreshLayout.finishLoadMore();
                    }
                }
            });
            requestTask.execute(AssetsApi.listMaintainUrl,map);
        }else{
            // When offline no request is sent, and the page bump is undone so the same page is
            // asked for next time.
            showToast(getString(R.string.net_exception_tip));
            if(pageNum>1){
                pageNum--;
            }
            refreshLayout.finishLoadMore();
        }
    }
}
