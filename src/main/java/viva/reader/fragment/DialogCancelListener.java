/*
 * Forwards a cancel of the loading dialog to the fragment's cancelListener through onOnCancel. If
 * no listener is set, the cancel is ignored.
 */
package viva.reader.fragment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final LoadingDialogFragment fragment;

    DialogCancelListener(LoadingDialogFragment loadingDialogFragment) {
        fragment = loadingDialogFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (fragment.cancelListener != null) {
            fragment.cancelListener.onOnCancel();
        }
    }
}
