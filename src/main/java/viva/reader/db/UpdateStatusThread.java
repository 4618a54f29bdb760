/*
 * Worker thread that sets one download's status through DownloadDAOImpl.updateDownload(id,
 * status), printing and swallowing any exception.
 */
package viva.reader.db;

class UpdateStatusThread extends Thread {
	final DownloadDAOImpl dao;
	final String id;
	final int status;

	UpdateStatusThread(DownloadDAOImpl dao, String id, int status) {
		this.dao = dao;
		this.id = id;
		this.status = status;
	}

	@Override
	public void run() {
		try {
			dao.updateDownload(id, status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
