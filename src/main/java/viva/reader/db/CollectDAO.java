package viva.reader.db;

import android.content.Context;

import java.util.List;

/**
 * Contract for the current user's collected articles, kept in the viva_collect table.
 */
public interface CollectDAO {

	/**
	 * Toggles a collect: adds it when absent, removes it when present.
	 */
	public boolean addCollect(String id, String articleType, Context context,
			boolean isZana, String tagId);

	/**
	 * A null id removes every collect of the current user.
	 */
	public boolean deleteCollect(String id, Context context);

	/**
	 * A null id lists every collect of the current user.
	 */
	public List<String> getCollect(Context context, String id);

	public boolean isCollect(Context context, String id);

	public boolean synCollectFrom4X(String userId);
}
