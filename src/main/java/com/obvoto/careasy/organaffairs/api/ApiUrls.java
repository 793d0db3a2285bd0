/*
 * Builds the full address of every backend endpoint the organ-affairs module calls by appending a
 * service path to one gateway prefix. The prefix gatewayBaseUrl joins the inherited baseUrl, the
 * fixed segment /APPGATEWAYIDENTIFICATION, GatewayConfig.workbenchPath and the same segment again.
 * Each other field appends a path under mlyun-workbench, mlyun-uc or mlyun-datasync. All of these
 * are evaluated once, in textual order, when the class is first initialised. So baseUrl and
 * workbenchPath must already hold their final values by then, and later changes to them or to
 * gatewayBaseUrl do not reach the final fields.
 */
package com.obvoto.careasy.organaffairs.api;

import com.obvoto.careasy.baselib.library.utils.GatewayConfig;

/**
 * Subclasses the base configuration class of the same simple name, which supplies the unqualified
 * baseUrl used in the prefix; the fully qualified name in the extends clause is needed because
 * this class already takes the simple name.
 */
public class ApiUrls extends com.obvoto.careasy.baselib.config.ApiUrls {

    //所有接口路径前缀
    public static String gatewayBaseUrl = baseUrl + "/APPGATEWAYIDENTIFICATION/" + GatewayConfig.workbenchPath + "/APPGATEWAYIDENTIFICATION";

    /**
     * Worked example: with baseUrl B and workbenchPath W this becomes
     * B/APPGATEWAYIDENTIFICATION/W/APPGATEWAYIDENTIFICATION/mlyun-workbench/appBanner/findAllBanner.
     */
    public static final String bannerListUrl = gatewayBaseUrl + "/mlyun-workbench/appBanner/findAllBanner";
    public static final String homeNewsListUrl = gatewayBaseUrl + "/mlyun-workbench/appNews/findHomeNews";
    public static final String pictureNewsPageListUrl = gatewayBaseUrl + "/mlyun-workbench/appNews/findPictureNewsPageList";
    /**
     * Written as ApiUrls.gatewayBaseUrl, which skips Java's forward-reference check; moved above
     * the prefix declaration it would still compile, but it would read null and the address would
     * start with the text null.
     */
    public static final String indexDataUrl = ApiUrls.gatewayBaseUrl + "/mlyun-workbench/app-news/index-data";
    public static final String homePageUrl = ApiUrls.gatewayBaseUrl + "/mlyun-workbench/app-news/home-page";
    public static final String newsPageListUrl = gatewayBaseUrl + "/mlyun-workbench/appNews/findNewsPageList";
    public static final String newsPageUrl = gatewayBaseUrl + "/mlyun-workbench/app-news/page";
    public static final String newsDetailUrl = gatewayBaseUrl + "/mlyun-workbench/appNews/findNewsDetail";
    public static final String newsDetailAppUrl = gatewayBaseUrl + "/mlyun-workbench/app-news/detail";
    public static final String pendingRootListUrl = gatewayBaseUrl + "/mlyun-workbench/seeYou/listPendingRoot";
    public static final String buttonMenuUrl = gatewayBaseUrl + "/mlyun-workbench/buttonMenu/buttonMenu";
    public static final String bannerAndOrgAppearanceUrl = gatewayBaseUrl + "/mlyun-workbench/app-combination/bannerAndOrgAppearance";
    public static final String bizIndexUrl = gatewayBaseUrl + "/mlyun-workbench/index/biz";
    public static final String appGroupsUrl = gatewayBaseUrl + "/mlyun-workbench/notes/app-groups";
    public static final String notesAppUrl = gatewayBaseUrl + "/mlyun-workbench/notes/app";
    public static final String subjectAndHomeNewsUrl = gatewayBaseUrl + "/mlyun-workbench/appNews/subjectAndHomeNewsForApp";
    public static final String subjectChildListUrl = gatewayBaseUrl + "/mlyun-workbench/appNews/subjectChildList";
    public static final String childrenListUrl = gatewayBaseUrl + "/mlyun-workbench/app-news/children";
    public static final String newsPageBySubjectIdUrl = gatewayBaseUrl + "/mlyun-workbench/appNews/newsPageBySubjectId";
    public static final String pageBySubjectIdUrl = gatewayBaseUrl + "/mlyun-workbench/app-news/page-subjectId";
    public static final String hotNewsListUrl = gatewayBaseUrl + "/mlyun-workbench/appNews/hotNewsList";
    public static final String hotPageUrl = gatewayBaseUrl + "/mlyun-workbench/app-news/hot-page";
    /**
     * Resolves to exactly the same address as pendingRootListUrl.
     */
    public static final String pendingRootListAltUrl = gatewayBaseUrl + "/mlyun-workbench/seeYou/listPendingRoot";
    /**
     * Login-related calls use the mlyun-uc service path instead of mlyun-workbench while sharing
     * the same gateway prefix.
     */
    public static final String orgListUrl = gatewayBaseUrl + "/mlyun-uc/login/getOrgList";
    public static final String changeOrgUrl = gatewayBaseUrl + "/mlyun-uc/login/changeOrg";
    public static final String staffUrl = gatewayBaseUrl + "/mlyun-workbench/order-group/staff";
    public static final String userCenterNewsDataUrl = gatewayBaseUrl + "/mlyun-workbench/appNews/userCenterNewsData";
    public static final String myOperationStatisticsUrl = gatewayBaseUrl + "/mlyun-workbench/app-news/my-operation-statistics";
    public static final String likeUrl = gatewayBaseUrl + "/mlyun-workbench/app-news/like";
    public static final String likeCancelUrl = gatewayBaseUrl + "/mlyun-workbench/app-news/like/cancel";
    public static final String collectionUrl = gatewayBaseUrl + "/mlyun-workbench/app-news/collection";
    public static final String collectionCancelUrl = gatewayBaseUrl + "/mlyun-workbench/app-news/collection/cancel";
    public static final String readNotesUrl = gatewayBaseUrl + "/mlyun-workbench/notes/read";


    /**
     * Three variants of the app index that differ only by the trailing /v1 or /v2 segment.
     */
    public static final String appIndexUrl = gatewayBaseUrl + "/mlyun-workbench/app/index";
    public static final String appIndexV1Url = gatewayBaseUrl + "/mlyun-workbench/app/index/v1";
    public static final String appIndexV2Url = gatewayBaseUrl + "/mlyun-workbench/app/index/v2";


    public static final String resourcesUrl = gatewayBaseUrl + "/mlyun-datasync/getResources";

    /**
     * The user's roles on the organ-affairs platform, and the one to take at the next login.
     */
    public static final String loadRolesUrl = gatewayBaseUrl + "/mlyun-uc/login/getRoleList";
    public static final String setDefaultRoleUrl = gatewayBaseUrl + "/mlyun-uc/login/setDefaultRole";
    /**
     * Full-text search over the workbench's news and applications.
     */
    public static final String GLOBAL_SEARCH_URL = gatewayBaseUrl + "/mlyun-workbench/app-search/search";
}
