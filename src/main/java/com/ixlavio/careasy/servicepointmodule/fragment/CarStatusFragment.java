/*
 * Shows one service point's vehicles as a paged list, with a horizontal row of status filter tabs
 * in its header. The branch id from the arguments and the chosen status are handed to the view
 * model, which the list view uses for loading. The view model reports a total, and that total is
 * written onto the selected tab. Setup order matters: the list view must exist before the header
 * is inflated against it, and the header must be in place before the tabs are wired to its
 * recycler. The first page loads on every start, and a tab tap changes the status and reloads.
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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.state.bean.CarStateLabel;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.view.ListOrderView;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.ixlavio.careasy.servicepointmodule.R;
import com.ixlavio.careasy.servicepointmodule.adapter.CarStatusListAdapter;
import com.ixlavio.careasy.servicepointmodule.adapter.CarStatusTabAdapter;
import com.ixlavio.careasy.servicepointmodule.viewmodel.CarStatusViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：子页面  - 车辆状态
 */

public class CarStatusFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private CarStatusViewModel viewModel;

    private ListOrderView<CarStatusViewModel, CarStatusListAdapter> contentAdapter;

    // category
    private CarStateLabel selectedTab;
    private List<CarStateLabel> tabItems;

    private RecyclerView tabRecycler;
    private CarStatusTabAdapter tabAdapter;

    /**
     * The id is stored under the "brandId" key, which onCreateView reads back.
     */
    public static CarStatusFragment newInstance(String brandId) {
        CarStatusFragment carLabelOrder = new CarStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("brandId", brandId);
        carLabelOrder.setArguments(bundle);
        return carLabelOrder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new CarStatusViewModel(getActivity());
        String brandID = getArguments().getString( "brandId");
        // A missing or "null" id is only logged with a stack trace. Setup continues and the id is
        // still passed to the view model.
        if (TextUtils.isEmpty(brandID) || "null".equals(brandID)) {
            Log.e("CarStatusFragment", "onCreateView: ", new RuntimeException("this server point brandId is null"));
        }
        viewModel.setBranchId(brandID);
        viewModel.setTotalCountListener(new CarStatusViewModel.TotalCountListener() {
            @Override
            public void onTotalCount(String count) {
                // The guard covers a total reported before initTabs has created the tab adapter.
                if (tabAdapter != null) {
                    tabAdapter.setSelectedCount(count);
                }
            }
        });

        contentAdapter = new ListOrderView<>(getActivity(), viewModel);
        contentAdapter.setNoDataContent(R.drawable.car_easy_empty_img_common, R.string.nodatanowcar);
        initHeader();
        initTabs();
        return contentAdapter;
    }

    private void initTabs() {
        tabItems = new ArrayList<>();
        // The first tab carries an empty state and is selected by default. Each of the other three
        // filters by one state.
        tabItems.add(new CarStateLabel(getActivity(), ""));
        tabItems.add(new CarStateLabel(getActivity(), "FREE"));
        tabItems.add(new CarStateLabel(getActivity(), "RUNNING"));
        tabItems.add(new CarStateLabel(getActivity(), "STANDBY"));

        selectedTab = tabItems.get(0);
        // The status is set without a reload here, because onStart loads the first page.
        viewModel.setStatus(selectedTab.getState());

        tabAdapter = new CarStatusTabAdapter(tabItems);
        tabAdapter.setSelectedIndex(0);
        tabAdapter.setOnItemClickListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabRecycler.setLayoutManager(layoutManager);
        tabRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every tab gets 10dp on both sides, so neighbouring tabs are 20dp apart.
                outRect.left = DensityUtils.dp2px(getContext(), 10.0F);
                outRect.right = DensityUtils.dp2px(getContext(), 10.0F);
            }
        });
        tabRecycler.setAdapter(tabAdapter);
    }

    LinearLayoutManager layoutManager;

    @Override
    public void onStart() {
        super.onStart();
        contentAdapter.loadFirstPage();
    }

    private void initHeader() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.servicepoint_car_easy_server_point_car_status_tab, contentAdapter, false);
        tabRecycler = headerView.findViewById(R.id.tab_recycler);
        contentAdapter.setHead(headerView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tab list is scrolled so the tapped tab is in view. Then the view model's status is
        // changed and the list is reloaded from its first page.
        layoutManager.scrollToPosition(position);
        selectedTab = tabItems.get(position);
        viewModel.setStatusAndReload(selectedTab.getState());
    }

    @Override
    public void onClick(View v) {

    }


}
