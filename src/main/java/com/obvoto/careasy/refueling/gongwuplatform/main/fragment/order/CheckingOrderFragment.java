/*
 * Shows orders under review in an OrderListView backed by a CheckingViewModel, and loads the list
 * once, at the first moment the fragment both has a view and is visible to the user. onCreateView
 * and setUserVisibleHint can each start that load, whichever runs second. firstLoad keeps it to a
 * single reload, and the adapter is released in onDestroy.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.checking.CheckingOrderItem;
import com.obvoto.careasy.refueling.gongwuplatform.main.view.OrderListView;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.order.CheckingViewModel;

public class CheckingOrderFragment extends BaseFragment {

    private OrderListView<CheckingViewModel, CheckingOrderItem> orderListView;
    private CheckingViewModel<CheckingOrderItem> viewModel;
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new CheckingViewModel<>(getActivity());
        orderListView = new OrderListView<>(getActivity(), viewModel);
        // Covers the case where the fragment became visible before its view existed. The earlier
        // setUserVisibleHint call could not load then, because orderListView was still null.
        if (getUserVisibleHint() && firstLoad) {
            firstLoad = false;
            orderListView.reload();
        }
        return orderListView;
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
        if (isVisibleToUser) {
            // When the hint arrives before onCreateView, orderListView is null and the load is
            // left for onCreateView.
            if (orderListView != null&&firstLoad) {
                firstLoad=false;
                orderListView.reload();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
