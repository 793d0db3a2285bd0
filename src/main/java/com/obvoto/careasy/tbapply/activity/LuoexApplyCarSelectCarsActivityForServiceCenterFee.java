/*
 * Lets the user pick car types, or brand models within car types, from one service center and
 * shows an estimated fee for the picks. The static fields are filled by start before the screen
 * opens. onCreate then runs a driving-route search between the given start and end points, passing
 * through any stopovers that have usable coordinates, and the route's distance and duration feed
 * the fee-estimate request. Each response is parsed into mListDataT, then copied into the
 * list-mode data or flattened into brand models, filtered by the current search text, marked with
 * the earlier picks, and summed into tv_fee. Confirming hands the selected entries back through
 * the stored callback and closes the screen.
 */
package com.obvoto.careasy.tbapply.activity;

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
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.submit.SelectCarUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 获取指定服务中心指定出车时间指定用车时长车型信息
 */

public class LuoexApplyCarSelectCarsActivityForServiceCenterFee extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnGetRoutePlanResultListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * Car types parsed from the fee responses. A refresh (flag 2) replaces them and a load-more
     * (flag 1) appends to them; the two lists below are built from this one.
     */
    private List<CarTypeBean> mListDataT = new ArrayList<CarTypeBean>();
    /**
     * Car types shown in list mode. It is cleared and refilled from mListDataT on each successful
     * response, and it is the list that the list adapter, setSumPrice and the confirm step read.
     */
    private List<CarTypeBean> mListData = new ArrayList<CarTypeBean>();
    /**
     * Brand models shown in brand mode. It is filled from mListDataT through
     * CommonUtils.collectBrandModels and shared with the brand adapter.
     */
    private List<CarTypeBean.brandModelListBean> mListDataBn = new ArrayList<CarTypeBean.brandModelListBean>();

    //分页页码
    private int pageIndex = 0;

    //标志 1为加载更多 2为刷新
    private int flag;
    /**
     * The text in this box is kept in filterStr and applied again after each response.
     */
    private AutoCompleteTextView edsearch;
    //列表
    private CarTypeAdapter3 adapter;
    /**
     * Entries picked before this screen opened, set by start. It is read to restore selections and
     * reused as the output list on confirm. Because it is static, it stays set until onDestroy
     * clears it.
     */
    private static List<CarTypeBean> mListDataSelected;
    private ListView list1;
    private LinearLayout empty_view;
    /**
     * Passed to both adapters together with tv_fee.
     */
    private RelativeLayout rl_top;
    //车型回调
    private static SelectCarUtil.SelectCarTypeCallback carTypeCallback;
    //下拉视图
    private RefreshLayout swipe_container;
    //起始位置实体
    private static PlanNode startPoint;
    //结束位置实体
    private static PlanNode endPoint;
    //途经点列表
    private static List<StopoverBean> stopoverBeans;
    //总金额
    private TextView tv_fee;
    private TextView tv_fee_type;
    //用车类型
    private static String orderType;
    //如果是按车次分单 则用到 出车时间
    private static String startDate;
    //结束时间
    private static String endDate;
    //行驶距离
    private String distance = "0";
    /**
     * When true, every total is doubled and the fee label uses its two-way text.
     */
    private static boolean isTwice;
    /**
     * Duration of the first driving route. It is used only when endDate is empty, to compute the
     * request's end date.
     */
    private int time;
    /**
     * Loading dialog shown while the route search runs; it is dismissed in onGetDrivingRouteResult
     * and in onDestroy.
     */
    private Dialog gifDialog;
    private AnimationDrawable animationDrawable;

    /**
     * Sent as serviceOrganId in every fee request; static and set by start.
     */
    private static String serviceOrganId;

    //设置是列表页面还是品目按车型选择，false为列表模式，true为品目按车型模式
    private static boolean isCarModule = false;
    //品目品牌车型Adapter
    private CarTypeFeeAdapter carModuleAdapter;

    /**
     * Sticky-header list used in brand mode. It also decides whether pull-to-refresh is enabled in
     * that mode.
     */
    private StickyListHeadersListView carModuleList;

    /**
     * Last search text typed. filterData applies it again after each response so that new data
     * keeps the user's filter; it is null until something is typed.
     */
    private String filterStr;
    /**
     * Makes the total be recomputed after restoring earlier picks only once, on the first
     * response.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbapply_activity_apply_car_select_cars_for_service_center_fee);
        //路线支持
        mSearch = RoutePlanSearch.newInstance();
        // The listener is set before searchRout runs, so the driving result reaches
        // onGetDrivingRouteResult.
        mSearch.setOnGetRoutePlanResultListener(this);
        initState();
        initTitleBar();
        initViews();

        // Starts the route search or, when an end point is missing, the fee request directly. The
        // adapters are built only after this call, and onRequestComplete calls
        // notifyDataSetChanged on them, so the fee response must arrive after onCreate finishes.
        searchRout();

        initAdapters();

    }

    private void initState() {

    }

    /**
     * Builds only the adapter for the current mode, so one of adapter and carModuleAdapter stays
     * null. Both adapters receive callback1 and tv_fee, which lets a pick changed inside an
     * adapter update the shown total.
     */
    private void initAdapters() {
        if (isCarModule) {
            carModuleAdapter = new CarTypeFeeAdapter(this, mListDataBn, callback1, tv_fee, rl_top, serviceOrganId);
            carModuleList.setAdapter(carModuleAdapter);
        }else {
            adapter = new CarTypeAdapter3(this, mListData, mListDataSelected, callback1, tv_fee, rl_top);
            list1.setAdapter(adapter);
        }
    }

    // 计算总价
    private void setSumPrice() {
        // Sums count times estimated fee over every list-mode car type. Types without a fee DTO,
        // or with an empty or "null" fee string, are skipped. For example, fees "150" and "80"
        // with counts 2 and 1 give 380, which becomes 760 when isTwice. A fee that is not a number
        // throws, and onRequestComplete turns that into the data-exception toast.
        String allPrice = "";
        double price = 0;
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).getEstimateFeeDTO() != null) {
                if (!TextUtils.isEmpty(mListData.get(i).getEstimateFeeDTO().getEstimateFee()) && !TextUtils.equals("null", mListData.get(i).getEstimateFeeDTO().getEstimateFee())) {
                    price += mListData.get(i).getSelectedCount() * Double.valueOf(mListData.get(i).getEstimateFeeDTO().getEstimateFee());
                }
            }
        }

        if (isTwice){
            allPrice = DecimalUtils.format(price * 2);
        } else {
            allPrice = DecimalUtils.format(price);
        }
        tv_fee.setText(allPrice);
    }

    // 计算总价
    private void setSumPrice1() {
        // Same sum as setSumPrice, but over the brand models in mListDataBn. onRequestComplete
        // calls it before fillBrand, and builderPrice calls it once more on the first response
        // after earlier counts are restored.
        String allPrice = "";
        double allPriceT = 0;
        for (int i = 0; i < mListDataBn.size(); i++) {
            if (mListDataBn.get(i).getEstimateFeeDTO() != null) {
                if (!TextUtils.isEmpty(mListDataBn.get(i).getEstimateFeeDTO().getEstimateFee()) && !TextUtils.equals("null", mListDataBn.get(i).getEstimateFeeDTO().getEstimateFee())) {
                    allPriceT += mListDataBn.get(i).getSelectedCount() * Double.valueOf(mListDataBn.get(i).getEstimateFeeDTO().getEstimateFee());
                }
            }
        }
        if (isTwice){
            allPrice = DecimalUtils.format(allPriceT * 2);
        } else {
            allPrice = DecimalUtils.format(allPriceT);
        }
        tv_fee.setText(allPrice);
    }


    /**
     * Recomputes the total after the user changes a pick inside an adapter. Unlike setSumPrice, it
     * counts only entries marked selected, so a count left on an unselected entry adds nothing.
     * When the current list is empty it returns without touching tv_fee, so the previous total
     * stays on screen.
     */
    private DataRefreshListener callback1 = new DataRefreshListener() {
        @Override
        public void refresh() {
            if (isCarModule) {
                // The sum runs over a copy of mListDataBn, which is discarded at the end.
                List<CarTypeBean.brandModelListBean> listData = new ArrayList<CarTypeBean.brandModelListBean>();
                if (mListDataBn!=null&&mListDataBn.size()!=0){
                    listData.addAll(mListDataBn);

                    double allPriceC = 0;
                    String allPrice = "";
                    for (int i = 0; i < listData.size(); i++) {
                        if (listData.get(i).getEstimateFeeDTO() != null) {
                            String estimateFee = listData.get(i).getEstimateFeeDTO().getEstimateFee();
                            if (listData.get(i).isSelected()) {
                                //某个车型是已选
                                if (!TextUtils.isEmpty(estimateFee) && !TextUtils.equals("null", estimateFee)) {
                                    allPriceC += listData.get(i).getSelectedCount() * Double.valueOf(estimateFee);
                                }
                            }
                        }
                    }
                    if (isTwice){
                        allPrice = DecimalUtils.format(allPriceC * 2);
                    } else {
                        allPrice = DecimalUtils.format(allPriceC);
                    }
                    tv_fee.setText(allPrice);
                    listData.clear();
                    listData = null;
                }
            } else {
                // In list mode the selected car types are gathered first, and only those are
                // summed.
                List<CarTypeBean> listData = new ArrayList<CarTypeBean>();
                if (mListData!=null&&mListData.size()!=0){

                    listData.clear();
                    for (int i = 0; i < mListData.size(); i++) {
                        CarTypeBean carTypeBean = mListData.get(i);
                        if (carTypeBean.isSelected()) {
                            listData.add(carTypeBean);
                        }
                    }


                    double allPriceC = 0;
                    String allPrice = "";
                    for (int i = 0; i < listData.size(); i++) {
                        if (listData.get(i).getEstimateFeeDTO() != null) {
                            String estimateFee = listData.get(i).getEstimateFeeDTO().getEstimateFee();
                            //某个车型是已选
                            if (!TextUtils.isEmpty(estimateFee) && !TextUtils.equals("null", estimateFee)) {
                                allPriceC += listData.get(i).getSelectedCount() * Double.valueOf(estimateFee);
                            }
                        }
                    }
                    if (isTwice){
                        allPrice = DecimalUtils.format(allPriceC * 2);
                    } else {
                        allPrice = DecimalUtils.format(allPriceC);
                    }
                    tv_fee.setText(allPrice);
                    listData.clear();
                    listData = null;
                }
            }
        }
    };

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(LuoexApplyCarSelectCarsActivityForServiceCenterFee.this, getString(R.string.selectcar));
    }

    private void initViews() {

        // When the soft keyboard hides, the search box loses focus; showing the keyboard only logs
        // its height.
        SoftKeyboardWatcher.watch(LuoexApplyCarSelectCarsActivityForServiceCenterFee.this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardHeight);
                edsearch.clearFocus();
            }
        });
        TextView text_cancel = (TextView) this.findViewById(R.id.text_cancel);
        BigButton text_sure = (BigButton) this.findViewById(R.id.text_sure);
        text_cancel.setOnClickListener(this);
        text_sure.setOnClickListener(this);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_fee_type = (TextView) findViewById(R.id.tv_fee_type);
        // Both lists are looked up, but only the one for the current mode is made visible.
        carModuleList = (StickyListHeadersListView) findViewById(R.id.list);

        list1 = (ListView) findViewById(R.id.list1);

        if (isCarModule) {
            carModuleList.setVisibility(View.VISIBLE);
            list1.setVisibility(View.GONE);
        } else {
            list1.setVisibility(View.VISIBLE);
            carModuleList.setVisibility(View.GONE);
        }

        empty_view = (LinearLayout) this.findViewById(R.id.empty_view);
        swipe_container = (RefreshLayout) findViewById(R.id.swipe_check_container);
        swipe_container.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        swipe_container.setOnRefreshListener(this);
        edsearch = (AutoCompleteTextView) findViewById(R.id.query);
        // Typing filters the current adapter and records the text in filterStr.
        edsearch.addTextChangedListener(new SearchTextWatcher());
        // The label text matches the doubling applied in every sum.
        if (isTwice){
            tv_fee_type.setText(getString(R.string.fee_estimate_double));
        } else {
            tv_fee_type.setText(getString(R.string.fee_estimate_dan));
        }
        // In brand mode, the sticky list reports whether a pull can start, and pull-to-refresh is
        // switched on or off to match.
        carModuleList.setSwipeIsVaildListenr(new StickyListHeadersListView.SwipeValidListener() {
            @Override
            public void onSwipeValid() {
                swipe_container.setEnabled(true);
            }

            @Override
            public void onSwipeInvalid() {
                swipe_container.setEnabled(false);
            }
        });
        list1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // In list mode, pull-to-refresh is allowed only when the first row sits at the
                // very top. Scrolling up inside the list therefore does not start a refresh, and a
                // list with no rows keeps it off.
                boolean enable = false;
                if (list1 != null && list1.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = list1.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = list1.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipe_container.setEnabled(enable);
            }
        });
    }

    /**
     * 初始化页面静态数据
     */
    public static void start(Context context, List<CarTypeBean> listDataSelected, SelectCarUtil.SelectCarTypeCallback callback, String carServiceCenterId, PlanNode mStartPoint, PlanNode mEndPoint, List<StopoverBean> stopovers, String ordertype, String startdate, String enddate, boolean istwice, boolean isview) {
        //组织机构id
        serviceOrganId = carServiceCenterId;
        //已选车型
        mListDataSelected = listDataSelected;
        //用于回调数据给申请界面
        carTypeCallback = callback;
        //起始点
        startPoint = mStartPoint;
        //结束点
        endPoint = mEndPoint;
        //途径点
        stopoverBeans = stopovers;
        //用车类型
        orderType = ordertype;
        //按车次出车时间
        startDate = startdate;
        //结束时间
        endDate = enddate;

        // isview selects brand mode, and istwice doubles every total.
        isTwice = istwice;
        isCarModule = isview;

        // Every input the screen reads is a static field written just above, before the intent is
        // sent. Opening the activity any other way leaves it with whatever the previous start call
        // stored.
        Intent intent = new Intent(context, LuoexApplyCarSelectCarsActivityForServiceCenterFee.class);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Releases the route search and the dialog, and drops the static preselection list and
        // callback. The other static inputs stay until the next start call.
        super.onDestroy();
        if (mSearch!=null){
            mSearch.destroy();
        }
        if (gifDialog != null) {
            gifDialog.dismiss();
            gifDialog = null;
        }
        if (null != mListDataSelected) {
            mListDataSelected = null;
        }
        if (carTypeCallback!=null){
            carTypeCallback=null;
        }
    }

    /**
     * Builds the fee-estimate request from the service center, the start date, the end date and
     * the route distance in km as estimateMile, which stays "0" when no route was found. Without
     * an end date, one is computed from startDate and the route duration; if that throws, the
     * request goes out without endDate. The mode picks the brand-model or car-type endpoint, and
     * the answer arrives in onRequestComplete.
     */
    private void initData() {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("serviceOrganId", serviceOrganId);
        requestMap.put("isConfigureEstimateFee", "YES");
        requestMap.put("feeComputeType", "SHORTRENT");
        requestMap.put("startDate", startDate);

        if (JsonUtils.isEmpty(endDate)){
            try {
                requestMap.put("endDate", DateUtils.calculateEndDate(startDate,time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            requestMap.put("endDate", endDate);
        }

        requestMap.put("estimateMile", distance);
        HttpRequestTask2 httpReq = new HttpRequestTask2(this, null);
        httpReq.setRequestMode(2);
        httpReq.setCallback(this);
        if (isCarModule) {
            httpReq.execute(ApiUrls.estimateFeeBrandModelUrl, requestMap);
        } else {
            httpReq.execute(ApiUrls.estimateFeeCarTypeUrl, requestMap);
        }
    }

    @Override
    public void onRefresh() {
        // Flag 2 makes the next response replace the data, and pageIndex starts over.
        flag = 2;
        pageIndex = 0;
        //显示刷新控件动画
        swipe_container.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(true);
                initData();
            }
        }));
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Handles the driving search started by searchRout. A PERMISSION_UNFINISHED error repeats
        // the search and returns with the dialog still up. Any other error, or a null result,
        // keeps the previous distance and time.
        if (drivingRouteResult!=null){
            Log.d("mzkml","result" +drivingRouteResult);
        }
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
            searchRout();
            return;
        } else if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.d("mzkml","抱歉，未找到结果");
        } else if (drivingRouteResult.getRouteLines().size() >= 1) {
            // Locale.US keeps the decimal separator a dot whatever the device locale. The first
            // route's distance in metres becomes kilometres with two decimals; for example, 12340
            // becomes "12.34".
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            int ss = (drivingRouteResult.getRouteLines().get(0)).getDistance();
            distance = df.format(ss / 1000f);
            time = ((DrivingRouteLine) drivingRouteResult.getRouteLines().get(0)).getDuration();
            Log.d("mzkml","distancee" +distance);
        } else {
            Log.d("mzkml route result", "结果数<0");
        }
        // With a route or without one, the wait ends and the car types are loaded.
        if (gifDialog != null) {
            gifDialog.dismiss();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        reloadCarTypes();
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }
    /**
     * 线路搜索
     */
    private RoutePlanSearch mSearch = null;

    private void searchRout() {
        // 路线搜索
        List <PlanNode> passBy = new ArrayList<PlanNode>();
        // Stopovers missing either coordinate, or holding the text "null", are left out of the
        // route instead of being sent.
        if (stopoverBeans != null && stopoverBeans.size() != 0) {
            for (int i = 0; i < stopoverBeans.size(); i++) {
                if (!TextUtils.isEmpty(stopoverBeans.get(i).getLat()) && !TextUtils.equals("null", stopoverBeans.get(i).getLat())
                        && !TextUtils.isEmpty(stopoverBeans.get(i).getLng()) && !TextUtils.equals("null", stopoverBeans.get(i).getLng())
                        ){
                    passBy.add(PlanNode.withLocation(new LatLng(Double.valueOf(stopoverBeans.get(i).getLat()), Double.valueOf(stopoverBeans.get(i).getLng()))));
                }
            }
        }

        // With both end points, the loading dialog is shown and the driving search runs, and
        // reloadCarTypes follows from its callback. Without them, the fee request goes out at once
        // with distance "0".
        if (startPoint != null && endPoint != null) {
            Log.d("mzkml","gifDialog");
            View contentView = View.inflate(LuoexApplyCarSelectCarsActivityForServiceCenterFee.this, R.layout.car_easy_common_gif_dialog, null);
            gifDialog = CommonUtils.createDialog(LuoexApplyCarSelectCarsActivityForServiceCenterFee.this, contentView);
            ImageView iv_gif = (ImageView) contentView.findViewById(R.id.iv_gif);
            animationDrawable = (AnimationDrawable) iv_gif.getBackground();
            animationDrawable.start();
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(startPoint)
                    .to(endPoint)
                    .passBy(passBy));
        } else {
            reloadCarTypes();
        }
    }

    /**
     * Works like onRefresh, except that only the spinner waits for the posted runnable; the
     * request is sent right away.
     */
    private void reloadCarTypes() {
        flag = 2;
        pageIndex = 0;
        //显示刷新控件动画
        swipe_container.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(true);
            }
        }));
        initData();
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> params) {
        // Expects the keys result, message and model. A missing key throws a NullPointerException
        // that ends in the data-exception toast.
        try {
            boolean noData = false;
            String res = result.get("result").toString();
            String message = result.get("message").toString();
            if ("success".equals(res)) {
                String modelString = result.get("model").toString();
                Map<String, Object> m = JsonUtils.parseToMap(modelString);
                // A model that does not parse as a map is treated as an empty list.
                if (m == null) {
                    m = new HashMap<>();
                    m.put("list", "");
                }
                List<CarTypeBean> list = JsonUtils.fromJson(
                        m.get("list").toString(),
                        new TypeToken<List<CarTypeBean>>() {
                        });
                // On a refresh, an empty list empties mListDataT and shows the empty view with the
                // returned message. On a load-more, it only shows the no-data toast and keeps the
                // earlier rows.
                if (list == null || list.size() == 0) {
                    if (flag == 2) {
                        mListDataT.clear();
                        setEmptyState(true);
                        showToast(message);
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    if (list != null) {
                        if (flag == 2) {
                            mListDataT.clear();
                            mListDataT.addAll(list);
                        } else if (flag == 1) {
                            mListDataT.addAll(list);
                        }
                    }
                }
                // Brand mode sums the current mListDataBn, lets fillBrand collect brand models
                // from mListDataT, applies the search text again, restores earlier picks and then
                // redraws.
                if (isCarModule){
                    setSumPrice1();
                    fillBrand();
                    filterData();
                    builderPrice();
                    carModuleAdapter.notifyDataSetChanged();
                }else {
                    // The total is computed before mListData is filled or the preselection
                    // restored. In list mode, mListData is cleared and refilled from mListDataT
                    // on each response.
                    setSumPrice();
                    mListData.clear();
                    mListData.addAll(mListDataT);
                    filterData();
                    // Selections are restored on the same objects the adapter shows, so the
                    // notifyDataSetChanged that follows draws them as picked.
                    setDefaultSelected();
                    adapter.notifyDataSetChanged();
                }
                stopRefresh();
            }else {
                stopRefresh();
                noData = true;
                setEmptyState(noData);
                showToast(message);
            }

        } catch (Exception e) {
            e.printStackTrace();
            stopRefresh();
            showToast(getString(R.string.data_exception));
        }
    }

    private void fillBrand(){
        // Collecting each car type's brand models into mListDataBn is left to CommonUtils.
        CommonUtils.collectBrandModels(mListDataBn, mListDataT);
    }

    private void filterData() {
        // Applies filterStr to the current adapter. When nothing has been typed, filterStr is null
        // and is passed as it is.
        if (isCarModule){
            if (carModuleAdapter!=null){
                if (carModuleAdapter.getFilter() != null) {
                    carModuleAdapter.getFilter().filter(filterStr);
                }
            }
        }else {
            if (adapter!=null){
                if (adapter.getCarTypeFilter() != null) {
                    adapter.getCarTypeFilter().filter(filterStr);
                }
            }
        }
    }

    /**
     * Marks each earlier pick in mListData by matching carTypeId and copies its count; for
     * example, a pick with count 3 makes the matching row selected with count 3. The first match
     * wins, and an id that is no longer offered is ignored. The total is recomputed here only on
     * the first response.
     */
    private void setDefaultSelected() {
        if (null != mListDataSelected) {
            for (int i = 0; i < mListDataSelected.size(); i++) {
                String carTypeID = mListDataSelected.get(i).getCarTypeId();
                int selectCarCount = mListDataSelected.get(i).getSelectedCount();
                for (int j = 0; j < mListData.size(); j++) {
                    if (mListData.get(j).getCarTypeId().equals(carTypeID)) {
                        mListData.get(j).setSelected(true);
                        mListData.get(j).setSelectedCount(selectCarCount);
                        break;
                    }
                }
            }
        } else {
            Log.i("ApplyCarSelectCarsActiv", "mListDataSelected is null");
        }
        if (isFirst){
            setSumPrice();
            isFirst = false;
        }
    }

    private void builderPrice() {
        // Brand-mode counterpart of setDefaultSelected. A brand model is restored only when its
        // car type id, brand name and model name all match an entry in mListDataBn;
        // TextUtils.equals treats two nulls as equal.
        if (null != mListDataSelected) {
            for (int i = 0; i < mListDataSelected.size(); i++) {
                List<CarTypeBean.brandModelListBean> carTypeBrandModelBeen = mListDataSelected.get(i).getBrandModelList();
                String typeId = mListDataSelected.get(i).getCarTypeId();
                if (carTypeBrandModelBeen != null && carTypeBrandModelBeen.size() != 0) {
                    for (int j = 0; j < carTypeBrandModelBeen.size(); j++) {
                        CarTypeBean.brandModelListBean carTypeBrandModelBeenT = carTypeBrandModelBeen.get(j);
                        String brandName = carTypeBrandModelBeenT.getBrandName();
                        String modelName = carTypeBrandModelBeenT.getModelName();
                        int selectCarCount = carTypeBrandModelBeenT.getSelectedCount();
                        for (int k = 0; k < mListDataBn.size(); k++) {
                            CarTypeBean.brandModelListBean carTypeBrandModelBeenD = mListDataBn.get(k);
                            if (TextUtils.equals(typeId, carTypeBrandModelBeenD.getCartypeId())
                                    && TextUtils.equals(brandName, carTypeBrandModelBeenD.getBrandName())
                                    && TextUtils.equals(modelName, carTypeBrandModelBeenD.getModelName())) {
                                carTypeBrandModelBeenD.setSelected(true);
                                carTypeBrandModelBeenD.setSelectedCount(selectCarCount);
                                break;
                            }
                        }
                    }
                }

            }
        } else {
            Log.i("ApplyCarSelectCarsActiv", "mListDataSelected is null");
        }
        if (isFirst){
            setSumPrice1();
            isFirst = false;
        }
    }



    //设置空视图
    private void setEmptyState(boolean b){
        // Showing the empty view also hides the active list and the refresh container, so
        // pull-to-refresh cannot be used while it is shown.
        empty_view.setVisibility(b ? View.VISIBLE : View.GONE);
        if (isCarModule){
            carModuleList.setVisibility(b ? View.GONE : View.VISIBLE);
        }else {
            list1.setVisibility(b ? View.GONE : View.VISIBLE);
        }
        swipe_container.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    private void stopRefresh() {
        // Ends whichever indicator the current flag stands for: the refresh spinner for 2, the
        // load-more footer for 1.
        if (flag == 2) {
            swipe_container.setRefreshing(false);
        }
        if (flag == 1) {
            swipe_container.setLoading(false);
        }
    }

    @Override
    public void onLoad() {

    }

    /**
     * filterStr is updated only when the current adapter exposes a filter, so text typed before
     * the adapter exists is not kept for later responses.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {
            if (isCarModule){
                if (carModuleAdapter!=null){
                    if (carModuleAdapter.getFilter() != null) {
                        filterStr = arg0.toString();
                        carModuleAdapter.getFilter().filter(arg0.toString());
                    }
                }
            }else {
                if (adapter!=null){
                    if (adapter.getCarTypeFilter() != null) {
                        filterStr = arg0.toString();
                        adapter.getCarTypeFilter().filter(arg0.toString());
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes the screen without calling the callback, so the caller's list keeps its
        // earlier contents.
        if (id == R.id.text_cancel) {
            //取消了选择的车
            closeActivity();
        } else if (id == R.id.text_sure) {
            //选择车
            hanleReturnData();
        }

    }

    private void closeActivity() {
        finish();
    }

    //把获取到的车型信息回调给申请模块
    private void hanleReturnData() {
        // The caller's own list object from start is cleared and refilled, so the caller sees the
        // new picks through its reference; a new list is made only when none was passed. In brand
        // mode, the callback fires only when brand models exist, but the list is cleared either
        // way.
        if (mListDataSelected != null) {
            //清空已选
            mListDataSelected.clear();
        } else {
            mListDataSelected = new ArrayList<CarTypeBean>();
        }
        if (isCarModule){
            if (mListDataBn!=null&&mListDataBn.size()!=0){
                CommonUtils.collectSelected(mListDataBn, mListDataSelected);
                if (carTypeCallback !=null) {
                    carTypeCallback.onCarTypesSelected(mListDataSelected);
                }
                mListDataBn = null;
            }
        }else {
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i).isSelected()) {
                    mListDataSelected.add(mListData.get(i));
                }
            }
            if (carTypeCallback !=null) {
                carTypeCallback.onCarTypesSelected(mListDataSelected);
            }
            // Dropped just before finish; the callback has already received the selected objects
            // themselves.
            mListData = null;
        }
        finish();
    }
}
