/*
 * Shows a list of room records filled with two fixed sample rows rather than server data.
 * Pull-to-refresh is off and load-more only closes the footer with a no-more-data state. Tapping a
 * row opens RoomAccountDetailActivity with that record, and the real-view link opens
 * AssetsContentActivity on the same resource-server page that RealViewActivity loads.
 */
package com.obvoto.careasy.gongfang.activities.account;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.activities.AssetsContentActivity;
import com.obvoto.careasy.gongfang.adapters.RoomAccountAdapter;
import com.obvoto.careasy.gongfang.beans.account.RoomAccountBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间台账页面
 */
public class RoomAccountActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;              // 刷新能力
    private RecyclerView recyclerView;                     // 列表
    private LinearLayout emptyLayout;                       // 空布局
    private RoomAccountAdapter adapter;                    // 适配器
    private AutoCompleteTextView searchView;               // 搜索框
    private ConstraintLayout contentLayout;                // 内容面板

    /**
     * 1-based page counter; loadNextPage raises it and tapping the empty view sets it back to 1.
     */
    private int pageNum = 1;                                // 页数
    private int pageSize = 10;                              // 每页条目数量

    /**
     * The list given to the adapter; the click handler looks rows up here by adapter position, so
     * it must keep the same order as what the adapter shows.
     */
    private List<RoomAccountBean.ListBean> beans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_building_account);
        initTitleBar();
        initViews();
        initListeners();
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(RoomAccountActivity.this, getString(R.string.gongfang_building_account));
    }

    private void initViews() {
        searchView = findViewById(R.id.query);
        searchView.setHint(getResources().getString(R.string.gongfang_room_search_hint));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomAccountAdapter(R.layout.gongfang_room_account_item);
        // Inflated without a parent, so layout params on the XML root are not applied; emptyLayout
        // is found inside it so that initListeners can attach the retry click.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.gongfang_empty_layout, null);
        adapter.setEmptyView(emptyView);
        emptyLayout = emptyView.findViewById(R.id.ll_empty_view);
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // Only load-more is turned on; the pull-down refresh listener below is left empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        contentLayout = findViewById(R.id.constraintLayout);

        // 赋值
        RoomAccountBean.ListBean listBean01 = new RoomAccountBean.ListBean();
        // The detail screen shows floor as the room type and usage as the total area, so the
        // sample values follow that mapping.
        listBean01.setRoomNo("101（示例大厦1号楼1层）");
        listBean01.setFloor("服务用房");
        listBean01.setArea("18㎡");
        listBean01.setBuildingName("示例单位甲");
        listBean01.setUsage("18㎡");
        listBean01.setRemark("张三，李四");
        listBean01.setStatus("不超标");
        beans.add(listBean01);

        RoomAccountBean.ListBean listBean02 = new RoomAccountBean.ListBean();
        listBean02.setRoomNo("205（示例大厦1号楼2层）");
        listBean02.setFloor("办公室");
        listBean02.setArea("18㎡");
        listBean02.setBuildingName("示例单位乙");
        listBean02.setUsage("18㎡");
        listBean02.setRemark("赵六");
        // The exact text 超标 is what RoomAccountDetailActivity colours red; the first row's 不超标
        // keeps the default colour.
        listBean02.setStatus("超标");
        beans.add(listBean02);

        adapter.setNewData(beans);
    }

    /**
     * Raises the page before refreshData, which here only closes the footer, so every load-more
     * ends in the no-more-data state.
     */
    private void loadNextPage() {
        pageNum++;
        refreshData();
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

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.constraintLayout) {
                    // position comes from the adapter and indexes beans directly, which holds
                    // while beans and the adapter data stay in step.
                    RoomAccountBean.ListBean listBean = beans.get(position);
                    if (listBean != null) {
                        RoomAccountDetailActivity.start(RoomAccountActivity.this, listBean);
                    }
                } else if (id == R.id.ll_real_view) {
                    // Passes a title and the same resource-server URL that RealViewActivity loads.
                    AssetsContentActivity.start(RoomAccountActivity.this, getString(R.string.gongfang_real_view), ServerConfig.resourceServerUrl + "/allMap/wj/index.html");
                }
            }
        });

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNum = 1;
                refreshData();
            }
        });
    }

    /**
     * Stops the load-more footer and marks it as having no more data, so further pulls do not
     * trigger loads.
     */
    private void refreshData() {
        refreshLayout.finishLoadMoreWithNoMoreData();
    }
}
