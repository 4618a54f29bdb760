package viva.reader.recordset.activity;

import viva.reader.activity.VPlayerActivity;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.recordset.bean.AlbumSet;

/**
 * Answers the resume-playback dialog for an album by starting the online player with
 * RECORD_SET_TAG.
 */
class RecordSetListPlayDialogListener implements AlertDialogFragment.OnButtonListener
{
    /** parent activity */
    final RecordSetListActivity parent;

    /** album to play */
    final AlbumSet album;

    /** position to continue playing from */
    final int position;

    /** Constructor */
    RecordSetListPlayDialogListener(RecordSetListActivity aParent, AlbumSet anAlbum, int aPos)
    {
        parent = aParent;
        album = anAlbum;
        position = aPos;
    }

    // ============== AlertDialogFragment.OnButtonListener ==============
    @Override
    public void onClickRight()
    {
        // The right button resumes: the id and saved position are joined with a colon, so album
        // "42" at position 3 becomes "42:3".
        VPlayerActivity.invokeOnline(parent, album.getId() + ":" + String.valueOf(position),
                "RECORD_SET_TAG", false);
    }

    @Override
    public void onClickLeft(String s)
    {
        // The left button passes the bare id, so no position is sent and playback starts without
        // one.
        VPlayerActivity.invokeOnline(parent, album.getId(),
                "RECORD_SET_TAG", false);
    }
}
