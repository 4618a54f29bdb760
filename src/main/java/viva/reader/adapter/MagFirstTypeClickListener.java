/*
 * Selects permission 1 by selecting the second button and clearing the first. It sets
 * selectedPermission to 1 for MagPermissionConfirmListener to read on confirm.
 */
package viva.reader.adapter;

import android.view.View;
import android.widget.Button;

class MagFirstTypeClickListener implements View.OnClickListener { final Button firstButton; final Button secondButton; final MagListAdapter adapter; MagFirstTypeClickListener(MagListAdapter adapter, Button firstButton, Button secondButton) { this.adapter = adapter; this.firstButton = firstButton; this.secondButton = secondButton; }
@Override public void onClick(View v) { this.firstButton.setSelected(false); this.secondButton.setSelected(true); this.adapter.selectedPermission = 1; } }
