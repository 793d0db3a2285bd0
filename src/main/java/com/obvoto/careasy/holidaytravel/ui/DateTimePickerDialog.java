/*
 * Shows a dialog with three wheels: a list of days, hours 0–23 and minutes 0–59. On confirm it
 * rebuilds the chosen date from a day offset, checks it against a rule picked by offsetMinutes,
 * and reports it through OnTimeSelectedListener. The constructor only stores the date range.
 * onCreate calls initViews, which runs init and then setSelection once to seed indices and counts
 * from the clock, and after that fills the lists and adapters. Wheel listeners keep
 * selectedDateIndex, selectedHour and selectedMinute current and enlarge the centered item's text,
 * and onClick reads those fields.
 */
package com.obvoto.careasy.holidaytravel.ui;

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
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.baselib.view.clock.AbstractWheelAdapter;
import com.obvoto.careasy.baselib.view.clock.OnWheelChangedListener;
import com.obvoto.careasy.baselib.view.clock.OnWheelScrollListener;
import com.obvoto.careasy.baselib.view.clock.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog extends ContentDialog implements View.OnClickListener {
	/**
	 * Selects the rule checkTimeValid applies. 4320, 100 and 1000 are special cases. Any other
	 * value is a lead in minutes that the selection must not fall before, and 30 only changes
	 * which message is shown. Being public, it is meant to be set before confirm is pressed.
	 */
	public int offsetMinutes = 30;

	/**
	 * Receives the confirmed choice: cSelect is the date wheel index, month is 1-based, and hour
	 * and mins are the wheel texts as stored.
	 */
	public interface OnTimeSelectedListener {
		void onTimeSelected(int cSelect, int year, int month, int day, String hour, String mins);
	}

	private WheelView dateWv, hourWv, minsWv;
	private StringWheelAdapter dateAdapter, hourAdapter, minsAdapter;
	private TextView sureButton, cancelButton;
	private OnTimeSelectedListener callback;
	private View dialogView, dialogChildView;
	private ViewGroup picker;
	private TextView titleTv;
	private int minYear;
	private int maxYear;
	/**
	 * These lists are shared by reference with the adapters. buildDateList only appends, whereas
	 * the hour and minute builders clear first.
	 */
	private ArrayList<String> dateList = new ArrayList<>();
	private ArrayList<String> hourList = new ArrayList<>();
	private ArrayList<String> minsList = new ArrayList<>();
	/**
	 * Initial wheel positions from setSelection. hourIndex and minsIndex equal the hour and minute
	 * because those lists start at 0.
	 */
	private int dateIndex = 0, hourIndex = 0, minsIndex = 0;
	/**
	 * Pixel sizes handed to each adapter; initViews replaces the defaults with 48dp and 33dp
	 * converted for the screen.
	 */
	private int itemWidth = 20, itemHeight = 15;
	/**
	 * Set by setSelection so that initViews seeds from the clock only when no selection was made
	 * before showing.
	 */
	private boolean initialized = false;

	private String selectedHour, selectedMinute;
	Context mContext;

	/**
	 * Index into dateList of the chosen day; onClick adds this many days to a base date to recover
	 * the calendar day.
	 */
	private int selectedDateIndex = 0;

	private boolean useStartDate;
	/**
	 * One formatter is used both to build the comparison times in checkTimeValid and to parse the
	 * string built in onClick.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("");
	private Date startDate;
	private Date endDate;
	private int hourCount, minsCount;

	private String title = "";

	/**
	 * Views are built later in onCreate. endDate is always read by buildDateList and startDate by
	 * onClick, so both must be non-null even when useStartDate is false.
	 */
	public DateTimePickerDialog(Context context, boolean useStartDate,
			Date startDate, Date endDate) {
		super(context, R.layout.car_easy_rent_dialog_picker_center);
		mContext = context;
		this.useStartDate = useStartDate;

		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		itemWidth = DensityUtils.dpToPx(mContext, 48.0F);
		itemHeight = DensityUtils.dpToPx(mContext, 33.0F);

		picker = (ViewGroup) findViewById(R.id.ly_dialog_picker);
		// One params object with weight 1 is shared by all three wheels, giving each an equal
		// share of the picker's spare width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.gravity = Gravity.CENTER_VERTICAL;

		// date wheel setting
		dateWv = new WheelView(mContext);
		dateWv.setLayoutParams(params);
		picker.addView(dateWv);

		// hour wheel setting
		hourWv = new WheelView(mContext);
		hourWv.setLayoutParams(params);
		// Only the hour and minute wheels are set cyclic.
		hourWv.setCyclic(true);
		picker.addView(hourWv);

		// minutes wheel setting
		minsWv = new WheelView(mContext);
		minsWv.setLayoutParams(params);
		minsWv.setCyclic(true);
		picker.addView(minsWv);

		// traverse all the UI component for attaching listener
		dialogView = findViewById(R.id.ly_dialog);
		dialogChildView = findViewById(R.id.ly_dialog_child);
		titleTv = (TextView) findViewById(R.id.tv_dialog_title);
		sureButton = (TextView) findViewById(R.id.btn_dialog_sure);
		cancelButton = (TextView) findViewById(R.id.btn_dialog_cancel);

		titleTv.setText(title);
		// Clicks on the outer layout dismiss the dialog, while clicks on the inner content reach
		// onClick and are ignored there.
		dialogView.setOnClickListener(this);
		dialogChildView.setOnClickListener(this);
		sureButton.setOnClickListener(this);

		// The cancel button may be absent from the layout, so it is wired only when found.
		if (cancelButton != null)
			cancelButton.setOnClickListener(this);
		// Seeds from the current date and time unless setSelection was called before the dialog
		// was created.
		if (!initialized) {
			init();
		}
		buildDateList();
		// This adapter starts from the day-of-year dateIndex and is replaced further down by one
		// built on selectedDateIndex.
		dateAdapter = new StringWheelAdapter(mContext, dateList, dateIndex, itemWidth, itemHeight);
		dateWv.setVisibleItems(3);
		dateWv.setViewAdapter(dateAdapter);
		dateWv.setCurrentItem(dateIndex);

		// hourCount and minsCount are 24 and 60 here, because setSelection has always run by this
		// point.
		buildHourList(hourCount);
		hourAdapter = new StringWheelAdapter(mContext, hourList, hourIndex, itemWidth, itemHeight);
		hourWv.setVisibleItems(5);
		hourWv.setViewAdapter(hourAdapter);
		hourWv.setCurrentItem(hourIndex);

		buildMinsList(minsCount);
		minsAdapter = new StringWheelAdapter(mContext, minsList, minsIndex, itemWidth, itemHeight);
		minsWv.setVisibleItems(5);
		minsWv.setViewAdapter(minsAdapter);
		minsWv.setCurrentItem(minsIndex);


		// selectedDateIndex is the index that was passed to setSelection, so the wheel's start
		// position follows the caller's index rather than the derived dateIndex.
		dateAdapter = new StringWheelAdapter(mContext, dateList, selectedDateIndex, itemWidth, itemHeight);
		dateWv.setVisibleItems(3);
		dateWv.setViewAdapter(dateAdapter);
		dateWv.setCurrentItem(selectedDateIndex);

		// Each change records the new day index and then rebuilds the adapter with it as current,
		// so the adapter's current item tracks the wheel.
		dateWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentItemValue = (String) dateAdapter.getItemText(wheel.getCurrentItem());
				selectedDateIndex = wheel.getCurrentItem();
				highlightSelectedItem(currentItemValue, dateAdapter);

				Log.d("", "" + selectedDateIndex);

				dateAdapter = new StringWheelAdapter(mContext, dateList, selectedDateIndex, itemWidth, itemHeight);
				dateWv.setVisibleItems(3);
				dateWv.setViewAdapter(dateAdapter);
				dateWv.setCurrentItem(selectedDateIndex);
			}
		});
		//设置内部监听
		dateWv.addScrollingListener(new OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						String currentItemValue = (String) dateAdapter.getItemText(wheel.getCurrentItem());
						highlightSelectedItem(currentItemValue, dateAdapter);

					}
		});
		hourWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentItemValue = (String) hourAdapter.getItemText(wheel.getCurrentItem());
				highlightSelectedItem(currentItemValue, hourAdapter);
				// Stores the displayed text, which is unpadded, e.g. 9 rather than 09.
				selectedHour = currentItemValue;
			}
		});
		//设置内部监听
		hourWv.addScrollingListener(new OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						String currentItemValue = (String) hourAdapter.getItemText(wheel.getCurrentItem());
						highlightSelectedItem(currentItemValue, hourAdapter);
					}
		});
		minsWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentItemValue = (String) minsAdapter.getItemText(wheel.getCurrentItem());
				highlightSelectedItem(currentItemValue, minsAdapter);
				selectedMinute = currentItemValue;
			}
		});
		//设置内部监听
		minsWv.addScrollingListener(new OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						String currentItemValue = (String) minsAdapter.getItemText(wheel.getCurrentItem());
						highlightSelectedItem(currentItemValue, minsAdapter);

					}
				});
	}



	/**
	 * Builds a new formatter for each call, so the pattern passed here never touches the shared
	 * dateFormat.
	 */
	private String formatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * The month is made 1-based here because setSelection subtracts one again.
	 */
	public void init() {
		Calendar calendar = Calendar.getInstance();
		setSelection(selectedDateIndex, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), currentHour(), currentMinute());

	}

	/**
	 * Appends one entry per day to dateList. The first day is startDate when useStartDate is set,
	 * otherwise now minus ten years. endDate bounds the list. For example, without useStartDate, a
	 * start at 10:00 on the 1st and an end at 09:00 on the 4th gives the 1st, 2nd and 3rd, since
	 * 10:00 on the 4th is not before the end.
	 */
	public void buildDateList() {
		Calendar calendarEnd = Calendar.getInstance();
		Calendar calendarStart = Calendar.getInstance();
		if (useStartDate) {
			calendarStart.setTime(startDate);
		} else {
			calendarStart.add(Calendar.YEAR, -10);
		}
		calendarEnd.setTime(endDate);
		Date end = calendarEnd.getTime();
		Date start = calendarStart.getTime();

		calendarEnd.set(calendarEnd.get(Calendar.YEAR),
				calendarEnd.get(Calendar.MONTH),
				calendarEnd.get(Calendar.DATE));
		calendarStart.set(calendarStart.get(Calendar.YEAR),
				calendarStart.get(Calendar.MONTH),
				calendarStart.get(Calendar.DATE));

		boolean isSameDay = calendarEnd.get(Calendar.YEAR) == calendarStart
				.get(Calendar.YEAR);
		if (isSameDay) {
			minYear = calendarEnd.get(Calendar.YEAR);
			maxYear = calendarEnd.get(Calendar.YEAR);
		} else {
			minYear = calendarEnd.get(Calendar.YEAR);
			maxYear = calendarEnd.get(Calendar.YEAR) + 1;
		}

		if (useStartDate) {
			while (end.after(start)
					|| (end.getYear() == start.getYear() && end.getMonth() == start
							.getMonth()) && end.getDay() == start.getDay()) {

				Date d = calendarStart.getTime();
				dateList.add(formatDate("", d));
				// Moving calendarStart one day and refreshing start is what lets the loop
				// condition advance toward end.
				calendarStart.add(Calendar.DATE, 1);
				start = calendarStart.getTime();
			}
		} else {
			while (start.before(end)) {

				Date d = calendarStart.getTime();
				dateList.add(formatDate("", d));
				calendarStart.add(Calendar.DATE, 1);
				start = calendarStart.getTime();
			}
		}

	}

	/**
	 * Clears the list, then fills it with 0 to hourCount−1 as unpadded numbers, so position n
	 * shows the text n.
	 */
	public void buildHourList(int hourCount) {
		hourList.clear();
		for (int i = 0; i < hourCount; i++) {
			if (i < 10)
				hourList.add("" + i);
			else
				hourList.add("" + i);
		}
	}

	/**
	 * Works the same way as buildHourList: minute n sits at position n, which is why minsIndex can
	 * simply be the minute.
	 */
	public void buildMinsList(int count) {
		minsList.clear();
		for (int i = 0; i < count; i++) {
			if (i < 10)
				minsList.add("" + i);
			else
				minsList.add(+i + "");
		}
	}

	/**
	 * Returns whether selectedDate passes the rule picked by offsetMinutes, showing a message on
	 * each rejection. A parse failure counts as valid.
	 */
	private boolean checkTimeValid(Date selectedDate) {

		Calendar calendar = Calendar.getInstance();
		Date current = calendar.getTime();

		// start is now plus offsetMinutes, formatted and parsed back through dateFormat. For
		// example, offset 30 at 14:10 gives 14:40.
		String dateStr = dateFormat.format(Long.valueOf(current.getTime() + offsetMinutes * 60 * 1000));
		try {
			Date start = dateFormat.parse(dateStr);

			// nDate is start minus the same offset, roughly now again. The selection must
			// therefore lie from now up to three days ahead: before nDate shows alertmsg1, after
			// start shows alertmsg3.
			if (offsetMinutes == 4320) {
				/**
				 * offsetMinutes = 3 * 24 * 60，提前3天为限制
				 */
				String dateStr1 = dateFormat.format(Long.valueOf(start.getTime() - offsetMinutes * 60 * 1000));
				Date nDate = dateFormat.parse(dateStr1);
				if (nDate.after(selectedDate)) {
					CommonUtils.showMessage(context, context.getString(R.string.alertmsg1));
					return false;
				} else if (!(start.after(selectedDate) || start.equals(selectedDate))) {
					CommonUtils.showMessage(context, context.getString(R.string.alertmsg3));
					return false;
				} else {
					return true;
				}
			} else if (offsetMinutes == 100) {
				/**
				 * offsetMinutes == 100，要求当前时间大于选择的时间
				 */
				if (!(current.after(selectedDate))) {
					CommonUtils.showMessage(context, context.getString(R.string.alertmsg4));
					return false;
				} else {
					return true;
				}
			} else if (offsetMinutes == 1000) {
				/**
				 * offsetMinutes == 1000，取消时间限制
				 */
				return true;
			}else if (start.after(selectedDate)) {
				// Default rule: reject a selection earlier than now plus the offset.
				if (offsetMinutes == 30) {
					CommonUtils.showMessage(context, context.getString(R.string.alertmsg));
				} else {
					CommonUtils.showMessage(context, context.getString(R.string.alertmsg1));
				}
				return false;
			} else {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// If dateFormat cannot parse its own output, the selection is let through rather than
			// blocked.
			return true;
		}
	}

	/**
	 * Confirm adds selectedDateIndex days to startDate, after first subtracting ten years when
	 * useStartDate is false. It then builds a string, parses it and calls back if checkTimeValid
	 * passes. For example, startDate 30 Jan with index 2 gives 1 Feb, reported as month 2, day 1.
	 */
	@Override
	public void onClick(View v) {
		if (v == sureButton) {
			if (null != callback) {
				String selectedDateStr = null;
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(startDate);
				if (useStartDate) {
					calendar.add(Calendar.DATE, selectedDateIndex);
				} else {
					calendar.add(Calendar.YEAR, -10);
					calendar.add(Calendar.DATE, selectedDateIndex);
				}

				// Fields are joined without zero padding, so month 2 or minute 5 appear as single
				// digits before dateFormat parses them.
				selectedDateStr = calendar.get(Calendar.YEAR) + ""
						+ (calendar.get(Calendar.MONTH) + 1) + ""
						+ calendar.get(Calendar.DATE) + " " + selectedHour
						+ "" + selectedMinute;

				try {
					Date selectedDate = dateFormat.parse(selectedDateStr);
					if (checkTimeValid(selectedDate)) {
						callback.onTimeSelected(selectedDateIndex,
								calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH)+1,
								calendar.get(Calendar.DATE),
								selectedHour,
								selectedMinute);
					}
				} catch (Exception e) {
					// A parse failure skips the callback, and the dialog still closes below.
					e.printStackTrace();
				}

			}
		} else if (v == cancelButton) {
			dismiss();
		} else {
			// clicks inside the dialog content keep it open
			if (v == dialogChildView) {
				return;
			}
			dismiss();
		}
		// Runs after confirm whether or not the check passed, and again after the cancel and
		// outside-tap dismissals.
		dismiss();
	}

	public void setOnTimeSelectedListener(OnTimeSelectedListener callback) {
		this.callback = callback;
	}

	/**
	 * Only 1 switches to the bottom-anchored layout, animation and gravity; any other value keeps
	 * the centered layout given in the constructor.
	 */
	public void setDialogPosition(int position) {
		if (position == 1) {
			setContentLayout(R.layout.car_easy_rent_dialog_picker_bottom);
			setWindowAnimation(R.style.AnimationBottomDialog);
			setWindowGravity(Gravity.BOTTOM);
		}
	}

	/**
	 * Makes the dialog as wide as the display; the inherited context must be an Activity for the
	 * cast to succeed.
	 */
	@Override
	protected int getContentWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Shows the strings of a shared list in the item layout's tempValue view, passing the current
	 * index and item size to AbstractWheelAdapter.
	 */
	private static class StringWheelAdapter extends AbstractWheelAdapter {
		ArrayList<String> items;

		protected StringWheelAdapter(Context context, ArrayList<String> items,
									 int current, int itemWidth, int itemHeight) {
			super(context, R.layout.car_easy_rent_item_birth_year, 0, current, itemWidth, itemHeight);
			this.items = items;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			// Reads the live list size, so the list must be filled before the adapter is set on a
			// wheel.
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "" + items.get(index);
		}

		@Override
		protected void refresh() {
			super.refresh();
		}
	}

	/**
	 * Matches by text, not position: each item view whose text equals selectedItem gets 16sp and
	 * the rest get 11sp. Every item view is cast to TextView.
	 */
	public void highlightSelectedItem(String selectedItem,
			StringWheelAdapter cAdapter) {
		ArrayList<View> viewsToStyle = cAdapter.getItemViews();
		int s = viewsToStyle.size();
		for (int j = 0; j < s; j++) {
			TextView txt = (TextView) viewsToStyle.get(j);
			if (selectedItem.equals(txt.getText().toString())) {
				txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			} else {
				txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			}
		}
	}

	public int currentHour() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY);
	}

	public int currentMinute() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.MINUTE);
	}

	/**
	 * The dateIndex parameter becomes selectedDateIndex, while the field dateIndex is derived from
	 * the day of the year. For 15 Mar 2024, day 75 gives 74; because the month is below 6, the 365
	 * days of 2023 are added, giving 439. For August, nothing is added. The call also fixes the
	 * hour and minute counts at 24 and 60.
	 */
	public void setSelection(int dateIndex, int year, int month, int day,
			int hourOfDay, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day);
		this.dateIndex = calendar.get(Calendar.DAY_OF_YEAR) - 1;
		if (month < 6) {
			minYear = year - 1;
			maxYear = year;

			this.dateIndex += daysInYear(minYear);
		} else {
			minYear = year;
			maxYear = year + 1;
		}
		this.selectedDateIndex = dateIndex;
		this.selectedHour = "" + hourOfDay;
		this.selectedMinute = "" + minute;
		initialized = true;

		this.hourIndex = hourOfDay;
		this.minsIndex = minute;
		hourCount = 24;
		minsCount = 60;

	}


	/**
	 * Returns 366 when the year is divisible by 4 but not by 100, e.g. 2024; 2023 and 1900 give
	 * 365.
	 */
	public int daysInYear(int year) {
		if (year % 4 == 0 && year % 100 != 0) {
			return 366;
		}
		return 365;
	}

}
