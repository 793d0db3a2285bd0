/*
 * Holds the reception service's endpoint addresses as string constants built from the inherited
 * base address. gatewayIdentificationUrl places GatewayConfig.receptionPath between two copies of
 * the same marker segment after baseUrl. All other addresses append a service path to it.
 * Addresses ending in a slash are completed by the caller with an id. For example, carUrl plus a
 * sub-plan id of 42 yields the gateway prefix followed by /reception/app/car/42, as
 * CarSubSchemeDetailActivity builds it. The strings are concatenated once when the class
 * initializes, so they reflect baseUrl and receptionPath as they were at that moment.
 */
package com.obvoto.careasy.officialreceptions.api;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.utils.GatewayConfig;

/**
 * Extends ApiUrls so that baseUrl can be used unqualified in these initializers. It declares only
 * static fields, so callers read its members through the class name, as in ReceptionUrls.carUrl.
 */
public class ReceptionUrls extends ApiUrls {

    // 网关标识-全路径
    public static final String gatewayIdentificationUrl = baseUrl+"/APPGATEWAYIDENTIFICATION/"+GatewayConfig.receptionPath+"/APPGATEWAYIDENTIFICATION";

    // 申请列表
    public static final String planListForApplyUrl = gatewayIdentificationUrl + "/reception/app/getPlanPageListForApply";
    // 流程记录页面--加载
    public static final String applyFlowUrl = gatewayIdentificationUrl + "/reception//app/applyFlow/";
    // 待审核列表
    public static final String planListForAuditUrl = gatewayIdentificationUrl + "/reception//app/getPlanPageListForAudit";
    // 系统字典项列表
    public static final String sysDicItemsUrl = gatewayIdentificationUrl + "/reception/sysDicItem/getItemList/";
    // 申请/审核流程--申请、同意、不同意
    public static final String flowApprovalUrl = gatewayIdentificationUrl + "/reception//app/flowApproval/";

    //专车接待v2版本相关配置

    /**
     * Base
     **/
    public static final String baseV2Url = gatewayIdentificationUrl + "/reception/appV2/base/";

    /**
     * Car
     **/
    public static final String carUrl = gatewayIdentificationUrl + "/reception/app/car/";

    /**
     * Accommodation
     **/
    public static final String accommodationUrl = gatewayIdentificationUrl + "/reception/app/accommodation/";

    /**
     * Meeting
     **/
    public static final String meetingUrl = gatewayIdentificationUrl + "/reception/app/meeting/";

    /**
     * Meals
     **/
    public static final String mealsUrl = gatewayIdentificationUrl + "/reception/app/meals/";

    /**
     * Arrange
     **/
    public static final String arrangeUrl = gatewayIdentificationUrl + "/reception/appV2/arrange/";

    /**
     * 我审批的详情--加载
     **/
    public static final String subPlanListForAuditUrl = gatewayIdentificationUrl + "/reception//app/getSubPlanListByPlanNoForAudit/";

    /**
     * 获取用户信息
     **/
    public static final String userInfoUrl = gatewayIdentificationUrl + "/reception/appV2/getUserInfo/";

    /**
     * 上传文件
     **/
    public static final String fileUploadUrl = gatewayIdentificationUrl + "/reception/file/uploadFileToServer";

    /**
     * APP端，查询方案任务列表
     **/
    public static final String planPageListForApplyV2Url = gatewayIdentificationUrl + "/reception/appV2/getPlanPageListForApplyV2/";

    /**
     * 删除方案
     **/
    public static final String deletePlanUrl = gatewayIdentificationUrl + "/reception/plansV2/deletePlan/";

    /**
     * 撤回方案
     ***/
    public static final String recallUrl = gatewayIdentificationUrl + "/reception/appV2/recall/";

    /**
     * 查询当前方案需求内容
     * */
    public static final String contentsUrl = gatewayIdentificationUrl + "/reception/appV2/contents/";

    /**
     *查询申请任务列表--待审批列表
     */
    public static final String planListForAuditV2Url = gatewayIdentificationUrl + "/reception/appV2/getPlanListForAudit/";

    /**
     * 流程记录查询--加载
     */
    public static final String applyFlowV2Url = gatewayIdentificationUrl + "/reception/appV2/applyFlow/";

    /***
     * 流程审核、申请
     */
    public static final String flowApprovalV2Url = gatewayIdentificationUrl + "/reception//appV2/flowApproval/";


    /***
     * 审批记录
     */
    public static final String recordsApproveUrl = gatewayIdentificationUrl + "/reception/appV2/recordsApproveByInstanceId/";

    /**
     * 审批记录查询
     */
    public static final String historyListUrl = gatewayIdentificationUrl + "/reception/appV2/historyListByInstanceId/";

    /**
     * 发送消息
     */
    public static final String sendMessageUrl = gatewayIdentificationUrl + "/reception/appV2/sendMessage/";

    /**
     * 结算审批-列表获取
     */
    public static final String settlementAuditListUrl = gatewayIdentificationUrl + "/reception/settlement/getAuditList";

    /**
     * 结算审批-点击查看详细
     **/
    public static final String settlementOneUrl = gatewayIdentificationUrl + "/reception/settlement/getOne/";




    /**
     * 获取系统字典项列表
     */
    public static final String sysDicItemsAltUrl = gatewayIdentificationUrl + "/reception/sysDicItem/getItemList/";

    /***
     * 查询车型
     */
    public static final String carTypeListUrl2 = gatewayIdentificationUrl + "/reception/plansV2/getCarTypeList";
    //酒店第三方平台数据
    public static final String hotelThirdPartyUrl = gatewayIdentificationUrl + "/reception/hotelInfo/thirdParty";
    //结算流程审批
    public static final String settlementFlowExamApprovalUrl = gatewayIdentificationUrl + "/reception/settlement/flowExamApproval/";
    // 获取结算流程列表
    public static final String settlementHistoryUrl = gatewayIdentificationUrl + "/reception/settlement/historyListByInstanceId/";
    //APP端，推送用餐提醒
    public static final String mealReminderUrl = gatewayIdentificationUrl + "/reception/plansV2/mealReminder";

    //APP端，保存执行任务时上传的照片
    public static final String saveTaskPicUrl = gatewayIdentificationUrl + "/reception/plansV2/saveTaskPic";


    /**
     * 方案
     * */
    public static final String plansV2Url = gatewayIdentificationUrl + "/reception/plansV2";

    /**
     * 标记为已读
     **/
    public static final String markReadUrl = gatewayIdentificationUrl + "/reception/plansV2/markRead/";

    /***
     * 查询方案评价信息
     */
    public static final String planCommentsUrl = gatewayIdentificationUrl + "/reception/planComments/getPlanComments/";

    /***
     * 方案评价信息
     */
    public static final String planCommentsBaseUrl = gatewayIdentificationUrl + "/reception/planComments";


    /***
     * 方案基本信息
     */
    public static final String plansV2BaseUrl = gatewayIdentificationUrl + "/reception/plansV2/base/";

    /***
     * 方案任务安排
     */
    public static final String plansArrangeUrl = gatewayIdentificationUrl + "/reception/plansV2/arrange/";

    /***
     * 方案修改
     */
    public static final String plansEditUrl = gatewayIdentificationUrl + "/reception/plansV2/edit/";

}
