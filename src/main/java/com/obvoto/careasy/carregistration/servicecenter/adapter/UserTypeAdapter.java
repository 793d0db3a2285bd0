/*
 * Shows user types as a single-choice list with a radio-style icon on each row. Only the row at
 * selectedPosition gets the selected icon. setSelectedPosition and setUserTypes both redraw the
 * list, and the selection is stored as an index, not as an item.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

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
import com.obvoto.careasy.carregistration.servicecenter.bean.UserType;

import java.util.List;

public class UserTypeAdapter extends BaseAdapter {

    private List<UserType> userTypes;
    private Context context;
    /**
     * -1 matches no row, so every row starts with the normal icon.
     */
    private int selectedPosition = -1;
    private int screenWidth;

    public UserTypeAdapter(List<UserType> userTypes, Context context) {
        this.userTypes = userTypes;
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        return userTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return userTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws all rows so the previously selected row switches back to the normal icon.
        notifyDataSetChanged();
    }


    public void setUserTypes(List<UserType> userTypes) {
        // selectedPosition is kept as an index, so after a swap it points to whatever item now
        // sits at that index.
        this.userTypes = userTypes;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UserTypeItemViewHolder holder = null;
        if (convertView == null) {
            holder = new UserTypeItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_user_type_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_top);
            convertView.setTag(holder);
        } else {
            holder = (UserTypeItemViewHolder) convertView.getTag();
        }
        holder.textView.setText(userTypes.get(position).getSourceTypeDesc());
        // Both branches set the image because a recycled row may still show the icon from its
        // previous position.
        if (selectedPosition == position) {
            holder.iconView.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
        } else {
            holder.iconView.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        }
        return convertView;
    }



    class UserTypeItemViewHolder {
        public TextView textView;
        public ImageView iconView;
        public LinearLayout topLayout;
    }
}
