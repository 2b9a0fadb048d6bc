/*
 * A plain string list: each row is a list_items layout whose textView1 shows the string at that
 * position, and getItem returns that string so a click handler can read the choice.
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
 * The choices of RecommentJobs' distance and salary popups.
 */
public class SalaryChooseAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> list;

	public SalaryChooseAdapter(Context context, ArrayList<String> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its text is rebound.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_items, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView1)).setText(list.get(position));
		return convertView;
	}
}
