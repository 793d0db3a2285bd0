/*
 * Displays one vehicle-use application for review, with reject and approve actions that both hand
 * off to NewCheckActivity. A caller opens it through start with the order number and the
 * application id. onCreate then looks up the views, reads those extras and requests the
 * application detail from the server. The response callback fills the check remarks, check
 * pictures, signature pictures and application fields, and the content area is revealed only after
 * that filling finishes without an exception. The screen stays registered on EventBus for its
 * whole life and closes itself when a NewCheckFinishEvent arrives.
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

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.SignPicHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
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

public class GreenTravelCarWaitCheckActivity extends BaseDetailActivity implements View.OnClickListener {
    /**
     * Holds the launching intent; only initIntentData reads it.
     */
    private Intent intent;
    private RelativeLayout contentLayout;
    /**
     * idenNo is the order number from the idenNo extra, shown as the application number and used
     * as the message-board key; applyId is sent with the detail request and passed on to both
     * check screens.
     */
    private String idenNo, applyId;
    //申请编号
    private TextView applyNoText;
    //出行开始时间
    private TextView startDateText;
    //出行结束时间
    private TextView endDateText;
    //申请人
    private TextView userPersonText;
    //乘车人
    private AlwaysMarqueeTextView userCarPersonText;
    //事由
    private TextView reasonText;
    //目的地点
    private TextView destinationText;
    //申请照片
    private LinearLayout picLayout;

    /**
     * Grid for the application pictures collected in imageList, shown inside picLayout by
     * fillApplyInfo.
     */
    private NoScrollGridView picGridView;
    //检查信息
    private LinearLayout checkMsgLayout;
    //检查照片
    private LinearLayout checkPicLayout;
    /**
     * Filled only when at least one check image URL passes the extension filter in showCheckInfo.
     */
    private NoScrollGridView checkPicGridView;
    /**
     * Shows the joined check remarks, or the wu string when there are none.
     */
    private AlwaysMarqueeTextView checkMessageText;
    /**
     * Visible only when there are check pictures to show.
     */
    private TextView checkLabel;
    /**
     * Both buttons open NewCheckActivity, each with its own URL and type.
     */
    private MiddleButton rejectButton, approveButton;
    private LinearLayout allLayout;
    /**
     * Anchor for the message-board popup; visible only when CommonUtils reports the board as
     * enabled.
     */
    private ImageView rightActionImage;

    private Button backButton;
    /**
     * Application pictures from the detail response. loadDetail fills it before fillApplyInfo
     * reads it, and appends to it rather than replacing it.
     */
    private List<ImageDetailBean> imageList = new ArrayList<>();

    /**
     * Must be bound to this activity's views, which initMessageBoard does, before the detail
     * callback calls showSignPics on it.
     */
    private SignPicHelper signHelper = new SignPicHelper();

    /**
     * The extra keys idenNo and applyId must match the ones initIntentData reads.
     */
    public static void start(Context context, String orderNo, String applyId) {
        Intent starter = new Intent(context, GreenTravelCarWaitCheckActivity.class);
        starter.putExtra("idenNo", orderNo);
        starter.putExtra("applyId", applyId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this call comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_easy_new_green_travel_car_status);
        // Registered here and unregistered in onDestroy, so a NewCheckFinishEvent can close the
        // screen at any point while it exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // The order matters: initMessageBoard looks up applyNoText, which initIntentData writes,
        // and initIntentData sets applyId, which loadDetail sends.
        initMessageBoard();
        initIntentData();
        loadDetail();
    }

    /**
     * Runs on the main thread, so finish is called from the UI thread wherever the event was
     * posted. Any non-null event closes the screen; its contents are not inspected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    private void initMessageBoard() {
        allLayout = findViewById(R.id.ll_all);
        // From KitKat on, the top margin is set to the status-bar height so the layout starts
        // below the status bar. These new parameters replace whatever the layout file gave ll_all.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams ll =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            ll.setMargins(0,StatusBarUtils.getStatusBarHeight(this),0,0);
            allLayout.setLayoutParams(ll);
        }
        contentLayout = (RelativeLayout) findViewById(R.id.rl_all);
        backButton = (Button) findViewById(R.id.btn_title_back);
        applyNoText = (TextView) findViewById(R.id.applyno);
        startDateText = (TextView) findViewById(R.id.startDate1);
        endDateText = (TextView) findViewById(R.id.endData);
        userPersonText = (TextView) findViewById(R.id.userperson);
        userCarPersonText = (AlwaysMarqueeTextView) findViewById(R.id.usercarperson);
        reasonText = (TextView) findViewById(R.id.reason);
        destinationText = (TextView) findViewById(R.id.tv_destination);
        picLayout = (LinearLayout) findViewById(R.id.ll_pic);
        picGridView = (NoScrollGridView) findViewById(R.id.picgridView);

        rejectButton = (MiddleButton) findViewById(R.id.jujue);
        approveButton = (MiddleButton) findViewById(R.id.pifu);
        rejectButton.setSituation(4);
        rejectButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);

        backButton.setOnClickListener(this);
        // The content stays hidden until fillApplyInfo completes; if that method throws, it
        // remains hidden.
        contentLayout.setVisibility(View.GONE);
        checkPicLayout = (LinearLayout) findViewById(R.id.ll_pic_check);
        checkPicGridView = (NoScrollGridView) findViewById(R.id.picgridView_check);
        checkMessageText = (AlwaysMarqueeTextView) findViewById(R.id.tv_check_message);
        checkMsgLayout = (LinearLayout) findViewById(R.id.ll_check_msg);

        checkLabel = (TextView) findViewById(R.id.tv_check);

        signHelper.bindViews(this);

        rightActionImage = (ImageView) findViewById(R.id.acitionbar_right_image);
        if (CommonUtils.isMessageBoardEnabled()) {
            rightActionImage.setVisibility(View.VISIBLE);
        } else {
            rightActionImage.setVisibility(View.GONE);
        }
        rightActionImage.setOnClickListener(this);

        // messageBoardPresenter comes from the base class and may be null, so every use is
        // guarded. The board is shown when the feature is either enabled or supported, a looser
        // test than the one used for the right-hand icon.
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

    private void initIntentData() {
        intent = getIntent();
        // With no intent, both ids stay null and the detail request is sent with a null applyId.
        if (intent != null) {
            idenNo = intent.getStringExtra("idenNo");
            applyId = intent.getStringExtra("applyId");
            // Concatenating with an empty string makes a missing extra show as the text null
            // instead of throwing.
            applyNoText.setText(idenNo + "");
        }
    }

    // 加载申请详情
    private void loadDetail() {

        // Everything on screen below the header is populated from this request's callback.
        HttpRequestTask2 requestTask = new HttpRequestTask2(this,null);
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        requestTask.setRequestMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResult(Map<String, Object> taskMap, Map<String, String> successMap) {
                // Only a result of success is parsed; any other result shows the server's message
                // instead.
                if ("success".equals((String) taskMap.get("result"))) {
                    Map<String, Object> model = JsonUtils.jsonToMap(taskMap.get("model").toString());
                    // logList, orderCarDTOList and applyBaseDTO must be present, because toString
                    // is called on them directly. The three image and sign lists are cast to
                    // strings that may be null.
                    String logList = model.get("logList").toString();
                    String applyImageList = (String) model.get("applyImgList");
                    String checkImageList = (String) model.get("checkImgList");
                    String checkSignList = (String) model.get("checkSignList");
                    String orderCarList = model.get("orderCarDTOList").toString();
                    String applyBase = model.get("applyBaseDTO").toString();
                    TypeToken<List<OrderCarBean>> orderCarListT = new TypeToken<List<OrderCarBean>>() {
                    };
                    TypeToken<List<ImageDetailBean>> applyImageListT = new TypeToken<List<ImageDetailBean>>() {
                    };

                    List<OrderCarBean> carList = JsonUtils.fromJson(orderCarList, orderCarListT);
                    // This local list shadows the field, which is why the next lines use the
                    // qualified this.imageList.
                    List<ImageDetailBean> imageList = JsonUtils.fromJson(applyImageList, applyImageListT);
                    if (imageList != null && imageList.size() != 0) {
                        GreenTravelCarWaitCheckActivity.this.imageList.addAll(imageList);
                    }
                    // Check info and signatures are filled first. fillApplyInfo comes last because
                    // it reads the imageList field filled just above and then reveals the content
                    // area.
                    showCheckInfo(checkImageList, logList,true);
                    signHelper.showSignPics(checkSignList,GreenTravelCarWaitCheckActivity.this);
                    Map<String, Object> applyBaseMap = JsonUtils.jsonToMap(applyBase);
                    fillApplyInfo(applyBaseMap, carList);
                } else {
                    // Assumes a failure response carries a message.
                    showToast(taskMap.get("message").toString());
                }
            }
        });
        requestTask.execute(ApiUrls.applyDetailUrl, params);
    }

    /**
     * Builds the check remark text from the order log and shows the check pictures. isShowReturn
     * adds rejections of the application to the remarks; the only caller passes true.
     */
    private void showCheckInfo(String checkImgList, String logList,boolean isShowReturn) {
        String checkContent;
        TypeToken<List<NewOrderLogBean>> newOrderLogListT = new TypeToken<List<NewOrderLogBean>>() {
        };
        List<NewOrderLogBean> logBeanList = JsonUtils.fromJson(logList, newOrderLogListT);
        checkContent = "";
        if (logBeanList != null && logBeanList.size() != 0) {
            for (int i = 0; i < logBeanList.size(); i++) {
                // Log entries with an empty type, or with the literal text null as the type, are
                // skipped.
                if (!TextUtils.isEmpty(logBeanList.get(i).getType()) && !TextUtils.equals("null", logBeanList.get(i).getType())) {
                    // The entries kept are CHECK logs, plus REJECT logs whose logType is apply
                    // when isShowReturn is true.
                    if (TextUtils.equals(logBeanList.get(i).getType(), "CHECK") || (isShowReturn&&TextUtils.equals(logBeanList.get(i).getType(), "REJECT") && !JsonUtils.isEmpty(logBeanList.get(i).getLogType()) && TextUtils.equals("apply", logBeanList.get(i).getLogType()))) {
                        if (!TextUtils.isEmpty(logBeanList.get(i).getRemark()) && !TextUtils.equals("null", logBeanList.get(i).getRemark())) {
                            // A semicolon follows each remark, so the remarks ok and late give
                            // ok;late; before trimming.
                            checkContent += logBeanList.get(i).getRemark() + ";";
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(checkContent) && !TextUtils.equals("null", checkContent)) {
            // Drops the trailing semicolon, so ok;late; becomes ok;late.
            checkContent = checkContent.substring(0, checkContent.length() - 1);
            checkMessageText.setText(checkContent);
            checkMsgLayout.setVisibility(View.VISIBLE);
        } else {
            // With no remarks, the text falls back to the wu string and the remark block is
            // hidden.
            checkMessageText.setText(getString(R.string.wu));
            checkMsgLayout.setVisibility(View.GONE);
        }
        TypeToken<List<ImageDetailBean>> checkImageListT = new TypeToken<List<ImageDetailBean>>() {
        };
        List<ImageDetailBean> list = JsonUtils.fromJson(checkImgList, checkImageListT);
        List<ImageDetailBean> result = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                ImageDetailBean imageDetailBean = list.get(i);
                String url = imageDetailBean.getImgUrl();
                // Entries without a URL are skipped. Only the very end of the URL is compared, so
                // scan.pdf and a.png?v=1 are both dropped.
                if (!JsonUtils.isEmpty(url)) {
                    // Only URLs ending in an image extension are shown. The check ignores
                    // case, so "JPG" is shown.
                    if (url.toLowerCase(Locale.ROOT).endsWith("jpg") || url.toLowerCase(Locale.ROOT).endsWith("png") || url.toLowerCase(Locale.ROOT).endsWith("jpeg") || url.toLowerCase(Locale.ROOT).endsWith("bmp")
                            || url.toLowerCase(Locale.ROOT).endsWith("gif")) {
                        result.add(imageDetailBean);
                    }
                }
            }
        }
        if (result.size() != 0) {
            checkLabel.setVisibility(View.VISIBLE);
            ActivityNavigator.getInstance().showImageDetailGrid(this, result, checkPicGridView);
        } else {
            checkLabel.setVisibility(View.GONE);
        }
        // The whole check-picture block is hidden only when there is neither remark text nor a
        // picture; otherwise its visibility is left as the layout set it.
        if (JsonUtils.isEmpty(checkContent) && result.size() == 0) {
            if (checkPicLayout != null) {
                checkPicLayout.setVisibility(View.GONE);
            }
        }
    }

    // 将申请详情信息填充到相应字段中
    private void fillApplyInfo(Map<String, Object> map, List<OrderCarBean> list) {
        // Any exception in here, such as a missing key whose toString is called, shows
        // system_error and skips the final step that reveals contentLayout.
        try {
            // 出发时间
            String startTime = map.get("startTime").toString();
            // The literal text null is treated as a missing value and shows the nullstr string.
            if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                startDateText.setText(startTime);
            } else {
                startDateText.setText(getResources().getString(R.string.nullstr));
            }

            // 结束时间
            String endTime = map.get("endTime").toString();
            if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                endDateText.setText(endTime);
            } else {
                endDateText.setText(getResources().getString(R.string.nullstr));
            }

            // 申请人
            String applicant = StringDisplayUtil.nullToEmpty((String) map.get("applyUserRealName"));
            // status is read from applyUserJobNo and statusdept from deptName.
            String status = (String) map.get("applyUserJobNo");
            String statusdept = (String) map.get("deptName");
            // The brackets carry the department and job number when both exist, otherwise
            // whichever one exists. For example, name A, department D and number 7 give A,
            // leftbracket, D, douhao, gonghao, 7, rightbracket joined together; with neither, the
            // name stands alone.
            if (!JsonUtils.isEmpty(statusdept) && !JsonUtils.isEmpty(status)) {
                applicant = applicant + getString(R.string.leftbracket) + statusdept + getString(R.string.douhao) + getString(R.string.gonghao) + status + getString(R.string.rightbracket);
            } else if (!JsonUtils.isEmpty(status)) {
                applicant = applicant + getString(R.string.leftbracket) + getString(R.string.gonghao) + status + getString(R.string.rightbracket);
            } else if (!JsonUtils.isEmpty(statusdept)) {
                applicant = applicant + getString(R.string.leftbracket) + statusdept + getString(R.string.rightbracket);
            }
            CommonUtils.setTextWithDrawable(applicant, userPersonText, null, false);

            // 被用车人
            TypeToken<List<ApplyUserBean>> applyUserListT = new TypeToken<List<ApplyUserBean>>() {
            };
            // applyUserList must be present, since toString is called on it.
            List<ApplyUserBean> applyUserList = JsonUtils.fromJson(map.get("applyUserList").toString(),
                    applyUserListT);

            String applyUser = "";
            if (applyUserList != null && applyUserList.size() != 0) {
                applyUser = "";
                for (int i = 0; i < applyUserList.size(); i++) {
                    String userRealName = applyUserList.get(i).getUserRealName();
                    String userJobNo = applyUserList.get(i).getUserJobNo();
                    String userDeptName = applyUserList.get(i).getUserOrganName();
                    String fenhao = getString(R.string.fenhao);
                    // The fenhao separator is left off the last user, so the users A, B and C give
                    // A fenhao B fenhao C.
                    if (i == applyUserList.size() - 1) {
                        fenhao = "";
                    }
                    // Each passenger gets the same bracket rules as the applicant above.
                    if (!JsonUtils.isEmpty(userDeptName) && !JsonUtils.isEmpty(userJobNo)) {
                        applyUser = applyUser + userRealName + getString(R.string.leftbracket) + userDeptName + getString(R.string.douhao) + getString(R.string.gonghao) + userJobNo + getString(R.string.rightbracket) + fenhao;
                    } else if (!JsonUtils.isEmpty(userDeptName)) {
                        applyUser = applyUser + userRealName + getString(R.string.leftbracket) + userDeptName + getString(R.string.rightbracket) + fenhao;
                    } else if (!JsonUtils.isEmpty(userJobNo)) {
                        applyUser = applyUser + userRealName + getString(R.string.leftbracket) + getString(R.string.gonghao) + userJobNo + getString(R.string.rightbracket) + fenhao;
                    } else {
                        applyUser = applyUser + userRealName + fenhao;
                    }
                }
            }

            // A result equal to the text null is cleared.
            if (TextUtils.isEmpty(applyUser) || "null".equals(applyUser)) {
                applyUser = "";
            }
            userCarPersonText.setText(applyUser);

            // 事由
            String reason = map.get("reason").toString();
            // The reason key must be present; the text null shows as empty.
            if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                reasonText.setText(reason);
            } else {
                reasonText.setText("");
            }

            // 去往
            String name = "";
            // Addresses are joined with denghao; entries with an empty address are skipped.
            if (map.get("viaPlaceList") != null) {
                TypeToken<List<ApplyAddressBean>> applyAddressBeanT = new TypeToken<List<ApplyAddressBean>>() {
                };
                List<ApplyAddressBean> MyOrderBeanList = JsonUtils.fromJson(map.get("viaPlaceList").toString(), applyAddressBeanT);

                if (MyOrderBeanList != null && MyOrderBeanList.size() != 0) {
                    for (int i = 0; i < MyOrderBeanList.size(); i++) {
                        if (!JsonUtils.isEmpty(MyOrderBeanList.get(i).getAddress())) {
                            // A separator is added only when name already holds an address, so the
                            // addresses X, empty and Y give X denghao Y.
                            if (!TextUtils.isEmpty(name)) {
                                name = name + getString(R.string.denghao);
                            }
                            name = name + MyOrderBeanList.get(i).getAddress();
                        }
                    }
                }
            }
            // Without a viaPlaceList, the destination is set to an empty string.
            destinationText.setText(name);
            // Shows the application pictures gathered in loadDetail, and hides the picture block
            // when there are none.
            if (imageList != null && imageList.size() != 0) {
                picLayout.setVisibility(View.VISIBLE);
                ActivityNavigator.getInstance().showImageDetailGrid(this, imageList, picGridView);
            } else {
                picLayout.setVisibility(View.GONE);
            }

            // Revealed only here, after every field above has been filled.
            contentLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // events.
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
        int i = v.getId();
        if (i == R.id.jujue) {
            Intent intent = new Intent(GreenTravelCarWaitCheckActivity.this, NewCheckActivity.class);
            intent.putExtra("url", ApiUrls.returnApplyUrl);
            intent.putExtra("applyId", applyId);
            intent.putExtra("type", 1);
            GreenTravelCarWaitCheckActivity.this.startActivity(intent);


        } else if (i == R.id.pifu) {
            Intent intent = new Intent(GreenTravelCarWaitCheckActivity.this, NewCheckActivity.class);
            intent.putExtra("url", ApiUrls.checkApplyUrl);
            intent.putExtra("applyId", applyId);
            intent.putExtra("type", 2);
            GreenTravelCarWaitCheckActivity.this.startActivity(intent);

        } else if (i == R.id.btn_title_back) {
            finish();

        } else if (i == R.id.acitionbar_right_image) {
            showActionMenu();

        }
    }

    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        if (!JsonUtils.isEmpty(idenNo)) {
            OrderDetailMessageBoardActivity.start(this, idenNo);
        }
    }

    // 显示留言板邮件菜单
    private void showActionMenu() {
        // Does nothing when the base class provides no presenter. Otherwise it points the
        // presenter at the order number and toggles its popup, anchored to the right-hand icon.
        if (null != messageBoardPresenter) {
            messageBoardPresenter.setMessage(idenNo);
            messageBoardPresenter.togglePopup(rightActionImage);
        }
    }
}
