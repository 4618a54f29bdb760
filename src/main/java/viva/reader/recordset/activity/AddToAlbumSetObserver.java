/*
 * Reports the outcome of an add-to-album-set request as a toast, then releases the parent
 * activity's pending subscriptions. Each emitted item is cast to a Result and passed to
 * handleResult. Errors only show the failure toast.
 */
package viva.reader.recordset.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import viva.reader.R;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

/**
 * Shows the result of adding articles to the album set.
 */
class AddToAlbumSetObserver extends DisposableObserver<Object>
{
    /** parent activity */
    final RecordSetAddArticleActivity parent;

    /** Constructor */
    AddToAlbumSetObserver(RecordSetAddArticleActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public void onNext(@NonNull Object o)
    {
        handleResult((Result<Object>) o);
    }

    public void handleResult(@NonNull Result<Object> value)
    {
        // A null result shows no toast, but the disposables below are still cleared.
        if (value != null)
        {
            // Code 0 is success; every other code shows the failure message.
            if (value.getCode() == 0)
            {
                ToastUtils.instance().showTextToast(R.string.add_to_album_set_success);
            }
            else
            {
                ToastUtils.instance().showTextToast(R.string.add_fail);
            }
        }

        // Clearing and then nulling the field makes a repeated call skip this block.
        if (parent.disposables != null)
        {
            parent.disposables.clear();
            parent.disposables = null;
        }
    }

    @Override
    public void onError(@NonNull Throwable e)
    {
        ToastUtils.instance().showTextToast(R.string.add_fail);
    }

    @Override
    public void onComplete()
    {
        // ignored
    }
}
