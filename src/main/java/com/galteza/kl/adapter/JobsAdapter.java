/*
 * Keeps the checked state outside the views because rows are recycled: the map survives scrolling,
 * and getView copies it back onto whichever check box is showing the row.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.example.job_search_scd.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A multiple-choice list: one check box a row, whose state isSelected keeps by position, every
 * position starting unchecked.
 */
public class JobsAdapter extends BaseAdapter {
	/**
	 * Public so the caller can read the choices after the list closes. The keys are positions 0 to
	 * size-1, all set false in the constructor, so names added to the list later have no entry.
	 */
	public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private LayoutInflater mInflater;
	private int layout;
	private ArrayList<String> names;

	public JobsAdapter(Context context, int layout, ArrayList<String> names) {
		this.mInflater = LayoutInflater.from(context);
		this.layout = layout;
		this.names = names;
		for (int i = 0; i < names.size(); i++) {
			isSelected.put(i, false);
		}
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
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_selector_business);
		checkBox.setText(names.get(position));
		// A click listener rather than a checked-change listener, so the setChecked call below
		// while binding never writes back into the map. The listener is replaced on each bind, so
		// it always records the position the row shows now.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelected.put(position, ((CheckBox) v).isChecked());
			}
		});
		// Restores the stored state for this position, overwriting whatever the recycled box
		// showed.
		checkBox.setChecked(isSelected.get(position));
		return convertView;
	}
}
