/*
 * Renders a list of settings beans into RecyclerView items, each with the bean's name, icon and
 * click listener. The version text appears only on the item whose name equals the
 * organaffairs_update_version string. That match is made by text at bind time, so the bean's name
 * must be exactly that resource string for the version to show.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.MineSettingBean;

import java.util.List;

/**
 * MineSettingAdapter's rows for a RecyclerView (a grid of icon and name); a tap runs the row's own
 * click action, and the update-version row also shows the version.
 */
public class MineSettingAdapterNew extends RecyclerView.Adapter<MineSettingAdapterNew.MineSettingHolder> {

    private final List<MineSettingBean> settings;
    private final Context context;
    /**
     * Shown as given; only the update-version row displays it.
     */
    private final String version;

    public MineSettingAdapterNew(List<MineSettingBean> settings, Context context, String version) {
        this.settings = settings;
        this.context = context;
        this.version = version;
    }

    static class MineSettingHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final ImageView iconView;
        final TextView versionText;

        MineSettingHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_setting);
            iconView = view.findViewById(R.id.iv_setting);
            versionText = view.findViewById(R.id.organaffairs_version_update_tv);
        }
    }

    @Override
    public MineSettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MineSettingHolder(LayoutInflater.from(context).inflate(R.layout.organaffairs_mine_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MineSettingHolder holder, int position) {
        MineSettingBean settingBean = settings.get(position);
        holder.titleText.setText(settingBean.getSettingName());
        holder.iconView.setImageResource(settingBean.getSettingIcon());
        // Set on every bind because holders are recycled. A null listener from a bean replaces
        // whatever listener an earlier row left on the view.
        holder.itemView.setOnClickListener(settingBean.getOnClickListener());
        // Compared against the string resolved from the current context, so a name built from the
        // same resource matches in any language, but hard-coded text would not.
        if (context.getString(R.string.organaffairs_update_version).equals(settingBean.getSettingName())) {
            holder.versionText.setVisibility(View.VISIBLE);
            holder.versionText.setText(version);
        } else {
            // Needed because a recycled holder may still be VISIBLE from having shown the
            // update-version row.
            holder.versionText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no items rather than an exception.
        return settings == null ? 0 : settings.size();
    }
}
