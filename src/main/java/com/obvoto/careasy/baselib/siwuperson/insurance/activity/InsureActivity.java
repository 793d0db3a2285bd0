/*
 * Collects a car insurance booking form, checks it and posts it to the add-car-insurance endpoint.
 * onCreate binds the views, fills them from a serialized order item if the intent carries one, and
 * titles the toolbar. The area and brand rows open picker screens, and their results come back
 * through onActivityResult. The end-time row opens a date picker, and the two yes/no switches keep
 * their text labels in step through CheckedChangeListener. On submit, validateAndSubmit reads the
 * labels and edit fields, stops at the first failed check with a toast, and otherwise sends a
 * request whose reply arrives in onSubmitResult.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ChooseCityActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.siwuperson.insurance.bean.InsureOrderListBean;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.baselib.view.SqqSwitchButton;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 车险预约
 */

public class InsureActivity extends BaseActivity implements View.OnClickListener,HttpRequestTask2.RequestCallback {
    private RelativeLayout areaLayout;
    private TextView areaText;
    private EditText carNumberEdit;
    private RelativeLayout brandLayout;
    private TextView brandText;
    private EditText carTypeEdit;
    private TextView newCarText;
    private SqqSwitchButton newCarSwitch;
    private LinearLayout newCarLayout;
    private EditText lastInsurerEdit;
    private TextView endTimeText;
    private EditText realNameEdit;
    private EditText insurePhoneEdit;
    private RelativeLayout insuredLayout;
    private EditText insuredPhoneEdit;
    private EditText addressEdit;
    private TextView transferText;
    private SqqSwitchButton transferSwitch;
    boolean initialized =false;
    /**
     * Set only from the city picker result and sent as areaId and area; area text filled in by
     * fillForm does not set these fields.
     */
    private String areaId;
    private String areaName;
    private boolean pending = false;

    /**
     * Brand and type last returned by the brand picker; the submitted values are read back from
     * the views instead.
     */
    private String brand;
    private String carType;
    private boolean networkAvailable = false;
    /**
     * Read from the id extra, sent as insuranceCompany, and passed on as id to
     * InsureForOtherActivity.
     */
    private String insuranceId;
    private  Calendar calendar;
    /**
     * All three being zero means no end date has been picked yet, and then the picker opens at the
     * current date; after a pick they hold the shown date with the month already shifted.
     */
    private int year =0;
    private int month =0;
    private int day=0;
    /**
     * Pick index reported by the date dialog on the most recent pick.
     */
    private int pickerIndex=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before readIntentExtras, because fillForm writes straight into them.
        setContentView(R.layout.activity_car_insure);
        initViews();
        readIntentExtras();
        initToolbar();

    }

    private void readIntentExtras() {
        Intent intent =getIntent();
        // The order item under insureItemBean is optional; when it is null the form starts empty
        // and only the id is read.
        InsureOrderListBean.ModelBean.CarInsuranceDTOListBean bean = (InsureOrderListBean.ModelBean.CarInsuranceDTOListBean) intent.getExtras().getSerializable("insureItemBean");
        if(bean !=null){
            fillForm(bean);
        }
        insuranceId=intent.getStringExtra("id");

    }

    /**
     * Copies an existing order into the form, turning missing strings into empty text; for both
     * isNewCar and isTransferred, 1 means yes, and any other value sets the no label and unchecks
     * the switch.
     */
    private void fillForm(InsureOrderListBean.ModelBean.CarInsuranceDTOListBean bean) {
        //投保地区
        areaText.setText(TextUtils.isEmpty(bean.getArea())?"":bean.getArea());
        //车牌号
        carNumberEdit.setText(TextUtils.isEmpty(bean.getCarNo())?"":bean.getCarNo());
        //品牌
        brandText.setText(TextUtils.isEmpty(bean.getBrand())?"":bean.getBrand());
        carTypeEdit.setText(TextUtils.isEmpty(bean.getCarType())?"":bean.getCarType());
        //是否是新车
        if(bean.getIsNewCar()==1){
            newCarText.setText("是");
            newCarSwitch.setChecked(true);
        }else{
            newCarText.setText("否");
            newCarSwitch.setChecked(false);
            //上家保险公司名称
            lastInsurerEdit.setText(TextUtils.isEmpty(bean.getOldInsuranceCompany())?"":bean.getOldInsuranceCompany());
            //保险截至时间
            endTimeText.setText(TextUtils.isEmpty((String) bean.getCxdqTime())?"":(String) bean.getCxdqTime());
        }
        //投保人姓名
        realNameEdit.setText(TextUtils.isEmpty((String) bean.getApplicantName())?"":(String) bean.getApplicantName());
        //手机号码
        insurePhoneEdit.setText(TextUtils.isEmpty(bean.getInsurerPhoneNo())?"":bean.getInsurerPhoneNo());
        //地址 应该可以为空
        addressEdit.setText(TextUtils.isEmpty(bean.getInsurerAddress())?"":bean.getInsurerAddress());

        if(bean.getIsTransferred()==1){
            transferText.setText("是");
            transferSwitch.setChecked(true);
        }else{
            transferText.setText("否");
            transferSwitch.setChecked(false);
        }

    }

    /**
     * Binds every view and makes this activity the click listener for the area row, the brand row,
     * the end-time text and both buttons; both switches get an instance of the same listener
     * class, which tells them apart by view id.
     */
    private void initViews() {
        areaLayout =(RelativeLayout)findViewById(R.id.rl_insure_area);
        areaLayout.setOnClickListener(this);
        areaText = (TextView)findViewById(R.id.tv_area);
        carNumberEdit = (EditText) findViewById(R.id.et_car_number);
        brandLayout =(RelativeLayout)findViewById(R.id.rl_brand);
        brandLayout.setOnClickListener(this);
        brandText = (TextView) findViewById(R.id.tv_car_brand);
        carTypeEdit = (EditText) findViewById(R.id.et_cartype);
        newCarText = (TextView) findViewById(R.id.tv_new_car);
        newCarSwitch = (SqqSwitchButton) findViewById(R.id.sw_new_car);
        newCarSwitch.setOnCheckedChangeListener(new CheckedChangeListener());
        newCarLayout = (LinearLayout) findViewById(R.id.ll_newcar_show);
        lastInsurerEdit = (EditText) findViewById(R.id.et_last_insurecorp);
        endTimeText = (TextView) findViewById(R.id.tv_insure_endtime);
        endTimeText.setOnClickListener(this);
        realNameEdit = (EditText) findViewById(R.id.et_realname);
        insurePhoneEdit = (EditText) findViewById(R.id.et_insure_phone);
        insuredLayout = (RelativeLayout) findViewById(R.id.rl_insured);
        insuredPhoneEdit = (EditText) findViewById(R.id.et_insured_phone);
        addressEdit = (EditText) findViewById(R.id.et_detail_address);
        transferText = (TextView) findViewById(R.id.tv_btn_desc);
        transferSwitch = (SqqSwitchButton) findViewById(R.id.sw_transfer);
        transferSwitch.setOnCheckedChangeListener(new CheckedChangeListener());



        //提交按钮样式
        StateListDrawable sld = DrawableUtil.createRoundStateList(
                getResources().getColor(R.color.c3),
                getResources().getColor(R.color.c3Shadow),
                16.0F

        );

        Button submit = (Button) findViewById(R.id.submit);
        submit.setBackgroundDrawable(sld);
        // setElevation exists only from API 21, so older devices get the background without
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            submit.setElevation(3);
        }

        GradientDrawable gd = DrawableUtil.createSolidBackground(Color.WHITE, 16);
        gd.setStroke(1, getResources().getColor(R.color.color_4f8be7));

        GradientDrawable gd2 = DrawableUtil.createSolidBackground(Color.LTGRAY, 16);
        gd2.setStroke(1, getResources().getColor(R.color.color_4f8be7));
        // Backgrounds for the other-person button, built from a light gray and a white rounded
        // shape that share the same 1-pixel stroke colour.
        StateListDrawable stateListDrawable = DrawableUtil.createPressedStateList(gd2, gd);

        Button otherInsure =(Button)findViewById(R.id.other_car_insure);
        otherInsure.setBackgroundDrawable(stateListDrawable);


        submit.setOnClickListener(this);
        otherInsure.setOnClickListener(this);
        // The insured-person row stays hidden, and validateAndSubmit always sends the insured
        // phone as an empty string.
        insuredLayout.setVisibility(View.GONE);

    }

    private void initToolbar() {
        new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.car_insure));
    }


    /**
     * HttpRequestTask2 calls this with the parsed reply; any result other than success shows the
     * server message and keeps the form open, and success opens the result screen.
     */
    @Override
    public void onSubmitResult(Map<String, Object> data, Map<String, String> paramsMap) {
        if(!"success".equals((String) data.get("result"))){
            CommonUtils.showMessage(InsureActivity.this,data.get("message").toString());
            return;
        }
        Intent intent =new Intent(this,InsureResultActivity.class);
        startActivity(intent);

    }

    /**
     * 选择地区，选择品牌，提交,其他人投保,保险截至时间选择按钮
     */
    @Override
    public void onClick(View v) {
        // Both picker screens use request code 1, so onActivityResult tells them apart by result
        // code: 1 for a city and 2 for a brand.
        int i = v.getId();
        if (i == R.id.rl_insure_area) {
            //点击选择投保地区
            Intent intent = new Intent(this, ChooseCityActivity.class);
            startActivityForResult(intent, 1);

        } else if (i == R.id.rl_brand) {
            //点击选择品牌
            Intent intent = new Intent(this, ChooseCarBrandActivity.class);
            startActivityForResult(intent, 1);

        } else if (i == R.id.submit) {//校验提交
            onSubmitClicked();

        } else if (i == R.id.other_car_insure) {
            //其他人被保险人
            Intent intent = new Intent(this, InsureForOtherActivity.class);
            intent.putExtra("id", insuranceId);
            startActivity(intent);

        } else if (i == R.id.tv_insure_endtime) {
            //选择保险截至时间
            showEndTimePicker();
        }
    }

    /**
     * Opens a date picker that covers the current year through fifty years ahead, in mode 1; it is
     * preset to the current date and time only while nothing has been picked, and otherwise no
     * preset is applied.
     */
    private void showEndTimePicker() {
        calendar =Calendar.getInstance();
        DateTimePickerDialog mPickerDialog = new DateTimePickerDialog(this, true, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.YEAR) + 50,true);
        mPickerDialog.setTitleText(this.getResources().getString(R.string.insure_expire));
        if(year==0&&month==0&&day==0){
            mPickerDialog.setDateTime(0,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)
                    ,calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true);
        }
        mPickerDialog.setMode(1);
        mPickerDialog.show();
        mPickerDialog.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int pickIndex, int newYears, int newMonthOfYear, int newDayOfMonth, String newHourOfDat, String newMinuteOfHour,boolean isDesc) {
                // The month is adjusted on every pick. When isDesc is false it is shifted
                // by one, so a picker month of 2 is stored and shown as 3. Later picks apply
                // the same shift.
                if(year ==0&&month==0 &&day==0){
                    pickerIndex=pickIndex;
                    year = newYears;
                    if(isDesc){
                        month=newMonthOfYear;
                    }else{
                        month= newMonthOfYear+1;
                    }
                    day = newDayOfMonth;
                }else{
                    pickerIndex=pickIndex;
                    year = newYears;
                    month= isDesc?newMonthOfYear:newMonthOfYear+1;
                    day = newDayOfMonth;
                }
                // The parts are joined without zero padding, so month 3 and day 5 end as -3-5;
                // validation only checks that this text is not empty.
                String endTime=year+"-"+month+"-"+day;
                try {
                    endTimeText.setText(endTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void onSubmitClicked() {
        validateAndSubmit();
    }

    /**
     * 表单提交校验
     */
    private void validateAndSubmit() {
        // Checks run in form order, and the first failure shows a toast and returns, so each tap
        // shows at most one message.
        String carAreaStr = areaText.getText().toString().trim();
        String carNumberStr = carNumberEdit.getText().toString().trim();
        String brandStr = brandText.getText().toString().trim();
        String carTypeStr = carTypeEdit.getText().toString().trim();
        String realNameStr = realNameEdit.getText().toString().trim();
        String insuredPhoneStr = insurePhoneEdit.getText().toString().trim();
        String addressStr = addressEdit.getText().toString().trim();
        String transferStr = transferText.getText().toString().trim();
        String isNewCarStr = newCarText.getText().toString().trim();
        String lastInsurecorpStr = lastInsurerEdit.getText().toString().trim();
        String insureEndTimeStr = endTimeText.getText().toString().trim();

        // The prompt text counts as no area chosen.
        if(TextUtils.isEmpty(carAreaStr)||"请选择投保地区".equals(carAreaStr)){
            ToastHelper.getInstance().showToast(this,"请选择地区");
            return;
        }

        if(TextUtils.isEmpty(carNumberStr)){
            ToastHelper.getInstance().showToast(this,"请输入车牌号");
            return;
        }else{
            // Accepts exactly seven characters: one from a fixed set of region characters or an
            // uppercase letter, then five letters or digits, then a letter, digit or one of a few
            // suffix characters; matches() needs the whole trimmed input to fit, so a
            // six-character plate fails.
            Pattern plateCompile = Pattern.compile("[\u5180\u8c6b\u4e91\u8fbd\u9ed1\u6e58\u7696\u9c81\u82cf\u6d59\u8d63\u9102\u6842\u7518\u664b\u8499\u9655\u5409\u95fd\u8d35\u7ca4\u9752\u85cf\u5ddd\u5b81\u743c\u6e1d\u4eac\u6d25\u6caa\u65b0\u4eac\u519b\u7a7a\u6d77\u5317\u6c88\u5170\u6d4e\u5357\u5e7f\u6210\u4f7f\u9886A-Z]{1}[a-zA-Z0-9]{5}[a-zA-Z0-9\u6302\u5b66\u8b66\u6e2f\u6fb3]{1}$");
            Matcher plateMatcher = plateCompile.matcher(carNumberStr);
            if(!plateMatcher.matches()){
                ToastHelper.getInstance().showToast(this,"车牌号输入不合法,请重新输入");
                return;
            }
        }
        if(TextUtils.isEmpty(brandStr)){
            ToastHelper.getInstance().showToast(this,"请选择品牌");
            return;
        }
        if(TextUtils.isEmpty(carTypeStr)){
            ToastHelper.getInstance().showToast(this,"请输入车型");
            return;
        }
        if(TextUtils.isEmpty(realNameStr)){
            ToastHelper.getInstance().showToast(this,"请输入真实姓名");
            return;
        }

        if(TextUtils.isEmpty(insuredPhoneStr)){
            ToastHelper.getInstance().showToast(this,"请输入投保人手机号码");
            return;
        }else{
            // Needs exactly eleven digits, starting with 1 and with a second digit of 3, 4, 5, 7,
            // 8 or 9; a number starting 138 passes, and one starting 12 fails at the second digit.
            Pattern compile =Pattern.compile("[1][345789]\\d{9}");
            Matcher matcher = compile.matcher(insuredPhoneStr);
            if(!matcher.matches()){
                ToastHelper.getInstance().showToast(this,"请输入正确的手机号码");
                return;
            }
        }
        // The no label is set by fillForm or by the switch listener; only a car that is not new
        // needs a previous insurer and an end date, and for a new car both are sent as empty
        // strings.
        if(isNewCarStr.equals("否")){
            if(TextUtils.isEmpty(lastInsurecorpStr)){
                ToastHelper.getInstance().showToast(this,"请输入上家保险公司");
                return;
            }
            if(TextUtils.isEmpty(insureEndTimeStr)){
                ToastHelper.getInstance().showToast(this,"请选择保险截止时间");
                return;
            }
        }else{
            insureEndTimeStr="";
            lastInsurecorpStr="";

        }

        if(TextUtils.isEmpty(addressStr)){
            addressStr="";
        }

        boolean transferStatus;
        boolean newcarStatus;
        // The switch states, not the text labels, become the 1 or 0 flags sent below.
        if(transferSwitch.getCheck()){
            transferStatus=true;
        }else{
            transferStatus=false;
        }

        if(newCarSwitch.getCheck()){
            newcarStatus =true;
        }else{
            newcarStatus=false;
        }

        // The network is checked only after every field check passes, right before the request is
        // built.
        networkAvailable = NetworkUtil2.isNetworkAvailable(this);
        if(!networkAvailable){
            ToastHelper.getInstance().showToast(this,"请检查网络连接");
            return;
        }
        Map<String,String>params = new HashMap<>();
        params.put("areaId",areaId);
        params.put("area",areaName);
        params.put("carNo",carNumberStr);
        params.put("brand",brandStr);
        params.put("carType",carTypeStr);
        params.put("applicantName",realNameStr);
        params.put("insurerPhoneNo",insuredPhoneStr);
        //被保险人手机号码
        params.put("insureredPhoneNo","");
        params.put("insurerAddress",addressStr);
        // Both flags are sent as the strings 1 and 0.
        params.put("isTransferred",transferStatus?1+"":0+"");
        params.put("isNewCar",newcarStatus?1+"":0+"");
        //是否有其他被保险人填0
        params.put("insurerOtherPerson",0+"");
        params.put("cxdqTime",insureEndTimeStr);
        params.put("oldInsuranceCompany",lastInsurecorpStr);
        params.put("insuranceCompany",insuranceId);

        // The task gets request type 2 and this activity as its callback before execute, so the
        // reply reaches onSubmitResult.
        HttpRequestTask2 task =  new HttpRequestTask2(this, null);
        task.setRequestType(2);
        task.setCallback(this);
        task.execute(ApiUrls.addCarInsuranceUrl,params);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 comes from the city picker, which returns the name under data and the id
        // under id; an empty name clears the area text.
        if(1==resultCode){
            if(requestCode==1&&data!=null){
                areaName = data.getStringExtra("data");
                areaId = data.getStringExtra("id");
                if(!TextUtils.isEmpty(areaName)){
                    areaText.setText(areaName);
                }else{
                    areaText.setText("");
                }
            }
        }else if(2==resultCode){
                // Result code 2 comes from the brand picker; the returned type always overwrites
                // the car type field, while the brand label changes only when a brand comes back.
                brand = data.getStringExtra("brand");
                carType = data.getStringExtra("type");
                Log.i("time","brand:"+brand+"cartype:"+carType);
            if(!TextUtils.isEmpty(brand)){
                brandText.setText(brand);
            }
                carTypeEdit.setText(carType);
        }

    }

    /**
     * Keeps each switch's yes/no label in step with its state, which matters because
     * validateAndSubmit reads the new-car label; checking the new-car switch hides the
     * previous-insurer section, and unchecking it shows the section again.
     */
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int i = buttonView.getId();
            Boolean  statusBoolean = isChecked;
            if (i == R.id.sw_new_car) {
                newCarLayout.setVisibility(statusBoolean ? View.GONE : View.VISIBLE);
                newCarText.setText(statusBoolean ? "是" : "否");
                newCarSwitch.setChecked(statusBoolean);

            } else if (i == R.id.sw_transfer) {
                transferText.setText(statusBoolean ? "是" : "否");
                transferSwitch.setChecked(statusBoolean);

            }
        }
    }
}
