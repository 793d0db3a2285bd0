/*
 * Renders allocation orders as read-only rows in the same item layout the dispatch list uses,
 * reusing rows through a holder kept in the view's tag. getView fills the order fields from the
 * bean and always hides the confirm and cancel buttons. A colored status label is shown only for
 * three order status values and hidden for every other value.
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
import com.obvoto.careasy.allocation.rent.bean.AllocationBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

/**
 * Allocation list adapter.
 *
 */
public class AllocationListAdapter2 extends BaseAdapter{

    /**
     * Held by reference; a null list reports zero rows.
     */
    private List<AllocationBean> allocations;

    private Context context;

    private BaseListViewModel.StringCallback callback;

    /**
     * Created once from the constructor's context and reused for every inflated row.
     */
    private LayoutInflater inflater;

    public AllocationListAdapter2(Context context, List<AllocationBean> allocations, BaseListViewModel.StringCallback callback){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.allocations = allocations;
        this.callback = callback;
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
        // The position doubles as the id, so ids are not stable when rows move.
        return i;
    }

    /**
     * Returns null when the list is null or empty; on a non-empty list an out-of-range index
     * throws from List.get.
     */
    public AllocationBean getAllocation(int position){
        if (allocations != null && !allocations.isEmpty()) {
            return allocations.get(position);
        }
        return null;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        AllocationViewHolder holder = null;
        // Recycled rows reuse the holder stored in their tag, so inflation and view lookups happen
        // only for new rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.allocation_unallocation_list_item, parent, false);
            holder = new AllocationViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AllocationViewHolder) convertView.getTag();
        }

        //把表单所需资源传递给界面

        final AllocationBean allocationBean = allocations.get(i);

        // The same string is both displayed and given to the copy action, so the copied value
        // matches the shown one.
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

        // The count is shown with the person unit string appended; null or empty clears the field,
        // so a recycled row does not keep another order's count.
        String personNum = allocationBean.getPersonNum();
        if (!JsonUtils.isNullOrEmpty(personNum)) {
            holder.carUseNumText.setText(personNum + context.getResources().getString(R.string.person));
        } else {
            holder.carUseNumText.setText("");
        }

        // Hidden on every bind, which also undoes any visibility a recycled row carried.
        holder.sureButton.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);

        // Comparing from the string literal lets a null status fall to the last branch. Each
        // branch sets text, color and visibility together, so a recycled row never keeps a
        // previous label.
        String orderStatus = allocationBean.getOrderStatus();
        if("APPLY_CANCEL".equals(orderStatus)){
            //Cancel
            holder.statusText.setText(context.getResources().getString(R.string.allocation_cancle));
            // Cancelled and rejected orders share color_ff5f3f; finished orders use c1.
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_ff5f3f));
            holder.statusText.setVisibility(View.VISIBLE);
        } else if("REJECTED".equals(orderStatus)){
            //Reject
            holder.statusText.setText(context.getResources().getString(R.string.allocation_reject));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_ff5f3f));
            holder.statusText.setVisibility(View.VISIBLE);
        }  else if("FINISHED".equals(orderStatus)){
            //FINISHED
            holder.statusText.setText(context.getResources().getString(R.string.allocation_finish));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c1));
            holder.statusText.setVisibility(View.VISIBLE);
        }  else {
            // Any other status, including null, hides the label.
            holder.statusText.setVisibility(View.GONE);
        }

        return convertView;
    }



    /**
     * Looks each row view up once per inflated row so later binds skip findViewById.
     */
    public static class AllocationViewHolder {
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
        public TextView statusText;
        public View itemView;

        public AllocationViewHolder(View v){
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
            statusText = (TextView)v.findViewById(R.id.status_tv);
            carUseNumText = (TextView)v.findViewById(R.id.car_use_num);
            downLocationText = (TextView)v.findViewById(R.id.down_location_tv);
        }
    }
}
