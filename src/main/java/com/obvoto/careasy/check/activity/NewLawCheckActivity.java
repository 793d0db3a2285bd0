/*
 * Screen where an approver records a decision on one application: a comment, images picked in the
 * grid, an optional hand signature and, when passing, whether the approval ends here or goes on to
 * a named next approver. Intent extras fix the decision type, the department and the submit
 * endpoint. onCreate then loads the saved signature and the department's approver list over HTTP.
 * A signature event can replace signPath at any time, and the switch decides whether it is sent.
 * submit packs everything into one request; on success it posts two EventBus events and closes the
 * screen.
 */
package com.obvoto.careasy.check.activity;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.GalleryActivity;
import com.obvoto.careasy.baselib.base.chatui.bean.NoticeEvent;
import com.obvoto.careasy.baselib.base.mysetting.bean.GetSignUrlFinishEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCheckerBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CommonNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonNoteModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.check.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * 审核时填写审核意见
 */

public class NewLawCheckActivity extends BaseActivity implements SwitchButton.OnSwitchListener {

    /**
     * Note category passed both to the note loader and to the add-note screen, so both work on the
     * same category.
     */
    private static String reasonType ="USE_CAR_APPROVAL";

    @BindView(R.id.no_scroll_grid_view)
    NoScrollGridView noScrollGridView;
    @BindView(R.id.ll_my_hand_signature)
    LinearLayout llMyHandSignature;
    @BindView(R.id.edit_comment)
    EditText editComment;
    @BindView(R.id.sw_transfer)
    SwitchButton swTransfer;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    @BindView(R.id.ll_show_signature)
    LinearLayout llShowSignature;
    @BindView(R.id.iv_check_continue)
    ImageView ivCheckContinue;
    @BindView(R.id.iv_check_end)
    ImageView ivCheckEnd;
    /**
     * Cleared by onSwitchOff and set again by onSwitchOn; while false, submit sends no signature
     * even if signPath is set.
     */
    private boolean signEnabled = true;
    /**
     * True when a pass ends the approval: submit then sends isOver YES and needs no next approver.
     * Only setCheckMode changes it after creation.
     */
    private boolean checkEnd = true;

    @BindView(R.id.tv_checker)
    TextView tvChecker;
    @BindView(R.id.ll_checker)
    LinearLayout llChecker;
    @BindView(R.id.ll_check_procedure)
    LinearLayout llCheckProcedure;

    /**
     * Texts of the last loaded common notes, rebuilt on every load. selectedNoteIndex keeps the
     * last picked row so the picker reopens on it.
     */
    private ArrayList<String> commonNotes = new ArrayList<>();
    private int selectedNoteIndex = 0;

    //选择下个审核人
    private List<ApplyCheckerBean> checkers = new ArrayList<>();
    /**
     * Display names parallel to checkers: picker row k maps to checkers.get(k), which is how the
     * selection is turned into a user id.
     */
    private ArrayList<String> checkerNames = new ArrayList<>();
    /**
     * Sent as checkUserId when continuing. loadCheckers resets it to empty until the user picks a
     * name.
     */
    private String checkUserId;
    private int checkerIndex = 0;

    private String applyId;
    private int checkType;//1：退回，2：通过
    private String authId;
    private String userName;
    /**
     * Signature image location, set by loadSignature or a GetSignUrlFinishEvent. It is shown in
     * ivPic and sent by submit.
     */
    private String signPath;
    private String deptId;
    /**
     * Taken from the intent's url extra; submit posts to it unchanged.
     */
    private String submitUrl;

    private ImageSelector imageSelector;
    @OnClick({R.id.iv_pic, R.id.tv_editor, R.id.ll_my_hand_signature, R.id.submit, R.id.tv_checker, R.id.ll_check_continue, R.id.ll_check_end})
    public void onClick(View view) {
        // Dispatches by view id. Both signature entries open the signing screen and pass it the
        // current signPath.
        int i = view.getId();
        if (i == R.id.submit) {
            submit();
        } else if (i == R.id.iv_pic) {
            previewSignature(view);
        } else if (i == R.id.tv_editor || i == R.id.ll_my_hand_signature) {
            ActivityNavigator.getInstance().openSignature(NewLawCheckActivity.this, signPath);
        } else if (i == R.id.tv_checker) {
            // With no approvers loaded a toast replaces the picker. This happens when the request
            // failed, returned none, or never ran because deptId was empty.
            if(checkers != null && checkers.size() != 0){
                StringSelectView.create(this)
                        .setSelectedIndex(checkerIndex)
                        .setTitle(getString(R.string.approving_person))
                        .addItems(checkerNames)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int flag, String msg) {
                                tvChecker.setText(msg);
                                // flag is the picked row index. It is valid for checkers because
                                // checkerNames was built from that list in the same order.
                                checkUserId = checkers.get(flag).getUserId();
                                checkerIndex = flag;
                            }
                        })
                        .setBottomStyle(1)
                        .show();
            }else{
                showToast(getString(R.string.no_data));
            }

        } else if (i == R.id.ll_check_continue) {
            setCheckMode(false);

        } else if (i == R.id.ll_check_end) {
            setCheckMode(true);

        }
    }

    /**
     * true selects end-approval: it marks the end radio, hides the next-approver row and sets
     * checkEnd. false does the reverse, so submit will then require a chosen approver.
     */
    private void setCheckMode(boolean type) {
        if (type) {
            ivCheckEnd.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            ivCheckContinue.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            llChecker.setVisibility(View.GONE);
            checkEnd = true;

        } else {
            ivCheckContinue.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            ivCheckEnd.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            llChecker.setVisibility(View.VISIBLE);
            checkEnd = false;
        }

    }

    /**
     * Shows the current signature in ivPic and opens the gallery on it. The tapped view's screen
     * position and size go into the intent extras.
     */
    private void previewSignature(View v) {
        List<ImageDetailBean> imageUrl = new ArrayList<>();
        ImageDetailBean picture = new ImageDetailBean();
        picture.setImgUrl(signPath);
        imageUrl.add(picture);

        ImageLoader2.loadImage(this,ivPic,imageUrl.get(0).getImgUrl(),R.drawable.car_easy_add_loading_icon);

        // 图片Url
        String[] imgUrls = new String[imageUrl.size()];
        for (int i = 0; i < imageUrl.size(); i++) {
            imgUrls[i] = imageUrl.get(i).getImgUrl();
        }
        // 当前的位置
        int location[] = new int[2];

        int screenHeight = 0;
        // On KITKAT and later the visible frame's top is added to the Y position. For example, a
        // view at y=400 with frame.top 60 is sent as 460.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            screenHeight = frame.top;
            v.getLocationOnScreen(location);
            location[1] += screenHeight;
        } else {
            v.getLocationOnScreen(location);
        }
        v.invalidate();
        // 拿到宽,单位是px
        int width = v.getWidth();
        // 拿到高,单位是px
        int height = v.getHeight();

        Intent intent = new Intent(this, GalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("PHOTO_SOURCE_ID",
                imgUrls);
        intent.putExtras(bundle);
        intent.putExtra("PHOTO_SELECT_POSITION", 0);
        intent.putExtra("PHOTO_SELECT_X_TAG", location[0]);
        intent.putExtra("PHOTO_SELECT_Y_TAG", location[1]);
        intent.putExtra("PHOTO_SELECT_W_TAG", width);
        intent.putExtra("PHOTO_SELECT_H_TAG", height);
        startActivity(intent);
        // Zero animation ids turn off the default activity transition.
        overridePendingTransition(0, 0);


    }

    private void submit() {
        // The checks run in this order. A missing next approver only matters when continuing.
        // After that, any unfinished upload blocks sending, so every selected image has its
        // uploaded path by the time the array is built.
        if (!checkEnd && JsonUtils.isEmpty(tvChecker.getText().toString().trim())) {
            showToast(getString(R.string.use_car_checker_can_not_be_null));
        } else if (imageSelector.isUploading()) {
            CommonUtils.showToast(this, R.string.upload_not_finished);
        } else {
            ArrayList<SingleImage> imageList = imageSelector.getSelectedImages();
            Map<String, Object> params = new HashMap<>();
            JSONArray jsonArray = new JSONArray();
            for (SingleImage image : imageList) {
                jsonArray.put(image.getUploadedPath());
            }
            // checkType 1 sends only checkResult NO. 2 sends YES plus isOver, and adds checkUserId
            // when continuing. Any other value, such as 0 when the type extra was missing, sends
            // no checkResult at all.
            if (checkType == 1) {
                //退回
                params.put("checkResult", "NO");
            } else if (checkType == 2){
                    params.put("checkResult", "YES");
                    if(checkEnd) {
                        params.put("isOver", "YES");
                    }else{
                        params.put("isOver", "NO");
                        params.put("checkUserId", checkUserId);
                    }

            }
            params.put("applyId", applyId);
            params.put("checkDesc", editComment.getText().toString().trim());
            // The array goes as a string with every backslash removed, so characters the JSON
            // serialization escaped arrive unescaped.
            params.put("imgArray", jsonArray.toString().replace("\\", ""));


            // The signature goes only when the switch is on and a path exists. Sign mode decides
            // whether the key is sign or signUrl.
            if (signEnabled && !JsonUtils.isEmpty(signPath)) {
                if (CommonUtils.isSignMode()) {
                    params.put("sign", signPath);
                } else {
                    params.put("signUrl", signPath);
                }
            }
            HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
            task2.setType(0);
            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> map, Map<String, String> map2) {
                    try {
                        // A missing result makes toString throw, and the catch turns that into the
                        // data-exception toast.
                        String result = map.get("result").toString();
                        if (!JsonUtils.isEmpty((String) map.get("message"))) {
                            showToast((String) map.get("message"));
                        }

                        // On success two events are posted and then the screen closes. On any
                        // other result it stays open and only the server message, if any, is
                        // shown.
                        if ("success".equals(result)) {
                            EventBus.getDefault().post(new NewCheckFinishEvent());
                            NoticeEvent noticeEvent = new NoticeEvent();
                            EventBus.getDefault().post(noticeEvent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.data_exception);
                    }
                }
            });
            task2.execute(submitUrl, params);

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. Views must be bound before anything touches them. initData reads
        // authId before loadSignature sends it and creates imageSelector before submit can use it.
        // readIntentData sets deptId before loadCheckers needs it.
        setContentView(R.layout.check_activity_new_law_check);
        ButterKnife.bind(this);
        initTitleBar();

        initData();
        readIntentData();
        loadSignature();
        setupSwitch();
        loadCheckers();
        // Registered last and unregistered in onDestroy, so signature events reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GetSignUrlFinishEvent event) {

        // signPath is replaced even by an empty path, which switches the view back to the
        // add-signature entry. When isSign is set, the path is also posted to the update endpoint.
        if (event != null) {
            signPath = event.getPath();
            if (!JsonUtils.isEmpty(signPath)) {
                llMyHandSignature.setVisibility(View.GONE);
                llShowSignature.setVisibility(View.VISIBLE);
                Glide.with(this).load(signPath).into(ivPic);
            } else {
                llMyHandSignature.setVisibility(View.VISIBLE);
                llShowSignature.setVisibility(View.GONE);
            }
            if (event.isSign()) {
                saveSignature(event.getPath());
            }
        }
    }

    /**
     * Sends the new signature location with the account's authId and userName. The reply's message
     * is shown whatever the result.
     */
    private void saveSignature(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("signUrl", url);
        map.put("authId", authId);
        map.put("userName", userName);

        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setType(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> map2) {
                String msg = (String) map.get("message");
                showToast(msg);
            }
        });
        task2.execute(ApiUrls.updateHandSignUrl, map);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void setupSwitch() {
        swTransfer.setOnSwitchListener(this);
    }


    private void readIntentData() {

        Intent intent = getIntent();
        if (intent != null) {
            deptId = intent.getStringExtra("deptId");

            submitUrl = intent.getStringExtra("url");

            applyId = intent.getStringExtra("applyId");
            // The default 0 leaves both the hint and the procedure section as laid out. 1 hides
            // the end/continue choice and 2 shows it.
            checkType = intent.getIntExtra("type", 0);
            if (checkType == 1) {
                editComment.setHint(R.string.sendback4);
                llCheckProcedure.setVisibility(View.GONE);
            } else if (checkType == 2) {
                editComment.setHint(R.string.pass_reason);
                llCheckProcedure.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks for the saved signature of authId. The views change only on success and only when the
     * model has a non-null signPicUrl; otherwise the layout's initial state stays.
     */
    private void loadSignature() {
        Map<String, Object> map = new HashMap<>();
        map.put("authId", authId);

        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setType(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> map2) {
                String result = (String) map.get("result");
                if ("success".equals(result)) {
                    Map<String, Object> model = JsonUtils.toMap((String) map.get("model"));
                    if(model.get("signPicUrl") != null){
                        signPath = StringDisplayUtil.nullToEmpty((String) model.get("signPicUrl"));
                        if (!JsonUtils.isEmpty(signPath)) {
                            llMyHandSignature.setVisibility(View.GONE);
                            llShowSignature.setVisibility(View.VISIBLE);
                            Glide.with(NewLawCheckActivity.this).load(signPath).into(ivPic);
                        } else {
                            llMyHandSignature.setVisibility(View.VISIBLE);
                            llShowSignature.setVisibility(View.GONE);
                        }
                    }

                }


            }
        });
        task2.execute(ApiUrls.handSignByAuthIdUrl, map);


    }

    private void loadCheckers() {

        // Resets the selection state first, so a repeated load neither duplicates names nor keeps
        // a stale approver id.
        checkers.clear();
        checkerNames.clear();
        tvChecker.setText("");
        checkUserId = "";
        checkerIndex = 0;

        Map<String, Object> map = new HashMap<>();
        map.put("deptId", deptId);

        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setType(2);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> map2) {
                try {
                    String result = (String) map.get("result");
                    if ("success".equals(result)) {
                        Map<String, Object> model = JsonUtils.toMap((String) map.get("model"));
                        // checkUserList is a JSON string nested inside model and is parsed into
                        // beans. A parse failure is only logged, and the lists stay empty.
                        List<ApplyCheckerBean> checkerBeens = JsonUtils.fromJson((String) model.get("checkUserList"), new TypeToken<List<ApplyCheckerBean>>() {
                        });
                        checkers.addAll(checkerBeens);
                        if (checkers != null && checkers.size() != 0) {
                            int cSize = checkers.size();
                            for (int k = 0; k < cSize; k++) {
                                checkerNames.add(checkers.get(k).getRealName());
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Without a deptId no request runs, so the approver list stays empty and the picker shows
        // the no-data toast.
        if (!JsonUtils.isEmpty(deptId)){
            task2.execute(ApiUrls.lawCheckUserListUrl, map);
        }
    }

    private void initData() {
        // Both preference entries default to empty strings, which are then sent as authId and
        // userName.
        imageSelector = ImageSelector.create(this, noScrollGridView, 5, R.drawable.car_easy_govern_apply_pigpicture_log_popup);
        SharedPreferences preferences = CommonUtils.getPreferences(this, "user_info_car");
        authId = preferences.getString("auth_id", "");
        userName = preferences.getString("username", "");

    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.car_easy_verify_comment));

        TextView rightView = actionBarTitleHelper.getRightTitleView();
        // The common-note button is visible only in sign mode, though its text and click handler
        // are set either way.
        if (CommonUtils.isSignMode()) {
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }

        rightView.setText(R.string.common_note);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserReasonNoteModel model = new UserReasonNoteModel(NewLawCheckActivity.this);
                // Loads notes of reasonType. The list arrives through the listener that
                // showCommonNotes sets.
                model.loadCommonNotes(0, reasonType);
                showCommonNotes(model);
            }
        });
    }

    private void showCommonNotes(UserReasonNoteModel model) {
        model.setListener(new UserReasonNoteModel.NoteListListener() {
            @Override
            public void onNotesLoaded(List<CommonNoteBean> list) {
                // An empty list opens the add-note screen instead of an empty picker.
                if (list.size() == 0) {
                    CommonReasonActivity.start(NewLawCheckActivity.this, reasonType);
                } else {
                    if (list != null && list.size() != 0) {
                        commonNotes.clear();
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            commonNotes.add(list.get(i).getContent());
                        }
                        final StringSelectView selectView = StringSelectView.createWithFlag(NewLawCheckActivity.this, true);

                        selectView.setSelectedIndex(selectedNoteIndex)
                                .setTitle(getString(R.string.common_note))
                                .addItems(commonNotes)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int flag, String msg) {
                                        // Picking a note replaces the whole comment text; it does
                                        // not append to it.
                                        editComment.setText(msg);
                                        selectedNoteIndex = flag;
                                    }
                                })
                                .setBottomStyle(1)
                                .show();

                        // The add button inside the picker closes the picker first, then opens the
                        // add-note screen.
                        selectView.findViewById(R.id.iv_add_reason).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectView.dismiss();
                                CommonReasonActivity.start(NewLawCheckActivity.this, reasonType);
                            }
                        });
                    }
                }

            }


        });


    }


    @Override
    public void onSwitchOn() {
        // Shows the signature block again; a signPath kept from before is sent once more.
        signEnabled = true;
        llPic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwitchOff() {
        // Hides the signature block but keeps signPath, so switching back on restores it without
        // signing again.
        signEnabled = false;
        llPic.setVisibility(View.GONE);
    }
}
