package com.obvoto.careasy.baselib.gongwu.rentplatform.callback;

/**
 * 选中条目的回调接口
 */

public interface SelectionCallback {

    /**
     * 选中某个item的回调
     *
     * @param position 选中item的下标
     */
    void onSelected(int position);
}
