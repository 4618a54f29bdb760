/*
 * Marks the first button selected and the second unselected, then dismisses the menu dialog.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.Button;

class ToggleSelectClickListener implements View.OnClickListener {

    final MagshowMakeActivity activity;
    final Button firstButton;
    final Button secondButton;

    ToggleSelectClickListener(final MagshowMakeActivity activity,
            final Button firstButton, final Button secondButton) {
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public void onClick(View v) {
        // Both buttons are set explicitly, so repeated clicks leave the same state instead of
        // flipping it.
        firstButton.setSelected(true);
        secondButton.setSelected(false);
        activity.menuDialog.dismiss();
    }
}
