/*
 * Holds the views of a manage-menu row: the icon, the name text and the option image that the
 * adapters turn into an add or remove button. The views are looked up once here, so binding does
 * not search the view tree again.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;

public class MenuViewHolder extends BaseViewHolder {

    public View rootView;

    public ImageView icon;

    public TextView name;

    public ImageView option;

    public MenuViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        // Each id must exist in the row layout, or the matching field stays null.
        icon = itemView.findViewById(R.id.menu_image);
        name = itemView.findViewById(R.id.menu_tv);
        option = itemView.findViewById(R.id.option_image);
    }

}
