/*
 * Shows a yearly vehicle usage-rate screen: a year label with previous and next arrows, a total
 * rate text and a line chart of per-period rates. The shown year is held in date; arrow taps, the
 * calendar activity result and lazyLoad change or read it, refresh the label (which also derives
 * startYear) and then call loadData. loadData picks one of two endpoints through
 * CommonUtils.isNewApi(), both sending startYear with the ONE_YEAR period, and the response comes
 * back to onRequestComplete, which parses a UsageRateModel and hands it to bindUsageRate or resets
 * the chart. Navigation is limited to years from minCalendar to maxCalendar, and an arrow's icon
 * turns gray at its limit.
 */
package com.obvoto.careasy.vehiclestatistics.rent.fragment;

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
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.e.a.g;
import com.github.mikephil.charting.h.i;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.api.StatsUrls;
import com.obvoto.careasy.vehiclestatistics.bean.UsageRateBean;
import com.obvoto.careasy.vehiclestatistics.bean.UsageRateModel;
import com.obvoto.careasy.vehiclestatistics.rent.activity.RentCalendarActivity;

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
 * 租车 - 年使用率统计
 */
public class RentYearkUsageFragment extends LazyBaseFragment implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    private ImageView leftImage, rightImage;
    private TextView selectDateTv;
    private TextView rateTv;
    private TextView usageTv;
    private LineChart lineChart;
    /**
     * Starts at the current time in onCreate and is replaced by arrow navigation or the calendar
     * result; only its year is read here, though the whole Date is passed to the calendar
     * activity.
     */
    private Date date; // 当前显示年份的date
    /**
     * Four-digit year string such as "2021", set only in updateDateLabel and sent as the startDay
     * request parameter, so the label must be refreshed before loadData runs.
     */
    private String startYear;
    
    // 年份限定：2019-01-01 到当前年份
    private Calendar minCalendar; // 最小年份：2019年
    /**
     * Captured once in onCreate, so the upper bound is the year that was current when the fragment
     * was created.
     */
    private Calendar maxCalendar; // 最大年份：当前年份

    /**
     * Creates the fragment with an empty argument bundle; the shown year is initialised in
     * onCreate rather than passed in.
     */
    public static RentYearkUsageFragment newInstance() {
        RentYearkUsageFragment fragment = new RentYearkUsageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        
        // 初始化当前显示的年份为现在的年份
        date = Calendar.getInstance().getTime();
        
        // 设置最小和最大年份限制：2019年 到 当前年份
        minCalendar = Calendar.getInstance();
        // Only the YEAR field of minCalendar and maxCalendar is compared later, so the month and
        // day set here do not change the limits; any year below 2019 is refused by canGoPrevious.
        minCalendar.set(Calendar.YEAR, 2019);
        minCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        minCalendar.set(Calendar.DAY_OF_MONTH, 1);
        
        maxCalendar = Calendar.getInstance(); // 当前年份
        if (maxCalendar.before(maxCalendar)) {
            minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR));
            minCalendar.set(Calendar.MONTH, minCalendar.get(Calendar.MONTH));
            minCalendar.set(Calendar.DAY_OF_MONTH, minCalendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The week usage layout is reused; initViews replaces its heading with the yearly string.
        return inflater.inflate(R.layout.statistics_week_usage_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first because every later call writes to the views it looks up; on
        // first display the right arrow is gray because next year exceeds maxCalendar's year.
        initViews(view);
        setupChart();
        updateDateLabel();
        updateRightArrow();
        updateLeftArrow();
    }

    @Override
    public void lazyLoad() {
        // Data is requested only when the shown year lies within the limits, compared year by
        // year; with the default date from onCreate the year equals maxCalendar's, so the first
        // lazy load goes ahead.
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        
        // 只在允许的年份范围内加载数据
        if (dateCal.get(Calendar.YEAR) >= minCalendar.get(Calendar.YEAR) && 
            dateCal.get(Calendar.YEAR) <= maxCalendar.get(Calendar.YEAR)) {
            loadData();
        }
    }

    private void initViews(View view) {
        lineChart = view.findViewById(R.id.line_chart);
        rateTv = view.findViewById(R.id.rate_tv);
        usageTv = view.findViewById(R.id.usage_tv);
        
        // 设置日期选择
        selectDateTv = view.findViewById(R.id.select_date_tv);
        selectDateTv.setOnClickListener(this);
        
        // 设置左右切换按钮
        leftImage = view.findViewById(R.id.left_image);
        leftImage.setOnClickListener(this);
        
        rightImage = view.findViewById(R.id.right_image);
        rightImage.setOnClickListener(this);
        
        // 设置统计类型文本
        usageTv.setText(R.string.statistics_year_usage);
    }

    /**
     * Fixes the chart's styling once; points arrive later in bindUsageRate, and until then the
     * chart shows the no_data text.
     */
    private void setupChart() {
        // 基本配置
        lineChart.getDescription().d(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setMaxHighlightDistance(300f);

        // X轴配置
        XAxis xAxis = lineChart.getXAxis();
        xAxis.d(true);
        xAxis.a(false);
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.e(true);
        xAxis.e(getResources().getColor(R.color.c9));
        xAxis.i(11f);
        xAxis.b(false);
        xAxis.a(12, true);

        // Y轴配置
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.a(11, true);
        leftAxis.d(1f);
        leftAxis.c(0f);
        leftAxis.i(11f);
        leftAxis.e(getResources().getColor(R.color.c9));
        
        // 将Y轴标签放到图表外部
        leftAxis.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.a(true);
        leftAxis.a(getResources().getDimension(R.dimen.px1));
        leftAxis.b(false);
        // 设置百分比格式化
        leftAxis.a(new f() {
            @Override
            public String a(float value) {
                return new DecimalFormat("0%").format(value);
            }
        });
        
        leftAxis.a(
            getResources().getDimension(R.dimen.px12),
            getResources().getDimension(R.dimen.px6),
            0f
        );
        
        // 网格线
        leftAxis.a(getResources().getColor(R.color.color_f3f3f3));
        leftAxis.b(0xFFFFFFFF);

        // 禁用右轴
        lineChart.getAxisRight().d(false);

        // 禁用图例
        lineChart.getLegend().d(false);

        // 动画
        lineChart.a(2000, 2000);

        // 设置空数据文本
        lineChart.setNoDataText(getString(R.string.no_data));
        
        lineChart.invalidate();
    }

    /**
     * Last parsed response; the parameter of bindUsageRate shadows this field.
     */
    private UsageRateModel usageRateModel;

    private void bindUsageRate(UsageRateModel usageRateModel) {
        if (usageRateModel == null) {
            return;
        }
        // 设置总体使用率
        if (!JsonUtils.isEmpty(usageRateModel.getTotalRate())) {
            rateTv.setText(usageRateModel.getTotalRate() + "%");
        } else {
            rateTv.setText("0.00%");
        }

        // The total rate is written before this check, so an empty list updates the rate text and
        // clears the previous curve from the chart.
        if (usageRateModel.getList() == null || usageRateModel.getList().isEmpty()) {
            lineChart.w();
            return;
        }

        List<UsageRateBean> list = usageRateModel.getList();
        // 处理数据
        XAxis xAxis = lineChart.getXAxis();
        xAxis.a(list.size(), true);

        // 准备数据
        ArrayList<Entry> entries = new ArrayList<>();
        
        // 填充数据，横坐标从1开始，使用率按百分数换算为小数
        int index = 0;
        // Each bean's rate is a percentage string divided by 100 to four decimals with HALF_UP,
        // and ++index gives x positions starting at 1. Example: a first bean with rate "37.125"
        // becomes 0.3713 at x = 1. An empty rate becomes 0, while a non-numeric one throws from
        // the BigDecimal constructor and ends in the catch of onRequestComplete, which resets the
        // chart.
        while (index < list.size()) {
            UsageRateBean bean = list.get(index);
            String value = JsonUtils.isEmpty(bean.getRate()) ? "0" : bean.getRate();
            BigDecimal rate = new BigDecimal(value).divide(new BigDecimal(100), 4, RoundingMode.HALF_UP);
            entries.add(new Entry(++index, rate.floatValue()));
        }

        // When the chart already holds a data set from an earlier load, only its entries are
        // replaced, keeping the styling built in the else branch on the first binding.
        if (lineChart.getData() != null && lineChart.getData().d() > 0) {
            ((LineDataSet) lineChart.getData().a(0)).c(entries);
            lineChart.getData().b();
            lineChart.h();
            lineChart.invalidate();
        } else {
            // First binding: builds and styles the single data set, then wraps it in LineData and
            // attaches it to the chart.
            LineDataSet set1 = new LineDataSet(entries, "DataSet 1");
            set1.a(LineDataSet.Mode.CUBIC_BEZIER);
            set1.c(0.1f);
            set1.c(true);
            if (i.d() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(getContext(),R.drawable.statistics_fade_blue);
                drawable.setAlpha(26);
                set1.a(drawable);
            } else {
                set1.i(Color.WHITE);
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
                public float a(com.github.mikephil.charting.e.b.f dataSet, g dataProvider) {
                    return lineChart.getAxisLeft().t();
                }
            });

            LineData data = new LineData(set1);
            data.b(11f);
            data.a(false);

            lineChart.setData(data);
            lineChart.invalidate();
        }

    }

    @Override
    public void onClick(View v) {
        // Arrow taps move one year and are range-checked; the date label opens
        // RentCalendarActivity with the current date, and its answer returns through
        // onActivityResult under request code 1236.
        if (v.getId() == R.id.left_image) {
            // 切换到上一年
            showPreviousYear();
        } else if (v.getId() == R.id.right_image) {
            // 切换到下一年
            showNextYear();
        } else if (v.getId() == R.id.select_date_tv) {
            // 打开日期选择器
            Intent intent = new Intent(getContext(), RentCalendarActivity.class);
            intent.putExtra("date", date);
            startActivityForResult(intent, 1236);
        }
    }

    private void showPreviousYear() {
        // Moves back on a copy, so date changes only when the earlier year passes canGoPrevious; a
        // refused move changes nothing but the left icon. After a move, updateLeftArrow checks one
        // year further back, so reaching 2019 grays the left arrow at once.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, -1);
        
        if (canGoPrevious(calendar)) {
            // 更新右箭头为可点击状态
            rightImage.setImageResource(R.mipmap.statistics_more_right_icon);
            
            date = calendar.getTime();
            updateDateLabel();
            updateLeftArrow();
            loadData();
        }
    }

    private void showNextYear() {
        // Mirror of showPreviousYear: date moves only if the later year passes canGoNext, and
        // updateRightArrow then grays the right arrow once the current year is reached.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, 1);
        
        if (canGoNext(calendar)) {
            // 更新左箭头为可点击状态
            leftImage.setImageResource(R.mipmap.statistics_more_left_icon);
            
            date = calendar.getTime();
            updateDateLabel();
            updateRightArrow();
            loadData();
        }
    }

    private void updateLeftArrow() {
        // Decides the icon from the year before date; e.g. a date in 2019 checks 2018, which is
        // below the limit, so the gray icon shows. canGoPrevious sets the same icon itself, so
        // both writes agree.
        Calendar previousYear = Calendar.getInstance();
        previousYear.setTime(date);
        previousYear.add(Calendar.YEAR, -1);
        
        // 检查是否可以选择上一年（不能小于2019年）
        if (canGoPrevious(previousYear)) {
            leftImage.setImageResource(R.mipmap.statistics_more_left_icon);
        } else {
            leftImage.setImageResource(R.mipmap.statistics_more_left_gray_icon);
        }
    }

    private void updateRightArrow() {
        Calendar nextYear = Calendar.getInstance();
        nextYear.setTime(date);
        nextYear.add(Calendar.YEAR, 1);
        
        // 检查是否可以选择下一年（不能大于当前年份）
        if (canGoNext(nextYear)) {
            rightImage.setImageResource(R.mipmap.statistics_more_right_icon);
        } else {
            rightImage.setImageResource(R.mipmap.statistics_more_right_gray_icon);
        }
    }

    /**
     * Compares years only and also sets the left icon to match its answer, so every call changes
     * the UI; a refused tap relies on this to gray the arrow.
     */
    private boolean canGoPrevious(Calendar calendar) {
        if (calendar.get(Calendar.YEAR) < minCalendar.get(Calendar.YEAR)) {
            leftImage.setImageResource(R.mipmap.statistics_more_left_gray_icon);
            return false;
        }
        leftImage.setImageResource(R.mipmap.statistics_more_left_icon);
        return true;
    }

    /**
     * Same rule upward: with current year Y in maxCalendar, a candidate Y+1 returns false and
     * grays the right icon, while Y itself is allowed.
     */
    private boolean canGoNext(Calendar calendar) {
        if (calendar.get(Calendar.YEAR) > maxCalendar.get(Calendar.YEAR)) {
            rightImage.setImageResource(R.mipmap.statistics_more_right_gray_icon);
            return false;
        }
        rightImage.setImageResource(R.mipmap.statistics_more_right_icon);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1236 with RESULT_OK is handled, so a cancelled picker leaves the year
        // unchanged; the selected date is taken as is, both arrows are recomputed from it and data
        // reloads.
        if (requestCode == 1236 && resultCode == Activity.RESULT_OK) {
            Date selectedDate = (Date) data.getSerializableExtra("select_date");
            date = selectedDate;
            updateDateLabel();
            updateRightArrow();
            updateLeftArrow();
            loadData();
        }
    }

    /**
     * Besides the visible label, this is the only place startYear is derived, formatting the same
     * year as yyyy.
     */
    private void updateDateLabel() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String yearStr = getString(R.string.statistics_Y, calendar.get(Calendar.YEAR));
        selectDateTv.setText(yearStr);
        startYear = DateUtils.format("yyyy", calendar.getTime());
    }

    /**
     * Used for every failed or empty response; it shows 0% where bindUsageRate's empty-rate case
     * shows 0.00%.
     */
    private void resetChart() {
        // 清空图表数据
        lineChart.w();
        rateTv.setText("0%");
    }

    /**
     * Both request methods read startYear, so it must already match date; responses from either
     * endpoint end in onRequestComplete.
     */
    private void loadData() {
        // 根据接口判断请求哪种调用周末还是法定节假日
        if (CommonUtils.isNewApi()) {
            loadUsageWithHoliday();
        } else {
            loadUsageWithWeekend();
        }
    }

    /**
     * Sends the year with includeHolidayAndWeekend=YES and the ONE_YEAR period to the range usage
     * endpoint.
     */
    private void loadUsageWithWeekend() {
        Map<String, String> params = new HashMap<>();
        // 一年时间 传递startDay --->yyyy(例：2019)
        params.put("startDay", startYear);
        params.put("includeHolidayAndWeekend", "YES");
        params.put("carUseRateTimeEnum", "ONE_YEAR");
        HttpRequestTask2 requestTask = new HttpRequestTask2(getContext(), null);
        requestTask.setRequestType(0);
        requestTask.execute(
                StatsUrls.organCarUseRateInRangeUrl,
                params
        );
        // The fragment is set as callback on the task, which delivers the response to
        // onRequestComplete.
        requestTask.setCallback(this);
    }

    /**
     * 请求接口
     */
    private void loadUsageWithHoliday() {
        // Same startDay and ONE_YEAR period as the other request, with isSearchHoliday=ALL in
        // place of the weekend flag and a different endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("startDay", startYear);
        params.put("isSearchHoliday", "ALL");
        params.put("carUseRateTimeEnum", "ONE_YEAR");
        HttpRequestTask2 requestTask = new HttpRequestTask2(getContext(), null);
        requestTask.setRequestType(0);
        requestTask.execute(
                StatsUrls.applyCountUseRateInRangeMvcUrl,
                params
        );
        requestTask.setCallback(this);
    }

    @Override
    public void onRequestComplete(Map<String, Object> m, Map<String, String> info) {
        // The map must carry result and message; message is read before the status check, so a
        // response lacking it throws even on success and ends in the catch.
        try {
            // 请求状态
            String requestStatus = m.get("result").toString();
            // 请求消息
            String requestMessage = m.get("message").toString();

            // Only the exact string success counts; a success with an empty model string is
            // treated as a data error.
            if ("success".equals(requestStatus)) {
                String modelString = m.get("model").toString();
                if (!JsonUtils.isEmpty(modelString)) {
                    usageRateModel = JsonUtils.fromJson(modelString, UsageRateModel.class);
                    bindUsageRate(usageRateModel);
                } else {
                    CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                    resetChart();
                }
            } else {
                CommonUtils.showToast(getContext(), requestMessage);
                resetChart();
            }
        } catch (Exception e) {
            // isAdded() guards the catch's UI work, because getString throws when the fragment is
            // not attached to its activity.
            if (isAdded()) {
                CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                resetChart();
            }
        }
    }
}
