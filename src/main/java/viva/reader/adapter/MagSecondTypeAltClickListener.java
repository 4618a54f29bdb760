/*
 * Marks the first button selected and the second unselected, and stores permission 2 in the
 * adapter. MagPermissionConfirmListener compares that value when the dialog is confirmed.
 */
package viva.reader.adapter;

import android.view.View;
import android.widget.Button;

class MagSecondTypeAltClickListener implements View.OnClickListener { final Button firstButton; final Button secondButton; final MagListAdapter adapter; MagSecondTypeAltClickListener(MagListAdapter adapter, Button firstButton, Button secondButton) { this.adapter = adapter; this.firstButton = firstButton; this.secondButton = secondButton; }
@Override public void onClick(View v) { this.firstButton.setSelected(true); this.secondButton.setSelected(false); this.adapter.selectedPermission = 2; } }
