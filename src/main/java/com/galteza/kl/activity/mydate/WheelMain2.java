/*
 * initDateTimePicker must run before any getter, because the pickers are looked up there. The day
 * picker's range is recomputed from the year and month whenever either of them changes. The
 * callback is read at the moment of each change, so setCallback may be called before or after
 * init.
 */
package com.galteza.kl.activity.mydate;

import android.view.View;
import android.widget.NumberPicker;

import com.example.job_search_scd.R;

import java.util.Calendar;

/**
 * Birth date picker over the NumberPickers R.id.year, R.id.month and R.id.day found in the given
 * view (the dialog layout orders_selecttimedialog2). The day range follows the month and year.
 * Each change of the year reports call(year), each change of month or day call2(month, day).
 * getTime() gives "year-month-day"; months are 1-based in the getters and 0-based in
 * initDateTimePicker, like Calendar.
 */
public class WheelMain2 {

	private View view;
	private NumberPicker wv_year;
	private NumberPicker wv_month;
	private NumberPicker wv_day;
	/**
	 * Fixed first year, while the last year defaults to the year when this object was built.
	 */
	private int START_YEAR = 1950;
	private int END_YEAR = Calendar.getInstance().get(Calendar.YEAR);
	private callBack callback;

	public WheelMain2(View view) {
		this.view = view;
	}

	/**
	 * Takes effect only if called before initDateTimePicker, which is where the year range is
	 * applied.
	 */
	public void setEND_YEAR(int end_year) {
		END_YEAR = end_year;
	}

	public void setCallback(callBack callback) {
		this.callback = callback;
	}

	public void initDateTimePicker(int year, int month, int day) {
		wv_year = (NumberPicker) view.findViewById(R.id.year);
		wv_month = (NumberPicker) view.findViewById(R.id.month);
		wv_day = (NumberPicker) view.findViewById(R.id.day);
		wv_year.setMinValue(START_YEAR);
		// max keeps the upper bound at or above 1950 even when END_YEAR is set lower.
		wv_year.setMaxValue(Math.max(START_YEAR, END_YEAR));
		wv_year.setWrapSelectorWheel(false);
		wv_year.setValue(year);
		wv_month.setMinValue(1);
		wv_month.setMaxValue(12);
		wv_month.setValue(month + 1);
		wv_day.setMinValue(1);
		// Runs before setValue(day) so that the day range already fits the month. For example,
		// init(2000, 1, 29) gives February 2000, whose range is 1-29, so 29 is accepted.
		updateDays();
		wv_day.setValue(day);
		// Keeps each picker's inner text field from taking focus, so values change only by
		// scrolling.
		wv_year.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		wv_month.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		wv_day.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		wv_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The year matters for February. Going from 2000-2-29 to 2001 lowers the last day
				// to 28, and call2 then reports (2, 28), which is why it follows call.
				updateDays();
				if (callback != null) {
					callback.call(newVal);
					callback.call2(wv_month.getValue(), wv_day.getValue());
				}
			}
		});
		NumberPicker.OnValueChangeListener dateListener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// A day change cannot alter the month's length, so only a month change recomputes
				// the range.
				if (picker == wv_month) {
					updateDays();
				}
				if (callback != null) {
					callback.call2(wv_month.getValue(), wv_day.getValue());
				}
			}
		};
		wv_month.setOnValueChangedListener(dateListener);
		wv_day.setOnValueChangedListener(dateListener);
	}

	/** Sets the last day to that of the chosen month; a day past it moves back to it. */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time-of-day fields before the date is set, so only year and
		// month decide the month length.
		calendar.clear();
		calendar.set(wv_year.getValue(), wv_month.getValue() - 1, 1);
		wv_day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public String getTime() {
		// No zero padding, for example "1990-3-7".
		return getYear() + "-" + getMonth() + "-" + getDay();
	}

	public String getYear() {
		return wv_year.getValue() + "";
	}

	public String getMonth() {
		return wv_month.getValue() + "";
	}

	public String getDay() {
		return wv_day.getValue() + "";
	}

	public interface callBack {
		public void call(int year);

		public void call2(int month, int day);
	}
}
