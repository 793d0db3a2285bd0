/*
 * Keeps each note bean's select flag in step with a select-all checkbox image, and totals the
 * selected notes. toggleSelectAll flips every note and the checkbox together. toggleItemSelect
 * flips one note and reports whether all are now selected, so the caller can redraw the checkbox
 * with setCheckboxImage. summarizeSelected reads the same flags to return the count and the fee
 * sum as strings. The flags on the beans are the only shared state; the caller keeps the
 * select-all flag itself.
 */
package com.obvoto.careasy.reimbursement.util;

import android.widget.ImageView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.reimbursement.bean.NoteListBean;

import java.util.List;

public class NoteSelectUtil {

    /**
     * 全选按钮
     * @param notes 便条列表
     * @param allChecked 是否选中
     * @param viewCheckbox 选择框
     */
    public static boolean toggleSelectAll(List<NoteListBean> notes, boolean allChecked, ImageView viewCheckbox) {
        // The flag arrives by value, so the caller must store the returned value. For example,
        // false in gives true out, every note is selected and the selected image is shown.
        allChecked = !allChecked;
        setCheckboxImage(allChecked, viewCheckbox);
        for (int i = 0; i < notes.size(); i++) {
            notes.get(i).setSelect(allChecked);
        }
        return allChecked;
    }

    /**
     * 判断是否全选便条
     * @param notes 便条列表
     * @return true 全选  false 非全选
     */
    public static boolean isAllSelected(List<NoteListBean> notes){
        // An empty list has no unselected note, so it counts as fully selected and gives true.
        boolean isNoSelected = false;
        for (int i = 0; i < notes.size(); i++) {
            if (notes.get(i).isSelect() == false) {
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
        // Only the image changes here; the value passed in is returned unchanged, so the call can
        // be chained.
        if (select) {
            viewCheckbox.setImageResource(R.drawable.car_easy_list_control_checkbox_selected);
        } else {
            viewCheckbox.setImageResource(R.drawable.car_easy_list_control_checkbox_normal);
        }
        return select;
    }

    /**
     * 统计已选中的便条数量和金额
     *
     * @param mNoteList 便条列表
     * @return 0为数量 1为金额
     */
    public static String[] summarizeSelected(List<NoteListBean> mNoteList) {
        // With nothing selected, both slots stay "0".
        String[] fee = new String[2]; //0为数量 1为金额
        String num = "0";
        String money = "0";
        int selectNum = 0;
        for (int i = 0; i < mNoteList.size(); i++) {
            if (mNoteList.get(i).isSelect()) {
                // The fee becomes text; if JsonUtils reports it empty it counts as 0. The running
                // sum stays a decimal string through DecimalUtil. For example, two selected notes
                // give "2" in slot 0 and their summed fees in slot 1.
                String orderFee = "" + mNoteList.get(i).getFee();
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
     * @param noteFeeItems 便条列表
     * @param position item位置
     * @return 是否全选
     */
    public static boolean toggleItemSelect(List<NoteListBean> noteFeeItems, int position) {
        // List.get throws if position is outside the list. The result is true only when this
        // toggle leaves every note selected, and an empty list can never reach here.
        boolean currentSelect = noteFeeItems.get(position).isSelect();
        currentSelect = !currentSelect;
        noteFeeItems.get(position).setSelect(currentSelect);
        return areAllSelected(noteFeeItems);
    }

    /**
     * 判断是否全选
     * @param mNoteFeeItems 便条列表
     * @return true 全选  false 非全选
     */
    private static boolean areAllSelected(List<NoteListBean> mNoteFeeItems) {
        // Stops at the first unselected entry; an empty list gives true.
        for (int i = 0; i < mNoteFeeItems.size(); i++) {
            if (mNoteFeeItems.get(i).isSelect() == false) {
                return false;
            }
        }
        return true;
    }
}
