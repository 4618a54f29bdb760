package viva.reader.adapter;

import android.view.View;
import android.widget.Button;

/**
 * Same effect as MagFirstTypeClickListener: second button selected, selectedPermission 1.
 */
class MagFirstTypeAltClickListener implements View.OnClickListener { final Button firstButton; final Button secondButton; final MagListAdapter adapter; MagFirstTypeAltClickListener(MagListAdapter adapter, Button button, Button button1) { this.adapter = adapter; this.firstButton = button; this.secondButton = button1; }
@Override public void onClick(View v) { this.firstButton.setSelected(false); this.secondButton.setSelected(true); this.adapter.selectedPermission = 1; } }
