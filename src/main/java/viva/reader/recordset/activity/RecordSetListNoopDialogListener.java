/*
 * Gives RecordSetDialog a right-button listener whose click changes nothing in the record set list
 * activity.
 */
package viva.reader.recordset.activity;

import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.fragment.RecordSetDialog;

class RecordSetListNoopDialogListener implements RecordSetDialog.OnDialogRightButtonListener
{
    /** parent activity */
    final RecordSetListActivity parent;

    /** Constructor */
    RecordSetListNoopDialogListener(RecordSetListActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public void onClickRightButton(AlbumSet albumSet)
    {
        // do nothing
    }
}
