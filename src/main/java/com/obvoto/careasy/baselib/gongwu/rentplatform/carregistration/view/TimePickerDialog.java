/*
 * Shows a dialog with three wheels for picking a day, an hour and a ten-minute step, and reports
 * the choice to a registered listener when the confirm button is tapped. The constructor builds
 * the day list, one label per day from twelve months before construction up to the construction
 * day. onCreate then builds the wheels and seeds selectedDayIndex, selectedHour and
 * selectedMinute, either from an earlier setDateTime or setInitialDateTime call or from the
 * construction time through init(). Scroll listeners write each settled wheel position back into
 * those same fields, and onClick turns the day index back into a date by offsetting calendarStart.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.carregistration.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class TimePickerDialog extends ContentDialog implements View.OnClickListener {

    private TextView titleView;
    private TextView sureButton;
    private TextView cancelButton;
    private OnDateSelectedListener listener;
    private ViewGroup pickerLayout;
    private View dialogView;
    public int pageSpacing = 30;
    private View childView;
    /**
     * Day labels in ascending date order: index 0 is the day twelve months before construction and
     * the last index is the construction day, so an index maps back to a date by adding it as days
     * to calendarStart.
     */
    private ArrayList<String> dayItems = new ArrayList<String>();
    /**
     * Hour and minute labels carry the hour and minute suffix string resources; each adapter holds
     * the same list object, so the lists are cleared and refilled before a new adapter is made.
     */
    private ArrayList<String> hourItems = new ArrayList<String>();
    private ArrayList<String> minuteItems = new ArrayList<String>();

    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * Set by setDateTime and setInitialDateTime; while false, initView calls init() first, so the
     * selection strings are set before they are parsed.
     */
    private boolean initialized = false;
    private int selectedYear;
    private int endYear;
    private int dayOfYear = 0;
    /**
     * Index into dayItems of the chosen day; the constructor points it at the last entry, the
     * construction day.
     */
    private int selectedDayIndex = 0;
    /**
     * Hour and minute are kept as digit strings; selectedHour may be unpadded ("9") after
     * setDateTime but padded ("09") after an hour-wheel scroll, since it is then taken from the
     * label.
     */
    private String selectedHour;
    private String selectedMinute;
    private int currentHour = 0;
    private int currentMinute = 0;
    /**
     * Loop bounds for the hour and minute lists, set to 24 and 60 by the date setters; they stay 0
     * until one of those runs.
     */
    private int maxHours;
    private int maxMinutes;
    /**
     * Initial sizes only; initView replaces both with 48dp and 33dp converted to pixels before any
     * adapter is made.
     */
    private int itemWidth = 20;
    private int itemHeight = 15;

    private StringWheelAdapter dayAdapter;
    private StringWheelAdapter hourAdapter;
    private StringWheelAdapter minuteAdapter;
    private String title = "用车时间";

    private Context dialogContext;

    public TimePickerDialog(Context context, String title) {
        super(context, R.layout.car_easy_rent_dialog_picker_center);
        dialogContext = context;
        this.title = title;
        // Field initializers run before this body, so calendarStart already holds the current time
        // here and is moved back twelve months to become the first day of the list.
        calendarStart.add(Calendar.MONTH, -12);
        // Must run after the shift above, since it walks day by day from calendarStart to
        // calendarNow.
        updateWindowSize();
        selectedDayIndex = dayItems.size() - 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {

        itemWidth = DensityUtils.dp2px(dialogContext, 48.0F);
        itemHeight = DensityUtils.dp2px(dialogContext, 33.0F);

        pickerLayout = (ViewGroup) findViewById(R.id.ly_dialog_picker);
        // One params object is shared by all three wheels; the equal weight of 1 splits the row
        // width evenly between day, hour and minute.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        params.gravity = Gravity.CENTER_VERTICAL;

        dayWheel = new WheelView(dialogContext);
        dayWheel.setLayoutParams(params);
        pickerLayout.addView(dayWheel);

        hourWheel = new WheelView(dialogContext);
        hourWheel.setLayoutParams(params);
        pickerLayout.addView(hourWheel);

        minuteWheel = new WheelView(dialogContext);
        minuteWheel.setLayoutParams(params);
        pickerLayout.addView(minuteWheel);

        dialogView = findViewById(R.id.ly_dialog);
        childView = findViewById(R.id.ly_dialog_child);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        sureButton = (TextView) findViewById(R.id.btn_dialog_sure);
        cancelButton = (TextView) findViewById(R.id.btn_dialog_cancel);

        titleView.setText(title);
        dialogView.setOnClickListener(this);
        childView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // Only wired when the layout contains the cancel id.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);

        }

        // Without an earlier setDateTime or setInitialDateTime call, the selection is seeded from
        // the construction time through init().
        if (!initialized) {
            init();
        }

        // Taken from calendarNow, the construction-time snapshot, not from the moment the dialog
        // is shown.
        currentHour = calendarNow.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendarNow.get(Calendar.MINUTE);

        dayAdapter = new StringWheelAdapter(dialogContext, dayItems, dayOfYear, itemWidth, itemHeight);
        dayWheel.setVisibleItems(3);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(dayOfYear);

        // Index 0, the earliest day, gets an hour list starting at the current hour; any other day
        // gets all 24 hours. With the default last-day selection the else branch runs and shows 00
        // to 23.
        if (selectedDayIndex == 0) {
            initHourWheel();
            // When the preselected hour equals the current hour, initMinuteWheel also checks the
            // stored minute against the current minute.
            if (currentHour == Integer.parseInt(selectedHour)) {
                initMinuteWheel();
            } else {
                updateMinuteWheel();
            }

        } else {
            updateHourWheel();
            updateMinuteWheel();
        }

        // This adapter, built for selectedDayIndex, is the one the wheel keeps; the listeners
        // below read the dayAdapter field, so they follow every later reassignment.
        dayAdapter = new StringWheelAdapter(dialogContext, dayItems, selectedDayIndex, itemWidth, itemHeight);
        dayWheel.setVisibleItems(3);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(selectedDayIndex);

        // Changing listeners fire while a wheel moves and only resize text; scrolling listeners
        // fire once the wheel settles and commit the selection.
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //修改选择后的字体样式
                String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, dayAdapter);
            }
        });
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {

                //修改选择后的字体样式
                String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, dayAdapter);
                // The day adapter is rebuilt around the new index, then hours and minutes switch
                // to the full 24-hour and six-step lists, positioned at the stored hour and
                // minute.
                selectedDayIndex = wheel.getCurrentItem();
                Log.d("TimePicker", "selectDate: " + selectedDayIndex);
                dayAdapter = new StringWheelAdapter(dialogContext, dayItems, selectedDayIndex, itemWidth, itemHeight);
                dayWheel.setVisibleItems(3);
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(selectedDayIndex);

                updateHourWheel();
                updateMinuteWheel();
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //修改选择后的字体样式
                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, hourAdapter);
            }
        });
        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                //修改选择后的字体样式
                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, hourAdapter);

                if (currentText != null) {
                    // Strips the hour suffix so selectedHour holds only the digits; a label "08"
                    // plus suffix becomes "08", which the hour builders parse to 8.
                    currentText = currentText.replace(dialogContext.getString(R.string.dianstr), "");
                }

                selectedHour = currentText;
                // The minute list does not depend on the hour, so this only rebuilds it at the
                // stored minute.
                updateMinuteWheel();
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //修改选择后的字体样式
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, minuteAdapter);
            }
        });
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                //修改选择后的字体样式
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, minuteAdapter);

                if (currentText != null) {
                    // Strips the minute suffix so selectedMinute holds only digits such as "30",
                    // which updateMinuteWheel divides by ten to get index 3.
                    currentText = currentText.replace(dialogContext.getString(R.string.fenstr), "");
                }

                selectedMinute = currentText;
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });
    }


    /**
     * Rebuilds the six-step minute list and positions it at selectedMinute / 10; "40" gives index
     * 4, the "40" label.
     */
    private void updateMinuteWheel() {
        fillMinuteItems(maxMinutes);
        minuteAdapter = new StringWheelAdapter(dialogContext, minuteItems, Integer.parseInt(selectedMinute) / 10, itemWidth, itemHeight);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(Integer.parseInt(selectedMinute) / 10);
    }

    /**
     * Fills all maxHours hours, zero-padded below 10, so the list index equals the hour; "17"
     * selects index 17.
     */
    private void updateHourWheel() {
        hourItems.clear();
        for (int i = 0; i < maxHours; i++) {
            if (i < 10) {
                hourItems.add("0" + i + dialogContext.getString(R.string.dianstr));
            } else {
                hourItems.add(i + dialogContext.getString(R.string.dianstr));
            }
        }
        hourAdapter = new StringWheelAdapter(dialogContext, hourItems, Integer.parseInt(selectedHour), itemWidth, itemHeight);
        hourWheel.setVisibleItems(3);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(Integer.parseInt(selectedHour));
    }

    /**
     * Used for the earliest day when the current hour is selected: a stored minute below the
     * current minute is reset to "00". At 14:55 setDateTime caps the minute to "50"; 55 > 50, so
     * the wheel starts at "00".
     */
    private void initMinuteWheel() {
        fillMinuteItems(maxMinutes);
        if (currentMinute > Integer.parseInt(selectedMinute)) {
            selectedMinute = "00";
            minuteAdapter = new StringWheelAdapter(dialogContext, minuteItems, 0, itemWidth, itemHeight);
            minuteWheel.setVisibleItems(3);
            minuteWheel.setViewAdapter(minuteAdapter);
            minuteWheel.setCurrentItem(0);
        } else {
            minuteAdapter = new StringWheelAdapter(dialogContext, minuteItems, Integer.parseInt(selectedMinute) / 10, itemWidth, itemHeight);
            minuteWheel.setVisibleItems(3);
            minuteWheel.setViewAdapter(minuteAdapter);
            minuteWheel.setCurrentItem(Integer.parseInt(selectedMinute) / 10);
        }
    }

    /**
     * Shows only hours from currentHour onward, so positions are offsets from it: with currentHour
     * 14 and selectedHour "17" the index is 3, the "17" label. A stored hour at or before the
     * current hour is replaced by the current hour at index 0.
     */
    private void initHourWheel() {
        fillHourItems(maxHours);
        if (currentHour >= Integer.parseInt(selectedHour)) {
            selectedHour = currentHour + "";
            hourAdapter = new StringWheelAdapter(dialogContext, hourItems, 0, itemWidth, itemHeight);
            hourWheel.setVisibleItems(3);
            hourWheel.setViewAdapter(hourAdapter);
            hourWheel.setCurrentItem(0);
        } else {
            hourAdapter = new StringWheelAdapter(dialogContext, hourItems, Integer.parseInt(selectedHour) - currentHour, itemWidth, itemHeight);
            hourWheel.setVisibleItems(3);
            hourWheel.setViewAdapter(hourAdapter);
            hourWheel.setCurrentItem(Integer.parseInt(selectedHour) - currentHour);
        }
    }

    /**
     * A new SimpleDateFormat is made on each call and uses the default locale for the weekday
     * name.
     */
    private String formatDate(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Captured once when the dialog object is created; every "current" hour and minute below comes
     * from this snapshot.
     */
    private Calendar calendarNow = Calendar.getInstance();
    /**
     * Start of the day list; the constructor moves it twelve months back, and onClick offsets a
     * clone of it, not the field itself.
     */
    private Calendar calendarStart = Calendar.getInstance();

    /**
     * Seeds the selection with the current date, hour and minute, keeping whatever
     * selectedDayIndex already holds.
     */
    public void init() {
        Calendar calendar = Calendar.getInstance();
        setDateTime(selectedDayIndex, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                getCurrentHour(), getCurrentMinute());
    }

    /**
     * Appends one label per day from calendarStart through calendarNow inclusive. Both ends get
     * the same hour, minute, second and millisecond so the loop steps whole days; labels for days
     * in the current year omit the year.
     */
    public void updateWindowSize() {
        Calendar calendarEnd = (Calendar) calendarNow.clone();
        calendarEnd.set(Calendar.HOUR, 1);
        calendarEnd.set(Calendar.MINUTE, 1);
        calendarEnd.set(Calendar.SECOND, 1);
        calendarEnd.set(Calendar.MILLISECOND, 1);
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTimeInMillis(calendarStart.getTimeInMillis());
        calendarTemp.set(Calendar.HOUR, 1);
        calendarTemp.set(Calendar.MINUTE, 1);
        calendarTemp.set(Calendar.SECOND, 1);
        calendarTemp.set(Calendar.MILLISECOND, 1);
        while (calendarTemp.before(calendarEnd) || calendarTemp.equals(calendarEnd)) {
            String timePattern = "";
            if (calendarTemp.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)) {
                timePattern = "MM月dd日 EEE";
            } else {
                timePattern = "yyyy年MM月dd日 EEE";
            }
            Date dt1 = calendarTemp.getTime();
            dayItems.add(formatDate(timePattern, dt1));
            calendarTemp.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    //    根据当前小时生成小时数据列表
    public void fillHourItems(int maxHours) {

        hourItems.clear();
        for (int i = 0; i < maxHours; i++) {
            if (i < 10) {
                if (currentHour < 10) {
                    if (i >= currentHour) {
                        hourItems.add("0" + i + dialogContext.getString(R.string.dianstr));
                    }
                } else {
                    if (i >= currentHour) {
                        hourItems.add(i + dialogContext.getString(R.string.dianstr));
                    }
                }
            } else {
                if (i >= currentHour) {
                    hourItems.add(i + dialogContext.getString(R.string.dianstr));
                }
            }
        }
    }

    /**
     * Keeps only multiples of ten below maxMinutes: with 60 that is 00, 10, 20, 30, 40 and 50, six
     * labels, so a minute value divided by ten is its index.
     */
    public void fillMinuteItems(int maxMinutes) {
        minuteItems.clear();
        for (int i = 0; i < maxMinutes; i++) {
            if (i % 10 == 0) {
                if (i < 10) {
                    minuteItems.add("0" + i + dialogContext.getString(R.string.fenstr));
                } else {
                    minuteItems.add(i + dialogContext.getString(R.string.fenstr));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The chosen date is calendarStart plus selectedDayIndex days; the month is reported
        // 1-based, and hour and minute are passed as the stored strings.
        if (v == sureButton) {
            if (listener != null) {
                // copy so the start of the day list is not shifted
                Calendar calendar = (Calendar) calendarStart.clone();
                calendar.add(Calendar.DAY_OF_MONTH, selectedDayIndex);
                listener.onDateSelected(selectedDayIndex,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH),
                        selectedHour, selectedMinute);
            }
        } else if (v == cancelButton) {
            dismiss();
        } else if (v == childView) {
            // Taps on the inner panel return early so they do not close the dialog; confirm,
            // cancel and the outer area all reach the dismiss below.
            return;
        } else {
            dismiss();
        }
        dismiss();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int index, int year, int month, int day, String hour, String minute);
    }

    /**
     * Only mode 1 changes anything, switching to the bottom layout, its animation and bottom
     * gravity; any other value keeps the centered layout set in the constructor.
     */
    public void setLayoutMode(int mode) {
        if (mode == 1) {
            setContentLayout(R.layout.car_easy_rent_dialog_picker_bottom);
            setWindowAnimation(R.style.AnimationBottomDialog);
            setWindowGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected int getContentWidth() {
        // Reports the full display width in pixels; the cast requires the dialog's context to be
        // an Activity, or a ClassCastException is thrown.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private class StringWheelAdapter extends AbstractWheelAdapter {

        // items
        ArrayList<String> items;

        /**
         * Constructor
         */
        protected StringWheelAdapter(Context context, ArrayList<String> items, int current, int itemWidth, int itemHeight) {
            super(context, R.layout.car_easy_rent_item_birth_year, 0, current, itemWidth, itemHeight);
            // Keeps the caller's list object itself, so a later clear and refill of that list
            // changes what this adapter shows.
            this.items = items;
            setItemTextResource(R.id.tempValue); // setting id of text view
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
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
        protected void invalidateCache() {
            super.invalidateCache();
        }
    }

    /**
     * Compares each text view held by the adapter with the given label: a match gets 16sp and
     * every other view gets 11sp, so the selected row stands out; item must not be null.
     */
    public void highlightSelected(String item, StringWheelAdapter adapter) {

        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            if (item.equals(textView.getText().toString())) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
        }

    }

    /**
     * Reads the construction-time snapshot, not the clock at call time.
     */
    public int getCurrentHour() {
        return calendarNow.get(Calendar.HOUR_OF_DAY);
    }

    public int getCurrentMinute() {
        return calendarNow.get(Calendar.MINUTE);
    }

    /**
     * Stores the day index and derives the hour and minute strings; for minutes 0 to 59 the minute
     * is rounded up to the next multiple of ten and capped at "50". So 37 gives "40", 20 stays
     * "20", and 55 gives "60", which is capped to "50".
     */
    public void setDateTime(int index, int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear - 1, dayOfMonth);
        // Zero-based day of year; for months before June the previous year's length is added, so 1
        // March 2023 gives 59 + 365 = 424.
        dayOfYear = calendar.get(Calendar.DAY_OF_YEAR) - 1;
        if (monthOfYear < 6) {
            selectedYear = year - 1;
            endYear = year;
            dayOfYear += daysInYear(selectedYear);
        } else {
            selectedYear = year;
            endYear = year + 1;
        }
        selectedDayIndex = index;
        selectedHour = hour + "";
        if (minute % 10 == 0) {
            selectedMinute = (minute / 10) + "" + 0;
        } else {
            selectedMinute = (minute / 10 + 1) + "" + 0;
            if (Integer.parseInt(selectedMinute) > 50) {
                selectedMinute = "50";
            }
        }

        initialized = true;

        maxHours = 24;
        maxMinutes = 60;
    }

    /**
     * Same derivation as setDateTime, but it leaves selectedDayIndex untouched, so the day wheel
     * keeps its current index. Calling it before the dialog is first shown makes initView skip
     * init() and use these values.
     */
    public void setInitialDateTime(int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear - 1, dayOfMonth);
        dayOfYear = calendar.get(Calendar.DAY_OF_YEAR) - 1;
        if (monthOfYear < 6) {
            selectedYear = year - 1;
            endYear = year;
            dayOfYear += daysInYear(selectedYear);
        } else {
            selectedYear = year;
            endYear = year + 1;
        }

        selectedHour = hour + "";
        if (minute % 10 == 0) {
            selectedMinute = (minute / 10) + "" + 0;
        } else {
            selectedMinute = (minute / 10 + 1) + "" + 0;
            if (Integer.parseInt(selectedMinute) > 50) {
                selectedMinute = "50";
            }
        }


        initialized = true;

        maxHours = 24;
        maxMinutes = 60;
    }

    /**
     * Counts years divisible by 4 but not by 100 as 366 days; 2024 gives 366 and 2023 gives 365.
     */
    public int daysInYear(int year) {
        if (year % 4 == 0 && year % 100 != 0) {
            return 366;
        } else {
            return 365;
        }
    }
}
