/*
 * Shows orders waiting confirmation through a ListOrderView over a ConfirmOrderViewModel. It loads
 * the first page on the first visible hint after the view exists, and calls releaseCountCallback
 * on the view model when destroyed.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment.check;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.view.ListOrderView;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.orders.RefuelingMyOrderAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.order.ConfirmOrderViewModel;

/**
 * 租用平台——审核——待确认
 */

public class ConfirmOrderFragment extends BaseFragment {

    public static ConfirmOrderFragment newInstance() {
        return new ConfirmOrderFragment();
    }
    private ConfirmOrderViewModel<RefuelingMyOrderAdapter> viewModel;
    private ListOrderView<ConfirmOrderViewModel, RefuelingMyOrderAdapter> pageAdapter;
    /**
     * Cleared by the first load so revisiting the tab does not reload; stays set while the view is
     * not yet built.
     */
    private boolean pendingLoad = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ConfirmOrderViewModel<>(getActivity());
        pageAdapter = new ListOrderView<>(getActivity(), viewModel);
        return pageAdapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser){
            if(pageAdapter != null && pendingLoad){
                pendingLoad = false;
                pageAdapter.loadFirstPage();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        // viewModel is null if onCreateView never ran; the release runs before super.onDestroy.
        if(viewModel != null){
            viewModel.releaseCountCallback();
        }
        super.onDestroy();
    }
}
