/*
 * Shows the signed-in user's QR code screen. It reads the uid and login mode from the "isfist"
 * preferences, loads a downsampled local avatar, draws a QR code of a link that carries the uid,
 * and opens a share sheet for that link. isFistTask refreshes the profile from the server on
 * create and on every restart, writes it back to "isfist" and "self_key", and fills the name and
 * phone views. The shared fields uid, mode, style, save and picture are set in onCreate and later
 * updated by the tasks and by shareInit.
 */
package com.galteza.kl.activity.selfdetail;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.job_search_scd.R;
import com.google.zxing.WriterException;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.umeng.analytics.MobclickAgent;
import com.zxing.encoding.EncodingHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 生成二维码
 */

public class Self_Tools extends BaseActivity{
	TextView top_title,tv_home_name,tv_home_phone;
	private Button top_button, close;
	private ImageView head_pic,SelfImageView;
	private SharedPreferences shared;
	private String uid = "", rid = "",IMAGE_FILE_NAME_SCD;
	private ProgressDialog dialog;
	String save="0",picture = "",mode="";
	private boolean style = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_tools);
		
		// "isfist" holds uid and mode; uid falls back to "0", so with no stored uid the avatar
		// file and the QR link both use "0".
		shared = getSharedPreferences("isfist", 0);
		uid = shared.getString("uid", "0");
		// The avatar is looked up as uid + ".jpg" in the external storage root, e.g. uid 42 gives
		// "42.jpg".
		IMAGE_FILE_NAME_SCD = uid + ".jpg";
		mode = shared.getString("mode", "0");
		
		// style is true only when mode is exactly "1"; isFistTask also sets it when the server
		// reports status "1".
		if(mode.equals("1")) {
			style = true;
		} 
		
		head_pic = (ImageView) findViewById(R.id.head);
		
		String img = Environment.getExternalStorageDirectory() + "/"
				+ IMAGE_FILE_NAME_SCD;// 拼出照片本地的路径
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 2 decodes at half width and half height, a quarter of the pixels.
		// decodeFile gives null when the file is missing, and then the layout's default image
		// stays.
		options.inSampleSize = 2;    
		Bitmap bm = BitmapFactory.decodeFile(img, options);
		if (bm != null) {
			head_pic.setImageBitmap(bm);
		}
		
		rid = shared.getString("rid", "0");
		
		 ShareSDK.initSDK(this); 
		 
		// save and picture come from "picture_QRCode"; a save of "0" makes onCreate write the QR
		// bitmap through saveBitmap.
		SharedPreferences sharedata222 = getSharedPreferences("picture_QRCode", 0);
		save = sharedata222.getString("save", "0");
		picture = sharedata222.getString("picture", "0");
		
		// The dialog is only built here, never shown; it must exist before MyMessageAsyncTask
		// runs, because that task shows and dismisses it.
		proDialog();
		
		top_title = (TextView) findViewById(R.id.top_title);
		tv_home_name  = (TextView) findViewById(R.id.tv_self_name);
		tv_home_phone = (TextView) findViewById(R.id.tv_self_phone);
		
		SelfImageView = (ImageView) findViewById(R.id.iv_self_image);
		
		close = (Button) findViewById(R.id.top_back);
		top_button = (Button) findViewById(R.id.done);
		top_button.setText("分享");
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Self_Tools.this.finish();
			}
		});
		top_title.setText("我的二维码");
		
		// The link ends with the uid, so each user's code differs; shareInit builds the same link
		// but re-reads the uid from preferences at share time.
		String download = "http://m.jobsite.example/?ch=100&uid="+uid;
		if(!download.equals("")) {
			try {
				// The link and 550 are passed to createQRCode as content and size; a
				// WriterException leaves the image view empty.
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(download, 550);
				// With any save value other than "0", the bitmap is only displayed and not written
				// again.
				if(save.equals("0")) {
					saveBitmap(qrCodeBitmap,this);
				}
				SelfImageView.setImageBitmap(qrCodeBitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		 
		top_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				shareInit();
			}
		});
		
		 // The profile refresh runs here and again in onRestart, so the name and phone views catch
		 // up after returning from another screen.
		 new isFistTask().execute();
	}
	
	private void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}
	
	protected void onRestart() {
		super.onRestart();
		
		new isFistTask().execute();
	}
	
	/**
	 * Sends a GET to user/myresume with the uid. A null reply, including one caused by a swallowed
	 * exception, shows the not-registered toast. A code of "3" while style is set and mode is "1"
	 * puts the "Tel" value from "self_key" into the phone view.
	 */
	public class MyMessageAsyncTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			dialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected byte[] doInBackground(Void... arg0) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			String path = Constant.URL.HOST1 + "user/myresume";
			byte[] result = null;
			try {
				result = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(byte[] result) {
			dialog.dismiss();
			if(result == null){
				Toast.makeText(Self_Tools.this, "您当前还没有注册！", Toast.LENGTH_LONG).show();
			}else{
				String str = new String(result);
				try {
					JSONObject json = new JSONObject(str);
					String success = json.getString("code").trim();
					if (success.equals("3")){
						json.getJSONObject("result");
						
						if(style) {
							if(mode.equals("1")) {
								SharedPreferences sharedata = getSharedPreferences(
										"self_key", 0);
								String data2 =  sharedata.getString("Tel",
										"0");
								tv_home_phone.setText(data2);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				super.onPostExecute(result);
			}
		}
	}
	
	/**
	 * Sends a GET to user/info with the uid and an md5 signature, then stores and shows the
	 * returned profile only when "success" is "true".
	 */
	public class isFistTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... params) {
			String path = Constant.URL.HOST1 +"user/info";
			Map<String, String> map = new HashMap<String, String>();
			SharedPreferences sharedata = getSharedPreferences("citydetailname", 0);
			sharedata.getString("citydetailname", "0");
			sharedata.getString("ip", "");
			byte[] result = null;
			map.put("uid", uid);
			// The signature is the md5 of "uid=" + uid plus a fixed suffix, so it changes whenever
			// the uid changes.
			map.put("sign", md5("uid=" + uid + "|SIGN_SALT_PLACEHOLDER"));
			
			try {
				result = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			
			if(result != null) {
				// 将字节数组转换为字符串，
				String str;
				try {
					// Any failure here, such as a missing key in data, lands in the catch below;
					// preferences or views already written stay as they are.
					str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					String boolen = json.getString("success");
					if (boolen.equals("true")){
						JSONObject data = json
								.getJSONObject("data");
						// uid, mobile and app_login_status (as mode) go back into "isfist", so the
						// next onCreate reads the server's values.
						SharedPreferences.Editor editor = shared.edit();// 获取Editor对象
						editor.putString("uid", data.getString("uid"));// 储存为string类型
						editor.putString("mobile", data.getString("mobile"));
						
						editor.putString("mode", data.getString("app_login_status"));// 储存为string类型
						editor.commit();// 提交一下数据

						// "self_key" receives the status as "save" and the mobile as "Tel";
						// MyMessageAsyncTask reads "Tel".
						SharedPreferences sharedata2 = getSharedPreferences(
								"self_key", 0);
						SharedPreferences.Editor editor2 = sharedata2.edit();// 获取Editor对象
						editor2.putString("save", data.getString("app_login_status"));// 储存为string类型
						editor2.putString("Tel", data.getString("mobile"));
						editor2.commit();
						if(data.getString("app_login_status").equals("1")) {
							// A JSON null nickname comes back from getString as the text "null",
							// so that case shows the prompt to fill in a résumé instead.
							if(data.getString("nickname") == null || data.getString("nickname").equals("null")) {
								tv_home_name.setText("请填写简历");
							} else {
								tv_home_name.setText(data.getString("nickname"));
							}
							
							tv_home_phone.setText(data.getString("mobile"));
							
							// Setting style and mode to "1" here makes a later MyMessageAsyncTask
							// treat the user as logged in.
							style = true;
							mode = "1";
						}
						
					} else {
						json.getString("success").equals("false");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Builds a OnekeyShare with title, text and the uid link, then opens its share UI. uid, save
	 * and picture are re-read from preferences so that values written since onCreate are used.
	 */
	public void shareInit(){
		OnekeyShare oks = new OnekeyShare();

		 // 应用中显示的通知
		 oks.setNotification(R.drawable.icon_main, "好职直招");
		 // address是接收短信的手机号码
		 oks.setAddress("");
		 // title标题，在印象笔记、邮箱、信息、微信、人人网和QQ空间和QQ使用
		 oks.setTitle("好职直招");
		 // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		 
		 SharedPreferences sharedata3 = this.getSharedPreferences("isfist", 0);
		 String uids = sharedata3.getString("uid", "");
		 
		 String download = "http://m.jobsite.example/?ch=100&uid="+uids;
		 
		 oks.setTitleUrl(download);
		 // text是分享文本，所有平台都需要这个字段
		 oks.setText("\t我刚在“好职直招”手机应用里看到几个不错的工作，这里没有中介，全是直招，你可以下个看看！");
		 
		 SharedPreferences sharedata222 = getSharedPreferences("picture_QRCode", 0);
		 save = sharedata222.getString("save", "0");
		 picture = sharedata222.getString("picture", "0");
		 
		 boolean  IsSDcardExist = Environment.getExternalStorageState().equals(
	                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在 
		// An image is attached only when external storage is mounted and save is "1"; its path is
		// the picture value + ".jpg" in the storage root, e.g. "abc.jpg". Otherwise the share
		// carries no image.
		if(IsSDcardExist) {
			if (save.equals("1")) {
			
				String imageUrl = Environment.getExternalStorageDirectory()+ "/" + picture + ".jpg";
				oks.setImagePath(imageUrl);
			}
		}
		oks.setUrl(download);
		 // comment是我对这条分享的评论，仅在人人网使用
		 oks.setComment("人人分享需要的评论");
		 // site是分享此内容的网站名称，仅在QQ空间使用
		 oks.setSite("qq空间分享的网站名称");
		 // siteUrl是分享此内容的网站地址，仅在QQ空间使用
		 oks.setSiteUrl(download);
		 // 启动分享GUI
		 oks.setSilent(false);
		 oks.show(this);
	 }
	
	 @Override
	 public void onResume() {
		 super.onResume();
		 // The page name "SelfTScreen" is the same in onResume and onPause, so page start and end
		 // pair up.
		 MobclickAgent.onPageStart("SelfTScreen"); 
		 MobclickAgent.onResume(this);
	 }
	 
	 @Override
	 public void onPause() {
		 super.onPause();
		 MobclickAgent.onPageEnd("SelfTScreen"); 
		 MobclickAgent.onPause(this);
	 }
	 
	 protected void onDestroy() {
		 // stopSDK pairs with the initSDK call in onCreate.
		 ShareSDK.stopSDK(this);
		 super.onDestroy();
	 }
}
