/*
 * Cancel handler for the add-to-album-set dialog: it dismisses the dialog first, then calls the
 * dialog's left-button listener if one is set.
 */
package viva.reader.recordset.fragment;

import android.view.View;

class AddAlbumSetLeftClickListener implements View.OnClickListener {
    final AddAlbumSetDialog dialog;
    AddAlbumSetLeftClickListener( AddAlbumSetDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.leftButtonListener != null) {
            dialog.leftButtonListener.onClickLeftButton();
        }
    }
}
