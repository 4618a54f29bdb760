/*
 * Handles the upload result messages for the make activity. Message 112 makes the generate button
 * clickable again, starts the finish activity with the permission, share and cover details,
 * finishes this screen, and clears the stored magazine content. Message 123 makes the button
 * clickable again and shows a failure toast unless the user cancelled. Every message, including
 * unlisted codes, then stops the loading animation and dismisses the progress dialog.
 */
package viva.reader.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import viva.reader.app.VivaApplication;
import viva.reader.widget.ToastUtils;

class MagshowMakeResultHandler extends Handler {
    final MagshowMakeActivity activity;
    MagshowMakeResultHandler(MagshowMakeActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 112:
                this.activity.generateButton.setClickable(true);
                Intent intent = new Intent(this.activity, MagShowFinishActivity.class);
                String title = this.activity.coverView.mCoverTitle.getText().toString();
                intent.putExtra("PERMISSION", this.activity.permission);
                intent.putExtra("SHAREURL", this.activity.sharePath);
                intent.putExtra("MagshowCoverTitle", title);
                intent.putExtra("MagshowCoverTime", this.activity.createTime);
                intent.putExtra("MagshowCoverImgUrl", this.activity.logoUrl);
                intent.putExtra("MagshowCoverType", this.activity.shareType);
                intent.putExtra("MagshowCoverId", this.activity.shareId);
                intent.putExtra("MagshowCoverImg", this.activity.coverView.path);
                this.activity.startActivity(intent);
                this.activity.finish();
                // Cleared only on success, so after a failure the content stays in config for the
                // next generate click.
                VivaApplication.config.magzineContent = null;
                break;
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            // Codes 113 to 122 and any other value land here and change nothing before the shared
            // cleanup below.
            default:
                break;
            case 123:
                this.activity.generateButton.setClickable(true);
                // The cancelled flag suppresses the toast when the user stopped the upload; the
                // generate click clears it first.
                if (!this.activity.cancelled) {
                    ToastUtils.instance().showTextToast("生成失败");
                }
                break;
        }

        this.activity.loadingAnimation.stop();
        this.activity.progressDialog.dismiss();
        super.handleMessage(msg);
    }
}
