/*
 * Sets up the app's process-wide services at startup and holds chat state that every screen
 * shares. onCreate records the instance, then starts the Baidu map manager, JPush, the Gotye SDK
 * and its service, and the image loader. The static lists and maps cache groups, invites,
 * notifications and messages for each conversation, and most of them are created on first access.
 * The dialog helpers build alerts that close their activity when dismissed.
 */
package com.galteza.kl.jpush;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.example.job_search_scd.R;
import com.gotye.api.Gotye;
import com.gotye.api.bean.GotyeGroup;
import com.gotye.api.bean.GotyeMessage;
import com.gotye.api.bean.GotyeTargetable;
import com.gotye.api.bean.GotyeUser;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.galteza.kl.activity.chat.GotyeNotify;
import com.galteza.kl.activity.chat.GotyeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class KL_Application extends Application {
	public static final String APP_KEY = "YOUR_GOTYE_APP_KEY";
	
	/**
	 * Starts true. Only MyGeneralListener sets it false, when the map SDK reports permission code
	 * 300.
	 */
	public boolean m_bKeyRight = true;
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";
	/**
	 * Created lazily in initEngineManager and reused if it is already set.
	 */
	public BMapManager mBMapManager = null;
	private static KL_Application mInstance = null;
	/**
	 * Group cache shared by all callers. It is filled through the addGotyeGroup overloads and
	 * emptied by clearGroup without ever being set to null.
	 */
	private static List<GotyeGroup> mListSS = new ArrayList<GotyeGroup>();
	public static List<GotyeNotify> mListInvite ;
	public static List<GotyeUser> mListPerson=new ArrayList<GotyeUser>();
	public static List<GotyeGroup> getAllGroups() {
		return mListSS;
	}

	public static void clearGroup() {
		if (mListSS != null) {
			mListSS.clear();
		}
	}

	/**
	 * Appends every element with no duplicate check, unlike the single-group overload. If the
	 * cache were null, the caller's own list object would become the cache.
	 */
	public static void addGotyeGroup(List<GotyeGroup> data) {
		if (data != null) {
			if (mListSS == null) {
				mListSS = data;
			} else {
				mListSS.addAll(data);
			}
		}
	}

	/**
	 * Ignores null, and skips a group that is already present by equals, so repeated calls add it
	 * once.
	 */
	public static void addGotyeGroup(GotyeGroup group) {
		if (group != null) {
			if (mListSS == null) {
				mListSS = new ArrayList<GotyeGroup>();
			}
			if (!mListSS.contains(group)) {
				mListSS.add(group);
			}
		}
	}

	public static void deleteGrou(GotyeGroup gp) {
		if (mListSS != null && mListSS.contains(gp)) {
			mListSS.remove(gp);
			return;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before initEngineManager, because its failure toast and MyGeneralListener
		// reach the context through getInstance().
		mInstance = this;
		initEngineManager(this);
		JPushInterface.setDebugMode(false); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
		// 启动Gotye SDK服务
		Properties pro = new Properties();
		// The Gotye SDK reads its app key from this property, so init must receive it before
		// GotyeService.appStart runs.
		pro.put("gotye.app.appkey", APP_KEY);
		Gotye.getInstance().init(this, pro);
		GotyeService.appStart(this);
		initImageLoader(getApplicationContext());
	}

	/**
	 * 创建用户离线对话框
	 * 
	 * 
	 */
	public static Dialog createOfflineDialog(final Activity activity) {
		AlertDialog.Builder build = new AlertDialog.Builder(activity);
		build.setMessage(R.string.dialog_title_offline);
		build.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		Dialog dialog = build.create();
		// Finishing is tied to dismissal, not to the button, so closing the dialog in any way ends
		// the activity and then calls finishAll.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface arg0) {

				activity.finish();

				finishAll();
			}
		});
		return dialog;
	}

	/**
	 * 创建失败对话框
	 * 
	 */
	public static Dialog createErrorDialog(final Activity activity, int errMsgID) {
		AlertDialog.Builder build = new AlertDialog.Builder(activity);
		build.setMessage(errMsgID);
		build.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
						dialog.dismiss();
					}
				});

		Dialog dialog = build.create();
		// The button finishes the activity and this listener finishes it again on dismissal, so
		// back-key dismissal also closes the activity.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface arg0) {
				activity.finish();
			}
		});

		return dialog;
	}

	private static void finishAll() {
	}

	private static Map<String, ArrayList<GotyeNotify>> listNotify;

	/**
	 * Created on the first call and the same map is returned afterwards.
	 */
	public static Map<String, ArrayList<GotyeNotify>> getNoInstance() {
		if (listNotify == null) {
			listNotify = new HashMap<String, ArrayList<GotyeNotify>>();
		}

		return listNotify;
	}

	/**
	 * 邀请入群的列表
	 */
	private static List<GotyeNotify> listInvite;

	/**
	 * Lazily creates the invite list. It is a separate field from the public mListInvite.
	 */
	public static List<GotyeNotify> getInviteInstance() {
		if (listInvite == null) {
			listInvite = new ArrayList<GotyeNotify>();
		}

		return listInvite;
	}

	/**
	 * 聊天信息的列表
	 * */
	private static Map<String, ArrayList<GotyeMessage>> mapGroupList;

	public static Map<String, ArrayList<GotyeMessage>> getMapListInstance() {
		if (mapGroupList == null) {
			mapGroupList = new HashMap<String, ArrayList<GotyeMessage>>();
		}

		return mapGroupList;
	}

	/**
	 * Returns the live cached list for a user or group, so messages added to it persist. Example:
	 * a user named "u1" maps to key "USER=u1", and a group maps to "GROUP=" plus its id. A missing
	 * key gets an empty list stored under it.
	 */
	public static List<GotyeMessage> getMessageListByTarget(
			GotyeTargetable target) {
		ArrayList<GotyeMessage> list = null;
		if (target instanceof GotyeUser) {
			list = getMapListInstance().get(
					PREFIX_USER + ((GotyeUser) target).getUsername());
			if (list == null) {
				list = new ArrayList<GotyeMessage>();
				getMapListInstance().put(
						PREFIX_USER + ((GotyeUser) target).getUsername(), list);
			}
		} else if (target instanceof GotyeGroup) {
			list = getMapListInstance().get(
					PREFIX_GROUP + ((GotyeGroup) target).getGroupId());
			if (list == null) {
				list = new ArrayList<GotyeMessage>();
				getMapListInstance().put(
						PREFIX_GROUP + ((GotyeGroup) target).getGroupId(),
						list);
			}
		} else {
			// Any other target gets a fresh list that is never stored, so additions to it are
			// lost.
			list = new ArrayList<GotyeMessage>();
		}
		return list;
	}

	/**
	 * The prefixes keep user and group keys apart when a username equals a group id. They are
	 * mutable, so changing them would orphan keys already stored.
	 */
	public static String PREFIX_GROUP = "GROUP=";
	public static String PREFIX_USER = "USER=";

	/**
	 * 初始化imageloader
	 * */
	public static void initImageLoader(Context context) {
		// Thread priority is NORM_PRIORITY minus 2, which is 5 - 2 = 3. LIFO loads the newest
		// requests first. Disc cache file names are MD5 hashes of the URI, and memory keeps only
		// one size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove
																					// for
																					// release
																					// app
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		// A false result from init shows a long toast. Later errors arrive through
		// MyGeneralListener.
		if (!mBMapManager.init(strKey, new MyGeneralListener())) {
			Toast.makeText(getInstance().getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}

	}

	public static KL_Application getInstance() {
		return mInstance;
	}

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Only codes 2 and 3 produce a toast. Other network codes are ignored.
			if (iError == 2) {
				Toast.makeText(getInstance().getApplicationContext(),
						"您的网络出错啦！", Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(getInstance().getApplicationContext(),
						"输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(getInstance().getApplicationContext(),
						"请在输入正确的授权Key！", Toast.LENGTH_LONG).show();
				// Only code 300 triggers this, and the flag is never reset to true here.
				getInstance().m_bKeyRight = false;
			}
		}
	}
}
