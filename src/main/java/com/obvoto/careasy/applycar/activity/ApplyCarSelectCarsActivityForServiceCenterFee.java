/*
 * Lets the user pick vehicle types, or brand-and-model entries when brand mode is on, for the
 * given serviceOrganId, and shows a running estimated fee for the chosen quantities. The static
 * start method stores every input in static fields before it launches the screen, and onCreate and
 * the later steps read those fields. onCreate plans a driving route through the start, end and
 * valid stopover points. The route callback turns the first route line's distance and duration
 * into request parameters, then requests the fee-bearing type list. The response fills the list,
 * reapplies the current search text and the caller's prior selections, and the adapters call back
 * through refreshListener to recompute the total; confirming hands the selection to the stored
 * listener and finishes.
 */
package com.obvoto.careasy.applycar.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.DataRefreshListener;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeAdapter3;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeFeeAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.EstimateFeeDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class is itself the route listener, so every route search result arrives here whatever the
 * travel mode, but only the driving result is handled.
 */
public class ApplyCarSelectCarsActivityForServiceCenterFee extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnGetRoutePlanResultListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private AutoCompleteTextView searchView;
    private StickyListHeadersListView stickyListView;
    private ListView listView;
    private TextView feeText, feeTypeView;
    private RelativeLayout topLayout;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;

    /**
     * Raw entries from the server. A pull refresh (loadType 2) replaces them and a load-more
     * (loadType 1) appends to them; carTypeList and brandModelList are rebuilt from this list on
     * each response.
     */
    private List<CarTypeBean> fetchedList = new ArrayList<>();
    /**
     * Working list bound to CarTypeAdapter3 in type mode. Selection flags and counts are written
     * onto these entries, and confirmSelection reads them back.
     */
    private List<CarTypeBean> carTypeList = new ArrayList<>();
    /**
     * Flattened brand-model entries bound to CarTypeFeeAdapter in brand mode, filled from
     * fetchedList by copyBrandModels.
     */
    private List<CarTypeBean.brandModelListBean> brandModelList = new ArrayList<>();
    /**
     * The caller's list passed to start. It is read to restore prior selections. On confirm it is
     * cleared and refilled in place, so the caller's own list object changes too.
     */
    private static List<CarTypeBean> selectedCarTypes;
    private CarTypeFeeAdapter carTypeFeeAdapter;
    /**
     * Receives the confirmed selection. start sets it and onDestroy nulls it, so the static field
     * no longer refers to the caller once this screen is gone.
     */
    private static CarTypeListener carTypeListener;
    private RoutePlanSearch routePlanSearch = null;    // 搜索模块
    private static PlanNode startNode, endNode;
    private static List<StopoverBean> stopovers;
    /**
     * Route distance as text with two decimals, sent as estimateMile. It stays "0" when no route
     * is found or when a start or end node is missing.
     */
    private String distanceKm = "0";
    private Dialog loadingDialog;
    private AnimationDrawable gifDrawable;
    /**
     * True until the first response has been handled. The applySelected methods recompute the
     * total only on that first pass.
     */
    private boolean firstLoad = true;
    private static String extra, startDate, endDate;
    /**
     * Duration of the first driving route line, used to derive an end date when none was passed
     * in. It stays 0 when there is no route.
     */
    private int duration;
    /**
     * 2 means pull refresh (replace the list) and 1 means load-more (append). This class only ever
     * sets 2.
     */
    private int loadType;
    private CarTypeAdapter3 carTypeAdapter3;
    private static boolean doubleFee;
    /**
     * Chooses throughout between brand-model mode (sticky list, CarTypeFeeAdapter, carTypeListUrl)
     * and type mode (plain list, CarTypeAdapter3, rentCarTypeListUrl).
     */
    private static boolean brandMode;
    private static String serviceOrganId;
    /**
     * Last text typed in the search box. It is reapplied to the adapter filter after each fetch so
     * that new data stays filtered.
     */
    private String searchText;

    /**
     * The adapters call this when a selection or count changes. Each branch builds a fresh
     * temporary list for its update method, which clears that list when done.
     */
    private DataRefreshListener refreshListener = new DataRefreshListener() {
        @Override
        public void refresh() {
            if (brandMode) {
                List<CarTypeBean.brandModelListBean> selectBrandModelList = new ArrayList<>();
                if (brandModelList != null && brandModelList.size() != 0) {
                    // Passes an empty list. The update method copies all brand models into it and
                    // skips the unselected ones itself.
                    updateFeeFromBrandModelList(selectBrandModelList);
                }
            } else {
                // This local shadows the static selectedCarTypes, so the caller's list is not
                // touched here; only entries flagged selected go into the sum.
                List<CarTypeBean> selectedCarTypes = new ArrayList<>();
                if (carTypeList != null && carTypeList.size() != 0) {
                    selectedCarTypes.clear();
                    for (int i = 0; i < carTypeList.size(); i++) {
                        CarTypeBean carTypeBean = carTypeList.get(i);
                        if (carTypeBean.isSelected()) {
                            selectedCarTypes.add(carTypeBean);
                        }
                    }
                    updateFeeFromList(selectedCarTypes);
                }
            }

        }
    };

    /**
     * @param brandModelList 用于计算的临时列表，计算后清空
     */
    private void updateFeeFromBrandModelList(List<CarTypeBean.brandModelListBean> brandModelList) {
        // Copying first means the loop and the final clear act on the temporary list, not on the
        // adapter's backing list.
        brandModelList.addAll(this.brandModelList);

        double feeTotal = 0, selectedCount;
        for (int i = 0; i < brandModelList.size(); i++) {
            CarTypeBean.brandModelListBean brandModelListBean = brandModelList.get(i);
            EstimateFeeDTO estimateFeeDTO = brandModelListBean.getEstimateFeeDTO();
            if (estimateFeeDTO != null) {
                String estimateFee = estimateFeeDTO.getEstimateFee();
                // Counts only selected entries that have a usable fee. An empty fee or the literal
                // text "null" is skipped, while any other non-numeric text makes Double.valueOf
                // throw.
                if (brandModelList.get(i).isSelected() && !TextUtils.isEmpty(estimateFee) && !TextUtils.equals("null", estimateFee)) {
                    selectedCount = brandModelListBean.getSelectedCount();
                    // Worked example: selected entries with fee "120.5" and count 2 plus fee "80"
                    // and count 1 give 241 + 80 = 321.
                    feeTotal += selectedCount * Double.valueOf(estimateFee);
                }
            }
        }
        // With doubleFee the total shown is twice the sum, e.g. 321 becomes 642. The label set in
        // initViews tells the user which estimate is shown.
        if (doubleFee) {
            feeText.setText(DecimalUtils.format(feeTotal * 2));
        } else {
            feeText.setText(DecimalUtils.format(feeTotal));
        }


        // brandModelList here is the parameter, so clearing it empties only the temporary copy.
        if (brandModelList != null) {
            brandModelList.clear();
        }
    }

    /**
     * Expects the caller to pass only selected entries; no isSelected check is made here.
     */
    private void updateFeeFromList(List<CarTypeBean> selectedCarTypes) {
        double feeTotal = 0, selectedCount;
        for (int i = 0; i < selectedCarTypes.size(); i++) {
            CarTypeBean carTypeBean = selectedCarTypes.get(i);
            EstimateFeeDTO estimateFeeDTO = carTypeBean.getEstimateFeeDTO();
            if (estimateFeeDTO != null) {
                String estimateFee = estimateFeeDTO.getEstimateFee();
                if (!TextUtils.isEmpty(estimateFee) && !TextUtils.equals("null", estimateFee)) {
                    selectedCount = carTypeBean.getSelectedCount();
                    feeTotal += selectedCount * Double.valueOf(estimateFee);
                }
            }
        }
        if (doubleFee) {
            feeText.setText(DecimalUtils.format(feeTotal * 2));
        } else {
            feeText.setText(DecimalUtils.format(feeTotal));
        }
        // Clears the caller's temporary list; the entries themselves stay in carTypeList.
        if (selectedCarTypes != null) {
            selectedCarTypes.clear();
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Receives the asynchronous answer to drivingSearch in planRoute. Every branch dismisses the
     * loading dialog and then either retries the route or requests the fee.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

        if (result != null) {
            Log.d("mzkml", "result" + result);
        }
        // When the SDK's permission check has not finished, the whole route plan is issued again,
        // and that also builds a new loading dialog.
        if (result != null && result.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
            //权限验证未完成，重新请求
            dismissLoading();
            planRoute();
            return;
        }
        // On failure the fee is still requested, using whatever distanceKm and duration already
        // hold, by default "0" and 0.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.d("mzkml", "抱歉，未找到结果");
            dismissLoading();
            startRefresh();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is used for both distance and duration. With no lines,
            // the fee request goes out with zero distance.
            if (result.getRouteLines().size() >= 1) {
                DrivingRouteLine routeLine = result.getRouteLines().get(0);

                int distance = routeLine.getDistance();
                DecimalFormat df1 = new DecimalFormat("0.00");
                // Metres to kilometres with two decimals, e.g. 12340 m gives "12.34".
                distanceKm = df1.format(((float) distance / 1000));
                dismissLoading();
                // This is saved before startRefresh because requestFee reads it to derive the end
                // date.
                duration = result.getRouteLines().get(0).getDuration();
                startRefresh();
                Log.d("mzkml", "distancee" + distanceKm);
            } else {
                Log.d("mzkml route result", "结果数<0");
                dismissLoading();
                startRefresh();
            }
        }

    }

    /**
     * Checks each reference for null, since planRoute builds the dialog and animation only when a
     * route search actually starts.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
    }

    /**
     * Builds waypoints from stopovers whose latitude and longitude are non-empty and not the text
     * "null"; other stopovers are dropped without notice. Non-numeric coordinates make
     * Double.valueOf throw.
     */
    private void planRoute() {
        List<PlanNode> wayPoint = new ArrayList<>();
        if (stopovers != null && stopovers.size() != 0) {
            for (int i = 0; i < stopovers.size(); i++) {
                if (!TextUtils.isEmpty(stopovers.get(i).getLat()) && !TextUtils.equals("null", stopovers.get(i).getLat())
                        && !TextUtils.isEmpty(stopovers.get(i).getLng()) && !TextUtils.equals("null", stopovers.get(i).getLng())) {
                    wayPoint.add(PlanNode.withLocation(new LatLng(Double.valueOf(stopovers.get(i).getLat()), Double.valueOf(stopovers.get(i).getLng()))));
                }
            }
        }
        // Without both end points no route search runs, and the fee is requested at once with the
        // current distance.
        if (startNode != null && endNode != null) {
            Log.d("mzkml", "gifDialog");
            // The dialog's animated background starts here, and dismissLoading stops it when the
            // route result arrives.
            View view = View.inflate(this, R.layout.car_easy_common_gif_dialog, null);
            loadingDialog = CommonUtils.createDialog(this, view);
            gifDrawable = (AnimationDrawable) ((ImageView) view.findViewById(R.id.iv_gif)).getBackground();
            gifDrawable.start();
            // The result arrives later in onGetDrivingRouteResult, which continues with
            // startRefresh.
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode).passBy(wayPoint));
        } else {
            startRefresh();

        }
    }

    /**
     * @param context          上下文
     * @param carTypeListener  回调接口
     * @param selectedCarTypes 已选车型
     */
    public static void start(Context context, List<CarTypeBean> selectedCarTypes, CarTypeListener carTypeListener,
                             String serviceOrganId, PlanNode startNode, PlanNode endNode, List<StopoverBean> stopovers, String extra, String startDate, String endDate, boolean doubleFee, boolean brandMode) {
        // Inputs travel through static fields rather than intent extras, so start must be used to
        // open this screen. A plain intent would see the values left by the previous call.
        ApplyCarSelectCarsActivityForServiceCenterFee.serviceOrganId = serviceOrganId;
        ApplyCarSelectCarsActivityForServiceCenterFee.selectedCarTypes = selectedCarTypes;
        ApplyCarSelectCarsActivityForServiceCenterFee.carTypeListener = carTypeListener;
        ApplyCarSelectCarsActivityForServiceCenterFee.startNode = startNode;
        ApplyCarSelectCarsActivityForServiceCenterFee.endNode = endNode;
        ApplyCarSelectCarsActivityForServiceCenterFee.stopovers = stopovers;
        ApplyCarSelectCarsActivityForServiceCenterFee.extra = extra;
        ApplyCarSelectCarsActivityForServiceCenterFee.startDate = startDate;
        ApplyCarSelectCarsActivityForServiceCenterFee.endDate = endDate;
        ApplyCarSelectCarsActivityForServiceCenterFee.doubleFee = doubleFee;
        ApplyCarSelectCarsActivityForServiceCenterFee.brandMode = brandMode;
        // The intent carries no extras, because everything the screen needs is already in the
        // static fields.
        Intent intent = new Intent(context, ApplyCarSelectCarsActivityForServiceCenterFee.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_car_select_cars_for_service_center_fee);
        // 初始化搜索模块，注册搜索事件监听
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        initEvents();
        initTitleBar();
        initViews();
        // planRoute either starts a route search or goes straight to startRefresh and requestFee.
        // initAdapter then creates the adapter that onRequestResult later notifies.
        planRoute();
        initAdapter();
    }

    /**
     * 根据车型列表计算预计费用
     */
    private void updateFeeFromCarTypes() {
        // Sums every entry in carTypeList without checking isSelected, so each entry contributes
        // only through its selected count times its fee.
        double feeTotal = 0, selectedCount;
        for (int i = 0; i < carTypeList.size(); i++) {
            CarTypeBean carTypeBean = carTypeList.get(i);
            EstimateFeeDTO estimateFeeDTO = carTypeBean.getEstimateFeeDTO();
            if (estimateFeeDTO != null) {
                String estimateFee = estimateFeeDTO.getEstimateFee();
                if (!TextUtils.isEmpty(estimateFee) && !TextUtils.equals("null", estimateFee)) {
                    selectedCount = carTypeBean.getSelectedCount();
                    feeTotal += selectedCount * Double.valueOf(estimateFee);
                }
            }
        }
        if (doubleFee) {
            feeText.setText(DecimalUtils.format(feeTotal * 2));
        } else {
            feeText.setText(DecimalUtils.format(feeTotal));
        }

    }

    /**
     * Brand-mode counterpart of updateFeeFromCarTypes. It also ignores the selected flag and sums
     * fee times selected count over the whole list.
     */
    private void updateFeeFromBrandModels() {
        double feeTotal = 0, selectedCount;
        for (int i = 0; i < brandModelList.size(); i++) {
            CarTypeBean.brandModelListBean brandModelListBean = brandModelList.get(i);
            EstimateFeeDTO estimateFeeDTO = brandModelListBean.getEstimateFeeDTO();
            if (estimateFeeDTO != null) {
                String estimateFee = estimateFeeDTO.getEstimateFee();
                if (!TextUtils.isEmpty(estimateFee) && !TextUtils.equals("null", estimateFee)) {
                    selectedCount = brandModelListBean.getSelectedCount();
                    feeTotal += selectedCount * Double.valueOf(estimateFee);
                }
            }
        }
        if (doubleFee) {
            feeText.setText(DecimalUtils.format(feeTotal * 2));
        } else {
            feeText.setText(DecimalUtils.format(feeTotal));
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.selectcar));
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        //输入法监听
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {

                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardHeight);
                // Clearing focus when the keyboard closes takes the cursor out of the search box.
                searchView.clearFocus();
            }
        });
        TextView cancelView = (TextView) findViewById(R.id.text_cancel);
        BigButton sureView = (BigButton) findViewById(R.id.text_sure);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        feeText = (TextView) findViewById(R.id.tv_fee);
        feeTypeView = (TextView) findViewById(R.id.tv_fee_type);
        stickyListView = (StickyListHeadersListView) findViewById(R.id.list);
        listView = (ListView) findViewById(R.id.list1);
        // Only one of the two lists is shown, and the other stays hidden for the life of the
        // screen.
        if (brandMode) {
            stickyListView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            stickyListView.setVisibility(View.GONE);
        }
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        // 设置数据刷新样式
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        searchView = (AutoCompleteTextView) findViewById(R.id.query);
        searchView.addTextChangedListener(new SearchTextWatcher());
        // The fee label matches the doubling that the update methods apply.
        if (doubleFee) {
            feeTypeView.setText(getString(R.string.fee_estimate_double));
        } else {
            feeTypeView.setText(getString(R.string.fee_estimate_dan));
        }

        //滑动布局的是否校正
        stickyListView.setSwipeIsVaildListenr(new StickyListHeadersListView.SwipeValidListener() {
            @Override
            public void onSwipeValid() {
                refreshLayout.setEnabled(true);// 校正为可用状态
            }

            @Override
            public void onSwipeInvalid() {
                refreshLayout.setEnabled(false);// 校正为不可用状态
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int first, int count, int total) {
                // Pull to refresh is enabled only when the first item is at position 0 and its top
                // touches the list's top. Otherwise a downward swipe inside the list scrolls it
                // instead of refreshing.
                boolean refreshEnableFlag = listView != null && listView.getChildCount() > 0 && (listView.getFirstVisiblePosition() == 0) && (listView.getChildAt(0).getTop() == 0);
                refreshLayout.setEnabled(refreshEnableFlag);
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        if (brandMode) {
            // The adapters receive feeText, topLayout and refreshListener so they can trigger fee
            // updates themselves. The brand adapter also receives serviceOrganId.
            carTypeFeeAdapter = new CarTypeFeeAdapter(this, brandModelList, refreshListener, feeText, topLayout, serviceOrganId);
            stickyListView.setAdapter(carTypeFeeAdapter);
        } else {
            // CarTypeAdapter3 also receives the caller's selectedCarTypes list.
            carTypeAdapter3 = new CarTypeAdapter3(this, carTypeList, selectedCarTypes, refreshListener, feeText, topLayout);
            listView.setAdapter(carTypeAdapter3);
        }
    }

    /**
     * 请求预计费用数据
     */
    private void requestFee() {
        Map<String, String> map = new HashMap<>();
        // These fixed flags ask for the SHORTRENT fee computation with estimate fees configured.
        // The dates and mileage come from start and from the route.
        map.put("serviceOrganId", serviceOrganId);
        map.put("isConfigureEstimateFee", "YES");
        map.put("feeComputeType", "SHORTRENT");
        map.put("startDate", startDate);
        // This local copy shadows the static field. When no end date was passed, the end date is
        // the start date plus the route duration, computed by DateUtils.addDuration.
        String endDate = ApplyCarSelectCarsActivityForServiceCenterFee.endDate;
        if (JsonUtils.isEmpty(ApplyCarSelectCarsActivityForServiceCenterFee.endDate)) {
            try {
                endDate = DateUtils.addDuration(startDate, duration);
                map.put("endDate", endDate);
            } catch (Exception e) {
                // If that derivation fails, the request goes out with no endDate at all.
                e.printStackTrace();
            }
        } else {
            map.put("endDate", endDate);
        }
        map.put("estimateMile", distanceKm);
        // The response comes back through onRequestResult, since this activity is set as the
        // callback.
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setMode(2);
        task.setCallback(this);
        if (brandMode) {
            task.execute(ApiUrls.carTypeListUrl, map);
        } else {
            task.execute(ApiUrls.rentCarTypeListUrl, map);
        }
    }

    /**
     * 网络情况回调
     */
    @Override
    public void onRequestResult(Map<String, Object> result, Map<String, String> msg) {

        // A missing key or a parse failure lands in the catch below, which stops the spinner and
        // shows a data error toast.
        try {
            String resultCode = result.get("result").toString();
            String des = result.get("message").toString();
            if ("success".equals(resultCode)) {
                String json = result.get("model").toString();

                Map data = JsonUtils.toMap(json);
                // A model that does not parse to a map is treated as carrying an empty list.
                if (data == null) {
                    data = new HashMap();
                    data.put("list", "");
                }
                List<CarTypeBean> list = JsonUtils.fromJson(data.get("list").toString(), new TypeToken<List<CarTypeBean>>() {
                });
                // An empty result on pull refresh clears the old data and shows the empty view
                // with the server message. On load-more it only shows a toast.
                if (list == null || list.size() == 0) {
                    if (loadType == 2) {
                        fetchedList.clear();
                        setEmptyState(true);
                        showToast(des);
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    if (loadType == 2) {//下拉刷新
                        fetchedList.clear();
                        fetchedList.addAll(list);
                    } else if (loadType == 1) {
                        fetchedList.addAll(list);
                    }
                }
                // Both branches follow the same order: fee, rebuilt working list, search filter,
                // prior selections, then notify. In brand mode the fee is summed before
                // copyBrandModels, so it uses the brand models held before this response.
                if (brandMode) {
                    updateFeeFromBrandModels();
                    copyBrandModels();
                    filterBrandModels();
                    applySelectedBrandModels();
                    carTypeFeeAdapter.notifyDataSetChanged();
                } else {
                    updateFeeFromCarTypes();
                    // carTypeList is cleared and refilled rather than replaced because the adapter
                    // holds this same list object.
                    carTypeList.clear();
                    carTypeList.addAll(fetchedList);
                    filterCarTypes();
                    applySelectedCarTypes();
                    carTypeAdapter3.notifyDataSetChanged();
                }
                // Stops whichever indicator loadType started.
                stopRefreshing();
            } else {
                // A non-success result hides the lists and shows the server message.
                stopRefreshing();
                setEmptyState(true);
                showToast(des);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopRefreshing();
            showToast(getString(R.string.data_exception));
        }
    }

    /**
     * 从车型数据中取出品牌型号
     */
    private void copyBrandModels() {
        // Fills brandModelList from the types in fetchedList.
        CommonUtils.collectBrandModels(brandModelList, fetchedList);
    }

    /**
     * Re-runs the adapter's filter with the last search text so that freshly loaded data still
     * matches the search box.
     */
    private void filterCarTypes() {
        if (carTypeAdapter3 != null && carTypeAdapter3.getCarTypeFilter() != null) {
            carTypeAdapter3.getCarTypeFilter().filter(searchText);
        }
    }

    private void filterBrandModels() {
        if (carTypeFeeAdapter != null && carTypeFeeAdapter.getFilter() != null) {
            carTypeFeeAdapter.getFilter().filter(searchText);
        }
    }

    /**
     * 标记选择车型
     */
    private void applySelectedCarTypes() {
        // Restores the caller's previous choices by id. Each selected type's flag and count are
        // copied onto the first entry with the same id, and ids missing from the new list are
        // ignored.
        if (selectedCarTypes != null) {
            for (int selectedIndex = 0; selectedIndex < selectedCarTypes.size(); selectedIndex++) {
                CarTypeBean selected = selectedCarTypes.get(selectedIndex);
                String carTyeId = selected.getCarTypeId();
                int selectedCount = selected.getSelectedCount();
                for (int listIndex = 0; listIndex < carTypeList.size(); listIndex++) {
                    CarTypeBean carTypeBean = carTypeList.get(listIndex);
                    if (carTypeBean.getCarTypeId().equals(carTyeId)) {
                        carTypeBean.setSelected(true);
                        carTypeBean.setSelectedCount(selectedCount);
                        break;
                    }
                }
            }
        } else {
            Log.i("ApplyCarSelectCarsActiv", "mListDataSelected is null");
        }
        // Only on the first response is the total recomputed after the selections are applied, so
        // the opening fee reflects the caller's earlier counts.
        if (firstLoad) {
            updateFeeFromCarTypes();
            firstLoad = false;
        }
    }

    /**
     * 标记选择车型
     */
    private void applySelectedBrandModels() {
        // In brand mode a previous choice matches only when type id, brand name and model name all
        // equal an entry's; TextUtils.equals treats two nulls as equal. Types with no brand models
        // are skipped.
        if (selectedCarTypes != null) {
            for (int i = 0; i < selectedCarTypes.size(); i++) {
                CarTypeBean carTypeBean = selectedCarTypes.get(i);
                List<CarTypeBean.brandModelListBean> selectedBrandModels = carTypeBean.getBrandModelList();
                String carTypeId = carTypeBean.getCarTypeId();

                if (selectedBrandModels == null || selectedBrandModels.size() == 0) {
                    continue;
                }
                for (int j = 0; j < selectedBrandModels.size(); j++) {
                    CarTypeBean.brandModelListBean selectedBrandModelListBean = selectedBrandModels.get(j);
                    String selectedBrandName = selectedBrandModelListBean.getBrandName();
                    String selectedModeName = selectedBrandModelListBean.getModelName();
                    int selectedCount = selectedBrandModelListBean.getSelectedCount();

                    for (int k = 0; k < brandModelList.size(); k++) {
                        CarTypeBean.brandModelListBean brandModelListBean = brandModelList.get(k);
                        if (TextUtils.equals(carTypeId, brandModelListBean.getCartypeId())
                                && TextUtils.equals(selectedBrandName, brandModelListBean.getBrandName())
                                && TextUtils.equals(selectedModeName, brandModelListBean.getModelName())) {
                            brandModelListBean.setSelected(true);
                            brandModelListBean.setSelectedCount(selectedCount);
                            break;
                        }
                    }
                }
            }
        } else {
            Log.i("ApplyCarSelectCarsActiv", "mListDataSelected is null");
        }
        if (firstLoad) {
            updateFeeFromBrandModels();
            firstLoad = false;
        }
    }

    /**
     * 设置无数据状态
     *
     * @param isEmpty true 显示数据为空的提示界面
     */
    private void setEmptyState(boolean isEmpty) {
        // 设置空数据提示是否显示
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // 设置数据布局是否显示
        if (brandMode) {
            stickyListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        } else {
            listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        // The refresh layout is hidden along with the list, so pull to refresh is unavailable
        // while the empty view shows.
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    // 界面停止刷新
    private void stopRefreshing() {
        // loadType is set to 2 before every request here, so in practice only the refreshing
        // indicator gets stopped.
        if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    private void startRefresh() {
        loadType = 2;
        // post runs the Thread's run method on the UI thread, which runs the wrapped Runnable. The
        // Thread itself is never started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        // Unlike onRefresh, the request is issued right away rather than inside the posted task.
        requestFee();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // A pull refresh reuses the existing distance and duration; the route is not planned
        // again.
        loadType = 2;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestFee();
            }
        }));
    }

    private void initEvents() {}

    @Override
    public void onLoad() {}

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_cancel) {
            cancelSelection();
        } else if (v.getId() == R.id.text_sure) {
            // 点击确定
            confirmSelection();
        }
    }

    /**
     * 取消选择
     */
    private void cancelSelection() {
        finish();
    }

    /**
     * 确认所选车型
     */
    private void confirmSelection() {
        // Reuses the caller's list object so the caller sees the result in it. A new list is
        // created only when it was null.
        if (selectedCarTypes == null) {
            selectedCarTypes = new ArrayList<>();
        } else {
            selectedCarTypes.clear();
        }
        if (brandMode) {
            // With no brand models loaded, the listener is not called and the screen closes
            // anyway, after the caller's list has already been cleared above.
            if (brandModelList == null || brandModelList.size() == 0) {//未改变
            } else {
                CommonUtils.collectSelected(brandModelList, selectedCarTypes);
                if (carTypeListener != null) {
                    carTypeListener.onCarTypesLoaded(selectedCarTypes);
                }
                // The working list is dropped after the handover, and refreshListener checks it
                // for null before use.
                brandModelList = null;
            }
        } else {
            for (int i = 0; i < carTypeList.size(); i++) {
                CarTypeBean carTypeBean = carTypeList.get(i);
                if (carTypeBean.isSelected()) {
                    selectedCarTypes.add(carTypeBean);
                }
            }
            if (carTypeListener != null) {
                carTypeListener.onCarTypesLoaded(selectedCarTypes);
            }
            carTypeList = null;
        }
        finish();
    }

    // 清除监听 - 销毁搜索
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the route search, then clears the static listener and selection so they no
        // longer point into this finished screen. The other static inputs keep their values until
        // the next start.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        if (carTypeListener != null) {
            carTypeListener = null;
        }
        if (selectedCarTypes != null) {
            selectedCarTypes = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    /**
     * Keeps searchText in step with the search box and filters the visible adapter on every edit.
     * The text is stored only when that adapter and its filter exist.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (brandMode) {
                if (carTypeFeeAdapter != null && carTypeFeeAdapter.getFilter() != null) {
                    searchText = editable.toString();
                    carTypeFeeAdapter.getFilter().filter(editable.toString());// 执行搜索
                }
            } else {
                if (carTypeAdapter3 != null && carTypeAdapter3.getCarTypeFilter() != null) {
                    searchText = editable.toString();
                    carTypeAdapter3.getCarTypeFilter().filter(editable.toString());// 执行搜索
                }
            }
        }
    }

}
