/*
 * Passes a Result, together with the phone it was created for, straight to the fragment's
 * onPhoneUnbindResult. Unlike the other observers in this package it never closes the progress
 * dialog. Errors, subscription and completion are ignored, so a failed request produces no
 * callback.
 */
package viva.reader.mine.fragment;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import viva.reader.mine.bean.UnbindDataBean;
import viva.reader.network.Result;

class UnbindResultObserver implements Observer{
    final BindAccountFragment fragment;
    final String phone;

    UnbindResultObserver(BindAccountFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onNext(@NonNull Object result) {
        // The unchecked cast expects upstream to emit a Result; anything else throws
        // ClassCastException.
        handleResult((Result<UnbindDataBean>) result);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    public void handleResult(@NonNull Result<UnbindDataBean> result) {
        this.fragment.onPhoneUnbindResult(result, this.phone);
    }

    @Override
    public void onError(@NonNull Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
