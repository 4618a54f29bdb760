/*
 * Wraps a record-set creation request in the global loading dialog. The dialog is shown on
 * subscribe and dismissed on either a result or an error, so each outcome closes it. Results go to
 * RecordSetDialog and errors only show a failure toast.
 */
package viva.reader.recordset.fragment;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

/**
 * 创建记录集的观察者
 */
class CreateAlbumSetObserver2 implements Observer<Result> {

    final RecordSetDialog dialog;

    CreateAlbumSetObserver2(RecordSetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // 显示提示性的加载对话框
        VivaApplication.config.showDialogP(R.string.login_loading, dialog.getActivity());
    }

    @Override
    public void onNext(@NonNull Result result) {
        onCreateResult(result);
    }

    /**
     * 处理创建结果
     */
    public void onCreateResult(@NonNull Result result) {
        // 关闭提示性的加载对话框
        VivaApplication.config.dismissDialogP();
        // The loading dialog is dismissed before the result is handled, so anything the dialog
        // shows next is not hidden behind it.
        dialog.handleCreateResult(result);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // 关闭提示性的加载对话框
        VivaApplication.config.dismissDialogP();
        // 如果创建记录集失败，提示用户重新创建
        ToastUtils.instance().showTextToast(R.string.create_album_set_fail);
    }

    @Override
    public void onComplete() {

    }
}
