/*
 * Bridges the download task's change callback to the service, passing each download and its save
 * flag unchanged to notifyDownload.
 */
package viva.reader.download;

/**
 * DownloadTask.DownloadTaskListener接口实现类
 *
 */
class ServiceDownloadListener implements DownloadTask.DownloadTaskListener {

	final DownloadService service;

	ServiceDownloadListener(DownloadService downloadservice) {
		service = downloadservice;
	}

	@Override
	public void onDownloadChanged(Download download, boolean save) {
		service.notifyDownload(download, save);
	}
}
