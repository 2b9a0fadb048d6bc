/*
 * Shows a list of welfare options as rows that each have a checkbox and a label, and tracks which
 * rows are ticked. The constructor fills the shared static map isSelected_type_job from the passed
 * tags. getView then draws each row from that map, and a click listener on each checkbox writes
 * the ticked state back into the map. Rows alternate between two backgrounds.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.job_search_scd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpectWelfareAdapter extends BaseAdapter {
	/**
	 * Static, so building any new adapter replaces the map that every reader of this field sees.
	 * Keys are row positions and values are ticked states.
	 */
	public static HashMap<Integer, Boolean> isSelected_type_job;
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<String> expectWelfare;
	String[] log_tags;

	public ExpectWelfareAdapter(Context context, ArrayList<String> expectWelfare, String[] log_tags) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.expectWelfare = expectWelfare;
		this.log_tags = log_tags;
		// Every row starts unticked, so rows past the end of log_tags stay false.
		isSelected_type_job = new HashMap<Integer, Boolean>();
		for (int i = 0; i < this.expectWelfare.size(); i++) {
			isSelected_type_job.put(i, false);
		}
		// 按传入的标记（"0" 为未选中）设置初始选中状态
		if (log_tags == null || log_tags.length == 0) {
		} else {
			// Any tag other than "0" ticks the row. For example, tags {"1","0"} tick row 0 and
			// leave row 1 unticked.
			for (int i = 0; i < this.log_tags.length; i++) {
				if (this.log_tags[i].equals("0")) {
					isSelected_type_job.put(i, false);
				} else {
					isSelected_type_job.put(i, true);
				}
			}
		}
	}

	public class ViewHolder {
		CheckBox checkBox_selector_sys;
		TextView system_message;
	}

	@Override
	public int getCount() {
		return expectWelfare.size();
	}

	@Override
	public String getItem(int position) {
		return expectWelfare.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always returns 0, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Even positions get main_bg2 and odd positions get main_bg1. For example, position 3
		// gives 3 % 2 = 1, which selects main_bg1.
		int colorPos = position % 2;
		if (convertView == null) {
			holder = new ViewHolder();
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.expect_welfare_item, null);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The views are looked up again on every bind, whether or not the row was recycled, so the
		// holder only carries them for this call.
		holder.checkBox_selector_sys = (CheckBox) convertView
				.findViewById(R.id.cb_welfare_choose);
		holder.system_message = (TextView) convertView
				.findViewById(R.id.tv_welfare_content);
		holder.system_message.setText(getItem(position));
		switch (colorPos) {
		case 0:
			convertView
					.setBackgroundResource(R.drawable.main_bg2); // bg2
			break;
		case 1:
			convertView.setBackgroundResource(R.drawable.main_bg1); // bg1
			break;
		}
		
		// 为按钮绑定事件监听器
		final int p = position;
		// The listener captures this row's position and stores the checkbox's new state after each
		// click, so the state survives when the row is recycled.
		holder.checkBox_selector_sys
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox)v;
						isSelected_type_job.put(p, cb.isChecked());
					}
				});
		// The checked state is restored from the map after the listener is set, so a recycled
		// checkbox shows this row's state rather than the previous row's.
		if (isSelected_type_job.get(position)) {
			holder.checkBox_selector_sys.setChecked(true);
		} else {
			holder.checkBox_selector_sys.setChecked(false);
		}
		return convertView;
	}
	


}
