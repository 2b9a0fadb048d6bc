/*
 * Shows the fixed interview reminder layout with a title and a back button that closes the screen.
 */
package com.galteza.kl.activity.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.example.job_search_scd.R;

/**
 * 面试提醒
 */
public class Interview_Remind extends Activity implements OnClickListener {
	private Button top_back;
	private TextView top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interview_remind);
		top_back = (Button) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("面试提醒");
		top_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, and it simply finishes the
		// activity.
		switch (v.getId()) {
			case R.id.top_back:
				this.finish();
				break;
		}
	}
}
