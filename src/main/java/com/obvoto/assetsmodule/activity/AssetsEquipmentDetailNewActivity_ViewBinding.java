/*
 * Does the view lookups and click wiring for AssetsEquipmentDetailNewActivity's annotated fields
 * and onViewClicked method, and undoes them in unbind. The constructor finds each required view in
 * source and stores the two bound views on the target. It routes clicks on the see-more label and
 * the accessory see-more view to onViewClicked through debouncing listeners.
 */
package com.obvoto.assetsmodule.activity;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class AssetsEquipmentDetailNewActivity_ViewBinding implements Unbinder {
    private AssetsEquipmentDetailNewActivity target;

    /**
     * Held only so unbind can remove the click listeners from these views.
     */
    private View seeMoreOrPackUpView;
    private View accessorySeeMoreView;

    public AssetsEquipmentDetailNewActivity_ViewBinding(final AssetsEquipmentDetailNewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is missing from source, so a
        // layout without this view fails at bind time.
        view = Utils.findRequiredView(source, R.id.basic_info_see_more_or_pack_up, "field 'mAssetsBasicInfoSeeMoreOrPackUpTv' and method 'onViewClicked'");
        target.mAssetsBasicInfoSeeMoreOrPackUpTv = Utils.castView(view, R.id.basic_info_see_more_or_pack_up, "field 'mAssetsBasicInfoSeeMoreOrPackUpTv'", TextView.class);
        seeMoreOrPackUpView = view;
        // DebouncingOnClickListener drops clicks that follow too quickly after the previous one,
        // so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mAcessoryCardView = Utils.findRequiredViewAsType(source, R.id.accessory_card, "field 'mAcessoryCardView'", CardView.class);
        view = Utils.findRequiredView(source, R.id.accessory_card_see_more, "method 'onViewClicked'");
        accessorySeeMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AssetsEquipmentDetailNewActivity target = this.target;
        // A second unbind fails at once, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and listeners removes the references from the views back to the
        // activity.
        target.mAssetsBasicInfoSeeMoreOrPackUpTv = null;
        target.mAcessoryCardView = null;

        seeMoreOrPackUpView.setOnClickListener(null);
        seeMoreOrPackUpView = null;
        accessorySeeMoreView.setOnClickListener(null);
        accessorySeeMoreView = null;
    }
}
