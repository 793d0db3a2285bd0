/*
 * Fetches the shared form data for creating a car application and hands it to a caller-supplied
 * callback, already parsed into bean lists and booleans. A caller gets an instance from
 * newInstance, must call setCallback, and then calls requestCommonData. That starts an
 * HttpRequestTask2 with this object as its callback, and CommonUtils.isNewApi picks the endpoint.
 * The reply reaches onResponse, which parses the model map, moves OTHERUSERCAR to the end of the
 * use-type list, turns YES strings into booleans and makes a single onCommonDataLoaded call. Any
 * failure while parsing is caught and shown as an on-screen message, and the callback is not
 * called.
 */
package com.obvoto.careasy.applycar.confirm;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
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
import java.util.List;
import java.util.Map;

/**
 * Serves as its own HTTP callback, so each instance holds one activity and one consumer. Each call
 * to requestCommonData starts a new task.
 */
public class CommonDataRequest implements HttpRequestTask2.RequestCallback {

    /**
     * Receives the parsed results. It must be set before requestCommonData, which throws
     * otherwise.
     */
    private CommonDataCallback callback;
    /**
     * Used to build the HTTP task and as the context for the messages shown in onResponse.
     */
    private Activity activity;

    /**
     * Private, so instances come only from newInstance.
     */
    private CommonDataRequest(Activity activity) {
        this.activity = activity;
    }

    public static CommonDataRequest newInstance(Activity activity) {
        return new CommonDataRequest(activity);
    }

    /**
     * Returns this, so it can be chained between newInstance and requestCommonData.
     */
    public CommonDataRequest setCallback(CommonDataCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Sends the request without parameters. The data comes back asynchronously through onResponse,
     * not as a return value.
     */
    public void requestCommonData() {
        // Checked before any network work, so a missing consumer fails at once rather than after
        // the reply arrives.
        if (callback == null) {
            throw new IllegalStateException("had not set RequestCommonDataInterface : please RequestInitData.setRequestCommonDataInterface first.");
        }

        HttpRequestTask2 task = new HttpRequestTask2(activity, null);
        task.setMode(0);
        task.setCallback(this);
        // The new and old API flavors use different URLs for the same add-apply data.
        if (CommonUtils.isNewApi()) {
            task.execute(ApiUrls.toAddApplyUrl);
        } else {
            task.execute(ApiUrls.addApplyUrl);
        }

    }

    @Override
    public void onResponse(Map<String, Object> result, Map<String, String> headers) {
        try {
            if ("success".equals(result.get("result").toString())) {
                // The model arrives as a JSON string. Each list field inside it is turned back
                // into a string and deserialized separately with its own TypeToken.
                Map<String, Object> model = JsonUtils.parseMap(result.get("model").toString());
                String mOwnReasonListString = model.get("ownReasonList").toString();
                String mOwnNoteListString = model.get("ownNoteList").toString();
                String mOwnAddressListString = model.get("ownAddressList").toString();
                String mZhuanCheCarListString = model.get("professionCarList").toString();
                String mScopeListString = model.get("scopeMap").toString(); // 公务用车范围
                String mTypeListString = model.get("typeEnumMap").toString();//用车类型

                // Anonymous subclasses capture the generic list type, so deserialization yields
                // typed bean lists rather than raw maps.
                TypeToken<List<OwnReasonBean>> mOwnReasonListType = new TypeToken<List<OwnReasonBean>>() {
                };
                TypeToken<List<OwnNoteBean>> mOwnNoteListType = new TypeToken<List<OwnNoteBean>>() {
                };
                TypeToken<List<OwnAddressBean>> mOwnAddressListType = new TypeToken<List<OwnAddressBean>>() {
                };
                TypeToken<List<ZhuanCheCarBean>> mZhuanCheCarListType = new TypeToken<List<ZhuanCheCarBean>>() {
                };

                List<OwnReasonBean> mOwnReasonBeanList = JsonUtils.fromJson(mOwnReasonListString, mOwnReasonListType);//用车事由
                List<OwnNoteBean> mOwnNoteBeanList = JsonUtils.fromJson(mOwnNoteListString, mOwnNoteListType);//注意事项
                List<OwnAddressBean> mOwnAddressBeanList = JsonUtils.fromJson(mOwnAddressListString, mOwnAddressListType);//用车地点
                List<ZhuanCheCarBean> mZhuanCheCarBeanList = JsonUtils.fromJson(mZhuanCheCarListString, mZhuanCheCarListType);//专车
                // Each scope entry becomes a key/value bean, in the map's iteration order. A null
                // map leaves the list empty instead of failing.
                Map<String,Object> mScopeList = JsonUtils.parseToMap(mScopeListString);
                List<ScopeAndTypeBean> mScopeBeanList = new ArrayList<>();
                if (mScopeList != null){
                    for (Map.Entry<String,Object> entry : mScopeList.entrySet()){
                        ScopeAndTypeBean mScopeBean = new ScopeAndTypeBean();
                        mScopeBean.setKey(entry.getKey());
                        mScopeBean.setValue(entry.getValue().toString());
                        mScopeBeanList.add(mScopeBean);
                    }
                }

                // "OTHERUSERCAR" is moved to the end of the type list
                ScopeAndTypeBean mScopeBeanOhter = new ScopeAndTypeBean();
                Map<String,Object> mTypeList = JsonUtils.parseMap(mTypeListString);
                List<ScopeAndTypeBean> mTypeBeanList = new ArrayList<>();
                if (mTypeList != null){
                    for (Map.Entry<String,Object> entry : mTypeList.entrySet()){
                        // Only the entry whose key is exactly OTHERUSERCAR is held back, and since
                        // map keys are unique there is at most one. For keys A, OTHERUSERCAR, B
                        // the list ends up A, B, OTHERUSERCAR.
                        if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.equals(entry.getKey(), null) && TextUtils.equals(entry.getKey(), "OTHERUSERCAR")){
                            mScopeBeanOhter.setKey(entry.getKey());
                            mScopeBeanOhter.setValue(entry.getValue().toString());
                        } else {
                            ScopeAndTypeBean mTypeBean = new ScopeAndTypeBean();
                            mTypeBean.setKey(entry.getKey());
                            mTypeBean.setValue(entry.getValue().toString());
                            mTypeBeanList.add(mTypeBean);
                        }
                    }
                }

                // The held-back bean only has a key if OTHERUSERCAR was seen, so it is appended
                // only in that case.
                if (!TextUtils.isEmpty(mScopeBeanOhter.getKey()) && !TextUtils.equals(mScopeBeanOhter.getKey(), null)){
                    mTypeBeanList.add(mScopeBeanOhter);
                }

                String mNeedCarAndDriverString = "";
                // A missing isOrderApplyNeedDriver leaves the string empty, which yields false.
                // Only the exact value YES yields true, so yes or Y also count as false.
                if (model.get("isOrderApplyNeedDriver") != null){
                    mNeedCarAndDriverString = model.get("isOrderApplyNeedDriver").toString();
                }
                boolean isNeedCarAndDriver = false;
                if (!TextUtils.isEmpty(mNeedCarAndDriverString) && TextUtils.equals(mNeedCarAndDriverString, "YES")){
                    isNeedCarAndDriver = true;
                } else if (TextUtils.isEmpty(mNeedCarAndDriverString) || TextUtils.equals(mNeedCarAndDriverString, "")){
                    isNeedCarAndDriver = false;
                }

                // The three flags below share one rule: true only for the exact string YES.
                // Missing, empty, the text null or any other value give false, and a non-string
                // value throws ClassCastException into the catch.
                String mEnableAttachString = (String) model.get("isUseApplyUploadAttach");
                boolean isUseEnableAttach = false;
                if (!TextUtils.isEmpty(mEnableAttachString) && !TextUtils.equals("null", mEnableAttachString)){
                    isUseEnableAttach = TextUtils.equals(mEnableAttachString,"YES");//此公司上传附件
                }

                String mCanEditString = (String) model.get("enableEndTimeHideAndApplyTimesHandWrite");
                boolean isCanEdit = false;
                if (!TextUtils.isEmpty(mCanEditString) && !TextUtils.equals("null", mCanEditString)){
                    isCanEdit = TextUtils.equals(mCanEditString,"YES");//此公司手写和隐藏结束时间
                }

                //不需要填写用车事由
                String mNoUserCarReanSon = (String) model.get("isNoNeedUseCarReason");
                boolean isNoUserCarReanSon = false;
                if (!TextUtils.isEmpty(mNoUserCarReanSon) && !TextUtils.equals("null", mNoUserCarReanSon)){
                    isNoUserCarReanSon = TextUtils.equals(mNoUserCarReanSon,"YES");
                }

                // The sixth argument, isNeedCar, is passed as the literal false. The raw model map
                // is passed as well, so the consumer can read fields not parsed here.
                callback.onCommonDataLoaded(mOwnAddressBeanList, mOwnNoteBeanList, mOwnReasonBeanList, mScopeBeanList,mTypeBeanList,false, mZhuanCheCarBeanList,isNeedCarAndDriver,isUseEnableAttach,isCanEdit,isNoUserCarReanSon,model);
            } else {
                // If the message key is missing, toString throws and the catch shows the generic
                // data-exception text instead.
                String message = result.get("message").toString();
                CommonUtils.showMessage(activity, message);
            }
        } catch (Exception e) {
            // Catching Exception covers missing keys, malformed JSON and failed casts. In all
            // these cases the consumer gets no callback, only the on-screen message.
            e.printStackTrace();
            CommonUtils.showMessageRes(activity, R.string.data_exception);
        }
    }

    /**
     * Receives all the parsed form data in one call. mScopeBeanList2 carries the use-type beans,
     * with OTHERUSERCAR last when present.
     */
    public interface CommonDataCallback {
        void onCommonDataLoaded(List<OwnAddressBean> mOwnAddressBeanList,
                                List<OwnNoteBean> mOwnNoteBeanList,
                                List<OwnReasonBean> mOwnReasonBeanList,
                                List<ScopeAndTypeBean> mScopeBeanList,
                                List<ScopeAndTypeBean> mScopeBeanList2,
                                boolean isNeedCar,
                                List<ZhuanCheCarBean> mZhuanCheCarBeanList,
                                boolean isNeedCarAndDriver,
                                boolean isUseEnableAttach,
                                boolean isCanEdit,
                                boolean isNoUserCarReanSon,
                                Map<String, Object> model);
    }
}
