/*
 * Lists friend resumes as rows, each with a checkbox, an edit button and a delete button. Each row
 * gets one ItemListener, which tells the three views apart by the string tag that getView sets on
 * them. Ticks are recorded both in isSelected and in the "isSelect" preferences, keyed by
 * position. Delete works in a chain: the click stores the row index in the shared field i, a
 * confirm dialog starts MyDeleteFriendsTask, and the task sends a signed request for that index
 * and returns to Help_Friends_jobs on success.
 */
package com.galteza.kl.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.message.Help_Friends_jobs;
import com.galteza.kl.activity.message.Registered_friends_resume;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.MyFriends;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Help_Friends_adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int resourse;
	private Context context;
	private List<MyFriends> list;
	/**
	 * Maps row positions to ticked states. initDate fills in any missing keys before getView
	 * unboxes them.
	 */
	public HashMap<Integer, Boolean> isSelected;

	private SharedPreferences shared;
	private ProgressDialog dialog;
	private AlertDialog dialo;
	String uid;
	/**
	 * Holds the row index waiting for deletion, or -1 when there is none. The delete task reads it
	 * in the background, so it must still be set when the task runs.
	 */
	int i = -1;
	/**
	 * rl, image, notify and position_change are overwritten on every getView call, so they refer
	 * to the row that was bound last.
	 */
	public RelativeLayout rl;
	public ImageView image;
	public TextView notify;
	int position_change;

	public Help_Friends_adapter(Context context, int resource, List<MyFriends> list) {
		this.context = context;
		this.resourse = resource;
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();

		proDialog();
	}

	/**
	 * Adds false only for positions that have no entry yet, so existing ticks survive when the
	 * list grows.
	 */
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			if (!getIsSelected().containsKey(i)) getIsSelected().put(i, false);
		}
	}

	@Override
	public int getCount() {
		// initDate runs here because getView reads isSelected.get(position), and a missing key
		// would unbox null.
		initDate();
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	public class ViewHolder {
		CheckBox checkBox;
		TextView tv_business;
		Button delete_friends, editor_friends;
	}

	@Override
	public View getView(int position, View convertView,
						final ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resourse, null);
			convertView.setTag(holder);
		}
		Log.i("position", position + "");
		holder = (ViewHolder) convertView.getTag();
		holder.editor_friends = (Button) convertView
				.findViewById(R.id.editor_friends);
		// The tags "3", "1" and "2" are how ItemListener.onClick decides between edit, delete and
		// tick.
		holder.editor_friends.setTag("3");
		holder.delete_friends = (Button) convertView
				.findViewById(R.id.delete_friends);
		holder.delete_friends.setTag("1");
		holder.editor_friends = (Button) convertView
				.findViewById(R.id.editor_friends);

		holder.checkBox = (CheckBox) convertView
				.findViewById(R.id.checkBox_selector_business);
		holder.tv_business = (TextView) convertView
				.findViewById(R.id.tv_business);

		holder.checkBox.setText(list.get(position).getFullname() + "");
		// The checkbox shows the state held in isSelected. Clicks update that state through
		// ItemListener.
		holder.checkBox.setChecked(getIsSelected().get(position));
		holder.tv_business.setText(list.get(position).getFriend_id());

		rl = (RelativeLayout) convertView.findViewById(R.id.rl);
		notify = (TextView) convertView.findViewById(R.id.notify);
		position_change = position;
		image = (ImageView) convertView.findViewById(R.id.image);
		// A new listener is made on each bind, so a recycled row acts on its current position.
		ItemListener itemListener = new ItemListener(position);
		holder.checkBox.setTag("2");
		holder.checkBox.setOnClickListener(itemListener);
		holder.delete_friends.setOnClickListener(itemListener);
		holder.editor_friends.setOnClickListener(itemListener);
		return convertView;
	}

	// 按视图的 tag 区分：2 勾选，1 删除，3 编辑
	class ItemListener implements View.OnClickListener {
		private int m_position;
		/**
		 * Both fields open the "isSelect" file in mode 0, which is private to the app. One writes
		 * to it and the other reads from it.
		 */
		SharedPreferences.Editor sharedata = context
				.getSharedPreferences("isSelect", 0).edit();
		SharedPreferences sharedata2 = context.getSharedPreferences(
				"isSelect", 0);

		ItemListener(int pos) {
			m_position = pos;
		}

		@Override
		public void onClick(View v) {

			if (v.getTag().toString().equals("2")) {

				// The toggle reads the stored preference, not the checkbox. A missing key defaults
				// to "false" and becomes true, and any other stored value becomes false. For
				// example, the first tick on row 4 stores "4" as "true".
				if (!sharedata2.getString(new StringBuilder(String.valueOf(m_position)).toString(), "false").equals("false")) {
					Log.i("checkbox", m_position + "false");
					isSelected.put(m_position, false);
					sharedata.putString(m_position + "", "false");
					sharedata.commit();
				} else
				{
					Log.i("checkbox", m_position + "true");
					isSelected.put(m_position, true);
					sharedata.putString(m_position + "", "true");
					sharedata.commit();
				}
			} else if (v.getTag().toString().equals("1"))
			{
				// Stores the position so that MyDeleteFriendsTask and the cancel button can reach
				// it through i.
				i = m_position;
				if (i!=-1)
				{
					Log.i("checkbox", m_position + "aaaaaaaaaaaaaaaaaaaaaaaaa");
					dialo = new AlertDialog.Builder(context).create();
					dialo.show();
					Window window = dialo.getWindow();
					// The dialog is shown before its content is set, so its window already exists
					// to receive the two_btn_dialog layout.
					window.setContentView(R.layout.two_btn_dialog);
					TextView tv = (TextView) window.findViewById(R.id.message_detail);
					tv.setText("您确定要删除 这位好友吗？");
					Button ok = (Button) window.findViewById(R.id.dialog_button_ok);
					ok.setTag(m_position);
					ok.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							int num = (Integer)v.getTag();
							// The task reads the row from i, not from the button's tag.
							new MyDeleteFriendsTask().execute();
							dialo.cancel();
						}
					});

					// dialog取消
					Button cancel = (Button) window.findViewById(R.id.dialog_button_cancel);
					cancel.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Clearing i marks that no delete is pending.
							i = -1;
							dialo.cancel();
						};

					});
				}
			} else if (v.getTag().toString().equals("3"))
			{
				// Opens the friend's resume in edit mode, passing the friend_id and isEditor true.
				Intent intent = new Intent(context,
						Registered_friends_resume.class);
				i = m_position;
				Log.i("TAG", i + "===" + list.get(i).getFriend_id());
				intent.putExtra("friend_id", list.get(i).getFriend_id());
				intent.putExtra("isEditor", true);
				context.startActivity(intent);

			}

		}

	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Builds a spinner that a touch outside cannot dismiss. The delete task shows it before the
	 * request and dismisses it afterwards.
	 */
	private void proDialog() {
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在加载……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters. A missing
	 * algorithm or charset is rethrown as a RuntimeException.
	 */
	protected String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Bytes below 0x10 get a leading zero so that every byte takes two characters. For
			// example, 0x0A becomes "0a", and -1 masked to 255 becomes "ff".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	public class MyDeleteFriendsTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			// The uid is read from the "isfist" preferences and is empty when it is absent.
			shared = context.getSharedPreferences("isfist", 0);
			uid = shared.getString("uid", "");
			Log.i("uid====", uid);
			byte[] result = null;
			String path = Constant.URL.HOST1 + "user/del-resume";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			Log.i("position", i + "");
			map.put("rid", list.get(i).getFriend_id());
			// The signature is the MD5 of the rid and uid fields, joined with | and followed by a
			// fixed key.
			map.put("sign", md5("rid=" + list.get(i).getFriend_id() + "|uid="
					+ uid + "|SIGN_SECRET_PLACEHOLDER"));
			// A failed request is only logged and leaves result null.
			try {
				result = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			dialog.dismiss();

			// With a null result only the spinner is dismissed, and i keeps the pending index.
			if (null != result) {
				i = -1;
				try {
					String json = new String(result, "UTF-8");
					Log.i("删除好友返回的是", json);
					JSONObject obj = new JSONObject(json);
					// Success requires the "success" field to read "true" after trimming. Any
					// other value shows the server's "info" text.
					String code = obj.getString("success");
					if (code.trim().equals("true")) {
						Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(context, Help_Friends_jobs.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, obj.getString("info"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * A dialog button listener: "Y" starts the delete task for the pending index in i, "N" clears
	 * i, and any other string does nothing.
	 */
	public class Mylistener implements DialogInterface.OnClickListener
	{

		String dalog;

		public Mylistener(String dalog)
		{
			this.dalog = dalog;
			Log.i("TAG", dalog);
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			Log.i("TAG", "!!!!!!!!!");
			if (dalog.equals("Y"))
			{
				Log.i("TAG", "YYYYY");
				new MyDeleteFriendsTask().execute();
			} else if (dalog.equals("N"))
			{
				Log.i("TAG", "NNNNN");
				i = -1;
			}


		}
	}
}
