package com.obvoto.careasy.vehiclestatistics.api;

import com.obvoto.careasy.baselib.config.ApiUrls;

/**
 * 统计相关接口
 */

public class StatsUrls {
    /**
     * 获取某机构下的派车申请数、实派数、用车天数、使用率等信息（非mvc）
     */
    public static final String organCarUseRateUrl = ApiUrls.baseUrl + "/mobileStatsAnalysisV2/obtOrganCarUseRateBetweenTime";
    /**
     * 获取某机构下的派车申请数、实派数、用车天数、使用率等信息（mvc）
     */
    public static final String organCarUseRateMvcUrl = ApiUrls.baseUrl + "/mvc/app/mobileStatsAnalysisV2/obtOrganCarUseRateBetweenTime";
    /**
     * 获取派车机构下用车时间段内的派车统计信息列表
     */
    public static final String dispatcherCarStatsUrl = ApiUrls.baseUrl + "/mobileStatsAnalysisV2/obtDispatcherCarStatsList";
    /**
     * 获取派车机构下用车时间段内的派车统计信息列表
     */
    public static final String dispatcherCarStatsMvcUrl = ApiUrls.baseUrl + "/mvc/app/mobileStatsAnalysisV2/obtDispatcherCarStatsList";

    /**
     * 获取派车机构下用车时间段内的派车统计信息列表（按车型）
     */
    public static final String dispatcherCarStatsByTypeUrl = ApiUrls.baseUrl + "/mobileStatsAnalysisV2/obtDispatcherCarStatsListByCarType";
    /**
     * 获取派车机构下用车时间段内的派车统计信息列表（按车型）
     */
    public static final String dispatcherCarStatsByTypeMvcUrl = ApiUrls.baseUrl + "/mvc/app/mobileStatsAnalysisV2/obtDispatcherCarStatsListByCarType";
    /**
     * 获取用车机构下的派车申请数、实派数、用车天数、使用率等信息（非mvc）
     */
    public static final String organCarUseRateInRangeUrl = ApiUrls.baseUrl + "/mobileStatsAnalysisV2/obtOrganCarUseRateInTimeRange";

    /**
     * 申请、派车率，用车率
     */
    public static final String applyCountUseRateInRangeMvcUrl = ApiUrls.baseUrl + "/mvc/app/mobileStatsAnalysisV2/obtApplyCountUseRateInTimeRange";
    /**
     * 获取用车机构下根据不同车型部门在指定时间段内的车辆使用率信息列表（非mvc）
     */
    public static final String carUseRateStatsListUrl = ApiUrls.baseUrl + "/mobileStatsAnalysisV2/obtCarUseRateStatsList";
    /**
     * 获取用车机构下根据不同车型部门在指定时间段内的车辆使用率信息列表（mvc）
     */
    public static final String carUseRateListToAppUrl = ApiUrls.baseUrl + "/mvc/app/mobileStatsAnalysisV2/carUseRateListToApp";

    /**
     * 获取每辆车在指定时间段内的使用率信息列表（非mvc，按天，可含节假日和周末）
     */
    public static final String SINGLE_CAR_USAGE_BY_DAY_URL = ApiUrls.baseUrl + "/mobileStatsAnalysisV2/obtSingleCarUseRateBetweenDay";
    /**
     * 获取每辆车在指定时间段内的使用率信息列表（mvc）
     */
    public static final String SINGLE_CAR_USAGE_BY_TIME_URL = ApiUrls.baseUrl + "/mvc/app/mobileStatsAnalysisV2/obtSingleCarUseRateInTimeRange";
}
