/*
 * Confirms deletion from the dialog's right button by calling deleteAlbum with the album captured
 * at construction.
 */
package viva.reader.recordset.activity;

import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.fragment.RecordSetDialog;

class RecordSetListDeleteDialogListener implements RecordSetDialog.OnDialogRightButtonListener
{
    /** parent activity */
    final RecordSetListActivity parent;

    /** album to be deleted */
    final AlbumSet album;

    /** Constructor */
    RecordSetListDeleteDialogListener(RecordSetListActivity aParent, AlbumSet anAlbum)
    {
        parent = aParent;
        album = anAlbum;
    }

    // ========= RecordSetDialog.OnDialogRightButtonListener ===========
    @Override
    public void onClickRightButton(AlbumSet dummy)
    {
        // The dialog's own argument is ignored, so the album deleted is always the one the
        // listener was built with.
        parent.deleteAlbum(album);
    }
}
