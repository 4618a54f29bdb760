/*
 * Turns raw touch events on a RecordSetItemLayout into open and delete actions, keeping the
 * gesture state in fields of that layout. A down event records the time and point. A move that
 * stays near that point for over 1500 ms in edit mode fires onDelete once and sets pressed. On up
 * or cancel, a short tap opens the album, while a long hold deletes it unless the move already
 * did.
 */
package viva.reader.recordset.widget;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
    final RecordSetItemLayout layout;

    ItemTouchListener(RecordSetItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down time and point feed both thresholds below; position holds X and count
                // holds Y.
                layout.lastClickTime = System.currentTimeMillis();
                layout.position = (int) event.getX();
                layout.count = (int) event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(layout.position - event.getX()) < 50f && Math.abs(layout.count - event.getY()) < 50f) {
                    if (System.currentTimeMillis() - layout.lastClickTime > 1500 && layout.edit && !layout.pressed && layout.listener != null) {
                        layout.listener.onDelete(layout.album);
                        layout.pressed = true;
                    }
                    return true;
                }break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: a release 2000 ms after down, within 50 px, calls onDelete if pressed
                // is still false; a release at 300 ms must be within 10 px to open the album.
                if (System.currentTimeMillis() - layout.lastClickTime > 1500) {
                    if (Math.abs(layout.position - event.getX()) < 50f && Math.abs(layout.count - event.getY()) < 50f) {
                        if (!layout.pressed) {
                            if (layout.edit && layout.listener != null) {
                                layout.listener.onDelete(layout.album);
                            }
                        }
                    }
                } else {
                    if (Math.abs(layout.position - event.getX()) < 10f && Math.abs(layout.count - event.getY()) < 10f) {
                        if (layout.listener != null) {
                            layout.listener.onOpen(layout.album, !layout.edit);
                        }
                    }
                }
                // Cleared on every release, so the next gesture can fire a delete again.
                layout.pressed = false;
                return true;
        }
        return false;
    }
}
