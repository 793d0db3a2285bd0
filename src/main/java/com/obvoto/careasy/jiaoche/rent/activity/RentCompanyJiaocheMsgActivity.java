/*
 * Shows the handover details of one rented car to a rental company. The launch extras give the
 * order-car id, car number, SN, riding count and a fee-rule JSON. onCreate runs in a fixed order:
 * it finds the views and hides the main layout, reads the extras, binds the title, then requests
 * the order-car detail. bindDetail fills the views from the returned model and only then shows the
 * layout. It also stores the fee type, standard id, organ id, split-fee list and original mileage,
 * which the click handlers read later to open a fee-rule web dialog, explanatory dialogs, the
 * split-fee screen or the car trace list.
 */
package com.obvoto.careasy.jiaoche.rent.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.activity.RentCarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverMissMeal;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.FileUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.ProgressWebView;
import com.obvoto.careasy.baselib.view.SqqSwitchButton;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.rent.adapter.JiaocheAttrsAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.FinanceModeBean;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyJiaocheAttrsBean;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyJiaocheFeeLogBean;
import com.obvoto.careasy.jiaoche.rent.fee.RentFeeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 租赁公司查看交车详情
 */

public class RentCompanyJiaocheMsgActivity extends BaseActivity implements View.OnClickListener{
    private static final Double MILLION = 1000000.00;
    private static final Double HUNDRED_THOUSAND = 100000.00;

    private TextView carNoText;
    private TextView driverNameText;
    private TextView startDateText;
    private TextView endDateText;
    private TextView useCarTimeText;
    private TextView totalMileText;
    private TextView feeStandardText;
    private TextView financeModeText;
    private TextView totalFeeText;
    private TextView noteText;
    private TextView startLocationText;
    private TextView endLocationText;
    private LinearLayout routeLayout;

    private TextView otherFeeNoteText;

    private LinearLayout otherFeeNoteLayout;

    private AlwaysMarqueeTextView actualMileText;

    private TextView travelStartText;
    private LinearLayout travelStartLayout;

    private TextView travelEndText;
    private LinearLayout travelEndLayout;

    private ImageView checkImage;//查看业务里程按钮

    private LinearLayout actualMileLayout;

    private TextView travelDaysText;

    private LinearLayout allLayout;

    private LinearLayout financeModeLayout;

    private TextView discountText;

    private TextView runFeeText;

    private TextView titleText;

    private TextView ridingNumText;

    private TextView meterMileageText;

    private SqqSwitchButton transferSwitch;

    private TextView startMeterText;
    private LinearLayout startMeterLayout;

    private TextView endMeterText;
    private LinearLayout endMeterLayout;

    private TextView feeTypeText;

    //交车信息
    private ImageView checkMileImage;//查看表显里程按钮

    private String mileDiff;//交车信息里程差
    private String startMeter;//起始表数
    private String endMeter;//结束表数

    private ImageView startPicImage;//交车里程图片
    private ImageView endPicImage;
    /**
     * bindDetail appends the reply's start and end meter pictures to these lists with addAll and
     * then passes them to FileUtils.showImages for the matching image view.
     */
    private List<ImageDetailBean> startImageList = new ArrayList<>();
    private List<ImageDetailBean> endImageList = new ArrayList<>();

    /**
     * Chooses which explanation showTaskMileDialog puts in its dialog; it starts false, so the
     * plain business-mileage text is used unless this field is set elsewhere.
     */
    private boolean isTaskMile = false;

    private String originalTotalMile;//原始里程，用于判断是否手动修改
    private String originalTotalFee;//原始总费用
    private String recordedTotalFee;
    private String totalFee;//总费用

    //当前里程数
    private String totalMile;

    private TextView feeLogDetailsText;
    private LinearLayout feeLogLayout;//分段计费明细
    private View feeLogLine;//分隔线

    private ImageView feeDetailsImage;//费用明细图标

    private LinearLayout feeAttrsLayout;
    private NoScrollListView feeAttrsListView;
    private JiaocheAttrsAdapter attrsAdapter;
    private LinearLayout feeRuleLayout;

    private LinearLayout buyOutLayout;
    private TextView buyOutPriceText;

    private ProgressWebView webView;//WebView
    private LinearLayout webContainer;//webView容器
    /**
     * Starts as the launch extra; openCarTrace falls back to the displayed car number when this is
     * blank.
     */
    private String carNo;

    private String sn;//车辆的SN号
    /**
     * Fee-rule JSON from the launch extras. getFeeJsonString, getRoundMinute and
     * getMileCumulativeLadderCharge each parse it again on every call, and each falls back to a
     * default when the parse fails.
     */
    private String feeJson;//计费规则
    /**
     * Only forwarded to the split-fee screen in showFeeLogs.
     */
    private String orderId;
    /**
     * Key of the detail request and also passed to the car trace list.
     */
    private String orderCarId;
    private Intent receivedIntent;
    private Bundle extras;
    /**
     * Holds the dialog shown most recently; each show method overwrites it, and onDestroy
     * dismisses whichever one is current.
     */
    private Dialog dialog;
    /**
     * Read from the reply in bindDetail with a String cast.
     */
    private String enableRidingNumCharge;//是否启用搭载人数计费
    private String billStandardId;
    private String billName;//当前费用标准计费名称
    private String billPriceType;//费用标准类型
    private List<String> valueList = new ArrayList<>();

    private String carTypeId;//车型ID
    private String hasOtherFee;//是否含有其他费用
    private String modeId;//结算方式ID
    private String discount;//折扣比例
    private String carId;
    private String organId;
    private String deploySign;//租赁订单方案类型

    private LinearLayout missedMealLayout;//漏餐布局
    private TextView missedMealFeeText;//漏餐费用
    private DriverMissMeal driverMissMeal;//司机申请的漏餐信息

    private LinearLayout allDayFeeLayout;//全日制费用组成
    private TextView baseFeeText;//基本费用
    private TextView overHourFeeText;//超时费用
    private TextView overMileFeeText;//超里程费用
    private String baseFee;
    private String overHourFee;
    private String overMileFee;

    private LinearLayout trackLayout;//轨迹动画布局

    //查看分段计费明细
    private List<RentCompanyJiaocheFeeLogBean> feeLogList;
    private String travelDays;//出差天数
    private String ridingNum;//搭载人数用来计费
    private String startTime,endTime;//出车时间，还车时间

    private List<RentCompanyJiaocheAttrsBean> attrsList;

    /**
     * Read from the extras with a default of false; initTitle uses it only to choose the title
     * text.
     */
    private boolean isReimbursement;

    private double totalAmount = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_car_easy_jiaoche_msginfo);
        // Must run before bindDetail writes into the views; it also hides allLayout until a
        // successful reply arrives.
        findViews();
        // Runs before initTitle, which uses carNo and isReimbursement, and before the request,
        // which needs orderCarId.
        readIntent();
        initTitle();
        requestOrderDetail();
        onRefresh2();
    }

    //启动
    public static void launch(Activity context,String carNo, String orderCarId, String orderId, String sn, String ridingNum,String feeJson) {
        // Stores the six strings under the keys that readIntent reads. isReimbursement is not set
        // here, so readIntent falls back to false for screens opened this way.
        Intent intent = new Intent(context,RentCompanyJiaocheMsgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("carNo", carNo);
        bundle.putString("orderCarId", orderCarId);
        bundle.putString("orderId", orderId);
        bundle.putString("sn", sn);
        bundle.putString("ridingNum", ridingNum);
        bundle.putString("feeJson", feeJson);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void requestOrderDetail() {
        // Without a network nothing is requested, and allLayout stays hidden.
        if (NetworkUtil2.isNetworkAvailable(RentCompanyJiaocheMsgActivity.this)) {

            Map<String,String> params = new HashMap<>();
            params.put("orderCarId",orderCarId);

            HttpRequestTask2 task = new HttpRequestTask2(RentCompanyJiaocheMsgActivity.this,null);
            task.setLoadingType(0);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> map, Map<String, String> heards) {
                    // The reply is a map whose "result" must be "success". Its "model" entry is a
                    // JSON string that is turned into a map and bound; any other result shows the
                    // server's "message" instead.
                    if (((String) map.get("result")).equals("success")) {
                        String model = map.get("model").toString();

                        Map<String, Object> mapmodel = JsonUtils.toMap(model);

                        bindDetail(mapmodel);
                    }else {
                        CommonUtils.showMessage(RentCompanyJiaocheMsgActivity.this, map.get("message").toString());
                    }
                }
            });
            // Sends orderCarId as the only parameter to the order-car detail endpoint.
            task.execute(ApiUrls.orderCarDetailUrl,params);
        }
    }

    /**
     * Fills every view from the detail model and keeps the values that later clicks need. Most
     * text fields follow one rule: a value that is empty or is the text "null" shows as empty
     * text, and anything else is shown as it is.
     */
    private void bindDetail(Map<String, Object> mapmodel) {
        //车牌号
        String cars = mapmodel.get("carNo").toString();
        if (TextUtils.isEmpty(cars)||TextUtils.equals("null",cars)) {
            carNoText.setText("");
        }else {
            carNoText.setText(cars);
            // The title changes to the car number plus the info suffix only when the reply has a
            // car number; otherwise the title from initTitle stays.
            titleText.setText(cars+getString(R.string.lib_jiaoche_info));
        }
        //司机姓名
        String drivers = mapmodel.get("driverUserRealName").toString();
        if (TextUtils.isEmpty(drivers)||TextUtils.equals("null",drivers)) {
            driverNameText.setText("");
        }else {
            driverNameText.setText(drivers);
        }
        //开始日期
        startTime = mapmodel.get("startTime").toString();
        if (TextUtils.isEmpty(startTime)||TextUtils.equals("null",startTime)) {
            startDateText.setText("");
        }else {
            startDateText.setText(startTime);
        }
        //结束日期
        endTime = mapmodel.get("endTime").toString();
        if (TextUtils.isEmpty(endTime)||TextUtils.equals("null",endTime)) {
            endDateText.setText("");
        }else {
            endDateText.setText(endTime);
        }
        // The duration is formatted from the raw start and end texts; an empty result shows "0"
        // followed by the minute unit.
        String useCarTime = DateUtils.formatDuration(this,startTime,endTime);
        if (!TextUtils.isEmpty(useCarTime)) {
            useCarTimeText.setText(useCarTime);
        }else {
            useCarTimeText.setText("0"+getString(R.string.minute));
        }
        //总公里数
        if (null != mapmodel.get("totalMile")) {
            totalMile = mapmodel.get("totalMile").toString();
            // originalTotalMile keeps the raw server text as the baseline. For example, a text of
            // "null" shows an empty field, so the comparison in showFeeLogs finds them different.
            originalTotalMile = mapmodel.get("totalMile").toString();
            if (TextUtils.isEmpty(totalMile)||TextUtils.equals("null",totalMile)) {
                totalMileText.setText("");
            }else {
                totalMileText.setText(totalMile);
            }
        }else {
            // A missing totalMile key leaves originalTotalMile null; showFeeLogs then does not
            // mark the mileage as manually changed.
            totalMileText.setText("");
        }
        String otherFeeNote = mapmodel.get("otherFeeNote").toString();
        if (TextUtils.isEmpty(otherFeeNote)||TextUtils.equals("null",otherFeeNote)) {
            otherFeeNoteText.setText("");
        }else {
            otherFeeNoteText.setText(otherFeeNote);
        }

        // The main layout becomes visible only here, so it stays hidden after a failed request.
        allLayout.setVisibility(View.VISIBLE);//显示信息

        String travelStartTime = mapmodel.get("travelStartTime").toString();
        if (TextUtils.isEmpty(travelStartTime)||TextUtils.equals("null",travelStartTime)) {
            travelStartText.setText("");
            travelStartLayout.setVisibility(View.GONE);
        }else {
            // Travel times go through DateUtils.formatTime, and a row is hidden entirely when its
            // time is absent.
            travelStartText.setText(DateUtils.formatTime(travelStartTime));
            travelStartLayout.setVisibility(View.VISIBLE);
        }
        String travelEndTime = mapmodel.get("travelEndTime").toString();
        if (TextUtils.isEmpty(travelEndTime)||TextUtils.equals("null",travelEndTime)) {
            travelEndText.setText("");
            travelEndLayout.setVisibility(View.GONE);
        }else {
            travelEndText.setText(DateUtils.formatTime(travelEndTime));
            travelEndLayout.setVisibility(View.VISIBLE);
        }

        String actualMile = mapmodel.get("actualMile").toString();
        if (TextUtils.isEmpty(actualMile)||TextUtils.equals("null",actualMile)) {
            actualMileText.setText("");
            actualMileLayout.setVisibility(View.GONE);
        }else {
            // The actual-mileage row is shown only when the reply carries a value.
            actualMileText.setText(actualMile);
            actualMileLayout.setVisibility(View.VISIBLE);

        }
        String startAddress = mapmodel.get("startAddress").toString();
        if (TextUtils.isEmpty(startAddress)||TextUtils.equals("null",startAddress)) {
            startLocationText.setText("");
        }else {
            startLocationText.setText(startAddress);
        }
        String endAddress = mapmodel.get("endAddress").toString();
        if (TextUtils.isEmpty(endAddress)||TextUtils.equals("null",endAddress)) {
            endLocationText.setText("");
        }else {
            endLocationText.setText(endAddress);
        }
        String note = mapmodel.get("note").toString();
        if (TextUtils.isEmpty(note)||TextUtils.equals("null",note)) {
            noteText.setText("");
        }else {
            noteText.setText(note);
        }

        String reviewFeeConfListStr = mapmodel.get("reviewFeeConfList").toString();
        LogUtils.logJson("zkml","reviewFeeConfListStr->"+reviewFeeConfListStr);

        // The fee attribute list is parsed from a JSON string and reduced by
        // RentFeeUtil.filterShown. The list section is hidden when the result is null or empty;
        // otherwise a new adapter is built on each bind.
        attrsList = JsonUtils.fromJson(reviewFeeConfListStr, new TypeToken<List<RentCompanyJiaocheAttrsBean>>() {
        });
        attrsList = RentFeeUtil.filterShown(attrsList);
        if (null == attrsList || attrsList.size() == 0) {
            feeAttrsLayout.setVisibility(View.GONE);
        }else {
            feeAttrsLayout.setVisibility(View.VISIBLE);
            attrsAdapter = new JiaocheAttrsAdapter(attrsList,this);
            feeAttrsListView.setAdapter(attrsAdapter);
        }

        //其他费用备注如果含有其他项目，就显示其他项目备注
        hasOtherFee = RentFeeUtil.findIsShow(attrsList,"OTHERFEE");
        // The other-fee note row appears only when the filtered attributes report "YES" for the
        // OTHERFEE item; a null or other value hides it.
        if (TextUtils.isEmpty(hasOtherFee) || !"YES".equals(hasOtherFee)) {
            otherFeeNoteLayout.setVisibility(View.GONE);
        }else {
            otherFeeNoteLayout.setVisibility(View.VISIBLE);
        }

        travelDays = mapmodel.get("travelDays").toString();
        if (TextUtils.isEmpty(travelDays)||TextUtils.equals("null",travelDays)) {
            travelDaysText.setText("");
        }else {
            travelDaysText.setText(travelDays);
        }

        //总费用取自计费规则
        String fff = getFeeJsonString("totalFee");
        // The total fee is read from the feeJson extra, not from the reply. getFeeJsonString gives
        // "" when the key is missing or the JSON fails to parse, which leaves the field empty. The
        // run fee comes from the reply.
        String dddd = mapmodel.get("runFee").toString();//跑腿费
        totalFee = fff;
        // The original and recorded totals both start equal to the displayed total.
        originalTotalFee = totalFee;
        recordedTotalFee = totalFee;
        if (TextUtils.isEmpty(totalFee)||TextUtils.equals("null",totalFee)) {
            totalFeeText.setText("");
        }else {
            totalFeeText.setText(totalFee);
        }

        // Unlike the other fields, the run fee uses JsonUtils.isBlank to decide whether it is
        // empty.
        if (!JsonUtils.isBlank(dddd)) {
            runFeeText.setText(dddd);
        }else {
            runFeeText.setText("");

        }

        //折扣比例
        discount = mapmodel.get("discount").toString();
        if (TextUtils.isEmpty(discount)||TextUtils.equals("null",discount)) {
            discountText.setText("");
        }else {
            discountText.setText(discount);
        }

        carTypeId = mapmodel.get("carTypeId").toString();//车型ID
        ridingNum = mapmodel.get("ridingNum").toString();//搭载人数
        // The reply's riding count replaces the one from the extras. An empty value, "null" or "0"
        // becomes "1", both in the field and in ridingNum.
        if (TextUtils.isEmpty(ridingNum)||TextUtils.equals("null",ridingNum) || "0".equals(ridingNum)) {
            ridingNum="1";
            ridingNumText.setText("1");
        }else {
            ridingNumText.setText(ridingNum);
        }

        enableRidingNumCharge = (String) mapmodel.get("enableRidingNumCharge");//是否启用搭载人数
        carId = mapmodel.get("carId").toString();
        organId = mapmodel.get("organId").toString();
        // The plan type comes from the nested orderBaseDTO JSON. It is later put, with organId and
        // billStandardId, into the fee-rule page address.
        deploySign = JsonUtils.toMap(mapmodel.get("orderBaseDTO").toString()).get("deploySign").toString();//租赁订单方案类型

        //漏餐
        String driverMissMealStr = mapmodel.get("driverMissMealCnfDTO").toString();
        // The missed-meal config is parsed only when present; otherwise driverMissMeal stays null
        // and the missed-meal section is hidden.
        if (!JsonUtils.isBlank(driverMissMealStr)){
            driverMissMeal = JsonUtils.fromJson(driverMissMealStr,DriverMissMeal.class);
        }
        String missMealFee="";
        if (driverMissMeal!=null){
            missedMealLayout.setVisibility(View.VISIBLE);
            if (mapmodel.get("missMealFee")!=null){
                missMealFee = mapmodel.get("missMealFee").toString();
            }

            // When meals are settled by count, each count is parsed as an integer; a blank or
            // non-numeric count stays 0. For example, "2" gives 2 and "abc" gives 0.
            if ("YES".equals(driverMissMeal.getSettleWithTimes())) {
                //按次数结算
                String missBreakfastCount = mapmodel.get("missBreakfastCount").toString();
                String missLunchCount = mapmodel.get("missLunchCount").toString();
                String missDinnerCount = mapmodel.get("missDinnerCount").toString();

                int missBreakfastCountInt = 0;
                int missLunchCountInt = 0;
                int missDinnerCountInt = 0;


                if (!JsonUtils.isBlank(missBreakfastCount)){
                    try{
                        missBreakfastCountInt = Integer.valueOf(missBreakfastCount);
                    }catch (NumberFormatException e){
                    }
                }
                if (!JsonUtils.isBlank(missLunchCount)){
                    try{
                        missLunchCountInt = Integer.valueOf(missLunchCount);
                    }catch (NumberFormatException e){
                    }
                }
                if (!JsonUtils.isBlank(missDinnerCount)){
                    try{
                        missDinnerCountInt = Integer.valueOf(missDinnerCount);
                    }catch (NumberFormatException e){
                    }
                }

                driverMissMeal.setMissBreakfastNum(missBreakfastCountInt);
                driverMissMeal.setMissLunchNum(missLunchCountInt);
                driverMissMeal.setMissDinnerNum(missDinnerCountInt);

            }

            // A missing or blank missed-meal fee becomes "0" before it is stored in the bean and
            // shown.
            if (JsonUtils.isBlank(missMealFee)){
                missMealFee="0";
            }
            driverMissMeal.setMissMealFee(missMealFee);
            missedMealFeeText.setText(missMealFee);
        }else {
            missedMealLayout.setVisibility(View.GONE);
        }


        //里程差       表数
        startMeter = mapmodel.get("startWatch").toString();//表数
        if (TextUtils.isEmpty(startMeter)||TextUtils.equals("null",startMeter)) {
            startMeterText.setText("");
        }else {
            startMeterText.setText(startMeter);
        }
        //上传的图片
        String startPic = (String) mapmodel.get("startTaskDriverHandWatchPicList");//实际出车表数上传的图片
        // The start meter picture list is a JSON string; the image view is hidden when the parsed
        // list is null or empty.
        List<ImageDetailBean> startPicList = JsonUtils.fromJson(startPic,new TypeToken<List<ImageDetailBean>>() {});
        if (null==startPicList||startPicList.size()==0) {
            startPicImage.setVisibility(View.GONE);
        }else {
            startPicImage.setVisibility(View.VISIBLE);
            startImageList.addAll(startPicList);
            //设置图片显示
            FileUtils.showImages(RentCompanyJiaocheMsgActivity.this,startImageList, startPicImage);
        }

        endMeter = mapmodel.get("endWatch").toString();
        if (TextUtils.isEmpty(endMeter)||TextUtils.equals("null",endMeter)) {
            endMeterText.setText("");
        }else {
            endMeterText.setText(endMeter);
        }
        //上传的图片
        String endPic = (String) mapmodel.get("driverHandWatchPicList");
        // The end pictures follow the same rule as the start pictures, using the
        // driverHandWatchPicList entry.
        List<ImageDetailBean> endPicList = JsonUtils.fromJson(endPic,new TypeToken<List<ImageDetailBean>>() {});
        if (null==endPicList||endPicList.size()==0) {
            endPicImage.setVisibility(View.GONE);
        }else {
            endPicImage.setVisibility(View.VISIBLE);
            endImageList.addAll(endPicList);
            //设置图片显示
            FileUtils.showImages(RentCompanyJiaocheMsgActivity.this,endImageList, endPicImage);
        }

        // Both meter readings must be present before the difference is computed, and both must
        // then parse as decimals. The switch is enabled and the difference shown only when the end
        // is larger. For example, start 1200 and end 1350.5 pass 150.5 to DecimalUtils.format; an
        // end at or below the start shows "-".
        if (TextUtils.isEmpty(startMeter)||TextUtils.equals("null",startMeter)|| TextUtils.isEmpty(endMeter)||TextUtils.equals("null",endMeter)) {
            transferSwitch.setClickable(false);
            transferSwitch.setEnabled(false);
            meterMileageText.setText("-");
        }else {
            double startNum = Double.parseDouble(startMeter);
            double endNum = Double.parseDouble(endMeter);
            if (endNum > startNum) {
                transferSwitch.setClickable(true);
                transferSwitch.setEnabled(true);
                mileDiff = DecimalUtils.format(endNum - startNum);//业务里程（ 表数）
                meterMileageText.setText(mileDiff);
            }else {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                meterMileageText.setText("-");
            }
        }

        //取得费用标准类型，来判断当前的计费类型
        billStandardId = mapmodel.get("billStandardId").toString();//当前的费用标准id
        // billStandardId and billPriceType are kept for the fee-rule dialog and the split-fee
        // screen; billPriceType also drives updateFeeTypeView just below.
        billPriceType = mapmodel.get("billPriceType").toString();//当前费用标准的费用类型
        billName = mapmodel.get("billName").toString();
        //寻找合适的计费规则类型
        updateFeeTypeView(mapmodel);
        // A missing standard name is shown through StringDisplayUtil.nullToDash.
        feeStandardText.setText(StringDisplayUtil.nullToDash(billName));

        //当计费类型为全日租时，显示分段计费
        if ("WHOLLYRENT".equals(billPriceType)) {
            // Only the whole-day rent type shows the split-fee entry, the base, overtime and
            // over-mileage breakdown, and the separator line.
            feeLogLayout.setVisibility(View.VISIBLE);
            allDayFeeLayout.setVisibility(View.VISIBLE);
            feeLogLine.setVisibility(View.VISIBLE);

        }else {
            feeLogLayout.setVisibility(View.GONE);
            allDayFeeLayout.setVisibility(View.GONE);
            feeLogLine.setVisibility(View.GONE);

        }

        //全日租需求，分段计费中费用
        baseFee = mapmodel.get("baseFee").toString();
        if (TextUtils.isEmpty(baseFee)||TextUtils.equals("null",baseFee)) {
            baseFeeText.setText("");
        }else {
            baseFeeText.setText(baseFee);
        }
        overHourFee = mapmodel.get("overHourFee").toString();
        if (TextUtils.isEmpty(overHourFee)||TextUtils.equals("null",overHourFee)) {
            overHourFeeText.setText("");
        }else {
            overHourFeeText.setText(overHourFee);
        }
        overMileFee = mapmodel.get("overMileFee").toString();
        if (TextUtils.isEmpty(overMileFee)||TextUtils.equals("null",overMileFee)) {
            overMileFeeText.setText("");
        }else {
            overMileFeeText.setText(overMileFee);
        }
        //加载分段计费数据
        String splitFeeListStr = mapmodel.get("splitFeeList").toString();
        // The split-fee list is parsed for every fee type and kept for showFeeLogs.
        feeLogList = JsonUtils.fromJson(splitFeeListStr,new TypeToken<List<RentCompanyJiaocheFeeLogBean>>() {});

        String financeModeBaseDTOListStr = (String) mapmodel.get("financeModeBaseDTOList");
        modeId = (String) mapmodel.get("modeId");
        // The finance mode list and modeId are read with String casts. findFinanceMode never
        // returns null, so the name can be set directly.
        List<FinanceModeBean> jiesuanList = JsonUtils.fromJson(financeModeBaseDTOListStr,new TypeToken<List<FinanceModeBean>>() {});
        FinanceModeBean financeModeBean = findFinanceMode(jiesuanList,modeId);
        financeModeText.setText(financeModeBean.getModeName());
    }

    /**
     * A buyout price type shows the buyout price followed by the per-car yuan suffix, hides the
     * fee-rule section and hides the fee details icon. Any other type shows the fee-rule section.
     * The icon is only ever hidden here, never shown again.
     */
    private void updateFeeTypeView(Map<String, Object> mapmodel) {
        if (JsonUtils.isEqual(billPriceType,"BUYOUT_PRICE")) {

            buyOutLayout.setVisibility(View.VISIBLE);
            feeRuleLayout.setVisibility(View.GONE);
            feeTypeText.setText(getString(R.string.fee_type_buy_out));
            String buyoutPrice = (String) mapmodel.get("buyoutPrice");
            buyOutPriceText.setText(StringDisplayUtil.nullToEmpty(buyoutPrice)+getString(R.string.one_car_yuan));

            feeDetailsImage.setVisibility(View.GONE);
        }else {
            buyOutLayout.setVisibility(View.GONE);
            feeRuleLayout.setVisibility(View.VISIBLE);
            feeTypeText.setText(getString(R.string.fee_type_rule));

        }
    }

    /**
     * Hides the finance mode row when the list is null or empty. It returns the first bean whose
     * modeId equals the given id. When the list is empty, the id is blank or nothing matches, it
     * returns a new bean named with the alljisuan string.
     */
    private FinanceModeBean findFinanceMode(List<FinanceModeBean> jiesuanList, String modeId) {
        if (null==jiesuanList||jiesuanList.size()==0) {
            financeModeLayout.setVisibility(View.GONE);
        }else {
            financeModeLayout.setVisibility(View.VISIBLE);
            for (FinanceModeBean bean:jiesuanList) {
                if (!TextUtils.isEmpty(modeId) && modeId.equals(bean.getModeId())) {
                    return bean;
                }
            }
        }

        return new FinanceModeBean("", getString(R.string.alljisuan),"");
    }


    private void findViews() {
        //费用标准类型
        feeTypeText = (TextView) findViewById(R.id.tv_fee_type);
        buyOutLayout = (LinearLayout) findViewById(R.id.ll_buy_out);
        feeRuleLayout = (LinearLayout) findViewById(R.id.ll_fee_rule);
        buyOutPriceText = (TextView) findViewById(R.id.tv_buy_out_price);

        //显示车牌号
        carNoText = (TextView) findViewById(R.id.carnos);
        //司机姓名
        driverNameText = (TextView) findViewById(R.id.drivers);
        //开始、结束时间、车次
        startDateText = (TextView) findViewById(R.id.startDate);
        endDateText = (TextView) findViewById(R.id.endDate);
        useCarTimeText = (TextView) findViewById(R.id.useCarTime);
        //总公里
        totalMileText = (TextView) findViewById(R.id.et_shiji);
        //查看周履
        routeLayout = (LinearLayout) findViewById(R.id.showzhoulvRel);
        // The route row is shown only when the application-wide routeSwitch is "YES".
        if ("YES".equals(CarEasyApplication.routeSwitch)){
            routeLayout.setVisibility(View.VISIBLE);
        }else {
            routeLayout.setVisibility(View.GONE);
        }
        //备注
        noteText = (TextView) findViewById(R.id.et_beizhu);
        //计费标准、结算方式
        feeStandardText = (TextView) findViewById(R.id.feeStandardsTextViewTextView);
        financeModeText = (TextView) findViewById(R.id.jisuanTextViewTextView);
        financeModeLayout = (LinearLayout) findViewById(R.id.showjiesuanType);
        //总费用
        totalFeeText = (TextView) findViewById(R.id.et_travel);
        //出差起始，结束日期
        travelStartLayout = (LinearLayout) findViewById(R.id.showchuchaiStartDate);
        travelStartText = (TextView) findViewById(R.id.chuchaiStartDate);
        travelEndLayout = (LinearLayout) findViewById(R.id.showchuchaiendDate);
        travelEndText = (TextView) findViewById(R.id.chuchaiendDate);
        actualMileLayout  = (LinearLayout) findViewById(R.id.showactualMile);
        actualMileText = (AlwaysMarqueeTextView) findViewById(R.id.actualMile);
        //实际上车地点
        startLocationText = (TextView) findViewById(R.id.atualUplocation);
        //实际下车地点
        endLocationText = (TextView) findViewById(R.id.atualDownlocation);
        //其他费用备注
        otherFeeNoteLayout = (LinearLayout) findViewById(R.id.othefeeNoteShow);
        otherFeeNoteText = (TextView) findViewById(R.id.et_other_note);
        //起始表数
        startMeterText = (TextView) findViewById(R.id.startmabiaowatch);
        startMeterLayout = (LinearLayout) findViewById(R.id.showstartmarbiao);
        //起始图片
        startPicImage = (ImageView) findViewById(R.id.startpic_image);
        //出差天数
        travelDaysText = (TextView) findViewById(R.id.et_chuchaidays);
        // 结束表数
        endMeterText = (TextView) findViewById(R.id.mabiaowatch);
        endMeterLayout = (LinearLayout) findViewById(R.id.showmarbiao);
        //结束图片
        endPicImage = (ImageView) findViewById(R.id.endpic_image);
        //查看表显里程按钮
        checkMileImage = (ImageView) findViewById(R.id.iv_checkMa);
        checkMileImage.setOnClickListener(this);
        //表显里程
        meterMileageText = (TextView) findViewById(R.id.mabiaolicheng);
        transferSwitch = (SqqSwitchButton) findViewById(R.id.sw_transfer);
        // The transfer switch starts unchecked; bindDetail enables it only for a valid meter
        // difference.
        transferSwitch.setChecked(false);
        //折扣比例
        discountText = (TextView) findViewById(R.id.et_zhekoulv);
        //跑腿费
        runFeeText = (TextView) findViewById(R.id.et_zhekoujia);
        //查看业务里程
        checkImage = (ImageView) findViewById(R.id.iv_check);
        //搭载人数，默认为1
        ridingNumText = (TextView) findViewById(R.id.et_nchengcheums);

        //费用明细图标
        feeDetailsImage = (ImageView) findViewById(R.id.iv_feeDetails);
        //分段计费
        feeLogLine = findViewById(R.id.showfeeLogLine);
        feeLogLayout = (LinearLayout) findViewById(R.id.showFeeLog);
        feeLogDetailsText = (TextView) findViewById(R.id.fee_logDetails);//显示分段计费
        //全日租需求
        allDayFeeLayout = (LinearLayout) findViewById(R.id.showAllDayFee);
        baseFeeText = (TextView) findViewById(R.id.et_jibenfee);
        overHourFeeText = (TextView) findViewById(R.id.et_overtimefee);
        overMileFeeText = (TextView) findViewById(R.id.et_overkmfee);
        //当前计费规则列表视图
        feeAttrsListView = (NoScrollListView) findViewById(R.id.lv_addFeeAttrs);
        feeAttrsLayout = (LinearLayout) findViewById(R.id.showlistView);
        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        //车辆轨迹
        trackLayout = (LinearLayout) findViewById(R.id.guijicar);
        //漏餐
        missedMealLayout = (LinearLayout) findViewById(R.id.missed_ll);
        missedMealFeeText = (TextView) findViewById(R.id.missed_tv);
        //隐藏掉信息
        allLayout.setVisibility(View.GONE);

        // Every clickable view sends its click to this activity's onClick, which dispatches by
        // view id.
        checkImage.setOnClickListener(this);
        feeDetailsImage.setOnClickListener(this);
        feeLogLayout.setOnClickListener(this);
        feeLogDetailsText.setOnClickListener(this);
        trackLayout.setOnClickListener(this);

    }



    private void initTitle() {

        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(RentCompanyJiaocheMsgActivity.this, "");
        titleText = actionBarTitleHelper.getTitleView();
        // Runs before the reply, so a non-reimbursement title uses the carNo from the extras;
        // bindDetail later replaces it when the reply has a car number.
        if (isReimbursement) {
            titleText.setText(getString(R.string.orderdetails));

        }else {
            //租赁车车牌 交车信息
            titleText.setText(carNo+getString(R.string.lib_jiaoche_info));
        }

    }

    /**
     * The keys match those written by launch; isReimbursement defaults to false when absent.
     */
    private void readIntent() {
        receivedIntent = getIntent();
        if (receivedIntent != null) {
            extras = receivedIntent.getExtras();
            if (extras != null) {
                orderId = extras.getString("orderId");
                orderCarId = extras.getString("orderCarId");
                carNo = extras.getString("carNo");
                ridingNum = extras.getString("ridingNum");
                feeJson = extras.getString("feeJson");
                sn = extras.getString("sn");
                isReimbursement = extras.getBoolean("isReimbursement", false);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView exists only after the fee-rule dialog has been opened. It is removed from
        // its container before loading stops and it is destroyed.
        if (webView != null) {
            webContainer.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }

        // The last dialog is dismissed and cleared so it does not outlive the activity.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //计费规则
    private void showFeeDetailDialog(String billPriceType) {
        // A blank fee type, as before the reply sets billPriceType, shows a prompt to choose a fee
        // standard instead of the dialog.
        if (!TextUtils.isEmpty(billPriceType)) {
            String weUrl2 = "";
            View contentView = View.inflate(this, R.layout.jiaoche_car_easy_rent_jiaoche_computerrule_allday_item, null);
            dialog = CommonUtils.showCustomDialog(this, contentView, 1.0f, 0.0f);
            TextView title = (TextView) contentView.findViewById(R.id.title);
            title.getPaint().setFakeBoldText(true);
            //从计费规则里面获取

            weUrl2 = ApiUrls.orderFeeRuleUrl + "?deploySign="+deploySign+"&organId=" + organId + "&billStandardId="+billStandardId+"&feeType=" + billPriceType+"&roundMinute="+getRoundMinute("roundMinute")+"&mileCumulativeLadderCharge="+getMileCumulativeLadderCharge("mileCumulativeLadderCharge");
            // The rule page address joins deploySign, organId and billStandardId from bindDetail,
            // the fee type, and two options from feeJson. For example, feeJson
            // {"roundMinute":"15"} gives roundMinute=15 and the default
            // mileCumulativeLadderCharge=NO.
            LogUtils.logJson("zkml","weUrl2--->"+weUrl2);
            // A WebView from an earlier dialog is detached and destroyed before the new dialog's
            // WebView replaces the field.
            if (webView != null) {
                webContainer.removeView(webView);
                webView.stopLoading();
                webView.destroy();
            }
            webView = (ProgressWebView) contentView.findViewById(R.id.progressView);
            webContainer = (LinearLayout) contentView.findViewById(R.id.ll_container);
            //设置屏幕自适应
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            // Returning true after loadUrl keeps every link inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                    webView.loadUrl(str);
                    return true;
                }
            });
            //下载
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String
                        mimetype, long contentLength) {
                    if (url == null) return;
                    // Only http and https download links are handed to an external viewer. Any
                    // other scheme is ignored.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });
            // The dialog is already showing, so the page loads with its progress shown inside the
            // WebView.
            webView.loadUrl(weUrl2);// 加载链接
            TextView iv_clickOk = (TextView) contentView.findViewById(R.id.iv_clickOk);
            iv_clickOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }else {
            showToast(R.string.pleaseseectfee);
        }
    }

    private String getRoundMinute(String value) {
        // Returns the roundMinute value from feeJson as a string, or "1" when the key is missing
        // or the JSON fails to parse. For example, {"roundMinute":30} gives "30". Any argument
        // other than "roundMinute" gives "".
        String qcsl = "";
        try {

            JSONObject jsonObject = new JSONObject(feeJson);

            //取舍单位，缺省为1
            if ("roundMinute".equals(value)) {
                if (jsonObject.has("roundMinute")) {
                    qcsl = jsonObject.getString("roundMinute");
                    return qcsl;
                } else {
                    qcsl = "1";
                    return qcsl;
                }
            }
        }catch (Exception e){
            if ("roundMinute".equals(value)) {
                return "1";
            }
        }
        return qcsl;
    }

    private String getMileCumulativeLadderCharge(String value) {
        // Returns mileCumulativeLadderCharge from feeJson, or "NO" when the key is missing or the
        // JSON fails to parse. Any other argument gives "".
        String qcsl = "";
        try {

            JSONObject jsonObject = new JSONObject(feeJson);

            //公里数累加阶梯计费，默认为不开启
            if ("mileCumulativeLadderCharge".equals(value)) {
                if (jsonObject.has("mileCumulativeLadderCharge")){
                    qcsl = jsonObject.getString("mileCumulativeLadderCharge");
                    return qcsl;
                }else {
                    qcsl = "NO";
                    return qcsl;
                }
            }
        }catch (Exception e){
            if ("mileCumulativeLadderCharge".equals(value)) {
                return "NO";
            }
        }
        return qcsl;
    }

    //分段计费
    private void showFeeLogs() {
        //获取分段计费数据
        LogUtils.logJson("zkml", "splitFeeListStrList-->" + feeLogList);
        // A null or empty split list, or a first entry without its category fee DTO, shows the
        // no-split message and opens nothing.
        if (null==feeLogList || feeLogList.size()==0) {
            showToast(R.string.jiaoche_nofenduan);
        }else {
            if (feeLogList.size() > 0) {
                if (null==feeLogList.get(0).getFeeSplitCategoryFeeDTO()){
                    showToast(R.string.jiaoche_nofenduan);
                    return;
                }
            }

            // The mileage sent on is the trimmed text currently in the field, not the stored
            // totalMile.
            String selectMile = totalMileText.getText().toString().trim();

            String isHandModifyMile = "NO";
            // The mileage is marked as manually changed whenever the displayed text differs from
            // the value the server sent, even if only by formatting. With no value sent, it is not.
            if (originalTotalMile != null && !originalTotalMile.equals(selectMile)) {
                isHandModifyMile = "YES";
            }

            // The split list is passed as a Serializable extra, together with the order id, the
            // manual-change flag, the mileage and the fee standard id.
            Intent intent = new Intent(RentCompanyJiaocheMsgActivity.this,RentCompanyJiaocheFeeLogMsgActivity.class);
            intent.putExtra("mJiaocheFeeLogBeanList", (Serializable) feeLogList);
            intent.putExtra("mOrderId", orderId);
            intent.putExtra("isHandModifyMile", isHandModifyMile);
            intent.putExtra("totalMils", selectMile);
            intent.putExtra("mSelectbillStandardId", billStandardId);


            // Opened for a result with request code 10.
            startActivityForResult(intent,10);
        }
    }

    /**
     * Shows a fixed explanation of meter mileage; its OK text dismisses it. It is stored in dialog
     * so that onDestroy can dismiss it too.
     */
    private void showMeterDialog() {//查看表显里程对话框
            View contentView = View.inflate(this, R.layout.jiaoche_car_easy_rent_jiaoche_mabiaoalert_item, null);
            dialog = CommonUtils.showCustomDialog(this, contentView, 1.0f, 0.0f);
            TextView title = (TextView) contentView.findViewById(R.id.title);
            title.getPaint().setFakeBoldText(true);
            TextView iv_clickOk = (TextView) contentView.findViewById(R.id.iv_clickOk);
            iv_clickOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
    }

    /**
     * Both branches inflate the same layout with the same bold title and an OK that dismisses;
     * only the body text differs with isTaskMile.
     */
    private void showTaskMileDialog() {//业务里程对话框
        if (isTaskMile) {
            View contentView2 = View.inflate(this, R.layout.jiaoche_car_easy_rent_jiaoche_taskmilealert_item, null);
            dialog = CommonUtils.showCustomDialog(this, contentView2, 1.0f, 0.0f);
            TextView title2 = (TextView) contentView2.findViewById(R.id.title);
            title2.setText(R.string.yewulicheng);
            title2.getPaint().setFakeBoldText(true);
            TextView iv_clickOk2 = (TextView) contentView2.findViewById(R.id.iv_clickOk);
            TextView showcontent2 = (TextView) contentView2.findViewById(R.id.showcontent);
            showcontent2.setText(getString(R.string.yewumabiaolichengalert));
            iv_clickOk2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }else {
            View contentView2 = View.inflate(this, R.layout.jiaoche_car_easy_rent_jiaoche_taskmilealert_item, null);
            dialog = CommonUtils.showCustomDialog(this, contentView2, 1.0f, 0.0f);
            TextView title2 = (TextView) contentView2.findViewById(R.id.title);
            title2.setText(R.string.yewulicheng);
            title2.getPaint().setFakeBoldText(true);
            TextView iv_clickOk2 = (TextView) contentView2.findViewById(R.id.iv_clickOk);
            TextView showcontent2 = (TextView) contentView2.findViewById(R.id.showcontent);
            showcontent2.setText(getString(R.string.yewulichengalert));
            iv_clickOk2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 查看车辆轨迹
     */
    private void openCarTrace() {
        // When the extras gave no car number, the displayed one is used. The trace list receives
        // the SN, the order-car id and a one-element car list.
        ArrayList<String> carNoList = new ArrayList<>();
        if (JsonUtils.isBlank(carNo)) {
            carNo = carNoText.getText().toString().trim();
        }
        carNoList.add(carNo);

        RentCarTraceListActivity.launch(RentCompanyJiaocheMsgActivity.this,sn,orderCarId,carNoList,true,"NO");
    }


    @Override
    public void onClick(View view) {
        // Handlers run even before the reply arrives. For example, a fee details tap then passes a
        // null type and shows the prompt, and a split-fee tap sees a null list and shows the
        // no-split message.
        int id = view.getId();
        if(id == R.id.iv_check){
            showTaskMileDialog();
        }else if(id == R.id.iv_feeDetails){//先判断计费类型在显示费用明细
            showFeeDetailDialog(billPriceType);
        }else if(id == R.id.showFeeLog || id == R.id.fee_logDetails){
                showFeeLogs();
        }else if(id == R.id.iv_checkMa){
                showMeterDialog();
        }else if (id == R.id.guijicar) {
            openCarTrace();
        }
    }

    private void onRefresh2() {


    }


    /**
     * 取计费规则中key对应的值，没有则返回空串
     */
    private String getFeeJsonString(String key) {
        // A parse failure also yields "". For a value that is not a string, JSONObject.getString
        // returns its text form: {"totalFee":128.5} gives "128.5".
        String value = "";
        try {

            JSONObject jsonObject = new JSONObject(feeJson);
            if (jsonObject.has(key)) {
                value = jsonObject.getString(key);
            }
        } catch (Exception e) {
        }
        return value;
    }

}
