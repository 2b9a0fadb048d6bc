/*
 * Binds each row from a map of untyped values: a fixed key is read, turned into text with toString
 * and written into a fixed view id, so values of any type print. The day header is not worked out
 * here; the "isone" flag prepared by the caller decides which rows show it.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.job_search_scd.R;

import java.util.List;
import java.util.Map;

/**
 * The daily good jobs of Everyday_Job, grouped by day: the first job of a day ("isone" "0")
 * shows that day's "time" above it.
 */
public class Job_Showtype_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int layout;
	private List<Map<String, Object>> list;

	public Job_Showtype_Adapter(Context context, int layout, List<Map<String, Object>> list) {
		this.mInflater = LayoutInflater.from(context);
		this.layout = layout;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layout, parent, false);
		}
		Map<String, Object> map = list.get(position);
		setText(convertView, R.id.sammary_study, map.get("job_name"));
		setText(convertView, R.id.sammary_kind, map.get("company_name"));
		setText(convertView, R.id.press_times, map.get("click"));
		setText(convertView, R.id.sammary_salary, map.get("salary_cn"));
		setText(convertView, R.id.post_time, map.get("addtime"));
		setText(convertView, R.id.sammary_city, map.get("city"));
		// The day text is set on every row, header or not, so it is ready when a recycled row
		// becomes visible again.
		TextView day = setText(convertView, R.id.time_detail, map.get("time"));
		// Only the String "0" shows the header. A missing flag or any other value hides it,
		// including an Integer 0, because equals compares with a String.
		day.setVisibility("0".equals(map.get("isone")) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Null values become "", so a missing key clears the field instead of leaving a recycled row's
	 * old text. Returns the view so getView can also set its visibility.
	 */
	private TextView setText(View row, int id, Object value) {
		TextView text = (TextView) row.findViewById(id);
		text.setText(value == null ? "" : value.toString());
		return text;
	}
}
