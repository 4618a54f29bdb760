/*
 * Treats the back key on a dialog like the upload cancel control, calling
 * showResitePhotoDialog(false).
 */
package viva.reader.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UploadBackKeyListener implements DialogInterface.OnKeyListener {
    final UploadImgUtils uploader;

    UploadBackKeyListener(UploadImgUtils uploader){
        this.uploader = uploader;
    }

    @Override
    public boolean onKey(final DialogInterface dialog,
                         int keyCode, KeyEvent event) {
        // Acts on ACTION_DOWN only, ignoring the matching key-up; returning false leaves the
        // dialog's own back handling in place.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){

            uploader.showResitePhotoDialog(false);

        }

        return false;
    }
}
