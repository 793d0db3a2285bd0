/*
 * Lets a dispatcher assign one car and one driver to a rental order, or edit an existing
 * assignment, and sends it to the server. onCreate reads the order and the mode from the Intent,
 * fills in the order number and car type, requests the car and driver lists for that car type, and
 * builds the list of dispatch entries. The order of these steps matters, because the title and
 * views depend on the mode and the response copies the car type name read earlier. Car and driver
 * are picked on sub-screens launched for result with request codes 3 and 4. The add button turns
 * the picks into an entry, and submit sends the first entry; on success it finishes and fires the
 * static callback set by start().
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.NewDiaoduDriverListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.OrderCarListAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.NewRentDiaoduBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the add, submit and picker fields, and as the callback for
 * the car and driver list request; the other requests use their own anonymous callbacks.
 */
public class NewRentStartDiaoduSingleActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback{
    private ScrollView scrollView;
    private TextView orderSnTextView;
    private TextView carTypeTextView;
    private TextView carNoTextView;
    private TextView driverTextView;
    private ContainsEmojiEditText noteEditText;
    private TextView addMoreTextView;
    private BigButton paiCarButton;
    private LinearLayout selectedPaiCarLayout;

    private NoScrollListView listView;
    private BigButton submitButton;

    private RentCarListBean selectedCar;
    private NewDiaoduDriverListBean selectedDriver;
    private OrderCarListAdapter orderAdapter;
    /**
     * Dispatch entries shown in the list. The adapter holds this same list object, so entries
     * added here appear after notifyDataSetChanged. In modify mode the order's existing entries
     * replace it before the adapter is built.
     */
    private List<NewRentDiaoduBean.OrderCarListBean> paiCarList;
    /**
     * Both lists start empty, so a picker opened before the car and driver response arrives gets
     * an empty list; onResponse replaces them wholesale.
     */
    private List<NewDiaoduDriverListBean> driverList = new ArrayList<>();
    private List<RentCarListBean> carList = new ArrayList<>();

    private NewRentDiaoduBean orderBean;
    /**
     * True when the Intent's flag extra asks to edit an existing dispatch; it picks the title, the
     * first view state and the update URL.
     */
    private boolean modifyMode;
    /**
     * Car status dialog, kept so onDestroy can dismiss it.
     */
    private Dialog dialog;

    /**
     * Static so start() can hand it over without putting it in the Intent; it is cleared when the
     * screen finishes, so a recreated activity keeps it.
     */
    private static ActionCallback refreshCallback;
    /**
     * Taken from the order's first car info entry and written into every new dispatch entry.
     */
    private String carTypeId;
    /**
     * Starts empty so that, if the order has no car info list, checkSelection keeps returning 0
     * and no entry can be added.
     */
    private String carTypeName = "";

    /**
     * Stores the callback in the static field and passes the order and the mode flag as extras;
     * readIntent reads the order back with getSerializableExtra.
     */
    public static void start(Context context, NewRentDiaoduBean orderListBean, ActionCallback callback, boolean flag){
        refreshCallback = callback;
        Intent intent = new Intent(context, NewRentStartDiaoduSingleActivity.class);
        intent.putExtra("orderListBean", orderListBean);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_new_rent_start_diaodu_single);

        // readIntent must run first, because initTitle reads modifyMode and the later steps read
        // orderBean; bindViews must come before every step that touches a view.
        readIntent();
        initTitle();
        bindViews();
        showOrderSn();
        showCarType();
        loadCarTypeInfo();
        initOrderList();
    }

    /**
     * Requests the cars and drivers matching the car type of the order's first car info entry; the
     * result arrives in this activity's onResponse.
     */
    private void loadCarTypeInfo(){
        carTypeId = orderBean.getOrderCarinfoList().get(0).getCartypeId();
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("joinCarTypeId", carTypeId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(this);
        httpRequestTask.execute(ApiUrls.carAndDriverListUrl, urlParams);
    }

    private void showOrderSn() {
        orderSnTextView.setText(orderBean.getOrderSn());
    }

    /**
     * In modify mode the existing entries replace paiCarList first, so the adapter is built over
     * them; otherwise the list starts empty.
     */
    private void initOrderList() {
        if(modifyMode) {
            showModifyState();
        }


        if(paiCarList == null){
            paiCarList = new ArrayList<>();
        }
        orderAdapter = new OrderCarListAdapter(this, paiCarList, new OrderCarListListener() {
            @Override
            public void onOrderCarListLoaded(List<NewRentDiaoduBean.OrderCarListBean> data) {
                if(data != null && data.size() == 0){
                    paiCarButton.setVisibility(View.VISIBLE);
                    addMoreTextView.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    selectedPaiCarLayout.setVisibility(View.GONE);
                }
            }
        });
        listView.setAdapter(orderAdapter);
    }

    /**
     * Switches to the submitted state, in which only submit and the entry list show. The scroll to
     * the bottom is posted so it runs after the views are laid out.
     */
    private void showModifyState() {
        paiCarList = orderBean.getOrderCarList();
        paiCarButton.setVisibility(View.GONE);
        addMoreTextView.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
        selectedPaiCarLayout.setVisibility(View.VISIBLE);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * The first car info entry's type name serves both as the label and as the name copied onto
     * each loaded car; if the list is null the name stays empty.
     */
    private void showCarType(){
        List<NewRentDiaoduBean.OrderCarinfoListBean> orderCarinfoList = orderBean.getOrderCarinfoList();
        if(orderCarinfoList != null){
            carTypeName = orderCarinfoList.get(0).getCartypeName();
            carTypeTextView.setText(carTypeName);
        }
    }

    /**
     * Checks the picked car with the server. On a success result whose error code is anything but
     * 10100, a missing code included since it becomes an empty string, the server message is shown
     * in a dialog. Cast or lookup failures show a data error toast.
     */
    private void checkCarStatus(String carId) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this,null);
        httpRequestTask.setRequestType(2);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> allDataMap, Map<String, String> headers) {
                try {
                    if ("success".equals((String) allDataMap.get("result"))) {
                        String msg = (String) allDataMap.get("message");
                        String errorCode = StringDisplayUtil.nullToEmpty((String) allDataMap.get("errorcode"));
                        if (!TextUtils.equals("10100", errorCode)) {
                            dialog = CommonUtils.showMessageDialog(NewRentStartDiaoduSingleActivity.this,
                                    msg, false);
                        }
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask.execute(ApiUrls.organCarByCarNoUrl, params);
    }


    /**
     * Finds the views and wires the add, submit, car and driver fields to onClick.
     */
    private void bindViews(){
        RelativeLayout orderDetail = (RelativeLayout) findViewById(R.id.orderDetail);
        orderDetail.setOnClickListener(this);
        scrollView = (ScrollView)findViewById(R.id.scrollView);

        orderSnTextView = (TextView)findViewById(R.id.sno);
        carTypeTextView = (TextView) findViewById(R.id.carTypeTextView);
        carNoTextView = (TextView)findViewById(R.id.carNoTextView);

        driverTextView = (TextView)findViewById(R.id.driverTextView);
        noteEditText = (ContainsEmojiEditText)findViewById(R.id.note);
        addMoreTextView = (TextView)findViewById(R.id.addMore);
        addMoreTextView.setOnClickListener(this);

        paiCarButton = (BigButton)findViewById(R.id.paicar);
        paiCarButton.setOnClickListener(this);
        selectedPaiCarLayout = (LinearLayout)findViewById(R.id.selectedPaiCar);

        listView = (NoScrollListView) findViewById(R.id.listView);

        submitButton = (BigButton)findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        carNoTextView.setOnClickListener(this);
        driverTextView.setOnClickListener(this);

    }


    /**
     * The title helper is bound with an empty title and then set from modifyMode, so readIntent
     * must already have run.
     */
    private void initTitle(){
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, "");

        TextView tvTitle = titleHelper.getTitleView();

        if(modifyMode){
            tvTitle.setText(getResources().getString(R.string.modifyparcar));
        } else {
            tvTitle.setText(getResources().getString(R.string.startparcar));
        }
    }

    /**
     * A missing flag extra means add mode.
     */
    private void readIntent(){
        Intent intent = getIntent();
        if(intent != null){
            NewRentDiaoduBean orderListBean = (NewRentDiaoduBean) intent.getSerializableExtra("orderListBean");
            this.orderBean = orderListBean;
            modifyMode = intent.getBooleanExtra("flag", false);
        }
    }

    /**
     * Passes the current entries and the loaded car list to the car picker under request code 3;
     * onActivityResult handles the result.
     */
    private void openSelectCar(){
        Intent mIntent = new Intent(this, RentDiaoDuSingleSelectCarActivity.class);

        mIntent.putExtra("mHasPaiCarListData", (java.io.Serializable) paiCarList);
        mIntent.putExtra("mCarNosListPrimary", (java.io.Serializable) carList);
        startActivityForResult(mIntent, 3);
    }

    /**
     * Passes the loaded drivers and the current entries to the driver picker under request code 4.
     */
    private void openSelectDriver(){
        Intent mIntent = new Intent(this, RentDiaoDuSingleSelectDriverActivity.class);
        mIntent.putExtra("mDriverListPrimary", (java.io.Serializable) driverList);
        mIntent.putExtra("mHasPaiCarListData", (java.io.Serializable) paiCarList);
        startActivityForResult(mIntent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (data != null) {
                    selectedCar = (RentCarListBean) data.getSerializableExtra("mRentCarListBean");
                    carNoTextView.setText(selectedCar.getCarNo());
                    // Each newly picked car is checked with the server right away.
                    checkCarStatus(selectedCar.getCarId());
                }

                break;
            case 4:
                if (data != null) {
                    selectedDriver = (NewDiaoduDriverListBean)data.getSerializableExtra("mDiaoduDriverListBean");
                    driverTextView.setText(selectedDriver.getRealName());
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.paicar){
            onPaiCarClick();
        } else if(id == R.id.submit){
            submit();
        } else if(id == R.id.carNoTextView){
            openSelectCar();
        } else if(id == R.id.driverTextView){
            openSelectDriver();
        }
    }

    /**
     * In add mode an empty entry list shows a hint instead of submitting. Modify mode goes
     * straight to submitDispatch, which makes its own empty check.
     */
    private void submit(){

        if(modifyMode){
            submitDispatch(ApiUrls.updateOnlineCarDispatchUrl);
        }else {
            if(paiCarList.size() > 0){
                submitDispatch(ApiUrls.onlineCarDispatchUrl);
            }else {
                showToast(getString(R.string.diaodu_no_add_paiche_order));
            }
        }
    }

    /**
     * Sends only the first entry, with the order id, to the given dispatch or update URL; the
     * entry's note becomes the remark.
     */
    private void submitDispatch(String url){

        if (!(paiCarList.size() > 0)){
            showToast(getString(R.string.start_diaodu_paiche_submit_no_info));
            return;
        }

        NewRentDiaoduBean.OrderCarListBean bean = paiCarList.get(0);
        Map<String,String> params = new HashMap<>();
        params.put("orderId", orderBean.getOrderId());
        params.put("remark", bean.getNote());
        params.put("carId", bean.getCarId());
        params.put("carNo", bean.getCarNo());
        params.put("driverUserId", bean.getDriverUserId());
        params.put("driverUserRealName", bean.getDriverUserRealName());
        params.put("driverUserPhone", bean.getDriverUserPhone());
        params.put("carTypeId", bean.getCarTypeId());
        params.put("carTypeName", bean.getCarTypeName());

        LogUtils.logLongInfo("Test1111", params.toString());

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> dataMap, Map<String, String> header) {
                try {
                    String resultCode = dataMap.get("result").toString();
                    String message = dataMap.get("message").toString();
                    showToast(message);
                    // The server message is shown whatever the result. On success the screen
                    // finishes and then runs the caller's callback.
                    if("success".equals(resultCode)){
                        finish();
                        refreshCallback.onAction();
                    }
                } catch (Exception e){
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask.execute(url, params);
    }

    /**
     * Returns 0 when the car type name is empty, 1 with no car picked, 2 with no driver, 4 when
     * the picked car id or driver user id is already in an entry, and 5 otherwise. Example: an
     * entry holds car c1 with driver d1; picking c2 with d1 gives 4 because the driver matches.
     */
    private int checkSelection(){
        if(JsonUtils.isEmpty(carTypeName)){
            return 0;
        }else if(selectedCar == null){
            return 1;
        } else if(selectedDriver == null){
            return 2;
        } else {
            for(NewRentDiaoduBean.OrderCarListBean bean : paiCarList){
                if(selectedCar.getCarId().equals(bean.getCarId()) || selectedDriver.getUserId().equals(bean.getDriverUserId())){
                    return 4;
                }
            }
        }
        return 5;
    }

    /**
     * Copies the picked car, the driver, the car type and the trimmed note into a new entry and
     * refreshes the list. It then clears the fields and both selections, so the next add needs
     * fresh picks, and always returns 1.
     */
    private int addPaiCar(){
        NewRentDiaoduBean.OrderCarListBean listBean = new NewRentDiaoduBean.OrderCarListBean();
        listBean.setCarTypeId(carTypeId);
        listBean.setCarTypeName(carTypeName);
        listBean.setDriverUserRealName(selectedDriver.getRealName());
        listBean.setDriverUserId(selectedDriver.getUserId());
        listBean.setDriverUserPhone(selectedDriver.getPhone());
        listBean.setCarNo(selectedCar.getCarNo());
        listBean.setCarId(selectedCar.getCarId());
        listBean.setStartWatch(selectedCar.getCurrentWatch());
        listBean.setNote(noteEditText.getText().toString().trim());
        paiCarList.add(listBean);

        orderAdapter.notifyDataSetChanged();

        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        carNoTextView.setText("");
        driverTextView.setText("");
        noteEditText.setText("");
        selectedCar = null;
        selectedDriver = null;
        return 1;
    }

    /**
     * Maps checkSelection's code to a hint toast. Only code 5 adds an entry; it then hides the add
     * controls and shows submit and the entry list.
     */
    private void onPaiCarClick(){
        int code = checkSelection();
        switch (code){
            case 0:
                showToast(getString(R.string.diaodu_select_car_type));
                break;
            case 1:
                showToast(getString(R.string.diaodu_select_car_item));
            break;

            case 2:
                showToast(getString(R.string.diaodu_select_car_driver));
            break;

            case 4:
                showToast(getString(R.string.diaodu_please_not_add_duplicating_info));
            break;

            case 5:
                if(addPaiCar() == 1){//添加成功
                    paiCarButton.setVisibility(View.GONE);
                    addMoreTextView.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    selectedPaiCarLayout.setVisibility(View.VISIBLE);
                }
            break;

            case 6:
                showToast(getString(R.string.plsselectfuwustation));
            break;

            case 7:
                showToast(getString(R.string.diaodu_select_billing));
            break;
        }

    }

    @Override
    public void onResponse(Map<String, Object> dataMap, Map<String, String> header) {
        try {
            String resultCode = dataMap.get("result").toString();
            if ("success".equals(resultCode)) {
                Map<String, Object> model = JsonUtils.jsonToMap(dataMap.get("model").toString());
                String carListJson = model.get("carList").toString();
                String driverListJson = model.get("driverList").toString();
                carList = JsonUtils.fromJson(carListJson, new TypeToken<List<RentCarListBean>>() {
                });
                for(RentCarListBean bean : carList){
                    if(bean != null){
                        bean.setCarTypeName(carTypeName);
                    }
                }
                driverList = JsonUtils.fromJson(driverListJson, new TypeToken<List<NewDiaoduDriverListBean>>() {
                });
            }else {
                showToast(dataMap.get("message").toString());
            }
        }catch (Exception e){
            e.printStackTrace();
            showToast(R.string.service_point_get_fail);
        }
    }

    @Override
    protected void onDestroy() {

        // Dismissing here keeps the dialog's window from outliving the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Releases the static callback so it does not keep the calling screen after this activity
        // is gone; a recreated activity keeps it.
        if(isFinishing() && refreshCallback != null){
            refreshCallback = null;
        }
        super.onDestroy();
    }
}
