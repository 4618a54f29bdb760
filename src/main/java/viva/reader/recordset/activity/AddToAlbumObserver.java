/*
 * Reacts to the result of an add-to-album request for RecordSetActivity. A result with code 0
 * shows a success toast and refreshes the activity, and any other code shows a failure toast.
 */
package viva.reader.recordset.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import viva.reader.R;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

class AddToAlbumObserver extends DisposableObserver {

    final RecordSetActivity activity;

    AddToAlbumObserver(RecordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(@NonNull Object o) {
        handleAddResult((Result) o);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // do nothing
    }

    /**
     * A null result shows nothing and does not refresh. onError is empty too, so a thrown failure
     * leaves the screen without any message.
     */
    public void handleAddResult(@NonNull Result result) {
        if (result != null) {
            if (result.getCode() == 0) {
                ToastUtils.instance().showTextToast(R.string.add_to_album_set_success);
                activity.refresh();
            } else {
                ToastUtils.instance().showTextToast(R.string.add_fail);
            }
        }
    }

    @Override
    public void onComplete() {
        // do nothing
    }
}
