/*
 * Shows a paged list of equipment failure warnings with two summary counts, filtered by a status
 * chosen from a drop-down popup grid. onCreate builds the title bar, views, listeners and popup,
 * then starts two requests: one fills statusList with the filter options, and one fetches page
 * pageNum of warnings using selectedKey as the filter. Load-more raises pageNum and appends the
 * next page to warningList, and the failure paths of the list request lower pageNum again when it
 * is above 1. While the popup is open the choice is held in selectedKey; the sure button copies it
 * to confirmedKey and restarts from page one, while dismissing without confirming restores the
 * previous choice.
 */
package com.obvoto.assetsmodule.activity;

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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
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
 * Describe：失效预警
 */

public class InvalidWarningActivity extends BaseActivity {

    /**
     * 1-based page that loadWarningList requests; loadNextPage raises it before the call, the
     * empty view and the sure button set it back to 1, and failed loads lower it when it is above
     * 1.
     */
    private int pageNum = 1;
    /**
     * Rows per page, sent as the pageSize parameter.
     */
    private int pageSize = 10;
    private RecyclerView recyclerView;
    private MaintenaceWarningAdapter warningAdapter;
    /**
     * Accumulates every page loaded since the last reset; it is also the list handed to the
     * adapter with setNewData, so click positions index into it.
     */
    private List<MaintenanceWarningBean.ListBean> warningList = new ArrayList<>();
    private LinearLayout llEmptyView;
    private TextView tvWarningNum;//失效数量
    private TextView tvOverdueNum;//失效逾期数量
    private TextView tvTopTitle;//标题
    private TextView tvTopTitleSecond;//副标题
    private SmartRefreshLayout refreshLayout;
    private LinearLayout layoutOrderStatus;
    private RelativeLayout rlChooseStatus;
    private PopupWindow statusPopup;
    private ImageView imgPopupArrow;
    private TextView tvChooseStatus;
    /**
     * Key sent as invalidWarningEnum by every list request; selecting an option in the popup sets
     * it, reset sets it to the first option's key, and a cancelled popup puts back confirmedKey.
     */
    private String selectedKey = "";
    /**
     * Key last applied with the sure button; the dismiss listener restores selectedKey and the
     * check marks from it when the popup closes without a confirm.
     */
    private String confirmedKey = "";
    /**
     * Set by the sure button just before it dismisses the popup, so the dismiss listener can tell
     * a confirm from a cancel; the listener clears it again.
     */
    private boolean confirmed = false;
    private StatusPopuAdapter statusAdapter;
    /**
     * Filter options shown by statusAdapter, which is built with this list; loadStatusOptions
     * clears and refills it in place rather than replacing it, then notifies the adapter.
     */
    private List<StatusBean.Data> statusList = new ArrayList<>();
    private TextView tvStatusName;//状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_maintenance_warning_activity);
        // Order matters: initViews must run before initListeners and initStatusPopup, because both
        // attach listeners to views it looks up, and initStatusPopup creates statusAdapter, which
        // the loadStatusOptions callback notifies.
        initTitleBar();
        initViews();
        initListeners();
        initStatusPopup();
        loadStatusOptions();
        // Both requests start together, so the first warning page is requested with the initial
        // selectedKey, before any status option has been loaded or chosen.
        loadWarningList();

    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.assets_failure_warning));
        actionBarTitleHelper.getMiddleTitleView().setTextColor(getResources().getColor(R.color.c7));
        actionBarTitleHelper.setBackIcon(this, R.drawable.assets_back);
    }

    private void initViews() {
        //状态
        tvStatusName = (TextView) findViewById(R.id.tv_status_name);
        tvStatusName.setText(getResources().getString(R.string.assets_failure_status));

        tvWarningNum = (TextView) findViewById(R.id.tv_maintenance_warning_num);
        tvOverdueNum = (TextView) findViewById(R.id.tv_maintenance_overdue_num);
        tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        tvTopTitle.setText(getResources().getString(R.string.assets_failure_warning));
        tvTopTitleSecond = (TextView) findViewById(R.id.tv_top_title_second);
        tvTopTitleSecond.setText(getResources().getString(R.string.assets_expired));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        warningAdapter = new MaintenaceWarningAdapter(R.layout.assets_maintenance_warning_item);
        // Inflated without a parent and given to the adapter as its empty view; llEmptyView is
        // looked up inside it so initListeners can make a tap on it reload page one.
        View view = LayoutInflater.from(this).inflate(R.layout.assets_empty_layout, null);
        warningAdapter.setEmptyView(view);
        llEmptyView = (LinearLayout) view.findViewById(R.id.ll_empty_view);
        recyclerView.setAdapter(warningAdapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh is off; the list is fetched again only through load-more, a tap on the
        // empty view, or the popup's sure button.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        layoutOrderStatus = (LinearLayout) findViewById(R.id.layout_order_status);
        rlChooseStatus = (RelativeLayout) findViewById(R.id.rl_choose_order_status);
        tvChooseStatus = (TextView) findViewById(R.id.tv_choose_order_status);
        imgPopupArrow = (ImageView) findViewById(R.id.img_popuw);


    }

    /**
     * Called by the load-more listener; the increment comes before the request so loadWarningList
     * asks for the next page, and a failed load takes it back.
     */
    private void loadNextPage() {
        pageNum++;
        loadWarningList();
    }

    /**
     * Wires the refresh control, row taps, the detail button inside each row, and the empty-view
     * retry; every view it uses must already have been found by initViews.
     */
    private void initListeners() {
        //1.设置维保预警点击事件
        //2.加载更多点击事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 不处理下拉刷新
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        //设置点击事件
        warningAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are read from warningList, the same list last passed to the adapter through
                // setNewData, so the adapter position selects the tapped row.
                MaintenanceWarningBean.ListBean data = warningList.get(position);
                if (data != null) {
                    // Opens the equipment detail screen with an empty first argument plus the
                    // row's equipment id and code.
                    AssetsEquipmentMainDetailActivity.start(InvalidWarningActivity.this, "", data.getEquipId(), data.getCode());
                }
            }
        });
        //设置子view事件
        warningAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the see-detail button reacts; it opens the same detail screen as tapping
                // the whole row.
                if (view.getId() == R.id.btn_see_detail) {
                    MaintenanceWarningBean.ListBean data = warningList.get(position);
                    if (data != null) {
                        AssetsEquipmentMainDetailActivity.start(InvalidWarningActivity.this, "", data.getEquipId(), data.getCode());
                    }

                }
            }
        });

        //点击空页面重新加载第一页
        llEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from page one with the current selectedKey.
                pageNum = 1;
                loadWarningList();
            }
        });


    }

    /**
     * 初始化popu
     */
    private void initStatusPopup() {

        // The toggle handler checks statusPopup for null because it is attached before the popup
        // is created further down in this method.
        rlChooseStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusPopup != null) {
                    if (statusPopup.isShowing()) {
                        statusPopup.dismiss();
                    } else {
                        // The popup is made as wide as the status row it drops down from, measured
                        // at the moment it opens.
                        statusPopup.setWidth(layoutOrderStatus.getMeasuredWidth());
                        // On API 24 and later the height is set to the space between the row's
                        // bottom edge and the bottom of the screen; for example, with a 1920 px
                        // screen and a row bottom at 400 px, the popup is 1520 px tall instead of
                        // the MATCH_PARENT height given at construction.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect rect = new Rect();
                            layoutOrderStatus.getGlobalVisibleRect(rect);
                            int h = layoutOrderStatus.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                            statusPopup.setHeight(h);
                            statusPopup.showAsDropDown(layoutOrderStatus);
                        } else {
                            statusPopup.showAsDropDown(layoutOrderStatus);
                        }
                        // The arrow shows the close icon while the popup is open; the dismiss
                        // listener switches it back.
                        imgPopupArrow.setImageDrawable(getResources().getDrawable(R.drawable.assets_popuw_close));
                    }
                }
            }
        });
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout mainView = new LinearLayout(this);
        View view = layoutInflater.inflate(R.layout.assets_layout_use_seting_pop, mainView);
        // A focusable popup created full size; its width, and on newer APIs its height, are
        // replaced each time it opens.
        statusPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // Setting a background drawable together with outside-touchable lets a touch outside the
        // window dismiss it.
        statusPopup.setBackgroundDrawable(new ColorDrawable());
        statusPopup.setOutsideTouchable(true);

        //设置进入退出动画
        statusPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Options are laid out four per row, and each cell gets 10 dp of left and bottom spacing.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rv.setLayoutManager(gridLayoutManager);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtils.dipToPx(InvalidWarningActivity.this, 10);
                outRect.bottom = DensityUtils.dipToPx(InvalidWarningActivity.this, 10);
            }
        });

        final LinearLayout popLayout = (LinearLayout) view.findViewById(R.id.layout_popup);
        TextView tvReset = (TextView) view.findViewById(R.id.tv_reset);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        popLayout.setPadding(0, 0, 0, 0);
        FrameLayout frBlank = (FrameLayout) view.findViewById(R.id.blank_view);
        // Tapping the blank area below the options dismisses the popup without a confirm, so the
        // dismiss listener restores the previous choice.
        frBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusPopup.isShowing()) {
                    statusPopup.dismiss();
                }
            }
        });

        statusAdapter = new StatusPopuAdapter(this, statusList);
        rv.setAdapter(statusAdapter);

        statusAdapter.setOnItemSelectListener(new StatusPopuAdapter.OnStatusSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // This listener changes no check flags itself; it redraws the grid and records the
                // chosen option's key in selectedKey, which the list uses only after the sure
                // button.
                if (statusList != null && statusList.size() > 0) {
                    //状态
                    statusAdapter.notifyDataSetChanged();
                    selectedKey = statusList.get(position).getKey();
                    LogUtils.logLongInfo("zzz1", "status " + selectedKey);

                }
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset checks the option named "全部" and unchecks the rest, then takes the first
                // option's key as selectedKey; nothing is reloaded until the sure button. With no
                // options loaded, it requests them again instead.
                if (statusList != null && statusList.size() > 0) {
                    for (int i = 0; i < statusList.size(); i++) {
                        if ("全部".equals(statusList.get(i).getName())) {
                            statusList.get(i).setCheck(true);
                        } else {
                            statusList.get(i).setCheck(false);
                        }
                    }

                    //状态
                    selectedKey = statusList.get(0).getKey();
                    statusAdapter.notifyDataSetChanged();

                } else {
                    loadStatusOptions();
                }


            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmed must be set before the dismiss below, because dismissing runs the
                // listener that reads it.
                confirmed = true;
                confirmedKey = selectedKey;
                // The label shows the name of the option whose key equals selectedKey; if none
                // matches, it keeps its previous text.
                for (int i = 0; i < statusList.size(); i++) {
                    if (TextUtils.equals(statusList.get(i).getKey(), selectedKey)) {
                        tvChooseStatus.setText(statusList.get(i).getName());
                    }
                }
                if (statusPopup.isShowing()) {
                    statusPopup.dismiss();
                }
                // Clearing the rows and resetting pageNum and the no-more-data flag makes the new
                // filter start from page one instead of appending to the old results.
                warningList.clear();
                warningAdapter.notifyDataSetChanged();
                pageNum = 1;
                refreshLayout.setNoMoreData(false);
                loadWarningList();
            }
        });

        statusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On cancel, every option is unchecked, then the one matching confirmedKey is
                // rechecked and selectedKey reverts to confirmedKey. If no key matches, all options
                // stay unchecked.
                if (confirmed) {
                    // After a confirm only the flag is cleared, so the next dismiss counts as a
                    // cancel again.
                    confirmed = false;
                } else {
                    for (int i = 0; i < statusList.size(); i++) {
                        statusList.get(i).setCheck(false);

                    }

                    selectedKey = confirmedKey;
                    if (statusList != null && statusList.size() > 0) {
                        for (int i = 0; i < statusList.size(); i++) {
                            if (TextUtils.equals(statusList.get(i).getKey(), confirmedKey)) {
                                statusList.get(i).setCheck(true);
                            }
                        }

                    }
                    statusAdapter.notifyDataSetChanged();
                }

                // Runs after both confirm and cancel and restores the open-arrow icon.
                imgPopupArrow.setImageDrawable(getResources().getDrawable(R.drawable.assets_popuw_open));
            }
        });

    }

    /**
     * Fetches the filter options and replaces statusList with them, with only the option named
     * "全部" checked. A failure response or an empty data string only shows a toast and returns
     * before the adapter is notified.
     */
    private void loadStatusOptions() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(InvalidWarningActivity.this, null);
            Map maps = new HashMap<>();
            maps.put("isNeedInterceptUrl", "YES");
            httpRequestTask.setTimeout(100);
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> map) {
                    try {
                        // Converted with toString, so a missing success key throws and falls into
                        // the catch, which shows the system-error toast.
                        String success = map.get("success").toString();
                        if (success != null) {
                            if (!"true".equals(success)) {
                                showToast(map.get("msg").toString());
                                return;
                            }
                        }
                        String data = (String) map.get("data");
                        if (JsonUtils.isEmpty(data)) {
                            showToast(getString(R.string.system_error));
                            return;
                        }

                        if (data != null && !data.equals("")) {
                            List<StatusBean.Data> dataLists = JsonUtils.fromJson(data, new TypeToken<List<StatusBean.Data>>() {
                            });
                            if (dataLists != null && dataLists.size() > 0) {
                                // statusList is cleared only when the response holds at least one
                                // option, so an empty result keeps the old options on screen.
                                statusList.clear();
                                for (int i = 0; i < dataLists.size(); i++) {
                                    if ("全部".equals(dataLists.get(i).getName())) {
                                        dataLists.get(i).setCheck(true);
                                    } else {
                                        dataLists.get(i).setCheck(false);
                                    }
                                    statusList.add(dataLists.get(i));
                                }

                            } else {
                                showToast(getString(R.string.assets_no_data));
                            }
                            statusAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            httpRequestTask.execute(AssetsApi.equipInvalidStatusUrl, maps);

        } else {
            showToast(getString(R.string.net_exception_tip));
        }
    }

    /**
     * Requests page pageNum filtered by selectedKey, updates the two summary counts, and appends
     * the rows to warningList. Each failure branch calls finishLoadMore to stop the load-more
     * indicator and lowers pageNum when it is above 1, so the next load-more asks for the same
     * page; for example, a failed load of page 3 leaves pageNum at 2, and the next load-more
     * raises it back to 3.
     */
    private void loadWarningList() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(InvalidWarningActivity.this, null);
            Map maps = new HashMap<>();
            maps.put("isNeedInterceptUrl", "YES");
            // Paging values are sent as strings; pageNum 2 is sent as "2".
            maps.put("pageNum", "" + pageNum);
            maps.put("pageSize", "" + pageSize);
            maps.put("invalidWarningEnum", selectedKey);
            httpRequestTask.setTimeout(100);
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> map) {
                    try {
                        String success = map.get("success").toString();
                        if (success != null) {
                            if (!"true".equals(success)) {
                                showToast(map.get("msg").toString());
                                if (pageNum > 1) pageNum--;
                                refreshLayout.finishLoadMore();
                                return;
                            }
                        }
                        String data = (String) map.get("data");
                        if (JsonUtils.isEmpty(data)) {

                            showToast(getString(R.string.system_error));
                            if (pageNum > 1) pageNum--;
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The payload is parsed in two levels: the outer object holds the two
                        // totals, and appGroupPageVOPage is read as a JSON string and parsed again
                        // to reach its list of rows.
                        Map<String, Object> stringObjectMap = JsonUtils.toMap(data);
                        String totalInvalidNum = (String) stringObjectMap.get("totalInvalidNum");
                        tvWarningNum.setText(StringDisplayUtil.nullToDash(totalInvalidNum));
                        String totalInvalidOverDueNum = (String) stringObjectMap.get("totalInvalidOverDueNum");


                        tvOverdueNum.setText(StringDisplayUtil.nullToDash(totalInvalidOverDueNum));
                        String equipInvalidWarningBeanPage = (String) stringObjectMap.get("appGroupPageVOPage");

                        Map<String, Object> equipInvalidWarningBeanMap = JsonUtils.toMap(equipInvalidWarningBeanPage);
                        String pageListJson = (String) equipInvalidWarningBeanMap.get("list");

                        // Stops the load-more indicator before the rows are handled; the
                        // empty-page branch below may additionally mark that no more data remains.
                        refreshLayout.finishLoadMore();
                        if (pageListJson != null && !pageListJson.equals("")) {
                            List<MaintenanceWarningBean.ListBean> dataLists = JsonUtils.fromJson(pageListJson, new TypeToken<List<MaintenanceWarningBean.ListBean>>() {
                            });
                            if (dataLists != null && dataLists.size() > 0) {
                                // New rows are appended rather than replacing the old ones, and
                                // the whole accumulated list is then handed to the adapter.
                                warningList.addAll(dataLists);
                                warningAdapter.setNewData(warningList);
                            } else {
                                // An empty first page means the filter matched nothing and shows a
                                // toast; an empty later page marks the end of the data, and
                                // load-more stays in that state until the sure button calls
                                // setNoMoreData(false).
                                if (pageNum == 1) {
                                    showToast(getString(R.string.assets_no_data));
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                warningAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                        // A parse or cast failure is rolled back the same way as a failure
                        // response.
                        if (pageNum > 1) pageNum--;
                        refreshLayout.finishLoadMore();
                    }
                }
            });
            httpRequestTask.execute(AssetsApi.equipInvalidWarningPageUrl, maps);

        } else {
            // With no network, no request is made, and the same rollback as the failure branches
            // applies.
            showToast(getString(R.string.net_exception_tip));
            if (pageNum > 1) pageNum--;
            refreshLayout.finishLoadMore();
        }
    }
}
