/*
 * Displays selectable car types in a RecyclerView, each row with a name, an image loaded by Glide,
 * a price and a selected or unselected look. onCreateViewHolder and onBindViewHolder delegate to
 * createHolder and bindHolder. Clicks on a row's main layout go to the listener set through
 * setOnItemClickListener, together with the row position. Selection state is only read here, from
 * each bean's isSelect; nothing in the adapter changes it.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.SelectCarTypeBean;

import java.util.List;

/**
 * 司机服务
 * 选择司机车型
 */

public class SelectCarTypeAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<SelectCarTypeBean> beans;

    public SelectCarTypeAdapter(Context context, List<SelectCarTypeBean> beans){
        this.context = context;
        this.beans = beans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SctViewHolder) holder, position);
    }

    public SctViewHolder createHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so layout parameters declared on the row's root
        // in XML are not applied, and RecyclerView gives the row default ones.
        View item =  View.inflate(parent.getContext(), R.layout.cartype_item_layout,null);
        return new SctViewHolder(item);
    }

    public void bindHolder(final SctViewHolder holder, final int position) {
        holder.typeNameText.setText(beans.get(position).getTypeName());
        //添加车型图片
        Glide.with(context).load(beans.get(position).getImgUrl())
                .error(R.drawable.car_easy_driver_caricon_long)
                .into(holder.carImage);
        // Only the exact string "YES" shows the estimated fee along with the balance and currency
        // labels. Any other value shows a fixed string resource in the price field and hides both
        // labels with GONE.
        if(beans.get(position).getIsConfFeeStandard().equals("YES")){
            holder.priceText.setText(String.valueOf(beans.get(position).getEstimateFee()));
            holder.balanceText.setVisibility(View.VISIBLE);
            holder.yuanText.setVisibility(View.VISIBLE);
        }else{
            holder.priceText.setText(context.getResources().getString(R.string.isConfFeeStandard));
            holder.balanceText.setVisibility(View.GONE);
            holder.yuanText.setVisibility(View.GONE);
        }
        // Unselected rows switch their text views to the disabled state and put a half-transparent
        // white color filter over the car image. Selected rows must clear that filter because the
        // holder may be reused from an unselected row.
        if (beans.get(position).isSelect()){
            holder.typeNameText.setEnabled(true);
            holder.priceText.setEnabled(true);
            holder.balanceText.setEnabled(true);
            holder.yuanText.setEnabled(true);
            holder.carImage.clearColorFilter();
        }else{
            holder.typeNameText.setEnabled(false);
            holder.priceText.setEnabled(false);
            holder.balanceText.setEnabled(false);
            holder.yuanText.setEnabled(false);
            holder.carImage.setColorFilter(Color.parseColor("#80ffffff"));
        }
        // A new click listener is set on every bind and captures the position passed in, so a
        // click reports the position the row had when it was last bound.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v,position);
            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        if (beans == null){
            return 0;
        }else{
            return beans.size();
        }
    }


    /**
     * Holds one row's views, looked up once when the holder is created.
     */
    public static class SctViewHolder extends RecyclerView.ViewHolder {
        public  LinearLayout mainLayout;
        public  TextView typeNameText;  //车型名称
        public  ImageView carImage;
        public TextView priceText;
        public TextView balanceText;
        public TextView yuanText;

        public SctViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
            typeNameText = (TextView) itemView.findViewById(R.id.tv_cartype);
            carImage = (ImageView) itemView.findViewById(R.id.iv_car);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            balanceText = (TextView) itemView.findViewById(R.id.tv_yue);
            yuanText = (TextView) itemView.findViewById(R.id.tv_yuan);
        }
    }

    /**
     * The click handler calls this listener without a null check, so it has to be set before any
     * row can be clicked.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    private OnItemClickListener onItemClickListener;
    /**
     * Receives the clicked view and the position captured at bind time.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

}
