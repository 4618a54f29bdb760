/*
 * Forwards a tap on one option of a row menu to the adapter's onMenuItemClick, with the row
 * position and the option index.
 */
package viva.reader.adapter;

import android.view.View;

class MagOptionClickListener implements View.OnClickListener { final int itemPosition; final MagListAdapter adapter; final int optionIndex; MagOptionClickListener(MagListAdapter adapter, int itemPosition, int optionIndex) { this.adapter = adapter; this.itemPosition = itemPosition; this.optionIndex = optionIndex; }
@Override public void onClick(View v) { adapter.onMenuItemClick(this.itemPosition, this.optionIndex); } }
