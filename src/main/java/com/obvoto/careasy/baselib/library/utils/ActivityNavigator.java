/*
 * Opens the app's screens and fills list views with adapters on behalf of callers. Most methods
 * copy their arguments into a Bundle under string keys that the target screen reads, then either
 * start an explicit Intent for a class imported here or navigate with ARouter by a route path.
 * Where a result is needed, the route is first resolved into a class with
 * LogisticsCenter.completion, so that a plain Intent can be started with startActivityForResult
 * from an Activity or Fragment using a fixed request code. The show* methods build a new adapter
 * for a given list and attach it to a grid or list view. The class has no fields, so every
 * instance behaves the same and the calls need no particular order.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.addcompany.ApplyAddToCompanyActivity;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.TitleAdapter;
import com.obvoto.careasy.baselib.base.clusterutil.bean.AreaBean;
import com.obvoto.careasy.baselib.base.mysetting.activity.MySignatureActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonNoteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyMainListAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ReconfigCarAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.NewApplyMainBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.SupplementSelectDriverEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.AttachListActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.NewOrderCZJLActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.GWApplyFileBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter.ApplyUserAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.RentAttachListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentAttachmentBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.activity.RentCarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity.RentNewOrderCZJLActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityNavigator {

    /**
     * Builds a new object on every call rather than caching one. Because the class holds no state,
     * this costs only an allocation, and two callers never share anything through it.
     */
    public static ActivityNavigator getInstance() {
        return new ActivityNavigator();
    }

    /**
     * 打开地图地点选择
     */
    public void openSearchLocationFromFragment(boolean mapType, Context context, BaseFragment fragment) {
        // The two location-picker methods build the same Intent and differ only in what starts it.
        // mapType chooses the value of one extra and changes nothing else.
        Intent intent = new Intent(context, NewSearchLocationActivity.class);
        if (mapType) {
            intent.putExtra("", "down");
        } else {
            intent.putExtra("", "");
        }
        // Starting from the fragment rather than its host activity sends the result to the
        // fragment's onActivityResult with request code 9. The caller must test for 9 there, or
        // the picked location is ignored.
        fragment.startActivityForResult(intent, 9);
    }

    /**
     * 打开地图地点选择
     */
    public void openSearchLocation(boolean mapType, Context context, Activity activity) {
        Intent intent = new Intent(context, NewSearchLocationActivity.class);
        if (mapType) {
            intent.putExtra("", "down");
        } else {
            intent.putExtra("", "");
        }
        // Uses the same request code 9 as the fragment variant, but the result arrives in this
        // activity's onActivityResult.
        activity.startActivityForResult(intent, 9);
    }

    /**
     * 申请记录界面 下方车辆Grid
     */
    public void showApplyCarGrid(Context context, List<ApplyCarBaseBean> carList, NoScrollGridView gridView) {
        // A new adapter is made on every call, so calling this again on the same grid replaces the
        // previous adapter and drops any selection state it held.
        ReconfigCarAdapter reconfigCarAdapter = new ReconfigCarAdapter(context, carList);
        gridView.setAdapter(reconfigCarAdapter);
    }

    public void openCarTraceList(Context context, String enterprised, String applyId, String applyType, ArrayList<String> totalNumberList) {
        // Delegates to CarTraceListActivity.start with the final argument fixed to false. Which
        // extras the trace screen receives is decided by that start method, not here.
        CarTraceListActivity.start(context, enterprised, applyId, applyType, totalNumberList, false);
    }

    /**
     * 打开图片gridview
     */
    public void showImageDetailGrid(Context context, List<ImageDetailBean> urlList, NoScrollGridView imageGv) {
        // The adapter's third argument is fixed to true for every caller. A grid that needs the
        // other mode has to build ImagePreviewAdapter itself.
        ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(context, urlList, true);
        imageGv.setAdapter(imagePreviewAdapter);
    }

    /**
     * 打开附件列表
     */
    public void openAttachList(Context context, List<GWApplyFileBean> attachList) {
        // The attachment list goes to AttachListActivity's own start helper, which decides how the
        // list is packed into the Intent.
        AttachListActivity.start(context, attachList);
    }

    /**
     * 打开手写签名
     */
    public void openSignature(Context context, String url) {
        Intent intent = new Intent(context, MySignatureActivity.class);
        // The signature screen receives initNet as false and the caller's URL under signUrl. A
        // null url is stored as a null string extra rather than being left out.
        intent.putExtra("initNet", false);
        intent.putExtra("signUrl", url);
        // The Intent sets no FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity. The
        // framework requires that flag when starting from a non-Activity context.
        context .startActivity(intent);
    }

    /**
     * 打开附件列表
     */
    public void openRentAttachList(Context context, List<RentAttachmentBean> attachList) {
        // Rental counterpart of openAttachList. It takes RentAttachmentBean items and hands them
        // to RentAttachListActivity's start helper.
        RentAttachListActivity.start(context, attachList);
    }

    /**
     * 审批人列表
     */
    public void showApplyUserList(Context context, List<ApplyUserBean> approverUser, NoScrollListView listview) {
        // Binds the approver list to a NoScrollListView with a new ApplyUserAdapter on each call,
        // replacing any adapter already set.
        ApplyUserAdapter applyUserAdapter = new ApplyUserAdapter(context, approverUser);
        listview.setAdapter(applyUserAdapter);
    }

    public void openRentCarTraceList(Context context, String recordId, String entId, ArrayList<String> totalNumberList) {
        // Rental trace list: goes through RentCarTraceListActivity.launch rather than a start
        // method, with fixed trailing arguments, one of which is false.
        RentCarTraceListActivity.launch(context, recordId, entId, totalNumberList, false,"");
    }


    public void showStringList(Context context, List<String>list,ListView listview) {
        // Unlike the other show* helpers, this takes a plain ListView, so any list of strings can
        // be shown through TitleAdapter.
        TitleAdapter titleAdapter = new TitleAdapter(context, list);
        listview.setAdapter(titleAdapter);
    }

    /**
     * 打开常用地址
     */
    public void openCommonUsedAddress(Context context) {
        // A plain explicit Intent with no extras. As with openSignature, the Context must be an
        // Activity for startActivity to succeed without a new-task flag.
        Intent intent = new Intent(context, TGCommonUsedAddressActivity.class);
        context.startActivity(intent);
    }


    public void openCommonNote(Context context) {
        // Delegates to CommonNoteActivity.start, so any extras are chosen by that activity.
        CommonNoteActivity.start(context);
    }

    /**
     * 自定义事由
     */
    public void openCustomReason(Context context) {
        // Opens the custom-reason screen with no extras. Results, if any, are not collected,
        // because startActivity is used rather than startActivityForResult.
        Intent intent = new Intent(context, CustomReasonActivity.class);
        context.startActivity(intent);
    }

    public void openSelectApplyer(Context context, BaseFragment fragment) {
        Intent intent = new Intent(context, SelectApplyerActivity.class);
        // Request code 7 is delivered to the fragment's onActivityResult. The fragment must match
        // on 7 to read the chosen applicant.
        fragment.startActivityForResult(intent, 7);
    }

    public void showCarTypeGrid(Context context, List<CarTypeBean> carTypeList, NoScrollGridView carModelGv) {
        // Binds car types to the grid through a new CarTypeGridAdapter on each call, replacing the
        // previous adapter.
        CarTypeGridAdapter carTypeGridAdapter = new CarTypeGridAdapter(context, carTypeList);
        carModelGv.setAdapter(carTypeGridAdapter);
    }

    /**
     * 申请记录
     */
    public ApplyMainListAdapter createNewApplyAdapter(ArrayList<NewApplyMainBean> list, Context context) {
        // Unlike the show* helpers, this returns the adapter instead of attaching it, so the
        // caller chooses the view. The argument order here is list first, then context.
        return new ApplyMainListAdapter(list, context);
    }

    /**
     * 打开操作日志
     * @param logData bean类为{@link com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean}
     */
    public void openOrderLog(Context context, List<NewOrderLogBean> logData, String shenhepeopleType, String chuxingpeopleType, boolean flag, boolean isQianPiSHowZhiZe) {
        // Extras are gathered in a Bundle and copied into the Intent in one step. The keys
        // messageInforList, applyLogTypeEnumMapStr, orderLogTypeEnumMapStr, isShowName and
        // showDuty must match what NewOrderCZJLActivity reads.
        Intent intent = new Intent(context, NewOrderCZJLActivity.class);
        Bundle bundle = new Bundle();
        // The Serializable cast is checked at run time. An ArrayList passes, a null list passes as
        // null, but a List implementation that is not Serializable throws ClassCastException here,
        // before the screen opens.
        bundle.putSerializable("messageInforList", (Serializable) logData);
        bundle.putString("applyLogTypeEnumMapStr", shenhepeopleType);
        bundle.putString("orderLogTypeEnumMapStr", chuxingpeopleType);
        bundle.putBoolean("isShowName", flag);
        bundle.putBoolean("showDuty", isQianPiSHowZhiZe);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 按订单ID打开操作日志
     */
    public void openOrderLogById(Context context, String logData) {
        // Opens the same log screen as openOrderLog but sends only orderId. None of the list or
        // type-map extras from openOrderLog are present on this path.
        Intent intent = new Intent(context, NewOrderCZJLActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", logData);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 打开执法车更改界面
     */
    public void openLawEnforcementUpdate(Context context, String applyId, boolean isFromCancle) {
        Bundle bundle = new Bundle();
        // titleName is read from the string resources at call time, so it follows the current
        // locale. This needs a Context whose resources are available.
        bundle.putString("titleName", context.getResources().getString(R.string.applycarstringupdate));
        bundle.putString("applyId", applyId);
        // fromCancle is written only when true. Bundle.getBoolean returns false for a missing key,
        // so a false argument and an absent key look the same to the receiver.
        if (isFromCancle) {
            bundle.putBoolean("fromCancle", true);
        }
        // Navigates by route path rather than by class, so this module needs no compile-time
        // reference to the target. The path must match the destination's route registration
        // exactly, or ARouter finds no route and nothing opens. If the Context is not an Activity,
        // ARouter adds the new-task flag itself.
        ARouter.getInstance().build("/applycarmodule/ApplyLawEnforcementUpdateActivity").with(bundle).navigation(context);
    }

    /**
     * 打开省内用车更改界面
     */
    public void openProvinceInnerUpdate(Context context, String applyId, boolean isFromCancle) {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", context.getResources().getString(R.string.applycarstringupdate));
        bundle.putString("applyId", applyId);
        if (isFromCancle) {
            bundle.putBoolean("fromCancle", true);
        }
        // Province update and province reject share this route. What the screen sees differs only
        // in fromCancle here versus isFromReject in the reject method.
        ARouter.getInstance().build("/applycarmodule/ApplyProviceInnerUpdateActivity").with(bundle).navigation(context);
    }

    /**
     * 打开省内用车更改界面  拒绝不可再更改
     */
    public void openProvinceInnerReject(Context context, String applyId) {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", context.getResources().getString(R.string.applycarstringupdate));
        bundle.putString("applyId", applyId);
        // The reject variant always sets isFromReject to true and never writes fromCancle. A
        // receiver that branches on both keys sees exactly one of them set.
        bundle.putBoolean("isFromReject", true);
        ARouter.getInstance().build("/applycarmodule/ApplyProviceInnerUpdateActivity").with(bundle).navigation(context);
    }

    /**
     * 打开基本保障的修改界面
     * @param applyId  申请记录ID
     * @param organId 服务单位Id
     * @param organName  服务单位名称
     */
    public void openBasicGuaranteeUpdate(Context context, String applyId, String organId, String organName, boolean isFromCancle) {
        // Adds the service organisation id and name under serviceOrganId and serviceOrganName, on
        // top of the title and applyId keys that the law-enforcement and province variants send.
        Bundle bundle = new Bundle();
        bundle.putString("titleName", context.getResources().getString(R.string.applycarstringupdate));
        bundle.putString("applyId", applyId);
        bundle.putString("serviceOrganId", organId);
        bundle.putString("serviceOrganName", organName);
        // fromCancle follows the same rule as the other update methods: it is present only when
        // true.
        if (isFromCancle) {
            bundle.putBoolean("fromCancle", true);
        }
        ARouter.getInstance().build("/applycarmodule/ReApplyCarToBasicGuaranteeUpdateActivity").with(bundle).navigation(context);
    }

    /**
     * 打开基本保障的修改界面  不可再更改
     */
    public void openBasicGuaranteeReject(Context context, String applyId, String organId, String organName) {
        // Same keys as openBasicGuaranteeUpdate except that isFromReject true replaces the
        // optional fromCancle. Both methods go to the same route.
        Bundle bundle = new Bundle();
        bundle.putString("titleName", context.getResources().getString(R.string.applycarstringupdate));
        bundle.putString("applyId", applyId);
        bundle.putString("serviceOrganId", organId);
        bundle.putString("serviceOrganName", organName);
        bundle.putBoolean("isFromReject", true);
        ARouter.getInstance().build("/applycarmodule/ReApplyCarToBasicGuaranteeUpdateActivity").with(bundle).navigation(context);
    }

    /**
     * 打开综合保障的修改界面
     * @param applyId  申请记录ID
     * @param organId 服务单位Id
     * @param organName  服务单位名称
     */
    public void openComprehensiveSupportUpdate(Context context, String applyId, String organId, String organName, boolean isFromCancle) {
        // Comprehensive-support update: the same key set as the basic-guarantee update, but under
        // its own route.
        Bundle bundle = new Bundle();
        bundle.putString("titleName", context.getResources().getString(R.string.applycarstringupdate));
        bundle.putString("applyId", applyId);
        bundle.putString("serviceOrganId", organId);
        bundle.putString("serviceOrganName", organName);
        if (isFromCancle) {
            bundle.putBoolean("fromCancle", true);
        }
        ARouter.getInstance().build("/applycarmodule/ReApplyCarToComprehensiveSupportUpdateActivity").with(bundle).navigation(context);
    }

    /**
     * 打开综合保障的修改界面  不可再更改
     */
    public void openComprehensiveSupportReject(Context context, String applyId, String organId, String organName) {
        // Reject variant of the comprehensive-support screen. It sends isFromReject true on the
        // shared route and never sends fromCancle.
        Bundle bundle = new Bundle();
        bundle.putString("titleName", context.getResources().getString(R.string.applycarstringupdate));
        bundle.putString("applyId", applyId);
        bundle.putString("serviceOrganId", organId);
        bundle.putString("serviceOrganName", organName);
        bundle.putBoolean("isFromReject", true);
        ARouter.getInstance().build("/applycarmodule/ReApplyCarToComprehensiveSupportUpdateActivity").with(bundle).navigation(context);
    }


    /**
     * 打开租车场景的 修改界面
     */
    public void openRentCompanyUpdate(Context context, String applyId, String organId, String organName, boolean isFromCancel, boolean isGlobalTravel) {
        // isGlobalTravel is always written here, whatever its value, unlike fromCancle, which is
        // written only when isFromCancel is true.
        Bundle bundle = new Bundle();
        bundle.putString("titleName", context.getResources().getString(R.string.applycarstringupdate));
        bundle.putString("applyId", applyId);
        bundle.putString("serviceOrganId", organId);
        bundle.putString("serviceOrganName", organName);
        bundle.putBoolean("isGlobalTravel", isGlobalTravel);
        if (isFromCancel) {
            bundle.putBoolean("fromCancle", true);
        }
        ARouter.getInstance().build("/applycarmodule/ReApplyCarToRentCpmpanyUpdateActivity").with(bundle).navigation(context);
    }

    /**
     * 打开租车场景的 修改界面  拒绝后 不可以再更改
     */
    public void openRentCompanyReject(Context context, String applyId, String organId, String organName, boolean isGlobalTravel) {
        // The rental reject path sends isFromReject true together with isGlobalTravel on the same
        // route as the rental update.
        Bundle bundle = new Bundle();
        bundle.putString("titleName", context.getResources().getString(R.string.applycarstringupdate));
        bundle.putString("applyId", applyId);
        bundle.putString("serviceOrganId", organId);
        bundle.putString("serviceOrganName", organName);
        bundle.putBoolean("isFromReject", true);
        bundle.putBoolean("isGlobalTravel", isGlobalTravel);
        ARouter.getInstance().build("/applycarmodule/ReApplyCarToRentCpmpanyUpdateActivity").with(bundle).navigation(context);
    }
    /**
     * 打开租车场景的 修改界面  非拒绝
     */
    public void openRentCompanyUpdateNoReject(Context context, String applyId, String organId, String organName, boolean isGlobalTravel) {
        // The no-reject variant writes isFromReject explicitly as false. A receiver therefore
        // finds the key present, whereas the update method leaves it absent.
        Bundle bundle = new Bundle();
        bundle.putString("titleName", context.getResources().getString(R.string.applycarstringupdate));
        bundle.putString("applyId", applyId);
        bundle.putString("serviceOrganId", organId);
        bundle.putString("serviceOrganName", organName);
        bundle.putBoolean("isFromReject", false);
        bundle.putBoolean("", isGlobalTravel);
        ARouter.getInstance().build("/applycarmodule/ReApplyCarToRentCpmpanyUpdateActivity").with(bundle).navigation(context);
    }

    /**
     * 打开服务中心的 修改界面
     */
    public void openServiceCenterUpdate(Context context, String applyId, String organId, String organName, boolean isFromCancel, boolean isGlobalTravel) {
        // Service-center update follows the rental update pattern: isGlobalTravel is always
        // written and fromCancle only when isFromCancel is true.
        Bundle bundle = new Bundle();
        bundle.putString("titleName", context.getResources().getString(R.string.applycarstringupdate));
        bundle.putString("applyId", applyId);
        bundle.putString("serviceOrganId", organId);
        bundle.putString("serviceOrganName", organName);
        bundle.putBoolean("isGlobalTravel", isGlobalTravel);
        if (isFromCancel) {
            bundle.putBoolean("fromCancle", true);
        }
        ARouter.getInstance().build("/applycarmodule/ReApplyCarToServiceCenterUpdateActivity").with(bundle).navigation(context);
    }

    /**
     * 打开服务中心的 修改界面  拒绝后 不可以再更改
     */
    public void openServiceCenterReject(Context context, String applyId, String organId, String organName, boolean isGlobalTravel) {
        // Service-center reject: isFromReject true plus isGlobalTravel on the shared
        // service-center route.
        Bundle bundle = new Bundle();
        bundle.putString("titleName", context.getResources().getString(R.string.applycarstringupdate));
        bundle.putString("applyId", applyId);
        bundle.putString("serviceOrganId", organId);
        bundle.putString("serviceOrganName", organName);
        bundle.putBoolean("isFromReject", true);
        bundle.putBoolean("isGlobalTravel", isGlobalTravel);
        ARouter.getInstance().build("/applycarmodule/ReApplyCarToServiceCenterUpdateActivity").with(bundle).navigation(context);
    }

    /**
     * 打开服务中心的 修改界面  非拒绝
     */
    public void openServiceCenterUpdateNoReject(Context context, String applyId, String organId, String organName, boolean isGlobalTravel) {
        // Like the rental no-reject variant, this writes isFromReject as an explicit false.
        Bundle bundle = new Bundle();
        bundle.putString("titleName", context.getResources().getString(R.string.applycarstringupdate));
        bundle.putString("applyId", applyId);
        bundle.putString("serviceOrganId", organId);
        bundle.putString("serviceOrganName", organName);
        bundle.putBoolean("isFromReject", false);
        bundle.putBoolean("", isGlobalTravel);
        ARouter.getInstance().build("/applycarmodule/ReApplyCarToServiceCenterUpdateActivity").with(bundle).navigation(context);
    }

    /**
     * 加盟申请单位
     */
    public void openAddToCompany(Context context) {
        // Same action as the fallback branch of openHolidayTravelOrHelp, with no check of the
        // agency id.
        ApplyAddToCompanyActivity.start(context);
    }

    /**
     * 打开租车场景日志
     */
    public void openRentOrderLog(Context context, List<NewOrderLogBean> logData, String shenhepeopleType, String chuxingpeopleType, boolean flag) {
        // Rental copy of openOrderLog that targets RentNewOrderCZJLActivity and sends no showDuty
        // key, so the receiver falls back to its default for that flag.
        Intent intent = new Intent(context, RentNewOrderCZJLActivity.class);
        Bundle bundle = new Bundle();
        // The same runtime cast rule as in openOrderLog applies: a List that is not Serializable
        // fails here with ClassCastException.
        bundle.putSerializable("messageInforList", (Serializable)logData);
        bundle.putString("applyLogTypeEnumMapStr", shenhepeopleType);
        bundle.putString("orderLogTypeEnumMapStr", chuxingpeopleType);
        bundle.putBoolean("isShowName", flag);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    public void openCountsPage(Context context, String count1, String count2, String count3) {
        Bundle bundle = new Bundle();
        // The three counts are sent as strings in the order given: count1 under checkCount, count2
        // under bidCount and count3 under acceptCount.
        bundle.putString("checkCount", count1);
        bundle.putString("bidCount", count2);
        bundle.putString("acceptCount", count3);
        ARouter.getInstance().build("").with(bundle).navigation(context);
    }

    /**
     * 入参：mApplyId申请记录id
     * mTaskId任务id
     * mApplyOrderId申请列表id或者订单列表Id
     */
    public void openOrderDetailStart(Context context, String mApplyId, String mTaskId,
                                     String mApplyOrderId, String mAreaId, String idNumber) {
        Bundle bundle = new Bundle();
        // mIsShowHistory, mIsNewApply and mCanCancel are fixed to false for every caller of this
        // method. Only the ids, areaId and the bottom-button flag vary.
        bundle.putString("applyId", mApplyId);
        bundle.putString("taskId", mTaskId);
        bundle.putBoolean("mIsShowHistory", false);
        bundle.putBoolean("mIsNewApply", false);
        bundle.putString("applyOrderId", mApplyOrderId);
        bundle.putBoolean("mCanCancel", false);
        bundle.putString("areaId", mAreaId);
        bundle.putString("status", "");
        // Traced cases: idNumber "YES" takes the second branch and writes false. A null or empty
        // idNumber skips both checks and reaches the last branch, which also writes false.
        if (!JsonUtils.isNullOrEmpty(idNumber) && TextUtils.equals("", idNumber)){
            bundle.putBoolean("mIsShowBottomButton", true);
        } else if (!JsonUtils.isNullOrEmpty(idNumber) && TextUtils.equals("YES", idNumber)){
            bundle.putBoolean("mIsShowBottomButton", false);
        } else {
            bundle.putBoolean("mIsShowBottomButton", false);
        }

        ARouter.getInstance().build("").with(bundle).navigation(context);
    }

    //订单详情页面
    public void openOrderDetailStartWithHistory(Context context, String mApplyId, String mTaskId,
                                     String mApplyOrderId, String mAreaId, String idNumber) {
        Bundle bundle = new Bundle();
        // Same keys as openOrderDetailStart, except that mIsNewApply is replaced by
        // mIsQianPiCanModifyOrder, also false. mIsShowHistory is still false here.
        bundle.putString("applyId", mApplyId);
        bundle.putString("applyOrderId", mApplyOrderId);
        bundle.putString("taskId", mTaskId);
        bundle.putBoolean("mIsShowHistory", false);
        bundle.putBoolean("mIsQianPiCanModifyOrder", false);
        bundle.putString("areaId", mAreaId);
        bundle.putBoolean("mCanCancel", false);
        bundle.putString("status", "");

        // The bottom-button flag is computed exactly as in openOrderDetailStart, so "YES" and null
        // both give false.
        if (!JsonUtils.isNullOrEmpty(idNumber) && TextUtils.equals("", idNumber)){
            bundle.putBoolean("mIsShowBottomButton", true);
        } else if (!JsonUtils.isNullOrEmpty(idNumber) && TextUtils.equals("YES", idNumber)){
            bundle.putBoolean("mIsShowBottomButton", false);
        } else {
            bundle.putBoolean("mIsShowBottomButton", false);
        }
        ARouter.getInstance().build("").with(bundle).navigation(context);
    }


    //有加盟单位时进入节假日出行首页，否则进入加盟申请
    public void openHolidayTravelOrHelp(Context context, String agencyId) {
        // The literal text "null" is treated like a missing id. Traced: null, an empty string or
        // "null" opens the join-company screen, while any other value such as "A12" opens the
        // holiday travel main screen.
        if (!TextUtils.isEmpty(agencyId) && !"null".equals(agencyId)) {
            ARouter.getInstance().build("/holidaytravelmodule/HolidayTravelMainActivity").navigation(context);
        } else {
            ApplyAddToCompanyActivity.start(context);

        }
    }


    //打开出行助手
    public void openTravelHelper(Context context) {
        // Entry screens like this one take no extras and depend only on the route path being
        // registered.
        ARouter.getInstance().build("/travelhelpmodule/TravelHelperActivity").navigation(context);
    }

    //打开公务审核界面
    public void openShenHeMain(Context context) {
        // Opens the official-business review main screen with no extras.
        ARouter.getInstance().build("/check/GWShenHeMainActivity").navigation(context);
    }

    //打开公务用车审核
    public void openUseCarVerify(Context context, int anInt, String outerOrganAuth) {
        Bundle bundle = new Bundle();
        bundle.putInt("sequence", anInt);
        // The comparison is case-sensitive. "YES" gives true; "yes", null or anything else gives
        // false for checkOuterOrganAuth.
        if (!JsonUtils.isNullOrEmpty(outerOrganAuth) && TextUtils.equals("YES", outerOrganAuth)){
            bundle.putBoolean("checkOuterOrganAuth", true);
        } else {
            bundle.putBoolean("checkOuterOrganAuth", false);
        }
        // sequence is passed through unchanged. Unlike openCarRegistration, there is no clamping,
        // so the receiver must handle out-of-range tab numbers.
        ARouter.getInstance().build("/check/NewVersionUseCarVerifyActivity").with(bundle).navigation(context);
    }

    //租赁 审核界面
    public void openRentShenHeMain(Context context) {
        // Rental review main screen, opened with no extras.
        ARouter.getInstance().build("/check/RentNewShenHeMainActivity").navigation(context);

    }

    //租赁 调度审核
    public void openRentDispatchCheck(Context context, int anInt) {
        // Passes the tab number under sequence with no range check, as openUseCarVerify does.
        Bundle bundle = new Bundle();
        bundle.putInt("sequence", anInt);
        ARouter.getInstance().build("/check/RentNewVersionDispatchCheckActivity").with(bundle).navigation(context);
    }

    //租赁 用车审核
    public void openRentUseCarVerify(Context context, int anInt) {
        // Rental use-car review uses the same sequence key and the same unchecked value as the
        // dispatch check.
        Bundle bundle = new Bundle();
        bundle.putInt("sequence", anInt);
        ARouter.getInstance().build("/check/RentNewVersionUseCarVerifyActivity").with(bundle).navigation(context);
    }
    /**
     *
     * 路由跳转通用方法
     *
     * @param context
     * @param routerPath
     */
    public void openDynamicRoute(Context context, String idenNo,String applyID,String routerPath) {
        // The caller supplies the route path, so the same idenNo and applyId pair is delivered to
        // whichever screen is registered there. Every screen reached this way must read these two
        // keys.
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", idenNo);
        bundle.putString("applyId", applyID);
        ARouter.getInstance().build(routerPath).with(bundle).navigation(context);
    }

    public Fragment getMainOrderFragment() {
        // navigation() without a Context returns the routed object, here a new Fragment instance,
        // rather than starting a screen. If the path resolves to something other than a Fragment,
        // the cast throws ClassCastException.
        return (Fragment) ARouter.getInstance().build("/ordermodule/MainOrderFragment").navigation();
    }

    public void openMainOrderFragmentActivity(Context context , int orderRole ,int orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt("", orderRole);
        // The orderId parameter is stored under position, not under an id key, so the receiving
        // screen reads it as a tab or list position.
        bundle.putInt("position", orderId);
        ARouter.getInstance().build("/ordermodule/MainOrderFragmentActivity").with(bundle).navigation(context);
    }

    /**
     *
     * 路由跳转通用方法
     *
     * @param context
     * @param routerPath
     */
    public void openOrderFlagRoute(Context context, String flag , String orderId , String type ,String routerPath) {
        // The type parameter is delivered under orderSn, not under a type key. Callers must pass
        // the order serial there.
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        bundle.putString("orderId", orderId);
        bundle.putString("orderSn", type);
        ARouter.getInstance().build(routerPath).with(bundle).navigation(context);
    }

    /**
     *
     * 路由跳转通用方法
     *
     * @param context
     * @param routerPath
     */
    public void openOrderFlagRouteIden(Context context, String flag ,String orderId , String parentApplyId , String routerPath) {
        Bundle bundle = new Bundle();
        // Mapping: parentApplyId goes out as idenNo, orderId as applyId, and flag unchanged,
        // matching the keys used by openDynamicRoute.
        bundle.putString("idenNo", parentApplyId);
        bundle.putString("applyId", orderId);
        bundle.putString("flag", flag);
        ARouter.getInstance().build(routerPath).with(bundle).navigation(context);
    }

    public void openNewOrderCarDetailStart(Context context, String mFlag, String mchangeOrderId,
                                           int mRole, String mPhone, String mFlowstatus, String mApplytype, String isBillApproved) {
        // mchangeOrderId is written twice, under both str_orderId and mOrderid, so the detail
        // screen can read whichever key it expects.
        Bundle bundle = new Bundle();
        bundle.putString("mFlag", mFlag);
        bundle.putString("str_orderId", mchangeOrderId);
        bundle.putInt("mRole", mRole);
        bundle.putString("mPhone", mPhone);
        bundle.putString("mFlowstatus", mFlowstatus);
        bundle.putString("mApplytype", mApplytype);
        bundle.putString("", isBillApproved);
        bundle.putString("mOrderid", mchangeOrderId);

        ARouter.getInstance().build("/ordermodule/NewOrderCarDetailStartActivity").with(bundle).navigation(context);
    }

    public void openTravelHelperCarDetail(Context context, String mFlag, String mchangeOrderId,
                                       String isBillApproved) {
        // Shares the route with openNewOrderCarDetailStart but sets isTravelHelper to true and
        // omits the role, phone, flow status and apply type keys.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTravelHelper", true);
        bundle.putString("mFlag", mFlag);
        bundle.putString("str_orderId", mchangeOrderId);
        bundle.putString("", isBillApproved);
        ARouter.getInstance().build("/ordermodule/NewOrderCarDetailStartActivity").with(bundle).navigation(context);
    }

    /**
     *
     * 路由跳转通用方法
     *
     * @param context
     * @param routerPath
     */
    public void openDynamicRouteWithEntry(Context context, String flag, String idenNo, String applyId, String orderEntry, String routerPath) {
        // Generic route like openDynamicRoute, with flag and orderEntry added. The target must be
        // registered under routerPath.
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", idenNo);
        bundle.putString("applyId", applyId);
        bundle.putString("flag", flag);
        bundle.putString("orderEntry", orderEntry);
        ARouter.getInstance().build(routerPath).with(bundle).navigation(context);
    }

    public void openOrderCarDetailFinish(Context context, String flag, String idenNo, String orderId, String flowstatus, String applyType, String phone, int role) {
        // The finish screen receives the order fields under lower-case keys (flowstatus,
        // applyType, phone, role), unlike the m-prefixed keys used by the start screen.
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", idenNo);
        bundle.putString("orderId", orderId);
        bundle.putString("flag", flag);
        bundle.putString("flowstatus", flowstatus);
        bundle.putString("applyType", applyType);
        bundle.putString("phone", phone);
        bundle.putInt("role", role);
        ARouter.getInstance().build("/ordermodule/NewOrderCarDetailFinishActivity").with(bundle).navigation(context);

    }

    public void openGreenTravelFinish(Context context, String orderId, String isBillApproved) {
        // Green-travel finish screen. orderId is the only named key this method sets.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("", isBillApproved);

        ARouter.getInstance().build("/ordermodule/GreenTravelFinishActivity").with(bundle).navigation(context);


    }

    public void openGreenTravelMyOrder(Context context, String flag, String idenNo, String orderId) {
        // Sends the flag, idenNo and orderId triple used by several order screens in this class.
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", idenNo);
        bundle.putString("orderId", orderId);
        bundle.putString("flag", flag);
        ARouter.getInstance().build("/ordermodule/GreenTravelMyOrderActivity").with(bundle).navigation(context);


    }

    public void openNewVersionMyOrder(Context context, String isTravelHelper, int role, String phone,
                                      String flowStatus, String applyType, String myOrderApplyIdEntity,
                                      String myOrderOrderIdEntity, String serviceOrganId, String serviceOrganName,
                                      String applyId, String orderEntry) {
        Bundle bundle = new Bundle();
        // The isTravelHelper key is fixed to false here, while the string parameter named
        // isTravelHelper is stored under flag. A change to one does not change the other.
        bundle.putBoolean("isTravelHelper", false);
        bundle.putInt("role", role);
        bundle.putString("phone", phone);
        bundle.putString("flowstatus", flowStatus);
        bundle.putString("applyType", applyType);
        bundle.putString("idenNo", myOrderApplyIdEntity);
        bundle.putString("orderId", myOrderOrderIdEntity);
        bundle.putString("flag", isTravelHelper);
        bundle.putString("serviceOrganId", serviceOrganId);
        bundle.putString("serviceOrganName", serviceOrganName);
        bundle.putString("applyId", applyId);
        bundle.putString("orderEntry", orderEntry);
        ARouter.getInstance().build("/ordermodule/NewVersionMyOrderActivity").with(bundle).navigation(context);
    }

    public void openSelfDriverOrderDetail(Context context, String isTravelHelper, String myOrderApplyIdEntity,
                                          String myOrderOrderIdEntity, String applytypeEntity) {
        // Self-drive order detail: the apply id goes out as idenNo and the travel-helper string as
        // flag, as in openNewVersionMyOrder.
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", myOrderApplyIdEntity);
        bundle.putString("orderId", myOrderOrderIdEntity);
        bundle.putString("applyType", applytypeEntity);
        bundle.putString("flag", isTravelHelper);
        ARouter.getInstance().build("/ordermodule/SelfDriverOrderDetailActivity").with(bundle).navigation(context);
    }

    public void openSelfDriverStartCar(Context context, String mFlag, String str_orderId,
                                       String orderTypeStr,String applytype, String reason, String customName) {
        // Only flag, orderId and applyType have named keys. The order type, reason and custom name
        // are packed through the remaining put calls.
        Bundle bundle = new Bundle();
        bundle.putString("flag", mFlag);
        bundle.putString("orderId", str_orderId);
        bundle.putString("", orderTypeStr);
        bundle.putString("applyType", applytype);
        bundle.putString("", reason);
        bundle.putString("", customName);
        ARouter.getInstance().build("/ordermodule/SelfDriverStartCarActivity").with(bundle).navigation(context);
    }

    public void openRentOrderCarDetailStart(Context context,String isTravelHelper,
                                          String str_orderId, String isBillApproved) {
        // The rental detail-start screen takes the order id under orderId and the travel-helper
        // string under flag.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", str_orderId);
        bundle.putString("flag", isTravelHelper);
        bundle.putString("", isBillApproved);
        ARouter.getInstance().build("/ordermodule/RentNewOrderCarDetailStartActivity").with(bundle).navigation(context);
    }

    public void openNewVersionRentMyOrder(Context context, String flag, String mIsBillApproved, String orderId) {
        // This rental order screen reads the m-prefixed keys mOrderid and mFlag, unlike
        // openNewVersionRentMyOrderApply, which uses applyId and flag.
        Bundle bundle = new Bundle();
        bundle.putString("", mIsBillApproved);
        bundle.putString("mOrderid", orderId);
        bundle.putString("mFlag", flag);
        ARouter.getInstance().build("/ordermodule/NewVersionRentMyOrderActivity").with(bundle).navigation(context);
    }

    public void openNewVersionRentMyOrderApply(Context context, String flag, String idenNo, String applyId) {
        // Opens the rental apply view with idenNo, applyId and flag.
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", idenNo);
        bundle.putString("applyId", applyId);
        bundle.putString("flag", flag);
        ARouter.getInstance().build("/ordermodule/NewVersionRentMyOrderApplyActivity").with(bundle).navigation(context);
    }


    public void openRentOrderCarDetailFinish(Context context, String isTravelHelper, String idenNo, String orderId) {
        // Rental finish screen: same idenNo, orderId and flag keys as the green-travel my-order
        // screen.
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", idenNo);
        bundle.putString("orderId", orderId);
        bundle.putString("flag", isTravelHelper);
        ARouter.getInstance().build("/ordermodule/RentNewOrderCarDetailFinishActivity").with(bundle).navigation(context);
    }

    //我的应急页面
    public void openEmergency(Context context) {
        // Emergency entry, opened with no extras.
        ARouter.getInstance().build("/emergencymodule/NewEmergencyActivity").navigation(context);
    }

    //绩效考核
    public void openPerformanceGw(Context context) {
        // The two performance screens differ only in route path (gw versus servicecener); neither
        // receives extras.
        ARouter.getInstance().build("/performancemodule/gw/PerformanceMainActivity").navigation(context);
    }
    //绩效考核
    public void openPerformanceServiceCenter(Context context) {
        ARouter.getInstance().build("/performancemodule/servicecener/PerformanceMainActivity").navigation(context);
    }

    //机构建设
    public void openEstablishment(Context context,String areaId,String organId,String busource,String organType,String isEstablishCheck) {
        // Key mapping: organId goes out as establishorganId, busource as belongSource and
        // organType as organ_type. The other two keys keep their names.
        Bundle bundle = new Bundle();
        bundle.putString("areaId", areaId);
        bundle.putString("establishorganId", organId);
        bundle.putString("belongSource", busource);
        bundle.putString("organ_type", organType);
        bundle.putString("isEstablishCheck",isEstablishCheck);
        ARouter.getInstance().build("/establishmanage/EstablishMentActivity").with(bundle).navigation(context);
    }

    //新申请用车申请列表
    public void openNewApplyCarMain(Context context) {
        // Entry to the new apply-car list, opened with no extras.
        ARouter.getInstance().build("/applycarmodule/NewApplyCarMainActivity").navigation(context);
    }

    //车辆定位
    public void openSearchCarList(Context context) {
        // This route path embeds a fully qualified class name as its last segment. It must match
        // the registration character for character.
        ARouter.getInstance().build("/cartrack/com.obvoto.careasy.cartrack.activity.SearchCarListActivity").navigation(context);
    }

    //附近公交
    public void openNearByBus(Context context) {
        // Nearby-bus map screen, opened with no extras.
        ARouter.getInstance().build("/bus/NearByBusByMapActivity").navigation(context);
    }

    //打开租车登记
    public void openRentCarRegistration(Context context) {
        // The rental registration and car supplement screens belong to the same route group and
        // take no extras.
        ARouter.getInstance().build("/carregistrationmodule/RentCarRegistrationActivity").navigation(context);
    }

    //补充车辆
    public void openCarSupplement(Context context) {
        ARouter.getInstance().build("/carregistrationmodule/CarSupplementActivity").navigation(context);
    }

    //车辆登记，页签序号限制在0到2之间
    public void openCarRegistration(Context context, int anInt) {
        // Clamps the tab index into the range 0 to 2. Traced: 5 becomes 2, then stays 2; -1 passes
        // the first step, then becomes 0; 1 is unchanged by both steps.
        int tempResult = anInt > 2 ? 2 : anInt;
        tempResult = tempResult < 0 ? 0 : tempResult;
        Bundle bundle = new Bundle();
        bundle.putInt("current_item", tempResult);
        // Called without a Context, so ARouter starts the screen from its own application context,
        // adding the new-task flag.
        ARouter.getInstance().build("/carregistrationmodule/CarRegistrationActivity").with(bundle).navigation();
    }

    //代缴费汇总结账
    public void openSubstituteFeeAccount(Activity context, String applyId, String inputTaxRate, Map<String, String> selectedFeeList, String selectedFeeNumberTotal) {
        Bundle bundle = new Bundle();
        bundle.putString("", applyId);
        bundle.putString("input_tax_rate", inputTaxRate);
        // The fee map is sent as a JSON string. For example, a map with key a and value 10 becomes
        // {"a":"10"}. A null map leaves selected_fee_list absent rather than sending "null".
        if (selectedFeeList != null) {
            bundle.putString("selected_fee_list", new Gson().toJson(selectedFeeList));
        }
        bundle.putString("", selectedFeeNumberTotal);

        Postcard postcard = ARouter.getInstance().build("/carregistrationmodule/SubstituteFeeAccountActivity").with(bundle);
        // completion fills the postcard's destination class from the route table. It throws if the
        // path is not registered, before any Intent is built.
        LogisticsCenter.completion(postcard);
        // A normal Intent is built from the resolved class so the Activity's own
        // startActivityForResult can be used. The result arrives with request code 111.
        Intent intent = new Intent(context, postcard.getDestination());
        // getExtras returns the bundle given to with(), so every key written above reaches the new
        // screen.
        intent.putExtras(postcard.getExtras());
        context.startActivityForResult(intent, 111);
    }

    //打开投诉上报页面
    public void openComplaintSubmit(String applyType, String orderId, String driverName, String applyDateCreated, String applyId, String applySn, String upAddress, String downAddress) {
        Bundle bundle = new Bundle();
        bundle.putString("", applyType);
        bundle.putString("", orderId);
        bundle.putString("driverName", driverName);
        bundle.putString("applyDateCreated", applyDateCreated);
        bundle.putString("applyId", applyId);
        bundle.putString("applySn", applySn);
        // The pickup and drop-off addresses are added only when JsonUtils.isEmpty reports them
        // non-empty. Otherwise the keys are absent, not blank.
        if (!JsonUtils.isEmpty(upAddress)) {
            bundle.putString("upAddress", upAddress);
        }
        if (!JsonUtils.isEmpty(downAddress)) {
            bundle.putString("downAddress", downAddress);
        }

        // No Context is given, so the complaint screen is launched from ARouter's application
        // context.
        ARouter.getInstance().build("/complaintmodule/ComplaintSubmitActivity").with(bundle).navigation();
    }

    //投诉中心，flag 为 YES 时按司机身份进入
    public void openComplaintCenter(String flag) {
        Bundle bundle = new Bundle();
        // Calling equals on the literal makes a null flag safe: null gives is_driver false instead
        // of throwing.
        if ("YES".equals(flag)) {
            bundle.putBoolean("is_driver", true);
        } else {
            bundle.putBoolean("is_driver", false);
        }

        ARouter.getInstance().build("/complaintmodule/ComplaintCenterActivity").with(bundle).navigation();
    }

    //打开调度车辆二级页面
    public void openDiaoDuCar(Context context, String titlename) {
        Bundle bundle = new Bundle();
        // The title text is forwarded unchanged under titlename.
        bundle.putString("titlename", titlename);
        ARouter.getInstance().build("/dispatchingmodule/gongwuplatform/DiaoDuCarActivity").with(bundle).navigation(context);
    }

    //集中调度主页
    public void openDispatchMainCentralized(Context context, String titlename) {
        Bundle bundle = new Bundle();
        // titlename only decides the sequence value, 1 or 0. The name itself is not put into the
        // bundle.
        if (JsonUtils.isEqual(titlename, "")) {
            bundle.putInt("sequence", 1);
        } else {
            bundle.putInt("sequence", 0);
        }
        ARouter.getInstance().build("/dispatchingmodule/gongwuplatform/DispatchMainWithCentralizedActivity").with(bundle).navigation(context);
    }

    //打开服务中心配车页面
    public void openServiceCentreAllocation(Context context, String orgId, RentPaicheListBean mRentPaicheListBean) {
        Bundle bundle = new Bundle();
        bundle.putString("UNIT_ID", orgId );
        // getOrderId is called on the bean before anything is sent, so a null bean throws
        // NullPointerException and no screen opens.
        bundle.putString("ORDER_ID", mRentPaicheListBean.getOrderId());
        // The same bean is also passed whole under orderListBean, so the receiver has both the
        // extracted ORDER_ID and the full object.
        bundle.putParcelable("orderListBean", mRentPaicheListBean);
        ARouter.getInstance().build("/allocationModule/ServiceCentreAllocationActivity").with(bundle).navigation(context);
    }

    public void openNewCarStatusDiaoDuComplete(Context context, String orderType, String applyId
    , String finishStatus, String fee, String isNeedShowBottom, String isShowChanggui, String isDiaoDuFinish, boolean isNotExecuteAddOilTask, ArrayList<String> failReason
    , String mOrderId, Parcelable mRentPaicheListBean, String isUseCentralizedDispatch, String isUseCentralizedDispatchAnhui, boolean showBottomType
    , String paicheHasAttachment, int showUiType) {
        Bundle bundle = new Bundle();
        // Several parameters travel under other names: orderType as idenNo, finishStatus as
        // isFinished, fee as feemoney and isShowChanggui as isNeedCheckImg.
        bundle.putString("idenNo", orderType);
        bundle.putString("applyId", applyId);
        bundle.putString("isFinished", finishStatus);
        bundle.putString("feemoney", fee);
        bundle.putString("isNeedShowBottom", isNeedShowBottom);
        bundle.putString("isNeedCheckImg", isShowChanggui);
        bundle.putString("isDiaoDuFinish", isDiaoDuFinish);
        bundle.putBoolean("", isNotExecuteAddOilTask);
        bundle.putStringArrayList("reason", failReason);
        // The mOrderId parameter is stored under startTime. The receiver must read that key to
        // obtain it.
        bundle.putString("startTime", mOrderId);
        bundle.putParcelable("orderListBean", mRentPaicheListBean);
        bundle.putString("isUseCentralizedDispatch", isUseCentralizedDispatch);//是否使用集中调度
        bundle.putString("isUseCentralizedDispatch_anhui", isUseCentralizedDispatchAnhui);
        bundle.putBoolean("isShowBottom", showBottomType);
        bundle.putString("centralizedDispatchWithAttachmentsExist", paicheHasAttachment);
        bundle.putInt("showUiType", showUiType);//显示界面标签

        ARouter.getInstance().build("/dispatchingmodule/gongwuplatform/NewCarStatusDiaoDuCompleteActivity").with(bundle).navigation(context);
    }

    //打开通勤任务，flag 为 true 时打开历史任务
    public void openCommuteTask(Context context, boolean isUseCentralJiaoduData) {
        // The boolean is delivered under the generic key flag.
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag", isUseCentralJiaoduData);
        ARouter.getInstance().build("/drivertask/CommuteTaskActivity").with(bundle).navigation(context);
    }

    //打开调度车辆二级页面
    public void openRentDiaoduCar(Context context, boolean isPersonOrder) {
        Bundle bundle = new Bundle();
        // Opens the rental dispatch screen for personal or organisation orders, depending on
        // isPersonOrder.
        bundle.putBoolean("isPersonOrder", isPersonOrder);
        ARouter.getInstance().build("/dispatchingmodule/rentplatform/NewRentDiaoduCarActivity").with(bundle).navigation(context);
    }

    //打开租赁调度派车单详情
    public void openRentDiaoduSendingDetails(Context context, Parcelable rentPaicheListBean, String roleType, String organId, String userId, boolean isShowButton, boolean isShowReassign, boolean isTurnOrderReasonEmpty) {
        Bundle bundle = new Bundle();
        // The three permission booleans go out under different names: isShowReassign as
        // canTransferOrder and isTurnOrderReasonEmpty as canRejectOrder.
        bundle.putParcelable("mRentPaicheListBean", rentPaicheListBean);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", organId);
        bundle.putString("userId", userId);
        bundle.putBoolean("isShowButton", isShowButton);
        bundle.putBoolean("canTransferOrder", isShowReassign);
        bundle.putBoolean("canRejectOrder", isTurnOrderReasonEmpty);
        ARouter.getInstance().build("/dispatchingmodule/rentplatform/NewRentDiaoduSendingDetailsActivity").with(bundle).navigation(context);
    }

    //打开租赁调度派车单详情
    public void openRentDiaoduSendingDetailsSimple(Context context, Parcelable rentPaicheListBean, boolean isMessage) {
        Bundle bundle = new Bundle();
        // This shorter variant sends only the bean and isMessage, and isMessage goes under
        // isShowButton. roleType, organId and the permission keys are absent, so the receiver
        // falls back to its defaults for them.
        bundle.putParcelable("mRentPaicheListBean", rentPaicheListBean);
        bundle.putBoolean("isShowButton", isMessage);
        ARouter.getInstance().build("/dispatchingmodule/rentplatform/NewRentDiaoduSendingDetailsActivity").with(bundle).navigation(context);
    }

    //打开租赁已派车单详情
    public void openRentDiaoduSentDetails(Context context, Parcelable rentPaicheListBean, String roleType, String organId, String userId, boolean isShowButton, String finishStatus, boolean isMessage) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("mRentPaicheListBean", rentPaicheListBean);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", organId);
        bundle.putString("userId", userId);
        bundle.putBoolean("isShowButton", isShowButton);
        // finishStatus is delivered as deploySign. isMessage keeps its own key on this screen.
        bundle.putString("deploySign", finishStatus);
        bundle.putBoolean("isMessage", isMessage);
        ARouter.getInstance().build("/dispatchingmodule/rentplatform/NewRentDiaoduSentDetailsActivity").with(bundle).navigation(context);
    }

    //服务中心配车列表
    public void openServiceCenterAllocationList(Context context) {
        // Service-center allocation list, opened with no extras.
        ARouter.getInstance().build("/allocationModule/ServiceCenterAllocationListActivity").navigation(context);
    }

    //打开司机选择
    public void openRentSelectDriver(Fragment context, SupplementSelectDriverEvent supplementSelectDriverEvent) {
        // The event is posted as sticky before the screen starts, so the driver-select screen can
        // receive it once it registers with EventBus. The event stays stored until removed, and a
        // later event of the same type replaces it.
        EventBus.getDefault().postSticky(supplementSelectDriverEvent);
        // No bundle is attached. The postcard's own empty bundle supplies the extras, so all the
        // input travels through the sticky event.
        Postcard postcard = ARouter.getInstance().build("/dispatchingmodule/rentplatform/RentDiaoDuSelectDriverActivity");
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(context.getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        // Started from the fragment with request code 4, so the chosen driver returns to this
        // fragment's onActivityResult.
        context.startActivityForResult(intent, 4);

    }

    //打开车辆选择
    public void openRentSelectCar(Fragment context, Serializable mHasPaiCarListData,Serializable mCarNosListPrimary) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("mHasPaiCarListData", mHasPaiCarListData);
        bundle.putSerializable("mCarNosListPrimary", mCarNosListPrimary);
        // Both lists are sent as Serializable extras through the resolved-class Intent. Each must
        // be serialisable, or building the extras fails.
        Postcard postcard = ARouter.getInstance().build("/dispatchingmodule/rentplatform/RentDiaoDuSelectCarActivity").with(bundle);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(context.getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        // Request code 3 marks the car-selection result in the fragment's onActivityResult.
        context.startActivityForResult(intent, 3);

    }

    //租赁车辆中， 选择服务点
    public void openRentSelectServicePoint(Fragment context, Serializable mServicePointListDataPrimary) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("mServicePointListDataPrimary", mServicePointListDataPrimary);
        Postcard postcard = ARouter.getInstance().build("/dispatchingmodule/rentplatform/RentDiaoduSelectServicePointActivity").with(bundle);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(context.getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        // Request code 2 marks the service-point result. Driver, car and service point use 4, 3
        // and 2, so one fragment can tell them apart.
        context.startActivityForResult(intent, 2);

    }

    // 调度模块内，租赁开始调度
    public void openRentStartDiaodu(Context context, String mOrderId, Parcelable rentPaicheListBean, boolean enterReassignmentPage, String roleType, String organId, String userId, boolean isShowReassign) {
        Bundle bundle = new Bundle();
        // mOrderId, organId and userId pass through StringDisplayUtil.nullToEmpty before being
        // stored, while roleType is stored as given.
        bundle.putString("ORDER_ID", StringDisplayUtil.nullToEmpty(mOrderId));
        bundle.putParcelable("orderListBean", rentPaicheListBean);
        bundle.putBoolean("flag", enterReassignmentPage);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", StringDisplayUtil.nullToEmpty(organId));
        bundle.putString("userId", StringDisplayUtil.nullToEmpty(userId));
        bundle.putBoolean("canTransferOrder", isShowReassign);
        ARouter.getInstance().build("/dispatchingmodule/rentplatform/RentStartDiaoduActivity").with(bundle).navigation(context);
    }


    //服务中心调度车辆页面
    public void openSCRentDiaodu(Context context, boolean isPersonOrder) {
        // Service-center counterpart of openRentDiaoduCar, with the same isPersonOrder key.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPersonOrder", isPersonOrder);
        ARouter.getInstance().build("/dispatchingmodule/servicecenter/SCNewRentDiaoduCarActivity").with(bundle).navigation(context);

    }

    //服务中心待调度车辆详情
    public void openSCRentSendingDetails(Context context, Parcelable mRentPaicheListBean, boolean isMessage) {
        // Like openRentDiaoduSendingDetailsSimple, isMessage is written under isShowButton, but
        // this targets the service-center screen.
        Bundle bundle = new Bundle();
        bundle.putParcelable("mRentPaicheListBean", mRentPaicheListBean);
        bundle.putBoolean("isShowButton", isMessage);
        ARouter.getInstance().build("/dispatchingmodule/servicecenter/SCNewRentDiaoduSendingDetailsActivity").with(bundle).navigation(context);
    }

    //本地配车页面
    public void receiveAllocate(Context context) {
        // Local allocation screen, opened with no extras.
        ARouter.getInstance().build("/allocationModule/ReceiveAllocateActivity").navigation(context);
    }

    //考勤签到页面
    public void openAttendance(Context context) {
        // Attendance entry, opened with no extras.
        ARouter.getInstance().build("/attendancemodule/AttendanceActivity").navigation(context);
    }

    //车辆状态页面
    public void openNewCarStatus(Context context) {
        // Car status entry, opened with no extras.
        ARouter.getInstance().build("/carstatusmodule/NewCarStatusActivity").navigation(context);
    }

    //服务中心派车单详情
    public void openSCRentSendingDetailsFull(Context context, Parcelable rentPaicheListBean, String roleType, String organId, String userId, boolean isShowButton, boolean isShowReassign, boolean isNoorderReason) {
        // Mirrors openRentDiaoduSendingDetails key for key, with isNoorderReason sent as
        // canRejectOrder, on the service-center route.
        Bundle bundle = new Bundle();
        bundle.putParcelable("mRentPaicheListBean", rentPaicheListBean);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", organId);
        bundle.putString("userId", userId);
        bundle.putBoolean("isShowButton", isShowButton);
        bundle.putBoolean("canTransferOrder", isShowReassign);
        bundle.putBoolean("canRejectOrder", isNoorderReason);
        ARouter.getInstance().build("/dispatchingmodule/servicecenter/SCNewRentDiaoduSendingDetailsActivity").with(bundle).navigation(context);
    }

    //服务中心打开租赁已派车单详情
    public void openSCRentSentDetails(Context context, Parcelable rentPaicheListBean, String roleType, String organId, String userId, boolean isShowButton, String finishStatus, boolean isMessage) {
        // Same keys as openRentDiaoduSentDetails, with finishStatus under deploySign, on the
        // service-center route.
        Bundle bundle = new Bundle();
        bundle.putParcelable("mRentPaicheListBean", rentPaicheListBean);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", organId);
        bundle.putString("userId", userId);
        bundle.putBoolean("isShowButton", isShowButton);
        bundle.putString("deploySign", finishStatus);
        bundle.putBoolean("isMessage", isMessage);
        ARouter.getInstance().build("/dispatchingmodule/servicecenter/SCNewRentDiaoduSentDetailsActivity").with(bundle).navigation(context);
    }

    /**
     * Reaches the same screen as openSCRentSentDetails but sends showUiType instead of deploySign.
     * The receiver must allow either key to be missing.
     */
    public void openSCRentSentDetailsWithType(Context context, Parcelable rentPaicheListBean, String roleType, String organId, String userId, boolean isShowButton, boolean isMessage, int showUiType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("mRentPaicheListBean", rentPaicheListBean);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", organId);
        bundle.putString("userId", userId);
        bundle.putBoolean("isShowButton", isShowButton);
        bundle.putBoolean("isMessage", isMessage );
        bundle.putInt("showUiType", showUiType);

        ARouter.getInstance().build("/dispatchingmodule/servicecenter/SCNewRentDiaoduSentDetailsActivity").with(bundle).navigation(context);
    }

    //进入客户管理页面
    public void openCustomManager(Context context) {
        // Customer management entry, opened with no extras.
        ARouter.getInstance().build("/customInfomodule/CustomManagerActivity").navigation(context);
    }

    //进入客户订单页面
    public void openCustomOrderMain(Context context) {
        // Customer order entry, opened with no extras.
        ARouter.getInstance().build("/customOrdermodule/CustomOrderMainActivity").navigation(context);
    }

    //司机任务
    public void openDriverTaskOrderList(Context context) {
        // Same route as openDriverTaskOrderListFlag but without the flag key.
        ARouter.getInstance().build("/drivermissionmodule/DriverTaskOrderListActivity").navigation(context);
    }

    //服务中心 打开司机选择
    public void openSCRentSelectDriver(Fragment context, SupplementSelectDriverEvent supplementSelectDriverEvent) {
        // Posts the sticky event first, for the same reason as openRentSelectDriver. It also uses
        // request code 4, so a fragment using both must tell them apart itself.
        EventBus.getDefault().postSticky(supplementSelectDriverEvent);
        Postcard postcard = ARouter.getInstance().build("/dispatchingmodule/servicecenter/SCRentDiaoDuSelectDriverActivity");
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(context.getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        context.startActivityForResult(intent, 4);

    }

    //服务中心 打开车辆选择
    public void openSCRentSelectCar(Fragment context, Serializable mHasPaiCarListData,Serializable mCarNosListPrimary) {
        // Service-center car selection: same keys and request code 3 as the rental version.
        Bundle bundle = new Bundle();
        bundle.putSerializable("mHasPaiCarListData", mHasPaiCarListData);
        bundle.putSerializable("mCarNosListPrimary", mCarNosListPrimary);
        Postcard postcard = ARouter.getInstance().build("/dispatchingmodule/servicecenter/SCRentDiaoDuSelectCarActivity").with(bundle);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(context.getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        context.startActivityForResult(intent, 3);

    }

    //服务中心 选择服务点
    public void openSCRentSelectServicePoint(Fragment context, Serializable mServicePointListDataPrimary) {
        // Service-center service-point selection with request code 2, matching the rental version.
        Bundle bundle = new Bundle();
        bundle.putSerializable("mServicePointListDataPrimary", mServicePointListDataPrimary);
        Postcard postcard = ARouter.getInstance().build("/dispatchingmodule/servicecenter/SCRentDiaoduSelectServicePointActivity").with(bundle);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(context.getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        context.startActivityForResult(intent, 2);

    }

    // 服务中心 开始调度
    public void openSCRentStartDiaodu(Context context, String mOrderId, Parcelable rentPaicheListBean, boolean enterReassignmentPage, String roleType, String organId, String userId, boolean isShowReassign) {
        Bundle bundle = new Bundle();
        // Same null handling as openRentStartDiaodu: the order id, organId and userId go through
        // nullToEmpty, and roleType is stored as given.
        bundle.putString("ORDER_ID", StringDisplayUtil.nullToEmpty(mOrderId));
        bundle.putParcelable("orderListBean", rentPaicheListBean);
        bundle.putBoolean("flag", enterReassignmentPage);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", StringDisplayUtil.nullToEmpty(organId));
        bundle.putString("userId", StringDisplayUtil.nullToEmpty(userId));
        bundle.putBoolean("canTransferOrder", isShowReassign);


        ARouter.getInstance().build("/dispatchingmodule/servicecenter/SCRentStartDiaoduActivity").with(bundle).navigation(context);
    }

    //司机任务列表，带 flag
    public void openDriverTaskOrderListFlag(Context context, boolean type) {
        Bundle bundle = new Bundle();
        // type is delivered under the generic key flag.
        bundle.putBoolean("flag", type);
        ARouter.getInstance().build("/drivermissionmodule/DriverTaskOrderListActivity").with(bundle).navigation(context);
    }


    //通勤订单详情
    public void openCommuteOrderDetail(Context context, String mId, boolean mCurrentTask, boolean fromRealTimeLine) {
        // Key names here are snake case (driver_task_id, is_current_task, is_from_realTime),
        // unlike most screens in this class.
        Bundle bundle = new Bundle();
        bundle.putString("driver_task_id", mId);
        bundle.putBoolean("is_current_task", mCurrentTask);
        bundle.putBoolean("is_from_realTime", fromRealTimeLine);

        ARouter.getInstance().build("/drivertask/CommuteOrderDetailActivity").with(bundle).navigation(context);

    }

    //司机任务订单详情
    public void openDriverTaskOrderDetail(Context context, DriverTaskBean mDriverTaskBean,
                                          boolean mCurrentTask, boolean showAction) {
        Bundle bundle = new Bundle();
        // Takes the two-step DriverTaskBean and sends it as a Parcelable under driverTaskBean.
        bundle.putParcelable("driverTaskBean", mDriverTaskBean);
        bundle.putBoolean("isCurrentTask", mCurrentTask);
        bundle.putBoolean("isShowAction", showAction);
        ARouter.getInstance().build("/drivermissionmodule/DriverTaskOrderDetailActivity").with(bundle).navigation(context);

    }

    //司机任务主页
    public void openDriverTaskMain(Context context) {
        ARouter.getInstance().build("/drivertask/DriverTaskMainActivity").navigation(context);
    }


    //进入预警页面
    public void openGovWarningInfo() {
        // Started without a Context, so the warning screen is launched from the application
        // context.
        ARouter.getInstance().build("/earlywarningmodule/GovWarningInfoActivity").navigation();
    }


    //进入督查预警详情页面
    public void openJianduWarningInfo(String mAreaId, String mOrganType,String mBelongSource,String mRole,String idenNo,String realname) {
        Bundle bundle = new Bundle();
        // Several values are renamed: mRole goes out as province, idenNo as id_card and realname
        // as real_name.
        bundle.putString("area_id", mAreaId);
        bundle.putString("organ_type", mOrganType);
        bundle.putString("belong_source", mBelongSource);
        bundle.putString("province", mRole);
        bundle.putString("id_card", idenNo);
        bundle.putString("real_name", realname);

        ARouter.getInstance().build("/earlywarningmodule/JianduWarningInfoActivity").with(bundle).navigation();
    }

    //进入预警详情页面
    public void openWarningInfo() {
        // Both warning-detail entries below take no extras and no Context.
        ARouter.getInstance().build("/earlywarningmodule/WarningInfoActivity").navigation();
    }

    //进入预警详情页面(服务中心)
    public void openServiceCenterWarningInfo() {
        ARouter.getInstance().build("/earlywarningmodule/ServiceCenterWarningInfoActivity").navigation();
    }
    //打开租赁交车
    public void openRentJiaoCarVerify(Context context, boolean isPersonOrder) {
        // Rental car handover screen, keyed by isPersonOrder.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPersonOrder", isPersonOrder);
        ARouter.getInstance().build("/jiaochemodule/RentCompanyJiaoCarVerifyActivity").with(bundle).navigation(context);
    }

    //租赁我的任务，标题为空时不带参数
    public void openRentMyTask(Context context, String name) {
        // A null or empty title opens the screen with no bundle at all and returns early.
        // Otherwise the title is sent under titlename.
        if (JsonUtils.isNullOrEmpty(name)) {
            ARouter.getInstance().build("/drivermissionmodule/RentMyTaskActivity").navigation(context);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("titlename", name);
        ARouter.getInstance().build("/drivermissionmodule/RentMyTaskActivity").with(bundle).navigation(context);
    }

    //租赁订单详情
    public void openRentOrderDetail(Context context, com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean mDriverTaskBean, boolean isCurrentTask,
                                    boolean isQianPiCanChangeOrder, String statusApply, boolean showAction, String img) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("driverTaskBean", mDriverTaskBean);
        bundle.putBoolean("isCurrentTask", isCurrentTask);
        // isQianPiCanChangeOrder travels under isPersonOrder. statusApply is sent as status.
        bundle.putBoolean("isPersonOrder", isQianPiCanChangeOrder);
        bundle.putString("status", statusApply);
        bundle.putBoolean("isShowAction", showAction);

        // img is added only when it is non-empty, so the receiver sees an absent key rather than
        // an empty one.
        if (!JsonUtils.isNullOrEmpty(img)) {
            bundle.putString("img", img);
        }

        ARouter.getInstance().build("/drivermissionmodule/RentOrderDetailActivity").with(bundle).navigation(context);
    }

    //调拨任务主页
    public void openDiaoboTaskMain(Context context) {
        // Transfer task main screen, opened with no extras.
        ARouter.getInstance().build("/drivermissionmodule/DiaoboTaskMainActivity").navigation(context);
    }

    //打开租赁公司的交车
    public void openRentCompanyCarStatusComplete(Context context, String orderType, String applyId, String finishStatus, String orderId,
                                                 String feemoney, String isNeedShowBottom, Serializable rentPaicheListBeanList, String orderEntry, boolean isNotExecuteAddOilTask) {
        Bundle bundle = new Bundle();
        // orderType goes out as idenNo, finishStatus as isFinished and isNotExecuteAddOilTask as
        // mFlag. The bean list is sent as one Serializable.
        bundle.putString("idenNo", orderType);
        bundle.putString("applyId", applyId);
        bundle.putString("isFinished", finishStatus);
        bundle.putString("", orderId);
        bundle.putString("feemoney", feemoney);
        bundle.putString("isNeedShowBottom", isNeedShowBottom);
        bundle.putSerializable("", rentPaicheListBeanList);
        bundle.putString("orderEntry", orderEntry);
        bundle.putBoolean("mFlag", isNotExecuteAddOilTask);

        ARouter.getInstance().build("/jiaochemodule/RentCompanyCarStatusCompleteActivity").with(bundle).navigation(context);

    }

    //调拨司机任务主页
    public void openDiaoboDriverTaskHomePage(Context context, boolean type, String name) {
        Bundle bundle = new Bundle();
        // type is sent as flag and name as titlename, the same pair used by
        // openSiDaoDriverTaskHomePage.
        bundle.putBoolean("flag", type);
        bundle.putString("titlename", name);
        ARouter.getInstance().build("/drivermissionmodule/DiaoboDriverTaskHomePageActivity").with(bundle).navigation(context);
    }

    //交车页面
    public void openJiaoCarVerify() {
        // Handover screen, started without a Context.
        ARouter.getInstance().build("/jiaochemodule/JiaoCarVerifyActivity").navigation();
    }

    //交车补添里程信息
    public void openJiaocheBudanLiCheng(Activity context, String taskId, String orderId, String carId,
                                        String licenseNumber, boolean isShowChanggui) {
        Bundle bundle = new Bundle();
        bundle.putString("", taskId);
        bundle.putString("orderId", orderId);
        bundle.putString("", carId);
        bundle.putString("", licenseNumber);
        // isShowChanggui is delivered under mFlag.
        bundle.putBoolean("mFlag", isShowChanggui);

        Postcard postcard = ARouter.getInstance().build("/jiaochemodule/JiaocheBudanLiChengActivity").with(bundle);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(context, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        // The mileage result comes back to this Activity with request code 10.
        context.startActivityForResult(intent, 10);
    }

    //交车填写信息页面
    public void openJiaocheVer(Activity context, String taskId, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("", taskId);
        bundle.putString("", orderId);

        Postcard postcard = ARouter.getInstance().build("/jiaochemodule/JiaocheVerActivity").with(bundle);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(context, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        // The handover form returns with request code 11, distinct from the mileage code 10.
        context.startActivityForResult(intent, 11);
    }

    //交车录入信息页面
    public void openJiaocheMsg(String taskId, String orderId, String name, String mStationName, boolean isOrderDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("", taskId);
        bundle.putString("", orderId);
        // The name parameter is stored under orderId, not the orderId parameter.
        bundle.putString("orderId", name);
        // The station name is added only when it is non-empty.
        if (!JsonUtils.isEmpty(mStationName)) {
            bundle.putString("", mStationName);
        }
        bundle.putBoolean("isOrderDetail", isOrderDetail);

        ARouter.getInstance().build("/jiaochemodule/JiaocheMsgActivity").with(bundle).navigation();
    }


    //交车时输入里程信息页面
    public void openJiaocheLiCheng(String taskId, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("", taskId);
        bundle.putString("", orderId);
        // Mileage entry screen, started without a Context, so no result can be returned from it.
        ARouter.getInstance().build("/jiaochemodule/JiaocheLiChengActivity").with(bundle).navigation();
    }

    //服务中心交车页面
    public void openSCJiaoCarVerify() {
        // Service-center handover screen, started without a Context.
        ARouter.getInstance().build("/jiaochemodule/SCJiaoCarVerifyActivity").navigation();
    }

    //服务中心交车补添里程信息
    public void openSCJiaocheBudanLiCheng(Activity context, String taskId, String carId, String orderId,
                                        String licenseNumber, String ridingNumber, String stationName, boolean isShowChanggui) {
        Bundle bundle = new Bundle();
        bundle.putString("", taskId);
        bundle.putString("", carId);
        bundle.putString("orderId", orderId);
        bundle.putString("", licenseNumber);
        // ridingNumber goes out as ridingNum, and isShowChanggui as mFlag, as in the
        // non-service-center version.
        bundle.putString("ridingNum", ridingNumber);
        bundle.putString("", stationName);
        bundle.putBoolean("mFlag", isShowChanggui);

        Postcard postcard = ARouter.getInstance().build("/jiaochemodule/SCJiaocheBudanLiChengActivity").with(bundle);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(context, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        // Shares request code 10 with openJiaocheBudanLiCheng, so the caller cannot tell the two
        // screens apart by code alone.
        context.startActivityForResult(intent, 10);
    }

    //服务中心交车录入信息页面
    public void openSCJiaocheMsg(String taskId, String orderId, String name, String licenceNumber, String mStationName, String carId) {
        Bundle bundle = new Bundle();
        bundle.putString("", taskId);
        bundle.putString("", orderId);
        // As in openJiaocheMsg, name is stored under orderId. Here mStationName goes out as
        // ridingNum.
        bundle.putString("orderId", name);
        bundle.putString("", licenceNumber);
        bundle.putString("ridingNum", mStationName);
        bundle.putString("", carId);

        ARouter.getInstance().build("/jiaochemodule/SCJiaocheMsgActivity").with(bundle).navigation();
    }

    //服务中心交车录入信息报销页面
    public void openSCJiaocheMsgReimburse(String taskId, boolean isReimbursement) {
        Bundle bundle = new Bundle();
        bundle.putString("", taskId);
        // Reaches the same service-center message screen with only the task and isReimbursement.
        bundle.putBoolean("isReimbursement", isReimbursement);

        ARouter.getInstance().build("/jiaochemodule/SCJiaocheMsgActivity").with(bundle).navigation();
    }

    //服务中心交车填写信息页面
    public void openSCJiaocheVer(Activity context, String taskId, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("", taskId);
        bundle.putString("", orderId);

        Postcard postcard = ARouter.getInstance().build("/jiaochemodule/SCJiaocheVerActivity").with(bundle);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(context, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        // Shares request code 11 with openJiaocheVer.
        context.startActivityForResult(intent, 11);
    }

    //进入实时路线
    public void openRealTimeLine(Context context) {
        // Real-time route entry, opened with no extras.
        ARouter.getInstance().build("/realtimeline/RealTimeLineHomepageActivity").navigation(context);
    }

    //进入加油统一入口（租赁版）
    public void openRentRefueling(Context context, String checkCount, int userType, 
                                                           String unExecute, String unTransfer, String isAddApply) {
        Bundle bundle = new Bundle();
        // Parameters are renamed: checkCount goes out as canCheck, userType as showType, unExecute
        // as newApplyOilOrderCount, unTransfer as waitConfirmOilOrderCount and isAddApply as
        // isCanAddOilApplyName.
        bundle.putString("canCheck", checkCount);
        bundle.putInt("showType", userType);
        bundle.putString("newApplyOilOrderCount", unExecute);
        bundle.putString("waitConfirmOilOrderCount", unTransfer);
        bundle.putString("isCanAddOilApplyName", isAddApply);

        ARouter.getInstance().build("/refueling/RentRefuelingMainActivity").with(bundle).navigation(context);
    }

    //进入加油统一入口（公务车版）
    public void openGovRefueling(Context context, String checkCount, int showType,
                                 String newApplyOilOrderCount, String waitConfirmOilOrderCount, String isNotExecuteAddOilTask,
                                 String oilUploadImg, String isOilCheckMile, String isUpdateOilOrder) {
        Bundle bundle = new Bundle();
        // The official-vehicle version adds the oil-task, image, mileage-check and update flags,
        // all sent as strings.
        bundle.putString("canCheck", checkCount);
        bundle.putInt("showType", showType);
        bundle.putString("newApplyOilOrderCount", newApplyOilOrderCount);
        bundle.putString("waitConfirmOilOrderCount", waitConfirmOilOrderCount);
        bundle.putString("isNotExecuteAddOilTask", isNotExecuteAddOilTask);
        bundle.putString("oilUploadImg", oilUploadImg);
        bundle.putString("isOilCheckMile", isOilCheckMile);
        bundle.putString("isUpdateOilOrder", isUpdateOilOrder);

        ARouter.getInstance().build("/refueling/GovRefuelingMainActivity").with(bundle).navigation(context);
    }

    //加油订单补充
    public void openRefuelingOrderSupplement(Context context, String titleName,
                                             String isNotExecuteAddOilTask, String oilUploadImg, String isOilCheckMile,
                                             String orderDriverTaskId, String driverTaskBeanMiles, String driverTaskBeanRecordTime,
                                             String orderFuelAdding, String orderCarDriverId, String orderCarLicense, boolean isAddOilOrder, String orderCarId, String isUpdateOilOrder) {
        Bundle bundle = new Bundle();
        // titleName is stored under canCheck. isAddOilOrder is stored as from_task, and the
        // mileage and record time as miles and time.
        bundle.putString("canCheck", titleName);
        bundle.putString("isNotExecuteAddOilTask", isNotExecuteAddOilTask);
        bundle.putString("oilUploadImg", oilUploadImg);
        bundle.putString("isOilCheckMile", isOilCheckMile);
        bundle.putString("isUpdateOilOrder", isUpdateOilOrder);
        bundle.putString("", orderDriverTaskId);
        bundle.putString("miles", driverTaskBeanMiles);
        bundle.putString("time", driverTaskBeanRecordTime);
        bundle.putString("", orderFuelAdding);
        bundle.putString("", orderCarDriverId);
        bundle.putString("", orderCarLicense);
        bundle.putBoolean("from_task", isAddOilOrder);
        bundle.putString("order_car_id", orderCarId);

        ARouter.getInstance().build("/refueling/RefuelingOrderSupplementActivity").with(bundle).navigation(context);
    }

    //班车线路首页
    public void openBusLineHomepage(Context context) {
        // Shuttle line main screen, opened with no extras.
        ARouter.getInstance().build("/scheduledbus/BusLineHomepageActivity").navigation(context);
    }

    // 扫码结果
    public void openCodeScanResult(Context context, String result) {
        Bundle bundle = new Bundle();
        // The scanned text is forwarded unchanged under result.
        bundle.putString("result", result);
        ARouter.getInstance().
                build("/scheduledbus/CodeScanResultActivity").with(bundle).navigation(context);
    }


    //司机任务主页
    public void openSiDaoDriverTaskHomePage(Context context, boolean type, String name) {
        Bundle bundle = new Bundle();
        // Same flag and titlename pair as openDiaoboDriverTaskHomePage, on a different route.
        bundle.putBoolean("flag", type);
        bundle.putString("titlename", name);
        ARouter.getInstance().build("/drivermissionmodule/SiDaoDriverTaskTaskHomePageActivity").with(bundle).navigation(context);
    }

    //搜索公交线路页面
    public void openSearchBus(Context context, Parcelable currentBusPosition) {
        Bundle bundle = new Bundle();
        // The current position must be a Parcelable and is sent under location.
        bundle.putParcelable("location", currentBusPosition);
        ARouter.getInstance().build("/scheduledbus/SearchBusActivity").with(bundle).navigation(context);

    }

    //班次详情
    public void openNewBusLineShiftsDetails(Context context, String circuit_id,
                                            String driverId, String driverName, String driverPhone,
                                            String startPointName, String endPointName, String shiftsId,
                                            String busLineId, String shiftsName, boolean isEnsureShifts) {
        Bundle bundle = new Bundle();
        bundle.putString("lineCirculId", circuit_id);
        // driverId is stored under lineShiftScheduleId. isEnsureShifts is sent as
        // is_bus_management.
        bundle.putString("lineShiftScheduleId", driverId);
        bundle.putString("driverName", driverName);
        bundle.putString("", driverPhone);
        bundle.putString("startStation", startPointName);
        bundle.putString("endStation", endPointName);
        bundle.putString("line_shifts_id", shiftsId);
        bundle.putString("busLineId", busLineId);
        bundle.putString("line_shifts_name", shiftsName);
        bundle.putBoolean("is_bus_management", isEnsureShifts);
        ARouter.getInstance().build("/scheduledbus/NewBusLineShiftsDetailsActivity").with(bundle).navigation(context);
    }

    //班车管理主页
    public void openBusManagementMain(Context context) {
        // Shuttle management main screen, opened with no extras.
        ARouter.getInstance().build("/scheduledbusmanagement/BusManagementMainActivity").navigation(context);
    }

    //司机培训页面
    public void openDriverTraining(String mUrl) {
        Bundle bundle = new Bundle();
        // Started without a Context; the training URL is sent under mUrl.
        bundle.putString("mUrl", mUrl);
        ARouter.getInstance().build("/training/DriverTrainingActivity").with(bundle).navigation();
    }

    //打开车辆统计
    public void openStatisticsMain(Context context) {
        // The vehicle and rental statistics entries differ only in route path and take no extras.
        ARouter.getInstance().build("/vehiclestatistics/activity/StatisticsMainActivity").navigation(context);
    }

    //打开租赁统计
    public void openRentStatisticsMain(Context context) {
        ARouter.getInstance().build("/vehiclestatistics/activity/RentStatisticsMainActivity").navigation(context);
    }

    //司机任务，标题为空时不带参数
    public void openDriverTask(Context context, String name, boolean isApply) {
        // A null or empty title sends no bundle, so flag is also absent in that case even when
        // isApply is true.
        if (JsonUtils.isNullOrEmpty(name)) {
            ARouter.getInstance().build("/drivermissionmodule/DriverTaskActivity").navigation(context);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("titlename", name);
        bundle.putBoolean("flag", isApply);
        ARouter.getInstance().build("/drivermissionmodule/DriverTaskActivity").with(bundle).navigation(context);
    }

    //订单详情
    public void openOrderDetail(Context context, com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.DriverTaskBean mTaskBean,
                                boolean mCurrentTask, boolean isQianPiCanChangeOrder,
                                boolean showAction, String img) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("taskBean", mTaskBean);
        bundle.putBoolean("isCurrentTask", mCurrentTask);
        bundle.putBoolean("isPersonOrder", isQianPiCanChangeOrder);
        bundle.putBoolean("isShowAction", showAction);

        // img is always written here, null included, unlike openRentOrderDetail, which skips empty
        // values.
        bundle.putString("img", img);
        ARouter.getInstance().build("/drivermissionmodule/OrderDetailActivity").with(bundle).navigation(context);
    }

    //进入司机状态页面
    public void openDriverStatus(Context context) {
        // The old and new driver status screens have separate routes and take no extras.
        ARouter.getInstance().build("/driverstatusmodule/DriverStatusActivity").navigation(context);
    }

    //进入司机状态页面  new style
    public void openNewDriverStatus(Context context) {
        ARouter.getInstance().build("/driverstatusmodule/NewDriverStatusActivity").navigation(context);
    }

    //车辆分组管理
    public void openMarkerCluster(Context context, String userid,
                                  String organType, String isShowCarStateByOrgan,List<AreaBean> list, String belongSource) {
        Bundle bundle = new Bundle();
        // userid goes out as useId. The area list is cast to Serializable, so a non-serialisable
        // List throws ClassCastException here.
        bundle.putString("useId", userid);
        bundle.putString("organ_type", organType);
        bundle.putString("", isShowCarStateByOrgan);
        bundle.putSerializable("list", (Serializable) list);
        bundle.putString("belong_source", belongSource);
        ARouter.getInstance().build("/monitor/com.obvoto.careasy.monitor.activity.MarkerClusterActivity").with(bundle).navigation(context);
    }

    // 服务中心一键派车
    public void openServiceCenterOneKeyRoute(Context context) {
        // The one-key routes embed fully qualified class names in their paths, which must match
        // the registrations exactly.
        ARouter.getInstance().build("/onekey/com.obvoto.careasy.onekey.activity.ServiceCenterOneKeyRouteActivity").navigation(context);
    }

    // 租赁一键派车
    public void openRentOneKeyRoute(Context context) {
        ARouter.getInstance().build("/onekey/com.obvoto.careasy.onekey.activity.RentOneKeyRouteActivity").navigation(context);
    }

    // 一键派车
    public void openOneKeyRoute(Context context) {
        ARouter.getInstance().build("/onekey/com.obvoto.careasy.onekey.activity.OneKeyRouteActivity").navigation(context);
    }

    //租赁执法车列表
    public void openRentOneKeyEnforceLaw(Context context) {
        // Rental law-enforcement list, opened with no extras.
        ARouter.getInstance().build("/onekey/com.obvoto.careasy.onekeyenforcelaw.rent.activity.RentOneKeyEnforceLawActivity").navigation(context);
    }

    //公务一键执法车列表
    public void openGovOneKeyEnforceLaw(Context context, String idenNo) {
        // A null or empty idenNo opens the list with no bundle. Otherwise it is sent as applyId.
        if (JsonUtils.isNullOrEmpty(idenNo)) {
            ARouter.getInstance().build("/onekey/com.obvoto.careasy.onekeyenforcelaw.gongwu.activity.OneKeyEnforceLawActivity").navigation(context);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("applyId", idenNo);
        ARouter.getInstance().build("/onekey/com.obvoto.careasy.onekeyenforcelaw.gongwu.activity.OneKeyEnforceLawActivity").with(bundle).navigation(context);
    }

    //一键派车单
    public void openOnekeySendCar(Context context) {
        // The two send-car sheets differ only in route path.
        ARouter.getInstance().build("/onekey/com.obvoto.careasy.sendcar.activity.OnekeySendCarActivity").navigation(context);
    }

    //公务一键派车单
    public void openGovOnekeySendCar(Context context) {
        ARouter.getInstance().build("/onekey/com.obvoto.careasy.sendcar.activity.GovOnekeySendCarActivity").navigation(context);
    }

    //入口巡车单
    public void openPatrolCar(Context context) {
        // Patrol car entry, opened with no extras.
        ARouter.getInstance().build("/onekey/com.obvoto.careasy.patrolcar.activity.PatrolCarActivity").navigation(context);
    }

    //个人出行页面
    public void openPersonalTravel(Context context, PreOrderInfoBean preOrderBean, String carPool) {
        // The pre-order bean goes into the bundle for both targets. A non-empty carPool selects
        // the self-service screen; a null or empty one selects the standard travel screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("preOrderBean", preOrderBean);
        if (JsonUtils.isNullOrEmpty(carPool)) {
            ARouter.getInstance().build("/personapply/personapply/activity/PersonalTravelActivity").with(bundle).navigation(context);
            return;
        }
        ARouter.getInstance().build("/personapply/personapply/activity/PersonalTravelSelfActivity").with(bundle).navigation(context);

    }

    //打开订单Fragment
    public void openOnlineOrderFragment(Context context, boolean isUnpay) {
        Bundle bundle = new Bundle();
        // The boolean is boxed to a Boolean and stored as a Serializable rather than with
        // putBoolean, so the receiver must read it the same way.
        bundle.putSerializable("isUnpay", isUnpay);
        ARouter.getInstance().build("/personaltravel/personapply/activity/OnlineOrderFragmentActivity").with(bundle).navigation(context);
    }

    //打开订单详情
    public void openOnlineTravelOrderDetail(Context context, String orderId) {
        Bundle bundle = new Bundle();
        // Order detail receives the id under mOrderId.
        bundle.putString("mOrderId", orderId);
        ARouter.getInstance().build("/personaltravel/order/activity/OnlineTravelOrderDetailActivity").with(bundle).navigation(context);
    }

    //帮助教程
    public void openOnlineHelpTutorial(Context context) {
        // Help tutorial, user agreement and alarm screens take no extras.
        ARouter.getInstance().build("/personaltravel/alarm/activity/OnlineHelpTutorialActivity").navigation(context);
    }

    //用户协议
    public void openOnlineUserAgreement(Context context) {
        ARouter.getInstance().build("/personaltravel/alarm/activity/OnlineUserAgreementActivity").navigation(context);
    }

    public void openOnlineAlarm(Context context) {
        ARouter.getInstance().build("/personaltravel/alarm/activity/OnlineAlarmActivity").navigation(context);
    }


    public void openOnlineFeeDetail(Context context, String orderId) {
        Bundle bundle = new Bundle();
        // The fee detail screen reads orderId.
        bundle.putString("orderId", orderId);
        ARouter.getInstance().build("/personaltravel/alarm/activity/OnlineFeeDetailActivity").with(bundle).navigation(context);
    }

    public void openOnlineTravelForHelp(Context context, String flag) {
        Bundle bundle = new Bundle();
        // The caller's flag is delivered under from, and orderId and orderAlarmId are filled with
        // fixed values.
        bundle.putString("from", flag);
        bundle.putString("orderId", "");
        bundle.putString("orderAlarmId", "");
        ARouter.getInstance().build("/personaltravel/alarm/activity/OnlineTravelForHelpActivity").with(bundle).navigation(context);
    }

    //打开费用报销界面
    public void openReimburseStartPage(Context context, String mIdenNo, String mPhone) {
        Bundle bundle = new Bundle();
        // mIdenNo is stored under name, not under an id key.
        bundle.putString("name", mIdenNo);
        bundle.putString("phone", mPhone);
        ARouter.getInstance().build("/activity/ReimburseStartPageActivity").with(bundle).navigation(context);
    }

    //打开报销审核界面
    public void openReimbursementCheck(Context context, int anInt) {
        Bundle bundle = new Bundle();
        // The tab number is passed without range checks, as in the other verify screens.
        bundle.putInt("sequence", anInt);
        ARouter.getInstance().build("/reimbursement/ReimbursementCheckyActivity").with(bundle).navigation(context);
    }

    //服务点入口
    public void openServerPoint(Context context, String titlename, String titlename2) {
        Bundle bundle = new Bundle();
        // The second title argument travels under platform.
        bundle.putString("titleName", titlename);
        bundle.putString("platform", titlename2);
        ARouter.getInstance().build("/servicepointmodule/ServerPointActivity").with(bundle).navigation(context);

    }

    //打开用车申请界面
    public void openLuoexApplyCarMain(Context context) {
        // Apply-car entry, opened with no extras.
        ARouter.getInstance().build("/tbapplymodule/LuoexApplyCarMainActivity").navigation(context);
    }

    // 打开个人用车页面
    public void openPersonalCarMain(Context context, Bundle bundle, boolean isNewTask) {

        // With isNewTask, NEW_TASK together with CLEAR_TOP closes any activities above an existing
        // instance of the main tab screen in its task and delivers the bundle to it. Without
        // isNewTask the screen is launched normally.
        if(isNewTask) {
            ARouter.getInstance().build("/personalcar/PersonalCarMainTabActivity").with(
                    bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
        } else {
            ARouter.getInstance().build("/personalcar/PersonalCarMainTabActivity").with(
                    bundle).navigation(context);
        }
    }

    public void openNewOneKeyMain(Context context, Bundle bundle, boolean isNewTask) {

        // The one-key main screen uses the same two launch modes as openPersonalCarMain.
        if(isNewTask) {
            ARouter.getInstance().build("/newonekey/NewOneKeyMainActivity").with(
                    bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
        } else {
            ARouter.getInstance().build("/newonekey/NewOneKeyMainActivity").with(
                    bundle).navigation(context);
        }
    }

    //停车入口
    public void openParkingMain(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ARouter.getInstance().build("/parking/ParkingMainActivity").with(bundle).navigation(context);
    }

    //进入钥匙柜主页
    public void openKeyCabinetMain(Context context) {
        ARouter.getInstance().build("/keycabinet/com.obvoto.careasy.keycabinet.activity.KeyCabinetMainActivity").navigation(context);
    }

    //进入短途自驾审核主页
    public void openShortSelfCheckMain(Context context) {
        ARouter.getInstance().build("/shortselfdriver/com.obvoto.careasy.shortselfdriver.activity.ShortSelfCheckMainActivity").navigation(context);
    }

    //进入客户结算入口
    public void openCustomerSettlementMain(Context context) {
        ARouter.getInstance().build("/settlement/CustomerSettlementMainActivity").navigation(context);
    }

    //进入开票查询
    public void openInvoiceManagementList(Context context) {
        ARouter.getInstance().build("/invoicemanagement/InvoiceManagementListActivity").navigation(context);
    }

    //机关事务主页
    public void openOrganAffairsMain(Bundle bundle, boolean isNewTask) {
        // No Context is taken, so both branches launch from ARouter's application context.
        if (isNewTask) {
            ARouter.getInstance().build("/organaffairs/OrganAffairsMainActivity").with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
        } else {
            ARouter.getInstance().build("/organaffairs/OrganAffairsMainActivity").with(bundle).navigation();
        }
    }

    //进入客户信息主页
    public void openCustomInfoMain(Context context) {
        // This route's last segment is a constant-style name, which must match how the target is
        // registered.
        ARouter.getInstance().build("/customInfomodule/PATH_CUSTOM_INFO_MAIN_ACTIVITY").navigation(context);
    }

    //进入会议入口
    public void openMeetingRoomMainV1(Context context) {
        // V1 meeting entry: isRelease is fixed to true and no meeting_path is sent.
        ARouter.getInstance().build("/meetingroommodule/MeetingRoomMainV1Activity")
                .withBoolean("isRelease", true)
                .navigation(context);
    }

    //进入会议入口
    public void openMeetingRoomMain(Context context) {
        // The meeting path comes from GatewayConfig.meetingV2Path. openMeetingRoomMainAlt differs
        // only in using meetingV2PathAlt.
        ARouter.getInstance().build("/meetingroommodule/MeetingRoomMainActivity")
                .withString("meeting_path", GatewayConfig.meetingV2Path)
                .withBoolean("isRelease", true)
                .navigation(context);
    }

    //进入会议入口
    public void openMeetingRoomMainAlt(Context context) {
        // Same screen and isRelease flag as openMeetingRoomMain, with the alternate GatewayConfig
        // path.
        ARouter.getInstance().build("/meetingroommodule/MeetingRoomMainActivity")
                .withString("meeting_path", GatewayConfig.meetingV2PathAlt)
                .withBoolean("isRelease", true)
                .navigation(context);
    }

    //进入班车路线入口
    public void openBusRouteListMain(Context context) {
        // Shuttle route list, opened with no extras.
        ARouter.getInstance().build("/scheduledbusroute/BusRouteListMainActivity")
                .navigation(context);
    }

    //进入车辆年审入口
    public void openInspectionMain(Context context) {
        // Vehicle inspection entry, opened with no extras.
        ARouter.getInstance().build("/vehicleinspection/InspectionMainActivity")
                .navigation(context);
    }

    //进入公车外出入口
    public void openGlobalTravelApply(Context context) {
        // Global travel apply screen, opened with no extras.
        ARouter.getInstance().build("/applycarmodule/GlobalTravelApplyActivity")
                .navigation(context);
    }
}
