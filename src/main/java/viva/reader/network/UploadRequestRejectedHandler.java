package viva.reader.network;

import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Handles an upload the upload pool refused: the task is cancelled, which flags its
 * UploadCallback and reports NC_REQUEST_SEND_FAILED to the request's callback.
 */
class UploadRequestRejectedHandler implements RejectedExecutionHandler {
	final NetworkManager manager;

	UploadRequestRejectedHandler(NetworkManager manager) {
		this.manager = manager;
	}

	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		// Only FutureTask subclasses are submitted to this pool.
		((FutureTask<?>) r).cancel(true);
	}
}
