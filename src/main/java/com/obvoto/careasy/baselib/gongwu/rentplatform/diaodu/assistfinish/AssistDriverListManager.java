/*
 * Builds a non-scrolling list of assist-driver rows inside a caller's container and updates one
 * car's status in such a list. showList and showListWithFlag each clear the container, create a
 * fresh NoScrollListView and AssistDriverAdapter, and keep both in fields. The two differ only in
 * the extra isPhone flag passed to the adapter. updateOrderStatus works only on the list and
 * adapter it is given, so any instance, including a new one from create, can call it.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.AssistDriverFinishBean;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.List;
import java.util.Map;

public class AssistDriverListManager {

    private NoScrollListView listView;
    private AssistDriverAdapter adapter;

    private AssistDriverListManager() {}

    public static AssistDriverListManager create() {
        return new AssistDriverListManager();
    }

    /**
     * Clears the container first, so calling it again rebuilds the list instead of stacking a
     * second one under the first.
     */
    public void showList(Context context, LinearLayout container, List<AssistDriverFinishBean> list, Map<String, Object> orderInfo, String dispatcherType) {
        container.removeAllViews();
        listView = new NoScrollListView(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(layoutParams);
        // setDividerHeight takes pixels, so this 26 is a raw pixel gap rather than a
        // density-scaled one.
        listView.setDividerHeight(26);
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.bg_ling)));
        container.addView(listView);
        adapter = new AssistDriverAdapter(context, list, orderInfo, dispatcherType);
        listView.setAdapter(adapter);
    }

    /**
     * Same build as showList, with isPhone passed to the adapter's other constructor.
     */
    public void showListWithFlag(Context context, LinearLayout container, List<AssistDriverFinishBean> list, Map<String, Object> orderInfo, boolean isPhone, String dispatcherType) {
        container.removeAllViews();
        listView = new NoScrollListView(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(layoutParams);
        listView.setDividerHeight(26);
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.bg_ling)));
        container.addView(listView);
        adapter = new AssistDriverAdapter(context, list, orderInfo, isPhone, dispatcherType);
        listView.setAdapter(adapter);
    }

    /**
     * Advances the status of the first entry whose car id matches orderCarId, then refreshes the
     * given adapter even when the list is null or nothing matched. orderCarId must be non-null
     * because equals is called on it; null entries are skipped.
     */
    public void updateOrderStatus(List<AssistDriverFinishBean> list, String orderCarId, AssistDriverAdapter adapter, boolean isComplete) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                AssistDriverFinishBean assistDriverBean = list.get(i);
                if (assistDriverBean != null) {
                    OrderCarBean orderCarBean = assistDriverBean.getOrderCarBean();
                    if (orderCarId.equals(orderCarBean.getOrderCarId())) {
                        String carStatus = orderCarBean.getOrderCarStatus();
                        //单车状态变更1.未开始：变已开始or变已完成  2.已开始：变已完成
                        if ("WAITSTART".equals(carStatus)) {
                            // From WAITSTART, isComplete picks END over START, so a car can finish
                            // without a start step; e.g. WAITSTART with isComplete false gives
                            // START.
                            if (isComplete) {
                                orderCarBean.setOrderCarStatus("END");//完成
                            }else{
                                orderCarBean.setOrderCarStatus("START");//开始
                            }
                        } else {
                            // Any other status, START or one already END, becomes END whatever
                            // isComplete is.
                            orderCarBean.setOrderCarStatus("END");//完成
                        }
                        assistDriverBean.setOrderCarBean(orderCarBean);
                        // Only the first match changes; later entries with the same car id keep
                        // their status.
                        break;
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
