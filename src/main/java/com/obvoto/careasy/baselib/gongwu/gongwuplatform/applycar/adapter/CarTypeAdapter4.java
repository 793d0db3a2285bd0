/*
 * Binds a list of car-type beans to list rows, showing each type's name, its count followed by a
 * unit string, and a picture. getView uses the holder pattern: a new row is inflated once and its
 * child views are cached in the row's tag, and recycled rows reuse that holder. Because rows are
 * reused, every field is rebound on each call, including the image, which falls back to a default
 * icon when no path is given.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;

import java.util.List;

/**
 * 车型列表适配器
 */
public class CarTypeAdapter4 extends BaseAdapter{
    /**
     * Kept by reference, not copied, so callers that change this list must call
     * notifyDataSetChanged for the rows to update.
     */
    private List<CarTypeBean> carTypes;
    private LayoutInflater inflater;
    /**
     * Supplies the unit string resource and acts as the Glide lifecycle owner for image loads.
     */
    private Activity activity;


    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    private final class ViewHolder {
        private ImageView imageView;
        private TextView nameView;    //名字
        private TextView numView;
        private TextView priceView;
    }

    public CarTypeAdapter4(Activity activity, List<CarTypeBean> carTypes){
        this.inflater = LayoutInflater.from(activity);
        this.carTypes = carTypes;
        this.activity = activity;

    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        return carTypes!=null?carTypes.size():0;
    }

    @Override
    public Object getItem(int position) {
        return carTypes!=null?carTypes.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a new row inflates and caches its views; a recycled row takes the holder from its
        // tag and still holds the previous item's data until the lines below overwrite it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.car_easy_leacompany_carinfor_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_car_name);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_car_num);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_car_image);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.nameView.setText(carTypes.get(position).getCarType());
        // The count is joined directly to the unit text, so a count of 3 shows as "3" followed by
        // the unit.
        holder.numView.setText(carTypes.get(position).getCount() + activity.getResources().getString(R.string.cardanweistr));
        holder.priceView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

            }
        });

        String imgPath = carTypes.get(position).getImg();
        // With a null or empty path the default icon is set directly; without this branch a
        // recycled row would keep the previous car's picture. The same icon also serves as Glide's
        // placeholder and error image.
        if(!TextUtils.isEmpty(carTypes.get(position).getImg())){
            com.bumptech.glide.Glide.with(activity).load(imgPath).placeholder(R.drawable.car_easy_driver_caricon).error(R.drawable.car_easy_driver_caricon).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);
        }else {
            holder.imageView.setImageResource(R.drawable.car_easy_driver_caricon);
        }
        return convertView;
    }
}
