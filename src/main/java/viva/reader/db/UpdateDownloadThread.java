/*
 * Runs the full-record DownloadDAOImpl.updateDownload for one download on a separate thread,
 * without catching exceptions.
 */
package viva.reader.db;

import viva.reader.download.Download;

class UpdateDownloadThread extends Thread {
	final DownloadDAOImpl dao;
	final Download download;

	UpdateDownloadThread(DownloadDAOImpl dao, Download download) {
		this.dao = dao;
		this.download = download;
	}

	@Override
	public void run() {
		dao.updateDownload(download);
	}
}
