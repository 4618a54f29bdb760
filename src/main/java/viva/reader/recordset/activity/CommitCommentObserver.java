/*
 * Receives the comment post result, dismisses the loading dialog and reports the outcome. On
 * success it hands the returned data, fsid and built content to activity.loadAppToH5 and then
 * calls onCommentSent. The banned and not-allowed codes also call onCommentSent with pendingIds,
 * but each shows its own toast. Any other code, a null result or an error shows a failure toast
 * and skips onCommentSent.
 */
package viva.reader.recordset.activity;

import android.support.v4.app.DialogFragment;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import viva.reader.R;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

class CommitCommentObserver extends DisposableObserver {
    final RecordSetActivity activity;
    final DialogFragment loadingDialog;
    final String fsid;
    final StringBuilder contentBuilder;
    final List pendingIds;

    CommitCommentObserver(RecordSetActivity activity, DialogFragment loadingDialog,String fsid,StringBuilder contentBuilder,List pendingIds) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.fsid = fsid;
        this.contentBuilder = contentBuilder;
        this.pendingIds = pendingIds;
    }

    @Override
    public void onNext(Object o) {
        onCommentResult((Result<String>) o);
    }

    public void onCommentResult(Result<String> result) {
        if (loadingDialog != null) {
            // dismissAllowingStateLoss does not throw if the result arrives after the activity has
            // saved its state.
            loadingDialog.dismissAllowingStateLoss();
        }
        if(null != result && result.getCode()== 0) {
            activity.loadAppToH5(result.getData(),fsid,contentBuilder.toString());
            activity.onCommentSent(pendingIds);
        }else if(null != result && result.getCode() == Result.RESULT_CODE_BANNED){
            activity.onCommentSent(pendingIds);
            // The toast is skipped once the application context is gone.
            if(activity.getApplicationContext() != null){
                ToastUtils.instance().showTextToast(R.string.commentbanned);
            }
        } else if(null != result && result.getCode() == Result.RESULT_CODE_CANNOT){
            activity.onCommentSent(pendingIds);
            if(activity.getApplicationContext() != null){
                ToastUtils.instance().showTextToast(R.string.commentcannot);
            }
        } else {
            if(activity.getApplicationContext() != null){
                ToastUtils.instance().showTextToast(R.string.commentfail);
            }
        }
        // The builder is shared with CommitCommentFunction. Clearing it keeps the next comment
        // from carrying this one's meta; onError reaches this too.
        contentBuilder.setLength(0);
    }

    @Override
    public void onError(Throwable e) {
        // A thrown error is handled like a missing result: a failure toast is shown and
        // onCommentSent is not called.
        onCommentResult(null);
    }

    @Override
    public void onComplete() {

    }
}
