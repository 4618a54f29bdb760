/*
 * Auto-scrolls the grid during a drag. A dragY below scrollBottom's line scrolls by +20 and one
 * above scrollTop's line by -20, each re-posting itself every 25 ms. Between the two lines, it
 * stops.
 */
package viva.reader.widget;

class BookGridViewScrollRunnable implements Runnable {

	final BookGridView gridView;

	BookGridViewScrollRunnable(BookGridView bookGridViewVar) {
		gridView = bookGridViewVar;
	}

	@Override
	public void run() {
		int firstPosition = gridView.getFirstVisiblePosition();
		int lastPosition = gridView.getLastVisiblePosition();
		// When the first or last item is visible, pending runs are cancelled first, but a dragY
		// past either line still re-posts below.
		if (firstPosition != 0 && lastPosition != (gridView.getCount() - 1)) {
		} else {
			gridView.handler.removeCallbacks(gridView.scrollRunnable);
		}
		int rate = 0;
		if (gridView.dragY > gridView.scrollBottom) {
			rate = 20;
			gridView.handler.postDelayed(gridView.scrollRunnable, 25);
		} else if (gridView.dragY < gridView.scrollTop) {
			rate = -20;
			gridView.handler.postDelayed(gridView.scrollRunnable, 25);
		} else {
			rate = 0;
			gridView.handler.removeCallbacks(gridView.scrollRunnable);
		}

		gridView.smoothScrollBy(rate, 10);
	}
}
