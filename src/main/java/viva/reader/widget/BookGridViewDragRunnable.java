/*
 * Starts a drag on the grid. Items at or before fixedCount, the isMore item, and items with an
 * empty label only report focus state 2 and stop. Otherwise the item is marked selected and
 * disabled, a bitmap of it becomes dragBitmap, and reOrderView starts from the touch-down point.
 */
package viva.reader.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import viva.reader.R;
import viva.reader.app.InterestConfig;

class BookGridViewDragRunnable implements Runnable {

	final BookGridView gridView;

	BookGridViewDragRunnable(BookGridView bookGridViewX) {
		gridView = bookGridViewX;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void run() {
		InterestConfig.mHandler.sendEmptyMessage(8);
		// Positions up to and including fixedCount cannot be dragged.
		if (gridView.dragPosition <= gridView.fixedCount
				|| gridView.isMore(gridView.dragView)) {
			gridView.dragListener.OnGotFocusListener(2);
			return;
		}
		String dragstring = gridView.dragView.getText()
				.toString();
		if (TextUtils.isEmpty(dragstring)) {
			gridView.dragListener
					.OnGotFocusListener(2);
			return;
		}
		gridView.deleteHint.setVisibility(View.GONE);
		if (gridView.dragPosition > gridView.fixedCount
				&& !TextUtils.isEmpty(dragstring)
				&& !gridView.isMore(gridView.dragView)) {
			InterestConfig.mHandler.sendEmptyMessage(6);
		}
		gridView.dragView.setSelected(true);
		gridView.dragView.setEnabled(false);
		// holdPosition is recorded before dragging starts, so it points at the picked item.
		InterestConfig.holdPosition = gridView.dragPosition;

		gridView.dragListener.OnGotFocusListener(0);
		// The cache is cleared and rebuilt so the bitmap reflects the item's current look, then
		// cleared again once copied.
		gridView.dragView.destroyDrawingCache();
		gridView.dragView.setDrawingCacheEnabled(true);
		gridView.dragBitmap = Bitmap.createBitmap(gridView.dragView
				.getDrawingCache());
		gridView.dragView.destroyDrawingCache();
		// dragging and InterestConfig.isMove are set only after dragBitmap exists, and reOrderView
		// draws with that bitmap.
		gridView.dragging = true;
		gridView.reOrderView(gridView.dragBitmap, gridView.downX,
				gridView.downY);
		InterestConfig.isMove = true;
		gridView.dragView
				.setBackgroundResource(R.drawable.channel_drag_dot_frame);
	}
}
