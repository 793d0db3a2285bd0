package com.obvoto.careasy.scheduledbus.realtime.activity;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.realtime.fragment.RealTimeLineHomepageFragment;

/**
 * Hosts the real-time line list by adding a RealTimeLineHomepageFragment into homepage_container
 * once the title bar is bound.
 */
public class RealTimeLineHomepageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_time_line_homepage_activity);

        //初始化标题
        initTitle();

        // Uses add rather than replace and adds the fragment only on first creation; after
        // recreation the restored fragment stays in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.homepage_container,
                    RealTimeLineHomepageFragment.newInstance()).commit();
        }
    }

    private void initTitle()
    {
        ActionBarTitleHelper titleBar = new ActionBarTitleHelper();
        titleBar.bindTitleBar(this, getString(R.string.menu_real_time_line));
    }
}
