/*
 * Shows one rental dispatch order in full and lets the user act on it. start or startWithButton
 * put the order bean and permission flags into the intent. onCreate reads them, binds the views
 * and the title bar popup, then loadOrderDetail fetches the order by id and fills every section
 * from the returned maps, revealing the root layout once parsing gets far enough. Button taps
 * either open the reject or remark dialogs, which post to the server, or hand the order to the
 * modify and dispatch screens together with the static lastCallback. The detail is fetched again
 * on a RentDiaoDuModifyFinishEvent, a transfer-finish broadcast closes the screen, and onDestroy
 * undoes the registrations and clears the callback.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.OrderCarAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.OrderUserDeptAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.RentAttachListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.OrderDriverinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentAttachmentBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity.RentNewOrderCZJLActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ApprovalInfoViews;
import com.obvoto.careasy.baselib.library.utils.CheckPicHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ScreenshotHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.RejectReasonAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.RentDiaoDuModifyFinishEvent;
import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.ActionListener;
import com.obvoto.careasy.baselib.library.utils.DateUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRentDiaoduSendingDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so that start can hand it over before the activity instance exists. Each start call
     * replaces it, startWithButton leaves it as it is, and onDestroy sets it to null. It is
     * forwarded to the modify and dispatch screens and invoked after a successful reject, so it is
     * shared by whichever instance opened last.
     */
    private static ActionCallback lastCallback;
    private ImageView showMessageButton;
    private TextView applyNameText;
    private TextView applyPhoneText;
    private AlwaysMarqueeTextView userCarPersonText;
    private NoScrollListView userPersonList;
    private TextView useCarNumText;
    private TextView useCarDurationText;
    private TextView useCarRangeText;
    private TextView useCarTypeText;
    private TextView useCarReasonText;
    private TextView carApplyText;
    private TextView equippedDriversText;
    private TextView returnTripText;
    private TextView useCarRemarksText;
    private TextView upPlaceText;
    private TextView pathwayText;
    private TextView downPlaceText;
    private LinearLayout dispatchInformationLayout;
    private ImageView hideMessageButton;
    private LinearLayout hideLayout;
    private View lineView;
    private TextView dispatcherText;
    private NoScrollListView sendCarList;
    private LinearLayout otherInfoLayout;
    private TextView mileageText;
    private TextView totalCostText;
    private TextView projectNumText;
    private RelativeLayout carTypeLayout;
    private LinearLayout bottomButtonLayout;
    private MiddleButton rejectButton;
    private MiddleButton assignButton;
    private MiddleButton modifyButton;
    private RelativeLayout flightLayout;
    private TextView flightLabelText;
    private TextView flightNumText;
    private RelativeLayout approvalLayout;
    private TextView approvingPersonText;
    private NoScrollGridView signPicGrid;
    private LinearLayout signPicLayout;
    /**
     * Set on each load from the response's isCanUpdateCarType flag, true only for the exact text
     * YES. It is forwarded to the modify screen and not read anywhere else here.
     */
    private boolean canUpdateCarType;
    private LinearLayout transformInfoLayout;
    private TextView transOutText;
    private RelativeLayout transOutLayout;
    private TextView transInText;
    private RelativeLayout transInLayout;
    /**
     * Copied from the order's orderEntry field on each load. showRejectDialog shows its extra hint
     * only when this equals TRANSFER_IN, so before the first load the hint stays hidden.
     */
    private String orderEntry;
    private ImageView rightActionImage;
    /**
     * Built once in initActionBar around the popup layout that holds the log and share entries.
     * togglePopupWindow opens and closes it, and the log and main entries dismiss it.
     */
    private PopupWindow actionPopup;
    private ScrollView scrollView;
    private LinearLayout actionListLayout;
    private TextView applyDeptText;
    private NoScrollGridView checkPicGrid;
    private LinearLayout checkPicLayout;
    private RelativeLayout allLayout;
    private LinearLayout feeDetailLayout;
    private TextView moneyText;
    private LinearLayout bottomLayout;
    private NoScrollListView feeListView;
    private View downPlaceLine;
    private RelativeLayout dispatchPersonLayout;
    private RelativeLayout wayToLayout;
    private RelativeLayout peiBeiDriverLayout;
    private TextView noneText;
    private RelativeLayout enclosureLayout;

    /**
     * True only when the response's isCanUpdate is the exact text YES. Together with showButton it
     * decides whether the modify button shows.
     */
    private boolean canUpdate;
    /**
     * Raw JSON strings from the detail response. They are parsed again later in the same load to
     * map the order's scope and type codes to display text and to read the remark.
     */
    private String scopeEnumMap;
    private String typeEnumMap;
    private String remarkEnumMap;
    /**
     * Parsed order object from the latest successful load. It is null until then and is handed as
     * it is to the modify screen.
     */
    private Map<String,Object> orderDataMap;
    private RelativeLayout transferPersonLayout;
    private TextView transferPersonText;
    private RelativeLayout transferAddressLayout;
    private TextView transferAddressText;
    private RelativeLayout projectNumLayout;
    private TextView titleRightText;

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it must stay non-null
     * between the two.
     */
    private NewRentDiaoduSendingDetailsActivity.TransferFinishReceiver finishReceiver;//转单广播
    private TextView driverApplyText;
    /**
     * Read from the order's settleTransferOutOrgan. Only an exact empty string hides the transfer
     * section outright; a null value falls through to the organ name checks.
     */
    private String transferOutOrgan;
    private Dialog rejectDialog;
    private Dialog commonDialog;
    /**
     * Read from the intent extras. Every network call takes the order id from it, and the order
     * number display and the start time check read its fields, so the extras must carry it.
     */
    private RentPaicheListBean paicheBean;
    private String roleType;
    private String organId;
    private String userId;
    private String applyLogTypeEnum,orderLogTypeEnum;
    /**
     * Starts true, but readIntentExtras overwrites it whenever extras exist, and a missing
     * isShowButton key then reads as false.
     */
    private boolean showButton = true;
    private boolean canTransferOrder = false;
    private boolean canRejectOrder = false;
    private LinearLayout attachLayout;
    private LinearLayout remarkLayout;

    /**
     * Refilled on each load with logs numbered from one. It is passed to the log screen as
     * Serializable, which holds because the field is only ever this ArrayList, cleared and added
     * to.
     */
    private List<NewOrderLogBean> orderLogs = new ArrayList<>();
    private CheckPicHelper logHelper = new CheckPicHelper();
    /**
     * Replaced wholesale by rejectReasonCallback when the reasons arrive. The reject dialog builds
     * its adapter from whichever list is current when it opens.
     */
    private List<String> rejectReasons = new ArrayList<>();
    private ListCallback rejectReasonCallback = new ListCallback() {
        @Override
        public void onResult(List<String> data) {
            rejectReasons = data;
        }
    };
    /**
     * Holds only the non-image attachments of the latest load, each tagged with a group name and
     * id. The attach row opens a list screen with it or shows a toast when it is empty.
     */
    private List<RentAttachmentBean> attachments = new ArrayList<>();
    /**
     * Cleared and refilled from the order's applyImgList on each load. Only entries whose URL ends
     * in an image extension reach the enclosure grid.
     */
    private List<ImageDetailBean> applyImages = new ArrayList<>();
    private LinearLayout locationLayout;
    private TextView locationText;
    private ImageView locationIcon;
    /**
     * Bound to its views in initViews and given the parsed order at the end of each load to show
     * the fee details.
     */
    private ApprovalInfoViews orderFeeHelper = new ApprovalInfoViews();
    /**
     * Given to the dispatch screen. When that screen reports an action, this one closes; a dismiss
     * does nothing.
     */
    private ActionListener dispatchCallback = new ActionListener() {
        @Override
        public void onAction() {
            finish();
        }

        @Override
        public void onDismiss() {

        }
    };
    /**
     * Bound in initViews. On load it shows the partner organ name in the title bar when the order
     * has one.
     */
    private IntentionCompanyHelper titleBarHelper = new IntentionCompanyHelper();
    private TextView orderNumText;
    private TextView useCarStartTimeText;
    private TextView useCarEndTimeText;
    private TextView useCarUnitText;

    /**
     * Stores the callback in the static field before launching, then packs the bean, role, organ,
     * user and the three permission flags under the keys readIntentExtras expects. canUpdate
     * travels under isShowButton, so it controls the whole bottom button bar and not only the
     * modify button, which also needs the server's isCanUpdate.
     */
    public static void start(Context context, RentPaicheListBean paicheBean, String roleType,
                             String orgId, String userId,ActionCallback callback, boolean canUpdate,boolean canTransfer,boolean canReject) {
        lastCallback = callback;
        Intent intent = new Intent(context, NewRentDiaoduSendingDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("mRentPaicheListBean",paicheBean);
        bundle.putString("roleType",roleType);
        bundle.putString("organId",orgId);
        bundle.putString("userId",userId);
        bundle.putBoolean("isShowButton",canUpdate);
        bundle.putBoolean("canTransferOrder", canTransfer);
        bundle.putBoolean("canRejectOrder", canReject);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Sends only the bean and the button flag. roleType, organId and userId then read back as
     * empty strings, and the transfer and reject permissions read as false. The static callback
     * keeps its current value.
     */
    public static void startWithButton(Context context, RentPaicheListBean paicheBean, boolean canOperate) {
        Intent intent = new Intent(context, NewRentDiaoduSendingDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("mRentPaicheListBean",paicheBean);
        bundle.putBoolean("isShowButton", canOperate);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate and setContentView; Android requires window features
        // to be requested before the content view is set.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_new_rent_send_detail_activity);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The order of these calls matters. The extras must be read before showOrderSn and
        // loadOrderDetail use the bean. initViews and initActionBar must bind every view,
        // including the popup's action list, before the asynchronous detail response fills them.
        readIntentExtras();
        initViews();
        initActionBar();
        // Fetched asynchronously. Until it returns, a reject dialog opened early shows the empty
        // starting list.
        loadRejectReasons();
        showOrderSn();
        loadOrderDetail();
        bindClickListeners();
        registerTransferReceiver();
    }

    /**
     * Every listener set here leads to onClick, which switches on the view id.
     */
    private void bindClickListeners() {

        attachLayout.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        assignButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        showMessageButton.setOnClickListener(this);
        hideMessageButton.setOnClickListener(this);
    }

    /**
     * Delivered on the main thread, so the reload can touch views directly. The whole detail is
     * fetched again after the modify screen posts this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RentDiaoDuModifyFinishEvent event) {
        loadOrderDetail();
    }

    /**
     * The action string added here must match the one checked in TransferFinishReceiver, or the
     * receiver would never close the screen.
     */
    private void registerTransferReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkml.careasyapp.transferfinish");
        finishReceiver = new NewRentDiaoduSendingDetailsActivity.TransferFinishReceiver();
        registerReceiver(finishReceiver, filter);
    }

    /**
     * Closes this screen when another screen broadcasts that a transfer has finished.
     */
    private class TransferFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the registered action is expected here; any other action is ignored.
            if (action.equals("com.zkml.careasyapp.transferfinish")) {
                finish();
            }
        }
    }

    /**
     * Fetches the order by id and rebuilds the screen from the response. The root layout is hidden
     * first and shown again only after the main sections are filled. A malformed response caught
     * below therefore leaves it hidden and shows the data_exception toast. Many fields are read
     * with toString on map values, so an absent key throws into that same catch. Throughout, the
     * text "null" is treated like an empty value.
     */
    private void loadOrderDetail() {
        allLayout.setVisibility(View.GONE);
        HttpRequestTask2 task = new HttpRequestTask2(this,null);
        Map<String,String> params = new HashMap<>();
        params.put("orderId",paicheBean.getOrderId());
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> stringStringMap) {
                try {
                    // Any result other than success shows the server message instead, and the
                    // screen stays hidden.
                    String result = (String) map.get("result");
                    if(result.equals("success")){
                        // The model holds nested JSON strings, such as the order, the image lists
                        // and the enum maps, which are parsed one by one below.
                        Map<String,Object> dataMap = JsonUtils.parseToMap(map.get("model").toString());
                        String signImgJson = (String) dataMap.get("signImgList");
                        List<ImageDetailBean> signImages = JsonUtils.fromJson(signImgJson, new TypeToken<List<ImageDetailBean>>() {});
                        List<ImageDetailBean> useImages = new ArrayList<>();
                        // Keeps only sign images whose URL, lowercased with the root locale, ends
                        // in one of five image extensions. For example, "a/B.JPG" passes as
                        // "a/b.jpg" while "doc.pdf" is dropped. The test has no dot before the
                        // extension, so a name ending in "xpng" also passes.
                        if(signImages != null && signImages.size() != 0){
                            for(int i=0; i<signImages.size(); i++){
                                ImageDetailBean imageDetailBean = signImages.get(i);
                                String url = imageDetailBean.getImgUrl();
                                if(!JsonUtils.isNullOrEmpty(url) && (url.toLowerCase(Locale.ROOT).endsWith("jpg") || url.toLowerCase(Locale.ROOT).endsWith("png") || url.toLowerCase(Locale.ROOT).endsWith("jpeg") || url.toLowerCase(Locale.ROOT).endsWith("bmp") || url.toLowerCase(Locale.ROOT).endsWith("gif"))){
                                    useImages.add(imageDetailBean);
                                }
                            }
                        }
                        // Having sign images also makes the check picture section visible. With
                        // none, only the sign block is hidden, and the check section keeps its
                        // current state.
                        if(useImages.size() != 0){
                            checkPicLayout.setVisibility(View.VISIBLE);
                            signPicLayout.setVisibility(View.VISIBLE);
                            ImagePreviewAdapter adapter = new ImagePreviewAdapter(NewRentDiaoduSendingDetailsActivity.this,useImages,true);
                            signPicGrid.setAdapter(adapter);
                        }else{
                            signPicLayout.setVisibility(View.GONE);
                        }

                        // The local list shadows the field, hence the qualified this.attachments
                        // below. The field is cleared first so a reload does not pile up duplicate
                        // entries.
                        List<RentAttachmentBean> attachments = JsonUtils.fromJson((String) dataMap.get("attachmentList"),new TypeToken<List<RentAttachmentBean>>(){});
                        if(NewRentDiaoduSendingDetailsActivity.this.attachments != null){
                            NewRentDiaoduSendingDetailsActivity.this.attachments.clear();
                        }
                        if(attachments != null && attachments.size() != 0){
                            for(int i=0; i<attachments.size(); i++){
                                RentAttachmentBean attachmentBean = attachments.get(i);
                                String url = attachmentBean.getUrl();
                                // The exact complement of the image test: only URLs not ending in
                                // an image extension count as attachments, so image files in the
                                // attachment list are left out of it.
                                if(!JsonUtils.isNullOrEmpty(url) && (!url.toLowerCase(Locale.ROOT).endsWith("jpg") && !url.toLowerCase(Locale.ROOT).endsWith("png") && !url.toLowerCase(Locale.ROOT).endsWith("jpeg") && !url.toLowerCase(Locale.ROOT).endsWith("bmp") && !url.toLowerCase(Locale.ROOT).endsWith("gif"))){
                                    NewRentDiaoduSendingDetailsActivity.this.attachments.add(attachmentBean);
                                }
                            }
                        }
                        if(NewRentDiaoduSendingDetailsActivity.this.attachments != null && NewRentDiaoduSendingDetailsActivity.this.attachments.size() != 0){
                            attachLayout.setVisibility(View.VISIBLE);
                            for(int i=0; i<NewRentDiaoduSendingDetailsActivity.this.attachments.size(); i++){
                                RentAttachmentBean bean = NewRentDiaoduSendingDetailsActivity.this.attachments.get(i);
                                String module = bean.getModule();
                                if(!JsonUtils.isNullOrEmpty(module)){
                                    // Groups attachments by their module text. check_level is
                                    // tested first, so a module containing both markers lands in
                                    // group TWO; any other text gives group THREE. A null or empty
                                    // module gets no group name or id at all.
                                    if(module.contains("check_level")){
                                        bean.setTopName(getString(R.string.check_attach));
                                        bean.setTopId("TWO");
                                    }else if(module.contains("usecar_apply_base")){
                                        bean.setTopName(getString(R.string.apply_attach));
                                        bean.setTopId("ONE");
                                    }else{
                                        bean.setTopName(getString(R.string.other_attach));
                                        bean.setTopId("THREE");
                                    }
                                }
                            }
                        }else{
                            attachLayout.setVisibility(View.GONE);
                        }
                        // These reads call toString directly, so the response must carry order,
                        // isCanUpdate, isCanUpdateCarType and the three enum maps, or the load
                        // fails into the catch.
                        String orderStr = dataMap.get("order").toString();
                        String updateResult = dataMap.get("isCanUpdate").toString();
                        // Only the exact text YES enables modification. Anything else, including
                        // lower-case yes, disables it.
                        if(!JsonUtils.isNullOrEmpty(updateResult) && TextUtils.equals(updateResult,"YES")){
                            canUpdate = true;
                        }else{
                            canUpdate = false;
                        }
                        String isCanUpdateCarType = dataMap.get("isCanUpdateCarType").toString();
                        canUpdateCarType = !JsonUtils.isNullOrEmpty(isCanUpdateCarType) && TextUtils.equals(isCanUpdateCarType, "YES");
                        scopeEnumMap = dataMap.get("scopeEnumMap").toString();
                        typeEnumMap = dataMap.get("typeEnumMap").toString();
                        remarkEnumMap = dataMap.get("remarkMap").toString();
                        Map<String,Object> orderMap = JsonUtils.parseToMap(orderStr);
                        String partnerName = (String) orderMap.get("partnerOrganName");
                        if(!JsonUtils.isNullOrEmpty(partnerName)){
                            titleBarHelper.setIntentionCompany(partnerName);
                            titleBarHelper.getLlIntentionCompany().setVisibility(View.VISIBLE);
                        }
                        transferOutOrgan = (String) orderMap.get("settleTransferOutOrgan");
                        // Kept for the modify screen, which receives the parsed order as it is.
                        orderDataMap = orderMap;
                        applyLogTypeEnum = (String) dataMap.get("applyLogTypeEnumMap");
                        orderLogTypeEnum = (String) dataMap.get("orderLogTypeEnumMap");
                        // Each log gets its position as a one-based number string, so three logs
                        // are numbered "1", "2" and "3". The list is cleared first, so a reload
                        // starts the numbering over.
                        String logListJson = (String) orderMap.get("logList");
                        List<NewOrderLogBean> logBeans = JsonUtils.fromJson(logListJson,new TypeToken<List<NewOrderLogBean>>(){});
                        orderLogs.clear();
                        if(logBeans != null && logBeans.size() != 0){
                            int temp = 0;
                            for(int i=0; i<logBeans.size(); i++){
                                temp++;
                                logBeans.get(i).setNum(temp+"");
                                orderLogs.add(logBeans.get(i));
                            }
                        }
                        //派车明细信息
                        String orderCarInfos = orderMap.get("orderCarList").toString();
                          TypeToken<List<OrderCarBean>> typeToken = new TypeToken<List<OrderCarBean>>(){};
                        TypeToken<List<OrderCarListBean>> typeToken2 = new TypeToken<List<OrderCarListBean>>(){};
                        // The same car JSON is parsed into two bean types. The OrderCarListBean
                        // list feeds the fee and mileage totals, and the OrderCarBean list feeds
                        // the car list adapter and the dispatcher names.
                        List<OrderCarBean> orderCarBeans = JsonUtils.fromJson(orderCarInfos, typeToken);
                        List<OrderCarListBean> orderCarListBeans = JsonUtils.fromJson(orderCarInfos, typeToken2);
                        Map<String,Object> transResult = JsonUtils.parseToMap((String) dataMap.get("fromAndToOrganName"));
                        //交接数据
                        if(transResult != null) {
                            String fromOrganName = (String) transResult.get("fromOrganName");
                            String toOrganName = (String) transResult.get("toOrganName");
                            // The section hides when the settle transfer organ is exactly empty or
                            // when both organ names are missing. Each row inside then shows only
                            // if its own name is present.
                            if ("".equals(transferOutOrgan)) {
                                transformInfoLayout.setVisibility(View.GONE);
                            }else if (JsonUtils.isNullOrEmpty(fromOrganName) && JsonUtils.isNullOrEmpty(toOrganName)) {
                                transformInfoLayout.setVisibility(View.GONE);
                            } else {
                                transformInfoLayout.setVisibility(View.VISIBLE);
                            }
                            if (!JsonUtils.isNullOrEmpty(fromOrganName)) {
                                transOutLayout.setVisibility(View.VISIBLE);
                                transOutText.setText(fromOrganName);
                            } else {
                                transOutLayout.setVisibility(View.GONE);
                            }
                            if (!JsonUtils.isNullOrEmpty(toOrganName)) {
                                transInLayout.setVisibility(View.VISIBLE);
                                transInText.setText(toOrganName);
                            } else {
                                transInLayout.setVisibility(View.GONE);
                            }
                        }

                        double allFeeTemp = 0;
                        double mileageTemp = 0;
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Totals fee and mileage over the cars that count. For fees "12.5",
                        // missing and "7", the total reads 19.50 with two decimals. With a null or
                        // empty list, both texts keep their previous value.
                        if(orderCarListBeans != null && orderCarListBeans.size() > 0){
                            for(int i = 0; i < orderCarListBeans.size(); i++){
                                //是否为非正常态
                                if(JsonUtils.isNullOrEmpty(orderCarListBeans.get(i).getOrderCarStatus())){
                                    continue;
                                }
                                if(orderCarListBeans.get(i).getOrderCarStatus().equals("CANCEL")){
                                    continue;
                                }
                                String feeStr =  orderCarListBeans.get(i).getOrderCarFee();
                                String mileageStr = orderCarListBeans.get(i).getTotalMile();
                                // Missing values count as zero. A value that is not a number makes
                                // Double.valueOf throw, which aborts the whole load into the
                                // catch.
                                if(JsonUtils.isNullOrEmpty(feeStr)){
                                    feeStr="0.00";
                                }
                                if(JsonUtils.isNullOrEmpty(mileageStr)){
                                    mileageStr="0.00";
                                }
                                allFeeTemp+=Double.valueOf(feeStr);
                                mileageTemp+=Double.valueOf(mileageStr);
                            }
                            totalCostText.setText(df.format(allFeeTemp));
                            mileageText.setText(df.format(mileageTemp));
                        }
                        HashMap<String,String> hashMap = new HashMap<>();
                        String dispatcherNames = "";
                        String carNoMap = "";
                        String driverNsme = "";

                        // With no cars, the dispatch section, the other info section and the
                        // dispatcher row are all hidden.
                        if(orderCarBeans == null || orderCarBeans.size() == 0){
                            otherInfoLayout.setVisibility(View.GONE);
                            dispatchInformationLayout.setVisibility(View.GONE);
                            dispatchPersonLayout.setVisibility(View.GONE);
                        }else{
                            dispatchInformationLayout.setVisibility(View.VISIBLE);
                            OrderCarAdapter adapter = new OrderCarAdapter(NewRentDiaoduSendingDetailsActivity.this,orderCarBeans);
                            sendCarList.setAdapter(adapter);

                            // Keys names by dispatcher id so that a dispatcher serving several
                            // cars is listed once. A later car with the same id overwrites the
                            // name with an equal or newer one.
                            for(int i=0; i < orderCarBeans.size(); i++){
                                String namesss= StringDisplayUtil.toDisplayText(orderCarBeans.get(i).getDispatchUserRealName());
                                hashMap.put(orderCarBeans.get(i).getDispatchUserId(),namesss);
                                if(i == orderCarBeans.size()-1){
                                    carNoMap += (orderCarBeans.get(i).getCarNo());
                                    driverNsme += (orderCarBeans.get(i).getDriverUserRealName());
                                }else{
                                    carNoMap += (orderCarBeans.get(i).getCarNo()+";");
                                    driverNsme += (orderCarBeans.get(i).getDriverUserRealName()+";");
                                }
                            }

                            List<PersonInfoBean> lll = new ArrayList<>();
                            for(OrderCarBean carBean : orderCarBeans){
                                PersonInfoBean infoBean = new PersonInfoBean();
                                infoBean.setName(carBean.getDriverUserRealName());
                                infoBean.setPhone(carBean.getDriverUserPhone());
                                infoBean.setPost("");
                                infoBean.setCompany("");
                                lll.add(infoBean);
                            }
                            // dispatcher names joined with ";"
                            int j = 0;
                            // j counts the keys so that no separator follows the last name.
                            // Dispatchers A on two cars and B on one give "A;B" or "B;A", since
                            // HashMap order does not follow car order.
                            for (String key : hashMap.keySet()) {
                                if(j == hashMap.size()-1){
                                    dispatcherNames+=(hashMap.get(key));

                                }else{
                                    dispatcherNames+=(hashMap.get(key)+";");
                                }
                                j++;
                            }
                            // The row shows only when at least one dispatcher name was collected.
                            if(TextUtils.isEmpty(dispatcherNames)){
                                dispatchPersonLayout.setVisibility(View.GONE);
                            }else{
                                dispatchPersonLayout.setVisibility(View.VISIBLE);
                                dispatcherText.setText(dispatcherNames);
                            }
                        }
                        // The project number row hides for a missing, empty or "null" value.
                        String expenseProjectNo = (String) orderMap.get("expenseProjectNo");
                        if(TextUtils.isEmpty(expenseProjectNo) || TextUtils.equals("null",expenseProjectNo)){
                            projectNumLayout.setVisibility(View.GONE);
                        }else{
                            projectNumLayout.setVisibility(View.VISIBLE);
                            projectNumText.setText(expenseProjectNo);
                        }
                        // Driver names are joined with "|" and the trailing bar is removed, so
                        // drivers A and B read "A|B". A missing, empty or empty-parsing list shows
                        // the wu string.
                        if(orderMap.get("orderDriverInfoList") == null){
                            driverApplyText.setText(getResources().getString(R.string.wu));
                        }else{
                            String driverInfoJson = (String) orderMap.get("orderDriverInfoList");
                            if(!JsonUtils.isNullOrEmpty(driverInfoJson)){
                                List<OrderDriverinfoListBean> infoListBeans = JsonUtils.fromJson(driverInfoJson,new TypeToken<List<OrderDriverinfoListBean>>(){});
                                StringBuffer buffer = new StringBuffer();
                                if(infoListBeans != null && infoListBeans.size() > 0){
                                    for(int i=0; i<infoListBeans.size(); i++){
                                        buffer.append(infoListBeans.get(i).getDriverName());
                                        buffer.append("|");
                                    }
                                    // Runs only after at least one name and bar were appended, so
                                    // the last character is always a bar.
                                    buffer.deleteCharAt(buffer.length()-1);
                                    driverApplyText.setText(buffer.toString());
                                }else{
                                    driverApplyText.setText(getResources().getString(R.string.wu));
                                }
                            }else{
                                driverApplyText.setText(getResources().getString(R.string.wu));
                            }
                        }



                        // A car info list that parses to null hides the car type row. Otherwise
                        // selectCarType decides which fields describe each entry, and a missing or
                        // "null" selectCarType leaves the text empty.
                        List<OrderCarinfoListBean> carinfoListBeans = JsonUtils.fromJson(orderMap.get("orderCarinfoList").toString(),new TypeToken<List<OrderCarinfoListBean>>(){});
                        if(carinfoListBeans == null) {
                            carTypeLayout.setVisibility(View.GONE);
                        } else {
                            StringBuilder stringBuilder = new StringBuilder();
                            String selectCarType = orderMap.get("selectCarType").toString();
                            if (!TextUtils.isEmpty(selectCarType) && !"null".equals(selectCarType)){
                                for (int i = 0, size = carinfoListBeans.size(); i < size; i++) {
                                    String str = "";
                                    // CARTYPE uses the type name with its count, CARNO uses the
                                    // plate, and BRAND_MODEL uses brand plus model with its count.
                                    // For example, brand X, model Y and count 2 give "XY*2", and a
                                    // missing count drops the "*2". Any other value leaves each
                                    // entry empty.
                                    switch (selectCarType) {
                                        case "CARTYPE":
                                            if (!TextUtils.isEmpty(carinfoListBeans.get(i).getCartypeName()) && !"null".equals(carinfoListBeans.get(i).getCartypeName())){
                                                str = carinfoListBeans.get(i).getCartypeName();
                                                if (!TextUtils.isEmpty(carinfoListBeans.get(i).getCartypeNum()) && !"null".equals(carinfoListBeans.get(i).getCartypeNum()) ) {
                                                    str = str + "*" + carinfoListBeans.get(i).getCartypeNum();
                                                }
                                            }
                                            break;
                                        case "CARNO":
                                            if(!TextUtils.isEmpty(carinfoListBeans.get(i).getCarNo()) && !"null".equals(carinfoListBeans.get(i).getCarNo())){
                                                str = carinfoListBeans.get(i).getCarNo();
                                            }
                                            break;
                                        case "BRAND_MODEL":
                                            if (!TextUtils.isEmpty(carinfoListBeans.get(i).getModelName()) && !"null".equals(carinfoListBeans.get(i).getModelName())) {
                                                if (!TextUtils.isEmpty(carinfoListBeans.get(i).getBrandName()) && !"null".equals(carinfoListBeans.get(i).getBrandName())) {
                                                    str = carinfoListBeans.get(i).getBrandName() + carinfoListBeans.get(i).getModelName();
                                                } else {
                                                    str = carinfoListBeans.get(i).getModelName();
                                                }
                                                if (!TextUtils.isEmpty(carinfoListBeans.get(i).getModelNum()) && !"null".equals(carinfoListBeans.get(i).getModelNum())) {
                                                    str = str + "*" + carinfoListBeans.get(i).getModelNum();
                                                }
                                            }
                                            break;

                                    }
                                    // Entries that came out blank or "null" are skipped.
                                    if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
                                        stringBuilder.append(str);
                                        if (i < size - 1) {
                                            stringBuilder.append("");
                                        }
                                    }
                                }
                            }

                            String carTypeStr = stringBuilder.toString();
                            // The row shows only when some entry produced text.
                            if (!TextUtils.isEmpty(carTypeStr) && !"null".equals(carTypeStr)) {
                                carApplyText.setText(carTypeStr);
                                carTypeLayout.setVisibility(View.VISIBLE);
                            } else {
                                carTypeLayout.setVisibility(View.GONE);
                            }
                        }

                        // Stored for the reject dialog, which shows its extra hint when this is
                        // TRANSFER_IN.
                        String key = (String) orderMap.get("orderEntry");

                        orderEntry = key;
                        // Missing or "null" times show the nullstr text rather than staying blank.
                        String startTimeStr = orderMap.get("startTime").toString();
                        if(!TextUtils.isEmpty(startTimeStr) && !"null".equals(startTimeStr)){
                            useCarStartTimeText.setText(startTimeStr);
                        } else {
                            useCarStartTimeText.setText(getResources().getString(R.string.nullstr));
                        }
                        String endTimeStr = orderMap.get("endTime").toString();
                        if(!TextUtils.isEmpty(endTimeStr) && !"null".equals(endTimeStr)){
                            useCarEndTimeText.setText(endTimeStr);
                        } else {
                            useCarEndTimeText.setText(getResources().getString(R.string.nullstr));
                        }
                        // fromOrganName is read from the order here, unlike the transfer section
                        // above, which reads it from the separate fromAndToOrganName map.
                        if(orderMap.get("fromOrganName") != null){
                            String fromOrganName = orderMap.get("fromOrganName").toString();
                            if(!TextUtils.isEmpty(fromOrganName) && !"null".equals(fromOrganName)){
                                useCarUnitText.setText(fromOrganName);
                            } else {
                                useCarUnitText.setText("");
                            }
                        }else{
                            useCarUnitText.setText("");
                        }


                        String applyRealName = orderMap.get("applyUserRealName").toString();
                        if(!TextUtils.isEmpty(applyRealName) && !"null".equals(applyRealName)){
                            applyNameText.setText(applyRealName);
                        } else {
                            applyNameText.setText("");
                        }
                        final String applyUserJobNumber = (String) orderMap.get("applyUserJobNo");
                        final String applyUserPhone = (String) orderMap.get("applyUserPhone");
                        // The job number and phone share one bracketed line. With only one of
                        // them, only that one shows; with neither, the text keeps its previous
                        // value.
                        if(!JsonUtils.isNullOrEmpty(applyUserJobNumber) && !JsonUtils.isNullOrEmpty(applyUserPhone)) {
                            applyPhoneText.setText(getString(R.string.leftbracket)+getString(R.string.gonghao)+applyUserJobNumber+
                                    getString(R.string.douhao) + applyUserPhone+getString(R.string.rightbracket));
                        } else {
                            if(!JsonUtils.isNullOrEmpty(applyUserJobNumber)){
                                applyPhoneText.setText(getString(R.string.leftbracket)+getString(R.string.gonghao)+applyUserJobNumber+
                                        getString(R.string.rightbracket));
                            }else if(!JsonUtils.isNullOrEmpty(applyUserPhone)){
                                applyPhoneText.setText(getString(R.string.leftbracket)+applyUserPhone+getString(R.string.rightbracket));
                            }
                        }
                        // Dials the display form of the applicant's phone, captured at load time.
                        // Each reload replaces the listener with one holding the new value.
                        applyPhoneText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.callPhone(StringDisplayUtil.toDisplayText(applyUserPhone),NewRentDiaoduSendingDetailsActivity.this);
                            }
                        });
                        String applyDeptName = (String) orderMap.get("applyDeptName");
                        if(!JsonUtils.isNullOrEmpty(applyDeptName)){
                            applyDeptText.setText(applyDeptName);
                        } else {
                            applyDeptText.setText(getString(R.string.wu));
                        }
                        // The adapter gets the parsed list as it is, even when null. The joined
                        // text below puts ";" between names, so users A and B read "A;B".
                        String orderUserStr = orderMap.get("orderUserList").toString();
                        List<OrderUserBean> orderUserBeans = JsonUtils.fromJson(orderUserStr,new TypeToken<List<OrderUserBean>>(){});
                        OrderUserDeptAdapter userAdapter = new OrderUserDeptAdapter(NewRentDiaoduSendingDetailsActivity.this,orderUserBeans);
                        userPersonList.setAdapter(userAdapter);
                        String userNames = "";
                        if(orderUserBeans != null && orderUserBeans.size() != 0){
                            for(int j=0; j<orderUserBeans.size(); j++){
                                if(j == orderUserBeans.size()-1){
                                    userNames += orderUserBeans.get(j).getUserRealName();
                                }else{
                                    userNames += orderUserBeans.get(j).getUserRealName()+";";
                                }
                            }
                        }
                        if(!TextUtils.isEmpty(userNames) && !"null".equals(userNames)){
                            userCarPersonText.setText(userNames);
                        } else {
                            userCarPersonText.setText("");
                        }
                        // The head count gets the ren string appended; an empty or "null" count
                        // shows nothing.
                        String useCarNum = orderMap.get("num").toString();
                        if(!TextUtils.isEmpty(useCarNum) && !"null".equals(useCarNum)){
                            useCarNumText.setText(useCarNum+getResources().getString(R.string.ren));
                        } else {
                            useCarNumText.setText("");
                        }
                        String timesDuration = orderMap.get("times").toString();
                        if(!TextUtils.isEmpty(timesDuration) && !"null".equals(timesDuration)){
                            useCarDurationText.setText(timesDuration);
                        } else {
                            useCarDurationText.setText("");
                        }
                        // The scope code is translated through scopeEnumMap. A code missing from
                        // the map, or a map that parses to null, shows nothing.
                        Map<String, Object> mapData = JsonUtils.parseToMap(scopeEnumMap);
                        String rangeStr = orderMap.get("scope").toString();
                        if(mapData !=null){
                            rangeStr = mapData.get(rangeStr) == null ? "" : mapData.get(rangeStr).toString();
                        }else{
                            rangeStr = "";
                        }
                        if(!TextUtils.isEmpty(rangeStr) && !"null".equals(rangeStr)){
                            useCarRangeText.setText(rangeStr);
                        } else {
                            useCarRangeText.setText("");
                        }
                        // The same translation is done for type, where a null type looks up the
                        // empty key. The value here is cast to String, while the scope lookup
                        // calls toString.
                        Map<String, Object> mapData2 = JsonUtils.parseToMap(typeEnumMap);
                        String typeStr = orderMap.get("type") != null ? orderMap.get("type").toString() : "";
                        if(mapData2 != null){
                            typeStr = (String) mapData2.get(typeStr);
                        }else{
                            typeStr = "";
                        }
                        if(!TextUtils.isEmpty(typeStr) && !"null".equals(typeStr)){
                            useCarTypeText.setText(typeStr);
                        } else {
                            useCarTypeText.setText("");
                        }
                        // Only orderType OWNCOMPANYCAR sets notAutoDis. It then controls the
                        // reason text, the check info and log visibility, and the fee helper's
                        // scope flag below.
                        String orderType = (String) orderMap.get("orderType");
                        boolean notAutoDis = false;
                        if (!JsonUtils.isNullOrEmpty(orderType)) {
                            if(TextUtils.equals("OWNCOMPANYCAR",orderType)){
                                notAutoDis = true;
                            }else{
                                notAutoDis = false;
                            }
                        }
                        // The bottom bar and its 48 dp scroll margin appear only when showButton
                        // is set. Assign always shows then, reject needs canRejectOrder, and
                        // modify needs canUpdate. For example, showButton true, canRejectOrder
                        // false and canUpdate true show assign and modify only.
                        if(showButton){
                            bottomButtonLayout.setVisibility(View.VISIBLE);
                            setScrollBottomMargin(DensityUtils.dp2px(NewRentDiaoduSendingDetailsActivity.this,48.0F));
                            rejectButton.setVisibility(View.VISIBLE);
                            assignButton.setVisibility(View.VISIBLE);
                            if(canRejectOrder){
                                rejectButton.setVisibility(View.VISIBLE);
                                if(canUpdate){
                                    modifyButton.setVisibility(View.VISIBLE);
                                }else{
                                    modifyButton.setVisibility(View.GONE);
                                }
                            }else{
                                rejectButton.setVisibility(View.GONE);
                                if(canUpdate){
                                    modifyButton.setVisibility(View.VISIBLE);
                                }else{
                                    modifyButton.setVisibility(View.GONE);
                                }
                            }
                        }else{
                            // Without the bar, the scroll view's bottom margin drops to zero so
                            // the content reaches the screen edge.
                            bottomButtonLayout.setVisibility(View.GONE);
                            setScrollBottomMargin(DensityUtils.dp2px(NewRentDiaoduSendingDetailsActivity.this,0.0F));
                            rejectButton.setVisibility(View.GONE);
                            assignButton.setVisibility(View.GONE);
                            modifyButton.setVisibility(View.GONE);
                        }
                        // Own-company orders always show a present reason; for other orders the
                        // global reasonMaskFlag is consulted first.
                        String reasonStr = orderMap.get("reason").toString();
                        if(!TextUtils.isEmpty(reasonStr) && !"null".equals(reasonStr)){
                            if (notAutoDis){
                                useCarReasonText.setText(reasonStr);
                            }else{
                                if (!JsonUtils.isNullOrEmpty(CarEasyApplication.reasonMaskFlag) && TextUtils.equals("",CarEasyApplication.reasonMaskFlag)) {
                                    useCarReasonText.setText("");
                                }else{
                                    useCarReasonText.setText(reasonStr);
                                }
                            }
                        } else {
                            useCarReasonText.setText("");
                        }
                        // The remark comes from the remark key of the separate remark map, not
                        // from the order itself; a map that parses to null shows nothing.
                        Map<String, Object> reamrkMap = JsonUtils.parseToMap(remarkEnumMap);
                        String remarkStr = "";

                        if(reamrkMap != null){
                            remarkStr = (String) reamrkMap.get("remark").toString();
                        }else{
                            remarkStr = "";
                        }
                        if(!TextUtils.isEmpty(remarkStr) && !"null".equals(remarkStr)){
                            useCarRemarksText.setText(remarkStr);
                        } else {
                            useCarRemarksText.setText("");
                        }
                        // The pickup and drop-off texts come from the address field of their DTOs.
                        // An empty address shows nullstr, and a DTO without an address key throws
                        // into the catch.
                        Map<String, Object> upPlaceMap = JsonUtils.parseToMap(orderMap.get("upOrderAddressDTO").toString());
                        String upPlace = "";
                        if(upPlaceMap != null){
                            upPlace = upPlaceMap.get("address").toString();
                        }else{
                            upPlace = "";
                        }
                        if(!TextUtils.isEmpty(upPlace)){
                            upPlaceText.setText(upPlace);
                        }else{
                            upPlaceText.setText(getString(R.string.nullstr));
                        }
                        Map<String, Object> downPlaceMap = JsonUtils.parseToMap(orderMap.get("downOrderAddressDTO").toString());
                        String downPlace = "";
                        if(downPlaceMap != null){
                            downPlace = downPlaceMap.get("address").toString();
                        }else{
                            downPlace = "";
                        }
                        if(!TextUtils.isEmpty(downPlace)){
                            downPlaceText.setText(downPlace);
                        }else{
                            downPlaceText.setText(getString(R.string.nullstr));
                        }

                        // Airport pickup and send types label the row with xuantian5, station
                        // types with xuantian4, and both show the flight or train number or
                        // nullstr. All other types hide the row.
                        String flightTrain = orderMap.get("flightTrainNumber").toString();
                        String typeEnum = orderMap.get("type") != null ? orderMap.get("type").toString() : "";
                        if("AIRPORTPICKUPUSECAR".equals(typeEnum) || "AIRPORTSENDUSECAR".equals(typeEnum)){
                            flightLabelText.setText(getString(R.string.xuantian5));
                            if(!TextUtils.isEmpty(flightTrain) && !TextUtils.equals("null",flightTrain)){
                                flightNumText.setText(flightTrain);
                            }else{
                                flightNumText.setText(getString(R.string.nullstr));
                            }
                            flightLayout.setVisibility(View.VISIBLE);
                        }else if("STATIONPICKUPUSECAR".equals(typeEnum) || "STATIONSENDUSECAR".equals(typeEnum)){
                            flightLabelText.setText(getString(R.string.xuantian4));
                            if(!TextUtils.isEmpty(flightTrain) && !TextUtils.equals("null",flightTrain)){
                                flightNumText.setText(flightTrain);
                            }else{
                                flightNumText.setText(getString(R.string.nullstr));
                            }
                            flightLayout.setVisibility(View.VISIBLE);
                        }else{
                            flightLayout.setVisibility(View.GONE);
                        }
                        // Via addresses are joined with ";", so stops S1 and S2 read "S1;S2". The
                        // text is set even when the row is hidden for an empty list.
                        List<OrderAddressBean> wayToPlaceMapList = new ArrayList<>();
                        wayToPlaceMapList = JsonUtils.fromJson(orderMap.get("viaOrderAddressDTOList").toString(),new TypeToken<List<OrderAddressBean>>(){});
                        String wayToPlace = "";
                        if(wayToPlaceMapList!=null){
                            for(int i = 0; i < wayToPlaceMapList.size(); i++){
                                if(i == wayToPlaceMapList.size() - 1){
                                    wayToPlace+=wayToPlaceMapList.get(i).getAddress();
                                }else{
                                    wayToPlace+=wayToPlaceMapList.get(i).getAddress()+";";
                                }
                            }
                        }
                        if(TextUtils.equals(wayToPlace,"") || TextUtils.equals(wayToPlace,"null")){
                            wayToLayout.setVisibility(View.GONE);
                        }else{
                            wayToLayout.setVisibility(View.VISIBLE);
                        }
                        pathwayText.setText(wayToPlace);

                        // Only YES picks wangfang; any other value, empty or missing, shows
                        // dancheng.
                        String isReturn = (String) orderMap.get("isComeBack");
                        if(!TextUtils.isEmpty(isReturn) && !TextUtils.equals(isReturn,"null")){
                            if(TextUtils.equals("YES",isReturn)){
                                returnTripText.setText(getString(R.string.wangfang));
                            }else{
                                returnTripText.setText(getString(R.string.dancheng));
                            }
                        }else{
                            returnTripText.setText(getString(R.string.dancheng));
                        }
                        String pebeiDriverStr = (String) orderMap.get("isNeedDriver");
                        LogUtils.log("",pebeiDriverStr+"pebeiDriverStr");
                        if(!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr,"null")){
                            if(TextUtils.equals("YES",pebeiDriverStr)) {
                                peiBeiDriverLayout.setVisibility(View.GONE);
                                equippedDriversText.setText(getString(R.string.shi));
                            }else if(!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr,"null") && TextUtils.equals("",pebeiDriverStr)) {
                                peiBeiDriverLayout.setVisibility(View.GONE);
                                equippedDriversText.setText(getString(R.string.fou));
                            }else{
                                peiBeiDriverLayout.setVisibility(View.GONE);
                            }
                        }else{
                            peiBeiDriverLayout.setVisibility(View.GONE);
                        }

                        // The apply images are copied into the field list and filtered for image
                        // URLs with the same extension test as the sign images. With none, the wu
                        // text shows in place of the grid and its divider.
                        String attachImageJson = (String) orderMap.get("applyImgList");
                        List<ImageDetailBean> images = JsonUtils.fromJson(attachImageJson,new TypeToken<List<ImageDetailBean>>(){});
                        if(applyImages != null){
                            applyImages.clear();
                        }
                        if(images != null && images.size() != 0){
                            if(applyImages != null){
                                applyImages.addAll(images);
                            }
                        }
                        List<ImageDetailBean> enclosureImg = new ArrayList<>();
                        if(applyImages != null && applyImages.size() != 0){
                            for(int j = 0; j < applyImages.size(); j++){
                                ImageDetailBean imageDetailBean = applyImages.get(j);
                                String url = imageDetailBean.getImgUrl();
                                if(!JsonUtils.isNullOrEmpty(url) && (url.toLowerCase(Locale.ROOT).endsWith("jpg") || url.toLowerCase(Locale.ROOT).endsWith("png") || url.toLowerCase(Locale.ROOT).endsWith("jpeg") || url.toLowerCase(Locale.ROOT).endsWith("bmp") || url.toLowerCase(Locale.ROOT).endsWith("gif"))){
                                    enclosureImg.add(imageDetailBean);
                                }
                            }
                        }
                        if(enclosureImg.size() != 0){
                            noneText.setVisibility(View.GONE);
                            enclosureLayout.setVisibility(View.VISIBLE);
                            downPlaceLine.setVisibility(View.VISIBLE);
                            ImagePreviewAdapter adapter = new ImagePreviewAdapter(NewRentDiaoduSendingDetailsActivity.this,enclosureImg,true);
                            checkPicGrid.setAdapter(adapter);
                        }else{
                            noneText.setVisibility(View.VISIBLE);
                            enclosureLayout.setVisibility(View.GONE);
                            downPlaceLine.setVisibility(View.GONE);
                        }
                        // Own-company orders always pass the real check images and log and show
                        // the popup's log entry. For other orders the global showCheckInfo flag
                        // decides between real data and empty strings, and showActionList decides
                        // whether the log entry shows.
                        String orderLogStr = (String) orderMap.get("logList");
                        String checkImgList = (String) orderMap.get("checkImgList");
                        if(notAutoDis){
                            logHelper.showCheckInfoWithList(checkImgList,orderLogStr,NewRentDiaoduSendingDetailsActivity.this,false,signImages);
                            actionListLayout.setVisibility(View.VISIBLE);
                        }else{
                            if(CarEasyApplication.showCheckInfo){
                                logHelper.showCheckInfoWithList(checkImgList,orderLogStr,NewRentDiaoduSendingDetailsActivity.this,false,signImages);

                            }else{
                                logHelper.showCheckInfoWithList("","",NewRentDiaoduSendingDetailsActivity.this,false,signImages);
                            }
                            if(CarEasyApplication.showActionList){
                                actionListLayout.setVisibility(View.VISIBLE);
                            }else{
                                actionListLayout.setVisibility(View.GONE);
                            }
                        }

                        // Shown here, before the approval, associate and fee sections are filled.
                        // A failure in those sections leaves the screen visible with them
                        // unfilled, while the catch shows its toast.
                        allLayout.setVisibility(View.VISIBLE);
                        // The approval row needs both the global showCheckInfo flag and a
                        // non-empty checkUserRealName.
                        if(CarEasyApplication.showCheckInfo){
                            String checkUserName = orderMap.get("checkUserRealName").toString();
                            if(!TextUtils.isEmpty(checkUserName) && !"null".equals(checkUserName)){
                                approvingPersonText.setText(checkUserName);
                                approvalLayout.setVisibility(View.VISIBLE);
                            } else {
                                approvalLayout.setVisibility(View.GONE);
                            }
                        }else{
                            approvalLayout.setVisibility(View.GONE);
                        }
                        // The associate phone is captured for the dialer listener below; tapping
                        // with an empty phone shows a toast instead of opening the dialer.
                        String associatePeople = orderMap.get("associatePeople").toString();
                        final String associatePhone = orderMap.get("associatePhone").toString();
                        if(!TextUtils.isEmpty(associatePeople) && !"null".equals(associatePeople)){
                            transferPersonText.setText(associatePeople);
                            transferPersonText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (JsonUtils.isNullOrEmpty(associatePhone)){
                                        showToast(R.string.phone_num_is_null);
                                    }else {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + associatePhone));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });
                            transferPersonLayout.setVisibility(View.GONE);
                        } else {
                            transferPersonLayout.setVisibility(View.GONE);
                        }
                        String associateAddress = orderMap.get("associateAddress").toString();
                        if(!TextUtils.isEmpty(associateAddress) && !"null".equals(associateAddress)){
                            transferAddressText.setText(associateAddress);
                            transferAddressLayout.setVisibility(View.GONE);
                        } else {
                            transferAddressLayout.setVisibility(View.GONE);
                        }
                        // Own-company orders pass the response's enableEnsureScope flag, with null
                        // turned into empty before parsing. Other orders always pass true.
                        String enableEnsureScope="";
                        if(notAutoDis) {
                            enableEnsureScope = (String) dataMap.get("enableEnsureScope");
                            enableEnsureScope= StringDisplayUtil.nullToEmpty(enableEnsureScope);
                            orderFeeHelper.showInfo(orderMap,NewRentDiaoduSendingDetailsActivity.this,false,JsonUtils.parseBoolean(enableEnsureScope,""));
                        }else{
                            orderFeeHelper.showInfo(orderMap,NewRentDiaoduSendingDetailsActivity.this,false,true);
                        }

                    }else{
                        // A non-success result shows the server's message, and the root layout
                        // stays hidden.
                        showToast(map.get("message").toString());
                    }
                }catch (Exception e){

                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        // The request runs asynchronously; the callback above fills the screen when the response
        // arrives.
        task.execute(ApiUrls.mobileOrderDetailUrl,params);
    }

    /**
     * The callback replaces rejectReasons when the list arrives.
     */
    private void loadRejectReasons() {
        CommonUtils.loadRejectReasons(this,rejectReasonCallback);
    }
    /**
     * Binds every view used later and sets the starting states. The details start expanded, the
     * other info section is hidden, and the attachment row shows until a load decides. The remark
     * row follows the global showAddRemark flag.
     */
    private void initViews() {

        titleBarHelper.findViews(this);
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.ll_title);
        // From KitKat on, the title bar is pushed down by the status bar height so it does not sit
        // under the status bar.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            layoutParams.setMargins(0,StatusBarUtils.getStatusBarHeight(this),0,0);
            headerLayout.setLayoutParams(layoutParams);
        }
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        applyDeptText = (TextView) findViewById(R.id.tv_apply_dept);
        transformInfoLayout = (LinearLayout) findViewById(R.id.ll_transform_info);
        transOutLayout = (RelativeLayout) findViewById(R.id.rl_trans_out);
        transOutText = (TextView) findViewById(R.id.tv_trans_out);
        transInText = (TextView) findViewById(R.id.tv_trans_in);
        transInLayout = (RelativeLayout) findViewById(R.id.rl_trans_in);
        signPicGrid = (NoScrollGridView) findViewById(R.id.picgridView_sign);
        signPicLayout = (LinearLayout) findViewById(R.id.ll_pic_sign);
        attachLayout = (LinearLayout) findViewById(R.id.ll_attach);
        attachLayout.setVisibility(View.VISIBLE);
        remarkLayout = (LinearLayout) findViewById(R.id.ll_add_remark);
        if(CarEasyApplication.showAddRemark)
            remarkLayout.setVisibility(View.VISIBLE);
        else
            remarkLayout.setVisibility(View.GONE);

        logHelper.bindViews(NewRentDiaoduSendingDetailsActivity.this);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        locationText = (TextView) findViewById(R.id.tv_location);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        orderNumText = (TextView) findViewById(R.id.tv_tv_order_num);
        useCarStartTimeText = (TextView) findViewById(R.id.tv_ues_car_time);
        useCarEndTimeText = (TextView) findViewById(R.id.tv_ues_car_end_time);
        useCarUnitText = (TextView) findViewById(R.id.tv_use_car_unit);
        showMessageButton = (ImageView) findViewById(R.id.iv_show_message);
        applyNameText = (TextView) findViewById(R.id.tv_apply_name);
        applyPhoneText = (TextView) findViewById(R.id.tv_apply_phone);
        userCarPersonText = (AlwaysMarqueeTextView) findViewById(R.id.usercarperson);
        userPersonList = (NoScrollListView) findViewById(R.id.listview_useperson);
        useCarNumText = (TextView) findViewById(R.id.tv_use_car_num);
        useCarDurationText = (TextView) findViewById(R.id.tv_use_car_duration);
        useCarRangeText = (TextView) findViewById(R.id.tv_use_car_range);
        useCarTypeText = (TextView) findViewById(R.id.tv_use_car_type);
        useCarReasonText = (TextView) findViewById(R.id.tv_use_car_reason);
        carTypeLayout = (RelativeLayout) findViewById(R.id.rl_apply_car_type);
        carApplyText = (TextView) findViewById(R.id.tv_car_apply);
        equippedDriversText = (TextView) findViewById(R.id.tv_equipped_drivers);
        returnTripText = (TextView) findViewById(R.id.tv_wangfan);
        useCarRemarksText = (TextView) findViewById(R.id.tv_use_car_remarks);
        upPlaceText = (TextView) findViewById(R.id.tv_up_place);
        pathwayText = (TextView) findViewById(R.id.tv_pathway);
        downPlaceText = (TextView) findViewById(R.id.tv_down_place);
        hideMessageButton = (ImageView) findViewById(R.id.iv_hide_message);
        hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
        lineView = findViewById(R.id.view_line);
        dispatchInformationLayout = (LinearLayout) findViewById(R.id.ll_dispatch_information);
        dispatcherText = (TextView) findViewById(R.id.tv_diaoduyuan);
        sendCarList = (NoScrollListView) findViewById(R.id.listview_send_car);
        otherInfoLayout = (LinearLayout) findViewById(R.id.ll_other_information);
        mileageText = (TextView) findViewById(R.id.tv_the_mileage);
        totalCostText = (TextView) findViewById(R.id.tv_total_cost);
        checkPicGrid = (NoScrollGridView)findViewById(R.id.picgridView);
        checkPicLayout = (LinearLayout) findViewById(R.id.ll_pic_check);
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        feeDetailLayout = (LinearLayout) findViewById(R.id.layoutfeedetail);
        moneyText = (TextView)findViewById(R.id.money);
        bottomLayout = (LinearLayout)findViewById(R.id.ll_bottom);

        // The details start expanded: the hide block is visible and the show button is gone.
        hideLayout.setVisibility(View.VISIBLE);
        showMessageButton.setVisibility(View.GONE);
        feeListView = (NoScrollListView)findViewById(R.id.listView);
        dispatchPersonLayout = (RelativeLayout)findViewById(R.id.rl_diaodu_person);
        wayToLayout = (RelativeLayout)findViewById(R.id.rl_way_to);
        peiBeiDriverLayout = (RelativeLayout)findViewById(R.id.rl_peibeidriver);
        noneText = (TextView)findViewById(R.id.tv_wu);
        enclosureLayout = (RelativeLayout)findViewById(R.id.rl_enclosure);
        downPlaceLine = findViewById(R.id.view_downplcae);

        CommonUtils.expandTouchArea(showMessageButton,50,50,100,100);
        CommonUtils.expandTouchArea(hideMessageButton,50,50,100,100);
        CommonUtils.expandTouchArea(locationLayout,50,50,100,100);

        transferPersonLayout = (RelativeLayout) findViewById(R.id.rl_transfer_person);
        transferPersonText = (TextView)findViewById(R.id.tv_transfer_person);
        transferAddressLayout = (RelativeLayout) findViewById(R.id.rl_transfer_address);
        transferAddressText = (TextView)findViewById(R.id.tv_transfer_address);
        projectNumLayout = (RelativeLayout) findViewById(R.id.rl_project_number);
        projectNumText = (TextView)findViewById(R.id.tv_project_num);
        // Uses the same ll_bottom id as bottomLayout, so both fields refer to one view.
        bottomButtonLayout = (LinearLayout)findViewById(R.id.ll_bottom);
        rejectButton = (MiddleButton)findViewById(R.id.jujue);
        rejectButton.setSituation(4);
        assignButton = (MiddleButton)findViewById(R.id.paicar);
        modifyButton = (MiddleButton)findViewById(R.id.modify);
        modifyButton.setSituation(4);
        flightLayout = (RelativeLayout)findViewById(R.id.rl_flight);
        flightLabelText = (TextView)findViewById(R.id.tv_flight);
        flightNumText = (TextView)findViewById(R.id.flight);
        approvalLayout = (RelativeLayout)findViewById(R.id.rl_approval);
        approvingPersonText = (TextView)findViewById(R.id.tv_approving_person);
        otherInfoLayout.setVisibility(View.GONE);

        driverApplyText = (TextView) findViewById(R.id.tv_driver_apply);

        // Must run before any load finishes so that showInfo has its views bound.
        orderFeeHelper.bindViews(this);
    }

    /**
     * Without extras, every field keeps its initial value: paicheBean stays null and showButton
     * stays true. Missing string keys read as empty, and missing flags read as false.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        paicheBean = bundle.getParcelable("mRentPaicheListBean");
        roleType = bundle.getString("roleType","");
        organId = bundle.getString("organId","");
        userId = bundle.getString("userId","");
        showButton = bundle.getBoolean("isShowButton");
        canTransferOrder = bundle.getBoolean("canTransferOrder");
        canRejectOrder = bundle.getBoolean("canRejectOrder");
    }
    /**
     * Shows an empty string for a missing order number. Like the load, it needs the bean from the
     * extras.
     */
    private void showOrderSn() {
        String orderSn = paicheBean.getOrderSn();
        if (JsonUtils.isNullOrEmpty(orderSn)) {
            orderSn = "";
        }
        orderNumText.setText("" + orderSn);
    }

    /**
     * Sets up the title, the history link to the log screen, the back button and the overflow
     * popup. actionListLayout is created here, so this must run before a detail response can set
     * its visibility.
     */
    private void initActionBar() {
        TextView titleText = (TextView) findViewById(R.id.actionbar_title);
        titleText.setText(getResources().getString(R.string.orderdetails));

        titleRightText = (TextView) findViewById(R.id.acitionbar_right_title);
        titleRightText.setText(getResources().getString(R.string.history));
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrderLog();
            }
        });

        Button backButton = (Button) findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rightActionImage = (ImageView) findViewById(R.id.acitionbar_right_image);
        rightActionImage.setOnClickListener(this);
        rightActionImage.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.car_easy_order_popw, null);
        // The popup is focusable and has a background drawable, so touches outside dismiss it;
        // some older Android versions need the ColorDrawable for that.
        actionPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        actionPopup.setBackgroundDrawable(new ColorDrawable());
        actionPopup.setOutsideTouchable(true);
        actionPopup.setAnimationStyle(R.style.PopupWindowAnimation);

        actionListLayout = (LinearLayout) contentView.findViewById(R.id.ll_action_list);
        LinearLayout shareLayout = (LinearLayout) contentView.findViewById(R.id.ll_share);
        LinearLayout messageLayout = (LinearLayout) contentView.findViewById(R.id.ll_message_board);
        LinearLayout mainLayout = (LinearLayout) contentView.findViewById(R.id.ll_main);
        messageLayout.setVisibility(View.GONE);

        mainLayout.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.white),
                DensityUtils.dp2px(getApplicationContext(), 2.0F), DensityUtils.dp2px(getApplicationContext(), 1.0F), getResources().getColor(R.color.bg)));

        mainLayout.setOnClickListener(this);
        actionListLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    /**
     * Sends the numbered logs and the two log enum maps from the latest load. Before any load, the
     * list is empty and the maps are null.
     */
    private void openOrderLog() {
        Intent intent = new Intent(this,RentNewOrderCZJLActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("messageInforList", (Serializable) orderLogs);
        bundle.putString("applyLogTypeEnumMapStr",applyLogTypeEnum);
        bundle.putString("orderLogTypeEnumMapStr",orderLogTypeEnum);
        bundle.putBoolean("isShowName",true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A single handler for the views bound in bindClickListeners and initActionBar, switching on
     * the view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Does nothing without an applicant phone; otherwise it opens the dialer rather than
        // placing a call.
        if(id == R.id.callphone){
            if(TextUtils.isEmpty(paicheBean.getApplyUserPhone())){
                return;
            }
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + paicheBean.getApplyUserPhone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if(id == R.id.jujue){
            showRejectDialog();
        }else if(id == R.id.paicar){
            checkStartTimeAndSend();
        } else if(id == R.id.ll_add_remark){
            showAddRemarkDialog();
        } else if(id == R.id.modify){
            // Passes the parsed order from the latest load, null if none has finished, along with
            // the static callback and the car type permission.
            RentDiaoModifyOrderActivity.start(NewRentDiaoduSendingDetailsActivity.this, orderDataMap,paicheBean,roleType,organId,userId, lastCallback,canUpdateCarType);
        } else if(id == R.id.ll_attach){
            // Only non-image attachments are in this list; with none, a toast shows instead of the
            // list screen.
            if(attachments == null || attachments.size() == 0){
                showToast(R.string.nodatanowattach);
            }else{
                RentAttachListActivity.start(NewRentDiaoduSendingDetailsActivity.this,attachments);
            }
        }else if(id == R.id.iv_show_message){
            // These two branches switch between the expanded and collapsed details and keep the
            // divider hidden either way.
            hideLayout.setVisibility(View.VISIBLE);
            showMessageButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            hideMessageButton.setVisibility(View.VISIBLE);
        }else if(id == R.id.iv_hide_message){
            hideLayout.setVisibility(View.GONE);
            showMessageButton.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            hideMessageButton.setVisibility(View.GONE);
        }else if(id == R.id.ll_action_list){
            openOrderLog();
            if(actionPopup != null){
                actionPopup.dismiss();
            }
        }else if(id == R.id.ll_share){
            shareScreenshot();
        }else if(id == R.id.ll_main){
            if(actionPopup != null){
                actionPopup.dismiss();
            }
        }else if(id == R.id.acitionbar_right_image){
            togglePopupWindow();
        }
    }

    /**
     * Closes the popup if it is showing. Otherwise it fixes the width at 120 dp and shows the
     * popup below the right title image.
     */
    private void togglePopupWindow() {
        if(actionPopup != null){
            if(actionPopup.isShowing()){
                actionPopup.dismiss();
            }else{
                actionPopup.setWidth(DensityUtils.dp2px(getApplicationContext(), 120.0F));
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    Rect rect = new Rect();
                    rightActionImage.getGlobalVisibleRect(rect);
                    actionPopup.showAsDropDown(rightActionImage);
                }else{
                    actionPopup.showAsDropDown(rightActionImage);
                }
            }
        }
    }

    /**
     * Captures the scroll view content; an empty result from the helper skips sharing.
     */
    private void shareScreenshot(){
        String str = ScreenshotHelper.getInstance().captureScreenshot(this,scrollView);
        if(!JsonUtils.isNullOrEmpty(str)){
            ScreenshotHelper.getInstance().shareImage(this,str);
        }
    }

    /**
     * Reuses the reject dialog layout and the rejectDialog field. A blank note shows a toast and
     * keeps the dialog open. Otherwise the dialog closes and the note is posted with the order id.
     * The server message is toasted either way, and the screen closes only on success.
     */
    private void showAddRemarkDialog(){
        View contentView = View.inflate(this, R.layout.car_easy_jujue_dialog,null);
        rejectDialog = CommonUtils.createDialog(this,contentView,1.0f,0.5f);
        TextView titleText = (TextView)contentView.findViewById(R.id.title);
        titleText.setText(getString(R.string.add_remark));
        final EditText reason = (EditText)contentView.findViewById(R.id.et_reason);
        reason.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg), DensityUtils.dp2px(this,
                        2.0F), DensityUtils.dp2px(this,1.0F), getResources().getColor(R.color.bg)));
        reason.setHint(getString(R.string.inputdanweibeizhu));
        TextView tipTextView = (TextView) contentView.findViewById(R.id.tv_tip);
        tipTextView.setText(getString(R.string.add_remark_tip));
        tipTextView.setVisibility(View.VISIBLE);
        final Button submit = (Button)contentView.findViewById(R.id.dialogsubmit);
        Button cancel = (Button)contentView.findViewById(R.id.dialogcancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejectDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String note = reason.getText().toString().trim();
                if (!JsonUtils.isNullOrEmpty(note)) {
                    rejectDialog.dismiss();
                    Map<String,String> params = new HashMap<>();
                    params.put("note",note);
                    params.put("orderId",paicheBean.getOrderId());
                    HttpRequestTask2 task = new HttpRequestTask2(NewRentDiaoduSendingDetailsActivity.this,null);
                    task.setMode(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onResponse(Map<String, Object> map, Map<String, String> stringStringMap) {
                            String message = (String) map.get("message");
                            String result = (String) map.get("result");
                            CommonUtils.showToast(NewRentDiaoduSendingDetailsActivity.this,""+message);
                            if(!JsonUtils.isNullOrEmpty(result) && TextUtils.equals("success",result)){
                                finish();
                            }
                        }
                    });
                    task.execute(ApiUrls.addRemarkUrl,params);
                } else {
                    showToast(R.string.inputdanweibeizhu);
                }
            }
        });
    }

    /**
     * Checks the order's start time against now before dispatching. Now is cut to the minute by
     * formatting and re-parsing with the same pattern, so at 10:30:45 a start of 10:29 asks for
     * confirmation while 10:30 dispatches directly. An empty start time dispatches at once, and
     * any exception is printed and nothing else happens.
     */
    private void checkStartTimeAndSend() {
        try{
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if(!JsonUtils.isNullOrEmpty(paicheBean.getStartTime())) {
                // A start time that cannot be read asks for confirmation as a past one does.
                Date startDate = DateUtils.parse(paicheBean.getStartTime(), "yyyy-MM-dd HH:mm");
                if (startDate == null || startDate.before(dateFormat.parse(dateFormat.format(new Date())))) {
                    View contentView = View.inflate(this, R.layout.car_easy_common_dialog, null);
                    commonDialog = CommonUtils.createDialog(this, contentView, 1.0f, 0.5f);
                    TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
                    Button cancel = (Button) contentView.findViewById(R.id.bt_cancle);
                    Button sure = (Button) contentView.findViewById(R.id.bt_sure);
                    contentText.setText(R.string.goonsendcar);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commonDialog.dismiss();
                        }
                    });
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commonDialog.dismiss();
                            startDispatch();
                        }
                    });
                } else {
                    startDispatch();
                }
            }else{
                startDispatch();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the dispatch screen with the order, both callbacks, the false flag, the identity
     * strings and the transfer permission. dispatchCallback closes this screen when that one
     * reports an action.
     */
    private void startDispatch() {

        RentStartDiaoduActivity.startWithEnterpriseCallback(NewRentDiaoduSendingDetailsActivity.this,paicheBean, lastCallback,dispatchCallback,false,roleType,organId,userId,canTransferOrder);
    }

    /**
     * Builds the reject dialog with the reasons loaded so far; TRANSFER_IN orders also show an
     * extra hint.
     */
    private void showRejectDialog() {
        View contentView = View.inflate(this, R.layout.car_easy_jujue_dialog,null);
        rejectDialog = CommonUtils.createDialog(this,contentView,1.0f,0.5f);
        TextView titleText = (TextView)contentView.findViewById(R.id.title);
        titleText.setText(getString(R.string.rejectorder));
        TextView reject_hint_tv = (TextView)contentView.findViewById(R.id.reject_hint_tv);
        if(!JsonUtils.isNullOrEmpty(orderEntry) && TextUtils.equals(orderEntry,"TRANSFER_IN")){
            reject_hint_tv.setVisibility(View.VISIBLE);
        }
        final EditText reason = (EditText)contentView.findViewById(R.id.et_reason);
        reason.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg), DensityUtils.dp2px(this,
                        2.0F), DensityUtils.dp2px(this,1.0F), getResources().getColor(R.color.bg)));
        reason.setHint(getString(R.string.inputorchoosejujuereson));
        Button submit = (Button)contentView.findViewById(R.id.dialogsubmit);
        Button cancel = (Button)contentView.findViewById(R.id.dialogcancel);
        final ListView reasonsList = (ListView) contentView.findViewById(R.id.list);
        reasonsList.setVisibility(View.VISIBLE);
        RejectReasonAdapter reasonAdapter = new RejectReasonAdapter(this,rejectReasons);
        reasonsList.setAdapter(reasonAdapter);
        // A tapped reason replaces the text and moves the cursor to its end.
        reasonsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(rejectReasons != null && rejectReasons.size() != 0){
                    reason.setText(rejectReasons.get(position));
                    reason.setSelection(reason.getText().toString().trim().length());
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason1 = reason.getText().toString().trim();
                Log.i("reason--->",reason1);
                // A blank reason keeps the dialog open with a toast. On success the screen closes
                // and lastCallback, if set, is told. The server message is toasted either way.
                if(!TextUtils.isEmpty(reason1)) {
                    rejectDialog.dismiss();
                    Map<String,String> params = new HashMap<>();
                    params.put("orderId",paicheBean.getOrderId());
                    params.put("reason",reason1);
                    Log.i("reason--->",reason1);
                    HttpRequestTask2 task = new HttpRequestTask2(NewRentDiaoduSendingDetailsActivity.this,null);
                    task.setMode(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onResponse(Map<String, Object> map, Map<String, String> stringStringMap) {
                            String result = (String) map.get("result");
                            String message = (String) map.get("message");
                            if ("success".equals(result)) {
                                finish();
                                if(lastCallback != null)
                                    lastCallback.onAction();
                            }
                            CommonUtils.showToast(NewRentDiaoduSendingDetailsActivity.this, message);

                        }
                    });
                    task.execute(ApiUrls.mobileRefuseDispatchUrl,params);

                } else {
                    CommonUtils.showToast(NewRentDiaoduSendingDetailsActivity.this,getString(R.string.inputorchoosejujuereson));
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejectDialog.dismiss();
            }
        });
    }

    /**
     * Undoes what onCreate registered; unregisterReceiver needs finishReceiver to be set. Clearing
     * the static callback stops it outliving this screen. Open dialogs are dismissed so their
     * windows are not left attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(finishReceiver);
        if(lastCallback != null)
           lastCallback = null;
        if (rejectDialog != null) {
            rejectDialog.dismiss();
            rejectDialog = null;
        }
        if(commonDialog != null){
            commonDialog.dismiss();
            commonDialog = null;
        }
    }


    /**
     * The cast needs the scroll view's layout params to be RelativeLayout params. The bottom
     * margin is set to the given pixels, and the other three margins are set to zero.
     */
    private void setScrollBottomMargin(int i){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)scrollView.getLayoutParams();
        layoutParams.setMargins(0,0,0,i);
        scrollView.setLayoutParams(layoutParams);
    }

}
