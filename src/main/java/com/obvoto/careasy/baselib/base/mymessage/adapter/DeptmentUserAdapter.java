/*
 * Binds department members to selectable rows that show a name, an initial, an optional major
 * badge and a check image. getView reuses recycled rows through a holder stored in the view tag
 * and sets every shown field from the bean at the given position, so values left over from an
 * earlier row are overwritten. The list passed to the constructor is used as is, and changes to it
 * show only after the caller notifies the adapter.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageDeptmentUserBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;

import java.util.List;

public class DeptmentUserAdapter extends BaseAdapter {

    private List<MessageDeptmentUserBean> users;
    private Context context;

    public DeptmentUserAdapter(List<MessageDeptmentUserBean> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeptUserViewHolder holder = null;
        if(convertView == null) {
            holder = new DeptUserViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_select_my_friends_establish_item, null);
            holder.firstLetterView = (TextView)convertView.findViewById(R.id.tv_name_first);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.majorView = (TextView)convertView.findViewById(R.id.tv_major);
            holder.middleLayout = (LinearLayout)convertView.findViewById(R.id.ll_middle);
            holder.checkView = (ImageView)convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (DeptUserViewHolder)convertView.getTag();
        }
        holder.nameView.setText(users.get(position).getRealName());

        // The initial is taken only from a non-empty name; a null or empty name clears it, since a
        // recycled row may still show another member's initial.
        if (!TextUtils.isEmpty(users.get(position).getRealName())){
            String firstLetter = users.get(position).getRealName().substring(0, 1);
            holder.firstLetterView.setText(firstLetter);
        } else {
            holder.firstLetterView.setText("");
        }

        // The badge shows only when getMajor returns exactly "YES", case included, so "yes", an
        // empty value or null all hide it.
        String isVip = users.get(position).getMajor();
        if (!JsonUtils.isEmpty(isVip) && TextUtils.equals("YES", isVip)) {
            holder.majorView.setVisibility(View.VISIBLE);
            // A new stroked rectangle background is built on each bind from the c5 color, a 4dp
            // size converted to pixels for the screen density, and a transparent color.
            GradientDrawable gradientDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.c5), DensityUtils.dpToPx(context, 4.0F)
                    , Color.TRANSPARENT, context.getResources().getColor(R.color.c5));
            holder.majorView.setBackgroundDrawable(gradientDrawable);
        } else {
            holder.majorView.setVisibility(View.GONE);
        }

        // Both branches set the image so that the chosen state of one member never carries over to
        // another through a recycled row.
        if(users.get(position).isChoosed()) {
            holder.checkView.setImageResource(R.drawable.choose_checkbox_selected);
        } else {
            holder.checkView.setImageResource(R.drawable.choose_checkbox);
        }


        return convertView;
    }

    /**
     * Caches the row's child views so lookups happen once per inflated row.
     */
    class DeptUserViewHolder {
        public TextView nameView, majorView;
        public LinearLayout middleLayout;
        public TextView firstLetterView;
        public ImageView checkView;
    }

}
