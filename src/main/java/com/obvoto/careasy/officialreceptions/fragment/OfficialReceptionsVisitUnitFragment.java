/*
 * Shows the visit units, masters and followers of one plan as three vertical lists, loaded from
 * the network when the fragment is lazily loaded. onCreateView inflates the layout and wires each
 * RecyclerView to a non-scrolling layout manager. lazyLoad reads the plan id from the arguments
 * and starts an HTTP request, and the task reports back through reqGetComplete. That callback
 * parses the response's data object and hands each of its three list strings to its own show
 * method.
 */
package com.obvoto.careasy.officialreceptions.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.VisitFollowAdapter;
import com.obvoto.careasy.officialreceptions.adapter.VisitMasterAdapter;
import com.obvoto.careasy.officialreceptions.adapter.VisitUnitAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.ReceptionDetailBeans;
import com.obvoto.careasy.officialreceptions.view.ScrollLinearLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficialReceptionsVisitUnitFragment extends LazyBaseFragment implements HttpRequestTask.RequestCallback {

    /**
     * Filled only in lazyLoad from the "PLAN_ID" argument and appended directly to the request
     * URL.
     */
    private String planId;

    private RecyclerView unitRecyclerView;
    private RecyclerView masterRecyclerView;
    private RecyclerView followRecyclerView;

    /**
     * Each adapter is built from the first list that parses to non-null and is kept for the
     * fragment's lifetime.
     */
    private VisitUnitAdapter unitAdapter;
    private VisitMasterAdapter masterAdapter;
    private VisitFollowAdapter followAdapter;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the framework.
        rootView = inflater.inflate(R.layout.officialreceptions_visit_unit_fragment, container, false);
        // Runs after rootView is assigned because every init method looks its RecyclerView up
        // inside rootView.
        initView();
        return rootView;
    }

    @Override
    protected void initView() {
        initUnitRecyclerView();
        initMasterRecyclerView();
        initFollowRecyclerView();
    }

    private void initFollowRecyclerView() {
        followRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_follow);
        setupLayoutManager(followRecyclerView);
    }

    private void initMasterRecyclerView() {
        masterRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_master);
        setupLayoutManager(masterRecyclerView);
    }

    private void initUnitRecyclerView() {
        unitRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_unit);
        setupLayoutManager(unitRecyclerView);
    }

    /**
     * Each RecyclerView gets its own manager instance, since a layout manager can be attached to
     * only one RecyclerView at a time.
     */
    private void setupLayoutManager(RecyclerView rv) {
        // This manager reports that it cannot scroll vertically, so none of these lists scrolls by
        // itself.
        ScrollLinearLayoutManager manager = new ScrollLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
    }

    @Override
    public void lazyLoad() {
        Bundle bundle = getArguments();
        // With no arguments bundle, no request is made and the lists stay empty.
        if (bundle != null) {
            planId = bundle.getString("PLAN_ID");
            loadVisitData();
        }
    }

    private void loadVisitData() {
        // When the network is unavailable the method returns without any request or message.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            Map<String, String> m = new HashMap<>();
            m.put("isNeedInterceptUrl", "YES");
            HttpRequestTask myNetAsyncTask = new HttpRequestTask(getActivity(), null);
            myNetAsyncTask.setRequestMode(0);
            myNetAsyncTask.setCallback(this);
            // The URL is the base URL with planId appended as is, and the map m is passed along as
            // the second argument.
            myNetAsyncTask.execute(ReceptionUrls.baseV2Url + planId, m);
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> map) {
        try {
            // Success is a match with the exact string "true". A non-String value throws
            // ClassCastException, which the catch below turns into the system-error toast.
            boolean success = "true".equals((String) map.get("success"));
            if (success) {
                String dataString = (String) map.get("data");
                // A successful response without data shows nothing and gives no message.
                if (dataString != null) {
                    Map<String, Object> dataMap = JsonUtils.parseMap(dataString);
                    // Each list arrives as a JSON string inside the data map and is parsed again
                    // by its show method.
                    String unitList = (String) dataMap.get("visitUnitList");
                    String masterList = (String) dataMap.get("masterList");
                    String followList = (String) dataMap.get("followList");

                    // Units, masters and followers are shown in that order, and an exception in
                    // one step skips the steps after it.
                    showUnitList(unitList);
                    showMasterList(masterList);
                    showFollowList(followList);
                }

            } else {
                // A missing "msg" throws NullPointerException and ends in the system-error toast
                // instead.
                showToast(map.get("msg").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private void showFollowList(String followList) {
        // A null or empty string leaves the follow list untouched.
        if (!JsonUtils.isEmpty(followList)) {
            List<ReceptionDetailBeans.FollowListBean> followBeans =
                    JsonUtils.fromJson(followList, new TypeToken<List<ReceptionDetailBeans.FollowListBean>>() {});
            if (followBeans != null) {
                // The adapter is created only on the first call, and later calls re-attach that
                // same instance.
                if (followAdapter == null) {
                    followAdapter = new VisitFollowAdapter(getContext(), followBeans);
                }
                followRecyclerView.setAdapter(followAdapter);
            }
        }
    }

    private void showMasterList(String masterList) {
        if (!JsonUtils.isEmpty(masterList)) {
            List<ReceptionDetailBeans.MasterListBean> masterBeans =
                    JsonUtils.fromJson(masterList, new TypeToken<List<ReceptionDetailBeans.MasterListBean>>() {});
            if (masterBeans != null) {
                if (masterAdapter == null) {
                    masterAdapter = new VisitMasterAdapter(getContext(), masterBeans);
                }
                masterRecyclerView.setAdapter(masterAdapter);
            }
        }
    }

    private void showUnitList(String unitList) {
        if (!JsonUtils.isEmpty(unitList)) {
            List<ReceptionDetailBeans.VisitUnitListBean> unitBeans =
                    JsonUtils.fromJson(unitList, new TypeToken<List<ReceptionDetailBeans.VisitUnitListBean>>() {});
            if (unitBeans != null) {
                if (unitAdapter == null) {
                    unitAdapter = new VisitUnitAdapter(getContext(), unitBeans);
                }
                unitRecyclerView.setAdapter(unitAdapter);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
