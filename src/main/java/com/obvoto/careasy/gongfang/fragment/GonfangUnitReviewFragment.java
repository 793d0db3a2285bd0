/*
 * Shows one organisation's review page: its details, a courtyard picker, and a pie chart with a
 * matching list of room types shown by count or by area. Loading runs as a chain: initData15 reads
 * the organisation id, loadReviewData fetches the details, bindOrganDetail fills the text views
 * and requests the chart for the first courtyard, and the chart callback draws the pie and
 * rebuilds the list adapter. chartBeans, sortType, totalValue and currentCourtyardId are shared
 * state: drawPieChart sorts chartBeans and recomputes totalValue, and setupAdapter then passes all
 * four to a new HouseUsageAdapter. Picking a courtyard reruns the chart request, and switching
 * between count and area redraws the current data.
 */
package com.obvoto.careasy.gongfang.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.activities.GongFangUnitPersonMsgListActivity;
import com.obvoto.careasy.gongfang.adapters.HouseUsageAdapter;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.beans.SearchUnitReviewBeans;
import com.obvoto.careasy.gongfang.beans.UnitChartBeans;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.view.PieChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GonfangUnitReviewFragment extends DecorateFragment implements View.OnClickListener {

    private TextView organNameView;

    private TextView organAddressView;

    private TextView houseUseDetailView;

    private TextView deptView;

    private TextView propertyValueView;

    private TextView siteValueView;

    private TextView useDeptView;

    private StringSelectView courtyardSelectView;

    /**
     * Courtyards from the review data. Index i matches index i of courtyardLabels, which the
     * picker relies on to map a chosen position back to a courtyard value.
     */
    private List<SearchUnitReviewBeans.CourtyardSelectBean> courtyardList;

    private TextView officeCheckAreaValueView;

    private ImageView arrowView;

    private TextView officeAreaSiteView;

    private TextView useStatusSumView;

    private TextView useStatusAreaView;

    private PieChartView pieChartView;

    /**
     * The position preselected when the picker opens; 0 matches the first courtyard, which is
     * shown after loading.
     */
    private int selectedCourtyardIndex = 0;

    /**
     * Picker labels, appended by collectCourtyardLabels in courtyardList order.
     */
    private ArrayList<String> courtyardLabels = new ArrayList<>();

    private String organId;

    private SearchUnitReviewBeans reviewData;

    /**
     * Chart rows for the current courtyard. drawPieChart sorts them in place, so the adapter
     * receives them in the same order as the pie.
     */
    private List<UnitChartBeans> chartBeans;

    private ExtendedListView listView;

    private HouseUsageAdapter adapter;

    /**
     * Either SUM (room count) or AREA (built area). It is set by the two toggle views and used by
     * both the pie and the adapter.
     */
    private String sortType = "SUM";

    /**
     * Courtyard of the last chart response that contained rows; an empty response leaves it
     * unchanged.
     */
    private String currentCourtyardId;

    /**
     * The total of the drawn slices, passed to the adapter. drawPieChart starts it from 0 and adds
     * each slice.
     */
    private double totalValue = 0;

    @Override
    protected int getContentViewId() {
        return -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gongfang_unit_preview_activity;
    }

    @Override
    protected void initView() {
        super.initView();

        organNameView = rootView.findViewById(R.id.tv_name);
        organAddressView = rootView.findViewById(R.id.gongfang_tv_name);
        houseUseDetailView = rootView.findViewById(R.id.gongfang_house_use_detail);
        deptView = rootView.findViewById(R.id.gongfang_dept_text);
        propertyValueView = rootView.findViewById(R.id.gongfang_property_value);
        siteValueView = rootView.findViewById(R.id.gongfang_office_site_value2);
        useDeptView = rootView.findViewById(R.id.gongfang_use_dept_tv);
        officeCheckAreaValueView = rootView.findViewById(R.id.gongfang_officeCheckArea_value);
        arrowView = rootView.findViewById(R.id.gongfang_allocateRangeRoomList_arrow);
        officeAreaSiteView = rootView.findViewById(R.id.gongfang_office_area_site);
        useStatusSumView = rootView.findViewById(R.id.gongfang_office_use_status_sum);
        useStatusAreaView = rootView.findViewById(R.id.gongfang_office_use_status_area);
        pieChartView = rootView.findViewById(R.id.pie_chart_view);
        listView = rootView.findViewById(R.id.list_view);

        // An adapter is bound here with null chartBeans so the list has one before data arrives;
        // later loads replace it.
        setupAdapter();

        houseUseDetailView.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        officeCheckAreaValueView.setOnClickListener(this);
        officeAreaSiteView.setOnClickListener(this);
        useStatusSumView.setOnClickListener(this);
        useStatusAreaView.setOnClickListener(this);
    }

    /**
     * Each call builds a new adapter from the current chartBeans, totalValue, sortType and
     * courtyard id. It therefore has to run after drawPieChart, which updates totalValue and the
     * sort order.
     */
    private void setupAdapter() {
        adapter = new HouseUsageAdapter(getActivity(), chartBeans, totalValue, sortType, currentCourtyardId, organId);
        listView.setAdapter(adapter);
    }

    private void bindOrganDetail() {

        // Without organ details nothing is bound, and no courtyard chart is requested either.
        if (reviewData == null || reviewData.getOrganDetail() == null) {
            return;
        }
        organNameView.setText(reviewData.getOrganDetail().getOrganName());
        // The address list string has its brackets removed and a space added after each comma, so
        // a value such as [A,B] becomes A, B. Commas inside a single address get the space as
        // well.
        organAddressView.setText(
                CommonUtils
                        .listToString(reviewData.getOrganDetail().getOrganAddressList())
                        .replace("[", "")
                        .replace("]", "")
                        .replace(",", ", "));
        // Shows the label followed by the real and approved person counts, for example
        // label(12/15).
        houseUseDetailView.setText(getString(R.string.gongfang_realandapprovedperson)
                + "(" + reviewData.getOrganDetail().getRealPersonNum()
                + "/" + reviewData.getOrganDetail().getCheckUserNum() + ")");
        deptView.setText(reviewData.getOrganDetail().getOrganName());
        propertyValueView.setText(reviewData.getOrganDetail().getOrganCategoryName());
        siteValueView.setText(reviewData.getOrganDetail().getAdminDivisionLevelName());
        useDeptView.setText(reviewData.getOrganDetail().getRoomUseAreaSum() + "");

        courtyardList = reviewData.getCourtyardSelect();
        collectCourtyardLabels();
        // The first courtyard is shown and its chart requested straight away, matching
        // selectedCourtyardIndex 0. With no courtyards, no chart request is made.
        if (courtyardList != null && !courtyardList.isEmpty() && courtyardList.get(0) != null) {

            officeCheckAreaValueView.setText(courtyardList.get(0).getLabel());
            loadCourtyardChart(courtyardList.get(0).getValue());
        }
    }

    @Override
    protected void initData15() {

        Bundle extras = getArguments();
        if (extras != null) {
            organId = extras.getString("organIdFromSearchList");
        }

        loadReviewData();
    }

    /**
     * Fetches the chart rows for one courtyard of the organisation and, when the response has
     * rows, redraws the pie and rebuilds the list.
     */
    private void loadCourtyardChart(final String courtyardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("useOrganId", organId);
        params.put("courtyardId", courtyardId);

        ProgressRequest request = new ProgressRequest(context,
                GongFangApi.organChartUrl, params, 0, null);

        request.executeWithCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> data) {

                try {
                    String result = (String) data.get("result");

                    if (!"success".equals(result)) {
                        showToast(data.get("message").toString());
                        return;
                    }

                    String res = data.get("data").toString();

                    TypeToken<List<UnitChartBeans>> typeToken = new TypeToken<List<UnitChartBeans>>() {
                    };
                    chartBeans = JsonUtils.fromJson(res, typeToken);
                    // An empty or missing list keeps the previous courtyard's pie, list and
                    // currentCourtyardId.
                    if (chartBeans != null && chartBeans.size() > 0) {
                        drawPieChart(chartBeans, sortType);
                        // currentCourtyardId is set only here, after rows have arrived, so the
                        // adapter is built with the courtyard these rows belong to.
                        currentCourtyardId = courtyardId;
                        setupAdapter();
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }


    /**
     * Builds one slice per qualifying row. In SUM mode these are rows with a nonzero room count,
     * valued by that count; otherwise they are rows with a nonzero built area, valued by that
     * area. For rows A (3 rooms, area 0) and B (0 rooms, area 50), SUM gives one slice A with
     * total 3, while AREA gives one slice B with total 50.
     */
    private void drawPieChart(List<UnitChartBeans> chartBeans, String sortType) {
        totalValue = 0;

        // Sorting before filtering keeps the slices in descending order of the value they show.
        // sortChartBeans sorts the field, which is the same list that both callers pass in.
        sortChartBeans(sortType);
        List<PieChartView.PieItem> items = new ArrayList<>();
        int size = chartBeans.size();

        // listNumZero collects the rows whose room count is nonzero, for SUM mode.
        List<UnitChartBeans> listNumZero = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (chartBeans.get(i).getRoomNum() != 0) {
                listNumZero.add(chartBeans.get(i));
            }
        }

        int numSize1 = listNumZero.size();

        // listAreaZero collects the rows whose built area is not exactly 0, for the other mode.
        List<UnitChartBeans> listAreaZero = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (chartBeans.get(i).getRoomBuildAreaSum() == 0) {
                continue;
            }
            listAreaZero.add(chartBeans.get(i));
        }

        int areaSize0 = listAreaZero.size();
        if ("SUM".equals(sortType)) {
            if (numSize1 > 0) {
                for (int i = 0; i < numSize1; i++) {
                    items.add(new PieChartView.PieItem(
                            listNumZero.get(i).getRoomTypeName(),
                            listNumZero.get(i).getRoomNum(),
                            Color.parseColor("#F2AB11")));

                    totalValue += listNumZero.get(i).getRoomNum();

                    // The unit text follows the mode; when there are no slices, it keeps whatever
                    // the previous draw set.
                    pieChartView.setNumUnit(getResources().getString(R.string.gongfang_review_sum_unit));
                }
            }
        } else {
            if (areaSize0 > 0) {
                for (int i = 0; i < areaSize0; i++) {
                    items.add(new PieChartView.PieItem(
                            listAreaZero.get(i).getRoomTypeName(),
                            (float) listAreaZero.get(i).getRoomBuildAreaSum(),
                            Color.parseColor("#f2d412")));
                    totalValue += listAreaZero.get(i).getRoomBuildAreaSum();
                    pieChartView.setNumUnit(getResources().getString(R.string.gongfang_review_area_unit));
                }
            }
        }

        // When no slice has a value, for example when every room count is 0 in SUM mode, the chart
        // view is hidden instead of being drawn empty.
        if (totalValue == 0.0) {
            pieChartView.setVisibility(View.GONE);
        } else {
            pieChartView.setVisibility(View.VISIBLE);
        }

        // Slice text is larger on screens that DecimalUtils.isLargeScreen reports as large.
        if (DecimalUtils.isLargeScreen(getActivity())) {
            pieChartView.setItemTextSize(40);
        } else {
            pieChartView.setItemTextSize(30);
        }
        pieChartView.setTextPadding(10);// 文字的偏移量
        pieChartView.setDataList(items);
        pieChartView.animateProgress(2000);
    }

    /**
     * Sorts chartBeans in place, in descending order of room count for SUM and otherwise of built
     * area.
     */
    private void sortChartBeans(String sortType) {
        int size = chartBeans.size();
        if (chartBeans == null || size <= 0) {
            return;
        }
        if ("SUM".equals(sortType)) {//数量
            Collections.sort(chartBeans, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByRoomNum((UnitChartBeans) o1, (UnitChartBeans) o2);
                }

                public int compareByRoomNum(UnitChartBeans o1, UnitChartBeans o2) {
                    // Subtracting gives a positive result when o2 has more rooms, so larger counts
                    // come first: comparing 3 with 5 gives 5 - 3 = 2, which puts 5 ahead.
                    return o2.getRoomNum() - o1.getRoomNum();
                }
            });

        } else {//面积
            Collections.sort(chartBeans, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByArea((UnitChartBeans) o1, (UnitChartBeans) o2);
                }

                public int compareByArea(UnitChartBeans o1, UnitChartBeans o2) {
                    // Descending by area.
                    return Double.compare(o2.getRoomBuildAreaSum(), o1.getRoomBuildAreaSum());
                }
            });
        }
    }

    /**
     * Appends one label per courtyard in list order; a null or empty list adds nothing.
     */
    private void collectCourtyardLabels() {

        if (courtyardList == null) {
            return;
        }
        int size = courtyardList.size();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            courtyardLabels.add(courtyardList.get(i).getLabel());
        }
    }

    /**
     * Fetches the organisation details and courtyard list; a successful, parsable response
     * continues the chain through bindOrganDetail.
     */
    private void loadReviewData() {
        Map<String, Object> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("useOrganId", organId);

        ProgressRequest request = new ProgressRequest(context,
                GongFangApi.organTableDataUrl, params, 0, null);

        request.executeWithCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> data) {

                try {
                    String result = (String) data.get("result");

                    // A non-success result shows the server message and ends the chain, so no
                    // courtyard chart is loaded.
                    if (!"success".equals(result)) {
                        showToast(data.get("message").toString());
                        return;
                    }
                    String res = data.get("data").toString();

                    TypeToken<SearchUnitReviewBeans> typeToken = new TypeToken<SearchUnitReviewBeans>() {
                    };
                    reviewData = JsonUtils.fromJson(res, typeToken);

                    if (reviewData == null) {
                        return;
                    }
                    bindOrganDetail();

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_name) {
            openActivity(LoginMainActivity.class);

        } else if (id == R.id.gongfang_office_area_site
                || id == R.id.gongfang_officeCheckArea_value
                || id == R.id.gongfang_allocateRangeRoomList_arrow) {
            // The picker opens only once courtyard labels exist, that is, after the review data
            // has been bound.
            int size = courtyardLabels.size();
            if (courtyardLabels == null || size <= 0) {
                return;
            }
            showCourtyardPicker();

        } else if (id == R.id.gongfang_office_use_status_sum) {
            // Both toggle ids go to switchSortMode, which tells them apart itself.
            switchSortMode(id);
        } else if (id == R.id.gongfang_office_use_status_area) {
            switchSortMode(id);

        } else if (id == R.id.gongfang_house_use_detail) {
            // The person list needs the organisation id from the loaded details, so a tap before
            // loading does nothing.
            if (reviewData == null) {
                return;
            }
            Intent intent = new Intent(context, GongFangUnitPersonMsgListActivity.class);
            intent.putExtra("organId", reviewData.getOrganDetail().getOrganId());
            context.startActivity(intent);

        } else {
            showToast("敬请期待...");
        }
    }

    /**
     * The tapped toggle gets the switch_text_bg drawable and the other toggle the plain switch_bg
     * drawable, which marks the active mode. Before any chart data has arrived, only the style and
     * sortType change, and the next chart load draws in the chosen mode.
     */
    private void switchSortMode(int id) {
        if (id == R.id.gongfang_office_use_status_sum) {
            useStatusSumView.setBackground(getResources()
                    .getDrawable(R.drawable.gongfang_office_unit_sum_area_switch_text_bg));
            useStatusAreaView.setBackground(getResources()
                    .getDrawable(R.drawable.gongfang_office_unit_sum_area_switch_bg));
            sortType = "SUM";
            if (chartBeans != null) {
                drawPieChart(chartBeans, sortType);
                setupAdapter();
                adapter.notifyDataSetChanged();
            }
        } else if (id == R.id.gongfang_office_use_status_area) {
            useStatusSumView.setBackground(getResources()
                    .getDrawable(R.drawable.gongfang_office_unit_sum_area_switch_bg));
            useStatusAreaView.setBackground(getResources()
                    .getDrawable(R.drawable.gongfang_office_unit_sum_area_switch_text_bg));
            sortType = "AREA";
            if (chartBeans != null) {
                drawPieChart(chartBeans, sortType);
                setupAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showCourtyardPicker() {

        // A new picker is created each time it opens, preselecting the last chosen index.
        courtyardSelectView = StringSelectView.createWithFlag(context, false);

        courtyardSelectView.setSelectedIndex(selectedCourtyardIndex)
                .setTitle(getResources().getString(R.string.gongfang_please_choose_current_office_site))
                .addItems(courtyardLabels)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String string) {

                        // The position indexes courtyardList directly, relying on courtyardLabels
                        // having been built from it in the same order.
                        officeCheckAreaValueView.setText(string);
                        selectedCourtyardIndex = position;
                        loadCourtyardChart(courtyardList.get(position).getValue());
                    }
                })
                .setBottomStyle(1)
                .show();
    }
}
