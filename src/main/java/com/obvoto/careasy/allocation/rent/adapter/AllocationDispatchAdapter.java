/*
 * Binds each allocation order to a row of the allocation item layout, reusing recycled rows
 * through a view holder kept in the row's tag. getView fills every text field from the bean on
 * each call and then wires two buttons. The confirm button passes the row position to the optional
 * refresh listener. The cancel button opens a cancel dialog whose confirmation posts a refresh
 * event on the default EventBus and then hands the order id to the constructor's callback. Whether
 * the buttons show is decided last, from the order's operation status.
 */
package com.obvoto.careasy.allocation.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.helper.CarJsonHelper;
import com.obvoto.careasy.allocation.rent.dialog.CancelOrderDialog;
import com.obvoto.careasy.allocation.rent.bean.AllocationBean;
import com.obvoto.careasy.allocation.rent.callback.IntCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.AllocateRefreshEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Allocation list adapter.
 *
 */
public class AllocationDispatchAdapter extends BaseAdapter{

    /**
     * Held by reference, so the adapter reads the caller's list directly; getCount treats null as
     * an empty list.
     */
    private List<AllocationBean> allocations;

    private Context context;

    /**
     * Receives the order id after a cancel is confirmed; may be null, in which case only the
     * refresh event is posted.
     */
    private BaseListViewModel.StringCallback callback;

    /**
     * Optional; while unset, confirm clicks do nothing.
     */
    private IntCallback refreshListener;

    /**
     * Created once from the constructor's context and reused for every inflated row.
     */
    private LayoutInflater inflater;

    public AllocationDispatchAdapter(Context context, List<AllocationBean> allocations, BaseListViewModel.StringCallback callback){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.allocations = allocations;
        this.callback = callback;
    }

    public void setRefreshListener(IntCallback refreshListener) {
        this.refreshListener = refreshListener;
    }


    @Override
    public int getCount() {
        return allocations != null ? allocations.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getAllocation(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an order's id changes when rows move.
        return i;
    }

    /**
     * Returns null when the list is null or empty; on a non-empty list an index outside it throws
     * from List.get rather than returning null.
     */
    public AllocationBean getAllocation(int position){
        if (allocations != null && !allocations.isEmpty()) {
            return allocations.get(position);
        }
        return null;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        AllocationDispatchViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so inflation and view lookups
        // happen only for new rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.allocation_unallocation_list_item, parent, false);
            holder = new AllocationDispatchViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AllocationDispatchViewHolder) convertView.getTag();
        }

        //把表单所需资源传递给界面

        final AllocationBean allocationBean = allocations.get(i);

        // The same string is shown and handed to the copy action, so what is copied matches what
        // is displayed.
        String orderSn = StringDisplayUtil.nullToDash(allocationBean.getOrderSn());
        holder.snNumText.setText(context.getString(R.string.car_easy_refueling_order_sn, orderSn));

        CommonUtils.bindCopyAction(context, orderSn, holder.copyIcon);

        // The emptiness check runs on the raw start time, so a missing start time clears the
        // field instead of reaching formatTime.
        if (!JsonUtils.isNullOrEmpty(allocationBean.getStartTime())) {
            holder.useCarTimeText.setText(DateUtils.formatTime(StringDisplayUtil.nullToDash(allocationBean.getStartTime())));
        } else {
            holder.useCarTimeText.setText("");
        }

        holder.cooperationUnitText.setText(StringDisplayUtil.nullToDash(allocationBean.getFromOrganName()));
        holder.contactText.setText(StringDisplayUtil.nullToDash(allocationBean.getApplyUserPhone()));
        holder.upLocationText.setText(StringDisplayUtil.nullToDash(allocationBean.getAddress()));
        holder.downLocationText.setText(StringDisplayUtil.nullToEmpty(allocationBean.getDownAddress()));
        holder.carTypeText.setText(CarJsonHelper.buildCarSummary(allocationBean.getOrderApplyCarList(), context));
        // The count is shown with the person unit string appended, for example "3" followed by
        // that string; null or empty clears the field, so a recycled row never keeps another
        // order's count.
        String personNum = allocationBean.getPersonNum();
        if (!JsonUtils.isNullOrEmpty(personNum)) {
            holder.carUseNumText.setText(personNum + context.getResources().getString(R.string.person));
        } else {
            holder.carUseNumText.setText("");
        }
        // The position is stored on the button and read back at click time, so the listener
        // reports the position from the row's latest bind.
        holder.sureButton.setTag(i);
        // Provisional; the status check below sets the final visibility of both buttons.
        holder.sureButton.setVisibility(View.VISIBLE);

        // A new listener replaces the recycled row's old one on every bind.
        holder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (refreshListener != null) {
                    refreshListener.onCallback(pos);
                }
            }
        });

        holder.cancelButton.setVisibility(View.VISIBLE);
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allocationBean is captured per bind and the listener is replaced each bind, so
                // the dialog always targets the order this row currently shows.
                CancelOrderDialog dialog = new CancelOrderDialog(context, allocationBean.getOrderId());
                dialog.show();
                // The confirm listener is attached after show(); on confirm the refresh event is
                // posted before the callback runs.
                dialog.setOnCancelConfirmListener(new CancelOrderDialog.OnCancelConfirmListener() {
                    @Override
                    public void onConfirm(String orderId) {
                        EventBus.getDefault().post(new AllocateRefreshEvent());
                        if (callback != null) {
                            callback.onResult(orderId);
                        }
                    }
                });
            }
        });

        // This is a substring test: a status such as "A,RECEIVER_ALLOCATION_OR_REFUSE" also shows
        // both buttons, while null, empty or any other status hides them. Hidden buttons keep the
        // listeners set above.
        String optStatus = allocationBean.getOptStatus();
        if (!JsonUtils.isNullOrEmpty(optStatus)) {
            if (optStatus.contains("RECEIVER_ALLOCATION_OR_REFUSE")) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.sureButton.setVisibility(View.VISIBLE);
            } else {
                holder.cancelButton.setVisibility(View.GONE);
                holder.sureButton.setVisibility(View.GONE);
            }
        }else{
            holder.cancelButton.setVisibility(View.GONE);
            holder.sureButton.setVisibility(View.GONE);
        }


        return convertView;
    }



    /**
     * Looks each row view up once per inflated row so later binds skip findViewById.
     */
    public static class AllocationDispatchViewHolder {
        public View itemView;
        public TextView snNumText;
        public ImageView copyIcon;
        public TextView useCarTimeText;
        public TextView cooperationUnitText;
        public TextView contactText;
        public TextView carTypeText;
        public TextView upLocationText;
        public TextView downLocationText;
        public TextView carUseNumText;
        public Button cancelButton;
        public Button sureButton;

        public AllocationDispatchViewHolder(View v){
            itemView = v;
            snNumText = (TextView)v.findViewById(R.id.sn_num);
            copyIcon = (ImageView) v.findViewById(R.id.iv_copy);
            useCarTimeText = (TextView)v.findViewById(R.id.use_car_time_tv);
            cooperationUnitText = (TextView)v.findViewById(R.id.cooperation_unit_tv);
            contactText = (TextView)v.findViewById(R.id.contact_tv);
            carTypeText = (TextView)v.findViewById(R.id.car_type_tv);
            upLocationText = (TextView)v.findViewById(R.id.up_location_tv);
            cancelButton = (Button)v.findViewById(R.id.cancel_button);
            sureButton = (Button)v.findViewById(R.id.sure_button);
            carUseNumText = (TextView)v.findViewById(R.id.car_use_num);
            downLocationText = (TextView)v.findViewById(R.id.down_location_tv);
        }
    }
}
