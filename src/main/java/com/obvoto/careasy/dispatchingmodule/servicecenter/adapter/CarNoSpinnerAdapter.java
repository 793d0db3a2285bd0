/*
 * Feeds car numbers to a spinner and narrows them by typed text. getView inflates a row or reuses
 * one, then builds an HTML label from the bean's car number and its started and waiting order
 * totals. getFilter hands out one lazily created CarNoFilter. On its first pass the filter copies
 * the current car list into filteredList and matches every later search against that copy.
 * publishResults then overwrites the list passed to the constructor in place and notifies the
 * spinner.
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

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner适配器
 */

public class CarNoSpinnerAdapter extends BaseAdapter implements Filterable {
    /**
     * The caller's list, held by reference rather than copied; the filter clears and refills it,
     * so the caller sees the filtered contents too.
     */
    private List<RentCarListBean> carList;
    /**
     * Created on the first getFilter call and reused after that, so one filter and one snapshot
     * serve every search.
     */
    private CarNoFilter filter;
    /**
     * Snapshot of carList taken on the first filtering pass; every later search starts from it, so
     * items dropped by one search come back when the text is cleared.
     */
    private ArrayList<RentCarListBean> filteredList;
    private Context context;

    /**
     * The list is kept as given; getCount reports 0 while it is null.
     */
    public CarNoSpinnerAdapter(List<RentCarListBean> carNosString, Context context) {
        this.carList = carNosString;
        this.context = context;
        Log.d("zkml", "mCarNosString22: " + carNosString);
    }

    @Override
    public int getCount() {
        if (carList != null) {
            Log.d("zkml", "mCarNosString44-: " + carList.size());
            return carList.size();
        } else {
            Log.d("zkml", "mCarNosString44: 0");
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return carList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever filtering shrinks the
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("zkml", "mCarNosString33: " + carList);
        ViewHolder viewHolder;
        //1.复用contexterView，提高运行效率
        if (convertView == null) {
            viewHolder = new ViewHolder();
            //让convertView成为一个代表item布局文件的view
            //a.通过layoutInflater渲染器渲染出一般的view对象
            LayoutInflater inflater = LayoutInflater.from(context);
            //通过渲染出来的一般view对象new出一个item的view对象
            convertView = inflater.inflate(R.layout.spiner_item_layout,parent,false);

            //3.通过viewHolder对象进行数据初始化
            viewHolder.nameView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.textView);

            //4.将viewHolder与converView绑定
            convertView.setTag(viewHolder);
        } else {
            //取出viewHolder对象，继续使用
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both totals are strings; empty, the literal text null and 0 all count as no orders in
        // the checks below.
        String startOrderTotal = carList.get(position).getStartOrderTotal();
        String waitStartOrderTotal = carList.get(position).getWaitStartOrderTotal();

        String name = "";
        // Both totals count: a colored bracket with the waiting count, then the started count,
        // follows the car number, e.g. started 2 and waiting 3 give the car number then
        // [waiting-label3，started-label2].
        if (!TextUtils.isEmpty(startOrderTotal) && !"null".equals(startOrderTotal) && !"0".equals(startOrderTotal)
                && !TextUtils.isEmpty(waitStartOrderTotal) && !"null".equals(waitStartOrderTotal) && !"0".equals(waitStartOrderTotal)) {
            name = carList.get(position).getCarNo() + "<font color='#ff992b'>[" + context.getString(R.string.waitStartOrder) + waitStartOrderTotal +"，" + context.getString(R.string.startOrder) + startOrderTotal +"]</font>";
        } else if(!TextUtils.isEmpty(startOrderTotal) && !"null".equals(startOrderTotal) && !"0".equals(startOrderTotal)
                && (TextUtils.isEmpty(waitStartOrderTotal) || "null".equals(waitStartOrderTotal) || "0".equals(waitStartOrderTotal))){
            // Only the started total counts, so the bracket holds the started count alone.
            name = carList.get(position).getCarNo() + "<font color='#ff992b'>[" + context.getString(R.string.startOrder) + startOrderTotal +"]</font>";
        } else if((TextUtils.isEmpty(startOrderTotal) || "null".equals(startOrderTotal) || "0".equals(startOrderTotal))
                && !TextUtils.isEmpty(waitStartOrderTotal) && !"null".equals(waitStartOrderTotal) && !"0".equals(waitStartOrderTotal)){
            // Only the waiting total counts, so the bracket holds the waiting count alone.
            name = carList.get(position).getCarNo() + "<font color='#ff992b'>[" + context.getString(R.string.waitStartOrder) + waitStartOrderTotal +"]</font>";
        } else {
            // Neither total counts, so the plain car number is shown without markup.
            name = carList.get(position).getCarNo();
        }
        // Html.fromHtml turns the font tag into colored text inside the marquee view.
        viewHolder.nameView.setText(Html.fromHtml(name));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CarNoFilter();
        }
        return filter;
    }

    private class CarNoFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The copy is made only once, on the first pass, before any publishResults has cleared
            // carList, so it holds the full unfiltered set.
            if (filteredList == null) {
                filteredList = new ArrayList(carList);
            }
            // No constraint returns the whole snapshot, which restores the list after a search.
            if (constraint == null || constraint.length() == 0) {
                // 未指定过滤字符串，返回原始数据
                results.values = filteredList;
                results.count = filteredList.size();
            } else {
                // Matching is a case-sensitive substring test on the car number against the
                // trimmed text, e.g. typing 12 keeps A123 and B312 but drops A21.
                String filterString = constraint.toString().trim();
                ArrayList<RentCarListBean> originList = filteredList;
                // 原始数据个数
                int count = originList.size();
                // 保留过滤后的数据
                ArrayList<RentCarListBean> nlist = new ArrayList<RentCarListBean>(
                        count);
                RentCarListBean filterableString;
                for (int i = 0; i < count; i++) { // 遍历原始数据，查找包含过滤字符串的数据
                    filterableString = originList.get(i);
                    // Null entries are skipped and never reach the result.
                    if (filterableString != null
                            && filterableString.getCarNo().contains(filterString)) { // 比较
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
            // The results are copied into carList rather than replacing the field, so the caller's
            // list object stays the one the adapter reads.
            if (carList != null) {
                carList.clear();
                carList.addAll((List<RentCarListBean>) results.values); // 发布过滤好的数据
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
     * Caches the row's text view in the row's tag, so reused rows skip findViewById.
     */
    private final class ViewHolder {
        public AlwaysMarqueeTextView nameView;
    }
}
