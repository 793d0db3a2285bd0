/*
 * Runs a face check before a driver starts a rental task. The static starters check the login flag
 * in the user_info_car preferences, ask for camera and storage permissions, and query
 * verifyIsPhotoUrl to learn whether a face is already on file. They then show a confirmation
 * dialog, and on confirmation open this activity with the task data as extras. The activity starts
 * the camera preview and registers itself with FaceDetectTask; each detection result arrives in
 * onResult and is posted to the handler, which sends it to comparison (face on file) or enrollment
 * (no face yet). The static starters and the instance share state through static fields:
 * faceExists, the confirmation dialog and both callbacks.
 */
package com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.callback.StepCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ResultCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.face.ActionListener;
import com.obvoto.careasy.baselib.gongwu.rentplatform.face.camera.CameraPreview;
import com.obvoto.careasy.baselib.gongwu.rentplatform.facedetect.FaceDetectTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentTaskExecutedActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸识别页面。
 */
public class FaceDetectionActivity extends BaseActivity implements View.OnClickListener, ActionListener{

    /**
     * Step callback from whichever starter ran last; both starters overwrite it. After a
     * successful comparison it is forwarded to the next task screen, and onDestroy clears it.
     */
    private static StepCallback twoStepsCallback;

    /**
     * Gives the camera preview a Context; it is assigned when the instance is constructed, before
     * onCreate runs.
     */
    private Context context = this;
    private SurfaceView surfaceView;

    /**
     * Camera preview and face detector, started once in initViews with the surface view, the
     * faceExists mode and authId.
     */
    private CameraPreview faceDetectPresenter = new CameraPreview();

    private Button backButton;

    /**
     * Entry point for the three- or four-step task flow. The handler uses threeOrFourTaskBean only
     * when modelFlag is "0". The activity opens only after four things happen in turn: the login
     * check passes, the permissions are granted, the server query succeeds and the user confirms
     * the dialog.
     */
    public static void startThreeOrFourSteps(final Context context, final DriverTaskBean taskBean, final ResultCallback backCallback, final String modelFlag, final StepCallback stepCallback){
        twoStepsCallback = stepCallback;
        // Login state, auth id and real name come from the user_info_car preferences. Missing
        // values fall back to "false" and empty strings, so a user with no stored login is sent to
        // the login screen.
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        final String islogin = sharedPreferences.getString("islogin", "false");
        final String authId = sharedPreferences.getString("auth_id", "");
        final String applyUserRealName = sharedPreferences.getString("applyUserRealName", "");
        // Only the exact string "true" counts as logged in. On the login path no face check or
        // task screen is started.
        if (!"true".equals(islogin)) {
            CommonUtils.showToast(context, R.string.loginfirst);
            context.startActivity(new Intent(context, LoginMainActivity.class));
        } else {
            // Request code 1 covers three permissions. The face check runs only from onGranted,
            // and onDenied is empty, so a refusal leaves the caller where it was with no message.
            PermissionHelper.requestPermissions2(context, 1, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    //先判断是不是第一次，如果是第一次显示第一次人脸识别，否则是普通识别
                    Map<String, Object> params = new HashMap<>();
                    // The server reports, per auth id, whether a face photo is already stored.
                    params.put("authId", authId);
                    HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
                    httpRequestTask2.setMethod(0);
                    httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onResponse(Map<String, Object> retMap, Map<String, String> errorMap) {
                            try {
                                // retMap must hold a JSON string under "model" with an isExist
                                // field. A null map or a missing key throws and lands in the
                                // catch, which shows the data-error toast and opens no dialog.
                                Object object = retMap.get("model");
                                Map<String, Object> msgMap = JsonUtils.parseJson(object.toString());
                                Object isExit = msgMap.get("isExist");
                                final String isExitString = isExit != null ? isExit.toString() : null;
                                // Only the exact string "YES" means a face is on file; null, "NO"
                                // or any other value selects first-time enrollment. Because
                                // faceExists is static, the activity launched below reads this
                                // value in initViews and in the handler.
                                if ("YES".equals(isExitString)) {
                                    faceExists = true;
                                } else {
                                    faceExists = false;
                                }
                                // Both branches build the same dialog. They differ only in the
                                // prompt text placed after the real name: the normal-check text or
                                // the first-time text.
                                if (faceExists){
                                    View view = View.inflate(context, R.layout.car_easy_face_detect_dialog, null);
                                    // The context is cast to Activity for the dialog, so callers
                                    // must pass an Activity; any other Context throws here and is
                                    // caught below. The dialog goes into the static field so the
                                    // click listeners and the activity's onDestroy can dismiss it.
                                    confirmDialog = CommonUtils.showCenterDialog((Activity) context, view, 1f, 0.5f);
                                    TextView title = (TextView) view.findViewById(R.id.title);
                                    title.setText(context.getString(R.string.face_detect_alert));
                                    TextView textView = (TextView) view.findViewById(R.id.tv_content);
                                    String string = context.getString(R.string.face_detect_content_alert);
                                    textView.setText(applyUserRealName + string);
                                    Button dialogsubmit = (Button) view.findViewById(R.id.dialogsubmit);
                                    Button dialogcancel = (Button) view.findViewById(R.id.dialogcancel);
                                    dialogsubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            confirmDialog.dismiss();
                                            // The task bean and modelFlag travel as extras and are
                                            // read back in readIntentExtras. The callbacks are not
                                            // put in the bundle; they reach the activity through
                                            // the static fields.
                                            Intent intent = new Intent(context, FaceDetectionActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("fourThreeTaskBean", taskBean);
                                            bundle.putString("modelFlag", modelFlag);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    });
                                    // Cancel only closes the dialog. Nothing is opened, and the
                                    // static state set above stays until the next start overwrites
                                    // it.
                                    dialogcancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            confirmDialog.dismiss();
                                        }
                                    });
                                }else {
                                    View view = View.inflate(context, R.layout.car_easy_face_detect_dialog, null);
                                    confirmDialog = CommonUtils.showCenterDialog((Activity) context, view, 1f, 0.5f);
                                    TextView title = (TextView) view.findViewById(R.id.title);
                                    title.setText(context.getString(R.string.face_detect_alert));
                                    TextView textView = (TextView) view.findViewById(R.id.tv_content);
                                    String string = context.getString(R.string.first_face_detect_content_alert);
                                    textView.setText(applyUserRealName + string);
                                    Button dialogsubmit = (Button) view.findViewById(R.id.dialogsubmit);
                                    Button dialogcancel = (Button) view.findViewById(R.id.dialogcancel);
                                    dialogsubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            confirmDialog.dismiss();
                                            Intent intent = new Intent(context, FaceDetectionActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("fourThreeTaskBean", taskBean);
                                            bundle.putString("modelFlag", modelFlag);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    });
                                    dialogcancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            confirmDialog.dismiss();
                                        }
                                    });
                                }
                                // The result callback is stored only after a response parses
                                // without error, and only by this starter. startTwoSteps never
                                // sets it, so in two-step mode it keeps an earlier value or null.
                                threeOrFourStepsCallback = backCallback;
                            } catch (Exception e) {
                                CommonUtils.showToast(context, context.getString(R.string.data_exception));
                            }
                        }
                    });
                    // The request runs with the auth id, and the callback set above handles its
                    // single response.
                    httpRequestTask2.execute(ApiUrls.verifyIsPhotoUrl, params);
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    /**
     * Entry point for the two-step rental flow. It follows the same login, permission, face-check
     * and dialog sequence as startThreeOrFourSteps. It passes the two-step bean, list position and
     * isGaipai flag instead, and stores no result callback.
     */
    public static void startTwoSteps(final Context context,
                                     final int position, final com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean twoTaskBean,
                                     final String isGaipai, final String modelFlag,
                                     final StepCallback callback){
        // Same static field the other starter writes, so the most recent call wins.
        twoStepsCallback = callback;
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        final String islogin = sharedPreferences.getString("islogin", "false");
        final String authId = sharedPreferences.getString("auth_id", "");
        final String applyUserRealName = sharedPreferences.getString("applyUserRealName", "");
        if (!"true".equals(islogin)) {
            CommonUtils.showToast(context, R.string.loginfirst);
            context.startActivity(new Intent(context, LoginMainActivity.class));
        } else {
            PermissionHelper.requestPermissions2(context, 1, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    //先判断是不是第一次，如果是第一次显示第一次人脸识别，否则是普通识别
                    Map<String, Object> params = new HashMap<>();
                    params.put("authId", authId);
                    HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
                    httpRequestTask2.setMethod(0);
                    httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onResponse(Map<String, Object> retMap, Map<String, String> errorMap) {
                            try {
                                Object object = retMap.get("model");
                                Map<String, Object> msgMap = JsonUtils.parseJson(object.toString());
                                Object isExit = msgMap.get("isExist");
                                final String isExitString = isExit != null ? isExit.toString() : null;
                                if ("YES".equals(isExitString)) {
                                    faceExists = true;
                                } else {
                                    faceExists = false;
                                }
                                if (faceExists){
                                    View view = View.inflate(context, R.layout.car_easy_face_detect_dialog, null);
                                    confirmDialog = CommonUtils.showCenterDialog((Activity) context, view, 1f, 0.5f);
                                    TextView title = (TextView) view.findViewById(R.id.title);
                                    title.setText(context.getString(R.string.face_detect_alert));
                                    TextView textView = (TextView) view.findViewById(R.id.tv_content);
                                    String string = context.getString(R.string.face_detect_content_alert);
                                    textView.setText(applyUserRealName + string);
                                    Button dialogsubmit = (Button) view.findViewById(R.id.dialogsubmit);
                                    Button dialogcancel = (Button) view.findViewById(R.id.dialogcancel);
                                    dialogsubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            confirmDialog.dismiss();
                                            Intent intent = new Intent(context, FaceDetectionActivity.class);
                                            Bundle bundle = new Bundle();
                                            // readIntentExtras reads the bean, position and
                                            // isGaipai back. isGaipai is kept as isReshoot and
                                            // forwarded to RentTaskExecutedActivity on success.
                                            bundle.putParcelable("twoTaskBean", twoTaskBean);
                                            bundle.putString("isGaipai", isGaipai);
                                            bundle.putInt("position", position);
                                            bundle.putString("modelFlag", modelFlag);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    });
                                    dialogcancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            confirmDialog.dismiss();
                                        }
                                    });
                                }else {
                                    View view = View.inflate(context, R.layout.car_easy_face_detect_dialog, null);
                                    confirmDialog = CommonUtils.showCenterDialog((Activity) context, view, 1f, 0.5f);
                                    TextView title = (TextView) view.findViewById(R.id.title);
                                    title.setText(context.getString(R.string.face_detect_alert));
                                    TextView textView = (TextView) view.findViewById(R.id.tv_content);
                                    String string = context.getString(R.string.first_face_detect_content_alert);
                                    textView.setText(applyUserRealName + string);
                                    Button dialogsubmit = (Button) view.findViewById(R.id.dialogsubmit);
                                    Button dialogcancel = (Button) view.findViewById(R.id.dialogcancel);
                                    dialogsubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            confirmDialog.dismiss();
                                            Intent intent = new Intent(context, FaceDetectionActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("twoTaskBean", twoTaskBean);
                                            bundle.putString("isGaipai", isGaipai);
                                            bundle.putInt("position", position);
                                            bundle.putString("modelFlag", modelFlag);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    });
                                    dialogcancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            confirmDialog.dismiss();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                CommonUtils.showToast(context, context.getString(R.string.data_exception));
                            }
                        }
                    });
                    httpRequestTask2.execute(ApiUrls.verifyIsPhotoUrl, params);
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    /**
     * Three-or-four-step task. readIntentExtras replaces it with an empty bean when absent, so the
     * dispatcher-phone lookups in the failure dialog never see null.
     */
    private DriverTaskBean threeOrFourTaskBean;

    //是否是改派进来的
    private String isReshoot;

    /**
     * Two-step task bean. It is likewise defaulted to an empty instance when the intent lacks it.
     */
    private com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean twoStepsTaskBean;

    /**
     * A starter sets this from the server's isExist answer before the activity is launched: true
     * selects comparison, false selects enrollment. It is static so the static starters can write
     * it.
     */
    private static boolean faceExists;

    /**
     * List position of the two-step task, forwarded unchanged on success. It is 0 when the extra
     * is missing, as in the three-or-four-step flow.
     */
    private int position;

    /**
     * Read from preferences rather than from the intent, so it matches what the starter sent to
     * verifyIsPhotoUrl as long as the stored auth id has not changed.
     */
    private String authId;

    /**
     * Result callback for the three-or-four-step flow. Only startThreeOrFourSteps sets it, and
     * onDestroy clears it.
     */
    private static ResultCallback threeOrFourStepsCallback;

    //用于显示确认对话框
    private static Dialog confirmDialog;

    /**
     * Failure dialog for the latest rejected result; each failure replaces the reference with a
     * new dialog.
     */
    private Dialog failDialog;

    /**
     * Gate that lets only one detection result go to the server at a time; handleMessage closes
     * and reopens it.
     */
    private boolean canProcess = true;

    /**
     * Chooses the next screen on success: "0" opens ExecuteTaskActivity and "1" opens
     * RentTaskExecutedActivity. This default holds only when the intent has no extras at all. With
     * extras but no modelFlag key the value becomes null, no next screen opens, and the activity
     * still finishes on success.
     */
    private String modelFlag = "0";
    /**
     * Receives the results posted by onResult and runs them on the thread that created this
     * activity, where views and dialogs can be touched. A message with what 1 carries faceToken
     * and mUrl in its data bundle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled; any other message is dropped.
            if (msg.what != 1){
                return;
            }
            // Results that arrive after finish() was called are dropped, so no request or dialog
            // starts for a closing screen.
            if (FaceDetectionActivity.this.isFinishing()){
                return;
            }
            if (!canProcess) {
                return;
            }
            // canProcess is cleared before the request is sent, so later detection results are
            // ignored from now on. It is set back to true by the two buttons of the failure
            // dialog, or after an exception, which also shows a toast. A success finishes the
            // activity, so no further result is processed.
            canProcess = false;
            Bundle data = msg.getData();
            String faceToken = data.getString("faceToken");
            String mUrl = data.getString("mUrl");
            // faceExists picks the endpoint. Comparison against the stored face needs only the
            // token. First-time enrollment also uploads mUrl as the image.
            if (faceExists){
                //对比，需要faceToken
                Map<String, Object> params = new HashMap<>();
                // authId names the stored user and faceToken the face just detected.
                params.put("authId", authId);
                params.put("faceToken", faceToken);
                HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(FaceDetectionActivity.this, null);
                httpRequestTask2.setMethod(0);
                httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> retMap, Map<String, String> errorMap) {
                        try {
                            // The gate stays closed while the response is handled. Only the
                            // failure dialog's buttons or the catch below reopen it.
                            canProcess = false;
                            String message = (String) retMap.get("message");
                            String result = (String) retMap.get("result");
                            // Only result "success" counts as a match; any other value, including
                            // a missing one, shows the failure dialog. A result that is not a
                            // String throws ClassCastException, which the catch handles.
                            if ("success".equals(result)){
                                // "0" continues the three-or-four-step flow with its bean, the
                                // result callback and the step callback. "1" continues the
                                // two-step flow with position, bean, reshoot flag and step
                                // callback.
                                if ("0".equals(modelFlag)) {
                                    CommonUtils.showToast(FaceDetectionActivity.this, R.string.facecdetect_success);
                                    ExecuteTaskActivity.startExecuteTask(FaceDetectionActivity.this, threeOrFourTaskBean, threeOrFourStepsCallback, twoStepsCallback);
                                }else if ("1".equals(modelFlag)){
                                    CommonUtils.showToast(FaceDetectionActivity.this, R.string.facecdetect_success);
                                    RentTaskExecutedActivity.openTaskActivity(FaceDetectionActivity.this, position, twoStepsTaskBean, isReshoot, twoStepsCallback);
                                }
                                // The screen closes after any success. With a modelFlag other than
                                // "0" or "1" it closes without opening a next screen.
                                FaceDetectionActivity.this.finish();
                            }else {
                                // The failure dialog offers two actions. Both close it and reopen
                                // canProcess, so the next detection result is sent again.
                                View view = View.inflate(FaceDetectionActivity.this, R.layout.car_easy_facedetect_failed, null);
                                failDialog = CommonUtils.showCenterDialog(FaceDetectionActivity.this, view, 1f, 0.5f);
                                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                                Button btCall = (Button) view.findViewById(R.id.bt_calldiaodu);
                                Button btSure = (Button) view.findViewById(R.id.bt_sure_retreat);
                                tvContent.setText(R.string.face_detect_failed_alert);
                                btCall.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        failDialog.dismiss();
                                        canProcess = true;
                                        if ("0".equals(modelFlag)){
                                            if (threeOrFourTaskBean != null){
                                                String dispatchUserPhone = threeOrFourTaskBean.getDispatchUserPhone();
                                                // ACTION_DIAL opens the dialer with the dispatcher's
                                                // number filled in but does not place the call.
                                                // Opening the dialer pauses this activity, and
                                                // onPause then finishes it.
                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dispatchUserPhone));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                FaceDetectionActivity.this.startActivity(intent);
                                            }
                                        }else if ("1".equals(modelFlag)){
                                            if (twoStepsTaskBean != null){
                                                String dispatchUserPhone = twoStepsTaskBean.getDispatchUserPhone();
                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dispatchUserPhone));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                FaceDetectionActivity.this.startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                // Confirm only closes the dialog and lets the next detection
                                // result through.
                                btSure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        failDialog.dismiss();
                                        canProcess = true;
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // A malformed response, such as a non-String result, shows the
                            // data-error toast and reopens the gate, so detection retries without
                            // a dialog.
                            CommonUtils.showToast(FaceDetectionActivity.this, R.string.data_exception);
                            canProcess = true;
                        }
                    }
                });
                httpRequestTask2.execute(ApiUrls.contrastImageUrl, params);
            }else {
                //录入，需要faceToken和图片
                Map<String, Object> params = new HashMap<>();
                // Enrollment sends mUrl as the image parameter alongside authId and faceToken.
                params.put("authId", authId);
                params.put("faceToken", faceToken);
                params.put("image", mUrl);
                HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(FaceDetectionActivity.this, null);
                httpRequestTask2.setMethod(0);
                httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> retMap, Map<String, String> errorMap) {
                        try {
                            canProcess = false;
                            String message = (String) retMap.get("message");
                            String result = (String) retMap.get("result");
                            if ("success".equals(result)){
                                if ("0".equals(modelFlag)) {
                                    CommonUtils.showToast(FaceDetectionActivity.this, R.string.facecdetect_success);
                                    // After enrollment the next screen receives null instead of
                                    // the step callback, unlike the comparison branch; the
                                    // three-or-four-step result callback is still passed.
                                    ExecuteTaskActivity.startExecuteTask(FaceDetectionActivity.this, threeOrFourTaskBean, threeOrFourStepsCallback, null);
                                }else if ("1".equals(modelFlag)){
                                    CommonUtils.showToast(FaceDetectionActivity.this, R.string.facecdetect_success);
                                    // The two-step screen receives null for its step callback in
                                    // the enrollment case as well.
                                    RentTaskExecutedActivity.openTaskActivity(FaceDetectionActivity.this, position, twoStepsTaskBean, isReshoot, null);
                                }
                                FaceDetectionActivity.this.finish();
                            }else {
                                View view = View.inflate(FaceDetectionActivity.this, R.layout.car_easy_facedetect_failed, null);
                                failDialog = CommonUtils.showCenterDialog(FaceDetectionActivity.this, view, 1f, 0.5f);
                                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                                Button btCall = (Button) view.findViewById(R.id.bt_calldiaodu);
                                Button btSure = (Button) view.findViewById(R.id.bt_sure_retreat);
                                tvContent.setText(R.string.face_detect_failed_alert);
                                btCall.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        failDialog.dismiss();
                                        canProcess = true;
                                        if ("0".equals(modelFlag)){
                                            if (threeOrFourTaskBean != null){
                                                String dispatchUserPhone = threeOrFourTaskBean.getDispatchUserPhone();
                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dispatchUserPhone));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                FaceDetectionActivity.this.startActivity(intent);
                                            }
                                        }else if ("1".equals(modelFlag)){
                                            if (twoStepsTaskBean != null){
                                                String dispatchUserPhone = twoStepsTaskBean.getDispatchUserPhone();
                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dispatchUserPhone));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                FaceDetectionActivity.this.startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                btSure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        failDialog.dismiss();
                                        canProcess = true;
                                    }
                                });
                            }
                        } catch (Exception e) {
                            CommonUtils.showToast(FaceDetectionActivity.this, R.string.data_exception);
                            canProcess = true;
                        }
                    }
                });
                // Enrollment posts to photoCollectingUrl; the success and failure handling mirrors
                // the comparison branch.
                httpRequestTask2.execute(ApiUrls.photoCollectingUrl, params);
            }
        }
    };

    /**
     * The order matters. The window feature must be requested before content is set, and
     * readIntentExtras must run before initViews so that authId is loaded when the camera preview
     * starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除Title
        super.useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_face_identy);
        readIntentExtras();
        initViews();
        //添加沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout titleRlLayout = (RelativeLayout) findViewById(R.id.title_rl);
            // On KitKat and later the title bar gets the px144 dimension as its height and a top
            // margin equal to the status bar height, so it sits below the status bar.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.px144));
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            titleRlLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Starts the camera preview with the static faceExists and the authId from preferences, and
     * wires the back button. It also registers this activity as the static FaceDetectTask listener
     * so detection results reach onResult.
     */
    private void initViews(){
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        faceDetectPresenter.start(context, surfaceView, faceExists, authId);
        backButton = (Button) findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(this);
        //回调
        FaceDetectTask.setCallback(this);
    }

    /**
     * Loads authId from preferences and the task data from the extras the starters wrote. Each
     * starter writes only its own bean, so one bean is always missing and becomes an empty
     * instance.
     */
    private void readIntentExtras(){
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        authId = sharedPreferences.getString("auth_id", "");
        Bundle extras = getIntent().getExtras();
        if (null != extras){
            threeOrFourTaskBean = (DriverTaskBean) extras.getParcelable("fourThreeTaskBean");
            twoStepsTaskBean = (com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean) extras.getParcelable("twoTaskBean");
            position = extras.getInt("position");
            isReshoot = extras.getString("isGaipai");
            // Overwrites the "0" default; when the key is absent this becomes null.
            modelFlag = extras.getString("modelFlag");
            LogUtils.logJson("zkml","modelFlag: "+modelFlag);
        }
        if (null == threeOrFourTaskBean){
            threeOrFourTaskBean = new DriverTaskBean();
        }
        if (null == twoStepsTaskBean){
            twoStepsTaskBean = new com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean();
        }
    }

    /**
     * Nothing extra happens on resume; the preview was started once in initViews.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause finishes the activity. Leaving the screen, opening the dialer or starting the
        // next task screen all end this face check, and a new check needs a fresh call to a
        // starter.
        finish();
    }

    /**
     * Releases the static state so the next start begins clean: it drops pending handler messages,
     * both dialogs and both static callbacks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            // Removing every queued message drops detection results that were posted but not yet
            // handled.
            handler.removeCallbacksAndMessages(null);
        }
        // The confirmation dialog was shown in the launching activity but is held in a static
        // field, so clearing it here drops that reference.
        if (null != confirmDialog){
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (null != failDialog){
            failDialog.dismiss();
            failDialog = null;
        }
        // Once cleared, the callbacks must be set again through a starter. faceExists is not reset
        // here; the next server check rewrites it.
        if (null != twoStepsCallback){
            twoStepsCallback = null;
        }
        if (null != threeOrFourStepsCallback){
            threeOrFourStepsCallback = null;
        }
    }

    /**
     * Only the title back button is registered with this listener; it closes the screen without
     * calling any callback.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_back) {
            finish();
        }
    }

    /**
     * Called by the detector with a face token and image value. It only packs them into a what 1
     * message, so the gate check and the network request run in the handler.
     */
    @Override
    public void onResult(final String faceToken, String mUrl) {
        LogUtils.logJson("zkml", "isExitFlag: "+faceExists);
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("faceToken", faceToken);
        bundle.putString("mUrl", mUrl);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * When no face is found nothing is shown or sent, and the screen keeps waiting for a detection
     * result.
     */
    @Override
    public void onNoFaceFound() {

    }
}
