/*
 * Shared base for the short self-drive info screens. It builds the subclass's OrderRequest model
 * during onCreate, offers a date-time picker in two variants plus input and message dialogs, and
 * closes all of them in onDestroy. Both picker methods share the last picked year, month, day,
 * hour, minute and year span, so a later opening can resume from the previous choice.
 * createShortSelfModel is called inside this onCreate, so it runs before the subclass has set its
 * layout or read its intent extras.
 */
package com.obvoto.careasy.shortselfdriver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.dialog.TimePickerDialog;
import com.obvoto.careasy.shortselfdriver.R;
import com.obvoto.careasy.shortselfdriver.b.OrderRequest;

import java.util.Calendar;

public abstract class BaseInfoActivity extends BaseActivity {

    /**
     * Protected so subclasses can reach the picker. Each show call replaces it, so onDestroy
     * dismisses only the latest picker.
     */
    protected TimePickerDialog timePicker;
    /**
     * Holds only the most recently created input or message dialog, and onDestroy dismisses that
     * one.
     */
    private Dialog dialog;
    /**
     * Snapshot of the time when onCreate ran. It sets minYear and seeds the first picker opening,
     * and is never refreshed afterward.
     */
    private Calendar calendar;

    /**
     * Lowest year the picker offers, fixed once in initYearRange.
     */
    private int minYear;
    /**
     * Last picked values, with month 1-based as the picker reports it. When year, month and day
     * are all 0, nothing has been picked yet.
     */
    private int year = 0, month = 0, day = 0, hour = 0, minute = 0;
    /**
     * 年选择时偏移的年数
     */
    private int yearSpan = 0;
    /**
     * Set to this in onCreate and null before then, so any member that uses it must run after
     * super.onCreate.
     */
    public Activity activity;

    protected OrderRequest shortSelfModel;

    /**
     * Called exactly once from onCreate. A null return makes onCreate throw
     * IllegalArgumentException.
     */
    public abstract OrderRequest createShortSelfModel(Activity activity);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        this.shortSelfModel = createShortSelfModel(this);
        if (shortSelfModel == null) {
            throw new IllegalArgumentException("请初始化 shortSelfModel！！！！");
        }
        // The model is marked active until onDestroy, so request callbacks arriving after the
        // screen is gone can check isEnabled and return.
        shortSelfModel.setEnabled(true);
        initYearRange();

    }

    @Override
    protected void onDestroy() {
        if (shortSelfModel != null) {
            // Clears the model's reference to this screen before the field itself is dropped.
            shortSelfModel.activity = null;
            shortSelfModel.setEnabled(false);
            shortSelfModel = null;
        }


        // Pickers and dialogs still showing are dismissed before super.onDestroy, so no window
        // outlives the activity.
        if (timePicker != null) {
            if (timePicker.isShowing()) {
                timePicker.dismiss();
            }
            timePicker = null;
        }

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        super.onDestroy();
    }

    private void initYearRange() {

        calendar = Calendar.getInstance();

        // If the current year is Y, minYear becomes Y-10. yearSpan starts at 10 and stays the
        // offset passed to setDateTime until a pick returns its own span.
        minYear = calendar.get(Calendar.YEAR) - 10;
        yearSpan = 10;

    }


    /**
     * 显示时间选择器
     */
    public void showDateTimePicker(String dialogTitle, final Calendar toTime, boolean isShowBottonBar, final DateTimeListener listener) {
        // A new picker is built on every call and replaces the field.
        timePicker = new TimePickerDialog(activity, minYear, dialogTitle);
        timePicker.setShowBottomBar(isShowBottonBar);
        timePicker.setMode(0);//时间选择器，选择全部
        // Before any pick, the picker opens at the onCreate snapshot and ignores toTime. After a
        // pick, toTime is used when present, and the stored pick only when toTime is null.
        // Calendar months are 0-based, hence the +1.
        if (year == 0 && month == 0 && day == 0) {
            timePicker.setDateTime(yearSpan, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            if (toTime != null) {

                timePicker.setDateTime(yearSpan, toTime.get(Calendar.YEAR), toTime.get(Calendar.MONTH) + 1, toTime.get(Calendar.DAY_OF_MONTH), toTime.get(Calendar.HOUR_OF_DAY), toTime.get(Calendar.MINUTE));
            } else {
                timePicker.setDateTime(yearSpan, year, month, day, hour, minute);
            }
        }
        timePicker.setLayoutType(1);
        timePicker.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int yspan, int year, int month, int day, String hour, String minute) {
                // Built from the raw parts without padding, so month 3 and day 7 give "-3-7".
                // DateUtils.normalize rewrites it before the listener sees it.
                String timeStr = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                try {
                    // The pick is stored field by field before hour and minute are parsed. If
                    // either is not a number, the date parts are already kept, the exception is
                    // only logged, and the listener is not called.
                    yearSpan = yspan;
                    BaseInfoActivity.this.year = year;
                    BaseInfoActivity.this.month = month;
                    BaseInfoActivity.this.day = day;
                    BaseInfoActivity.this.minute = Integer.valueOf(minute);
                    BaseInfoActivity.this.hour = Integer.valueOf(hour);
                    String afterStr = DateUtils.normalize(timeStr);
                    if (listener != null) {
                        // The picker is passed as the dialog. When the bottom bar is hidden this
                        // method leaves the picker open, so the listener can close it.
                        listener.onDateTimeSelected(afterStr, timePicker);
                    }

                    if (isShowBottonBar) {
                        timePicker.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        timePicker.show();
    }

    /**
     * 显示时间选择器 +只有确定的
     *
     * @param dialogTitle 标题
     * @param toTime      默认时间
     * @param listener    结果
     */
    public void showDateTimePickerWithText(String dialogTitle, final Calendar toTime, final TextListener listener) {
        // Same flow as showDateTimePicker, except the bottom bar is always shown, the listener
        // receives only the text, and the picker is closed after each pick.
        timePicker = new TimePickerDialog(activity, minYear, dialogTitle);
        timePicker.setShowBottomBar(true);
        timePicker.setMode(0);//时间选择器，选择全部
        if (year == 0 && month == 0 && day == 0) {
            timePicker.setDateTime(yearSpan, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            if (toTime != null) {

                timePicker.setDateTime(yearSpan, toTime.get(Calendar.YEAR), toTime.get(Calendar.MONTH) + 1, toTime.get(Calendar.DAY_OF_MONTH), toTime.get(Calendar.HOUR_OF_DAY), toTime.get(Calendar.MINUTE));
            } else {
                timePicker.setDateTime(yearSpan, year, month, day, hour, minute);
            }
        }
        timePicker.setLayoutType(1);
        timePicker.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int yspan, int year, int month, int day, String hour, String minute) {
                String timeStr = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                try {
                    yearSpan = yspan;
                    BaseInfoActivity.this.year = year;
                    BaseInfoActivity.this.month = month;
                    BaseInfoActivity.this.day = day;
                    BaseInfoActivity.this.minute = Integer.valueOf(minute);
                    BaseInfoActivity.this.hour = Integer.valueOf(hour);
                    String afterStr = DateUtils.normalize(timeStr);
                    if (listener != null) {
                        listener.onTextSelected(afterStr);
                    }

                    // Runs after the listener. If parsing failed above, this is skipped and the
                    // picker stays open.
                    timePicker.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        timePicker.show();
    }

    public void showInputDialog(String title, String hintMsg, final InputListener listener) {
        View view = android.view.View.inflate(activity, R.layout.shortself_input_dialog, null);
        // Replaces the shared dialog field, so the cancel button and onDestroy act on this newest
        // dialog.
        dialog = CommonUtils.createDialog((Context) activity, view);
        dialog.setCanceledOnTouchOutside(false);
        TextView settingBtn = (TextView) view.findViewById(R.id.setting_btn);
        final TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        final TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        final EditText inputEdt = (EditText) view.findViewById(R.id.mInputEdt);
        view.findViewById(R.id.mLineView);

        settingBtn.setText(getString(R.string.confirm));
        final TextView hintTv = (TextView) view.findViewById(R.id.tv_show_hint);

        titleTv.setText("" + title);
        inputEdt.setHint("" + hintMsg);
        // The message line is hidden because this layout is used here for text entry only.
        hintTv.setVisibility(View.GONE);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        settingBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Confirm does not dismiss. The listener gets the dialog and the raw text,
                // possibly empty, and decides whether to close it.
                if (listener != null) {
                    listener.onInput(dialog, inputEdt.getText().toString());
                }
            }
        });
    }

    public void showMessageDialog(String msg, String title, final ConfirmListener listener) {
        View view = android.view.View.inflate(activity, R.layout.shortself_message_dialog, null);
        dialog = CommonUtils.createDialog((Context) activity, view);
        dialog.setCanceledOnTouchOutside(false);
        TextView settingBtn = (TextView) view.findViewById(R.id.setting_btn);
        final TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        final View lineView = view.findViewById(R.id.mLineView);
        final TextView titleTv = (TextView) view.findViewById(R.id.mTitleTv);


        settingBtn.setText(getString(R.string.confirm));
        final TextView hintTv = (TextView) view.findViewById(R.id.tv_show_hint);
        hintTv.setText(msg);
        cancelBtn.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        titleTv.setText(title);

        // Cancel only closes the dialog and fires no callback.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        settingBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Confirm closes the dialog before notifying, so the listener runs with it already
                // dismissed.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * Fired by the message dialog's confirm button.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Receives the input dialog and its text. Dismissing the dialog is left to the implementation.
     */
    public interface InputListener {
        void onInput(Dialog dialog, String text);
    }

    /**
     * Receives the normalized time string and the picker itself.
     */
    public interface DateTimeListener {
        void onDateTimeSelected(String time, Dialog dialog);
    }

    /**
     * Receives the normalized time string before the picker is dismissed.
     */
    public interface TextListener {
        void onTextSelected(String text);
    }
}
