/*
 * Sends a delete request for the stored position to operationListener, then closes the adapter's
 * menu popup.
 */
package viva.reader.adapter;

import android.view.View;

class MagDeleteClickListener implements View.OnClickListener { final MagListAdapter adapter; final int position; MagDeleteClickListener(MagListAdapter adapter, int position) { this.adapter = adapter; this.position = position; }
@Override public void onClick(View v) { adapter.operationListener.toDelete(this.position); this.adapter.menuPopup.dismiss(); } }
