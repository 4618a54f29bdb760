/*
 * Sends a share request for the stored position to operationListener, then dismisses the adapter's
 * menu popup.
 */
package viva.reader.adapter;

import android.view.View;

class MagShareClickListener implements View.OnClickListener { final MagListAdapter adapter; final int position; MagShareClickListener(MagListAdapter adapter, int position) { this.adapter = adapter; this.position = position; }
@Override public void onClick(View v) { adapter.operationListener.toShare(this.position); this.adapter.menuPopup.dismiss(); } }
