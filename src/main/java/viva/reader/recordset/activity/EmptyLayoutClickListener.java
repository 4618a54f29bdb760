/*
 * Listener for taps on an EmptyLayout and on its button. Both callbacks have empty bodies, so
 * neither tap does anything.
 */
package viva.reader.recordset.activity;

import viva.reader.recordset.widget.EmptyLayout;

class EmptyLayoutClickListener implements EmptyLayout.OnEmptyLayoutClickListener {

    final UserCreateArticleListActivity activity;

    EmptyLayoutClickListener(UserCreateArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmptyClick() {
    }

    @Override
    public void onBtnClick() {
    }
}
