/*
 * Downloads a picture synchronously over HTTP and stores it as dir/fileName.
 */
package viva.reader.util;

import java.io.File;

import viva.reader.app.VivaApplication;
import viva.reader.network.HttpReq;
import viva.reader.network.VivaHttpRequest;

/**
 * 同步下载图片(在后台线程调用)
 */
public class ImageDownloadUtilNew {

	/**
	 * 把url下载为dir目录下的fileName，成功返回文件，失败返回null
	 */
	public static File downloadPictureToLocal(String url, String dir, String fileName) {
		byte[] data = new HttpReq(VivaApplication.getAppContext()).getHttpData(url, VivaHttpRequest.GET, null);
		// An empty body is treated like a failed request, so no empty file is written.
		if (data == null || data.length == 0) {
			return null;
		}
		File file = new File(dir, fileName);
		// Missing folders are created, and a failed write returns null.
		if (!FileUtils.writeBytesToFile(file, data)) {
			return null;
		}
		return file;
	}
}
