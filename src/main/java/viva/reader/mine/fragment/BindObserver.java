/*
 * Receives the result of a bind request and forwards it, with the AuthorizeModel that was sent, to
 * the fragment's onBindResult after closing the progress dialog. On error it only closes the
 * dialog, so the fragment gets no callback. Subscription and completion do nothing.
 */
package viva.reader.mine.fragment;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import viva.reader.app.VivaApplication;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.mine.bean.UnbindDataBean;
import viva.reader.network.Result;

class BindObserver implements Observer {
    final BindAccountFragment fragment;
    final AuthorizeModel model;

    BindObserver(BindAccountFragment fragment, AuthorizeModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onNext(@NonNull Object result) {
        // The unchecked cast expects the upstream map to emit a Result; any other item throws
        // ClassCastException here.
        handleResult((Result<UnbindDataBean>)result);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    public void handleResult(@NonNull Result<UnbindDataBean> result) {
        VivaApplication.config.dismissDialogP();

        this.fragment.onBindResult(result, this.model);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        VivaApplication.config.dismissDialogP();
    }

    @Override
    public void onComplete() {
    }
}
