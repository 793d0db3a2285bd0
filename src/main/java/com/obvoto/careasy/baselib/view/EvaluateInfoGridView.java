/*
 * Shows a list of EvaluateInfo items as a fully expanded grid of toggleable text cells. setAdapter
 * wraps the caller's list in an InfoAdapter, which binds each cell's look from the item's selected
 * flag. Tapping a cell flips that flag in the shared item and restyles the cell at once, unless
 * setClickable(false) has been called. refreshAdapter rebinds every cell after outside changes to
 * the list.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;

import java.util.List;

public class EvaluateInfoGridView extends GridView{
    private InfoAdapter adapter;

    /**
     * Gates selection toggling in the cells. The setClickable override at the end writes only this
     * field, so the view's own clickable state is left as it was.
     */
    private boolean clickable = true;

    private Context context;
    public EvaluateInfoGridView(Context context) {
        this(context, null);
    }

    public EvaluateInfoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As in the expandable list, the large AT_MOST height makes the grid measure all its rows
        // instead of scrolling.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * The list is kept by reference, so toggling a cell changes the caller's EvaluateInfo objects,
     * and later edits to the list show up after refreshAdapter.
     */
    public void setAdapter(List<EvaluateInfo> list) {
        adapter = new InfoAdapter(list);
        this.setAdapter(adapter);
    }


    public static class EvaluateInfo {
        private String name;
        private boolean selected = false;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Does nothing until setAdapter(list) has created an adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class InfoAdapter extends BaseAdapter {

        private List<EvaluateInfo> items;

        private InfoAdapter(List<EvaluateInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the grid shows no cells instead of failing.
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (items != null) {
                return items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (context == null) {
                return convertView;
            }
            final ItemViewHolder viewHolder;
            // Recycled cells reuse the TextView stored as the tag, so the layout is inflated only
            // for new cells.
            if(null == convertView) {
                viewHolder = new ItemViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_single_evaluate_info, parent, false);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textItem);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }

            // The style is set from the model on every bind. Without this, a recycled cell would
            // keep the look of the item it last showed.
            if (items.get(position).isSelected()) {
                viewHolder.textView.setBackgroundResource(R.drawable.car_easy_evaluate_info_single_shape_selected);
                viewHolder.textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                viewHolder.textView.setBackgroundResource(R.drawable.car_easy_evaluate_info_single_shape);
                viewHolder.textView.setTextColor(getResources().getColor(R.color.c8));
            }

            viewHolder.textView.setText(items.get(position).getName());

            // A new listener is attached on every bind, capturing this position and holder. It
            // restyles the cell directly and does not call notifyDataSetChanged.
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable) {
                        if (items.get(position).isSelected()) {
                            viewHolder.textView.setBackgroundResource(R.drawable.car_easy_evaluate_info_single_shape);
                            viewHolder.textView.setTextColor(getResources().getColor(R.color.c8));

                            items.get(position).setSelected(false);
                        } else {
                            viewHolder.textView.setBackgroundResource(R.drawable.car_easy_evaluate_info_single_shape_selected);
                            viewHolder.textView.setTextColor(getResources().getColor(R.color.white));
                            items.get(position).setSelected(true);
                        }
                    }
                }
            });
            return convertView;
        }
        private class ItemViewHolder {
            private TextView textView;
        }
    }

    /**
     * Overrides View.setClickable without calling the base method. When this is false, taps on
     * cells leave every selection unchanged.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
