/*
 * Shows the detail of one already-reviewed travel application: its applicant, passengers, times,
 * reason, places, attachments, review remarks and images, signatures, status and assigned car.
 * start() passes idenNo and applyId as extras, and onCreate binds the views, reads those extras
 * and posts one detail request keyed by applyId. The request callback splits the returned model
 * into logs, image lists, signatures, a car list and base info, and hands them to showCheckInfo,
 * the signature helper and showApplyInfo in that order. showApplyInfo stores orderId and
 * applyType, which the track button later sends to the track request. The screen subscribes to
 * EventBus between onCreate and onDestroy and closes itself when a NewCheckFinishEvent arrives.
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

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewTraceBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.SignPicHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.check.bean.UseCarDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绿色出行已审核申请的详情Activity
 */
public class GreenTravelCarHasCheckedActivity extends BaseDetailActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    private Button backButton;
    /**
     * 正文布局
     */
    private RelativeLayout contentLayout;
    private TextView reasonText, applyNoText, startDateText, endDateText, applyUserText;
    private TextView applyStatusText, carNoText, driverText, destinationText;
    private Intent intent;
    private TextView checkLabel;
    /**
     * applyId and idenNo both come from the launching intent. applyId keys the detail request, and
     * idenNo is shown as the application number and handed to the message board, the share popup
     * and the track list screen.
     */
    private String applyId, idenNo;
    private AlwaysMarqueeTextView carUserText;
    private LinearLayout useCarInfoLayout, picLayout, allLayout, checkMsgLayout,
            picCheckLayout;
    private ImageView stateImage, rightImage;
    private RelativeLayout trackLayout;
    private NoScrollGridView picGrid, checkPicGrid;
    private AlwaysMarqueeTextView checkMessageText;
    /**
     * Stays empty until the detail response fills it from "applyType". A missing key yields null
     * through the cast, and whatever value is held is sent with the track request.
     */
    private String applyType = "";
    /**
     * Filled in the detail callback before showApplyInfo runs, and read there to decide whether
     * the applicant's picture grid is shown.
     */
    private List<ImageDetailBean> applyImages = new ArrayList<ImageDetailBean>();

    /**
     * Stays empty unless the first car of the response carries an order id; showTrack refuses to
     * query while it is empty.
     */
    private String orderId = "";

    /**
     * bindViews is called in initMessageBoard, before the detail callback calls showSignPics on
     * this helper.
     */
    private SignPicHelper signHelper = new SignPicHelper();

    /**
     * 启动页面
     */
    public static void start(Context context, String idenNo, String applyId) {
        // The extra keys "idenNo" and "applyId" must match the ones loadIntentExtras reads back.
        Intent intent = new Intent(context, GreenTravelCarHasCheckedActivity.class);
        intent.putExtra("idenNo", idenNo);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because
        // Android only accepts feature requests before content is added. The flag is cleared so
        // the base onCreate already sees it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_easy_new_green_travel_car_status_completed);
        // Pairs with the unregister in onDestroy; without it onReceiveEvent is never delivered.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // The order matters: views are bound first, then loadIntentExtras writes into applyNoText,
        // and then the request whose callback fills the other views.
        initMessageBoard();
        loadIntentExtras();
        loadApplyDetail();
    }

    /**
     * Runs on the main thread, and any non-null NewCheckFinishEvent closes this screen, whatever
     * its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    private void initMessageBoard() {
        backButton = (Button) findViewById(R.id.btn_title_back);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_all);
        applyNoText = (TextView) findViewById(R.id.applyno);
        startDateText = (TextView) findViewById(R.id.startDate1);
        endDateText = (TextView) findViewById(R.id.endData);
        applyUserText = (TextView) findViewById(R.id.userperson);
        carUserText = (AlwaysMarqueeTextView) findViewById(R.id.usercarperson);
        reasonText = (TextView) findViewById(R.id.reason);
        destinationText = (TextView) findViewById(R.id.tv_destination);
        trackLayout = (RelativeLayout) findViewById(R.id.rl_guiji);
        picLayout = (LinearLayout) findViewById(R.id.ll_pic);
        picGrid = (NoScrollGridView) findViewById(R.id.picgridView);
        backButton.setOnClickListener(GreenTravelCarHasCheckedActivity.this);
        trackLayout.setOnClickListener(GreenTravelCarHasCheckedActivity.this);
        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        // From KITKAT on, the outer layout gets new params with full width, wrapped height and a
        // top margin equal to the status bar height. These replace whatever params the layout file
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(GreenTravelCarHasCheckedActivity.this), 0, 0);
            allLayout.setLayoutParams(params);
        }
        useCarInfoLayout = (LinearLayout) findViewById(R.id.ll_use_car_info);
        driverText = (TextView) findViewById(R.id.tv_driver);
        carNoText = (TextView) findViewById(R.id.tv_carno);
        // The body stays hidden until showApplyInfo reaches its last step without an exception.
        contentLayout.setVisibility(View.GONE);
        picCheckLayout = (LinearLayout) findViewById(R.id.ll_pic_check);
        checkPicGrid = (NoScrollGridView) findViewById(R.id.picgridView_check);
        checkMessageText = (AlwaysMarqueeTextView) findViewById(R.id.tv_check_message);
        checkMsgLayout = (LinearLayout) findViewById(R.id.ll_check_msg);
        checkLabel = (TextView) findViewById(R.id.tv_check);
        signHelper.bindViews(GreenTravelCarHasCheckedActivity.this);
        applyStatusText = (TextView) findViewById(R.id.tv_apply_status);
        stateImage = (ImageView) findViewById(R.id.iv_state);
        rightImage = (ImageView) findViewById(R.id.acitionbar_right_image);
        // The right image depends only on isMessageBoardSupported, while the board visibility
        // below also turns on when isMessageBoardEnabled alone is true.
        if (CommonUtils.isMessageBoardSupported()) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
        rightImage.setOnClickListener(GreenTravelCarHasCheckedActivity.this);
        // The presenter comes from the base class and may be null. When present, share and the
        // action list are always hidden here.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setShareVisible(false);
            messageBoardPresenter.setActionListVisible(false);
            if (CommonUtils.isMessageBoardSupported() || CommonUtils.isMessageBoardEnabled()) {
                messageBoardPresenter.setMessageBoardVisible(true);
            } else {
                messageBoardPresenter.setMessageBoardVisible(false);
            }
        }
    }

    /**
     * 加载界面跳转数据
     */
    private void loadIntentExtras() {
        intent = getIntent();
        // Without an intent, idenNo and applyId stay null. Concatenating a null idenNo with ""
        // displays the text "null".
        if (intent != null) {
            idenNo = intent.getStringExtra("idenNo");
            applyId = intent.getStringExtra("applyId");
            applyNoText.setText(idenNo + "");
        }
    }

    /**
     * 明细
     */
    private void loadApplyDetail() {
        // The callback runs once the response arrives. Comparing the constant first means a
        // missing "result" takes the else branch instead of throwing.
        HttpRequestTask2 task = new HttpRequestTask2(GreenTravelCarHasCheckedActivity.this, null);
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        task.setRequestMode(0);
        task.setOnResultListener(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> retMap, Map<String, String> errorMessageMap) {
                if ("success".equals((String) retMap.get("result"))) {
                    // The log, car list and base info fields are converted with toString, while
                    // the apply images, check images and signatures are read by cast and are
                    // expected to arrive as JSON strings.
                    Map<String, Object> modelMap = JsonUtils.jsonToMap(retMap.get("model").toString());

                    String logJson = modelMap.get("logList").toString();
                    String imgUrlJson = (String) modelMap.get("applyImgList");
                    String checkImgUrlJson = (String) modelMap.get("checkImgList");
                    String signJson = (String) modelMap.get("checkSignList");
                    String useCarListJson = modelMap.get("orderCarDTOList").toString();
                    String applyBaseJson = modelMap.get("applyBaseDTO").toString();
                    TypeToken<List<UseCarDetailBean>> listTypeToken = new TypeToken<List<UseCarDetailBean>>() {
                    };
                    TypeToken<List<ImageDetailBean>> imageDetailToken = new TypeToken<List<ImageDetailBean>>() {
                    };
                    List<UseCarDetailBean> carList = JsonUtils.fromJson(useCarListJson, listTypeToken);
                    List<ImageDetailBean> applyImgList = JsonUtils.fromJson(imgUrlJson, imageDetailToken);
                    // Only a non-empty list is appended. showApplyInfo reads applyImages later in
                    // this same callback, so this must come before it.
                    if (applyImgList != null && applyImgList.size() != 0) {
                        applyImages.addAll(applyImgList);
                    }
                    //处理并显示审核信息(包含审核退回)
                    showCheckInfo(checkImgUrlJson, logJson, true);
                    //加载处理审批数据
                    signHelper.showSignPics(signJson, GreenTravelCarHasCheckedActivity.this);

                    //处理申请信息
                    Map<String, Object> applyBaseMap = JsonUtils.jsonToMap(applyBaseJson);
                    // showApplyInfo is the step that finally reveals the body layout.
                    showApplyInfo(applyBaseMap, carList);

                } else {
                    // On any result other than "success", the server's message is shown and the
                    // body stays hidden.
                    showToast(retMap.get("message").toString());
                }
            }
        });
        // The only parameter is applyId; a null applyId is put into the map as is.
        task.execute(ApiUrls.applyDetailUrl, params);
    }
    /**
     * 处理并显示审核信息
     * @param checkImgUrlJson     已审核的图片
     * @param logJson             申请状态变更记录Json
     * @param isIncludeSendBack   是否包含审核退回
     */
    private void showCheckInfo(String checkImgUrlJson, String logJson, boolean isIncludeSendBack) {
        //解析并处理审核信息
        TypeToken<List<NewOrderLogBean>> logToken = new TypeToken<List<NewOrderLogBean>>() {};
        // Collects the remarks of matching log entries, each followed by ";".
        String checkDesc = "";
        List<NewOrderLogBean> logList = JsonUtils.fromJson(logJson, logToken);
        if(logList != null && logList.size() != 0) {
            for (int i = 0; i < logList.size(); i ++) {
                // Entries with an empty type, or a type that is the literal text "null", are
                // skipped before matching.
                if(!TextUtils.isEmpty(logList.get(i).getType()) && !TextUtils.equals("null", logList.get(i).getType())){
                    // A CHECK entry always matches. A REJECT entry matches only when
                    // isIncludeSendBack is true and its logType is "apply". For example, CHECK
                    // "ok", REJECT/apply "redo" and REJECT/other "x" give "ok;redo;".
                    if (TextUtils.equals(logList.get(i).getType(), "CHECK") || (isIncludeSendBack && TextUtils.equals(logList.get(i).getType(), "REJECT") && !JsonUtils.isNullOrEmpty(logList.get(i).getLogType()) && TextUtils.equals("apply", logList.get(i).getLogType()))) {
                        //审核
                        if(!TextUtils.isEmpty(logList.get(i).getRemark()) && !TextUtils.equals("null", logList.get(i).getRemark())) {
                            checkDesc += logList.get(i).getRemark() + ";";
                        }
                    }
                }
            }
        }
        if(!TextUtils.isEmpty(checkDesc) && !TextUtils.equals("null", checkDesc)) {
            // Every appended remark ends with ";", so dropping the last character turns "ok;redo;"
            // into "ok;redo".
            checkDesc = checkDesc.substring(0, checkDesc.length() - 1);
            checkMessageText.setText(checkDesc);
            checkMsgLayout.setVisibility(View.VISIBLE);
        } else {
            // The placeholder text is set, but the row is hidden anyway.
            checkMessageText.setText(getString(R.string.wu));
            checkMsgLayout.setVisibility(View.GONE);
        }
        //解析处理审核图片
        TypeToken<List<ImageDetailBean>> imageToken = new TypeToken<List<ImageDetailBean>>() {
        };
        //只保留图片格式的文件
        List<ImageDetailBean> checkImages = JsonUtils.fromJson(checkImgUrlJson, imageToken);
        // Keeps only entries whose URL is non-empty and ends in an image suffix.
        List<ImageDetailBean> images = new ArrayList<ImageDetailBean>();
        if(checkImages != null && checkImages.size() != 0) {
            for (int i = 0; i < checkImages.size(); i++) {
                ImageDetailBean bean = checkImages.get(i);
                String imgUrl = bean.getImgUrl();
                if(!JsonUtils.isNullOrEmpty(imgUrl)) {
                    // The suffix match ignores case, so "a.JPG" is shown. Non-image
                    // attachments are never shown in the check grid.
                    if (imgUrl.toLowerCase(Locale.ROOT).endsWith("jpg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("png") || imgUrl.toLowerCase(Locale.ROOT).endsWith("jpeg") || imgUrl.toLowerCase(Locale.ROOT).endsWith("bmp") || imgUrl.toLowerCase(Locale.ROOT).endsWith("gif")) {
                        images.add(bean);
                    }
                }
            }
        }
        // The label appears only when at least one image survived the filter; the grid itself is
        // filled by ActivityNavigator.
        if(images.size() != 0) {
            checkLabel.setVisibility(View.VISIBLE);
            ActivityNavigator.getInstance().showImageDetailGrid(GreenTravelCarHasCheckedActivity.this, images, checkPicGrid);
        } else {
            checkLabel.setVisibility(View.GONE);
        }
        // The whole check block is hidden only when there is neither a remark nor an image.
        // Otherwise only the empty part was hidden above.
        if(JsonUtils.isNullOrEmpty(checkDesc) && images.size() == 0) {
            if (picCheckLayout != null) {
                picCheckLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 显示申请信息
     *
     * @param carList  车辆列表
     */
    private void showApplyInfo(Map<String, Object> modelMap, List<UseCarDetailBean> carList) {
        // Any exception, for example toString on a missing key such as "startTime", lands in the
        // catch. The toast is shown there, and the body stays hidden because the final
        // setVisibility is skipped.
        try {
            Object obj;
            String orderRemark = "";
            obj = modelMap.get("startTime");
            String startTime = obj.toString();
            // The literal text "null", which the JSON conversion can produce for absent values, is
            // treated like an empty value and shown as the nullstr resource.
            if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                startDateText.setText(startTime);
            } else {
                startDateText.setText(getResources().getString(R.string.nullstr));
            }

            obj = modelMap.get("endTime");
            String endTime = obj.toString();
            if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                endDateText.setText(endTime);
            } else {
                endDateText.setText(getResources().getString(R.string.nullstr));
            }

            // 申请人

            String userRealName = StringDisplayUtil.orEmpty((String) modelMap.get("applyUserRealName"));
            String userJobNo = (String) modelMap.get("applyUserJobNo");
            String organName = (String) modelMap.get("deptName");
            // Brackets hold the department and job number, or whichever one exists. For example,
            // name "A", department "Ops" and job number "07" give "A" + leftbracket + "Ops" +
            // douhao + gonghao + "07" + rightbracket.
            if (!JsonUtils.isNullOrEmpty(organName) && !JsonUtils.isNullOrEmpty(userJobNo)) {
                userRealName += getString(R.string.leftbracket) + organName + getString(R.string.douhao)
                        + getString(R.string.gonghao) + userJobNo + getString(R.string.rightbracket);
            } else if (!JsonUtils.isNullOrEmpty(userJobNo)) {
                userRealName += getString(R.string.leftbracket) + getString(R.string.gonghao) + userJobNo + getString(R.string.rightbracket);
            } else if (!JsonUtils.isNullOrEmpty(organName)) {
                userRealName += getString(R.string.leftbracket) + organName + getString(R.string.rightbracket);
            }
            // The combined applicant string is set with no drawable.
            CommonUtils.setTextWithDrawable(userRealName, applyUserText, null, false);
            obj = modelMap.get("applyUserList");
            String carUse = "";
            String carUserlist = obj.toString();
            TypeToken<List<ApplyUserBean>> tempToken = new TypeToken<List<ApplyUserBean>>() {
            };
            // Passengers are formatted like the applicant and joined by the fenhao resource. The
            // last one gets no separator, so two passengers give "P1(...)" + fenhao + "P2(...)".
            List<ApplyUserBean> carUserBeen = JsonUtils.fromJson(carUserlist, tempToken);
            if (carUserBeen != null && carUserBeen.size() != 0) {
                for (int i = 0; i < carUserBeen.size(); i++) {
                    String carUserName = carUserBeen.get(i).getUserRealName();
                    String carUserJobNo = carUserBeen.get(i).getUserJobNo();
                    String carOrganName = carUserBeen.get(i).getUserOrganName();
                    String douhaotemp = getString(R.string.fenhao);
                    // Clears the separator for the final entry, so nothing trails the last
                    // passenger.
                    if (i == carUserBeen.size() - 1) {
                        douhaotemp = "";
                    }
                    if (!JsonUtils.isNullOrEmpty(carOrganName) && !JsonUtils.isNullOrEmpty(carUserJobNo)) {
                        carUse += carUserName + getString(R.string.leftbracket) + carOrganName + getString(R.string.douhao)
                                + getString(R.string.gonghao) + carUserJobNo + getString(R.string.rightbracket) + douhaotemp;
                    } else if (!JsonUtils.isNullOrEmpty(carOrganName)) {
                        carUse += carUserName + getString(R.string.leftbracket) + carOrganName + getString(R.string.rightbracket) + douhaotemp;
                    } else if (!JsonUtils.isNullOrEmpty(carUserJobNo)) {
                        carUse += carUserName + getString(R.string.leftbracket) + getString(R.string.gonghao) + carUserJobNo + getString(R.string.rightbracket) + douhaotemp;
                    } else {
                        carUse += carUserName + douhaotemp;
                    }
                }

            }

            // An empty result, or the literal "null", clears the text instead of showing it.
            if (!TextUtils.isEmpty(carUse) && !"null".equals(carUse)) {
                carUserText.setText(carUse);
            } else {
                carUserText.setText("");
            }

            obj = modelMap.get("reason");
            String reason = obj.toString();
            if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                reasonText.setText(reason);
            } else {
                reasonText.setText("");
            }

            // Non-empty via-place addresses are joined with the denghao resource, which goes only
            // between entries. For example, "X", "" and "Y" give "X" + denghao + "Y".
            if (modelMap.get("viaPlaceList") != null) {
                TypeToken<List<ApplyAddressBean>> applyAddressToken = new TypeToken<List<ApplyAddressBean>>() {
                };
                List<ApplyAddressBean> viaPlaceList = JsonUtils.fromJson(modelMap.get("viaPlaceList").toString(), applyAddressToken);
                if (viaPlaceList != null && viaPlaceList.size() != 0) {
                    for (int i = 0; i < viaPlaceList.size(); i++) {
                        if(!JsonUtils.isNullOrEmpty(viaPlaceList.get(i).getAddress())) {
                            if (!TextUtils.isEmpty(orderRemark)) {
                                orderRemark += getString(R.string.denghao);
                            }
                            orderRemark += viaPlaceList.get(i).getAddress();
                        }

                    }
                }
            }
            // Empty when there are no via places or none has an address.
            destinationText.setText(orderRemark);

            // The grid uses the list gathered in the detail callback; without images the whole
            // picture section is hidden.
            if(applyImages != null && applyImages.size() != 0) {
                picLayout.setVisibility(View.VISIBLE);
                ActivityNavigator.getInstance().showImageDetailGrid(GreenTravelCarHasCheckedActivity.this, applyImages, picGrid);
            } else {
                picLayout.setVisibility(View.GONE);
            }

            //审核状态
            String flowStatus = (String)modelMap.get("flowStatus");
            String checkStatus = (String)modelMap.get("checkStatus");
            String outerFlowStatus = (String)modelMap.get("outerFlowStatus");

            // Maps flowStatus to a label and icon. Only SUCCESS also reveals the car info block,
            // and an unknown status leaves the label and icon as the layout set them.
            if(!TextUtils.isEmpty(flowStatus) && !TextUtils.equals("null", flowStatus)) {
                if(TextUtils.equals(flowStatus, "SUCCESS")) {
                    //通过
                    useCarInfoLayout.setVisibility(View.VISIBLE);
                    applyStatusText.setText(getString(R.string.oil_pass_shenhe));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_approved);
                } else if (TextUtils.equals(flowStatus, "CANCEL")) {
                    applyStatusText.setText(getString(R.string.cancel));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_cancel);
                } else if(TextUtils.equals(flowStatus, "REJECT")) {
                    applyStatusText.setText(getString(R.string.sendback3));
                    stateImage.setImageResource(R.drawable.car_easy_adudit_order_back);
                } else if(TextUtils.equals(flowStatus, "CHECKING")) {
                    // The NEWAPPLY outer status takes precedence over checkStatus while checking.
                    // The ONE, TWO and THREE steps differ only in their text and share one icon.
                    if(TextUtils.equals("NEWAPPLY", outerFlowStatus)) {
                        applyStatusText.setText(getString(R.string.waitingcheckorgan));
                        stateImage.setImageResource(R.drawable.car_easy_adudit_order_director);
                    } else if (!TextUtils.isEmpty(checkStatus) && !TextUtils.equals("null", checkStatus)){
                        if(TextUtils.equals(checkStatus, "ONE")) {
                            //正在审核第一个节点
                            applyStatusText.setText(getString(R.string.checking_one));
                            stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                        } else if(TextUtils.equals(checkStatus, "TWO")) {
                            //正在审核第二个节点
                            applyStatusText.setText(getString(R.string.checking_two));
                            stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                        } else if(TextUtils.equals(checkStatus, "THREE")) {
                            // 正在审核第三个节点
                            applyStatusText.setText(getString(R.string.checking_three));
                            stateImage.setImageResource(R.drawable.car_easy_adudit_order_first);
                        }
                    }
                }
            }
            // Stored for the track request, and null when the key is absent.
            applyType = (String) modelMap.get("applyType");
            // Only the first car is shown and supplies orderId. Without cars, orderId stays empty,
            // which later blocks the track query.
            if (carList != null && carList.size() != 0) {
                UseCarDetailBean bean = carList.get(0);
                if(bean != null) {
                    driverText.setText(StringDisplayUtil.orDefault(bean.getDriverUserRealName()));
                    carNoText.setText(StringDisplayUtil.orDefault(bean.getCarNo()));
                    orderId = bean.getOrderId();
                }
            } else {
                driverText.setText(StringDisplayUtil.orDefault(""));
                carNoText.setText(StringDisplayUtil.orDefault(""));
            }

            // Reached only when every step above succeeded.
            contentLayout.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the register in onCreate.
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
        // Dispatches on the three views that initMessageBoard registered with this listener.
        int id = view.getId();
        if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.rl_guiji) {
            //轨迹
            showTrack();
        } else if (id == R.id.acitionbar_right_image) {
            //分享
            showShareMenu();
        }
    }

    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        //留言板
        if(!JsonUtils.isNullOrEmpty(idenNo)) {
            OrderDetailMessageBoardActivity.start(this, idenNo);
        }
    }

    private void showShareMenu() {
        if (messageBoardPresenter != null) {
            // The presenter gets the application number before its popup is toggled, anchored at
            // the right image.
            messageBoardPresenter.setMessage(idenNo);
            messageBoardPresenter.togglePopup(rightImage);
        }
    }

    /**
     * 轨迹
     */
    private void showTrack() {
        // The car number is read back from the displayed text. When the car list was empty,
        // orderId is also empty, so the check stops here whatever placeholder text is displayed.
        final String carNo = carNoText.getText().toString().trim();
        if(JsonUtils.isNullOrEmpty(carNo) || JsonUtils.isNullOrEmpty(orderId)) {
            //没有车牌号或订单号不能查看轨迹
            showToast(getString(R.string.no_trace));
            return;
        }
        HttpRequestTask2 task = new HttpRequestTask2(GreenTravelCarHasCheckedActivity.this, null);
        Map<String, String> params = new HashMap<>();
        params.put("carNo", carNo);
        params.put("orderId", orderId);
        // applyType may be empty or null if the detail response has not set it.
        params.put("applyType", applyType);
        task.setRequestMode(0);
        task.setOnResultListener(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> retMap, Map<String, String> errorMessageMap) {
                // The model is parsed in two levels: "track" inside the model, then "gpslist"
                // inside the track map, which becomes the list of points.
                if (retMap.get("result").equals("success")) {
                    String modelJson = retMap.get("model").toString();
                    Map<String, Object> modelMap = JsonUtils.jsonToMap(modelJson);
                    Map<String, Object> trackMap = JsonUtils.jsonToMap(modelMap.get("track").toString());
                    TypeToken<List<NewTraceBean>> token = new TypeToken<List<NewTraceBean>>() {
                    };
                    List<NewTraceBean> traceList = JsonUtils.fromJson(trackMap.get("gpslist").toString(), token);
                    // An empty or unparsable point list counts as having no track, just like a
                    // failed result.
                    if (traceList == null || traceList.size() == 0) {
                        showToast(getString(R.string.no_trace));
                        return;
                    }

                    // The trace list screen gets a one-element list with this car number, together
                    // with idenNo, orderId and applyType.
                    ArrayList<String> carNos = new ArrayList<>();
                    carNos.add(carNo);
                    ActivityNavigator.getInstance().openCarTraceList(GreenTravelCarHasCheckedActivity.this, idenNo, orderId, applyType, carNos);
                } else {
                    showToast(getString(R.string.no_trace));
                }

            }
        });
        // The request carries carNo, orderId and applyType, which are checked above, except
        // applyType.
        task.execute(ApiUrls.trackByCarNoUrl, params);
    }
}
