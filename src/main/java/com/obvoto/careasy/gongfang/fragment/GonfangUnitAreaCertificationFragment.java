/*
 * Shows one organisation's area certification: the summed checked and used areas in two text
 * views, a list of items, and a two-series grouped bar chart. initData15 reads the organisation id
 * from the fragment arguments, sends the summary request, builds the chart and binds the list
 * adapter. The request callback later fills certificationList, adds up both area totals and binds
 * the adapter again. The bar chart draws the constant entries built in loadChartData, as four
 * groups named by the x-axis formatter.
 */
package com.obvoto.careasy.gongfang.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.adapters.AreaCertificationAdapter;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.beans.AreaCertificationBeans;
import com.obvoto.careasy.gongfang.util.ProgressRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GonfangUnitAreaCertificationFragment extends DecorateFragment implements AreaCertificationAdapter.OnAreaTotalListener{
    private ExtendedListView listView;
    private List<AreaCertificationBeans> certificationList;
    private AreaCertificationAdapter adapter;
    private TextView totalSumView, areaView, titleView;

    private BarChart barChart;
    private String organId;
    private RelativeLayout actionBarLayout;
    /**
     * Running sums over certificationList, added to by the summary callback and shown with at most
     * two decimals.
     */
    private double totalCheckArea, totalRoomUserArea;

    @Override
    protected int getLayoutId() {
        return R.layout.gongfang_unit_area_certification_activity;
    }

    @Override
    protected void initView() {
        super.initView();

        listView = rootView.findViewById(R.id.list_view);

        actionBarLayout = rootView.findViewById(R.id.gongfang_action_bar_layout);
        actionBarLayout.setBackgroundColor(getContext().getResources().getColor(R.color.gongfang_color_F5F4F9));

        // The action bar's height is set to 68 dp converted to pixels by DensityUtils, so it
        // scales with screen density.
        ConstraintLayout.LayoutParams calp = (ConstraintLayout.LayoutParams) actionBarLayout.getLayoutParams();
        calp.height = DensityUtils.dpToPx(getContext(), 68f);

        titleView = rootView.findViewById(R.id.actionbar_title);
        titleView.setText(context.getString(R.string.gongfang_area_verification_tab));

        barChart = rootView.findViewById(R.id.bar_chart);
        totalSumView = rootView.findViewById(R.id.gongfang_officeCheckArea6);
        areaView = rootView.findViewById(R.id.gongfang_officeCheckArea5);
    }

    @Override
    protected void initData15() {

        Bundle extras = getArguments();
        if (extras != null) {
            // Without arguments or without that key, organId stays null and is put into the
            // request parameters as null.
            organId = extras.getString("organIdFromSearchList");
        }

        // The summary request comes first, and its callback calls setupAdapter again once
        // certificationList is assigned. The setupAdapter call below binds the list before that,
        // while certificationList may still be null.
        loadAreaSummary();
        initBarChart();
        setupAdapter();

    }

    private void setupAdapter() {
        // Every call creates a new adapter holding whatever certificationList refers to at that
        // moment, so the callback has to assign the list before calling this.
        adapter = new AreaCertificationAdapter(context, certificationList, "AreaCertification");
        listView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void initBarChart() {
        barChart.getDescription().setEnabled(false);//这个是显示右下角的描述的
        barChart.setScaleEnabled(false);// 设置是否可以扩大扩小
        barChart.setDragEnabled(false);//拖动
        barChart.b(0f, 50f, 0f, 37f);// 数值依次是左上右下的偏移量，（通过该方法可以调整各种空间比例，确保所有所需结构全部完整的绘制出来）

        // Axes and legend are configured before loadChartData puts the data on the chart.
        initAxes();
        initLegend();
        loadChartData();
    }

    /**
     * Builds two series over the same four x positions, 0 to 3, one bar per column group. The
     * first series is labelled 核定面积 and the second 实际面积, and each has its own colour.
     */
    private void loadChartData() {


        // 每个dataSet.dataSets 对应一组数据 x 轴不同组之间则根据分组个数进行相应的距离偏移
        List<IBarDataSet> dataSetList = new ArrayList<>();

        List<BarEntry> barEntriesH = new ArrayList<>();
        barEntriesH.add(new BarEntry(0f, 390f));
        barEntriesH.add(new BarEntry(1f, 700f));
        barEntriesH.add(new BarEntry(2f, 900f));
        barEntriesH.add(new BarEntry(3f, 700f));

        BarDataSet barDataSetH = new BarDataSet(barEntriesH, "");
        barDataSetH.d(Color.RED);
        barDataSetH.a(15f);
        barDataSetH.c(Color.parseColor("#004D9F"));
        barDataSetH.setLabel("核定面积");
        barDataSetH.a(false);

        dataSetList.add(barDataSetH);

        List<BarEntry> barEntriesO = new ArrayList<>();
        barEntriesO.add(new BarEntry(0f, 210f));
        barEntriesO.add(new BarEntry(1f, 450f));
        barEntriesO.add(new BarEntry(2f, 430f));
        barEntriesO.add(new BarEntry(3f, 440f));

        BarDataSet barDataSetO = new BarDataSet(barEntriesO, "");
        barDataSetO.a(false);
        barDataSetO.c(Color.parseColor("#FFD358"));
        barDataSetO.setLabel("实际面积");
        dataSetList.add(barDataSetO);

        // The order in which the sets are added fixes their order inside each group, so the first
        // set's bar sits to the left of the second set's bar.
        BarData data = new BarData(dataSetList);

        float groupSpace = 0.3f;// 设置组间距
        float barSpace = 0f;// 每个条形图之间的空白距离
        // With four groups, (1 - 0.3) / 4 * 2 gives 0.35. For grouped bars the library's group
        // width is (barWidth + barSpace) * setCount + groupSpace, here (0.35 + 0) * 2 + 0.3 = 1.0,
        // so each group fills exactly the one-unit step between the entries' x values.
        float barWidth = ((1 - groupSpace) / 4) * 2f;

        data.a(barWidth);
        // groupBars moves the bars of both sets so that, starting from 0, group i begins at x = i
        // and takes up [i, i+1).
        data.groupBars(0f, groupSpace, barSpace);
        barChart.setData(data);

    }

    private void initLegend() {
        //图例
        Legend legend = barChart.getLegend();
        legend.a(10f);
        legend.i(10f);
        legend.a(true);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);//横向排列还是纵向排列
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);//小图标所在的水平位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);//小图标标题所在的位置
        legend.h(25f);
        legend.g(15f);
    }

    private void initAxes() {
        XAxis xAxis = barChart.getXAxis();// x 轴的描述
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x周显示的位置
        xAxis.a(false);
        xAxis.c(4);//设置x轴的显示个数
        xAxis.i(15f);//标签的字体大小
        xAxis.b(0.8f);//每个x之间的宽度

        // Labels are picked by the integer part of the axis value, so any value in [0, 4) maps to
        // one of the four names; for example 2.5 gives 设备用房. Values of 4 or more, or of -1 or
        // less, give an empty label.
        String mMonths[] = {"办公室", "服务用房", "设备用房", "附属用房"};
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // value 为 x 轴上点的序号
                int i = (int) value;
                if (i >= 0 && i < mMonths.length) {
                    return mMonths[i];
                } else {
                    return "";
                }
            }
        });
        xAxis.c(0f);
        xAxis.d(4f);
        xAxis.c(true);

        YAxis rightAxis = barChart.getAxisRight();// y轴右边的描述
        rightAxis.d(1200f);// 最大值
        rightAxis.c(0f);// 最小值
        rightAxis.setEnabled(false);// 表示不显示Y右侧的坐标值，默认true

        YAxis axisLeft = barChart.getAxisLeft();//获取左侧y轴的描述
        axisLeft.d(1200f);
        axisLeft.c(0f);

        axisLeft.i(15f);//标签的字体大小
        axisLeft.setEnabled(false);

    }

    @Override
    public void onTotalChanged(double checkArea, double roomUserArea) {
    }

    private void loadAreaSummary() {
        Map<String, Object> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("useOrganId", organId);

        ProgressRequest request = new ProgressRequest(context,
                GongFangApi.organTable2DataUrl, params, 0, null);

        request.executeWithCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> data) {

                try {
                    String result = (String) data.get("result");

                    // Any result other than success shows the server message and leaves the totals
                    // and the list as they were.
                    if (!"success".equals(result)) {
                        showToast(data.get("message").toString());
                        return;
                    }

                    // The data payload is parsed as a map, and its list entry holds the JSON array
                    // that is turned into AreaCertificationBeans.
                    Map<String, String> maps = JsonUtils.jsonToMap(data.get("data").toString());
                    String list = maps.get("list");

                    TypeToken<List<AreaCertificationBeans>> typeToken = new TypeToken<List<AreaCertificationBeans>>() {
                    };

                    certificationList = JsonUtils.fromJson(list, typeToken);

                    // A null list leaves the views and the totals unchanged.
                    if (certificationList == null) {
                        return;
                    }
                    int size = certificationList.size();
                    for (int i = 0; i < size; i++) {
                        // Each item's sums are added to the two totals; three items with check
                        // areas 10, 20.5 and 4.25 give totalCheckArea 34.75.
                        totalCheckArea += certificationList.get(i).getCheckAreaSum();
                        totalRoomUserArea += certificationList.get(i).getRoomUserAreaSum();
                    }

                    // The pattern #.## keeps at most two decimals and drops trailing zeros: 34.75
                    // shows as 34.75, 12.0 as 12, and 10.456 rounds to 10.46.
                    DecimalFormat df = new DecimalFormat("#.##");
                    totalSumView.setText(df.format(totalCheckArea) + "");
                    areaView.setText(df.format(totalRoomUserArea) + "");

                    // Binds the list again, now holding the newly assigned certificationList.
                    setupAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // Any exception while parsing or binding, including a missing message or data
                    // entry, is printed and reported with the generic system error text.
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return -1;
    }
}
