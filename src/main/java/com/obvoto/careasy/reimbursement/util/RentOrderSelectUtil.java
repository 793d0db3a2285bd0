/*
 * Does the same selection bookkeeping as the note helper, but for rental order beans, and sums
 * each order's total fee instead. toggleSelectAll sets every order to the flipped select-all flag
 * and swaps the checkbox image. toggleItemSelect flips one order and reports whether the whole
 * list is now selected. summarizeSelected counts the selected orders and adds up their fees as
 * decimal strings. All state lives in the beans' select flags, and the caller holds the select-all
 * flag between calls.
 */
package com.obvoto.careasy.reimbursement.util;

import android.widget.ImageView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.reimbursement.bean.RentAssociatedOrderBean;

import java.util.List;

public class RentOrderSelectUtil {

    /**
     * 全选按钮
     * @param rentOrders 租车订单列表
     * @param allChecked 是否选中
     * @param viewCheckbox 选择框
     */
    public  static boolean toggleSelectAll(List<RentAssociatedOrderBean> rentOrders, boolean allChecked, ImageView viewCheckbox) {
        // The caller's flag is a copy, so the returned value must replace it. For example, true in
        // gives false out, every order is cleared and the normal image is shown.
        allChecked = !allChecked;
        setCheckboxImage(allChecked, viewCheckbox);
        for (int i = 0; i < rentOrders.size(); i++) {
            rentOrders.get(i).setSelect(allChecked);
        }
        return allChecked;
    }

    /**
     * 判断是否全选租车订单
     * @param rentOrders 租车订单列表
     * @return true 全选  false 非全选
     */
    public static boolean isAllSelected(List<RentAssociatedOrderBean> rentOrders){
        // Breaks at the first unselected order. An empty order list has no such order and is
        // reported as all selected.
        boolean isNoSelected = false;
        for (int i = 0; i < rentOrders.size(); i++) {
            if (rentOrders.get(i).isSelect() == false) {
                isNoSelected = true;
                break;
            }
        }
        return !isNoSelected;
    }

    /**
     * 根据选择状态设置选择框图片
     * @param select 选择状态
     * @param viewCheckbox 选择框控件
     */
    public static boolean setCheckboxImage(boolean select, ImageView viewCheckbox) {
        // The checkbox shows the selected drawable for true and the normal one for false; the
        // state passed in comes back as is.
        if (select) {
            viewCheckbox.setImageResource(R.drawable.car_easy_list_control_checkbox_selected);
        } else {
            viewCheckbox.setImageResource(R.drawable.car_easy_list_control_checkbox_normal);
        }
        return select;
    }

    /**
     * 统计已选中的订单数量和金额
     * @param mOrderList 租车订单列表
     * @return 0为数量 1为金额
     */
    public static String[] summarizeSelected(List<RentAssociatedOrderBean> mOrderList) {
        // Slot 0 holds the count and slot 1 the money; with no order selected both remain "0".
        String[] fee = new String[2]; //0为数量 1为金额
        String num = "0";
        String money = "0";
        int selectNum = 0;
        for (int i = 0; i < mOrderList.size(); i++) {
            if (mOrderList.get(i).isSelect()) {
                // Uses getTotalFee, not a per-item fee. Text that JsonUtils treats as empty
                // becomes 0 before it is added with DecimalUtil. For example, three selected
                // orders give "3" and the sum of their three totals.
                String orderFee = "" + mOrderList.get(i).getTotalFee();
                if (JsonUtils.isEmpty(orderFee)) {
                    orderFee = "0";
                }
                selectNum += Integer.valueOf("1");
                money = DecimalUtil.add4(money, DecimalUtil.multiply4(orderFee, "1"));
                num = "" + selectNum;
            }
        }
        fee[0] = num;
        fee[1] = money;
        return fee;
    }

    /**
     * 切换单个item的选中状态
     * @param orderFeeItems 租车订单列表
     * @param position item位置
     * @return 是否全选
     */
    public static boolean toggleItemSelect(List<RentAssociatedOrderBean> orderFeeItems, int position) {
        // An out-of-range position makes List.get throw. The result tells the caller whether to
        // show the select-all checkbox as checked.
        boolean currentSelect = orderFeeItems.get(position).isSelect();
        currentSelect = !currentSelect;
        orderFeeItems.get(position).setSelect(currentSelect);
        return areAllSelected(orderFeeItems);
    }

    /**
     * 判断是否全选
     * @param mOrderFeeItems 租车订单列表
     * @return true 全选  false 非全选
     */
    private static boolean areAllSelected(List<RentAssociatedOrderBean> mOrderFeeItems) {
        // Returns false as soon as one order is unselected, otherwise true, including for an empty
        // list.
        for (int i = 0; i < mOrderFeeItems.size(); i++) {
            if (mOrderFeeItems.get(i).isSelect() == false) {
                return false;
            }
        }
        return true;
    }
}
