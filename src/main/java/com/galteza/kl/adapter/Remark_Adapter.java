/*
 * Adapts a list of HomeInfo comments into rows of the upper_remark_adapter layout, working with a
 * PopupWindow and a delete Button that the caller owns. getView fills name, time, praise count,
 * emoticon text and the reply target, marks comments whose acceptor id matches the one given at
 * construction, and in type "100" uses gender drawables instead of loaded avatars. Tapping a row's
 * reply button stores that row's index in the static pos and opens the popup beside the button.
 * The delete button shows only when the comment's author equals the uid read from shared
 * preferences in the constructor.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galteza.kl.activity.chat.Otherdate;
import com.galteza.kl.tools.domain.HomeInfo;
import com.galteza.kl.tools.expression.FaceConversionUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Remark_Adapter extends BaseAdapter {
	private PopupWindow popupWindow;
	String uid;
	String acceptor_id;
	/**
	 * Index of the row whose reply button was last tapped; static, so one value is shared by every
	 * Remark_Adapter instance.
	 */
	public static int pos = 0;
	LayoutInflater mLayoutInflater;
	private List<HomeInfo> list;
	SpannableString spannableString;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	/**
	 * "100" marks anonymous mode: no poster badge, and gender placeholders instead of loaded
	 * avatars.
	 */
	String type;
	Button delete;
	Context context;
	/**
	 * One listener serves every row, so its record of displayed URIs covers the adapter's whole
	 * lifetime.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public Remark_Adapter(List<HomeInfo> homeInfo, Context context, String acceptor_id,PopupWindow popupWindow,String type,Button delete) {
		list = homeInfo;
		mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.acceptor_id = acceptor_id;
		this.type = type;
		this.delete = delete;
		// uid is the current user's id from the "isfist" preferences, or "" when absent; it
		// decides the delete button's visibility.
		SharedPreferences pref = context.getSharedPreferences("isfist", Context.MODE_PRIVATE);
        uid = pref.getString("uid", "");
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.myphoto)
				.showImageForEmptyUri(R.drawable.myphoto)
				.showImageOnFail(R.drawable.myphoto).cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build(); // 创建配置过得DisplayImageOption对象
		this.popupWindow = popupWindow;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.upper_remark_adapter, parent, false);
			viewHolder = new MyGridViewHolder();
			viewHolder.reply_names = (TextView) convertView.findViewById(R.id.reply_names);
			viewHolder.h_headimage = (ImageView) convertView.findViewById(R.id.h_headimage);
			viewHolder.h_time = (TextView) convertView.findViewById(R.id.h_time);
			viewHolder.h_user_louzhu = (Button) convertView.findViewById(R.id.h_user_louzhu);
			viewHolder.reply_detail = (TextView) convertView.findViewById(R.id.reply_detail);
			viewHolder.h_user_reply_scd = (Button) convertView.findViewById(R.id.h_user_reply_scd);
			viewHolder.reply_huifu = (TextView) convertView.findViewById(R.id.reply_huifu);
			viewHolder.reply_othernames = (TextView) convertView.findViewById(R.id.reply_othernames);
			viewHolder.praise_num = (TextView) convertView.findViewById(R.id.praise_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		
		viewHolder.h_time.setText(list.get(position).getFrom());
		// The poster badge shows when the comment's acceptor id equals the acceptor_id given at
		// construction; type "100" hides it again below.
		if(list.get(position).getAcceptor_id().equals(acceptor_id)){
			viewHolder.h_user_louzhu.setVisibility(View.VISIBLE);
		}else{
			viewHolder.h_user_louzhu.setVisibility(View.GONE);
		}
		
		// A count of "0" is hidden, yet the text is still set, so both branches leave the current
		// count in the view.
		if(list.get(position).getPraise().equals("0")){
			viewHolder.praise_num.setVisibility(View.GONE);
			viewHolder.praise_num.setText(list.get(position).getPraise());
		}else{
			viewHolder.praise_num.setVisibility(View.VISIBLE);
			viewHolder.praise_num.setText(list.get(position).getPraise());
		}
		
		if(type.equals("100")){
			viewHolder.h_user_louzhu.setVisibility(View.GONE);
		}
		
		// A null name, the string "null" or 匿名用户 ("anonymous user") falls back to "ID:" plus the
		// acceptor id.
		if(list.get(position).getName()==null||list.get(position).getName().equals("null")||list.get(position).getName().equals("匿名用户")){
			viewHolder.reply_names.setText("ID:"+list.get(position).getAcceptor_id());
		}else{
			viewHolder.reply_names.setText(list.get(position).getName()+"");
		}
		
		String content = list.get(position).getOrigtext();
		
		// 末尾残缺的表情标记在转换前截掉
		if(content.endsWith("]")){
			spannableString = FaceConversionUtil.getInstace().getExpressionString(context, content);
		}else{
			 // For "ok]x[a", lastClose is 2, the tail "x[a" holds "[", lastOpen is 4 and only
			 // "ok]x" is converted.
			 int lastClose=content.lastIndexOf("]");
			boolean hasOpenBracket=content.substring(lastClose + 1, content.length()).contains("[");
			if(hasOpenBracket){
				 int lastOpen=content.lastIndexOf("[");
				 String trimmed=content.substring(0, lastOpen);
				spannableString = FaceConversionUtil.getInstace().getExpressionString(context, trimmed);
			}else{
				spannableString = FaceConversionUtil.getInstace().getExpressionString(context, content);
			}
		}
		viewHolder.reply_detail.setText(spannableString);
		// The position is kept in the button's tag and read back in onClick.
		viewHolder.h_user_reply_scd.setTag(position);
		//回复
		viewHolder.h_user_reply_scd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position1 = (Integer) v.getTag();
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				
				// showAtLocation does nothing while the popup is already showing, so it is
				// dismissed first to reopen beside this button.
				if (popupWindow.isShowing()) {// 如果当前PopupWindow正则显示，则隐藏弹出窗口
					popupWindow.dismiss();
				} 
				pos = position1;
				// Delete is offered only for the current user's own comments.
				if(!list.get(pos).getAcceptor_id().equals(uid)){
					delete.setVisibility(View.GONE);
				}else{
					delete.setVisibility(View.VISIBLE);
				}
				int xPos = (300 - v.getWidth()) / 2;
				// The popup's right edge lines up with the button's left edge and its top sits 30
				// pixels above the button's top, in screen coordinates from getLocationOnScreen.
				popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth(), (location[1] - 30));
			}
		});
		
		//评论页面上边头像的点击事件
		viewHolder.h_headimage.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
	                          Intent intent = new Intent();
				  			  intent.setClass(context, Otherdate.class);
				  			  // Avatar and name open the commenter's profile; the reply target
				  			  // name below opens the profile of the remark's uid.
				  			  intent.putExtra("see_uid", list.get(position).getAcceptor_id());
				  			  context.startActivity(intent);
                          }
                      });
		
		//评论页面上边姓名的点击事件
		viewHolder.reply_names.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                        	  Intent intent = new Intent();
                              intent.setClass(context, Otherdate.class);
                              intent.putExtra("see_uid", list.get(position).getAcceptor_id());
                              context.startActivity(intent);
                          }
                      });
		
		//回复被评论人的点击事件
		viewHolder.reply_othernames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
          	  Intent intent = new Intent();
                intent.setClass(context, Otherdate.class);
                intent.putExtra("see_uid", list.get(position).getRemark_uid());
                context.startActivity(intent);
            }
        });
		
		// Type "2" is a reply to another comment: the reply label and target name show, falling
		// back to "ID:" plus the remark uid when the nickname is null or "null".
		if(list.get(position).getType().equals("2")){
			viewHolder.reply_huifu.setVisibility(View.VISIBLE);
			viewHolder.reply_othernames.setVisibility(View.VISIBLE);
			if(list.get(position).getRemark_nike_name() == null||list.get(position).getRemark_nike_name().equals("null")){
				viewHolder.reply_othernames.setText("ID:"+list.get(position).getRemark_uid());
			}else{
				viewHolder.reply_othernames.setText(list.get(position).getRemark_nike_name());
			}
		}else{
			viewHolder.reply_huifu.setVisibility(View.GONE);
			viewHolder.reply_othernames.setVisibility(View.GONE);
		}
		
		if(type.equals("100")){//100表示匿名
			// In anonymous mode gender "2" gets the girl placeholder and any other value the man
			// placeholder, set as background with no avatar load.
			if(list.get(position).getGender().equals("2")){
				viewHolder.h_headimage.setBackgroundResource(R.drawable.girl_mimi);
			}else{
				viewHolder.h_headimage.setBackgroundResource(R.drawable.man_mimi);
			}
		}else{
            imageLoader.displayImage(list.get(position).getHead(), viewHolder.h_headimage, options, animateFirstListener);//用工具类进行头像缓存
		}
		return convertView;
	}
	
	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading into any row; later
	 * loads of the same URI appear without animation. The synchronized URI list only grows.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private class MyGridViewHolder {
		TextView reply_names; //用户名
		ImageView h_headimage; //头像
		TextView h_time; //时间
		Button h_user_louzhu; //楼主图标
		TextView reply_detail; //回复内容
		Button h_user_reply_scd; //回复按钮
		TextView reply_huifu; //回复
		TextView reply_othernames; //被回复人姓名
		TextView praise_num; //赞的人数
	}
}
