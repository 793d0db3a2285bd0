/*
 * A full-screen filter popup where the user picks a date range, either by choosing start and end
 * dates by hand or through week, month and three-month presets, and hands the result to a
 * FilterListener. showWithFilter first loads an earlier FilterData through applyFilter into the
 * fields and views, then drops the window below an anchor view. A preset sets timeFilterEnabled
 * and fills a range ending today, while a manual date pick clears the preset. Confirm checks
 * manual dates, writes the fields back into the same FilterData object that was applied (or a new
 * one), reports null when it is empty, and dismisses. Cancel restores the defaults given to the
 * second constructor.
 */
package com.obvoto.careasy.keycabinet.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.adapter.FilterTypeAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.keycabinet.R;

import java.util.Calendar;

/**
 * the filter popup window.
 */
public class FilterPopupWindow extends PopupWindow implements View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * filter data
     */
    private String startTime;
    private String endTime;
    /**
     * Holds "0" for week, "1" for month, "2" for three months, or "" when no preset is in effect;
     * applyFilter's switch relies on the same codes.
     */
    private String timeType;
    private FilterType filterType;

    /**
     * context
     */
    private Context context;


    /**
     * view
     */
    private TextView startTimeView;
    private TextView endTimeView;
    private RadioGroup timeRadioGroup;
    private RadioButton weekRadio;
    private RadioButton monthRadio;
    private RadioButton threeMonthRadio;
    private RecyclerView filterTypeRecycler;
    private Button cancelButton;
    private Button confirmButton;
    private TextView typeTextView;
    private ConstraintLayout filterTypeLayout;

    /**
     * adapter
     */
    private FilterTypeAdapter filterTypeAdapter;

    private FilterListener listener;

    /**
     * 单号数据，筛选的信息存储
     */
    private FilterData filterData;

    /**
     * True only while a preset radio is in effect; confirmFilter uses it to skip the start/end
     * pairing check and to decide which time type string it writes.
     */
    private boolean timeFilterEnabled = false;

    /**
     * Replaced with the current time by each preset; its hour and minute, and its date when
     * nothing is picked yet, seed the picker.
     */
    Calendar calendar;
    /**
     * All three at zero means no date has been picked; showDatePicker and its callback branch on
     * this. The month is 1-based once set.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;
    /**
     * The picker spans thirty years either side of the year the window was built; pickerIndex is
     * the year minus minYear, so 30 means the current year.
     */
    private int minYear;
    private int maxYear;
    private int pickerIndex = 0;

    /**
     * When true, the start date must be strictly before the end date; when false, equal dates
     * pass.
     */
    private boolean strictCheck = false;

    public void setStrictCheck(boolean strictCheck){
        this.strictCheck = strictCheck;
    }

    public FilterPopupWindow(Context context){
        super(context);
        this.context = context;
        calendar = Calendar.getInstance();
        minYear = calendar.get(Calendar.YEAR) - 30;
        maxYear = calendar.get(Calendar.YEAR) + 30;
        pickerIndex = 30;
        View view = LayoutInflater.from(context).inflate(R.layout.keycabinet_filter_window, null,
                false);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupWindowAnimation);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the content or the back key dismiss the window.
        setBackgroundDrawable(new ColorDrawable(this.context.getResources()
                .getColor(R.color.float_transparent)));
        setFocusable(true);
        setOutsideTouchable(true);
        bindViews(view);
    }

    /**
     * Used by resetFilter for both the text and the fields; they stay null when the one-argument
     * constructor is used.
     */
    protected String defaultStartTime;
    protected String defaultEndTime;

    public FilterPopupWindow(Context context, String startTime, String endTime){
        this(context);
        this.defaultStartTime = startTime;
        this.defaultEndTime = endTime;
    }

    public void setFilterListener(FilterListener listener){
        this.listener = listener;
    }

    /**
     * bind the views.
     * @param rootView root view
     */
    private void bindViews(View rootView){
        startTimeView = rootView.findViewById(R.id.filter_time_start_tv);
        endTimeView = rootView.findViewById(R.id.filter_time_end_tv);
        timeRadioGroup = rootView.findViewById(R.id.filter_time_rg);
        weekRadio = rootView.findViewById(R.id.week_rb);
        monthRadio = rootView.findViewById(R.id.month_rb);
        threeMonthRadio = rootView.findViewById(R.id.three_month_rb);
        typeTextView = rootView.findViewById(R.id.type_tv);
        filterTypeRecycler = rootView.findViewById(R.id.filter_type_recycler);
        filterTypeLayout = rootView.findViewById(R.id.filter_type_layout);
        cancelButton = rootView.findViewById(R.id.cancle_btn);
        confirmButton = rootView.findViewById(R.id.confirm_btn);
        FrameLayout blankView = rootView.findViewById(R.id.blank_view);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        timeRadioGroup.setOnCheckedChangeListener(this);
        blankView.setOnClickListener(this);

        // The type section starts hidden, so only the date controls are visible.
        filterTypeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.filter_time_start_tv){
            //show the start time picker
            showDatePicker(true);
        }else if(id == R.id.filter_time_end_tv){
            //show end time picker
            showDatePicker(false);
        }else if(id == R.id.cancle_btn){
            //cancel the clicked.
            resetFilter();
        }else if(id == R.id.confirm_btn){
            //confirm the filter conditions.
            confirmFilter();
        }else if (id == R.id.blank_view){
            // Leaves without reporting anything; picks made so far stay in the fields until the
            // next applyFilter overwrites or resets them.
            onBlankClick(v);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.week_rb){
            // Skips the callback when the button for this id is not actually checked, so no range
            // is applied for it.
            if(!weekRadio.isChecked()){
                return;
            }
            timeFilterEnabled = true;
            timeType = "0";
            applyWeekRange();
        }else if(checkedId == R.id.month_rb){
            if(!monthRadio.isChecked()){
                return;
            }
            timeFilterEnabled = true;
            timeType = "1";
            applyMonthRange();
        }else if(checkedId == R.id.three_month_rb){
            if(!threeMonthRadio.isChecked()){
                return;
            }
            timeFilterEnabled = true;
            timeType = "2";
            applyThreeMonthRange();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //记录选择的类型
        filterType = filterTypeAdapter.getFilterType(position);
        // The position is stored on the type so that applyFilter can restore the adapter's
        // selection later.
        if (null != filterType) {
            filterType.setPosition(position);
        }
    }

    /**
     * reset the filter conditions.
     */
    private void resetFilter(){
        // Zeroing the picked date makes the next picker seed from calendar again.
        selectedYear = 0;
        selectedMonth = 0;
        selectedDay = 0;
        startTimeView.setText(defaultStartTime);
        endTimeView.setText(defaultEndTime);
        // clearCheck reports an id that matches no branch in onCheckedChanged, so it does not
        // refill the dates set below.
        timeRadioGroup.clearCheck();
        startTime = defaultStartTime;
        endTime = defaultEndTime;
        timeFilterEnabled = false;
        timeType = "";
        filterType = null;
        if (filterTypeAdapter != null){
            filterTypeAdapter.clearSelection();
        }
    }

    /**
     * Removes the preset without touching the start and end dates; used when a manual pick
     * replaces a preset.
     */
    private void clearTimeType(){
        this.timeType = "";
        this.timeRadioGroup.clearCheck();
    }

    /**
     * apply the filter conditions to the view.
     * @param filterData filter data applied.
     */
    public void applyFilter(FilterData filterData){
        // Keeps the caller's object, which confirmFilter later changes in place.
        this.filterData = filterData;
        if(this.filterData == null){
            resetFilter();
        }else{
            //if is time type.
            timeFilterEnabled = this.filterData.isTimeType();
            // Checking a radio fires onCheckedChanged, which fills a range ending today; the
            // stored start and end written just after then replace it, so the saved range is what
            // shows.
            if(this.filterData.isTimeType()){
                timeType = this.filterData.getTimeType();
                switch (timeType){
                    case "0":
                        weekRadio.setChecked(true);
                        break;
                    case "1":
                        monthRadio.setChecked(true);
                        break;
                    case "2":
                        threeMonthRadio.setChecked(true);
                        break;
                    // An unknown code leaves no radio checked while timeFilterEnabled stays true.
                    default:
                        timeRadioGroup.clearCheck();
                        break;
                }
            }else{
                clearTimeType();
            }
            startTime = this.filterData.getStartTime();
            endTime = this.filterData.getEndTime();
            startTimeView.setText(startTime);
            endTimeView.setText(endTime);


            // The selection is restored only when both a stored type and an adapter exist.
            if (null != this.filterData.getFilterType()){
                if (null != filterTypeAdapter){
                    filterTypeAdapter.setSelectedPosition(filterData.getFilterType().getPosition());
                }
            }
        }
    }

    /**
     * confirm the filter
     */
    private void confirmFilter(){
        // Manual dates must be both set or both empty; for example, an end date with no start
        // shows a toast and returns, and the window stays open.
        if(!timeFilterEnabled){
            //判断开始日期和结束日期
            if (!TextUtils.isEmpty(endTime) && TextUtils.isEmpty(startTime)){
                ToastHelper.getInstance().showToast(context,context.getString(R.string.start_time_empty));
                return;
            }else if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)){
                ToastHelper.getInstance().showToast(context,context.getString(R.string.end_time_empty));
                return;
            }
        }
        // A new FilterData is made only when none was applied or the last one was null.
        if(filterData ==null){
            filterData = new FilterData();
        }
        // Both branches store the dates; only the time type string differs, being empty when no
        // preset is in effect.
        if(timeFilterEnabled){
            //设置时间类型
            filterData.setTimeType(timeType);
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        }else{
            filterData.setTimeType("");
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        }

        //过滤单号类型
        filterData.setTimeType(timeFilterEnabled);
        filterData.setFilterType(filterType);

        if(listener !=null){
            // An empty FilterData is reported to the listener as null.
            if(filterData.isEmpty()){
                listener.onFilterChanged(null);
            }else{
                listener.onFilterChanged(filterData);
            }
        }
        // Reached only after the checks pass; the early returns keep the window open.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * show the filter window with filters.
     * @param filterData filter data applied.
     * @param targetView anchor view
     */
    public void showWithFilter(FilterData filterData, View targetView){
        applyFilter(filterData);
        // On Android N and later the height is set to the screen height minus the anchor's top on
        // screen; for example, 1920 pixels with the anchor top at 300 gives 1620. Older versions
        // keep MATCH_PARENT.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Rect rect = new Rect();
            targetView.getGlobalVisibleRect(rect);
            int height = targetView.getResources().getDisplayMetrics().heightPixels;
            setHeight(height - rect.top);
            showAsDropDown(targetView, 0, 0);
        }else{
            showAsDropDown(targetView, 0, 0);
        }
    }

    /**
     * Start is the current time minus one week and end is today, both formatted as yyyy-MM-dd, so
     * the range covers the same weekday last week through today.
     */
    private void applyWeekRange(){
        calendar = Calendar.getInstance();
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.WEEK_OF_YEAR, -1);
        startTime = DateUtils.formatDate("yyyy-MM-dd", lastWeek.getTime());
        // End uses the calendar refreshed above, so it always matches today.
        endTime = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime());
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        // Records today, not the start, so the next picker opens on today.
        updateDateFields(calendar);
    }

    /**
     * Same as the week range but one calendar month back.
     */
    private void applyMonthRange(){
        calendar = Calendar.getInstance();
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.MONTH, -1);
        startTime = DateUtils.formatDate("yyyy-MM-dd", lastWeek.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime());
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        updateDateFields(calendar);
    }

    private void applyThreeMonthRange(){
        calendar = Calendar.getInstance();
        Calendar lastWeek = Calendar.getInstance();
        // Going back three months keeps today's day of month, capped at that month's last day,
        // e.g. May 31 becomes Feb 28.
        lastWeek.add(Calendar.MONTH, -3);
        startTime = DateUtils.formatDate("yyyy-MM-dd", lastWeek.getTime());
        endTime = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime());
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        updateDateFields(calendar);
    }

    private void updateDateFields(Calendar calendar){
        // Calendar months are 0-based, so adding 1 stores March as 3; the year offset gives the
        // picker's row, for example 30 for the current year.
        this.pickerIndex = calendar.get(Calendar.YEAR) - minYear;
        this.selectedYear = calendar.get(Calendar.YEAR);
        this.selectedMonth = calendar.get(Calendar.MONTH) + 1;
        this.selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Builds a picker over minYear to maxYear. With nothing picked it is seeded from calendar's
     * 0-based month and a true last flag; otherwise it gets the stored 1-based month and false.
     */
    private void showDatePicker(boolean start){
        String text = start?context.getString(R.string.warning_select_start_time):context.getString(R.string.warning_select_end_time);
        DateTimePickerDialog dto = new DateTimePickerDialog(context, true,
                minYear, maxYear, true, text);
        if(selectedYear == 0 && selectedMonth == 0 && selectedDay == 0){
            dto.setDateTime(pickerIndex,calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        }else{
            dto.setDateTime(pickerIndex, selectedYear, selectedMonth, selectedDay, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        }
        dto.setDisplayMode(1);
        dto.show();
        // The listener is attached after show; it only runs once the user confirms a date.
        dto.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int position, int year, int moth, int day, String result, String result2, boolean isone) {
                // Any manual pick cancels the preset, so confirmFilter then applies the start/end
                // pairing check.
                timeFilterEnabled = false;
                clearTimeType();
                // On the first pick the month is used as given when isone is true and plus one
                // otherwise; on later picks it is always taken as given.
                if(selectedYear == 0 && selectedMonth == 0 && selectedDay == 0){
                    pickerIndex = position;
                    selectedYear = year;
                    if (isone) {
                        selectedMonth = moth;
                    } else {
                        selectedMonth = moth + 1;
                    }

                    selectedDay = day;
                }else{
                    pickerIndex = position;
                    selectedYear = year;
                    selectedMonth = moth;
                    selectedDay = day;
                }
                // The date is built without zero padding, and normalizeDate formats it before it
                // is stored; the order checks compare this raw string with the stored other end.
                String date = new StringBuilder().append(selectedYear).append("-")
                        .append(selectedMonth).append("-")
                        .append(selectedDay).toString();
                try {
                    //判断日期是否正确
                    if(start){
                        //判断开始日期与截止日期
                        if (!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime,"null")){
                            // A start not before the end (or after it, when strictCheck is false)
                            // clears the start and shows a toast; the end is kept.
                            if(strictCheck?!DateUtils.isStrictlyBefore(date,endTime):!DateUtils.isBeforeOrEqual(date,endTime)){
                                //提示
                                startTime = "";
                                startTimeView.setText(startTime);
                                ToastHelper.getInstance().showToast(context,context.getString(R.string.start_time_msg));
                            }else {
                                startTime = DateUtils.normalizeDate(date);
                                startTimeView.setText(startTime);
                            }
                        }else{
                            startTime = DateUtils.normalizeDate(date);
                            startTimeView.setText(startTime);
                        }
                    }else{
                        //判断截止日期与开始日期
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime,"null")){
                            // The same order rule is applied from the end side, clearing only the
                            // end on failure.
                            if(strictCheck ?!DateUtils.isStrictlyBefore(startTime,date):!DateUtils.isBeforeOrEqual(startTime,date) ){
                                //提示
                                endTime = "";
                                endTimeView.setText(endTime);
                                ToastHelper.getInstance().showToast(context,context.getString(R.string.end_time_msg));
                            }else {
                                endTime = DateUtils.normalizeDate(date);
                                endTimeView.setText(endTime);
                            }
                        }else {
                            endTime = DateUtils.normalizeDate(date);
                            endTimeView.setText(endTime);
                        }
                    }
                }catch (Exception e){
                    // Any parsing or comparison error is only printed; the date for this side
                    // keeps its previous value, but the preset has already been cleared.
                    e.printStackTrace();
                }
            }
        });
    }

    public void onBlankClick(View v){
        dismiss();
    }


    /**
     * Receives the confirmed FilterData, or null when confirmFilter found it empty.
     */
    public interface FilterListener{
        void onFilterChanged(FilterData filterData);
    }
}
