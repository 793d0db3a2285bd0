/*
 * Feeds a spinner-style list of rental cars and can narrow that list by car number through a
 * Filter. Each row shows the car number plus highlighted counts of waiting and started orders. The
 * list passed in is shown and edited in place: the first filter run copies it into a snapshot,
 * every later run searches that snapshot, and publishing replaces the shown list's contents with
 * the matches. getCount treats a null list as empty.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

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

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class RentCarFilterAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<RentCarListBean> carList;
    private ArrayList<RentCarListBean> filteredList;
    private CarNoFilter filter;

    public RentCarFilterAdapter(List<RentCarListBean> carList, Context context) {
        this.carList = carList;
        this.context = context;
        Log.d("zkml", "mCarNosString22: " + carList);

    }

    @Override
    public int getCount() {
        if (carList != null) {
            Log.d("zkml", "mCarNosString44-: " + carList.size());
            return carList.size();
        } else {
            Log.d("zkml", "mCarNosString44: " + 0);
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return carList.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Log.d("zkml", "mCarNosString33: " + carList);
        SpinnerViewHolder holder = null;
        if (view == null) {
            holder = new SpinnerViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.spiner_item_layout, viewGroup, false);
            holder.textView = (AlwaysMarqueeTextView) view.findViewById(R.id.textView);
            view.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) view.getTag();
        }

        //等待，开始
        String getStartOrderTotal = carList.get(i).getStartOrderTotal();
        String getWaitStartOrderTotal = carList.get(i).getWaitStartOrderTotal();

        String strStart = "";
        if (!TextUtils.isEmpty(getStartOrderTotal) && !"null".equals(getStartOrderTotal) && !"0".equals(getStartOrderTotal)
                && !TextUtils.isEmpty(getWaitStartOrderTotal) && !"null".equals(getWaitStartOrderTotal) && !"0".equals(getWaitStartOrderTotal)) {

            // Example: waiting "3" and started "1" give the car number followed by a bracket
            // holding the waiting label and 3, a comma, then the started label and 1. All of it is
            // wrapped in a font tag that Html.fromHtml below turns into colored text.
            strStart = carList.get(i).getCarNo()
                    + "<font color='#ff992b'>"
                    + "[" + context.getString(R.string.waitStartOrder)
                    + getWaitStartOrderTotal
                    + "，" + context.getString(R.string.startOrder)
                    + getStartOrderTotal + "]" + "</font>";

        } else if (!TextUtils.isEmpty(getStartOrderTotal) && !"null".equals(getStartOrderTotal) && !"0".equals(getStartOrderTotal)
                && (TextUtils.isEmpty(getWaitStartOrderTotal) || "null".equals(getWaitStartOrderTotal) || "0".equals(getWaitStartOrderTotal))) {

            strStart = carList.get(i).getCarNo()
                    +
                    "<font color='#ff992b'>"
                    + "[" + context.getString(R.string.startOrder)
                    + getStartOrderTotal + "]" + "</font>";

        } else if ((TextUtils.isEmpty(getStartOrderTotal) || "null".equals(getStartOrderTotal) || "0".equals(getStartOrderTotal))
                && !TextUtils.isEmpty(getWaitStartOrderTotal) && !"null".equals(getWaitStartOrderTotal) && !"0".equals(getWaitStartOrderTotal)) {

            strStart = carList.get(i).getCarNo()
                    +
                    "<font color='#ff992b'>"
                    + "[" + context.getString(R.string.waitStartOrder)
                    + getWaitStartOrderTotal + "]" + "</font>";

        } else {

            // With neither count present, for example both "0", only the car number is shown,
            // without any markup.
            strStart = carList.get(i).getCarNo();
        }


        holder.textView.setText(Html.fromHtml(strStart));
        return view;
    }

    @Override
    public Filter getFilter() {
        // The filter is created lazily and reused, so every call returns the same filter object
        // and the same snapshot.
        if (filter == null) {
            filter = new CarNoFilter();
        }
        return filter;
    }

    private final class SpinnerViewHolder {
        public AlwaysMarqueeTextView textView;
    }

    private class CarNoFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // The snapshot is taken only once, from whatever the list holds at the first filter
            // call. Because publishResults overwrites the shown list, later runs must search this
            // copy so the results can widen again when the search text gets shorter.
            if (filteredList == null) {
                filteredList = new ArrayList<>(carList);
            }
            // A null or empty constraint restores the full snapshot.
            if (constraint == null || constraint.length() == 0) {
                ArrayList<RentCarListBean> list = filteredList;
                filterResults.values = list;
                filterResults.count = list.size();
            } else {
                // Matching is a plain case-sensitive substring test on the trimmed text, anywhere
                // in the car number; for example, " A12 " matches any car number containing A12.
                String prefixString = constraint.toString().trim();
                final ArrayList<RentCarListBean> filteredItems = filteredList;
                final int count = filteredItems.size();
                final ArrayList<RentCarListBean> newItems = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    final RentCarListBean item = filteredItems.get(i);
                    if (item != null && item != null && item.getCarNo().contains(prefixString)) {
                        newItems.add(item);
                    }
                }
                filterResults.values = newItems;
                filterResults.count = newItems.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list's contents are replaced rather than its reference, so the caller's
            // list object sees the change. An empty result invalidates the view instead of just
            // refreshing it.
            if (carList != null) {
                carList.clear();
                carList.addAll((List<RentCarListBean>) results.values);
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
