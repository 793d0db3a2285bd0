/*
 * Shows the full detail of one vehicle-use application, fetched from the server by its applyId,
 * and lets the user open a follow-up check screen that either returns or approves it. launch
 * passes "idenNo" and "applyId" as extras. onCreate then looks up the views, reads the extras and
 * starts the detail request. The response callback fills shared state in a set order before
 * fillDetails reads it: the enum and remark JSON strings and imageList. It also calls
 * showLogsAndImages for check remarks and pictures, then filters the attachments into attachList,
 * which the attachment row's click handler opens. The screen is subscribed to the EventBus from
 * onCreate until onDestroy and closes itself when a NewCheckFinishEvent arrives.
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
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyDriverinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentAttachmentBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ProtectionSelector;
import com.obvoto.careasy.baselib.library.utils.SignPicHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.check.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the click listener itself, so one onClick dispatches every button on the screen by
 * view id.
 */
public class RentNewCarStatusActivity extends BaseDetailActivity implements View.OnClickListener {

    /**
     * Taken from the "idenNo" extra. It is shown as the application number and is the key passed
     * to the message board, and the board only opens when it is non-empty.
     */
    private String identityNo;
    /**
     * Taken from the "applyId" extra. It is the only request parameter of the detail call and is
     * forwarded to NewCheckActivity by both action buttons.
     */
    private String applyId;
    /**
     * Raw JSON of the response's scopeEnumMap, read later by fillDetails to turn a scope id into
     * display text. It must be assigned before fillDetails runs.
     */
    private String scopeEnumJson;
    /**
     * Raw JSON of the response's typeEnumMap, used by fillDetails to map the application's type to
     * its display text.
     */
    private String typeEnumJson;
    /**
     * Raw JSON of the response's remarkMap. fillDetails reads its "remark" key for the remark row.
     */
    private String remarkJson;
    /**
     * These three annotated fields are filled by ButterKnife.bind in onCreate, so they are usable
     * only after that call. They form the label, value and row of the flight or train number shown
     * for pickup and send-off types.
     */
    @BindView(2131427976)
    TextView fly_train;
    @BindView(2131429491)
    TextView tv_fly_train;
    @BindView(2131428375)
    LinearLayout ll_fly_train;
    private LinearLayout llAll;
    private RelativeLayout rlAll;
    private TextView  tvApplyNo;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private TextView tvApplyUser;
    private TextView tvUpLocation;
    private TextView tvDownLocation;
    private TextView tvReason;
    private TextView tvRemark;
    private LinearLayout llProjectNo;
    private LinearLayout llDrivers;
    private LinearLayout llBackupDriver;
    private TextView tvBackupDriver;
    private TextView tvPersonNum;
    private TextView tvUseTime;
    private TextView tvScope;
    private TextView tvCarType;
    private TextView tvCarNos;
    private TextView tvProjectNo;
    private TextView tvDrivers;
    private AlwaysMarqueeTextView tvJobNo;
    private TextView tvComeBack;
    private AlwaysMarqueeTextView tvViaLocation;
    private MiddleButton btnApprove;
    private Button btnBack;
    private ImageView ivRightAction;
    private MiddleButton btnReject;
    private TextView tvCheck;

    /**
     * Application images from applyImgList. The response callback appends to it before calling
     * fillDetails, which shows it in gridPics or hides the picture row when it is empty.
     */
    private List<ImageDetailBean> imageList = new ArrayList<>();
    private NoScrollGridView gridPics;
    private LinearLayout llViaPlace;
    private LinearLayout llPics;
    private LinearLayout llAttach;
    /**
     * Attachments whose URL does not look like an image. It is filled in the response callback and
     * opened as a list from the attachment row's click.
     */
    private List<RentAttachmentBean> attachList = new ArrayList<>();
    private AlwaysMarqueeTextView tvCarUsers;

    private LinearLayout llCheckMsg;
    private NoScrollGridView gridCheckPics;
    private LinearLayout llCheckPics;

    /**
     * Binds its own views in initMessageBoard and later renders the signature pictures from the
     * response's signImgList.
     */
    private SignPicHelper signImageHelper = new SignPicHelper();
    /**
     * initScopeViews is called first thing in initMessageBoard, and bindEnsureScope runs after
     * fillDetails with the same base DTO map.
     */
    private ProtectionSelector scopeHelper = new ProtectionSelector();
    private LinearLayout llNormalPlace;
    private LinearLayout llRoutePlace;
    private LinearLayout llRoutePlace1;
    private TextView tvUpLocation1;
    private TextView tvDownLocation1;
    private LinearLayout llRoutePlace2;
    private TextView tvUpLocation2;
    private TextView tvDownLocation2;
    private Intent intent;
    private AlwaysMarqueeTextView tvCheckMessage;
    private LinearLayout llBottom;

    /**
     * The extra keys written here must match the keys readIntent reads back ("idenNo" and
     * "applyId").
     */
    public static void launch(Context context, String idNo, String applyId) {
        Intent intent = new Intent(context, RentNewCarStatusActivity.class);
        intent.putExtra("idenNo",idNo);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both the window feature request and the flag are set before super.onCreate. The feature
        // request must come before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        // Registered for the lifetime of the activity; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.check_car_easy_new_car_status);
        // Must follow setContentView, because binding looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);
        // Order matters here. The views must exist before readIntent writes to tvApplyNo and
        // llBottom, and loadDetail needs the applyId that readIntent stores.
        initMessageBoard();
        readIntent();
        loadDetail();
    }

    /**
     * Runs on the main thread. Any non-null NewCheckFinishEvent closes this screen; the event's
     * contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Looks up and stores every view the screen fills later, wires the click listeners, and hides
     * the main content until the detail data has been applied.
     */
    private void initMessageBoard() {
        scopeHelper.initScopeViews(this);
        llAll = (LinearLayout) findViewById(R.id.ll_all);
        //为状态栏留出顶部空间
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // These params replace whatever layout params the XML gave llAll: full width, wrapped
            // height, and only a top margin equal to the status bar height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            llAll.setLayoutParams(params);

        }

        rlAll = (RelativeLayout) findViewById(R.id.rl_all);
        btnBack = (Button) findViewById(R.id.btn_title_back);
        tvApplyNo = (TextView) findViewById(R.id.applyno);
        tvStartDate = (TextView) findViewById(R.id.startDate1);
        tvEndDate = (TextView) findViewById(R.id.endData);
        tvApplyUser = (TextView) findViewById(R.id.userperson);
        tvJobNo = (AlwaysMarqueeTextView)findViewById(R.id.jobNo);
        tvPersonNum = (TextView) findViewById(R.id.userPersonNum);
        tvUseTime = (TextView) findViewById(R.id.useCarData);
        tvScope = (TextView) findViewById(R.id.carUserSpaces);
        tvCarType = (TextView) findViewById(R.id.useCarType);
        tvReason=(TextView)findViewById(R.id.reason);
        tvRemark=(TextView)findViewById(R.id.beizu);

        llProjectNo = (LinearLayout) findViewById(R.id.ll_projectno);
        tvProjectNo=(TextView)findViewById(R.id.tv_projectno);
        tvCarNos=(TextView)findViewById(R.id.carnos);
        llDrivers=(LinearLayout)findViewById(R.id.ll_drivers);
        tvDrivers=(TextView)findViewById(R.id.drivers);
        llBackupDriver = (LinearLayout) findViewById(R.id.ll_peibeidriver);
        tvBackupDriver = (TextView) findViewById(R.id.tv_peibeidriver);
        tvComeBack=(TextView)findViewById(R.id.tv_wf);
        tvUpLocation = (TextView) findViewById(R.id.uplocation);
        tvDownLocation = (TextView) findViewById(R.id.downlocation);
        tvViaLocation = (AlwaysMarqueeTextView) findViewById(R.id.viaLocation);
        llViaPlace=(LinearLayout)findViewById(R.id.ll_via_place);

        llPics = (LinearLayout) findViewById(R.id.ll_pic);
        gridPics = (NoScrollGridView) findViewById(R.id.picgridView);

        llAttach = (LinearLayout) findViewById(R.id.ll_attach);
        // Shown here but hidden again as soon as a successful response arrives; it reappears only
        // if at least one non-image attachment survives filtering.
        llAttach.setVisibility(View.VISIBLE);

        btnReject = (MiddleButton) findViewById(R.id.jujue);
        btnApprove = (MiddleButton) findViewById(R.id.pifu);
        llBottom = (LinearLayout)findViewById(R.id.ll_bottom);
        tvCarUsers = (AlwaysMarqueeTextView) this.findViewById(R.id.usercarperson);

        btnReject.setSituation(4);
        // The reject, approve, attachment and back views all route to this activity's onClick.
        btnReject.setOnClickListener(this);
        btnApprove.setOnClickListener(this);
        llAttach.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // The content stays hidden until fillDetails reaches its last step. If fillDetails throws
        // part-way, the content remains hidden.
        rlAll.setVisibility(View.GONE);

        llNormalPlace = (LinearLayout) findViewById(R.id.ll_normal_place);
        llRoutePlace = (LinearLayout)findViewById(R.id.ll_route_place);
        llRoutePlace1 = (LinearLayout)findViewById(R.id.ll_route_place1);
        tvUpLocation1 = (TextView)findViewById(R.id.uplocation1);
        tvDownLocation1 = (TextView)findViewById(R.id.downlocation1);
        llRoutePlace2 = (LinearLayout)findViewById(R.id.ll_route_place2);
        tvUpLocation2 = (TextView)findViewById(R.id.uplocation2);
        tvDownLocation2 = (TextView)findViewById(R.id.downlocation2);


        llCheckPics = (LinearLayout)findViewById(R.id.ll_pic_check);
        gridCheckPics = (NoScrollGridView) findViewById(R.id.picgridView_check);
        tvCheckMessage = (AlwaysMarqueeTextView)findViewById(R.id.tv_check_message);
        llCheckMsg=(LinearLayout)findViewById(R.id.ll_check_msg);
        tvCheck=(TextView)findViewById(R.id.tv_check);
        signImageHelper.bindViews(this);
        //右上角菜单按钮
        ivRightAction = (ImageView) findViewById(R.id.acitionbar_right_image);
        // The top-right icon, and with it the popup menu from showActionMenu, is only visible when
        // the message board is supported.
        if (CommonUtils.isMessageBoardSupported()) {
            ivRightAction.setVisibility(View.VISIBLE);
        } else {
            ivRightAction.setVisibility(View.GONE);
        }

        ivRightAction.setOnClickListener(this);
        setupTitleBar();
    }

    private void setupTitleBar() {
        // Uses the presenter from the base class. The action list and share entries are always
        // hidden, and the message board entry is shown if it is either supported or enabled.
        messageBoardPresenter.setActionListVisible(false);
        messageBoardPresenter.setShareVisible(false);
        messageBoardPresenter.setMessageBoardVisible(CommonUtils.isMessageBoardSupported() || CommonUtils.isMessageBoardEnabled());
    }

    @Override
    public void onMessageBoardClick() {
        // Does nothing when no application number came in through the intent.
        if (!JsonUtils.isNullOrEmpty(identityNo)) {
            //使用留言本功能
            OrderDetailMessageBoardActivity.start(this, identityNo);
        }
    }

    private void readIntent() {
        intent = getIntent();
        if (null != intent) {
            // Both extras may be null if the activity was started without launch; applyId would
            // then be sent as a null parameter.
            identityNo = intent.getStringExtra("idenNo");
            applyId = intent.getStringExtra("applyId");
            // 填写订单号
            tvApplyNo.setText("" + identityNo);
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    private void loadDetail() {
            // Built with this activity as context. The request is configured through
            // setLoadingMode and a callback, then started with execute at the end of the method.
            HttpRequestTask2 currentTask = new HttpRequestTask2(this, null);
            Map<String, String> params = new HashMap<>();
            params.put("applyId", applyId);
            //此处添加接口来获取数据
            currentTask.setLoadingMode(0);
            // On result "success" the model is parsed and shown; any other result shows the
            // server's message. Any exception in parsing or display, such as a missing key whose
            // toString is called or a non-string cast, is caught and reported with the
            // data_exception toast.
            currentTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> response, Map<String, String> headers) {
                    try {
                        if ("success".equals((String) response.get("result"))) {
                            Map<String, Object> model = JsonUtils.toMap(response.get("model").toString());
                            // Hidden up front, so that a response with no remaining attachments
                            // leaves the row hidden.
                            llAttach.setVisibility(View.GONE);
                            // Calling toString on these entries requires the keys to be present; a
                            // missing key throws and ends in the catch below.
                            String logList = model.get("logList").toString();
                            //图片列表
                            String applyImgStr = (String) model.get("applyImgList");
                            String checkImgStr = (String) model.get("checkImgList");
                            String signImgStr = (String) model.get("signImgList");
                            //基础信息

                            String applyInfo = model.get("applyBaseDTO").toString();
                            scopeEnumJson = model.get("scopeEnumMap").toString();
                            typeEnumJson = model.get("typeEnumMap").toString();
                            remarkJson = model.get("remarkMap").toString();
                            // Appended rather than assigned. loadDetail is only called once from
                            // onCreate, so imageList holds a single response's images.
                            List<ImageDetailBean> imgs = JsonUtils.fromJson(applyImgStr, new TypeToken<List<ImageDetailBean>>() {
                            });
                            if (null != imgs && imgs.size() != 0) {
                                imageList.addAll(imgs);
                            }
                            // Passing true makes showLogsAndImages also collect REJECT entries
                            // whose logType is "apply", besides every CHECK entry.
                            showLogsAndImages(checkImgStr, logList, true);

                            signImageHelper.showSignPics(signImgStr,RentNewCarStatusActivity.this);

                            // ApplyBaseDTO
                            Map<String, Object> ApplyBaseDTO = JsonUtils.toMap(applyInfo);
                            // Runs only after scopeEnumJson, typeEnumJson, remarkJson and
                            // imageList are set above, because fillDetails reads all four.
                            fillDetails(ApplyBaseDTO);

                            String ensureScopeStr = (String) model.get("enableEnsureScope");
                            // The ensure-scope flag arrives as a string and is parsed before being
                            // handed to the helper together with the base DTO map.
                            scopeHelper.bindEnsureScope(ApplyBaseDTO, JsonUtils.parseBoolean(ensureScopeStr, ""));
                            String attachmentBeans = (String) model.get("attachmentList");
                            List<RentAttachmentBean> attlits = JsonUtils.fromJson(attachmentBeans, new TypeToken<List<RentAttachmentBean>>() {
                            });
                            /** 附件相关 */
                            if (null != attlits && attlits.size() != 0) {
                                for (int i = 0; i < attlits.size(); i++) {
                                    RentAttachmentBean attBean = attlits.get(i);
                                    String url = attBean.getUrl();
                                    if (!JsonUtils.isNullOrEmpty(url)) {
                                        if (!url.toLowerCase(Locale.ROOT).endsWith("jpg") && !url.toLowerCase(Locale.ROOT).endsWith("png") && !url.toLowerCase(Locale.ROOT).endsWith("jpeg")
                                                && !url.toLowerCase(Locale.ROOT).endsWith("bmp") && !url.toLowerCase(Locale.ROOT).endsWith("gif")) {
                                            attachList.add(attBean);
                                        }
                                    }
                                }
                            }
                            // Groups the attachments by module text. "check_level" is tested first
                            // and gets TWO, then "usecar_apply_base" gets ONE, and anything else
                            // gets THREE. A module containing both markers therefore lands in TWO,
                            // and an empty module leaves the bean's top name and id unset.
                            if (null != attachList && attachList.size() != 0) {
                                llAttach.setVisibility(View.VISIBLE);
                                for (int i = 0; i < attachList.size(); i++) {
                                    final RentAttachmentBean rentAttachmentBean = attachList.get(i);
                                    String module = rentAttachmentBean.getModule();
                                    if (!JsonUtils.isNullOrEmpty(module)) {
                                        if (module.contains("check_level")) {
                                            rentAttachmentBean.setTopName(getString(R.string.check_attach));
                                            rentAttachmentBean.setTopId("TWO");
                                        } else if (module.contains("usecar_apply_base")) {
                                            rentAttachmentBean.setTopName(getString(R.string.apply_attach));
                                            rentAttachmentBean.setTopId("ONE");
                                        } else {
                                            rentAttachmentBean.setTopName(getString(R.string.other_attach));
                                            rentAttachmentBean.setTopId("THREE");
                                        }
                                    }
                                }
                            } else {
                                llAttach.setVisibility(View.GONE);
                            }
                        } else {
                            // The failure branch expects a "message" key; without one, toString
                            // throws and the catch shows the generic data toast.
                            showToast(response.get("message").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.data_exception);
                    }
                }
            });
            // The detail endpoint is called with the single applyId parameter; results arrive only
            // through the callback above.
            currentTask.execute(ApiUrls.reqApplyDetailUrl, params);
    }

    /**
     * 显示审批意见和图片
     *
     * @param picList
     */
    private void showLogsAndImages(String picList, String checkLogs, boolean isReject) {

        List<NewOrderLogBean> listCheck = JsonUtils.fromJson(checkLogs, new TypeToken<List<NewOrderLogBean>>() {
        });
        String remark = "";
        if (null != listCheck && listCheck.size() != 0) {
            for (int j = 0; j < listCheck.size(); j++) {
                // Entries without a type, or with the literal text "null" as type, are skipped
                // before the type checks.
                if(TextUtils.isEmpty(listCheck.get(j).getType())||TextUtils.equals("null",listCheck.get(j).getType())){
                    continue;
                }
                // An entry counts if its type is CHECK, or if isReject is set, its type is REJECT
                // and its logType is exactly "apply".
                if (TextUtils.equals(listCheck.get(j).getType(), "CHECK") || (isReject && TextUtils.equals(listCheck.get(j).getType(), "REJECT")
                        && (!JsonUtils.isNullOrEmpty(listCheck.get(j).getLogType()))&&(TextUtils.equals("apply",listCheck.get(j).getLogType())))) {
                    // Each usable remark is followed by ";", so the joined text always ends in a
                    // separator that is cut off below.
                    if (!TextUtils.isEmpty(listCheck.get(j).getRemark())&&!TextUtils.equals("null",listCheck.get(j).getRemark())) {
                        remark += listCheck.get(j).getRemark() + ";";
                    }
                }
            }
        }
              if (!TextUtils.isEmpty(remark)&&!TextUtils.equals("null",remark)) {
                    //回退意见
                  remark = remark.substring(0, remark.length() - 1);
                  tvCheckMessage.setText(remark);
                  llCheckMsg.setVisibility(View.VISIBLE);
            } else {
                // With no remark the text falls back to the wu string and the row is hidden.
                tvCheckMessage.setText(getString(R.string.wu));
                  llCheckMsg.setVisibility(View.GONE);
            }
        List<ImageDetailBean> listImages = JsonUtils.fromJson(picList, new TypeToken<List<ImageDetailBean>>() {
            });
            List<ImageDetailBean> finallistImages = new ArrayList<>();
        // This is the inverse of the attachment filter. Only URLs ending (in lower case) in jpg,
        // png, jpeg, bmp or gif are kept for the check picture grid.
        if (null != listImages && listImages.size() != 0) {
                for (int j = 0; j < listImages.size(); j++) {
                ImageDetailBean imgBean = listImages.get(j);
                String imgUrl = imgBean.getImgUrl();
                    if (!JsonUtils.isNullOrEmpty(imgUrl)) {
                        if (imgUrl.toLowerCase(Locale.ROOT).endsWith("jpg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("png") || imgUrl.toLowerCase(Locale.ROOT).endsWith("jpeg")
                                || imgUrl.toLowerCase(Locale.ROOT).endsWith("bmp") || imgUrl.toLowerCase(Locale.ROOT).endsWith("gif")) {
                            finallistImages.add(imgBean);
                        }
                    }
                }
            }
        // The label above the check pictures is shown only when at least one image passed the
        // filter.
        if (finallistImages.size() == 0) {
            tvCheck.setVisibility(View.GONE);
        }else {
            tvCheck.setVisibility(View.VISIBLE);
            ActivityNavigator.getInstance().showImageDetailGrid(this, finallistImages, gridCheckPics);
            }
        // The whole check picture block is hidden only when there is neither a remark nor an
        // image.
        if((JsonUtils.isNullOrEmpty(remark))&&(finallistImages.size() == 0)){
            if(null != llCheckPics){
                llCheckPics.setVisibility(View.GONE);
                }
            }
        }

    /**
     * 进行数据填充
     *
     * @param detailInfo
     */
    private void fillDetails(Map<String, Object> detailInfo) {
        try {
            String expenseProjectNo = (String)detailInfo.get("expenseProjectNo");
            // The project number row is shown only when a real value exists, and otherwise hidden.
            if (!TextUtils.isEmpty(expenseProjectNo)&&!TextUtils.equals("null",expenseProjectNo)) {
                llProjectNo.setVisibility(View.VISIBLE);
                tvProjectNo.setText(expenseProjectNo);
            } else {
                llProjectNo.setVisibility(View.GONE);
            }
            // selectCarType decides how each entry of applyCarinfoList is written into tvCarNos.
            // Any value other than CARNO, CARTYPE or BRAND_MODEL leaves tvCarNos untouched.
            String carTypeing = (String)detailInfo.get("selectCarType");
            List<ApplyCarinfoBean> applyCars = JsonUtils.fromJson(detailInfo.get("applyCarinfoList").toString(), new TypeToken<List<ApplyCarinfoBean>>() {
            });
            if (!TextUtils.isEmpty(carTypeing)&&!TextUtils.equals("null",carTypeing)) {
                // Plate numbers are joined with ";" and no trailing separator, and missing plates
                // become empty text. For example ["A1", null, "B2"] gives "A1;;B2".
                if (TextUtils.equals(carTypeing, "CARNO")) {
                    String carNosStr = "";
                    if (applyCars != null) {
                        for (int i = 0; i < applyCars.size(); i++) {
                            String carNo = applyCars.get(i).getCarNo();
                            if(TextUtils.isEmpty(carNo)||"null".equals(carNo)){
                                carNo="";
                            }
                            if (i == applyCars.size() - 1) {
                                carNosStr +=  carNo ;
                            } else {
                                carNosStr +=  carNo + ";";
                            }
                        }
                    }
                    tvCarNos.setText(carNosStr);
                } else if (TextUtils.equals(carTypeing, "CARTYPE")) {
                    String carNosStr = "";
                    if (applyCars != null) {
                        for (int i = 0; i < applyCars.size(); i++) {
                            String cartypeName = applyCars.get(i).getCartypeName();
                            String cartypeNum = applyCars.get(i).getCartypeNum();
                            if(TextUtils.isEmpty(cartypeName)||"null".equals(cartypeName)){
                                cartypeName="";
                            }
                            if(TextUtils.isEmpty(cartypeNum)||"null".equals(cartypeNum)){
                                cartypeNum="1";
                            }
                            if (i == applyCars.size() - 1) {
                                carNosStr +=  cartypeName + "*" + cartypeNum ;
                            } else {
                                carNosStr +=  cartypeName + "*" + cartypeNum + ";";
                            }
                        }
                    }
                    tvCarNos.setText(carNosStr);
                } else if (TextUtils.equals(carTypeing, "BRAND_MODEL")) {
                    String carNosStr = "";
                    if (applyCars != null) {
                        for (int i = 0; i < applyCars.size(); i++) {
                            String brandName = applyCars.get(i).getBrandName();
                            String modelName = applyCars.get(i).getModelName();
                            String modelNum = applyCars.get(i).getModelNum();
                            if(TextUtils.isEmpty(brandName)||"null".equals(brandName)){
                                brandName="";
                            }
                            if(TextUtils.isEmpty(modelName)||"null".equals(modelName)){
                                modelName="";
                            }
                            if(TextUtils.isEmpty(modelNum)||"null".equals(modelNum)){
                                modelNum="1";
                            }
                            if (i == applyCars.size() - 1) {
                                carNosStr += brandName + modelName + "*" + modelNum ;
                            } else {
                                carNosStr += brandName + modelName + "*" + modelNum + ";";
                            }
                        }
                    }
                    tvCarNos.setText(carNosStr);
                }
            }

            // Driver names are joined with ";", and the driver row is hidden when the joined text
            // is empty.
            List<ApplyDriverinfoBean> driverinfo = JsonUtils.fromJson(detailInfo.get("applyDriverInfoList").toString(), new TypeToken<List<ApplyDriverinfoBean>>() {
            });
            String drivers = "";
            if(driverinfo != null&&(driverinfo.size() != 0)){
                for (int i=0;i<driverinfo.size();i++) {
                    if (i == driverinfo.size() - 1) {
                        drivers += driverinfo.get(i).getDriverName();
                    } else {
                        drivers += (driverinfo.get(i).getDriverName() + ";");
                    }
                }
            }
            if(JsonUtils.isNullOrEmpty(drivers)){
                llDrivers.setVisibility(View.GONE);
            }else{
                llDrivers.setVisibility(View.VISIBLE);
            }
            tvDrivers.setText(drivers);

            // Start and end times fall back to the nullstr resource rather than blank text.
            String startDate = detailInfo.get("startTime").toString();
            if (!TextUtils.isEmpty(startDate)&&!"null".equals(startDate)) {
                tvStartDate.setText(startDate);
            } else {
                tvStartDate.setText(getResources().getString(R.string.nullstr));
            }

            String endData = detailInfo.get("endTime").toString();
            if (!TextUtils.isEmpty(endData)&&!"null".equals(endData)) {
                tvEndDate.setText(endData);
            } else {
                tvEndDate.setText(getResources().getString(R.string.nullstr));
            }

            String momo = detailInfo.get("applyUserRealName").toString();
            if (!TextUtils.isEmpty(momo)&&!"null".equals(momo)) {
                tvApplyUser.setText(momo);
            } else {
                tvApplyUser.setText("");
            }

            String linktel = detailInfo.get("applyUserPhone").toString();

            // The job number appears as leftbracket + gonghao + number + rightbracket, and only
            // when present; otherwise tvJobNo keeps whatever text it already had.
            String jobNo = (String)detailInfo.get("applyUserJobNo");
            if (!TextUtils.isEmpty(jobNo)&&!"null".equals(jobNo)) {
                linktel = getString(R.string.leftbracket) + getString(R.string.gonghao) + jobNo + getString(R.string.rightbracket);
                tvJobNo.setText(linktel);
            }

            // Each rider is written as the real name, followed by the bracketed job number when
            // one exists, with ";" between riders. For example riders A with job number 101 and B
            // with none give "A" + leftbracket + gonghao + "101" + rightbracket + ";B".
            List<ApplyUserBean> users = JsonUtils.fromJson(detailInfo.get("applyUserList").toString(), new TypeToken<List<ApplyUserBean>>() {
            });
            String userStr = "";
            if(users != null&&(users.size() != 0)){
                for (int i=0;i<users.size();i++){
                    if(i==users.size()-1){
                        if(!TextUtils.isEmpty(users.get(i).getUserJobNo())&&!TextUtils.equals("null",users.get(i).getUserJobNo())) {
                            userStr += users.get(i).getUserRealName() + getString(R.string.leftbracket) + getString(R.string.gonghao) + users.get(i).getUserJobNo() + getString(R.string.rightbracket);
                        }else {
                            userStr += users.get(i).getUserRealName();
                        }
                    }else{
                        if(!TextUtils.isEmpty(users.get(i).getUserJobNo())&&!TextUtils.equals("null",users.get(i).getUserJobNo())) {
                            userStr += users.get(i).getUserRealName() + getString(R.string.leftbracket) + getString(R.string.gonghao) + users.get(i).getUserJobNo() + getString(R.string.rightbracket) + ";";
                        }else{
                            userStr += users.get(i).getUserRealName() + ";";
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(userStr)&&!"null".equals(userStr)) {
                tvCarUsers.setText(userStr);
            } else {
                tvCarUsers.setText("");
            }


            // The count gets the ren resource appended; a blank or "null" count shows nothing.
            String sixiangrenshu = "" + detailInfo.get("num").toString();
            if (!TextUtils.isEmpty(sixiangrenshu)&&!"null".equals(sixiangrenshu)) {
                tvPersonNum.setText(sixiangrenshu+getResources().getString(R.string.ren));
            } else {
                tvPersonNum.setText("");
            }

            String shichangxiane = detailInfo.get("times").toString();
            if (!TextUtils.isEmpty(shichangxiane)&&!"null".equals(shichangxiane)) {
                tvUseTime.setText(shichangxiane);
            } else {
                tvUseTime.setText("");
            }

            // The scope id from the DTO is looked up in the scopeEnumMap parsed from the response.
            // An id missing from the map leaves the scope row blank.
            String scope = "";
            Map<String, Object> scopeEnumMap = JsonUtils.toMap(scopeEnumJson);
            String scopeid = detailInfo.get("scope").toString();
            if(scopeEnumMap != null&&(scopeEnumMap.get(scopeid) != null)){
                scope = scopeEnumMap.get(scopeid).toString();
            }
            if (!TextUtils.isEmpty(scope)&&!"null".equals(scope)) {
                tvScope.setText(scope);
            } else {
                tvScope.setText("");
            }

            String useCarTypeStr = "";
            Map<String, Object> usebusinessMap = JsonUtils.toMap(typeEnumJson);
            // When the DTO has no type, the car type text is left unchanged instead of being
            // cleared.
            if (detailInfo.get("type") != null) {
                String type = detailInfo.get("type").toString();
                if(usebusinessMap != null&&(usebusinessMap.get(type) != null)){
                    useCarTypeStr = usebusinessMap.get(type).toString();
                }
                if (!TextUtils.isEmpty(useCarTypeStr) && !"null".equals(useCarTypeStr)) {
                    tvCarType.setText(useCarTypeStr);
                } else {
                    tvCarType.setText("");
                }
            }

            String reasonStr = detailInfo.get("reason").toString();
            if (!TextUtils.isEmpty(reasonStr) && !"null".equals(reasonStr)) {
                tvReason.setText(reasonStr);
            } else {
                tvReason.setText("");
            }

            String remarkStr = "";
            // The remark comes from the separate remarkMap in the response, not from the base DTO.
            Map<String, Object> remarkmap = JsonUtils.toMap(remarkJson);
            if(remarkmap != null){
                remarkStr = remarkmap.get("remark").toString();
            }
            if (!TextUtils.isEmpty(remarkStr) && !"null".equals(remarkStr)) {
                tvRemark.setText(remarkStr);
            } else {
                tvRemark.setText("");
            }

            String flyString = detailInfo.get("flightTrainNumber").toString();
            // String.valueOf turns a missing type into "null", which matches neither branch, so
            // the flight or train row is hidden.
            String carType = String.valueOf(detailInfo.get("type"));

            // The two airport types use the xuantian5 label and the two station types use
            // xuantian4. Both show the number or the nullstr fallback, and every other type hides
            // the row.
            if ("AIRPORTPICKUPUSECAR".equals(carType)||"AIRPORTSENDUSECAR".equals(carType)) {
                tv_fly_train.setText(getString(R.string.xuantian5));
                if (!TextUtils.isEmpty(flyString)&& !TextUtils.equals("null", flyString)) {
                    fly_train.setText(flyString);
                }else{
                    fly_train.setText(getString(R.string.nullstr));
                }
                ll_fly_train.setVisibility(View.VISIBLE);
            } else if("STATIONPICKUPUSECAR".equals(carType)||"STATIONSENDUSECAR".equals(carType)) {
                tv_fly_train.setText(getString(R.string.xuantian4));
                if (!TextUtils.isEmpty(flyString) && !TextUtils.equals("null", flyString)) {
                    fly_train.setText(flyString);
                }else {
                    fly_train.setText(getString(R.string.nullstr));
                }
                ll_fly_train.setVisibility(View.VISIBLE);
            }else{
                ll_fly_train.setVisibility(View.GONE);
            }

            String upAdress = "";
            Map<String, Object> upplaceMap = JsonUtils.toMap(detailInfo.get("").toString());
            if(upplaceMap != null){
                upAdress = upplaceMap.get("address").toString();
            }
            if (!TextUtils.isEmpty(upAdress)) {
                tvUpLocation.setText(upAdress);
            } else {
                tvUpLocation.setText(getString(R.string.nullstr));
            }


            String downAdress = "";
            // The drop-off text is the "address" field of the nested downPlaceDTO; an empty
            // address shows the nullstr resource.
            Map<String, Object> downplaceMap = JsonUtils.toMap(detailInfo.get("downPlaceDTO").toString());
            if(downplaceMap != null){
                downAdress = downplaceMap.get("address").toString();
            }
            if (!TextUtils.isEmpty(downAdress)) {
                tvDownLocation.setText(downAdress);
            } else {
                tvDownLocation.setText(getString(R.string.nullstr));
            }


            String viaAdress="";
            // Via-place addresses are joined with ";", and the row is hidden when nothing was
            // joined.
            List<ApplyAddressBean> viaLoc = JsonUtils.fromJson(detailInfo.get("viaPlaceList").toString(), new TypeToken<List<ApplyAddressBean>>() {
            });
            if (viaLoc != null) {
                for (int i = 0; i < viaLoc.size(); i++) {
                    if (i == viaLoc.size() - 1) {
                        viaAdress += viaLoc.get(i).getAddress();
                    } else {
                        viaAdress += viaLoc.get(i).getAddress() + ";";
                    }
                }
            }
            if(TextUtils.equals(viaAdress,"")||TextUtils.equals(viaAdress,"null")){
                llViaPlace.setVisibility(View.GONE);
            }else{
                llViaPlace.setVisibility(View.VISIBLE);
            }
            tvViaLocation.setText(viaAdress);

            // Only "YES" selects the wangfang text in color c1. Any other value, including a
            // missing one, shows dancheng in color c8.
            String whetherStrjson=(String)detailInfo.get("isComeBack");
            if (!TextUtils.isEmpty(whetherStrjson)&&!TextUtils.equals(whetherStrjson,"null")) {
                if(TextUtils.equals("YES",whetherStrjson)) {
                    tvComeBack.setText(getString(R.string.wangfang));
                    tvComeBack.setTextColor(getResources().getColor(R.color.c1));
                }else{
                    tvComeBack.setText(getString(R.string.dancheng));
                    tvComeBack.setTextColor(getResources().getColor(R.color.c8));
                }
            }else{
                tvComeBack.setText(getString(R.string.dancheng));
                tvComeBack.setTextColor(getResources().getColor(R.color.c8));
            }

            String pebeiDriver=(String)detailInfo.get("isNeedDriver");
            LogUtils.logJson("",pebeiDriver+"pebeiDriverStr");
            // When the value is "YES", the driver row shows the shi text in color c1. Every other
            // value ends in the final branch, which hides the row.
            if(!TextUtils.isEmpty(pebeiDriver)&&!TextUtils.equals(pebeiDriver,"null")&&TextUtils.equals("YES",pebeiDriver)) {
                llBackupDriver.setVisibility(View.VISIBLE);
                tvBackupDriver.setText(getString(R.string.shi));
                tvBackupDriver.setTextColor(getResources().getColor(R.color.c1));
            } else if(!TextUtils.isEmpty(pebeiDriver)&&!TextUtils.equals(pebeiDriver,"null")&&TextUtils.equals("",pebeiDriver)){
                llBackupDriver.setVisibility(View.VISIBLE);
                tvBackupDriver.setText(getString(R.string.fou));
                tvBackupDriver.setTextColor(getResources().getColor(R.color.c8));
            }else{
                llBackupDriver.setVisibility(View.GONE);
            }

            // imageList was filled by the response callback before this method was called, so the
            // application picture grid can be built here.
            if (null != imageList && imageList.size() != 0) {
                llPics.setVisibility(View.VISIBLE);
                ActivityNavigator.getInstance().showImageDetailGrid(this, imageList, gridPics);
            } else {
                llPics.setVisibility(View.GONE);
            }

            //是否走线路显示
            String freeTravelLine1 = (String)detailInfo.get("freeTravelLine1");
            String freeTravelLine2 = (String)detailInfo.get("freeTravelLine2");
            if (JsonUtils.isNullOrEmpty(freeTravelLine1) && JsonUtils.isNullOrEmpty(freeTravelLine2)) {
                //不走线路
                llRoutePlace.setVisibility(View.GONE);
                llNormalPlace.setVisibility(View.VISIBLE);
            } else {
                //走线路
                llRoutePlace.setVisibility(View.VISIBLE);
                llNormalPlace.setVisibility(View.GONE);
                if (!JsonUtils.isNullOrEmpty(freeTravelLine1)) {
                    llRoutePlace1.setVisibility(View.VISIBLE);
                    String[] line1Location = freeTravelLine1.split("\\|");
                    if (line1Location.length >= 2) {
                        tvUpLocation1.setText(line1Location[0]);
                        tvDownLocation1.setText(line1Location[1]);
                    }
                }
                if (!JsonUtils.isNullOrEmpty(freeTravelLine2)) {
                    // A second line also forces the first line's row visible, so its labels show
                    // even when the first line is empty.
                    llRoutePlace1.setVisibility(View.VISIBLE);
                    llRoutePlace2.setVisibility(View.VISIBLE);
                    String[] line2Location = freeTravelLine2.split("\\|");
                    if (line2Location.length >= 2) {
                        tvUpLocation2.setText(line2Location[0]);
                        tvDownLocation2.setText(line2Location[1]);
                    }
                }
            }
            // Reached only when every field above was filled without an exception; this is the
            // point where the hidden content becomes visible.
            rlAll.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the registration in onCreate so no events
        // reach a destroyed screen.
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
    public void onClick(View v) {
        // Both the reject and approve buttons open NewCheckActivity with the same applyId. They
        // differ only in the url extra (mobileReturnApplyUrl or mobileCheckApplyUrl) and the type
        // extra (1 or 2).
        int id = v.getId();
        if (id == R.id.jujue) {
            Intent intent = new Intent(this, NewCheckActivity.class);
            intent.putExtra("url", ApiUrls.mobileReturnApplyUrl);
            intent.putExtra("applyId", applyId);
            intent.putExtra("type", 1);
            startActivity(intent);

        } else if (id == R.id.pifu) {
            Intent intent = new Intent(this, NewCheckActivity.class);
            intent.putExtra("url", ApiUrls.mobileCheckApplyUrl);
            intent.putExtra("applyId", applyId);
            intent.putExtra("type", 2);
            startActivity(intent);

        } else if (id == R.id.ll_attach) {
            // Opens the filtered non-image attachments when any exist; otherwise a toast reports
            // that there are none.
            if (null != attachList && attachList.size() != 0) {
                ActivityNavigator.getInstance().openRentAttachList(this, attachList);
            } else {
                showToast(R.string.nodatanowattach);
            }

        } else if (id == R.id.btn_title_back) {
            finish();

        } else if (id == R.id.acitionbar_right_image) {
            showActionMenu();

        }
    }

    /**
     * Does nothing without a presenter. Otherwise it passes the application number as the popup's
     * message and toggles the popup anchored to the top-right icon.
     */
    private void showActionMenu() {
        if (null == messageBoardPresenter) {
            return;
        }
        messageBoardPresenter.setMessage(identityNo);
        messageBoardPresenter.togglePopup(ivRightAction);
    }
}
