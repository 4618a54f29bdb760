/*
 * Keeps the current user's favorites in the collection table behind VivaDBContract.COLLECTION_URI,
 * reaching it through the application context's ContentResolver and scoping every query and delete
 * by the user id resolved from the login id. addCollect toggles a favorite by calling getCollect
 * and then either inserting or calling deleteCollect, getCollect turns rows into detail strings
 * via HttpHelper.buildCollectDetail, and synCollectFrom4X reads a legacy per-user database and
 * uploads its favorites in one request.
 */
package viva.reader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;
import viva.reader.store.VivaDBContract;

public class CollectDAOSqlImpl implements CollectDAO {

	private SQLiteDatabase database = null;

	@Override
	public boolean addCollect(String id, String articleType, Context context,
			boolean isZana, String tagId) {
		// The Context argument is ignored here and in the other methods; the application context
		// is always used.
		Context appContext = VivaApplication.getAppContext();
		List<String> collectArticle = getCollect(appContext, id);
		boolean action = true;// 默认情况下收藏成功
		// Toggle: an empty result means not yet collected, so a row is inserted and true is
		// returned without checking the insert; otherwise the existing row is removed and the
		// delete result is returned, false if nothing was deleted.
		if (collectArticle.size() == 0) {
			ContentValues values = new ContentValues();
			values.put("article_id", id);
			values.put("stype_id", articleType);
			values.put("article_tagid", tagId);
			values.put("user_id", DAOFactory.getUserDAO().getUser(
					Login.getLoginId(appContext)).getId());
			// action is 0 when isZana is true and 1 otherwise; getCollect maps 0 back to true.
			values.put("action", isZana ? 0 : 1);
			appContext.getContentResolver().insert(
					VivaDBContract.COLLECTION_URI, values);
		} else {
			action = deleteCollect(id, appContext);
		}
		return action;
	}

	@Override
	public boolean deleteCollect(String id, Context context) {
		int nUsedRows = 0;

		Context appContext = VivaApplication.getAppContext();
		String useId = "" + DAOFactory.getUserDAO()
				.getUser(Login.getLoginId(appContext)).getId();
		// A null id widens the delete to every favorite of the current user.
		if (id != null) {
			String[] conditions = { useId, id };
			nUsedRows = appContext.getContentResolver().delete(
					VivaDBContract.COLLECTION_URI,
					"user_id =? AND article_id =?",
					conditions);
		} else {
			String[] conditions = { useId };
			nUsedRows = appContext.getContentResolver().delete(
					VivaDBContract.COLLECTION_URI,
					"user_id =?", conditions);
		}
		return nUsedRows > 0 ? true : false;
	}

	@Override
	public List<String> getCollect(Context context, String id) {
		Context appContext = VivaApplication.getAppContext();
		Cursor cursor = null;
		List<String> listCollection = new ArrayList<String>();
		String collect = null;
		String useId = "" + DAOFactory.getUserDAO().getUser(
				Login.getLoginId(appContext)).getId();
		try {
			if (id == null) {
				cursor = appContext.getContentResolver().query(
						VivaDBContract.COLLECTION_URI, null,
						"user_id =?",
						new String[] { useId }, null);
			} else {
				cursor = appContext.getContentResolver().query(
						VivaDBContract.COLLECTION_URI,
						null,
						"user_id =? AND article_id =?",
						new String[] { useId, id }, null);
			}
			// One detail string per row; with a null id this yields the user's whole list,
			// otherwise only the rows for that article.
			while (cursor != null && cursor.moveToNext()) {
				String artileId = cursor
						.getString(cursor
								.getColumnIndex("article_id"));
				String articleType = cursor.getString(cursor
						.getColumnIndex("stype_id"));
				int action = cursor
						.getInt(cursor
								.getColumnIndex("action"));
				String tagId = cursor
						.getString(cursor
								.getColumnIndex("article_tagid"));
				collect = HttpHelper.buildCollectDetail(artileId, articleType,
						action == 0 ? true : false, tagId);
				listCollection.add(collect);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return listCollection;
	}

	/**
	 * 是否收藏了
	 * */
	@Override
	public boolean isCollect(Context context, String id) {
		Cursor cursor = null;
		boolean isCollect = false;

		Context appContext = VivaApplication.getAppContext();
		String useId = "" + DAOFactory.getUserDAO().getUser(
				Login.getLoginId(appContext)).getId();
		try {
			// Any matching row counts as collected; an exception leaves the result false.
			cursor = appContext.getContentResolver().query(VivaDBContract.COLLECTION_URI, null,"user_id =? AND article_id =?",new String[] { useId, id }, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					isCollect = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isCollect;
	}

	/**
	 * 4.X收藏数据同步
	 * */
	@Override
	public boolean synCollectFrom4X(String userId) {
		String vmagId = "";
		String page = "";
		boolean success = true;
		String[] collectArticle = null;
		List<String> listCollection = new ArrayList<String>();
		Cursor queryCursor = null;
		try {
			database = SqlLiteUtil.instance().getDBFrom4X(userId);
			// No legacy database returns true, unlike the empty-table case below, which returns
			// false.
			if (database == null) {
				return success;
			}
			queryCursor = database
					.rawQuery("SELECT * FROM tb_favor", null);
			while (queryCursor.moveToNext()) {
				vmagId = queryCursor.getString(queryCursor
						.getColumnIndex("vmagid"));
				page = queryCursor.getString(queryCursor
						.getColumnIndex("page"));
				// Legacy pages are shifted up by one, so "4" becomes "5"; a null or empty page is
				// left as is and concatenated into the id, and a non-numeric page throws, which
				// the catch turns into a true result.
				if (page != null && !page.isEmpty()) {
					int nextPage = Integer.valueOf(page) + 1;
					page = String.valueOf(nextPage);
				}
				String collect = HttpHelper.buildCollectDetail(vmagId
						+ ":" + page, "2", true, "");
				listCollection.add(collect);
			}
			queryCursor.close();
		} catch (Exception e) {
			return success;
		} finally {
			if (queryCursor != null) {
				queryCursor.close();
			}
			if (database != null) {
				SqlLiteUtil.instance().closeDB(database);
			}
		}
		if (listCollection.isEmpty()) {
			return false;
		}
		collectArticle = new String[listCollection.size()];
		listCollection.toArray(collectArticle);
		// All favorites go in one request; any response code other than 0 makes the sync report
		// false.
		if (new HttpHelper().collect(collectArticle).getCode() != 0) {
			success = false;
		}
		return success;
	}
}
