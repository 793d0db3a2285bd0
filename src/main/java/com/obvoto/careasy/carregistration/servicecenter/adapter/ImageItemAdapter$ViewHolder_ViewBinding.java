/*
 * Looks up the single image view of a thumbnail cell by id and stores it in the holder, and unbind
 * clears it.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.carregistration.R;

public class ImageItemAdapter$ViewHolder_ViewBinding implements Unbinder {

    private ImageItemAdapter.ViewHolder holder;

    /**
     * Throws, naming mImage, if the cell layout has no view with that id or it is not an
     * ImageView.
     */
    public ImageItemAdapter$ViewHolder_ViewBinding(ImageItemAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        ImageItemAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.holder = null;
        holder.mImage = null;
    }
}
