/*
 * Turns the companies list handed in by its owner into rows showing the first character of each
 * company name and the full name. It reads that list live, so the owner's changes show after
 * notifyDataSetChanged, and getView reuses rows through a ViewHolder kept in the view tag.
 */
package com.obvoto.careasy.emergency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.emergency.R;
import com.obvoto.careasy.emergency.bean.RentCompanyBean;

import java.util.List;

public class RentCompanyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RentCompanyBean> companies;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getCompany(position);
    }

    public RentCompanyAdapter(Context context, List<RentCompanyBean> list){
        inflater = LayoutInflater.from(context);
        companies = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    public RentCompanyBean getCompany(int index){

        return companies.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its two text views cached in the tag; a recycled row reuses
        // them, so both texts are set again on each call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.emergency_car_easy_custom_organ_item, null);
            holder.initial = (TextView) convertView.findViewById(R.id.lastName);
            holder.companyName = (TextView) convertView.findViewById(R.id.leacompanyname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: the name "Acme Rent" shows "A" in the initial view; a null or empty name fails
        // the check.
        if (!JsonUtils.isNullOrEmpty(companies.get(position).getServiceOrganName()) && companies.get(position).getServiceOrganName().length() >= 1) {
            // A name that fails the check clears the initial view, so a recycled row never
            // keeps the previous company's letter.
            holder.initial.setText(companies.get(position).getServiceOrganName().substring(0, 1));
        } else {
            holder.initial.setText("");
        }
        holder.companyName.setText(StringDisplayUtil.toDisplayText(companies.get(position).getServiceOrganName()));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers identify a row by position.
        return 0;
    }

    private final class ViewHolder {
        private TextView initial;
        private TextView companyName;
    }
}
