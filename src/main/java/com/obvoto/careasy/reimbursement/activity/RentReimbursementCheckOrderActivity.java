/*
 * Screen where a reviewer approves or sends back a rental reimbursement application, with an
 * optional comment and a handwritten signature. onCreate builds the title bar and views, reads the
 * stored auth id and user name, reads the intent extras, then fetches the user's saved signature
 * from the server. The signature path signPath is shared state: the server fetch or a
 * GetSignUrlFinishEvent fills it, and submitCheck attaches it while needSign is true. When common
 * notes are enabled, a loaded note can be picked into the comment box. A successful submit posts
 * completion events and closes the screen.
 */
package com.obvoto.careasy.reimbursement.activity;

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
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the picture, editor text, signature placeholder and submit
 * button, and as the listener for the signature switch.
 */
public class RentReimbursementCheckOrderActivity extends BaseActivity implements View.OnClickListener,
        SwitchButton.OnSwitchListener {

    private EditText commentEdit;
    private LinearLayout signatureLayout;
    private SwitchButton transferSwitch;
    private ImageView picView;
    private TextView editorText;
    private LinearLayout picLayout;
    private LinearLayout showSignatureLayout;
    private BigButton submitButton;

    /**
     * Read from the "type" extra: 1 sends the application back, 2 approves it, and the default 0
     * takes neither branch in submitCheck.
     */
    private int checkType;
    private String applyId;
    /**
     * Starts true, so the signature is attached on submit unless onSwitchOff clears it.
     */
    private boolean needSign = true;
    private SharedPreferences userPrefs;
    private String authId;
    private String userName;
    private String signPath;
    private String requestUrl;

    /**
     * Key passed both to loadCommonNotes and to CommonReasonActivity, so the note list and the
     * note editor use the same key.
     */
    private static String reasonKey = "REIMBURSEMENT_CHECK";
    private ArrayList<String> noteTexts = new ArrayList<>();
    /**
     * Index of the note last picked; it preselects that entry the next time the selector opens.
     */
    private int selectedNote = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_activity_check_order);
        initTitleBar();
        // initViews must run before readIntentExtras, because readIntentExtras sets the hint on
        // commentEdit.
        initViews();
        // loadUserInfo must run before loadSignature, because loadSignature sends authId in its
        // request.
        loadUserInfo();
        readIntentExtras();
        loadSignature();
        bindSwitchListener();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        commentEdit = (EditText) findViewById(R.id.edit_comment);
        signatureLayout = (LinearLayout) findViewById(R.id.ll_my_hand_signature);
        transferSwitch = (SwitchButton) findViewById(R.id.sw_transfer);
        picView = (ImageView) findViewById(R.id.iv_pic);
        editorText = (TextView) findViewById(R.id.tv_editor);
        picLayout = (LinearLayout) findViewById(R.id.ll_pic);
        showSignatureLayout = (LinearLayout) findViewById(R.id.ll_show_signature);
        submitButton = (BigButton) findViewById(R.id.submit);

        picView.setOnClickListener(this);
        editorText.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        if (CommonUtils.isCommonNoteEnabled()) {
            // With common notes enabled, typed comments are capped at 50 characters.
            commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
    }

    /**
     * Runs on the main thread because it changes view visibility and loads the image. It shows the
     * signature preview when the path is non-empty, and otherwise shows the placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GetSignUrlFinishEvent messageEvent) {
        if (messageEvent != null) {
            signPath = messageEvent.getPath();
            if (!JsonUtils.isEmpty(signPath)) {
                signatureLayout.setVisibility(View.GONE);
                showSignatureLayout.setVisibility(View.VISIBLE);
                Glide.with(this).load(signPath).into(picView);
            } else {
                signatureLayout.setVisibility(View.VISIBLE);
                showSignatureLayout.setVisibility(View.GONE);
            }

            // The path is uploaded only when the event reports isSign. The same path is still
            // shown locally in either case.
            if (messageEvent.isSign()) {
                uploadSignature(messageEvent.getPath());
            }
        }
    }

    /**
     * Sends the new signature path with authId and userName. Whatever message the server returns
     * is toasted without checking the result field.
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
            public void onResult(Map<String, Object> jsonStringMap, Map<String, String> headMap) {
                String messgae = (String) jsonStringMap.get("message");
                showToast(messgae);
            }
        });

        task.execute(ApiUrls.updateHandSignUrl, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of onCreate, so the bus drops its reference to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void bindSwitchListener() {
        transferSwitch.setOnSwitchListener(this);
    }

    /**
     * If an extra is missing, requestUrl and applyId stay null and checkType falls back to 0,
     * which leaves the hint unchanged.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            requestUrl = intent.getStringExtra("url");
            applyId = intent.getStringExtra("applyId");
            checkType = intent.getIntExtra("type", 0);
            if (checkType == 1) {
                commentEdit.setHint(R.string.reimbursement_sendback);
            } else if (checkType == 2) {
                commentEdit.setHint(R.string.reimbursement_pass);
            }
        }
    }

    /**
     * Asks the server for the signature stored under authId. The response's "model" is itself a
     * JSON string, parsed here into a map. The layout changes only when signPicUrl is present and
     * non-null. When the key is absent, both signature layouts keep their inflated visibility.
     */
    private void loadSignature() {
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> jsonStringMap, Map<String, String> headMap) {
                // Any result other than "success" is ignored silently, with no toast.
                if ("success".equals((String) jsonStringMap.get("result"))) {
                    String model = (String) jsonStringMap.get("model");
                    Map<String, Object> modelMap = JsonUtils.parseToMap(model);
                    if (modelMap.get("signPicUrl") != null) {
                        signPath = StringDisplayUtil.nullToEmpty((String) modelMap.get("signPicUrl"));
                        if (!JsonUtils.isEmpty(signPath)) {
                            signatureLayout.setVisibility(View.GONE);
                            showSignatureLayout.setVisibility(View.VISIBLE);
                            Glide.with(RentReimbursementCheckOrderActivity.this)
                                    .load(signPath).into(picView);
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
        // Missing keys yield empty strings, so requests can go out with an empty authId or
        // userName.
        userPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        authId = userPrefs.getString("auth_id", "");
        userName = userPrefs.getString("username", "");
    }

    /**
     * When common notes are enabled, the right image is hidden and the right text becomes a
     * "common note" button that loads the notes. Otherwise the right text is hidden as well.
     */
    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.shenhesug));
        if (CommonUtils.isCommonNoteEnabled()) {
            ImageView iv_add = actionBarTitleHelper.getRightImageView();
            iv_add.setVisibility(View.GONE);

            TextView tv_add = actionBarTitleHelper.getRightTitleView();
            tv_add.setVisibility(View.VISIBLE);
            tv_add.setText(getString(R.string.common_note));

            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserReasonNoteModel model = new UserReasonNoteModel(RentReimbursementCheckOrderActivity.this);
                    // The listener is installed before loading starts, so the loaded list has a
                    // callback to reach.
                    showNoteOptions(model);
                    model.loadCommonNotes(0, reasonKey);
                }
            });
        } else {
            TextView tv_add = actionBarTitleHelper.getRightTitleView();
            tv_add.setVisibility(View.GONE);
        }
    }

    /**
     * Installs the callback that handles the loaded note list. An empty list opens
     * CommonReasonActivity so notes can be added. Otherwise the contents are copied into noteTexts
     * and shown in a bottom selector, preselected at selectedNote.
     */
    private void showNoteOptions(final UserReasonNoteModel userReasonNoteModel) {
        userReasonNoteModel.setListener(new UserReasonNoteModel.NoteListListener() {

            @Override
            public void onNotesLoaded(List<CommonNoteBean> noteList) {
                if (noteList.size() == 0) {
                    CommonReasonActivity.start(RentReimbursementCheckOrderActivity.this, reasonKey);
                } else if (noteList != null && noteList.size() != 0) {
                    // Cleared before refilling, so opening the selector repeatedly does not
                    // duplicate entries.
                    noteTexts.clear();
                    for (int i = 0; i < noteList.size(); i++) {
                        String stringValue = noteList.get(i).getContent();
                        noteTexts.add(stringValue);
                    }
                    final StringSelectView stringSelectView = StringSelectView.createWithFlag(RentReimbursementCheckOrderActivity.this, true);
                    stringSelectView.setSelectedIndex(selectedNote).setTitle(getString(R.string.common_note)).addItems(noteTexts).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index, String value) {
                            // Picking a note replaces the whole comment text rather than appending
                            // to it.
                            commentEdit.setText(value);
                            selectedNote = index;
                        }
                    }).setBottomStyle(1).show();
                    // The add icon closes the selector and opens the note editor with the same
                    // key.
                    stringSelectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stringSelectView.dismiss();
                            CommonReasonActivity.start(RentReimbursementCheckOrderActivity.this, reasonKey);
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens GalleryActivity on the single signature image. It passes the tapped view's screen
     * position and size so the gallery can start from that rectangle. The zero transition
     * animations suppress the default activity animation.
     */
    private void openGallery(View v) {
        List<ImageDetailBean> list = new ArrayList<>();
        list.add(new ImageDetailBean(signPath));
        // Reloads the preview with a loading placeholder before the gallery opens.
        ImageLoader2.loadImage(this, picView, list.get(0).getImgUrl(), R.drawable.car_easy_add_loading_icon);
        String[] photoArr = new String[list.size()];
        for (int j = 0; j < list.size(); j++) {
            photoArr[j] = list.get(j).getImgUrl();
        }
        int[] location = new int[2];
        //SDK 19及以上时纵坐标加上状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Rect frame = new Rect();
            this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the visible display frame is taken as the status bar height. For example,
            // a frame top of 48 and a view at screen y 300 give a Y tag of 348.
            int statusBarHeight = frame.top;

            v.getLocationOnScreen(location);
            location[1] += statusBarHeight;
        } else {
            v.getLocationOnScreen(location);
        }
        v.invalidate();
        int width = v.getWidth();
        int height = v.getHeight();
        Intent intent = new Intent(this, GalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("PHOTO_SOURCE_ID", photoArr);
        intent.putExtras(bundle);
        // The list holds one image, so the selected position is 0.
        int position = 0;
        //传递参数
        intent.putExtra("PHOTO_SELECT_POSITION", position);
        intent.putExtra("PHOTO_SELECT_X_TAG", location[0]);
        intent.putExtra("PHOTO_SELECT_Y_TAG", location[1]);
        intent.putExtra("PHOTO_SELECT_W_TAG", width);
        intent.putExtra("PHOTO_SELECT_H_TAG", height);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Validates and sends the review decision to the URL taken from the intent. With type 1 a
     * comment is required: an empty one shows the send-back hint as a toast and nothing is sent.
     * With type 2 an empty comment becomes the "agree" string. With type 0 no passOrNot is sent
     * and the comment goes as typed.
     */
    private void submitCheck() {
        // Leading and trailing spaces are trimmed, so a comment of only spaces counts as empty.
        String comment = commentEdit.getText().toString().trim();
        if (checkType == 1) {
            if (JsonUtils.isEmpty(comment)) {
                showToast(R.string.reimbursement_sendback);
                return;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        if (checkType == 1) {
            params.put("passOrNot", "NO");
        } else if (checkType == 2) {
            params.put("passOrNot", "YES");
            if (JsonUtils.isEmpty(comment)) {
                comment = getString(R.string.agree);
            }
        }

        params.put("checkDesc", comment);

        // signUrl is added only when the switch is on and a signature path exists. Otherwise the
        // request carries no signature.
        if (needSign && !JsonUtils.isEmpty(signPath)) {
            if (CommonUtils.isSignMode()) {
                params.put("signUrl", signPath);
            } else {
                params.put("signUrl", signPath);
            }
        }

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> jsonStringMap, Map<String, String> headMap) {
                try {
                    // If the response has no result field, toString throws. The catch below then
                    // reports it as a data exception toast.
                    String result = jsonStringMap.get("result").toString();
                    if ("success".equals(result)) {
                        if (checkType == 1) {
                            showToast(getString(R.string.reimbursement_check_return_message));
                        } else if (checkType == 2) {
                            showToast(getString(R.string.reimbursement_check_approve_message));
                        }
                        // Both events are posted before finish, so their subscribers are notified
                        // while this screen closes.
                        EventBus.getDefault().post(new NewCheckFinishEvent());
                        NoticeEvent event = new NoticeEvent();
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        String error_message = (String) jsonStringMap.get("message");
                        // A failure without a message shows no toast, and the screen stays open
                        // for another try.
                        if (!JsonUtils.isEmpty(error_message)) {
                            showToast(error_message);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(requestUrl, params);
    }

    @Override
    public void onSwitchOn() {
        needSign = true;
        picLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwitchOff() {
        needSign = false;
        picLayout.setVisibility(View.GONE);
    }

    /**
     * Dispatches by view id. The preview picture opens the gallery. The editor text and the
     * signature placeholder both open MySignatureActivity with the current signPath and initNet
     * set to false. The submit button runs submitCheck.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_pic) {
            openGallery(v);

        } else if (i == R.id.tv_editor || i == R.id.ll_my_hand_signature) {
            Intent intent = new Intent(this, MySignatureActivity.class);
            intent.putExtra("initNet", false);
            intent.putExtra("signUrl", signPath);
            startActivity(intent);

        } else if (i == R.id.submit) {
            submitCheck();

        }
    }

}
