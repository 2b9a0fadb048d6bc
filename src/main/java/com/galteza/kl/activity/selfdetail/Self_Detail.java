/*
 * Shows and edits the user's profile: avatar, name, phone, city, a password entry, and logout. The
 * avatar is read from external storage as "<uid>.jpg". Picking from the gallery or taking a photo
 * leads to a square crop, after which the result is shown, saved and uploaded with a signed
 * request. Profile text comes from the "self_key" preferences, while uid and login mode live in
 * "isfist". Logout clears "save" locally, then calls the server and returns to TabHome.
 */
package com.galteza.kl.activity.selfdetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.example.job_search_scd.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.KLRestClient;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.Tools_pic;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Self_Detail extends BaseActivity {
	private TextView top_title,tel,city,name,top_hint,img_4ss;
	private RelativeLayout self_zone,tell_notice;
	private Button close, get_out;
	private SharedPreferences shared;
	String is_pwd;
	private ImageView head_pic;
	private String img;

	/* 头像名称 */
	private String IMAGE_FILES_NAME_SCD;
	private String uid="";
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Temporary camera output on external storage, written by the camera app and read back in
	 * onActivityResult.
	 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	private String[] items = new String[] { "选择本地图片", "拍照"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_detail);
		shared = getSharedPreferences("isfist", 0);
		//初始化
		 ShareSDK.initSDK(this);
		// With no stored uid this is "0", so the avatar file becomes "0.jpg" and the signed
		// requests carry uid 0.
		uid=shared.getString("uid", "0");
		IMAGE_FILES_NAME_SCD=uid+".jpg";
		self_zone = (RelativeLayout) findViewById(R.id.self_zone);
		self_zone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				showDialog();
				
				
			}
		});
		top_hint=(TextView)findViewById(R.id.top_hint);
		head_pic=(ImageView)findViewById(R.id.head_pic);
		img=Environment.getExternalStorageDirectory()+"/"+IMAGE_FILES_NAME_SCD;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at half width and height, so a 320x320 cropped avatar loads as 160x160.
		options.inSampleSize = 2;
		Bitmap bm=BitmapFactory.decodeFile(img, options);
		// decodeFile gives null when the file is absent or unreadable; in that case the hint is
		// shown in place of a picture.
		if(bm!=null){
			head_pic.setBackgroundResource(R.drawable.main_bg2);
			head_pic.setImageBitmap(bm);
		}
		else{
			top_hint.setVisibility(View.VISIBLE);
			
		}
		
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("个人信息");


		// 初始化
		SharedPreferences sharedata = getSharedPreferences("self_key", 0);
		String data = sharedata.getString("Name", "请填写简历");
		String data2 = sharedata.getString("Tel","0");
		String data3 = sharedata.getString("city","0");
		is_pwd= sharedata.getString("is_pwd","");
		
	
		img_4ss=(TextView)findViewById(R.id.img_4ss);
	
		tell_notice=(RelativeLayout)findViewById(R.id.tell_notice);
		// Only the exact string "true" selects the change-password label; a missing key reads as
		// "" and shows the create-password label.
		if(is_pwd.equals("true")){
		
			img_4ss.setText("修改密码");
		}
		else{
		
			img_4ss.setText("创建密码");
		}
		tell_notice.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("is_pwd", is_pwd);
				intent.setClass(Self_Detail.this, Password_Change.class);
				startActivity(intent);

			}
		});
		get_out = (Button) findViewById(R.id.get_out);

		name = (TextView) findViewById(R.id.fullname);
		tel = (TextView) findViewById(R.id.fulltel);
		city = (TextView) findViewById(R.id.fullcity);
		name.setText(data);
		// An intent "Name" overrides the stored one unless it is absent or the literal text
		// "null".
		if (getIntent().getStringExtra("Name") != null
				&& !getIntent().getStringExtra("Name").equals("null")) {
			name.setText(getIntent().getStringExtra("Name"));
		}
		close = (Button) findViewById(R.id.top_back);
		close.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		tel.setText(data2);
		// A stored literal "null" is blanked, while the missing-key default "0" is displayed as it
		// is.
		if (data3.equals("null")) {
			city.setText("");
		} else {
			city.setText(data3);
		}
		get_out.setOnClickListener(new OnClickListener() {

			//问你是否退出？点击确定，清除登入状态并退出登录
			public void onClick(View v) {
			
				
				final View  dialogLayout = LayoutInflater.from(Self_Detail.this).inflate(R.layout.logout_dialog, null);
				Button  btOk, btNo;

				btOk = (Button) dialogLayout.findViewById(R.id.btn_ok);
				btNo = (Button) dialogLayout.findViewById(R.id.bt_no);

				
				final Dialog dialog = new Dialog(Self_Detail.this, R.style.MyDialog);
				dialog.setContentView(dialogLayout);

				btOk.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						// The local "save" flag is cleared before the server call, so it stays
						// cleared even if logout fails on the server.
						SharedPreferences sharedata = getSharedPreferences("self_key", 0);
						Editor editor = sharedata.edit();
						editor.putString("save","0");
						editor.commit();
						Self_Detail.MyStyleAsyncTask st=Self_Detail.this.new MyStyleAsyncTask();
						st.execute();
						  
					}
				});
				btNo.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
				
				
				
				
				
			
			}
		});
		

	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sharedata = getSharedPreferences("self_key", 0);
		String data =  sharedata.getString("Name", "请填写简历");
		String data2 = sharedata.getString("Tel","0");
		String data3 = sharedata.getString("city","0");
		// Refreshing is_pwd here means the intent built by the password row carries the value
		// saved by another screen.
		is_pwd=  sharedata.getString("is_pwd","");
		MobclickAgent.onPageStart("SelfDTScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelfDTScreen");
		MobclickAgent.onPause(this);
	}
	
	
	
	/**
	 * 显示选择对话框
	 */
	private void showDialog(){
		new AlertDialog.Builder(this) 
		.setTitle("设置头像") 
		.setItems(items, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Position 0 opens the gallery and 1 the camera; the request codes decide which
				// branch of onActivityResult continues the flow.
				switch(which){
				case 0:
					Intent intentFromGallery = new Intent();  
					intentFromGallery.setType("image/*"); // 设置文件类型  
					intentFromGallery  
					    .setAction("android.intent.action.GET_CONTENT");
					startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
					break;
				case 1:
					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可用，存储照片文件  
					if (Tools_pic.hasSdcard()) {  
					    // The output path is only set when storage is available, matching the
					    // check that onActivityResult makes before reading the same file.
					    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, 
					    		Uri.fromFile(new File(Environment.getExternalStorageDirectory(),  
					    		IMAGE_FILE_NAME)));  
					}  
					startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
					break;
				}
			}
			
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
		
	}
	/**
	 * 结果
	 */
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		//结果码不等于取消时候  
	if (resultCode != RESULT_CANCELED) {
		
	    switch (requestCode) {
	    case IMAGE_REQUEST_CODE:
	    	// Both the gallery and camera results go into the crop step, whose result returns as
	    	// RESULT_REQUEST_CODE.
	    	startPhotoZoom(data.getData());
	    break;
	    case CAMERA_REQUEST_CODE:
	    	if (Tools_pic.hasSdcard()) {  
	    	    File tempFile = new File( 
	    	    		Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);  
	    	    startPhotoZoom(Uri.fromFile(tempFile));  
	    	} else {  
	    	    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();  
	    	}  
	    	  
	    	break;
	    case RESULT_REQUEST_CODE:
	    	if (data != null) {  
	    	    try {
					getImageToView(data);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}  
	    	}
	    	break;
	    
	    }
	   
	}
	super.onActivityResult(requestCode, resultCode, data);
		
		
	}
	
	
	// 裁剪图片方法实现
		public void startPhotoZoom(Uri uri) {
			// Requests a 1:1 crop scaled to 320x320; "return-data" makes the crop return the
			// bitmap in its extras under "data", which getImageToView reads.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// 设置裁剪
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX,outputY 是剪裁图片的宽高
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, RESULT_REQUEST_CODE);

		}

		// 将进行剪裁后的图片显示到UI界面上
		private void getImageToView(Intent data) throws FileNotFoundException {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				// Called with the same file name img was built from, and before sendPicToServer,
				// which uploads the file at img.
				save_head_Bitmap(photo, IMAGE_FILES_NAME_SCD, this);
				 byte[] pic=Bitmap2Bytes(photo);
				 // The hex string of the PNG bytes is only logged.
				 String paness=RecommentJobs.bytesToHexString(pic);
				 Log.i("TAG",paness+"");
		 
				 Drawable drawable = new BitmapDrawable(photo);  
				 head_pic.setBackgroundResource(R.drawable.main_bg2);
				 head_pic.setImageDrawable(drawable);
	       
				 sendPicToServer();
				
			}
		}
		
		
		
		/**
		 * 将之前存储到本地的图片开始上传到服务器
		 * @throws FileNotFoundException
		 */
		private  void sendPicToServer() throws FileNotFoundException {
			KLRestClient klRestClient= new KLRestClient();
			String sign=null;
			RequestParams params = new RequestParams();
			// Signature is md5 of "uid=<uid>|" followed by a fixed suffix; the logout task
			// computes the same value.
			sign=md5("uid="+uid+"|YOUR_APP_SECRET");
		    // The file at img goes up as the "uploadicon" part, with uid and sign in the query
		    // string.
		    params.put("uploadicon", new File(img));
		    klRestClient.post("user/avatar-up?uid="+uid+"&sign="+sign,params, new AsyncHttpResponseHandler() {
		        @Override
		        public void onSuccess(int statusCode, Header[] hd,
		        		byte[] result) {
		            try {
		            	String str=new String(result,"UTF-8");
						// Only a successful upload hides the "no avatar" hint; the body is decoded
						// but not examined, and a failure leaves the view unchanged.
						top_hint.setVisibility(View.GONE);
		    
						
							
						
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
		            
		           
		        }

		        @Override

		        public void onFailure(int statusCode, Header[] hd,
		        		byte[] result, Throwable arg3) {

		        }

		    });


		}
		/**
		 * 将Bitmap写入到图片转换为byte
		 */
		public  byte[] Bitmap2Bytes(Bitmap bm) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return baos.toByteArray();
		}

		@Override
		protected void onDestroy() {	
			super.onDestroy();
			 ShareSDK.stopSDK(this);
		}
		public class MyStyleAsyncTask extends AsyncTask<Void, Void, byte[]> {
			
			@Override
			protected void onPreExecute() {
				
				super.onPreExecute();
			}

			@Override
			protected byte[] doInBackground(Void... params) {
				
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid",  uid);
				String  sign=md5("uid="+uid+"|YOUR_APP_SECRET");
				map.put("sign", sign);
				
				
				
				String path =   Constant.URL.HOST1+"auth/login-out";
				byte[] data = null;
				try {
					// Unlike the phone-binding calls, this request is sent as a GET with uid and
					// sign.
					data = Tools.sendHttpGet(path, map);
				} catch (Exception e) {
					// 处理错误
					e.printStackTrace();
				}
				return data;
			}

			@Override
			protected void onPostExecute(byte[] result) {
				
				if (result == null) {
					Toast.makeText(Self_Detail.this, "您当前还没有注册！", Toast.LENGTH_LONG).show();
				} else {
					String str = new String(result);
					try {
						JSONObject json = new JSONObject(str); 

						// A missing "success" key throws JSONException, which also skips the
						// navigation below.
						if(json.getString("success").trim().equals("true")){
					        Toast.makeText(Self_Detail.this, "退出登录成功",Toast.LENGTH_LONG).show();
					        
					        SharedPreferences sharedata = getSharedPreferences("isfist", 0);
							Editor editor = sharedata.edit();
					        // "mode" set to "0" in "isfist" marks the logged-out state, and the
					        // QZone account is removed only on success.
					        editor.putString("mode", "0");
					        editor.commit();
					       
					        QZone qzon=new QZone(Self_Detail.this);
					        qzon.removeAccount();
						  
						}
						else if(json.getString("success").trim().equals("false")){
							Toast.makeText(Self_Detail.this, json.getString("info"),Toast.LENGTH_LONG).show();
							
						}
						
						// Runs after any parsed reply, success or not, and sends the user back to
						// TabHome with the task cleared above it.
						Intent intent = new Intent(Self_Detail.this, TabHome.class);		
						intent.putExtra("tag", "message");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					super.onPostExecute(result);
				}
				
				

			}

		}
		
}
