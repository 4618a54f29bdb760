/*
 * Toggles the row menu. It opens the popup for this position when none exists or it is hidden, and
 * dismisses it when it is already showing.
 */
package viva.reader.adapter;

import android.view.View;

class MagMenuClickListener implements View.OnClickListener { final MagListAdapter adapter; final int position; MagMenuClickListener(MagListAdapter adapter, int position) { this.adapter = adapter; this.position = position; }
@Override public void onClick(View v) { if (this.adapter.menuPopup == null || !this.adapter.menuPopup.isShowing()) { this.adapter.displayMenuPopup(v, this.position); } else { this.adapter.menuPopup.dismiss(); } } }
