/*
 * Stores collection response text and per-collection read-article lists as UTF-8 files in
 * subdirectories of the app cache directory, one file per key or collection id. It also builds the
 * current user's collected-article list. Readers return null for a missing file and for an
 * unreadable one alike, and writers replace the whole file. getCollectedList starts from the
 * server collection and then replays the logged-in user's rows from the local collection table.
 */
package viva.reader.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.store.VivaDBContract;

/**
 * 文集页的本地缓存：应答原文、已读文章id(每个文集一个文件)，以及当前用户已收藏的文章id。
 * 文件都在应用的cache目录下。
 */
public class CacheManager {
	private static final String TAG = "CacheManager";

	/**
	 * Subdirectory names under the cache directory; getDir creates each one on first use.
	 */
	private static final String DIR_JSON = "recordset_json";
	private static final String DIR_SIMPLE = "recordset_simple";
	private static final String DIR_READ = "recordset_read";

	/**
	 * 文集应答原文的缓存，没有缓存时返回null
	 */
	public static String getJson(Context context, String key, boolean refresh) {
		return readText(new File(getDir(context, DIR_JSON), key));
	}

	/**
	 * 简版文集应答原文的缓存，没有缓存时返回null
	 */
	public static String getJsonFromSimpleRecordSetCache(Context context, String key) {
		return readText(new File(getDir(context, DIR_SIMPLE), key));
	}

	/**
	 * 文集中已读文章的id，一行一个；从没记录过时返回空列表
	 */
	public static List<String> getReadArticle(Context context, String setId) {
		ArrayList<String> list = new ArrayList<String>();
		String text = readText(new File(getDir(context, DIR_READ), setId));
		if (text != null) {
			// writeReadArticle ends every id with a newline. split drops the trailing empty piece
			// and the length check skips blank lines, so a written list reads back in the same
			// order, duplicates included.
			for (String id : text.split("\n")) {
				if (id.length() > 0) {
					list.add(id);
				}
			}
		}
		return list;
	}

	public static void writeReadArticle(Context context, String setId, List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String id : list) {
			sb.append(id).append('\n');
		}
		writeText(new File(getDir(context, DIR_READ), setId), sb.toString());
	}

	/**
	 * 当前用户已收藏的文章id：服务器的收藏列表，加上还没上传的本地收藏、减去还没上传的取消收藏
	 */
	public static List<String> getCollectedList(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		Result<TopicInfo> collection = new HttpHelper().getNewMyCollection(context, false, true, 0);
		if (collection != null && collection.getData() != null && collection.getData().getTopicBlockList() != null) {
			for (TopicBlock block : collection.getData().getTopicBlockList()) {
				for (TopicItem item : block.getTopicItems()) {
					// The item URL serves as the article id here and is matched against article_id
					// in the local table below.
					list.add(item.getUrl());
				}
			}
		}
		// The current user's id as a string, used to filter the local collection table.
		String userId = "" + DAOFactory.getUserDAO().getUser(Login.getLoginId(context)).getId();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(VivaDBContract.COLLECTION_URI, null,
					"user_id =?", new String[] { userId }, null);
			while (cursor != null && cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("article_id"));
				// Each local row first removes one earlier occurrence of its id and adds it back
				// at the end only when action is 0, so the last row for an id decides: server [a,
				// b] with rows (b, 1) and (c, 0) gives [a, c].
				list.remove(id);
				if (cursor.getInt(cursor.getColumnIndex("action")) == 0) {
					list.add(id);
				}
			}
		} catch (SQLiteException e) {
			Log.w(TAG, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private static File getDir(Context context, String name) {
		File dir = new File(context.getCacheDir(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private static String readText(File file) {
		// A missing file means nothing was cached.
		if (!file.exists()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			char[] buf = new char[4096];
			int len;
			while ((len = reader.read(buf)) != -1) {
				sb.append(buf, 0, len);
			}
		} catch (IOException e) {
			Log.w(TAG, e);
			// A read error is reported the same way as a missing file.
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.w(TAG, e);
				}
			}
		}
		return sb.toString();
	}

	private static void writeText(File file, String text) {
		OutputStreamWriter writer = null;
		try {
			// FileOutputStream opened without append truncates the file, so the new text replaces
			// all earlier content.
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			writer.write(text);
			writer.flush();
		} catch (IOException e) {
			Log.w(TAG, e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.w(TAG, e);
				}
			}
		}
	}
}
