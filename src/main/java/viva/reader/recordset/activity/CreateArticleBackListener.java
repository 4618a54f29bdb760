/*
 * Confirm handler for a RecordSetDialog on CreateArticleActivity. It lets AppUtil.back handle the
 * fragment manager, and only when that returns true does it close the activity with
 * finishWithResult(false, false).
 */
package viva.reader.recordset.activity;

import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.fragment.RecordSetDialog;
import viva.reader.util.AppUtil;

class CreateArticleBackListener implements RecordSetDialog.OnDialogRightButtonListener {

    final CreateArticleActivity activity;

    CreateArticleBackListener(CreateArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickRightButton(AlbumSet data) {
        if (AppUtil.back(activity.getSupportFragmentManager()))
            activity.finishWithResult(false, false);
    }
}
