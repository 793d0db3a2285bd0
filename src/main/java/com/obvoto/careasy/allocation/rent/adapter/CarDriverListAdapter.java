/*
 * Shows up to three "car number driver name" lines for one order inside each allocation card, with
 * a phone icon when a driver name is present. Tapping a line dials the driver through
 * CommonUtils.callPhone. The name and the phone both prefer the car's own driver object and fall
 * back to the driver list at the same index. Both lookups run only when the driver list has an
 * entry at that index.
 */
package com.obvoto.careasy.allocation.rent.adapter;

import android.content.ActivityNotFoundException;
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

/**
 * 车辆和驾驶员的列表的适配器（最多显示3条）
 */
public class CarDriverListAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<DiaoboCarBean> carList;

    private List<DiaoboDriverBean> driverList;

    public CarDriverListAdapter(Context context, List<DiaoboCarBean> carList, List<DiaoboDriverBean> driverList) {
        this.context = context;
        this.carList = carList;
        this.driverList = driverList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.allocation_car_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        // The car number shows "--" when it is null.
        String carNoStr = StringDisplayUtil.nullToDash(carList.get(position).getCarNo());
        String driverNameStr = "";
        // The car's own driver object is consulted only inside this guard, e.g. with 2 cars and 1
        // driver the second row shows no name even if its car carries a driver object.
        if(driverList != null && !driverList.isEmpty() && position < driverList.size()){
            DiaoboCarBean.OrderDriverDTO orderDriverDTO = carList.get(position).getOrderDriverDTO();

            if(orderDriverDTO != null){
                driverNameStr = StringDisplayUtil.nullToDash(orderDriverDTO.getDriverUserRealName());
            }else {
                driverNameStr = StringDisplayUtil.nullToDash(driverList.get(position).getDriverUserRealName());
            }
        }

        // An empty name means there is nobody to call, so the icon is removed; a null name becomes
        // "--" through nullToDash and still gets the icon.
        if(JsonUtils.isEmpty(driverNameStr)){
            viewHolder.carAndPersonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else {
            viewHolder.carAndPersonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.callphone, 0);
        }

        // A row with no driver renders as the car number followed by a single trailing space.
        viewHolder.carAndPersonText.setText(carNoStr + " " + driverNameStr);
        // The tag stores the position read by the click handler.
        viewHolder.carAndPersonText.setTag(position);
        viewHolder.carAndPersonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    int position = (int) v.getTag();
                    if(driverList != null && !driverList.isEmpty() && position < driverList.size()){
                        DiaoboCarBean.OrderDriverDTO orderDriverDTO = carList.get(position).getOrderDriverDTO();

                        String phoneStr;

                        if(orderDriverDTO != null){
                            // An empty phone on the car's driver object falls back to the list
                            // driver's phone at the same index.
                            phoneStr = !JsonUtils.isEmpty(orderDriverDTO.getDriverUserPhone()) ? orderDriverDTO.getDriverUserPhone() : driverList.get(position).getDriverUserPhone();
                        }else {
                            phoneStr = driverList.get(position).getDriverUserPhone();
                        }
                        CommonUtils.callPhone(phoneStr, context);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the car count capped at 3, e.g. 5 cars and 2 drivers give 3 rows. A null
        // car list gives 0.
        if(carList == null){
            return 0;
        }
        return carList.size() > 3 ? 3 : carList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView carAndPersonText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            carAndPersonText = (TextView) itemView.findViewById(R.id.car_and_person_tv);
        }

    }

}
