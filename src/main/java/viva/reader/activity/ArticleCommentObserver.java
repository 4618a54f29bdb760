/*
 * Receives the result of a comment submission and updates the article screen. It closes the
 * comment dialog, then either pushes the new comment to the web page or shows a matching toast.
 * onError goes through the same path with a null result, and the shared builder is cleared after
 * every outcome.
 */
package viva.reader.activity;

import android.support.v4.app.DialogFragment;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import viva.reader.R;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

class ArticleCommentObserver extends DisposableObserver {
    final ArticleActivity activity;
    final DialogFragment fragment;
    final String commentText;
    final StringBuilder builder;
    /**
     * Passed unchanged to onCommentSubmitted; the raw type leaves its element type open.
     */
    final List pendingList;

    ArticleCommentObserver(ArticleActivity activity, DialogFragment fragment, String commentText, StringBuilder builder, List pendingList) {
        this.activity = activity;
        this.fragment = fragment;
        this.commentText = commentText;
        this.builder = builder;
        this.pendingList = pendingList;
    }

    @Override
    public void onNext(Object value) {
        // Unchecked cast: a value of another type throws ClassCastException here, not in
        // handleCommentResult.
        Result<String> result = (Result<String>) value;
        handleCommentResult(result);
    }

    public void handleCommentResult(Result<String> result) {
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
        // Code 0 means success. The returned data, the submitted text and the builder's current
        // contents go to the web page before the builder is reset below.
        if (result != null && result.getCode() == 0) {
            activity.notifyCommentToWeb(result.getData(), commentText, builder.toString());
            activity.onCommentSubmitted(pendingList);
        } else if (result != null && result.getCode() == -1605) {
            activity.onCommentSubmitted(pendingList);
            if (activity.getApplicationContext() != null) {
                ToastUtils.instance().showTextToast(R.string.commentbanned);
            }
        } else if (result != null && result.getCode() == -1611) {
            activity.onCommentSubmitted(pendingList);
            if (activity.getApplicationContext() != null) {
                ToastUtils.instance().showTextToast(R.string.commentcannot);
            }
        } else {
            if (activity.getApplicationContext() != null) {
                ToastUtils.instance().showTextToast(R.string.commentfail);
            }
        }
        // The reset comes after notifyCommentToWeb has read the builder. Moving it earlier would
        // send an empty string.
        builder.setLength(0);
    }

    @Override
    public void onError(Throwable t) {
        handleCommentResult(null);
    }

    @Override
    public void onComplete() {
    }
}
