/*
 * Lists the hotel stays of a settlement detail, one row per HotelBean. Each row has a room-type
 * title, a content text that combines the stay dates with price, days and room count, and a cost
 * shown with a currency prefix. bindHotel builds the texts and delegates the title to
 * bindRoomType. The adapter keeps the list it was given and treats a null list as empty.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.beans.SettlementDetailBean;

import java.util.List;

public class SettlementHotelAdapter extends RecyclerView.Adapter {

    private List<SettlementDetailBean.HotelBean> hotels;
    private Context context;

    public SettlementHotelAdapter(Context context, List<SettlementDetailBean.HotelBean> hotels) {
        this.context = context;
        this.hotels = hotels;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHotel((HotelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public HotelViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.officialreceptions_settlement_detail_item_inner, parent, false);
        return new HotelViewHolder(v);
    }

    public void bindHotel(HotelViewHolder holder, int position) {
        // The list is indexed directly, which is reached only when getItemCount is positive. A
        // null element leaves the row unchanged.
        SettlementDetailBean.HotelBean hotelBean = hotels.get(position);
        if (hotelBean != null) {

            String roomType = hotelBean.getRoomType();
            bindRoomType(roomType, holder.titleView);

            // The content has three lines: the start time followed by "-", the end time, and then
            // price, days and room count. For example, price 300, 2 days and 1 room give the third
            // line "300/天x2天x1间". The values are concatenated as returned by the bean's getters.
            String content = hotelBean.getStayStartTime()+"-\n"+hotelBean.getStayEndTime()+"\n"+
                    hotelBean.getPrice()+"/天x"+hotelBean.getDays()+"天x"+hotelBean.getAmount()+"间";
            holder.contentView.setText(content);

            // The float cost is widened to double before formatMoney, so the formatter sees the
            // float's value rather than an exact decimal. The officialreceptions_rmb string is
            // placed in front of the result.
            float cost = hotelBean.getCost();

            holder.costView.setText(context.getString(R.string.officialreceptions_rmb) + DecimalUtils.formatMoney(Double.valueOf(cost)));
        }
    }


    /**
     * Only room types "0" to "3" set a title; any other value or an empty one leaves the title
     * empty.
     */
    private void bindRoomType(String roomType, TextView titleView){
        // Clearing first also stops a recycled row from keeping the previous hotel's title when
        // the new code is unmapped.
        titleView.setText("");
        if (!JsonUtils.isNullOrEmpty(roomType)) {
            if (roomType.equals("0")) {
                titleView.setText(context.getResources().getString(R.string.officialreceptions_room_type_0));
            } else if (roomType.equals("1")) {
                titleView.setText(context.getResources().getString(R.string.officialreceptions_room_type_1));
            } else if (roomType.equals("2")) {
                titleView.setText(context.getResources().getString(R.string.officialreceptions_room_type_2));
            } else if (roomType.equals("3")) {
                titleView.setText(context.getResources().getString(R.string.officialreceptions_room_type_3));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (hotels != null) {
            return hotels.size();
        }
        return 0;
    }

    /**
     * Holds the title, content and cost views looked up once per inflated row.
     */
    class HotelViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView costView;

        public HotelViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            costView = (TextView) itemView.findViewById(R.id.tv_cost);
        }
    }
}
