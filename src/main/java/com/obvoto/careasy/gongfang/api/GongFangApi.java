/*
 * Holds the endpoint URLs for the office-housing module as string constants. They are built by
 * joining ApiUrls.baseUrl, a gateway path segment containing GatewayConfig.housePath, and a
 * service path. One group sits under /mlyun-house-service/ (applications, reviews, organization
 * and yard searches). Another group sits under house-service/ (courtyard, floor and room queries).
 */
package com.obvoto.careasy.gongfang.api;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.utils.GatewayConfig;

/**
 * Extending ApiUrls makes baseUrl usable without qualification. Every constant is computed once,
 * at class initialization, from the baseUrl and GatewayConfig.housePath values at that moment.
 */
public class GongFangApi extends ApiUrls{

    //公房的gateway地址
    public static final String appGatewayUrl = baseUrl + "/APPGATEWAYIDENTIFICATION/" + GatewayConfig.housePath + "/APPGATEWAYIDENTIFICATION";

    //判断是否有可下载的房源
    public static final String countYardUrl = appGatewayUrl + "/mlyun-house-service/app/getCountYard";


    //申请列表
    public static final String officeApplyListUrl = appGatewayUrl + "/mlyun-house-service/officeapply/officeApplyList";

    //初始化申请页面
    public static final String initOfficeApplyUrl = appGatewayUrl + "/mlyun-house-service/officeapply/initOfficeApply";

    //提交申请数据
    public static final String doApplyUrl2 = appGatewayUrl + "/mlyun-house-service/officeapply/doApply";

    //上传图片
    public static final String uploadFileUrl = appGatewayUrl + "/mlyun-house-service/file/upload";


    //申请详情
    public static final String officeApplyDetailUrl = appGatewayUrl + "/mlyun-house-service/officeapply/getDetail";

    //公房详情
    public static final String organRoomDetailUrl = appGatewayUrl + "/mlyun-house-service/organSearch2/roomDetail";

    //房源申请详情
    public static final String applyDetailUrl2 = appGatewayUrl + "/mlyun-house-service/officeapply/getApplyDetail";

    //取消申请
    public static final String cancelApplyUrl2 = appGatewayUrl + "/mlyun-house-service/officeapply/cancelApply";

    //待办列表
    public static final String waitingApplyUrl = appGatewayUrl + "/mlyun-house-service/officeapply/watingApply";

    //历史列表
    public static final String historyApplyUrl = appGatewayUrl + "/mlyun-house-service/officeapply/hisApply";

    //完成任务
    public static final String completeTaskUrl = appGatewayUrl + "/mlyun-house-service/officeapply/completeHouseOfficeTask";

    //对照查询部门树列表
    public static final String asyncOrganTreeUrl = appGatewayUrl + "/mlyun-house-service/organSearch2/getAsynOrganTree";

    //对照查询单位列表
    public static final String organTableDataUrl = appGatewayUrl + "/mlyun-house-service/organSearch2/table1DataWithC";

    /**
     * User list used by the organization search.
     */
    public static final String organUserListUrl = appGatewayUrl + "/mlyun-house-service/organSearch2/listUser";

    /**
     * Duties of one organization, under the useSummary service path rather than organSearch2.
     */
    public static final String organDutiesUrl = appGatewayUrl + "/mlyun-house-service/useSummary/findOrganDutiesByOrganId";

    //查询单位获取图表数据
    public static final String organChartUrl = appGatewayUrl + "/mlyun-house-service/organSearch2/table1eChart";

    //房间列表
    public static final String organRoomListUrl = appGatewayUrl + "/mlyun-house-service/organSearch2/listRoom";

    //使用情况
    public static final String organTable2DataUrl = appGatewayUrl + "/mlyun-house-service/organSearch2/getTable2Data";

    //房源点位查询树
    public static final String yardTreeUrl = appGatewayUrl + "/mlyun-house-service/yardSearch2/yardTreeList";

    //房源点位查询列表
    public static final String yardTableDataUrl = appGatewayUrl + "/mlyun-house-service/yardSearch2/table1Data";

    //单位列表
    public static final String yardOrganListUrl = appGatewayUrl + "/mlyun-house-service/yardSearch2/organList";

    //单位列表中的房间
    public static final String yardOrganRoomListUrl = appGatewayUrl + "/mlyun-house-service/yardSearch2/organUseRoomList";

    //房间列表，小区、楼列表中的
    public static final String yardRoomListUrl = appGatewayUrl + "/mlyun-house-service/yardSearch2/listRoom";

    //小区、楼列表
    public static final String yardOwnerListUrl = appGatewayUrl + "/mlyun-house-service/yardSearch2/listOwner";

    //获取小区列表和楼列表
    public static final String yardTable1SelectUrl = appGatewayUrl + "/mlyun-house-service/yardSearch2/getTable1Select";

    //获取小区和楼层的数据
    public static final String floorAndStoreysUrl = appGatewayUrl + "/mlyun-house-service/organSearch2/getFloorAndStoreys";

    /**
     * Chart counts for the organization search, alongside organChartUrl.
     */
    public static final String officeChartCountUrl = appGatewayUrl + "/mlyun-house-service/organSearch2/countOfficeEChart";

    /**
     * Room detail for the yard search, separate from organRoomDetailUrl and houseRoomDetailUrl.
     * The house-service constants below append paths without a leading slash because
     * houseServiceBaseUrl already ends with one.
     */
    public static final String yardRoomDetailUrl = appGatewayUrl + "/mlyun-house-service/yardSearch2/roomDetail";



    //----------------------------------新的房源查询地址----------------------------------------
    private static final String houseServiceBaseUrl = appGatewayUrl + "/house-service/";
    //是否有房源
    public static final String houseCountYardUrl = houseServiceBaseUrl + "app/getCountYard";
    //地图信息
    public static final String mapCourtyardDetailUrl = houseServiceBaseUrl + "app/getMapCourtyardDetail";
    //地图上的小区列表（含预警数）
    public static final String MAP_COURTYARD_LIST_URL = houseServiceBaseUrl + "app/listMapCourtyard";
    //小区列表
    public static final String courtyardListUrl = houseServiceBaseUrl + "app/listCourtyard";
    //楼列表
    public static final String floorListUrl = houseServiceBaseUrl + "app/listFloor";
    //小区信息
    public static final String courtyardDetailUrl = houseServiceBaseUrl + "app/courtyardDetail";
    //楼信息
    public static final String floorDetailUrl = houseServiceBaseUrl + "app/floorDetail";
    //房源单位类别列表
    public static final String obtainWayListUrl = houseServiceBaseUrl + "app/listObtainWay";
    //楼层详细信息
    public static final String storeysDetailUrl = houseServiceBaseUrl + "app/storeysDetail";
    //房间列表
    public static final String houseRoomListUrl = houseServiceBaseUrl + "app/listRoom";
    //房源详情
    public static final String houseRoomDetailUrl = houseServiceBaseUrl + "app/roomDetail";

}
