package viva.reader.recordset.fragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import viva.reader.R;
import viva.reader.event.VivaApplicationEvent;
import viva.reader.fragment.BaseFragment;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

/**
 * Edit page of a record set the user created. The host asks it, once the user has confirmed, to
 * delete the whole set; the set id comes from the "recordid" argument, as for the other edit page.
 */
public class EditTextPageFragment extends BaseFragment {

    /**
     * True while the page's view is on screen.
     */
    public boolean isShown() {
        return getView() != null && getView().isShown();
    }

    /**
     * Deletes the set on the io thread. Success posts event 10006 with the set id, shows a toast
     * and closes the host; failure posts 10007 and leaves the page open.
     */
    public void getRecreodSetDelet() {
        final String recordId = getArguments().getString("recordid", "");
        Observable.just(recordId)
                .map(new Function<String, Result>() {
                    @Override
                    public Result apply(@NonNull String s) throws Exception {
                        return new HttpHelper().deleteCreateRecord(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Result>() {
                    @Override
                    public void onNext(@NonNull Result result) {
                        if (result != null && result.getCode() == 0) {
                            EventBus.getDefault().post(new VivaApplicationEvent<String>(10006, "SUCCESS", recordId));
                            if (getActivity() != null) {
                                ToastUtils.instance().showTextToast(getActivity(), R.string.record_set_delete);
                                getActivity().finish();
                            }
                        } else {
                            EventBus.getDefault().post(new VivaApplicationEvent<String>(10007));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        EventBus.getDefault().post(new VivaApplicationEvent<String>(10007));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
