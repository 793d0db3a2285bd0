/*
 * Shows user types in a RecyclerView as a single-choice list, drawing the row at selectedPosition
 * with the selected radio icon and every other row with the normal one. Tapping a row selects it
 * and reports it to an AdapterView.OnItemClickListener. Changing the selection or replacing the
 * list redraws every row through notifyDataSetChanged.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.rent.bean.RentUserType;

import java.util.List;

public class RentUserTypeRecyclerAdapter extends RecyclerView.Adapter{
    /**
     * -1 matches no position, so no row starts selected.
     */
    private int selectedPosition = -1;
    private List<RentUserType> userTypes;
    private Context context;
    private AdapterView.OnItemClickListener onItemClickListener;

    public RentUserTypeRecyclerAdapter(List<RentUserType> userTypes, Context context) {
        this.userTypes = userTypes;
        this.context = context;
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setUserTypes(List<RentUserType> userTypes) {
        this.userTypes = userTypes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.carregistration_car_easy_user_type_item_rent, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int postion) {

        TypeViewHolder typeViewHolder = (TypeViewHolder)baseViewHolder;
        typeViewHolder.mTvText.setText(userTypes.get(postion).getSourceTypeDesc());

        if(selectedPosition == postion){
            typeViewHolder.mIvIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
        }else{
            typeViewHolder.mIvIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        }

        // The handler reads this tag at click time; every selection change rebinds all rows, which
        // keeps the tags current.
        typeViewHolder.itemView.setTag(postion);
        typeViewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);

        typeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int tempPosition = (int) view.getTag();

                if (onItemClickListener != null) {
                    // The selection is redrawn before the listener runs; without a listener, the
                    // tap only shows a toast and the selection is unchanged.
                    setSelectedPosition(tempPosition);
                    // The listener gets a null parent and the position as both position and id.
                    onItemClickListener.onItemClick(null,view, tempPosition, tempPosition);
                } else {
                    CommonUtils.showToast(context, R.string.carregistration_custom_from_disable_hit);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return userTypes!=null?userTypes.size():0;
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_text)
        TextView mTvText;

        TypeViewHolder(View itemView) {
            super(itemView);
            // Binding fills mIvIcon and mTvText through the matching _ViewBinding class; the
            // fields stay null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
