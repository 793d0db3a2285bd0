/*
 * Shows a dialog with three wheels, for day, hour and minute, and hands the chosen date and time
 * to a listener when the confirm button is pressed. The constructor only stores the mode. onCreate
 * builds the wheels. init seeds the selection from the current time, rounded up to five minutes.
 * updateWindowSize fills the day list, and the hour and minute wheels are then built from that
 * state. Change listeners write selectedDateIndex, selectedHour and selectedMinute, and each
 * change rebuilds the wheels that depend on it. When the first listed day is today, hours before
 * the current hour are dropped and the minute position is pushed forward. On confirm, the date is
 * rebuilt as the range's first day plus the selected index.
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

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.baselib.view.clock.AbstractWheelAdapter;
import com.obvoto.careasy.baselib.view.clock.OnWheelChangedListener;
import com.obvoto.careasy.baselib.view.clock.OnWheelScrollListener;
import com.obvoto.careasy.baselib.view.clock.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @desc:（自定义dialog中的滚轮时间控件）
 */
public class RentTimePickerDialog extends ContentDialog implements View.OnClickListener {

    /**
     * Receives the three wheels in order: day, hour, minute.
     */
    private ViewGroup wheelContainer;

    private View dialogLayout;
    private View dialogChild;

    private TextView titleView;
    private TextView sureButton;
    private TextView cancelButton;

    private WheelTextAdapter dateAdapter;
    private WheelTextAdapter hourAdapter;
    private WheelTextAdapter minuteAdapter;

    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView dateWheel;

    public int visibleItemCount = 30;
    /**
     * Holds one label per day of the range. An index into this list is a day offset from the
     * range's first day, which is how onClick and isTodayIndex turn selectedDateIndex back into a
     * date.
     */
    private ArrayList<String> dateItems = new ArrayList<String>();
    /**
     * Each adapter keeps a reference to this list rather than a copy, so clearing and refilling it
     * changes what a live adapter reads.
     */
    private ArrayList<String> hourItems = new ArrayList<String>();
    private ArrayList<String> minuteItems = new ArrayList<String>();
    /**
     * Set in setDateTime and used only as the position of the first date adapter, which is
     * replaced right after by one positioned at selectedDateIndex.
     */
    private int dayOfYearIndex = 0;
    private int hourValue = 0;
    private int minuteValue = 0;
    /**
     * Snapshot of the time taken when the views are built and never refreshed, so past-time
     * trimming uses the moment the dialog was created.
     */
    private int currentHour = 0;
    private int currentMinute = 0;
    private int startYear;
    private int endYear;
    private int maxHour;
    private int maxMinute;
    private int itemWidth = 20;
    private int itemHeight = 15;
    private boolean initialized = false;
    /**
     * When true, the days run from monthOffset months ago to three months ahead. When false, they
     * run from ten years ago up to monthOffset months ago.
     */
    private boolean futureMode;
    private int monthOffset;
    private Context context;

    /**
     * Held as digit strings without the suffix and parsed with Integer.parseInt wherever a wheel
     * position is needed. They must be set, normally by setDateTime, before any wheel is built,
     * because parseInt(null) throws NumberFormatException.
     */
    private String selectedMinute;
    private String selectedHour;
    private int selectedDateIndex = 0;
    /**
     * Used only in onClick, to parse the assembled date-time string as a check before the listener
     * is called.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    private String titleText = "用车时间";


    private DateTimePickerDialog.OnDateTimeSelectedListener listener;

    /**
     * Stores settings only; no views exist until onCreate runs initViews.
     */
    public RentTimePickerDialog(Context context, boolean futureMode, int monthOffset) {
        super(context, R.layout.car_easy_rent_dialog_picker_center);
        this.context = context;
        this.futureMode = futureMode;
        this.monthOffset = monthOffset;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        // dp values converted to pixels so the wheel item size scales with screen density.
        itemWidth = DensityUtils.dip2px(context, 48.0F);
        itemHeight = DensityUtils.dip2px(context, 33.0F);

        wheelContainer = (ViewGroup) findViewById(R.id.ly_dialog_picker);

        // One LayoutParams object is shared by all three wheels; each has weight 1, so they split
        // the container width equally.
        LinearLayout.LayoutParams lyPa = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        lyPa.gravity = Gravity.CENTER_VERTICAL;

        dateWheel = new WheelView(context);
        dateWheel.setLayoutParams(lyPa);
        wheelContainer.addView(dateWheel);

        hourWheel = new WheelView(context);
        hourWheel.setLayoutParams(lyPa);
        wheelContainer.addView(hourWheel);

        minuteWheel = new WheelView(context);
        minuteWheel.setLayoutParams(lyPa);
        wheelContainer.addView(minuteWheel);

        dialogLayout = findViewById(R.id.ly_dialog);
        dialogChild = findViewById(R.id.ly_dialog_child);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        sureButton = (TextView) findViewById(R.id.btn_dialog_sure);
        cancelButton = (TextView) findViewById(R.id.btn_dialog_cancel);

        titleView.setText(titleText);

        dialogLayout.setOnClickListener(this);
        dialogChild.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }

        // Runs only if setDateTime has not been called already, so a caller that sets a date and
        // time before the dialog is created keeps its own values.
        if (!initialized) {
            init();
        }

        currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        currentMinute = Calendar.getInstance().get(Calendar.MINUTE);

        // The day list must be filled before the date adapter below is built over it.
        updateWindowSize();

        dateAdapter = new WheelTextAdapter(context, dateItems, dayOfYearIndex,
                itemWidth, itemHeight);
        dateWheel.setVisibleItems(3);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCurrentItem(dayOfYearIndex);


        // When the selected day is the first listed day and today, hours before the current hour
        // are left off the hour wheel, and minutes before the current minute are handled only
        // when the selected hour is the current hour.
        if (isTodayIndex(selectedDateIndex)) {
            updateHourWheelForNow();
            //当选中的时间与今日时间处于同一小时时，更新分钟值（在选择完小时数值后）
            if (currentHour == Integer.parseInt(selectedHour)) {
                updateMinuteWheelForNow();
            } else {
                updateMinuteWheel();
            }
        } else {
            updateHourWheel();
            updateMinuteWheel();
        }
        // This adapter replaces the one built above, so the day wheel ends up at selectedDateIndex
        // rather than dayOfYearIndex.
        dateAdapter = new WheelTextAdapter(context, dateItems,
                selectedDateIndex, itemWidth, itemHeight);
        dateWheel.setVisibleItems(3);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCurrentItem(selectedDateIndex);


        // 日期选择监听
        dateWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) dateAdapter
                        .getItemText(wheel.getCurrentItem());
                // The index is recorded before the wheels are rebuilt, because isTodayIndex and
                // onClick both read it.
                selectedDateIndex = wheel.getCurrentItem();
                highlightSelected(currentText, dateAdapter);
                Log.d("lyyo", "selectDate: " + selectedDateIndex);

                // A new adapter is set on each change so the current-item state follows the new
                // selection. The hour wheel is then rebuilt, because whether the first day is
                // selected and today decides which hours are listed.
                dateAdapter = new WheelTextAdapter(context, dateItems, selectedDateIndex, itemWidth, itemHeight);
                dateWheel.setVisibleItems(3);
                dateWheel.setViewAdapter(dateAdapter);
                dateWheel.setCurrentItem(selectedDateIndex);
                if (isTodayIndex(selectedDateIndex)) {
                    updateHourWheelForNow();
                    //滚动时间值为今天时，需判断当前时间与选中时间，（只再同一个小时中）
                    if (currentHour == Integer.parseInt(selectedHour)) {
                        updateMinuteWheelForNow();
                    } else {
                        updateMinuteWheel();
                    }
                } else {
                    updateHourWheel();
                    updateMinuteWheel();
                }

            }
        });

        // Re-applies the size highlight once scrolling stops, using the item the wheel settled on.
        dateWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) dateAdapter
                        .getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, dateAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });

        // 添加小时变化监听
        hourWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                String currentText = (String) hourAdapter.getItemText(wheel
                        .getCurrentItem());
                // The highlight runs before the suffix is stripped, because the item views show
                // the full label with the suffix.
                highlightSelected(currentText, hourAdapter);
                if (currentText != null) {
                    //去掉资源文件中的后缀
                    currentText = currentText.replace(context.getString(R.string.dianstr), "");
                }
                // After stripping, the value is a zero-padded string such as "09", which
                // Integer.parseInt reads as 9.
                selectedHour = currentText;
                // Past minutes are trimmed only on a first day that is today and only within the
                // current hour; every other hour gets the full 00–55 list.
                if (isTodayIndex(selectedDateIndex) && (currentHour == Integer.parseInt(selectedHour))) {
                    updateMinuteWheelForNow();
                } else {
                    updateMinuteWheel();
                }


            }
        });

        hourWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) hourAdapter.getItemText(wheel
                        .getCurrentItem());
                highlightSelected(currentText, hourAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });

        // 添加分钟变化监听
        minuteWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                String currentText = (String) minuteAdapter.getItemText(wheel
                        .getCurrentItem());
                // Compares the full label with the suffix still attached, as in the hour listener.
                highlightSelected(currentText, minuteAdapter);
                if (currentText != null) {
                    currentText = currentText.replace(context.getString(R.string.fenstr), "");
                }
                // For example, a label "35" plus the suffix becomes "35". The minute wheels later
                // place it at index 35 / 5 = 7.
                selectedMinute = currentText;
            }
        });

        minuteWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) minuteAdapter.getItemText(wheel
                        .getCurrentItem());
                highlightSelected(currentText, minuteAdapter);

            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });


    }

    /**
     * Lists the twelve labels 00, 05, … 55 and positions the wheel at selectedMinute / 5. For
     * example, 20 goes to index 4.
     */
    private void updateMinuteWheel() {

        //更新分钟滚轮的值
        minuteItems.clear();
        for (int i = 0; i < maxMinute; i++) {

            if (i % 5 == 0) {
                // Among multiples of five, only 0 and 5 satisfy this test, which yields "00" and
                // "05". Every later value already has two digits.
                if (i <= 5) {
                    minuteItems.add("0" + i + context.getString(R.string.fenstr));
                } else {
                    minuteItems.add(i + context.getString(R.string.fenstr));
                }
            }
        }

        minuteAdapter = new WheelTextAdapter(context, minuteItems,
                Integer.parseInt(selectedMinute) / 5, itemWidth, itemHeight);
        this.minuteWheel.setVisibleItems(3);
        this.minuteWheel.setViewAdapter(minuteAdapter);
        this.minuteWheel.setCurrentItem(Integer.parseInt(selectedMinute) / 5);


    }

    /**
     * Lists all 24 hours, so an hour's index equals its value. For example, selectedHour "9" puts
     * the wheel on "09".
     */
    private void updateHourWheel() {
        hourItems.clear();
        for (int i = 0; i < maxHour; i++) {
            if (i < 10) {
                hourItems.add("0" + i + context.getString(R.string.dianstr));
            } else {
                hourItems.add(i + context.getString(R.string.dianstr));

            }
        }

        hourAdapter = new WheelTextAdapter(context, hourItems, Integer.parseInt(selectedHour),
                itemWidth, itemHeight);
        this.hourWheel.setVisibleItems(3);
        this.hourWheel.setViewAdapter(hourAdapter);
        this.hourWheel.setCurrentItem(Integer.parseInt(selectedHour));
    }

    private void updateMinuteWheelForNow() {
        buildMinuteItems(maxMinute);
        // When the current minute is past the selected one, the wheel moves to the first listed
        // minute not before it, or the last one. The minute list still starts at 00; only the
        // position is reset.
        if (currentMinute > Integer.parseInt(selectedMinute)) {
            // Rounds the current minute up to the next multiple of five. For example, minute 37
            // gives (37 + 4) / 5 = 8, which is "40". Minute 57 gives 12, which is capped to the
            // last index 11, "55".
            int firstIndex = Math.min((currentMinute + 4) / 5, minuteItems.size() - 1);
            minuteAdapter = new WheelTextAdapter(context, minuteItems, firstIndex, itemWidth, itemHeight);
            this.minuteWheel.setVisibleItems(3);
            this.minuteWheel.setViewAdapter(minuteAdapter);
            this.minuteWheel.setCurrentItem(firstIndex);
        } else {
            minuteAdapter = new WheelTextAdapter(context, minuteItems, Integer.parseInt(selectedMinute) / 5, itemWidth, itemHeight);
            this.minuteWheel.setVisibleItems(3);
            this.minuteWheel.setViewAdapter(minuteAdapter);
            this.minuteWheel.setCurrentItem(Integer.parseInt(selectedMinute) / 5);
        }
    }

    /**
     * On a first day that is today the list begins at currentHour, so an hour h sits at index
     * h - currentHour.
     * For example, at current hour 14 a selected hour of 16 is at index 2. A selected hour at or
     * before currentHour snaps to index 0.
     */
    private void updateHourWheelForNow() {
        buildHourItems(maxHour);
        // When the wheel snaps to index 0, selectedHour itself is left as it was; only the wheel
        // position changes.
        if (currentHour >= Integer.parseInt(selectedHour)) {
            hourAdapter = new WheelTextAdapter(context, hourItems, 0, itemWidth, itemHeight);
            this.hourWheel.setVisibleItems(3);
            this.hourWheel.setViewAdapter(hourAdapter);
            this.hourWheel.setCurrentItem(0);
        } else {
            hourAdapter = new WheelTextAdapter(context, hourItems, Integer.parseInt(selectedHour) - currentHour, itemWidth, itemHeight);
            this.hourWheel.setVisibleItems(3);
            this.hourWheel.setViewAdapter(hourAdapter);
            this.hourWheel.setCurrentItem(Integer.parseInt(selectedHour) - currentHour);
        }
    }

    /**
     * A new formatter is built on each call, so the pattern can differ per call.
     */
    private String formatDate(String fmt, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(fmt);

        return format.format(date);
    }

    /**
     * Seeds the selection with today's date and the current hour and minute. selectedDateIndex is
     * passed through unchanged, so it keeps its value, which is 0 unless set earlier.
     */
    public void init() {
        Calendar calendar = Calendar.getInstance();

        setDateTime(selectedDateIndex, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), getCurrentHour(),
                getCurrentMinute());


    }

    /**
     * Appends one label per day to dateItems. For example, with futureMode and monthOffset 0, the
     * list starts today and runs about three months ahead. Without futureMode, the first entry is
     * ten years back and the list ends near monthOffset months ago.
     */
    public void updateWindowSize() {
        Calendar startCal = Calendar.getInstance();
        //起始日期向前偏移 monthOffset 个月
        startCal.add(Calendar.MONTH, -monthOffset);

        Calendar endCal = Calendar.getInstance();

        if (futureMode) {
            //三个月之后
            endCal.add(Calendar.MONTH, 3);
        } else {
            //10年前
            endCal.add(Calendar.YEAR, -10);
        }

        Date startDate = startCal.getTime();
        Date endDate = endCal.getTime();
        // set(year, month, day) leaves the time-of-day fields alone, so every listed day carries
        // the same clock time as when the range was computed.
        startCal.set(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH),
                startCal.get(Calendar.DAY_OF_MONTH));
        endCal.set(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH),
                endCal.get(Calendar.DAY_OF_MONTH));

        boolean horizontal = startCal.get(Calendar.YEAR) == endCal
                .get(Calendar.YEAR);
        if (horizontal) {
            startYear = startCal.get(Calendar.YEAR);
            endYear = startCal.get(Calendar.YEAR);
        } else {
            startYear = startCal.get(Calendar.YEAR);
            endYear = startCal.get(Calendar.YEAR) + 1;
        }

        if (futureMode) {
            // Each pass formats the current day, steps one day forward, and re-tests against the
            // end.
            while (startDate.before(endDate)) {
                Date tempDate = startCal.getTime();
                dateItems.add(formatDate("yyyy年MM月dd日", tempDate));
                startCal.add(Calendar.DAY_OF_MONTH, 1);
                startDate = startCal.getTime();
            }
        } else {
            // In the past mode the roles swap: endCal holds the earlier bound and walks forward
            // toward startDate.
            while (endDate.before(startDate)) {
                Date tempDate = endCal.getTime();
                dateItems.add(formatDate("yyyy年MM月dd日", tempDate));
                endCal.add(Calendar.DAY_OF_MONTH, 1);
                endDate = endCal.getTime();
            }
        }

    }

    /**
     * Keeps only hours from currentHour up to maxHour - 1. For example, at 14 the list is "14" to
     * "23" (10 items), and at 7 it is "07" to "23".
     */
    public void buildHourItems(int maxHour) {
        hourItems.clear();

        for (int i = 0; i < maxHour; i++) {

            if (i < 10) {

                // Single-digit hours survive only when the current hour is itself below 10;
                // otherwise all of them are in the past.
                if (currentHour < 10) {

                    if (i >= currentHour) {
                        hourItems.add("0" + i + context.getString(R.string.dianstr));
                    }
                }
            } else {
                if (i >= currentHour) {
                    hourItems.add(i + context.getString(R.string.dianstr));
                }
            }

        }
    }

    /**
     * Builds the same twelve five-minute labels as updateMinuteWheel, with no trimming; the
     * now-aware caller only moves the position.
     */
    public void buildMinuteItems(int maxMinute) {
        minuteItems.clear();

        for (int i = 0; i < maxMinute; i++) {

            //分钟只取5的倍数
            if (i % 5 == 0) {
                if (i <= 5) {
                    minuteItems.add("0" + i + context.getString(R.string.fenstr));
                } else {
                    minuteItems.add(i + context.getString(R.string.fenstr));
                }
            }
        }
    }

    /**
     * Past hours and minutes are left off only on the first listed day, and only when that day is
     * today: a list that starts on an earlier day offers past times, today's included.
     */
    private boolean isTodayIndex(int index) {
        if (index != 0) {
            return false;
        }
        // Recomputes the first listed day the same way onClick does. In the past mode it is ten
        // years back, so the year never matches and the result is false. In futureMode, it is true
        // for monthOffset 0.
        Calendar c = Calendar.getInstance();
        if (futureMode) {
            c.add(Calendar.MONTH, -monthOffset);
        } else {
            c.add(Calendar.YEAR, -10);
        }
        Calendar now = Calendar.getInstance();
        return c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Taps on the outer layout dismiss the dialog. Taps on the inner panel are consumed so they do
     * not close it.
     */
    @Override
    public void onClick(View v) {

        if (v == sureButton) {
            if (listener != null) {


                // Rebuilds the chosen day as the range's first day plus selectedDateIndex days.
                // For example, index 3 is three days after the first listed day.
                Calendar c = Calendar.getInstance();
                if (futureMode) {
                    c.add(Calendar.MONTH, -monthOffset);
                    c.add(Calendar.DATE, selectedDateIndex);

                } else {
                    c.add(Calendar.YEAR, -10);
                    c.add(Calendar.DATE, selectedDateIndex);
                }

                // Month and day are not zero-padded. Hour and minute are added exactly as the
                // strings are held.
                String timeStr = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " " + selectedHour + ":" + selectedMinute;
                try {
                    // If parsing throws, the stack trace is printed, the listener is skipped, and
                    // the dialog is still dismissed below.
                    dateFormat.parse(timeStr);

                    listener.onTimeSelected(selectedDateIndex, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), selectedHour, selectedMinute);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v == cancelButton) {
            dismiss();

        } else if (v == dialogChild) {
            // Returning here is what keeps taps inside the panel from reaching dismiss.
            return;
        } else {
            dismiss();
        }

        // Every branch except the inner-panel one reaches this, so confirm closes the dialog
        // whether or not a listener is set.
        dismiss();
    }

    public void setListener(DateTimePickerDialog.OnDateTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only mode 1 has an effect: bottom layout, bottom animation and bottom gravity. Any other
     * value keeps the centred layout.
     */
    public void applyWindowStyle(int mode) {

        if (mode == 1) {
            setContentLayout(R.layout.car_easy_rent_dialog_picker_bottom);
            setWindowAnimation(R.style.AnimationBottomDialog);
            setWindowGravity(Gravity.BOTTOM);
        }
    }

    /**
     * The cast needs an Activity context; any other Context type throws ClassCastException here.
     */
    @Override
    protected int getContentWidth() {
        // dialog spans the full screen width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Enlarges to 16sp every held item view whose text equals the given label and shrinks the rest
     * to 11sp. The text must not be null, since equals is called on it.
     */
    public void highlightSelected(String currentText,
                                  WheelTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        final int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            String currentTextStr = textView.getText().toString();
            if (currentText.equals(currentTextStr)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);

            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            }
        }
    }

    public int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public void setDateTime(int indexInSelectedDate, int year, int month,
                            int dayOfMonth, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, dayOfMonth);
        // Zero-based day of year. For example, the 60th day gives 59. In the first five months the
        // previous year's length is added, so 59 becomes 424 after a 365-day year.
        dayOfYearIndex = calendar.get(Calendar.DAY_OF_YEAR) - 1;
        if (month < 6) {
            startYear = year - 1;
            endYear = year;
            dayOfYearIndex += getDaysInYear(startYear);
        } else {
            startYear = year;
            endYear = year + 1;
        }
        selectedDateIndex = indexInSelectedDate;
        selectedHour = "" + hour;
        //将初始的分钟数字定位到5的倍数；
        if (minute % 5 == 0) {
            selectedMinute = "" + minute;
        } else {
            selectedMinute = (minute / 5 + 1) * 5 + "";
            // Minutes 56 to 59 round up to 60, which has no label, so they are capped at the last
            // label, 55.
            if (Integer.parseInt(selectedMinute) > 55) {
                selectedMinute = "55";
            }
        }
        initialized = true;
        hourValue = hour;
        minuteValue = minute;
        // Both are exclusive loop bounds: hours run 0 to 23 and minutes 0 to 59.
        this.maxHour = 24;
        this.maxMinute = 60;
        LogUtils.logInfo("");
    }

    /**
     * Returns 366 for a year divisible by 4 but not by 100, and 365 for every other year.
     */
    public int getDaysInYear(int year) {
        if ((year % 4) == 0 && ((year % 100) != 0)) {
            return 365 + 1;
        } else {
            return 365;
        }
    }

    /**
     * Adapter that shows strings from a list through the item layout, writing each label into the
     * tempValue text view.
     */
    private class WheelTextAdapter extends AbstractWheelAdapter {

        // Items
        ArrayList<String> items;

        /**
         * Constructor
         */
        protected WheelTextAdapter(Context context, ArrayList<String> items,
                                   int currentItem, int itemWidth, int itemHeight) {
            super(context, R.layout.car_easy_rent_item_birth_year,
                    0, currentItem, itemWidth, itemHeight);

            // Keeps the caller's list itself, so later clears and refills of that list show
            // through this adapter.
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView,
                                ViewGroup parent) {

            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {

            // Concatenation makes the result a String, which is why the listeners can cast
            // getItemText results to String.
            return "" + items.get(index);
        }

        @Override
        protected void notifyDataChangedEvent() {
            super.notifyDataChangedEvent();
        }
    }
}
