/*
 * Fetches workbench data in one HTTP request and draws it on one screen: equipment counts become a
 * pie chart plus a RecyclerView list, and warning data becomes two grouped bar charts. Control
 * runs onCreate → initViews → loadData, then the callback reqGetComplete → parseEquipNum →
 * setupPieChart, followed by parseWarningData → setupBarAxes and setupWarningBarChart for each
 * chart. Every view must be bound before the response arrives, because the callback writes
 * straight into the charts, tip views and list. The pie entries, colour lists and total are fields
 * that only grow, and the list adapter shares two of those lists. Tapping an arrow opens a
 * matching detail activity.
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
import com.obvoto.assetsmodule.R;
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
 * 数据监控
 */

public class AssetsDataMonitorActivity extends BaseActivity implements View.OnClickListener, OnChartValueSelectedListener, HttpRequestTask.RequestCallback {

    private PieChart pieChart;
    private RecyclerView equipRecyclerView;
    private EquipNumAdapter equipNumAdapter;

    /**
     * setupPieChart appends to pieItems, listColors, sliceColors and pieEntries and nothing here
     * clears them. pieItems and listColors are the same list objects given to EquipNumAdapter, so
     * appending to them changes what the list shows after notifyDataSetChanged.
     */
    private List<AssetsPieChartView.PieItem> pieItems = new ArrayList<>();
    private AssetsEquipNumChartBeans equipNumBeans;
    private ArrayList<PieEntry> pieEntries = new ArrayList<>();
    private ArrayList<Integer> sliceColors = new ArrayList<>();
    private ArrayList<Integer> listColors = new ArrayList<>();
    private PieData pieData;
    /**
     * Running sum of getTotalNum() over every setupPieChart call. The pie chart is hidden while it
     * is 0.
     */
    private int totalEquipNum;


    private ConstraintLayout warningTipLayout;
    private ConstraintLayout warningTipLayout2;
    private TextView warningTipNum;
    private TextView idleTipNum;
    private TextView warningTipNum2;
    private TextView idleTipNum2;
    private ImageView equipArrow;
    private ImageView barTitleArrow;
    private ImageView barTitle2Arrow;
    private BarChart warningBarChart;
    private BarChart warningBarChart2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any use of it during BaseActivity.onCreate already
        // sees this colour.
        statusBarColor = R.color.assets_color_004D9F;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_data_monitor_activity);

        initToolbar();
        initViews();
        // Called last, because the response callback uses the charts, tip views and RecyclerView
        // that initViews binds.
        loadData();
    }

    private void initToolbar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.assets_data_monitor));
        actionBarTitleHelper.getTitleView().setTextColor(getResources().getColor(R.color.white));
        actionBarTitleHelper.setBackIcon(this, R.drawable.assets_accessory);
        actionBarTitleHelper.setBackground(R.color.assets_color_004D9F);
    }


    private void initViews() {
        pieChart = (PieChart) findViewById(R.id.pie_chart_view);
        // Pie slice taps go to this activity's onValueSelected. Each bar chart gets its own
        // listener in setupWarningBarChart.
        pieChart.setOnChartValueSelectedListener(this);

        warningBarChart = (BarChart) findViewById(R.id.by_warning_bar_chart);
        warningBarChart2 = (BarChart) findViewById(R.id.by_warning_bar2_chart);
        equipArrow = (ImageView) findViewById(R.id.assets_equipment_num_arrow);
        barTitleArrow = (ImageView) findViewById(R.id.assets_bar_chart_title_arrow);
        barTitle2Arrow = (ImageView) findViewById(R.id.assets_bar_chart_title2_arrow);
        equipArrow.setOnClickListener(this);
        barTitleArrow.setOnClickListener(this);
        barTitle2Arrow.setOnClickListener(this);
        initEquipRecycler();
        configureCharts();
        // Binds the tip layouts and text views that the bar chart tap listeners fill and show.
        initWarningTips();
    }

    private void initWarningTips() {
        warningTipLayout = (ConstraintLayout) findViewById(R.id.assets_waring_bar_tip_dialog_layout);
        warningTipLayout2 = (ConstraintLayout) findViewById(R.id.assets_waring_bar_tip_dialog2_layout);
        warningTipNum = (TextView) findViewById(R.id.waring_bar_tip_num);
        idleTipNum = (TextView) findViewById(R.id.assets_idle_bar_tip_num);
        warningTipNum2 = (TextView) findViewById(R.id.waring_bar_tip2_num);
        idleTipNum2 = (TextView) findViewById(R.id.assets_idle_bar_tip2_num);

    }

    private void configureCharts() {
        warningBarChart.getDescription().setEnabled(false);
        warningBarChart.setScaleEnabled(true);
        warningBarChart.setDragEnabled(true);
        warningBarChart2.getDescription().setEnabled(false);
        // Only the first warning chart can be scaled; both can be dragged.
        warningBarChart2.setScaleEnabled(false);
        warningBarChart2.setDragEnabled(true);

    }


    /**
     * Builds two series with one entry per echartList item at x position i, taking values from
     * getPartNum1 and getPartNum2. It groups the series side by side and attaches a tap listener
     * whose tip views depend on type, "1" or "2". An empty echartList yields two empty series.
     */
    private void setupWarningBarChart(AssetsWarningChartBeans beans, final List<AssetsWarningChartBeans.EchartVOListBean> echartList, BarChart barChart, final String type) {
        List<IBarDataSet> dataSets = new ArrayList<>();
        List<BarEntry> l1 = new ArrayList<>();
        List<BarEntry> l2 = new ArrayList<>();

        AssetsWarningChartBeans.ObjectMapBean objectMapBean = beans.getObjectMap();
        if (echartList.size() > 0) {
            for (int i = 0; i < echartList.size(); i++) {
                l1.add(new BarEntry(i, echartList.get(i).getPartNum1()));
                l2.add(new BarEntry(i, echartList.get(i).getPartNum2()));
            }
        }

        BarDataSet barDataSet = new BarDataSet(l1, "");
        barDataSet.d(Color.RED);
        barDataSet.c(Color.parseColor("#004D9F"));
        barDataSet.a(false);
        dataSets.add(barDataSet);
        BarDataSet barDataSet2 = new BarDataSet(l2, "");
        barDataSet2.a(false);
        barDataSet2.c(Color.parseColor("#FFD358"));
        dataSets.add(barDataSet2);
        BarData barData = new BarData(dataSets);
        float barWidth = 0.7f;
        // The bar width is 0.7 divided by the number of data sets, so each bar is 0.35 wide and
        // each group spans exactly 1 on the x axis.
        float size = barWidth / dataSets.size() * 1f;
        barData.a(size);
        // The groups start at x = 0, so group i covers x from i to i + 1. The label formatter in
        // setupBarAxes relies on this when it truncates an x value to a label index.
        barData.groupBars(0f, 0.3f, 0f);
        barChart.setData(barData);
        barChart.setBackgroundColor(Color.parseColor("#F7F9FD"));
        barChart.getLegend().setEnabled(false);

        //设置点击事件
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                try {
                    if ("1".equals(type)) {
                        warningTipNum.setText(echartList.get((int) Math.floor(e.i())).getPartNum1() + "");
                        warningTipNum2.setText(echartList.get((int) Math.floor(e.i())).getPartNum2() + "");
                        warningTipLayout.setVisibility(View.VISIBLE);
                        warningTipNum.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                warningTipLayout.setVisibility(View.GONE);
                            }
                        }, 2000);
                    } else if ("2".equals(type)) {
                        idleTipNum.setText(echartList.get((int) Math.floor(e.i())).getPartNum1() + "");
                        idleTipNum2.setText(echartList.get((int) Math.floor(e.i())).getPartNum2() + "");
                        warningTipLayout2.setVisibility(View.VISIBLE);
                        idleTipNum.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                warningTipLayout2.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }

                } catch (Exception ioException) {
                    ioException.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });

        barChart.invalidate();

    }

    /**
     * Configures the x labels and both y axes from getObjectMap(): getX() supplies one label per
     * group, getYpart1() drives the left axis and getYpart2() the right axis.
     */
    private void setupBarAxes(AssetsWarningChartBeans beans, BarChart barChart) {
        AssetsWarningChartBeans.ObjectMapBean objectMapBean = beans.getObjectMap();
        List<String> xList = objectMapBean.getX();
        List<String> labelStrings = new ArrayList<>();
        List<Integer> yPart1List = objectMapBean.getYpart1();
        List<Integer> yPart2List = objectMapBean.getYpart2();
        //转换标签成为两行显示
        for (int i = 0; i < xList.size(); i++) {
            StringBuffer  sb = new StringBuffer(xList.get(i));
            sb.insert(sb.length()/2,"\n");
            labelStrings.add(i,sb.toString());
        }

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 垂直绘制网格线
        xAxis.a(false);
        // 设置标签数量
        xAxis.c(xList.size());
        //设置标签字体大小
        xAxis.i(DensityUtils.dp2px(AssetsDataMonitorActivity.this, 32));
        // 设置标签字体颜色
        xAxis.e(getResources().getColor(R.color.assets_color_96989C));
        xAxis.b(0.8f);
        final String[] labels = labelStrings.toArray(new String[labelStrings.size()]);
        xAxis.a(new f() {
            @Override
            public String a(float value) {

                int valueInt = (int) value;
                if (valueInt >= 0 && valueInt < labels.length) {
                    return labels[valueInt];
                }
                return "";
            }

        });
        //设置最小值
        xAxis.c(0f);
        //设置最大值
        xAxis.d((float) xList.size());
        xAxis.c(true);
        xAxis.j(90f);
        // Swaps in the multi-line renderer, built from the chart's own view port, this x axis and
        // the left-axis transformer.
        barChart.setXAxisRenderer(new MultiLineXAxisRenderer(barChart.getViewPortHandler(),
                barChart.getXAxis(), barChart.getTransformer(YAxis.AxisDependency.LEFT)));

        YAxis yAxisRight = barChart.getAxisRight();
        // Passes the largest getYpart2() value, or 10 when that maximum is 0. For example, [0, 0]
        // gives 10f and [2, 7] gives 7f. On an empty list Collections.max throws
        // NoSuchElementException, which reaches the catch in reqGetComplete and shows the
        // system_error toast.
        yAxisRight.d(Collections.max(yPart2List) == 0 ? 10f : Collections.max(yPart2List));
        yAxisRight.c(0f);
        // 设置分割线的字体大小
        yAxisRight.i(DensityUtils.dp2px(AssetsDataMonitorActivity.this, 26));
        // 设置y轴颜色
        yAxisRight.e(getResources().getColor(R.color.assets_color_96989C));

        YAxis yAxisLeft = barChart.getAxisLeft();
        // Same rule for the left axis, applied to getYpart1().
        yAxisLeft.d(Collections.max(yPart1List) == 0 ? 10f : Collections.max(yPart1List));
        yAxisLeft.c(0f);
        // 设置分割线的字体大小
        yAxisLeft.i(DensityUtils.dp2px(AssetsDataMonitorActivity.this, 26));
        // 设置y轴颜色
        yAxisLeft.e(getResources().getColor(R.color.assets_color_96989C));
        yAxisLeft.a(false);
        yAxisRight.a(false);

        xAxis.b(false);
        yAxisLeft.b(false);
        yAxisRight.b(false);
    }


    private void initEquipRecycler() {
        equipRecyclerView = findViewById(R.id.recyclerview_car_subscheme);
        // Only the layout manager is set here; parseEquipNum attaches the adapter once the
        // response has arrived.
        setRecyclerLayout(equipRecyclerView);
    }


    private void setRecyclerLayout(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }


    private void loadData() {
        HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<>();

        params.put("isNeedInterceptUrl", "YES");

        // Code 100 is the only request code this screen uses, and the result arrives in
        // reqGetComplete through setCallback(this).
        httpRequestTask.setRequestCode(100);
        httpRequestTask.setCallback(this);
        httpRequestTask.execute(AssetsApi.workbenchInfoUrl, params);
    }

    @Override
    public void reqGetComplete(Map<String, Object> result) {
        try {
            String success = (String) result.get("success");
            if ("true".equals(success)) {
                Map<String, Object> map = JsonUtils.jsonToMap((String) result.get("data"));
                String equipNumJson = (String) map.get("equipNumVO");
                String warningJson = (String) map.get("warningVOList");
                parseEquipNum(equipNumJson);
                parseWarningData(warningJson);
            } else {
                showToast(result.get("msg").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }

    }

    private void parseWarningData(String json) {
        // Items of type "1" go to warningBarChart and type "2" to warningBarChart2; any other type
        // is ignored. Items with no echartVOList or objectMap are skipped. If two items share a
        // type, the later one is set up on the same chart afterwards and its setData replaces the
        // earlier data.
        if (!JsonUtils.isEmpty(json)) {
            List<AssetsWarningChartBeans> warningDatas = JsonUtils.fromJson(json, new TypeToken<List<AssetsWarningChartBeans>>() {
            });
            if (warningDatas != null && warningDatas.size() > 0) {
                for (int i = 0; i < warningDatas.size(); i++) {
                    String type = warningDatas.get(i).getType();
                    if ("1".equals(type)) {
                        AssetsWarningChartBeans beans = warningDatas.get(i);
                        if (beans != null) {
                            List<AssetsWarningChartBeans.EchartVOListBean> list = beans.getEchartVOList();
                            if (beans.getEchartVOList() != null && beans.getObjectMap() != null) {
                                setupBarAxes(beans, warningBarChart);
                                setupWarningBarChart(beans, list, warningBarChart, type);

                            }

                        }

                    } else if ("2".equals(type)) {
                        AssetsWarningChartBeans beans = warningDatas.get(i);
                        if (beans != null) {
                            List<AssetsWarningChartBeans.EchartVOListBean> list = beans.getEchartVOList();
                            if (beans.getEchartVOList() != null && beans.getObjectMap() != null) {
                                setupBarAxes(beans, warningBarChart2);
                                setupWarningBarChart(beans, list, warningBarChart2, type);
                            }

                        }

                    }

                }
            }
        }

    }

    private void parseEquipNum(String json) {
        if (!JsonUtils.isEmpty(json)) {
            equipNumBeans = JsonUtils.parseObject(json, AssetsEquipNumChartBeans.class);
            if (equipNumBeans != null) {
                setupPieChart(equipNumBeans.getEchartVOList(), equipNumBeans);
                // The adapter is created only once and holds the shared pieItems and listColors
                // lists. On a later response, appending to those lists plus notifyDataSetChanged
                // is enough to refresh it.
                if (equipNumAdapter == null) {
                    equipNumAdapter = new EquipNumAdapter(this, pieItems, listColors);
                }
                equipRecyclerView.setAdapter(equipNumAdapter);
                equipNumAdapter.notifyDataSetChanged();

            }

        }

    }


    /**
     * Appends to the shared lists rather than replacing them, so the pie is built from every entry
     * collected so far, not just from this list.
     */
    private void setupPieChart(List<AssetsEquipNumChartBeans.EchartVOListBean> list, AssetsEquipNumChartBeans beans) {
        int listSize = list.size();
        totalEquipNum += beans.getTotalNum();
        if (equipNumBeans != null) {
            if (listSize > 0) {
                for (int i = 0; i < listSize; i++) {
                    // Each item gets a colour from three random channels, stored in listColors.
                    // pieItems receives a separately drawn randomColor(), so the two colours need
                    // not match.
                    Random rand = new Random();
                    int a = rand.nextInt(256);
                    int b = rand.nextInt(256);
                    int c = rand.nextInt(256);
                    pieItems.add(new AssetsPieChartView.PieItem(list.get(i).getName(), list.get(i).getPartNum1(), randomColor()));
                    listColors.add(Color.rgb(a, b, c));
                    // Items whose getPartNum1() is 0 get no slice and no slice colour, which keeps
                    // sliceColors aligned with pieEntries. listColors still gets an entry for
                    // them, so values [5, 0, 3] give three listColors and two sliceColors, with
                    // listColors[2] equal to sliceColors[1].
                    if (list.get(i).getPartNum1() != 0) {
                        sliceColors.add(Color.rgb(a, b, c));
                        pieEntries.add(new PieEntry(list.get(i).getPartNum1(), list.get(i)));
                    }

                }
            }
        }

        // Uses the accumulated total, not the slice count, so items that all have partNum1 0 but a
        // non-zero total still leave the chart visible with no slices.
        if (totalEquipNum == 0) {
            pieChart.setVisibility(View.GONE);
        } else {
            pieChart.setVisibility(View.VISIBLE);
        }

        // The centre text is 40 on screens that DecimalUtils.isLargeScreen reports as large,
        // otherwise 30.
        if (DecimalUtils.isLargeScreen(this)) {
            pieChart.setCenterTextSize(40);
        } else {
            pieChart.setCenterTextSize(30);
        }
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.a(sliceColors);
        pieData = new PieData(pieDataSet);
        pieData.a(false);
        pieData.b(Color.BLUE);
        pieData.b(12f);
        pieData.a(new e());
        pieChart.getLegend().setEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setData(pieData);
        pieChart.a(null);
        pieChart.invalidate();

    }

    /**
     * @return 随机ARGB颜色值
     */
    private int randomColor() {
        // 255 << 24 sets the alpha byte to 0xFF, and nextInt(0xffffff) gives 0 to 0xFFFFFE for the
        // colour bits. For example, 0x123456 becomes 0xFF123456; 0xFFFFFF itself is never
        // produced.
        return (255 << 24) | new Random().nextInt(0xffffff);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onClick(View v) {
        // Each of the three arrows bound in initViews opens its own detail activity; any other
        // view id does nothing.
        int id = v.getId();
        if (R.id.assets_equipment_num_arrow == id) {
            startActivity(new Intent(AssetsDataMonitorActivity.this, DataMonitorEquipActivity.class));
        } else if (R.id.assets_bar_chart_title_arrow == id) {
            startActivity(new Intent(AssetsDataMonitorActivity.this, DataMonitorMaintainActivity.class));
        } else if (R.id.assets_bar_chart_title2_arrow == id) {
            startActivity(new Intent(AssetsDataMonitorActivity.this, DataMonitorInvalidActivity.class));
        }
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        //点击了饼状图之后的操作
        showToast("" + e.b());
    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * Draws x-axis labels that contain "\n" as several pieces, one per line, instead of a single
     * string.
     */
    private class MultiLineXAxisRenderer extends XAxisRenderer {

        public MultiLineXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        /**
         * @param c          The canvas used to draw on
         * @param label      The String to draw
         * @param x          The position on the x-axis
         * @param y          The position on the y-axis
         * @param anchor     The anchor point for rotating the text around
         * @param degrees    The angle to rotate the text around
         */
        @Override
        protected void drawLabel(Canvas c, String label, float x, float y, MPPointF anchor, float degrees) {
            String[] line = label.split("\n");
            int length = line.length;
            for (int i = 0; i < length; i++) {
                float yChange = i * mAxisLabelPaint.getTextSize();
                Utils.drawXAxisValue(c, line[i], x - yChange, y, mAxisLabelPaint, anchor, degrees);
            }
        }

    }
}
