/*
 * Static helpers that keep the selection flags of a list of order beans in step with a select-all
 * checkbox image, and total the selected orders. No state is held here, so callers pass in the
 * current select-all flag and store the value returned. toggleItemSelection returns whether every
 * item is now selected, which the caller can feed to updateCheckbox. summarizeSelected reads the
 * same flags to produce a count and a fee sum as decimal strings.
 */
package com.obvoto.careasy.reimbursement.util;

import android.widget.ImageView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.reimbursement.bean.AssociatedOrderBean;

import java.util.List;

public class AssociatedOrderUtil {

    /**
     * 全选
     */
    public static boolean toggleAllSelection(List<AssociatedOrderBean.OrderCarDTOListBean> orderAssociatedItemList, boolean isAllSelector, ImageView selectAll) {
        // Flips the caller's flag first, so a false input selects every item and a true input
        // clears them all.
        isAllSelector = !isAllSelector;

        // Update UI and bean selection
        updateCheckbox(isAllSelector, selectAll);
        for (int i = 0; i < orderAssociatedItemList.size(); i++) {
            orderAssociatedItemList.get(i).setSelect(isAllSelector);
        }

        return isAllSelector;
    }


    public static boolean updateCheckbox(boolean flag, ImageView selectAll) {
        if (flag) {
            selectAll.setImageResource(R.drawable.car_easy_list_control_checkbox_selected);
        } else {
            selectAll.setImageResource(R.drawable.car_easy_list_control_checkbox_normal);
        }
        return flag;
    }


    /**
     * 总的选中单数
     */
    public static String[] summarizeSelected(List<AssociatedOrderBean.OrderCarDTOListBean> orderAssociatedItemList) {
        // Both totals start as text zero, so an empty list or one with nothing selected yields
        // {"0", "0"}.
        String totalDistanceString = "0";
        String totalPriceString = "0";
        int totalCount = 0;
        for (int i = 0; i < orderAssociatedItemList.size(); i++) {
            if (orderAssociatedItemList.get(i).isSelect()) {
                String fee = orderAssociatedItemList.get(i).getTotalFee() + "";
                // A null fee reference becomes the text null through concatenation; that and empty
                // text count as a zero fee, so the BigDecimal parse does not throw.
                if (JsonUtils.isEmpty(fee) || "null".equals(fee)) {
                    fee = "0";
                }
                totalCount += Integer.valueOf("1");
                // Fees are summed as BigDecimal strings, e.g. fees 12.5 and 3 give 15.5;
                // multiplying by one leaves each fee unchanged.
                totalPriceString = DecimalUtil.add4(totalPriceString, DecimalUtil.multiply4(fee, "1"));
                // The first array element holds the selected count despite its name, e.g. three
                // selected items give "3".
                totalDistanceString = totalCount + "";
            }
        }
        return new String[]{totalDistanceString, totalPriceString};
    }


    /**
     * 单个选择
     */
    public static boolean toggleItemSelection(List<AssociatedOrderBean.OrderCarDTOListBean> orderAssociatedItemList, int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        boolean isSelected = !orderAssociatedItemList.get(position).isSelect();
        orderAssociatedItemList.get(position).setSelect(isSelected);
        return checkAllSelected(orderAssociatedItemList);
    }

    /**
     * 检测是否全部选中
     */
    public static boolean isAllSelected(List<AssociatedOrderBean.OrderCarDTOListBean> orderAssociatedItemList) {
        // An empty list returns true.
        for (int i = 0; i < orderAssociatedItemList.size(); i++) {
            if (!orderAssociatedItemList.get(i).isSelect()) {
                return false;
            }
        }
        return true;
    }


    private static boolean checkAllSelected(List<AssociatedOrderBean.OrderCarDTOListBean> orderAssociatedItemList) {
        for (int i = 0; i < orderAssociatedItemList.size(); i++) {
            if (!orderAssociatedItemList.get(i).isSelect()) {
                return false;
            }
        }
        return true;
    }
}
