/*
 * Observes the unbind request. On subscription it posts message 6 to the fragment's stateHandler.
 * On a result it closes the progress dialog and calls onUnbindResult with the Result and the type
 * given at construction; an error only closes the dialog.
 */
package viva.reader.mine.fragment;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import viva.reader.app.VivaApplication;
import viva.reader.network.Result;

class UnbindObserver implements Observer {
    final BindAccountFragment fragment;
    final int type;

    UnbindObserver(BindAccountFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onNext(@NonNull Object result) {
        handleResult((Result)result);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Posted before any result arrives, so it always precedes the dismissDialogP call in
        // handleResult or onError.
        this.fragment.stateHandler.sendEmptyMessage(6);
    }

    public void handleResult(@NonNull Result result) {
        VivaApplication.config.dismissDialogP();

        this.fragment.onUnbindResult(result, this.type);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        VivaApplication.config.dismissDialogP();
    }

    @Override
    public void onComplete() {
    }
}
