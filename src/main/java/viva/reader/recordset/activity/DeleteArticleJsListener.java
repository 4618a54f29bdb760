/*
 * Dialog confirm handler that calls deleteArticleJs on the activity's edit fragment. The AlbumSet
 * argument is ignored, and nothing happens when no edit fragment is open.
 */
package viva.reader.recordset.activity;

import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.fragment.RecordSetDialog;

class DeleteArticleJsListener implements RecordSetDialog.OnDialogRightButtonListener {
    final RecordSetActivity activity;

    DeleteArticleJsListener(RecordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickRightButton(AlbumSet albumSet) {
        if (activity.editTextFragment != null) {
            activity.editTextFragment.deleteArticleJs();
        }
    }
}
