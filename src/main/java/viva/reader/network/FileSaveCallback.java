/*
 * On an HTTP 200 response, writes the whole body, from offset 0 to its length, into the given file
 * through FileUtil.saveFile. Other status codes write nothing, and a write failure is only
 * printed.
 */
package viva.reader.network;

import java.io.File;
import java.io.IOException;

import viva.reader.util.FileUtil;

class FileSaveCallback implements VivaHttpRequest.OnHttpCallback {
	final HttpHelper helper;
	final File file;

	FileSaveCallback(HttpHelper helper, File file) {
		this.helper = helper;
		this.file = file;
	}


	@Override
	public void OnHttpCallback(VivaHttpResponse vivaHttpResponse) {
		if (vivaHttpResponse.getResponseCode() == 200) {
			byte[] responseData = vivaHttpResponse.getBytes();
			try {
				FileUtil.saveFile(file, responseData, 0, responseData.length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
