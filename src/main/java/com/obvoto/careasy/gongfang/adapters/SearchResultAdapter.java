/*
 * Adapts search results to a ListView using one fixed row layout with a unit-name line and a
 * house-name line. The tabType string chosen at construction decides which bean type each item is
 * cast to and which fields fill the row. Unit results show a label and an address list, and yard
 * results show a name and a house name. Tapping a row opens GongFangSearchMainTabActivity with the
 * selected item's id and the tab string as extras.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.activities.GongFangSearchMainTabActivity;
import com.obvoto.careasy.gongfang.beans.OfficeSearchUnitListBeans;
import com.obvoto.careasy.gongfang.beans.summary.YardSearchBean;

import java.util.List;

/**
 * 搜索结果列表adapter
 *
 */
public class SearchResultAdapter<T> extends BaseAdapter {

    private Context context;

    private List<T> items;


    /**
     * Expected to be "UNIT_MAIN_TAB" or "YARD_MAIN_TAB"; any other value binds nothing and sets no
     * click listener.
     */
    private String tabType;

    public SearchResultAdapter(Context context, List<T> items, String tabType) {
        this.context = context;
        this.items = items;
        this.tabType = tabType;
    }

    @Override
    public int getCount() {
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (null != items) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SearchViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new SearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gongfang_search_item_adapter, viewGroup, false);
            holder.layout = (ConstraintLayout) convertView.findViewById(R.id.gongfang_main_search_layout);
            holder.unitNameView = (TextView) convertView.findViewById(R.id.gongfang_unit_name);
            holder.houseNameView = (TextView) convertView.findViewById(R.id.gongfang_house_name);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }
        bindView(holder, i);
        return convertView;
    }

    private void bindView(SearchViewHolder holder, final int position) {
        // In this branch every item must be an OfficeSearchUnitListBeans, or the cast throws
        // ClassCastException.
        if ("UNIT_MAIN_TAB".equals(tabType)) {
            final OfficeSearchUnitListBeans item = (OfficeSearchUnitListBeans) items.get(position);
            holder.unitNameView.setText(item.getLabel());
            // Every square bracket is stripped from the joined address text, so a text such as
            // "[A, B]" is shown as "A, B".
            holder.houseNameView.setText(CommonUtils.listToString(item.getOrganAddressList()).replace("[", "").replace("]", ""));
            // The listener is replaced on every bind, so a recycled row always opens the item it
            // currently shows.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GongFangSearchMainTabActivity.class);
                    intent.putExtra("officeApplyId", item.getValue());
                    // tabType equals "UNIT_MAIN_TAB" in this branch, so the target screen receives
                    // a tab string just as the yard branch does with its literal.
                    intent.putExtra("unit_or_yard", tabType);
                    context.startActivity(intent);
                }
            });
        } else if ("YARD_MAIN_TAB".equals(tabType)) {
            final YardSearchBean item = (YardSearchBean) items.get(position);
            holder.unitNameView.setText(item.getName());
            holder.houseNameView.setText(item.getHouseName());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GongFangSearchMainTabActivity.class);
                    intent.putExtra("officeApplyId", item.getId());
                    intent.putExtra("unit_or_yard", "YARD_MAIN_TAB");
                    context.startActivity(intent);
                }
            });
        }

    }

    private class SearchViewHolder {
        private ConstraintLayout layout;
        private TextView unitNameView;
        private TextView houseNameView;
    }
}
