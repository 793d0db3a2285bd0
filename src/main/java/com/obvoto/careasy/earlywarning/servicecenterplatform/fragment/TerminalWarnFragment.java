/*
 * Shows a paged list of terminal warnings for a service-center user and opens the detail for one
 * of them. During view setup it registers for update events. It also fetches the car list and the
 * terminal warn types in one request: the types fill the filter popup and the cars are kept for
 * the car selector. loadData checks connectivity and then requests a page, using the car and
 * content filters held in the base-class state. reqGetComplete merges that page into warnList
 * according to loadMode. When the adapter's handleWarn fires for a warning, the server first
 * checks the car, then either the detail screen opens or a notice dialog is shown.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.WarnListUpdateEvent;
import com.obvoto.careasy.earlywarning.servicecenterplatform.activity.SCCarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.servicecenterplatform.activity.SCDealWarnDetailActivity;
import com.obvoto.careasy.earlywarning.servicecenterplatform.adapter.TerminalWarnListAdapter;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.CarNoBean;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.TerminalWarnBean;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.WarnDescTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Acts as its own callback for the warn-list request, while the condition lists and the car check
 * use separate anonymous callbacks.
 */
public class TerminalWarnFragment extends ServiceCenterWarnInfoBaseFragment implements HttpRequestTask.RequestCallback {

    /**
     * Backs the adapter: the same list instance is handed to TerminalWarnListAdapter, so it is
     * changed in place and never reassigned.
     */
    private List<TerminalWarnBean> warnList = new ArrayList<>();
    /**
     * Filled from the condition response and serialised into the car selector intent; it stays
     * empty until that response arrives.
     */
    private List<CarNoBean> carNoList = new ArrayList<>();
    private TerminalWarnListAdapter adapter;
    /**
     * Cached from the latest warn-list response when present and passed to the detail screen; it
     * holds empty strings until then.
     */
    private String realName = "";
    private String userPhone = "";

    public TerminalWarnFragment(){
        this.simpleName = TerminalWarnFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with the unregister in onDestroy; while registered, each WarnListUpdateEvent
        // reloads the list.
        EventBus.getDefault().register(this);
        loadCarAndWarnTypes();
    }

    private void loadCarAndWarnTypes(){
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("isNeedInterceptUrl","YES");
        // Asks for both condition lists in one call; the server returns them under the keys
        // carList and terminalWarnTypeList inside model, which the callback reads.
        JSONArray paramArr = new JSONArray();
        paramArr.put("carList");
        paramArr.put("terminalWarnTypeList");
        bodyMap.put("conditionParamArr", paramArr.toString());
        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> responseTasksMap) {
                try{
                    // The response can arrive after the fragment is detached, when getString and
                    // showToast can no longer use its activity, so the result is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    String result = (String) responseTasksMap.get("result");
                    // A missing result value throws here and ends in the system-error toast below.
                    if (!result.equals("success")) {
                        showToast(responseTasksMap.get("message").toString());
                        return;
                    }
                    String model = responseTasksMap.get("model").toString();
                    Map<String, String> modelMap = JsonUtils.parseJsonToMap(model);
                    List<WarnDescTypeBean> typeList = JsonUtils.fromJson(modelMap.get("terminalWarnTypeList").toString(), new TypeToken<List<WarnDescTypeBean>>() {
                    });
                    applyWarnTypes(typeList);
                    // Only the first successful response fills the car list; later ones leave it
                    // unchanged, so cars are never appended twice.
                    if (carNoList.isEmpty()) {
                        List<CarNoBean> carNoBeans = JsonUtils.fromJson(modelMap.get("carList").toString(), new TypeToken<List<CarNoBean>>() {
                        });
                        carNoList.addAll(carNoBeans);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.queryConditionListUrl, bodyMap);
    }

    private void applyWarnTypes(List<WarnDescTypeBean> types) {
        // Does nothing when the types are missing or the base class has no popup yet. Otherwise
        // each type's alarm type and content become one FilterType (three types give three filter
        // entries), and the time filter is hidden.
        if (null != types && null != filterPopup) {
            List<FilterType> list = new ArrayList<>();
            int size = types.size();
            for (int index = 0; index < size; index++) {
                list.add(new FilterType(types.get(index).getAlarmtype(), types.get(index).getAlarmcontent()));
            }
            filterPopup.setTypeName(getString(R.string.earlywarning_warning_des));
            filterPopup.setFilterTypes(list, 2);
            filterPopup.setFilterTimeVisible(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListData(WarnListUpdateEvent event){
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void loadData() {
        // The filter indicator is on only when a filter type has been chosen; filter data without
        // a type counts as no filter.
        if (filterData != null) {
            if(filterData.getFilterType() != null) {
                setFilterActivated(true);
            }else{
                setFilterActivated(false);
            }
        } else {
            setFilterActivated(false);
        }
        //无网络监测
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            netExpLayout.setVisibility(View.GONE);
        } else {
            netExpLayout.setVisibility(View.VISIBLE);
            return;
        }
        requestWarnList();
    }

    private void requestWarnList(){
        Map<String, String> bodyMap = new HashMap<>();
        // Pages are requested 10 at a time from pageOffset. carId and content are added only when
        // a car or filter type is chosen, so leaving both out asks for all warnings.
        bodyMap.put("offset", "" + pageOffset);
        bodyMap.put("max", "10");
        bodyMap.put("isNeedInterceptUrl","YES");
        if(selectedCarNo != null){
            bodyMap.put("carId", selectedCarNo.getCarId());
        }
        if(filterData != null && filterData.getFilterType() != null){
            bodyMap.put("content", filterData.getFilterType().getId());
        }

        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        task.setMode(2);
        task.setCallback(this);
        task.execute(ApiUrls.findTerminalWarnListUrl, bodyMap);
    }

    @Override
    public void openCarNoSelector(){
        Intent i = new Intent(context, SCCarNoSelectorActivity.class);
        // The car list travels as JSON together with the current search text; the chosen car comes
        // back in the result for request code 10.
        i.putExtra("car_no_list", JsonUtils.getGson().toJson(carNoList));
        i.putExtra("car_no_query", searchText.getText().toString());
        startActivityForResult(i, 10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and released so it does not outlive the fragment's window.
        EventBus.getDefault().unregister(this);
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> responseTasksMap) {
        try {
            if (!isAdded()) {
                return;
            }
            String result = (String) responseTasksMap.get("result");
            if (!result.equals("success")) {
                // On failure in any mode but 1, which appends, the list is cleared and the empty
                // state is shown. In mode 1 the message is shown only once per run of failures,
                // because errorToastPending is set back to true only after a page with rows.
                if (loadMode != 1) {
                    warnList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    showEmptyState(true);
                    CommonUtils.showToast(getActivity(), responseTasksMap.get("message").toString());
                } else {
                    if (errorToastPending) {
                        CommonUtils.showToast(getActivity(), responseTasksMap.get("message").toString());
                        errorToastPending = false;
                    }
                }
                finishRefresh();
                return;
            }
            String model = responseTasksMap.get("model").toString();
            Map<String, String> modelMap = JsonUtils.parseJsonToMap(model);
            List<TerminalWarnBean> newList = JsonUtils.fromJson(modelMap.get("warningInfoVoList"), new TypeToken<List<TerminalWarnBean>>() {
            });
            // organName arrives once per response, not per item, so it is copied onto every bean
            // of the page.
            String organName = "";
            if(modelMap.containsKey("organName")){
                organName = modelMap.get("organName").toString();
            }
            refreshLayout.setRefreshing(false);
            if (null != newList && !newList.isEmpty()) {
                for(TerminalWarnBean terminalWarnBean : newList){
                    terminalWarnBean.setOrganName(organName);
                }
                // Mode 2 replaces the rows and mode 1 appends them: with 10 rows shown, a page of
                // 10 gives 20 in mode 1 but 10 in mode 2. Other modes leave the rows unchanged.
                if (loadMode == 2) {
                    warnList.clear();
                    warnList.addAll(newList);
                } else if (loadMode == 1) {
                    warnList.addAll(newList);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    // The adapter is created on the first page with rows and wraps warnList
                    // itself; its handleWarn hook is routed to the car check.
                    adapter = new TerminalWarnListAdapter(context, warnList) {
                        @Override
                        public void handleWarn(TerminalWarnBean bean) {
                            checkAndOpenDetail(bean);
                        }
                    };
                    listView.setAdapter(adapter);
                }
                errorToastPending = true;
            } else {
                // An empty page in mode 2 clears the list; in other modes the existing rows stay
                // and a no-data toast is shown.
                if (loadMode == 2) {
                    warnList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(getString(R.string.no_data));
                }
            }
            // The empty state is only switched on here; loadData switches it off before the next
            // request.
            if (null == warnList || warnList.isEmpty()) {
                showEmptyState(true);
            }
            finishRefresh();
            // realName and userPhone keep their previous values when a response leaves them out.
            if(modelMap.containsKey("realName")){
                realName = modelMap.get("realName").toString();
            }

            if(modelMap.containsKey("userPhone")){
                userPhone = modelMap.get("userPhone").toString();
            }
        } catch (Exception e) {
            // Any parse failure or missing key lands here, and the refresh spinner is still
            // stopped.
            e.printStackTrace();
            finishRefresh();
            showToast(getString(R.string.system_error));
        }
    }

    private void checkAndOpenDetail(TerminalWarnBean warn){
        Map<String, String> bodyMap = new HashMap<>();
        // The check is keyed by car number only; the callback reuses the whole warn bean when
        // opening the detail.
        bodyMap.put("carNo", warn.getCarno());
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> responseTasksMap, Map<String, String> parms) {
                try{
                    if (!isAdded()) {
                        return;
                    }
                    String result = (String) responseTasksMap.get("result");
                    String code = (String) responseTasksMap.get("code");
                    if (!result.equals("success")) {
                        // A failure carrying code "200" shows the notice dialog instead of the
                        // server message.
                        if ("200".equals(code)) {
                            showWarnDialog();
                        } else {
                            showToast(responseTasksMap.get("message").toString());
                        }
                    }else{
                        // 请求成功
                        SCDealWarnDetailActivity.start(context, warn, realName, userPhone);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.checkOwnTerminalUrl, bodyMap);
    }

    private Dialog dialog;
    /**
     * Both buttons only dismiss the dialog; the dialog field keeps the latest instance so
     * onDestroy can dismiss it.
     */
    private void showWarnDialog() {
        final View view = View.inflate(context, R.layout.earlywarning_third_device_dialog, null);
        dialog = CommonUtils.createDialog(getContext(), view);
        dialog.setCanceledOnTouchOutside(false);
        TextView btnSetting = (TextView) view.findViewById(R.id.setting_btn);
        TextView btnCancel = (TextView) view.findViewById(R.id.cancel_btn);
        view.findViewById(R.id.mLineView);
        btnSetting.setText(getString(R.string.confirm));
        ((TextView) view.findViewById(R.id.tv_show_hint)).setText(getString(R.string.earlywarning_warn_dialog_msg));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }
}
