/*
 * Caches ad images in the ad folder, with each file named by the MD5 of its URL, and also provides
 * bitmap helpers. loadImage downloads over HttpURLConnection on the calling thread and writes a
 * ".tmp" file, which is renamed only after a complete, non-empty download. openCachedStream calls
 * loadImage when the cache file is missing, and show runs an ImageLoadTask on a new thread.
 * Resizing goes through getSmallBitmap's power-of-two sampling, then scaleToFit's proportional
 * shrink, then JPEG at quality 80.
 */
package com.solnorix.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类：广告图片的下载缓存、图片的压缩和转换
 *
 */
public class ImageUtils {

	/**
	 * 广告图片缓存文件：广告文件夹下以url的MD5命名
	 */
	private static File getCacheFile(String url) {
		// The same URL always maps to the same file name, so a later call finds the earlier
		// download.
		return new File(FileUtils.getAdDir(), MD5.encode(url));
	}

	/**
	 * 下载图片到缓存，已缓存时不再下载
	 */
	public static void loadImage(Context context, String url) {
		if (StringUtils.getInstance().isNullOrEmpty(url)) {
			return;
		}
		File file = getCacheFile(url);
		// A zero-length file counts as not cached and is downloaded again.
		if (file.exists() && file.length() > 0) {
			return;
		}
		File dir = file.getParentFile();
		// If the folder cannot be created, the method returns silently and callers simply find no
		// file.
		if (!FileUtils.checkAndCreateFolder(dir.getAbsolutePath())) {
			return;
		}
		// 先写临时文件，下载完整后再改名，避免读到半截的图片
		File tempFile = new File(dir, file.getName() + ".tmp");
		InputStream is = null;
		FileOutputStream fos = null;
		boolean finished = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The connect timeout is 5 s and each read may wait 20 s. The request runs on the
			// caller's thread, and Android rejects network calls made on the main thread.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("GET");
			// Any other status, redirects included, ends without writing a file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return;
			}
			is = conn.getInputStream();
			fos = new FileOutputStream(tempFile);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = is.read(buffer)) != -1) {
				fos.write(buffer, 0, length);
			}
			fos.flush();
			// This is set only after the whole body has been copied and flushed, so an exception
			// part-way leaves it false.
			finished = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		// Only a complete, non-empty download becomes the cache file. Anything else is deleted, so
		// the next call starts again from scratch.
		if (finished && tempFile.length() > 0) {
			tempFile.renameTo(file);
		} else if (tempFile.exists()) {
			tempFile.delete();
		}
	}

	/**
	 * 打开缓存图片的输入流，未缓存时先下载；失败返回null
	 */
	public static InputStream openCachedStream(Context context, String url) {
		if (StringUtils.getInstance().isNullOrEmpty(url)) {
			return null;
		}
		File file = getCacheFile(url);
		if (!file.exists()) {
			loadImage(context, url);
		}
		// loadImage reports no result, so existence is checked again after it runs.
		if (!file.exists()) {
			return null;
		}
		try {
			// The caller owns the returned stream and must close it.
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 子线程读取（必要时下载）图片，再通过handler在UI线程设置到view上
	 */
	public static void show(Context context, String url, Handler handler, ImageView view) {
		// Each call starts its own thread, which receives the handler and the view to update.
		new Thread(new ImageLoadTask(context, url, handler, view)).start();
	}

	/**
	 * 保存广告媒体文件的总长度，以地址为key
	 */
	public static void saveADLength(Context context, long length, String mediaPath) {
		// The length is stored as a long, keyed by the media path itself.
		Utils.setSharedPreferences(mediaPath, length, context);
	}

	/**
	 * 读取保存的广告媒体文件总长度，没有时为0
	 */
	public static long getADLength(Context context, String mediaPath) {
		// A path that was never saved reads as 0.
		return Utils.getSharedPreferences(mediaPath, context, 0L);
	}

	/**
	 * 计算采样率，使解码后的宽高不小于要求的宽高；不大于0的边不作要求
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		// Doubles the sample size while the halved size still meets every positive bound. Example:
		// a 4000x3000 image with a requested width of 1000 and height 0 becomes 2 (2000 ≥ 1000),
		// then 4 (1000 ≥ 1000), then stops because 500 < 1000. When both bounds are ≤ 0, it stays
		// 1.
		while ((reqWidth <= 0 || width / (inSampleSize * 2) >= reqWidth)
				&& (reqHeight <= 0 || height / (inSampleSize * 2) >= reqHeight)
				&& (reqWidth > 0 || reqHeight > 0)) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * 按要求的宽高采样解码图片文件
	 */
	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
		// no pixels.
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 压缩图片：宽不超过reqWidth、高不超过reqHeight（不大于0的边不限制），按比例缩放后以JPEG写到destPath
	 */
	public static void compressBitmap(String srcPath, String destPath, int reqWidth, int reqHeight) {
		Bitmap bitmap = getSmallBitmap(srcPath, reqWidth, reqHeight);
		if (bitmap == null) {
			return;
		}
		// Sampling only goes down by powers of two and keeps the image at least as large as
		// requested, so this step brings it within the limits.
		Bitmap scaled = scaleToFit(bitmap, reqWidth, reqHeight);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(destPath);
			scaled.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			// scaleToFit returns the same instance when no shrinking was needed, so it is recycled
			// only once.
			if (scaled != bitmap) {
				scaled.recycle();
			}
			bitmap.recycle();
		}
	}

	/**
	 * 按比例缩小到宽高限制以内，不放大
	 */
	private static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scale = 1f;
		if (maxWidth > 0 && width > maxWidth) {
			// The smaller ratio wins. Example: 1200x800 with limits 600x600 gives 600/1200 = 0.5
			// against 600/800 = 0.75, so 0.5 and a result of 600x400.
			scale = Math.min(scale, (float) maxWidth / width);
		}
		if (maxHeight > 0 && height > maxHeight) {
			scale = Math.min(scale, (float) maxHeight / height);
		}
		if (scale >= 1f) {
			return bitmap;
		}
		// Rounding is clamped so a side never drops to 0 pixels.
		int newWidth = Math.max(1, Math.round(width * scale));
		int newHeight = Math.max(1, Math.round(height * scale));
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	/**
	 * 把图片文件压缩到宽高限制以内，返回JPEG数据的输入流；解码失败返回null
	 */
	public static InputStream getBitmap(File file, int reqWidth, int reqHeight) {
		Bitmap bitmap = getSmallBitmap(file.getAbsolutePath(), reqWidth, reqHeight);
		if (bitmap == null) {
			return null;
		}
		Bitmap scaled = scaleToFit(bitmap, reqWidth, reqHeight);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		scaled.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		if (scaled != bitmap) {
			scaled.recycle();
		}
		bitmap.recycle();
		// The JPEG bytes are held in memory, so the returned stream holds no file or connection.
		return new ByteArrayInputStream(bos.toByteArray());
	}

	/**
	 * 图片转成JPEG数据的Base64字符串
	 */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		// Base64.DEFAULT inserts line breaks into the encoded text.
		return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 把相册返回的uri转成文件：file://直接取路径，content://查询媒体库的文件路径
	 */
	public static File uri2File(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		String path = null;
		// Asks the media store for the DATA column. Null is returned when there is no cursor, no
		// row, or an empty path.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		if (StringUtils.getInstance().isNullOrEmpty(path)) {
			return null;
		}
		return new File(path);
	}
}
