/*
 * Hosts AppointmentOrderModifyFragment in R.id.content_container, under a title bar showing the
 * modify-order string. The static start() packs the order bean, role type, organ id and user id
 * into a Bundle and launches the activity. onCreate() then passes the whole extras Bundle to the
 * fragment factory unchanged. Because of that, the key strings written in start() are the only
 * names the fragment can use to find these values.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice.AppointmentOrderModifyFragment;

public class AppointmentOrderModifyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_appointment_order_modify_activity);
        initTitleBar();
        // getExtras() returns null when the activity is launched with no extras, for example
        // without going through start(); that null is passed to newInstance as is.
        Bundle bundle = getIntent().getExtras();
        AppointmentOrderModifyFragment fragment = AppointmentOrderModifyFragment.newInstance(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_container, fragment)
                .commit();
    }

    private void initTitleBar() {
        ActionBarTitleHelper bindTitleHepler = new ActionBarTitleHelper();
        bindTitleHepler.bindTitleBar(this, getString(R.string.modify_order_info));
    }

    /**
     * 跳转到调度管理-服务中心的预约单编辑页面的util方法
     */
    public static void start(Context context, RentPaicheListBean rentPaicheListBean, String roleType, String organId, String userId) {
        Intent intent = new Intent(context, AppointmentOrderModifyActivity.class);
        //传递数据
        Bundle bundle = new Bundle();
        // The four key strings below travel to the fragment unchanged, so renaming one here
        // changes what the fragment has to look up.
        bundle.putParcelable("rentPaicheListBean", rentPaicheListBean);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", organId);
        bundle.putString("userId", userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
