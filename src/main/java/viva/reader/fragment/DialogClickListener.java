/*
 * Dismisses the alert dialog first and then calls onClickRight on the fragment's listener, if one
 * is set. The callback therefore always runs after dismissal.
 */
package viva.reader.fragment;

import android.view.View;

class DialogClickListener implements View.OnClickListener {

    final AlertDialogFragment fragment;

    DialogClickListener(AlertDialogFragment alertDialogFragment) {
        fragment = alertDialogFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
        if (fragment.listener != null) {
            fragment.listener.onClickRight();
        }
    }
}
