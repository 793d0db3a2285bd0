/*
 * Shows the reviewed orders as a ListOrderView backed by a CheckedViewModel, and loads its first
 * page only the first time the tab becomes visible after the view exists.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment.check;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.view.ListOrderView;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.orders.RefuelingCheckAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.check.CheckedViewModel;

/**
 * 租用平台——审核——已审核
 */

public class CheckedFragment extends BaseFragment {

    public static CheckedFragment newInstance() {
        return new CheckedFragment();
    }

    private ListOrderView<CheckedViewModel, RefuelingCheckAdapter> pageAdapter;
    /**
     * Set until the first page load. It stays set if a visible hint arrives before onCreateView
     * has built pageAdapter, so a later visible call still loads.
     */
    private boolean pendingLoad = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CheckedViewModel viewModel = new CheckedViewModel<>(getActivity());
        pageAdapter = new ListOrderView<>(getActivity(), viewModel);
        return pageAdapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser){
            // Clearing the flag before loading means revisiting the tab keeps the current list
            // instead of reloading it.
            if(pageAdapter != null && pendingLoad){
                pendingLoad = false;
                pageAdapter.loadFirstPage();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
