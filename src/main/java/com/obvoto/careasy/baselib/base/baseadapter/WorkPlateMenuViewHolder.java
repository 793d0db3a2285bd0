/*
 * Caches the views of a work-plate menu cell: the outer frame, the icon, the name and the count
 * badge text that WorkPlateMenuListAdapter shows or hides. The lookups happen once, in the
 * constructor.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;

public class WorkPlateMenuViewHolder extends BaseViewHolder {
    public View rootView;

    public FrameLayout itemLayout;
    public ImageView icon;
    public TextView name;
    public TextView number;

    public WorkPlateMenuViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        icon = itemView.findViewById(R.id.menu_image);
        name = itemView.findViewById(R.id.menu_tv);
        // number_tv is the badge view; adapters that never bind it leave it as the layout inflated
        // it.
        number = itemView.findViewById(R.id.number_tv);
        itemLayout = itemView.findViewById(R.id.item_layout);
    }
}
