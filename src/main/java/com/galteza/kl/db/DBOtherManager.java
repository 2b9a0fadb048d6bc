/*
 * Copies the bundled other_detail raw resource into the app's data folder and opens the copy with
 * SQLiteDatabase. Each public open method runs one of the private copy-and-open overloads and
 * stores what it returns in database. closeDatabase later closes that same field. An open call has
 * to come before any use of the field. On an I/O error the trace is printed and the field's
 * current value is returned instead.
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

public class DBOtherManager {

	private final int BUFFER_SIZE = 400000;
	public static final String DB_OTHERNAME = "other_detail.db";
	private static final String PACKAGE_NAME = "com.example.job_search_scd";
	/**
	 * On a device whose data directory is "/data", this gives
	 * "/data/data/com.example.job_search_scd".
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	/**
	 * Null until an open call returns a database; closeDatabase reads it.
	 */
	private SQLiteDatabase database;
	private Context mContext;

	/**
	 * Keeps the context only for getResources, which reads the raw resource at open time.
	 */
	public DBOtherManager(Context context) {
		this.mContext = context;
	}

	public void openDateBase() {
		this.database = this.openDateBase(DB_PATH + "/"
				+ DBOtherManager.DB_OTHERNAME);
	}

	/**
	 * Always rewrites other_detail.db from the bundled resource, which replaces any existing copy and
	 * anything written to it. openDateBase copies only when the file is missing.
	 */
	public void openDateBase_new() {
		this.database = this.openDateBase(DB_PATH + "/"
				+ DBOtherManager.DB_OTHERNAME, 1);
	}

	/**
	 * Copies only when the file does not exist yet, so an existing other_detail.db is kept as it is.
	 */
	private SQLiteDatabase openDateBase(String dbfile) {

		File file = new File(dbfile);
		if (!(file.exists())) {
			InputStream is = this.mContext.getResources().openRawResource(
					R.raw.other_detail);
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(dbfile);

				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at the end of the resource, which ends the loop. Each pass
				// writes only the count bytes just read, not the whole buffer.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();

				// Opened only after both streams are closed, so SQLite sees the complete file.
				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
						dbfile, null);

				return db;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached when the file already exists or the copy threw; the field is handed back as it
		// stands.
		return database;

	}

	/**
	 * The int argument only selects this overload; its value is never read.
	 */
	private SQLiteDatabase openDateBase(String dbfile, int news) {
		// 新建
		File file = new File(dbfile);
		InputStream is = this.mContext.getResources().openRawResource(
				R.raw.other_detail);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(dbfile);

			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			// Copies up to BUFFER_SIZE (400000) bytes per read and stops once read returns 0 or
			// -1. The output stream truncates the file first.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();

			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile,
					null);

			return db;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return database;

	}

	/**
	 * Does nothing when no open has set the field or the database is already closed.
	 */
	public void closeDatabase() {
		if (this.database != null && this.database.isOpen()) {
			this.database.close();
		}
	}

}
