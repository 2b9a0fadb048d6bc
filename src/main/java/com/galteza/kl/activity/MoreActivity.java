/*
 * Shows a "more" screen with two collapsible sections: an application center of link buttons and a
 * query-tools panel of link buttons. onCreate inflates the layout and calls init to bind every
 * view. It then hides the title bar's back and done buttons and registers this activity as the one
 * click listener for all buttons and both section headers. onClick dispatches on the view id: the
 * two header ids collapse or expand their panel by rewriting its layout height, and every other id
 * starts WebViews with a fixed address. The only mutable state is the pair of expand flags, each
 * read and flipped by its own header's case.
 */
package com.galteza.kl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.message.WebViews;

/**
 * 更多
 * */
public class MoreActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Application-center buttons come first and query-tool buttons (tool_*) after. A button must
	 * be bound in init and registered in onCreate, or its clicks never reach onClick.
	 */
	Button top_back,g3_news,youku,zhulang,xiushi,taobao,baidu_picture,baidu_map,baidu_music,qqmusic, //应用中心
	tool_hc,tool_kd,tool_jm,tool_xz,tool_cz,tool_yd,tool_lt,tool_dx,tool_rl,tool_cp;//查询工具
	TextView top_title,application_center,help_friends_jobs;
	Button done;
	/**
	 * These hold whatever params in_out and tool_out last returned, so they only mean something
	 * inside the findit and toolin cases.
	 */
	LinearLayout.LayoutParams linearParams,linearParamsTool;
	/**
	 * These are the panels whose height is changed; find_it and tool_in below are the header rows
	 * the user taps to toggle them.
	 */
	private LinearLayout in_out,tool_out; //展开层
	private RelativeLayout find_it,tool_in;		//查找工具
	/**
	 * 1 means expanded and 0 collapsed; it starts at 1, so the first tap on find_it collapses the
	 * panel.
	 */
	private int inorout =1;	//应用中心展开判断
	/**
	 * Same convention as inorout, kept apart so the tool panel toggles independently.
	 */
	private int toolinorout =1;  //查询工具展开判断
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps);
		// init must run before the listener calls below, since every view field is null until
		// findViewById assigns it.
		init();
		// top_back is hidden and, unlike the other buttons, never given a listener here.
		top_back.setVisibility(View.GONE);
		top_title.setText("更多");
		done.setVisibility(View.GONE);
		g3_news.setOnClickListener(this);
		youku.setOnClickListener(this);
		baidu_music.setOnClickListener(this);
		zhulang.setOnClickListener(this);
		xiushi.setOnClickListener(this);
		taobao.setOnClickListener(this);
		baidu_picture.setOnClickListener(this);
		baidu_map.setOnClickListener(this);
		tool_hc.setOnClickListener(this);
		tool_kd.setOnClickListener(this);
		tool_jm.setOnClickListener(this);
		tool_xz.setOnClickListener(this);
		tool_cz.setOnClickListener(this);
		tool_yd.setOnClickListener(this);
		tool_lt.setOnClickListener(this);
		tool_dx.setOnClickListener(this);
		tool_rl.setOnClickListener(this);
		tool_cp.setOnClickListener(this);
		// The two header rows share this listener too; their ids pick the toggle branches of
		// onClick rather than a link.
		find_it.setOnClickListener(this);
		tool_in.setOnClickListener(this);
		qqmusic.setOnClickListener(this);
	}
	private void init(){
		// findViewById returns null for an id not found in R.layout.apps, and the matching
		// setOnClickListener call in onCreate would then throw.
		tool_in = (RelativeLayout)findViewById(R.id.toolin);
		tool_out = (LinearLayout)findViewById(R.id.toolout);
		find_it = (RelativeLayout)findViewById(R.id.findit);
		in_out = (LinearLayout)findViewById(R.id.outorin);
		tool_hc = (Button)findViewById(R.id.hc);
		tool_kd = (Button)findViewById(R.id.kd);
		tool_jm = (Button)findViewById(R.id.jm);
		tool_xz = (Button)findViewById(R.id.xz);
		tool_cz = (Button)findViewById(R.id.cz);
		tool_yd = (Button)findViewById(R.id.yd);
		tool_lt = (Button)findViewById(R.id.lt);
		tool_dx = (Button)findViewById(R.id.dx);
		tool_rl = (Button)findViewById(R.id.rl);
		tool_cp = (Button)findViewById(R.id.cp);
		done = (Button)findViewById(R.id.done);
		qqmusic = (Button)findViewById(R.id.qqmusic);
		top_back = (Button)findViewById(R.id.top_back);
		g3_news = (Button)findViewById(R.id.g3news);
		youku = (Button)findViewById(R.id.youku);
		baidu_music = (Button)findViewById(R.id.baidumusic);
		zhulang = (Button)findViewById(R.id.zhulang);
		xiushi = (Button)findViewById(R.id.xiushibaike);
		taobao = (Button)findViewById(R.id.taobao);
		baidu_picture = (Button)findViewById(R.id.baidupicture);
		baidu_map = (Button)findViewById(R.id.baidumap);
		top_title = (TextView)findViewById(R.id.top_title);
	}
	@Override
	public void onClick(View view) {
			Intent intent;
			// Any id not listed here falls to default and is ignored.
			switch (view.getId()) {
			case R.id.findit:
				// Collapse branch: a height of 0 hides the panel's children while the panel stays
				// in the layout, and the flag goes to 0 so the next tap expands.
				if(inorout==1){
					in_out.getLayoutParams();
					// The cast holds only while the panel's parent is a LinearLayout, since
					// getLayoutParams returns the parent's params type.
					linearParams = (LinearLayout.LayoutParams)in_out.getLayoutParams();
					linearParams.height=0;
					// Passing the params back through setLayoutParams requests a new layout, so
					// the new height takes effect.
					in_out.setLayoutParams(linearParams);
					inorout = 0;
				}else{
					 in_out.getLayoutParams(); 
					linearParams = (LinearLayout.LayoutParams)in_out.getLayoutParams();
					// Expand branch: WRAP_CONTENT sizes the panel to its children again. Taps run
					// 1→0→1, so odd taps collapse and even taps expand.
					linearParams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
					in_out.setLayoutParams(linearParams); 
					inorout = 1;
				}
				break;
			case R.id.toolin:
				// Same toggle as findit, but on tool_out with its own flag and params.
				if(toolinorout==1){
					tool_out.getLayoutParams();
					linearParamsTool = (LinearLayout.LayoutParams)tool_out.getLayoutParams();
					linearParamsTool.height=0;
					tool_out.setLayoutParams(linearParamsTool);
					toolinorout = 0;
				}else{
					tool_out.getLayoutParams(); 
					linearParamsTool = (LinearLayout.LayoutParams)tool_out.getLayoutParams();
					linearParamsTool.height=LinearLayout.LayoutParams.WRAP_CONTENT;
					tool_out.setLayoutParams(linearParamsTool); 
					toolinorout = 1;
				}
				break;
			case R.id.g3news:
				// Each link case builds a fresh explicit intent to WebViews, and the page address
				// under the key "url" is the only data passed.
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://xuan.3g.cn/");
				startActivity(intent);
				break;
			case R.id.youku:
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://www.youku.com/");
				startActivity(intent);
				break;
			case R.id.baidumusic:
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://music.baidu.com/");
				startActivity(intent);
				break;
			case R.id.zhulang:
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://m.zhulang.com/");
				startActivity(intent);
				break;
			case R.id.xiushibaike:
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://www.qiushibaike.com/");
				startActivity(intent);
				break;
			case R.id.taobao:
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://www.taobao.com/");
				startActivity(intent);
				break;
			case R.id.baidupicture:
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://image.baidu.cn/");
				startActivity(intent);
				break;
			case R.id.baidumap:
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://map.baidu.com/");
				startActivity(intent);
				break;
			case R.id.qqmusic:
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://m.5253.com/webgames");
				startActivity(intent);
				break;
			// The tool cases follow the same pattern; each trailing comment names the query that
			// button opens.
			case R.id.hc:       //火车
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://dump.m.liebao.cn/12306/huochepiao.php");
				startActivity(intent);
				break;
			case R.id.kd:		//快递
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://m.kuaidi100.com/");
				startActivity(intent);
				break;
			case R.id.jm:			//解梦
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://www.aqioo.cn/dream");
				startActivity(intent);
				break;
			case R.id.xz:		//星座
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://astro.sina.com.cn/");
				startActivity(intent);
				break;
			case R.id.cz:
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://wvs.m.taobao.com/?pid=YOUR_PID&backHiddenFlage=1");
				startActivity(intent);
				break;
			case R.id.yd:		//移动
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://wap.10086.cn/index.html");
				startActivity(intent);
				break;
			case R.id.lt:		//联通
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://mob.10010.com/");
				startActivity(intent);
				break;
			case R.id.dx:		//电信
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://wapzt.189.cn/provinces.do");
				startActivity(intent);
				break;
			case R.id.rl:		//日历
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://www.nongli.com/");
				startActivity(intent);
				break;
			case R.id.cp:		//彩票
				intent = new Intent(this, WebViews.class);
				intent.putExtra("url", "http://touch.lecai.com/");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
}
