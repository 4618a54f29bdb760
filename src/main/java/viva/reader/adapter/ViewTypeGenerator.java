/*
 * Gives each template number a small view-type id, counting up from 1 in first-seen order.
 * SparseIntArray returns 0 for templates not yet seen.
 */
package viva.reader.adapter;

import android.util.SparseIntArray;

public class ViewTypeGenerator {
	private int nextViewType = 1;
	private final SparseIntArray viewTypes = new SparseIntArray();

	public int reGenViewType(int template) {
		int key = viewTypes.get(template);
		if (key <= 0) {
			key = nextViewType++;
			viewTypes.put(template, key);
		}
		return key;
	}
}
