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
 * The subcategories of RecommentJobs' job popup, "全部" first.
 */
public class JobTypeDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<CityModel> list;

	public JobTypeDetailAdapter(Context context, ArrayList<CityModel> list) {
		this.mInflater = LayoutInflater.from(context);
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
			convertView = mInflater.inflate(R.layout.item_new_screen, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text_name)).setText(list.get(position).getCityName());
		return convertView;
	}
}
