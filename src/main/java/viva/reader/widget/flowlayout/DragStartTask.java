/*
 * Starts a drag on an item of a DragFlowLayout. It reads the layout's package-level state
 * (dragIndex, itemText, downX/downY, noMoveItems) and writes dragBitmap and dragStarted back to
 * it. It then sets the shared InterestConfig flags that FlowItemAdapter.getView reads to blank the
 * dragged slot.
 */
package viva.reader.widget.flowlayout;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import viva.reader.R;
import viva.reader.app.InterestConfig;

class DragStartTask implements Runnable {

	DragStartTask( final DragFlowLayout layout) {
		dragLayout = layout;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void run() {
		InterestConfig.mHandler.sendEmptyMessage(8);
		// Only items past the first noMoveItems indexes that are not the "more" item can be
		// dragged; every other case reports 2 to the focus listener.
		if (dragLayout.dragIndex > dragLayout.noMoveItems && !dragLayout.isMore(dragLayout.itemText)) {
			String itemStr = dragLayout.itemText.getText().toString();
			if (TextUtils.isEmpty(itemStr)) {
				dragLayout.focusListener.OnGotFocusListener(2);
			} else {
				dragLayout.deleteIcon.setVisibility(View.GONE); // 隐藏删除按钮
				if (dragLayout.dragIndex > dragLayout.noMoveItems && !TextUtils.isEmpty(itemStr) && !dragLayout.isMore(dragLayout.itemText)) {
					InterestConfig.mHandler.sendEmptyMessage(6);
				}
				dragLayout.itemText.setSelected(true);
				dragLayout.itemText.setEnabled(false);
				// Records the dragged index; while InterestConfig.isMove is true,
				// FlowItemAdapter.getView shows this position as an empty slot.
				InterestConfig.holdPosition = dragLayout.dragIndex; //拖拽的位置
				dragLayout.focusListener.OnGotFocusListener(0); // 拖拽执行的操作
				// The stale cache is dropped first so the snapshot shows the item as just
				// restyled; createBitmap copies the cache, so the bitmap outlives the
				// destroyDrawingCache call below.
				dragLayout.itemText.destroyDrawingCache();
				dragLayout.itemText.setDrawingCacheEnabled(true);
				dragLayout.dragBitmap = Bitmap.createBitmap(dragLayout.itemText.getDrawingCache()); //截屏该条目
				dragLayout.itemText.destroyDrawingCache();
				dragLayout.dragStarted = true; //拖拽悬浮框的标识
				dragLayout.showDragImage(dragLayout.dragBitmap, dragLayout.downX, dragLayout.downY); // 显示拖拽的悬浮框,拖拽事件
				InterestConfig.isMove = true;
				dragLayout.itemText.setBackgroundResource(R.drawable.channel_default);
			}
		} else {
			dragLayout.focusListener.OnGotFocusListener(2);
		}
	}

	private final DragFlowLayout dragLayout;
}
