/*
 * Holds the string constants for every endpoint of the assets module. Each constant is
 * gatewayBaseUrl plus one service path. gatewayBaseUrl is built from the inherited baseUrl and
 * GatewayConfig.workbenchPathAlt placed between two identical gateway marker segments. All values
 * are computed once, when AssetsApi is initialized, so a later change to baseUrl or
 * workbenchPathAlt does not reach any constant. AssetsDataMonitorActivity, for example, posts to
 * workbenchInfoUrl and reads equipNumVO and warningVOList from its response data.
 */
package com.obvoto.assetsmodule.api;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.utils.GatewayConfig;

/**
 * 资产模块接口地址
 */
public class AssetsApi extends ApiUrls {

    /**
     * Declared before every endpoint because static initializers run in textual order. If it were
     * moved below them, references qualified as AssetsApi.gatewayBaseUrl would still compile but
     * read null and produce endpoints starting with "null". Unqualified uses would not compile as
     * forward references.
     */
    public static final String gatewayBaseUrl = baseUrl + "/APPGATEWAYIDENTIFICATION/"+ GatewayConfig.workbenchPathAlt +"/APPGATEWAYIDENTIFICATION";

    /**
     * 领用页面接口
     *
     */
    public static final String personalUseListUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/listPersonalUse";

    /**
     * 分配页面接口
     *
     */
    public static final String distributionListUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/listDistribution";

    /**
     * 分配设备分组接口
     *
     */
    public final static String distributionGroupUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/distributionEquipGroup";

    /**
     * 确认领用接口
     *
     */
    public static final String confirmEquipUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/confirm";

    /**
     * 设备已领用详情页面
     *
     */
    public static final String collectedDetailsUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/collectedDetails";

    /**
     * 设备领用详情页面
     *
     */
    public static final String personalDetailsUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/personalDetails";

    /**
     *  维修管理接口
     *
     */
    public static final String repairApplyPageUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/repair/apply/getPage";

    /**
     *  维修单撤回或删除接口
     *
     */
    public static final String repairApplyRepealUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/repair/apply/repealOrDelete";

    /**
     *  报废管理接口
     *
     */
    public static final String scrapApplyPageUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/scrap/apply/getPage";

    /**
     *  报废单撤回或删除接口
     *
     */
    public static final String scrapApplyRepealUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/scrap/apply/repealOrDelete";

    /**
     * 进入维保
     *
     */
    public static final String toMaintainUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/toMaintain";

    /**
     * 新增维保接口地址
     *
     */
    public static final String addMaintainUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/addMaintain";

    /**
     * 报修单添加地址
     *
     */
    public static final String repairApplyAddUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/repair/apply/add";

    /**
     * 报废单新增地址
     *
     */
    public static final String scrapApplyAddUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/scrap/apply/add";


    /**
     * 更新维保记录地址
     *
     */
    public static final String updateMaintainUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/updateMaintain";

    /**
     * 报修单修改地址
     *
     */
    public static final String repairApplyUpdateUrl = gatewayBaseUrl + "/gov-mlyun-assets-law//app/repair/apply/update";

    /**
     * 报废单修改地址
     *
     */
    public static final String scrapApplyUpdateUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/scrap/apply/update";

    /**
     * 扫码
     */
    public final static String scanCodeUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/scanCode";

    /**
     * 确认绑定
     */
    public final static String bindEquipUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/bind";

    /**
     * 维保记录地址
     *
     */
    public static final String listMaintainUrl = gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/listMaintain";


    /**
     * 分配管理-按单位分页
     */
    public static final String allocationOrganPageUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/equip/allocation/getPageForOrgan";

    /**
     * 分配管理-按部门分页
     */
    public static final String allocationDeptPageUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/equip/allocation/getPageForDept";

    /**
     * 分配管理-按人员分页
     */
    public static final String allocationStaffPageUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/equip/allocation/getPageForStaff";


    /**
     * 分配管理-按设备分页
     */
    public static final String allocationBaseEquipPageUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/equip/allocation/getPageForBaseEquip";

    /**
     * 预警管理-维保预警分页
     */
    public static final String warningMaintainPageUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/supervise/warning/maintainPage";

    /**
     * 预警管理-设备维保预警分页
     */
    public static final String warningMaintainEquipPageUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/supervise/warning/maintainEquipPage";

    /**
     * 预警管理-过期预警分页
     */
    public static final String warningInvalidPageUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/supervise/warning/invalidPage";

    /**
     * 预警管理-设备过期预警分页
     */
    public static final String warningInvalidEquipPageUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/supervise/warning/invalidEquipPage";


    /**
     * 工作台信息
     */
    public static final String workbenchInfoUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/app/workbench/getWorkbenchInfo";

    /**
     * 监管数据
     */
    public static final String workbenchOrgSuperviseUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/app/workbench/getOrgDataSupervise";

    /**
     * 消息信息列表
     */
    public static final String messagePageUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/message/getMessagePage";

    /**
     * 消息信息未读标记
     */
    public static final String messageNotReadUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/message/getNotReadInfo";

    /**
     * 消息信全部标记为已读
     */
    public static final String messageAllReadUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/message/allRead";

    /**
     * 消息信删除
     */
    public static final String messageDeleteUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/message/deleteMessage";

    /**
     * 消息信详情
     */
    public static final String messageDetailUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/message/getMessageDetail";

    /**
     * 维护预警列表
     */
    public static final String equipMaintainWarningPageUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/PageMaintainWarning";

    /**
     * 过期预警列表
     */
    public static final String equipInvalidWarningPageUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/app/equip/PageInvalidWarning";

    /**
     * 获取维保预警状态Code
     */
    public static final String maintainWarningStatusUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/select/getMaintainWarningStatus";

    /**
     * 获取过期预警状态Code
     */
    public static final String equipInvalidStatusUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/select/getEquipInvalidStatus";


    /**
     * 获取报废状态code
     */
    public static final String scrapManageStatusUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/select/scrap/getManageStatus";

    /***
     * 报废分页列表
     */
    public static final String scrapManagePageUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/app/scrap/manage/getPage";

    /**
     * 获取报修状态code
     */
    public static final String repairManageStatusUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/select/repair/getManageStatus";

    /***
     * 报修分页列表
     */
    public static final String repairManagePageUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/app/repair/manage/getPage";

    /***
     * 上传文件
     */
    public static final String uploadFileUrl = AssetsApi.gatewayBaseUrl + "/gov-mlyun-assets-law/file/uploadFile";
}
