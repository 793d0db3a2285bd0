/*
 * Shows an approval screen where the approver writes a send-back or approval comment, attaches
 * images through an image selector and can include a hand-signature, then posts it all to the URL
 * passed in the launching Intent. onCreate first reads the auth id and user name from preferences,
 * then the Intent extras, then fetches the saved signature and registers for EventBus events.
 * Signature changes made in the signature editor come back through onReceiveEvent and update the
 * shared signPath. The transfer switch decides whether submit sends signPath, and a successful
 * submit posts completion events and closes the screen.
 */
package com.obvoto.careasy.check.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.GalleryActivity;
import com.obvoto.careasy.baselib.base.chatui.bean.NoticeEvent;
import com.obvoto.careasy.baselib.base.mysetting.bean.GetSignUrlFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonReasonActivity;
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
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Acts as the switch listener itself, so the transfer toggle drives signEnabled and the signature
 * section's visibility.
 */
public class NewCheckActivity extends BaseActivity implements SwitchButton.OnSwitchListener {

    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    @BindView(R.id.sw_transfer)
    SwitchButton swTransfer;
    @BindView(R.id.ll_show_signature)
    LinearLayout llShowSignature;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    /**
     * Endpoint that submit posts the check to, read from the "url" extra.
     */
    private String url;
    /**
     * 表示当前页面是审核退回，还是审核通过
     */
    private int checkType;
    private String applyId;
    /**
     * Current signature URL, set by loadSignature and by signature events; submit sends it only
     * when non-empty and signEnabled is true.
     */
    private String signPath;
    /**
     * Read from preferences in initImageSelector, defaulting to an empty string; both signature
     * requests send it.
     */
    private String authId;
    private String userName;
    // true表示开启传输手签，false表示不传输
    private boolean signEnabled = true;
    private ImageSelector imageSelector;
    @BindView(R.id.edit_comment)
    EditText editComment;
    @BindView(R.id.no_scroll_grid_view)
    NoScrollGridView noScrollGridView;
    @BindView(R.id.ll_my_hand_signature)
    LinearLayout llMyHandSignature;
    /**
     * Static, so every instance shares it and the value set by the most recent initIntent is the
     * one any note picker uses.
     */
    private static String approvalType = "USE_CAR_APPROVAL";
    /**
     * Note texts shown in the picker, cleared and rebuilt each time notes load.
     */
    private ArrayList<String> repons =  new ArrayList<String>();
    /**
     * Last picked note position, used to preselect the picker the next time it opens.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_activity_new_check);
        ButterKnife.bind(this);

        initNoteButton();
        // initImageSelector also loads authId and userName, so it must run before loadSignature,
        // which sends authId.
        initImageSelector();
        initIntent();
        loadSignature();
        initSwitch();
        // Paired with the unregister in onDestroy; signature events posted while the screen exists
        // reach onReceiveEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Takes the signature editor's result, stores the new path, swaps between the signature
     * preview and the add-signature prompt, and, when the event is flagged as a signing, also
     * saves the path to the account through submitSignature.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GetSignUrlFinishEvent event) {
        if(event != null) {
            signPath = event.getPath();
            if(!JsonUtils.isEmpty(signPath)) {
                llMyHandSignature.setVisibility(View.GONE);
                llShowSignature.setVisibility(View.VISIBLE);
                // signPath itself is not changed, so submit still sends the original URL.
                Glide.with(this).load(signPath).into(ivPic);
            } else {
                llMyHandSignature.setVisibility(View.VISIBLE);
                llShowSignature.setVisibility(View.GONE);
            }
            if(event.isSign()) {
                submitSignature(event.getPath());
            }
        }
    }

    /**
     * 提交签名
     */
    private void submitSignature(String path) {
        // Saves the signature URL against authId and userName; the server's message is toasted
        // whatever the result, and nothing on screen changes here.
        Map<String, String> params = new HashMap<>();
        params.put("signUrl", path);
        params.put("authId", authId);
        params.put("userName", userName);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> json, Map<String, String> headers) {
                String message = (String) json.get("message");
                showToast(message);
            }
        });
        httpRequestTask.execute(ApiUrls.updateHandSignUrl, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the finished activity would keep receiving posted events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化toggle button 功能
     */
    private void initSwitch() {
        swTransfer.setOnSwitchListener(this);
    }

    /**
     * Reads the submit URL, apply id and check type from the Intent, then picks the comment hint
     * from the type and the length limit and approvalType from the app mode; with no Intent these
     * keep their defaults.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if(intent != null) {
            url = intent.getStringExtra("url");
            applyId = intent.getStringExtra("applyId");
            checkType = intent.getIntExtra("type", 0);
            if(checkType == 1) {
                editComment.setHint(R.string.sendback4);
            } else if(checkType == 2) {
                editComment.setHint(R.string.pass_reason);
            }
            // Use-car approval and the fallback branch both allow 200 characters and load
            // USE_CAR_APPROVAL notes; apply-check mode caps comments at 50 and loads APPLY_CHECK
            // notes.
            if (CommonUtils.isUseCarApprovalMode()) {
                approvalType = "USE_CAR_APPROVAL";
                InputFilter[] filters = {new InputFilter.LengthFilter(200)};
                editComment.setFilters(filters);
            } else if (CommonUtils.isApplyCheckMode()) {
                approvalType = "APPLY_CHECK";
                InputFilter[] filters = {new InputFilter.LengthFilter(50)};
                editComment.setFilters(filters);
            } else {
                approvalType = "USE_CAR_APPROVAL";
                InputFilter[] filters = {new InputFilter.LengthFilter(200)};
                editComment.setFilters(filters);
            }
        }
    }

    /**
     * 获取手签信息
     */
    private void loadSignature() {
        // Fetches the saved signature for authId. Only a "success" response whose model carries
        // signPicUrl changes the screen: a non-empty formatted URL shows the preview and hides the
        // prompt, an empty one does the reverse; otherwise the layout's initial visibility stays.
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Map<String, Object> json, Map<String, String> headers) {
                String result = (String) json.get("result");
                if ("success".equals(result)) {
                    // The model arrives as a JSON string inside the response, so it is parsed
                    // again into a map.
                    Map<String, Object> model = JsonUtils.toMap((String) json.get("model"));
                    if (model.get("signPicUrl") != null) {
                        signPath = StringDisplayUtil.format((String)model.get("signPicUrl"));
                        if (!JsonUtils.isEmpty(signPath)) {
                            llMyHandSignature.setVisibility(View.GONE);
                            llShowSignature.setVisibility(View.VISIBLE);
                            Glide.with(NewCheckActivity.this).load(signPath).into(ivPic);
                        } else {
                            llMyHandSignature.setVisibility(View.VISIBLE);
                            llShowSignature.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        httpRequestTask.execute(ApiUrls.handSignByAuthIdUrl, params);
    }

    /**
     * Binds the picker to the grid and, beyond images, reads authId and userName from the
     * "user_info_car" preferences, each defaulting to an empty string.
     */
    private void initImageSelector() {
        imageSelector = ImageSelector.create(this,noScrollGridView,5, R.drawable.car_easy_govern_apply_pigpicture_log_popup);

        SharedPreferences sharedPreferences = com.obvoto.careasy.baselib.library.utils.CommonUtils.getSharedPreferences(this,"user_info_car");
        authId = sharedPreferences.getString("auth_id","");
        userName = sharedPreferences.getString("username", "");
    }
    /**
     * 初始化常用语按钮
     */
    private void initNoteButton() {
        // Uses the title bar's right-hand text as the common-notes button, shown only in use-car
        // approval or apply-check mode. Each tap creates a new note model, asks it for notes of
        // the current approvalType and installs the listener that opens the picker.
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this,getString(R.string.car_easy_verify_comment));
        TextView noteButton = actionBarTitleHelper.getRightTitleView();
        if (CommonUtils.isUseCarApprovalMode() || CommonUtils.isApplyCheckMode()) {
            noteButton.setVisibility(View.VISIBLE);
        } else {
            noteButton.setVisibility(View.GONE);
        }
        noteButton.setText(R.string.common_note);
        noteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final UserReasonNoteModel userReasonNoteModel = new UserReasonNoteModel(NewCheckActivity.this);
                userReasonNoteModel.loadCommonNotes(0,approvalType);
                showReasonPicker(userReasonNoteModel);
            }
        });
    }

    //显示或新增常用语
    private void showReasonPicker(UserReasonNoteModel userReasonNoteModel) {
        // When notes arrive, an empty list opens CommonReasonActivity so one can be added;
        // otherwise the note texts fill repons and a single-choice picker opens on the last picked
        // position. Picking a note replaces the whole comment rather than appending.
        userReasonNoteModel.setListener(new UserReasonNoteModel.NoteListListener() {
            @Override
            public void onNotesLoaded(List<CommonNoteBean> successItems) {
                if (successItems.size() == 0 ) {
                    CommonReasonActivity.start(NewCheckActivity.this, approvalType);
                    return;
                }

                if(successItems == null || successItems.size() == 0) {
                    return;
                }
                repons.clear();
                for (int i = 0;i < successItems.size();i++){
                    repons.add(successItems.get(i).getContent());
                }
                final StringSelectView stringSelectView = StringSelectView.createWithFlag(NewCheckActivity.this,true);
                stringSelectView.setSelectedIndex(index).setTitle(getString(R.string.common_note))
                        .addItems(repons)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index, String txt) {
                                editComment.setText(txt);
                                NewCheckActivity.this.index = index;
                            }
                        })
                        .setBottomStyle(1).show();

                // The picker's add-reason icon closes the picker and opens
                // CommonReasonActivity to manage notes.
                stringSelectView.findViewById(R.id.iv_add_reason).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stringSelectView.dismiss();
                        CommonReasonActivity.start(NewCheckActivity.this, approvalType);
                    }
                });
            }
        });
    }

    /**
     * Routes the four bound clicks: the signature preview opens the gallery, the edit text and the
     * add-signature prompt both open the signature editor with the current signPath, and submit
     * sends the check.
     */
    @OnClick({R.id.iv_pic, R.id.tv_editor, R.id.submit, R.id.ll_my_hand_signature})
    public void onClick(View view) {
        int id = view.getId();

        if(id == R.id.iv_pic) {
            openImageGallery(view);
        } else if(id == R.id.tv_editor || id == R.id.ll_my_hand_signature) {
            // 编辑手签
            ActivityNavigator.getInstance().openSignature(this, signPath);
        } else if(id == R.id.submit) {
            submit();
        }
    }

    /**
     * Opens GalleryActivity on a one-image list holding signPath, passing position 0 and the
     * tapped view's screen position and size as extras.
     */
    private void openImageGallery(View view) {
        List<ImageDetailBean> piclists = new ArrayList<ImageDetailBean>();
        ImageDetailBean picture = new ImageDetailBean();
        picture.setImgUrl(signPath);
        piclists.add(picture);
        // Reloads the preview from signPath with a loading placeholder before the gallery opens.
        ImageLoader2.loadImage(this,ivPic,piclists.get(0).getImgUrl(), R.drawable.car_easy_add_loading_icon);
        String[] photourls = new String[piclists.size()];
        for (int i = 0; i < piclists.size(); i++) {
            photourls[i] = piclists.get(i).getImgUrl();
        }
        int[] location = new int[2];

        // On KITKAT and later the visible frame's top is added to y; for example a view at screen
        // y 300 with a frame top of 72 is sent as 372.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;

            view.getLocationOnScreen(location);
            location[1] += statusBarHeight;
        } else {
            view.getLocationOnScreen(location);
        }
        view.invalidate();
        int width = view.getWidth();
        int height = view.getHeight();

        Intent intent = new Intent(this, GalleryActivity.class);

        Bundle mBundle = new Bundle();
        mBundle.putStringArray("PHOTO_SOURCE_ID", photourls);

        intent.putExtras(mBundle);
        intent.putExtra("PHOTO_SELECT_POSITION",  0);
        intent.putExtra("PHOTO_SELECT_X_TAG",  location[0]);
        intent.putExtra("PHOTO_SELECT_Y_TAG",  location[1]);
        intent.putExtra("PHOTO_SELECT_W_TAG",  width);
        intent.putExtra("PHOTO_SELECT_H_TAG",  height);
        startActivity(intent);

        // Zero animation ids turn off the default activity transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Refuses to submit while an image upload is still running. Otherwise sends applyId, the check
     * status, the trimmed comment, the uploaded image paths and, when the switch is on and a
     * signature exists, the signature URL.
     */
    private void submit() {
        if(imageSelector.isUploading()) {
            com.obvoto.careasy.baselib.library.utils.CommonUtils.showToast(this, R.string.upload_not_finished);
            return;
        }

        ArrayList<SingleImage> data = imageSelector.getImages();

        Map<String, String> params = new HashMap<>();
        JSONArray array = new JSONArray();
        // Only uploaded paths are sent, so images are collected after the upload check.
        for(SingleImage item : data) {
            array.put(item.getUploadedPath());
        }

        params.put("applyId", applyId);
        if(checkType == 1) {
            params.put("checkStatus", "NO");
        } else if(checkType == 2) {
            params.put("checkStatus", "YES");
        }

        params.put("checkDesc", editComment.getText().toString().trim());
        params.put("imgArray", array.toString().replace("\\",""));
        if(signEnabled) {
            if(!JsonUtils.isEmpty(signPath)) {
                // Use-car approval expects the key sign, every other mode signUrl.
                if(CommonUtils.isUseCarApprovalMode()) {
                    params.put("sign", signPath);
                } else {
                    params.put("signUrl", signPath);
                }
            }
        }

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> json, Map<String, String> headers) {
                // A missing result makes toString throw, which lands in the catch and shows the
                // data-exception toast.
                try {
                    String result = json.get("result").toString();
                    if(!JsonUtils.isEmpty((String) json.get("message"))) {
                        showToast((String) json.get("message"));
                    }

                    if("success".equals(result)) {

                        // On success both events are posted for their subscribers before the
                        // screen closes; any other result only shows the message and leaves the
                        // screen open for another try.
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
        httpRequestTask.execute(url, params);
    }

    /**
     * Keeps signEnabled in step with the signature section's visibility; turning it off only stops
     * submit from sending signPath, which itself is kept.
     */
    @Override
    public void onSwitchOn() {
        signEnabled = true;
        llPic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwitchOff() {
        signEnabled = false;
        llPic.setVisibility(View.GONE);
    }
}
