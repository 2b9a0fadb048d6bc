/*
 * Lists CityModel names, one per city_item_sim row. getItem returns the model itself, so a click
 * handler can read more than the name. JobTypeDetailAdapter inherits this binding unchanged.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.db.CityModel;

import java.util.ArrayList;

/**
 * The districts of RecommentJobs' area popup, the whole city first (and, as
 * JobTypeDetailAdapter, the subcategories of its job popup): one name a row.
 */
public class TestAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<CityModel> list;

	public TestAdapter(Context context, ArrayList<CityModel> list) {
		this.mInflater = LayoutInflater.from(context);
		// Keeps a reference to the caller's list, so changes the caller makes appear once the
		// caller calls notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CityModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.city_item_sim, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_sim_city)).setText(list.get(position).getCityName());
		return convertView;
	}
}
