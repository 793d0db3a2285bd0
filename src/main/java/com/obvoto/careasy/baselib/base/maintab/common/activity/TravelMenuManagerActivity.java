/*
 * Hosts a TravelMenuManagerFragment in R.id.menu_container under a title bar whose right-hand text
 * view acts as a finish button. Tapping it saves and returns RESULT_OK only when the fragment
 * reports changes. With no changes the tap does nothing and the activity stays open.
 */
package com.obvoto.careasy.baselib.base.maintab.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.maintab.common.fragment.TravelMenuManagerFragment;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

public class TravelMenuManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One helper per activity, kept as a field; initTitleBar uses it to reach the right-hand title
     * view.
     */
    private ActionBarTitleHelper titleBar = new ActionBarTitleHelper();

    private TravelMenuManagerFragment menuFragment;

    /**
     * Launches with no extras and no request code, so a caller using this helper does not receive
     * the result set on finish.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TravelMenuManagerActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_easy_travel_menu_manager_activity);

        initTitleBar();

        menuFragment = (TravelMenuManagerFragment) getSupportFragmentManager().findFragmentById(R.id.menu_container);
        if (menuFragment == null) {
            menuFragment = TravelMenuManagerFragment.newInstance();
            // The fragment is added only when none was restored, so a recreated activity keeps
            // the restored instance.
            getSupportFragmentManager().beginTransaction().add(R.id.menu_container, menuFragment).commit();
        }

    }

    private void initTitleBar() {
        titleBar.bindTitleBar(this, getString(R.string.menu_all));
        TextView rightTitle = titleBar.getRightTitleView();
        rightTitle.setText(R.string.finish);
        rightTitle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.acitionbar_right_title) {
            // With no edits the finish button does nothing; saveChanges runs before setResult and
            // finish, so RESULT_OK is only returned after the save call.
            if (menuFragment != null && menuFragment.isChanged()) {
                menuFragment.saveChanges();
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
