/*
 * Shows overdue task warnings page by page and opens the matching order when a row is tapped.
 * applyOverTask stores the interval filter and reloads, loadData checks the network, and
 * requestOverTaskList sends the paging, car and interval parameters to the server. The answer
 * arrives asynchronously in onRequestComplete, which parses each page twice: once into display
 * rows and once into an order list, OrderListBean when fromSource is 10 or RentPaicheListBean when
 * it is 11. Rows and orders are merged by loadMode, and onItemClick depends on the two lists
 * staying index-aligned.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.adapter.GWOverTaskWakeListAdapter;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.GWOverTaskWakeBean;
import com.obvoto.careasy.earlywarning.rentplatform.activity.CarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.servicecenterplatform.DispatchLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公务用车模块超时任务
 */

public class GWOverDueTaskFragment extends GWWarnInfoBaseFragment implements HttpRequestTask2.RequestCallback {


    /**
     * Created on the first non-empty page and reused after that, so later pages only need
     * notifyDataSetChanged.
     */
    private GWOverTaskWakeListAdapter adapter;
    /**
     * Filled only from the first successful response, while the list is still empty, and sent as
     * JSON to the car-number selector.
     */
    private List<String> carNoList = new ArrayList<>();
    /**
     * Only the list that matches fromSource is filled. Entry i is meant to be the order behind row
     * i of overTaskBeans.
     */
    private List<OrderListBean> orderList = new ArrayList<>();
    private List<RentPaicheListBean> rentPaicheList = new ArrayList<>();
    public GWOverDueTaskFragment() {
        fragmentName = GWOverDueTaskFragment.class.getSimpleName();
    }
    /**
     * Always sent with the request. It resets to 15 whenever the filter text is not an integer.
     */
    private int interval = 15;
    /**
     * Sent only when it is non-empty.
     */
    private String intervalHour;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when "FromSource" is missing, and with 0 neither order list is
        // filled and taps open nothing.
        if(getArguments()!=null) {
            fromSource = getArguments().getInt("FromSource");
        }
    }
    private List<GWOverTaskWakeBean> overTaskBeans = new ArrayList<>();
    // 10：公务平台订单，11：租赁平台订单
    private int fromSource = 10;

    @Override
    protected void initView() {
        super.initView();

    }

    /** 筛选弹窗类型 */
    @Override
    protected int getPopupType() {
        return 11;
    }
    /** 公务用车专用-应用查询条件 */
    @Override
    protected void applyOverTask(String intervals, String intervalHour) {
        try{
            // For example, "30" gives 30, while "" or "abc" throws and falls back to 15.
            interval = Integer.parseInt(intervals);
        }catch (Exception e){
            interval = 15;
        }
        this.intervalHour = intervalHour;
        reloadData();
    }

    @Override
    public void loadData() {
        // Every load clears the filter highlight, including loads started from applyOverTask.
        setFilterActive(false);
        // With no network only the error layout is shown; no request is sent and the current rows
        // stay.
        if(NetworkUtil2.isNetworkAvailable(getActivity())){
            setEmptyState(false);
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            requestOverTaskList();
        }
        else{
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 超时任务唤醒查询
     */
    private void requestOverTaskList(){
        // With the defaults and no car selected, this sends offset=<current offset>, max=10 and
        // interval=15.
        Map<String,String> params = new HashMap<>();
        params.put("offset",offset+"");
        params.put("max","10");
        if(selectedCarNo!=null){
            params.put("carNo", selectedCarNo.getValue());
        }
        params.put("interval",interval + "");
        if(!JsonUtils.isEmpty(intervalHour)){
            params.put("intervalHour",intervalHour + "");
        }
        // The request runs asynchronously, and its answer comes back to onRequestComplete because
        // this fragment is the callback.
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
        requestTask2.setRequestMode(2);
        requestTask2.setCallback(GWOverDueTaskFragment.this);
        requestTask2.execute(ApiUrls.allOverDueTaskWarnListUrl, params);
    }

    @Override
    public void openCarNoSelector() {
        Intent intent = new Intent(context, CarNoSelectorActivity.class);
        intent.putExtra("car_no_list", JsonUtils.getGson().toJson(carNoList));
        // is_rent is always true here, whichever value fromSource has.
        intent.putExtra("is_rent", true);
        intent.putExtra("car_no_query", searchTextView.getText().toString());
        startActivityForResult(intent, 10);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fromSource == 10) {
           // The order opens only when the tapped position exists in the order list and its
           // orderId equals the row's orderId. When the lists are out of step the tap does
           // nothing.
           if (position < orderList.size() && adapter.getBean(position).getOrderId() != null && adapter.getBean(position).getOrderId().equals(orderList.get(position).getOrderId())) {
               DispatchLauncher.dispatchOrder(context, orderList.get(position));
           }
        }
        if (fromSource == 11) {
            if (position < rentPaicheList.size() && adapter.getBean(position).getOrderId() != null && adapter.getBean(position).getOrderId().equals(rentPaicheList.get(position).getOrderId())) {
                DispatchLauncher.dispatchRentOrder(context, rentPaicheList.get(position));
            }
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> jsonData, Map<String, String> head) {
        // A missing key, a failed cast or an absent adapter ends in the catch block, which stops
        // refreshing and shows the system-error toast.
        try{
            // The response can arrive after the fragment has been detached; in that case no UI
            // work is done.
            if(isAdded()) {
                if (jsonData.get("result").equals("success")) {
                    // The model holds nested JSON strings, each parsed again: carNoList, nameMap
                    // and pageDTO, whose "list" entry holds the page rows.
                    Map<String, Object> model = JsonUtils.jsonToMap(jsonData.get("model").toString());
                    if(carNoList.isEmpty()){
                        List<String> carNumbers = JsonUtils.fromJson((String) model.get("carNoList"),new TypeToken<List<String>>(){});
                        carNoList.addAll(carNumbers);
                    }
                    Map<String, Object> nameMap = JsonUtils.jsonToMap((String) model.get("nameMap"));
                    Map<String, Object> pageMap = JsonUtils.jsonToMap((String) model.get("pageDTO"));
                    String json = (String) pageMap.get("list");
                    TypeToken<List<GWOverTaskWakeBean>> t = new TypeToken<List<GWOverTaskWakeBean>>() {
                    };
                    // The parallel order list is parsed from the same page JSON as the display
                    // list, so the indexes line up. An empty page leaves the list untouched here;
                    // an empty refresh clears it with the rows below.
                    if (fromSource == 10) {
                        TypeToken<List<OrderListBean>> ty = new TypeToken<List<OrderListBean>>() {};
                        List<OrderListBean> list = JsonUtils.fromJson(json, ty);
                        if(list!=null && !list.isEmpty()){
                            if (loadMode == 2) {
                                orderList.clear();
                                orderList.addAll(list);
                            } else {
                                orderList.addAll(list);
                            }
                        }
                    }
                    if (fromSource == 11) {
                        TypeToken<List<RentPaicheListBean>> ty = new TypeToken<List<RentPaicheListBean>>() {};
                        List<RentPaicheListBean> list = JsonUtils.fromJson(json, ty);
                        if(list!=null && !list.isEmpty()){
                            if (loadMode == 2) {
                                rentPaicheList.clear();
                                rentPaicheList.addAll(list);
                            } else {
                                rentPaicheList.addAll(list);
                            }
                        }

                    }
                    // Parsed from the same page JSON as the order list, so row i and order i
                    // describe the same record.
                    List<GWOverTaskWakeBean> waterAlarmList = JsonUtils.fromJson(json, t);
                    refreshLayout.setRefreshing(false);
                    if(waterAlarmList!=null && !waterAlarmList.isEmpty()) {
                        if(nameMap!=null) {
                            // For each row, useCar comes from nameMap by car number. The row's
                            // order number is then copied onto the first order with the same id;
                            // for example, row "A1" passes its orderSn to order "A1".
                            for (GWOverTaskWakeBean bean : waterAlarmList) {
                                String carNo = bean.getCarNo();
                                if (nameMap.containsKey(carNo))
                                    bean.setUseCar(nameMap.get(carNo).toString());
                                if (fromSource == 11 && bean.getOrderBaseDTO()!=null && bean.getOrderId()!=null) {
                                    for (RentPaicheListBean beans:rentPaicheList
                                         ) {
                                        if(beans.getOrderId().equals(bean.getOrderId())) {
                                            beans.setOrderSn(bean.getOrderBaseDTO().getOrderSn());
                                            break;
                                        }
                                    }
                                } else if (fromSource == 10&& bean.getOrderBaseDTO()!=null && bean.getOrderId()!=null) {
                                    for (OrderListBean beans:orderList
                                            ) {
                                        if(beans.getOrderId().equals(bean.getOrderId())) {
                                            beans.setOrderSn(bean.getOrderBaseDTO().getOrderSn());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Mode 2 replaces the rows and mode 1 appends them. Any other mode leaves
                        // the rows as they were but still refreshes the adapter.
                        if (loadMode == 2) {//刷新
                            overTaskBeans.clear();
                            overTaskBeans.addAll(waterAlarmList);
                        } else {
                            if (loadMode == 1)
                                overTaskBeans.addAll(waterAlarmList);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new GWOverTaskWakeListAdapter(context, overTaskBeans);
                            listView.setAdapter(adapter);
                        }
                        // Re-arms the one-time error toast for a later failed load-more.
                        firstLoad = true;
                    }else{
                        // An empty refresh clears the rows and their orders. An empty load-more
                        // keeps them and shows a "no data" toast.
                        if (loadMode == 2) {//刷新
                            overTaskBeans.clear();
                            orderList.clear();
                            rentPaicheList.clear();
                            if(adapter != null )
                                adapter.notifyDataSetChanged();
                        }else{
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // The empty state follows the final row list, so it also appears after a
                    // refresh that cleared the rows.
                    if (overTaskBeans == null || overTaskBeans.isEmpty())
                        setEmptyState(true);
                    stopRefreshing();

                } else {
                    // On failure, every mode except load-more clears the rows and both order lists
                    // and shows the server message. A load-more keeps the rows and shows the
                    // message once, until a non-empty page sets firstLoad again.
                    if (loadMode != 1) {//刷新
                        overTaskBeans.clear();
                        orderList.clear();
                        rentPaicheList.clear();
                        if(adapter != null)
                            adapter.notifyDataSetChanged();
                        setEmptyState(true);
                        CommonUtils.showToast(getActivity(), jsonData.get("message").toString());
                    } else {//加载更多
                        if (firstLoad) {
                            CommonUtils.showToast(getActivity(), jsonData.get("message").toString());
                            firstLoad = false;
                        }
                    }
                    stopRefreshing();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            stopRefreshing();
            showToast(getString(R.string.system_error));
        }
    }
}
