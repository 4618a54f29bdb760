/*
 * Consumer of an Rx chain's Disposable that shows the loading dialog under the tag "share_loading"
 * and attaches a LoadingCancelListener. Cancelling the dialog therefore clears the activity's
 * disposables. The Disposable it receives is not used.
 */
package viva.reader.recordset.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import viva.reader.fragment.LoadingDialogFragment;

class ShowLoadingConsumer implements Consumer {
    final RecordSetActivity activity;
    final LoadingDialogFragment loadingDialog;

    ShowLoadingConsumer(RecordSetActivity activity, LoadingDialogFragment loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void accept(Object o) throws Exception {
        showLoading((Disposable) o);
    }

    public void showLoading(Disposable d) throws Exception {
        loadingDialog.show(activity.getSupportFragmentManager(), "share_loading");
        loadingDialog.setOnCancel(new LoadingCancelListener(this));
    }
}
