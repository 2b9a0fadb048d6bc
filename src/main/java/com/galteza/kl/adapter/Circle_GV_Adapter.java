/*
 * Binds HomeInfo entries to grid cells that show an image, a name and a daily activity count, plus
 * a consecutive sign-in count when type is 1. Views are looked up once per inflated cell and kept
 * in a MyGridViewHolder tag. Images come from the shared ImageLoader, using one set of display
 * options built in the constructor.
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

public class Circle_GV_Adapter extends BaseAdapter {
	LayoutInflater mLayoutInflater;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	int type;

	/**
	 * 作用：被选中位置的初始值
	 */

	int selectedPosition = 1000;
	private List<HomeInfo> list;

	public Circle_GV_Adapter(List<HomeInfo> list, Context context, int type) {

		this.list = list;
		this.type = type;

		mLayoutInflater = LayoutInflater.from(context);

		// back_pic is shown while loading, for an empty URI and on failure; images are cached on
		// disk but not in memory.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.back_pic)
				.showImageForEmptyUri(R.drawable.back_pic)
				.showImageOnFail(R.drawable.back_pic).cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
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
		return position;
	}

	/**
	 * Only stores the position; nothing here redraws the grid.
	 */
	public void clearSelection(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		// A new cell is inflated and its four views are found once. A recycled cell returns them
		// from its tag, which works because every view this adapter creates carries a
		// MyGridViewHolder.
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.upper_myinfo_gridview_item, parent, false);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.circle_imageview);
			viewHolder.circle_text = (TextView) convertView
					.findViewById(R.id.circle_text);
			viewHolder.title_detail = (TextView) convertView
					.findViewById(R.id.title_detail);
			viewHolder.my_detail = (TextView) convertView
					.findViewById(R.id.my_detail);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		// 设置数据
		viewHolder.circle_text.setText(list.get(position).getName());
		viewHolder.title_detail.setText("今日活跃" + list.get(position).getSign_num());
		// Any type other than 1 hides the streak line with GONE, so the cell shrinks instead of
		// leaving a blank line. Visibility is set in both branches because cells are recycled.
		if (type == 1) {
			viewHolder.my_detail.setVisibility(View.VISIBLE);
			viewHolder.my_detail.setText("连签" + list.get(position).getUser_sign() + "日");

		} else {
			viewHolder.my_detail.setVisibility(View.GONE);
		}

		// Called on every bind, so a recycled ImageView gets this item's head image instead of the
		// previous item's.
		imageLoader.displayImage(list.get(position).getHead(),
				viewHolder.imageView, options);
		return convertView;
	}

	private class MyGridViewHolder {

		ImageView imageView;
		TextView circle_text;
		TextView title_detail;
		TextView my_detail;
	}

}
