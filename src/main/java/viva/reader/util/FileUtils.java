/*
 * Creates a file together with any missing parent folders and writes a byte array into it. A
 * failure is logged and reported as false rather than thrown.
 */
package viva.reader.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 创建文件(连同上级目录)和写入字节；失败只记日志，返回false
 */
public class FileUtils {
	private static final String TAG = "FileUtils";

	public static boolean createNewFileAndParentDir(File file) {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			// An existing file counts as success, so a later write replaces its content.
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			Log.w(TAG, e);
			return false;
		}
	}

	public static boolean writeBytesToFile(File file, byte[] bytes) {
		// Null bytes return false before any file is created.
		if (bytes == null || !createNewFileAndParentDir(file)) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(bytes);
			out.flush();
			return true;
		} catch (IOException e) {
			Log.w(TAG, e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.w(TAG, e);
				}
			}
		}
	}
}
