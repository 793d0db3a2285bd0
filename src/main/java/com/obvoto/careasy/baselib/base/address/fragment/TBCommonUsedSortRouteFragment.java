/*
 * Shows the user's common routes in a drag-reorderable list and sends the chosen order to the
 * server. onViewCreated binds the views, builds the adapter and attaches the listeners. loadRoutes
 * asks CommonUsedRouteModle for the list, and onListLoaded puts the result into the adapter and
 * switches between the list and the empty view. The adapter and the host activity sit in static
 * fields, so the host can call the static submitSort without an instance. submitSort reads the
 * adapter's order, posts the route ids and, on success, broadcasts refresh events and finishes the
 * host. newInstance must run before submitSort so activityRef is set, and the view must exist so
 * routeAdapter is set.
 */
package com.obvoto.careasy.baselib.base.address.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.adapter.CommonUsedRouteAdapter;
import com.obvoto.careasy.baselib.base.address.activity.TBCommonUsedSortAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.AddCommonUsedRouteFinishEvent;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TBRefreshDataEvent;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedRouteModle;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.view.dragList.DragListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 常用路线排序
 */

public class TBCommonUsedSortRouteFragment extends BaseFragment implements CommonUsedRouteModle.OnRouteListListener {



    private DragListView listView;
    private LinearLayout emptyView;
    private LinearLayout retryLayout;
    private Button retryNetButton;
    private Button retryButton;
    private ImageView addAddressImage;
    /**
     * Static so that submitSort can read the on-screen order. Every instance overwrites it in
     * initAdapter, and onDestroy clears it only when the host is finishing.
     */
    private static CommonUsedRouteAdapter routeAdapter;
    /**
     * Held weakly so the static field does not keep the host alive. newInstance sets it, and it is
     * read when the sort request is built and answered.
     */
    private static WeakReference<TBCommonUsedSortAddressActivity> activityRef;
    /**
     * The same list object is handed to the adapter, so clearing it in onListLoaded also empties
     * what the adapter shows.
     */
    private List<CommonUsedRouteBean> routes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.car_easy_fragment_common_sort_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initAdapter();
        setListeners();
    }

    /**
     * Stores the host in the static reference before creating the fragment; a later call replaces
     * that reference for every instance.
     */
    public static TBCommonUsedSortRouteFragment newInstance(final TBCommonUsedSortAddressActivity activity) {
        activityRef = new WeakReference<TBCommonUsedSortAddressActivity>(activity);
        return new TBCommonUsedSortRouteFragment();
    }

    private void setListeners() {
        // The retry area, the empty view and both retry buttons all trigger the same reload.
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
        // Reordering offers no add action, so the add icon in the layout is hidden.
        addAddressImage.setVisibility(View.GONE);
    }

    private void initAdapter() {

        loadRoutes();
        final WeakReference<Activity> activityWeakReference = new WeakReference<>(getActivity());
        // The adapter starts on the routes field, which stays empty until onListLoaded replaces
        // it.
        routeAdapter = new CommonUsedRouteAdapter(activityWeakReference.get(),false);
        routeAdapter.setItems(routes);
        listView.setAdapter(routeAdapter);
    }

    private void bindViews(View view) {
        listView = (DragListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        retryLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        retryNetButton = (Button) view.findViewById(R.id.loadagainnet);
        retryButton = (Button) view.findViewById(R.id.loadagain);
        addAddressImage = (ImageView) view.findViewById(R.id.iv_add_address);
    }

    private void loadRoutes() {
        // Each call makes a new model. Results come back through onListLoaded because this
        // fragment is set as the model's listener.
        CommonUsedRouteModle modle = new CommonUsedRouteModle(getActivity());
        modle.loadListByLocation(0,"true");
        modle.setListener(this);
    }

    @Override
    public void onListLoaded(List<CommonUsedRouteBean> routes) {
        // Clears the old list, which is also the adapter's current item list, then keeps the new
        // one. On null or empty input the list is hidden and the empty view, which reloads when
        // tapped, is shown. The adapter then keeps the cleared list, so notifyDataSetChanged
        // redraws it with no rows.
        if (this.routes != null) {
            this.routes.clear();
        }
        this.routes = routes;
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


    public static void submitSort() {
        // Joins the route ids in the adapter's current, possibly dragged, order with commas. Ids
        // 12, 7 and 30 become "12,7,30" once the trailing comma is deleted. With no rows nothing
        // is sent, so deleteCharAt never runs on an empty buffer. Requires routeAdapter, which
        // exists only after a view was created.
        StringBuffer stringBuffer = new StringBuffer();
        List<CommonUsedRouteBean> lisetAddressIds = routeAdapter.getItems();
        if (lisetAddressIds.size()>0){
            for (int i = 0; i < lisetAddressIds.size(); i++) {
                stringBuffer.append(lisetAddressIds.get(i).getRouteId()).append(",");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            submitRouteIds(stringBuffer);
        }
    }

    private static void submitRouteIds(final StringBuffer stringBuffer) {
        // Sends the joined ids as routeIdListStr to the route sort URL, with the task in mode 0.
        HttpRequestTask2 task = new HttpRequestTask2(activityRef.get(), null);
        task.setMode(0);
        HashMap<String, String> args = new HashMap<>();
        args.put("routeIdListStr", stringBuffer.toString());

        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> respones, Map<String, String> header) {
                // The host is looked up again on response because onDestroy may have cleared the
                // reference or the weak reference may be empty by then.
                final TBCommonUsedSortAddressActivity activity = activityRef != null ? activityRef.get() : null;
                if (respones != null) {
                    try {
                        String result = (String) respones.get("result");
                        String message = (String) respones.get("message");
                        // On "success" the server message is shown. AddCommonUsedRouteFinishEvent
                        // makes subscribers such as TGCommonUsedRouteFragment reload their routes,
                        // TBRefreshDataEvent is posted as well, and the sort screen closes.
                        if(!JsonUtils.isEmpty(result) && "success".equals(result)){
                            if (activity != null) {
                                com.obvoto.careasy.baselib.library.utils.CommonUtils.showToast(activity, message);
                            }
                            AddCommonUsedRouteFinishEvent event = new AddCommonUsedRouteFinishEvent();
                            EventBus.getDefault().post(event);
                            TBRefreshDataEvent rfEvent = new TBRefreshDataEvent();
                            EventBus.getDefault().post(rfEvent);
                            if (activity != null) {
                                activity.finish();
                            }
                        }else {
                            // A failure with no message, or with the literal text "null", stays
                            // silent; any other message is shown.
                            if (TextUtils.isEmpty(message) || TextUtils.equals("null",message)){
                                return;
                            }
                            if (activity != null) {
                                com.obvoto.careasy.baselib.library.utils.CommonUtils.showToast(activity, message);
                            }
                        }
                    } catch (Exception e) {
                        // A response field that is not a String fails its cast and ends up here,
                        // which shows the generic system error.
                        e.printStackTrace();
                        if (activity != null) {
                            com.obvoto.careasy.baselib.library.utils.CommonUtils.showToast(activity, activity.getString(R.string.system_error));
                        }
                    }
                }
            }
        });
        task.execute(ApiUrls.updateOwnAddressRouteSortNoUrl, args);
    }



    /**
     * Clears the static references once the host finishes; they are shared by every instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both statics are dropped only when the host is finishing. A destroy while the host stays
        // alive leaves them set.
        if(routeAdapter != null && getActivity() != null && getActivity().isFinishing()){
            routeAdapter = null;
        }
        if(activityRef != null && getActivity() != null && getActivity().isFinishing()){
            activityRef = null;
        }
    }

}
