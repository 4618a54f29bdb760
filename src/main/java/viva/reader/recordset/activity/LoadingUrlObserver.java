/*
 * Final observer of a share-loading chain. It closes the loading dialog and passes the loaded
 * content, together with the url, refresh flag, position, bean and two extra strings captured at
 * construction, to activity.shareArticle. On error it only closes the dialog, so nothing is shared
 * and no message is shown.
 */
package viva.reader.recordset.activity;

import io.reactivex.observers.DisposableObserver;

import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.recordset.bean.RecordSetBean;

class LoadingUrlObserver extends DisposableObserver {
    final RecordSetActivity activity;
    final LoadingDialogFragment loadingDialog;
    final String url;
    final boolean isRefresh;
    final int position;
    final RecordSetBean recordSetBean;
    /**
     * extraA and extraB are passed unchanged as the last two shareArticle arguments.
     */
    final String extraA;
    final String extraB;

    LoadingUrlObserver(RecordSetActivity activity, LoadingDialogFragment loadingDialog, String url, boolean isRefresh, int position, RecordSetBean recordSetBean, String extraA, String extraB) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.url = url;
        this.isRefresh = isRefresh;
        this.position = position;
        this.recordSetBean = recordSetBean;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    @Override
    public void onNext(Object o) {
        onLoaded((String)o);
    }

    public void onLoaded(String content) { //数据加载完毕
        if (loadingDialog != null) {
            loadingDialog.dismissIfAdded();
        }
        activity.shareArticle(content, url,isRefresh, position, recordSetBean, extraA, extraB);
    }

    @Override
    public void onError(Throwable t) {
        if (loadingDialog != null) {
            loadingDialog.dismissIfAdded();
        }
    }

    @Override
    public void onComplete() {

    }
}
