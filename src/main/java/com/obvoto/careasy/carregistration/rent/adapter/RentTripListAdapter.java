/*
 * Drives a ListView of RentCarRouteBean trips, reusing row views through a ViewHolder kept in each
 * view's tag. Each row shows a numbered trip name, the route's order car number and driver, and a
 * background that rounds the outer corners of the group. Tapping a row's modify or delete icon
 * reports the row position to the TripActionListener set by the caller; with none set, taps do
 * nothing.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.rent.bean.RentCarRouteBean;

import java.util.List;

public class RentTripListAdapter extends BaseAdapter {

    private List<RentCarRouteBean> routes;
    private Context context;
    private TripActionListener tripActionListener;

    public RentTripListAdapter(Context context, List<RentCarRouteBean> routes) {
        this.context = context;
        this.routes = routes;
    }

    public void setTripActionListener(TripActionListener tripActionListener) {
        this.tripActionListener = tripActionListener;
    }

    @Override
    public int getCount() {
        return routes != null ? routes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRoute(position);
    }

    public RentCarRouteBean getRoute(int position) {
        // Returns null for a null or empty list; otherwise the position goes straight to List.get.
        return routes != null && !routes.isEmpty() ? routes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when routes are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row and stores its holder in the tag only when there is no view to reuse; a
        // reused view brings its holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.carregistration_car_easy_supplement_trip_item_rent, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RentCarRouteBean route = getRoute(position);
        if (route != null) {
            // With one route the row is rounded all round. With three routes, position 0 gets the
            // top-rounded drawable, 1 plain white and 2 the bottom-rounded one.
            if (getCount() <= 1) {
                holder.mItem.setBackgroundResource(R.drawable.car_easy_white_radiu_bg);
            } else {
                if (position == 0) {
                    holder.mItem.setBackgroundResource(R.drawable.car_easy_white_radiu_top_bg);
                } else if (position == getCount() - 1) {
                    holder.mItem.setBackgroundResource(R.drawable.car_easy_white_radiu_bottom_bg);
                } else {
                    holder.mItem.setBackgroundResource(R.color.white);
                }
            }

            holder.mCarNoTv.setText(StringDisplayUtil.nullToDash(route.getOrderCarBean().getCarNo()));
            holder.mDriverTv.setText(StringDisplayUtil.nullToDash(route.getOrderCarBean().getDriverName()));
            // As the list is zero-based, position 0 shows the wangfan text followed by 1.
            holder.mNameTv.setText(context.getString(R.string.wangfan) + (position+1));

            // The click reads this tag rather than the captured position, so it reports the
            // position the view was last bound to.
            holder.mModifyImage.setTag(position);
            holder.mModifyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tripActionListener != null) {
                        tripActionListener.onModify((int) view.getTag());
                    }
                }
            });

            holder.mDeleteImage.setTag(position);
            holder.mDeleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tripActionListener != null) {
                        tripActionListener.onDelete((int) view.getTag());
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * A plain holder rather than a RecyclerView one. ButterKnife.bind fills its fields, and the
     * Unbinder it returns is not kept.
     */
    static class ViewHolder {

        @BindView(2131428683)
        TextView mNameTv;
        @BindView(2131427614)
        TextView mCarNoTv;
        @BindView(2131427877)
        TextView mDriverTv;
        @BindView(2131428133)
        ConstraintLayout mItem;
        @BindView(2131428655)
        ImageView mModifyImage;
        @BindView(2131427775)
        ImageView mDeleteImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both callbacks receive the row position, which indexes the routes list as it was when the
     * row was last bound.
     */
    public interface TripActionListener {
        void onModify(int position);

        void onDelete(int position);
    }
}
