/*
 * Lets a user spend points on phone credit (mark 1) or Q coins (mark 0, the default). onCreate
 * shows a spinner with a 10-second timeout, binds views, then starts two requests: Score_TypeTask
 * refreshes the point balance and ScoreTypeTask loads the goods of the matching category into
 * list, which backs the grid. Tapping a grid cell stores the goods id in pay_id and shows its
 * cost; the confirm button runs PayForTypeTask only when pay_id is set, and a success reply closes
 * the screen. Every request is a GET signed with an MD5 over its key=value pairs in alphabetical
 * order joined by '|' plus a key.
 */
package com.galteza.kl.activity.message;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.Money_Type_Adapter;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Conversion_QB extends BaseActivity implements View.OnClickListener{
	private TextView have_integral2,how_much;
	private ImageButton moreSelectButton;
	private PopupWindow pop;
	private boolean isShow = false;
	private Button back, done, ten_yuan, thirty_yuan,top_back;
	private TextView top_title,conversion_qb1,conversion_rule;
	private EditText qq_number,tel_number,conversion_number,tel_money;
	/**
	 * Mode switch read from the intent; it sets the labels and input fields, the type sent to
	 * integral/exchange, the category filter on the reply, and which field PayForTypeTask sends as
	 * code.
	 */
	private int mark = 0;
	GridView exchange_type;
	private ListView listView;
	private List<String> names;
	private ProgressDialog dialog;
	private myAdapter adapter;
	private String uid = "";
	/**
	 * Each row holds points, good_name, description (the goods id) and cate; adapter_type holds
	 * this same list, so the tasks add rows here and then notify it.
	 */
	List<Map<String, Object>> list=new ArrayList();
	Money_Type_Adapter adapter_type;
	/**
	 * Last tapped grid position, -1 until a tap.
	 */
	int i=-1;
	/**
	 * Empty means no goods chosen; onClick refuses to pay in that case.
	 */
	String pay_id="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.conversion_qb);
		proDialog();
		// The spinner is closed either by ScoreTypeTask's onPostExecute or by the timeout handler,
		// whichever runs first; the handler checks isShowing, so the timeout toast appears only if
		// the goods list had not arrived.
		dialog.show();
		timeoutTest();
		setUpView();
		setUpListeners();
		// mark must be set before the tasks start, because their doInBackground and onPostExecute
		// both read it.
		mark = getIntent().getIntExtra("mark", mark);
		// uid goes into every request and into each signature.
		uid = getUid();
		new Score_TypeTask().execute();
		new ScoreTypeTask().execute();
		// The tasks start first, but their onPostExecute runs on the main thread only after
		// onCreate returns, so adapter_type exists before any reply calls notifyDataSetChanged on
		// it.
		adapter_type=new Money_Type_Adapter(Conversion_QB.this, list, R.layout.exchange_type);
		exchange_type.setAdapter(adapter_type);
		if (mark == 1) {// 充值话费
			top_title.setText("兑换话费");
			qq_number.setVisibility(View.GONE);
			tel_number.setVisibility(View.VISIBLE);
			conversion_number.setVisibility(View.GONE);
			tel_money.setVisibility(View.GONE);
			ten_yuan.setText("10元话费");
			thirty_yuan.setText("30元话费");
			// names starts empty, so the QQ dropdown has no rows until entries are added.
			names = new ArrayList<String>();
		}
		if (mark == 0) {// 充值Q币
			top_title.setText("兑换Q币");
			qq_number.setVisibility(View.VISIBLE);
			tel_number.setVisibility(View.GONE);
			conversion_number.setVisibility(View.GONE);
			tel_money.setVisibility(View.GONE);
			ten_yuan.setText("10元Q币");
			thirty_yuan.setText("30元Q币");
			names = new ArrayList<String>();
		}
		done.setText("确定");
		exchange_type.setOnItemClickListener(new ItemClickListener());
	}

	public void setUpView() {
		how_much=(TextView) findViewById(R.id.how_much);
		exchange_type=(GridView) findViewById(R.id.exchange_type);
		thirty_yuan = (Button) findViewById(R.id.thirty_yuan);
		ten_yuan = (Button) findViewById(R.id.ten_yuan);
		back = (Button) findViewById(R.id.top_back);
		have_integral2=(TextView) findViewById(R.id.have_integral2);
		// Initial balance comes from the score extra and is replaced when Score_TypeTask succeeds.
		have_integral2.setText(getIntent().getStringExtra("score"));
		top_title = (TextView) findViewById(R.id.top_title);
		done = (Button) findViewById(R.id.pay_for);
		moreSelectButton = (ImageButton) findViewById(R.id.ImageButton02);
		qq_number = (EditText) findViewById(R.id.qq_number);
		conversion_number=(EditText) findViewById(R.id.conversion_number);
		tel_money=(EditText) findViewById(R.id.tel_money);
		tel_number=(EditText) findViewById(R.id.tel_number);
		done.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	
	
	public void setUpListeners() {
		moreSelectButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The first tap builds the popup at qq_number's width and shows it below the
				// field; later taps toggle it, with isShow tracking whether it is visible.
				if(pop==null){
					if (adapter == null) {
						adapter = new myAdapter();
						listView = new ListView(Conversion_QB.this);
						pop = new PopupWindow(listView, qq_number.getWidth(),
								ViewGroup.LayoutParams.WRAP_CONTENT);
						listView.setAdapter(adapter);
						pop.showAsDropDown(qq_number);
						isShow = true;
					}
				}
				else{
					if (isShow) {
						pop.dismiss();
						isShow = false;
					} else {
						if (!isShow) {
							pop.showAsDropDown(qq_number);
							isShow = true;
						}
					}
				}
			}
		});
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.pay_for:
			if(!pay_id.equals("")){
				 new PayForTypeTask().execute();
			}else{
				Toast.makeText(this, "请选择要兑换的产品", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在为您搜索职位……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置成圆形的
		dialog.setCanceledOnTouchOutside(false);// 设置是否可以通过点击对话框外部取消对话框
		timeoutTest();// 开始Timer
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread even
	 * though the timer posts from its own thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					Toast.makeText(Conversion_QB.this, "服务器连接超时",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Each call makes a new Timer whose task fires once after 10000 ms and posts what=1 to
	 * handler.
	 */
	private void timeoutTest() {
		Timer timer = new Timer();
		// 10秒连接不上超时
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message msgMessage = new Message();
				msgMessage.what = 1;
				handler.sendMessage(msgMessage);
			}
		};
		timer.schedule(task, 1000 * 10);// 10秒后执行任务
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Grid positions index list directly, since the grid adapter shows list in the same
			// order.
			i=arg2;
			how_much.setText("需"+list.get(arg2).get("points")+"积分");
			// The description key holds the goods id copied from the reply's id field.
			pay_id=list.get(arg2).get("description").toString();//礼品id
			// Marks the chosen cell; the notify redraws the grid to show it.
			adapter_type.setSeclection(arg2);
			adapter_type.notifyDataSetChanged();
		}
	}
	
	public class PayForTypeTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... p) {
			String paohtString = Constant.URL.HOST1 + "integral/buy";
			Map<String, String> map = new HashMap<String, String>();
			// Q coin mode sends the QQ number as code; phone mode sends the phone number.
			if(mark==0){
				map.put("code",qq_number.getText().toString());
				// The signed string uses the same values as the parameters, e.g. code=12345,
				// good_id=7, uid=42 gives "code=12345|good_id=7|uid=42|" plus the key before
				// hashing.
				map.put("sign", md5("code="+qq_number.getText().toString()+"|good_id="+pay_id+"|uid="+uid+"|YOUR_SIGN_KEY"));
			}else{
				map.put("code",tel_number.getText().toString());
				map.put("sign", md5("code="+tel_number.getText().toString()+"|good_id="+pay_id+"|uid="+uid+"|YOUR_SIGN_KEY"));
			}
			map.put("uid",uid);
			map.put("good_id",pay_id+"");
			byte[] data = null;
			try {
				// Any network failure leaves data null, and onPostExecute then does nothing, with
				// no message to the user.
				data = Tools.sendHttpGet(paohtString, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				String str;
				try {
					str = new String(result, "UTF-8");
					JSONObject json=new JSONObject(str);
					// success is compared as the string "true"; either way the server's info text
					// is shown, and only success closes the screen.
					String jsonstr = json.getString("success");
                    if (jsonstr.equals("true")) {//返回成功
    					JSONArray jsonarray = json.getJSONArray("data");
    					for(int i=0;i<jsonarray.length();i++){
    					}
    					Toast.makeText(Conversion_QB.this, json.getString("info").toString(), Toast.LENGTH_SHORT).show();
    					finish();
                    }else{
                         Toast.makeText(Conversion_QB.this, json.getString("info").toString(), Toast.LENGTH_SHORT).show();
                    } 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	public class ScoreTypeTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... p) {
			String paohtString = Constant.URL.HOST1 + "integral/exchange";
			Map<String, String> map = new HashMap<String, String>();
			// Request type is 1 for phone credit and 2 for Q coins, while the reply filter below
			// keeps cate 2 for phone and 1 for Q coins; with mark 1 the request sends type=1 and
			// rows with cate "2" are kept.
			int i = 0;
			if (mark == 1) {
				i = 1;
			} else {
				i = 2;
			}
			map.put("uid", uid);
			map.put("type", i + "");
			map.put("sign", md5("type=" + i + "|uid=" + uid+ "|YOUR_SIGN_KEY"));
			byte[] data = null;
			try {
				data = Tools.sendHttpGet(paohtString, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// The spinner is closed before the result is checked, so a failed request also removes
			// it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {
				String str;
				try {
					str = new String(result, "UTF-8");
					JSONObject json=new JSONObject(str);
					String jsonstate = json.getString("success");
					// data is read before the success check, so a reply without a data array
					// throws into the catch and shows no toast.
					JSONArray jsonarray = json.getJSONArray("data");
                    if (jsonstate.equals("true")) {//返回成功
    					for(int i=0;i<jsonarray.length();i++){
    						Map<String,Object> map=new HashMap<String, Object>();
    						JSONObject jsons=jsonarray.getJSONObject(i);
    						int cate=0;
    						if(mark==1){
    							cate=2;
    						}else{
    							cate=1;
    						}
    						// cate is compared as a string against the number built above.
    						if(jsons.getString("cate").equals(cate+"")){
        						map.put("points",jsons.getString("points"));
        						map.put("good_name",jsons.getString("good_name"));
        						map.put("description",jsons.getString("id"));
        						map.put("cate",jsons.getString("cate"));
        						list.add(map);
    						}
    					}
    					// The grid is redrawn once after every matching row has been added.
    					adapter_type.notifyDataSetChanged();
                    }else{
                         Toast.makeText(Conversion_QB.this, json.getString("info").toString(), Toast.LENGTH_SHORT).show();
                    } 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	public class Score_TypeTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... p) {
			String paohtString = Constant.URL.HOST1 + "integral/my";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			// The balance request signs only uid.
			map.put("sign", md5("uid=" + uid+"|YOUR_SIGN_KEY"));
			byte[] data = null;
			try {
				data = Tools.sendHttpGet(paohtString, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				String str;
				try {
					str = new String(result, "UTF-8");
					JSONObject json=new JSONObject(str);
					String jsonstate = json.getString("success");
					// Here data is expected to be an object carrying integral, unlike the array
					// the exchange reply uses.
					JSONObject jsonObject = json.getJSONObject("data");
                    if (jsonstate.equals("true")) {//返回成功
                    	have_integral2.setText(jsonObject.getString("integral")+"");
                    } 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Backs the QQ dropdown: touching a row copies its text into qq_number and closes the popup,
	 * and the row's button deletes that entry from names.
	 */
	class myAdapter extends BaseAdapter {

		LayoutInflater mInflater = LayoutInflater.from(Conversion_QB.this);

		public myAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Captured as final so the listeners below use this row's text.
			final String name = names.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.edite_listview2, null);
				holder = new Holder();
				holder.view = (TextView) convertView.findViewById(R.id.mQQ);
				holder.button = (ImageButton) convertView
						.findViewById(R.id.mQQDelete);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (holder != null) {
				convertView.setId(position);
				holder.setId(position);
				holder.view.setText(name);
				// Listeners are rebound on every getView, so a recycled row acts on its current
				// position and name rather than those of the row it was first built for.
				holder.view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						pop.dismiss();
						isShow = false;
						qq_number.setText(name);
						return true;
					}
				});
				holder.button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes by the captured position, then redraws so the remaining rows
						// shift up.
						names.remove(position);
						adapter.notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		/**
		 * Caches the row's views in the convertView tag so recycled rows skip findViewById.
		 */
		class Holder {
			TextView view;
			ImageButton button;

			void setId(int position) {
				view.setId(position);
				button.setId(position);
			}
		}

	}
}
