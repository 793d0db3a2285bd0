/*
 * Shows a paged list of fixed-point parking warnings for the rent and government modes, while the
 * JIANDU mode only ends the refresh. loadData guards against overlapping requests with the loading
 * flag, picks a builder by isRent, and onRequestComplete merges warningInfoList into parkingList
 * according to loadType. The adapter is built in initView with this fragment as its appeal
 * listener, so a row tap opens the details screen and an appeal tap opens the handling dialog.
 * Both actions, like the car selector's cached car numbers, apply only outside JIANDU.
 */
package com.obvoto.careasy.earlywarning.rentplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.config.WarningUrls;
import com.obvoto.careasy.earlywarning.gongwuplatform.activity.FixedParkingDetailsActivity;
import com.obvoto.careasy.earlywarning.rentplatform.activity.CarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.rentplatform.adapter.FixedPointParkingListAdapter;
import com.obvoto.careasy.earlywarning.rentplatform.adapter.NoTaskListAdapter;
import com.obvoto.careasy.earlywarning.rentplatform.bean.FixedPointParkingBean;
import com.obvoto.careasy.earlywarning.rentplatform.view.DealDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FixedPointParkingFragment extends WarnInfoBaseFragment implements HttpRequestTask2.RequestCallback , NoTaskListAdapter.OnAppealClickListener {

    private static final String TAG = NoTaskFragment.class.getSimpleName();
    private FixedPointParkingListAdapter parkingAdapter;

    /**
     * Shared with the adapter and only changed in place, so a notifyDataSetChanged call is enough
     * to show new rows.
     */
    private List<FixedPointParkingBean> parkingList = new ArrayList<>();
    private String areaId;
    private String organType;
    private String belongSource;
    private String supervisionType = "supervise";
    private String parentId = "";
    private String isRent = "RENT";
    private List<String> carNoList = new ArrayList<>();
    /**
     * Set by loadData and cleared in the finally block of onRequestComplete; it is a boxed
     * Boolean, but it never holds null here because it starts as false.
     */
    private Boolean loading = false;

    public FixedPointParkingFragment() {
        tag = NoTaskFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments areaId and organType stay null and isRent keeps its RENT default.
        if (getArguments() != null) {
            areaId = getArguments().getString("area_id");
            organType = getArguments().getString("organ_type");
            belongSource = getArguments().getString("belong_source");
            isRent = getArguments().getString("is_rent");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The third argument is true for every mode but JIANDU, and registering this fragment as
        // the listener routes the row's appeal taps to onAppealClick.
        parkingAdapter = new FixedPointParkingListAdapter(context, parkingList, !"JIANDU".equals(isRent));
        parkingAdapter.setListener(this);
        listView.setAdapter(parkingAdapter);
    }

    @Override
    public void loadData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Set before the request is sent and cleared in the finally block of
            // onRequestComplete. In JIANDU mode no request is made, so the flag is cleared at once.
            if (loading) {
                // A call made while a request is pending is dropped, not queued, so a refresh
                // started during a load-more gets no reply of its own.
                return;
            } else {
                loading = true;
            }
            showEmptyState(false);
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);

            // A value other than the three cases leaves loading set to true, so every later
            // loadData call returns early.
            switch (isRent) {
                case "JIANDU":
                    // 监督中心
                    loading = false;
                    // JIANDU has no parking request, so the spinner and refresh end right away and
                    // the current rows stay as they are.
                    refreshLayout.setRefreshing(false);
                    finishRefresh();
                    break;
                case "RENT":
                    // 租车平台
                    loadRentParkingList();
                    break;
                case "GOV":
                    loadGovParkingList();
                    break;
            }
        } else {
            showNoNetwork();
        }
    }


    /**
     * The car filter uses the lowercase key carno here, and the filter type is ignored; only the
     * date range from filterData is sent.
     */
    private void loadRentParkingList() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        params.put("max", "10");
        if(carNo != null){
            params.put("carno", carNo.getValue());
        }
        // 过滤
        if(filterData != null){
            // Dates become whole days, such as a start of 00:00:00 and an end of 23:59:59, and the
            // default range is used unless both filter dates are set.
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
        task.execute(WarningUrls.fixedPointParkWarningUrl, params);
    }
    /**
     * The government builder sends the same fields as the rent one plus type, to a URL from
     * ApiUrls rather than WarningUrls.
     */
    private void loadGovParkingList() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        params.put("max", "10");
        if (carNo != null) {
            params.put("carno", carNo.getValue());
        }
        // 过滤
        if (filterData != null) {
            if (TextUtils.isEmpty(filterData.getStartTime()) ||TextUtils.isEmpty(filterData.getEndTime())) {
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
        //9是固定停车模型
        params.put("type", "9");

        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setRequestType(2);
        task.setCallback(this);
        task.execute(ApiUrls.fixedPointParkWarningUrl, params);
    }

    @Override
    public void openCarNoSelector() {
        Intent intent = new Intent(context, CarNoSelectorActivity.class);
        if ("JIANDU".equals(isRent)) {
            intent.putExtra("area_id", areaId);
            intent.putExtra("organ_type", organType);
        } else {
            // Outside JIANDU the selector gets only the car numbers cached from the first
            // successful reply, which stay empty until then.
            intent.putExtra("car_no_list", JsonUtils.getGson().toJson(carNoList));
        }
        intent.putExtra("is_rent", !"JIANDU".equals(isRent));
        intent.putExtra("car_no_query", searchView.getText().toString());
        startActivityForResult(intent,10);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A null bean is ignored; in JIANDU a tap does nothing, and otherwise the row goes to the
        // details screen as Gson JSON together with the mode.
        FixedPointParkingBean bean = parkingAdapter.getBean(i);
        if (bean != null) {
            if (!"JIANDU".equals(isRent)) {
                Gson gson = new Gson();
                String beanJson = gson.toJson(bean);
                FixedParkingDetailsActivity.launch(context, beanJson,isRent);
            }
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> paramatMap) {
        try {
            if (!isAdded()) {
                return;
            }
            if (result.get("result").equals("success")) {
                Map<String, Object> modelMap = JsonUtils.jsonToMap(result.get("model").toString());

                // The car number cache is filled once, from the first successful reply whose cache
                // is still empty.
                if (!"JIANDU".equals(isRent) && carNoList.isEmpty()) {
                    List<String> carNos = JsonUtils.fromJson((String) modelMap.get("carNoList"), new TypeToken<List<String>>() {
                    });
                    carNoList.addAll(carNos);
                }

                List<FixedPointParkingBean> beans = JsonUtils.fromJson((String) modelMap.get("warningInfoList"), new TypeToken<List<FixedPointParkingBean>>() {
                });

                refreshLayout.setRefreshing(false);
                if (beans != null && !beans.isEmpty()) {
                    // loadType 2 replaces the rows and 1 appends a page; any other value keeps the
                    // list but still redraws it.
                    if (loadType == 2) {
                        parkingList.clear();
                        parkingList.addAll(beans);

                    } else if (loadType == 1) {
                        parkingList.addAll(beans);
                    }

                    if (parkingAdapter != null) {
                        parkingAdapter.notifyDataSetChanged();
                    } else {
                        // This branch runs only when no adapter exists yet; it builds one without
                        // the mode flag and registers the appeal listener again.
                        parkingAdapter = new FixedPointParkingListAdapter(context,parkingList);
                        parkingAdapter.setListener(this);
                        listView.setAdapter(parkingAdapter);
                    }
                    hasMore = true;

                }else{
                    // An empty refresh clears the rows, while an empty load-more only shows a
                    // toast and leaves hasMore unchanged.
                    if (loadType == 2) {
                    parkingList.clear();
                    if (parkingAdapter != null) {
                        parkingAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(getString(R.string.no_data));
                }
                }

                if (parkingList == null || parkingList.isEmpty()) {
                    showEmptyState(true);
                }

                finishRefresh();

            } else {
                // A failed refresh clears the list and shows the server message; a failed
                // load-more shows it once and then clears hasMore to silence repeats.
                if(loadType != 1){
                    parkingList.clear();
                    if (parkingAdapter != null) {
                        parkingAdapter.notifyDataSetChanged();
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
        } finally {
            // The finally block also runs after the early return for a detached fragment, so
            // loading is cleared on every path and the next loadData can send again.
            loading = false;
        }
    }

    @Override
    public void onAppealClick(View view, int position) {
        // The appeal dialog receives only the warning id and mode, opens under the fragment tag
        // custom, and never appears in JIANDU.
        if (parkingAdapter != null) {
            FixedPointParkingBean bean = parkingAdapter.getBean(position);
            if (bean != null) {
                if (!"JIANDU".equals(isRent)) {
                    DealDialog.newInstance(bean.getId(), isRent).show(getFragmentManager(), "custom");
                }
            }
        }
    }
}
