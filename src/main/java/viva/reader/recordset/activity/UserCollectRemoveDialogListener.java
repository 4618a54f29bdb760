/*
 * Confirms removal of a collected item from the dialog's right button, using the position and item
 * captured when the dialog was built.
 */
package viva.reader.recordset.activity;

import viva.reader.meta.topic.TopicItem;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.fragment.RecordSetDialog;

class UserCollectRemoveDialogListener implements RecordSetDialog.OnDialogRightButtonListener
{
    /** parent activity */
    final UserCollectArticleListActivity parent;

    /** position */
    final int position;

    /** TopicItem */
    final TopicItem item;

    /** Constructor */
    UserCollectRemoveDialogListener(UserCollectArticleListActivity aParent, int aPosition, TopicItem anItem)
    {
        parent = aParent;
        position = aPosition;
        item = anItem;
    }

    // ====== RecordSetDialog.OnDialogRightButtonListener
    @Override
    public void onClickRightButton(AlbumSet albumSet)
    {
        // The row is removed from the list first. The item is held separately, so collectItem
        // still receives it after positions shift.
        parent.removeItem(position);
        parent.collectItem(item);
    }
}
