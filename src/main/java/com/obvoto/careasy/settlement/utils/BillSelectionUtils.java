/*
 * Keeps a bill list's selected flags in step with a select-all checkbox and totals the selected
 * rows. Two selection flags live on each CoustomerBillBean: isSelect and isShow. toggleAll and
 * toggleItem change selection, isAllShownSelected and isAllSelected read it back, and sumSelected
 * counts and totals only the rows that are both selected and shown. setCheckboxImage is the one
 * place that maps the select-all flag to a drawable.
 */
package com.obvoto.careasy.settlement.utils;

import android.widget.ImageView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtil;
import com.obvoto.careasy.settlement.bean.CoustomerBillBean;

import java.util.List;

/**
 * 结算模块-工具类
 * 处理账单选中逻辑，包括全选、单选、反选及统计计算
 */
public class BillSelectionUtils {

    /**
     * 单击切换全选/取消全选
     *
     * @param billBeans   账单列表
     * @param isSelectAll 当前是否全选
     * @param allImage    全选按钮ImageView
     * @return 取反后的全选状态
     */
    public static boolean toggleAll(List<CoustomerBillBean> billBeans, boolean isSelectAll,
                                     ImageView allImage) {
        // The flag is flipped first, so both the icon and every row get the new value, and the
        // caller must store the returned value as its new state.
        isSelectAll = !isSelectAll;
        setCheckboxImage(isSelectAll, allImage);
        // Every row is set, hidden ones too, unlike the counting methods, which look only at shown
        // rows.
        for (int i = 0; i < billBeans.size(); i++) {
            billBeans.get(i).setSelect(isSelectAll);
        }
        return isSelectAll;
    }

    /**
     * 检查当前显示的项是否均已选中
     *
     * @param billBeans 账单列表
     * @return 显示项是否全部选中
     */
    public static boolean isAllShownSelected(List<CoustomerBillBean> billBeans) {
        int total = 0;
        int selectedCount = 0;
        for (int i = 0; i < billBeans.size(); i++) {
            boolean select = billBeans.get(i).isSelect();
            boolean show = billBeans.get(i).isShow();
            // A row counts toward selectedCount only if it is also shown, so hidden selected rows
            // never affect the result.
            if (select && show) {
                selectedCount += Integer.valueOf("1");
            }
            if (show) {
                total += Integer.valueOf("1");
            }
        }
        // An empty or fully hidden list gives total 0 and returns false. For example, 3 shown rows
        // with 2 selected gives 2 != 3, which is false.
        return total != 0 && selectedCount == total;
    }

    /**
     * 根据状态设置checkbox图标
     *
     * @param isSelectAll 是否全选
     * @param allImage    全选ImageView
     * @return 传入的状态值
     */
    public static boolean setCheckboxImage(boolean isSelectAll, ImageView allImage) {
        if (isSelectAll) {
            allImage.setImageResource(R.drawable.car_easy_list_control_checkbox_selected);
        } else {
            allImage.setImageResource(R.drawable.car_easy_checkbox_nor);
        }
        // The same flag is returned so a caller can set the icon and keep the state in one
        // expression.
        return isSelectAll;
    }

    /**
     * 选中显示的项的统计
     *
     * @param billBeans 账单列表
     * @return 统计数据数组 [选中数量, 总费用, 总里程]
     */
    public static String[] sumSelected(List<CoustomerBillBean> billBeans) {
        String[] arrayData = new String[3];
        int friendNumber = 0;
        String moneySum = "0";
        String mileSum = "0";
        // The sums are kept as strings and built with DecimalUtil instead of double arithmetic. An
        // empty fee or mileage adds "0" to the sums.
        for (int i = 0; i < billBeans.size(); i++) {
            boolean isSelect = billBeans.get(i).isSelect();
            boolean isShow = billBeans.get(i).isShow();

            if (isSelect && isShow) {
                String money = "" + billBeans.get(i).getOrderFee();
                String mile = "" + billBeans.get(i).getTotalMile();
                if (JsonUtils.isEmpty(money)) {
                    money = "0";
                }
                if (JsonUtils.isEmpty(mile)) {
                    mile = "0";
                }
                friendNumber += Integer.valueOf("1");
                moneySum = DecimalUtil.add2(moneySum, DecimalUtil.multiply2(money, "1"));
                mileSum = DecimalUtil.add2(mileSum, DecimalUtil.multiply2(mile, "1"));
            }
        }
        // Index 0 is the count as text, index 1 is the fee sum and index 2 is the mileage sum.
        // With no matching rows this gives "0", "0", "0".
        arrayData[0] = friendNumber + "";
        arrayData[1] = moneySum;
        arrayData[2] = mileSum;
        return arrayData;
    }

    /**
     * 反选一条数据
     *
     * @param billBeans 账单列表
     * @param position  反选位置
     * @return 反选后的全选状态
     */
    public static boolean toggleItem(List<CoustomerBillBean> billBeans, int position) {
        // position must be a valid index, or get throws.
        boolean isSelect = !billBeans.get(position).isSelect();
        billBeans.get(position).setSelect(isSelect);
        // The result looks at every row, hidden ones too, so it can differ from isAllShownSelected
        // when some selected rows are hidden.
        return isAllSelected(billBeans);
    }

    /**
     * 内部方法：判断所有项是否选中
     */
    private static boolean isAllSelected(List<CoustomerBillBean> billBeans) {
        for (int i = 0; i < billBeans.size(); i++) {
            if (!billBeans.get(i).isSelect()) {
                return false;
            }
        }
        return true;
    }
}
