/*
 * Shows MineSettingBean entries as rows with a name and an icon; one row also shows the app
 * version. getView inflates or reuses a row through a MineSettingHolder kept in the view's tag,
 * then binds the bean at that position, including that bean's own click listener. The version
 * string passed to the constructor appears only on the row whose name equals the
 * organaffairs_update_version string resource.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.beans.MineSettingBean;

import java.util.List;

public class MineSettingAdapter extends BaseAdapter {

    private List< MineSettingBean > settings;
    private Context context;
    private String version;

    public MineSettingAdapter(List< MineSettingBean > settings, Context context, String version) {
        this.settings = settings;
        this.context = context;
        this.version = version;
    }

    @Override
    public int getCount() {
        // The list is read directly, so it must not be null.
        return settings.size();
    }

    @Override
    public Object getItem(int i) {
        return settings.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MineSettingHolder holder = null;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.organaffairs_mine_item_layout, viewGroup, false);
            holder = new  MineSettingHolder();
            holder.titleText = view.findViewById(R.id.tv_setting);
            holder.iconView = view.findViewById(R.id.iv_setting);
            holder.versionText = view.findViewById(R.id.organaffairs_version_update_tv);
            view.setTag(holder);
        }else {
            holder = (MineSettingHolder) view.getTag();
        }
        MineSettingBean settingBean = settings.get(i);
        holder.titleText.setText(settingBean.getSettingName());
        holder.iconView.setImageResource(settingBean.getSettingIcon());
        // Each bean supplies its own listener. Setting it on every bind makes a recycled row act
        // for its current entry, and a null listener clears the one left from the previous entry.
        view.setOnClickListener(settingBean.getOnClickListener());
        // The row is matched by comparing its name with the localised string resource, so changing
        // either the resource or the bean's name moves or removes the version label.
        if (null != settingBean.getSettingName() && context.getResources().getString(R.string.organaffairs_update_version).equals(settingBean.getSettingName())) {
            holder.versionText.setVisibility(View.VISIBLE);
            // The concatenation turns the version into its String form before it is set as the
            // text.
            holder.versionText.setText("" + version);
        } else {
            // Hidden on every other row because a recycled view may still show the version from an
            // earlier bind.
            holder.versionText.setVisibility(View.GONE);
        }
        return view;
    }

    class MineSettingHolder{
        TextView titleText;
        ImageView iconView;
        TextView versionText;
    }
}
