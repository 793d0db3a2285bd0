/*
 * Binds a list of MessageGroupContactsBean rows to a sticky-header list. Each row shows the real
 * name, its first character and a check icon, and rows with the same pinyin value share a header
 * that shows that value in upper case. getHeaderId groups rows by their distinct pinyin strings,
 * and getHeaderView draws the header from the row at the given position. getFilter builds a
 * NameFilter once. That filter copies the contacts list when it is created, keeps the entries
 * whose real name contains the typed text, and writes them back into the same contacts list that
 * getCount, getItem and getView read.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageGroupContactsBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends BaseAdapter implements StickyHeaderAdapter {

    private Context context;
    private List<MessageGroupContactsBean> contacts;
    /**
     * When false, the check icon is hidden in every row; the chosen state of each bean still picks
     * the icon image.
     */
    private boolean showCheckbox;

    /**
     * Holds a copy of contacts taken when the NameFilter is built. Every filter pass searches this
     * copy, so results written into contacts by one search don't narrow the next search.
     */
    private List<MessageGroupContactsBean> filteredContacts;
    private NameFilter filter;

    /**
     * The list is kept by reference, not copied; NameFilter.publishResults clears and refills this
     * same list object, so the caller's list changes with it.
     */
    public ContactsAdapter(Context context, List<MessageGroupContactsBean> contacts, boolean showCheckbox) {
        this.context = context;
        this.contacts = contacts;
        this.showCheckbox = showCheckbox;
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

        // Rows are recycled through the view tag. A new row inflates the layout and stores its
        // holder, a reused row takes its holder back, and every field is set again below so
        // nothing from the earlier row stays on screen.
        ContactViewHolder holder = null;
        if (null == convertView) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_my_friends_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.firstLetterText = (TextView) convertView.findViewById(R.id.tv_name_first);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);

            convertView.setTag(holder);

        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        MessageGroupContactsBean bean = contacts.get(position);
        holder.nameText.setText(StringDisplayUtil.nullToEmpty(bean.getRealName()));
        // Only the first character of the real name goes in the badge, e.g. "Zhang" gives "Z". An
        // empty name clears the badge so a recycled row shows no old letter.
        if (!JsonUtils.isEmpty(bean.getRealName())) {
            holder.firstLetterText.setText(bean.getRealName().substring(0, 1));
        } else {
            holder.firstLetterText.setText("");
        }

        if (showCheckbox) {
            holder.checkIcon.setVisibility(View.VISIBLE);//勾选框

        } else {
            holder.checkIcon.setVisibility(View.GONE);//勾选框
        }

        if (contacts.get(position).isChoosed()) {

            holder.checkIcon.setImageResource(R.drawable.choose_checkbox_selected);

        } else {

            holder.checkIcon.setImageResource(R.drawable.choose_checkbox);

        }

        return convertView;
    }

    /**
     * 与ListView的headView有关的方法
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CityItemHolder holder = null;
        if (convertView == null) {

            holder = new CityItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_city_item_adapter, parent, false);
            holder.cityText = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(holder);
        } else {
            holder = (CityItemHolder) convertView.getTag();
        }

        // The header text is the row's pinyin value upper-cased, e.g. "zh" becomes "ZH"; an empty
        // value is shown unchanged.
        String city = contacts.get(position).getNamePinYin();
        if(!JsonUtils.isEmpty(city)){
            city = city.toUpperCase();
        }
        holder.cityText.setText(city);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        int type = 0;
        Map<String, String> map = new HashMap<String, String>();
        for (int y = 0; y < contacts.size(); y++) {
            map.put(contacts.get(y).getNamePinYin(), contacts.get(y).getNamePinYin());
        }
        List<String> list = new ArrayList<String>();
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            list.add(map.get(it.next()));
        }
        for (int y = 0; y < list.size(); y++) {
            if (!JsonUtils.isEmpty(contacts.get(position).getNamePinYin())) {
                if (contacts.get(position).getNamePinYin().equals(list.get(y))) {
                    type = y;
                    break;
                }
            }
        }
        return type;
    }

    /**
     * The filter is created once and then reused, so its copy in filteredContacts is the contacts
     * list as it stood on the first call.
     */
    public Filter getFilter() {

        if (filter == null){

            filter = new NameFilter(contacts);
        }
        return filter;
    }

    private class NameFilter extends Filter {

        /**
         * Fills the outer adapter's filteredContacts field, not a field of the filter itself.
         */
        public NameFilter(List<MessageGroupContactsBean> contacts) {
            //把所有list中的值赋给filteredContacts
            filteredContacts = new ArrayList<MessageGroupContactsBean>();
            filteredContacts.addAll(contacts);
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new FilterResults();

            // A null or empty query returns the whole copy, which restores the full list after a
            // search.
            if ((prefix == null) || (prefix.length() == 0)) {

                results.values = filteredContacts;
                results.count =  filteredContacts.size();
            }
            else {

                String prefixString = prefix.toString();
                ArrayList<MessageGroupContactsBean> matches = new ArrayList<>();

                boolean valueText;
                for (int i = 0; i < filteredContacts.size(); i++) {
                    valueText = false;
                    MessageGroupContactsBean value = filteredContacts.get(i);

                    String userName = value.getRealName();

                    // Matching is a case-sensitive substring test anywhere in the real name, not
                    // only at its start. Rows with an empty name never match a non-empty query.
                    if (!TextUtils.isEmpty(userName) && userName.contains(prefixString))
                            valueText = true;

                    if (valueText)
                        matches.add(value);
                }

                results.values = matches;
                results.count = matches.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Results replace the contents of contacts in place. The results come from
            // filteredContacts or a new list, never from contacts itself, so clearing contacts
            // first loses nothing.
            contacts.clear();
            contacts.addAll((List<MessageGroupContactsBean>)results.values);

            // A non-empty result invalidates the data set; an empty one only reports a change.
            if (results.count > 0)
                notifyDataSetInvalidated();
            else
                notifyDataSetChanged();
        }
    }

    private class ContactViewHolder{
        TextView nameText;
        TextView firstLetterText;
        ImageView checkIcon;
    }

    final static class CityItemHolder{
        TextView cityText;
    }
}
