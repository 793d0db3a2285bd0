/*
 * Shows the user's common routes in a list, with an empty-state view and reload controls, and lets
 * the user add, edit or delete a route. Each load uses a new CommonUsedRouteModle that calls
 * loadListByLocation(0, "true") with this fragment as listener, so results land in onListLoaded,
 * which swaps routeList and switches between the list and the empty view. Adding opens
 * TBAddCommonUsedRouteActivity, and editing opens TBEditCommonUsedRouteActivity with the route id.
 * An AddCommonUsedRouteFinishEvent received over EventBus triggers the same reload. The fragment
 * inflates the common-address layout, so it binds the same view ids.
 */
package com.obvoto.careasy.baselib.base.address.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.adapter.CommonUsedRouteAdapter;
import com.obvoto.careasy.baselib.base.address.activity.TBAddCommonUsedRouteActivity;
import com.obvoto.careasy.baselib.base.address.activity.TBEditCommonUsedRouteActivity;
import com.obvoto.careasy.baselib.base.address.bean.AddCommonUsedRouteFinishEvent;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedRouteModle;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用线路列表
 */

public class TBCommonUsedRouteFragment extends BaseFragment implements View.OnClickListener,CommonUsedRouteModle.OnRouteListListener{

    private ExtendedListView commonListView;

    private LinearLayout emptyView;

    private LinearLayout reloadLayout;

    private Button reloadNetButton;

    private Button reloadButton;

    private ImageView addAddressView;

    private CommonUsedRouteAdapter adapter;

    /**
     * Routes currently shown; onListLoaded replaces the whole list, and the position tags on the
     * row buttons index into it.
     */
    private List<CommonUsedRouteBean> routeList = new ArrayList<>();

    /**列表项删除/编辑按钮的点击事件*/
    private View.OnClickListener itemClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Each row button carries its row position as a tag under its own id, iv_delete or
            // iv_edit, and that position indexes routeList.
            int id = v.getId();
            WeakReference<Context> activityRef = new WeakReference<Context>(getActivity());
            if (id == R.id.iv_delete){
                int position  = (int)v.getTag(R.id.iv_delete);
                final CommonUsedRouteBean route = routeList.get(position);
                // Deletes by route id with null as the second argument; the list on screen is not
                // changed here.
                new CommonUsedRouteModle(activityRef.get()).deleteRoute(route.getRouteId(),null);
            }else if (id == R.id.iv_edit){
                int position  = (int)v.getTag(R.id.iv_edit);
                final CommonUsedRouteBean route = routeList.get(position);
                // Opens the edit screen for this route id; no result is awaited here.
                TBEditCommonUsedRouteActivity.start(activityRef.get(),route.getRouteId());
            }

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is guarded because onCreateView can run again on the same instance, while
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.car_easy_fragment_common_used_address, container, false);
    }

    public static TBCommonUsedRouteFragment newInstance() {
        return new TBCommonUsedRouteFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound first because initAdapter and bindClickListeners use the fields that
        // bindViews sets.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initAdapter();
        bindClickListeners();
    }

    /**
     * 监听常用线路变更事件进行刷新界面
     *
     * @param finishEvent 变更完成后事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddCommonUsedRouteFinishEvent finishEvent) {
        if (finishEvent != null) {
            CommonUsedRouteModle routeModle = new CommonUsedRouteModle(getActivity());
            // Sends the same request as reloadData, with 0 and "true". MAIN thread mode delivers
            // this handler on the UI thread.
            routeModle.loadListByLocation(0, "true");
            routeModle.setListener(TBCommonUsedRouteFragment.this);
        }
    }

    private void bindClickListeners() {
        // The empty view, the reload area and both reload buttons all lead to the same reload.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        addAddressView.setOnClickListener(this);
    }

    private void initAdapter() {

        // The load starts before the adapter exists. The adapter is then built over the current
        // routeList, which is empty on first creation.
        reloadData();

        adapter = new CommonUsedRouteAdapter(getActivity(), true, itemClickListener);
        adapter.setItems(routeList);
        commonListView.setAdapter(adapter);
    }

    private void bindViews(View view) {
        commonListView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        reloadLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
        addAddressView = (ImageView) view.findViewById(R.id.iv_add_address);
    }

    /**
     * 刷新数据
     */
    private void reloadData(){
        // A new model is made for each reload, and this fragment is its listener, so the result
        // arrives in onListLoaded.
        CommonUsedRouteModle commonUsedRouteModle = new CommonUsedRouteModle(getActivity());
        commonUsedRouteModle.loadListByLocation(0,"true");
        commonUsedRouteModle.setListener(TBCommonUsedRouteFragment.this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_add_address) {   //添加常用线路
            // Adding starts a screen without waiting for a result; the list refreshes when the
            // finish event is received.
            openActivity(TBAddCommonUsedRouteActivity.class);
        }
    }



    @Override
    public void onListLoaded(List<CommonUsedRouteBean> routeList) {
        // The old list is emptied before the field is replaced. On a null or empty result the
        // adapter is only notified and is not handed the new list, and the empty view replaces the
        // list.
        if (this.routeList != null) {
            this.routeList.clear();
        }
        this.routeList = routeList;
        if (routeList == null || routeList.size() == 0) {

            commonListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            commonListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setItems(this.routeList);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
