/*
 * Shows the organisation's cars grouped by type with a search box, for choosing emergency cars.
 * Choosing happens inside CarSelectAdapter, which gets the preselected list and the callback from
 * static fields that launch sets. onCreate binds the views, hides the bottom bar and tip, builds
 * the adapter and requests organCarUrl. Each response is flattened into carBaseList, the saved
 * search is applied again, and terminal data is handed to the adapter. onDestroy clears the static
 * fields.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarSelectAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectEmergencyCarUtil;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApplyCarSelectEmergencyCarsActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    private StickyListHeadersListView carListView;
    private LinearLayout emptyView;
    /**
     * Set by launch and passed to the adapter in setupAdapter; this class never calls it itself.
     */
    private static SelectEmergencyCarUtil.OnEmergencyCarSelectedListener selectCallback;

    /**
     * 2 replaces carTypes and 1 appends; initLoad only sets 2.
     */
    private int requestType;

    private List<ApplyCarTypeBean> carTypes = new ArrayList<>();
    /**
     * Holds the list the caller passed to launch and is handed to the adapter; this class never
     * reads its contents.
     */
    private static List<ZhuanCheBean> emergencyCars;//选中的车辆数据
    private List<ApplyCarBaseBean> carBaseList = new ArrayList<>();

    private CarSelectAdapter carAdapter;
    private AutoCompleteTextView queryInput;
    private String queryText;

    /**
     * Both values are stored before startActivity, so setupAdapter in onCreate can pass them to
     * the adapter.
     */
    public static void launch(Context context, List<ZhuanCheBean> dataList, SelectEmergencyCarUtil.OnEmergencyCarSelectedListener callback) {
        ApplyCarSelectEmergencyCarsActivity.emergencyCars = dataList;
        ApplyCarSelectEmergencyCarsActivity.selectCallback = callback;
        Intent intent = new Intent(context, ApplyCarSelectEmergencyCarsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_apply_car_selecte_cars_new);
        setupTitle();
        setupViews();
        // setupViews must run before setupAdapter so carListView is bound when the adapter is
        // attached.
        setupAdapter();
        initLoad();
    }

    private void setupTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.selectcartype));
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
                queryInput.clearFocus();

            }
        });
        LinearLayout priceAndSubmit = findViewById(R.id.priceAndSubmit);
        LinearLayout llTip = findViewById(R.id.ll_tip);
        llTip.setVisibility(View.GONE);
        // The bottom bar and the tip are hidden, so this screen has no confirm step of its own.
        priceAndSubmit.setVisibility(View.GONE);
        carListView = (StickyListHeadersListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        queryInput = (AutoCompleteTextView) findViewById(R.id.query);
        queryInput.addTextChangedListener(new EmergencySearchWatcher());
    }

    private void setupAdapter() {
        // The adapter gets the static fields' values as they are now, in onCreate, before
        // onDestroy clears them.
        carAdapter = new CarSelectAdapter(this, carBaseList, emergencyCars, selectCallback);
        carListView.setAdapter(carAdapter);
    }

    private void loadCarTypes() {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setMode(0);
        task.setCallback(this);
        // Always organCarUrl, whatever the mode or source.
        task.execute(ApiUrls.organCarUrl);

    }

    @Override
    public void onRequestFinished(Map<String, Object> resultMap, Map<String, String> tag) {
        try {
            // A result other than "success" changes nothing; a missing key or a bad value throws
            // and ends in the data-exception toast.
            if ("success".equals(resultMap.get("result").toString())) {
                Map<String, Object> root = JsonUtils.toMap(resultMap.get("model").toString());
                String type = root.get("carTypeList").toString();
                List<ApplyCarTypeBean> carTypeBeanList = JsonUtils.fromJson(type, new TypeToken<List<ApplyCarTypeBean>>() {
                });


                // An empty list on a full load clears the types and shows the empty view; on an
                // append load it only shows a toast.
                if (carTypeBeanList == null || carTypeBeanList.size() == 0) {
                    if (requestType == 2) {
                        carTypes.clear();
                        setListEmpty(true);
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    if (requestType == 2) {
                        carTypes.clear();
                        carTypes.addAll(carTypeBeanList);
                    } else if (requestType == 1) {
                        carTypes.addAll(carTypeBeanList);
                    }
                }

                // The flat list is rebuilt before the filter runs, so the filter works on the new
                // data; no re-marking of chosen cars happens here.
                collectCarBases();
                applyQueryFilter();

                //新能源数据
                String hasNewEnergyTerminal = (String) root.get("hasNewEnergyTerminal");//是否配有终端车
                String terminalCarInfoMap = (String) root.get("terminalCarInfoMap");
                Map<String, Object> mTerminalCarInfoMap = JsonUtils.toMap(terminalCarInfoMap);//终端车信息
                carAdapter.setQueryParams(hasNewEnergyTerminal, mTerminalCarInfoMap);
                carAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.data_exception));
        }
    }

    /**
     * 将车辆集合刷新
     */
    private void collectCarBases() {
        // Rebuilt from scratch on each response, so cars do not pile up across reloads.
        carBaseList.clear();
        for (ApplyCarTypeBean typeBean : carTypes) {
            // A type whose car list is null is skipped, so the other types are still shown.
            List<ApplyCarBaseBean> carBaseList1 = typeBean.getCarBaseList();
            if (carBaseList1 != null) {
                carBaseList.addAll(carBaseList1);
            }
        }
    }

    private void applyQueryFilter() {
        // The saved search is applied again; it is null until the user types.
        if (null != carAdapter && null != carAdapter.getFilter()) {
            carAdapter.getFilter().filter(queryText);
        }

    }

    private void setListEmpty(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        carListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void initLoad() {
        // Type 2 makes the first response replace the car types.
        requestType = 2;
        loadCarTypes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static list and callback are set back to null when the screen is destroyed, so the
        // next launch must supply them again.
        if (null != emergencyCars) {
            emergencyCars = null;
        }
        if (null != selectCallback) {
            selectCallback = null;
        }
    }

    /**
     * 监听输入框
     */
    private class EmergencySearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each text change filters the adapter at once and saves the text for the next reload.
            if (null != carAdapter && null != carAdapter.getFilter()) {
                queryText = s.toString();
                carAdapter.getFilter().filter(s.toString());
            }
        }
    }
}
