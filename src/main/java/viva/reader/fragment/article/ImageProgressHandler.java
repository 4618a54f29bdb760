/*
 * Applies image-load progress messages with what 1, sent by ImageProgressReceiver, to the picture
 * fragment's progress view.
 */
package viva.reader.fragment.article;

import android.os.Handler;
import android.os.Message;

import viva.reader.app.VivaApplication;
import viva.reader.util.Log;

class ImageProgressHandler extends Handler {

    final PicturePageFragment pictureFragment;

    ImageProgressHandler(PicturePageFragment fragment) {
        super();
        this.pictureFragment = fragment;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Log.d("", "image progress:" + msg.arg1);
            String url = (String) msg.obj;
            // Only progress for this page's image counts: the message URL must contain the item's
            // image URL, and the progress view must exist.
            if (pictureFragment.progressView != null
                    && url.contains(pictureFragment.item.getImg())) {

                // Progress of 99 or more counts as finished and schedules the hide; lower values
                // update the bar and clear isFinish.
                if (msg.arg1 >= 99) {
                    VivaApplication.isFinish = true;
                    pictureFragment.handler.postDelayed(
                            new ImageHideRunnable(this), 500);//加载完成，隐藏进度条
                    Log.e("", "image progress: gone");
                } else {
                    VivaApplication.isFinish = false;
                    pictureFragment.progressView.setProgress(msg.arg1);
                }
            }
        }
        super.handleMessage(msg);
    }
}
