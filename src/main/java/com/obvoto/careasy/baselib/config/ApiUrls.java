/*
 * Collects the server endpoints and a few lookup tables the app uses, as static strings built once
 * when the class is initialized. Most endpoints are baseUrl followed by a fixed path. Several
 * service groups first build a gateway base of the form baseUrl + "/APPGATEWAYIDENTIFICATION/" +
 * service name + "/APPGATEWAYIDENTIFICATION" and append their paths to that. A few fields read
 * other ServerConfig prefixes directly. Static fields initialize in textual order, and Java
 * rejects reading a static field by simple name above its declaration, so each base must stay
 * above the fields built from it. Non-final fields, such as the current city, host, organ and user
 * values, are shared state that any caller can reassign.
 */
package com.obvoto.careasy.baselib.config;

import com.obvoto.careasy.baselib.library.utils.GatewayConfig;

/**
 * The class declares no methods, constructors or instance fields, so it is used only through
 * static reads such as ApiUrls.loginV2Url. The first read of a field that is not a compile-time
 * constant triggers class initialization. That step runs every initializer below in order,
 * including the reads of ServerConfig and GatewayConfig. The private selfDriverBaseUrl is visible
 * only inside this class, so outside code sees just the full self-drive URLs built from it.
 */
public class ApiUrls {
    /**
     * Copied once from ServerConfig.personServerUrl. The final URLs below keep the value it held
     * at that moment, so a later change to the ServerConfig field, if it can change, does not
     * reach them. Every appended path begins with "/", so a prefix that ends in "/" would produce
     * a double slash. Writing the prefix as B, personalUserInfoUrl becomes B +
     * "/zkmlperson/mobileTerminal/getPersonalUserInfo". Whether these strings are interned depends
     * on whether the ServerConfig value is a compile-time constant, so compare URLs with equals
     * rather than ==.
     */
    public static final String baseUrl = ServerConfig.personServerUrl;  //api地址前缀
    /**
     * Read from ServerConfig at class initialization, the same way as baseUrl. No path in this
     * class is appended to it, so a request aimed at this prefix has to concatenate its own path
     * onto it.
     */
    public static final String backupBaseUrl = ServerConfig.wanJiaUserConfigUrl;
    /**
     * Plain int code for the driver type, 1, paired with 2 for the manager type on the next line.
     * Neither field is final. Comparing a user's type against these fields rather than against the
     * literals keeps both sides in step if one of them is reassigned at runtime.
     */
    public static int userTypeDriver = 1;  //当前用户类型是司机
    /**
     * Must stay different from userTypeDriver. If both held the same number, an == check on the
     * user type could no longer tell the two roles apart.
     */
    public static int userTypeManager = 2;  //当前用户类型是老板

    /**
     * Starts as the empty string rather than null, so concatenation and isEmpty() are valid before
     * a city is chosen. An unset city adds nothing to a string, e.g. "city=" + currentCity gives
     * "city=".
     */
    public static String currentCity = "";  //当前城市
    /**
     * Has the same empty-string default as currentCity. Because it is static and non-final, one
     * assignment is seen by every later reader in the process, and no synchronization guards it.
     */
    public static String currentHost = "";  //当前中心
    /**
     * Empty until set, like the two fields above. Test for "" (not null) to tell "no organ chosen"
     * from a real identifier.
     */
    public static String currentOrganId = "";  //当前中心ID
    /**
     * Unlike the three fields above, it has no initializer, so it is null until assigned. Calling
     * a method on it before then throws NullPointerException. Concatenation produces the text
     * "null", e.g. "id=" + currentUserId gives "id=null".
     */
    public static String currentUserId;  //当前用户ID


    /**
     * Non-final String code. Compare it by value, e.g. officialCarCode.equals(code). This form
     * also tolerates a null code, because the receiver is this literal unless the field has been
     * reassigned.
     */
    public static String officialCarCode = "GONGWU";  //公务用车code
    /**
     * Held as the String "0", not as an int, so it must be compared with equals.
     * Integer.parseInt(selectedStatus) yields 0 where a number is needed.
     */
    public static String selectedStatus = "0";  //司机选中下班
    /**
     * Stored as the String "5", so numeric use needs parsing: Integer.parseInt(defaultSortLevel)
     * yields 5. String ordering differs from numeric ordering once values reach two digits, e.g.
     * "10" sorts before "5".
     */
    public static String defaultSortLevel = "5";  //默认排序级别
    /**
     * Six two-character strings rising by ten from "00" to "50". Entry i equals
     * String.format("%02d", i * 10), so i = 3 gives "30". Valid indexes run from 0 to 5. The array
     * reference is final but its elements are not, so writing timeSlotCodes[0] changes the table
     * for every reader.
     */
    public static final String[] timeSlotCodes = {"00", "10", "20", "30", "40", "50"};

    /**********************************************************************************首页轮播部分图片地址 start*/
    public static final String[] bannerImageUrls = {
            ServerConfig.resourceServerUrl + "/apk/images/brand/banner_img1.png",
            ServerConfig.resourceServerUrl + "/apk/images/brand/banner_img3.png",
    };

    /**********************************************************************************首页轮播部分图片地址 end*/


    /**********************************************************************************机场出租车预约：城市 start**/
    public static final String[] cityNames = {
            "北京", "上海", "成都", "合肥", "广州",
    };

    /**
     * Parallel to cityNames: both hold five entries, and index i of one belongs to index i of the
     * other, e.g. index 2 pairs "成都" with "0100123100". Adding or removing a city means editing
     * both arrays at the same position. Otherwise lookups shift by one, or run past the shorter
     * array with ArrayIndexOutOfBoundsException. The trailing comma in the initializer adds no
     * element.
     */
    public static final String[] cityOrganCodes = {
            "0100100100", "0100101100", "0100123100", "0100102100", "0100107100",
    };
    /**********************************************************************************机场出租车预约：城市 end**/


    /**********************************************************************************机场出租车预约：机场 start**/
    public static final String[] airportCityNames = {
            "北京", "上海", "深圳", "武汉", "南京",
    };

    /**
     * Parallel to airportCityNames in the same index-for-index way, five entries each; index 3
     * pairs "武汉" with "WUH". Positions 0 and 1 hold the same names in cityNames, but position 2
     * differs between the two tables. An index found in one pair of arrays must therefore not be
     * used to read the other pair.
     */
    public static final String[] airportCodes = {
            "BJS", "SHA", "SZX", "WUH", "NKG",
    };

    /**********************************************************************************机场出租车预约：机场 end**/


    /**首页链接**/
    //个人出行共享  跳转地址
    public static String personTravelSharingUrl = ServerConfig.personServerBackupUrl + "/mobileTerminal/v1/onlineCar/doPersonTravelSharing?";

    //司机值班
    public static String driverDutyH5Url = ServerConfig.driverDutyServerUrl + "/?";

    /**零公里租车首页链接**/
    public static String rentH5Url = ServerConfig.rentServerUrl + "/?deploySIgn=ZKML_RENT";//内网模拟测试用


    /**********************************************************************************请求账号相关信息 start**/
    //用户个人信息
    public static final String personalUserInfoUrl = baseUrl + "/zkmlperson/mobileTerminal/getPersonalUserInfo";
    //身份证上传
    public static final String identityCardAuthUrl = baseUrl + "/zkmlperson/mobileTerminal/identityCardAuth";
    //驾驶证上传
    public static final String driverCardAuthUrl = baseUrl + "/zkmlperson/mobileTerminal/driverCardAuth";
    //获取身份认证信息
    public static final String personalAuthInfoUrl = baseUrl + "/zkmlperson/mobileTerminal/getPersonalAuthInfo";
    //获取身份认证信息V2
    public static final String personalAuthInfoV2Url = baseUrl + "/zkmlperson/mobileTerminal/getPersonalAuthInfoV2";
    //审核后并且认证成功调用
    public static final String updateIdentityAppealResultUrl = baseUrl + "/zkmlperson/mobileTerminal/updateIdentityAppealResult";
    //用户信息保存
    public static final String saveIdentityAppealUrl = baseUrl + "/zkmlperson/mobileTerminal/saveIdentityAppeal";
    //修改类型和键(用于拼接内容)
    public static final String identityAppealModifyKeyListUrl = baseUrl + "/zkmlperson/mobileTerminal/getIdentityAppealModifyKeyList";
    //删除消息类型
    public static final String deleteMessageCategoryByParentIdUrl = baseUrl + "/zkmlperson/mobileTerminal/delMessageCategoryByParentIdV1";
    //获取广告地址
    public static final String advertisementUrl = baseUrl + "/zkmlperson/mobileResource/v2/reqAdvertisementURL";
    //根据部署标签部得到网关登录地址
    public static final String ipAndPortByDeploySignUrl = baseUrl + "/zkmlperson/mobileTerminal/getIPAndPortByDeploySign";
    //删除版本信息
    public static final String deleteAppVersionMsgUrl = baseUrl + "/zkmlperson/mobileTerminal/deleteAppVersionMsgByAppMsgId";
    //用户一周内个人航班记录信息删除接口
    public static final String deleteUserFlightRecordUrl = baseUrl + "/zkmlperson/mobileTerminal/deleteUserFlightRecordInfo";
    //用户一周内个人航班记录信息新增接口
    public static final String addUserFlightRecordUrl = baseUrl + "/zkmlperson/mobileTerminal/addUserFlightRecordInfo";
    //用户一周内个人航班记录信息获取接口
    public static final String userFlightRecordUrl = baseUrl + "/zkmlperson/mobileTerminal/getUserFlightRecordInfo";
    //司机信息更新
    public static final String updateDriverInfoUrl = baseUrl + "/zkmlperson/mobileTerminal/updateDriverInfo";
    //司机信息获取
    public static final String driverInfoUrl = baseUrl + "/zkmlperson/mobileTerminal/getDriverInfo";
    //获取我的地址群
    public static final String ownAddressListUrl = baseUrl + "/zkmlperson/mobileTerminal/obtOwnAddressList";
    //添加我的地址群
    public static final String addOwnAddressUrl = baseUrl + "/zkmlperson/mobileTerminal/addOwnAddress";
    //删除我的地址群
    public static final String deleteOwnAddressUrl = baseUrl + "/zkmlperson/mobileTerminal/deleteOwnAddress";
    //获取地址群下路线
    public static final String ownAddressRouteListUrl = baseUrl + "/zkmlperson/mobileTerminal/obtOwnAddressRouteList";
    //添加路线
    public static final String addOwnAddressRouteUrl = baseUrl + "/zkmlperson/mobileTerminal/addOwnAddressRoute";
    //删除我的地址群下地址
    public static final String deleteOwnAddressRouteUrl = baseUrl + "/zkmlperson/mobileTerminal/deleteOwnAddressRoute";
    //修改我的路线
    public static final String updateOwnAddressRouteUrl = baseUrl + "/zkmlperson/mobileTerminal/updateOwnAddressRoute";
    //修改我的地址群排序号
    public static final String updateOwnAddressSortNoUrl = baseUrl + "/zkmlperson/mobileTerminal/updateOwnAddressSortNo";
    //修改我的地址群下 路线 排序
    public static final String updateOwnAddressRouteSortNoUrl = baseUrl + "/zkmlperson/mobileTerminal/updateOwnAddressRouteSortNo";
    //获取路线
    public static final String ownAddressRouteByIdUrl = baseUrl + "/zkmlperson/mobileTerminal/obtOwnAddressRouteByRoutId";
    //获取我的地址及下路线
    public static final String ownAddressAndRouteListUrl = baseUrl + "/zkmlperson/mobileTerminal/obtOwnAddressAndRouteList";
    //获取我的地址群及下路线及历史记录
    public static final String ownAddressRouteListWithHistoryUrl = baseUrl + "/zkmlperson/mobileTerminal/obtOwnAddressRouteListWithHistory";
    //查看用户公告/公益广告明细
    public static final String appVersionMsgDetailUrl = baseUrl + "/zkmlperson/mobileTerminal/findAppVersionMsgDetailByAppMsgId";
    //版本信息公告列表
    public static final String simpleAppVersionMsgListUrl = baseUrl + "/zkmlperson/mobileTerminal/findSimpleAppVersionMsgList";
    //使用帮助列表
    public static final String helpListUrl = baseUrl + "/zkmlperson/mobileTerminal/queryHelpsV2";
    //查询帮助详细
    public static final String helpDetailUrl = baseUrl + "/zkmlperson/mobileTerminal/getHelp";
    //帮助评论内容 汇总
    public static final String helpCommentSummaryUrl = baseUrl + "/zkmlperson/mobileTerminal/getHelpCommentSummary";
    //帮助评论列表
    public static final String helpCommentListUrl = baseUrl + "/zkmlperson/mobileTerminal/getHelpComment";
    //增加帮助评论
    public static final String addHelpCommentUrl = baseUrl + "/zkmlperson/mobileTerminal/addHelpComment";
    //公告列表
    public static final String noticeListUrl = baseUrl + "/zkmlperson/mobileTerminal/getNoticeList";
    //旅游助手
    public static final String travelAssistantUrl = baseUrl + "/zkmlperson/mobileTerminal/travelAssistant";
    //忘记密码手机号输入页
    public static final String findPasswordVerifyPhoneUrl = baseUrl + "/zkmlperson/mobileTerminal/findPasswordVerifyPhone";
    //忘记密码手机号输入页v2
    public static final String findPasswordVerifyPhoneV2Url = baseUrl + "/zkmlperson/mobileTerminal/findPasswordVerifyPhoneV2";
    //忘记密码重置密码页
    public static final String findPasswordVerifyCodeUrl = baseUrl + "/zkmlperson/mobileTerminal/findPasswordVerifyVerificationCode";
    //忘记密码 设置密码页
    public static final String setUserPasswordUrl = baseUrl + "/zkmlperson/mobileTerminal/setUserPasssword";
    //申请验证码-注册功能
    public static final String registerVerifyPhoneUrl = baseUrl + "/zkmlperson/mobileTerminal/registerVerifyPhone";
    //申请验证码-忘记密码功能v2
    public static final String findPasswordSmsCodeV2Url = baseUrl + "/zkmlperson/mobileTerminal/reqFindPassWordPhoneVerificationCodeV2";
    //申请验证码v2
    public static final String phoneSmsCodeV2Url = baseUrl + "/zkmlperson/mobileTerminal/reqPhoneVerificationCodeV2";
    //申请验证码
    public static final String phoneSmsCodeUrl = baseUrl + "/zkmlperson/mobileTerminal/reqPhoneVerificationCode";
    //验证验证码
    public static final String verifyVerificationCodeUrl = baseUrl + "/zkmlperson/mobileTerminal/verifyVerificationCode";
    //用户注册
    public static final String registerUrl = baseUrl + "/zkmlperson/mobileTerminal/doRegister";
    //用户注册时请求图发验证码
    public static final String graphicVerifyCodeImageUrl = baseUrl + "/zkmlperson/image/getGraphicVerifyCodeImage";
    //校验图发验证码
    public static final String checkGraphicVerifyCodeUrl = baseUrl + "/zkmlperson/image/checkGraphicVerifyCode";
    //登录 增加app版本用于区分新老版本 给移动定位时用
    public static final String loginV2Url = baseUrl + "/zkmlperson/mobileTerminal/loginV2";

    //认证服务登录
    public static final String mlyunLoginUrl = ServerConfig.ipServerUrl + "/mlyun-auth/server/auth/login";
    //版本信息公告列表v2
    public static final String simpleAppVersionMsgListV2Url = baseUrl + "/zkmlperson/mobileTerminal/findSimpleAppVersionMsgListV2";
    //启动页
    public static final String appStartPageUrl = baseUrl + "/zkmlperson/mobileResource/getAppStartPage";
    //用户最近消息类型分类
    public static final String recentMessageCategoriesV4Url = baseUrl + "/zkmlperson/mobileTerminal/getUserRecentMessagesCategoriesV4";
    //安全设置页
    public static final String safeSettingUrl = baseUrl + "/mobileTerminal/getSafeSetting";
    //退出登录
    public static final String logoutUrl = baseUrl + "/zkmlperson/mobileTerminal/outLogin";
    //意见反馈
    public static final String addFeedbackUrl = baseUrl + "/zkmlperson/mobileTerminal/addFeedBack";
    //意见反馈列表
    public static final String feedbackListUrl = baseUrl + "/zkmlperson/mobileTerminal/feedbackList";
    //修改密码
    public static final String updatePasswordUrl = baseUrl + "/zkmlperson/mobileTerminal/updatePassword";
    //修改密码V2
    public static final String updatePasswordV2Url = baseUrl + "/zkmlperson/mobileTerminal/updatePasswordV2";
    //忽略提醒
    public static final String ignoreReminderUrl = baseUrl + "/zkmlperson/mobileTerminal/ignoreReminder";
    //修改密码提醒
    public static final String updatePasswordReminderUrl = baseUrl + "/zkmlperson/mobileTerminal/updatePasswordReminder";
    //设置头像
    public static final String uploadHeadImageUrl = baseUrl + "/zkmlperson/image/uploadHeadImag";
    /**
     * 消息列表
     */
    public static final String messageByAuthIdUrl = baseUrl + "/zkmlperson/mobileTerminal/findMessageByAuthId";  //根据auth_id查询消息列表
    /**
     * Shares baseUrl + "/zkmlperson/mobileTerminal/" with the message-list endpoint just above.
     * The two differ only in the last segment, so moving that directory means editing both.
     */
    public static final String deleteMessageByIdsUrl = baseUrl + "/zkmlperson/mobileTerminal/delMessageByIds";  //根据消息id删除消息
    //请求实时位置
    public static final String reqRealTimeLocationUrl = baseUrl + "/zkmlperson/mobileTerminal/reqRealTimeLocation";
    /*************** O2O ********************/
    public static final String toApplyUrl = baseUrl + "/zkmlperson/mobileTerminal/toApply";  //首页O2O改版接口
    /**
     * Same directory as toApplyUrl, so both change together if the "/zkmlperson/mobileTerminal"
     * prefix moves. Their last segments differ only in the leading "to" or "do".
     */
    public static final String doApplyUrl = baseUrl + "/zkmlperson/mobileTerminal/doApply";  //首页O2O改版接口
    /**
     * Third of the four endpoints marked with the same note. Like the others, it is baseUrl plus a
     * fixed path, with no parameters in the string.
     */
    public static final String applyTaskTrackUrl = baseUrl + "/zkmlperson/mobileTerminal/obtApplyTaskTrack";  //首页O2O改版接口
    /**
     * Last of the four endpoints marked with the same note. Its segment starts with "obt", like
     * the task-track endpoint above it.
     */
    public static final String carsPositionUrl = baseUrl + "/zkmlperson/mobileTerminal/obtCarsPosition";  //首页O2O改版接口
    /**
     * Puts its version in a "/v2/" directory inside the path rather than in the last segment.
     * Changing the version here means editing the middle of the path, not its end.
     */
    public static final String servicePhoneUrl = baseUrl + "/zkmlperson/mobileTerminal/v2/reqServicePhone";  //首页服务电话
    /**
     * Lives under "/zkmlperson/image/", like the head-image upload and the graphic verification
     * endpoints, not under "/zkmlperson/mobileTerminal/" like the fields around it.
     */
    public static final String uploadImageUrl = baseUrl + "/zkmlperson/image/uploadImage";  //上传图片，如身份证等
    //保险相关接口
    public static final String insuranceCompanyListUrl = baseUrl + "/zkmlperson/mobileTerminal/reqInsuranceCompanyList";  //获取保险公司列表
    /**
     * Sits between the insurance-company list above and the per-user list below. All three are
     * under "/zkmlperson/mobileTerminal/".
     */
    public static final String addCarInsuranceUrl = baseUrl + "/zkmlperson/mobileTerminal/addCarInsurance";  //添加申请
    /**
     * The last segment names two keys, "AuthId" and "Status", but the string carries no values.
     * Any filter values are supplied by the caller outside this constant.
     */
    public static final String carInsuranceByAuthIdUrl = baseUrl + "/zkmlperson/mobileTerminal/findCarInsuranceByAuthIdAndStatus";  //个人保险申请列表
    //修改手机号
    public static final String updatePhoneSendCodeUrl = baseUrl + "/zkmlperson/mobileTerminal/updatePhoneSendCode";  //修改手机发送验证码
    /**
     * Shares its directory with updatePhoneSendCodeUrl. The two last segments differ only by the
     * "SendCode" suffix.
     */
    public static final String updatePhoneUrl = baseUrl + "/zkmlperson/mobileTerminal/updatePhone";  //修改手机号码
    //计算费用
    public static final String orderFeeUrl = baseUrl + "/mobileTerminal/obtOrderFee";
    //自驾计算费用
    public static final String selfDriverOrderFeeUrl = baseUrl + "/mobileTerminal/obtSelfDriverOrderFee";
    //第三方登录
    public static final String wxLoginV2Url = baseUrl + "/zkmlperson/mobileTerminal/wxLoginV2";
    //查询项目接口
    public static final String projectUrl = baseUrl + "/zkmlperson/mobileTerminal/reqProject";
    //帮助分类查询帮助列表
    public static final String classifyHelpsUrl = baseUrl + "/zkmlperson/mobileTerminal/queryClassifyHelps";
    //选择切换中心(v2)
    public static final String userChangeOrganV2Url = baseUrl + "/zkmlperson/mobileTerminal/userChangeOrganV2";
    //扫码绑定用户
    public static final String bindUserByQrUrl = baseUrl + "/zkmlperson/mobileTerminal/doBingUserByQr";
    //扫码确认登录
    public static final String confirmLoginByQrUrl = baseUrl + "/zkmlperson/mobileTerminal/doConfirmLoginByQr";
    //扫码取消登录
    public static final String cancelLoginByQrUrl = baseUrl + "/zkmlperson/mobileTerminal/doCancelLoginByQr";
    //获取我的好友
    public static final String myFriendsUrl = baseUrl + "/zkmlperson/im/v1/queryMyFriends";
    //获取用户群
    public static final String userGroupsUrl = baseUrl + "/zkmlperson/im/v1/queryGroupsOfUser";
    //获取群用户
    public static final String groupUsersUrl = baseUrl + "/zkmlperson/im/v1/groupUsersOfGroup";
    //添加好友申请
    public static final String applyAddFriendUrl = baseUrl + "/zkmlperson/im/v1/applyAddFriend";
    //查询添加好友申请列表
    public static final String applyAddFriendListUrl = baseUrl + "/zkmlperson/im/v1/queryApplyAddFriendList";
    //简单同意添加好友申请
    public static final String agreeAddFriendUrl = baseUrl + "/zkmlperson/im/v1/simpleAgreeAddFriend";
    //获取用户所属中心用户
    public static final String orgMembersUrl = baseUrl + "/zkmlperson/im/v1/queryOrgMembers";
    //修改默认登录平台
    public static final String updateDefaultLoginPlatformUrl = baseUrl + "/zkmlperson/mobileTerminal/updateDefaultLoginPlatformV2";
    //获取签名
    public static final String handSignByAuthIdUrl = baseUrl + "/zkmlperson/mobileTerminal/getHandSignByAuthId";
    //修改签名
    public static final String updateHandSignUrl = baseUrl + "/zkmlperson/mobileTerminal/updateHandSign";
    //修改是否播放消息提示音
    public static final String updateImVoiceNoticeUrl = baseUrl + "/zkmlperson/mobileTerminal/updateImVoiceNotice";
    //获取用户开关信息
    public static final String userSwitchInfoUrl = baseUrl + "/zkmlperson/mobileTerminal/getUserSwitchInfo";
    //设置用户开关
    public static final String setUserSwitchUrl = baseUrl + "/zkmlperson/mobileTerminal/setUserSwitch";
    //创建群
    public static final String createGroupUrl = baseUrl + "/zkmlperson/im/v1/createGroup";
    //添加批量用户
    public static final String addBatchUserToGroupUrl = baseUrl + "/zkmlperson/im/v1/addBatchUserToGroup";
    //设置群管理员
    public static final String setGroupManagerUrl = baseUrl + "/zkmlperson/im/v1/setUserToGroupManager";
    //移除群管理员
    public static final String removeGroupManagerUrl = baseUrl + "/zkmlperson/im/v1/removeUserFromGroupManager";
    //屏蔽群
    public static final String removeGroupUrl = baseUrl + "/zkmlperson/im/v1/removeGroup";
    //移除群用户
    public static final String removeUsersFromGroupUrl = baseUrl + "/zkmlperson/im/v1/removeUsersFromGroup";
    //群信息编辑
    public static final String updateGroupInfoUrl = baseUrl + "/zkmlperson/im/v1/updateGroupInfo";
    //根据条件聊天室列表
    public static final String chatRoomUrl = baseUrl + "/zkmlperson/im/v1/queryChatRoom";
    //创建聊天室
    public static final String createChatRoomUrl = baseUrl + "/zkmlperson/im/v1/createChatRoom";
    //聊天室添加用户
    public static final String addUsersToChatRoomUrl = baseUrl + "/zkmlperson/im/v1/addUsersToChatRoom";
    //修改弹幕开启状态
    public static final String chatRoomBarrageOpenUrl = baseUrl + "/zkmlperson/im/v1/updateChatRoomBarrageOpen";
    //订单司乘聊天群
    public static final String driverPassengerChatGroupUrl = baseUrl + "/zkmlperson/im/v1/getDriverPassengerChatGroup";
    //获取IM群
    public static final String orderGroupInfoUrl = baseUrl + "/zkmlperson/im/v1/getOrderGroupInfo";
    //获取用户IM权限
    public static final String userImAuthUrl = baseUrl + "/zkmlperson/mobileTerminal/getUserImAuth";
    //网约车机构基础及待发车订单信息
    public static final String onlineCarOrganBaseAndOrderUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarFindOrganBaseAndUserOrder";
    //添加网约车申请
    public static final String addOnlineCarApplyUrl = baseUrl + "/zkmlperson/mobileTerminal/doAddApplyOnlineCar";
    //根据车型id预估费用
    public static final String estimateFeeUrl = baseUrl + "/zkmlperson/mobileTerminal/estimateFeeByCarTypeId";
    //网约车根据订单id查询订单
    public static final String onlineCarOrderByIdUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarFindOrderByOrderId";
    //网约车订单分页
    public static final String onlineCarOrderPageUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarFindOrderWithPage";
    //网约车取消订单
    public static final String cancelOnlineCarOrderUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarCancelOrderByOrderId";
    //网约车查询最新申请乘车人有关系列表
    public static final String onlineCarContactsRelationUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarFindContactsRelationList";
    //网约车查询最常联系人列表
    public static final String onlineCarCommonContactsUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarFindCommonContactsList";
    //网约车删除联系人
    public static final String deleteOnlineCarContactUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarDeleteContactsById";
    //添加网约车联系人
    public static final String createOnlineCarContactUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarCreateContacts";
    //修改网约车联系人信息
    public static final String updateOnlineCarContactUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarUpdateContactsById";
    //创建网约车平安行
    public static final String createOnlineCarAlarmUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarCreateOrderAlarm";
    //乘客同意周知
    public static final String passengerConfirmSecurityUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarPassengerConfirmSecurity";
    //同意协议
    public static final String customerConsentAgreementUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarUpdateCustomerConsentAgreement";
    //所有协议
    public static final String protocolListUrl = baseUrl + "/zkmlperson/mobileTerminal/protocolList";
    //网约车订单平安行
    public static final String onlineCarOrderAlarmUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarFindOrderAlarmByOrderId";
    //网约车订单评价记录
    public static final String onlineCarEvaluateRecordUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarFindEvaluateRecordDTOByOrderIdAndUserId";
    //网约车添加评价记录
    public static final String addOnlineCarRecordUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarAddRecord";
    /**
     * 个人人脸
     */
    public static String verifyIsPhotoUrl = baseUrl + "/zkmlperson/mobileTerminal/verifyIsPhoto";  //登陆人脸查询
    /**
     * Like the rest of this face group, declared without final. Any code can reassign it at
     * runtime, and every later reader sees the new value. Once reassigned, it no longer follows
     * the baseUrl captured at initialization.
     */
    public static String photoCollectingUrl = baseUrl + "/zkmlperson/mobileTerminal/photoCollecting";  //人脸采集
    /**
     * Non-final like its neighbours. Its path sits in the same "/zkmlperson/mobileTerminal/"
     * directory as the face-collection and face-login endpoints.
     */
    public static String contrastImageUrl = baseUrl + "/zkmlperson/mobileTerminal/contrastImage";  //登陆人脸比较
    /**
     * Opening counterpart of closeFaceDetectUrl two fields further down. The two last segments
     * differ only in "Open" and "Close" after the "do" prefix.
     */
    public static String openFaceDetectUrl = baseUrl + "/zkmlperson/mobileTerminal/doOpenFaceDetect";  //启动人脸识别接口
    /**
     * Non-final, so a reassignment changes the address for every caller that reads the field
     * afterwards, not just for one request.
     */
    public static String faceLoginUrl = baseUrl + "/zkmlperson/mobileTerminal/faceLogin";  //人脸识别登陆
    /**
     * Closing counterpart of openFaceDetectUrl. Both are built from the same baseUrl value
     * captured at class initialization.
     */
    public static String closeFaceDetectUrl = baseUrl + "/zkmlperson/mobileTerminal/doCloseFaceDetect";  //终止人脸识别接口

    //微信支付
    public static String onlineCarWxPayUrl = baseUrl + "/zkmlperson/mobileTerminal/onlinCarWxPay";
    //获取取消规则列表
    public static final String cancelRulesUrl = baseUrl + "/zkmlperson/mobileTerminal/cancelRules";
    //获取订单费用
    public static final String onlineCarFeeUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarFee";
    //客服首页订单统计
    public static String customerServiceOrderCountUrl = baseUrl + "/zkmlperson/mobileTerminal/findCustomerServiceOrderCount";
    //绑定虚拟号码
    public static String bindVirtualPhoneUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarBindVirtualPhoneByOrderId";
    //获取通信录地址
    public static String customerAddressUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarFindCustomerAddressByAuthId";
    //获取目的地推荐
    public static String recommendDownAddressUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarFindRecommendDownAddress";
    //保存通信录地址
    public static String saveCustomerAddressUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarSaveCustomerPersonAddress";
    //删除通信录地址
    public static String deleteCustomerAddressUrl = baseUrl + "/zkmlperson/mobileTerminal/onlineCarDelCustomerAddressById";
    //上车地点机构基础配置
    public static String upAddressOrganBaseUrl = baseUrl + "/zkmlperson/mobileTerminal/v1/onlineCar/findUpAddressOrganBase";
    //修改目的地址
    public static String updateDownAddressUrl = baseUrl + "/zkmlperson/mobileTerminal/v1/onlineCar/doUpdateDownAddress";
    //无发票订单分页
    public static String noInvoiceOrderPageUrl = baseUrl + "/zkmlperson/mobileTerminal/v1/onlineCar/getOnlineCarHashNoInvoiceOrderWithPage";
    //申请记录分页
    public static String invoiceHistoryPageUrl = baseUrl + "/zkmlperson/mobileTerminal/v1/onlineCar/getOnlineCarHistoryApplyInvoiceWithPage";
    //开具发票
    public static String applyInvoiceUrl = baseUrl + "/zkmlperson/mobileTerminal/v1/onlineCar/doApplyInvoice";
    //发票详情
    public static String invoiceDetailUrl = baseUrl + "/zkmlperson/mobileTerminal/v1/onlineCar/getInvoiceDetail";
    //已开具发票订单
    public static String onlineCarOrderListByApplyIdUrl = baseUrl + "/zkmlperson/mobileTerminal/v1/onlineCar/findOnlineCarOrderListByApplyId";
    //航班信息获取
    public static String deptAndArrCityFlightsUrl = baseUrl + "/zkmlperson/mobileTerminal/obtDeptAndArrCityFlights";
    //车次/车站信息(城际用车)
    public static String stationInfoUrl = baseUrl + "/zkmlperson/mobileTerminal/obtStationInfo";
    //根据城市获取集合站
    public static String stationListInCityUrl = baseUrl + "/zkmlperson/mobileTerminal/obtStationListInCity";

    //个人中心常用备注
    public static String ownCommonNoteListUrl = baseUrl + "/zkmlperson/mobileTerminal/getOwnCommonNoteList";
    /**
     * Add endpoint of the common-note set whose list endpoint is ownCommonNoteListUrl. All four
     * fields of this set are non-final, like the face group.
     */
    public static String addOwnCommonNoteUrl = baseUrl + "/zkmlperson/mobileTerminal/doAddOwnCommonNote";
    /**
     * Delete member of the set. Its segment ends in "ById", the only one of the four that names a
     * key in the path.
     */
    public static String deleteOwnCommonNoteUrl = baseUrl + "/zkmlperson/mobileTerminal/deleteOwnCommonNoteById";
    /**
     * Update member of the set, completing list, add, delete and update. All four share baseUrl +
     * "/zkmlperson/mobileTerminal/".
     */
    public static String updateOwnCommonNoteUrl = baseUrl + "/zkmlperson/mobileTerminal/doUpdatedOwnCommonNote";




    /**
     * 绿色物流
     **/

    //寻车
    public static final String whistlingFindCarUrl = baseUrl + "/zkmlperson/mobileTerminal/v1/greenLogistics/whistlingFindCar";
    //解锁车辆
    public static final String unlockCarUrl = baseUrl + "/zkmlperson/mobileTerminal/v1/greenLogistics/unLockCar";
    //车辆锁车
    public static final String lockCarUrl = baseUrl + "/zkmlperson/mobileTerminal/v1/greenLogistics/lockCar";
    //根据位置获取该机构范围内车型信息和车辆信息
    public static final String carListToSendCarTypeAndInfoUrl = baseUrl + "/mvc/app/order/obtCarListToSendCarTypeAndCarInfoV2";
    //根据车型和位置获取该机构范围内车辆信息
    public static final String carListToSendCarInfoUrl = baseUrl + "/mvc/app/order/obtCarListToSendCarInfo";
    //根据起始位置计算预估费用
    public static final String estimateMileFeeUrl = baseUrl + "/mvc/app/serviceOrgan/obtEstimateMileFee";
    // The estimated fee of the picked brands and models, or of the picked car types (stand-in paths:
    // the server's own are unknown).
    public static final String estimateFeeBrandModelUrl = baseUrl + "/mvc/app/serviceOrgan/obtEstimateFeeByBrandModel";
    /**
     * Car-type counterpart of estimateFeeBrandModelUrl. Both sit in "/mvc/app/serviceOrgan/"
     * beside estimateMileFeeUrl and differ only in the "ByBrandModel" or "ByCarType" ending of the
     * last segment.
     */
    public static final String estimateFeeCarTypeUrl = baseUrl + "/mvc/app/serviceOrgan/obtEstimateFeeByCarType";
    //租赁运力获取车型的车辆
    public static final String rentCarInfoUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/obtRentCarInfo";
    //中心自有运力获取车型的车辆
    public static final String serviceCenterCarInfoUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/obtServiceCenterCarInfo";
    //租赁运力用车日期下似乎否还有同车型的车
    public static final String rentCarStatusCheckUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/rentCheckCarStatusByCarNoAndOrderTime";
    //本单位运力用车日期下判断是否还有同车型的车
    public static final String ownCompanyCarStatusCheckUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/ownCompanyCheckCarStatusByCarNoAndOrderTime";

    //获取当前用户的紧急任务单
    public static final String driverUrgencyTaskUrl = baseUrl + "/mvc/app/order/getDriverUrgencyTask";
    //获取任务单详情
    public static final String driverOrderTaskDetailUrl = baseUrl + "/mvc/app/order/getDriverOrderTaskDetail";


    //一键出行
    public static final String addOneKeyTripCarUrl = baseUrl + "/mvc/app/apply/addOneKeyTripCar";
    /**
     * Part of the one-key trip group under "/mvc/app/apply/" that starts with addOneKeyTripCarUrl.
     * Its segment starts with "get", unlike the "obt" and "do" members that follow.
     */
    public static final String oneKeyTripDriverListUrl = baseUrl + "/mvc/app/apply/getOneKeyTripDriverList";
    /**
     * Third member of the one-key trip group. Its single path names both reason and address.
     */
    public static final String oneKeyTripReasonAddressUrl = baseUrl + "/mvc/app/apply/obtOneKeyTripReasonAndAddress";
    /**
     * Closing member of the one-key trip group, in the same "/mvc/app/apply/" directory as the
     * three above.
     */
    public static final String oneKeyTripUrl = baseUrl + "/mvc/app/apply/doOneKeyTrip";

    //获取个人成就
    public static final String myAchievementUrl = baseUrl + "/mvc/app/driver/getMyAchievement";
    //获取积分明细列表
    public static final String scoreDetailUrl = baseUrl + "/mvc/app/driver/getScoreDetail";


    //急速发车
    public static final String emergencySendCarUrl = baseUrl + "/mvc/app/order/doEmergencySendCar";

    /************************************    审核服务机构相关接口   *************************************/
    //首页获取审核服务机构
    public static final String serviceOrganUrl = baseUrl + "/mvc/app/order/getServiceOrgan";

    //加入组织
    public static final String joinOrganWithCheckUrl = baseUrl + "/mvc/app/user/joinOrganWithCheck";

    //我申请的审核=>扫描二维码
    public static final String applyJoinOrganUrl = baseUrl + "/mobileAuthV2/doApplyJoinOrgan";

    //单机构获取车型列表信息
    public static final String carTypeListUrl = baseUrl + "/mvc/app/serviceOrgan/obtCarTypeList";
    //根据服务中心id获取租赁机构和租赁车辆信息
    public static final String rentCarTypeListUrl = baseUrl + "/mvc/app/serviceOrgan/obtRentCarTypeList";
    //物流车型列表
    public static final String logisticsCarTypeListUrl = baseUrl + "/mvc/app/apply/obtLogisticsCarTypeList";
    //网约车获取动态车型
    public static final String onlineCarSelectCarTypeUrl = baseUrl + "/mvc/app/onlineCarApply/onLineCarSelectCarType";
    //我的常用联系人
    public static final String myOwnPeopleUrl = baseUrl + "/mvc/app/apply/getMyOwnPeople";
    //删除常用联系人
    public static final String deleteOwnPeopleUrl = baseUrl + "/mvc/app/apply/deleteOwnPeopleById";
    //新增常用联系人
    public static final String addMyOwnPeopleUrl = baseUrl + "/mvc/app/apply/doAddMyOwnPeople";
    //新增常用联系人(多)
    public static final String addOwnMultiPeopleUrl = baseUrl + "/mvc/app/apply/doAddOwnMultiPeople";

    //提交审核单
    public static final String addApplyUrl = baseUrl + "/mvc/app/apply/addApply";
    /**
     * Twin of addApplyUrl: the same last segment, "addApply", but under
     * "/mvc/app/globalTripApplyApp/" instead of "/mvc/app/apply/". This twin pattern repeats below
     * for several submit and update endpoints. When one apply path changes, check whether it has a
     * globalTrip counterpart that needs the same change.
     */
    public static final String addGlobalTripApplyUrl = baseUrl + "/mvc/app/globalTripApplyApp/addApply";
    //提交审核单v2
    public static final String addApplyV2Url = baseUrl + "/mvc/app/apply/addApplyV2";
    //自驾市内，省内用车提交审核单
    public static final String addSelfDriverApplyUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/addSelfDriverApply";
    //提交服务单
    public static final String addServiceApplyUrl = baseUrl + "/mvc/app/apply/addServiceApply";
    //提交服务机构单
    public static final String addGlobalTripServiceApplyUrl = baseUrl + "/mvc/app/globalTripApplyApp/addServiceApply";
    //添加机要通信专设车
    public static final String addInnerProfessionCarUrl = baseUrl + "/mvc/app/apply/addInnerProfessionCar";
    //添加机要通信临时车
    public static final String addOuterProfessionCarUrl = baseUrl + "/mvc/app/apply/addOuterProfessionCar";
    //获取我的用车单位
    public static final String organCarUrl = baseUrl + "/mvc/app/apply/getOrganCar";
    //提交机场接机单(内部)
    public static final String addPickUpAirportApplyUrl = baseUrl + "/mvc/app/apply/doAddApplyPickUpAirport";
    //提交站点接送（新地址To B版）
    public static final String addPickUpStationApplyUrl = baseUrl + "/mvc/app/apply/doAddApplyPickUpStationTob";
    //提交机场接送（To B版）
    public static final String addOutPickUpAirportApplyUrl = baseUrl + "/mvc/app/apply/doAddOutApplyPickUpAirportTob";
    //提交审核单
    public static final String doAddApplyUrl = baseUrl + "/mvc/app/apply/doAddApply";
    //提交审核单V2
    public static final String doAddApplyV2Url = baseUrl + "/mvc/app/apply/doAddApplyV2";
    //提交网约车申请单
    public static final String doAddOnlineCarApplyUrl = baseUrl + "/mvc/app/onlineCarApply/doAddOnlineCarApply";
    //提交外部用车审核单(To B版)
    public static final String doAddOutApplyV2TobUrl = baseUrl + "/mvc/app/apply/doAddOutApplyV2Tob";
    //派发专业车
    public static final String professionCarSendCarUrl = baseUrl + "/mvc/app/apply/doProfessionCarSendCar";
    //机要通信临时车发车
    public static final String outerProfessionCarSendCarUrl = baseUrl + "/mvc/app/apply/doOuterProfessionCarSendCar";
    //机要通信专设车发车
    public static final String centerProfessionCarSendCarUrl = baseUrl + "/mvc/app/apply/doCenterProfessionCarSendCar";
    //提交外部用车审核单
    public static final String doAddOuterApplyUrl = baseUrl + "/mvc/app/apply/doAddOuterApply";
    /**
     * globalTrip twin of doAddOuterApplyUrl: the same last segment under
     * "/mvc/app/globalTripApplyApp/".
     */
    public static final String doAddGlobalTripOuterApplyUrl = baseUrl + "/mvc/app/globalTripApplyApp/doAddOuterApply";
    //提交外部用车审核单V2
    public static final String doAddOuterApplyV2Url = baseUrl + "/mvc/app/apply/doAddOuterApplyV2";
    /**
     * globalTrip twin of doAddOuterApplyV2Url. The version sits in the segment name, not in the
     * directory.
     */
    public static final String doAddGlobalTripOuterApplyV2Url = baseUrl + "/mvc/app/globalTripApplyApp/doAddOuterApplyV2";
    //保存服务单
    public static final String doAddServiceApplyUrl = baseUrl + "/mvc/app/apply/doAddServiceApply";
    //服务机构保存服务单
    public static final String doAddGlobalTripServiceApplyUrl = baseUrl + "/mvc/app/globalTripApplyApp/doAddServiceApply";
    //保存服务单V2
    public static final String doAddServiceApplyV2Url = baseUrl + "/mvc/app/apply/doAddServiceApplyV2";
    //服务机构保存服务单V2
    public static final String doAddGlobalTripServiceApplyV2Url = baseUrl + "/mvc/app/globalTripApplyApp/doAddServiceApplyV2";
    //新增保障申请单
    public static final String doAddEnsureApplyUrl = baseUrl + "/mvc/app/apply/doAddEnsureApply";
    //修改保障申请单
    public static final String doUpdateEnsureApplyUrl = baseUrl + "/mvc/app/apply/doUpdateEnsureApply";
    //修改审核单
    public static final String doUpdateApplyUrl = baseUrl + "/mvc/app/apply/doUpdateApply";
    //修改外部用车审核单
    public static final String doUpdateOuterApplyUrl = baseUrl + "/mvc/app/apply/doUpdateOuterApply";
    /**
     * globalTrip twin of doUpdateOuterApplyUrl, built the same way with only the directory
     * changed.
     */
    public static final String doUpdateGlobalTripOuterApplyUrl = baseUrl + "/mvc/app/globalTripApplyApp/doUpdateOuterApply";
    /**
     * Version-2 form of doUpdateOuterApplyUrl in the same "/mvc/app/apply/" directory. Only the
     * "V2" suffix on the last segment differs.
     */
    public static final String doUpdateOuterApplyV2Url = baseUrl + "/mvc/app/apply/doUpdateOuterApplyV2";
    /**
     * globalTrip twin of the V2 outer update just above.
     */
    public static final String doUpdateGlobalTripOuterApplyV2Url = baseUrl + "/mvc/app/globalTripApplyApp/doUpdateOuterApplyV2";
    //修改服务单
    public static final String doUpdateServiceApplyUrl = baseUrl + "/mvc/app/apply/doUpdateServiceApply";
    /**
     * globalTrip twin of doUpdateServiceApplyUrl.
     */
    public static final String doUpdateGlobalTripServiceApplyUrl = baseUrl + "/mvc/app/globalTripApplyApp/doUpdateServiceApply";
    /**
     * Version-2 form of the service update. It keeps the "/mvc/app/apply/" directory and appends
     * "V2" to the segment.
     */
    public static final String doUpdateServiceApplyV2Url = baseUrl + "/mvc/app/apply/doUpdateServiceApplyV2";
    /**
     * globalTrip twin of the V2 service update above.
     */
    public static final String doUpdateGlobalTripServiceApplyV2Url = baseUrl + "/mvc/app/globalTripApplyApp/doUpdateServiceApplyV2";
    //修改被退回的申请单
    public static final String doUpdateConsumerCancelApplyUrl = baseUrl + "/mvc/app/apply/doUpdateConsumerCancelApply";
    /**
     * globalTrip twin of doUpdateConsumerCancelApplyUrl, with the same segment under
     * "/mvc/app/globalTripApplyApp/".
     */
    public static final String doUpdateGlobalTripConsumerCancelApplyUrl = baseUrl + "/mvc/app/globalTripApplyApp/doUpdateConsumerCancelApply";
    //获取机构司机
    public static final String organDriverUrl = baseUrl + "/mvc/app/apply/getOrganDriver";
    //服务机构司机列表
    public static final String serviceOrganDriverListUrl = baseUrl + "/mvc/app/serviceOrgan/obtDriverList";
    //根据部门获取用户
    public static final String deptUserByDeptIdUrl = baseUrl + "/mvc/app/user/getDeptUserByDeptId";
    //专业车司机列表
    public static final String professionDriverListUrl = baseUrl + "/mvc/app/apply/getProfessionDriverList";
    //外部专车司机列表
    public static final String outerSpecialDriverListUrl = baseUrl + "/mvc/app/apply/getOuterSpecialDriverList";
    //机构部门树
    public static final String organDeptTreeUrl = baseUrl + "/mvc/app/dept/getOrganDeptTree";
    /**
     * Same directory and segment as organDeptTreeUrl, with "WithUserCount" appended. Both are
     * under "/mvc/app/dept/", which also holds deptTreeByOrganIdUrl.
     */
    public static final String organDeptTreeWithUserCountUrl = baseUrl + "/mvc/app/dept/getOrganDeptTreeWithUserCount";
    //根据部门和姓名获取用户
    public static final String deptUserByDeptIdAndRealNameUrl = baseUrl + "/mvc/app/user/getDeptUserByDeptIdAndRealName";
    //根据机构获取部门树
    public static final String deptTreeByOrganIdUrl = baseUrl + "/mvc/app/dept/getDeptTreeByOrganId";
    //一键用车
    public static final String oneKeyLawCarPageUrl = baseUrl + "/mvc/app/apply/obtOneKeyLawCarPageWith";
    /**
     * Send-car member of the one-key group whose page endpoint is the field above. Both are in
     * "/mvc/app/apply/", and the "ByCheck" variants further down extend the same segments.
     */
    public static final String oneKeyLawCarSendCarUrl = baseUrl + "/mvc/app/apply/doOneKeyLawCarSendCar";
    //巡检用车
    public static final String patrolCheckCarListUrl = baseUrl + "/mvc/app/patrolCheckCar/getPatrolCheckCarList";
    /**
     * Detail member of the patrol-check group. All three members sit under
     * "/mvc/app/patrolCheckCar/".
     */
    public static final String patrolCheckCarInfoUrl = baseUrl + "/mvc/app/patrolCheckCar/getPatrolCheckCarInfo";
    /**
     * Its segment "doSendCar" also ends sendCarUrl. The directories differ
     * ("/mvc/app/patrolCheckCar/" versus "/mvc/app/order/"), so the two addresses are distinct and
     * cannot stand in for each other.
     */
    public static final String patrolSendCarUrl = baseUrl + "/mvc/app/patrolCheckCar/doSendCar";
    //一键派车
    public static final String oneKeySendCarUrl = baseUrl + "/mvc/app/apply/getOneKeySendCar";
    /**
     * Car-info member of the one-key send-car group that starts with oneKeySendCarUrl. All four
     * members share "/mvc/app/apply/".
     */
    public static final String oneKeySendCarCarInfoUrl = baseUrl + "/mvc/app/apply/obtOneKeySendCarCarInfo";
    /**
     * Sibling of the car-info endpoint above. The two segments differ only in "Car" versus
     * "Driver".
     */
    public static final String oneKeySendCarDriverInfoUrl = baseUrl + "/mvc/app/apply/obtOneKeySendCarDriverInfo";
    /**
     * Closing member of the one-key send-car group. The four paths differ only after
     * "/mvc/app/apply/".
     */
    public static final String oneKeySendCarSendCarUrl = baseUrl + "/mvc/app/apply/doOneKeySendCarSendCar";
    //考勤
    public static final String attendanceGroupUrl = baseUrl + "/mvc/app/attendance/findAttendanceGroup";
    /**
     * Start of the "/mvc/app/attendance/" set. Four of its five segments (findAttendanceGroup,
     * findClockShiftList, doAddClockRecord, findUserMonthAttendanceList) reappear under
     * "/mobileAttendanceV2/" further down. An attendance change may therefore concern both
     * families.
     */
    public static final String clockShiftListUrl = baseUrl + "/mvc/app/attendance/findClockShiftList";
    /**
     * Its "/mobileAttendanceV2/" counterpart exists twice further down: mobileAddClockRecordUrl
     * and driverAddClockRecordUrl resolve to the same string.
     */
    public static final String addClockRecordUrl = baseUrl + "/mvc/app/attendance/doAddClockRecord";
    /**
     * Per-user monthly list. Its twin mobileUserMonthAttendanceUrl keeps the segment and swaps the
     * directory.
     */
    public static final String userMonthAttendanceUrl = baseUrl + "/mvc/app/attendance/findUserMonthAttendanceList";
    /**
     * The one attendance path here with no "/mobileAttendanceV2/" twin in this class.
     */
    public static final String monthAttendanceListUrl = baseUrl + "/mvc/app/attendance/findMonthAttendanceList";
    //车辆状态
    public static final String carStatusCountUrl = baseUrl + "/mvc/app/carApp/getCarStatusCount";
    /**
     * Version marker "V2" is part of the segment name while the directory stays
     * "/mvc/app/carApp/". A separate carStatusCountV2Url lives under "/mobileDriverV2/".
     */
    public static final String carStatusV2Url = baseUrl + "/mvc/app/carApp/doCarStatusV2";
    /**
     * Another carApp endpoint with "V2" inside its segment. The segment names car id and status as
     * keys, without values.
     */
    public static final String carTaskByCarIdAndStatusUrl = baseUrl + "/mvc/app/carApp/carTaskByCarIdAndStatusV2";
    /**
     * Archive endpoint in the same "/mvc/app/carApp/" directory as the three above. Its driver
     * counterpart is driverArchivesUrl under "/mvc/app/driver/".
     */
    public static final String carArchivesUrl = baseUrl + "/mvc/app/carApp/getCarArchives";
    //司机状态
    public static final String driverStatusCountUrl = baseUrl + "/mvc/app/driver/getDriverStatusCount";
    /**
     * Under "/mvc/app/driver/", the directory that also holds myAchievementUrl and scoreDetailUrl.
     * The "/mobileDriverV2/" family further down has its own driver-data and driver-status
     * endpoints.
     */
    public static final String driverArchivesUrl = baseUrl + "/mvc/app/driver/getDriverArchives";
    /**
     * Parallels carStatusV2Url: the same "do...StatusV2" segment form, for drivers instead of
     * cars.
     */
    public static final String driverStatusV2Url = baseUrl + "/mvc/app/driver/doDriverStatusV2";
    /**
     * Ordering variant of the driver-status call. Its segment appends "OrderByDriverName" instead
     * of a version suffix.
     */
    public static final String driverStatusOrderByNameUrl = baseUrl + "/mvc/app/driver/doDriverStatusOrderByDriverName";
    /**
     * Last driver endpoint of this block, with "V2" inside the segment like the status call above.
     */
    public static final String driverTaskV2Url = baseUrl + "/mvc/app/driver/getDriverTaskV2";

    //修改审核单
    public static final String updateApplyUrl = baseUrl + "/mvc/app/apply/updateApply";
    /**
     * globalTrip twin of updateApplyUrl, with the same "updateApply" segment under
     * "/mvc/app/globalTripApplyApp/".
     */
    public static final String updateGlobalTripApplyUrl = baseUrl + "/mvc/app/globalTripApplyApp/updateApply";

    //急要情况
    public static final String oneKeyLawCarPageByCheckUrl = baseUrl + "/mvc/app/apply/obtOneKeyLawCarPageByCheck";
    /**
     * "ByCheck" variant of oneKeyLawCarSendCarUrl. The segment gains the suffix and keeps the
     * directory.
     */
    public static final String oneKeyLawCarSendCarByCheckUrl = baseUrl + "/mvc/app/apply/doOneKeyLawCarSendCarByCheck";
    /**
     * Update step for the by-check send. All three "ByCheck" endpoints sit under
     * "/mvc/app/apply/".
     */
    public static final String updateOneKeyLawCarSendCarByCheckUrl = baseUrl + "/mvc/app/apply/updateOneKeyLawCarSendCarByCheck";

    //服务机构
    public static final String updateServiceApplyUrl = baseUrl + "/mvc/app/apply/updateServiceApply";
    /**
     * globalTrip twin of updateServiceApplyUrl.
     */
    public static final String updateGlobalTripServiceApplyUrl = baseUrl + "/mvc/app/globalTripApplyApp/updateServiceApply";

    //详细信息
    public static final String applyDetailUrl = baseUrl + "/mvc/app/apply/getApplyDetail";
    /**
     * Order detail in the "/mvc/app/order/" family. The next field reaches the "/mobileOrderV2/"
     * family, which is appended straight to baseUrl without "/mvc/app".
     */
    public static final String orderDetailUrl = baseUrl + "/mvc/app/order/getOrderDetail";
    /**
     * Both families share the same baseUrl value, so their addresses differ only in the path
     * written after it. Here the segment "findOrderDetail" differs from "getOrderDetail" as well
     * as the directory.
     */
    public static final String mobileOrderDetailUrl = baseUrl + "/mobileOrderV2/findOrderDetail";

    //取消申请/退回单
    public static final String cancelApplyUrl = baseUrl + "/mvc/app/apply/doCancelApply";
    /**
     * Second cancel endpoint in "/mvc/app/apply/". Its segment "doCancelCheckedAndNoSendCarApply"
     * differs from the online-car variant, which lives under "/mvc/app/onlineCarApply/".
     */
    public static final String cancelCheckedNoSendCarApplyUrl = baseUrl + "/mvc/app/apply/doCancelCheckedAndNoSendCarApply";
    //获取专车
    public static final String specialCarUrl = baseUrl + "/mvc/app/apply/obtSpecialCar";

    //我的申请列表
    public static final String myApplyListV2Url = baseUrl + "/mvc/app/apply/obtMyApplyListV2";
    //开始用车（轨迹）
    public static final String trackByCarNoUrl = baseUrl + "/mvc/app/order/getTrackByCarNo";
    //拒绝派工
    public static final String refuseDispatchUrl = baseUrl + "/mvc/app/order/doRefuseDispatch";
    //确认订单
    public static final String confirmOrderUrl = baseUrl + "/mvc/app/order/doConfirmOrder";
    //司机确认任务
    public static final String driverConfirmTaskUrl = baseUrl + "/mvc/app/order/doDriverConfirmTask";
    /**
     * "/mobileOrderV2/" twin of driverConfirmTaskUrl with the identical segment
     * "doDriverConfirmTask".
     */
    public static final String mobileDriverConfirmTaskUrl = baseUrl + "/mobileOrderV2/doDriverConfirmTask";
    //确认发车
    public static final String busConfirmTaskUrl = baseUrl + "/mobileBusOrderV2/doConfirmTask";
    //任务单列表
    public static final String driverTaskListUrl = baseUrl + "/mvc/app/order/getDriverTaskList";
    /**
     * Under "/mobileBusOrderV2/", the same directory as busConfirmTaskUrl above.
     */
    public static final String busDriverTaskListUrl = baseUrl + "/mobileBusOrderV2/driverTaskList";
    /**
     * The segment "findDriverTaskList" also ends bizTravelDriverTaskListUrl, under
     * "/mobileBizTravelOrderV2/". The directory is the only thing separating the two.
     */
    public static final String mobileDriverTaskListUrl = baseUrl + "/mobileOrderV2/findDriverTaskList";
    //申请销单
    public static final String orderCarEndUrl = baseUrl + "/mvc/app/order/doOrderCarEnd";
    /**
     * "/mobileOrderV2/" twin of orderCarEndUrl. bizTravelOrderCarEndUrl reuses the same
     * "doOrderCarEnd" segment under another directory.
     */
    public static final String mobileOrderCarEndUrl = baseUrl + "/mobileOrderV2/doOrderCarEnd";
    //结束任务确认列表
    public static final String endTaskConfirmListUrl = baseUrl + "/mobileOrderV2/findEndTaskCnfList";
    //申请开始任务
    public static final String orderCarStartUrl = baseUrl + "/mvc/app/order/doOrderCarStart";
    //开始任务确认列表
    public static final String taskConfirmListUrl = baseUrl + "/mvc/app/order/findTaskCnfList";
    /**
     * "/mobileOrderV2/" twin of orderCarStartUrl. It is declared after taskConfirmListUrl, which
     * is harmless because none of these fields reads another.
     */
    public static final String mobileOrderCarStartUrl = baseUrl + "/mobileOrderV2/doOrderCarStart";
    //领导获取用车统计
    public static final String homeStatisticsUrl = baseUrl + "/mvc/app/order/getHomeStatistics";
    /**
     * Besides the directory change, the segment changes from "getHomeStatistics" to
     * "reqHomeStatistics". Swapping the directory alone does not turn one address into the other.
     */
    public static final String mobileHomeStatisticsUrl = baseUrl + "/mobileOrderV2/reqHomeStatistics";
    //领导获取调度中心列表
    public static final String dispatchOrderListUrl = baseUrl + "/mvc/app/order/getDispatchOrderList";
    //获取补差审核列表
    public static final String restituteCheckPageUrl = baseUrl + "/mvc/app/restitute/getCheckPageList";
    //审核调度审核页面
    public static final String pageReviewUrl = baseUrl + "/mobileOrderV2/pageReview";
    //取消派工
    public static final String cancelDispatchUrl = baseUrl + "/mvc/app/order/doCancelDispatch";
    //机构分页列表
    public static final String pageBranchUrl = baseUrl + "/mobileOrderV2/pageBranch";
    /**
     * Extends pageBranchUrl's segment with "Car". All three branch pages sit under
     * "/mobileOrderV2/".
     */
    public static final String pageBranchCarUrl = baseUrl + "/mobileOrderV2/pageBranchCar";
    /**
     * Extends pageBranchUrl's segment with "Driver". It is the third of the branch-page trio.
     */
    public static final String pageBranchDriverUrl = baseUrl + "/mobileOrderV2/pageBranchDriver";
    //发车(新)
    public static final String sendCarV2Url = baseUrl + "/mvc/app/order/sendCarV2";
    //补差发车
    public static final String updateSendCarV2Url = baseUrl + "/mvc/app/order/updateSendCarV2";
    //新增派车
    public static final String addSendCarUrl = baseUrl + "/mvc/app/order/addSendCar";
    //补派根据位置获取该机构范围内车辆信息列表
    public static final String carListToSendCarUrl = baseUrl + "/mvc/app/order/getCarListToSendCar";
    //发车时根据位置获取该机构范围内车型信息和车辆信息
    public static final String carInfoByOrganIdUrl = baseUrl + "/mvc/app/carApp/obtCarInfoByOrganId";
    //发车
    public static final String sendCarUrl = baseUrl + "/mvc/app/order/doSendCar";
    //补差发车
    public static final String updateSendCarUrl = baseUrl + "/mvc/app/order/doUpdateSendCar";
    //新增发车
    public static final String doAddSendCarUrl = baseUrl + "/mvc/app/order/doAddSendCar";
    //补差单列表
    public static final String restituteOrderCarListUrl = baseUrl + "/mvc/app/restitute/getOrderCarList";
    //获取单车审核，补差页面
    public static final String toReviewOrMendUrl = baseUrl + "/mobileOrderV2/toReviewOrMend";
    //获取补差信息
    public static final String restituteOrderCarDetailsUrl = baseUrl + "/mvc/app/restitute/getOrderCarDetails";
    //获取车辆用车调度详情
    public static final String orderCarDetailUrl = baseUrl + "/mobileOrderV2/findOrderCarDetail";
    //根据时间和里程计算费用
    public static final String runFeeByTimeAndMileUrl = baseUrl + "/mobileOrderV2/calculateRunFeeByTimeAndMile";
    //根据计费方式计算费用
    public static final String runFeeByBillTypeUrl = baseUrl + "/mobileOrderV2/calculateRunFeeByBillType";
    //计算里程
    public static final String ajaxMileCalculateUrl = baseUrl + "/mobileOrderV2/ajaxMileCalculate";
    //补差审核
    public static final String restituteUpdateReviewUrl = baseUrl + "/mvc/app/restitute/doUpdateReview";
    //补差补录
    public static final String restituteSupplementReviewUrl = baseUrl + "/mvc/app/restitute/doSupplementReview";
    //单车审核
    public static final String reviewUrl = baseUrl + "/mobileOrderV2/doReview";
    //补差
    public static final String mendUrl = baseUrl + "/mobileOrderV2/doMend";
    //计算整租租金
    public static final String whollyRentFeeBySplitUrl = baseUrl + "/mobileOrderV2/calculateWhollyRentFeeBySplit";
    //获取车辆轨迹
    public static final String carlineUrl = baseUrl + "/mobilePosition/carline";
    //调度单作废
    public static final String wasteUrl = baseUrl + "/mvc/app/restitute/doWaste";
    //补差单作废
    public static final String wasteOrderUrl = baseUrl + "/mobileOrderV2/doWasteOrder";
    //审核
    public static final String checkApplyUrl = baseUrl + "/mvc/app/apply/doCheck";
    //退回
    public static final String returnApplyUrl = baseUrl + "/mvc/app/apply/doReturn";
    //我的审核
    public static final String myCheckListUrl = baseUrl + "/mvc/app/apply/getMyCheckList";
    //一键用车车辆列表
    public static final String lawCarListUrl = baseUrl + "/mobileOrderV2/obtLawCarList";
    //立即派车
    public static final String mobileOneKeyLawCarSendCarUrl = baseUrl + "/mobileOrderV2/doOneKeyLawCarSendCar";
    //联合用车获取用车机构列表
    public static final String organListUrl = baseUrl + "/mvc/app/serviceOrgan/obtOrganList";
    //租赁运力获取机构信息
    public static final String rentOrganInfoUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/obtRentOrganInfo";
    //全球联合用车获取跨国跨境机构列表
    public static final String globalTripOrganListUrl = baseUrl + "/mvc/app/serviceOrgan/obtGlobalTripOrganList";
    //租赁运力获取机构信息和分公司
    public static final String rentOrganInfoAndBranchUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/obtRentOrganInfoAndBranch";
    //中心自有运力获取机构信息和分公司
    public static final String serviceCenterOrganInfoAndBranchUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/obtServiceCenterOrganInfoAndBranch";
    //联合用车获取服务机构列表
    public static final String serviceListUrl = baseUrl + "/mvc/app/serviceOrgan/obtServiceList";
    //全球联合用车获取跨国跨境服务机构列表
    public static final String globalTripServiceListUrl = baseUrl + "/mvc/app/serviceOrgan/obtGlobalTripServiceList";
    //联合用车获取担保机构信息
    public static final String ensureOrganUrl = baseUrl + "/mvc/app/serviceOrgan/getEnsureOrgan";
    //获取驾培跳转连接
    public static final String trainingSsoLoginUrl = baseUrl + "/mvc/app/driver/obtTrainingSsoLoginUrl";

    /******************************班车相关接口*********************************/
    //班车线路列表
    public static final String busLineListUrl = baseUrl + "/mvc/app/bus/busLineList";
    //班车签到
    public static final String busSignInUrl = baseUrl + "/mvc/app/bus/doSingIn";
    //班车签到刷新记录
    public static final String busSignInRecordUrl = baseUrl + "/mvc/app/bus/querySignInRecord";
    //今日签到检查
    public static final String busTodaySignInCheckUrl = baseUrl + "/mvc/app/bus/checkTodaySignIn";
    //删除常被使用的线路
    public static final String deleteFavBusLineUrl = baseUrl + "/mvc/app/bus/deleteFavBusLine";
    //添加常被使用的线路
    public static final String addFavBusLineUrl = baseUrl + "/mvc/app/bus/addFavBusLine";
    //查询常用的班车线路列表
    public static final String favBusLineUrl = baseUrl + "/mvc/app/bus/queryFavBusLine";
    //更新读取状态
    public static final String updateStationCustomReadUrl = baseUrl + "/mvc/app/bus/updateStationCustomIsRead";
    //添加常坐的班车车站
    public static final String addFavStationUrl = baseUrl + "/mvc/app/bus/addFavStation";
    //删除常坐的班车车站
    public static final String deleteFavStationUrl = baseUrl + "/mvc/app/bus/deleteFavStation";
    //查询班车线路班次
    public static final String busLineShiftUrl = baseUrl + "/mvc/app/bus/queryBusLineShift";
    //班车公告列表
    public static final String busNoticeListUrl = baseUrl + "/mvc/app/bus/queryNoticeList";
    //班车公告详情
    public static final String busNoticeDetailUrl = baseUrl + "/mvc/app/bus/queryNoticeDetail";
    //班车班次详情
    public static final String busLineShiftDetailUrl = baseUrl + "/mvc/app/bus/queryBusLineShiftDetail";

    //审核单固定地点
    public static final String fixedAddressMapUrl = baseUrl + "/mvc/app/apply/obtFixedAddressMap";
    //提醒
    public static final String remindUrl = baseUrl + "/mvc/app/apply/doRemind";
    //获取车辆位置
    public static final String carPositionUrl = baseUrl + "/mvc/app/carApp/doCarPosition";
    //获取车型图片
    public static final String carTypeMoreImageUrl = baseUrl + "/mvc/app/serviceOrgan/getCarTypeMoreImg";
    //调度协助执行
    public static final String assistExecutionUrl = baseUrl + "/mvc/app/order/doAssistExecution";
    //调度协助执行开始任务
    public static final String assistExecutionStartTaskUrl = baseUrl + "/mvc/app/order/doAssistExecutionStartTask";
    //审核列表
    public static final String userCheckListUrl = baseUrl + "/mvc/app/userCheck/list";
    //租车审批审核
    public static final String userCheckUrl = baseUrl + "/mvc/app/userCheck/doCheck";
    //租车审批审核详情
    public static final String userCheckDetailUrl = baseUrl + "/mvc/app/userCheck/userCheckDetail";
    //修改审核被拒
    public static final String canUpdateRefuseApplyUrl = baseUrl + "/mvc/app/apply/isCanUpdateForRefuseApplyFromRentOrService";
    /**
     * The update half of a check-then-update pair. canUpdateRefuseApplyUrl and this field share
     * the ending "RefuseApplyFromRentOrService" under "/mvc/app/apply/".
     */
    public static final String updateRefuseApplyUrl = baseUrl + "/mvc/app/apply/doUpdateRefuseApplyFromRentOrService";
    /**
     * Updates a rent/service-centre application that has no passenger (ApplyCarSubmitter). Stand-in
     * path: the original is not known; it sits beside the other service-apply update paths.
     */
    public static final String modifyNoPersonUrl = baseUrl + "/mvc/app/apply/doUpdateServiceApplyNoPerson";
    /**
     * globalTrip twin of updateRefuseApplyUrl. The law family repeats the same segment under
     * "/mvc/app/applyLaw/" as updateLawRefuseApplyUrl.
     */
    public static final String updateGlobalTripRefuseApplyUrl = baseUrl + "/mvc/app/globalTripApplyApp/doUpdateRefuseApplyFromRentOrService";
    //申请人确认审核单
    public static final String confirmFromApplyUserUrl = baseUrl + "/mvc/app/order/doConfirmFromApplyUser";
    //用车人确认费用
    public static final String confirmFromApplicantAfterEndUrl = baseUrl + "/mvc/app/order/doConfirmFromApplicantAfterOrderCarEnd";
    //获取审核单用车时长及天数
    public static final String useCarDurationUrl = baseUrl + "/mvc/app/apply/obtUseCarDuration";
    //根据车型和位置获取范围内司机
    public static final String driverListUrl = baseUrl + "/mvc/app/order/getDriverList";
    //获取审核中外部用车机构审核
    public static final String outOrganCheckAuthUrl = baseUrl + "/mvc/app/apply/getOutOrganCheckAuth";
    //获取我的外部用车审核列表
    public static final String myOuterOrganCheckListUrl = baseUrl + "/mvc/app/apply/getMyOuterOrganCheckList";

    //绿色物流保存申请单号
    public static final String addGreenLogisticApplyUrl = baseUrl + "/mvc/app/greenLogisticApp/doAddApply";
    //租赁运力，中心自有运力新增调度申请
    public static final String addSelfDriverLogisticApplyUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/doAddApply";
    //租赁运力新增调度申请
    public static final String addRentApplyUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/doAddRentApply";
    //自驾服务中心调度
    public static final String addServiceCenterApplyUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/doAddServiceCenterOrganApply";

    //获取常用事由
    public static final String ownReasonListUrl = baseUrl + "/mvc/app/apply/findOwnReasonListByUserId";
    //补差获取用车事由和常用语
    public static final String useCarReasonForSelfDriverUrl = baseUrl + "/mvc/app/apply/findUseCarReasonForSelfDriver";
    //补差添加常用语
    public static final String addOwnReasonForSelfDriverUrl = baseUrl + "/mvc/app/apply/addOwnReasonForSelfDriver";
    //添加常用语
    public static final String addOwnReasonUrl = baseUrl + "/mvc/app/apply/addOwnReason";
    //修改常用语
    public static final String updateOwnReasonUrl = baseUrl + "/mvc/app/apply/updateOwnReason";
    //删除常用语
    public static final String deleteOwnReasonUrl = baseUrl + "/mvc/app/apply/deleteOwnReason";

    //获取合作及服务机构
    public static final String cooperateAndServiceOrganUrl = baseUrl + "/mvc/app/order/findCooperateAndServiceOrgan";
    //调度用车审批单
    public static final String centralizedDispatchUrl = baseUrl + "/mvc/app/order/doCentralizedDispatch";
    //获取统一调度审批单基础配置信息
    public static final String toUpdateCentralizedDispatchBaseUrl = baseUrl + "/mvc/app/apply/toUpdateCentralizeDispatchApplyBase";
    //修改统一调度审批单基础配置信息
    public static final String updateCentralizedDispatchBaseUrl = baseUrl + "/mvc/app/apply/doUpdateCentralizeDispatchApplyBase";
    //根据申请人id和城市和地址类型查询地址
    public static final String addressByApplyUserCityTypeUrl = baseUrl + "/mvc/app/apply/findAddressByApplyUserIdAndCityAndType";
    //常用备注接口
    public static final String ownNoteListUrl = baseUrl + "/mvc/app/apply/findOwnNoteListByUserId";
    //添加常用备注
    public static final String addOwnNoteUrl = baseUrl + "/mvc/app/apply/addOwnNote";
    //修改常用备注
    public static final String updateOwnNoteUrl = baseUrl + "/mvc/app/apply/updateOwnNote";
    //删除常用备注
    public static final String deleteOwnNoteUrl = baseUrl + "/mvc/app/apply/deleteOwnNote";
    //获取常用地址
    public static final String ownAddressListByUserIdUrl = baseUrl + "/mvc/app/apply/findOwnAddressListByUserId";
    //添加常用地址
    public static final String addApplyOwnAddressUrl = baseUrl + "/mvc/app/apply/addOwnAddress";
    //删除常用地址
    public static final String deleteApplyOwnAddressUrl = baseUrl + "/mvc/app/apply/deleteOwnAddress";
    //获取调度配置
    public static final String dispatcherConfigUrl = baseUrl + "/mvc/app/order/getDispatcherConfig";
    //根据审核单号获取审核单id
    public static final String applyIdAndCheckByApplySnUrl = baseUrl + "/mvc/app/apply/getApplyIdAndCheckByApplySn";
    //根据申请单号获取审核单和审核单下信息
    public static final String applyAndOrderInfoByApplySnUrl = baseUrl + "/mvc/app/apply/getApplyInfoAndOrderInfoByApplySn";
    //根据订单号查询订单信息
    public static final String orderInfoByOrderSnUrl = baseUrl + "/mvc/app/order/findOrderInfoByOrderSn";
    //根据ordercarId查询相关路线地址
    public static final String restituteAuxiliaryInfoUrl = baseUrl + "/mvc/app/restitute/findOrderCarAndAuxiliaryInfoByOrderCarId";
    //驳单设置查询
    public static final String driverRejectOrderUrl = baseUrl + "/mvc/app/driver/obtDriverRejectOrder";
    //修改驳单设置
    public static final String updateDriverRejectOrderUrl = baseUrl + "/mvc/app/driver/updateDriverRejectOrder";
    //法务审批人
    public static final String lawCheckUserListUrl = baseUrl + "/mvc/app/applyLaw/obtCheckUserList";
    //申请人来源
    public static final String lawApplyCheckUserListUrl = baseUrl + "/mvc/app/applyLaw/obtApplyCheckUserList";
    //法务服务派单
    public static final String addLawApplyUrl = baseUrl + "/mvc/app/applyLaw/doAddApply";
    //法务服务保存审核单
    public static final String updateLawApplyUrl = baseUrl + "/mvc/app/applyLaw/doUpdateApply";
    //我的审核
    public static final String lawCheckUrl = baseUrl + "/mvc/app/applyLaw/doCheck";
    //组织机构和没有部门
    public static final String organDeptTreeNoDeptUrl = baseUrl + "/mvc/app/dept/obtOrganDeptTreeAndNoDept";
    //根据机构部门查询可用车辆
    public static final String carInfoByOrganDeptUrl = baseUrl + "/mvc/app/carApp/obtCarInfoByOrganIdAndDeptId";
    //根据车牌号获取车型和用车单位
    public static final String organCarByCarNoUrl = baseUrl + "/mvc/app/carApp/findOrganCarByCarNo";
    //补录预订单
    public static final String returnBackUrl = baseUrl + "/mvc/app/order/doReturnBack";
    //定向已驳单列表
    public static final String driverReturnBackListUrl = baseUrl + "/mvc/app/order/obtDriverReturnBackList";
    //重新补录预订单
    public static final String updateReturnBackUrl = baseUrl + "/mvc/app/order/doUpdateReturnBack";
    //行程备注
    public static final String addTripRemarkUrl = baseUrl + "/mvc/app/order/addTripRemark";
    //网约车取消已审核未派车申请
    public static final String onlineCarCancelCheckedApplyUrl = baseUrl + "/mvc/app/onlineCarApply/cancelCheckedAndNoSendCarApply";
    //网约车热线电话
    public static final String onlineCarHotlineUrl = baseUrl + "/mvc/app/onlineCarApply/obtOnlineCarCustomerHotline";
    //网约车获取司机评分评论
    public static final String onlineCarDriverEvaluationUrl = baseUrl + "/mvc/app/onlineCarApply/obtDriverEvaluationInfo";
    //网约车评价司机
    public static final String onlineCarEvaluateDriverUrl = baseUrl + "/mvc/app/onlineCarApply/doEvaluateDriver";
    //获取综合保障服务机构
    public static final String comprehensiveSupportOrganUrl = baseUrl + "/mvc/app/serviceOrgan/obtComprehensiveSupportOrgan";
    //获取意向租赁公司列表
    public static final String intentionRentCompanyUrl = baseUrl + "/mvc/app/apply/obtIntentionRentCompany";
    //综合保障提交审核单
    public static final String addComprehensiveSupportApplyUrl = baseUrl + "/mvc/app/apply/doAddComprehensiveSupportApply";
    //综合保障修改审核单
    public static final String updateComprehensiveSupportApplyUrl = baseUrl + "/mvc/app/apply/doUpdateComprehensiveSupportApply";
    //获取显示调度单调度按钮
    public static final String showCentralizedDispatchUrl = baseUrl + "/mvc/app/order/obtShowCentralizedDispatch";
    //获取可调度的调度单
    public static final String centralizedDispatchListUrl = baseUrl + "/mvc/app/order/obtCentralizedDispatchList";
    //拒单
    public static final String centralizedRefuseDispatchUrl = baseUrl + "/mvc/app/order/doCentralizedDispatchRefuseDispatch";
    //校验审核单最新调度单状态是否允许被调度
    public static final String canCentralizeDispatchUrl = baseUrl + "/mvc/app/order/isCanCentralizeDispatchByApplyId";
    //新增法务申请单
    public static final String addLawServiceApplyUrl = baseUrl + "/mvc/app/applyLaw/doAddServiceApply";
    //修改法务服务申请单
    public static final String updateLawServiceApplyUrl = baseUrl + "/mvc/app/applyLaw/doUpdateServiceApply";
    //修改法务服务申请被退单
    public static final String updateLawConsumerCancelApplyUrl = baseUrl + "/mvc/app/applyLaw/doUpdateConsumerCancelApply";
    //修改法务服务申请被拒单
    public static final String updateLawRefuseApplyUrl = baseUrl + "/mvc/app/applyLaw/doUpdateRefuseApplyFromRentOrService";
    //新版法务服务提交
    public static final String addLawServiceApplyV2Url = baseUrl + "/mvc/app/applyLaw/doAddServiceApplyV2";
    //新版法务服务修改
    public static final String updateLawServiceApplyV2Url = baseUrl + "/mvc/app/applyLaw/doUpdateServiceApplyV2";
    //普通用车检测审批单是否可以修改
    public static final String canUpdateRefuseApplyBasicUrl = baseUrl + "/mvc/app/apply/isCanUpdateForRefuseApply";
    //普通用车拒单接口
    public static final String updateRejectApplyUrl = baseUrl + "/mvc/app/apply/doUpdateRejectApply";
    //获取当前用户订单操作权限
    public static final String orderOperatePermissionUrl = baseUrl + "/mvc/app/order/obtOrderOperatePermission";
    //调度员已派车未开始任务单据取消接口
    public static final String cancelSendCarNoStartApplyUrl = baseUrl + "/mvc/app/apply/cancelSendCarAndNoStartApply";

    //获取应用开关
    public static final String appSwitchUrl = baseUrl + "/mvc/app/order/otbAppSwitch";
    //获取车辆位置
    public static final String greenLogisticCarPositionUrl = baseUrl + "/mvc/app/greenLogisticApp/findCarPosition";
    //无码 选车计费 获取选择车辆信息
    public static final String greenLogisticCarInfoUrl = baseUrl + "/mvc/app/greenLogisticApp/getCarInfo";
    //无码 取消用车
    public static final String cancelUseCarUrl = baseUrl + "/mvc/app/greenLogisticApp/cancelUseCar";
    //无码 司机选择接单
    public static final String selectedCarUrl = baseUrl + "/mvc/app/greenLogisticApp/selectedCar";
    //无码 确认用车
    public static final String startUseCarUrl = baseUrl + "/mvc/app/greenLogisticApp/doStartUseCar";
    //无码 司机确认还车
    public static final String returnCarUrl = baseUrl + "/mvc/app/greenLogisticApp/returnCar";
    //无码 司机选中车待接待派单详情
    public static final String afterSelectedCarInfoUrl = baseUrl + "/mvc/app/greenLogisticApp/getAfterSelectedCarInfo";
    //无码 司机点击立即执行派单详情
    public static final String afterOrderCarInfoUrl = baseUrl + "/mvc/app/greenLogisticApp/getafterOrderCarInfo";
    //无码 个人中心接单、用车、还车情况
    public static final String terminalCarInfoUrl = baseUrl + "/mvc/app/greenLogisticApp/getTerminalCarInfo";

    //无码 个人中心 我的评价 车辆
    public static final String evaluateCarUrl = baseUrl + "/mvc/app/greenLogisticApp/evaluateCar";
    //无码 用户评价 车辆
    public static final String doEvaluateCarUrl = baseUrl + "/mvc/app/greenLogisticApp/doEvaluateCar";
    //上报节假日车辆情况
    public static final String addHolidaysCarReportUrl = baseUrl + "/mvc/app/holidaysCarReportApp/addHolidaysCarReport";
    //提交上报节假日车辆情况
    public static final String doAddHolidaysCarReportUrl = baseUrl + "/mvc/app/holidaysCarReportApp/doAddHolidaysCarReport";
    //查看节假日上报列表
    public static final String holidaysCarReportListUrl = baseUrl + "/mvc/app/holidaysCarReportApp/list";
    //查看节假日上报详情
    public static final String holidaysCarReportDetailUrl = baseUrl + "/mvc/app/holidaysCarReportApp/detailHoliday";
    //根据组织id获取所有相关部门
    public static final String deptListByOrganIdUrl = baseUrl + "/mvc/app/dept/getDeptListByOrganId";
    //添加用户
    public static final String addUserBaseUrl = baseUrl + "/mvc/app/user/doAddBase";
    //获取自增查补原因
    public static final String ownBackReasonListUrl = baseUrl + "/mvc/app/order/findOwnBackReasonListByOrganId";
    //上传用车调任务
    public static final String upOrderMessagesUrl = baseUrl + "/mvc/app/order/doUpOrderMessages";
    //司机调度消息留言提交
    public static final String addLeaveMessageUrl = baseUrl + "/mvc/app/apply/addLeaveMessage";
    //删除留言
    public static final String deleteLeaveMessageUrl = baseUrl + "/mvc/app/apply/deleteLeaveMessage";
    //司机调度消息留言
    public static final String orderLeaveMessageByOrderSnUrl = baseUrl + "/mvc/app/apply/findOrderLeaveMessageByOrderSn";
    //司机获取未读消息刷新角标
    public static final String noReadLeaveMessageNumUrl = baseUrl + "/mvc/app/apply/findNoReadLeaveMessageNumByOrderSn";
    //租赁运力、自有运力获取车辆信息
    public static final String selfDriverCarDetailUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/obtCarDetail";
    //司机点击开始执行任务后发车
    public static final String selfDriverOrderCarStartUrl = baseUrl + "/mvc/app/order/doSelfDriverOrderCarStart";
    //司机点击销任务
    public static final String logisticSelfDriverOrderCarEndUrl = baseUrl + "/mvc/app/order/doLogisticSelfDriverOrderCarEnd";
    //认证调度员取消租赁车和本单位车辆
    public static final String selfDriverCancelDispatchUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/doCancelDispatchOrder";
    //升级调度员取消本单位车
    public static final String ownCompanyCancelDispatchUrl = baseUrl + "/mvc/app/logisticSelfDriverApp/doOwnCompanyCancelDispatch";
    //开始任务，非智能终端柜司机或者租赁运力或者自驾单位发车
    public static final String selfDriverNoCabinetOrderStartUrl = baseUrl + "/mvc/app/order/doSelfDriverNoTerminalCabinetOrderCarStart";
    //销任务，非智能终端柜司机或者租赁运力或者自驾单位结束发车
    public static final String selfDriverNoCabinetOrderEndUrl = baseUrl + "/mvc/app/order/doSelfDriverNoTerminalCabinetOrderCarEnd";
    //升级管理员开始行程没有普通终端柜，租赁运力提供的车辆
    public static final String noCabinetRentOrderStartUrl = baseUrl + "/mvc/app/order/doNoTerminalCabinetRentOrderCarStart";
    //升级管理员任务结束
    public static final String noCabinetRentOrderEndUrl = baseUrl + "/mvc/app/order/doNoTerminalCabinetRentOrderCarEnd";
    //获取考勤组
    public static final String mobileAttendanceGroupUrl = baseUrl + "/mobileAttendanceV2/findAttendanceGroup";
    //获取时间班次
    public static final String mobileClockShiftListUrl = baseUrl + "/mobileAttendanceV2/findClockShiftList";
    //提交签到签退
    public static final String mobileAddClockRecordUrl = baseUrl + "/mobileAttendanceV2/doAddClockRecord";
    //获取考勤日历
    public static final String mobileUserMonthAttendanceUrl = baseUrl + "/mobileAttendanceV2/findUserMonthAttendanceList";
    //获取打卡记录
    public static final String mobileUserMonthClockRecordUrl = baseUrl + "/mobileAttendanceV2/findUserMonthAttendanceClockRecord";
    //获取订单状态
    public static final String orderStatusByOrderIdUrl = baseUrl + "/mobileOrderV2/obtOrderStatusByOrderId";
    //订单转发
    public static final String orderForwardUrl = baseUrl + "/mobileOrderV2/orderForward";
    //获取紧急任务单
    public static final String mobileDriverUrgencyTaskUrl = baseUrl + "/mobileOrderV2/getDriverUrgencyTask";
    //获取任务单详情
    public static final String mobileDriverOrderTaskDetailUrl = baseUrl + "/mobileOrderV2/getDriverOrderTaskDetail";
    //根据审核单号获取审核单详情
    public static final String applyInfoByApplySnUrl = baseUrl + "/mobileApplyV2/obtApplyInfoByApplySn";
    //根据申请单号获取申请单id
    public static final String applyIdByApplySnUrl = baseUrl + "/mobileApplyV2/getApplyIdByApplySn";
    //修改单报单行程详情
    public static final String driverModifyDetailUrl = baseUrl + "/mobileOrderV2/findDriverModifyDetail";
    //修改单报单行程确认
    public static final String updateDriverModifyUrl = baseUrl + "/mobileOrderV2/doUpdateDriverModify";
    //获取考勤组
    public static final String driverAttendanceGroupUrl = baseUrl + "/mobileAttendanceV2/findAttendanceGroup";
    //获取时间班次
    public static final String driverClockShiftListUrl = baseUrl + "/mobileAttendanceV2/findClockShiftList";
    //提交签到签退
    public static final String driverAddClockRecordUrl = baseUrl + "/mobileAttendanceV2/doAddClockRecord";
    //目的地是否到达
    public static final String reachEndAddressUrl = baseUrl + "/mobileOrderV2/reachEndAddress";
    //接人
    public static final String receivePassengersUrl = baseUrl + "/mobileOrderV2/receivePassengers";
    //是否到达用车地址
    public static final String reachReadyAddressUrl = baseUrl + "/mobileOrderV2/reachReadyAddress";
    //提交费用和备注
    public static final String driverSubmitFeeRemarkUrl = baseUrl + "/mobileOrderV2/driverSubmitFeeAndRemark";
    //司机销单至待审核
    public static final String waitCheckOrderCarUrl = baseUrl + "/mobileOrderV2/doWaitCheckOrderCar";
    //司机获取显示销单至待审核接口
    public static final String showGoBackButtonUrl = baseUrl + "/mobileOrderV2/showGoBackButton";
    //司机获取个人成就
    public static final String mobileMyAchievementUrl = baseUrl + "/mobileDriverV2/getMyAchievement";
    //司机获取积分明细列表
    public static final String mobileScoreDetailUrl = baseUrl + "/mobileDriverV2/getScoreDetail";
    //获取上下车推荐地址
    public static final String commonAddressUrl = baseUrl + "/mobileMyCarUse/reqCommonAddress";
    //根据区域查询门店
    public static final String storeListByAreaUrl = baseUrl + "/meetingV2/reqStoreListByAreaId";
    //领导获取调度中心列表
    public static final String dispatchOrderListV2Url = baseUrl + "/mobileOrderV2/reqDispatchOrderList";
    //拒绝派工V2
    public static final String mobileRefuseDispatchUrl = baseUrl + "/mobileOrderV2/doRefuseDispatch";
    //取消转派单
    public static final String cancelTransferOrderUrl = baseUrl + "/mobileOrderV2/doCancelTransferOrderV2";
    //取消派工
    public static final String mobileCancelDispatchUrl = baseUrl + "/mobileOrderV2/cancelDispatch";
    //确认调度单
    public static final String mobileConfirmOrderUrl = baseUrl + "/mobileOrderV2/doConfirmOrder";
    //获取机构列表
    public static final String branchListByOrganIdUrl = baseUrl + "/mobileOrderV2/findBranchListByOrganId";
    //根据车型切换机构
    public static final String changeBranchByCarTypeUrl = baseUrl + "/mobileOrderV2/changeBranch4SelectByCarType";
    //根据车型获取计费标准列表
    public static final String billStandardListByCarTypeUrl = baseUrl + "/mobileOrderV2/findBillStandardListByCarTypeId";
    //APP调度获取机构
    public static final String changeBranchAppDispatchUrl = baseUrl + "/mobileOrderV2/changeBranch4AppDispatch";
    //获取调度配车车辆和司机信息
    public static final String allocateCarAndDriverListUrl = baseUrl + "/mobileOrderV2/findAllocateCarAndDriverList";
    //获取计费列表
    public static final String billingListUrl = baseUrl + "/mobileOrderV2/findBillingList";
    //调度改套或者改标准获取用车类型树
    public static final String changeCarTypeByCarTypeUrl = baseUrl + "/mobileOrderV2/changeCarType4SelectByCarType";
    //调度接口
    public static final String dispatchUrl = baseUrl + "/mobileOrderV2/doDispatch";
    //获取车辆位置信息
    public static final String carCurrentWatchUrl = baseUrl + "/mobileOrderV2/findCarCurrentWatch";
    //APP补差发车
    public static final String mobileUpdateSendCarUrl = baseUrl + "/mobileOrderV2/updateSendCar";
    //新增派车获取订单车辆列表
    public static final String orderCarListForAddDispatchUrl = baseUrl + "/mobileOrderV2/findOrderCarListByOrderId4AddDispatch";
    //APP新增派车
    public static final String addDispatchUrl = baseUrl + "/mobileOrderV2/doAddDispatch";
    //APP补单
    public static final String updateDispatchUrl = baseUrl + "/mobileOrderV2/doUpdateDispatch";
    //APP获取行驶历史路线
    public static final String historyOrderCarTrackUrl = baseUrl + "/mobileOrderV2/obtainHistoryOrderCarTrack";
    //APP获取机构部门用户树
    public static final String deptTreeListUrl = baseUrl + "/mobileAuthV2/obtainDeptTreeList";
    //APP获取机构部门用户树
    public static final String deptTreeListWithUserCountUrl = baseUrl + "/mobileAuthV2/obtainDeptTreeListWithUserCount";
    //APP获取用户列表
    public static final String userListByDeptIdUrl = baseUrl + "/mobileApplyV2/obtUserListByDeptId";
    //APP获取用车类型树的车列表
    public static final String carListGroupByCarTypeUrl = baseUrl + "/mobileApplyV2/obtCarListGroupByCarType";
    //APP获取专设司需要的司机和规定的下班时间
    public static final String mobileOrganDriverUrl = baseUrl + "/mobileApplyV2/getOrganDriver";
    //APP机构获取用车部门和用车人
    public static final String toAddApplyUrl = baseUrl + "/mobileApplyV2/toAddApply";
    //APP新增单或者修改单发起
    public static final String mobileDoAddApplyUrl = baseUrl + "/mobileApplyV2/doAddApply";
    //APP获取常用联系人列表，额外加专设司机
    public static final String ownPeopleListUrl = baseUrl + "/mobileApplyV2/obtOwnPeopleList";
    //APP添加常用联系人，额外加专设司机
    public static final String addOwnPeopleUrl = baseUrl + "/mobileApplyV2/doAddOwnPeople";
    //APP添加多个常用联系人，额外加专设司机
    public static final String addOwnMultiPeopleV2Url = baseUrl + "/mobileApplyV2/doAddOwnMultiPeople";
    //APP删除常用联系人，额外加专设司机
    public static final String deleteOwnPeopleV2Url = baseUrl + "/mobileApplyV2/doDeleteOwnPeople";
    //APP获取自己发起的单子
    public static final String myApplyListUrl = baseUrl + "/mobileApplyV2/obtMyApplyList";
    //APP获取申请单修改信息
    public static final String toUpdateApplyUrl = baseUrl + "/mobileApplyV2/toUpdateApply";
    //APP提交申请单修改
    public static final String mobileUpdateApplyUrl = baseUrl + "/mobileApplyV2/doUpdateApply";
    //切换用车详情
    public static final String userOrganSwitchDetailUrl = baseUrl + "/mobileUserV2/organSwitchDetail";
    //获取费用标准
    public static final String orderFeeRuleUrl = baseUrl + "/mobileTerminal/obtOrderFeeRule";
    //APP培训系统接口
    public static final String mobileTrainingSsoLoginUrl = baseUrl + "/mobileDriverV2/obtTrainingSsoLoginUrl";
    //APP机构获取外转订单
    public static final String pageTransferOrderUrl = baseUrl + "/mobileOrderV2/pageTransferOrder";
    //APP联合机构
    public static final String partnerOrganListUrl = baseUrl + "/mobileOrderV2/findPartnerOrganList";
    //APP联合机构确认转派单
    public static final String transferOrderUrl = baseUrl + "/mobileOrderV2/doTransferOrder";
    //APP我的审核列表
    public static final String mobileMyCheckListUrl = baseUrl + "/mobileApplyV2/getMyCheckList";
    //APP我的审核退回
    public static final String mobileReturnApplyUrl = baseUrl + "/mobileApplyV2/doReturn";
    //APP我的审核通过
    public static final String mobileCheckApplyUrl = baseUrl + "/mobileApplyV2/doCheck";
    //APP取消申请单
    public static final String mobileCancelApplyUrl = baseUrl + "/mobileApplyV2/doCancelApply";
    //APP司机订单统计
    public static final String carStatusByMotionStateUrl = baseUrl + "/mobileDriverV2/obtCarStatusByMotionState";
    //APP获取当前执行中的订单
    public static final String carOrderDetailListInTaskUrl = baseUrl + "/mobileDriverV2/obtCarOrderDetailListInTask";
    //APP机构获取用车机构的订单系列
    public static final String allocationPageOrderUrl = baseUrl + "/mobileAllocationV2/pageOrder";
    //APP机构拒绝配车
    public static final String allocationRejectUrl = baseUrl + "/mobileAllocationV2/doReject";
    //APP机构获取用车机构的订单系列详情
    public static final String allocationOrderDetailUrl = baseUrl + "/mobileAllocationV2/orderDetail";
    //APP接受配车转派获取车辆列表
    public static final String allocationCarListGroupUrl = baseUrl + "/mobileAllocationV2/obtCarListGroupByCarType";
    //APP接受配车转派
    public static final String allocationAgreeUrl = baseUrl + "/mobileAllocationV2/doAgree";
    //APP获取任务分类及数量
    public static final String taskCategoryWithCountUrl = baseUrl + "/mobileOrderV2/obtTaskCategoryWithCount";
    //APP添加司机驳回单
    public static final String addRejectOrderUrl = baseUrl + "/mobileOrderV2/doAddRejectOrder";
    //APP差旅司机任务列表
    public static final String bizTravelDriverTaskListUrl = baseUrl + "/mobileBizTravelOrderV2/findDriverTaskList";
    //APP差旅司机任务开始
    public static final String bizTravelOrderCarStartUrl = baseUrl + "/mobileBizTravelOrderV2/doOrderCarStart";
    //APP差旅司机任务结束
    public static final String bizTravelOrderCarEndUrl = baseUrl + "/mobileBizTravelOrderV2/doOrderCarEnd";
    //APP差旅判断能否开始任务
    public static final String bizTravelCanStartTaskUrl = baseUrl + "/mobileBizTravelOrderV2/judgeIsCanStartTask";
    //APP一期获取车辆状态统计
    public static final String carStatusCountV2Url = baseUrl + "/mobileDriverV2/obtCarStatusCount";
    //APP一期车辆基本信息
    public static final String carDataInfoUrl = baseUrl + "/mobileDriverV2/obtCarDataInfo";
    //APP一期司机基本信息
    public static final String driverDataInfoUrl = baseUrl + "/mobileDriverV2/obtDriverDataInfo";
    //APP一期获取司机执行状态信息数据
    public static final String driverStatusCountV2Url = baseUrl + "/mobileDriverV2/obtDriverStatusCount";
    //APP一期获取组织部门基础信息
    public static final String deptForTreeByOrganIdUrl = baseUrl + "/mobileDriverV2/findDeptForTreeByOrganId";
    //APP一期获取司机执行状态列表数据
    public static final String driverStatusListUrl = baseUrl + "/mobileDriverV2/obtDriverStatusList";
    //APP一期获取名称，状态排序下的符合条件的司机的最近一条派单情况
    public static final String driverStatusListByNameUrl = baseUrl + "/mobileDriverV2/obtDriverStatusListByOrganIdAndStatusOrderByDriverName";
    //APP一期根据用户id获取任务详情信息
    public static final String driverTaskDetailUrl = baseUrl + "/mobileDriverV2/obtDriverTaskDetail";
    //APP获取当前车位置
    public static final String carPositionV2Url = baseUrl + "/mobileOrderV2/obtCarPosition";
    //司机评论个数
    public static final String driverEvaluationInfoUrl = baseUrl + "/mvc/app/order/getDriverEvaluationInfo";
    //APP一期评价司机接口
    public static final String evaluateDriverUrl = baseUrl + "/mvc/app/order/doEvaluateDriver";
    //APP获取申请单详情
    public static final String reqApplyDetailUrl = baseUrl + "/mobileApplyV2/reqApplyDetail";
    //APP获取订单详情
    public static final String reqOrderDetailUrl = baseUrl + "/mobileOrderV2/reqOrderDetail";
    //APP协助执行
    public static final String dispatcherAssistExecuteUrl = baseUrl + "/mobileOrderV2/dispatcherAssistOrderCarExecute";
    //APP发车后，开始任务前协助执行
    public static final String dispatcherAssistStartExecuteUrl = baseUrl + "/mobileOrderV2/dispatcherAssistStartOrderCarExecute";
    //APP获取机构是否需要年检或者保险审核
    public static final String manageMotOrInsuranceStatusUrl = baseUrl + "/mobileOrderV2/obtManageMotOrInsuranceStatus";
    //车辆是否存在冲突
    public static final String carConflictingTaskUrl = baseUrl + "/mobileOrderV2/judgeCarIsExistConflictingTask";
    //司机是否存在冲突
    public static final String driverConflictingTaskUrl = baseUrl + "/mobileOrderV2/judgeDriverIsExistConflictingTask";
    //分页获取待审核用户列表
    public static final String pageUserWaitCheckUrl = baseUrl + "/mobileUserV2/pageUserWaitCheck";
    //审核用户加入中心
    public static final String checkJoinOrganUrl = baseUrl + "/mobileUserV2/doCheckJoinOrgan";
    //获取待审核用户详情
    public static final String userWaitCheckDetailUrl = baseUrl + "/mobileUserV2/findUserWaitCheckDetail";
    //获取默认司机
    public static final String defaultDriverUrl = baseUrl + "/mobileOrderV2/findDefaultDriver";
    //机构内部获取专设司机
    public static final String professionDriverUrl = baseUrl + "/mobileApplyV2/findProfessionDriver";
    //机构内部获取调度机构列表
    public static final String allocationOrganListUrl = baseUrl + "/mobileOrderV2/findAllocationOrganList";
    //获取调度接口操作日志
    public static final String orderLogUrl = baseUrl + "/mobileOrderV2/reqOrderLog";
    //获取机构车型和车辆列表
    public static final String branchCarTypeAndCarListUrl = baseUrl + "/mobileOrderV2/findBranchCarTypeAndCarList";
    //获取机构司机列表
    public static final String branchDriverListUrl = baseUrl + "/mobileOrderV2/findBranchDriverList";
    //提醒还车
    public static final String remindToReturnCarUrl = baseUrl + "/mobileOrderV2/doRemindToReturnCar";
    //是否需要油卡审核
    public static final String mobileOilCheckUrl = baseUrl + "/mobileOilV2/obtIsOilCheck";
    //APP判断车辆是否需要油卡审核
    public static final String carOilCheckUrl = baseUrl + "/mvc/app/carOil/obtIsOilCheck";

    //获取机场列表
    public static final String airPortAndStationUrl = baseUrl + "/zkmlperson/mobileTerminal/obtAirPortAndStation";
    /**
     * 新消息接口
     */
    //个人查看该分类消息列表
    public static final String recentMessagesByCategoryUrl = baseUrl + "/zkmlperson/mobileTerminal/getUserRecentMessagesByCategory";
    //请求用户最近消息类型分类(新)
    public static final String recentMessageCategoriesV3Url = baseUrl + "/zkmlperson/mobileTerminal/getUserRecentMessagesCategoriesV3";
    //查询最近分类消息列表V2
    public static final String recentMessagesByCategoryV2Url = baseUrl + "/zkmlperson/mobileTerminal/getUserRecentMessagesByCategoryV2";
    //通知消息内容响应接口
    public static final String noticeInfoByIdUrl = baseUrl + "/zkmlperson/mobileTerminal/getNoticeInfoById";
    //通知修改为读状态
    public static final String modifyNoticeReadUrl = baseUrl + "/zkmlperson/mobileTerminal/modifyNoticeIsReadByAuthid";


    /**************************************** 外事窗口用车 *******************************************/
    //获取专设车
    public static final String professionCarUrl = baseUrl + "/mobileApplyV2/findProfessionCar";
    //一键用车车辆列表
    public static final String oneKeyCarListUrl = baseUrl + "/mobileApplyV2/findOneKeyCarList";
    //获取一键用车用车事由和出行地址
    public static final String oneKeyCarAddressReasonListUrl = baseUrl + "/mobileApplyV2/findOneKeyCarAddressAndReasonList";
    //一键用车业务类型列表
    public static final String oneKeyCarBusinessListUrl = baseUrl + "/mobileApplyV2/findOneKeyCarBusinessList";
    //获取专设司机
    public static final String mobileProfessionDriverUrl = baseUrl + "/mobileApplyV2/findProfessionDriver";
    //一键用车专设车派车
    public static final String oneKeyProfessionCarSendCarUrl = baseUrl + "/mobileOrderV2/doOneKeyProfessionCarSendCar";


    /************************************** 客服界面 ******************************************/
    //完成任务
    public static final String confirmEndTaskUrl = baseUrl + "/mobileOrderV2/doConfirmEndTask";
    //添加交接记录
    public static final String addRemarkUrl = baseUrl + "/mobileOrderV2/doAddRemark";
    //模糊搜索申请人
    public static final String applyUserListByFuzzyQryUrl = baseUrl + "/mobileDriverV2/obtApplyUserListByFuzzyQry";
    //代客下单 分页获取客户单位
    public static final String pageCustomerOrganUrl = baseUrl + "/mobileApplyV2/pageCustomerOrgan";
    //代客下单 根据客户单位id获取联系人
    public static final String customerOrganContactsUrl = baseUrl + "/mobileApplyV2/obtCustomerOrganContacts";
    //代客下单 保存代客下单单据
    public static final String helpCustomerApplyUrl = baseUrl + "/mobileApplyV2/doHelpCustomerDoApply";
    //代客下单 根据机构id获取车型列表
    public static final String mobileCarTypeListUrl = baseUrl + "/mobileApplyV2/obtCarTypeList";
    //代客下单 获取用车时长
    public static final String mobileUseCarDurationUrl = baseUrl + "/mobileApplyV2/obtUseCarDuration";
    //派单途经点列表
    public static final String orderCarRouteListUrl = baseUrl + "/mobileOrderV2/findOrderCarRouteListByOrderCarId";
    //派单删除途经点
    public static final String deleteOrderCarRouteUrl = baseUrl + "/mobileOrderV2/doDelOrderCarRoute";
    //派单修改途经点
    public static final String updateOrderCarRouteUrl = baseUrl + "/mobileOrderV2/doUpdateOrderCarRoute";
    //商家查询 网约车订单列表
    public static final String pageOnlineCarOrderUrl = baseUrl + "/mobileOnlineCarV2/pageOnlineCarOrder";
    //获取可选车列表
    public static final String carAndDriverListUrl = baseUrl + "/mobileOnlineCarV2/findCarAnDriverList";
    //派车
    public static final String onlineCarDispatchUrl = baseUrl + "/mobileOnlineCarV2/doOnlineCarDispatch";
    //修改派车
    public static final String updateOnlineCarDispatchUrl = baseUrl + "/mobileOnlineCarV2/doUpdateOnlineCarDispatch";
    //平台获取网约车订单详情
    public static final String onlineCarOrderDetailUrl = baseUrl + "/mobileOnlineCarV2/findOnlineCarOrderDetail";
    //修改订单 品牌和型号
    public static final String brandModelForUpdateOrderUrl = baseUrl + "/mobileOrderV2/obtBrandModel4UpdateOrder";
    //修改订单
    public static final String updateOrderInfoUrl = baseUrl + "/mobileOrderV2/updateOrderInfo";
    //获取常用语列表
    public static final String mobileOwnReasonListUrl = baseUrl + "/mobileApplyV2/obtOwnReasonList";
    //添加常用语
    public static final String mobileAddOwnReasonUrl = baseUrl + "/mobileApplyV2/doAddOwnReason";
    //修改
    public static final String mobileUpdateOwnReasonUrl = baseUrl + "/mobileApplyV2/doUpdateOwnReason";
    //删除
    public static final String mobileDeleteOwnReasonUrl = baseUrl + "/mobileApplyV2/doDeleteOwnReason";
    //常用备注
    public static final String mobileOwnNoteListUrl = baseUrl + "/mobileApplyV2/obtOwnNoteList";
    //添加常用备注
    public static final String mobileAddOwnNoteUrl = baseUrl + "/mobileApplyV2/doAddOwnNote";
    //修改
    public static final String mobileUpdateOwnNoteUrl = baseUrl + "/mobileApplyV2/doUpdateOwnNote";
    //删除
    public static final String mobileDeleteOwnNoteUrl = baseUrl + "/mobileApplyV2/doDeleteOwnNote";
    //获取常用地址列表
    public static final String mobileOwnAddressListUrl = baseUrl + "/mobileApplyV2/obtOwnAddressList";
    //添加
    public static final String mobileAddOwnAddressUrl = baseUrl + "/mobileApplyV2/doAddOwnAddress";
    //删除
    public static final String mobileDeleteOwnAddressUrl = baseUrl + "/mobileApplyV2/doDeleteOwnAddress";
    //部门列表
    public static final String deptListUrl = baseUrl + "/mobileUserV2/findDeptList";
    //添加用户
    public static final String addUserUrl = baseUrl + "/mobileUserV2/doAddUser";


    /*****************  站点接送  ****************/
    //站点接送查补原因
    public static final String backReasonListUrl = baseUrl + "/mobileOrderV2/findBackReasonList";
    //站点接送查补订单列表
    public static final String pageOrderForDispatchCheckUrl = baseUrl + "/mobileOrderV2/pageOrder4DispatchCheck";
    //站点接送查补订单审核
    public static final String checkOrderUrl = baseUrl + "/mobileOrderV2/checkOrder";
    //站点接送获取机构列表
    public static final String branchListUrl = baseUrl + "/mobileOrderV2/findBranchList";
    //司机获取设置信息
    public static final String driverRejectOrderSettingUrl = baseUrl + "/mobileDriverV2/obtDriverRejctOrderSetting";
    //司机修改设置
    public static final String updateDriverRejectOrderSettingUrl = baseUrl + "/mobileDriverV2/updateDriverRejectOrderSetting";
    //司机提交调度留言
    public static final String addOrderLeaveMessageUrl = baseUrl + "/mobileOrderV2/doAddOrderLeaveMessage";
    //根据订单号查询调度留言
    public static final String mobileOrderLeaveMessageUrl = baseUrl + "/mobileOrderV2/findOrderLeaveMessageByOrderSn";
    //删除留言
    public static final String deleteOrderLeaveMessageUrl = baseUrl + "/mobileOrderV2/doDeleteOrderLeaveMessage";
    //获取未读留言数量
    public static final String noReadLeaveMessageCountUrl = baseUrl + "/mobileOrderV2/obtNoReadLeaveMessageNum";
    //初始化一键派车数据
    public static final String toAddOneKeySendCarUrl = baseUrl + "/mobileOrderV2/toAddOneKeySendCar";
    //添加一键派车任务
    public static final String addOneKeySendCarUrl = baseUrl + "/mobileOrderV2/doAddOneKeySendCar";
    //添加车辆登记
    public static final String addCheckInOrderUrl = baseUrl + "/mobileOrderV2/doAddCheckInOrder";
    //获取客户单位
    public static final String customerListUrl = baseUrl + "/mobileOrderV2/reqCustomerList";
    //初始化登记数据
    public static final String toAddCheckInOrderUrl = baseUrl + "/mobileOrderV2/toAddCheckInOrder";
    //判断用户是新平台用户还是老平台用户
    public static final String checkUserNewOldPlatformUrl = baseUrl + "/mobileOrderV2/checkAndFindUser4NewOldPlatform";
    //判断是否可以开始任务
    public static final String mobileCanStartTaskUrl = baseUrl + "/mobileOrderV2/judgeIsCanStartTask";

    //开始任务前检查
    public static final String checkBeforeOrderCarStartUrl = baseUrl + "/mvc/app/order/checkBeforeOrderCarStart";
    //异常修改
    public static final String toCompileUrl = baseUrl + "/mvc/app/compile/toCompile";
    //调度员异常修改列表
    public static final String compileListUrl = baseUrl + "/mvc/app/compile/list";
    //续编码或调整车辆
    public static final String addCarCompileUrl = baseUrl + "/mvc/app/compile/doAddCarCompile";
    //车辆续编码或调整车辆-编辑
    public static final String carCompileInfoUrl = baseUrl + "/mvc/app/compile/obtCarCompileInfo";


    //管理平台接口    /supervise/APPGATEWAYIDENTIFICATION/
    public static final String superviseBaseUrl = baseUrl + "/APPGATEWAYIDENTIFICATION/supervise/APPGATEWAYIDENTIFICATION";
    //登录接口
    public static final String staffAppLoginUrl = superviseBaseUrl + "/appStaff/appLogin";

    //根据authId查询用户信息
    public static final String staffUserMsgUrl = superviseBaseUrl + "/appStaff/reqUserMsgByAuthId";

    //管理平台App预警无行程 预警无行程列表
    public static final String warningNoTaskListUrl = superviseBaseUrl + "/appWarning/reqNoTaskList";

    //获取节假日用车情况列表
    public static final String warningHolidayListUrl = superviseBaseUrl + "/appWarning/reqHolidayList";

    //终端异常预警
    public static final String warningTerminalExceptionUrl = superviseBaseUrl + "/appWarning/reqTerminalExceptionList";

    //电子围栏列表
    public static final String warningFenceInfoUrl = superviseBaseUrl + "/appWarning/reqFenceInfoList";

    //获取超速预警列表
    public static final String warningOverSpeedUrl = superviseBaseUrl + "/appWarning/reqOverSpeedList";

    //获取申报详情
    public static final String warningHolidayDetailsUrl = superviseBaseUrl + "/appWarning/reqHolidayDetails";

    //获取无行申诉详情
    public static final String warningNoTaskDetailsUrl = superviseBaseUrl + "/appWarning/reqNoTaskDetails";

    //提交无行程申诉
    public static final String warningAppealNoTaskUrl = superviseBaseUrl + "/appWarning/appealNoTask";

    //模糊搜索车辆和机构
    public static final String searchOrganOrCarUrl = superviseBaseUrl + "/appPosition/searchOrganOrCar";

    //获取所有车辆实时位置
    public static final String allCarPositionTimerUrl = superviseBaseUrl + "/appPosition/allCarPositionTimer";

    //获取个人信息
    public static final String staffAuthUserMsgUrl = superviseBaseUrl + "/appStaff/reqUserMsgByAuthId";

    //获取单一车辆实时轨迹
    public static final String singleCarPositionTimerUrl = superviseBaseUrl + "/appPosition/singleCarPositionTimer";

    //模糊搜索
    public static final String organOrCarSearchUrl = superviseBaseUrl + "/appPosition/searchOrganOrCar";

    //签到车辆的列表信息
    public static final String carSignListUrl = superviseBaseUrl + "/appPosition/reqCarSignList";

    //获取在线车辆统计信息
    public static final String positionCarCountUrl = superviseBaseUrl + "/appPosition/reqPositionCarCountMsg";

    //根据authId查询用户信息
    public static final String staffUserMsgByAuthUrl = superviseBaseUrl + "/appStaff/reqUserMsgByAuthId";

    //管理平台 审核后补信息
    public static final String appCompileListUrl = superviseBaseUrl + "/appCompile/reqCompileList";

    //审核信息
    public static final String appCheckCompileUrl = superviseBaseUrl + "/appCompile/doCheckCompile";

    //管理平台模糊搜索过滤
    public static final String organOrCarSearchBackupUrl = superviseBaseUrl + "/appPosition/searchOrganOrCar";


    /**
     * 预警接口
     */
    //预警无行程
    public static final String warnNoTaskListUrl = baseUrl + "/mobileWarnV2/obtNoTaskList";
    //终端异常预警
    public static final String warnTerminalListUrl = baseUrl + "/mobileWarnV2/obtTerminalWarnList";
    //电子围栏列表
    public static final String warnFenceUrl = baseUrl + "/mobileWarnV2/pageFenceWarn";
    //获取超速预警列表
    public static final String warnOverSpeedListUrl = baseUrl + "/mobileWarnV2/obtOverSpeedWarnList";
    //无行程预警详情
    public static final String warnNoTaskDetailUrl = baseUrl + "/mobileWarnV2/obtNoTaskDetail";
    //无行程申诉接口
    public static final String warnNoTaskAppealUrl = baseUrl + "/mobileWarnV2/doNoTaskAppeal";

    /**
     * 车联网预警无行程
     */
    public static final String warningInfoNoTaskListUrl = baseUrl + "/mvc/app/warningInfoApp/obtNoTaskList";
    /**
     * 车联网终端预警列表
     */
    public static final String warningInfoTerminalListUrl = baseUrl + "/mvc/app/warningInfoApp/obtTerminalWarnList";
    /**
     * Its segment prefixes "new" to the segment of warningInfoTerminalListUrl. Both are under
     * "/mvc/app/warningInfoApp/", so they are distinct addresses.
     */
    public static final String warningInfoNewTerminalListUrl = baseUrl + "/mvc/app/warningInfoApp/newObtTerminalWarnList";
    /**
     * Area lookup in the warningInfoApp directory. A "/mobileWarnV2/" counterpart,
     * outsourcingUnitByAreaV2Url, appears further down with its own segment text.
     */
    public static final String outSourcingUnitByAreaUrl = baseUrl + "/mvc/app/warningInfoApp/selectOutSourcingUnitByAreaId";
    /**
     * 处理车联网车辆预警信息
     */
    public static final String dealTerminalWarnUrl = baseUrl + "/mvc/app/warningInfoApp/doDealObtTerminalWarn";

    /**
     * 获取所有车联网预警类型信息
     */
    public static final String allTerminalWarningTypeUrl = baseUrl + "/mvc/app/warningInfoApp/getAllTerminalWarningType";

    /**
     * 根据车牌号获取车辆终端信息
     */
    public static final String terminalByCarNoUrl = baseUrl + "/mvc/app/warningInfoApp/doFindTerminalByCarNo";

    /**
     * 获取所有逾期任务预警
     */
    public static final String allOverDueTaskWarnListUrl = baseUrl + "/mvc/app/warningInfoApp/allOverDueTaskWarnListToApp";
    //电子围栏列表    车联网
    public static final String warningInfoFenceUrl = baseUrl + "/mvc/app/warningInfoApp/pageFenceWarn";
    //获取超速预警列表    车联网
    public static final String warningInfoOverSpeedUrl = baseUrl + "/mvc/app/warningInfoApp/obtOverSpeedWarnList";
    /**
     * 超速预警—新
     */
    public static final String newOverSpeedWarningListUrl = baseUrl + "/mvc/app/warningInfoApp/newOverSpeedWarningList";
    /**
     * 疲劳驾驶预警
     */
    public static final String fatigueDrivingWarningListUrl = baseUrl + "/mvc/app/warningInfoApp/fatigueDrivingWarningList";

    /**
     * No-task detail in warningInfoApp. The "/mobileWarnV2/" family has warnNoTaskDetailUrl with
     * the same segment "obtNoTaskDetail".
     */
    public static final String warningInfoNoTaskDetailUrl = baseUrl + "/mvc/app/warningInfoApp/obtNoTaskDetail";

    /**
     * app无行程预警申诉
     */
    public static final String warningInfoNoTaskAppealUrl = baseUrl + "/mvc/app/warningInfoApp/doNoTaskAppeal";
    /**
     * 定点驻车预警
     */
    public static final String fixedPointParkWarningUrl = baseUrl + "/mvc/app/warningInfoApp/fixedPointParkWarning";
    /**
     * 定点驻车预警轨迹图
     */
    public static final String pointParkWarningTrackUrl = baseUrl + "/mvc/app/warningInfoApp/getPointParkWarningTrackByCarNo";

    /**
     * 定点驻车预警申诉
     */
    public static final String pointParkWarningAppealUrl = baseUrl + "/mvc/app/warningInfoApp/doPointParkWarningAppeal";

    /**
     * 补单
     */
    public static final String toAddFillOrderCarUrl = baseUrl + "/mobileOrderV2/toAddFillOrderCar";
    /**
     * "/mvc/app/order/" counterpart of toAddFillOrderCarUrl, with the same segment in the other
     * directory.
     */
    public static final String toAddFillOrderCarLegacyUrl = baseUrl + "/mvc/app/order/toAddFillOrderCar";
    //更换客户
    public static final String changeCustomerOrganUrl = baseUrl + "/mobileOrderV2/changeCustomerOrgan";
    //根据车型获取计费标准
    public static final String billingByCarTypeUrl = baseUrl + "/mobileOrderV2/findBillingByCarTypeId";
    //获取汇总列表单车审核信息
    public static final String toSetReviewFeeConfUrl = baseUrl + "/mobileOrderV2/toSetReviewFeeConf";
    /**
     * "/mvc/app/order/" counterpart of toSetReviewFeeConfUrl. The two fill-order families follow
     * the same one-directory-apart pattern.
     */
    public static final String toSetReviewFeeConfLegacyUrl = baseUrl + "/mvc/app/order/toSetReviewFeeConf";
    //计算次数
    public static final String calculateTimesUrl = baseUrl + "/mobileOrderV2/calculateTimes";
    //获取审核单用车时长及天数
    public static final String useCarDurationLegacyUrl = baseUrl + "/mvc/app/apply/obtUseCarDuration";
    //根据计费方式计算费用
    public static final String runFeeByBillTypeV2Url = baseUrl + "/mobileOrderV2/calculateRunFeeByBillType";
    //提交补单
    public static final String addFillOrderUrl = baseUrl + "/mobileOrderV2/doAddFillOrder";
    /**
     * "/mvc/app/order/" counterpart of addFillOrderUrl. The segment "doAddFillOrder" is identical
     * in both.
     */
    public static final String addFillOrderLegacyUrl = baseUrl + "/mvc/app/order/doAddFillOrder";
    //获取车辆用车轨迹里程
    public static final String carTrackMileUrl = baseUrl + "/mvc/app/order/obtCarTrackMile";
    //计算里程
    public static final String ajaxMileCalculateAltUrl = baseUrl + "/MobileOrderV2/ajaxMileCalculate";


    //班车网关地址
    public static final String busBaseUrl = baseUrl + "/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION";
    //班车线路列表
    public static final String busHomeLineListUrl = busBaseUrl + "/home/busLineList";
    //常用线路
    public static final String deleteOftenUseLineUrl = busBaseUrl + "/home/deleteUserOftenUseLineById";
    /**
     * Built on busBaseUrl rather than on baseUrl directly. With baseUrl written as B, the value is
     * B + "/APPGATEWAYIDENTIFICATION/bus/APPGATEWAYIDENTIFICATION/home/createUserOftenUseLine".
     */
    public static final String createOftenUseLineUrl = busBaseUrl + "/home/createUserOftenUseLine";
    /**
     * Third often-used-line endpoint under busBaseUrl + "/home/". Its segment ends "ById" like the
     * delete member.
     */
    public static final String topOftenUseLineUrl = busBaseUrl + "/home/userOftenUseLineTopById";
    /**
     * First of the "/shift/" endpoints on busBaseUrl. The "/ticket/" endpoints further down use
     * the same gateway base.
     */
    public static final String busShiftListUrl = busBaseUrl + "/shift/busLineShiftList";
    /**
     * Detail counterpart of the shift list, also under busBaseUrl + "/shift/".
     */
    public static final String busShiftDetailUrl = busBaseUrl + "/shift/busLineShiftDetail";
    /**
     * Add counterpart of cancelCollectLineSiteUrl. Both are under busBaseUrl + "/shift/", so the
     * pair moves together if that directory changes.
     */
    public static final String addCollectLineSiteUrl = busBaseUrl + "/shift/addCollectLineSite";
    //班车取消收藏线路
    public static final String cancelCollectLineSiteUrl = busBaseUrl + "/shift/cancleCollectLineSite";

    //批量创建常用线路
    public static final String batchCreateOftenUseLineUrl = busBaseUrl + "/home/batchCreateUserOftenUseLine";
    //添加线路预约
    public static final String addLineSiteCustomizeUrl = busBaseUrl + "/shift/addLineSiteCustomize";
    //用户车票列表
    public static final String userTicketListUrl = busBaseUrl + "/ticket/userTicketList";
    //创建售票单
    public static final String createSaleOrderUrl = busBaseUrl + "/ticket/createSaleOrder";
    //查询线路预约
    public static final String readLineSiteCustomizeUrl = busBaseUrl + "/shift/readLineSiteCustomizeById";
    //获取个人乘坐二维码
    public static final String userRideQrUrl = busBaseUrl + "/ticket/findUserRideQr";

    /**
     * 报修
     */
    public static final String repairBaseUrl = baseUrl + "/APPGATEWAYIDENTIFICATION/repair/APPGATEWAYIDENTIFICATION";
    //机构维修角色查询
    public static final String repairRoleInfoUrl = repairBaseUrl + "/repair/mobile/permission/obtRepairRoleInfo";
    /**
     * "repair" occurs twice in these addresses: once as the gateway service and again as the first
     * segment after it. With baseUrl as B, this gives B +
     * "/APPGATEWAYIDENTIFICATION/repair/APPGATEWAYIDENTIFICATION/repair/mobile/apply/toAddApply".
     */
    public static final String repairToAddApplyUrl = repairBaseUrl + "/repair/mobile/apply/toAddApply";
    /**
     * Under "/repair/mobile/apply/", the directory shared by most of the repair endpoints.
     */
    public static final String repairOwnCategoryUrl = repairBaseUrl + "/repair/mobile/apply/obtOwnCategory";
    /**
     * Under "/repair/mobile/organ/", shared only with repairAppointOrganUrl.
     */
    public static final String repairCooperationOrganListUrl = repairBaseUrl + "/repair/mobile/organ/obtCooperationOrganList";
    /**
     * Submit endpoint of the apply directory. repairAddHistoryApplyUrl and repairUpdateApplyUrl
     * change only the verb part of the segment.
     */
    public static final String repairAddApplyUrl = repairBaseUrl + "/repair/mobile/apply/doAddApply";
    /**
     * First of three "/repair/mobile/auditor/" endpoints. The other two are the check and sign
     * actions that follow.
     */
    public static final String repairPageCheckUrl = repairBaseUrl + "/repair/mobile/auditor/pageCheck";
    /**
     * Auditor action sharing its segment "doCheck" with checkApplyUrl and lawCheckUrl. The gateway
     * base keeps the three addresses distinct.
     */
    public static final String repairCheckUrl = repairBaseUrl + "/repair/mobile/auditor/doCheck";
    /**
     * Third auditor endpoint, in the same directory as the two above.
     */
    public static final String repairSignUrl = repairBaseUrl + "/repair/mobile/auditor/doSign";
    /**
     * First of the "/repair/mobile/bid/" endpoints. The bid directory holds this list, the
     * joined-bid list and the bid action.
     */
    public static final String repairBidApplyListUrl = repairBaseUrl + "/repair/mobile/bid/obtBidApplyList";
    /**
     * Second bid-directory list, beside the one above.
     */
    public static final String repairJoinBidListUrl = repairBaseUrl + "/repair/mobile/bid/obtJoinBidList";
    /**
     * Lives in the apply directory even though it sits among the bid endpoints. Declaration order
     * does not group the paths.
     */
    public static final String repairLastQuoteUrl = repairBaseUrl + "/repair/mobile/apply/obtLastQuote";
    /**
     * Action endpoint of the bid directory.
     */
    public static final String repairBidUrl = repairBaseUrl + "/repair/mobile/bid/doBid";
    /**
     * First of three "/repair/mobile/accept/" endpoints: list, detail and the accept action.
     */
    public static final String repairAcceptListUrl = repairBaseUrl + "/repair/mobile/accept/obtAcceptList";
    /**
     * Detail member of the accept directory.
     */
    public static final String repairAcceptDetailUrl = repairBaseUrl + "/repair/mobile/accept/obtAcceptDetail";
    /**
     * Action member of the accept directory. Its segment "doAccept" pairs with the list and detail
     * above it.
     */
    public static final String repairAcceptUrl = repairBaseUrl + "/repair/mobile/accept/doAccept";
    /**
     * Apply-directory read; its segment starts with "get" like repairApplyInfoUrl.
     */
    public static final String repairApplyLogUrl = repairBaseUrl + "/repair/mobile/apply/getApplyLog";
    /**
     * Apply-directory read next to the log endpoint above.
     */
    public static final String repairApplyInfoUrl = repairBaseUrl + "/repair/mobile/apply/getApplyInfo";
    /**
     * Paged read in the apply directory, like repairPageCheckUrl in the auditor directory.
     */
    public static final String repairPageApplyUrl = repairBaseUrl + "/repair/mobile/apply/pageApply";
    /**
     * First of the "/repair/mobile/eval/" endpoints. The evaluation submit and read follow later
     * in the list.
     */
    public static final String repairStarContentUrl = repairBaseUrl + "/repair/mobile/eval/findStarContent";
    /**
     * Apply-directory endpoint whose segment starts with "obt". repairCheckCarInfoUrl is a
     * separate apply-directory path with its own segment.
     */
    public static final String repairCarInfoUrl = repairBaseUrl + "/repair/mobile/apply/obtCarInfo";
    /**
     * Evaluation submit in "/repair/mobile/eval/".
     */
    public static final String repairEvaluationUrl = repairBaseUrl + "/repair/mobile/eval/doEvaluation";
    /**
     * Evaluation read in the same eval directory.
     */
    public static final String repairApplyEvaluationUrl = repairBaseUrl + "/repair/mobile/eval/getApplyEvaluation";
    /**
     * Update endpoint for a repair application. It shares the apply directory with the add
     * endpoint.
     */
    public static final String repairUpdateApplyUrl = repairBaseUrl + "/repair/mobile/apply/doUpdateApply";
    /**
     * Cancel endpoint in the apply directory. Its segment has no "do" prefix, unlike add and
     * update.
     */
    public static final String repairCancelApplyUrl = repairBaseUrl + "/repair/mobile/apply/cancelApply";
    /**
     * Second "/repair/mobile/permission/" endpoint, beside repairRoleInfoUrl.
     */
    public static final String repairTaskCountUrl = repairBaseUrl + "/repair/mobile/permission/obtTaskCount";
    /**
     * Second organ-directory endpoint. Its segment names "AreaId" as the key, without a value.
     */
    public static final String repairAppointOrganUrl = repairBaseUrl + "/repair/mobile/organ/obtAppointOrganByAreaId";
    /**
     * Apply-directory endpoint with a long compound segment that names three name fields to
     * update.
     */
    public static final String repairUpdateNameUrl = repairBaseUrl + "/repair/mobile/apply/updateRepairAndMaintainAndOrganName";
    /**
     * Add variant for history applications, next to the ordinary add in the same directory.
     */
    public static final String repairAddHistoryApplyUrl = repairBaseUrl + "/repair/mobile/apply/doAddHistoryApply";
    /**
     * Apply-directory check on car information. Its segment "checkCarInfoMsg" differs from the
     * "obtCarInfo" read above.
     */
    public static final String repairCheckCarInfoUrl = repairBaseUrl + "/repair/mobile/apply/checkCarInfoMsg";
    /**
     * File-list read in the apply directory.
     */
    public static final String repairFileListUrl = repairBaseUrl + "/repair/mobile/apply/getFileList";
    /**
     * Apply-directory lookup whose segment names car id and apply time as keys. It is the last
     * repair endpoint.
     */
    public static final String repairLastRepairUrl = repairBaseUrl + "/repair/mobile/apply/findByLastRepairByCarIdAndApplyTime";

    /**
     * 会议室
     */
    //获取会议室用户角色
    public static final String meetingBaseUrl = baseUrl + "/APPGATEWAYIDENTIFICATION/"
            + GatewayConfig.meetingV2Path + "/APPGATEWAYIDENTIFICATION";
    /**
     * meetingBaseUrl takes its middle segment from GatewayConfig.meetingV2Path, read while ApiUrls
     * initializes. Had that field been null then, string concatenation would insert the text
     * "null" into every meeting URL.
     */
    public static final String meetingRoleByUserUrl = meetingBaseUrl + "/meeting/app/getRoleByUser";

    /**
     * 会议室管理平台
     */
    //会议室 获取平台码和 验证码配置
    public static final String meetingManageBaseUrl = baseUrl + "/APPGATEWAYIDENTIFICATION/meeting_manage/APPGATEWAYIDENTIFICATION";
    /**
     * meetingManageBaseUrl uses the literal "meeting_manage" as its service segment instead of a
     * GatewayConfig value. It is fixed in this class.
     */
    public static final String meetingPlatformVerifyConfigUrl = meetingManageBaseUrl + "/app/obtainPlatformAndVerifyConfig";

    /**
     * 外事窗口新增创建客户
     */
    public static final String addCustomerUrl = baseUrl + "/mobileApplyV2/addCustomer";
    /**
     * Extends changeBranchAppDispatchUrl's segment with "OnCarNo" in the same "/mobileOrderV2/"
     * directory.
     */
    public static final String changeBranchAppDispatchByCarNoUrl = baseUrl + "/mobileOrderV2/changeBranch4AppDispatchOnCarNo";

    /**
     * 油卡
     */
    public static final String oilBaseUrl = baseUrl + "/APPGATEWAYIDENTIFICATION/oil/APPGATEWAYIDENTIFICATION";
    /**
     * Built on oilBaseUrl, giving B +
     * "/APPGATEWAYIDENTIFICATION/oil/APPGATEWAYIDENTIFICATION/oil/mobile/check/findOutOilCount"
     * for baseUrl B.
     */
    public static final String findOutOilCountUrl = oilBaseUrl + "/oil/mobile/check/findOutOilCount";
    /**
     * Ends in the same "obtIsOilCheck" segment as mobileOilCheckUrl and carOilCheckUrl. Here it
     * sits under the oil gateway's "/oil/mobile/permisson/", so the three addresses are distinct.
     */
    public static final String oilPermissionCheckUrl = oilBaseUrl + "/oil/mobile/permisson/obtIsOilCheck";

    //获取调度司机和车辆轨迹
    public static final String allotBaseUrl = baseUrl + "/APPGATEWAYIDENTIFICATION/allot/APPGATEWAYIDENTIFICATION";
    /**
     * The only endpoint built on allotBaseUrl; the full path is allotBaseUrl +
     * "/driver/task/taskTrack".
     */
    public static final String allotTaskTrackUrl = allotBaseUrl + "/driver/task/taskTrack";


    //自驾用车
    private static final String selfDriverBaseUrl = baseUrl + "/APPGATEWAYIDENTIFICATION/self_driver/APPGATEWAYIDENTIFICATION";
    //新增订单
    public static final String selfDriverInsertOrderUrl = selfDriverBaseUrl + "/order/insertOrderBase";
    //查询订单列表
    public static final String selfDriverOrderListUrl = selfDriverBaseUrl + "/order/orderList";
    //取消订单
    public static final String selfDriverCancelOrderUrl = selfDriverBaseUrl + "/order/cancelOrderByOrderId";
    //微信支付
    public static final String selfDriverWeixinPayUrl = selfDriverBaseUrl + "/order/toWeiXinOrderPay";
    //支付宝支付
    public static final String selfDriverAliPayUrl = selfDriverBaseUrl + "/order/toAliOrderPay";
    //订单个数
    public static final String selfDriverOrderCountUrl = selfDriverBaseUrl + "/order/findOrderCount";
    //订单详情
    public static final String selfDriverOrderByIdUrl = selfDriverBaseUrl + "/order/findOrderByOrderId";
    //获取自驾机构列表
    public static final String selfDriverBranchListUrl = selfDriverBaseUrl + "/car/findSelfDriveBranchList";
    //获取租赁费用标准
    public static final String selfDriverTwoBillStandardUrl = selfDriverBaseUrl + "/car/findTwoBillStandard";
    //获取自驾车列表
    public static final String selfDriverCarListUrl = selfDriverBaseUrl + "/car/findSelfDriveCarList";
    //自驾车获取行车轨迹
    public static final String selfDriverSearchTrackUrl = selfDriverBaseUrl + "/position/searchTrack";


    //联合用车车辆
    //获取联合用车车辆
    public static final String unionIntercityOrderCarListUrl = baseUrl + "/mobileOrderV2/getUnionIntercityOrderCarList";
    //同线路订单车
    public static final String sameLineOrderCarUrl = baseUrl + "/mobileOrderV2/getSameLineOrderCar";
    //添加联合用车车辆
    public static final String addUnionOrderCarUrl = baseUrl + "/mobileOrderV2/doAddUnionOrderCar";
    //派车界面移除同车
    public static final String deleteUnionOrderCarUrl = baseUrl + "/mobileOrderV2/doDeleteUnionOrderCar";

    //逾期任务
    public static final String overdueTaskUrl = baseUrl + "/mobileWarnV2/overdueTask";

    //车联网终端
    public static final String findTerminalWarnListUrl = baseUrl + "/mobileWarnV2/findTerminalWarnList";
    /**
     * "/mobileWarnV2/" area lookup. Its counterpart in "/mvc/app/warningInfoApp/" is
     * outSourcingUnitByAreaUrl.
     */
    public static final String outsourcingUnitByAreaV2Url = baseUrl + "/mobileWarnV2/selectOutsourcingUnitByAreaId";
    /**
     * Handle endpoint for terminal warnings in the "/mobileWarnV2/" family. The warningInfoApp
     * family has dealTerminalWarnUrl.
     */
    public static final String handleTerminalWarnUrl = baseUrl + "/mobileWarnV2/doHandleTerminalWarn";
    /**
     * Sits under "/queryConditionV2/", not "/mobileWarnV2/", although it is declared among the
     * warning endpoints.
     */
    public static final String queryConditionListUrl = baseUrl + "/queryConditionV2/queryConditionList4App";
    /**
     * Last of this "/mobileWarnV2/" terminal block. Like the others, it is baseUrl plus a fixed
     * path.
     */
    public static final String checkOwnTerminalUrl = baseUrl + "/mobileWarnV2/checkOwnTerminal";

    //超速明细
    public static final String overSpeedWarnDetailListUrl = baseUrl + "/mobileWarnV2/obtOverSpeedWarnDetailList";

    //切换机构详情
    public static final String authOrganSwitchDetailUrl = baseUrl + "/mobileAuthV2/organSwitchDetail";


    //终端
    public static final String pageFatigueDrivingUrl = baseUrl + "/mobileTerminalV2/pageFatigueDriving";      //分页获取疲劳驾驶列表
    /**
     * Paged endpoint in the "/mobileTerminalV2/" group that starts with pageFatigueDrivingUrl.
     */
    public static final String pageKeyCabinetUrl = baseUrl + "/mobileTerminalV2/pageKeyCabinet";      //分页获取终端柜列表
    /**
     * Detail endpoint of the terminal group. Its segment is the bare word "detail".
     */
    public static final String terminalDetailUrl = baseUrl + "/mobileTerminalV2/detail";      //终端详情
    /**
     * Record read in the terminal group.
     */
    public static final String keyRecordUrl = baseUrl + "/mobileTerminalV2/findKeyRecord";      //获取终端使用记录
    /**
     * Lists the operations; the next field submits the chosen result to the same directory.
     */
    public static final String findOperationUrl = baseUrl + "/mobileTerminalV2/findOperation";      //取得当前登录人对终端可操作的项
    /**
     * Submit counterpart of findOperationUrl, in the same directory.
     */
    public static final String doOperationUrl = baseUrl + "/mobileTerminalV2/doOperation";      //结果提交
    /**
     * Unbind endpoint; bind uses the separate "toBindCar" and "bindCar" segments.
     */
    public static final String unbindCarUrl = baseUrl + "/mobileTerminalV2/unbindCar";      //解绑车辆
    /**
     * Preparatory half of the bind pair. Its segment adds "to" before "BindCar".
     */
    public static final String toBindCarUrl = baseUrl + "/mobileTerminalV2/toBindCar";      //绑定车辆前获取信息
    /**
     * Completing half of the bind pair, in the same "/mobileTerminalV2/" directory.
     */
    public static final String bindCarUrl = baseUrl + "/mobileTerminalV2/bindCar";      //绑定车辆


    //画线用户配置
    public static final String lineDrawUserConfigUrl = baseUrl + "/zkmlperson/mobileTerminal/obtLineDrawUserConfig";

    /**
     * List member of the "/mobileOrderV2/" common-reason set. mobileOwnReasonListUrl is a separate
     * set under "/mobileApplyV2/".
     */
    public static final String commonlyUsedReasonListUrl = baseUrl + "/mobileOrderV2/findCommonlyUsedReasonList";      //获取常用语

    /**
     * Update member of the common-reason set. The four members differ only in the verb part of the
     * segment.
     */
    public static final String updateCommonlyUsedReasonUrl = baseUrl + "/mobileOrderV2/doUpdateCommonlyUsedReason";      //修改常用语

    /**
     * Add member of the same set.
     */
    public static final String addCommonlyUsedReasonUrl = baseUrl + "/mobileOrderV2/doAddCommonlyUsedReason";      //添加常用语

    /**
     * Delete member, completing list, update, add and delete.
     */
    public static final String deleteCommonlyUsedReasonUrl = baseUrl + "/mobileOrderV2/doDeleteCommonlyUsedReason";      //删除常用语

    /**
     * Segment ends in "Setting2"; driverRejectOrderSettingUrl without the "2" is a different
     * address in the same "/mobileDriverV2/" directory.
     */
    public static final String driverRejectOrderSetting2Url = baseUrl + "/mobileDriverV2/obtDriverRejctOrderSetting2";      //驳单设置

    /**
     * Update counterpart of the "Setting2" read above. Both carry the "2" suffix.
     */
    public static final String updateDriverRejectOrderSetting2Url = baseUrl + "/mobileDriverV2/updateDriverRejectOrderSetting2";      //修改驳单设置

    /**
     * "/mobileApplyV2/" endpoint placed between the driver settings and the short-rent block.
     */
    public static final String updateAppointmentOrderUrl = baseUrl + "/mobileApplyV2/doUpdateAppointmentOrder";      //修改预约单

    //短租H5接口
    public static final String shortRentOrderPageUrl = baseUrl + "/mobileShortRentV2/findShortRentOrderWithPage";      //短租分页
    /**
     * Cancel member of the "/mobileShortRentV2/" block that starts with shortRentOrderPageUrl.
     */
    public static final String cancelShortRentOrderUrl = baseUrl + "/mobileShortRentV2/doCancelShortRentOrder";      //短租取消订单
    /**
     * Paged car list in the short-rent block.
     */
    public static final String shortRentCarPageUrl = baseUrl + "/mobileShortRentV2/findShortRentCarWithPage";      //获取短租可选车辆
    /**
     * Dispatch member; the next field changes an existing dispatch.
     */
    public static final String dispatchShortRentOrderUrl = baseUrl + "/mobileShortRentV2/doDispatchShortRentOrder";      //短租派单
    /**
     * Its segment inserts "Update" into the dispatch segment above.
     */
    public static final String updateDispatchShortRentOrderUrl = baseUrl + "/mobileShortRentV2/doUpdateDispatchShortRentOrder";      //短租改派单
    /**
     * Short-rent endpoint whose segment has no "do" or "find" prefix.
     */
    public static final String renewRentOrderUrl = baseUrl + "/mobileShortRentV2/renewRentOrder";      //短租续租
    /**
     * Pick-up member, paired with the return member on the next line.
     */
    public static final String pickUpCarUrl = baseUrl + "/mobileShortRentV2/pickUpCar";      //短租提车
    /**
     * Segment "returnCar" also ends returnCarUrl under "/mvc/app/greenLogisticApp/". The directory
     * keeps the two apart.
     */
    public static final String shortRentReturnCarUrl = baseUrl + "/mobileShortRentV2/returnCar";      //短租还车
    /**
     * Detail read of the short-rent block.
     */
    public static final String shortRentOrderDetailUrl = baseUrl + "/mobileShortRentV2/findShortRentOrderDetail";      //短租订单详情

}
