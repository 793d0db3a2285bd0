/*
 * Builds a fixed two-entry settings grid once, when the view is created, and refreshes the shown
 * user name each time the page comes into sight. initViews runs from onCreateView before any
 * lazyLoad call, so nameView is set by the time lazyLoad reads it.
 */
package com.obvoto.careasy.organaffairs.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.organaffairs.activities.MyPersonalSettingMainActivity;
import com.obvoto.careasy.organaffairs.activities.MySystemSettingMainActivity;
import com.obvoto.careasy.organaffairs.adapters.MineSettingAdapterNew;
import com.obvoto.careasy.organaffairs.beans.MineSettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The organ-affairs main screen's "mine" tab: the logged-in user's name and a grid of the user's
 * settings (personal settings, system settings), each opening its settings screen.
 */
public class MineFragmentNew extends DecorateFragment {

    private TextView nameView;

    @Override
    protected int getLayoutId() {
        return R.layout.organaffairs_fragment_mine_new;
    }

    @Override
    protected int getStateBarViewId() {
        return R.id.state_bar_view;
    }

    @Override
    protected void initViews() {
        nameView = rootView.findViewById(R.id.tv_mine_name);
        // The list is built in code and never changes; each entry carries the listener that opens
        // its own settings screen.
        List<MineSettingBean> settings = new ArrayList<>();
        settings.add(new MineSettingBean(getString(R.string.organaffairs_personal_setting),
                R.drawable.organaffairs_mine_personal_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MyPersonalSettingMainActivity.class));
            }
        }));
        settings.add(new MineSettingBean(getString(R.string.organaffairs_system_setting),
                R.drawable.organaffairs_mine_system_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MySystemSettingMainActivity.class));
            }
        }));
        RecyclerView settingList = rootView.findViewById(R.id.rv_mine_setting);
        // Four columns, so the two entries fill half of one row.
        settingList.setLayoutManager(new GridLayoutManager(context, 4));
        // The version name is read once here, when the view is built.
        settingList.setAdapter(new MineSettingAdapterNew(settings, context, PackageUtils.getVersionName(context)));
    }

    @Override
    public void lazyLoad() {
        // Read again on each visit, so a name changed elsewhere shows when the user comes back; a
        // missing realname shows as an empty string.
        nameView.setText(CommonUtils.getSharedPreferences(context, "user_info_car").getString("realname", ""));
    }
}
