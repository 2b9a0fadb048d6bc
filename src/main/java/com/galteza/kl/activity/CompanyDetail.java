/*
 * Shows one company's profile and links to its job list, its style page and a map of its address.
 * onCreate reads the extras, init binds views and builds the base URL, and thread() fetches the
 * profile on a background thread. The worker stores the parsed reply in jsonObject and posts an
 * empty message; the handler then runs detail() on the main thread, which either fills the views
 * or offers a retry. onClick routes taps to CompanyEnterpriseStyle, to PoiSearchDemo after a
 * data-usage warning, or to CompanyAllJob.
 */
package com.galteza.kl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.baidumap.PoiSearchDemo;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.JsonParse;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetail extends BaseActivity implements View.OnClickListener {
	private TextView top_title;			// 标题
	private TextView name; 				//公司名称
	private TextView nature; 			//公司性质
	private TextView scale; 			//公司规模
	private TextView industry; 			//所在行业
	private TextView contents; 					//公司介绍
	private TextView location;		// 公司位置
	private TextView phone;			// 联系电话
	private String company_id;					//公司ID
	private Button top_back; 						// 返回按钮
	private Button top_btn; 						// 完成按钮
	private String urlPath;
	private Intent intent = new Intent();		//意图
	private RelativeLayout layout_alljob; 		//公司所有职位的布局
	private RelativeLayout layout_location;		//查看地图布局
	private RelativeLayout company_detail_Enterprisestyle;		//企业风格
    private RelativeLayout name_getin; 							// 进入公司详细页布局
	private RelativeLayout phone_getin; 						// 公司详细页联系电话布局
	private String uniqueid;
	private String uid = "";
	String lat = "";
	String lon = "";
	String fllags;
	private String company_name;//公司名称
	 /**
	  * Read from the launching intent; a value of 2 hides the all-jobs row in init.
	  */
	 int mark = 0;
	/**
	 * Starts as the city_cn extra and may be replaced in detail() by the first part of
	 * district_cn; the map screen receives whichever value is current.
	 */
	private String city_cn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.company_detail);
		uid = getUid();
		Bundle extras = this.getIntent().getExtras();
		// getExtras() returns null when the intent has no extras, so this line requires the
		// launcher to supply them.
		company_id = extras.getString("company_id");
		// Passing mark as the default keeps 0 when the extra is absent.
		mark=getIntent().getIntExtra("mark", mark);
		city_cn=extras.getString("city_cn");
		init();
		thread();
	}

	private void init() {
		name_getin = (RelativeLayout) findViewById(R.id.name_getin);
		phone_getin = (RelativeLayout) findViewById(R.id.phone_getin);
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		uniqueid = TelephonyMgr.getDeviceId();
		// Ends with "cid=" so that thread() can append the company id directly.
		urlPath =Constant.URL.HOST1+ "company/get-Info?cid=";
		top_title =(TextView) findViewById(R.id.top_title);
		name = (TextView) findViewById(R.id.company_detail_name);
		nature = (TextView) findViewById(R.id.detail_nature);
		scale = (TextView) findViewById(R.id.detail_scale);
		industry = (TextView) findViewById(R.id.detail_industry);
		contents = (TextView) findViewById(R.id.company_detail_contents);
		location =(TextView) findViewById(R.id.detail_location1);

		phone = (TextView) findViewById(R.id.detail_phone);
		top_back = (Button) findViewById(R.id.top_back);
		top_btn = (Button) findViewById(R.id.done);
		// The title bar's done button has no use on this screen and is hidden.
		top_btn.setVisibility(View.GONE);
		layout_alljob = (RelativeLayout) findViewById(R.id.company_detail_alljob);
		if(mark==2){
			layout_alljob.setVisibility(View.GONE);
		}else{
			layout_alljob.setVisibility(View.VISIBLE);
		}
		layout_location = (RelativeLayout) findViewById(R.id.company_detail_location);
		company_detail_Enterprisestyle = (RelativeLayout) findViewById(R.id.company_detail_Enterprisestyle);
		top_title.setText("公司详情");
		top_back.setOnClickListener(this);
		layout_alljob.setOnClickListener(this);
		layout_location.setOnClickListener(this);
		company_detail_Enterprisestyle.setOnClickListener(this);
		
	}

	
 //显示
	public void detail() {
		try {
			// Stays null when the first fetch or parse failed, because the worker assigns it only
			// after a successful parse.
			if (jsonObject == null) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CompanyDetail.this);
				builder.setMessage("获取数据失败，请重试\n" + "请在良好的网络状况下操作");
				builder.setPositiveButton("重试",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										// Retry starts a fresh worker, which posts to the handler
										// again and so re-enters detail().
										thread();
									}
								});
				builder.setNegativeButton("返回",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										 CompanyDetail.this.finish();
									}
								});
				builder.create().show();
			}else{
			  // A reply lacking "data" throws a JSONException that is caught below, leaving the
			  // views unchanged.
			  JSONObject json=jsonObject.getJSONObject("data");
			   

			company_name = json.getString("company_name");
			name.setText(company_name);
			// A JSON null reads back as the text "null"; the inner check skips it so the layout's
			// existing text remains.
			if((json.getString("contents"))!=null)
				if(!json.getString("contents").equals("null"))
				contents.setText(json.getString("contents"));
			if((json.getString("nature_cn"))!=null)
				if(!json.getString("nature_cn").equals("null"))
				   nature.setText(json.getString("nature_cn"));
			if((json.getString("address"))!=null)
				if(!json.getString("address").equals("null"))
				location.setText(json.getString("address"));
			if((json.getString("scale_cn"))!=null)
				if(!json.getString("scale_cn").equals("null"))
				  scale.setText(json.getString("scale_cn"));
			if((json.getString("trade_cn"))!=null){
				if(!json.getString("trade_cn").equals("null"))
				industry.setText(json.getString("trade_cn"));
			}
			if((json.getString("district_cn"))!=null)
				if(!json.getString("district_cn").equals("null")) {
					String district_cn=json.getString("district_cn");
					// keep the part before the first "/", or the whole value when there is none
					int slash=district_cn.indexOf("/");
					// Worked example: "A/B/C" gives "A", and "A" with no slash stays "A".
					city_cn=slash>=0?district_cn.substring(0,slash):district_cn;
				}
			phone.setText(json.getString("phone"));
	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	String[] relax;
	private JSONObject jsonObject;
	/**
	 * Created on the main thread when the activity is built, so handleMessage and therefore
	 * detail() run there, where views may be updated.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			detail();
		}
	};
    //接收和传递URL
	private void thread() {
		// The network call must stay off the main thread; the worker writes jsonObject before
		// sending the message, so detail() sees the new value.
		new Thread() {
			@Override
			public void run() {
				try {
					JsonParse jsonParse = new JsonParse();
					// With company_id 5 and uid 9, the URL is the base plus "5&uid=9&sign=" and
					// the md5 of "cid=5|uid=9|" followed by a fixed suffix.
					String strResult = jsonParse
							.connServerForResult(urlPath
									+ company_id+"&uid="+uid+ "&sign="+md5("cid="+company_id+"|uid="+uid+"|SIGN_KEY_PLACEHOLDER"));
					jsonObject = new JSONObject(strResult);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Sent whether or not parsing succeeded, so detail() always runs and shows the
				// retry dialog on failure.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.company_detail_Enterprisestyle:
			Intent intent3 = new Intent();
			intent3.setClass(CompanyDetail.this, CompanyEnterpriseStyle.class);
			intent3.putExtra("company_id", company_id);
			intent3.putExtra("company_name", company_name);
			startActivity(intent3);
			break;
		case R.id.company_detail_location:
			final AlertDialog dlg=new AlertDialog.Builder(CompanyDetail.this).create();
			dlg.show();
			Window window = dlg.getWindow();
		   // The custom layout is set after show(), once the dialog has built its own content, so
		   // it replaces that content.
		   window.setContentView(R.layout.two_buttons_dialogs);
            TextView message=(TextView)window.findViewById(R.id.message);
            Button dialog_button_cancel=(Button)window.findViewById(R.id.dialog_button_cancel);
            Button dialog_button_ok=(Button)window.findViewById(R.id.dialog_button_ok);
            message.setText("该操作可能会消耗较多流量，请确定您已连接到wifi网络。");
            dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
            dialog_button_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reuses the intent field; addr is whatever the address view currently shows,
					// which is the layout default until detail() fills it.
					intent.setClass(CompanyDetail.this, PoiSearchDemo.class);
					intent.putExtra("city_cn", city_cn);
					intent.putExtra("addr", (String)location.getText().toString());
					startActivity(intent);
					dlg.cancel();
				}
			});
			break;
		case R.id.company_detail_alljob:
			Intent intent2 = new Intent();
			intent2.setClass(CompanyDetail.this, CompanyAllJob.class);
			// Example: company_id 5 gives HOST1 +
			// "job/get?city_id=0&salary=0&food_lodge=0&jobtype=0&keyword=&company_id=5&flag=1&sortfield=&sortorder=".
			// CompanyAllJob stores this as urlPath, while its list request is built from the
			// company_id extra.
			String unifyURL = Constant.URL.HOST1+ "job/get?"+ "city_id="
			+ 0 + "&salary=" + 0 + "&food_lodge="
			+ 0 + "&jobtype=" + 0 + "&keyword="
			+ "" + "&company_id=" + company_id+"&flag=1"+ "&sortfield=" + "" + "&sortorder=" + "";
			intent2.putExtra("urlPath", unifyURL);
			intent2.putExtra("company_id", company_id);
			intent2.putExtra("company_name", company_name);
			startActivity(intent2);
			break;
		case R.id.top_back:
			finish();
			break;
		}
	}
}
