/*
 * Lists vehicle-use plans, one row per plan, showing the dispatching unit and the plan remark
 * above a nested horizontal list of car types built from that plan's car detail list. Each bind
 * creates a new PlanCarOuterAdapter for the row and installs it with a horizontal
 * LinearLayoutManager, so a recycled row never keeps the previous plan's nested list. Tapping a
 * row's car-use area hands the plan to CarSubSchemeDetailNewActivity as its id plus a Gson JSON
 * copy, together with the source tag given at construction.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.activity.CarSubSchemeDetailNewActivity;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

import java.util.List;

/**
 * 用车计划adapter
 */
public class PlanCarAdapter extends RecyclerView.Adapter<PlanCarAdapter.ViewHolder> {
    private Context context;
    private List<SubSchemeListBeansNew.PlanCar2ResponseListBean> planCarList;
    /**
     * Holds only the nested adapter made by the most recent bind; each row's inner RecyclerView
     * keeps its own reference to the adapter it was given.
     */
    private PlanCarOuterAdapter outerAdapter;
    /**
     * Passed on unchanged to the detail activity on every tap.
     */
    private String sourceTag;

    public PlanCarAdapter(Context mContext, List<SubSchemeListBeansNew.PlanCar2ResponseListBean> planCarList, String tag) {
        this.context = mContext;
        this.planCarList = planCarList;
        this.sourceTag = tag;
    }

    @Override
    public PlanCarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.officialreceptions_car_sub_plan_item_list, parent, false);
        return new PlanCarAdapter.ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(PlanCarAdapter.ViewHolder holder, int position) {
        if (planCarList != null && planCarList.get(position) != null) {
            holder.sendCarUnitNameText.setText(StringDisplayUtil.nullToDash(planCarList.get(position).getSendCarUnitName()));
            holder.remarkText.setText(StringDisplayUtil.nullToDash(planCarList.get(position).getRemark()));
        }
        // Building a fresh nested adapter on each bind ties the inner list to exactly this
        // position's car details, whatever the holder showed before.
        outerAdapter = new PlanCarOuterAdapter(context, planCarList.get(position).getCarDetailList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.outerRecyclerView.setLayoutManager(linearLayoutManager);
        holder.outerRecyclerView.setAdapter(outerAdapter);
        outerAdapter.notifyDataSetChanged();
        // The lambda captures the position at bind time, and openDetail reads planCarList at that
        // index only when the tap happens.
        holder.carUseLayout.setOnClickListener(view -> openDetail(position,view));
        holder.itemView.setTag(position);
    }
    /**
     * 跳转到详情 Activity
     */
    private void openDetail(int position,View v){
        // The whole bean is serialized at tap time, so the detail screen receives the plan's
        // current state alongside its id.
        CarSubSchemeDetailNewActivity.start(context,planCarList.get(position).getId(),new Gson().toJson(planCarList.get(position)),sourceTag);
    }
    @Override
    public int getItemCount() {
        return planCarList == null ? 0 : planCarList.size();
    }


    /**
     * Looks up the unit name, remark, car-use click area and nested car-type list once per
     * inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView sendCarUnitNameText;       //派车单位
        private TextView remarkText;                //计划备注
        private RecyclerView outerRecyclerView;       //车辆类型列表
        private LinearLayout carUseLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            sendCarUnitNameText = itemView.findViewById(R.id.send_car_unit_name);
            remarkText = itemView.findViewById(R.id.car_plan_remark);
            carUseLayout = itemView.findViewById(R.id.layout_item_car_use);
            outerRecyclerView = itemView.findViewById(R.id.recyclerview_car_subscheme_outer);
        }
    }
}
