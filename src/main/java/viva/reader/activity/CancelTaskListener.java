/*
 * Bridges a loading dialog's cancel callback to a ShareImageTask, so cancelling the dialog calls
 * cancel(true) on the task given at construction.
 */
package viva.reader.activity;

import viva.reader.fragment.LoadingDialogFragment;

class CancelTaskListener implements LoadingDialogFragment.LoadingCancel {
    final TopicContentActivity.ShareImageTask task;

    CancelTaskListener(TopicContentActivity.ShareImageTask task) {
        this.task = task;
    }

    @Override // viva.reader.fragment.LoadingDialogFragment.LoadingCancel
    public void onOnCancel() {
        this.task.cancel(true);
    }
}
