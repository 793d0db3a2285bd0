/*
 * Shows the read-only return details of one car on an order, chosen by the orderCarId extra.
 * onCreate binds the views with the content hidden and reads the intent extras. It then sets the
 * title from those extras and requests the details. On success the nested orderCar JSON is parsed,
 * and showOrderInfo fills every field before revealing the content. The start and end odometer
 * readings decide the mileage difference and whether the transfer switch is enabled. Tapping the
 * check icon shows a toast, and tapping the track row opens the car trace screen for this order.
 */
package com.obvoto.careasy.jiaoche.gongwuplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.FileUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.SqqSwitchButton;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiaocheMsgActivity extends BaseActivity implements View.OnClickListener {

    private static final Double MILLION = 1000000.000000D;

    private static final Double HUNDRED_THOUSAND = 100000.000000D;

    private Intent intent;
    private Bundle extras;

    private TextView carNoText;
    private TextView driverNameText;
    private TextView startDateText;
    private TextView endDateText;
    private TextView startAddressText;
    private TextView endAddressText;

    private TextView startWatchText;
    private TextView endWatchText;
    private TextView useCarTimeText;

    private TextView addOilFeeText;
    private TextView totalMileText;
    private TextView roadFeeText;
    private TextView stopFeeText;
    private TextView otherFeeText;
    private TextView otherFeeNoteText;
    private TextView noteText;

    private ImageView checkImage;

    private TextView mileageDiffText;
    private SqqSwitchButton transferSwitch;

    private LinearLayout allLayout;

    private String orderCarId;

    private String carNo;

    private boolean isOrderDetail;

    private boolean dirty = false;

    private LinearLayout startWatchLayout;
    private ImageView startPicImage;
    private LinearLayout endWatchLayout;
    private ImageView endPicImage;

    /**
     * Raw odometer strings from the response, kept as fields so the mileage comparison at the end
     * of showOrderInfo can test them; either may be the text "null".
     */
    private String startWatch;
    private String endWatch;
    /**
     * Formatted end-minus-start reading; assigned only when the end reading is greater than the
     * start.
     */
    private String mileageDiff;

    /**
     * Order number and sn come from the extras and are passed on unchanged to the trace screen.
     */
    private String orderId;
    private String sn;

    /**
     * 车辆轨迹
     */
    private LinearLayout trackLayout;

    /**
     * Image entries for each odometer photo; showOrderInfo appends to these lists, so they hold
     * exactly one response's images only while details are loaded once per activity.
     */
    private List<ImageDetailBean> startWatchImages = new ArrayList<>();
    private List<ImageDetailBean> endWatchImages = new ArrayList<>();
    private String totalMile;
    /**
     * Holds the server's isRestituteTotalMileCanEqualZero value; "NO" until a successful response
     * replaces it, and null if that response omits the key.
     */
    private String restituteFlag = "NO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_gongwu_jiaoche_msginfo);
        // Views are bound first so the hidden content layout and the listeners exist before any
        // response can arrive.
        bindViews();
        // Extras must be read before initTitle, which builds the title from isOrderDetail and
        // carNo, and before loadOrderInfo, which sends orderCarId.
        parseIntent();
        initTitle();
        loadOrderInfo();
        onRefresh2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onRefresh2() {

    }

    /**
     * Wraps this activity's single plate number in a list and hands it to
     * CarTraceListActivity.start, along with sn, orderId, the fixed "OWNCOMPANYCAR" type and true.
     */
    private void openTrace() {
        ArrayList<String> carNos = new ArrayList<>();
        carNos.add(carNo);
        CarTraceListActivity.start(this,sn,orderId,"OWNCOMPANYCAR",carNos,true);
    }

    /**
     * Sends orderCarId to restituteOrderCarDetailsUrl; without a network nothing is sent, no
     * message is shown and the content layout stays hidden.
     */
    private void loadOrderInfo() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> param = new HashMap<>();
            param.put("orderCarId", orderCarId);
            HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
            requestTask.setRequestType(0);
            requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> resultMap, Map<String, String> headerMap) {

                    try {
                        // Only the literal result "success" is treated as data; any other result
                        // shows the server's message text instead.
                        if ("success".equals((String) resultMap.get("result"))) {
                            // The model and its orderCar entry arrive as nested JSON text, so each
                            // level is parsed into its own map.
                            Map<String, Object> model = JsonUtils.parseMap(resultMap.get("model").toString());
                            String orderCar = model.get("orderCar").toString();
                            restituteFlag = (String) model.get("isRestituteTotalMileCanEqualZero");
                            Map<String, Object> order = JsonUtils.parseMap(orderCar);
                            showOrderInfo(order);
                        } else {
                            CommonUtils.showMessage(JiaocheMsgActivity.this, resultMap.get("message").toString());
                        }
                    } catch (Exception e) {
                        // Any parse or display failure ends here with the generic system-error
                        // toast, for example a missing key reaching toString or a non-numeric
                        // odometer reading. The content layout is then never revealed.
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            requestTask.execute(ApiUrls.restituteOrderCarDetailsUrl, param);
        }

    }

    /**
     * Fills each view from the orderCar map, writing an empty string when a value is empty or is
     * the text "null". All keys except totalMile and note are read with toString, so any other
     * absent key throws to the caller's catch. The content layout is revealed only at the very
     * end.
     */
    private void showOrderInfo(Map<String, Object> orderCar) {

        String carNo = orderCar.get("carNo").toString();
        if (!TextUtils.isEmpty(carNo) && !TextUtils.equals("null", carNo)) {
            carNoText.setText(carNo);
        } else {
            carNoText.setText("");
        }

        String driverName = orderCar.get("driverUserRealName").toString();
        if (!TextUtils.isEmpty(driverName) && !TextUtils.equals("null", driverName)) {
            driverNameText.setText(driverName);
        } else {
            driverNameText.setText("");
        }

        String startDate = orderCar.get("startTime").toString();
        if (!TextUtils.isEmpty(startDate) && !TextUtils.equals("null", startDate)) {
            startDateText.setText(startDate);
        } else {
            startDateText.setText("");
        }

        String endDate = orderCar.get("endTime").toString();
        if (!TextUtils.isEmpty(endDate) && !TextUtils.equals("null", endDate)) {
            endDateText.setText(endDate);
        } else {
            endDateText.setText("");
        }
        // Duration is computed from the raw time strings, even ones shown blank above; an empty
        // result is displayed as "0" followed by the minute unit.
        String useCarTime = DateUtils.formatDuration(this, startDate, endDate);
        if (!TextUtils.isEmpty(useCarTime)) {
            useCarTimeText.setText(useCarTime);
        } else {
            useCarTimeText.setText("0" + getString(R.string.minute));
        }

        String startAddress = orderCar.get("startAddress").toString();
        if (!TextUtils.isEmpty(startAddress) && !TextUtils.equals("null", startAddress)) {
            startAddressText.setText(startAddress);
        } else {
            startAddressText.setText("");
        }

        String endAddress = orderCar.get("endAddress").toString();
        if (!TextUtils.isEmpty(endAddress) && !TextUtils.equals("null", endAddress)) {
            this.endAddressText.setText(endAddress);
        } else {
            this.endAddressText.setText("");
        }

        // totalMile is null-checked before conversion, so it may be absent. Absent and "null" both
        // leave the view blank, but the field is assigned only when the key exists.
        if (null != orderCar.get("totalMile")){
            totalMile = orderCar.get("totalMile").toString();
            if (!TextUtils.isEmpty(totalMile) && !TextUtils.equals("null", totalMile)) {
                totalMileText.setText(totalMile);
            } else {
                totalMileText.setText("");
            }
        }else {
            totalMileText.setText("");
        }

        String roadFee = orderCar.get("roadFee").toString();
        if (!TextUtils.isEmpty(roadFee) && !TextUtils.equals("null", roadFee)) {
            roadFeeText.setText(roadFee);
        } else {
            roadFeeText.setText("");
        }

        String stopFee = orderCar.get("stopFee").toString();
        if (!TextUtils.isEmpty(stopFee) && !TextUtils.equals("null", stopFee)) {
            stopFeeText.setText(stopFee);
        } else {
            stopFeeText.setText("");
        }

        String addOilFee = orderCar.get("addOilFee").toString();
        if (!TextUtils.isEmpty(addOilFee) && !TextUtils.equals("null", addOilFee)) {
            addOilFeeText.setText(addOilFee);
        } else {
            addOilFeeText.setText("");
        }

        String otherFee = orderCar.get("otherFee").toString();
        if (!TextUtils.isEmpty(otherFee) && !TextUtils.equals("null", otherFee)) {
            otherFeeText.setText(otherFee);
        } else {
            otherFeeText.setText("");
        }

        String otherFeeNote = orderCar.get("otherFeeNote").toString();
        if (!TextUtils.isEmpty(otherFeeNote) && !TextUtils.equals("null", otherFeeNote)) {
            otherFeeNoteText.setText(otherFeeNote);
        } else {
            otherFeeNoteText.setText("");
        }

        startWatch = orderCar.get("startWatch").toString();
        if (!TextUtils.isEmpty(startWatch) && !TextUtils.equals("null", startWatch)) {
            startWatchText.setText(startWatch);
        } else {
            startWatchText.setText("");
        }
        // Photo lists are JSON text inside the map. A null or empty list hides the start
        // thumbnail; otherwise the images are appended and shown in it.
        List<ImageDetailBean> startWatchImgList = JsonUtils.fromJson((String) orderCar.get("startWatchImgList"), new TypeToken<List<ImageDetailBean>>() {
        });
        if (startWatchImgList == null || startWatchImgList.size() == 0) {
            startPicImage.setVisibility(View.GONE);
        } else {
            startPicImage.setVisibility(View.VISIBLE);
            startWatchImages.addAll(startWatchImgList);
            FileUtils.showImages(this, startWatchImages, startPicImage);
        }

        endWatch = orderCar.get("endWatch").toString();
        if (!TextUtils.isEmpty(endWatch) && !TextUtils.equals("null", endWatch)) {
            this.endWatchText.setText(endWatch);
        } else {
            this.endWatchText.setText("");
        }
        List<ImageDetailBean> endWatchImgList = JsonUtils.fromJson((String) orderCar.get("endWatchImgList"), new TypeToken<List<ImageDetailBean>>() {
        });
        if (endWatchImgList == null || endWatchImgList.size() == 0) {
            endPicImage.setVisibility(View.GONE);
        } else {
            endPicImage.setVisibility(View.VISIBLE);
            endWatchImages.addAll(endWatchImgList);
            FileUtils.showImages(this, endWatchImages, endPicImage);
        }

        // The difference is shown only when both readings exist and the end exceeds the start. For
        // example, start "1200" and end "1350.5" give 150.5, which is passed to
        // DecimalUtils.format and enables the switch. An equal or lower end, or a missing reading,
        // disables the switch and shows "-".
        if ((TextUtils.isEmpty(startWatch) || TextUtils.equals("null", startWatch))
                || (TextUtils.isEmpty(endWatch) || TextUtils.equals("null", endWatch))) {
            transferSwitch.setClickable(false);
            transferSwitch.setEnabled(false);
            mileageDiffText.setText("-");
        } else {
            // parseDouble throws on non-numeric text, which reaches the caller's catch before the
            // note and the content visibility are set.
            double startmb = Double.parseDouble(startWatch);
            double endmb = Double.parseDouble(endWatch);
            if (endmb > startmb) {
                transferSwitch.setClickable(true);
                transferSwitch.setEnabled(true);
                mileageDiff = DecimalUtils.format(endmb - startmb);
                mileageDiffText.setText(mileageDiff);
            } else {
                transferSwitch.setClickable(false);
                transferSwitch.setEnabled(false);
                mileageDiffText.setText("-");
            }
        }

        // note is cast rather than converted with toString, so an absent value is null and falls
        // into the blank branch.
        String note = (String) orderCar.get("note");
        if (!TextUtils.isEmpty(note) && !TextUtils.equals("null", note)) {
            noteText.setText(note);
        } else {
            noteText.setText("");
        }
        allLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Looks up every view. The content layout starts hidden so nothing partial shows before
     * showOrderInfo completes, and the transfer switch starts unchecked.
     */
    private void bindViews() {
        carNoText = (TextView) findViewById(R.id.carnos);
        driverNameText = (TextView) findViewById(R.id.drivers);

        startDateText = (TextView) findViewById(R.id.startDate);
        endDateText = (TextView) findViewById(R.id.endDate);
        useCarTimeText = (TextView) findViewById(R.id.useCarTime);

        addOilFeeText = (TextView) findViewById(R.id.et_addoil);
        totalMileText = (TextView) findViewById(R.id.et_shiji);
        roadFeeText = (TextView) findViewById(R.id.et_guolu);
        stopFeeText = (TextView) findViewById(R.id.et_tingche);
        otherFeeText = (TextView) findViewById(R.id.et_other);
        otherFeeNoteText = (TextView) findViewById(R.id.et_other_note);
        noteText = (TextView) findViewById(R.id.et_beizhu);

        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        allLayout.setVisibility(View.GONE);

        startAddressText = (TextView) findViewById(R.id.atualUplocation);
        endAddressText = (TextView) findViewById(R.id.atualDownlocation);

        startWatchText = (TextView) findViewById(R.id.startmabiaowatch);
        startWatchLayout = (LinearLayout) findViewById(R.id.showstartmarbiao);
        startPicImage = (ImageView) findViewById(R.id.startpic_image);

        endWatchText = (TextView) findViewById(R.id.mabiaowatch);
        endWatchLayout = (LinearLayout) findViewById(R.id.showmarbiao);
        endPicImage = (ImageView) findViewById(R.id.endpic_image);

        checkImage = (ImageView) findViewById(R.id.iv_check);
        mileageDiffText = (TextView) findViewById(R.id.mabiaolicheng);
        transferSwitch = (SqqSwitchButton) findViewById(R.id.sw_transfer);

        trackLayout = (LinearLayout) findViewById(R.id.guijicar);


        transferSwitch.setChecked(false);

        // Only the check icon and the track row get click handling, and both are routed to
        // onClick.
        checkImage.setOnClickListener(this);
        trackLayout.setOnClickListener(this);
    }

    /**
     * Binds the title bar with an empty title, then sets the text: order details when the
     * isOrderDetail extra is true, otherwise the plate number followed by the info label.
     */
    private void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, "");
        TextView title = titleHelper.getTitleView();
        if (isOrderDetail) {
            title.setText(getString(R.string.orderdetails));
        } else {
            title.setText(carNo + getString(R.string.lib_jiaoche_info));
        }
    }

    /**
     * Reads all extras at once. With no intent or no extras, every field keeps its default, so
     * orderCarId stays null and isOrderDetail stays false.
     */
    private void parseIntent() {
        intent = getIntent();
        if (null != intent) {
            extras = intent.getExtras();
            if (null != extras) {
                orderCarId = extras.getString("orderCarId");
                carNo = extras.getString("carNo");
                orderId = extras.getString("orderId");
                sn = extras.getString("sn");
                isOrderDetail = extras.getBoolean("isOrderDetail", false);
            }
        }
    }

    /**
     * Dispatches by view id: the check icon shows the yewulichengalert message as a toast, and the
     * track row opens the trace screen.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_check) {
            showToast(getString(R.string.yewulichengalert));
        } else if (id == R.id.guijicar) {
            openTrace();
        }
    }
}
