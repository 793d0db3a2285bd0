/*
 * Lists dispatch drivers, each shown as a name followed by a bracketed, coloured summary of that
 * driver's order counts, and narrows the list by driver-name substring. getView builds the label
 * from up to three count fields. It joins the non-empty parts with a separator string and colours
 * everything after the name. The nested filter searches a one-time copy of the full list.
 * publishResults then rewrites the caller's list in place and notifies the widget.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class DiaoduDriverAdapter extends BaseAdapter implements Filterable {

    /**
     * Live list read by getCount and getView. This is the list passed in, and the filter replaces
     * its contents.
     */
    private List<DiaoduDriverListBean> driverList;

    /**
     * Copy of the full driver list, taken on the first filtering pass and searched by every later
     * pass.
     */
    private ArrayList<DiaoduDriverListBean> filteredList;
    private DriverNameFilter filter;

    private Context context;

    public DiaoduDriverAdapter(List<DiaoduDriverListBean> data, Context context) {
        driverList = data;
        this.context = context;
        Log.d("zkml", "mDriversString22: " + data);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        if(driverList != null){
            Log.d("zkml", "mDriversString-: " + driverList.size());
            return driverList.size();
        } else {
            Log.d("zkml", "mDriversString: " + 0);
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return driverList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d("zkml", "mDriversString: " + driverList);

        DriverViewHolder viewHolder;

        // Rows are inflated only when none is offered for reuse; the tagged holder keeps the label
        // lookup from repeating.
        if (convertView == null) {

            viewHolder = new DriverViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.spiner_item_layout, parent, false);
            viewHolder.nameText = (AlwaysMarqueeTextView) convertView.findViewById(R.id.textView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DriverViewHolder) convertView.getTag();
        }

        // A missing name becomes an empty string, so the length-based span positions below start
        // at 0 rather than failing.
        String driverName = "";
        if (!JsonUtils.isEmpty(driverList.get(position).getDriverName())) {
            driverName = driverList.get(position).getDriverName();
        }

        String waitCount = "";
        // A count that is empty or exactly "0" adds nothing; otherwise the waitStartOrder label is
        // put in front of the value.
        if (!JsonUtils.isEmpty(driverList.get(position).getWaitStartOrderTotal()) && !TextUtils.equals("0", driverList.get(position).getWaitStartOrderTotal())) {
            waitCount = context.getString(R.string.waitStartOrder) + driverList.get(position).getWaitStartOrderTotal();
        }

        String startCount = "";
        if (!JsonUtils.isEmpty(driverList.get(position).getStartOrderTotal()) && !TextUtils.equals("0", driverList.get(position).getStartOrderTotal())) {
            // The douhao separator goes in front only when an earlier part is present, so the
            // joined text never starts with a separator.
            if (JsonUtils.isEmpty(waitCount)) {
                startCount = context.getString(R.string.startOrder) + driverList.get(position).getStartOrderTotal();
            } else {
                startCount = context.getString(R.string.douhao) + context.getString(R.string.startOrder) + driverList.get(position).getStartOrderTotal();
            }
        }

        String outCarNum = "";
        if (!JsonUtils.isEmpty(driverList.get(position).getThisMonthOutCarNum()) && !TextUtils.equals("0", driverList.get(position).getThisMonthOutCarNum())) {
            // Same rule for this month's out-car count, which also gets the ci suffix. It needs a
            // separator if either earlier part is present.
            if (JsonUtils.isEmpty(waitCount) && JsonUtils.isEmpty(startCount)) {
                outCarNum = context.getString(R.string.outCarNum) + driverList.get(position).getThisMonthOutCarNum() + context.getString(R.string.ci);
            } else {
                outCarNum = context.getString(R.string.douhao) + context.getString(R.string.outCarNum) + driverList.get(position).getThisMonthOutCarNum() + context.getString(R.string.ci);
            }
        }

        // For wait "2", start "0" and out-car "5": waitCount is waitStartOrder+"2", startCount
        // stays empty, and outCarNum is douhao+outCarNum+"5"+ci, so otherInfo joins those two.
        String otherInfo = waitCount + startCount + outCarNum;
        String nameInfo = driverName;
        // The summary is wrapped in the zuozhongkuo and youzhongkuo strings only when at least one
        // count is present. A driver with no counts shows just the name.
        if (!JsonUtils.isEmpty(otherInfo)) {
            nameInfo = driverName + context.getString(R.string.zuozhongkuo) + otherInfo + context.getString(R.string.youzhongkuo);
        }
        SpannableString spannableString = new SpannableString(nameInfo);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff992b"));
        // The span runs from the end of the name to the end of the label, so only the bracketed
        // summary is coloured; for the name "Li" it starts at index 2. With an empty name no span
        // is applied.
        if (!JsonUtils.isEmpty(driverName)) {
            spannableString.setSpan(foregroundColorSpan, driverName.length(), nameInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        viewHolder.nameText.setText(spannableString);

        return convertView;
    }


    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new DriverNameFilter();
        }
        return filter;
    }

    private final class DriverViewHolder {
        public AlwaysMarqueeTextView nameText;
    }

    private class DriverNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            if (filteredList == null) {
                filteredList = new ArrayList<DiaoduDriverListBean>(driverList);
            }
            // A null or empty query returns the whole snapshot, restoring every driver.
            if (constraint == null || constraint.length() == 0) {

                result.values = filteredList;
                result.count = filteredList.size();
            } else {
                // Surrounding spaces are dropped before matching, so " Li " searches for "Li".
                String filterableString = constraint.toString().trim();

                ArrayList<DiaoduDriverListBean> newValues = filteredList;
                int count = newValues.size();
                ArrayList<DiaoduDriverListBean> nameList = new ArrayList<DiaoduDriverListBean>(count);

                DiaoduDriverListBean driverListBean;
                for (int i = 0; i < count; i++) {
                    driverListBean = newValues.get(i);
                    if (driverListBean != null) {

                        // This is a case-sensitive substring match on the trimmed query; a null
                        // driver name never matches.
                        if ((driverListBean != null) && (driverListBean.getDriverName() != null) && (driverListBean.getDriverName().contains(filterableString))) {
                            nameList.add(driverListBean);
                        }
                    }
                }
                result.values = nameList;
                result.count = nameList.size();
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The results are never the live list itself, so clearing before addAll keeps the
            // matches.
            if (driverList != null) {
                driverList.clear();
                driverList.addAll((ArrayList<DiaoduDriverListBean>) results.values);
                // An empty result invalidates the data set instead of reporting a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
