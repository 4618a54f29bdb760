/*
 * Removes a batch of downloads off the calling thread. It drops them from the task queue, matched
 * by magazine id through Download.equals, then flags each one REMOVE, reports it to the service
 * receiver and deletes its record by id.
 */
package viva.reader.download;

import java.util.ArrayList;
import java.util.Iterator;

import viva.reader.db.DAOFactory;

/**
 * 移除下载数据
 *
 */
class RemoveDownloadsThread extends Thread {

	final DownloadService service;

	final ArrayList downloads;

	RemoveDownloadsThread(DownloadService downloadservice, ArrayList arraylist) {
		super();
		service = downloadservice;
		downloads = arraylist;
	}

	public void run() {
		service.downloadTask.getDownloadQueue().removeAll(downloads);
		ArrayList<Download> arraylist = downloads;
		Iterator<Download> iterator = arraylist.iterator();
		do {
			if (!iterator.hasNext())
				break;
			Download download = iterator.next();
			download.setMsgStatus(Download.REMOVE);
			service.callReceiver(download);
			if (!DAOFactory.getDownloadDAO().deleteDownload2(
					download.getMagItem().getId()))
				continue;
		} while (true);
		// Sent once after the loop: a Download with no magazine item and REMOVE message status,
		// passed with save false.
		Download removeNotice = new Download(null);
		removeNotice.setMsgStatus(Download.REMOVE);
		service.notifyDownload(removeNotice, false);
	}
}
