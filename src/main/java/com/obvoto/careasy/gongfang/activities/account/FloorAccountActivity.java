/*
 * Lists floor account entries from a fixed data set built in code. initViews builds the adapter,
 * the empty view and the refresh layout, then fills items with two sample beans and hands them to
 * the adapter. setListeners must run after initViews because it attaches listeners to the
 * refreshLayout, adapter and emptyLayout that initViews creates. Tapping a row's constraintLayout
 * child opens FloorAccountDetailActivity with that row's bean. The paging calls only end the
 * load-more state, so no entries are added after the first two.
 */
package com.obvoto.careasy.gongfang.activities.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.adapters.FloorAccountAdapter;
import com.obvoto.careasy.gongfang.beans.account.FloorAccountBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FloorAccountActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private FloorAccountAdapter adapter;
    private ConstraintLayout contentLayout;

    /**
     * Starts at 1. loadNextPage increments it, and a tap on the empty view resets it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private List<FloorAccountBean.ListBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the building account layout, which must contain the recyclerView,
        // smart_refresh_layout and constraintLayout ids that initViews looks up.
        setContentView(R.layout.gongfang_activity_building_account);
        initTitleBar();
        initViews();
        setListeners();
    }

    private void initTitleBar() {
        ActionBarTitleHelper mActionBar = new ActionBarTitleHelper();
        mActionBar.bindTitleBar(this, getString(R.string.gongfang_floor_account));
    }

    private void initViews(){
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new FloorAccountAdapter(R.layout.gongfang_floor_account_item);

        // Inflated with a null parent so it can be handed to the adapter, which shows it when the
        // data list is empty. emptyLayout is looked up inside this view, not in the activity
        // layout.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.gongfang_empty_layout,null);
        adapter.setEmptyView(emptyView);

        emptyLayout = emptyView.findViewById(R.id.ll_empty_view);

        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh is turned off, so only the load-more gesture reaches the listeners set
        // in setListeners.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        contentLayout = findViewById(R.id.constraintLayout);

        // Fixed sample entries shown in the list
        FloorAccountBean.ListBean itemBean1 = new FloorAccountBean.ListBean();
        // The setters are filled as they stand. FloorAccountDetailActivity shows accountNo as the
        // name, and this exact accountNo string makes it pick the first floor plan drawable.
        itemBean1.setAccountNo("1层（示例园区1号楼）");
        itemBean1.setFloorName("5");
        itemBean1.setRemark("0㎡");
        itemBean1.setBuildingName("1");
        itemBean1.setArea("158㎡");
        itemBean1.setOwnerName("0㎡");
        itemBean1.setStatus("0㎡");
        items.add(itemBean1);

        // This accountNo differs from the first entry's, so this entry's detail screen shows the
        // other floor plan drawable.
        FloorAccountBean.ListBean itemBean2 = new FloorAccountBean.ListBean();
        itemBean2.setAccountNo("9层（示例园区1号楼）");
        itemBean2.setFloorName("3");
        itemBean2.setRemark("2736.13㎡");
        itemBean2.setBuildingName("1");
        itemBean2.setArea("0㎡");
        itemBean2.setOwnerName("0㎡");
        itemBean2.setStatus("0㎡");
        items.add(itemBean2);

        // The adapter now holds two rows, so the empty view stays hidden unless the data is later
        // cleared.
        adapter.setNewData(items);
    }


    /**
     * With one page loaded, a load-more gesture moves pageIndex from 1 to 2 and then ends loading
     * with no more data, so the list stays at two rows.
     */
    private void loadNextPage(){
        pageIndex++;
        refreshData();
    }

    private void setListeners(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.constraintLayout){
                    // position comes from the adapter. It matches items because items is the list
                    // passed to setNewData, and this class never reorders it.
                    FloorAccountBean.ListBean bean = items.get(position);
                    if (bean != null){
                        FloorAccountDetailActivity.start(FloorAccountActivity.this,bean);
                    }
                }
            }
        });
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                refreshData();
            }
        });
    }

    private void refreshData(){
        // Ends the footer's loading state and marks the list as having no more data, so the footer
        // stops offering further loads.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }
}
