/*
 * Dismisses the fragment's rename dialog and nulls the field so later checks see no open dialog. A
 * repeat click, with the field already null, does nothing.
 */
package viva.reader.fragment;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {

    final InterestFragmentForMag fragment;

    DismissDialogClickListener2(InterestFragmentForMag interestFragmentForMag) {
        fragment = interestFragmentForMag;
    }

    @Override
    public void onClick(View v) {
        if (fragment.renameDialog != null) {
            fragment.renameDialog.dismiss();
            fragment.renameDialog = null;
        }
    }
}
