/*
 * Declares the storage operations on downloaded magazine records: add, update by whole record or
 * by id with a status or page numbers, look up, check, delete, list, and copy a list into a user
 * account. Each post method matches the plain method of the same name part with the same
 * arguments.
 */
package viva.reader.db;

import java.util.List;

import viva.reader.download.Download;

/**
 * 下载类接口: the downloaded magazines kept in the viva_magazine table.
 */
public interface DownloadDAO {

	public int addDownload(Download download);

	public void postAddDownload(Download download);

	public void updateDownload(Download download);

	public void postUpdateDownload(Download download);

	/**
	 * The two int arguments are stored as the last page and the page count for the record with
	 * this id.
	 */
	public void updateDownload(String id, int lastPageNum, int pageCount);

	public void updateDownload(String id, int status);

	public void postUpdateDownload(String id, int status);

	public void postUpdateDownload(String id, int lastPageNum, int pageCount);

	public Download getDownload(String id);

	public boolean isExist(String id);

	public boolean deleteDownload(String id);

	public boolean deleteDownload2(String id);

	public boolean deleteDownload3();

	public boolean deleteDownload4();

	public List<Download> getAllDownload();

	public List<Download> getAllDownload2();

	public List<Download> getAllDownload3();

	public List<Download> getOrderDownload();

	/**
	 * Copies the list into the account of the user id given.
	 */
	public boolean copyDownloadListFromAnonymity(String uid);

	/**
	 * Copies the list into the account of the user id given; the source differs from
	 * copyDownloadListFromAnonymity.
	 */
	public boolean copyDownloadListFrom4X(String uid);
}
