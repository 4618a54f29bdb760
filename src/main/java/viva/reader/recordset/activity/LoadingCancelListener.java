/*
 * When the share loading dialog is cancelled, clears activity.disposables, the container that
 * RightButtonListener also adds its delete request to.
 */
package viva.reader.recordset.activity;

import viva.reader.fragment.LoadingDialogFragment;

class LoadingCancelListener implements LoadingDialogFragment.LoadingCancel {
    final ShowLoadingConsumer parent;

    LoadingCancelListener(ShowLoadingConsumer parent) {
        this.parent = parent;
    }

    @Override
    public void onOnCancel() {
        parent.activity.disposables.clear();
    }
}
