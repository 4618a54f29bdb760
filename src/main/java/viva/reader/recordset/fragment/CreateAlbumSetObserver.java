/*
 * Observes the create-album-set request. Each result goes to the dialog's handleResult with code
 * 0, and any error shows a create-failed toast. Unlike the add observer, it shows no progress
 * dialog.
 */
package viva.reader.recordset.fragment;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import viva.reader.R;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

class CreateAlbumSetObserver implements Observer {
    final AddAlbumSetDialog dialog;
    CreateAlbumSetObserver(AddAlbumSetDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onSubscribe(@NonNull Disposable d) {
        ;
    }

    @Override
    public void onNext(@NonNull Object value) {
        dialog.handleResult((Result) value, 0);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        ToastUtils.instance().showTextToast(R.string.create_album_set_fail);
    }

    @Override
    public void onComplete() {
        ;
    }
}
