/*
 * Shows a company impression screen with a two-page photo pager, up to five impression slots with
 * like counts, and a box for the user's own comment. onCreate binds the views into parallel lists
 * and starts a background request using the company id from the launching intent and the user id.
 * That response fills picUrls, the photos, the impression slots and their tags, and decides
 * whether the comment box appears. Clicking a slot sends a like for the id held in that slot's
 * like view tag. A successful comment fills the next free slot and stores the new impression id.
 * Tapping a photo opens CompanyImageActivity with every URL and the tapped index.
 */
package com.galteza.kl.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.lidroid.xutils.BitmapUtils;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.MyViewpager;
import com.galteza.kl.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 企业印象
 * 
 */
public class CompanyEnterpriseStyle extends BaseActivity implements
		OnClickListener {
	/**
	 * First pager page, inflated from test_item1; it holds image slots companyimg_1 to
	 * companyimg_3, and the second page holds slots 4 to 6.
	 */
	private View fstCompanyLook;
	private View secCompanyLook;
	private ImageView fstCompanyImg, secCompanyImg, thdCompanyImg;
	private ImageView fthCompanyImg, fifCompanyImg, sixCompanyImg;
	/**
	 * Six image views in pager order; the view at index i displays picUrls.get(i), and the
	 * adapter's click handlers use the same index.
	 */
	private ArrayList<ImageView> imagelist = null;
	private ImageView lessOne,lessTwo,lessThree;
	private ArrayList<ImageView> lessView1;
	private Button top_back, done;
	private TextView top_title; // 自定义标题栏
	/**
	 * Longest comment the send button accepts, compared against the EditText's character count in
	 * onClick.
	 */
	private static int MAX_INPUTVALUE = 20;

	private TextView tvMyView, tvAllComment, tvNoPerson,lessText;
	/**
	 * impressViewList, praiseViewList and companyImpressLayout are filled in the same order, so
	 * index i in all three is one impression slot; reordering one list mixes up text, likes and
	 * click targets.
	 */
	private ArrayList<TextView> impressViewList;
	private ArrayList<TextView> praiseViewList;
	private ImageView imgArrow;

	// 点赞的view
	private TextView tvFirstLike, tvSecondLike, tvThirdLike, tvFourthLike,
			tvFifthLike;
	// 印象内容的view
	private TextView tvFirstImpress, tvSecondImpress, tvThirdImpress,
			tvFourthImpress, tvFifthImpress;
	// 企业印象自定义评论
	private LinearLayout companyImpressFirst, companyImpressSecond,
			companyImpressThird, companyImpressFourth, companyImpressFifth;
	// 企业印象自定义评论的集合
	private ArrayList<LinearLayout> companyImpressLayout;
	// 显示和隐藏的评论框
	private LinearLayout hideShow,lessPhoto;
	// 我要评论
	private EditText EtMyViews;
	// 发表评论
	private Button btSend;
	// 企业id和用户id
	private String companyId, uid;
	// 自定义控件滑动页
	private MyViewpager viewPager;
	/**
	 * Created in the picture task's onPreExecute, which runs inside execute() during initView, so
	 * it exists before onKeyDown can dismiss it.
	 */
	private ProgressDialog dialog;
	// 企业印象的数据
	private JSONArray companyImpressArray;
	// 自己刚发布评论的id
	private int impressionId;
	// 滑动页的布局view
	private ArrayList<View> list;
	// 大图url
	private ArrayList<String> picUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compayenterprisestyle_new);
		initView();
		initEvent();
	}

	/**
	 * No listener is set here for the all-comments label, because onPostExecute adds one only when
	 * has_more is nonzero.
	 */
	private void initEvent() {
		top_back.setOnClickListener(this);
		companyImpressFirst.setOnClickListener(this);
		companyImpressSecond.setOnClickListener(this);
		companyImpressThird.setOnClickListener(this);
		companyImpressFourth.setOnClickListener(this);
		companyImpressFifth.setOnClickListener(this);
		btSend.setOnClickListener(this);
	}

	public void initView() {
		// Read before the picture task starts, because that task's doInBackground reads the uid
		// field on its worker thread.
		uid = getUid();
		// findViewById
		top_back = (Button) findViewById(R.id.top_back);
		done = (Button) findViewById(R.id.done);
		top_title = (TextView) findViewById(R.id.top_title);
		tvFirstLike = (TextView) findViewById(R.id.zan_first);
		tvSecondLike = (TextView) findViewById(R.id.zan_second);
		tvThirdLike = (TextView) findViewById(R.id.zan_third);
		tvFourthLike = (TextView) findViewById(R.id.zan_fourth);
		tvFifthLike = (TextView) findViewById(R.id.zan_fifth);
		tvFirstImpress = (TextView) findViewById(R.id.tv_impress_first);
		tvSecondImpress = (TextView) findViewById(R.id.tv_impress_second);
		tvThirdImpress = (TextView) findViewById(R.id.tv_impress_third);
		tvFourthImpress = (TextView) findViewById(R.id.tv_impress_fourth);
		tvFifthImpress = (TextView) findViewById(R.id.tv_impress_fifth);
		tvNoPerson = (TextView) findViewById(R.id.tv_noperson);
		tvAllComment = (TextView) findViewById(R.id.tv_allcomment);
		imgArrow = (ImageView) findViewById(R.id.img_arrow);
		companyImpressFirst = (LinearLayout) findViewById(R.id.company_impress_first);
		companyImpressSecond = (LinearLayout) findViewById(R.id.company_impress_second);
		companyImpressThird = (LinearLayout) findViewById(R.id.company_impress_third);
		companyImpressFourth = (LinearLayout) findViewById(R.id.company_impress_fourth);
		companyImpressFifth = (LinearLayout) findViewById(R.id.company_impress_fifth);
		hideShow = (LinearLayout) findViewById(R.id.hide_show);
		tvMyView = (TextView) findViewById(R.id.myviews_forlike);
		btSend = (Button) findViewById(R.id.btSend);
		EtMyViews = (EditText) findViewById(R.id.myviews);
		lessText = (TextView) findViewById(R.id.tv_less_text);

		// 自定义标题栏
		top_title.setText(R.string.company_looks_title);
		done.setVisibility(View.GONE);

		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent because the pager adapter adds and removes these pages itself.
		fstCompanyLook = inflater.inflate(R.layout.test_item1, null);
		secCompanyLook = inflater.inflate(R.layout.test_item2, null);
		fstCompanyImg = (ImageView) fstCompanyLook
				.findViewById(R.id.companyimg_1);
		secCompanyImg = (ImageView) fstCompanyLook
				.findViewById(R.id.companyimg_2);
		thdCompanyImg = (ImageView) fstCompanyLook
				.findViewById(R.id.companyimg_3);
		fthCompanyImg = (ImageView) secCompanyLook
				.findViewById(R.id.companyimg_4);
		fifCompanyImg = (ImageView) secCompanyLook
				.findViewById(R.id.companyimg_5);
		sixCompanyImg = (ImageView) secCompanyLook
				.findViewById(R.id.companyimg_6);
		
		
		imagelist = new ArrayList<ImageView>();
		impressViewList = new ArrayList<TextView>();
		praiseViewList = new ArrayList<TextView>();
		companyImpressLayout = new ArrayList<LinearLayout>();
		list = new ArrayList<View>();
		picUrls = new ArrayList<String>();
		lessView1 = new ArrayList<ImageView>();
		
		
		imagelist.add(fstCompanyImg);
		imagelist.add(secCompanyImg);
		imagelist.add(thdCompanyImg);
		imagelist.add(fthCompanyImg);
		imagelist.add(fifCompanyImg);
		imagelist.add(sixCompanyImg);


		lessView1.add(lessOne);
		lessView1.add(lessTwo);
		lessView1.add(lessThree);

		// The order of these two adds sets pager positions 0 and 1 and matches the list.get(0) and
		// list.get(1) lookups in instantiateItem.
		list.add(fstCompanyLook);
		list.add(secCompanyLook);
		impressViewList.add(tvFirstImpress);
		impressViewList.add(tvSecondImpress);
		impressViewList.add(tvThirdImpress);
		impressViewList.add(tvFourthImpress);
		impressViewList.add(tvFifthImpress);
		praiseViewList.add(tvFirstLike);
		praiseViewList.add(tvSecondLike);
		praiseViewList.add(tvThirdLike);
		praiseViewList.add(tvFourthLike);
		praiseViewList.add(tvFifthLike);
		companyImpressLayout.add(companyImpressFirst);
		companyImpressLayout.add(companyImpressSecond);
		companyImpressLayout.add(companyImpressThird);
		companyImpressLayout.add(companyImpressFourth);
		companyImpressLayout.add(companyImpressFifth);

		viewPager = (MyViewpager) findViewById(R.id.viewPager);
		// companyId must be set before the task is executed on the next line, because
		// doInBackground builds its parameters and signature from this field.
		companyId = getIntent().getStringExtra("company_id");
		new myCompanyPicTask().execute();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.company_impress_first:
			// The tag is the server impression id set in onPostExecute, or null for a slot filled
			// by the user's own new comment; PraiseTask falls back to impressionId in that case.
			new PraiseTask(praiseViewList.get(0).getTag(),
					R.id.zan_first).execute();
			break;
		case R.id.company_impress_second:
			new PraiseTask(praiseViewList.get(1).getTag(),
					R.id.zan_second).execute();
			break;
		case R.id.company_impress_third:
			new PraiseTask(praiseViewList.get(2).getTag(),
					R.id.zan_third).execute();
			break;
		case R.id.company_impress_fourth:
			new PraiseTask(praiseViewList.get(3).getTag(),
					R.id.zan_fourth).execute();
			break;
		case R.id.company_impress_fifth:
			new PraiseTask(praiseViewList.get(4).getTag(),
					R.id.zan_fifth).execute();
			break;
		case R.id.btSend:
			String editText = EtMyViews.getText().toString();
			// Length is checked before emptiness; a 21-character entry gets the too-long toast, a
			// 20-character one is sent, and text made only of spaces is not equal to "" so it is
			// sent.
			if (EtMyViews.length() > MAX_INPUTVALUE) {
				Toast.makeText(CompanyEnterpriseStyle.this, "超出20个字了",
						Toast.LENGTH_SHORT).show();
			} else if (editText.equals("")) {
				Toast.makeText(CompanyEnterpriseStyle.this, "请输入内容以后再发布",
						Toast.LENGTH_SHORT).show();
			} else {
				// The task reads the EditText again on its worker thread rather than reusing
				// editText.
				new MyCommentTask().execute();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// A repeat count of zero means only the first press of a held back key acts; it closes the
		// loading dialog, finishes, and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog.dismiss();
			finish();
			b = false;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/** 根据企业id和uid返回特定的企业图片 */
	private class myCompanyPicTask extends AsyncTask<String, Integer, byte[]> {
		@Override
		protected void onPreExecute() {
			// 执行在UI线程中。在该方法中，可以弹出一个提示，告知用户后台任务开始执行
			super.onPreExecute();
			dialog = new ProgressDialog(CompanyEnterpriseStyle.this);
			dialog.setMessage("正在加载企业印象...");
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(String... arg0) {
			// Stays null if the request throws, and onPostExecute then decodes null and lands in
			// its catch block.
			byte[] result = null;
			// 签名
			String upperCase = md5("company_id=" + companyId + "|" + "uid="
					+ uid + "|" + "SIGN_KEY_PLACEHOLDER");
			Map<String, String> params = new HashMap<String, String>();
			params.put("company_id", companyId);
			params.put("uid", uid);
			params.put("sign", upperCase);
			try {
				result = Tools.sendHttpGet(Constant.URL.URL_COMPANYPIC, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			BitmapUtils bitmapUtils = new BitmapUtils(
					CompanyEnterpriseStyle.this);
			String str = null;
			try {
				// The progress dialog is closed before the bytes are decoded and before any JSON
				// parsing.
				dialog.dismiss();
				// When the request failed, result is null and this constructor throws; the dialog
				// is already dismissed, so the screen is not left blocked.
				str = new String(result, "UTF-8");
				JSONObject json = new JSONObject(str);
				JSONObject data = json.getJSONObject("data");
				// The input box and send button start hidden in the layout and appear only when
				// the server reports that the user has no impression yet.
				if (!data.getBoolean("mine_exist")) {
					// 有了我要评论按钮
					EtMyViews.setVisibility(View.VISIBLE);
					btSend.setVisibility(View.VISIBLE);
				}
				JSONArray userCommentArray = data
						.getJSONArray("impress_mine_list");
				// 判断自己有没有评论 如果有执行以下代码
				if (userCommentArray.length() != 0) {
					JSONObject userComment = userCommentArray.getJSONObject(0);
					// 自己的评论内容
					String messageStr = userComment.getString("message");
					tvMyView.setVisibility(View.VISIBLE);
					tvMyView.setText(messageStr);
				}

				// 大图
				JSONArray companyLookArray = data.getJSONArray("photo_list");
				// Counts photo_list entries whose string form is the literal "null"; those slots
				// get no click action in the adapter.
				int flag = 0;
				for (int i = 0, len = companyLookArray.length(); i < len; i++) {
					String companyLook = companyLookArray.get(i).toString();
					picUrls.add(companyLook);
				}
				// Example: ["a.jpg","null","null","b.jpg","null","c.jpg"] gives flag 3.
				for (int i = 0; i < picUrls.size(); i++) {
					if (picUrls.get(i).equals("null")) {
						flag++;
					}
				}
				Log.e("companyLookArray.length()",
						companyLookArray.length() + "");
				// An empty photo list hides the pager and shows the text label in its place.
				if (companyLookArray.length() == 0) {
					viewPager.setVisibility(View.GONE);
					lessText.setVisibility(View.VISIBLE);
				} else {
					// Example: a flag of 3 falls in 2 to 4, so setScrollable(false) is called,
					// while a flag of 1 or 5 leaves the pager as set.
					if (flag>=2 && flag<=4) {
						viewPager.setScrollable(false);
					}
					viewPager.setAdapter(new CompanyLooksAdapter());
					// Binds each URL to the image view with the same index, including the "null"
					// entries.
					for (int i = 0; i < companyLookArray.length(); i++) {
						bitmapUtils
								.display(imagelist.get(i), picUrls.get(i));
					}
				}

				// hasMore
				final int hasMore = data.getInt("has_more");
				// The stored has_more value and the company id are passed to
				// CompanyImpressActivity when the all-comments label is tapped.
				if (hasMore != 0) {
					tvAllComment.setVisibility(View.VISIBLE);
					imgArrow.setVisibility(View.VISIBLE);
					tvAllComment.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Bundle bundle = new Bundle();
							bundle.putInt("hasMore", hasMore);
							bundle.putString("companyId", companyId);
							startActivity(CompanyImpressActivity.class, bundle);
						}
					});
				}
				// 编号id
				companyImpressArray = data.getJSONArray("impress_list");
				// Example: for an empty impress_list, len is 0 and the loop runs once with i = 0,
				// which only shows the no-one label.
				for (int i = 0, len = companyImpressArray.length(); i <= len; i++) {
					if (len == 0) {
						tvNoPerson.setVisibility(View.VISIBLE);
					} else {
						// Each impression's text, like count and id go into slot i; the id stored
						// as the like view's tag is what onClick later sends to PraiseTask.
						JSONObject companyImpress = companyImpressArray
								.getJSONObject(i);
						String companyViewId = companyImpress.getString("id");
						String message = companyImpress.getString("message");
						String praise = companyImpress.getString("praise");
						impressViewList.get(i).setText(message);
						companyImpressLayout.get(i).setVisibility(View.VISIBLE);
						praiseViewList.get(i).setText(praise);
						praiseViewList.get(i).setTag(companyViewId);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Serves the two inflated pages from list and attaches the photo click handlers that open the
	 * large image viewer.
	 */
	class CompanyLooksAdapter extends PagerAdapter {
		private Intent intent;
		private Bundle bundle;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;// 固定写法
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the page at the given position from the pager; the view stays in list, so
		 * instantiateItem can add it again.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(list.get(arg1));
		}

		// 大图
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			
			// A new intent and bundle are made on every call, and the click handlers read these
			// adapter fields at click time, so a click uses the most recent pair.
			intent = new Intent(CompanyEnterpriseStyle.this,
					CompanyImageActivity.class);
			// Each handler below sets up all six images on both pages, whatever position is asked
			// for, so every instantiateItem call sets their listeners again.
			bundle = new Bundle();
			// 路径为"null"的图片不响应点击
			list.get(0).findViewById(R.id.companyimg_1)
					.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View arg0) {
							// A "null" entry is ignored; otherwise the whole URL list and the
							// index 0 go to CompanyImageActivity, which opens with the zoom_enter
							// animation.
							if (!picUrls.get(0).equals("null")) {
								bundle.putStringArrayList("largeImageUrl",
										picUrls);
								bundle.putInt("imageId", 0);
								intent.putExtras(bundle);
								startActivity(intent);
								overridePendingTransition(R.anim.zoom_enter, 0);
							}
						}
					});
			// Same as the first image, with index 1; the handlers for images 3 to 6 use indexes 2
			// to 5.
			list.get(0).findViewById(R.id.companyimg_2)
					.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View arg0) {
							if (!picUrls.get(1).equals("null")) {
								Log.e("picUrls.get(1)", picUrls.get(1));
								bundle.putStringArrayList("largeImageUrl",
										picUrls);
								bundle.putInt("imageId", 1);
								intent.putExtras(bundle);
								startActivity(intent);
								overridePendingTransition(R.anim.zoom_enter, 0);
							}
						}
					});
			list.get(0).findViewById(R.id.companyimg_3)
					.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View arg0) {
							if (!picUrls.get(2).equals("null")) {
								bundle.putStringArrayList("largeImageUrl",
										picUrls);
								bundle.putInt("imageId", 2);
								intent.putExtras(bundle);
								startActivity(intent);
								overridePendingTransition(R.anim.zoom_enter, 0);
							}
						}
					});



			list.get(1).findViewById(R.id.companyimg_4)
					.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View arg0) {
							if (!picUrls.get(3).equals("null")) {
								bundle.putStringArrayList("largeImageUrl",
										picUrls);
								bundle.putInt("imageId", 3);
								intent.putExtras(bundle);
								startActivity(intent);
								overridePendingTransition(R.anim.zoom_enter, 0);
							}
						}
					});
			list.get(1).findViewById(R.id.companyimg_5)
					.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View arg0) {
							if (!picUrls.get(4).equals("null")) {
								bundle.putStringArrayList("largeImageUrl",
										picUrls);
								bundle.putInt("imageId", 4);
								intent.putExtras(bundle);
								startActivity(intent);
								overridePendingTransition(R.anim.zoom_enter, 0);
							}
						}
					});

			list.get(1).findViewById(R.id.companyimg_6)
					.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View arg0) {
							if (!picUrls.get(5).equals("null")) {
								bundle.putStringArrayList("largeImageUrl",
										picUrls);
								bundle.putInt("imageId", 5);
								intent.putExtras(bundle);
								startActivity(intent);
								overridePendingTransition(R.anim.zoom_enter, 0);
							}
						}
					});

			((ViewPager) arg0).addView(list.get(arg1));
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return list.get(arg1);// 固定写法
		}
		
		/**
		 * With list holding two pages, position 0 is drawn at 0.9 of the pager width and position
		 * 1 at full width.
		 */
		@Override
		public float getPageWidth(int position) {
			// 第一页和第三页宽度为0.9，其余为整页
			return (position == 0 || position == 2) ? (float) 0.9 : 1;

		}
	}
	/**
	 * Sends one like for a single impression and writes the returned total into the like view
	 * whose resource id it was given.
	 */
	private class PraiseTask extends AsyncTask<Void, Void, byte[]> {
		private int tvPraiseId;
		private String praiseViewId;

		/**
		 * Example: after the user's comment returns impression_id 57, clicking that untagged slot
		 * sends "57"; before any comment succeeds, impressionId is 0.
		 */
		public PraiseTask(Object tag, int resId) {
			if (tag == null) {
				// 没有tag时使用自己刚发布评论的id
				praiseViewId = impressionId + "";
			} else {
				praiseViewId = (String) tag;
			}
			this.tvPraiseId = resId;
			Log.e("tvPraiseIdtvPraiseIdtvPraiseId", resId + "");
		}

		@Override
		protected byte[] doInBackground(Void... arg0) {
			byte[] byteArray = null;
			// This signature covers only a fixed aid field and suffix, and it is added to the end
			// of the praise URL rather than sent as a parameter.
			String md5str = "aid=100" + "|" + "SIGN_KEY_PLACEHOLDER";
			String md5Signed = md5(md5str);
			StringBuffer url_buf = new StringBuffer();
			url_buf.append(Constant.URL.URL_COMPANYPRAISE);
			url_buf.append(md5Signed);
			Map<String, String> params = new HashMap<String, String>();
			params.put("company_id", companyId);
			params.put("uid", uid);
			params.put("impression_id", praiseViewId);
			try {
				// Sent as a POST with company_id, uid and impression_id; an exception leaves
				// byteArray null.
				byteArray = Tools.sendHttpPost(url_buf.toString(), params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return byteArray;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			String str = null;
			try {
				// A null result throws here, the catch block swallows it, and the like count stays
				// as it was.
				str = new String(result, "UTF-8");
				JSONObject json = new JSONObject(str);
				boolean success = json.getBoolean("success");

				// On success the view is looked up by id, so it updates the like count shown in
				// the slot that was clicked.
				if (success) {
					// 总共的赞数
					int praiseTotal = json.getInt("praise_total");
					TextView tvPraise = (TextView) findViewById(tvPraiseId);
					tvPraise.setText(praiseTotal + "");
					Toast(CompanyEnterpriseStyle.this, "点赞成功");
				} else {
					Toast(CompanyEnterpriseStyle.this, "已点过赞了");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the user's comment and, when the server accepts it, replaces the input box with the
	 * posted text.
	 */
	private class MyCommentTask extends AsyncTask<String, Integer, byte[]> {
		@Override
		protected byte[] doInBackground(String... params) {
			// The signature string joins company_id, message and uid with "|" in that order, then
			// adds the fixed suffix, and it must match the parameters sent.
			byte[] result = null;
			// 签名
			String upperCase = md5("company_id=" + companyId + "|" + "message="
					+ EtMyViews.getText().toString() + "|" + "uid=" + uid + "|"
					+ "SIGN_KEY_PLACEHOLDER");
			Map<String, String> param = new HashMap<String, String>();
			param.put("company_id", companyId);
			param.put("uid", uid);
			param.put("message", EtMyViews.getText().toString());
			param.put("sign", upperCase);
			Log.e("company_id", "company_id" + companyId + "uid" + uid
					+ "message" + EtMyViews.getText().toString());
			try {
				// Sent as a GET with company_id, uid, message and sign; an exception leaves result
				// null.
				result = Tools.sendHttpGet(Constant.URL.URL_COMPANYCOMMENT,
						param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			String str = null;
			try {
				str = new String(result, "UTF-8");
				JSONObject json = new JSONObject(str);
				boolean success = json.getBoolean("success");
				Log.e("str", str);
				if (success) {
					tvNoPerson.setVisibility(View.GONE);
					tvMyView.setVisibility(View.VISIBLE);
					EtMyViews.setVisibility(View.GONE);
					btSend.setVisibility(View.GONE);
					// Saved so that PraiseTask can like this new impression from the slot it
					// fills, which has no tag.
					impressionId = json.getInt("impression_id");
					String EtMyView = EtMyViews.getText().toString();
					tvMyView.setText(EtMyView);
					// Example: with 3 impressions loaded, slot index 3 (the fourth) shows the new
					// text; with 5 loaded, no slot changes.
					int ImpressLength = companyImpressArray.length();
					Log.e("ImpressLengthImpressLength", ImpressLength + "");
					if (ImpressLength < 5) {
						companyImpressLayout.get(ImpressLength).setVisibility(
								View.VISIBLE);
						impressViewList.get(ImpressLength).setText(EtMyView);
					}

					// Shows the release-succeeded title and message through sysDialog after the
					// screen is updated.
					sysDialog(R.string.release_succeed,
							R.string.release_succeed_message, null, true);
				} else if (!success) {
					// Any response where success is false gets this toast, and the input box stays
					// visible.
					Toast(CompanyEnterpriseStyle.this, "不能重复评论哦");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
