/*
 * Button handler for the resite photo dialog whose effect depends on uploader.resiteFlag; in both
 * cases the dialog is dismissed last.
 */
package viva.reader.util;

import android.app.Activity;
import android.view.View;

import viva.reader.app.VivaApplication;

class UploadDialogButtonListener implements View.OnClickListener {
    final UploadImgUtils uploader;

    UploadDialogButtonListener(UploadImgUtils uploader){
        this.uploader = uploader;
    }

    @Override
    public void onClick(View v) {
        // With the flag clear, it cancels the running request, stops the progress animation and
        // sets isUploading so that UploadCallback2 skips failure messages. With the flag set, it
        // finishes the context, which must be an Activity, and clears magzineContent.
        if(!uploader.resiteFlag){
            VivaGeneralUtil.cancelUploadFileRequest(uploader.context, uploader.request);
            uploader.progressAnimation.stop();
            uploader.progressDialog.dismiss();

            uploader.isUploading = true;

        }else{
            ((Activity)uploader.context).finish();
            VivaApplication.config.magzineContent=null;
        }
        uploader.resitePhotoDialog.dismiss();
    }
}
