/*
 * Records a renewal for a short self-drive rental order: a new end time, a renewal fee and an
 * optional note, which are then sent to the renewal endpoint. The start method passes the order id
 * and the current rent start and end times as intent extras, and onCreate reads them back before
 * it builds the title bar, views and listeners. The commit listener checks the inputs, fills a
 * parameter map and calls shortSelfModel.submitOrder. The OrderRequest subclass from
 * createShortSelfModel overrides submitOrder to post that map. On a "success" reply it broadcasts
 * an order update and closes the screen; on any other reply it shows the server's message.
 */
package com.obvoto.careasy.shortselfdriver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.shortselfdriver.R;
import com.obvoto.careasy.shortselfdriver.b.OrderRequest;
import com.obvoto.careasy.shortselfdriver.bean.SelfOrderStatus;
import com.obvoto.careasy.shortselfdriver.bean.UpdateOrderEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SelfGoRentActivity extends BaseInfoActivity {

    private TextView endTimeText;
    private EditText feeEdit;
    private EditText noteEdit;
    private BigButton commitButton;

    /**
     * Filled from the intent in onCreate; any of the three can be null if the activity is launched
     * without these extras.
     */
    private String orderId;
    private String rentEndTime;
    private String rentStartTime;

    /**
     * The extra keys written here must match the keys read back in onCreate.
     */
    public static void start(Context context, String orderId, String rentEndTime, String rentStartTime) {
        Intent starter = new Intent(context, SelfGoRentActivity.class);
        starter.putExtra("orderId", orderId);
        starter.putExtra("rentEndTime", rentEndTime);
        starter.putExtra("rentStartTime", rentStartTime);
        context.startActivity(starter);
    }

    /**
     * The returned request still runs the base submitOrder first, then sends the same params with
     * HttpRequestTask2 using request type 0.
     */
    @Override
    public OrderRequest createShortSelfModel(final Activity activity) {
        return new OrderRequest(activity) {

            @Override
            public void submitOrder(Map<String, String> params) {
                super.submitOrder(params);
                HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this.activity, null);
                httpRequestTask.setRequestType(0);
                httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> result, Map<String, String> params) {
                        try {
                            // While shortSelfModel reports itself not enabled, a reply is dropped
                            // without a toast and without closing the screen.
                            if (!shortSelfModel.isEnabled()) {
                                return;
                            }
                            // Both values are cast to String. A missing result map or a value of
                            // another type throws, and the catch below turns that into the generic
                            // system error toast.
                            String success = (String) result.get("result");
                            String message = (String) result.get("message");
                            // Only the exact string "success" counts as success; any other value
                            // shows the server message, which may itself be null.
                            if (!TextUtils.isEmpty(success) && "success".equals(success)) {
                                // The event is posted before finish so that listening screens can
                                // move the order to SERVICE status.
                                EventBus.getDefault().post(new UpdateOrderEvent(SelfOrderStatus.SERVICE));
                                finish();
                            } else {
                                showToast(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(com.obvoto.careasy.baselib.R.string.system_error));
                        }
                    }
                });
                httpRequestTask.execute(ApiUrls.renewRentOrderUrl, params);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortself_gorent_activity);
        orderId = getIntent().getStringExtra("orderId");
        rentEndTime = getIntent().getStringExtra("rentEndTime");
        rentStartTime = getIntent().getStringExtra("rentStartTime");
        // Views are looked up only after setContentView, and setListeners needs the fields set by
        // initViews, so these calls must stay in this order.
        initTitleBar();
        initViews();
        setListeners();
    }

    private void initViews() {
        endTimeText = (TextView) findViewById(R.id.name1ShowTv);
        feeEdit = (EditText) findViewById(R.id.name2ShowTv);
        noteEdit = (EditText) findViewById(R.id.name3ShowTv);
        commitButton = (BigButton) findViewById(R.id.mCommitBtn);
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.shortself_gorent_title));
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no time chosen yet, the picker opens at the current moment.
                Calendar sC = Calendar.getInstance();
                String selectDate = endTimeText.getText().toString();
                if (JsonUtils.isEmpty(selectDate)) {
                    showDateTimePicker(getString(R.string.shortself_select_time_title), sC, false, new DateTimeListener() {
                        @Override
                        public void onDateTimeSelected(String resultDate, Dialog dialog) {
                            // A picked time earlier than the end time passed in is refused and the
                            // dialog stays open; with no end time given, any time is accepted.
                            if (!TextUtils.isEmpty(rentEndTime) && DateUtils.isAfter(resultDate, rentEndTime)) {
                                showToast(getString(R.string.shortself_newrent_time_hint));
                            } else {
                                endTimeText.setText(resultDate);
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    // When a time is already shown, the picker reopens there. This expects the
                    // displayed text to follow the "yyyy-MM-dd HH:mm" pattern.
                    Calendar calendar = DateUtils.parseCalendar(selectDate, "yyyy-MM-dd HH:mm");
                    showDateTimePicker(getString(R.string.shortself_select_time_title),
                            calendar, false, new DateTimeListener() {
                                @Override
                                public void onDateTimeSelected(String resultDate, Dialog dialog) {
                                    // Same acceptance rule as the empty-text branch above; a
                                    // refused pick leaves the dialog open.
                                    if (!TextUtils.isEmpty(rentEndTime) && DateUtils.isAfter(resultDate, rentEndTime)) {
                                        showToast(getString(R.string.shortself_newrent_time_hint));
                                    } else {
                                        endTimeText.setText(resultDate);
                                        dialog.dismiss();
                                    }
                                }
                            });
                }
            }
        });

        commitButton.setThisClickable(true);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String endTime = endTimeText.getText().toString();
                String fee = feeEdit.getText().toString();
                String note = noteEdit.getText().toString();
                // Inputs are checked in order, end time and then fee, so only the first missing
                // one is reported. The fee is sent exactly as typed, without any numeric parsing.
                if (JsonUtils.isEmpty(endTime)) {
                    showToast(getString(R.string.shortself_selecttime_null));
                } else if (JsonUtils.isEmpty(fee)) {
                    showToast(getString(R.string.shortself_input_fee));
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("orderId", orderId);
                    params.put("renewFee", fee);

                    // An empty note is still sent as an empty string, so the renewNote key is
                    // always present.
                    if (JsonUtils.isEmpty(note)) {
                        params.put("renewNote", "");
                    } else {
                        params.put("renewNote", note);
                    }

                    // The rent duration is worked out from the original start time and the newly
                    // chosen end. The key is left out whenever that calculation returns an empty
                    // value.
                    String rentTimes = DateUtils.calculateRentTimes(activity, rentStartTime, endTime);
                    if (!JsonUtils.isEmpty(rentTimes)) {
                        params.put("rentTimes", rentTimes);
                    }
                    // This is the newly chosen end time, not the rentEndTime field that came in
                    // through the intent.
                    params.put("rentEndTime", endTime);

                    shortSelfModel.submitOrder(params);
                }
            }
        });

    }
}
