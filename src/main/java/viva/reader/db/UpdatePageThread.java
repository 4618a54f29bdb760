/*
 * Worker thread that calls DownloadDAOImpl.updateDownload(id, lastPageNum, pageCount) once with
 * the values fixed at construction, printing and swallowing any exception.
 */
package viva.reader.db;

class UpdatePageThread extends Thread {
	final DownloadDAOImpl dao;
	final String id;
	final int lastPageNum;
	final int pageCount;

	UpdatePageThread(DownloadDAOImpl dao, String id, int lastPageNum, int pageCount) {
		this.dao = dao;
		this.id = id;
		this.lastPageNum = lastPageNum;
		this.pageCount = pageCount;
	}

	@Override
	public void run() {
		try {
			dao.updateDownload(id, lastPageNum, pageCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
