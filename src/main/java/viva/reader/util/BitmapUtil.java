/*
 * Static helpers turn bitmaps into PNG bytes, rescale them, decode image files at a reduced sample
 * size, render QR codes and write bitmaps into the image cache directory. createDefaultQRCode
 * returns only a weak reference, while the static sLastQRCode field keeps the newest code alive.
 * Passing that reference straight to generateFileFromBitmap therefore saves it. Building a later
 * QR code replaces the field and leaves the earlier one free to be collected.
 */
package viva.reader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;

/**
 * 图片处理：缩放、按尺寸解码、二维码生成、分享图的生成与保存。
 */
public class BitmapUtil {
	private static final String TAG = "BitmapUtil";

	/** 最近生成的二维码，保持强引用直到下次生成，保证调用方保存前不被回收 */
	private static Bitmap sLastQRCode;

	private static BitmapUtil instance;

	/**
	 * Lazily creates the one shared instance; synchronized so that concurrent first calls get the
	 * same object.
	 */
	public static synchronized BitmapUtil instance() {
		if (instance == null) {
			instance = new BitmapUtil();
		}
		return instance;
	}

	public void doRecyleBitmap(Bitmap bitmap) {
		// The isRecycled check turns a second call on the same bitmap into a no-op.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 缩放到指定宽高
	 */
	public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Each axis gets its own factor, so the aspect ratio is not kept: 200x100 scaled to
		// 100x100 uses factors 0.5 and 1.0.
		matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * 按显示区域的大小采样解码本地图片，失败返回null
	 */
	public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass only fills options.outWidth and outHeight and allocates no pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// Doubles the sample size while the halved image would still cover both requested
			// sides: 4000x3000 with 1000x750 requested tries 1, 2 and 4, then stops because 4000/8
			// is below 1000.
			while (options.outWidth / (sampleSize * 2) >= reqWidth
					&& options.outHeight / (sampleSize * 2) >= reqHeight) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 大于500K的图片采样解码，使解码的数据量不超过500K左右
	 */
	public static Bitmap getTopicBitmap(String path, long fileLength) {
		int sampleSize = 1;
		// Sampling by s cuts the pixel count by s squared, so the file length is divided by that
		// square: a 3,000,000-byte file tries 1 and 2, then stops at 4, which gives 187,500 (not
		// above 512,000).
		while (fileLength / ((long) sampleSize * sampleSize) > 512000) {
			sampleSize *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 生成边长为size像素的二维码
	 */
	public static WeakReference<Bitmap> createDefaultQRCode(String content, int size) {
		Bitmap bitmap = null;
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Fills the pixels row by row at y * width + x; set bits become black and
					// clear bits white.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			// Held in a static field so that the weakly referenced bitmap survives until the next
			// QR code is built.
			sLastQRCode = bitmap;
		} catch (WriterException e) {
			Log.w(TAG, e);
		}
		// On WriterException the returned reference wraps null.
		return new WeakReference<Bitmap>(bitmap);
	}

	/**
	 * 把图片存入图片缓存目录，文件名为name
	 */
	public static void generateFileFromBitmap(WeakReference<Bitmap> bitmapRef, String name) {
		Bitmap bitmap = bitmapRef.get();
		// The referent is null when it was collected or when QR encoding failed, and then nothing
		// is written.
		if (bitmap == null) {
			return;
		}
		byte[] data = bitmap2Bytes(bitmap);
		try {
			FileUtil.saveFile(new File(FileUtil.instance().getImgDir(), name), data, 0, data.length);
		} catch (IOException e) {
			Log.w(TAG, e);
		}
	}

	/**
	 * 下载视频封面，加上播放图标后存为分享图(路径见CommonUtils.getViodePic)
	 */
	public static void getVideoShareImg(String coverUrl, String id) {
		GlideUtil.getBitmap(VivaApplication.getAppContext(), coverUrl, id);
	}
}
