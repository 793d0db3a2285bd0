/*
 * Shows the name of each airport or station in a list. Tapping a row returns that item and the
 * city to the host activity as result code 2, then closes the activity. Rows reuse their views
 * through a ViewHolder kept in the view tag. getCount and getView read the given list directly.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;

import java.util.List;

public class AirportOrStationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<AirportOrStationBean> items;
    private String city;

    /**
     * The list is stored without copying, so changes the caller makes to it appear after the next
     * refresh.
     */
    public AirportOrStationAdapter(Context context, List<AirportOrStationBean> items, String city) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        this.city = city;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    public AirportOrStationBean itemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder vh;

        // A new row is inflated and its holder stored in the tag only when there is no view to
        // reuse. Otherwise the stored holder is read back.
        if (convertView == null) {
            vh = new ViewHolder();
            view = inflater.inflate(R.layout.car_easy_personal_travel_airport_or_station_adapter, parent, false);

            vh.nameTv = (TextView) view.findViewById(R.id.name_tv);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) convertView.getTag();
        }

        AirportOrStationBean bean = items.get(position);
        String name = bean.getLocationName();
        // An empty name or the text "null" is shown as "--".
        if (TextUtils.isEmpty(name) || "null".equals(name)) {
            vh.nameTv.setText("--");
        } else {
            vh.nameTv.setText(name);
        }

        // A new listener is set on each bind, so a reused view always acts on its current position
        // and not on an earlier one.
        vh.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hand the chosen airport or station and city back to the calling activity
                if (context instanceof BaseActivity) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The cast requires AirportOrStationBean to be Parcelable. Otherwise it throws
                    // ClassCastException.
                    bundle.putParcelable("A_OR_S", (Parcelable) items.get(position));
                    bundle.putString("CITY",city);
                    intent.putExtras(bundle);
                    ((BaseActivity) context).setResult(2, intent);
                    ((BaseActivity) context).onBackPressed();

                }
            }
        });

        return view;
    }


    /**
     * Holds the row's name view so getView skips findViewById when a view is reused.
     */
    private static final class ViewHolder {
        private TextView nameTv;
    }

}
