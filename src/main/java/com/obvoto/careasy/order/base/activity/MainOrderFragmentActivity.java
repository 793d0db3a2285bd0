/*
 * Hosts the order screen for the other fragments. The static starters put an is_gov value, and
 * optionally a list position, into the launch Intent. onCreate copies these into the arguments of
 * a single MainOrderFragment and places it in the root container. The fragment is added only on a
 * fresh launch, because after recreation the fragment manager restores it on its own.
 */
package com.obvoto.careasy.order.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.order.base.fragment.MainOrderFragment;

public class MainOrderFragmentActivity extends BaseActivity {

    public static void startGov(Context ctx, int is_gov){
        Intent intent = new Intent(ctx, MainOrderFragmentActivity.class);
        intent.putExtra("is_gov",is_gov);
        ctx.startActivity(intent);
    }

    public static void startWithPosition(Context ctx, int is_gov, int position){
        Intent intent = new Intent(ctx, MainOrderFragmentActivity.class);
        intent.putExtra("is_gov",is_gov);
        intent.putExtra("position",position);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate and setContentView install
        // the window decor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_main_order_fragment_activity);
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MainOrderFragment fragment = new MainOrderFragment();
        // A missing is_gov becomes -1, which MainOrderFragment replaces with
        // SwitchOrganUtil.switchType; a missing position becomes 0.
        int is_gov = getIntent().getIntExtra("is_gov",-1);
        Bundle bundle = new Bundle();
        bundle.putInt("is_gov",is_gov);
        // A non-empty form_message routes MainOrderFragment to the government or rental list
        // instead of the multi-order overview.
        bundle.putString("form_message","true");
        bundle.putInt("position",getIntent().getIntExtra("position",0));
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.root_fl,fragment);
        fragmentTransaction.commit();

    }

}
