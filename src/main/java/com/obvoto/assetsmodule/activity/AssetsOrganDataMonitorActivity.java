/*
 * Shows an organization's monitoring dashboard built from one network response: an equipment pie
 * chart with a matching list, and two bar charts that each plot two series per category. onCreate
 * binds the views and only then calls loadData, whose request reports back through reqGetComplete.
 * That handler passes the response to parseEquipNum, which feeds fillPieChart and the list
 * adapter, and to parseWarningCharts, which runs configureBarAxes and then setupBarChart for each
 * chart. The pie entries, colors, list items and total count are fields that later calls add to
 * without clearing. Arrow icons open detail screens, and tapping a bar shows a count tip for two
 * seconds.
 */
package com.obvoto.assetsmodule.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.c.e;
import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.adapter.EquipNumAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.AssetsEquipNumChartBeans;
import com.obvoto.assetsmodule.bean.AssetsWarningChartBeans;
import com.obvoto.assetsmodule.view.AssetsPieChartView;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 机构数据监控页面
 */
public class AssetsOrganDataMonitorActivity extends BaseActivity implements View.OnClickListener, OnChartValueSelectedListener, HttpRequestTask.RequestCallback {

    /**
     * The three arrow icons are the only views given this activity as click listener, and onClick
     * maps each one to its own detail screen.
     */
    private ImageView equipArrow;
    private ImageView barChartTitleArrow;
    private ImageView barChartTitle2Arrow;
    /**
     * Sum of getTotalNum over every fillPieChart call; the pie chart is hidden while this sum is
     * 0.
     */
    private int totalEquipNum;
    /**
     * Last parsed equipment payload; fillPieChart adds entries only while it is non-null.
     */
    private AssetsEquipNumChartBeans equipNumChartBeans;
    /**
     * Rows handed to EquipNumAdapter, one per equipment entry, including entries whose count is
     * zero.
     */
    private List<AssetsPieChartView.PieItem> pieChartItems = new ArrayList<>();
    private RecyclerView equipRecyclerView;
    private EquipNumAdapter equipNumAdapter;
    /**
     * Chart for beans of type "1"; a tap on it fills warningTipNum and warningTipNum2 and shows
     * warningTipLayout.
     */
    private BarChart warningBarChart;
    /**
     * Chart for beans of type "2"; a tap on it fills idleTipNum and idleTipNum2 and shows
     * warningTipLayout2.
     */
    private BarChart warningBar2Chart;
    private TextView warningTipNum;
    private TextView warningTipNum2;
    private ConstraintLayout warningTipLayout;
    private ConstraintLayout warningTipLayout2;
    private TextView idleTipNum;
    private TextView idleTipNum2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        statusBarColor = R.color.assets_color_004D9F;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_data_monitor_activity);
        setupTitleBar();
        // Views must be bound before loadData, because the response handlers write into the
        // charts, tip views and list found here.
        initViews();
        loadData();
    }

    /**
     * 设置标题
     */
    private void setupTitleBar() {
        ActionBarTitleHelper titleBarHelper = new ActionBarTitleHelper();
        titleBarHelper.bindTitleBar(this, getString(R.string.assets_data_monitor));
        titleBarHelper.getTitleView().setTextColor(getResources().getColor(R.color.white));
        titleBarHelper.setBackIcon(this, R.drawable.assets_accessory);
        titleBarHelper.setBackground(R.color.assets_color_004D9F);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        pieChart = (PieChart) findViewById(R.id.pie_chart_view);
        // The activity itself handles pie selections; the bar charts get their own listeners in
        // setupBarChart.
        pieChart.setOnChartValueSelectedListener(this);

        warningBarChart = (BarChart) findViewById(R.id.by_warning_bar_chart);
        warningBar2Chart = (BarChart) findViewById(R.id.by_warning_bar2_chart);

        equipArrow = (ImageView) findViewById(R.id.assets_equipment_num_arrow);
        barChartTitleArrow = (ImageView) findViewById(R.id.assets_bar_chart_title_arrow);
        barChartTitle2Arrow = (ImageView) findViewById(R.id.assets_bar_chart_title2_arrow);
        equipArrow.setOnClickListener(this);
        barChartTitleArrow.setOnClickListener(this);
        barChartTitle2Arrow.setOnClickListener(this);

        // Only sets the layout manager here; the adapter is attached later in parseEquipNum once
        // data arrives.
        initRecyclerView();

        configureBarCharts();

        initTipViews();
    }

    /**
     * The tip layouts found here are shown by the bar chart listeners and hidden again two seconds
     * later.
     */
    private void initTipViews() {
        warningTipLayout = (ConstraintLayout) findViewById(R.id.assets_waring_bar_tip_dialog_layout);
        warningTipLayout2 = (ConstraintLayout) findViewById(R.id.assets_waring_bar_tip_dialog2_layout);
        warningTipNum = (TextView) findViewById(R.id.waring_bar_tip_num);
        idleTipNum = (TextView) findViewById(R.id.assets_idle_bar_tip_num);
        warningTipNum2 = (TextView) findViewById(R.id.waring_bar_tip2_num);
        idleTipNum2 = (TextView) findViewById(R.id.assets_idle_bar_tip2_num);
    }

    private void configureBarCharts() {
        warningBarChart.getDescription().d(false);
        // Only the first bar chart allows scaling; both allow dragging.
        warningBarChart.setScaleEnabled(true);

        warningBarChart.setDragEnabled(true);

        warningBar2Chart.getDescription().d(false);
        warningBar2Chart.setScaleEnabled(false);
        warningBar2Chart.setDragEnabled(true);
    }

    /**
     * 设置图表
     */
    private void setupBarChart(final AssetsWarningChartBeans bean, final List<AssetsWarningChartBeans.EchartVOListBean> echartVOList, final BarChart barChart, final String type) {
        // Builds two data sets from echartVOList, one from getPartNum1 and one from getPartNum2,
        // with each entry's x equal to its list index, so the x formatter set in configureBarAxes
        // labels bar i with the objectMap X value at the same index. The tap listener reads the
        // same list, and type decides which tip views it fills.
        List<IBarDataSet> dataSets = new ArrayList<>();
        List<BarEntry> yVals1 = new ArrayList<>();
        List<BarEntry> yVals2 = new ArrayList<>();
        AssetsWarningChartBeans.ObjectMapBean objectMapBean = bean.getObjectMap();
        // An empty list leaves both data sets empty.
        if (echartVOList.size() > 0) {
            // For three items, entries sit at x = 0, 1 and 2 in both sets.
            for (int i = 0; i < echartVOList.size(); i++) {
                float val = (float)i;
                yVals1.add(new BarEntry(val, echartVOList.get(i).getPartNum1()));
                yVals2.add(new BarEntry(val, echartVOList.get(i).getPartNum2()));
            }
        }
        // set1 (dark blue) holds getPartNum1 and is added first; set2 (yellow) holds getPartNum2
        // and is added second.
        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.d(0xFFFF0000);
        set1.c(Color.parseColor("#004D9F"));
        set1.a(false);
        dataSets.add(set1);

        BarDataSet set2 = new BarDataSet(yVals2, "");
        set2.a(false);
        set2.c(Color.parseColor("#FFD358"));
        dataSets.add(set2);

        BarData data = new BarData(dataSets);

        // 设置柱状图宽度
        float barWidth = 0.7f / dataSets.size();
        // With the two data sets, barWidth is 0.7 / 2 = 0.35.
        data.a(barWidth);
        data.a(0f, 0.3f, 0f);

        barChart.setData(data);
        barChart.setBackgroundColor(Color.parseColor("#F7F9FD"));
        barChart.getLegend().d(false);

        // Each call replaces this chart's listener, which closes over the echartVOList and type of
        // that call.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                try {
                    if ("1".equals(type)) {
                        // The value read from the entry is floored and used as the index into
                        // echartVOList; an index outside the list throws, and the catch below only
                        // prints it.
                        warningTipNum.setText(""+echartVOList.get((int)Math.floor(entry.i())).getPartNum1());
                        warningTipNum2.setText(""+echartVOList.get((int)Math.floor(entry.i())).getPartNum2());
                        warningTipLayout.setVisibility(View.VISIBLE);
                        // Each tap schedules its own hide of the tip 2000 ms later.
                        warningTipNum.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                warningTipLayout.setVisibility(View.GONE);
                            }
                        }, 2000);
                    } else if ("2".equals(type)) {
                        // Type "2" fills the second tip's views instead of the first.
                        idleTipNum.setText(echartVOList.get((int)Math.floor(entry.i())).getPartNum1()+"");
                        idleTipNum2.setText(echartVOList.get((int)Math.floor(entry.i())).getPartNum2()+"");
                        warningTipLayout2.setVisibility(View.VISIBLE);
                        idleTipNum.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                warningTipLayout2.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        barChart.invalidate();
    }

    /**
     * Prepares the x labels from objectMap.getX and takes the y-axis limits from getYpart1 and
     * getYpart2; parseWarningCharts runs it before setupBarChart on the same chart. An empty
     * getYpart list makes Collections.max throw NoSuchElementException, which reaches the catch in
     * reqGetComplete and shows the system error toast.
     */
    private void configureBarAxes(AssetsWarningChartBeans bean, BarChart barChart) {
        AssetsWarningChartBeans.ObjectMapBean objectMapBean = bean.getObjectMap();
        final List<String> str = objectMapBean.getX();
        final List<String> xAxisValues = new ArrayList<>();
        final List<Integer> yAxisValues1 = objectMapBean.getYpart1();
        final List<Integer> yAxisValues2 = objectMapBean.getYpart2();
        // Each label gets a line break at half its length, for example "ABCDE" (length 5) becomes
        // "AB\nCDE", which MultiLineXAxisRenderer then draws as two lines.
        for (int i = 0; i < str.size(); i++) {
            StringBuffer buffer = new StringBuffer(str.get(i));
            buffer.insert(buffer.length() / 2, "\n");
            xAxisValues.add(i, buffer.toString());
        }

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(false);

        xAxis.c(str.size());
        xAxis.i(DensityUtils.dpToPx(this, 32.0F));
        xAxis.e(getResources().getColor(R.color.assets_color_96989C));
        xAxis.b(0.8f);
        final String[] strArray = xAxisValues.toArray(new String[xAxisValues.size()]);
        // Maps an axis value to a label by truncating it to int: 2.9 gives strArray[2], and values
        // at or past strArray.length give an empty string.
        xAxis.a(new f() {
            @Override
            public String a(float value) {
                int index = (int) value;
                if (index >= 0 && index < strArray.length) {
                    return strArray[index];
                } else {
                    return "";
                }
            }
        });

        xAxis.c(0f);
        xAxis.d((float) str.size());
        xAxis.c(true);
        xAxis.j(90f);

        // 侧边用来标记柱子x轴下面文字
        XAxisRenderer xAxisRenderer = new MultiLineXAxisRenderer(barChart.getViewPortHandler(), barChart.getXAxis(),
                barChart.getTransformer(YAxis.AxisDependency.LEFT));
        // Replacing the default renderer is what turns the "\n" inserted above into separate drawn
        // lines.
        barChart.setXAxisRenderer(xAxisRenderer);

        YAxis rightAxis = barChart.getAxisRight();
        // Passes the largest getYpart2 value, or 10 when that maximum is 0: [0, 0] gives 10, [3,
        // 7] gives 7.
        rightAxis.d(Collections.max(yAxisValues2) == 0 ? 10.0F : Collections.max(yAxisValues2));
        rightAxis.c(0f);
        rightAxis.i(DensityUtils.dpToPx(this, 26.0F));
        rightAxis.e(getResources().getColor(R.color.assets_color_96989C));

        YAxis leftAxis = barChart.getAxisLeft();
        // Same rule for the left axis with getYpart1: [0] gives 10, [4, 9] gives 9.
        leftAxis.d(Collections.max(yAxisValues1) != 0 ? Collections.max(yAxisValues1) : 10.0F);
        leftAxis.c(0f);
        leftAxis.i(DensityUtils.dpToPx(this, 26.0F));
        leftAxis.e(getResources().getColor(R.color.assets_color_96989C));

        leftAxis.a(false);
        rightAxis.a(false);

        xAxis.b(false);
        leftAxis.b(false);
        rightAxis.b(false);
    }

    /**
     * 自定义文字标记X轴
     */
    private class MultiLineXAxisRenderer extends XAxisRenderer {
        public MultiLineXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }
        @Override
        protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
            // Draws each line of the label separately, shifting line i left by i times the label
            // text size: with 20 px text, the second line is drawn at x - 20.
            String[] allLines = formattedLabel.split("\n");
            for (int i = 0; i < allLines.length; i++) {
                float xOffset = i * mAxisLabelPaint.getTextSize();
                Utils.drawXAxisValue(c, allLines[i], x - xOffset, y, mAxisLabelPaint, anchor, angleDegrees);
            }
        }
    }

    private void initRecyclerView() {
        equipRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_car_subscheme);
        // Rows are stacked vertically.
        setupLayoutManager(equipRecyclerView);
    }

    /**
     * 设置LayoutManager
     */
    private void setupLayoutManager(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 网络请求数据
     */
    private void loadData() {
        // Uses request id 100 and this activity as callback, so the response arrives in
        // reqGetComplete.
        HttpRequestTask requestTask = new HttpRequestTask(this, null);
        Map<String, Object> map = new HashMap<>();
        map.put("isNeedInterceptUrl", "YES");
        requestTask.setRequestId(100);
        requestTask.setCallback(this);
        requestTask.execute(AssetsApi.workbenchOrgSuperviseUrl, map);
    }

    @Override
    public void reqGetComplete(Map<String, Object> param) {
        // Expects "success" as a String; only "true" parses "data", whose equipNumVO and
        // warningVOList fields are read as JSON strings. Any exception, including a failed cast or
        // a missing "msg" on failure, is caught and shown as the system error toast.
        try {
            String success = (String) param.get("success");
            if ("true".equals(success)) {
                Map<String, Object> data = JsonUtils.parseMap((String) param.get("data"));
                String equipJson = (String) data.get("equipNumVO");
                String barJson = (String) data.get("warningVOList");
                // Equipment data is parsed first, so an exception thrown in parseWarningCharts
                // still leaves the pie chart and list filled.
                parseEquipNum(equipJson);
                parseWarningCharts(barJson);
            } else {
                showToast(param.get("msg").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private void parseWarningCharts(String barJson) {
        // Returns early on an empty string.
        if (JsonUtils.isEmpty(barJson)) return;

        List<AssetsWarningChartBeans> assetsWarningChartBeans = JsonUtils.fromJson(barJson, new TypeToken<List<AssetsWarningChartBeans>>() {});
        if (null == assetsWarningChartBeans || assetsWarningChartBeans.size() <= 0) {
            return;
        }

        // Type "1" fills warningBarChart and "2" fills warningBar2Chart; other types are ignored,
        // and beans with a null list or objectMap are skipped. If two beans share a type, the
        // later one's data replaces the earlier one's on the same chart.
        for (int i = 0; i < assetsWarningChartBeans.size(); i++) {
            String type = assetsWarningChartBeans.get(i).getType();
            if ("1".equals(type)) {
                AssetsWarningChartBeans beans = assetsWarningChartBeans.get(i);
                if (beans.getEchartVOList() == null || beans.getObjectMap() == null) {
                    continue;
                }
                // Axes are configured before the data is set on the same chart.
                configureBarAxes(beans, warningBarChart);
                setupBarChart(beans, beans.getEchartVOList(), warningBarChart, type);
            } else if ("2".equals(type)) { // 闲置设备数量
                AssetsWarningChartBeans beans = assetsWarningChartBeans.get(i);
                if (beans.getEchartVOList() == null || beans.getObjectMap() == null) {
                    continue;
                }
                configureBarAxes(beans, warningBar2Chart);
                setupBarChart(beans, beans.getEchartVOList(), warningBar2Chart, type);

            }
        }
    }

    private void parseEquipNum(String equipJson) {
        if (JsonUtils.isEmpty(equipJson)) return;

        // A null parse result leaves the chart and list unchanged.
        equipNumChartBeans = JsonUtils.fromJson(equipJson, AssetsEquipNumChartBeans.class);
        if (null != equipNumChartBeans) {
            fillPieChart(equipNumChartBeans.getEchartVOList(), equipNumChartBeans);
            // The adapter is created once with pieChartItems and equipColors; later responses
            // reuse it and only call notifyDataSetChanged.
            if (null == equipNumAdapter) {
                equipNumAdapter = new EquipNumAdapter(this, pieChartItems, equipColors);
            }
            equipRecyclerView.setAdapter(equipNumAdapter);
            equipNumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Random opaque color used for the list items; the low 24 bits come from nextInt(0x00FFFFFF),
     * which ranges from 0 to 0xFFFFFE.
     */
    private int randomColor() {
        Random r = new Random();
        return 0xFF000000 | r.nextInt(0x00FFFFFF);//可以看出alpha通道为0xFF 100%不透明，alhpa通道决定透明度
    }

    private PieChart pieChart;
    private ArrayList<PieEntry> pieEntries = new ArrayList<>();
    private ArrayList<Integer> pieColors = new ArrayList<>();
    private ArrayList<Integer> equipColors = new ArrayList<>();
    /**
     * Rebuilt on every fillPieChart call from the accumulated pieEntries.
     */
    private PieData pieData;

    /**
     * 往图表填充数据
     */
    private void fillPieChart(List<AssetsEquipNumChartBeans.EchartVOListBean> prograssItems, AssetsEquipNumChartBeans beans) {
        // Each entry adds a list item with a randomColor and an rgb color to equipColors; only
        // entries with a nonzero getPartNum1 also add a pie slice plus that same rgb color to
        // pieColors, so pieColors stays index-aligned with pieEntries. Counts 5, 0, 3 give three
        // list items and two slices.
        int mPartCnt = prograssItems.size();
        totalEquipNum += beans.getTotalNum();
        if (equipNumChartBeans != null && mPartCnt > 0) {
            for (int i = 0; i < mPartCnt; i++) {
                Random random = new Random();
                int red = random.nextInt(256);
                int green = random.nextInt(256);
                int blue = random.nextInt(256);
                pieChartItems.add(new AssetsPieChartView.PieItem(prograssItems.get(i).getName(), prograssItems.get(i).getPartNum1(), (int) (randomColor())));
                equipColors.add(Color.rgb(red, green, blue));
                if (prograssItems.get(i).getPartNum1() != 0) {
                    pieColors.add(Color.rgb(red, green, blue));
                    pieEntries.add(new PieEntry(prograssItems.get(i).getPartNum1(), prograssItems.get(i)));
                }
            }
        }
        // Hides the chart while the running total is 0, for example after only empty payloads.
        if (totalEquipNum == 0) {
            pieChart.setVisibility(View.GONE);
        } else {
            pieChart.setVisibility(View.VISIBLE);
        }
        int centerTextSize = 30;
        // Center text is 40 on tablets and 30 otherwise.
        if (DecimalUtils.isTablet(this)) {
            centerTextSize = 40;
        } else {
            centerTextSize = 30;
        }
        pieChart.setCenterTextSize(centerTextSize);
        // Built from every entry accumulated so far, not only those of this response.
        PieDataSet set = new PieDataSet(pieEntries, "");
        set.a(pieColors);
        pieData = new PieData(set);
        pieData.a(false);
        pieData.b(Color.BLUE);
        pieData.b(12f);
        pieData.a(new e());
        pieChart.getLegend().d(false);
        pieChart.getDescription().d(false);
        pieChart.setData(pieData);
        pieChart.a(null);
        pieChart.invalidate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view's id against the three arrow ids; any other view does nothing.
        int i = v.getId();
        if (R.id.assets_equipment_num_arrow == i) {
            startActivity(new Intent(this, DataMonitorEquipActivity.class));
        } else if (R.id.assets_bar_chart_title_arrow == i) {
            startActivity(new Intent(this, DataMonitorMaintainActivity.class));
        } else if (R.id.assets_bar_chart_title2_arrow == i) {
            startActivity(new Intent(this, DataMonitorInvalidActivity.class));
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Called only for the pie chart, since the bar charts use the listeners set in
        // setupBarChart.
        showToast(e.b()+"");
    }

    @Override
    public void onNothingSelected() {

    }

}
