/*
 * Shows the user's common-used routes in a drag list and posts their order to the route sort URL.
 * onViewCreated finds the views, starts a CommonUsedRouteModle load whose result lands in
 * onListLoaded, and links four reload targets to that request. The adapter and a weak reference to
 * the host, a TGCommonUsedSortAddressActivity, are static so the static submitSortOrder works
 * without an instance. Because of this, newInstance has to run and a view has to exist before a
 * submit. On a "success" reply the code posts AddCommonUsedRouteFinishEvent and finishes the host.
 */
package com.obvoto.careasy.baselib.base.address.fragment;

import android.content.Context;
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
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedSortAddressActivity;
import com.obvoto.careasy.baselib.base.address.adapter.CommonUsedRouteAdapter;
import com.obvoto.careasy.baselib.base.address.bean.AddCommonUsedRouteFinishEvent;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedRouteModle;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.dragList.DragListView;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TGCommonUsedSortRouteFragment extends BaseFragment implements View.OnClickListener, CommonUsedRouteModle.OnRouteListListener {
    /**
     * Its adapter's item order is the route order that submitSortOrder sends.
     */
    private DragListView listView;
    private LinearLayout emptyView;
    private LinearLayout reloadLayout;
    private Button reloadNetButton;
    private Button reloadButton;
    private ImageView addAddressIcon;

    /**
     * Static for the static submitSortOrder; each onViewCreated replaces it, so the last created
     * view's routes are submitted.
     */
    private static CommonUsedRouteAdapter adapter;

    /**
     * Empty until onListLoaded swaps in each loaded list.
     */
    private List<CommonUsedRouteBean> routeList = new ArrayList<>();
    /**
     * Written only by newInstance and cleared in onDestroy when the host finishes; postSortOrder
     * reads it for the request context, the toasts and the finish call.
     */
    private static WeakReference<TGCommonUsedSortAddressActivity> activityRef;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as TGCommonUsedSortAddressFragment, so initViews looks up the
        // same ids.
        return inflater.inflate(R.layout.car_easy_fragment_common_sort_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Finding views first keeps initAdapter and bindListeners from touching null fields.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initAdapter();
        bindListeners();
    }

    public static TGCommonUsedSortRouteFragment newInstance(TGCommonUsedSortAddressActivity activity) {
        // Each call overwrites the shared reference, so the latest host is the one finished after
        // a submit.
        activityRef = new WeakReference<TGCommonUsedSortAddressActivity>(activity);
        return new TGCommonUsedSortRouteFragment();
    }

    /**
     * The empty view, the reload area and both reload buttons all start a new route load.
     */
    private void bindListeners() {
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRoutes();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRoutes();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRoutes();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRoutes();
            }
        });
        addAddressIcon.setOnClickListener(this);
        addAddressIcon.setVisibility(View.GONE);
    }

    private void initAdapter() {
        // The load starts first; the adapter shows the empty routeList until onListLoaded delivers
        // data.
        requestRoutes();
        WeakReference<Context> weakReference = new WeakReference<>(getActivity());
        adapter = new CommonUsedRouteAdapter(weakReference.get(), false);
        adapter.setItems(routeList);
        listView.setAdapter(adapter);
    }

    private void initViews(View view) {
        listView = (DragListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        reloadLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
        addAddressIcon = (ImageView) view.findViewById(R.id.iv_add_address);
    }

    private void requestRoutes() {
        // A fresh model is built per request, with this fragment registered to receive its result.
        CommonUsedRouteModle modle = new CommonUsedRouteModle(getActivity());
        modle.loadList(0);
        modle.setListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_address) {
            // TODO: 添加地址

        }else if (v.getId() == R.id.acitionbar_right_title) {
            // TODO: 保存
        }
    }

    /**
     * 提交新的排序
     */
    public static void submitSortOrder() {
        // Route ids are joined in adapter order; ids 5 and 9 give "5,9," and the last comma is
        // then removed to leave "5,9". An empty list makes no request.
        StringBuffer sb = new StringBuffer();
        List<CommonUsedRouteBean> list = adapter.getItems();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getRouteId());
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            postSortOrder(sb);
        }
    }

    /**
     * 提交更新后的排序
     */
    private static void postSortOrder(StringBuffer sb) {
        // The host held by activityRef supplies the request context, so newInstance must have set
        // it.
        HttpRequestTask2 task = new HttpRequestTask2(activityRef.get(), null);
        task.setMode(0);
        Map<String, String> methodParams = new HashMap<>();
        // The whole route order travels as one comma-separated string under this key.
        methodParams.put("routeIdListStr", sb.toString());
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> jsonToMap, Map<String, String> result) {
                // A null parsed response produces no toast and no event.
                if (jsonToMap != null) {
                    try {
                        // A value of a type other than String throws ClassCastException here,
                        // which leads to the system_error toast.
                        String obj = (String) jsonToMap.get("result");
                        String message = (String) jsonToMap.get("message");
                        // Only "success" closes the screen: message toast, finish event for
                        // subscribers, then the host is finished.
                        if (!JsonUtils.isEmpty(obj) && "success".equals(obj)) {
                            CommonUtils.showToast(activityRef.get(), message);
                            // 完成,发布通知
                            AddCommonUsedRouteFinishEvent event = new AddCommonUsedRouteFinishEvent();
                            EventBus.getDefault().post(event);

                            // 终止当前activity
                            TGCommonUsedSortAddressActivity mActivity = activityRef.get();
                            mActivity.finish();
                        } else {
                            // Failure text is skipped when empty or the literal "null".
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(activityRef.get(), message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The host is checked again because it may be gone by the time the reply
                        // arrives.
                        if (activityRef != null && activityRef.get() != null) {
                            CommonUtils.showToast(activityRef.get(), activityRef.get().getString(R.string.system_error));
                        }
                    }
                }
            }
        });
        task.execute(ApiUrls.updateOwnAddressRouteSortNoUrl, methodParams);
    }


    @Override
    public void onListLoaded(List<CommonUsedRouteBean> list) {
        // The previous list is cleared and replaced; null or empty results show the empty view
        // without calling setItems, and the adapter is refreshed either way.
        if (routeList != null) {
            routeList.clear();
        }
        routeList = list;
        if (list == null || list.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setItems(routeList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static fields are shared by every instance, so they are cleared only when the host finishes.
        if (adapter != null && getActivity() != null && getActivity().isFinishing()) {
            adapter = null;
        }

        if (activityRef != null && getActivity() != null && getActivity().isFinishing()) {
            activityRef = null;
        }
    }
}
