/*
 * Shows one job's details as pages of a ViewPager that opens on the entry tapped in the caller's
 * list, with a share button in the title bar. init unpacks a serialized SerInfo carrying the job
 * list, position, totals, current page and friend fields, plus optional work and interview
 * addresses. It works out the page count and hands everything to a DemoAdapter. shareInit reads
 * the job at the adapter's intentposition, not the activity's starting one.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.AddressClass;
import com.galteza.kl.adapter.DemoAdapter;
import com.galteza.kl.tools.domain.Address_Info;
import com.galteza.kl.tools.domain.RecommentJob;
import com.galteza.kl.tools.domain.SerInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class JobDetail extends Activity implements View.OnClickListener {
	public DemoAdapter adapter;
	private Button back;
	private Button done;
	private TextView title;
	private ViewPager viewPager;
	private ProgressDialog dialog;
	int intentposition = 0;
	SharedPreferences shared;
	String friend_id = "";
	String friend_name = "";
	int currpage = 0;
	int total = 0;
	int unitpage = 0;
	int allpage = 0;
	int num = 0;
	String job_id = "";
	String bitName = "";
	String save = "0";
	String picture = "";
	int mark = 0;
	/**
	 * Static reference set in onCreate so other classes can reach this screen; it points at the
	 * most recently created instance.
	 */
	public static JobDetail instances = null;
	List<RecommentJob> list;
	List<AddressClass> address_list;
	List<AddressClass> address_interview_list;
	SerInfo dp;
	Address_Info work_address;
	Address_Info interview_address;

	String uniqueid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detailviewpager);
		// Both values default to "0"; a share gets an image only when save is "1", with picture
		// used as the file name.
		SharedPreferences sharedata222 = getSharedPreferences("picture_QRCode",
				0);
		save = sharedata222.getString("save", "0");
		picture = sharedata222.getString("picture", "0");
		proDialog();
		instances = this;
		init();
	}

	public void init() {
		dp = (SerInfo) getIntent().getSerializableExtra("serinfo");
		interview_address = (Address_Info) getIntent().getSerializableExtra(
				"interview_address");
		work_address = (Address_Info) getIntent().getSerializableExtra(
				"work_address");
		list = dp.getList();
		// Both address lists are filled only when an interview address arrived, and that branch
		// reads work_address too, so the two extras travel together; otherwise both lists reach
		// the adapter as null.
		if (interview_address != null) {
			address_interview_list = interview_address.getList();
			address_list = work_address.getList();
		}
		intentposition = dp.getPosition();
		friend_id = dp.getFriend_id();
		friend_name = dp.getFriend_name();
		job_id = list.get(intentposition).getId();
		total = dp.getTotal();
		currpage = dp.getCurrpage();
		mark = dp.getMark();
		unitpage = 12;
		// Pages of 12, rounded up: total 25 gives 25/12 = 2 plus 1 for the remainder, so 3; total
		// 24 gives exactly 2.
		allpage = total % unitpage == 0 ? total / unitpage : total / unitpage
				+ 1;
		Log.i("测试", "总条数是" + total + "当前页" + currpage);
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Android requires the phone-state permission to read the device id, which the adapter
		// receives as uniqueid.
		uniqueid = TelephonyMgr.getDeviceId();
		back = (Button) findViewById(R.id.top_back);
		done = (Button) findViewById(R.id.done);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("职位详情");
		done.setVisibility(View.VISIBLE);
		done.setText("分享");
		back.setOnClickListener(this);
		done.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.vp_navigation);
		Log.i("得到的值是：", "friend_id=" + friend_id + "------friend_name="
				+ friend_name);
		adapter = new DemoAdapter(this, list, shared, intentposition, uniqueid,
				friend_id, friend_name, currpage, viewPager, allpage, total,
				mark, address_list, address_interview_list);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(intentposition);
	}

	@Override
	protected void onDestroy() {
		// The share library is stopped before the superclass teardown when this screen is
		// destroyed.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	public void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载招聘详情……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.done:
			shareInit();
			break;
		default:
			break;
		}
	}

	public void shareInit() {
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon_main, "示例招聘");
		oks.setAddress("");
		oks.setTitle("示例招聘");
		SharedPreferences user_infos12 = getSharedPreferences("isfist", 0);
		String uids = user_infos12.getString("uid", "");
		String download = "http://m.jobshare.example/?ch=100&uid=" + uids;
		oks.setTitleUrl(download);
		// The text joins company, position, salary, job nature, food and lodging and the
		// description of the page the adapter reports; all three links use the same address
		// carrying the uid from the isfist preferences.
		oks.setText(list.get(adapter.intentposition).getCompany_name() + "招聘啦"
				+ "\n" + "职位："
				+ list.get(adapter.intentposition).getProfession() + "\t"
				+ "工资：" + list.get(adapter.intentposition).getSalary_cn()
				+ "\n" + list.get(adapter.intentposition).getJob_nature_cn()
				+ "\t"
				+ list.get(adapter.intentposition).getFood_lodge_cn()
				+ "\n"
				+ list.get(adapter.intentposition).getContents());

		// The image path is the external storage root plus picture plus ".jpg"; if storage is
		// unmounted or save is not "1", the share goes out without an image.
		boolean IsSDcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (IsSDcardExist && save.equals("1")) {
			oks.setImagePath(Environment.getExternalStorageDirectory() + "/"
					+ picture + ".jpg");
		}
		oks.setUrl(download);
		oks.setComment("人人分享需要的评论");
		oks.setSite("示例招聘");
		oks.setSiteUrl(download);
		// Non-silent mode lets the user see and edit the share before it is sent.
		oks.setSilent(false);
		oks.show(this);

	}

	// ////////////////////////////友盟统计
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OthersScreen"); // 统计页面
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OthersScreen");
		MobclickAgent.onPause(this);
	}
}
