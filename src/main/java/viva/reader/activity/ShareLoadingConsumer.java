/*
 * Called with the Disposable of a share request as it starts. It shows the loading dialog under
 * the tag share_loading and connects the dialog's cancel action to ShareCancelListener.
 */
package viva.reader.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import viva.reader.fragment.LoadingDialogFragment;

class ShareLoadingConsumer implements Consumer {

    final ArticleActivity activity;
    final LoadingDialogFragment dialog;

    ShareLoadingConsumer(ArticleActivity activity, LoadingDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void accept(Object o) throws Exception {
        Disposable disposable = (Disposable) o;
        showLoading(disposable);
    }

    public void showLoading(Disposable disposable) throws Exception {
        // Unlike ArticleLoadObserver, this path needs a non-null dialog.
        dialog.show(activity.getSupportFragmentManager(), "share_loading");
        dialog.setOnCancel(new ShareCancelListener(this));
    }

}
