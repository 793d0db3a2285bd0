/*
 * Renders a list of vehicle-use applications for checking, one row per ApplyBaseBean, and lets the
 * user act on each row or pick several rows in a batch. getView inflates a row or reuses one
 * through a ViewHolder, calls bindView to fill texts, labels and click handlers, and then sets the
 * batch checkbox from the caller's SparseArray. The caller owns that SparseArray and the item
 * list; the adapter writes selections into the array and reports each one through the
 * OnPositionSelectedListener. Changing the type map text, the batch mode or the selection array
 * redraws every visible row.
 */
package com.obvoto.careasy.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.check.activity.NewCheckActivity;
import com.obvoto.careasy.check.activity.RentNewCarStatusActivity;
import com.obvoto.careasy.check.listener.OnPositionSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Row ids are positions, so ids shift whenever the item list changes.
 */
public class CheckApplyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference and read by position at bind time and again inside click handlers, so any
	 * change to this list should be followed by notifyDataSetChanged.
	 */
	private List<ApplyBaseBean> items;
	/**
	 * JSON map text passed to JsonUtils.parseMap to look up the display text for an item's type; changing it
	 * redraws the list.
	 */
	private String cacheKey = "";
	/**
	 * Scratch list shared by every bindView call; it is cleared at the start of each bind so one
	 * row's labels never carry into the next.
	 */
	private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
	private boolean batchMode = false;
	/**
	 * Keyed by row position; a non-null value marks that row as checked. When the array is null no
	 * row shows as checked and toggles are not recorded.
	 */
	private SparseArray checkedItems;
	/**
	 * Gets the position after each accepted toggle; it is not called when a check is refused by
	 * the cap.
	 */
	private OnPositionSelectedListener checkListener;

	/**
	 * The cacheKey given here serves the type column until setCacheKey replaces it.
	 */
	public CheckApplyAdapter(Context context, List<ApplyBaseBean> items, String cacheKey) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.cacheKey = cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
		notifyDataSetChanged();
	}

	public void setBatchMode(boolean batchMode) {
		this.batchMode = batchMode;
		notifyDataSetChanged();
	}

	/**
	 * The array is kept by reference, so the adapter's later puts and removes are seen directly by
	 * the caller.
	 */
	public void setCheckedItems(SparseArray checkedItems) {
		this.checkedItems = checkedItems;
		notifyDataSetChanged();
	}

	/**
	 * Only stores the listener; rows read it when their checkbox fires, so no redraw is needed.
	 */
	public void setCheckListener(OnPositionSelectedListener checkListener) {
		this.checkListener = checkListener;
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		}
		return 0;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row looks up its child views once and stores them in its tag; recycled rows reuse
		// that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.check_car_easy_usecar_verify_item, parent,
					false);
			holder.applySn = (AlwaysMarqueeTextView) convertView
					.findViewById(R.id.sno);
			holder.startDate = (TextView) convertView
					.findViewById(R.id.startDate);
			holder.usePerson = (TextView) convertView
					.findViewById(com.obvoto.careasy.R.id.useperson);
			holder.upLocation = (TextView) convertView
					.findViewById(R.id.uplocation);
			holder.downLocation = (TextView) convertView
					.findViewById(R.id.downlocation);
			holder.carSelectName = (TextView) convertView
					.findViewById(R.id.carselectname);
			holder.approveButton = (TextView) convertView
					.findViewById(R.id.pifu);
			holder.rejectButton = (TextView) convertView
					.findViewById(R.id.jujue);
			holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.rl_detail);
			holder.selectCarType = (TextView) convertView
					.findViewById(R.id.selectCarType);
			holder.userListView = (NoScrollListView) convertView.findViewById(
                    R.id.listview_useperson);

			holder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);

			holder.detailIcon = (ImageView) convertView.findViewById(R.id.iv_detail);

			holder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);
			holder.batchCheckBox = convertView.findViewById(R.id.batch_cb);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding comes before the checkbox setup, and bindView never touches the checkbox.
		bindView(holder, position);

        if (batchMode) {
            holder.batchCheckBox.setVisibility(View.VISIBLE);
            holder.detailIcon.setVisibility(View.GONE);
        } else {
            holder.batchCheckBox.setVisibility(View.GONE);
            holder.detailIcon.setVisibility(View.VISIBLE);
        }

        // A recycled row still carries the handler from its former position; removing it before
        // setChecked stops that call from adding or removing the other position in the array.
        holder.batchCheckBox.setOnCheckedChangeListener(null);
        // Example: with checkedItems holding keys 2 and 5, rows 2 and 5 draw checked and all
        // others unchecked; with no array every row draws unchecked.
        if (checkedItems != null) {
            Object obj = checkedItems.get(position);
            if (obj != null) {
                holder.batchCheckBox.setChecked(true);
            } else {
                holder.batchCheckBox.setChecked(false);
            }
        } else {
            holder.batchCheckBox.setChecked(false);
        }
        // The tag carries the row's current position, which the handler reads when it fires.
        holder.batchCheckBox.setTag(position);

        // The handler is attached only in batch mode; outside it the hidden checkbox has none.
        if (holder.batchCheckBox.getVisibility() == View.VISIBLE) {
            holder.batchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int selectedPos = (int) buttonView.getTag();
                    if (isChecked) {
                        // batch selection is capped at 10 items
                        if (checkedItems != null && checkedItems.size() >= 10) {
                            // With ten positions already stored, the new check is not saved; the
                            // redraw resets the box to unchecked because its position is absent
                            // from the array, and the toast explains the limit. Example: with keys
                            // 0 to 9 stored, checking row 12 leaves the array at ten entries.
                            notifyDataSetChanged();
                            CommonUtils.showToast(context, R.string.check_total_num_max_hint);
                            return;
                        } else {
                            if (checkedItems != null) {
                                // The bean itself is stored as the value, so the caller can read
                                // selected items straight from the array. If checkedItems is null
                                // nothing is recorded, yet the listener still fires.
                                checkedItems.put(selectedPos, items.get(selectedPos));
                            }
                        }
                    } else {
                        if (checkedItems != null) {
                            checkedItems.remove(selectedPos);
                        }
                    }
                    // Every accepted change redraws all rows so each reflects the array.
                    notifyDataSetChanged();
                    if (checkListener != null) {
                        checkListener.onPositionSelected(selectedPos);
                    }
                }
            });
        } else {
            holder.batchCheckBox.setOnCheckedChangeListener(null);
        }

		return convertView;
	}

	/**
	 * Holds one row's child views, found once when the row is inflated.
	 */
	private static class ViewHolder {
		private AlwaysMarqueeTextView applySn;

		private ImageView detailIcon;

		private LinearLayout detailLayout;

		private LabelViewGroup labelView;

		private TextView startDate;

		private TextView usePerson;

		private NoScrollListView userListView;

		private TextView selectCarType;

		private TextView carSelectName;

		private TextView upLocation;

		private TextView downLocation;

		private TextView approveButton;

		private TextView rejectButton;

		private ImageView copyIcon;

		private CheckBox batchCheckBox;
	}

	/**
	 * Fills one row from items.get(position). Text fields treat an empty string and the literal
	 * text "null" alike, as missing. The click handlers capture position, so they act on whatever
	 * bean sits at that index when clicked.
	 */
	private void bindView(ViewHolder holder, final int position) {

		// Both buttons get backgrounds built from the same white fill and dp sizes; only the last
		// color differs, c11 for the rejectButton field and c1 for the approveButton field.
		GradientDrawable shape = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
				context.getResources().getColor(R.color.white),
				DensityUtils.dpToPx(context, 100.0F),
				DensityUtils.dpToPx(context, 1.0F),
				context.getResources().getColor(R.color.c11)
		);

		GradientDrawable shape2 = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
				context.getResources().getColor(R.color.white),
				DensityUtils.dpToPx(context, 100.0F),
				DensityUtils.dpToPx(context, 1.0F),
				context.getResources().getColor(R.color.c1)
		);

		holder.rejectButton.setBackgroundDrawable(shape);
		holder.approveButton.setBackgroundDrawable(shape2);

		holder.applySn.setText(this.items.get(position).getApplySn());
		//使用时间
		holder.startDate.setText(this.items.get(position).getStartTime());

		List<ApplyUserBean> personNameListBeans = items.get(position).getApplyUserList();
		// The applicant list is rendered into the row's nested NoScrollListView by
		// ActivityNavigator.
		ActivityNavigator.getInstance().showApplyUserList(context, personNameListBeans, holder.userListView);

		// user1 holds the real name, user2 the duty, user3 the phone and org the department name;
		// each stays empty when the bean value is missing or "null".
		String name = "";
		String user1 = "";
		String user2 = "";
		String user3 = "";
		String org = "";
		if (!TextUtils.isEmpty(items.get(position).getApplyUserRealName()) && !TextUtils.equals("null", items.get(position).getApplyUserRealName())) {
			user1 = items.get(position).getApplyUserRealName();
		}
		if (!TextUtils.isEmpty(items.get(position).getApplyUserDuty()) && !TextUtils.equals("null", items.get(position).getApplyUserDuty())) {
			user2 = items.get(position).getApplyUserDuty();
		}
		if (!TextUtils.isEmpty(items.get(position).getApplyUserPhone()) && !TextUtils.equals("null", items.get(position).getApplyUserPhone())) {
			user3 = items.get(position).getApplyUserPhone();
		}
		if (!TextUtils.isEmpty(items.get(position).getDeptName()) && !TextUtils.equals("null", items.get(position).getDeptName())) {
			org = items.get(position).getDeptName();
		}
		// Builds the person text from the pieces present. Example: with duty and org it is user1 +
		// leftbracket + user2 + douhao + org + rightbracket; with duty only, user1 + leftbracket +
		// user2 + rightbracket; with org only, user1 + leftbracket + org + rightbracket; with
		// neither, just user1.
		if(!TextUtils.isEmpty(user2) && !TextUtils.equals("null", user2))
		{
			if(!TextUtils.isEmpty(org) && !TextUtils.equals("null", org)){
				name = user1 + context.getString(R.string.leftbracket) + user2 + context.getString(R.string.douhao) + org + context.getString(R.string.rightbracket);
			}
			else {
				name = user1 + context.getString(R.string.leftbracket) + user2 + context.getString(R.string.rightbracket);
			}
		}
		else
		{
			if(!TextUtils.isEmpty(org) && !TextUtils.equals("null", org)){
				name = user1 + context.getString(R.string.leftbracket) + org + context.getString(R.string.rightbracket);
			} else {
				name = user1;
			}
		}
		// Captured as final for the click handler; tapping the person text calls this phone, which
		// may be an empty string.
		final String phone = user3 ;
		CommonUtils.setTextWithDrawable(name, holder.usePerson, ContextCompat.getDrawable(context, R.drawable.callphone),false);
		holder.usePerson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.callPhone(phone, context);
			}
		});
		//上车地点
		String startPoint = "";
		String endPoint = "";
		ApplyAddressBean upPlaceDTO = items.get(position).getUpPlaceDTO();
		if (upPlaceDTO != null) {
			startPoint = upPlaceDTO.getAddress();
		}
		// A missing address object, an empty address or "null" shows the nullstr resource instead.
		if (!TextUtils.isEmpty(startPoint)&&!"null".equals(startPoint)) {
			holder.upLocation.setText(startPoint);
		} else {
			holder.upLocation.setText(context.getResources().getString(R.string.nullstr));
		}
		//下车地点
		ApplyAddressBean downPlaceDTO = items.get(position).getDownPlaceDTO();
		if (downPlaceDTO != null) {
			endPoint = downPlaceDTO.getAddress();
		}
		if (!TextUtils.isEmpty(endPoint)&&!"null".equals(endPoint)) {
			holder.downLocation.setText(endPoint);
		} else {
			holder.downLocation.setText(context.getResources().getString(
                    R.string.nullstr));
		}
		String type = items.get(position).getType();
		String text = "";
		// The map is parsed from cacheKey on every bind; a null map or a type with no entry leaves
		// the type text empty.
		Map map = JsonUtils.parseMap(cacheKey);
		if(map != null && map.get(type) != null)
		{
			text = map.get(type).toString();
		}
		holder.selectCarType.setText(text);

		// Joins car numbers and car type names with ";" and counts the blanks in each. Example:
		// two cars with numbers "" and "A1" give ";A1" with one blank, so ";A1" is shown. If both
		// numbers are blank, carNum is ";" and the blank count equals the size, so the type names
		// are tried next; if those are all blank too, the wu resource is shown. A null or empty
		// car list also ends at wu.
		List<ApplyCarinfoBean> carinfoBeanList = items.get(position).getApplyCarinfoList();
		String carNum = "";
		String carType = "";
		int emptyNumber1 = 0;
		int emptyNumber2 = 0;
		if (carinfoBeanList != null) {
			for (int i = 0; i < carinfoBeanList.size(); i++) {
				String number = carinfoBeanList.get(i).getCarNo();
				if (TextUtils.isEmpty(number) || "null".equals(number)) {
					number = "";
					emptyNumber1++;
				}
				if (i == carinfoBeanList.size() - 1) {
					carNum = carNum + number;
				} else {
					carNum = carNum + number + ";";
				}
			}
		}
		if (carinfoBeanList != null) {
			for (int i = 0; i < carinfoBeanList.size(); i++) {
				String number = carinfoBeanList.get(i).getCartypeName();
				if (TextUtils.isEmpty(number) || "null".equals(number)) {
					number = "";
					emptyNumber2++;
				}
				if (i == carinfoBeanList.size() - 1) {
					carType = carType + number;
				} else {
					carType = carType + number + ";";
				}
			}
		}
		if (carinfoBeanList != null) {
			if (TextUtils.isEmpty(carNum) || carinfoBeanList.size() == emptyNumber1) {
				if (TextUtils.isEmpty(carType) || carinfoBeanList.size() == emptyNumber2) {
					holder.carSelectName.setText(context.getText(R.string.wu));
				} else {
					holder.carSelectName.setText(carType);
				}
			} else {
				holder.carSelectName.setText(carNum);
			}
		} else {
			holder.carSelectName.setText(context.getText(R.string.wu));
		}

		String applyType = "";
		String orderType = "";
		if(!TextUtils.isEmpty(items.get(position).getApplyType()) && !TextUtils.equals("null", items.get(position).getApplyType()))
		{
			applyType = items.get(position).getApplyType();
		}

		if(!TextUtils.isEmpty(items.get(position).getOrderEntry()) && !TextUtils.equals("null", items.get(position).getOrderEntry()))
		{
			orderType = items.get(position).getOrderEntry();
		}

		String ownComCar = "";
		// Any applyType other than exactly OWNCOMPANYCAR, including an empty one, maps to
		// NOTOWNCOMPANYCAR, so this label key is never empty.
		if((!TextUtils.isEmpty(applyType) && "OWNCOMPANYCAR".equals(applyType))){
			ownComCar = "OWNCOMPANYCAR";
		} else {
			ownComCar = "NOTOWNCOMPANYCAR";
		}

		String carType1 = "";
		if(!TextUtils.isEmpty(items.get(position).getType()) && !TextUtils.equals("null", items.get(position).getType()))
		{
			carType1 = items.get(position).getType();
		}


		// Up to three labels, in order: from the item's type, from its order entry and from the
		// own-company key; a key for which DispatchLabels returns null is skipped, and with no
		// labels at all the label row is hidden.
		labels.clear();
		LabelViewGroup.LabelItem statusLabel = DispatchLabels.getTypeLabel(context, carType1);
		if (statusLabel != null) {
			labels.add(statusLabel);
		}

		LabelViewGroup.LabelItem ownLabel = DispatchLabels.getTypeLabel(context, orderType);
		if (ownLabel != null) {
			labels.add(ownLabel);
		}
		LabelViewGroup.LabelItem ownLabel2= DispatchLabels.getTypeLabel(context, ownComCar);
		if (ownLabel2 != null) {
			labels.add(ownLabel2);
		}

		if (labels.size() == 0) {
			holder.labelView.setVisibility(View.GONE);
		} else {
			holder.labelView.setVisibility(View.VISIBLE);
			holder.labelView.setData(labels);
		}

		// Opens NewCheckActivity with the check-apply URL and type 2; the rejectButton handler
		// below sends the return-apply URL and type 1 instead. Both pass the applyId of the bean
		// at this position.
		holder.approveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewCheckActivity.class);
				intent.putExtra("url", ApiUrls.mobileCheckApplyUrl);
				intent.putExtra("applyId", items.get(position).getApplyId());
				intent.putExtra("type", 2);
				context.startActivity(intent);
			}
		});

		holder.rejectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewCheckActivity.class);
				intent.putExtra("url", ApiUrls.mobileReturnApplyUrl);
				intent.putExtra("applyId", items.get(position).getApplyId());
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}
		});

		// The detail layout and the detail icon open the same status screen with the item's
		// applySn and applyId.
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplyBaseBean bean = items.get(position);
				RentNewCarStatusActivity.launch(context, bean.getApplySn(), bean.getApplyId());
			}
		});

		holder.detailIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplyBaseBean bean = items.get(position);
				RentNewCarStatusActivity.launch(context, bean.getApplySn(), bean.getApplyId());
			}
		});

		// The copy icon is bound to this row's applySn, passed through
		// StringDisplayUtil.nullToEmpty first.
		CommonUtils.bindCopyAction(context,
				StringDisplayUtil.nullToEmpty(items.get(position).getApplySn()), holder.copyIcon);
	}


}
