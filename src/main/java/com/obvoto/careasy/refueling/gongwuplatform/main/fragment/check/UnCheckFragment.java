/*
 * Shows the orders still awaiting review as an OrderListView backed by an UnCheckViewModel, and
 * builds both fresh each time the view is created. The first onStart after that loads the list.
 * After that, the view model refreshes it only when a screen launched from here returns RESULT_OK
 * with request code 100 or 1112. When the view is destroyed, the view model's listeners are
 * detached.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.orderlist.UnCheckedAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.view.OrderListView;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.check.UnCheckViewModel;

/**
 * 待审核
 */
public class UnCheckFragment extends BaseFragment {
    /**
     * Order list for items still awaiting review. It reloads once per created view, on its first
     * start, and refreshes again only when a launched screen reports success.
     */
    private OrderListView<UnCheckViewModel, UnCheckedAdapter> listView;
    private UnCheckViewModel<UnCheckedAdapter> viewModel;
    public static UnCheckFragment newInstance() {
        return new UnCheckFragment();
    }

    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new UnCheckViewModel<>(this);
        listView = new OrderListView<>(getActivity(), viewModel);
        // Reset because the list and view model are new objects, so a recreated view must load
        // again on its next onStart.
        firstLoad = true;
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.setStateListener(null);
        if (viewModel != null) {
            viewModel.clearListeners();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Later starts, such as coming back from another screen, skip the reload. Any update then
        // comes only through onActivityResult.
        if (firstLoad) {
            listView.reload();
            firstLoad = false;
        }
    }


    /**
     * 返回成功时刷新列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 100 and 1112 trigger the same refresh. Any other code, or a cancelled result,
        // leaves the list unchanged.
        if (requestCode == 100&&resultCode== Activity.RESULT_OK){
            if(viewModel!=null){
                viewModel.onRefresh();
            }
        }else if(requestCode == 1112&&resultCode== Activity.RESULT_OK){
            if(viewModel!=null){
                viewModel.onRefresh();
            }
        }
    }
}
