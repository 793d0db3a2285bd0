/*
 * Lists car status beans as rows with a rounded car photo and the car number, reusing the row
 * layout of the car location list.
 */
package com.obvoto.careasy.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.GlideRoundTransform;
import com.obvoto.careasy.monitor.R;
import com.obvoto.careasy.monitor.bean.CarStatusListBean;

import java.util.List;

public class CarStatusAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CarStatusListBean> list;
    private String tag;
    private boolean showLocation;

    public CarStatusAdapter(Context context, List<CarStatusListBean> list, String tag, boolean show){
        this.context = context ;
        this.inflater = LayoutInflater.from(context) ;
        this.list = list ;
        this.tag = tag;
        this.showLocation = show;
    }
    @Override
    public int getCount() {
        // Count and lookups read the list passed in, so positions line up with its current
        // contents.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Every call inflates a new row from the shared item layout, so the holder is built fresh
        // each time.
        CarStatusViewHolder viewHolder = new CarStatusViewHolder();
        view = inflater.inflate(R.layout.monitor_car_easy_item_car_location, null);
        viewHolder.carImage = view.findViewById(R.id.iv_car);
        viewHolder.carNoText = view.findViewById(R.id.tv_car_no);
        viewHolder.locationText = view.findViewById(R.id.tv_location);
        view.setTag(viewHolder);
        final CarStatusListBean bean = list.get(position);
        // The null check covers only the car number; the image load below handles a null element
        // by loading no image.
        if(bean != null){
            viewHolder.carNoText.setText(StringDisplayUtil.nullToEmpty(bean.getCarNo()));
        }
        // The location text from the shared layout is hidden for every row of this list.
        viewHolder.locationText.setVisibility(View.GONE);
        // The placeholder and error image are both car_image, so a row does not stay blank while
        // loading or after a failed load; center crop runs before the rounding transform.
        Glide.with(context)
                .load(bean != null ? bean.getImg() : null)
                .placeholder(R.drawable.car_image)
                .error(R.drawable.car_image)
                .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, 6)})
                .into(viewHolder.carImage);
        return view;
    }

    private class CarStatusViewHolder{
        private ImageView carImage;
        private TextView carNoText;
        private TextView locationText;
    }
}
