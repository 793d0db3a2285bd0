/*
 * Shows a list of check or sign-off history records, with one row per record. Each row shows the
 * time, the result, the reviewer name, an optional note and, on chosen rows, attachment
 * thumbnails. getView reuses rows through CheckViewHolder and passes each one to bindItem.
 * bindItem picks the labels from the record's content text and sets what is visible from the
 * shared collapsed flag. Tapping any row calls setCollapsed, which flips that flag and refreshes
 * the list, so getCount shrinks it to its first row or restores it. Attachments do not come from
 * each record: they come from four JSON strings given to the constructor, which bindAttachments
 * parses into the image grid.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.bean.WeiBaoFuJianBean;
import com.obvoto.careasy.weibao.bean.WeiBaoHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class WeiBaoCheckMessageAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<WeiBaoHistoryBean> items;
	/**
	 * Shared by every row. When true and there are two or more records, only the first row is
	 * listed, and only its time, result and name lines stay visible.
	 */
	private boolean collapsed = false;
	/**
	 * These four strings are JSON arrays of attachment entries, parsed in bindAttachments. The
	 * check pair feeds rows treated as checks, and the sign pair feeds rows whose content contains
	 * SIGN. In each pair, the first list's images come before the extra list's.
	 */
	private String checkAttachKey;
	private String checkAttachExtraKey;
	private String signAttachKey;
	private String signAttachExtraKey;
	/**
	 * One more than the index of an extra row that shows attachments besides the last row, and 0
	 * turns this off. For example, 3 makes row 2 show them.
	 */
	private int pivotPosition;
	
	public WeiBaoCheckMessageAdapter(Context context, List<WeiBaoHistoryBean> items, String checkAttachKey, String checkAttachExtraKey, String signAttachKey, String signAttachExtraKey, int pivotPosition){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.checkAttachKey = checkAttachKey;
		this.checkAttachExtraKey = checkAttachExtraKey;
		this.signAttachKey = signAttachKey;
		this.signAttachExtraKey = signAttachExtraKey;
		this.pivotPosition = pivotPosition;
	}
	/**
	 * Collapsing only shortens lists of two or more records. With 5 records this gives 1 when
	 * collapsed and 5 otherwise, while a single record always counts 1 and a null list counts 0.
	 */
	@Override
	public int getCount() {
		if (items != null && items.size() > 1) {
			if (collapsed) {
				return 1;
			}
			return items.size();
		} else {
			if (items != null) {
				return items.size();
			}
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (items != null) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The row's views are inflated and cached in a holder only for a new row, and recycled rows
	 * reuse the holder from their tag. Because of this, bindItem has to set every state a row can
	 * show, or a recycled row keeps its old state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckViewHolder holder = null;
		if (convertView == null) {
			holder = new CheckViewHolder();
			convertView = inflater.inflate(R.layout.weibao_check_message_item, parent, false);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.resultView = (TextView) convertView.findViewById(R.id.tv_result);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.noteView = (TextView) convertView.findViewById(R.id.tv_note);
			
			holder.timeLabel = (TextView) convertView.findViewById(R.id.tv_time_str);
			holder.resultLabel = (TextView) convertView.findViewById(R.id.tv_result_str);
			holder.nameLabel = (TextView) convertView.findViewById(R.id.tv_name_str);
			holder.noteLabel = (TextView) convertView.findViewById(R.id.tv_note_str);
			holder.picLabel = (TextView) convertView.findViewById(R.id.tv_pic_str);
			
			holder.picGrid = (NoScrollGridView) convertView.findViewById(R.id.picgridView_check);
			holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
			holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.ll_result);
			holder.nameLayout = (LinearLayout) convertView.findViewById(R.id.ll_name);
			holder.noteLayout = (LinearLayout) convertView.findViewById(R.id.ll_note);
			holder.picLayout = (LinearLayout) convertView.findViewById(R.id.ll_pic_check);
			holder.allLayout = (LinearLayout) convertView.findViewById(R.id.ll_all);
			
			holder.divider = convertView.findViewById(R.id.divide);
			holder.arrowState = (TextView) convertView.findViewById(R.id.tv_arrow_state);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
			holder.arrowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_arrow);
			
			convertView.setTag(holder);
		} else {
			holder = (CheckViewHolder) convertView.getTag();
		}
		bindItem(holder, position);
		return convertView;
	}
	
	/**
	 * Refreshing makes getCount and every row pick up the new state. A row tap also ends up here.
	 */
	public void setCollapsed(boolean collapsed){
		this.collapsed = collapsed;
		notifyDataSetChanged();
	}
	
	/**
	 * Binds one record in order: labels by type, visibility by collapsed state and position, then
	 * the values, the arrow and the tap handler.
	 */
	private void bindItem(CheckViewHolder holder, final int position) {
		String content;
		boolean isCheck;
		
		// Index of the last row on screen. With 4 records it is 3 when expanded, and 0 when
		// collapsed, because getCount then returns 1.
		int maxVisiblePos = getCount() - 1;
		WeiBaoHistoryBean bean = items.get(position);
		
		content = bean.getContent();
		// CHECK is tested before SIGN, so content holding both is labelled as a check. Content
		// with neither, or empty content, keeps isCheck true without setting any label text.
		if (!JsonUtils.isEmpty(content)) {
			if (content.contains("CHECK")) {
				// check
				holder.timeLabel.setText(context.getString(R.string.weibao_shenhe_time));
				holder.resultLabel.setText(context.getString(R.string.weibao_shenhe_result));
				holder.nameLabel.setText(context.getString(R.string.weibao_shenhe_name));
				holder.noteLabel.setText(context.getString(R.string.weibao_shenhe_note));
				holder.picLabel.setText(context.getString(R.string.weibao_shenhe_attach));
				isCheck = true;
			} else if (content.contains("SIGN")) {
				// sign
				holder.timeLabel.setText(context.getString(R.string.weibao_qianpi_time));
				holder.resultLabel.setText(context.getString(R.string.weibao_qianpi_result));
				holder.nameLabel.setText(context.getString(R.string.weibao_qianpi_name));
				holder.noteLabel.setText(context.getString(R.string.weibao_qianpi_note));
				holder.picLabel.setText(context.getString(R.string.weibao_qianpishenhe_attach));
				isCheck = false;
			} else {
				isCheck = true;
			}
		} else {
			isCheck = true;
		}
		
		
		// Expanded: all detail lines show, the note only when the record has one, and the arrow
		// offers to collapse.
		if (!collapsed) {
			holder.arrowState.setText(context.getString(R.string.shouqi));
			holder.arrowIcon.setImageResource(R.drawable.car_easy_govern_apply_arrow_up_blue);
			if (JsonUtils.isEmpty(bean.getNote())) {
				holder.noteLayout.setVisibility(View.GONE);
			} else {
				holder.noteLayout.setVisibility(View.VISIBLE);
			}
			holder.divider.setVisibility(View.VISIBLE);
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.resultLayout.setVisibility(View.VISIBLE);
			holder.nameLayout.setVisibility(View.VISIBLE);
			// The last row ends the list, so it drops its divider and always shows the attachment
			// block of its type.
			if (position == maxVisiblePos) {
				holder.divider.setVisibility(View.GONE);
				bindAttachments(holder, isCheck);
			} else {
				// With pivotPosition 3 and 5 records, rows 2 and 4 show attachments, and rows 0, 1
				// and 3 hide the block.
				if (pivotPosition != 0 && position == pivotPosition - 1) {
					bindAttachments(holder, isCheck);
				} else {
					holder.picLayout.setVisibility(View.GONE);
				}
			}
		} else {
			// Collapsed: everything is hidden first and the arrow offers to expand. Only row 0
			// then gets its time, result and name lines back.
			holder.noteLayout.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
			holder.timeLayout.setVisibility(View.GONE);
			holder.resultLayout.setVisibility(View.GONE);
			holder.nameLayout.setVisibility(View.GONE);
			holder.picLayout.setVisibility(View.GONE);
			
			holder.arrowState.setText(context.getString(R.string.zhankai));
			holder.arrowIcon.setImageResource(R.drawable.car_easy_govern_apply_arrow_down_blue);
			
			if (position == 0) {
				holder.timeLayout.setVisibility(View.VISIBLE);
				holder.resultLayout.setVisibility(View.VISIBLE);
				holder.nameLayout.setVisibility(View.VISIBLE);
			} else {
				holder.timeLayout.setVisibility(View.GONE);
				holder.resultLayout.setVisibility(View.GONE);
				holder.nameLayout.setVisibility(View.GONE);
			}
		}
		
		// Values are set whether or not their lines are visible. A missing date, name or note
		// shows as a dash.
		holder.timeView.setText(StringDisplayUtil.nullToDash(bean.getDateCreated()));
		// Any content containing REJECT shows the returned text in colour c2. Everything else,
		// including empty content, counts as passed and shows in c6.
		if (!JsonUtils.isEmpty(content) && content.contains("REJECT")) {
			holder.resultView.setText(context.getString(R.string.backnow));
			holder.resultView.setTextColor(context.getResources().getColor(R.color.c2));
		} else {
			holder.resultView.setText(context.getString(R.string.pass));
			holder.resultView.setTextColor(context.getResources().getColor(R.color.c6));
		}
		holder.nameView.setText(StringDisplayUtil.nullToDash(bean.getAddRealName()));
		holder.noteView.setText(StringDisplayUtil.nullToDash(bean.getNote()));

		// The expand/collapse arrow sits only on the last visible row, which is row 0 while
		// collapsed.
		if (position == maxVisiblePos) {
			holder.arrowLayout.setVisibility(View.VISIBLE);
		} else {
			holder.arrowLayout.setVisibility(View.GONE);
		}
		// A tap anywhere on any row toggles the whole list, not just that record.
		holder.allLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCollapsed(!collapsed);
			}
		});
	}

	/**
	 * Both types follow the same steps and differ only in which pair of JSON strings is read. The
	 * block shows when either list has entries, and the grid gets the main list's URLs followed by
	 * the extra list's.
	 */
	private void bindAttachments(CheckViewHolder holder, boolean isCheck) {
		if (isCheck) {
			//CHECK
			TypeToken<List<WeiBaoFuJianBean>> checkToken = new TypeToken<List<WeiBaoFuJianBean>>(){};
			List<WeiBaoFuJianBean> checkAttachArray = JsonUtils.fromJson(checkAttachKey, checkToken);
			
			TypeToken<List<WeiBaoFuJianBean>> checkExtraToken = new TypeToken<List<WeiBaoFuJianBean>>(){};
			List<WeiBaoFuJianBean> checkAttachExtraArray = JsonUtils.fromJson(checkAttachExtraKey, checkExtraToken);

			// Null and empty lists from parsing are treated alike, so the block is hidden only
			// when both lists are empty.
			if (checkAttachArray == null || checkAttachArray.size() == 0) {
				if (checkAttachExtraArray == null || checkAttachExtraArray.size() == 0) {
					holder.picLayout.setVisibility(View.GONE);
				} else {
					holder.picLayout.setVisibility(View.VISIBLE);
				}
			} else {
				holder.picLayout.setVisibility(View.VISIBLE);
			}
			final List<ImageDetailBean> details = new ArrayList<>();
			details.clear();

			// Only the URL of each entry is carried over. With 2 main and 1 extra entries, the
			// grid gets 3 images in that order.
			if (checkAttachArray != null && checkAttachArray.size() != 0) {
				for (int i = 0; i < checkAttachArray.size(); i++) {
					ImageDetailBean imageDetailBean = new ImageDetailBean();
					imageDetailBean.setImgUrl(checkAttachArray.get(i).getUrl());
					details.add(imageDetailBean);
				}
			}

			if (checkAttachExtraArray != null && checkAttachExtraArray.size() != 0) {
				for (int i = 0; i < checkAttachExtraArray.size(); i++) {
					ImageDetailBean imageDetailBean = new ImageDetailBean();
					imageDetailBean.setImgUrl(checkAttachExtraArray.get(i).getUrl());
					details.add(imageDetailBean);
				}
			}
			// ActivityNavigator fills the grid from the collected images. The grid itself is
			// hidden when no entry was found, even if the block around it stays visible.
			if (details.size() != 0) {
				//gridview
				holder.picGrid.setVisibility(View.VISIBLE);
				ActivityNavigator.getInstance().showImageDetailGrid(context, details,holder.picGrid);
			} else {
				holder.picGrid.setVisibility(View.GONE);
			}
		} else {
			//SIGN
			TypeToken<List<WeiBaoFuJianBean>> signToken = new TypeToken<List<WeiBaoFuJianBean>>(){};
			List<WeiBaoFuJianBean> signAttachArray = JsonUtils.fromJson(signAttachKey, signToken);

			// Mirrors the CHECK branch above, using the two sign strings instead.
			TypeToken<List<WeiBaoFuJianBean>> signExtraToken = new TypeToken<List<WeiBaoFuJianBean>>(){};
			List<WeiBaoFuJianBean> signAttachExtraArray = JsonUtils.fromJson(signAttachExtraKey, signExtraToken);

			if (signAttachArray == null || signAttachArray.size() == 0) {
				if (signAttachExtraArray == null || signAttachExtraArray.size() == 0) {
					holder.picLayout.setVisibility(View.GONE);
				} else {
					holder.picLayout.setVisibility(View.VISIBLE);
				}
			} else {
				holder.picLayout.setVisibility(View.VISIBLE);
			}
			final List<ImageDetailBean> details = new ArrayList<>();
			details.clear();

			if (signAttachArray != null && signAttachArray.size() != 0) {
				for (int i = 0; i < signAttachArray.size(); i++) {
					ImageDetailBean imageDetailBean = new ImageDetailBean();
					imageDetailBean.setImgUrl(signAttachArray.get(i).getUrl());
					details.add(imageDetailBean);
				}
			}

			if (signAttachExtraArray != null && signAttachExtraArray.size() != 0) {
				for (int i = 0; i < signAttachExtraArray.size(); i++) {
					ImageDetailBean imageDetailBean = new ImageDetailBean();
					imageDetailBean.setImgUrl(signAttachExtraArray.get(i).getUrl());
					details.add(imageDetailBean);
				}
			}
			if (details.size() != 0) {
				//gridview
				holder.picGrid.setVisibility(View.VISIBLE);
				ActivityNavigator.getInstance().showImageDetailGrid(context, details,holder.picGrid);
			} else {
				holder.picGrid.setVisibility(View.GONE);
			}
		}
		

	}

	/**
	 * Holds the row's views, found once at inflation, so rebinding a recycled row needs no further
	 * lookups.
	 */
	private static class CheckViewHolder {
		private TextView timeView;
		private TextView resultView;
		private TextView nameView;
		private TextView noteView;
		
		private TextView timeLabel;
		private TextView resultLabel;
		private TextView nameLabel;
		private TextView noteLabel;
		private TextView picLabel;
		
		private LinearLayout timeLayout;
		private LinearLayout resultLayout;
		private LinearLayout nameLayout;
		private LinearLayout noteLayout;
		private LinearLayout picLayout;
		private LinearLayout allLayout;//整个部分
		
		private View divider;//分割线
		private TextView arrowState;//按钮状态的文字
		private ImageView arrowIcon;//箭头图标
		private RelativeLayout arrowLayout;//箭头状态所在的部分
		private NoScrollGridView picGrid;
	}
}
