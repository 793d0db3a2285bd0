/*
 * Drives the screen where a dispatcher assigns cars and drivers to one order, either for a first
 * dispatch or to modify an existing one. Static launchers pack the order and flags into the intent
 * and park the refresh callbacks in static fields. onCreate reads the flags, builds the list
 * adapter and then loads server data, choosing between the modify load and the separate car and
 * driver loads. The user picks a car and a driver in child activities, whose results come back
 * through onActivityResult, and each valid pair is appended to hasPaiCarList. Submitting
 * serialises that list into car and driver JSON arrays and posts it; on success the screen closes
 * and the static callbacks fire.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.DiaoDuSelectDriverEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.StartCarListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderBusinessDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.start.StartDiaoduDriverListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.HasPaiCarAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.ActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's car-id selection listener so that, in the USECARSTART case, the ids the
 * adapter reports become the cancel list sent on submit. It also handles the clicks of the views
 * wired in initViews.
 */
public class StartDiaoduActivity extends BaseActivity  implements View.OnClickListener, HasPaiCarAdapter.OnCarIdsSelectedListener{
    /**
     * Static so a launcher can hand over callbacks that cannot go into a Bundle; these fields are
     * shared by every instance and overwritten on each launch.
     */
    private static RefreshCallback dispatchRefreshCallback;
    private static ActionListener rentRefreshCallback;
    /**
     * Set by each launcher alongside the callbacks, and read by the title-bar click and by the
     * detail screen launch.
     */
    private static String anhuiDispatchFlag;

    private OrderListBean orderListBean;
    private List<StartCarListBean> carList;
    private ScrollView scrollView;
    private TextView snoTextView;//订单编号
    private TextView carNoTextView;//车牌号
    private TextView driverTextView;//驾驶员
    private ContainsEmojiEditText noteEditText;//备注
    private TextView addMoreView;//继续添加
    private BigButton paiCarButton;
    private LinearLayout selectedPaiCarLayout;
    private NoScrollListView listView;
    private BigButton submitButton;
    private List<StartDiaoduDriverListBean> driverList = new ArrayList<>();
    private List<HasPaiCarModel> displayedPaiCars = new ArrayList<>();


    /**
     * Read from the "flag" extra. It chooses the title text, which data load runs, which submit
     * URL is used and which detail screen arguments are passed.
     */
    private boolean modifyMode;
    /**
     * Car and driver pairs assigned so far, both those loaded in modify mode and those added here.
     * The duplicate check, both selectors and the submit payload read this list, and the adapter
     * shows it.
     */
    private List<HasPaiCarModel> hasPaiCarList = new ArrayList<>();
    private HasPaiCarAdapter adapter;

    /**
     * Current pick from the driver selector, or from auto-selection when a car has exactly one
     * remaining bound driver; reset to null after each pair is added.
     */
    private StartDiaoduDriverListBean selectedDriver;

    private StartCarListBean selectedCar;

    /**
     * Raw string taken from the server model and forwarded unchanged to the driver selector
     * through the sticky event.
     */
    private String waitStartTaskMap;
    /**
     * Set in setupAdapter when the order business status is USECARSTART. It must be known before
     * loadData so that the modify load and the submit pick the right URLs.
     */
    private boolean isUseCarStart = false;
    /**
     * Ids reported by the adapter through onCarIdsSelected; joined and sent as cancelOrderCarIdStr
     * only when isUseCarStart.
     */
    private List<String> cancelIdList = new ArrayList<>();
    private String cancelOrderCarIds;
    /**
     * Entries of hasPaiCarList without an order car id, rebuilt on each USECARSTART submit; only
     * these are sent as the new cars.
     */
    private List<HasPaiCarModel> newPaiCarList = new ArrayList<>();

    private String useCentralizedDispatch;
    private String anhuiUseCentralizedDispatch;
    private String unitOrganId;
    private String applyType;
    private String applyIdStr;
    private String status;
    private boolean centralized;
    private boolean showCentralizedView;


    /**
     * Launches the screen without the status extras. A null order is logged and nothing starts,
     * and in that case the static callbacks keep whatever an earlier launch stored. The callbacks
     * are stored before startActivity so they are in place when the new instance runs.
     */
    public static void start(Context context, OrderListBean orderListBean, RefreshCallback callback, boolean modifyMode, String roleType, String organId, String userId,
                             String isUseCentralizedDispatch, String isUseCentralizedDispatch_anhui, String unitorganId, ActionListener rentRefreshCallback, String anhuiDispatchFlag, boolean centralized) {
        Intent intent = new Intent(context, StartDiaoduActivity.class);
        Bundle bundle = new Bundle();
        if (orderListBean == null) {
            Log.e("StartDiaoduActivity", "actionStart: ", new Exception("orderListBean is null"));
            return;
        }
        bundle.putParcelable("orderListBean", orderListBean);
        bundle.putBoolean("flag",modifyMode);
        bundle.putString("roleType",roleType);
        bundle.putString("organId",organId);
        bundle.putString("userId",userId);
        bundle.putString("isUseCentralizedDispatch",isUseCentralizedDispatch);
        bundle.putSerializable("isUseCentralizedDispatch_anhui",isUseCentralizedDispatch_anhui);
        bundle.putString("unitorganId",unitorganId);
        bundle.putBoolean("centralized", centralized);
        intent.putExtras(bundle);
        dispatchRefreshCallback = callback;
        StartDiaoduActivity.rentRefreshCallback = rentRefreshCallback;
        StartDiaoduActivity.anhuiDispatchFlag = anhuiDispatchFlag;
        context.startActivity(intent);
    }

    /**
     * Asks the server, keyed by applyIdStr, whether this application may be dispatched before the
     * screen opens. Only a success result whose model carries the expected isCanCentralizeDispatch
     * value leads to startWithStatus, with every argument passed through. Any other reply shows
     * the server message as a toast, and an exception while reading the reply is only logged, so
     * nothing opens.
     */
    public static void checkAndStart(Context context, OrderListBean orderListBean, RefreshCallback callback, boolean modifyMode, String roleType, String organId, String userId,
                             String isUseCentralizedDispatch, String isUseCentralizedDispatch_anhui, String unitorganId, ActionListener rentRefreshCallback, String anhuiDispatchFlag, boolean centralized,
                                     boolean showCentralizedView, String status, String applyType, String applyIdStr) {
        Map<String, String> param = new HashMap<>();
        param.put("applyId", applyIdStr);
        final HttpRequestTask2 postFormTaskService = new HttpRequestTask2(context, null);
        postFormTaskService.setRequestType(0);
        postFormTaskService.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> errors) {

                try {
                    String result = (String) map.get("result");
                    String message = (String) map.get("message");
                    if ("success".equals(result)) {
                        //成功
                        Map<String, Object> modelMap = JsonUtils.jsonToMap((String) map.get("model"));
                        if (modelMap != null) {
                            String isCanCentralizeDispatch = (String) modelMap.get("isCanCentralizeDispatch");
                            if (JsonUtils.isEqual(isCanCentralizeDispatch, "")) {
                                startWithStatus(context, orderListBean, callback, modifyMode, roleType, organId, userId, isUseCentralizedDispatch, isUseCentralizedDispatch_anhui, unitorganId,
                                        rentRefreshCallback, anhuiDispatchFlag, centralized, showCentralizedView, status, applyType, applyIdStr);
                            } else {
                                CommonUtils.showToast(context, message);
                            }
                        } else {
                            CommonUtils.showToast(context, message);
                        }

                    } else {
                        CommonUtils.showToast(context, message);
                    }
                } catch (Exception e) {
                    Log.e("StartDiaoduActivity", "postFormComplete: ", e);
                }
            }
        });
        // The request runs asynchronously, so checkAndStart returns before any screen opens.
        postFormTaskService.execute(ApiUrls.canCentralizeDispatchUrl, param);
    }
    /**
     * Does the same packing as start, plus showCentralizedView, status, applyType and applyIdStr,
     * which onCreate reads and openCompleteActivity forwards to the detail screen's status
     * launcher.
     */
    private static void startWithStatus(Context context, OrderListBean orderListBean, RefreshCallback callback, boolean modifyMode, String roleType, String organId, String userId,
                                        String isUseCentralizedDispatch, String isUseCentralizedDispatch_anhui, String unitorganId, ActionListener rentRefreshCallback, String anhuiDispatchFlag, boolean centralized,
                                        boolean showCentralizedView, String status, String applyType, String applyIdStr) {
        Intent intent = new Intent(context, StartDiaoduActivity.class);
        Bundle bundle = new Bundle();
        if (orderListBean == null) {
            Log.e("StartDiaoduActivity", "actionStart: ", new Exception("orderListBean is null"));
            return;
        }
        bundle.putParcelable("orderListBean", orderListBean);
        bundle.putBoolean("flag",modifyMode);
        bundle.putString("roleType",roleType);
        bundle.putString("organId",organId);
        bundle.putString("userId",userId);
        bundle.putString("isUseCentralizedDispatch",isUseCentralizedDispatch);
        bundle.putSerializable("isUseCentralizedDispatch_anhui",isUseCentralizedDispatch_anhui);
        bundle.putString("unitorganId",unitorganId);
        bundle.putBoolean("centralized", centralized);
        bundle.putBoolean("showCentralizedView", showCentralizedView);
        //状态
        bundle.putString("status", status);
        bundle.putString("applyType", applyType);
        bundle.putString("applyIdStr", applyIdStr);
        intent.putExtras(bundle);
        dispatchRefreshCallback = callback;
        StartDiaoduActivity.rentRefreshCallback = rentRefreshCallback;
        StartDiaoduActivity.anhuiDispatchFlag = anhuiDispatchFlag;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_start_par_carnew);
        // Registered here and unregistered in onDestroy; this is needed for the two finish events
        // that close this screen.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras the error is only logged; the later steps still run and expect
        // orderListBean to be set.
        if (bundle != null) {
            orderListBean = bundle.getParcelable("orderListBean");
            useCentralizedDispatch = bundle.getString("isUseCentralizedDispatch");
            anhuiUseCentralizedDispatch = bundle.getString("isUseCentralizedDispatch_anhui");
            unitOrganId = bundle.getString("unitorganId");
            modifyMode = bundle.getBoolean("flag");
            centralized = bundle.getBoolean("centralized");
            // Defaults to false because the plain start launcher never writes this key.
            showCentralizedView = bundle.getBoolean("showCentralizedView", false);
            status = bundle.getString("status");
            applyType = bundle.getString("applyType");
            applyIdStr = bundle.getString("applyIdStr");
        } else {
            Log.e("StartDiaoduActivity", "actionStart: ", new Exception("bundle is null"));
        }

        initTitleBar();
        initViews();
        // setupAdapter must run before loadData. It sets isUseCarStart, which loadModifyData uses
        // to pick its URL, and it creates the adapter that the modify callback notifies.
        setupAdapter();
        loadData();
    }

    /**
     * Posted by another screen when an order modification finishes; delivered on the main thread,
     * it simply closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        finish();
    }

    /**
     * Titles the screen by mode and wires the right-hand action to the concentrated dispatch
     * screen.
     */
    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, "");
        TextView title = helper.getTitleView();
        if (modifyMode) {
            title.setText(getResources().getString(R.string.modifyparcar));
        } else {
            title.setText(getResources().getString(R.string.startparcar));
        }
        TextView rightTitle = helper.getRightTitleView();
        rightTitle.setText(getResources().getString(R.string.dispatching_out));
        rightTitle.setTextColor(getResources().getColor(R.color.c7));
        // The centralized flag from the launcher alone decides whether the dispatch-out action
        // appears.
        if (centralized) {
            rightTitle.setVisibility(View.VISIBLE);
        } else {
            rightTitle.setVisibility(View.GONE);
        }
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果是安徽的关联发车流程
                if (("YES".equals(useCentralizedDispatch) || ("YES".equals(anhuiUseCentralizedDispatch))) && "YES".equals(anhuiDispatchFlag)) {
                    //判断是否有附件
                    if (!"".equals(orderListBean.getAttachmentsIsExist())) {
                        // Reached when anhuiDispatchFlag is YES, at least one of the two
                        // centralized dispatch flags is YES, and the order's attachment field is
                        // not empty; an empty one gets a toast instead. Without that flag
                        // combination the same screen opens directly with the same arguments.
                        ConcentratedDiaoDuCarActivity.start(StartDiaoduActivity.this, orderListBean.getOrderSn(), orderListBean.getOrderId(), dispatchRefreshCallback,
                                useCentralizedDispatch, anhuiUseCentralizedDispatch, unitOrganId, orderListBean.getOrderEntry());
                    } else {
                        CommonUtils.showToast(StartDiaoduActivity.this, getResources().getString(R.string.no_annex_approval_form));
                    }
                } else {
                    //正常模式
                    ConcentratedDiaoDuCarActivity.start(StartDiaoduActivity.this, orderListBean.getOrderSn(), orderListBean.getOrderId(), dispatchRefreshCallback,
                            useCentralizedDispatch, anhuiUseCentralizedDispatch, unitOrganId, orderListBean.getOrderEntry());
                }

            }
        });
    }
    /**
     * Looks up the views and routes each clickable one to this activity's onClick. The fields set
     * here are used by the loaders and callbacks, so this must run before setupAdapter and
     * loadData.
     */
    private void initViews() {

        ((RelativeLayout) findViewById(R.id.orderDetail)).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        snoTextView = ((TextView) findViewById(R.id.sno));

        carNoTextView = ((TextView) findViewById(R.id.carNoTextView));
        driverTextView = ((TextView) findViewById(R.id.driverTextView));
        noteEditText = ((ContainsEmojiEditText) findViewById(R.id.note));
        addMoreView = (TextView) findViewById(R.id.addMore);
        addMoreView.setOnClickListener(this);
        paiCarButton = (BigButton)findViewById(R.id.paicar);
        paiCarButton.setOnClickListener(this);
        selectedPaiCarLayout = ((LinearLayout) findViewById(R.id.selectedPaiCar));
        listView = ((NoScrollListView) findViewById(R.id.listView));
        submitButton = (BigButton) findViewById(R.id.submit);

        submitButton.setOnClickListener(this);
        carNoTextView.setOnClickListener(this);
        driverTextView.setOnClickListener(this);
    }

    /**
     * Modify mode gets the assigned pairs, the note and the drivers from a single request. A new
     * dispatch fetches cars and drivers in two independent requests, whose replies may arrive in
     * either order.
     */
    private void loadData() {
        snoTextView.setText(orderListBean.getOrderSn());
        if (modifyMode) {
            loadModifyData();
        } else {
            loadCarList();
            loadDriverList();
        }
    }

    /**
     * Fetches the selectable cars into carList. When exactly one comes back it is picked
     * automatically through bindSingleCar, so the user need not open the car selector.
     */
    private void loadCarList() {
        Map<String, String> param =  new HashMap<>();
        param.put("outCarNumSort","");
        HttpRequestTask2 formPostService = new HttpRequestTask2(this, null);
        formPostService.setRequestType(2);
        formPostService.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> errors) {

                try {
                    // A missing result or model throws from toString, and the catch reports it as
                    // a data exception.
                    if("success".equals(data.get("result").toString())){
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(data.get("model").toString());

                        // A missing model is turned into an exception so that the catch shows the
                        // generic data error toast.
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }

                        String carJson = modelMap.get("").toString();
                        TypeToken<List<StartCarListBean>> carListType = new TypeToken<List<StartCarListBean>>() {};
                        carList = JsonUtils.fromJson(carJson, carListType);
                        // With two or more cars, or none, nothing is preselected and the user
                        // chooses through openCarSelector.
                        if (carList != null && carList.size() == 1) {
                            //carID 数量唯一处理
                            bindSingleCar();
                        }
                    }else{
                        String message = data.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        formPostService.execute(ApiUrls.carListToSendCarInfoUrl, param);
    }
    /**
     * Loads the order's existing car and driver pairs, the dispatch remark, the driver list and
     * waitStartTaskMap from one reply. The URL depends on isUseCarStart, so setupAdapter must have
     * run first.
     */
    private void loadModifyData() {
        Map<String, String> param = new HashMap<>();
        param.put("orderId",orderListBean.getOrderId());
        HttpRequestTask2 formPostService = new HttpRequestTask2(this, null);
        formPostService.setRequestType(0);
        formPostService.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> errors) {

                try {
                    if("success".equals(data.get("result").toString())){
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(data.get("model").toString());

                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }

                        String carJson = modelMap.get("orderCarList").toString();
                        String remarkVo= modelMap.get("remarkMap")!= null ?modelMap.get("remarkMap").toString() : "";
                        String remark ="";
                        Map<String, Object> remarkMap = JsonUtils.jsonToMap(remarkVo);
                        if(remarkMap != null && remarkMap.get("dispachRemark") != null){
                           remark = remarkMap.get("dispachRemark").toString();
                        }
                        // Both an empty remark and the literal text null are kept out of the note
                        // field.
                        if(!TextUtils.isEmpty(remark) && !"null".equals(remark)){
                            noteEditText.setText(remark);
                        }
                        TypeToken<List<HasPaiCarModel>> carListType = new TypeToken<List<HasPaiCarModel>>() {};
                        // Appends rather than replaces. The adapter was built over this same list,
                        // so notifyDataSetChanged below shows the loaded pairs without a new
                        // adapter.
                        hasPaiCarList.addAll(JsonUtils.fromJson(carJson, carListType));
                        waitStartTaskMap = (String) modelMap.get("waitStartTaskMap");
                        displayedPaiCars.addAll(hasPaiCarList);
                        adapter.notifyDataSetChanged();
                        // With at least one pair loaded, the screen switches to the add-more
                        // layout, the same state onAddPaiCar reaches after the first pair.
                        if (hasPaiCarList.size() > 0) {
                            paiCarButton.setVisibility(View.GONE);
                            addMoreView.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.VISIBLE);
                            selectedPaiCarLayout.setVisibility(View.VISIBLE);
                        }
                        // Posted so the scroll runs after the list has laid out its new rows;
                        // scrolling immediately would use the old height.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                        String driverJson = modelMap.get("driverList").toString();
                        TypeToken<List<StartDiaoduDriverListBean>> driverListType = new TypeToken<List<StartDiaoduDriverListBean>>() {};
                        // Cleared and refilled in place, unlike loadDriverList, which replaces the
                        // reference.
                        driverList.clear();
                        driverList.addAll(JsonUtils.fromJson(driverJson, driverListType));

                    }else{
                        String message = data.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    Log.e("StartDiaoduActivity", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        if (isUseCarStart) {
            formPostService.execute(ApiUrls.addSendCarUrl, param);
        } else {
            formPostService.execute(ApiUrls.updateSendCarV2Url, param);
        }
    }
    /**
     * Fetches all drivers for the order, plus waitStartTaskMap, for a new dispatch. The bound
     * flags on these beans are set later by loadBoundDrivers.
     */
    private void loadDriverList() {
        Map<String, String> param= new HashMap<>();
        param.put("orderId",orderListBean.getOrderId());
        HttpRequestTask2 formPostService = new HttpRequestTask2(this, null);
        formPostService.setRequestType(0);
        formPostService.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> errors) {

                try {
                    if("success".equals(data.get("result").toString())){
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(data.get("model").toString());

                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }

                        String driverJson = modelMap.get("driverList").toString();
                        TypeToken<List<StartDiaoduDriverListBean>> driverListType = new TypeToken<List<StartDiaoduDriverListBean>>() {};
                        // Replaces the list object. openDriverSelector copies whatever list is
                        // current at the moment it is called.
                        driverList = JsonUtils.fromJson(driverJson, driverListType);
                        waitStartTaskMap = (String) modelMap.get("waitStartTaskMap");
                    }else{
                        String message = data.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    Log.e("StartDiaoduActivity", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        formPostService.execute(ApiUrls.sendCarV2Url, param);
    }
    /**
     * Takes the only car as the selection, shows its number and loads the drivers bound to it;
     * carList must hold at least one entry.
     */
    private void bindSingleCar() {
        selectedCar = carList.get(0);
        carNoTextView.setText(selectedCar.getCarNo());
        loadBoundDrivers(selectedCar.getCarId());
    }

    /**
     * Derives isUseCarStart from the order business status and builds the adapter over
     * hasPaiCarList. The adapter's callback restores the first-pair layout only when it reports an
     * empty, non-null list. The car-id listener is attached only in the USECARSTART case, so
     * cancelIdList stays empty otherwise.
     */
    private void setupAdapter() {

        if (orderListBean != null) {
            OrderBusinessDTO orderBusinessDTO = orderListBean.getOrderBusinessDTO();
            if (orderBusinessDTO != null && "USECARSTART".equals(orderBusinessDTO.getOrderStatus())) {
                isUseCarStart = true;
            }
        }

        adapter = new HasPaiCarAdapter(isUseCarStart, this, hasPaiCarList, new HasPaiCarListCallback() {
            @Override
            public void onResult(List<HasPaiCarModel> models) {
                if (models != null && models.size() == 0) {
                    paiCarButton.setVisibility(View.VISIBLE);
                    addMoreView.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    selectedPaiCarLayout.setVisibility(View.GONE);
                }
            }
        });
        if (isUseCarStart) {
            adapter.setSelectListener(this);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Asks for the drivers bound to the given car and marks them in driverList, after first
     * dropping drivers already used in hasPaiCarList. Example: bound drivers A and B with B
     * already assigned leaves only A. A is then marked as the only bound driver, becomes
     * selectedDriver and is shown with the bangstr prefix.
     */
    private void loadBoundDrivers(String carId) {
        Map<String, String> param = new HashMap<>();
        param.put("",carId);
        HttpRequestTask2 formPostService = new HttpRequestTask2(this, null);
        formPostService.setRequestType(0);
        formPostService.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> errors) {

                try {
                    if("success".equals(data.get("result").toString())){
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(data.get("model").toString());

                        // A missing model makes this line throw; the catch then shows the data
                        // error toast and the flags stay as they were.
                        String boudDriverJson = (String) modelMap.get("bingDriverList");
                        TypeToken<List<StartDiaoduDriverListBean>> boudDriverType = new TypeToken<List<StartDiaoduDriverListBean>>() {};
                        List<StartDiaoduDriverListBean> boundDrivers = new ArrayList<>();
                        boundDrivers = JsonUtils.fromJson(boudDriverJson, boudDriverType);
                        if (boundDrivers != null && boundDrivers.size() != 0) {
                            // The loop below iterates over this copy while removing from
                            // boundDrivers. This avoids changing the list being iterated, which
                            // would throw ConcurrentModificationException.
                            List<StartDiaoduDriverListBean> list2 = new ArrayList<>();
                            list2.clear();
                            list2.addAll(boundDrivers);
                            // A driver used in any existing pair is removed even if bound to this
                            // car, so the same driver is not proposed twice.
                            for (HasPaiCarModel model : hasPaiCarList) {
                                for (StartDiaoduDriverListBean bean : list2) {
                                    if (model.getDriverUserId().equals(bean.getUserId())) {
                                        boundDrivers.remove(bean);
                                        //已选中
                                    }
                                }
                            }
                            // The previous car's marks are cleared first, so only this car's drivers read bound.
                            for (StartDiaoduDriverListBean bean : driverList) {
                                bean.setBindDriver(false);
                                bean.setOnlyBindDriver(false);
                            }
                            for (StartDiaoduDriverListBean driver : boundDrivers) {
                                for (StartDiaoduDriverListBean driver2 : driverList) {

                                    if (driver.getUserId().equals(driver2.getUserId())) {
                                        // onlyBind marks the case where exactly one unassigned
                                        // bound driver remains for this car.
                                        if (boundDrivers.size() == 1) {
                                            driver2.setOnlyBindDriver(true);
                                        }
                                        driver2.setBindDriver(true);
                                        // Each bound driver is matched once; the break stops
                                        // scanning driverList after the first equal user id.
                                        break;
                                    }
                                }
                            }

                            // With several bound drivers none is preselected, and the user chooses
                            // in the driver selector, which sees the bound flags. If every bound
                            // driver was removed above, nothing is marked and nothing is selected.
                            if (boundDrivers != null && boundDrivers.size() == 1) {
                                selectedDriver = boundDrivers.get(0);
                                driverTextView.setText(getString(R.string.bangstr) + selectedDriver.getRealName());
                            }
                        } else {
                            //查询不到，都设为false
                            for (StartDiaoduDriverListBean bean : driverList) {
                                bean.setBindDriver(false);
                                bean.setOnlyBindDriver(false);
                            }
                        }


                    }else{
                        String message = data.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    Log.e("StartDiaoduActivity", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        formPostService.execute(ApiUrls.driverListUrl, param);
    }



    /**
     * Passes the assigned pairs to the selector, and the chosen car comes back under request code
     * 2. The cast holds because the field is always the ArrayList created at its declaration.
     */
    private void openCarSelector() {
        Intent intent = new Intent(StartDiaoduActivity.this, CarSelectorActivity.class);
        intent.putExtra("mHasPaiCarListData", (Serializable) this.hasPaiCarList);
        startActivityForResult(intent, 2);
    }

    private void openDriverSelector() {
        // With no car chosen, all bound flags are cleared so the selector shows no driver as bound
        // to an earlier car.
        if (selectedCar == null) {
            for (StartDiaoduDriverListBean b : driverList) {
                b.setBindDriver(false);
                b.setOnlyBindDriver(false);
            }
        }
        Intent intent = new Intent(StartDiaoduActivity.this, DiaoDuSelectDriverActivity.class);
        ArrayList<StartDiaoduDriverListBean> list = new ArrayList<>(driverList);
        ArrayList<HasPaiCarModel> list2 = new ArrayList<>(hasPaiCarList);
        // Data goes through a sticky EventBus event rather than the intent. Because it is sticky,
        // the selector receives it when it registers, even though it starts after the post. Copies
        // of the lists are passed, so adding or removing entries there leaves this screen's lists
        // unchanged.
        DiaoDuSelectDriverEvent event = new DiaoDuSelectDriverEvent();
        event.setmDriverListPrimary(list);
        event.setmHasPaiCarListData(list2);
        event.setOrderId(orderListBean.getOrderId());
        event.setOrderNumMap(waitStartTaskMap);
        EventBus.getDefault().postSticky(event);
        startActivityForResult(intent, 3);
    }

    /**
     * Code 2 returns a car and code 3 a driver; code 1 is ignored. A result is applied whenever
     * data is non-null; resultCode is not consulted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1) {
            switch (requestCode){
                //车辆
                case 2:{
                    if (data != null) {
                        StartCarListBean bean = (StartCarListBean) data.getSerializableExtra("mStartCarListBean");
                        selectedCar = bean;
                        carNoTextView.setText(selectedCar.getCarNo());
                        // A new car triggers a new bound-driver lookup, which replaces
                        // selectedDriver if exactly one unassigned bound driver remains.
                        loadBoundDrivers(selectedCar.getCarId());
                    }
                    break;
                }
                //驾驶员
                case 3 :{
                    if (data != null) {
                        StartDiaoduDriverListBean bean = (StartDiaoduDriverListBean) data.getSerializableExtra("mStartDiaoduDriverListBean");
                        selectedDriver = bean;
                        // The bangstr prefix is shown only when the selector returns a bean
                        // flagged as bound to the current car.
                        if (selectedDriver.isBindDriver()) {
                            driverTextView.setText(getString(R.string.bangstr) + selectedDriver.getRealName());
                        } else {
                            driverTextView.setText(selectedDriver.getRealName());
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Single dispatcher for the clicks registered in initViews, keyed by view id.
        int id = view.getId();
        if (id == R.id.submit) {
            submit();
        } else if (id == R.id.orderDetail) {
            openCompleteActivity();
        } else if (id == R.id.addMore) {
            onAddMore();
        } else if (id == R.id.paicar) {
            onAddPaiCar();
        } else if (id == R.id.carNoTextView) {
            openCarSelector();
        } else if (id == R.id.driverTextView) {
            openDriverSelector();
        }
    }

    /**
     * Opens the order detail screen and then finishes this one. Centralized launches use the
     * status variant, which also carries showCentralizedView, status, applyType and applyIdStr.
     * The modify and new-dispatch calls differ only in the fifth string literal.
     */
    private void openCompleteActivity() {
        if (modifyMode) {
            if (centralized) {
                NewCarStatusDiaoDuCompleteActivity.startWithStatus(StartDiaoduActivity.this, orderListBean.getOrderSn(), orderListBean.getOrderId(), "0", "0"
                        , "1", "1", "1", true, null, dispatchRefreshCallback, orderListBean.getStartTime(), orderListBean, useCentralizedDispatch, anhuiUseCentralizedDispatch, false, anhuiDispatchFlag, showCentralizedView, status, applyType, applyIdStr);
            } else {
                NewCarStatusDiaoDuCompleteActivity.start(StartDiaoduActivity.this, orderListBean.getOrderSn(), orderListBean.getOrderId(), "0", "0"
                    , "1", "1", "1", true, null, dispatchRefreshCallback, orderListBean.getStartTime(), orderListBean, useCentralizedDispatch, anhuiUseCentralizedDispatch, false, anhuiDispatchFlag);
            }
            finish();
        } else {
            if (centralized) {
                NewCarStatusDiaoDuCompleteActivity.startWithStatus(StartDiaoduActivity.this, orderListBean.getOrderSn(), orderListBean.getOrderId(), "0", "0", "1"
                        , "1", "", true, null, dispatchRefreshCallback, orderListBean.getStartTime(), orderListBean, useCentralizedDispatch, anhuiUseCentralizedDispatch, false, anhuiDispatchFlag, showCentralizedView, status, applyType, applyIdStr);
            } else {
                    NewCarStatusDiaoDuCompleteActivity.start(StartDiaoduActivity.this, orderListBean.getOrderSn(), orderListBean.getOrderId(), "0", "0", "1"
                            , "1", "", true, null, dispatchRefreshCallback, orderListBean.getStartTime(), orderListBean, useCentralizedDispatch, anhuiUseCentralizedDispatch, false, anhuiDispatchFlag);
            }
            finish();
        }
    }


    /**
     * Adds the first pair and switches from the single add button to the list layout, showing
     * add-more and submit. checkSelection never returns 3, so only four codes are handled.
     */
    private void onAddPaiCar() {
        int resultCode = checkSelection();
        switch (resultCode) {
            case 1: {
                showToast(getString(R.string.diaodu_select_car_item));
                break;
            }
            case 2: {
                showToast(getString(R.string.diaodu_select_car_driver));
                break;
            }
            case 4: {
                showToast(getString(R.string.diaodu_please_not_add_duplicating_info));
                break;
            }
            case 5: {
                addSelectedPaiCar();
                paiCarButton.setVisibility(View.GONE);
                addMoreView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                selectedPaiCarLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Runs the same validation as onAddPaiCar, but the layout is already switched, so a valid pair
     * is just appended.
     */
    private void onAddMore() {

        int resultCode = checkSelection();
        switch (resultCode) {
            case 1: {
                showToast(getString(R.string.diaodu_select_car_item));
                break;
            }
            case 2: {
                showToast(getString(R.string.diaodu_select_car_driver));
                break;
            }
            case 4:
                showToast(getString(R.string.diaodu_please_not_add_duplicating_info));
                break;
            case 5:
                addSelectedPaiCar();
                break;
        }
    }

    /**
     * @return 1:未选中车辆，2:未选中驾驶员，4:车辆重复or驾驶员重复，5:可添加
     */
    private int checkSelection() {
        if (selectedCar == null) {
            return 1;
        } else if (selectedDriver == null) {
            return 2;
        } else {
            // A pair is a duplicate if either its car or its driver already appears in any
            // assigned pair. Example: with car C1 and driver D1 assigned, picking C2 with D1
            // returns 4, and so does C1 with D2.
            for (HasPaiCarModel model : hasPaiCarList) {
                //车辆重复or司机也重复
                if (selectedCar.getCarId().equals(model.getCarId()) || selectedDriver.getUserId().equals(model.getDriverUserId())) {
                    return 4;
                }
            }
           return 5;
        }
    }

    /**
     * Copies the chosen car and driver into a new pair, using the trimmed note text; startWatch
     * comes from the car's business data only when that is present. Afterwards the pickers and the
     * note are cleared and both selections reset, so the next add requires choosing again.
     */
    private void addSelectedPaiCar() {
        HasPaiCarModel model = new HasPaiCarModel();
        model.setDriverUserRealName(selectedDriver.getRealName());
        model.setDriverUserId(selectedDriver.getUserId());
        model.setDriverUserPhone(selectedDriver.getPhone());
        model.setCarNo(selectedCar.getCarNo());
        model.setCarId(selectedCar.getCarId());
        model.setCartypeName(selectedCar.getCartypeName());
        if (selectedCar.getCarBusinessDTO() != null) {
            model.setStartWatch(selectedCar.getCarBusinessDTO().getCurrentWatch());
        }
        model.setNote(noteEditText.getText().toString().trim());


        // The adapter wraps this list, so appending and notifying is enough to show the row.
        hasPaiCarList.add(model);
        adapter.notifyDataSetChanged();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        carNoTextView.setText("");
        driverTextView.setText("");
        noteEditText.setText("");
        selectedDriver = null;
        selectedCar = null;
    }

    /**
     * Modify mode posts to one of two update URLs chosen by isUseCarStart and leaves the empty
     * check to submitOrder. A new dispatch needs at least one pair.
     */
    private void submit() {
        if (modifyMode) {

            if (isUseCarStart) {
                submitOrder(ApiUrls.updateSendCarUrl);
            } else {
                submitOrder(ApiUrls.doAddSendCarUrl);
            }
        } else {
            if (hasPaiCarList.size() > 0) {
                submitOrder(ApiUrls.sendCarUrl);
            } else {
                showToast(getString(R.string.diaodu_no_add_paiche_order));
            }
        }
    }

    /**
     * In the USECARSTART case only pairs without an order car id are sent, together with the ids
     * to cancel; otherwise all pairs are sent. Notes from all pairs are joined into one remark.
     */
    private void submitOrder(String api) {

        if (isUseCarStart) {
            if (hasPaiCarList.size() > 0) {
                newPaiCarList.clear();
                for (int i = 0; i < hasPaiCarList.size(); i++) {
                    // An empty order car id marks a pair added on this screen; loaded pairs carry
                    // one from the server.
                    if (JsonUtils.isEmpty(hasPaiCarList.get(i).getOrderCarId())) {
                        //orderCarID.isEmpty()新增的那一条
                        HasPaiCarModel hasPaiCarModel = hasPaiCarList.get(i);
                        newPaiCarList.add(hasPaiCarModel);
                    }
                }
                // Having only previously stored pairs is refused, since there would be nothing new
                // to send.
                if (newPaiCarList.size() == 0) {
                    showToast(getString(R.string.start_diaodu_paiche_submit_new_info));
                    return;
                }
            }
        } else {
            if (hasPaiCarList.size() == 0) {
                showToast(getString(R.string.start_diaodu_paiche_submit_no_info));
                return;
            }
        }
        StringBuilder sb = new StringBuilder();
        JSONArray array = new JSONArray();
        final String carIdJson;
        final String driverIdJson;
        try {

            if (isUseCarStart) {
                // Both builders share one array. buildCarJson's string is taken first, then
                // buildDriverJson overwrites the same indices with driver objects. Because both
                // use the same list, every car slot is replaced, so the driver string holds
                // drivers only. Calling them in the other order, or with lists of different sizes,
                // would mix the two kinds of object.
                carIdJson = buildCarJson(array, newPaiCarList);
                driverIdJson = buildDriverJson(array, newPaiCarList);


                if (cancelIdList.size() > 0) {
                    cancelOrderCarIds = CommonUtils.joinPaths(cancelIdList);
                } else {
                    cancelOrderCarIds = "";
                }

            } else {
                carIdJson = buildCarJson(array, hasPaiCarList);
                driverIdJson = buildDriverJson(array, hasPaiCarList);
            }

            // Empty notes are skipped, and a separator follows each non-empty note except one on
            // the last pair. A trailing separator therefore still appears when the last pair has
            // no note. Example: notes a, empty, b give a;b, while a, b, empty give a;b; before the
            // trim below makes it a;b.
            for (int i = 0; i < hasPaiCarList.size(); i++) {
                HasPaiCarModel model = hasPaiCarList.get(i);
                if (!TextUtils.isEmpty(model.getNote())) {
                    sb.append(model.getNote());
                    if (i != hasPaiCarList.size() - 1) {
                        sb.append(";");
                    }
                }

            }
            if (sb.toString().endsWith(";")) {
                sb.deleteCharAt(sb.length() - 1);
            }

        } catch (JSONException e) {
            // A JSON error aborts the submit after logging, with no toast.
            Log.e("StartDiaoduActivity", "submitType: ", e);
            return;
        }

        Map<String, String> param= new HashMap<>();
        param.put("orderId", orderListBean.getOrderId());
        param.put("",carIdJson);
        param.put("driverUserIdJson",driverIdJson);
        param.put("remark", sb.toString());

        // The cancel list goes only with USECARSTART submits; cancelOrderCarIds is the empty
        // string when no ids were reported.
        if (isUseCarStart) {
            param.put("cancelOrderCarIdStr", cancelOrderCarIds);
        }

        HttpRequestTask2 formPostService = new HttpRequestTask2(this, null);
        formPostService.setRequestType(0);
        formPostService.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> errors) {

                try {


                    final String result = data.get("result").toString();
                    final String message = data.get("message").toString();

                    // The server message is shown for success and failure alike.
                    showToast(message);
                    if ("success".equals(result)) {
                        // The screen is finished before the callbacks run, so the calling screens
                        // refresh while this one closes; either callback may be absent.
                        finish();
                        if (dispatchRefreshCallback != null){
                            dispatchRefreshCallback.onRefresh();
                        }
                        if(rentRefreshCallback != null){
                            rentRefreshCallback.onAction();
                        }
                    }

                } catch (Exception e) {
                    Log.e("StartDiaoduActivity", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        formPostService.execute(api, param);
    }



    /**
     * Writes one object per pair at the matching index of the given array and returns its text;
     * existing entries at those indices are replaced, not appended.
     */
    private String buildCarJson(JSONArray array,List<HasPaiCarModel> hasPaiCarList) throws JSONException {
        for (int i = 0; i < hasPaiCarList.size(); i++) {
            HasPaiCarModel model = hasPaiCarList.get(i);
            JSONObject object = new JSONObject();
            object.put("",model.getCarId());
            object.put("",model.getCarNo());
            object.put("startWatch", model.getStartWatch());
            array.put(i, object);
        }
        return array.toString();
    }

    /**
     * Writes the driver fields index by index in the same way, so it relies on receiving the array
     * buildCarJson already filled, together with the same list.
     */
    private String buildDriverJson(JSONArray array,List<HasPaiCarModel> hasPaiCarList) throws JSONException {

        for (int i = 0; i < hasPaiCarList.size(); i++) {
            HasPaiCarModel model = hasPaiCarList.get(i);
            JSONObject object = new JSONObject();
            object.put("driverUserId",model.getDriverUserId());
            object.put("driverUserRealName", model.getDriverUserRealName());
            object.put("driverUserPhone", model.getDriverUserPhone());
            array.put(i, object);
        }

        return array.toString();
    }

    /**
     * Unregisters from EventBus to match onCreate. The static dispatch callback is dropped only
     * when the activity is finishing, so a recreation keeps it; rentRefreshCallback and
     * anhuiDispatchFlag are left as they are.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (isFinishing() && dispatchRefreshCallback != null) {
            dispatchRefreshCallback = null;
        }
    }

    /**
     * Another finish event; it closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssistFinishEvent event) {
        finish();
    }

    /**
     * Called by the adapter, and registered only in the USECARSTART case; the given list reference
     * replaces the previous one.
     */
    @Override
    public void onCarIdsSelected(List<String> carIds) {
        cancelIdList = carIds;
    }
}
