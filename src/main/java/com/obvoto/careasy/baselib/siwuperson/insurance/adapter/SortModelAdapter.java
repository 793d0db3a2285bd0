/*
 * Lists SortModel entries by name, with letter headers and a pinyin prefix filter. The constructor
 * keeps the caller's list as the displayed list and copies it into allItems. Each filter pass
 * therefore starts from the full set, while its results are written back into the caller's list
 * and the ListView is told to refresh. Header id, section and section lookup all key on the first
 * character of each entry's sort letter. Headers and rows reuse the same item layout, and headers
 * get a light gray background.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.siwuperson.insurance.bean.SortModel;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

public class SortModelAdapter extends BaseAdapter implements Filterable, SectionIndexer
        , StickyHeaderAdapter {


    private static final String TAG = SortModelAdapter.class.getSimpleName();

    private Context context;

    //增加缓存，为了有数据的筛选
    private List<SortModel> allItems = new ArrayList<SortModel>();

    /**
     * This is the same object as the list passed in, so filtering clears and refills the caller's
     * list.
     */
    private List<SortModel> displayedItems = null;

    public SortModelAdapter(Context context, List<SortModel> items) {
        this.context = context;
        this.displayedItems = items;
        allItems.clear();
        allItems.addAll(items);
    }

    @Override
    public int getCount() {
        return this.displayedItems.size();
    }

    @Override
    public Object getItem(int position) {
        return displayedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CityViewHolder cityVh;
        if (convertView == null) {
            cityVh = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.obvoto.careasy.R.layout.car_easy_rent_city_item_adapter, parent, false);
            cityVh.cityView = (TextView) convertView.findViewById(R.id.city);
            cityVh.cityView.setTag(position);
            convertView.setTag(cityVh);
        } else {
            cityVh = (CityViewHolder) convertView.getTag();
        }
        // Positions past the end of the displayed list return the view unbound instead of
        // throwing.
        if (position >= displayedItems.size()) {
            return convertView;
        }

        SortModel mContent = displayedItems.get(position);
        cityVh.cityView.setText(mContent.getName());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final Filter.FilterResults oReturn = new Filter.FilterResults();
                final ArrayList<SortModel> results = new ArrayList<SortModel>();
                // Matching is a case-insensitive prefix test on pinyin: query "bei" keeps
                // "BeiJing" but not "ShangHai", and an empty query keeps every item.
                String query = constraint.toString().toLowerCase();
                int count = allItems.size();
                for (int i = 0; i < count; i++) {
                    if (allItems.get(i).getPinyin().toLowerCase().startsWith(query)) {
                        results.add(allItems.get(i));
                    }
                }
                oReturn.values = results;
                oReturn.count = results.size();
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering's background pass; replacing the
                // contents in place keeps the same list object.
                displayedItems.clear();
                displayedItems.addAll((List<SortModel>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        LetterViewHolder vh;
        if (convertView == null) {
            vh = new LetterViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.obvoto.careasy.R.layout.car_easy_rent_city_item_adapter, parent, false);
            vh.letterView = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(vh);
        } else {
            vh = (LetterViewHolder) convertView.getTag();
        }

        SortModel mContent = displayedItems.get(position);
        vh.letterView.setText(mContent.getSortLetter());

        // The gray background sets the header apart from rows, since both use the same layout.
        vh.letterView.setBackgroundColor(Color.LTGRAY);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The first character's code is the header id, so 'A' gives 65 for every entry whose sort
        // letter starts with A.
        return displayedItems.get(position).getSortLetter().subSequence(0, 1).charAt(0);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code, for example 66 for 'B', which is the value
        // getPositionForSection compares against.
        return displayedItems.get(position).getSortLetter().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans the displayed items for the first one whose upper-cased first sort character
        // equals sectionIndex; for sectionIndex 66 ('B') it returns the index of the first B
        // entry, or -1 if there is none.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = displayedItems.get(i).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    final static class CityViewHolder {
        TextView cityView;
    }

    final static class LetterViewHolder {
        TextView letterView;
    }

}
