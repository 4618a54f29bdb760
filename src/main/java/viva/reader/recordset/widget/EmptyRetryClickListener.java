/*
 * Forwards a click to the EmptyLayout's listener as onEmptyClick, and ignores the click while no
 * listener is set.
 */
package viva.reader.recordset.widget;

import android.view.View;

class EmptyRetryClickListener implements View.OnClickListener {
    final EmptyLayout layout;

    EmptyRetryClickListener(EmptyLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.listener != null) {
            layout.listener.onEmptyClick();
        }
    }
}
