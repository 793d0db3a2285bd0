/*
 * Shows a paged list of records from AssetsApi.scrapManagePageUrl and lets the user filter it by a
 * status chosen in a popup grid whose options come from AssetsApi.scrapManageStatusUrl. onCreate
 * builds the views, wires the list and popup handlers, then requests the status options and the
 * first page. Paging state (pageNum, repairList) and filter state (selectedStatus,
 * confirmedStatus, confirmed, statusList) are fields shared by the click handlers and the
 * asynchronous request callbacks. A pick in the popup stays pending until the confirm button
 * applies it and restarts the list at page 1. Closing the popup any other way restores the last
 * confirmed pick.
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
import com.obvoto.assetsmodule.adapter.RepairManageAdapter;
import com.obvoto.assetsmodule.adapter.StatusPopuAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.RepairBean;
import com.obvoto.assetsmodule.bean.StatusBean;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pull-to-refresh is switched off, so rows arrive only through load-more, the empty-view retry or
 * a confirmed filter.
 */
public class ScrapManagementActivity extends BaseActivity {

    private HorizontalScrollView horScrollView;
    private TextView tvStatusName;
    /**
     * Page number sent with the next request; loadNextPage raises it, and the confirm button and
     * empty-view retry set it back to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Rows of every page loaded so far. The click handlers index it by adapter position, and the
     * adapter is given this list through setNewData after each non-empty page.
     */
    private List<RepairBean.ListBean> repairList = new ArrayList<>();
    private RepairManageAdapter repairAdapter;
    private PopupWindow popupWindow;   // popupwindow
    private ImageView imgPopup;    //  下拉倒三角
    private TextView tvChooseOrderStatus;
    /**
     * Key picked in the popup but not yet confirmed; it is the value sent as applyStatus, and it
     * is empty until the first pick.
     */
    private String selectedStatus = "";
    /**
     * Key last applied by the confirm button; onDismiss copies it back into selectedStatus when
     * the popup closes without a confirm.
     */
    private String confirmedStatus = "";
    /**
     * Set by the confirm button just before it dismisses the popup, so that onDismiss can tell a
     * confirm from a cancel; onDismiss clears it again.
     */
    private boolean confirmed = false;
    /**
     * Status options shown in the popup; loadStatusList fills it in place, and reset, cancel and
     * load each rewrite its check flags.
     */
    private List<StatusBean.Data> statusList = new ArrayList<>();
    private StatusPopuAdapter statusAdapter;
    private LinearLayout llEmptyView;
    private RelativeLayout rlChooseOrderStatus;
    private LinearLayout layoutOrderStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_maintenance_warning_activity);
        // Order matters: initViews creates the adapter, refresh layout and empty view that
        // initListeners uses, and initStatusPopup creates statusAdapter, which the status callback
        // notifies.
        initTitleBar();
        initViews();
        initListeners();
        initStatusPopup();
        loadStatusList();
        loadRepairList();

    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.assets_idle_manage));
        actionBarTitleHelper.getTitleView().setTextColor(getResources().getColor(R.color.c7));
        actionBarTitleHelper.setBackIcon(this, R.drawable.assets_back);
    }

    private void initViews() {
        tvStatusName = (TextView) findViewById(R.id.tv_status_name);
        tvStatusName.setText(getResources().getString(R.string.assets_idle_status));
        horScrollView = (HorizontalScrollView) findViewById(R.id.hor_scroll_view);
        // The horizontal scroll view is hidden, so the status filter is reached only through the
        // popup row.
        horScrollView.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        repairAdapter = new RepairManageAdapter(R.layout.assets_maintenance_warning_item, true);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.assets_empty_layout, null);
        repairAdapter.setEmptyView(emptyView);
        llEmptyView = (LinearLayout) emptyView.findViewById(R.id.ll_empty_view);
        recyclerView.setAdapter(repairAdapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Only load-more is enabled; the refresh listener registered below does nothing.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        layoutOrderStatus = (LinearLayout) findViewById(R.id.layout_order_status);
        rlChooseOrderStatus = (RelativeLayout) findViewById(R.id.rl_choose_order_status);
        tvChooseOrderStatus = (TextView) findViewById(R.id.tv_choose_order_status);
        imgPopup = (ImageView) findViewById(R.id.img_popuw);
    }

    /**
     * The page counter goes up before the request and is rolled back when the request fails.
     */
    private void loadNextPage() {
        // The network is checked before pageNum is raised, so an offline attempt leaves the
        // counter as it was and only stops the footer.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            showToast(getString(R.string.net_exception_tip));
            refreshLayout.finishLoadMore();
            return;
        }
        pageNum++;
        loadRepairList();
    }

    private void initListeners() {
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
        // Tapping a row opens AssetsEquipmentMainDetailActivity with that row's getRepairId,
        // getBaseEquipId and getCode values, taken from repairList at the tapped position.
        repairAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RepairBean.ListBean apply = repairList.get(position);
                if (apply != null) {
                    AssetsEquipmentMainDetailActivity.start(ScrapManagementActivity.this, apply.getRepairId(), apply.getBaseEquipId(), apply.getCode());
                }
            }
        });

        // The btn_see_detail button opens the same detail screen as tapping the row; other child
        // views are ignored.
        repairAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_see_detail) {
                    RepairBean.ListBean apply = repairList.get(position);
                    if (apply != null) {
                        AssetsEquipmentMainDetailActivity.start(ScrapManagementActivity.this, apply.getRepairId(), apply.getBaseEquipId(), apply.getCode());
                    }
                }
            }
        });

        llEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry restarts at page 1 but neither clears repairList nor resets the
                // no-more-data state; the rows it loads are appended to whatever the list holds.
                pageNum = 1;
                loadRepairList();
            }
        });
    }

    /**
     * Builds the popup once: the row click toggles it, a grid pick records a pending key, reset
     * and confirm act on statusList, and onDismiss decides whether the pick survives.
     */
    private void initStatusPopup() {
        rlChooseOrderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is assigned later in this method, so it is set by the time the row
                // can be clicked. Each click closes an open popup or opens a closed one below
                // layoutOrderStatus.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
//  添加popupwindow 的宽度  等于 orderStatus 的宽度
                        popupWindow.setWidth(layoutOrderStatus.getMeasuredWidth());
//  添加popupwindow 的高度  等于 屏幕的高度 - orderStatus 的bottom
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // From API 24 on, the height is the screen height minus the on-screen
                            // bottom of layoutOrderStatus. For example, a 1920-pixel screen with
                            // the row ending at 400 gives 1520. Older versions keep the
                            // MATCH_PARENT height set in the constructor.
                            Rect rect = new Rect();
                            layoutOrderStatus.getGlobalVisibleRect(rect);
                            int h = layoutOrderStatus.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                            popupWindow.setHeight(h);
                            popupWindow.showAsDropDown(layoutOrderStatus);
                        } else {
                            popupWindow.showAsDropDown(layoutOrderStatus);
                        }
                        // The arrow shows its close drawable while the popup is open; onDismiss
                        // sets it back.
                        imgPopup.setImageDrawable(getResources().getDrawable(R.drawable.assets_popuw_close));
                    }
                }
            }
        });
        LayoutInflater menuInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = new LinearLayout(this);
        View popView = menuInflater.inflate(R.layout.assets_layout_use_seting_pop, linearLayout);

        // The popup is focusable and has a background with outside touch enabled, so a touch
        // outside it closes it, and onDismiss treats that as a cancel.
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
//设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
//设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
//设置PopupWindow的动画
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        RecyclerView statusRecyclerView = (RecyclerView) popView.findViewById(R.id.recyclerView);
        // Options are laid out four per row. The decoration adds a 10 dp gap on each cell's left
        // and bottom, converted to pixels.
        statusRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        statusRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtils.dipToPx(ScrapManagementActivity.this, 10.0F);
                outRect.bottom = DensityUtils.dipToPx(ScrapManagementActivity.this, 10.0F);
            }
        });
        LinearLayout layout_popup = (LinearLayout) popView.findViewById(R.id.layout_popup);
        TextView tvReset = (TextView) popView.findViewById(R.id.tv_reset);
        TextView tvSure = (TextView) popView.findViewById(R.id.tv_sure);
        layout_popup.setPadding(0, 0, 0, 0);
        FrameLayout blank_view = (FrameLayout) popView.findViewById(R.id.blank_view);

        // A tap on the blank area closes the popup without confirming, so onDismiss reverts the
        // pending pick.
        blank_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });


        statusAdapter = new StatusPopuAdapter(this, statusList);
        statusRecyclerView.setAdapter(statusAdapter);

        // A pick only stores the option's key in selectedStatus, and nothing is requested until
        // confirm. The size check stops an empty list from being indexed.
        statusAdapter.setOnItemSelectListener(new StatusPopuAdapter.OnStatusSelectListener() {
            @Override
            public void onItemSelected(int pos) {
                if (statusList != null && statusList.size() > 0) {
                    statusAdapter.notifyDataSetChanged();
                    selectedStatus = statusList.get(pos).getKey();
                    LogUtils.logLongInfo("zzz1", "status " + selectedStatus);

                }

            }
        });

        // Reset checks only the entry whose name equals the fixed literal and makes the first
        // entry's key pending. It takes effect only after confirm.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusList != null && statusList.size() > 0) {
                    for (int i = 0; i < statusList.size(); i++) {
                        if ("全部".equals(statusList.get(i).getName())) {
                            statusList.get(i).setCheck(true);
                        } else {
                            statusList.get(i).setCheck(false);
                        }
                    }
                    selectedStatus = statusList.get(0).getKey();
                    statusAdapter.notifyDataSetChanged();

                } else {
                    // If no options are loaded yet, reset retries the status request instead.
                    loadStatusList();
                }
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

//  被选中的类型
                confirmed = true;
                // The flag above must be set before the dismiss below; otherwise onDismiss would
                // treat the close as a cancel and restore the old pick.
                confirmedStatus = selectedStatus;
                // The label takes the name of the entry whose key matches the pick. If none
                // matches, the label keeps its text; if several match, the last one wins.
                for (int i = 0; i < statusList.size(); i++) {

                    if (TextUtils.equals(statusList.get(i).getKey(), selectedStatus)) {
                        tvChooseOrderStatus.setText(statusList.get(i).getName());
                    }
                }

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // setNoMoreData(false) reopens load-more after an earlier empty page ended it, so
                // the new filter can page again from 1.
                repairList.clear();
                repairAdapter.notifyDataSetChanged();
                pageNum = 1;
                refreshLayout.setNoMoreData(false);
                loadRepairList();
            }
        });


        // Runs on every close. After a confirm it only clears the flag, and in every case it
        // returns the arrow to its open drawable.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                if (confirmed) {
                    confirmed = false;
                } else {
                    // On cancel, every check mark is cleared, then only the entry whose key equals
                    // confirmedStatus is checked again. selectedStatus goes back to that key, so a
                    // pick that was never confirmed does not reach the next request. If no key
                    // matches, nothing stays checked.
                    for (int i = 0; i < statusList.size(); i++) {
                        statusList.get(i).setCheck(false);
                    }
                    // 重置，恢复上次的选择
                    selectedStatus = confirmedStatus;
                    if (statusList != null && statusList.size() > 0) {
                        for (int i = 0; i < statusList.size(); i++) {
                            if (TextUtils.equals(statusList.get(i).getKey(), confirmedStatus)) {
                                statusList.get(i).setCheck(true);
                            }
                        }
                    }
                    statusAdapter.notifyDataSetChanged();
                }
                imgPopup.setImageDrawable(getResources().getDrawable(R.drawable.assets_popuw_open));
            }
        });
    }

    /**
     * On a non-empty result, statusList is cleared and refilled in place, keeping the object given
     * to StatusPopuAdapter, and only the entry with the fixed name is checked. An empty result
     * shows a toast and keeps the old options. When offline, it only shows a toast.
     */
    private void loadStatusList() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            Map params = new HashMap();
            params.put("isNeedInterceptUrl", "YES");
            httpRequestTask.setRequestMode(100);
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        // If "success" is missing, toString throws NullPointerException, and a
                        // "data" value that is not a String throws ClassCastException; the catch
                        // turns both into the system-error toast.
                        String code = result.get("success").toString();
                        if (code == null || "true".equals(code)) {
                            Object data = result.get("data");
                            String dataJson = (String) data;
                            if (!JsonUtils.isNull(dataJson)) {
                                if (dataJson != null && !dataJson.equals("")) {
                                    List<StatusBean.Data> applyList = JsonUtils.fromJson(dataJson, new TypeToken<List<StatusBean.Data>>() {
                                    });
                                    if (applyList != null && applyList.size() > 0) {
                                        statusList.clear();
                                        for (int i = 0; i < applyList.size(); i++) {
                                            if ("全部".equals(applyList.get(i).getName())) {
                                                applyList.get(i).setCheck(true);
                                            } else {
                                                applyList.get(i).setCheck(false);
                                            }
                                            statusList.add(applyList.get(i));
                                        }
                                    } else {
                                        showToast(getString(R.string.assets_no_data));
                                    }
                                    statusAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showToast(getString(R.string.system_error));
                            }
                        } else {
                            showToast(result.get("msg").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }

                }
            });
            httpRequestTask.execute(AssetsApi.scrapManageStatusUrl, params);

        } else {
            showToast(getString(R.string.net_exception_tip));
        }
    }

    /**
     * Requests page pageNum of pageSize rows filtered by selectedStatus and appends them to
     * repairList; callers set the page number first.
     */
    private void loadRepairList() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            Map params = new HashMap();
            params.put("isNeedInterceptUrl", "YES");
            params.put("pageNum", pageNum + "");
            params.put("pageSize", pageSize + "");
            // The pending key is sent; while the popup is closed, it equals confirmedStatus,
            // because onDismiss restores it after a cancel.
            params.put("applyStatus", selectedStatus);
            httpRequestTask.setRequestMode(100);
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {


                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String code = result.get("success").toString();
                        if (code == null || "true".equals(code)) {
                            Object data = result.get("data");
                            String dataJson = (String) data;
                            if (!JsonUtils.isNull(dataJson)) {
                                Map map = JsonUtils.parseMap(dataJson);
                                String list = (String) map.get("list");
                                // The footer is stopped before the rows are checked, and an empty
                                // later page switches it to the no-more-data state instead.
                                refreshLayout.finishLoadMore();
                                // Rows are parsed only when the response carries a non-empty
                                // "list" string; if it is missing or empty, nothing changes.
                                if (list != null && !list.equals("")) {
                                    List<RepairBean.ListBean> applyList = JsonUtils.fromJson(list, new TypeToken<List<RepairBean.ListBean>>() {
                                    });
                                    if (applyList != null && applyList.size() > 0) {
                                        // Pages accumulate: a first page of 10 rows and a second
                                        // of 4 leave 14 in repairList, all handed to the adapter.
                                        repairList.addAll(applyList);
                                        repairAdapter.setNewData(repairList);
                                    } else {
                                        // An empty first page shows a no-data toast. An empty
                                        // later page ends load-more until confirm reopens it, and
                                        // pageNum is not rolled back.
                                        if (pageNum == 1) {
                                            showToast(getString(R.string.assets_no_data));
                                            refreshLayout.finishLoadMore();
                                        } else {
                                            refreshLayout.finishLoadMoreWithNoMoreData();
                                        }

                                        repairAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                showToast(getString(R.string.system_error));
                                // The guard keeps pageNum at 1 or more: a failed page 3 drops back
                                // to 2, so the next load-more asks for page 3 again.
                                if (pageNum > 1) pageNum--;
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            showToast(result.get("msg").toString());
                            if (pageNum > 1) pageNum--;
                            refreshLayout.finishLoadMore();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                        if (pageNum > 1) pageNum--;
                        refreshLayout.finishLoadMore();
                    }

                }
            });
            httpRequestTask.execute(AssetsApi.scrapManagePageUrl, params);

        } else {
            // When offline, only a toast is shown, and the footer and pageNum are left as they
            // were, which is why loadNextPage checks the network itself.
            showToast(getString(R.string.net_exception_tip));
        }
    }


}
