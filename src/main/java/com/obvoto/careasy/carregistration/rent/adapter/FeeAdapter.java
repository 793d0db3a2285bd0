/*
 * Shows one row per fee, normally as a decimal text input. For the fee named SUBSTITUTE_FEE it
 * shows a tappable value with an arrow that passes its position to the SelectionCallback. Every
 * edit is written into the matching FeeBean of the shared fees list, stored in feeMap under the
 * fee's name and then forwarded to an optional outside TextWatcher. Rows are recycled, so getView
 * swaps each input's FeeTextWatcher for one bound to the row's new position.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.FeeBean;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.gongwu.rentplatform.callback.SelectionCallback;
import com.obvoto.careasy.carregistration.R;

import java.util.List;
import java.util.Map;

public class FeeAdapter extends BaseAdapter {

	
	private List<FeeBean> fees;
	private Map<String, FeeBean> feeMap;
	private Context context;
	/**
	 * Passed to each row's watcher when the row is bound, so a watcher set later reaches only rows
	 * bound after that.
	 */
	private TextWatcher textWatcher;
	private boolean emojiMode = false;
	private SelectionCallback feeListener;

	public FeeAdapter(List<FeeBean> fees, Map<String, FeeBean> feeMap, Context context) {
		super();
		this.fees = fees;
		this.feeMap = feeMap;
		this.context = context;
	}

	public void setTextWatcher(TextWatcher textWatcher) {
		this.textWatcher = textWatcher;
	}

	public void setFeeListener(SelectionCallback feeListener) {
		this.feeListener = feeListener;
	}

	@Override
	public int getCount() {
		return fees == null ? 0 : fees.size();
	}

	@Override
	public Object getItem(int position) {
		return getFee(position);
	}
	
	/**
	 * 方法<code>getFee</code>
	 * <p>描述：根据position获取实体</p>
	 * @param position
	 * @return FeeBean
	 */
	public FeeBean getFee(int position){
		// Returns null when the list is null or empty; otherwise the position must be within the
		// list.
		if(fees != null && !fees.isEmpty()){
			return fees.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeeViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.carregistration_car_easy_route_fee_list_item_rent, parent, false);
			holder = new FeeViewHolder(convertView);
			convertView.setTag(holder);
		} else{
			holder = (FeeViewHolder) convertView.getTag();
		}
		FeeBean fee = getFee(position);
		holder.description.setText(fee.getDesc());
		holder.feeInput.setHint(String.format(context.getString(R.string.fee_input_hint), fee.getDesc()));
		if(emojiMode){
			holder.feeInput.setFilters(EditTextLimits.decimalInputFilter(holder.feeInput, 4, 2));
		} else {
			holder.feeInput.setFilters(EditTextLimits.decimalInputFilter(holder.feeInput, 7, 2));
		}
		// The click handler reads the position from this tag when tapped, so a recycled view
		// reports the fee it shows now.
		holder.feeValue.setTag(position);
		// Comparing from the literal means a fee with a null name falls to the input branch.
		if("SUBSTITUTE_FEE".equals(fee.getName())){
			holder.feeInput.setVisibility(View.GONE);
			holder.arrowImage.setVisibility(View.VISIBLE);
			holder.feeValue.setVisibility(View.VISIBLE);
			holder.feeValue.setHint(String.format(context.getString(R.string.fee_input_hint), fee.getDesc()));

			holder.feeValue.setText(fee.getContent());
			holder.feeValue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (int) v.getTag();
					if (feeListener != null){
						feeListener.onSelected(tag);
					}
				}
			});
		} else {
			holder.feeInput.setVisibility(View.VISIBLE);

			holder.arrowImage.setVisibility(View.GONE);
			holder.feeValue.setVisibility(View.GONE);
		}
		// Detaching the old watcher before setText matters: a view reused from position 3 for
		// position 0 would otherwise copy fee 0's content into fee 3.
		FeeTextWatcher tag = (FeeTextWatcher)holder.feeInput.getTag();
		if(tag != null){
			holder.feeInput.removeTextChangedListener(tag);
		}
		holder.feeInput.setText(fee.getContent());
		// The new watcher is added only after setText, so showing the stored content is not
		// recorded as an edit.
		tag = new FeeTextWatcher(position, holder, fees, feeMap);
		holder.feeInput.addTextChangedListener(tag);
		tag.setDelegate(textWatcher);
		holder.feeInput.setTag(tag);
		
		return convertView;
	}
	
	static class FeeViewHolder{
		TextView description;
		ContainsEmojiEditText feeInput;
		TextView feeValue;
		ImageView arrowImage;
		FeeViewHolder(View view){
			description = (TextView) view.findViewById(R.id.fee);
			feeInput = (ContainsEmojiEditText) view.findViewById(R.id.fee_edt);
			arrowImage = (ImageView) view.findViewById(R.id.arrow_image);
			feeValue = (TextView) view.findViewById(R.id.fee_tv);
		}
	}
	
	/**
	 * 输入变化时写回对应的FeeBean，并转发给外部的TextWatcher
	 */
	static class FeeTextWatcher implements TextWatcher{
		
		/**
		 * Fixed at bind time; a recycled row gets a new watcher rather than an updated position.
		 */
		private int position = -1;
		private FeeViewHolder holder;
		private TextWatcher delegate;
		private List<FeeBean> fees;
		private Map<String, FeeBean> feeMap;
		
		public FeeTextWatcher(int position, FeeViewHolder holder, List<FeeBean> fees, Map<String, FeeBean> feeMap) {
			super();
			this.position = position;
			this.holder = holder;
			this.fees = fees;
			this.feeMap = feeMap;
		}

		public void setDelegate(TextWatcher delegate) {
			this.delegate = delegate;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if(delegate != null){
				delegate.beforeTextChanged(s, start, count, after);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(delegate != null){
				delegate.onTextChanged(s, start, before, count);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			FeeBean fee = fees.get(position);
			fee.setContent(s.toString());
			// Fees sharing a name replace one another in feeMap, and the last edited one is kept.
			feeMap.put(fee.getName(), fee);
			// The delegate runs after the FeeBean and feeMap are updated, so it already sees the
			// new content.
			if(delegate != null){
				delegate.afterTextChanged(s);
			}
		}
		
	}

}
