/*
 * Lists the units an order can be centrally dispatched to, lets the user pick one, and submits the
 * dispatch. Callers go through start(), which stores the caller, the refresh callback, the
 * dispatch flags and the default unit id in static fields before launching. loadCarList sends the
 * order to the unit-list endpoint, and onResponse fills the list and preselects the default unit.
 * Submitting either calls the dispatch endpoint and shows a result dialog, or, on the Anhui path,
 * reads the application type and opens the matching edit screen.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.ConcentrateDiaoDuCarAdapter;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.bean.ConcentrateDiaoDuCarBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 集中调度列表界面
 */
public class ConcentratedDiaoDuCarActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback{

    /**
     * activity标志
     */
    private static WeakReference<Activity> activityRef;
    //ListView
    private ListView listView;
    //下级服务单位数据集合
    private List<ConcentrateDiaoDuCarBean> concentrateCarList;
    //Adapter
    private ConcentrateDiaoDuCarAdapter carAdapter;
    //提交调度按钮
    private BigButton paiCarButton;
    //返回监听接口类
    private static RefreshCallback resultCallback;
    //订单号
    private String orderSn;
    //订单id
    private String orderId;
    //选择的单位id
    private String organId = "";
    //调度结果对话框
    private Dialog successDialog;
    /**
     * Shown when submitDispatch fails; it only closes itself, leaving this screen open for another
     * try.
     */
    private Dialog failDialog;
    //无数据原布局
    private LinearLayout emptyView;
    //无网络布局
    private LinearLayout contentLayout;
    //重新加载按钮
    private Button reloadNetButton;
    /**
     * Reload button shown with the error layouts; like reloadNetButton, it calls loadCarList
     * again.
     */
    private Button reloadButton;
    //控制按钮显隐的布局
    private RelativeLayout buttonLayout;
    //订单入口
    private String orderEntry;
    //是否打开集中调度功能  YES为打开
    private static String centralizedDispatchFlag;
    /**
     * Set by start(); a value of YES enables the Anhui path when orderEntry names neither flag.
     */
    private static String centralizedDispatchAnhuiFlag;
    //默认选中的调度单位id
    private static String defaultOrganId;
    /**
     * Name of the selected unit, read together with organId on submit and passed to the Anhui edit
     * screens.
     */
    private String organName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any work so that a ModifyOrderFinishEvent closes this screen;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.dispatching_concentrated_diaodu_activity);
        // Extras are read before loadCarList because the list request sends orderSn and orderId.
        readIntentExtras();
        initTitle();
        initViews();
        bindClickListeners();
        loadCarList();
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event){
        finish();
    }

    /**
     * Only these three strings travel in the intent; the other inputs come from the static fields
     * that start() sets.
     */
    private void readIntentExtras(){
        Intent intent = getIntent();
        orderSn = intent.getStringExtra("orderSn");
        orderId = intent.getStringExtra("orderId");
        orderEntry = intent.getStringExtra("orderEntry");
    }

    /**
     * <p>Description 开启集中调度列表界面<p>
     *
     * @param activity 上个界面activity引用,主要用于关闭
     * @param orderSn 订单号
     * @param orderId 订单ID
     * @param callback 集中调度成功后的回调,更新数据
     * @param centralizedDispatchFlag 是否允许集中调度
     * @param defaultOrganId 默认选中的服务单位id，与服务单位的organId相同则默认选中
     */
    public static void start(StartDiaoduActivity activity, String orderSn, String orderId, RefreshCallback callback, String centralizedDispatchFlag, String centralizedDispatchAnhuiFlag, String defaultOrganId, String orderEntry){
        Intent mainIntent = new Intent(activity, ConcentratedDiaoDuCarActivity.class);

        mainIntent.putExtra("orderSn", orderSn);
        mainIntent.putExtra("orderId", orderId);
        mainIntent.putExtra("orderEntry", orderEntry);
        // The caller is kept weakly in a static field so that the success dialog can close it as
        // well.
        activityRef = new WeakReference<Activity>(activity);
        resultCallback = callback;
        ConcentratedDiaoDuCarActivity.centralizedDispatchFlag = centralizedDispatchFlag;
        ConcentratedDiaoDuCarActivity.centralizedDispatchAnhuiFlag = centralizedDispatchAnhuiFlag;
        ConcentratedDiaoDuCarActivity.defaultOrganId = defaultOrganId;
        activity.startActivity(mainIntent);
    }

    private void bindClickListeners(){
        paiCarButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        reloadNetButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
    }

    /**
     * 加载车辆列表
     */
    private void loadCarList() {
        // With a network, both error layouts are hidden and the list result arrives in this
        // activity's onResponse. Without one, the no-network layout shows and the submit bar is
        // hidden.
        if(NetworkUtil2.isNetworkAvailable(this)){
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("orderSn", orderSn);
            params.put("orderId", orderId);
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestMode(0);
            task.setCallback(this);
            task.execute(ApiUrls.cooperateAndServiceOrganUrl, params);
        }else {
            contentLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_diaodu);
        paiCarButton = (BigButton) findViewById(R.id.paicar);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) findViewById(R.id.loadagainnet);
        reloadButton = (Button) findViewById(R.id.loadagain);
        buttonLayout = (RelativeLayout) findViewById(R.id.rl_button);
    }

    /**
     * 设置title
     */
    private void initTitle() {
        new ActionBarTitleHelper()
                .bindTitleBar(this,
                        getString(R.string.centralized_scheduling));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
        if (failDialog != null) {
            failDialog.dismiss();
            failDialog = null;
        }
        // Clearing these after destruction drops the caller and the callback that start() stored.
        if (resultCallback != null){
            resultCallback = null;
        }
        if (activityRef != null){
            activityRef = null;
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.paicar) {// 提交调度
            // Every row is scanned and the last selected one wins. organId keeps its earlier value
            // if no row is selected.
            for (int i = 0; i < concentrateCarList.size(); i++) {
                if (concentrateCarList.get(i).isChildSelected()) {
                    organId = concentrateCarList.get(i).getOrganId();
                    organName = concentrateCarList.get(i).getOrganName();
                }
            }
            // If no unit was ever chosen, organId is still empty, so a toast asks for one and
            // nothing is sent.
            if (JsonUtils.isEmpty(organId)) {
                showToast(getResources().getString(R.string.select_unit_schedule));
                return;
            }
            // The orderEntry flags take precedence over the flags passed to start(). If none
            // match, the tap does nothing.
            if(JsonUtils.hasFlag(orderEntry,"CENTRALIZED_DISPATCH")){
                submitDispatch();
            }else if (JsonUtils.hasFlag(orderEntry,"CENTRALIZED_DISPATCH_ANHUI")){
                submitDispatchAnhui();
            }else if ("YES".equals(centralizedDispatchFlag)) {
                submitDispatch();
            } else if ("YES".equals(centralizedDispatchAnhuiFlag)) {
                submitDispatchAnhui();
            }
        } else if (vid == R.id.linearLayout3) {
            loadCarList();
        } else if (vid == R.id.empty_view || vid == R.id.loadagainnet || vid == R.id.loadagain) {
            loadCarList();
        }
    }


    /**
     * 安徽集中调度
     */
    private void submitDispatchAnhui(){

        // Only orderId and organId are sent. The response decides which edit screen opens, instead
        // of showing a result dialog.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("organId",organId);
        HttpRequestTask2 task = new HttpRequestTask2(this,null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> paramsMap) {
                if (result != null){
                    try{
                        String resultCode = (String) result.get("result");
                        String desc = (String)result.get("message");
                        String model = (String) result.get("model");
                        // Only on success is the model parsed, to read applyType and checkModel
                        // from its nested applyBaseDTO; a failure response shows its message or a
                        // generic error.
                        if(!JsonUtils.isEmpty(resultCode) && "success".equals(resultCode)) {
                            // model is a JSON string whose applyBaseDTO is itself a JSON string,
                            // so it is parsed twice before applyType can be read.
                            Map<String, Object> modMap = JsonUtils.parseMap(model);
                            String applyBaseDTOStr = (String) modMap.get("applyBaseDTO");
                            Map<String, Object> applyBaseMap = JsonUtils.parseMap(applyBaseDTOStr);
                            String applyType = (String) applyBaseMap.get("applyType");
                            String checkModel_withApplyBaseDTO = (String) applyBaseMap.get("checkModel");
                            dispatchByApplyType(applyType, checkModel_withApplyBaseDTO);
                        } else {
                            // A missing message, or the literal text null, falls back to the
                            // generic system error.
                            showToast(!TextUtils.isEmpty(desc) && !TextUtils.equals("null", desc) ? desc : getString(R.string.system_error));
                        }

                    }catch (Exception e){
                        // Any parse or cast failure, such as a missing applyBaseDTO, ends in the
                        // generic error toast.
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }

                }
            }
        });
        task.execute(ApiUrls.toUpdateCentralizedDispatchBaseUrl,params);
    }

    /**
     * 根据申请单类型跳转到不同的类型的调度
     */
    private void dispatchByApplyType(String applyType, String checkModel) {
        // haveCheckOptional comes from the user_info_car preferences. Like an OPTIONAL check
        // model, it selects the optional dispatch screen for own-company cars.
        String haveCheckOptional = CommonUtils.getSharedPreferences(ConcentratedDiaoDuCarActivity.this, "user_info_car").getString("haveCheckOptional", "");
        if ("OWNCOMPANYCAR".equals(applyType)) {
            if (JsonUtils.hasFlag(checkModel,"OPTIONAL")||JsonUtils.hasFlag(haveCheckOptional,"YES")){//可选调度模式
                ActivityNavigator.getInstance().openLawEnforcementUpdate(ConcentratedDiaoDuCarActivity.this,orderId, false);
            }else {//非可选调度模式
                ActivityNavigator.getInstance().openProvinceInnerUpdate(ConcentratedDiaoDuCarActivity.this,orderId, false);
            }
        } else if ("RENTCAR".equals(applyType)) {//租赁用车申请单
            // Rent, service-center and basic-guarantee applications pass the chosen unit's id and
            // name. An applyType outside the four handled values opens nothing.
            ActivityNavigator.getInstance().openRentCompanyUpdateNoReject(ConcentratedDiaoDuCarActivity.this,orderId, organId,organName, true);
        } else if ("SERVICECENTERCAR".equals(applyType)) {//服务中心用车申请单
            ActivityNavigator.getInstance().openServiceCenterUpdateNoReject(ConcentratedDiaoDuCarActivity.this,orderId, organId,organName, true);
        } else if ("ENSURECAR".equals(applyType)) {//基础保障用车申请单
            ActivityNavigator.getInstance().openBasicGuaranteeUpdate(ConcentratedDiaoDuCarActivity.this,orderId,organId,organName, false);
        }
    }

    /**
     * 集中调度接口
     */
    private void submitDispatch() {
        // Unlike the Anhui path, this sends orderSn too and reports the outcome in a dialog.
        Map<String, String> params = new HashMap<>();
        params.put("orderSn", orderSn);
        params.put("orderId", orderId);
        params.put("organId", organId);
        HttpRequestTask2 task = new HttpRequestTask2(this,null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> paramsMap) {
                try {
                    // A null result, a non-success code and any exception all show the same
                    // failure dialog; the server message is not displayed.
                    if (result != null){
                        String resultCode = (String) result.get("result");
                        String desc = (String)result.get("message");
                        if(!JsonUtils.isEmpty(resultCode) && "success".equals(resultCode)) {
                            showSuccessDialog();
                        }else {
                            showFailDialog();
                        }
                    }else {
                        showFailDialog();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showFailDialog();
                }
            }
        });
        task.execute(ApiUrls.centralizedDispatchUrl, params);
    }

    /**
     * 成功弹窗
     */
    private void showSuccessDialog() {
        View view = View.inflate(this, R.layout.car_easy_concentrated_scuss_dialog, null);
        successDialog = CommonUtils.showCenterDialog(this, view, 1.0F, 0.5f);
        // Neither back nor an outside touch cancels it, so the close icon is the only way out, and
        // it runs the refresh and closing steps.
        successDialog.setCancelable(false);
        successDialog.setCanceledOnTouchOutside(false);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_finish);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successDialog.dismiss();
                // The refresh lets the caller update its data; then this screen and the caller
                // recorded by start() are both closed.
                if (resultCallback != null){
                    resultCallback.onRefresh();
                }
                finish();
                activityRef.get().finish();

            }
        });
    }

    /**
     *调度失败弹窗
     */
    private void showFailDialog() {
        View view = View.inflate(this, R.layout.car_easy_concentrated_fail_dialog, null);
        failDialog = CommonUtils.showCenterDialog(this, view, 1.0F, 0.5f);
        // The failure dialog also blocks back and outside taps. Its close icon only dismisses it,
        // so the user can pick another unit.
        failDialog.setCancelable(false);
        failDialog.setCanceledOnTouchOutside(false);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_finish);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failDialog.dismiss();
            }
        });
    }

    @Override
    public void onResponse(Map<String, Object> result, Map<String, String> paramsMap) {
        try {
            if (result != null){
                String resultCode = (String) result.get("result");
                String desc = (String)result.get("message");
                if(!JsonUtils.isEmpty(resultCode) && "success".equals(resultCode)) {
                    String model = (String) result.get("model");
                    Map<String, Object> modMap = JsonUtils.parseMap(model);
                    // rentAndServiceOrganMapList is a JSON string inside the parsed model, turned
                    // into beans with a Gson TypeToken.
                    concentrateCarList = JsonUtils.parseList((String) modMap.get("rentAndServiceOrganMapList"), new TypeToken<List<ConcentrateDiaoDuCarBean>>() {});
                    if (concentrateCarList.size() > 0) {
                        for (int i = 0; i < concentrateCarList.size(); i++) {
                            // Every unit whose id equals defaultOrganId is preselected; when
                            // defaultOrganId is null, none match.
                            if (concentrateCarList.get(i).getOrganId().equals(defaultOrganId)) {
                                concentrateCarList.get(i).setChildSelected(true);
                            }
                        }
                        // A new adapter is built on each successful load and given
                        // choiceClickListener for the selection icons.
                        carAdapter = new ConcentrateDiaoDuCarAdapter(this, concentrateCarList, choiceClickListener);
                        listView.setAdapter(carAdapter);
                        buttonLayout.setVisibility(View.VISIBLE);
                    }else {
                        // An empty list shows the empty view, which can be tapped to reload, and
                        // hides the submit bar.
                        emptyView.setVisibility(View.VISIBLE);
                        buttonLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A missing or null message falls back to the generic error text.
                    if (!TextUtils.isEmpty(desc) && !TextUtils.equals("null", desc)){
                        CommonUtils.showToast(ConcentratedDiaoDuCarActivity.this, desc);
                    }else {
                        showToast(getString(R.string.system_error));
                    }
                }
            }else {
                showToast(getString(R.string.system_error));
            }
        }catch (Exception e){
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * 服务单位选择监听器
     */
    private View.OnClickListener choiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_choice) {
                // The row position is read from the tag stored on the icon under the
                // R.id.iv_choice key.
                int position = (int) v.getTag(R.id.iv_choice);
                // All rows are cleared before the tapped one is selected, so only one unit stays
                // chosen. For example, tapping row 2 after row 0 leaves only row 2 selected.
                for (ConcentrateDiaoDuCarBean concentrateCarBean : concentrateCarList){
                    concentrateCarBean.setChildSelected(false);
                }
                concentrateCarList.get(position).setChildSelected(true);
                carAdapter.notifyDataSetChanged();
            }
        }
    };
}
