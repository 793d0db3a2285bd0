/*
 * Lists the trips of a supplementary car order for confirmation, one row per trip with a numbered
 * name, plate number and driver. The context is kept only to build the trip label from a string
 * resource.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.servicecenter.bean.SupplementOrderCarBean;

import java.util.List;

/**
 * 补充用车, 确认时行程列表显示
 */
public class ConfirmTripListAdapter extends RecyclerView.Adapter {

    private List<SupplementOrderCarBean> trips;
    private Context context;

    /**
     * The context must stay valid for as long as rows are bound, since onBindViewHolder reads a
     * string resource through it.
     */
    public ConfirmTripListAdapter(List<SupplementOrderCarBean> trips, Context context) {
        this.trips = trips;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.carregistration_car_easy_supplement_trip_confirm_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final SupplementOrderCarBean bean = trips.get(i);

        holder.mCarNoTv.setTextSize(14);
        holder.mDriverTv.setTextSize(14);
        holder.mNameTv.setTextSize(14);

        // Missing plate numbers and driver names are passed through nullToDash, so the row is
        // never left blank.
        holder.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));//车牌号
        holder.mDriverTv.setText(StringDisplayUtil.nullToDash(bean.getDriverName()));//司机名
        // Numbering uses the 1-based position: the first row gets the label followed by 1 and the
        // third gets it followed by 3, so the numbers shift if trips are reordered.
        holder.mNameTv.setText(context.getString(R.string.wangfan) + (i + 1)); //行程名称
    }

    @Override
    public int getItemCount() {
        // A null trip list counts as zero rows.
        return trips != null ? trips.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_tv)
        TextView mNameTv;
        @BindView(R.id.car_no_tv)
        TextView mCarNoTv;
        @BindView(R.id.driver_tv)
        TextView mDriverTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
