/*
 * Shows the history of one cabinet, passed in the intent, as fragment tabs. readIntent must run
 * before setTitle, because the title embeds the cabinet id. findViews must run before setupTabs.
 * The inherited isCabinetEnabled check decides the title wording, whether a remote-history
 * fragment is added, and whether the tab strip is visible. The two input callbacks required by the
 * base class do nothing here.
 */
package com.obvoto.careasy.keycabinet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.bean.CabinetBean;
import com.obvoto.careasy.keycabinet.fragment.KeyHistoryFragment;
import com.obvoto.careasy.keycabinet.fragment.RemoteHistoryFragment;

import java.util.ArrayList;

public class KeyCabinetHistoryActivity extends BaseKeyCabinetActivity {
    /**
     * Stores the cabinet as a serializable extra under "bean", the same key readIntent reads.
     */
    public static void start(Context context, CabinetBean.CabinetContentBean bean) {
        Intent intent = new Intent(context, KeyCabinetHistoryActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }
    /**
     * Null when the extra is absent; the title then formats with an empty id.
     */
    public CabinetBean.CabinetContentBean cabinet;
    private SlidingTabLayout tabLayout;
    private ViewPagerCompat viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keycabinet_history_main);
        readIntent();
        setTitle();
        findViews();
        setupTabs();
    }

    /**
     * Must run before setTitle, since setTitle reads cabinet for the id it shows.
     */
    private void readIntent() {
        if (getIntent() != null) {
            cabinet = (CabinetBean.CabinetContentBean) getIntent().getSerializableExtra("bean");
        }
    }

    private void setTitle() {
        ActionBarTitleHelper barTitleHelper = new ActionBarTitleHelper();
        String title;
        // isCabinetEnabled decides both the title wording and whether the remote-history tab exists.
        if (isCabinetEnabled()) {
            title = getString(R.string.keycabinet_title_history_name, cabinet != null ? cabinet.getCabinetid() : "");
        } else {
            title = getString(R.string.keycabinet_title_his_key_name, cabinet != null ? cabinet.getCabinetid() : "");
        }
        barTitleHelper.bindTitleBar(this, title);
    }

    private void setupTabs() {
        // Two titles are always built. When the cabinet check fails, only the key-history fragment
        // is added and the strip is hidden at the end of this method, so only that page is
        // reachable.
        String[] tabs = new String[]{getString(R.string.keycabinet_keyhistory), getString(R.string.keycabinet_remotehistory)};
        fragments.add(new KeyHistoryFragment());
        if (isCabinetEnabled()) {
            fragments.add(new RemoteHistoryFragment());
        }

        // The strip is bound before its visibility is decided, so the pager is attached to the
        // tabs in both cases.
        tabLayout.setViewPager(viewPager, tabs, this, fragments);

        if (isCabinetEnabled()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

    }

    private void findViews() {
        tabLayout = findViewById(R.id.mTab);
        viewPager = findViewById(R.id.mPager);
    }




    /**
     * These input callbacks from the base class take no action on this screen.
     */
    @Override
    public void onMessageConfirmed() {

    }

    @Override
    public void onKeyInputEntered(String key) {


    }
}
