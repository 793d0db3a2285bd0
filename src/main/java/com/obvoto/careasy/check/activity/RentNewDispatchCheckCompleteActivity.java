/*
 * Shows a read-only detail screen for one dispatched rental order after its check is complete. The
 * screen shows the order fields, the reviewers' remarks and images, the signatures, the
 * attachments and the current approval status. The static start method passes two intent extras.
 * onCreate binds every view, reads those extras and posts orderId to the order-detail endpoint. On
 * success, the callback keeps the lookup-map JSON in fields, numbers the log entries and hands the
 * order map to bindOrderDetail, which fills the views and only then reveals the root layout. Any
 * NewCheckFinishEvent posted on EventBus closes the screen, and the registration is dropped in
 * onDestroy.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderDriverInfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.NewOrderCZJLActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.GWApplyFileBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.ApprovalInfoViews;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SignPicHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.check.helper.DispatchAttachmentHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends BaseDetailActivity, which supplies messageBoardPresenter, useStatusBarColor, showToast
 * and the message-board and action-list callbacks overridden below. It implements OnClickListener
 * so that a single onClick can serve the back button, the attachment row and the more-menu icon.
 */
public class RentNewDispatchCheckCompleteActivity extends BaseDetailActivity implements View.OnClickListener {

    private LinearLayout viaPlaceLayout;
    private LinearLayout driversLayout;
    private RelativeLayout rootLayout;

    /**
     * These fields hold the raw JSON of lookup maps copied from the detail response.
     * bindOrderDetail parses scopeEnumMapJson and typeEnumMapJson to turn the scope and type codes
     * into labels, so the callback must set these fields before it calls bindOrderDetail.
     */
    private String scopeEnumMapJson;
    private String typeEnumMapJson;
    private String remarkMapJson;
    private LinearLayout peibeiDriverLayout;
    private TextView peibeiDriverText;
    private NoScrollGridView picGridView;
    private LinearLayout picLayout;
    private LinearLayout projectNoLayout;
    private TextView projectNoText;
    private LinearLayout attachLayout;
    private LinearLayout fromOrganNameLayout;
    private TextView fromOrganNameText;
    private String applyLogTypeEnumMapJson;
    private String orderLogTypeEnumMapJson;
    private ImageView rightImage;
    private Button backButton;
    private LinearLayout normalPlaceLayout;
    private LinearLayout routePlaceLayout;
    private LinearLayout routePlaceLayout1;
    private TextView upLocationText1;
    private TextView downLocationText1;
    private LinearLayout routePlaceLayout2;
    private TextView upLocationText2;
    private TextView downLocationText2;
    private NoScrollGridView checkPicGridView;
    private AlwaysMarqueeTextView checkMessageText;
    private LinearLayout checkMessageLayout;
    private LinearLayout checkPicLayout;
    private TextView checkText;
    private LinearLayout allLayout;
    private TextView applyStatusText;
    private ImageView stateImage;


    private Intent intent;

    /**
     * idenNo is the application number shown in the header and passed to the message board.
     * orderId is the key posted to the detail request and handed on to the operation-log screen.
     * Both are set only by initIntentData.
     */
    private String idenNo;
    private String orderId;
    private TextView applyNoText;
    private TextView userPersonText;
    @BindView(R.id.fly_train)
    TextView fly_train;

    /**
     * 起始地、目的地
     */
    private TextView upLocationText;
    private TextView downLocationText;

    @BindView(R.id.ll_fly_train)
    LinearLayout ll_fly_train;

    /**
     * 用车事由
     */
    private TextView reasonText;
    //备注
    private TextView noteText;
    /**
     * 开始时间，结束时间
     */
    private TextView startDateText;
    private TextView endDateText;

    /**
     * 陪同人数
     */
    private TextView userPersonNumText;

    /**
     * 用车数量
     */
    private TextView useCarDataText;

    /**
     * 用车范围
     */
    private TextView carUserSpacesText;

    /**
     * 用车类型
     */
    private TextView useCarTypeText;

    @BindView(R.id.tv_primary_contact)
    TextView tvPrimaryContact;
    /**
     * 领导
     */
    @BindView(R.id.tv_team_leading)
    TextView tvTeamLeading;

    /**
     * 航班/车次
     */
    @BindView(R.id.tv_fly_train)
    TextView tv_fly_train;

    /**
     * 经过车牌号或者车型、车辆数量
     */
    private TextView carNosText;

    /**
     * 司机名字
     */
    private TextView driversText;

    /**
     * 往返/单程
     */
    private TextView wfText;

    /**
     * 途径的点
     */
    private AlwaysMarqueeTextView viaLocationText;

    /**
     * 用车人
     */
    private AlwaysMarqueeTextView userCarPersonText;


    //职工号
    private AlwaysMarqueeTextView jobNoText;

    /**
     * imageList collects the applicant's images from applyImgList. They are appended with addAll
     * and later shown in picGridView. fileList backs the attachment tap: a non-empty list opens
     * the attachment list, and an empty one shows a toast.
     */
    private List<ImageDetailBean> imageList = new ArrayList<>();
    private List<GWApplyFileBean> fileList = new ArrayList<>();
    /**
     * Each helper finds its own views in initMessageBoard and is then fed from the order map in
     * bindOrderDetail. That binding order must be kept, or the helpers will have no views to fill.
     */
    private SignPicHelper signHelper = new SignPicHelper();
    private ApprovalInfoViews checkHelper = new ApprovalInfoViews();
    /**
     * logList receives each log entry from the response, numbered from "1" upwards, in the same
     * order the server sent them.
     */
    private List<NewOrderLogBean> logList = new ArrayList<>();

    private DispatchAttachmentHelper approvalHelper = new DispatchAttachmentHelper();

    /**
     * The extra keys "idenNo" and "orderId" must match the ones read back in initIntentData.
     */
    public static void start(Context context, String idenNo, String orderId) {
        Intent intent = new Intent(context, RentNewDispatchCheckCompleteActivity.class);
        intent.putExtra("idenNo", idenNo);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * The title feature must be requested before setContentView, which Android requires.
     * initIntentData writes into applyNoText, so it must follow initMessageBoard. loadOrderDetail
     * goes last because its callback touches every bound view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.check_car_easy_new_car_status_completed);
        ButterKnife.bind(this);
        initMessageBoard();
        initIntentData();
        loadOrderDetail();
    }

    /**
     * Runs on the main thread for any posted NewCheckFinishEvent and closes this screen. A null
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Finds and prepares every plain view of the layout, not only the message-board controls. It
     * also hides the root until data arrives, and binds the three helpers.
     */
    private void initMessageBoard() {
        applyStatusText = (TextView) findViewById(R.id.tv_apply_status);
        stateImage = (ImageView) findViewById(R.id.iv_state);

        allLayout = (LinearLayout) findViewById(R.id.ll_all);

        // On KitKat and above, the new params give ll_all a top margin equal to the status bar
        // height, so the content starts below the bar. The params replace any existing ones, with
        // full width and wrap-content height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this),0,0);
            allLayout.setLayoutParams(layoutParams);
        }

        // The icon is shown only when the message board is supported. The listener is attached in
        // both cases, but a GONE view receives no taps.
        rightImage = (ImageView) findViewById(R.id.acitionbar_right_image);
        if (CommonUtils.isMessageBoardSupported()) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
        rightImage.setOnClickListener(this);
        // messageBoardPresenter, the base class popup, may be null. The menu shows if either the
        // more-menu or the plain menu is enabled.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setActionListVisible(false);
            messageBoardPresenter.setShareVisible(CommonUtils.isMessageBoardSupported());
            messageBoardPresenter.setMessageBoardVisible(CommonUtils.isMessageBoardSupported() || CommonUtils.isMessageBoardEnabled());
        }

        /**申请机构名称*/
        fromOrganNameLayout = (LinearLayout) findViewById(R.id.ll_fromOrganName);
        // The applying organisation row is always visible. Its text is filled later through
        // StringDisplayUtil.displayText.
        fromOrganNameLayout.setVisibility(View.VISIBLE);
        fromOrganNameText = (TextView) findViewById(R.id.tv_fromOrganName);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        backButton = (Button) findViewById(R.id.btn_title_back);

        //申请单编号
        applyNoText = (TextView) findViewById(R.id.applyno);
        //开始时间
        startDateText = (TextView) findViewById(R.id.startDate1);
        //结束时间
        endDateText = (TextView) findViewById(R.id.endData);
        //用车人
        userPersonText = (TextView) findViewById(R.id.userperson);
        //职工号
        jobNoText = (AlwaysMarqueeTextView) findViewById(R.id.jobNo);
        //陪同人数
        userPersonNumText = (TextView) findViewById(R.id.userPersonNum);
        //用车数量
        useCarDataText = (TextView) findViewById(R.id.useCarData);
        //用车范围
        carUserSpacesText = (TextView) findViewById(R.id.carUserSpaces);
        //用车类型
        useCarTypeText = (TextView) findViewById(R.id.useCarType);
        //用车事由
        reasonText = (TextView) findViewById(R.id.reason);
        //备注
        noteText = (TextView) findViewById(R.id.beizu);

        /**项目编号*/
        projectNoLayout = (LinearLayout) findViewById(R.id.ll_projectno);
        projectNoText = (TextView) findViewById(R.id.tv_projectno);
        //车辆信息
        carNosText = (TextView) findViewById(R.id.carnos);
        //司机层
        driversLayout = (LinearLayout) findViewById(R.id.ll_drivers);
        //司机信息
        driversText = (TextView) findViewById(R.id.drivers);

        //配备司机/往返
        peibeiDriverLayout = (LinearLayout) findViewById(R.id.ll_peibeidriver);
        //是否配备司机
        peibeiDriverText = (TextView) findViewById(R.id.tv_peibeidriver);
        //往返/单程
        wfText = (TextView) findViewById(R.id.tv_wf);
        //起始地
        upLocationText = (TextView) findViewById(R.id.uplocation);
        //目的地
        downLocationText = (TextView) findViewById(R.id.downlocation);
        //途径点
        viaLocationText = (AlwaysMarqueeTextView) findViewById(R.id.viaLocation);
        //途径点信息
        viaPlaceLayout = (LinearLayout) findViewById(R.id.ll_via_place);
        //申请图片
        picLayout = (LinearLayout) findViewById(R.id.ll_pic);
        picGridView = (NoScrollGridView) findViewById(R.id.picgridView);
        //申请附件
        attachLayout = (LinearLayout) findViewById(R.id.ll_attach);
        // The attachment row starts visible and is hidden again by the detail callback as soon as
        // a success response arrives.
        attachLayout.setVisibility(View.VISIBLE);
        //用车人
        userCarPersonText = (AlwaysMarqueeTextView) findViewById(R.id.usercarperson);



        attachLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The whole page stays hidden until bindOrderDetail reaches its last step. If binding
        // throws, the page stays hidden and only a toast appears.
        rootLayout.setVisibility(View.GONE);

        normalPlaceLayout = (LinearLayout) findViewById(R.id.ll_normal_place);
        routePlaceLayout = (LinearLayout) findViewById(R.id.ll_route_place);

        //单程
        routePlaceLayout1 = (LinearLayout) findViewById(R.id.ll_route_place1);
        //起始地
        upLocationText1 = (TextView) findViewById(R.id.uplocation1);
        //目的地
        downLocationText1 = (TextView) findViewById(R.id.downlocation1);

        //返程
        routePlaceLayout2 = (LinearLayout) findViewById(R.id.ll_route_place2);
        //起始地
        upLocationText2 = (TextView) findViewById(R.id.uplocation2);
        //目的地
        downLocationText2 = (TextView) findViewById(R.id.downlocation2);

        //还车回执图片
        checkPicLayout = (LinearLayout) findViewById(R.id.ll_pic_check);
        checkPicGridView = (NoScrollGridView) findViewById(R.id.picgridView_check);
        checkMessageText = (AlwaysMarqueeTextView) findViewById(R.id.tv_check_message);
        checkMessageLayout = (LinearLayout) findViewById(R.id.ll_check_msg);

        checkText = (TextView) findViewById(R.id.tv_check);

        // The three helpers must find their views here, before bindOrderDetail calls showSignPics,
        // showInfo and loadAttachments on them.
        signHelper.bindViews(this);

        checkHelper.bindViews(this);

        approvalHelper.bindView(this);
    }

    /**
     * initIntentData copies the two extras into fields and shows idenNo at once. Concatenating
     * with an empty string turns a missing extra into the text "null" rather than leaving the view
     * blank.
     */
    private void initIntentData() {
        intent = getIntent();
        if (intent !=null){
            idenNo = intent.getStringExtra("idenNo");
            orderId = intent.getStringExtra("orderId");
            applyNoText.setText(""+ idenNo);

        }
    }

    /**
     * Posts orderId to the order-detail endpoint. The callback treats result "success" as data and
     * anything else as an error message to show. Every key read with toString in the success
     * branch must exist, because a missing one throws. The catch turns that into the
     * data_exception toast, and nothing on the page is revealed.
     */
    private void loadOrderDetail() {
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        Map<String,String> postParams = new HashMap<>();
        postParams.put("orderId",orderId);
        requestTask.setRequestMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                try {
                    String errorCode = (String) result.get("result");
                    if ("success".equals(errorCode)) {
                        String jsonStr = result.get("model").toString();
                        Map jsons = JsonUtils.parseMap(jsonStr);
                        // The attachment row is hidden on every successful load, before any of the
                        // model is parsed.
                        attachLayout.setVisibility(View.GONE);
                        String resultStr = jsons.get("logList").toString();
                        String orderStr = jsons.get("order").toString();
                        scopeEnumMapJson = jsons.get("scopeEnumMap").toString();
                        typeEnumMapJson = jsons.get("typeEnumMap").toString();
                        remarkMapJson = jsons.get("remarkMap").toString();

                        applyLogTypeEnumMapJson = jsons.get("applyLogTypeEnumMap").toString();
                        orderLogTypeEnumMapJson = jsons.get("orderLogTypeEnumMap").toString();

                        // The log entries are numbered one-based as they are copied. With three
                        // entries, j runs 1, 2, 3, so they get "1", "2" and "3".
                        List<NewOrderLogBean> list = JsonUtils.fromJson(resultStr, new TypeToken<List<NewOrderLogBean>>() {
                        });
                        if (list != null && list.size() != 0) {
                            int j = 0;
                            for (int i = 0; i < list.size(); i++) {
                                j = j + 1;
                                list.get(i).setNum("" + j);
                                logList.add(list.get(i));
                            }
                        }
                        // The order object is parsed on its own, and the raw log string is passed
                        // along so showCheckMessages can pick out the reviewer remarks.
                        Map<String, Object> jsonStr2 = JsonUtils.parseMap(orderStr);
                        bindOrderDetail(jsonStr2, resultStr);
                    } else {
                        // A failure response without a message throws at toString. The catch then
                        // shows data_exception instead of the server text.
                        String msg = result.get("message").toString();
                        showToast(msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });

        requestTask.execute(ApiUrls.reqOrderDetailUrl, postParams);
    }

    /**
     * Collects remarks from CHECK entries, and also from REJECT entries whose logType is "apply"
     * when haveChangeLevel is true. It joins them with ";" and shows them. It then keeps the check
     * images whose URL has an image suffix and shows them in a grid. If there are neither remarks
     * nor images, the whole check section is hidden.
     */
    private void showCheckMessages(String checkListStr, String logListStr, boolean haveChangeLevel) {

        //审核意见
        List<NewOrderLogBean> list = JsonUtils.fromJson(logListStr, new TypeToken<List<NewOrderLogBean>>() {
        });
        String reason = "";
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // Entries whose type is empty or the literal "null" are skipped before any type
                // comparison.
                if (!TextUtils.isEmpty(list.get(i).getType()) && !TextUtils.equals("null", list.get(i).getType())) {
                    //显示审核意见和改变层级的操作
                    if (TextUtils.equals(list.get(i).getType(), "CHECK") || (haveChangeLevel && TextUtils.equals(list.get(i).getType(), "REJECT") && !JsonUtils.isEmpty(list.get(i).getLogType()) && TextUtils.equals("apply", list.get(i).getLogType()))) {
                        // Each kept remark gets a trailing ";". With remarks "ok" and "fine",
                        // reason becomes "ok;fine;", and the substring below trims it to
                        // "ok;fine".
                        if (!TextUtils.isEmpty(list.get(i).getRemark()) && !TextUtils.equals("null", list.get(i).getRemark())) {
                            reason = reason + list.get(i).getRemark() + ";";
                        }
                    }
                }

            }
        }
        if (!TextUtils.isEmpty(reason) && !TextUtils.equals("null", reason)) {
            reason = reason.substring(0, reason.length() - 1);
            checkMessageText.setText(reason);
            checkMessageLayout.setVisibility(View.VISIBLE);
        } else {
            // When there are no remarks, the text is set to the "none" string but the row is
            // hidden. The local reason stays empty, which the final check relies on.
            checkMessageText.setText(getString(R.string.wu));
            checkMessageLayout.setVisibility(View.GONE);
        }
        //审核图片回显
        List<ImageDetailBean> dataList = JsonUtils.fromJson(checkListStr, new TypeToken<List<ImageDetailBean>>() {
        });
        List<ImageDetailBean> checkList = new ArrayList<>();
        if (dataList != null && dataList.size() != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ImageDetailBean tempBean = dataList.get(i);
                String url = tempBean.getImgUrl();
                if (!JsonUtils.isEmpty(url)) {
                    // Only URLs ending in a known image suffix are kept. The check ignores
                    // case, so ".JPG" is kept.
                    if (url.toLowerCase(Locale.ROOT).endsWith("jpg") || url.toLowerCase(Locale.ROOT).endsWith("png") || url.toLowerCase(Locale.ROOT).endsWith("jpeg")
                            || url.toLowerCase(Locale.ROOT).endsWith("bmp") || url.toLowerCase(Locale.ROOT).endsWith("gif")) {
                        checkList.add(tempBean);
                    }
                }
            }
        }
        // The "check" title is shown only when at least one image survives the suffix filter. The
        // grid itself is filled only in that case.
        if (checkList.size() != 0) {
            checkText.setVisibility(View.VISIBLE);
            ActivityNavigator.getInstance().showImageDetailGrid(this, checkList, checkPicGridView);
        } else {
            checkText.setVisibility(View.GONE);
        }
        // The section is hidden only when both parts are empty. A remark with no images, or images
        // with no remark, keeps it visible.
        if (JsonUtils.isEmpty(reason) && checkList.size() == 0) {
            if (checkPicLayout != null) {
                checkPicLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills every view from the order map in a fixed order inside one try block. An exception
     * partway leaves the earlier views set and the later ones untouched, keeps the root hidden and
     * shows the system_error toast. Values cast to String must be strings or absent. Values read
     * with toString must be present.
     */
    private void bindOrderDetail(Map<String, Object> jsonMap, String resultStr) {
        try {


            // The image and signature lists arrive as JSON text inside the map and are parsed
            // separately with JsonUtils.
            String imageListStr = (String) jsonMap.get("applyImgList");
            String checkListStr = (String) jsonMap.get("checkImgList");
            String signListStr = (String)jsonMap.get("signImgList");
            String fromOrganName = (String)jsonMap.get("fromOrganName");

            fromOrganNameText.setText(StringDisplayUtil.displayText(fromOrganName));

            List<ImageDetailBean> dataList = JsonUtils.fromJson(imageListStr, new TypeToken<List<ImageDetailBean>>() {
            });
            // Applicant images are held in imageList and shown near the end of this method, after
            // the approval info.
            if (dataList != null && dataList.size() != 0) {
                imageList.addAll(dataList);
            }
            //录单人上传图片结束

            //还车后回执图片和审核意见


            showCheckMessages(checkListStr, resultStr, true);
            signHelper.showSignPics(signListStr, this);

            approvalHelper.loadAttachments(jsonMap, this);


            // The project number row is shown only for a real value. Empty text and the literal
            // "null" both hide it.
            String expenseProjectNo = (String) jsonMap.get("expenseProjectNo");
            if (!TextUtils.isEmpty(expenseProjectNo) && !TextUtils.equals("null", expenseProjectNo)) {
                projectNoLayout.setVisibility(View.VISIBLE);
                projectNoText.setText(expenseProjectNo);
            } else {
                projectNoLayout.setVisibility(View.GONE);
            }


            //选择类型
            String selectCarType = (String) jsonMap.get("selectCarType");
            List<OrderCarinfoListBean> orderCarinfoListBeans = JsonUtils.fromJson(jsonMap.get("orderCarinfoList") != null ? jsonMap.get("orderCarinfoList").toString() : "", new TypeToken<List<OrderCarinfoListBean>>() {
            });

            if (!TextUtils.isEmpty(selectCarType) && !TextUtils.equals("null", selectCarType)) {
                //1.车牌号选车 CARNO，
                // 2.车型选车 CARTYPE，
                // 3.品牌车型选车 BRAND_MODEL
                if (TextUtils.equals(selectCarType, "CARNO")) {
                    // The plates are joined with ";" and no trailing separator. An empty plate
                    // keeps its slot, so plates "A" and null give "A;".
                    String str = "";
                    if (orderCarinfoListBeans != null) {
                        for (int i = 0; i < orderCarinfoListBeans.size(); i++) {
                            String carNo = orderCarinfoListBeans.get(i).getCarNo();
                            if (TextUtils.isEmpty(carNo) || "null".equals(carNo)) {
                                carNo = "";
                            }
                            if (i == orderCarinfoListBeans.size() - 1) {
                                str = str + carNo;
                            } else {
                                str = str + carNo + ";";
                            }

                        }
                    }
                    carNosText.setText(str);
                } else if (TextUtils.equals(selectCarType, "CARTYPE")) {
                    // Each car type is rendered as name*count, and the count defaults to 1. Name
                    // "T" with a missing count and name "U" with count "2" give "T*1;U*2".
                    String str = "";
                    if (orderCarinfoListBeans != null) {
                        for (int i = 0; i < orderCarinfoListBeans.size(); i++) {
                            String cartypeName = orderCarinfoListBeans.get(i).getCartypeName();//车型
                            String cartypeNum = orderCarinfoListBeans.get(i).getCartypeNum();//数量
                            if (TextUtils.isEmpty(cartypeName) || "null".equals(cartypeName)) {
                                cartypeName = "";
                            }
                            if (TextUtils.isEmpty(cartypeNum) || "null".equals(cartypeNum)) {
                                cartypeNum = "1";
                            }
                            if (i == orderCarinfoListBeans.size() - 1) {
                                str = str + cartypeName + "*" + cartypeNum;
                            } else {
                                str = str + cartypeName + "*" + cartypeNum + ";";
                            }
                        }
                    }
                    carNosText.setText(str);
                } else if (TextUtils.equals(selectCarType, "BRAND_MODEL")) {
                    // Brand and model are glued together with no space before *count. Brand "B",
                    // model "M" and count "3" give "BM*3", and a missing count gives "BM*1".
                    String str = "";
                    if (orderCarinfoListBeans != null) {
                        for (int i = 0; i < orderCarinfoListBeans.size(); i++) {
                            String brandName = orderCarinfoListBeans.get(i).getBrandName();//品牌
                            String modelName = orderCarinfoListBeans.get(i).getModelName();//车型
                            String modelNum = orderCarinfoListBeans.get(i).getModelNum();//数量
                            if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                                brandName = "";
                            }
                            if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                                modelName = "";
                            }
                            if (TextUtils.isEmpty(modelNum) || "null".equals(modelNum)) {
                                modelNum = "1";
                            }

                            if (i == orderCarinfoListBeans.size() - 1) {
                                str = str + brandName + modelName + "*" + modelNum;
                            } else {
                                str = str + brandName + modelName + "*" + modelNum + ";";
                            }

                        }
                    }
                    carNosText.setText(str);
                }
            }

            List<OrderDriverInfoListBean> orderDriverInfoListBeens = JsonUtils.fromJson(jsonMap.get("orderDriverInfoList") != null ? jsonMap.get("orderDriverInfoList").toString() : "", new TypeToken<List<OrderDriverInfoListBean>>() {
            });
            // Driver names are joined with the denghao string resource, not ";". A single driver
            // with a null name yields the text "null", which the check below treats as empty, so
            // the row is hidden.
            String str = "";
            if (orderDriverInfoListBeens != null && orderDriverInfoListBeens.size() != 0) {
                for (int i = 0; i < orderDriverInfoListBeens.size(); i++) {

                    if (i == orderDriverInfoListBeens.size() - 1) {
                        str = str + orderDriverInfoListBeens.get(i).getDriverName();
                    } else {
                        str = str + orderDriverInfoListBeens.get(i).getDriverName() + getString(R.string.denghao);
                    }
                }
            }
            if (!TextUtils.isEmpty(str) && !TextUtils.equals("null", str)) {
                driversLayout.setVisibility(View.VISIBLE);
            } else {
                driversLayout.setVisibility(View.GONE);
            }
            driversText.setText(str);
            //开始时间
            String startTime = jsonMap.get("startTime").toString();
            if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                startDateText.setText(startTime);
            } else {
                startDateText.setText(getResources().getString(R.string.nullstr));
            }
            //结束时间
            String endTime = jsonMap.get("endTime").toString();
            if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                endDateText.setText(endTime);
            } else {
                endDateText.setText(getResources().getString(R.string.nullstr));
            }
            //申请人
            String applyUserRealName = jsonMap.get("applyUserRealName").toString();
            if (!TextUtils.isEmpty(applyUserRealName) && !"null".equals(applyUserRealName)) {
                userPersonText.setText(applyUserRealName);
            } else {
                userPersonText.setText("");
            }
            //电话号码
            jsonMap.get("applyUserPhone").toString();
            //职工号
            String applyUserJobNo = (String) jsonMap.get("applyUserJobNo");
            if (!TextUtils.isEmpty(applyUserJobNo) && !"null".equals(applyUserJobNo)) {
                String jobNo = getString(R.string.leftbracket) + getString(R.string.gonghao) + applyUserJobNo +getString(R.string.rightbracket);
                jobNoText.setText(jobNo);
            }

            //orderUserList：userOrganName 用户机构，boolContact、boolLeader 为 YES 或 NO
            List<OrderUserBean> orderUserBeens = JsonUtils.fromJson(jsonMap.get("orderUserList").toString(), new TypeToken<List<OrderUserBean>>() {
            });
            if (orderUserBeens != null && orderUserBeens.size() != 0) {
                for (int i = orderUserBeens.size() - 1; i >= 0; i--) {
                    String usceOrganName = "";
                    OrderUserBean orderUserBean = orderUserBeens.get(i);
                    if (orderUserBean != null) {
                        usceOrganName = orderUserBeens.get(i).getUserOrganName();
                    }

                    // A user who is both leader and contact uses the combined format string in the
                    // leader view. The organisation is appended in brackets only when it is not
                    // empty.
                    if ("YES".equals(orderUserBeens.get(i).getBoolContact()) && "YES".equals(orderUserBeens.get(i).getBoolLeader())) {
                        if (!JsonUtils.isEmpty(usceOrganName)) {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_and_primary_contact_people), StringDisplayUtil.displayName(orderUserBean.getUserRealName())) +
                                    getString(R.string.leftbracket) + usceOrganName + getString(R.string.rightbracket));
                        } else {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_and_primary_contact_people), StringDisplayUtil.displayName(orderUserBean.getUserRealName())));
                        }
                        tvTeamLeading.setVisibility(View.VISIBLE);
                        if (orderUserBean != null) {
                            orderUserBeens.remove(orderUserBean);
                        }
                    } else if (!"YES".equals(orderUserBeens.get(i).getBoolContact()) && "YES".equals(orderUserBeens.get(i).getBoolLeader())) {
                        if (!JsonUtils.isEmpty(usceOrganName)) {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_people), StringDisplayUtil.displayName(orderUserBean.getUserRealName())) +
                                    getString(R.string.leftbracket) + usceOrganName + getString(R.string.rightbracket));
                        } else {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_people), StringDisplayUtil.displayName(orderUserBean.getUserRealName())));
                        }
                        tvTeamLeading.setVisibility(View.VISIBLE);
                        if (orderUserBean != null) {
                            orderUserBeens.remove(orderUserBean);
                        }
                    } else if ("YES".equals(orderUserBeens.get(i).getBoolContact()) && !"YES".equals(orderUserBeens.get(i).getBoolLeader())) {
                        if (!JsonUtils.isEmpty(usceOrganName)) {
                            tvPrimaryContact.setText(String.format(getResources().getString(R.string.primary_contact_people), StringDisplayUtil.displayName(orderUserBean.getUserRealName())) +
                                    getString(R.string.leftbracket) + usceOrganName + getString(R.string.rightbracket));
                        } else {
                            tvPrimaryContact.setText(String.format(getResources().getString(R.string.primary_contact_people), StringDisplayUtil.displayName(orderUserBean.getUserRealName())));
                        }
                        tvPrimaryContact.setVisibility(View.VISIBLE);
                        if (orderUserBean != null) {
                            orderUserBeens.remove(orderUserBean);
                        }
                    }
                }
            }

            //用车人
            String userCarPerson = "";
            if (orderUserBeens != null && orderUserBeens.size() != 0) {
                for (int i = 0; i < orderUserBeens.size(); i++) {
                    if (i == orderUserBeens.size() - 1) {
                        if (TextUtils.isEmpty(orderUserBeens.get(i).getUserJobNo()) || TextUtils.equals("null", orderUserBeens.get(i).getUserJobNo())) {
                            userCarPerson = userCarPerson + orderUserBeens.get(i).getUserRealName();
                        } else {
                            userCarPerson = userCarPerson + orderUserBeens.get(i).getUserRealName() + getString(R.string.leftbracket) + getString(R.string.gonghao) + orderUserBeens.get(i).getUserJobNo() + getString(R.string.rightbracket);
                        }
                    } else {
                        if (TextUtils.isEmpty(orderUserBeens.get(i).getUserJobNo()) || TextUtils.equals("null", orderUserBeens.get(i).getUserJobNo())) {
                            userCarPerson = userCarPerson + orderUserBeens.get(i).getUserRealName() + ";";
                        } else {
                            userCarPerson = userCarPerson + orderUserBeens.get(i).getUserRealName() + getString(R.string.leftbracket) + getString(R.string.gonghao) + orderUserBeens.get(i).getUserJobNo() + getString(R.string.rightbracket) + ";";
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(userCarPerson) || "null".equals(userCarPerson)) {
                userCarPersonText.setText("");
                userCarPersonText.setVisibility(View.GONE);
            } else {
                userCarPersonText.setText(userCarPerson);
                userCarPersonText.setVisibility(View.VISIBLE);
            }


            //陪同人数
            String num = "" + jsonMap.get("num").toString();
            if (!TextUtils.isEmpty(num) && !"null".equals(num)) {
                userPersonNumText.setText(num + getResources().getString(R.string.ren));
            } else {
                userPersonNumText.setText("");
            }
            //用车数量
            String times = jsonMap.get("times").toString();
            if (!TextUtils.isEmpty(times) && !"null".equals(times)) {
                useCarDataText.setText(times);
            } else {
                useCarDataText.setText("");
            }
            //用车范围
            Map<String, Object> scopeMap = JsonUtils.parseMap(scopeEnumMapJson);
            String scopeVar = jsonMap.get("scope").toString();
            String scope = "";
            if (scopeMap != null && scopeMap.get(scopeVar) != null) {
                scope = scopeMap.get(scopeVar).toString();
            }
            if (!TextUtils.isEmpty(scope) && !"null".equals(scope)) {
                carUserSpacesText.setText(scope);
            } else {
                carUserSpacesText.setText("");
            }
            //用车类型
            Map<String, Object> typeMaps = JsonUtils.parseMap(typeEnumMapJson);
            String type = "";
            // When "type" is absent the label is left unchanged, and the flight and train block
            // below reads it as the text "null" and hides its row.
            if (jsonMap.get("type") != null) {
                String typeVar = jsonMap.get("type").toString();
                if (typeMaps != null && typeMaps.get(typeVar) != null) {
                    type = typeMaps.get(typeVar).toString();
                }
                if (!TextUtils.isEmpty(type) && !"null".equals(type)) {
                    useCarTypeText.setText(type);
                } else {
                    useCarTypeText.setText("");
                }
            }
            //用车事由
            String reason = jsonMap.get("reason").toString();
            if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                reasonText.setText(reason);
            } else {
                reasonText.setText("");
            }

            //申请备注
            String note = (String) jsonMap.get("note");
            if (!TextUtils.isEmpty(note) && !"null".equals(note)) {
                noteText.setText(note);
            } else {
                noteText.setText("");
            }

            //航班、列车号码
            String flyTrain = jsonMap.get("flightTrainNumber").toString();
            String carType = String.valueOf(jsonMap.get("type"));
            //"AIRPORTPICKUPUSECAR" 接机用车,"STATIONPICKUPUSECAR" 接站用车,"AIRPORTSENDUSECAR" 送机用车,"STATIONSENDUSECAR" 送站用车

            if ("AIRPORTPICKUPUSECAR".equals(carType) || "AIRPORTSENDUSECAR".equals(carType)) {
                //"AIRPORTPICKUPUSECAR" 接机用车
                //"AIRPORTSENDUSECAR" 送机用车
                tv_fly_train.setText(getString(R.string.xuantian5));
                if (TextUtils.isEmpty(flyTrain) || TextUtils.equals("null", flyTrain)) {
                    fly_train.setText(getString(R.string.nullstr));
                } else {
                    fly_train.setText(flyTrain);
                }
                ll_fly_train.setVisibility(View.VISIBLE);
            } else if ("STATIONPICKUPUSECAR".equals(carType) || "STATIONSENDUSECAR".equals(carType)) {
                //"STATIONPICKUPUSECAR" 接站用车
                //"STATIONSENDUSECAR" 送站用车
                tv_fly_train.setText(getString(R.string.xuantian4));
                if (TextUtils.isEmpty(flyTrain) || TextUtils.equals("null", flyTrain)) {
                    fly_train.setText(getString(R.string.nullstr));
                } else {
                    fly_train.setText(flyTrain);
                }
                ll_fly_train.setVisibility(View.VISIBLE);
            } else {
                //其他类型
                ll_fly_train.setVisibility(View.GONE);
            }

            // 上车地点
            Map<String, Object> orderAddressMap = JsonUtils.parseMap(jsonMap.get("upOrderAddressDTO").toString());

            String upAddress = "";
            if (orderAddressMap != null) {
                upAddress = orderAddressMap.get("address").toString();
            }
            if (!TextUtils.isEmpty(upAddress)) {
                upLocationText.setText(upAddress);
            } else {
                upLocationText.setText(getString(R.string.nullstr));
            }

            //下车地点
            Map<String, Object> downAddressMap = JsonUtils.parseMap(jsonMap.get("downOrderAddressDTO").toString());

            String downAddress = "";
            if (downAddressMap != null) {
                downAddress = downAddressMap.get("address").toString();
            }
            if (!TextUtils.isEmpty(downAddress)) {
                downLocationText.setText(downAddress);
            } else {
                downLocationText.setText(getString(R.string.nullstr));
            }


            //途经地点
            List<ApplyAddressBean> viaOrderAddressDTOs = JsonUtils.fromJson(jsonMap.get("viaOrderAddressDTOList").toString(), new TypeToken<List<ApplyAddressBean>>() {
            });
            String viaAddress = "";
            if (viaOrderAddressDTOs != null) {
                for (int i = 0; i < viaOrderAddressDTOs.size(); i++) {
                    if (i == viaOrderAddressDTOs.size() - 1) {
                        viaAddress = viaAddress + viaOrderAddressDTOs.get(i).getAddress();
                    } else {
                        viaAddress = viaAddress + viaOrderAddressDTOs.get(i).getAddress() + ";";
                    }
                }
            }
            if (!TextUtils.equals(viaAddress, "") && !TextUtils.equals(viaAddress, "null")) {
                viaPlaceLayout.setVisibility(View.VISIBLE);
            } else {
                viaPlaceLayout.setVisibility(View.GONE);
            }
            viaLocationText.setText(viaAddress);


            //往返
            String isComeBack = (String) jsonMap.get("isComeBack");
            if (!TextUtils.isEmpty(isComeBack) && !TextUtils.equals(isComeBack, "null") && TextUtils.equals("YES", isComeBack)) {
                wfText.setText(getString(R.string.wangfang));
                wfText.setTextColor(getResources().getColor(R.color.c1));
            } else {
                wfText.setText(getString(R.string.dancheng));
                wfText.setTextColor(getResources().getColor(R.color.c1));
            }

            //是否配备司机
            String isNeedDriver = (String) jsonMap.get("isNeedDriver");
            LogUtils.logJson("mzkml", isNeedDriver + "pebeiDriverStr");
            if (!TextUtils.isEmpty(isNeedDriver) && !TextUtils.equals(isNeedDriver, "null") && TextUtils.equals("YES", isNeedDriver)) {
                peibeiDriverLayout.setVisibility(View.VISIBLE);
                peibeiDriverText.setText(getString(R.string.shi));
                peibeiDriverText.setTextColor(getResources().getColor(R.color.c1));
            } else if (!TextUtils.isEmpty(isNeedDriver) && !TextUtils.equals(isNeedDriver, "null") && TextUtils.equals("NO", isNeedDriver)) {
                peibeiDriverLayout.setVisibility(View.VISIBLE);
                peibeiDriverText.setText(getString(R.string.fou));
                peibeiDriverText.setTextColor(getResources().getColor(R.color.c8));
            } else {
                peibeiDriverLayout.setVisibility(View.GONE);
            }


            //领导审批
            checkHelper.showInfo(jsonMap, this, true, true);
            // The applicant image grid is shown only when applyImgList gave at least one entry.
            if (imageList != null && imageList.size() != 0) {
                picLayout.setVisibility(View.VISIBLE);
                ActivityNavigator.getInstance().showImageDetailGrid(this, imageList, picGridView);
            } else {
                picLayout.setVisibility(View.GONE);
            }


            //申请单状态
            String dispatchCheckStatusStr = (String) jsonMap.get("dispatchCheckStatus");
            //层级
            String changeLevelStr = (String) jsonMap.get("checkLevel");
            if (!TextUtils.isEmpty(dispatchCheckStatusStr) && !TextUtils.equals("null", dispatchCheckStatusStr)) {
                if (TextUtils.equals(dispatchCheckStatusStr, "SUCCESS")) {
                    //申请成功
                    applyStatusText.setText(getString(R.string.oil_pass_shenhe));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_approved);

                } else if (TextUtils.equals(dispatchCheckStatusStr, "CONSUMER_CANCEL")) {
                    //消费者取消
                    applyStatusText.setText(getString(R.string.cancel));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_cancel);
                } else if (TextUtils.equals(dispatchCheckStatusStr, "REJECT")) {
                    //退回
                    applyStatusText.setText(getString(R.string.sendback3));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_back);
                } else if (TextUtils.equals(dispatchCheckStatusStr, "CHECKING")) {
                    //待审核
                    if (!TextUtils.isEmpty(changeLevelStr) && !TextUtils.equals("null", changeLevelStr)) {
                        if (TextUtils.equals(changeLevelStr, "1")) {
                            applyStatusText.setText(getString(R.string.checking_one));
                            stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                        } else if (TextUtils.equals(changeLevelStr, "2")) {
                            applyStatusText.setText(getString(R.string.checking_two));
                            stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                        } else if (TextUtils.equals(changeLevelStr, "3")) {
                            applyStatusText.setText(getString(R.string.checking_three));
                            stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                        }
                    }
                }
            }
            // The page is revealed only after every step above succeeds.
            rootLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }

    }

    /**
     * Unregisters from EventBus to balance the registration in onCreate. Without it, the default
     * bus would keep this destroyed activity as a subscriber.
     */
    @Override
    protected void onDestroy() {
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

    /**
     * Routes taps by view id. The attachment row opens fileList or shows a toast when it is empty,
     * the back button finishes the screen, and the right icon toggles the more-menu.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_attach) {
            if (fileList != null && fileList.size() != 0) {
                ActivityNavigator.getInstance().openAttachList(this, fileList);
            } else {
                showToast(R.string.nodatanowattach);
            }
        } else if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.acitionbar_right_image) {
            showMoreMenu();
        }
    }

    /**
     * After the base handling, opens the message board for this application. Nothing opens when
     * idenNo is empty by JsonUtils.isEmpty.
     */
    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        if (!JsonUtils.isEmpty(idenNo)) {
            OrderDetailMessageBoardActivity.start(this, idenNo);
        }
    }

    @Override
    public void onActionListClick() {
        super.onActionListClick();
        openOperationLog();
    }

    /**
     * Hands idenNo to the popup before toggling it, anchored on the right icon. When the base
     * class has no presenter, the method does nothing.
     */
    private void showMoreMenu() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessage(idenNo);
            messageBoardPresenter.togglePopup(rightImage);
        }
    }

    /**
     * Passes orderId together with isDiaodu=true to the operation-log screen. The local intent
     * shadows the intent field.
     */
    private void openOperationLog() {
        Intent intent = new Intent(this, NewOrderCZJLActivity.class);
        Bundle sBundle = new Bundle();
        sBundle.putString("orderId", orderId);
        sBundle.putBoolean("isDiaodu", true);
        intent.putExtras(sBundle);
        startActivity(intent);
    }

}
