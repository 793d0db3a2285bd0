/*
 * Shows failure statistics as a four-level drill-down of tables: organisations, then departments,
 * then staff, then single equipment items, each level in its own ExcelPanel. A click on a row
 * reads the bean from the view's tag, stores its relateId, resets the next level's page and lists,
 * and requests that level's first page. The level and the visible panel switch only when that
 * response brings rows. The field level decides which panel showLevel displays and which page
 * counter loadMore raises, and the back label steps it down one level without reloading. Each
 * level pages through the SmartRefreshLayout's load-more, appending every page to its row list and
 * to a parallel list of per-row cell values, which the adapter receives together with the column
 * titles.
 */
package com.obvoto.assetsmodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.adapter.EquipMaintainTableAdapter;
import com.obvoto.assetsmodule.adapter.OrganMaintainExcelAdapter;
import com.obvoto.assetsmodule.adapter.OrganMaintainExcelAdapter2;
import com.obvoto.assetsmodule.adapter.OrganTableAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.EquipMaintainBean;
import com.obvoto.assetsmodule.bean.OrganMaintainBean;
import com.obvoto.assetsmodule.view.excelpanel.ExcelPanel;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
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
 * 功能描述：数据监控 - 失效统计详情页
 */
public class DataMonitorInvalidActivity extends BaseActivity {

    private TextView backLevelView; //后退层级
    private SmartRefreshLayout refreshLayout;
    /**
     * Changed only by the back click and by a load callback that received rows; loadMore reads it
     * to decide which page counter to raise.
     */
    private int level = 0; //层级，0：单位列表，1:部门列表，2：人员列表，3：装备列表
    private ExcelPanel organPanel; //机构表格
    private OrganMaintainExcelAdapter organAdapter;
    /**
     * Page counters are 1-based, one per level: a row click resets the next level's counter to 1,
     * and loadMore raises the current one before requesting.
     */
    private int organPage = 1;
    /**
     * Shared by the requests of all four levels.
     */
    private int pageSize = 10;

    private List<OrganMaintainBean.ListBean> organList;
    /**
     * Runs parallel to organList: row i holds the four counts of item i, in organLabels order,
     * because both lists grow by the same page in the same order.
     */
    private List<List<Integer>> organCounts;
    private List<String> organTitles;
    /**
     * initData copies these into organTitles, and fillOrganCounts builds one count per entry, so
     * the array's length sets the row width.
     */
    private String[] organLabels = {"已失效装备数",//1
            "已失效涉及人数",//2
            "失效预警装备数",//3
            "失效预警涉及人数",//4
    };

    /**
     * Drill-down from an organisation row: the row view carries its OrganMaintainBean.ListBean as
     * tag, and a view without one is ignored.
     */
    private View.OnClickListener organClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrganMaintainBean.ListBean bean = (OrganMaintainBean.ListBean) v.getTag();
            if (null == bean) return;
            // Old department rows are dropped before the request, so the new organisation's first
            // page is not appended to another organisation's rows.
            deptList.clear();
            deptCounts.clear();
            relateId = bean.getRelateId();
            // Kept apart from relateId so that loading more departments after returning from a
            // deeper level still asks for this organisation, even though deeper clicks have
            // overwritten relateId.
            organRelateId = relateId;
            deptPage = 1;
            loadDept();
        }
    };

    /**
     * Shared by all four panels; it only hands each cell event to the base listener's own
     * handling.
     */
    private ExcelPanel.CellEventListener panelListener = new ExcelPanel.CellEventListener() {
        @Override
        public void onCellEvent(ExcelPanel excelPanel, int rowIndex, int cellIndex) {
            super.onCellEvent(excelPanel, rowIndex, cellIndex);
        }
    };

    private ExcelPanel deptPanel; //部门表格
    private OrganTableAdapter deptAdapter;
    private int deptPage = 1;
    private List<OrganMaintainBean.ListBean> deptList;
    /**
     * Parallel to deptList in the same way organCounts is to organList, one four-count row per
     * department.
     */
    private List<List<Integer>> deptCounts;
    private List<String> deptTitles;
    private String[] deptLabels = {"已失效装备数",//1
            "已失效涉及人数",//2
            "失效预警装备数",//3
            "失效预警涉及人数",//4
    };
    /**
     * Each drill-down click overwrites it with the clicked row's id; the equip level's requests
     * send it.
     */
    private String relateId = ""; //当前选中项的关联Id
    private String organRelateId = ""; // id of the organ whose departments are listed
    private String deptRelateId = ""; // id of the department whose staff are listed
    private String relateName = "";

    /**
     * Drill-down from a department row, one level below the organisation click, with the same tag
     * check and the same reset of the next level's lists and page.
     */
    private View.OnClickListener deptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrganMaintainBean.ListBean bean = (OrganMaintainBean.ListBean) v.getTag();
            if (null == bean) return;
            staffList.clear();
            staffCounts.clear();
            relateId = bean.getRelateId();
            deptRelateId = relateId;
            staffPage = 1;
            loadStaff();
        }
    };
    private ExcelPanel staffPanel; //人员表格
    private OrganMaintainExcelAdapter2 staffAdapter;
    private int staffPage = 1;
    private List<OrganMaintainBean.ListBean> staffList;
    private List<List<Integer>> staffCounts;
    private List<String> staffTitles;
    /**
     * Staff rows have only the two equipment counts; the people counts of the upper levels are
     * left out.
     */
    private String[] staffLabels = {"已失效装备数",//1
            "失效预警装备数",//2
    };

    /**
     * Drill-down from a staff row; the equipment request sends relateId itself, which stays this
     * staff member's id while equipment is shown, because no deeper click overwrites it.
     */
    private View.OnClickListener staffClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrganMaintainBean.ListBean bean = (OrganMaintainBean.ListBean) v.getTag();
            if (null == bean) return;
            equipList.clear();
            equipCells.clear();
            relateId = bean.getRelateId();
            equipPage = 1;
            loadEquip();
        }
    };

    private View.OnClickListener equipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private ExcelPanel equipPanel; //装备表格
    private EquipMaintainTableAdapter equipAdapter;
    private int equipPage = 1;
    private List<EquipMaintainBean.ListBean> equipList;
    /**
     * One row per equipment item, each holding that item's bean once per label (twelve entries),
     * so every row lines up with equipTitles.
     */
    private List<List<EquipMaintainBean.ListBean>> equipCells;
    private List<String> equipTitles;
    private String[] equipLabels = {"装备条码",//1
            "装备类型",//2
            "失效状态",//3
            "距失效日",//4
            "生产商",//5
            "供应商",//6
            "型号",//7
            "规格",//8
            "生产日期",//9
            "保质期",//10
            "失效日期",//11
            "保养间隔",//12
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is in place when BaseActivity's onCreate runs.
        statusBarColor = R.color.assets_color_004D9F;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_activity_data_monitor);
        initTitleBar();
        // initViews must run before this, because showLevel here touches the panels and the back
        // label; this must run before loadOrgan, whose callback appends to the lists created here.
        initViews();
        initData();
        loadOrgan();
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.assets_invalid_detail));
        helper.getTitleView().setTextColor(getResources().getColor(R.color.white));
        helper.setBackIcon(DataMonitorInvalidActivity.this, R.mipmap.assets_accessory);
        helper.setBackground(R.color.assets_color_004D9F);

    }

    private void initViews() {
        backLevelView = (TextView) findViewById(R.id.tv_back_level);
        backLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only lowers the level and swaps panels: the upper level's rows and page counter
                // are still in memory, so nothing is reloaded. The label is hidden at level 0,
                // which keeps level from going below 0.
                level--;
                showLevel(level);
            }
        });
        organPanel = (ExcelPanel) findViewById(R.id.content_container_organ);
        // Each panel gets its own adapter and the row-click listener that drills one level deeper.
        organAdapter = new OrganMaintainExcelAdapter(this, organClickListener);
        organPanel.setAdapter(organAdapter);
        organPanel.setCellEventListener(panelListener);

        deptPanel = (ExcelPanel) findViewById(R.id.content_container_dept);
        deptAdapter = new OrganTableAdapter(this, deptClickListener);
        deptPanel.setAdapter(deptAdapter);
        deptPanel.setCellEventListener(panelListener);

        staffPanel = (ExcelPanel) findViewById(R.id.content_container_staff);
        staffAdapter = new OrganMaintainExcelAdapter2(this, staffClickListener);
        staffPanel.setAdapter(staffAdapter);
        staffPanel.setCellEventListener(panelListener);

        equipPanel = (ExcelPanel) findViewById(R.id.content_container_equip);
        equipAdapter = new EquipMaintainTableAdapter(this, equipClickListener);
        equipPanel.setAdapter(equipAdapter);
        equipPanel.setCellEventListener(panelListener);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Only load-more is active, so the empty refresh listener below plays no part in paging.
        refreshLayout.setEnableRefresh(false); //禁用下拉刷新
        refreshLayout.setEnableLoadMore(true);  //启用上拉加载更多
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // level is read at the moment of the pull, so the table currently shown is the one
                // that gets extended.
                loadMore(level);
            }
        });
    }

    /**
     * Raises the current level's page and requests it. Without network the load-more footer is
     * finished here at once, because the load methods themselves return silently without network
     * and would leave it running.
     */
    private void loadMore(int level) {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            refreshLayout.finishLoadMore();
            return;
        }
        switch (level) {
            case 0:
                organPage++;
                loadOrgan();
                break;
            case 1:
                deptPage++;
                loadDept();
                break;
            case 2:
                staffPage++;
                loadStaff();
                break;
            case 3:
                equipPage++;
                loadEquip();
                break;
        }
    }

    private void showLevel(int level) {
        // Each level pages on its own, so a no-more-data state left by one level must not block
        // load-more on the level being shown.
        refreshLayout.setNoMoreData(false);
        switch (level) {
            case 0:
                backLevelView.setVisibility(View.GONE);
                organPanel.setVisibility(View.VISIBLE);
                deptPanel.setVisibility(View.GONE);
                staffPanel.setVisibility(View.GONE);
                equipPanel.setVisibility(View.GONE);
                break;
            case 1:
                backLevelView.setVisibility(View.VISIBLE);
                organPanel.setVisibility(View.GONE);
                deptPanel.setVisibility(View.VISIBLE);
                staffPanel.setVisibility(View.GONE);
                equipPanel.setVisibility(View.GONE);
                break;
            case 2:
                backLevelView.setVisibility(View.VISIBLE);
                organPanel.setVisibility(View.GONE);
                deptPanel.setVisibility(View.GONE);
                staffPanel.setVisibility(View.VISIBLE);
                equipPanel.setVisibility(View.GONE);
                break;
            case 3:
                backLevelView.setVisibility(View.VISIBLE);
                organPanel.setVisibility(View.GONE);
                deptPanel.setVisibility(View.GONE);
                staffPanel.setVisibility(View.GONE);
                equipPanel.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Builds the empty row lists, the count lists and the title lists from the label arrays, and
     * shows level 0 before the first request goes out.
     */
    private void initData() {
        organTitles = new ArrayList<>();
        organList = new ArrayList<>();
        organCounts = new ArrayList<>();
        for (int i = 0; i < organLabels.length; i++)
            organTitles.add(organLabels[i]);
        level = 0;
        showLevel(level);

        deptTitles = new ArrayList<>();
        deptList = new ArrayList<>();
        deptCounts = new ArrayList<>();
        for (int i = 0; i < deptLabels.length; i++)
            deptTitles.add(deptLabels[i]);

        staffTitles = new ArrayList<>();
        staffList = new ArrayList<>();
        staffCounts = new ArrayList<>();
        for (int i = 0; i < staffLabels.length; i++)
            staffTitles.add(staffLabels[i]);

        equipTitles = new ArrayList<>();
        equipList = new ArrayList<>();
        equipCells = new ArrayList<>();
        for (int i = 0; i < equipLabels.length; i++)
            equipTitles.add(equipLabels[i]);
    }

    private void loadOrgan() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask task = new HttpRequestTask(this, null);
            Map<String, String> requestParams = new HashMap<>();
            // No relateId is sent for the top level; type is the only value that tells this
            // request apart from the department and staff requests, which use the same URL.
            requestParams.put("isNeedInterceptUrl", "YES");
            requestParams.put("pageNum", "" + organPage);
            requestParams.put("pageSize", "" + pageSize);
            requestParams.put("type", "org");
            task.setRequestType(100);
            task.setRequestCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        // A missing success or msg key throws here and ends in the catch's
                        // system-error toast; any success value other than the string "true" shows
                        // the server's message instead.
                        String suc = result.get("success").toString();
                        if (suc != null && !"true".equals(suc)) {
                            showToast(result.get("msg").toString());
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // data is a JSON string whose list field is itself a JSON string, so it is
                        // parsed twice: once into a map, then with a Gson TypeToken into beans.
                        Map<String, Object> map = JsonUtils.jsonToMap((String) result.get("data"));
                        String list = (String) map.get("list");
                        refreshLayout.finishLoadMore();
                        // An empty or absent list ends the callback early, once the load-more
                        // has been finished.
                        if (list == null || list.equals(""))
                            return;
                        List<OrganMaintainBean.ListBean> olist = JsonUtils.fromJson(list,
                                new TypeToken<List<OrganMaintainBean.ListBean>>() {
                                });
                        if (olist != null && olist.size() > 0) {
                            // Pages are appended, never replacing earlier ones; the adapter always
                            // receives the whole list, while counts are filled from the new page
                            // only, so after two pages of 10 both organList and organCounts hold
                            // 20 entries.
                            organList.addAll(olist);
                            fillOrganCounts(olist);
                            organAdapter.setTableData(organList, organTitles, organCounts);
                        } else {
                            // An empty first page means there is no data at all. An empty later
                            // page goes to refreshLayout.finishLoadMoreWithNoMoreData() instead.
                            if (organPage == 1) {
                                showToast(getString(R.string.assets_no_data));
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure or a list value that is not a string also lands here;
                        // load-more is still finished so the footer does not keep spinning.
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                        refreshLayout.finishLoadMore();
                    }
                }
            });
            task.execute(AssetsApi.warningInvalidPageUrl, requestParams);
        }
    }

    /**
     * For an item with 5 failed items, 3 people affected, 2 warned items and 1 warned person, the
     * row added is [5, 3, 2, 1].
     */
    private void fillOrganCounts(List<OrganMaintainBean.ListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            OrganMaintainBean.ListBean item = list.get(i);
            List<Integer> itemList = new ArrayList<>();
            organCounts.add(itemList);
            for (int j = 0; j < organLabels.length; j++)
                addOrganCount(j, item, itemList);
        }
    }

    /**
     * Positions arrive in order 0 to 3, so each add at position equals an append. The switch needs
     * one case per label in label order; a label without a case would leave the row shorter than
     * the title list.
     */
    private void addOrganCount(int position, OrganMaintainBean.ListBean item, List<Integer> countList) {
        switch (position) {
            case 0:
                countList.add(position, item.getOverdueEquipNum());
                break;
            case 1:
                countList.add(position, item.getOverdueStaffNum());
                break;
            case 2:
                countList.add(position, item.getWarningEquipNum());
                break;
            case 3:
                countList.add(position, item.getWarningStaffNum());
                break;
        }
    }

    private void loadDept() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask task = new HttpRequestTask(this, null);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("isNeedInterceptUrl", "YES");
            requestParams.put("pageNum", "" + deptPage);
            requestParams.put("pageSize", "" + pageSize);
            // organRelateId rather than relateId, so paging still names the organisation after
            // deeper clicks have changed relateId.
            requestParams.put("relateId", organRelateId);
            requestParams.put("type", "dept");
            task.setRequestType(100);
            task.setRequestCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String suc = result.get("success").toString();
                        if (suc != null && !"true".equals(suc)) {
                            showToast(result.get("msg").toString());
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        Map<String, Object> map = JsonUtils.jsonToMap((String) result.get("data"));
                        String list = (String) map.get("list");
                        refreshLayout.finishLoadMore();
                        if (list == null || list.equals(""))
                            return;
                        List<OrganMaintainBean.ListBean> olist = JsonUtils.fromJson(list,
                                new TypeToken<List<OrganMaintainBean.ListBean>>() {
                                });
                        if (olist != null && olist.size() > 0) {
                            // The level and visible panel switch only here, when rows arrived; an
                            // empty first page only toasts, and the organisation table stays on
                            // screen.
                            level = 1;
                            showLevel(level);
                            deptList.addAll(olist);
                            fillDeptCounts(olist);
                            deptAdapter.setTableData(deptList, deptTitles, deptCounts);
                        } else {
                            if (deptPage == 1) {
                                showToast(getString(R.string.assets_no_data));
                            } else {
                                // Once set, this blocks further load-more until showLevel clears
                                // it on the next level change.
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                        refreshLayout.finishLoadMore();
                    }
                }
            });
            task.execute(AssetsApi.warningInvalidPageUrl, requestParams);
        }
    }

    private void fillDeptCounts(List<OrganMaintainBean.ListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            OrganMaintainBean.ListBean item = list.get(i);
            List<Integer> itemList = new ArrayList<>();
            deptCounts.add(itemList);
            for (int j = 0; j < deptLabels.length; j++)
                addDeptCount(j, item, itemList);
        }
    }

    private void addDeptCount(int position, OrganMaintainBean.ListBean item, List<Integer> countList) {
        switch (position) {
            case 0:
                countList.add(position, item.getOverdueEquipNum());
                break;
            case 1:
                countList.add(position, item.getOverdueStaffNum());
                break;
            case 2:
                countList.add(position, item.getWarningEquipNum());
                break;
            case 3:
                countList.add(position, item.getWarningStaffNum());
                break;
        }
    }

    private void loadStaff() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask task = new HttpRequestTask(this, null);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("isNeedInterceptUrl", "YES");
            requestParams.put("pageNum", "" + staffPage);
            requestParams.put("pageSize", "" + pageSize);
            // deptRelateId, for the same reason the department request uses organRelateId.
            requestParams.put("relateId", deptRelateId);
            requestParams.put("type", "staff");
            task.setRequestType(100);
            task.setRequestCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String suc = result.get("success").toString();
                        if (suc != null && !"true".equals(suc)) {
                            showToast(result.get("msg").toString());
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        Map<String, Object> map = JsonUtils.jsonToMap((String) result.get("data"));
                        String list = (String) map.get("list");
                        refreshLayout.finishLoadMore();
                        if (list == null || list.equals(""))
                            return;
                        List<OrganMaintainBean.ListBean> olist = JsonUtils.fromJson(list,
                                new TypeToken<List<OrganMaintainBean.ListBean>>() {
                                });
                        if (olist != null && olist.size() > 0) {
                            // As with departments, the staff panel is shown only once a page with
                            // rows has arrived.
                            level = 2;
                            showLevel(level);
                            staffList.addAll(olist);
                            fillStaffCounts(olist);
                            staffAdapter.setTableData(staffList, staffTitles, staffCounts);
                        } else {
                            if (staffPage == 1) {
                                showToast(getString(R.string.assets_no_data));
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                        refreshLayout.finishLoadMore();
                    }
                }
            });
            task.execute(AssetsApi.warningInvalidPageUrl, requestParams);
        }
    }

    private void fillStaffCounts(List<OrganMaintainBean.ListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            OrganMaintainBean.ListBean item = list.get(i);
            List<Integer> itemList = new ArrayList<>();
            staffCounts.add(itemList);
            for (int j = 0; j < staffLabels.length; j++)
                addStaffCount(j, item, itemList);
        }
    }

    /**
     * Two cases cover the two staffLabels entries; positions arrive in order, so each add is an
     * append.
     */
    private void addStaffCount(int position, OrganMaintainBean.ListBean item, List<Integer> countList) {
        switch (position) {
            case 0:
                countList.add(position, item.getOverdueEquipNum());
                break;
            case 1:
                countList.add(position, item.getWarningEquipNum());
                break;
        }
    }

    /**
     * Equipment rows come from their own URL with an empty type, and the request sends relateId,
     * the id of the staff row clicked last.
     */
    private void loadEquip() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask task = new HttpRequestTask(this, null);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("isNeedInterceptUrl", "YES");
            requestParams.put("pageNum", "" + equipPage);
            requestParams.put("pageSize", "" + pageSize);
            requestParams.put("relateId", relateId);
            requestParams.put("type", "");
            task.setRequestType(100);
            task.setRequestCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String suc = result.get("success").toString();
                        if (suc != null && !"true".equals(suc)) {
                            showToast(result.get("msg").toString());
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        Map<String, Object> map = JsonUtils.jsonToMap((String) result.get("data"));
                        String list = (String) map.get("list");
                        refreshLayout.finishLoadMore();
                        if (list == null || list.equals(""))
                            return;
                        // Parsed into EquipMaintainBean rows, which carry item details rather than
                        // counts.
                        List<EquipMaintainBean.ListBean> elist = JsonUtils.fromJson(list,
                                new TypeToken<List<EquipMaintainBean.ListBean>>() {
                                });
                        if (elist != null && elist.size() > 0) {
                            level = 3;
                            showLevel(level);
                            equipList.addAll(elist);
                            fillEquipCounts(elist);
                            equipAdapter.setTableData(equipList, equipTitles, equipCells);
                        } else {
                            if (equipPage == 1) {
                                showToast(getString(R.string.assets_no_data));
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                        refreshLayout.finishLoadMore();
                    }
                }
            });
            task.execute(AssetsApi.warningInvalidEquipPageUrl, requestParams);
        }
    }

    /**
     * Builds cell rows instead of counts: a page of 10 items adds 10 rows, each holding that
     * item's bean 12 times, once per equipLabels entry.
     */
    private void fillEquipCounts(List<EquipMaintainBean.ListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            EquipMaintainBean.ListBean item = list.get(i);
            List<EquipMaintainBean.ListBean> itemList = new ArrayList<>();
            equipCells.add(itemList);
            for (int j = 0; j < equipLabels.length; j++)
                addEquipCount(j, item, itemList);
        }
    }

    /**
     * Every column gets the whole bean, and choosing the field per column is left to
     * EquipMaintainTableAdapter; positions arrive in order, so adding at position is an append.
     */
    private void addEquipCount(int position, EquipMaintainBean.ListBean item, List<EquipMaintainBean.ListBean> cellList) {
        cellList.add(position, item);
    }

}
