/*
 * Handles the confirm button of the add-to-album-set dialog. It joins the ids of the dialog's
 * selected album sets into one comma-separated string and hands that string to the dialog to
 * submit. When nothing is selected, it closes the dialog and calls the right-button listener
 * instead.
 */
package viva.reader.recordset.fragment;

import android.view.View;

import viva.reader.recordset.bean.AlbumSet;
import viva.reader.util.StringUtil;

class AddAlbumSetConfirmListener implements View.OnClickListener {
    final AddAlbumSetDialog dialog;
    public AddAlbumSetConfirmListener(AddAlbumSetDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < dialog.selectedAlbumSets.size(); i++) {
            AlbumSet albumSet = dialog.selectedAlbumSets.get(i);
            // A comma goes only between ids, so ids 5, 9 and 12 give "5,9,12".
            if (i == 0) {
                sBuilder.append(albumSet.getId());
            } else {
                sBuilder.append(",");
                sBuilder.append(albumSet.getId());
            }
        }
        String ids = sBuilder.toString();
        // An empty selection gives an empty string, so no request is sent.
        if (StringUtil.isEmpty(ids)) {
            dialog.dismiss();
            if (null != dialog.rightButtonListener) {
                dialog.rightButtonListener.onClickRightButton();
            }
            return;
        }
        dialog.addArticleToAlbumSet(ids);
        sBuilder.delete(0, sBuilder.length());
    }
}
