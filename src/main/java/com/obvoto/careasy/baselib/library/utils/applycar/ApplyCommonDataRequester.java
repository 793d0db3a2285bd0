/*
 * Fetches the setup data for a vehicle application form from addSelfDriverApplyUrl and turns the
 * server's model into typed lists and boolean switches. A caller builds the requester with create,
 * must call setCallback, then calls requestData; the request task answers into onRequestComplete,
 * which parses the reply and passes all values to ApplyCommonDataCallback.onDataLoaded in one
 * call. On a non-success result the server message is shown instead. Any exception during parsing
 * shows the generic data_exception string. In both of those cases the callback is not invoked.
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

public class ApplyCommonDataRequester implements HttpRequestTask2.RequestCallback {

	/**
	 * Used both to start the request task and to show messages when the reply fails or cannot be
	 * parsed.
	 */
	private Activity activity;
	/**
	 * Receiver of the parsed data; requestData refuses to run while it is null.
	 */
	private ApplyCommonDataCallback callback;

	/**
	 * Private so that instances come only from create, which starts the fluent setCallback chain.
	 */
	private ApplyCommonDataRequester(Activity activity) {
		this.activity = activity;
	}

	public static ApplyCommonDataRequester create(Activity activity) {
		return new ApplyCommonDataRequester(activity);
	}

	/**
	 * Returns this so create(activity).setCallback(cb).requestData() can be chained; calling it
	 * again replaces the earlier receiver.
	 */
	public ApplyCommonDataRequester setCallback(ApplyCommonDataCallback callback) {
		this.callback = callback;
		return this;
	}

	public void requestData() {
		// Fails fast with IllegalStateException before any network work, since onRequestComplete
		// would otherwise have nowhere to deliver the data.
		if (callback == null) {
			throw new IllegalStateException("had not set RequestCommonDataInterface : please RequestInitData.setRequestCommonDataInterface first.");
		}
		// The task gets null where ZhuanCheSelector passes a ProgressBar, and this object as its
		// callback.
		HttpRequestTask2 task = new HttpRequestTask2(activity, null);
		task.setMode(0);
		task.setCallback(this);

		task.execute(ApiUrls.addSelfDriverApplyUrl);
	}

	@Override
	public void onRequestComplete(Map<String, Object> map, Map<String, String> mss) {
		try {

			// If this key or any key read with get(...).toString() below is missing, get returns
			// null and toString throws. The catch block turns that into the data_exception
			// message, so one absent section such as ownNoteList blocks the whole callback.
			String result = map.get("result").toString();
			if ("success".equals(result)) {
				// The model value arrives as an object and is parsed again from its string form
				// into a map, so each section can be read by key.
				Map<String, Object> modelMap = JsonUtils.parseMap(map.get("model").toString());
				List<OwnReasonBean> ownReasonBeanList;//事由集合
				List<OwnNoteBean> ownNoteBeanList;
				String ownReasonList = modelMap.get("ownReasonList").toString();
				String ownNoteList = modelMap.get("ownNoteList").toString();
				String ownAddressList = modelMap.get("ownAddressList").toString();
				String scopeMap = modelMap.get("scopeMap").toString();
				String typeEnumMap = modelMap.get("typeEnumMap").toString();

				// Anonymous TypeToken subclasses keep the generic list type at runtime, so
				// JsonUtils can build the right bean type for each list.
				TypeToken<List<OwnReasonBean>> typeToken1 = new TypeToken<List<OwnReasonBean>>() {
				};
				TypeToken<List<OwnNoteBean>> typeToken2 = new TypeToken<List<OwnNoteBean>>() {
				};
				TypeToken<List<OwnAddressBean>> typeToken3 = new TypeToken<List<OwnAddressBean>>() {
				};
				ownReasonBeanList = JsonUtils.fromJson(ownReasonList, typeToken1);
				ownNoteBeanList = JsonUtils.fromJson(ownNoteList, typeToken2);
				List<OwnAddressBean> ownAddressBeanList = JsonUtils.fromJson(ownAddressList, typeToken3);
				//用车范围
				Map<String, Object> scopeModelMap = JsonUtils.parseMap(scopeMap);
				// Each scopeMap entry becomes one key/value bean, with its value turned into text
				// by toString. If parseMap yields null, the list stays empty rather than null. A
				// null entry value throws and ends in the catch block.
				List<ScopeAndTypeBean> scopeAndTypeBeen = new ArrayList<>();
				if (scopeModelMap != null) {
					for (Map.Entry<String, Object> entry : scopeModelMap.entrySet()) {
						ScopeAndTypeBean scopeAndTypeBean = new ScopeAndTypeBean();
						scopeAndTypeBean.setKey(entry.getKey());
						scopeAndTypeBean.setValue(entry.getValue().toString());
						scopeAndTypeBeen.add(scopeAndTypeBean);
					}
				}

				ScopeAndTypeBean scopeAndTypeBean = new ScopeAndTypeBean();
				// typeEnumMap is flattened the same way into its own list, which is passed to the
				// callback after the scope list.
				Map<String, Object> typeModelMap = JsonUtils.parseMap(typeEnumMap);
				List<ScopeAndTypeBean> typeAndTypeBeen = new ArrayList<>();
				if (typeModelMap != null) {
					for (Map.Entry<String, Object> entry : typeModelMap.entrySet()) {
						ScopeAndTypeBean scopeAndTypeBean1 = new ScopeAndTypeBean();
						scopeAndTypeBean1.setKey(entry.getKey());
						scopeAndTypeBean1.setValue(entry.getValue().toString());
						typeAndTypeBeen.add(scopeAndTypeBean1);
					}
				}
				if (!TextUtils.isEmpty(scopeAndTypeBean.getKey()) && !TextUtils.equals(scopeAndTypeBean.getKey(), null)) {
					typeAndTypeBeen.add(scopeAndTypeBean);
				}

				// Only the exact string "true" sets this flag. A missing key, "false", "TRUE" or
				// any other text leaves it false, because TextUtils.equals is case-sensitive.
				String key = modelMap.get("isConfigureProfessionCar") != null ? modelMap.get("isConfigureProfessionCar").toString() : "";
				boolean isConfigureProfessionCar = false;
				//判断是否配置专车专驾的时候用到
				if (!TextUtils.isEmpty(key) && TextUtils.equals(key, "true")) {
					isConfigureProfessionCar = true;
				} else if (!TextUtils.isEmpty(key) && TextUtils.equals(key, "false")) {
					isConfigureProfessionCar = false;
				}

				// Same pattern with "YES" and "NO": "YES" gives true, and everything else,
				// including a missing key, gives false.
				String isOrderApplyNeedDriver = modelMap.get("isOrderApplyNeedDriver") != null ? modelMap.get("isOrderApplyNeedDriver").toString() : "";
				boolean mIsOrderApplyNeedDriver = false;
				if (!TextUtils.isEmpty(isOrderApplyNeedDriver) && TextUtils.equals(isOrderApplyNeedDriver, "YES")) {
					mIsOrderApplyNeedDriver = true;
				} else if (!TextUtils.isEmpty(isOrderApplyNeedDriver) && TextUtils.equals(isOrderApplyNeedDriver, "NO")) {
					mIsOrderApplyNeedDriver = false;
				}
				//用车申请的时候是否配置了需要上传附件,="YES"开启上传附件功能,=NO或null，关闭上传附件功能
				String isUseApplyUploadAttach = (String) modelMap.get("isUseApplyUploadAttach");
				boolean enableUpLoadAttach = false;
				// Only the exact text "YES" turns the switch on; null, "", the literal "null",
				// "NO" and "yes" all give false. The same three-part test repeats for every flag
				// below.
				if (!TextUtils.isEmpty(isUseApplyUploadAttach) && !TextUtils.equals("null", isUseApplyUploadAttach) && TextUtils.equals(isUseApplyUploadAttach, "YES")) {
					enableUpLoadAttach = true;
				} else {
					enableUpLoadAttach = false;
				}


				//是否启动临时用车是否选择车辆 true,启用，false不启用
				String isNotNeedSelectCar = (String) modelMap.get("isNotNeedSelectCar");
				boolean enableSelectCar = false;
				// The mapping is inverted because the server key says a car is not needed. "YES"
				// turns enableSelectCar off, while any other value, including a missing key,
				// leaves car selection on.
				if (!TextUtils.isEmpty(isNotNeedSelectCar) && !TextUtils.equals("null", isNotNeedSelectCar) && TextUtils.equals(isNotNeedSelectCar, "YES")) {
					enableSelectCar = false;
				} else {
					enableSelectCar = true;
				}


				//是否启用临时用车是否选择司机 true,启用，false不启用
				String isNotNeedSelectDriver = (String) modelMap.get("isNotNeedSelectDriver");
				boolean enableSelectDriver = false;
				// Inverted like the car switch: "YES" disables driver selection, and anything else
				// enables it.
				if (!TextUtils.isEmpty(isNotNeedSelectDriver) && !TextUtils.equals("null", isNotNeedSelectDriver) && TextUtils.equals(isNotNeedSelectDriver, "YES")) {
					enableSelectDriver = false;
				} else {
					enableSelectDriver = true;
				}


				//是否需要选择车型
				String isNeedSelectCarType = (String) modelMap.get("isNeedSelectCarType");
				boolean enableNeedSelectCarType = false;
				if (!TextUtils.isEmpty(isNeedSelectCarType) && !TextUtils.equals("null", isNeedSelectCarType) && TextUtils.equals(isNeedSelectCarType, "YES")) {
					enableNeedSelectCarType = true;
				} else {
					enableNeedSelectCarType = false;
				}

				//是否应急调度时有租赁车辆 YES,启用，不启用
				String isEmergencySendCarHaveRentCar = (String) modelMap.get("isEmergencySendCarHaveRentCar");
				boolean havaRentCar = false;
				if (!TextUtils.isEmpty(isEmergencySendCarHaveRentCar) && !TextUtils.equals("null", isEmergencySendCarHaveRentCar) && TextUtils.equals(isEmergencySendCarHaveRentCar, "YES")) {
					havaRentCar = true;
				} else {
					havaRentCar = false;
				}

				//用车人是否必须填写
				String enableUserCarPersonMustWrite = (String) modelMap.get("enableUserCarPersonMustWrite");
				boolean isMustUserCarPersonMustWrite = false;
				if (!TextUtils.isEmpty(enableUserCarPersonMustWrite) && !TextUtils.equals("null", enableUserCarPersonMustWrite) && TextUtils.equals(enableUserCarPersonMustWrite, "YES")) {
					isMustUserCarPersonMustWrite = true;
				} else {
					isMustUserCarPersonMustWrite = false;
				}

				//是否启用协助客户申请时选择车型配置
				String enableHelpCustomerApplySelectCarType = (String) modelMap.get("enableHelpCustomerApplySelectCarType");
				boolean enableHelpCustomerApplySelectCarType1 = false;
				if (!TextUtils.isEmpty(enableHelpCustomerApplySelectCarType) && !TextUtils.equals("null", enableHelpCustomerApplySelectCarType) && TextUtils.equals(enableHelpCustomerApplySelectCarType, "YES")) {
					enableHelpCustomerApplySelectCarType1 = true;
				} else {
					enableHelpCustomerApplySelectCarType1 = false;
				}

				//是否启用内部申请时选择车型配置
				String enableInnerApplySelectCarType = (String) modelMap.get("enableInnerApplySelectCarType");

				boolean enableInnerApplySelectCarType1 = false;
				if (!TextUtils.isEmpty(enableInnerApplySelectCarType) && !TextUtils.equals("null", enableInnerApplySelectCarType) && TextUtils.equals(enableInnerApplySelectCarType, "YES")) {
					enableInnerApplySelectCarType1 = true;
				} else {
					enableInnerApplySelectCarType1 = false;
				}
				//               配置预估费用
				String isConfigureEstimateFee = (String) modelMap.get("isConfigureEstimateFee");

				boolean isConfigureEstimateFee1 = false;
				if (!TextUtils.isEmpty(isConfigureEstimateFee) && !TextUtils.equals("null", isConfigureEstimateFee) && TextUtils.equals(isConfigureEstimateFee, "YES")) {
					isConfigureEstimateFee1 = true;
				} else {
					isConfigureEstimateFee1 = false;
				}

				//               租赁方是否需要审核
				String isNeedApplyOrderToRentTOB = (String) modelMap.get("isNeedApplyOrderToRentTOB");

				boolean isNeedApplyOrderToRentTOB1 = false;
				if (!TextUtils.isEmpty(isNeedApplyOrderToRentTOB) && !TextUtils.equals("null", isNeedApplyOrderToRentTOB) && TextUtils.equals(isNeedApplyOrderToRentTOB, "YES")) {
					isNeedApplyOrderToRentTOB1 = true;
				} else {
					isNeedApplyOrderToRentTOB1 = false;
				}
				//用车申请的时候 是否选择车型
				String isUsecarApplySelModel = (String) modelMap.get("isUsecarApplySelModel");
				boolean isUsecarApplySelModel1 = false;
				if (!TextUtils.isEmpty(isUsecarApplySelModel) && !TextUtils.equals("null", isUsecarApplySelModel) && TextUtils.equals(isUsecarApplySelModel, "YES")) {
					isUsecarApplySelModel1 = true;
				} else {
					isUsecarApplySelModel1 = false;
				}
				//是否不需要维护时间
				String isNoNeedUseCarTime = (String) modelMap.get("isNoNeedUseCarTime");
				// isNoNeedUseCar is true only for "YES". It keeps the server's negative meaning
				// instead of being inverted like the select-car and select-driver switches.
				boolean isNoNeedUseCar = false;
				if (!TextUtils.isEmpty(isNoNeedUseCarTime) && !TextUtils.equals("null", isNoNeedUseCarTime) && TextUtils.equals(isNoNeedUseCarTime, "YES")) {
					isNoNeedUseCar = true;
				} else {
					isNoNeedUseCar = false;
				}
				//申请人部门是否可编辑配置
				String enableApplyNoUpdateApplicant = (String) modelMap.get("enableApplyNoUpdateApplicant");
				boolean enableApplyNoUpdateApplicant1 = false;
				if (!TextUtils.isEmpty(enableApplyNoUpdateApplicant) && !TextUtils.equals("null", enableApplyNoUpdateApplicant) && TextUtils.equals(enableApplyNoUpdateApplicant, "YES")) {
					enableApplyNoUpdateApplicant1 = true;
				} else {
					enableApplyNoUpdateApplicant1 = false;
				}
				//下拉提供用车人名称
				String enableApplyHandDropDownUseCarPerson = (String) modelMap.get("enableApplyHandDropDownUseCarPerson");
				boolean enableApplyHandDropDownUseCarPerson1 = false;
				if (!TextUtils.isEmpty(enableApplyHandDropDownUseCarPerson) && !TextUtils.equals("null", enableApplyHandDropDownUseCarPerson) && TextUtils.equals(enableApplyHandDropDownUseCarPerson, "YES")) {
					enableApplyHandDropDownUseCarPerson1 = true;
				} else {
					enableApplyHandDropDownUseCarPerson1 = false;
				}
				//租赁公司是否可选配置
				String isAllowEmployeeSelfSelectRentCompany = (String) modelMap.get("isAllowEmployeeSelfSelectRentCompany");
				boolean isAllowEmployeeSelfSelectRentCompany1 = false;
				if (!TextUtils.isEmpty(isAllowEmployeeSelfSelectRentCompany) && !TextUtils.equals("null", isAllowEmployeeSelfSelectRentCompany) && TextUtils.equals(isAllowEmployeeSelfSelectRentCompany, "YES")) {
					isAllowEmployeeSelfSelectRentCompany1 = true;
				} else {
					isAllowEmployeeSelfSelectRentCompany1 = false;
				}

				//是否启用作为租赁申请是否需要选择租赁公司
				String isApplyRentCompanyRequired = (String) modelMap.get("isApplyRentCompanyRequired");
				boolean isApplyRentCompanyRequired1 = false;
				if (!TextUtils.isEmpty(isApplyRentCompanyRequired) && !TextUtils.equals("null", isApplyRentCompanyRequired) && TextUtils.equals(isApplyRentCompanyRequired, "YES")) {
					isApplyRentCompanyRequired1 = true;
				} else {
					isApplyRentCompanyRequired1 = false;
				}

				// These five values are passed on as raw strings, possibly null, without any
				// YES/NO reading; interpreting them is left to the callback.
				String phoneMap = (String) modelMap.get("phoneMap");
				String controlApplyTime = (String) modelMap.get("controlApplyTime");
				String isSelfDriverOwnCompanyCar = (String) modelMap.get("isSelfDriverOwnCompanyCar");
				String isSelfDriverRentCar = (String) modelMap.get("isSelfDriverRentCar");
				String isSelfDriverServiceCenterCar = (String) modelMap.get("isSelfDriverServiceCenterCar");

				//将开关参数返回
				callback.onDataLoaded(ownAddressBeanList, ownNoteBeanList, ownReasonBeanList, scopeAndTypeBeen, typeAndTypeBeen,
						isConfigureProfessionCar,
						mIsOrderApplyNeedDriver,
						enableUpLoadAttach,
						enableSelectCar,
						enableSelectDriver,
						enableNeedSelectCarType,
						havaRentCar,
						isMustUserCarPersonMustWrite,
						enableHelpCustomerApplySelectCarType1,
						enableInnerApplySelectCarType1,
						isConfigureEstimateFee1,
						isNeedApplyOrderToRentTOB1,
						isUsecarApplySelModel1,
						isNoNeedUseCar,
						enableApplyNoUpdateApplicant1,
						enableApplyHandDropDownUseCarPerson1,
						isAllowEmployeeSelfSelectRentCompany1,
						isApplyRentCompanyRequired1,
						phoneMap,
						controlApplyTime,
						isSelfDriverOwnCompanyCar,
						isSelfDriverRentCar,
						isSelfDriverServiceCenterCar);
			} else {
				// On a non-success result the server's message is shown and onDataLoaded is not
				// called; a missing message key throws and falls into the catch block.
				String message = map.get("message").toString();
				CommonUtils.showMessage(activity, message);
			}

		} catch (Exception e) {
			// Catches everything thrown while parsing, including failed casts and null lookups, so
			// a malformed reply shows a generic message instead of propagating out of the request
			// callback.
			e.printStackTrace();
			CommonUtils.showMessageRes(activity, R.string.data_exception);
		}
	}

	/**
	 * The order of the arguments must match the call in onRequestComplete exactly. Many booleans
	 * sit side by side, so swapping two of them would still compile but deliver the wrong switch.
	 * The two ScopeAndTypeBean lists come in the order scope list, then type list.
	 */
	public interface ApplyCommonDataCallback {
		void onDataLoaded(
				List<OwnAddressBean> ownAddressBeanList,
				List<OwnNoteBean> ownNoteBeanList,
				List<OwnReasonBean> ownReasonBeanList,
				List<ScopeAndTypeBean> scopeAndTypeBeen,
				List<ScopeAndTypeBean> typeAndTypeBeen,
				boolean isConfigureProfessionCar,
				boolean mIsOrderApplyNeedDriver,
				boolean enableUpLoadAttach,
				boolean enableSelectCar,
				boolean enableSelectDriver,
				boolean enableNeedSelectCarType,
				boolean havaRentCar,
				boolean isMustUserCarPersonMustWrite,
				boolean enableHelpCustomerApplySelectCarType1,
				boolean enableInnerApplySelectCarType,
				boolean isConfigureEstimateFee1,
				boolean isNeedApplyOrderToRentTOB1,
				boolean isUsecarApplySelModel,
				boolean isNoNeedUseCar,
				boolean enableApplyNoUpdateApplicant,
				boolean enableApplyHandDropDownUseCarPerson,
				boolean isAllowEmployeeSelfSelectRentCompany,
				boolean isApplyRentCompanyRequired,
				String phoneMap,
				String controlApplyTime,
				String isSelfDriverOwnCompanyCar,
				String isSelfDriverRentCar,
				String isSelfDriverServiceCenterCar
		);
	}

}
