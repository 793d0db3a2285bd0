/*
 * Collects a vehicle-insurance application on one form, checks it field by field and posts it to
 * the insurance endpoint. Area and brand come back from picker screens through onActivityResult,
 * and the expiry date comes from a date-time dialog. The two switches copy their state into text
 * views, and submission reads those texts later. submitInsurance stops at the first failing check
 * with a toast. Only when every check passes and the network is up does it build the parameter map
 * and start HttpRequestTask2, whose callback onInsureResult either shows the server message or
 * opens the result screen. The insurance company id arrives as the launching intent's "id" extra.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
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
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.baselib.view.SqqSwitchButton;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InsureForOtherActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    //地区，车牌号，品牌，车型，真实姓名，投保人电话号码，被投保人电话，居住地址，是否转让，是否第一次上牌
    private RelativeLayout insureAreaLayout;
    private TextView areaText;
    private TextView descText;
    private TextView newCarText;
    private EditText carNumberEdit;
    private EditText carTypeEdit;
    private EditText realNameEdit,addressEdit;
    private EditText insurerPhoneEdit,insuredPhoneEdit;
    private EditText lastInsurerEdit;
    private RelativeLayout insuredLayout;
    private SqqSwitchButton transferSwitch,newCarSwitch;
    private LinearLayout newCarLayout;
    private RelativeLayout brandLayout;
    private TextView brandText;
    /**
     * areaId and area are set only from the city picker's result and are what the request sends;
     * the displayed area text is used only for the empty check.
     */
    private String areaId;
    private String area;
    private String insuranceCompanyId;
    /**
     * Hold the brand picker's result; submission reads the on-screen brand text and car-type field
     * instead, and its local carType shadows this field.
     */
    private  String brand;
    private  String carType;
    /**
     * Flipped on each new-car switch event rather than taken from the event's checked value; true
     * hides the previous-insurer inputs and sets the new-car text to 是.
     */
    boolean newCarChecked = false;
    private boolean networkAvailable = false;
    private Calendar calendar;

    private TextView  endTimeText;
    /**
     * year, month and day stay 0 until a date is picked, and all three at 0 tells the picker to
     * start at the current time; month holds a 1-based value for solar dates.
     */
    private int  year = 0;
    private int  month = 0;
    private int  day = 0;
    private int  pickedType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_insure);
        initViews();
        // Views are set up before the extras are read; the company id is only needed at
        // submission.
        readIntentExtras();
        initTitleBar();
    }

    private void readIntentExtras() {
        insuranceCompanyId = getIntent().getStringExtra("id");
    }

    /**
     * Check order is area, plate (empty, then pattern), brand, car type, name, then each phone
     * (empty, then pattern); the first failure shows a toast and returns without sending anything.
     */
    private void submitInsurance() {
        String address, endTime;
        String areaStr = areaText.getText().toString().trim();
        String carNo = carNumberEdit.getText().toString().trim();
        String brandStr= brandText.getText().toString().trim();
        String carType = carTypeEdit.getText().toString().trim();
        String name = realNameEdit.getText().toString().trim();
        String insurerPhone = insurerPhoneEdit.getText().toString().trim();
        String insurePhone = insuredPhoneEdit.getText().toString().trim();
        address = addressEdit.getText().toString().trim();
        String desc = descText.getText().toString().trim();
        String isNewCar = newCarText.getText().toString().trim();
        String lastInsurer = lastInsurerEdit.getText().toString().trim();

        endTime = endTimeText.getText().toString().trim();

        boolean isTransfer, isNewFlag;
        //以下为必填项判断
        if (TextUtils.isEmpty(areaStr)) {
            ToastHelper.getInstance().showToast(this, "请选择地区");
            return;
        }
        if (TextUtils.isEmpty(carNo)) {
            ToastHelper.getInstance().showToast(this, "请输入车牌号");
            return;
        }
        // The plate must be exactly seven characters: one prefix character from the list or a
        // capital letter, five letters or digits, then a letter, digit or one of the listed suffix
        // characters; matches() needs the whole string to fit, so an eight-character plate fails.
        Pattern p = Pattern.compile("[冀豫云辽黑湘皖鲁苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼渝京津沪新京军空海北沈兰济南广成使领A-Z]{1}[a-zA-Z0-9]{5}[a-zA-Z0-9挂学警港澳]{1}$");
        Matcher m = p.matcher(carNo);
        if (!m.matches()) {
            ToastHelper.getInstance().showToast(this, "车牌号输入不合法,请重新输入");
            return;
        }
        if (TextUtils.isEmpty(brandStr)) {
            ToastHelper.getInstance().showToast(this, "请选择品牌");
            return;
        }
        if (TextUtils.isEmpty(carType)) {
            ToastHelper.getInstance().showToast(this, "请输入车型");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastHelper.getInstance().showToast(this, "请输入真实姓名");
            return;
        }
        if(TextUtils.isEmpty(insurerPhone)) {
            ToastHelper.getInstance().showToast(this, "请输入投保人手机号码");
            return;
        }
        // Eleven digits, starting with 1 and a second digit from 3, 4, 5, 7, 8 or 9: an 11-digit
        // number beginning 13 passes, while one beginning 12 or only 10 digits long fails.
        p = Pattern.compile("[1][345789]\\d{9}");
        m = p.matcher(insurerPhone);
        if(!m.matches()) {
          ToastHelper.getInstance().showToast(this,"请输入投保人正确的手机号码");
            return;
        }
        if(TextUtils.isEmpty(insurePhone)) {
            ToastHelper.getInstance().showToast(this,"请输入被投保人手机号码");
            return;
        }
        p = Pattern.compile("[1][345789]\\d{9}");
        m = p.matcher(insurePhone);
        if(!m.matches()) {
            ToastHelper.getInstance().showToast(this,"请输入被投保人正确的手机号码");
            return;
        }
        //以下为非必填项判断
        if(isNewCar.equals("否")) {
            if (TextUtils.isEmpty(lastInsurer)) {
                ToastHelper.getInstance().showToast(this,"请输入上家保险公司");
                return;
            } else {
                if (TextUtils.isEmpty(endTime)) {
                    ToastHelper.getInstance().showToast(this, "请选择保险截止时间");
                    return;
                }
            }
        } else {
            lastInsurer = "";
            endTime = "";
        }
        if (TextUtils.isEmpty(address)) {
            address = "";
        }
        // These flags come from the switches themselves, while the 否 check above reads newCarText;
        // CheckChangeListener keeps the two in step.
        isTransfer = (transferSwitch.getCheck() ?true:false);
        isNewFlag = (newCarSwitch.getCheck()?true:false);
        // The network is checked only after all validation, so form errors are still reported
        // while offline.
        networkAvailable = NetworkUtil2.isNetworkAvailable(this);
        if(!networkAvailable) {
            ToastHelper.getInstance().showToast(this,"请检查网络连接");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        // Sends the picker's area values, not the displayed text checked above.
        map.put("areaId", areaId);
        map.put("area", area);
        map.put("carNo", carNo);
        map.put("brand", brandStr);
        map.put("carType", carType);
        map.put("applicantName", name);
        map.put("insurerPhoneNo", insurerPhone);
        map.put("insureredPhoneNo", insurePhone);
        map.put("insurerAddress", address);
        // Booleans go out as the strings "1" or "0".
        map.put("isTransferred", "" + (isTransfer ?1:0));
        map.put("isNewCar", "" + (isNewFlag?1:0));
        // This key is always sent as "0" from this screen.
        map.put("insurerOtherPerson", "0");
        map.put("cxdqTime", endTime);
        map.put("oldInsuranceCompany", lastInsurer);
        map.put("insuranceCompany", insuranceCompanyId);

        // The task reports back through onInsureResult because this activity is registered as its
        // callback.
        HttpRequestTask2 getInsureTask = new HttpRequestTask2(this, null);
        getInsureTask.setRequestMode(2);
        getInsureTask.setCallback(this);
        getInsureTask.execute(ApiUrls.addCarInsuranceUrl, map);

    }
        private void initViews() {
            insureAreaLayout = (RelativeLayout) findViewById(R.id.rl_insure_area);
            insureAreaLayout.setOnClickListener(this);
            areaText = (TextView) findViewById(R.id.tv_area);
            carNumberEdit = (EditText) findViewById(R.id.et_car_number);
            brandLayout = (RelativeLayout) findViewById(R.id.rl_brand);
            brandLayout.setOnClickListener(this);
            brandText = (TextView)findViewById(R.id.tv_car_brand);
            carTypeEdit = (EditText) findViewById(R.id.et_cartype);
            newCarText = (TextView) findViewById(R.id.tv_new_car);
            newCarSwitch = (SqqSwitchButton) findViewById(R.id.sw_new_car);
            newCarSwitch.setOnCheckedChangeListener(new CheckChangeListener());
            newCarLayout = (LinearLayout) findViewById(R.id.ll_newcar_show);
            lastInsurerEdit = (EditText) findViewById(R.id.et_last_insurecorp);

            endTimeText = (TextView) findViewById(R.id.tv_insure_endtime);
            endTimeText.setOnClickListener(this);
            realNameEdit = (EditText) findViewById(R.id.et_realname);
            insurerPhoneEdit = (EditText) findViewById(R.id.et_insure_phone);
            insuredLayout = (RelativeLayout) findViewById(R.id.rl_insured);
            // The insured-person phone row is forced visible, since submission requires that
            // number.
            insuredLayout.setVisibility(View.VISIBLE);
            insuredPhoneEdit = (EditText) findViewById(R.id.et_insured_phone);
            addressEdit = (EditText) findViewById(R.id.et_detail_address);
            descText = (TextView) findViewById(R.id.tv_btn_desc);
            transferSwitch = (SqqSwitchButton) findViewById(R.id.sw_transfer);
            transferSwitch.setOnCheckedChangeListener(new CheckChangeListener());

            // Builds a rounded normal/pressed background with radius 16 in code.
            StateListDrawable submitBg = DrawableUtil.createRoundStateList(getResources().getColor(R.color.c3),
                    getResources().getColor(R.color.c3Shadow), 16);
            Button submit = (Button) findViewById(R.id.submit);
            submit.setBackgroundDrawable(submitBg);

            GradientDrawable drawable = DrawableUtil.createSolidBackground(Color.WHITE, 16);
            drawable.setStroke(1,getResources().getColor(R.color.color_4f8be7));
            GradientDrawable pressedDrawable = DrawableUtil.createSolidBackground(Color.LTGRAY,16);
            pressedDrawable.setStroke(1,getResources().getColor(R.color.color_4f8be7));
            Button otherInsureBut =(Button)findViewById(R.id.other_car_insure);

    //此处是否显示为他人投保一栏
            otherInsureBut.setVisibility(View.INVISIBLE);

            submit.setOnClickListener(this);
        }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.car_insure));
    }


    /**
     * Both switches share this listener, which dispatches on the view id.
     */
    private class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton id, boolean b) {
            if (id.getId() == R.id.sw_new_car) newCarChecked = !newCarChecked;
            String newStr = "";
            if(id.getId() == R.id.sw_new_car) {
                // Checked means a new car: the previous-insurer inputs are hidden and the text
                // becomes 是, which makes submission skip those inputs.
                newCarLayout.setVisibility(newCarChecked?View.GONE:View.VISIBLE);
                newStr = newCarChecked?"是":"否";
                newCarText.setText(newStr);
                newCarSwitch.setChecked(newCarChecked);
            } else if (id.getId() == R.id.sw_transfer) {
                // The transfer switch copies its checked state into descText as 是 or 否; the
                // request reads the switch itself.
                newStr = b?"是":"否";
                descText.setText(newStr);
                transferSwitch.setChecked(b);

            }
        }
    }

    @Override
    public void onInsureResult(Map<String, Object> result, Map<String, String> params) {
        if (!"success".equals((String) result.get("result"))) {
            CommonUtils.showMessage(this, result.get("message").toString());
        } else {
            //成功
            Intent intent = new Intent(this,InsureResultActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_insure_area) {
            Intent intent = new Intent(this, ChooseCityActivity.class);
            // Both pickers use request code 0x01; onActivityResult tells them apart by result
            // code, 1 for the city and 2 for the brand.
            startActivityForResult(intent, 0x01);
        } else if (id == R.id.rl_brand) {
            Intent intent2 = new Intent(this,ChooseCarBrandActivity.class);
            startActivityForResult(intent2, 0x01);
        } else if (id == R.id.submit) {
            onSubmitClicked();
        } else if (id == R.id.tv_insure_endtime) {
            showEndTimePicker();
        }
    }

    private void showEndTimePicker() {
        calendar = Calendar.getInstance();
        // The selectable years run from the current year to 50 years later.
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, true, calendar.get(calendar.YEAR),
                calendar.get(calendar.YEAR)+50, true);
        dialog.setTitleText("车险到期时间");
        // Only before the first pick is the dialog started at the current date and time; after
        // that no initial value is set here.
        if(year == 0 && month == 0 && day == 0) {
            dialog.setInitialDateTime(0, calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH),
                    calendar.get(calendar.HOUR_OF_DAY), calendar.get(calendar.MINUTE), true);

        }
        dialog.setPickerMode(1);
        dialog.show();

        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int pickedPartType, int pickedYear, int pickedMonth, int pickedDay, String pickedHour, String pickedMinute, boolean isLunarCalendar) {

                // Both branches store the same values. Solar months get +1 because the picker
                // month is treated as zero-based: pickedMonth 2, day 5, year Y gives "Y-3-5", with
                // no zero padding.
                if(year == 0 && month == 0 && day == 0) {
                    pickedType = pickedPartType;
                    year = pickedYear;
                    if(isLunarCalendar) {
                        month = pickedMonth;
                    } else {
                        month = pickedMonth + 1;
                    }
                    day = pickedDay;
                } else {
                    pickedType = pickedPartType;
                    year = pickedYear;
                    month = isLunarCalendar ? pickedMonth : pickedMonth + 1;
                    day = pickedDay;
                }
                String temp = year + "" + "-" +month+""+"-"+day;

                try {
                    endTimeText.setText(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void onSubmitClicked() {
        submitInsurance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, decides which picker answered; a city result also
        // needs request code 0x01 and non-null data.
        if (1 == resultCode) {
            switch (requestCode) {
                case 0x01:
                    if (data != null) {
                        area = data.getStringExtra("data");
                        areaId = data.getStringExtra("id");
                        if (!TextUtils.isEmpty(area)) {
                            areaText.setText(area);
                        } else {
                            areaText.setText("");
                        }
                    }
                    break;

            }
        } else if ( 2 == resultCode) {
                // This branch checks neither data for null nor the request code.
                brand = data.getStringExtra("brand");
                carType = data.getStringExtra("type");
            Log.i("time","brand:"+brand+"cartype:"+carType);
                if (!TextUtils.isEmpty(brand)) {
                    brandText.setText(brand);
                }
                // The car-type field is overwritten with the returned type even when that is
                // empty, while the brand text keeps its old value if the brand is empty.
                carTypeEdit.setText(carType);
            }
        }
    }
