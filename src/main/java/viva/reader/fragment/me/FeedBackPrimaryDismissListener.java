/*
 * When the commit task's loading dialog is dismissed, sets canSubmit on the task's fragment so
 * another commit can start.
 */
package viva.reader.fragment.me;

import viva.reader.fragment.LoadingDialogFragment;

class FeedBackPrimaryDismissListener implements LoadingDialogFragment.OnLoadingDimissListener {
    final FeedBackFragment.CommitTask holder;

    FeedBackPrimaryDismissListener(FeedBackFragment.CommitTask holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        holder.fragment.canSubmit = true;
    }
}
