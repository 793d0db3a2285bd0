/*
 * Collects the return details for one order and submits them. The details are the fuel or charge
 * level picked from a percentage list, mileage, a return time that may not fall before the pickup
 * time, five fees, a note and three groups of uploaded photos. initViews fills commonInputViews in
 * the order of inputViewIds, and initListeners depends on that order, looking views up by index.
 * On commit the inputs are validated and packed into a parameter map for
 * shortSelfModel.fetchStatus. The overridden fetchStatus in createShortSelfModel posts that map to
 * the return-car URL. On success it broadcasts order-update events and closes the screen.
 */
package com.obvoto.careasy.shortselfdriver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.shortselfdriver.R;
import com.obvoto.careasy.shortselfdriver.bean.SelfOrderStatus;
import com.obvoto.careasy.shortselfdriver.bean.UpdateOrderEvent;
import com.obvoto.careasy.shortselfdriver.b.OrderRequest;
import com.obvoto.careasy.shortselfdriver.view.CommonInputView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnCarActivity extends BaseInfoActivity {

    private ImageSelector carDamageImageHelper;
    private ImageSelector dashboardImageHelper;
    private ImageSelector pickupCheckImageHelper;
    private EditText noteEdit;
    private BigButton commitButton;
    private String orderId;
    private List<CommonInputView> commonInputViews = new ArrayList<>();

    /**
     * Holds the ten selector labels "10%", "20%" … "100%", built once in the static block below
     * and shared by every instance.
     */
    private static ArrayList<String> percentLabels = new ArrayList<>();
    private String pickUpTime;

    // 加注百分比
    private static int selectedOilIndex = 0;

    static {
        for (int i = 1; i <= 10; i++) {
            percentLabels.add(i * 10 + "%");
        }
        // Preselects the last label, index 9 = "100%". Because the field is static, a pick made in
        // onItemSelected carries over to the next time this screen opens in the same process.
        selectedOilIndex = percentLabels.size() - 1;
    }

    /**
     * The positions here fix the meaning of each commonInputViews index: 0 fuel level, 1 mileage,
     * 2 return time, 3 wash fee, 4 fuel fee, 5 repair fee, 6 the fee sent as productFee's
     * neighbour "operatingFee", 7 other fee. Reordering this array silently changes which value
     * goes to which request key.
     */
    private int[] inputViewIds = new int[]{R.id.mOilView, R.id.mMileView, R.id.mTimeView, R.id.mWatchFeeView,
            R.id.mOilFeeView, R.id.mMakeFeeView, R.id.mProductFeeView, R.id.mOtherFeeView};

    @Override
    public OrderRequest createShortSelfModel(final Activity activity) {
        // Overrides fetchStatus so the parent's work runs first, then the same parameter map is
        // sent to the return-car endpoint and the reply is handled on this screen.
        return new OrderRequest(activity) {
            @Override
            public void fetchStatus(Map<String, String> objectMap) {
                super.fetchStatus(objectMap);
                HttpRequestTask2 http = new HttpRequestTask2(activity, null);
                http.setLoadingMode(0);
                http.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> result, Map<String, String> param) {
                        try {
                            // Once the model reports itself disabled, a late reply is dropped
                            // without touching the UI or finishing the activity.
                            if (!shortSelfModel.isEnabled()) {
                                return;
                            }
                            String success = (String) result.get("result");
                            String message = (String) result.get("message");
                            String data = (String) result.get("model");
                            // A reply whose "result" is "success" posts update events for both the
                            // COMPLE and SERVICE statuses, then closes this screen. Any other
                            // result shows the server's "message" as a toast.
                            if (!TextUtils.isEmpty(success) && "success".equals(success)) {
                                // 更新订单状态
                                EventBus.getDefault().post(new UpdateOrderEvent(SelfOrderStatus.COMPLE));
                                EventBus.getDefault().post(new UpdateOrderEvent(SelfOrderStatus.SERVICE));
                                finish();
                            } else {
                                showToast(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.system_error));
                        }

                    }
                });
                http.execute(ApiUrls.shortRentReturnCarUrl, objectMap);
            }
        };
    }


    /**
     * The pickUpTime passed here becomes the earliest return time the picker accepts; orderId is
     * forwarded untouched into the commit request.
     */
    public static void start(Context context, String orderId, String pickUpTime) {
        Intent intent = new Intent(context, ReturnCarActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("pickUpTime", pickUpTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortself_returncar_activity);
        orderId = getIntent().getStringExtra("orderId");
        // If the extra is missing, pickUpTime is null and the time picker skips its
        // earlier-than-pickup check.
        pickUpTime = getIntent().getStringExtra("pickUpTime");
        // 绑定title
        setupTitle();
        // 初始化控件
        initViews();
        // 初始化事件
        initListeners();
    }

    private void setupTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, this.getString(R.string.shortself_returncar_title));
    }


    /**
     * Must run before initListeners, which throws unless commonInputViews holds exactly eight
     * views in inputViewIds order.
     */
    private void initViews() {
        // Clearing first keeps a repeated call from appending a second set of eight views and
        // tripping the size check.
        commonInputViews.clear();
        for (int i = 0; i < inputViewIds.length; i++) {
            commonInputViews.add((CommonInputView) findViewById(inputViewIds[i]));
        }

        NoScrollGridView carDamageGridView = findViewById(R.id.carBreakGV);
        NoScrollGridView dashboardGridView = findViewById(R.id.carWatchGV);
        NoScrollGridView pickupCheckGridView = findViewById(R.id.carBillGV);
        noteEdit = findViewById(R.id.mNoteEdt);
        commitButton = findViewById(R.id.mCommitBtn);
        carDamageImageHelper = ImageSelector.create(activity, carDamageGridView, 10, R.mipmap.car_easy_apply_uploadpic_big);
        dashboardImageHelper = ImageSelector.create(activity, dashboardGridView, 5, R.mipmap.car_easy_apply_uploadpic_big);
        pickupCheckImageHelper = ImageSelector.create(activity, pickupCheckGridView, 5, R.mipmap.car_easy_apply_uploadpic_big);
    }

    private void initListeners() {
        // Fails fast if the layout did not yield the eight views that the fixed indexes 0–7 below
        // rely on.
        if (commonInputViews.size() != inputViewIds.length || commonInputViews.size() != 8) {
            throw new IllegalArgumentException("程序初始化commonInputViews控件数量出问题!");
        }

        // 弹出框选择
        commonInputViews.get(0).getmValueTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringSelectView.createWithFlag(activity, false)
                        .setSelectedIndex(selectedOilIndex)
                        .setTitle(getString(R.string.shortself_getcar_oil_hint))
                        .addItems(percentLabels)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String id) {
                                commonInputViews.get(0).getmValueTv().setText(id);
                                selectedOilIndex = position;
                            }
                        })
                        .setBottomStyle(1)
                        .show();
            }
        });
        // 选择还车时间
        commonInputViews.get(2).getmValueTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts at the current time when the field is empty; otherwise it
                // reopens at the stored value parsed as "yyyy-MM-dd HH:mm".
                Calendar initCal = Calendar.getInstance();
                String cTime = commonInputViews.get(2).getmValueTv().getText().toString();
                if (JsonUtils.isNullOrEmpty(cTime)) {
                    showDateTimePicker(getString(R.string.shortself_select_time_title), initCal, false, new DateTimeListener() {
                        @Override
                        public void onDateTimeSelected(String time, Dialog dialog) {
                            // A time earlier than pickUpTime is refused with a toast and the
                            // dialog stays open. A valid time is written into the field and the
                            // dialog is dismissed.
                            if (!JsonUtils.isNullOrEmpty(pickUpTime) &&
                                    (DateUtils.isBefore(time, pickUpTime))) {
                                showToast(getString(R.string.shortself_returncar_time_hint));
                            } else {
                                commonInputViews.get(2).getmValueTv().setText(time);
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    initCal = DateUtils.parseCalendar(cTime, "yyyy-MM-dd HH:mm");
                    showDateTimePicker(getString(R.string.shortself_select_time_title), initCal, false, new DateTimeListener() {
                        @Override
                        public void onDateTimeSelected(String time, Dialog dialog) {
                            if (!JsonUtils.isNullOrEmpty(pickUpTime) &&
                                    (DateUtils.isBefore(time, pickUpTime))) {
                                showToast(getString(R.string.shortself_returncar_time_hint));
                            } else {
                                commonInputViews.get(2).getmValueTv().setText(time);
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });

        // 输入框过滤及其他配置
        int timeIndex = 0;
        // Only views with getViewType() == 1 get filters. timeIndex is simply the list position,
        // so index 1 (mileage) allows six digits (up to 999999) and every other such view five (up
        // to 99999). TYPE_CLASS_NUMBER restricts the keyboard to digits.
        for (CommonInputView inputView : commonInputViews) {
            if (inputView.getViewType() == 1) {
                // 过滤长度及数字
                if (timeIndex == 1) {
                    inputView.getmEdt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    inputView.getmEdt().setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    inputView.getmEdt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    inputView.getmEdt().setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            ++timeIndex;
        }
        // 提交
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the setup check at click time before reading fixed indexes 0–7.
                if (commonInputViews.size() != inputViewIds.length || commonInputViews.size() != 8) {
                    throw new IllegalArgumentException("程序初始化commonInputViews控件数量出问题!");
                }
                String returnOilOrElectricQuantity = commonInputViews.get(0).getThisViewValue();
                String carMile = commonInputViews.get(1).getThisViewValue();
                String returnTime = commonInputViews.get(2).getThisViewValue();
                String returnCarWachFee = commonInputViews.get(3).getThisViewValue();
                String returnOilFee = commonInputViews.get(4).getThisViewValue();
                String returnRepairFee = commonInputViews.get(5).getThisViewValue();
                String returnMakeFee = commonInputViews.get(6).getThisViewValue();
                String returnOtherFee = commonInputViews.get(7).getThisViewValue();
                // Only fuel level, mileage and return time are required, checked in that order so
                // the first gap shows its own hint. The five fees may be empty and are sent as-is.
                if (JsonUtils.isNullOrEmpty(returnOilOrElectricQuantity)) {
                    showToast(getString(R.string.shortself_getcar_oil_hint));
                    return;
                } else if (JsonUtils.isNullOrEmpty(carMile)) {
                    showToast(getString(R.string.shortself_input_mile));
                    return;
                } else if (JsonUtils.isNullOrEmpty(returnTime)) {
                    showToast(getString(R.string.shortself_getcar_time_hint));
                    return;
                }

                // 车损图片
                if (carDamageImageHelper.isUploadIncomplete()) {
                    showToast(getString(R.string.shortself_breakcar_img_hint));
                    return;
                }
                String carDamage = collectImagePaths(carDamageImageHelper);

                // 仪表盘图片
                if (dashboardImageHelper.isUploadIncomplete()) {
                    showToast(getString(R.string.shortself_dashboard_uploadfail_hint));
                    return;
                }
                String dashboard = collectImagePaths(dashboardImageHelper);

                // 还车单据
                if (pickupCheckImageHelper.isUploadIncomplete()) {
                    showToast(getString(R.string.shortself_return_car_bill));
                    return;
                }
                String pickupCheckCar = collectImagePaths(pickupCheckImageHelper);

                String returnNote = noteEdit.getText().toString();

                // onlySaveStr is "NO" on this path. The fuel label loses its percent sign, so
                // "70%" is sent as "70".
                Map<String, String> objectMap = new HashMap<>();
                objectMap.put("onlySaveStr", "NO");
                objectMap.put("orderId", orderId);
                objectMap.put("returnOilOrElectricQuantity", returnOilOrElectricQuantity.replace("%", ""));
                objectMap.put("returnCarMile", carMile);
                objectMap.put("returnTime", returnTime);
                objectMap.put("carDamageImgListStr", carDamage);
                objectMap.put("dashboardImgListStr", dashboard);
                objectMap.put("pickupCheckImgListStr", pickupCheckCar);
                objectMap.put("returnNote", returnNote);
                objectMap.put("washCarFee", returnCarWachFee);
                objectMap.put("oilOrElectricFee", returnOilFee);
                objectMap.put("repairFee", returnRepairFee);
                objectMap.put("operatingFee", returnMakeFee);
                objectMap.put("otherFee", returnOtherFee);
                shortSelfModel.fetchStatus(objectMap);
            }
        });
    }

    /**
     * Joins the uploaded server paths with commas. Each path is prefixed with a comma and the
     * first one is then removed, so paths a and b give ",a,b" → "a,b", and an empty group gives
     * "".
     */
    private String collectImagePaths(ImageSelector selector) {
        ArrayList<SingleImage> upLoadImages = selector.getImages();
        StringBuilder upLoadImagePaths = new StringBuilder();
        for (SingleImage image : upLoadImages) {
            upLoadImagePaths.append("," + image.getUploadedPath());
        }
        return upLoadImagePaths.toString().replaceFirst(",", "");
    }
}
