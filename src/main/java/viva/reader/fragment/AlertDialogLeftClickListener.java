/*
 * Handles the left button of an AlertDialogFragment: onClick dismisses the dialog first and then,
 * only if the fragment has a listener, calls its onClickLeft with null.
 */
package viva.reader.fragment;

import android.view.View;

class AlertDialogLeftClickListener implements View.OnClickListener {
    final AlertDialogFragment fragment;

    AlertDialogLeftClickListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
        if (fragment.listener != null) {
            fragment.listener.onClickLeft(null);
        }
    }
}
