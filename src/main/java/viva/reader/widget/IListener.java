package viva.reader.widget;

/**
 * Listener types shared by the drag-sortable channel views.
 */
public interface IListener {

	/**
	 * Told the drag state of the channel views: 0 a drag starts, 1 an item is lifted, 2 the
	 * touch ends or the item cannot be dragged.
	 */
	public interface IGotFocusListener {
		public void OnGotFocusListener(int state);
	}
}
