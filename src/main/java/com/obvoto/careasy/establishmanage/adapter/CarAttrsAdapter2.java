/*
 * Backs a list of CarAttrsBean rows, each showing use nature, car count, establishment count and
 * applied establishment count taken from the bean's getters. The constructor keeps a reference to
 * the list it is given, not a copy, so changes to that list appear once the owning view is told to
 * refresh. getView inflates a row only when no recycled view is supplied, and it caches the four
 * TextViews in a ViewHolder stored as the view's tag so later binds skip findViewById. The mode
 * string set at construction decides whether the two middle count columns are visible.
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

public class CarAttrsAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private  List<CarAttrsBean> carAttrsList;
    /**
     * Compared against "DETAILS" with the literal on the left, so a null mode passed to the
     * constructor hides the count columns instead of throwing.
     */
    private  String mode="";

    public CarAttrsAdapter2( Context context,
                             List<CarAttrsBean> carAttrsList,String mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.carAttrsList = carAttrsList;
        this.mode=mode;
    }
    @Override
    public int getCount() {
        // A null list makes this and every other list access throw NullPointerException.
        return carAttrsList.size();
    }
    @Override
    public Object getItem(int position) {
        return carAttrsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        final ViewHolder holder;
        View rowView = view;
        if (view == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.establishmanage_car_easy_establishment_messagechild_item, null);
            holder.natureText= ((TextView) rowView.findViewById(R.id.carNature));
            holder.carNumsText= ((TextView) rowView.findViewById(R.id.carNums));
            holder.establishmentNumsText=((TextView) rowView.findViewById(R.id.establishmentNums));
            holder.applyNumsText=((TextView) rowView.findViewById(R.id.applyestablishmentNums));
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        holder.natureText.setText(StringDisplayUtil.nullToDash(carAttrsList.get(position).getCarUseNature()));
        holder.carNumsText.setText(StringDisplayUtil.nullToDash(carAttrsList.get(position).getCarNums()));
        holder.establishmentNumsText.setText(StringDisplayUtil.nullToDash(carAttrsList.get(position).getEstablishmentNums()));
        holder.applyNumsText.setText(StringDisplayUtil.nullToDash(carAttrsList.get(position).getApplyEstablishmentNums()));

        // Car and establishment counts are only shown in the details mode
        if("DETAILS".equals(mode)){
            holder.carNumsText.setVisibility(View.VISIBLE);
            holder.establishmentNumsText.setVisibility(View.VISIBLE);
        }else{

            // Visibility is set in both branches, so a row's columns depend only on mode and not
            // on the layout's defaults or on a reused row.
            holder.carNumsText.setVisibility(View.GONE);
            holder.establishmentNumsText.setVisibility(View.GONE);
        }

        return rowView;
    }
    private static final class ViewHolder {
        TextView natureText;
        TextView carNumsText;
        TextView establishmentNumsText;
        TextView applyNumsText;
    }
}
