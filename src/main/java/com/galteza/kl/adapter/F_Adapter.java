/*
 * Binds Focus entries to rows of the upper_fadapter layout. Each row shows one of two sub-layouts
 * depending on the entry's getIs_see value. Every row also shows an avatar: the image loader
 * fetches the entry's avatar URL, and a local JPEG derived from uid replaces it when that file
 * decodes. updateListView swaps the whole backing list and asks the view to redraw.
 */
package com.galteza.kl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.galteza.kl.activity.mydate.Focus;

import java.util.List;

public class F_Adapter extends BaseAdapter {
	private List<Focus> list = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private Context mContext;
	String uid;

	public F_Adapter(Context mContext, List<Focus> list, String uid) {
		this.mContext = mContext;
		this.list = list;
		this.uid = uid;
	}

	/**
	 * Replaces the list reference and does not copy it. notifyDataSetChanged makes the bound view
	 * call getCount and getView again.
	 */
	public void updateListView(List<Focus> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		Focus mContent = list.get(position);
		ViewHolder vh;
		// All child views are looked up once, when a row is inflated. Recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.upper_fadapter,
					null);
			vh.sys_msg = (TextView) convertView.findViewById(R.id.sys_msg);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.text_detail = (TextView) convertView.findViewById(R.id.text_detail);
			vh.head_bg = (ImageView) convertView.findViewById(R.id.head_bg);
			vh.list2 = (RelativeLayout) convertView.findViewById(R.id.list2);
			vh.list1 = (LinearLayout) convertView.findViewById(R.id.list1);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}


		// The options are rebuilt on every bind. myphoto stands in while loading, for an empty URI
		// and on failure. Images are cached in memory and on disk, decoded as RGB_565, and drawn
		// with a corner radius of 20.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.myphoto)
				.showImageForEmptyUri(R.drawable.myphoto).showImageOnFail(R.drawable.myphoto)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(20))
				.build();

		//根据消息类型显示不同样式的布局
		if(list.get(position).getIs_see().equals("10000")){
			// An entry whose getIs_see equals "10000" uses list1, with the contents and the date.
			// Any other value uses list2, which shows only the contents.
			vh.list1.setVisibility(View.VISIBLE);
			vh.list2.setVisibility(View.GONE);
			vh.sys_msg.setText(list.get(position).getContents());
			vh.time.setText(list.get(position).getDate());
		}else {
			vh.list1.setVisibility(View.GONE);
			vh.list2.setVisibility(View.VISIBLE);
			vh.text_detail.setText(list.get(position).getContents());
		}


		// The local file name is uid followed by "2.jpg". For example, uid "42" reads 422.jpg at
		// the root of external storage.
		String IMAGE_FILE_NAME_SCD = uid + "2" + ".jpg";
		String img = Environment.getExternalStorageDirectory() + "/"
				+ IMAGE_FILE_NAME_SCD;
		BitmapFactory.Options options_my = new BitmapFactory.Options();
		// An inSampleSize of 2 halves each dimension, so the decoded bitmap has a quarter of the
		// pixels.
		options_my.inSampleSize = 2;
		Bitmap bm = BitmapFactory.decodeFile(img, options_my);
		imageLoader.displayImage(mContent.getAvatar(), vh.head_bg, options);
		// decodeFile returns null when the file is missing or cannot be decoded. In that case
		// head_bg is left to the image loader.
		if (bm != null) {
			vh.head_bg.setImageBitmap(bm);
		} 

		return convertView;
	}

	static final class ViewHolder {
		
		TextView sys_msg;
		TextView time;
		TextView text_detail;
		ImageView head_bg;
		RelativeLayout list2;
		LinearLayout list1;
	}

}
