/*
 * Dialog showing a single-column wheel of arbitrary items, labelled by a LabelFormatter, that
 * reports the confirmed item to a SelectionListener. Items, title, formatter and listener must be
 * set before the dialog is created, because init reads them only once in onCreate. Init adds a
 * WheelView to the layout and backs it with an ArrayWheelAdapter. Every wheel change updates the
 * current index and selected item, enlarges the centred label and replaces the adapter with one
 * built for the new index. The sure button delivers the selection, taps on the inner panel are
 * ignored, and every other click closes the dialog.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.baselib.view.clock.AbstractWheelAdapter;
import com.obvoto.careasy.baselib.view.clock.OnWheelChangedListener;
import com.obvoto.careasy.baselib.view.clock.OnWheelScrollListener;
import com.obvoto.careasy.baselib.view.clock.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列选择的可以动态赋值的通用轮播
 */
public class ArriveAfterTimeSelectWheelView<T> extends ContentDialog implements View.OnClickListener{

	private WheelView wheelView;
	private TextView selectedView;
	private View dialogChild;
	private TextView sureButton, cancelButton;

	/**
	 * Placeholder pixel sizes; init replaces them with 48dp and 33dp converted to pixels before
	 * any adapter is built.
	 */
	private int itemWidth = 20;
	private int itemHeight = 15;

	private SelectionListener<T> listener;

	/**
	 * Index into items of the current wheel position; updateSelectedItem reads items at this index,
	 * so it must stay within range.
	 */
	private int currentIndex = 0;

	private String title = "";

	/**
	 * Own list, cleared and refilled by setItems, so later changes to the caller's list are not
	 * seen; the adapter receives this same list.
	 */
	private List<T> items = new ArrayList<>();

	private ArrayWheelAdapter<T> adapter;

	private LabelFormatter<T> formatter;

	/**
	 * Stays null when items is empty, so confirming then just closes the dialog without notifying.
	 */
	private T selected;

	private Context dialogContext;


	public ArriveAfterTimeSelectWheelView(Context context) {
		super(context, R.layout.car_easy_personnal_travel_picker_bottom );
		this.dialogContext = context;
	}

	public void setListener(SelectionListener<T> listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A null argument leaves the list empty and logs an error with a stack trace.
	 */
	public void setItems(List<T> items) {
		this.items.clear();
		if (items != null){
			this.items.addAll(items);
		} else {
			Log.e("DataSelectWheelView", "setData: ", new RuntimeException("data is null"));
		}
	}

	public void setFormatter(LabelFormatter<T> formatter) {
		this.formatter = formatter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();

	}

	private void init() {
		itemWidth = DensityUtils.dpToPx(dialogContext, 48f);
		itemHeight = DensityUtils.dpToPx(dialogContext, 33f);

		ViewGroup container = (ViewGroup) findViewById(R.id.ly_dialog_picker);
		// Weight 1 lets the wheel take the remaining space along the container's axis.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lp.gravity = Gravity.CENTER_VERTICAL;
		wheelView = new WheelView(dialogContext);
		wheelView.setLayoutParams(lp);
		container.addView(wheelView);

		findViewById(R.id.ly_dialog).setOnClickListener(this);
		dialogChild = findViewById(R.id.ly_dialog_child);
		TextView tv_title = (TextView) findViewById(R.id.tv_dialog_title);
		sureButton = (TextView) findViewById(R.id.btn_dialog_sure);
		cancelButton = (TextView) findViewById(R.id.btn_dialog_cancel);

		tv_title.setText(title);
		dialogChild.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		if (cancelButton != null){
			cancelButton.setOnClickListener(this);
		}

		// Sets selected for index 0 before any scroll, so confirming without scrolling returns the
		// first item.
		updateSelectedItem();

		adapter = new ArrayWheelAdapter<>(dialogContext, items, formatter, currentIndex, itemWidth, itemHeight);
		// Three rows are visible at a time.
		wheelView.setVisibleItems(3);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(currentIndex);
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				currentIndex = wheel.getCurrentItem();
				updateSelectedItem();
				// Highlights using the adapter still in place, whose cached views match what is on
				// screen.
				highlightItem(currentIndex, adapter);

				// The adapter is rebuilt with the new current index; replacing the field means
				// later highlight calls use the new adapter's cached views.
				adapter = new ArrayWheelAdapter<T>(dialogContext, items, formatter, currentIndex, itemWidth, itemHeight);
				wheelView.setVisibleItems(3);
				wheelView.setViewAdapter(adapter);
				wheelView.setCurrentItem(currentIndex);
			}
		});
		wheelView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Reapplies the highlight once scrolling settles, as the views may have been
				// redrawn during the scroll.
				highlightItem(wheel.getCurrentItem(), adapter);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}
		});
	}

	/**
	 * currentIndex must be below items.size(); with an empty list, selected keeps its old value.
	 */
	private void updateSelectedItem() {
		if (items != null && items.size() != 0) {
			selected = items.get(currentIndex);
		}
	}

	@Override
	public void onClick(View v) {
		// The sure branch notifies first and then falls through to the shared dismiss at the end.
		if(v == sureButton){
			if(listener != null){
				if(selected != null){
					listener.onItemSelected(selected);
				}
			}
		} else if (v == cancelButton) {
			dismiss();
		} else if (v == dialogChild){
			// Returning skips the final dismiss, so taps inside the panel keep the dialog open,
			// while taps on the outer layer reach the final branch and close it.
			return;
		} else {
			dismiss();
		}
		dismiss();
	}

	/**
	 * Only index 1 has an effect: it applies the bottom-dialog animation style and pins the window
	 * to the bottom; other values keep the defaults.
	 */
	public void applyAnimation(int index){
		switch (index) {
			case 1:
				setWindowAnimation(R.style.AnimationBottomDialog);
				setWindowGravity(Gravity.BOTTOM);
				break;
		}
	}

	@Override
	protected int getContentWidth() {
		// Uses the full screen width; the inherited context must be an Activity or the cast
		// throws.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Looks the position up in the adapter's cached view list and does nothing when it is beyond
	 * the cache. The previously highlighted label drops back to 11sp and the new one grows to
	 * 16sp.
	 */
	private void highlightItem(int index, ArrayWheelAdapter adapter) {
		ArrayList<View> cachedView = adapter.getCachedViews();
		if(index < cachedView.size()){
			TextView view = (TextView) cachedView.get(index);
			if(selectedView != null){
				selectedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			}
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			selectedView = view;
		}
	}



	public interface SelectionListener<T>{
		void onItemSelected(T selected);
	}


	public interface LabelFormatter<T>{
		String formatLabel(T item);
	}

	/**
	 * Labels come from the formatter, which must be non-null before the wheel asks for any text.
	 */
	private static class ArrayWheelAdapter<T> extends AbstractWheelAdapter{

		private List<T> items;
		private LabelFormatter<T> formatter;

		private ArrayWheelAdapter(Context context, List<T> items, LabelFormatter<T> formatter, int currentItem, int w, int h) {
			super(context, R.layout.car_easy_rent_item_birth_year, 0, currentItem, w, h);
			this.items = items;
			this.formatter = formatter;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItemView(int position, View cachedView, ViewGroup parent) {
			return super.getItemView(position, cachedView, parent);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return formatter.formatLabel(items.get(index));
		}

		@Override
		protected void refreshItems() {
			super.refreshItems();
		}

	}

}
