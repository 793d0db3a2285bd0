/*
 * Shows a paged list of equipment in use, with summary counts and a status filter in a drop-down
 * popup. onCreateView sets up views, status options, adapter and listeners, loads page 1, then
 * builds the popup. Every request goes to the personal-use list endpoint with a type taken from
 * the "From" argument and, unless "All" is chosen, a status. The popup keeps a pending choice in
 * selectedStatus and the applied one in confirmedStatus. Confirming clears the rows and reloads
 * from page 1, while dismissing without confirming restores the applied choice. A
 * maintenance-complete event on EventBus also reloads from page 1, and the fragment stays
 * registered from initView until onDestroy.
 */
package com.obvoto.assetsmodule.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.activity.AssetsEquipmentMainDetail2Activity;
import com.obvoto.assetsmodule.adapter.UseSetingPopuAdapter;
import com.obvoto.assetsmodule.adapter.UsingNewAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.MaintenanceCompleteEvent;
import com.obvoto.assetsmodule.bean.UseSetingBean;
import com.obvoto.assetsmodule.bean.UsingBean;
import com.obvoto.assetsmodule.utils.StringUtils;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UsingFragment extends LazyBaseFragment implements HttpRequestTask.RequestCallback {

    private View rootView;
    private RecyclerView recyclerView;
    private UsingNewAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView totalAmountText;
    private TextView maintenanceWarningText;
    private TextView failureWarningText;
    private LinearLayout layoutOrderStatus;
    private RelativeLayout chooseStatusLayout;
    private TextView statusText;
    private ImageView arrowImage;
    private PopupWindow popupWindow;
    private LinearLayout emptyLayout;
    /**
     * Holds the "From" argument. Only fromOne and fromTwo map to a type.
     */
    private int from = -1;
    public int fromOne = 1;
    public int fromTwo = 2;
    /**
     * 1-based page index. It rises on load-more and falls back by one when that page's reply
     * fails, but never below 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * From 1 gives "1" and from 2 gives "3". Any other value leaves it null.
     */
    private String type;
    /**
     * Status picked in the popup but not yet confirmed. loadData sends this value, and "0" means
     * no status filter.
     */
    private String selectedStatus = "0";
    private String confirmedStatus = "0"; // 已确认的状态值，用于重置弹窗选择恢复
    /**
     * The popup's option list. initStatusList refills the same object, so the popup adapter built
     * from it keeps reading it.
     */
    private List<UseSetingBean> statusList;
    /**
     * Set by the confirm button just before it dismisses the popup. This tells the dismiss
     * listener not to undo the choice, and the listener then clears it.
     */
    private boolean filterChanged = false;
    

    /**
     * Rows from all pages loaded so far. Click handlers index into it by adapter position.
     */
    private List<UsingBean.AppGroupPageVOPageBean.ListBean> listData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.assets_fragment_using, container, false);
        // initStatusList must run before initPopup, which builds the popup adapter on statusList.
        // initAdapter must run before setListeners, which attaches to adapter and emptyLayout.
        initView();
        initStatusList();
        initAdapter();
        setListeners();
        loadData();
        initPopup();
        return rootView;
    }
    

    /**
     * Rebuilds the six status options with "0" (all) as the only checked one. An existing list is
     * cleared and refilled rather than replaced.
     */
    private void initStatusList() {
        if (statusList == null) {
            statusList = new ArrayList<>();
        }
        statusList.clear();
        statusList.add(new UseSetingBean(getResources().getString(R.string.assets_all_status), true, "0"));
        statusList.add(new UseSetingBean(getResources().getString(R.string.assets_normal), false, "1"));
        statusList.add(new UseSetingBean(getResources().getString(R.string.assets_expired), false, "2"));
        statusList.add(new UseSetingBean(getResources().getString(R.string.assets_maintenance_warning), false, "3"));
        statusList.add(new UseSetingBean(getResources().getString(R.string.assets_failure_warning), false, "4"));
        statusList.add(new UseSetingBean(getResources().getString(R.string.assets_maintenance_overdue), false, "5"));
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        totalAmountText = rootView.findViewById(R.id.tv_total_amount);
        maintenanceWarningText = rootView.findViewById(R.id.tv_maintenance_warning);
        failureWarningText = rootView.findViewById(R.id.tv_failure_warning);
        layoutOrderStatus = rootView.findViewById(R.id.layout_order_status);
        chooseStatusLayout = rootView.findViewById(R.id.rl_choose_order_status);
        statusText = rootView.findViewById(R.id.tv_choose_order_status);
        arrowImage = rootView.findViewById(R.id.img_popuw);
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 for a missing "From", which matches neither constant.
        from = bundle.getInt("From");
        if (from == fromOne){
            type = "1";
        }else if (from == fromTwo){
            type = "3";
        }
        // The guard avoids registering twice if initView runs again. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void initPopup() {

        chooseStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popupWindow is assigned later in this same method, so by the time a tap arrives
                // it is set.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {// 显示弹层
                        // 设置弹层的宽度，即使在任何场景和机型下都是跟紧随的控件等宽的
                        popupWindow.setWidth(layoutOrderStatus.getMeasuredWidth());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect visibleFrame = new Rect();
                            layoutOrderStatus.getGlobalVisibleRect(visibleFrame);
                            // Fills from the bar down to the screen bottom. For example, a 1920 px
                            // tall display with the bar ending at 400 px gives a 1520 px popup.
                            // Older versions keep the MATCH_PARENT size given at construction.
                            int height = layoutOrderStatus.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                            popupWindow.setHeight(height);
                            popupWindow.showAsDropDown(layoutOrderStatus);
                        } else {
                            popupWindow.showAsDropDown(layoutOrderStatus);
                        }

                        // Arrow shows the open-popup state. The dismiss listener switches it back.
                        arrowImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.assets_popuw_close));
                    }
                }
            }
        });

        // 创建弹层
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = new LinearLayout(this.getContext());
        View layout = inflater.inflate(R.layout.assets_layout_use_seting_pop, linearLayout);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable together with outside-touch lets a touch outside or the back key
        // dismiss the popup. That goes through the dismiss listener as a cancel.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        RecyclerView recyclerViewPop = layout.findViewById(R.id.recyclerView);

        // Status options are laid out four per row, with 10 dp of space to the left of and below
        // each item.
        recyclerViewPop.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerViewPop.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtils.dip2px(getContext(), 10.0F);
                outRect.bottom = DensityUtils.dip2px(getContext(), 10.0F);
            }
        });

        LinearLayout linearLayoutButton = layout.findViewById(R.id.layout_popup);
        TextView resetText = layout.findViewById(R.id.tv_reset);
        TextView sureText = layout.findViewById(R.id.tv_sure);
        linearLayoutButton.setPadding(0, 0, 0, 0);

        FrameLayout layoutBlank = layout.findViewById(R.id.blank_view);
        // Tapping the blank area under the options dismisses the popup without applying a choice.
        layoutBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        final UseSetingPopuAdapter myAdapter = new UseSetingPopuAdapter(getContext(), statusList);
        recyclerViewPop.setAdapter(myAdapter);


        myAdapter.setOnItemSelectListener(new UseSetingPopuAdapter.OnUseSetingSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (statusList != null && statusList.size() > 0) {
                    myAdapter.notifyDataSetChanged();
                    // Only records the pending status. Nothing is requested until the confirm
                    // button is tapped.
                    selectedStatus = statusList.get(position).getStatus();
                }
            }
        });

        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset puts the checks back to "All" and the pending status back to "0". The
                // applied filter and the rows stay as they are unless the choice is then
                // confirmed.
                initStatusList();
                
                if (statusList != null && statusList.size() > 0) {
                    selectedStatus = statusList.get(0).getStatus();
                }
                
                myAdapter.notifyDataSetChanged();
            }
        });

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before dismiss below, because dismissing runs the dismiss listener
                // synchronously.
                filterChanged = true;
                confirmedStatus = selectedStatus; // 保存确认的状态值
                
                for (int i = 0; i < statusList.size(); i++) {
                    UseSetingBean setingBean = statusList.get(i);
                    if (setingBean.getStatus() == selectedStatus) {
                        // The filter label is updated from the matching option's text.
                        statusText.setText(setingBean.getString());
                    }
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // A new filter starts a fresh list. Rows are cleared and paging restarts at 1, so
                // the reply is not appended to rows from the old filter.
                listData.clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Confirmed dismissals keep the new selection and only reset the flag.
                if (filterChanged) {
                    filterChanged = false;
                } else {
                    // 只有在没有确认筛选的情况下才重置为当前确认的状态值
                    // 按返回键或点击外部：重置为上次确认的状态值
                    for (int i = 0; i < statusList.size(); i++) {
                        // On a cancelled dismissal every check is cleared first. The loop below
                        // re-checks the entry for the applied status and sets selectedStatus back
                        // to it, so a pending choice never leaks into the next request.
                        statusList.get(i).setCheck(false);
                    }
                    
                    if (statusList != null && statusList.size() > 0) {
                        // 查找与确认状态值匹配的项目
                        for (int i = 0; i < statusList.size(); i++) {
                            if (statusList.get(i).getStatus() == confirmedStatus) {
                                selectedStatus = confirmedStatus;
                                statusList.get(i).setCheck(true);
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                
                arrowImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.assets_popuw_open));
            }
        });
    }

    private void initAdapter() {
        adapter = new UsingNewAdapter(R.layout.assets_using_item);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.assets_empty_layout, null);
        adapter.setEmptyView(emptyView);
        emptyLayout = emptyView.findViewById(R.id.ll_empty_view);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // With no network only a toast is shown. pageNum is not rolled back here because
        // loadNextPage checks the network before raising it.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(getActivity(), null);
            Map<String, String> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            params.put("pageNum", "" + pageNum);
            params.put("pageSize", "" + pageSize);
            params.put("type", type);
            // Omitted for "0", so "All" sends no status parameter.
            if (!selectedStatus.equals("0")) {
                params.put("status", selectedStatus);
            }
            httpRequestTask.setRequestType(100);
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(AssetsApi.personalUseListUrl, params);
        } else {
            showToast(getString(R.string.net_exception_tip));
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> json) {
        try {
            String success = json.get("success").toString();
            if (success == null || "true".equals(success)) {
                String data = (String) json.get("data");
                if (!JsonUtils.isEmpty(data)) {
                    Map<String, Object> mapData = JsonUtils.jsonToMap(data);
                    // The three summary counts are refreshed from every successful reply,
                    // including load-more pages.
                    String totalNum = (String) mapData.get("totalNum");
                    totalAmountText.setText(StringUtils.valueOrDash(totalNum));
                    String totalMaintainNum = (String) mapData.get("totalMaintainNum");
                    maintenanceWarningText.setText(StringUtils.valueOrDash(totalMaintainNum));
                    String totalInvalidNum = (String) mapData.get("totalInvalidNum");
                    failureWarningText.setText(StringUtils.valueOrDash(totalInvalidNum));
                    String appGroupPageVOPage = (String) mapData.get("appGroupPageVOPage");
                    Map<String, Object> appGroupPageVOPageMap = JsonUtils.jsonToMap(appGroupPageVOPage);
                    String list = (String) appGroupPageVOPageMap.get("list");
                    // An absent or empty "list" finishes the indicator and leaves the rows
                    // unchanged, with no message shown.
                    if (list != null && !list.equals("")) {
                        refreshLayout.finishLoadMore();
                        List<UsingBean.AppGroupPageVOPageBean.ListBean> listBeans = JsonUtils.fromJson(list,
                                new TypeToken<List<UsingBean.AppGroupPageVOPageBean.ListBean>>() {
                                });
                        if (listBeans != null && listBeans.size() > 0) {
                            // Rows are appended. For example, two pages of 10 give 20 rows.
                            listData.addAll(listBeans);
                            adapter.setNewData(listData);
                        } else {
                            // An empty page 1 just ends the indicator. An empty later page marks
                            // the end of the list.
                            if (pageNum == 1) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    showToast(getString(R.string.system_error));
                }
            } else {
                // On an error reply the server's "msg" is shown and pageNum is rolled back. For
                // example, a failing page 3 leaves it at 2 for the next try.
                showToast(json.get("msg").toString());
                if (pageNum > 1) {
                    pageNum--;
                }
                refreshLayout.finishLoadMore();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            if (pageNum > 1) {
                pageNum--;
            }
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void lazyLoad() {

    }

    /**
     * 加载更多
     */
    private void loadNextPage() {
        // The network is checked before raising pageNum, so a page that was never requested is not
        // skipped.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.net_exception_tip));
            refreshLayout.finishLoadMore();
            return;
        }
        pageNum++;
        loadData();
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Refresh is disabled in initView, so this never fires.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) { // 刷新
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the adapter position and indexes listData directly.
                UsingBean.AppGroupPageVOPageBean.ListBean listBean = listData.get(position);
                if (listBean != null) {
                    AssetsEquipmentMainDetail2Activity.start(
                            getActivity(), listBean.getRelateId(), listBean.getEquipId(),listBean.getCode());
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only the detail button reacts.
                if (id == R.id.btn_see_detail){
                    UsingBean.AppGroupPageVOPageBean.ListBean listBean = listData.get(position);
                    if (listBean != null) {
                        AssetsEquipmentMainDetail2Activity.start(
                                getActivity(), listBean.getRelateId(), listBean.getEquipId(),listBean.getCode());
                    }
                }
            }
        });

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view retries from the first page with the current status
                // filter.
                pageNum = 1;
                loadData();
            }
        });

    }

    //接收维护成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MaintenanceCompleteEvent event) {
        // Runs on the main thread. It clears the rows and reloads page 1, keeping the current type
        // and status filter.
        listData.clear();
        adapter.notifyDataSetChanged();
        pageNum = 1;
        loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
