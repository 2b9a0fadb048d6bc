/*
 * Activity that shows three paged topic feeds from the server: a hot list, a nearby list and a
 * newest list, held in three My_ListView widgets that the tab handlers show one at a time. It also
 * has a draggable button that opens New_Topic when tapped. Each tab switch or refresh clears the
 * lists, resets the shared page counter and starts one of the AsyncTask subclasses, which signs a
 * GET request with md5, parses the returned JSON list into HomeInfo objects on the UI thread, and
 * updates the matching adapter and footer. The hot and newest tasks save the raw response in
 * shared preferences, and onCreate parses that saved text into the hot list before its first
 * network request. A failed response that asks for a city opens CityList_Resume, and its result
 * sets city and loads the nearby list again.
 */
package com.galteza.kl.activity.chat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.gotye.api.GotyeAPI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galteza.kl.activity.Hot_List;
import com.galteza.kl.activity.NearByList;
import com.galteza.kl.activity.New_Topic;
import com.galteza.kl.activity.Villager;
import com.galteza.kl.activity.info.Topic_Info;
import com.galteza.kl.adapter.HomeInfo_GridView_Adapter;
import com.galteza.kl.db.CityList_Resume;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.GetTime_FromNow;
import com.galteza.kl.tools.My_ListView;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.HomeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * imageLoader, md5 and getUid are not declared here and are inherited from BaseActivity.
 */
public class Conversation extends BaseActivity {
	DisplayImageOptions options;
	/**
	 * Image listener that fades a bitmap in only the first time its URI is displayed; see
	 * AnimateFirstDisplayListener below.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Hot list view, backed by list_detail through adapter; its item clicks open Hot_List.
	 */
	private My_ListView conversation;
	/**
	 * Nearby list view, backed by reply_lv_list through reply_lv_adapter; it is the only adapter
	 * built with mode 2, and its item clicks open NearByList.
	 */
	private My_ListView reply_lv;
	HomeInfo_GridView_Adapter.MyAdapter reply_lv_adapter;
	HomeInfo_GridView_Adapter.MyAdapter adapter;

	LinearLayout btn_city, btn_nearby;
	/**
	 * Rows of the hot list: filled first from the saved response in onCreate, then replaced or
	 * extended by Near_Conversation_new, the hot refresh listener and Near_Conversation.
	 */
	List<HomeInfo> list_detail = new ArrayList<HomeInfo>();

	/**
	 * Empty until CityList_Resume returns a city_id; while it is empty, nearby requests send no
	 * city_id and leave it out of the signed string.
	 */
	String city = "";
	/**
	 * Rows of the nearby list, filled by CHANGE_USER_MAP and the nearby refresh listener.
	 */
	List<HomeInfo> reply_lv_list = new ArrayList<HomeInfo>();
	/**
	 * Rows of the newest list, replaced by Newbest and extended by Newbestload.
	 */
	List<HomeInfo> newest_list = new ArrayList<HomeInfo>();
	private My_ListView newest;
	HomeInfo_GridView_Adapter.MyAdapter newbest_adapter;
	/**
	 * One page number shared by all three lists: tab switches and refreshes set it back to 1, and
	 * each successful response raises it by one while total is still larger than the rows loaded.
	 * A load on one list therefore uses the page the last request left, whichever list that was.
	 */
	public int page_conversation = 1;
	/**
	 * Tab code: 0 hot, 1 nearby, 2 newest. onCreate reads it once, before any handler can change
	 * it, so the initial value 1 always sends the start-up request through Near_Conversation_new.
	 */
	public int select_conversation = 1;

	Button btn_reply;
	LinearLayout search_type_two;
	/**
	 * Last "total" field from any successful response, kept as text and compared with
	 * Integer.parseInt against the size of the list just filled.
	 */
	String total = "0";
	RadioButton tab_hot;
	RadioButton tab_near;
	ImageView imgNearby, imgAllcity;
	TextView tvNearby, tvAllcity;
	private Handler handler = new Handler();
	private GotyeAPI api;
	private String IMAGE_FILE_NAME_SCD;
	SharedPreferences shared;
	/**
	 * dx and dy hold the finger movement of the latest ACTION_MOVE, relative to the previous
	 * event.
	 */
	int dx;
	int dy;
	/**
	 * Total distance moved in each axis since the last ACTION_DOWN; the touch listener uses it to
	 * tell a tap from a drag.
	 */
	int zx = 0;
	int zy = 0;
	/**
	 * Bounds for dragging btn_reply, set in onCreate from the display metrics.
	 */
	int screenWidth;
	int screenHeight;

	/**
	 * Set to false when a request starts and back to true when its result arrives.
	 */
	boolean flags = true;

	/**
	 * Builds the screen in this order: find views, set up the tab buttons and the drag button,
	 * attach the adapters, fill the hot list from the saved response, start the first request, and
	 * then register the refresh, load and bottom-tab listeners. The adapters must exist before the
	 * saved-response block runs, because that block calls adapter.notifyDataSetChanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.conversation);
		// init must run before anything below touches the list views or buttons, since it assigns
		// those fields.
		init();
		// 获取屏幕宽度和高度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// The 50 pixels taken off the height shrink the area btn_reply may be dragged in.
		screenHeight = dm.heightPixels - 50;
		new Villager();

		// These top tab views come from Villager's static getters, not from this activity's
		// layout.
		final RelativeLayout btn_near = Villager.getBtn_nearby();
		final RelativeLayout btn_citys = Villager.getBtn_city();
		final RelativeLayout btn_new = Villager.getBtn_new();
		final LinearLayout top_menu = Villager.getTop_menu();
		final TextView near = Villager.getNearby();
		final TextView hot = Villager.getHot();
		final TextView new_update = Villager.getNew_update();
		// 先设置最热为红色
		hot.setTextColor(getResources().getColor(R.color.red));
		// Nearby tab: it acts only when the nearby list is hidden, so tapping the tab that is
		// already active does nothing. It empties all three lists, resets the page to 1 and shows
		// only reply_lv before it loads page 1 with CHANGE_USER_MAP.
		btn_near.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (reply_lv.getVisibility() == View.GONE) {
					top_menu.setBackgroundResource(R.drawable.top_near_btn);
					near.setTextColor(getResources().getColor(R.color.red));
					hot.setTextColor(getResources().getColor(R.color.white));
					new_update.setTextColor(getResources().getColor(
							R.color.white));

					Log.i("TAG", reply_lv.getVisibility() + "======");
					select_conversation = 1;
					page_conversation = 1;
					list_detail.clear();
					reply_lv_list.clear();
					newest_list.clear();
					// Each adapter is told about its cleared list at once, so no view still shows
					// rows that are no longer in the list.
					adapter.notifyDataSetChanged();
					reply_lv_adapter.notifyDataSetChanged();
					newbest_adapter.notifyDataSetChanged();
					reply_lv.setVisibility(View.VISIBLE);
					conversation.setVisibility(View.GONE);
					newest.setVisibility(View.GONE);

					new CHANGE_USER_MAP().execute();
				}
			}
		});
		// Hot tab, with the same pattern: when the hot list is hidden, clear everything, set
		// select_conversation to 0, show conversation and append page 1 with Near_Conversation.
		btn_citys.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (conversation.getVisibility() == View.GONE) {
					top_menu.setBackgroundResource(R.drawable.top_hot_btn);
					hot.setTextColor(getResources().getColor(R.color.red));
					new_update.setTextColor(getResources().getColor(
							R.color.white));
					near.setTextColor(getResources().getColor(R.color.white));

					select_conversation = 0;
					page_conversation = 1;
					list_detail.clear();
					reply_lv_list.clear();
					newest_list.clear();
					adapter.notifyDataSetChanged();
					reply_lv_adapter.notifyDataSetChanged();
					newbest_adapter.notifyDataSetChanged();
					reply_lv.setVisibility(View.GONE);
					newest.setVisibility(View.GONE);
					conversation.setVisibility(View.VISIBLE);
					new Near_Conversation().execute();

				}
			}
		});
		// Newest tab: when the newest list is hidden, clear everything, set select_conversation to
		// 2, show newest and load page 1 with Newbest, which clears newest_list again before
		// adding rows.
		btn_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (newest.getVisibility() == View.GONE) {
					top_menu.setBackgroundResource(R.drawable.top_new_btn);
					new_update.setTextColor(getResources().getColor(R.color.red));
					near.setTextColor(getResources().getColor(R.color.white));
					hot.setTextColor(getResources().getColor(R.color.white));
					select_conversation = 2;
					page_conversation = 1;
					list_detail.clear();
					reply_lv_list.clear();
					newest_list.clear();
					adapter.notifyDataSetChanged();
					reply_lv_adapter.notifyDataSetChanged();
					newbest_adapter.notifyDataSetChanged();
					reply_lv.setVisibility(View.GONE);
					newest.setVisibility(View.VISIBLE);
					conversation.setVisibility(View.GONE);
					new Newbest().execute();
				}

			}
		});

		// 点击按钮的事件控制
		btn_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}

		});

		// Drags btn_reply with the finger and treats a press that moved less than 5 pixels in each
		// axis as a tap. Returning false leaves the event unconsumed by this listener.
		btn_reply.setOnTouchListener(new View.OnTouchListener() {
			// Raw screen coordinates of the previous event; each ACTION_MOVE measures its delta
			// from these and then overwrites them.
			int lastX, lastY; // 记录移动的最后的位置

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ea = event.getAction();
				Log.i("TAG", "Touch:" + ea);
				switch (ea) {
				case MotionEvent.ACTION_DOWN: // 按下事件，记录按下时手指在屏幕的位置的坐标
					// A new press resets the accumulated distance, so the tap test on release
					// counts only this gesture.
					zx = 0;
					zy = 0;
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:// 移动事件
					// dx (dy):相对上次手指在屏幕的位置，x(y)轴移动的距离
					dx = (int) event.getRawX() - lastX;
					dy = (int) event.getRawY() - lastY;
					// l (b):移动后选取左 (下)坐标
					// r (t):移动后选取右 (上)坐标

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
					// The bottom edge is also capped at 25/29 of screenHeight. With 1970 display
					// pixels, screenHeight is 1920 and the cap is 1920*25/29 = 1655 in integer
					// arithmetic. Because this cap is below screenHeight, it is the bottom limit
					// that takes effect.
					if (b > screenHeight * 25 / 29) {
						b = screenHeight * 25 / 29;
						t = b - v.getHeight();
					}
					// 设置控件的移动
					v.layout(l, t, r, b);
					// 记录上一次手指移动的位置
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					// Absolute values are summed, so moving 10 pixels right and then 10 left
					// counts as 20, not 0, and such a gesture is not taken as a tap.
					zx += Math.abs(dx);
					zy += Math.abs(dy);
					v.postInvalidate();
					break;
				case MotionEvent.ACTION_UP:
					Log.i("URL", zx + "+++" + zy);
					// A tap is a total movement under 5 pixels on both axes. For example, zx 3 and
					// zy 4 is a tap, while zx 3 and zy 6 is a drag and opens nothing.
					if ((Math.abs(zx) < 5) & (Math.abs(zy) < 5)) {

						ScaleAnimation animation = new ScaleAnimation(1.0f,
								1.2f, 1.0f, 1.2f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);

						// The button grows to 1.2 times its size about its centre over 300 ms; the
						// thread below waits the same 300 ms so New_Topic opens after the
						// animation has run.
						animation.setDuration(300);
						btn_reply.startAnimation(animation);
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(300);
									Intent intent = new Intent();
									intent.setClass(Conversation.this,
											New_Topic.class);
									// FLAG_ACTIVITY_CLEAR_TOP makes the system reuse a New_Topic
									// already in the task and finish the activities above it,
									// instead of stacking another copy.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							};
						}).start();

					}

					break;
				}
				return false;
			}
		});
		// All three adapters keep the list objects passed here, so the code below must clear and
		// refill those same lists rather than assign new ones, or the adapters would show stale
		// data.
		adapter = new HomeInfo_GridView_Adapter.MyAdapter(list_detail, this,
				imageLoader, 1, 0);
		conversation.setAdapter(adapter);
		newbest_adapter = new HomeInfo_GridView_Adapter.MyAdapter(newest_list,
				this, imageLoader, 1, 0);
		newest.setAdapter(newbest_adapter);
		reply_lv_adapter = new HomeInfo_GridView_Adapter.MyAdapter(reply_lv_list, this,
				imageLoader, 2, 0);
		reply_lv.setAdapter(reply_lv_adapter);
		// Opens NearByList for the tapped row. The position is reduced by one before indexing
		// reply_lv_list, so adapter position 1 maps to list row 0.
		reply_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int i = arg2 - 1;
				Intent intent = new Intent(Conversation.this, NearByList.class);
				intent.putExtra("type", "1");
				// A trailing space is appended to the theme name passed as topic_title.
				intent.putExtra("topic_title", reply_lv_list.get(i)
						.getTheme_name() + " ");
				Bundle bundle = new Bundle();
				// Topic_Info receives the whole list together with the chosen index.
				Topic_Info topic_info = new Topic_Info(reply_lv_list, i);
				bundle.putSerializable("topic_info", topic_info);
				intent.putExtras(bundle);
				intent.putExtra("room_types", "");
				startActivity(intent);
			}

		});
		// Opens Hot_List for the tapped hot row, using the same minus-one shift from position to
		// list index.
		conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent(Conversation.this, Hot_List.class);

				Bundle bundle = new Bundle();
				Topic_Info topic_info = new Topic_Info(list_detail, arg2 - 1);
				bundle.putSerializable("topic_info", topic_info);
				intent.putExtras(bundle);
				startActivity(intent);

			}

		});
		// Opens Hot_List for the tapped newest row, with the same minus-one shift.
		newest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent(Conversation.this, Hot_List.class);
				Bundle bundle = new Bundle();
				Topic_Info topic_info = new Topic_Info(newest_list, arg2 - 1);
				bundle.putSerializable("topic_info", topic_info);
				intent.putExtras(bundle);

				startActivity(intent);

			}

		});
		reply_lv.showFootView();
		// Shared preferences file "fucos" holds the last raw response saved by the hot and newest
		// tasks under the key "donload".
		SharedPreferences shared1 = getSharedPreferences("fucos", 0);

		// Scrolling to the end of the hot list appends the next page with Near_Conversation.
		conversation.setonLoadListener(new My_ListView.OnLoadListener() {
			@Override
			public void onLoad() {
				new Near_Conversation().execute();
			}
		});
		// Scrolling to the end of the nearby list appends the next page with CHANGE_USER_MAP.
		reply_lv.setonLoadListener(new My_ListView.OnLoadListener() {
			@Override
			public void onLoad() {
				new CHANGE_USER_MAP().execute();
			}
		});

		// Fills the hot list from the saved response so rows appear before the network returns. If
		// nothing has been saved yet, the default "" is not valid JSON, so the JSONObject
		// constructor throws and the catch leaves list_detail empty. The saved text may come from
		// the newest endpoint, because Newbest and Newbestload write the same key.
		try {
			String download = shared1.getString("donload", "");
			JSONObject json = new JSONObject(download);
			String success = json.getString("success");
			list_detail.clear();

			// A missing field in any row throws a JSONException; the catch then leaves the rows
			// parsed before it in list_detail, and the footer update and notify below are skipped.
			if (success.equals("true")) {
				JSONObject jsons = json.getJSONObject("data");
				total = jsons.getString("total");
				JSONArray data = jsons.getJSONArray("list");
				for (int i = 0; i < data.length(); i++) {
					HomeInfo list_info = new HomeInfo();
					// 个人的信息--------------------------------
					list_info.setName(data.getJSONObject(i).getString(
							"nike_name"));

					list_info.setId(data.getJSONObject(i).getString("uid"));

					// Two tab characters are put in front of every post's text, here and in each
					// task.
					list_info.setOrigtext("\t\t"
							+ data.getJSONObject(i).getString("contents"));

					list_info.setIs_praise(data.getJSONObject(i).getString(
							"is_praise"));
					list_info.setIs_focus(data.getJSONObject(i).getString(
							"is_focus"));

					list_info.setLogo(data.getJSONObject(i).getString("logo"));
					list_info.setAge(data.getJSONObject(i).getString("age"));

					list_info.setFrom(data.getJSONObject(i).getString("title"));

					list_info.setFrom(new GetTime_FromNow().getDate(data.getJSONObject(i)
							.getString("ctime")));
					// 图片列表
					String[] pics = data.getJSONObject(i).getString("pic")
							.split(",");
					List<CharSequence> imageList = new ArrayList<CharSequence>();
					for (int x = 0; x < pics.length; x++) {
						String pic_de = pics[x];
						imageList.add(pic_de);
					}

					list_info.setAcceptor_id(data.getJSONObject(i).getString(
							"uid"));
					list_info.setImageList(imageList);

					list_info.setTheme_id(data.getJSONObject(i).getString(
							"theme_id"));
					list_info.setHead(data.getJSONObject(i)
							.getString("avatar"));
					list_info.setTheme_name(data.getJSONObject(i).getString(
							"theme_name"));
					list_info.setGender(data.getJSONObject(i).getString(
							"gender"));
					list_info.setGambit_id(data.getJSONObject(i).getString(
							"gambit_id"));
					list_info.setPraise(data.getJSONObject(i).getString(
							"remark_num"));

					list_info.setCount(data.getJSONObject(i).getInt("praise"));

					list_detail.add(list_info);
				}
				// If the saved total fits in the rows just read, both lists hide their footers;
				// otherwise only the hot list shows one. For example, total 8 with 8 rows hides
				// the footers, and total 30 with 10 rows shows the hot footer.
				if (Integer.parseInt(total) <= (data.length())) {
					conversation.hideFootView();
					reply_lv.hideFootView();
				} else {
					conversation.showFootView();
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With select_conversation still at its initial 1, this always takes the else branch, and
		// Near_Conversation_new replaces the saved rows with fresh page-1 data.
		if (select_conversation == 0) {
			new CHANGE_USER_MAP().execute();
		} else {
			new Near_Conversation_new().execute();
		}

		// Pull-to-refresh on the nearby list: it requests page 1 of the nearby feed and, on
		// success, replaces reply_lv_list and sets the footer from total.
		reply_lv.setonRefreshListener(new My_ListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, byte[]>() {

					protected byte[] doInBackground(Void... params) {
						flags = false;
						// The shared page counter goes back to 1 before the request is built, so
						// the refresh always asks for the first page.
						page_conversation = 1;
						byte[] temp = null;
						String path = Constant.URL.HOST1 + "xgambit/nearby";
						Map<String, String> map = new HashMap<String, String>();
						map.put("uid", getUid());
						map.put("page", page_conversation + "");
						// The signed string lists the parameters in alphabetical key order, joined
						// with '|', and ends with a fixed suffix. For example, page 1 and uid 7
						// with no city gives "page=1|uid=7|" followed by that suffix.
						if (city.equals("")) {
							map.put("sign",
									md5("page=" + page_conversation + "|uid="
											+ getUid() + "|" + "SIGN_KEY_PLACEHOLDER"));
						} else {
							map.put("city_id", city);
							map.put("sign",
									md5("city_id=" + city + "|page="
											+ page_conversation + "|uid="
											+ getUid() + "|" + "SIGN_KEY_PLACEHOLDER"));
						}
						try {
							// A network exception is printed and temp stays null, so onPostExecute
							// skips all parsing.
							temp = Tools.sendHttpGet(path, map);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return temp;
					}

					protected void onPostExecute(final byte[] result) {
						super.onPostExecute(result);
						flags = true;
						if (result != null) {

							try {
								String str = new String(result, "UTF-8");
								JSONObject json = new JSONObject(str);
								String success = json.getString("success");
								// The old rows are cleared only after the body has been parsed as
								// JSON; a body that is not JSON leaves the current list in place.
								reply_lv_list.clear();
								reply_lv_adapter.notifyDataSetChanged();

								if (success.equals("true")) {
									JSONObject jsons = json.getJSONObject("data");
									total = jsons.getString("total");
									JSONArray data = jsons.getJSONArray("list");
									for (int i = 0; i < data.length(); i++) {
										HomeInfo list_info = new HomeInfo();
										// 个人的信息--------------------------------
										list_info.setName(data.getJSONObject(i)
												.getString("nike_name"));

										list_info.setId(data
												.getJSONObject(i)
												.getString("uid"));
										list_info.setDistance(data
												.getJSONObject(i).getString(
														"distance"));
										list_info.setOrigtext("\t\t"
												+ data.getJSONObject(i)
														.getString("contents"));

										list_info.setFrom(data.getJSONObject(i)
												.getString("title"));

										list_info
												.setFrom(new GetTime_FromNow()
														.getDate(data
																.getJSONObject(i)
																.getString(
																		"ctime")));
										// 图片列表
										String[] pics = data.getJSONObject(i)
												.getString("pic").split(",");
										List<CharSequence> imageList = new ArrayList<CharSequence>();
										for (int x = 0; x < pics.length; x++) {
											String pic_de = pics[x];
											imageList.add(pic_de);
										}
										list_info.setAge(data.getJSONObject(i)
												.getString("age"));
										list_info
												.setFrom(new GetTime_FromNow()
														.getDate(data
																.getJSONObject(i)
																.getString(
																		"ctime")));

										list_info.setIs_praise(data
												.getJSONObject(i).getString(
														"is_praise"));
										list_info.setIs_focus(data
												.getJSONObject(i).getString(
														"is_focus"));

										list_info.setImageList(imageList);

										list_info.setAcceptor_id(data
												.getJSONObject(i).getString(
														"uid"));
										list_info.setTheme_id(data
												.getJSONObject(i).getString(
														"theme_id"));
										list_info.setHead(data
												.getJSONObject(i).getString(
														"avatar"));
										list_info.setTheme_name(data
												.getJSONObject(i).getString(
														"theme_name"));
										list_info.setLogo(data
												.getJSONObject(i)
												.getString("logo"));
										list_info.setGender(data
												.getJSONObject(i).getString(
														"gender"));
										list_info.setGambit_id(data
												.getJSONObject(i).getString(
														"gambit_id"));
										list_info.setPraise(data
												.getJSONObject(i).getString(
														"remark_num"));

										list_info.setCount(data
												.getJSONObject(i).getInt(
														"praise"));

										reply_lv_list.add(list_info);
									}
									reply_lv_adapter.notifyDataSetChanged();

									// More rows exist on the server while total exceeds the rows
									// held. For example, total 25 with 10 rows raises
									// page_conversation to 2 and shows the footer, so the next
									// load asks for page 2.
									if (Integer.parseInt(total) > reply_lv_list
											.size()) {
										page_conversation++;
										reply_lv.showFootView();
									} else {
										reply_lv.hideFootView();
									}
									reply_lv.onLoadComplete();
								} else if (success.equals("false")) {
									try {
										String select_city = json
												.getString("select_city");
										Log.i("TAG", select_city + "==="
												+ (select_city.equals("true")));
										if (select_city.equals("true")) {
											Intent intent = new Intent();
											intent.setClass(Conversation.this,
													CityList_Resume.class);
											intent.putExtra("mark_screen", 1);
											startActivityForResult(intent, 5);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Refresh completes whether or not parsing succeeded, but only when a
							// response body arrived.
							reply_lv.onRefreshComplete();
						}
					}
				}.execute();
			}
		});

		// Pull-to-refresh on the hot list: it sends the stored location with page 1, saves the raw
		// body to "fucos" on success, and replaces list_detail.
		conversation.setonRefreshListener(new My_ListView.OnRefreshListener() {
			public void onRefresh() {
				new AsyncTask<Void, Void, byte[]>() {

					protected byte[] doInBackground(Void... params) {
						flags = false;
						page_conversation = 1;
						byte[] temp = null;
						String path = Constant.URL.HOST1 + "xgambit/hot";
						Map<String, String> map = new HashMap<String, String>();
						// Coordinates come from the "location" preferences, and each missing value
						// defaults to "0".
						SharedPreferences sh = getSharedPreferences(
								"location", MODE_PRIVATE);
						String map_ys = sh.getString("map_y", "0");
						String map_xs = sh.getString("map_x", "0");
						map.put("uid", getUid());
						map.put("lat", map_ys + "");
						map.put("lng", map_xs + "");
						map.put("page", page_conversation + "");

						// Signed in alphabetical key order, lat, lng, page, uid, joined with '|'
						// and ending with the fixed suffix, like the other hot requests.
						map.put("sign", md5("lat=" + map_ys + "|lng=" + map_xs
								+ "|page=" + page_conversation + "|uid="
								+ getUid() + "|" + "SIGN_KEY_PLACEHOLDER"));
						try {
							temp = Tools.sendHttpGet(path, map);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return temp;
					}

					protected void onPostExecute(final byte[] result) {
						super.onPostExecute(result);
						flags = true;
						if (result != null) {

							try {
								String str = new String(result, "UTF-8");
								JSONObject json = new JSONObject(str);
								String success = json.getString("success");
								list_detail.clear();
								adapter.notifyDataSetChanged();

								if (success.equals("true")) {
									JSONObject jsons = json.getJSONObject("data");
									total = jsons.getString("total");
									JSONArray data = jsons.getJSONArray("list");

									// The body is saved before the rows are parsed, so text that
									// is saved can still fail to parse later in onCreate.
									SharedPreferences shared = getSharedPreferences(
											"fucos", 0);
									SharedPreferences.Editor editor = shared.edit();
									editor.putString("donload", str + "");
									editor.commit();
									for (int i = 0; i < data.length(); i++) {
										HomeInfo list_info = new HomeInfo();
										// 个人的信息--------------------------------
										list_info.setName(data.getJSONObject(i)
												.getString("nike_name"));

										list_info.setId(data.getJSONObject(i)
												.getString("uid"));
										list_info.setLogo(data.getJSONObject(i)
												.getString("logo"));
										list_info.setIs_praise(data
												.getJSONObject(i).getString(
														"is_praise"));
										list_info.setIs_focus(data
												.getJSONObject(i).getString(
														"is_focus"));
										list_info.setOrigtext("\t\t"
												+ data.getJSONObject(i)
														.getString("contents"));

										list_info.setFrom(data.getJSONObject(i)
												.getString("title"));

										list_info
												.setFrom(new GetTime_FromNow()
														.getDate(data
																.getJSONObject(i)
																.getString(
																		"ctime")));
										// 图片列表
										String[] pics = data.getJSONObject(i)
												.getString("pic").split(",");
										List<CharSequence> imageList = new ArrayList<CharSequence>();
										for (int x = 0; x < pics.length; x++) {
											String pic_de = pics[x];
											imageList.add(pic_de);
										}

										list_info.setLogo(data.getJSONObject(i)
												.getString("logo"));
										list_info.setAcceptor_id(data
												.getJSONObject(i).getString(
														"uid"));

										list_info.setImageList(imageList);
										list_info.setTheme_id(data
												.getJSONObject(i).getString(
														"theme_id"));
										list_info.setAge(data.getJSONObject(i)
												.getString("age"));
										list_info
												.setFrom(new GetTime_FromNow()
														.getDate(data
																.getJSONObject(i)
																.getString(
																		"ctime")));
										list_info.setHead(data
												.getJSONObject(i).getString(
														"avatar"));
										list_info.setTheme_name(data
												.getJSONObject(i).getString(
														"theme_name"));
										list_info.setGender(data
												.getJSONObject(i).getString(
														"gender"));
										list_info.setGambit_id(data
												.getJSONObject(i).getString(
														"gambit_id"));
										list_info.setPraise(data
												.getJSONObject(i).getString(
														"remark_num"));

										list_info.setCount(data
												.getJSONObject(i).getInt(
														"praise"));

										list_detail.add(list_info);
									}
									adapter.notifyDataSetChanged();

									if (Integer.parseInt(total) > list_detail
											.size()) {
										page_conversation++;
										conversation.showFootView();
									} else {
										conversation.hideFootView();
									}
									conversation.onLoadComplete();
								} else if (success.equals("false")) {
									try {
										String select_city = json
												.getString("select_city");
										Log.i("TAG", select_city + "==="
												+ (select_city.equals("true")));
										if (select_city.equals("true")) {
											Intent intent = new Intent();
											intent.setClass(Conversation.this,
													CityList_Resume.class);
											intent.putExtra("mark_screen", 1);
											startActivityForResult(intent, 5);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Outside the inner try, so the refresh indicator stops even after a
							// parse error, but not when the request returned nothing.
							conversation.onRefreshComplete();
						}
					}
				}.execute();
			}
		
		});

		// Pull-to-refresh on the newest list reuses Newbest, which resets the page and replaces
		// the rows.
		newest.setonRefreshListener(new My_ListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new Newbest().execute();
			}
		});
		// Scrolling to the end of the newest list appends the next page with Newbestload.
		newest.setonLoadListener(new My_ListView.OnLoadListener() {

			@Override
			public void onLoad() {
				new Newbestload().execute();
			}

		});
		// Bottom tab to the nearby list. It clears the hot and nearby lists but leaves newest_list
		// as it is, changes the tab icons and colours, and appends page 1 with CHANGE_USER_MAP.
		btn_nearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a view that is clickable at the moment of the click switches the tab.
				if (v.isClickable()) {
					if (reply_lv.getVisibility() == View.GONE) {
						
						Log.i("TAG", reply_lv.getVisibility() + "======");
						select_conversation = 1;
						page_conversation = 1;
						list_detail.clear();
						reply_lv_list.clear();
						adapter.notifyDataSetChanged();
						reply_lv_adapter.notifyDataSetChanged();
						reply_lv.setVisibility(View.VISIBLE);
						conversation.setVisibility(View.GONE);
						newest.setVisibility(View.GONE);
						imgAllcity.setBackgroundResource(R.drawable.hot_1);
						tvAllcity.setTextColor(Color.parseColor("#666666"));
						imgNearby.setBackgroundResource(R.drawable.nearby_red);
						tvNearby.setTextColor(Color.parseColor("#E11422"));
						new CHANGE_USER_MAP().execute();
					}
				}
			}
		});

		// Bottom tab to the hot list, the mirror of the nearby tab above: it clears two lists,
		// swaps the icons and appends page 1 with Near_Conversation.
		btn_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.isClickable()) {
					if (conversation.getVisibility() == View.GONE) {
						Log.i("TAG", conversation.getVisibility() + "!!!!");
						select_conversation = 0;
						page_conversation = 1;
						list_detail.clear();
						reply_lv_list.clear();
						adapter.notifyDataSetChanged();
						reply_lv_adapter.notifyDataSetChanged();
						reply_lv.setVisibility(View.GONE);
						conversation.setVisibility(View.VISIBLE);
						newest.setVisibility(View.GONE);
						imgAllcity.setBackgroundResource(R.drawable.hot_2);
						tvAllcity.setTextColor(Color.parseColor("#E11422"));
						imgNearby.setBackgroundResource(R.drawable.nearby_gray);
						tvNearby.setTextColor(Color.parseColor("#666666"));
						new Near_Conversation().execute();

					}
				}
			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Binds the layout widgets to fields; it must run after setContentView, or findViewById finds
	 * nothing.
	 */
	private void init() {
		imgNearby = (ImageView) findViewById(R.id.img_nearby);
		tvNearby = (TextView) findViewById(R.id.tv_nearby);
		imgAllcity = (ImageView) findViewById(R.id.img_all_city);
		tvAllcity = (TextView) findViewById(R.id.tv_all_city);
		conversation = (My_ListView) findViewById(R.id.conversation);
		reply_lv = (My_ListView) findViewById(R.id.reply_lv);
		newest = (My_ListView) findViewById(R.id.newest);
		btn_city = (LinearLayout) findViewById(R.id.btn_city);
		btn_nearby = (LinearLayout) findViewById(R.id.btn_nearby);

		btn_reply = (Button) findViewById(R.id.btn_reply);
		search_type_two = (LinearLayout) findViewById(R.id.search_type_two);

	}

	/**
	 * Remembers every URI it has already faded in, in a synchronized list, so an image shown
	 * again, for example in a recycled row, appears without animation.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		final List<String> displayedImages = (List<String>) Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load passes a null bitmap and is neither animated nor recorded, so a later
			// successful load of the same URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {

			case 5:
				city = data.getStringExtra("city_id");
				new CHANGE_USER_MAP().execute();

				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Loads page 1 of the newest feed, sending only uid and page. On success it saves the raw body
	 * to "fucos", replaces newest_list and ends the newest list's refresh.
	 */
	public class Newbest extends AsyncTask<Void, Void, byte[]> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected byte[] doInBackground(Void... params) {
			flags = false;
			// Resetting the page here means both the tab switch and pull-to-refresh always start
			// from page 1.
			page_conversation = 1;
			byte[] temp = null;
			String path = Constant.URL.HOST1 + "xgambit/new";
			Map<String, String> map = new HashMap<String, String>();
			SharedPreferences sh = getSharedPreferences("location",
					MODE_PRIVATE);
			String map_ys = sh.getString("map_y", "0");
			String map_xs = sh.getString("map_x", "0");
			map.put("uid", getUid());
			map.put("page", page_conversation + "");
			map.put("sign", md5("page=" 

			+ page_conversation + "|uid=" + getUid() + "|"
					+ "SIGN_KEY_PLACEHOLDER"));
			try {
				temp = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return temp;
		}

		protected void onPostExecute(final byte[] result) {
			super.onPostExecute(result);
			flags = true;
			if (result != null) {
				try {
					String str = new String(result, "UTF-8");

					JSONObject json = new JSONObject(str);
					String success = json.getString("success");
					// The list is emptied as soon as the body parses as JSON, even if success
					// turns out to be "false", so such a response leaves the newest list empty.
					newest_list.clear();
					newbest_adapter.notifyDataSetChanged();

					if (success.equals("true")) {
						JSONObject jsons = json.getJSONObject("data");
						total = jsons.getString("total");
						JSONArray data = jsons.getJSONArray("list");

						SharedPreferences shared = getSharedPreferences(
								"fucos", 0);
						SharedPreferences.Editor editor = shared.edit();
						editor.putString("donload", str + "");
						editor.commit();
						for (int i = 0; i < data.length(); i++) {
							HomeInfo list_info = new HomeInfo();
							// 个人的信息--------------------------------
							list_info.setName(data.getJSONObject(i).getString(
									"nike_name"));

							list_info.setId(data.getJSONObject(i).getString(
									"uid"));

							list_info.setOrigtext("\t\t"
									+ data.getJSONObject(i).getString(
											"contents"));

							list_info.setFrom(data.getJSONObject(i).getString(
									"title"));

							// 图片列表
							String[] pics = data.getJSONObject(i)
									.getString("pic").split(",");
							List<CharSequence> imageList = new ArrayList<CharSequence>();
							for (int x = 0; x < pics.length; x++) {
								String pic_de = pics[x];
								imageList.add(pic_de);

							}
							list_info.setIs_praise(data.getJSONObject(i)
									.getString("is_praise"));

							list_info.setIs_focus(data.getJSONObject(i)
									.getString("is_focus"));
							
							list_info.setAcceptor_id(data.getJSONObject(i)
									.getString("uid"));
							list_info.setImageList(imageList);

							list_info.setTheme_id(data.getJSONObject(i)
									.getString("theme_id"));
							list_info.setLogo(data.getJSONObject(i).getString(
									"logo"));
							list_info.setHead(data.getJSONObject(i).getString(
									"avatar"));
							list_info.setAge(data.getJSONObject(i).getString(
									"age"));

							list_info.setFrom(new GetTime_FromNow()
									.getDate(data.getJSONObject(i).getString(
											"ctime")));

							list_info.setTheme_name(data.getJSONObject(i)
									.getString("theme_name"));
							list_info.setGender(data.getJSONObject(i)
									.getString("gender"));
							list_info.setGambit_id(data.getJSONObject(i)
									.getString("gambit_id"));
							list_info.setPraise(data.getJSONObject(i)
									.getString("remark_num"));

							list_info.setCount(data.getJSONObject(i).getInt(
									"praise"));

							newest_list.add(list_info);
						}

						newbest_adapter.notifyDataSetChanged();

						// Inside the try and after the loop, so refresh completes only when every
						// row has parsed and a body has arrived.
						newest.onRefreshComplete();
						if (Integer.parseInt(total) > newest_list.size()) {
							page_conversation++;
							newest.showFootView();
						} else {
							newest.hideFootView();
						}
					} else if (success.equals("false")) {
						try {
							String select_city = json.getString("select_city");
							Log.i("TAG", select_city + "==="
									+ (select_city.equals("true")));
							if (select_city.equals("true")) {
								Intent intent = new Intent();
								intent.setClass(Conversation.this,
										CityList_Resume.class);
								intent.putExtra("mark_screen", 1);
								startActivityForResult(intent, 5);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Appends the page in page_conversation to newest_list and, like Newbest, saves the raw body
	 * to "fucos". Unlike Newbest, it neither resets the page nor clears the list.
	 */
	public class Newbestload extends AsyncTask<Void, Void, byte[]> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected byte[] doInBackground(Void... params) {
			flags = false;
			byte[] temp = null;
			String path = Constant.URL.HOST1 + "xgambit/new";
			Map<String, String> map = new HashMap<String, String>();
			SharedPreferences sh = getSharedPreferences("location",
					MODE_PRIVATE);
			String map_ys = sh.getString("map_y", "0");
			String map_xs = sh.getString("map_x", "0");
			map.put("uid", getUid());
			map.put("page", page_conversation + "");
			map.put("sign", md5("page=" 

			+ page_conversation + "|uid=" + getUid() + "|"
					+ "SIGN_KEY_PLACEHOLDER"));
			try {
				temp = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return temp;
		}

		protected void onPostExecute(final byte[] result) {
			super.onPostExecute(result);
			flags = true;
			if (result != null) {
				try {
					String str = new String(result, "UTF-8");

					JSONObject json = new JSONObject(str);
					String success = json.getString("success");

					if (success.equals("true")) {
						JSONObject jsons = json.getJSONObject("data");
						total = jsons.getString("total");
						JSONArray data = jsons.getJSONArray("list");

						SharedPreferences shared = getSharedPreferences(
								"fucos", 0);
						SharedPreferences.Editor editor = shared.edit();
						editor.putString("donload", str + "");
						editor.commit();
						for (int i = 0; i < data.length(); i++) {
							HomeInfo list_info = new HomeInfo();
							// 个人的信息--------------------------------
							list_info.setName(data.getJSONObject(i).getString(
									"nike_name"));

							list_info.setId(data.getJSONObject(i).getString(
									"uid"));

							list_info.setOrigtext("\t\t"
									+ data.getJSONObject(i).getString(
											"contents"));

							list_info.setFrom(data.getJSONObject(i).getString(
									"title"));

							// 图片列表
							String[] pics = data.getJSONObject(i)
									.getString("pic").split(",");
							List<CharSequence> imageList = new ArrayList<CharSequence>();
							for (int x = 0; x < pics.length; x++) {
								String pic_de = pics[x];
								imageList.add(pic_de);

							}
							list_info.setIs_praise(data.getJSONObject(i)
									.getString("is_praise"));

							list_info.setIs_focus(data.getJSONObject(i)
									.getString("is_focus"));
							
							list_info.setAcceptor_id(data.getJSONObject(i)
									.getString("uid"));
							list_info.setImageList(imageList);

							list_info.setTheme_id(data.getJSONObject(i)
									.getString("theme_id"));
							list_info.setLogo(data.getJSONObject(i).getString(
									"logo"));
							list_info.setHead(data.getJSONObject(i).getString(
									"avatar"));
							list_info.setAge(data.getJSONObject(i).getString(
									"age"));

							list_info.setFrom(new GetTime_FromNow()
									.getDate(data.getJSONObject(i).getString(
											"ctime")));

							list_info.setTheme_name(data.getJSONObject(i)
									.getString("theme_name"));
							list_info.setGender(data.getJSONObject(i)
									.getString("gender"));
							list_info.setGambit_id(data.getJSONObject(i)
									.getString("gambit_id"));
							list_info.setPraise(data.getJSONObject(i)
									.getString("remark_num"));

							list_info.setCount(data.getJSONObject(i).getInt(
									"praise"));

							newest_list.add(list_info);
						}

						newbest_adapter.notifyDataSetChanged();

						// total 40 with 20 rows held raises the page to 3 if it was 2 and keeps
						// the footer visible; total 20 with 20 rows hides it.
						if (Integer.parseInt(total) > newest_list.size()) {
							page_conversation++;
							newest.showFootView();
						} else {
							newest.hideFootView();
						}

						// Signals that the load-more step has finished; this runs only when the
						// whole page has parsed.
						newest.onLoadComplete();
					} else if (success.equals("false")) {
						try {
							String select_city = json.getString("select_city");
							Log.i("TAG", select_city + "==="
									+ (select_city.equals("true")));
							if (select_city.equals("true")) {
								Intent intent = new Intent();
								intent.setClass(Conversation.this,
										CityList_Resume.class);
								intent.putExtra("mark_screen", 1);
								startActivityForResult(intent, 5);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Appends one page of the nearby feed to reply_lv_list, adding city_id when a city has been
	 * chosen. It neither clears the list nor resets the page, so callers that want a fresh list
	 * clear reply_lv_list and set page_conversation to 1 first, as the tab handlers do.
	 */
	public class CHANGE_USER_MAP extends AsyncTask<Void, Void, byte[]> {

		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected byte[] doInBackground(Void... params) {
			flags = false;
			byte[] temp = null;
			String path = Constant.URL.HOST1 + "xgambit/nearby";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			map.put("page", page_conversation + "");
			if (city.equals("")) {
				map.put("sign",
						md5("page=" + page_conversation + "|uid=" + getUid()
								+ "|" + "SIGN_KEY_PLACEHOLDER"));
			} else {
				// With a city, the signed string becomes "city_id=…|page=…|uid=…|" plus the
				// suffix; city_id sorts first, which keeps the keys in alphabetical order.
				map.put("city_id", city);
				map.put("sign",
						md5("city_id=" + city + "|page=" + page_conversation
								+ "|uid=" + getUid() + "|"
								+ "SIGN_KEY_PLACEHOLDER"));
			}
			try {
				temp = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return temp;
		}

		protected void onPostExecute(final byte[] result) {
			super.onPostExecute(result);
			flags = true;
			if (result != null) {
				try {
					String str = new String(result, "UTF-8");

					JSONObject json = new JSONObject(str);
					String success = json.getString("success");

					if (success.equals("true")) {
						JSONObject jsons = json.getJSONObject("data");
						total = jsons.getString("total");
						JSONArray data = jsons.getJSONArray("list");
						for (int i = 0; i < data.length(); i++) {
							HomeInfo list_info = new HomeInfo();
							// 个人的信息--------------------------------
							list_info.setName(data.getJSONObject(i).getString(
									"nike_name"));

							list_info.setId(data.getJSONObject(i).getString(
									"uid"));

							list_info.setOrigtext("\t\t"
									+ data.getJSONObject(i).getString(
											"contents"));
							// Only the nearby parsers read "distance" from each row.
							list_info.setDistance(data.getJSONObject(i)
									.getString("distance"));

							list_info.setFrom(new GetTime_FromNow()
									.getDate(data.getJSONObject(i).getString(
											"ctime")));

							list_info.setFrom(data.getJSONObject(i).getString(
									"title"));

							list_info.setLogo(data.getJSONObject(i).getString(
									"logo"));

							// 图片列表
							String[] pics = data.getJSONObject(i)
									.getString("pic").split(",");
							List<CharSequence> imageList = new ArrayList<CharSequence>();
							for (int x = 0; x < pics.length; x++) {
								String pic_de = pics[x];
								imageList.add(pic_de);
							}
							list_info.setIs_praise(data.getJSONObject(i)
									.getString("is_praise"));

							list_info.setIs_focus(data.getJSONObject(i)
									.getString("is_focus"));
							list_info.setAcceptor_id(data.getJSONObject(i)
									.getString("uid"));
							list_info.setImageList(imageList);

							list_info.setTheme_id(data.getJSONObject(i)
									.getString("theme_id"));
							list_info.setAge(data.getJSONObject(i).getString(
									"age"));

							list_info.setFrom(new GetTime_FromNow()
									.getDate(data.getJSONObject(i).getString(
											"ctime")));
							list_info.setHead(data.getJSONObject(i).getString(
									"avatar"));
							list_info.setCount(data.getJSONObject(i).getInt(
									"praise"));
							list_info.setTheme_name(data.getJSONObject(i)
									.getString("theme_name"));
							list_info.setGender(data.getJSONObject(i)
									.getString("gender"));
							list_info.setGambit_id(data.getJSONObject(i)
									.getString("gambit_id"));
							list_info.setPraise(data.getJSONObject(i)
									.getString("remark_num"));

							reply_lv_list.add(list_info);
						}
						reply_lv_adapter.notifyDataSetChanged();

						if (Integer.parseInt(total) > reply_lv_list.size()) {
							page_conversation++;
							reply_lv.showFootView();
						} else {
							reply_lv.hideFootView();
						}
						reply_lv.onLoadComplete();
					} else if (success.equals("false")) {
						try {
							String select_city = json.getString("select_city");
							Log.i("TAG", select_city + "==="
									+ (select_city.equals("true")));
							if (select_city.equals("true")) {
								Intent intent = new Intent();
								intent.setClass(Conversation.this,
										CityList_Resume.class);
								intent.putExtra("mark_screen", 1);
								startActivityForResult(intent, 5);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Appends one page of the hot feed to list_detail, sending the stored location, and saves the
	 * raw body to "fucos" on success. The list is never cleared here, so callers clear it first
	 * when they want page 1 alone.
	 */
	public class Near_Conversation extends AsyncTask<Void, Void, byte[]> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected byte[] doInBackground(Void... params) {
			flags = false;
			byte[] temp = null;
			String path = Constant.URL.HOST1 + "xgambit/hot";
			Map<String, String> map = new HashMap<String, String>();
			SharedPreferences sh = getSharedPreferences("location",
					MODE_PRIVATE);
			String map_ys = sh.getString("map_y", "0");
			String map_xs = sh.getString("map_x", "0");
			map.put("uid", getUid());
			map.put("lat", map_ys + "");
			map.put("lng", map_xs + "");
			map.put("page", page_conversation + "");
			map.put("sign", md5("lat=" + map_ys + "|lng=" + map_xs + "|page="
					+ page_conversation + "|uid=" + getUid() + "|"
					+ "SIGN_KEY_PLACEHOLDER"));
			try {

				temp = Tools.sendHttpGet(path, map);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return temp;
		}

		protected void onPostExecute(final byte[] result) {
			super.onPostExecute(result);
			flags = true;

			if (result != null) {
				try {
					String str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					String success = json.getString("success");

					if (success.equals("true")) {
						JSONObject jsons = json.getJSONObject("data");
						total = jsons.getString("total");
						JSONArray data = jsons.getJSONArray("list");

						SharedPreferences shared = getSharedPreferences(
								"fucos", 0);
						SharedPreferences.Editor editor = shared.edit();
						editor.putString("donload", str + "");
						editor.commit();

						for (int i = 0; i < data.length(); i++) {
							HomeInfo list_info = new HomeInfo();
							// 个人的信息--------------------------------
							list_info.setName(data.getJSONObject(i).getString(
									"nike_name"));

							list_info.setId(data.getJSONObject(i).getString(
									"uid"));

							list_info.setOrigtext("\t\t"
									+ data.getJSONObject(i).getString(
											"contents"));

							list_info.setFrom(data.getJSONObject(i).getString(
									"title"));

							// 图片列表
							String[] pics = data.getJSONObject(i)
									.getString("pic").split(",");
							List<CharSequence> imageList = new ArrayList<CharSequence>();
							for (int x = 0; x < pics.length; x++) {
								String pic_de = pics[x];
								imageList.add(pic_de);

							}
							list_info.setIs_praise(data.getJSONObject(i)
									.getString("is_praise"));

							list_info.setIs_focus(data.getJSONObject(i)
									.getString("is_focus"));
							
							list_info.setAcceptor_id(data.getJSONObject(i)
									.getString("uid"));
							list_info.setImageList(imageList);

							list_info.setTheme_id(data.getJSONObject(i)
									.getString("theme_id"));
							list_info.setLogo(data.getJSONObject(i).getString(
									"logo"));
							list_info.setHead(data.getJSONObject(i).getString(
									"avatar"));
							list_info.setAge(data.getJSONObject(i).getString(
									"age"));

							list_info.setFrom(new GetTime_FromNow()
									.getDate(data.getJSONObject(i).getString(
											"ctime")));
							list_info.setTheme_name(data.getJSONObject(i)
									.getString("theme_name"));
							list_info.setGender(data.getJSONObject(i)
									.getString("gender"));
							list_info.setGambit_id(data.getJSONObject(i)
									.getString("gambit_id"));
							list_info.setPraise(data.getJSONObject(i)
									.getString("remark_num"));

							list_info.setCount(data.getJSONObject(i).getInt(
									"praise"));

							list_detail.add(list_info);
						}
						adapter.notifyDataSetChanged();

						if (Integer.parseInt(total) > list_detail.size()) {
							page_conversation++;
							conversation.showFootView();
						} else {
							conversation.hideFootView();
						}
						conversation.onLoadComplete();
					} else if (success.equals("false")) {
						try {
							String select_city = json.getString("select_city");
							Log.i("TAG", select_city + "==="
									+ (select_city.equals("true")));
							if (select_city.equals("true")) {
								Intent intent = new Intent();
								intent.setClass(Conversation.this,
										CityList_Resume.class);
								intent.putExtra("mark_screen", 1);
								startActivityForResult(intent, 5);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Same request as Near_Conversation, but on success it clears list_detail before adding rows.
	 * This replaces the rows that onCreate took from the saved response instead of appending to
	 * them; it does not reset page_conversation.
	 */
	public class Near_Conversation_new extends AsyncTask<Void, Void, byte[]> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected byte[] doInBackground(Void... params) {
			flags = false;
			byte[] temp = null;
			String path = Constant.URL.HOST1 + "xgambit/hot";
			Map<String, String> map = new HashMap<String, String>();
			SharedPreferences sh = getSharedPreferences("location",
					MODE_PRIVATE);
			String map_ys = sh.getString("map_y", "0");
			String map_xs = sh.getString("map_x", "0");
			map.put("uid", getUid());
			map.put("lat", map_ys + "");
			map.put("lng", map_xs + "");
			map.put("page", page_conversation + "");
			map.put("sign", md5("lat=" + map_ys + "|lng=" + map_xs + "|page="
					+ page_conversation + "|uid=" + getUid() + "|"
					+ "SIGN_KEY_PLACEHOLDER"));
			try {

				temp = Tools.sendHttpGet(path, map);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return temp;
		}

		protected void onPostExecute(final byte[] result) {
			super.onPostExecute(result);
			flags = true;

			if (result != null) {
				try {
					String str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					String success = json.getString("success");

					if (success.equals("true")) {
						// The clear happens only on a "true" response, so a failed request keeps
						// the rows read from the saved response.
						list_detail.clear();

						JSONObject jsons = json.getJSONObject("data");
						total = jsons.getString("total");
						JSONArray data = jsons.getJSONArray("list");

						SharedPreferences shared = getSharedPreferences(
								"fucos", 0);
						SharedPreferences.Editor editor = shared.edit();
						editor.putString("donload", str + "");
						editor.commit();

						for (int i = 0; i < data.length(); i++) {
							HomeInfo list_info = new HomeInfo();
							// 个人的信息--------------------------------
							list_info.setName(data.getJSONObject(i).getString(
									"nike_name"));

							list_info.setId(data.getJSONObject(i).getString(
									"uid"));

							list_info.setOrigtext("\t\t"
									+ data.getJSONObject(i).getString(
											"contents"));

							list_info.setFrom(data.getJSONObject(i).getString(
									"title"));

							// 图片列表
							String[] pics = data.getJSONObject(i)
									.getString("pic").split(",");
							List<CharSequence> imageList = new ArrayList<CharSequence>();
							for (int x = 0; x < pics.length; x++) {
								String pic_de = pics[x];
								imageList.add(pic_de);

							}
							list_info.setIs_praise(data.getJSONObject(i)
									.getString("is_praise"));

							list_info.setIs_focus(data.getJSONObject(i)
									.getString("is_focus"));
							
							list_info.setAcceptor_id(data.getJSONObject(i)
									.getString("uid"));
							list_info.setImageList(imageList);

							list_info.setTheme_id(data.getJSONObject(i)
									.getString("theme_id"));
							list_info.setLogo(data.getJSONObject(i).getString(
									"logo"));
							list_info.setHead(data.getJSONObject(i).getString(
									"avatar"));
							list_info.setAge(data.getJSONObject(i).getString(
									"age"));

							list_info.setFrom(new GetTime_FromNow()
									.getDate(data.getJSONObject(i).getString(
											"ctime")));
							list_info.setTheme_name(data.getJSONObject(i)
									.getString("theme_name"));
							list_info.setGender(data.getJSONObject(i)
									.getString("gender"));
							list_info.setGambit_id(data.getJSONObject(i)
									.getString("gambit_id"));
							list_info.setPraise(data.getJSONObject(i)
									.getString("remark_num"));

							list_info.setCount(data.getJSONObject(i).getInt(
									"praise"));

							list_detail.add(list_info);
						}
						adapter.notifyDataSetChanged();

						if (Integer.parseInt(total) > list_detail.size()) {
							page_conversation++;
							conversation.showFootView();
						} else {
							conversation.hideFootView();
						}
						conversation.onLoadComplete();
					} else if (success.equals("false")) {
						try {
							String select_city = json.getString("select_city");
							Log.i("TAG", select_city + "==="
									+ (select_city.equals("true")));
							if (select_city.equals("true")) {
								Intent intent = new Intent();
								intent.setClass(Conversation.this,
										CityList_Resume.class);
								intent.putExtra("mark_screen", 1);
								startActivityForResult(intent, 5);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 设置任意View的位置
	 * @param view
	 * @param x
	 * @param y
	 */
	public static void setLayout(View view, int x, int y) {

		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				view.getLayoutParams());
		Log.i("URL", x + "++++++" + y + "++++++" + x + margin.width
				+ "++++" + y + margin.height);
		// The right and bottom margins are the position plus the size from the copied params. For
		// example, x 10, y 20, width 100 and height 50 give margins of 10, 20, 110 and 70.
		margin.setMargins(x, y, x + margin.width, y + margin.height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				margin);
		view.setLayoutParams(layoutParams);

	}
}
