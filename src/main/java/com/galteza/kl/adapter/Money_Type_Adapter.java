/*
 * A grid of gift names in which one position at most is highlighted. setSeclection only stores
 * that position; cells change colour when the caller makes the grid redraw, for example with
 * notifyDataSetChanged.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.job_search_scd.R;

import java.util.List;
import java.util.Map;

/**
 * The gifts of Conversion_QB, one "good_name" a cell; the cell set by setSeclection is marked.
 */
public class Money_Type_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> list;
	private int layout;
	/**
	 * -1 matches no position, so no cell is marked until setSeclection is called.
	 */
	private int selection = -1;

	public Money_Type_Adapter(Context context, List<Map<String, Object>> list, int layout) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layout = layout;
	}

	public void setSeclection(int position) {
		selection = position;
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
		TextView text = (TextView) convertView.findViewById(R.id.type_text);
		// String concatenation turns whatever value the map holds into text.
		text.setText(list.get(position).get("good_name") + "");
		// Both branches set the background and the text colour, so a recycled cell that was marked
		// goes back to grey.
		if (position == selection) {
			text.setBackgroundColor(Color.parseColor("#E11422"));
			text.setTextColor(Color.WHITE);
		} else {
			text.setBackgroundColor(Color.parseColor("#EEEEEE"));
			text.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}
}
