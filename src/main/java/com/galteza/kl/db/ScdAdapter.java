/*
 * Shows each CityModel's name in a secondlist row and gives the row at the position fixed at
 * construction a different background.
 */
package com.galteza.kl.db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.job_search_scd.R;

import java.util.ArrayList;

/**
 * The districts of CityList; the row at the selected position is marked.
 */
public class ScdAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<CityModel> list;
	/**
	 * Set once in the constructor; a value outside 0..count-1, such as -1, marks no row.
	 */
	private int selected;

	public ScdAdapter(Context context, ArrayList<CityModel> list, int selected) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused when the list hands back convertView, so only a missing one is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.secondlist, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textview1)).setText(list.get(position).getCityName());
		// Both backgrounds are set on every call, since a reused row may still carry the other
		// one.
		convertView.setBackgroundResource(position == selected ? R.drawable.bk_orange
				: R.drawable.city_total_list);
		return convertView;
	}
}
