/*
 * Observer for the code request made from PhoneVerifyDialog. A zero result code starts the
 * dialog's countdown, and -6304 or -6305 shows a retry toast. Subscribe, error and complete do
 * nothing, so a failed request gives the user no feedback.
 */
package viva.reader.mine.fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

class VerifyCodeObserver implements Observer {
    final PhoneVerifyDialog dialog;

    VerifyCodeObserver(PhoneVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNext(@io.reactivex.annotations.NonNull Object o) {
        handleVerifyResult((Result) o);
    }

    @Override
    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

    }

    public void handleVerifyResult(@io.reactivex.annotations.NonNull Result result) {
        if (result != null) {
            // Any other nonzero code is ignored.
            if (result.getCode() == 0) {
                dialog.startTime();
            } else if ((result.getCode() == -6304 || result.getCode() == -6305)){
                // The toast uses the application context rather than the dialog's.
                ToastUtils.instance().showTextToast(VivaApplication.getAppContext(), R.string.get_mark_error_please_click_reget);
            }
        }
    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
