/*
 * Runs DownloadDAOImpl.addDownload for one download on its own thread, printing and swallowing any
 * SQLiteException; the returned result code is dropped.
 */
package viva.reader.db;

import android.database.sqlite.SQLiteException;

import viva.reader.download.Download;

class AddDownloadThread extends Thread {
	final DownloadDAOImpl dao;
	final Download download;

	AddDownloadThread(DownloadDAOImpl dao, Download download) {
		this.dao = dao;
		this.download = download;
	}

	@Override
	public void run() {
		try {
			dao.addDownload(download);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
}
