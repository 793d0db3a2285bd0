/*
 * Shows the security settings screen with a fingerprint row and a face row, and opens each row's
 * detail screen on click. refreshStatus runs from onCreate and again in onResume. It re-reads
 * auth_id, phone, organid and the other values from "user_info_car", then sets row visibility and
 * status texts. The fingerprint state is read from a locally stored comma-separated entry keyed by
 * phone. The face state comes from the server: loadAuthStatus fetches the real-name status and
 * then either queries the face-login flag or asks the server to turn face login off. These
 * callbacks update the face text later, after the screen is already showing.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mysetting.FingerLib.core.FingerprintCore;
import com.obvoto.careasy.baselib.base.mysetting.auth.AuthRequester;
import com.obvoto.careasy.baselib.base.mysetting.bean.AuthStatusBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DataSaveUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class DefaultSecuritySettingActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ConstraintLayout fingerLayout;
    private ConstraintLayout faceLayout;
    private String authId;
    private String phone;
    private FingerprintCore fingerprintCore;
    /**
     * This value is never reset, so a later refresh that finds no matching entry keeps the flag
     * from the earlier one.
     */
    private String fingerOpenState;
    private TextView fingerStatusText;
    private TextView faceStatusText;
    private String organId;
    private String username;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_security_setting);
        context = this;
        initViews();
        initTitle();

        refreshStatus();


    }

    private void initViews() {
        fingerLayout = (ConstraintLayout) findViewById(R.id.ll_finger_setting);
        faceLayout = (ConstraintLayout) findViewById(R.id.ll_face_setting);
        fingerStatusText  = (TextView) findViewById(R.id.ll_finger_setting_no_setting_text);
        faceStatusText  = (TextView) findViewById(R.id.my_face_setting_no_setting_text);
        // Both rows send their clicks to onClick, which tells them apart by view id.
        findViewById(R.id.ll_finger_setting).setOnClickListener(this);
        findViewById(R.id.ll_face_setting).setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes when the user returns from the fingerprint or face screens. On first launch
        // this follows the refresh in onCreate, so the status requests are sent twice.
        refreshStatus();
    }

    private void refreshStatus() {
        SharedPreferences preferences = CommonUtils.getPreferences(context, "user_info_car");
        authId = preferences.getString("auth_id", "");
        username = preferences.getString("username", "");
        password = preferences.getString("password", "");
        phone = preferences.getString("phone", "");
        organId = preferences.getString("organid", "");

        // The first call only creates the core and leaves fingerLayout as the layout defines it.
        // Visibility is decided from the second call on, normally the onResume that follows
        // onCreate.
        if (fingerprintCore == null) {
            fingerprintCore = new FingerprintCore(this);
        } else {
            if(!fingerprintCore.isSupported()){
                fingerLayout.setVisibility(View.GONE);
            }else {
                fingerLayout.setVisibility(View.VISIBLE);
            }
        }
        // With no organid stored the face row is hidden, but loadAuthStatus below still runs.
        if(JsonUtils.isEmpty(organId)) {
            faceLayout.setVisibility(View.GONE);
        } else {
            faceLayout.setVisibility(View.VISIBLE);
        }
        loadAuthStatus();
        // Runs synchronously, so fingerOpenState is current before the text is chosen below.
        loadFingerState(phone);

        // Only the literal string "true" counts as set; any other value, including null, shows
        // "not set".
        if ("true".equals(fingerOpenState)) {
            fingerStatusText.setText(getText(R.string.hasset));
        } else {
            fingerStatusText.setText(getText(R.string.my_not_setting));
        }

    }

    /**
     * Scans every stored entry for the key equal to phone. It splits that entry's value on commas,
     * keeping empty trailing fields (limit -1), and accepts it only when there are exactly five
     * parts, the first being the open flag. For example, "true,a,b,c," gives five parts with the
     * last one empty, so the flag is "true". "true,a,b" gives three parts and is ignored.
     */
    public void loadFingerState(String phone) {
        DataSaveUtils dataSaveUtils = new DataSaveUtils(context);
        Map<String, ?> allSP = dataSaveUtils.getAllData(context);
        // With an empty store the method returns and fingerOpenState keeps its previous value.
        if (allSP == null || allSP.size() <= 0) {
            return;
        }
        Set<String> keySet = allSP.keySet();
        for (String key : keySet) {
            if (!TextUtils.isEmpty(phone) && phone.equals(key)) {
                String[] split = ((String) allSP.get(key)).split(",", -1);
                if (split != null && split.length == 5) {
                    fingerOpenState = split[0];
                    break;
                }
            }
        }
    }

    /**
     * 加载实名认证信息，更新status状态
     */
    private void loadAuthStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        params.put("isNeedInterceptUrl", "YES");
        AuthRequester authRequester = new AuthRequester(this);
        authRequester.loadAuthStatus(params, new AuthRequester.AuthStatusCallback() {
            @Override
            public void onAuthStatusLoaded(AuthStatusBean statusBean) {
                // This default matters only when statusBean is non-null; a null bean leaves the
                // face text unchanged.
                boolean isShowDialog = true;
                if (statusBean != null) {
                    // 已实名认证或证件信息有误时查询人脸登录状态，否则关闭人脸登录
                    isShowDialog = (statusBean.getAuthIDStatus() == 1
                            || (statusBean.getAllAuthBean() != null
                            && statusBean.getAllAuthBean().getIdentityCardAuthInfo() != null
                            && statusBean.getAllAuthBean().getIdentityCardAuthInfo().getType() != null
                            && "INFO_ERROR".equals(statusBean.getAllAuthBean().getIdentityCardAuthInfo().getType())));
                     // Every link in the card-info chain is null-checked, so any missing part
                     // counts as false and leads to the NO branch unless authIDStatus is 1.
                     if (isShowDialog) {

                         queryFaceLogin();
                     } else {
                         saveFaceLogin("NO");
                     }
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                // Shows the server message when there is one.
                if(!JsonUtils.isEmpty(msg)) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Posts authId to the safe-setting URL on a newly created cached thread pool rather than the
     * task's default executor. A reply other than "success" shows its message and stops. Otherwise
     * the faceLogin string in the model JSON decides the face text.
     */
    private void queryFaceLogin() {

        Map<String, String> map = new HashMap<>();
        map.put("authId", authId);

        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                if (result != null) {
                    String resultStr = (String) result.get("result");
                    if (!"success".equals(resultStr)) {
                        String message = (String) result.get("message");
                        showToast(message);
                        return;
                    }
                    String jsonString = (String) result.get("model");
                    if (!JsonUtils.isEmpty(jsonString)) {
                        Map<String, Object> map = JsonUtils.parseMap(jsonString);
                        // Without a faceLogin key the face text keeps whatever it showed before.
                        if (map.get("faceLogin") != null) {
                            String faceLogin = (String) map.get("faceLogin");
                            // 根据人脸该值更新UI
                            updateFaceStatus(faceLogin);
                        }
                    }
                }
            }
        });
        task.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.safeSettingUrl, map);
    }

    /**
     * Sends faceLogin with the given value and an empty fingerprintLogin for this authId to the
     * close-face URL. The one call site here passes "NO".
     */
    private void saveFaceLogin(final String ison) {
        Map<String, String> map = new HashMap<>();
        map.put("authId", authId);
        map.put("faceLogin", ison);
        map.put("fingerprintLogin", "");
        HttpRequestTask2 saveFaceDetectTak = new HttpRequestTask2(context, null);
        saveFaceDetectTak.setMode(0);
        saveFaceDetectTak.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> result, Map<String, String> map) {
                if (result != null) {
                    String resultStr = (String) result.get("result");
                    // Both branches set the text to "not set", so the outcome is the same whether
                    // or not the server accepted. A null result leaves the text unchanged.
                    if ("success".equals(resultStr)) {
                        updateFaceStatus("NO");
                    } else {
                        updateFaceStatus("NO");
                    }
                }
            }
        });
        saveFaceDetectTak.execute(ApiUrls.closeFaceDetectUrl, map);
    }

    private void updateFaceStatus(String open) {
        // Only "YES" shows as set; any other value, null included, shows "not set".
        if ("YES".equals(open)) {
            faceStatusText.setText(getText(R.string.hasset));
        } else {
            faceStatusText.setText(getText(R.string.my_not_setting));
        }
    }

    private void initTitle() {
        ActionBarTitleHelper mTitleBarHelper = new ActionBarTitleHelper();
        mTitleBarHelper.bindTitleBar(this, getString(R.string.my_security_setting));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids match the two rows registered in initViews; clicks from any other view do nothing.
        if (id == R.id.ll_finger_setting) {
            startActivity(new Intent(context, MyFingerSettingsActivity.class));
        } else if (id == R.id.ll_face_setting) {
            startActivity(new Intent(context, MyFaceSettingsActivity.class));
        }
    }
}
