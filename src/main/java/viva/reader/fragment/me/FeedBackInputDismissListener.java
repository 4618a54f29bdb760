/*
 * When a feedback submit task's loading dialog is dismissed, re-enables submitting by setting
 * submitEnabled on the task's fragment.
 */
package viva.reader.fragment.me;

import viva.reader.fragment.LoadingDialogFragment;

class FeedBackInputDismissListener implements LoadingDialogFragment.OnLoadingDimissListener {
    final FeedBackInputFragment.FeedBackSubmitTask holder;

    FeedBackInputDismissListener(FeedBackInputFragment.FeedBackSubmitTask holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        holder.fragment.submitEnabled = true;
    }
}
