/*
 * Forwards a click to the EmptyLayout's listener as onBtnClick, and does nothing while that
 * listener is null.
 */
package viva.reader.recordset.widget;

import android.view.View;

class EmptyButtonClickListener implements View.OnClickListener {
    final EmptyLayout layout;

    EmptyButtonClickListener(EmptyLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.listener != null) {
            layout.listener.onBtnClick();
        }
    }
}
