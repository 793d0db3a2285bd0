/*
 * Shows a paged list of repair records filtered by a repair status that the user picks in a grid
 * popup. onCreate builds the views, wires the listeners and builds the popup, then sends the
 * status request and the first page request as two independent calls. Load-more moves pageNum
 * forward, and each failure path moves it back so the same page is asked for again. Popup taps set
 * applyStatus as a pending choice, the confirm button copies it into confirmedStatus and reloads
 * from page one, and dismissing without confirming restores the check marks and applyStatus to
 * confirmedStatus.
 */
package com.obvoto.assetsmodule.activity;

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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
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
 * 描述：维修管理
 */
public class RepairManagementActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RepairManageAdapter adapter;
    /**
     * One-based page number sent as pageNum. nextPage raises it before the request, and the
     * empty-view click and the confirm button reset it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Rows from every loaded page, appended in order. This list is handed to the adapter through
     * setNewData, and the click listeners index it by adapter position.
     */
    private List<RepairBean.ListBean> repairList = new ArrayList<>();
    private RelativeLayout rlChooseOrderStatus;//状态资源
    private PopupWindow popupWindow;//状态popuw
    private ImageView imgPopup;
    private LinearLayout layoutOrderStatus;
    private TextView tvChooseOrderStatus;
    private TextView tvStatusName;
    private HorizontalScrollView horScrollView;
    /**
     * Status key picked in the popup but not yet confirmed. It starts empty and is sent as the
     * applyStatus parameter of each list request.
     */
    private String applyStatus = "";//订单状态
    /**
     * Status key last committed by the confirm button. The dismiss listener copies it back into
     * applyStatus to discard unconfirmed taps.
     */
    private String confirmedStatus = "";//订单状态
    private StatusPopuAdapter statusPopuAdapter;
    /**
     * Set by the confirm button just before it dismisses the popup. The dismiss listener then
     * clears it and skips its revert step.
     */
    private boolean statusChanged = false;
    /**
     * Status entries shown in the popup grid. They are filled in place by requestStatusList and
     * are re-marked by the reset button and the dismiss listener, each followed by
     * notifyDataSetChanged on the popup adapter.
     */
    private List<StatusBean.Data> statusList = new ArrayList<>();
    private LinearLayout llEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_maintenance_warning_activity);
        initTitleBar();
        initViews();
        initListeners();
        initStatusPopup();
        // The status list and the first repair page are requested independently. The first page is
        // sent with the empty applyStatus, because no status has been chosen yet.
        requestStatusList();
        requestRepairList();
    }

    //顶部导航栏
    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this,
                getString(R.string.assets_repair_manage));
        titleHelper.getMiddleTitleView().setTextColor(getResources()
                .getColor(R.color.c7));
        titleHelper.setBackIcon(this, R.drawable.assets_back);
    }

    private void initViews() {
        tvStatusName = findViewById(R.id.tv_status_name);
        tvStatusName.setText(getResources().getString(R.string.assets_repair_status));
        horScrollView = findViewById(R.id.hor_scroll_view);
        // The horizontal scroller in this layout is not used on this screen.
        horScrollView.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RepairManageAdapter(R.layout.assets_maintenance_warning_item, false);
        // A null parent is passed, so the empty view's own root layout params are not applied. Its
        // inner ll_empty_view is found here so that tapping it can retry the first page.
        View emptyView = LayoutInflater.from(RepairManagementActivity.this).inflate(R.layout.assets_empty_layout, null);
        adapter.setEmptyView(emptyView);
        llEmptyView = emptyView.findViewById(R.id.ll_empty_view);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh is turned off, so the onRefresh listener below never runs. Only
        // load-more at the bottom moves through pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        //状态pow
        layoutOrderStatus = findViewById(R.id.layout_order_status);
        rlChooseOrderStatus = findViewById(R.id.rl_choose_order_status);
        tvChooseOrderStatus = findViewById(R.id.tv_choose_order_status);
        imgPopup = findViewById(R.id.img_popuw);
    }

    private void nextPage() {
        // The page is advanced before the request. Every failure branch in requestRepairList
        // undoes this when pageNum is above 1.
        pageNum = pageNum + 1;
        requestRepairList();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        // 上拉加载下一页
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                nextPage();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Valid because the adapter's data is repairList itself, passed through
                // setNewData, so the positions match.
                RepairBean.ListBean bean = repairList.get(position);
                if (bean != null) {
                    AssetsEquipmentMainDetailActivity.start(RepairManagementActivity.this, bean.getRepairId(), bean.getBaseEquipId(), bean.getCode());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_see_detail) {
                    RepairBean.ListBean bean = repairList.get(position);
                    if (bean != null) {
                        AssetsEquipmentMainDetailActivity.start(RepairManagementActivity.this, bean.getRepairId(), bean.getBaseEquipId(), bean.getCode());
                    }
                }
            }
        });
        llEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks again for page one with the current applyStatus. This is how the user
                // retries after the first load failed or came back empty.
                pageNum = 1;
                requestRepairList();
            }
        });
    }

    private void initStatusPopup() {
        //显示popuw
        rlChooseOrderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set before the popup is built below. This check keeps a tap from
                // failing if it arrives before that.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // The popup is as wide as the status bar it drops down from.
                        popupWindow.setWidth(layoutOrderStatus.getMeasuredWidth());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect rect = new Rect();
                            layoutOrderStatus.getGlobalVisibleRect(rect);
                            // On API 24 and later, the height is the space from the bar's bottom
                            // edge to the screen's bottom. For example, a 1920 px screen with
                            // rect.bottom at 300 gives a popup 1620 px tall. Older versions keep
                            // the MATCH_PARENT height given at construction.
                            int h = layoutOrderStatus.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                            popupWindow.setHeight(h);
                            popupWindow.showAsDropDown(layoutOrderStatus);
                        } else {
                            popupWindow.showAsDropDown(layoutOrderStatus);
                        }
                        // Shows the close arrow while the popup is open. The dismiss listener
                        // switches it back to the open arrow.
                        imgPopup.setImageDrawable(getResources().getDrawable(R.drawable.assets_popuw_close));
                    }
                }
            }
        });

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Because a non-null root is passed, the two-argument inflate attaches the layout to that
        // new LinearLayout and returns the LinearLayout. So menuView is this wrapper, and the
        // findViewById calls below search inside it.
        View menuView = inflater.inflate(R.layout.assets_layout_use_seting_pop, new LinearLayout(this));
        // The last argument makes the popup focusable. Together with the background drawable and
        // outside touchability set next, this lets a back press or a touch outside dismiss it.
        popupWindow = new PopupWindow(menuView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        final RecyclerView ry = menuView.findViewById(R.id.recyclerView);
        // Four status chips per row. The decoration below adds 10 dp to the left and bottom of
        // every cell.
        ry.setLayoutManager(new GridLayoutManager(this, 4));
        ry.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtils.dpToPx(RepairManagementActivity.this, 10.0F);
                outRect.bottom = DensityUtils.dpToPx(RepairManagementActivity.this, 10.0F);
            }
        });
        LinearLayout linearLayout = menuView.findViewById(R.id.layout_popup);
        final TextView tvReset = menuView.findViewById(R.id.tv_reset);
        TextView tvSure = menuView.findViewById(R.id.tv_sure);
        linearLayout.setPadding(0, 0, 0, 0);
        // Taps on the blank area of the popup layout close it, the same as an outside touch.
        FrameLayout frameLayout = menuView.findViewById(R.id.blank_view);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        //设置popuw数据
        statusPopuAdapter = new StatusPopuAdapter(this, statusList);
        ry.setAdapter(statusPopuAdapter);
        statusPopuAdapter.setOnItemSelectListener(new StatusPopuAdapter.OnStatusSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // A tap only records the tapped entry's key as the pending status. The repair list
                // is not reloaded until the confirm button is pressed.
                if (statusList != null && statusList.size() > 0) {
                    statusPopuAdapter.notifyDataSetChanged();
                    applyStatus = statusList.get(position).getKey();
                    LogUtils.logLongInfo("zzz1", "status " + applyStatus);
                }
            }
        });
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset checks only the entry named 全部, unchecks the others, and takes the first
                // entry's key as the pending status. If no statuses have loaded yet, it requests
                // them instead.
                if (statusList != null && statusList.size() > 0) {
                    for (int i = 0; i < statusList.size(); i++) {
                        if ("全部".equals(statusList.get(i).getName())) {
                            statusList.get(i).setCheck(true);
                        } else {
                            statusList.get(i).setCheck(false);
                        }
                    }
                    applyStatus = statusList.get(0).getKey();
                    statusPopuAdapter.notifyDataSetChanged();
                } else {
                    requestStatusList();
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This has to be set before dismiss() below, because the dismiss listener runs
                // during that call and reads the flag.
                statusChanged = true;
                confirmedStatus = applyStatus;
                for (int i = 0; i < statusList.size(); i++) {
                    if (statusList.get(i).getKey() == applyStatus) {
                        tvChooseOrderStatus.setText(statusList.get(i).getName());
                    }
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Changing the filter starts a new result set. Old rows are dropped, and
                // setNoMoreData(false) turns load-more back on if an earlier empty page had
                // switched it off.
                repairList.clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                refreshLayout.setNoMoreData(false);
                requestRepairList();
            }
        });
        //popuw消失的监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This also runs after a confirm, in which case it only clears the flag.
                if (statusChanged) {
                    //如果按了确定
                    statusChanged = false;
                } else {
                    // Without a confirm, every check is cleared and only entries whose key equals
                    // confirmedStatus are checked again. For example, if A was confirmed and the
                    // user tapped B and then touched outside, applyStatus returns to A and only A
                    // stays checked.
                    for (int i = 0; i < statusList.size(); i++) {
                        statusList.get(i).setCheck(false);
                    }
                    applyStatus = confirmedStatus;
                    if (statusList != null && statusList.size() > 0) {
                        for (int i = 0; i < statusList.size(); i++) {
                            if (TextUtils.equals(statusList.get(i).getKey(), confirmedStatus)) {
                                statusList.get(i).setCheck(true);
                            }
                        }
                    }
                    statusPopuAdapter.notifyDataSetChanged();
                }
                imgPopup.setImageDrawable(getResources().getDrawable(R.drawable.assets_popuw_open));
            }
        });

    }

    /**
     * 获取状态列表数据
     */
    private void requestStatusList() {
        // With no network, only a toast is shown and the popup keeps whatever statuses it already
        // has. Reset retries this call when the list is still empty.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            Map<String, String> map = new HashMap<String, String>();
            map.put("isNeedInterceptUrl", "YES");
            httpRequestTask.setRequestType(100);
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        // A result without a success key throws here. The catch below turns that
                        // into the system-error toast.
                        String flag = result.get("success").toString();
                        if (flag != null && !"true".equals(flag)) {
                            showToast(result.get("msg").toString());
                        } else {
                            String datas = (String) result.get("data");
                            if (!JsonUtils.isEmpty(datas)) {
                                if (datas != null && !datas.equals("")) {
                                    // The data field is a JSON array of status entries. statusList
                                    // is replaced only when at least one entry parses. An empty
                                    // array leaves the current entries and shows the no-data
                                    // toast.
                                    List<StatusBean.Data> baseStatusList = JsonUtils.fromJson(datas, new TypeToken<List<StatusBean.Data>>() {
                                    });
                                    if (baseStatusList != null && baseStatusList.size() > 0) {
                                        statusList.clear();
                                        for (int i = 0; i < baseStatusList.size(); i++) {
                                            // The entry named 全部 starts out checked, and every
                                            // other entry starts unchecked.
                                            if ("全部".equals(baseStatusList.get(i).getName())) {
                                                baseStatusList.get(i).setCheck(true);
                                            } else {
                                                baseStatusList.get(i).setCheck(false);
                                            }
                                            statusList.add(baseStatusList.get(i));
                                        }
                                    } else {
                                        showToast(getString(R.string.assets_no_data));
                                    }
                                    // 刷新完成
                                    statusPopuAdapter.notifyDataSetChanged();
                                }

                            } else {
                                showToast(getString(R.string.system_error));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            httpRequestTask.execute(AssetsApi.repairManageStatusUrl, map);
        } else {
            showToast(getString(R.string.net_exception_tip));
        }
    }

    /**
     * Sends the current pageNum, pageSize and applyStatus. Each failure path stops the load-more
     * spinner and moves pageNum back one step, unless it is already 1.
     */
    private void requestRepairList() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            Map<String, String> map = new HashMap<String, String>();
            map.put("isNeedInterceptUrl", "YES");
            map.put("pageNum", pageNum + "");
            map.put("pageSize", pageSize + "");
            map.put("applyStatus", applyStatus);
            httpRequestTask.setRequestType(100);
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String flag = result.get("success").toString();
                        if (flag != null && !"true".equals(flag)) {
                            showToast(result.get("msg").toString());
                            // Moving back lets the next load-more ask for the same page again. For
                            // example, if page 3 fails, pageNum drops to 2, and the next scroll
                            // raises it to 3 again.
                            if (pageNum > 1) pageNum--;
                            refreshLayout.finishLoadMore();
                        } else {
                            String datas = (String) result.get("data");
                            if (!JsonUtils.isEmpty(datas)) {
                                // The data field is a JSON object, and its list entry holds the
                                // page's rows as a JSON string.
                                Map<String, ?> dataMap = JsonUtils.jsonToMap(datas);
                                String listJson = (String) dataMap.get("list");
                                // A missing or empty list only stops the spinner. pageNum is not
                                // moved back, and load-more stays enabled.
                                if (listJson == null || listJson.equals("")) {
                                    refreshLayout.finishLoadMore();
                                    return;
                                }
                                refreshLayout.finishLoadMore();
                                List<RepairBean.ListBean> baseRentList = JsonUtils.fromJson(listJson, new TypeToken<List<RepairBean.ListBean>>() {
                                });
                                if (baseRentList != null && baseRentList.size() > 0) {
                                    // The new page is added after the earlier ones, and the whole
                                    // list is handed to the adapter again.
                                    repairList.addAll(baseRentList);
                                    adapter.setNewData(repairList);
                                } else {
                                    // An empty first page only shows the no-data toast. An empty
                                    // later page marks the end, which blocks further load-more
                                    // until the confirm button resets it.
                                    if (pageNum == 1) {
                                        showToast(getString(R.string.assets_no_data));
                                        refreshLayout.finishLoadMore();
                                    } else {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    // 刷新完成
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                showToast(getString(R.string.system_error));
                                if (pageNum > 1) pageNum--;
                                refreshLayout.finishLoadMore();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                        if (pageNum > 1) pageNum--;
                        refreshLayout.finishLoadMore();
                    }
                }

            });
            httpRequestTask.execute(AssetsApi.repairManagePageUrl, map);
        } else {
            // A load-more attempt without network still moves pageNum back, so that the spinner
            // and the page count stay in step.
            showToast(getString(R.string.net_exception_tip));
            if (pageNum > 1) pageNum--;
            refreshLayout.finishLoadMore();
        }
    }

}
