/*
 * Lists provinces through a BaseQuickAdapter, writing each name into one text view, and adds a
 * name filter over the adapter's own data. The filter is built on the first getFilter call, when
 * it shares the adapter's data list and copies it into allProvinces; data added after that call is
 * not in the copy. publishResults clears and refills the shared list, so the visible rows are the
 * filter result.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter;

import android.widget.Filter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter {

    private List<Province> provinces;
    private List<Province> allProvinces;
    private ProvinceFilter filter;
    private String lastSearch = "";


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindProvince(helper, (Province) item);
    }

    private class ProvinceFilter extends Filter {
        List<Province> provinces;

        ProvinceFilter(List<Province> provinces) {
            this.provinces = provinces;
            // Points the adapter field at the same list the filter narrows, which is the list
            // publishResults later rewrites.
            ProvinceAdapter.this.provinces = provinces;
            allProvinces = new ArrayList<>();
            allProvinces.addAll(provinces);
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (provinces == null) {
                provinces = new ArrayList<>();
            }
            if (constraint == null || constraint.length() == 0) {
                // No filter implemented we return all the list
                results.values = allProvinces;
                results.count = allProvinces.size();
            } else {
                // Narrowing reads the list the filter holds at the time: at first the shared data
                // list, which holds the last result, and after any reset, allProvinces. Keys He
                // then Heb narrow the list, while Hu restarts from the full copy.
                String key = constraint.toString();
                // A key that does not extend the last key restarts from the full copy; typing more
                // narrows the last result.
                if (!key.startsWith(lastSearch)) {
                    provinces = allProvinces;
                }
                int size = provinces.size();
                lastSearch = key;
                List<Province> filterList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    Province province = provinces.get(i);
                    String name = province.getName();
                    // Matches in either direction: name Hebei matches key He, and key Hebei
                    // Province matches name Hebei.
                    if (name.contains(key)) {
                        filterList.add(province);
                    } else if (key.contains(name)) {
                        filterList.add(province);
                    }
                    results.values = filterList;
                    results.count = filterList.size();
                }
            }

            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            ProvinceAdapter.this.provinces.clear();
            if (results.count > 0) {
                ProvinceAdapter.this.provinces.addAll((List<Province>) results.values);
            }
            notifyDataSetChanged();
        }
    }

    public ProvinceAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindProvince(BaseViewHolder holder, Province bean) {
        holder.setText(R.id.tv_province_city_area, bean.getName());
    }

    /**
     * The first call fixes the allProvinces copy, so it must come after the data is loaded.
     */
    public Filter getFilter() {
        if (filter == null) {
            List<Province> list = getData();
            filter = new ProvinceFilter(list);
        }
        return filter;
    }

}
