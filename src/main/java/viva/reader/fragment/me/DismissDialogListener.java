/*
 * Click handler that closes the calendar fragment's open dialog and clears the shared dialog
 * field, so later checks see that no dialog is shown.
 */
package viva.reader.fragment.me;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final SigneCalendarFragment cf;

    DismissDialogListener(SigneCalendarFragment cf) {
        this.cf = cf;
    }

    @Override
    public void onClick(View v) {
        if(cf.dialog!= null){
            cf.dialog.dismiss();
            cf.dialog = null;
        }
    }
}
