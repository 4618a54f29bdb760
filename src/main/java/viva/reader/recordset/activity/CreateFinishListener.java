/*
 * Dialog callback that finishes the given CreateArticleActivity when the right button is clicked;
 * the AlbumSet argument is not used.
 */
package viva.reader.recordset.activity;

import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.fragment.RecordSetDialog;

class CreateFinishListener implements RecordSetDialog.OnDialogRightButtonListener {
    final CreateArticleActivity activity;

    CreateFinishListener(CreateArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickRightButton(AlbumSet albumSet) {
        activity.finish();
    }
}
