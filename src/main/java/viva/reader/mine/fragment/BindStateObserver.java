/*
 * Observes the bind-state request. On subscription it posts message 6 to the fragment's
 * stateHandler. On a result it closes the progress dialog and passes the Result to
 * onBindStateResult; an error only closes the dialog.
 */
package viva.reader.mine.fragment;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import viva.reader.app.VivaApplication;
import viva.reader.mine.bean.BindStateBean;
import viva.reader.network.Result;

class BindStateObserver implements Observer {
    final BindAccountFragment fragment;

    BindStateObserver(BindAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(@NonNull Object result) {
        handleResult((Result<BindStateBean>)result);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Posted at subscription, so whatever the handler does for 6 comes before dismissDialogP
        // in handleResult or onError.
        this.fragment.stateHandler.sendEmptyMessage(6);
    }

    public void handleResult(@NonNull Result<BindStateBean> result) {
        VivaApplication.config.dismissDialogP();

        this.fragment.onBindStateResult(result);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        VivaApplication.config.dismissDialogP();
    }

    @Override
    public void onComplete() {
    }
}
