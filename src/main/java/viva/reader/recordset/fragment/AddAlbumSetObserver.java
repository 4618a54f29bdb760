/*
 * Observes the request that adds an article to album sets. A progress dialog is shown on subscribe
 * and dismissed when the result or an error arrives. A result goes back to the dialog with code 1,
 * and an error shows an add-failed toast.
 */
package viva.reader.recordset.fragment;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

class AddAlbumSetObserver implements Observer {
    final AddAlbumSetDialog dialog;
    AddAlbumSetObserver(AddAlbumSetDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        VivaApplication.config.showDialogP(R.string.login_loading, dialog.getActivity());

    }

    @Override
    public void onNext(@NonNull Object value) {
        handleResult((Result) value);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        VivaApplication.config.dismissDialogP();
        ToastUtils.instance().showTextToast(R.string.add_fail);
    }

    @Override
    public void onComplete() {
        ;
    }
    /**
     * The progress dialog is closed before the dialog handles the result; code 1 is passed here,
     * where the create-set observer passes 0.
     */
    public void handleResult(@NonNull Result result){
        VivaApplication.config.dismissDialogP();
        dialog.handleResult(result, 1);
    }
}
