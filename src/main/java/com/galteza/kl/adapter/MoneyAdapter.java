/*
 * A check-box list whose state lives in a static map keyed by position. That map is shared by all
 * instances and kept between popups. Each tap is copied into RecommentJobs.isSelected_types, so
 * both maps agree on every position that was tapped.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.galteza.kl.activity.RecommentJobs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The welfare tags of RecommentJobs' "more" popup, one check box a row. The caller fills
 * isSelected_type before it builds the adapter; a tap writes the new state there and into
 * RecommentJobs.isSelected_types, which the popup's done button reads.
 */
public class MoneyAdapter extends BaseAdapter {
	/**
	 * Static, so it outlives each adapter; clearing or refilling it is how the caller resets the
	 * popup. A position with no entry counts as unchecked.
	 */
	public static HashMap<Integer, Boolean> isSelected_type = new HashMap<Integer, Boolean>();
	private LayoutInflater mInflater;
	private int layout;
	private int checkBoxId;
	private ArrayList<String> names;

	public MoneyAdapter(Context context, int layout, int checkBoxId, ArrayList<String> names) {
		this.mInflater = LayoutInflater.from(context);
		this.layout = layout;
		this.checkBoxId = checkBoxId;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public String getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layout, parent, false);
		}
		CheckBox checkBox = (CheckBox) convertView.findViewById(checkBoxId);
		checkBox.setText(names.get(position));
		// A click listener rather than a checked-change listener, so setChecked during binding
		// writes nothing back into either map.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox) v).isChecked();
				isSelected_type.put(position, checked);
				RecommentJobs.isSelected_types.put(position, checked);
			}
		});
		Boolean selected = isSelected_type.get(position);
		// A missing key reads as unchecked, so the caller needs to enter only checked positions,
		// and the box is never unboxed from null.
		checkBox.setChecked(selected != null && selected);
		return convertView;
	}
}
