/*
 * Shows, for one calendar month, how many rental cars were dispatched out of the total, as a pie
 * chart plus three text figures. onCreate starts on the current month, and loadDateRange turns
 * year and month into startDay, endDay and monthLabel. lazyLoad sends those two days to the
 * statistics URL, and onRequestResult parses the reply and either renders it or resets the figures
 * to zero. Choosing another month in the picker updates year, month and yearOffset, recomputes the
 * range and fetches again. The dispatched-count view stays disabled until a successful reply with
 * data arrives; clicking it opens the car list for the current range.
 */
package com.obvoto.careasy.vehiclestatistics.rent.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.a.b_2;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.dialog.YearMonthPickerDialog;
import com.obvoto.careasy.vehiclestatistics.fragment.DateValidRuleDialog;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.api.StatsUrls;
import com.obvoto.careasy.vehiclestatistics.formatter.PercentValueFormatter;
import com.obvoto.careasy.vehiclestatistics.bean.DispatchDataBean;
import com.obvoto.careasy.vehiclestatistics.rent.activity.RentDispatchedCarListActivity;
import com.obvoto.careasy.view.colorcardview.CardView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RentDispatchStatisticsFragment extends LazyBaseFragment implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private PieChart carNumChart;
    private CardView carChartCard;

    private TextView selectMonthTv;
    private TextView dispatchedCarNum;
    private TextView monthUsage;
    private TextView carNumTv;
    private TextView dispatchedCarNumTv;
    private TextView monthUsageTv;
    private ImageView usageRuleImage;
    private ImageView dateRuleImage;

    /**
     * year holds the full four-digit year and month is 1-based (January is 1), unlike
     * Calendar.MONTH.
     */
    private int year = 0;
    private int month = 0;
    /**
     * Years since 2019, the first year the picker offers; for 2024 it is 5.
     */
    private int yearOffset = 0;
    private Calendar selectedCalendar;

    /**
     * The last parsed reply; only onRequestResult writes it.
     */
    private DispatchDataBean dispatchData;

    /**
     * Pie slice names: index 0 is used for dispatched cars and index 1 for undispatched ones.
     */
    private String[] labels;
    /**
     * The yyyy-MM-dd bounds of the chosen month, sent as request parameters and passed to the car
     * list.
     */
    private String startDay;
    private String endDay;
    private String monthLabel;


    public static RentDispatchStatisticsFragment newInstance() {

        Bundle args = new Bundle();

        RentDispatchStatisticsFragment fragment = new RentDispatchStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Loaded before any rendering, because renderData indexes labels[0] and labels[1].
        labels = getResources().getStringArray(R.array.statistics_dispatch_label);

        selectedCalendar = Calendar.getInstance();
        year = selectedCalendar.get(Calendar.YEAR);
        month = selectedCalendar.get(Calendar.MONTH) + 1;
        yearOffset = year - 2019;

        // Must run after year and month are set, since it reads them to build the day range and
        // the label.
        loadDateRange();

    }

    /**
     * Derives startDay, endDay and monthLabel from year and month; for example, year 2024 and
     * month 3 give "2024-03-01" and "2024-03-31".
     */
    private void loadDateRange(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, this.year);
        calendar.set(Calendar.MONTH, this.month - 1);
        // The number of days in the chosen month is used as the last day of the range.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int minDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);

        // 本月第一天
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, this.year);
        startCalendar.set(Calendar.MONTH, this.month - 1);
        startCalendar.set(Calendar.DATE, minDay);
        // 本月最后一天
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.YEAR, this.year);
        endCalendar.set(Calendar.MONTH, this.month - 1);
        endCalendar.set(Calendar.DATE, maxDay);

        startDay = DateUtils.format("yyyy-MM-dd", startCalendar.getTime());
        endDay = DateUtils.format("yyyy-MM-dd", endCalendar.getTime());

        monthLabel = getString(R.string.statistics_YM, year, month);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_dispatch_statistics_fragemnt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        setupChart();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void lazyLoad() {
        // Fetches using the current startDay and endDay; the month picker also calls lazyLoad
        // directly after a month is chosen.
        requestData();
    }

    private void bindViews(View view) {
        selectMonthTv = (TextView) view.findViewById(R.id.select_month_tv);
        carNumChart = (PieChart) view.findViewById(R.id.car_num_chart);
        carNumTv = (TextView) view.findViewById(R.id.car_num_tv);
        carChartCard = (CardView) view.findViewById(R.id.car_chart_card);
        dispatchedCarNum = (TextView) view.findViewById(R.id.dispatched_car_num);
        dispatchedCarNumTv = (TextView) view.findViewById(R.id.dispatched_car_num_tv);
        monthUsage = (TextView) view.findViewById(R.id.month_usage);
        usageRuleImage = (ImageView) view.findViewById(R.id.usage_rule_image);
        monthUsageTv = (TextView) view.findViewById(R.id.month_usage_tv);
        dateRuleImage = (ImageView) view.findViewById(R.id.date_rule_image);

        // monthLabel was already set by loadDateRange in onCreate, so the label is filled in
        // before any data arrives.
        selectMonthTv.setText(monthLabel);

        selectMonthTv.setOnClickListener(this);
        dispatchedCarNum.setOnClickListener(this);
        usageRuleImage.setOnClickListener(this);
        dateRuleImage.setOnClickListener(this);

        // Stays disabled until onRequestResult gets a success reply with a non-empty model, so the
        // car list cannot be opened before data has loaded.
        dispatchedCarNum.setEnabled(false);
    }

    private void setupChart(){
        // renderData already supplies the slice values as fractions, so the chart is not asked to
        // convert them to percentages.
        carNumChart.setUsePercentValues(false);
        carNumChart.getDescription().d(false);
        carNumChart.b(28f, 15f, 28f, 15f);

        carNumChart.setDragDecelerationFrictionCoef(0.95f);

        carNumChart.setDrawHoleEnabled(true);
        carNumChart.setHoleColor(Color.WHITE);

        carNumChart.setHoleRadius(57f);

        carNumChart.setDrawCenterText(false);

        carNumChart.setRotationAngle(0);
        // disable rotation of the chart by touch
        carNumChart.setRotationEnabled(false);
        // Tapping a slice does not highlight it.
        carNumChart.setHighlightPerTapEnabled(false);

        carNumChart.a(1400, b_2.d);

        Legend l = carNumChart.getLegend();
        l.a(Legend.LegendVerticalAlignment.TOP);
        l.a(Legend.LegendHorizontalAlignment.RIGHT);
        l.a(Legend.LegendOrientation.VERTICAL);
        l.a(false);
        l.d(false);

        carNumChart.setEntryLabelColor(getResources().getColor(R.color.c8));
        carNumChart.setEntryLabelTextSize(12f);
        // This text shows while no pie data has been set.
        carNumChart.setNoDataText(getString(R.string.no_data));
    }

    private void renderData(DispatchDataBean data){

        // A null bean leaves the chart and the text figures as they were.
        if (data == null) {
            return;
        }

//      设置数据
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Empty counts are read as "0". A non-numeric string makes the BigDecimal constructor
        // throw; onRequestResult catches that and calls clearChart.
        String sx = JsonUtils.isEmpty(data.getOutCarNum()) ? "0" : data.getOutCarNum();
        BigDecimal n = new BigDecimal(sx); // 已派车
        String sy = JsonUtils.isEmpty(data.getLeftCarNum()) ? "0" : data.getLeftCarNum();
        BigDecimal m = new BigDecimal(sy); // 未派车
        String st = JsonUtils.isEmpty(data.getTotalCarNum()) ? "0" : data.getTotalCarNum();
        BigDecimal p = new BigDecimal(st); // 总车辆数

        // Stays "0" when the total is zero, so the usage text reads "0%", matching what clearChart
        // shows.
        String ratio = "0";

        // The division runs only for a non-zero total; on zero the chart keeps whatever it last
        // had and only the texts are updated.
        if (p.compareTo(BigDecimal.ZERO) != 0) {
            // The share is kept to four decimals, rounded half up; for example, 3 of 7 cars gives
            // 0.4286 and a ratio of "42.86", and the 4 cars left give 0.5714.
            BigDecimal bigDecimal = n.divide(p, 4, RoundingMode.HALF_UP);
            float value1 = bigDecimal.floatValue();
            ratio = (new BigDecimal("100").multiply(bigDecimal)).setScale(2, RoundingMode.HALF_UP).toString();
            float value2 = m.divide(p, 4, RoundingMode.HALF_UP).floatValue();;

            PieEntry ent1 = new PieEntry(value1, this.labels[0]);
            PieEntry ent2 = new PieEntry(value2, this.labels[1]);

            entries.add(ent1);
            entries.add(ent2);

            PieDataSet pieDataSet = new PieDataSet(entries, getString(R.string.statistics_dispatch));
            pieDataSet.c(3f);
            pieDataSet.d(5f);
            int[] colors = {};
            pieDataSet.a(com.github.mikephil.charting.h.a_2.a(getResources(), colors));
            pieDataSet.g(getResources().getColor(R.color.c11));
            pieDataSet.e(50f);
            pieDataSet.f(0.4f);
            pieDataSet.g(0.5f);
            pieDataSet.b(false);
            pieDataSet.b(com.github.mikephil.charting.h.a_2.a(getResources(), colors));

            pieDataSet.a(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            pieDataSet.b(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            PieData pieData = new PieData(pieDataSet);

            // The slice values are fractions, not counts, and PercentValueFormatter formats them
            // for display.
            PercentValueFormatter indexF = new PercentValueFormatter();
            pieData.a(indexF);
            pieData.b(16f);

            carNumChart.setData(pieData);
            carNumChart.a(null);
            carNumChart.invalidate();
        }

        // Shows the count strings as received (or "0") rather than the BigDecimal values.
        dispatchedCarNumTv.setText(sx);
        monthUsageTv.setText(ratio + "%");
        carNumTv.setText(st);

    }

    /**
     * Resets the three text figures to the zero state used when there is no data or the request
     * failed.
     */
    private void clearChart(){
        carNumChart.w();

        dispatchedCarNumTv.setText("0");
        monthUsageTv.setText("0%");
        carNumTv.setText("0");
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by view id; each branch handles one of the four views that bindViews
        // gave this listener.
        if (v.getId() == R.id.select_month_tv) {

            showMonthPicker();

        } else if (v.getId() == R.id.dispatched_car_num) {
            // Opens the car list for the same range the statistics were fetched for.
            RentDispatchedCarListActivity.launch(getContext(), startDay, endDay);
        }else if (v.getId() == R.id.usage_rule_image) {
            RentUsageRateRuleDialog.newInstance(true).show(getChildFragmentManager(), "");
        }else if (v.getId() == R.id.date_rule_image) {
            DateValidRuleDialog.newInstance().show(getChildFragmentManager(), "");
        }
    }

    private void showMonthPicker(){
        String title = getContext().getString(R.string.select_time);
        YearMonthPickerDialog datePicker = new YearMonthPickerDialog(
                getActivity(), 2019, title);
        // Falls back to selectedCalendar only when both fields are zero; onCreate sets them from
        // the current date.
        if(this.year == 0 && this.month == 0) {
            datePicker.setDate(this.yearOffset, selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH) + 1);
        } else {
            datePicker.setDate(this.yearOffset, this.year, this.month);
        }
        datePicker.setMode(1);
        datePicker.show();
        datePicker.setOnDateSelectedListener(new YearMonthPickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int yearOffset, int year, int month) {

                // Both calendars take their day and time from the current moment, so the check
                // rejects months before December 2019: November 2019 shows the toast, while
                // December 2019 is accepted.
                Calendar finalSelectCalendar = Calendar.getInstance();
                finalSelectCalendar.set(Calendar.YEAR, year);
                finalSelectCalendar.set(Calendar.MONTH, month - 1);

                Calendar limitSelectCalendar = Calendar.getInstance();
                limitSelectCalendar.set(Calendar.YEAR, 2019);
                limitSelectCalendar.set(Calendar.MONTH, 11);

                if(finalSelectCalendar.before(limitSelectCalendar)){
                    CommonUtils.showToast(getContext(), R.string.statistics_calendar_limit);
                    // A rejected month leaves year, month and the shown data unchanged.
                    return;
                }

                // The fields are updated before loadDateRange, which reads them, and loadDateRange
                // runs before lazyLoad, which sends startDay and endDay.
                RentDispatchStatisticsFragment.this.yearOffset = yearOffset;
                RentDispatchStatisticsFragment.this.year = year;
                RentDispatchStatisticsFragment.this.month = month;
                RentDispatchStatisticsFragment.this.monthLabel = getString(R.string.statistics_YM, RentDispatchStatisticsFragment.this.year, RentDispatchStatisticsFragment.this.month);;
                RentDispatchStatisticsFragment.this.selectMonthTv.setText(RentDispatchStatisticsFragment.this.monthLabel);

                // 处理日期范围
                loadDateRange();

                // 刷新数据
                lazyLoad();
            }


        });
    }

    private void requestData() {

        fetchStatistics();
    }

    private void fetchStatistics(){

        Map<String, String> parma = new HashMap<>();
        // Both values come from loadDateRange for the currently chosen month.
        parma.put("startDay", startDay);
        parma.put("endDay", endDay);


        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getContext(), null);
        requestTask2.setRequestType(0);
        requestTask2.execute(StatsUrls.dispatcherCarStatsUrl, parma);
        // Replies come back through onRequestResult on this fragment.
        requestTask2.setCallback(this);

    }

    @Override
    public void onRequestResult(Map<String, Object> resultMap, Map<String, String> countMap) {
        // Any exception inside this block, including a missing key or an unparsable number, ends
        // in the catch, which resets the figures only while the fragment is attached.
        try {
            String result = resultMap.get("result").toString();
            // message is read before result is checked, so a reply without a message goes to the
            // catch even on success.
            String message = resultMap.get("message").toString();

            if ("success".equals(result)){
                String dataString = resultMap.get("model").toString();
                // A success reply with an empty model is treated as no data: the figures are reset
                // and the car list stays disabled.
                if (!JsonUtils.isEmpty(dataString)) {
                    dispatchData = JsonUtils.fromJson(dataString, DispatchDataBean.class);

                    renderData(dispatchData);

                    dispatchedCarNum.setEnabled(true);
                } else {
                    clearChart();
                    dispatchedCarNum.setEnabled(false);
                }
            } else {
                dispatchedCarNum.setEnabled(false);
                // On failure, the server's message is shown as a toast before the figures are
                // cleared.
                CommonUtils.showToastMessage(getContext(), message);
                clearChart();
            }

        } catch (Exception e) {
            if (isAdded()) {
                clearChart();
                dispatchedCarNum.setEnabled(false);
            }

        }
    }
}
