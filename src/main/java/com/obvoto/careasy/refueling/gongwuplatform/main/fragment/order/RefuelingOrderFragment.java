/*
 * Hosts the refueling order list. onCreateView builds a RefuelingViewModel from this fragment and
 * an optional "isNotExecuteAddOilTask" string argument, then wraps it in an OrderListView that
 * becomes the fragment's view. Loading is deferred to lazyLoad, which LazyBaseFragment calls, and
 * results from started activities trigger a refresh.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.checking.RefuelingOrderAdapter2;
import com.obvoto.careasy.refueling.gongwuplatform.main.view.OrderListView;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.order.RefuelingViewModel;

public class RefuelingOrderFragment extends LazyBaseFragment {
    private OrderListView<RefuelingViewModel, RefuelingOrderAdapter2> listAdapter;

    private RefuelingViewModel<RefuelingOrderAdapter2> viewModel;


    /**
     * Sets no arguments, so the flag reaches the view model as null unless a caller adds arguments
     * itself.
     */
    public static RefuelingOrderFragment newInstance() {
        return new RefuelingOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        String isNotExecuteAddOilTask=null;
        if(arguments!=null){
            isNotExecuteAddOilTask = arguments.getString("isNotExecuteAddOilTask");
        }
        viewModel = new RefuelingViewModel<>(this,isNotExecuteAddOilTask);
        listAdapter = new OrderListView<>(getActivity(), viewModel);
        return listAdapter;
    }

    public RefuelingViewModel<RefuelingOrderAdapter2> getViewModel() {
        return viewModel;
    }

    @Override
    public void lazyLoad() {
        listAdapter.reload();
    }

    /**
     * Only request codes 100 and 1112 with RESULT_OK refresh, and both refresh the same way. The
     * null check covers a result that arrives while viewModel, assigned only in onCreateView, is
     * still unset.
     */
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
