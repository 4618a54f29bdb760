package viva.reader.network;

import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Handles a request the HTTP pool refused (in practice only after shutdown): the task is
 * cancelled, so its callback still gets NC_REQUEST_SEND_FAILED.
 */
class HttpRequestRejectedHandler implements RejectedExecutionHandler {
	final NetworkManager manager;

	HttpRequestRejectedHandler(NetworkManager manager) {
		this.manager = manager;
	}

	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		// Only FutureTask subclasses are submitted to this pool.
		((FutureTask<?>) r).cancel(true);
	}
}
