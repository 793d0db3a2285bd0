/*
 * Caches the icon, name and show/hide status views of a menu-setting row, so that both setting
 * adapters can bind them directly without repeated lookups.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;

public class SettingMenuViewHolder extends BaseViewHolder {

    public View rootView;

    public ImageView icon;

    public TextView name;

    public TextView showStatus;

    public SettingMenuViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        icon = itemView.findViewById(R.id.menu_image);
        name = itemView.findViewById(R.id.menu_name_tv);
        // This text view is the clickable toggle that the adapters wire to the item-child
        // listener.
        showStatus = itemView.findViewById(R.id.menu_show_status_tv);
    }

}
