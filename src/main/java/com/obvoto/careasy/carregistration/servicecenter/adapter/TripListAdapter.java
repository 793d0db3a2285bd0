/*
 * Lists a trip's route legs as white cards, each showing a numbered leg label and the car number
 * and driver name from the route's order car bean. Modify and delete icons on each row report the
 * row position through an optional TripActionListener; the adapter itself never changes routeList.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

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
import com.obvoto.careasy.carregistration.servicecenter.bean.CarRouteBean;

import java.util.List;

public class TripListAdapter extends BaseAdapter {

    private Context context;

    public interface TripActionListener {
        /**
         * 修改行程
         */
        void onModify(int position);

        /**
         * 删除行程
         */
        void onDelete(int position);
    }

    /**
     * May stay null; icon clicks are then ignored.
     */
    private TripActionListener actionListener;

    private List<CarRouteBean> routeList;

    public TripListAdapter(Context context, List<CarRouteBean> routeList) {
        this.context = context;
        this.routeList = routeList;
    }

    public void setActionListener(TripActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getCount() {
        return routeList != null ? routeList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getRoute(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns null only when the list is null or empty; an out-of-range index still throws.
     */
    public CarRouteBean getRoute(int i) {
        return routeList != null && !routeList.isEmpty() ? routeList.get(i) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(com.obvoto.careasy.R.layout.carregistration_car_easy_supplement_trip_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarRouteBean bean = getRoute(position);
        if (bean != null) {
            // The backgrounds give the list rounded ends: a single row is rounded all round, the
            // first of several is rounded on top, the last is rounded on the bottom, and middle
            // rows are plain white. Example: with three rows, row 0 gets the top shape, row 1
            // white and row 2 the bottom shape.
            if (getCount() <= 1) {
                viewHolder.mItem.setBackgroundResource(com.obvoto.careasy.R.drawable.car_easy_white_radiu_bg);
            } else if (position == 0) {
                viewHolder.mItem.setBackgroundResource(com.obvoto.careasy.R.drawable.car_easy_white_radiu_top_bg);
            } else if (position == getCount() - 1) {
                viewHolder.mItem.setBackgroundResource(com.obvoto.careasy.R.drawable.car_easy_white_radiu_bottom_bg);
            } else {
                viewHolder.mItem.setBackgroundResource(com.obvoto.careasy.R.color.white);
            }
            // Each route is expected to carry an order car bean, since the car number and driver
            // name are read from it directly.
            viewHolder.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getOrderCarBean().getCarNo()));
            viewHolder.mDriverTv.setText(StringDisplayUtil.nullToDash(bean.getOrderCarBean().getDriverName()));
            // Leg labels count from 1, so position 0 shows the wangfan string followed by 1.
            viewHolder.mNameTv.setText(context.getString(com.obvoto.careasy.R.string.wangfan) + (position + 1));

            // The position goes into the tag and the listener is reset on every bind, so a
            // recycled icon reports the row it now shows.
            viewHolder.mModifyImage.setTag(position);
            viewHolder.mModifyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onModify((Integer) view.getTag());
                    }
                }
            });

            viewHolder.mDeleteImage.setTag(position);
            viewHolder.mDeleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onDelete((Integer) view.getTag());
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields through TripListAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(com.obvoto.careasy.R.id.name_tv)
        TextView mNameTv;
        @BindView(com.obvoto.careasy.R.id.car_no_tv)
        TextView mCarNoTv;
        @BindView(com.obvoto.careasy.R.id.driver_tv)
        TextView mDriverTv;
        @BindView(com.obvoto.careasy.R.id.item)
        ConstraintLayout mItem;
        @BindView(com.obvoto.careasy.R.id.modify_image)
        ImageView mModifyImage;
        @BindView(com.obvoto.careasy.R.id.delete_image)
        ImageView mDeleteImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
