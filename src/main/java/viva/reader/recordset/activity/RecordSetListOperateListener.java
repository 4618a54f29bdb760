/*
 * Routes item actions from the record set list. Delete goes through the activity's confirmation,
 * and open either plays the album or opens its detail screen.
 */
package viva.reader.recordset.activity;

import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.widget.RecordSetItemLayout;
import viva.reader.util.StringUtil;

class RecordSetListOperateListener implements RecordSetItemLayout.OnOperateRecordListener
{
    /** parent activity */
    final RecordSetListActivity parent;

    /** Constructor */
    RecordSetListOperateListener(RecordSetListActivity aParent)
    {
        parent = aParent;
    }

    // ============== RecordSetItemLayout.OnOperateRecordListener ==============
    @Override
    public void onDelete(AlbumSet album)
    {
        parent.confirmDeleteAlbum(album);
    }

    @Override
    public void onOpen(AlbumSet currentAlbum, boolean isOwner)
    {
        // Items with a null album or an empty id are ignored, leaving currentSet unchanged.
        if (currentAlbum != null && !StringUtil.isEmpty(currentAlbum.getId()))
        {
            parent.currentSet = currentAlbum;

            // Type 2 albums go to playback; any other type opens RecordSetActivity with the owner
            // flag and its inverse.
            if (currentAlbum.getType() == 2)
            {
                parent.playOrContinueAlbum(currentAlbum);
            }
            else
            {
                RecordSetActivity.invoke(parent, currentAlbum.getId(), currentAlbum.getType(), isOwner, !isOwner);
            }
        }
    }
}
