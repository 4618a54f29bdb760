package viva.reader.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import viva.reader.app.VivaApplication;
import viva.reader.download.Download;
import viva.reader.meta.Login;
import viva.reader.meta.MagDetailModel;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.store.VivaDBContract;
import viva.reader.util.Log;
import viva.reader.util.OrderBigHelper;

/**
 * 下载类实现类
 */
class DownloadDAOImpl implements DownloadDAO {
	
	/**
	 * Returns 0 after a successful insert, and 5 when the resolver gives no uri or an id of -1;
	 * when a record already exists nothing is written. Example: a stored row with download_status
	 * 103 returns 2, and one with 102 returns 3.
	 */
	@Override
	public int addDownload(Download download) {
		Log.d("DownloadDAOImpl", "addDownload = open");
		// if already stored, report the state of the stored download
		Download d = getDownload(download.getMagItem().getId());
		if(d == null){
			// The inserted values carry the current login id, and getDownload only checks the
			// current user, so the same magazine id can be stored once per user.
			ContentValues values = toContentValues(download, true);
			Uri uri =VivaApplication.getAppContext().getContentResolver().insert(VivaDBContract.MAGAZINE_URI, values);
			if(uri != null){
				long id = ContentUris.parseId(uri);
				if(id == -1)
					return 5;
			}else{
				return 5;
			}
			return 0;
		}else {
			// Statuses 100 and 105 both map to 1; any status not listed gives 0, the same code as
			// a fresh insert.
			switch (d.getStatus()) {
			case 100:
				return 1;
			case 102:
				return 3;
			case 103:
				return 2;
			case 104:
				return 4;
			case 105:
				return 1;
			default:
				return 0;
			}
		}
	}
	
	/**
	 * The insert's result code is lost here, and an SQLiteException is only printed on the worker
	 * thread.
	 */
	@Override
	public void postAddDownload(final Download download) {
		new AddDownloadThread(this, download).start();
	}

	/**
	 * Overwrites the current user's row for this magazine id using toUpdateValues, so brand_id,
	 * node_id, real_size and type stay as stored; if no row matches, nothing is inserted.
	 */
	@Override
	public void updateDownload(Download download) {
		Log.d("DownloadDAOImpl", "updateDownload()." + " download" + download.toString());
		Log.d("DownloadDAOImpl", "updateDownload = open = " + System.currentTimeMillis());
		String userId = Login.getLoginId(VivaApplication.getAppContext())+"";
		Log.d("DownloadDAOImpl", "userId: "+userId);
		ContentValues values = toUpdateValues(download, true);
		VivaApplication.getAppContext().getContentResolver().update(VivaDBContract.MAGAZINE_URI, values, "id =? AND user_id =?",new String[]{download.getMagItem().getId(),userId});
	}
	
	/**
	 * Each call starts a new UpdateDownloadThread, so two posts for the same id can land in either
	 * order.
	 */
	@Override
	public void postUpdateDownload(final Download download) {
		new UpdateDownloadThread(this, download).start();
	}
	
	/**
	 * Updates only the reading position values for the current user's row with this id, leaving
	 * the other columns as they are.
	 */
	@Override
	public void updateDownload(String id, int lastPageNum, int pageCount){
		Log.d("DownloadDAOImpl", "updateDownload(). id: " + id + " lastPageNum: "+lastPageNum+" pageCount: "+pageCount);
		String userId = Login.getLoginId(VivaApplication.getAppContext())+"";
		Log.d("DownloadDAOImpl", "userId: "+userId);
		ContentValues values = new ContentValues();
		values.put("page_last_num ", lastPageNum);
		values.put("page_count", pageCount);
		VivaApplication.getAppContext().getContentResolver().update(VivaDBContract.MAGAZINE_URI, values, "id=? AND user_id =?",new String[]{id,userId});
	}

	/**
	 * Sets download_status alone for the current user's row; every other column is untouched.
	 */
	@Override
	public void updateDownload(String id, int status) {
		ContentValues values = new ContentValues();
		values.put("download_status", status);
		String userId = Login.getLoginId(VivaApplication.getAppContext())+"";
		VivaApplication.getAppContext().getContentResolver().update(VivaDBContract.MAGAZINE_URI, values, "id =? AND user_id =?",new String[]{id,userId});
	}

	/**
	 * Starts a new UpdateStatusThread per call; the write happens later on that thread.
	 */
	@Override
	public void postUpdateDownload(final String id, final int status) {
		new UpdateStatusThread(this, id, status).start();
	}
	
	/**
	 * Starts a new UpdatePageThread per call; the write happens later on that thread.
	 */
	@Override
	public void postUpdateDownload(final String id, final int lastPageNum, final int pageCount) {
		new UpdatePageThread(this, id, lastPageNum, pageCount).start();
	}

	/**
	 * Returns null when no row matches or the query throws; if several rows match, the loop keeps
	 * the last one read.
	 */
	@Override
	public Download getDownload(String id) {
		Download download = null;
		Cursor cursor = null;
		try {
			String userId = Login.getLoginId(VivaApplication.getAppContext())+"";
			cursor = VivaApplication.getAppContext().getContentResolver().query(VivaDBContract.MAGAZINE_URI, null, "id =? AND user_id =?",
					new String[] { id, userId }, null);
			while (cursor != null && cursor.moveToNext()) {
				download = toDownload(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return download;
	}

	/**
	 * True when at least one row for this id and the current user exists; a query that throws is
	 * printed and counts as not existing.
	 */
	@Override
	public boolean isExist(String id) {
		boolean isExist = false;
		Cursor cursor = null;
		try {
			String userId = Login.getLoginId(VivaApplication.getAppContext())+"";
			cursor = VivaApplication.getAppContext().getContentResolver().query(VivaDBContract.MAGAZINE_URI, null, "id =? AND user_id =?",
					new String[] { id, userId }, null);
			while (cursor != null && cursor.moveToNext()) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isExist;
	}

	/**
	 * Removes the row outright and returns true whether or not any row matched.
	 */
	@Override
	public boolean deleteDownload(String id) {
		String userId = Login.getLoginId(VivaApplication.getAppContext())+"";
		VivaApplication.getAppContext().getContentResolver().delete(VivaDBContract.MAGAZINE_URI, "id =? AND user_id =?",
                new String[] { id, userId });
		return true;
	}
	
	/**
	 * Soft delete: marks the row with type 22, which getAllDownload and getAllDownload2 filter
	 * out, instead of removing it.
	 */
	@Override
	public boolean deleteDownload2(String id) {
		String userId = Login.getLoginId(VivaApplication.getAppContext())+"";
		ContentValues values = new ContentValues();
		values.put("type", 22);
		VivaApplication.getAppContext().getContentResolver().update(VivaDBContract.MAGAZINE_URI,
				values,
				"id =? AND user_id =?",
                new String[] { id, userId });
		return true;
	}
	
	/**
	 * Undoes every soft delete of the current user by setting type 22 rows to 2; the earlier type
	 * is not kept, so a row that had another type comes back as 2.
	 */
	@Override
	public boolean deleteDownload3() {
		String userId = Login.getLoginId(VivaApplication.getAppContext())+"";
		ContentValues values = new ContentValues();
		values.put("type", 2);
		VivaApplication.getAppContext().getContentResolver().update(VivaDBContract.MAGAZINE_URI,
				values,
				"user_id =? AND type =?",
                new String[] { userId, "22" });
		return true;
	}
	
	/**
	 * Permanently removes all type 22 rows with no user_id filter, so other users' soft-deleted
	 * rows go too.
	 */
	@Override
	public boolean deleteDownload4() {
		VivaApplication.getAppContext().getContentResolver().delete(VivaDBContract.MAGAZINE_URI,
				"type =?",
                new String[] { "22" });
		return true;
	}

	/**
	 * Lists the current user's rows other than type 22, most recently read first, then most
	 * recently downloaded; never returns null, since a failed query falls back to an empty list.
	 */
	@Override
	public List<Download> getAllDownload() {
		List<Download> list = null;
		Cursor cursor = null;
		try {
			String userId = Login.getLoginId(VivaApplication.getAppContext())+"";
			cursor = VivaApplication.getAppContext().getContentResolver().query(VivaDBContract.MAGAZINE_URI, null, "user_id =? AND type !=?", new String[] { userId, "22" }, " lastread_time DESC ,download_time DESC");
			if (cursor != null) {
				list = toDownloadList(cursor);
			}
		} catch (Exception e) {
			// fall back to an empty list
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (list == null) {
			list = new ArrayList<Download>();
		}
		return list;
	}
	
	/**
	 * Same filter as getAllDownload but ordered by node_id, then brand_id, with the largest
	 * real_size first within each group.
	 */
	@Override
	public List<Download> getAllDownload2() {
		List<Download> list = null;
		Cursor cursor = null;
		try {
			String userId = Login.getLoginId(VivaApplication.getAppContext())+"";
			cursor = VivaApplication.getAppContext().getContentResolver()
					.query(VivaDBContract.MAGAZINE_URI, null, "user_id =? AND type !=?",
							new String[] { userId, "22" },
							"node_id ASC ,brand_id ASC ,real_size DESC");
			if (cursor != null) {
				list = toDownloadList(cursor);
			}
		} catch (Exception e) {
			// fall back to an empty list
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (list == null) {
			list = new ArrayList<Download>();
		}
		return list;
	}
	
	/**
	 * Reads the rows stored under user id 0 whatever the current login, type 22 rows included.
	 */
	@Override
	public List<Download> getAllDownload3() {
		List<Download> list = null;
		Cursor cursor = null;
		try {
			cursor = VivaApplication.getAppContext().getContentResolver()
					.query(VivaDBContract.MAGAZINE_URI, null, "user_id =?",
							new String[] { 0+"" },
							null);
			if (cursor != null) {
				list = toDownloadList(cursor);
			}
		} catch (Exception e) {
			// fall back to an empty list
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (list == null) {
			list = new ArrayList<Download>();
		}
		return list;
	}


	/**
	 * All of the current user's rows sorted by brand_id, type 22 rows included.
	 */
	@Override
	public List<Download> getOrderDownload() {
		List<Download> list = null;
		Cursor cursor = null;
		try {
			String userId = Login.getLoginId(VivaApplication.getAppContext())+"";
			cursor = VivaApplication.getAppContext().getContentResolver()
					.query(VivaDBContract.MAGAZINE_URI, null, "user_id =?", new String[] { userId }, "brand_id");
			if (cursor != null) {
				list = toDownloadList(cursor);
			}
		} catch (Exception e) {
			// fall back to an empty list
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (list == null) {
			list = new ArrayList<Download>();
		}
		return list;
	}
	
	/**
	 * Copies every row owned by uid to the current login: toContentValues stamps the current login
	 * id, so each row is inserted again under that owner while the originals stay. Returns true
	 * once the loop ends, and false when the cursor is null or anything throws; insert results are
	 * not checked, and rows inserted before an exception remain.
	 */
	@Override
	public boolean copyDownloadListFromAnonymity(String uid) {
		Cursor cursor = null;
		try {
			cursor = VivaApplication.getAppContext().getContentResolver().query(VivaDBContract.MAGAZINE_URI, null, "user_id =?", new String[] { uid }, null);
			if (cursor != null) {
				List<Download> list = toDownloadList(cursor);
				if (list == null) {
					return false;
				}
				for (Download download : list) {
					ContentValues values = toContentValues(download, false);
					VivaApplication.getAppContext().getContentResolver().insert(VivaDBContract.MAGAZINE_URI, values);
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * Reads from the cursor's current position to its end, so a cursor fresh from query yields
	 * every row; a null cursor gives an empty list.
	 */
	private ArrayList<Download> toDownloadList(Cursor cursor) {
		ArrayList<Download> arrayList = new ArrayList<Download>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				arrayList.add(toDownload(cursor));
			}
		}
		return arrayList;
	}

	/**
	 * Rebuilds one Download from the current row by column name; img_url fills both setBimg and
	 * setImg, and download_status is narrowed to a byte.
	 */
	private Download toDownload(Cursor cursor) {
		MagazineItem magg = new MagazineItem();
		magg.setId(cursor.getString(cursor
				.getColumnIndex("id")));
		magg.setCatpion(cursor.getString(cursor
				.getColumnIndex("caption")));
		magg.setBrandid(cursor.getInt(cursor
				.getColumnIndex("brand_id")));
		magg.setBrandname(cursor.getString(cursor
				.getColumnIndex("brand_name")));
		magg.setBrandperiod(cursor.getString(cursor
				.getColumnIndex("brand_period")));
		magg.setNodeid(cursor.getInt(cursor
				.getColumnIndex("node_id")));
		magg.setNodename(cursor.getString(cursor
				.getColumnIndex("node_name")));
		magg.setBimg(cursor.getString(cursor
				.getColumnIndex("img_url")));
		magg.setImg(cursor.getString(cursor
				.getColumnIndex("img_url")));
		magg.setUrl(cursor.getString(cursor
				.getColumnIndex("file_url")));
		magg.setPv(cursor.getInt(cursor.getColumnIndex("pv")));
		magg.setTime(cursor.getInt(cursor
				.getColumnIndex("mag_time")));
		magg.setDesc(cursor.getString(cursor
				.getColumnIndex("desc")));
		magg.setRealsize(cursor.getInt(cursor
				.getColumnIndex("real_size")));
		magg.setSize(cursor.getString(cursor
				.getColumnIndex("size")));
		magg.setDowntype(cursor.getString(cursor
				.getColumnIndex("down_type")));
		magg.setVmagtype(cursor.getInt(cursor
					.getColumnIndex("vmag_type")));
		magg.setType(cursor.getInt(cursor.getColumnIndex("type")));
		
		Download download = new Download(magg);
		download.setFilesize(cursor.getLong(cursor
				.getColumnIndex("file_size")));
		download.setDownloadSize(cursor.getLong(cursor
				.getColumnIndex("download_size")));
		download.setDownloadTime(cursor.getLong(cursor
				.getColumnIndex("download_time")));
		
		download.setLastReadTime(cursor.getLong(cursor
				.getColumnIndex("lastread_time")));
		
		download.setFinishTime(cursor.getLong(cursor
				.getColumnIndex("finish_time")));
		
		download.setStatus((byte) cursor.getInt(cursor
				.getColumnIndex("download_status")));
		download.setGroupName(cursor.getString(cursor
				.getColumnIndex("group_name")));
		download.setDestCoverUri(cursor.getString(cursor
				.getColumnIndex("img_uri")));
		download.setDestMagUri(cursor.getString(cursor
				.getColumnIndex("file_uri")));
		download.setPageLastRead(cursor.getInt(cursor
				.getColumnIndex("page_last_num")));
		download.setPageCount(cursor.getInt(cursor
				.getColumnIndex("page_count")));
		return download;
	}
	
	/**
	 * Builds a full row for insert. node_id is not taken from the item but looked up from the node
	 * name through OrderBigHelper, and user_id is always the current login id, which is what moves
	 * copied rows to the signed-in user.
	 */
	private ContentValues toContentValues(Download download, boolean update){
		ContentValues values = new ContentValues();

        values.put("id", download.getMagItem().getId());
        values.put("caption", download.getMagItem().getCatpion());
        values.put("brand_id", download.getMagItem().getBrandid());
        values.put("brand_name", download.getMagItem().getBrandname());
        values.put("brand_period", download.getMagItem().getBrandperiod());
        values.put("node_id",new OrderBigHelper(VivaApplication.getAppContext()).select(download.getMagItem().getNodename()));
        values.put("node_name", download.getMagItem().getNodename());
        values.put("img_url", download.getMagItem().getImg());
        values.put("file_url", download.getMagItem().getUrl());
        values.put("pv", download.getMagItem().getPv());
        values.put("mag_time", download.getMagItem().getTime());
        values.put("desc", download.getMagItem().getDesc());
        values.put("real_size", download.getMagItem().getRealsize());
        values.put("size", download.getMagItem().getSize());
        values.put("down_type", download.getMagItem().getDowntype());
        values.put("vmag_type", download.getMagItem().getVmagtype());
        values.put("type", download.getMagItem().getType());
        
		values.put("file_size", download.getFilesize());
		values.put("download_status", download.getStatus());
		values.put("group_name", download.getGroupName());
		values.put("img_uri", download.getDestCoverUri());
		values.put("file_uri", download.getDestMagUri());
		values.put("download_size", download.getDownloadSize());
		values.put("download_time", download.getDownloadTime());
		values.put("lastread_time", download.getLastReadTime());
		values.put("finish_time", download.getFinishTime());
		values.put("page_last_num", download.getPageLastRead());
		values.put("page_count", download.getPageCount());
		
		String userId = Login.getLoginId(VivaApplication.getAppContext())+"";
		values.put("user_id", userId);
		return values;
	}
	
	/**
	 * Like toContentValues but without brand_id, node_id, real_size and type, so an update keeps
	 * those columns; user_id is set to the current login, which matches updateDownload's where
	 * clause.
	 */
	private ContentValues toUpdateValues(Download download, boolean update){
		ContentValues values = new ContentValues();

        values.put("id", download.getMagItem().getId());
        values.put("caption", download.getMagItem().getCatpion());
        values.put("brand_name", download.getMagItem().getBrandname());
        values.put("brand_period", download.getMagItem().getBrandperiod());
        values.put("node_name", download.getMagItem().getNodename());
        values.put("img_url", download.getMagItem().getImg());
        values.put("file_url", download.getMagItem().getUrl());
        values.put("pv", download.getMagItem().getPv());
        values.put("mag_time", download.getMagItem().getTime());
        values.put("desc", download.getMagItem().getDesc());
        values.put("size", download.getMagItem().getSize());
        values.put("down_type", download.getMagItem().getDowntype());
        values.put("vmag_type", download.getMagItem().getVmagtype());
		values.put("file_size", download.getFilesize());
		values.put("download_status", download.getStatus());
		values.put("group_name", download.getGroupName());
		values.put("img_uri", download.getDestCoverUri());
		values.put("file_uri", download.getDestMagUri());
		values.put("download_size", download.getDownloadSize());
		values.put("download_time", download.getDownloadTime());
		values.put("lastread_time", download.getLastReadTime());
		values.put("finish_time", download.getFinishTime());
		values.put("page_last_num", download.getPageLastRead());
		values.put("page_count", download.getPageCount());
		
		String userId = Login.getLoginId(VivaApplication.getAppContext())+"";
		values.put("user_id", userId);
		return values;
	}
	
	/**
	 * Imports the legacy Download table for uid into the current user's rows, then drops that
	 * table. Returns true also when getDBFrom4X gives null, and false on any exception, keeping
	 * any rows inserted before it.
	 */
	@Override
	public boolean copyDownloadListFrom4X(String uid) {
		SQLiteDatabase mDb = null;
		try{
			mDb = SqlLiteUtil.instance().getDBFrom4X(uid);
			if (mDb != null){
				Cursor cursor = mDb.rawQuery("SELECT *  FROM Download", null);
				try{
					while(cursor.moveToNext()){
						new MagDetailModel();
						Download old = toLegacyDownload(cursor);
						ContentValues values = toContentValues(old, false);
						VivaApplication.getAppContext().getContentResolver().insert(VivaDBContract.MAGAZINE_URI, values);
					}
				}finally{
					cursor.close();
				}
				// After the drop, a later call's SELECT on the missing table throws and returns
				// false instead of inserting the same rows again.
				mDb.execSQL("DROP TABLE Download");
				Log.d("DownloadDAOImpl", "Copy success");
			}
		}catch(Exception e){
			return false;
		}finally{
			// The legacy database is closed through SqlLiteUtil whether the import succeeded or
			// failed.
			if(mDb!=null){
				SqlLiteUtil.instance().closeDB(mDb);
			}
		}
		return true;
	}
	
	/**
	 * 兼容4X旧版本的下载杂志
	 */
	private Download toLegacyDownload(Cursor cursor) {
		// Legacy columns map across by name: period becomes the caption, title the brand name, and
		// brandName the brand period; columns not read here are left unset.
		MagazineItem magg = new MagazineItem();
		magg.setId(getStringColumn(cursor, "id"));
		magg.setCatpion(getStringColumn(cursor, "period"));
		magg.setBrandname(getStringColumn(cursor, "title"));
		String brandString = getStringColumn(cursor, "brandid");
		// A missing brandid yields 0; a non-numeric one throws NumberFormatException, which ends
		// the whole import with false.
		int brandId= Integer.parseInt(brandString == null? "0": brandString);
		magg.setBrandid(brandId);
		magg.setBrandperiod(getStringColumn(cursor, "brandName"));
		magg.setDesc(getStringColumn(cursor, "desc"));
		magg.setImg(getStringColumn(cursor, "coverUrl"));
		magg.setUrl(getStringColumn(cursor, "url"));
		
		// Legacy magazineType 0, 1 and 2 become vmag_type 1, 3 and 2; any other value leaves 0. A
		// missing column reads as 0 through getIntColumn, so it maps to 1.
		int magType = getIntColumn(cursor,"magazineType");
		int vmagType = 0;
		switch(magType){
    	case 0:
    		vmagType = 1;
			break;
    	case 1:
    		vmagType = 3;
			break;
    	case 2:
    		vmagType = 2;
			break;
		}
		magg.setVmagtype(vmagType);
		
		Download download = new Download(magg);
		download.setFilesize(getLongColumn(cursor, "fileSize"));
		download.setDownloadTime(getLongColumn(cursor, "downloadTime"));
		download.setLastReadTime(getLongColumn(cursor, "lastReadTime"));
		download.setStatus((byte) getIntColumn(cursor, "status"));
		download.setDestMagUri(getStringColumn(cursor, "destUri"));
		Log.d("DownloadDAOImpl", "magUri == " + cursor.toString());
		return download;
	}
	
	/**
	 * Each column helper swallows any failure of the lookup or read, returning null here, 0 from
	 * getIntColumn and 0 from getLongColumn, so a legacy table lacking a column still imports.
	 */
	private String getStringColumn(Cursor cursor, String columnName){
		String result = null;
		try{
			result = cursor.getString(cursor.getColumnIndex(columnName));
		}catch(Exception e){
			e.toString();
		}
		return result;
	}
	
	private int getIntColumn(Cursor cursor, String columnName){
		int result = 0;
		try{
			result = cursor.getInt(cursor.getColumnIndex(columnName));
		}catch(Exception e){
			e.toString();
		}
		return result;
	}
	
	private Long getLongColumn(Cursor cursor, String columnName){
		Long result = (long) 0;
		try{
			result = cursor.getLong(cursor.getColumnIndex(columnName));
		}catch(Exception e){
			e.toString();
		}
		return result;
	}
}
