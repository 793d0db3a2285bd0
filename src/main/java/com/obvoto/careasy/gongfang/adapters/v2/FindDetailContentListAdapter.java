/*
 * Renders a mixed list of CommonContentBean rows, choosing one of four layouts per item from its
 * item type. The constructor registers the type-to-layout table, the library asks each item for
 * its type, and bindContent fills whichever text views that layout carries. Types 2 and 3 also
 * color the key by a click flag and register the key view as a child-click target, so the host
 * screen receives taps through the adapter's item-child click listener.
 */
package com.obvoto.careasy.gongfang.adapters.v2;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.v2.CommonContentBean;

import java.util.List;

public class FindDetailContentListAdapter extends BaseMultiItemQuickAdapter<CommonContentBean,BaseViewHolder> {



    /**
     * The given list becomes the adapter's data; types 0 to 3 map to the item2, item1, item3 and
     * item4 layouts in that order, so type 1 uses the same layout as FindDetailCommonAdapter.
     */
    public FindDetailContentListAdapter(List<CommonContentBean> dataList) {
        super(dataList);
        addItemType(0, R.layout.gongfang_activity_common_detail_item2);
        addItemType(1, R.layout.gongfang_activity_common_detail_item1);
        addItemType(2, R.layout.gongfang_activity_common_detail_item3);
        addItemType(3, R.layout.gongfang_activity_common_detail_item4);
    }




    @Override
    protected void convert(BaseViewHolder helper, CommonContentBean item) {
        bindContent(helper, item);

    }


    protected void bindContent(BaseViewHolder helper, CommonContentBean item) {
        // The holder's view type is the item type the library used when inflating this row, so it
        // matches the layout's views; a type outside 0 to 3 leaves the row unbound here.
        int itemViewType = helper.getItemViewType();
        if(itemViewType== 0){
            //key/value
            helper.setText(R.id.mKeyTv, StringDisplayUtil.nullToDash(item.getKey()));
            helper.setText(R.id.mValueTv, StringDisplayUtil.nullToDash(item.getValue()));

        }else if(itemViewType== 1){
            helper.setText(R.id.mKeyTv, StringDisplayUtil.nullToDash(item.getKey()));
            helper.setText(R.id.mValueTv, StringDisplayUtil.nullToDash(item.getValue()));

        }else if(itemViewType== 2){
            helper.setText(R.id.mKeyTv, StringDisplayUtil.nullToDash(item.getKey()));
            helper.setText(R.id.mValueTv, StringDisplayUtil.nullToDash(item.getValue()));
            helper.setText(R.id.mValueTv1, StringDisplayUtil.nullToDash(item.getValue1()));
            // Both branches set a color because recycled holders keep the previous row's color; a
            // true isIsmClickKey gets the highlight color and false the default one.
            if(item.isIsmClickKey()){
                helper.setTextColor(R.id.mKeyTv, Color.parseColor("#1766FF"));
            }else{
                helper.setTextColor(R.id.mKeyTv, Color.parseColor("#404956"));
            }
            helper.addOnClickListener(R.id.mKeyTv);

        }else if(itemViewType== 3){
            helper.setText(R.id.mKeyTv, StringDisplayUtil.nullToDash(item.getKey()));
            helper.setText(R.id.mValueTv, StringDisplayUtil.nullToDash(item.getValue()));
            helper.setText(R.id.mValueTv1, StringDisplayUtil.nullToDash(item.getValue1()));
            helper.setText(R.id.mValueTv2, StringDisplayUtil.nullToDash(item.getValue2()));
            if(item.isIsmClickKey()){
                helper.setTextColor(R.id.mKeyTv, Color.parseColor("#1766FF"));
            }else{
                helper.setTextColor(R.id.mKeyTv, Color.parseColor("#404956"));
            }
            helper.addOnClickListener(R.id.mKeyTv);

        }

    }


}
