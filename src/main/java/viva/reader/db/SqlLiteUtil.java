/*
 * Opens one shared SQLite database file, creating the file and its tables on first use, and moves
 * older per-user data into the app's content provider. instance() hands out the shared object and
 * rebuilds it whenever the database file has disappeared. Building the object runs
 * prepareDatabaseFile, which creates the file and every table and stamps DB_VERSION. getDB opens a
 * fresh handle on each call and keeps it in the database field, which closeDB can later release.
 * upgradeData drives the migration: it copies user rows first, then copies each user's magazine
 * table through the content resolver and empties that table.
 */
package viva.reader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import viva.reader.app.VivaApplication;
import viva.reader.download.Download;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.store.VivaDBContract;
import viva.reader.util.FileUtil;
import viva.reader.util.Log;
import viva.reader.util.VivaLog;

/**
 * 数据库实例化类 当数据库文件不存在时，创建数据库并进行初始化
 */
public class SqlLiteUtil {
	private static final String logTag = SqlLiteUtil.class.getName();

	/**
	 * Written to SQLite's user_version only when a new file is built; prepareDatabaseFile leaves
	 * files that already exist unchanged.
	 */
	public static final int DB_VERSION = 6;//db version code

	public static final String VIVA_DB4X_PATH = "/data/data/viva.reader/databases/VMAGDATABASE";

	/**
	 * This table and the cache table below are created with identical column lists in
	 * prepareDatabaseFile.
	 */
	public static final String SUB_TABLE_NAME = "viva_user_sub";//用户订阅列表
	public static final String SUB_CACHE_TABLE_NAME = "viva_cache_sub";//用户订阅列表缓存

	private static String dbPath = null;
	public static String MAG_TABLE_NAME = "viva_mag";//Magazine Table value
	public static final String MESSAGE_CENTER_TABLE_NAME = "viva_message_center";
	public static final String USER_TABLE_NAME = "viva_user";
	public static final String TOPICBLOCK_NAME = "viva_topicblock";
	public static final String HOT_ARTICLE_NAME = "viva_hotarticle";
	public static final String CONTRIBUTE_NAME = "viva_contribute";
	public static final String UNCOLLECT_NAME = "viva_uncollect";
	public static final String COLLECT_TABLE_NAME = "viva_collect";
	/**
	 * Holds the last handle opened by getDB; instance() closes it before it replaces the shared
	 * object.
	 */
	private SQLiteDatabase database = null;//SQLLite客户端
	/**
	 * Replaced rather than reused whenever the database file is missing; see instance().
	 */
	private static SqlLiteUtil sharedInstance = null;

	/**
	 * Private, so instances come only from instance(); building one creates the file and its
	 * tables when they are needed.
	 */
	private SqlLiteUtil(File file) {
		prepareDatabaseFile(file);

	}

	/**
	 * 单例
	 */
	public synchronized static SqlLiteUtil instance() {
		// The file is checked on every call, so deleting it (for example through delDB) makes the
		// next call close the old handle and build a new object, which recreates the file with an
		// empty schema.
		File dbFile = FileUtil.instance().getDBFile();
		if (sharedInstance == null || !dbFile.exists()) {
			if (sharedInstance != null) {
				//close database
				sharedInstance.closeDB(sharedInstance.database);
			}
			sharedInstance = new SqlLiteUtil(dbFile);
		}
		return sharedInstance;
	}

	public synchronized void createTableMag(Context context, int uid) {
	}

	/**
	 * 创建客户端数据库，当数据库文件本省不存在或者长度为0时进行创建
	 */
	private synchronized boolean prepareDatabaseFile(File file) {
		// With no target file there is nothing to create, so the result is false.
		if (file == null) {
			return false;
		}

		boolean fn_retVal = true;
		// A non-empty existing file counts as already set up, so no table is created or altered
		// and the version is left as it is.
		if (file.exists() && file.length() > 0) {
			return fn_retVal;
		}

		boolean f;
		SQLiteDatabase db_w = null;
		//according to file to create database
		try {
			// createNewFile returns false when the file already exists; in that case no schema is
			// written and the result is false.
			f = file.createNewFile();
			if (f) {
				// Every statement uses "if not exists", so adding a table here cannot fail because
				// another table already exists.
				db_w = SQLiteDatabase.openOrCreateDatabase(file, null);

				db_w.execSQL("create table if not exists " + UNCOLLECT_NAME
				+ "(article_id VARCHAR(20),article_idd VARCHAR(20),delect_id VARCHAR(20))");

				// user_id is the primary key, so SQLite rejects a second row with the same id;
				// upgradeUserTable2 later reads these columns by name.
				db_w.execSQL("create table if not exists " + USER_TABLE_NAME
				+ "(user_id int primary key,user_name VARCHAR(20),user_image VARCHAR(150),"
				+ "user_type int,user_assesstoken VARCHAR(60),user_expires_in int,user_sid VARCHAR(60),"
				+ "user_haCount int,user_smCount int,popularize text,lvl int,currency int,todayHotCount int,"
				+ "totalHotCount int,readConDays int,readTotalDays int, todayReadCount int,totalReadCount int,"
				+ "isSync int,share_id text,user_sub_count int,user_collect_count int,defHotCount int)");

				db_w.execSQL("create table if not exists " + SUB_CACHE_TABLE_NAME + "(id int,type int,uid int,isSubscribed text,isUpdated text,isMark text," +
				"name text,subCount int,createdAt text,logo text,desc text,user_id text)");

				db_w.execSQL("create table if not exists " + MESSAGE_CENTER_TABLE_NAME + "(message_action INT," +
				"message LONG,user_id VARCHAR(60),message_title VARCHAR(20),message_subtitle VARCHAR(20),message_img VARCHAR(100)," +
				"message_url VARCHAR(100),message_desc VARCHAR(100),message_time LONG,message_status INT,type INT)");

				db_w.execSQL("create table if not exists " + CONTRIBUTE_NAME + "(contribute_today_count INT,contribute_read_count INT,"
				+ "contribute_read_cuntr INT,contribute_collect_count INT,contribute_collect_cuntr INT,contribute_share_count INT" 
				+ ",contribute_share_cuntr INT,contribute_comment_count INT,contribute_comment_cuntr INT," +
				"contribute_heat_count INT,contribute_heat_cuntr INT,contribute_tote_count INT,user_id VARCHAR(60))");

				db_w.execSQL("create table if not exists " + SUB_TABLE_NAME + "(id int,type int,uid int,isSubscribed text,isUpdated text,isMark text," +
				"name text,subCount int,createdAt text,logo text,desc text,user_id text)");

				db_w.execSQL("create table if not exists " + HOT_ARTICLE_NAME +"(id INT,user_id VARCHAR(60),block_id INT,"
				+ "stypeid INT,action INT,hot INT,piccount INT,status INT,stat INT,stypename VARCHAR(20)," +
				"title VARCHAR(60),subtitle VARCHAR(60),img VARCHAR(100),mimg VARCHAR(100),bigimg VARCHAR(100)," +
				"url VARCHAR(100),ext VARCHAR(100),desc VARCHAR(100),source VARCHAR(20),time LONG,template INT" +
				",imgwidth INT,imgheight INT)");
				

				db_w.execSQL("create table if not exists " + TOPICBLOCK_NAME + "(id INT,user_id VARCHAR(60),template INT,time LONG,count INT,name VARCHAR(20),more VARCHAR(20))");
				// article_id is the primary key here, which allows one collect row per article id.
				db_w.execSQL("create table if not exists " + COLLECT_TABLE_NAME + "(article_id VARCHAR(20) primary key,stype_id VARCHAR(20),user_id VARCHAR(60),action INT)");

				// Reached only after every table above was created; an SQLiteException before this
				// line skips the version stamp.
				db_w.setVersion(DB_VERSION);
			} else {
				Log.d("SQlLiteUtil", "create file failed");
				fn_retVal = false;
			}
		} catch (IOException e) {
			Log.w(logTag, e.getMessage());
			fn_retVal = false;
		} catch (SQLiteException se) {
			Log.w(logTag, se.getMessage());
		} finally {
			// Runs on success and on failure, so this handle, used only to create the schema, is
			// always closed; later access goes through getDB.
			closeDB(db_w);
		}

		return fn_retVal;
	}

	public synchronized SQLiteDatabase getDB() {
		// Each call opens a new handle and stores it in the field, and callers such as upgradeData
		// close the handle they get. When the file is missing, the value stored by an earlier call
		// is returned, which is null until the first successful open.
		File dbFile = FileUtil.instance().getDBFile();
		if (dbFile.exists()) {
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		}
		return database;
	}

	public synchronized void delDB() {
		// Only the file is removed; the shared object stays until the next instance() call notices
		// that the file is gone.
		File dbFile = FileUtil.instance().getDBFile();
		if (dbFile.exists()) {
			dbFile.delete();
		}
	}

	//open database ,get Database
	public synchronized SQLiteDatabase getDBFrom4X(String path) {
		SQLiteDatabase vivaDB = null;
		try {
			// Any exception while opening the given path gives null instead of propagating.
			vivaDB = SQLiteDatabase.openOrCreateDatabase(path, null);
		} catch (Exception e) {
			vivaDB = null;

		}
		return vivaDB;
	}

	/**
	 * 关闭客户端
	 */
	public synchronized void closeDB(SQLiteDatabase client) {
		// Accepts null or already closed handles and drops any SQLiteException from close, so it
		// can be called from finally blocks.
		try {
			if (client != null && client.isOpen()) {
				client.close();
			}
		} catch (SQLiteException e) {
		}
	}

	public boolean tableIsExist(String tableName, SQLiteDatabase db) {
		boolean result = false;
		// A null name returns false before any query runs; other names are trimmed before
		// matching.
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			// Counts the sqlite_master entries of type table with this name: 1 when the table
			// exists, 0 when it does not. A query error also leaves the result false.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[]{tableName.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();		
		} finally{
			if (cursor != null) {
				 cursor.close();
			}
		}		
		return result;
	}

	public void upgradeData() {

		VivaLog.d(logTag, "upgradeData()");
		//get database
		SQLiteDatabase db = null;
		try {
			// getDB returns null when the database file does not exist, and that ends the
			// migration here.
			db = getDB();
		} catch (Exception e) {
			e.printStackTrace();
			db = null;
		}
		if (db == null) {	//database doesn't exist
			VivaLog.d(logTag, "file doesn't exist. ");
			return;
		}
		//upgrade user data
		try {
			// Users are copied first because upgradeMagazineTables reads user ids from the same
			// user table to find each viva_mag_<id> table. An exception from either step is
			// printed, and the handle is closed in finally in every case.
			upgradeUserTable2(db);
			//upgrade magazine table
			upgradeMagazineTables(db);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	
	private void upgradeUserTable2(SQLiteDatabase db){
		VivaLog.d(logTag, "upgradeUserTable()");
		Cursor c = null;
		try {
			// Each user row is rebuilt as a UserInfoModel and inserted again through the content
			// provider at USER_URI. Because the try wraps the whole loop, an exception on one row
			// ends the loop for all remaining rows.
			c = db.rawQuery("select * from " + USER_TABLE_NAME, null);
			VivaLog.d(logTag, "user table. c: " + c);
			while (c != null && c.moveToNext()) {
				UserInfoModel  uim = new UserInfoModel();
				uim.setId(c.getInt(c.getColumnIndex("user_id")));
				uim.setUser_name(c.getString(c.getColumnIndex("user_name")));
				uim.setUser_image(c.getString(c.getColumnIndex("user_image")));
				uim.setUser_type(c.getInt(c.getColumnIndex("user_type")));
				uim.setUser_assesstoken(c.getString(c.getColumnIndex("user_assesstoken")));
				uim.setUser_expires_in(c.getInt(c.getColumnIndex("user_expires_in")));
				uim.setPopularize(c.getString(c.getColumnIndex("popularize")));
				uim.setHaCount(c.getInt(c.getColumnIndex("user_haCount")));
				uim.setIsSync(c.getInt(c.getColumnIndex("isSync")));
				uim.setSid(c.getString(c.getColumnIndex("user_sid")));
				uim.setSmCount(c.getInt(c.getColumnIndex("user_smCount")));			
	            uim.setTodayHotCount(c.getInt(c.getColumnIndex("todayHotCount")));
	            uim.setTotalHotCount(c.getInt(c.getColumnIndex("totalHotCount")));
	            uim.setReadConDays(c.getInt(c.getColumnIndex("readConDays")));
	            uim.setReadTotalDays(c.getInt(c.getColumnIndex("readTotalDays")));
	            uim.setTodayReadCount(c.getInt(c.getColumnIndex("todayReadCount")));
	            uim.setTotalReadCount(c.getInt(c.getColumnIndex("totalReadCount")));
	            uim.setShare_id(c.getString(c.getColumnIndex("share_id")));
	            uim.setUser_sub_count(c.getInt(c.getColumnIndex("user_sub_count")));
	            uim.setUser_collect_count(c.getInt(c.getColumnIndex("user_collect_count")));
	            uim.setDefHotCount(c.getInt(c.getColumnIndex("defHotCount")));
	            
	    		ContentValues values = new ContentValues();
	    		values.put("user_id", Integer.valueOf(uim.getId()));
	    		values.put("share_id", uim.getShare_id());
	    		values.put("user_name", uim.getUser_name());
	    		values.put("user_image", uim.getUser_image());
	    		values.put("user_type", Integer.valueOf(uim.getUser_type()));
	    		values.put("user_assesstoken", uim.getUser_assesstoken());
	    		values.put("user_expires_in", Long.valueOf(uim.getUser_expires_in()));
	    		values.put("user_sid", uim.getSid());
	    		values.put("user_haCount", Integer.valueOf(uim.getHaCount()));
	    		values.put("user_smCount", Integer.valueOf(uim.getSmCount()));
	    		values.put("popularize", uim.getPopularize());
	    		values.put("lvl", uim.getLvl());
	    		// currency is read straight from the cursor instead of passing through the model.
	    		values.put("currency", Integer.valueOf(c.getInt(c.getColumnIndex("currency"))));
	    		values.put("todayHotCount", Integer.valueOf(uim.getTodayHotCount()));
	    		values.put("totalHotCount", Integer.valueOf(uim.getTotalHotCount()));
	    		values.put("readConDays", Integer.valueOf(uim.getReadConDays()));
	    		values.put("readTotalDays", Integer.valueOf(uim.getReadTotalDays()));
	    		values.put("todayReadCount", Integer.valueOf(uim.getTodayReadCount()));
	    		values.put("totalReadCount", Integer.valueOf(uim.getTotalReadCount()));
	    		values.put("isSync", Integer.valueOf(uim.getIsSync()));
	    		values.put("user_sub_count", Integer.valueOf(uim.getUser_sub_count()));
	    		// user_collect_count is always written as 0, whatever the source row holds.
	    		values.put("user_collect_count", Integer.valueOf(0));
	    		values.put("defHotCount", Integer.valueOf(uim.getDefHotCount()));
	    		
	    		// The returned Uri is only logged, so a failed insert does not stop the loop.
	    		Uri uri = VivaApplication.getAppContext().getContentResolver().insert(VivaDBContract.USER_URI, values);
	    		VivaLog.d(logTag, "uri: " + uri);
			}

		} catch (Exception e) {
			VivaLog.d(logTag, "exception e:"+e.toString());
			e.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
			}
		}	
		

	}
	
	private void upgradeMagazineTables(SQLiteDatabase db){
		VivaLog.d(logTag, "upgradeMagazineTable()");
		Cursor c = null;
		try {
			// Only user_id is needed, since each id names one magazine table.
			c = db.rawQuery("select user_id from " + USER_TABLE_NAME, null);
			while (c != null && c.moveToNext()) {
				int userid = c.getInt(c.getColumnIndex("user_id"));
				// For example, user id 42 gives table viva_mag_42 and the user id string "42".
				String tablename = "viva_mag_" + userid;
				copyMagazineTable(db, tablename, "" + userid);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	
	private void copyMagazineTable(SQLiteDatabase db, String tablename, String userid){
		Cursor c = null;
		// The table name is joined into the SQL text because SQLite parameters cannot stand for
		// table names. The caller builds the name from an integer user id.
		String sqlrawstring = "SELECT * FROM " + tablename;
		VivaLog.d(logTag, "tabel name: " + tablename + " userId: " + userid);
		try {
			c = db.rawQuery(sqlrawstring, null);
			// Each row is rebuilt as a MagazineItem wrapped in a Download, then turned back into
			// ContentValues with the same column names plus user_id.
			while (c != null && c.moveToNext()) {
				MagazineItem magItem = new MagazineItem();
				magItem.setId(c.getString(c.getColumnIndex("id")));
				magItem.setCatpion(c.getString(c.getColumnIndex("caption")));				
				magItem.setBrandid(c.getInt(c.getColumnIndex("brand_id")));
				magItem.setBrandname(c.getString(c.getColumnIndex("brand_name")));
				magItem.setBrandperiod(c.getString(c.getColumnIndex("brand_period")));
				magItem.setNodeid(c.getInt(c.getColumnIndex("node_id")));
				magItem.setNodename(c.getString(c.getColumnIndex("node_name")));
				// img_url fills both the big image and the image field, but only img is written
				// back below.
				magItem.setBimg(c.getString(c.getColumnIndex("img_url")));
				magItem.setImg(c.getString(c.getColumnIndex("img_url")));
				magItem.setUrl(c.getString(c.getColumnIndex("file_url")));
				magItem.setPv(c.getInt(c.getColumnIndex("pv")));
				magItem.setTime(c.getInt(c.getColumnIndex("mag_time")));
				magItem.setDesc(c.getString(c.getColumnIndex("desc")));
				magItem.setRealsize(c.getInt(c.getColumnIndex("real_size")));
				magItem.setSize(c.getString(c.getColumnIndex("size")));
				magItem.setDowntype(c.getString(c.getColumnIndex("down_type")));
				magItem.setVmagtype(c.getInt(c.getColumnIndex("vmag_type")));
				magItem.setType(c.getInt(c.getColumnIndex("type")));
				
				Download download = new Download(magItem);
				download.setFilesize(c.getLong(c.getColumnIndex("file_size")));
				download.setDownloadSize(c.getLong(c.getColumnIndex("download_size")));
				download.setDownloadTime(c.getLong(c.getColumnIndex("download_time")));
				download.setLastReadTime(c.getLong(c.getColumnIndex("lastread_time")));
				download.setFinishTime(c.getLong(c.getColumnIndex("finish_time")));
				// download_status is narrowed to a byte, so a stored value outside -128..127 wraps
				// around.
				download.setStatus((byte)c.getInt(c.getColumnIndex("download_status")));
				download.setGroupName(c.getString(c.getColumnIndex("group_name")));
				
				download.setDestCoverUri(c.getString(c.getColumnIndex("img_uri")));
				download.setDestMagUri(c.getString(c.getColumnIndex("file_uri")));
				
				download.setPageLastRead(c.getInt(c.getColumnIndex("page_last_num")));
				download.setPageCount(c.getInt(c.getColumnIndex("page_count")));				
				
				
				ContentValues values = new ContentValues();				
				
				
				values.put("id", download.getMagItem().getId());
				values.put("caption", download.getMagItem().getCatpion());
				values.put("brand_id", Integer.valueOf(download.getMagItem().getBrandid()));
				values.put("brand_name", download.getMagItem().getBrandname());
				values.put("brand_period", download.getMagItem().getBrandperiod());
				values.put("node_id", Integer.valueOf(download.getMagItem().getNodeid()));
				values.put("node_name", download.getMagItem().getNodename());
				values.put("img_url", download.getMagItem().getImg());
				values.put("file_url", download.getMagItem().getUrl());
				values.put("pv", Integer.valueOf(download.getMagItem().getPv()));
				values.put("mag_time", Long.valueOf(download.getMagItem().getTime()));
				values.put("desc", download.getMagItem().getDesc());
				values.put("real_size", Integer.valueOf(download.getMagItem().getRealsize()));
				values.put("size", download.getMagItem().getSize());
				values.put("down_type", download.getMagItem().getDowntype());
				values.put("vmag_type", Integer.valueOf(download.getMagItem().getVmagtype()));
				values.put("type", Integer.valueOf(download.getMagItem().getType()));

				

				values.put("file_size", Long.valueOf(download.getFilesize()));
				values.put("download_status", Byte.valueOf(download.getStatus()));
				values.put("group_name", download.getGroupName());
				values.put("img_uri", download.getDestCoverUri());
				values.put("file_uri", download.getDestMagUri());
				
				values.put("download_size", Long.valueOf(download.getDownloadSize()));
				values.put("download_time", Long.valueOf(download.getDownloadTime()));
				values.put("lastread_time", Long.valueOf(download.getLastReadTime()));
				values.put("finish_time", Long.valueOf(download.getFinishTime()));
				values.put("page_last_num", Integer.valueOf(download.getPageLastRead()));
				values.put("page_count", Integer.valueOf(download.getPageCount()));
				
				// user_id is stored as the string form of the id, e.g. "42".
				values.put("user_id", userid);
				
				// Rows are inserted at MAGAZINE_URI one at a time. The old table is emptied only
				// if the loop finishes without an exception, so a failure partway through leaves
				// every source row in place while some copies already exist.
				VivaApplication.getAppContext().getContentResolver().insert(VivaDBContract.MAGAZINE_URI, values);

			}
			//delete all rows of the old table once every row has been copied
			db.delete(tablename, null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}  finally{
			if(c != null){
				c.close();
			}
		}
	}
	
	public boolean isTableExists(String tableName, SQLiteDatabase db) {
		Cursor c = null;
		VivaLog.d(logTag, "table name: " + tableName);
		try {
			 String sqlrawstring = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";
			 // Unlike tableIsExist, the name is bound without trimming; an exception or a zero
			 // count returns false.
			 c = db.rawQuery(sqlrawstring, new String[]{tableName});
			 // count(*) always yields one row, so the counted value decides
			 if (c != null && c.moveToFirst() && c.getInt(0) > 0) {
				 return true;
			 }
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(c != null){
				c.close();
			}
		}		
		
		return false;
    }	
}
