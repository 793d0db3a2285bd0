/*
 * Feeds a list widget with one row per NewApplyMainBean, showing the item's name and a radio icon
 * for its selected flag. getCount and getItem read straight from the list given to the
 * constructor, and getView builds or reuses a row and fills it for the item at that position.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.NewApplyMainBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.List;

public class ApplyMainListAdapter extends BaseAdapter {

    private Context context;
    private int screenWidth;
    private List<NewApplyMainBean> items;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list change what
     * getCount and getView return. Also records the default display's width in pixels.
     */
    public ApplyMainListAdapter(List<NewApplyMainBean> items, Context context) {
        this.items = items;
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated and its views are looked up once, then the holder is stored as the
        // row's tag. A recycled convertView gives that holder back, so findViewById is not
        // repeated.
        ViewHolder viewHolde = null;
        if (convertView == null) {
            viewHolde = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_apply_applyermain_item, null);
            viewHolde.nameText = (TextView) convertView.findViewById(R.id.tv_text);
            viewHolde.radioIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolde.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_top);

            convertView.setTag(viewHolde);
        } else {
            viewHolde = (ViewHolder) convertView.getTag();
        }

        // Show only the first line of names that contain HTML line breaks
        String nameStr = items.get(position).getName();
        if (!JsonUtils.isEmpty(nameStr)) {
            // For example "Office A<br/>Floor 2" splits into two parts and shows "Office A", while
            // "<br/>Floor 2" yields an empty first part and shows an empty line.
            String[] nameStrArs = nameStr.split("<br/>");
            if (nameStrArs.length > 0) {
                nameStr = nameStrArs[0];
            }
        }
        viewHolde.nameText.setText(nameStr);

        // Both branches set an image, so a recycled row never keeps the icon of the item it showed
        // before.
        if (items.get(position).isSelected()) {
            viewHolde.radioIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
        } else {
            viewHolde.radioIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView nameText;
        public ImageView radioIcon;
        public LinearLayout topLayout;
    }
}
