/*
 * Adds one download on a background thread. It timestamps the download, stores it through the
 * download DAO, closes the loading dialog, toasts the outcome and, only on success, pushes it onto
 * the download task's stack.
 */
package viva.reader.download;

import viva.reader.R;
import viva.reader.db.DAOFactory;
import viva.reader.widget.ToastUtils;

/**
 * 添加下载
 * 
 */
class AddDownloadThread extends Thread {
	final DownloadService service;
	final Download download;

	AddDownloadThread(DownloadService downloadservice, Download download) {
		super();
		service = downloadservice;
		this.download = download;
	}

	public void run() {
		// Raised before the DAO call and cleared at the end of run, so the task stays flagged
		// while the record is being added.
		service.downloadTask.isSleep = true;
		download.setDownloadTime(System.currentTimeMillis());
		int addResult = DAOFactory.getDownloadDAO().addDownload(download);
		ToastUtils.instance().dismissLoadingDialog();
		// Result 0 is success. Codes 1 and 3 both show the downloading message, 2 and 4 the
		// file-exists message, and 5 the failure message. Any other value shows no toast.
		switch (addResult) {
		case 0:
			service.showTost(service.context
					.getString(R.string.download_add_success));
			service.downloadTask.addDownloadToStack(download);
			break;
		case 1:
			service.showTost(service.context.getString(R.string.file_is_downloading));
			break;
		case 2:
			service.showTost(service.context.getString(R.string.file_exists));
			break;
		case 3:
			service.showTost(service.context.getString(R.string.file_is_downloading));
			break;
		case 4:
			service.showTost(service.context.getString(R.string.file_exists));
			break;
		case 5:
			service.showTost(service.context
					.getString(R.string.download_add_failed));
			break;
		}
		service.downloadTask.isSleep = false;
	}
}
