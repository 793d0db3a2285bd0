/*
 * Collects vehicle details for a traffic-violation lookup and opens a result screen with them.
 * onCreate starts WeizhangIntentService, binds the form and wires three pickers that are launched
 * with startActivityForResult under request codes 0, 1 and 2. onActivityResult routes each reply
 * by that code. The location reply sets frameNo and engineNo, which updateInputFields uses to
 * show, hide and length-limit the frame and engine rows, and which validateInput reads again
 * later, so both must hold integer text. The query button packs the inputs into a CarInfo plus
 * extras and opens WeizhangResult only when validateInput passes.
 */
package com.obvoto.careasy.baselib.base.weizhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cheshouye.api.client.WeizhangIntentService;
import com.cheshouye.api.client.json.CarInfo;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

/**
 * 违章查询
 */
public class WeizhangSearchActivity extends BaseActivity {

    /**
     * 车牌简称
     **/
    private TextView plateShortNameView;

    /**
     * 默认车牌简称
     **/
    private String defaultShortName;

    /**
     * 城市
     **/
    private TextView cityView;

    /**
     * 车牌号
     **/
    private EditText plateNumberEdit;

    /**
     * 车架号
     **/
    private EditText frameNumberEdit;

    /**
     * 发动机号
     **/
    private EditText engineNumberEdit;

    /**
     * 车牌简称按钮
     **/
    private View plateShortButton;

    /**
     * 车型选择
     */
    private TextView carTypeView;

    /**
     * 查询按钮
     **/
    private Button queryButton;

    /**
     * 初始化显示字段： 车架号
     **/
    private String frameNo = "0";

    /**
     * 初始化显示字段：发动机号
     **/
    private String engineNo = "0";

    /**
     * Overlay opened by either help icon and hidden by its close button or by any touch on the
     * overlay itself.
     */
    private View popupView;

    /**
     * 车型简称
     */
    private String carTypeName;

    /**
     * 车型编码
     */
    private String carTypeCode;

    /**
     * Set only by the location picker reply (request code 1) and forwarded as "carorg"; it stays
     * null until a location is chosen.
     */
    private String carOrg;

    /**
     * Also filled only by the location reply and forwarded as "city" next to the text shown in
     * cityView.
     */
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_weizhang_car);
        // Read once here and applied to the prefix view near the end of onCreate, so the prefix is
        // never blank before the user picks one.
        defaultShortName = getResources().getString(R.string.wan);
        // The service is started on every onCreate, with its appId and appKey passed as extras.
        Intent intent = new Intent(this, WeizhangIntentService.class);
        intent.putExtra("appId", 0);
        intent.putExtra("appKey", "YOUR_APP_KEY");
        startService(intent);
        cityView = (TextView) findViewById(R.id.cx_city);
        plateNumberEdit = (EditText) findViewById(R.id.chepai_number);
        frameNumberEdit = (EditText) findViewById(R.id.chejia_number);
        engineNumberEdit = (EditText) findViewById(R.id.engine_number);
        plateShortNameView = (TextView) findViewById(R.id.chepai_sz);
        carTypeView = (TextView) findViewById(R.id.cx_cartype);
        plateShortButton = findViewById(R.id.btn_cpsz);
        queryButton = (Button) findViewById(R.id.btn_query);

        /** 车牌简称选择 **/
        plateShortButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(WeizhangSearchActivity.this, ShortNameList.class);
                        // Passes the prefix currently shown, so the list opens with the current
                        // value.
                        intent.putExtra("select_short_name", plateShortNameView.getText());
                        // Request codes 0, 1 and 2 must match the cases in onActivityResult, or
                        // the replies are dropped.
                        startActivityForResult(intent, 0);
                    }
                }

        );

        /** 车辆所在地点选择 **/
        cityView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(WeizhangSearchActivity.this, ProvinceList.class);
                        startActivityForResult(intent, 1);
                    }
                }

        );

        /** 车型选择 **/
        carTypeView.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               Intent intent = new Intent();
                                               intent.setClass(WeizhangSearchActivity.this, WeizhangCarTypeActivity.class);
                                               startActivityForResult(intent, 2);
                                           }
                                       }

        );

        /** 执行查询 **/
        queryButton.setOnClickListener(new View.OnClickListener() {
                                           public void onClick(View v) {
                                               CarInfo car = new CarInfo();
                                               // Both parts are trimmed and joined with no
                                               // separator. For example, a one-character prefix
                                               // plus six typed characters gives the seven
                                               // characters that validateInput requires.
                                               String shortNameValue = plateShortNameView.getText().toString().trim();
                                               String plateNumber = plateNumberEdit.getText().toString().trim();
                                               // This only logs the city and has no effect on the
                                               // query.
                                               if (cityView.getText() != null && !cityView.getText().equals("")) {
                                                   Log.v("----ly----", "" + cityView.getText().toString().trim());
                                               }
                                               String frameNumber = frameNumberEdit.getText().toString().trim();
                                               String engineNumber = engineNumberEdit.getText().toString().trim();
                                               Intent intent = new Intent();
                                               // The frame number goes to b, prefix plus plate to
                                               // a, and engine number to c. validateInput then
                                               // checks this object through a(), b() and c().
                                               car.b(frameNumber);
                                               car.a(shortNameValue + plateNumber);
                                               car.c(engineNumber);
                                               Bundle bundle = new Bundle();
                                               bundle.putSerializable("carInfo", car);

                                               // carOrg, city and carTypeCode are null unless their
                                               // pickers replied, and they are forwarded as they
                                               // are.
                                               bundle.putString("carorg", carOrg);
                                               bundle.putString("city", city);

                                               bundle.putString("code", carTypeCode);
                                               intent.putExtras(bundle);

                                               // The intent is built in full before validation but
                                               // started only on success. On failure validateInput
                                               // has already shown a toast.
                                               if (validateInput(car)) {
                                                   intent.setClass(WeizhangSearchActivity.this, WeizhangResult.class);
                                                   startActivity(intent);
                                               }
                                           }
                                       }

        );
        plateShortNameView.setText(defaultShortName);
        popupView = findViewById(R.id.popXSZ);
        popupView.setOnTouchListener(new HidePopupTouchListener());
        // Runs after popupView is assigned, because the icon and close handlers read that field
        // when clicked.
        bindPopupListeners();

        initTitleBar();
    }

    /**
     * 设置标题
     */
    private void initTitleBar(){
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.Illegalquery));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaving a picker without a result gives null data, and the form keeps its current
        // values.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // 车牌简称选择
            case 0:
                String shortName = data.getExtras().getString("short_name");
                plateShortNameView.setText(shortName);
                break;
            // 车辆位置选择
            case 1:
                // The frame and engine values arrive as digit strings. Missing or empty values
                // become "0", meaning the row is hidden, so the later parseInt calls never see
                // empty text. Non-numeric text would make them throw NumberFormatException.
                Bundle bundle = data.getExtras();
                city = bundle.getString("city");
                carOrg = bundle.getString("carorg");
                frameNo = bundle.getString("frameno");
                engineNo = bundle.getString("engineno");
                if (TextUtils.isEmpty(frameNo)) {
                    frameNo = "0";
                }
                if (TextUtils.isEmpty(engineNo)) {
                    engineNo = "0";
                }
                updateInputFields(city, frameNo, engineNo);
                break;
            // 车型选择
            case 2:
                // This is the last case, so no break is needed; the name is shown and the code is
                // kept for the query bundle.
                bundle = data.getExtras();
                carTypeName = bundle.getString("name");
                carTypeCode = bundle.getString("code");
                carTypeView.setText(carTypeName);
        }
    }

    /**
     * 初始化车架号、发动机号输入样式
     *
     * @param cityName
     * @param frameNo
     * @param engineNo
     */
    private void updateInputFields(String cityName, String frameNo, String engineNo) {
        cityView.setText(cityName);
        // The parsed value chooses the row layout. 0 hides the row. 100 sets a 100-character limit
        // with the full-number hint. Any other positive N, for example 6, sets a limit of 6 and a
        // hint built from two strings around "6". A negative value shows the row, removes all
        // filters and leaves the hint unchanged.
        int frameLength = Integer.parseInt(frameNo);
        int engineLength = Integer.parseInt(engineNo);

        View chejiaRow = findViewById(R.id.row_chejia);
        View engineRow = findViewById(R.id.row_engine);

        if (frameLength == 0) { // 隐藏车架号
            chejiaRow.setVisibility(View.GONE);
        } else { // 显示车架号
            chejiaRow.setVisibility(View.VISIBLE);
            setMaxLength(frameNumberEdit, frameLength);
            if (frameLength == 100) {
                frameNumberEdit.setHint(getResources().getString(R.string.inputwanzhengchejiaohao));
            } else if (frameLength > 0) {
                frameNumberEdit.setHint(getResources().getString(R.string.inputhouliuwi) + frameLength + getResources().getString(R.string.danweiwie));
            }
        }

        if (engineLength == 0) { // 隐藏发动机号
            engineRow.setVisibility(View.GONE);
        } else { // 显示发动机号
            engineRow.setVisibility(View.VISIBLE);
            setMaxLength(engineNumberEdit, engineLength);
            if (engineLength == 100) {
                engineNumberEdit.setHint(getResources().getString(R.string.inputwanzhengmodahao));
            } else if (engineLength > 0) {
                engineNumberEdit.setHint(getResources().getString(R.string.inputhouliumoda) + engineLength + getResources().getString(R.string.danweiwie));
            }
        }

    }

    /**
     * 验证输入
     *
     * @param carInfo
     * @return
     */
    private boolean validateInput(CarInfo carInfo) {
        // The city check runs first, so a form with no chosen location fails here before the
        // length and number checks.
        if (cityView.getText() == null || cityView.getText().equals("")) {
            this.showToast(getString(R.string.selectsearchlocation));
            return false;
        }
        // The value returned by a() must be exactly seven characters; six or eight fails.
        if (carInfo.a().length() != 7) {
            this.showToast(getString(R.string.youcarerror));
            return false;
        }

        // These are the values from the last location reply, or "0" at start. A field is required
        // only when its value is nonzero, which matches a visible row.
        int engineLength = Integer.parseInt(engineNo);
        int frameLength = Integer.parseInt(frameNo);
        if (engineLength != 0 && carInfo.c().equals("")) {
            this.showToast(getString(R.string.modaonotnull));
            return false;
        }
        if (frameLength != 0 && carInfo.b().equals("")) {
            this.showToast(getString(R.string.chaejiaohaonullnot));
            return false;
        }
        return true;
    }

    /**
     * 设置输入字段的长度
     *
     * @param editText
     * @param maxLength
     */
    private void setMaxLength(EditText editText, int maxLength) {
        // A positive length replaces every filter on the field with a single length filter. Zero
        // or a negative value installs an empty array, which removes any earlier limit.
        if (maxLength > 0) {
            InputFilter filter = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(new InputFilter[] {
                filter
            });
        } else {
            editText.setFilters(new InputFilter[] {});
        }
    }

    /**
     * Both icons open the same overlay, which explains both the frame and the engine fields.
     */
    private void bindPopupListeners() {
        final View chejiaIcon = findViewById(R.id.ico_chejia);
        final View engineIcon = findViewById(R.id.ico_engine);
        Button popupCloseBtn = (Button) findViewById(R.id.btn_closeXSZ);
        chejiaIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WeizhangSearchActivity.this.popupView.setVisibility(View.VISIBLE);
            }
        });
        engineIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WeizhangSearchActivity.this.popupView.setVisibility(View.VISIBLE);
            }
        });
        popupCloseBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WeizhangSearchActivity.this.popupView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * This and onResume only call the base class.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 车架号发动机号提示框
     */
    private class HidePopupTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on the overlay hides it, and returning true consumes the event so views
            // underneath do not receive it.
            WeizhangSearchActivity.this.popupView.setVisibility(View.GONE);
            return true;
        }

    }

}
