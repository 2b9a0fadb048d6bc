/*
 * Binds a list of System_Notice records to list rows. Each row shows the job name, the nickname
 * with the creation time, the message text, an HR-reply label, a "new" marker and a rounded
 * avatar. Rows reuse convertView; a holder is attached as the tag when a row is first inflated,
 * and its fields are looked up again on every bind. The nested listener keeps a process-wide
 * record of avatar URIs already shown, so each image fades in only the first time it loads.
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galteza.kl.tools.domain.System_Notice;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Company_Reply_adapter extends BaseAdapter {
	/**
	 * The listener object belongs to this adapter, but the record of shown URIs inside it is
	 * static and shared by every adapter instance.
	 */
	AnimateFirstDisplayListener animateFirstListener;
	private Context context;
	private List<System_Notice> list;
	private LayoutInflater inflater;
	ImageLoader imageLoader;

	public Company_Reply_adapter(Context context, List<System_Notice> list) {

		this.animateFirstListener = new AnimateFirstDisplayListener();
		this.list = list;
		this.context = context;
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

		// A new holder is made only for a newly inflated row. The tag lets later reuse of the same
		// view find that holder.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.upper_company_reply, null);
			convertView.setTag(holder);
		}

		// The holder's views are looked up with findViewById on every call, not only when the row
		// is first inflated.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.is_reply = (TextView) convertView.findViewById(R.id.is_reply);
		holder.is_new = (TextView) convertView.findViewById(R.id.is_new);
		// An is_new value of "1" hides the marker, any other non-null value such as "0" shows it,
		// and null hides it.
		if (list.get(position).getIs_new() != null) {

			if (list.get(position).getIs_new().equals("1")) {
				holder.is_new.setVisibility(View.GONE);
			} else {
				holder.is_new.setVisibility(View.VISIBLE);
			}
		} else {
			holder.is_new.setVisibility(View.GONE);
		}
		holder.company_title = (TextView) convertView
				.findViewById(R.id.company_title);
		holder.head_pic = (ImageView) convertView.findViewById(R.id.head_pic);
		holder.name_time = (TextView) convertView.findViewById(R.id.name_time);
		holder.reply_detail = (TextView) convertView
				.findViewById(R.id.reply_detail);
		holder.total = (TextView) convertView.findViewById(R.id.total);
		holder.company_title.setText(list.get(position).getJob_name());
		// The nickname and the time are separated by three tab characters.
		holder.name_time.setText(list.get(position).getNickname() + "\t\t\t"
				+ list.get(position).getCtime());
		holder.reply_detail.setText(list.get(position).getmessage());
		// The label is cleared whenever is_reply is not "1". A recycled row could otherwise keep
		// the label from the previous item.
		if (list.get(position).getIs_reply() != null) {
			if (list.get(position).getIs_reply().equals("1")) {
				holder.is_reply.setText("HR已回复");
			} else {
				holder.is_reply.setText("");
			}
		} else {
			holder.is_reply.setText("");
		}
		imageLoader = ImageLoader.getInstance();
		// The myphoto drawable is used as the stub, the empty-URI image and the failure image. The
		// avatar is cached in memory and on disc and drawn with corners of radius 20.
		imageLoader
				.displayImage(
						list.get(position).getIcon(),
						holder.head_pic,
						new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.myphoto)
								.showImageForEmptyUri(R.drawable.myphoto)
								.showImageOnFail(R.drawable.myphoto)
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.displayer(new RoundedBitmapDisplayer(20))
								.build(), animateFirstListener);

		return convertView;
	}

	public class ViewHolder {

		TextView company_title, name_time, reply_detail, total, is_new,
				is_reply;
		ImageView head_pic;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * A static synchronized list shared across threads and adapters. It gains one entry per
		 * distinct URI that loads, and no shown code removes entries.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed or empty load (null bitmap) is neither animated nor recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The URI is added only after its first fade, so a second row with the same URI
				// later shows it without the 500 ms fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
