/*
 * Loads the starting data for editing a car-use order or booking one again. The caller chains the
 * setters, then calls execute or executeWithUrl, which posts a request through HttpRequestTask2
 * with this object as its callback. onResponse unpacks the server's model map into bean lists, a
 * scope list and a type list, plain string settings and YES flags. It hands them all to
 * ApplyInitCallback in a single onInitData call. The callback must be set before either execute
 * method, and orderId and organId are read only when execute runs. A non-success result reaches no
 * callback, and any parse failure ends in a data-exception toast instead.
 */
package com.obvoto.careasy.applycar.confirm;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 负责订单修改前及再次预约，用车初始数据的获取
 */

public class ApplyInitLoader implements HttpRequestTask2.RequestCallback{

    /**
     * Context for the request task, the version lookups and the error toast.
     */
    private Activity activity;
    /**
     * Sent as orderId or as applyId, depending on which request execute builds.
     */
    private String orderId;
    /**
     * When JsonUtils.isEmpty reports this as not empty, execute sends the centralized-dispatch
     * request instead of the apply request.
     */
    private String organId;
    /**
     * Receives the parsed data; it must be set before execute or executeWithUrl, or they throw.
     */
    private ApplyInitCallback callback;


    /**
     * Private, so instances come only from create.
     */
    private ApplyInitLoader(Activity activity){
        this.activity = activity;
    }

    /**
     * Starts the fluent setup; each setter returns this so the calls chain and end with execute.
     */
    public static ApplyInitLoader create(Activity activity){
        return new ApplyInitLoader(activity);
    }


    public ApplyInitLoader setOrderId(String orderId){
        this.orderId = orderId;
        return this;
    }


    public ApplyInitLoader setOrganId(String organId){
        this.organId = organId;
        return this;
    }


    public ApplyInitLoader setCallback(ApplyInitCallback callback){
        this.callback = callback;
        return this;
    }

    /**
     * Chooses one of two endpoints. With an organ id it sends orderId and organId to the
     * centralized-dispatch update URL; otherwise it sends the order id as applyId to the apply
     * update URL. Both requests add the app version and the system version and use request mode 0,
     * and the reply arrives in onResponse.
     */
    public void execute(){
        // Fails fast so that no request goes out with nobody to receive its result.
        if (callback == null){
            throw new IllegalStateException("please RequestModifyInitDataInterface.setRequestModifyInitDataInterface first.");
        }
        Map<String, Object> params;
        HttpRequestTask2 httpRequestTask2;
        if (!JsonUtils.isEmpty(organId)) {
            params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("organId", organId);
            params.put("version", PackageUtils.getVersionName(activity));
            // Concatenating with an empty string turns the system version into a String parameter.
            params.put("sysVersion", "" + PackageUtils.getSystemVersion(activity));
            httpRequestTask2 = new HttpRequestTask2(activity, null);
            httpRequestTask2.setRequestMode(0);
            httpRequestTask2.setCallback(this);
            httpRequestTask2.execute(com.obvoto.careasy.baselib.config.ApiUrls.toUpdateCentralizedDispatchBaseUrl, params);
        } else {
            params = new HashMap<>();
            params.put("applyId", orderId);
            params.put("version", PackageUtils.getVersionName(activity));
            params.put("sysVersion", "" + PackageUtils.getSystemVersion(activity));
            httpRequestTask2 = new HttpRequestTask2(activity, null);
            httpRequestTask2.setRequestMode(0);
            httpRequestTask2.setCallback(this);
            httpRequestTask2.execute(com.obvoto.careasy.baselib.config.ApiUrls.updateApplyUrl, params);
        }
    }

    /**
     * Sends the same parameters as the applyId branch of execute, but to a caller-supplied URL;
     * organId is ignored here.
     */
    public void executeWithUrl(String url){
        if (callback == null){
            throw new IllegalStateException("please RequestModifyInitDataInterface.setRequestModifyInitDataInterface first.");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("applyId", orderId);
        params.put("version", PackageUtils.getVersionName(activity));
        params.put("sysVersion", "" + PackageUtils.getSystemVersion(activity));
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(activity, null);
        httpRequestTask2.setRequestMode(0);
        httpRequestTask2.setCallback(this);
        httpRequestTask2.execute(url, params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Map<String, Object> userCarScopeStr, Map<String, String> headers) {
        try {
            if ("success".equals(userCarScopeStr.get("result").toString())) {
                Map<String, Object> beanMap = JsonUtils.parseMap(userCarScopeStr.get("model").toString());
                // Stays an empty string when the key is absent, instead of throwing as the list
                // keys below do.
                String isConfigureEstimateFee = "";
                if(beanMap.get("isConfigureEstimateFee") != null){
                    isConfigureEstimateFee = beanMap.get("isConfigureEstimateFee").toString();
                }
                String ownReasonDTOListStr = beanMap.get("ownReasonDTOList").toString();
                String ownNoteDTOListStr = beanMap.get("").toString();
                String ownAddressDTOListStr = beanMap.get("ownAddressDTOList").toString();
                String scopeEnumMapStr = beanMap.get("scopeEnumMap").toString();
                String typeEnumMapStr = beanMap.get("typeEnumMap").toString();
                // Anonymous TypeToken subclasses keep the generic element type, so JsonUtils can
                // build typed lists.
                TypeToken<List<OwnReasonBean>> reasonToken = new TypeToken<List<OwnReasonBean>>(){};
                TypeToken<List<OwnNoteBean>> noteToken = new TypeToken<List<OwnNoteBean>>(){};
                TypeToken<List<OwnAddressBean>> addressToken = new TypeToken<List<OwnAddressBean>>(){};
                List<OwnReasonBean> ownReasonDTOList = JsonUtils.fromJson(ownReasonDTOListStr, reasonToken);
                List<OwnNoteBean> ownNoteDTOList = JsonUtils.fromJson(ownNoteDTOListStr, noteToken);
                List<OwnAddressBean> ownAddressDTOList = JsonUtils.fromJson(ownAddressDTOListStr, addressToken);
                ScopeAndTypeBean bean1 ;
                ScopeAndTypeBean bean2 ;
                // Each scope entry becomes a key/value bean in the parsed map's iteration order. A
                // null map leaves the list empty, and a null entry value throws through toString.
                Map<String, Object> map1 = JsonUtils.parseToMap(scopeEnumMapStr);
                List<ScopeAndTypeBean> list1 = new ArrayList<>();
                if(map1!=null){
                    for (Map.Entry<String,Object> entry : map1.entrySet()) {
                        bean1 = new ScopeAndTypeBean();
                        bean1.setKey(entry.getKey());
                        bean1.setValue(entry.getValue().toString());
                        list1.add(bean1);
                    }
                }



                // Holds the OTHERUSERCAR entry apart so it can be appended after all other types.
                ScopeAndTypeBean otherUserCarBean = new ScopeAndTypeBean();
                Map<String, Object> map2 = JsonUtils.parseMap(typeEnumMapStr);
                List<ScopeAndTypeBean> listScopeAndType = new ArrayList<>();
                if(map2!=null){
                    for (Map.Entry<String,Object> entry : map2.entrySet()) {
                        // Only an entry keyed exactly OTHERUSERCAR is diverted here, and because
                        // map keys are unique at most one entry is. For entries A, OTHERUSERCAR, B
                        // the resulting list is A, B, OTHERUSERCAR.
                        if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.equals(entry.getKey(), null) && TextUtils.equals(entry.getKey(), "OTHERUSERCAR")) {
                            bean2 = new ScopeAndTypeBean();
                            bean2.setKey(entry.getKey());
                            bean2.setValue(entry.getValue().toString());
                            otherUserCarBean = bean2;
                        } else {
                            bean2 = new ScopeAndTypeBean();
                            bean2.setKey(entry.getKey());
                            bean2.setValue(entry.getValue().toString());
                            listScopeAndType.add(bean2);
                        }
                    }
                }

                // Appending after the loop is what places the OTHERUSERCAR type at the end of the
                // list.
                if (!TextUtils.isEmpty(otherUserCarBean.getKey()) && !TextUtils.equals(otherUserCarBean.getKey(), null)) {
                    listScopeAndType.add(otherUserCarBean);
                }

                // applyBaseDTO is required; its parsed map goes to the caller unchanged.
                Map<String, Object> applyBaseDTOMap = JsonUtils.parseMap(beanMap.get("applyBaseDTO").toString());

                String imageUrl = "";
                Map<String, Object> mapImgUrl = JsonUtils.parseMap((String) (beanMap.get("")));
                if (mapImgUrl != null){
                    imageUrl = (String) mapImgUrl.get("imgUrl");
                }
                //判断是否要选司机
                String isOrderApplyNeedDriver = "";
                // Only the exact string YES enables driver selection; an absent key, an empty
                // string or any other value leaves this false.
                boolean needDriver = false;
                if (beanMap.get("isOrderApplyNeedDriver") != null) {
                    isOrderApplyNeedDriver = beanMap.get("isOrderApplyNeedDriver").toString();
                }
                if (!TextUtils.isEmpty(isOrderApplyNeedDriver) && TextUtils.equals(isOrderApplyNeedDriver, "YES")) {
                    needDriver = true;
                } else if (TextUtils.isEmpty(isOrderApplyNeedDriver) || TextUtils.equals(isOrderApplyNeedDriver, "")) {
                    needDriver = false;
                }

                // These switches default to false and turn on only through the YES checks below.
                boolean isGoToAirportOrStation = false;
                boolean ifNeedUseApplyUploadAttach = false;
                boolean ifNeedExpenseProjectNo = false;

                // Each flag in this block is true only for the exact value YES. A missing key, an
                // empty string, the literal text null, or NO all give false. The String casts mean
                // that a non-string JSON value throws and ends in the catch.
                String ifUseApplyUploadAttach = (String)(beanMap).get("isUseApplyUploadAttach");
                if (!TextUtils.isEmpty(ifUseApplyUploadAttach) && !TextUtils.equals("null", ifUseApplyUploadAttach) && TextUtils.equals(ifUseApplyUploadAttach, "YES")) {
                    ifNeedUseApplyUploadAttach = true;
                }
                String ifExpenseProject = (String)(beanMap).get("isUseExpenseProjectNo");
                if (!TextUtils.isEmpty(ifExpenseProject) && !TextUtils.equals("null", ifExpenseProject) && TextUtils.equals(ifExpenseProject, "YES")) {
                    ifNeedExpenseProjectNo = true;
                }
                String ifNeedAttach = (String)(beanMap).get("isNeedUploadAttach");
                //机场取送
                String goToAirport = (String)(beanMap).get("isGoToAirportOrStation");
                if (!TextUtils.isEmpty(goToAirport) && !TextUtils.equals("null", goToAirport) && TextUtils.equals(goToAirport, "YES")) {
                    isGoToAirportOrStation = true;
                }

                // Route mode and pick-up/send station are passed on as read, and may be null.
                String routeMode = (String)(beanMap).get("routeMode");
                String pickUpOrSendStation = (String)(beanMap).get("pickUpOrSendStation");
                boolean enableUserCarPersonMustWrite = false;
                String enableCarPersonMust = (String)(beanMap).get("enableUserCarPersonMustWrite");
                if (!TextUtils.isEmpty(enableCarPersonMust) && !TextUtils.equals("null", enableCarPersonMust) && TextUtils.equals(enableCarPersonMust, "YES")) {
                    enableUserCarPersonMustWrite  = true;
                }


                boolean isNoNeedUseCarTime = false;
                String noNeedTime = (String)(beanMap).get("isNoNeedUseCarTime");
                if (!TextUtils.isEmpty(noNeedTime) && !TextUtils.equals("null", noNeedTime) && TextUtils.equals(noNeedTime, "YES")) {
                    isNoNeedUseCarTime  = true;
                }

                boolean isApplyServiceOrRentNeedEnsureScope = false;
                String needEnsureScope= (String)(beanMap).get("isApplyServiceOrRentNeedEnsureScope");
                if (!TextUtils.isEmpty(needEnsureScope) && !TextUtils.equals("null", needEnsureScope) && TextUtils.equals(needEnsureScope, "YES")) {
                    isApplyServiceOrRentNeedEnsureScope  = true;
                }


                boolean isServerCenterSelectApplyDriver = false;
                String serverCenterSelectDrivers = (String)(beanMap).get("isServerCenterSelectApplyDriver");
                if (!TextUtils.isEmpty(serverCenterSelectDrivers) && !TextUtils.equals("null", serverCenterSelectDrivers) && TextUtils.equals(serverCenterSelectDrivers, "YES")) {
                    isServerCenterSelectApplyDriver  = true;
                }

                boolean enableEndTimeHideAndApplyTimesHandWrite = false;
                String endTimeHideAndApplyTimesHandWrite = (String)(beanMap).get("enableEndTimeHideAndApplyTimesHandWrite");
                if (!TextUtils.isEmpty(endTimeHideAndApplyTimesHandWrite) && !TextUtils.equals("null", endTimeHideAndApplyTimesHandWrite) && TextUtils.equals(endTimeHideAndApplyTimesHandWrite, "YES")) {
                    enableEndTimeHideAndApplyTimesHandWrite  = true;
                }

                boolean isNoNeedUseCarReason = false;
                String noNeedUseCarReason = (String)(beanMap).get("isNoNeedUseCarReason");
                if (!TextUtils.isEmpty(noNeedUseCarReason) && !TextUtils.equals("null", noNeedUseCarReason) && TextUtils.equals(noNeedUseCarReason, "YES")) {
                    isNoNeedUseCarReason  = true;
                }
                // The threshold and its unit are passed on as raw strings, without parsing or
                // range checks.
                String serviceCentreApplyThresholdDay = (String)(beanMap).get("serviceCentreApplyThresholdDay");
                String serviceCentreApplyThresholdDayUnit = (String)(beanMap).get("serviceCentreApplyThresholdDayUnit");

                boolean needCheckUserAndUploadForServiceCentreApply = false;
                String isNeedCheckUserAndUploadForServiceCentreApply = (String)(beanMap).get("needCheckUserAndUploadForServiceCentreApply");
                if (!TextUtils.isEmpty(isNeedCheckUserAndUploadForServiceCentreApply) && !TextUtils.equals("null", isNeedCheckUserAndUploadForServiceCentreApply) && TextUtils.equals(isNeedCheckUserAndUploadForServiceCentreApply, "YES")) {
                    needCheckUserAndUploadForServiceCentreApply  = true;
                }

                // The string-to-boolean conversion for these two switches is left to
                // JsonUtils.parseBoolean, with an empty second argument.
                boolean enableUseCarInSubsidyEnsureScope = JsonUtils.parseBoolean((String) beanMap.get("enableUseCarInSubsidyEnsureScope"), "");

                boolean enableServiceCenterApplyCarShowLeader = JsonUtils.parseBoolean((String) beanMap.get("enableServiceCenterApplyCarShowLeader"), "");
                // The image list is parsed from its JSON string with a TypeToken, like the lists
                // above.
                List<ImageDetailBean> imageDetailBeen = JsonUtils.fromJson((String)beanMap.get("applyImgList"), new TypeToken<List<ImageDetailBean>>() {});
                // Everything parsed goes to the caller in one call. Argument order must match
                // onInitData exactly: many neighbouring parameters share the boolean or String
                // type, so a swap would still compile. The raw beanMap is passed as well, so
                // callers can read keys that are not unpacked here.
                callback.onInitData(applyBaseDTOMap, ownAddressDTOList, ownNoteDTOList, ownReasonDTOList, list1, listScopeAndType, isConfigureEstimateFee, imageUrl, needDriver, imageDetailBeen, ifNeedUseApplyUploadAttach, ifNeedExpenseProjectNo, false, isGoToAirportOrStation, routeMode, pickUpOrSendStation, enableUserCarPersonMustWrite, isNoNeedUseCarTime,isApplyServiceOrRentNeedEnsureScope,isServerCenterSelectApplyDriver,enableEndTimeHideAndApplyTimesHandWrite,isNoNeedUseCarReason,serviceCentreApplyThresholdDay,serviceCentreApplyThresholdDayUnit,needCheckUserAndUploadForServiceCentreApply, beanMap,enableUseCarInSubsidyEnsureScope, enableServiceCenterApplyCarShowLeader);
            } else {
                String message= userCarScopeStr.get("message").toString();
            }
        } catch (Exception e) {
            // This catch also covers exceptions thrown inside the callback's onInitData, so those
            // surface only as this generic toast.
            e.printStackTrace();
            CommonUtils.showToast(activity, activity.getResources().getString(R.string.data_exception));
        }
    }

    /**
     * Implemented by the screen that fills the apply form. onInitData receives the parsed lists,
     * the scope list and the type list with OTHERUSERCAR last, string settings, switches derived
     * from YES values and the raw model map.
     */
    public interface ApplyInitCallback{
        void onInitData(Map<String, Object> applyBaseDTOMap, List<OwnAddressBean> ownAddressDTOList, List<OwnNoteBean> ownNoteDTOList, List<OwnReasonBean> ownReasonDTOList, List<ScopeAndTypeBean> scopeAndTypeBeen, List<ScopeAndTypeBean> scopeAndTypeBeen1
                , String isConfigureEstimateFee, String imageUrl, boolean NeedDriver, List<ImageDetailBean> imageDetailBeen, boolean ifNeedUseApplyUploadAttach, boolean ifNeedExpenseProjectNo, boolean ifNeedUploadAttach, boolean isGoToAirportOrStation, String routeMode, String pickUpOrSendStation, boolean enableUserCarPersonMustWrite, boolean isNoNeedUseCarTime ,boolean isApplyServiceOrRentNeedEnsureScope,boolean isServerCenterSelectApplyDriver,boolean enableEndTimeHideAndApplyTimesHandWrite,boolean isNoNeedUseCarReason,String serviceCentreApplyThresholdDay,String serviceCentreApplyThresholdDayUnit,boolean needCheckUserAndUploadForServiceCentreApply,Map<String, Object> beanMap, boolean enableUseCarInSubsidyEnsureScope, boolean enableServiceCenterApplyCarShowLeader);
    }
}
