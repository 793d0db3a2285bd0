package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentStartDiaoduSingleActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.NewRentDiaoduBean;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCNewRentDiaoduBean;

/**
 * Service-centre single-order dispatch: the rent single-order dispatch screen, fed with the
 * service-centre order (both beans read the same order JSON).
 */
public class SCNewRentStartDiaoduSingleActivity extends NewRentStartDiaoduSingleActivity {

    public static void launch(Context context, SCNewRentDiaoduBean order, final SimpleCallback callback, boolean flag) {
        Gson gson = new Gson();
        NewRentDiaoduBean bean = gson.fromJson(gson.toJson(order), NewRentDiaoduBean.class);
        start(context, bean, callback == null ? null : callback::onDone, flag);
    }
}
