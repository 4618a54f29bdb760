/*
 * When the load task's loading dialog is dismissed, sets canSubmit on the task's fragment so
 * submitting is allowed again.
 */
package viva.reader.fragment.me;

import viva.reader.fragment.LoadingDialogFragment;

class FeedBackSecondaryDismissListener implements LoadingDialogFragment.OnLoadingDimissListener {
    final FeedBackFragment.LoadTask holder;

    FeedBackSecondaryDismissListener(FeedBackFragment.LoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        holder.fragment.canSubmit = true;
    }
}
