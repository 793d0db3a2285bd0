/*
 * Shows one service point's drivers as a paged list, with a horizontal row of work-status filter
 * tabs in its header, set up the same way as the vehicle status page. The branch id and the chosen
 * work status go to the view model, whose reported total is written onto the selected tab. Loading
 * follows visibility rather than start. The first page loads in onCreateView when the fragment is
 * already marked visible to the user, and loads again whenever it becomes visible after its view
 * exists.
 */
package com.ixlavio.careasy.servicepointmodule.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.state.bean.DriverStateLabel;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.view.ListOrderView;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.ixlavio.careasy.servicepointmodule.R;
import com.ixlavio.careasy.servicepointmodule.adapter.DriverStatusAdapter;
import com.ixlavio.careasy.servicepointmodule.adapter.DriverStatusTabAdapter;
import com.ixlavio.careasy.servicepointmodule.viewmodel.DriverStatusViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：子页面  - 司机状态
 */

public class DriverStatusFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private DriverStatusViewModel viewModel;

    private ListOrderView<DriverStatusViewModel, DriverStatusAdapter> contentAdapter;

    // category
    private DriverStateLabel selectedTab;
    private List<DriverStateLabel> tabItems;

    private RecyclerView tabRecycler;
    private DriverStatusTabAdapter tabAdapter;

    /**
     * The branch id is stored under "brandId", the key onCreateView reads.
     */
    public static DriverStatusFragment newInstance(String branchId) {
        DriverStatusFragment carLabelOrder = new DriverStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("brandId", branchId);
        carLabelOrder.setArguments(bundle);
        return carLabelOrder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new DriverStatusViewModel(getActivity());
        // A missing or "null" id is logged with a stack trace but not rejected, so the view model
        // still receives it.
        String brandID = getArguments().getString( "brandId");
        if (TextUtils.isEmpty(brandID) || "null".equals(brandID)) {
            Log.e("DriverStatusFragment", "onCreateView: ", new RuntimeException("this server point brandId is null"));
        }
        viewModel.setBranchId(brandID);
        viewModel.setTotalCountListener(new DriverStatusViewModel.TotalCountListener() {
            @Override
            public void onTotalCount(String count) {
                // Totals that arrive before initTabs creates the tab adapter are dropped.
                if (tabAdapter != null) {
                    tabAdapter.setSelectedCount(count);
                }
            }
        });

        contentAdapter = new ListOrderView<>(getActivity(), viewModel);
        contentAdapter.setNoDataContent(R.drawable.car_easy_empty_img_common, R.string.nodatanowdriver);
        // initHeader must run before initTabs, because initTabs configures the recycler that
        // initHeader looks up in the header layout. Both need contentAdapter to exist first.
        initHeader();
        initTabs();
        // Covers the case where the visibility hint was set before the view existed. At that point
        // setUserVisibleHint skipped loading because contentAdapter was still null.
        if (getUserVisibleHint()) {
            contentAdapter.loadFirstPage();
        }
        return contentAdapter;
    }

    private void initTabs() {
        tabItems = new ArrayList<>();
        // The first tab has an empty state and is selected initially. Each of the other three
        // filters by one work state.
        tabItems.add(new DriverStateLabel(getActivity(), ""));
        tabItems.add(new DriverStateLabel(getActivity(), "FREE"));
        tabItems.add(new DriverStateLabel(getActivity(), "STANDBY"));
        tabItems.add(new DriverStateLabel(getActivity(), "WORKING"));

        selectedTab = tabItems.get(0);
        // No reload happens here; the first load is triggered by the visibility checks.
        viewModel.setWorkStatus(selectedTab.getState());

        tabAdapter = new DriverStatusTabAdapter(tabItems);
        tabAdapter.setSelectedIndex(0);
        tabAdapter.setOnItemClickListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabRecycler.setLayoutManager(layoutManager);
        tabRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 10dp on each side of every tab gives 20dp between neighbours.
                outRect.left = DensityUtils.dp2px(getContext(), 10.0F);
                outRect.right = DensityUtils.dp2px(getContext(), 10.0F);
            }
        });
        tabRecycler.setAdapter(tabAdapter);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each switch to visible reloads the first page, so returning to this page refreshes it.
        // Becoming hidden does nothing.
        if (isVisibleToUser) {
            if (contentAdapter != null) {
                contentAdapter.loadFirstPage();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    LinearLayoutManager layoutManager;

    @Override
    public void onStart() {
        // Unlike the vehicle status page, starting does not load any data.
        super.onStart();
    }

    private void initHeader() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.servicepoint_car_easy_server_point_car_status_tab, contentAdapter, false);
        tabRecycler = headerView.findViewById(R.id.tab_recycler);
        contentAdapter.setHead(headerView);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Scroll the tapped tab into view, then switch the view model's work status and reload the
        // list.
        layoutManager.scrollToPosition(position);
        selectedTab = tabItems.get(position);
        viewModel.setWorkStatusAndReload(selectedTab.getState());
    }

    @Override
    public void onClick(View v) {

    }
}
