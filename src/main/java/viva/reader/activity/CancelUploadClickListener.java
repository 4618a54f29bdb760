/*
 * Handles the exit dialog's confirm button. Outside edit mode it aborts the running upload and
 * re-enables the upload button. In edit mode it finishes the whole make flow and clears the shared
 * magazine content.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.app.VivaApplication;
import viva.reader.util.VivaGeneralUtil;

class CancelUploadClickListener implements View.OnClickListener {

    final MagshowMakeActivity activity;

    CancelUploadClickListener(final MagshowMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.editMode) {
            activity.uploadButton.setClickable(true);
            activity.uploadEnabled = true;
            // Set first, so the failure message the cancelled request reports shows no toast.
            activity.cancelled = true;
            VivaGeneralUtil.cancelUploadFileRequest(activity, activity.uploadRequest);
            activity.loadingAnimation.stop();
            activity.progressDialog.dismiss();
        } else {
            MagshowPhotoActivity.instance.finish();
            MagShowCreateActivity.instance.finish();
            activity.finish();
            VivaApplication.config.magzineContent = null;
        }
        // This runs in both branches, so the exit dialog closes whichever path was taken.
        activity.exitDialog.dismiss();
    }
}
