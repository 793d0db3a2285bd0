/*
 * Shows and edits the user's notification settings: message push, text message, night
 * do-not-disturb and voice reminder switches. On creation it binds the views, reads the user id
 * and voice flags from the "user_info_car" preferences, attaches the switch listeners, then
 * fetches the server-side switch states. Each switch flip sends one request. A failed request
 * flips the switch back, and a successful one updates the local flags or preferences. The
 * pushEnabled and textMessageEnabled fields are shared by the load and update callbacks and decide
 * whether the night switch gets state false and the grey divider is shown.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.SwitchButton;

import java.util.HashMap;
import java.util.Map;

public class MessageNotifyActivity extends BaseActivity {

    /**
     * ButterKnife.bind fills these fields in onCreate, so they are null before that call and
     * cannot be private.
     */
    @BindView(2131428437)
    LinearLayout llTextMessage;

    @BindView(2131429142)
    SwitchButton swTextMessage;

    @BindView(2131428376)
    LinearLayout llMessagePush;

    @BindView(2131429137)
    SwitchButton swMessagePush;

    @BindView(2131428385)
    LinearLayout llNightDisturb;

    @BindView(2131429508)
    TextView tvNightDisturb;

    @BindView(2131429139)
    SwitchButton swNightDisturb;

    /**
     * Grey view shown only while both push and text messages are off; its no-op click listener
     * makes it consume taps that land on it.
     */
    @BindView(2131427794)
    View divideNightDisturb;
    //声音提醒
    @BindView(2131428452)
    LinearLayout llVoiceReminder;
    @BindView(2131429145)
    SwitchButton swVoiceReminder;


    private SharedPreferences userPrefs;

    //声音提醒
    private String authId;
    /**
     * Only the exact value "YES" counts as on; a missing key reads as "" and so as off.
     */
    private String voiceOpenSwitch;//原声音提醒开关状态
    private String newOrderRemindSwitch;//原声音提醒是否显示状态

    private String organId;
    private String applyUserPhone;

    /**
     * Each key is sent as switchKey to the set-switch endpoint. setSwitchValue's callback compares
     * the key against these fields to pick which switch to revert or which flag to update.
     */
    private String pushSwitchKey = "NOTICE_PUSH_MESSAGE";
    private String textMessageSwitchKey = "NOTICE_SHORT_MESSAGE";
    private String nightDisturbSwitchKey = "NIGHT_ANTI_HARASS";

    /**
     * Last known server states. They are set by the load callback and by successful updates only,
     * never by a failed request.
     */
    private boolean pushEnabled;
    private boolean textMessageEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_setting_message_notify);
        ButterKnife.bind(this);

        // Order matters: views are bound first, because readUserPrefs touches the voice switch,
        // and authId is read before loadSwitchSettings puts it in the request.
        initTitleBar();
        readUserPrefs();
        loadSwitchSettings();
    }

    /**
     * Fetches all switch states for authId and rebuilds the three server-backed rows. On any
     * result other than "success", those rows are hidden and the server message is toasted.
     */
    private void loadSwitchSettings(){
        Map<String, Object> params = new HashMap<>();
        params.put("authId", authId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setLoadingType(0);
        task.setRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> datas, Map<String, String> errors) {
                String result = (String) datas.get("result");
                String msg = (String) datas.get("message");
                if ("success".equals(result)) {
                    llMessagePush.setVisibility(View.VISIBLE);
                    llTextMessage.setVisibility(View.VISIBLE);
                    llNightDisturb.setVisibility(View.VISIBLE);
                    // model is a JSON string parsed to a map. A switch is on only when its value
                    // is exactly "YES", so a missing, empty or "NO" value all give off.
                    String model = (String) datas.get("model");
                    Map<String, Object> modelMap = JsonUtils.parseToMap(model);
                    String pushSwitch = (String) modelMap.get("noticePushSwitch");
                    String textMessageSwitch = (String) modelMap.get("noticeShortMessageSwitch");
                    String nightDisturb = (String) modelMap.get("nightAntiHarassSwitch");
                    String nightAntiStartTime = (String) modelMap.get("nightAntiStartTime");
                    String nightAntiEndTime = (String) modelMap.get("nightAntiEndTime");
                    if (!JsonUtils.isEmpty(pushSwitch) && TextUtils.equals("YES", pushSwitch)) {
                        swMessagePush.setIsOpen(true);
                        pushEnabled = true;
                    } else {
                        swMessagePush.setIsOpen(false);
                        pushEnabled = false;
                    }
                    if (!JsonUtils.isEmpty(textMessageSwitch) && TextUtils.equals("YES", textMessageSwitch)) {
                        swTextMessage.setIsOpen(true);
                        textMessageEnabled = true;
                    } else {
                        swTextMessage.setIsOpen(false);
                        textMessageEnabled = false;
                    }
                    if (!JsonUtils.isEmpty(nightDisturb) && TextUtils.equals("YES", nightDisturb)) {
                        swNightDisturb.setIsOpen(true);
                    } else {
                        swNightDisturb.setIsOpen(false);
                    }
                    // Example: push "YES" and text "NO" make pushEnabled true, so the divider is
                    // hidden and the night switch gets state true; both off shows the divider and
                    // passes false.
                    if (!pushEnabled && !textMessageEnabled) {
                        divideNightDisturb.setVisibility(View.VISIBLE);
                        swNightDisturb.setSwitchButtonState(false);
                    } else {
                        divideNightDisturb.setVisibility(View.GONE);
                        swNightDisturb.setSwitchButtonState(true);
                    }
                    // With both times present they go straight into the tip. Otherwise each time
                    // goes through StringDisplayUtil.nullToDash first, so one missing time does
                    // not blank the other.
                    if (!JsonUtils.isEmpty(nightAntiStartTime) && !JsonUtils.isEmpty(nightAntiEndTime)) {
                        tvNightDisturb.setText(getString(R.string.night_disturb_tip, nightAntiStartTime, nightAntiEndTime));
                    } else {
                        tvNightDisturb.setText(getString(R.string.night_disturb_tip, StringDisplayUtil.nullToDash(nightAntiStartTime), StringDisplayUtil.nullToDash(nightAntiEndTime)));
                    }
                } else {
                    showToast(msg);
                    llMessagePush.setVisibility(View.GONE);
                    llTextMessage.setVisibility(View.GONE);
                    llNightDisturb.setVisibility(View.GONE);
                }
            }
        });
        task.execute(ApiUrls.userSwitchInfoUrl, params);
    }

    /**
     * Reads cached ids and voice flags, with "" as the default for each. It also sets up the voice
     * row and every switch listener, so it must run after ButterKnife.bind.
     */
    private void readUserPrefs() {
        userPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        authId = userPrefs.getString("auth_id", "");
        voiceOpenSwitch = userPrefs.getString("imVoiceOpenSwitch", "");
        newOrderRemindSwitch = userPrefs.getString("imShowNewOrderRemindAuthSwitch","");
        organId = userPrefs.getString("organid", "");
        applyUserPhone = userPrefs.getString("applyUserPhone", "");

        //-------------声音提醒---------------
        updateVoiceReminderView();
        //---------------初始化开关---------------
        bindSwitchListeners();

    }

    //--------------声音提醒-----------------------
    private void updateVoiceReminderView() {
        // The row is shown only when imShowNewOrderRemindAuthSwitch is "YES". The switch position
        // follows imVoiceOpenSwitch, independently of whether the row is visible.
        if (!JsonUtils.isEmpty(newOrderRemindSwitch) && TextUtils.equals("YES", newOrderRemindSwitch)){
            llVoiceReminder.setVisibility(View.VISIBLE);
        }else {
            llVoiceReminder.setVisibility(View.GONE);
        }

        if (!JsonUtils.isEmpty(voiceOpenSwitch) && TextUtils.equals("YES", voiceOpenSwitch)) {
            swVoiceReminder.setIsOpen(true);
        } else {
            swVoiceReminder.setIsOpen(false);
        }
    }

    /**
     * Each switch's on and off callbacks forward true or false to a request method. The push, text
     * and night switches share setSwitchValue and differ only by key.
     */
    private void bindSwitchListeners() {
        swVoiceReminder.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                setVoiceReminder(true);
            }

            @Override
            public void onSwitchOff() {
                setVoiceReminder(false);
            }
        });

        swMessagePush.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                setSwitchValue(pushSwitchKey, true);
            }

            @Override
            public void onSwitchOff() {
                setSwitchValue(pushSwitchKey, false);
            }
        });

        swTextMessage.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                setSwitchValue(textMessageSwitchKey, true);
            }

            @Override
            public void onSwitchOff() {
                setSwitchValue(textMessageSwitchKey, false);
            }
        });

        swNightDisturb.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                setSwitchValue(nightDisturbSwitchKey, true);
            }

            @Override
            public void onSwitchOff() {
                setSwitchValue(nightDisturbSwitchKey, false);
            }
        });

        divideNightDisturb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });

        //设置divide为灰色
        GradientDrawable bkg = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.black_overlay),
                DensityUtils.dpToPx(this, 50), Color.TRANSPARENT, getResources().getColor(R.color.black_overlay));
        divideNightDisturb.setBackgroundDrawable(bkg);
    }



    private void initTitleBar() {
        ActionBarTitleHelper mActionBarTitleHelper = new ActionBarTitleHelper();
        mActionBarTitleHelper.bindTitleBar(this, getString(R.string.message_notify));
    }

    /**
     * Sends the new voice state as "YES" or "NO". On failure the switch is set back to !enabled.
     * On success the same value is written to imVoiceOpenSwitch, so the next readUserPrefs shows
     * it. The server message is toasted either way.
     */
    private void setVoiceReminder(final boolean enabled) {
        Map<String, Object> params = new HashMap<>();
        params.put("authId", authId);
        if (enabled){
            params.put("imVoiceOpen", "YES");
        }else {
            params.put("imVoiceOpen", "NO");
        }
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setLoadingType(0);
        task.setRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> datas, Map<String, String> errors) {
                String result = (String) datas.get("result");
                String msg = (String) datas.get("message");
                if (!"success".equals(result)) {
                    swVoiceReminder.setIsOpen(!enabled);
                } else {
                    //跟新sp状态
                    HashMap<String, String> values = new HashMap<>();
                    if (enabled){
                        values.put("imVoiceOpenSwitch","YES");
                    }else {
                        values.put("imVoiceOpenSwitch","NO");
                    }
                    CommonUtils.saveStrings(MessageNotifyActivity.this, values, "user_info_car");
                }
                showToast(msg);
            }
        });
        task.execute(ApiUrls.updateImVoiceNoticeUrl, params);
    }

    /**
     * Sends one switch change along with the user, organization and phone. On failure the key
     * picks which switch is reverted. On success only the push and text keys update a flag. The
     * night key changes neither flag, but the divider and night state are still recomputed.
     */
    private void setSwitchValue(final String switchKey, final boolean enabled) {
        Map<String, Object> params = new HashMap<>();
        params.put("authId", authId);
        params.put("organId", organId);
        params.put("phone", applyUserPhone);
        params.put("switchKey", switchKey);
        if (enabled) {
            params.put("switchValue", "YES");
        } else {
            params.put("switchValue", "NO");
        }
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setLoadingType(0);
        task.setRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> datas, Map<String, String> errors) {
                String result = (String) datas.get("result");
                String msg = (String) datas.get("message");
                if (!"success".equals(result)) {
                    if (!JsonUtils.isEmpty(switchKey) && TextUtils.equals(pushSwitchKey, switchKey)) {
                        swMessagePush.setIsOpen(!enabled);
                    } else if (!JsonUtils.isEmpty(switchKey) && TextUtils.equals(textMessageSwitchKey, switchKey)) {
                        swTextMessage.setIsOpen(!enabled);
                    } else if (!JsonUtils.isEmpty(switchKey) && TextUtils.equals(nightDisturbSwitchKey, switchKey)) {
                        swNightDisturb.setIsOpen(!enabled);
                    }
                } else {
                    if (!JsonUtils.isEmpty(switchKey) && TextUtils.equals(pushSwitchKey, switchKey)) {
                        pushEnabled = enabled;
                    } else if (!JsonUtils.isEmpty(switchKey) && TextUtils.equals(textMessageSwitchKey, switchKey)) {
                        textMessageEnabled = enabled;
                    }
                    // Example: with push on and text off, a successful push-off leaves both flags
                    // false, so the divider is shown and the night switch gets state false.
                    if (!pushEnabled && !textMessageEnabled) {
                        divideNightDisturb.setVisibility(View.VISIBLE);
                        swNightDisturb.setSwitchButtonState(false);
                    } else {
                        divideNightDisturb.setVisibility(View.GONE);
                        swNightDisturb.setSwitchButtonState(true);
                    }

                }
                showToast(msg);
            }
        });
        task.execute(ApiUrls.setUserSwitchUrl, params);
    }

}
