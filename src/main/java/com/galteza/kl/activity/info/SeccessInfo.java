/*
 * Shows the screen that follows a successful application and offers four exits, each closing a
 * different part of the activity stack. The back arrow closes only this page. The continue option
 * also finishes the job detail and apply screens through their public static instance fields,
 * while the back-to-detail option finishes just the apply screen. The resume button opens
 * My_Resume with FLAG_ACTIVITY_CLEAR_TOP and leaves this page open.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.message.My_Resume;

/**申请成功页面*/
public class SeccessInfo extends Activity implements View.OnClickListener {
	private Button back_resumedetail ;
	/**
	 * One Intent is kept for the page's lifetime and reused by every resume click.
	 */
	private Intent intent=new Intent() ;
	private Button top_back;
	private TextView top_title;
	RelativeLayout continue_choose,back_jobdetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.seccess);
		back_resumedetail=(Button) findViewById(R.id.back_resumedetail);
		/**继续挑选*/
		continue_choose=(RelativeLayout) findViewById(R.id.continue_choose);
		back_jobdetail=(RelativeLayout) findViewById(R.id.back_jobdetail);
		top_back = (Button) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("申请成功");
		back_resumedetail.setOnClickListener(this);
		top_back.setOnClickListener(this);
		continue_choose.setOnClickListener(this);
		back_jobdetail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.continue_choose:
			/**详情页*/
			if (JobDetail.instances!=null) {
				JobDetail.instances.finish();
			}
			if (ApplyInfo.instance!=null) {
				ApplyInfo.instance.finish();
			}
			finish();
			break;
		// Finishes only the apply screen, so the job detail screen stays in the stack.
		case R.id.back_jobdetail:
			if (ApplyInfo.instance!=null) {
				ApplyInfo.instance.finish();
			}
			finish();
			break;
		case R.id.back_resumedetail:
			intent.setClass(this, My_Resume.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
