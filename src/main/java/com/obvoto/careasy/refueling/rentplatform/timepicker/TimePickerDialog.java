/*
 * A dialog with date, hour and minute wheels for picking a time no later than now. The dates run
 * from twelve months before today up to and including today. The constructor builds the date
 * labels. onCreate builds the wheels and, through refreshHours and refreshMinutes, the hour and
 * minute labels, which stop at the current hour and minute when today is chosen. Scroll-end
 * listeners store the chosen day offset, hour and minute in fields that onClick passes to
 * OnDateTimeSelectedListener when the sure button is tapped. setSelectedTime or setCurrentTime has
 * to be called before onCreate, because it sets the limits that onCreate reads.
 */
package com.obvoto.careasy.refueling.rentplatform.timepicker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.baselib.view.clock.AbstractWheelAdapter;
import com.obvoto.careasy.baselib.view.clock.OnWheelChangedListener;
import com.obvoto.careasy.baselib.view.clock.OnWheelScrollListener;
import com.obvoto.careasy.baselib.view.clock.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间选择对话框
 *
 */

public class TimePickerDialog extends ContentDialog implements View.OnClickListener {

    private Context dialogContext;
    private TextView sureButton, cancelButton, titleView;
    private View dialogLayout, childLayout;
    /**
     * New adapters are created, not updated, whenever a range changes. The listeners read these
     * fields on every event, so they always reach the latest adapter.
     */
    private PickerAdapter dateAdapter, hourAdapter, minuteAdapter;
    private ViewGroup wheelContainer;
    private WheelView dateWheel, hourWheel, minuteWheel;
    public int wheelHeight = 30;
    private OnDateTimeSelectedListener callback;
    private ArrayList<String> dateItems;
    private ArrayList<String> hourItems;
    private ArrayList<String> minuteItems;
    /**
     * These are wheel indexes. Hour and minute labels start at 00, so an index equals the number
     * it shows.
     */
    private int selectedHour = 0;
    private int selectedMinute = 0;
    /**
     * The hour and minute strings passed to the callback, without the unit suffix.
     */
    private String hourValue;
    private String minuteValue;
    /**
     * Placeholder pixel sizes, replaced by 48dp and 33dp in updateWindowSize before any adapter is
     * built.
     */
    private int itemWidth = 20;
    private int itemHeight = 15;
    private int selectedDayOffset = 0; //选中日期（相对起始日期的偏移）
    private String title = "用车时间"; //弹框标题
    private Calendar today = Calendar.getInstance();
    private Calendar now = Calendar.getInstance();
    /**
     * Day zero of the date wheel. After the constructor it lies twelve months back, and each date
     * index is a day offset from it.
     */
    private Calendar startDate = Calendar.getInstance();
    private boolean useCurrentTime = true;//是否使用当前时间

    /**
     * Zero until setSelectedTime or setCurrentTime sets them to 24 and 60. They limit the hours
     * and minutes offered on any day other than today.
     */
    private int hourMax, minuteMax; //最大小时和分钟

    /**
     * dayOffset counts days from startDate, the first day on the wheel, not from today.
     */
    public interface OnDateTimeSelectedListener {

        /**
         * @param dayOffset 告知用户选择的日期是几天
         * @param year
         * @param month
         * @param day
         * @param hour
         * @param minute
         */
        public void onDateTimeSelected(int dayOffset, int year, int month, int day, String hour, String minute);
    }

    public TimePickerDialog(Context context, String title) {
        super(context, R.layout.car_easy_rent_dialog_picker_center);
        dateItems = new ArrayList<String>();
        hourItems = new ArrayList<String>();
        minuteItems = new ArrayList<String>();
        this.dialogContext = context;
        this.title = title;
        startDate.add(Calendar.MONTH, -12);
        init();
        // The date list ends on today, so the last index opens the wheel on today.
        selectedDayOffset = dateItems.size() - 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three wheel lists are built here from the limits and selection held at this moment.
        // Setter calls made later do not rebuild them.
        updateWindowSize();
    }

    private void updateWindowSize() {
        itemWidth = DensityUtils.dpToPx(dialogContext, 48);
        itemHeight = DensityUtils.dpToPx(dialogContext, 33);
        wheelContainer = (ViewGroup) this.findViewById(R.id.ly_dialog_picker);
        // A single params object with weight 1 is shared by the three wheels, so they split the
        // spare width equally. They are added in date, hour, minute order.
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        wheelParams.gravity = Gravity.CENTER_VERTICAL;
        dateWheel = new WheelView(dialogContext);
        dateWheel.setLayoutParams(wheelParams);
        wheelContainer.addView(dateWheel);
        hourWheel = new WheelView(dialogContext);
        hourWheel.setLayoutParams(wheelParams);
        wheelContainer.addView(hourWheel);
        minuteWheel = new WheelView(dialogContext);
        minuteWheel.setLayoutParams(wheelParams);
        wheelContainer.addView(minuteWheel);
        dialogLayout = this.findViewById(R.id.ly_dialog);
        childLayout = this.findViewById(R.id.ly_dialog_child);
        titleView = (TextView) this.findViewById(R.id.tv_dialog_title);
        sureButton = (TextView) this.findViewById(R.id.btn_dialog_sure);
        cancelButton = (TextView) this.findViewById(R.id.btn_dialog_cancel);
        titleView.setText(title);
        // The outer layout and the inner panel both send clicks to onClick. There a tap on the
        // panel is ignored, while a tap on the surrounding area closes the dialog.
        dialogLayout.setOnClickListener(this);
        childLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // Wired only when the layout contains a cancel button.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        // Start at the clock time unless setSelectedTime gave a time.
        if (useCurrentTime) {
            selectedHour = now.get(Calendar.HOUR_OF_DAY);
            selectedMinute = now.get(Calendar.MINUTE);
        }
        dateAdapter = new PickerAdapter(dialogContext, dateItems, selectedDayOffset, itemWidth, itemHeight);
        dateWheel.setVisibleItems(3);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCurrentItem(selectedDayOffset);
        // 日期滚动事件处理方法
        dateWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) dateAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, dateAdapter);
            }
        });
        dateWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) dateAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, dateAdapter);
                // Hours are rebuilt before minutes because the minute limit depends on the
                // possibly clamped selectedHour. Example: the time is 14:20 and 18:45 is chosen on
                // a past day. Moving to today clamps the hour to 14 and then the minute to 20.
                selectedDayOffset = wheel.getCurrentItem();
                refreshHours();
                refreshMinutes();
            }
        });
        refreshHours();
        // 小时滚动事件处理方法
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, hourAdapter);
            }
        });
        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, hourAdapter);
                // Removing the unit suffix leaves the zero-padded number, so the label for nine
                // gives "09".
                hourValue = currentText != null ? currentText.replace(dialogContext.getString(com.obvoto.careasy.R.string.dianstr), "") : currentText;
                selectedHour = wheel.getCurrentItem();
                // Picking the current hour of today narrows the minutes, so they are rebuilt.
                refreshMinutes();
            }
        });
        refreshMinutes();
        // 分钟滚动事件处理方法
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, minuteAdapter);
            }
        });
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, minuteAdapter);
                minuteValue = currentText != null ? currentText.replace(dialogContext.getString(com.obvoto.careasy.R.string.fenstr), "") : currentText;
                selectedMinute = wheel.getCurrentItem();
            }
        });
    }

    /**
     * Rebuilds the minutes and clamps the selection to the last entry if the list got shorter.
     * minuteValue is reset from the index without padding, so 5 gives "5", while a scroll would
     * give "05".
     */
    private void refreshMinutes() {
        buildMinutes(minuteMax);
        if (selectedMinute >= minuteItems.size()) {
            selectedMinute = minuteItems.size() - 1;
        }
        minuteValue = selectedMinute + "";
        minuteAdapter = new PickerAdapter(dialogContext, minuteItems, selectedMinute, itemWidth, itemHeight);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(selectedMinute);
    }

    /**
     * Same steps for hours. At 14:20 today there are 15 labels, 00 to 14, so a selected 18 drops
     * to 14 and hourValue becomes "14".
     */
    private void refreshHours() {
        buildHours(hourMax);
        if (selectedHour >= hourItems.size()) {
            selectedHour = hourItems.size() - 1;
        }
        hourValue = selectedHour + "";
        hourAdapter = new PickerAdapter(dialogContext, hourItems, selectedHour, itemWidth, itemHeight);
        hourWheel.setVisibleItems(3);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(selectedHour);
    }

    private String formatDate(String SIMPLE_DATE_FORMAT, Date curDate) {
        // Uses the default locale, so the EEE weekday name follows the device language.
        SimpleDateFormat format = new SimpleDateFormat(SIMPLE_DATE_FORMAT);
        return format.format(curDate);
    }

    /**
     * Appends one label per day from startDate to today inclusive, without clearing dateItems
     * first; the constructor calls it once.
     */
    public void init() {
        // Both ends get the time 01:01:01.001, so the inclusive comparison stops right after
        // today's entry, whatever the clock time.
        Calendar todayEnd = today;
        todayEnd.set(Calendar.HOUR_OF_DAY, 1);
        todayEnd.set(Calendar.MINUTE, 1);
        todayEnd.set(Calendar.SECOND, 1);
        todayEnd.set(Calendar.MILLISECOND, 1);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startDate.getTimeInMillis());
        startCalendar.set(Calendar.HOUR_OF_DAY, 1);
        startCalendar.set(Calendar.MINUTE, 1);
        startCalendar.set(Calendar.SECOND, 1);
        startCalendar.set(Calendar.MILLISECOND, 1);
        while (startCalendar.before(todayEnd) || startCalendar.equals(todayEnd)) {
            String simpleDateFormat;
            // Days in the current year leave out the year; earlier days include it.
            if (startCalendar.get(Calendar.YEAR) == todayEnd.get(Calendar.YEAR)) {
                simpleDateFormat = "MM月dd日 EEE";
            } else {
                simpleDateFormat = "yyyy年MM月dd日 EEE";
            }
            Date curDate = startCalendar.getTime();
            String strDate = formatDate(simpleDateFormat, curDate);
            dateItems.add(strDate);
            startCalendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * 生成小时选项，选中当天时只到当前小时
     * @param hourNum
     */
    public void buildHours(int hourNum) {
        if (hourItems.size() > 0) {
            hourItems.clear();
        }
        // The day under the date wheel is startDate plus selectedDayOffset, compared with today by
        // year, month and date only.
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(startDate.getTime());
        tempCalendar.add(Calendar.DATE, selectedDayOffset);
        if (tempCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                tempCalendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                tempCalendar.get(Calendar.DATE) == today.get(Calendar.DATE)) {
            // On today the labels stop at the current hour instead of at hourNum.
            hourNum = now.get(Calendar.HOUR_OF_DAY);
        }
        // Values below 24 are made inclusive. Hour 14 gives 15 labels, 00 to 14, and 0 gives only
        // 00. A value of 24 gives 00 to 23.
        if (hourNum < 24) {
            ++hourNum;
        }
        for (int i = 0; i < hourNum; i++) {
            // Single digits get a leading zero, so every label has two digits before the suffix.
            if (i < 10) {
                hourItems.add("0" + i + dialogContext.getString(com.obvoto.careasy.R.string.dianstr));
            } else {
                hourItems.add(i + dialogContext.getString(com.obvoto.careasy.R.string.dianstr));
            }
        }
    }

    /**
     * 生成分钟选项，选中当天当前小时时只到当前分钟
     * @param minuteNum
     */
    public void buildMinutes(int minuteNum) {
        if (minuteItems.size() > 0) {
            minuteItems.clear();
        }
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(startDate.getTime());
        tempCalendar.add(Calendar.DATE, selectedDayOffset);
        // Minutes are cut only for the current hour of today; earlier hours of today get the full
        // minuteNum range.
        if (tempCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                tempCalendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                tempCalendar.get(Calendar.DATE) == today.get(Calendar.DATE) &&
                selectedHour == now.get(Calendar.HOUR_OF_DAY)) {
            minuteNum = now.get(Calendar.MINUTE);
        }
        // Same inclusive step: minute 20 gives 21 labels, while 60 gives 00 to 59.
        if (minuteNum < 60) {
            ++minuteNum;
        }
        for (int i = 0; i < minuteNum; i++) {
            if (i < 10) {
                minuteItems.add("0" + i + dialogContext.getString(com.obvoto.careasy.R.string.fenstr));
            } else {
                minuteItems.add(i + dialogContext.getString(com.obvoto.careasy.R.string.fenstr));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == sureButton) {
            if (callback != null) {
                Calendar callbackCalendar = startDate;
                callbackCalendar.add(Calendar.DATE, selectedDayOffset);
                // Calendar.MONTH counts from zero, so one is added. The hour and minute go out as
                // the strings in hourValue and minuteValue.
                callback.onDateTimeSelected(selectedDayOffset, callbackCalendar.get(Calendar.YEAR), callbackCalendar.get(Calendar.MONTH) + 1, callbackCalendar.get(Calendar.DAY_OF_MONTH), hourValue, minuteValue);
            }
        } else if (view == cancelButton) {
            dismiss();
        } else if (view == childLayout) {
            // Taps on the panel return early, so they never reach the dismiss at the end.
            return;
        } else {
            dismiss();
        }

        // After the sure branch, the dialog closes here.
        dismiss();
    }

    /**
     * Feeds a label list to a wheel. items is the same list object that buildHours or buildMinutes
     * clears and refills, and the start index goes to the base class when the adapter is built.
     */
    private class PickerAdapter extends AbstractWheelAdapter {
        ArrayList<String> items;

        protected PickerAdapter(Context context,
                                 ArrayList<String> items, int current, int w, int h) {
            super(context, R.layout.car_easy_rent_item_birth_year, 0, current, w, h);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index) + "";
        }

        @Override
        protected void releaseItems() {
            super.releaseItems();
        }

    }

    public void setCallback(OnDateTimeSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * Position 1 switches to the bottom layout, the bottom animation style and bottom gravity. Any
     * other value keeps the layout set in the constructor.
     */
    public void setPosition(int position) {
        if (position == 1) {
            setContentLayout(R.layout.car_easy_rent_dialog_picker_bottom);
            setWindowAnimation(R.style.AnimationBottomDialog);
            setWindowGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected int getContentWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 伴随滚动高亮选中TextView
     * @param currentText
     * @param adapter
     */
    public void highlightSelected(String currentText, PickerAdapter adapter) {
        // Matches by text. Every item view whose text equals the chosen label gets 16sp, and all
        // the others get 11sp.
        List<View> items = adapter.getItemViews();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            TextView view = (TextView) items.get(i);
            if (currentText.equals(view.getText().toString())) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }

        }
    }

    /**
     * 指定 时间设置用车时间，并设置弹框关闭时返回
     * @param dayOffset
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     */
    public void setSelectedTime(int dayOffset, int year, int month, int day, int hour, int minute) {
        // Takes effect on the wheels only if called before onCreate. It turns off the clock
        // default and opens the full 24-hour, 60-minute range on days other than today. year,
        // month and day are not read; the date comes only from dayOffset.
        useCurrentTime = false;
        selectedDayOffset = dayOffset;
        hourValue = hour + "";
        minuteValue = minute + "";
        selectedHour = hour;
        selectedMinute = minute;
        hourMax = 24;
        minuteMax = 60;
    }

    /**
     * 设置当前时间，并设置弹框关闭时返回
     * @param hour
     * @param minute
     */
    public void setCurrentTime(int hour, int minute) {
        // Keeps the clock default and sets the same 24 and 60 limits. The given hour and minute
        // stay in hourValue and minuteValue only until onCreate's refresh replaces them with the
        // clock's values.
        useCurrentTime = true;
        hourValue = hour + "";
        minuteValue = minute + "";
        hourMax = 24;
        minuteMax = 60;
    }

}
