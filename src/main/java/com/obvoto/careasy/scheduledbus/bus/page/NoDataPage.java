/*
 * Fills a container with the empty-state layout: a hidden floating add button and a group of six
 * fixed suggestion labels. Both click listeners come from the constructor and are attached only
 * when non-null. bindView must run before clearView, which empties the same container it was
 * given.
 */
package com.obvoto.careasy.scheduledbus.bus.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.baselib.view.FloatMovingView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  无数据页面
 */
public class NoDataPage extends BasePage{

    private Context context;
    private ViewGroup container;

    private LabelViewGroup.OnLabelClickListener clickListener;
    // 添加常用线路
    private View.OnClickListener addClickListener;

    /**
     * Either listener may be null; bindView then leaves the matching view without a handler.
     */
    public NoDataPage(Context context, LabelViewGroup.OnLabelClickListener clickListener, View.OnClickListener addClickListener){
        super();
        this.context = context;
        this.clickListener = clickListener;
        this.addClickListener = addClickListener;
    }

    public void bindView(ViewGroup container){
        this.container = container;
        // attachToRoot is true, so the layout becomes a child of container and the lookups below
        // search within it.
        LayoutInflater.from(context).inflate(R.layout.car_easy_bus_line_main_no_data, container, true);
        FloatMovingView fmvAdd = (FloatMovingView) container.findViewById(R.id.no_bus_float_moving_add_btn);
        // The add button is hidden here but still gets addClickListener, so making it visible
        // later is enough to use it.
        fmvAdd.setVisibility(View.GONE);
        if (addClickListener != null){
            fmvAdd.setOnClickListener(addClickListener);
        }
        LabelViewGroup lVGTags = (LabelViewGroup) container.findViewById(R.id.label_view_group);
        if (clickListener != null){
            lVGTags.setSingleClickListener(clickListener);
        }
        // The six labels share one background and one text colour and differ only in their string
        // resource. Their order here is the order handed to setColorSeparationData.
        List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
        LabelViewGroup.LabelItem label1 = new LabelViewGroup.LabelItem();
        label1.setText(context.getString(R.string.bus_line_bus_station_label1));
        label1.setBackgroundColorRes(R.color.dialogbgsss);
        label1.setTextColorRes(R.color.c8);
        labels.add(label1);
        LabelViewGroup.LabelItem label2 = new LabelViewGroup.LabelItem();
        label2.setText(context.getString(R.string.bus_line_bus_station_label2));
        label2.setBackgroundColorRes(R.color.dialogbgsss);
        label2.setTextColorRes(R.color.c8);
        labels.add(label2);
        LabelViewGroup.LabelItem label3 = new LabelViewGroup.LabelItem();
        label3.setText(context.getString(R.string.bus_line_bus_station_label3));
        label3.setBackgroundColorRes(R.color.dialogbgsss);
        label3.setTextColorRes(R.color.c8);
        labels.add(label3);
        LabelViewGroup.LabelItem label4 = new LabelViewGroup.LabelItem();
        label4.setText(context.getString(R.string.bus_line_bus_station_label4));
        label4.setBackgroundColorRes(R.color.dialogbgsss);
        label4.setTextColorRes(R.color.c8);
        labels.add(label4);
        LabelViewGroup.LabelItem label5 = new LabelViewGroup.LabelItem();
        label5.setText(context.getString(R.string.bus_line_bus_station_label5));
        label5.setBackgroundColorRes(R.color.dialogbgsss);
        label5.setTextColorRes(R.color.c8);
        labels.add(label5);
        LabelViewGroup.LabelItem label6 = new LabelViewGroup.LabelItem();
        label6.setText(context.getString(R.string.bus_line_bus_station_label6));
        label6.setBackgroundColorRes(R.color.dialogbgsss);
        label6.setTextColorRes(R.color.c8);
        labels.add(label6);
        lVGTags.setColorSeparationData(labels);
    }

    /**
     * Removes every child of container, not only the inflated layout; container is null until
     * bindView runs.
     */
    public void clearView(){
        container.removeAllViews();
    }

}
