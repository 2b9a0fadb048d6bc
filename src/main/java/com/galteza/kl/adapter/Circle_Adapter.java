/*
 * Holds the caller's list by reference, so changes to it show after notifyDataSetChanged. Rows are
 * recycled, and every field is set again each time a row is bound.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galteza.kl.tools.domain.HomeInfo;

import java.util.List;

/**
 * The circles of Circle_Types: logo, name and today's activity.
 */
public class Circle_Adapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private List<HomeInfo> list;

	public Circle_Adapter(List<HomeInfo> list, Context context) {
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
		// back_pic is shown while loading, for an empty URL and on failure. Bitmaps are cached on
		// disk only, not in memory, so a row scrolled back into view decodes its image again.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.back_pic)
				.showImageForEmptyUri(R.drawable.back_pic)
				.showImageOnFail(R.drawable.back_pic).cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		// The global ImageLoader must be initialized with a configuration before the first
		// getView.
		imageLoader = ImageLoader.getInstance();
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
		// The id is just the position, so it does not follow an item when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.upper_circle_adpter, parent, false);
		}
		HomeInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.circle_title)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.gambit_num)).setText("今日活跃" + info.getSign_num());
		// The stub replaces a recycled row's old picture until the new one loads; for example, a
		// sign_num of "35" shows the text 今日活跃35.
		imageLoader.displayImage(info.getHead(),
				(ImageView) convertView.findViewById(R.id.circle_pic), options);
		return convertView;
	}
}
