/*
 * Installs a bundled SQLite file on first use and keeps a handle to it. openDateBase builds the
 * path from DB_PATH and DB_CHAT. The private overload copies raw resource chat_new there when no
 * file exists, then opens the copy. closeDatabase closes the held handle only if it is set and
 * open.
 */
package com.galteza.kl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.example.job_search_scd.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBChatManager {

	private final int BUFFER_SIZE = 400000;
	public static final String DB_CHAT = "chat_history_new.db";
	private static final String PACKAGE_NAME = "com.example.job_search_scd";
	/**
	 * Environment.getDataDirectory() normally returns /data, so this resolves to /data/data/
	 * followed by the package name.
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	private SQLiteDatabase database;
	private Context mContext;

	public DBChatManager(Context context) {
		this.mContext = context;
	}

	public void openDateBase() {
		this.database = this
				.openDateBase(DB_PATH + "/" + DBChatManager.DB_CHAT);
	}

	private SQLiteDatabase openDateBase(String dbfile) {

		File file = new File(dbfile);
		if (!(file.exists())) {
			InputStream is = this.mContext.getResources().openRawResource(
					R.raw.chat_new);
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(dbfile);

				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at end of stream, which ends the loop. Each pass writes only the
				// count bytes actually read.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();

				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
						dbfile, null);

				return db;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached when the file already exists or the copy threw. The field's current value comes
		// back, so the public method leaves it unchanged.
		return database;

	}

	public void closeDatabase() {
		if (this.database != null && this.database.isOpen()) {
			this.database.close();
		}
	}

}
