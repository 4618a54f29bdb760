/*
 * Drives the record set list screen from one fetch. Subscribing shows the progress layout; a
 * result or an error hides it and binds data through bindRecordSetList; completion hides it again.
 * Missing data and errors both bind an all-zero RecordSetList, so recordSetList is non-null after
 * either path and the group click and open listeners can read it.
 */
package viva.reader.recordset.activity;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.network.Result;
import viva.reader.recordset.bean.RecordSetList;
import viva.reader.widget.ToastUtils;

class RecordSetListObserver implements Observer<Object>
{
    /** parent activity */
    final RecordSetListActivity parent;

    /** when true, no toast is shown on fetching failure */
    final boolean showErrorToast;

    /** Constructor */
    RecordSetListObserver(RecordSetListActivity aParent, boolean aShowErrorToast)
    {
        parent = aParent;
        showErrorToast = aShowErrorToast;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d)
    {
        parent.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNext(@NonNull Object o)
    {
        handleRecordSetList((Result<RecordSetList>) o);
    }

    public void handleRecordSetList(@NonNull Result<RecordSetList> value)
    {
        // hideProgress runs first, so the spinner is already gone even if binding throws.
        parent.hideProgress();
        if (value != null && value.getData() != null)
        {
            parent.recordSetList = value.getData();
            parent.bindRecordSetList(value.getData());
        }
        else
        {
            // The placeholder sets permission 0, every count to 0 and both lists to empty, so
            // checks such as getMyCreateCollectedworksCount() == 0 see an empty screen instead of
            // null.
            parent.recordSetList = new RecordSetList();
            parent.recordSetList.setPermission(0);
            parent.recordSetList.setMyCreateCollectedworksCount(0);
            parent.recordSetList.setMyCollectArticleCount(0);
            parent.recordSetList.setMyCreateArticleCount(0);
            parent.recordSetList.setMyCollectedworksMagazineCount(0);
            parent.recordSetList.setMyCreateCollectedworks(new ArrayList());
            parent.recordSetList.setMyCollectCollectedworksMagazine(new ArrayList());
            parent.bindRecordSetList(parent.recordSetList);
        }
    }

    @Override
    public void onError(@NonNull Throwable e)
    {
        e.printStackTrace();
        parent.hideProgress();

        // A toast appears only when the flag is false; the screen is reset to the empty
        // placeholder either way.
        if (!showErrorToast)
        {
            ToastUtils.instance().showTextToast(parent, R.string.network_not_available);
        }

        parent.recordSetList = new RecordSetList();
        parent.recordSetList.setPermission(0);
        parent.recordSetList.setMyCreateCollectedworksCount(0);
        parent.recordSetList.setMyCollectArticleCount(0);
        parent.recordSetList.setMyCreateArticleCount(0);
        parent.recordSetList.setMyCollectedworksMagazineCount(0);
        parent.recordSetList.setMyCreateCollectedworks(new ArrayList());
        parent.recordSetList.setMyCollectCollectedworksMagazine(new ArrayList());
        parent.bindRecordSetList(parent.recordSetList);
    }

    @Override
    public void onComplete()
    {
        // On success this follows onNext, so hideProgress runs twice; it also covers a stream that
        // completes without an item.
        parent.hideProgress();
    }
}
