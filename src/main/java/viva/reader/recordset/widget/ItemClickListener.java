/*
 * Opens the layout's album through its listener on click, passing true as the second argument only
 * when edit is off.
 */
package viva.reader.recordset.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final RecordSetItemLayout layout;

    ItemClickListener(RecordSetItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.listener != null) {
            layout.listener.onOpen(layout.album, !layout.edit);
        }
    }
}
