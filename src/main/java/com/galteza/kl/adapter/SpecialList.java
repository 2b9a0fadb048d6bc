/*
 * Binds every row the same way; the only variation is which view id receives the name, and that id
 * is fixed per instance.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.job_search_scd.R;

import java.util.ArrayList;

/**
 * A list of option names in the given row layout. The three-argument form shows each name in
 * the row's tv_business text; the four-argument form writes it on the check box (or other
 * TextView) of the given id, whose text and state the pickers read back from the rows.
 */
public class SpecialList extends BaseAdapter {
	private LayoutInflater mInflater;
	private int layout;
	private int textId;
	private ArrayList<String> names;

	public SpecialList(Context context, int layout, ArrayList<String> names) {
		// Delegates with tv_business, so layouts used with this form must contain that id.
		this(context, layout, R.id.tv_business, names);
	}

	/**
	 * The view found by textId is cast to TextView, so the id of a CheckBox also works, since
	 * CheckBox extends TextView.
	 */
	public SpecialList(Context context, int layout, int textId, ArrayList<String> names) {
		this.mInflater = LayoutInflater.from(context);
		this.layout = layout;
		this.textId = textId;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(textId)).setText(names.get(position));
		return convertView;
	}
}
