/*
 * Shows a dialog with three wheels (date, hour, minute) for picking a date and time, and passes
 * the choice to an OnDateSelectedListener once it passes validation. onCreate builds the wheels.
 * init or setInitialDate seeds the selected hour and a minute rounded up to a 5-minute step.
 * updateWindowSize fills the date list, either forward from today (seven days or three months) or
 * from ten years back up to now. When the date wheel is on index 0, the hour list drops past hours
 * and the minute selection may reset; otherwise full lists are shown. The wheel listeners write
 * the selected index and hour and minute strings, and the confirm click reads them to rebuild the
 * date and check it against minTime and timeLimitMinutes.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view;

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

public class DateTimePickerDialog extends ContentDialog implements View.OnClickListener {
    /**
     * Picks the rule isValidTime applies: 4320, 100 and 1000 have their own branches, and any
     * other value requires the choice to be at least that many minutes after now; 30 also chooses
     * which message is shown.
     */
    public int timeLimitMinutes = 30;
    private View dialogView;//整个的Dialog
    private View dialogChild;//Dialog中布局的上半部分
    private ViewGroup pickerContainer;//WheelView的容器通过这个容器来添加WheelView
    private WheelView dateWheel;//日期
    private WheelView hourWheel;//小时
    private WheelView minuteWheel;//分钟
    private TextView titleView;//标题
    private TextView sureButton;//确定按钮
    private TextView cancelButton;//取消按钮

    private WheelItemAdapter dateAdapter;
    private WheelItemAdapter hourAdapter;
    private WheelItemAdapter minuteAdapter;

    /**
     * Set to 24 and 60 by setInitialDate and zero before that, so the fill methods produce empty
     * lists until it has run.
     */
    private int maxHours;
    private int maxMinutes;

    /**
     * updateWindowSize appends to this list without clearing it, so each call adds another run of
     * dates.
     */
    private ArrayList<String> dateItems = new ArrayList<>();
    private ArrayList<String> hourItems = new ArrayList<>();
    private ArrayList<String> minuteItems = new ArrayList<>();

    private int initialDateIndex = 0;
    private int initialHour = 0;
    private int initialMinute = 0;


    /**
     * Clock snapshot taken once in initViews and used for the today filtering; it is not refreshed
     * while the wheels move.
     */
    private int currentHour = 0;
    private int currentMinute = 0;

    /**
     * Placeholders that initViews replaces with 48dp converted to pixels.
     */
    private int itemWidth = 20;
    private int itemHeight = 15;
    private boolean initialized = false;

    /**
     * Offset in days from the first date item; the hour and minute are numeric strings with the
     * unit suffix removed, and parseInt is called on them in many places.
     */
    private int selectedDateIndex = 0;
    private String selectedHour;
    private String selectedMinute;

    private int startYear;
    private int endYear;

    /**
     * Shared pattern for parsing the confirm string, minTime and the isValidTime thresholds;
     * seconds are dropped, so all comparisons work to the minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private DateTimePickerDialog.OnDateSelectedListener listener;
    private String titleText = "结束用车时间";
    /**
     * Only read when forward is true; it shortens the date list to seven days instead of three
     * months.
     */
    private boolean shortRange = false;
    private Context pickerContext;
    //为true时可选今天之后的日期，否则为之前十年的日期
    private boolean forward;
    //最小时间
    private String minTime;

    /**
     * Keeps minTime, which onClick parses to reject choices at or before it; shortRange stays
     * false.
     */
    public DateTimePickerDialog(Context context, boolean forward, String minTime) {
        super(context, R.layout.car_easy_rent_dialog_picker_center);
        pickerContext = context;
        this.forward = forward;
        this.minTime = minTime;
    }

    /**
     * Leaves minTime unset.
     */
    public DateTimePickerDialog(Context context, boolean forward, boolean shortRange) {
        super(context, R.layout.car_easy_rent_dialog_picker_center);
        pickerContext = context;
        this.forward = forward;
        this.shortRange = shortRange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that findViewById can see the content layout.
        initViews();
    }

    private void initViews() {

        itemWidth = DensityUtils.dpToPx(pickerContext, 48);
        itemHeight = DensityUtils.dpToPx(pickerContext, 48);

        pickerContainer = (ViewGroup) findViewById(R.id.ly_dialog_picker);
        // One LayoutParams object with weight 1 is shared by all three wheels, so they split the
        // container width equally.
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        wheelParams.gravity = Gravity.CENTER_VERTICAL;
        dateWheel = new WheelView(pickerContext);
        dateWheel.setLayoutParams(wheelParams);
        pickerContainer.addView(dateWheel);
        hourWheel = new WheelView(pickerContext);
        hourWheel.setLayoutParams(wheelParams);
        pickerContainer.addView(hourWheel);
        minuteWheel = new WheelView(pickerContext);
        minuteWheel.setLayoutParams(wheelParams);
        pickerContainer.addView(minuteWheel);

        dialogView = findViewById(R.id.ly_dialog);
        dialogChild = findViewById(R.id.ly_dialog_child);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        sureButton = (TextView) findViewById(R.id.btn_dialog_sure);
        cancelButton = (TextView) findViewById(R.id.btn_dialog_cancel);
        // The cancel button is relabelled as a previous-step action, but tapping it still only
        // dismisses.
        cancelButton.setText(pickerContext.getResources().getString(R.string.previous_step));
        cancelButton.setTextColor(pickerContext.getResources().getColor(R.color.c1));
        titleView.setText( titleText);

        // Taps on the outer view fall through to dismiss in onClick; taps on dialogChild are
        // ignored there, so the panel itself does not close the dialog.
        dialogView.setOnClickListener(this);
        dialogChild.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        if(cancelButton!=null)
            cancelButton.setOnClickListener(this);

        // A caller that has already called setInitialDate keeps its values; otherwise init seeds
        // from the current date and time.
        if (!initialized) {
            init();
        }

        currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//24小时制
        currentMinute = Calendar.getInstance().get(Calendar.MINUTE);

        // Must run before the date adapter is built, because it fills dateItems.
        updateWindowSize();

        // initialDateIndex comes from setInitialDate's day-of-year arithmetic; the adapter and the
        // current item are replaced a few lines later using selectedDateIndex.
        dateAdapter = new WheelItemAdapter(pickerContext, dateItems, initialDateIndex, itemWidth, itemHeight);
        dateWheel.setVisibleItems(3);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCurrentItem(initialDateIndex);
        // Index 0 is today. Example: at 14:07 with selectedHour "14", the hour wheel starts at 14
        // and the minute wheel goes through the today check.
        if(selectedDateIndex == 0){
            updateHourWheelToday();
            if(currentHour == Integer.parseInt(selectedHour)){
                updateMinuteWheelToday();
            }else{
                updateMinuteWheel();
            }
        }else{
            updateHourWheel();
            updateMinuteWheel();
        }

        // Rebuilding with selectedDateIndex as the current item lands the wheel on the selected
        // date.
        dateAdapter = new WheelItemAdapter(pickerContext, dateItems, selectedDateIndex, itemWidth, itemHeight);
        dateWheel.setVisibleItems(3);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCurrentItem(selectedDateIndex);

        dateWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The text is read from the old adapter before the adapter is replaced, so the
                // highlight uses what the user scrolled to.
                String currentText = (String) dateAdapter.getItemText(wheel.getCurrentItem());

                selectedDateIndex = wheel.getCurrentItem();
                highlightSelected(currentText,dateAdapter);
                Log.d("","selectDate: "+selectedDateIndex);
                // Each date change builds a new adapter, which resets item sizes before the hour
                // and minute wheels are refilled.
                dateAdapter = new WheelItemAdapter(pickerContext, dateItems, selectedDateIndex, itemWidth, itemHeight);
                dateWheel.setVisibleItems(3);
                dateWheel.setViewAdapter(dateAdapter);
                dateWheel.setCurrentItem(selectedDateIndex);
                if(selectedDateIndex == 0){
                    //如果是第0个 日期
                    updateHourWheelToday();//如果是当天 更新小时列表
                    // selectedHour still holds the hour chosen earlier, and it decides whether the
                    // minute wheel needs the today check.
                    if(currentHour == Integer.parseInt(selectedHour)){
                        //如果是本小时 更新分钟
                        updateMinuteWheelToday();
                    }else{
                        //如果不是本小时 更新全部分钟
                        updateMinuteWheel();
                    }
                }else{
                    updateHourWheel();
                    updateMinuteWheel();
                }
            }
        });
        dateWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) dateAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, dateAdapter );
            }
        });

        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // Items look like "09" plus the dianstr suffix; once the suffix is stripped, "09"
                // parses as 9.
                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, hourAdapter );

                if(currentText!=null){
                    currentText = currentText.replace(pickerContext.getString(R.string.dianstr),"");
                }

                selectedHour = currentText;
                // The minute check uses the stored currentHour, so a selection made later still
                // compares against the hour when the dialog opened.
                if(selectedDateIndex == 0 && currentHour == Integer.parseInt(selectedHour)){
                    //选的是当天当前小时，更新分钟列表
                    updateMinuteWheelToday();
                }else{
                    updateMinuteWheel();
                }
            }
        });
        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, hourAdapter );
            }
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, minuteAdapter );
                if(currentText!=null){
                    // Stripping fenstr leaves a two-digit string such as "05", which stays
                    // parseable by the update methods.
                    currentText = currentText.replace(pickerContext.getString(R.string.fenstr),"");
                }
                selectedMinute=currentText;
            }
        });
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, minuteAdapter );
            }
        });
    }

    /**
     * 填充全部分钟（每5分钟一项），并选中已选的分钟
     */
    private void updateMinuteWheel(){

        minuteItems.clear();
        // Walks 0..59 and keeps multiples of 5, giving 12 items; 0 and 5 get a leading zero ("00",
        // "05") and 10 and above do not.
        for (int index = 0; index < maxMinutes; index++) {
            if (index % 5 == 0) {
                if(index<=5){
                    minuteItems.add("0" + index + pickerContext.getString(R.string.fenstr));
                }else {
                    minuteItems.add(index + pickerContext.getString(R.string.fenstr));
                }
            }
        }
        // Divides the minute by 5 to get the item index, e.g. "35" gives 7.
        minuteAdapter = new WheelItemAdapter(pickerContext, minuteItems, Integer.parseInt(selectedMinute)/5, itemWidth, itemHeight);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(Integer.parseInt(selectedMinute)/5);
    }


    /**
     * 填充全部小时，并选中已选的小时
     */
    private void  updateHourWheel(){

        hourItems.clear();
        // Builds 24 items in which the index equals the hour, so selectedHour can be used directly
        // as the wheel index.
        for (int index=0; index < maxHours; index++) {
            if(index<10){
                hourItems.add("0"+index + pickerContext.getString(R.string.dianstr));
            }else{
                hourItems.add(index + pickerContext.getString(R.string.dianstr));
            }
        }
        hourAdapter = new WheelItemAdapter(pickerContext, hourItems, Integer.parseInt(selectedHour), itemWidth, itemHeight);
        hourWheel.setVisibleItems(3);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(Integer.parseInt(selectedHour));
    }

    /**
     * 当天当前小时：当前分钟已超过所选分钟时选中第一项
     */
    private void updateMinuteWheelToday(){
        // Fills the same full 12-item list as updateMinuteWheel; only the choice of selected item
        // differs.
        fillMinuteItems(maxMinutes);

        // Example: at 14:42, a stored "45" stays at index 9, but "40" is earlier than now and the
        // wheel jumps to index 0.
        if(currentMinute>Integer.parseInt(selectedMinute)){
            minuteAdapter = new WheelItemAdapter(pickerContext, minuteItems, 0, itemWidth, itemHeight);
            minuteWheel.setVisibleItems(3);
            minuteWheel.setViewAdapter(minuteAdapter);

            minuteWheel.setCurrentItem(0);
        }else{
            minuteAdapter = new WheelItemAdapter(pickerContext, minuteItems, Integer.parseInt(selectedMinute)/5, itemWidth, itemHeight);
            minuteWheel.setVisibleItems(3);
            minuteWheel.setViewAdapter(minuteAdapter);

            minuteWheel.setCurrentItem(Integer.parseInt(selectedMinute)/5);
        }
    }
    /**
     * 当天：只列出当前小时及之后的小时
     */
    private void  updateHourWheelToday(){
        // Today's list starts at currentHour, so a wheel index is the hour minus currentHour.
        fillHourItems(maxHours);
        //如果 10:05 选10 之类的
        if(currentHour>=Integer.parseInt(selectedHour)){
            hourAdapter = new WheelItemAdapter(pickerContext, hourItems, 0, itemWidth, itemHeight);
            hourWheel.setVisibleItems(3);
            hourWheel.setViewAdapter(hourAdapter);

            hourWheel.setCurrentItem(0);
        }else{
            // Example: currentHour 14 and selectedHour "17" give index 3, which is "17" in the
            // filtered list.
            hourAdapter = new WheelItemAdapter(pickerContext, hourItems, (Integer.parseInt(selectedHour)-currentHour), itemWidth, itemHeight);
            hourWheel.setVisibleItems(3);
            hourWheel.setViewAdapter(hourAdapter);
            hourWheel.setCurrentItem(Integer.parseInt(selectedHour)-currentHour);
        }
    }

    private String formatDate(String format, Date date) {
        // Builds a new formatter on each call using the given pattern.
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 初始化
     */
    public void init() {
        // Seeds from today's date, the current hour and minute, and the current selectedDateIndex,
        // which is 0 unless it was set earlier.
        Calendar c = Calendar.getInstance();
        setInitialDate(selectedDateIndex, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), getCurrentHour(), getCurrentMinute());
    }

    public void updateWindowSize() {
        Calendar c = Calendar.getInstance();
        Calendar car = Calendar.getInstance();
        // The end point is now plus seven days or three months when forward; otherwise car moves
        // ten years back and the present becomes the end.
        if (forward) {
            if(shortRange) {
                car.add(Calendar.DAY_OF_MONTH, 7);
            }
            else {
                car.add(Calendar.MONTH, 3);
            }
        }else{
            car.add(Calendar.YEAR,-10);
        }
        Date now = c.getTime();
        Date time = car.getTime();

        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        car.set(car.get(Calendar.YEAR), car.get(Calendar.MONTH), car.get(Calendar.DAY_OF_MONTH));
        // endYear is one past startYear when the two ends of the window fall in different calendar
        // years.
        boolean isSameYear = c.get(Calendar.YEAR) == car.get(Calendar.YEAR);
        if (isSameYear) {
            startYear = c.get(Calendar.YEAR);
            endYear = c.get(Calendar.YEAR);
        } else {
            startYear = c.get(Calendar.YEAR);
            endYear = c.get(Calendar.YEAR) + 1;
        }

        if (forward) {
            //从今天起之后的日期
            while (now.before(time)) {
                Date temp = c.getTime();
                dateItems.add(formatDate("", temp));
                c.add(Calendar.DAY_OF_MONTH, 1);
                now = c.getTime();
            }
        } else {
            //申请用车时间 是之前10年
            while (time.before(now)) {
                Date temp = car.getTime();
                dateItems.add(formatDate("", temp));
                car.add(Calendar.DAY_OF_MONTH, 1);
                time = car.getTime();
            }

        }
    }


    /**
     * 填充当天可选的小时（不含已过去的小时）
     */
    public void fillHourItems(int max) {
        hourItems.clear();
        // Keeps hours from currentHour onward; below 10, an hour is added only when currentHour is
        // also below 10. Example: currentHour 14 gives 14..23; currentHour 8 gives 08..23.
        for (int index = 0; index < max; index++) {
            //过滤掉以前的时间
            if(index<10){
                if(currentHour<10 && index>=currentHour){
                    hourItems.add("0"+index + pickerContext.getString(R.string.dianstr));
                }
            }else if(index>=currentHour){
                hourItems.add(index + pickerContext.getString(R.string.dianstr));
            }
        }
    }


    public void fillMinuteItems(int max) {
        minuteItems.clear();
        // Produces the same 12 five-minute items as updateMinuteWheel.
        for (int index = 0; index < max; index++) {

            if (index % 5 == 0) {
                if(index<=5){
                    minuteItems.add("0" + index + pickerContext.getString(R.string.fenstr));
                }else {
                    minuteItems.add(index + pickerContext.getString(R.string.fenstr));
                }
            }
        }
    }
    //判断申请时间 要大于 现在时间 30分钟
    private boolean isValidTime(Date selectTime) {
        Date now = Calendar.getInstance().getTime();
        // Adds the limit to now, then formats and parses to drop seconds. Example with 30: at
        // 14:07:40 the threshold is 14:37, so 14:35 fails and 14:40 passes.
        String before20Minute = dateFormat.format(now.getTime()+timeLimitMinutes*60*1000);
        try {
            Date now20Minute = dateFormat.parse(before20Minute);
            // 4320 minutes is three days. before2day is the threshold minus three days, i.e. now
            // to the minute, so the choice must fall between now and now plus three days, with
            // both ends allowed.
            if(timeLimitMinutes==4320){
                String before2day = dateFormat.format(now20Minute.getTime()-timeLimitMinutes*60*1000);
                Date before2dayt = dateFormat.parse(before2day);
                if (before2dayt.after(selectTime)) {
                    //开始时间限制 三天
                    CommonUtils.showMessage(context, context.getString(R.string.alertmsg1));
                    return false;
                }else if(!now20Minute.after(selectTime) && !now20Minute.equals(selectTime)){
                    //结束时间限制
                    CommonUtils.showMessage(context, context.getString(R.string.alertmsg3));
                    return false;
                }
            }else if(timeLimitMinutes==100){
                if(!now.after(selectTime)){
                    CommonUtils.showMessage(context, context.getString(R.string.alertmsg4));
                    return false;
                }
            }else if(timeLimitMinutes == 1000){
               //不校验

            }else {
                // Default branch: a choice earlier than the threshold fails; exactly equal passes.
                if (now20Minute.after(selectTime)) {
                    if(timeLimitMinutes==30) {
                        CommonUtils.showMessage(context, context.getString(R.string.alertmsg));
                    }else{
                        CommonUtils.showMessage(context, context.getString(R.string.alertmsg1));
                    }
                    return false;
                }
            }
        } catch (ParseException e) {
            // A parse failure falls through to return true.
            e.printStackTrace();
        }
        return true;
    }


    public TextView getCancelButton() {
        return cancelButton;
    }

    @Override
    public void onClick(View v) {
        if (v == sureButton) {
            // Confirm does nothing but dismiss when no listener is set.
            if (listener != null) {
                Calendar c = Calendar.getInstance();
                // Rebuilds the calendar date with the same base as updateWindowSize: today plus
                // the index, or ten years back plus the index.
                if(forward) {
                    c.add(Calendar.DAY_OF_MONTH, selectedDateIndex);
                }else{
                    c.add(Calendar.YEAR, -10);
                    c.add(Calendar.DAY_OF_MONTH, selectedDateIndex);
                }
                // Month, day and an hour from setInitialDate are not zero-padded (e.g. "-3-5
                // 9:05"); the numeric fields of the pattern still parse them.
                String dateTime = c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.DATE)+" "+selectedHour+":"+selectedMinute;
                try {
                    // The choice must be strictly after minTime; otherwise a message is shown and
                    // the early return keeps the dialog open.
                    if(dateFormat.parse(dateTime).after(dateFormat.parse(minTime))) {
                        if (isValidTime(dateFormat.parse(dateTime))) {
                            // The listener receives a 1-based month and the hour and minute as the
                            // stored strings.
                            listener.onDateSelected(selectedDateIndex, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), selectedHour, selectedMinute);
                        }
                    }else {
                        CommonUtils.showMessage(context, context.getString(R.string.timeselecterror));
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else if (v == cancelButton) {
            dismiss();
        } else if (v == dialogChild) {
            //点击内容区域不关闭
            return;
        } else {
            dismiss();
        }
        // Reached after confirm whether or not validation passed, and after cancel or a tap on the
        // outer view, so those paths close the dialog.
        dismiss();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 修改风格
     */
    public void setDialogStyle(int style) {
        // Only style 1 has an effect: it swaps to the bottom layout, sets the bottom animation and
        // anchors the window to the bottom.
        if (style == 1) {
            setContentLayout(R.layout.car_easy_rent_dialog_picker_bottom);
            setWindowAnimation(R.style.AnimationBottomDialog);
            setWindowGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected int getContentWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


    public void highlightSelected(String selected, WheelItemAdapter adapter) {
        // Compares whole item texts, suffix included, against the selected text, and only covers
        // item views the adapter has already created.
        ArrayList<View> viewList = adapter.getItemViews();
        int count = viewList.size();
        for (int i = 0; i < count; i++) {
            TextView view = (TextView) viewList.get(i);
            String text = view.getText().toString();
            if (selected.equals(text)) {
                // The selected item is drawn at 16sp and every other item at 11sp.
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
        }
    }
    public int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//24小时制
    }

    public int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public void setInitialDate(int index, int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        // Zero-based day of year; for months before 6 the previous year's length is added.
        // Example: March 1 in a non-leap year gives 59, plus 365 for the year before.
        initialDateIndex = c.get(Calendar.DAY_OF_YEAR) - 1;
        if (month < 6) {
            startYear = year - 1;
            endYear = year;
            initialDateIndex += daysInYear(startYear);
        } else {
            startYear = year;
            endYear = year + 1;
        }
        selectedDateIndex = index;
        selectedHour = hour + "";
        //分钟按5分钟一档，不是5的倍数时向上取整
        if(minute%5==0){
            selectedMinute = minute + "";
        }else{
            selectedMinute = ((minute/5)+1)*5+"";
            if(Integer.parseInt(selectedMinute)>55){
                //选55
                selectedMinute = 55+"";
            }
        }
        initialized = true;
        initialHour = hour;
        initialMinute = minute;

        // Setting these here is what lets the fill methods produce items.
        maxHours = 24;//一天24小时
        maxMinutes = 60;//一小时60分钟
    }


    public int daysInYear(int year) {
        // Returns 366 only for years divisible by 4 and not by 100; every other year gets 365.
        if (year % 4 == 0 && year % 100 != 0) {
            return 366;
        } else {
            return 365;
        }
    }


    /**
     * 选择了日期回调
     */
    public interface OnDateSelectedListener {
        /**
         * offset is the date wheel index; month is 1-based; hour and minute are the stored strings
         * and may or may not carry a leading zero.
         */
        void onDateSelected(int offset, int year, int month, int day, String hour, String minute);
    }


    /**
     * 滚轮列表的适配器
     */
    private class WheelItemAdapter extends AbstractWheelAdapter {

        ArrayList<String> items;

        /**
         * Keeps a reference to the dialog's own list, so changes made by the fill methods show up
         * in the adapter's count and texts; current is passed to the base class as the selected
         * index.
         */
        protected WheelItemAdapter(Context context, ArrayList<String> items, int current, int width, int height) {
            super(context, R.layout.car_easy_rent_item_birth_year, 0, current, width, height);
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
            // Concatenating with "" returns the stored item as a new String.
            return "" + items.get(index);
        }

        @Override
        protected void notifyDataChangedEvent() {
            super.notifyDataChangedEvent();
        }

    }


}
