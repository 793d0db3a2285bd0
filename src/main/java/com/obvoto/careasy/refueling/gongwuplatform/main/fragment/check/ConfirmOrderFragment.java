/*
 * Shows an order list with no header through an OrderListView that is the fragment's root. It
 * loads once: in onCreateView if the page is visible then, otherwise on the first visible hint
 * after the view exists. needsLoad is set only by its field initialiser and the loads, so later
 * views of the same instance are not reloaded by these paths. Destroying the view drops the view
 * model's listeners, and an OK result for either handled request code refreshes the list.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.orderlist.RefuelingMyOrderAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.view.OrderListView;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.order.ConfirmOrderViewModel;

/**
 * 确认订单页
 *
 */
public class ConfirmOrderFragment extends BaseFragment {

    private OrderListView<ConfirmOrderViewModel, RefuelingMyOrderAdapter> listAdapter;

    private ConfirmOrderViewModel<RefuelingMyOrderAdapter> viewModel;

    private boolean needsLoad = true;


    public static ConfirmOrderFragment newInstance() {
        return new ConfirmOrderFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewModel = new ConfirmOrderViewModel<>(this);
        listAdapter = new OrderListView<>(getActivity(), viewModel);
        // The visibility check covers a page that is already shown when its view is built, since a
        // hint that came while listAdapter was still null was skipped.
        if (getUserVisibleHint() && needsLoad) {
            needsLoad = false;
            listAdapter.reload();
        }

        return listAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the order-removed listener and then the view model's other callbacks once the view
        // is gone.
        viewModel.setOrderRemovedListener((BaseListViewModel.StringCallback) null);
        if (viewModel != null) {
            viewModel.clearCallbacks();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && listAdapter != null) {
            if (needsLoad) {
                needsLoad = false;
                listAdapter.reload();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (viewModel != null) {
                viewModel.onRefresh();
            }
        } else if (requestCode == 1112 && resultCode == Activity.RESULT_OK) {
            if (viewModel != null) {
                viewModel.onRefresh();
            }
        }
    }
}
