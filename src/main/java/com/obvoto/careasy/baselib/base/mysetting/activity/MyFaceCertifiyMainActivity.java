/*
 * Runs a face check inside a progress ring. initViews starts the camera preview and registers this
 * activity as the FaceDetectTask listener; after camera and storage permissions are granted, the
 * ring animates once. The first onResult or onNoFaceFound posts a single message to the handler.
 * The handler replays the ring, and when it ends either sends the face token to the server or
 * reports cancel. The static callback receives success, failure, cancel or error, and it is
 * cleared in onDestroy together with pending handler messages.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.face.ActionListener;
import com.obvoto.careasy.baselib.gongwu.rentplatform.face.camera.CameraPreview;
import com.obvoto.careasy.baselib.gongwu.rentplatform.facedetect.FaceDetectTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.view.CirclePercentView;

import java.util.HashMap;
import java.util.Map;

public class MyFaceCertifiyMainActivity extends BaseActivity implements View.OnClickListener,ActionListener {

    private TextView titleBackView;
    private TextView rightTitleView;
    /**
     * Set through the static setCallback. Being static, it is shared across instances and nulled
     * in onDestroy, so each launch needs a fresh setCallback.
     */
    private static FaceCertifyCallback callback;
    private SurfaceView surfaceView;
    private Context context = this;
    private CameraPreview faceDetector = new CameraPreview();

    private CirclePercentView percentView;

    private String authId;

    private String userName;

    private static boolean isFirstLaunch = true;
    private TextView changeLoginWayView;

    public static void setCallback(FaceCertifyCallback callback2){
        callback = callback2;
    }

    public interface FaceCertifyCallback {
        void onSuccess(String faceToken, String imageUrl);
        void onCancel();
        void onFailure();
        void onError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set. useStatusBarColor is
        // assigned before super.onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_certi_main);
        initViews();
        checkPermissions();
    }

    /**
     * Requests camera and storage permissions with request code 1. When granted, it opens the
     * login screen if "islogin" is not "true", then starts the ring; onDenied does nothing.
     */
    private void checkPermissions(){
        PermissionHelper.requestPermissions2(context,
                1,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback(){
                    @Override
                    public void onGranted() {
                        SharedPreferences userPrefs = CommonUtils.getSharedPreferences(context, "user_info_car");
                        String islogin = userPrefs.getString("islogin", "false");
                        String phone = userPrefs.getString("phone", "");
                        userName = userPrefs.getString("username", "");
                        String auth_id = userPrefs.getString("auth_id", "");
                        String applyUserRealName = userPrefs.getString("applyUserRealName", "");
                        if (!"true".equals(islogin)) {
                            CommonUtils.showToast(context, R.string.loginfirst);
                            Intent intent = new Intent(context, LoginMainActivity.class);
                            context.startActivity(intent);
                        }

                        // With startValue 100 and endValue 100, the ring goes from 0 to
                        // 100*100/100 = 100. A what of 0 matches no case, so nothing runs after
                        // this animation.
                        animateProgress(100, 100f, 0, null);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }
    /**
     * Animates percentView's "percentage" property over one second, from 0 to endValue as a
     * percentage of startValue. When it ends, what picks the next step: 1111 verifies the token in
     * data, 2222 reports cancel and closes, and any other value does nothing.
     */
    private void animateProgress(int startValue, float endValue, final int what, final Bundle data){
        // 进度从 0 动画到 endValue 占 startValue 的百分比
        ObjectAnimator anim = ObjectAnimator.ofFloat(percentView, "percentage", 0f, endValue * 100 / startValue);
        anim.setDuration(1000);
        // 开始执行动画
        anim.start();

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                switch (what){
                    case 1111:
                        if(data != null){
                            String faceToken = data.getString("faceToken");
                            String mUrl = data.getString("mUrl");
                            verifyFace(faceToken, mUrl);
                        }
                        break;
                    case 2222:
                        if(callback != null){
                            callback.onCancel();
                        }
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initViews(){
        rightTitleView = findViewById(R.id.actionbar_right_title);
        rightTitleView.setVisibility(View.GONE);
        changeLoginWayView = findViewById(R.id.change_login_way);
        changeLoginWayView.setVisibility(View.GONE);
        percentView = (CirclePercentView)findViewById(R.id.circle_percent_progress);
        surfaceView = (SurfaceView)findViewById(R.id.surfaceView1);
        FaceDetectTask.setCallback(this);
        SharedPreferences  userPrefs =CommonUtils.getSharedPreferences(this, "user_info_car");
        authId = userPrefs.getString("auth_id", "");
        // authId must be read before this call, and FaceDetectTask's callback must already point
        // here so that detection results reach onResult or onNoFaceFound.
        faceDetector.start(context, surfaceView, isFirstLaunch, authId);
        titleBackView= findViewById(R.id.btn_title_back);
        titleBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        int vId = v.getId();
        if(R.id.btn_title_back == vId){
            finish();
        }
    }

    /**
     * Returns at once if the activity is finishing. A success result puts faceToken in a RESULT_OK
     * intent and calls onSuccess. Any other result calls onFailure, and an exception in the
     * callback calls onError. Every path finishes the activity.
     */
    private void verifyFace(final String faceToken, final String mUrl){
        if(isFinishing()){
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("authId", authId);
        param.put("faceToken", faceToken);
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setLoadingType(0);
        task.setRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> datas, Map<String, String> errors) {
                try {
                    String msg = (String) datas.get("message");
                    String result = (String) datas.get("result");
                    if("success".equals(result)){
                        Intent intent = new Intent();
                        intent.putExtra("faceToken", faceToken);
                        setResult(RESULT_OK, intent);
                        if(callback != null){
                            callback.onSuccess(faceToken, mUrl);
                        }
                        finish();
                    }else{
                        if(callback != null){
                            callback.onFailure();
                        }
                        finish();
                    }
                }catch (Exception e){
                    if(callback != null){
                        callback.onError();
                    }
                    finish();
                }
            }
        });
        task.execute(ApiUrls.openFaceDetectUrl, param);

    }

    /**
     * Latch so that only the first detection outcome is handled. Both listeners clear it after
     * posting, and nothing sets it back.
     */
    private boolean canSendResult = true;

    @Override
    public void onResult(String resultToken, String imageUrl) {
        if(canSendResult) {
            Message message = new Message();
            message.what = 1111;
            Bundle data = new Bundle();
            data.putString("faceToken", resultToken);
            data.putString("mUrl", imageUrl);
            message.setData(data);
            handler.sendMessage(message);
            canSendResult = false;

        }
    }

    @Override
    public void onNoFaceFound() {
        if(canSendResult) {
            Message message = new Message();
            message.what = 2222;
            handler.sendMessage(message);
            canSendResult = false;
        }
    }


    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity. Both codes replay the full-ring animation before acting.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if(what == 1111){
                Bundle data = msg.getData();
                animateProgress(100, 100f, 1111, data);
            }else if(what == 2222){
                animateProgress(100, 100f, 2222, null);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if(callback != null){
            callback = null;
        }
    }
}
