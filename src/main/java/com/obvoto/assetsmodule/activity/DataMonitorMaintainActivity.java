/*
 * Shows maintenance-warning counts as a four-level drill-down of tables: organ, department, staff
 * and equipment. Each level has its own ExcelPanel, and only the panel for the current level is
 * visible. Clicking a row in one level takes that row bean's relateId, empties the next level's
 * lists, resets its page and requests that level's first page; only a response with rows switches
 * the level and the visible panel. Pulling up on the SmartRefreshLayout loads the next page for
 * whichever level is shown, and the back label steps down one level without reloading anything.
 * All three deeper loaders read the shared relateId field, so it must hold the right level's id
 * just before each request.
 */
package com.obvoto.assetsmodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.adapter.EquipMaintainTableAdapter;
import com.obvoto.assetsmodule.adapter.OrganMaintainExcelAdapter;
import com.obvoto.assetsmodule.adapter.OrganMaintainExcelAdapter2;
import com.obvoto.assetsmodule.adapter.OrganTableAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.EquipMaintainBean;
import com.obvoto.assetsmodule.bean.OrganMaintainBean;
import com.obvoto.assetsmodule.view.excelpanel.ExcelPanel;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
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

public class DataMonitorMaintainActivity extends BaseActivity {

    private TextView backView;
    /**
     * Index of the shown level: 0 organ, 1 department, 2 staff, 3 equipment. Loaders raise it only
     * when a page comes back with rows, the back label lowers it by one, and loadMore reads it to
     * decide which level to page.
     */
    private int level = 0;
    /**
     * 机关column names
     */
    private String[] organColumnNames = {"保养超期装备数", "保养超期涉及人数", "保养预警装备数", "保养预警涉及人数"};
    /**
     * 部门column names
     */
    private String[] deptColumnNames = {"保养超期装备数", "保养超期涉及人数", "保养预警装备数", "保养预警涉及人数"};
    /**
     * 操作人员column names
     */
    private String[] staffColumnNames = {"保养超期装备数", "保养预警装备数"};
    /**
     * 装备信息
     */
    private String[] equipColumnNames = {"装备条码", "装备类型", "保养状态", "距保养日", "生产商", "供应商", "型号", "规格", "生产日期", "保质期", "失效日期", "保养间隔"};


    /**
     * 机关
     */
    private List<String> organHeaders;
    /**
     * Organ row beans, accumulated across pages; no code here clears them, so each loaded page is
     * appended after the earlier ones.
     */
    private List<OrganMaintainBean.ListBean> organItems;
    /**
     * One list of counts per bean in organItems, appended in the same order, so row i of
     * organValues belongs to organItems.get(i).
     */
    private List<List<Integer>> organValues;
    private OrganMaintainExcelAdapter organAdapter;
    private ExcelPanel organPanel;

    /**
     * 1-based page sent as pageNum for the organ table; loadMore raises it and nothing here resets
     * it.
     */
    private int organPage = 1;
    /**
     * Sent as pageSize by all four loaders.
     */
    private int pageSize = 10;
    /**
     * Drill-down from an organ row. The adapter is given this listener, and the clicked view's tag
     * holds the row bean; a view without a tag is ignored.
     */
    private View.OnClickListener organClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OrganMaintainBean.ListBean listBean = (OrganMaintainBean.ListBean) view.getTag();
            if (listBean != null) {
                LogUtils.logLongInfo("zzz1", "cell " + listBean.getName());
                // The department lists are emptied before the request so rows from a previously
                // opened organ are not kept beside the new ones; the adapter is only refreshed
                // once the response has rows.
                deptItems.clear();
                deptValues.clear();
                // relateId is shared by all levels and always holds the id of the row clicked
                // last. Each level also keeps its own id, which its later page requests send.
                relateId = deptRelateId = listBean.getRelateId();
                // Paging for the new parent starts at 1; loadMore raises it from here.
                deptPage = 1;
                loadDeptData();
            }
        }
    };
    /**
     * Attached to all four panels but only forwards to the base callback, so cell clicks get no
     * handling of their own; drill-down runs through the per-level listeners passed to the
     * adapters.
     */
    private ExcelPanel.CellEventListener panelListener = new ExcelPanel.CellEventListener() {
        @Override
        public void onCellClick(ExcelPanel panel, int row, int column) {
            super.onCellClick(panel, row, column);
        }
    };
    /**
     * 部门
     */
    private List<String> deptHeaders;
    private List<OrganMaintainBean.ListBean> deptItems;
    private List<List<Integer>> deptValues;
    private ExcelPanel deptPanel;
    private OrganTableAdapter deptAdapter;

    private int deptPage = 1;
    /**
     * Sent as the relateId parameter by the department, staff and equipment loaders; organ
     * requests do not send it.
     */
    private String relateId = "";
    /**
     * Per-level parent ids, set by the click that opened each level and copied back into relateId
     * by loadMore. This lets later pages of a level keep their parent even after a deeper level
     * was opened and then left with the back label.
     */
    private String deptRelateId = "";
    private String staffRelateId = "";
    private String equipRelateId = "";
    /**
     * Same drill-down as organClickListener, one level deeper: clears the staff rows and values,
     * stores the department row's relateId and requests staff page 1.
     */
    private View.OnClickListener deptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OrganMaintainBean.ListBean listBean = (OrganMaintainBean.ListBean) view.getTag();
            if (listBean != null) {
                staffItems.clear();
                staffValues.clear();
                relateId = staffRelateId = listBean.getRelateId();
                staffPage = 1;
                loadStaffData();
            }
        }
    };


    /**
     * 操作人员
     */
    private List<String> staffHeaders;
    private List<OrganMaintainBean.ListBean> staffItems;
    private List<List<Integer>> staffValues;
    private ExcelPanel staffPanel;
    private OrganMaintainExcelAdapter2 staffAdapter;

    private int staffPage = 1;
    /**
     * Drill-down from a staff row to its equipment list. It follows the same order as the other
     * levels: clear, store the id, reset the page, then load.
     */
    private View.OnClickListener staffClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OrganMaintainBean.ListBean listBean = (OrganMaintainBean.ListBean) view.getTag();
            if (listBean != null) {
                equipItems.clear();
                equipValues.clear();
                relateId = equipRelateId = listBean.getRelateId();
                equipPage = 1;
                loadEquipData();
            }
        }
    };

    /**
     * 装备信息
     */
    private List<String> equipHeaders;
    /**
     * Equipment row beans, accumulated across pages like the other levels.
     */
    private List<EquipMaintainBean.ListBean> equipItems;
    /**
     * Unlike the other levels, each row here holds bean references rather than counts; see
     * fillEquipValues.
     */
    private List<List<EquipMaintainBean.ListBean>> equipValues;
    private ExcelPanel equipPanel;
    private EquipMaintainTableAdapter equipAdapter;

    private int equipPage = 1;
    /**
     * Equipment is the deepest level, so clicking its rows does nothing.
     */
    private View.OnClickListener equipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    /**
     * Shared by all four panels. Only load-more is enabled, and its listener pages whichever level
     * is shown.
     */
    private SmartRefreshLayout refreshLayout;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        statusBarColor = R.color.assets_color_004D9F;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_activity_data_monitor);
        initTitleBar();
        // initViews must run before initData, because initData calls updateTabVisibility, which
        // uses the panels, back label and refresh layout found there. loadOrganData comes last
        // because its callback writes into the lists that initData creates.
        initViews();
        initData();
        loadOrganData();
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.assets_maintain_detail));
        titleHelper.getTitleView().setTextColor(getResources().getColor(R.color.white));
        titleHelper.setBackIcon(this, R.drawable.assets_accessory);
        titleHelper.setBackground(R.color.assets_color_004D9F);
    }

    /**
     * 初始化各个部件的View
     */
    private void initViews() {

        backView = findViewById(R.id.tv_back_level);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is hidden at level 0, so this decrement only runs from levels 1 to 3
                // and ends at 0 to 2. The lower level's lists are untouched, so its panel
                // reappears with the rows it already had.
                level--;
                updateTabVisibility(level);
            }
        });

        organPanel = findViewById(R.id.content_container_organ);
        // Each adapter receives its level's click listener, which is how a row click starts the
        // next level's load.
        organAdapter = new OrganMaintainExcelAdapter(this,organClickListener);
        organPanel.setAdapter(organAdapter);
        organPanel.addCellEventListener(panelListener);

        deptPanel = findViewById(R.id.content_container_dept);
        deptAdapter = new OrganTableAdapter(this, deptClickListener);
        deptPanel.setAdapter(deptAdapter);
        deptPanel.addCellEventListener(panelListener);

        staffPanel = findViewById(R.id.content_container_staff);
        staffAdapter = new OrganMaintainExcelAdapter2(this, staffClickListener);
        staffPanel.setAdapter(staffAdapter);
        staffPanel.addCellEventListener(panelListener);

        equipPanel = findViewById(R.id.content_container_equip);
        equipAdapter = new EquipMaintainTableAdapter(this, equipClickListener);
        equipPanel.setAdapter(equipAdapter);
        equipPanel.addCellEventListener(panelListener);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // Pull-down refresh is off, so the empty onRefresh below never runs; only pulling up to
        // load more has an effect.
        refreshLayout.setEnableRefresh(false);//是否开启下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否开启上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Reads the level field at the moment of the pull, so the new page goes to
                // whichever panel is visible.
                loadMore(level);
            }
        });
    }

    /**
     * Loads the next page for whichever panel the current level shows. With no network nothing is
     * raised and the pull is finished. Otherwise the page counter is raised before the request is
     * sent; if the request fails or returns nothing, the counter stays raised.
     */
    private void loadMore(int level) {
        if (!NetworkUtil2.isNetworkAvailable(DataMonitorMaintainActivity.this)) {
            refreshLayout.finishLoadMore();
            return;
        }
        // A level outside 0 to 3 matches no case, so nothing is requested and the pull is not
        // finished.
        switch (level){
            case 0:
                organPage++;
                loadOrganData();
                break;
            case 1:
                // Restores the department parent id, because relateId may still hold a staff or
                // equipment id from a deeper level that was visited before going back.
                relateId = deptRelateId;
                deptPage++;
                loadDeptData();
                break;
            case 2:
                relateId = staffRelateId;
                staffPage++;
                loadStaffData();
                break;
            case 3:
                relateId = equipRelateId;
                equipPage++;
                loadEquipData();
                break;


        }
    }

    private void updateTabVisibility(int level) {
        // Clears the no-more-data state left by the previous level, so load-more works on the
        // newly shown panel even if another level had reached its end.
        refreshLayout.setNoMoreData(false);
        // Each level shows exactly one panel; a value outside 0 to 3 changes only the no-more-data
        // flag.
        switch (level){
            case 0:
                backView.setVisibility(View.GONE);
                organPanel.setVisibility(View.VISIBLE);
                deptPanel.setVisibility(View.GONE);
                staffPanel.setVisibility(View.GONE);
                equipPanel.setVisibility(View.GONE);
                break;
            case 1:
                backView.setVisibility(View.VISIBLE);
                organPanel.setVisibility(View.GONE);
                deptPanel.setVisibility(View.VISIBLE);

                staffPanel.setVisibility(View.GONE);
                equipPanel.setVisibility(View.GONE);
                break;
            case 2:
                backView.setVisibility(View.VISIBLE);
                organPanel.setVisibility(View.GONE);
                deptPanel.setVisibility(View.GONE);
                staffPanel.setVisibility(View.VISIBLE);

                equipPanel.setVisibility(View.GONE);
                break;
            case 3:
                backView.setVisibility(View.VISIBLE);
                organPanel.setVisibility(View.GONE);
                deptPanel.setVisibility(View.GONE);
                staffPanel.setVisibility(View.GONE);
                equipPanel.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Creates the per-level lists and copies each column-name array into its header list. This
     * gives 4, 4, 2 and 12 headers for organ, department, staff and equipment.
     */
    private void initData() {

        organHeaders = new ArrayList<>();
        organItems = new ArrayList<>();
        organValues = new ArrayList<>();
        for (int i = 0; i < organColumnNames.length; i++) {
            organHeaders.add(organColumnNames[i]);
        }
        // Starts on the organ level; this call is why initViews has to run first.
        level = 0;
        updateTabVisibility(level);

        deptHeaders = new ArrayList<>();
        deptItems = new ArrayList<>();
        deptValues = new ArrayList<>();
        for (int i = 0; i < deptColumnNames.length; i++) {
            deptHeaders.add(deptColumnNames[i]);
        }

        staffHeaders = new ArrayList<>();
        staffItems = new ArrayList<>();
        staffValues = new ArrayList<>();
        for (int i = 0; i < staffColumnNames.length; i++) {
            staffHeaders.add(staffColumnNames[i]);
        }

        equipHeaders = new ArrayList<>();
        equipItems = new ArrayList<>();
        equipValues = new ArrayList<>();
        for (int i = 0; i < equipColumnNames.length; i++) {
            equipHeaders.add(equipColumnNames[i]);
        }
    }

    /**
     * 加载机关table数据
     */
    private void loadOrganData() {
        // Without a network this returns silently. loadMore checks the network itself and finishes
        // the pull, so this branch matters only for the call from onCreate.
        if (!NetworkUtil2.isNetworkAvailable(DataMonitorMaintainActivity.this)) {
            return;
        }
        HttpRequestTask task = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        // organPage is read when the request is built, so loadMore raises it before calling: 1 on
        // the first load, 2 after the first pull, and so on.
        params.put("pageNum", "" + organPage);
        params.put("pageSize", "" + pageSize);
        // Organ requests send no relateId. The type value is what tells the three table requests
        // apart, since organ, department and staff all post to warningMaintainPageUrl.
        params.put("type", "org");
        task.setTimeout(100);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    // A response without a success key throws here and lands in the catch, which
                    // shows the system error toast and finishes the pull.
                    String success = map.get("success").toString();
                    if (success != null && !"true".equals(success)) {
                        showToast(map.get("msg").toString());
                        refreshLayout.finishLoadMore();
                        return;
                    }
                    // The payload is parsed in two steps: data is a JSON string turned into a map,
                    // and that map's list entry is another JSON string decoded into beans.
                    String json = (String) map.get("data");
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(json);
                    String listJson = (String) dataMap.get("list");
                    // A missing or empty "list" returns after refreshLayout.finishLoadMore() is called.
                    refreshLayout.finishLoadMore();
                    if (null == listJson || listJson.equals("")) {
                        return;
                    }
                    List<OrganMaintainBean.ListBean> listBeans = JsonUtils.fromJson(listJson, new TypeToken<List<OrganMaintainBean.ListBean>>() {});
                    if (listBeans != null && listBeans.size() > 0) {
                        // New rows are appended and fillOrganValues appends their counts in the
                        // same order, keeping items and values aligned before the adapter receives
                        // all rows loaded so far.
                        organItems.addAll(listBeans);
                        fillOrganValues(listBeans);
                        organAdapter.setData(organItems, organHeaders, organValues);
                    } else {
                        // An empty first page means the level has no data at all. An empty later
                        // page goes to refreshLayout.finishLoadMoreWithNoMoreData() instead of a toast.
                        if (organPage == 1) {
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

        task.execute(AssetsApi.warningMaintainPageUrl, params);
    }

    /**
     * Turns each bean into a row of four counts in organ column order and appends it to
     * organValues; two beans add two rows.
     */
    private void fillOrganValues(List<OrganMaintainBean.ListBean> listBeans) {
        for (int i = 0; i < listBeans.size(); i++) {
            OrganMaintainBean.ListBean listBean = listBeans.get(i);
            List<Integer> integers = new ArrayList<>();
            organValues.add(integers);
            for (int j = 0; j < organColumnNames.length; j++) {
                addOrganValue(j, listBean, integers);
            }
        }
    }

    /**
     * Inserts at index j, which equals the list's size because j counts up from 0, so each call
     * appends. A bean with overdue equipment 5, overdue staff 2, warning equipment 3 and warning
     * staff 1 yields [5, 2, 3, 1]. A column index without a case leaves the row one short, and the
     * next add at a higher index throws IndexOutOfBoundsException.
     */
    private void addOrganValue(int j, OrganMaintainBean.ListBean listBean, List<Integer> integers) {
        switch (j) {
            case 0:
                integers.add(j, listBean.getOverdueEquipNum());
                break;
            case 1:
                integers.add(j, listBean.getOverdueStaffNum());
                break;
            case 2:
                integers.add(j, listBean.getWarningEquipNum());
                break;
            case 3:
                integers.add(j, listBean.getWarningStaffNum());
                break;

        }
    }

    /**
     * Loads one department page for the parent in relateId. The caller, either the organ row click
     * or loadMore, sets relateId and deptPage first.
     */
    private void loadDeptData() {
        if (!NetworkUtil2.isNetworkAvailable(DataMonitorMaintainActivity.this)) {
            return;
        }
        HttpRequestTask task = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("pageNum", "" + deptPage);
        params.put("pageSize", "" + pageSize);
        params.put("relateId", relateId);
        params.put("type", "dept");
        task.setTimeout(100);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    String success = map.get("success").toString();
                    if (success != null && !"true".equals(success)) {
                        showToast(map.get("msg").toString());
                        refreshLayout.finishLoadMore();
                        return;
                    }
                    String json = (String) map.get("data");
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(json);
                    String listJson = (String) dataMap.get("list");
                    refreshLayout.finishLoadMore();
                    if (null == listJson || listJson.equals("")) {
                        return;
                    }
                    List<OrganMaintainBean.ListBean> listBeans = JsonUtils.fromJson(listJson, new TypeToken<List<OrganMaintainBean.ListBean>>() {});
                    if (listBeans != null && listBeans.size() > 0) {
                        // The level switches to departments only when rows arrive, so an organ row
                        // with no departments leaves the organ table shown and only shows a toast.
                        level = 1;
                        updateTabVisibility(level);
                        deptItems.addAll(listBeans);
                        fillDeptValues(listBeans);
                        deptAdapter.setData(deptItems, deptHeaders, deptValues);
                    }else{
                        if (deptPage == 1) {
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

        task.execute(AssetsApi.warningMaintainPageUrl, params);
    }

    /**
     * Same row building as fillOrganValues, driven by the department column names.
     */
    private void fillDeptValues(List<OrganMaintainBean.ListBean> listBeans) {
        for (int i = 0; i < listBeans.size(); i++) {
            OrganMaintainBean.ListBean listBean = listBeans.get(i);
            List<Integer> integers = new ArrayList<>();
            deptValues.add(integers);
            for (int j = 0; j < deptColumnNames.length; j++) {
                addDeptValue(j, listBean, integers);
            }
        }
    }

    /**
     * Same mapping as addOrganValue: overdue equipment, overdue staff, warning equipment and
     * warning staff at indexes 0 to 3.
     */
    private void addDeptValue(int j, OrganMaintainBean.ListBean listBean, List<Integer> integers) {
        switch (j) {
            case 0:
                integers.add(j, listBean.getOverdueEquipNum());
                break;
            case 1:
                integers.add(j, listBean.getOverdueStaffNum());
                break;
            case 2:
                integers.add(j, listBean.getWarningEquipNum());
                break;
            case 3:
                integers.add(j, listBean.getWarningStaffNum());
                break;

        }
    }

    /**
     * Loads one staff page for the department in relateId, set just before by the department row
     * click or by loadMore.
     */
    private void loadStaffData() {
        if (!NetworkUtil2.isNetworkAvailable(DataMonitorMaintainActivity.this)) {
            return;
        }
        HttpRequestTask task = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("pageNum", "" + staffPage);
        params.put("pageSize", "" + pageSize);
        params.put("relateId", relateId);
        params.put("type", "staff");
        task.setTimeout(100);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    String success = map.get("success").toString();
                    if (success != null && !"true".equals(success)) {
                        showToast(map.get("msg").toString());
                        refreshLayout.finishLoadMore();
                        return;
                    }
                    String json = (String) map.get("data");
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(json);
                    String listJson = (String) dataMap.get("list");
                    refreshLayout.finishLoadMore();
                    if (null == listJson || listJson.equals("")) {
                        return;
                    }
                    List<OrganMaintainBean.ListBean> listBeans = JsonUtils.fromJson(listJson, new TypeToken<List<OrganMaintainBean.ListBean>>() {});
                    if (listBeans != null && listBeans.size() > 0) {
                        // Only a page with rows moves to level 2, so a department without staff
                        // stays on the department table.
                        level = 2;
                        updateTabVisibility(level);
                        staffItems.addAll(listBeans);
                        fillStaffValues(listBeans);
                        staffAdapter.setData(staffItems, staffHeaders, staffValues);
                    }else{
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

        task.execute(AssetsApi.warningMaintainPageUrl, params);
    }

    /**
     * Builds two-count rows, because staffColumnNames has two entries.
     */
    private void fillStaffValues(List<OrganMaintainBean.ListBean> listBeans) {
        for (int i = 0; i < listBeans.size(); i++) {
            OrganMaintainBean.ListBean listBean = listBeans.get(i);
            List<Integer> integers = new ArrayList<>();
            staffValues.add(integers);
            for (int j = 0; j < staffColumnNames.length; j++) {
                addStaffValue(j, listBean, integers);
            }
        }
    }

    /**
     * Staff rows carry only equipment counts: a bean with overdue equipment 4 and warning
     * equipment 7 yields [4, 7]. The staff-count getters are not used at this level.
     */
    private void addStaffValue(int j, OrganMaintainBean.ListBean listBean, List<Integer> integers) {
        switch (j) {
            case 0:
                integers.add(j, listBean.getOverdueEquipNum());
                break;
            case 1:
                integers.add(j, listBean.getWarningEquipNum());
                break;


        }
    }

    /**
     * Loads one equipment page for the staff row in relateId. Unlike the other loaders, it parses
     * EquipMaintainBean rows and posts to warningMaintainEquipPageUrl instead of the shared page
     * URL.
     */
    private void loadEquipData() {
        if (!NetworkUtil2.isNetworkAvailable(DataMonitorMaintainActivity.this)) {
            return;
        }
        HttpRequestTask task = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("pageNum", "" + equipPage);
        params.put("pageSize", "" + pageSize);
        params.put("relateId", relateId);
        // An empty type is sent here, unlike the org, dept and staff values of the other three
        // loaders.
        params.put("type", "");
        task.setTimeout(100);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    String success = map.get("success").toString();
                    if (success != null && !"true".equals(success)) {
                        showToast(map.get("msg").toString());
                        refreshLayout.finishLoadMore();
                        return;
                    }
                    String json = (String) map.get("data");
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(json);
                    String listJson = (String) dataMap.get("list");
                    refreshLayout.finishLoadMore();
                    if (null == listJson || listJson.equals("")) {
                        return;
                    }
                    List<EquipMaintainBean.ListBean> listBeans = JsonUtils.fromJson(listJson, new TypeToken<List<EquipMaintainBean.ListBean>>() {});
                    if (listBeans != null && listBeans.size() > 0) {
                        // Level 3 is reached only when the staff row has equipment rows.
                        level = 3;
                        updateTabVisibility(level);
                        equipItems.addAll(listBeans);
                        fillEquipValues(listBeans);
                        equipAdapter.setData(equipItems, equipHeaders, equipValues);
                    }else{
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

        task.execute(AssetsApi.warningMaintainEquipPageUrl, params);
    }

    /**
     * Each row is the same bean repeated once per equipment column name, so with 12 names a row
     * holds 12 references to one bean. This method picks no field per column.
     */
    private void fillEquipValues(List<EquipMaintainBean.ListBean> listBeans) {
        for (int i = 0; i < listBeans.size(); i++) {
            EquipMaintainBean.ListBean listBean = listBeans.get(i);
            List<EquipMaintainBean.ListBean> integers = new ArrayList<>();
            equipValues.add(integers);
            for (int j = 0; j < equipColumnNames.length; j++) {
                integers.add(j, listBean);
            }
        }
    }


}
