/*
 * Loads paged terminal-exception records for one of three modes, chosen by the "is_rent" argument,
 * and shows them in the list inherited from WarnInfoBaseFragment. initView fills the filter popup
 * with fault types whose ids depend on the mode. loadData checks the network and calls one of
 * three request builders. Each builder sends paging, plate, fault-type and date parameters to its
 * own endpoint, with this fragment as the callback. onResult merges each page into terminalExps
 * according to loadType and, outside "JIANDU", fills carNoList from the first successful reply.
 * openCarNoSelector passes either that list or the area scope to the plate picker.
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.rentplatform.activity.CarNoSelectorActivity;
import com.obvoto.careasy.earlywarning.rentplatform.adapter.TerminalExpListAdapter;
import com.obvoto.careasy.earlywarning.rentplatform.bean.TerminalExpBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TerminalExceptionFragment extends WarnInfoBaseFragment implements HttpRequestTask2.RequestCallback {
    private static final String TAG = TerminalExceptionFragment.class.getSimpleName();

    private String areaId;
    private String organType;

    private String belongSource;
    private String province;

    private List<TerminalExpBean> terminalExps = new ArrayList<>();
    private TerminalExpListAdapter adapter;
    /**
     * These fixed values are sent only by the "JIANDU" request, as its type and parentId.
     */
    private String type = "supervise";
    private String parentId = "";
    /**
     * Defaults to "RENT", but onCreate overwrites it with the "is_rent" argument whenever
     * arguments are set. initView, loadData, onResult and openCarNoSelector all branch on this
     * value.
     */
    private String isRent = "RENT";

    // 用于存储车牌数据
    private List<String> carNoList = new ArrayList<>();

    public TerminalExceptionFragment() {
        // The tag field from the base class is set to this class's simple name.
        this.tag = TerminalExceptionFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are read only when arguments exist; otherwise the field defaults above stay in
        // place.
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

        // Fault-type options are installed only when the base class has created a filter popup.
        // Their ids are later sent as warnType, so each list must match the ids its mode's
        // endpoint expects.
        if (filterPopupWindow != null) {
            List<FilterType> filterTypes = new ArrayList<>();
            // "JIANDU" uses ids wrapped in asterisks, while the other modes use plain numbers. The
            // two lists share some labels, such as position fault and low power, under different
            // ids.
            if ("JIANDU".equals(isRent)) {
                filterTypes.add(new FilterType("*4*", getString(R.string.position_fault)));
                filterTypes.add(new FilterType("*5*", getString(R.string.antenna_fault)));
                filterTypes.add(new FilterType("*6*", getString(R.string.antenna_short_circuit)));
                filterTypes.add(new FilterType("*7*", getString(R.string.power_low)));
                filterTypes.add(new FilterType("*8*", getString(R.string.power_problem)));
                filterTypes.add(new FilterType("*18*", getString(R.string.drive_timeout)));
            } else {
                filterTypes.add(new FilterType("1", getString(R.string.drive_tired)));
                filterTypes.add(new FilterType("2", getString(R.string.position_fault)));
                filterTypes.add(new FilterType("3", getString(R.string.power_low)));
                filterTypes.add(new FilterType("4", getString(R.string.power_problem)));
                filterTypes.add(new FilterType("5", getString(R.string.pull_out_warn)));
                filterTypes.add(new FilterType("6", getString(R.string.insert_warn)));
            }
            // The popup's type label is replaced with the terminal fault type text before the
            // options are set.
            filterPopupWindow.setTypeLabel(getString(R.string.terminal_fault_type));
            filterPopupWindow.setFilterTypes(filterTypes);
        }
    }

    @Override
    public void loadData() {
        // Without a network, no request is sent and the no-network view is shown instead.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyState(false);
            emptyLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            // Only the three listed mode strings send a request; any other value leaves the list
            // untouched.
            switch (isRent) {
                case "RENT":
                    loadRentExceptions();
                    break;
                case "GOV":
                    loadGovExceptions();
                    break;
                case "JIANDU":
                    loadJianduExceptions();
                    break;
            }
        } else {
            showNoNetwork();
        }
    }

    private void loadJianduExceptions() {
        // Besides paging, this mode sends the scope fields type, area, parent and organ type, plus
        // the province argument.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("areaId", areaId);
        params.put("parentId", parentId);
        params.put("organType", organType);
        params.put("province", province);
        params.put("offset", offset + "");
        // Each request asks for at most 10 records, starting at the inherited offset.
        params.put("max", "10");
        // The plate filter is sent only when one is set, and only its value goes into the request.
        if (carNo != null) {
            params.put("carNo", carNo.getValue());
        }
        if (filterData != null) {
            // warnType carries the id of the fault type chosen in the filter, taken from the list
            // built in initView.
            if (null != filterData.getFilterType()) {
                params.put("warnType", filterData.getFilterType().getId());
            }
            // A filter range is used only when both its start and end are non-empty; otherwise the
            // inherited startDate and endDate apply. A day D becomes "D 00:00:00" to "D 23:59:59".
            if (!TextUtils.isEmpty(filterData.getStartTime()) && !TextUtils.isEmpty(filterData.getEndTime())) {
                params.put("startTime", filterData.getStartTime() + " 00:00:00");
                params.put("endTime", filterData.getEndTime() + " 23:59:59");
            } else {
                params.put("startTime", startDate + " 00:00:00");
                params.put("endTime", endDate + " 23:59:59");
            }
        } else {
            params.put("startTime", startDate + " 00:00:00");
            params.put("endTime", endDate + " 23:59:59");
            // With no filter at all, this mode still sends warnType as an empty string, while the
            // other two modes omit it.
            params.put("warnType", "");
        }
        // The request type and this fragment as callback must be set before execute, because the
        // reply is delivered to onResult.
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
        requestTask2.setRequestType(2);
        requestTask2.setCallback(this);
        requestTask2.execute(ApiUrls.warningTerminalExceptionUrl, params);
    }

    /**
     * Uses the same paging, plate, fault-type and date rules as loadJianduExceptions, but sends no
     * scope fields or province.
     */
    private void loadRentExceptions() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        params.put("max", "10");
        if (carNo != null) {
            params.put("carNo", carNo.getValue());
        }

        if (filterData != null) {
            if (null != filterData.getFilterType()) {
                params.put("warnType", filterData.getFilterType().getId());
            }
            if (!TextUtils.isEmpty(filterData.getStartTime()) && !TextUtils.isEmpty(filterData.getEndTime())) {
                params.put("startTime", filterData.getStartTime() + " 00:00:00");
                params.put("endTime", filterData.getEndTime() + " 23:59:59");
            } else {
                params.put("startTime", startDate + " 00:00:00");
                params.put("endTime", endDate + " 23:59:59");
            }
        } else {
            params.put("startTime", startDate + " 00:00:00");
            params.put("endTime", endDate + " 23:59:59");
        }
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
        requestTask2.setRequestType(2);
        requestTask2.setCallback(this);
        requestTask2.execute(ApiUrls.warnTerminalListUrl, params);
    }

    /**
     * Sends the same parameters as loadRentExceptions, to the endpoint used for the "GOV" mode.
     */
    private void loadGovExceptions() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        params.put("max", "10");
        if (carNo != null) {
            params.put("carNo", carNo.getValue());
        }
        if (filterData != null) {
            if (null != filterData.getFilterType()) {
                params.put("warnType", filterData.getFilterType().getId());
            }
            if (!TextUtils.isEmpty(filterData.getStartTime()) && !TextUtils.isEmpty(filterData.getEndTime())) {
                params.put("startTime", filterData.getStartTime() + " 00:00:00");
                params.put("endTime", filterData.getEndTime() + " 23:59:59");
            } else {
                params.put("startTime", startDate + " 00:00:00");
                params.put("endTime", endDate + " 23:59:59");
            }
        } else {
            params.put("startTime", startDate + " 00:00:00");
            params.put("endTime", endDate + " 23:59:59");
        }
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
        requestTask2.setRequestType(2);
        requestTask2.setCallback(this);
        requestTask2.execute(ApiUrls.warningInfoTerminalListUrl, params);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }


    @Override
    public void onResult(Map<String, Object> result, Map<String, String> all) {
        try {

            // Replies that arrive after the fragment is detached are dropped, because the body
            // needs the activity and string resources.
            if (isAdded()) {

                // On failure, any load other than loadType 1 empties the list, shows the empty
                // view and toasts the server message. A failed append toasts only while hasMore is
                // true, then clears hasMore so later failures stay silent.
                if (!((String) result.get("result")).equals("success")) {
                    if (loadType != 1) {
                        terminalExps.clear();
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                        showEmptyState(true);
                        CommonUtils.showToast(getActivity(), result.get("message").toString());
                    } else if (hasMore) {
                        CommonUtils.showToast(getActivity(), result.get("message").toString());
                        hasMore = false;
                    }
                    finishRefresh();
                    return;
                } else {
                    // The model field holds a JSON string that is parsed again into a map, and the
                    // lists inside it are JSON strings too.
                    Map<String, Object> model = JsonUtils.jsonToMap(result.get("model").toString());
                    // The plate list is filled once, from the first successful reply, and reused
                    // for every later selector launch; "JIANDU" mode never fills it.
                    if (!"JIANDU".equals(isRent) && carNoList.isEmpty()) {
                        List<String> carNos = JsonUtils.fromJson((String) model.get("carNoList"), new TypeToken<List<String>>() {
                        });
                        carNoList.addAll(carNos);
                    }
                    // Rows are read from the "terminalExceptionList" key of the model.
                    List<TerminalExpBean> items = JsonUtils.fromJson((String) model.get("terminalExceptionList"), new TypeToken<List<TerminalExpBean>>() {
                    });
                    refreshLayout.setRefreshing(false);
                    if (null != items && !items.isEmpty()) {


                        // loadType 2 replaces the rows with this page and loadType 1 appends it.
                        // Any other value leaves terminalExps unchanged but still notifies the
                        // adapter.
                        if (loadType == 2) {
                            terminalExps.clear();
                            terminalExps.addAll(items);
                        } else if (loadType == 1) {
                            terminalExps.addAll(items);
                        }
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // The adapter is created on the first non-empty page and bound to
                            // terminalExps; later pages only notify it.
                            adapter = new TerminalExpListAdapter(context, terminalExps);
                            listView.setAdapter(adapter);
                        }
                        // Any non-empty page sets hasMore, so a later failed append will toast its
                        // message again.
                        hasMore = true;
                    } else if (loadType == 2) {
                        terminalExps.clear();
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                    // The empty view is shown whenever no rows remain after merging, whatever the
                    // load type.
                    if (null == terminalExps || terminalExps.isEmpty()) {
                        showEmptyState(true);
                    }
                    finishRefresh();
                }
            }

        } catch (Exception e) {
            // Any exception while casting or parsing, such as a missing model or a non-string
            // result, ends the refresh and shows a generic error toast.
            e.printStackTrace();
            finishRefresh();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    public void openCarNoSelector() {
        Intent intent = new Intent(context, CarNoSelectorActivity.class);

        // In "JIANDU" mode the selector gets the area and organ type. In other modes it gets the
        // collected plates as a JSON array, which stays empty until a successful reply arrives.
        if ("JIANDU".equals(isRent)) {
            intent.putExtra("area_id", areaId);
            intent.putExtra("organ_type", organType);
        } else {
            intent.putExtra("car_no_list", JsonUtils.getGson().toJson(carNoList));
        }

        // is_rent is sent as a boolean: false only for "JIANDU", true for every other mode.
        intent.putExtra("is_rent", !"JIANDU".equals(isRent));

        // The current search text is passed as the starting query, and request code 10 marks the
        // selector's result.
        intent.putExtra("car_no_query", searchView.getText().toString());
        startActivityForResult(intent, 10);
    }
}
