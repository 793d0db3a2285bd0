/*
 * Binds each ApplyCarBaseBean from the caller's list to a row, recycling rows through a holder
 * kept in the view's tag. The image is loaded with Glide or falls back to a default icon, and the
 * text view shows the car number.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;

import java.util.List;

//车辆列表适配器，显示车辆图片和车牌号
public class ReconfigCarAdapter extends BaseAdapter{
    private Context context;
    private List<ApplyCarBaseBean> applyCars;

    /**
     * No inflater is cached; getView builds one from the context only when it must inflate a new
     * row.
     */
    public ReconfigCarAdapter(Context context, List<ApplyCarBaseBean> applyCars) {
        this.context = context;
        this.applyCars = applyCars;
    }

    @Override
    public int getCount() {
        return applyCars.size();
    }

    @Override
    public Object getItem(int i) {
        return applyCars.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The index is used as the id, so ids follow list order only.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReconfigCarHolder holder = null;
        // A new row is inflated against the parent for its layout params but not attached, and the
        // holder is stored in the tag for reuse.
        if (view == null) {
            holder = new ReconfigCarHolder();
            view = LayoutInflater.from(context).inflate(R.layout.car_easy_car_selected_reconfig_adapter, viewGroup, false);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_car_image);
            holder.nameView = (TextView) view.findViewById(R.id.tv_car_type_name);
            view.setTag(holder);
        } else {
            holder = (ReconfigCarHolder) view.getTag();
        }

        // An empty image string or the text "null" counts as having no image. Otherwise the string
        // is handed to Glide as the load source.
        if (!TextUtils.isEmpty(applyCars.get(i).getImg()) && !"null".equals(applyCars.get(i).getImg())) {
            Glide.with(context).load(applyCars.get(i).getImg())
                    .placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.imageView);
        } else {
            // Setting the icon explicitly stops a recycled row from showing the previous car's
            // image.
            holder.imageView.setImageResource(R.drawable.car_easy_driver_caricon);
        }
        // The view with id tv_car_type_name receives the car number, not a type name.
        holder.nameView.setText(applyCars.get(i).getCarNo());
        return view;
    }

    /**
     * Caches the row's image and text views between binds.
     */
    private class ReconfigCarHolder {
        ImageView imageView;
        TextView nameView;
    }
}
