package viva.reader.db;

/**
 * Contract for the cancelled collects kept in the viva_uncollect table.
 */
public interface UnCollectDAO {

	public boolean addUnCollect(String article_id, String delect_id, String artitle_idd);

	public boolean deleteUnCollect(String delect_id);

	public boolean selectUnCollect(String delect_id);
}
