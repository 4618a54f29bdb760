/*
 * Leaves edit mode: it resets the edit button's label, turns edit mode off through the activity's
 * static setter, and closes the edit popup.
 */
package viva.reader.activity;

import android.view.View;

class MagshowMakeEditClickListener implements View.OnClickListener {
    final MagshowMakeActivity activity;
    MagshowMakeEditClickListener(MagshowMakeActivity magshowMakeActivity) {
        this.activity = magshowMakeActivity;
    }

    public void onClick(View view) {
        this.activity.editButton.setText("编辑");
        MagshowMakeActivity.setEditMode(this.activity, false);
        this.activity.editPopup.dismiss();
    }
}
