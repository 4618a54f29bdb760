package viva.reader.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import viva.reader.util.FileUtil;
import viva.reader.util.Log;

/**
 * 下载队列: downloads the queued magazine issues one after the other. An issue is a zip of its page
 * files; it is fetched next to its destination folder and unpacked into it, so the folder holds
 * one file per page. Every change of a download is handed to the listener.
 */
class DownloadTask implements Runnable {

	private static final String TAG = "DownloadTask";

	interface DownloadTaskListener {
		/**
		 * save: the change is to be written to the download table as well.
		 */
		void onDownloadChanged(Download download, boolean save);
	}

	/**
	 * While set (a download is being added), the queue is not read.
	 */
	volatile boolean isSleep;

	private final List<Download> downloadQueue = Collections.synchronizedList(new ArrayList<Download>());

	private final DownloadTaskListener listener;

	/**
	 * The issue being downloaded, null between two downloads.
	 */
	private volatile Download current;

	private volatile boolean running;

	DownloadTask(DownloadTaskListener listener) {
		this.listener = listener;
	}

	List<Download> getDownloadQueue() {
		return downloadQueue;
	}

	/**
	 * Claims the queue for a new run. False while a run is going on; that run takes up whatever
	 * was queued meanwhile.
	 */
	boolean markRunning() {
		synchronized (downloadQueue) {
			if (running) {
				return false;
			}
			running = true;
			return true;
		}
	}

	/**
	 * Queues the download as waiting. A download already queued is not queued twice.
	 */
	void addDownloadToStack(Download download) {
		if (download.getDestMagUri() == null) {
			download.resetMagUri();
		}
		download.setStatus(Download.WAITING);
		if (!downloadQueue.contains(download) && !download.equals(current)) {
			downloadQueue.add(download);
		}
		listener.onDownloadChanged(download, true);
	}

	/**
	 * Stops the download: a queued one leaves the queue, the running one ends at its next block.
	 */
	void stopDownload(Download download) {
		downloadQueue.remove(download);
		Download active = current;
		if (active != null && active.equals(download)) {
			active.setStatus(Download.STOP);
		} else {
			download.setStatus(Download.STOP);
			listener.onDownloadChanged(download, true);
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				while (isSleep) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
				Download download;
				synchronized (downloadQueue) {
					// Ending the run and emptying the queue happen together, so a download queued
					// right now starts a new run.
					if (downloadQueue.isEmpty()) {
						running = false;
						break;
					}
					download = downloadQueue.remove(0);
				}
				current = download;
				download(download);
				current = null;
			}
		} finally {
			current = null;
			running = false;
		}
	}

	private void download(Download download) {
		download.setStatus(Download.DOWNLOADING);
		listener.onDownloadChanged(download, true);
		File dir = new File(download.getDestMagUri());
		File zip = new File(download.getDestMagUri() + ".zip");
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(download.getMagItem().getUrl()).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("response " + connection.getResponseCode());
			}
			long total = connection.getContentLength();
			download.setFilesize(total);
			in = connection.getInputStream();
			out = new FileOutputStream(zip);
			byte[] buf = new byte[8192];
			long done = 0;
			int lastPercent = -1;
			int n;
			while ((n = in.read(buf)) != -1) {
				// A stop request ends the download here and keeps what was fetched so far.
				if (download.getStatus() == Download.STOP) {
					out.close();
					out = null;
					zip.delete();
					download.setDownloadSize(0);
					download.setPercent(0);
					listener.onDownloadChanged(download, true);
					return;
				}
				out.write(buf, 0, n);
				done += n;
				download.setDownloadSize(done);
				if (total > 0) {
					int percent = (int) (done * 100 / total);
					// Only whole percent steps are announced, so the list is not redrawn per block.
					if (percent != lastPercent) {
						lastPercent = percent;
						download.setPercent(percent);
						listener.onDownloadChanged(download, false);
					}
				}
			}
			out.close();
			out = null;
			int pages = unzip(zip, dir);
			zip.delete();
			download.setFilesize(done);
			download.setPageCount(pages);
			download.setPercent(100);
			download.setFinishTime(System.currentTimeMillis());
			download.setStatus(Download.FINISH);
			listener.onDownloadChanged(download, true);
		} catch (IOException e) {
			Log.w(TAG, e);
			zip.delete();
			download.setStatus(Download.ERROR);
			listener.onDownloadChanged(download, true);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Log.w(TAG, e);
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Unpacks the issue into dir and returns the number of files written. Entry paths are reduced
	 * to their file names, so nothing lands outside dir.
	 */
	private static int unzip(File zip, File dir) throws IOException {
		FileUtil.deleteFileTree(dir);
		dir.mkdirs();
		int count = 0;
		ZipInputStream zin = new ZipInputStream(new java.io.FileInputStream(zip));
		try {
			byte[] buf = new byte[8192];
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				File file = new File(dir, new File(entry.getName()).getName());
				FileOutputStream out = new FileOutputStream(file);
				try {
					int n;
					while ((n = zin.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
				count++;
			}
		} finally {
			zin.close();
		}
		return count;
	}
}
