package com.galteza.kl.activity.message;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.lidroid.xutils.BitmapUtils;
import com.galteza.kl.activity.AboutUs;
import com.galteza.kl.activity.selfdetail.Self_Detail;
import com.galteza.kl.activity.selfdetail.Self_In_New;
import com.galteza.kl.activity.selfdetail.Self_Tools;
import com.galteza.kl.adapter.PopMenu;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.NetworkUtil;
import com.galteza.kl.tools.Tools;
import com.zxing.activity.CaptureActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageHome extends BaseActivity implements View.OnClickListener,
		PopMenu.OnItemClickListener {

	String url_path;

	RelativeLayout Shielding_company, Privacy_Settings, push_detail, type_zone,
			company_focus, self_zone, about;

	TextView top_title, logo_much4, tv_home_name;
	
	TextView tv_home_phone;

	Button back, self_detail, top_back;

	RelativeLayout My_resume, Push_information;

	BadgeView badge;

	Thread thread;

	/** 登陆用户id(获取推送) */
	private String uid = "";

	/** 是否已经 注册登陆。登陆:1 */
	private String mode = "";

	private SharedPreferences shared;

	Bitmap bm;

	String IMAGE_FILES_NAME_SCD;

	private String uniqueid;

	/** 登陆用户简历id */
	private String rid = "";

	private String IMAGE_FILE_NAME_SCD;

	private ImageView head_pic;

	private ProgressDialog dialog;

	private String channelid = "";

	private PopMenu popMenu;

	/** 用户id */
	private String userid = "";
	private boolean style = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_home);

		// 读取手机唯一标识符
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		uniqueid = TelephonyMgr.getDeviceId();

		// 存取用户ID
		shared = getSharedPreferences("isfist", 0);
		uid = shared.getString("uid", "0");
		IMAGE_FILE_NAME_SCD = uid + ".jpg";

		// 取登陆状态
		mode = shared.getString("mode", "0");
		// 取登陆简历的值
		rid = shared.getString("rid", "0");
		init();
		proDialog();

		if (mode.equals("1")) {
			style = true;
		}
		/** 第一次查询用户信息 **/
		new isFistTask().execute();
	}

	public void init() {

		head_pic = (ImageView) findViewById(R.id.head);
		tv_home_name = (TextView) findViewById(R.id.tv_home_name);

		String img = Environment.getExternalStorageDirectory() + "/"
				+ IMAGE_FILE_NAME_SCD;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		bm = BitmapFactory.decodeFile(img, options);
		if (bm != null) {

			head_pic.setBackgroundResource(R.drawable.main_bg2);
			head_pic.setImageBitmap(bm);
		}

		if (tv_home_name.getText().toString().equals("当前未登录")) {
			head_pic.setImageResource(R.drawable.myphoto);

		}

		logo_much4 = (TextView) findViewById(R.id.logo_much4);

		self_detail = (Button) findViewById(R.id.done);
		Shielding_company = (RelativeLayout) findViewById(R.id.Shielding_company);
		push_detail = (RelativeLayout) findViewById(R.id.push_detail_change);
		self_zone = (RelativeLayout) findViewById(R.id.self_zone);
		type_zone = (RelativeLayout) findViewById(R.id.type);
		about = (RelativeLayout) findViewById(R.id.about);
		back = (Button) findViewById(R.id.top_back);
		My_resume = (RelativeLayout) findViewById(R.id.My_resume);
		top_back = (Button) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		tv_home_phone = (TextView) findViewById(R.id.tv_home_phone);

		top_title.setText("个人中心");
		top_back.setVisibility(View.GONE);

		self_detail.setOnClickListener(this);
		My_resume.setOnClickListener(this);
		Shielding_company.setOnClickListener(this);
		back.setOnClickListener(this);
		push_detail.setOnClickListener(this);
		about.setOnClickListener(this);
		self_zone.setOnClickListener(this);
		type_zone.setOnClickListener(this);

		popMenu = new PopMenu(this);
		popMenu.addItems(new String[] { "扫一扫", "我的二维码" });
		popMenu.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(int index) {

		if (index == 0) { // 扫一扫二维码
			Intent intent = new Intent();
			intent.setClass(MessageHome.this, CaptureActivity.class);
			startActivity(intent);
		} else if (index == 1) {
			// 我的二维码
			if (!style) {
				Toast.makeText(MessageHome.this, "请先注册登陆", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent();
				intent.setClass(MessageHome.this, Self_Tools.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back:
			finish();
		case R.id.about:

			startActivity(AboutUs.class);
			break;

		case R.id.self_zone:
			if (NetworkUtil.getNetworkState(this) == 0) {
				noIntenet2();

			} else {
				SharedPreferences sh = getSharedPreferences("self_key", 0);
				String str = sh.getString("save", "0");

				/** 未登陆 **/
				if (str.equals("0")) {
					Intent zhuLog = new Intent(MessageHome.this,
							Self_In_New.class);
					startActivityForResult(zhuLog, 100);
				}
				/** 已登陆，查看个人资料 **/
				else if (str.equals("1")) {
					Intent Name = new Intent(MessageHome.this, Self_Detail.class);
					if (!tv_home_name.getText().toString().equals("当前未登录")
							&& !tv_home_name.getText().toString().equals("null")
							&& tv_home_name.getText() != null
							&& !tv_home_name.getText().toString().equals("")) {

						Name.putExtra("Name", tv_home_name.getText().toString());
					}
					startActivity(Name);
				}
			}
			break;
		case R.id.My_resume:
			if (NetworkUtil.getNetworkState(this) == 0) {
				noIntenet2();

			} else {
				Intent Name = new Intent(MessageHome.this, My_Resume.class);
				startActivity(Name);
			}
			break;

		/** 积分 **/
		case R.id.type:
			if (NetworkUtil.getNetworkState(this) == 0) {
				noIntenet2();

			} else {
				if (!style) {
					Toast.makeText(MessageHome.this, "请先注册登陆",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent pushtype = new Intent(MessageHome.this,
							Score_Detail.class);
					startActivity(pushtype);
				}
			}
			break;

		/** 修改推送 **/
		case R.id.push_detail_change:
			if (NetworkUtil.getNetworkState(this) == 0) {
				noIntenet2();

			} else {
				Intent pushtype = new Intent(MessageHome.this,
						MessageNotice.class);
				startActivity(pushtype);
			}
			break;

		case R.id.Shielding_company:
			if (NetworkUtil.getNetworkState(this) == 0) {
				noIntenet2();

			} else {
				Intent pushtype = new Intent(MessageHome.this,
						Help_Friends_jobs.class);
				startActivity(pushtype);
			}
			break;

		// 消息通知
		case R.id.tell_notice:
			if (NetworkUtil.getNetworkState(this) == 0) {
				noIntenet2();

			} else {
				Intent notice = new Intent(MessageHome.this, MessageNotice.class);
				startActivity(notice);
			}
			
			break;
		case R.id.done:
			if (v.getId() == R.id.done) {
				popMenu.showAsDropDown(v);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提示进度
	 */
	private void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		new isFistTask().execute();
	}

	private void noIntenet2() {
		Toast.makeText(this, "您的网络不可用", Toast.LENGTH_LONG)
				.show();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// 存取用户ID
		shared = getSharedPreferences("isfist", 0);
		uid = shared.getString("uid", "0");
		IMAGE_FILE_NAME_SCD = uid + ".jpg";

		String img = Environment.getExternalStorageDirectory() + "/"
				+ IMAGE_FILE_NAME_SCD;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		bm = BitmapFactory.decodeFile(img, options);

		if (tv_home_name.getText().toString().equals("当前未登录")) {
			head_pic.setImageResource(R.drawable.myphoto);
		} else {
			if (bm != null) {
				head_pic.setBackgroundResource(R.drawable.main_bg2);
				head_pic.setImageBitmap(bm);
			}
		}

		new MyPush2MessageJobsTask().execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (20 == resultCode) {
			Bundle bundle = data.getExtras();
			String nickname = bundle.getString("nickname");
			String figureurl = bundle.getString("figureurl");

			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(head_pic, figureurl);
			tv_home_name.setText(nickname);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 新建线程，下载头像图片
	 */
	private class DownLoadImage extends
			AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... urls) {
			String url = urls[0];
			System.out.println(url);
			Bitmap tmpBitmap = null;
			try {
				InputStream is = new URL(url).openStream();
				tmpBitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return tmpBitmap;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Bitmap result) {

			// 获取资源
			Resources res = getResources();
			// 把原始位图转化为一个Drawable对象
			Drawable bd = new BitmapDrawable(res, result);
			IMAGE_FILES_NAME_SCD = uid + ".jpg";

			save_head_Bitmap(result, IMAGE_FILES_NAME_SCD, MessageHome.this);
			head_pic.setBackgroundResource(R.drawable.main_bg2);
			head_pic.setImageDrawable(bd);
			if (tv_home_name.getText().toString().equals("当前未登录")) {
				head_pic.setImageResource(R.drawable.myphoto);
			}
		}
	}

	/** 查询用户信息（包括头像，昵称） **/
	public class isFistTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... params) {
			String path = Constant.URL.HOST1 + "user/info";
			Map<String, String> map = new HashMap<String, String>();

			SharedPreferences sharedata = getSharedPreferences("citydetailname",
					0);
			String data = sharedata.getString("citydetailname", "0");

			String ip = sharedata.getString("ip", "");

			map.put("uid", uid);
			map.put("sign", md5("uid=" + uid + "|YOUR_SIGN_KEY"));

			byte[] data2 = null;
			try {
				data2 = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data2;

		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					String body = new String(result, "UTF-8");
					JSONObject json = new JSONObject(body);
					String isok = json.getString("success");

					if (isok.equals("true")) {
						JSONObject jsonObject = json.getJSONObject("data");
						SharedPreferences.Editor edit = shared.edit();
						edit.putString("uid", jsonObject.getString("uid"));
						edit.putString("mobile", jsonObject.getString("mobile"));
						edit.putString("mode",
								jsonObject.getString("app_login_status"));// 存取登陆状态
						edit.commit();

						url_path = jsonObject.getString("icon");

						new DownLoadImage().execute(url_path);

						// 存个人信息跟登陆状态
						SharedPreferences.Editor edit6 = getSharedPreferences("self_key", 0)
								.edit();
						edit6.putString("save",
								jsonObject.getString("app_login_status"));
						edit6.putString("is_pwd",
								jsonObject.getString("is_pwd"));
						edit6.putString("Tel", jsonObject.getString("mobile"));
						edit6.commit();

						if (jsonObject.getString("app_login_status").equals(
								"1")) {

							if (!jsonObject.getString("nickname").equals("null")) {
								tv_home_name.setText(jsonObject
										.getString("nickname"));
							} else {
								tv_home_name.setText("请填写简历");
							}
							if (!jsonObject.getString("mobile").equals("null")) {
								tv_home_phone.setText(jsonObject.getString("mobile"));
							}
							style = true;
							mode = "1";
						} else {
							tv_home_name.setText("当前未登录");
							tv_home_phone.setText("");
							style = false;
							mode = "0";
						}

					} else {

						String issuccess = json.getString("success");
						if (issuccess.equals("false")) {

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public class MyPush2MessageJobsTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sign", md5("uid=" + uid + "|YOUR_SIGN_KEY"));
			map.put("uid", uid);
			String path = Constant.URL.HOST1 + "msg/get-all-list";
			byte[] data = null;

			try {
				data = Tools.sendHttpGet(path, map);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					String body = new String(result, "UTF-8");
					JSONObject json = new JSONObject(body);
					String success = json.getString("success");
					JSONObject jsonObject = json.getJSONObject("data");
					int total = jsonObject.getInt("total");

					if (total != 0) {
						if (logo_much4 != null) {
							logo_much4.setText(total + "");
							logo_much4.setVisibility(View.VISIBLE);
						}
					} else {
						if (logo_much4 != null) {
							logo_much4.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
