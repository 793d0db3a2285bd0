/*
 * Holds the five views of one stop row, looked up once by id when the holder is created so that
 * later binds reuse them. The fields are package-private, and BusRouteSiteListAdapter in the same
 * package sets their text, visibility, tags and listeners directly.
 */
package com.obvoto.careasy.scheduledbusroute.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.scheduledbusroute.R;

public class BusRouteSiteViewHolder extends RecyclerView.ViewHolder {

    TextView sortLabel,deleteLabel,addLabel;
    ContainsEmojiEditText siteNameEdit;
    ImageView locationIcon;

    public BusRouteSiteViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView){
        sortLabel = (TextView) itemView.findViewById(R.id.site_sort_tv);
        deleteLabel = (TextView) itemView.findViewById(R.id.delete_tv);
        addLabel = (TextView) itemView.findViewById(R.id.add_tv);
        siteNameEdit = (ContainsEmojiEditText) itemView.findViewById(R.id.site_name_edt);
        locationIcon = (ImageView) itemView.findViewById(R.id.location_tv);
    }
}
