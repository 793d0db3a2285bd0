/*
 * Shows the signed-in user's basic profile, read from the "user_info_car" preferences, and lets
 * the user change only the gender, which is posted to the server. onCreate binds views and
 * listeners and registers for EventBus. Each onResume reloads the profile from preferences and
 * then asks the server for the identity-auth state, whose answer can lock the gender. Saving goes
 * through collectInput and submitInfo; on success the new gender is written back to preferences
 * and the screen closes. A separate chain (chooser, camera or gallery, crop, multipart upload)
 * fills four image slots and keeps each returned server path in a field.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mysetting.bean.AllAuthBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.AuthSuccessEvent;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.CustomDatePicker;
import com.obvoto.careasy.baselib.view.CircleTransform;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.StringSelectView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改基本信息页面，现在只能修改性别信息；
 */
public class BasicInfoActivity extends BaseActivity implements View.OnClickListener , HttpRequestTask2.RequestCallback {
    private TextView saveText;
    private ContainsEmojiEditText cardNoEdit;
    private ContainsEmojiEditText licenceNoEdit;
    private CustomDatePicker datePicker;
    private RelativeLayout choiceTimeLayout;
    private TextView dateText;
    private ImageView frontIdCardImage;
    private ImageView backIdCardImage;
    private LinearLayout licenceLayout;
    private RelativeLayout driverTypeLayout;
    private TextView driverTypeText;
    private ImageView frontLicenceImage;
    private ImageView backLicenceImage;
    private String selectedDate;
    /**
     * The gender currently chosen on screen. confirmExit compares it with originalIsMale to decide
     * whether leaving needs a confirmation.
     */
    private boolean isMale = true;
    /**
     * Set once in onCreate with a trailing separator. takePhoto writes head_photo.jpg into this
     * directory.
     */
    private String photoDir;
    /**
     * This and the next three paths stay empty until an upload for the matching image slot
     * succeeds; uploadImage then stores the server's "path" value here.
     */
    private String frontIdCardPath = "";
    private String backIdCardPath = "";
    private String frontLicencePath = "";
    private String frontLicencePathBack = "";
    private RelativeLayout licenceRelativeLayout;
    /**
     * Position preselected when the driver-type picker opens, updated with each pick.
     */
    private int driverTypeIndex = 0;
    private StringSelectView selectView;
    private ArrayList<String> driverTypes = new ArrayList<String>();
    private ArrayList<String> genders = new ArrayList<String>();
    /**
     * Copied from the "isdriver" preference. submitInfo sends "YES" only for that exact value and
     * "NO" for anything else, including empty.
     */
    private String isDriver = "";
    private ImageView headImage;
    private String photoUrl;
    private String userId;
    private TextView phoneText;
    private TextView sexText;
    private TextView nameText;
    private TextView contactText;
    private String organName;
    private TextView unitText;
    private String deptName;
    private TextView departmentText;
    /**
     * An empty organ id makes the screen read-only: showUserInfo, requestAuthStatus and
     * showGenderPicker all test it.
     */
    private String organId;
    private ImageView arrowImage;
    private String gender;
    private ImageView manImage;
    private ImageView womanImage;
    private String cardNo = "";
    private String licenceNo = "";
    private String date = "";
    private String driverType = "";
    /**
     * The gender as last loaded from preferences. It is set only in restoreGender, so a change
     * counts as pending only until the next reload.
     */
    private boolean originalIsMale = true;
    private String pendingValue = null;
    private RelativeLayout authLayout;
    private TextView certificateText;
    private String identityAuthSwitch;
    /**
     * 0 for man and 1 for woman, matching the order of the genders list. It is kept in step by
     * updateGenderText and by the picker's callback.
     */
    private int genderIndex = 0;
    /**
     * Replaced each time showLoadingDialog runs and dismissed through dismissLoadingDialog,
     * including from onDestroy.
     */
    private Dialog loadingDialog;
    private AnimationDrawable loadingAnimation;
    private Dialog confirmDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImageUtils is initialised before getPhotoDir is read on the next line.
        ImageUtils.init();
        photoDir = ImageUtils.getPhotoDir() + File.separator;
        setContentView(R.layout.car_easy_basic_info_activity_new);
        initTitleBar();
        bindViews();
        bindClickListeners();
        // At this point isMale still has its default of true, so the screen shows "man" until
        // onResume restores the stored gender.
        updateGenderRadio();
        updateGenderText();
        initDatePicker();

        //注册eventbus事件调用
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so values changed on another screen, such as the auth screen, show
        // when the user returns. Preferences are applied first; the async auth answer can then
        // override the save and arrow visibility set here.
        showUserInfo();
        requestAuthStatus();
    }

    /**
     * 认证成功后,调用
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final AuthSuccessEvent authEvent) {
        // The subscription already uses the main thread mode; posting through runOnUiThread keeps
        // the text update on the UI thread either way.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null event or one without success shows the uncertified label.
                if (null != authEvent && authEvent.getAuthsuccess()) {
                    certificateText.setText(BasicInfoActivity.this.getResources().getString(R.string.hadRenzheng));
                } else {
                    certificateText.setText(BasicInfoActivity.this.getResources().getString(R.string.uncertified));
                }
            }
        });
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the sticky event stops the next instance of this screen from receiving a stale
        // success on registration.
        EventBus.getDefault().removeStickyEvent(AuthSuccessEvent.class);

        // Stops the animation and hides the loading dialog before the references are dropped.
        dismissLoadingDialog();
        if(loadingDialog!=null){
            loadingDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Fills the read-only fields from the "user_info_car" preferences. Both the literal string
     * "null" and empty values count as missing.
     */
    private void showUserInfo() {
        SharedPreferences sp = CommonUtils.getPreferences(this, "user_info_car");
        isDriver = sp.getString("isdriver", "");
        photoUrl = sp.getString("pic", "");
        // With no stored picture URL, the default avatar is shown and Glide is not called;
        // otherwise Glide loads the URL cropped to a circle, with the same default as placeholder
        // and error image.
        if (TextUtils.isEmpty(photoUrl) || "null".equals(photoUrl)) {
            headImage.setImageResource(R.drawable.car_easy_menu_img_about_normal);
        } else {
            Glide.with(this)
                    .load(photoUrl)
                    .placeholder(R.drawable.car_easy_menu_img_about_normal)
                    .error(R.drawable.car_easy_menu_img_about_normal)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new BitmapTransformation[]{new CircleTransform(this)})
                    .into(headImage);
        }

        SharedPreferences loginSp = getSharedPreferences("user_info_car", Context.MODE_PRIVATE);

        String phone = loginSp.getString("phone", "");
        String userName = loginSp.getString("username", "");
        String realName = loginSp.getString("applyUserRealName", "");
        organId = loginSp.getString("organid", "");

        // Without an organ the auth row, the edit arrow and the save action are all hidden.
        if (JsonUtils.isNullOrEmpty(organId)) {
            authLayout.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
            saveText.setVisibility(View.GONE);
        } else {
            authLayout.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            saveText.setVisibility(View.VISIBLE);
        }
        userId = loginSp.getString("userid", "");
        // The contact row and the phone row both show the stored phone, with "-" when it is empty.
        if (JsonUtils.isNullOrEmpty(phone)) {
            contactText.setText("-");
        } else {
            contactText.setText(phone);
        }
        if (JsonUtils.isEmpty(phone)) {
            phoneText.setText("-");
        } else {
            phoneText.setText(phone);
        }
        // The real name wins over the user name. When both are missing, the name view keeps
        // whatever text it already had.
        if (!TextUtils.isEmpty(realName) && !"null".equals(realName)) {
            nameText.setText(realName);
        } else if (!TextUtils.isEmpty(userName) && !"null".equals(userName)) {
            nameText.setText(userName);
        }

        // This also restores the stored gender, so isMale and originalIsMale are reset on every
        // resume.
        initGenderOptions();

        organName = sp.getString("orgnaname", "");

        if (!JsonUtils.isNullOrEmpty(organName)) {
            unitText.setText(organName);
        } else {
            unitText.setText("-");
        }

        deptName = sp.getString("deptName", "");

        if (JsonUtils.isNullOrEmpty(deptName)) {
            departmentText.setText("-");
        } else {
            departmentText.setText(deptName);
        }
    }

    /**
     * The order is fixed: index 0 is man and index 1 is woman, matching genderIndex and the
     * picker's index handling.
     */
    private void initGenderOptions() {
        genders.clear();
        genders.add(0, getString(R.string.man));
        genders.add(1, getString(R.string.woman));
        restoreGender();
    }


    /**
     * 创建并显示加载对话框
     */
    private void showLoadingDialog() {
        // The reference is read back at once, so the inflate call and the dialog both get this
        // activity.
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(BasicInfoActivity.this);
        View view = View.inflate(activityWeakReference.get(), R.layout.car_easy_common_gif_dialog, null);
        loadingDialog = CommonUtils.createLoadingDialog(activityWeakReference.get(), view);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_gif);
        // The iv_gif view's background in the dialog layout must be an AnimationDrawable, or this
        // cast throws.
        loadingAnimation = (AnimationDrawable) imageView.getBackground();
        loadingAnimation.start();
        loadingDialog.show();
    }

    /**
     * 清除加载对话框
     */
    private void dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        if (null != loadingAnimation) {
            loadingAnimation.stop();
        }
    }

    /**
     * Fetches the identity-auth record for the stored auth_id. A "success" result carries the
     * record as a JSON string under "model".
     */
    private void requestAuthStatus() {
        SharedPreferences sp = CommonUtils.getPreferences(this, "user_info_car");
        String authId = sp.getString("auth_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        params.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(BasicInfoActivity.this, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    String result = (String) map.get("result");
                    if(result.equals("success")) {
                        AllAuthBean infomodel = JsonUtils.fromJson((String) map.get("model"), new TypeToken<AllAuthBean>() {});
                        identityAuthSwitch = infomodel.getIdentityCardAuthInfo().getIdentityCardAuthSwitch();
                        // When identity auth is on, the gender comes from the auth record and
                        // cannot be edited. "MALE" maps to the localized man label and any other
                        // value maps to woman.
                        if ("YES".equals(identityAuthSwitch)) {
                            gender = infomodel.getIdentityCardAuthInfo().getGender();
                            if ("MALE".equals(gender)) {
                                gender = getString(R.string.man);

                            } else {
                                gender = getString(R.string.woman);
                            }
                            sexText.setText(gender);
                            saveText.setVisibility(View.GONE);
                            arrowImage.setVisibility(View.GONE);
                            // A disabled TextView gets no click events, so the gender picker can
                            // no longer open from it.
                            sexText.setEnabled(false);
                        } else {
                            // This matches the organId rule in showUserInfo. Without an organ the
                            // screen stays read-only, even when auth is off.
                            if (JsonUtils.isNullOrEmpty(organId)) {
                                arrowImage.setVisibility(View.GONE);
                                saveText.setVisibility(View.GONE);
                            } else {
                                saveText.setVisibility(View.VISIBLE);
                                arrowImage.setVisibility(View.VISIBLE);
                            }
                            sexText.setEnabled(true);
                        }
                    }else {
                        // A non-success result shows the server's message. Any exception, such as
                        // a missing "result" or "message" key, is printed and swallowed.
                        showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute(ApiUrls.personalAuthInfoUrl, params);
    }

    /**
     * The picker accepts values from the fixed start in beginStr up to today, both at 00:00, in
     * the "date HH:mm" format that DateUtils.getToday plus " 00:00" produces.
     */
    private void initDatePicker() {
        String now = DateUtils.getToday();
        String beginStr = new StringBuffer("1970-01-01").append(" 00:00").toString();
        String endStr = new StringBuffer(now).append(" 00:00").toString();

        datePicker = new CustomDatePicker(this, new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String time) {
                // Keeps only the first 10 characters, the yyyy-MM-dd part; the time portion is
                // dropped.
                selectedDate = time.substring(0, 10);
                dateText.setText(selectedDate);
            }
        }, beginStr, endStr, getResources().getString(R.string.select_date), false, false);
        // 不显示时和分
        datePicker.setShowTime(false);
        // 允许循环滚动
        datePicker.setLoop(true);
    }

    /**
     * Only repaints the two radio images from isMale. The reassignments keep its value unchanged.
     */
    private void updateGenderRadio() {
        if (isMale) {
            isMale=true;
            manImage.setBackgroundResource(R.drawable.car_easy_radio_select);
            womanImage.setBackgroundResource(R.drawable.car_easy_radio_nor);
        } else {
            isMale=false;
            manImage.setBackgroundResource(R.drawable.car_easy_radio_nor);
            womanImage.setBackgroundResource(R.drawable.car_easy_radio_select);
        }
    }

    /**
     * Also sets genderIndex so the gender picker opens on the current choice.
     */
    private void updateGenderText() {
        if (isMale) {
            genderIndex = 0;
            sexText.setText(getResources().getString(R.string.man));
        } else {
            genderIndex = 1;
            sexText.setText(getResources().getString(R.string.woman));
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.basic_info));
        // The save action is the title bar's right view. onClick handles it under the id
        // acitionbar_right_title.
        saveText = actionBarTitleHelper.getRightTitleView();
        saveText.setText(getResources().getString(R.string.save));
        saveText.setTextColor(getResources().getColor(R.color.c7));
        saveText.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Only the gender is compared with its loaded value. For example, the stored value is "FEMALE"
     * (originalIsMale false) and the user picks man (isMale true), so the discard dialog appears;
     * with no change the screen just finishes.
     */
    private void confirmExit() {
        // 仅在没有保存时弹框，否则直接退出即可；

        if (isMale != originalIsMale) {
            showDiscardDialog();
        } else {
            finish();
        }
    }


    private void showDiscardDialog() {
        View inflate = View.inflate(BasicInfoActivity.this, R.layout.car_easy_common_dialog, null);
        confirmDialog = CommonUtils.createDialog(BasicInfoActivity.this, inflate, 1f, 0.5f);
        TextView cancelInfoTV = (TextView) inflate.findViewById(R.id.tv_content);
        // The cancel button is relabelled "abandon" and closes the screen. The sure button is
        // relabelled "go on edit" and only dismisses the dialog.
        Button cancelBtn = (Button) inflate.findViewById(R.id.bt_cancle);
        cancelBtn.setText(R.string.abandon);
        Button sureBtn = (Button) inflate.findViewById(R.id.bt_sure);
        sureBtn.setText(R.string.go_on_edit);

        cancelInfoTV.setText(R.string.whether_to_abandon_change_data);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Must run after setContentView and before bindClickListeners and the gender updates in
     * onCreate, which all use these views.
     */
    private void bindViews() {
        headImage = (ImageView) findViewById(R.id.head_img_iv);
        unitText = (TextView) findViewById(R.id.ed_unit);
        departmentText = (TextView) findViewById(R.id.ed_department);

        contactText = (TextView) findViewById(R.id.ed_contact);

        phoneText = (TextView) findViewById(R.id.tv_phone_msg);
        nameText = (TextView) findViewById(R.id.tv_name);
        sexText = (TextView) findViewById(R.id.tv_sexuality_new);
        arrowImage = (ImageView) findViewById(R.id.tv_arrow_sexuality);
        certificateText = (TextView) findViewById(R.id.tv_certificate_auth);
        authLayout = (RelativeLayout) findViewById(R.id.auth_layout);

        manImage = (ImageView) findViewById(R.id.iv_man);
        womanImage = (ImageView) findViewById(R.id.iv_woman);

        cardNoEdit = (ContainsEmojiEditText) findViewById(R.id.ed_card_no);
        licenceNoEdit = (ContainsEmojiEditText) findViewById(R.id.ed_licence_no);
        licenceRelativeLayout = (RelativeLayout) findViewById(R.id.rl_licence);
        choiceTimeLayout = (RelativeLayout) findViewById(R.id.rl_choice_time);
        dateText = (TextView) findViewById(R.id.tv_choice_date);
        driverTypeLayout = (RelativeLayout) findViewById(R.id.rl_driver_type);
        driverTypeText = (TextView) findViewById(R.id.tv_choice_driver_type);

        frontIdCardImage = (ImageView) findViewById(R.id.iv_front_id_card);
        backIdCardImage = (ImageView) findViewById(R.id.iv_back_id_card);
        licenceLayout = (LinearLayout) findViewById(R.id.ll_licence);
        frontLicenceImage = (ImageView) findViewById(R.id.iv_front_licence);
        backLicenceImage = (ImageView) findViewById(R.id.iv_back_licence);
    }

    /**
     * Every view registered here is dispatched by id in onClick.
     */
    private void bindClickListeners() {
        headImage.setOnClickListener(this);
        manImage.setOnClickListener(this);
        womanImage.setOnClickListener(this);
        choiceTimeLayout.setOnClickListener(this);

        frontIdCardImage.setOnClickListener(this);
        backIdCardImage.setOnClickListener(this);
        frontLicenceImage.setOnClickListener(this);
        backLicenceImage.setOnClickListener(this);

        nameText.setOnClickListener(this);
        sexText.setOnClickListener(this);
        certificateText.setOnClickListener(this);
        authLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.head_img_iv) {
            previewHeadImage();

        } else if (i == R.id.acitionbar_right_title) {
            collectInput();

        } else if (i == R.id.iv_man) {
            // The radio taps change isMale and the two images only. sexText, which submitInfo
            // reads, is left as it was.
            isMale = true;
            manImage.setBackgroundResource(R.drawable.car_easy_radio_select);
            womanImage.setBackgroundResource(R.drawable.car_easy_radio_nor);

        } else if (i == R.id.iv_woman) {
            isMale = false;
            manImage.setBackgroundResource(R.drawable.car_easy_radio_nor);
            womanImage.setBackgroundResource(R.drawable.car_easy_radio_select);

        } else if (i == R.id.rl_choice_time) {
            // The picker opens on the chosen date, or on today if none was chosen yet. " 00:00" is
            // appended to match the picker's date-time format.
            if (JsonUtils.isNullOrEmpty(selectedDate)) {
                String now = DateUtils.getToday();
                String startTime = new StringBuffer(now).append(" 00:00").toString();
                datePicker.show(startTime);
            } else {
                String startTime = new StringBuffer(selectedDate).append(" 00:00").toString();
                datePicker.show(startTime);
            }

        } else if (i == R.id.rl_driver_type) {
            showDriverTypePicker();

        } else if (i == R.id.iv_front_id_card) {
            showPhotoChooser(R.id.iv_front_id_card);

        } else if (i == R.id.iv_back_id_card) {
            showPhotoChooser(R.id.iv_back_id_card);

        } else if (i == R.id.iv_front_licence) {
            showPhotoChooser(R.id.iv_front_licence);

        } else if (i == R.id.iv_back_licence) {
            showPhotoChooser(R.id.iv_back_licence);

        } else if (i == R.id.tv_sexuality_new) {
            showGenderPicker();
        } else if (i == R.id.auth_layout) {
            openCertificationAuth();
        }

    }

    /**
     * 实名认证
     */
    private void openCertificationAuth() {
        startActivity(new Intent(BasicInfoActivity.this, BasicInfoCertificationAuthActivity.class));
    }


    /**
     * Does nothing when there is no organ, in line with the read-only rule in showUserInfo.
     */
    private void showGenderPicker() {
        if (JsonUtils.isNullOrEmpty(organId)) {

        } else {
            selectView = StringSelectView.createWithFlag(BasicInfoActivity.this, false);
            selectView.setSelectedIndex(genderIndex).setTitle(getResources().getString(R.string.please_choose_gender))
                    .addItems(genders)
                    .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index, String value) {
                            sexText.setText(value);
                            genderIndex = index;
                            // Index 0 means man and index 1 means woman, the order set in
                            // initGenderOptions.
                            if (genderIndex == 0) {
                                isMale = true;
                            } else if (genderIndex == 1) {
                                isMale = false;
                            }
                        }
                    }).setBottomStyle(1).show();
        }
    }

    /**
     * 保存用户输入的信息
     */
    private void collectInput() {
        cardNo = cardNoEdit.getText().toString().trim();
        licenceNo = licenceNoEdit.getText().toString().trim();
        date = dateText.getText().toString().trim();
        driverType = driverTypeText.getText().toString().trim();
        submitInfo();
    }

    /**
     * Posts the profile update through HttpRequestTask2 with this inline callback.
     */
    private void submitInfo() {
        SharedPreferences sp = CommonUtils.getPreferences(this, "user_info_car");
        String authId = sp.getString("auth_id", "");
        final Map<String, String> params = new HashMap<String, String>();
        params.put("authId", authId);
        // The deploy sign (the organ's or the user's id) goes in with authId, before the rest.
        CommonUtils.putDeploySign(params, "deploySign");
        params.put("userId", userId);
        // The gender is read from the displayed text, not from isMale. Only an exact match with
        // the localized man label sends "MALE"; the woman label, "-" or any other text sends
        // "FEMALE".
        String choice = sexText.getText().toString().trim();
        if (choice.equals(getString(R.string.man))) {
            params.put("gender", "MALE");
        } else {
            params.put("gender", "FEMALE");
        }

        if ("YES".equals(isDriver)){
            params.put("isDriver", "YES");
        }else {
            params.put("isDriver", "NO");
        }

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> map, Map<String, String> map2) {
                // A null map gives no feedback in this callback.
                if (null != map) {
                    try {
                        /**
                         * 请求结果标志，为success时表示请求成功
                         */
                        String result = (String)map.get("result");

                        /**
                         * 错误信息提示,直接展示给用户
                         */
                        String message = (String)map.get("message");

                        //日志输出
                        LogUtils.log("BasicInfoActivity", map.toString());

                        //如果请求成功
                        if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {

                            // The saved value is "MALE" or "FEMALE", the form restoreGender checks
                            // first when it reloads.
                            Map<String, String> loginSP = new HashMap<>();
                            loginSP.put("sex", params.get("gender"));
                            //保存到sp中；
                            CommonUtils.savePreferences(BasicInfoActivity.this, loginSP, "user_info_car");

                            //吐司message
                            CommonUtils.showToast(BasicInfoActivity.this,message);
                            // Closes the screen after a successful save, so no discard prompt
                            // follows.
                            finish();
                        }

                        //否则toast提示
                        else {
                            // An empty message or the literal "null" is replaced by the generic
                            // system error text.
                            if(!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)){
                                CommonUtils.showToast(BasicInfoActivity.this,message);
                            }else {
                                CommonUtils.showToast(BasicInfoActivity.this,getString(R.string.system_error));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(BasicInfoActivity.this,getString(R.string.system_error));
                    }
                }
            }
        });
        task.execute(ApiUrls.updateDriverInfoUrl, params);
    }

    private void showDriverTypePicker() {
        selectView = StringSelectView.createWithFlag(BasicInfoActivity.this, false);
        selectView.setSelectedIndex(driverTypeIndex).setTitle(getString(R.string.please_select_driver_type))
                .addItems(driverTypes)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index, String value) {
                        driverTypeText.setText(value);
                        driverTypeIndex = index;
                    }
                }).setBottomStyle(1).show();
    }

    /**
     * Passes the avatar's screen rectangle to the preview screen along with the picture URL.
     */
    private void previewHeadImage() {
        int location[] = new int[2];
        // On KitKat and later the status bar height is added to the y position. For example, a
        // view at y 300 with a 60 pixel status bar is reported at 360.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            headImage.getLocationOnScreen(location);
            location[1] = location[1] + statusBarHeight;
        } else {
            headImage.getLocationOnScreen(location);
        }
        headImage.invalidate();
        int width = headImage.getWidth();
        int height = headImage.getHeight();
        Intent intent = new Intent(BasicInfoActivity.this, HeadImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PHOTO_SOURCE_ID", photoUrl);
        intent.putExtras(bundle);
        intent.putExtra("PHOTO_SELECT_POSITION", 0);
        intent.putExtra("PHOTO_SELECT_X_TAG", location[0]);
        intent.putExtra("PHOTO_SELECT_Y_TAG", location[1]);
        intent.putExtra("PHOTO_SELECT_W_TAG", width);
        intent.putExtra("PHOTO_SELECT_H_TAG", height);
        startActivity(intent);

    }

    /**
     * sourceId tells takePhoto or pickFromGallery which image slot the picture is for. The dialog
     * fills the width, sits at the bottom and slides in with the bottom animation.
     */
    private void showPhotoChooser(final int sourceId) {
        View view = View.inflate(this, R.layout.car_easy_update_head_image, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        TextView Photograph = (TextView) view.findViewById(R.id.Photograph);
        TextView select_local_img = (TextView) view
                .findViewById(R.id.select_local_img);
        Photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(sourceId);
                dialog.dismiss();
            }
        });

        select_local_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromGallery(sourceId);
                dialog.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (null != window) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.drawable.car_easy_refueling_dialog_window_bg);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto(int sourceId) {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File temp = new File(photoDir);
            if (!temp.exists()) {
                temp.mkdirs();
            }
            File photo = new File(temp, "head_photo.jpg");
            // Any earlier head_photo.jpg is deleted first, so the result handler later reads the
            // new shot.
            if (photo.exists()) {
                photo.delete();
            }
            if (sourceId == R.id.iv_front_id_card) {
                ImageUtils.takePhoto(BasicInfoActivity.this, photo, 1);
            } else if (sourceId == R.id.iv_back_id_card) {
                ImageUtils.takePhoto(BasicInfoActivity.this, photo, 103);
            } else if (sourceId == R.id.iv_front_licence) {
                ImageUtils.takePhoto(BasicInfoActivity.this, photo, 104);
            } else if (sourceId == R.id.iv_back_licence) {
                ImageUtils.takePhoto(BasicInfoActivity.this, photo, 107);
            }

        } else {
            Log.e("main", "sdcard not exists");
        }

    }

    /**
     * 从图库获取图片
     */
    private void pickFromGallery(int sourceId) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (sourceId == R.id.iv_front_id_card) {
            startActivityForResult(intent, 2);
        } else if (sourceId == R.id.iv_back_id_card) {
            startActivityForResult(intent, 101);
        } else if (sourceId == R.id.iv_front_licence) {
            startActivityForResult(intent, 105);
        } else if (sourceId == R.id.iv_back_licence) {
            startActivityForResult(intent, 108);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // The steps chain by request code. A camera or gallery result starts a crop whose code
        // names the slot: 3 front ID, 102 back ID, 106 front licence, 109 back licence. The crop
        // result is then uploaded into that slot.
        super.onActivityResult(requestCode, resultCode, data);
        // Every crop writes to this same file, so only one crop and upload can run at a time
        // without overwriting each other.
        File out = new File("/mnt/sdcard/tupian_out.jpg");
        if (requestCode == 2) {
            // The gallery branches do not check resultCode. They proceed only when a picked Uri
            // came back.
            if (data != null && data.getData() != null) {
                ImageUtils.cropImage(BasicInfoActivity.this, data.getData(), out, 3);
            }
        } else if (requestCode == 101) {
            if (data != null && data.getData() != null) {
                ImageUtils.cropImage(BasicInfoActivity.this, data.getData(), out, 102);
            }
        } else if (requestCode == 105) {
            if (data != null && data.getData() != null) {
                ImageUtils.cropImage(BasicInfoActivity.this, data.getData(), out, 106);
            }
        } else if (requestCode == 108) {
            if (data != null && data.getData() != null) {
                ImageUtils.cropImage(BasicInfoActivity.this, data.getData(), out, 109);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {// 拍照获取图片
            Log.i("BasicInfoActivity", "onActivityResult: PHOTO_REQUEST_CAMERA");
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {// 是否有SD卡
                Uri uri = ImageUtils.getUri(this, new File(ImageUtils.getPhotoDir(), "head_photo.jpg"));
                ImageUtils.cropImage(BasicInfoActivity.this, uri, out, 3);
            } else {
                showToast(getString(R.string.nosdcard));
            }
        } else if (requestCode == 104 && resultCode == RESULT_OK) {// 拍照获取图片
            Log.i("BasicInfoActivity", "onActivityResult: PHOTO_REQUEST_CAMERA");
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {// 是否有SD卡
                Uri uri = ImageUtils.getUri(this, new File(ImageUtils.getPhotoDir(), "head_photo.jpg"));
                ImageUtils.cropImage(BasicInfoActivity.this, uri, out, 106);
            } else {
                showToast(getString(R.string.nosdcard));
            }
        } else if (requestCode == 103 && resultCode == RESULT_OK) {// 拍照获取图片
            Log.i("BasicInfoActivity", "onActivityResult: PHOTO_REQUEST_CAMERA");
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {// 是否有SD卡
                Uri uri = ImageUtils.getUri(this, new File(ImageUtils.getPhotoDir(), "head_photo.jpg"));
                ImageUtils.cropImage(BasicInfoActivity.this, uri, out, 102);
            } else {
                showToast(getString(R.string.nosdcard));
            }
        } else if (requestCode == 107 && resultCode == RESULT_OK) {// 拍照获取图片
            Log.i("BasicInfoActivity", "onActivityResult: PHOTO_REQUEST_CAMERA");
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {// 是否有SD卡
                Uri uri = ImageUtils.getUri(this, new File(ImageUtils.getPhotoDir(), "head_photo.jpg"));
                ImageUtils.cropImage(BasicInfoActivity.this, uri, out, 109);
            } else {
                showToast(getString(R.string.nosdcard));
            }
        } else if (requestCode == 109 && resultCode == RESULT_OK) {
            // The file path is derived from the shared crop output file and wrapped as a
            // SingleImage for the upload.
            try {
                Uri uri = Uri.fromFile(out);
                String path = uri.getPath();
                String filePath = new File(path).getAbsolutePath();
                SingleImage singleImage = new SingleImage(filePath, true);
                uploadImage(singleImage, backLicenceImage);
            } catch (Exception e) {
                Log.e("BasicInfoActivity", "onActivityResult: ", e);
            }
        } else if (requestCode == 106 && resultCode == RESULT_OK) {
            try {
                Uri uri = Uri.fromFile(out);
                String path = uri.getPath();
                String filePath = new File(path).getAbsolutePath();
                SingleImage singleImage = new SingleImage(filePath, true);
                uploadImage(singleImage, frontLicenceImage);
            } catch (Exception e) {
                Log.e("BasicInfoActivity", "onActivityResult: ", e);
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            try {
                Uri uri = Uri.fromFile(out);
                String path = uri.getPath();
                String filePath = new File(path).getAbsolutePath();
                SingleImage singleImage = new SingleImage(filePath, true);
                uploadImage(singleImage, backIdCardImage);
            } catch (Exception e) {
                Log.e("BasicInfoActivity", "onActivityResult: ", e);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            try {
                Uri uri = Uri.fromFile(out);
                String path = uri.getPath();
                String filePath = new File(path).getAbsolutePath();
                SingleImage singleImage = new SingleImage(filePath, true);
                uploadImage(singleImage, frontIdCardImage);
            } catch (Exception e) {
                Log.e("BasicInfoActivity", "onActivityResult: ", e);
            }
        } else if (requestCode == 4 && data != null) {
            String path = data.getStringExtra("path");
            Log.d("hb path", path);
            if (!TextUtils.isEmpty(path) && !"null".equals(path)) {
                Glide.with(this)
                        .load(path)
                        .placeholder(R.drawable.car_easy_menu_img_about_normal)
                        .error(R.drawable.car_easy_menu_img_about_normal)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(frontIdCardImage);
            }
        }
    }

    /**
     * Uploads the image as the multipart field "image". The server path in the reply is stored in
     * the path field of whichever slot targetImage is, compared by identity.
     */
    private void uploadImage(SingleImage image, ImageView targetImage) {
        final File file = new File(image.getPath());
        MultipartBody.Builder uploadBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        uploadBuilder.addFormDataPart("image", file.getName(), new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("image/*");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            // Streams the file in 2048-byte reads, so it is never loaded whole. Progress is
            // cumulative: a 5000-byte file reports 2048, 4096 and then 5000 out of 5000.
            @Override
            public void writeTo(BufferedSink sink) {
                Source source = null;
                try {
                    source = Okio.source(file);

                    Buffer buf = new Buffer();
                    Long uploaded = 0L;
                    Long total = contentLength();
                    for (Long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, readCount);
                        if (image.getProgressListener() != null) {
                            SingleImage.ProgressListener progressListener = image.getProgressListener();
                            uploaded = uploaded + readCount;
                            progressListener.onProgress(total, uploaded, false);
                        }
                    }
                } catch (Exception e) {
                    // A read error is only printed, and the file source is closed in finally
                    // either way.
                    e.printStackTrace();
                } finally {
                    if (source != null) {
                        try {
                            source.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });


        Request request = new Request.Builder()
                .url(HttpUtils.getFullUrl(ApiUrls.uploadImageUrl))
                .post(uploadBuilder.build())
                .tag(this)
                .build();
        // The dialog is shown before the call is enqueued. The failure paths below dismiss it.
        showLoadingDialog();
        HttpUtils
                .getInstance()
                .getClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls back off the main thread, so the toast and dialog work are
                        // posted to the UI thread.
                        BasicInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast(BasicInfoActivity.this, BasicInfoActivity.this.getResources()
                                        .getString(R.string.upload_failed));
                                dismissLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The reply body is JSON whose "model" value is itself a JSON string,
                            // so it is parsed a second time to read "path".
                            Map result = JsonUtils.toMap(response.body().string());
                            if ("success".equals(result.get("result").toString())) {
                                String model = (String) result.get("model");
                                Map model2 = JsonUtils.toMap(model);
                                String path = model2.get("path").toString();
                                if (targetImage == frontIdCardImage) {
                                    frontIdCardPath = path;
                                } else if (targetImage == backIdCardImage) {
                                    backIdCardPath = path;
                                } else if (targetImage == frontLicenceImage) {
                                    frontLicencePath = path;
                                } else if (targetImage == backLicenceImage) {
                                    frontLicencePathBack = path;
                                }
                            } else {
                                BasicInfoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtils.showToast(BasicInfoActivity.this, BasicInfoActivity.this.getResources()
                                                .getString(R.string.upload_failed));
                                        dismissLoadingDialog();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            dismissLoadingDialog();
                            e.printStackTrace();
                            CommonUtils.showToast(BasicInfoActivity.this, getResources()
                                    .getString(R.string.upload_failed));
                        }
                    }
                });

    }

    /**
     * The activity-level HttpRequestTask2 callback. submitInfo passes its own inline callback, so
     * only requests given this activity as callback arrive here.
     */
    @Override
    public void onRequestComplete(Map<String, Object> map, Map<String, String> map2) {
        try {
            if (null != map) {
                /**
                 * 请求结果标志，为success时表示请求成功
                 */
                String result = (String)map.get("result");

                /**
                 * 错误信息提示,直接展示给用户
                 */
                String message = (String)map.get("message");

                //日志输出
                LogUtils.log("BasicInfoActivity", map.toString());

                //如果请求成功
                if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {

                    // On success the model string is read and nothing more is done with it.
                    String model = (String)map.get("model");
                }

                //否则toast提示
                else {
                    if(!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)){
                        CommonUtils.showToast(BasicInfoActivity.this,message);
                    }else {
                        CommonUtils.showToast(BasicInfoActivity.this,getString(R.string.system_error));
                    }
                }
            }else {
                CommonUtils.showToast(BasicInfoActivity.this,getString(R.string.system_error));
            }
        }catch (Exception e){
            e.printStackTrace();
            CommonUtils.showToast(BasicInfoActivity.this,getString(R.string.system_error));
        }
    }

    /**
     * Reads the stored "sex" value and sets both isMale and originalIsMale to it, so nothing
     * counts as changed right after a reload. "MALE" or "FEMALE" come first, as written by
     * submitInfo; then the localized man label is accepted; any other value, including empty,
     * means female.
     */
    private void restoreGender() {
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(this, "user_info_car");
        String gender = sharedPreferences.getString("sex", "");
        Log.i("BasicInfoActivity", "setFemaleFormLoginSp: gender: " + gender);
       if("MALE".equals(gender)){
            isMale = true;
            originalIsMale = true;
            updateGenderRadio();
            updateGenderText();
        }else if("FEMALE".equals(gender)) {
            isMale = false;
            originalIsMale = false;
            updateGenderRadio();
            updateGenderText();
        }else{
            if(getString(R.string.man).equals(gender)) {
                isMale = true;
                originalIsMale = true;
                updateGenderRadio();
                updateGenderText();
           }else{
                isMale = false;
                originalIsMale = false;
                updateGenderRadio();
                updateGenderText();
           }
        }
    }



}
