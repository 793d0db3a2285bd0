/*
 * Shows a selectable list of cars in a classic list view: getView inflates or reuses a row, caches
 * its views in a SelectViewHolder tag, then fills the name, image, colour, seats, plate, battery,
 * recharge and in-use labels from the SelfCarBean at that position. Two bean flags together pick
 * the text colour and the battery tint, and each card click is reported with its position through
 * a CarItemClickListener set by the caller.
 */
package com.obvoto.careasy.personaltravel.personapply.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfCarBean;
import com.obvoto.careasy.personaltravel.personapply.view.BatteryView;

import java.util.List;

public class SelfDriverSelectCarAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied, so the caller's later edits show on the next redraw; getCount
     * and getView both read it.
     */
    private List<SelfCarBean> cars;

    public SelfDriverSelectCarAdapter(Context c, List<SelfCarBean> car) {
        context = c;
        cars = car;
    }

    @Override
    public int getCount() {
        return cars == null ? 0 : cars.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Only caches a row's child views; getView keeps it as the row's tag so a reused row skips the
     * lookups.
     */
    public static class SelectViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mainLayout,cardLayout;
        public TextView carTypeNameText, colorText, seatCountText, carNumText, getPowerText, statusText;
        public ImageView carImage;
        public BatteryView batteryView;

        public SelectViewHolder(final View view) {
            super(view);

            mainLayout = (LinearLayout)view.findViewById(R.id.ll_main);
            cardLayout = (LinearLayout)view.findViewById(R.id.mItemCardSLL);
            carTypeNameText = (TextView) view.findViewById(R.id.carTypeName);
            carImage = (ImageView) view.findViewById(R.id.iv_car);
            colorText = (TextView) view.findViewById(R.id.carColorTv);
            seatCountText = (TextView) view.findViewById(R.id.carCountPensonTv);
            carNumText = (TextView) view.findViewById(R.id.carNumTv);
            batteryView = (BatteryView) view.findViewById(R.id.mBatterView);

            getPowerText = (TextView) view.findViewById(R.id.carGetPowerTv);
            statusText = (TextView) view.findViewById(R.id.carStatusTv);

        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        SelectViewHolder holder;
        if (view == null) {
            // With a null parent, the root's XML layout params are ignored when the row is
            // inflated.
            view = LayoutInflater.from(context).inflate(R.layout.personal_travel_cartype_item_layout, null);
            holder = new SelectViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (SelectViewHolder) view.getTag();
        }
        // The list view passes a position below getCount, so cars is non-null here.
        SelfCarBean bean = cars.get(position);

        holder.carTypeNameText.setText(StringDisplayUtil.nullToEmpty(bean.getCarTypeName()));
        Glide.with(context).load(StringDisplayUtil.nullToEmpty(bean.getImgUrl())).into(holder.carImage);
        holder.colorText.setText(StringDisplayUtil.nullToDash(bean.getColor()));
        holder.seatCountText.setText(StringDisplayUtil.nullToEmpty(bean.getSeatNum() + "") + "座");
        holder.carNumText.setText(StringDisplayUtil.nullToEmpty(bean.getCarNo()));

        // Both flags must be true; the result sets the battery tint and switches the plate, colour
        // and seat text between colours c7 and c9.
        boolean mIsInstallDevice = bean.ismIsBillAdd()&&bean.ismIsInstallDevice();
        if (bean.ismIsBatteryPowerCar()) {
            // Power is shown in tenths, for example "75" gives 7; text that is not a number shows
            // an empty battery.
            try{
                holder.batteryView.setBatteryProgressTinted((Integer.parseInt(bean.getPowerPercent())/10), mIsInstallDevice);
            } catch (Exception e) {
                holder.batteryView.setBatteryProgressTinted(0, mIsInstallDevice);
            }
            holder.batteryView.setmBatteryEngeryText(StringDisplayUtil.nullToEmpty(bean.getEnduranceMileage()) + "KM");
            holder.batteryView.setVisibility(View.VISIBLE);
            // The recharge label shows only when the status equals exactly YES; TextUtils.equals
            // treats a null status as no match.
            holder.getPowerText.setVisibility(TextUtils.equals("YES", bean.getRechargeStatus())? View.VISIBLE:View.GONE);
            holder.getPowerText.setText(context.getString(R.string.personal_travel_self_getpower));

        } else {
            holder.getPowerText.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the battery's space, so non-electric rows keep the
            // same layout as electric ones.
            holder.batteryView.setVisibility(View.INVISIBLE);
        }

        // Calling equals on the constant keeps a null status from throwing; only USE shows the
        // in-use label.
        holder.statusText.setVisibility("USE".equals(bean.getmCarStatus())? View.VISIBLE:View.GONE);
        holder.statusText.setText(context.getString(R.string.personal_travel_self_doingcar));

        if (mIsInstallDevice) {
            holder.carNumText.setTextColor(context.getResources().getColor(R.color.c7));
            holder.colorText.setTextColor(context.getResources().getColor(R.color.c7));
            holder.seatCountText.setTextColor(context.getResources().getColor(R.color.c7));
        } else {
            holder.carNumText.setTextColor(context.getResources().getColor(R.color.c9));
            holder.colorText.setTextColor(context.getResources().getColor(R.color.c9));
            holder.seatCountText.setTextColor(context.getResources().getColor(R.color.c9));
        }

        // Visibility is set after the text and colour, so an empty colour hides the view whatever
        // was written into it.
        if (JsonUtils.isEmpty(bean.getColor())) {
            holder.colorText.setVisibility(View.GONE);
        } else {
            holder.colorText.setVisibility(View.VISIBLE);
        }

        // The selected state is reset from the bean on every bind, so a reused card never keeps
        // another car's highlight.
        if (cars.get(position).isSelect()) {
            holder.cardLayout.setSelected(true);
        } else {
            holder.cardLayout.setSelected(false);
        }
        // A new listener is made on each bind and captures this position; it reads
        // itemClickListener at click time, so a listener set later still receives clicks and a
        // null one ignores them.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v,position);
                }
            }
        });




        return view;
    }



    public interface CarItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Optional; without it, card clicks do nothing.
     */
    private CarItemClickListener itemClickListener;
    public void setItemClickListener(CarItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
