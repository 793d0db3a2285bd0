/*
 * Shows a paged list of electronic fence warnings. onCreate reads the scope arguments, initView
 * adds three fence types to the filter popup, and loadData checks the network and then sends a
 * request built from the base class paging, car and date state. onRequestComplete parses the reply
 * and either replaces or extends fenceList according to loadType. In non-JIANDU modes it also
 * caches the car numbers from the first reply, which openCarNoSelector later hands to the selector
 * screen.
 */
package com.obvoto.careasy.earlywarning.rentplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.rentplatform.activity.CarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.rentplatform.adapter.EleFenceListAdapter;
import com.obvoto.careasy.earlywarning.rentplatform.bean.EleFenceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Electronic fence warning list. The is_rent argument picks one of three request builders, and
 * results from all of them land in onRequestComplete.
 */
public class EleFenceFragment extends WarnInfoBaseFragment implements HttpRequestTask2.RequestCallback {

    private static final String TAG = EleFenceFragment.class.getSimpleName();
    private EleFenceListAdapter fenceAdapter;
    private String areaId;
    private String organType;
    private String belongSource;
    private String province;

    /**
     * This one list backs the adapter, and it is only cleared or appended in place, so
     * notifyDataSetChanged is enough for the adapter to see new rows.
     */
    private List<EleFenceBean> fenceList = new ArrayList<>();
    /**
     * queryType and parentId are sent only by the supervise request builder, as type and parentId.
     */
    private String queryType = "supervise";
    private String parentId = "";
    /**
     * Once arguments exist this default is overwritten by is_rent; any value other than JIANDU,
     * RENT or GOV makes loadData send no request at all.
     */
    private String isRent = "RENT";
    /**
     * Filled from the carNoList field of the first successful reply in non-JIANDU modes and never
     * cleared here, so later pages do not refill it.
     */
    private List<String> carNoList = new ArrayList<>();

    public EleFenceFragment(){
        tag = EleFenceFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the scope fields stay null and isRent keeps its RENT default.
        if (getArguments() != null) {
            areaId = getArguments().getString("area_id");
            organType = getArguments().getString("organ_type");
            belongSource = getArguments().getString("belong_source");
            province = getArguments().getString("province");
            isRent = getArguments().getString("is_rent");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The ids 5, 6 and 7 are what the builders send as fenceType once the user picks one of
        // these entries.
        if(filterPopupWindow != null){
            List<FilterType> filterTypes = new ArrayList<>();
            filterTypes.add(new FilterType("5", getString(R.string.fence_normal)));
            filterTypes.add(new FilterType("6", getString(R.string.fence_sensitive)));
            filterTypes.add(new FilterType("7", getString(R.string.fence_garage)));

            filterPopupWindow.setTypeLabel(getString(R.string.ele_fence_type));
            filterPopupWindow.setFilterTypes(filterTypes);
        }
    }

    @Override
    public void loadData() {
        // Offline, no request is made; only the no-network view is shown.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // The empty and error views are hidden first, so a stale state does not linger over
            // the rows the reply will bring.
            showEmptyState(false);
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);

            switch (isRent) {
                case "JIANDU":
                    // 监督中心
                    loadSuperviseFenceList();
                    break;
                case "RENT":
                    // 租车平台
                    loadRentFenceList();
                    break;
                case "GOV":
                    loadGovFenceList();
                    break;
            }
        } else {
            showNoNetwork();
        }
    }

    /**
     * Unlike the other two builders, this one sends bare dates with no time of day, and with no
     * filter it sends an empty fenceType instead of omitting it.
     */
    private void loadSuperviseFenceList(){
        Map<String, String> params = new HashMap<>();
        params.put("type", queryType);
        params.put("areaId", areaId);
        params.put("parentId", parentId);
        params.put("organType", organType);
        params.put("province", province);

        // offset comes from the base class paging and each page asks for at most 10 rows.
        params.put("offset", offset + "");
        params.put("max", "10");
        // A null carNo means no car filter, and the key is then left out of the request.
        if(carNo != null){
            params.put("carNo", carNo.getValue());
        }

        // 过滤
        if(filterData != null){
            if(filterData.getFilterType() != null){
                params.put("fenceType", filterData.getFilterType().getId());
            }
            // Both dates must be set for the filter range to be used; if only a start time was
            // picked, both fall back to the default startDate and endDate.
            if(TextUtils.isEmpty(filterData.getStartTime()) || TextUtils.isEmpty(filterData.getEndTime())){
                params.put("startTime", startDate);
                params.put("endTime", endDate);
            }else{
                params.put("startTime", filterData.getStartTime());
                params.put("endTime", filterData.getEndTime());
            }
        }else{
            params.put("startTime", startDate);
            params.put("endTime", endDate);
            params.put("fenceType", "");
        }
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setRequestType(2);
        task.setCallback(this);
        task.execute(ApiUrls.warningFenceInfoUrl, params);
    }

    /**
     * The rent builder widens each date to a whole day by adding 00:00:00 to the start and
     * 23:59:59 to the end, so a single-day range still covers that full day.
     */
    private void loadRentFenceList() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        params.put("max", "10");
        if(carNo != null){
            params.put("carNo", carNo.getValue());
        }
        // 过滤
        if(filterData != null){
            if(filterData.getFilterType() != null){
                params.put("fenceType", filterData.getFilterType().getId());
            }
            if(TextUtils.isEmpty(filterData.getStartTime()) || TextUtils.isEmpty(filterData.getEndTime())){
                params.put("startTime", startDate + " 00:00:00");
                params.put("endTime", endDate + " 23:59:59");
            }else{
                params.put("startTime", filterData.getStartTime() + " 00:00:00");
                params.put("endTime", filterData.getEndTime() + " 23:59:59");
            }
        }else{
            params.put("startTime", startDate + " 00:00:00");
            params.put("endTime", endDate + " 23:59:59");

        }

        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setRequestType(2);
        task.setCallback(this);
        task.execute(ApiUrls.warnFenceUrl, params);
    }

    /**
     * Same parameters as the rent builder, sent to a different URL.
     */
    private void loadGovFenceList() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        params.put("max", "10");
        if (carNo != null) {
            params.put("carNo", carNo.getValue());
        }
        // 过滤
        if (filterData != null) {
            if (filterData.getFilterType() != null) {
                params.put("fenceType", filterData.getFilterType().getId());
            }
            if (TextUtils.isEmpty(filterData.getStartTime()) ||   TextUtils.isEmpty(filterData.getEndTime())) {
                params.put("startTime", startDate + " 00:00:00");
                params.put("endTime", endDate + " 23:59:59");
            } else {
                params.put("startTime", filterData.getStartTime() + " 00:00:00");
                params.put("endTime", filterData.getEndTime() + " 23:59:59");
            }
        } else {
            params.put("startTime", startDate + " 00:00:00");
            params.put("endTime", endDate + " 23:59:59");
        }

        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setRequestType(2);
        task.setCallback(this);
        task.execute(ApiUrls.warningInfoFenceUrl, params);
    }

    /**
     * JIANDU passes area and organ type so the selector can look up cars for that scope, while the
     * other modes pass the cached car numbers as a JSON array, which is empty until a reply has
     * filled it.
     */
    @Override
    public void openCarNoSelector() {
        Intent intent = new Intent(context, CarNoSelectorActivity.class);
        if ("JIANDU".equals(isRent)) {
            intent.putExtra("area_id", areaId);
            intent.putExtra("organ_type", organType);
        } else {
            intent.putExtra("car_no_list", JsonUtils.getGson().toJson(carNoList));
        }
        // is_rent goes to the selector as a boolean that is true for every mode but JIANDU, and
        // the result arrives under request code 10.
        intent.putExtra("is_rent", !"JIANDU".equals(isRent));
        intent.putExtra("car_no_query", searchView.getText().toString());
        startActivityForResult(intent,10);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> paramatMap) {
        // Any exception, such as a missing key or a field of the wrong type, ends the refresh and
        // shows the system error toast.
        try {
            // A reply that arrives after the fragment is detached is dropped, because the views
            // and resources it would use are not available.
            if (!isAdded()) {
                return;
            }
            if (result.get("result").equals("success")) {
                // model is itself a JSON string, so it is parsed into a map before its lists can
                // be read.
                Map<String, Object> modelMap = JsonUtils.jsonToMap(result.get("model").toString());

                // The car number cache is filled only while it is empty, so only the first
                // successful reply feeds the selector.
                if (!"JIANDU".equals(isRent) && carNoList.isEmpty()) {
                    List<String> carNos = JsonUtils.fromJson((String) modelMap.get("carNoList"), new TypeToken<List<String>>() {
                    });
                    carNoList.addAll(carNos);
                }

                List<EleFenceBean> beans = JsonUtils.fromJson((String) modelMap.get("fenceInfoList"), new TypeToken<List<EleFenceBean>>() {
                });

                refreshLayout.setRefreshing(false);
                if (beans != null && !beans.isEmpty()) {
                    // loadType 2 replaces the rows and 1 appends a page; any other value leaves
                    // the list as it was, but it is still redrawn.
                    if (loadType == 2) {
                        fenceList.clear();
                        fenceList.addAll(beans);

                    } else if (loadType == 1) {
                        fenceList.addAll(beans);
                    }

                    if (fenceAdapter != null) {
                        fenceAdapter.notifyDataSetChanged();
                    } else {
                        fenceAdapter = new EleFenceListAdapter(context,fenceList);
                        listView.setAdapter(fenceAdapter);
                    }
                    // hasMore is set whenever a non-empty page arrives, which lets the next failed
                    // load-more show its message again.
                    hasMore = true;

                }else{
                    // On a refresh an empty page clears the rows; on a load-more it only shows the
                    // no-data toast and keeps hasMore as it was.
                    if (loadType == 2) {
                    fenceList.clear();
                    if (fenceAdapter != null) {
                        fenceAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(getString(R.string.no_data));
                }
                }

                // The empty state depends on the resulting list, not on the page, so an empty
                // load-more below existing rows does not show it.
                if (fenceList == null || fenceList.isEmpty()) {
                    showEmptyState(true);
                }

                finishRefresh();

            } else {
                // A failed refresh clears the list and always shows the server message, while a
                // failed load-more shows it only if hasMore is still set and then clears that
                // flag, so repeated scrolling does not repeat the toast.
                if(loadType != 1){
                    fenceList.clear();
                    if (fenceAdapter != null) {
                        fenceAdapter.notifyDataSetChanged();
                    }
                    showEmptyState(true);
                    CommonUtils.showToast(getActivity(), result.get("message").toString());
                }else{
                    if(hasMore){
                        CommonUtils.showToast(getActivity(), result.get("message").toString());
                        hasMore = false;
                    }
                }
                finishRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishRefresh();
            showToast(getString(R.string.system_error));
        }
    }

}
