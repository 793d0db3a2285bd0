/*
 * Binds one RecyclerView row per car, showing the car number, a driver name and a phone number in
 * full-width parentheses, with "--" for any missing value. The driver comes from the car's own
 * driver object when it has one. Otherwise it comes from the driver list at the same index. Rows
 * are inflated from allocation_allocated_car_list_item, and the nested holder looks up their three
 * text views.
 */
package com.obvoto.careasy.allocation.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.rent.bean.DiaoboCarBean;
import com.obvoto.careasy.allocation.rent.bean.DiaoboDriverBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

public class AllocatedCarDriverAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Sets the row count through getItemCount, and each row reads the car at its own position.
     */
    private List<DiaoboCarBean> carList;

    /**
     * Fallback drivers, matched to cars by index rather than by identity; it may be null or
     * shorter than carList.
     */
    private List<DiaoboDriverBean> driverList;

    public AllocatedCarDriverAdapter(Context context, List<DiaoboCarBean> carList, List<DiaoboDriverBean> driverList) {
        this.context = context;
        this.carList = carList;
        this.driverList = driverList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.allocation_allocated_car_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        String carNoStr = StringDisplayUtil.nullToDash(carList.get(position).getCarNo());
        // Defaults kept when neither source supplies a driver, e.g. the car at position 3 has no
        // driver object and the driver list has only 2 entries, so the row shows "--".
        String driverNameStr = "--";
        String phoneStr = "--";

        DiaoboCarBean.OrderDriverDTO orderDriverDTO = carList.get(position).getOrderDriverDTO();

        if(orderDriverDTO != null){
            driverNameStr = StringDisplayUtil.nullToDash(orderDriverDTO.getDriverUserRealName());
            phoneStr = StringDisplayUtil.nullToDash(orderDriverDTO.getDriverUserPhone());
        }else {
            // The size check keeps a short driver list from throwing when there are more cars than
            // drivers; rows past its end keep the dash defaults.
            if (driverList != null && !driverList.isEmpty() && position < driverList.size()){
                driverNameStr = StringDisplayUtil.nullToDash(driverList.get(position).getDriverUserRealName());
                phoneStr = StringDisplayUtil.nullToDash(driverList.get(position).getDriverUserPhone());
            }
        }

        viewHolder.carNoText.setText(carNoStr);
        viewHolder.driverNameText.setText(driverNameStr);
        // The phone is always wrapped in full-width parentheses, so a missing phone renders as
        // "（--）".
        viewHolder.phoneText.setText("（"+ phoneStr+"）");

    }

    @Override
    public int getItemCount() {
        // A null car list gives zero rows. Otherwise every car gets a row, e.g. 4 cars and
        // 2 drivers give 4 rows.
        if(carList == null){
            return 0;
        }
        return carList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView carNoText;
        public TextView driverNameText;
        public TextView phoneText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            carNoText = itemView.findViewById(R.id.car_tv);
            driverNameText = itemView.findViewById(R.id.driver_tv);
            phoneText = itemView.findViewById(R.id.phone_tv);
        }
    }

}
