/*
 * Lists the user's common routes with delete and edit actions on each row, plus an add button that
 * opens the add-route screen. onViewCreated binds the views, builds the adapter with
 * itemClickListener and starts the first load. CommonUsedRouteModle returns lists to onListLoaded,
 * which replaces the list shared with the adapter. An AddCommonUsedRouteFinishEvent, which the
 * route sort screen posts after a successful reorder, triggers a reload on the main thread.
 * EventBus registration lasts from onCreateView to onDestroy.
 */
package com.obvoto.careasy.baselib.base.address.fragment;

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
import com.obvoto.careasy.baselib.base.address.activity.TGAddCommonUsedRouteActivity;
import com.obvoto.careasy.baselib.base.address.activity.TGEditCommonUsedRouteActivity;
import com.obvoto.careasy.baselib.base.address.bean.AddCommonUsedRouteFinishEvent;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedRouteModle;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TGCommonUsedRouteFragment extends BaseFragment implements View.OnClickListener, CommonUsedRouteModle.OnRouteListListener {


    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout retryLayout;
    private Button retryNetButton;
    private Button retryButton;
    private ImageView addAddressImage;
    private CommonUsedRouteAdapter routeAdapter;
    /**
     * Never null after onListLoaded, which substitutes an empty list, so the clear and get calls
     * always have a list to work on.
     */
    private List<CommonUsedRouteBean> routes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, which outlives the view; recreating the view in the
        // same fragment keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.car_easy_fragment_common_used_address, container, false);
    }

    public static TGCommonUsedRouteFragment newInstance() {
        return new TGCommonUsedRouteFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initAdapter();
        setListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddCommonUsedRouteFinishEvent event) {
        if (event != null) {
            CommonUsedRouteModle modle = new CommonUsedRouteModle(getActivity());
            modle.loadList(0);
            modle.setListener(this);
        }
    }

    private void setListeners() {
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRoutes();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRoutes();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRoutes();
            }
        });
        retryNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRoutes();
            }
        });
        // The add icon goes to this fragment's onClick, which opens TGAddCommonUsedRouteActivity.
        addAddressImage.setOnClickListener(this);
    }

    private void initAdapter() {

        loadRoutes();

        // The adapter receives itemClickListener for the delete and edit buttons on each row.
        routeAdapter = new CommonUsedRouteAdapter(getActivity(), true, itemClickListener);
        routeAdapter.setItems(routes);
        listView.setAdapter(routeAdapter);
    }

    private void bindViews(View view) {
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        retryLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        retryNetButton = (Button) view.findViewById(R.id.loadagainnet);
        retryButton = (Button) view.findViewById(R.id.loadagain);
        addAddressImage = (ImageView) view.findViewById(R.id.iv_add_address);
    }

    private void loadRoutes() {
        CommonUsedRouteModle modle = new CommonUsedRouteModle(getActivity());
        modle.loadList(0);
        modle.setListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_address) {
            openActivity(TGAddCommonUsedRouteActivity.class);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_delete) {
                // Delete and edit buttons carry their row position as tags keyed by their own ids.
                // The position indexes routes, the list the adapter shows.
                int position = (Integer) v.getTag(R.id.iv_delete);
                CommonUsedRouteBean bean = routes.get(position);
                CommonUsedRouteModle modle = new CommonUsedRouteModle(getActivity());
                modle.deleteRoute(bean.getRouteId(), null);
            } else if (id == R.id.iv_edit) {
                // Edit opens the edit screen for the tapped row's route id.
                int pos = (Integer) v.getTag(R.id.iv_edit);
                CommonUsedRouteBean rtBean = routes.get(pos);
                TGEditCommonUsedRouteActivity.start(getActivity(), rtBean.getRouteId());
            }
        }
    };

    @Override
    public void onListLoaded(List<CommonUsedRouteBean> routes) {
        // Clearing first empties the list the adapter still holds. The empty check uses the
        // parameter, so both null and empty results show the empty view.
        this.routes.clear();
        this.routes = routes != null ? routes : new ArrayList<CommonUsedRouteBean>();
        if (routes == null || routes.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            routeAdapter.setItems(this.routes);
        }
        routeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters when the fragment is destroyed, matching the guarded register in
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
