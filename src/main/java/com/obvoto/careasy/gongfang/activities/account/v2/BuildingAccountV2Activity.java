/*
 * Lists building floors from the server one page at a time, with a name search, an
 * acquisition-type filter, pull-to-refresh and load-more. onCreate builds the views and listeners,
 * then starts the type request and the first page request together. When the types arrive, their
 * names fill a popup whose choice sets obtainWay and reloads page 1. Search, filter, pull and
 * empty-view taps all go through refreshData, which resets the page. Each list request carries a
 * sequence number so only the newest result is applied, and pageNum is stepped back when a later
 * page comes back empty or fails.
 */
package com.obvoto.careasy.gongfang.activities.account.v2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.CommonSearchEditView;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.baselib.view.emptyview.CommonEmptyView;
import com.obvoto.careasy.baselib.view.emptyview.EmptyViewClickListener;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.BuildingAccountAdapter;
import com.obvoto.careasy.gongfang.beans.v2.FloorBean;
import com.obvoto.careasy.gongfang.beans.v2.TypeBean;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 楼座台账页面
 */
public class BuildingAccountV2Activity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;              // 刷新能力
    private RecyclerView recyclerView;                     // 列表
    private BuildingAccountAdapter adapter;                // 适配器
    private CommonEmptyView emptyView;                     // 空布局
    private CommonSearchEditView searchView;               // 搜索框
    private ConstraintLayout contentLayout;                // 内容面板
    private LinearLayout filterLayout;                     // 下拉框
    private LinearLayout orderStatusLayout;                // 状态布局
    private TextView orderStatusText;                      // 状态文字
    private PopupWindow filterPopup;                       // 类型过滤器

    private int pageNum = 1;                                // 页数
    private int pageSize = 10;                              // 每页条目数量
    /**
     * Raised by every loadFloors call; a callback whose captured number no longer matches is
     * dropped, so a slow older response cannot overwrite the result of a newer search or filter.
     */
    private int floorRequestSeq = 0;                        // 最新列表请求序号
    /**
     * Bound to the adapter once in initViews and then changed in place by loadFloors, followed by
     * notifyDataSetChanged.
     */
    private List<FloorBean> floorList = new ArrayList<>();  // 列表数据

    /**
     * Index 0 is always 全部 (no filter); each later index holds a non-empty type name, in the same
     * order the popup lists them.
     */
    List<String> filterNames = new ArrayList<>();            // 状态文字
    private List<TypeBean> typeList;                         // 类型集合

    /**
     * Stays null until the search box first submits or clears, and is sent in the request as it
     * is.
     */
    private String floorName;                                // 楼栋名称
    /**
     * An empty string means no filter; the popup sets it to the chosen type's dicValue.
     */
    private String obtainWay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_building_account_v1);
        initTitleBar();
        initViews();
        initListeners();
        // The two requests run independently; the list starts unfiltered because obtainWay is
        // empty, and the filter popup only exists once the types arrive.
        loadTypes();
        refreshData();
    }

    /**
     * 获取筛选类型列表
     */
    private void loadTypes() {
        // 网络请求
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // Without a network the type list is never requested, so setupFilter never runs and
            // the status row gets no click listener.
            Map<String, String> params = new HashMap<String, String>();
            params.put("isNeedInterceptUrl", "YES");
            HttpRequestTask task = new HttpRequestTask(this, null);
            task.setRequestMode(2);
            task.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String success = (String) result.get("success");
                        String message = (String) result.get("message");

                        // A missing success field counts as success, as does the string "true";
                        // any other value goes to the message branch.
                        if (success == null || "true".equals(success)) {           // 数据请求成功
                            String data = (String) result.get("data");

                            TypeToken<List<TypeBean>> typeToken = new TypeToken<List<TypeBean>>() {
                            };
                            // If parsing yields null the names and popup are left unchanged.
                            typeList = JsonUtils.fromJson(data, typeToken);
                            if (typeList != null) {
                                filterNames.clear();
                                filterNames.add("全部");
                                for (int i = 0; i < typeList.size(); i++) {
                                    // Types with an empty name are skipped, so filterNames
                                    // positions do not line up with typeList indices; the click
                                    // handler therefore looks types up by name.
                                    if (!JsonUtils.isEmpty(typeList.get(i).getDicName())) {
                                        filterNames.add(typeList.get(i).getDicName());
                                    }
                                }
                                setupFilter();
                            }
                        } else {                                                            // 返回错误信息
                            // A message that is empty or the literal text "null" is not shown.
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(BuildingAccountV2Activity.this, message);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute(GongFangApi.obtainWayListUrl, params);
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(BuildingAccountV2Activity.this, getString(R.string.gongfang_building_account));
    }

    /**
     * 配置下拉状态列表
     */
    private void setupFilter() {

        if (filterNames.size() == 0) {
            return;
        }

        // 状态
        orderStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(filterPopup);
            }
        });

        // The adapter gets its own copy of the names, while the click handler reads filterNames at
        // the same positions.
        List<String> deviceTypes = new ArrayList<>();
        deviceTypes.addAll(filterNames);
        // 默认状态
        orderStatusText.setText(filterNames.get(0));
        View contentView = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.car_easy_rent_pop_title, null);
        // Created focusable at full size; showPopup later sets its width to the filter bar and, on
        // newer platforms, its height.
        filterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background is set so that setOutsideTouchable can dismiss the popup on older platform
        // versions.
        filterPopup.setBackgroundDrawable(new ColorDrawable());
        filterPopup.setOutsideTouchable(true);
        filterPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView lv = (ListView) contentView.findViewById(R.id.lv_selector);

        final ShadowLinearLayout linearLayout = (ShadowLinearLayout) contentView.findViewById(R.id.ll_main);
        linearLayout.setPadding(0, 0, 0, 0);
        final SelectableTitleAdapter typeAdapter = new SelectableTitleAdapter(BuildingAccountV2Activity.this, deviceTypes);
        lv.setAdapter(typeAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelectedPosition(position);
                orderStatusText.setText(filterNames.get(position));
                // Position 0 is 全部, which clears the filter.
                if (position == 0) {
                    obtainWay = "";
                } else if (position >= 1) {
                    // Looks the type up by name, e.g. with names [全部, A, B] tapping position 2
                    // searches for B; this finds it only if TypeBean equality compares the name
                    // given to this constructor, otherwise obtainWay falls back to no filter.
                    int index = typeList.indexOf(new TypeBean(filterNames.get(position)));
                    if (index >= 0) {
                        TypeBean typeBean = typeList.get(index);
                        obtainWay = typeBean.getDicValue();
                    } else {
                        obtainWay = "";
                    }
                }
                // Any new choice reloads from page 1.
                refreshData();
                filterPopup.dismiss();
            }
        });

        // The root covers the area around the list, so a tap outside the list closes the popup
        // without changing the filter.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });
    }

    /**
     * Toggles the popup: a second tap on the status row closes it instead of opening it again.
     */
    private void showPopup(PopupWindow popupWindow) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            } else {
                popupWindow.setWidth(filterLayout.getMeasuredWidth());

                //设置弹出框高度
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect rect = new Rect();
                    filterLayout.getGlobalVisibleRect(rect);
                    int h = filterLayout.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                    popupWindow.setHeight(h);
                    popupWindow.showAsDropDown(filterLayout);
                } else {
                    popupWindow.showAsDropDown(filterLayout);
                }
            }

        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BuildingAccountAdapter();
        emptyView = new CommonEmptyView(this);
        emptyView.show();
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        searchView = findViewById(R.id.mCommonSearchView);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        contentLayout = findViewById(R.id.constraintLayout);
        filterLayout = findViewById(R.id.ll_filter);
        filterLayout.setVisibility(View.VISIBLE);
        orderStatusLayout = findViewById(R.id.order_status_ll);
        orderStatusText = findViewById(R.id.order_status_tv);
        searchView.getSearchEdt().setHint("输入楼座名称");

        // The adapter shows floorList itself, which is why loadFloors only edits that list and
        // notifies.
        adapter.setNewData(floorList);

        MaterialHeader mh = (MaterialHeader) findViewById(R.id.materialHeader);

        mh.setColorSchemeColors(getResources().getColor(R.color.color_bule2), getResources().getColor(R.color.color_bule), getResources().getColor(R.color.color_bule2), getResources().getColor(R.color.color_bule3));
    }

    /**
     * Shared entry for pull-to-refresh, search, filter and the empty-view tap; page 1 replaces the
     * list instead of appending.
     */
    private void refreshData() {
        pageNum = 1;
        loadFloors();
    }

    /**
     * The page is raised before the request and stepped back in loadFloors if that page is empty
     * or fails.
     */
    private void loadNextPage() {
        pageNum++;
        loadFloors();
    }

    private void loadFloors() {
        // Captured per request so the callback can tell whether a newer request has started since.
        final int requestSeq = ++floorRequestSeq;
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("obtainWay", obtainWay);
        params.put("floorName", floorName);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                // 只处理最新一次列表请求的结果
                if (requestSeq != floorRequestSeq) {
                    return;
                }
                try {
                    // A missing result field throws here and lands in the catch, which steps the
                    // page back.
                    String code = (String) result.get("result");
                    if (code.equals("success")) {
                        String data = (String) result.get("data");

                        // When data is empty, floorList and pageNum are left as they are and the
                        // adapter is not notified.
                        if (!JsonUtils.isEmpty(data)) {
                            List<FloorBean> beans = JsonUtils.fromJson(data, new TypeToken<List<FloorBean>>() {
                            });
                            if (beans != null && !beans.isEmpty()) {
                                // Later pages append and page 1 replaces, e.g. with pageSize 10
                                // the list holds 20 rows after page 2.
                                if (pageNum > 1) {
                                    floorList.addAll(beans);
                                } else {
                                    floorList.clear();
                                    floorList.addAll(beans);
                                }
                            } else {
                                if (pageNum > 1) {
                                    // Steps back so the next load-more asks for the same page
                                    // again, e.g. an empty page 3 returns pageNum to 2.
                                    pageNum--;
                                    showToast("没有更多数据了！");
                                } else {
                                    // An empty first page clears the list, leaving the adapter's
                                    // empty view showing.
                                    floorList.clear();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A missing message throws and is handled by the catch below.
                        showToast(result.get("message").toString());
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pageNum > 1) {
                        pageNum--;
                    }
                } finally {
                    // Runs for every applied response, success or not, so neither indicator is
                    // left spinning.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
        task.execute(GongFangApi.floorListUrl, params);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });

        searchView.setOnCommonSearchCallBack(new CommonSearchEditView.SearchCallBack() {
            @Override
            public void onClear() {
                // Clearing sends an empty name rather than null from then on.
                floorName = "";
                refreshData();
            }

            @Override
            public void onSearch(String s) {
                floorName = s;
                refreshData();
            }

            // Typing alone does not reload; only a submitted search or a clear does.
            @Override
            public void onTextChanged(String s) {

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.constraintLayout) {
                    // Reads the row from the adapter, whose data is floorList, and passes its id
                    // to the detail screen.
                    FloorBean floorBean = (FloorBean) adapter.getItem(position);
                    FloorDetailV2Activity.startFloorDetail(BuildingAccountV2Activity.this, floorBean.getId());
                } else if (id == R.id.ll_real_view) {

                }
            }
        });

        emptyView.setOnCommonEmptyClickBack(new EmptyViewClickListener() {
            @Override
            public void onEmptyClick(View v, Bundle bundle) {
                // Tapping the empty view reloads page 1 with the current search and filter.
                refreshData();
            }

            @Override
            public void onButtonClick(View v, Bundle bundle) {

            }
        });
    }
}
