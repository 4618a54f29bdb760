/*
 * Works out, once when the class loads, the absolute path of the share screenshot file, creating
 * its folder on external storage if needed.
 */
package viva.reader.app;

import android.os.Environment;

import java.io.File;

/**
 * 分享设置
 */
public class ShareConfig {

	/** 日签分享截图的保存路径(外部存储的viva5目录下，目录在首次使用时建好) */
	public static final String SHARE_IMG_PATH = buildShareImgPath();

	private static String buildShareImgPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "viva5");
		if (!dir.exists()) {
			// mkdirs also creates missing parent folders; the image file itself is not created
			// here.
			dir.mkdirs();
		}
		return new File(dir, "share_image.jpg").getAbsolutePath();
	}
}
