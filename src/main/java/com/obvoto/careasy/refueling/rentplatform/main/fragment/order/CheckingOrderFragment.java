/*
 * Shows the pending-review order list. A view model is wrapped in a list view, and the first page
 * is loaded only once, the first time the fragment is visible. That can happen in onCreateView, if
 * the fragment is already visible, or later in setUserVisibleHint. The shared firstLoad flag stops
 * both paths from loading. After a review screen returns with request code 100 and RESULT_OK, the
 * list is refreshed. The view model's adapter is released on destroy.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.view.ListOrderView;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.order.CheckingOrderAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.order.CheckingViewModel;

/**
 * 加油流程--租车平台主界面，订单，待审核
 */
public class CheckingOrderFragment extends BaseFragment {
    private CheckingViewModel<CheckingOrderAdapter> viewModel;

    /**
     * Set to false by whichever of onCreateView or setUserVisibleHint loads the first page, so
     * that page is requested once per created view.
     */
    private boolean firstLoad = true;

    private ListOrderView<CheckingViewModel, CheckingOrderAdapter> pageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new CheckingViewModel<>(getActivity());
        pageView = new ListOrderView<>(getActivity(), viewModel);
        // Reset on each view creation, so a recreated view gets its own first load.
        firstLoad = true;
        if (getUserVisibleHint()) {
            firstLoad = false;
            pageView.loadFirstPage();
        }
        return pageView;
    }

    /**
     * 审核了后刷新页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK triggers a refresh. Cancelled or unrelated results
        // leave the list as it is.
        if (requestCode == 100 &&
                resultCode == Activity.RESULT_OK) {
            if (viewModel != null) {
                viewModel.onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.releaseAdapter();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //首次可见时加载第一页
        if (isVisibleToUser) {
            // The hint can arrive before onCreateView has built pageView. In that case nothing
            // loads here, and onCreateView does the load instead.
            if (pageView != null && firstLoad) {
                firstLoad = false;
                pageView.loadFirstPage();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
