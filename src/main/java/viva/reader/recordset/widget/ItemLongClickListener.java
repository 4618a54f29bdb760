/*
 * Handles a long press on a RecordSetItemLayout: it asks the listener to delete the album only in
 * edit mode, and always consumes the event by returning true.
 */
package viva.reader.recordset.widget;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final RecordSetItemLayout layout;

    ItemLongClickListener(RecordSetItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View view) {
        if (layout.edit && layout.listener != null) {
            layout.listener.onDelete(layout.album);
        }
        return true;
    }
}
