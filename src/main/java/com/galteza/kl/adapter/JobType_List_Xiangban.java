/*
 * Shows cities with section letters worked out while binding: each row compares its pinyin initial
 * with the row before it. The list must therefore arrive sorted by pinyin, or the same letter
 * appears more than once.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.mydate.Citydemo;

import java.util.List;

/**
 * The cities of CityList_Xiangban, sorted by pinyin; the first city of each initial shows that
 * letter above it.
 */
public class JobType_List_Xiangban extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Citydemo> list;

	public JobType_List_Xiangban(Context context, List<Citydemo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Citydemo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sortlist, parent, false);
		}
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		String letter = initial(position);
		// The first row always shows its letter, and later rows show one only when it changes. For
		// "beijing", "baoding", "chengdu" the rows show B, nothing, then C.
		if (position == 0 || !letter.equals(initial(position - 1))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(letter);
		} else {
			catalog.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).getCity_list());
		return convertView;
	}

	/**
	 * Returns the upper-cased first character of the pinyin. A null or empty pinyin gives "#", so
	 * such cities form a "#" group wherever they sit in the list.
	 */
	private String initial(int position) {
		String pinyin = list.get(position).getCity_pinyin();
		return pinyin == null || pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
	}
}
