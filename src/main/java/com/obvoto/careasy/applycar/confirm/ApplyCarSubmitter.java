/*
 * Shows a confirmation dialog that summarises a car-use application and then sends it to the
 * server as a new order or a change to an existing one. showSubmitDialog checks the stopovers,
 * fills the dialog, copies its flags into static fields and builds the JSON payloads. It then
 * wires the submit button to one of two submitOrder overloads: one sends separate start, via and
 * end places, and the route-mode one sends a single address JSON plus an estimated fee. In route
 * mode it also registers this instance as the driving-route listener and starts a search.
 * onGetDrivingRouteResult turns the distance into kilometres and calls fetchEstimateFee, which
 * shows the summed fee and stores it for submission. submitOrder reads the static flags rather
 * than parameters, so they must be set by showSubmitDialog before the submit click.
 */
package com.obvoto.careasy.applycar.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.ServiceCenterFailTipActivity;
import com.obvoto.careasy.applycar.bean.RentOrganListBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DriverRentBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.EstimateFeeDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyCancleOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用车申请订单提交工具类。
 * <p>
 * 封装了申请单最终确认弹窗的展示（{@link #showSubmitDialog}）以及新建/修改订单的提交逻辑。
 * 通过 {@link #newInstance()} 创建实例后，调用 {@link #showSubmitDialog} 展示确认对话框，
 * 用户确认后自动发起网络请求完成提交。
 * <p>
 * 路线规划完成后的里程回调 {@link #onGetDrivingRouteResult} 也在本类中处理，
 * 以根据行驶距离估算费用。
 */
public class ApplyCarSubmitter implements OnGetRoutePlanResultListener {

    /**
     * Set only in route mode; the asynchronous route callback needs it to start the fee request
     * and show messages.
     */
    private Activity activity;
    /**
     * Holds serviceOrganId in route mode; the route callback passes it to fetchEstimateFee as the
     * service organ id.
     */
    private String departureInfo;
    /**
     * Holds endDate in route mode; the route callback passes it to fetchEstimateFee as the end
     * date.
     */
    private String destinationInfo;
    /**
     * Holds startDate in route mode; the route callback passes it to fetchEstimateFee as the start
     * date.
     */
    private String departureTime;
    /**
     * The car types after removing duplicates by carTypeId; fetchEstimateFee matches these against
     * the fee list the server returns.
     */
    private List<CarTypeBean> carTypes;
    /**
     * The fee TextView of the current dialog, kept so the asynchronous fee response can write the
     * formatted amount into it.
     */
    private TextView estimateView;
    /**
     * Starts as the estimateFee argument in route mode, and fetchEstimateFee overwrites it with
     * the one-way sum. The submit handler reads this static field when the button is clicked, not
     * when the dialog is built, so a fee that arrives before the click replaces the value passed
     * in.
     */
    private static String estimateFeeText;
    /**
     * This flag and the static fields below are copied from showSubmitDialog arguments because
     * submitOrder and fetchEstimateFee are static and get no instance. Being static, they hold
     * whatever the most recent showSubmitDialog call stored, across all instances.
     */
    private static boolean ensureScopeShown;
    /**
     * Doubles only the displayed estimate in fetchEstimateFee; the submitted isComeBack value
     * comes from the separate argument.
     */
    private static boolean returnTrip;
    /**
     * Read only when hasDriverOption is true: YES is sent as isNeedDriver, and NO also sends the
     * three associate fields.
     */
    private static boolean needDriver;
    /**
     * Gates the whole isNeedDriver block in both submitOrder overloads and the visibility of the
     * driver row.
     */
    private static boolean hasDriverOption;
    /**
     * Chooses brand-and-model over plain car types for the car JSON, the selectCarType value and
     * the fee endpoint.
     */
    private static boolean useBrandModel;
    /**
     * Routes a change to the refuse endpoints and adds the refuse flags, unless consumerCancel is
     * also set, which is checked first.
     */
    private static boolean refuseFromService;
    /**
     * Takes priority over refuseFromService when choosing the change endpoint, adds the four
     * cancel flags and makes success post the cancel event.
     */
    private static boolean consumerCancel;
    /**
     * Read only when ensureScopeShown is true, to send INSIDE or OUTSIDE as ensureScope.
     */
    private static boolean ensureInside;
    /**
     * When true, both submitOrder overloads send an empty endTime whatever end date was chosen.
     */
    private static boolean endTimeHidden;
    /**
     * When true, subsidyEnsureScope is sent with YES or NO taken from subsidyEnsure; otherwise the
     * key is left out.
     */
    private static boolean subsidyShown;
    private static boolean subsidyEnsure;
    /**
     * Sent as checkUserRealName exactly as passed, even when it is the text null, which the dialog
     * itself hides.
     */
    private static String checkUserName;
    /**
     * The associate person, phone and address are sent only when there is a driver option and no
     * driver is needed.
     */
    private static String associatePeople;
    private static String associatePhone;
    private static String associateAddress;
    /**
     * Set from isHasCheckUserGroup. It selects the law endpoints ahead of the group endpoints and
     * allows lawApplyCheckUserId to be sent.
     */
    private static boolean lawApply;
    /**
     * Only its emptiness is checked: the checker id is sent when this name is not empty.
     */
    private static String lawApplyCheckName;
    private static String lawApplyCheckUserId;
    /**
     * Filled by addAll in showSubmitDialog and never cleared, so a second call on the same
     * instance adds to the entries already there. The route callback passes it to
     * fetchEstimateFee.
     */
    private List<CarTypeBean.brandModelListBean> selectedBrandModels = new ArrayList<>();

    /**
     * Private, so newInstance is the only way to create one.
     */
    private ApplyCarSubmitter() {
    }

    public static ApplyCarSubmitter newInstance() {
        return new ApplyCarSubmitter();
    }

    /**
     * 展示申请单最终确认弹窗
     *
     * @param isNewOrder           是新建订单还是修改订单
     * @param applyId              申请单ID（修改时使用）
     * @param applySn              申请单号（修改时使用）
     * @param activity             当前 Activity
     * @param deptId               部门ID
     * @param deptName             部门名称
     * @param applyUserId          申请人ID
     * @param applyUserRealName    申请人真实姓名
     * @param applyUserPhone       申请人电话
     * @param useCarPersonBeens    用车人列表
     * @param useCarPersonNumber   使用人数
     * @param startTime            开始时间（展示文本）
     * @param startDate            开始时间（接口参数）
     * @param endTime              结束时间（展示文本）
     * @param endDate              结束时间（接口参数）
     * @param startPlace           出发地
     * @param stopoverBeen         经停地列表
     * @param endPlace             目的地
     * @param useScope             用车范围描述
     * @param scope                用车范围类型
     * @param useTimes             用车天数
     * @param useTypeStr           用车类型展示文本
     * @param useType              用车类型（接口参数）
     * @param useReason            用车事由
     * @param beizhu               备注
     * @param carTypeBeens         车型列表
     * @param driverRentBeens      司机列表
     * @param serviceOrganId       服务机构ID（也用于预估费用）
     * @param serviceCompany       服务机构名称
     * @param fixedAddress         固定地址（未提交）
     * @param flyTrainNumber       航班列车号
     * @param isCanSave            是否直接提交（不弹急送提示）
     * @param isHurry              是否急送
     * @param orderNumber          急送提示中使用的次数
     * @param startlat             起点纬度
     * @param startlng             起点经度
     * @param endlat               终点纬度
     * @param endlng               终点经度
     * @param isRouteApply         是否线路申请模式
     * @param estimateFee          预估费用（路线模式下提交使用）
     * @param routeSearch          路线规划搜索实例（路线模式使用）
     * @param isComeBack           是否往返
     * @param isComprehensive      未使用
     * @param checkUserNamePara    审批人姓名
     * @param applyUserJobNo       申请用车人工号
     * @param applyUserDuty        申请用车人职务
     * @param isGongWuNeedDriver   公务用车是否需要司机
     * @param isGongWuHasDriver    公务用车是否有司机选项
     * @param imgUrls              上传的图片URL列表
     * @param applyUserPeople      用车关联人
     * @param applyUserPhone2      用车关联人电话
     * @param applyUserPlace       用车关联人地点
     * @param isUseBrandModel      是否使用品牌型号选择
     * @param isRefuseFromService  是否服务机构拒绝申请
     * @param isApplyTimeHidden    是否隐藏申请用车时间模块
     * @param isEnsureScope        是否展示保障范围
     * @param isEnsureScopeInside  是否内部保障
     * @param isHasNotPerson       是否无用车人（跳过时间校验）
     * @param isConsumerCancel     是否取消使用
     * @param isEndTimeScope       是否隐藏结束时间
     * @param isApplyPublicSalf    是否展示补贴
     * @param isPublicSalfSubsidy  是否补贴
     * @param checkUserNameGroup   集团下部门审批人名称
     * @param checkUserIdGroup     集团下部门审批人ID
     * @param isHasCheckUserGroup  集团下是否有审批人
     * @param serviceOrganIdGroup  用车人领导ID
     * @param cooperationDTOGroup  意向租车企业
     * @param intendentOrganDTOC   用车人联系人ID
     * @param cooperationIdGroup   是否使用集团提交接口
     */
    public void showSubmitDialog(
            boolean isNewOrder, final String applyId, final String applySn,
            final Activity activity,
            final String deptId, final String deptName,
            final String applyUserId, final String applyUserRealName, final String applyUserPhone,
            final List<UseCarPersonBean> useCarPersonBeens, final String useCarPersonNumber,
            final String startTime, final String startDate, final String endTime, final String endDate,
            final String startPlace, final List<StopoverBean> stopoverBeen, final String endPlace,
            final String useScope, final String scope, final String useTimes,
            final String useTypeStr, final String useType, final String useReason, final String beizhu,
            final List<CarTypeBean> carTypeBeens, final List<DriverRentBean> driverRentBeens,
            final String serviceOrganId, final String serviceCompany, final String fixedAddress, final String flyTrainNumber,
            final boolean isCanSave, final boolean isHurry, final String orderNumber,
            final String startlat, final String startlng, final String endlat, final String endlng,
            final boolean isRouteApply, final String estimateFee, final RoutePlanSearch routeSearch,
            final boolean isComeBack, final String isComprehensive,
            final String checkUserNamePara, final String applyUserJobNo, final String applyUserDuty,
            final boolean isGongWuNeedDriver, final boolean isGongWuHasDriver, List<String> imgUrls,
            String applyUserPeople, String applyUserPhone2, String applyUserPlace,
            final boolean isUseBrandModel, boolean isRefuseFromService, boolean isApplyTimeHidden,
            boolean isEnsureScope, final boolean isEnsureScopeInside, boolean isHasNotPerson,
            final boolean isConsumerCancel, final boolean isEndTimeScope,
            boolean isApplyPublicSalf, boolean isPublicSalfSubsidy,
            String checkUserNameGroup, final String checkUserIdGroup, final boolean isHasCheckUserGroup,
            final String serviceOrganIdGroup,
            final RentOrganListBean cooperationDTOGroup, final String intendentOrganDTOC,
            final boolean cooperationIdGroup) {

        // Every stopover must have a non-blank address before the dialog is built; the first blank
        // one shows a toast and stops. Route mode reads the address from the TextView and the
        // other mode from the EditText, and an empty list passes.
        if (isRouteApply) {
            for (int i = 0; i < stopoverBeen.size(); i++) {
                StopoverBean s = stopoverBeen.get(i);
                String address = s.getStopoverTextView().getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    CommonUtils.showToast(activity, R.string.stopover_completed);
                    return;
                }
            }
        } else {
            for (int j = 0; j < stopoverBeen.size(); j++) {
                StopoverBean s = stopoverBeen.get(j);
                String address = s.getStopoverEditText().getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    CommonUtils.showToast(activity, R.string.stopover_completed);
                    return;
                }

            }
        }

        // The same Dialog object is later handed to submitOrder so the response handler can
        // dismiss it.
        final View view = View.inflate(activity, R.layout.applycar_car_easy_apply_car_reconfig_sure_dialog, null);
        final Dialog dialog = CommonUtils.createDialog(activity, view, 1.0f);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(activity.getString(R.string.please_check_order_detail));
        TextView requestDept = (TextView) view.findViewById(R.id.request_car_dept_dialog);//申请用车部门
        TextView requestPhone = (TextView) view.findViewById(R.id.request_car_phone_dialog);//申请用车人联系电话
        TextView useCarPerson = (TextView) view.findViewById(R.id.use_car_person_dialog);//用车人
        TextView usePersonNum = (TextView) view.findViewById(R.id.use_person_num_dialog);//用车人数
        TextView startTimeVal = (TextView) view.findViewById(R.id.start_time_dialog);//开始时间
        TextView endTimeVal = (TextView) view.findViewById(R.id.end_time_dialog);//结束时间
        LinearLayout ll_end_time = (LinearLayout) view.findViewById(R.id.ll_end_time);//结束时间
        TextView startPlaceVal = (TextView) view.findViewById(R.id.start_place_dialog);//出发地
        TextView stopOverPlace = (TextView) view.findViewById(R.id.stopover_place_dialog);//经停点
        LinearLayout stopoverLinearLayout = (LinearLayout) view.findViewById(R.id.stopoverLinearLayout);//经停点整体布局
        TextView endPlaceVal = (TextView) view.findViewById(R.id.end_place_dialog);//目的地
        TextView useScopeVal = (TextView) view.findViewById(R.id.use_scope_dialog);//用车范围
        TextView useTimesVal = (TextView) view.findViewById(R.id.use_duration_dialog);//用车天数
        TextView useCarTypeVal = (TextView) view.findViewById(R.id.use_car_type_dialog);//用车类别
        TextView useReasonVal = (TextView) view.findViewById(R.id.use_car_reason_dialog);//用车事由
        TextView useBeizhuVal = (TextView) view.findViewById(R.id.use_car_beizhu_dialog);//备注
        final LinearLayout ll_fly_train = (LinearLayout) view.findViewById(R.id.ll_fly_train);//航班/列车号
        final TextView useFlyTrainVal = (TextView) view.findViewById(R.id.use_fly_train_dialog);//航班/列车号
        TextView useSelectCarVal = (TextView) view.findViewById(R.id.use_selected_car_dialog);//指定车辆
        TextView useSelectDriverVal = (TextView) view.findViewById(R.id.use_car_selected_driver_dialog);//指定司机
        final LinearLayout ll_user = (LinearLayout) view.findViewById(R.id.ll_user);//用车人

        final Button submit_dialog = (Button) view.findViewById(R.id.submit_dialog);
        Button cancel_btn = (Button) view.findViewById(R.id.cancel_button);

        final View divide_fee = view.findViewById(R.id.divide_fee);//分割线是否显示
        final LinearLayout ll_estimate = (LinearLayout) view.findViewById(R.id.ll_estimate);//预估费用是否显示
        final TextView tv_estimate = (TextView) view.findViewById(R.id.tv_estimate);//预估费用
        //往返单程
        final LinearLayout ll_wf = (LinearLayout) view.findViewById(R.id.ll_wf);//往返单程是否显示
        final TextView tv_wf = (TextView) view.findViewById(R.id.tv_wf);//往返单程
        View divide_wf = view.findViewById(R.id.divide_wf);//往返单程下分割线
        final LinearLayout ll_pic = (LinearLayout) view.findViewById(R.id.ll_pic);//审批图片是否显示
        final LinearLayout ll_qianpi = (LinearLayout) view.findViewById(R.id.ll_qianpi);//审批是否显示
        final TextView tv_qianpi = (TextView) view.findViewById(R.id.tv_qianpi);//审批
        final TextView tv_fee_type = (TextView) view.findViewById(R.id.tv_fee_type);//费用单双程
        final LinearLayout ll_peibeidriver = (LinearLayout) view.findViewById(R.id.ll_peibeidriver);//是否配备司机
        final TextView tv_peibeidriver = (TextView) view.findViewById(R.id.tv_peibeidriver);//是否配备司机
        View divide_peibeidriver = view.findViewById(R.id.divide_peibeidriver);//是否配备司机下方分割线
        NoScrollGridView gridview = (NoScrollGridView) view.findViewById(R.id.picgridView);//图片列表

        // 申请用车时间段
        LinearLayout ll_applyusetime = (LinearLayout) view.findViewById(R.id.ll_apply_use_time);
        // 保障范围
        LinearLayout ll_protection = (LinearLayout) view.findViewById(R.id.ll_protection);
        TextView tv_protection = (TextView) view.findViewById(R.id.tv_ensure_scope);


        final LinearLayout ll_user_num_tip = (LinearLayout) view.findViewById(R.id.ll_user_num_tip);
        final TextView tv_user_num_tip = (TextView) view.findViewById(R.id.tv_user_num_tip);

        LinearLayout ll_subsidy = (LinearLayout) view.findViewById(R.id.ll_subsidy);
        TextView tv_subsidy = (TextView) view.findViewById(R.id.tv_subsidy);

        LinearLayout ll_checker = (LinearLayout) view.findViewById(R.id.ll_checker);
        TextView tv_checker = (TextView) view.findViewById(R.id.tv_checker);

        LinearLayout ll_comprehensive_support = (LinearLayout) view.findViewById(R.id.ll_comprehensive_support);
        TextView tv_comprehensive_support_company = (TextView) view.findViewById(R.id.tv_comprehensive_support_company);

        // The comprehensive-support row is made visible only when an intended rent organ with a
        // non-empty name exists; otherwise its visibility is left untouched.
        if(cooperationDTOGroup != null){
            String companyName = cooperationDTOGroup.getOrganName();
            if(!JsonUtils.isEmpty(companyName)){
                tv_comprehensive_support_company.setText(StringDisplayUtil.toDisplayText(companyName));
                ll_comprehensive_support.setVisibility(View.VISIBLE);
            }
        }

        // The group checker row needs both the flag and a non-empty name; if either is missing,
        // both the row and its text are hidden.
        if(isHasCheckUserGroup && !JsonUtils.isEmpty(checkUserNameGroup)){
            ll_checker.setVisibility(View.VISIBLE);
            tv_checker.setVisibility(View.VISIBLE);
            tv_checker.setText(StringDisplayUtil.toDisplayText(checkUserNameGroup));
        } else{
            ll_checker.setVisibility(View.GONE);
            tv_checker.setVisibility(View.GONE);
        }

        // The subsidy row shows shi or fou from isPublicSalfSubsidy, and is hidden entirely when
        // the subsidy option is off.
        if(isApplyPublicSalf){
            ll_subsidy.setVisibility(View.VISIBLE);
            if(isPublicSalfSubsidy){
                tv_subsidy.setText(activity.getString(R.string.shi));
            } else{
                tv_subsidy.setText(activity.getString(R.string.fou));
            }
        } else{
            ll_subsidy.setVisibility(View.GONE);
        }

        // These statics must be written before the submit click, because submitOrder reads them
        // instead of taking the values as parameters.
        lawApply = isHasCheckUserGroup;
        lawApplyCheckName = checkUserNameGroup;
        lawApplyCheckUserId = checkUserIdGroup;
        ensureInside = isEnsureScopeInside;
        ensureScopeShown = isEnsureScope;
        endTimeHidden = isEndTimeScope;
        // The protection text is set whichever way ensureScope shows; visibility is decided
        // separately just below.
        if (isEnsureScopeInside) {
            tv_protection.setText(activity.getString(R.string.scope_protection_nei));
        } else {
            tv_protection.setText(activity.getString(R.string.scope_protection_wai));
        }
        if (isEnsureScope) {
            ll_protection.setVisibility(View.VISIBLE);
        } else {
            ll_protection.setVisibility(View.GONE);
        }

        if (isApplyTimeHidden) {
            ll_applyusetime.setVisibility(View.GONE);
        } else {
            ll_applyusetime.setVisibility(View.VISIBLE);
        }

        // These rows are forced visible first; the image and checker checks further down may hide
        // ll_pic and ll_qianpi again.
        ll_wf.setVisibility(View.VISIBLE);
        ll_pic.setVisibility(View.VISIBLE);
        divide_wf.setVisibility(View.VISIBLE);
        ll_qianpi.setVisibility(View.VISIBLE);

        // Sets both the trip label and the one-way or two-way fee caption, and stores the flag
        // that fetchEstimateFee uses to double the shown amount.
        returnTrip = isComeBack;
        if (isComeBack) {//往返
            tv_wf.setText(activity.getString(R.string.wangfang));
            tv_wf.setTextColor(activity.getResources().getColor(R.color.c5));
            tv_fee_type.setText(activity.getString(R.string.fee_estimate_double));
        } else {//单程
            tv_wf.setText(activity.getString(R.string.dancheng));
            tv_wf.setTextColor(activity.getResources().getColor(R.color.c9));
            tv_fee_type.setText(activity.getString(R.string.fee_estimate_dan));
        }

        // Shows whether a driver is provided; the row itself is visible only when
        // isGongWuHasDriver is true.
        if (isGongWuNeedDriver) {
            tv_peibeidriver.setText(activity.getString(R.string.shi));
            tv_peibeidriver.setTextColor(activity.getResources().getColor(R.color.c5));
        } else {
            tv_peibeidriver.setText(activity.getString(R.string.fou));
            tv_peibeidriver.setTextColor(activity.getResources().getColor(R.color.c9));
        }

        if (isGongWuHasDriver) {
            ll_peibeidriver.setVisibility(View.VISIBLE);
            divide_peibeidriver.setVisibility(View.VISIBLE);
        } else {
            ll_peibeidriver.setVisibility(View.GONE);
            divide_peibeidriver.setVisibility(View.GONE);
        }

        // With no car user, the driver and protection rows are hidden whatever was decided above.
        // Only visibility changes, so the flags are still sent.
        if(isHasNotPerson) {
            ll_peibeidriver.setVisibility(View.GONE);
            ll_protection.setVisibility(View.GONE);
        }

        needDriver = isGongWuNeedDriver;
        hasDriverOption = isGongWuHasDriver;
        useBrandModel = isUseBrandModel;
        refuseFromService = isRefuseFromService;
        consumerCancel = isConsumerCancel;
        subsidyShown = isApplyPublicSalf;
        subsidyEnsure = isPublicSalfSubsidy;

        // A null or empty URL list hides the picture row, and the grid adapter is attached only
        // when at least one image exists.
        List<ImageDetailBean> imgDatas = new ArrayList<>();
        // 动态添加图片
        if (imgUrls == null || imgUrls.size() == 0) {
            ll_pic.setVisibility(View.GONE);
        } else {
            ll_pic.setVisibility(View.VISIBLE);
            for (int i = 0; i < imgUrls.size(); i++) {
                ImageDetailBean imageDetailBean = new ImageDetailBean();
                imageDetailBean.setImgUrl(imgUrls.get(i));
                imgDatas.add(imageDetailBean);
            }
        }
        if (imgDatas.size() != 0) {
            ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(activity, imgDatas, false);
            gridview.setAdapter(imagePreviewAdapter);
        }

        // This joined string is what submitOrder sends as imgUrl, and it is sent only when it is
        // not empty and not the text null.
        final String imgUrlTemp = CommonUtils.joinPaths(imgUrls);

        // A blank checker name or the text null hides the row, but the raw value is still stored
        // in checkUserName on the next line and submitted.
        if (TextUtils.isEmpty(checkUserNamePara) || TextUtils.equals("null", checkUserNamePara)) {
            tv_qianpi.setText("");
            ll_qianpi.setVisibility(View.GONE);
        } else {
            tv_qianpi.setText(checkUserNamePara);
            ll_qianpi.setVisibility(View.VISIBLE);
        }
        checkUserName = checkUserNamePara;

        // The flight or train row appears only for a real number; blank or the text null hides it.
        if (TextUtils.isEmpty(flyTrainNumber) || "null".equals(flyTrainNumber)) {
            ll_fly_train.setVisibility(View.GONE);
        } else {
            useFlyTrainVal.setText(flyTrainNumber);
            ll_fly_train.setVisibility(View.VISIBLE);
        }

        // The department row shows the applicant's real name; deptName is only submitted, never
        // displayed.
        requestDept.setText(applyUserRealName);
        requestPhone.setText(applyUserPhone);
        String useCarPersonTemp = "";
        //拼接用车人姓名
        for (int p = 0; p < useCarPersonBeens.size(); p++) {
            UseCarPersonBean ucResultBean = useCarPersonBeens.get(p);

            useCarPersonTemp += ucResultBean.getUserRealName();
            if (p != useCarPersonBeens.size() - 1) {
                useCarPersonTemp += "，";
            }
        }
        // An empty joined string, or one equal to the text null, hides the user row.
        if (TextUtils.isEmpty(useCarPersonTemp) || TextUtils.equals("null", useCarPersonTemp)) {
            useCarPerson.setText("");
            ll_user.setVisibility(View.GONE);
        } else {
            useCarPerson.setText(useCarPersonTemp);
            ll_user.setVisibility(View.VISIBLE);
        }
        usePersonNum.setText(useCarPersonNumber);
        startTimeVal.setText(startTime);
        // Hiding the end time clears the text and collapses its row; submitOrder separately sends
        // an empty endTime through endTimeHidden.
        if(isEndTimeScope){
            endTimeVal.setText("");
            ll_end_time.setVisibility(View.GONE);
        }else{
            endTimeVal.setText(endTime);
        }
        startPlaceVal.setText(startPlace);

        // Stopovers are joined the same way, taking text from the TextView in route mode or from
        // the EditText otherwise. An empty list hides the stopover row.
        String stopOverTemp = "";
        for (int s = 0; s < stopoverBeen.size(); s++) {
            StopoverBean stopoverResultBean = stopoverBeen.get(s);
            if (isRouteApply) {
                stopOverTemp += stopoverResultBean.getStopoverTextView().getText().toString().trim();
            } else {
                stopOverTemp += stopoverResultBean.getStopoverEditText().getText().toString().trim();
            }
            if (s != stopoverBeen.size() - 1) {
                stopOverTemp += "，";
            }

        }
        if (TextUtils.isEmpty(stopOverTemp)) {
            stopoverLinearLayout.setVisibility(View.GONE);
        } else {
            stopoverLinearLayout.setVisibility(View.VISIBLE);
            stopOverPlace.setText(stopOverTemp);
        }

        endPlaceVal.setText(endPlace);
        useScopeVal.setText(useScope);
        useTimesVal.setText(useTimes);
        useCarTypeVal.setText(useTypeStr);
        useReasonVal.setText(useReason);
        useBeizhuVal.setText(beizhu);

        //车型去重
        List<CarTypeBean> carTypeResultBean_temp = new ArrayList<>();
        for (int c = 0; c < carTypeBeens.size(); c++) {
            CarTypeBean ctResultBean = carTypeBeens.get(c);
            if (c == 0) {
                carTypeResultBean_temp.add(ctResultBean);
            } else {
                boolean existent = false;
                for (int a = 0; a < carTypeResultBean_temp.size(); a++) {
                    String cartypeId = carTypeBeens.get(c).getCarTypeId();
                    String cartypeId_temp = carTypeResultBean_temp.get(a).getCarTypeId();
                    if (TextUtils.equals(cartypeId, cartypeId_temp)) {
                        existent = true;
                        break;
                    }
                }
                if(!existent){
                    carTypeResultBean_temp.add(ctResultBean);
                }

            }

        }


        String carTypeTemp = "";
        List<CarTypeBean.brandModelListBean> brandModelListBeens = new ArrayList<>();
        // In brand-model mode the brand/model entries are collected from the de-duplicated types;
        // otherwise only the car type names are joined.
        if (isUseBrandModel) {
            CommonUtils.collectBrandModels(brandModelListBeens, carTypeResultBean_temp);
        } else {
            for (int f = 0; f < carTypeResultBean_temp.size(); f++) {
                CarTypeBean ctResultBean = carTypeResultBean_temp.get(f);
                carTypeTemp += ctResultBean.getCarType();
                if (f != carTypeResultBean_temp.size() - 1) {
                    carTypeTemp += "，";
                }
            }
        }

        // Each entry is shown as brand, then model, then an asterisk and the count, and entries
        // are separated by semicolons. For example brand X, model Y and count 2 followed by Z, W
        // and count 1 give XY*2;ZW*1, and a blank or null brand or model becomes empty.
        if (isUseBrandModel) {
            String brandAndModels = "";
            for (int d = 0; d < brandModelListBeens.size(); d++) {
                String brandName = brandModelListBeens.get(d).getBrandName();
                String modelName = brandModelListBeens.get(d).getModelName();
                String numStr = "" + brandModelListBeens.get(d).getSelectedCount();
                if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                    brandName = "";
                }
                if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                    modelName = "";
                }
                if (TextUtils.isEmpty(numStr) || "null".equals(numStr)) {
                    numStr = "1";
                }
                if (d == brandModelListBeens.size() - 1) {
                    brandAndModels = brandAndModels + brandName + modelName + "*" + numStr;
                } else {
                    brandAndModels = brandAndModels + brandName + modelName + "*" + numStr + ";";
                }
            }

            // The same brand-model entries are copied to the instance so the later route callback
            // can match fees against them.
            useSelectCarVal.setText(brandAndModels);
            //保存所选品牌型号，用于计算预估费用
            selectedBrandModels.addAll(brandModelListBeens);

        } else {
            useSelectCarVal.setText(carTypeTemp);
        }

        //获取司机
        String driverTemp = "";
        // Driver names are joined with a full-width comma; an empty list leaves the driver text
        // empty but its row stays as the layout defines it.
        for (int e = 0; e < driverRentBeens.size(); e++) {
            DriverRentBean drResultBean = driverRentBeens.get(e);
            driverTemp += drResultBean.getDriverName();
            if (e != driverRentBeens.size() - 1) {
                driverTemp += "，";
            }

        }
        useSelectDriverVal.setText(driverTemp);

        // Route mode keeps these inputs on the instance because the fee is fetched later, from the
        // asynchronous route callback, not here.
        if (isRouteApply) {

            // departureInfo gets serviceOrganId and destinationInfo gets endDate; the route
            // callback passes them on as the service id and the end date.
            departureInfo = serviceOrganId;
            departureTime = startDate;
            destinationInfo = endDate;
            carTypes = carTypeResultBean_temp;
            this.activity = activity;
            this.estimateView = tv_estimate;
            estimateFeeText = estimateFee;

            divide_fee.setVisibility(View.VISIBLE);
            ll_estimate.setVisibility(View.VISIBLE);

            //设置搜索监听
            routeSearch.setOnGetRoutePlanResultListener(this);
            //发起搜索
            //获取出发地坐标
            PlanNode stNode = null;
            // A start node is built only when both coordinates are non-blank and not the text
            // null. Non-numeric text makes Double.valueOf throw NumberFormatException, which is
            // not caught here.
            if (!TextUtils.isEmpty(startlat) && !TextUtils.equals("null", startlat) && !TextUtils.isEmpty(startlng) && !TextUtils.equals("null", startlng)) {
                double startlatitude = Double.valueOf(startlat);
                double startlongitude = Double.valueOf(startlng);
                stNode = PlanNode.withLocation(new LatLng(startlatitude, startlongitude));
            }

            //获取目的坐标
            PlanNode enNode = null;
            // The end node follows the same rule; without it planDrivingRoute starts no search and
            // no fee is fetched.
            if (!TextUtils.isEmpty(endlng) && !TextUtils.equals("null", endlng) && !TextUtils.isEmpty(endlat) && !TextUtils.equals("null", endlat)) {
                double endlatitude = Double.valueOf(endlat);
                double endlongitude = Double.valueOf(endlng);
                enNode = PlanNode.withLocation(new LatLng(endlatitude, endlongitude));
            }


            // If either node is null, no callback arrives and the fee view keeps its layout text
            // while estimateFeeText stays at the passed value.
            planDrivingRoute(routeSearch, stopoverBeen, stNode, enNode);

        } else {
            // Outside route mode the fee row and its divider are hidden, and no route search or
            // fee request is made.
            divide_fee.setVisibility(View.GONE);
            ll_estimate.setVisibility(View.GONE);
        }

        // Stored for submitOrder, which sends them only when there is a driver option and no
        // driver is needed.
        associatePeople = applyUserPeople;
        associatePhone = applyUserPhone2;
        associateAddress = applyUserPlace;

        //校验使用人数和乘车人数是否匹配，座位数缺失或无效时不做校验
        int carPersonNum = 0;
        // Total seats of the selected cars; 0 means unknown and turns off the passenger check
        // below.
        int selectedCarTypeNumber = 0;
        // Non-numeric user counts leave carPersonNum at 0, which also turns the check off.
        try {
            carPersonNum = Integer.parseInt(useCarPersonNumber);
        } catch (NumberFormatException ignore) {
        }
        // Seats are summed as seat number times selected count for each brand-model entry. Any
        // blank or non-numeric seat number resets the total to 0 and stops the loop, so one
        // unknown entry disables the whole check. For example 5 seats × 2 plus 7 seats × 1 gives
        // 17.
        if (isUseBrandModel) {
            if (brandModelListBeens.size() != 0) {
                for (int a = 0; a < brandModelListBeens.size(); a++) {

                    String seatNumStr = brandModelListBeens.get(a).getSeatNum();
                    int selectedNum = brandModelListBeens.get(a).getSelectedCount();
                    if (JsonUtils.isEmpty(seatNumStr)) {
                        selectedCarTypeNumber = 0;
                        break;
                    }
                    try {
                        selectedCarTypeNumber += Integer.parseInt(seatNumStr) * selectedNum;
                    } catch (NumberFormatException e) {
                        selectedCarTypeNumber = 0;
                        break;
                    }
                }

            }
        }else{
            // The same seat sum over the de-duplicated car types, with the same reset to 0 on any
            // blank or non-numeric seat number.
            if (carTypeResultBean_temp.size() != 0) {
                for (int a = 0; a < carTypeResultBean_temp.size(); a++) {

                    String seatNumStr = carTypeResultBean_temp.get(a).getSeatNum();
                    int selectedNum = carTypeResultBean_temp.get(a).getSelectedCount();
                    if (JsonUtils.isEmpty(seatNumStr)) {
                        selectedCarTypeNumber = 0;
                        break;
                    }
                    try {
                        selectedCarTypeNumber += Integer.parseInt(seatNumStr) * selectedNum;
                    } catch (NumberFormatException e) {
                        selectedCarTypeNumber = 0;
                        break;
                    }
                }

            }
        }


        // The warning appears only when both numbers are known and the passengers exceed the
        // seats. For example 18 passengers against 17 seats shows the tip with 18 and 17, while 17
        // against 17 fits. It is only a warning and does not block submission.
        boolean isFit = true;
        if (carPersonNum == 0 || selectedCarTypeNumber == 0) {
            isFit = true;
        } else {
            if (carPersonNum > selectedCarTypeNumber) {
                isFit = false;
            } else {
                isFit = true;
            }
        }

        if (!isFit) {
            ll_user_num_tip.setVisibility(View.VISIBLE);
            tv_user_num_tip.setText(activity.getString(R.string.apply_user_num_tip, carPersonNum + "", selectedCarTypeNumber + ""));
        } else {
            ll_user_num_tip.setVisibility(View.GONE);
        }


        // The JSON payloads are built once here and captured by the click handler. The car JSON
        // reads the static useBrandModel, which was set above, so that assignment must stay before
        // this line.
        final String useCarPersonBeensTemp = CarJsonBuilder.usePersonDetailsJson(useCarPersonBeens);//获取json
        final String carTypeBeensTemp = useBrandModel ? CarJsonBuilder.brandModelDetailsJson(brandModelListBeens) : CarJsonBuilder.selectedCarTypesJson(carTypeResultBean_temp);
        final String driverRentBeensTemp = CarJsonBuilder.driverRentJson(driverRentBeens);
        // Only one of these is non-empty: driversJson carries the EditText stopovers outside route
        // mode, and driversJson2 carries the whole route with coordinates in route mode.
        final String driversJson = isRouteApply ? "" : CarJsonBuilder.stopoverEditAddressesJson(stopoverBeen);
        final String driversJson2 = isRouteApply ? CarJsonBuilder.routeWithStopoversJson(startPlace, startlat, startlng, stopoverBeen, endPlace, endlat, endlng) : "";

        // A parse failure or an empty startDate leaves dStartTime null, which is then passed to
        // the DateUtils checks as it is.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dStartTime = null;
        try {
            if (!TextUtils.isEmpty(startDate)) {
                dStartTime = timeFormat.parse(startDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //开始时间可用但提前量不足时提示
        if ((isHasNotPerson || DateUtils.isStartTimeValid(dStartTime, 0, activity))
                && !DateUtils.isAheadMinutes(dStartTime, 120, activity)) {
            // A toast only; the dialog stays usable and the start time is checked again when
            // submit is clicked.
            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.messageusecarhurry));
        }

        // Final copies so the anonymous click listeners can capture the address JSON for each
        // mode.
        final String addressJson = driversJson2;
        final String addressJson1 = driversJson;
        submit_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            //发出申请
            public void onClick(View v) {

                //无用车人时不校验开始时间
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // Parses the start time again at click time, so the validity check reflects the
                // moment of submission rather than when the dialog was built.
                Date dStartTime = null;
                try {
                    if (!TextUtils.isEmpty(startDate)) {
                        dStartTime = timeFormat.parse(startDate);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // With a car user, an invalid start time returns without submitting and without
                // dismissing the dialog; with no car user the check is skipped.
                if (!isHasNotPerson && !DateUtils.isStartTimeValid(dStartTime, 0, activity)) {
                    return;
                }

                // isCanSave submits at once. Route mode calls the overload that takes the single
                // address JSON and the fee, and the other mode calls the one with separate start,
                // via and end places.
                if (isCanSave == true) {
                    if (isRouteApply) {
                        // estimateFeeText is read from the static field at this moment, so it
                        // holds the route estimate if the fee request has already answered.
                        submitOrder(isNewOrder, applyId, applySn, scope, deptId, deptName, applyUserId, applyUserRealName, applyUserPhone,
                                useCarPersonBeensTemp, useCarPersonNumber, startDate, endDate, useTimes, useType, useReason,
                                carTypeBeensTemp, beizhu, driverRentBeensTemp, addressJson,
                                serviceOrganId, serviceCompany, fixedAddress, isHurry, flyTrainNumber, activity, dialog, estimateFeeText, isComeBack, imgUrlTemp, applyUserJobNo, applyUserDuty, isHasNotPerson, serviceOrganIdGroup, cooperationDTOGroup, intendentOrganDTOC, cooperationIdGroup);

                    } else {
                        submitOrder(isNewOrder, applyId, applySn, scope, deptId, deptName, applyUserId, applyUserRealName, applyUserPhone,
                                useCarPersonBeensTemp, useCarPersonNumber, startDate, endDate, useTimes, useType, useReason,
                                carTypeBeensTemp, beizhu, driverRentBeensTemp, startPlace, addressJson1, endPlace,
                                serviceOrganId, serviceCompany, fixedAddress, isHurry, flyTrainNumber, activity, dialog, isComeBack, imgUrlTemp, applyUserJobNo, applyUserDuty, isHasNotPerson, serviceOrganIdGroup, cooperationDTOGroup, intendentOrganDTOC, cooperationIdGroup);

                    }

                } else {
                    // An urgent order that cannot save directly asks for a second confirmation
                    // showing orderNumber minus one. For example orderNumber 3 shows 2; a
                    // non-numeric orderNumber makes parseInt throw.
                    if (isHurry) {//急送，需要加上提示语
                        final View view1 = View.inflate(activity, R.layout.car_easy_common_dialog, null);
                        final Dialog dialog1 = CommonUtils.showSizedDialog(activity, view1, 1.0f, 0.5f);
                        TextView message = (TextView) view1.findViewById(R.id.tv_content);
                        Button cancel = (Button) view1.findViewById(R.id.bt_cancle);
                        Button sure = (Button) view1.findViewById(R.id.bt_sure);

                        message.setText(activity.getString(R.string.jidanmsg) + (Integer.parseInt(orderNumber) - 1) + activity.getString(R.string.ci));
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes only this inner prompt, and the confirmation
                                // dialog stays open.
                                dialog1.dismiss();

                            }
                        });
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            //提交
                            public void onClick(View v) {
                                // Confirming closes the inner prompt first and then sends the same
                                // request the direct path would send.
                                dialog1.dismiss();//取消对话框
                                if (isRouteApply) {
                                    submitOrder(isNewOrder, applyId, applySn, scope, deptId, deptName, applyUserId, applyUserRealName, applyUserPhone,
                                            useCarPersonBeensTemp, useCarPersonNumber, startDate, endDate, useTimes, useType, useReason,
                                            carTypeBeensTemp, beizhu, driverRentBeensTemp,
                                            addressJson, serviceOrganId, serviceCompany, fixedAddress, isHurry, flyTrainNumber, activity, dialog, estimateFeeText, isComeBack, imgUrlTemp, applyUserJobNo, applyUserDuty, isHasNotPerson, serviceOrganIdGroup, cooperationDTOGroup, intendentOrganDTOC, cooperationIdGroup);

                                } else {
                                    submitOrder(isNewOrder, applyId, applySn, scope, deptId, deptName, applyUserId, applyUserRealName, applyUserPhone,
                                            useCarPersonBeensTemp, useCarPersonNumber, startDate, endDate, useTimes, useType, useReason,
                                            carTypeBeensTemp, beizhu, driverRentBeensTemp, startPlace, addressJson1, endPlace,
                                            serviceOrganId, serviceCompany, fixedAddress, isHurry, flyTrainNumber, activity, dialog, isComeBack, imgUrlTemp, applyUserJobNo, applyUserDuty, isHasNotPerson, serviceOrganIdGroup, cooperationDTOGroup, intendentOrganDTOC, cooperationIdGroup);

                                }
                            }
                        });


                    } else {
                        // A non-urgent order submits at once, exactly as the isCanSave branch
                        // does.
                        if (isRouteApply) {
                            submitOrder(isNewOrder, applyId, applySn, scope, deptId, deptName, applyUserId, applyUserRealName, applyUserPhone,
                                    useCarPersonBeensTemp, useCarPersonNumber, startDate, endDate, useTimes, useType, useReason,
                                    carTypeBeensTemp, beizhu, driverRentBeensTemp, addressJson,
                                    serviceOrganId, serviceCompany, fixedAddress, isHurry, flyTrainNumber, activity, dialog, estimateFeeText, isComeBack, imgUrlTemp, applyUserJobNo, applyUserDuty, isHasNotPerson, serviceOrganIdGroup, cooperationDTOGroup, intendentOrganDTOC, cooperationIdGroup);

                        } else {
                            submitOrder(isNewOrder, applyId, applySn, scope, deptId, deptName, applyUserId, applyUserRealName, applyUserPhone,
                                    useCarPersonBeensTemp, useCarPersonNumber, startDate, endDate, useTimes, useType, useReason,
                                    carTypeBeensTemp, beizhu, driverRentBeensTemp, startPlace, addressJson1, endPlace,
                                    serviceOrganId, serviceCompany, fixedAddress, isHurry, flyTrainNumber, activity, dialog, isComeBack, imgUrlTemp, applyUserJobNo, applyUserDuty, isHasNotPerson, serviceOrganIdGroup, cooperationDTOGroup, intendentOrganDTOC, cooperationIdGroup);

                        }
                    }

                }
            }
        });

        // Cancel only dismisses the dialog; no request is sent and the static flags stay as set.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 开始驾车路线搜索
     */
    private void planDrivingRoute(RoutePlanSearch routeSearch, List<StopoverBean> stopoverBeen, PlanNode stNode, PlanNode enNode) {

        // Stopovers without usable coordinates are skipped, and the rest are passed through in
        // list order. A null or empty list leaves the pass-by list empty.
        List<PlanNode> stopoverNodes = new ArrayList<>();
        if (stopoverBeen == null || stopoverBeen.size() == 0) {

        } else {
            for (int d = 0; d < stopoverBeen.size(); d++) {
                if (TextUtils.isEmpty(stopoverBeen.get(d).getLat()) || TextUtils.equals("null", stopoverBeen.get(d).getLat()) || TextUtils.isEmpty(stopoverBeen.get(d).getLng()) || TextUtils.equals("null", stopoverBeen.get(d).getLng())) {
                    continue;
                }
                PlanNode stopoverNode = PlanNode.withLocation(new LatLng(Double.valueOf(stopoverBeen.get(d).getLat()), Double.valueOf(stopoverBeen.get(d).getLng())));
                stopoverNodes.add(stopoverNode);
            }

        }

        // The search runs only when both ends exist; the listener was already set by the caller,
        // so nothing calls back when it is skipped.
        if (stNode != null && enNode != null) {
            routeSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(stNode).to(enNode).passBy(stopoverNodes));
        }
    }

    /**
     * 获取预估费用
     *
     * @param activity            上下文
     * @param serviceId           服务机构ID
     * @param startDate           开始时间
     * @param endDate             结束时间
     * @param estimateMile        预估里程
     * @param selectedCarTypes    已选车型
     * @param tv_estimate         展示预估费用的控件
     * @param selectedBrandModels 已选品牌型号
     */
    private static void fetchEstimateFee(
            final Activity activity,
            String serviceId, String startDate, String endDate,
            String estimateMile, final List<CarTypeBean> selectedCarTypes,
            final TextView tv_estimate, final List<CarTypeBean.brandModelListBean> selectedBrandModels) {
        // The fee request sends the service organ, the dates and the distance in kilometres, plus
        // two fixed values telling the server how to compute the fee.
        final Map<String, Object> param = new HashMap<String, Object>();

        param.put("serviceOrganId", serviceId);
        param.put("isConfigureEstimateFee", "YES");
        param.put("feeComputeType", "SHORTRENT");
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        param.put("estimateMile", estimateMile);

        // Request type 2 is used here, while submitOrder uses 0.
        HttpRequestTask2 searchTask = new HttpRequestTask2(activity, null);
        searchTask.setRequestType(2);
        searchTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> header) {
                String resultCode = result.get("result").toString();
                if ("success".equals(resultCode)) {
                    // The fee list is read from model.list in the response; a null or empty list
                    // returns early and leaves the displayed fee and estimateFeeText unchanged.
                    List<CarTypeBean> carTypeResultBeens = JsonUtils.fromJson(JsonUtils.toMap(result.get("model").toString()).get("list").toString(), new TypeToken<List<CarTypeBean>>() {
                    });
                    if (carTypeResultBeens == null || carTypeResultBeens.size() == 0) {
                        return;
                    }
                    double estimateFeeNumber = 0.00;
                    // Brand-model mode flattens the response into brand-model entries. For each
                    // selected entry it finds the first one with the same cartypeId and adds count
                    // × fee, so 2 × 150.5 plus 1 × 200 gives 501.0.
                    if (useBrandModel) {
                        List<CarTypeBean.brandModelListBean> brandModelListBeens = new ArrayList<>();
                        CommonUtils.collectBrandModels(brandModelListBeens, carTypeResultBeens);
                        if (selectedBrandModels != null && selectedBrandModels.size() != 0) {
                            for (int i = 0; i < selectedBrandModels.size(); i++) {
                                String cartypeId = selectedBrandModels.get(i).getCartypeId();
                                int selectedNum = selectedBrandModels.get(i).getSelectedCount();

                                for (int y = 0; y < brandModelListBeens.size(); y++) {
                                    EstimateFeeDTO estimateFeeDTO = brandModelListBeens.get(y).getEstimateFeeDTO();
                                    if (brandModelListBeens.get(y).getCartypeId().equals(cartypeId)) {
                                        if (estimateFeeDTO != null) {
                                            String estimateFeeTemp = estimateFeeDTO.getEstimateFee();
                                            if (!TextUtils.isEmpty(estimateFeeTemp) && !TextUtils.equals("null", estimateFeeTemp)) {
                                                estimateFeeNumber += selectedNum * Double.valueOf(estimateFeeTemp);
                                            }
                                        }
                                        // The search stops at the first id match even when that
                                        // entry has no usable fee, so that selection adds nothing.
                                        break;
                                    }
                                }

                            }
                        }

                    } else {
                        // Car type mode sums count × fee the same way, matching selected types to
                        // response entries by carTypeId.
                        for (int i = 0; i < selectedCarTypes.size(); i++) {
                            String cartypeId = selectedCarTypes.get(i).getCarTypeId();
                            int selectedNum = selectedCarTypes.get(i).getSelectedCount();

                            for (int y = 0; y < carTypeResultBeens.size(); y++) {
                                EstimateFeeDTO estimateFeeDTO = carTypeResultBeens.get(y).getEstimateFeeDTO();
                                if (carTypeResultBeens.get(y).getCarTypeId().equals(cartypeId)) {
                                    if (estimateFeeDTO != null) {
                                        String estimateFeeTemp = estimateFeeDTO.getEstimateFee();
                                        if (!TextUtils.isEmpty(estimateFeeTemp) && !TextUtils.equals("null", estimateFeeTemp)) {
                                            estimateFeeNumber += selectedNum * Double.valueOf(estimateFeeTemp);
                                        }
                                    }
                                    break;
                                }
                            }

                        }
                    }

                    // Stores the one-way sum as plain text, for example 501.0. The route-mode
                    // submit sends this value, while the display below may show it doubled.
                    estimateFeeText = estimateFeeNumber + "";

                    // Return trips show twice the sum, so 501.0 is displayed formatted as 1002.
                    if (returnTrip) {
                        tv_estimate.setText(DecimalUtils.formatMoney(2 * estimateFeeNumber));
                    } else {
                        tv_estimate.setText(DecimalUtils.formatMoney(estimateFeeNumber));
                    }


                }
            }
        });
        // The endpoint follows the static useBrandModel, so it matches the way the sum above was
        // computed.
        if (useBrandModel) {
            searchTask.execute(ApiUrls.estimateFeeBrandModelUrl, param);
        } else {
            searchTask.execute(ApiUrls.estimateFeeCarTypeUrl, param);
        }

    }

    /**
     * 申请/修改接口
     *
     * @param isNewOrder           是否新建订单
     * @param applyId              申请单ＩＤ
     * @param applySn              申请单编号
     * @param scope                用车范围
     * @param deptId               部门ＩＤ
     * @param deptName             部门名称
     * @param applyUserId          申请人id
     * @param applyUserRealName    申请人名称
     * @param applyUserPhone       申请人电话
     * @param selectPersons        用车人json
     * @param selectPersonNum      用车人数
     * @param besetTime            期望用车时间
     * @param endTime              期望结束时间
     * @param yongCXDTairy         用车天数
     * @param select_typeTairy     用车类型
     * @param yongchesbTairy       用车事由
     * @param selectCartypeId      选择的车型json
     * @param note                 备注
     * @param selectDriverId       选择的司机json
     * @param startPlace           出发地
     * @param viaPlace             经停地json
     * @param toPlace              目的地
     * @param serviceOrganId       服务机构ID
     * @param serviceOrganName     服务机构名称
     * @param endAddress           固定地址（未提交）
     * @param isurgentOrder        是否是急送
     * @param flightTrainNumber    航班/列车号
     * @param activity             上下文
     * @param dialog               需要关闭的dialog
     * @param isComeBack           是否往返
     * @param imgUrl               图片地址，用逗号隔开
     * @param applyUserJobNo       用车人工号
     * @param applyUserDuty        用车人职务
     * @param isHasNotPerson       是否无用车人（修改时使用单独接口）
     * @param serviceOrganIdGroup  用车人领导ID
     * @param cooperationDTOGroup  意向租车企业
     * @param intendentOrganDTOC   用车人联系人ID
     * @param cooperationIdGroup   是否使用集团提交接口
     */
    private static void submitOrder(
            final boolean isNewOrder, String applyId, String applySn, String scope,
            String deptId, String deptName, String applyUserId, String applyUserRealName,
            String applyUserPhone, String selectPersons, String selectPersonNum, String besetTime,
            String endTime, String yongCXDTairy, String select_typeTairy, String yongchesbTairy,
            String selectCartypeId, String note, String selectDriverId, String startPlace,
            String viaPlace, String toPlace, String serviceOrganId, String serviceOrganName,
            String endAddress, boolean isurgentOrder, String flightTrainNumber, final Activity activity,
            final Dialog dialog, final boolean isComeBack, String imgUrl,
            String applyUserJobNo, String applyUserDuty, boolean isHasNotPerson, String serviceOrganIdGroup, final RentOrganListBean cooperationDTOGroup,
            final String intendentOrganDTOC, boolean cooperationIdGroup) {


        // Builds the request for the non-route mode, where the places are sent as separate start,
        // via and end values.
        Map<String, Object> param = new HashMap<String, Object>();
        // applyId and applySn are sent only when changing an order; a new order leaves them out.
        if (!isNewOrder) {
        param.put("applyId", applyId);
        param.put("applySn", applySn);
        }

        param.put("scope", scope);
        param.put("deptId", deptId);
        param.put("deptName", deptName);
        param.put("applyUserId", applyUserId);
        param.put("applyUserRealName", applyUserRealName);
        param.put("applyUserPhone", applyUserPhone);
        param.put("ycrJson", selectPersons);
        param.put("num", selectPersonNum);

        param.put("startTime", besetTime);
        // A hidden end time sends an empty endTime even if the caller passed a date.
        if(endTimeHidden){
            param.put("endTime", "");
        } else{
            param.put("endTime",endTime);
        }
        param.put("times", yongCXDTairy);
        param.put("type", select_typeTairy);
        param.put("reason", yongchesbTairy);//用车事由
        // Tells the server which shape carTypeJson has: brand-model entries or plain car types.
        if (useBrandModel) {
            param.put("selectCarType", "BRAND_MODEL");
        } else {
            param.put("selectCarType", "CARTYPE");
        }
        param.put("carJson", "");//指定车辆
        param.put("carTypeJson", selectCartypeId);
        param.put("note", note);
        param.put("driverJson", selectDriverId);
        // The start place is plain text here, unlike the route overload, which sends everything in
        // addressJson.
        param.put("upPlace", startPlace);

        param.put("viaPlaceJson", viaPlace);//经停地
        param.put("downPlace", toPlace);//下车地点
        param.put("serviceOrganId", serviceOrganId);
        param.put("serviceOrganName", serviceOrganName);
        param.put("fixedAddress", "");//自驾用车地点,这个接口不传值


        // Urgent orders are marked HURRY_ORDER and all others GENERAL_SPECIAL_CAR.
        if (isurgentOrder) {
            param.put("orderEntry", "HURRY_ORDER");
        } else {
            param.put("orderEntry", "GENERAL_SPECIAL_CAR");
        }
        param.put("flightTrainNumber", flightTrainNumber);
        if (isComeBack) {
            param.put("isComeBack", "YES");
        } else {
            param.put("isComeBack", "NO");
        }

        // imgUrl is left out entirely when empty or equal to the text null.
        if(!TextUtils.isEmpty(imgUrl) && !TextUtils.equals("null",imgUrl)){
            param.put("imgUrl", imgUrl);
        }
        param.put("applyUserJobNo", applyUserJobNo);
        param.put("applyUserDuty", applyUserDuty);

        // With no driver option neither isNeedDriver nor the associate fields are sent; the
        // associate fields go only with NO.
        if(hasDriverOption){
            if(needDriver){
                param.put("isNeedDriver", "YES");
            } else{
                param.put("isNeedDriver", "NO");
                param.put("associatePeople", associatePeople);
                param.put("associatePhone", associatePhone);
                param.put("associateAddress", associateAddress);
            }
        }

        // The refuse flags are added whenever refuseFromService is set, even if consumerCancel
        // later picks the endpoint.
        if(refuseFromService){
            param.put("isRefuseApplyFromService", "true");
            param.put("isRefuseApplyFromRent", "false");
        }

        // Cancelling use marks only the service source as YES and the other three sources as NO.
        if(consumerCancel) {
            param.put("isConsumerCancelApplyFromOwnCompanyCar", "NO");
            param.put("isConsumerCancelApplyFromRent", "NO");
            param.put("isConsumerCancelApplyFromService", "YES");
            param.put("isConsumerCancelApplyFromEnsureCar", "NO");
        }

        // ensureScope is sent only when the protection option is shown, as INSIDE or OUTSIDE.
        if(ensureScopeShown){
            if(ensureInside){
                param.put("ensureScope", "INSIDE");
            } else{
                param.put("ensureScope", "OUTSIDE");
            }
        }

        // subsidyEnsureScope is sent only when the subsidy option is shown.
        if(subsidyShown){
            if(subsidyEnsure){
                param.put("subsidyEnsureScope","YES");
            }else{
                param.put("subsidyEnsureScope","NO");
            }
        }

        param.put("checkUserRealName", checkUserName);

        // The law checker id needs both lawApply and a non-empty law checker name.
        if(lawApply){
            if(!JsonUtils.isEmpty(lawApplyCheckName)){
                param.put("lawApplyCheckUserId",lawApplyCheckUserId);
            }
        }
        // The leader and contact ids are sent only when not empty.
        if(!JsonUtils.isEmpty(serviceOrganIdGroup)){
            param.put("ycrLeaderId",serviceOrganIdGroup);
        }

        if(!JsonUtils.isEmpty(intendentOrganDTOC)){
            param.put("ycrContactId",intendentOrganDTOC);
        }

        // The intended rent organ id, name and deploy sign are sent together, and only when the
        // organ has a non-empty name, the same rule the dialog uses to show its row.
        if(cooperationDTOGroup != null){
            if(!JsonUtils.isEmpty(cooperationDTOGroup.getOrganName())){
                param.put("intendRentOrganId",cooperationDTOGroup.getOrganId());
                param.put("intendRentOrganName",cooperationDTOGroup.getOrganName());
                param.put("intendRentOrganDeploySign",cooperationDTOGroup.getDeploySign());
            }
        }

        HttpRequestTask2 searchTask = new HttpRequestTask2(activity, null);
        searchTask.setRequestType(0);
        searchTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> header) {
                // Any exception while reading the response, such as a missing key or a failed
                // cast, shows the data_exception message instead.
                try {
                    String resultCode = result.get("result").toString();
                    final String message = result.get("message").toString();
                    // On success a cancelled order posts the cancel event, and a changed order
                    // posts the change event; a new order posts none. Then the message is shown,
                    // the dialog dismissed and the activity finished.
                    if ("success".equals(resultCode)) {
                        //取消使用时发送刷新事件
                        if (consumerCancel) {
                            EventBus.getDefault().post(new ModifyCancleOrderFinishEvent());
                        } else {
                            if (!isNewOrder) {
                                EventBus.getDefault().post(new ModifyOrderFinishEvent());
                            }
                        }
                        CommonUtils.showMessage(activity, message);
                        dialog.dismiss();
                        activity.finish();
                    } else {
                        // On failure the model is read for isCanApplyOrder. NO dismisses the
                        // dialog and opens the service-time tip with the start and end service
                        // times; every other case only shows the message and leaves the dialog
                        // open.
                        Map<String, Object> resultMap = JsonUtils.toMap((String)result.get("model"));
                        if(resultMap != null){
                            if(resultMap.get("isCanApplyOrder") != null){
                                String isCanApplyOrder= (String)resultMap.get("isCanApplyOrder");
                                if(!JsonUtils.isEmpty(isCanApplyOrder) && TextUtils.equals("NO", isCanApplyOrder)){
                                    String startServiceTime = (String)resultMap.get("startServiceTime");
                                    String endServiceTime= (String)resultMap.get("endServiceTime");
                                    dialog.dismiss();
                                    ServiceCenterFailTipActivity.start(activity, startServiceTime, endServiceTime);
                                } else{
                                    CommonUtils.showMessage(activity, message);
                                }
                            } else{
                                CommonUtils.showMessage(activity, message);
                            }
                        } else{
                            CommonUtils.showMessage(activity, message);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    CommonUtils.showMessage(activity, activity.getString(R.string.data_exception));
                }
            }
        });

        // New orders use the law endpoint if lawApply is set, else the group endpoint if
        // cooperationIdGroup is set, else the default. Changes check isHasNotPerson first, then
        // consumerCancel, then refuseFromService, then a plain update, each with the same law,
        // group, default order. For example, a change with lawApply and consumerCancel both true
        // goes to updateLawConsumerCancelApplyUrl.
        if (isNewOrder) {
            if(lawApply){
                searchTask.execute(ApiUrls.addLawServiceApplyUrl, param);
            }else if(cooperationIdGroup){
                searchTask.execute(ApiUrls.doAddGlobalTripServiceApplyUrl, param);
            }else{
                searchTask.execute(ApiUrls.doAddServiceApplyUrl, param);
            }
        } else {
            if (isHasNotPerson) {
                searchTask.execute(ApiUrls.modifyNoPersonUrl, param);
            } else {
                //取消使用
                if(consumerCancel){
                    if(lawApply){
                        searchTask.execute(ApiUrls.updateLawConsumerCancelApplyUrl, param);
                    }else if(cooperationIdGroup){
                        searchTask.execute(ApiUrls.doUpdateGlobalTripConsumerCancelApplyUrl, param);
                    }else{
                        searchTask.execute(ApiUrls.doUpdateConsumerCancelApplyUrl, param);
                    }
                } else if(refuseFromService) {
                    if(lawApply){
                        searchTask.execute(ApiUrls.updateLawRefuseApplyUrl, param);
                    }else if(cooperationIdGroup){
                        searchTask.execute(ApiUrls.updateGlobalTripRefuseApplyUrl, param);
                    }else{
                        searchTask.execute(ApiUrls.updateRefuseApplyUrl, param);
                    }
                }else{
                    if(lawApply){
                        searchTask.execute(ApiUrls.updateLawServiceApplyUrl, param);
                    }else if(cooperationIdGroup){
                        searchTask.execute(ApiUrls.doUpdateGlobalTripServiceApplyUrl, param);
                    }else{
                        searchTask.execute(ApiUrls.doUpdateServiceApplyUrl, param);
                    }
                }
            }
        }
    }

    /**
     * 申请/修改接口（路线模式）
     *
     * @param isNewOrder           是否新建订单
     * @param applyId              申请单ＩＤ
     * @param applySn              申请单编号
     * @param scope                用车范围
     * @param deptId               部门ＩＤ
     * @param deptName             部门名称
     * @param applyUserId          申请人id
     * @param applyUserRealName    申请人名称
     * @param applyUserPhone       申请人电话
     * @param selectPersons        用车人json
     * @param selectPersonNum      用车人数
     * @param besetTime            期望用车时间
     * @param endTime              期望结束时间
     * @param yongCXDTairy         用车天数
     * @param select_typeTairy     用车类型
     * @param yongchesbTairy       用车事由
     * @param selectCartypeId      选择的车型json
     * @param note                 备注
     * @param selectDriverId       选择的司机json
     * @param addressJson          路线信息json
     * @param serviceOrganId       服务机构ID
     * @param serviceOrganName     服务机构名称
     * @param endAddress           固定地址（未提交）
     * @param isurgentOrder        是否是急送
     * @param flightTrainNumber    航班/列车号
     * @param activity             上下文
     * @param dialog               需要关闭的dialog
     * @param myestimateFee        预估费用
     * @param isComeBack           是否往返
     * @param imgUrl               图片地址，用逗号隔开
     * @param applyUserJobNo       用车人工号
     * @param applyUserDuty        用车人职务
     * @param isHasNotPerson       是否无用车人（修改时使用单独接口）
     * @param serviceOrganIdGroup  用车人领导ID
     * @param cooperationDTOGroup  意向租车企业
     * @param intendentOrganDTOC   用车人联系人ID
     * @param cooperationIdGroup   是否使用集团提交接口
     */
    private static void submitOrder(
            final boolean isNewOrder, String applyId, String applySn, String scope,
            String deptId, String deptName, String applyUserId, String applyUserRealName,
            String applyUserPhone, String selectPersons, String selectPersonNum, String besetTime,
            String endTime, String yongCXDTairy, String select_typeTairy, String yongchesbTairy,
            String selectCartypeId, String note, String selectDriverId,
            String addressJson, String serviceOrganId, String serviceOrganName,
            String endAddress, final boolean isurgentOrder, final String flightTrainNumber,
            final Activity activity, final Dialog dialog, String myestimateFee, final boolean isComeBack,
            String imgUrl, String applyUserJobNo, String applyUserDuty, boolean isHasNotPerson,
            String serviceOrganIdGroup, final RentOrganListBean cooperationDTOGroup, final String intendentOrganDTOC,
            boolean cooperationIdGroup) {

        // Route-mode request: the same fields as the other overload, except that addressJson
        // replaces the separate places, estimateFee is added, and add and plain update use the V2
        // endpoints.
        Map<String, Object> param = new HashMap<>();
        if (!isNewOrder) {
            param.put("applyId", applyId);
            param.put("applySn", applySn);
        }
        param.put("scope", scope);
        param.put("deptId", deptId);
        param.put("deptName", deptName);
        param.put("applyUserId", applyUserId);
        param.put("applyUserRealName", applyUserRealName);
        param.put("applyUserPhone", applyUserPhone);
        param.put("ycrJson", selectPersons);
        param.put("num", selectPersonNum);

        // Like the other overload, endTime is blanked whenever endTimeHidden is set.
        param.put("startTime", besetTime);
        if(endTimeHidden){
            param.put("endTime", "");
        } else{
            param.put("endTime",endTime);
        }
        param.put("times", yongCXDTairy);
        param.put("type", select_typeTairy);
        param.put("reason", yongchesbTairy);//用车事由
        // selectCarType must match the shape built into carTypeJson by showSubmitDialog.
        if (useBrandModel) {
            param.put("selectCarType", "BRAND_MODEL");
        } else {
            param.put("selectCarType", "CARTYPE");
        }
        param.put("carJson", "");//指定车辆
        param.put("carTypeJson", selectCartypeId);
        param.put("note", note);
        param.put("driverJson", selectDriverId);
        // Carries the start, stopovers and end with their coordinates, as built in
        // showSubmitDialog.
        param.put("addressJson", addressJson);
        param.put("serviceOrganId", serviceOrganId);
        param.put("serviceOrganName", serviceOrganName);
        param.put("fixedAddress", "");//自驾用车地点,这个接口不传值
        // This is the value estimateFeeText held at click time: the one-way route estimate if it
        // arrived, else the estimateFee originally passed in.
        param.put("estimateFee", myestimateFee);
        if (isurgentOrder) {
            param.put("orderEntry", "HURRY_ORDER");
        } else {
            param.put("orderEntry", "GENERAL_SPECIAL_CAR");
        }
        param.put("flightTrainNumber", flightTrainNumber);
        if (isComeBack) {
            param.put("isComeBack", "YES");
        } else {
            param.put("isComeBack", "NO");
        }

        // As in the other overload, an empty or null-text image string is not sent.
        if(!TextUtils.isEmpty(imgUrl) && !TextUtils.equals("null",imgUrl)){
            param.put("imgUrl", imgUrl);
        }
        param.put("applyUserJobNo", applyUserJobNo);
        param.put("applyUserDuty", applyUserDuty);

        // Associate fields are sent only when a driver option exists and no driver is needed.
        if(hasDriverOption){
            if(needDriver){
                param.put("isNeedDriver", "YES");
            } else{
                param.put("isNeedDriver", "NO");
                param.put("associatePeople", associatePeople);
                param.put("associatePhone", associatePhone);
                param.put("associateAddress", associateAddress);
            }
        }

        if(refuseFromService){
            param.put("isRefuseApplyFromService", "true");
            param.put("isRefuseApplyFromRent", "false");
        }

        // The cancel source flags are the same as in the non-route request.
        if(consumerCancel) {
            param.put("isConsumerCancelApplyFromOwnCompanyCar", "NO");
            param.put("isConsumerCancelApplyFromRent", "NO");
            param.put("isConsumerCancelApplyFromService", "YES");
            param.put("isConsumerCancelApplyFromEnsureCar", "NO");
        }

        if(ensureScopeShown) {
            if (ensureInside) {
                param.put("ensureScope", "INSIDE");
            } else {
                param.put("ensureScope", "OUTSIDE");
            }
        }

        if(subsidyShown){
            if(subsidyEnsure){
                param.put("subsidyEnsureScope","YES");
            }else{
                param.put("subsidyEnsureScope","NO");
            }
        }

        param.put("checkUserRealName", checkUserName);

        // The law checker id goes out only for law applications with a non-empty checker name.
        if(lawApply){
            if(!JsonUtils.isEmpty(lawApplyCheckName)){
                param.put("lawApplyCheckUserId",lawApplyCheckUserId);
            }
        }

        if(!JsonUtils.isEmpty(serviceOrganIdGroup)){
            param.put("ycrLeaderId",serviceOrganIdGroup);
        }

        if(!JsonUtils.isEmpty(intendentOrganDTOC)){
            param.put("ycrContactId",intendentOrganDTOC);
        }

        // Intended rent organ details are sent only when its name is non-empty.
        if(cooperationDTOGroup != null){
            if(!JsonUtils.isEmpty(cooperationDTOGroup.getOrganName())){
                param.put("intendRentOrganId",cooperationDTOGroup.getOrganId());
                param.put("intendRentOrganName",cooperationDTOGroup.getOrganName());
                param.put("intendRentOrganDeploySign",cooperationDTOGroup.getDeploySign());
            }
        }

        HttpRequestTask2 searchTask = new HttpRequestTask2(activity, null);
        searchTask.setRequestType(0);
        searchTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> header) {
                // Any exception while reading the response falls back to the data_exception
                // message, as in the other overload.
                try {
                    String resultCode = result.get("result").toString();
                    String message = result.get("message").toString();
                    // Success handling matches the other overload: post an event for changes and
                    // cancels, show the message, dismiss and finish.
                    if ("success".equals(resultCode)) {
                        if (consumerCancel) {
                            EventBus.getDefault().post(new ModifyCancleOrderFinishEvent());
                        } else {
                            if (!isNewOrder) {
                                EventBus.getDefault().post(new ModifyOrderFinishEvent());
                            }
                        }
                        CommonUtils.showMessage(activity, message);
                        dialog.dismiss();
                        activity.finish();
                    } else {
                        // When isCanApplyOrder is NO the service-time tip opens; other failures
                        // only show the server message and keep the dialog open.
                        Map<String, Object> resultMap = JsonUtils.toMap((String)result.get("model"));
                        if(resultMap != null){
                            if(resultMap.get("isCanApplyOrder") != null){
                                String isCanApplyOrder= (String)resultMap.get("isCanApplyOrder");
                                if(!JsonUtils.isEmpty(isCanApplyOrder) && TextUtils.equals("NO", isCanApplyOrder)){
                                    String startServiceTime = (String)resultMap.get("startServiceTime");
                                    String endServiceTime= (String)resultMap.get("endServiceTime");
                                    dialog.dismiss();
                                    ServiceCenterFailTipActivity.start(activity, startServiceTime, endServiceTime);
                                } else{
                                    CommonUtils.showMessage(activity, message);
                                }
                            } else{
                                CommonUtils.showMessage(activity, message);
                            }
                        } else{
                            CommonUtils.showMessage(activity, message);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    CommonUtils.showMessage(activity, activity.getString(R.string.data_exception));
                }

            }
        });


        // Add and plain update use the V2 endpoints here, while the no-person, cancel and refuse
        // endpoints are the same as in the non-route overload.
        if (isNewOrder) {
            if(lawApply){
                searchTask.execute(ApiUrls.addLawServiceApplyV2Url, param);
            }else if(cooperationIdGroup){
                searchTask.execute(ApiUrls.doAddGlobalTripServiceApplyV2Url, param);
            }else {
                searchTask.execute(ApiUrls.doAddServiceApplyV2Url, param);
            }
        } else {
            if (isHasNotPerson) {
                searchTask.execute(ApiUrls.modifyNoPersonUrl, param);
            } else {
                //取消使用
                if (consumerCancel) {
                    if(lawApply){
                        searchTask.execute(ApiUrls.updateLawConsumerCancelApplyUrl, param);
                    }else if(cooperationIdGroup){
                        searchTask.execute(ApiUrls.doUpdateGlobalTripConsumerCancelApplyUrl, param);
                    }else {
                        searchTask.execute(ApiUrls.doUpdateConsumerCancelApplyUrl, param);
                    }
                } else if(refuseFromService) {
                    if(lawApply){
                        searchTask.execute(ApiUrls.updateLawRefuseApplyUrl, param);
                    }else if(cooperationIdGroup){
                        searchTask.execute(ApiUrls.updateGlobalTripRefuseApplyUrl, param);
                    }else{
                        searchTask.execute(ApiUrls.updateRefuseApplyUrl, param);
                    }
                }else {
                    if(lawApply){
                        searchTask.execute(ApiUrls.updateLawServiceApplyV2Url, param);
                    }else if(cooperationIdGroup){
                        searchTask.execute(ApiUrls.doUpdateGlobalTripServiceApplyV2Url, param);
                    }else{
                        searchTask.execute(ApiUrls.doUpdateServiceApplyV2Url, param);
                    }
                }
            }

        }
    }

    /**
     * Only driving searches are started by this class, so this and the other non-driving callbacks
     * do nothing.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * 驾车路线搜索监听函数
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Any search error is ignored, so the fee view keeps its current text and estimateFeeText
        // keeps its current value.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            //结果个数
            int resoultCount = result.getRouteLines().size();
            if (resoultCount >= 1) {
                //首条路线总距离（米）
                int totalDistance = result.getRouteLines().get(0).getDistance();
                // Converts metres to kilometres with two decimals; for example 8500 metres becomes
                // 8.50 and 12340 metres becomes 12.34.
                DecimalFormat df = new DecimalFormat("0.00");
                float number = totalDistance / 1000f;
                String distance = df.format(number);
                Log.d("mzkml", "distancee" + distance);

                // Uses the values stored on the instance during showSubmitDialog, because this
                // callback carries only the route result.
                fetchEstimateFee(activity, departureInfo, departureTime, destinationInfo, distance, carTypes, estimateView, selectedBrandModels);
            } else {
                // A successful search with no route lines only logs, and no fee is fetched.
                Log.d("mzkml route result", "结果数<0");
            }
        }
    }

    /**
     * Indoor and biking results are not requested here, so these callbacks stay empty.
     */
    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }
}
