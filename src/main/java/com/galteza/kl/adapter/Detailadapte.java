/*
 * Renders a thread of Detail messages as list rows. Every row is inflated from one layout holding
 * two blocks: r1 with time, name, content and face, and r2 with time1, name1, content1 and face1.
 * getView shows one block and hides the other. It decides by comparing the message uid with the
 * uid given to the constructor, and then by the nickname and type fields. It sets the bubble
 * background and loads the avatar through the shared loader with one of three option sets that
 * differ only in their placeholder drawable.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.galteza.kl.tools.domain.Detail;

import java.io.File;
import java.util.List;

public class Detailadapte extends BaseAdapter {
	private List<Detail> detailList;
	private String uid;
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * options uses hr_mo, options2 uses myphoto and options3 uses company_head_portrait as stub,
	 * empty and failure image. All three are rebuilt on every getView call.
	 */
	DisplayImageOptions options, options2, options3;

	public Detailadapte(Context context, List<Detail> detailList, String uid) {
		this.context = context;
		this.detailList = detailList;
		this.uid = uid;
	}

	@Override
	public int getCount() {
		return detailList.size();
	}

	@Override
	public Object getItem(int position) {
		return detailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		Detail detail = detailList.get(position);
		Log.i("URL", detail.getUid() + "++++++" + uid);
		// Both blocks are looked up and cached for each inflated row. Each bind then shows one
		// block and hides the other, so a recycled row never keeps both visible.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.detailed_item_left, null);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			vh.content = (TextView) convertView.findViewById(R.id.content);
			vh.face = (ImageView) convertView.findViewById(R.id.face);
			vh.time1 = (TextView) convertView.findViewById(R.id.time1);
			vh.name1 = (TextView) convertView.findViewById(R.id.name1);
			vh.content1 = (TextView) convertView.findViewById(R.id.content1);
			vh.face1 = (ImageView) convertView.findViewById(R.id.face1);
			vh.r1 = (RelativeLayout) convertView.findViewById(R.id.r1);
			vh.r2 = (RelativeLayout) convertView.findViewById(R.id.r2);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.hr_mo)
				.showImageForEmptyUri(R.drawable.hr_mo)
				.showImageOnFail(R.drawable.hr_mo).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.myphoto)
				.showImageForEmptyUri(R.drawable.myphoto)
				.showImageOnFail(R.drawable.myphoto).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		options3 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.company_head_portrait)
				.showImageForEmptyUri(R.drawable.company_head_portrait)
				.showImageOnFail(R.drawable.company_head_portrait)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(20)).build();

		// getUid() and getNike_name() must not be null. Example: adapter uid "7" and message uid
		// "7" with nickname "HR" use r1; the same uid with nickname "Tom" uses r2; message uid "8"
		// with type "2" uses r1 with message_service.
		if (detail.getUid().equals(uid)) {
			if (detail.getNike_name().equals("客服")
					|| detail.getNike_name().equals("HR")) {

				vh.r1.setVisibility(View.VISIBLE);
				vh.r2.setVisibility(View.GONE);
				vh.time.setText(detail.getCtime());
				vh.content.setText(detail.getContent());

				// The single | evaluates both equals calls, but the result is the same as ||. The
				// nickname "null" as text or an empty nickname falls back to showing the uid.
				if (detail.getNike_name().equals("null")
						| detail.getNike_name().equals("")) {
					vh.name.setText(detail.getUid());
				} else {
					vh.name.setText(detail.getNike_name());
				}
				vh.name.setText(detail.getNike_name());
				// message_m is the default bubble. Type "1" replaces it with message_hr, "2" with
				// message_service and "3" with message_o; any other type keeps message_m.
				vh.content.setBackgroundResource(R.drawable.message_m);
				vh.content.setText(detail.getContent());
				imageLoader.displayImage(detail.getIcon(), vh.face, options3);

				if (detail.getType().equals("1")) {
					if (detail.getNike_name().equals("null")
							| detail.getNike_name().equals("")) {
						vh.name.setText(detail.getUid());
					} else {
						vh.name.setText(detail.getNike_name());
					}
					vh.content.setBackgroundResource(R.drawable.message_hr);
				}

				if (detail.getType().equals("2")) {
					if (detail.getNike_name().equals("null")
							| detail.getNike_name().equals("")) {
						vh.name.setText(detail.getUid());
					} else {
						vh.name.setText(detail.getNike_name());
					}
					vh.content
							.setBackgroundResource(R.drawable.message_service);
				}

				if (detail.getType().equals("3")) {
					if (detail.getNike_name().equals("null")
							| detail.getNike_name().equals("")) {
						vh.name.setText(detail.getUid());
					} else {
						vh.name.setText(detail.getNike_name());
					}
					vh.content.setBackgroundResource(R.drawable.message_o);
				}

			} else {
				// This is the r2 block, for messages whose uid matches but whose nickname is
				// neither of the two checked above. Its avatar uses the myphoto placeholder.
				vh.r1.setVisibility(View.GONE);
				vh.r2.setVisibility(View.VISIBLE);
				vh.time1.setText(detail.getCtime());
				vh.content1.setText(detail.getContent());
				if (detail.getNike_name().equals("null")
						| detail.getNike_name().equals("")) {
					vh.name1.setText(detail.getUid());
				} else {
					vh.name1.setText(detail.getNike_name());
				}
				vh.content1.setBackgroundResource(R.drawable.message_m);
				// For the icon value "1111", the avatar is read from a file at the external
				// storage root named uid + "2.jpg", so uid "42" gives "422.jpg". The image loader
				// is used instead when that file does not exist.
				if (detail.getIcon().equals("1111")) {

					String IMAGE_FILE_NAME_SCD = uid + "2" + ".jpg";
					final String img = Environment.getExternalStorageDirectory()
							+ "/" + IMAGE_FILE_NAME_SCD;
					File file = new File(img);
					if (file.exists()) {
						BitmapFactory.Options option = new BitmapFactory.Options();
						// An inSampleSize of 2 decodes at half width and half height, which is a
						// quarter of the pixels, keeping the bitmap smaller in memory.
						option.inSampleSize = 2;
						Bitmap bm = BitmapFactory.decodeFile(img, option);
						vh.face1.setImageBitmap(bm);

					} else {
						imageLoader.displayImage(detail.getIcon(), vh.face1,
								options2);
					}
				} else {
					imageLoader.displayImage(detail.getIcon(), vh.face1,
							options2);
				}
			}
		} else {
			// When the uid does not match, the r1 block is used. Types "1" and "2" load the avatar
			// with options3 and type "3" with options. A type other than these three sets no name,
			// background or avatar here.
			vh.r2.setVisibility(View.GONE);
			vh.r1.setVisibility(View.VISIBLE);
			vh.time.setText(detail.getCtime());
			vh.content.setText(detail.getContent());

			if (detail.getType().equals("1")) {
				if (detail.getNike_name().equals("null")
						| detail.getNike_name().equals("")) {
					vh.name.setText(detail.getUid());
				} else {
					vh.name.setText(detail.getNike_name());
				}
				vh.content.setBackgroundResource(R.drawable.message_hr);
				imageLoader.displayImage(detail.getIcon(), vh.face, options3);
			}

			if (detail.getType().equals("2")) {
				if (detail.getNike_name().equals("null")
						| detail.getNike_name().equals("")) {
					vh.name.setText(detail.getUid());
				} else {
					vh.name.setText(detail.getNike_name());
				}

				vh.content.setBackgroundResource(R.drawable.message_service);
				imageLoader.displayImage(detail.getIcon(), vh.face, options3);
			}

			if (detail.getType().equals("3")) {
				if (detail.getNike_name().equals("null")
						| detail.getNike_name().equals("")) {
					vh.name.setText(detail.getUid());
				} else {
					vh.name.setText(detail.getNike_name());
				}

				vh.content.setBackgroundResource(R.drawable.message_o);
				imageLoader.displayImage(detail.getIcon(), vh.face, options);
			}

		}
		return convertView;
	}

	/**
	 * Caches the views of both blocks so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		TextView time, name, content, time1, name1, content1;
		ImageView face, face1;
		RelativeLayout r1, r2;
	}
}
