/*
 * Fills each message board row with the bean's date, author name and content, and shows the delete
 * button only for deletable messages.
 */
package com.obvoto.careasy.baselib.base.messageboard;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.messageboard.bean.MessageBoardBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

public class MessageBoardAdapter extends BaseQuickAdapter<MessageBoardBean, BaseViewHolder> {

    public MessageBoardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBoardBean item) {
        bindBean(helper, item);
    }

    protected void bindBean(final BaseViewHolder helper, MessageBoardBean bean) {
        helper.setText(R.id.tv_dateCreated, bean.getDateCreated()).
                setText(R.id.tv_realName, bean.getRealName()).
                setText(R.id.tv_content, bean.getContent())
        ;

        // Only a non-empty status equal to "NO" shows delete; any other value hides it, and the
        // else branch is needed because recycled rows may still show the button from an earlier
        // item.
        if(!JsonUtils.isEmpty(bean.getStatus())&&bean.getStatus().equals("NO")){//可删除的
            helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.tv_delete).setVisibility(View.GONE);
        }
        // Registered on every row, visible or not; taps reach the adapter's child click listener.
        helper.addOnClickListener(R.id.tv_delete);
    }
}
