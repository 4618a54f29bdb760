/*
 * Marks the second button selected and the first unselected, and stores permission 1 in the
 * adapter. MagPermissionConfirmListener later compares that value with the current permission.
 */
package viva.reader.adapter;

import android.view.View;
import android.widget.Button;

class MagFirstTypeAltClickListener implements View.OnClickListener { final Button firstButton; final Button secondButton; final MagListAdapter adapter; MagFirstTypeAltClickListener(MagListAdapter adapter, Button firstButton, Button secondButton) { this.adapter = adapter; this.firstButton = firstButton; this.secondButton = secondButton; }
@Override public void onClick(View v) { this.firstButton.setSelected(false); this.secondButton.setSelected(true); this.adapter.selectedPermission = 1; } }
