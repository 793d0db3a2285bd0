/*
 * Hosts the service company fragment under a titled bar. start launches the screen with no extras.
 * onCreate sets the layout and title, then adds the fragment into the content frame only on a
 * fresh creation.
 */
package com.obvoto.careasy.personaltravel.personapply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.personapply.fragment.SelfDriverServiceCompanyFragment;

/**
 * 功能描述：多公司选择
 */

public class SelfDriverSelectCompanyActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SelfDriverSelectCompanyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_travel_select_company_activity);
        initTitleBar();
        if (savedInstanceState == null) {
            addServiceFragment();
        }
    }


    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this,getString(R.string.personal_travel_self_selectcompany));
    }

    /**
     * The fragment is added with an empty tag. It is only called when there is no saved state,
     * so recreating the activity keeps the restored copy.
     */
    private void addServiceFragment() {
        SelfDriverServiceCompanyFragment oftenUseFragment = new SelfDriverServiceCompanyFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The container id must exist in the layout set in onCreate, or the fragment cannot be
        // attached.
        transaction.add(R.id.mContentMainFL, oftenUseFragment, "");
        // commit schedules the transaction rather than running it at once, so the fragment
        // attaches after onCreate returns.
        transaction.commit();
    }


}
