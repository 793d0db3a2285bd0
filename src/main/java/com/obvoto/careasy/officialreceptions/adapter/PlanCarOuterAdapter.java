/*
 * Backs the horizontal car-type strip inside each PlanCarAdapter row, binding a car type name and
 * its count for each detail entry. It is package-private and constructed with one row's car detail
 * list; a null list yields zero items.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

import java.util.List;

/**
 * 用车计划 循环item
 */
class PlanCarOuterAdapter extends RecyclerView.Adapter<PlanCarOuterAdapter.ViewHolder> {
    private Context context;
    private List<SubSchemeListBeansNew.PlanCar2ResponseListBean.CarDetailListListBean> detailList;

    public PlanCarOuterAdapter(Context mContext, List<SubSchemeListBeansNew.PlanCar2ResponseListBean.CarDetailListListBean> carDetailList) {
        this.context = mContext;
        this.detailList = carDetailList;
    }

    @Override
    public PlanCarOuterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.officialreceptions_car_sub_plan_outer, parent, false);
        return new PlanCarOuterAdapter.ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(PlanCarOuterAdapter.ViewHolder holder, int position) {
        // A null list or null entry skips binding, leaving whatever text the recycled holder
        // already showed.
        if (detailList != null && detailList.get(position) != null) {
            holder.carNameText.setText(StringDisplayUtil.nullToDash(detailList.get(position).getCarTypeName()));
            // The count is concatenated with an empty string to become text before it is passed to
            // nullToDash.
            holder.carNumText.setText(StringDisplayUtil.nullToDash(detailList.get(position).getCarTypeNum()+""));
        }
    }

    @Override
    public int getItemCount() {
        return detailList == null ? 0 : detailList.size();
    }

    /**
     * Finds the name and count text views once per inflated strip item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView carNameText;
        private TextView carNumText;

        public ViewHolder(View itemView) {
            super(itemView);
            carNameText = itemView.findViewById(R.id.tv_car_name);
            carNumText = itemView.findViewById(R.id.tv_car_num);
        }
    }
}
