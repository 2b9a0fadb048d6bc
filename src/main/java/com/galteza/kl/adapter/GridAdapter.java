/*
 * Fills a grid of job categories from a JSONArray. Each cell shows the "profession" string of the
 * object at its index, with a background image taken from the matching index of the int array. The
 * divider is hidden on the cells at the end of each row.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.job_search_scd.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridAdapter extends BaseAdapter {

	private JSONArray jsonarray;
	private Context context;
	private int[] img ;

	public GridAdapter(Context context, JSONArray jsonarray, int[] image) {
		this.context = context;
		this.jsonarray = jsonarray;
		this.img = image;
	}

	@Override
	public int getCount() {
		return jsonarray.length();
	}

	@Override
	public Object getItem(int index) {
		// opt returns null instead of throwing when the index is out of range.
		return jsonarray.opt(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_item, null);
			holder = new GridHolder();
			holder.jobName = (TextView) convertView
					.findViewById(R.id.grid_jobtype);
			holder.jobImg = (ImageView) convertView
					.findViewById(R.id.hot_job_img);
			holder.fengge = (ImageView) convertView.findViewById(R.id.fengge);//GridView的分割线
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		try {
			// The item is cast to JSONObject. If the "profession" key is missing, a JSONException
			// is thrown and the catch below only logs it.
			holder.jobName.setText(((JSONObject) getItem(position))
					.getString("profession"));
			// The image array must be at least as long as the JSON array, because it is indexed by
			// the same position.
			holder.jobImg.setBackgroundResource(img[position]);
			// Positions 2, 5 and 8 are the last cells of three-column rows, so their divider is
			// hidden.
			if(position==2||position==5||position==8){//每行末尾的格子不显示分割线
				holder.fengge.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class GridHolder {
		TextView jobName;
		ImageView jobImg,fengge;
	}

}
