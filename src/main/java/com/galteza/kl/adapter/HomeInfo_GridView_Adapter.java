/*
 * Groups MyAdapter, the list adapter for discussion topics; the outer class holds nothing else.
 * Each row loads the poster's avatar through the ImageLoader passed in, fills the text fields of a
 * HomeInfo and, when the topic has pictures, sets up a nested grid backed by
 * HomeImage_GridView_Adapter. The type given at construction decides for every row whether the
 * circle name is shown.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galteza.kl.tools.domain.HomeInfo;

import java.util.List;

public class HomeInfo_GridView_Adapter {

	/**
	 * The topics of Conversation: author, time, text, pictures and counts. Type 2 (the reply list)
	 * also names the circle the topic belongs to.
	 */
	public static class MyAdapter extends BaseAdapter {
		private List<HomeInfo> list;
		private Context context;
		private LayoutInflater mLayoutInflater;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		/**
		 * Only the value 2 shows the theme line; any other value hides it on every row.
		 */
		private int type;

		public MyAdapter(List<HomeInfo> list, Context context, ImageLoader imageLoader, int type,
				int mark) {
			this.list = list;
			this.context = context;
			this.imageLoader = imageLoader;
			this.type = type;
			mLayoutInflater = LayoutInflater.from(context);
			// myphoto stands in while an image loads, for an empty uri and after a failure. Images
			// are cached on disk but not in memory, so scrolling back reloads them from disk.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.myphoto)
					.showImageForEmptyUri(R.drawable.myphoto)
					.showImageOnFail(R.drawable.myphoto).cacheInMemory(false)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
					.build();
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
			// Rows are recycled without a holder, so every call looks the views up again and
			// resets each field and visibility; a recycled row still carries what the previous
			// topic set.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.upper_homeinfo_list_item, parent,
						false);
			}
			HomeInfo info = list.get(position);
			imageLoader.displayImage(info.getHead(),
					(ImageView) convertView.findViewById(R.id.h_circleimage), options);
			((TextView) convertView.findViewById(R.id.h_username)).setText(info.getName());
			((TextView) convertView.findViewById(R.id.h_wb_time)).setText(info.getFrom());
			((TextView) convertView.findViewById(R.id.h_wb_info)).setText(info.getOrigtext());
			((TextView) convertView.findViewById(R.id.h_weibo_discuss_num)).setText(info.getPraise());
			((TextView) convertView.findViewById(R.id.h_weibo_zhuanbonum)).setText(info.getCount() + "");
			TextView theme = (TextView) convertView.findViewById(R.id.h_wb_from);
			theme.setText(info.getTheme_name());
			// Visibility is set on every bind, not only when showing, because a recycled row keeps
			// its last visibility.
			theme.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
			GridView pictures = (GridView) convertView.findViewById(R.id.h_wb_gridview);
			List<CharSequence> images = info.getImageList();
			// The grid is hidden when the list is null or empty, or when its first entry is empty
			// text; an empty first entry means no pictures even when later entries exist.
			if (images == null || images.isEmpty() || images.get(0).length() == 0) {
				pictures.setVisibility(View.GONE);
			} else {
				pictures.setVisibility(View.VISIBLE);
				// A fresh grid adapter is set on each bind, so a recycled row never keeps the
				// pictures of the previous topic.
				pictures.setAdapter(HomeImage_GridView_Adapter.getAdapter(images, context));
			}
			return convertView;
		}
	}
}
