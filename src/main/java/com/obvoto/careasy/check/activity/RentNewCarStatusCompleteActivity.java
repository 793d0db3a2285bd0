/*
 * Shows a read-only detail page for one car-use application. The launch helper passes an
 * application number and an id as extras. onCreate then looks up the views, reads those extras and
 * sends one detail request, and the response callback fills the page. The callback splits the
 * returned model into image lists, logs, signature images, the base application map and
 * attachments, then calls bindLogsAndImages and bindApplyInfo. The root layout stays hidden until
 * bindApplyInfo reaches its end. The callback must set imageList and the scope, type and remark
 * JSON fields before bindApplyInfo reads them. Taps open the attachment list, a use-car detail
 * screen or the message-board popup, or close the page, and a NewCheckFinishEvent on the event bus
 * also closes it.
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
 * Detail activity for a completed or in-progress application. messageBoardPresenter and showToast
 * are not declared here, so they come from BaseDetailActivity. The class is its own click listener
 * for the back button, attachment row, detail link and action-bar image.
 */
public class RentNewCarStatusCompleteActivity extends BaseDetailActivity implements View.OnClickListener {
    private Button backButton;
    private RelativeLayout allLayout;
    private LinearLayout contentLayout;
    /**
     * Application number read from the "idenNo" extra. It is shown in applyNoText, handed to the
     * detail screen and used as the message-board key.
     */
    private String idenNo;
    /**
     * Application id read from the "applyId" extra. It is the only parameter of the detail request
     * and is also passed to the use-car detail screen.
     */
    private String applyId;
    private Intent intent;

    /**
     * These three fields are filled by ButterKnife from numeric resource ids. They are non-null
     * only after ButterKnife.bind runs in onCreate, and bindApplyInfo uses them for the flight or
     * train number row.
     */
    @BindView(2131427976)
    TextView fly_train;
    @BindView(2131428375)
    LinearLayout ll_fly_train;
    @BindView(2131429491)
    TextView tv_fly_train;

    private TextView applyNoText;
    private TextView applyStatusText;
    private TextView startDateText;
    private TextView endDateText;
    private TextView userPersonText;
    private TextView userPersonNumText;
    private TextView useCarDateText;
    private TextView scopeText;
    private TextView useCarTypeText;
    private TextView reasonText;
    private TextView remarkText;
    private TextView carNosText;
    private TextView driversText;
    private TextView upLocationText;
    private TextView downLocationText;
    private TextView roundTripText;
    private LinearLayout routePlaceLayout;

    private NoScrollGridView picGridView;
    private ImageView stateImage;
    /**
     * Images from the response's "applyImgList". The callback appends to this list, and
     * bindApplyInfo later shows it in picGridView. Because addAll appends, each new request would
     * add to what is already here.
     */
    private List<ImageDetailBean> imageList = new ArrayList<>();
    /**
     * Only attachments whose URL does not end in an image suffix. Each one is tagged with a group
     * name and id before a tap hands the list to the attachment screen.
     */
    private List<RentAttachmentBean> attachmentList = new ArrayList<>();
    private LinearLayout attachLayout;
    private AlwaysMarqueeTextView userCarPersonText;
    private TextView peibeiDriverText;
    private AlwaysMarqueeTextView viaLocationText;
    private LinearLayout viaPlaceLayout;
    private LinearLayout picLayout;
    private LinearLayout driversLayout;
    private LinearLayout peibeiDriverLayout;
    private LinearLayout normalPlaceLayout;
    private AlwaysMarqueeTextView jobNoText;
    private LinearLayout checkPicLayout;
    private NoScrollGridView checkGridView;
    private LinearLayout routePlace1Layout;
    private LinearLayout routePlace2Layout;
    private TextView upLocation1Text;
    private TextView downLocation1Text;
    private TextView upLocation2Text;
    private TextView downLocation2Text;
    private LinearLayout checkMsgLayout;
    private TextView checkText;
    private AlwaysMarqueeTextView checkMessageText;
    /**
     * Shows the signature images. It is bound to views in initMessageBoard and fed the
     * "signImgList" JSON by the request callback.
     */
    private SignPicHelper signImageHelper = new SignPicHelper();
    private LinearLayout projectNoLayout;
    private TextView projectNoText;
    /**
     * Handles the scope views. initMessageBoard initialises them, and the callback fills them from
     * the base map and the "enableEnsureScope" flag.
     */
    private ProtectionSelector protectionSelector = new ProtectionSelector();
    /**
     * Raw JSON maps kept from the response. bindApplyInfo reads them to turn scope and type codes
     * into labels and to get the remark, so the callback must assign them first.
     */
    private String scopeEnumJson;
    private String typeEnumJson;
    private String remarkJson;
    private ImageView rightImage;
    private TextView useCarDetailText;

    /**
     * Builds the only intent shape this screen reads. Both extras are plain strings, and a null
     * value simply ends up null in the fields.
     */
    public static void launch(Context context, String idenNo, String applyId) {
        Intent intent = new Intent(context, RentNewCarStatusCompleteActivity.class);
        intent.putExtra("idenNo", idenNo);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, because
        // Android only accepts window features before content is added. useStatusBarColor is set
        // before the base class starts.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        // Registers for NewCheckFinishEvent. The matching unregister is in onDestroy, and skipping
        // it would leave the bus holding this finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.check_car_easy_new_car_status_completed);
        // Binds the @BindView fields. This must follow setContentView, or the fly/train views stay
        // null and bindApplyInfo throws.
        ButterKnife.bind(this);
        // The order matters. Views must exist before loadIntentExtras writes applyNoText, and
        // applyId must be read before loadApplyDetail puts it into the request map.
        initMessageBoard();
        loadIntentExtras();
        loadApplyDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        if (event != null) {
            // Any non-null event closes the page, whatever it contains. Delivery is on the main
            // thread, so finish runs on the UI thread.
            finish();
        }
    }

    /**
     * Looks up every view used later, wires the click targets and hides the root layout until data
     * arrives. It also sets the action-bar image and message-board visibility from the CommonUtils
     * flags.
     */
    private void initMessageBoard() {
        protectionSelector.initScopeViews(RentNewCarStatusCompleteActivity.this);
        useCarDetailText = (TextView) findViewById(R.id.tv_use_car_detail);
        applyStatusText = (TextView) findViewById(R.id.tv_apply_status);
        stateImage = (ImageView) findViewById(R.id.iv_state);
        contentLayout = (LinearLayout) findViewById(R.id.ll_all);
        // From KitKat on, the content layout gets a top margin equal to the status-bar height, so
        // its first row starts below the status bar instead of under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams rol = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rol.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            contentLayout.setLayoutParams(rol);
        }
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        backButton = (Button) findViewById(R.id.btn_title_back);
        applyNoText = (TextView) findViewById(R.id.applyno);
        startDateText = (TextView) findViewById(R.id.startDate1);
        endDateText = (TextView) findViewById(R.id.endData);
        userPersonText = (TextView) findViewById(R.id.userperson);
        jobNoText = (AlwaysMarqueeTextView) findViewById(R.id.jobNo);
        userPersonNumText = (TextView) findViewById(R.id.userPersonNum);
        useCarDateText = (TextView) findViewById(R.id.useCarData);
        scopeText = (TextView) findViewById(R.id.carUserSpaces);
        useCarTypeText = (TextView) findViewById(R.id.useCarType);
        reasonText = (TextView) findViewById(R.id.reason);
        remarkText = (TextView) findViewById(R.id.beizu);
        projectNoLayout = (LinearLayout) findViewById(R.id.ll_projectno);
        projectNoText = (TextView) findViewById(R.id.tv_projectno);
        carNosText = (TextView) findViewById(R.id.carnos);
        driversLayout = (LinearLayout) findViewById(R.id.ll_drivers);
        driversText = (TextView) findViewById(R.id.drivers);
        peibeiDriverLayout = (LinearLayout) findViewById(R.id.ll_peibeidriver);
        peibeiDriverText = (TextView) findViewById(R.id.tv_peibeidriver);
        roundTripText = (TextView) findViewById(R.id.tv_wf);
        upLocationText = (TextView) findViewById(R.id.uplocation);
        downLocationText = (TextView) findViewById(R.id.downlocation);
        viaLocationText = (AlwaysMarqueeTextView) findViewById(R.id.viaLocation);
        viaPlaceLayout = (LinearLayout) findViewById(R.id.ll_via_place);
        picLayout = (LinearLayout) findViewById(R.id.ll_pic);
        picGridView = (NoScrollGridView) findViewById(R.id.picgridView);
        attachLayout = (LinearLayout) findViewById(R.id.ll_attach);
        // The attachment row starts visible. The request callback hides it first and shows it
        // again only if non-image attachments remain.
        attachLayout.setVisibility(View.VISIBLE);
        userCarPersonText = (AlwaysMarqueeTextView) findViewById(R.id.usercarperson);

        useCarDetailText.setOnClickListener(this);
        attachLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The whole page stays GONE until bindApplyInfo finishes without an exception. After a
        // parse failure the user sees only the title bar and a toast.
        allLayout.setVisibility(View.GONE);

        normalPlaceLayout = (LinearLayout) findViewById(R.id.ll_normal_place);
        routePlaceLayout = (LinearLayout) findViewById(R.id.ll_route_place);
        routePlace1Layout = (LinearLayout) findViewById(R.id.ll_route_place1);
        upLocation1Text = (TextView) findViewById(R.id.uplocation1);
        downLocation1Text = (TextView) findViewById(R.id.downlocation1);
        routePlace2Layout = (LinearLayout) findViewById(R.id.ll_route_place2);
        upLocation2Text = (TextView) findViewById(R.id.uplocation2);
        downLocation2Text = (TextView) findViewById(R.id.downlocation2);

        checkPicLayout = (LinearLayout) findViewById(R.id.ll_pic_check);
        checkGridView = (NoScrollGridView) findViewById(R.id.picgridView_check);
        checkMessageText = (AlwaysMarqueeTextView) findViewById(R.id.tv_check_message);
        checkMsgLayout = (LinearLayout) findViewById(R.id.ll_check_msg);
        checkText = (TextView) findViewById(R.id.tv_check);
        signImageHelper.bindViews(RentNewCarStatusCompleteActivity.this);
        rightImage = (ImageView) findViewById(R.id.acitionbar_right_image);
        // The action-bar image, which opens the share/message popup, is shown only when the
        // message board is enabled.
        if (CommonUtils.isMessageBoardEnabled()) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
        rightImage.setOnClickListener(this);

        // The presenter may be null, in which case none of this runs. The board row shows when
        // either the enabled or the supported flag is true, while the action list and share entry
        // are always hidden.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setActionListVisible(false);
            messageBoardPresenter.setShareVisible(false);
            if (CommonUtils.isMessageBoardEnabled() || CommonUtils.isMessageBoardSupported()) {
                messageBoardPresenter.setMessageBoardVisible(true);
            } else {
                messageBoardPresenter.setMessageBoardVisible(false);
            }
        }
    }

    /**
     * Reads the two extras. The `+ ""` turns a missing number into the text "null" rather than
     * passing null to setText.
     */
    private void loadIntentExtras() {
        intent = getIntent();
        if (null != intent) {
            idenNo = intent.getStringExtra("idenNo");
            applyId = intent.getStringExtra("applyId");
            applyNoText.setText(idenNo + "");
        }
    }

    /**
     * Sends one request for the application detail, keyed by applyId, with dialog mode 0. All page
     * filling happens inside the callback below.
     */
    private void loadApplyDetail() {
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(RentNewCarStatusCompleteActivity.this, null);
        Map<String, String> map = new HashMap<>();
        map.put("applyId", applyId);
        httpRequestTask2.setDialogMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> header) {
                try {
                    // Only a "success" result is parsed, and any other result shows the server's
                    // "message" as a toast. A missing key makes toString throw, and a non-string
                    // value makes a (String) cast throw. Both land in the catch, which shows
                    // data_exception.
                    if ("success".equals((String) result.get("result"))) {
                        Map<String, Object> data = JsonUtils.jsonToMap(result.get("model").toString());
                        // Hidden first so that a response with no usable attachments leaves the
                        // row hidden. It is shown again further down only when attachmentList is
                        // non-empty.
                        attachLayout.setVisibility(View.GONE);

                        // "logList", "applyBaseDTO", "scopeEnumMap", "typeEnumMap" and "remarkMap"
                        // must be present, because toString on a missing one throws. The image
                        // lists are cast instead, so a missing key only yields null.
                        String logListJson = data.get("logList").toString();
                        String checkPicListJson = (String) data.get("applyImgList");
                        String applyPicListJson = (String) data.get("checkImgList");
                        String companyPicListJson = (String) data.get("signImgList");
                        String basejson = data.get("applyBaseDTO").toString();
                        scopeEnumJson = data.get("scopeEnumMap").toString();
                        typeEnumJson = data.get("typeEnumMap").toString();
                        remarkJson = data.get("remarkMap").toString();
                        //处理审批和审核图片
                        List<ImageDetailBean> applyPicList = JsonUtils.fromJson(checkPicListJson, new TypeToken<List<ImageDetailBean>>() {
                        });
                        // The images under "applyImgList" go into imageList, which bindApplyInfo
                        // shows in the first picture grid. A null or empty list adds nothing.
                        if (applyPicList != null && applyPicList.size() != 0) {
                            imageList.addAll(applyPicList);
                        }
                        // The images under "checkImgList" and the log list go to the check
                        // section. Passing true lets REJECT logs of the "apply" type add their
                        // remarks too.
                        bindLogsAndImages(applyPicListJson, logListJson, true);
                        //处理签章图片
                        signImageHelper.showSignPics(companyPicListJson, RentNewCarStatusCompleteActivity.this);
                        //处理审批单相关信息
                        Map<String, Object> applyBaseMap = JsonUtils.jsonToMap(basejson);
                        // bindApplyInfo runs only after imageList and the three JSON fields are
                        // set, because it reads all of them. It also makes the root layout
                        // visible.
                        bindApplyInfo(applyBaseMap);
                        String checkScopeJson = (String) data.get("enableEnsureScope");
                        // The "enableEnsureScope" string is parsed into a boolean, which decides
                        // how the scope selector shows the base map's scope data.
                        protectionSelector.bindEnsureScope(applyBaseMap, JsonUtils.parseBoolean(checkScopeJson, ""));

                        List<RentAttachmentBean> attachList = JsonUtils.fromJson((String) data.get("attachmentList"), new TypeToken<List<RentAttachmentBean>>() {
                        });
                        if (attachList != null && attachList.size() != 0) {
                            //过滤掉图片附件，否则附件列表里会有图片
                            for (int i = 0; i < attachList.size(); i++) {
                                RentAttachmentBean ra = attachList.get(i);
                                String tempUrl = ra.getUrl();
                                // Keeps an attachment only when its lower-cased URL ends in none
                                // of jpg, png, jpeg, bmp or gif. For example, "doc/Plan.PDF" is
                                // kept and "pic/Car.JPG" is dropped. An empty URL is also dropped.
                                // The check has no dot, so a URL ending "xjpg" is dropped as well.
                                if (!JsonUtils.isEmpty(tempUrl) && !tempUrl.toLowerCase(Locale.ROOT).endsWith("jpg")
                                        && !tempUrl.toLowerCase(Locale.ROOT).endsWith("png") && !tempUrl.toLowerCase(Locale.ROOT).endsWith("jpeg")
                                        && !tempUrl.toLowerCase(Locale.ROOT).endsWith("bmp") && !tempUrl.toLowerCase(Locale.ROOT).endsWith("gif")) {
                                    attachmentList.add(ra);
                                }
                            }
                        }
                        // attachmentList is created with the field, so the null test never fails.
                        // It also holds only what this callback added.
                        if (attachmentList != null && attachmentList.size() != 0) {
                            attachLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < attachmentList.size(); i++) {
                                RentAttachmentBean ra = attachmentList.get(i);
                                String module = ra.getModule();
                                if (!JsonUtils.isEmpty(module)) {
                                    // Groups each attachment by its module. A module containing
                                    // "check_level" gets check_attach and TWO, one containing
                                    // "usecar_apply_base" gets apply_attach and ONE, and any other
                                    // gets other_attach and THREE. The check_level test comes
                                    // first, so a module containing both strings is grouped as
                                    // TWO. An empty module leaves the attachment untagged.
                                    if (module.contains("check_level")) {
                                        ra.setTopName(getString(R.string.check_attach));
                                        ra.setTopId("TWO");
                                    } else if (module.contains("usecar_apply_base")) {
                                        ra.setTopName(getString(R.string.apply_attach));
                                        ra.setTopId("ONE");
                                    } else {
                                        ra.setTopName(getString(R.string.other_attach));
                                        ra.setTopId("THREE");
                                    }
                                }
                            }
                        } else {
                            attachLayout.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.reqApplyDetailUrl, map);
    }

    /**
     * 绑定用车信息审核结果和审核意见
     */
    private void bindLogsAndImages(String imageListJson, String logListJson, boolean includeReject) {
        List<NewOrderLogBean> logList = JsonUtils.fromJson(logListJson, new TypeToken<List<NewOrderLogBean>>() {
        });
        String messageText = "";
        if (logList == null || logList.size() == 0) {
        } else {
            for (int i = 0; i < logList.size(); i++) {
                // The text "null" is treated the same as an empty type. Types other than CHECK and
                // REJECT are ignored.
                if (!TextUtils.isEmpty(logList.get(i).getType()) && !TextUtils.equals("null", logList.get(i).getType()) && (TextUtils.equals(logList.get(i).getType(), "CHECK") || (includeReject && TextUtils.equals(logList.get(i).getType(), "REJECT") && !JsonUtils.isEmpty(logList.get(i).getLogType()) && TextUtils.equals("apply", logList.get(i).getLogType())))) {
                    if (!TextUtils.isEmpty(logList.get(i).getRemark()) && !TextUtils.equals("null", logList.get(i).getRemark())) {
                        messageText += logList.get(i).getRemark() + ";";
                    }
                }
            }
        }
        // With no remark collected, the message row is hidden. Its text is still set to the "wu"
        // string, so it is never blank if it is later shown.
        if (TextUtils.isEmpty(messageText) || TextUtils.equals("null", messageText)) {
            checkMessageText.setText(getString(R.string.wu));
            checkMsgLayout.setVisibility(View.GONE);
        } else {
            // A non-empty messageText always ends in ";" because every append adds one. Cutting
            // one character therefore removes exactly the trailing separator.
            messageText = messageText.substring(0, messageText.length() - 1);
            checkMessageText.setText(messageText);
            checkMsgLayout.setVisibility(View.VISIBLE);
        }
        //审核图片，筛选出jpg、png、jpeg、bmp、gif的照片链接
        List<ImageDetailBean> imageDetailBeans = JsonUtils.fromJson(imageListJson, new TypeToken<List<ImageDetailBean>>() {
        });
        List<ImageDetailBean> tempList = new ArrayList<>();
        if (imageDetailBeans != null && imageDetailBeans.size() != 0) {
            for (int i = 0; i < imageDetailBeans.size(); i++) {
                ImageDetailBean idb = imageDetailBeans.get(i);
                String imgUrl = idb.getImgUrl();
                // This filter is the reverse of the attachment filter. Only URLs whose lower-cased
                // form ends in jpg, png, jpeg, bmp or gif are shown in the check grid.
                if (!JsonUtils.isEmpty(imgUrl) && (imgUrl.toLowerCase(Locale.ROOT).endsWith("jpg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("png") || imgUrl.toLowerCase(Locale.ROOT).endsWith("jpeg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("bmp") || imgUrl.toLowerCase(Locale.ROOT).endsWith("gif"))) {
                    tempList.add(idb);
                }
            }
        }
        // The check title and grid appear only when at least one image passed the filter, and the
        // title is hidden otherwise.
        if (tempList.size() != 0) {
            checkText.setVisibility(View.VISIBLE);
            ActivityNavigator.getInstance().showImageDetailGrid(RentNewCarStatusCompleteActivity.this, tempList, checkGridView);
        } else {
            checkText.setVisibility(View.GONE);
        }
        // The whole check section is hidden only when there are neither remarks nor images. With
        // either one, the section keeps its layout visibility.
        if (JsonUtils.isEmpty(messageText) && tempList.size() == 0) {
            if (checkPicLayout != null) {
                checkPicLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills every application field from the "applyBaseDTO" map and sets the status text and icon,
     * then shows the root layout. Several keys are read with toString, so a missing one throws.
     * The catch then shows system_error, and the page stays hidden.
     */
    private void bindApplyInfo(Map<String, Object> applyBaseMap) {
        try {
            //处理项目编号
            String expenseProjectNo = (String) applyBaseMap.get("expenseProjectNo");
            if (!TextUtils.isEmpty(expenseProjectNo) && !TextUtils.equals("null", expenseProjectNo)) {
                projectNoLayout.setVisibility(View.VISIBLE);
                projectNoText.setText(expenseProjectNo);
            } else {
                projectNoLayout.setVisibility(View.GONE);
            }
            //处理用车方式和车辆信息
            String selectCarType = (String) applyBaseMap.get("selectCarType");
            // The car-info list is parsed before the selectCarType check. A missing
            // "applyCarinfoList" key therefore fails the whole method, even when no car text would
            // be shown.
            List<ApplyCarinfoBean> applyCarinfoList = JsonUtils.fromJson(applyBaseMap.get("applyCarinfoList").toString(),
                    new TypeToken<List<ApplyCarinfoBean>>() {
                    });
            // The car text depends on selectCarType. CARNO lists plate numbers. CARTYPE lists
            // name*count with a missing count taken as 1, so [{SUV, null}, {Van, "2"}] gives
            // "SUV*1;Van*2". BRAND_MODEL joins brand and model with no gap, then adds *count. Any
            // other type leaves carNosText untouched.
            if (!TextUtils.isEmpty(selectCarType) && !TextUtils.equals("null", selectCarType)) {
                if (TextUtils.equals(selectCarType, "CARNO")) {
                    String temp = "";
                    if (applyCarinfoList != null) {
                        for (int i = 0; i < applyCarinfoList.size(); i++) {
                            String carNo = applyCarinfoList.get(i).getCarNo();
                            if (TextUtils.isEmpty(carNo) || "null".equals(carNo)) {
                                carNo = "";
                            }
                            // Only the last entry goes without ";", so n entries give n-1
                            // separators. Empty or "null" parts become "" and still keep their
                            // separator.
                            if (i == applyCarinfoList.size() - 1) {
                                temp += carNo;
                            } else {
                                temp += carNo + ";";
                            }
                        }
                    }
                    carNosText.setText(temp);
                } else if (TextUtils.equals(selectCarType, "CARTYPE")) {
                    String temp = "";
                    if (applyCarinfoList != null) {
                        for (int i = 0; i < applyCarinfoList.size(); i++) {
                            String cartypeName = applyCarinfoList.get(i).getCartypeName();
                            String cartypeNum = applyCarinfoList.get(i).getCartypeNum();
                            if (TextUtils.isEmpty(cartypeName) || "null".equals(cartypeName)) {
                                cartypeName = "";
                            }
                            if (TextUtils.isEmpty(cartypeNum) || "null".equals(cartypeNum)) {
                                cartypeNum = "1";
                            }
                            if (i == applyCarinfoList.size() - 1) {
                                temp += cartypeName + "*" + cartypeNum;
                            } else {
                                temp += cartypeName + "*" + cartypeNum + ";";
                            }
                        }
                    }
                    carNosText.setText(temp);
                } else if (TextUtils.equals(selectCarType, "BRAND_MODEL")) {
                    String temp = "";
                    if (applyCarinfoList != null) {
                        for (int i = 0; i < applyCarinfoList.size(); i++) {
                            String brandName = applyCarinfoList.get(i).getBrandName();
                            String modelName = applyCarinfoList.get(i).getModelName();
                            String modelNum = applyCarinfoList.get(i).getModelNum();
                            if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                                brandName = "";
                            }
                            if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                                modelName = "";
                            }
                            if (TextUtils.isEmpty(modelNum) || "null".equals(modelNum)) {
                                modelNum = "1";
                            }
                            if (i == applyCarinfoList.size() - 1) {
                                temp += brandName + modelName + "*" + modelNum;
                            } else {
                                temp += brandName + modelName + "*" + modelNum + ";";
                            }
                        }
                    }
                    carNosText.setText(temp);
                }
            }
            List<ApplyDriverinfoBean> applyDriversList = JsonUtils.fromJson(applyBaseMap.get("applyDriverInfoList").toString(),
                    new TypeToken<List<ApplyDriverinfoBean>>() {
                    });
            // Driver names are joined with ";". The row is hidden when the joined text is empty,
            // which includes a missing or empty list.
            String driversStr = "";
            if (applyDriversList != null && applyDriversList.size() != 0) {
                for (int i = 0; i < applyDriversList.size(); i++) {
                    if (i == applyDriversList.size() - 1) {
                        driversStr += applyDriversList.get(i).getDriverName();
                    } else {
                        driversStr += applyDriversList.get(i).getDriverName() + ";";
                    }
                }
            }
            if (!JsonUtils.isEmpty(driversStr)) {
                driversLayout.setVisibility(View.VISIBLE);
            } else {
                driversLayout.setVisibility(View.GONE);
            }
            driversText.setText(driversStr);

            // A start or end time that is empty or "null" shows the nullstr placeholder instead of
            // a blank.
            String startTime = applyBaseMap.get("startTime").toString();
            if (TextUtils.isEmpty(startTime) || "null".equals(startTime)) {
                startDateText.setText(getResources().getString(R.string.nullstr));
            } else {
                startDateText.setText(startTime);
            }
            String endTime = applyBaseMap.get("endTime").toString();
            if (TextUtils.isEmpty(endTime) || "null".equals(endTime)) {
                endDateText.setText(getResources().getString(R.string.nullstr));
            } else {
                endDateText.setText(endTime);
            }
            String applyUserRealName = applyBaseMap.get("applyUserRealName").toString();
            if (!TextUtils.isEmpty(applyUserRealName) && !"null".equals(applyUserRealName)) {
                userPersonText.setText(applyUserRealName);
            } else {
                userPersonText.setText("");
            }
            // "applyUserPhone" must be present, or toString throws and the whole bind fails.
            String applyUserPhone = applyBaseMap.get("applyUserPhone").toString();
            //显示申请人工号
            String applyUserJobNo = (String) applyBaseMap.get("applyUserJobNo");
            // The job number is wrapped as leftbracket + gonghao + number + rightbracket, all
            // taken from string resources. If there is none, jobNoText keeps whatever the layout
            // gave it.
            if (!TextUtils.isEmpty(applyUserJobNo) && !"null".equals(applyUserJobNo)) {
                applyUserJobNo = getString(R.string.leftbracket) + getString(R.string.gonghao) + applyUserJobNo + getString(R.string.rightbracket);
                jobNoText.setText(applyUserJobNo);
            }
            //处理用车人
            List<ApplyUserBean> applyUserList = JsonUtils.fromJson(applyBaseMap.get("applyUserList").toString(),
                    new TypeToken<List<ApplyUserBean>>() {
                    });
            // Each user is shown as the real name, followed by the bracketed job number when there
            // is one, and users are joined with ";". For example, A with job number 1001 and B
            // without one give "A" + bracket text + "1001" + bracket text + ";B".
            String userCarPerson = "";
            if (applyUserList != null && applyUserList.size() != 0) {
                for (int i = 0; i < applyUserList.size(); i++) {
                    if (i == applyUserList.size() - 1) {
                        if (!TextUtils.isEmpty(applyUserList.get(i).getUserJobNo()) && !TextUtils.equals("null", applyUserList.get(i).getUserJobNo())) {
                            userCarPerson += applyUserList.get(i).getUserRealName() + getString(R.string.leftbracket) + getString(R.string.gonghao) + applyUserList.get(i).getUserJobNo() + getString(R.string.rightbracket);
                        } else {
                            userCarPerson += applyUserList.get(i).getUserRealName();
                        }
                    } else {
                        if (!TextUtils.isEmpty(applyUserList.get(i).getUserJobNo()) && !TextUtils.equals("null", applyUserList.get(i).getUserJobNo())) {
                            userCarPerson += applyUserList.get(i).getUserRealName() + getString(R.string.leftbracket) + getString(R.string.gonghao) + applyUserList.get(i).getUserJobNo() + getString(R.string.rightbracket) + ";";
                        } else {
                            userCarPerson += applyUserList.get(i).getUserRealName() + ";";
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(userCarPerson) || "null".equals(userCarPerson)) {
                userCarPersonText.setText("");
            } else {
                userCarPersonText.setText(userCarPerson);
            }
            // The passenger count gets the "ren" unit appended. The `"" +` prefix changes nothing,
            // because toString already throws on a missing "num".
            String num = "" + applyBaseMap.get("num").toString();
            if (TextUtils.isEmpty(num) || "null".equals(num)) {
                userPersonNumText.setText("");
            } else {
                userPersonNumText.setText(num + getResources().getString(R.string.ren));
            }
            String times = applyBaseMap.get("times").toString();
            if (TextUtils.isEmpty(times) || "null".equals(times)) {
                useCarDateText.setText("");
            } else {
                useCarDateText.setText(times);
            }
            // The raw scope code is looked up in scopeEnumMap to get its label. A missing map or
            // an unknown code gives an empty label.
            Map<String, Object> scopeMap = JsonUtils.jsonToMap(scopeEnumJson);
            String scopeTemp = applyBaseMap.get("scope").toString();
            if (scopeMap == null || scopeMap.get(scopeTemp) == null) {
                scopeTemp = "";
            } else {
                scopeTemp = scopeMap.get(scopeTemp).toString();
            }
            if (TextUtils.isEmpty(scopeTemp) || "null".equals(scopeTemp)) {
                scopeText.setText("");
            } else {
                scopeText.setText(scopeTemp);
            }
            // The type label is changed only when "type" is present. A missing type leaves
            // useCarTypeText as the layout set it, while an unknown code clears it.
            Map<String, Object> typeMap = JsonUtils.jsonToMap(typeEnumJson);
            if (applyBaseMap.get("type") != null) {
                String typeTemp = applyBaseMap.get("type").toString();
                if (typeMap == null || typeMap.get(typeTemp) == null) {
                    typeTemp = "";
                } else {
                    typeTemp = typeMap.get(typeTemp).toString();
                }
                if (TextUtils.isEmpty(typeTemp) || "null".equals(typeTemp)) {
                    useCarTypeText.setText("");
                } else {
                    useCarTypeText.setText(typeTemp);
                }
            }
            String reason = applyBaseMap.get("reason").toString();
            if (TextUtils.isEmpty(reason) || "null".equals(reason)) {
                reasonText.setText("");
            } else {
                reasonText.setText(reason);
            }

            // The remark comes from remarkMap's "remark" key, not from the base map. If that key
            // is missing, toString throws and the catch handles it.
            Map<String, Object> remarkMap = JsonUtils.jsonToMap(remarkJson);
            String remarkTemp = "";
            if (remarkMap != null) {
                remarkTemp = remarkMap.get("remark").toString();
            }
            if (TextUtils.isEmpty(remarkTemp) || "null".equals(remarkTemp)) {
                remarkText.setText("");
            } else {
                remarkText.setText(remarkTemp);
            }
            String flyTrainNo = applyBaseMap.get("flightTrainNumber").toString();
            // String.valueOf turns a null type into "null", which matches no case, so the
            // flight/train row is hidden. Airport pickup and send use the xuantian5 label, and
            // station pickup and send use xuantian4.
            String typeString = String.valueOf(applyBaseMap.get("type"));
            if ("AIRPORTPICKUPUSECAR".equals(typeString) || "AIRPORTSENDUSECAR".equals(typeString)) {
                //接机  送机
                tv_fly_train.setText(getString(R.string.xuantian5));
                if (TextUtils.isEmpty(flyTrainNo) || TextUtils.equals("null", flyTrainNo)) {
                    fly_train.setText(getString(R.string.nullstr));
                } else {
                    fly_train.setText(flyTrainNo);
                }
                ll_fly_train.setVisibility(View.VISIBLE);
            } else if ("STATIONPICKUPUSECAR".equals(typeString) || "STATIONSENDUSECAR".equals(typeString)) {
                //接火车  送火车
                tv_fly_train.setText(getString(R.string.xuantian4));
                if (TextUtils.isEmpty(flyTrainNo) || TextUtils.equals("null", flyTrainNo)) {
                    fly_train.setText(getString(R.string.nullstr));
                } else {
                    fly_train.setText(flyTrainNo);
                }
                ll_fly_train.setVisibility(View.VISIBLE);
            } else {
                ll_fly_train.setVisibility(View.GONE);
            }
            //起始地点
            Map<String, Object> upPlaceMap = JsonUtils.jsonToMap(applyBaseMap.get("").toString());
            String upAddressTemp = "";
            if (upPlaceMap != null) {
                upAddressTemp = upPlaceMap.get("address").toString();
            }
            // Only an empty address falls back to nullstr here. Unlike most fields above, the text
            // "null" is not treated as empty.
            if (!TextUtils.isEmpty(upAddressTemp)) {
                upLocationText.setText(upAddressTemp);
            } else {
                upLocationText.setText(getString(R.string.nullstr));
            }
            //目的地
            Map<String, Object> downPlaceMap = JsonUtils.jsonToMap(applyBaseMap.get("downPlaceDTO").toString());
            String downAddressTemp = "";
            if (downPlaceMap != null) {
                downAddressTemp = downPlaceMap.get("address").toString();
            }
            if (!TextUtils.isEmpty(downAddressTemp)) {
                downLocationText.setText(downAddressTemp);
            } else {
                downLocationText.setText(getString(R.string.nullstr));
            }

            // Via-point addresses are joined with ";", and the row shows only when the result is
            // neither "" nor "null".
            List<ApplyAddressBean> viaPlaceList = JsonUtils.fromJson(applyBaseMap.get("viaPlaceList").toString(),
                    new TypeToken<List<ApplyAddressBean>>() {
                    });
            String viaPlaceText = "";
            if (viaPlaceList != null) {
                for (int i = 0; i < viaPlaceList.size(); i++) {
                    if (i == viaPlaceList.size() - 1) {
                        viaPlaceText += viaPlaceList.get(i).getAddress();
                    } else {
                        viaPlaceText += viaPlaceList.get(i).getAddress() + ";";
                    }
                }
            }
            if (!TextUtils.equals(viaPlaceText, "") && !TextUtils.equals(viaPlaceText, "null")) {
                viaPlaceLayout.setVisibility(View.VISIBLE);
            } else {
                viaPlaceLayout.setVisibility(View.GONE);
            }
            viaLocationText.setText(viaPlaceText);

            String comeBackStr = (String) applyBaseMap.get("isComeBack");
            // Only "YES" shows the round-trip label in color c1. Any other value, including a
            // missing or "null" one, shows the one-way label in c8.
            if (!TextUtils.isEmpty(comeBackStr) && !TextUtils.equals(comeBackStr, "null")) {
                if (TextUtils.equals("YES", comeBackStr)) {
                    roundTripText.setText(getString(R.string.wangfang));
                    roundTripText.setTextColor(getResources().getColor(R.color.c1));
                } else {
                    roundTripText.setText(getString(R.string.dancheng));
                    roundTripText.setTextColor(getResources().getColor(R.color.c8));
                }
            } else {
                roundTripText.setText(getString(R.string.dancheng));
                roundTripText.setTextColor(getResources().getColor(R.color.c8));
            }

            String pebeiDriverStr = (String) applyBaseMap.get("isNeedDriver");
            LogUtils.logJson("", pebeiDriverStr + "pebeiDriverStr");
            // Only "YES" shows the driver-needed row, with the "shi" text in color c1. A missing,
            // empty or "null" value hides the row, and so does any other value.
            if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null")) {
                if (TextUtils.equals("YES", pebeiDriverStr)) {
                    peibeiDriverLayout.setVisibility(View.VISIBLE);
                    peibeiDriverText.setText(getString(R.string.shi));
                    peibeiDriverText.setTextColor(getResources().getColor(R.color.c1));
                } else {
                    if (!TextUtils.isEmpty(pebeiDriverStr) && !TextUtils.equals(pebeiDriverStr, "null")) {
                        if (TextUtils.equals("", pebeiDriverStr)) {
                            peibeiDriverLayout.setVisibility(View.VISIBLE);
                            peibeiDriverText.setText(getString(R.string.fou));
                            peibeiDriverText.setTextColor(getResources().getColor(R.color.c8));
                        } else {
                            peibeiDriverLayout.setVisibility(View.GONE);
                        }
                    } else {
                        peibeiDriverLayout.setVisibility(View.GONE);
                    }

                }
            } else {
                peibeiDriverLayout.setVisibility(View.GONE);
            }
            // The first picture grid shows imageList, which the request callback filled before
            // this call. An empty list hides the section.
            if (imageList != null && imageList.size() != 0) {
                picLayout.setVisibility(View.VISIBLE);
                ActivityNavigator.getInstance().showImageDetailGrid(RentNewCarStatusCompleteActivity.this, imageList, picGridView);
            } else {
                picLayout.setVisibility(View.GONE);
            }

            // The status text and icon follow flowStatus. SUCCESS also reveals the use-car detail
            // link, which is made visible only here. CANCEL and REJECT have their own icons.
            // CHECKING uses outerFlowStatus NEWAPPLY for the waiting-for-organisation state, and
            // otherwise checkStatus ONE, TWO or THREE. Any other status leaves the layout
            // defaults.
            String flowStatus = (String) applyBaseMap.get("flowStatus");
            String checkStatus = (String) applyBaseMap.get("checkStatus");
            String newFlowStatus = (String) applyBaseMap.get("outerFlowStatus");
            if (!TextUtils.isEmpty(flowStatus) && !TextUtils.equals("null", flowStatus)) {
                if (TextUtils.equals(flowStatus, "SUCCESS")) {
                    useCarDetailText.setVisibility(View.VISIBLE);
                    applyStatusText.setText(getString(R.string.oil_pass_shenhe));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_approved);
                } else if (TextUtils.equals(flowStatus, "CANCEL")) {
                    //已取消
                    applyStatusText.setText(getString(R.string.cancel));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_cancel);
                } else if (TextUtils.equals(flowStatus, "REJECT")) {
                    //被驳回
                    applyStatusText.setText(getString(R.string.sendback3));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_back);
                } else if (TextUtils.equals(flowStatus, "CHECKING")) {
                    if (TextUtils.equals("NEWAPPLY", newFlowStatus)) {
                        applyStatusText.setText(getString(R.string.waitingcheckorgan));
                        stateImage.setImageResource(R.drawable.car_easy_adudit_order_director);
                    } else {
                        if (!TextUtils.isEmpty(checkStatus) && !TextUtils.equals("null", checkStatus)) {
                            //一级审核中
                            if (TextUtils.equals(checkStatus, "ONE")) {
                                applyStatusText.setText(getString(R.string.checking_one));
                                stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                            } else if (TextUtils.equals(checkStatus, "TWO")) {
                                //二级审核中
                                applyStatusText.setText(getString(R.string.checking_two));
                                stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                            } else if (TextUtils.equals(checkStatus, "THREE")) {
                                applyStatusText.setText(getString(R.string.checking_three));
                                stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                            }
                        }
                    }
                }
            }
            // This line is reached only when every step above ran without an exception. It is the
            // point where the page becomes visible.
            allLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the register call in onCreate.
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
        int id = view.getId();
        if (id == R.id.ll_attach) {
            // With no non-image attachments, the attachment screen is not opened and a toast
            // explains why. Normally the row is already hidden in that case.
            if (attachmentList != null && attachmentList.size() != 0) {
                ActivityNavigator.getInstance().openRentAttachList(RentNewCarStatusCompleteActivity.this, attachmentList);
            } else {
                showToast(R.string.nodatanowattach);
            }
        } else if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.tv_use_car_detail) {
            // Opens the use-car detail screen with the same id and number this page received. The
            // link is visible only for SUCCESS applications.
            RentNewUseCarDetailActivity.start(this, applyId, idenNo);
        } else if (id == R.id.acitionbar_right_image) {
            shareOrder();
        }
    }

    /**
     * 打开订单留言板
     */
    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        // super runs first. The board screen then opens only when an application number exists,
        // since it is the board's key.
        if (!JsonUtils.isEmpty(idenNo)) {
            OrderDetailMessageBoardActivity.start(RentNewCarStatusCompleteActivity.this, idenNo);
        }
    }

    /**
     * Hands the application number to the presenter, then shows or hides the popup anchored on the
     * action-bar image. Nothing happens if the base class has no presenter.
     */
    private void shareOrder() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessage(idenNo);
            messageBoardPresenter.togglePopup(rightImage);
        }
    }
}
