/*
 * Holds the reimbursement module's endpoint URLs as string constants, each made by appending a
 * path to the base URL from the baselib ApiUrls class. Most go through the gateway-prefixed
 * reimbursement path kept in the private baseUrl. The mobileDriverV2 group at the end is appended
 * straight to the baselib base URL. Callers such as AddCushionReimburseActivity pass these strings
 * to HttpRequestTask2.execute together with their parameter maps.
 */
package com.obvoto.careasy.reimbursement.config;

/**
 * 报销模块所使用的接口地址
 */
public class ApiUrls {

    /**
     * Joins the shared base URL with the reimbursement gateway path. As a static final built from
     * another class's field, it is fixed at compile time or class initialization, so changing the
     * shared base URL afterwards does not change these constants.
     */
    private static final String baseUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/APPGATEWAYIDENTIFICATION/reimbursement/APPGATEWAYIDENTIFICATION";
    /**
     * Each apply endpoint from here on is baseUrl plus /reimburse/mobile/apply plus one action
     * name, so moving the gateway only requires editing baseUrl.
     */
    public static final String addCorrelationOrderApplyUrl = baseUrl + "/reimburse/mobile/apply/doAddCorrelationOrderApply";//新增搭乘申请
    public static final String cancelApplyUrl = baseUrl + "/reimburse/mobile/apply/doCancelApply";//取消申请操作
    public static final String checkApplyUrl = baseUrl + "/reimburse/mobile/apply/doCheck";//申请审核
    public static final String updateCorrelationOrderApplyUrl = baseUrl + "/reimburse/mobile/apply/doUpdateCorrelationOrderApply";//修改搭乘申请
    public static final String wasteApplyUrl = baseUrl + "/reimburse/mobile/apply/doWasteApply";//发起作废申请
    public static final String findCarMileByCarNoUrl = baseUrl + "/reimburse/mobile/apply/findCarMileByCarNo";//根据车牌号查询车辆公里数
    public static final String findCheckPageWithUrl = baseUrl + "/reimburse/mobile/apply/findCheckPageWith";//当前用户可审核列表
    public static final String findPageWithUrl = baseUrl + "/reimburse/mobile/apply/findPageWith";//获取申请列表
    public static final String findReimburseCarAndFeeAndFeeDiyUrl = baseUrl + "/reimburse/mobile/apply/findReimburseCarAndFeeAndFeeDiy";//根据申请ID获取申请所含车辆、费用及自定义费用
    public static final String findReturnOrderAndCarAndFeeUrl = baseUrl + "/reimburse/mobile/apply/findReturnOrderAndCarAndFee";//获取还车订单与车辆及费用
    public static final String isCanUpdateForRefuseApplyUrl = baseUrl + "/reimburse/mobile/apply/isCanUpdateForRefuseApply";//申请被拒后判断能否再次发起申请
    public static final String obtApplyDetailUrl = baseUrl + "/reimburse/mobile/apply/obtApplyDetail";//根据申请ID获取申请详情
    public static final String obtCorrelationOrderDetailUrl = baseUrl + "/reimburse/mobile/apply/obtCorrelationOrderDetail";//根据搭乘申请ID获取关联订单详情
    /**
     * Used by AddCushionReimburseActivity.loadData, with feeEnum, organId and deploySign
     * parameters, to fetch the fee rows when isAdd is false.
     */
    public static final String obtDriverItemFeeDiyUrl = baseUrl + "/reimburse/mobile/apply/obtDriverItemFeeDiy";//查询费用项及自定义费用
    public static final String updateApplyUrl = baseUrl + "/reimburse/mobile/apply/updateApply";//更新保存申请
    /**
     * A separate server action from updateApplyUrl. Both exist as distinct constants, and each
     * caller picks one.
     */
    public static final String updateApplyV2Url = baseUrl + "/reimburse/mobile/apply/updateApplyV2";//更新保存申请（V2）
    public static final String updateCorrelationOrderByApplyIdUrl = baseUrl + "/reimburse/mobile/apply/updateCorrelationOrderByApplyId";//更新搭乘申请及所包含的订单
    public static final String updatePayForAnotherApplyUrl = baseUrl + "/reimburse/mobile/apply/updatePayForAnotherApply";//更新代缴费报销申请
    public static final String updateSudsidyApplyUrl = baseUrl + "/reimburse/mobile/apply/updateSudsidyApply";//更新补贴申请
    public static final String addSudsidyApplyUrl = baseUrl + "/reimburse/mobile/apply/doAddSudsidyApply";//添加补贴申请
    public static final String addPayForAnotherApplyUrl = baseUrl + "/reimburse/mobile/apply/doAddPayForAnotherApply";//添加代缴费报销申请
    public static final String obtCarInfoByOrganIdUrl = baseUrl + "/reimburse/mobile/apply/obtCarInfoByOrganId";//根据单位id获取车辆信息

    //费用说明
    public static final String obtFeeNoteTypeUrl = baseUrl + "/reimburse/mobile/reimburseFeeNote/obtFeeNoteType";//获取费用说明类型
    /**
     * Fee note endpoints switch to the /reimburse/mobile/reimburseFeeNote path but still sit under
     * the same gateway baseUrl.
     */
    public static final String addFeeNoteUrl = baseUrl + "/reimburse/mobile/reimburseFeeNote/add"; //添加费用说明
    public static final String updateFeeNoteUrl = baseUrl + "/reimburse/mobile/reimburseFeeNote/update";//修改保存费用说明
    //差旅费申请
    public static final String obtReimburseSeasonUrl = baseUrl + "/reimburse/mobile/apply/obtReimburseSeason";//获取报销季节
    public static final String addTravelExpenseApplyUrl = baseUrl + "/reimburse/mobile/apply/doAddTravelExpenseApply";//添加差旅费申请
    public static final String feeNoteFindPageWithUrl = baseUrl + "/reimburse/mobile/reimburseFeeNote/findPageWith";//查询费用说明列表
    public static final String batchDeleteFeeNoteUrl = baseUrl + "/reimburse/mobile/reimburseFeeNote/batchDeleteFeeNote";//批量删除费用说明
    public static final String updateTravelExpenseApplyUrl = baseUrl + "/reimburse/mobile/apply/doUpdateTravelExpenseApply";//修改差旅费申请数据
    //    用户常用地址
    public static final String findAddressListByOwnUserIdUrl = baseUrl + "/reimburse/mobile/apply/findAddressListByOwnUserId";//查找个人常用地址
    /**
     * The personal address endpoints share the apply path rather than having a path of their own.
     */
    public static final String deleteBySysAddressIdUrl = baseUrl + "/reimburse/mobile/apply/deleteBySysAddressId";//删除个人常用地址
    public static final String addAddressUrl = baseUrl + "/reimburse/mobile/apply/addAddress";//添加个人常用地址
    public static final String findVinAndPreReimburseWatchUrl = baseUrl + "/reimburse/mobile/apply/findVinAndPreReimburseWatch";//查询车架号
    /**
     * V2 counterpart of obtDriverItemFeeDiyUrl; AddCushionReimburseActivity calls the non-V2 one.
     */
    public static final String obtDriverItemFeeDiyV2Url = baseUrl + "/reimburse/mobile/apply/obtDriverItemFeeDiyV2";
    //    司机使用的接口
    public static final String getPersonalReimburseApplyUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/mobileDriverV2/getPersonalReimburseApply";//获取个人报销申请列表
    public static final String findReimbursementDetailUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/mobileDriverV2/findReimbursementDetail";//获取报销申请详情
    public static final String findApplyLogListUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/mobileDriverV2/findApplyLogList";//获取报销审核日志列表
    public static final String cancelReimbursementApplyUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/mobileDriverV2/doCancelReimbursementApply";//取消报销申请
    public static final String wasteReimbursementApplyUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/mobileDriverV2/doWasteReimbursementApply";//作废报销申请
    public static final String findReimbursementApplyCheckListUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/mobileDriverV2/findReimbursementApplyCheckList";//获取待办报销审核列表
    public static final String reimbursementCheckUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/mobileDriverV2/doReimbursementCheck";//审核
    public static final String findReimburseOrderCarDetailUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/mobileDriverV2/findReimburseOrderCarDetail";//车辆详情
    public static final String obtReimburseConfAndMissMealConfUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/mobileDriverV2/obtReimburseConfAndMissMealConf";//获取报销配置及误餐配置
    public static final String findReimburseOrderCarUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/mobileDriverV2/findReimburseOrderCar";//根据车牌号查询订单
    public static final String addReimburseApplyUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/mobileDriverV2/doAddReimburseApply";//添加报销申请
    public static final String toModifyReimbursementApplyUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/mobileDriverV2/toModifyReimbursementApply";//获取要修改的申请
    public static final String modifyReimbursementApplyUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl +
            "/mobileDriverV2/doModifyReimbursementApply";//修改报销申请
}
