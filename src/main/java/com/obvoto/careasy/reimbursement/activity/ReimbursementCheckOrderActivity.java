/*
 * Screen where a reviewer returns or passes a fee reimbursement request, with a comment and an
 * optional handwritten signature. onCreate sets up the views and reads the stored login values
 * from preferences. It then reads the intent's url, applyId and type, and asks the server for the
 * saved signature using authId, so loadUserInfo has to run before loadSignature and submit. The
 * signature path signPath is shared by the load callback, the GetSignUrlFinishEvent handler, the
 * preview, the edit screen launch and submit. Submitting sends the form to the intent's url; on
 * success it posts NewCheckFinishEvent and NoticeEvent and closes the screen.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.GalleryActivity;
import com.obvoto.careasy.baselib.base.chatui.bean.NoticeEvent;
import com.obvoto.careasy.baselib.base.mysetting.activity.MySignatureActivity;
import com.obvoto.careasy.baselib.base.mysetting.bean.GetSignUrlFinishEvent;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CommonNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonNoteModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.reimbursement.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 费用报销审核操作界面
 */

public class ReimbursementCheckOrderActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnSwitchListener {

    // 审核类型
    private int checkType;
    // 审核订单后url
    private String url;
    // 报销订单id号
    private String applyId;
    // 批语
    private EditText editComment;
    // 个人签名
    private LinearLayout signatureLayout;
    // 是否使用手写签名
    private boolean useSign = true;
    /**
     * Switch whose callbacks onSwitchOn and onSwitchOff set useSign and show or hide picLayout.
     */
    private SwitchButton transferSwitch;
    // 签名
    private String signPath;
    // 签名图片
    private ImageView picView;
    // 编辑按钮
    private TextView editorView;
    /**
     * Container for the signature picture; hidden while the switch is off.
     */
    private LinearLayout picLayout;
    /**
     * Note texts shown in the picker; cleared and refilled each time notes arrive.
     */
    private ArrayList<String> reasonList = new ArrayList<>();
    /**
     * Tag given to both loadCommonNotes and CommonReasonActivity, so notes are read and added
     * under the same key.
     */
    private static String feeApprovalTag = " FEE_SUBMIT_APPROVAL";
    /**
     * Index last chosen in the note picker, preselected the next time it opens.
     */
    private int selectedIndex = 0;
    private LinearLayout showSignatureLayout;
    private BigButton submitButton;
    /**
     * Values below come from the "user_info_car" preferences and default to an empty string when
     * absent. applyUserId and applyUserRealName are sent as userId and realName in submit.
     */
    private SharedPreferences userPrefs;
    private String authId;
    private String userName;
    private String applyUserId;
    private String applyUserRealName;

    /**
     * The order matters: initViews must come before readIntent, which sets the hint on
     * editComment. loadUserInfo must come before loadSignature, which sends authId. Registration
     * here is paired with unregistering in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_activity_check_order);
        initTitle();
        initViews();
        loadUserInfo();
        readIntent();
        loadSignature();
        initSwitch();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        editComment = (EditText) findViewById(R.id.edit_comment);
        signatureLayout = (LinearLayout) findViewById(R.id.ll_my_hand_signature);
        transferSwitch = (SwitchButton) findViewById(R.id.sw_transfer);
        picView = (ImageView) findViewById(R.id.iv_pic);
        editorView = (TextView) findViewById(R.id.tv_editor);
        picLayout = (LinearLayout) findViewById(R.id.ll_pic);
        showSignatureLayout = (LinearLayout) findViewById(R.id.ll_show_signature);
        submitButton = (BigButton) findViewById(R.id.submit);
        picView.setOnClickListener(this);
        editorView.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Runs on the main thread. A non-empty path replaces the "add signature" row with the picture;
     * an empty one shows the row again. Only when the event is flagged as signed is the path also
     * saved to the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GetSignUrlFinishEvent event) {
        if (event != null) {
            signPath = event.getPath();
            if (!JsonUtils.isEmpty(signPath)) {
                signatureLayout.setVisibility(View.GONE);
                showSignatureLayout.setVisibility(View.VISIBLE);
                Glide.with(this).load(signPath).into(picView);
            } else {
                signatureLayout.setVisibility(View.VISIBLE);
                showSignatureLayout.setVisibility(View.GONE);
            }

            if (event.isSign()) {
                uploadSignature(event.getPath());
            }
        }
    }

    /**
     * Sends the new signature URL with authId and userName to updateHandSignUrl and shows the
     * server's message as a toast, whatever the result.
     */
    private void uploadSignature(String path) {
        Map<String, String> params = new HashMap<>();
        params.put("signUrl", path);
        params.put("authId", authId);
        params.put("userName", userName);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> options) {
                String message = (String) result.get("message");
                showToast(message);
            }
        });
        task.execute(ApiUrls.updateHandSignUrl, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initSwitch() {
        transferSwitch.setOnSwitchListener(this);
    }

    /**
     * The type extra decides the mode: 1 returns the request and 2 passes it. Any other value,
     * including the default 0, leaves the hint unset, and submit then sends no checkResult.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            url = intent.getStringExtra("url");
            applyId = intent.getStringExtra("applyId");
            // 1 退回，2 通过
            checkType = intent.getIntExtra("type", 0);
            if (checkType == 1) {
                editComment.setHint(R.string.reimbursement_sendback);
            } else if (checkType == 2) {
                editComment.setHint(R.string.reimbursement_pass);
            }
        }
    }

    /**
     * Fetches the stored signature for authId. The layouts change only when the result is
     * "success" and the model holds a signPicUrl; otherwise they stay as the layout file sets
     * them.
     */
    private void loadSignature() {
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> options) {
                String state = (String) result.get("result");
                if ("success".equals(state)) {
                    // The model arrives as a JSON string and is parsed into a map before the URL
                    // is read.
                    Map<String, Object> map = JsonUtils.parseToMap((String) result.get("model"));
                    if (map.get("signPicUrl") != null) {
                        signPath = StringDisplayUtil.nullToEmpty((String) map.get("signPicUrl"));
                        if (!JsonUtils.isEmpty(signPath)) {
                            signatureLayout.setVisibility(View.GONE);
                            showSignatureLayout.setVisibility(View.VISIBLE);
                            Glide.with(ReimbursementCheckOrderActivity.this).load(signPath).into(picView);
                        } else {
                            signatureLayout.setVisibility(View.VISIBLE);
                            showSignatureLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        task.execute(ApiUrls.handSignByAuthIdUrl, params);
    }

    private void loadUserInfo() {
        userPrefs = CommonUtils.getPrefs(this, "user_info_car");
        authId = userPrefs.getString("auth_id", "");
        userName = userPrefs.getString("username", "");
        applyUserId = userPrefs.getString("applyUserId", "");
        applyUserRealName = userPrefs.getString("applyUserRealName", "");
    }

    /**
     * The right title text opens common notes. It asks a new UserReasonNoteModel to load notes
     * under feeApprovalTag and hands it to showReasonNote, which attaches the listener that
     * handles the loaded list.
     */
    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.car_easy_verify_comment) );
        TextView titleView = helper.getRightTitleView();
        titleView.setText(R.string.common_note);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserReasonNoteModel model = new UserReasonNoteModel(ReimbursementCheckOrderActivity.this);
                model.loadCommonNotes(0, feeApprovalTag);
                showReasonNote(model);
            }
        });
    }

    private void showReasonNote(UserReasonNoteModel model) {
        model.setListener(new UserReasonNoteModel.NoteListListener() {
            @Override
            public void onNotesLoaded(List<CommonNoteBean> notes) {
                // With no saved notes, the add-note screen opens directly; otherwise the note
                // texts fill a picker.
                if (notes.size() == 0) {
                    CommonReasonActivity.start(ReimbursementCheckOrderActivity.this, feeApprovalTag);
                } else if (notes != null && notes.size() != 0) {
                    reasonList.clear();
                    for (int i = 0; i < notes.size(); i++) {
                        CommonNoteBean bean = notes.get(i);
                        reasonList.add(bean.getContent());
                    }
                    // Choosing an item copies its text into the comment box and remembers its
                    // index. The picker's add icon closes it and opens the add-note screen under
                    // the same tag.
                    final StringSelectView stringSelectView = StringSelectView.createWithFlag(ReimbursementCheckOrderActivity.this, true);
                    stringSelectView.setSelectedIndex(selectedIndex)
                            .setTitle(getString(R.string.common_note)).addItems(reasonList)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int selectIndex, String value) {
                                    editComment.setText(value);
                                    selectedIndex = selectIndex;
                                }
                            })
                            .setBottomStyle(1)
                            .show();
                    stringSelectView.getAddReasonIcon()
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    stringSelectView.dismiss();
                                    CommonReasonActivity.start(ReimbursementCheckOrderActivity.this, feeApprovalTag);
                                }
                            });
                }
            }
        });
    }

    /**
     * Builds a one-entry image list from signPath and reloads picView with a loading placeholder.
     * It then passes the URL array, the view's screen position and its size to GalleryActivity.
     * overridePendingTransition(0, 0) turns off the default transition, so the gallery can use
     * these values to start from the thumbnail.
     */
    private void previewImage(View view) {
        List<ImageDetailBean> imgUrlList = new ArrayList<>();
        ImageDetailBean imageDetailBean = new ImageDetailBean(signPath);
        imgUrlList.add(imageDetailBean);
        ImageLoader2.loadImage(ReimbursementCheckOrderActivity.this, picView, imgUrlList.get(0).getImgUrl(), R.drawable.car_easy_add_loading_icon);
        String[] imgs = new String[imgUrlList.size()];
        for (int i = 0; i < imgUrlList.size(); i++) {
            imgs[i] = imgUrlList.get(i).getImgUrl();
        }
        int[] location = new int[2];
        int version = Build.VERSION.SDK_INT;
        // From API 19 on, the top of the visible display frame is added to y. For example, a view
        // at y 400 with a frame top of 60 is sent as 460.
        if (version >= 19) {
            // 获取属于屏幕的矩形
            Rect localRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
            int statusBarHeight = localRect.top;
            // 获取View自身的坐标，包括相对父控件的和相对屏幕的
            view.getLocationOnScreen(location);
            int y = location[1] + statusBarHeight;
            location[1] = y;
        } else {
            view.getLocationOnScreen(location);
        }

        view.invalidate();
        int width = view.getWidth();
        int height = view.getHeight();
        Intent intent = new Intent(ReimbursementCheckOrderActivity.this, GalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("PHOTO_SOURCE_ID", imgs);
        intent.putExtras(bundle); // 传递图片源
        intent.putExtra("PHOTO_SELECT_POSITION", 0);
        intent.putExtra("PHOTO_SELECT_X_TAG", location[0]);
        intent.putExtra("PHOTO_SELECT_Y_TAG", location[1]);
        intent.putExtra("PHOTO_SELECT_W_TAG", width);
        intent.putExtra("PHOTO_SELECT_H_TAG", height);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * 提交
     */
    private void submit() {
        // The comment is trimmed first. When returning a request, an empty comment shows the hint
        // text as a toast and nothing is sent.
        String handleMsg = editComment.getText().toString().trim();
        if (checkType == 1) {
            if (JsonUtils.isEmpty(handleMsg)) {
                showToast(R.string.reimbursement_sendback);
                return;
            }
        }

        Map<String, String> params = new HashMap<>();

        // 申请id
        params.put("applyId", applyId);
        // checkResult is NO for a return and YES for a pass. A pass with an empty comment sends
        // the R.string.agree text instead.
        if (checkType == 1) {
            params.put("checkResult", "NO");
        } else if (checkType == 2) {
            params.put("checkResult", "YES");
            if (JsonUtils.isEmpty(handleMsg)) {
                handleMsg = getString(R.string.agree);
            }
        }

        params.put("checkDesc", handleMsg);
        //申请人的id和用户名
        params.put("userId", applyUserId);
        params.put("realName", applyUserRealName);

        // When a deploy mode is set, deploySign is the current organ id or user id from ApiUrls;
        // otherwise CommonUtils.putDeploySign fills the key.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }

        // The signature is sent only while the switch is on and a path exists. Both mode branches
        // send the same value.
        if (useSign) {
            if (!JsonUtils.isEmpty(signPath)) {
                if (CommonUtils.isGovMode()) {
                    params.put("sign", signPath);
                } else {
                    params.put("sign", signPath);
                }
            }
        }

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(ReimbursementCheckOrderActivity.this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> options) {

                // If the "result" key is missing, toString throws a NullPointerException. The
                // catch turns that, like any other exception here, into the data_exception toast.
                try {
                    if ("success".equals(result.get("result").toString())) {
                        if (checkType == 1) {
                            showToast(getString(R.string.reimbursement_check_return_message));
                        } else if (checkType == 2) {
                            showToast(getString(R.string.reimbursement_check_approve_message));
                        }

                        // Both events are posted for other subscribers before the screen closes.
                        EventBus.getDefault().post(new NewCheckFinishEvent());
                        EventBus.getDefault().post(new NoticeEvent());
                        finish();

                    } else {
                        // On failure, a toast appears only when the server sent a non-empty
                        // message.
                        if (!JsonUtils.isEmpty((String) result.get("message")))
                            showToast((String) result.get("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask.execute(url, params);
    }


    @Override
    public void onSwitchOn() {
        useSign = true;
        picLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwitchOff() {
        useSign = false;
        picLayout.setVisibility(View.GONE);
    }

    /**
     * Tapping the picture opens the preview. Tapping the edit text or the empty signature row
     * opens the signature editor. Tapping the button submits.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_pic) {
            previewImage(view);
        } else if (id == R.id.tv_editor || id == R.id.ll_my_hand_signature) {
            //点击编辑手写签名
            Intent intent = new Intent(ReimbursementCheckOrderActivity.this, MySignatureActivity.class);
            // The editor gets the current signPath and initNet set to false.
            intent.putExtra("initNet", false);
            intent.putExtra("signUrl", signPath);
            startActivity(intent);
        } else if (id == R.id.submit) {
            submit();
        }
    }
}
