/*
 * Binds each SpecialColumnNoChildBean's news title to tv_news_title in the layout given to the
 * constructor. BaseQuickAdapter calls convert for each item, which passes the work to convertNews,
 * so a subclass can change the binding by overriding convertNews.
 */
package com.obvoto.careasy.organaffairs.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnNoChildBean;

/**
 *  无子栏目的新闻标题列表
 */
public class SpecialCloumnNewsChildAdapterNew extends BaseQuickAdapter<SpecialColumnNoChildBean, BaseViewHolder> {
	
	public SpecialCloumnNewsChildAdapterNew(int layoutResId) {
		super(layoutResId);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, SpecialColumnNoChildBean item) {
		convertNews(helper, item);
	}

	
	protected void convertNews(BaseViewHolder helper, SpecialColumnNoChildBean item) {
		helper.setText(R.id.tv_news_title, item.getNewsTitle());
	}
}
