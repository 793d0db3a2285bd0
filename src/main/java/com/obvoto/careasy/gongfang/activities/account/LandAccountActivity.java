/*
 * Lists land account entries from two beans built in code. initViews sets the search hint, the
 * adapter, the empty view and the refresh layout, then fills items and hands them to the adapter.
 * setListeners depends on those objects, so it runs after initViews. Tapping a row's
 * constraintLayout child opens LandAccountDetailActivity with that row's bean, and the paging
 * listeners only end the load-more state. queryView gets a hint but no listeners, so typed text
 * does not filter the list.
 */
package com.obvoto.careasy.gongfang.activities.account;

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
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.adapters.LandAccountAdapter;
import com.obvoto.careasy.gongfang.beans.account.LandAccountBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LandAccountActivity extends BaseActivity {
    private AutoCompleteTextView queryView;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private LandAccountAdapter adapter;
    private ConstraintLayout contentLayout;

    private int pageIndex = 1;
    private int pageSize = 10;

    private List<LandAccountBean.ListBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the building account layout, which must contain the query id as well as the list,
        // refresh and constraint layout ids.
        setContentView(R.layout.gongfang_activity_building_account);
        initTitleBar();
        initViews();
        setListeners();
    }

    private void initTitleBar() {
        ActionBarTitleHelper mActionBar = new ActionBarTitleHelper();
        mActionBar.bindTitleBar(this, getString(R.string.gongfang_land_search));
    }

    private void initViews(){
        queryView = findViewById(R.id.query);
        // Replaces the layout's hint with the land search text. No text watcher or adapter is
        // attached to queryView here.
        queryView.setHint(getResources().getString(R.string.gongfang_land_search_hint));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new LandAccountAdapter(R.layout.gongfang_land_account_item);

        // Inflated without a parent so the adapter can show it when its data is empty. emptyLayout
        // is found inside this view, not in the activity layout.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.gongfang_empty_layout,null);
        adapter.setEmptyView(emptyView);
        emptyLayout = emptyView.findViewById(R.id.ll_empty_view);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh is off, so the gesture never reaches the empty onRefresh handler.
        // Load-more stays on.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        contentLayout = findViewById(R.id.constraintLayout);

        // Fixed sample entries shown in the list
        LandAccountBean.ListBean bean1 = new LandAccountBean.ListBean();
        // Values go into the setters as they stand. LandAccountDetailActivity reads them back
        // through its own getter-to-view pairing, so landName here, for example, becomes the
        // detail screen's use status and decides that status's text color.
        bean1.setParcelNo("凯旋城");
        bean1.setLandName("闲置");
        bean1.setDistrict("已办证");
        bean1.setAddress("314000m²");
        bean1.setLandUse("示例省示例市示例区");
        bean1.setLandType("示例证字第0001号");
        bean1.setArea("--");
        bean1.setPrice("住宅用地");
        bean1.setStartDate("2005/12/12");
        bean1.setEndDate("购置");
        bean1.setOwner("--");
        bean1.setStatus("示例置业有限公司");
        bean1.setRemark("公安局");
        bean1.setMemo("2020-10");
        bean1.setNotice("30年");
        bean1.setContact("1000万元");
        bean1.setPhone("公安局");
        items.add(bean1);

        // This landName differs from the first entry's, so this entry's detail screen takes the
        // other branch of the status color choice.
        LandAccountBean.ListBean bean2 = new LandAccountBean.ListBean();
        bean2.setParcelNo("示例绿地");
        bean2.setLandName("使用中");
        bean2.setDistrict("已办证");
        bean2.setAddress("314000m²");
        bean2.setLandUse("示例省示例市示例区");
        bean2.setLandType("示例证字第0002号");
        bean2.setArea("--");
        bean2.setPrice("--");
        bean2.setStartDate("2005/12/12");
        bean2.setEndDate("购置");
        bean2.setOwner("--");
        bean2.setStatus("示例置业有限公司");
        bean2.setRemark("--");
        bean2.setMemo("2020-10");
        bean2.setNotice("30年");
        bean2.setContact("10000万元");
        bean2.setPhone("--");
        items.add(bean2);
        // The adapter now holds two rows, so the empty view stays hidden.
        adapter.setNewData(items);
    }


    /**
     * Each load-more raises pageIndex by one and then ends loading with no more data, so the list
     * keeps its two rows.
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
                    // Indexes items directly by adapter position. items is the same list given to
                    // setNewData and is not reordered here. Only taps on the constraintLayout
                    // child reach this lookup.
                    LandAccountBean.ListBean bean = items.get(position);
                    if (bean != null){
                        LandAccountDetailActivity.start(LandAccountActivity.this,bean);
                    }
                }
            }
        });
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the first page before calling refreshData, which ends the load-more
                // state.
                pageIndex = 1;
                refreshData();
            }
        });
    }

    private void refreshData(){
        // Marks the list as having no more data, so the footer stops triggering further load-more
        // calls.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }
}
