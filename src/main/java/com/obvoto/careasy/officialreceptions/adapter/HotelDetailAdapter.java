/*
 * Renders a list of hotel accommodation plans, one row per plan. Each row shows the hotel name and
 * a general remark, plus a remark and a formatted count for the suite, separate and standard room
 * kinds. Holders are created by createItemViewHolder and filled by bindItemViewHolder, which
 * passes every text through StringDisplayUtil.nullToDash. The three count strings come from format
 * resources with the number inserted as text.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;

import java.util.List;

public class HotelDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list is held by reference, not copied.
     */
    private List<SubSchemeListBeansNew.PlanAccommodation2ResponseListBean> hotelPlans;

    public HotelDetailAdapter(Context context, List<SubSchemeListBeansNew.PlanAccommodation2ResponseListBean> hotelPlans) {
        this.context = context;
        this.hotelPlans = hotelPlans;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public HotelDetailAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_hotel_sub_plan_item_detail_inner, parent, false);
        return new HotelDetailAdapter.ViewHolder(view);
    }

    public void bindItemViewHolder(HotelDetailAdapter.ViewHolder holder, int position) {
        // A null list or a null entry leaves the row untouched, so it keeps the text of its
        // previous binding.
        if (hotelPlans != null && hotelPlans.get(position) != null) {
            holder.remarkText.setText(StringDisplayUtil.nullToDash(hotelPlans.get(position).getRemark()));//酒店备注
            holder.hotelNameText.setText(StringDisplayUtil.nullToDash(hotelPlans.get(position).getHotelName()));
            holder.suiteRemarkText.setText(StringDisplayUtil.nullToDash(hotelPlans.get(position).getSuiteRemark()));
            // String.format inserts the count into a localized template, so the row shows the
            // template's wording around the number.
            holder.suiteNumText.setText(StringDisplayUtil.nullToDash(String.format(context.getString(R.string.officialreceptions_suit_hotel_num), "" + hotelPlans.get(position).getSuiteNum())));
            holder.separateRemarkText.setText(StringDisplayUtil.nullToDash(hotelPlans.get(position).getSeparateRemark()));
            // The separate count is set twice; the second call, with the formatted template, is
            // what stays visible.
            holder.separateNumText.setText(StringDisplayUtil.nullToDash("" + hotelPlans.get(position).getSeparateNum()));
            holder.separateNumText.setText(StringDisplayUtil.nullToDash(String.format(context.getString(R.string.officialreceptions_signal_hotel_num), "" + hotelPlans.get(position).getSeparateNum())));
            holder.standardRemarkText.setText(StringDisplayUtil.nullToDash(hotelPlans.get(position).getStandardRemark()));
            holder.standardNumText.setText(StringDisplayUtil.nullToDash(String.format(context.getString(R.string.officialreceptions_standard_hotel_num), "" + hotelPlans.get(position).getStandardNum())));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return hotelPlans != null ? hotelPlans.size() : 0;
    }


    /**
     * Caches eight text views; the id suffixes pair up as 11 for the hotel name, 22 and 2 for the
     * suite remark and count, 33 and 3 for separate, and 44 and 4 for standard.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView remarkText;
        private final TextView standardRemarkText;
        private final TextView standardNumText;
        private final TextView separateRemarkText;
        private final TextView separateNumText;
        private final TextView suiteRemarkText;
        private final TextView suiteNumText;
        private final TextView hotelNameText;

        public ViewHolder(View view) {
            super(view);
            standardRemarkText = (TextView) view.findViewById(R.id.officialreceptions_textview44);
            standardNumText = (TextView) view.findViewById(R.id.officialreceptions_textview4);
            separateRemarkText = (TextView) view.findViewById(R.id.officialreceptions_textview33);
            separateNumText = (TextView) view.findViewById(R.id.officialreceptions_textview3);
            suiteRemarkText = (TextView) view.findViewById(R.id.officialreceptions_textview22);
            suiteNumText = (TextView) view.findViewById(R.id.officialreceptions_textview2);
            hotelNameText = (TextView) view.findViewById(R.id.officialreceptions_textview11);
            remarkText = (TextView) view.findViewById(R.id.hotel_plan_remark);
        }
    }
}
