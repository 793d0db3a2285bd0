/*
 * Pickup form for a self-drive order, where the user enters fuel or charge level, mileage and
 * pickup time, attaches damage, dashboard and check-sheet photos with a note, and submits. The
 * commit handler validates fields in a fixed order and stops at the first gap with a toast. It
 * then joins each photo group's uploaded paths and hands a parameter map to the model's
 * submitOrder. That override posts the map to the pickup URL. A "success" result posts two
 * UpdateOrderEvents and closes the screen, and any other result shows the server's message. start
 * launches the screen with the order id.
 */
package com.obvoto.careasy.shortselfdriver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.shortselfdriver.R;
import com.obvoto.careasy.shortselfdriver.b.OrderRequest;
import com.obvoto.careasy.shortselfdriver.bean.SelfOrderStatus;
import com.obvoto.careasy.shortselfdriver.bean.UpdateOrderEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 接车必要信息.
 */
public class PickUpCarActivity extends BaseInfoActivity {

    /**
     * Labels from "10%" to "100%". Being static, the list is built once per process and shared by
     * every instance.
     */
    private static ArrayList<String> oilOptions = new ArrayList<>();

    /**
     * 初始化的时候，表现为刚接车时。
     */
    private static int selectedOilIndex;

    static {
        // i * 10 is computed as a number before "%" is appended, so i = 1 gives "10%" and i = 10
        // gives "100%".
        for (int i = 1; i <= 10; i++) {
            oilOptions.add(i * 10 + "%");
        }
        // Index 9, that is "100%", is preselected until the user picks. Because the field is
        // static, a later pick carries over to the next instance in the same process.
        selectedOilIndex = oilOptions.size() - 1;
    }

    private TextView timeTv;
    private EditText mileageEdt;
    private TextView oilTv;
    private ImageSelector carDamageSelector;//车辆损坏。
    private ImageSelector dashboardSelector;//车表
    private ImageSelector billSelector;
    private EditText noteEdt;
    private BigButton commitBtn;

    /**
     * 外界传入的信息,关联的订单号。
     */
    private String orderId;


    @Override
    public OrderRequest createShortSelfModel(Activity activity) {
        // Runs inside BaseInfoActivity.onCreate, before this class reads orderId or sets its
        // layout. The model works only with the activity passed in.
        return new OrderRequest(activity) {
            @Override
            public void submitOrder(Map<String, String> par) {
                // The parent submitOrder runs first, then the pickup request is sent with the same
                // map.
                super.submitOrder(par);
                HttpRequestTask2 task2 = new HttpRequestTask2(activity, null);
                task2.setLoadingMode(0);
                task2.setOnResultListener(new HttpRequestTask2.OnResultListener() {
                    @Override
                    public void onResult(Map<String, Object> resultMap, Map<String, String> requestMap) {
                        try {
                            // Responses arriving after the model was disabled are ignored, so a
                            // closed screen is not touched.
                            if (!PickUpCarActivity.this.shortSelfModel.isEnabled()) {
                                return;
                            }
                            String result = (String) resultMap.get("result");
                            String message = (String) resultMap.get("message");
                            // Only the exact string "success" counts. Events for the WAITCAR and
                            // SERVICE statuses are posted before the screen finishes.
                            if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                EventBus.getDefault().post(new UpdateOrderEvent(SelfOrderStatus.WAITCAR));
                                EventBus.getDefault().post(new UpdateOrderEvent(SelfOrderStatus.SERVICE));
                                PickUpCarActivity.this.finish();
                            } else {
                                PickUpCarActivity.this.showToast(message);
                            }
                        } catch (Exception e) {
                            // Any failure in handling, such as a result or message that is not a
                            // String, ends here and shows the generic system error.
                            e.printStackTrace();
                            PickUpCarActivity.this.showToast(PickUpCarActivity.this.getString(com.obvoto.careasy.baselib.R.string.system_error));
                        }
                    }
                });
                task2.execute(ApiUrls.pickUpCarUrl, par);
            }
        };
    }


    /**
     * 在一个地方启动当前页面，方便传值。
     *
     * @param context 上下文。
     * @param orderId 传入的订单号。
     */
    public static void start(Context context, String orderId) {
        Intent i = new Intent(context, PickUpCarActivity.class);
        // The id travels as the "orderId" extra, which onCreate reads back.
        i.putExtra("orderId", orderId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first because it sets activity and creates shortSelfModel, and both are used
        // by bindViews and the commit handler.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shortself_pickupcar_activity);

        // Null if the screen was launched without the extra. It is then put into the request map
        // as a null value.
        orderId = getIntent().getStringExtra("orderId");




        showGetCarHint();
        // Views are bound before listeners because bindListeners dereferences every field set
        // here.
        bindViews();
        bindListeners();
    }


    private void showGetCarHint() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.shortself_getcar));
    }

    private void bindViews() {
        // The layout's generic ids map to the oil, mileage and time fields in that order.
        oilTv = (TextView) findViewById(R.id.name1ShowTv);
        mileageEdt = (EditText) findViewById(R.id.name2ShowTv);
        timeTv = (TextView) findViewById(R.id.name3ShowTv);

        NoScrollGridView carBreakGV = (NoScrollGridView) findViewById(R.id.carBreakGV);
        NoScrollGridView carWatchGV = (NoScrollGridView) findViewById(R.id.carWatchGV);
        NoScrollGridView carBillGV = (NoScrollGridView) findViewById(R.id.carBillGV);

        noteEdt = (EditText) findViewById(R.id.mNoteEdt);

        commitBtn = (BigButton) findViewById(R.id.mCommitBtn);

        // Each photo group gets its own selector over its grid. The numeric argument is 10 for
        // damage photos and 5 for the other two groups.
        carDamageSelector = ImageSelector.create(activity, carBreakGV, 10, R.drawable.car_easy_apply_uploadpic_big);
        dashboardSelector = ImageSelector.create(activity, carWatchGV, 5, R.drawable.car_easy_apply_uploadpic_big);
        billSelector = ImageSelector.create(activity, carBillGV, 5, R.drawable.car_easy_apply_uploadpic_big);
    }

    private void bindListeners() {
        oilTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh selector is built on every tap and opens at the remembered index.
                StringSelectView selectView = StringSelectView.createWithFlag(activity, false);
                selectView
                        .setSelectedIndex(selectedOilIndex)
                        .setTitle(PickUpCarActivity.this.getString(R.string.shortself_getcar_oil_hint))
                        .addItems(oilOptions)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index, String text) {

                                // Shows the chosen label, so index 6 gives "70%", and keeps the
                                // index for the next opening.
                                oilTv.setText(text);
                                selectedOilIndex = index;//记录一下，下次继续显示这个剩余的刻度

                            }
                        })
                        .setBottomStyle(1)
                        .show();
            }
        });


        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time is the start value when the field is still empty.
                Calendar currentTime = Calendar.getInstance();

                //之前填写过，继续填。
                String item = timeTv.getText().toString();
                if (JsonUtils.isEmpty(item)) {
                    showDateTimePickerWithText(getString(R.string.shortself_select_time_title), currentTime, new TextListener() {
                        @Override
                        public void onTextSelected(String text) {
                            timeTv.setText(text);
                        }
                    });

                } else {
                    // The field is filled only by a pick, so the base class already holds stored
                    // values and uses this parsed time as the start.
                    Calendar calendar = DateUtils.parseCalendar(item, "yyyy-MM-dd HH:mm");
                    showDateTimePickerWithText(getString(R.string.shortself_select_time_title), calendar, new TextListener() {
                        @Override
                        public void onTextSelected(String text) {
                            timeTv.setText(text);
                        }
                    });
                }
            }
        });

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name1 = oilTv.getText().toString();
                String name2 = mileageEdt.getText().toString();
                String name3 = timeTv.getText().toString();
                // Checks run as oil, mileage, time, then each photo group's upload error. The
                // first failure shows its toast and sends nothing.
                if (JsonUtils.isEmpty(name1)) {
                    showToast(getString(R.string.shortself_getcar_oil_hint));

                    return;
                }

                // Mileage is only checked for emptiness, and the text is sent exactly as typed.
                if (JsonUtils.isEmpty(name2)) {
                    showToast(getString(R.string.shortself_input_mile));
                    return;
                }

                if (JsonUtils.isEmpty(name3)) {
                    showToast(getString(R.string.shortself_getcar_time_hint));
                    return;
                }

                //车损，选择。
                if (carDamageSelector.hasUploadError()) {
                    showToast(getString(R.string.shortself_breakcar_img_hint));
                    return;
                }

                // Paths are joined only after the group's upload check passes. An empty group
                // yields an empty string, so no photo count is enforced here.
                String carDamageImg = collectImagePaths(carDamageSelector);//车辆


                //车表。
                if (dashboardSelector.hasUploadError()) {
                    showToast(getString(R.string.shortself_dashboard_uploadfail_hint));
                    return;
                }
                String watchString = collectImagePaths(dashboardSelector);


                if (billSelector.hasUploadError()) {
                    showToast(getString(R.string.shortself_bill_upload_fail));
                    return;
                }
                String billString = collectImagePaths(billSelector);

                // The note is optional and may be empty.
                String name6 = noteEdt.getText().toString();


                Map<String, String> par = new HashMap<>();
                par.put("onlySaveStr", "NO");
                par.put("orderId", orderId);
                // The percent sign is stripped, so "70%" is sent as "70".
                par.put("pickupOilOrElectricQuantity", name1.replace("%", ""));
                par.put("pickupMile", name2);
                par.put("pickupTime", name3);
                par.put("carDamageImgListStr", carDamageImg);
                par.put("dashboardImgListStr", watchString);
                par.put("pickupCheckImgListStr", billString);
                par.put("pickupNote", name6);

                // Goes through the override built in createShortSelfModel.
                shortSelfModel.submitOrder(par);
            }
        });
    }

    /**
     * 每个项目的图片都不同。获取到图片所在地址。
     *
     * @param helper 图片选择器。
     * @return 将获取到的网络图片地址组合成字符串。
     */
    private String collectImagePaths(ImageSelector helper) {
        ArrayList<SingleImage> carDamageData = helper.getSelectedImages();
        // Each path is prefixed with a comma and the first comma is then removed, so paths a and b
        // give ",a,b" and then "a,b". No images give "".
        StringBuilder breakPath = new StringBuilder();
        for (SingleImage aCarDamageData : carDamageData) {
            breakPath.append("," + aCarDamageData.getUploadedPath());
        }
        return breakPath.toString().replaceFirst(",", "");
    }
}
