/*
 * Shows the reception units and accompanying people of one plan as two vertical lists.
 * onCreateView inflates the layout and gives both RecyclerViews a scroll layout manager and 10 dp
 * spacing. lazyLoad then reads the plan id and sends one request, and its result comes back to
 * this fragment's own reqGetComplete. That callback takes two JSON list strings from the response
 * data and passes each to a show method, which parses it into beans and attaches an adapter to the
 * matching view.
 */
package com.obvoto.careasy.officialreceptions.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.ReceptionAccompanyAdapter;
import com.obvoto.careasy.officialreceptions.adapter.ReceptionUnitAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.ReceptionDetailBeans;
import com.obvoto.careasy.officialreceptions.view.BasicInfoSpaceItemDecoration;
import com.obvoto.careasy.officialreceptions.view.ScrollLinearLayoutManager;
import com.hyphenate.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficialReceptionsReceptUnitFragment extends LazyBaseFragment implements HttpRequestTask.RequestCallback {

    private View rootView;
    private RecyclerView accompanyRecyclerView;
    private RecyclerView unitRecyclerView;

    private ReceptionAccompanyAdapter accompanyAdapter;
    private ReceptionUnitAdapter unitAdapter;

    /**
     * Read from the "PLAN_ID" argument in lazyLoad and appended directly to the request URL.
     */
    private String planId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.officialreceptions_recept_unit_fragment, container, false);
        initView();
        return rootView;
    }

    @Override
    protected void initView() {
        // Both lists must exist before a response arrives, because the show methods call
        // setAdapter on these views without checking them.
        setupUnitList();
        setupAccompanyList();
    }

    private void setupAccompanyList() {
        accompanyRecyclerView = rootView.findViewById(R.id.recyclerview_accompany);
        setupLayoutManager(accompanyRecyclerView);
        // Converts 10 dp to pixels for the current screen, so the gap between rows keeps the same
        // physical size at any density.
        int itemDecorationHeight = DensityUtil.dip2px(getContext(), 10);
        accompanyRecyclerView.addItemDecoration(new BasicInfoSpaceItemDecoration(itemDecorationHeight));
    }

    private void setupUnitList() {
        unitRecyclerView = rootView.findViewById(R.id.recyclerView_unit);
        setupLayoutManager(unitRecyclerView);
        int itemDecorationHeight = DensityUtil.dip2px(getContext(), 10);
        unitRecyclerView.addItemDecoration(new BasicInfoSpaceItemDecoration(itemDecorationHeight));
    }

    private void setupLayoutManager(RecyclerView recyclerView) {
        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void lazyLoad() {
        Bundle bundle = getArguments();
        // Without arguments no request is sent and both lists stay empty. With arguments but no
        // "PLAN_ID", planId is null and string concatenation makes the URL end in "null".
        if (bundle != null) {
            planId = bundle.getString("PLAN_ID");
            requestReceptionDetail();
        }
    }

    private void requestReceptionDetail() {
        // When the network is unavailable the method returns silently, with no message to the
        // user.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("isNeedInterceptUrl", "YES");
            HttpRequestTask requestTask = new HttpRequestTask(getActivity(), null);
            requestTask.setMode(0);
            requestTask.setCallback(this);
            requestTask.execute(ReceptionUrls.baseV2Url + planId, headerMap);
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> map) {
        try {
            // Only the exact string "true" counts as success. A missing value fails, and a
            // non-String value makes the cast throw, which the catch turns into the system-error
            // toast.
            boolean success = "true".equals((String) map.get("success"));
            if (!success) {
                // If the response has no "msg", toString throws and the catch shows the
                // system-error toast instead.
                showToast(map.get("msg").toString());
                return;
            }
            // A successful response without data leaves both lists as they were.
            String data = (String) map.get("data");
            if (data != null) {
                Map<String, Object> jsonMap = JsonUtils.parseMap(data);
                if (jsonMap != null) {
                    // Either key may be absent. Each show method skips its list when
                    // JsonUtils.isEmpty reports the string empty, so one list can appear without
                    // the other.
                    String receptUnitListJson = (String) jsonMap.get("receptUnitList");
                    String accompanyListJson = (String) jsonMap.get("accompanyList");

                    showUnitList(receptUnitListJson);
                    showAccompanyList(accompanyListJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * 同行人员
     */
    private void showAccompanyList(String accompanyListJson) {
        if (!JsonUtils.isEmpty(accompanyListJson)) {
            List<ReceptionDetailBeans.AccompanyListBean> accompanyListBeans = JsonUtils.fromJson(accompanyListJson, new TypeToken<List<ReceptionDetailBeans.AccompanyListBean>>() {});
            if (accompanyListBeans != null) {
                // The adapter is built only on the first response with a parsed list. Later
                // responses re-attach that same adapter rather than one built over the new list.
                if (accompanyAdapter == null) {
                    accompanyAdapter = new ReceptionAccompanyAdapter(getContext(), accompanyListBeans);
                }
                accompanyRecyclerView.setAdapter(accompanyAdapter);
            }
        }
    }

    /**
     * 接待单位
     */
    private void showUnitList(String receptUnitListJson) {
        if (!JsonUtils.isEmpty(receptUnitListJson)) {
            List<ReceptionDetailBeans.ReceptUnitListBean> unitListBeans = JsonUtils.fromJson(receptUnitListJson, new TypeToken<List<ReceptionDetailBeans.ReceptUnitListBean>>() {});
            if (unitListBeans != null) {
                // The adapter is built again with each list it gets, so every response shows
                // its own units. The list is read-only: no status, not editable, no operate type.
                unitAdapter = new ReceptionUnitAdapter(getContext(), unitListBeans, null, false, null);
                unitRecyclerView.setAdapter(unitAdapter);
            }
        }
    }

    /**
     * Only delegates to the base class; nothing is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
