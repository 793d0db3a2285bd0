/*
 * Binds each subject news ItemBean's title to tv_news_title in the layout given to the
 * constructor. BaseQuickAdapter calls convert for each item, which passes the work to convertItem,
 * so a subclass can change the binding by overriding convertItem.
 */
package com.obvoto.careasy.organaffairs.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnNewsBean;

/**
 * 政务新闻
 */
public class SpecialCloumnNewsItemChildAdapter extends BaseQuickAdapter<SpecialColumnNewsBean.SubjectNews.ItemBean, BaseViewHolder> {
	
	public SpecialCloumnNewsItemChildAdapter(int layoutResId) {
		super(layoutResId);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, SpecialColumnNewsBean.SubjectNews.ItemBean item) {
		convertItem(helper, item);
	}

	
	protected void convertItem(BaseViewHolder helper, SpecialColumnNewsBean.SubjectNews.ItemBean item) {
		helper.setText(R.id.tv_news_title, item.getTitle());
	}
}
