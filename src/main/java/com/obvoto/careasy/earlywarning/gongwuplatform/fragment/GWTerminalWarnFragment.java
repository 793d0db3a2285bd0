/*
 * Shows a paged list of terminal warnings and lets the user start a description commit for any one
 * of them. initView registers the fragment on EventBus and fetches the warning types that fill the
 * filter popup. loadData runs on start and on each WarnListUpdateEvent; when the mode is "GOV" it
 * requests a page of warnings with this fragment as the callback. onRequestComplete merges the
 * page into warnList by loadMode and caches the car numbers and user details from the response. An
 * item's handle action calls checkAndCommit, which asks the server about the car's terminal before
 * opening GWCommitWarnDesActivity, and onDestroy undoes the EventBus registration made in
 * initView.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.fragment;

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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.activity.GWCommitWarnDesActivity;
import com.obvoto.careasy.earlywarning.gongwuplatform.adapter.GWTerminalWarnListAdapter;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.GWTerminalExpBean;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.WarnListUpdateEvent;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.WarnTypeBean;
import com.obvoto.careasy.earlywarning.rentplatform.activity.CarNoSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GWTerminalWarnFragment extends GWWarnInfoBaseFragment implements HttpRequestTask2.RequestCallback{
    private static final String TAG = GWTerminalWarnFragment.class.getSimpleName();
    private List<GWTerminalExpBean> warnList = new ArrayList<>();
    private GWTerminalWarnListAdapter adapter;
    private Dialog dialog;
    /**
     * Filled from each successful list response and passed on to GWCommitWarnDesActivity, so both
     * stay empty until the first page arrives.
     */
    private String userName = "";
    private String userPhone = "";
    /**
     * Replaced by the "is_rent" argument when arguments exist; "GOV" is the only value that makes
     * loadData request the list, and "JIANDU" changes what the car selector receives.
     */
    private String isRent = "RENT";
    private String areaId;
    private String organType;

    public GWTerminalWarnFragment(){
        fragmentName = GWTerminalWarnFragment.class.getSimpleName();
    }
    /**
     * Car numbers taken once from the first successful list response, then handed as JSON to the
     * car selector outside "JIANDU" mode.
     */
    private List<String> carNoList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: mode "RENT", with area and organ type
        // null.
        if (getArguments() != null) {
            areaId = getArguments().getString("area_id");
            organType = getArguments().getString("organ_type");
            isRent = getArguments().getString("is_rent");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with the unregister in onDestroy; EventBus rejects a second registration of the
        // same subscriber.
        EventBus.getDefault().register(this);
        loadWarnTypes();
    }

    /**
     * Turns each server type into a FilterType of its alarm type and alarm content, and hides the
     * time filter because this list filters by type only; nothing changes if the popup does not
     * exist yet.
     */
    private void showWarnTypes(List<WarnTypeBean> warnTypes){
        if(warnTypes == null){
            return;
        }
        if(filterPopupWindow != null){
            List<FilterType> types = new ArrayList<>();
            int size = warnTypes.size();
            for(int i = 0; i < size; i++) {
                types.add(new FilterType(warnTypes.get(i).getAlarmtype(), warnTypes.get(i).getAlarmcontent()));
            }
            filterPopupWindow.setTypeName(getString(R.string.earlywarning_warning_des));
            // The 2 is the popup's type-list mode, passed straight through to setFilterTypes.
            filterPopupWindow.setFilterTypes(types, 2);
            filterPopupWindow.setFilterTimeVisible(false);
        }
    }

    private void loadWarnTypes(){
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
        requestTask2.setRequestType(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> headers) {
                try {
                    // The response can arrive after the fragment is detached, when getString and
                    // the views are no longer usable, so late results are dropped.
                    if (!isAdded()) {
                        return;
                    }
                    String result = (String) resultMap.get("result");
                    if (result.equals("success")) {
                        // The model is a JSON string holding an array of warning types.
                        List<WarnTypeBean> types = JsonUtils.fromJson(resultMap.get("model").toString(), new TypeToken<List<WarnTypeBean>>(){});
                        if (types != null) {
                            showWarnTypes(types);
                        }
                    } else {
                        showToast(resultMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        requestTask2.execute(ApiUrls.allTerminalWarningTypeUrl, params);
    }

    /**
     * Any posted WarnListUpdateEvent reloads on the main thread, using the current offset and
     * loadMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListData(WarnListUpdateEvent event) {
        loadData();
    }

    @Override
    public void loadData() {
        // The filter indicator is lit only when a warning type has been chosen; time filtering is
        // not used here.
        if (filterData != null) {
            if (filterData.getFilterType() != null) {
                setFilterActive(true);
            }else{
                setFilterActive(false);
            }
        }else{
            setFilterActive(false);
        }
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyState(false);
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            // For any mode other than "GOV" no request is made, and the layouts stay hidden.
            switch (isRent) {
                case "GOV" :
                    loadWarnList();
                    break;
            }
        } else {
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests up to 10 rows from the base class's offset (offset 0 gives rows 1 to 10), narrowed
     * by the selected car and by the chosen type's name when present.
     */
    private void loadWarnList() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        params.put("max", "" + 10);
        if (selectedCarNo != null) {
            params.put("carNo", selectedCarNo.getValue());
        }
        if (filterData != null && filterData.getFilterType() != null) {
            params.put("warnType", filterData.getFilterType().getName());
        }

        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
        requestTask2.setRequestType(2);
        requestTask2.setCallback(this);
        requestTask2.execute(ApiUrls.warningInfoNewTerminalListUrl, params);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void openCarNoSelector() {
        Intent intent = new Intent(context, CarNoSelectorActivity.class);
        // In "JIANDU" mode the selector gets the area and organ type to look cars up itself; in
        // any other mode it gets the cached car list, and the boolean "is_rent" extra is true.
        if ("JIANDU".equals(isRent)) {
            intent.putExtra("area_id", areaId);
            intent.putExtra("organ_type", organType);
        } else {
            String json = JsonUtils.getGson().toJson(carNoList);
            intent.putExtra("car_no_list", json);
        }
        intent.putExtra("is_rent", !"JIANDU".equals(isRent));
        intent.putExtra("car_no_query",searchTextView.getText().toString());
        startActivityForResult(intent, 10);
    }

    @Override
    protected int getPopupType() {
        return 10;
    }

    @Override
    public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> headers) {
        try {
            if(!isAdded()){
                return;
            }
            String result = (String) resultMap.get("result");
            if (result.equals("success")) {
                String resultVal = resultMap.get("model").toString();
                Map<String, Object> modelMap = JsonUtils.toMap(resultVal);
                // Filled only while empty, so later pages and refreshes do not add the same car
                // numbers again.
                if(carNoList.isEmpty()){
                    String carNoJson = (String) modelMap.get("carNoList");
                    List<String> list = JsonUtils.fromJson(carNoJson, new TypeToken<List<String>>() {
                    });
                    carNoList.addAll(list);
                }
                GWTerminalExpBean.DTOTerminalWarn warnData = JsonUtils.fromJson(resultVal, new TypeToken<GWTerminalExpBean.DTOTerminalWarn>(){});
                userName = warnData.getRealName();
                userPhone = warnData.getUserPhone();
                // The organ name comes once at the top level of the model and is copied into every
                // row below.
                String organName = warnData.getOrganName();
                refreshLayout.setRefreshing(false);
                // A refresh (loadMode 2) that returns no rows clears the list; in any other mode
                // the existing rows stay and only a no-data toast appears.
                if (warnData == null || warnData.getWarningInfoVoList() == null || (warnData.getWarningInfoVoList() != null && warnData.getWarningInfoVoList().isEmpty())) {
                    if (loadMode == 2) {
                        warnList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    for (GWTerminalExpBean bean : warnData.getWarningInfoVoList()) {
                        bean.setOrganName(organName);
                    }
                    // Mode 2 replaces the rows and mode 1 appends them; for example, 10 shown rows
                    // plus a 10-row append page give 20. Any other mode leaves the list as it is.
                    if (loadMode == 2) {
                        warnList.clear();
                        warnList.addAll(warnData.getWarningInfoVoList());
                    } else if (loadMode == 1) {
                        warnList.addAll(warnData.getWarningInfoVoList());
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // Built on the first non-empty page and bound to warnList itself, so later
                        // changes appear through notifyDataSetChanged; an item's handle action
                        // goes to checkAndCommit.
                        adapter = new GWTerminalWarnListAdapter(context, warnList) {
                            @Override
                            public void handleWarning(final GWTerminalExpBean bean) {
                                checkAndCommit(bean);
                            }
                        };
                        listView.setAdapter(adapter);
                    }
                    // Lets a later failed append show its message once; the failure branch then
                    // resets the flag.
                    firstLoad = true;
                }
                if (warnList == null || warnList.isEmpty()) {
                    setEmptyState(true);
                }
                stopRefreshing();
            } else {
                // A failed refresh or first load empties the list and shows the empty state; a
                // failed append keeps the rows already loaded.
                if (loadMode != 1) {
                    warnList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    setEmptyState(true);
                    CommonUtils.showToast(getActivity(), resultMap.get("message").toString());
                } else {
                    if (firstLoad) {
                        CommonUtils.showToast(getActivity(), resultMap.get("message").toString());
                        firstLoad = false;
                    }
                }
                stopRefreshing();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopRefreshing();
            showToast(getString(R.string.system_error));
        }
    }
    /**
     * Builds the dialog that informs the user about the car's terminal; both buttons only dismiss
     * it, and it is kept in a field so onDestroy can close it.
     */
    private void showConfirmDialog() {
        final View view = View.inflate(context, R.layout.earlywarning_third_device_dialog, null);
        dialog = CommonUtils.createDialog(getContext(), view);
        //点击空白处不取消dialog
        dialog.setCanceledOnTouchOutside(false);
        TextView settingBtn = (TextView) view.findViewById(R.id.setting_btn);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        View lineView = view.findViewById(R.id.mLineView);
        settingBtn.setText(getString(R.string.confirm));
        TextView tv_show_hint = (TextView) view.findViewById(R.id.tv_show_hint);
        tv_show_hint.setText(getString(R.string.earlywarning_warn_dialog_msg));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * Asks the server about the car's terminal: if "isTrue" is "YES" or absent, the commit screen
     * opens with the row and the cached user name and phone; any other value shows the
     * confirmation dialog.
     */
    private void checkAndCommit(final GWTerminalExpBean bean){
        Map<String, String> params = new HashMap<>();
        params.put("carNo", bean.getCarno());
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
        requestTask2.setRequestType(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> headers) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    String result = (String) resultMap.get("result");
                    if (result.equals("success")) {
                        String resultVal = resultMap.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.toMap(resultVal);
                        if(modelMap.containsKey("isTrue")){
                            Object isTrue = modelMap.get("isTrue");
                            if ("YES".equals(isTrue)) {
                                GWCommitWarnDesActivity.launch(context, bean, userName, userPhone);
                            }else{
                                showConfirmDialog();
                            }
                        }else{
                            GWCommitWarnDesActivity.launch(context, bean, userName, userPhone);
                        }
                    } else {
                        showToast(resultMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        requestTask2.execute(ApiUrls.terminalByCarNoUrl, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the fragment.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
