/*
 * Shows the details of one car-use application (cars, drivers, riders, times, addresses, photos,
 * attachments, check remarks) and lets the user open a follow-up screen from two bottom buttons.
 * start packs an order number and an application id into the Intent. onCreate binds the views,
 * reads those extras and sends one detail request. Its callback builds the attachment and photo
 * lists, fills the check section, and calls showApplyDetail, which fills every field and only then
 * reveals the main layout. checkModel and deptId, stored during that pass, decide which screen the
 * buttons open, and a NewCheckFinishEvent closes the activity.
 */
package com.obvoto.careasy.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyDriverinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.GWApplyFileBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.ApprovalInfoViews;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.library.utils.OrderLogView;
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

public class NewCarStatusActivity extends BaseDetailActivity implements View.OnClickListener {

    //简易用车
    private Button btnTitleBack;
    private TextView tvApplyNo;
    private TextView tvUserPerson;
    private TextView tvUserPersonNum;
    private TextView tvUseCarDate;      //用车日期
    private TextView tvStartDate;
    private TextView tvEndDate;
    private TextView tvUpLocation;
    private TextView tvDownLocation;
    private AlwaysMarqueeTextView tvViaLocation;
    private AlwaysMarqueeTextView tvUserCarPerson;
    private TextView tvCarUserSpaces;   //使用区间
    private TextView tvUseCarType;      //用车类型
    private TextView tvReason;
    private TextView tvRemark;
    private TextView tvCarNos;
    private TextView tvDrivers;
    private MiddleButton approveButton;
    private MiddleButton rejectButton;
    private NoScrollGridView picGridView;
    private ImageView ivRightAction;
    private Intent intent;
    private String applyId;
    /**
     * Photos from the response's applyImgList. They are appended in the load callback before
     * showApplyDetail runs, and showApplyDetail reads them to fill picGridView, so that order must
     * be kept.
     */
    private List<ImageDetailBean> imageList = new ArrayList<>();
    private TextView tvCheck;
    private LinearLayout llProjectNo;
    private TextView tvProjectNo;

    /**
     * Non-image attachments collected by the load callback. onClick reads the same list for the
     * attachment row, so it must stay the list that was tagged with top names and ids.
     */
    private List<GWApplyFileBean> fileList = new ArrayList<>();

    private ApprovalInfoViews approvalInfoViews = new ApprovalInfoViews();

    private LinearLayout llAll;
    private AlwaysMarqueeTextView tvCheckMessage;
    private LinearLayout llCheckMsg;
    private TextView tvComeBack;
    private LinearLayout llAttach;
    private LinearLayout llViaPlace;

    private LinearLayout llRoutePlace;
    private LinearLayout llRoutePlace1;
    private TextView tvUpLocation1;
    private TextView tvDownLocation1;
    private LinearLayout llRoutePlace2;
    private TextView tvUpLocation2;
    private TextView tvDownLocation2;
    private LinearLayout llNormalPlace;

    /**
     * Starts as "" and is overwritten by showApplyDetail. Until the detail has loaded, "" never
     * equals "OPTIONAL", so a button tap before then takes the NewCheckActivity branch.
     */
    private String checkModel = "";
    private String deptId = "";

    /**
     * The three *Map fields hold raw JSON text copied from the response model. showApplyDetail
     * parses them later, so the callback must assign them before it calls showApplyDetail.
     */
    private String scopeEnumMap;
    private String typeEnumMap;
    private String remarkMap;

    private LinearLayout llDrivers;
    private LinearLayout llPicCheck;
    private NoScrollGridView picGridViewCheck;

    private LinearLayout llBackupDriver;
    private TextView tvBackupDriver;
    @BindView(R.id.fly_train)
    TextView fly_train;

    @BindView(R.id.ll_fly_train)
    LinearLayout ll_fly_train;

    @BindView(R.id.ll_service_name)
    LinearLayout llServiceName;
    @BindView(R.id.tv_primary_contact)
    TextView tvPrimaryContact;

    @BindView(R.id.tv_team_leading)
    TextView tvTeamLeading;


    @BindView(R.id.ll_intention_company)
    LinearLayout llIntentionCompany;

    @BindView(R.id.tv_service_unit)
    TextView tvServiceUnit;

    @BindView(R.id.tv_intention_company)
    TextView tvIntentionCompany;
    @BindView(R.id.tv_fly_train)
    TextView tv_fly_train;

    private RelativeLayout rlAll;
    private LinearLayout llPic;
    private LinearLayout llBottom;

    /**
     * The extra keys "idenNo" and "applyId" must match the ones readIntent reads, or the screen
     * opens with null values.
     */
    public static void start(Context context, String idenNo, String applyId) {
        Intent intent = new Intent(context, NewCarStatusActivity.class);
        intent.putExtra("idenNo", idenNo);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content, so it stays at the
        // top of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before super.onCreate so that the value is already in place while the base class's
        // onCreate runs.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are only received while the
        // activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.check_car_easy_car_status_activity);
        // ButterKnife needs the views that setContentView inflates, so binding must come after it.
        ButterKnife.bind(this);

        // Order matters: views must exist before readIntent writes tvApplyNo and llBottom, and
        // applyId must be read before loadApplyDetail puts it into the request.
        initMessageBoard();
        readIntent();

        loadApplyDetail();
    }

    /**
     * Delivered on the main thread, so finish() is called from the UI thread whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    private void initMessageBoard() {
        // organHelper is created by a field initializer, so it already exists here even though its
        // declaration sits lower in the class.
        organHelper.findViews(this);

        llAll = (LinearLayout) findViewById(R.id.ll_all);
        // From KITKAT on, ll_all gets a top margin equal to the status bar height, so it sits
        // below the status bar instead of under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            llAll.setLayoutParams(lp);
        }
        rlAll = (RelativeLayout) findViewById(R.id.rl_all);
        btnTitleBack = (Button) findViewById(R.id.btn_title_back);
        tvApplyNo = (TextView) findViewById(R.id.applyno);
        tvStartDate = (TextView) findViewById(R.id.startDate1);
        tvEndDate = (TextView) findViewById(R.id.endData);
        tvUserPerson = (TextView) findViewById(R.id.userperson);
        tvUserPersonNum = (TextView) findViewById(R.id.userPersonNum);
        tvUseCarDate = (TextView) findViewById(R.id.useCarData);
        tvCarUserSpaces = (TextView) findViewById(R.id.carUserSpaces);
        tvUseCarType = (TextView) findViewById(R.id.useCarType);
        tvReason = (TextView) findViewById(R.id.reason);
        tvRemark = (TextView) findViewById(R.id.beizu);
        llProjectNo = (LinearLayout) findViewById(R.id.ll_projectno);
        tvProjectNo = (TextView) findViewById(R.id.tv_projectno);
        tvCarNos = (TextView) findViewById(R.id.carnos);
        llDrivers = (LinearLayout) findViewById(R.id.ll_drivers);
        tvDrivers = (TextView) findViewById(R.id.drivers);
        llBackupDriver = (LinearLayout) findViewById(R.id.ll_peibeidriver);
        tvBackupDriver = (TextView) findViewById(R.id.tv_peibeidriver);
        tvComeBack = (TextView) findViewById(R.id.tv_wf);
        tvUpLocation = (TextView) findViewById(R.id.uplocation);
        tvDownLocation = (TextView) findViewById(R.id.downlocation);
        tvViaLocation = (AlwaysMarqueeTextView) findViewById(R.id.viaLocation);
        llViaPlace = (LinearLayout) findViewById(R.id.ll_via_place);
        llPic = (LinearLayout) findViewById(R.id.ll_pic);
        picGridView = (NoScrollGridView) findViewById(R.id.picgridView);
        llAttach = (LinearLayout) findViewById(R.id.ll_attach);
        llAttach.setVisibility(View.VISIBLE);
        rejectButton = (MiddleButton) findViewById(R.id.jujue);
        approveButton = (MiddleButton) findViewById(R.id.pifu);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvUserCarPerson = (AlwaysMarqueeTextView) findViewById(R.id.usercarperson);

        // Passes the fixed value 4 to MiddleButton.setSituation for the button with id jujue, the
        // same button onClick handles as R.id.jujue.
        rejectButton.setSituation(4);

        rejectButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        llAttach.setOnClickListener(this);
        btnTitleBack.setOnClickListener(this);
        // The main layout stays hidden until showApplyDetail reaches its last step. If the request
        // fails or parsing throws, it is never shown.
        rlAll.setVisibility(View.GONE);

        llNormalPlace = (LinearLayout) findViewById(R.id.ll_normal_place);
        llRoutePlace = (LinearLayout) findViewById(R.id.ll_route_place);
        llRoutePlace1 = (LinearLayout) findViewById(R.id.ll_route_place1);
        tvUpLocation1 = (TextView) findViewById(R.id.uplocation1);
        tvDownLocation1 = (TextView) findViewById(R.id.downlocation1);
        llRoutePlace2 = (LinearLayout) findViewById(R.id.ll_route_place2);
        tvUpLocation2 = (TextView) findViewById(R.id.uplocation2);
        tvDownLocation2 = (TextView) findViewById(R.id.downlocation2);

        llPicCheck = (LinearLayout) findViewById(R.id.ll_pic_check);
        picGridViewCheck = (NoScrollGridView) findViewById(R.id.picgridView_check);
        tvCheckMessage = (AlwaysMarqueeTextView) findViewById(R.id.tv_check_message);
        llCheckMsg = (LinearLayout) findViewById(R.id.ll_check_msg);
        tvCheck = (TextView) findViewById(R.id.tv_check);

        // Both helpers find their own views in this activity's layout, so they must run after
        // setContentView.
        approvalInfoViews.bindViews(this);
        signHelper.bindViews(this);

        ivRightAction = (ImageView) findViewById(R.id.acitionbar_right_image);

        // The action-bar image is shown only when CommonUtils.isMessageBoardSupported() is true.
        // The board entry below also becomes visible when only isMessageBoardEnabled() is true.
        if (CommonUtils.isMessageBoardSupported()) {
            ivRightAction.setVisibility(View.VISIBLE);
        } else {
            ivRightAction.setVisibility(View.GONE);
        }

        ivRightAction.setOnClickListener(this);
        // The message board popup may be null. The option and message board setup only runs when it exists.
        if(null != messageBoardPresenter) {
            messageBoardPresenter.setShareVisible(false);
            messageBoardPresenter.setActionListVisible(false);
            if(CommonUtils.isMessageBoardSupported() || CommonUtils.isMessageBoardEnabled()) {
                messageBoardPresenter.setMessageBoardVisible(true);
            } else {
                messageBoardPresenter.setMessageBoardVisible(false);
            }
        }
    }
    /**
     * Order number taken from the Intent. readIntent shows it, onMessageBoardClick opens the board
     * with it, and showRightMenu hands it to the popup.
     */
    private String idenNo;
    private void readIntent() {
        intent = getIntent();
        // If the extra "idenNo" is missing, StringBuilder.append(null) adds the four letters
        // "null", so that text is what appears in tvApplyNo.
        if(null != intent) {
            idenNo = intent.getStringExtra("idenNo");
            applyId = intent.getStringExtra("applyId");
            tvApplyNo.setText(new StringBuilder().append(idenNo).toString());
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 订单详情
     */
    private void loadApplyDetail() {
        // A single request with the application id as the only parameter. All parsing runs in the
        // callback, and any exception there, including a missing key in the model, shows the
        // data_exception toast.
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        // Passes the fixed value 0 to setRequestType before the task executes.
        requestTask.setRequestType(0);
        requestTask.setOnResultListener(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> response, Map<String, String> params) {
                try {
                    // Only an exact "success" result is parsed. Any other result shows the
                    // server's message and leaves the screen hidden.
                    if(!"success".equals(response.get("result"))) {
                        showToast(response.get("message").toString());
                        return;
                    }
                    // The model arrives as JSON text inside the response and is parsed into its
                    // own map before its lists are read.
                    Map<String, Object> model = JsonUtils.jsonToMap(response.get("model").toString());

                    List<GWApplyFileBean> applyFileList = JsonUtils.fromJson(model.get("applyFileList").toString(),new TypeToken<List<GWApplyFileBean>>() {
                    });
                    // Only non-image files count as attachments. The suffix test ignores
                    // case, so "a.JPG" and "a.jpg" are skipped. Entries with an empty URL are
                    // dropped.
                    if(null != applyFileList && 0 != applyFileList.size()) {
                        for (int i = 0; i < applyFileList.size(); i++) {
                            GWApplyFileBean bean = applyFileList.get(i);
                            String url = bean.getFileUrl();
                            if(JsonUtils.isEmpty(url)) {
                                continue;
                            }
                            if(url.toLowerCase(Locale.ROOT).endsWith("jpg") || url.toLowerCase(Locale.ROOT).endsWith("png") || url.toLowerCase(Locale.ROOT).endsWith("jpeg") || url.toLowerCase(Locale.ROOT).endsWith("bmp") || url.toLowerCase(Locale.ROOT).endsWith("gif")) {
                                continue;
                            } else {
                                fileList.add(bean);
                            }
                        }
                    }
                    // Each kept attachment is tagged by its module text. "check_level" is tested
                    // first, so a module containing both markers gets TWO. A module holding
                    // neither gets THREE, and an empty module is left without a top name or id.
                    if(null != fileList && 0 != fileList.size()) {
                        llAttach.setVisibility(View.VISIBLE);
                        for (int i = 0; i < fileList.size(); i++) {
                            GWApplyFileBean bean = fileList.get(i);
                            String module = bean.getModule();
                            if(JsonUtils.isEmpty(module)) {
                                continue;
                            }
                            if(module.contains("check_level")) {
                                bean.setTopName(getString(R.string.check_attach));
                                bean.setTopId("TWO");
                            } else if(module.contains("usecar_apply_base")) {
                                bean.setTopName(getString(R.string.apply_attach));
                                bean.setTopId("ONE");
                            } else {
                                bean.setTopName(getString(R.string.other_attach));
                                bean.setTopId("THREE");
                            }
                        }
                    } else {
                        llAttach.setVisibility(View.GONE);
                    }

                    // These four values are cast straight to String, so they are taken as JSON
                    // text still to be parsed.
                    String checkUserList = (String) model.get("checkUserList");
                    String applyImgList = (String) model.get("applyImgList");
                    String checkImgList = (String) model.get("checkImgList");
                    String checkSignList = (String) model.get("checkSignList");

                    String applyBaseDTO = model.get("applyBaseDTO").toString();
                    // Calling toString on these three keys throws if one is absent, and the catch
                    // below then shows the data_exception toast.
                    scopeEnumMap = model.get("scopeEnumMap").toString();
                    typeEnumMap = model.get("typeEnumMap").toString();
                    remarkMap = model.get("remarkMap").toString();

                    List<ImageDetailBean> imageBeans = JsonUtils.fromJson(applyImgList, new TypeToken<List<ImageDetailBean>>(){});
                    if(null != imageBeans && 0 != imageBeans.size()) {
                        imageList.addAll(imageBeans);
                    }
                    // checkImgList is passed as the first argument, so the check images come from
                    // checkImgList and not from applyImgList. true lets rejections logged against
                    // the application count as check remarks.
                    showCheckInfo(checkImgList, checkUserList, true);
                    // 订单日志
                    signHelper.showOrderLogs(NewCarStatusActivity.this, checkUserList, checkImgList, checkSignList);

                    // applyBaseDTO is parsed last, after imageList and the enum and remark map
                    // strings are in place, because showApplyDetail reads all of them.
                    Map<String, Object> applyInfo = JsonUtils.jsonToMap(applyBaseDTO);
                    showApplyDetail(applyInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        requestTask.execute(ApiUrls.applyDetailUrl, params);
    }

    /**
     * Builds the check remark line and the check image grid. Both parts hide themselves when they
     * have nothing to show, and the outer llPicCheck block is hidden only when both are empty.
     */
    private void showCheckInfo(String applyImgList, String checkUserList, boolean isHaveApply) {
        List<NewOrderLogBean> logBeens = JsonUtils.fromJson(checkUserList, new TypeToken<List<NewOrderLogBean>>(){});
        String message = "";
        if(null != logBeens && 0 != logBeens.size()) {
            for (int i = 0; i < logBeens.size(); i++) {
                // Entries with no type, or with the text "null" as type, are skipped before any
                // comparison.
                if(TextUtils.isEmpty(logBeens.get(i).getType()) || TextUtils.equals("null", logBeens.get(i).getType())) {
                    continue;
                }
                // An entry counts when its type is CHECK, or when isHaveApply is true, its type is
                // REJECT and its logType is "apply". Its remark must still be non-empty and not
                // "null".
                if(TextUtils.equals(logBeens.get(i).getType(), "CHECK") || (isHaveApply && TextUtils.equals(logBeens.get(i).getType(), "REJECT")
                        && !JsonUtils.isEmpty(logBeens.get(i).getLogType()) && TextUtils.equals("apply", logBeens.get(i).getLogType()))) {
                    if(TextUtils.isEmpty(logBeens.get(i).getRemark()) || TextUtils.equals("null", logBeens.get(i).getRemark())) {
                        continue;
                    }
                    // Each remark is followed by ";". For remarks "ok" and "fine" this builds
                    // "ok;fine;", and the substring below removes the last character to give
                    // "ok;fine".
                    message = message + logBeens.get(i).getRemark() + ";";
                }
            }
        }
        // With no remark the text is set to R.string.wu, but the row is hidden anyway.
        if(TextUtils.isEmpty(message) || TextUtils.equals("null", message)) {
            tvCheckMessage.setText(getString(R.string.wu));
            llCheckMsg.setVisibility(View.GONE);
        } else {
            message = message.substring(0, message.length() - 1);
            tvCheckMessage.setText(message);
            llCheckMsg.setVisibility(View.VISIBLE);
        }

        List<ImageDetailBean> imageBeenList = JsonUtils.fromJson(applyImgList, new TypeToken<List<ImageDetailBean>>(){});
        List<ImageDetailBean> imagesList = new ArrayList<>();
        if(null != imageBeenList && 0 != imageBeenList.size()) {
            for (int i = 0; i < imageBeenList.size(); i++) {
                ImageDetailBean bean = imageBeenList.get(i);
                String url = bean.getImgUrl();
                if(JsonUtils.isEmpty(url)) {
                    continue;
                }
                // Here the same suffix list, ignoring case, does the opposite of the attachment
                // filter: it keeps image URLs only.
                if(url.toLowerCase(Locale.ROOT).endsWith("jpg") || url.toLowerCase(Locale.ROOT).endsWith("png") || url.toLowerCase(Locale.ROOT).endsWith("jpeg") || url.toLowerCase(Locale.ROOT).endsWith("bmp") || url.toLowerCase(Locale.ROOT).endsWith("gif")) {
                    imagesList.add(bean);
                }
            }
        }

        // Kept image URLs go to the check grid with the tvCheck label shown. With none, the label
        // is hidden and the grid is left untouched.
        if(imagesList.size() != 0) {
            tvCheck.setVisibility(View.VISIBLE);
            ActivityNavigator.getInstance().showImageDetailGrid(this, imagesList, picGridViewCheck);
        } else {
            tvCheck.setVisibility(View.GONE);
        }
        // llPicCheck is hidden only when there is no remark and no image. The null check means a
        // layout without ll_pic_check causes no crash.
        if(JsonUtils.isEmpty(message) && imagesList.size()==0 && llPicCheck != null){
            llPicCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Both helpers are built in field initializers, so they exist before onCreate calls
     * initMessageBoard and before the callback calls signHelper.showOrderLogs.
     */
    private OrderLogView signHelper = new OrderLogView();
    private IntentionCompanyHelper organHelper = new IntentionCompanyHelper();

    /**
     * Fills every field from the parsed applyBaseDTO map. Keys read with a direct toString
     * (applyCarinfoList, applyDriverInfoList, startTime, endTime, applyUserList, num, times,
     * scope, reason, upPlaceDTO, downPlaceDTO, viaPlaceList) must be present, or the catch shows
     * system_error and rlAll stays hidden.
     */
    private void showApplyDetail(Map<String, Object> applyInfo) {
        try {

            String nowApplyType = (String) applyInfo.get("applyType");
            String orderEntry = (String) applyInfo.get("orderEntry");
            // The service unit shows serviceOrganName for any apply type other than OWNCOMPANYCAR,
            // including an empty one. For OWNCOMPANYCAR it shows the R.string.unit text.
            if (JsonUtils.isEmpty(nowApplyType) || !TextUtils.equals("OWNCOMPANYCAR", nowApplyType)) {
                String serviceName = (String) applyInfo.get("serviceOrganName");
                tvServiceUnit.setText(StringDisplayUtil.nullToEmpty(serviceName));
            }else {
                tvServiceUnit.setText(getResources().getString(R.string.unit));
            }
            String intentionCompany = "";
            Map<String, Object> applyExtendDTO = JsonUtils.jsonToMap((String) applyInfo.get("applyExtendDTO"));
            if (applyExtendDTO != null) {
                //意向公司
                intentionCompany = (String) applyExtendDTO.get("intendRentOrganName");
                tvIntentionCompany.setText(StringDisplayUtil.nullToEmpty(intentionCompany));
            }
            // The intention company row in this layout is shown only for SERVICECENTERCAR with
            // COMPREHENSIVE_SUPPORT. In every other case a non-empty company is shown through
            // organHelper's view.
            if (JsonUtils.isEqual(nowApplyType, "SERVICECENTERCAR") && JsonUtils.isEqual(orderEntry, "COMPREHENSIVE_SUPPORT")) {
                llIntentionCompany.setVisibility(View.VISIBLE);
            } else {
                llIntentionCompany.setVisibility(View.GONE);
                if (!JsonUtils.isEmpty(intentionCompany)) {
                    organHelper.setIntentionCompany(intentionCompany);
                    organHelper.getLlIntentionCompany().setVisibility(View.VISIBLE);
                }
            }

            String projectNo = (String) applyInfo.get("expenseProjectNo");
            // Both an empty value and the text "null" hide the project number row.
            if(TextUtils.isEmpty(projectNo) || TextUtils.equals("null", projectNo)) {
                llProjectNo.setVisibility(View.GONE);
            } else {
                llProjectNo.setVisibility(View.VISIBLE);
                tvProjectNo.setText(projectNo);
            }

            String selectCarType = (String) applyInfo.get("selectCarType");
            // The car list is parsed once, and selectCarType picks how each entry is rendered. An
            // unknown or empty type leaves tvCarNos unchanged.
            List<ApplyCarinfoBean> carInfosList = JsonUtils.fromJson(applyInfo.get("applyCarinfoList").toString(), new TypeToken<List<ApplyCarinfoBean>>(){});

            if(!TextUtils.isEmpty(selectCarType) && !TextUtils.equals("null", selectCarType)) {
                if(TextUtils.equals(selectCarType, "CARNO")) { // 车牌
                    String carNos = "";
                    if(null != carInfosList) {
                        for (int i = 0; i < carInfosList.size(); i++) {
                            String carNo = carInfosList.get(i).getCarNo();
                            String carNoshow = "";
                            if(TextUtils.isEmpty(carNo) || "null".equals(carNo)) {
                                carNoshow = "";
                            } else {
                                carNoshow = carNo;
                            }
                            // Entries are joined by ";" without a trailing one. An empty or "null"
                            // plate still takes its slot, so plates "A", empty and "B" give
                            // "A;;B".
                            if(i == carInfosList.size() - 1) {
                                carNos = carNos + carNoshow;
                            } else {
                                carNos = carNos + carNoshow + ";";
                            }
                        }
                    }
                    tvCarNos.setText(carNos);
                } else if(TextUtils.equals(selectCarType, "CARTYPE")) { // 类型
                    String cartypes = "";
                    if(null != carInfosList) {
                        for (int i = 0; i < carInfosList.size(); i++) {
                            String cartypeName = carInfosList.get(i).getCartypeName();
                            String cartypeNum = carInfosList.get(i).getCartypeNum();
                            String cartypeNameshow = "";
                            String cartypeNumshow = "";
                            if(TextUtils.isEmpty(cartypeName) || "null".equals(cartypeName)) {
                                cartypeNameshow = "";
                            } else {
                                cartypeNameshow = cartypeName;
                            }
                            // A missing count is shown as 1. Name "SUV" with an empty count gives
                            // "SUV*1", and two entries give "SUV*1;MPV*2".
                            if(TextUtils.isEmpty(cartypeNum) || "null".equals(cartypeNum)) {
                                cartypeNumshow = "1";
                            } else {
                                cartypeNumshow = cartypeNum;
                            }
                            if(i == carInfosList.size() - 1) {
                                cartypes = cartypes + cartypeNameshow + "*" + cartypeNumshow;
                            } else {
                                cartypes = cartypes + cartypeNameshow + "*" + cartypeNumshow + ";";
                            }
                        }
                    }
                    tvCarNos.setText(cartypes);
                } else if(TextUtils.equals(selectCarType, "BRAND_MODEL")) { // 品牌或型号
                    String carinfos = "";
                    if(null != carInfosList) {
                        for (int i = 0; i < carInfosList.size(); i++) {
                            String brandName = carInfosList.get(i).getBrandName();
                            String modelName = carInfosList.get(i).getModelName();
                            String modelNum = carInfosList.get(i).getModelNum();
                            String brandNameshow = "";
                            String modelNameshow = "";
                            String modelNumshow = "";
                            if(TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                                brandNameshow = "";
                            } else {
                                brandNameshow = brandName;
                            }
                            if(TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                                modelNameshow = "";
                            } else {
                                modelNameshow = modelName;
                            }
                            if(TextUtils.isEmpty(modelNum) || "null".equals(modelNum)) {
                                modelNumshow = "1";
                            } else {
                                modelNumshow = modelNum;
                            }
                            // Brand and model are joined with no space before "*count". Brand "X",
                            // model "Y", count "2" gives "XY*2".
                            if(i == carInfosList.size() - 1) {
                                carinfos = carinfos + brandNameshow + modelNameshow + "*" +modelNumshow;
                            } else {
                                carinfos = carinfos + brandNameshow + modelNameshow + "*" +modelNumshow + ";";
                            }
                        }
                    }
                    tvCarNos.setText(carinfos);
                }

            }


            List<ApplyDriverinfoBean> driversList = JsonUtils.fromJson(applyInfo.get("applyDriverInfoList").toString(), new TypeToken<List<ApplyDriverinfoBean>>(){});
            String drivers = "";
            // Driver names are joined by ";". An empty list leaves the text empty, and then the
            // driver row is hidden.
            if(null != driversList && 0 != driversList.size()) {
                for (int i = 0; i < driversList.size(); i++) {
                    if(i == driversList.size() - 1) {
                        drivers = drivers + driversList.get(i).getDriverName();
                    } else {
                        drivers = drivers + driversList.get(i).getDriverName() + ";";
                    }
                }
            }
            if(!JsonUtils.isEmpty(drivers)) {
                llDrivers.setVisibility(View.VISIBLE);
            } else {
                llDrivers.setVisibility(View.GONE);
            }
            tvDrivers.setText(drivers);
            // 开始时间
            String startTime = applyInfo.get("startTime").toString();
            // Start and end times show R.string.nullstr when they are empty or the text "null".
            if(TextUtils.isEmpty(startTime) || "null".equals(startTime)) {
                tvStartDate.setText(getResources().getString(R.string.nullstr));
            } else {
                tvStartDate.setText(startTime);
            }

            String endTime = applyInfo.get("endTime").toString();
            if(TextUtils.isEmpty(endTime) || "null".equals(endTime)) {
                tvEndDate.setText(getResources().getString(R.string.nullstr));
            } else {
                tvEndDate.setText(endTime);
            }
            // 申请人
            String userPersonStr = StringDisplayUtil.nullToEmpty((String) applyInfo.get("applyUserRealName"));

            String applyUserJobNo = (String) applyInfo.get("applyUserJobNo");
            String userDept = (String) applyInfo.get("deptName");
            // The applicant is shown by name with optional details in brackets. With both
            // department and job number the text is name, leftbracket, department, douhao,
            // gonghao, job number, rightbracket; with only one of them, just that one goes inside
            // the brackets.
            if(!JsonUtils.isEmpty(userDept) && !JsonUtils.isEmpty(applyUserJobNo)) {
                userPersonStr = userPersonStr + getString(R.string.leftbracket) + userDept + getString(R.string.douhao) + getString(R.string.gonghao) + applyUserJobNo + getString(R.string.rightbracket);
            } else {
                if(!JsonUtils.isEmpty(applyUserJobNo)) {
                    userPersonStr = userPersonStr + getString(R.string.leftbracket)+ getString(R.string.gonghao)  + applyUserJobNo + getString(R.string.rightbracket);
                } else if(!JsonUtils.isEmpty(userDept)) {
                    userPersonStr = userPersonStr + getString(R.string.leftbracket) + userDept + getString(R.string.rightbracket);
                }
            }
            CommonUtils.setTextWithDrawable(userPersonStr, tvUserPerson, null, false);
            // 同行人
            List<ApplyUserBean> userInfoList = JsonUtils.fromJson(applyInfo.get("applyUserList").toString(), new TypeToken<List<ApplyUserBean>>(){});
            if(null != userInfoList && 0 != userInfoList.size()) {
                // Walks the list from the end so that removing the current entry does not shift
                // entries not yet visited. If several leaders appear, the one with the lowest
                // index is handled last, so its text is the one left in tvTeamLeading.
                for (int i = userInfoList.size() - 1; i >= 0; i--) {
                    ApplyUserBean userBean = null;
                    String userOrgan = "";
                    userBean = userInfoList.get(i);
                    if (userBean != null) {
                        userOrgan = userBean.getUserOrganName();
                    }
                    // A person marked both contact and leader uses the combined format. A leader
                    // only uses team_leader_people, and a contact only goes to tvPrimaryContact.
                    // Each handled person is removed so that they do not appear again in the
                    // fellow-rider list.
                    if ("YES".equals(userInfoList.get(i).getBoolContact()) && "YES".equals(userInfoList.get(i).getBoolLeader())) {
                        if (!JsonUtils.isEmpty(userOrgan)) {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_and_primary_contact_people), StringDisplayUtil.nullToEmpty(userBean.getUserRealName())) + getString(R.string.leftbracket) + userOrgan + getString(R.string.rightbracket));
                        } else {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_and_primary_contact_people), StringDisplayUtil.nullToEmpty(userBean.getUserRealName())));
                        }
                        tvTeamLeading.setVisibility(View.VISIBLE);
                        if (userBean != null) {
                            userInfoList.remove(userBean);
                        }
                    } else if (!"YES".equals(userInfoList.get(i).getBoolContact()) && "YES".equals(userInfoList.get(i).getBoolLeader())) {
                        if (!JsonUtils.isEmpty(userOrgan)) {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_people), StringDisplayUtil.nullToEmpty(userBean.getUserRealName())) + getString(R.string.leftbracket) + userOrgan + getString(R.string.rightbracket));
                        } else {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_people), StringDisplayUtil.nullToEmpty(userBean.getUserRealName())));
                        }
                        tvTeamLeading.setVisibility(View.VISIBLE);
                        if (userBean != null) {
                            userInfoList.remove(userBean);
                        }
                    } else if ("YES".equals(userInfoList.get(i).getBoolContact()) && !"YES".equals(userInfoList.get(i).getBoolLeader())) {
                        if (!JsonUtils.isEmpty(userOrgan)) {
                            tvPrimaryContact.setText(String.format(getResources().getString(R.string.primary_contact_people), StringDisplayUtil.nullToEmpty(userBean.getUserRealName())) + getString(R.string.leftbracket) + userOrgan + getString(R.string.rightbracket));
                        } else {
                            tvPrimaryContact.setText(String.format(getResources().getString(R.string.primary_contact_people), StringDisplayUtil.nullToEmpty(userBean.getUserRealName())));
                        }
                        tvPrimaryContact.setVisibility(View.VISIBLE);
                        if (userBean != null) {
                            userInfoList.remove(userBean);
                        }
                    }

                }
            }

            // The people left over after removal are listed, separated by R.string.fenhao, with no
            // separator after the last one. Each person gets bracketed organ and job number
            // details by the same rules as the applicant.
            String userPerson = "";
            if(null != userInfoList && 0 != userInfoList.size()) {
                for (int i = 0; i < userInfoList.size(); i++) {
                    String realName = userInfoList.get(i).getUserRealName();
                    String jobNo = userInfoList.get(i).getUserJobNo();
                    String organname = userInfoList.get(i).getUserOrganName();
                    String separator = getString(R.string.fenhao);
                    if(i == userInfoList.size() - 1) {
                        separator = "";
                    }
                    if(!JsonUtils.isEmpty(organname) && !JsonUtils.isEmpty(jobNo)) {
                        userPerson = userPerson + realName + getString(R.string.leftbracket) + organname + getString(R.string.douhao) + getString(R.string.gonghao) + jobNo + getString(R.string.rightbracket)+ separator;
                    } else {
                        if(!JsonUtils.isEmpty(organname)) {
                            userPerson = userPerson + realName + getString(R.string.leftbracket) + organname + getString(R.string.rightbracket) + separator;
                        } else if(!JsonUtils.isEmpty(jobNo)) {
                            userPerson = userPerson + realName + getString(R.string.leftbracket) + getString(R.string.gonghao) + jobNo + getString(R.string.rightbracket)+ separator;
                        } else {
                            userPerson = userPerson + realName + separator;
                        }
                    }
                }
            }

            // The fellow-rider line is hidden when nobody remains after the leader and contact
            // entries have been removed.
            if(TextUtils.isEmpty(userPerson) || "null".equals(userPerson)) {
                tvUserCarPerson.setText("");
                tvUserCarPerson.setVisibility(View.GONE);
            } else {
                tvUserCarPerson.setText(userPerson);
                tvUserCarPerson.setVisibility(View.VISIBLE);
            }

            // 用车人数
            String userPersonNumStr = "";
            // The count is appended to an empty string and followed by R.string.ren. A num of 3
            // becomes "3" plus that text.
            userPersonNumStr = userPersonNumStr + applyInfo.get("num").toString();
            if(TextUtils.isEmpty(userPersonNumStr) || "null".equals(userPersonNumStr)) {
                tvUserPersonNum.setText("");
            } else {
                tvUserPersonNum.setText(userPersonNumStr + getResources().getString(R.string.ren));
            }

            // 用车日期
            String userCarDate = applyInfo.get("times").toString();
            if(TextUtils.isEmpty(userCarDate) || "null".equals(userCarDate)) {
                tvUseCarDate.setText("");
            } else {
                tvUseCarDate.setText(userCarDate);
            }
            //使用区间
            Map<String, Object> scopeMap = JsonUtils.jsonToMap(this.scopeEnumMap);
            String scope = applyInfo.get("scope").toString();
            String carUserSpace = (scopeMap != null && scopeMap.get(scope) != null) ? scopeMap.get(scope).toString() : "";
            if(TextUtils.isEmpty(carUserSpace) || "null".equals(carUserSpace)) {
                tvCarUserSpaces.setText("");
            } else {
                tvCarUserSpaces.setText(carUserSpace);
            }
            //用车类型
            Map<String, Object> typeMap = JsonUtils.jsonToMap(this.typeEnumMap);
            // Unlike scope, the type key may be missing. The type field then keeps its layout
            // text.
            if(applyInfo.get("type")!=null) {
                String nowType = applyInfo.get("type").toString();
                String carUserType = (typeMap != null && typeMap.get(nowType) != null) ? typeMap.get(nowType).toString() : "";
                if(TextUtils.isEmpty(carUserType) || "null".equals(carUserType)) {
                    tvUseCarType.setText("");
                } else {
                    tvUseCarType.setText(carUserType);
                }
            }

            //用车事由
            String reason = applyInfo.get("reason").toString();
            if(TextUtils.isEmpty(reason) || "null".equals(reason)) {
                tvReason.setText("");
            } else {
                tvReason.setText(reason);
            }
            //备注
            Map<String, Object> remarkValues = JsonUtils.jsonToMap(this.remarkMap);
            // When remarkMap parses, it must contain a "remark" key, because toString is called on
            // that value directly.
            String remark = remarkValues != null ? remarkValues.get("remark").toString() : "";
            if(TextUtils.isEmpty(remark) || "null".equals(remark)) {
                tvRemark.setText("");
            } else {
                tvRemark.setText(remark);
            }

            // 航班号/车次号
            String flight_train_number = String.valueOf(applyInfo.get("flightTrainNumber"));
            String nowType = String.valueOf(applyInfo.get("type"));
            // Airport types use the xuantian5 label and station types the xuantian4 label. Any
            // other type hides the flight/train row.
            if (TextUtils.equals("AIRPORTPICKUPUSECAR", nowType) || TextUtils.equals("AIRPORTSENDUSECAR", nowType)) {
                tv_fly_train.setText(getString(R.string.xuantian5));
                if (TextUtils.isEmpty(flight_train_number) || TextUtils.equals("null", flight_train_number)) {
                    fly_train.setText(getString(R.string.nullstr));
                } else {
                    fly_train.setText(flight_train_number);
                }
                ll_fly_train.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("STATIONPICKUPUSECAR", nowType) || TextUtils.equals("STATIONSENDUSECAR", nowType)) {
                tv_fly_train.setText(getString(R.string.xuantian4));
                if (TextUtils.isEmpty(flight_train_number) || TextUtils.equals("null", flight_train_number)) {
                    fly_train.setText(getString(R.string.nullstr));
                } else {
                    fly_train.setText(flight_train_number);
                }
                ll_fly_train.setVisibility(View.VISIBLE);
            } else {
                ll_fly_train.setVisibility(View.GONE);
            }

            Map<String, Object> upplace = JsonUtils.jsonToMap(applyInfo.get("upPlaceDTO").toString());
            String upAddress = "";
            if(null != upplace) {
                // When the place map parses, it must contain "address". An empty address shows
                // R.string.nullstr.
                upAddress = upplace.get("address").toString();
            }
            if(!TextUtils.isEmpty(upAddress)) {
                tvUpLocation.setText(upAddress);
            } else {
                tvUpLocation.setText(getString(R.string.nullstr));
            }
            Map<String, Object> downplace = JsonUtils.jsonToMap(applyInfo.get("downPlaceDTO").toString());
            String downAddress = "";
            if(null != downplace) {
                downAddress = downplace.get("address").toString();
            }
            if(!TextUtils.isEmpty(downAddress)) {
                tvDownLocation.setText(downAddress);
            } else {
                tvDownLocation.setText(getString(R.string.nullstr));
            }
            // Via addresses are joined by ";", and the via row is hidden when the joined text is
            // empty or "null".
            List<ApplyAddressBean> viaplace = JsonUtils.fromJson(applyInfo.get("viaPlaceList").toString(), new TypeToken<List<ApplyAddressBean>>(){});
            String viaLocations = "";
            if(null != viaplace) {
                for (int i = 0; i < viaplace.size(); i++) {
                    if(i == viaplace.size()-1) {
                        viaLocations = viaLocations + viaplace.get(i).getAddress();
                    } else {
                        viaLocations = viaLocations + viaplace.get(i).getAddress() + ";";
                    }
                }
            }
            if(TextUtils.equals(viaLocations, "") || TextUtils.equals(viaLocations, "null")) {
                llViaPlace.setVisibility(View.GONE);
            } else {
                llViaPlace.setVisibility(View.VISIBLE);
            }
            tvViaLocation.setText(viaLocations);
            String returnCar = (String)applyInfo.get("isComeBack");
            // Only "YES" selects the wangfang text in color c1. Anything else, including missing,
            // shows dancheng in color c8.
            if(!TextUtils.isEmpty(returnCar) && !TextUtils.equals(returnCar, "null") && TextUtils.equals("YES", returnCar)) {
                tvComeBack.setText(getString(R.string.wangfang));
                tvComeBack.setTextColor(getResources().getColor(R.color.c1));
            } else {
                tvComeBack.setText(getString(R.string.dancheng));
                tvComeBack.setTextColor(getResources().getColor(R.color.c8));
            }

            String pebeiDriver = (String) applyInfo.get("isNeedDriver");
            LogUtils.logJson("mzkml", pebeiDriver + "pebeiDriverStr");
            // "YES" and "NO" show the row with the shi or fou text. Any other value hides the row.
            if(!TextUtils.isEmpty(pebeiDriver) && !TextUtils.equals(pebeiDriver, "null") && TextUtils.equals("YES", pebeiDriver)) {
                llBackupDriver.setVisibility(View.VISIBLE);
                tvBackupDriver.setText(getString(R.string.shi));
                tvBackupDriver.setTextColor(getResources().getColor(R.color.c1));
            } else if(!TextUtils.isEmpty(pebeiDriver) && !TextUtils.equals(pebeiDriver, "null") && TextUtils.equals("NO", pebeiDriver)) {
                llBackupDriver.setVisibility(View.VISIBLE);
                tvBackupDriver.setText(getString(R.string.fou));
                tvBackupDriver.setTextColor(getResources().getColor(R.color.c1));
            } else {
                llBackupDriver.setVisibility(View.GONE);
            }

            // Forwards the whole map to approvalInfoViews with the flags false and true.
            approvalInfoViews.showInfo(applyInfo, this, false, true);

            // 照片
            if(null != imageList && 0 != imageList.size()) {
                llPic.setVisibility(View.VISIBLE);
                ActivityNavigator.getInstance().showImageDetailGrid(this, imageList, picGridView);
            } else {
                llPic.setVisibility(View.GONE);
            }


            // Stored for onClick, where checkModel picks the target screen and deptId is passed to
            // NewLawCheckActivity.
            checkModel = (String)applyInfo.get("checkModel");
            deptId = (String)applyInfo.get("deptId");

            String plan1 = (String)applyInfo.get("freeTravelLine1");
            String plan2 = (String)applyInfo.get("freeTravelLine2");
            // Free travel lines replace the normal up/down place block when either line is set.
            // Each line is split on "|", so "X|Y" shows X as the up place and Y as the down place.
            // A line with fewer than two parts leaves the texts unchanged.
            if(JsonUtils.isEmpty(plan1) && JsonUtils.isEmpty(plan2)) {
                llRoutePlace.setVisibility(View.GONE);
                llNormalPlace.setVisibility(View.VISIBLE);
            } else {
                llRoutePlace.setVisibility(View.VISIBLE);
                llNormalPlace.setVisibility(View.GONE);
                if(!JsonUtils.isEmpty(plan1)) {
                    llRoutePlace1.setVisibility(View.VISIBLE);
                    String[] planStr1 = plan1.split("\\|");
                    if(planStr1.length >= 2) {
                        tvUpLocation1.setText(planStr1[0]);
                        tvDownLocation1.setText(planStr1[1]);
                    }
                }
                if(!JsonUtils.isEmpty(plan2)) {
                    // Setting the second line also makes the first line's row visible, even when
                    // the first line is empty.
                    llRoutePlace1.setVisibility(View.VISIBLE);
                    llRoutePlace2.setVisibility(View.VISIBLE);
                    String[] planStr2 = plan2.split("\\|");
                    if(planStr2.length >= 2) {
                        tvUpLocation2.setText(planStr2[0]);
                        tvDownLocation2.setText(planStr2[1]);
                    }
                }
            }
            // Reached only when every step above ran without an exception, so the main layout
            // never shows half filled.
            rlAll.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // NewCheckFinishEvent.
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
    public void onClick(View v){
        int id = v.getId();
        // The jujue button sends type 1 and the pifu button type 2. An "OPTIONAL" checkModel opens
        // NewLawCheckActivity with lawCheckUrl; any other value opens NewCheckActivity with
        // returnApplyUrl or checkApplyUrl.
        if(id == R.id.jujue) {
            if(JsonUtils.isEqual(checkModel, "OPTIONAL")) {
                Intent intent = new Intent(this, NewLawCheckActivity.class);
                intent.putExtra("url", ApiUrls.lawCheckUrl);
                intent.putExtra("applyId", applyId);
                intent.putExtra("type",1);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NewCheckActivity.class);
                intent.putExtra("url", ApiUrls.returnApplyUrl);
                intent.putExtra("applyId", applyId);
                intent.putExtra("type",1);
                startActivity(intent);
            }

        } else if(id == R.id.pifu) {
            if(JsonUtils.isEqual(checkModel, "OPTIONAL")) {
                Intent intent = new Intent(this, NewLawCheckActivity.class);
                intent.putExtra("url", ApiUrls.lawCheckUrl);
                // Only this path passes deptId, taken from the loaded detail.
                intent.putExtra("deptId", deptId);
                intent.putExtra("applyId", applyId);
                intent.putExtra("type",2);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NewCheckActivity.class);
                intent.putExtra("url", ApiUrls.checkApplyUrl);
                intent.putExtra("applyId", applyId);
                intent.putExtra("type",2);
                startActivity(intent);
            }

        } else if(id == R.id.ll_attach) {
            // An empty attachment list shows the nodatanowattach toast instead of opening the
            // list.
            if(null == fileList || 0 == fileList.size()) {
                showToast(R.string.nodatanowattach);
                return;
            }
            ActivityNavigator.getInstance().openAttachList(this, fileList);
        } else if(id == R.id.btn_title_back){
            finish();
        }else if(id == R.id.acitionbar_right_image) {
            showRightMenu();
        }
    }

    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        // The board opens only when an order number came with the Intent.
        if(!JsonUtils.isEmpty(idenNo)) {
            OrderDetailMessageBoardActivity.start(this, idenNo);
        }
    }

    private void showRightMenu(){
        // The menu is shown only when the message board popup exists. It carries the current order number.
        if(null != messageBoardPresenter) {
            messageBoardPresenter.setMessage(idenNo);
            messageBoardPresenter.togglePopup(ivRightAction);
        }
    }
}
