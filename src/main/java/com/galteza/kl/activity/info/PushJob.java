/*
 * Loads one job, hands it to JobDetail and closes; the screen is only seen while the request runs.
 * The job id goes into the request path and the signature, while uid and sign go as parameters.
 * Any failure or empty result shows a toast and closes the screen.
 */
package com.galteza.kl.activity.info;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.AddressClass;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.SendService;
import com.galteza.kl.tools.domain.Address_Info;
import com.galteza.kl.tools.domain.RecommentJob;
import com.galteza.kl.tools.domain.SerInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One job's detail by its id (extra job_id; friend_id/friend_name when applying for a friend):
 * loads the job in the shape of the job lists and shows it in JobDetail.
 */
public class PushJob extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushjob);
		// A missing job_id becomes "null" in both the path and the signature.
		new JobTask().execute(getIntent().getStringExtra("job_id"));
	}

	class JobTask extends AsyncTask<String, Void, Map<String, Object>> {
		@Override
		protected Map<String, Object> doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			// jid is signed here although it travels in the URL path and not in the parameter map.
			map.put("sign", md5("jid=" + params[0] + "|uid=" + getUid() + "|SIGN_KEY_PLACEHOLDER"));
			try {
				return SendService.getRecommentJobs(Constant.URL.HOST1 + Constant.URL.JOB_DETAIL
						+ params[0], map, "1");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			// result is null when the request threw an exception.
			List<RecommentJob> list = result == null ? null
					: (List<RecommentJob>) result.get("RecommentJobs");
			if (list == null || list.isEmpty()) {
				Toast.makeText(PushJob.this, "该职位不存在或已下线", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			Intent intent = new Intent(PushJob.this, JobDetail.class);
			// friend_id and friend_name are null when the screen was opened without them.
			intent.putExtra("serinfo", new SerInfo(list, 0, getIntent().getStringExtra("friend_id"),
					getIntent().getStringExtra("friend_name"),
					0, 1, list.size()));
			intent.putExtra("work_address", new Address_Info(
					(List<AddressClass>) result.get("work_address"), 0));
			intent.putExtra("interview_address", new Address_Info(
					(List<AddressClass>) result.get("interview_address"), 0));
			startActivity(intent);
			// Closing here means back from JobDetail skips this empty screen.
			finish();
		}
	}
}
