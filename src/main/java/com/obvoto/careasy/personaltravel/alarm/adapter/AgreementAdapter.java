/*
 * Feeds an AdapterView one row per agreement, reusing recycled rows and setting only the name text
 * on each.
 */
package com.obvoto.careasy.personaltravel.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineAgreementBean;
import com.obvoto.careasy.personaltravel.R;

import java.util.List;

/**
 * The user agreements, one row each by name.
 */
public class AgreementAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<OnlineAgreementBean> agreements;

    public AgreementAdapter(Context context, List<OnlineAgreementBean> agreements) {
        this.inflater = LayoutInflater.from(context);
        this.agreements = agreements;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so getItem and getView are not asked for any position.
        return agreements == null ? 0 : agreements.size();
    }

    @Override
    public Object getItem(int position) {
        return agreements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so an id names a place in the list, not a
        // particular agreement.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; a reused row keeps its view and only
            // its name text is replaced.
            convertView = inflater.inflate(R.layout.personal_travel_agreement_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_agreement_name))
                .setText(StringDisplayUtil.nullToEmpty(agreements.get(position).getName()));
        return convertView;
    }
}
