/*
 * Turns the server reply to adding articles into a record set into feedback on the owning edit
 * fragment. A code of 0 shows a success toast, reloads the fragment, refreshes the host when it is
 * a RecordSetActivity, and then shows loading. A non-zero code or a stream error only shows a
 * failure toast.
 */
package viva.reader.recordset.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import viva.reader.R;
import viva.reader.network.Result;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.widget.ToastUtils;

/**
 * 将文章加入记录集
 */
class AddToAlbumSetObserver extends DisposableObserver<Result> {

    final RecordSetEditTextPaeFragemnt fragment;

    AddToAlbumSetObserver(RecordSetEditTextPaeFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(@NonNull Result result) {
        handleAddResult(result);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        ToastUtils.instance().showTextToast(R.string.add_fail);
    }

    @Override
    public void onComplete() {

    }

    /**
     * 处理添加结果
     */
    public void handleAddResult(@NonNull Result result) {
        // A null result is ignored, and onError shows a failure toast. A non-zero code only shows a failure
        // toast.
        if (result != null) {
            //加入记录集成功
            if (result.getCode() == 0) {
                // 添加成功的提示
                ToastUtils.instance().showTextToast(R.string.add_to_album_set_success);
                // The fragment reloads before the host refresh. The refresh is guarded by
                // instanceof, so any other host activity is skipped rather than failing the cast.
                fragment.loadData();
                // 刷新记录集详情页面
                if (fragment.activity != null && fragment.activity instanceof RecordSetActivity) {
                    ((RecordSetActivity) fragment.activity).refresh();
                }
                fragment.showLoading();
            }
            // 失败
            else {
                ToastUtils.instance().showTextToast(R.string.add_fail);
            }
        }
    }
}
