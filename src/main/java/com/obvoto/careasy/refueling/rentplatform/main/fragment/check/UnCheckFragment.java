/*
 * Shows pending orders through a ListOrderView over an UnCheckViewModel, and loads the first page
 * on start rather than on a visibility hint.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment.check;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.view.ListOrderView;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.orders.UncheckedOrderAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.check.UnCheckViewModel;

public class UnCheckFragment extends BaseFragment {

    private ListOrderView<UnCheckViewModel, UncheckedOrderAdapter> pageAdapter;

    public static UnCheckFragment newInstance() {

        return new UnCheckFragment();
    }
    private boolean pendingLoad = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UnCheckViewModel viewModel = new UnCheckViewModel<>(getActivity());
        pageAdapter = new ListOrderView<>(getActivity(), viewModel);
        // Reset on every view creation so that a rebuilt view loads again.
        pendingLoad = true;
        return pageAdapter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first onStart after the view is built loads; later starts keep the loaded list.
        // This relies on onCreateView having run, so pageAdapter is set.
        if (pendingLoad) {
            pageAdapter.loadFirstPage();
            pendingLoad = false;
        }
    }
}
