package viva.reader.util;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

/**
 * Hooks of a file upload (NetworkManager.uploadFileRequest). The upload loop asks getCancel
 * before each chunk and reports progress with onProgressUpdate; setCancel is called when the
 * upload task is cancelled.
 */
public interface UploadCallback {
	void onStart(long totalSize);

	void onProgressUpdate(long completedSize, long totalSize);

	void onSucceed(Object obj);

	void onFailed();

	VivaHttpResponse getHttpResult(VivaHttpRequest request);

	boolean getCancel();

	void setCancel();
}
