/*
 * Holds constants for a SQLite user-profile store: DB gives the file name and schema version, and
 * Table gives the table name, its column names and the SQL to create and drop it.
 */
package com.galteza.kl.db;

/**
 * @ Description：数据库字段定义.
 * 
 */
public class DBInfo {
	public static class DB {
		public static final String DB_NAME = "UserInfo_db.db";
		// 数据库版本
		public static final int DB_VERSION = 1;
	}

	/**
	 * Column constants must match CREATE_USER_TABLE. All columns there are text, including the ID
	 * and age fields, and only id is an autoincrement integer key. The create statement uses "if
	 * not exists", so it can run again safely, but DROP_TABLE fails when the table is absent.
	 */
	public static class Table {
		public static final String _ID = "id";
		/** 用户信息表 */
		public static final String USER_TABLE = "userinfo";
		/** 用户唯一标识码 */
		public static final String UNIQUEID = "uniqueid";
		/** 姓名 */
		public static final String NAME = "name";
		/** 手机号 */
		public static final String MOBILE = "mobile";
		/** 性别 */
		public static final String SEX = "sex";
		/** 性别ID */
		public static final String SEX_ID = "sex_id";
		/** 年龄 */
		public static final String AGE = "age";
		/** 现居地 */
		public static final String CITY = "city";
		/** 现居地ID */
		public static final String CITY_ID = "city_id";
		/** 期望薪资 */
		public static final String SALARY = "salary";
		/** 期望薪资ID */
		public static final String SALARY_ID = "salary_id";
		/** 教育程度 */
		public static final String EDU = "edu";
		/** 婚姻状况 */
		public static final String MAR = "mar";

		/** 创建表达式 */
		public static final String CREATE_USER_TABLE = "create table if not exists "
				+ USER_TABLE
				+ "(id integer primary key autoincrement, "
				+ "uniqueid text, name text, mobile text, sex text, sex_id text, "
				+ "age text, city text, city_id text, salary text, salary_id text, "
				+ "edu text, mar text);";
		/** 删除表达式 */
		public static final String DROP_TABLE = "drop table " + USER_TABLE;

	}


}
