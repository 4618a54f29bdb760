/*
 * Closes the tag dialog of NewInterestFragment_mag, if one is open, when the cancel control is
 * tapped.
 */
package viva.reader.fragment;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final NewInterestFragment_mag fragment;

    DismissDialogClickListener(NewInterestFragment_mag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.tagDialog != null) {
            this.fragment.tagDialog.dismiss();
            // Clearing the field lets ConfirmTagNameClickListener and later taps see that no
            // dialog is open.
            this.fragment.tagDialog = null;
        }
    }
}
