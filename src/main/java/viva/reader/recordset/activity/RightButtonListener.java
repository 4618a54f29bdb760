/*
 * Handles the confirm button of a record set dialog in one of two modes. Mode 1 starts the delete:
 * DeleteRecordSetFunction runs on the io scheduler, DeleteRecordSetObserver receives the result on
 * the main thread, and the subscription is kept in activity.disposables. It also sends a pingback
 * carrying the set id. Any other mode closes the edit text screen through AppUtil.back, shows the
 * menu bar again and drops the edit fragment reference.
 */
package viva.reader.recordset.activity;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.fragment.RecordSetDialog;
import viva.reader.util.AppUtil;

class RightButtonListener implements RecordSetDialog.OnDialogRightButtonListener {
    final RecordSetActivity activity;
    final int mode;

    RightButtonListener(RecordSetActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClickRightButton(AlbumSet albumSet) {
        if (mode == 1) {
            activity.disposables.add(Observable.just(activity.setId)
                    .map(new DeleteRecordSetFunction(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DeleteRecordSetObserver(this)));
            PingBackBean pb = new PingBackBean("10015004", "10014", "10015", "10003");
            PingBackExtra pbe = new PingBackExtra();
            pbe.setMap("e1002", activity.setId);
            pb.setJsonBeanExtra(pbe);
            PingBackUtil.JsonToString(pb, activity);
            activity.editTextShowing = false;
        } else {
            activity.editTextShowing = false;
            AppUtil.back(activity.getSupportFragmentManager());
            activity.menuBarContainer.setVisibility(View.VISIBLE);
            // With the reference null, DeleteArticleJsListener and HideLoadingRunnable2 skip their
            // work from then on.
            activity.editTextFragment = null;
        }
    }
}
