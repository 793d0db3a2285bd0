/*
 * Shows a selectable list of drivers with an avatar, a name and a check mark, and supports
 * filtering by name. A driver whose flag is set shows as checked and ignores taps. A tap on any
 * other driver goes to the OnItemClickListener with a null parent and the position used as both
 * position and id. getFilter returns a DriverFilter, created on first use, that snapshots the list
 * on its first run and then rewrites userList in place with the matches. As a result userList
 * holds only the visible subset, and getUser and every position refer to that subset.
 */
package com.obvoto.careasy.allocation.rent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.view.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class AllocationSelectDriverListAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<UserBaseBean> userList;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Created on the first getFilter call and reused after that.
     */
    private DriverFilter filter;

    /**
     * Snapshot of userList taken on the first filter run; every later query searches this copy,
     * not the current userList.
     */
    private ArrayList<UserBaseBean> filteredList;

    public AllocationSelectDriverListAdapter(Context context, List<UserBaseBean> userList) {
        this.context = context;
        this.userList = userList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Positions refer to the current, possibly filtered, list.
     */
    public UserBaseBean getUser(int position) {
        if (userList != null && !userList.isEmpty()) {
            return userList.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.car_easy_select_driver_new_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // The tag holds the bound position for the click handler below.
        viewHolder.itemView.setTag(position);
        UserBaseBean userBean = userList.get(position);

        String imgUrl = userBean.getPic();
        // The literal string "null" is treated like a missing URL and falls back to the default
        // image.
        if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
            // The default image is used as placeholder and on error.
            Glide.with(context).load(imgUrl).placeholder(R.drawable.car_easy_menu_img_about_normal).error(R.drawable.car_easy_menu_img_about_normal).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new CircleTransform(context)).into(viewHolder.avatarImage);
        } else {
            viewHolder.avatarImage.setImageResource(R.drawable.car_easy_menu_img_about_normal);
        }

        viewHolder.nameText.setText(userBean.getRealName());

        // A selected driver has its click listener removed so it cannot be picked again; the else
        // branch sets a listener again because holders are recycled between selected and
        // unselected rows.
        if (userBean.isFlag()) {
            viewHolder.checkImage.setImageResource(R.drawable.choose_checkbox_selected);
            viewHolder.itemView.setOnClickListener(null);
        } else {
            viewHolder.checkImage.setImageResource(R.drawable.choose_checkbox);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = (int) v.getTag();
                    if (itemClickListener != null) {
                        // Passes a null parent, with the position also used as the id.
                        itemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return userList != null ? userList.size() : 0;
    }

    public Filter getFilter() {
        if(filter == null){
            filter = new DriverFilter();
        }
        return filter;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public ImageView avatarImage;
        public ImageView checkImage;
        public TextView nameText;
        public RelativeLayout selectLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkImage = (ImageView) itemView.findViewById(R.id.iv_choose);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_driver_image);
            nameText = (TextView) itemView.findViewById(R.id.tv_driver_name);
            selectLayout = (RelativeLayout) itemView.findViewById(R.id.selectdriver);
        }
    }

    private class DriverFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The snapshot must be taken before the first publishResults clears userList, and this
            // run comes first, so the snapshot holds the full list.
            if(filteredList == null){
                filteredList = new ArrayList<>(userList);
            }
            // An empty or null query restores the full snapshot.
            if(constraint == null || constraint.length() == 0){
                results.values = filteredList;
                results.count = filteredList.size();
            }else{
                String queryString = constraint.toString();
                int count = filteredList.size();
                final ArrayList nlist = new ArrayList(count);
                String realName;
                for(int i=0; i<count; i++){
                    UserBaseBean userBaseBean = filteredList.get(i);
                    realName = userBaseBean.getRealName();
                    // Case-sensitive substring match on the real name, e.g. the query "Li" keeps
                    // "Li Ming" but not "li ming"; drivers with a null name are skipped.
                    if(realName != null && realName.contains(queryString)){
                        nlist.add(userBaseBean);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing first is sound because results.values is the snapshot or a new list, never
            // userList itself; the caller's list is modified in place, so it must be mutable.
            userList.clear();
            userList.addAll((List<UserBaseBean>) results.values);
            // Either way the whole list is redrawn, including when nothing matches.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
        }

    }

}
