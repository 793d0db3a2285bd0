/*
 * Shows a usage-rate line chart for one calendar month, with arrow buttons and a calendar picker
 * to change the month. selectedDate is the shared state: each navigation path moves it, checks it
 * against minDate and maxDate, refreshes the arrow icons and the month label (which also sets
 * startDay), then calls loadUsage. loadUsage posts startDay and countDimensionality to one of two
 * endpoints, and onRequestComplete parses the reply into a UsageRateModel that showUsageRate plots
 * or resetUsage clears. Creating the view sends no request; loads start from
 * setCountDimensionality, an arrow tap or a calendar result.
 */
package com.obvoto.careasy.vehiclestatistics.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.k;
import com.github.mikephil.charting.e.a.g;
import com.github.mikephil.charting.h.i;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.activity.CalendarActivity;
import com.obvoto.careasy.vehiclestatistics.api.StatsUrls;
import com.obvoto.careasy.vehiclestatistics.bean.UsageRateBean;
import com.obvoto.careasy.vehiclestatistics.bean.UsageRateModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按月使用率图表
 */
public class MonthkUsageFragment extends LazyBaseFragment implements View.OnClickListener, HttpRequestTask2.RequestCallback{

    private LineChart lineChart;
    private TextView rateText;
    private TextView usageText;
    private TextView selectDateText;
    private ImageView leftImage;
    private ImageView rightImage;

    /**
     * The day whose month is shown; only its year and month matter for the label and startDay, but
     * its full timestamp is compared with minDate and maxDate.
     */
    private Date selectedDate;


    /**
     * Sent unchanged as the countDimensionality request parameter; it stays null until
     * setCountDimensionality is called.
     */
    private String countDimensionality;

    /**
     * Earliest reachable moment: a fixed first day of the year, keeping the time of day at which
     * onCreate ran.
     */
    private Calendar minDate;
    /**
     * Latest reachable moment, the last second of the current month, so navigation never goes past
     * the current month.
     */
    private Calendar maxDate;
    /**
     * Month key in "yyyy-MM" form, written only by updateDateLabel and read by both load methods,
     * so the label must be updated before loadUsage runs.
     */
    private String startDay;
    /**
     * Last model parsed from a successful reply; it is kept here after showUsageRate draws it.
     */
    private UsageRateModel usageRateModel;

    public static MonthkUsageFragment newInstance() {
        MonthkUsageFragment fragment = new MonthkUsageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // The chart opens on the current month.
        selectedDate = Calendar.getInstance().getTime();
        minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, 2019);
        minDate.set(Calendar.MONTH, 0);
        minDate.set(Calendar.DAY_OF_MONTH, 1);
        maxDate = Calendar.getInstance();
        if (maxDate.before(maxDate)) {
            minDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR));
            minDate.set(Calendar.MONTH, minDate.get(Calendar.MONTH));
            minDate.set(Calendar.DAY_OF_MONTH, minDate.get(Calendar.DAY_OF_MONTH));
        }
        // Moves to the month's final day before the time fields are set, e.g. day 30 in a 30-day
        // month; milliseconds keep their current value.
        maxDate.set(Calendar.DAY_OF_MONTH, maxDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_week_usage_fragment, container, false);
    }

    /**
     * Only views, chart styling, the label and both arrows are set up here; the chart stays empty
     * until a load completes.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupChart();

        updateDateLabel();
        updateNextArrow();
        updatePrevArrow();
    }

    private void initViews(View view) {
        lineChart = (LineChart)view.findViewById(R.id.line_chart);
        rateText = (TextView)view.findViewById(R.id.rate_tv);
        usageText = (TextView)view.findViewById(R.id.usage_tv);
        selectDateText = (TextView)view.findViewById(R.id.select_date_tv);
        // The label opens the calendar picker, and the two arrows step one month; all three route
        // through onClick.
        selectDateText.setOnClickListener(this);
        leftImage = (ImageView)view.findViewById(R.id.left_image);
        leftImage.setOnClickListener(this);
        rightImage = (ImageView)view.findViewById(R.id.right_image);
        rightImage.setOnClickListener(this);

        usageText.setText(R.string.statistics_month_usage_hint);
    }

    private void setupChart() {
        lineChart.getDescription().d(false);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.setDrawGridBackground(false);
        lineChart.setMaxHighlightDistance(300);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.d(true);
        xAxis.a(false);
        //设置x轴显示在底部
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.e(true);
        xAxis.e(getResources().getColor(R.color.c9));
        xAxis.i(11f);
        // 设置x轴标签个数
        xAxis.a(11, true);
        xAxis.b(false);

        YAxis leftAxis = lineChart.getAxisLeft();

        leftAxis.a(11, true);
        leftAxis.d(1f);
        leftAxis.c(0f);
        leftAxis.i(11f);

        leftAxis.e(getResources().getColor(R.color.c9));
        leftAxis.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.a(true);
        leftAxis.a(getResources().getDimension(R.dimen.px1));
        leftAxis.b(false);
        // Axis values are fractions, so the "0%" pattern, which multiplies by 100, turns 0.3 into
        // "30%".
        leftAxis.a(new f() {
            @Override
            public String a(float value) {
                DecimalFormat decimalFormat = new DecimalFormat("0%");
                String p = decimalFormat.format(value);//format 返回的是字符串
                return p;
            }
        });
        leftAxis.a(getResources().getDimension(R.dimen.px12),
                getResources().getDimension(R.dimen.px6),
                0f);
        leftAxis.a(getResources().getColor(R.color.color_f3f3f3));
        leftAxis.b(Color.WHITE);


        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.d(false);

        lineChart.getLegend().d(false);

        lineChart.a(2000, 2000);

        lineChart.setNoDataText(getString(R.string.no_data));
        lineChart.invalidate();
    }

    /**
     * Rates arrive as percent strings, for example "12.5", and are plotted as fractions, here
     * 0.1250. The axis formatter's "0%" pattern multiplies by 100 again, so that point is labelled
     * "13%". A null model leaves the screen unchanged. An empty or missing list updates the total
     * text and clears the previous curve.
     */
    private void showUsageRate(UsageRateModel usageRateModel) {
        if (usageRateModel == null) {
            return;
        }
        if (!JsonUtils.isEmpty(usageRateModel.getTotalRate())) {
            rateText.setText(usageRateModel.getTotalRate() + "%");
        } else {
            rateText.setText("0.00%");
        }

        if (usageRateModel.getList() == null || usageRateModel.getList().isEmpty()) {
            lineChart.w();
            return;
        }

        List<UsageRateBean> rateBeans = usageRateModel.getList();
        ArrayList<Entry> entries = new ArrayList<>();
        // Each bean becomes one point, in list order, with no gaps skipped.
        for (int i = 0; i < rateBeans.size(); i++) {
            UsageRateBean usageRateBean = rateBeans.get(i);
            // An empty rate plots as zero instead of being left out, so point positions stay
            // aligned with list positions.
            String rate = "0";
            if (!JsonUtils.isEmpty(usageRateBean.getRate())) {
                rate = usageRateBean.getRate();
            }

            // A rate that is not a number makes BigDecimal throw, which reaches the catch in
            // onRequestComplete and clears the chart. Dividing to four places with HALF_UP gives,
            // e.g., "33.33333" to 0.3333.
            BigDecimal rateDecimal = new BigDecimal(rate).divide(new BigDecimal(100), 4, RoundingMode.HALF_UP);
            // X values start at 1, so the first bean sits at x = 1 and the tenth at x = 10.
            Entry entry = new Entry(i + 1, rateDecimal.floatValue());

            entries.add(entry);
        }

        // This branch runs only once the chart already holds data from an earlier call; the else
        // branch is the only place a LineDataSet is built and styled, so styling changes there
        // apply just to the first draw.
        if (lineChart.getData() != null &&
                ((k) lineChart.getData()).d() > 0) {
            ((LineDataSet) ((k) lineChart.getData()).a(0)).c(entries);
            ((k) lineChart.getData()).b();
            lineChart.h();
            lineChart.invalidate();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(entries, "DataSet 1");
            set1.a(LineDataSet.Mode.CUBIC_BEZIER);
            set1.c(0.1f);
            set1.c(true);
            if (i.d() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.statistics_fade_blue);
                // Drawable alpha runs from 0 to 255, so 26 leaves the fill at about a tenth of
                // full opacity.
                drawable.setAlpha(26);
                set1.a(drawable);
            } else {
                set1.i(-1);
                set1.j(100);
            }

            set1.b(false);
            set1.d(4f);
            set1.h(Color.WHITE);
            set1.e(getResources().getDimension(R.dimen.dp1));
            set1.c(getResources().getColor(R.color.c5));
            set1.d(false);

            set1.a(new d() {
                @Override
                public float a(com.github.mikephil.charting.e.b.f dataSet, g provider) {
                    return lineChart.getAxisLeft().t();
                }
            });

            // create a data object with the data sets
            k data = new k(set1);
            data.b(11f);
            data.a(false);
            // set data
            lineChart.setData(data);
            lineChart.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_image) {
            moveToPreviousMonth();

        } else if (v.getId() == R.id.right_image) {
            moveToNextMonth();
        } else if (v.getId() == R.id.select_date_tv) {
            // The picker receives the current date under "date", and its answer is read back under
            // "select_date" in onActivityResult with the same request code 1235.
            Intent intent = new Intent(getContext(), CalendarActivity.class);
            intent.putExtra("date", selectedDate);
            startActivityForResult(intent, 1235);
        }
    }

    /**
     * Calendar.add clamps the day to the target month's length, so stepping back from day 31 into
     * a 30-day month lands on day 30.
     */
    private void moveToPreviousMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.add(Calendar.MONTH, -1);
        // checkPrevMonth also sets the left icon itself; when it fails, nothing else changes.
        boolean canMoveForward = checkPrevMonth(calendar);
        if (canMoveForward) {
            // Having stepped back, the following month is reachable again, so the right arrow is
            // shown as active without a check.
            rightImage.setImageResource(R.mipmap.statistics_more_right_icon);
            selectedDate = calendar.getTime();
            // Looks one further month back, so the left arrow turns grey as soon as the earliest
            // month is shown.
            updatePrevArrow();
            updateDateLabel();
            loadUsage();
        }
    }

    /**
     * Mirrors moveToPreviousMonth: same day clamping, with maxDate as the bound and the arrows
     * swapped.
     */
    private void moveToNextMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.add(Calendar.MONTH, 1);
        boolean canMoveForward = checkNextMonth(calendar);
        if (canMoveForward) {
            // Having stepped forward, the preceding month is reachable again, so the left arrow is
            // set active without a check.
            leftImage.setImageResource(R.mipmap.statistics_more_left_icon);
            selectedDate = calendar.getTime();
            updateNextArrow();
            updateDateLabel();
            loadUsage();
        }
    }

    /**
     * Only the icon is decided here; the arrow stays clickable, and a tap past the limit is
     * refused again in moveToPreviousMonth.
     */
    private void updatePrevArrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.add(Calendar.MONTH, -1);
        boolean canMoveForward = checkPrevMonth(calendar);
        if (canMoveForward) {
            leftImage.setImageResource(R.mipmap.statistics_more_left_icon);
        } else {
            leftImage.setImageResource(R.mipmap.statistics_more_left_gray_icon);
        }
    }

    private void updateNextArrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.add(Calendar.MONTH, 1);
        boolean canMoveBackward = checkNextMonth(calendar);
        if (canMoveBackward) {
            rightImage.setImageResource(R.mipmap.statistics_more_right_icon);
        } else {
            rightImage.setImageResource(R.mipmap.statistics_more_right_gray_icon);
        }
    }


    /**
     * Side effect: the left icon is set to match the result, so callers that only need the boolean
     * still change the icon.
     */
    private boolean checkPrevMonth(Calendar calendar) {

        if (calendar.before(minDate)) {
            leftImage.setImageResource(R.mipmap.statistics_more_left_gray_icon);
            return false;
        } else {
            leftImage.setImageResource(R.mipmap.statistics_more_left_icon);
            return true;
        }
    }

    private boolean checkNextMonth(Calendar calendar) {
        // maxDate is the current month's last day at 23:59:59, so any day of the current month
        // counts as reachable.
        if (calendar.after(maxDate)) {
            rightImage.setImageResource(R.mipmap.statistics_more_right_gray_icon);
            return false;
        } else {
            rightImage.setImageResource(R.mipmap.statistics_more_right_icon);
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both arrows are rechecked because a picked date can jump many months in either
        // direction.
        if(requestCode == 1235 && resultCode == Activity.RESULT_OK) {
            selectedDate = (Date) data.getSerializableExtra("select_date");
            updatePrevArrow();
            updateNextArrow();
            updateDateLabel();
            loadUsage();
        }
    }


    /**
     * Subtracting (day - 1) days moves to day 1 of the same month, e.g. day 17 plus (1 - 17) lands
     * on day 1.
     */
    private void updateDateLabel() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);

        Calendar calendarToShow = Calendar.getInstance();
        calendarToShow.setTime(selectedDate);
        calendarToShow.add(Calendar.DAY_OF_MONTH, (1 - calendar.get(Calendar.DAY_OF_MONTH)));

        String monthStr = getString(R.string.statistics_YM, calendarToShow.get(Calendar.YEAR), calendarToShow.get(Calendar.MONTH) + 1);

        selectDateText.setText(monthStr);

        // startDay is derived from the label's first-of-month date, so the request always covers
        // the month the label shows.
        startDay = DateUtils.formatDate("yyyy-MM", calendarToShow.getTime());
    }

    /**
     * Shows "0%", unlike the "0.00%" that showUsageRate uses when the total rate is empty.
     */
    private void resetUsage() {
        lineChart.w();
        rateText.setText("0%");
    }

    private void loadUsage() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        // Both comparisons are strict, so a selected moment exactly equal to minDate or maxDate
        // sends no request.
        boolean validate = calendar.after(minDate) && calendar.before(maxDate);

        if (!validate) {
            return;
        }

        // The two variants differ only in the holiday parameter and the endpoint; both ask for a
        // one-month range.
        if (CommonUtils.isNewApi()) {
            loadUsageSearchHoliday();
        } else {
            loadUsageIncludeHoliday();
        }
    }

    /**
     * Both load methods register this fragment as the callback, so each reply is handled by
     * onRequestComplete.
     */
    private void loadUsageIncludeHoliday() {
        Map<String, String> params = new HashMap<>();
        params.put("startDay", startDay);
        params.put("includeHolidayAndWeekend", "YES");
        params.put("carUseRateTimeEnum", "ONE_MONTH");
        params.put("countDimensionality", countDimensionality);
        HttpRequestTask2 task2 = new HttpRequestTask2(getContext(), null);
        task2.setMode(0);
        task2.execute(StatsUrls.organCarUseRateInRangeUrl, params);
        task2.setCallback(this);
    }

    private void loadUsageSearchHoliday() {
        Map<String, String> params = new HashMap<>();
        params.put("startDay", startDay);
        params.put("isSearchHoliday", "ALL");
        params.put("carUseRateTimeEnum", "ONE_MONTH");
        params.put("countDimensionality", countDimensionality);
        HttpRequestTask2 task2 = new HttpRequestTask2(getContext(), null);
        task2.setMode(0);
        task2.execute(StatsUrls.applyCountUseRateInRangeMvcUrl, params);
        task2.setCallback(this);
    }

    /**
     * A missing result or message key throws a NullPointerException, which the catch below turns
     * into a toast and a cleared chart. A non-success result shows the server message and clears
     * the chart.
     */
    @Override
    public void onRequestComplete(Map<String, Object> string, Map<String, String> header) {
        try {
            // A null entry makes toString throw here, so the message key is required even on
            // success.
            String result = string.get("result").toString();
            String message = string.get("message").toString();
            if ("success".equals(result)) {
                String model = string.get("model").toString();
                if (!JsonUtils.isEmpty(model)) {
                    // Parsing errors fall to the catch below; a parsed model with no list still
                    // updates the total text.
                    usageRateModel = JsonUtils.fromJson(model, UsageRateModel.class);
                    showUsageRate(usageRateModel);
                } else {
                    CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                    resetUsage();
                }
            } else {
                CommonUtils.showToast(getContext(), message);
                resetUsage();
            }
        } catch (Exception e) {
            // Only the catch path checks isAdded, so only there is the UI left alone when the
            // fragment has been detached.
            if (isAdded()) {
                CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                resetUsage();
            }
        }
    }

    /**
     * 更新数据类型
     * @param countDimensionality
     */
    public void setCountDimensionality(String countDimensionality) {
        this.countDimensionality = countDimensionality;

        // Loads right away with the new dimension for the month currently shown; this relies on
        // onViewCreated having already set startDay and the views.
        loadUsage();
    }

    public MonthkUsageFragment() {
    }

    /**
     * Intentionally empty: the first load is triggered by setCountDimensionality, not by lazy
     * loading.
     */
    @Override
    public void lazyLoad() {

    }
}
