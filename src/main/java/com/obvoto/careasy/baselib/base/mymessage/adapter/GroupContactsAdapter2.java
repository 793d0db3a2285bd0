/*
 * Lists group members in a sticky-header list, grouping rows by each member's pinyin key, and
 * narrows the list by name through a Filter. getView chooses each row's badge and checkbox from
 * the member's role and the two flags set at construction. The checkbox image follows the member's
 * chosen state. getHeaderId maps each pinyin key to a group index, and getHeaderView shows that
 * key in upper case. getFilter snapshots the list on its first call. Each filter run searches that
 * snapshot, writes the matches back into the shared list, and posts an event on the default
 * EventBus.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.bean.DeleteUserFilterFinishEvent;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageGroupContactsBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取群成员列表
 */
public class GroupContactsAdapter2 extends BaseAdapter implements StickyHeaderAdapter {

    /**
     * This is the caller's own list. Filtering clears and refills it in place, so the caller sees
     * the filtered contents too.
     */
    private List<MessageGroupContactsBean> contacts;
    private Context context;
    /**
     * Controls whether checkboxes appear at all. Admin rows also need checkEnabled to be true.
     */
    private boolean selectable;
    private boolean checkEnabled;
    private ContactFilter filter;
    /**
     * Filled once by the filter's constructor. It is the source for every search and for restoring
     * the full list on an empty query.
     */
    private List<MessageGroupContactsBean> allContacts;

    public GroupContactsAdapter2(Context context, List<MessageGroupContactsBean> contacts, boolean selectable, boolean checkEnabled) {
        this.context = context;
        this.contacts = contacts;
        this.selectable = selectable;
        this.checkEnabled = checkEnabled;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_my_friends_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.firstLetter = (TextView) convertView.findViewById(R.id.tv_name_first);
            holder.major = (TextView) convertView.findViewById(R.id.tv_major);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        MessageGroupContactsBean contactsBean = contacts.get(position);
        String role = contactsBean.getRole();
        // Owner rows never show a checkbox, whatever the flags, and carry the owner badge in
        // colour c4.
        if (!JsonUtils.isEmpty(role) && TextUtils.equals(role, "owner")) {
            holder.checkIcon.setVisibility(View.GONE);
            holder.major.setVisibility(View.VISIBLE);
            holder.major.setText(context.getString(R.string.message_owner));
            GradientDrawable drawable = DrawableUtil.
                    createStrokedBackground(0, this.context.getResources().getColor(R.color.c4), DensityUtils.dipToPx(this.context, 4.0F), 0, this.context.getResources().getColor(R.color.c4));
            holder.major.setBackgroundDrawable(drawable);

        } else if (!JsonUtils.isEmpty(role) && TextUtils.equals(role, "admin")) {
            if (selectable) {
                if (checkEnabled) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            holder.major.setVisibility(View.VISIBLE);
            holder.major.setText(context.getString(R.string.message_major));
            GradientDrawable drawable = DrawableUtil.
                    createStrokedBackground(0, this.context.getResources().getColor(R.color.c5), DensityUtils.dipToPx(this.context, 4.0F), 0, this.context.getResources().getColor(R.color.c5));
            holder.major.setBackgroundDrawable(drawable);
        } else if (!JsonUtils.isEmpty(role) && TextUtils.equals(role, "user")) {
            holder.major.setVisibility(View.GONE);
            if (selectable) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        } else {
            holder.major.setVisibility(View.GONE);
            if (selectable) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        }
        holder.name.setText(StringDisplayUtil.nullToEmpty(contactsBean.getRealName()));
        if (!JsonUtils.isEmpty(contactsBean.getRealName())) {
            holder.firstLetter.setText(contactsBean.getRealName().substring(0, 1));
        } else {
            holder.firstLetter.setText("");
        }
        // The image is set for every row, including rows whose checkbox is hidden, so a recycled
        // view always reflects this member's chosen state.
        if (contacts.get(position).isChoosed()) {
            holder.checkIcon.setImageResource(R.drawable.choose_checkbox_selected);
        } else {
            holder.checkIcon.setImageResource(R.drawable.choose_checkbox);
        }
        return convertView;
    }

    private class GroupViewHolder {
        TextView name;
        TextView firstLetter;
        TextView major;
        ImageView checkIcon;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_city_item_adapter, parent, false);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // The header shows the pinyin key in upper case, so "z" becomes "Z". An empty or null key
        // is shown unchanged.
        String cityName = contacts.get(position).getNamePinYin();
        if(!JsonUtils.isEmpty(cityName)){
            cityName = cityName.toUpperCase();
        }
        holder.city.setText(cityName);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rebuilt on every call, so each header lookup costs time linear in the list size. The map
        // keeps one entry for each distinct pinyin key.
        Map<String,String> cityMap =  new HashMap<>();
        for(int i = 0;i<contacts.size();i++){
            cityMap.put(contacts.get(i).getNamePinYin(),contacts.get(i).getNamePinYin());
        }
        List<String> citys = new ArrayList<>();
        for(String key : cityMap.keySet()){
            citys.add(cityMap.get(key));
        }
        // The id is the key's index in the map's iteration order, so rows with equal keys share an
        // id. For example, keys "a", "b", "a" give rows 0 and 2 the same id. A row with an empty
        // or null key returns 0.
        for(int j = 0;j<citys.size(); j++){
            if(!JsonUtils.isEmpty(contacts.get(position).getNamePinYin()) && contacts.get(position).getNamePinYin().equals(citys.get(j))){
                return j;
            }
        }
        return 0;
    }

    /**
     * 分组标题的ViewHolder
     */
    static final class CityViewHolder {
        TextView city;
    }

    /**
     * Created lazily, so the snapshot holds the list contents at the first call. Members added to
     * the list after that are not searched.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new ContactFilter(contacts);
        }
        return filter;
    }

    private class ContactFilter extends Filter {

        public ContactFilter(List<MessageGroupContactsBean> list) {
            allContacts = new ArrayList<>();
            allContacts.addAll(list);
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new Filter.FilterResults();
            // An empty or null query publishes the whole snapshot.
            if (prefix == null || prefix.length() == 0) {
                results.values = allContacts;
                results.count = allContacts.size();
            } else {
                String filterString = prefix.toString();
                // Each search builds its own list, so a list being published is never changed
                // by a later run.
                ArrayList<MessageGroupContactsBean> addressBeans = new ArrayList<MessageGroupContactsBean>();
                for (int i = 0; i < allContacts.size(); i++) {
                    MessageGroupContactsBean bean = allContacts.get(i);
                    String name = bean.getRealName();
                    // Matching is a case-sensitive substring test on the real name; for example,
                    // "an" matches "Zhang San". Members with an empty name never match.
                    boolean match = (!TextUtils.isEmpty(name) && name.contains(filterString));
                    if (match) {
                        addressBeans.add(bean);
                    }
                }
                results.values = addressBeans;
                results.count = addressBeans.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // contacts and allContacts are separate lists, so clearing contacts here does not
            // empty the snapshot that addAll may copy from.
            contacts.clear();
            contacts.addAll((List<MessageGroupContactsBean>) results.values);
            // A non-empty result calls notifyDataSetInvalidated, and an empty result calls
            // notifyDataSetChanged.
            if (results.count > 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
            // Posted after every run, whether or not anything matched, so listeners learn the list
            // has been updated.
            EventBus.getDefault().post(new DeleteUserFilterFinishEvent());
        }
    }
}
