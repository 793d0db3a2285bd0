/*
 * Holds the endpoint addresses for the refueling feature, plus a few mutable values for the
 * current selection. Each address is a fixed path appended to one of two base addresses imported
 * from the shared config class. In the first block the fields mostly come in pairs: a
 * "/mobileOilV2/" path and a "/mvc/app/carOil/" path. The later block uses the second base under
 * "/oil/mobile/oilOrder/" or "/oil/mobile/check/". Nothing here sends requests; callers pass a
 * constant to the network layer.
 */
package com.obvoto.careasy.refueling.api;

import static com.obvoto.careasy.baselib.config.ApiUrls.baseUrl;
import static com.obvoto.careasy.baselib.config.ApiUrls.oilBaseUrl;

/**
 * This class shares its simple name with the config class in baselib, so any file that needs both
 * must write one of them fully qualified.
 */
public class ApiUrls {

    //申请时选中值
    public static String selectedOrganId = "NO";//所属部门
    /**
     * The selection fields are public, static and not final, so each keeps one process-wide value
     * that any code can overwrite; each starts as the string "NO".
     */
    public static String selectedCardNo = "NO";//卡号
    public static String selectedCarNo = "NO";//使用车辆
    public static String selectedDriverNo = "NO";//驾驶员
    public static String selectedOilType = "NO";//油品型号
    /**
     * Static final concatenations are worked out once, when this class is first initialized, so
     * they keep whatever baseUrl held at that moment.
     */
    public static final String toAddApplyV2Url = baseUrl + "/mobileOilV2/toAddApply";
    /**
     * Counterpart of the V2 address above, with the same final segment "toAddApply" under the
     * "/mvc/app/carOil/" path.
     */
    public static final String toAddApplyUrl = baseUrl + "/mvc/app/carOil/toAddApply";
    /**
     * V2油卡 查询加油站列表
     */
    public static final String findOilOrganV2Url = baseUrl + "/mobileOilV2/findOilOrganByOilCompany";
    /**
     * 查询加油站列表
     */
    public static final String findOilOrganUrl = baseUrl + "/mvc/app/carOil/findOilOrganByOilCompany";
    /**
     * V2油卡 查询最近加油信息
     */
    public static final String findRecentOilMessageV2Url = baseUrl + "/mobileOilV2/findRecentOilMessage";
    /**
     * 查询最近加油信息
     */
    public static final String findRecentOilMessageUrl = baseUrl + "/mvc/app/carOil/findRecentOilMessage";
    /**
     * V2油卡 新增加油申请
     */
    public static final String doAddApplyV2Url = baseUrl + "/mobileOilV2/doAddApply";
    /**
     * 新增加油申请
     */
    public static final String doAddApplyUrl = baseUrl + "/mvc/app/carOil/doAddApply";
    /**
     * V2油卡 查询我的用油列表
     */
    public static final String obtainMyOilListV2Url = baseUrl + "/mobileOilV2/obtainMyOilList";
    /**
     * 查询我的用油列表
     */
    public static final String obtainMyOilListUrl = baseUrl + "/mvc/app/carOil/obtainMyOilList";
    /**
     * V2油卡 查询审核信息
     */
    public static final String obtainCheckListV2Url = baseUrl + "/mobileOilV2/obtainCheckList";
    /**
     * Counterpart of obtainCheckListV2Url, under the "/mvc/app/carOil/" path with the same final
     * segment.
     */
    public static final String obtainCheckListUrl = baseUrl + "/mvc/app/carOil/obtainCheckList";
    /**
     * The reject action comes as a pair too: the V2 address here and the "/mvc/app/carOil/"
     * address on the next line share the final segment "doCheckReject".
     */
    public static final String doCheckRejectV2Url = baseUrl + "/mobileOilV2/doCheckReject";
    public static final String doCheckRejectUrl = baseUrl + "/mvc/app/carOil/doCheckReject";
    /**
     * V2油卡 确认加油
     */
    public static final String doConfirmOilV2Url = baseUrl + "/mobileOilV2/doConfirmOil";

    /**
     * Paired with doConfirmOilV2Url, but the final segment here is "confirmOil" rather than
     * "doConfirmOil", so the two cannot be derived from each other by swapping the path prefix
     * alone.
     */
    public static final String confirmOilUrl = baseUrl + "/mvc/app/carOil/confirmOil";
    /**
     * V2油卡 完成审核
     */
    public static final String doCheckV2Url = baseUrl + "/mobileOilV2/doCheck";
    /**
     * 完成审核
     */
    public static final String doCheckUrl = baseUrl + "/mvc/app/carOil/doCheck";
    /**
     * V2油卡 查询加油详情
     */
    public static final String obtainOilDetailV2Url = baseUrl + "/mobileOilV2/obtainOilDetail";
    /**
     * 查询加油详情
     */
    public static final String obtainOilDetailUrl = baseUrl + "/mvc/app/carOil/obtainOilDetail";
    /**
     * V2油卡 去加油（开始加油）
     */
    public static final String goToFuelV2Url = baseUrl + "/mobileOilV2/goToFuel";
    /**
     * Counterpart of goToFuelV2Url with the same final segment "goToFuel".
     */
    public static final String goToFuelUrl = baseUrl + "/mvc/app/carOil/goToFuel";
    /**
     * V2油卡 我已到达
     */
    public static final String arriveOilStationV2Url = baseUrl + "/mobileOilV2/arriveOilStation";
    /**
     * Counterpart of arriveOilStationV2Url with the same final segment "arriveOilStation".
     */
    public static final String arriveOilStationUrl = baseUrl + "/mvc/app/carOil/arriveOilStation";
    /**
     * V2油卡 结束加油
     */
    public static final String doFinishOilV2Url = baseUrl + "/mobileOilV2/doFinishOil";
    /**
     * 结束加油
     */
    public static final String doFinishOilUrl = baseUrl + "/mvc/app/carOil/doFinishOil";
    /**
     * V2油卡 追加加油
     */
    public static final String doAddOilSupplementV2Url = baseUrl + "/mobileOilV2/doAddOilSupplement";
    /**
     * Counterpart of doAddOilSupplementV2Url with the same final segment "doAddOilSupplement".
     */
    public static final String doAddOilSupplementUrl = baseUrl + "/mvc/app/carOil/doAddOilSupplement";
    /**
     * V2油卡 更新加油申请
     */
    public static final String doUpdateOilV2Url = baseUrl + "/mobileOilV2/doUpdateOil";
    /**
     * 更新加油申请
     */
    public static final String doUpdateOilUrl = baseUrl + "/mvc/app/carOil/doUpdateOil";
    /**
     * V2油卡 删除加油申请
     */
    public static final String doDeleteOilV2Url = baseUrl + "/mobileOilV2/doDeleteOil";
    /**
     * 删除加油申请
     */
    public static final String doDeleteOilUrl = baseUrl + "/mvc/app/carOil/doDeleteOil";
    /**
     * V2油卡 取消加油申请
     */
    public static final String doCancelOilV2Url = baseUrl + "/mobileOilV2/doCancelOil";
    /**
     * Counterpart of doCancelOilV2Url with the same final segment "doCancelOil".
     */
    public static final String doCancelOilUrl = baseUrl + "/mvc/app/carOil/doCancelOil";
    /**
     * 填写加油申请
     */
    public static final String toConfirmOilV2Url = baseUrl + "/mobileOilV2/toConfirmOil";
    /**
     * Counterpart of toConfirmOilV2Url with the same final segment "toConfirmOil".
     */
    public static final String toConfirmOilUrl = baseUrl + "/mvc/app/carOil/toConfirmOil";
    /**
     * 执行加油申请
     */
    public static final String doConfirmOilCopyV2Url = baseUrl + "/mobileOilV2/doConfirmOil";
    /**
     * Builds the same string as confirmOilUrl, just as doConfirmOilCopyV2Url matches
     * doConfirmOilV2Url, so comparing either name with equals gives the same result.
     */
    public static final String confirmOilCopyUrl = baseUrl + "/mvc/app/carOil/confirmOil";


    /**
     * 查询用车所属机构绑定的加油卡
     */
    public static final String findCarCanUseOilCardListV2Url = baseUrl + "/mobileOilV2/findCarCanUseOilCardList";
    /**
     * 查询用车所属机构绑定的加油卡
     */
    public static final String findCarCanUseOilCardListUrl = baseUrl + "/mvc/app/carOil/findCarCanUseOilCardList";

    /**
     * 查询常用单位/部门
     */
    public static final String findBelongOrganV2Url = baseUrl + "/mobileOilV2/findBelongOrgan";
    /**
     * 查询常用单位/部门
     */
    public static final String findBelongOrganUrl = baseUrl + "/mvc/app/carOil/findBelongOrgan";


    //*****************************油品********************************
    /**
     * 去加油
     */
    public static final String oilOrderToAddApplyUrl = oilBaseUrl + "/oil/mobile/oilOrder/toAddApply";
    /**
     * 加油卡 加油站
     */
    public static final String oilOrderFindOilStationInfoUrl = oilBaseUrl + "/oil/mobile/oilOrder/findOilStationInfo";
    /**
     * 加油卡 获取车辆相关信息
     */
    public static final String oilOrderFindCarOilInfoUrl = oilBaseUrl + "/oil/mobile/oilOrder/findCarOilInfo";
    /**
     * 加油卡 提交加油申请
     */
    public static final String oilOrderDoApplyUrl = oilBaseUrl + "/oil/mobile/oilOrder/doApplyOilOrder";
    /**
     * 判断是否属于外来车辆,外单位驾驶员
     */
    public static final String oilOrderGetIsOutDriverUrl = oilBaseUrl + "/oil/mobile/oilOrder/getIsOutDriver";
    /**
     * 加油卡 加油任务列表
     */
    public static final String oilCheckGainListUrl = oilBaseUrl + "/oil/mobile/check/gainListWithPageForApp";
    /**
     * 任务列表
     */
    public static final String oilCheckTaskListUrl = oilBaseUrl + "/oil/mobile/check/taskList";
    /**
     * 加油卡 加油订单详情
     */
    public static final String oilOrderFindOrderInfoUrl = oilBaseUrl + "/oil/mobile/oilOrder/findOrderInfo";
    /**
     * 加油卡 去加油
     */
    public static final String oilCheckGoToOilUrl = oilBaseUrl + "/oil/mobile/check/goToOil";
    /**
     * 加油卡 到达加油站
     */
    public static final String oilCheckArriveOilStationUrl = oilBaseUrl + "/oil/mobile/check/arriveOilStation";
    /**
     * 加油卡 完成加油任务
     */
    public static final String oilCheckFinishOrderUrl = oilBaseUrl + "/oil/mobile/check/finishOilOrder";
    /**
     * 加油卡 历史订单 继续申请
     */
    public static final String oilOrderDoApplyHistoryUrl = oilBaseUrl + "/oil/mobile/oilOrder/doApplyHistoryOilOrder";
    /**
     * 加油卡 加油修改申请
     */
    public static final String oilOrderUpdateApplyUrl = oilBaseUrl + "/oil/mobile/oilOrder/updateApplyOrder";
    /**
     * 取消
     */
    public static final String oilCheckCancelOrderUrl = oilBaseUrl + "/oil/mobile/check/cancelOilOrder";
    /**
     * 确认
     */
    public static final String oilCheckDoConfirmUrl = oilBaseUrl + "/oil/mobile/check/doConfirm";
    /**
     * 获取车辆绑定的站点，dd 获取加油费用
     */
    public static final String oilOrderFindCardInfoProssUrl = oilBaseUrl + "/oil/mobile/oilOrder/findCardInfoPross";
    /**
     * 获取车辆绑定的站点，dd 获取加油费用
     */
    public static final String oilOrderFindCardInfoByCarIdUrl = oilBaseUrl + "/oil/mobile/oilOrder/findCardInfoByCarId";
    /**
     * 保存外单位驾驶员信息
     */
    public static final String oilOrderAddIsOutDriverUrl = oilBaseUrl + "/oil/mobile/oilOrder/addIsOutDriver";
    /**
     * 删除保存外的驾驶员信息
     */
    public static final String oilOrderDeleteOutDriverUrl = oilBaseUrl + "/oil/mobile/oilOrder/deleteOutDriver";
    /**
     * 验证车辆信息是否存在
     */
    public static final String oilOrderFindCarInfoAndBindUrl = oilBaseUrl + "/oil/mobile/oilOrder/findCarInfoAndBind";
    /**
     * 调度 和 执行人界面还有管理员修改界面
     */
    public static final String oilCheckFindAssistExecuteOrderListUrl = oilBaseUrl + "/oil/mobile/check/findAssistExecuteOrderList";
    /**
     * 调度界面
     */
    public static final String oilOrderDoUpdateFinishOrderUrl = oilBaseUrl + "/oil/mobile/oilOrder/doUpdateFinishOrder";
    /**
     * 调度 执行人 管理员   返回车管中心
     */
    public static final String oilCheckBackToCarCenterUrl = oilBaseUrl + "/oil/mobile/check/backToCarCenter";
    /**
     * 核查记录修改
     */
    public static final String oilCheckFindStandOilUrl = oilBaseUrl + "/oil/mobile/check/findStandOil";
    /**
     * 核查归档(完成加油)
     */
    public static final String oilCheckFindDriverRunTaskUrl = oilBaseUrl + "/oil/mobile/check/findDriverRunTaskByBussinessId";
    /**
     * 驾驶员确认里程
     */
    public static final String oilOrderChekMileUrl = oilBaseUrl + "/oil/mobile/oilOrder/chekMile";
    /**
     * 确认修改
     */
    public static final String oilCheckConfirmUpdateUrl = oilBaseUrl + "/oil/mobile/check/confirmUpdate";
    /**
     * 历史记录 刷新本页，调用申请使用车辆
     */
    public static final String oilOrderDoUpdateHistoryUrl = oilBaseUrl + "/oil/mobile/oilOrder/doUpdateHistoryOilOrder";
    /**
     * 用车删除申请单,换车删除申请单
     */
    public static final String oilOrderDeleteOrderUrl = oilBaseUrl + "/oil/mobile/oilOrder/deleteOrder";
    /**
     * 确认填写完成
     */
    public static final String oilCheckDoCheckUrl = oilBaseUrl + "/oil/mobile/check/doCheck";
}
