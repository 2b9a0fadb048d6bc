/*
 * Shows ProvinceModel names as list rows with alternating backgrounds. The backing list can be
 * replaced with refresh, which also notifies the list view to redraw, or with setItemList, which
 * only swaps the reference.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.db.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends BaseAdapter{

	List<ProvinceModel> list;
	LayoutInflater inflater;
	private int selectedPosition = -1;

	public DetailAdapter(Context context,ArrayList<ProvinceModel> province){
		list= province;
		inflater = LayoutInflater.from(context);
	}
	/**刷新listView方法封装*/
	public void refresh(ArrayList<ProvinceModel> province){
		list= province;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the ProvinceModel; code that needs the
		// model has to index the list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder2 holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fstlist, null);
			holder=new ViewHolder2();
			holder.province=(TextView)convertView.findViewById(R.id.textview1);
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder2) convertView.getTag();
		}
		String pri=list.get(position).getProvinceName();
		// Concatenating with "" turns a null province name into the text "null".
		holder.province.setText(pri+"");

		// Even positions get main_bg1 and odd positions get main_bg2; for example, position 3
		// gives 3 % 2 = 1, so main_bg2. The background is set on every bind because recycled views
		// keep their old background.
		int colorPos = position % 2;
		if(colorPos == 0)
		{
			convertView.setBackgroundResource(R.drawable.main_bg1);
		}
		else
		{
			convertView.setBackgroundResource(R.drawable.main_bg2);
		}

		return convertView;

	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}


	/**
	 * This does not call notifyDataSetChanged, so the caller has to trigger a redraw. The raw List
	 * is assumed to hold ProvinceModel, because getView casts implicitly.
	 */
	public void setItemList(List suList) {
		list = suList;
	}

	public static class ViewHolder2 {
		private TextView province;
	}
}
