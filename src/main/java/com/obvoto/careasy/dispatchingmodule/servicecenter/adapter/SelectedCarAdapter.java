/*
 * Renders assigned cars as list rows, each showing a position counter, a station or
 * cooperation-unit label, car and driver details, billing data, formatted start mileage, order
 * status and a delete icon. Tapping delete removes the car from the caller's list, reports the
 * shortened list to the OnHasPaiCarListCallback and redraws. In selectable mode the tap also
 * records the row's order-car id in selectedOrderIds and hands the accumulated ids to the listener
 * given to setSelectedIdsListener. Whether the delete icon shows depends on selectable and on each
 * row's order status.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.OrderStatusTextHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.OnHasPaiCarListCallback;

import java.util.ArrayList;
import java.util.List;

public class SelectedCarAdapter extends BaseAdapter {

    /**
     * 列表数据
     */
    private List<RentHasPaiCarModel> cars;
    private LayoutInflater inflater;
    /**
     * This must be non-null, because every delete tap calls it without a check.
     */
    private OnHasPaiCarListCallback dataChangeListener;
    private Context context;
    /**
     * When false, the car-type layout is hidden on every row.
     */
    private boolean showCarType = true;// 是否显示车型信息


    /**
     * When true, rows can be deleted only in WAITSTART or START status, or with no status, and the
     * ids of deleted rows are collected. When false, every row can be deleted.
     */
    private boolean selectable; //是否可选

    /**
     * Ids accumulate for the adapter's lifetime, since nothing here clears them, and the listener
     * receives this same list object each time.
     */
    private  List<String> selectedOrderIds=new ArrayList<>();

    public SelectedCarAdapter(boolean selectable, Context context, List<RentHasPaiCarModel> cars, boolean showCarType, OnHasPaiCarListCallback dataChangeListener) {
        this.selectable = selectable;
        this.inflater = LayoutInflater.from(context);
        this.cars = cars;
        this.showCarType = showCarType;
        this.dataChangeListener = dataChangeListener;
        this.context = context;
    }

    @Override
    public int getCount() {
        // There is no null check here, so cars must be non-null.
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;
        CarViewHolder carViewHolder = null;
        if (convertView == null) {// 初始化布局
            carViewHolder = new CarViewHolder();
            itemView = inflater.inflate(R.layout.dispatching_rent_start_par_car_list_item,parent, false);
            carViewHolder.serviceStation = (TextView) itemView.findViewById(R.id.service_station);
            carViewHolder.carType = (TextView) itemView.findViewById(R.id.cartype);
            carViewHolder.carNo = (TextView) itemView.findViewById(R.id.listcarno);
            carViewHolder.driverName = (TextView) itemView.findViewById(R.id.sijiselect);
            carViewHolder.billingName = (TextView) itemView.findViewById(R.id.feetypename);
            carViewHolder.discount = (TextView) itemView.findViewById(R.id.zhekoulv);
            carViewHolder.note = (TextView) itemView.findViewById(R.id.note);
            carViewHolder.startMileage = (TextView) itemView.findViewById(R.id.chuchanggongli1);
            carViewHolder.deleteButton = (ImageView) itemView.findViewById(R.id.delete);
            carViewHolder.carTypeLayout = itemView.findViewById(R.id.showcartype);
            carViewHolder.carStatus = (TextView) itemView.findViewById(R.id.tv_car_status);
            carViewHolder.serialNumber = itemView.findViewById(R.id.tv_serial_number);
            carViewHolder.nameText = itemView.findViewById(R.id.tv_name);
            itemView.setTag(carViewHolder);
        } else {// Holder 复用
            itemView = convertView;
            carViewHolder = (CarViewHolder) convertView.getTag();
        }
        // The counter is one-based over the current list size, so the third of five rows shows
        // 3/5. It renumbers after a deletion because notifyDataSetChanged rebinds the rows.
        carViewHolder.serialNumber.setVisibility(View.VISIBLE);
        carViewHolder.serialNumber.setText((position+1)+"/"+cars.size());
        carViewHolder.serviceStation.setText(cars.get(position).getServicePointName());
        carViewHolder.carType.setText(cars.get(position).getCarTypeName());
        carViewHolder.carNo.setText(cars.get(position).getCarNo());
        carViewHolder.driverName.setText(cars.get(position).getDriverUserRealName());
        carViewHolder.billingName.setText(cars.get(position).getBillingName());
        carViewHolder.discount.setText(cars.get(position).getZhekoulv());
        carViewHolder.note.setText(cars.get(position).getNote());
        // The literal text "null" shows as 0.00, and any other value is parsed and formatted by
        // MapUtils.formatTwoDecimals. If parsing throws, as for "abc" or a null value, the
        // exception is logged and the raw value is shown unchanged.
        String ccurentwatch = cars.get(position).getCcurentwatch();
        if ("null".equals(ccurentwatch)) {
            carViewHolder.startMileage.setText("0.00");
        } else {
            try {
                double ccurentwatchDouble = Double.valueOf(ccurentwatch);
                ccurentwatch = MapUtils.formatTwoDecimals(ccurentwatchDouble);
            } catch (Exception e) {
                Log.e("ccurentwatch", "getView: ", e);
            }
            carViewHolder.startMileage.setText(ccurentwatch);
        }

        if (showCarType) {
            carViewHolder.carTypeLayout.setVisibility(View.VISIBLE);
        } else {
            carViewHolder.carTypeLayout.setVisibility(View.GONE);
        }
        String orderCarStatus = cars.get(position).getOrderCarStatus();
        // The delete icon is hidden only when selectable is true and the status is present but
        // neither WAITSTART nor START. The empty-status branch below forces it visible again.
        if(selectable){
            if(!JsonUtils.isEmpty(orderCarStatus)){//orderCarStatus有值的情况下
                if("WAITSTART".equals(orderCarStatus)||"START".equals(orderCarStatus)){
                    carViewHolder.deleteButton.setVisibility(View.VISIBLE);
                }else {
                    carViewHolder.deleteButton.setVisibility(View.GONE);
                }
            }
        }else {
            carViewHolder.deleteButton.setVisibility(View.VISIBLE);
        }
        if(!JsonUtils.isEmpty(orderCarStatus)){
            OrderStatusTextHelper.setStatusText(context,StringDisplayUtil.nullToEmpty(cars.get(position).getOrderCarStatus()),carViewHolder.carStatus);
        }else {
            carViewHolder.carStatus.setVisibility(View.GONE);
            carViewHolder.deleteButton.setVisibility(View.VISIBLE);
        }
        // A fresh listener is attached on every bind, so a recycled view deletes the position it
        // was most recently bound to.
        carViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read before removal because the bean leaves cars afterwards. The
                // listener is called only once at least one id has been collected.
                if(selectable){
                    String orderCarId = cars.get(position).getOrderCarId();
                    if(!JsonUtils.isEmpty(orderCarId)){
                        selectedOrderIds.add(orderCarId);
                    }
                    if(selectedIdsListener!=null&&selectedOrderIds.size()>0){
                        selectedIdsListener.onSelectedIdsChanged(selectedOrderIds);
                    }
                }
                // The car is removed from the caller's list itself, and that same list then goes
                // to the callback, so the host sees the change before the redraw.
                cars.remove(position);
                dataChangeListener.onHasPaiCarListLoaded(cars);
                notifyDataSetChanged();
            }
        });
        RentHasPaiCarModel paiCarModel = cars.get(position);
        Object sqxType = paiCarModel.getAllocateOrder();

        // If either allocation flag equals "YES", the row gets the cooperation-unit label, and
        // otherwise the service-station label. getAllocateOrder is checked first and returns an
        // Object, which equals compares with "YES" without a cast.
        if(!"YES".equals(sqxType)){
            sqxType = paiCarModel.getIsAllocateOrder();
            if(!"YES".equals(sqxType)){
                carViewHolder.nameText.setText(context.getResources().getString(R.string.service_station));
            }else {
                carViewHolder.nameText.setText(context.getResources().getString(R.string.cooperation_unit));
            }
        }else {
            carViewHolder.nameText.setText(context.getResources().getString(R.string.cooperation_unit));
        }
        return itemView;
    }

    public void setSelectedIdsListener(SelectedIdsListener selectedIdsListener) {
        this.selectedIdsListener = selectedIdsListener;
    }

    private SelectedIdsListener selectedIdsListener;
    /**
     * The host implements this to receive every order-car id removed so far in selectable mode.
     */
    public interface SelectedIdsListener{
        void onSelectedIdsChanged(List<String> selectedOrderIds);
    }
    private final class CarViewHolder {
        private TextView serviceStation;
        private TextView carType;
        private TextView carNo;
        private TextView driverName;
        private TextView billingName;
        private TextView discount;
        private TextView note;
        private TextView startMileage;
        private ImageView deleteButton;
        private LinearLayout carTypeLayout;
        private TextView carStatus;
        private TextView serialNumber;
        private TextView nameText;
    }

}
