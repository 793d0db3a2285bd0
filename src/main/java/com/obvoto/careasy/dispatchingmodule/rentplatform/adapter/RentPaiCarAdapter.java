/*
 * Turns a list of scheduled-car records into list rows and decides, row by row, whether the delete
 * icon is shown. The list given to the constructor is shared with the caller and changed in place.
 * Tapping delete removes that record, passes the shortened list to the HasPaiCarListener host and
 * redraws the list. In selectable mode, the deleted row's non-empty order car id is first appended
 * to a running list, which is sent to the OrderIdsListener set through setListener. Rows are
 * reused through a ViewHolder stored as the row view's tag.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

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
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.HasPaiCarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 已排车辆 adapter
 */

public class RentPaiCarAdapter extends BaseAdapter {

    /**
     * Caches the child views of one inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    private final class ViewHolder {
        private TextView serviceStation;
        private TextView carType;
        private TextView carNo;
        private TextView driver;
        private TextView feeType;
        private TextView discount;
        private TextView note;
        private TextView mileage;
        private ImageView deleteButton;
        private LinearLayout carTypeLayout;
        private TextView carStatus;
        //添加序号
        private TextView serialNumber;
        private TextView name;
    }

    private LayoutInflater inflater;
    private List<RentHasPaiCarModel> cars;
    private HasPaiCarListener host;
    /**
     * When false, the car-type row is hidden in every row that is bound.
     */
    private boolean showCartType = true;
    private OrderIdsListener listener;
    /**
     * In selectable mode, delete visibility depends on the car status and removed order car ids
     * are collected; otherwise delete is always shown and no ids are kept.
     */
    private boolean selectable;
    private Context context;
    /**
     * Grows with each delete and is never cleared in this class, so every callback gets all ids
     * removed so far, not only the latest one.
     */
    private List<String> selectedOrderIds = new ArrayList<>();

    /**
     * The list is kept by reference, so removals in the delete handler also change the caller's
     * list.
     */
    public RentPaiCarAdapter(boolean selectable, Context context, List<RentHasPaiCarModel> cars, boolean showCartType, HasPaiCarListener host) {
        this.selectable = selectable;
        inflater = LayoutInflater.from(context);
        this.cars = cars;
        this.showCartType = showCartType;
        this.host = host;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Requires a non-null list, because the constructor keeps whatever reference it is given.
        return cars.size();
    }

    @Override
    public Object getItem(int i) {
        return cars.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder is read
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.dispatching_rent_start_par_car_list_item, viewGroup, false);
            holder.serviceStation = convertView.findViewById(R.id.service_station);
            holder.carType = convertView.findViewById(R.id.cartype);
            holder.carNo = convertView.findViewById(R.id.listcarno);
            holder.driver = convertView.findViewById(R.id.sijiselect);
            holder.feeType = convertView.findViewById(R.id.feetypename);
            holder.discount = convertView.findViewById(R.id.zhekoulv);
            holder.note = convertView.findViewById(R.id.note);
            holder.mileage = convertView.findViewById(R.id.chuchanggongli1);
            holder.deleteButton = convertView.findViewById(R.id.delete);
            holder.carTypeLayout = convertView.findViewById(R.id.showcartype);
            //车辆状态
            holder.carStatus = convertView.findViewById(R.id.tv_car_status);
            //添加序号
            holder.serialNumber = convertView.findViewById(R.id.tv_serial_number);

            holder.name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is shown one-based over the total, so the third of five rows reads "3/5".
        holder.serialNumber.setVisibility(View.VISIBLE);
        holder.serialNumber.setText(position + 1 + "/" + cars.size());
        holder.serviceStation.setText(cars.get(position).getServicePointName());
        holder.carType.setText(cars.get(position).getCarTypeName());
        holder.carNo.setText(cars.get(position).getCarNo());
        String currentBindDriverUserId = cars.get(position).getDefaultDriverId();
        // The bind-driver format is used only when the default driver id equals the assigned
        // driver user id; a null default id always falls through to the plain real name.
        if (currentBindDriverUserId != null && currentBindDriverUserId.equals(cars.get(position).getDriverUserId())) {
            holder.driver.setText(String.format(context.getString(R.string.bind_driver_format), cars.get(position).getDriverUserRealName()));
        } else {
            holder.driver.setText(cars.get(position).getDriverUserRealName());
        }
        // A buyout-price row shows a prefix, the price and a per-car unit; every other row shows
        // the billing name.
        if (JsonUtils.isEqual(cars.get(position).getBillPriceType(), "BUYOUT_PRICE")) {//一口价
            holder.feeType.setText(context.getString(R.string.fee_type_buy_out) + cars.get(position).getBuyoutPrice() + context.getString(R.string.one_car_yuan));
        } else {
            holder.feeType.setText(cars.get(position).getBillingName());//计费方式
        }

        holder.discount.setText(cars.get(position).getZhekoulv());
        holder.note.setText(cars.get(position).getNote());
        String ccurentwatchStr = cars.get(position).getCcurentwatch();

        // Only the literal text "null" shows 0.00. Any other value is parsed and formatted to two
        // decimals. If parsing throws, for example for "abc" or a Java null, the exception is
        // logged and the raw value is shown unchanged.
        if ("null".equals(ccurentwatchStr)) {
            holder.mileage.setText("0.00");

        } else {
            try {
                ccurentwatchStr = MapUtils.formatTwoDecimals(Double.valueOf(ccurentwatchStr));
            } catch (Exception e) {
                Log.e("ccurentwatch", "getView: ",e );
            }
            holder.mileage.setText(ccurentwatchStr);
        }

        if (showCartType) {
            holder.carTypeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.carTypeLayout.setVisibility(View.GONE);
        }

        //已派车辆的车辆状态，未派车辆没有车辆状态
        String orderCarStatus = cars.get(position).getOrderCarStatus();
        // In selectable mode, delete is shown only for WAITSTART or START. An empty status leaves
        // visibility unchanged here, but the branch below then forces it visible.
        if (selectable) {


            if (!JsonUtils.isNullOrEmpty(orderCarStatus)) {
                if ("WAITSTART".equals(orderCarStatus) || "START".equals(orderCarStatus)) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
            }
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);

        }
        // With no status, the status text is hidden and delete is forced visible, which overrides
        // the selectable check above for unscheduled cars.
        if (!JsonUtils.isNullOrEmpty(orderCarStatus)) {
            OrderStatusTextHelper.setStatusText(context, StringDisplayUtil.nullToEmpty(cars.get(position).getOrderCarStatus()), holder.carStatus);
        } else {
            holder.carStatus.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }


        // The listener is set again on each bind, so a recycled row always acts on the position it
        // currently shows.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectable){
                    // The id is read before the record is removed, because removal shifts later
                    // records down by one index.
                    String orderCarId = cars.get(position).getOrderCarId();
                    if (!JsonUtils.isNullOrEmpty(orderCarId)) {
                        selectedOrderIds.add(orderCarId);
                    }
                    // The callback fires only once at least one id has been collected, so deleting
                    // a row with no id before any other reports nothing.
                    if (listener != null && selectedOrderIds.size() > 0) {
                        listener.onOrderIdsChanged(selectedOrderIds);
                    }
                }
                // Removal comes first, so the host and the redraw both see the list without the
                // deleted record.
                cars.remove(position);
                host.onHasPaiCarLoaded(cars);
                RentPaiCarAdapter.this.notifyDataSetChanged();
            }
        });
        //转派或者跨单位
        RentHasPaiCarModel carModel = cars.get(position);
        // If either allocate flag is "YES", the label reads cooperation unit; otherwise it reads
        // service station.
        if ("YES".equals(carModel.getAllocateOrder()) || "YES".equals(carModel.getIsAllocateOrder())) {
            holder.name.setText(context.getResources().getString(R.string.cooperation_unit));
        } else {
            holder.name.setText(context.getResources().getString(R.string.service_station));
        }

        return convertView;
    }

    /**
     * Optional; without a listener, ids are still collected but never reported.
     */
    public void setListener(OrderIdsListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the adapter's own accumulated list object rather than a copy.
     */
    public interface OrderIdsListener {
        void onOrderIdsChanged(List<String> orderIds);
    }
}
