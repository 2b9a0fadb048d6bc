/*
 * Shows the user's own social circles and all other circles in two grids, and each grid opens
 * Room_Villager for the tapped item with its id, logo, name and sign fields. onCreate first fills
 * both lists from the last raw response cached in SharedPreferences. Every onResume then runs
 * Near_Conversation, which fetches the list, rewrites the cache and refills the same lists the
 * adapters hold. A draggable reply button is moved by its touch listener within the screen and is
 * treated as a tap when the total drag stays under 5 pixels on each axis, which opens New_Topic.
 * Circle_Types returns new circles through onActivityResult.
 */
package com.galteza.kl.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.gotye.api.utils.Log;
import com.galteza.kl.adapter.Circle_GV_Adapter;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.MyGridView;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.HomeInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/******************************************
 *功能：找工作——社交——社交圈——主界面
 *******************************************/
public class Social_Circle extends BaseActivity implements View.OnClickListener{
	private TextView top_title;
	private Button back;
	// 社交圈类型
	Button circle_type;
	// 社交圈回复
	Button btn_reply;
	// 我的社交圈
	GridView my_circle;
	// 所有社交圈
	GridView all_circle;
	/**
	 * Both adapters wrap the list objects below directly, so the lists are cleared and refilled in
	 * place and followed by notifyDataSetChanged instead of being replaced.
	 */
	Circle_GV_Adapter my_adapter, adapter;
	// 页数
	int pages = 1;
	ImageView title_circle;
	// 所有社交圈实体
	List<HomeInfo> circle_lists = new ArrayList<HomeInfo>();
	// 我的社交圈实体
	List<HomeInfo> my_circle_lists = new ArrayList<HomeInfo>();
	/**
	 * zx and zy sum the absolute movement of one touch gesture from ACTION_DOWN; dx and dy hold
	 * the last single move step.
	 */
	int zx=0;
	int zy=0;
	int dx,dy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_circle);
		init();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		final int screenWidth = dm.widthPixels;
		// Fifty pixels are taken off the display height before it is used as the lower drag limit.
		final int screenHeight = dm.heightPixels - 50;
		// The third constructor argument is 2 for the all-circles adapter and 1 for the user's own
		// circles.
		adapter = new Circle_GV_Adapter(circle_lists, Social_Circle.this, 2);
		all_circle.setAdapter(adapter);
		my_adapter = new Circle_GV_Adapter(my_circle_lists, this, 1);
		my_circle.setAdapter(my_adapter);
		// 跳转社交圈类型界面
		circle_type.setOnClickListener(this);
		findViewById(R.id.top_back).setOnClickListener(this);

		// 共享
		final SharedPreferences preferences = getSharedPreferences(
				"Social_Circle", 0);
		// 点击某一项
		my_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(Social_Circle.this, Room_Villager.class);
				// arg2 is the tapped position, used as an index into the same list the adapter
				// displays.
				intent.putExtra("theme_id", my_circle_lists.get(arg2).getId());
				intent.putExtra("head", my_circle_lists.get(arg2).getHead());
				intent.putExtra("name", my_circle_lists.get(arg2).getName());
				intent.putExtra("user_sign", my_circle_lists.get(arg2).getUser_sign());
				intent.putExtra("sign_num", my_circle_lists.get(arg2).getSign_num());
				startActivity(intent);
			}
		});
		// 点击某一项
		all_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(Social_Circle.this, Room_Villager.class);
				intent.putExtra("theme_id", circle_lists.get(arg2).getId());
				intent.putExtra("head", circle_lists.get(arg2).getHead());
				intent.putExtra("name", circle_lists.get(arg2).getName());
				intent.putExtra("user_sign", circle_lists.get(arg2).getUser_sign());
				intent.putExtra("sign_num", circle_lists.get(arg2).getSign_num());
				startActivity(intent);
			}
		});
		try {
			// The key donload must match the one Near_Conversation writes. When no valid cached
			// response exists, parsing throws and is caught, leaving both grids empty until the
			// network reply arrives.
			String download = preferences.getString("donload", "");
			JSONObject json = new JSONObject(download);
			String success = json.getString("success");

			// success is compared as text, so only the strings true and false are acted on; any
			// other value changes nothing.
			if (success.equals("true")) {
				circle_lists.clear();
				my_circle_lists.clear();
				JSONObject jsons = json.getJSONObject("data");
				JSONArray data = jsons.getJSONArray("other");
				JSONArray my = jsons.getJSONArray("my");
				for (int i = 0; i < data.length(); i++) {
					HomeInfo list = new HomeInfo();
					list.setId(data.getJSONObject(i).getString("id"));
					list.setHead(data.getJSONObject(i).getString("logo"));
					list.setName(data.getJSONObject(i).getString("name"));
					list.setSign_num(data.getJSONObject(i).getString("sign_num"));
					list.setUser_sign(data.getJSONObject(i).getString("user_sign"));
					circle_lists.add(list);
				}
				for (int i = 0; i < my.length(); i++) {
					HomeInfo list = new HomeInfo();
					list.setId(my.getJSONObject(i).getString("id"));
					list.setHead(my.getJSONObject(i).getString("logo"));
					list.setName(my.getJSONObject(i).getString("name"));
					list.setSign_num(my.getJSONObject(i).getString("sign_num"));
					list.setUser_sign(my.getJSONObject(i).getString("user_sign"));
					my_circle_lists.add(list);
				}
				adapter.notifyDataSetChanged();
				my_adapter.notifyDataSetChanged();
				// 社交圈数据返回错误
			} else if (success.equals("false")) {
				Toast.makeText(this, json.getString("info"), Toast.LENGTH_SHORT)
						.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		btn_reply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			}
		});
		// The button is moved by calling layout on it directly with new edges computed from the
		// finger movement.
		btn_reply.setOnTouchListener(new View.OnTouchListener() {
			int lastX, lastY; // 记录移动的最后的位置
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ea = event.getAction();
				Log.i("TAG", "Touch:" + ea);

				switch (ea) {
				case MotionEvent.ACTION_DOWN: // 按下
					zx = 0;zy=0;
					lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Raw coordinates are screen-relative, so each delta is the finger movement
					// since the previous event, independent of where the button has already been
					// moved.
					dx = (int) event.getRawX() - lastX;
					dy = (int) event.getRawY() - lastY;

					int l = v.getLeft() + dx;
					int b = v.getBottom() + dy;
					int r = v.getRight() + dx;
					int t = v.getTop() + dy;
					// 下面判断移动是否超出屏幕
					if (l < 0) {
						l = 0;
						r = l + v.getWidth();
					}
					if (t < 0) {
						t = 0;
						b = t + v.getHeight();
					}
					if (r > screenWidth) {
						r = screenWidth;
						l = r - v.getWidth();
					}
					if (b > screenHeight) {
						b = screenHeight;
						t = b - v.getHeight();
					}
					// The bottom is further capped at 25/29 of the usable height; on a 1920-pixel
					// display the height is 1870 and the cap is 1870*25/29 = 1612 after integer
					// division.
					if(b>(screenHeight*25)/29){
						b = (screenHeight*25)/29;
						t = b - v.getHeight();
					}
					v.layout(l, t, r, b);
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					// Absolute values are summed so that moving away and back still counts as
					// travel and does not end as a tap.
					zx += Math.abs(dx);
					zy += Math.abs(dy);
					v.postInvalidate();
					break;

				case MotionEvent.ACTION_UP:
					Log.i("URL", zx+"+++"+zy);
					
					// A gesture counts as a tap when total travel stays below 5 pixels on both
					// axes, for example zx 3 and zy 4.
					if (Math.abs(zx)<5&Math.abs(zy)<5) {

						Animation scale = new ScaleAnimation(1.0f, 1.2f, 1.0f,
								1.2f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						scale.setDuration(300); // 动画时间
						// 设置按钮动画
						btn_reply.startAnimation(scale);
						// 开启线程线程跳转事件
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(300);
									Intent intent = new Intent();
									intent.setClass(Social_Circle.this,
											New_Topic.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								} catch (InterruptedException e) {

									e.printStackTrace();
								}
							}
						}).start();
					}
					break;
				}
				// Returning false reports the event as not consumed by this listener.
				return false;
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 社交圈类型
		case R.id.circle_type:
			Intent intent = new Intent();
			intent.setClass(this, Circle_Types.class);
			// Request code 101; onActivityResult checks the result code, which must also be 101
			// for a circle to be added.
			startActivityForResult(intent, 101);
			break;
		// 返回键
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void init() {
		// 社交圈标题
		title_circle = (ImageView) findViewById(R.id.title_circle);
		// 社交圈类型
		circle_type = (Button) findViewById(R.id.circle_type);
		// 社交圈回复
		btn_reply = (Button) findViewById(R.id.btn_reply);
		// 我的社交圈
		my_circle = (MyGridView) findViewById(R.id.my_circle);
		// 所有社交圈
		all_circle = (MyGridView) findViewById(R.id.all_circle);
		top_title = (TextView) findViewById(R.id.top_title);
	}

	// 添加完类型在此添加
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with data and result code 101 adds an entry; the new item gets id, logo
		// and name but no sign fields, and it is appended even if that circle is already listed.
		if (data != null) {
			switch (resultCode) {
			case 101:
				HomeInfo list = new HomeInfo();
				list.setId(data.getStringExtra("id"));
				list.setHead(data.getStringExtra("logo"));
				list.setName(data.getStringExtra("name"));
				my_circle_lists.add(list);
				my_adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Sizes a grid's height from its content by reading the requested column count and spacing
	 * through reflection, so it depends on those private fields being declared on the grid's
	 * runtime class. The row count is the ceiling of items over columns: 7 items in 3 columns give
	 * 7/3 = 2 plus 1 for the remainder, so 3 rows. The views at positions 0 to rows-1 are measured
	 * unconstrained as the row heights, and the spacing is added once between each pair of rows.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int number_column = 0;
		int verticalSpacing = 0;
		int totalHeight = 0;

		Class<?> clazz = gridView.getClass();

		try {
			Field field = clazz.getDeclaredField("mRequestedNumColumns");
			field.setAccessible(true);
			number_column = (Integer) field.get(gridView);

			field = clazz.getDeclaredField("mRequestedHorizontalSpacing");
			field.setAccessible(true);
			verticalSpacing = (Integer) field.get(gridView);

		} catch (Exception e) {

			e.printStackTrace();
		}
		int countView = 0;
		if (listAdapter.getCount() % number_column > 0)
			countView = listAdapter.getCount() / number_column + 1;
		else
			countView = listAdapter.getCount() / number_column;

		for (int i = 0; i < countView; i++) {

			View listItem = listAdapter.getView(i, null, gridView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();

		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + verticalSpacing * (countView - 1);
		gridView.setLayoutParams(params);

	}

	// 获取网络数据
	public class Near_Conversation extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			// The request goes to xtheme/list under HOST1 with uid and page, signed with MD5 over
			// page=<n>|uid=<uid>| plus a fixed trailing string, keys in alphabetical order.
			String path = Constant.URL.HOST1 + "xtheme/list";
			// 请求参数
			Map<String, String> map = new HashMap<String, String>();
				map.put("uid", Social_Circle.this.getUid());
			map.put("page", pages + "");// 页数
			map.put("sign", md5("page=" + pages + "|uid="
					+ Social_Circle.this.getUid() + "|SIGN_SECRET_PLACEHOLDER"));
			byte[] json = null;
			try {
				// json 为接口返回的数据
				json = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any request exception leaves json null, and onPostExecute then does nothing.
			return json;

		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// 存储社交圈本地数据
			if (result != null) {
				try {
					String str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					String success = json.getString("success");
					if (success.equals("true")) {
						circle_lists.clear();
						my_circle_lists.clear();
						JSONObject jsons = json.getJSONObject("data");
						JSONArray data = jsons.getJSONArray("other");
						JSONArray my = jsons.getJSONArray("my");
						// The raw response is cached before the items are parsed, so onCreate can
						// rebuild the same grids next time; a later parse failure still leaves the
						// cache written and the lists partly filled without a notify.
						SharedPreferences preferences = getSharedPreferences(
								"Social_Circle", 0);
						SharedPreferences.Editor edit = preferences.edit();
						edit.putString("donload", str + "");
						edit.commit();
						for (int i = 0; i < data.length(); i++) {
							HomeInfo list = new HomeInfo();
							list.setId(data.getJSONObject(i).getString("id"));
							list.setHead(data.getJSONObject(i).getString("logo"));
							list.setName(data.getJSONObject(i).getString("name"));
							list.setSign_num(data.getJSONObject(i).getString("sign_num"));
							list.setUser_sign(data.getJSONObject(i).getString("user_sign"));
							circle_lists.add(list);
						}
						for (int i = 0; i < my.length(); i++) {
							HomeInfo list = new HomeInfo();
							list.setId(my.getJSONObject(i).getString("id"));
							list.setHead(my.getJSONObject(i).getString("logo"));
							list.setName(my.getJSONObject(i).getString("name"));
							list.setSign_num(my.getJSONObject(i).getString("sign_num"));
							list.setUser_sign(my.getJSONObject(i).getString("user_sign"));
							my_circle_lists.add(list);
						}
						adapter.notifyDataSetChanged();
						my_adapter.notifyDataSetChanged();
						// 社交圈数据返回错误
					} else if (success.equals("false")) {
						Toast.makeText(Social_Circle.this,
								json.getString("info"), Toast.LENGTH_SHORT)
								.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the grids shown from
		// the cache are replaced by fresh data each time the screen returns.
		new Near_Conversation().execute();
	}

	/**
	 * 设置视图新的位置信息
	 * 
	 * @param view
	 * @param left
	 * @param top
	 */
	public static void setLayout(View view, int left, int top) {
		// Copies the view's current layout params to get its width and height, then sets left and
		// top margins and sets right and bottom margins to left+width and top+height. The result
		// is wrapped as RelativeLayout params, so the view's parent is expected to be a
		// RelativeLayout.
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				view.getLayoutParams());
		margin.setMargins(left, top, left + margin.width, top + margin.height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				margin);

		view.setLayoutParams(layoutParams);

	}
}
