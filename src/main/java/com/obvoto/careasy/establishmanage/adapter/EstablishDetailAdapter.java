/*
 * Binds a list of CarAttrsBean entries to rows of the details item layout, filling use nature, car
 * count, establishment count and applied establishment count from each bean. getView reuses a
 * supplied row view when there is one and reads its cached TextViews from the ViewHolder tag;
 * otherwise it inflates and tags a new row. All four columns are filled on every bind and none of
 * them is ever hidden.
 */
package com.obvoto.careasy.establishmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.establishmanage.R;
import com.obvoto.careasy.establishmanage.bean.CarAttrsBean;

import java.util.List;

public class EstablishDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CarAttrsBean> carAttrsList;
    private String mode="";

    public EstablishDetailAdapter(Context context,
                                  List<CarAttrsBean> carAttrsList,String mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.carAttrsList = carAttrsList;
        this.mode=mode;
    }

    @Override
    public int getCount() {
        return carAttrsList.size();
    }

    @Override
    public Object getItem(int position) {
        return carAttrsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not stay stable if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        final ViewHolder holder;
        View rowView = view;
        if (view == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.establishmanage_car_easy_establishment_details_item, null);
            holder.natureText= ((TextView) rowView.findViewById(R.id.carNature));
            holder.carNumsText= ((TextView) rowView.findViewById(R.id.carNums));
            holder.establishmentNumsText=((TextView) rowView.findViewById(R.id.establishmentNums));
            holder.applyNumsText=((TextView) rowView.findViewById(R.id.applyestablishmentNums));
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Each field goes through nullToDash before display, and every bind rewrites all four
        // views, so a recycled row shows only the current bean's values.
        holder.natureText.setText(StringDisplayUtil.nullToDash(carAttrsList.get(position).getCarUseNature()));
        holder.carNumsText.setText(StringDisplayUtil.nullToDash(carAttrsList.get(position).getCarNums()));
        holder.establishmentNumsText.setText(StringDisplayUtil.nullToDash(carAttrsList.get(position).getEstablishmentNums()));
        holder.applyNumsText.setText(StringDisplayUtil.nullToDash(carAttrsList.get(position).getApplyEstablishmentNums()));

        return rowView;
    }
    private static final class ViewHolder {
        TextView natureText;
        TextView carNumsText;
        TextView establishmentNumsText;
        TextView applyNumsText;
    }
}
