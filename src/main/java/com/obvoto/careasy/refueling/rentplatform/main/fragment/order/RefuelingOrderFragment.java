/*
 * Shows the main refueling order list, built from a view model and a list view. The optional
 * "isCanAddOilApplyName" argument is read when the view is created. If the arguments or that key
 * are absent, null is passed to the view model. The first page is not loaded in onCreateView; it
 * is requested from the lazyLoad override. The view model's adapter is released before the base
 * class's destroy runs.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment.order;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.view.ListOrderView;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.order.RefuelingOrderAdapter2;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.order.RefuelingViewModel;

/**
 * 加油流程--租车平台主界面，订单
 */
public class RefuelingOrderFragment extends LazyBaseFragment {

    private RefuelingViewModel<RefuelingOrderAdapter2> viewModel;

    private ListOrderView<RefuelingViewModel, RefuelingOrderAdapter2> pageView;

    public static RefuelingOrderFragment newInstance() {
        return new RefuelingOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String isCanAddOilApplyName = null;
        Bundle args = getArguments();
        if (args != null) {
            isCanAddOilApplyName = args.getString("isCanAddOilApplyName");
        }
        Log.e("RefuelingOrderFragment", "onCreateView isCanAddOilApplyName: " + isCanAddOilApplyName);
        viewModel = new RefuelingViewModel<>(getActivity(), isCanAddOilApplyName);
        pageView = new ListOrderView<>(getActivity(), viewModel);
        return pageView;
    }

    @Override
    public void onDestroy() {
        if (null != viewModel) {
            viewModel.releaseAdapter();
        }
        super.onDestroy();
    }

    @Override
    public void lazyLoad() {
        // This relies on onCreateView having already created pageView.
        pageView.loadFirstPage();
    }

}
