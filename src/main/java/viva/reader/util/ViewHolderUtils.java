/*
 * Caches each parent's child views in a SparseArray stored as the parent's tag, so repeated
 * lookups of an id skip findViewById. Each parent's tag must be left to this cache.
 */
package viva.reader.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtils {

	public static <T extends View> T getViewHolderView(View parentView,
			int viewId) {
		SparseArray<View> holder = (SparseArray<View>) parentView.getTag();
		if (null == holder) {
			holder = new SparseArray<View>();
			parentView.setTag(holder);
		}
		View childView = holder.get(viewId);
		if (null == childView) {
			childView = parentView.findViewById(viewId);
			holder.put(viewId, childView);
		}
		return (T) childView;
	}
}
