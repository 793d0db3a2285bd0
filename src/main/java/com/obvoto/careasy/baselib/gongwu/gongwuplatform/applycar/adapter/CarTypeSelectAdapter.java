/*
 * Shows car types as a single-choice list: each row has the type's image, its name, and a selected
 * or unselected radio icon taken from the bean's selected flag. Tapping a row clears the flag on
 * every item, sets it on the tapped one and redraws the list, so at most one item is marked after
 * a tap.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.RadiusImageView;

import java.util.List;

public class CarTypeSelectAdapter extends BaseAdapter {
    private Context context;
    private List<CarTypeBean> carTypes;

    public CarTypeSelectAdapter(Context context,List<CarTypeBean> carTypes) {
        this.context = context;
        this.carTypes = carTypes;
    }

    @Override
    public int getCount() {
        return carTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return carTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CarViewHolder carViewHolder;
        // Rows are recycled through the view holder stored as the tag; every field is bound again
        // below on each call, because a recycled row may still hold another item's data.
        if (convertView == null) {
            carViewHolder = new CarViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_select_net_car_item, null);
            carViewHolder.carImage = (RadiusImageView) convertView.findViewById(R.id.iv_car);
            carViewHolder.typeName = (TextView) convertView.findViewById(R.id.tv_car_type);
            carViewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            carViewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_all);

            convertView.setTag(carViewHolder);
        } else {
            carViewHolder = (CarViewHolder) convertView.getTag();
        }
        final CarTypeBean carType = carTypes.get(position);
        if (carType != null) {

            String imgUrl = carType.getImgUrl();
            // The image URL is loaded with the long car icon as placeholder and error image.
            com.bumptech.glide.Glide.with(context).load(imgUrl).load(imgUrl).placeholder(R.drawable.car_easy_driver_caricon_long).error(R.drawable.car_easy_driver_caricon_long).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(carViewHolder.carImage);
            carViewHolder.typeName.setText(StringDisplayUtil.nullToEmpty(carType.getTypeName()));

            // For both states, the icon is set as the view's background, not its image.
            if (carType.isSelected()) {
                carViewHolder.selectIcon.setBackgroundResource(R.drawable.choose_checkbox_selected);
            } else {
                carViewHolder.selectIcon.setBackgroundResource(R.drawable.car_easy_radio_nor);
            }
            // The handler captures this row's bean, so the tapped item is known without a tag;
            // setting it inside the loop still leaves exactly one item selected once the loop
            // ends.
            carViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int size = carTypes.size();
                    for (int i = 0; i < size; i++) {
                        carTypes.get(i).setSelected(false);
                        carType.setSelected(true);
                    }
                    notifyDataSetChanged();
                }
            });

        }
        return convertView;
    }

    /**
     * Holds the row's views so that recycled rows skip findViewById.
     */
    private static class CarViewHolder {
        private RadiusImageView carImage;
        private TextView typeName;
        private ImageView selectIcon;
        private RelativeLayout container;
    }
}
