/*
 * Starts the system camera for a background photo. It closes the menu popup, points the capture
 * output at the temp file from PicChooseUtil and launches with request code 8, so the result comes
 * back to the activity under that code.
 */
package viva.reader.fragment.community;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import viva.reader.util.AppUtil;
import viva.reader.util.PicChooseUtil;

/**
 * 相机拍照点击响应
 */
 class CameraCaptureClickListener implements View.OnClickListener {
    CameraCaptureClickListener(TaCommunityActivity activity) {
        this.activity = activity;
    }

    final TaCommunityActivity activity;

    @Override
    public void onClick(View v) {
        //相机
        if (activity.menuPopup != null) {
            activity.menuPopup.dismiss();//取消显示
            activity.menuPopup = null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When AppUtil.hasMarshmallow() is true, the file is shared through the app's FileProvider
        // with read and write grants; otherwise a plain file URI is passed.
        if (AppUtil.hasMarshmallow()) {
            Uri imageUri = FileProvider.getUriForFile(activity, "viva.reader.fileprovider", PicChooseUtil.getPicTempFile());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(PicChooseUtil.getPicTempFile()));// 传一个file的URI给系统,用于存放拍摄的照片
        }
        activity.startActivityForResult(intent, 8);
    }
}
