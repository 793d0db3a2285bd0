/*
 * Fetches the form data for a car-use application from the server and turns it into typed lists
 * and flags for one caller. A caller gets an instance from create, must set a CommonDataCallback,
 * then calls load or loadFrom. Each of these starts an HttpRequestTask2 with this object as its
 * callback, so the response comes back through onResult. onResult reads the "model" map of a
 * successful response, converts three JSON lists into beans, flattens two maps into key/value
 * beans and reduces many string settings to booleans, then hands everything to onCommonDataLoaded
 * in a single call. A non-success result or any exception while parsing shows a toast instead, and
 * the callback is not called.
 */
package com.obvoto.careasy.baselib.library.utils.applycar;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 这里获取几项基本且特殊的数据
 * <p>
 * ownReasonList：申请所需的 事由
 * <p>
 * ownNoteList：申请的时候的 备注
 * <p>
 * ownAddressList：申请的时候的 目的地
 * <p>
 * scopeMap：申请的时候的一些基本信息
 */
public class CommonDataRequester implements HttpRequestTask2.RequestCallback {

    /**
     * Passed to every HttpRequestTask2 and used as the context for the toasts shown from onResult.
     */
    private Activity activity;
    /**
     * Receives the parsed data; load and loadFrom refuse to start while it is null.
     */
    private CommonDataCallback callback;

    private CommonDataRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the way to get an instance; setCallback must
     * follow before any load.
     */
    public static CommonDataRequester create(Activity activity) {
        return new CommonDataRequester(activity);
    }

    /**
     * Returns this so the calls chain as create(activity).setCallback(cb).load().
     */
    public CommonDataRequester setCallback(CommonDataCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Checks the callback first, so a missing callback fails at once with IllegalStateException
     * and not after the network round trip. Each call builds a fresh HttpRequestTask2, so calling
     * load twice sends two requests and can reach the callback twice.
     */
    public void load() {
        if (callback == null) {
            throw new IllegalStateException("had not set RequestCommonDataInterface : please RequestInitData.setRequestCommonDataInterface first.");
        }
        HttpRequestTask2 requestTask = new HttpRequestTask2(activity, null);
        requestTask.setRequestType(0);
        requestTask.setCallback(this);
        // CommonUtils.isLegacyApi chooses between the two ApiUrls endpoints; both responses go
        // through the same onResult parsing, so both must have the shape it expects.
        if (CommonUtils.isLegacyApi()) {
            requestTask.execute(ApiUrls.addApplyUrl);
        } else {
            requestTask.execute(ApiUrls.toAddApplyUrl);
        }
    }

    /**
     * Works like load, but the caller supplies the endpoint; its response must still contain every
     * key onResult reads.
     */
    public void loadFrom(String url) {
        if (callback == null) {
            throw new IllegalStateException("had not set RequestCommonDataInterface : please RequestInitData.setRequestCommonDataInterface first.");
        }
        HttpRequestTask2 requestTask = new HttpRequestTask2(activity, null);
        requestTask.setRequestType(0);
        requestTask.setCallback(this);
        requestTask.execute(url);
    }

    /**
     * Parsing runs in a fixed order: "result" must equal "success", then "model" is parsed to a
     * map and each part is pulled out. ownReasonList, ownNoteList, ownAddressList, scopeMap and
     * typeEnumMap are read with toString, so if any of them is absent from model, the
     * NullPointerException lands in the catch block and the data_exception toast replaces the
     * callback.
     */
    @Override
    public void onResult(Map<String, Object> result, Map<String, String> resultStatus) {
        try {
            // A missing "result" key throws here and is handled by the same catch block.
            if ("success".equals(result.get("result").toString())) {
                Map<String, Object> model = JsonUtils.parseToMap(result.get("model").toString());
                String ownReasonList = model.get("ownReasonList").toString();
                String ownNoteList = model.get("ownNoteList").toString();
                String ownAddressList = model.get("ownAddressList").toString();
                String scopeMap = model.get("scopeMap").toString();
                String typeEnumMap = model.get("typeEnumMap").toString();

                // The anonymous TypeToken subclasses keep the generic element type at runtime, so
                // JsonUtils.fromJson can build lists of the right bean class.
                TypeToken<List<OwnReasonBean>> reasonBeanType = new TypeToken<List<OwnReasonBean>>() {};
                TypeToken<List<OwnNoteBean>> noteBeanType = new TypeToken<List<OwnNoteBean>>() {};
                TypeToken<List<OwnAddressBean>> addressBeanType = new TypeToken<List<OwnAddressBean>>() {};

                List<OwnReasonBean> ownReasonBeen = JsonUtils.fromJson(ownReasonList, reasonBeanType);
                List<OwnNoteBean> ownNoteBeen = JsonUtils.fromJson(ownNoteList, noteBeanType);
                List<OwnAddressBean> OwnAddressBeen = JsonUtils.fromJson(ownAddressList, addressBeanType);
                Map<String,Object> objectMap = JsonUtils.parseToMap(scopeMap);
                // Each scopeMap entry becomes one ScopeAndTypeBean holding its key and the string
                // form of its value, in the iteration order of the map that parseToMap returns. A
                // null parse result leaves an empty list, never null.
                List<ScopeAndTypeBean> scopeBeen = new ArrayList<>();
                if (objectMap != null){
                    for (Map.Entry map :objectMap.entrySet()){
                        ScopeAndTypeBean bean = new ScopeAndTypeBean();
                        bean.setKey((String)map.getKey());
                        bean.setValue(map.getValue().toString());
                        scopeBeen.add(bean);
                    }
                }

                //OTHERUSERCAR 类型排在最后
                ScopeAndTypeBean otherTypeBeen = new ScopeAndTypeBean();
                // Entries of typeEnumMap become beans in the same way, except the "OTHERUSERCAR"
                // entry, which is held apart in otherTypeBeen and appended last. For example,
                // entries A, OTHERUSERCAR, B in that order produce the list A, B, OTHERUSERCAR.
                Map<String,Object> typeBeanMap = JsonUtils.parseToMap(typeEnumMap);
                List<ScopeAndTypeBean> typeBeen = new ArrayList<>();
                if (typeBeanMap != null){
                    for (Map.Entry map:typeBeanMap.entrySet()){
                        // Every key other than "OTHERUSERCAR", including an empty key, goes
                        // straight into typeBeen; only the exact "OTHERUSERCAR" key reaches the
                        // else branch.
                        if (TextUtils.isEmpty((String)map.getKey()) || TextUtils.equals((String)map.getKey(),null) || !TextUtils.equals((String)map.getKey(),"OTHERUSERCAR")){
                            ScopeAndTypeBean bean = new ScopeAndTypeBean();
                            bean.setKey((String)map.getKey());
                            bean.setValue(map.getValue().toString());
                            typeBeen.add(bean);
                        }else {
                            otherTypeBeen.setKey((String) map.getKey());
                            otherTypeBeen.setValue(map.getValue().toString());
                        }
                    }
                }

                // otherTypeBeen gets a key only when an OTHERUSERCAR entry was seen, so it is
                // appended only in that case.
                if (!TextUtils.isEmpty(otherTypeBeen.getKey()) && !TextUtils.equals(otherTypeBeen.getKey(),null)){
                    typeBeen.add(otherTypeBeen);
                }

                //申请用车时是否需要配置车型
                String isConfigureProfessionCarStr = "";
                // A missing value leaves the string empty, so the flag stays false.
                if(model.get("isConfigureProfessionCar") != null) {
                    isConfigureProfessionCarStr = model.get("isConfigureProfessionCar").toString();
                }
                boolean isSubsidyCar = false;
                boolean isConfigureProfessionCar = false;
                // This setting is true only for the exact text "true", unlike the settings below,
                // which test for "YES". Any other value, "TRUE" included, leaves it false.
                if (!TextUtils.isEmpty(isConfigureProfessionCarStr) && TextUtils.equals(isConfigureProfessionCarStr, "true")){
                    isConfigureProfessionCar = true;
                }else if (!TextUtils.isEmpty(isConfigureProfessionCarStr) && TextUtils.equals(isConfigureProfessionCarStr, "false")){
                }

                //是否显示预估费用
                String isConfigureEstimateFeeStr = "";
                if(model.get("isConfigureEstimateFee") != null) {
                    isConfigureEstimateFeeStr = model.get("isConfigureEstimateFee").toString();
                }
                boolean isConfigureEstimateFee = false;

                 // True only for exactly "YES"; the empty-string branch changes nothing, so every
                 // other value means false.
                 if (!TextUtils.isEmpty(isConfigureEstimateFeeStr) && TextUtils.equals(isConfigureEstimateFeeStr, "YES")){
                    isConfigureEstimateFee = true;
                }else if (!TextUtils.isEmpty(isConfigureEstimateFeeStr) && TextUtils.equals(isConfigureEstimateFeeStr, "")){
                }

                //单位配置是指配司机
                String isNeedDriverStr = "";
                if(model.get("isOrderApplyNeedDriver") != null) {
                    isNeedDriverStr = model.get("isOrderApplyNeedDriver").toString();
                }
                boolean isNeedDriver = false;

                if (!TextUtils.isEmpty(isNeedDriverStr) && TextUtils.equals(isNeedDriverStr, "YES")){
                    isNeedDriver = true;
                }else if (!TextUtils.isEmpty(isNeedDriverStr) && TextUtils.equals(isNeedDriverStr, "")){
                }

                //用车申请是否选择模式
                String isUsecarApplySelModelStr = (String) model.get("isUsecarApplySelModel");
                // The value is cast to String, so a non-string value raises ClassCastException and
                // ends in the catch block. A null value, or anything but "YES", leaves the flag
                // false.
                boolean isUsecarApplySelModel = false;
                if (!TextUtils.isEmpty(isUsecarApplySelModelStr) && TextUtils.equals(isUsecarApplySelModelStr, "YES")){
                    isUsecarApplySelModel = true;
                }else if (!TextUtils.isEmpty(isUsecarApplySelModelStr) && TextUtils.equals(isUsecarApplySelModelStr, "")){
                }


                //使用申请时选择是否上传附件
                String isUseApplyUploadAttachStr = (String) model.get("isUseApplyUploadAttach");
                boolean isUseApplyUploadAttach = false;
                // This setting and the ones after it share one rule: true only for the exact
                // string "YES". Null, empty, the text "null" and any other value all give false.
                if (!TextUtils.isEmpty(isUseApplyUploadAttachStr) && !TextUtils.equals("null", isUseApplyUploadAttachStr) && TextUtils.equals(isUseApplyUploadAttachStr, "YES")){
                    isUseApplyUploadAttach = true;
                }


                //使用申请编辑项目编号
                String isUseExpenseProjectNoStr = (String) model.get("isUseExpenseProjectNo");
                boolean isUseExpenseProjectNo = false;
                if (!TextUtils.isEmpty(isUseExpenseProjectNoStr) && !TextUtils.equals("null", isUseExpenseProjectNoStr) && TextUtils.equals(isUseExpenseProjectNoStr, "YES")){
                    isUseExpenseProjectNo = true;
                }

                String isNeedUploadAttachStr = (String) model.get("isNeedUploadAttach");
                boolean isNeedUploadAttach = false;
                if (!TextUtils.isEmpty(isNeedUploadAttachStr) && !TextUtils.equals("null", isNeedUploadAttachStr) && TextUtils.equals(isNeedUploadAttachStr, "YES")){
                    isNeedUploadAttach = true;
                }

                String haveNoEvaluateApplyCarStr = (String) model.get("haveNoEvaluateApplyCar");
                boolean haveNoEvaluateApplyCar = false;
                if (!TextUtils.isEmpty(haveNoEvaluateApplyCarStr) && !TextUtils.equals("null",haveNoEvaluateApplyCarStr) && TextUtils.equals(haveNoEvaluateApplyCarStr, "YES")){
                    haveNoEvaluateApplyCar = true;
                }


                //是否出差到机场或车站
                String isGoToAirportOrStationStr = (String) model.get("isGoToAirportOrStation");
                boolean isGoToAirportOrStation = false;
                if (!TextUtils.isEmpty(isGoToAirportOrStationStr) && !TextUtils.equals("null", isGoToAirportOrStationStr) && TextUtils.equals(isGoToAirportOrStationStr, "YES")){
                    isGoToAirportOrStation = true;
                }

                //用车人是否必填
                String enableUserCarPersonMustWriteStr = (String) model.get("enableUserCarPersonMustWrite");
                boolean enableUserCarPersonMustWrite = false;
                if (!TextUtils.isEmpty(enableUserCarPersonMustWriteStr) && !TextUtils.equals("null", enableUserCarPersonMustWriteStr) && TextUtils.equals( enableUserCarPersonMustWriteStr, "YES")){
                    enableUserCarPersonMustWrite = true;
                }

                //用车申请是否不需要用车时间
                String isNoNeedUseCarTimeStr = (String) model.get("isNoNeedUseCarTime");
                boolean isNoNeedUseCarTime = false;
                if (!TextUtils.isEmpty(isNoNeedUseCarTimeStr) && !TextUtils.equals("null", isNoNeedUseCarTimeStr) && TextUtils.equals( isNoNeedUseCarTimeStr, "YES")){
                    isNoNeedUseCarTime = true;
                }

                //服务或租赁申请是否需要确定用车范围
                String isApplyServiceOrRentNeedEnsureScopeStr = (String) model.get("isApplyServiceOrRentNeedEnsureScope");
                boolean isApplyServiceOrRentNeedEnsureScope = false;
                if (!TextUtils.isEmpty(isApplyServiceOrRentNeedEnsureScopeStr) && !TextUtils.equals("null", isApplyServiceOrRentNeedEnsureScopeStr) && TextUtils.equals( isApplyServiceOrRentNeedEnsureScopeStr, "YES")){
                    isApplyServiceOrRentNeedEnsureScope = true;
                }

                //服务调度中心申请单配置审批页面选择司机
                String isServerCenterSelectApplyDriverStr = (String) model.get("isServerCenterSelectApplyDriver");
                boolean isServerCenterSelectApplyDriver = false;
                if (!TextUtils.isEmpty(isServerCenterSelectApplyDriverStr) && !TextUtils.equals("null", isServerCenterSelectApplyDriverStr) && TextUtils.equals( isServerCenterSelectApplyDriverStr, "YES")){
                    isServerCenterSelectApplyDriver = true;
                }

                //单位可以使 结束时间隐藏 并 次数可以手动填写
                String enableEndTimeHideAndApplyTimesHandWriteStr = (String) model.get("enableEndTimeHideAndApplyTimesHandWrite");
                boolean enableEndTimeHideAndApplyTimesHandWrite = false;
                if (!TextUtils.isEmpty(enableEndTimeHideAndApplyTimesHandWriteStr) && !TextUtils.equals("null", enableEndTimeHideAndApplyTimesHandWriteStr) && TextUtils.equals( enableEndTimeHideAndApplyTimesHandWriteStr, "YES")){
                    enableEndTimeHideAndApplyTimesHandWrite = true;
                }

                //用车申请是否不需必填用车事由
                String isNoNeedUseCarReasonStr = (String) model.get("isNoNeedUseCarReason");
                boolean isNoNeedUseCarReason = false;
                if (!TextUtils.isEmpty(isNoNeedUseCarReasonStr) && !TextUtils.equals("null", isNoNeedUseCarReasonStr) && TextUtils.equals( isNoNeedUseCarReasonStr, "YES")){
                    isNoNeedUseCarReason = true;
                }

                //服务中心申请是否需要检查用车人并上传
                String needCheckUserAndUploadForServiceCentreApplyStr = (String) model.get("needCheckUserAndUploadForServiceCentreApply");
                boolean needCheckUserAndUploadForServiceCentreApply = false;
                if (!TextUtils.isEmpty(needCheckUserAndUploadForServiceCentreApplyStr) && !TextUtils.equals("null", needCheckUserAndUploadForServiceCentreApplyStr) && TextUtils.equals( needCheckUserAndUploadForServiceCentreApplyStr, "YES")){
                    needCheckUserAndUploadForServiceCentreApply = true;
                }

                //是否使用 （用车申请/补助申请）中的车辆功能
                boolean enableUseCarInSubsidyEnsureScope = JsonUtils.parseBoolean((String) model.get("enableUseCarInSubsidyEnsureScope"),"");

                /* 服务调度申请单是否显示领导 */
                boolean enableServiceCenterApplyCarShowLeader = JsonUtils.parseBoolean((String) model.get("enableServiceCenterApplyCarShowLeader"),"");

                // The raw model map is passed along with the derived values, so the callback can
                // read settings this method does not convert. Arguments are positional and mostly
                // booleans, so they must follow the interface order exactly; a swap would still
                // compile. The address list comes before the note and reason lists, the reverse of
                // the order in which they were parsed.
                callback.onCommonDataLoaded(model, OwnAddressBeen, ownNoteBeen, ownReasonBeen,
                        scopeBeen, typeBeen, isConfigureProfessionCar, isConfigureEstimateFee, isNeedDriver, isUsecarApplySelModel,
                        isUseApplyUploadAttach, isUseExpenseProjectNo, isSubsidyCar,
                        haveNoEvaluateApplyCar, isGoToAirportOrStation, enableUserCarPersonMustWrite,
                         isNoNeedUseCarTime, isApplyServiceOrRentNeedEnsureScope,
                        isServerCenterSelectApplyDriver, enableEndTimeHideAndApplyTimesHandWrite,
                        isNoNeedUseCarReason, needCheckUserAndUploadForServiceCentreApply,
                        enableUseCarInSubsidyEnsureScope, enableServiceCenterApplyCarShowLeader);
            } else {
                // On a non-success result the server's "message" is shown as a toast and the
                // callback is skipped; a missing message throws and falls to the catch block.
                String message = result.get("message").toString();
                CommonUtils.showToast(activity, message);
            }
        } catch (Exception e) {
            // Any parsing exception ends here: the stack trace is printed and the generic
            // data_exception string resource is shown, with no callback.
            e.printStackTrace();
            CommonUtils.showToast(activity, R.string.data_exception);
        }
    }

    /**
     * Implemented by the caller to receive all results in one call. In this class it is called
     * only from onResult, after a successful and fully parsed response, with the booleans in the
     * order onResult passes them.
     */
    public interface CommonDataCallback {
        void onCommonDataLoaded(Map<String,Object> model, List<OwnAddressBean> addressBeanList,
                List<OwnNoteBean> noteBeanList, List<OwnReasonBean> reasonBeanList,
                List<ScopeAndTypeBean> scopeBeanList, List<ScopeAndTypeBean> typeBeanList,
                boolean isConfigureProfessionCar, boolean isConfigureEstimateFee, boolean isOrderApplyNeedDriver,
                boolean isUsecarApplySelModel, boolean isUseApplyUploadAttach, boolean isUseExpenseProjectNo,
                boolean isSubsidyCar, boolean haveNoEvaluateApplyCar, boolean isGoToAirportOrStation,
                boolean enableUserCarPersonMustWrite, boolean isNoNeedUseCarTime, boolean isApplyServiceOrRentNeedEnsureScope,
                boolean isServerCenterSelectApplyDriver, boolean enableEndTimeHideAndApplyTimesHandWrite,
                boolean isNoNeedUseCarReason, boolean needCheckUserAndUploadForServiceCentreApply,
                boolean enableUseCarInSubsidyEnsureScope, boolean enableServiceCenterApplyCarShowLeader);
    }
}
