/*
 * Receives the result of an Rx chain that yields an article URL. It closes the optional loading
 * dialog and hands the URL to the activity's share method, along with the tag, reload flag and
 * position captured at construction. A failure only closes the dialog: no share happens and
 * nothing is reported.
 */
package viva.reader.activity;

import io.reactivex.observers.DisposableObserver;

import viva.reader.fragment.LoadingDialogFragment;

class ArticleLoadObserver extends DisposableObserver {

    final ArticleActivity activity;
    final LoadingDialogFragment dialog;
    final String shareTag;
    final boolean reloadFlag;
    final int position;

    ArticleLoadObserver(ArticleActivity activity, LoadingDialogFragment dialog, String shareTag, boolean reloadFlag, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.shareTag = shareTag;
        this.reloadFlag = reloadFlag;
        this.position = position;
    }

    @Override
    public void onNext(Object o) {
        // Each emitted item must be a String; any other type throws ClassCastException here.
        String url = (String) o;
        handleResult(url);

    }

    public void handleResult(String url) {
        if(dialog != null) {
            dialog.dismissIfAdded();
        }
        activity.shareArticle(url, shareTag, reloadFlag, position);
    }

    /**
     * The dialog is dismissed in onNext and onError. Completion leaves it as it is.
     */
    @Override
    public void onError(Throwable e) {
        if(dialog != null) {
            dialog.dismissIfAdded();
        }
    }

    @Override
    public void onComplete() {

    }
}
