/*
 * Confirm handler for a RecordSetDialog on CreateArticleActivity that closes the activity with a
 * plain finish, without finishWithResult. The dialog's AlbumSet is ignored.
 */
package viva.reader.recordset.activity;

import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.fragment.RecordSetDialog;

class CreateArticleFinishListener implements RecordSetDialog.OnDialogRightButtonListener {

    final CreateArticleActivity activity;

    CreateArticleFinishListener(CreateArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickRightButton(AlbumSet data) {
        activity.finish();
    }
}
