package com.obvoto.careasy.baselib.library.utils.mykeyboard;

/**
 * 时间选择完成的回调
 */
public interface OnTimeSelectedListener {

    /**
     * @param dateTime 选中的日期时间，格式 yyyy-MM-dd HH:mm
     */
    void onTimeSelected(String dateTime);
}
