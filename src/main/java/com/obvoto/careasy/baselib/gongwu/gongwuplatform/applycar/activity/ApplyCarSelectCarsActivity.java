/*
 * Shows a searchable list of cars grouped by type, loaded from the server, and returns the cars
 * the user marks through a callback. launch puts the caller's preselected list and callback into
 * static fields, then starts the screen. onCreate reads the source flag, binds the views, picks
 * one of two adapters by the "GWAPPLY" flag, and requests the car types. Each response is
 * flattened into carBaseList, the last search text is filtered again, and earlier choices are
 * re-marked by car number. On confirm the marked cars are written into the static list and passed
 * to the callback, in government mode after a dialog if any marked car is not free.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyCarAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyCarAdapter2;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarTypeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarsUtil;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用车申请 车辆选择
 */
public class ApplyCarSelectCarsActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private StickyListHeadersListView carListView;
    private LinearLayout emptyView;
    /**
     * Static and set by launch before the activity exists, so it is shared by every instance;
     * onDestroy sets it back to null.
     */
    private static SelectCarsUtil.OnCarsSelectedListener selectCallback;

    private int pageIndex = 0;
    /**
     * 2 replaces carTypes with the response and 1 appends to it; initLoad only ever sets 2.
     */
    private int requestType;
    private List<ApplyCarTypeBean> carTypes = new ArrayList<>();
    /**
     * Holds the very list the caller passed to launch, so confirmSelection's clear and add change
     * the caller's list unless it was null.
     */
    private static List<ApplyCarBaseBean> selectedCars;//选中的车辆数据
    /**
     * Flat list of every car across all types, handed to the adapter in setupAdapter; after that
     * it is only cleared and refilled, never reassigned.
     */
    private List<ApplyCarBaseBean> carBaseList = new ArrayList<>();

    /**
     * Only one of these two adapters is created, chosen by the "GWAPPLY" flag; the other stays
     * null.
     */
    private ApplyCarAdapter carAdapter;
    private ApplyCarAdapter2 newEnergyAdapter;
    private AutoCompleteTextView queryInput;
    private Dialog dialog;
    /**
     * Checked with JsonUtils.hasFlag for "GWAPPLY" and compared exactly with "DIAOBO" to choose
     * the URL.
     */
    private String fromWhere;//来源标识
    /**
     * Last search text, kept so the filter can be applied again after a reload; it is null until
     * the user types.
     */
    private String queryText;

    /**
     * The list and callback go into static fields instead of the Intent, so they are set before
     * startActivity and are already there when onCreate runs.
     */
    public static void launch(Context context, List<ApplyCarBaseBean> dataList, String fromWhere, SelectCarsUtil.OnCarsSelectedListener callback) {
        ApplyCarSelectCarsActivity.selectedCars = dataList;
        ApplyCarSelectCarsActivity.selectCallback = callback;
        Intent intent = new Intent(context, ApplyCarSelectCarsActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_apply_car_selecte_cars_new);
        // readIntent must run before setupAdapter, because the adapter choice depends on
        // fromWhere; setupViews must also run first so carListView is bound.
        readIntent();
        setupTitle();
        setupViews();
        setupAdapter();
        initLoad();
    }


    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            fromWhere = intent.getStringExtra("fromWhere");
        }
    }

    private void setupTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.selectcar));
    }

    private void setupViews() {
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + height);
                // When the keyboard hides, the search box loses focus.
                queryInput.clearFocus();

            }
        });
        LinearLayout llTip = findViewById(R.id.ll_tip);
        llTip.setVisibility(View.GONE);
        MiddleButton textCancel = findViewById(R.id.text_cancel);
        textCancel.setSituation(4);
        MiddleButton textSure = findViewById(R.id.text_sure);
        // The cancel button is hidden, so the confirm button is the only one the user can reach,
        // even though both have listeners.
        textCancel.setVisibility(View.GONE);
        textCancel.setOnClickListener(this);
        textSure.setOnClickListener(this);

        carListView = (StickyListHeadersListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        queryInput = (AutoCompleteTextView) findViewById(R.id.query);
        queryInput.addTextChangedListener(new CarSearchWatcher());
    }

    private void setupAdapter() {
        // The "GWAPPLY" source uses ApplyCarAdapter2, which later receives terminal data and free
        // counts in onRequestFinished.
        if (JsonUtils.hasFlag(fromWhere, "GWAPPLY")) {
            newEnergyAdapter = new ApplyCarAdapter2(this, carBaseList);
            carListView.setAdapter(newEnergyAdapter);
        } else {
            carAdapter = new ApplyCarAdapter(this, carBaseList);
            carListView.setAdapter(carAdapter);
        }
    }

    private void loadCarTypes() {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setMode(0);
        task.setCallback(this);
        // Government mode always uses organCarUrl, whatever the source; otherwise "DIAOBO" selects
        // the allocation list and any other value, null included, selects the list grouped by car
        // type.
        if (CommonUtils.isGovMode()) {
            task.execute(ApiUrls.organCarUrl);
        } else {
            if ("DIAOBO".equals(fromWhere))
                task.execute(ApiUrls.allocationCarListGroupUrl);
            else
                task.execute(ApiUrls.carListGroupByCarTypeUrl);
        }
    }

    @Override
    public void onRequestFinished(Map<String, Object> resultMap, Map<String, String> tag) {
        try {
            // A result other than "success" changes nothing; a missing "result", "model" or
            // "carTypeList" key throws, and the catch below shows the data-exception toast.
            if ("success".equals(resultMap.get("result").toString())) {
                Map<String, Object> root = JsonUtils.toMap(resultMap.get("model").toString());
                String type = root.get("carTypeList").toString();
                Log.i("ApplyCarSelectCarsActiv", "carTypeList:" + type);
                List<ApplyCarTypeBean> list = JsonUtils.fromJson(type, new TypeToken<List<ApplyCarTypeBean>>() {
                });

                // An empty list on a full load clears the types and shows the empty view; on an
                // append load it only shows a toast and keeps the existing types.
                if (list == null || list.size() == 0) {
                    if (requestType == 2) {
                        carTypes.clear();
                        setListEmpty(true);
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    if (requestType == 2) {
                        carTypes.clear();
                        carTypes.addAll(list);
                    } else if (requestType == 1) {
                        carTypes.addAll(list);
                    }
                }

                // Order matters: the flat list is rebuilt first, then filtered by the saved query,
                // then re-marked, so the marks land on the beans the adapter now holds.
                refreshCarBaseList();
                applyQueryFilter();
                markSelectedCars();

                // These three values are cast to String, so a non-string value throws
                // ClassCastException and ends in the data-exception toast.
                if (JsonUtils.hasFlag(fromWhere, "GWAPPLY")) {
                    //新能源数据
                    String hasNewEnergyTerminal = (String) root.get("hasNewEnergyTerminal");//是否配有终端车
                    String terminalCarInfoMap = (String) root.get("terminalCarInfoMap");
                    String carTypeCountMap = (String) root.get("carTypeCountMap");

                    Map<String, Object> mTerminalCarInfoMap = JsonUtils.toMap(terminalCarInfoMap);//终端车信息
                    Map<String, Object> mCarTypeCountMap = JsonUtils.toMap(carTypeCountMap);//空闲数量信息

                    newEnergyAdapter.setFilterData(hasNewEnergyTerminal, mTerminalCarInfoMap);
                    newEnergyAdapter.setFreeNumMap(mCarTypeCountMap);
                    newEnergyAdapter.notifyDataSetChanged();
                } else {
                    carAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.data_exception));
        }
    }

    /**
     * 将车辆集合刷新
     */
    private void refreshCarBaseList() {
        // Rebuilt from scratch on each response, so cars do not pile up across reloads; cars stay
        // in the order of carTypes.
        carBaseList.clear();
        for (ApplyCarTypeBean typeBean : carTypes) {
            // A type whose car list is null is skipped, so the other types are still shown.
            List<ApplyCarBaseBean> carBaseList1 = typeBean.getCarBaseList();
            if (carBaseList1 != null) {
                carBaseList.addAll(carBaseList1);
            }
        }
    }

    /**
     * Applies the saved search again after new data arrives, using the same adapter that
     * setupAdapter chose.
     */
    private void applyQueryFilter() {
        if (JsonUtils.hasFlag(fromWhere, "GWAPPLY")) {
            if (null != newEnergyAdapter && null != newEnergyAdapter.getFilter()) {
                newEnergyAdapter.getFilter().filter(queryText);
            }
        } else {
            if (null != carAdapter && null != carAdapter.getFilter()) {
                carAdapter.getFilter().filter(queryText);
            }
        }
    }

    /**
     * 初始化时，存在已经选择过的车加以标识
     */
    private void markSelectedCars() {
        // For each preselected car, only the first car in carBaseList with an equal car number is
        // marked. Example: preselected A and B with a list of A and C marks A, and B is skipped.
        if (null != selectedCars) {
            for (int i = 0; i < selectedCars.size(); i++) {
                ApplyCarBaseBean carBean = selectedCars.get(i);
                String carNo = carBean.getCarNo();
                for (int j = 0; j < carBaseList.size(); j++) {
                    ApplyCarBaseBean bean = carBaseList.get(j);
                    if (bean.getCarNo().equals(carNo)) {
                        bean.setSelected(true);
                        break;
                    }
                }
            }
        } else {
            Log.i("ApplyCarSelectCarsActiv", "mListDataSelected is null");
        }
    }

    /**
     * The list and the empty view are always shown opposite to each other.
     */
    private void setListEmpty(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        carListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void initLoad() {
        // Type 2 makes the response replace the current car types.
        requestType = 2;
        pageIndex = 0;
        loadCarTypes();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.text_cancel) {
            closeScreen();

        } else if (i == R.id.text_sure) {
            confirmSelection();

        }
    }

    private void closeScreen() {
        finish();
    }

    /**
     * The static list is refilled from the selected flag of every car in carBaseList, so marked
     * cars count even when the search filter hides them.
     */
    private void confirmSelection() {
        if (selectedCars == null) {
            selectedCars = new ArrayList<>();
        } else {
            selectedCars.clear();
        }

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < carBaseList.size(); i++) {
            ApplyCarBaseBean carBaseBean = carBaseList.get(i);
            if (carBaseBean.isSelected()) {
                //车辆选中的数据
                selectedCars.add(carBaseBean);
                if (carBaseBean.getCarBusinessDTO() != null) {
                    String status = carBaseBean.getCarBusinessDTO().getStatus();
                    // A car is reported when its status is not "FREE", and also when it has no
                    // business data. Example: X FREE, Y busy and Z with no DTO give the text
                    // "Y、Z、".
                    if (!"FREE".equals(status)) {
                        stringBuffer.append(carBaseBean.getCarNo());
                        stringBuffer.append("、");
                    }
                } else {
                    stringBuffer.append(carBaseBean.getCarNo());
                    stringBuffer.append("、");
                }
            }
        }

        Log.i("mListCarSelected", "mListCarSelected.size():" + selectedCars.size());

        // Only in government mode does a non-empty report stop the flow; deleteCharAt removes the
        // trailing "、", so "Y、Z、" becomes "Y、Z".
        if (!JsonUtils.isEmpty(String.valueOf(stringBuffer)) && CommonUtils.isGovMode()) {//公务车模式
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            String carNameString = String.valueOf(stringBuffer);
            showCarNotFreeDialog(carNameString);
            return;
        }

        // In all other cases the callback, if set, receives the list at once and the screen
        // closes.
        if (selectCallback != null) {
            selectCallback.onSelected(selectedCars);
        }
        finish();
    }

    //车辆不是free状态时需要提示
    private void showCarNotFreeDialog(String stringCarNo) {
        // The dialog's switch button is hidden, so its OK button is the only path that passes the
        // selection on and closes the screen.
        View view = View.inflate(this, R.layout.car_easy_logout, null);
        dialog = CommonUtils.showDialog(this, view);
        TextView tvShow = (TextView) dialog.findViewById(R.id.tv_show);
        tvShow.setTextColor(getResources().getColor(R.color.c7));
        // The not-free car numbers are filled into the car_not_free_message string resource.
        String detailMessage = String.format(getResources().getString(R.string.car_not_free_message), stringCarNo);
        tvShow.setText(detailMessage);
        Button tvOk = (Button) dialog.findViewById(R.id.bt_confirm);
        tvOk.setText(getResources().getString(R.string.dialog_ok));
        Button tvbtSwitch = (Button) dialog.findViewById(R.id.bt_switch);
        tvbtSwitch.setVisibility(View.GONE);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    if (selectCallback != null) {
                        selectCallback.onSelected(selectedCars);
                    }
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The static fields are cleared so the callback and list do not outlive the screen; the
        // next launch must set them again.
        super.onDestroy();
        if (null != selectCallback) {
            selectCallback = null;
        }
        if (null != selectedCars) {
            selectedCars = null;
        }
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 监听输入框
     */
    private class CarSearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // queryText is saved only when the adapter exists and has a filter, so the saved text
            // always matches what was last filtered.
            if (JsonUtils.hasFlag(fromWhere, "GWAPPLY")) {
                if (null != newEnergyAdapter && null != newEnergyAdapter.getFilter()) {
                    queryText = s.toString();
                    newEnergyAdapter.getFilter().filter(s.toString());
                }
            } else {
                if (null != carAdapter && null != carAdapter.getFilter()) {
                    queryText = s.toString();
                    carAdapter.getFilter().filter(s.toString());
                }
            }
        }
    }

}
