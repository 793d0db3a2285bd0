/*
 * Lists candidate drivers by real name, with a colored count of waiting and started orders and a
 * refusal mark, and narrows them by a substring of the real name. getView binds each row through a
 * cached ViewHolder. The first character of the name becomes the avatar, the counts are joined
 * into an HTML string, and the refusal mark follows the driver's flag. getFilter returns one
 * lazily created filter that searches a snapshot taken on its first pass. It then writes the
 * results back into the list passed to the constructor, so the caller's list changes in place.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.NewDiaoduDriverListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 备选司机
 */

public class NewDiaoduDriverAdapter extends BaseAdapter implements Filterable {
    /**
     * The caller's list, held by reference; the filter clears and refills its contents.
     */
    private List<NewDiaoduDriverListBean> drivers;
    private NewDiaoduDriverFilter filter;
    /**
     * Snapshot made on the first filtering pass; every later search starts from it, so clearing
     * the text restores all drivers.
     */
    private ArrayList<NewDiaoduDriverListBean> filteredDrivers;
    private Context context;

    /**
     * The list is kept as given; getCount reports 0 while it is null.
     */
    public NewDiaoduDriverAdapter(List<NewDiaoduDriverListBean> drivers, Context context) {
        this.drivers = drivers;
        this.context = context;
        Log.d("zkml", "mDriversString22: " + drivers);
    }

    @Override
    public int getCount() {
        if (drivers != null) {
            Log.d("zkml", "mDriversString-: " + drivers.size());
            return drivers.size();
        } else {
            Log.d("zkml", "mDriversString: 0");
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when filtering changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("zkml", "mDriversString: " + drivers);
        ViewHolder viewHolder;
        //1.复用contexterView，提高运行效率
        if (convertView == null) {
            viewHolder = new ViewHolder();
            //让convertView成为一个代表item布局文件的view
            //a.通过layoutInflater渲染器渲染出一般的view对象
            LayoutInflater inflater = LayoutInflater.from(context);
            //通过渲染出来的一般view对象new出一个item的view对象
            convertView = inflater.inflate(R.layout.dispatching_rent_diaodu_selectdrivers_item,parent,false);

            //3.通过viewHolder对象进行数据初始化
            viewHolder.nameView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.drivername);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_driver_image);
            viewHolder.lastNameView = (TextView) convertView.findViewById(R.id.lastName);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.taskAlert);
            viewHolder.refuseView = (ImageView) convertView.findViewById(R.id.iv_refuse_order);
            //4.将viewHolder与converView绑定
            convertView.setTag(viewHolder);
        } else {
            //取出viewHolder对象，继续使用
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final NewDiaoduDriverListBean driver = drivers.get(position);
        if (driver != null) {
            // The image avatar is made invisible but keeps its space, and a text avatar shows
            // instead.
            viewHolder.avatarView.setVisibility(View.INVISIBLE);
            viewHolder.lastNameView.setVisibility(View.VISIBLE);

            String name = driver.getRealName();
            // The first character of the real name is the avatar. An empty name shows no letter.
            viewHolder.lastNameView.setText(TextUtils.isEmpty(name) ? "" : name.substring(0, 1));
        }

        // A null driver clears the name and hides the status and refusal mark, then returns early
        // so nothing below reads the null entry.
        if (driver == null) {
            viewHolder.nameView.setText(null);
            viewHolder.statusView.setVisibility(View.GONE);
            viewHolder.refuseView.setVisibility(View.GONE);
            return convertView;
        }

        viewHolder.nameView.setText(drivers.get(position).getRealName());
        // The waiting part is always built from the waiting label, followed by the count, or by 0
        // when the count is missing or 0.
        String waitstartOrderTotal = "";
        String startOrderTotal = "";
        String taskAlert = "";
        if (!JsonUtils.isNullOrEmpty(drivers.get(position).getWaitStartOrderTotal())) {
            if (!TextUtils.equals("0", drivers.get(position).getWaitStartOrderTotal())) {
                 waitstartOrderTotal = context.getString(R.string.waitStartOrder) + drivers.get(position).getWaitStartOrderTotal();
            } else {
                waitstartOrderTotal = context.getString(R.string.waitStartOrder) + "0";
            }
        } else {
            waitstartOrderTotal = context.getString(R.string.waitStartOrder) + "0";
        }

        // A started count is added only when it is present and not 0, and the douhao string goes
        // in front of it when the waiting part is non-empty, e.g. waiting 1 and started 2 give
        // waiting-label1, douhao, started-label2.
        if (!JsonUtils.isNullOrEmpty(drivers.get(position).getStartOrderTotal())) {
            if (!TextUtils.equals("0", drivers.get(position).getStartOrderTotal())) {
                if (JsonUtils.isNullOrEmpty(waitstartOrderTotal)) {
                    startOrderTotal = context.getString(R.string.startOrder) + drivers.get(position).getStartOrderTotal();
                } else {
                    startOrderTotal = context.getString(R.string.douhao) + context.getString(R.string.startOrder) + drivers.get(position).getStartOrderTotal();
                }
            }
        }

        // The combined text is wrapped in a font tag so that Html.fromHtml colors it.
        taskAlert = waitstartOrderTotal + startOrderTotal;
        if (JsonUtils.isNullOrEmpty(taskAlert)) {
            taskAlert = "";
        } else {
            taskAlert = "<font color='#ff992b'>" + taskAlert + "</font>";
        }

        // The status view is shown only when there is text, and hidden otherwise, so a reused row
        // does not keep old text visible.
        if (taskAlert != null && !TextUtils.isEmpty(taskAlert)) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setText(Html.fromHtml(taskAlert));
        } else {
            viewHolder.statusView.setVisibility(View.GONE);
        }

        if (driver != null) {
            String refuseOrder = driver.getRejectOrder();

            // The refusal mark shows only for the exact value YES; null, empty or any other value
            // hides it.
            if (!JsonUtils.isNullOrEmpty(refuseOrder)) {
                if (TextUtils.equals("YES", refuseOrder)) {
                    viewHolder.refuseView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.refuseView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.refuseView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.refuseView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new NewDiaoduDriverFilter();
        }
        return filter;
    }

    private class NewDiaoduDriverFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (filteredDrivers == null) {
                // Taken only on the first pass, before any publishResults clears drivers, so it
                // holds the full set.
                filteredDrivers = new ArrayList(drivers);
            }
            if (constraint == null || constraint.length() == 0) {
                // 未指定过滤字符串，返回原始数据
                results.values = filteredDrivers;
                results.count = filteredDrivers.size();
            } else {
                // Matching is a case-sensitive substring test on the real name against the trimmed
                // text; drivers with a null name or a null entry never match.
                String filterString = constraint.toString().trim();
                ArrayList<NewDiaoduDriverListBean> originList = filteredDrivers;
                // 原始数据个数
                int count = originList.size();
                // 保留过滤后的数据
                ArrayList<NewDiaoduDriverListBean> nlist = new ArrayList<NewDiaoduDriverListBean>(count);
                NewDiaoduDriverListBean filterableString;
                for (int i = 0; i < count; i++) { // 遍历原始数据，查找包含过滤字符串的数据
                    filterableString = originList.get(i);
                    if (filterableString != null
                            && filterableString.getRealName() != null
                            && filterableString.getRealName().contains(filterString)) { // 比较
                        nlist.add(filterableString); // 满足条件的放入List中
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The results are copied into the existing list, so the caller's list and the adapter
            // stay the same object.
            if (drivers != null) {
                drivers.clear();
                drivers.addAll((List<NewDiaoduDriverListBean>) results.values); // 发布过滤好的数据
                // An empty result invalidates the data set instead of only reporting a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
    /**
     * Caches the row's views in the row's tag, so reused rows skip findViewById.
     */
    private final class ViewHolder {
        public AlwaysMarqueeTextView nameView;
        public ImageView avatarView;
        public TextView lastNameView;
        public TextView statusView;
        public ImageView refuseView;
    }
}
