/*
 * Lists car location beans as rows with a rounded car photo, the car number and, when the show
 * flag is set, a location link. The tag and flag are fixed at construction and apply to every row;
 * tapping a link opens the location screen for that car.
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.GlideRoundTransform;
import com.obvoto.careasy.monitor.R;
import com.obvoto.careasy.monitor.activity.CarLocationActivity;
import com.obvoto.careasy.monitor.bean.CarLocationBean;

import java.util.List;

public class CarLocationAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CarLocationBean> locations;
    private String tag;
    private boolean showLocation;

    public CarLocationAdapter(Context context, List<CarLocationBean> locations, String tag, boolean show){
        this.context = context ;
        this.inflater = LayoutInflater.from(context) ;
        this.locations = locations ;
        this.tag = tag;
        this.showLocation = show;
    }
    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CarLocationViewHolder viewHolder = new CarLocationViewHolder();
        // Each call inflates a fresh row, so click listeners and visibility are never carried over
        // from another position.
        view = inflater.inflate(R.layout.monitor_car_easy_item_car_location, null);
        viewHolder.carImage = view.findViewById(R.id.iv_car);
        viewHolder.carNoText = view.findViewById(R.id.tv_car_no);
        viewHolder.locationText = view.findViewById(R.id.tv_location);
        view.setTag(viewHolder);
        final CarLocationBean bean = locations.get(position);
        if(bean != null){
            viewHolder.carNoText.setText(StringDisplayUtil.nullToEmpty(bean.getCarno()));
        }
        if (showLocation){
            viewHolder.locationText.setVisibility(View.VISIBLE);
            // This test runs at bind time, so the unable-to-get-position message appears whenever
            // such a row is drawn with a coordinate JsonUtils reports as empty, and that row's
            // link gets no click listener.
            if (JsonUtils.isEmpty(String.valueOf(bean.getLongitude())) || JsonUtils.isEmpty(String.valueOf(bean.getLatitude()))){
                CommonUtils.showMessage(context, context.getResources().getString(R.string.unable_to_get_position));
            }else {
                viewHolder.locationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the tag given to the adapter to the location screen, with this
                        // row's sign and car number.
                        CarLocationActivity.start6(context,
                                tag,
                                bean.getSign(),
                                bean.getCarno());
                    }
                });
            }
        }else {
            viewHolder.locationText.setVisibility(View.GONE);
        }
        // Glide shows car_image while loading and on failure; the photo is center-cropped first
        // and then passed through GlideRoundTransform with 6, in the array's order.
        Glide.with(context)
                .load(bean.getImg())
                .placeholder(R.drawable.car_image)
                .error(R.drawable.car_image)
                .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, 6)})
                .into(viewHolder.carImage);
        return view;
    }

    private class CarLocationViewHolder{
        private ImageView carImage;
        private TextView carNoText;
        private TextView locationText;
    }
}
