/*
 * Base activity that gives screens shared helpers. These include the title bar, dialogs, starting
 * activities, timestamp formatting, MD5 hex hashing, saving bitmaps to external storage and
 * resetting search filters. Search filter state lives in static fields of other classes, so
 * Clear_detail and Clear_Searchtype change what every screen sees. The bitmap savers record the
 * saved name in SharedPreferences after a successful flush.
 */
package com.galteza.kl.tools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.info.FoodLodge;
import com.galteza.kl.activity.info.JobType;
import com.galteza.kl.activity.info.JobType_subclass;
import com.galteza.kl.activity.info.New_Choice;
import com.galteza.kl.activity.info.Salary;
import com.galteza.kl.db.CityList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class BaseActivity extends FragmentActivity {
	/**
	 * The image loader singleton. KL_Application.initImageLoader must have configured it before
	 * any image is shown.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected String getUid() {
		SharedPreferences menu2 = getSharedPreferences("isfist", 0);
		// Returns an empty string when no uid has been stored in the "isfist" preferences.
		String kk = menu2.getString("uid", "");
	
		return kk;
	}

	// 测试用语句
	protected void Toast(Context context, String a) {
		Toast.makeText(context, a, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 统一每个Activity的标题
	 * 
	 * @param headerName
	 * @param buttonName
	 */
	protected void  initTitleBar(Context context,int headerName, int buttonName,
			View.OnClickListener onBackClickListener,
			View.OnClickListener onDoneClickListener) {

		// The current layout must contain top_title, done and top_back, otherwise the views below
		// are null.
		final TextView topTitle = (TextView) findViewById(R.id.top_title);
		final Button btDone = (Button) findViewById(R.id.done);
		Button btBack = (Button) findViewById(R.id.top_back);
		
		// Using button_null as the label hides the done button. Its text and listener are still
		// set.
		if (buttonName==R.string.button_null) {
			btDone.setVisibility(View.GONE);
		}
		topTitle.setText(headerName);
		btDone.setText(buttonName);
		btBack.setOnClickListener(onBackClickListener);
		btDone.setOnClickListener(onDoneClickListener);
		
	}
	
	/**
	 * 系统对话框
	 * 
	 * @param asktitleId
	 */
	protected Dialog sysDialog(int asktitleId,int messageId,final View.OnClickListener l ,Boolean ok) {
		// Returns a dialog that is already showing, with its text filled after show(). The ok
		// argument is unboxed, so it must not be null.
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogLayout = inflater.inflate(R.layout.ask_success, null);
		final Dialog dialog = new Dialog(BaseActivity.this, R.style.MyDialog);
		dialog.setContentView(dialogLayout);
		dialog.show();
		TextView asktitle = (TextView) dialogLayout.findViewById(R.id.tv_asktitle);
		TextView askmessage = (TextView) dialogLayout.findViewById(R.id.tv_message);
		Button  btOk = (Button) dialogLayout.findViewById(R.id.bt_ok);
		asktitle.setText(asktitleId);
		askmessage.setText(messageId);
	if(!ok){
		// INVISIBLE hides the button but keeps its space in the layout.
		btOk.setVisibility(View.INVISIBLE);
	}else{
		btOk.setVisibility(View.VISIBLE);
	}
		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 打开一个新的Activity,指定Activity类包名
	 * 
	 * @param clazz
	 */
	public void startActivity(Class<?> clazz) {
		startActivity(clazz, null);
	}

	/**
	 * 打开一个新的Activity,指定Activity类包名，并发送bundle数据包
	 * 
	 * @param clazz
	 * @param bundle
	 */
	protected void startActivity(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.this, clazz);
		// A null bundle just adds no extras. The Class and action overloads share this pattern.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 打开一个新的Activity,指定Activity的Action
	 * 
	 * @param action
	 */
	protected void startActivity(String action) {
		startActivity(action, null);
	}

	/**
	 * 打开一个新的Activity,指定Activity的Action，并发送bundle数据包
	 * 
	 * @param action
	 * @param bundle
	 */
	protected void startActivity(String action, Bundle bundle) {
		Intent intent = new Intent();
		intent.setAction(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}


	/**
	 * 显示进度框
	 * 
	 * @param strProgress
	 * @return dialog
	 */
	protected ProgressDialog proDialog(String strProgress) {
		// Not shown here, so the caller must call show(). Touching outside does not cancel it.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(strProgress);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	/**
	 * 设置和主页完全一样的退出功能。
	 * 
	 */
	protected void defaultFinish() {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.this, TabHome.class);
		// Opens TabHome before finishing this activity, so the user lands on the home tab.
		startActivity(intent);
		super.finish();
	}


	protected static String getStrTime(String cc_time){	
		String re_StrTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Input is Unix seconds, multiplied by 1000 into milliseconds and formatted as a date in
		// the default time zone. Example: "86400" becomes 86,400,000 ms, one day after the epoch.
		// A non-numeric string makes Long.valueOf throw, and an empty string returns "".
		if(!cc_time.equals("")&&!cc_time.equals(null)){
			long lcc_time = Long.valueOf(cc_time);
			re_StrTime = sdf.format(new Date(lcc_time*1000L));
		}else{
			re_StrTime = "";
		}
		
		return re_StrTime;
	}
	/**
	 * 清除搜索中得选择项。
	 * 
	 */
	protected void Clear_detail(){
		// Restores every search selection to its default label or code. These are static fields,
		// so the reset applies app-wide.
		CityList.city_n = "区域";
		 JobType.jobtype_n = "职位";
		 Salary.salary_n = "薪资";
		 FoodLodge.food_n = "其它";	
		 JobType.jobtype_c ="0";
		 JobType_subclass.jobtype_c = "";
		 CityList.area_c = "";
		 Salary.salary_c = "0";
		 FoodLodge.food_c ="0";
		 New_Choice.education = "0";
		 New_Choice.sex = "0";
		 New_Choice.work_time = "0";
		 New_Choice.food_lodge = "0";
	}
	/**
	 * 将搜索中为空的选择项置为空字符串。
	 * 
	 */
	protected void Clear_Searchtype(){
		 // Replaces only null values with "" and leaves other values untouched. It covers six
		 // fields. City, subclass and food codes are not checked.
		 if (New_Choice.work_time == null) {
			 New_Choice.work_time = "";
		 }
		 if (New_Choice.food_lodge == null) {
			 New_Choice.food_lodge = "";
		 }
		 if (New_Choice.education == null) {
			 New_Choice.education = "";
		 }
		 if (New_Choice.sex == null) {
			 New_Choice.sex = "";
		 }
		 if (JobType.jobtype_c == null) {
			 JobType.jobtype_c ="";
		 }
		 if (Salary.salary_c == null) {
			 Salary.salary_c ="";
		 }
	}
	/**
	 * MD5加密
	 * 
	 */
	protected String md5(String string) {
		byte[] hash;
		try {
			// Hashes the UTF-8 bytes. Both checked exceptions are rethrown unchecked, so callers
			// need no try block.
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads bytes below 0x10 with a leading zero, so 0x0A becomes "0a" and the result is
			// always 32 lowercase hex characters.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
	/**
	 * 保存二维码，用于调用。
	 * 
	 */
	 @SuppressLint("SimpleDateFormat")
	public void  saveBitmap(final Bitmap mBitmap ,Context context)
		{
		 
	      Date d = new Date(System.currentTimeMillis());
		  // The file name has minute precision with a 12-hour "hh", so two saves in the same
		  // minute, or 12 hours apart, reuse the same name.
		  SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd hh-mm");  
		  String bitName = format.format(d);  
		 
		  boolean IsSDcardExist = Environment.getExternalStorageState().equals(  
				  Environment.MEDIA_MOUNTED);   
        if (IsSDcardExist)  
        {  
              File f = new File(Environment.getExternalStorageDirectory() + "/"+bitName + ".jpg");  
              Log.i("图片地址",  Environment.getExternalStorageDirectory() + "/"+bitName + ".jpg");
                try {  
                    // A createNewFile failure is only printed. Opening the stream below decides
                    // whether the save continues.
                    f.createNewFile();  
                } catch (IOException e) {  
                    System.out.println("在保存图片时出错：");  
                }  
                FileOutputStream fOut = null;  
                try {  
                    fOut = new FileOutputStream(f.toString());  
                } catch (FileNotFoundException e) {  
                    e.printStackTrace();  
                    System.out.println("在保存图片时出错2：");  
                    // Without a stream nothing can be written, so the method returns before
                    // compressing.
                    return;
                }  
             
                // Encodes the bitmap as PNG at quality 100 whatever the file extension.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);  
                try {  
                    fOut.flush();  
                    // The preference is written only if flush succeeds. It stores the name without
                    // its extension.
                    SharedPreferences sharedataPUSH = getSharedPreferences("picture_QRCode", 0);
                    SharedPreferences.Editor editorPUSH = sharedataPUSH.edit();
                	editorPUSH.putString("save", "1");
                	editorPUSH.putString("picture", bitName);
                	editorPUSH.commit();
                	
                    System.out.println("在保存图片时成功："); 
                                   	
                } catch (IOException e) {  
                    e.printStackTrace();  
                    System.out.println("在保存图片时出错3：");  
                }  
                try {  
                    fOut.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                    System.out.println("在保存图片时出错4：");  
                }  
            }  
      else {
			Toast.makeText(context , "can not find SDcard",Toast.LENGTH_LONG).show();
	}
		}
	 /**
		 * 保存头像图片，用于调用。
		 * 
		 */
	 
	public void  save_head_Bitmap(final Bitmap mBitmap ,String name,Context context)
	{
	 
	     
		  boolean IsSDcardExist = Environment.getExternalStorageState().equals(  
				  Environment.MEDIA_MOUNTED);   
    if (IsSDcardExist)  
    {  
          // The caller supplies the whole file name, including any extension, under the external
          // storage root.
          File f = new File(Environment.getExternalStorageDirectory() + "/"+name);  
          Log.i("图片地址",  Environment.getExternalStorageDirectory() + "/"+name );
            try {  
                f.createNewFile();  
                
            } catch (IOException e) {  
                System.out.println("在保存图片时出错：");  
            }  
           
            FileOutputStream fOut = null;  
            try {  
                fOut = new FileOutputStream(f.toString());  
            } catch (FileNotFoundException e) {  
                e.printStackTrace();  
                System.out.println("在保存图片时出错2：");  
            }
            // Unlike saveBitmap there is no early return. This guard skips writing when the bitmap
            // is null or the stream failed to open.
            if (mBitmap!=null&&fOut!=null) {
            	 mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);  
                 try {  
                     fOut.flush();  
                     // Records the name in the "picture" preferences, which are separate from the
                     // QR-code ones.
                     SharedPreferences sharedataPUSH = getSharedPreferences("picture", 0);
                     SharedPreferences.Editor editorPUSH = sharedataPUSH.edit();
                 	editorPUSH.putString("save", "1");
                 	editorPUSH.putString("picture", name);
                 	editorPUSH.commit();
                 	
                     System.out.println("在保存图片时成功："); 
                                    	
                 } catch (IOException e) {  
                     e.printStackTrace();  
                     System.out.println("在保存图片时出错3：");  
                 }  
                 try {  
                     fOut.close();  
                 } catch (IOException e) {  
                     e.printStackTrace();  
                     System.out.println("在保存图片时出错4：");  
                 }  
			}
       
        }  
  else {
		Toast.makeText(context , "can not find SDcard",Toast.LENGTH_LONG).show();
}
	}
	/**
	 * 获取屏幕密度
	 */
	public int getDensity(){
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		// The float density is truncated, so 1.5 becomes 1 and 2.75 becomes 2.
		return (int) dm.density;
	}
	
}
