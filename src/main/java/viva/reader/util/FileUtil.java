/*
 * Maps each kind of stored data to a directory and reads and writes whole files there. Every
 * directory getter goes through mkdirs, so any path handed out already has its parent folder. The
 * xml and comic reads return null for a missing or unreadable file, and the save methods log an
 * IOException instead of throwing it. One instance is created lazily through instance(). Static
 * helpers copy, write and delete trees and close streams, and getPath turns a picker Uri into a
 * filesystem path by querying the matching content provider.
 */
package viva.reader.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import viva.reader.app.VivaApplication;

/**
 * 文件与目录：接口应答缓存(xml目录，文件名由网络层给出)、漫画设置、数据库文件、图片和下载目录。
 * 应答缓存、漫画设置和数据库放在应用自己的目录里，图片和下载放在外部存储的viva5目录下。
 */
public class FileUtil {
	private static final String TAG = "FileUtil";

	private static final String ROOT_DIR = "viva5";
	private static final String DB_NAME = "viva.db";

	/**
	 * Created on the first instance() call and kept for the process.
	 */
	private static FileUtil instance;

	/**
	 * Its cache and files folders hold the private directories: xml, article, comic and db.
	 */
	private final Context context;

	private FileUtil(Context context) {
		this.context = context;
	}

	public static synchronized FileUtil instance() {
		if (instance == null) {
			instance = new FileUtil(VivaApplication.getAppContext());
		}
		return instance;
	}

	/**
	 * Returns the same File whether or not it was just created, so calls can be nested. For
	 * example, getDBFile builds filesDir/db and then adds the file name.
	 */
	private static File mkdirs(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Resolves to <external storage>/viva5/<name>. For example, "img" becomes viva5/img under the
	 * external storage root.
	 */
	private File getExternalDir(String name) {
		return mkdirs(new File(new File(Environment.getExternalStorageDirectory(), ROOT_DIR), name));
	}

	/**
	 * Uses the internal cache folder, so the system may clear these responses when space runs low.
	 */
	private File getXmlDir() {
		return mkdirs(new File(context.getCacheDir(), "xml"));
	}

	/**
	 * Comic settings live under the files folder instead, which the system does not clear as
	 * cache.
	 */
	private File getComicXmlDir() {
		return mkdirs(new File(context.getFilesDir(), "comic"));
	}

	/**
	 * 读取应答缓存，没有缓存(或名字为null)时返回null
	 */
	public byte[] getXml(String name) {
		// A null name means there is no cache key, so no file is looked up.
		if (name == null) {
			return null;
		}
		return readFile(new File(getXmlDir(), name));
	}

	public void saveXml(String name, byte[] data) {
		try {
			// Overwrites any earlier response stored under the same name.
			saveFile(new File(getXmlDir(), name), data, 0, data.length);
		} catch (IOException e) {
			Log.w(TAG, e);
		}
	}

	public byte[] getComicXml(String name) {
		return readFile(new File(getComicXmlDir(), name));
	}

	public void saveComicXml(String name, String content) {
		try {
			// Encoded as UTF-8, so a caller of getComicXml must decode the bytes with the same
			// charset.
			byte[] data = content.getBytes("UTF-8");
			saveFile(new File(getComicXmlDir(), name), data, 0, data.length);
		} catch (IOException e) {
			Log.w(TAG, e);
		}
	}

	/**
	 * 客户端数据库文件(所在目录会先建好)
	 */
	public File getDBFile() {
		return new File(mkdirs(new File(context.getFilesDir(), "db")), DB_NAME);
	}

	/**
	 * 文章详情的本地缓存目录
	 */
	public String getTempArticle() {
		return mkdirs(new File(context.getCacheDir(), "article")).getAbsolutePath();
	}

	/** 图片缓存目录 */
	public File getImgDir() {
		return getExternalDir("img");
	}

	/** 图集文章的大图目录 */
	public File getNewsImgDir() {
		return getExternalDir("newsimg");
	}

	/** 用户保存的图片 */
	public File getSavePhotoDir() {
		return getExternalDir("photo");
	}

	/** 杂志下载目录 */
	public File getVmagDownload() {
		return getExternalDir("vmag");
	}

	/** 日签截图的保存路径 */
	public String getDayLabelPicturePath(String name) {
		return new File(getExternalDir("daylabel"), name).getAbsolutePath();
	}

	/**
	 * 缓存目录中是否已有这张图片
	 */
	public boolean getImageFileInCacheFolder(String name) {
		return new File(getImgDir(), name).exists();
	}

	/**
	 * Writes to any absolute path and creates the parent folders first. Null data writes nothing
	 * and leaves any old file in place.
	 */
	public void saveAdPic(String path, byte[] data) {
		if (data == null) {
			return;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			mkdirs(file.getParentFile());
		}
		try {
			saveFile(file, data, 0, data.length);
		} catch (IOException e) {
			Log.w(TAG, e);
		}
	}

	/**
	 * 复制文件，成功返回true
	 */
	public boolean copyFile(File src, String destPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(destPath);
			// Copies in 8 KB blocks until read returns -1. An existing file at destPath is
			// overwritten.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			// Any read or write failure returns false. The finally block still closes whichever
			// streams were opened.
			Log.w(TAG, e);
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * Writes length bytes starting at offset and truncates any existing file. The stream is closed
	 * even when the write throws, and the exception goes to the caller.
	 */
	public static void saveFile(File file, byte[] data, int offset, int length) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data, offset, length);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void deleteFileTree(File file) {
		// A null or missing path does nothing.
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			// listFiles can return null on an I/O error. The children are then skipped, and
			// deleting this folder only succeeds if it is already empty.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFileTree(child);
				}
			}
		}
		// Runs after the recursion, so a folder's children are removed before the folder itself.
		file.delete();
	}

	/**
	 * Returns null both for a missing file and for any IOException, so callers cannot tell the two
	 * apart.
	 */
	private static byte[] readFile(File file) {
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			return BytesUtil.readBytes(in, (int) file.length());
		} catch (IOException e) {
			Log.w(TAG, e);
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Null is ignored and a failing close is only logged. It can therefore sit in finally blocks
	 * without replacing the first exception.
	 */
	public static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.w(TAG, e);
			}
		}
	}

	/**
	 * 由相册/文件选择返回的Uri取得文件路径
	 */
	@SuppressLint("NewApi")
	public static String getPath(Context context, Uri uri) {
		// Document Uris from the storage access framework exist only from Android 4.4. Other Uris
		// fall through to the scheme checks below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Document ids here look like "primary:DCIM/a.jpg", which becomes <external
				// storage>/DCIM/a.jpg. Any volume other than primary falls through to null.
				String[] split = DocumentsContract.getDocumentId(uri).split(":");
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// The downloads document id is a numeric row id. It is appended to the public
				// downloads Uri and then looked up like any content Uri.
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"),
						Long.valueOf(DocumentsContract.getDocumentId(uri)));
				return getDataColumn(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// An id such as "image:42" picks the media table by its type and queries row 42 by
				// _id. An unknown type leaves contentUri null, which getDataColumn turns into
				// null.
				String[] split = DocumentsContract.getDocumentId(uri).split(":");
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// A plain content Uri is queried directly for its data column.
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Returns the DATA column of the first matching row. It returns null when uri is null, when
	 * the query gives no cursor, or when there are no rows, and the cursor is closed in every
	 * case.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		if (uri == null) {
			return null;
		}
		Cursor cursor = null;
		String column = MediaStore.MediaColumns.DATA;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
