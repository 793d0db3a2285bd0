/*
 * Shows a read-only detail screen for one car-use application, fetched from the server by its
 * applyId. launch puts the idenNo and applyId extras on the Intent; onCreate binds the views,
 * reads those extras and sends one request to applyDetailUrl. The request callback sorts the
 * returned files into attachments, saves three enum/remark map strings into fields, fills
 * imageDetailList and the approval block, and only then calls showApplyDetail. showApplyDetail
 * reads those saved fields, fills every row, and reveals the root layout only if it finishes
 * without an exception. Any NewCheckFinishEvent posted on EventBus closes the screen.
 */
package com.obvoto.careasy.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyDriverinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.GWApplyFileBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.ApprovalInfoViews;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.OrderLogView;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handles four views: the attachment row, the back button, the use-car detail link and
 * the action-bar image. Each is registered in initMessageBoard.
 */
public class NewCarStatusCompleteActivity extends BaseDetailActivity implements View.OnClickListener {

    private RelativeLayout allLayout;
    private TextView applyNoText;
    private TextView startDateText;
    private TextView endDateText;
    private TextView userPersonText;
    private TextView userPersonNumText;
    private TextView useCarDataText;
    private TextView carUserSpacesText;
    private TextView useCarTypeText;
    private TextView upLocationText;
    private TextView downLocationText;
    private AlwaysMarqueeTextView viaLocationText;
    private TextView reasonText;
    private TextView remarkText;
    private Button backButton;
    private TextView userCarPersonText;
    private TextView carNosText;
    private LinearLayout driversLayout;
    private TextView driversText;
    private LinearLayout peibeiDriverLayout;
    private TextView peibeiDriverText;
    private TextView returnTripText;
    private NoScrollGridView picGridView;
    private LinearLayout picLayout;
    private LinearLayout attachLayout;

    private LinearLayout projectNoLayout;
    private TextView projectNoText;

    private LinearLayout allContainerLayout;
    private TextView useCarDetailText;


    private TextView applyStatusText;
    private ImageView stateImage;


    /**
     * Comes from the "applyId" extra. It is the only request parameter sent to applyDetailUrl and
     * is also passed on to the use-car detail screen.
     */
    private String applyId;
    /**
     * Comes from the "idenNo" extra. It is shown as the application number and is the key used for
     * the message board.
     */
    private String idenNo;
    private Intent intent;

    /**
     * Filled from applyImgList in the request callback before showApplyDetail runs.
     * showApplyDetail reads it to decide whether picLayout is shown, so that order of calls must
     * hold. Items are appended with addAll and the list is never cleared.
     */
    private List<ImageDetailBean> imageDetailList = new ArrayList<>();//申请时上传的图片

    /**
     * Holds only the non-image files from applyFileList. Each one gets topName/topId ONE, TWO or
     * THREE from its module, and the list is handed unchanged to the attachment list screen.
     */
    private List<GWApplyFileBean> applyFileList = new ArrayList<>();//附件

    /**
     * Shown only when the joined via-place text is neither empty nor the text "null".
     */
    private LinearLayout viaPlaceLayout;

    /**
     * Filled with intendRentOrganName from applyExtendDTO. Its container llIntentionCompany is
     * visible only for a SERVICECENTERCAR order whose orderEntry is COMPREHENSIVE_SUPPORT.
     */
    @BindView(2131429521)
    TextView tvIntentionCompany;
    @BindView(2131428383)
    LinearLayout llIntentionCompany;

    /**
     * Visible only for the two airport and the two station pickup/send types. Otherwise it is set
     * to GONE at the end of showApplyDetail.
     */
    @BindView(R.id.ll_fly_train)
    LinearLayout ll_fly_train;

    @BindView(R.id.tv_fly_train)
    TextView tv_fly_train;

    @BindView(R.id.fly_train)
    TextView fly_train;

    /**
     * 部门负责人
     */
    @BindView(R.id.tv_team_leading)
    TextView tvTeamLeading;

    /**
     * 联系人
     */
    @BindView(R.id.tv_primary_contact)
    TextView tvPrimaryContact;
    /**
     * 服务单位
     */
    @BindView(R.id.tv_service_name)
    TextView tvServiceUnit;
    @BindView(R.id.ll_service_name)
    LinearLayout llServiceName;

    /**
     * 审核信息
     */
    private LinearLayout checkPicLayout;
    /**
     * Receives only check images whose URL ends in an image suffix. It is filled through
     * ActivityNavigator.showImageDetailGrid.
     */
    private NoScrollGridView checkPicGridView;
    /**
     * Holds the remarks of CHECK entries and of REJECT entries whose logType is apply, joined with
     * ';' and without a trailing separator.
     */
    private AlwaysMarqueeTextView checkMessageText;
    private LinearLayout checkMsgLayout;
    private TextView checkText;

    /**
     * 路由信息
     */
    private LinearLayout normalPlaceLayout;
    /**
     * Exactly one of routePlaceLayout and normalPlaceLayout is visible. Route rows win whenever
     * either freeTravelLine field is non-blank.
     */
    private LinearLayout routePlaceLayout;
    private LinearLayout routePlaceLayout1;
    private TextView upLocation1Text;
    private TextView downLocation1Text;
    private LinearLayout routePlaceLayout2;
    private TextView upLocation2Text;
    private TextView downLocation2Text;

    /**
     * 申请审核信息查看
     */
    private ApprovalInfoViews orderDetailHelper = new ApprovalInfoViews();
    //审核信息
    private OrderLogView checkInfoHelper = new OrderLogView();
    /**
     * Its views are found in initMessageBoard. It is only filled when the order is not the
     * service-platform case that uses llIntentionCompany.
     */
    private IntentionCompanyHelper intentionCompanyHelper = new IntentionCompanyHelper();


    private ImageView rightActionImage;

    /**
     * The three raw JSON map strings are stored by the request callback before showApplyDetail
     * runs. showApplyDetail parses them again to turn the scope and type codes into display text
     * and to read the remark.
     */
    private String scopeEnumMap;
    private String typeEnumMap;
    private String remarkMap;

    /**
     * The extra keys must match the ones read in readIntentExtras. A missing key just leaves the
     * field null.
     */
    public static void launch(Context context, String idenNo, String applyId) {
        Intent intent = new Intent(context, NewCarStatusCompleteActivity.class);
        intent.putExtra("idenNo", idenNo);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or Android throws. The flag is set
        // before super.onCreate so it is already in place while the base class's onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the screen receives
        // NewCheckFinishEvent for its whole lifetime.
        EventBus.getDefault().register(this);
        setContentView(R.layout.check_car_easy_new_car_status_completed_activity);
        // ButterKnife can only resolve the @BindView fields after setContentView has inflated the
        // layout.
        ButterKnife.bind(this);
        // The order matters. readIntentExtras writes to applyNoText, which initMessageBoard finds.
        // loadApplyDetail needs applyId, which readIntentExtras sets.
        initMessageBoard();
        readIntentExtras();
        loadApplyDetail();


    }

    /**
     * Delivered on the main thread. Any non-null NewCheckFinishEvent closes this screen, whatever
     * it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent checkFinishEvent) {
        if (checkFinishEvent != null) {//收到事件
            finish();
        }
    }

    /**
     * Finds every view that is not bound by ButterKnife, sets the click listeners, binds the two
     * helpers and sets the message-board popup flags. It does more than its name suggests.
     */
    private void initMessageBoard() {
        intentionCompanyHelper.findViews(this);
        useCarDetailText = findViewById(R.id.tv_use_car_detail);
        applyStatusText = findViewById(R.id.tv_apply_status);
        stateImage = findViewById(R.id.iv_state);
        allContainerLayout = findViewById(R.id.ll_all);
        // From KITKAT on, the content container gets new params: full width, wrap-content height,
        // and a top margin of the status bar height. This keeps the content below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            allContainerLayout.setLayoutParams(layoutParams);
        }
        allLayout = findViewById(R.id.rl_all);
        backButton = findViewById(R.id.btn_title_back);
        applyNoText = findViewById(R.id.applyno);
        startDateText = findViewById(R.id.startDate1);
        endDateText = findViewById(R.id.endData);

        userPersonText = findViewById(R.id.userperson);
        userPersonNumText = findViewById(R.id.userPersonNum);
        useCarDataText = findViewById(R.id.useCarData);
        carUserSpacesText = findViewById(R.id.carUserSpaces);
        useCarTypeText = findViewById(R.id.useCarType);

        reasonText = findViewById(R.id.reason);
        remarkText = findViewById(R.id.beizu);

        projectNoLayout = findViewById(R.id.ll_projectno);
        projectNoText = findViewById(R.id.tv_projectno);

        carNosText = findViewById(R.id.carnos);
        driversLayout = findViewById(R.id.ll_drivers);
        driversText = findViewById(R.id.drivers);
        peibeiDriverLayout = findViewById(R.id.ll_peibeidriver);
        peibeiDriverText = findViewById(R.id.tv_peibeidriver);
        returnTripText = findViewById(R.id.tv_wf);
        upLocationText = findViewById(R.id.uplocation);
        downLocationText = findViewById(R.id.downlocation);
        viaLocationText = findViewById(R.id.viaLocation);
        viaPlaceLayout = findViewById(R.id.ll_via_place);
        picLayout = findViewById(R.id.ll_pic);
        picGridView = findViewById(R.id.picgridView);
        attachLayout = findViewById(R.id.ll_attach);
        // Made visible here. The request callback later sets it to GONE or VISIBLE depending on
        // whether any non-image file came back.
        attachLayout.setVisibility(View.VISIBLE);
        userCarPersonText = findViewById(R.id.usercarperson);

        useCarDetailText.setOnClickListener(this);
        attachLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Stays hidden until showApplyDetail reaches its last statement. A failed request or a
        // parse exception leaves the whole page hidden.
        allLayout.setVisibility(View.GONE);


        normalPlaceLayout = findViewById(R.id.ll_normal_place);
        routePlaceLayout = findViewById(R.id.ll_route_place);
        routePlaceLayout1 = findViewById(R.id.ll_route_place1);
        upLocation1Text = findViewById(R.id.uplocation1);
        downLocation1Text = findViewById(R.id.downlocation1);

        routePlaceLayout2 = findViewById(R.id.ll_route_place2);
        upLocation2Text = findViewById(R.id.uplocation2);
        downLocation2Text = findViewById(R.id.downlocation2);

        checkPicLayout = findViewById(R.id.ll_pic_check);
        checkPicGridView = findViewById(R.id.picgridView_check);
        checkMessageText = findViewById(R.id.tv_check_message);
        checkMsgLayout = findViewById(R.id.ll_check_msg);
        checkText = findViewById(R.id.tv_check);

        // Both helpers look up their own views in this activity, so they must bind after
        // setContentView.
        orderDetailHelper.bindViews(this);
        checkInfoHelper.bindViews(this);


        rightActionImage = (ImageView) findViewById(R.id.acitionbar_right_image);
        // The action icon appears only when the message board is supported. The presenter's board
        // item below is also shown when the board is merely enabled.
        if (CommonUtils.isMessageBoardSupported()) {
            rightActionImage.setVisibility(View.VISIBLE);
        } else {
            rightActionImage.setVisibility(View.GONE);
        }
        rightActionImage.setOnClickListener(this);

        // messageBoardPresenter comes from the base class and may be null. Every use of it in this
        // class is null-checked.
        if (null != messageBoardPresenter) {
            messageBoardPresenter.setActionListVisible(false);
            messageBoardPresenter.setShareVisible(false);
            if (CommonUtils.isMessageBoardSupported() || CommonUtils.isMessageBoardEnabled()) {
                messageBoardPresenter.setMessageBoardVisible(true);
            } else {
                messageBoardPresenter.setMessageBoardVisible(false);
            }

        }
    }

    /**
     * If the Intent has no "idenNo" extra, the concatenation with "" shows the text "null" in
     * applyNoText.
     */
    private void readIntentExtras() {
        intent = this.getIntent();
        if (intent != null) {
            idenNo = intent.getStringExtra("idenNo");
            applyId = intent.getStringExtra("applyId");
            applyNoText.setText("" + idenNo);
        }
    }


    /**
     * Sends applyId and turns the reply into view state. A non-success reply shows the server
     * message as a toast. Any exception in the callback shows the data_exception toast, and then
     * the page stays hidden.
     */
    private void loadApplyDetail() {
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        Map<String, String> param = new HashMap<>();
        param.put("applyId", applyId);
        httpRequestTask.setLoadingMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onComplete(Map<String, Object> resultMap, Map<String, String> ext) {
                try {
                    // Only the exact result "success" is treated as data. The model is turned back
                    // into a string and parsed again into a map.
                    if ("success".equals((String) resultMap.get("result"))) {
                        Map<String, Object> params = JsonUtils.parseMap(resultMap.get("model").toString());

                        // Reading applyFileList, applyBaseDTO, scopeEnumMap, typeEnumMap or
                        // remarkMap with toString throws when the key is missing. The catch below
                        // then shows the data_exception toast.
                        List<GWApplyFileBean> list = JsonUtils.fromJson(params.get("applyFileList").toString(), new TypeToken<List<GWApplyFileBean>>() {
                        });
                        if (list != null && list.size() != 0) {
                            for (int i = 0; i < list.size(); i++) {
                                GWApplyFileBean gwApplyFileBean = list.get(i);
                                String fileUrl = gwApplyFileBean.getFileUrl();
                                if (!JsonUtils.isBlank(fileUrl)) {
                                    // Any non-blank URL that does not end in one of these image
                                    // suffixes counts as an attachment. The check ignores case,
                                    // so "A.JPG" is an image. It also matches without a dot, so
                                    // "xjpg" counts as an image.
                                    if (!fileUrl.toLowerCase(Locale.ROOT).endsWith("jpg") && !fileUrl.toLowerCase(Locale.ROOT).endsWith("png") && !fileUrl.toLowerCase(Locale.ROOT).endsWith("jpeg") && !fileUrl.toLowerCase(Locale.ROOT).endsWith("bmp") && !fileUrl.toLowerCase(Locale.ROOT).endsWith("gif")) {
                                        applyFileList.add(gwApplyFileBean);
                                    }
                                }
                            }
                        }
                        // applyFileList is created at field setup and never set to null, so only
                        // the size check decides here.
                        if (applyFileList == null || applyFileList.size() == 0) {
                            attachLayout.setVisibility(View.GONE);
                        } else {
                            attachLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < applyFileList.size(); i++) {
                                GWApplyFileBean gwApplyFileBean = applyFileList.get(i);
                                String module = gwApplyFileBean.getModule();
                                if (!JsonUtils.isBlank(module)) {
                                    // The checks run in order. A module containing both
                                    // "check_level" and "usecar_apply_base" gets TWO. A blank
                                    // module leaves topName and topId unset.
                                    if (module.contains("check_level")) {//审核系统
                                        gwApplyFileBean.setTopName(getString(R.string.check_attach));
                                        gwApplyFileBean.setTopId("TWO");
                                    } else if (module.contains("usecar_apply_base")) {//申请系统
                                        gwApplyFileBean.setTopName(getString(R.string.apply_attach));
                                        gwApplyFileBean.setTopId("ONE");
                                    } else {
                                        gwApplyFileBean.setTopName(getString(R.string.other_attach));
                                        gwApplyFileBean.setTopId("THREE");
                                    }
                                }

                            }
                        }
                        // These are cast straight to String and passed on as JSON text.
                        // showCheckInfo and checkInfoHelper parse them.
                        String checkUserListJson = (String) params.get("checkUserList");//审核记录
                        String applyImageJson = (String) params.get("applyImgList");//图片列表
                        String checkImageJson = (String) params.get("checkImgList");
                        String checkSignList = (String) params.get("checkSignList"); //审批图片
                        String applyData = params.get("applyBaseDTO").toString();
                        // These must be stored before showApplyDetail, which reads them from the
                        // fields instead of taking them as arguments.
                        scopeEnumMap = params.get("scopeEnumMap").toString();
                        typeEnumMap = params.get("typeEnumMap").toString();
                        remarkMap= params.get("remarkMap").toString();
                        List<ImageDetailBean> imageList = JsonUtils.fromJson(applyImageJson, new TypeToken<List<ImageDetailBean>>() {
                        });
                        if (null != imageList && imageList.size() != 0) {
                            imageDetailList.addAll(imageList);
                        }

                        /**
                         * 审核图片和文字说明展示
                         */
                        showCheckInfo(checkImageJson, checkUserListJson, true);

                        checkInfoHelper.showOrderLogs(NewCarStatusCompleteActivity.this, checkUserListJson, checkImageJson, checkSignList);

                        Map<String, Object> applydata = JsonUtils.parseMap(applyData);
                        // Runs last because it uses imageDetailList and the three map fields
                        // filled above.
                        showApplyDetail(applydata);
                    } else {
                        showToast(resultMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask.execute(ApiUrls.applyDetailUrl, param);
    }

    /**
     * 审核信息显示
     */
    private void showCheckInfo(String checkImageJson, String checkUserListJson, boolean isShowJuJue) {
        String message = "";
        List<NewOrderLogBean> orderLogList = JsonUtils.fromJson(checkUserListJson, new TypeToken<List<NewOrderLogBean>>() {
        });
        if (orderLogList != null && orderLogList.size() != 0) {
            for (int i = 0; i < orderLogList.size(); i++) {
                // A type that is empty or the text "null" is skipped. REJECT counts only when
                // isShowJuJue is true and logType is exactly "apply".
                if (!TextUtils.isEmpty(orderLogList.get(i).getType()) && !TextUtils.equals("null", orderLogList.get(i).getType()) &&
                        (TextUtils.equals(orderLogList.get(i).getType(), "CHECK") || (isShowJuJue && TextUtils.equals(orderLogList.get(i).getType(), "REJECT") &&
                                !JsonUtils.isBlank(orderLogList.get(i).getLogType()) && TextUtils.equals("apply", orderLogList.get(i).getLogType())))) {
                    if (!TextUtils.isEmpty(orderLogList.get(i).getRemark()) && !TextUtils.equals("null", orderLogList.get(i).getRemark())) {
                        message = message + orderLogList.get(i).getRemark() + ";";
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
            // The message is non-empty only when a remark was added, and every remark ends with
            // ';'. Removing the last character therefore always drops a separator.
            message = message.substring(0, message.length() - 1);
            checkMessageText.setText(message);
            checkMsgLayout.setVisibility(View.VISIBLE);
        } else {
            checkMessageText.setText(getString(R.string.wu));
            checkMsgLayout.setVisibility(View.GONE);
        }


        // Mirrors the attachment filter in the callback. Here only URLs ending in jpg, png, jpeg,
        // bmp or gif are kept, case ignored.
        List<ImageDetailBean> checkImageList = JsonUtils.fromJson(checkImageJson, new TypeToken<List<ImageDetailBean>>() {
        });
        //只保留图片文件
        List<ImageDetailBean> checkImageDetailList = new ArrayList<>();//审核时上传的图片
        if (checkImageList != null && checkImageList.size() != 0) {
            for (int i = 0; i < checkImageList.size(); i++) {
                ImageDetailBean imageDetailBean = checkImageList.get(i);
                String imgUrl = imageDetailBean.getImgUrl();
                if (!JsonUtils.isBlank(imgUrl)) {
                    if (imgUrl.toLowerCase(Locale.ROOT).endsWith("jpg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("png") || imgUrl.toLowerCase(Locale.ROOT).endsWith("jpeg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("bmp") || imgUrl.toLowerCase(Locale.ROOT).endsWith("gif")) {
                        checkImageDetailList.add(imageDetailBean);
                    }
                }
            }
        }

        if (checkImageDetailList.size() != 0) {
            checkText.setVisibility(View.VISIBLE);
            ActivityNavigator.getInstance().showImageDetailGrid(this, checkImageDetailList, checkPicGridView);
        } else {
            checkText.setVisibility(View.GONE);
        }
        // checkPicLayout is hidden only when there is neither a message nor an image. Otherwise
        // the two parts have already been shown or hidden one by one above.
        if (JsonUtils.isBlank(message) && checkImageDetailList.size() == 0) {
            if (checkPicLayout != null) {
                checkPicLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills every detail row from the applyBaseDTO map. Any exception, such as a missing key that
     * is read with toString, shows the system_error toast. Rows set before the failure keep their
     * values, and allLayout stays hidden.
     */
    private void showApplyDetail(Map<String, Object> applyBase) {
        try {
            String applyType = (String) applyBase.get("applyType");
            String orderEntry = (String) applyBase.get("orderEntry");
            // Own-company cars show the fixed unit string. Every other type shows
            // serviceOrganName, with null shown as empty.
            if (!JsonUtils.isBlank(applyType) && TextUtils.equals("OWNCOMPANYCAR", applyType)) {
                tvServiceUnit.setText(getResources().getString(R.string.unit));
            } else {
                String serviceOrganName = (String) applyBase.get("serviceOrganName");
                tvServiceUnit.setText(StringDisplayUtil.nullToEmpty(serviceOrganName));
            }

            String result = (String) applyBase.get("applyExtendDTO");
            Map<String, Object> resultMap = JsonUtils.parseMap(result);
            String intendRentOrganName = "";
            // A null applyExtendDTO leaves intendRentOrganName empty, so neither intention-company
            // row gets filled.
            if (resultMap != null) {
                intendRentOrganName = (String) resultMap.get("intendRentOrganName");
                tvIntentionCompany.setText(StringDisplayUtil.nullToEmpty(intendRentOrganName));
            }

            // 意向租车公司
            //判断订单的类型是否是服务平台下的直租
            // 是 ：对应意向服务平台
            // 否 ：对应意向服务单位
            if (JsonUtils.isEqual(applyType, "SERVICECENTERCAR") && JsonUtils.isEqual(orderEntry, "COMPREHENSIVE_SUPPORT")) {
                llIntentionCompany.setVisibility(View.VISIBLE);
            } else {
                llIntentionCompany.setVisibility(View.GONE);
                // In the non-platform case the helper's row appears only when a name is present.
                // Otherwise the helper's visibility is left as it was.
                if (!JsonUtils.isBlank(intendRentOrganName)) {
                    intentionCompanyHelper.setIntentionCompany(intendRentOrganName);
                    intentionCompanyHelper.getLlIntentionCompany().setVisibility(View.VISIBLE);
                }
            }

            String projectNo = (String) applyBase.get("expenseProjectNo");
            if (!TextUtils.isEmpty(projectNo) && !TextUtils.equals("null", projectNo)) {
                projectNoLayout.setVisibility(View.VISIBLE);
                projectNoText.setText(projectNo);
            } else {
                projectNoLayout.setVisibility(View.GONE);
            }
            // The car list is parsed before the type check, so a missing applyCarinfoList throws
            // even when selectCarType is empty. An unknown selectCarType leaves carNosText
            // unchanged.
            String carType = (String) applyBase.get("selectCarType");
            List<ApplyCarinfoBean> carinfoBeanList = JsonUtils.fromJson(applyBase.get("applyCarinfoList").toString(), new TypeToken<List<ApplyCarinfoBean>>() {
            });
            if (!TextUtils.isEmpty(carType) && !TextUtils.equals("null", carType)) {
                if (TextUtils.equals(carType, "CARNO")) {
                    //按车牌选择
                    String carNos = "";
                    if (carinfoBeanList != null) {
                        for (int i = 0; i < carinfoBeanList.size(); i++) {
                            String carNo = carinfoBeanList.get(i).getCarNo();
                            // A blank car number still keeps its separator, so numbers X, blank, Y
                            // give "X;;Y".
                            if (TextUtils.isEmpty(carNo) || "null".equals(carNo)) {
                                carNo = "";
                            }
                            if (i == carinfoBeanList.size() - 1) {
                                carNos = carNos + carNo;
                            } else {
                                carNos = carNos + carNo + ";";
                            }
                        }
                    }
                    carNosText.setText(carNos);
                } else if (TextUtils.equals(carType, "CARTYPE")) {
                    //按车型选择
                    String carNos = "";
                    if (carinfoBeanList != null) {
                        for (int i = 0; i < carinfoBeanList.size(); i++) {
                            String carTypeName = carinfoBeanList.get(i).getCartypeName();
                            String carTypeNum = carinfoBeanList.get(i).getCartypeNum();
                            if (TextUtils.isEmpty(carTypeName) || "null".equals(carTypeName)) {
                                carTypeName = "";
                            }
                            // A missing count defaults to 1. Types A (count null) and B (count
                            // "2") give "A*1;B*2".
                            if (TextUtils.isEmpty(carTypeNum) || "null".equals(carTypeNum)) {
                                carTypeNum = "1";
                            }
                            if (i == carinfoBeanList.size() - 1) {
                                carNos = carNos + carTypeName + "*" + carTypeNum;
                            } else {
                                carNos = carNos + carTypeName + "*" + carTypeNum + ";";
                            }
                        }
                    }
                    carNosText.setText(carNos);
                } else if (TextUtils.equals(carType, "BRAND_MODEL")) {
                    //按品牌车系选择
                    String carNos = "";
                    if (carinfoBeanList != null) {
                        for (int i = 0; i < carinfoBeanList.size(); i++) {
                            String brandName = carinfoBeanList.get(i).getBrandName();
                            String modelName = carinfoBeanList.get(i).getModelName();
                            String modelNum = carinfoBeanList.get(i).getModelNum();
                            if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                                brandName = "";
                            }
                            if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                                modelName = "";
                            }
                            if (TextUtils.isEmpty(modelNum) || "null".equals(modelNum)) {
                                modelNum = "1";
                            }
                            // Brand and model are joined with no separator. Brand "B", model "M",
                            // count "3" gives "BM*3".
                            if (i == carinfoBeanList.size() - 1) {
                                carNos = carNos + brandName + modelName + "*" + modelNum;
                            } else {
                                carNos = carNos + brandName + modelName + "*" + modelNum + ";";
                            }
                        }
                    }
                    carNosText.setText(carNos);
                }
            }

            //驾驶员
            List<ApplyDriverinfoBean> driverinfoBeanList = JsonUtils.fromJson(applyBase.get("applyDriverInfoList").toString(), new TypeToken<List<ApplyDriverinfoBean>>() {
            });
            String drivers = "";
            if (driverinfoBeanList != null && driverinfoBeanList.size() != 0) {

                // Names are joined with ';' and the last one gets none. A null driverName is added
                // as the text "null".
                for (int i = 0; i < driverinfoBeanList.size(); i++) {
                    if (i == driverinfoBeanList.size() - 1) {
                        drivers = drivers + driverinfoBeanList.get(i).getDriverName();
                    } else {
                        drivers = drivers + driverinfoBeanList.get(i).getDriverName() + ";";
                    }
                }
            }

            // The row is shown only when the joined names are not blank. The text is set either
            // way.
            if (!JsonUtils.isBlank(drivers)) {
                driversLayout.setVisibility(View.VISIBLE);
            } else {
                driversLayout.setVisibility(View.GONE);
            }
            driversText.setText(drivers);
            //用车时间
            String startTime = applyBase.get("startTime").toString();
            if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                startDateText.setText(startTime);
            } else {
                startDateText.setText(getResources().getString(R.string.nullstr));
            }
            String endTime = applyBase.get("endTime").toString();
            if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                endDateText.setText(endTime);
            } else {
                endDateText.setText(getResources().getString(R.string.nullstr));
            }

            //申请人机构工号
            String realName = StringDisplayUtil.nullToEmpty((String) applyBase.get("applyUserRealName"));
            String jobNo = (String) applyBase.get("applyUserJobNo");
            String deptName = (String) applyBase.get("deptName");
            // Adds the department and/or job number inside the bracket resources, split by douhao
            // when both exist. gonghao comes before the job number. With neither, only the name is
            // shown.
            if (!JsonUtils.isBlank(deptName) && !JsonUtils.isBlank(jobNo)) {
                realName = realName + getString(R.string.leftbracket) + deptName + getString(R.string.douhao) + getString(R.string.gonghao) + jobNo + getString(R.string.rightbracket);
            } else if (!JsonUtils.isBlank(jobNo)) {
                realName = realName + getString(R.string.leftbracket) + getString(R.string.gonghao) + jobNo + getString(R.string.rightbracket);
            } else if (!JsonUtils.isBlank(deptName)) {
                realName = realName + getString(R.string.leftbracket) + deptName + getString(R.string.rightbracket);
            }

            CommonUtils.setTextWithDrawable(realName, userPersonText, null, false);

            //乘车人机构工号
            List<ApplyUserBean> applyUserList = JsonUtils.fromJson(applyBase.get("applyUserList").toString(), new TypeToken<List<ApplyUserBean>>() {
            });
            if (applyUserList != null && applyUserList.size() != 0) {
                // The loop runs backward so that removing item i only shifts items already
                // visited. Each leader or contact is taken out, and the rest are plain passengers.
                // When two users share a role, the one with the lower index is processed last and
                // its text wins.
                for (int i = applyUserList.size() - 1; i >= 0; i--) {
                    ApplyUserBean applyUserBean = applyUserList.get(i);
                    String organName = "";
                    if (applyUserBean != null) {
                        organName = applyUserBean.getUserOrganName();
                    }
                    // Both flags "YES" uses the combined leader-and-contact format in
                    // tvTeamLeading. Leader only uses tvTeamLeading. Contact only uses
                    // tvPrimaryContact.
                    if (TextUtils.equals("YES", applyUserList.get(i).getBoolContact()) && TextUtils.equals("YES", applyUserList.get(i).getBoolLeader())){
                        //联系人 并且 部门领导
                        if (!JsonUtils.isBlank(organName)) {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_and_primary_contact_people), StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName()))+getString(R.string.leftbracket) + organName + getString(R.string.rightbracket));
                        } else {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_and_primary_contact_people), StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())));
                        }
                        tvTeamLeading.setVisibility(View.VISIBLE);
                        if(applyUserBean!= null) {
                            applyUserList.remove(applyUserBean);
                        }
                    }else if (!TextUtils.equals("YES", applyUserList.get(i).getBoolContact()) && TextUtils.equals("YES", applyUserList.get(i).getBoolLeader())) {
                        //不是联系人 && 部门领导
                        if (!JsonUtils.isBlank(organName)) {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_people), StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())) + getString(R.string.leftbracket) + organName + getString(R.string.rightbracket));
                        } else {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_people), StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())));
                        }
                        tvTeamLeading.setVisibility(View.VISIBLE);
                        if(applyUserBean!= null) {
                            applyUserList.remove(applyUserBean);
                        }
                    }else if (TextUtils.equals("YES", applyUserList.get(i).getBoolContact()) && !TextUtils.equals("YES", applyUserList.get(i).getBoolLeader())){
                        //是联系人 && 非部门领导
                        if (!JsonUtils.isBlank(organName)) {
                            tvPrimaryContact.setText(String.format(getResources().getString(R.string.primary_contact_people), StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())) + getString(R.string.leftbracket) + organName + getString(R.string.rightbracket));
                        } else {
                            tvPrimaryContact.setText(String.format(getResources().getString(R.string.primary_contact_people), StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())));
                        }
                        tvPrimaryContact.setVisibility(View.VISIBLE);
                        if(applyUserBean!= null) {
                            applyUserList.remove(applyUserBean);
                        }
                    }
                }
            }
            // The remaining passengers are joined with the fenhao resource, with none after the
            // last. Each gets the same bracket rules as the applicant.
            String appListHouse = "";
            if (applyUserList != null && applyUserList.size() != 0) {
                for (int i = 0; i < applyUserList.size(); i++) {
                    String userRealName = applyUserList.get(i).getUserRealName();
                    String userJobNo = applyUserList.get(i).getUserJobNo();
                    String userOrganName = applyUserList.get(i).getUserOrganName();
                    String fenHao = getString(R.string.fenhao);
                    if (i == applyUserList.size() - 1) {
                        fenHao = "";
                    }
                    if (!JsonUtils.isBlank(userOrganName) && !JsonUtils.isBlank(userJobNo)) {
                        appListHouse = appListHouse + userRealName + getString(R.string.leftbracket) + userOrganName + getString(R.string.douhao) + getString(R.string.gonghao) + userJobNo + getString(R.string.rightbracket) + fenHao;
                    } else if (!JsonUtils.isBlank(userOrganName)) {
                        appListHouse = appListHouse + userRealName + getString(R.string.leftbracket) + userOrganName + getString(R.string.rightbracket) + fenHao;
                    } else if (!JsonUtils.isBlank(userJobNo)) {
                        appListHouse = appListHouse + userRealName + getString(R.string.leftbracket) + getString(R.string.gonghao) + userJobNo + getString(R.string.rightbracket) + fenHao;
                    } else {
                        appListHouse = appListHouse + userRealName + fenHao;
                    }
                }
            }
            if (!TextUtils.isEmpty(appListHouse) && !"null".equals(appListHouse)) {
                userCarPersonText.setText(appListHouse);
                userCarPersonText.setVisibility(View.VISIBLE);
            } else {
                userCarPersonText.setText("");
                userCarPersonText.setVisibility(View.GONE);
            }
            //用车人数
            String peopleNum = "" + applyBase.get("num").toString();
            if (!TextUtils.isEmpty(peopleNum) && !"null".equals(peopleNum)) {
                userPersonNumText.setText(peopleNum + getResources().getString(R.string.ren));
            } else {
                userPersonNumText.setText("");
            }

            //次数
            String times = applyBase.get("times").toString();
            if (!TextUtils.isEmpty(times) && !"null".equals(times)) {
                useCarDataText.setText(times);
            } else {
                useCarDataText.setText("");
            }

            //用车范围
            Map<String, Object> scopeEnumMap = JsonUtils.parseMap(this.scopeEnumMap);
            String scope = applyBase.get("scope").toString();

            String value = "";
            if (scopeEnumMap != null && scopeEnumMap.get(scope) != null) {
                value = scopeEnumMap.get(scope).toString();
            }

            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                carUserSpacesText.setText(value);
            } else {
                carUserSpacesText.setText("");
            }

            Map<String, Object> typeEnumMap = JsonUtils.parseMap(this.typeEnumMap);
            // The type row is left unchanged when type is null. The flight and train block below
            // treats a null type as the text "null" and hides its row.
            if (applyBase.get("type") != null) {
                String type = applyBase.get("type").toString();
                String typeName = "";
                if (typeEnumMap != null && typeEnumMap.get(type) != null) {
                    typeName = typeEnumMap.get(type).toString();
                }

                if (!TextUtils.isEmpty(typeName) && !"null".equals(typeName)) {
                    useCarTypeText.setText(typeName);
                } else {
                    useCarTypeText.setText("");
                }
            }

            //用车事由
            String reason = applyBase.get("reason").toString();
            if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                reasonText.setText(reason);
            } else {
                reasonText.setText("");
            }
            //备注
            Map<String, Object> remarkMap = JsonUtils.parseMap(this.remarkMap);
            String remark = "";
            if (remarkMap != null) {
                remark = remarkMap.get("remark").toString();
            }
            if (!TextUtils.isEmpty(remark) && !"null".equals(remark)) {
                remarkText.setText(remark);
            } else {
                remarkText.setText("");
            }


            // String.valueOf turns a missing value into the text "null". That is why both checks
            // compare against "null" instead of testing for null.
            String flightTrainNumber = String.valueOf(applyBase.get("flightTrainNumber"));
            String gwApplyType = String.valueOf(applyBase.get("type"));
            // Airport types use the xuantian5 label and station types use xuantian4. Both fall
            // back to nullstr when there is no flight or train number.
            if ("AIRPORTPICKUPUSECAR".equals(gwApplyType) || "AIRPORTSENDUSECAR".equals(gwApplyType)) {
                tv_fly_train.setText(getString(R.string.xuantian5));
                if (!TextUtils.isEmpty(flightTrainNumber) && !TextUtils.equals("null", flightTrainNumber)) {
                    fly_train.setText(flightTrainNumber);
                } else {
                    fly_train.setText(getString(R.string.nullstr));
                }
                ll_fly_train.setVisibility(View.VISIBLE);
            } else if ("STATIONPICKUPUSECAR".equals(gwApplyType) || "STATIONSENDUSECAR".equals(gwApplyType)) {
                tv_fly_train.setText(getString(R.string.xuantian4));
                if (!TextUtils.isEmpty(flightTrainNumber) && !TextUtils.equals("null", flightTrainNumber)) {
                    fly_train.setText(flightTrainNumber);
                } else {
                    fly_train.setText(getString(R.string.nullstr));
                }
                ll_fly_train.setVisibility(View.VISIBLE);
            } else {
                ll_fly_train.setVisibility(View.GONE);
            }

            //上车地点
            String upPlace = "";
            // Both place DTOs must exist and, once parsed, contain "address". An empty address
            // shows nullstr.
            Map<String, Object> upPlacemap = JsonUtils.parseMap(applyBase.get("upPlaceDTO").toString());
            if (upPlacemap != null) {
                upPlace = upPlacemap.get("address").toString();
            }
            if (!TextUtils.isEmpty(upPlace)) {
                upLocationText.setText(upPlace);
            } else {
                upLocationText.setText(getString(R.string.nullstr));
            }
            String downPlace = "";
            Map<String, Object> downPlacemap = JsonUtils.parseMap(applyBase.get("downPlaceDTO").toString());
            if (downPlacemap != null) {
                downPlace = downPlacemap.get("address").toString();
            }
            if (!TextUtils.isEmpty(downPlace)) {
                downLocationText.setText(downPlace);
            } else {
                downLocationText.setText(getString(R.string.nullstr));
            }

            //途经点
            List<ApplyAddressBean> viaPlacelist = JsonUtils.fromJson(applyBase.get("viaPlaceList").toString(), new TypeToken<List<ApplyAddressBean>>() {
            });
            String address = "";
            if (viaPlacelist != null) {
                // A null address in the via-place list is added as the text "null". Only an
                // address text that is exactly "" or "null" hides the row.
                for (int i = 0; i < viaPlacelist.size(); i++) {
                    if (i == viaPlacelist.size() - 1) {
                        address = address + viaPlacelist.get(i).getAddress();
                    } else {
                        address = address + viaPlacelist.get(i).getAddress() + ";";
                    }
                }
            }
            if (!TextUtils.equals(address, "") && !TextUtils.equals(address, "null")) {
                viaPlaceLayout.setVisibility(View.VISIBLE);
            } else {
                viaPlaceLayout.setVisibility(View.GONE);
            }
            viaLocationText.setText(address);
            //往返标记
            String isComeBackStr = (String) applyBase.get("isComeBack");
            // Only "YES" marks a return trip, shown in color c1. Anything else, including missing,
            // shows one-way in color c8.
            if (!TextUtils.isEmpty(isComeBackStr) && !TextUtils.equals(isComeBackStr, "null") && TextUtils.equals("YES", isComeBackStr)) {
                returnTripText.setText(getString(R.string.wangfang));
                returnTripText.setTextColor(getResources().getColor(R.color.c1));
            } else {
                returnTripText.setText(getString(R.string.dancheng));
                returnTripText.setTextColor(getResources().getColor(R.color.c8));
            }
            //配备专职司机
            String pebeiDriverStr = (String) applyBase.get("isNeedDriver");
            LogUtils.logJson("mzkml", pebeiDriverStr + "pebeiDriverStr");
            // "YES" and "NO" both show the row, with shi or fou. Any other value, including
            // missing, hides it.
            if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null") && TextUtils.equals("YES", pebeiDriverStr)) {
                peibeiDriverLayout.setVisibility(View.VISIBLE);
                peibeiDriverText.setText(getString(R.string.shi));
                peibeiDriverText.setTextColor(getResources().getColor(R.color.c1));
            } else if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null") && TextUtils.equals("NO", pebeiDriverStr)) {
                peibeiDriverLayout.setVisibility(View.VISIBLE);
                peibeiDriverText.setText(getString(R.string.fou));
                peibeiDriverText.setTextColor(getResources().getColor(R.color.c8));
            } else {
                peibeiDriverLayout.setVisibility(View.GONE);
            }
            orderDetailHelper.showInfo(applyBase, this, false, true);
            // Relies on the callback having filled imageDetailList before this method was called.
            if (imageDetailList == null || imageDetailList.size() == 0) {
                picLayout.setVisibility(View.GONE);
            } else {
                picLayout.setVisibility(View.VISIBLE);
                ActivityNavigator.getInstance().showImageDetailGrid(this, imageDetailList, picGridView);
            }

            //流程状态 SUCCESS 通过;CHECKING 审核中;CANCEL 取消;REJECT 驳回
            String flowStatus = (String) applyBase.get("flowStatus");
            //外层流程状态（确认排单NEWAPPLY，SUCCESS ，CANCEL）
            String outerFlowStatus = (String) applyBase.get("outerFlowStatus");
            String checkModel = (String) applyBase.get("checkModel");
            // Only SUCCESS shows the link to the use-car detail screen. An unknown flowStatus
            // leaves the status text and icon unchanged.
            if (!TextUtils.isEmpty(flowStatus) && !TextUtils.equals("null", flowStatus)) {
                if (TextUtils.equals(flowStatus, "SUCCESS")) {
                    useCarDetailText.setVisibility(View.VISIBLE);
                    applyStatusText.setText(getString(R.string.oil_pass_shenhe));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_approved);
                } else if (TextUtils.equals(flowStatus, "CANCEL")) {
                    applyStatusText.setText(getString(R.string.cancel));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_cancel);
                } else if (TextUtils.equals(flowStatus, "REJECT")) {
                    applyStatusText.setText(getString(R.string.sendback3));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_back);
                } else if (TextUtils.equals(flowStatus, "CHECKING")) {
                    // Inside CHECKING, an outer status of NEWAPPLY wins over checkModel. An
                    // OPTIONAL checkModel wins over checkStatus.
                    if (TextUtils.equals("NEWAPPLY", outerFlowStatus)) {
                        applyStatusText.setText(getString(R.string.waitingcheckorgan));
                        stateImage.setImageResource(R.drawable.car_easy_adudit_order_director);
                    } else if (JsonUtils.isEqual(checkModel, "OPTIONAL")) {
                        applyStatusText.setText(getString(R.string.waitcheck));
                        stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                    } else {
                        String checkStatus = (String) applyBase.get("checkStatus");
                        if (!TextUtils.isEmpty(checkStatus) && !TextUtils.equals("null", checkStatus)) {
                            // checkStatus ONE, TWO and THREE pick their own texts but share one
                            // icon. Any other value, including missing, shows waitcheck.
                            if (TextUtils.equals(checkStatus, "ONE")) {
                                applyStatusText.setText(getString(R.string.checking_one));
                                stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                            } else if (TextUtils.equals(checkStatus, "TWO")) {
                                applyStatusText.setText(getString(R.string.checking_two));
                                stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                            } else if (TextUtils.equals(checkStatus, "THREE")) {
                                applyStatusText.setText(getString(R.string.checking_three));
                                stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                            } else {
                                applyStatusText.setText(getString(R.string.waitcheck));
                                stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                            }
                        } else {
                            applyStatusText.setText(getString(R.string.waitcheck));
                            stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                        }

                    }
                } else if (JsonUtils.isEqual(flowStatus, "NEWAPPLY")) {
                    applyStatusText.setText(getString(R.string.waitingcheck));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_director);
                }
            }

            //路由

            String freeTravelLine1 = (String) applyBase.get("freeTravelLine1");
            String freeTravelLine2 = (String) applyBase.get("freeTravelLine2");
            if (JsonUtils.isBlank(freeTravelLine1) && JsonUtils.isBlank(freeTravelLine2)) {
                routePlaceLayout.setVisibility(View.GONE);
                normalPlaceLayout.setVisibility(View.VISIBLE);
            } else {
                routePlaceLayout.setVisibility(View.VISIBLE);
                normalPlaceLayout.setVisibility(View.GONE);
                if (!JsonUtils.isBlank(freeTravelLine1)) {
                    routePlaceLayout1.setVisibility(View.VISIBLE);
                    // split takes a regex, so the pipe is escaped to split on a literal '|'. "A|B"
                    // shows A as pick-up and B as drop-off. "A" alone yields one part, so the row
                    // shows but its texts stay as they were.
                    String[] line1 = freeTravelLine1.split("\\|");
                    if (line1.length >= 2) {
                        upLocation1Text.setText(line1[0]);
                        downLocation1Text.setText(line1[1]);
                    }
                }
                if (!JsonUtils.isBlank(freeTravelLine2)) {
                    // A second route also shows the first route row, even when freeTravelLine1 is
                    // blank.
                    routePlaceLayout1.setVisibility(View.VISIBLE);
                    routePlaceLayout2.setVisibility(View.VISIBLE);
                    String[] line2 = freeTravelLine2.split("\\|");
                    if (line2.length >= 2) {
                        upLocation2Text.setText(line2[0]);
                        downLocation2Text.setText(line2[1]);
                    }
                }
            }
            // Reached only when no exception was thrown above, so a partly filled page is never
            // revealed.
            allLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a screen that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ll_attach) {
            // Opens the attachment list only when at least one non-image file came back. Otherwise
            // it shows the nodatanowattach toast.
            if (applyFileList == null || applyFileList.size() == 0) {
                showToast(R.string.nodatanowattach);
                return;
            }
            ActivityNavigator.getInstance().openAttachList(this, applyFileList);

        } else if (i == R.id.btn_title_back) {
            finish();

        } else if (i == R.id.tv_use_car_detail) {
            // Passes the same applyId and idenNo this screen was launched with.
            GWNewUseCarDetailActivity.start(this, applyId, idenNo);

        } else if (i == R.id.acitionbar_right_image) {
            showActionMenu();

        }
    }

    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        // Nothing opens when idenNo is blank, for example when the extra was missing.
        if (!JsonUtils.isBlank(idenNo)) {
            OrderDetailMessageBoardActivity.start(this, idenNo);
        }
    }


    /**
     * Gives the presenter the current idenNo before toggling the popup anchored at the action
     * icon. Without a presenter the tap does nothing.
     */
    private void showActionMenu() {
        if (null != messageBoardPresenter) {
            messageBoardPresenter.setMessage(idenNo);
            messageBoardPresenter.togglePopup(rightActionImage);
        }
    }
}
