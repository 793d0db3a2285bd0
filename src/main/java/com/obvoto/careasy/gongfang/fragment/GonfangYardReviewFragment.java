/*
 * Shows a summary of one courtyard. The fragment's data hook reads the courtyard id from the
 * arguments and posts it to the yard table endpoint. On success it parses a YardInfoBean and fills
 * the header text views. The bean's unit list drives both a pie chart and a HouseUsageAdapter
 * list. The count and area tabs switch sortType between "SUM" and "AREA", which re-sorts the list,
 * redraws the chart and rebuilds the adapter. unitList, sortType and total are shared across these
 * steps, and total is the chart sum that the adapter also receives.
 */
package com.obvoto.careasy.gongfang.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.activities.yard.GongFangYardUnitUseStatusActivity;
import com.obvoto.careasy.gongfang.adapters.HouseUsageAdapter;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.beans.summary.YardInfoBean;
import com.obvoto.careasy.gongfang.view.PieChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GonfangYardReviewFragment extends DecorateFragment {

    private TextView nameView;
    private TextView gongfangNameView;
    private TextView officeSiteValue;
    private ImageView moreArrow;
    private TextView houseUseDetail;
    private TextView officeAreaSite;
    private TextView useDeptView;
    private TextView checkAreaValue;
    private TextView officeCurrentSumTitle;
    private ScrollView scrollView;
    private ArrayList<String> checkedItems = new ArrayList<>();
    private TextView propertyValue;
    private TextView houseAreaView;
    private ExtendedListView listView;
    /**
     * Replaced by the bean's list on each successful load. sortUnits sorts it in place, so the
     * adapter shows the units in the same order as the chart slices.
     */
    private List<YardInfoBean.UnitUseItem> unitList = new ArrayList();
    private ImageView allocateRangeArrow;
    private HouseUsageAdapter unitAdapter;
    private String organId;
    private YardInfoBean yardInfo;
    private TextView officeUseStatusSum;
    private TextView officeUseStatusArea;
    /**
     * Either "SUM" or "AREA". Any value other than "SUM" is treated as area by both sortUnits and
     * drawPieChart.
     */
    private String sortType = "SUM";
    private PieChartView pieChartView;
    /**
     * Running sum of the chart values for the current mode. It is passed to the adapter when
     * setupAdapter runs after drawPieChart.
     */
    private double total = 0.0f;

    @Override
    protected int getContentViewId() {
        return -1;
    }

    @Override
    protected void initView() {
        super.initView();
        nameView = rootView.findViewById(R.id.tv_name);
        gongfangNameView = rootView.findViewById(R.id.gongfang_tv_name);
        houseUseDetail = rootView.findViewById(R.id.gongfang_house_use_detail);
        moreArrow = rootView.findViewById(R.id.organaffairs_more_dministration);
        officeAreaSite = rootView.findViewById(R.id.gongfang_office_area_site);
        houseAreaView = rootView.findViewById(R.id.gongfang_house_area);
        officeCurrentSumTitle = rootView.findViewById(R.id.gongfang_office_current_sum_title);
        scrollView = rootView.findViewById(R.id.gongfang_scrollview);
        propertyValue = rootView.findViewById(R.id.gongfang_property_value);
        officeSiteValue = rootView.findViewById(R.id.gongfang_office_site_value2);
        useDeptView = rootView.findViewById(R.id.gongfang_use_dept_tv);
        checkAreaValue = rootView.findViewById(R.id.gongfang_officeCheckArea_value);
        allocateRangeArrow = rootView.findViewById(R.id.gongfang_allocateRangeRoomList_arrow);

        officeUseStatusSum = rootView.findViewById(R.id.gongfang_office_use_status_sum);
        officeUseStatusArea = rootView.findViewById(R.id.gongfang_office_use_status_area);
        pieChartView = rootView.findViewById(R.id.pie_chart_view);
        listView = rootView.findViewById(R.id.list_view);
        // The list gets an adapter over the empty initial list here; bindYardInfo replaces it once
        // data arrives.
        setupAdapter();

        // The fragment itself is the click listener for all these views, so onClick routes by view
        // id.
        allocateRangeArrow.setOnClickListener(this);
        checkAreaValue.setOnClickListener(this);
        officeUseStatusSum.setOnClickListener(this);
        officeUseStatusArea.setOnClickListener(this);
        houseUseDetail.setOnClickListener(this);
        officeAreaSite.setOnClickListener(this);
        moreArrow.setOnClickListener(this);
    }
    private void setupAdapter() {
        // The list reference, total and sortType are passed at construction. Building a new
        // adapter is therefore how a change of mode or data reaches the list.
        unitAdapter = new HouseUsageAdapter(getActivity(), unitList,total,sortType, "",organId);
        listView.setAdapter(unitAdapter);
    }
    private void bindYardInfo() {
        // Counts are joined with "" so they can be passed as string arguments to the format
        // resources.
        houseUseDetail.setText(getString(R.string.gongfang_use_unit, yardInfo.getUseUnitCount() + ""));
        officeAreaSite.setText(getString(R.string.gongfang_use_person, yardInfo.getUsePersonCount() + ""));
        houseAreaView.setText(getString(R.string.gongfang_use_housemanger, yardInfo.getHouseManager()));

        nameView.setText(yardInfo.getName());
        gongfangNameView.setText(yardInfo.getGongfangName());

        unitList = yardInfo.getUnitList();
        // A null unit list leaves the chart and list from any earlier state untouched.
        if (unitList != null) {
            // drawPieChart must run before setupAdapter so that the adapter receives the sorted
            // list and the finished total.
            drawPieChart(unitList,sortType);
            setupAdapter();
            unitAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.gongfang_yard_preview_activity;
    }

    @Override
    protected void initData15() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments organId stays null and is put into the request map as null.
            organId = bundle.getString("organIdFromSearchList");
        }
        requestYardData();
    }
    private void drawPieChart(List<YardInfoBean.UnitUseItem> list,String sortType) {
        // Sorting first puts the slices in descending order of the chosen measure, the same order
        // the list shows.
        sortUnits(sortType);
        List<PieChartView.PieItem> dataList = new ArrayList<PieChartView.PieItem>();
        int size = list.size();
        List<YardInfoBean.UnitUseItem> countList = new ArrayList<>();
        // Two filtered copies are built so that a unit with a zero value gets no slice in the mode
        // where that value is shown. For example, units with counts 3, 0 and 5 give two count
        // slices.
        for(int i=0;i<size;i++){
            if(list.get(i).getUseCount()!=0){
                countList.add(list.get(i));
            }
        }
        int countListSize = countList.size();
        List<YardInfoBean.UnitUseItem> areaList = new ArrayList<>();
        for(int i=0;i<size;i++){
            if(list.get(i).getUseArea()!=0){
                areaList.add(list.get(i));
            }
        }
        int areaListSize = areaList.size();
        // Each slice adds its value to total. With counts 5 and 3, total becomes 8 in count mode.
        if("SUM".equals(sortType)){
            if (countListSize > 0) {
                for (int i = 0; i < countList.size(); i++) {
                    dataList.add(new PieChartView.PieItem(countList.get(i).getUnitName(), countList.get(i).getUseCount(), Color.parseColor("#F2AB11")));
                    total = total + countList.get(i).getUseCount();
                    pieChartView.setNumUnit(getResources().getString(R.string.gongfang_review_sum_unit));
                }
            }
        }else{
            if (areaListSize > 0){
                for (int i = 0; i < areaList.size(); i++) {
                    // The area is cast to float for the slice value, but total adds the
                    // unconverted area.
                    dataList.add(new PieChartView.PieItem(areaList.get(i).getUnitName(), (float) areaList.get(i).getUseArea(), Color.parseColor("#f2d412")));
                    total = total + areaList.get(i).getUseArea();
                    pieChartView.setNumUnit(getResources().getString(R.string.gongfang_review_area_unit));
                }
            }
        }

        // The chart is hidden when every value for the mode is zero or no unit qualifies, since
        // total then stays 0.
        if(total==0.0){
            pieChartView.setVisibility(View.GONE);
        }else{
            pieChartView.setVisibility(View.VISIBLE);
        }
        // Large screens get a larger slice label size.
        if (DecimalUtils.isLargeScreen(getActivity())) {
            pieChartView.setItemTextSize(40);
        } else {
            pieChartView.setItemTextSize(30);
        }
        pieChartView.setTextPadding(10);
        pieChartView.setDataList(dataList);
        pieChartView.animateProgress(2000);
    }
    private void sortUnits(String sortType) {
        if (unitList != null && unitList.size() > 0) {
            if ("SUM".equals(sortType)) {
                Collections.sort(unitList, new Comparator<YardInfoBean.UnitUseItem>() {
                    @Override
                    public int compare(YardInfoBean.UnitUseItem o1, YardInfoBean.UnitUseItem o2) {
                        // Subtracting the counts puts larger counts first. For counts 2 and 7, o2
                        // minus o1 is 5 when o1 has 2, so the unit with 7 comes first.
                        return o2.getUseCount() - o1.getUseCount();
                    }
                });
            } else {
                Collections.sort(unitList, new Comparator<YardInfoBean.UnitUseItem>() {
                    @Override
                    public int compare(YardInfoBean.UnitUseItem o1, YardInfoBean.UnitUseItem o2) {
                        // Units with equal areas compare equal. Collections.sort is stable, so
                        // those units keep their server order.
                        return Double.compare(o2.getUseArea(), o1.getUseArea());
                    }
                });
            }
        }
    }
    private void requestYardData() {
        Map<String,Object> mMap = new HashMap<>();
        mMap.put("isNeedInterceptUrl", "YES");
        mMap.put("courtyardId", organId);
        // All parse failures in the callback fall into the catch, which shows a generic system
        // error toast.
        new ProgressRequest(context, GongFangApi.yardTableDataUrl, mMap, 0, null).executeWithCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> callbackMap) {
                try {
                    String result = (String) callbackMap.get("result");
                    if ("success".equals(result)) {
                        String data = callbackMap.get("data").toString();
                        TypeToken<YardInfoBean> typeToken = new TypeToken<YardInfoBean>() {};
                        yardInfo = (YardInfoBean) JsonUtils.fromJson(data, typeToken);
                        // A body that parses to null ends the handler without a message, and the
                        // views keep their earlier state.
                        if (yardInfo == null) {
                            return;
                        }
                        bindYardInfo();
                    } else {
                        // A non-success result shows the server's message and leaves the views as
                        // they were.
                        showToast(callbackMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_name) {
            openActivity(LoginMainActivity.class);

        } else if (i == R.id.gongfang_office_area_site || i == R.id.gongfang_officeCheckArea_value ||i == R.id.gongfang_allocateRangeRoomList_arrow) {
            if (checkedItems != null) {
                int size = checkedItems.size();
            }

        } else if (i == R.id.gongfang_office_use_status_sum) {
            // Both tabs go through switchSortTab, which sets the mode from the id.
            switchSortTab(v.getId());
        } else if (i == R.id.gongfang_office_use_status_area) {
            switchSortTab(v.getId());
        } else if (i == R.id.gongfang_house_use_detail || i == R.id.organaffairs_more_dministration) {
            // The unit-count text and the arrow both open the per-unit usage screen for the same
            // courtyard id.
            Intent intent = new Intent(context,
                    GongFangYardUnitUseStatusActivity.class);
            intent.putExtra("courtyardId",organId);
            context.startActivity(intent);
        }  else {
            showToast("敬请期待...");
        }
    }

    private void switchSortTab(int id) {
        // total is zeroed first because drawPieChart only adds to it.
        total = 0.0f;
        if (id == R.id.gongfang_office_use_status_sum) {
            // The selected tab gets the filled background and white text; the other tab gets the
            // plain background and c7 text.
            officeUseStatusSum.setBackground(getResources().getDrawable(R.drawable.gongfang_office_unit_sum_area_switch_text_bg));
            officeUseStatusArea.setBackground(getResources().getDrawable(R.drawable.gongfang_office_unit_sum_area_switch_bg));
            officeUseStatusSum.setTextColor(getResources().getColor(R.color.white));
            officeUseStatusArea.setTextColor(getResources().getColor(R.color.c7));
            sortType = "SUM";
            if (unitList != null) {
                drawPieChart(unitList,sortType);
                setupAdapter();
                unitAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.gongfang_office_use_status_area) {
            officeUseStatusArea.setBackground(getResources().getDrawable(R.drawable.gongfang_office_unit_sum_area_switch_text_bg));
            officeUseStatusSum.setBackground(getResources().getDrawable(R.drawable.gongfang_office_unit_sum_area_switch_bg));
            officeUseStatusArea.setTextColor(getResources().getColor(R.color.white));
            officeUseStatusSum.setTextColor(getResources().getColor(R.color.c7));
            sortType = "AREA";
            if (unitList != null) {
                drawPieChart(unitList,sortType);
                setupAdapter();
                unitAdapter.notifyDataSetChanged();
            }
        }
    }
}
