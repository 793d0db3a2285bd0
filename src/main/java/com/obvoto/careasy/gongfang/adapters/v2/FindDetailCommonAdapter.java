/*
 * Binds KeyMapBean items to a single-layout RecyclerView list, writing each item's key and value
 * into two text views of the same row; convert hands each row to bindKeyValue, which a subclass
 * can override.
 */
package com.obvoto.careasy.gongfang.adapters.v2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.v2.KeyMapBean;

public class FindDetailCommonAdapter extends BaseQuickAdapter<KeyMapBean,BaseViewHolder> {



    public FindDetailCommonAdapter() {
        super(R.layout.gongfang_activity_common_detail_item1);
    }





    @Override
    protected void convert(BaseViewHolder helper, KeyMapBean item) {
        bindKeyValue(helper, item);

    }


    /**
     * Key and value each pass through StringDisplayUtil.nullToDash before reaching mKeyTv and
     * mValueTv, so the row layout must contain both ids.
     */
    protected void bindKeyValue(BaseViewHolder helper, KeyMapBean item) {
        //key/value
        helper.setText(R.id.mKeyTv, StringDisplayUtil.nullToDash(item.getKey()));
        helper.setText(R.id.mValueTv, StringDisplayUtil.nullToDash(item.getValue()));
    }


}
