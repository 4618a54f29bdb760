package viva.reader.util;

import android.view.View;

/**
 * Makes the same access$4000(uploader, false) call as UploadBackKeyListener.
 */
class UploadCancelClickListener implements View.OnClickListener {
    final UploadImgUtils uploader;

    UploadCancelClickListener(UploadImgUtils uploader){
        this.uploader = uploader;
    }

    @Override
    public void onClick(View view) {
        UploadImgUtils.access$4000(uploader, false);
    }
}
