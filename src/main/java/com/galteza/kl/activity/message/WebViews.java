/*
 * Shows a web page inside a WebView. The title comes from the "title" extra, and the page comes
 * from the "url" extra or a fixed news page when no url is given. MyWebViewClient keeps navigation
 * inside the view, but a link to the user-detail path opens Otherdate for the uid in that link. A
 * single progress dialog covers each load and disables the view until the page finishes. The
 * on-screen back button and the hardware back key step back through history before closing, and
 * downloads are handed to any app that can view the URL.
 */
package com.galteza.kl.activity.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.chat.Otherdate;

/**
 * 热门网站   进入
 * 
 */
public class WebViews extends Activity{
	
	private WebView mWebView;
	ProgressDialog progressDialog;
	
	private Button top_back;
	private TextView top_title;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * JavaScript bridge run on the UI thread, where loadUrl must be called.
	 */
	private  Handler mHandler= new Handler(); 
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.webview);
		
		mWebView = (WebView) findViewById(R.id.webview);
		
		top_back = (Button) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		
		top_title.setText("热门网站");
		
		if(getIntent().getStringExtra("title")!=null)
		{
			top_title.setText(getIntent().getStringExtra("title"));
		}
		
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.requestFocusFromTouch();
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		// Registered under the name "demo" only on API 17 and above; clickOnAndroid posts to
		// mHandler and then calls the page's own wave() function.
		mWebView.addJavascriptInterface(new Object()
        {
            @SuppressWarnings("unused")
			public void clickOnAndroid()
            {
                mHandler.post(new Runnable() 
                {
                    public void run()
                    {
                        mWebView.loadUrl("javascript:wave()");
                    }
                });
            }
        }, "demo");
		}
		
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Steps back through WebView history first; the activity closes only when there
				 // is no earlier page.
				 if (mWebView.canGoBack()) {
			            mWebView.goBack();
			        } else {
			            finish();
			        }
			}
		});
		mWebView.setWebViewClient(new MyWebViewClient());
		// With no "url" extra, a fixed default page is loaded.
		if(getIntent().getStringExtra("url")==null)
		{
			mWebView.loadUrl("http://xw.qq.com/index.htm");
		}else {
			mWebView.loadUrl(getIntent().getStringExtra("url"));
		}
	}
	
	
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			String urlss = "hall-of-fame/detail-user?";
			if(getIntent().getStringExtra("now_local")!=null)
			{
				urlss = getIntent().getStringExtra("now_local")+urlss;
			}
			if(url.startsWith(urlss))
			{
				// Everything after the first "=" is taken. "...detail-user?uid=42" gives "42", but
				// "...?a=1&uid=2" would give "1&uid=2".
				String uid = url.substring(url.indexOf("=")+1);
				Intent it =new Intent();
				it.setClass(WebViews.this, Otherdate.class);
				it.putExtra("see_uid", uid);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
			}else {
				view.loadUrl(url);
			}
			// Returning true stops the WebView's own load, which is why non-matching URLs are
			// loaded explicitly above.
			return true;
			
		}
		
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Created only when none exists, so redirects or repeated start events do not stack
			// dialogs. onPageFinished clears it so the next navigation shows a new one.
			if(progressDialog==null)
			{
				progressDialog = new ProgressDialog(WebViews.this);
				progressDialog.setMessage("数据加载中，请稍后。。。");
				progressDialog.show();
				mWebView.setEnabled(false);
			}
			
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			if(progressDialog!=null)
			{
				// The view is re-enabled only if the dialog was still showing; a dialog closed by
				// other means stays referenced and blocks new ones.
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
					progressDialog = null;
					mWebView.setEnabled(true);
				}
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press with history is consumed; otherwise the activity finishes and the key still
		// reaches super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			} else {
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The download URL is passed to an ACTION_VIEW intent, so another app handles the
			// download.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
