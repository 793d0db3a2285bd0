/*
 * Lists buildings page by page in a pull-to-refresh list, filtered by an obtain-way chosen from a
 * popup and by a building name typed in the search box. One request fetches the obtain-way types
 * that fill the popup, and loadFloors sends the current pageNum, obtainWay and floorName to the
 * floor list endpoint. Refresh, search, clear, a filter choice and the empty-view tap all go back
 * to page 1, while load-more advances a page. Each floor request takes a sequence number so that
 * only the latest reply updates floorList. pageNum is stepped back when a later page fails or
 * comes back empty.
 */
package com.obvoto.careasy.gongfang.activities.account;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.CommonSearchEditView;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.activities.AssetsContentActivity;
import com.obvoto.careasy.gongfang.activities.account.v2.FloorDetailV2Activity;
import com.obvoto.careasy.gongfang.adapters.BuildingAccountAdapter;
import com.obvoto.careasy.gongfang.beans.v2.FloorBean;
import com.obvoto.careasy.gongfang.beans.v2.TypeBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuildingAccountActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private BuildingAccountAdapter adapter;

    /**
     * 1-based page index sent with each floor request; refreshFloors resets it and loadNextPage
     * increments it before the request goes out.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Rows shown by the adapter; handed to it in initViews and changed in place by loadFloors,
     * followed by notifyDataSetChanged.
     */
    private List<FloorBean> floorList = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;

    CommonSearchEditView searchView;

    private LinearLayout emptyLayout;

    private ConstraintLayout contentLayout;

    private LinearLayout orderStatusLayout, filterLayout;
    private TextView orderStatusText;
    /**
     * An empty string means no obtain-way filter, matching the first popup entry.
     */
    private String obtainWay = "";
    /**
     * Null until the search box submits or clears, so the first request carries a null name.
     */
    private String floorName;

    private PopupWindow filterPopup;

    /**
     * Popup labels: "全部" first, then each non-empty type name in server order; an entry at index
     * above 0 is looked up back in typeList by its name.
     */
    List<String> filterOptions = new ArrayList<>();

    private List<TypeBean> typeList;

    /**
     * Counter of floor requests: a refresh takes 1, a search sent before that reply returns takes
     * 2, and when reply 1 arrives late it is ignored because the field now holds 2.
     */
    private int floorRequestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_building_account_v1);
        // initViews has to run before bindListeners, which attaches to the refresh layout, search
        // box, adapter and empty view it finds; the type request and the first page load then run
        // independently.
        initTitleBar();
        initViews();
        bindListeners();
        loadFloorTypes();
        refreshFloors();
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.gongfang_building_account));
    }

    /**
     * Skipped entirely without a network and called only from onCreate, so the filter then gets no
     * options and no click handler for the life of this activity.
     */
    private void loadFloorTypes() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, Object> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            HttpRequestTask task = new HttpRequestTask(this, null);
            task.setRequestType(2);
            task.setOnRequestCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String flag = (String) result.get("success");
                        String error = (String) result.get("message");
                        // A missing "success" flag counts as success, so only an explicit value
                        // other than "true" is handled as an error.
                        if (flag == null || "true".equals(flag)) {
                            String responseStr = (String) result.get("data");
                            TypeToken<List<TypeBean>> type = new TypeToken<List<TypeBean>>() {
                            };
                            typeList = JsonUtils.fromJson(responseStr, type);
                            // A null parse result leaves the old options in place and builds no
                            // popup.
                            if (typeList != null) {
                                filterOptions.clear();
                                filterOptions.add("全部");
                                for (int i = 0; i < typeList.size(); i++) {
                                    if (!JsonUtils.isEmpty(typeList.get(i).getDicName())) {
                                        filterOptions.add(typeList.get(i).getDicName());
                                    }
                                }

                                setupFilterPopup();
                            }
                        } else if (!TextUtils.isEmpty(error) && !TextUtils.equals("null", error)) {
                            CommonUtils.showToast(BuildingAccountActivity.this, error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            task.execute(GongFangApi.obtainWayListUrl, params);
        }
    }

    private void setupFilterPopup() {
        if (filterOptions.size() == 0) {
            return;
        }
        // The listener reads filterPopup when tapped, so it uses the popup built below rather than
        // the field's value at this point.
        orderStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFilterPopup(filterPopup);
            }
        });
        // The adapter gets its own copy, so clearing filterOptions later does not change the rows
        // it lists.
        List<String> copyList = new ArrayList<>();
        copyList.addAll(filterOptions);
        orderStatusText.setText(filterOptions.get(0));
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.car_easy_rent_pop_title, null);
        // -1 for both sizes is MATCH_PARENT; the popup is focusable, so it takes touch and
        // back-key events while shown.
        filterPopup = new PopupWindow(popupView, -1, -1, true);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        filterPopup.setBackgroundDrawable(new ColorDrawable());
        filterPopup.setOutsideTouchable(true);
        filterPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView listView = popupView.findViewById(R.id.lv_selector);
        ShadowLinearLayout shadowLayout = popupView.findViewById(R.id.ll_main);
        shadowLayout.setPadding(0, 0, 0, 0);
        SelectableTitleAdapter adapter = new SelectableTitleAdapter(this, copyList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adapter.setSelectedPosition(position);
                        orderStatusText.setText(filterOptions.get(position));
                        if (position == 0) {
                            obtainWay = "";
                        } else if (position >= 1) {
                            // indexOf compares with equals, so the match depends on how
                            // TypeBean.equals treats a bean built from only the name. With
                            // duplicate names the first one wins, and no match falls back to no
                            // filter.
                            int index = typeList.indexOf(new TypeBean(filterOptions.get(position)));
                            if (index >= 0) {
                                TypeBean typeBean = typeList.get(index);
                                obtainWay = typeBean.getDicValue();
                            }else {
                                obtainWay = "";
                            }
                        }
                        // Every choice, including picking the current one again, reloads from page
                        // 1.
                        refreshFloors();
                        filterPopup.dismiss();
                    }
                }
        );
        // A tap on the popup's root container closes it without changing the filter.
        shadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
            }
        });

    }

    private void toggleFilterPopup(PopupWindow popupWindow) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // The popup takes the filter bar's current measured width each time it opens.
                popupWindow.setWidth(filterLayout.getMeasuredWidth());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    filterLayout.getGlobalVisibleRect(visibleFrame);
                    // On N and later the height is the screen height minus the bar's bottom edge,
                    // e.g. 1920 - 400 = 1520 px, so the popup runs from under the bar to the
                    // screen bottom; older versions keep the height given in the constructor.
                    int height = filterLayout.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    popupWindow.setHeight(height);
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
        // Inflated with a null parent, so its root layout params are not applied; its inner
        // ll_empty_view gets the retry tap in bindListeners.
        View emptyView = LayoutInflater.from(BuildingAccountActivity.this).inflate(R.layout.gongfang_empty_layout, null);
        adapter.setEmptyView(emptyView);
        emptyLayout = emptyView.findViewById(R.id.ll_empty_view);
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
        adapter.setNewData(floorList);
    }

    private void refreshFloors() {
        pageNum = 1;
        loadFloors();
    }

    private void loadNextPage() {
        pageNum ++;
        loadFloors();
    }

    private void loadFloors() {
        Map<String, Object> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("obtainWay", obtainWay);
        params.put("floorName", floorName);
        // Paging values are sent as strings.
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        // Taken before the request is sent; the callback compares its captured copy with the
        // field.
        final int requestSeq = ++floorRequestSeq;

        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setRequestType(0);
        task.setOnRequestCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                // A response from an older request is dropped; the newest request finishes the
                // loading indicators.
                if (requestSeq != floorRequestSeq) {
                    return;
                }
                try {
                    String responseString = (String) result.get("result");
                    // If "result" is missing, this throws. The exception is caught and logged, and a
                    // load-more page is given back.
                    if (responseString.equals("success")) {
                        String data1 = (String) result.get("data");
                        // An empty data string returns here and leaves the list and pageNum as
                        // they were; the finally block still stops the indicators.
                        if (JsonUtils.isEmpty(data1)) {
                            return;
                        }

                        List<FloorBean> listBeans = JsonUtils.fromJson(data1,
                                new TypeToken<List<FloorBean>>() {
                                });
                        // Example: a load-more that asks for page 3 and gets nothing sets pageNum
                        // back to 2, so the next load-more asks for page 3 again; an empty page 1
                        // clears the list instead.
                        if (listBeans == null || listBeans.isEmpty()) {
                            if (pageNum > 1) {
                                pageNum --;
                            }else {
                                floorList.clear();
                            }
                        } else if (pageNum > 1) {
                            floorList.addAll(listBeans);
                        } else {
                            floorList.clear();
                            floorList.addAll(listBeans);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        // If the reply has no "message", toString throws before the step-back
                        // below, and the catch then steps the page back once.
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
                    // Both are called whichever gesture started the load, so neither indicator is
                    // left running.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
        task.execute(GongFangApi.floorListUrl, params);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshFloors();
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
                floorName = "";
                refreshFloors();
            }

            @Override
            public void onTextChange(String content) {

            }

            @Override
            public void onSearch(String content) {
                floorName = content;
                refreshFloors();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // A tap on the row body opens the floor detail by the bean's id.
                if (id == R.id.constraintLayout) {
                    FloorBean floorBean = (FloorBean) adapter.getItem(position);
                    FloorDetailV2Activity.startFloorDetail(BuildingAccountActivity.this, floorBean.getId());
                } else if (id == R.id.ll_real_view) {
                    // Opens the same resource-server page in the assets content screen for every
                    // row.
                    AssetsContentActivity.start(BuildingAccountActivity.this,
                            BuildingAccountActivity.this.getString(R.string.gongfang_real_view),
                            ServerConfig.resourceServerUrl + "/allMap/wj/index.html");
                }

            }
        });
        // Tapping the empty view reloads the first page with the current filter and name.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNum = 1;
                refreshFloors();
            }
        });
    }
}
