/*
 * Adapts a list of dispatch driver beans for a dropdown-style list, where each row shows the
 * driver name followed by an orange, bracketed summary of non-zero order and outing counts. The
 * list passed to the constructor is the one displayed, and once filtering runs it is overwritten
 * in place with the filtered results. The first filter pass copies the list into filteredDrivers,
 * and every later pass matches against that copy. Filtering with an empty constraint therefore
 * brings back the full set.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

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

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class DriverListAdapter2 extends BaseAdapter implements Filterable {
    /**
     * This is the caller's own list object, and publishResults clears and refills it, so the
     * caller sees the filtered contents too.
     */
    private List<DiaoduDriverListBean> drivers;
    private Context context;

    public DriverListAdapter2(List<DiaoduDriverListBean> drivers, Context context) {
        this.drivers = drivers;
        this.context = context;
        Log.d("zkml", "mDriversString22: " + drivers);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can exist before data arrives, but getItem,
        // getView and filtering still need a non-null list.
        if (drivers != null) {
            Log.d("zkml", "mDriversString-: "+drivers.size());
            return drivers.size();
        } else {
            Log.d("zkml", "mDriversString: " + 0);
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id refers to whatever bean sits at that position
        // after the latest filter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("zkml", "mDriversString: " + drivers);
        DriverViewHolder driverViewHolder = null;
        if (convertView == null) {// 初始化布局
            driverViewHolder = new DriverViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.spiner_item_layout, parent, false);
            driverViewHolder.textView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.textView);
            convertView.setTag(driverViewHolder);
        } else {// Holder 复用
            driverViewHolder = (DriverViewHolder) convertView.getTag();
        }
        String sName = "";
        String sOrder = "";
        String startOrder = "";
        String outCarNum = "";

        // Each summary part is built only when its count is non-empty to JsonUtils.isEmpty and is
        // not the literal "0". The douhao string is prefixed only when an earlier part exists, so
        // the summary never starts with a separator.
        if (!JsonUtils.isEmpty(drivers.get(position).getDriverName())) {
            sName = drivers.get(position).getDriverName();
        }
        if (!JsonUtils.isEmpty(drivers.get(position).getWaitStartOrderTotal()) &&
                !TextUtils.equals("0", drivers.get(position).getWaitStartOrderTotal())) {
            sOrder = context.getString(R.string.waitStartOrder) + drivers.get(position).getWaitStartOrderTotal();
        }
        if (!JsonUtils.isEmpty(drivers.get(position).getStartOrderTotal()) &&
                !TextUtils.equals("0", drivers.get(position).getStartOrderTotal())) {
            if (JsonUtils.isEmpty(sOrder)) {
                startOrder = context.getString(R.string.startOrder) + drivers.get(position).getStartOrderTotal();
            } else {
                startOrder = context.getString(R.string.douhao) + context.getString(R.string.startOrder) + drivers.get(position).getStartOrderTotal();
            }
        }
        if (!JsonUtils.isEmpty(drivers.get(position).getThisMonthOutCarNum()) &&
                !TextUtils.equals("0", drivers.get(position).getThisMonthOutCarNum())) {
            if (JsonUtils.isEmpty(sOrder) && JsonUtils.isEmpty(startOrder)) {
                outCarNum = context.getString(R.string.outCarNum) + drivers.get(position).getThisMonthOutCarNum() + context.getString(R.string.ci);
            } else {
                outCarNum = context.getString(R.string.douhao) + context.getString(R.string.outCarNum) + drivers.get(position).getThisMonthOutCarNum() + context.getString(R.string.ci);
            }
        }

        // For example, a name Wang with a waiting count of 2, a started count of 0 and outings of
        // 3 gives Wang + zuozhongkuo + waitStartOrder 2 + douhao + outCarNum 3 ci + youzhongkuo.
        // If all three counts are absent or "0", the row is the bare name.
        String sNA = sOrder + startOrder + outCarNum;
        if (JsonUtils.isEmpty(sNA)) {
            sNA = sName;
        } else {
            sNA = sName + context.getString(R.string.zuozhongkuo) + sOrder + startOrder + outCarNum + context.getString(R.string.youzhongkuo);
        }
        SpannableString sBuilder = new SpannableString(sNA);
        // The span runs from the end of the name to the end of the text, so only the bracketed
        // summary is coloured. An empty name gets no span, and a row without a summary gets a
        // zero-length span.
        if (!JsonUtils.isEmpty(sName)){
            sBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff992b")), sName.length(), sNA.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        driverViewHolder.textView.setText(sBuilder);
        return convertView;
    }

    private DriverFilter driverFilter;

    @Override
    public Filter getFilter() {
        // The filter is created once and reused, so the copy it keeps in filteredDrivers persists
        // across filter calls.
        if (driverFilter == null) {
            driverFilter = new DriverFilter();
        }
        return driverFilter;
    }

    private class DriverFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // The copy is taken on the first pass only, because publishResults overwrites drivers
            // and later passes must still see every driver.
            if (null == filteredDrivers) {// 备份原始数据
                filteredDrivers = new ArrayList<DiaoduDriverListBean>(drivers);
            }
            // Matching is a case-sensitive substring test on the trimmed constraint, and null
            // beans or beans without a name are skipped. For example, " Li " becomes "Li" and
            // matches "Li Ming". An all-space constraint trims to "", which every name contains.
            if (constraint != null && constraint.length() != 0) {// 过滤条件非空
                constraint = constraint.toString().trim();
                ArrayList<DiaoduDriverListBean> list =filteredDrivers;
                int count = list.size();
                ArrayList<DiaoduDriverListBean> newValues = new ArrayList<>(count);
                DiaoduDriverListBean filterableObject;

                for (int i = 0; i < count; i++) {
                    filterableObject = list.get(i);
                    if (null != filterableObject) {
                        if (null!=filterableObject.getDriverName() && filterableObject.getDriverName().contains(constraint)) {// 匹配成功
                            newValues.add(filterableObject);
                        }
                    }
                }
                filterResults.values = newValues;
                filterResults.count = newValues.size();
            } else {// 过滤条件为空，不过滤
                // A null or empty constraint returns the whole copy.
                filterResults.values = filteredDrivers;
                filterResults.count = filteredDrivers.size();
            }

            return filterResults;
        }

        /**
         * 刷新操作
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Results are copied into the displayed list rather than swapping references, so
            // clearing drivers never empties the copy. Zero matches triggers
            // notifyDataSetInvalidated instead of notifyDataSetChanged.
            if (drivers != null) {
                drivers.clear();
                drivers.addAll((List<DiaoduDriverListBean>) results.values);
                if (results.count > 0) {
                    DriverListAdapter2.this.notifyDataSetChanged();
                } else {
                    DriverListAdapter2.this.notifyDataSetInvalidated();
                }
            }

        }
    }

    /**
     * This holds the unfiltered copy, not the filtered rows, and it stays null until the first
     * filter pass.
     */
    private ArrayList<DiaoduDriverListBean> filteredDrivers;

    private final class DriverViewHolder {
        public AlwaysMarqueeTextView textView;
    }
}
