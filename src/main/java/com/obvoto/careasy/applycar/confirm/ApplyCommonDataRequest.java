/*
 * Fetches the shared option data for the car-application form for one service organ. It hands that
 * data to a caller-supplied callback, already parsed into bean lists and boolean switches. A
 * caller builds an instance with create, must attach a CommonDataCallback with setCallback, then
 * calls request. request posts the organ id and registers this object as the network callback, so
 * onResponse runs when the reply arrives. onResponse reads the "model" object of a successful
 * reply, converts its four lists and two maps, derives the feature flags from "YES" strings and
 * makes a single onCommonDataLoaded call; on a non-success result or any exception it shows a
 * toast instead.
 */
package com.obvoto.careasy.applycar.confirm;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheCarBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyCommonDataRequest implements HttpRequestTask2.RequestCallback {
    /**
     * Used both as the context for the network task and for every error toast shown from
     * onResponse.
     */
    private Activity activity;
    /**
     * The service organ id that this instance sends with its request.
     */
    private String serviceOrganId;
    /**
     * Receives the parsed results; request refuses to start while this is null, so setCallback has
     * to come before request.
     */
    private CommonDataCallback callback;

    /**
     * Private so that instances come only from create, which also fills in the organ id.
     */
    private ApplyCommonDataRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns an unsent request; serviceOrganId is not checked and goes into the parameter map
     * exactly as given.
     */
    public static ApplyCommonDataRequest create(Activity activity, String serviceOrganId) {
        ApplyCommonDataRequest request = new ApplyCommonDataRequest(activity);
        request.serviceOrganId = serviceOrganId;
        return request;
    }

    /**
     * Returns this so that create, setCallback and request can be chained in one expression.
     */
    public ApplyCommonDataRequest setCallback(CommonDataCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        // Checked before anything is sent, so a missing callback fails at once with
        // IllegalStateException rather than leaving the reply with nowhere to go.
        if (callback == null) {
            throw new IllegalStateException("had not set RequestCommonDataInterface : please RequestInitData.setRequestCommonDataInterface first.");
        }

        Map paramMap = new HashMap();
        paramMap.put("serviceOrganId", serviceOrganId);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(activity, null);
        httpRequestTask2.setRequestMode(0);
        // This object receives the reply through its own onResponse.
        httpRequestTask2.setCallback(this);
        httpRequestTask2.execute(ApiUrls.addOuterProfessionCarUrl, paramMap);
    }

    /**
     * Any missing key read with toString (null.toString()) or any non-String value hit by a String
     * cast throws here and lands in the catch at the end. A malformed reply therefore ends in the
     * data_exception toast rather than a crash.
     */
    @Override
    public void onResponse(Map<String, Object> kvMap, Map<String, String> resHeaders) {
        try {
            // Only the exact string "success" takes the parsing branch; any other result shows the
            // server message.
            String resultCode1 = kvMap.get("result").toString();
            if ("success".equals(resultCode1)) {
                // model arrives as JSON text and is parsed into a map; all six keys read next must
                // be present, because a missing one makes toString throw.
                Map<String, Object> map1 = JsonUtils.toMap(kvMap.get("model").toString());

                String ownReasonListString = map1.get("ownReasonList").toString();
                String ownNoteListString = map1.get("ownNoteList").toString();
                String ownAddressListString = map1.get("ownAddressList").toString();
                String professionCarListString = map1.get("professionCarList").toString();
                String useScope = map1.get("scopeMap").toString();
                String useType = map1.get("typeEnumMap").toString();
                // Anonymous TypeToken subclasses keep the generic element type at runtime, so
                // JsonUtils.parseList can build lists of the right bean class.
                TypeToken<List<OwnReasonBean>> reasonBeanTypeToken = new TypeToken<List<OwnReasonBean>>() {
                };
                TypeToken<List<OwnNoteBean>> noteBeanTypeToken = new TypeToken<List<OwnNoteBean>>() {
                };
                TypeToken<List<OwnAddressBean>> addressBeanTypeToken = new TypeToken<List<OwnAddressBean>>() {
                };
                TypeToken<List<ZhuanCheCarBean>> zhuanCheCarBeanTypeToken = new TypeToken<List<ZhuanCheCarBean>>() {
                };
                List<OwnReasonBean> ownReasonBeanList = JsonUtils.parseList(ownReasonListString, reasonBeanTypeToken);
                List<OwnNoteBean> ownNoteBeanList = JsonUtils.parseList(ownNoteListString, noteBeanTypeToken);
                List<OwnAddressBean> ownAddressBeanList = JsonUtils.parseList(ownAddressListString, addressBeanTypeToken);
                List<ZhuanCheCarBean> zhuanCheCarBeanList = JsonUtils.parseList(professionCarListString, zhuanCheCarBeanTypeToken);

                // Each scope entry becomes a key/value bean with its value taken through toString;
                // a null map leaves the scope list empty.
                Map<String, Object> useScopeMap = JsonUtils.parseToMap(useScope);
                List<ScopeAndTypeBean> scopeAndTypeBeanList = new ArrayList<>();
                if (useScopeMap != null) {
                    for (Map.Entry<String, Object> entry : useScopeMap.entrySet()) {
                        ScopeAndTypeBean scopeAndTypeBean = new ScopeAndTypeBean();

                        scopeAndTypeBean.setKey(entry.getKey());
                        scopeAndTypeBean.setValue(entry.getValue().toString());
                        scopeAndTypeBeanList.add(scopeAndTypeBean);
                    }
                }

                // Holder for the OTHERUSERCAR entry, filled in the loop below and appended only
                // after every other type, so that entry always ends up last.
                ScopeAndTypeBean useOtherType = new ScopeAndTypeBean();

                Map<String, Object> useTypeMap = JsonUtils.toMap(useType);
                List<ScopeAndTypeBean> scopeAndTypeBeanTypeList = new ArrayList<>();
                if (useTypeMap != null) {
                    for (Map.Entry<String, Object> entry : useTypeMap.entrySet()) {
                        // Only the exact key OTHERUSERCAR is held back. For example, keys A,
                        // OTHERUSERCAR and B give the type list A, B, OTHERUSERCAR, with A and B
                        // in the map's own iteration order.
                        if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.equals(entry.getKey(), null) && TextUtils.equals(entry.getKey(), "OTHERUSERCAR")) {
                            useOtherType.setKey(entry.getKey());
                            useOtherType.setValue(entry.getValue().toString());
                        } else {
                            ScopeAndTypeBean scopeAndTypeBean = new ScopeAndTypeBean();

                            scopeAndTypeBean.setKey(entry.getKey());
                            scopeAndTypeBean.setValue(entry.getValue().toString());
                            scopeAndTypeBeanTypeList.add(scopeAndTypeBean);
                        }
                    }
                }

                // The holder is appended only when its key is non-empty, which is the case once an
                // OTHERUSERCAR entry has been copied into it.
                if (!TextUtils.isEmpty(useOtherType.getKey()) && !TextUtils.equals(useOtherType.getKey(), null)) {
                    scopeAndTypeBeanTypeList.add(useOtherType);
                }

                // isOrderApplyNeedDriver is optional: a missing key leaves the tag empty and so
                // the flag false.
                String isOrderApplyNeedDriverTag = "";

                if (map1.get("isOrderApplyNeedDriver") != null) {
                    isOrderApplyNeedDriverTag = map1.get("isOrderApplyNeedDriver").toString();
                }

                // Only "YES" turns the flag on; "NO", an empty tag or any other string leave it
                // false. The flag goes out in the isOrderApplyNeedDriver position of the callback,
                // while the needDriverFlag position always receives the constant false.
                boolean isShowAdapter = false;
                if (!TextUtils.isEmpty(isOrderApplyNeedDriverTag) && TextUtils.equals(isOrderApplyNeedDriverTag, "YES")) {
                    isShowAdapter = true;
                } else if (!TextUtils.isEmpty(isOrderApplyNeedDriverTag) && TextUtils.equals(isOrderApplyNeedDriverTag, "NO")) {
                    isShowAdapter = false;
                }
                boolean isUseApplyUploadAttach = false;
                //上传附件权限，true显示，false隐藏，默认false
                String isUseApplyUploadAttachTag = (String) map1.get("isUseApplyUploadAttach");
                // The three flags from here on share one rule. The value is cast to String, where
                // a missing key gives null and a non-String value throws. Only the exact text
                // "YES" yields true; empty, the literal "null" or anything else yields false.
                if (!TextUtils.isEmpty(isUseApplyUploadAttachTag) && !TextUtils.equals("null", isUseApplyUploadAttachTag) && TextUtils.equals(isUseApplyUploadAttachTag, "YES")) {
                    isUseApplyUploadAttach = true;
                } else {
                    isUseApplyUploadAttach = false;
                }
                //经费项目权限，true显示，false隐藏，默认false
                String isUseExpenseProjectNoTag = (String) map1.get("isUseExpenseProjectNo");
                boolean isUseExpenseProjectNo = false;
                if (!TextUtils.isEmpty(isUseExpenseProjectNoTag) && !TextUtils.equals("null", isUseExpenseProjectNoTag) && TextUtils.equals(isUseExpenseProjectNoTag, "YES")) {
                    isUseExpenseProjectNo = true;
                } else {
                    isUseExpenseProjectNo = false;
                }
                //是否开启手写权限，true开启，false关闭，默认false
                String enableEndTimeHideAndApplyTimesHandWriteTag = (String) map1.get("enableEndTimeHideAndApplyTimesHandWrite");
                boolean enableEndTimeHideAndApplyTimesHandWrite = false;
                if (!TextUtils.isEmpty(enableEndTimeHideAndApplyTimesHandWriteTag) && !TextUtils.equals("null", enableEndTimeHideAndApplyTimesHandWriteTag) && TextUtils.equals(enableEndTimeHideAndApplyTimesHandWriteTag, "YES")) {
                    enableEndTimeHideAndApplyTimesHandWrite = true;
                } else {
                    enableEndTimeHideAndApplyTimesHandWrite = false;
                }

                // Same YES-only rule; a missing key or any other value leaves the flag false.
                String isNoNeedUseCarReasonTag = (String) map1.get("isNoNeedUseCarReason");
                boolean isNoNeedUseCarReason = false;
                if (!TextUtils.isEmpty(isNoNeedUseCarReasonTag) && !TextUtils.equals("null", isNoNeedUseCarReasonTag) && TextUtils.equals(isNoNeedUseCarReasonTag, "YES")) {
                    isNoNeedUseCarReason = true;
                } else {
                    isNoNeedUseCarReason = false;
                }

                //获取到数据之后，执行callback里面的方法，达到返回数据的作用，可以在调用本类的地方拿到返回的数据
                callback.onCommonDataLoaded(ownAddressBeanList,
                        ownNoteBeanList,
                        ownReasonBeanList,
                        scopeAndTypeBeanList,
                        scopeAndTypeBeanTypeList,
                        false,
                        zhuanCheCarBeanList,
                        isShowAdapter,
                        isUseApplyUploadAttach, isUseExpenseProjectNo, enableEndTimeHideAndApplyTimesHandWrite, isNoNeedUseCarReason);
            } else {
                // On a non-success result the server's message is shown and the callback is not
                // called; a reply without a message throws and falls to the catch.
                String message = kvMap.get("message").toString();
                CommonUtils.showToast(activity, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Covers parse errors, missing keys and also any exception thrown from inside the
            // callback itself.
            CommonUtils.showToastById(activity, R.string.data_exception);
        }
    }

    /**
     * 接口回调，在onResponse中获取到数据后执行
     */
    public interface CommonDataCallback {
        /**
         * 通用数据请求返回数据后的方法。
         */
        void onCommonDataLoaded(List<OwnAddressBean> addressList,
                                List<OwnNoteBean> noteList,
                                List<OwnReasonBean> reasonList,
                                List<ScopeAndTypeBean> scopeList,
                                List<ScopeAndTypeBean> typeList,
                                boolean needDriverFlag,
                                List<ZhuanCheCarBean> zhuanCheCarBeanList,
                                boolean isOrderApplyNeedDriver,
                                boolean useAttach,
                                boolean useExpenseProjectNo,
                                boolean enableEndTimeHideAndApplyTimesHandWrite,
                                boolean isNoNeedUseCarReason);
    }
}
