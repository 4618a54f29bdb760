/*
 * Routes a click on the attached view to the uploader, with no other state change.
 */
package viva.reader.util;

import android.view.View;

/**
 * Makes the same showResitePhotoDialog(false) call as UploadBackKeyListener.
 */
class UploadCancelClickListener implements View.OnClickListener {
    final UploadImgUtils uploader;

    UploadCancelClickListener(UploadImgUtils uploader){
        this.uploader = uploader;
    }

    @Override
    public void onClick(View view) {
        uploader.showResitePhotoDialog(false);
    }
}
