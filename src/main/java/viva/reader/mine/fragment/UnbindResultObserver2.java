/*
 * Observer for an unbind request on ChangePhoneFragment. It shows the loading dialog on subscribe,
 * hides it when a result or an error arrives, and hands each result to the fragment's
 * handleBindResult.
 */
package viva.reader.mine.fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import viva.reader.mine.bean.UnbindDataBean;
import viva.reader.network.Result;

class UnbindResultObserver2 implements Observer {
    final ChangePhoneFragment fragment;

    UnbindResultObserver2(ChangePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(@io.reactivex.annotations.NonNull Object o) {
        handleUnbindResult((Result<UnbindDataBean>) o);
    }

    @Override
    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
        // loadingDialog must be set before subscribing, because this line dereferences it without
        // the null check used below.
        fragment.loadingDialog.show(fragment.getActivity().getSupportFragmentManager(), "");
    }

    public void handleUnbindResult(@io.reactivex.annotations.NonNull Result<UnbindDataBean> result) {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismissIfAdded();
        }
        // The result is passed on as received, without a check here.
        fragment.handleBindResult(result);
    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        // On error handleBindResult is not called; the only effect is that the loading dialog is
        // hidden.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismissIfAdded();
        }
    }

    @Override
    public void onComplete() {

    }
}
