/*
 * Takes a newly created album set from the create dialog's right button and puts it at the top of
 * the add dialog's list, then refreshes the adapter. A null set leaves the list unchanged.
 */
package viva.reader.recordset.fragment;

import viva.reader.recordset.bean.AlbumSet;

class AlbumSetAddListener implements RecordSetDialog.OnDialogRightButtonListener {
    final AddAlbumSetDialog dialog;
    public AlbumSetAddListener(AddAlbumSetDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClickRightButton(AlbumSet set) {
        if (set != null) {
            dialog.albumSets.add(0, set);
            dialog.adapter.notifyDataSetChanged();
        }
    }
}
