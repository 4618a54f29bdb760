/*
 * Cancelling the share loading dialog clears activity.disposables, which the whole activity
 * shares, so the clear reaches every subscription held there and not just the share request.
 */
package viva.reader.activity;

import viva.reader.fragment.LoadingDialogFragment;

class ShareCancelListener implements LoadingDialogFragment.LoadingCancel {

    final ShareLoadingConsumer owner;

    ShareCancelListener(ShareLoadingConsumer shareLoadingConsumer) {
        this.owner = shareLoadingConsumer;
    }

    @Override
    public void onOnCancel() {
        owner.activity.disposables.clear();
    }

}
