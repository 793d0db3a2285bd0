/*
 * Backs a one-line list of SuperviseOrganBean items, showing each item's value in the single
 * TextView of the search organ item layout. The constructor keeps a reference to the list it is
 * given. getView reuses a supplied row view through the ViewHolder stored in its tag and inflates
 * a new row only when none is given.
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
import com.obvoto.careasy.establishmanage.bean.SuperviseOrganBean;

import java.util.List;

public class SuperviseOrganAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SuperviseOrganBean> organList;

    public SuperviseOrganAdapter(Context context,
                                 List<SuperviseOrganBean> organList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.organList = organList;
    }
    @Override
    public int getCount() {
        return organList.size();
    }

    @Override
    public Object getItem(int position) {
        return organList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        final ViewHolder holder;
        View rowView = view;
        if (view == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.establishmanage_car_easy_eastblishment_searchorgan_item, null);
            holder.text= ((TextView) rowView.findViewById(R.id.text1));
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // nullToEmpty is applied to getValue, and the text is set on every bind, so a recycled row
        // never keeps an earlier organ's value.
        holder.text.setText(StringDisplayUtil.nullToEmpty(organList.get(position).getValue()));

        return rowView;
    }

    private static final class ViewHolder {
        TextView text;
    }
}
