/*
 * Runs once to hand the service's download task to the service's executor, then ends.
 */
package viva.reader.download;

/**
 * 启动下载线程
 */

class DownloadExecuteThread extends Thread {

	final DownloadService service;

	DownloadExecuteThread(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}

	public void run() {
		service.executor.execute(service.downloadTask);
	}
}
