/*
 * Shows a four-level drill-down of asset statistics: organisations, then one organisation's
 * departments, then one department's staff, then one staff member's equipment, each in its own
 * ExcelPanel of which only one is visible at a time. Tapping a row reads the bean stored in the
 * view's tag, records its id, clears that next level's lists, resets its page counter and requests
 * it; the screen switches to the new level only once a non-empty page arrives. Each level keeps
 * its own bean list, header list, cell grid and page number, and pages are appended to them, so
 * stepping back shows the earlier table unchanged without a new request. One shared
 * SmartRefreshLayout footer pages whichever level currentLevel names.
 */
package com.obvoto.assetsmodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.adapter.DeptTableAdapter;
import com.obvoto.assetsmodule.adapter.EquipTableAdapter;
import com.obvoto.assetsmodule.adapter.OrganExcelAdapter;
import com.obvoto.assetsmodule.adapter.StaffExcelAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.DeptBean;
import com.obvoto.assetsmodule.bean.EquipBean;
import com.obvoto.assetsmodule.bean.OrganBean;
import com.obvoto.assetsmodule.bean.StaffBean;
import com.obvoto.assetsmodule.view.excelpanel.ExcelPanel;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资产数据监控
 */
public class DataMonitorEquipActivity extends BaseActivity {

    /**
     * Back control; hidden at level 0 and shown at levels 1 to 3, so its own tap can only take the
     * level down as far as 0.
     */
    private TextView backLevelView;

    /**
     * Also selects which page counter and loader loadMore uses; it is set to 1, 2 or 3 only inside
     * a successful non-empty response, and lowered by the back control.
     */
    private int currentLevel = 0;//0 是机构列表 1是部门列表 2是人员列表3是装备列表

    //机构条目
    private ExcelPanel organPanel;
    /**
     * organClickListener casts the clicked view's tag to OrganBean.ListBean, so the views this
     * adapter builds must carry that bean as their tag.
     */
    private OrganExcelAdapter organAdapter;
    /**
     * One refresh layout serves all four tables; its load-more state is reset on every level
     * change.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds every organisation page loaded so far; row i here matches row i of organCells.
     */
    private List<OrganBean.ListBean> organList;
    private List<String> organHeaders;
    /**
     * One Integer row per organisation with one value per organTitles entry, built by
     * addOrganCells.
     */
    private List<List<Integer>> organCells;
    /**
     * 1-based page number for organisation requests; only loadMore raises it and nothing in this
     * class lowers it.
     */
    private int organPageNum = 1;
    /**
     * Sent as the pageSize parameter by all four loaders.
     */
    private int pageSize = 10;//每页请求个数
    /**
     * Column headers in display order; each title's index is its case number in fillOrganCell, and
     * the array length sets how many values each row gets.
     */
    private String[] organTitles = {"单位人员数","装备总占用数","总入库执行数","调拨入库执行数","调拨出库执行数","分配执行数","库存装备数"};

    //查看条目下钻点击事件
    private View.OnClickListener organClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //刷新部门列表，然后显示部门列表
            OrganBean.ListBean itemBean = (OrganBean.ListBean) view.getTag();
            // A view without a bean tag is ignored.
            if(itemBean != null){
                //请求部门列表
                deptList.clear();
                deptCells.clear();
                selectedOrganId = itemBean.getOrganId();
                deptPageNum = 1;
                loadDepts();
            }

        }
    };
    /**
     * Registered on all four panels; it only forwards to the base CellEventListener behaviour and
     * adds nothing of its own.
     */
    private ExcelPanel.CellEventListener panelListener = new ExcelPanel.CellEventListener() {
        @Override
        public void onCellEvent(ExcelPanel excelPanel, int column, int row) {
            super.onCellEvent(excelPanel, column, row);

        }
    };

    //部门条目
    private ExcelPanel deptPanel;
    /**
     * deptClickListener expects the clicked view's tag to be a DeptBean.ListBean.
     */
    private DeptTableAdapter deptAdapter;
    /**
     * Accumulated department beans for the selected organisation; cleared on each organisation
     * tap, appended on each page.
     */
    private List<DeptBean.ListBean> deptList;
    private List<String> deptHeaders;
    /**
     * One Integer row per department, filled in deptTitles order by fillDeptCell.
     */
    private List<List<Integer>> deptCells;
    /**
     * Reset to 1 on each organisation tap and raised by loadMore while the department table is
     * shown.
     */
    private int deptPageNum = 1;
    /**
     * Id of the tapped organisation; sent by both the department and the staff requests, and empty
     * until a row is tapped.
     */
    private String selectedOrganId = "";
    /**
     * Id of the tapped department, sent alongside organId in the staff request.
     */
    private String selectedDeptId = "";
    /**
     * Index of each title equals its case in fillDeptCell.
     */
    private String[] deptTitles = {"部门人员数", "装备总占用数","分配执行数"};
    private View.OnClickListener deptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //刷新人员列表，并显示人员列表
            DeptBean.ListBean itemBean = (DeptBean.ListBean) v.getTag();
            // A view without a bean tag is ignored.
            if(itemBean != null){
                //请求人员列表
                staffList.clear();
                staffCells.clear();
                selectedDeptId = itemBean.getDeptId();
                staffPageNum = 1;
                loadStaff();
            }
        }
    };

    //人员条目
    private ExcelPanel staffPanel;
    /**
     * staffClickListener expects the clicked view's tag to be a StaffBean.ListBean.
     */
    private StaffExcelAdapter staffAdapter;
    /**
     * Accumulated staff beans for the selected department; cleared on each department tap.
     */
    private List<StaffBean.ListBean> staffList;
    private List<String> staffHeaders;
    /**
     * One Integer row per staff member, filled in staffTitles order by fillStaffCell.
     */
    private List<List<Integer>> staffCells;
    private int staffPageNum = 1;
    /**
     * The only filter, besides paging, sent with the equipment request.
     */
    private String selectedStaffId = "";
    /**
     * Index of each title equals its case in fillStaffCell.
     */
    private String[] staffTitles = {"装备总占用数","分配执行数"};
    private View.OnClickListener staffClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //刷新人员的装备列表，并显示装备列表
            StaffBean.ListBean itemBean = (StaffBean.ListBean) v.getTag();
            // A view without a bean tag is ignored.
            if(itemBean != null){
                //请求装备列表
                equipList.clear();
                equipCells.clear();
                selectedStaffId = itemBean.getStaffId();
                equipPageNum = 1;

                loadEquips();
            }
        }
    };

    //装备条目
    private ExcelPanel equipPanel;
    private EquipTableAdapter equipAdapter;
    private List<EquipBean.ListBean> equipList;
    private List<String> equipHeaders;
    /**
     * Unlike the other levels these cells are Strings, because the columns hold codes, dates,
     * prices and mapped labels.
     */
    private List<List<String>> equipCells;
    private int equipPageNum = 1;
    /**
     * 21 titles; each index is its case number in fillEquipCell, and the length sets how many
     * cells each equipment row gets.
     */
    private String[] equipTitles = {"批次编号","装备类型","条码管理方式","型号","生产日期","批次总数量（个）","保质期","失效日期",
            "是否保养","保养间隔","是否保修","保修截止日期","单价（元）","总价（元）","装备生产编码","所属库房","装备存放位置",
            "生产商","供应商","规格","共享"
    };
    private View.OnClickListener equipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    //保养标记
    private String[] maintainLabels = {"需保养","不保养"};
    //保修标记
    private String[] repairLabels = {"有保修","无保修"};
    //共享标记
    private String[] shareLabels = {"共享", "不共享"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set when the base class's
        // onCreate runs.
        statusBarColor = R.color.assets_color_004D9F;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_activity_data_monitor);
        // Order matters: initData calls updateLevelVisibility, which needs the views found in
        // initViews, and loadOrgans must follow initData because its callback appends to the lists
        // created there.
        initTitleBar();
        initViews();
        initData();
        loadOrgans();
    }

    /**
     * Binds the title bar with the detail title, white title text, a back icon and the same
     * background colour as the status bar.
     */
    private void initTitleBar(){
        ActionBarTitleHelper actionBarHelper = new ActionBarTitleHelper();
        actionBarHelper.bindTitleBar(this, getString(R.string.assets_equip_num_detail));
        actionBarHelper.getTitleView().setTextColor(getResources().getColor(R.color.white));
        actionBarHelper.setBackIcon(this, R.drawable.assets_accessory);
        actionBarHelper.setBackground(R.color.assets_color_004D9F);
    }

    private void initViews(){
        backLevelView = (TextView) findViewById(R.id.tv_back_level);
        backLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible panel changes; the lists of the level being left and the one
                // returned to are kept, so nothing is reloaded.
                currentLevel -- ;
                updateLevelVisibility(currentLevel);
            }
        });
        //初始化机构列表
        organPanel = (ExcelPanel) findViewById(R.id.content_container_organ);
        // Each adapter gets the click listener that drills into the next level.
        organAdapter = new OrganExcelAdapter(this, organClickListener);
        organPanel.setAdapter(organAdapter);
        organPanel.addCellEventListener(panelListener);
        //初始化部门列表
        deptPanel = (ExcelPanel) findViewById(R.id.content_container_dept);
        deptAdapter = new DeptTableAdapter(this, deptClickListener);
        deptPanel.setAdapter(deptAdapter);
        deptPanel.addCellEventListener(panelListener);
        //初始化人员列表
        staffPanel = (ExcelPanel) findViewById(R.id.content_container_staff);
        staffAdapter = new StaffExcelAdapter(this, staffClickListener);
        staffPanel.setAdapter(staffAdapter);
        staffPanel.addCellEventListener(panelListener);
        //初始化装备列表
        equipPanel = (ExcelPanel) findViewById(R.id.content_container_equip);
        equipAdapter = new EquipTableAdapter(this, equipClickListener);
        equipPanel.setAdapter(equipAdapter);
        equipPanel.addCellEventListener(panelListener);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // With pull-down off and an empty refresh listener, new data only arrives through row taps
        // and the load-more footer.
        refreshLayout.setEnableRefresh(false);// 禁用Header刷新
        refreshLayout.setEnableLoadMore(true);// 启用Footer加载
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Uses the level shown at the moment of the pull, so paging always advances the
                // visible table.
                loadMore(currentLevel);
            }
        });

    }

    private void loadMore(int layout){
        // Offline, the footer is stopped and the page number left as it was, so the next pull asks
        // for the same page again.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            refreshLayout.finishLoadMore();
            return;
        }
        switch (layout){
            case 0:
                // E.g. after the first organisation page, organPageNum goes from 1 to 2 and
                // loadOrgans appends page 2 to organList.
                organPageNum++;
                loadOrgans();
                break;
            case 1:
                deptPageNum++;
                loadDepts();
                break;
            case 2:
                staffPageNum++;
                loadStaff();
                break;
            case 3:
                equipPageNum++;
                loadEquips();
                break;
        }
    }

    private void updateLevelVisibility(int layout){
        // Clears an earlier no-more-data state so the footer can load again on the newly shown
        // level, e.g. after going back from an exhausted staff list to its departments.
        refreshLayout.setNoMoreData(false);
        switch (layout){
            case 0://机构
                // Organisation level is the top, so the back control is hidden here.
                backLevelView.setVisibility(View.GONE);
                organPanel.setVisibility(View.VISIBLE);
                deptPanel.setVisibility(View.GONE);
                staffPanel.setVisibility(View.GONE);
                equipPanel.setVisibility(View.GONE);
                break;
            case 1://部门
                backLevelView.setVisibility(View.VISIBLE);
                organPanel.setVisibility(View.GONE);
                deptPanel.setVisibility(View.VISIBLE);
                staffPanel.setVisibility(View.GONE);
                equipPanel.setVisibility(View.GONE);
                break;
            case 2://人员
                backLevelView.setVisibility(View.VISIBLE);
                organPanel.setVisibility(View.GONE);
                deptPanel.setVisibility(View.GONE);
                staffPanel.setVisibility(View.VISIBLE);
                equipPanel.setVisibility(View.GONE);
                break;
            case 3://装备
                backLevelView.setVisibility(View.VISIBLE);
                organPanel.setVisibility(View.GONE);
                deptPanel.setVisibility(View.GONE);
                staffPanel.setVisibility(View.GONE);
                equipPanel.setVisibility(View.VISIBLE);
                break;
            // Values outside 0 to 3 leave every panel as it was.
            default:
                break;
        }
    }

    private void initData(){

        //初始化机构列表
        organHeaders = new ArrayList<>();
        organList = new ArrayList<>();
        organCells = new ArrayList<>();
        for (int i = 0; i < organTitles.length; i++) {
            String title = organTitles[i];
            organHeaders.add(title);
        }
        // Starts on the organisation table with the back control hidden.
        currentLevel = 0;
        updateLevelVisibility(currentLevel);

        //初始化部门列表
        deptHeaders = new ArrayList<>();
        deptList = new ArrayList<>();
        deptCells = new ArrayList<>();
        for (int i = 0; i < deptTitles.length; i++) {
            String title = deptTitles[i];
            deptHeaders.add(title);
        }

        //初始化人员列表
        staffHeaders = new ArrayList<>();
        staffList = new ArrayList<>();
        staffCells = new ArrayList<>();
        for (int i = 0; i < staffTitles.length; i++) {
            String title = staffTitles[i];
            staffHeaders.add(title);
        }

        //初始化装备列表
        equipHeaders = new ArrayList<>();
        equipList = new ArrayList<>();
        equipCells = new ArrayList<>();
        for (int i = 0; i < equipTitles.length; i++) {
            String title = equipTitles[i];
            equipHeaders.add(title);
        }




    }

    /**
     * Requests one page of organisations. With no network it returns without a request or a
     * message; loadMore checks the network before it raises a page number.
     */
    private void loadOrgans(){
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }
        HttpRequestTask task = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        // Page numbers go out as decimal text, e.g. "1".
        params.put("pageNum", "" + organPageNum);
        params.put("pageSize", "" + pageSize);
        task.setRequestType(100);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    // A missing success entry throws inside the try and ends in the system-error
                    // branch below.
                    String resultStatus = result.get("success").toString();
                    if (resultStatus == null || "true".equals(resultStatus)) {
                        // The data entry is parsed into a map and its list entry cast to String,
                        // so the list must arrive as JSON text; fromJson then turns it into beans
                        // through the Gson TypeToken.
                        String data = (String) (JsonUtils.jsonToMap((String) result.get("data"))).get("list");
                        // Finished before the list is checked, so the footer spinner stops on
                        // every successful response.
                        refreshLayout.finishLoadMore();
                        // Null or empty list text leaves the table as it is, with no message.
                        if (null != data && !data.equals("")) {
                            List<OrganBean.ListBean> list = JsonUtils.fromJson( data, new TypeToken<List<OrganBean.ListBean>>() {
                            });
                            // E.g. with 10 beans already shown, a page of 10 grows organList to 20
                            // and organCells gains 10 rows; setData always receives the full
                            // accumulated lists.
                            if(list != null && list.size() > 0){
                                organList.addAll(list);
                                addOrganCells(list);
                                organAdapter.setData(organList, organHeaders, organCells);
                            }else {
                                // An empty first page means there is nothing at all, so a message
                                // is shown; an empty later page marks the footer as having no more
                                // data.
                                if(organPageNum == 1){
                                    showMessage(getString(R.string.assets_no_data));
                                }else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    } else {
                        // Shows the server's msg text when success is not "true".
                        showMessage(result.get("msg").toString());
                        refreshLayout.finishLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(getString(R.string.system_error));
                    refreshLayout.finishLoadMore();
                }


            }
        });
        task.execute(AssetsApi.allocationOrganPageUrl, params);
    }

    /**
     * Each new row is added to organCells before being filled, so organCells keeps one row per
     * bean in the same order as organList.
     */
    private void addOrganCells(List<OrganBean.ListBean> list){

        for (int i = 0; i < list.size(); i++) {
            OrganBean.ListBean bean = list.get(i);
            List<Integer> strings = new ArrayList<>();
            organCells.add(strings);
            for (int j = 0; j < organTitles.length; j++) {
                fillOrganCell(j, bean, strings);
            }

        }

    }

    /**
     * row.add(position, value) inserts at an index; because the caller passes 0, 1, 2 and so on
     * and each case adds one value, position always equals the row's current size and works as an
     * append. E.g. a bean with 5 staff and 12 occupied items gives a row starting [5, 12].
     */
    private void fillOrganCell(int position, OrganBean.ListBean bean, List<Integer> row){
        switch (position){
            case 0://单位人员数
                row.add(position, bean.getStaffNum());
                break;
            case 1://装备总占用数
                row.add(position, bean.getTotalOccupyNum());
                break;
            case 2://总入库执行数
                row.add(position, bean.getTotalInStorageExecuteNum());
                break;
            case 3://调拨入库执行数
                row.add(position, bean.getAllocationInStorageExecuteNum());
                break;
            case 4://调拨出库执行数
                row.add(position, bean.getAllocationOutStorageExecuteNum());
                break;
            case 5://分配执行数
                row.add(position, bean.getDistributionExecuteNum());
                break;
            case 6://库存装备数
                row.add(position, bean.getStockNum());
                break;
            default:
                break;
        }
    }

    private void loadDepts(){
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }
        HttpRequestTask task = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("pageNum", "" + deptPageNum);
        params.put("pageSize", "" + pageSize);
        // Department pages are filtered by the organisation tapped last.
        params.put("organId", selectedOrganId);
        task.setRequestType(100);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    String resultStatus = result.get("success").toString();
                    if (resultStatus == null || "true".equals(resultStatus)) {
                        String data = (String) (JsonUtils.jsonToMap((String) result.get("data"))).get("list");
                        refreshLayout.finishLoadMore();
                        if (null != data && !data.equals("")) {
                            List<DeptBean.ListBean> list = JsonUtils.fromJson( data, new TypeToken<List<DeptBean.ListBean>>() {
                            });
                            if(list != null && list.size() > 0){
                                // The level changes only here, so an organisation with no
                                // departments leaves the organisation table in view with the
                                // no-data message.
                                currentLevel = 1;
                                updateLevelVisibility(currentLevel);
                                deptList.addAll(list);
                                addDeptCells(list);
                                deptAdapter.setData(deptList, deptHeaders, deptCells);

                            }else {
                                // Empty first page shows no-data; empty later page ends the
                                // footer.
                                if(deptPageNum == 1){
                                    showMessage(getString(R.string.assets_no_data));
                                }else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    } else {
                        showMessage(result.get("msg").toString());
                        refreshLayout.finishLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(getString(R.string.system_error));
                    refreshLayout.finishLoadMore();
                }


            }
        });
        task.execute(AssetsApi.allocationDeptPageUrl, params);
    }

    /**
     * Appends one row per department to deptCells in the same order as deptList.
     */
    private void addDeptCells(List<DeptBean.ListBean> list){

        for (int i = 0; i < list.size(); i++) {
            DeptBean.ListBean bean = list.get(i);
            List<Integer> strings = new ArrayList<>();
            deptCells.add(strings);
            for (int j = 0; j < deptTitles.length; j++) {
                fillDeptCell(j, bean, strings);
            }

        }

    }


    /**
     * Same index-as-append rule as fillOrganCell, over the three department columns.
     */
    private void fillDeptCell(int position, DeptBean.ListBean bean, List<Integer> row){
        switch (position){
            case 0://部门人员数
                row.add(position,bean.getStaffNum());
                break;
            case 1://装备总占用数
                row.add(position, bean.getTotalOccupyNum());
                break;
            case 2://分配执行数
                row.add(position, bean.getDistributionExecuteNum());
                break;
            default:
                break;
        }
    }

    private void loadStaff(){
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }
        HttpRequestTask task = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("pageNum", "" + staffPageNum);
        params.put("pageSize", "" + pageSize);
        //查询的组织机构id
        params.put("organId", selectedOrganId);
        //查询的部门id
        params.put("deptId", selectedDeptId);
        task.setRequestType(100);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    String resultStatus = result.get("success").toString();
                    if (resultStatus == null || "true".equals(resultStatus)) {
                        String data = (String) (JsonUtils.jsonToMap((String) result.get("data"))).get("list");
                        refreshLayout.finishLoadMore();
                        if (null != data && !data.equals("")) {
                            List<StaffBean.ListBean> list = JsonUtils.fromJson( data, new TypeToken<List<StaffBean.ListBean>>() {
                            });
                            if(list != null && list.size() > 0){
                                // Switches to the staff table only when the department has at
                                // least one staff member on this page.
                                currentLevel = 2;
                                updateLevelVisibility(currentLevel);
                                staffList.addAll(list);
                                addStaffCells(list);
                                staffAdapter.setData(staffList, staffHeaders, staffCells);

                            }else {
                                // Empty first page shows no-data; empty later page ends the
                                // footer.
                                if(staffPageNum == 1){
                                    showMessage(getString(R.string.assets_no_data));
                                }else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    } else {
                        showMessage(result.get("msg").toString());
                        refreshLayout.finishLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(getString(R.string.system_error));
                    refreshLayout.finishLoadMore();
                }


            }
        });
        task.execute(AssetsApi.allocationStaffPageUrl, params);
    }

    /**
     * Appends one row per staff member to staffCells in the same order as staffList.
     */
    private void addStaffCells(List<StaffBean.ListBean> list){

        for (int i = 0; i < list.size(); i++) {
            StaffBean.ListBean bean = list.get(i);
            List<Integer> strings = new ArrayList<>();
            staffCells.add(strings);
            for (int j = 0; j < staffTitles.length; j++) {
                fillStaffCell(j, bean, strings);
            }

        }

    }


    /**
     * Same index-as-append rule as fillOrganCell, over the two staff columns.
     */
    private void fillStaffCell(int position, StaffBean.ListBean bean, List<Integer> row){
        switch (position){
            case 0://装备总占用数
                row.add(position,bean.getTotalOccupyNum());
                break;
            case 1://分配执行数
                row.add(position, bean.getDistributionExecuteNum());
                break;
            default:
                break;
        }
    }

    private void loadEquips(){
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }
        HttpRequestTask task = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("pageNum", ""+ equipPageNum);
        params.put("pageSize", ""+ pageSize);
        // Equipment is filtered by staff only, not by organisation or department.
        params.put("staffId", selectedStaffId);
        task.setRequestType(100);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    String resultStatus = result.get("success").toString();
                    if (resultStatus == null || "true".equals(resultStatus)) {
                        String data = (String) (JsonUtils.jsonToMap((String) result.get("data"))).get("list");
                        refreshLayout.finishLoadMore();
                        if (null != data && !data.equals("")) {
                            List<EquipBean.ListBean> list = JsonUtils.fromJson( data, new TypeToken<List<EquipBean.ListBean>>() {
                            });
                            if(list != null && list.size() > 0){
                                // Switches to the equipment table only when this page has at least
                                // one item.
                                currentLevel = 3;
                                updateLevelVisibility(currentLevel);
                                equipList.addAll(list);
                                addEquipCells(list);
                                equipAdapter.setData(equipList, equipHeaders, equipCells);

                            }else {
                                // Empty first page shows no-data; empty later page ends the
                                // footer.
                                if(equipPageNum == 1){
                                    showMessage(getString(R.string.assets_no_data));
                                }else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    } else {
                        showMessage(result.get("msg").toString());
                        refreshLayout.finishLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(getString(R.string.system_error));
                    refreshLayout.finishLoadMore();
                }


            }
        });
        task.execute(AssetsApi.allocationBaseEquipPageUrl, params);
    }

    /**
     * Appends one String row per equipment bean to equipCells, 21 cells each, in equipList order.
     */
    private void addEquipCells(List<EquipBean.ListBean> list){

        for (int i = 0; i < list.size(); i++) {
            EquipBean.ListBean bean = list.get(i);
            List<String> strings = new ArrayList<>();
            equipCells.add(strings);
            for (int j = 0; j < equipTitles.length; j++) {
                fillEquipCell(j, bean, strings);
            }

        }

    }


    /**
     * Same index-as-append rule as fillOrganCell; each of the 21 cases adds exactly one String,
     * including the "--" fallbacks, so the indexes stay in step.
     */
    private void fillEquipCell(int position, EquipBean.ListBean bean, List<String> row){
        switch (position){
            case 0://批次编号
                row.add(position,bean.getEquipNo());
                break;
            case 1://装备类型
                row.add(position, bean.getCategoryName());
                break;
            case 2://条码管理方式
                String inStorageType = bean.getInStorageType();
                // NUM shows 无条码, SCAN shows 有条码, and any other value, null included, shows "--".
                if("NUM".equals(inStorageType)){
                    row.add(position, "无条码");
                }else if("SCAN".equals(inStorageType)){
                    row.add(position, "有条码");
                }else{
                    row.add(position, "--");
                }
                break;
            case 3://装备型号
                row.add(position, bean.getModel());
                break;
            case 4://生产日期
                row.add(position, bean.getProductionDate());
                break;
            case 5://总数量
                // The empty-string prefix turns the count into text for the String row.
                row.add(position, "" + bean.getNum());
                break;
            case 6://保质期
                Integer qualityDate = bean.getQualityDate();
                String qualityDateUnitEnum = bean.getQualityDateUnitEnum();
                // Number and unit are joined with nothing between, e.g. 12 and a unit text u give
                // "12u"; a null part becomes the text null by Java string concatenation.
                row.add(position, "" + qualityDate + qualityDateUnitEnum);
                break;
            case 7://失效日期
                row.add(position, bean.getEffectiveDate());
                break;
            case 8://是否保养
                String maintainFlag = bean.getMaintainFlag();
                // The literal is on the left, so a null flag falls through to the "--" branch
                // instead of failing.
                if("YES".equals(maintainFlag)){
                    row.add(position, maintainLabels[0]);
                }else if("NO".equals(maintainFlag)){
                    row.add(position, maintainLabels[1]);
                }else {
                    row.add(position, "--");
                }
                break;
            case 9://保养间隔
                Integer maintainDate = bean.getMaintainDate();
                String maintainDateUnitEnum = bean.getMaintainDateUnitEnum();
                // Puts 个 between number and unit, e.g. 3 and a unit text u give "3个u".
                row.add(position, "" + maintainDate + "个" + maintainDateUnitEnum);
                break;
            case 10://是否保修
                String repairFlag = bean.getRepairFlag();
                // YES maps to 有保修, NO to 无保修, anything else to "--".
                if("YES".equals(repairFlag)){
                    row.add(position, repairLabels[0]);
                }else if("NO".equals(repairFlag)){
                    row.add(position, repairLabels[1]);
                }else {
                    row.add(position, "--");
                }
                break;
            case 11://保修截止日期
                row.add(position, bean.getEndWarrantyDate());
                break;
            case 12://单价
                // Prices become text through string concatenation, in Java's default form for the
                // getter's type.
                row.add(position, "" + bean.getUnitPrice());
                break;
            case 13://总价
                row.add(position, "" + bean.getTotalValue());
                break;
            case 14://装备生产编码
                row.add(position, bean.getProductionCode());
                break;
            case 15://所属库房
                row.add(position, bean.getStorehouseName());
                break;
            case 16://装备存放位置
                row.add(position, bean.getEquipLocation());
                break;
            case 17://生产商
                row.add(position, bean.getProducer());
                break;
            case 18://供应商
                row.add(position, bean.getSupplier());
                break;
            case 19://规格
                row.add(position, bean.getSpecs());
                break;
            case 20://共享
                String shareFlag = bean.getShareFlag();
                // YES maps to 共享, NO to 不共享, anything else to "--".
                if("YES".equals(shareFlag)){
                    row.add(position, shareLabels[0]);
                }else if("NO".equals(shareFlag)){
                    row.add(position, shareLabels[1]);
                }else {
                    row.add(position, "--");
                }
                break;
            default:
                break;
        }
    }
}
