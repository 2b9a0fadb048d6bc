/*
 * Adapts a list of Focus entries into rows of the personal_letter layout, each showing a nickname,
 * avatar, message text, gender and age badges and a relative time. getView reuses rows through a
 * ViewHolder kept in the view's tag, converts emoticon markup with FaceConversionUtil and loads a
 * rounded avatar with ImageLoader. getStandardDate turns each entry's seconds timestamp into the
 * time text. updateListView swaps in a new list and makes the list view redraw.
 */
package com.galteza.kl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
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
import com.galteza.kl.activity.chat.Otherdate;
import com.galteza.kl.activity.mydate.AllAsyncTask;
import com.galteza.kl.activity.mydate.Focus;
import com.galteza.kl.tools.expression.FaceConversionUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class Personal_LetterAdapter extends BaseAdapter {
    private Context mContext;
    private List<Focus> list = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private AllAsyncTask asyncTask;
    SpannableString spannableString;
    public Personal_LetterAdapter(Context mContext, List<Focus> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<Focus> list) {
        // Only the reference is replaced; notifyDataSetChanged makes getCount and getView read the
        // new entries on the next layout pass.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }
    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
	public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final Focus mContent = list.get(position);
        // Only a fresh row looks up its child views; a recycled row gets its holder back from the
        // tag set here.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.personal_letter, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.myname = (TextView) view.findViewById(R.id.myname);
            viewHolder.zi_topic = (TextView) view.findViewById(R.id.zi_topic);
            viewHolder.ctime = (TextView) view.findViewById(R.id.ctime);
            viewHolder.is_new = (TextView) view.findViewById(R.id.is_new);
            viewHolder.zi_topic1 = (TextView) view.findViewById(R.id.zi_topic1);
            viewHolder.sex = (TextView) view.findViewById(R.id.sex);
            viewHolder.face_pic = (ImageView) view
                    .findViewById(R.id.face_pic);
            viewHolder.age = (TextView) view.findViewById(R.id.age);
            viewHolder.fans_item = (RelativeLayout) view.findViewById(R.id.fans_item);
            viewHolder.ctime = (TextView) view.findViewById(R.id.ctime);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The new-message marker shows only when the flag is exactly "0"; null or any other value
        // hides it, which also clears a marker left on a recycled row.
        if(mContent.getIs_new()!=null){
        	 if(mContent.getIs_new().equals("0")){
             	viewHolder.is_new.setVisibility(View.VISIBLE);
             }else{
             	viewHolder.is_new.setVisibility(View.GONE);
             }
        }else{
        	viewHolder.is_new.setVisibility(View.GONE);
        }
        // Rebuilt on every bind: myphoto is the placeholder while loading, for an empty URI and on
        // failure, both caches are on, RGB_565 uses half the memory of ARGB_8888, and corners are
        // rounded with radius 20.
        options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.myphoto)
				.showImageForEmptyUri(R.drawable.myphoto)
				.showImageOnFail(R.drawable.myphoto).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		
        // A nickname equal to the literal string "null" is shown as an empty name.
        viewHolder.myname.setText(mContent.getNike_name().equals("null") ? "" : mContent.getNike_name());

        String content = mContent.getContents();
        
        // 末尾残缺的表情标记在转换前截掉
        if(content.endsWith("]")){
			spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, content);
		}else{
			 // For "hi[sm", lastClose is -1, the tail "hi[sm" contains "[", lastOpen is 2 and only
			 // "hi" is converted; for "a[b]c" the tail after index 3 is "c", so the whole text is
			 // converted.
			 int lastClose=content.lastIndexOf("]");
			boolean hasOpenBracket=content.substring(lastClose + 1, content.length()).contains("[");
			if(hasOpenBracket){
				 int lastOpen=content.lastIndexOf("[");
				 String trimmed=content.substring(0, lastOpen);
				spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, trimmed);
			}else{
				spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, content);
			}
			}
		viewHolder.zi_topic1.setText(spannableString);
        
		// 设置个人是普通用户还是官方人员身份
		if (!mContent.getUid().equals("10000")) {
			viewHolder.myname.setTextColor(Color.parseColor("#000000"));
			// Gender "1" uses the man drawables, "2" and "3" both use the girls drawables, and "4"
			// hides both badges; age text is set only when it is not the string "null".
			if (mContent.getGender().equals("1")) {
				viewHolder.sex.setVisibility(View.VISIBLE);
				viewHolder.age.setVisibility(View.VISIBLE);
				viewHolder.sex.setBackground(mContext.getResources().getDrawable(
						R.drawable.man));
				viewHolder.age.setBackground(mContext.getResources().getDrawable(
						R.drawable.man1));
				if(!mContent.getAge().equals("null"))  viewHolder.age.setText(mContent.getAge());
				
			}
			if (mContent.getGender().equals("2")) {
				viewHolder.sex.setVisibility(View.VISIBLE);
				viewHolder.age.setVisibility(View.VISIBLE);
				viewHolder.sex.setBackground(mContext.getResources().getDrawable(
						R.drawable.girls));
				viewHolder.age.setBackground(mContext.getResources().getDrawable(
						R.drawable.girls1));
				if(!mContent.getAge().equals("null")) viewHolder.age.setText(mContent.getAge());
			}
			if (mContent.getGender().equals("3")) {
				viewHolder.sex.setVisibility(View.VISIBLE);
				viewHolder.age.setVisibility(View.VISIBLE);
				viewHolder.sex.setBackground(mContext.getResources().getDrawable(
						R.drawable.girls));
				viewHolder.age.setBackground(mContext.getResources().getDrawable(
						R.drawable.girls1));
				if(!mContent.getAge().equals("null"))  viewHolder.age.setText(mContent.getAge());
			}
			if (mContent.getGender().equals("4")) {
				viewHolder.sex.setVisibility(View.GONE);
				viewHolder.age.setVisibility(View.GONE);
			}
		} else {
			viewHolder.myname.setTextColor(Color.parseColor("#d6312f"));
			viewHolder.sex.setVisibility(View.GONE);
			viewHolder.age.setVisibility(View.GONE);
		}
        
        Log.i("TAG", getStandardDate(list.get(position).getDate())+"====="+position+"==="+list.get(position).getDate());
        // getDate() must hold whole seconds as decimal digits, or Long.parseLong inside
        // getStandardDate throws NumberFormatException.
        viewHolder.ctime
				.setText(getStandardDate(list.get(position).getDate()));
        imageLoader.displayImage(mContent.getAvatar(), viewHolder.face_pic, options);
        // A new listener replaces the old one on each bind, so a recycled row opens the profile of
        // the entry it now shows; the uid reaches Otherdate as the "see_uid" extra.
        viewHolder.face_pic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String see_uid = mContent.getUid();//点击头像，查看该用户资料
                Intent intent = new Intent(mContext,Otherdate.class);
                intent.putExtra("see_uid", see_uid);
                mContext.startActivity(intent);
            }
        });

        return view;

    }

    /**
     * Holds one row's child views and lives in the row's tag, so recycled rows skip findViewById.
     */
    final static class ViewHolder {
        TextView tvLetter;
        TextView myname;
        TextView zi_topic;
        TextView zi_topic1;
        TextView ctime;
        TextView is_new;
        TextView sex;
        ImageView face_pic;
        TextView age;
        RelativeLayout fans_item;
    }

    //时间格式转换TimeStamp
    public String getStandardDate(String timeStr) {
        // Turns a timestamp in seconds into a relative string in seconds (秒), minutes (分钟), hours
        // (小时) or days (天) followed by 前 ("ago"), or 刚刚 ("just now") with no suffix.
        StringBuffer sb = new StringBuffer();
        long t = Long.parseLong(timeStr);
        long time = System.currentTimeMillis() - (long) t * 1000;
        // mill is whole seconds by integer division; minute, hour and day divide the milliseconds
        // by whole longs before the last float division, then round up.
        long mill = (long) Math.ceil(time / 1000);//秒前
        long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前
        // A unit is chosen only when its rounded-up value exceeds 1. For 90 seconds ago, time is
        // 90000, mill 90, minute ceil(1.5)=2, hour ceil(0.025)=1 and day ceil(0.001)=1, so day and
        // hour fail, minute passes and the result is "2分钟前".
        if (day - 1 > 0) {
            sb.append(day + "天");
        } else if (hour - 1 > 0) {
            if (hour >= 24) {
                sb.append("1天");
            } else {
                sb.append(hour + "小时");
            }
        } else if (minute - 1 > 0) {
            if (minute == 60) {
                sb.append("1小时");
            } else {
                sb.append(minute + "分钟");
            }
        } else if (mill - 1 > 0) {
            if (mill == 60) {
                sb.append("1分钟");
            } else {
                sb.append(mill + "秒");
            }
        } else {
        	// Reached when every unit is at most 1, for example a gap under one second (time 500
        	// gives mill 0, minute 1) or a timestamp in the future.
        	sb.append("刚刚");
        }
        if (!sb.toString().equals("刚刚")) {
            sb.append("前");
        }
        return sb.toString();
    }
    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex digits; bytes below 0x10 get a
     * leading "0" because Integer.toHexString drops it, so 0x0a becomes "0a". Both checked
     * exceptions are rethrown unchecked, since every Java platform must provide MD5 and UTF-8.
     */
    protected String md5(final String string) {
        final byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string
                    .getBytes("UTF-8"));
        } catch (final NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        final StringBuilder hex = new StringBuilder(hash.length * 2);
        for (final byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
