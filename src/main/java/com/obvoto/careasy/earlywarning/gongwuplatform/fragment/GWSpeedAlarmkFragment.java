/*
 * Shows overspeed warnings for a date range, page by page, with taps on rows ignored. onCreate
 * reads the area, organ type and is_rent arguments, and a rentType of "JIANDU" changes how the car
 * selector is opened and whether car numbers are cached. loadData checks the network before
 * requestSpeedAlarmList sends the paging, car and date parameters. The asynchronous answer reaches
 * onRequestComplete, which stamps the organ name on each row and merges rows by loadType, 2
 * replacing and 1 appending.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.adapter.GWSpeedAlarmListAdapter;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.GWSpeedAlarmBean;
import com.obvoto.careasy.earlywarning.rentplatform.activity.CarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.WarnInfoBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超速报警Fragment
 */

public class GWSpeedAlarmkFragment extends WarnInfoBaseFragment implements HttpRequestTask2.RequestCallback{
    private GWSpeedAlarmListAdapter adapter;
    /**
     * Replaced whenever arguments exist, and becomes null if "is_rent" is missing. Every check
     * uses "JIANDU".equals, so null is treated like any value other than "JIANDU".
     */
    private String rentType = "RENT";
    private List<GWSpeedAlarmBean> speedAlarmBeans = new ArrayList<>();
    private List<String> carNoList = new ArrayList<>();
    private String areaId;
    private String organType;

    public GWSpeedAlarmkFragment() {
        tag = GWSpeedAlarmkFragment.class.getSimpleName();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            areaId = getArguments().getString("area_id");
            organType = getArguments().getString("organ_type");
            rentType = getArguments().getString("is_rent");
        }
    }
    @Override
    protected void initView() {
        super.initView();
        if(filterPopupWindow!=null) {
            filterPopupWindow.setStrictRange(true);
        }
    }
    @Override
    public void loadData() {
        if(NetworkUtil2.isNetworkAvailable(getActivity())){
            showEmptyState(false);
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            requestSpeedAlarmList();
        }
        else{
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 超速查询
     */
    private void requestSpeedAlarmList() {
        Map<String,String> params = new HashMap<>();
        params.put("offset",offset + "");
        params.put("max","10");
        if(carNo!=null){
            params.put("carNo", carNo.getValue());
        }
        if(filterData!=null) {
            // Filter dates are used only when both the start and the end are set; otherwise
            // startDate and endDate apply. A start D and an end E become D 00:00:00 to E 23:59:59.
            if (TextUtils.isEmpty(filterData.getStartTime()) || TextUtils.isEmpty(filterData.getEndTime())) {
                params.put("startTime",startDate + " 00:00:00");
                params.put("endTime",endDate + " 23:59:59");
            } else {
                params.put("startTime",filterData.getStartTime() + " 00:00:00");
                params.put("endTime",filterData.getEndTime() + " 23:59:59");
            }
        }else {
            params.put("startTime",startDate + " 00:00:00");
            params.put("endTime",endDate + " 23:59:59");
        }

        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
        requestTask2.setRequestMode(2);
        requestTask2.setCallback(this);
        requestTask2.execute(ApiUrls.newOverSpeedWarningListUrl, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void openCarNoSelector() {
        Intent intent =  new Intent(context, CarNoSelectorActivity.class);
        // For "JIANDU" the selector gets the area and organ type with is_rent false. Otherwise it
        // gets the cached car list with is_rent true.
        if ("JIANDU".equals(rentType)) {
            intent.putExtra("area_id", areaId);
            intent.putExtra("organ_type", organType);
        } else {
            intent.putExtra("car_no_list", JsonUtils.getGson().toJson(carNoList));
        }
        intent.putExtra("is_rent", !"JIANDU".equals(rentType));
        intent.putExtra("car_no_query", searchView.getText().toString());
        startActivityForResult(intent, 10);
    }

    @Override
    public void onRequestComplete(Map<String, Object> jsonData, Map<String, String> head) {
        try{
            if(isAdded()) {
                if (jsonData.get("result").equals("success")) {
                    Map<String, Object> model = JsonUtils.jsonToMap(jsonData.get("model").toString());
                    // Car numbers are cached only outside "JIANDU", and only once, while the list
                    // is still empty.
                    if(!"JIANDU".equals(rentType)) {
                        if(carNoList.isEmpty()){
                            List<String> carNumbers = JsonUtils.fromJson((String) model.get("carNoList"), new TypeToken<List<String>>(){});
                            carNoList.addAll(carNumbers);
                        }
                    }
                    // Rows come from warningInfoVoList. organName is optional, and when absent
                    // every row gets "".
                    String json = (String) model.get("warningInfoVoList");
                    String organName = "";
                    if(model.containsKey("organName")){
                        organName = model.get("organName").toString();
                    }
                    TypeToken<List<GWSpeedAlarmBean>> t = new TypeToken<List<GWSpeedAlarmBean>>() {
                    };
                    List<GWSpeedAlarmBean> speedAlarmList = JsonUtils.fromJson(json, t);
                    if(speedAlarmList != null){
                        for (GWSpeedAlarmBean bean:speedAlarmList) {
                            bean.setOrganName(organName);
                        }
                    }
                    refreshLayout.setRefreshing(false);
                    if(speedAlarmList!=null && !speedAlarmList.isEmpty()) {
                        // Mode 2 replaces the rows and mode 1 appends them. Any other mode leaves
                        // the rows as they were but still refreshes the adapter.
                        if (loadType == 2) {//刷新
                            speedAlarmBeans.clear();
                            speedAlarmBeans.addAll(speedAlarmList);
                        } else {
                            if (loadType == 1)
                                speedAlarmBeans.addAll(speedAlarmList);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new GWSpeedAlarmListAdapter(context, speedAlarmBeans);
                            listView.setAdapter(adapter);
                        }
                        // Re-arms the one-time error toast for a later failed load-more.
                        hasMore = true;
                    }else{
                        if (loadType == 2) {//刷新
                            speedAlarmBeans.clear();
                            if(adapter != null )
                                adapter.notifyDataSetChanged();
                        }else{
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // The empty state follows the final row list, so it also appears after a
                    // refresh that cleared the rows.
                    if (speedAlarmBeans == null || speedAlarmBeans.isEmpty())
                        showEmptyState(true);
                    finishRefresh();

                } else {
                    // On failure, every mode except load-more clears the rows and shows the server
                    // message. A load-more keeps the rows and shows the message once, until a
                    // non-empty page sets hasMore again.
                    if (loadType != 1) {//刷新
                        speedAlarmBeans.clear();
                        if(adapter != null)
                            adapter.notifyDataSetChanged();
                        showEmptyState(true);
                        CommonUtils.showToast(getActivity(), jsonData.get("message").toString());
                    } else {//加载更多
                        if (hasMore) {
                            CommonUtils.showToast(getActivity(), jsonData.get("message").toString());
                            hasMore = false;
                        }
                    }
                    finishRefresh();
                }
            }
        }catch (Exception e){
            // A missing key, a failed cast or a null message ends here, which stops refreshing and
            // shows the system-error toast.
            e.printStackTrace();
            finishRefresh();
            showToast(getString(R.string.system_error));
        }
    }
}
