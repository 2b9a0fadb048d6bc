/*
 * Reports whether external storage is currently mounted for reading and writing.
 */
package com.galteza.kl.tools;

import android.os.Environment;

//检查SD卡是否可用
public class Tools_pic {
	public static boolean hasSdcard(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
