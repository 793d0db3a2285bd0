/*
 * Shows a read-only detail screen for one vehicle order. onCreate binds the views, reads the
 * intent extras and sets the title, then asks the server for the order detail. On success the
 * "model" JSON becomes a map, and fillOrderInfo writes each value into its view, blanking or
 * hiding rows whose value is empty or the text "null". Values kept from that map (billPriceType,
 * billStandardId, deploySign, organId, feeLogList, the mileage readings) are read later by the
 * click handlers. Those handlers open a fee-rule web dialog, the split-fee log screen or the trace
 * list. The billJson extra is parsed again on each read by getJsonField, getRoundMinute and
 * getMileLadderCharge.
 */
package com.obvoto.careasy.jiaoche.servicecenter.activity;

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
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.FinanceModeBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.FileUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.ProgressWebView;
import com.obvoto.careasy.baselib.view.SqqSwitchButton;
import com.obvoto.careasy.jiaoche.R;
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaocheAttrsAdapter;
import com.obvoto.careasy.jiaoche.servicecenter.JiaocheAttrsUtil;
import com.obvoto.careasy.jiaoche.servicecenter.bean.JiaocheAttrsBean;
import com.obvoto.careasy.jiaoche.servicecenter.bean.JiaocheFeeLogBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is the click listener for every view registered in bindViews, and onClick
 * dispatches by view id.
 */
public class SCJiaocheMsgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order id from the intent, forwarded to the fee log screen as mOrderId.
     */
    private String orderId;
    /**
     * Sent as the request parameter of the detail query and passed to the trace list.
     */
    private String requestId;
    /**
     * Used in the default title; openTraceList replaces it with the displayed car number when it
     * is empty.
     */
    private String titleText;
    /**
     * Starts as the intent value but is overwritten from the detail map, and becomes "1" when the
     * server sends empty, "null" or "0".
     */
    private String ridingNum;
    /**
     * Raw JSON text from the intent that the total fee, rounding minute and ladder flag are read
     * from; it is parsed again on every read.
     */
    private String billJson;
    /**
     * Only used when opening the trace list.
     */
    private String carId;
    private LinearLayout contentLayout;
    private LinearLayout financeModeLayout;
    /**
     * Set from the detail map; it goes into the fee-rule URL and is forwarded to the fee log
     * screen.
     */
    private String billStandardId;
    /**
     * Set from the detail map; "WHOLLYRENT" shows the fee log and all-day fee rows, and
     * showFeeDialog needs it to be non-empty.
     */
    private String billPriceType;
    private LinearLayout otherFeeLayout;
    private LinearLayout attrsLayout;
    /**
     * Fee attribute beans from reviewFeeConfList, kept only after JiaocheAttrsUtil.filterShown.
     */
    private List<JiaocheAttrsBean> attrsList;
    private JiaocheAttrsAdapter attrsAdapter;
    private LinearLayout travelStartLayout;
    private LinearLayout travelEndLayout;
    private LinearLayout actualMileLayout;
    private ImageView startPicView;
    private ImageView endPicView;
    /**
     * organId and deploySign go into the fee-rule URL built in showFeeDialog.
     */
    private String organId;
    private String orgName;
    private String deploySign;
    /**
     * Visible only when CarEasyApplication.nickname equals "YES", decided once in bindViews.
     */
    private LinearLayout rateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_msginfo);
        bindViews();
        // readIntentExtras must run before initTitle and doHttpData, because the title uses
        // isReimbursement and titleText, and the request uses requestId.
        readIntentExtras();
        initTitle();
        // The request runs asynchronously, so the views stay empty and contentLayout stays hidden
        // until the callback reaches fillOrderInfo.
        doHttpData();
        onRefresh2();
    }

    /**
     * 查询订单详情并更新UI
     */
    private void doHttpData() {
        // With no network nothing is requested and no message is shown, so the content layout
        // stays hidden.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String,String> params = new HashMap<>();
            // requestId is the only request parameter.
            params.put("",requestId);
            HttpRequestTask2 task = new HttpRequestTask2(this,null);
            task.setLoadingMode(0);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> params, Map<String, String> headers) {
                    // Only the exact string "success" counts as success; any other result shows
                    // the server's "message" text as a message.
                    String result = (String) params.get("result");
                    if (result.equals("success")){
                        // The "model" value is turned back into text and parsed into a map, so
                        // nested objects arrive as strings that later steps parse again.
                        String message = params.get("model").toString();
                        Map<String, Object> mMap = JsonUtils.parseMap(message);
                        fillOrderInfo(mMap);
                    }else {
                        CommonUtils.showMessage(SCJiaocheMsgActivity.this,params.get("message").toString());
                    }
                }
            });
            task.execute(ApiUrls.orderCarDetailUrl,params);
        }
    }
    /**
     * 根据车辆单详情请求结果更新车辆单数据
     *
     * @param map 接口返回数据解析后得到的map
     */
    private void fillOrderInfo(Map<String, Object> map) {
        //car no
        String carNo = map.get("").toString();
        // The title becomes the car number plus a suffix only when a car number exists; otherwise
        // the title from initTitle stays.
        if (TextUtils.isEmpty(carNo) || TextUtils.equals("null", carNo)) {
            carNoText.setText("");
        } else {
            carNoText.setText(carNo);
            titleView.setText(carNo + getString(R.string.lib_jiaoche_info));
        }

        String driver = map.get("driverUserRealName").toString();
        if (TextUtils.isEmpty(driver) || TextUtils.equals("null", driver)) {
            driverNameText.setText("");
        } else {
            driverNameText.setText(driver);
        }

        startTime = map.get("startTime").toString();
        if (TextUtils.isEmpty(startTime) || TextUtils.equals("null", startTime)) {
            startDateText.setText("");
        } else {
            startDateText.setText(startTime);
        }


        endTime = map.get("endTime").toString();
        if (TextUtils.isEmpty(endTime) || TextUtils.equals("null", endTime)) {
            endDateText.setText("");
        } else {
            endDateText.setText(endTime);
        }

        // Duration comes from the start and end time strings; when DateUtils returns empty, "0"
        // plus the minute label is shown.
        String calculateDate = DateUtils.getDuration(SCJiaocheMsgActivity.this, startTime, endTime);
        if (!TextUtils.isEmpty(calculateDate)) {
            useCarTimeText.setText(calculateDate);
        } else {
            useCarTimeText.setText("0" + getString(R.string.minute));
        }
        // Only this field checks for a missing key first. totalMileOriginal keeps the loaded value
        // so openFeeLogActivity can tell whether the displayed mileage differs.
        if(map.get("totalMile")!=null){
            totalMile = map.get("totalMile").toString();
            totalMileOriginal = map.get("totalMile").toString();
            if (TextUtils.isEmpty(totalMile) || TextUtils.equals("null", totalMile)) {
                totalMileText.setText("");
            } else {
                totalMileText.setText(totalMile);
            }
        }else{
            totalMileText.setText("");
        }
        String otherNote = map.get("otherFeeNote").toString();
        if (TextUtils.isEmpty(otherNote) || TextUtils.equals("null", otherNote)) {
            otherNoteText.setText("");
        } else {
            otherNoteText.setText(otherNote);
        }
        // The content becomes visible here, before the remaining fields are filled, which all run
        // in the same call.
        contentLayout.setVisibility(View.VISIBLE);

        //出差开始时间
        String startTravelDate = map.get("travelStartTime").toString();
        // Travel start, travel end and actual mileage hide their whole row when empty, not just
        // the text.
        if (TextUtils.isEmpty(startTravelDate) || TextUtils.equals("null", startTravelDate)) {
            travelStartText.setText("");
            travelStartLayout.setVisibility(View.GONE);
        } else {
            travelStartText.setText(DateUtils.formatDateTime(startTravelDate));
            travelStartLayout.setVisibility(View.VISIBLE);
        }
        //出差结束时间
        String endTravelDate = map.get("travelEndTime").toString();
        if (TextUtils.isEmpty(endTravelDate) || TextUtils.equals("null", endTravelDate)) {
            travelEndText.setText("");
            travelEndLayout.setVisibility(View.GONE);
        } else {
            travelEndText.setText(DateUtils.formatDateTime(endTravelDate));
            travelEndLayout.setVisibility(View.VISIBLE);
        }
        //实际里程
        String actualMileStr = map.get("actualMile").toString();
        if (TextUtils.isEmpty(actualMileStr) || TextUtils.equals("null", actualMileStr)) {
            actualMileText.setText("");
            actualMileLayout.setVisibility(View.GONE);
        } else {
            actualMileText.setText(actualMileStr);
            actualMileLayout.setVisibility(View.VISIBLE);
        }
        //上车定位地址与下车定位地址
        String upLocation = map.get("startAddress").toString();
        if (TextUtils.isEmpty(upLocation) || TextUtils.equals("null", upLocation)) {
            startAddressText.setText("");
        } else {
            startAddressText.setText(upLocation);
        }
        String downLocation = map.get("endAddress").toString();
        if (TextUtils.isEmpty(downLocation) || TextUtils.equals("null", downLocation)) {
            endAddressText.setText("");
        } else {
            endAddressText.setText(downLocation);
        }
        // Cast instead of toString; JsonUtils.isNullOrEmpty decides whether the subsidy shows.
        String driverSubsidyStr =(String) map.get("driverSubsidy");
        if(!JsonUtils.isNullOrEmpty(driverSubsidyStr)){
            driverSubsidyText.setText(driverSubsidyStr);
        }else{
            driverSubsidyText.setText("");
        }
        //note
        String note = map.get("note").toString();
        if (TextUtils.isEmpty(note) || TextUtils.equals("null", note)) {
            noteText.setText("");
        } else {
            noteText.setText(note);
        }
        LogUtils.logJson("", "result->" + startTravelDate + " -- " + endTravelDate + " -- " + actualMileStr);
        //附加属性  reviewFeeConfListStr
        String reviewFeeConfListStr = map.get("reviewFeeConfList").toString();
        LogUtils.logJson("", "reviewFeeConfListStr->" + reviewFeeConfListStr);
        // reviewFeeConfList is parsed into beans and filtered; the list view gets an adapter only
        // when at least one attribute remains, otherwise the section is hidden.
        attrsList = JsonUtils.fromJson(reviewFeeConfListStr, new TypeToken<List<JiaocheAttrsBean>>() {
        });
        attrsList = JiaocheAttrsUtil.filterShown(attrsList);
        if (attrsList == null || attrsList.size() == 0) {
            attrsLayout.setVisibility(View.GONE);
        } else {
            attrsLayout.setVisibility(View.VISIBLE);
            attrsAdapter = new JiaocheAttrsAdapter(attrsList, this);
            attrsListView.setAdapter(attrsAdapter);
        }
        //其它收费
        otherFeeFlag = JiaocheAttrsUtil.findIsShow(attrsList,"OTHERFEE");
        if (!TextUtils.isEmpty(otherFeeFlag) && "YES".equals(otherFeeFlag)) {
            otherFeeLayout.setVisibility(View.VISIBLE);
        } else {
            otherFeeLayout.setVisibility(View.GONE);
        }
        travelDays = map.get("travelDays").toString();
        if (TextUtils.isEmpty(travelDays) || TextUtils.equals("null", travelDays)) {
            travelDaysText.setText("");
        } else {
            travelDaysText.setText(travelDays);
        }
        // The total fee comes from billJson rather than the detail map; totalFee and
        // totalFeeBackup start as the same value.
        totalFeeOriginal = getJsonField("totalFee");
        String discountPrice = map.get("").toString();
        totalFee = totalFeeOriginal;
        totalFeeBackup = totalFee;

        if (TextUtils.isEmpty(totalFee) || TextUtils.equals("null", totalFee)) {
            totalFeeText.setText("");
        } else {
            totalFeeText.setText(totalFee);
        }

        if (!JsonUtils.isNullOrEmpty(discountPrice)) {
            discountPriceText.setText(discountPrice);
        } else {
            discountPriceText.setText("");
        }

        discount = map.get("discount").toString();
        if (TextUtils.isEmpty(discount) || TextUtils.equals("null", discount)) {
            discountRateText.setText("");
        } else {
            discountRateText.setText(discount);
        }

        //乘车人数
        organName = map.get("").toString();
        ridingNum = map.get("ridingNum").toString();
        // An empty, "null" or "0" rider count becomes "1", so the division by the rider count
        // below is never by zero.
        if(TextUtils.isEmpty(ridingNum) || TextUtils.equals("null", ridingNum) || "0".equals(ridingNum)){
            ridingNum = "1" ;
            ridingNumText.setText("1");
        }else{
            ridingNumText.setText(ridingNum);
        }

        enableRidingNumCharge = (String) map.get("enableRidingNumCharge");
        // With rider charging on, the displayed total becomes rider count times total fee.
        // Example: ridingNum "3" and totalFee "50" give 150, formatted by DecimalUtils, and
        // perRidingFee 150 / 3 = 50. Without rider charging the displayed total is left as loaded.
        if("YES".equals(enableRidingNumCharge)){//乘车人数计费
            if(TextUtils.isEmpty(totalFee) || TextUtils.equals("null", totalFee)){
                perRidingFee = 0 ;
            }else{
                double riNumDoule = Double.parseDouble(ridingNum) ;
                //计算总费用
                double totalFeeMulity = riNumDoule * Double.parseDouble(totalFee);
                String totalFeeNumStr = DecimalUtils.format(totalFeeMulity);
                //计算单人费用
                perRidingFee = totalFeeMulity / riNumDoule ;
                totalFeeText.setText(totalFeeNumStr);
            }

        }else{
            // This branch computes the same per-rider value without changing the displayed total,
            // so in both branches perRidingFee equals the parsed total fee, or 0 when the fee is
            // blank.
            if(TextUtils.isEmpty(totalFee) || TextUtils.equals("null", totalFee)){
                perRidingFee = 0 ;
            }else{
                double riNumDoule = Double.parseDouble(ridingNum) ;
                double totalFeeMulity = riNumDoule * Double.parseDouble(totalFee);
                perRidingFee = totalFeeMulity / riNumDoule ;
            }
        }

        //获取机构
        orgName = map.get("").toString();
        organId = map.get("organId").toString();
        // orderBaseDTO is a nested JSON string; only its deploySign is kept, for the fee-rule URL.
        String orderBase = map.get("orderBaseDTO").toString();
        Map<String, Object> orderBaseMap = JsonUtils.parseMap(orderBase);
        deploySign = orderBaseMap.get("deploySign").toString();
        // driverMissMeal is built only when the config text is non-empty; the missed-meal row
        // shows only when a config object exists.
        String missedMealStr = map.get("driverMissMealCnfDTO").toString();
        if(!JsonUtils.isNullOrEmpty(missedMealStr)){
            driverMissMeal = JsonUtils.parseObject(missedMealStr, DriverMissMeal.class);
        }
        if(driverMissMeal!=null){
            missedMealLayout.setVisibility(View.VISIBLE);
            String missedMeal = map.get("missMealFee")==null?"":map.get("missMealFee").toString();
            // When settleWithTimes is "YES", each missed-meal count is parsed on its own. Empty or
            // non-numeric text becomes 0, so "2" gives 2 and "abc" gives 0.
            if("YES".equals(driverMissMeal.getSettleWithTimes())){
                String misBkS =map.get("missBreakfastCount").toString();
                String misLunchS =map.get("missLunchCount").toString();
                String misDinnerS =map.get("missDinnerCount").toString();
                int misBkNum = 0 ;
                if(!JsonUtils.isNullOrEmpty(misBkS)){
                    try {
                        misBkNum = Integer.valueOf(misBkS);
                    }catch (NumberFormatException e){
                        misBkNum = 0 ;
                    }
                }
                int misLunchNum = 0 ;
                if(!JsonUtils.isNullOrEmpty(misLunchS)){
                    try {
                        misLunchNum = Integer.valueOf(misLunchS);
                    }catch (NumberFormatException e){
                        misLunchNum = 0 ;
                    }
                }
                int misDinnNum = 0 ;
                if(!JsonUtils.isNullOrEmpty(misDinnerS)){
                    try {
                        misDinnNum = Integer.valueOf(misDinnerS);
                    }catch (NumberFormatException e){
                        misDinnNum = 0 ;
                    }
                }
                driverMissMeal.setMissBreakfastNum(misBkNum);
                driverMissMeal.setMissLunchNum(misLunchNum);
                driverMissMeal.setMissDinnerNum(misDinnNum);
            }
            // A missing or empty missMealFee is stored and shown as an empty string.
            if(JsonUtils.isNullOrEmpty(missedMeal)){
                missedMeal = "" ;
            }
            driverMissMeal.setMissMealFee(missedMeal);
            missedMealText.setText(missedMeal);
        }else{
            missedMealLayout.setVisibility(View.GONE);
        }
        //开始标表
        startWatch = map.get("startWatch").toString();
        if (TextUtils.isEmpty(startWatch) || TextUtils.equals("null", startWatch)) {
            startWatchText.setText("");
        } else {
            startWatchText.setText(startWatch);
        }
        //开始标表旁照片
        String st = (String) map.get("startTaskDriverHandWatchPicList");
        List<ImageDetailBean> startPic = JsonUtils.fromJson(st, new TypeToken<List<ImageDetailBean>>() {
        });
        if(startPic==null||startPic.size()==0){
            startPicView.setVisibility(View.GONE);
        }else{
            startPicView.setVisibility(View.VISIBLE);
            startPhotos.addAll(startPic);
            FileUtils.loadImages(this,startPhotos, startPicView);
        }

        //结束标表
        endWatch = map.get("endWatch").toString();
        if (TextUtils.isEmpty(endWatch) || TextUtils.equals("null", endWatch)) {
            endWatchText.setText("");
        } else {
            endWatchText.setText(endWatch);
        }
        //结束标表旁照片
        String ed = (String) map.get("driverHandWatchPicList");
        List<ImageDetailBean> endPic = JsonUtils.fromJson(ed, new TypeToken<List<ImageDetailBean>>() {
        });
        if(endPic==null||endPic.size()==0){
            endPicView.setVisibility(View.GONE);
        }else{
            endPicView.setVisibility(View.VISIBLE);
            endPhotos.addAll(endPic);
            FileUtils.loadImages(this,endPhotos, endPicView);
        }

        // The mileage difference is shown only when both readings are present and the end is
        // larger. Example: start 1200.5 and end 1250 give 49.5 and enable the transfer switch;
        // equal or missing readings show "-" and disable it.
        if (!TextUtils.isEmpty(startWatch) && !TextUtils.equals("null", startWatch)
                && !TextUtils.isEmpty(endWatch) && !TextUtils.equals("null", endWatch)) {
            double start = Double.parseDouble(startWatch);
            double end = Double.parseDouble(endWatch);
            if(end>start){
                transferSwitch.setClickable(true);
                transferSwitch.setEnabled(true);
                mileDiff = DecimalUtils.format(end - start);
                mileRangeText.setText(mileDiff);
            }else{
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                mileRangeText.setText("-");
            }
        } else {
            transferSwitch.setClickable(false);
            transferSwitch.setEnabled(false);
            mileRangeText.setText("-");
        }

            //计费标准和计费方式
            billStandardId = map.get("billStandardId").toString();
            billPriceType = map.get("billPriceType").toString();
            billName = map.get("billName").toString();
            feeStandardText.setText(StringDisplayUtil.nullToEmpty(billName));
            // Only the "WHOLLYRENT" price type shows the fee log row, its divider and the all-day
            // fee row.
            if ("WHOLLYRENT".equals(billPriceType)) {
                feeLogLayout.setVisibility(View.VISIBLE);
                allDayFeeLayout.setVisibility(View.VISIBLE);
                feeLogLine.setVisibility(View.VISIBLE);

            } else {
                feeLogLayout.setVisibility(View.GONE);
                allDayFeeLayout.setVisibility(View.GONE);
                feeLogLine.setVisibility(View.GONE);
            }
            baseFee = map.get("").toString();
            if (TextUtils.isEmpty(baseFee) || TextUtils.equals("null", baseFee)) {
                baseFeeText.setText("");
            } else {
                baseFeeText.setText(baseFee);
            }
            overHourFee = map.get("overHourFee").toString();
            if (TextUtils.isEmpty(overHourFee) || TextUtils.equals("null", overHourFee)) {
                overHourFeeText.setText("");
            } else {
                overHourFeeText.setText(overHourFee);
            }
            overMileFee = map.get("overMileFee").toString();
            if (TextUtils.isEmpty(overMileFee) || TextUtils.equals("null", overMileFee)) {
                overMileFeeText.setText("");
            } else {
                overMileFeeText.setText(overMileFee);
            }

            // The split fee list is cached for openFeeLogActivity, which treats a null or empty
            // list as having no segments.
            String splitFeeListStr = map.get("splitFeeList").toString();
            feeLogList = JsonUtils.fromJson(splitFeeListStr, new TypeToken<List<JiaocheFeeLogBean>>() {
            });
            // The finance mode list and the saved modeId are cast as strings before parsing.
            String financeModeBaseDTOList = (String) map.get("financeModeBaseDTOList");
            modeId = (String) map.get("modeId");
            List<FinanceModeBean> financeModeList = JsonUtils.fromJson(financeModeBaseDTOList, new TypeToken<List<FinanceModeBean>>() {
            });
            // findFinanceMode never returns null in its shown paths, so the name is always set,
            // even while the finance mode row is hidden.
            FinanceModeBean financeMode = findFinanceMode(financeModeList, modeId);
            financeModeText.setText(financeMode.getModeName());
    }

    /**
     * 显示订单的结算方式
     * @param financeModeList 当前计费单将传递过来的结算方式列表
     * @param modeId 当前订单已经保存的结算方式id
     * @return 返回结算方式
     */
    private FinanceModeBean findFinanceMode(List<FinanceModeBean> financeModeList, String modeId) {
        // As a side effect the finance mode row is hidden when the list is null or empty and shown
        // otherwise.
        boolean isShow = financeModeList != null && financeModeList.size() != 0;
        if (!isShow) {
            financeModeLayout.setVisibility(View.GONE);
        } else {
            financeModeLayout.setVisibility(View.VISIBLE);
            for (FinanceModeBean financeModeBean : financeModeList) {
                // A match needs a non-empty modeId equal to the bean's id; the first match in list
                // order wins.
                if (!TextUtils.isEmpty(modeId) && modeId.equals(financeModeBean.getModeId())) {
                    return financeModeBean;
                }
            }
        }
        // The fallback bean named by the alljisuan string is returned both when the list is empty
        // and when no id matches.
        return new FinanceModeBean("", getString(R.string.alljisuan), "");
    }

    /**
     * Must run before anything touches the view fields. It also registers the click targets and
     * hides the content until data arrives.
     */
    private void bindViews() {
        carNoText = (TextView) findViewById(R.id.carnos);
        driverNameText = (TextView) findViewById(R.id.drivers);
        startDateText = (TextView) findViewById(R.id.startDate);
        endDateText = (TextView) findViewById(R.id.endDate);
        useCarTimeText = (TextView) findViewById(R.id.useCarTime);
        totalMileText = (TextView) findViewById(R.id.et_shiji);
        rateLayout  = (LinearLayout) findViewById(R.id.showzhoulvRel) ;
        // The rate row's visibility is fixed here from the application-wide nickname value.
        if("YES".equals(CarEasyApplication.nickname)){
            rateLayout.setVisibility(View.VISIBLE);
        }else{
            rateLayout.setVisibility(View.GONE);
        }
        noteText = (TextView) findViewById(R.id.et_beizhu);
        feeStandardText = (TextView) findViewById(R.id.feeStandardsTextViewTextView);
        financeModeText = (TextView) findViewById(R.id.jisuanTextViewTextView);
        financeModeLayout = (LinearLayout) findViewById(R.id.showjiesuanType);
        totalFeeText = (TextView) findViewById(R.id.et_travel);
        travelStartLayout = (LinearLayout) findViewById(R.id.showchuchaiStartDate);
        travelStartText = (TextView) findViewById(R.id.chuchaiStartDate);
        travelEndLayout = (LinearLayout) findViewById(R.id.showchuchaiendDate);
        travelEndText = (TextView) findViewById(R.id.chuchaiendDate);
        actualMileLayout = (LinearLayout) findViewById(R.id.showactualMile);
        actualMileText = (AlwaysMarqueeTextView) findViewById(R.id.actualMile);
        startAddressText = (TextView) findViewById(R.id.atualUplocation);
        endAddressText = (TextView) findViewById(R.id.atualDownlocation);
        otherFeeLayout = (LinearLayout) findViewById(R.id.othefeeNoteShow);
        otherNoteText = (TextView) findViewById(R.id.et_other_note);
        startWatchText = (TextView) findViewById(R.id.startmabiaowatch);
        startWatchLayout = (LinearLayout) findViewById(R.id.showstartmarbiao);
        startPicView = (ImageView)findViewById(R.id.startpic_image);


        travelDaysText = (TextView) findViewById(R.id.et_chuchaidays);
        endWatchText = (TextView) findViewById(R.id.mabiaowatch);
        endWatchLayout = (LinearLayout) findViewById(R.id.showmarbiao);
        endPicView = (ImageView)findViewById(R.id.endpic_image);

        checkMileIcon = (ImageView) findViewById(R.id.iv_checkMa);
        // Each view given this listener must have a branch in onClick, which dispatches on view
        // id.
        checkMileIcon.setOnClickListener(this);
        mileRangeText = (TextView) findViewById(R.id.mabiaolicheng);
        transferSwitch = (SqqSwitchButton) findViewById(R.id.sw_transfer);
        // The transfer switch starts unchecked; fillOrderInfo later enables or disables it from
        // the mileage readings.
        transferSwitch.setChecked(false);

        discountRateText = (TextView) findViewById(R.id.et_zhekoulv);
        discountPriceText = (TextView) findViewById(R.id.et_zhekoujia);
        checkIcon = (ImageView) findViewById(R.id.iv_check);
        ridingNumText = (TextView) findViewById(R.id.et_nchengcheums);
        feeDetailsIcon = (ImageView) findViewById(R.id.iv_feeDetails);
        feeLogLine = findViewById(R.id.showfeeLogLine);
        feeLogLayout = (LinearLayout) findViewById(R.id.showFeeLog);
        feeLogDetailsText = (TextView) findViewById(R.id.fee_logDetails);
        allDayFeeLayout = (LinearLayout) findViewById(R.id.showAllDayFee);
        baseFeeText = (TextView) findViewById(R.id.et_jibenfee);
        overHourFeeText = (TextView) findViewById(R.id.et_overtimefee);
        overMileFeeText = (TextView) findViewById(R.id.et_overkmfee);
        attrsListView = (NoScrollListView) findViewById(R.id.lv_addFeeAttrs);
        attrsLayout = (LinearLayout) findViewById(R.id.showlistView);
        contentLayout = (LinearLayout) findViewById(R.id.ll_all);
        trackLayout = (LinearLayout) findViewById(R.id.guijicar);
        missedMealLayout = (LinearLayout) findViewById(R.id.missed_ll) ;
        missedMealText = (TextView) findViewById(R.id.missed_tv);
        driverSubsidyText = (TextView) findViewById(R.id.driver_subsidy_tv);
        // Content stays hidden until fillOrderInfo makes it visible after a successful response.
        contentLayout.setVisibility(View.GONE);

        checkIcon.setOnClickListener(this);
        feeDetailsIcon.setOnClickListener(this);
        feeLogLayout.setOnClickListener(this);
        feeLogDetailsText.setOnClickListener(this);

        trackLayout.setOnClickListener(this);
    }

    /**
     * A reimbursement order gets a fixed title; otherwise titleText is followed by the suffix, and
     * fillOrderInfo may later replace it with the car number.
     */
    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, "");
        titleView = helper.getTitleView();
        if (isReimbursement) {
            titleView.setText(getString(R.string.orderdetails));
        } else {
            titleView.setText(titleText + getString(R.string.lib_jiaoche_info));
        }
    }

    /**
     * When the intent or its extras are missing, every field stays null and isReimbursement stays
     * false.
     */
    private void readIntentExtras() {
        startIntent = getIntent();
        if (startIntent != null) {
            extras = startIntent.getExtras();
            if (extras != null) {
                orderId = extras.getString("orderId");
                requestId = extras.getString("");
                titleText = extras.getString("");
                ridingNum = extras.getString("ridingNum");
                billJson = extras.getString("");
                carId = extras.getString("");
                // Defaults to false when the extra is absent.
                isReimbursement = extras.getBoolean("isReimbursement", false);
            }
        }
    }

    private static final Double HUNDRED_THOUSAND = 100000D;
    private static final Double MILLION = 1000000D;
    private Intent startIntent;
    private Bundle extras;
    /**
     * Mileage and fee strings as loaded; the "Original" copies let later code compare against what
     * is displayed.
     */
    private String totalMile;
    private String totalFee;
    private String totalMileOriginal;
    private String totalFeeOriginal;
    private String totalFeeBackup;
    private String travelDays;
    private LinearLayout missedMealLayout;
    private TextView missedMealText;
    /**
     * Remains null unless the detail contains a missed-meal config; the missed-meal row is shown
     * only when it is set.
     */
    private DriverMissMeal driverMissMeal;
    private TextView driverSubsidyText;
    /**
     * One dialog reference is shared by every popup; each new popup replaces it, and onDestroy
     * dismisses the last one.
     */
    private Dialog dialog;
    private String organName;
    private String billName;
    private String startTime;
    private String endTime;
    private LinearLayout trackLayout;
    private String otherFeeFlag;
    private TextView discountRateText;
    private String discount;
    private TextView discountPriceText;
    private String enableRidingNumCharge;
    private ImageView checkIcon;
    private ImageView feeDetailsIcon;
    private TextView ridingNumText;
    private TextView travelDaysText;
    private String overMileFee;
    private String overHourFee;
    private String baseFee;
    private View feeLogLine;
    private LinearLayout feeLogLayout;
    private TextView feeLogDetailsText;
    private LinearLayout allDayFeeLayout;
    private TextView baseFeeText;
    private TextView overHourFeeText;
    private TextView overMileFeeText;
    private List<JiaocheFeeLogBean> feeLogList;
    private NoScrollListView attrsListView;
    private TextView totalMileText;
    private TextView totalFeeText;
    private TextView otherNoteText;
    private TextView noteText;
    private TextView carNoText;
    private TextView driverNameText;
    private TextView startDateText;
    private TextView endDateText;
    private TextView useCarTimeText;
    private TextView feeStandardText;
    private TextView financeModeText;
    private TextView mileRangeText;
    private TextView endWatchText;
    private TextView startWatchText;
    private SqqSwitchButton transferSwitch;
    private String mileDiff;
    /**
     * Chooses which explanation text showMileAlert shows.
     */
    private boolean isTaskMile = false;
    private String startWatch;
    private String endWatch;

    private ImageView checkMileIcon;
    private String modeId;
    private LinearLayout endWatchLayout;
    private LinearLayout startWatchLayout;
    /**
     * Per-rider fee from fillOrderInfo; 0 when the total fee is blank.
     */
    private double perRidingFee  = 0 ;

    /**
     * Photo beans appended from the detail response and passed to FileUtils.loadImages.
     */
    private List<ImageDetailBean> startPhotos = new ArrayList<>();
    private List<ImageDetailBean> endPhotos = new ArrayList<>();
    private TextView travelStartText;
    private TextView travelEndText;
    private AlwaysMarqueeTextView actualMileText;
    private TextView startAddressText;
    private TextView endAddressText;
    private TextView titleView;
    private boolean isReimbursement;

    private List<String> selectedItems = new ArrayList<>();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the last popup here keeps a dialog from outliving its activity window.
        if (dialog != null) {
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

     private void onRefresh2() {
    }


    /**
     * The empty check reads the field this.billPriceType while the URL uses the parameter; onClick
     * passes the field, so both are the same value.
     */
    private void showFeeDialog(String billPriceType) {
        if (!TextUtils.isEmpty(this.billPriceType)) {
            View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_computerrule_allday_item, null);
            dialog = CommonUtils.showCustomDialog(this, view, 1.0f, 0f);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.getPaint().setFakeBoldText(true);
            // The rule URL carries deploySign, organId, billStandardId and the price type from the
            // detail, plus the rounding minute and ladder flag read from billJson.
            String weUrl2 = ApiUrls.orderFeeRuleUrl + "?deploySign=" + deploySign + "&organId=" + organId
                    +"&billStandardId=" + billStandardId + "" + billPriceType +
                    "&roundMinute=" + getRoundMinute("roundMinute") +
                    "&mileCumulativeLadderCharge=" + getMileLadderCharge("mileCumulativeLadderCharge");
            LogUtils.logJson("","weUrl2--->"+weUrl2);
            ProgressWebView progressWebView = (ProgressWebView) view.findViewById(R.id.progressView);
            //设置支持Javascript
            progressWebView.getSettings().setJavaScriptEnabled(true);
            progressWebView.getSettings().setUseWideViewPort(true);
            progressWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            progressWebView.getSettings().setLoadWithOverviewMode(true);

            progressWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            progressWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String
                        mimetype, long contentLength) {
                    // Only http or https downloads are handed to an external ACTION_VIEW intent;
                    // other schemes are ignored.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        SCJiaocheMsgActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });

            progressWebView.loadUrl(weUrl2);

            TextView closeDialog = (TextView) view.findViewById(R.id.iv_clickOk);
            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses through the shared field, which at this point holds this dialog
                    // unless another popup was opened since.
                    dialog.dismiss();
                }
            });
        } else {
            // With no price type loaded, only a toast is shown.
            showToast(R.string.pleaseseectfee);
        }
    }

    /**
     * 从原请求的json报文中取最小计费单位,如果取不到,则默认为1
     */
    private String getRoundMinute(String key) {
        try {
            JSONObject object = new  JSONObject(billJson);
            if ("roundMinute".equals(key)) {
                return object.getString("roundMinute");
            }
        }catch (Exception e){
            if("roundMinute".equals(key)){
                return "1";
            }
        }
        return "";
    }

    /**
     * 从原请求的json中取里程累计阶梯收费
     */
    private String getMileLadderCharge(String key) {
        try {
            JSONObject object = new  JSONObject(billJson);
            if ("mileCumulativeLadderCharge".equals(key)) {
                return object.getString("mileCumulativeLadderCharge");
            }
        }catch (Exception e){
            if("mileCumulativeLadderCharge".equals(key)){
                return "";
            }
        }
        return "";
    }

    /**
     * Shows a toast instead of opening when the list is null or empty, or when its first entry has
     * no category fee object.
     */
    private void openFeeLogActivity() { //显示每次分段费用
            LogUtils.logJson("","splitFeeListStrList-->"+feeLogList);
            if(feeLogList==null||feeLogList.size()==0){
                showToast(R.string.jiaoche_nofenduan);
            }else{
                if(feeLogList.size()>0){
                    JiaocheFeeLogBean firstFeeLog = feeLogList.get(0);
                    if(firstFeeLog.getFeeSplitCategoryFeeDTO()==null){
                        showToast(R.string.jiaoche_nofenduan);
                        return;
                    }
                }
                // isHandModifyMile becomes "YES" when the displayed mileage text differs from the
                // loaded value; for example "120" against "120" leaves it empty.
                String currentTotalMils = totalMileText.getText().toString().trim();
                String isDiffTotal= "";
                if(totalMileOriginal != null && !totalMileOriginal.equals(currentTotalMils)){
                    isDiffTotal = "YES";
                }
                Intent intent = new Intent(SCJiaocheMsgActivity.this,SCJiaocheFeeLogMsgActivity.class);
                intent.putExtra("mJiaocheFeeLogBeanList",(Serializable)feeLogList);
                intent.putExtra("mOrderId",orderId) ;
                intent.putExtra("isHandModifyMile",isDiffTotal) ;
                intent.putExtra("totalMils",currentTotalMils) ;
                intent.putExtra("mSelectbillStandardId",billStandardId) ;
                // Opens the fee log screen with request code 10, passing the list, order id,
                // current mileage and billing standard.
                startActivityForResult(intent,10);
            }
    }

    /**
     * Static information popup; it replaces the shared dialog reference, and its button dismisses
     * it.
     */
    private void showMabiaoDialog() {
        View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_mabiaoalert_item, null);
        dialog = CommonUtils.showCustomDialog(this, view, 1.0f, 0f);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.getPaint().setFakeBoldText(true);

        TextView closeDialog = (TextView) view.findViewById(R.id.iv_clickOk);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showMileAlert() {
        // Both branches use the same layout and title; only the explanation string differs, chosen
        // by isTaskMile.
        if (isTaskMile) {
            View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_taskmilealert_item, null);
            dialog = CommonUtils.showCustomDialog(this, view, 1.0f, 0f);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(R.string.yewulicheng);
            title.getPaint().setFakeBoldText(true);
            TextView closeDialog = (TextView) view.findViewById(R.id.iv_clickOk);
            TextView showcontent = (TextView) view.findViewById(R.id.showcontent);
            showcontent.setText(getString(R.string.yewumabiaolichengalert));
            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_taskmilealert_item, null);
            dialog = CommonUtils.showCustomDialog(this, view, 1.0f, 0f);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(R.string.yewulicheng);
            title.getPaint().setFakeBoldText(true);
            TextView closeDialog = (TextView) view.findViewById(R.id.iv_clickOk);

            TextView showcontent = (TextView) view.findViewById(R.id.showcontent);
            showcontent.setText(getString(R.string.yewulichengalert));

            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 跳转到轨迹列表
     */
    private void openTraceList() {
        ArrayList<String> list = new ArrayList<>();
        // With no title from the intent, the displayed car number labels the trace list.
        if(JsonUtils.isNullOrEmpty(titleText)){
            titleText = carNoText.getText().toString().trim();
        }
        list.add(titleText);
        // The trace list gets the car id, the request id and a single-item label list.
        RentCarTraceListActivity.launch(this, carId, requestId, list, true, "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The fee log row and its details text both open the same split-fee screen.
        if (id == R.id.iv_check) {
            showMileAlert();
        } else if (id == R.id.iv_feeDetails) {
            showFeeDialog(billPriceType);
        } else if (id == R.id.showFeeLog) {
            openFeeLogActivity();
        } else if (id == R.id.fee_logDetails) {
            openFeeLogActivity();
        } else if (id == R.id.iv_checkMa) {
            showMabiaoDialog();
        } else if (id == R.id.guijicar) {
            openTraceList();
        }
    }

    /**
     * 从原请求的json报文中取指定字段,取不到时返回空串
     */
    private String getJsonField(String key) {
        // Any parse failure or missing key gives an empty string, with no logging; totalFee relies
        // on this when billJson is absent.
        String value = "";
        try {
            JSONObject object = new  JSONObject(billJson);
            if(object.has(key)) {
                value =  object.getString(key);
            }
        }catch (Exception e){
        }
        return value;
    }

}
