package com.obvoto.careasy.earlywarning.servicecenterplatform;

import android.content.Context;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;

/**
 * Opens the dispatch page for an order of the overdue-task warning lists: an official-car order on
 * the order dispatch page, a rental order on its dispatch details with the dispatch buttons.
 */
public class DispatchLauncher {

    public static void dispatchOrder(Context context, OrderListBean order) {
        ActivityNavigator.getInstance().openDiaoDuCar(context, context.getString(R.string.dingdanDiaodu));
    }

    public static void dispatchRentOrder(Context context, RentPaicheListBean order) {
        ActivityNavigator.getInstance().openRentDiaoduSendingDetailsSimple(context, order, true);
    }
}
