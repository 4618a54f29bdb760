/*
 * Closes the uploader's resite photo dialog when the attached view is clicked, with no other
 * upload state change.
 */
package viva.reader.util;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final UploadImgUtils uploader;

    DismissDialogClickListener(UploadImgUtils uploader){
        this.uploader = uploader;
    }

    @Override
    public void onClick(View v) {
        uploader.resitePhotoDialog.dismiss();
    }
}
