package com.obvoto.assetsmodule.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.bean.MessageNotReadBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

public class MessageNotReadAdapter extends BaseQuickAdapter<MessageNotReadBean.Data,BaseViewHolder> {

    public MessageNotReadAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageNotReadBean.Data item) {
        bindItem(holder,item);
    }

    protected void bindItem(BaseViewHolder holder, MessageNotReadBean.Data item) {
        //消息图片
        String type=item.getTemplateType().getCode();
        ImageView iv_icon=holder.getView(R.id.iv_icon);
        // Only ORGAN and PERSON set an icon; any other type leaves the image from the layout.
        if(!JsonUtils.isEmpty(type)){
            if(type.equals("ORGAN")){
                iv_icon.setImageResource(R.mipmap.assets_message_organ);
            }else if(type.equals("PERSON")){
                iv_icon.setImageResource(R.mipmap.assets_message_person);
            }
        }
        //消息类型
        String title = item.getTemplateType().getValue();
        // Empty text leaves whatever the view showed before, and the same applies to the tip and
        // date below.
        if (!JsonUtils.isEmpty(title)) {
            holder.setText(R.id.tv_title,title);
        }
        //消息内容
        String tip = item.getNewestMsg().getMessageText();
        if (!JsonUtils.isEmpty(tip)) {
            holder.setText(R.id.tv_tip,tip);
        }
        //消息时间
        String time = item.getNewestMsg().getCreateTime();
        if (!JsonUtils.isEmpty(time)) {
            // Removes everything up to the first '-' and from the last ':' onward. For example,
            // "YYYY-MM-DD hh:mm:ss" becomes "MM-DD hh:mm". The time must contain a ':' or
            // substring throws.
            String substrTime=time.substring(time.indexOf("-")+1);
            String finalTime=substrTime.substring(0,substrTime.lastIndexOf(":"));
            holder.setText(R.id.tv_date,finalTime);
        }
       //未读消息数
        int notReadCount = item.getNotReadCount();
        if (notReadCount > 0) {
            holder.getView(R.id.tv_not_read_num).setVisibility(View.VISIBLE);
            // Counts above 99 are shown as "99+".
            if (notReadCount > 99) {
                holder.setText(R.id.tv_not_read_num,"99+");
            } else {
                holder.setText(R.id.tv_not_read_num,notReadCount+"");
            }
        } else {
            holder.getView(R.id.tv_not_read_num).setVisibility(View.GONE);
        }
    }

}
