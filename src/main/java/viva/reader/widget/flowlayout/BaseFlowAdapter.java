package viva.reader.widget.flowlayout;

import android.view.View;

/**
 * Adapter of a FlowLayout: it gives the number of items, each item, and the view for a position,
 * and tells the layout through notifyDataChanged when the data has changed.
 */
public abstract class BaseFlowAdapter {

	private OnDataChangedListener onDataChangedListener;

	public abstract int getCount();

	public abstract Object getItem(int position);

	/**
	 * layoutView is the view shown at this position so far, or null when a new one is needed.
	 */
	public abstract View getView(FlowLayout parent, View layoutView, int position);

	public void setOnDataChangedListener(OnDataChangedListener listener) {
		onDataChangedListener = listener;
	}

	public void notifyDataChanged() {
		if (onDataChangedListener != null) {
			onDataChangedListener.onChanged();
		}
	}

	public interface OnDataChangedListener {
		public void onChanged();
	}
}
