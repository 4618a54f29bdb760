/*
 * Selects permission 2 by selecting the first button and clearing the second. It sets
 * selectedPermission to 2, which a later confirm passes to setPermission if it differs.
 */
package viva.reader.adapter;

import android.view.View;
import android.widget.Button;

class MagSecondTypeClickListener implements View.OnClickListener { final Button firstButton; final Button secondButton; final MagListAdapter adapter; MagSecondTypeClickListener(MagListAdapter adapter, Button firstButton, Button secondButton) { this.adapter = adapter; this.firstButton = firstButton; this.secondButton = secondButton; }
@Override public void onClick(View v) { this.firstButton.setSelected(true); this.secondButton.setSelected(false); this.adapter.selectedPermission = 2; } }
