/*
 * Makes grid adapters that show images loaded from URL strings. The factory creates a MyAdapter,
 * whose constructor sets the outer class's static inflater, display options and loader. Every
 * MyAdapter then reads those shared static fields when binding cells.
 */
package com.galteza.kl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.job_search_scd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class HomeImage_GridView_Adapter{
	 /**
	  * Static, so every MyAdapter instance uses whatever the most recent constructor stored.
	  */
	 private static DisplayImageOptions options;
	protected static ImageLoader imageLoader;
	 private static LayoutInflater mLayoutInflater;
	
	 public static BaseAdapter getAdapter( List<CharSequence> list  , Context context){
		return new MyAdapter(list , context);
	}
	 
	
	
	public static class MyAdapter extends BaseAdapter{
		private List<CharSequence> list;
		
		/**
		 * Overwrites the shared inflater with one from this context, and the options with back_pic
		 * placeholders, memory and disk caching, and ARGB_8888 decoding.
		 */
		@SuppressWarnings("deprecation")
		public MyAdapter( List<CharSequence> list  , Context context){
			this.list=list;
			HomeImage_GridView_Adapter.mLayoutInflater=LayoutInflater.from(context);
			HomeImage_GridView_Adapter.options=new DisplayImageOptions.Builder().showStubImage(R.drawable.back_pic)
					.showImageForEmptyUri(R.drawable.back_pic).showImageOnFail(R.drawable.back_pic)
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.build();
			HomeImage_GridView_Adapter.imageLoader=ImageLoader.getInstance();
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
			MyGridViewHolder viewHolder;
			if(convertView==null){
				viewHolder=new MyGridViewHolder();
				// Passing parent with false takes the layout parameters from the grid without
				// attaching the view, which the adapter returns itself.
				convertView = mLayoutInflater.inflate(R.layout.upper_myinfo_gridview_item_dt, parent,false);
				viewHolder.imageView=(ImageView) convertView.findViewById(R.id.grid_imageview);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(MyGridViewHolder) convertView.getTag();
			}
			// Each list element is turned into a string and used as the image URI. The loader
			// handles caching and the placeholders.
			imageLoader.displayImage(list.get(position).toString(),viewHolder.imageView, options);
			return convertView;
		}

	}
   
	private static class MyGridViewHolder{
		ImageView imageView;
	}
}
