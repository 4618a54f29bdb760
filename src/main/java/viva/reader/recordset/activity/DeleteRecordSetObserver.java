/*
 * Handles the record set delete result. A zero code posts a success event carrying the set id on
 * EventBus, shows a deletion toast and finishes the activity. A non-zero code, a null result or an
 * error posts event 10007 instead and leaves the activity open.
 */
package viva.reader.recordset.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

import viva.reader.R;
import viva.reader.event.VivaApplicationEvent;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

class DeleteRecordSetObserver extends DisposableObserver {
    final RightButtonListener parent;

    DeleteRecordSetObserver(RightButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public void onNext(@NonNull Object o) {
        handleDeleteResult((Result) o);
    }

    public void handleDeleteResult(@NonNull Result data) {
        if (data != null && data.getCode() == 0) {
            EventBus.getDefault().post(new VivaApplicationEvent<String>(10006, "SUCCESS", parent.activity.setId));
            ToastUtils.instance().showTextToast(parent.activity, R.string.record_set_delete);
            parent.activity.finish();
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
}
