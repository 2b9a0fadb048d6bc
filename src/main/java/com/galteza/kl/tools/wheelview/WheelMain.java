/*
 * Callers construct it on the dialog's view, optionally set the year bounds, call
 * initDateTimePicker, and only then read the values. The getters read the pickers live, so they
 * reflect whatever the user has scrolled to.
 */
package com.galteza.kl.tools.wheelview;

import android.view.View;
import android.widget.NumberPicker;

import com.example.job_search_scd.R;

import java.util.Calendar;

/**
 * Year and month picker over the NumberPickers R.id.year and R.id.month found in the given view
 * (the dialog layout orders_selecttimedialog). A day picker R.id.day, if the layout has one, is
 * hidden and stays on the 1st. getTime() gives "year-month"; months are 1-based in the getters and
 * 0-based in initDateTimePicker, like Calendar.
 */
public class WheelMain {

	private View view;
	private NumberPicker wv_year;
	private NumberPicker wv_month;
	private NumberPicker wv_day;
	/**
	 * setSTART_YEAR and setEND_YEAR only take effect when called before initDateTimePicker, which
	 * copies the bounds into the year picker once.
	 */
	private int START_YEAR = 1950;
	private int END_YEAR = Calendar.getInstance().get(Calendar.YEAR);

	public WheelMain(View view) {
		this.view = view;
	}

	public void setSTART_YEAR(int start_year) {
		START_YEAR = start_year;
	}

	public void setEND_YEAR(int end_year) {
		END_YEAR = end_year;
	}

	/** Starts on the current year and month. */
	public void initDateTimePicker() {
		Calendar calendar = Calendar.getInstance();
		initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
	}

	public void initDateTimePicker(int year, int month) {
		wv_year = (NumberPicker) view.findViewById(R.id.year);
		wv_month = (NumberPicker) view.findViewById(R.id.month);
		wv_day = (NumberPicker) view.findViewById(R.id.day);
		wv_year.setMinValue(START_YEAR);
		// Keeps the maximum at least the minimum: with START_YEAR 1950 and END_YEAR set to 1940
		// the range becomes 1950 to 1950 rather than an invalid one.
		wv_year.setMaxValue(Math.max(START_YEAR, END_YEAR));
		wv_year.setWrapSelectorWheel(false);
		// NumberPicker clamps setValue into its range, so a year below START_YEAR shows as
		// START_YEAR; this is why the bounds are set first.
		wv_year.setValue(year);
		wv_month.setMinValue(1);
		wv_month.setMaxValue(12);
		wv_month.setValue(month + 1);
		// Keeps the pickers' inner text fields from taking focus, so the soft keyboard stays
		// closed and values change only by scrolling.
		wv_year.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		wv_month.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		if (wv_day != null) {
			wv_day.setMinValue(1);
			wv_day.setMaxValue(31);
			wv_day.setValue(1);
			wv_day.setVisibility(View.GONE);
		}
	}

	public String getTime() {
		return getYear() + "-" + getMonth();
	}

	public String getYear() {
		return wv_year.getValue() + "";
	}

	public String getMonth() {
		return wv_month.getValue() + "";
	}

	public String getDay() {
		return (wv_day == null ? 1 : wv_day.getValue()) + "";
	}
}
