package viva.reader.adapter;

import android.view.View;
import android.widget.Button;

/**
 * Selects the first button and sets selectedPermission to 2.
 */
class MagSecondTypeClickListener implements View.OnClickListener { final Button firstButton; final Button secondButton; final MagListAdapter adapter; MagSecondTypeClickListener(MagListAdapter adapter, Button button, Button button1) { this.adapter = adapter; this.firstButton = button; this.secondButton = button1; }
@Override public void onClick(View v) { this.firstButton.setSelected(true); this.secondButton.setSelected(false); this.adapter.selectedPermission = 2; } }
