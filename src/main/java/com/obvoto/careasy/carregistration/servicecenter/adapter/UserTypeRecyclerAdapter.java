/*
 * Shows user types in a RecyclerView as a single-choice list. Tapping a row marks it selected and
 * reports it to an AdapterView.OnItemClickListener, passing null for the AdapterView and the
 * position as both position and id. With no listener set, a tap only shows a toast and the
 * selection does not change. The row views are bound through ButterKnife in TypeViewHolder.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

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
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.servicecenter.bean.UserType;

import java.util.List;

public class UserTypeRecyclerAdapter extends RecyclerView.Adapter{

    private List<UserType> userTypes;
    private Context context;
    private AdapterView.OnItemClickListener mItemClickListener;

    public UserTypeRecyclerAdapter(List<UserType> userTypes, Context context) {
        this.userTypes = userTypes;
        this.context = context;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * -1 matches no row, so nothing is shown as selected until a tap or an explicit
     * setSelectedPosition.
     */
    private int selectedPosition = -1;


    public void setUserTypes(List<UserType> userTypes) {
        // selectedPosition is not reset here, so the same index stays selected in the new list.
        this.userTypes = userTypes;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.car_easy_user_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int _position) {

        TypeViewHolder myHolder = (TypeViewHolder) holder;
        myHolder.mTvText.setText(userTypes.get(_position).getSourceTypeDesc());
        if (selectedPosition == _position) {
            myHolder.mIvIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
        } else {
            myHolder.mIvIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        }

        // The click handler reads the position from this tag, which holds the index from the row's
        // latest bind.
        myHolder.itemView.setTag(_position);
        myHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (mItemClickListener != null) {
                    // Selection is updated before the listener runs, and notifyDataSetChanged
                    // redraws all rows so only the tapped one shows the selected icon.
                    setSelectedPosition(position);
                    mItemClickListener.onItemClick(null, v, position, position);
                } else {
                    CommonUtils.showToast(context, R.string.carregistration_custom_from_disable_hit);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return userTypes != null ? userTypes.size() : 0;
    }


    static class TypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(2131428228)
        ImageView mIvIcon;
        @BindView(2131429725)
        TextView mTvText;

        TypeViewHolder(View itemView) {
            super(itemView);
            // Fills mIvIcon and mTvText, which onBindViewHolder uses directly.
            ButterKnife.bind(this, itemView);

        }
    }


}
