/*
 * Shows the vehicles handled for a car plan, one row per entry with car type, car number, driver
 * name and driver phone, each shown as a dash when null. A dial action on each row passes the
 * driver's phone to CommonUtils.callPhone. Rows are separated by a divider that is hidden on the
 * last row only, recomputed on every bind so recycled rows stay consistent.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

import java.util.List;

/**
 * 用车计划Adapter
 */
public class PlanCarDetailItemAdapter extends RecyclerView.Adapter<PlanCarDetailItemAdapter.DetailItemViewHolder> {
    private Context context;
    private List<SubSchemeListBeansNew.PlanCar2ResponseListBean.CarHandleListBean> carHandleList;



    public PlanCarDetailItemAdapter(Context mContext, List<SubSchemeListBeansNew.PlanCar2ResponseListBean.CarHandleListBean> carHandleList) {
        this.context = mContext;
        this.carHandleList = carHandleList;
    }

    @Override
    public DetailItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while the dial action below uses the context passed
        // to the constructor.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.officialreceptions_car_sub_plan_item_detail_inner, parent, false);
        return new DetailItemViewHolder(item);
    }


    @Override
    public void onBindViewHolder(DetailItemViewHolder holder, int position) {
        // The entry is held in a final local so the click listener reads this row's bean when
        // tapped.
        final SubSchemeListBeansNew.PlanCar2ResponseListBean.CarHandleListBean carHandle = carHandleList.get(position);
        if (carHandle != null) {
            holder.carTypeText.setText(StringDisplayUtil.nullToDash(carHandle.getCarTypeName()));
            holder.carNoText.setText(StringDisplayUtil.nullToDash(carHandle.getCarNo()));
            holder.driverNameText.setText(StringDisplayUtil.nullToDash(carHandle.getDriverUserRealName()));
            holder.driverPhoneText.setText(StringDisplayUtil.nullToDash(carHandle.getDriverUserPhone()));
            holder.dialText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses nullToEmpty rather than nullToDash, so a missing phone reaches
                    // callPhone as an empty string instead of the dash shown on screen.
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(carHandle.getDriverUserPhone()),context);
                }
            });
        }
        // Compares against the last index: with three entries, position 2 gets an INVISIBLE
        // divider (space kept, line not drawn) while positions 0 and 1 show it.
        if((carHandleList.size()-1)==position){
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // Tags the row layout with its adapter position, set even when the entry is null.
        holder.itemLayout.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (carHandleList != null) {
            return carHandleList.size();
        }
        return 0;
    }

    /**
     * Holds the row layout, the four text fields, the divider and the dial text, found once per
     * inflated row.
     */
    class DetailItemViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemLayout;
        TextView carTypeText;
        private TextView carNoText;
        private TextView driverNameText;
        private TextView driverPhoneText;
        private View dividerView;
        private TextView dialText;

        DetailItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.car_detail_item_layout);
            dividerView = itemView.findViewById(R.id.line);
            carTypeText = itemView.findViewById(R.id.officialreceptions_textview3);
            carNoText = itemView.findViewById(R.id.officialreceptions_textview85);
            driverNameText = itemView.findViewById(R.id.officialreceptions_textview33);
            driverPhoneText = itemView.findViewById(R.id.officialreceptions_textview87);
            dialText = itemView.findViewById(R.id.officialreceptions_textview88);

        }
    }
}
