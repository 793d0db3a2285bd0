/*
 * Fills a ListView with one card per allocation order and reuses inflated rows through a
 * ViewHolder stored as the view's tag. Each card shows the order number with a copy action, the
 * formatted start time, the source organisation, the applicant phone, the person count, and a
 * nested RecyclerView of car and driver lines backed by CarDriverListAdapter. A cancel button
 * appears only when the order's operation status contains "RECEIVER_MODIFY". Tapping it passes the
 * row position to the IntCallback set through setListener.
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

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.rent.bean.AllocationBean;
import com.obvoto.careasy.allocation.rent.callback.IntCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

public class AllocationListAdapter extends BaseAdapter {

    private Context context;

    private List<AllocationBean> allocations;

    private LayoutInflater inflater;

    private BaseListViewModel.StringCallback callback;

    /**
     * Receives the position of the row whose cancel button was tapped; while it is null, taps do
     * nothing.
     */
    private IntCallback listener;

    public AllocationListAdapter(Context context, List<AllocationBean> allocations, BaseListViewModel.StringCallback callback) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.allocations = allocations;
        this.callback = callback;
    }

    /**
     * May be called after rows are bound, because the click handlers read this field at click time
     * rather than when they are created.
     */
    public void setListener(IntCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return allocations != null ? allocations.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAllocation(position);
    }

    /**
     * Returns null for a null or empty list; a non-empty list with an out-of-range position still
     * throws.
     */
    public AllocationBean getAllocation(int position) {
        if (allocations != null && !allocations.isEmpty()) {
            return allocations.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // IDs are just positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when the ListView offers no recycled row. A recycled row carries its
        // holder in the tag, so every view below is reset on each bind so that a previous order's
        // data does not show through.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.allocation_allocated_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Indexes the list directly, unlike getAllocation; this relies on getCount returning 0 for
        // a null list, so getView is never reached in that case.
        AllocationBean bean = allocations.get(position);

        String orderSn = StringDisplayUtil.nullToDash(bean.getOrderSn());
        holder.snNumText.setText(context.getString(R.string.car_easy_refueling_order_sn, orderSn));
        // The copy action is bound with the dashed value, so an order without a number binds "--".
        CommonUtils.bindCopyAction(context, orderSn, holder.copyImage);

        // An empty start time clears the text instead of leaving a recycled row's date in place.
        if (!JsonUtils.isEmpty(StringDisplayUtil.nullToEmpty(bean.getStartTime()))) {
            holder.useCarTimeText.setText(DateUtils.formatDate(StringDisplayUtil.nullToEmpty(bean.getStartTime())));
        } else {
            holder.useCarTimeText.setText("");
        }

        holder.cooperationUnitText.setText(StringDisplayUtil.nullToDash(bean.getFromOrganName()));

        holder.contactText.setText(StringDisplayUtil.nullToDash(bean.getApplyUserPhone()));

        String num = bean.getPersonNum();
        // A count such as "3" becomes "3" followed by the person string resource; an empty count
        // clears the text.
        if (!JsonUtils.isEmpty(num)) {
            holder.carUseNumText.setText(num + context.getResources().getString(R.string.person));
        } else {
            holder.carUseNumText.setText("");
        }

        // A new nested adapter is created on every bind, so the inner list always reflects this
        // bean; it shows at most three cars.
        CarDriverListAdapter adapter = new CarDriverListAdapter(context, bean.getOrderCarList(), bean.getOrderDriverList());

        holder.carTypeRecycler.setAdapter(adapter);

        // The tag is refreshed on each bind, so the click handler reads the row's current
        // position.
        holder.cancelButton.setTag(position);
        String optStatus = bean.getOptStatus();
        if (!JsonUtils.isEmpty(optStatus)) {
            // Uses contains rather than equals, so a status string that holds several codes still
            // matches.
            if (optStatus.contains("RECEIVER_MODIFY")) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int position = (int) v.getTag();
                        if (listener != null) {
                            listener.onCallback(position);
                        }

                    }
                });
            } else {
                // Hiding the button and clearing its listener on both non-matching paths stops a
                // recycled row from a cancelable order from keeping an active button.
                holder.cancelButton.setVisibility(View.GONE);
                holder.cancelButton.setOnClickListener(null);
            }
        } else {
            holder.cancelButton.setVisibility(View.GONE);
            holder.cancelButton.setOnClickListener(null);
        }

        return convertView;
    }

    public static class ViewHolder {

        public View rootView;

        public TextView snNumText;
        public ImageView copyImage;
        public TextView useCarTimeText;
        public TextView cooperationUnitText;
        public TextView contactText;
        public RecyclerView carTypeRecycler;
        public Button cancelButton;
        public TextView carUseNumText;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

            snNumText = rootView.findViewById(R.id.sn_num);
            copyImage = rootView.findViewById(R.id.iv_copy);
            useCarTimeText = rootView.findViewById(R.id.use_car_time_tv);
            cooperationUnitText = rootView.findViewById(R.id.cooperation_unit_tv);
            contactText = rootView.findViewById(R.id.contact_tv);
            carTypeRecycler = rootView.findViewById(R.id.car_type_recycler);
            cancelButton = rootView.findViewById(R.id.cancel_button);
            carUseNumText = rootView.findViewById(R.id.car_use_num);
        }

    }

}
