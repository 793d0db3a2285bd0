/*
 * Collects a one-key enforcement car request (one car, its users, a reason, an optional approver
 * and a secrecy flag) and posts it to one of three endpoints. If an "applyId" extra is present,
 * the existing application is fetched first. The form is filled from it, and only then are the car
 * selector and person picker built; without an id they are built at once. CarNoSelectViewModel
 * reports the chosen car, the approver and whether an approver is required through the listener
 * callbacks, which only store values in fields that submitForm reads later. After a successful
 * submit the screen routes by the driver flag in shared preferences and finishes.
 */
package com.obvoto.careasy.onekeyenforcelaw.gongwu.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ToMyOrderFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.bean.CarBean;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.carselect.CarNoSelectViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键执法表单
 */
public class OneKeyEnforceLawActivity extends BaseAppCompatActivity implements View.OnClickListener,
        HttpRequestTask2.RequestCallback, SwitchButton.OnSwitchListener, CarNoSelectViewModel.CarSelectListener {

    private String applyId; //  申请Id
    /**
     * Only set by fillApplyData from a loaded application, and sent back next to applyId when an
     * edit is submitted.
     */
    private String applySn; //  申请SN
    /**
     * Rebuilt on each submit only when at least one user is chosen, and only sent in that case.
     */
    private String ycrJson; //用车人json

    private RelativeLayout carLayout, switchLayout, selectApproveLayout;
    private AlwaysMarqueeTextView carNoText, personNoText, approvingText;
    private LinearLayout approvingLayout;

    private CarNoSelectViewModel carSelector; //  车辆选择
    /**
     * Starts empty; fillApplyData appends the loaded users, and a selection in the person picker
     * replaces the whole list.
     */
    private List<UseCarPersonBean> useCarPersons = new ArrayList<>(); //  使用人
    private AutoCompleteTextView reasonInput; //  用车原因
    private SwitchButton secretSwitch; //  是否保密开关
    /**
     * Kept in a field so onDestroy can dismiss it; each call to showConfirmDialog overwrites it
     * with a new dialog.
     */
    private Dialog dialog;

    /**
     * Follows the switch callbacks and fillApplyData, and is sent as "YES" or "NO".
     */
    private boolean secret = false; //  是否保密
    private CarBean selectedCar; //  选中的车辆
    /**
     * Set by the car selector; when true, submitForm refuses to send until checkerUserId is
     * non-empty.
     */
    private boolean approverRequired = false; //  审核人员必选
    /**
     * Comes from the selector or the loaded application; a non-empty value is sent as
     * lawApplyCheckUserId and chooses the by-check endpoint for new requests.
     */
    private String checkerUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.transparent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onekey_car_easy_one_key_enforce_law);
        this.getWindow().getDecorView().setBackgroundResource(R.drawable.car_easy_onepress_usual_bg);
        initToolbar();
        // Must run before loadData, which decides between loading an existing application and
        // starting blank by checking applyId.
        readApplyId();
        // Views are bound before loadData because fillApplyData and the car selector write into
        // them.
        initViews();
        loadData();
    }

    /**
     * 读取Applyid
     */
    private void readApplyId() {
        applyId = getIntent().getStringExtra("applyId");
    }

    /**
     * 初始化ToolBar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        carLayout = (RelativeLayout) findViewById(R.id.car_rl);
        carLayout.setOnClickListener(this);
        carNoText = (AlwaysMarqueeTextView) findViewById(R.id.car_no_tv);
        personNoText = (AlwaysMarqueeTextView) findViewById(R.id.person_no_tv);

        BigButton submit = (BigButton) findViewById(R.id.submit_tv);
        submit.setSituation(7);
        submit.setOnClickListener(this);

        secretSwitch = (SwitchButton) findViewById(R.id.sw_transfer);
        secretSwitch.setOnSwitchListener(this);

        switchLayout = (RelativeLayout) findViewById(R.id.rl_switch);
        reasonInput = (AutoCompleteTextView) findViewById(R.id.et_use_car_reason);
        approvingLayout = (LinearLayout) findViewById(R.id.ll_approving);
        selectApproveLayout = (RelativeLayout) findViewById(R.id.rl_seleect_approve);
        approvingText = (AlwaysMarqueeTextView) findViewById(R.id.tv_select_approving);
    }

    private void loadData() {
        // Editing path: the response arrives in this activity's onRequestComplete, which fills the
        // form and then creates the selector and picker. Until then carSelector stays null.
        if (!JsonUtils.isNullOrEmpty(applyId)) {
            Map<String, String> params = new HashMap<>(1);
            params.put("applyId", applyId);
            HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
            requestTask.setCallback(this);
            requestTask.setDialogType(0);
            requestTask.execute(ApiUrls.oneKeyLawCarPageByCheckUrl, params);
        } else {
            initCarSelector();
            loadPersons();
        }
    }

    private void initCarSelector() {
        // The view model gets the form's views so it can update the car text, the secrecy row and
        // the approver section itself; results come back through the CarSelectListener callbacks.
        carSelector = new CarNoSelectViewModel(this, carLayout, carNoText, switchLayout,
                reasonInput, approvingLayout, selectApproveLayout, approvingText);
        carSelector.loadCars();
        carSelector.setListener(this);
    }

    private void loadPersons() {
        // The picker is given the current useCarPersons, so in edit mode it opens with the users
        // already loaded by fillApplyData; a selection replaces the list and shows the joined
        // names.
        UseCarPersonUtil.newInstance().bindActivity(this).setUserList(useCarPersons).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> mUseCarPersons, String personName) {
                useCarPersons = mUseCarPersons;
                personNoText.setText(personName);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.car_rl) {
            // carSelector is null while an application is still loading or if loading failed, so
            // taps on the car row are ignored then.
            if (carSelector != null)
                carSelector.show2();
        } else if (id == R.id.submit_tv) {
            submitForm();
        }
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        // Checks run in order: first a car must be chosen, then an approver if one is required.
        // Each failure shows a toast and sends nothing.
        String reason = reasonInput.getText().toString().trim();
        if (selectedCar == null) {
            CommonUtils.showToast(this, getString(R.string.selectcarnopls));
            return;
        }

        if (approverRequired && JsonUtils.isNullOrEmpty(checkerUserId)) {
            CommonUtils.showToast(this, getString(R.string.onekey_select_approving_person));
            return;
        }

        //保存车辆信息
        Map<String, String> params = new HashMap<>();
        try {
            // The ycrJson key is left out entirely when no user is chosen.
            if (useCarPersons.size() > 0) {
                ycrJson = CarJsonBuilder.usePersonDetailsJson(useCarPersons);
            }
            // carJson is always a one-element array holding carId, carNo and currentWatch of
            // selectedCar.
            JSONArray carsJson = new JSONArray();
            JSONObject carObject = new JSONObject();
            carObject.put("carId", selectedCar.getCarId());
            carObject.put("carNo", selectedCar.getCarNo());
            carObject.put("currentWatch", selectedCar.getCurrentWatch());
            carsJson.put(0, carObject);
            params.put("carJson", carsJson.toString());
            if (useCarPersons.size() > 0) {
                params.put("ycrJson", ycrJson);
            }
            if (secret) {
                params.put("isSecret", "YES");
            } else {
                params.put("isSecret", "NO");
            }
            if (!JsonUtils.isNullOrEmpty(checkerUserId)) {
                params.put("lawApplyCheckUserId", checkerUserId);
            }
            if (!JsonUtils.isNullOrEmpty(applyId)) {
                // applySn travels with applyId so the server can match the edited application; it
                // is null unless fillApplyData found one.
                params.put("applyId", applyId);
                params.put("applySn", applySn);
            }
        } catch (JSONException e) {
            // A JSON build failure is only logged; the user gets no message and nothing is sent.
            Log.e("OneKeyEnforceLawActivit", "onClick: ", e);
            return;
        }

        params.put("reason", reason);
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setDialogType(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> result, Map<String, String> header) {
                try {
                    final String res = result.get("result").toString();
                    String message = result.get("message").toString();
                    String code = result.get("code").toString();

                    if ("success".equals(res)) {
                        showToast(StringDisplayUtil.nullToEmpty(message));
                        onSubmitSuccess();
                    } else if ("200029".equals(code)) {
                        showConfirmDialog(message);
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {
                    Log.e("OneKeyEnforceLawActivit", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });

        //提交请求
        if (!JsonUtils.isNullOrEmpty(applyId)) {
            // Editing always uses the update endpoint, even when an approver is set; new requests
            // use the by-check endpoint when an approver is set and the plain send endpoint
            // otherwise.
            requestTask.execute(ApiUrls.updateOneKeyLawCarSendCarByCheckUrl, params);
        } else if (!JsonUtils.isNullOrEmpty(checkerUserId)) {
            requestTask.execute(ApiUrls.oneKeyLawCarSendCarByCheckUrl, params);
        } else {
            requestTask.execute(ApiUrls.oneKeyLawCarSendCarUrl, params);
        }
    }

    /**
     * 提交成功后跳转
     */
    private void onSubmitSuccess() {
        // A driver without an approver goes to the driver task order list. A driver with an
        // approver posts ModifyOrderFinishEvent when editing, and a sticky ToMyOrderFinishEvent at
        // position 0 otherwise. A non-driver only posts the sticky event when an approver is set.
        // Sticky posting lets a subscriber that registers later still receive it. Every path
        // finishes the activity.
        if (("YES").equals(CommonUtils.getSharedPreferences(this, "user_info_car").getString("isdriver", ""))) {
            // 是司机
            if (JsonUtils.isNullOrEmpty(checkerUserId)) {
                ActivityNavigator.getInstance().openDriverTaskOrderList(this);
            } else {
                if (!JsonUtils.isNullOrEmpty(applyId)) {
                    EventBus.getDefault().post(new ModifyOrderFinishEvent());
                } else {
                    ToMyOrderFinishEvent toMyOrderFinishEvent = new ToMyOrderFinishEvent();
                    toMyOrderFinishEvent.setPosition(0);
                    EventBus.getDefault().postSticky(toMyOrderFinishEvent);
                }
            }
        } else {
            if (!JsonUtils.isNullOrEmpty(checkerUserId)) {
                ToMyOrderFinishEvent toMyOrderFinishEvent = new ToMyOrderFinishEvent();
                toMyOrderFinishEvent.setPosition(0);
                EventBus.getDefault().postSticky(toMyOrderFinishEvent);
            }
        }
        finish();
    }

    /**
     * 显示提交失败提示对话框
     */
    private void showConfirmDialog(String message) {
        // Shown for server code "200029". The confirm button only dismisses the dialog and, for
        // drivers, opens the driver task order list; it does not finish this activity.
        View contentView = View.inflate(this, R.layout.onekey_car_easy_common_dialog, null);
        dialog = CommonUtils.createDialog(this, contentView, 1, 0.5f);
        TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
        Button cancelBt = (Button) contentView.findViewById(R.id.bt_cancle);
        Button sureBt = (Button) contentView.findViewById(R.id.bt_sure);
        sureBt.setText(R.string.to_stop);
        contentText.setText(message);
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (("YES").equals(CommonUtils.getSharedPreferences(OneKeyEnforceLawActivity.this, "user_info_car").getString("isdriver", ""))) {
                    ActivityNavigator.getInstance().openDriverTaskOrderList(OneKeyEnforceLawActivity.this);
                }
            }
        });
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 保密开关打开
     */
    @Override
    public void onSwitchOn() {
        secret = true;
    }

    /**
     * 保密开关关闭
     */
    @Override
    public void onSwitchOff() {
        secret = false;
    }

    /**
     * 审核人改变
     */
    @Override
    public void onApproverChanged(String checkUserId) {
        this.checkerUserId = checkUserId;
    }

    /**
     * 选择车辆
     */
    @Override
    public void onCarSelected(CarBean carBean) {
        this.selectedCar = carBean;
    }

    /**
     * 审核人必选
     */
    @Override
    public void onCheckerStateChanged(boolean required) {
        this.approverRequired = required;
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> header) {
        // Handles only the application fetch from loadData, because submitForm uses its own
        // callback. "model" is a JSON string whose "applyBaseDTO" is itself a JSON string, so it
        // is parsed a second time.
        try {
            final String res = result.get("result").toString();
            String message = result.get("message").toString();

            if ("success".equals(res)) {
                Map<String, Object> mapModel = JsonUtils.jsonToMap((String) result.get("model"));
                fillApplyData((String) mapModel.get("isSecret"), JsonUtils.jsonToMap((String) mapModel.get("applyBaseDTO")));
                // The selector and picker are created after filling, so the picker sees the loaded
                // users; on failure neither is created and the car row stays inert.
                initCarSelector();
                loadPersons();
            } else {
                if (!JsonUtils.isEmpty(message)) {
                    CommonUtils.showToast(this, message);
                }
            }
        } catch (Exception e) {
            Log.e("OneKeyEnforceLawActivit", "postFormComplete: ", e);
            CommonUtils.showToast(this, getString(R.string.data_exception));
        }
    }

    /**
     * 填充编辑的数据
     */
    private void fillApplyData(String isSecretSwitch, Map<String, Object> mapApplyBase) {
        // A null applyBaseDTO leaves the whole form blank.
        if (mapApplyBase != null) {
            //车辆信息显示
            String applyCarinfoListStr = (String) mapApplyBase.get("applyCarinfoList");
            List<CarBean> carInfos = JsonUtils.fromJson(applyCarinfoListStr, new TypeToken<List<CarBean>>() {
            });
            // Only the first car is used; storing it in selectedCar lets an unchanged edit pass
            // the car check in submitForm.
            if (carInfos != null && carInfos.size() > 0) {
                CarBean carBean = carInfos.get(0);
                if (carBean != null) {
                    carNoText.setText(carBean.getCarNo());
                    selectedCar = carBean;
                }
            }
            //使用人显示
            String applyUserListStr = (String) mapApplyBase.get("applyUserList");
            List<ApplyUserBean> applyUserBeans = JsonUtils.fromJson(applyUserListStr, new TypeToken<List<ApplyUserBean>>() {
            });
            // Loaded users are converted and appended to useCarPersons rather than replacing it.
            if (applyUserBeans != null)
            for (ApplyUserBean applyUserBean : applyUserBeans) {
                UseCarPersonBean usePersonBean = new UseCarPersonBean();
                usePersonBean.setUserRealName(applyUserBean.getUserRealName());
                usePersonBean.setUserPhone(applyUserBean.getUserPhone());
                usePersonBean.setOwnPeopleId(applyUserBean.getUserId());
                usePersonBean.setUserDuty(applyUserBean.getUserDuty());
                usePersonBean.setDeptName(applyUserBean.getUserOrganName());
                useCarPersons.add(usePersonBean);
            }
            StringBuilder sb = new StringBuilder();
            // Names are joined with two spaces, and only one character is trimmed afterwards; for
            // users "A" and "B", "A  B  " becomes "A  B " with one trailing space.
            for (int i = 0, length = useCarPersons.size(); i < length; i++) {
                sb.append(useCarPersons.get(i).getUserRealName()).append("  ");
            }

            String userName = sb.toString();
            if (userName.length() > 1) {
                userName = userName.substring(0, userName.length() - 1);
            }
            personNoText.setText(userName);

            String reason = (String) mapApplyBase.get("reason");
            reasonInput.setText(StringDisplayUtil.nullToEmpty(reason));

            String checkUserName = (String) mapApplyBase.get("checkerUserName");
            // Taking the approver from the application lets submit pass the approver-required
            // check without choosing again.
            checkerUserId = (String) mapApplyBase.get("checkerUserId");

            approvingText.setText(StringDisplayUtil.nullToEmpty(checkUserName));
            applySn = (String) mapApplyBase.get("applySn");

            //是否是保密开关
            String secretFlag = (String) mapApplyBase.get("isSecret");
            // The model's isSecret decides whether the secrecy row appears at all, and
            // applyBaseDTO's isSecret gives its state. For example, model "YES" with application
            // "NO" shows the row switched off. When the row is hidden, secret is forced false, so
            // "NO" is sent.
            if (JsonUtils.isEmpty(isSecretSwitch) || !"YES".equals(isSecretSwitch)) {
                switchLayout.setVisibility(View.GONE);
                secret = false;
            } else {
                switchLayout.setVisibility(View.VISIBLE);
                if ("YES".equals(secretFlag)) {
                    //保密开关
                    secretSwitch.setIsOpen(true);
                    secret = true;
                } else {
                    secretSwitch.setIsOpen(false);
                    secret = false;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so its window does not outlive
        // the activity.
        if ((dialog != null)) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
