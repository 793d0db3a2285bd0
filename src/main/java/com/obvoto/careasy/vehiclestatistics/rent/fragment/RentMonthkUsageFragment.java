/*
 * Shows a monthly usage-rate line chart with a total rate, for one selected month at a time. The
 * selected month lives in selectedDate and is bounded by minDate, a fixed earliest day set in
 * onCreate, and maxDate, the end of today. The arrows or the calendar screen change selectedDate.
 * Then updateDateText refreshes the label and startMonth, and loadUsage sends a request whose
 * answer reaches onRequestComplete, which parses a UsageRateModel and passes it to renderUsage.
 * updateDateText must run before loadUsage on every path, because the request reads startMonth;
 * canGoPrev and canGoNext both answer and repaint the arrow icons.
 */
package com.obvoto.careasy.vehiclestatistics.rent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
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

public class RentMonthkUsageFragment extends LazyBaseFragment implements OnClickListener,
  HttpRequestTask2.RequestCallback {

  private TextView rateText;
  private TextView usageText;
  private TextView dateText;
  private ImageView leftArrow;
  private ImageView rightArrow;
  private LineChart usageChart;

  /**
   * First month of the selected period as "yyyy-MM", set only by updateDateText and sent as the
   * startDay request parameter.
   */
  private String startMonth;

  /**
   * Any day inside the chosen month; only its year and month affect the label and the request.
   */
  private Date selectedDate;

  /**
   * Navigation bounds: canGoPrev compares full instants against minDate, while canGoNext compares
   * only year and month against maxDate.
   */
  private Calendar minDate;
  private Calendar maxDate;

  /**
   * Last model parsed from a successful response.
   */
  private UsageRateModel usageModel;

  public static RentMonthkUsageFragment newInstance() {
    RentMonthkUsageFragment fragment = new RentMonthkUsageFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
    // minDate keeps the current time of day, because only its year, month and day are overwritten
    // below.
    selectedDate = Calendar.getInstance().getTime();
    minDate = Calendar.getInstance();
    minDate.set(Calendar.YEAR, 2019);
    minDate.set(Calendar.MONTH, 0);
    minDate.set(Calendar.DATE, 1);

    maxDate = Calendar.getInstance();

    if(maxDate.before(maxDate)){
      minDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR));
      minDate.set(Calendar.MONTH, minDate.get(Calendar.MONTH));
      minDate.set(Calendar.DATE, minDate.get(Calendar.DATE));
    }
    // Pushing maxDate to the last second of today keeps the current instant before it, so
    // lazyLoad's before(maxDate) check passes for a date picked today.
    maxDate.set(Calendar.HOUR_OF_DAY, 23);
    maxDate.set(Calendar.MINUTE, 59);
    maxDate.set(Calendar.SECOND, 59);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated layout must contain every id looked up in bindViews.
    return inflater.inflate(R.layout.statistics_week_usage_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindViews(view);
    initChart();
    updateDateText();
    updateRightArrow();
    updateLeftArrow();
  }

  @Override
  public void lazyLoad() {
    // Loads only when the selected instant lies strictly after minDate and strictly before
    // maxDate.
    Calendar c = Calendar.getInstance();
    c.setTime(selectedDate);
    if(c.after(minDate) && c.before(maxDate)) {
      loadUsage();
    }
  }

  private void bindViews(View view) {
    usageChart = view.findViewById(R.id.line_chart);
    rateText = view.findViewById(R.id.rate_tv);
    usageText = view.findViewById(R.id.usage_tv);
    dateText = view.findViewById(R.id.select_date_tv);
    dateText.setOnClickListener(this);
    leftArrow = view.findViewById(R.id.left_image);
    leftArrow.setOnClickListener(this);
    rightArrow = view.findViewById(R.id.right_image);
    rightArrow.setOnClickListener(this);
    // The hint is set once here; later responses only change rateText.
    usageText.setText(R.string.statistics_month_usage_hint);
  }

  private void initChart() {
    usageChart.getDescription().setEnabled(false);

    // enable touch gestures
    usageChart.setTouchEnabled(true);

    usageChart.setDragEnabled(true);
    usageChart.setScaleEnabled(true);
    usageChart.setPinchZoom(false);

    usageChart.setDrawGridBackground(false);
    usageChart.setMaxHighlightDistance(300f);

    XAxis x = usageChart.getXAxis();

    x.setEnabled(true);
    x.a(false);
    x.setPosition(XAxis.XAxisPosition.BOTTOM);
    x.e(true);
    x.e(getResources().getColor(R.color.c9));
    x.i(11f);
    // The second argument forces exactly 11 evenly spaced labels instead of letting the chart
    // choose the count.
    x.setLabelCount(11, true);
    x.b(false);

    YAxis y = usageChart.getAxisLeft();
    y.setLabelCount(11, true);
    y.d(1f);
    y.c(0f);

    y.i(11f);
    y.e(getResources().getColor(R.color.c9));
    y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    y.a(true);
    y.a(getResources().getDimension(R.dimen.px1));
    y.b(false);
    // Chart values are fractions, so "0%" turns 0.3746 into "37%" because DecimalFormat multiplies
    // percent patterns by 100.
    y.setValueFormatter(new ValueFormatter() {
      @Override
      public String getFormattedValue(float value) {
        return new DecimalFormat("0%").format(value);
      }
    });
    y.a(getResources().getDimension(R.dimen.px12),getResources().getDimension(R.dimen.px6),0f);
    y.a(getResources().getColor(R.color.color_f3f3f3));
    y.b(Color.WHITE);

    usageChart.getAxisRight().setEnabled(false);

    usageChart.getLegend().setEnabled(false);

    // Animates both axes over 2000 ms the first time data is drawn.
    usageChart.animateXY(2000, 2000);
    usageChart.setNoDataText(getString(R.string.no_data));
    usageChart.invalidate();
  }

  private void renderUsage(UsageRateModel model) {
    if(null == model) return;
    // The server sends the total already in percent, so only the sign is appended; a missing total
    // shows "0.00%".
    if(!JsonUtils.isEmpty(model.getTotalRate())) {
      rateText.setText(model.getTotalRate() + "%");
    }else{
      rateText.setText("0.00%");
    }
    // The rate text is set before this check, so an empty list still updates the total and clears
    // the previous curve from the chart.
    if(null == model.getList() || model.getList().isEmpty()) {
      usageChart.w();
      return;
    }
    List<UsageRateBean> list = model.getList();
    ArrayList<Entry> values = new ArrayList<Entry>();
    for(int i = 0 ; i < list.size() ; i ++){
      UsageRateBean bean = list.get(i);
      // An empty rate counts as 0. A non-numeric rate makes BigDecimal throw, which lands in
      // onRequestComplete's catch block.
      String rate = "0";
      if(!JsonUtils.isEmpty(bean.getRate())){
        rate = bean.getRate();
      }
      // Converts percent to a fraction rounded to 4 places, HALF_UP; for example "37.456" / 100 =
      // 0.37456 becomes 0.3746.
      BigDecimal bd = new BigDecimal(rate).divide(new BigDecimal(100),4, RoundingMode.HALF_UP);
      // X positions start at 1, so the first bean is plotted at x = 1.
      values.add(new Entry(i + 1, bd.floatValue()));
    }

    // When the chart already holds data, its first data set is reused, so the styling built in the
    // else branch is kept across months.
    if (usageChart.getData() != null &&
      usageChart.getData().d() > 0) {
      ((LineDataSet)usageChart.getData().getDataSetByIndex(0)).c(values);
      usageChart.getData().b();
      usageChart.h();
      usageChart.invalidate();
    } else {
      LineDataSet set1;
      set1 = new LineDataSet(values, "DataSet 1");
      set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
      set1.c(0.1f);
      set1.c(true);

      // gradient fill drawables need API 18
      if (Utils.getSDKInt() >= 18) {
        // The fill drawable is made 26/255 opaque, about 10%.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.statistics_fade_blue);
        drawable.setAlpha(26);
        set1.setFillDrawable(drawable);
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
      set1.setFillFormatter(new IFillFormatter() {
        @Override
        public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
          return usageChart.getAxisLeft().t();
        }
      });

      // create a data object with the datasets
      LineData data = new LineData(set1);
      data.b(11f);
      data.a(false);

      // set data
      usageChart.setData(data);
      usageChart.invalidate();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.left_image) {
      moveToPrevMonth();
    } else if (v.getId() == R.id.right_image) {
      moveToNextMonth();
    } else if (v.getId() == R.id.select_date_tv) {
      Intent intent = new Intent(getContext(), RentCalendarActivity.class);
      // The calendar screen answers under request code 1235 with the new date in the "select_date"
      // extra, handled in onActivityResult.
      intent.putExtra("date", selectedDate);
      startActivityForResult(intent, 1235);
    }
  }

  /**
   * 移到上一个月
   */
  private void moveToPrevMonth() {
    // canGoPrev already repaints the left arrow for the target month. updateLeftArrow then looks
    // one month further back, so the arrow greys out when the next step would fall before minDate.
    // The right arrow is re-enabled because the month just left is reachable again.
    Calendar c = Calendar.getInstance();
    c.setTime(selectedDate);
    c.add(Calendar.MONTH, -1);
    if(canGoPrev(c)) {
      rightArrow.setImageResource(R.mipmap.statistics_more_right_icon);
      selectedDate = c.getTime();
      updateLeftArrow();
      updateDateText();
      loadUsage();
    }
  }

  /**
   * 移到下一个月
   */
  private void moveToNextMonth() {
    // Mirror of moveToPrevMonth: after moving forward, the left arrow is re-enabled and
    // updateRightArrow greys the right arrow if the month after the new one passes maxDate.
    Calendar c = Calendar.getInstance();
    c.setTime(selectedDate);
    c.add(Calendar.MONTH, 1);
    if(canGoNext(c)) {
      leftArrow.setImageResource(R.mipmap.statistics_more_left_icon);
      selectedDate = c.getTime();
      updateRightArrow();
      updateDateText();
      loadUsage();
    }
  }

  /**
   * 更新左箭头
   */
  private void updateLeftArrow() {
    // Repaints the left arrow for selectedDate minus one month; canGoPrev also sets the icon, so
    // the explicit set below repeats it.
    Calendar c = Calendar.getInstance();
    c.setTime(selectedDate);
    c.add(Calendar.MONTH, -1);
    if(canGoPrev(c)){
      leftArrow.setImageResource(R.mipmap.statistics_more_left_icon);
    }else{
      leftArrow.setImageResource(R.mipmap.statistics_more_left_gray_icon);
    }
  }

  /**
   * 更新右箭头
   */
  private void updateRightArrow() {
    // Repaints the right arrow for selectedDate plus one month, in the same way as
    // updateLeftArrow.
    Calendar c = Calendar.getInstance();
    c.setTime(selectedDate);
    c.add(Calendar.MONTH, 1);
    if(canGoNext(c)){
      rightArrow.setImageResource(R.mipmap.statistics_more_right_icon);
    }else{
      rightArrow.setImageResource(R.mipmap.statistics_more_right_gray_icon);
    }
  }

  /**
   * 是否能返回上一月
   */
  private boolean canGoPrev( Calendar c ){
    // Compares full instants, time of day included, not just year and month.
    if(c.before(minDate)){
      leftArrow.setImageResource(R.mipmap.statistics_more_left_gray_icon);
      return false;
    }else{
      leftArrow.setImageResource(R.mipmap.statistics_more_left_icon);
      return true;
    }
  }

  /**
   * 是否能去下一月
   */
  private boolean canGoNext(Calendar c) {
    // Month keys are year * 12 + zero-based month. If maxDate is March of year Y the key is 12Y +
    // 2; April of Y gives 12Y + 3, which is greater, so it returns false.
    if(c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH)
      > maxDate.get(Calendar.YEAR) * 12 + maxDate.get(Calendar.MONTH)){
      rightArrow.setImageResource(R.mipmap.statistics_more_right_gray_icon);
      return false;
    }else{
      rightArrow.setImageResource(R.mipmap.statistics_more_right_icon);
      return true;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The picked date can be any month, so both arrows are recomputed rather than only one.
    if (requestCode == 1235 && resultCode == Activity.RESULT_OK) {
      selectedDate = (Date) data.getSerializableExtra("select_date");
      updateLeftArrow();
      updateRightArrow();
      updateDateText();
      loadUsage();
    }
  }

  private void updateDateText() {
    Calendar ca = Calendar.getInstance();
    ca.setTime(selectedDate);
    // Adding 1 - day moves to the 1st of the month; for day 15 it adds -14.
    int day = ca.get(Calendar.DATE);
    ca = Calendar.getInstance();
    ca.setTime(selectedDate);
    ca.add(Calendar.DATE, 1 - day);
    // Calendar.MONTH is zero-based, hence the + 1 for display.
    String text = getString(R.string.statistics_YM, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH) + 1);
    dateText.setText(text);
    startMonth = DateUtils.format("yyyy-MM", ca.getTime());
  }

  private void showNoData() {
    // Unlike renderUsage, which shows "0.00%" for a missing total, this path shows "0%".
    usageChart.w();
    rateText.setText("0%");
  }

  private void loadUsage() {
    requestUsage();
  }

  private void requestUsage() {
    // The request always asks for one month starting at startMonth, with holidays and weekends
    // included.
    Map<String, Object> params = new HashMap<>();
    params.put("startDay", startMonth);
    params.put("includeHolidayAndWeekend","YES");
    params.put("carUseRateTimeEnum","ONE_MONTH");
    HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
    task.setMode(0);
    task.execute(StatsUrls.organCarUseRateInRangeUrl, params);
    // Responses come back to onRequestComplete on this fragment.
    task.setCallback(this);
  }

  @Override
  public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> map) {
    // Any missing key or bad JSON ends in the catch block, which shows a toast and clears the
    // chart.
    try {
      Object res = resultMap.get("result");
      Object msg = resultMap.get("message");

      String result = res.toString();
      String message = msg.toString();
      // On success with an empty model the generic data-exception text is shown; on failure the
      // server's message is shown; both then clear the chart.
      if("success".equals(result)){
        String jsonModel = resultMap.get("model").toString();
        if(!JsonUtils.isEmpty(jsonModel)){
          usageModel = JsonUtils.fromJson(jsonModel, UsageRateModel.class);
          renderUsage(usageModel);
        }else{
          CommonUtils.showToast(getContext(),getString(R.string.data_exception));
          showNoData();
        }
      }else {
        CommonUtils.showToast(getContext(), message);
        showNoData();
      }
    }catch (Exception e){
      if(isAdded()) {
        CommonUtils.showToast(getContext(), getString(R.string.data_exception));
        showNoData();
      }
    }
  }

}
