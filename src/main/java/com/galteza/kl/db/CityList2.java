/*
 * Lets the user pick a city in two steps: a pinyin-ordered list of provinces, where tapping a row
 * expands a grid of up to forty buttons for that province's cities. A button tap then returns the
 * chosen city to the caller with result code 5. onCreate opens cityes.db and builds the province
 * list. CityListOnItemClick records which row is open in posi, detail and posi2 and loads the city
 * names into citys, and ListAdapter.getView reads those fields to decide which row shows its grid.
 * Letter headers come from getAlpha, while LetterListViewListener and OverlayThread show a
 * short-lived letter popup when jumping through the list.
 */
package com.galteza.kl.db;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.db.MyLetterListView.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CityList2 extends Activity {
	Intent intent;
	String friend_id ="";
	String friend_name ="";
	private SQLiteDatabase database;
	private ListView mCityLit;
	private ArrayList<CityModel> mCityNames;
	private BaseAdapter adapter;
	private MyLetterListView letterListView;
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;
	private Handler handler;
	private OverlayThread overlayThread;
	WindowManager windowManager;
	private TextView overlay;
	
	String[] citys;
	String	uniqueid;
	int total;
	public int total_detail;
	
	
	public static String city_c="0";     //当前城市的Number
	public static String city_n="区域";  //当前城市的name
	/**
	 * Numeric id of the province last tapped; it is the parentid value in every province_city
	 * query in this class.
	 */
	int posi2 ;
	TextView top_title;
	Button top_back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_prodetail2);
		
		Intent intentget = getIntent();
        friend_id = intentget.getStringExtra("friend_id");
        friend_name = intentget.getStringExtra("friend_name");
		
		top_back = (Button) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		top_title.setText("按照城市筛选");

		mCityLit = (ListView) findViewById(R.id.city_list);
		// DBManager is opened and closed once, then the file at DBCityManager.DB_PATH/cityes.db is
		// opened directly and kept for all queries until onDestroy.
		DBManager dbManager = new DBManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH + "/" + "cityes.db", null);
		mCityNames = getCityNames();
		alphaIndexer = new HashMap<String, Integer>();
		// The handler and overlayThread must exist before any letter touch, because
		// LetterListViewListener posts overlayThread on this handler.
		handler = new Handler();
		overlayThread = new OverlayThread();
		setAdapter(mCityNames);
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		}
	
	/**
	 * Reads the province table sorted by pinyin, keeping the pinyin as nameSort so the adapter can
	 * group rows under first-letter headers.
	 */
	private ArrayList<CityModel> getCityNames() {
		  ArrayList<CityModel> names = new ArrayList<CityModel>();
		  Cursor cursor = database.rawQuery("SELECT * FROM province ORDER BY pinyin", null);
		  for (int i = 0; i < cursor.getCount(); i++) {
			  cursor.moveToPosition(i);
			  CityModel cityModel = new CityModel();
			  cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
			  cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("pinyin")));
			  cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
			  names.add(cityModel);
	
		  }
		  return names;
	}
	
	private void setAdapter(List<CityModel> list) {
		  if (list != null) {
		   adapter = new ListAdapter(this, list);
		   mCityLit.setAdapter(adapter);
		  }
		}
	
	/**
	 * Adds a hidden TextView as a window of its own; the not-focusable and not-touchable flags let
	 * touches pass through to the list. overlay stays null until this runs, and
	 * LetterListViewListener writes to it.
	 */
	private void initOverlay() {
		 LayoutInflater inflater = LayoutInflater.from(this);
		 overlay = (TextView) inflater.inflate(R.layout.overlay, null);
		 overlay.setVisibility(View.INVISIBLE);
		 WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
		 WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
		 WindowManager.LayoutParams.TYPE_APPLICATION,
		 WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		 | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
		 PixelFormat.TRANSLUCENT);
		
		 windowManager = (WindowManager) this
		 .getSystemService(Context.WINDOW_SERVICE);
		 windowManager.addView(overlay, lp);
	
		}
	
	/**
	 * Handles a tap on a province row. Each tap flips detail, so tapping province A opens it, then
	 * tapping B closes every grid with posi on B, and tapping B again opens B.
	 */
	class CityListOnItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
		  long id) {
		   
		   ((ListAdapter)adapter).setSelectedPosition(pos);
		   CityModel cityModel = (CityModel) mCityLit.getAdapter().getItem(pos);
		   String name = cityModel.getCityName();
		   String id2 = cityModel.getCityNum();

		   posi = pos;
		   // tapping a province toggles its city list open or closed
		   if(detail==0){
			   detail = 1;
		   }else{
			   detail = 0;
		   }
		   
		   intent = new Intent();
		   intent.putExtra("city_name", name);
		   intent.putExtra("city_id", id2);
		   
		   // The redraw this requests runs after the handler returns, so getView sees the posi2
		   // and citys values set below.
		   adapter.notifyDataSetChanged();
		   // getCityNames is queried again to turn the row position into a province id, which must
		   // parse as an integer on the next line.
		   String pro = (getCityNames()).get(pos).getCityNum(); 
		   posi2 = Integer.parseInt(pro);
		   total = getCityNames2().size();
		   // citys receives the city names in cursor order, the same order the button handler in
		   // getView relies on when it moves the cursor to the button's index.
		   citys = new String[getCityNames2().size()];
		   for(int i=0;i<getCityNames2().size();i++){ 
			   citys[i] = getCityNames2().get(i).getCityName();
			}
		}
			
	}
	
	private class LetterListViewListener implements OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
		  // alphaIndexer keys are full nameSort values from the adapter, so only a string equal to
		  // one of them moves the list; any other string is ignored.
		  if (alphaIndexer.get(s) != null) {
		   int position = alphaIndexer.get(s);
		   mCityLit.setSelection(position);
		   overlay.setText(sections[position]);
		   overlay.setVisibility(View.VISIBLE);
		   // Removing the pending callback first restarts the 1500 ms timer, so the letter stays
		   // visible until 1.5 s after the last change.
		   handler.removeCallbacks(overlayThread);
		   handler.postDelayed(overlayThread, 1500);
		  }
		}
		
	}
	
	/**
	 * Hides the letter overlay; it runs on the UI thread through handler, not on a thread of its
	 * own.
	 */
	private class OverlayThread implements Runnable {

		  @Override
		  public void run() {
		   overlay.setVisibility(View.GONE);
			}
			}
	
	/**
	 * The constructor replaces the activity's alphaIndexer and sections, storing the first index
	 * of each run of equal nameSort values: for a, a, b it records a at 0 and b at 2, and
	 * sections[1] stays null.
	 */
	private class ListAdapter extends BaseAdapter {
		  private LayoutInflater inflater;
		  private List<CityModel> list;
		
		  public ListAdapter(Context context, List<CityModel> list) {
		   this.inflater = LayoutInflater.from(context);
		   this.list = list;
		
		   alphaIndexer = new HashMap<String, Integer>();
		   sections = new String[list.size()];
		
		   for (int i = 0; i < list.size(); i++) {
		    String currentStr = list.get(i).getNameSort();
		    // A single space as the previous value for row 0 means row 0 always starts a run.
		    String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort() : " ";
		    if (!previewStr.equals(currentStr)) {
		     String name = list.get(i).getNameSort();
		     alphaIndexer.put(name, i);
		     sections[i] = name;
		    }
		   }
		  }
		
		@Override
		 public int getCount() {
		  return list.size();
		 }
		
		 public Object getItem(int position) {
		  return list.get(position);
		 }
		
		 public long getItemId(int position) {
		  return position;
		 }
		 
		 /**
		  * Only stores the index; notifyDataSetChanged must follow for the highlight to be drawn.
		  */
		 public void setSelectedPosition(int position) {
		  selectedPosition = position;
		 }
		
		 public View getView(final int position, View convertView, ViewGroup parent) {
		  ViewHolder holder;
		  // The holder caches the row's views and all 40 city buttons so recycled rows skip these
		  // lookups.
		  if (convertView == null) {
			  
			   convertView = inflater.inflate(R.layout.list_item, null);
			   holder = new ViewHolder();
			   holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			   holder.name = (TextView) convertView.findViewById(R.id.name);
			   
			   holder.s = (ScrollView) convertView.findViewById(R.id.citys_detail);
			   holder.btngroup[0] = (Button) convertView.findViewById(R.id.city_btn1);
			   holder.btngroup[1]  = (Button) convertView.findViewById(R.id.city_btn2);
			   holder.btngroup[2]  = (Button) convertView.findViewById(R.id.city_btn3);
			   holder.btngroup[3]  = (Button) convertView.findViewById(R.id.city_btn4);
			   holder.btngroup[4]  = (Button) convertView.findViewById(R.id.city_btn5);
			   holder.btngroup[5]  = (Button) convertView.findViewById(R.id.city_btn6);
			   holder.btngroup[6]  = (Button) convertView.findViewById(R.id.city_btn7);
			   holder.btngroup[7]  = (Button) convertView.findViewById(R.id.city_btn8);
			   holder.btngroup[8]  = (Button) convertView.findViewById(R.id.city_btn9);
			   holder.btngroup[9] = (Button) convertView.findViewById(R.id.city_btn10);
			   holder.btngroup[10] = (Button) convertView.findViewById(R.id.city_btn11);
			   holder.btngroup[11] = (Button) convertView.findViewById(R.id.city_btn12);
			   holder.btngroup[12] = (Button) convertView.findViewById(R.id.city_btn13);
			   holder.btngroup[13] = (Button) convertView.findViewById(R.id.city_btn14);
			   holder.btngroup[14] = (Button) convertView.findViewById(R.id.city_btn15);
			   holder.btngroup[15] = (Button) convertView.findViewById(R.id.city_btn16);
			   holder.btngroup[16] = (Button) convertView.findViewById(R.id.city_btn17);
			   holder.btngroup[17] = (Button) convertView.findViewById(R.id.city_btn18);
			   holder.btngroup[18] = (Button) convertView.findViewById(R.id.city_btn19);
			   holder.btngroup[19] = (Button) convertView.findViewById(R.id.city_btn20);
			   holder.btngroup[20] = (Button) convertView.findViewById(R.id.city_btn21);
			   holder.btngroup[21] = (Button) convertView.findViewById(R.id.city_btn22);
			   holder.btngroup[22] = (Button) convertView.findViewById(R.id.city_btn23);
			   holder.btngroup[23] = (Button) convertView.findViewById(R.id.city_btn24);
			   holder.btngroup[24] = (Button) convertView.findViewById(R.id.city_btn25);
			   holder.btngroup[25] = (Button) convertView.findViewById(R.id.city_btn26);
			   holder.btngroup[26] = (Button) convertView.findViewById(R.id.city_btn27);
			   holder.btngroup[27] = (Button) convertView.findViewById(R.id.city_btn28);
			   holder.btngroup[28] = (Button) convertView.findViewById(R.id.city_btn29);
			   holder.btngroup[29] = (Button) convertView.findViewById(R.id.city_btn30);
			   holder.btngroup[30] = (Button) convertView.findViewById(R.id.city_btn31);
			   holder.btngroup[31] = (Button) convertView.findViewById(R.id.city_btn32);
			   holder.btngroup[32] = (Button) convertView.findViewById(R.id.city_btn33);
			   holder.btngroup[33] = (Button) convertView.findViewById(R.id.city_btn34);
			   holder.btngroup[34] = (Button) convertView.findViewById(R.id.city_btn35);
			   holder.btngroup[35] = (Button) convertView.findViewById(R.id.city_btn36);
			   holder.btngroup[36] = (Button) convertView.findViewById(R.id.city_btn37);
			   holder.btngroup[37] = (Button) convertView.findViewById(R.id.city_btn38);
			   holder.btngroup[38] = (Button) convertView.findViewById(R.id.city_btn39);
			   holder.btngroup[39] = (Button) convertView.findViewById(R.id.city_btn40);
			   
		   convertView.setTag(holder);
		  } else {
		   holder = (ViewHolder) convertView.getTag();
		  }
		  
		  // Only the row matching posi shows its grid, and only while detail is 1; citys must hold
		  // at most 40 names, the length of btngroup.
		  if(posi==position&&detail==1){
			  Log.i("列表",posi+"=============="+position);
			  holder.s.setVisibility(View.VISIBLE);
			  deatil2 = position;
				for(total_detail=0;total_detail<citys.length;total_detail++){
					holder.btngroup[total_detail].setVisibility(View.VISIBLE);
					holder.btngroup[total_detail].setText(citys[total_detail]);
					// The tag carries the button's index, which the click handler uses as a cursor
					// row number.
					holder.btngroup[total_detail].setTag(total_detail);
					holder.btngroup[total_detail].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int ids = (Integer) v.getTag();
							// This repeats the query behind citys, so the tag's index selects the
							// same city row as long as the table is unchanged.
							Cursor cursor = database.rawQuery("SELECT * FROM province_city WHERE province_city.parentid="+posi2, null);
							cursor.moveToPosition(ids);

							String name = cursor.getString(cursor.getColumnIndex("name"));
							String id = cursor.getString(cursor.getColumnIndex("id"));
						    Log.i("列表!!!!!!!!!!",name+"==================="+id);
							intent = new Intent();
							intent.putExtra("city_name", name);
							intent.putExtra("city_id", id);
							// The caller receives result code 5 with city_name and city_id.
							setResult(5, intent);
							finish();
							}
					});
				}
			  // hide the unused buttons, keeping blank slots in the last row of four
			  int dfds = (citys.length+3)/4*4;
			  // dfds rounds the count up to a multiple of four: 6 cities give (6+3)/4*4 = 8, so
			  // buttons 6 and 7 are INVISIBLE and buttons 8 to 39 are GONE.
			  for(int dd = citys.length;dd<40;dd++){
				  holder.btngroup[dd].setVisibility(dd<dfds ? View.INVISIBLE : View.GONE);
			  }
		  }else{
			  // Recycled views need this reset, or a reused row would still show another
			  // province's grid.
			  holder.s.setVisibility(View.GONE);
		  }
		  
		  

		  holder.name.setText(list.get(position).getCityName());
		  
		  // Headers compare first letters, not full pinyin: a row shows its letter only when it
		  // differs from the previous row's, and a null, blank or non-Latin start maps to # and is
		  // shown as 热门城市.
		  String currentStr = getAlpha(list.get(position).getNameSort());
		  String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getNameSort()) : " ";
		  if (!previewStr.equals(currentStr)) {
		   holder.alpha.setVisibility(View.VISIBLE);
		   if (currentStr.equals("#")) {
		    currentStr = "热门城市";
		   }
		   holder.alpha.setText(currentStr);
		  } else {
		   holder.alpha.setVisibility(View.GONE);
		  }
		  
		  
		  int colorPos = position % 2;
		  // The tapped row gets bk_orange; every other row, even or odd, gets city_total_list.
		  if (selectedPosition == position) {
			  convertView.setBackgroundResource(R.drawable.bk_orange);
		  } else if(colorPos == 0){
			  convertView.setBackgroundResource(R.drawable.city_total_list);
			  } else {
			   convertView.setBackgroundResource(R.drawable.city_total_list);
			  }
		  
		  return convertView;
		 }
		
		
		 private class ViewHolder {
		  TextView alpha;
		  TextView name;
		  Button[] btngroup = new Button[40];
		  ScrollView s;
		 }
		}
	
	/**
	 * Returns the uppercased first non-space character when it is an ASCII letter, otherwise #;
	 * for " beijing" it returns B.
	 */
	private String getAlpha(String str) {
		  if (str == null) {
			   return "#";
		  }
		  if (str.trim().length() == 0) {
			   return "#";
		  }
		  char c = str.trim().substring(0, 1).charAt(0);
		  Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		  if (pattern.matcher(c + "").matches()) {
			   return (c + "").toUpperCase();
		  } else {
		   return "#";
		  }
	}
	
	
	protected void onDestroy() {
		  if (database != null) {
		   database.close();
		  }
		  super.onDestroy();
		}

		
		private ArrayList<CityModel> getCityNames2() {
			// posi is 100 until the first province tap, and this returns null in that state.
			if(posi!=100){
					ArrayList<CityModel> list = new ArrayList<CityModel>();
					Cursor cursor = database.rawQuery("SELECT * FROM province_city WHERE province_city.parentid="+posi2, null);
					
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						CityModel cityModel = new CityModel();
						cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
						cityModel.setCItyProNum(cursor.getString(cursor.getColumnIndex("parentid")));
						cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
						list.add(cityModel);
						}
					cursor.close();
					return list;
			}else{
				return null;
			}
		}

		/**
		 * 1 while a province grid is open and 0 otherwise; CityListOnItemClick toggles it.
		 */
		int detail=0;
		/**
		 * Records the row whose grid was last drawn.
		 */
		int deatil2 = 0;
		/**
		 * Starts at 100 as the no-selection value that getCityNames2 checks.
		 */
		int posi = 100;
		/**
		 * -1 means no row is highlighted.
		 */
		private int selectedPosition = -1;
		
		
		/**
		 * Touches that reach the activity are consumed without closing the screen; the title bar's
		 * back button finishes it.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return true;
		}
}
