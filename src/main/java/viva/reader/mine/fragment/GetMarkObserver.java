/*
 * Observer for the code request made from ChangePhoneFragment. Subscribing shows the fragment's
 * loading dialog, and a result or an error hides it. A zero result code shows the sent hint and
 * starts the countdown, while known error codes map to toasts.
 */
package viva.reader.mine.fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import viva.reader.R;
import viva.reader.network.Result;

class GetMarkObserver implements Observer {
    final ChangePhoneFragment fragment;

    GetMarkObserver(ChangePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(@io.reactivex.annotations.NonNull Object o) {
        handleMarkResult((Result) o);
    }

    @Override
    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
        // Unlike the later steps, this line does not check loadingDialog for null, so the dialog
        // must exist before the subscription starts.
        fragment.loadingDialog.show(fragment.getActivity().getSupportFragmentManager(), "");
    }

    public void handleMarkResult(@io.reactivex.annotations.NonNull Result result) {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismissIfAdded();
        }
        if (result != null) {
            if (result.getCode() == 0) {
                fragment.showSentHint(true);
                fragment.startTime();
            } else if ((result.getCode() == -6304 || result.getCode() == -6305)){
                fragment.showToast(R.string.get_mark_error_please_click_reget);
            } else if (result.getCode() == -6301) {
                fragment.showToast(R.string.enter_the_correct_phone_number);
            }
        }
    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        // Errors show no message; they only hide the loading dialog.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismissIfAdded();
        }
    }

    @Override
    public void onComplete() {

    }
}
