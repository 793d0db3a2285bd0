/*
 * Shows a dialog with three wheels for picking a day, an hour and a minute, then checks the choice
 * against the clock and passes it to a listener. All setup runs in onCreate through initViews. It
 * seeds the selection through init unless setSelectedDate already ran, fills the day labels in
 * updateWindowSize, then builds the hour and minute wheels. The fields selectedDayIndex,
 * selectedHour and selectedMinute are rewritten by the wheel change listeners and read by the
 * refresh methods and by onClick. The confirm button rebuilds a date string from these fields and
 * calls the listener only if isValidTime accepts it.
 */
package com.obvoto.careasy.baselib.base.ui.dialog;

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
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.baselib.view.clock.AbstractWheelAdapter;
import com.obvoto.careasy.baselib.view.clock.OnWheelChangedListener;
import com.obvoto.careasy.baselib.view.clock.OnWheelScrollListener;
import com.obvoto.careasy.baselib.view.clock.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Extends ContentDialog and is its own click listener, so onClick routes every click by comparing
 * the clicked view with the stored button and panel references.
 */
public class DateTimePickerDialog extends ContentDialog implements View.OnClickListener {
    private View dialogView;
    private View childView;
    private ViewGroup wheelContainer;
    private TextView titleView;
    private TextView sureButton;
    private TextView cancelButton;
    // date
    private WheelView dateWheel;
    private WheelView minuteWheel;
    private WheelView hourWheel;
    private OnDateTimeSelectedListener listener;

    private int startYear;
    private int endYear;
    private boolean forward;

    private StringWheelAdapter dateAdapter;
    private StringWheelAdapter hourAdapter;
    private StringWheelAdapter minuteAdapter;

    private int maxHour;
    private int maxMinute;
    /**
     * Public so callers can set it before confirming; isValidTime gives the values 4320, 100 and
     * 1000 their own rules, and every other value uses the generic earliest-allowed check.
     */
    public int advanceMinutes = 30;
    private ArrayList<String> dateItems = new ArrayList<>();
    private ArrayList<String> hourItems = new ArrayList<>();
    private ArrayList<String> minuteItems = new ArrayList<>();
    /**
     * Set by setSelectedDate as a zero-based day-of-year offset; it is only used as the day
     * wheel's first current item, which initViews replaces soon after with selectedDayIndex.
     */
    private int dayOffset = 0;
    private String selectedHour;
    private String selectedMinute;

    private int presetHour = 0;
    private int presetMinute = 0;
    /**
     * Snapshot of the clock taken once in initViews; the refresh methods compare against this
     * snapshot, not the live time.
     */
    private int currentHour = 0;
    private int currentMinute = 0;

    /**
     * Placeholder pixel sizes; initViews overwrites both with 48dp and 33dp converted to pixels
     * before any adapter is built.
     */
    private int itemWidth = 20;
    private int itemHeight = 15;

    /**
     * Becomes true once setSelectedDate runs, so initViews skips init() and keeps the caller's
     * preset.
     */
    private boolean presetApplied = false;
    private int selectedDayIndex = 0;

    /**
     * The same instance parses the confirmed string in onClick and round-trips the shifted clock
     * in isValidTime, so both sides of each comparison share its pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("");
    private String title = "";
    private Context ownerContext;
    /**
     * When forward is true, selects a 15-day window instead of a three-month one; it has no effect
     * when looking backward.
     */
    private boolean shortRange = false;

    /**
     * All three constructors inflate the same centred layout; only this overload's caller gets the
     * defaults of an empty title and the long range.
     */
    public DateTimePickerDialog(Context context, boolean forward) {
        super(context, R.layout.car_easy_rent_dialog_picker_center);
        ownerContext = context;
        this.forward = forward;
    }

    public DateTimePickerDialog(Context context, boolean forward, String content) {
        super(context, R.layout.car_easy_rent_dialog_picker_center);
        ownerContext = context;
        this.forward = forward;
        this.title = content;
    }

    public DateTimePickerDialog(Context context, boolean forward, boolean shortRange) {
        super(context, R.layout.car_easy_rent_dialog_picker_center);
        ownerContext = context;
        this.forward = forward;
        this.shortRange = shortRange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks views up by id, so it has to run after super.onCreate has set the
        // content view.
        initViews();
    }

    private void initViews() {
        itemWidth = DensityUtils.dip2px(ownerContext, 48.0F);
        itemHeight = DensityUtils.dip2px(ownerContext, 33.0F);

        wheelContainer = (ViewGroup) findViewById(R.id.ly_dialog_picker);
        // One params object is shared by all three wheels; each has weight 1, so they split the
        // container width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        dateWheel = new WheelView(ownerContext);
        dateWheel.setLayoutParams(params);
        wheelContainer.addView(dateWheel);
        hourWheel = new WheelView(ownerContext);
        hourWheel.setLayoutParams(params);
        wheelContainer.addView(hourWheel);
        minuteWheel = new WheelView(ownerContext);
        minuteWheel.setLayoutParams(params);
        wheelContainer.addView(minuteWheel);

        dialogView = findViewById(R.id.ly_dialog);
        childView = findViewById(R.id.ly_dialog_child);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        sureButton = (TextView) findViewById(R.id.btn_dialog_sure);
        cancelButton = (TextView) findViewById(R.id.btn_dialog_cancel);
        titleView.setText(title);
        dialogView.setOnClickListener(this);
        childView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        if (cancelButton != null) cancelButton.setOnClickListener(this);
        // init fills selectedHour and selectedMinute from the clock; without it the
        // Integer.parseInt calls below would get null.
        if (!presetApplied) {
            init();
        }
        currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
        // Appends the day labels to dateItems; the adapter below must be built after this so it
        // sees the full list.
        updateWindowSize();
        dateAdapter = new StringWheelAdapter(ownerContext, dateItems, dayOffset, itemWidth, itemHeight);
        dateWheel.setVisibleItems(3);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCurrentItem(dayOffset);

        // Day index 0 takes the today path. For example, at 14:20 with selectedHour "14", the hour
        // wheel starts at 14, and because the hour matches the current hour, the minute wheel goes
        // through refreshMinuteWheelForHour.
        if (selectedDayIndex == 0) {
            refreshHourWheelForToday();
            if (currentHour == Integer.parseInt(selectedHour)) {
                refreshMinuteWheelForHour();
            } else {
                refreshMinuteWheel();
            }
        } else {
            refreshHourWheel();
            refreshMinuteWheel();
        }

        // Rebuilds the day adapter with selectedDayIndex as its current item, replacing the
        // dayOffset version built above.
        dateAdapter = new StringWheelAdapter(ownerContext, dateItems, selectedDayIndex, itemWidth, itemHeight);
        dateWheel.setVisibleItems(3);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCurrentItem(selectedDayIndex);

        dateWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Object item = dateAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected((String) item, dateAdapter);
                // A new adapter is built around the new index so the adapter's current marker
                // matches the wheel.
                selectedDayIndex = wheel.getCurrentItem();
                Log.d("", "" + selectedDayIndex);
                dateAdapter = new StringWheelAdapter(ownerContext, dateItems, selectedDayIndex, itemWidth, itemHeight);
                dateWheel.setVisibleItems(3);
                dateWheel.setViewAdapter(dateAdapter);
                dateWheel.setCurrentItem(selectedDayIndex);

                // Same today/other-day branching as during setup, so moving onto index 0 limits
                // the hours again and moving off restores all 24.
                if (selectedDayIndex == 0) {
                    refreshHourWheelForToday();

                    if (currentHour == Integer.parseInt(selectedHour)) {
                        refreshMinuteWheelForHour();
                    } else {
                        refreshMinuteWheel();
                    }
                } else {
                    refreshHourWheel();
                    refreshMinuteWheel();
                }
            }
        });
        dateWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                Object item = dateAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected((String) item, dateAdapter);
            }
        });

        hourWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {

                Object item = hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected((String) item, hourAdapter);
                // Strips the dianstr suffix so selectedHour holds the bare number for the parseInt
                // calls below; for example, "9" followed by the suffix becomes "9".
                if (item != null) {
                    item = ((String) item).replace(ownerContext.getString(R.string.dianstr), "");
                }
                selectedHour = (String) item;

                // A new hour only affects the minute wheel; on today's row with the current hour,
                // minutes earlier than now reset to 0.
                if (selectedDayIndex == 0) {
                    if (currentHour == Integer.parseInt(selectedHour)) {
                        refreshMinuteWheelForHour();
                    } else {
                        refreshMinuteWheel();
                    }
                } else {
                    refreshMinuteWheel();
                }
            }
        });
        hourWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                Object item = hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected((String) item, hourAdapter);
            }
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Object item = minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected((String) item, minuteAdapter);
                // Strips the fenstr suffix so selectedMinute keeps only the number, which
                // refreshMinuteWheel divides by 5 to get a wheel index.
                if (item != null) {
                    item = ((String) item).replace(ownerContext.getString(R.string.fenstr), "");
                }
                selectedMinute = (String) item;
            }
        });
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                Object item = minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected((String) item, minuteAdapter);

            }
        });
    }

    /**
     * With maxMinute at 60, this builds the 12 labels 0, 5, …, 55; the wheel index is
     * selectedMinute / 5, so "35" lands on index 7.
     */
    private void refreshMinuteWheel() {
        minuteItems.clear();
        for (int i = 0; i < maxMinute; i++) {
            if (i % 5 == 0) {
                if (i <= 5) {
                    minuteItems.add("" + i + ownerContext.getString(R.string.fenstr));
                } else {
                    minuteItems.add(i + ownerContext.getString(R.string.fenstr));
                }
            }
        }
        minuteAdapter = new StringWheelAdapter(ownerContext, minuteItems, Integer.parseInt(selectedMinute) / 5, itemWidth, itemHeight);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(Integer.parseInt(selectedMinute) / 5);
    }

    /**
     * Lists every hour from 0 to maxHour−1, so an hour's value equals its index and selectedHour
     * can be used directly as the current item.
     */
    private void refreshHourWheel() {
        hourItems.clear();
        for (int i = 0; i < maxHour; i++) {

            if (i < 10)
                hourItems.add("" + i + ownerContext.getString(R.string.dianstr));
            else
                hourItems.add(i + ownerContext.getString(R.string.dianstr));
        }
        hourAdapter = new StringWheelAdapter(ownerContext, hourItems, Integer.parseInt(selectedHour), itemWidth, itemHeight);
        hourWheel.setVisibleItems(3);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(Integer.parseInt(selectedHour));
    }

    /**
     * Keeps the full minute list but, on the current hour, moves a selection earlier than
     * currentMinute to index 0; for example, at 14:40 a selected 35 becomes "0".
     */
    private void refreshMinuteWheelForHour() {
        buildMinuteItems(maxMinute);
        if (currentMinute > Integer.parseInt(selectedMinute)) {
            selectedMinute = "0";
            minuteAdapter = new StringWheelAdapter(ownerContext, minuteItems, 0, itemWidth, itemHeight);
            minuteWheel.setVisibleItems(3);
            minuteWheel.setViewAdapter(minuteAdapter);
            minuteWheel.setCurrentItem(0);
        } else {
            minuteAdapter = new StringWheelAdapter(ownerContext, minuteItems, Integer.parseInt(selectedMinute) / 5, itemWidth, itemHeight);
            minuteWheel.setVisibleItems(3);
            minuteWheel.setViewAdapter(minuteAdapter);
            minuteWheel.setCurrentItem(Integer.parseInt(selectedMinute) / 5);
        }
    }

    /**
     * The list starts at currentHour, so the index is selectedHour − currentHour; with currentHour
     * 14 and selectedHour 17 that is index 3. A selected hour at or before now becomes the current
     * hour at index 0.
     */
    private void refreshHourWheelForToday() {
        buildTodayHourItems(maxHour);
        if (currentHour >= Integer.parseInt(selectedHour)) {
            selectedHour = currentHour + "";
            hourAdapter = new StringWheelAdapter(ownerContext, hourItems, 0, itemWidth, itemHeight);
            hourWheel.setVisibleItems(3);
            hourWheel.setViewAdapter(hourAdapter);
            hourWheel.setCurrentItem(0);
        } else {
            hourAdapter = new StringWheelAdapter(ownerContext, hourItems, Integer.parseInt(selectedHour) - currentHour, itemWidth, itemHeight);
            hourWheel.setVisibleItems(3);
            hourWheel.setViewAdapter(hourAdapter);
            hourWheel.setCurrentItem(Integer.parseInt(selectedHour) - currentHour);
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call, so the pattern can differ between calls.
     */
    private String formatDate(String format, Date date) {
        return new SimpleDateFormat(format).format(date);
    }


    /**
     * Presets today with the live hour and minute, keeping whatever selectedDayIndex already holds
     * (0 by default).
     */
    public void init() {
        Calendar calendar = Calendar.getInstance();
        setSelectedDate(selectedDayIndex
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH) + 1
                , calendar.get(Calendar.DAY_OF_MONTH)
                , currentHour()
                , currentMinute());
    }

    /**
     * Forward mode lists days from today up to, but not including, the day 15 days or three months
     * ahead, so shortRange yields 15 entries. Backward mode lists days from ten years ago through
     * yesterday, and onClick's date arithmetic depends on this order.
     */
    public void updateWindowSize() {
        Calendar rightNow = Calendar.getInstance();
        Calendar newTime = Calendar.getInstance();

        if (forward) {
            if (shortRange) {
                // 半个月
                newTime.add(Calendar.DAY_OF_MONTH, 15);
            } else {
                // 三个月
                newTime.add(Calendar.MONTH, 3);
            }
        } else {
            newTime.add(Calendar.YEAR, -10);
        }

        Date today = rightNow.getTime();
        Date newDate = newTime.getTime();

        // This three-argument set rewrites only the year, month and day, so the time of day stays
        // and the loop comparisons below step in exact whole days.
        rightNow.set(rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH));
        newTime.set(newTime.get(Calendar.YEAR), newTime.get(Calendar.MONTH), newTime.get(Calendar.DAY_OF_MONTH));

        // endYear is startYear when the window stays within this year and startYear + 1 otherwise,
        // including in backward mode.
        if (rightNow.get(Calendar.YEAR) == newTime.get(Calendar.YEAR)) {
            startYear = rightNow.get(Calendar.YEAR);
            endYear = rightNow.get(Calendar.YEAR);
        } else {
            startYear = rightNow.get(Calendar.YEAR);
            endYear = rightNow.get(Calendar.YEAR) + 1;
        }

        if (forward) {
            while (today.before(newDate)) {
                Date temp = rightNow.getTime();
                String key = formatDate("", temp);
                dateItems.add(key);
                rightNow.add(Calendar.DATE, 1);
                today = rightNow.getTime();// new today
            }
        } else {
            while (newDate.before(today)) {
                Date temp = newTime.getTime();
                String key = formatDate("", temp);
                dateItems.add(key);
                newTime.add(Calendar.DATE, 1);
                newDate = newTime.getTime();
            }
        }
    }


    /**
     * Keeps only hours at or after currentHour; with currentHour 14 the list is 14 through 23, ten
     * entries, and index 0 is always the current hour.
     */
    public void buildTodayHourItems(int size) {
        hourItems.clear();
        for (int i = 0; i < size; i++) {
            if (i < 10) {
                if (currentHour < 10) {
                    if (i >= currentHour) {
                        hourItems.add("" + i + ownerContext.getString(R.string.dianstr));
                    }
                }
            } else {
                if (i >= currentHour) {
                    hourItems.add(i + ownerContext.getString(R.string.dianstr));
                }
            }
        }
    }

    /**
     * Produces the same 5-minute labels as refreshMinuteWheel without touching the wheel, so
     * refreshMinuteWheelForHour can choose the current index itself.
     */
    public void buildMinuteItems(int size) {
        minuteItems.clear();
        for (int i = 0; i < size; i++) {
            if (i % 5 == 0) {
                if (i <= 5) {
                    minuteItems.add("" + i + ownerContext.getString(R.string.fenstr));
                } else {
                    minuteItems.add(i + ownerContext.getString(R.string.fenstr));
                }
            }
        }
    }

    /**
     * Shifts the clock forward by advanceMinutes and round-trips it through dateFormat so it has
     * the same precision as the parsed selection. The result is compared with the selection; a
     * rejection shows a message and returns false.
     */
    private boolean isValidTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        long time = now.getTime();
        String strNow = dateFormat.format(Long.valueOf(time + (advanceMinutes * 60 * 1000)));
        try {
            Date nowTime = dateFormat.parse(strNow);

            // Accepts only a selection from roughly now (nowTime minus the advance, rounded by the
            // format) up to nowTime inclusive; earlier gives alertmsg1 and later gives alertmsg3.
            if (advanceMinutes == 4320) {
                String strAlterTime = dateFormat.format(nowTime.getTime() - (advanceMinutes * 60 * 1000));
                Date next3day = dateFormat.parse(strAlterTime);
                if (next3day.after(date)) {
                    CommonUtils.showMessage(context, context.getString(R.string.alertmsg1));
                    return false;
                }
                if (nowTime.after(date) || nowTime.equals(date)) {
                    return true;
                } else {
                    CommonUtils.showMessage(context, context.getString(R.string.alertmsg3));
                    return false;
                }
            } else if (advanceMinutes == 100) {
                if (!now.after(date)) {
                    CommonUtils.showMessage(context, context.getString(R.string.alertmsg4));
                    return false;
                } else {
                    return true;
                }
            } else if (advanceMinutes == 1000) {
                return true;
            }
            // Generic rule: the selection must not be earlier than now plus the advance; the
            // default of 30 gets alertmsg, and any other value gets alertmsg1.
            if (nowTime.after(date)) {
                if (advanceMinutes == 30) {
                    CommonUtils.showMessage(context, context.getString(R.string.alertmsg));
                } else {
                    CommonUtils.showMessage(context, context.getString(R.string.alertmsg1));
                }
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == sureButton) {
            if (listener != null) {
                Calendar calendar = Calendar.getInstance();
                // Recomputes the chosen day from the index. Forward mode adds it to today;
                // backward mode first goes back ten years, matching how updateWindowSize built the
                // list.
                if (forward) {
                    calendar.add(Calendar.DATE, selectedDayIndex);
                } else {
                    calendar.add(Calendar.YEAR, -10);
                    calendar.add(Calendar.DATE, selectedDayIndex);
                }
                // Joins year, month, day, a space, then hour and minute with no padding, in the
                // form dateFormat is expected to parse.
                String fetchTime = calendar.get(Calendar.YEAR) + "" + (calendar.get(Calendar.MONTH) + 1) + "" + calendar.get(Calendar.DAY_OF_MONTH) + " " + selectedHour + "" + selectedMinute;
                try {
                    boolean canGo = isValidTime(dateFormat.parse(fetchTime));
                    if (canGo) {
                        listener.onTimeSelected(selectedDayIndex, calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)
                                , calendar.get(Calendar.DAY_OF_MONTH), selectedHour, selectedMinute);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v == cancelButton) {
            dismiss();
        } else if (v == childView) {
            // Clicks on the inner panel return early so taps inside the dialog don't close it;
            // taps on the outer dialogView fall through to the else branch.
            return;
        } else {
            dismiss();
        }
        // Every path except the inner panel reaches this call, so confirming closes the dialog
        // whether or not isValidTime accepted the time.
        dismiss();
    }

    public void setListener(OnDateTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only style 1 switches to the bottom layout, animation and gravity; any other value keeps the
     * centred layout.
     */
    public void applyWindowStyle(int style) {
        if (style == 1) {
            setContentLayout(R.layout.car_easy_rent_dialog_picker_bottom);
            setWindowAnimation(R.style.AnimationBottomDialog);
            setWindowGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected int getContentWidth() {
        // Casts context to Activity, so a non-Activity context throws ClassCastException; the
        // returned width is the full display width.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Enlarges to 16sp every item view whose text equals selectedItem and sets all others to 11sp;
     * duplicate labels would all be enlarged.
     */
    public void highlightSelected(String selectedItem, StringWheelAdapter adapter) {
        ArrayList<View> list = adapter.getItemViews();
        for (int i = 0, ly = list.size(); i < ly; i++) {
            TextView tv = (TextView) list.get(i);
            if (selectedItem.equals(tv.getText().toString())) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
        }
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so clearing and refilling that list
     * changes what an existing adapter reports.
     */
    private class StringWheelAdapter extends AbstractWheelAdapter {
        ArrayList<String> items;

        protected StringWheelAdapter(Context context, ArrayList<String> items, int current, int width, int height) {
            super(context, R.layout.car_easy_rent_item_birth_year, 0, current, width, height);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            return super.getItemView(index, convertView, parent);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The string concatenation turns a null entry into the text "null" instead of
            // throwing.
            return "" + items.get(index);
        }

        @Override
        protected void refresh() {
            super.refresh();
        }
    }

    /**
     * diffDay is the day wheel index, which in forward mode is the number of days after today;
     * hour and minute arrive as bare numeric strings.
     */
    public interface OnDateTimeSelectedListener {
        void onTimeSelected(int diffDay, int year, int month, int day, String hour, String minute);
    }

    /**
     * Each call reads a fresh Calendar, unlike the currentHour field, which is a snapshot.
     */
    public int currentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public int currentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 选择可选日期
     *
     * @param aselectedDayIndex
     * @param ayear
     * @param amonth
     * @param adayOfMonth
     * @param hour
     * @param minute
     */
    public void setSelectedDate(int aselectedDayIndex, int ayear, int amonth, int adayOfMonth, int hour, int minute) {
        // Sets the day, hour and minute before the wheels are built, and marks presetApplied so
        // initViews does not override them with init.
        Calendar calendar = Calendar.getInstance();
        calendar.set(ayear, amonth - 1, adayOfMonth);
        // Zero-based day of year; for months before 6 the previous year's length is added. For
        // example, March 1 in a non-leap year gives 59 + daysInYear(ayear − 1).
        int dayOffset = calendar.get(Calendar.DAY_OF_YEAR) - 1;
        if (amonth < 6) {
            startYear = ayear - 1;
            endYear = ayear;
            dayOffset += daysInYear(startYear);
        } else {
            startYear = ayear;
            endYear = ayear + 1;
        }
        selectedDayIndex = aselectedDayIndex;
        this.dayOffset = dayOffset;
        selectedHour = "" + hour;
        // Rounds a minute that is not a multiple of 5 up to the next one so it falls on a wheel
        // item; 23 becomes 25.
        if (minute % 5 == 0) {
            selectedMinute = "" + minute;
        } else {
            selectedMinute = "" + (((minute / 5) + 1) * 5);
            if (Integer.parseInt(selectedMinute) > 55) {
                selectedMinute = "";
            }
        }
        presetApplied = true;
        presetHour = hour;
        presetMinute = minute;
        // These bounds are set only here, so the refresh loops need init or setSelectedDate to
        // have run first, or the hour and minute lists stay empty.
        maxHour = 24;
        maxMinute = 60;
    }

    /**
     * Counts a year as 366 days when it is divisible by 4 but not by 100; all other years get 365.
     */
    public int daysInYear(int year) {
        if (year % 4 == 0 && year % 100 != 0) {
            return 366;
        }
        return 365;
    }

}
