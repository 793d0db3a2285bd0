/*
 * Fetches the configuration needed before a vehicle-use application is filled in, and hands all of
 * it to the caller in one call. A caller creates an instance with newInstance, must attach an
 * ApplyBaseDataCallback with setCallback, and then calls requestData. requestData sends an
 * HttpRequestTask2 to one of two endpoints and registers this object as that task's
 * RequestCallback. onRequestComplete turns the response's model JSON into three bean lists, two
 * key/value lists, eighteen flags parsed from short strings and two raw strings, then passes them
 * all to onDataLoaded. A non-success reply or any exception while handling the reply is reported
 * only as a toast on the activity.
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
 * 申请时基础配置数据请求
 */

public class ApplyBaseDataRequest implements HttpRequestTask2.RequestCallback {

    /**
     * Passed to HttpRequestTask2 when the request is built, and used again as the context for
     * every toast this class shows on failure.
     */
    private Activity activity;

    /**
     * Receives the parsed data. requestData refuses to run while it is null, and onRequestComplete
     * calls it only after a success result.
     */
    private ApplyBaseDataCallback callback;

    /**
     * The constructor is private, so this factory is the only way to create an instance. The usual
     * chain is newInstance(activity).setCallback(cb).requestData().
     */
    public static ApplyBaseDataRequest newInstance(Activity activity) {
        return new ApplyBaseDataRequest(activity);
    }

    private ApplyBaseDataRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so the call can be chained before requestData. The field is read when the reply
     * arrives, so calling this again replaces the earlier callback for that reply.
     */
    public ApplyBaseDataRequest setCallback(ApplyBaseDataCallback callback) {
        this.callback = callback;
        return this;
    }

    public void requestData() {
        // Checked before any request is built, so a reply can never arrive with no receiver. The
        // check throws rather than silently skipping the fetch.
        if (callback == null) {
            throw new IllegalStateException("had not set RequestCommonDataInterface : please RequestInitData.setRequestCommonDataInterface first.");
        }
        // Builds a fresh task on each call and registers this object as its callback, so the reply
        // comes back through onRequestComplete below.
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(activity, null);
        // The request type is fixed at 0 here; ApplyExtendedDataRequest has a variant that lets
        // the caller choose it.
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(this);
        // The endpoint depends on CommonUtils.isNewApi(). Both endpoints feed the same parser
        // below, which assumes the same model keys in either reply.
        if (CommonUtils.isNewApi()) {
            httpRequestTask.execute(ApiUrls.toAddApplyUrl);
        } else {
            httpRequestTask.execute(ApiUrls.addApplyUrl);
        }
    }
    /**
     * Only the result and model keys are read from the task's map, plus message on failure. The
     * model value is itself a JSON string, so it is parsed a second time.
     */
    @Override
    public void onRequestComplete(Map<String, Object> map, Map<String, String> map1) {
        // Everything sits in one try, so a missing key, a value of the wrong type or malformed
        // JSON ends in a stack trace and a generic toast instead of a crash. An exception thrown
        // inside onDataLoaded is caught the same way.
        try {
            // The comparison is exact and case-sensitive, so only the string success counts. A
            // missing result key throws a NullPointerException, which the catch turns into the
            // generic toast.
            if ("success".equals(map.get("result").toString())) {
                Map<String, Object> model = JsonUtils.jsonToMap(map.get("model").toString());
                // These five keys are required: calling toString on a missing one throws, so a
                // model that lacks any of them delivers nothing to the callback.
                String reason = model.get("ownReasonList").toString();
                String note = model.get("ownNoteList").toString();
                String address = model.get("ownAddressList").toString();
                String scopeMapStr = model.get("scopeMap").toString();
                String typeMapStr = model.get("typeEnumMap").toString();

                List<OwnReasonBean> ownReasonBeanList = null;
                // Anonymous TypeToken subclasses keep the full List<Bean> type at runtime. This
                // lets Gson build lists of typed beans instead of lists of generic maps.
                TypeToken<List<OwnReasonBean>> reasonType = new TypeToken<List<OwnReasonBean>>() {
                };
                List<OwnNoteBean> ownNoteBeanList = null;
                TypeToken<List<OwnNoteBean>> noteType = new TypeToken<List<OwnNoteBean>>() {
                };
                List<OwnAddressBean> ownAddressBeanList = null;
                TypeToken<List<OwnAddressBean>> addressType = new TypeToken<List<OwnAddressBean>>() {
                };

                // Each list comes straight from JsonUtils.fromJson and is passed on unchanged,
                // with no null or empty check here.
                ownReasonBeanList = JsonUtils.fromJson(reason, reasonType);
                ownNoteBeanList = JsonUtils.fromJson(note, noteType);
                ownAddressBeanList = JsonUtils.fromJson(address, addressType);

                //对后台传给我的车辆类型数据进行处理
                Map<String, Object> scopeMap = JsonUtils.jsonToMap(scopeMapStr);
                // Flattens the scope map into beans: one bean per entry, with the key copied as is
                // and the value stringified. For example, entries 1→A and 2→B give two beans, (1,
                // A) and (2, B), in the map's iteration order. A null map gives an empty list
                // rather than null, but a null entry value throws and lands in the catch.
                List<ScopeAndTypeBean> scopeAndTypeBeens = new ArrayList<>();
                if (scopeMap != null) {
                    ScopeAndTypeBean scopeAndTypeBean;
                    for (Map.Entry<String, Object> entry : scopeMap.entrySet()) {
                        scopeAndTypeBean = new ScopeAndTypeBean();
                        scopeAndTypeBean.setKey(entry.getKey());
                        scopeAndTypeBean.setValue(entry.getValue().toString());
                        scopeAndTypeBeens.add(scopeAndTypeBean);
                    }
                }
                //对后台传给我的用车类型数据进行处理
                ScopeAndTypeBean scopeAndTypeBean = new ScopeAndTypeBean();
                Map<String, Object> typeMap = JsonUtils.jsonToMap(typeMapStr);
                // Flattens typeEnumMap the same way into the second list, which the callback
                // receives right after the scope list. A null map again gives an empty list.
                List<ScopeAndTypeBean> scopeAndTypeBeens2 = new ArrayList<>();
                if (typeMap != null) {
                    for (Map.Entry<String, Object> entry : typeMap.entrySet()) {
                        ScopeAndTypeBean typeBean = new ScopeAndTypeBean();
                        typeBean.setKey(entry.getKey());
                        typeBean.setValue(entry.getValue().toString());
                        scopeAndTypeBeens2.add(typeBean);
                    }
                }
                if (!TextUtils.isEmpty(scopeAndTypeBean.getKey()) && !TextUtils.equals(scopeAndTypeBean.getKey(), null)) {
                    scopeAndTypeBeens2.add(scopeAndTypeBean);
                }

                //是否配置公务车
                String isProfessionStr = "";
                // A missing key leaves the empty string, which ends as false. Using toString lets
                // the check work whether the value arrives as a boolean or as a string.
                if (model.get("isConfigureProfessionCar") != null) {
                    isProfessionStr = model.get("isConfigureProfessionCar").toString();
                }
                boolean isProfession;
                // Only the exact lowercase text true turns the flag on. For example, TRUE, yes or
                // an empty value all end as false, because every other branch assigns false.
                if (!TextUtils.isEmpty(isProfessionStr) && TextUtils.equals(isProfessionStr, "true")) {
                    isProfession = true;
                } else if (!TextUtils.isEmpty(isProfessionStr) && TextUtils.equals(isProfessionStr, "false")) {
                    isProfession = false;
                } else {
                    isProfession = false;
                }

                //是否申请订单时需要审核驾驶员
                String needCheckDriverStr = "";
                if (model.get("isOrderApplyNeedDriver") != null) {
                    needCheckDriverStr = model.get("isOrderApplyNeedDriver").toString();
                }
                boolean needCheckDriver;
                // Only the exact string YES gives true; a missing key, NO, yes or any other text
                // gives false.
                if (!TextUtils.isEmpty(needCheckDriverStr) && TextUtils.equals(needCheckDriverStr, "YES")) {
                    needCheckDriver = true;
                } else if (!TextUtils.isEmpty(needCheckDriverStr) && TextUtils.equals(needCheckDriverStr, "")) {
                    needCheckDriver = false;
                } else {
                    needCheckDriver = false;
                }

                //是否使用订单申请的附件管理
                String usingAttachManageStr = (String) model.get("isUseApplyUploadAttach");
                // From here on, each flag is read with a String cast instead of toString. A
                // non-string value therefore throws ClassCastException and aborts the whole
                // handler through the catch, while a missing key casts to null and simply reads as
                // false.
                boolean usingAttachManage;
                // True only for the exact text YES; null, empty, the literal word null and any
                // other text all give false. The same three-part test is repeated for each YES
                // flag below.
                if (!TextUtils.isEmpty(usingAttachManageStr) && !TextUtils.equals("null", usingAttachManageStr) && TextUtils.equals(usingAttachManageStr, "YES")) {
                    usingAttachManage = true;
                } else {
                    usingAttachManage = false;
                }
                //是否不需要选择车辆
                String isNotNeedSelectCarStr = (String) model.get("isNotNeedSelectCar");
                boolean isNotNeedSelectCar;
                // This test is the reverse of the others. The flag is true for a missing key, an
                // empty value, the word null or anything but YES, and false only when the value is
                // exactly YES.
                if (TextUtils.isEmpty(isNotNeedSelectCarStr) || TextUtils.equals("null", isNotNeedSelectCarStr) || !TextUtils.equals(isNotNeedSelectCarStr, "YES")) {
                    isNotNeedSelectCar = true;
                } else {
                    isNotNeedSelectCar = false;
                }
                //是否不需要选择司机
                String isNotNeedSelectDriverStr = (String) model.get("isNotNeedSelectDriver");
                boolean isNotNeedSelectDriver;
                // Uses the same reversed test as the car flag above: only an exact YES gives
                // false, and every other value, including a missing key, gives true.
                if (TextUtils.isEmpty(isNotNeedSelectDriverStr) || TextUtils.equals("null", isNotNeedSelectDriverStr) || !TextUtils.equals(isNotNeedSelectDriverStr, "YES")) {
                    isNotNeedSelectDriver = true;
                } else {
                    isNotNeedSelectDriver = false;
                }
                //是否需要申请订单选择车型
                String selectCarTypeStr = (String) model.get("isNeedSelectCarType");
                boolean isNeedSelectCarType;
                if (!TextUtils.isEmpty(selectCarTypeStr) && !TextUtils.equals("null", selectCarTypeStr) && TextUtils.equals(selectCarTypeStr, "YES")) {
                    isNeedSelectCarType = true;
                } else {
                    isNeedSelectCarType = false;
                }
                //是否派遣决策有租车公司
                String rentCarHaveDispatchDecisionStr = (String) model.get("isEmergencySendCarHaveRentCar");
                boolean rentCarHaveDispatchDecision;
                if (!TextUtils.isEmpty(rentCarHaveDispatchDecisionStr) && !TextUtils.equals("null", rentCarHaveDispatchDecisionStr) && TextUtils.equals(rentCarHaveDispatchDecisionStr, "YES")) {
                    rentCarHaveDispatchDecision = true;
                } else {
                    rentCarHaveDispatchDecision = false;
                }
                //是否申请订单用车人必填
                String usecarPersonMustWriteStr = (String) model.get("enableUserCarPersonMustWrite");
                boolean usecarPersonMustWrite;
                if (!TextUtils.isEmpty(usecarPersonMustWriteStr) && !TextUtils.equals("null", usecarPersonMustWriteStr) && TextUtils.equals(usecarPersonMustWriteStr, "YES")) {
                    usecarPersonMustWrite = true;
                } else {
                    usecarPersonMustWrite = false;
                }
                //是否帮客申请显示车型
                String helpCustomerSelectCarTypeStr = (String) model.get("enableHelpCustomerApplySelectCarType");
                boolean helpCustomerSelectCarType;
                if (!TextUtils.isEmpty(helpCustomerSelectCarTypeStr) && !TextUtils.equals("null", helpCustomerSelectCarTypeStr) && TextUtils.equals(helpCustomerSelectCarTypeStr, "YES")) {
                    helpCustomerSelectCarType = true;
                } else {
                    helpCustomerSelectCarType = false;
                }
                //是否后台申请显示车型
                String innerSelectCarTypeStr = (String) model.get("enableInnerApplySelectCarType");
                boolean innerSelectCarType;
                if (!TextUtils.isEmpty(innerSelectCarTypeStr) && !TextUtils.equals("null", innerSelectCarTypeStr) && TextUtils.equals(innerSelectCarTypeStr, "YES")) {
                    innerSelectCarType = true;
                } else {
                    innerSelectCarType = false;
                }
                //是否使用预估费用
                String useEstimateFeeStr = (String) model.get("isConfigureEstimateFee");
                boolean useEstimateFee;
                if (!TextUtils.isEmpty(useEstimateFeeStr) && !TextUtils.equals("null", useEstimateFeeStr) && TextUtils.equals(useEstimateFeeStr, "YES")) {
                    useEstimateFee = true;
                } else {
                    useEstimateFee = false;
                }
                //是否需要申请订单用车选择租车公司
                String selectRentCarCompanyStr = (String) model.get("isNeedApplyOrderToRentTOB");
                boolean selectRentCarCompany;
                // The key isNeedApplyOrderToRentTOB reaches the callback under the name
                // selectRentCarCompany.
                if (!TextUtils.isEmpty(selectRentCarCompanyStr) && !TextUtils.equals("null", selectRentCarCompanyStr) && TextUtils.equals(selectRentCarCompanyStr, "YES")) {
                    selectRentCarCompany = true;
                } else {
                    selectRentCarCompany = false;
                }
                //申请订单用车是否选择型号
                String selectFinanceCarTypeStr = (String) model.get("isUsecarApplySelModel");
                boolean selectFinanceCarType;
                // The key isUsecarApplySelModel reaches the callback as selectFinanceCarType.
                if (!TextUtils.isEmpty(selectFinanceCarTypeStr) && !TextUtils.equals("null", selectFinanceCarTypeStr) && TextUtils.equals(selectFinanceCarTypeStr, "YES")) {
                    selectFinanceCarType = true;
                } else {
                    selectFinanceCarType = false;
                }
                //申请订单时是否不需要用车时刻
                String notNeedUsecarTimeStr = (String) model.get("isNoNeedUseCarTime");
                boolean notNeedUsecarTime;
                if (!TextUtils.isEmpty(notNeedUsecarTimeStr) && !TextUtils.equals("null", notNeedUsecarTimeStr) && TextUtils.equals(notNeedUsecarTimeStr, "YES")) {
                    notNeedUsecarTime = true;
                } else {
                    notNeedUsecarTime = false;
                }

                //通过 “enableApplyNoUpdateApplicant” 字段来标识是否 申请人展示 通过 “enableApplyHandDropDownUseCarPerson” 字段来标识是否 申请人展示
                //是否不能修改 申请人
                String notUpdateApplicantStr = (String) model.get("enableApplyNoUpdateApplicant");
                boolean notUpdateApplicant;
                if (!TextUtils.isEmpty(notUpdateApplicantStr) && !TextUtils.equals("null", notUpdateApplicantStr)
                        && TextUtils.equals(notUpdateApplicantStr, "YES")) {
                    notUpdateApplicant = true;
                } else {
                    notUpdateApplicant = false;
                }

                //申请人申请公车、申请订单用车只能手写或则手选
                String isHandNotDropDownStr = (String) model.get("enableApplyHandDropDownUseCarPerson");
                boolean isHandNotDropDown;
                // The key enableApplyHandDropDownUseCarPerson reaches the callback as
                // isHandNotDropDown. Like the other YES flags, it is false when the key is absent.
                if (!TextUtils.isEmpty(isHandNotDropDownStr) && !TextUtils.equals("null", isHandNotDropDownStr)
                        && TextUtils.equals(isHandNotDropDownStr, "YES")) {
                    isHandNotDropDown = true;
                } else {
                    isHandNotDropDown = false;
                }

                //是否允许员工自选租车公司
                String enableEmployeeRentCarCompanyStr = (String) model.get("isAllowEmployeeSelfSelectRentCompany");
                boolean enableEmployeeRentCarCompany;
                if (!TextUtils.isEmpty(enableEmployeeRentCarCompanyStr) && !TextUtils.equals("null", enableEmployeeRentCarCompanyStr) && TextUtils.equals(enableEmployeeRentCarCompanyStr, "YES")) {
                    enableEmployeeRentCarCompany = true;
                } else {
                    enableEmployeeRentCarCompany = false;
                }
                //是否申请时租车公司必填
                String rentCarCompanyRequiredStr = (String) model.get("isApplyRentCompanyRequired");
                boolean rentCarCompanyRequired;
                if (!TextUtils.isEmpty(rentCarCompanyRequiredStr) && !TextUtils.equals("null", rentCarCompanyRequiredStr) && TextUtils.equals(rentCarCompanyRequiredStr, "YES")) {
                    rentCarCompanyRequired = true;
                } else {
                    rentCarCompanyRequired = false;
                }

                // 联系人配置电话
                String phoneMap = (String) model.get("phoneMap");
                // 提前申请的限制时间参数
                String controlApplyTime = (String) model.get("controlApplyTime");

                // Arguments are positional and must follow the interface order exactly; with
                // eighteen booleans in a row, swapping two still compiles. phoneMap and
                // controlApplyTime are passed as raw strings, null when their keys are absent; a
                // non-string value for either throws in the casts just above.
                callback.onDataLoaded(ownAddressBeanList, ownNoteBeanList, ownReasonBeanList, scopeAndTypeBeens, scopeAndTypeBeens2, isProfession, needCheckDriver,
                        usingAttachManage, isNotNeedSelectCar, isNotNeedSelectDriver, isNeedSelectCarType, rentCarHaveDispatchDecision, usecarPersonMustWrite, helpCustomerSelectCarType,
                        innerSelectCarType, useEstimateFee, selectRentCarCompany, selectFinanceCarType, notNeedUsecarTime, notUpdateApplicant, isHandNotDropDown, enableEmployeeRentCarCompany, rentCarCompanyRequired, phoneMap, controlApplyTime);

            } else {
                // The server's message is shown as is. If a failure reply has no message key, the
                // NullPointerException goes to the catch and the generic toast appears instead.
                String result = map.get("message").toString();
                CommonUtils.showToast(activity, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // data_exception is the one message for every parsing or callback exception, and the
            // callback gets no failure signal in either case.
            CommonUtils.showToastRes(activity, R.string.data_exception);
        }
    }

    /**
     * Has a single method, called once per successful reply and not called when the reply fails.
     * An implementer cannot rely on it alone to end a loading state.
     */
    public interface ApplyBaseDataCallback {
        void onDataLoaded(List<OwnAddressBean> ownAddressBeanList, List<OwnNoteBean> ownNoteBeanList, List<OwnReasonBean> ownReasonBeanList, List<ScopeAndTypeBean> scopeAndTypeBeens,
               List<ScopeAndTypeBean> scopeAndTypeBeens2, boolean isProfession, boolean needCheckDriver, boolean usingAttachManage,
               boolean isNotNeedSelectCar, boolean isNotNeedSelectDriver, boolean isNeedSelectCarType, boolean rentCarHaveDispatchDecision, boolean usecarPersonMustWrite,
               boolean helpCustomerSelectCarType, boolean innerSelectCarType, boolean useEstimateFee, boolean selectRentCarCompany, boolean selectFinanceCarType, boolean notNeedUsecarTime, boolean notUpdateApplicant, boolean isHandNotDropDown, boolean enableEmployeeRentCarCompany, boolean rentCarCompanyRequired, String phoneMap, String controlApplyTime);
    }
}
