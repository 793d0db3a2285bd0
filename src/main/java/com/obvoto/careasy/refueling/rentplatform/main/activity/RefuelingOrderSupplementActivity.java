/*
 * Hosts the refueling supplement screen. onCreate sets the layout and title, then places a
 * RefuelingSupplementFragment built with an empty string into refueling_supplement_container.
 * start launches it as a plain activity with no extras and no result expected, and the main
 * refueling screen calls it from its title-bar menu.
 */
package com.obvoto.careasy.refueling.rentplatform.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.RefuelingSupplementFragment;

/**
 * 加油补录
 */
public class RefuelingOrderSupplementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_fuel_charging_suplement_activity);
        initTitleBar();
        // replace leaves this one fragment as the only content of the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.refueling_supplement_container, RefuelingSupplementFragment.newInstance("")).commit();
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.refueling_supplement));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RefuelingOrderSupplementActivity.class);
        context.startActivity(intent);
    }
}
