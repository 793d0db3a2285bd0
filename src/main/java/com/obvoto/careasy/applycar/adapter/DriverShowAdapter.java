/*
 * Binds a read-only list of drivers, showing each one's round photo and name with no selection
 * state.
 */
package com.obvoto.careasy.applycar.adapter;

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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DriverRentBean;
import com.obvoto.careasy.baselib.view.CircleTransform;

import java.util.List;

public class DriverShowAdapter extends BaseAdapter {

    private List<DriverRentBean> drivers;
    private Context context;


    public DriverShowAdapter(Context context, List<DriverRentBean> list) {
        this.context = context;
        this.drivers = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        if (drivers == null)
            return 0;
        return drivers.size();
    }


    @Override
    public Object getItem(int position) {
        if (drivers != null) {
            return drivers.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    private final class DriverShowHolder {
        private ImageView avatar;
        private TextView nameText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        DriverShowHolder selectedHolder;
        if(convertView == null){
            selectedHolder = new DriverShowHolder();
            // Passing the parent with attachToRoot false lets the row's layout params apply
            // without adding the view to the parent here.
            itemView = LayoutInflater.from(context).inflate(R.layout.car_easy_select_driver_show_item, parent, false);
            selectedHolder.avatar = (ImageView) itemView.findViewById(R.id.headdriver);
            selectedHolder.nameText = (TextView) itemView.findViewById(R.id.drivername);
            itemView.setTag(selectedHolder);
        }
        else {
            itemView = convertView;
            selectedHolder = (DriverShowHolder) itemView.getTag();
        }

        String pic = drivers.get(position).getPic();
        // A missing photo and the literal "null" both fall back to the default icon.
        if(!TextUtils.isEmpty(pic)&&!"null".equals(pic)){
            Glide.with(context).load(pic).
                    placeholder(R.mipmap.car_easy_menu_img_about_normal).
                    error(R.mipmap.car_easy_menu_img_about_normal).
                    centerCrop().
                    diskCacheStrategy(DiskCacheStrategy.RESULT).
                    transform(new BitmapTransformation[]{new CircleTransform(context)}).
                    into(selectedHolder.avatar);

        }else{
            // Cancelling any pending Glide load first stops a recycled row's old photo from
            // replacing the default icon.
            Glide.clear(selectedHolder.avatar);
            selectedHolder.avatar.setImageResource(R.mipmap.car_easy_menu_img_about_normal);
        }
        // The name is set on every bind, so a recycled row never shows the previous driver's name.
        selectedHolder.nameText.setText(drivers.get(position).getDriverName());
        return itemView;
    }
}
