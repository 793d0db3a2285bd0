/*
 * Lists the relation choices one row each and draws the radio icon from each bean's
 * isChildSelected, so the check mark follows whatever selection the beans hold at the next redraw.
 */
package com.obvoto.careasy.personaltravel.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineContactsSelectedBean;
import com.obvoto.careasy.personaltravel.R;

import java.util.List;

/**
 * The relations a new emergency contact can have, with a check mark on the selected one (the
 * selection lives in the beans; the dialog sets it).
 */
public class ContactsRelationAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<OnlineContactsSelectedBean> relations;

    /**
     * The list is stored as passed and read live, so changing a bean's selection and refreshing
     * the view moves the check mark.
     */
    public ContactsRelationAdapter(Context context, List<OnlineContactsSelectedBean> relations, String initialRelation) {
        this.inflater = LayoutInflater.from(context);
        this.relations = relations;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return relations == null ? 0 : relations.size();
    }

    @Override
    public Object getItem(int position) {
        return relations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.personal_travel_relation_item, parent, false);
        }
        // The text and both icon states are set explicitly on each bind, so a recycled row never
        // keeps the check mark of the relation it showed before.
        OnlineContactsSelectedBean relation = relations.get(position);
        ((TextView) convertView.findViewById(R.id.tv_relation))
                .setText(StringDisplayUtil.nullToEmpty(relation.getModuleRelation()));
        ((ImageView) convertView.findViewById(R.id.iv_relation_selected)).setImageResource(relation.isChildSelected()
                ? R.drawable.car_easy_list_icon_radio_selected : R.drawable.car_easy_list_icon_radio_normal);
        return convertView;
    }
}
