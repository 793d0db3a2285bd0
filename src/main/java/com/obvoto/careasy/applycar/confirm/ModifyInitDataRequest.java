/*
 * Loads the data needed to edit an existing car application and passes it to a caller-supplied
 * callback as beans, lists and many boolean switches. Callers chain newInstance, setApplyId,
 * optionally setOrganId, and setCallback, then call requestModifyInitData. When JsonUtils.isEmpty
 * reports the organ id as non-empty, the centralized-dispatch edit endpoint is called with orderId
 * and organId; otherwise the apply-edit endpoint is called with applyId. The asynchronous reply
 * lands in onResponse. It parses the model, moves OTHERUSERCAR to the end of the type list, reads
 * the base record, image list and YES flags, and delivers everything in one onModifyInitDataLoaded
 * call.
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
 * Serves as its own HTTP callback. The values given to the chained setters are read only when
 * requestModifyInitData runs.
 */
public class ModifyInitDataRequest implements HttpRequestTask2.RequestCallback {
    private Activity activity;
    /**
     * A single value that is sent as orderId in the dispatch branch and as applyId in the other
     * branch.
     */
    private String applyId;
    private ModifyInitDataCallback callback;
    /**
     * Chooses the endpoint. When set and non-empty according to JsonUtils.isEmpty, the
     * centralized-dispatch request is made.
     */
    private String organId;

    private ModifyInitDataRequest(Activity activity) {
        this.activity = activity;
    }

    public static ModifyInitDataRequest newInstance(Activity activity) {
        return new ModifyInitDataRequest(activity);
    }

    public ModifyInitDataRequest setApplyId(String applyId) {
        this.applyId = applyId;
        return this;
    }

    public ModifyInitDataRequest setOrganId(String mOrganId) {
        this.organId = mOrganId;
        return this;
    }

    /**
     * Returns this for chaining. It must be called before requestModifyInitData.
     */
    public ModifyInitDataRequest setCallback(ModifyInitDataCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Builds the parameter map for the chosen branch and starts the task. The result arrives later
     * in onResponse.
     */
    public void requestModifyInitData() {
        // Checked before any parameters are built, so a missing consumer fails immediately rather
        // than after the reply.
        if (callback == null) {
            throw new IllegalStateException("please RequestModifyInitDataInterface.setRequestModifyInitDataInterface first.");
        }
        if (!JsonUtils.isEmpty(organId)) {
            // The dispatch branch names the record orderId and adds the organ id alongside it.
            Map<String, String> params = new HashMap<>();
            params.put("orderId", applyId);
            params.put("organId", organId);
            // Both branches also send the app version name and the system version, which becomes a
            // string through concatenation with an empty string.
            params.put("version", PackageUtils.getVersionName(activity));
            params.put("sysVersion", PackageUtils.getSystemVersion(activity) + "");
            HttpRequestTask2 task = new HttpRequestTask2(activity, null);
            task.setMode(0);
            task.setCallback(this);
            if (CommonUtils.isNewApi()) {
                task.execute(ApiUrls.toUpdateCentralizedDispatchBaseUrl, params);
            }
        } else {
            // The regular branch sends the same identifier under the name applyId.
            Map<String, String> params = new HashMap<>();
            params.put("applyId", applyId);
            params.put("version", PackageUtils.getVersionName(activity));
            params.put("sysVersion", PackageUtils.getSystemVersion(activity) + "");
            HttpRequestTask2 task = new HttpRequestTask2(activity, null);
            task.setMode(0);
            task.setCallback(this);
            // In this branch, the new and old API flavors use different edit URLs with the same
            // parameters.
            if (CommonUtils.isNewApi()) {
                task.execute(ApiUrls.toUpdateApplyUrl, params);
            } else {
                task.execute(ApiUrls.updateApplyUrl, params);
            }
        }
    }

    @Override
    public void onResponse(Map<String, Object> result, Map<String, String> headers) {
        try {
            if ("success".equals(result.get("result").toString())) {
                Map<String, Object> model = JsonUtils.parseMap(result.get("model").toString());
                // Key names differ from the create flow. The lists use DTO-suffixed keys and the
                // scope map is read from scopeEnumMap.
                String mOwnReasonListString = model.get("ownReasonDTOList").toString();
                String mOwnNoteListString = model.get("").toString();
                String mOwnAddressListString = model.get("ownAddressDTOList").toString();
                String mScopeListString = model.get("scopeEnumMap").toString(); // 公务用车范围
                String mTypeListString = model.get("typeEnumMap").toString();//用车类型

                // Anonymous TypeToken subclasses keep the element type, so each list is
                // deserialized into beans rather than maps.
                TypeToken<List<OwnReasonBean>> mOwnReasonListType = new TypeToken<List<OwnReasonBean>>() {
                };
                TypeToken<List<OwnNoteBean>> mOwnNoteListType = new TypeToken<List<OwnNoteBean>>() {
                };
                TypeToken<List<OwnAddressBean>> mOwnAddressListType = new TypeToken<List<OwnAddressBean>>() {
                };


                List<OwnReasonBean> mOwnReasonBeanList = JsonUtils.fromJson(mOwnReasonListString, mOwnReasonListType);//用车事由
                List<OwnNoteBean> mOwnNoteBeanList = JsonUtils.fromJson(mOwnNoteListString, mOwnNoteListType);//注意事项
                List<OwnAddressBean> mOwnAddressBeanList = JsonUtils.fromJson(mOwnAddressListString, mOwnAddressListType);//用车地点
                Map<String,Object> mScopeList = JsonUtils.parseToMap(mScopeListString);//公务用车范围
                // Each scope entry becomes a key/value bean, in the map's iteration order. A null
                // map leaves an empty list.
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
                        // Only the entry keyed exactly OTHERUSERCAR is held back; every other key
                        // becomes a bean at once. For keys A, OTHERUSERCAR, B the final list is A,
                        // B, OTHERUSERCAR.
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

                // Appended only when OTHERUSERCAR was found, because otherwise the held bean never
                // received a key.
                if (!TextUtils.isEmpty(mScopeBeanOhter.getKey()) && !TextUtils.equals(mScopeBeanOhter.getKey(), null)){
                    mTypeBeanList.add(mScopeBeanOhter);
                }

                // The base record of the application being edited. It is parsed from its own JSON
                // string and passed first to the callback.
                Map<String,Object> mApplyBaseInit = JsonUtils.parseMap(model.get("applyBaseDTO").toString());
                Map<String,Object> mUserInfo = JsonUtils.parseMap((String) model.get(""));
                String mUserImg = "";
                // mUserImg stays empty unless the user-info map parsed to non-null. In that case
                // it takes imgUrl, which is null if that key is absent.
                if(mUserInfo != null){
                    mUserImg = (String) mUserInfo.get("imgUrl");
                }
                String mNeedCarAndDriverString = "";
                // A missing isOrderApplyNeedDriver gives an empty string and therefore false. Only
                // the exact value YES gives true.
                if (model.get("isOrderApplyNeedDriver") != null){
                    mNeedCarAndDriverString = model.get("isOrderApplyNeedDriver").toString();
                }
                boolean isNeedCarAndDriver = false;
                if (!TextUtils.isEmpty(mNeedCarAndDriverString) && TextUtils.equals(mNeedCarAndDriverString, "YES")){
                    isNeedCarAndDriver = true;
                } else if (TextUtils.isEmpty(mNeedCarAndDriverString) || TextUtils.equals(mNeedCarAndDriverString, "")){
                    isNeedCarAndDriver = false;
                }

                // The attached-image list arrives as a JSON string and is deserialized into
                // ImageDetailBean items for the callback.
                String mUserImgPathString = (String) model.get("applyImgList");
                TypeToken<List<ImageDetailBean>> mUserImgPathListType = new TypeToken<List<ImageDetailBean>>() {
                };
                List<ImageDetailBean> mOwnImageList = JsonUtils.fromJson(mUserImgPathString, mUserImgPathListType);
                // This flag and the later flags that test for YES share one rule: true only for
                // the exact string YES. Missing, empty, the text null or any other value give
                // false.
                String mEnableAttachString = (String) model.get("isUseApplyUploadAttach");
                boolean isUseEnableAttach = false;
                if (!TextUtils.isEmpty(mEnableAttachString) && !TextUtils.equals("null", mEnableAttachString)){
                    isUseEnableAttach = TextUtils.equals(mEnableAttachString,"YES");//此公司上传附件
                }

                String mnotNeedSelectCarString = (String) model.get("isNotNeedSelectCar");//不需要车辆
                boolean isNotNeedSelectCar = false;
                if (TextUtils.isEmpty(mnotNeedSelectCarString) || TextUtils.equals("null", mnotNeedSelectCarString) || !TextUtils.equals(mnotNeedSelectCarString, "YES")){
                    isNotNeedSelectCar = true;
                }

                String mnoDriverToPhoneString = (String) model.get("isNotNeedSelectDriver");//不需要司机
                boolean isNotNeedSelectDriver = false;
                if (TextUtils.isEmpty(mnoDriverToPhoneString) || TextUtils.equals("null", mnoDriverToPhoneString) || !TextUtils.equals(mnoDriverToPhoneString, "YES")){
                    isNotNeedSelectDriver = true;
                }

                // Follows the same YES-only rule. A non-string value here fails the cast and
                // aborts the whole parse through the catch.
                String mNeedCarTypeString = (String) model.get("isNeedSelectCarType");
                boolean isNeedCarType = false;
                if (!TextUtils.isEmpty(mNeedCarTypeString) && !TextUtils.equals("null", mNeedCarTypeString)){
                    isNeedCarType = TextUtils.equals(mNeedCarTypeString,"YES");
                }

                String mPersonMuseFillString = (String) model.get("enableUserCarPersonMustWrite");
                boolean isPersonMuseFill = false;
                if (!TextUtils.isEmpty(mPersonMuseFillString) && !TextUtils.equals("null", mPersonMuseFillString)){
                    isPersonMuseFill = TextUtils.equals(mPersonMuseFillString,"YES");
                }

                String mClickCarAndDriverString = (String) model.get("enableInnerApplySelectCarType");//点内部用车选择车型
                boolean isClickCarAndDriver = false;
                if (!TextUtils.isEmpty(mClickCarAndDriverString) && !TextUtils.equals("null", mClickCarAndDriverString)){
                    isClickCarAndDriver = TextUtils.equals(mClickCarAndDriverString,"YES");//点内部用车点选择车型
                }

                // Follows the same YES-only rule. The result is passed to the callback as
                // isNoUserTime.
                String mNoUserTimeString = (String) model.get("isNoNeedUseCarTime");//不需要用车时间
                boolean isNoUserTime = false;
                if (!TextUtils.isEmpty(mNoUserTimeString) && !TextUtils.equals("null", mNoUserTimeString)){
                    isNoUserTime = TextUtils.equals(mNoUserTimeString,"YES");//不需要用车时间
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
                    isNoUserCarReanSon = TextUtils.equals(mNoUserCarReanSon,"YES");//不需要填写用车事由
                }
                String misProfessionString = (String) model.get("");
                boolean mEnableUseCarInSubsidyEnsureScope =
                        JsonUtils.isEqual((String)model.get("enableUseCarInSubsidyEnsureScope"), "") ;

                // Arguments follow the interface order exactly. The raw model is included so the
                // consumer can read fields not parsed here.
                callback.onModifyInitDataLoaded(mApplyBaseInit,
                        mOwnAddressBeanList,
                        mOwnNoteBeanList,
                        mOwnReasonBeanList,
                        mScopeBeanList,
                        mTypeBeanList,
                        mUserImg,
                        isNeedCarAndDriver,
                        mOwnImageList,
                        isUseEnableAttach,
                        isNotNeedSelectCar,
                        isNotNeedSelectDriver,
                        isNeedCarType,
                        isPersonMuseFill,
                        isClickCarAndDriver,
                        isNoUserTime,
                        isCanEdit,
                        isNoUserCarReanSon,
                        model,misProfessionString,
                        mEnableUseCarInSubsidyEnsureScope);
            } else {
                result.get("message").toString();
            }
        } catch (Exception e) {
            // Reached by any parse, key or cast failure, so onModifyInitDataLoaded is never called
            // with partly built data. The message text is resolved from the activity's resources.
            e.printStackTrace();
            CommonUtils.showMessage(activity, activity.getResources().getString(R.string.data_exception));
        }
    }

    /**
     * Delivers all the edit-form data in one call. mScopeBeanList2 carries the use-type beans,
     * with OTHERUSERCAR last when present, and mApplyBaseInit is the record being edited.
     */
    public interface ModifyInitDataCallback {
        void onModifyInitDataLoaded(Map<String, Object> mApplyBaseInit,
                                    List<OwnAddressBean> mOwnAddressBeanList,
                                    List<OwnNoteBean> mOwnNoteBeanList,
                                    List<OwnReasonBean> mOwnReasonBeanList,
                                    List<ScopeAndTypeBean> mScopeBeanList,
                                    List<ScopeAndTypeBean> mScopeBeanList2,
                                    String mUserImg,
                                    boolean isNeedCarAndDriver,
                                    List<ImageDetailBean> mOwnImageList,
                                    boolean isUseEnableAttach,
                                    boolean isNotNeedSelectCar,
                                    boolean isNotNeedSelectDriver,
                                    boolean isNeedCarType,
                                    boolean isPersonMuseFill,
                                    boolean isClickCarAndDriver,
                                    boolean isNoUserTime,
                                    boolean isCanEdit,
                                    boolean isNoUserCarReanSon,
                                    Map<String, Object> model,
                                    String mIsProfession,
                                    boolean mEnableUseCarInSubsidyEnsureScope);
    }
}
