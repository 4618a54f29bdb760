package viva.reader.recordset.activity;

import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.fragment.RecordSetDialog;

/**
 * Passes the dialog's confirm on to the editor's delete step. editFragment must be non-null by
 * then.
 */
class ConfirmDeleteListener implements RecordSetDialog.OnDialogRightButtonListener {

    final CreateArticleActivity activity;

    ConfirmDeleteListener(CreateArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickRightButton(AlbumSet data) {
        activity.editFragment.confirmDelete();
    }
}
