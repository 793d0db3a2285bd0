/*
 * Lets the user choose car types, or individual brand-and-model entries when useBrandModel is set,
 * for a short-rent request, while showing a running estimated fee. start() puts every input into
 * static fields before launching, so the new instance reads them instead of intent extras, and a
 * later start() overwrites them. onCreate builds the views and, when both route ends exist, runs a
 * Baidu driving route search whose distance becomes estimateMile; otherwise it requests the car
 * list at once. The server response fills loadedCarTypes, which is turned into carTypeList or
 * brandModelList. The current search keyword and the previous selection are then reapplied.
 * Adapters report selection changes through dataRefreshListener to update the total, and confirm
 * hands the selected items to the static callback.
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
import com.obvoto.careasy.applycar.R;
import com.obvoto.careasy.applycar.confirm.SelectCarUtil;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.SmallButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeAdapter3;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeFeeAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.EstimateFeeDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租车选择车型的页面(租车-费用预估-选择车型)
 */
public class ApplyCarSelectCarsActivityForRentFee extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnGetRoutePlanResultListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    //上次选中的车型数据
    private static List<CarTypeBean> selectedCarTypes;
    //用于设置回调
    private static SelectCarUtil.SelectCarTypeCallback selectCallback;
    //所属机构id
    private static String serviceOrganId;
    //起点 终点
    private static PlanNode startNode, endNode;
    /**
     * Waypoints passed to the route search; entries whose latitude or longitude is empty or the
     * text "null" are skipped.
     */
    private static List<StopoverBean> stopovers;
    private static String serviceType;
    //开始时间 结束时间
    private static String startDate, endDate;
    //是否往返
    private static boolean roundTrip;
    //是否使用品牌型号
    private static boolean useBrandModel;
    //当前加载类型 2-刷新 1-加载更多
    private int loadType;

    private AutoCompleteTextView searchInput;
    private StickyListHeadersListView stickyListView;
    private ListView carListView;
    private RelativeLayout topLayout;
    private LinearLayout emptyLayout;
    private RefreshLayout refreshLayout;

    /**
     * Last text typed in the search box; it is reapplied after every load so fresh data stays
     * filtered, and it is null until the user first types.
     */
    private String searchKeyword;

    /**
     * Only one of the two adapters is created, chosen by useBrandModel, so the other stays null
     * for the life of the screen.
     */
    private CarTypeAdapter3 carTypeAdapter;
    private CarTypeFeeAdapter brandModelAdapter;

    //请求回来的车型数据
    private List<CarTypeBean> loadedCarTypes = new ArrayList<>();
    //车型数据(未处理品牌型号数据)
    private List<CarTypeBean> carTypeList = new ArrayList<>();
    //品牌型号集合
    private List<CarTypeBean.brandModelListBean> brandModelList = new ArrayList<>();

    private TextView totalFeeView;
    private TextView feeTypeView;//往返 或者单程

    // 驾车路线规划检索
    private RoutePlanSearch mSearch = null;

    private Dialog gifDialog;
    private AnimationDrawable gifAnimation;

    /**
     * Route length in kilometres, formatted with two decimals; it stays "0" when there is no start
     * or end node or the route search fails.
     */
    private String estimateMile = "0";

    /**
     * Makes the restore methods recompute the fee only on the first response, so later loads keep
     * the total the adapters last reported.
     */
    private boolean isFirstLoad = true;

    /**
     * 启动选车页面的静态方法
     */
    public static void start(Context context, List<CarTypeBean> selectedCarList, SelectCarUtil.SelectCarTypeCallback callback, String serviceOrganId, PlanNode startNode, PlanNode endNode,
                         List<StopoverBean> stopovers, String serviceType, String startDate, String endDate, boolean roundTrip, boolean useBrandModel) {
        // All parameters go through static fields, so they must be set here before the activity is
        // created; onDestroy later nulls the callback and the selection list.
        ApplyCarSelectCarsActivityForRentFee.serviceOrganId = serviceOrganId;
        ApplyCarSelectCarsActivityForRentFee.selectedCarTypes = selectedCarList;
        ApplyCarSelectCarsActivityForRentFee.selectCallback = callback;
        ApplyCarSelectCarsActivityForRentFee.startNode = startNode;
        ApplyCarSelectCarsActivityForRentFee.endNode = endNode;
        ApplyCarSelectCarsActivityForRentFee.stopovers = stopovers;
        ApplyCarSelectCarsActivityForRentFee.serviceType = serviceType;

        ApplyCarSelectCarsActivityForRentFee.startDate = startDate;
        ApplyCarSelectCarsActivityForRentFee.endDate = endDate;
        ApplyCarSelectCarsActivityForRentFee.roundTrip = roundTrip;
        ApplyCarSelectCarsActivityForRentFee.useBrandModel = useBrandModel;

        context.startActivity(new Intent(context, ApplyCarSelectCarsActivityForRentFee.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews must run before searchDrivingRoute because refreshData uses
        // refreshLayout. The adapters are built last, and onRequestComplete calls
        // notifyDataSetChanged on them, so they must exist by the time a response arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applycar_car_easy_apply_car_selecte_cars_fee);

        // 初始化百度路线检索api
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        initDataSource();
        showTitle();
        initViews();

        // 发起检索
        searchDrivingRoute();

        initAdapters();
    }


    /**
     * Sums estimateFee times selectedCount over every entry of brandModelList without checking
     * isSelected. Example: fees "120.5" with count 2 and "80" with count 1 give 321.0, shown as
     * 642.0 for a round trip. In onRequestComplete it runs before mergeBrandModels, so it totals
     * the list left from the previous merge.
     */
    private void refreshBrandModelFee() {
        //处理显示的费用信息
        double fee = 0.0;
        for (int i = 0; i < brandModelList.size(); i++) {
            CarTypeBean.brandModelListBean brandModelBean = brandModelList.get(i);
            EstimateFeeDTO estimateFeeDTO = brandModelBean.getEstimateFeeDTO();
            if (estimateFeeDTO != null) {
                String estimateFee = estimateFeeDTO.getEstimateFee();
                // Empty fees and the literal "null" count as zero; any other non-numeric text
                // makes Double.valueOf throw, which onRequestComplete catches as a data exception.
                if (!TextUtils.isEmpty(estimateFee) && !TextUtils.equals("null", estimateFee)) {
                    fee += Double.valueOf(estimateFee) * brandModelBean.getSelectedCount();
                }
            }
        }

        if (roundTrip) {
            totalFeeView.setText(DecimalUtils.format(fee * 2));
        } else {
            totalFeeView.setText(DecimalUtils.format(fee));
        }
    }

    /**
     * Same sum as refreshCarTypeFee's brand-model counterpart, over every entry of carTypeList. In
     * onRequestComplete it runs before carTypeList is replaced, so it reflects the previous
     * contents; on first load it runs again after the selection is restored.
     */
    private void refreshCarTypeFee() {
        //处理费用展示
        double fee = 0.0;
        for (int i = 0; i < carTypeList.size(); i++) {
            CarTypeBean bean = carTypeList.get(i);
            EstimateFeeDTO estimateFeeDTO = bean.getEstimateFeeDTO();
            if (estimateFeeDTO != null) {
                String estimateFee = estimateFeeDTO.getEstimateFee();
                if (!TextUtils.isEmpty(estimateFee) && !TextUtils.equals("null", estimateFee)) {
                    fee += Double.valueOf(estimateFee) * bean.getSelectedCount();
                }
            }
        }

        if (roundTrip) {
            totalFeeView.setText(DecimalUtils.format(fee * 2));
        } else {
            totalFeeView.setText(DecimalUtils.format(fee));
        }
    }

    /**
     * Each adapter is given the same list object this activity later clears and refills in place,
     * so notifyDataSetChanged is what makes new data visible. Replacing the list reference would
     * leave the adapter on the old list.
     */
    private void initAdapters() {
        if (useBrandModel) {
            //初始化品牌型号适配器
            brandModelAdapter = new CarTypeFeeAdapter(this, brandModelList, dataRefreshListener, totalFeeView, topLayout, serviceOrganId);
            stickyListView.setAdapter(brandModelAdapter);
        } else {
            //初始化车型对应的适配器
            carTypeAdapter = new CarTypeAdapter3(this, carTypeList, selectedCarTypes, dataRefreshListener, totalFeeView, topLayout);
            carListView.setAdapter(carTypeAdapter);
        }
    }

    private void showTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(com.obvoto.careasy.baselib.R.string.selectcar));
    }


    private void initViews() {
        //监听软键盘
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int softboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + softboardHeight);

            }

            @Override
            public void onKeyboardHidden(int softboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + softboardHeight);
                //键盘隐藏后 清除搜索框的焦点
                searchInput.clearFocus();
            }
        });

        // 取消、提交
        TextView cancelTextView = (TextView) findViewById(R.id.text_cancel);
        SmallButton confirmBtn = (SmallButton) findViewById(R.id.text_sure);
        cancelTextView.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        //top
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        //fee
        totalFeeView = (TextView) findViewById(R.id.tv_fee);
        feeTypeView = (TextView) findViewById(R.id.tv_fee_type);

        stickyListView = (StickyListHeadersListView) findViewById(R.id.list);
        carListView = (ListView) findViewById(R.id.list1);
        //根据标识显示品牌型号列表 还是车型列表
        if (useBrandModel) {
            stickyListView.setVisibility(View.VISIBLE);
            carListView.setVisibility(View.GONE);
        } else {
            carListView.setVisibility(View.VISIBLE);
            stickyListView.setVisibility(View.GONE);
        }

        emptyLayout = (LinearLayout) findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);

        searchInput = (AutoCompleteTextView) findViewById(R.id.query);
        searchInput.addTextChangedListener(new SearchTextWatcher());

        // The label tells whether the total is doubled for a round trip, matching the fee * 2
        // applied in every fee method.
        if (roundTrip) {
            feeTypeView.setText(getString(R.string.fee_estimate_double));
        } else {
            feeTypeView.setText(getString(R.string.fee_estimate_dan));
        }

        // The sticky header list reports whether a pull gesture is valid, and pull-to-refresh is
        // enabled only then.
        stickyListView.setSwipeIsVaildListenr(new StickyListHeadersListView.SwipeValidListener() {
            @Override
            public void onSwipeValid() {
                refreshLayout.setEnabled(true);
            }

            @Override
            public void onSwipeInvalid() {
                refreshLayout.setEnabled(false);
            }
        });

        // For the plain list, pull-to-refresh is enabled only when the first row is visible and
        // its top sits exactly at 0. An empty list has no child views, so refresh is disabled
        // then.
        carListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                boolean enable = false;
                if (carListView != null && carListView.getChildCount() > 0) {
                    // check if the first item of the list is visible

                    boolean firstItemVisible = carListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = carListView.getChildAt(0).getTop() == 0;

                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // enabling or disabling the refresh layout
                refreshLayout.setEnabled(enable);
            }
        });

    }

    //费用刷新回调
    private com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.DataRefreshListener dataRefreshListener = new com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.DataRefreshListener() {
        @Override
        public void refresh() {
            if (useBrandModel) {
                // Scratch list that updateBrandModelFee fills from brandModelList and clears again
                // once the total is shown.
                List<CarTypeBean.brandModelListBean> brandModelListBeanList = new ArrayList<>();
                if (brandModelList != null && brandModelList.size() != 0) {
                    updateBrandModelFee(brandModelListBeanList);
                }
            } else {
                List<CarTypeBean> carTypeBeanList = new ArrayList<>();
                if (carTypeList != null && carTypeList.size() != 0) {
                    //遍历车型数据 找出选中项目
                    carTypeBeanList.clear();
                    for (int i = 0; i < carTypeList.size(); i++) {
                        CarTypeBean bean = carTypeList.get(i);
                        if (bean.isSelected()) {
                            carTypeBeanList.add(bean);
                        }
                    }
                    updateCarTypeFee(carTypeBeanList);
                }
            }
        }
    };


    /**
     * 更新车型金额
     *
     * @param carTypeBeanList 选中的车型
     */
    private void updateCarTypeFee(List<CarTypeBean> carTypeBeanList) {

        double fee = 0.0;
        for (int i = 0; i < carTypeBeanList.size(); i++) {
            CarTypeBean bean = carTypeBeanList.get(i);
            EstimateFeeDTO estimateFeeDTO = bean.getEstimateFeeDTO();
            if (estimateFeeDTO != null) {
                String estimateFee = estimateFeeDTO.getEstimateFee();
                if (!TextUtils.isEmpty(estimateFee) && !TextUtils.equals("null", estimateFee)) {
                    fee += Double.valueOf(estimateFee) * bean.getSelectedCount();
                }
            }
        }

        if (roundTrip) {
            totalFeeView.setText(DecimalUtils.format(fee * 2));
        } else {
            totalFeeView.setText(DecimalUtils.format(fee));
        }
        if (carTypeBeanList != null) {
            carTypeBeanList.clear();
        }
    }

    /**
     * Copies all of brandModelList into the scratch list and adds only entries marked selected.
     * Example: a selected entry at "100" with count 3 plus an unselected one gives 300, or 600 for
     * a round trip.
     */
    private void updateBrandModelFee(List<CarTypeBean.brandModelListBean> brandModelListBeanList) {

        brandModelListBeanList.addAll(brandModelList);
        double fee = 0.0;
        for (int i = 0; i < brandModelListBeanList.size(); i++) {
            CarTypeBean.brandModelListBean brandModelBean = brandModelListBeanList.get(i);
            EstimateFeeDTO estimateFeeDTO = brandModelBean.getEstimateFeeDTO();
            if (estimateFeeDTO != null) {
                String estimateFee = estimateFeeDTO.getEstimateFee();
                if (brandModelListBeanList.get(i).isSelected()) {
                    if (!TextUtils.isEmpty(estimateFee) && !TextUtils.equals("null", estimateFee)) {
                        fee += Double.valueOf(estimateFee) * brandModelBean.getSelectedCount();
                    }
                }
            }
        }

        if (roundTrip) {
            totalFeeView.setText(DecimalUtils.format(fee * 2));
        } else {
            totalFeeView.setText(DecimalUtils.format(fee));
        }
        if (brandModelListBeanList != null) {
            brandModelListBeanList.clear();
        }
    }

    /**
     * 按起点、途经点、终点发起驾车路线检索，没有起终点时直接请求数据
     */
    private void searchDrivingRoute() {

        List<PlanNode> stopoverNodes = new ArrayList<>();
        if (stopovers != null && stopovers.size() != 0) {
            for (int i = 0; i < stopovers.size(); i++) {
                if (!TextUtils.isEmpty(stopovers.get(i).getLat()) &&
                        !TextUtils.equals("null", stopovers.get(i).getLat())
                        && !TextUtils.isEmpty(stopovers.get(i).getLng()) && !TextUtils.equals("null", stopovers.get(i).getLng())) {
                    stopoverNodes.add(PlanNode.withLocation(new LatLng(Double.valueOf(stopovers.get(i).getLat()),
                            Double.valueOf(stopovers.get(i).getLng()))));
                }
            }
        }

        // A route needs both ends; without them estimateMile is sent as it stands, initially "0".
        // Each call creates a new loading dialog and assigns it to gifDialog, including retries
        // from onGetDrivingRouteResult.
        if (startNode != null && endNode != null) {
            Log.d("mzkml", "gifDialog");
            View view = View.inflate(this, R.layout.car_easy_common_gif_dialog, null);
            gifDialog = CommonUtils.createDialog(this, view);
            ImageView gifImageView = (ImageView) view.findViewById(R.id.iv_gif);
            gifAnimation = (AnimationDrawable) gifImageView.getBackground();
            // The loading animation runs until the driving result arrives and stops it.
            gifAnimation.start();
            mSearch.drivingSearch((new DrivingRoutePlanOption()).from(startNode).to(endNode).passBy(stopoverNodes));
        } else {
            refreshData();
        }
    }

    /**
     * The response map must hold "result", "message" and "model"; a missing key makes toString
     * throw, and the catch shows the data-exception toast. "model" is JSON whose "list" field
     * holds the car types.
     */
    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> header) {
        try {
            String success = result.get("result").toString();
            String message = result.get("message").toString();
            if ("success".equals(success)) {
                Map<String, String> map = JsonUtils.jsonToMap(result.get("model").toString());
                // A model that does not parse to a map is replaced by one with an empty "list", so
                // the lookup below does not hit a null map.
                if (map == null) {
                    map = new HashMap<>();
                    map.put("list", "");
                }
                List<CarTypeBean> carTypeBeans = JsonUtils.fromJson(String.valueOf(map.get("list").toString()), new TypeToken<List<CarTypeBean>>() {
                });

                // No rows on a refresh (loadType 2) wipes loadedCarTypes and shows the empty
                // layout with the server message. Otherwise it is treated as the end of the data.
                // Either way the code below still rebuilds the displayed list.
                if (carTypeBeans == null || carTypeBeans.size() == 0) {
                    if (loadType == 2) {
                        loadedCarTypes.clear();
                        setEmptyState(true);
                        showToast(message);
                    } else {
                        //加载完毕
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    //加载成功
                    if (loadType == 2) {
                        loadedCarTypes.clear();
                        loadedCarTypes.addAll(carTypeBeans);
                    } else if (loadType == 1) {
                        loadedCarTypes.addAll(carTypeBeans);
                    }
                }

                // Brand-model path: the total is computed first, then brandModelList is rebuilt
                // from loadedCarTypes. The keyword filter and the previous selection are then
                // reapplied before the adapter is notified.
                if (useBrandModel) {
                    //更新当前展示的车型费用
                    refreshBrandModelFee();
                    //将车型数据中的品牌型号整理到品牌型号集合
                    mergeBrandModels();
                    //根据当前车型名称过滤
                    filterBrandModels();
                    //对事先选好的车型 也就是上次选择的车型与当前展示进行匹配处理
                    restoreBrandModelSelection();
                    brandModelAdapter.notifyDataSetChanged();
                } else {
                    //更新当前展示的车型费用
                    refreshCarTypeFee();
                    // loadedCarTypes replaces the contents of carTypeList.
                    carTypeList.clear();
                    carTypeList.addAll(loadedCarTypes);
                    //根据当前车型名称过滤
                    filterCarTypes();
                    //对事先选好的车型 也就是上次选择的车型与当前展示进行匹配处理
                    restoreCarTypeSelection();
                    carTypeAdapter.notifyDataSetChanged();
                }
                // Both success outcomes reach this point, so the spinner matching loadType is
                // stopped once per response.
                stopRefreshing();
            } else {
                //加载失败
                stopRefreshing();
                setEmptyState(true);
                showToast(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopRefreshing();
            showToast(getString(R.string.data_exception));
        }
    }

    private void mergeBrandModels() {

        // brandModelList is the list the brand-model adapter displays, so whatever this helper
        // leaves in it is what the user sees.
        CommonUtils.collectBrandModels(brandModelList, loadedCarTypes);
    }


    /**
     * Reapplies the stored keyword after a load. It passes null if the user has not typed yet.
     */
    private void filterCarTypes() {
        if (carTypeAdapter != null && carTypeAdapter.getCarTypeFilter() != null) {
            carTypeAdapter.getCarTypeFilter().filter(searchKeyword);
        }
    }

    private void filterBrandModels() {
        if (brandModelAdapter != null && brandModelAdapter.getFilter() != null) {
            brandModelAdapter.getFilter().filter(searchKeyword);
        }
    }

    /**
     * 该方法用于维护上次已选车型的状态
     * 根据选中车型的id及勾选数量 更新当前对应车型的展示项
     */
    private void restoreCarTypeSelection() {
        if (selectedCarTypes != null) {
            for (int i = 0; i < selectedCarTypes.size(); i++) {
                //上次已选的车型数据
                CarTypeBean carTypeBean = selectedCarTypes.get(i);
                String carTypeId = carTypeBean.getCarTypeId();
                int selectedCount = carTypeBean.getSelectedCount();
                //这里设置选中状态与数量
                for (int j = 0; j < carTypeList.size(); j++) {
                    CarTypeBean carType = carTypeList.get(j);
                    if (carType.getCarTypeId().equals(carTypeId)) {
                        carType.setSelected(true);
                        carType.setSelectedCount(selectedCount);
                        break;
                    }
                }
            }
        } else {
            Log.i("ApplyCarSelectCarsActiv", "mListDataSelected is null");
        }


        // The fee is recomputed here only on first load, after the selection has been restored, so
        // the opening total includes the earlier choices.
        if (isFirstLoad) {
            refreshCarTypeFee();
            isFirstLoad = false;
        }
    }

    /**
     * 该方法用于维护上次已选车型的品牌型号记录的状态
     * 匹配条件：车型id、品牌名称、型号名称都相同
     */
    private void restoreBrandModelSelection() {
        if (selectedCarTypes != null) {
            for (int i = 0; i < selectedCarTypes.size(); i++) {
                //上次已选的车型数据
                CarTypeBean carTypeBean = selectedCarTypes.get(i);
                //上次选中的品牌型号数据
                List<CarTypeBean.brandModelListBean> brandModelListBeans = carTypeBean.getBrandModelList();
                String carTypeId = carTypeBean.getCarTypeId();
                if (brandModelListBeans != null && brandModelListBeans.size() != 0) {
                    for (int j = 0; j < brandModelListBeans.size(); j++) {
                        CarTypeBean.brandModelListBean brandModelListBean = brandModelListBeans.get(j);
                        String brand = brandModelListBean.getBrandName();//获取品牌名称
                        String brandModel = brandModelListBean.getModelName();//获取型号名称
                        int selectedCount = brandModelListBean.getSelectedCount();//获取已选数量
                        //这里设置品牌型号的选中状态与数量
                        for (int k = 0; k < brandModelList.size(); k++) {
                            CarTypeBean.brandModelListBean brandModelBean = brandModelList.get(k);
                            //车型id、品牌名称、型号名称都匹配
                            if (TextUtils.equals(carTypeId, brandModelBean.getCartypeId()) && TextUtils.equals(brand, brandModelBean.getBrandName()) && TextUtils.equals(brandModel, brandModelBean.getModelName())) {
                                brandModelBean.setSelected(true);
                                brandModelBean.setSelectedCount(selectedCount);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            Log.i("ApplyCarSelectCarsActiv", "mListDataSelected is null");
        }
        if (isFirstLoad) {
            refreshBrandModelFee();
            isFirstLoad = false;
        }
    }

    /**
     * Shows the empty layout and hides the active list together with the refresh container, or the
     * reverse.
     */
    private void setEmptyState(boolean isEmpty) {
        //显示空布局或者列表父布局
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (useBrandModel) {
            stickyListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        } else {
            carListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }

        //刷新父布局显示 或者隐藏
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops only the indicator matching loadType; any other value, such as the initial 0, stops
     * neither.
     */
    private void stopRefreshing() {
        //关闭刷新布局
        if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * Marks a refresh, posts the spinner start to the UI queue and sends the request right away.
     * The Thread object is only used as a Runnable by post and is never started.
     */
    private void refreshData() {
        loadType = 2;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        //请求服务端
        requestFeeEstimate();
    }

    /**
     * Pull-to-refresh entry point. Unlike refreshData, both the spinner and the request run inside
     * the posted Runnable.
     */
    @Override
    public void onRefresh() {
        loadType = 2;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestFeeEstimate();
            }
        }));
    }

    /**
     * 按路线规划里程请求带费用预估的车型列表
     */
    private void requestFeeEstimate() {
        Map<String, String> params = new HashMap<>();
        params.put("serviceOrganId", serviceOrganId);
        params.put("isConfigureEstimateFee", "YES");
        params.put("feeComputeType", "SHORTRENT");
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("estimateMile", estimateMile);//路线规划里程
        HttpRequestTask2 carListTask = new HttpRequestTask2(this, null);
        carListTask.setRequestMode(2);
        carListTask.setCallback(this);
        if (useBrandModel) {
            carListTask.execute(ApiUrls.carTypeListUrl, params);
        } else {
            carListTask.execute(ApiUrls.rentCarTypeListUrl, params);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_cancel) {
            cancel();
        } else if (id == R.id.text_sure) {
            confirmSelection();
        }
    }

    private void cancel() {
        finish();
    }

    /**
     * The static selectedCarTypes is the list the caller passed to start(), so clearing and
     * refilling it changes the caller's own list before the callback receives it.
     */
    private void confirmSelection() {
        if (selectedCarTypes == null) {
            selectedCarTypes = new ArrayList<>();
        } else {
            selectedCarTypes.clear();
        }
        // In brand-model mode the callback fires only when brandModelList has entries; otherwise
        // the screen closes without calling it. The car-type path always calls it, even with
        // nothing selected. selectCallback must be non-null at this point.
        if (useBrandModel) {
            if (brandModelList != null && brandModelList.size() != 0) {
                CommonUtils.collectSelected(brandModelList, selectedCarTypes);
                selectCallback.onCarTypeSelected(selectedCarTypes);
                brandModelList = null;
            }
        } else {
            for (int i = 0; i < carTypeList.size(); i++) {
                CarTypeBean bean = carTypeList.get(i);
                if (bean.isSelected()) {
                    selectedCarTypes.add(bean);
                }
            }
            selectCallback.onCarTypeSelected(selectedCarTypes);
            carTypeList = null;
        }

        finish();
    }

    /**
     * Releases the route search and drops the static callback and selection, so a new start() must
     * supply them again. The loading dialog is dismissed to avoid leaking it past the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放百度引擎
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (selectCallback != null) {
            selectCallback = null;
        }
        if (selectedCarTypes != null) {
            selectedCarTypes = null;
        }
        if (gifDialog != null) {
            gifDialog.dismiss();
            gifDialog = null;
        }
    }

    private void initDataSource() {
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Only driving results matter; the other route callbacks are empty because only drivingSearch
     * is issued.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result != null) {
            Log.d("mzkml", "result" + result);
        }
        //鉴权未完成 重新发起检索
        if (result != null && result.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
            if (gifDialog != null) {
                gifDialog.dismiss();
            }
            searchDrivingRoute();
            return;
        }

        // Any other failure still loads the car list, using the current estimateMile.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.d("mzkml", "抱歉，未找到结果");
            dismissLoading();
            refreshData();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().size() >= 1) {
                // Only the first route line is used. Its distance in metres is turned into
                // kilometres with two decimals, for example 8500 becomes "8.50".
                int distance = result.getRouteLines().get(0).getDistance();
                DecimalFormat df = new DecimalFormat("0.00");
                estimateMile = df.format(distance / 1000F);
                dismissLoading();
                refreshData();
                Log.d("mzkml", "distancee" + estimateMile);
            } else {
                Log.d("mzkml route result", "结果数<0");
                dismissLoading();
                refreshData();
            }
        }
    }

    /**
     * Safe to call when no route search ran, because both fields stay null then.
     */
    private void dismissLoading() {
        if (gifDialog != null) {
            gifDialog.dismiss();
        }
        if (gifAnimation != null) {
            gifAnimation.stop();
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Filters on each finished edit. The keyword is stored only when the active adapter and its
     * filter exist, so text typed before the adapter is set is not remembered.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (useBrandModel) {
                if (brandModelAdapter != null && brandModelAdapter.getFilter() != null) {
                    searchKeyword = s.toString();
                    brandModelAdapter.getFilter().filter(s.toString());
                }
            } else {
                if (carTypeAdapter != null && carTypeAdapter.getCarTypeFilter() != null) {
                    searchKeyword = s.toString();
                    carTypeAdapter.getCarTypeFilter().filter(s.toString());
                }
            }
        }
    }


}
