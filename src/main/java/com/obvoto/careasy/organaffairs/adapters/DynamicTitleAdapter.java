/*
 * Binds the title tabs of a news screen, where each tab shows its title and selected state plus an
 * indicator that is visible only when selected. Colours come from the stored settings keys
 * defaultColor1 and defaultColor3. If either key is empty, the layout's own colours are left
 * untouched.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.DynamicBean;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;

public class DynamicTitleAdapter extends BaseQuickAdapter<DynamicBean.DataBean,BaseViewHolder> {

    /**
     * Created lazily on the first bind from the item view's context and reused for every later
     * bind.
     */
    private OrganSettingsUtils settingsUtils;

    public DynamicTitleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicBean.DataBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, DynamicBean.DataBean item){
        TextView titleTextView = helper.getView(R.id.title);
        titleTextView.setText(item.getTitle());
        // The selected state is set on the view before applyColors, because that method reads it
        // back from the view.
        titleTextView.setSelected(item.isSelected());
        View indicator = helper.getView(R.id.indicator);
        ConstraintLayout bgLayout = helper.getView(R.id.bg_layout);
        int visibility = View.GONE;
        if (item.isSelected()) {
            visibility = View.VISIBLE;
        }
        indicator.setVisibility(visibility);
        if (settingsUtils == null) {
            settingsUtils = new OrganSettingsUtils(helper.itemView.getContext());
        }

        applyColors(helper.itemView.getContext(), titleTextView, indicator, bgLayout);

    }

    private void applyColors(Context context, TextView titleTextView, View indicator, ConstraintLayout bgLayout) {
        String color1 = settingsUtils.getString("defaultColor1");
        String color3 = settingsUtils.getString("defaultColor3");

        // Both colours must be present. Color.parseColor accepts forms such as "#RRGGBB" and
        // throws IllegalArgumentException for anything it cannot parse.
        if ((JsonUtils.isEmpty(color1)) || (JsonUtils.isEmpty(color3))) {
            return;
        }

        if (titleTextView.isSelected()) {
            titleTextView.setTextColor(Color.parseColor(color1));
        } else {
            titleTextView.setTextColor(context.getResources().getColor(R.color.organaffairs_title_no_selected));
        }
        // The indicator and background take the configured colours whether or not the tab is
        // selected.
        indicator.setBackgroundColor(Color.parseColor(color1));
        bgLayout.setBackgroundColor(Color.parseColor(color3));
    }
}
