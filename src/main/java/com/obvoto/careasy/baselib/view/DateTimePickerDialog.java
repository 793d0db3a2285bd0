/*
 * Collects a date, and optionally a time, from scrolling wheels in a dialog at the bottom of the
 * screen. The start value is clamped into fields; onCreate builds three or five wheels depending
 * on mode and fills them from those fields. Any change on the year or month wheel reads the wheels
 * back and rebuilds all adapters, so the day count follows the month. OK reads the wheels a final
 * time, dismisses, then hands the fields to whichever listeners are set. Mode, cyclic and title
 * are read in onCreate, so they must be set before the first show.
 */
package com.obvoto.careasy.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.view.clock.AbstractWheelAdapter;
import com.obvoto.careasy.baselib.view.clock.OnWheelChangedListener;
import com.obvoto.careasy.baselib.view.clock.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * DateTimePickerDialog
 * 文件描述：日期（时间）选择框：年（minYear-maxYear）、月、日滚轮，模式不为 1 时另有时、分滚轮；
 * 确定后回调所选的年滚轮序号（year - minYear）、年、月（1-12）、日、时与分的文字。
 * The start value is given with a flag: true when its month is Calendar's 0-based month, false
 * when it is 1-12; DateTimeSetListener gets the same flag back.
 */
public class DateTimePickerDialog extends Dialog {

    /** Chosen: year index, year, month (1-12), day, hour and minute text, the start flag. */
    public interface DateTimeSetListener {
        /**
         * flag is the value last passed to setDateTime, returned so the caller knows which month
         * convention its start value used; month here is always 1-12.
         */
        void onDateTimeSet(int yearIndex, int year, int month, int day, String hour, String minute, boolean flag);
    }

    /** Chosen: year index, year, month (1-12), day, hour and minute text. */
    public interface OnDateTimeSelectedListener {
        void onTimeSelected(int yearIndex, int year, int month, int day, String hour, String minute);
    }

    /** The same as OnDateTimeSelectedListener. */
    public interface OnTimeSelectedListener extends OnDateTimeSelectedListener {
    }

    /** Chosen: year index, year, month (1-12), day, hour and minute text. */
    public interface OnDateSetListener {
        void onDateSelected(int yearIndex, int year, int month, int day, String hour, String minute);
    }

    /**
     * Any other mode value adds the hour and minute wheels.
     */
    public static final int MODE_DATE = 1;

    private int minYear;
    private int maxYear;
    private int mode;
    private String title;
    private boolean leadingZero = true;
    private boolean cyclic;
    /**
     * Defaults to true, matching the constructor, which seeds from Calendar's 0-based month.
     */
    private boolean startFlag = true;
    private int year;
    /**
     * Month is kept 1-12 and day from 1, which is what the wheel indices are shifted from.
     */
    private int month = 1;
    private int day = 1;
    private int hour;
    private int minute;
    private DateTimeSetListener setListener;
    private OnDateTimeSelectedListener selectedListener;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    public DateTimePickerDialog(Context context, boolean forward, int minYear, int maxYear, boolean dateOnly, String title) {
        super(context);
        // Swapping makes the bounds ordered even if passed reversed, so the year adapter's count
        // is never negative.
        this.minYear = Math.min(minYear, maxYear);
        this.maxYear = Math.max(minYear, maxYear);
        this.title = title;
        this.mode = dateOnly ? MODE_DATE : 0;
        Calendar c = Calendar.getInstance();
        // Seeds with the current moment; Calendar's month is 0-based, hence flag true.
        setDateTime(c.get(Calendar.YEAR) - this.minYear, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
    }

    public DateTimePickerDialog(Context context, boolean forward, int minYear, int maxYear, boolean dateOnly) {
        this(context, forward, minYear, maxYear, dateOnly, null);
    }

    /** Years from minYear to 60 years later. */
    public DateTimePickerDialog(Context context, int minYear) {
        this(context, true, minYear, minYear + 60, false, null);
    }

    public DateTimePickerDialog(Context context, int minYear, String title) {
        this(context, true, minYear, minYear + 60, false, title);
    }

    // ------------------------------------------------------------------ start value

    /** The start value; flag true: month is 0-11 (Calendar), false: month is 1-12. */
    public void setDateTime(int yearIndex, int year, int month, int day, int hour, int minute, boolean flag) {
        this.startFlag = flag;
        // The year is clamped into [minYear, maxYear], so setting year minYear-5 selects the first
        // wheel item.
        this.year = Math.max(minYear, Math.min(maxYear, year));
        // With flag true, Calendar month 0 becomes 1; with false, 0 is raised to 1 and 13 is
        // lowered to 12.
        this.month = Math.max(1, Math.min(12, flag ? month + 1 : month));
        // Only the lower bound is applied here; refreshWheels caps the day at the month's length,
        // so day 31 in month 4 becomes 30.
        this.day = Math.max(1, day);
        this.hour = hour;
        this.minute = minute;
        // Before onCreate the wheels do not exist, and this only caps the day; after it, the
        // wheels show the new value at once.
        refreshWheels();
    }

    public void initDateTime(int yearIndex, int year, int month, int day, int hour, int minute, boolean flag) {
        setDateTime(yearIndex, year, month, day, hour, minute, flag);
    }

    public void setInitialDate(int yearIndex, int year, int month, int day, int hour, int minute, boolean flag) {
        setDateTime(yearIndex, year, month, day, hour, minute, flag);
    }

    public void setInitialDateTime(int yearIndex, int year, int month, int day, int hour, int minute, boolean flag) {
        setDateTime(yearIndex, year, month, day, hour, minute, flag);
    }

    public void setSelectedDateTime(int yearIndex, int year, int month, int day, int hour, int minute, boolean flag) {
        setDateTime(yearIndex, year, month, day, hour, minute, flag);
    }

    public void setInitialValues(int yearIndex, int year, int month, int day, int hour, int minute, boolean flag) {
        setDateTime(yearIndex, year, month, day, hour, minute, flag);
    }

    /** The start value with the month 1-12. */
    public void setDateTime(int yearIndex, int year, int month, int day, int hour, int minute) {
        setDateTime(yearIndex, year, month, day, hour, minute, false);
    }

    public void setDefaultTime(int yearIndex, int year, int month, int day, int hour, int minute) {
        setDateTime(yearIndex, year, month, day, hour, minute, false);
    }

    public void setSelectedTime(int yearIndex, int year, int month, int day, int hour, int minute) {
        setDateTime(yearIndex, year, month, day, hour, minute, false);
    }

    // ------------------------------------------------------------------ options

    /** 1: date only (year, month, day); otherwise date and time. */
    public void setMode(int mode) {
        // Only read in onCreate, which decides whether hour and minute wheels are made.
        this.mode = mode;
    }

    public void setPickerMode(int mode) {
        setMode(mode);
    }

    public void setSelectMode(int mode) {
        setMode(mode);
    }

    public void setPickMode(int mode) {
        setMode(mode);
    }

    public void setDisplayMode(int mode) {
        setMode(mode);
    }

    public void setType(int mode) {
        setMode(mode);
    }

    public void setMaxYear(int maxYear) {
        // Never below minYear. Wheels already built keep their old range until the next refresh.
        this.maxYear = Math.max(minYear, maxYear);
    }

    public void setEndYear(int maxYear) {
        setMaxYear(maxYear);
    }

    public void setPickerType(int mode) {
        setMode(mode);
    }

    /** Whether the wheels wrap around (end to start). */
    public void setCyclic(boolean cyclic) {
        // Read by addWheel, so it only affects wheels made after this call.
        this.cyclic = cyclic;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /** Whether hour and minute text get a leading zero ("08"). */
    public void setShowLeadingZero(boolean leadingZero) {
        // Affects only the hour and minute strings handed to listeners; the time wheels always
        // show two digits.
        this.leadingZero = leadingZero;
    }

    public void setOnDateTimeSetListener(DateTimeSetListener listener) {
        this.setListener = listener;
    }

    public void setOnDateTimeSelectedListener(OnDateTimeSelectedListener listener) {
        // These three setters share one field, so whichever is called last replaces the others.
        this.selectedListener = listener;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        // Adapts the date listener through a method reference into the shared field; null clears
        // it.
        this.selectedListener = listener == null ? null : listener::onDateSelected;
    }

    // ------------------------------------------------------------------ dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Feature requests must come before setContentView, which is why it precedes the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_date_time_picker_dialog);
        TextView titleView = (TextView) findViewById(R.id.date_time_picker_title);
        if (title != null) {
            titleView.setText(title);
        }
        LinearLayout wheels = (LinearLayout) findViewById(R.id.date_time_picker_wheels);
        yearWheel = addWheel(wheels);
        monthWheel = addWheel(wheels);
        dayWheel = addWheel(wheels);
        // In date-only mode the time wheels stay null; readWheels and refreshWheels test for that,
        // and the hour and minute sent to listeners keep the start value.
        if (mode != MODE_DATE) {
            hourWheel = addWheel(wheels);
            minuteWheel = addWheel(wheels);
        }
        OnWheelChangedListener dateChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reading first saves the new year or month, and refreshing then rebuilds the day
                // adapter and re-caps the day.
                readWheels();
                refreshWheels();
            }
        };
        // The first fill happens before the listeners are attached, so setting the start items
        // does not run readWheels.
        refreshWheels();
        // Only year and month change the day count; day, hour and minute wheels are read when OK
        // is pressed.
        yearWheel.addChangingListener(dateChanged);
        monthWheel.addChangingListener(dateChanged);
        findViewById(R.id.date_time_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.date_time_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads again because the day and time wheels have no listener, then dismisses
                // before delivering.
                readWheels();
                dismiss();
                deliver();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private WheelView addWheel(LinearLayout parent) {
        WheelView wheel = new WheelView(getContext());
        wheel.setVisibleItems(5);
        wheel.setCyclic(cyclic);
        // Zero width with weight 1 shares the row equally between the wheels.
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Clearing first drops the current time and day, so setting day 1 never rolls into the next
     * month. For month 2 of a leap year, Calendar month 1 is set and 29 is returned.
     */
    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void readWheels() {
        if (yearWheel == null) {
            return;
        }
        // Wheel indices are offsets: year item 3 means minYear + 3, and month item 0 means month
        // 1.
        year = minYear + yearWheel.getCurrentItem();
        month = monthWheel.getCurrentItem() + 1;
        day = dayWheel.getCurrentItem() + 1;
        if (hourWheel != null) {
            hour = hourWheel.getCurrentItem();
            minute = minuteWheel.getCurrentItem();
        }
    }

    private void refreshWheels() {
        // The cap is applied even before the wheels exist, so a start value of day 31 in a 30-day
        // month is stored as 30.
        day = Math.min(day, daysIn(year, month));
        if (yearWheel == null) {
            return;
        }
        set(yearWheel, new NumberAdapter(minYear, maxYear, "%d", year - minYear), year - minYear);
        set(monthWheel, new NumberAdapter(1, 12, "%d", month - 1), month - 1);
        set(dayWheel, new NumberAdapter(1, daysIn(year, month), "%d", day - 1), day - 1);
        if (hourWheel != null) {
            set(hourWheel, new NumberAdapter(0, 23, "%02d", hour), hour);
            set(minuteWheel, new NumberAdapter(0, 59, "%02d", minute), minute);
        }
    }

    private static void set(WheelView wheel, AbstractWheelAdapter adapter, int current) {
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(current);
    }

    private String two(int value) {
        return leadingZero ? String.format(Locale.CHINA, "%02d", value) : String.valueOf(value);
    }

    /** Hands the chosen value to the listener (what the OK button does). */
    void deliver() {
        // The year index is derived from the clamped year, so it always fits the year wheel's
        // range.
        int index = year - minYear;
        // Both listener kinds get the same values if both are set; the set listener is called
        // first.
        if (setListener != null) {
            setListener.onDateTimeSet(index, year, month, day, two(hour), two(minute), startFlag);
        }
        if (selectedListener != null) {
            selectedListener.onTimeSelected(index, year, month, day, two(hour), two(minute));
        }
    }

    /**
     * Each adapter covers the closed range from..to, so 1..12 gives 12 items and item i shows from
     * + i.
     */
    private final class NumberAdapter extends AbstractWheelAdapter {
        private final int from;
        private final int to;
        private final String format;

        NumberAdapter(int from, int to, String format, int current) {
            super(getContext(), 0, 0, current, 18, 14);
            this.from = from;
            this.to = to;
            this.format = format;
        }

        @Override
        public int getItemsCount() {
            return to - from + 1;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // A fixed locale keeps the digits the same whatever the device language.
            return String.format(Locale.CHINA, format, from + index);
        }
    }
}
